/*
 * The typed entries a dashboard widget can hold: a generic ListItem, plus one wrapper per domain
 * object. Each is a data class under a Serializable sealed root, so a when over WidgetContent must
 * cover every subtype. WidgetMapper picks the subtype from the entry's whatNow field or the widget
 * type. ParkingPool carries the parking counts.
 */
package com.mitanix.feature_dashboard.domain.entity

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_reservation.domain.entity.Reservation
import com.mitanix.component_what_now.domain.entity.WhatNow
import java.io.Serializable

/**
 * One entry of a widget. Data classes, so the dashboard list sees a changed entry as a change.
 */
sealed class WidgetContent : Serializable {
    /**
     * A plain entry (news, guide, canteen, company, content block...). phone, email, documentUrl and
     * link say what a tap on it does, where the widget's kind does not.
     */
    data class ListItem(
        val id: Long?,
        val title: String?,
        val subtitle: String?,
        val imageUrl: String?,
        val phone: String?,
        val email: String?,
        val documentUrl: String?,
        val link: String?
    ) : WidgetContent()

    /**
     * WidgetMapper builds this whenever the JSON entry has whatNow, whatever the widget's type.
     */
    data class WhatNowItem(val value: WhatNow) : WidgetContent()
    data class InvitationItem(val value: Invitation) : WidgetContent()
    /**
     * start and end inside may each be null.
     */
    data class ReservationItem(val value: Reservation) : WidgetContent()
    data class ParkingReservationItem(val value: ParkingReservation) : WidgetContent()
    /**
     * Both counts may be null.
     */
    data class ParkingItem(val value: ParkingPool) : WidgetContent()
    /**
     * Built from the signed-in user passed to WidgetMapper, never from widget JSON.
     */
    data class ProfileItem(val value: User) : WidgetContent()
    data class PollItem(val value: Poll) : WidgetContent()
    data class ElevatorItem(val value: ElevatorFloor) : WidgetContent()
    /**
     * Built with the same URL in both Image fields.
     */
    data class GalleryItem(val value: Image) : WidgetContent()
    data class AccessCardItem(val value: AccessRepository.Companion.AccessCardType) : WidgetContent()
}

/**
 * Counts taken straight from the JSON, unchecked and nullable.
 */
data class ParkingPool(val total: Int?, val poolFree: Int?) : Serializable
