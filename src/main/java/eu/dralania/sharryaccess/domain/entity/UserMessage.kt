/*
 * Messages for the user: a failed card issue, or an API error carrying its text and HTTP code.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharryaccess.data.extension.ApiError

sealed class UserMessage {
    object IssuingCardFailed : UserMessage()
    data class ApiErrorUserMessage(val error: ApiError) : UserMessage()
}
