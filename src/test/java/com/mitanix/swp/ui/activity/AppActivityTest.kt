/*
 * Drives AppActivity under Robolectric against the stub server to check where the app starts and
 * how its shell reacts: tutorial, sign-in, dashboard, deep links, bottom tabs, the central menu
 * sheet and the blocking spinner. Each test goes through launch, which first writes the stored app
 * state into Koin's repository, then builds the activity and waits until the navigation controller
 * has a destination. Koin is stopped after every test, so each test works with the context of its
 * own App. Results are read back as destination ids from Dest.
 */
package com.mitanix.swp.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.security.crypto.EncryptedSharedPreferences
import org.robolectric.RuntimeEnvironment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.ApiToken
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DeepLinkType
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.R
import com.mitanix.swp.StubBackend
import com.mitanix.swp.device.App
import com.mitanix.swp.di.getListOfModules
import com.mitanix.swp.ui.adapter.MenuItemAdapter
import com.mitanix.swp.ui.fragment.DeveloperModeFragment
import com.mitanix.swp.ui.nav.Dest
import com.mitanix.swp.ui.nav.createDeepLinkIntent
import com.mitanix.swp.ui.nav.createDeepLinkPending
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppActivityTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            StubBackend.start()
        }
    }

    /**
     * Stopping Koin lets the next test's App start its own context, since startKoin will not start
     * while one is active.
     */
    @After
    fun tearDown() = stopKoin()

    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * idleFor moves the main looper's clock forward by ms and runs whatever falls due in that
     * time; with 0 it runs only tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Stores the state a user left on the phone (null state: newly installed), then starts the app. */
    private fun launch(state: AppState? = null, intent: Intent? = null): AppActivity {
        if (state != null) {
            GlobalContext.get().get<AppStateRepository>().appState = state
            // Clearing showAppUpdated keeps the updated-app dialog from becoming the start screen.
            // With a null state nothing is written, so a second launch in a test sees what the
            // first one left.
            GlobalContext.get().get<EncryptedSharedPreferences>().edit { putBoolean("showAppUpdated", false) }
        }
        val activity = Robolectric.buildActivity(AppActivity::class.java, intent).setup().get()
        // The destination can still be null after setup, so the test polls until the graph has
        // one, then idles a further second for delayed work.
        StubBackend.awaitUntil { activity.swpNavController().currentDestination != null }
        idle(1000)
        return activity
    }

    /**
     * token-anna is a user the stub server knows; rejectedToken_signsOut uses one it does not.
     */
    private fun signedIn(token: String = "token-anna") = AppState(AuthState(true), ApiToken(token), TutorialState.FINISHED)

    private fun AppActivity.destination() = swpNavController().currentDestination?.id

    @Test
    fun newInstall_startsOnTutorial_andStartButtonShowsDashboard() {
        val activity = launch()
        assertEquals(Dest.swpTutorial, activity.destination())

        activity.findViewById<View>(R.id.btnStartTutorial).performClick()
        idle(1000)

        assertEquals(Dest.dashboard, activity.destination())
        // Pressing start must also store the tutorial as finished, not only navigate.
        assertEquals(TutorialState.FINISHED, GlobalContext.get().get<AppStateRepository>().appState.tutorialState)
    }

    @Test
    fun signedInUser_startsOnDashboard() {
        assertEquals(Dest.dashboard, launch(signedIn()).destination())
    }

    @Test
    fun launchDeepLink_opensItsDestination_andAnUnknownOneIsIgnored() {
        // The unknown path in the launch intent is dropped and the start screen stays; a known
        // link passed to the view model afterwards still navigates.
        val activity = launch(signedIn(), Intent(Intent.ACTION_VIEW, Uri.parse("acme-northtower://swp/nowhere")))
        assertEquals(Dest.dashboard, activity.destination())
        (activity.getViewModel() as AppActivityViewModel).handleDeepLinks(app.createDeepLinkIntent("inviteGuest"))
        idle(1000)
        assertEquals(Dest.inviteGuest, activity.destination())
    }

    @Test
    fun signedInUser_isKnownAtRestart_andUpdatedAppDialogShowsOnFirstLaunchOnly() {
        // Rebuilding Koin drops every singleton, so repositories must reload what they persisted,
        // as after a process restart.
        fun restartKoin() = stopKoin().also { startKoin { androidContext(app); modules(getListOfModules()) } }
        fun users() = GlobalContext.get().get<SignedInUserRepository>()
        GlobalContext.get().get<AppStateRepository>().appState = signedIn()
        // The user's uuid comes from the server after sign-in, so the test waits for it before
        // restarting.
        StubBackend.awaitUntil { users().signedUserUuid == "anna-uuid" }
        restartKoin()
        assertEquals("anna-uuid", users().signedUserUuid)
        // Neither launch writes state, so showAppUpdated keeps its stored value: the first launch
        // after the restart shows the updated-app dialog and the second goes straight to the
        // dashboard.
        assertEquals(Dest.updatedAppDialog, launch().destination())
        assertEquals(Dest.dashboard, launch().destination())
        GlobalContext.get().get<AppStateRepository>().signOut()
        // Sign-out must clear the stored user too, and this is checked again after the next
        // restart.
        StubBackend.awaitUntil { users().entity.value == null }
        restartKoin()
        assertEquals(null, users().entity.value)
    }

    @Test
    fun signedOutUserWhoFinishedTutorial_startsOnSignIn() {
        val activity = launch(AppState(AuthState(false), null, TutorialState.FINISHED))
        assertEquals(Dest.signIn, activity.destination())
    }

    @Test
    fun bottomTabs_followBuildingConfig_andProfileTabReadsMe() {
        // The flag is set before launch so that the tabs are built with it.
        BuildingConfig.dashboardAbout = false
        val menu = launch(signedIn()).binding.bottomNavigation.menu

        assertEquals(false, menu.findItem(R.id.navAbout).isVisible)
        assertEquals(true, menu.findItem(R.id.navAmenities).isVisible)
        // A signed-in user's profile tab uses the "me" string; a signed-out user's uses the login
        // string, as the next test checks.
        assertEquals(app.getString(R.string.dashboard_toolbar_button_me), menu.findItem(R.id.navMyProfile).title)
    }

    @Test
    fun profileTab_readsLogin_andSendsSignedOutUserToSignIn() {
        val activity = launch(AppState(AuthState(false), null, TutorialState.FINISHED))
        // A signed-out user starts on sign-in, so the test navigates to the dashboard itself to
        // reach the tabs.
        activity.swpNavController().navigate(Dest.dashboard)
        idle(1000)
        val profile = activity.binding.bottomNavigation.menu.findItem(R.id.navMyProfile)
        assertEquals(app.getString(R.string.dashboard_toolbar_button_login), profile.title)

        // Selecting the tab as a tap would must redirect to sign-in rather than open the profile.
        activity.binding.bottomNavigation.selectedItemId = R.id.navMyProfile
        idle(1000)

        assertEquals(Dest.signIn, activity.destination())
    }

    @Test
    fun centralButton_opensAndClosesMenu_backClosesIt_andItemOpensItsScreen() {
        val activity = launch(signedIn())
        val sheet = BottomSheetBehavior.from(activity.binding.bottomSheet)
        val fab = activity.binding.fabMenu
        fun tapFab() = fab.performClick().also { idle(1000) }

        tapFab()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        tapFab()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)

        tapFab()
        // Back with the sheet open only hides the sheet; the dashboard stays.
        activity.onBackPressed()
        idle(1000)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
        assertEquals(Dest.dashboard, activity.destination())

        tapFab()
        val menu = activity.findViewById<RecyclerView>(R.id.recyclerViewMenu)
        // The menu holds three entries here. Position 0 opens the forum-post form, and choosing it
        // also hides the sheet.
        assertEquals(3, menu.adapter?.itemCount)
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(1000)
        assertEquals(Dest.createForumItem, activity.destination())
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
    }

    @Test
    fun blockingSpinner_appearsOnlyWhenProgressLastsPast100ms() {
        val activity = launch(signedIn())
        val progress = activity.getViewModel().blockingProgressVisible
        val spinner = activity.findViewById<View>(R.id.progressBar)

        // True then false at the same instant never shows the spinner, even 150 ms later.
        progress.value = true
        progress.value = false
        idle(150)
        assertEquals(View.GONE, spinner.visibility)

        progress.value = true
        // A lasting true shows it only after 100 ms: hidden at 50 ms, visible at 110 ms.
        idle(50)
        assertEquals(View.GONE, spinner.visibility)
        idle(60)
        assertEquals(View.VISIBLE, spinner.visibility)
    }

    @Test
    fun deepLinkPendingIntent_opensItsDestination() {
        // savedIntent is the Intent wrapped by the PendingIntent, launched here as the activity's
        // intent.
        val intent = shadowOf(app.createDeepLinkPending("createReport")).savedIntent
        assertEquals(Dest.createReport, launch(signedIn(), intent).destination())
        // Two notifications for one link keep their own item.
        val items = listOf(1L, 2L).map { app.createDeepLinkPending("createReport", bundleOf("itemId" to it)) }
        // Reading back 1 and 2 shows that the two PendingIntents were not merged into one carrying
        // a single item.
        assertEquals(listOf(1L, 2L), items.map { shadowOf(it).savedIntent.getLongExtra("itemId", 0) })
    }

    @Test
    fun bottomNavigationCard_followsVmBottomNavigationVisible() {
        val activity = launch(signedIn())
        // The card is the bottom navigation's parent view, and its visibility is what follows the
        // view model.
        val card = activity.binding.bottomNavigation.parent as View
        assertEquals(View.VISIBLE, card.visibility)

        activity.swpNavController().navigate(Dest.createReport)
        idle(1000)

        assertEquals(View.GONE, card.visibility)
    }

    @Test
    fun rejectedToken_signsOut_andStartsOnSignIn() {
        // The server rejects token-unknown, so launch ends with the user signed out and on
        // sign-in.
        val activity = launch(signedIn("token-unknown"))

        assertEquals(Dest.signIn, activity.destination())
        assertEquals(false, GlobalContext.get().get<AppStateRepository>().appState.authState.isSignedIn)
    }

    @Test
    fun menu_leavesOutInviteGuest_whenGuestbookFeatureIsOff() {
        BuildingConfig.guestbookFeatureAvailable = false
        val activity = launch(signedIn())
        // With the guestbook off, only the forum-post and facility-report types remain, in that
        // order.
        val items = (activity.findViewById<RecyclerView>(R.id.recyclerViewMenu).adapter as MenuItemAdapter).currentList
        assertEquals(listOf(DeepLinkType.CREATE_FORUM_POST, DeepLinkType.CREATE_FACILITY_REPORT), items)
    }

    @Test
    fun shellScreens_showTheirViewModels() {
        val activity = launch(signedIn())
        activity.swpNavController().navigate(Dest.myProfile)
        // The profile name is fetched from the stub server, so the test waits for the toolbar
        // title.
        StubBackend.awaitUntil { activity.findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)?.title == "Anna Novak" }
        activity.swpNavController().navigate(Dest.addGuest)
        idle(1000)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtEmptyList).visibility)
        activity.swpNavController().navigate(Dest.developerMode)
        idle(1000)
        // The developer-mode fragment is the primary navigation fragment of the nav host's child
        // manager. Its root's second child shows the app version followed by PROD.
        val developerMode = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.primaryNavigationFragment as DeveloperModeFragment
        assertEquals("${BuildingConfig.appVersion} PROD", (developerMode.binding.root as ViewGroup).getChildAt(1).let { (it as TextView).text })
    }
}
