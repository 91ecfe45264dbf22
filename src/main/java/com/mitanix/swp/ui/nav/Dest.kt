/*
 * Collects Int identifiers for app destinations in a single object so navigation code can refer to
 * screens and dialogs by name. Most are compile-time constants with hand-picked numbers, while the
 * dashboard entries take generated R.id resource identifiers. Nothing here changes at runtime.
 */
package com.mitanix.swp.ui.nav

import com.mitanix.swp.R

object Dest {
    const val newTutorial = 4
    const val tutorial = 3

    const val signIn = 5
    const val termsAndConditions = 6
    const val forbiddenEmail = 7
    const val privacyPolicy = 9
    const val buildingClarification = 8
    const val codeVerification = 10
    const val signUp = 12
    const val signUpSuccess = 13

    //dashboard
    val dashboard = R.id.navDashboard
    /**
     * Declared as val, like dashboard, since each value comes from the generated resource class
     * instead of a literal.
     */
    val dashboardAbout = R.id.navAbout
    val dashboardMyProfile = R.id.navMyProfile
    val dashboardAmenities = R.id.navAmenities
    const val dashboardAboutBuilding = 50
    const val dashboardAboutNeighbour = 51


    const val neighbourLists = 14
    const val neighbourDetail = 15

    const val canteenList = 16
    const val canteenDetail = 17

    const val eventLists = 18

    const val nestedEventDetail = 19

    const val eventDetail = 20

    const val createReport = 21

    const val createReportSuccess = 22

    const val profile = 23

    const val myProfile = 24

    const val productList = 25

    const val productDetail = 26

    const val reservationSuccess = 27

    const val editReservation = 28

    const val additionalInfo = 29

    const val forumLists = 30
    const val nestedForumDetail = 31

    const val forumDetail = 32
    const val createForumItem = 33


    const val aboutApp = 36

    const val buildingInfo = 37

    const val guideList = 38

    const val guideDetail = 39

    const val amenitiesMap = 40

    const val amenitiesFilter = 41

    const val inviteGuest = 42

    const val addGuest = 43

    const val inviteGuestFinished = 44

    const val metricsDetail = 45

    const val developerMode = 47

    const val elevatorList = 48

    const val elevatorEdit = 49

    const val myReservationList = 50

    const val myInvitationList = 51

    const val contentBlockDetail = 52

    const val retailerDetail = 53

    const val retailerList = 55

    const val specialOfferPermission = 56

    /**
     * Values 57 to 62 are all dialog destinations, numbered consecutively.
     */
    const val licensePlateDetailDialog = 57

    const val updatedAppDialog = 58

    const val issueCardDialog = 59

    const val accessCardDialog = 60

    const val settingsCardDialog = 61

    const val addLicensePlateDialog = 62

    const val parkingReservation = 63

    const val myParkingReservationList = 64

    const val parkingReservationFinished = 65

    /**
     * forumList takes 54, between retailerDetail at 53 and retailerList at 55, so numbers do not
     * follow declaration order.
     */
    const val forumList = 54

    /**
     * At 500 this sits far above every other value here, which all stay below 100.
     */
    const val internetConnectionErrorDialog = 500

    const val swpTutorial = 80


}
