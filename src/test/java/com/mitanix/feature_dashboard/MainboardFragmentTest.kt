/*
 * Exercises the dashboard fragment inside a running AppActivity against the stub backend. It
 * covers which widgets each tab shows, the loading skeleton, the departures widget's observers,
 * pull to refresh and scrolling to a new message. It also covers the bottom sheets for invitations
 * and reservations with their confirmations, navigation from headers and items, the parking and
 * access widgets, the served photos and the redirect on a rejected token. setUp resets the server
 * and the access SDK and signs in before every test. open builds the activity once per test and
 * waits until the chosen tab has widgets. Most steps idle the main looper for half a second so
 * that posted UI work has run before asserting.
 */
package com.mitanix.feature_dashboard

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.arch.core.internal.SafeIterableMap
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.nav.NavigationChannel
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.ui.view.AccessCardDialogFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationGuestState
import com.mitanix.component_invite.domain.entity.Guest
import com.mitanix.component_invite.domain.entity.GuestStatusType
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson.*
import com.mitanix.feature_dashboard.domain.entity.ParkingPool
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.view.MainboardFragment
import com.mitanix.feature_dashboard.ui.viewholder.BaseWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewmodel.MainboardViewModel
import com.mitanix.swp.StubBackend
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.nav.Dest
import eu.dralania.sharryaccess.AccessSdk
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import okhttp3.OkHttpClient
import okhttp3.Request
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MainboardFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }

    /**
     * Built on the first open call and reused by later calls in the same test. JUnit makes a new
     * instance per test, so each test gets its own activity.
     */
    private lateinit var activity: AppActivity

    @Before
    fun setUp() {
        // Resets the server and the access SDK before signing in, so every test starts from the
        // same server data and card state.
        StubBackend.server.reset()
        AccessSdk.reset()
        StubBackend.signIn("token-anna")
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Advances the main looper's clock by 500 ms, which also runs work posted with a delay, not
     * only work that is already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * The shown tab is the nav host's primary navigation fragment. The safe cast gives null while
     * another kind of screen is on top.
     */
    private fun fragment() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)
        ?.childFragmentManager?.primaryNavigationFragment as? MainboardFragment

    /**
     * Reads the list the adapter shows, as pairs of widget and content. It is empty while the
     * adapter is not a WidgetAdapter, as during the skeleton.
     */
    private fun MainboardFragment.widgets() =
        (binding.recyclerViewDashboard.adapter as? WidgetAdapter)?.currentList.orEmpty()

    /**
     * Widget type names in display order, used both for presence checks and for positions in the
     * outer list.
     */
    private fun MainboardFragment.names() = widgets().map { it.first.name }

    /**
     * Content of the first widget of that type. first throws if the tab does not show that widget.
     */
    private fun MainboardFragment.content(type: WidgetTypeJson) = widgets().first { it.first.name == type }.second

    private fun currentDestination() = activity.swpNavController().currentDestination?.id

    /** Starts the app as Anna, opens [tab] and waits for its widgets. */
    private fun open(tab: Int = R.id.navDashboard): MainboardFragment {
        if (!::activity.isInitialized) activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        StubBackend.awaitUntil { currentDestination() != null }
        // The dashboard is reached without navigating, and the other tabs are opened through
        // NavigationChannel.
        if (tab != R.id.navDashboard) NavigationChannel.navigate(tab)
        StubBackend.awaitUntil {
            // A first start after an update shows the "app updated" dialog over the dashboard.
            if (currentDestination() == Dest.updatedAppDialog) activity.swpNavController().popBackStack()
            // Requires both the destination and a non-empty widget list, because the fragment
            // exists before its data has arrived.
            currentDestination() == tab && fragment()?.widgets()?.isNotEmpty() == true
        }
        // Safe to force here, because the wait only ends once fragment() gave a MainboardFragment
        // with widgets.
        return fragment()!!
    }

    /** The widget row of [type], scrolled into view. */
    private fun MainboardFragment.widgetView(type: WidgetTypeJson): View {
        // Scrolling first makes the RecyclerView create a holder for that position. An off-screen
        // position has none, and the forced lookup below would then fail.
        val position = names().indexOf(type)
        binding.recyclerViewDashboard.scrollToPosition(position)
        idle()
        return binding.recyclerViewDashboard.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Each widget holds an inner RecyclerView, and index picks one of its child views, so it
     * counts the children that are currently laid out.
     */
    private fun MainboardFragment.row(type: WidgetTypeJson, index: Int = 0): View =
        widgetView(type).findViewById<RecyclerView>(R.id.recyclerViewWidget).getChildAt(index)

    /**
     * Presses the positive button of the latest bottom sheet, which is the confirmation shown
     * after a delete, cancel or release action.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<View>(R.id.btnBottomSheetPositive)!!.performClick()
        idle()
    }

    @Test
    fun eachTabShowsItsOwnWidgetsFromTheServer() {
        // Home shows more widgets than these, so only their presence is checked. The other tabs
        // are compared exactly and in order.
        assertTrue(open().names().containsAll(listOf(MESSAGE, ACCESS, INVITATIONS, PARKING, POLLS)))
        assertEquals(listOf(RESTAURANTS, NEIGHBORHOOD_RETAILERS), open(R.id.navAmenities).names())
        assertEquals(listOf(ABOUT_GUIDES, GALLERY, ELEVATORS, CONTENT_BLOCK), open(R.id.navAbout).names())
        val profile = open(R.id.navMyProfile)
        assertEquals(PROFILE, profile.names().first())
        // The profile widget is listed before its content has loaded, hence the extra wait.
        StubBackend.awaitUntil { profile.content(PROFILE).isNotEmpty() }
        val user = (profile.content(PROFILE).single() as WidgetContent.ProfileItem).value
        assertEquals("Anna Novak", user.formattedUserTitle)
    }

    @Test
    fun skeletonShowsWhileLoadingAndGoes() {
        // A view model on its own, without a fragment, given the ABOUT dashboard type in its
        // argument bundle.
        val viewModel = MainboardViewModel(bundleOf("dashboardType" to "ABOUT"))
        assertEquals(true, viewModel.skeletonStateVisible.value)
        StubBackend.awaitUntil { viewModel.widgetData.value != null }
        assertEquals(false, viewModel.skeletonStateVisible.value)
        // Hiding the skeleton gives the dashboard list its widget adapter back.
        val fragment = open()
        assertTrue(fragment.binding.recyclerViewDashboard.adapter is WidgetAdapter)
        // Back from another screen, the skeleton shows on the new list and goes from it.
        activity.swpNavController().navigate(Dest.inviteGuest)
        idle()
        activity.swpNavController().popBackStack()
        StubBackend.awaitUntil { fragment.view != null && fragment.widgets().isNotEmpty() }
        // Setting the skeleton flag by hand swaps the adapter away. Emitting the same widget data
        // again brings the WidgetAdapter back, which shows that arriving data is what hides the
        // skeleton.
        fragment.viewModel.skeletonStateVisible.value = true
        assertFalse(fragment.binding.recyclerViewDashboard.adapter is WidgetAdapter)
        fragment.viewModel.widgetData.value = fragment.viewModel.widgetData.value
        assertTrue(fragment.binding.recyclerViewDashboard.adapter is WidgetAdapter)
    }

    @Test
    fun departuresWidgetObservesOnceHowEverOftenItIsBound() {
        val fragment = open()
        val list = fragment.binding.recyclerViewDashboard
        val holder = list.findContainingViewHolder(fragment.widgetView(TRANSPORTS)) as BaseWidgetViewHolder<*>
        // The two LiveData the departures widget observes: the transport list from Koin and the
        // fragment's visibleEvent, read by reflection.
        val events = listOf(GlobalContext.get().get<PublicTransportViewModel>().list,
            ReflectionHelpers.getField<LiveData<*>>(fragment, "visibleEvent"))
        // mObservers is LiveData's internal observer map, and its size is the number of registered
        // observers.
        fun observers() = events.map { ReflectionHelpers.getField<SafeIterableMap<*, *>>(it, "mObservers").size() }
        val once = observers()
        // Binding the same holder twice more must leave the counts unchanged, or every update
        // would be delivered several times.
        repeat(2) { (list.adapter as WidgetAdapter).bindViewHolder(holder, holder.bindingAdapterPosition) }
        assertEquals(once, observers())
        // Leaving the dashboard recycles the holder, which lets go of both.
        list.adapter = null
        assertEquals(once.map { it - 1 }, observers())
    }

    @Test
    fun pullToRefreshReloadsTheWidgets() {
        val fragment = open()
        // The stub serves one invitation at the start.
        assertEquals(1, fragment.content(INVITATIONS).size)
        // The invitation is deleted elsewhere (another device).
        OkHttpClient().newCall(
            Request.Builder().url(StubBackend.server.url + "api/v1/invitations/inv-1").delete()
                .header("Access-Token", "token-anna").build()
        ).execute().close()
        val refresh = fragment.binding.swipeRefreshLayout
        // SwipeRefreshLayout keeps its listener in a private field. Calling onRefresh directly
        // acts like the pull gesture without simulating touches.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The spinner is on while reloading, and it must be off again once the list without the
        // invitation has arrived.
        assertTrue(refresh.isRefreshing)
        StubBackend.awaitUntil { fragment.content(INVITATIONS).isEmpty() }
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun newMessageWidgetScrollsTheListToTheTop() {
        val fragment = open()
        val list = fragment.binding.recyclerViewDashboard
        val withMessage = fragment.viewModel.widgetData.value!!
        // Emitting the data without the message widget and then scrolling to the last row leaves
        // the list away from the top.
        fragment.viewModel.widgetData.value = withMessage.filterKeys { it.name != MESSAGE }
        StubBackend.awaitUntil { MESSAGE !in fragment.names() }
        list.scrollToPosition(fragment.names().size - 1)
        idle()
        val layoutManager = list.layoutManager as LinearLayoutManager
        assertNotEquals(0, layoutManager.findFirstVisibleItemPosition())
        fragment.viewModel.widgetData.value = withMessage
        // Restoring the message widget must bring the first visible position back to 0. idle runs
        // inside the poll so that pending layout and scroll work keep going while waiting.
        StubBackend.awaitUntil { idle(); layoutManager.findFirstVisibleItemPosition() == 0 }
    }

    @Test
    fun invitationSheetDeletesTheInvitationAfterConfirmation() {
        val fragment = open()
        fragment.row(INVITATIONS).performClick()
        idle()
        val sheet = fragment.bottomSheetDialog!!
        assertTrue(sheet.isShowing)
        // A scheduled single-day invitation that ends in the future: edit and resend, no show.
        listOf(R.id.txtEditInvitation, R.id.txtResendInvitation, R.id.txtDeleteInvitation).forEach {
            val action = sheet.findViewById<View>(it)!!
            assertTrue(action.visibility == View.VISIBLE && action.isEnabled)
        }
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.txtShowInvitation)!!.visibility)
        sheet.findViewById<View>(R.id.txtDeleteInvitation)!!.performClick()
        idle()
        // Delete first asks for confirmation, so the invitation sheet stays open until confirm
        // closes it.
        assertTrue(sheet.isShowing)
        confirm()
        assertFalse(sheet.isShowing)
        StubBackend.awaitUntil { fragment.content(INVITATIONS).isEmpty() }
    }

    @Test
    fun reservationSheetCancelsTheReservationAfterConfirmation() {
        val fragment = open()
        fragment.row(MY_RESERVATIONS).performClick()
        idle()
        val sheet = fragment.bottomSheetDialog!!
        // For this reservation from the stub data, edit is available.
        assertTrue(sheet.findViewById<View>(R.id.txtEditReservation)!!.isEnabled)
        sheet.findViewById<View>(R.id.txtCancelReservation)!!.performClick()
        idle()
        confirm()
        StubBackend.awaitUntil { fragment.content(MY_RESERVATIONS).isEmpty() }
    }

    @Test
    fun parkingReservationSheetsEditCancelOrRelease() {
        val fragment = open()
        // Short-term, guest expected: edit and cancel are enabled.
        fragment.row(PARKING_USER_RESERVATIONS, 0).performClick()
        idle()
        val reservationSheet = fragment.bottomSheetDialog!!
        // Cancel is enabled for the first reservation, and the close button dismisses the sheet
        // without changing anything.
        assertTrue(reservationSheet.findViewById<View>(R.id.txtCancelParkingReservation)!!.isEnabled)
        reservationSheet.findViewById<View>(R.id.btnCloseBottomSheet)!!.performClick()
        idle()
        assertFalse(reservationSheet.isShowing)
        // Long-term and started: released for the week after confirmation.
        fragment.row(PARKING_USER_RESERVATIONS, 1).performClick()
        idle()
        val releaseSheet = fragment.bottomSheetDialog!!
        assertTrue(releaseSheet.findViewById<View>(R.id.txtReleaseParkingReservationForWeek)!!.isEnabled)
        // Releasing for the week asks for confirmation before anything is sent.
        releaseSheet.findViewById<View>(R.id.txtReleaseParkingReservationForWeek)!!.performClick()
        idle()
        confirm()
        // After the release only pr-1, the short-term reservation, remains in the widget.
        StubBackend.awaitUntil {
            fragment.content(PARKING_USER_RESERVATIONS)
                .map { (it as WidgetContent.ParkingReservationItem).value.uuid } == listOf("pr-1")
        }
        // Edit opens the reservation's screen with the reservation.
        fragment.row(PARKING_USER_RESERVATIONS, 0).performClick()
        idle()
        fragment.bottomSheetDialog!!.findViewById<View>(R.id.txtEditParkingReservation)!!.performClick()
        idle()
        assertEquals(Dest.parkingReservation, currentDestination())
        // The reservation is passed as a Serializable argument named parkingReservation.
        val arguments = activity.swpNavController().currentBackStackEntry?.arguments
        assertEquals("pr-1", (arguments?.getSerializable("parkingReservation") as ParkingReservation).uuid)
    }

    @Test
    fun headerAndItemTapsNavigate() {
        val fragment = open()
        // The news widget's title opens the forum list with NEWS as its list type.
        fragment.widgetView(NEWS).findViewById<View>(R.id.txtWidgetTitle).performClick()
        idle()
        assertEquals(Dest.forumList, currentDestination())
        assertEquals("NEWS", activity.swpNavController().currentBackStackEntry?.arguments?.getString("forumListType"))
        activity.swpNavController().popBackStack()
        // fragment() is looked up again below to get the dashboard shown after returning.
        StubBackend.awaitUntil { fragment()?.widgets()?.isNotEmpty() == true }
        fragment()!!.row(COMMUNITY).performClick()
        idle()
        assertEquals(Dest.inviteGuest, currentDestination())
        // Each gallery image shows, and a tap opens the gallery with the widget's images.
        val about = open(R.id.navAbout)
        val images = (0..1).map { about.row(GALLERY, it).findViewById<View>(R.id.imgItem) }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), images.map { it.visibility })
        about.row(GALLERY, 1).performClick()
        idle()
        val gallery = about.childFragmentManager.fragments.filterIsInstance<GalleryDialogFragment>().single()
        // The gallery receives all of the widget's images, two here, not only the tapped one.
        assertEquals(2, (gallery.requireArguments().getSerializable("images") as List<*>).size)
    }

    @Test
    fun parkingWidgetShowsFullRemainingOrFreeByTheShareOfFreeSpots() {
        val fragment = open()
        val parking = fragment.viewModel.widgetData.value!!.keys.first { it.name == PARKING }
        // Replaces the widget data with a single parking pool of 40 spots and the given free
        // count, waits until the adapter shows exactly that, and reads the subtitle.
        fun stateFor(free: Int): String {
            val content = listOf(WidgetContent.ParkingItem(ParkingPool(40, free)))
            fragment.viewModel.widgetData.value = mapOf(parking to content)
            StubBackend.awaitUntil { fragment.widgets() == listOf(parking to content) }
            return fragment.row(PARKING).findViewById<TextView>(R.id.txtSubtitle).text.toString()
        }
        // Out of 40 spots, 0 free reads as full, 9 free as only remaining and 10 free as free. The
        // wording therefore changes between 9 and 10, that is at a quarter of the spots.
        assertEquals("Full: 0 spots free", stateFor(0))
        assertEquals("Only 9 spots remaining", stateFor(9))
        assertEquals("10 spots free", stateFor(10))
    }

    @Test
    fun accessWidgetShowsBothCardsAndTheirTapsOpenTheirDialogs() {
        // The card binds to the first provider of the settings, so they are loaded first.
        StubBackend.awaitUntil { GlobalContext.get().get<SettingsRepository>().entity.value != null }
        val fragment = open()
        assertEquals(
            listOf(AccessRepository.Companion.AccessCardType.ACCESS, AccessRepository.Companion.AccessCardType.PARKING),
            fragment.content(ACCESS).map { (it as WidgetContent.AccessCardItem).value }
        )
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, so the cards are
        // found there by adapter position.
        val pager = fragment.widgetView(ACCESS).findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.viewPagerWidget)
        val pages = pager.getChildAt(0) as RecyclerView
        // The access card opens its dialog once its state is known.
        val cardState = CardProvider.HID.accessManager.cardState
        StubBackend.awaitUntil { cardState.value in listOf(CardState.Active, CardState.Inactive) }
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals(Dest.accessCardDialog, currentDestination())
        activity.swpNavController().popBackStack()
        idle()
        // Jumps to the parking card page without animation.
        pager.setCurrentItem(1, false)
        idle()
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // No licence plate widget on Home: the user is asked to add one.
        assertEquals(Dest.addLicensePlateDialog, currentDestination())
        activity.swpNavController().popBackStack()
        idle()
        // Android 11 with only coarse location held: the background location answer opens the card's dialog.
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is overwritten by reflection to API 30 and restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
            // With only coarse location held, asking for the card's dialog stays on the dashboard,
            // waiting for the background location answer.
            fragment.viewModel.navigateToAccessCardDialog(CardProvider.HID)
            idle()
            assertEquals(Dest.dashboard, currentDestination())
            // Reporting background location as granted then continues on to the dialog.
            fragment.viewModel.permissionGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION, true)
            idle()
            assertEquals(Dest.accessCardDialog, currentDestination())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun profileWidgetAndAccessCardDialogShowTheServedPhotos() {
        // Widths of the image files the stub server serves, read from its resources, to compare
        // with the bitmaps the views decoded.
        fun servedWidth(path: String) = ImageIO.read(StubServer::class.java.getResource("/assets/$path")).width
        fun View.photoWidth(id: Int) = (findViewById<ImageView>(id).drawable as? BitmapDrawable)?.bitmap?.width
        val profile = open(R.id.navMyProfile)
        // Polled because the photo is loaded asynchronously.
        StubBackend.awaitUntil { profile.widgetView(PROFILE).photoWidth(R.id.imgUserPhoto) == servedWidth("users/anna.png") }
        assertEquals(View.GONE, profile.widgetView(PROFILE).findViewById<View>(R.id.imgPhotoPlaceholder).visibility)
        // The dialog prefers the access system's photo.
        StubBackend.awaitUntil { GlobalContext.get().get<AcsUserPhotoRepository>().entity.value != null }
        // Opens the dialog directly with the card provider argument, rather than through the
        // access widget.
        NavigationChannel.navigate(Dest.accessCardDialog, bundleOf("cardProvider" to CardProvider.HID))
        StubBackend.awaitUntil {
            val dialog = profile.parentFragmentManager.fragments.filterIsInstance<AccessCardDialogFragment>().singleOrNull()
            dialog?.requireView()?.photoWidth(R.id.imgAccessUserPhoto) == servedWidth("acs/anna.png")
        }
        activity.swpNavController().popBackStack()
        // Ben has no photo: the placeholder stays.
        StubBackend.signIn("token-ben")
        // The new token updates the profile widget in place. Waiting for the second user's uuid
        // makes sure the new data is bound before checking the photo.
        StubBackend.awaitUntil { (profile.content(PROFILE).singleOrNull() as? WidgetContent.ProfileItem)?.value?.uuid == "ben-uuid" }
        idle()
        val row = profile.widgetView(PROFILE)
        assertEquals(null, row.findViewById<ImageView>(R.id.imgUserPhoto).drawable)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.imgPhotoPlaceholder).visibility)
    }

    /**
     * Pairs visibility with enabled state, so each action reads as shown and enabled, shown but
     * locked, or hidden.
     */
    private fun BottomSheetDialog.state(id: Int) = findViewById<View>(id)!!.let { (it.visibility == View.VISIBLE) to it.isEnabled }

    @Test
    fun invitationSheetOfAnArrivedGuestWithoutIntervalOnlyShowsAndLocksChanges() {
        val fragment = open()
        val invitation = (fragment.content(INVITATIONS).single() as WidgetContent.InvitationItem).value
        // Setting selectedItem opens the sheet for an invitation changed to have no interval and
        // an arrived guest.
        fragment.viewModel.selectedItem = MainboardViewModel.SelectedItemContent.InvitationSelectedItem(
            invitation.copy(dateInterval = null, guests = listOf(Guest("Tom Berg", GuestStatusType.ARRIVED))), INVITATIONS.name, 0, null
        )
        idle()
        val sheet = fragment.bottomSheetDialog!!
        assertEquals(false to false, sheet.state(R.id.txtEditInvitation))
        assertEquals(false to false, sheet.state(R.id.txtResendInvitation))
        assertEquals(true to true, sheet.state(R.id.txtShowInvitation))
        // Delete stays visible but disabled, and showing the invitation is the only action left
        // usable.
        assertEquals(true to false, sheet.state(R.id.txtDeleteInvitation))
    }

    @Test
    fun parkingSheetsLockChangesOnceTheGuestIsInsideAndReleaseBeforeTheStart() {
        val fragment = open()
        // The stub serves exactly two parking reservations: the short-term one first, then the
        // long-term one.
        val (shortTerm, longTerm) = fragment.content(PARKING_USER_RESERVATIONS).map { (it as WidgetContent.ParkingReservationItem).value }
        fun select(reservation: ParkingReservation): BottomSheetDialog {
            fragment.viewModel.selectedItem =
                MainboardViewModel.SelectedItemContent.ParkingReservationSelectedItem(reservation, null, null, null)
            idle()
            return fragment.bottomSheetDialog!!
        }
        // With the guest inside, edit and cancel are still shown but disabled.
        val inside = select(shortTerm.copy(guestState = ParkingReservationGuestState.INSIDE))
        assertEquals(true to false, inside.state(R.id.txtEditParkingReservation))
        assertEquals(true to false, inside.state(R.id.txtCancelParkingReservation))
        // onHideBottomSheet closes this sheet before the next selection opens another.
        fragment.viewModel.onHideBottomSheet()
        idle()
        assertFalse(inside.isShowing)
        // A long-term reservation that starts tomorrow cannot yet be released for a day.
        val notStarted = select(longTerm.copy(start = DateTime.now().plusDays(1)))
        assertEquals(true to false, notStarted.state(R.id.txtReleaseParkingReservationForDay))
    }

    @Test
    fun rejectedTokenRedirectsToSignIn() {
        StubBackend.signIn("token-unknown")
        // A null bundle leaves the HOME dashboard type.
        val viewModel = MainboardViewModel(null)
        var redirected = false
        viewModel.redirectToSignInEvent.observeForever { redirected = true }
        StubBackend.awaitUntil { redirected }
        assertEquals(DashboardType.HOME, viewModel.dashboardType)
        // Besides the redirect event, the rejected token leaves the widget data as an empty map
        // rather than null.
        assertEquals(emptyMap<Widget, List<WidgetContent>>(), viewModel.widgetData.value)
    }
}
