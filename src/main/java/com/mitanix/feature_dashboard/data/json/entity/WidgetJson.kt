/*
 * JSON shapes of the dashboard widgets response: widgets, their entries, each entry's guests and
 * an optional parking reservation. WidgetMapper turns them into Widget and WidgetContent values,
 * reading only the fields that suit each widget's type.
 */
package com.mitanix.feature_dashboard.data.json.entity

import com.mitanix.component_access.domain.entity.ParkingSpot

/**
 * One dashboard widget as the server sends it. Every content field is optional; which ones are set
 * depends on the widget's name. Dates are ISO-8601 strings.
 */
data class WidgetJson(
    val name: String?,
    val linkedObjectId: Long?,
    val title: String?,
    val content: List<WidgetContentJson>?
)

/**
 * One shape for every widget kind. WidgetMapper reads the subset that matches the enclosing
 * widget's type and ignores the rest.
 */
data class WidgetContentJson(
    val id: Long?,
    val uuid: String?,
    val productId: Long?,
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val phone: String?,
    val email: String?,
    val documentUrl: String?,
    val link: String?,
    val whatNow: String?,
    val start: String?,
    val end: String?,
    val guests: List<GuestJson>?,
    val parkingReservation: ParkingReservationJson?,
    val total: Int?,
    val poolFree: Int?,
    val card: String?
)

/**
 * When present, status must be a GuestStatusType name, or WidgetMapper drops the whole entry.
 */
data class GuestJson(val name: String?, val status: String?)

/**
 * Unlike the other shapes, uuid, start, guestState, spot and spotNumber are non-null in Kotlin.
 * start is an ISO-8601 string parsed as a DateTime, and guestState must name a
 * ParkingReservationGuestState.
 */
data class ParkingReservationJson(
    val uuid: String,
    val arrivalUuid: String?,
    val companyUuid: String?,
    val employeeUuid: String?,
    val start: String,
    val end: String?,
    val guestState: String,
    val isVisitor: Boolean?,
    val licensePlate: String?,
    val reservationId: String?,
    val reservationType: String?,
    val spot: ParkingSpot,
    val spotNumber: String,
    val spotUuid: String?,
    val userUuid: String?
)
