/*
 * The contract for everything the dashboard can open: one method per destination. Methods take
 * ids, a list name and position, or shared-element extras where the target needs them.
 * DashboardNavigatorImpl fulfils it through the app's navigation channel.
 */
package com.mitanix.feature_dashboard.domain.nav

import androidx.navigation.fragment.FragmentNavigator.Extras
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_forum.domain.entity.ForumListType

interface DashboardNavigator {
    fun actionFromDashboardToAboutApp(extras: Extras?)
    fun actionFromDashboardToAboutBuilding(extras: Extras?)
    /**
     * Every parameter defaults to null, so a plain call opens the map with no selected place.
     */
    fun actionFromDashboardToAmenitiesMap(placeId: Long? = null, listName: String? = null, position: Int? = null, extras: Extras? = null)
    fun actionFromDashboardToCreateForumItem()
    /**
     * position is nullable here, unlike the guide, retailer and neighbour variants; the
     * implementation sends -1 for null.
     */
    fun actionFromDashboardToCanteenDetail(canteenId: Long, listName: String? = null, position: Int? = null, extras: Extras? = null)
    /**
     * buildingId travels under the locationId argument.
     */
    fun actionFromDashboardToNeighbourDetail(companyId: Long, buildingId: Long, listName: String?, position: Int, extras: Extras?)
    fun actionFromDashboardToInviteGuest()
    fun actionFromDashboardToProductList()
    fun actionFromDashboardToDashboardProfile()
    fun actionFromDashboardToElevatorList()
    fun actionFromDashboardToGuideDetail(guideId: Long, listName: String?, position: Int, extras: Extras?)
    fun actionFromDashboardToMyProfile(extras: Extras?)
    fun actionFromDashboardToRetailerDetail(retailerId: Long, listName: String?, position: Int, extras: Extras?)
    fun actionFromDashboardToSignIn()
    fun actionFromDashboardToFacilityReport()
    /**
     * Null opens the forum tabs; a type opens just that list.
     */
    fun actionFromDashboardToForumList(forumListType: ForumListType? = null)
    fun actionFromDashboardToEventList()
    fun actionFromDashboardToMyReservations()
    fun actionFromDashboardToNeighbourLists()
    fun actionFromDashboardToMyInvitations()
    fun actionFromDashboardToMyParkingReservations()
    fun actionFromDashboardToGuideList()
    fun actionFromDashboardToCanteenList()
    /**
     * dashboardType is sent by its enum name.
     */
    fun actionFromDashboardToContentBlockDetail(dashboardType: DashboardType, contentBlockId: Long)
}
