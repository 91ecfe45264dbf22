/*
 * Builds the app's whole navigation graph in code, together with the intents that open it from
 * outside. Private helpers add the shared id and list-origin arguments to destinations and the
 * pop-up option to actions. createSwpGraph registers every screen under an R.id or Dest id, with
 * per-destination actions and deepLink entries. createDeepLinkIntent and createDeepLinkPending
 * build VIEW intents whose URI comes from the same DeepLink.getSwpUrlPattern, which is what lets
 * an intent land on a destination. The graph returned by createSwpGraph must be set on the
 * NavController before any of these action ids or deep links can resolve.
 */
package com.mitanix.swp.ui.nav

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.navigation.NavActionBuilder
import androidx.navigation.NavArgumentBuilder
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
import com.mitanix.component_access.domain.entity.LicensePlate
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
import eu.dralania.sharryaccess.domain.entity.CardProvider

// Adds an identifier argument with the given name to the destination.
private fun FragmentNavigatorDestinationBuilder.addIdArgument(argName: String) {
    // Nullable with a null default, so the destination opens even when no id is passed, and the
    // fragment has to handle the missing id.
    argument(argName) {
        // The id travels as a String, so a caller holding a numeric id has to convert it before
        // passing it.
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
    // With the defaults, when navDashboard is on the back stack, it and every entry above it are
    // removed before the target is added: [navDashboard, A, B] becomes [new target].
    navOptions {
        popUpTo(popUpToDest) {
            // this.inclusive names the builder's property; a bare inclusive would mean the
            // function parameter, which shadows it.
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
    // The explicit component means only AppActivity receives the intent, whatever other apps
    // declare for the same URI.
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
            // No type is set, so it follows from the string default; nullable lets a caller pass
            // null in place of HOME.
            argument("dashboardType") {
                nullable = true
                defaultValue = "HOME"
            }
            // Action ids are looked up on the current destination before its parent graph, and the
            // root graph declares none, so these ids resolve only while this dashboard destination
            // is current.
            action(700) { destinationId = Dest.updatedAppDialog }
            action(701) {
                destinationId = Dest.signIn
                // The dashboard itself is removed, so pressing Back on sign-in does not return to
                // it.
                popUpTo()
            }
            // 702 pushes the SWP tutorial above the dashboard; from there actions 202 and 200
            // switch between the two tutorial screens.
            action(702) { destinationId = Dest.swpTutorial }
            action(703) { destinationId = R.id.navForum }
            action(704) { destinationId = Dest.signUp }
            action(705) { destinationId = Dest.canteenList }
            action(706) { destinationId = R.id.navEvent }
            action(707) { destinationId = Dest.neighbourLists }
            // 708 and 714 point to the same destination with no options, so either id opens the
            // same profile screen.
            action(708) { destinationId = Dest.myProfile }
            action(709) { destinationId = Dest.createReport }
            action(710) { destinationId = R.id.navAbout }
            action(711) { destinationId = Dest.productList }
            // The same invite screen is also reached by the inviteGuest deep link and from the
            // product list and the invitation list.
            action(713) { destinationId = Dest.inviteGuest }
            action(714) { destinationId = Dest.myProfile }
            action(715) { destinationId = Dest.editReservation }
            action(716) { destinationId = Dest.reservationSuccess }

            // Destination 500 is the connection error dialog registered at the end of the graph.
            action(719) { destinationId = Dest.internetConnectionErrorDialog }
            // 722 to 726 open dialog destinations declared at the end of the graph; 726 shares its
            // target with action 1801 of the parking reservation list.
            action(722) { destinationId = Dest.accessCardDialog }
            action(723) { destinationId = Dest.settingsCardDialog }
            action(724) { destinationId = Dest.issueCardDialog }
            action(725) { destinationId = Dest.addLicensePlateDialog }
            action(726) { destinationId = Dest.licensePlateDetailDialog }

            action(727) { destinationId = Dest.guideList }
            action(728) { destinationId = Dest.amenitiesMap }
            action(729) { destinationId = Dest.retailerList }

            action(730) { destinationId = Dest.specialOfferPermission }
            // 1400 to 1403 open developer mode, the elevator list and the two parking screens,
            // each pushed above the dashboard without popping anything.
            action(1400) { destinationId = Dest.developerMode }

            action(1401) { destinationId = Dest.elevatorList }

            action(1402) { destinationId = Dest.parkingReservation }
            action(1403) { destinationId = Dest.myParkingReservationList }

            // Matched against intents from createDeepLinkIntent("dashboard").
            deepLink(DeepLink.getSwpUrlPattern("dashboard"))
        }
        // Declares no actions, so the 7xx action ids of navDashboard cannot be resolved while this
        // destination is current.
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
        // A null default leaves the dashboard type unset unless the caller passes one, unlike the
        // three registrations above.
        fragment<MainboardFragment>(Dest.dashboardAboutBuilding) {
            argument("dashboardType") {
                nullable = true
                defaultValue = null
            }
        }
        fragment<MainboardFragment>(Dest.dashboardAboutNeighbour) {
            argument("dashboardType") {
                nullable = true
                defaultValue = null
            }
        }
        // Not nullable, so null cannot be passed here. The myProfile deep link opens this
        // dashboard with type PROFILE, not MyProfileFragment.
        fragment<MainboardFragment>(R.id.navMyProfile) {
            argument("dashboardType") { defaultValue = "PROFILE" }
            deepLink(DeepLink.getSwpUrlPattern("myProfile"))
        }
        // Carries the content block id, an optional dashboard type and the list origin, and
        // declares no actions.
        fragment<ContentBlockDetailFragment>(Dest.contentBlockDetail) {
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
            startDestination = Dest.forumLists,
        ) {
            // The type is inferred from the default value false, so forumItemCreated is a Boolean.
            fragment<ForumListsFragment>(Dest.forumLists) {
                argument("forumItemCreated") {
                    type = NavType.BoolType
                    defaultValue = false
                }
                // No type is given, so it is taken from the null default, which Navigation treats
                // as a string.
                argument("forumItemType") {
                    nullable = true
                    defaultValue = null
                }
                // 901 opens the forum detail inside this nested graph; 902 and 903 both lead to
                // the create screen with no options, differing only in id.
                action(901) { destinationId = Dest.nestedForumDetail }
                action(902) { destinationId = Dest.createForumItem }
                action(903) { destinationId = Dest.createForumItem }
                action(904) { destinationId = R.id.navAbout }
            }
            // ForumDetailFragment is registered twice: here inside navForum and again as 32 at top
            // level. Only this copy has the deep link. A deep link to it therefore builds a back
            // stack with the navForum start destination beneath it. Id 32 opens the same screen
            // without that list below it.
            fragment<ForumDetailFragment>(Dest.nestedForumDetail) {
                addIdArgument("forumItemId")
                argument("forumItemType") {
                    nullable = true
                }
                addListArguments()
                // Action ids 905 to 907 are repeated identically on 32. The fragment can then use
                // the same ids whichever registration it was opened under.
                action(905) {
                    destinationId = Dest.signIn
                    popUpTo()
                }
                action(906) { destinationId = Dest.createForumItem }
                action(907) { destinationId = Dest.createForumItem }
                deepLink(DeepLink.getSwpUrlPattern("forumDetail"))
            }
        }
        // singlePage reads true unless the caller passes false.
        fragment<ForumListFragment>(Dest.forumList) {
            argument("forumListType") {
                defaultValue = null
                nullable = true
            }
            argument("singlePage") {
                type = NavType.BoolType
                defaultValue = true
            }
        }
        fragment<ForumDetailFragment>(Dest.forumDetail) {
            addIdArgument("forumItemId")
            argument("forumItemType") {
                // Nullable, with no default declared, unlike forumItemType on the create screen.
                nullable = true
            }
            addListArguments()
            // The same sign-in exit as 701: popUpTo() with its defaults removes navDashboard and
            // every entry above it before sign-in is added.
            action(905) {
                destinationId = Dest.signIn
                popUpTo()
            }
            action(906) { destinationId = Dest.createForumItem }
            action(907) { destinationId = Dest.createForumItem }
        }
        // Both arguments default to null, so the screen can open with no item and no type.
        fragment<CreateEditForumItemFragment>(Dest.createForumItem) {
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
            startDestination = Dest.eventLists,
        ) {
            // 1000 pushes the nested event detail, which keeps the event lists start destination
            // below it.
            fragment<EventListsFragment>(Dest.eventLists) {
                action(1000) { destinationId = Dest.nestedEventDetail }
            }
            fragment<EventDetailFragment>(Dest.nestedEventDetail) {
                addIdArgument("eventItemId")
                addListArguments()
                deepLink(DeepLink.getSwpUrlPattern("eventDetail"))
            }
        }
        fragment<EventDetailFragment>(Dest.eventDetail) {
            addIdArgument("eventItemId")
            addListArguments()
        }
        // 200 and 202 lead in opposite directions between this screen and swpTutorial without
        // popping, so each switch adds one more back stack entry.
        fragment<SlgTutorialFragment>(Dest.tutorial) {
            action(200) { destinationId = Dest.swpTutorial }
        }
        // 201 pushes sign-in on top of this tutorial, which stays below it.
        fragment<NewTutorialFragment>(Dest.newTutorial) {
            action(201) { destinationId = Dest.signIn }
        }
        fragment<SwpTutorialFragment>(Dest.swpTutorial) {
            action(202) { destinationId = Dest.tutorial }
        }
        fragment<SignInFragment>(Dest.signIn) {
            action(300) { destinationId = Dest.codeVerification }
            // Action ids only need to be unique within this destination, so 310 may sit out of
            // numeric order among 300 to 304.
            action(310) { destinationId = Dest.buildingClarification }
            action(301) { destinationId = Dest.tutorial }
            action(302) { destinationId = Dest.swpTutorial }
            action(303) { destinationId = Dest.signUp }
            // When navDashboard is on the stack, everything from it up, sign-in included, is
            // removed and a fresh dashboard added: [navDashboard, A, signIn] becomes
            // [navDashboard].
            action(304) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<SignUpFragment>(Dest.signUp) {
            // Both actions push above sign-up, so Back from either returns to the sign-up form.
            action(305) { destinationId = Dest.signUpSuccess }
            action(306) { destinationId = Dest.termsAndConditions }
        }
        fragment<SignUpSuccessFragment>(Dest.signUpSuccess) {
            // Ends sign-up the same way 304 ends sign-in, leaving a single dashboard entry when
            // one was on the stack.
            action(307) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<SpecialOfferPermissionFragment>(Dest.specialOfferPermission) {
            action(308) { destinationId = Dest.aboutApp }
            // 308 keeps this screen below the about screen; 309 returns to a fresh dashboard and
            // drops the screens in between.
            action(309) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<TermsAndConditionsFragment>(Dest.termsAndConditions) {
            // No type is given, so it is inferred from the default value: both of these are
            // Boolean arguments.
            argument("showPopup") { defaultValue = false }
            argument("showActionButtons") { defaultValue = true }
            // Leads on to the privacy policy (503) or to code verification (504), each pushed
            // above this screen.
            action(503) { destinationId = Dest.privacyPolicy }
            action(504) { destinationId = Dest.codeVerification }
        }
        fragment<ForbiddenEmailFragment>(Dest.forbiddenEmail) {
            // Returns to sign-in after removing navDashboard and the screens above it, as 701 and
            // 905 do.
            action(400) {
                destinationId = Dest.signIn
                popUpTo()
            }
        }
        fragment<BuildingClarificationFragment>(Dest.buildingClarification) {
            // userEmail has no type or default; nullable lets a caller pass null for it.
            argument("userEmail") { nullable = true }
            action(406) { destinationId = Dest.privacyPolicy }
            action(407) { destinationId = Dest.forbiddenEmail }
        }
        // Shares showPopup and showActionButtons, with the same Boolean defaults, with the terms
        // screen, and adds the company and floor ids as nullable strings.
        fragment<PrivacyPolicyFragment>(Dest.privacyPolicy) {
            argument("userEmail") { nullable = true }
            addIdArgument("companyId")
            addIdArgument("floorId")
            argument("showPopup") { defaultValue = false }
            argument("showActionButtons") { defaultValue = true }
            action(500) { destinationId = Dest.codeVerification }
            action(501) { destinationId = Dest.signUp }
            action(502) { destinationId = Dest.buildingClarification }
        }
        // Its three exits push sign-up, the sign-up success screen or MyProfileFragment above code
        // verification.
        fragment<CodeVerificationFragment>(Dest.codeVerification) {
            argument("userEmail") { nullable = true }
            action(401) { destinationId = Dest.signUp }
            action(402) { destinationId = Dest.signUpSuccess }
            action(403) { destinationId = Dest.myProfile }
        }
        fragment<NeighbourListsFragment>(Dest.neighbourLists) {
            action(600) { destinationId = Dest.neighbourDetail }
        }
        // Takes two ids, both nullable strings that default to null, plus the list origin.
        fragment<NeighbourDetailFragment>(Dest.neighbourDetail) {
            addIdArgument("companyId")
            addIdArgument("locationId")
            addListArguments()
        }
        fragment<CanteenListFragment>(Dest.canteenList) {
            action(1600) { destinationId = Dest.canteenDetail }
        }
        // Top level, so a canteenDetail deep link builds a back stack of the graph start
        // destination navDashboard with this screen above it, while action 1600 keeps the canteen
        // list below instead.
        fragment<CanteenDetailFragment>(Dest.canteenDetail) {
            addIdArgument("canteenItemId")
            addListArguments()
            deepLink(DeepLink.getSwpUrlPattern("canteenDetail"))
        }
        // 1102 and 1103 push the profile or sign-in without popping; the createReport deep link
        // opens this screen above the graph start destination.
        fragment<CreateReportFragment>(Dest.createReport) {
            action(1100) { destinationId = Dest.createReportSuccess }
            action(1102) { destinationId = Dest.myProfile }
            action(1103) { destinationId = Dest.signIn }
            deepLink(DeepLink.getSwpUrlPattern("createReport"))
        }
        fragment<CreateReportSuccessFragment>(Dest.createReportSuccess) {
            action(1101) { destinationId = Dest.signIn }
        }
        fragment<ProfileFragment>(Dest.profile) {
            // profileJson is a nullable string defaulting to null. 1200 pushes MyProfileFragment,
            // whose 1201 leads back here, so the two can stack repeatedly.
            argument("profileJson") {
                nullable = true
                defaultValue = null
            }
            action(1200) { destinationId = Dest.myProfile }
        }
        fragment<MyProfileFragment>(Dest.myProfile) {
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
            action(1201) { destinationId = Dest.profile }
        }
        fragment<ProductListFragment>(Dest.productList) {
            action(1300) { destinationId = Dest.productDetail }
            // 1302 and 1303 push invite guest or sign-in above the list; unlike 701 and 905, 1303
            // removes nothing from the back stack.
            action(1302) { destinationId = Dest.inviteGuest }
            action(1303) { destinationId = Dest.signIn }
        }
        // Takes the same arguments as EditReservationFragment below; 1304 and 1305 push the
        // additional info and edit screens above it.
        fragment<ProductDetailFragment>(Dest.productDetail) {
            addIdArgument("productReservationItemId")
            addIdArgument("reservationId")
            argument("reservationFramesJson") { nullable = true }
            addListArguments()
            action(1304) { destinationId = Dest.additionalInfo }
            action(1305) { destinationId = Dest.editReservation }
        }
        fragment<ReservationSuccessFragment>(Dest.reservationSuccess) {
            // reservationEdit reads false unless passed; reservationItem is nullable and has no
            // default.
            argument("reservationItem") { nullable = true }
            argument("reservationEdit") { defaultValue = false }
            action(1307) { destinationId = Dest.signIn }
            // Leaves the success screen for a fresh dashboard, dropping the reservation screens
            // that sit above navDashboard.
            action(1308) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        fragment<EditReservationFragment>(Dest.editReservation) {
            addIdArgument("productReservationItemId")
            addIdArgument("reservationId")
            argument("reservationFramesJson") { nullable = true }
            addListArguments()
            // Leaves the edit flow for a fresh dashboard, discarding the screens above
            // navDashboard when it is on the stack.
            action(1309) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
            action(1310) { destinationId = Dest.signIn }
        }
        // Action 1311 leads to the reservation edit screen and 1312 to destination 51.
        fragment<MyReservationListFragment>(Dest.myReservationList) {
            action(1311) { destinationId = Dest.editReservation }
            action(1312) { destinationId = Dest.myInvitationList }
        }
        fragment<AdditionalInfoFragment>(Dest.additionalInfo) {
            addIdArgument("productReservationItemId")
            // No popUpTo, so a new product list entry is pushed and any earlier product list stays
            // lower on the back stack.
            action(1306) { destinationId = Dest.productList }
        }
        fragment<AboutAppFragment>(Dest.aboutApp) {
            action(1407) { destinationId = Dest.guideList }
            action(1409) { destinationId = Dest.buildingInfo }
        }
        // Has no arguments or actions. It is reached only through action 1409 on AboutAppFragment.
        fragment<BuildingInfoFragment>(Dest.buildingInfo)
        // 1404 pushes the guide detail, which takes the guide id as a nullable string plus the
        // list origin.
        fragment<GuideListFragment>(Dest.guideList) {
            action(1404) { destinationId = Dest.guideDetail }
        }
        fragment<GuideDetailFragment>(Dest.guideDetail) {
            addIdArgument("guideItemId")
            addListArguments()
        }
        // 1405 and 1406 move between map and filter without popping, so each switch adds an entry
        // to the back stack.
        fragment<AmenitiesMapFragment>(Dest.amenitiesMap) {
            addIdArgument("placeId")
            action(1405) { destinationId = Dest.amenitiesFilter }
        }
        fragment<RetailerListFragment>(Dest.retailerList) {
            action(1410) { destinationId = Dest.retailerDetail }
        }
        // Uses the same placeId argument name as the amenities map, also a nullable string.
        fragment<RetailerDetailFragment>(Dest.retailerDetail) {
            addIdArgument("placeId")
        }
        fragment<AmenitiesFilterFragment>(Dest.amenitiesFilter) {
            action(1406) { destinationId = Dest.amenitiesMap }
        }
        fragment<InviteGuestFragment>(Dest.inviteGuest) {
            addIdArgument("invitationId")
            addListArguments()
            // showOnlyMode reads false unless passed; 1500 and 1504 both push AddGuestFragment,
            // differing only in id.
            argument("showOnlyMode") { defaultValue = false }
            action(1500) { destinationId = Dest.addGuest }
            action(1502) { destinationId = Dest.inviteGuestFinished }
            // 1503 pushes the reservation list, whose 1312 leads to the invitation list and from
            // there back here through 1505.
            action(1503) { destinationId = Dest.myReservationList }
            action(1504) { destinationId = Dest.addGuest }
            deepLink(DeepLink.getSwpUrlPattern("inviteGuest"))
        }
        // Has no actions of its own. It is reached from InviteGuestFragment and
        // MyInvitationListFragment.
        fragment<AddGuestFragment>(Dest.addGuest)
        fragment<InviteGuestFinishedFragment>(Dest.inviteGuestFinished) {
            // Closes the invitation flow on a fresh dashboard, removing the finished screen and
            // everything above navDashboard.
            action(1501) {
                destinationId = R.id.navDashboard
                popUpTo()
            }
        }
        // Its four actions push the invite, additional info, add guest and metrics detail screens
        // without popping.
        fragment<MyInvitationListFragment>(Dest.myInvitationList) {
            action(1505) { destinationId = Dest.inviteGuest }
            action(1506) { destinationId = Dest.additionalInfo }
            action(1507) { destinationId = Dest.addGuest }
            action(1508) { destinationId = Dest.metricsDetail }
        }
        // 1801 shows the licence plate dialog over this list, the same target as dashboard action
        // 726.
        fragment<ParkingUserReservationListFragment>(Dest.myParkingReservationList) {
            action(1801) { destinationId = Dest.licensePlateDetailDialog }
        }
        fragment<MetricsDetailFragment>(Dest.metricsDetail) {
            addIdArgument("metricsId")
            addListArguments()
        }
        // Registered with no arguments or actions; dashboard action 1400 reaches it.
        fragment<DeveloperModeFragment>(Dest.developerMode)
        // 1700 pushes the elevator edit screen, which declares no arguments.
        fragment<ElevatorListFragment>(Dest.elevatorList) {
            action(1700) { destinationId = Dest.elevatorEdit }
        }
        fragment<ElevatorEditFragment>(Dest.elevatorEdit)
        fragment<ParkingReservationFragment>(Dest.parkingReservation) {
            // The argument's settings come from ParkingReservationArgumentSetup.instance instead
            // of an inline block.
            argument("parkingReservation", ParkingReservationArgumentSetup.instance)
            // 1800 and 1803 push the finished screen or the user's reservation list; the finished
            // screen's 1802 also leads to that list.
            action(1800) { destinationId = Dest.parkingReservationFinished }
            action(1803) { destinationId = Dest.myParkingReservationList }
        }
        fragment<ParkingReservationFinishedFragment>(Dest.parkingReservationFinished) {
            action(1802) { destinationId = Dest.myParkingReservationList }
        }
        // dialog destinations are shown over the current fragment rather than replacing it.
        // Dismissing one returns to the screen below.
        dialog<LicensePlateDialogFragment>(Dest.licensePlateDetailDialog) {
            // licensePlateId is nullable with no type given. The licensePlateDetail deep link
            // opens this dialog directly.
            argument("licensePlateId") { nullable = true }
            deepLink(DeepLink.getSwpUrlPattern("licensePlateDetail"))
        }
        // Reached from the dashboard through action 700.
        dialog<UpdatedAppDialogFragment>(Dest.updatedAppDialog)
        // Neither of these dialogs declares arguments.
        dialog<IssueCardDialogFragment>(Dest.issueCardDialog)
        dialog<InternetConnectionErrorDialogFragment>(Dest.internetConnectionErrorDialog)
        dialog<AccessCardDialogFragment>(Dest.accessCardDialog) {
            argument("cardProvider") {
                nullable = true
                // Invoking the cardProviderArgument lambda on this builder sets the Parcelable
                // CardProvider type; nullable, set just before, still applies, so null is
                // accepted.
                cardProviderArgument()
            }
        }
        dialog<SettingsCardDialogFragment>(Dest.settingsCardDialog) {
            // BoolType with no default, so there is no fallback value if a caller leaves it out.
            argument("backgroundLocationPermissionRequired") {
                type = NavType.BoolType
            }
        }
        dialog<AddLicensePlateDialogFragment>(Dest.addLicensePlateDialog) {
            // The plate is a nullable argument with no type given.
            argument("licensePlate") { nullable = true }
        }
    }

/**
 * 0L rather than 0 keeps the default a Long to match LongType, and 0 is what reads back when no id
 * is passed.
 */
internal val idArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.LongType
    defaultValue = 0L
}

/**
 * The list string may be passed as null.
 */
internal val listStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}

/**
 * -1 is read back when no index is passed, and it lies outside every valid list index, which
 * starts at 0.
 */
internal val listIndexArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = -1
}

/**
 * The default of false keeps the flag off unless it is passed.
 */
internal val falseByDefaultFlagArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}

/**
 * Null is accepted in place of a string value.
 */
internal val optionalStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}

/**
 * Callers may pass null instead of a string here.
 */
internal val nullableStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}

/**
 * Not nullable and without a default, so a non-null string is required.
 */
internal val requiredStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}

/**
 * Reads as false whenever the caller passes nothing for this flag.
 */
internal val disabledByDefaultFlagArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}

/**
 * Targets the generated resource id, the same value as Dest.dashboard, not one of the fixed Dest
 * numbers.
 */
internal val dashboardAction: NavActionBuilder.() -> Unit = {
    destinationId = R.id.navDashboard
    clearBackStack()
}

/**
 * Ends the parking reservation flow on Dest.parkingReservationFinished, which is 65.
 */
internal val parkingReservationFinishedAction: NavActionBuilder.() -> Unit = {
    destinationId = Dest.parkingReservationFinished
    clearBackStack()
}

/**
 * Same target and back stack handling as dashboardAction, kept as a separate value.
 */
internal val dashboardReturnAction: NavActionBuilder.() -> Unit = {
    destinationId = R.id.navDashboard
    clearBackStack()
}

/**
 * Being nullable lets callers pass null for this string.
 */
internal val optionalTextArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}

/**
 * CardProvider must implement Parcelable, or ParcelableType rejects the class.
 */
internal val cardProviderArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.ParcelableType(CardProvider::class.java)
}

/**
 * With no default and a non-nullable type, callers have to supply the Boolean.
 */
internal val booleanArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
}

/**
 * LicensePlate must be Serializable, and nullable allows null in place of a plate.
 */
internal val optionalLicensePlateArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.SerializableType(LicensePlate::class.java)
    nullable = true
}
