/*
 * Renders the dashboard as a RecyclerView list in which each item pairs a Widget with its content
 * list, and the widget's type enum selects the view holder. getItemViewType turns that type into
 * its ordinal, and onCreateViewHolder turns the ordinal back into the enum constant to choose a
 * layout and holder class. Holders get one shared action listener, one shared RecycledViewPool and
 * the scroll-state map, so nested lists can reuse views and keep their position. The listener, and
 * the header lambda passed at bind time, turn clicks into navigator calls, analytics events or the
 * constructor callbacks.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.net.Uri
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.data.repository.LiveEvent
import com.mitanix.base.device.BaseApp
import com.mitanix.base.ui.view.BaseDiffListAdapter
import com.mitanix.baseapp.analytics.sendAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_forum.domain.entity.ForumListType
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_reservation.domain.entity.Reservation
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.domain.nav.DashboardNavigator
import com.mitanix.feature_dashboard.ui.viewholder.AccessCardWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.AmenitiesEmptyViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.BaseWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ElevatorsWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.GalleryViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.GuideWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.LicensePlateCardWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.LunchMenuWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.MessageWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.NotSignedUserViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.OnboardingWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PendingUserViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PollWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ProfileViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.PublicTransportViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.WidgetRecyclerViewHolder
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * updateTimesEvent has a default but sits among required parameters, so a caller that leaves it
 * out must pass every later argument by name. All the click lambdas are invoked from the listener
 * object below, never directly by holders.
 */
class WidgetAdapter(
    private val viewLifecycleOwner: LifecycleOwner,
    private val widgetScrollStates: Map<String, Parcelable>,
    private val dashboardType: DashboardType,
    private val onCanteenTakeOrPickPhoto: ((Uri) -> Unit) -> Unit,
    private val onShowGalleryCallback: (Image, List<Image>?) -> Unit,
    private val onErrorAppeared: (String) -> Unit,
    private val onNavigateToBuilding: () -> Unit,
    private val updateTimesEvent: LiveEvent<Boolean> = LiveEvent(),
    private val onEmailClicked: (String) -> Unit,
    private val onCallClicked: (String) -> Unit,
    private val onBrowseClicked: (String) -> Unit,
    private val onMyInvitationClicked: (Invitation, String?, Int?, FragmentNavigator.Extras?) -> Unit,
    private val onMyReservationClicked: (Reservation, String?, Int?, FragmentNavigator.Extras?) -> Unit,
    private val onMyParkingReservationClicked: (ParkingReservation, String?, Int?, FragmentNavigator.Extras?) -> Unit,
    private val onGeneratedCardClicked: (accessCardProvider: CardProvider) -> Unit,
    private val onIssueCardClicked: () -> Unit,
    private val onParkingCardClicked: () -> Unit,
    private val onAddLicensePlateClicked: () -> Unit,
) : BaseDiffListAdapter<Pair<Widget, List<WidgetContent>>, BaseWidgetViewHolder<*>>(DiffCallback), KoinComponent {

    /**
     * One pool for all holders that take it, so inner item views from one widget's nested list can
     * be reused by another widget's list instead of being inflated again.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Both dependencies come from Koin lazily on first use, so the adapter can be built before
     * they are touched, but a click fails if Koin has no binding for them.
     */
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val dashboardNavigator: DashboardNavigator by inject()

    /**
     * A single instance is passed to every holder that takes a listener. Each action either calls
     * the navigator, forwards to a constructor lambda, or sends a "ContentEvents" analytics event
     * first and then forwards.
     */
    private val listener: OnWidgetActionClickListener = object : OnWidgetActionClickListener {
        override fun onAboutAppClicked(extras: FragmentNavigator.Extras?) {
            dashboardNavigator.actionFromDashboardToAboutApp(extras)
        }

        // Unlike onAboutAppClicked, this requires non-null extras, so callers must always supply
        // shared-element extras.
        override fun onAboutBuildingClicked(extras: FragmentNavigator.Extras) {
            dashboardNavigator.actionFromDashboardToAboutBuilding(extras)
        }

        // Leads to the same amenities-map destination as onPlaceClicked. Here position may be
        // null, and the interface gives each trailing argument a null default.
        override fun onAboutPlaceClicked(
            placeId: Long,
            listName: String?,
            position: Int?,
            extras: FragmentNavigator.Extras?,
        ) {
            dashboardNavigator.actionFromDashboardToAmenitiesMap(placeId, listName, position, extras)
        }

        override fun onAddForumItemClicked() {
            dashboardNavigator.actionFromDashboardToCreateForumItem()
        }

        // The this@WidgetAdapter qualifier is required because an unqualified call inside this
        // object resolves to the object's own override and would recurse forever. The same holds
        // for every forwarding method below.
        override fun onAddLicensePlateClicked() {
            this@WidgetAdapter.onAddLicensePlateClicked()
        }

        override fun onCanteenClicked(
            canteenId: Long,
            listName: String?,
            position: Int,
            extras: FragmentNavigator.Extras?,
        ) {
            dashboardNavigator.actionFromDashboardToCanteenDetail(canteenId, listName, position, extras)
        }

        override fun onCanteenTakeOrPickPhoto(takenPhotoUriCallback: (Uri) -> Unit) {
            this@WidgetAdapter.onCanteenTakeOrPickPhoto(takenPhotoUriCallback)
        }

        override fun onCompanyItemClicked(
            companyId: Long,
            listName: String?,
            position: Int,
            extras: FragmentNavigator.Extras?,
        ) {
            // signedUserBuildingId is read when the click happens, not when the listener is
            // created, so it uses whatever value was assigned last. It stays 0 until that
            // assignment.
            dashboardNavigator.actionFromDashboardToNeighbourDetail(companyId, signedUserBuildingId, listName, position, extras)
        }

        override fun onContactCallClicked(phone: String) {
            // The event is logged before the callback, so it is recorded even if the callback
            // fails.
            firebaseAnalytics.sendAnalytics("ContentEvents", bundleOf("action" to "CallTap"))
            this@WidgetAdapter.onCallClicked(phone)
        }

        override fun onContactEmailClicked(email: String) {
            firebaseAnalytics.sendAnalytics("ContentEvents", bundleOf("action" to "EmailTap"))
            this@WidgetAdapter.onEmailClicked(email)
        }

        override fun onCreateInvitationClicked() {
            dashboardNavigator.actionFromDashboardToInviteGuest()
        }

        override fun onCreateReservationClicked() {
            dashboardNavigator.actionFromDashboardToProductList()
        }

        override fun onDashboardProfileClicked() {
            dashboardNavigator.actionFromDashboardToDashboardProfile()
        }

        override fun onDownloadFileClicked(documentUrl: String) {
            firebaseAnalytics.sendAnalytics("ContentEvents", bundleOf("action" to "OpenDocument"))
            this@WidgetAdapter.onBrowseClicked(documentUrl)
        }

        // Shows a short toast with the floor name using the application context. Nothing is
        // navigated or sent.
        override fun onElevatorClicked(elevatorFloor: ElevatorFloor) {
            Toast.makeText(BaseApp.instance, "Elevator is going to ${elevatorFloor.name}", Toast.LENGTH_SHORT).show()
        }

        override fun onElevatorWidgetClicked() {
            dashboardNavigator.actionFromDashboardToElevatorList()
        }

        override fun onErrorAppeared(errorMessage: String) {
            this@WidgetAdapter.onErrorAppeared(errorMessage)
        }

        override fun onGeneratedCardClicked(accessCardProvider: CardProvider) {
            this@WidgetAdapter.onGeneratedCardClicked(accessCardProvider)
        }

        override fun onGuideItemClicked(guideId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
            dashboardNavigator.actionFromDashboardToGuideDetail(guideId, listName, position, extras)
        }

        override fun onIssueCardClicked() {
            this@WidgetAdapter.onIssueCardClicked()
        }

        override fun onMyInvitationClicked(invitation: Invitation, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
            this@WidgetAdapter.onMyInvitationClicked(invitation, listName, position, extras)
        }

        override fun onMyParkingReservationClicked(
            parkingReservation: ParkingReservation,
            listName: String?,
            position: Int,
            extras: FragmentNavigator.Extras?,
        ) {
            this@WidgetAdapter.onMyParkingReservationClicked(parkingReservation, listName, position, extras)
        }

        override fun onMyProfileClicked(extras: FragmentNavigator.Extras) {
            firebaseAnalytics.sendAnalytics(
                "ContentEvents",
                bundleOf("action" to "OpenProfile", "context" to "profile"),
            )
            dashboardNavigator.actionFromDashboardToMyProfile(extras)
        }

        override fun onMyReservationClicked(reservation: Reservation, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
            this@WidgetAdapter.onMyReservationClicked(reservation, listName, position, extras)
        }

        override fun onParkingCardClicked() {
            this@WidgetAdapter.onParkingCardClicked()
        }

        override fun onPlaceClicked(placeId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
            dashboardNavigator.actionFromDashboardToAmenitiesMap(placeId, listName, position, extras)
        }

        override fun onRetailerClicked(retailerId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?) {
            dashboardNavigator.actionFromDashboardToRetailerDetail(retailerId, listName, position, extras)
        }

        override fun onSendFeedbackClicked() {
            firebaseAnalytics.sendAnalytics("ContentEvents", bundleOf("action" to "FeedbackTap"))
            // The feedback address comes from string resources and goes through the same email
            // callback that contact emails use, with its own analytics action.
            this@WidgetAdapter.onEmailClicked(BaseApp.instance.getString(R.string.about_app_feedback_mail))
        }

        override fun onShowGallery(selectedImage: Image, images: List<Image>?) {
            this@WidgetAdapter.onShowGalleryCallback(selectedImage, images)
        }

        override fun onSignInClicked() {
            dashboardNavigator.actionFromDashboardToSignIn()
        }

        override fun onWhatNowClicked(whatNow: WhatNow) {
            // The when expression has no else branch, so it covers every WhatNow constant. Adding
            // a constant forces a new branch here. Each branch logs its action name before it
            // navigates.
            when (whatNow) {
                WhatNow.INVITE -> {
                    sendContentEvent("InviteInitiate")
                    dashboardNavigator.actionFromDashboardToInviteGuest()
                }

                WhatNow.FACILITY_REPORT -> {
                    sendContentEvent("ReportInitiate")
                    dashboardNavigator.actionFromDashboardToFacilityReport()
                }

                WhatNow.NAVIGATION -> {
                    sendContentEvent("NavigationTap")
                    // Navigation to the building goes through the constructor callback rather than
                    // the navigator.
                    onNavigateToBuilding()
                }
            }
        }
    }

    /**
     * Passed to every holder at bind time for header taps. linkedObjectId is used only by
     * LUNCHMENU and CONTENT_BLOCK, where null falls back to 0, for example a null id opens canteen
     * detail 0. Several types share a destination: INVITATIONS and MY_INVITATIONS both open my
     * invitations.
     */
    private val headerClickListener: (WidgetTypeJson, Long?) -> Unit = { widgetTypeJson, linkedObjectId ->
        when (widgetTypeJson) {
            WidgetTypeJson.COMMUNITY -> dashboardNavigator.actionFromDashboardToForumList()
            WidgetTypeJson.LUNCHMENU -> dashboardNavigator.actionFromDashboardToCanteenDetail(linkedObjectId ?: 0)
            WidgetTypeJson.EVENTS -> dashboardNavigator.actionFromDashboardToEventList()
            WidgetTypeJson.RESERVATIONS_ACTIVE -> dashboardNavigator.actionFromDashboardToMyReservations()
            WidgetTypeJson.RESERVATION_PRODUCTS -> dashboardNavigator.actionFromDashboardToProductList()
            WidgetTypeJson.COMPANIES -> dashboardNavigator.actionFromDashboardToNeighbourLists()
            WidgetTypeJson.INVITATIONS -> dashboardNavigator.actionFromDashboardToMyInvitations()
            WidgetTypeJson.MY_INVITATIONS -> dashboardNavigator.actionFromDashboardToMyInvitations()
            WidgetTypeJson.MY_RESERVATIONS -> dashboardNavigator.actionFromDashboardToMyReservations()
            WidgetTypeJson.PARKING_USER_RESERVATIONS -> dashboardNavigator.actionFromDashboardToMyParkingReservations()
            WidgetTypeJson.NEWS -> dashboardNavigator.actionFromDashboardToForumList(ForumListType.NEWS)
            WidgetTypeJson.FORUM -> dashboardNavigator.actionFromDashboardToForumList(ForumListType.POST)
            WidgetTypeJson.MARKET -> dashboardNavigator.actionFromDashboardToForumList(ForumListType.MARKET)
            WidgetTypeJson.SPECIAL_OFFERS -> dashboardNavigator.actionFromDashboardToForumList(ForumListType.SPECIAL_OFFER)
            WidgetTypeJson.ONBOARDING -> dashboardNavigator.actionFromDashboardToGuideList()
            WidgetTypeJson.ABOUT_GUIDES -> dashboardNavigator.actionFromDashboardToGuideList()
            WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> dashboardNavigator.actionFromDashboardToAmenitiesMap()
            WidgetTypeJson.RESTAURANTS -> dashboardNavigator.actionFromDashboardToCanteenList()
            WidgetTypeJson.AMENITIES_EMPTY -> onNavigateToBuilding()
            WidgetTypeJson.CONTENT_BLOCK -> dashboardNavigator.actionFromDashboardToContentBlockDetail(
                dashboardType,
                linkedObjectId ?: 0,
            )

            else -> { /* do nothing */ }
        }
    }

    /**
     * The ordinal of the widget's type enum is the view type, which onCreateViewHolder decodes
     * with values()[viewType]. Both sides must index the same enum, so changing how this is
     * computed means changing that lookup too.
     */
    override fun getItemViewType(position: Int) = getItem(position).first.name.ordinal

    override fun onBindViewHolder(holder: BaseWidgetViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        // Every holder gets the same header lambda. Any use of it, and any use of the content
        // list, is up to the holder.
        holder.bind(item.first, item.second, headerClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseWidgetViewHolder<*> {
        // Reverses getItemViewType. For example, an item whose type is POLLS has ordinal k,
        // values()[k] is POLLS, and a PollWidgetViewHolder is created.
        val widgetTypeJson = WidgetTypeJson.values()[viewType]
        return when (widgetTypeJson) {
            WidgetTypeJson.LUNCHMENU -> LunchMenuWidgetViewHolder(
                parent.inflateLayout(R.layout.item_lunch_menu_pager),
                listener,
                recycledViewPool,
                widgetScrollStates,
            )

            WidgetTypeJson.POLLS -> PollWidgetViewHolder(
                parent.inflateLayout(R.layout.item_poll_pager),
                listener,
                recycledViewPool,
                widgetScrollStates,
            )

            // Only this holder gets the view lifecycle owner, so it can observe data tied to the
            // fragment's view. It also gets dashboardType.
            WidgetTypeJson.ACCESS -> AccessCardWidgetViewHolder(
                parent.inflateLayout(R.layout.item_widget_access),
                viewLifecycleOwner,
                listener,
                widgetScrollStates,
                dashboardType,
            )

            WidgetTypeJson.LICENSE_PLATE -> LicensePlateCardWidgetViewHolder(
                parent.inflateLayout(R.layout.item_widget_license_plate),
                listener,
            )

            // Gets updateTimesEvent instead of the listener. If the caller used the default, the
            // event is a fresh LiveEvent that this adapter itself never posts to.
            WidgetTypeJson.TRANSPORTS -> PublicTransportViewHolder(
                parent.inflateLayout(R.layout.item_widget_public_transport),
                updateTimesEvent,
            )

            // ONBOARDING and ABOUT_GUIDES inflate the same pager layout but use different holder
            // classes.
            WidgetTypeJson.ONBOARDING -> OnboardingWidgetViewHolder(
                parent.inflateLayout(R.layout.item_guide_pager),
                listener,
                recycledViewPool,
                widgetScrollStates,
            )

            WidgetTypeJson.ABOUT_GUIDES -> GuideWidgetViewHolder(
                parent.inflateLayout(R.layout.item_guide_pager),
                listener,
                recycledViewPool,
                widgetScrollStates,
            )

            WidgetTypeJson.ELEVATORS -> ElevatorsWidgetViewHolder(
                parent.inflateLayout(R.layout.item_elevators),
                listener,
                recycledViewPool,
            )

            // The gallery holder gets no pool and no scroll state, only the listener, which
            // forwards image taps to onShowGalleryCallback.
            WidgetTypeJson.GALLERY -> GalleryViewHolder(
                parent.inflateLayout(R.layout.about_gallery_list_item_view),
                listener,
            )

            WidgetTypeJson.PROFILE -> ProfileViewHolder(
                parent.inflateLayout(R.layout.item_widget_profile),
                listener,
            )

            WidgetTypeJson.NOT_SIGNED_USER -> NotSignedUserViewHolder(
                parent.inflateLayout(R.layout.item_widget_not_signed_user),
                listener,
            )

            // These three holders get neither the listener nor any shared state, so their only
            // clickable part is the header lambda given in bind.
            WidgetTypeJson.PENDING_USER -> PendingUserViewHolder(parent.inflateLayout(R.layout.item_widget_pending_user))

            WidgetTypeJson.AMENITIES_EMPTY -> AmenitiesEmptyViewHolder(parent.inflateLayout(R.layout.item_widget_amenities_empty))

            WidgetTypeJson.MESSAGE -> MessageWidgetViewHolder(parent.inflateLayout(R.layout.item_message))

            // CONTENT_BLOCK uses the generic recycler holder with its own layout. Every type not
            // listed above falls to the else branch, which uses the same holder with the default
            // widget layout.
            WidgetTypeJson.CONTENT_BLOCK -> WidgetRecyclerViewHolder(
                parent.inflateLayout(R.layout.item_widget_content_block),
                listener,
                recycledViewPool,
                widgetScrollStates,
                dashboardType,
            )

            else -> WidgetRecyclerViewHolder(
                parent.inflateLayout(R.layout.item_widget),
                listener,
                recycledViewPool,
                widgetScrollStates,
                dashboardType,
            )
        }
    }

    /**
     * Calls the holder's own recycle hook after the base class handles recycling, each time
     * RecyclerView returns a holder to the pool.
     */
    override fun onViewRecycled(holder: BaseWidgetViewHolder<*>) {
        super.onViewRecycled(holder)

        holder.recycle()
    }

    /**
     * Identity is the widget type alone, so two widgets of the same type in one list count as the
     * same item for DiffUtil.
     */
    object DiffCallback : DiffUtil.ItemCallback<Pair<Widget, List<WidgetContent>>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Widget, List<WidgetContent>>,
            newItem: Pair<Widget, List<WidgetContent>>,
        ): Boolean {
            return oldItem.first.name == newItem.first.name
        }

        /**
         * The ACCESS case means new content for an access widget never triggers a rebind through
         * diffing. For other types, Pair equality compares the Widget with equals and the content
         * lists element by element.
         */
        override fun areContentsTheSame(
            oldItem: Pair<Widget, List<WidgetContent>>,
            newItem: Pair<Widget, List<WidgetContent>>,
        ): Boolean {
            // access widgets are always reported as unchanged
            return if (oldItem.first.name == WidgetTypeJson.ACCESS && newItem.first.name == WidgetTypeJson.ACCESS) {
                true
            } else oldItem == newItem
        }
    }

    // inflates the layout into this parent without attaching it
    private fun ViewGroup.inflateLayout(@LayoutRes layoutRes: Int) =
        LayoutInflater.from(context).inflate(layoutRes, this, false)

    /**
     * Public and mutable so the host can set the signed-in user's building before neighbour
     * clicks. onCompanyItemClicked reads it on every tap.
     */
    var signedUserBuildingId = 0L

    /**
     * Part of the base adapter's contract. Nothing in this class assigns or reads it.
     */
    override var onCommonItemClickListener: View.OnClickListener? = null

    /**
     * Used only by the what-now branches. It logs the same "ContentEvents" name with a custom
     * action, as the inline analytics calls above do.
     */
    private fun sendContentEvent(actionName: String) {
        firebaseAnalytics.sendAnalytics("ContentEvents", bundleOf("action" to actionName))
    }

    /**
     * The contract that holders call back into. Its only implementation here is the listener
     * object above.
     */
    interface OnWidgetActionClickListener {

        fun onMyReservationClicked(reservation: Reservation, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onMyInvitationClicked(invitation: Invitation, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onMyParkingReservationClicked(parkingReservation: ParkingReservation, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onCreateReservationClicked()
        fun onCreateInvitationClicked()
        fun onMyProfileClicked(extras: FragmentNavigator.Extras)
        fun onDashboardProfileClicked()
        fun onShowGallery(selectedImage: Image, images: List<Image>?)
        /**
         * The null default is declared here. Kotlin overrides cannot redeclare defaults, so
         * callers through the interface get null even when they use the implementation.
         */
        fun onAboutAppClicked(extras: FragmentNavigator.Extras? = null)
        fun onAboutBuildingClicked(extras: FragmentNavigator.Extras)
        fun onAboutPlaceClicked(
            placeId: Long,
            listName: String? = null,
            position: Int? = null,
            extras: FragmentNavigator.Extras? = null,
        )

        fun onPlaceClicked(placeId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onSendFeedbackClicked()
        fun onSignInClicked()
        fun onElevatorWidgetClicked()
        fun onElevatorClicked(elevatorFloor: ElevatorFloor)
        fun onGeneratedCardClicked(accessCardProvider: CardProvider)
        fun onIssueCardClicked()
        fun onParkingCardClicked()
        fun onAddLicensePlateClicked()
        fun onDownloadFileClicked(documentUrl: String)
        fun onContactCallClicked(phone: String)
        fun onContactEmailClicked(email: String)
        fun onCanteenClicked(canteenId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onCanteenTakeOrPickPhoto(takenPhotoUriCallback: (Uri) -> Unit)
        fun onAddForumItemClicked()
        fun onCompanyItemClicked(companyId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onGuideItemClicked(guideId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onRetailerClicked(retailerId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
        fun onWhatNowClicked(whatNow: WhatNow)
        fun onErrorAppeared(errorMessage: String)
    }
}
