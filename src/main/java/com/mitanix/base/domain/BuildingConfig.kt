/*
 * A mutable singleton with plain fields and no locking. Each value keeps its default until
 * assigned: empty text, zero coordinates, the epoch as build date, SWP, PROD, and every feature
 * and dashboard flag off.
 */
package com.mitanix.base.domain

import org.joda.time.DateTime

/** App-wide configuration, set once by the app at start-up. */
object BuildingConfig {
    var appVersionName = ""
    var appVersion = ""
    var appName = ""
    var appBuildDate = DateTime(0)
    var currency = ""
    var timezone = ""
    var appLink = ""
    var dralaniaWebUrl = ""
    var invitationEmail = ""
    var buildingName = ""
    var longBuildingName = ""
    var buildingGpsLat = 0.0
    var buildingGpsLng = 0.0
    var appFamily = AppFamily.SWP
    var supportedLanguages = listOf<String>()
    var assetsRoot = ""
    var appDistribution = ""
    var environment = Environment.PROD
    var sampleApp = false

    var accessFeatureAvailable = false
    var elevatorsFeatureAvailable = false
    var guestbookFeatureAvailable = false

    var dashboardHome = false
    var dashboardAmenities = false
    var dashboardAbout = false
    var dashboardProfile = false
    var dashboardCentralButton = false

    /**
     * PROD is the only environment.
     */
    enum class Environment { PROD }

    /**
     * True only for SLG.
     */
    fun isSlGreenAppFamily() = appFamily == AppFamily.SLG
}
