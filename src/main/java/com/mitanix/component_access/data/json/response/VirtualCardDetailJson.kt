/*
 * Holds one virtual card record with every field nullable; property names match the snake_case
 * JSON keys, and device and serial_number take any JSON value.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class VirtualCardDetailJson(
    val card_number: String?,
    val type: String?,
    val state: String?,
    val provider: String?,
    val facility_code: String?,
    val device: Any?,
    val serial_number: Any?,
    val created_at: String?
)
