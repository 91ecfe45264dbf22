/*
 * Turns a card-detail response into an AccessCard. Only the exact text "ACTIVE" gives Active;
 * null, "active" or any other value gives Inactive.
 */
package eu.dralania.sharryaccess.data.mapper

import eu.dralania.sharryaccess.data.json.CheckCardDetailResponseJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardState

object AccessCardMapper {
    fun fromJson(json: CheckCardDetailResponseJson) =
        AccessCard(json.user_id, if (json.card_state == "ACTIVE") CardState.Active else CardState.Inactive)
}
