/*
 * Declares how callers obtain PendingIntents that open particular app screens, each built from a
 * Context plus any identifier the target screen needs.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import com.mitanix.component_forum.domain.entity.ForumItemType

interface DeepLinkNavigator {
    /**
     * cancelReservationId is nullable, so callers may pass null when they have no reservation id
     * to hand over.
     */
    fun myReservationsDeepLink(context: Context, cancelReservationId: Long?): PendingIntent
    fun accessCardDeepLink(context: Context): PendingIntent
    fun licensePlateDeepLink(context: Context, licensePlateId: String): PendingIntent

    fun dashboardDeepLink(context: Context): PendingIntent

    fun forumDetailDeepLink(
        context: Context,
        forumItemType: ForumItemType,
        forumItemBackendId: Long
    ): PendingIntent

    fun hostComingDeepLink(context: Context): PendingIntent

    fun canteenDetailDeepLink(context: Context, canteenId: Long): PendingIntent

    fun eventDetailDeepLink(context: Context, eventId: Long): PendingIntent
}
