package com.mitanix.component_access.data.json.entity

data class ParkingSpotJson(
    val uuid: String?,
    val companyUuid: String?,
    val locationUuid: String?,
    val number: String?,
    val occupied: Boolean?,
    val isPublic: Boolean?,
    val status: String?,
    val label: String?,
    val type: String?,
    val licensePlate: String?
)
