/*
 * Holds one parking spot's identifiers, occupancy, visibility and status as an immutable,
 * serializable value, with the license plate as its only nullable field.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable

data class ParkingSpot(
    val uuid:String,
    val companyUuid:String,
    val locationUuid:String,
    val number:String,
    val occupied:Boolean,
    val isPublic:Boolean,
    val status:String,
    val label:String,
    val type:String,
    val licensePlate:String?
): Serializable
