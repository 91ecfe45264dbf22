/*
 * Holds a virtual card's details as a serializable value in which every field may be null, and
 * device and serialNumber take any type.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable

data class VirtualCardDetail(
    val cardNumber: String?,
    val type: String?,
    val state: String?,
    val provider: String?,
    val facilityCode: String?,
    val device: Any?,
    val serialNumber: Any?,
    val createdAt: String?
): Serializable
