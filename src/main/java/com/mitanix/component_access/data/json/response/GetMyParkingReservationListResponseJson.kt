/*
 * Response model that Moshi fills from a parkingReservation key, nullable so a missing or null
 * list parses without error.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.entity.ParkingSpotJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetMyParkingReservationListResponseJson(
    val parkingReservation: List<ParkingSpotJson>?,
)
