/*
 * Response shape for Moshi: a companies list whose entries map the JSON key spots_allowed to an
 * object with a nullable integer bookable count, kept by @Keep through code shrinking.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetCompanyParkingSpotsResponseJson(
    val companies: List<CompanyJson>
){
    @JsonClass(generateAdapter = true)
    @Keep
    data class CompanyJson(
        @Json(name = "spots_allowed")val spotsAllowed: SpotsAllowedJson
    )
    @JsonClass(generateAdapter = true)
    @Keep
    data class SpotsAllowedJson(
        val bookable: Int?
    )
}
