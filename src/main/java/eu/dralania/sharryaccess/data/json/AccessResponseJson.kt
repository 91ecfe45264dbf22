/*
 * The JSON bodies the access API returns. Every field is nullable, so a missing key reads as null.
 */
package eu.dralania.sharryaccess.data.json

data class SuccessResponseJson(val success: Boolean?)

/**
 * card_state is compared with "ACTIVE" by AccessCardMapper.
 */
data class CheckCardDetailResponseJson(val user_id: Long?, val card_state: String?)

data class VirtualCardNumberResponseJson(val success: Boolean?, val virtual_card_number: String?)

data class IssueVirtualCardResponseJson(val success: Boolean?, val invitation_code: String?)

data class BinaryKeyResponseJson(val data: BinaryKeyJson?)

data class BinaryKeyJson(val binaryKey: String?)

data class ErrorResponseJson(val error: String?)
