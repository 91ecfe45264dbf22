package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavActionBuilder
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.dialog
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation

import com.mitanix.base.data.extension.getPendingIntentFlag
import com.mitanix.baseapp.ui.nav.DeepLink
import com.mitanix.baseapp.ui.view.view.InternetConnectionErrorDialogFragment
import com.mitanix.component_access.ui.view.AccessCardDialogFragment
import com.mitanix.component_access.ui.view.AddLicensePlateDialogFragment
import com.mitanix.component_access.ui.view.IssueCardDialogFragment
import com.mitanix.component_access.ui.view.LicensePlateDialogFragment
import com.mitanix.component_access.ui.view.ParkingReservationFinishedFragment
import com.mitanix.component_access.ui.view.ParkingReservationFragment
import com.mitanix.component_access.ui.view.ParkingUserReservationListFragment
import com.mitanix.component_access.ui.view.SettingsCardDialogFragment
import com.mitanix.component_access.ui.view.UpdatedAppDialogFragment
import com.mitanix.component_elevators.ui.fragment.ElevatorEditFragment
import com.mitanix.component_elevators.ui.fragment.ElevatorListFragment
import com.mitanix.feature_about.ui.view.AboutAppFragment
import com.mitanix.feature_about.ui.view.AmenitiesFilterFragment
import com.mitanix.feature_about.ui.view.AmenitiesMapFragment
import com.mitanix.feature_about.ui.view.BuildingInfoFragment
import com.mitanix.feature_about.ui.view.GuideDetailFragment
import com.mitanix.feature_about.ui.view.GuideListFragment
import com.mitanix.feature_about.ui.view.RetailerDetailFragment
import com.mitanix.feature_about.ui.view.RetailerListFragment
import com.mitanix.feature_auth.ui.view.BuildingClarificationFragment
import com.mitanix.feature_auth.ui.view.CodeVerificationFragment
import com.mitanix.feature_auth.ui.view.ForbiddenEmailFragment
import com.mitanix.feature_auth.ui.view.PrivacyPolicyFragment
import com.mitanix.feature_auth.ui.view.SignInFragment
import com.mitanix.feature_auth.ui.view.SignUpFragment
import com.mitanix.feature_auth.ui.view.SignUpSuccessFragment
import com.mitanix.feature_auth.ui.view.TermsAndConditionsFragment
import com.mitanix.feature_canteen.ui.view.CanteenDetailFragment
import com.mitanix.feature_canteen.ui.view.CanteenListFragment
import com.mitanix.feature_dashboard.ui.view.ContentBlockDetailFragment
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import com.mitanix.feature_event.ui.view.EventDetailFragment
import com.mitanix.feature_event.ui.view.EventListsFragment
import com.mitanix.feature_forum.ui.view.CreateEditForumItemFragment
import com.mitanix.feature_forum.ui.view.ForumDetailFragment
import com.mitanix.feature_forum.ui.view.ForumListFragment
import com.mitanix.feature_forum.ui.view.ForumListsFragment
import com.mitanix.feature_invite.ui.view.AddGuestFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFinishedFragment
import com.mitanix.feature_invite.ui.view.InviteGuestFragment
import com.mitanix.feature_metrics.ui.view.MetricsDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourDetailFragment
import com.mitanix.feature_neighbours.ui.view.NeighbourListsFragment
import com.mitanix.feature_profile.ui.view.MyInvitationListFragment
import com.mitanix.feature_profile.ui.view.MyProfileFragment
import com.mitanix.feature_profile.ui.view.MyReservationListFragment
import com.mitanix.feature_profile.ui.view.ProfileFragment
import com.mitanix.feature_profile.ui.view.SpecialOfferPermissionFragment
import com.mitanix.feature_report.ui.view.CreateReportFragment
import com.mitanix.feature_report.ui.view.CreateReportSuccessFragment
import com.mitanix.feature_reservation.ui.view.AdditionalInfoFragment
import com.mitanix.feature_reservation.ui.view.EditReservationFragment
import com.mitanix.feature_reservation.ui.view.ProductDetailFragment
import com.mitanix.feature_reservation.ui.view.ProductListFragment
import com.mitanix.feature_reservation.ui.view.ReservationSuccessFragment
import com.mitanix.feature_tutorial.ui.fragment.NewTutorialFragment
import com.mitanix.feature_tutorial.ui.fragment.SlgTutorialFragment
import com.mitanix.feature_tutorial.ui.fragment.SwpTutorialFragment
import com.mitanix.swp.R
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.fragment.DeveloperModeFragment

// Adds an identifier argument with the given name to the destination.
private fun FragmentNavigatorDestinationBuilder.addIdArgument(argName: String) {
    // Nullable with a null default, so the destination opens even when no id is passed, and the
    // fragment has to handle the missing id.
    argument(argName) {
        type = NavType.StringType
        nullable = true
        defaultValue = null
    }
}

// Adds the arguments describing the list (and position in it) the destination was opened from.
private fun FragmentNavigatorDestinationBuilder.addListArguments() {
    // Together these record which list the screen was opened from and at which index. Both may be
    // left out.
    argument("listName") {
        type = NavType.StringType
        nullable = true
        defaultValue = null
    }
    // IntType cannot hold null, so -1 is the default when no position is given.
    argument("listItemPosition") {
        type = NavType.IntType
        defaultValue = -1
    }
}

// Pops the back stack up to the given destination when the action is performed.
private fun NavActionBuilder.popUpTo(popUpToDest: Int = R.id.navDashboard, inclusive: Boolean = true) {
    navOptions {
        popUpTo(popUpToDest) {
            this.inclusive = inclusive
        }
    }
}

// The same pop-up, under the name the action helpers use.
internal fun NavActionBuilder.configureNavAction(navDestinationIdToPopUp: Int = R.id.navDashboard) = popUpTo(navDestinationIdToPopUp)

// Pops the whole back stack: the graph root (id 1) is popped too.
internal fun NavActionBuilder.clearBackStack() = popUpTo(1)

/**
 * Builds a VIEW intent for AppActivity whose data matches the deepLink(...) patterns declared in
 * createSwpGraph. The navigation library can then resolve the intent to a destination.
 */
fun Context.createDeepLinkIntent(deepLinkName: String, extras: Bundle? = null): Intent {
    val intent = Intent(this, AppActivity::class.java)
    intent.action = Intent.ACTION_VIEW
    // NEW_TASK lets this run from a non-Activity context such as a service. CLEAR_TASK discards
    // the existing task, so the deep link always starts from a fresh activity and back stack.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // The URI must come from the same DeepLink.getSwpUrlPattern as the graph's deepLink entries,
    // or no destination will match.
    intent.data = Uri.parse(DeepLink.getSwpUrlPattern(deepLinkName))
    if (extras != null) {
        // Extras are not part of Intent equality. They reach the activity only through this
        // intent, not through URI matching.
        intent.putExtras(extras)
    }
    return intent
}

/**
 * Android tells PendingIntents apart by request code and intent data, not extras. A call with
 * extras therefore takes its Bundle's hash code as request code, so two calls with the same
 * deepLinkName keep their own extras; calls without extras share request code 0.
 */
fun Context.createDeepLinkPending(deepLinkName: String, extras: Bundle? = null): PendingIntent =
    PendingIntent.getActivity(this, extras?.hashCode() ?: 0, createDeepLinkIntent(deepLinkName, extras), getPendingIntentFlag())

/**
 * Plain integer ids share one lookup space with the graph and nested graph ids. The graph id 1 and
 * every destination id below must therefore stay distinct.
 */
fun NavController.createSwpGraph(): NavGraph =
    createGraph(
        id = 1,
        startDestination = R.id.navDashboard,
    ) {
        // This is the start destination. It is the screen left when the back stack is cleared down
        // to the graph root.
        fragment<MainboardFragment>(R.id.navDashboard) {
            argument("dashboardType") {
                nullable = true
                defaultValue = "HOME"
            }
            action(700) { destinationId = 58 }
            action(701) {
                destinationId = 5
                // The dashboard itself is removed, so pressing Back on sign-in does not return to
                // it.
                popUpTo()
            }
            action(702) { destinationId = 80 }
            action(703) { destinationId = R.id.navForum }
            action(704) { destinationId = 12 }
            action(705) { destinationId = 16 }
            action(706) { destinationId = R.id.navEvent }
            action(707) { destinationId = 14 }
            action(708) { destinationId = 24 }
            action(709) { destinationId = 21 }
            action(710) { destinationId = R.id.navAbout }
            action(711) { destinationId = 25 }
            action(713) { destinationId = 42 }
            action(714) { destinationId = 24 }
            action(715) { destinationId = 28 }
            action(716) { destinationId = 27 }

            // Destination 500 is the connection error dialog registered at the end of the graph.
            action(719) { destinationId = 500 }
            action(722) { destinationId = 60 }
            action(723) { destinationId = 61 }
            action(724) { destinationId = 59 }
            action(725) { destinationId = 62 }
            action(726) { destinationId = 57 }

            action(727) { destinationId = 38 }
            action(728) { destinationId = 40 }
            action(729) { destinationId = 55 }

            action(730) { destinationId = 56 }
            action(1400) { destinationId = 47 }

            action(1401) { destinationId = 48 }

            action(1402) { destinationId = 63 }
            action(1403) { destinationId = 64 }

            // Matched against intents from createDeepLinkIntent("dashboard").
            deepLink(DeepLink.getSwpUrlPattern("dashboard"))
        }
        fragment<MainboardFragment>(R.id.navAmenities) {
            argument("dashboardType") {
                nullable = true
                defaultValue = "AMENITIES"
            }
        }
        // The same fragment class is registered under several ids. Each registration is a separate
        // destination with its own arguments and back stack entry.
        fragment<MainboardFragment>(R.id.navAbout) {
            argument("dashboardType") {
                nullable = true
                defaultValue = "ABOUT"
            }
        }
        fragment<MainboardFragment>(50) {
            argument("dashboardType") {
                nullable = true
                defaultValue = null
            }
        }
        fragment<MainboardFragment>(51) {
            argument("dashboardType") {
                nullable = true
                defaultValue = null
            }
        }
        fragment<MainboardFragment>(R.id.navMyProfile) {
            argument("dashboardType") { defaultValue = "PROFILE" }
            deepLink(DeepLink.getSwpUrlPattern("myProfile"))
        }
        fragment<ContentBlockDetailFragment>(52) {
            addIdArgument("contentBlockId")
            argument("dashboardType") {
                nullable = true
                defaultValue = null
            }
            addListArguments()
        }
        // This nested graph has navForum as its id. Navigating to navForum opens its start
        // destination 30.
        navigation(
            id = R.id.navForum,
            startDestination = 30,
        ) {
            // The type is inferred from the default value false, so forumItemCreated is a Boolean.
            fragment<ForumListsFragment>(30) {
                argument("forumItemCreated") {
                    type = NavType.BoolType
                    defaultValue = false
                }
                argument("forumItemType") {
                    nullable = true
                    defaultValue = null
                }
                action(901) { destinationId = 31 }
                action(902) { destinationId = 33 }
                action(903) { destinationId = 33 }
                action(904) { destinationId = R.id.navAbout }
            }
            // ForumDetailFragment is registered twice: here inside navForum and again as 32 at top
            // level. Only this copy has the deep link. A deep link to it therefore builds a back
            // stack with the navForum start destination beneath it. Id 32 opens the same screen
            // without that list below it.
            fragment<ForumDetailFragment>(31) {
                addIdArgument("forumItemId")
                argument("forumItemType") {
                    nullable = true
                }
                addListArguments()
                // Action ids 905 to 907 are repeated identically on 32. The fragment can then use
                // the same ids whichever registration it was opened under.
                action(905) {
                    destinationId = 5
                    popUpTo()
                }
                action(906) { destinationId = 33 }
                action(907) { destinationId = 33 }
                deepLink(DeepLink.getSwpUrlPattern("forumDetail"))
            }
        }
        fragment<ForumListFragment>(54) {
            argument("forumListType") {
                defaultValue = null
                nullable = true
            }
            argument("singlePage") {
                type = NavType.BoolType
                defaultValue = true
            }
        }
        fragment<ForumDetailFragment>(32) {
            addIdArgument("forumItemId")
            argument("forumItemType") {
                nullable = true
            }
            addListArguments()
            action(905) {
                destinationId = 5
                popUpTo()
            }
            action(906) { destinationId = 33 }
            action(907) { destinationId = 33 }
        }
        fragment<CreateEditForumItemFragment>(33) {
            argument("forumItemId") {
                nullable = true
                defaultValue = null
            }
            argument("forumItemType") {
                nullable = true
                defaultValue = null
            }
            // Targets the nested forum graph rather than 30 directly, so Navigation opens whatever
            // that graph's start destination is.
            action(908) { destinationId = R.id.navForum }
            deepLink(DeepLink.getSwpUrlPattern("createForumItem"))
        }
        // EventDetailFragment follows the same pattern as forum detail. Id 19 is inside this graph
        // and handles the deep link. Id 20 is a top-level copy with no list below it.
        navigation(
            id = R.id.navEvent,
            startDestination = 18,
        ) {
            fragment<EventListsFragment>(18) {
                action(1000) { destinationId = 19 }
            }
            fragment<EventDetailFragment>(19) {
                addIdArgument("eventItemId")
                addListArguments()
                deepLink(DeepLink.getSwpUrlPattern("eventDetail"))
            }
        }
        fragment<EventDetailFragment>(20) {
            addIdArgument("eventItemId")
            addListArguments()
        }
        fragment<SlgTutorialFragment>(3) {
            action(200) { destinationId = 80 }
        }
        fragment<NewTutorialFragment>(4) {
            action(201) { destinationId = 5 }
        }
        fragment<SwpTutorialFragment>(80) {
            action(202) { destinationId = 3 }
        }
        fragment<SignInFragment>(5) {
            action(300) { destinationId = 10 }
            action(310) { destinationId = 8 }
            action(301) { destinationId = 3 }
            action(302) { destinationId = 80 }
            action(303) { destinationId = 12 }
            action(304) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<SignUpFragment>(12) {
            action(305) { destinationId = 13 }
            action(306) { destinationId = 6 }
        }
        fragment<SignUpSuccessFragment>(13) {
            action(307) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<SpecialOfferPermissionFragment>(56) {
            action(308) { destinationId = 36 }
            action(309) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<TermsAndConditionsFragment>(6) {
            // No type is given, so it is inferred from the default value: both of these are
            // Boolean arguments.
            argument("showPopup") { defaultValue = false }
            argument("showActionButtons") { defaultValue = true }
            action(503) { destinationId = 9 }
            action(504) { destinationId = 10 }
        }
        fragment<ForbiddenEmailFragment>(7) {
            action(400) {
                destinationId = 5
                popUpTo()
            }
        }
        fragment<BuildingClarificationFragment>(8) {
            argument("userEmail") { nullable = true }
            action(406) { destinationId = 9 }
            action(407) { destinationId = 7 }
        }
        fragment<PrivacyPolicyFragment>(9) {
            argument("userEmail") { nullable = true }
            addIdArgument("companyId")
            addIdArgument("floorId")
            argument("showPopup") { defaultValue = false }
            argument("showActionButtons") { defaultValue = true }
            action(500) { destinationId = 10 }
            action(501) { destinationId = 12 }
            action(502) { destinationId = 8 }
        }
        fragment<CodeVerificationFragment>(10) {
            argument("userEmail") { nullable = true }
            action(401) { destinationId = 12 }
            action(402) { destinationId = 13 }
            action(403) { destinationId = 24 }
        }
        fragment<NeighbourListsFragment>(14) {
            action(600) { destinationId = 15 }
        }
        fragment<NeighbourDetailFragment>(15) {
            addIdArgument("companyId")
            addIdArgument("locationId")
            addListArguments()
        }
        fragment<CanteenListFragment>(16) {
            action(1600) { destinationId = 17 }
        }
        fragment<CanteenDetailFragment>(17) {
            addIdArgument("canteenItemId")
            addListArguments()
            deepLink(DeepLink.getSwpUrlPattern("canteenDetail"))
        }
        fragment<CreateReportFragment>(21) {
            action(1100) { destinationId = 22 }
            action(1102) { destinationId = 24 }
            action(1103) { destinationId = 5 }
            deepLink(DeepLink.getSwpUrlPattern("createReport"))
        }
        fragment<CreateReportSuccessFragment>(22) {
            action(1101) { destinationId = 5 }
        }
        fragment<ProfileFragment>(23) {
            argument("profileJson") {
                nullable = true
                defaultValue = null
            }
            action(1200) { destinationId = 24 }
        }
        fragment<MyProfileFragment>(24) {
            // Both flags default to false, so opening the profile without arguments selects
            // neither tab.
            argument("tabAccessCard") {
                defaultValue = false
            }
            argument("tabParking") {
                defaultValue = false
            }
            // Null means there is no reservation to cancel on arrival.
            addIdArgument("cancelReservationId")
            action(1201) { destinationId = 23 }
        }
        fragment<ProductListFragment>(25) {
            action(1300) { destinationId = 26 }
            action(1302) { destinationId = 42 }
            action(1303) { destinationId = 5 }
        }
        fragment<ProductDetailFragment>(26) {
            addIdArgument("productReservationItemId")
            addIdArgument("reservationId")
            argument("reservationFramesJson") { nullable = true }
            addListArguments()
            action(1304) { destinationId = 29 }
            action(1305) { destinationId = 28 }
        }
        fragment<ReservationSuccessFragment>(27) {
            argument("reservationItem") { nullable = true }
            argument("reservationEdit") { defaultValue = false }
            action(1307) { destinationId = 5 }
            action(1308) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<EditReservationFragment>(28) {
            addIdArgument("productReservationItemId")
            addIdArgument("reservationId")
            argument("reservationFramesJson") { nullable = true }
            addListArguments()
            action(1309) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
            action(1310) { destinationId = 5 }
        }
        // Action 1311 leads to the reservation edit screen and 1312 to destination 51.
        fragment<MyReservationListFragment>(50) {
            action(1311) { destinationId = 28 }
            action(1312) { destinationId = 51 }
        }
        fragment<AdditionalInfoFragment>(29) {
            addIdArgument("productReservationItemId")
            action(1306) { destinationId = 25 }
        }
        fragment<AboutAppFragment>(36) {
            action(1407) { destinationId = 38 }
            action(1409) { destinationId = 37 }
        }
        // Has no arguments or actions. It is reached only through action 1409 on AboutAppFragment.
        fragment<BuildingInfoFragment>(37)
        fragment<GuideListFragment>(38) {
            action(1404) { destinationId = 39 }
        }
        fragment<GuideDetailFragment>(39) {
            addIdArgument("guideItemId")
            addListArguments()
        }
        fragment<AmenitiesMapFragment>(40) {
            addIdArgument("placeId")
            action(1405) { destinationId = 41 }
        }
        fragment<RetailerListFragment>(55) {
            action(1410) { destinationId = 53 }
        }
        fragment<RetailerDetailFragment>(53) {
            addIdArgument("placeId")
        }
        fragment<AmenitiesFilterFragment>(41) {
            action(1406) { destinationId = 40 }
        }
        fragment<InviteGuestFragment>(42) {
            addIdArgument("invitationId")
            addListArguments()
            argument("showOnlyMode") { defaultValue = false }
            action(1500) { destinationId = 43 }
            action(1502) { destinationId = 44 }
            action(1503) { destinationId = 50 }
            action(1504) { destinationId = 43 }
            deepLink(DeepLink.getSwpUrlPattern("inviteGuest"))
        }
        // Has no actions of its own. It is reached from InviteGuestFragment and
        // MyInvitationListFragment.
        fragment<AddGuestFragment>(43)
        fragment<InviteGuestFinishedFragment>(44) {
            action(1501) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<MyInvitationListFragment>(51) {
            action(1505) { destinationId = 42 }
            action(1506) { destinationId = 29 }
            action(1507) { destinationId = 43 }
            action(1508) { destinationId = 45 }
        }
        fragment<ParkingUserReservationListFragment>(64) {
            action(1801) { destinationId = 57 }
        }
        fragment<MetricsDetailFragment>(45) {
            addIdArgument("metricsId")
            addListArguments()
        }
        fragment<DeveloperModeFragment>(47)
        fragment<ElevatorListFragment>(48) {
            action(1700) { destinationId = 49 }
        }
        fragment<ElevatorEditFragment>(49)
        fragment<ParkingReservationFragment>(63) {
            argument("parkingReservation", ParkingReservationArgumentSetup.instance)
            action(1800) { destinationId = 65 }
            action(1803) { destinationId = 64 }
        }
        fragment<ParkingReservationFinishedFragment>(65) {
            action(1802) { destinationId = 64 }
        }
        // dialog destinations are shown over the current fragment rather than replacing it.
        // Dismissing one returns to the screen below.
        dialog<LicensePlateDialogFragment>(57) {
            argument("licensePlateId") { nullable = true }
            deepLink(DeepLink.getSwpUrlPattern("licensePlateDetail"))
        }
        // Reached from the dashboard through action 700.
        dialog<UpdatedAppDialogFragment>(58)
        dialog<IssueCardDialogFragment>(59)
        dialog<InternetConnectionErrorDialogFragment>(500)
        dialog<AccessCardDialogFragment>(60) {
            argument("cardProvider") {
                nullable = true
                cardProviderArgument()
            }
        }
        dialog<SettingsCardDialogFragment>(61) {
            // BoolType with no default, so there is no fallback value if a caller leaves it out.
            argument("backgroundLocationPermissionRequired") {
                type = NavType.BoolType
            }
        }
        dialog<AddLicensePlateDialogFragment>(62) {
            argument("licensePlate") { nullable = true }
        }
    }
