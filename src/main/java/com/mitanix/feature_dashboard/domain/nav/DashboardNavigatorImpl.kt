/*
 * Implements DashboardNavigator by building an argument Bundle for each destination and passing
 * it, with any shared-element extras, to the file-level navigate. navigate forwards both to
 * NavigationChannel. Destinations come from Dest, except the forum tabs and event list, which use
 * this module's graph ids.
 */
package com.mitanix.feature_dashboard.domain.nav

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator.Extras
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.nav.NavigationChannel
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.feature_dashboard.R
import com.mitanix.swp.ui.nav.Dest

/**
 * Opens the dashboard's targets by destination id, so it works from every tab (the tabs other than
 * Home have no actions). Ids travel as Strings, as the graph declares them.
 */
class DashboardNavigatorImpl : DashboardNavigator {

    /**
     * Shared by the list-to-detail actions and spread into their bundles. A null position becomes
     * -1, so position null gives listItemPosition = -1 and position 3 gives 3. listName may stay
     * null.
     */
    private fun listArgs(listName: String?, position: Int?) =
        arrayOf<Pair<String, Any?>>("listName" to listName, "listItemPosition" to (position ?: -1))

    /**
     * Passes no arguments, only the optional extras.
     */
    override fun actionFromDashboardToAboutApp(extras: Extras?) = navigate(Dest.aboutApp, extras = extras)

    override fun actionFromDashboardToAboutBuilding(extras: Extras?) = navigate(Dest.buildingInfo, extras = extras)

    /**
     * A null placeId stays null in the Bundle rather than becoming the string "null", because
     * ?.toString() short-circuits.
     */
    override fun actionFromDashboardToAmenitiesMap(placeId: Long?, listName: String?, position: Int?, extras: Extras?) =
        navigate(Dest.amenitiesMap, bundleOf("placeId" to placeId?.toString(), *listArgs(listName, position)), extras)

    override fun actionFromDashboardToCreateForumItem() = navigate(Dest.createForumItem)

    /**
     * canteenId goes out as canteenItemId; for example, 42 becomes "42".
     */
    override fun actionFromDashboardToCanteenDetail(canteenId: Long, listName: String?, position: Int?, extras: Extras?) =
        navigate(Dest.canteenDetail, bundleOf("canteenItemId" to canteenId.toString(), *listArgs(listName, position)), extras)

    /**
     * buildingId is sent under locationId. position is non-null here, so listArgs never
     * substitutes -1.
     */
    override fun actionFromDashboardToNeighbourDetail(companyId: Long, buildingId: Long, listName: String?, position: Int, extras: Extras?) =
        navigate(
            Dest.neighbourDetail,
            bundleOf("companyId" to companyId.toString(), "locationId" to buildingId.toString(), *listArgs(listName, position)),
            extras
        )

    override fun actionFromDashboardToInviteGuest() = navigate(Dest.inviteGuest)

    override fun actionFromDashboardToProductList() = navigate(Dest.productList)

    override fun actionFromDashboardToDashboardProfile() = navigate(Dest.dashboardMyProfile)

    override fun actionFromDashboardToElevatorList() = navigate(Dest.elevatorList)

    /**
     * The guide id goes under guideItemId.
     */
    override fun actionFromDashboardToGuideDetail(guideId: Long, listName: String?, position: Int, extras: Extras?) =
        navigate(Dest.guideDetail, bundleOf("guideItemId" to guideId.toString(), *listArgs(listName, position)), extras)

    override fun actionFromDashboardToMyProfile(extras: Extras?) = navigate(Dest.myProfile, extras = extras)

    /**
     * Retailers reuse the placeId key that the amenities map uses.
     */
    override fun actionFromDashboardToRetailerDetail(retailerId: Long, listName: String?, position: Int, extras: Extras?) =
        navigate(Dest.retailerDetail, bundleOf("placeId" to retailerId.toString(), *listArgs(listName, position)), extras)

    override fun actionFromDashboardToSignIn() = navigate(Dest.signIn)

    /**
     * Facility reports open the createReport destination.
     */
    override fun actionFromDashboardToFacilityReport() = navigate(Dest.createReport)

    /**
     * Without a type the forum tabs open (the navForum graph); with one, the single list of that type.
     */
    override fun actionFromDashboardToForumList(forumListType: ForumListType?) =
        if (forumListType == null) navigate(R.id.navForum)
        else navigate(Dest.forumList, bundleOf("forumListType" to forumListType.name))

    /**
     * Like the forum tabs, this opens a graph id from this module's R, not a Dest entry.
     */
    override fun actionFromDashboardToEventList() = navigate(R.id.navEvent)

    override fun actionFromDashboardToMyReservations() = navigate(Dest.myReservationList)

    override fun actionFromDashboardToNeighbourLists() = navigate(Dest.neighbourLists)

    override fun actionFromDashboardToMyInvitations() = navigate(Dest.myInvitationList)

    override fun actionFromDashboardToMyParkingReservations() = navigate(Dest.myParkingReservationList)

    override fun actionFromDashboardToGuideList() = navigate(Dest.guideList)

    override fun actionFromDashboardToCanteenList() = navigate(Dest.canteenList)

    /**
     * Both values travel as Strings: the id through toString, the type by enum name. For example,
     * contentBlockId 7 becomes "7".
     */
    override fun actionFromDashboardToContentBlockDetail(dashboardType: DashboardType, contentBlockId: Long) =
        navigate(
            Dest.contentBlockDetail,
            bundleOf("contentBlockId" to contentBlockId.toString(), "dashboardType" to dashboardType.name)
        )
}

/**
 * Hands the navigation to the app-level channel, which the activity runs on its nav controller.
 */
internal fun navigate(destinationId: Int, args: Bundle? = null, extras: Extras? = null) {
    // Every action in this file goes through this one call. Being internal, only this module uses
    // it.
    NavigationChannel.navigate(destinationId, args, extras = extras)
}
