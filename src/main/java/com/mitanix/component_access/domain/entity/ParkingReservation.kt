/*
 * Holds one parking reservation as a Serializable value, with its ParkingSpot, type, guest state
 * and Joda-Time start and end.
 */
package com.mitanix.component_access.domain.entity

import java.io.Serializable
import org.joda.time.DateTime

/**
 * Only end, userUuid, deletedAt and visitorUuid may be null.
 */
data class ParkingReservation(
    val uuid: String,
    val arrivalUuid: String,
    val companyUuid: String,
    val deletedAt: Any?,
    val employeeUuid: String,
    val end: DateTime?,
    val guestState: ParkingReservationGuestState,
    val isVisitor: Boolean,
    val licensePlate: String,
    val reservationId: String,
    val reservationType: ParkingReservationType,
    val spot: ParkingSpot,
    val spotNumber: String,
    val spotUuid: String,
    val start: DateTime,
    val userUuid: String?,
    val visitorUuid: Any?
): Serializable
