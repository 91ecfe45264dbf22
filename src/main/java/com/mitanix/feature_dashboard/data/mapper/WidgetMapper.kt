/*
 * Turns the server's widget list into a map from Widget to its typed entries. fromJson finds each
 * widget's type by enum name. It then sends each entry through contentOf, which chooses the
 * WidgetContent subtype from the whatNow field first and the widget type second. Any exception
 * while converting one entry drops only that entry, so a malformed date or missing required field
 * never loses the whole widget. The profile widget takes its single entry from the user passed in,
 * not from the JSON.
 */
package com.mitanix.feature_dashboard.data.mapper

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_reservation.domain.entity.Reservation
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.data.json.entity.WidgetContentJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson.*
import com.mitanix.feature_dashboard.domain.entity.ParkingPool
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * Stateless, so one shared instance serves every caller.
 */
internal object WidgetMapper {

    /**
     * Keeps the server's order. Widgets of unknown kinds and entries that do not parse are left out.
     * The profile widget shows the signed-in user.
     */
    fun fromJson(widgets: List<WidgetJson>, user: User?): Map<Widget, List<WidgetContent>> =
        widgets.mapNotNull { json ->
            val type = WidgetTypeJson.values().firstOrNull { it.name == json.name } ?: return@mapNotNull null
            // For the profile widget the JSON content is never read. With no user, the widget
            // still appears with an empty entry list. Other kinds treat a null content list as
            // empty.
            val content = if (type == PROFILE) listOfNotNull(user?.let { WidgetContent.ProfileItem(it) })
            else json.content.orEmpty().mapNotNull { runCatching { contentOf(type, it) }.getOrNull() }
            // Widget is a data class, so toMap merges widgets with equal type, linkedObjectId and
            // title. The later one's entries win, while the key keeps the first one's position,
            // since toMap builds a LinkedHashMap.
            Widget(type, json.linkedObjectId, json.title) to content
        }.toMap()

    /**
     * Null passes through as null. A malformed string throws, and fromJson then drops the entry.
     */
    private fun date(value: String?) = value?.let { DateTime.parse(it) }

    /**
     * Throws when a required field is missing or an enum name is unknown. fromJson relies on that
     * to skip the entry.
     */
    private fun contentOf(type: WidgetTypeJson, json: WidgetContentJson): WidgetContent = with(json) {
        when {
            // Checked before the widget type, so any entry carrying whatNow becomes a WhatNowItem.
            // For example, whatNow = "INVITE" inside a MY_RESERVATIONS widget still yields
            // WhatNowItem(INVITE).
            whatNow != null -> WidgetContent.WhatNowItem(WhatNow.valueOf(whatNow))
            // The interval exists only when both start and end are present. An end before the
            // start makes Joda's Interval throw, which drops the entry. A guest's null status
            // stays null; an unknown status throws.
            type == INVITATIONS || type == MY_INVITATIONS -> WidgetContent.InvitationItem(
                Invitation(
                    id, uuid, title,
                    if (start != null && end != null) Interval(date(start), date(end)) else null,
                    guests?.map { Guest(it.name, it.status?.let(GuestStatusType::valueOf)) }
                )
            )
            // Start and end are each optional here, unlike the invitation's interval, which needs
            // both.
            type == MY_RESERVATIONS || type == RESERVATIONS_ACTIVE ->
                WidgetContent.ReservationItem(Reservation(id, uuid, productId, title, date(start), date(end)))
            // parkingReservation must be present, or the !! drops the entry. Null strings become
            // empty and a null isVisitor counts as false. An unknown reservationType falls back to
            // UNKNOWN, while an unknown guestState or an unparsable start throws.
            type == PARKING_USER_RESERVATIONS -> with(parkingReservation!!) {
                WidgetContent.ParkingReservationItem(
                    ParkingReservation(
                        uuid, arrivalUuid.orEmpty(), companyUuid.orEmpty(), null, employeeUuid.orEmpty(), date(end),
                        ParkingReservationGuestState.valueOf(guestState), isVisitor == true, licensePlate.orEmpty(),
                        reservationId.orEmpty(),
                        ParkingReservationType.values().firstOrNull { it.name == reservationType } ?: ParkingReservationType.UNKNOWN,
                        spot, spotNumber, spotUuid.orEmpty(), DateTime.parse(start), userUuid, null
                    )
                )
            }
            // The counts pass through unchecked, nulls included.
            type == PARKING -> WidgetContent.ParkingItem(ParkingPool(total, poolFree))
            // Only title, subtitle and documentUrl reach the Poll.
            type == POLLS -> WidgetContent.PollItem(Poll(title, subtitle, documentUrl))
            // A null title throws and drops the entry.
            type == ELEVATORS -> WidgetContent.ElevatorItem(ElevatorFloor(title!!))
            // The same URL fills both Image fields.
            type == GALLERY -> WidgetContent.GalleryItem(Image(imageUrl, imageUrl))
            // card must name an AccessCardType, otherwise the entry is dropped. Every other known
            // widget type falls through to a generic ListItem.
            type == ACCESS -> WidgetContent.AccessCardItem(AccessRepository.Companion.AccessCardType.valueOf(card!!))
            else -> WidgetContent.ListItem(id, title, subtitle, imageUrl, phone, email, documentUrl, link)
        }
    }
}
