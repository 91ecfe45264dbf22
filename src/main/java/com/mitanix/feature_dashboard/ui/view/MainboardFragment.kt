/*
 * Hosts the dashboard screen: a swipe-to-refresh list of widgets fed by MainboardViewModel, with a
 * skeleton placeholder while data loads. The view model's LiveData drives the screen: widget maps
 * replace the skeleton and go to WidgetAdapter, a fetch flag drives the refresh spinner, and a
 * visibility flag opens or closes an action sheet. Each sheet is built from the item the adapter
 * last stored in viewModel.selectedItem. A main-thread handler ticks visibleEvent once a second
 * while the fragment is resumed. Location permission requests chain foreground then background
 * access, and each result is reported back to the view model.
 */
package com.mitanix.feature_dashboard.ui.view

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView

import com.ethanhua.skeleton.Skeleton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.base.data.repository.LiveEvent
import com.mitanix.base.device.extension.isMultiDayPass
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.extension.checkPermission
import com.mitanix.base.ui.extension.setVisible
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.base.ui.view.BaseActivity
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.setupRefresh
import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.baseapp.ui.view.view.NO_ANIMATION
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createBottomSheetDialog
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.databinding.MainboardFragmentBinding
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel

import org.jetbrains.anko.dimen
import org.jetbrains.anko.find

/**
 * Item taps become view-model state, and LiveData changes become sheets, dialogs and list updates.
 */
class MainboardFragment: BaseSwpToolbarFragment<MainboardFragmentBinding, MainboardViewModel>(
    MainboardViewModel::class,
    R.layout.mainboard_fragment
) {

    /**
     * Tracks whether the current skeleton was already hidden, so repeated widget emissions call
     * hide() only once per show.
     */
    private var skeletonDismissed = false


    /**
     * Null means this screen reports no analytics name of its own.
     */
    override val analyticsScreenName: String? = null

    override val showBackButton: Boolean = false

    /**
     * Lazy, so the view model is read only when the toolbar title is first needed.
     */
    override val toolbarTitleResId: Int? by lazy { viewModel.dashboardType.slgTitleRes }

    /**
     * Defaults to true when there are no arguments or the "showToolbar" key is absent.
     */
    override val showToolbar: Boolean by lazy { arguments?.getBoolean("showToolbar", true) ?: true }

    /**
     * Shared with the adapter: onResume sets true once, then updateTimerTask posts false every
     * second.
     */
    private val visibleEvent = LiveEvent<Boolean>()
    /**
     * Created once per fragment instance, so it outlives each view; onDestroyView detaches it
     * rather than discarding it. The selection callbacks only store a SelectedItemContent in
     * viewModel.selectedItem, which the bottomSheetVisible observer reads later. The empty lambdas
     * are no-op handlers.
     */
    private val widgetAdapter by lazy {
        WidgetAdapter(
            viewLifecycleOwner,
            viewModel.widgetScrollStates,
            viewModel.dashboardType,
            { scrollToTop() },
            ::displayImageDialog,
            { },
            { },
            visibleEvent,
            { },
            { },
            { },
            { invitation, dimensions, state, animationMetadata ->
                viewModel.selectedItem = MainboardViewModel.SelectedItemContent.InvitationSelectedItem(
                    invitation,
                    dimensions,
                    state,
                    animationMetadata
                )
            },
            { reservation, dimensions, state, animationMetadata ->
                viewModel.selectedItem =
                    MainboardViewModel.SelectedItemContent.ReservationSelectedItem(
                        reservation,
                        dimensions,
                        state,
                        animationMetadata
                    )
            },
            { parkingReservation, dimensions, state, animationMetadata ->
                viewModel.selectedItem =
                    MainboardViewModel.SelectedItemContent.ParkingReservationSelectedItem(
                        parkingReservation,
                        dimensions,
                        state,
                        animationMetadata
                    )
            },
            { accessCardProvider -> viewModel.navigateToAccessCardDialog(accessCardProvider) },
            { viewModel.navigateToIssueCardDialog() },
            { viewModel.navigateToLicensePlateDialog() },
            { viewModel.navigateToAddLicensePlateDialog() }


        )
    }

    /**
     * Runs the list's layout animation on a full data change, but only when the fetch flag is
     * exactly false; true or a null value skips the animation.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            if (viewModel.fetchingWidgetData.value == false)
                binding.recyclerViewDashboard.startLayoutAnimation()
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is created. Fine location is reported as granted if any requested permission was
     * granted, so coarse granted with fine denied still reports true.
     */
    private val multiplePermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            viewModel.permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, permissions.containsValue(true))
            // Background location is a separate request from Q onward, and it is asked only once
            // some foreground location permission is held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!checkPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) && !checkPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                ) return@registerForActivityResult
                backgroundLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }

    /**
     * Only launched behind a Q version check; declaring it after the launcher that refers to it
     * works because that callback runs long after construction.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private val backgroundLocationLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            viewModel.permissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION, isGranted)
        }



    /**
     * Created on first use for each view, as it is bound to that view's list; onDestroyView drops
     * it. If hideSkeleton runs first, this still calls show() once before hiding. Because the
     * skeleton is bound with widgetAdapter, hiding it gives the list that adapter back.
     */
    private val newSkeletonView = {
        Skeleton.bind(binding.recyclerViewDashboard)
            .adapter(widgetAdapter)
            .load(R.layout.dashboard_widget_item_skeleton)
            .color(R.color.color_skeleton)
            .count(3)
            .show()
    }
    /**
     * A var so onDestroyView can swap in a fresh lazy, and the next view then binds its own
     * RecyclerView instead of the destroyed one.
     */
    private var skeletonViewLazy = lazy(newSkeletonView)
    /**
     * Reading this forces creation, and creation already calls show().
     */
    private val skeletonView get() = skeletonViewLazy.value

    /**
     * True until the first onResume. The fragment instance keeps it false when its view is later
     * recreated, so only recreated views postpone the enter transition.
     */
    private var resumePending = true

    /**
     * Overrides nothing, so it never intercepts touches.
     */
    private val itemTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {}

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every 1000 ms until onPause removes it. Without that removal the loop
     * would keep running and posting to visibleEvent after the screen leaves.
     */
    private val updateTimerTask = object : Runnable {
        override fun run() {
            visibleEvent.postValue(false)
            handler.postDelayed(this, 1_000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Only a recreated view (resumePending already false) postpones its transition, and the
        // pre-draw listener below resumes it once the list is ready to draw.
        if (!resumePending) {
            postponeEnterTransition()
        }

        val recyclerViewDashboard = binding.recyclerViewDashboard
        // Slows item move animations to 1200 ms when the list has an item animator.
        recyclerViewDashboard.itemAnimator?.let { it.moveDuration = 1200L }
        recyclerViewDashboard.addOnItemTouchListener(itemTouchListener)
        // The observer is registered before the adapter is attached; onDestroyView unregisters it
        // because the adapter outlives this view.
        widgetAdapter.registerAdapterDataObserver(dataObserver)
        recyclerViewDashboard.adapter = widgetAdapter

        if (!resumePending) {
            OneShotPreDrawListener.add(recyclerViewDashboard) {
                startPostponedEnterTransition()
            }
        }


        // Amenities and About dashboards drop the list's padding unless the build is in the
        // SlGreen app family.
        if (listOf(DashboardType.AMENITIES, DashboardType.ABOUT).contains(viewModel.dashboardType) && !BuildingConfig.isSlGreenAppFamily())
            recyclerViewDashboard.setPadding(0, 0, 0, 0)


        binding.swipeRefreshLayout.setupRefresh { viewModel.refreshDashboard() }


        // The cast assumes the collapsing toolbar's parent is an AppBarLayout; any other parent
        // would throw here.
        view.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).apply {
            layoutParams = (layoutParams as AppBarLayout.LayoutParams).apply {
                height = requireActivity().dimen(R.dimen.dimen_92)
            }
        }

        observeDashboardData()
    }


    /**
     * Stops the one-second tick while the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateTimerTask)
    }

    override fun onResume() {
        super.onResume()
        resumePending = false
        // Set synchronously so the adapter sees true before the first tick posts false.
        visibleEvent.value = true
        handler.post(updateTimerTask)
    }

    override fun onDestroyView() {
        // Runs before super so binding is still available to clear the adapter and reset the
        // skeleton.
        widgetAdapter.unregisterAdapterDataObserver(dataObserver)
        binding.recyclerViewDashboard.adapter = null
        skeletonViewLazy = lazy(newSkeletonView)
        super.onDestroyView()
    }

    private fun observeDashboardData() {
        // The observer has an empty body, but it keeps dashboardItem observed while this view is
        // active.
        viewModel.dashboardItem.observe(viewLifecycleOwner) { }
        viewModel.widgetData.observe(viewLifecycleOwner, ::onWidgetDataChanged)
        // A null fetch value leaves the spinner as it is.
        viewModel.fetchingWidgetData.observe(viewLifecycleOwner) { isFetching ->
            isFetching?.let {
                binding.swipeRefreshLayout.isRefreshing = isFetching
            }
        }
        // Only true acts here; the skeleton is hidden when widget data arrives, not when this flag
        // turns false.
        viewModel.skeletonStateVisible.observe(viewLifecycleOwner) { visible ->
            if (visible) showSkeleton()
        }
        viewModel.bottomSheetVisible.observe(viewLifecycleOwner) { open ->
            if (open) {
                // selectedItem is a mutable property of another class, so it cannot be smart-cast,
                // and each branch casts it again explicitly. A null selection, or a parking type
                // other than the two handled ones, yields null: no sheet is shown and the stored
                // reference is cleared.
                val createdBottomSheetDialog = when (viewModel.selectedItem) {
                    is MainboardViewModel.SelectedItemContent.InvitationSelectedItem -> {
                        createBottomSheet(R.layout.layout_bottom_sheet_invitation).apply {
                            find<View>(R.id.txtEditInvitation).apply {
                                setOnClickListener { viewModel.onEditInvitationClicked() }
                            }
                            find<View>(R.id.txtResendInvitation).apply {
                                setOnClickListener { viewModel.onResendInvitationClicked() }
                            }
                            find<View>(R.id.txtShowInvitation).apply {
                                setOnClickListener { viewModel.onShowInvitationClicked() }
                            }
                            find<View>(R.id.txtDeleteInvitation).apply {
                                setOnClickListener {
                                    // Delete and cancel actions go through a confirmation dialog
                                    // first; the view model is called only if the user confirms.
                                    showDeleteConfirmationDialog(
                                        R.string.invitation_label_confirmDeleteReservation,
                                        viewModel::onDeleteInvitationClicked
                                    )
                                }
                            }
                            bindInvitationSheet(
                                (viewModel.selectedItem as MainboardViewModel.SelectedItemContent.InvitationSelectedItem).invitation
                            )
                        }
                    }
                    is MainboardViewModel.SelectedItemContent.ReservationSelectedItem -> {
                        createBottomSheet(R.layout.layout_bottom_sheet_reservation).apply {
                            find<View>(R.id.txtEditReservation).setOnClickListener {
                                viewModel.onEditReservationClicked()
                            }
                            find<View>(R.id.txtCancelReservation).setOnClickListener {
                                showDeleteConfirmationDialog(
                                    R.string.reservation_label_confirmDelete,
                                    viewModel::onCancelReservationClicked
                                )
                            }
                        }
                    }
                    is MainboardViewModel.SelectedItemContent.ParkingReservationSelectedItem -> {
                        when ((viewModel.selectedItem as MainboardViewModel.SelectedItemContent.ParkingReservationSelectedItem).parkingReservation.reservationType) {
                            ParkingReservationType.EMPLOYEE_SHORT_TERM -> createBottomSheet(
                                R.layout.layout_bottom_sheet_parking_reservation
                            ).apply {
                                find<View>(R.id.txtEditParkingReservation).setOnClickListener {
                                    viewModel.onEditParkingReservationClicked()
                                }
                                find<View>(R.id.txtCancelParkingReservation).setOnClickListener {
                                    showDeleteConfirmationDialog(
                                        R.string.parking_reservation_label_confirmDelete,
                                        viewModel::onCancelParkingReservationClicked
                                    )
                                }
                                bindParkingReservationSheet(
                                    (viewModel.selectedItem as MainboardViewModel.SelectedItemContent.ParkingReservationSelectedItem).parkingReservation
                                )
                            }

                            // Long-term parking gets a release sheet with day and week actions
                            // instead of edit and cancel.
                            ParkingReservationType.EMPLOYEE_LONG_TERM -> createBottomSheet(
                                R.layout.layout_bottom_sheet_parking_release
                            ).apply {
                                find<View>(R.id.txtReleaseParkingReservationForDay).setOnClickListener {
                                    showReleaseForDayDialog()
                                }
                                find<View>(R.id.txtReleaseParkingReservationForWeek).setOnClickListener {
                                    showReleaseForWeekDialog()
                                }
                                bindParkingReleaseSheet(
                                    (viewModel.selectedItem as MainboardViewModel.SelectedItemContent.ParkingReservationSelectedItem).parkingReservation
                                )
                            }

                            else -> null
                        }
                    }
                    else -> null
                }
                if (createdBottomSheetDialog != null) {
                    createdBottomSheetDialog.show()
                }
                // Kept so the closing branch can dismiss this exact sheet.
                bottomSheetDialog = createdBottomSheetDialog
            } else {
                bottomSheetDialog?.dismiss()
                bottomSheetDialog = null
            }
        }
        viewModel.openLicensePlateEvent.observe(viewLifecycleOwner, this::onAddLicensePlateRequested)
        viewModel.openLocationPermissionEvent.observe(viewLifecycleOwner, this::onLocationPermissionRequested)
        viewModel.redirectToSignInEvent.observe(viewLifecycleOwner, this::onRedirectToSignIn)
    }

    private fun onWidgetDataChanged(widgetData: Map<Widget, List<WidgetContent>>) {
        // Hiding first gives the list its real adapter back before the new widgets are submitted.
        hideSkeleton()
        submitWidgets(widgetData)
    }

    private fun showSkeleton() {
        // Resetting the flag lets the next widget emission hide this skeleton again.
        skeletonDismissed = false
        skeletonView.show()
    }

    private fun hideSkeleton() {
        if (!skeletonDismissed) {
            skeletonView.hide()
            skeletonDismissed = true
        }
    }

    private fun submitWidgets(widgetData: Map<Widget, List<WidgetContent>>) {
        // Falls back to building id 0 when no user is loaded.
        widgetAdapter.signedUserBuildingId = viewModel.user.value?.buildingId ?: 0
        // Scroll to the top when a message widget appears that was not shown before
        if (widgetAdapter.currentList.firstOrNull { it.first.name == WidgetTypeJson.MESSAGE } == null &&
            widgetData.toList().firstOrNull { it.first.name == WidgetTypeJson.MESSAGE } != null
        ) {
            // Example: current list has no MESSAGE widget and the new map has one, so the list
            // scrolls to the top; if both have one, nothing scrolls. Posting defers the scroll
            // until later on the main thread, after this method returns.
            binding.recyclerViewDashboard.post {
                scrollToTop()
            }
        }
        // The pairs keep the map's iteration order, so that order becomes the widget order.
        widgetAdapter.submitList(
            widgetData.map { it.toPair() }
        )
    }

    private fun scrollToTop() {
        binding.recyclerViewDashboard.smoothScrollToPosition(0)
    }

    private fun displayImageDialog(selectedImage: Image, images: List<Image>?) {
        // The full image list is passed through, possibly null, with the tapped image as the
        // starting selection.
        GalleryDialogFragment.showGalleryDialog(this,
            childFragmentManager,
            selectedImage,
            images
        ) // Display gallery dialog fragment
    }

    private fun createBottomSheet(@LayoutRes layoutResId: Int): BottomSheetDialog {
        // Inflated without a parent because the dialog supplies the container.
        val contentView = layoutInflater.inflate(layoutResId, null)
        return requireActivity().createBottomSheet(contentView).apply {
            // Close reports to the view model instead of dismissing directly; the sheet is only
            // dismissed when bottomSheetVisible emits false.
            find<View>(R.id.btnCloseBottomSheet).setOnClickListener {
                viewModel.onHideBottomSheet()
            }
        }
    }

    private fun BottomSheetDialog.bindInvitationSheet(invitation: Invitation) {
        val invitationDateTimeInterval = invitation.dateInterval
        // Edit, resend and delete are enabled only when the interval has an end. A null interval
        // disables them, though they may still be visible.
        val isTimeSet = invitationDateTimeInterval?.end != null
        listOf(R.id.txtEditInvitation, R.id.txtResendInvitation, R.id.txtDeleteInvitation).forEach { id ->
            findViewById<TextView>(id)?.apply {
                isEnabled = isTimeSet
                isClickable = isTimeSet
                isFocusable = isTimeSet
            }
        }
        val guests = invitation.guests
        // Only the first guest's status counts; no guests, or a null status, counts as SCHEDULED.
        val guestState = guests?.firstOrNull()?.status ?: GuestStatusType.SCHEDULED
        findViewById<TextView>(R.id.txtEditInvitation)?.apply {
            // Visible only for a single-day pass (a null interval gives null, which is not false,
            // so it hides), a still-scheduled guest, and an end that is in the future or null.
            // Example: a one-day pass ending tomorrow with a scheduled guest shows Edit; once the
            // guest's status changes, Edit hides.
            setVisibleOrGone(
                invitation.dateInterval?.isMultiDayPass == false &&
                        guestState == GuestStatusType.SCHEDULED && (invitation.dateInterval?.end?.isAfterNow ?: true)
            )
        }
        findViewById<TextView>(R.id.txtResendInvitation)?.apply {
            // Resend and Show are exclusive: a scheduled guest gets Resend, any other status gets
            // Show.
            setVisibleOrGone(guestState == GuestStatusType.SCHEDULED)
        }
        findViewById<TextView>(R.id.txtShowInvitation)?.apply {
            setVisibleOrGone(guestState != GuestStatusType.SCHEDULED)
        }
        findViewById<TextView>(R.id.txtDeleteInvitation)?.apply {
            setVisible()
        }
    }

    private fun BottomSheetDialog.bindParkingReleaseSheet(parkingReservation: ParkingReservation) {
        // Release actions are enabled only once the reservation's start has passed; a reservation
        // starting tomorrow shows both actions disabled.
        val isInThePast = parkingReservation.start.isBeforeNow
        listOf(R.id.txtReleaseParkingReservationForDay, R.id.txtReleaseParkingReservationForWeek).forEach { id ->
            findViewById<TextView>(id)?.apply {
                isEnabled = isInThePast
                isClickable = isInThePast
                isFocusable = isInThePast
            }
        }
    }

    private fun BottomSheetDialog.bindParkingReservationSheet(parkingReservation: ParkingReservation) {
        // Edit and cancel stay enabled unless the guest state is INSIDE or OUT.
        val isEditable = !listOf(
            ParkingReservationGuestState.INSIDE,
            ParkingReservationGuestState.OUT
        ).contains(parkingReservation.guestState)
        listOf(R.id.txtEditParkingReservation, R.id.txtCancelParkingReservation).forEach { id ->
            findViewById<TextView>(id)?.apply {
                isEnabled = isEditable
                isClickable = isEditable
                isFocusable = isEditable
            }
        }
    }

    private fun showDeleteConfirmationDialog(
        @StringRes dialogTitleResId: Int,
        confirmationActionCallback: () -> Unit
    ) {
        // The confirming button runs the given callback; the "no" button's action is empty, so
        // declining only closes the dialog.
        requireActivity().createBottomSheetDialog(
            getString(dialogTitleResId),
            null,
            true,
            R.raw.lottie_delete_anim,
            Triple(
                getString(R.string.global_action_ok),
                R.drawable.ic_delete,
                confirmationActionCallback
            ),
            Triple(
                getString(R.string.global_action_no),
                R.drawable.ic_close
            ) {}
        ).show()
    }

    private fun showReleaseForDayDialog() {
        requireActivity().createBottomSheetDialog(
            getString(R.string.parking_reservation_label_confirmReleaseForDay),
            null,
            true,
            NO_ANIMATION,
            Triple(
                getString(R.string.global_action_ok),
                R.drawable.ic_check
            ) { viewModel.onReleaseParkingReservationClicked(false) },
            Triple(
                getString(R.string.global_action_no),
                R.drawable.ic_close
            ) {}
        ).show()
    }

    private fun showReleaseForWeekDialog() {
        requireActivity().createBottomSheetDialog(
            getString(R.string.parking_reservation_label_confirmReleaseForWeek),
            null,
            true,
            NO_ANIMATION,
            Triple(
                getString(R.string.global_action_ok),
                R.drawable.ic_check
            ) { viewModel.onReleaseParkingReservationClicked(true) },
            Triple(
                getString(R.string.global_action_no),
                R.drawable.ic_close
            ) {}
        ).show()
    }

    /**
     * The event's value is ignored; any emission opens the add-license-plate flow.
     */
    private fun onAddLicensePlateRequested(unit: Any?) {
        viewModel.navigateToAddLicensePlateDialog()
    }

    private fun onLocationPermissionRequested(unit: Any?) {
        // On Q and later, holding either foreground permission skips straight to the background
        // request. Otherwise both foreground permissions are requested, and the result callback
        // may then chain the background request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) ||
                checkPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                backgroundLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                return
            }
        }
        multiplePermissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
    }

    /**
     * Throws a ClassCastException if the host activity is not a BaseActivity.
     */
    private fun onRedirectToSignIn(unit: Any?) {
        (requireActivity() as BaseActivity).navigateToSignIn()
    }

}
