/*
 * Holds the state of one dashboard tab. It loads the widget list for dashboardType from
 * DashboardApi and publishes it in widgetData, with the loading flags next to it. A load runs at
 * construction, and again whenever the signed-in user changes while dashboardItem is observed.
 * Tapping an item sets selectedItem, which opens the bottom sheet. Each sheet action either opens
 * a screen through openSelected or sends a change through changeOnServer, which closes the sheet
 * and reloads. An access card dialog may have to wait for a location permission answer;
 * pendingCardProvider carries the card from navigateToAccessCardDialog to permissionGranted.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import android.Manifest
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.data.repository.LiveEvent
import com.mitanix.base.device.BaseApp
import com.mitanix.base.ui.extension.checkPermission
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_reservation.domain.entity.Reservation
import com.mitanix.feature_dashboard.data.api.DashboardApi
import com.mitanix.feature_dashboard.data.api.onResult
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.mapper.WidgetMapper
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.domain.nav.navigate
import com.mitanix.swp.ui.nav.Dest
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.koin.core.component.inject
import retrofit2.Call

/**
 * One dashboard tab: the widgets the server lists for dashboardType, the item whose bottom sheet is
 * open, and the actions of that sheet.
 */
class MainboardViewModel(
    override val arguments: Bundle?,
) : BaseFragmentViewModel() {

    /**
     * Koin's inject is lazy, so each service is resolved on first use; for the API that is the
     * first load in init.
     */
    private val dashboardApi: DashboardApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val accessMessageRepository: AccessMessageRepository by inject()

    /**
     * The graph gives each tab its own default; a missing or unknown value is Home.
     */
    val dashboardType: DashboardType = DashboardType.values()
        .firstOrNull { it.name == arguments?.getString("dashboardType") } ?: DashboardType.HOME

    /**
     * Pager pages by widget type, kept while the fragment's view is rebuilt.
     */
    val widgetScrollStates = HashMap<String, Parcelable>()

    /**
     * Read-only here: the repository owns the value and this view model never writes it.
     */
    val user: LiveData<User> = signedInUserRepository.entity
    /**
     * Null until the first load answers, and only ever set to a map after that; refreshDashboard
     * relies on this to decide whether to show the skeleton and whether a failure yields an empty
     * map.
     */
    val widgetData = MutableLiveData<Map<Widget, List<WidgetContent>>>()
    /**
     * Null only until init starts the first request, then true while a request runs and false once
     * it answers.
     */
    val fetchingWidgetData = MutableLiveData<Boolean?>()
    val skeletonStateVisible = MutableLiveData(false)
    /**
     * Driven by the selectedItem setter, so write selectedItem rather than this.
     */
    val bottomSheetVisible = MutableLiveData(false)

    val openLicensePlateEvent = LiveEvent<Unit>()
    val openLocationPermissionEvent = LiveEvent<Unit>()
    /**
     * Fired when the widget request answers 401.
     */
    val redirectToSignInEvent = LiveEvent<Unit>()

    /**
     * Selecting an item opens its bottom sheet.
     */
    var selectedItem: SelectedItemContent? = null
        set(value) {
            // Setting null, as onHideBottomSheet does, hides the sheet.
            field = value
            bottomSheetVisible.value = value != null
        }

    /**
     * Starts as the user known at construction. When dashboardItem is first observed and delivers
     * that same user, the equality check fails and no second load starts on top of the one in
     * init.
     */
    private var shownUser: User? = user.value

    /**
     * While observed, a change of the signed-in user (sign-in, sign-out, a reloaded profile) reloads
     * the widgets.
     */
    val dashboardItem = MediatorLiveData<User?>().apply {
        addSource(user) {
            // Compared with equals, so a reloaded profile whose fields changed counts as a new
            // user and triggers a reload.
            if (it != shownUser) {
                shownUser = it
                refreshDashboard()
            }
            // Passed on even when unchanged, so observers always get the current user.
            value = it
        }
    }

    /**
     * The card whose dialog waits for the location permission answer.
     */
    private var pendingCardProvider: CardProvider? = null

    init {
        // The first load; later loads come from dashboardItem, the server actions and direct
        // calls.
        refreshDashboard()
    }

    /**
     * The skeleton shows only while there is nothing to show yet. A failed load leaves the widgets
     * as they were (an empty dashboard on the first load); a rejected token sends the user to sign-in.
     */
    fun refreshDashboard() {
        // Only a first load shows the skeleton; later reloads keep the current widgets on screen.
        if (widgetData.value == null) skeletonStateVisible.value = true
        fetchingWidgetData.value = true
        // The response may be null, which is handled like a response without a body.
        dashboardApi.getWidgets(dashboardType.name).onResult { response ->
            val widgets = response?.body()
            // Example: a 500 on the first load leaves widgetData null, so the second branch sets
            // an empty map. The same error on a later load matches neither branch, and the old
            // widgets stay.
            when {
                // The mapper gets the user as it is when the answer arrives, not when the request
                // was sent.
                widgets != null -> widgetData.value = WidgetMapper.fromJson(widgets, user.value)
                widgetData.value == null -> widgetData.value = emptyMap()
            }
            // Independent of the branches above: a 401 still leaves widgetData set, to the empty
            // map on a first load, before sign-in is requested.
            if (response?.code() == 401) redirectToSignInEvent.value = Unit
            // Both flags are cleared on every answer, successful or not.
            skeletonStateVisible.value = false
            fetchingWidgetData.value = false
        }
    }

    fun onHideBottomSheet() {
        // Through the setter this also hides the sheet.
        selectedItem = null
    }

    /**
     * Each is null unless the selection is of that kind, so an action meant for another kind does
     * nothing.
     */
    private val selectedInvitation get() = selectedItem as? SelectedItemContent.InvitationSelectedItem
    private val selectedReservation get() = selectedItem as? SelectedItemContent.ReservationSelectedItem
    private val selectedParkingReservation get() = selectedItem as? SelectedItemContent.ParkingReservationSelectedItem

    /**
     * Closes the sheet and opens a screen for the selected item, with its list position and
     * transition.
     */
    private fun openSelected(destinationId: Int, vararg args: Pair<String, Any?>) = selectedItem?.let { item ->
        onHideBottomSheet()
        // item was captured before the sheet closed, so its list name, position and extras survive
        // selectedItem becoming null. A missing position is sent as -1.
        navigate(
            destinationId,
            bundleOf(*args, "listName" to item.listName, "listItemPosition" to (item.position ?: -1)),
            item.extras
        )
    }

    /**
     * Closes the sheet, sends the change and reloads the dashboard, which then shows the new state.
     */
    private fun changeOnServer(call: Call<Unit>?) {
        // The sheet closes even when call is null, that is when nothing of the right kind is
        // selected or the item has no uuid.
        onHideBottomSheet()
        // The reload runs whatever the answer, so a failed change simply shows the server's
        // current state.
        call?.onResult { refreshDashboard() }
    }

    fun onEditInvitationClicked() {
        // The id goes as a string, or as null when the invitation has none.
        selectedInvitation?.let { openSelected(Dest.inviteGuest, "invitationId" to it.invitation.id?.toString()) }
    }

    fun onShowInvitationClicked() {
        selectedInvitation?.let {
            // The same screen as editing, with showOnlyMode added.
            openSelected(Dest.inviteGuest, "invitationId" to it.invitation.id?.toString(), "showOnlyMode" to true)
        }
    }

    /**
     * Without a selected invitation or its uuid, only the sheet closes.
     */
    fun onResendInvitationClicked() =
        changeOnServer(selectedInvitation?.invitation?.uuid?.let { dashboardApi.resendInvitation(it) })

    fun onDeleteInvitationClicked() =
        changeOnServer(selectedInvitation?.invitation?.uuid?.let { dashboardApi.deleteInvitation(it) })

    fun onEditReservationClicked() {
        selectedReservation?.let {
            // Both ids go as strings; the product id goes under the key productReservationItemId.
            openSelected(
                Dest.editReservation,
                "productReservationItemId" to it.reservation.productId?.toString(),
                "reservationId" to it.reservation.id?.toString()
            )
        }
    }

    fun onCancelReservationClicked() =
        changeOnServer(selectedReservation?.reservation?.uuid?.let { dashboardApi.cancelReservation(it) })

    fun onEditParkingReservationClicked() {
        // The whole entity goes into the bundle; bundleOf throws at run time unless its type is
        // one a Bundle can hold.
        selectedParkingReservation?.let { openSelected(Dest.parkingReservation, "parkingReservation" to it.parkingReservation) }
    }

    fun onCancelParkingReservationClicked() =
        changeOnServer(selectedParkingReservation?.parkingReservation?.uuid?.let { dashboardApi.cancelParkingReservation(it) })

    fun onReleaseParkingReservationClicked(forWeek: Boolean) = changeOnServer(
        selectedParkingReservation?.parkingReservation?.uuid?.let {
            // The API gets the release scope as one of these two strings.
            dashboardApi.releaseParkingReservation(it, if (forWeek) "week" else "day")
        }
    )

    /**
     * Where Bluetooth access needs location, the permission is asked for first and the dialog opens
     * once it is answered.
     */
    fun navigateToAccessCardDialog(accessCardProvider: CardProvider) {
        // Stored first, so that permissionGranted can still open the dialog after the permission
        // screen answers.
        pendingCardProvider = accessCardProvider
        // Example: if the permission is required and not held, only the event fires and the card
        // waits. If it is held, or not required, the dialog opens at once.
        if (accessMessageRepository.isBleLocationPermissionRequired() &&
            !checkPermission(BaseApp.instance, Manifest.permission.ACCESS_FINE_LOCATION)
        ) openLocationPermissionEvent.value = Unit
        else openPendingAccessCardDialog()
    }

    fun permissionGranted(permission: String, granted: Boolean) {
        // The answer is published app-wide first. The dialog then opens whether granted is true or
        // false.
        appStateRepository.permissionGranted.value = permission to granted
        openPendingAccessCardDialog()
    }

    private fun openPendingAccessCardDialog() {
        pendingCardProvider?.let { navigate(Dest.accessCardDialog, bundleOf("cardProvider" to it)) }
        // Cleared after use, so a later permission answer with no card waiting opens nothing.
        pendingCardProvider = null
    }

    fun navigateToIssueCardDialog() = navigate(Dest.issueCardDialog)

    /**
     * Opens the plate shown by the licence plate widget; without one, the user is asked to add a plate.
     */
    fun navigateToLicensePlateDialog() {
        // Finds the LICENSE_PLATE widget and takes its first content, which counts only if it is a
        // ListItem.
        val plate = widgetData.value?.entries?.firstOrNull { it.key.name == WidgetTypeJson.LICENSE_PLATE }
            ?.value?.firstOrNull() as? WidgetContent.ListItem
        // A missing widget, empty content or content of another kind all lead to the add-plate
        // prompt.
        if (plate == null) openLicensePlateEvent.value = Unit
        else navigate(Dest.licensePlateDetailDialog, bundleOf("licensePlateId" to plate.id?.toString()))
    }

    fun navigateToAddLicensePlateDialog() = navigate(Dest.addLicensePlateDialog)

    /**
     * What the bottom sheet is open for: one kind per entity, each with the list name, position
     * and transition extras that openSelected passes on to the next screen.
     */
    sealed class SelectedItemContent {
        abstract val listName: String?
        abstract val position: Int?
        abstract val extras: FragmentNavigator.Extras?

        data class InvitationSelectedItem(
            val invitation: Invitation,
            override val listName: String?,
            override val position: Int?,
            override val extras: FragmentNavigator.Extras?
        ) : SelectedItemContent()

        data class ReservationSelectedItem(
            val reservation: Reservation,
            override val listName: String?,
            override val position: Int?,
            override val extras: FragmentNavigator.Extras?
        ) : SelectedItemContent()

        data class ParkingReservationSelectedItem(
            val parkingReservation: ParkingReservation,
            override val listName: String?,
            override val position: Int?,
            override val extras: FragmentNavigator.Extras?
        ) : SelectedItemContent()
    }
}
