/*
 * Server settings for the app. The four feature switches are non-null, and everything else may be
 * null.
 */
package com.mitanix.component_settings.domain.entity

import eu.dralania.sharryaccess.domain.entity.CardProvider

data class Settings(
    val accessEnabled: Boolean?,
    val lockCodes: List<String>?,
    val communityEnabled: Boolean,
    val forumsAndMarketEnabled: Boolean,
    val facilityReportsEnabled: Boolean,
    val guestbookEnabled: Boolean,
    val appMinimalAndroidVersion: String?,
    val accessCardsProvider: List<CardProvider>?
)
