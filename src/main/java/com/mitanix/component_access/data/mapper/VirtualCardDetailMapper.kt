/*
 * Maps the virtual card JSON to the domain entity field by field, passing values positionally in
 * constructor order, so reordering either type's fields would swap values silently.
 */
package com.mitanix.component_access.data.mapper

import com.mitanix.base.data.mapper.JsonMapper
import com.mitanix.component_access.data.json.response.VirtualCardDetailJson
import com.mitanix.component_access.domain.entity.VirtualCardDetail

object VirtualCardDetailMapper : JsonMapper<VirtualCardDetailJson, VirtualCardDetail> {
    override fun fromJson(json: VirtualCardDetailJson) = VirtualCardDetail(
        json.card_number, json.type, json.state, json.provider, json.facility_code, json.device, json.serial_number, json.created_at
    )
}
