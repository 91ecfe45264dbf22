/*
 * Hosts the app's single activity: it inflates the data-bound layout, builds the navigation graph
 * and picks its start screen, and drives a bottom navigation bar with a central button that opens
 * a bottom-sheet menu. AppActivityViewModel supplies the state it observes: sign-in state, whether
 * the bottom bar is visible, blocking progress, settings and menu items. Screen changes come back
 * through onDestinationChanged, which marks the reader screen as secure and closes the sheet. It
 * also checks Play for in-app updates, relaunches the process when the chosen locale changes, and
 * registers itself as the install-state listener from onCreate until onDestroy.
 */
package com.mitanix.swp.ui.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.edit
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.mitanix.base.data.extension.getPendingIntentFlag
import com.mitanix.base.device.BaseApp
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.extension.getColorCompat
import com.mitanix.base.ui.extension.setGone
import com.mitanix.base.ui.extension.setInvisible
import com.mitanix.base.ui.extension.setVisible
import com.mitanix.base.ui.viewmodel.BaseActivityViewModel
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.domain.utils.hideLayoutRevealAnimation
import com.mitanix.baseapp.domain.utils.setBottomlessDividerItemDecoration
import com.mitanix.baseapp.domain.utils.showLayoutRevealAnimation
import com.mitanix.baseapp.ui.activity.BaseSwpActivity
import com.mitanix.baseapp.ui.view.view.SwpDiagonalMenuLayout
import com.mitanix.swp.BuildConfig
import com.mitanix.swp.R
import com.mitanix.swp.databinding.AppActivityBinding
import com.mitanix.swp.ui.adapter.MenuItemAdapter
import com.mitanix.swp.ui.nav.Dest
import com.mitanix.swp.ui.nav.createSwpGraph
import com.mitanix.swp.ui.viewmodel.AppActivityViewModel

import kotlin.math.roundToInt
import kotlin.system.exitProcess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class AppActivity : BaseSwpActivity(), InstallStateUpdatedListener {

    companion object {
        /**
         * Minimum staleness in days before startUpdateIfStale offers a flexible update; a value of
         * 1 means an update first seen today is not offered yet.
         */
        const val NUMBER_OF_DAYS_SINCE_UPDATE_TO_WAIT = 1
        /**
         * Request code passed to both update flows and matched again in onActivityResult to show
         * the "app updated" snackbar.
         */
        const val UPDATE_APP_REQUEST_CODE = 66
    }

    override val navHostId = R.id.navHostFragment
    private val activityViewModel by viewModels<AppActivityViewModel>()
    private val appUpdateManager by lazy { AppUpdateManagerFactory.create(this) }
    /**
     * Lazy because binding is only assigned in onCreate, so the first access must come after
     * setContentView.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(binding.bottomSheet) }
    /**
     * Also reads the lazy behavior, so it must not run before binding exists; it is called on back
     * press, on every destination change and once during setup.
     */
    private val hideBottomSheetMenu: () -> Unit = { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }
    private val encryptedPrefs: EncryptedSharedPreferences by inject()

    lateinit var binding: AppActivityBinding

    override fun getViewModel(): BaseActivityViewModel = activityViewModel

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Handles deep links on an intent delivered to the already-running activity; the launching
        // intent is handled in navigateOnLaunch instead.
        activityViewModel.handleDeepLinks(intent)
    }

    override fun navigateToSignIn() {
        activityViewModel.navigateToSignIn()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the update flows use this request code; a successful result shows a short
        // confirmation over the main layout.
        if (requestCode == UPDATE_APP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Snackbar.make(
                    binding.mainLayout,
                    R.string.dashboard_label_appUpdated,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs first, because when the locale differs it ends the process and nothing after it
        // matters.
        restartIfLocaleChanged()
        appUpdateManager
            .appUpdateInfo
            .addOnSuccessListener(::completeUpdateIfDownloaded)
    }

    override fun onBackPressed() {
        // An open menu sheet takes the first back press, so back closes the menu before it leaves
        // the screen.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            hideBottomSheetMenu()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme applies to the views that are inflated next.
        setTheme(R.style.Theme_Swp)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.app_activity)
        binding.lifecycleOwner = this
        binding.vm = activityViewModel

        // Registered before any graph is set, so the first destination also passes through
        // onDestinationChanged.
        swpNavController().addOnDestinationChangedListener(::onDestinationChanged)
        observeBlockingProgress()

        setupBottomNavigation()
        observeSettings()
        navigateOnLaunch()
    }

    private fun navigateOnLaunch() {
        // The graph is built and assigned only inside this callback, so no screen is shown until
        // the token check calls back.
        activityViewModel.checkAccessToken {
            val graph = swpNavController().createSwpGraph()
            val appState = activityViewModel.appStateRepository.appState
            when (appState.tutorialState) {
                TutorialState.DEFAULT -> {
                    // A DEFAULT tutorial state starts at one of two tutorial screens, chosen by
                    // slgAppFamily.
                    if (activityViewModel.slgAppFamily) {
                        graph.setStartDestination(Dest.tutorial)
                    } else {
                        graph.setStartDestination(Dest.swpTutorial)
                    }
                    swpNavController().graph = graph
                }
                TutorialState.FINISHED -> {
                    when (appState.authState.isSignedIn) {
                        true -> {
                            // A signed-in user keeps the graph's own start destination, and only
                            // then are deep links from the launching intent handled, once a graph
                            // exists to navigate in.
                            swpNavController().graph = graph
                            activityViewModel.handleDeepLinks(intent)
                        }
                        false -> {
                            graph.setStartDestination(Dest.signIn)
                            swpNavController().graph = graph
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun setupBottomNavigation() {
        binding.bottomNavigation.setupWithNavController(swpNavController())
        val bottomMenu = binding.bottomNavigation.menu
        bottomMenu.findItem(R.id.navDashboard).isVisible = BuildingConfig.dashboardHome
        bottomMenu.findItem(R.id.navAmenities).isVisible = BuildingConfig.dashboardAmenities
        bottomMenu.findItem(R.id.navAbout).isVisible = BuildingConfig.dashboardAbout
        bottomMenu.findItem(R.id.navMyProfile).isVisible = BuildingConfig.dashboardProfile
        bottomMenu.findItem(R.id.navCentralButton).isVisible = BuildingConfig.dashboardCentralButton
        // Runs on every app-state emission, so the profile item's title and click handler always
        // follow the latest sign-in state.
        activityViewModel.appStateRepository.entity.observe(this) { state ->
            binding.bottomNavigation.menu.findItem(R.id.navMyProfile)?.let {
                it.title =
                    if (state.authState.isSignedIn) getString(R.string.dashboard_toolbar_button_me) else getString(R.string.dashboard_toolbar_button_login)
                it.setOnMenuItemClickListener {
                    if (state.authState.isSignedIn) {
                        // Returning false lets the handler set up by setupWithNavController
                        // navigate to the profile as usual.
                        return@setOnMenuItemClickListener false
                    } else {
                        // A guest's tap is consumed and goes to sign-in instead of the profile
                        // destination.
                        activityViewModel.navigateToSignIn()
                        return@setOnMenuItemClickListener true
                    }
                }
            }

        }

        // The central button is 48 or 64 dimension units depending on slgAppFamily; assigning
        // layoutParams back makes the view apply the new size.
        binding.fabMenu.layoutParams.apply {
            width =
                binding.fabMenu.context.resources.getDimension(if (activityViewModel.slgAppFamily) R.dimen.dimen_48 else R.dimen.dimen_64)
                    .roundToInt()
            height =
                binding.fabMenu.context.resources.getDimension(if (activityViewModel.slgAppFamily) R.dimen.dimen_48 else R.dimen.dimen_64)
                    .roundToInt()
            binding.fabMenu.layoutParams = this
            binding.fabMenu.setImageResource(if (activityViewModel.slgAppFamily) R.drawable.img_menu_circle else R.drawable.animation_bottom_navigation_reverse)
            binding.imgMenuPlusIcon.setColorFilter(
                getColorCompat(
                    if (activityViewModel.slgAppFamily) R.color.color_card_background else R.color.color_white
                )
            )
        }

        hideBottomSheetMenu()

        activityViewModel.bottomNavigationVisible.observe(this) { visible ->
            if (!BuildingConfig.dashboardCentralButton) {
                binding.fabMenu.setGone()
                binding.imgMenuPlusIcon.setGone()
            } else if (!visible && binding.fabMenu.visibility == View.VISIBLE) {
                try {
                    binding.fabMenu.hideLayoutRevealAnimation()
                    binding.imgMenuPlusIcon.hideLayoutRevealAnimation()
                } catch (exception: Exception) {
                    binding.fabMenu.setGone()
                    binding.imgMenuPlusIcon.setGone()
                }
                binding.bgBottomGradient.setGone()
            } else if (visible && binding.fabMenu.visibility != View.VISIBLE) {
                try {
                    binding.fabMenu.showLayoutRevealAnimation()
                    binding.imgMenuPlusIcon.showLayoutRevealAnimation()
                } catch (exception: Exception) {
                    binding.fabMenu.setVisible()
                    binding.imgMenuPlusIcon.setVisible()
                }
                // The bottom gradient comes back only outside slgAppFamily, which never shows it.
                if (!activityViewModel.slgAppFamily) {
                    binding.bgBottomGradient.setVisible()
                }
            }
        }

        // Posted so that the sheet setup runs after the button has been laid out.
        binding.fabMenu.post {
            if (BuildingConfig.dashboardCentralButton) {
                setupBottomSheetMenu(bottomSheetBehavior)
            }
        }
    }

    private fun setupBottomSheetMenu(behavior: BottomSheetBehavior<*>) {
        // The button toggles between the two states it uses, hidden and expanded; any other state
        // goes to hidden.
        binding.fabMenu.setOnClickListener {
            behavior.state =
                if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) BottomSheetBehavior.STATE_EXPANDED
                else BottomSheetBehavior.STATE_HIDDEN
        }
        val diagonalHeight =
            resources.getDimension(R.dimen.diagonal_frame_layout_max_height).toInt()

        val fabViewMarginBottom = resources.getDimension(
            if (activityViewModel.slgAppFamily) R.dimen.dimen_20 else R.dimen.dimen_32
        ).toInt()

        binding.fabMenu.updateLayoutParams<CoordinatorLayout.LayoutParams> {
            bottomMargin = fabViewMarginBottom
        }

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // BottomSheetBehavior reports -1 for hidden, 0 for collapsed and up to 1 for
                // expanded; positive values are clamped to 0, so 1 + offset runs from 0 when
                // hidden to 1 when open. Example: at -0.5 the factor is 0.5, the icon turns 22.5
                // degrees, the overlay alpha is 0.25, and a 32 px margin becomes 32 + 0.5 × 32 =
                // 48 px.
                val offset = if (slideOffset < 0) slideOffset else 0F
                findViewById<SwpDiagonalMenuLayout>(R.id.dialogMenuFrameLayout)?.apply {
                    // The diagonal frame grows from 0 when hidden to its full maximum height.
                    setDiagonalHeight(diagonalHeight * (1 + offset))
                }
                with(binding) {
                    imgMenuPlusIcon.rotation = 45 * (1 + offset)
                    imgNavOverlap.alpha = (1 + offset) / 2F
                    fabMenu.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                        bottomMargin =
                            (fabViewMarginBottom + (1 + offset) * fabViewMarginBottom).toInt()
                    }
                    // The blur radius scales the same way up to dimen_16; a factor of 0 or less
                    // gives a radius of exactly 0.
                    blurViewInner.setBlurRadius((resources.getDimension(R.dimen.dimen_16) * (1 + offset))
                        .takeIf { it > 0 }
                        ?: 0F
                    )
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (!activityViewModel.slgAppFamily) {
                            // Outside slgAppFamily the button grows by 10% and plays the forward
                            // icon animation when the menu opens.
                            binding.fabMenu
                                .animate()
                                .scaleX(1.1F)
                                .scaleY(1.1F)
                            binding.fabMenu.setImageDrawable(
                                AnimatedVectorDrawableCompat.create(
                                    this@AppActivity,
                                    R.drawable.animation_bottom_navigation
                                ).also { it?.start() })
                        }
                        findViewById<RecyclerView>(R.id.recyclerViewMenu)?.apply {
                            // The list's entry animation plays only when it was hidden, which is
                            // after each close.
                            if (this.visibility == View.INVISIBLE) {
                                setVisible()
                                startLayoutAnimation()
                            }
                        }
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        if (!activityViewModel.slgAppFamily) {
                            binding.fabMenu
                                .animate()
                                .scaleX(1F)
                                .scaleY(1F)
                            // The reverse animation matches the icon set on the button in
                            // setupBottomNavigation, so closing returns it to its starting look.
                            binding.fabMenu.setImageDrawable(
                                AnimatedVectorDrawableCompat.create(
                                    this@AppActivity,
                                    R.drawable.animation_bottom_navigation_reverse
                                ).also { it?.start() })
                        }
                        findViewById<RecyclerView>(R.id.recyclerViewMenu)?.apply {
                            // Made invisible rather than gone, which the INVISIBLE check on the
                            // next expansion relies on.
                            setInvisible()
                        }
                    }
                }
            }
        })
        // The callback is already attached here, so the hidden-state handling also runs for this
        // initial state.
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Each emitted list builds a new adapter and a new divider decoration for the menu list
        // inside the sheet.
        activityViewModel.menuItemItemList.observe(this) { list ->
            findViewById<RecyclerView>(R.id.recyclerViewMenu)?.apply {
                setBottomlessDividerItemDecoration(R.dimen.dimen_32)
                val menuAdapter = MenuItemAdapter()
                menuAdapter.submitList(list)
                adapter = menuAdapter
            }
        }
    }

    private fun hideProgress() {
        findViewById<View>(R.id.progressBar)?.setGone()
        findViewById<View>(R.id.progressBackground)?.setGone()
    }

    private fun observeSettings() {
        activityViewModel.settings.observe(this) {
            // Only a non-null minimal version from settings leads to the immediate-update check.
            it?.appMinimalAndroidVersion?.let(::checkMinimalVersion)
        }
        if (activityViewModel.signedInUser.value != null) {
            // The flag defaults to true and is written false right after, so the updated-app
            // dialog opens only on the first launch where the key is unset, and only if a
            // signed-in user is already known.
            if (encryptedPrefs.getBoolean("showAppUpdated", true)) {
                activityViewModel.navigateToUpdatedAppDialog()
            }
        }
        encryptedPrefs.edit { putBoolean("showAppUpdated", false) }
        // Registration is paired with the unregister call in onDestroy; in between, onStateUpdate
        // receives download progress.
        appUpdateManager.registerListener(this)
        if (BuildConfig.APP_NAME == "southpark") {
            // For this one APP_NAME the stale-update check runs on every launch, whatever settings
            // arrive later.
            checkMinimalVersion()
        }
    }

    private fun checkMinimalVersion(minimalAndroidVersion: String? = null) {
        // With a version the immediate flow is checked; without one, the flexible staleness rule
        // applies.
        if (minimalAndroidVersion != null) {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                startUpdateIfVersionNewer(minimalAndroidVersion, info)
            }
        } else {
            appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                // triggers an update only when the app has been stale for at least a day
                startUpdateIfStale(info)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateManager.unregisterListener(this)
    }

    private fun observeBlockingProgress() {
        activityViewModel.blockingProgressVisible.observe(this) { progressVisible ->
            if (progressVisible != null) {
                if (progressVisible) showBlockingProgress() else hideProgress()
            }
        }
    }

    private fun showBlockingProgress(): Job =
        lifecycleScope.launch {
            delay(100)
            // The value is read again after 100 ms, so work that ends sooner never shows the
            // spinner, while hideProgress acts at once.
            if (activityViewModel.blockingProgressVisible.value == true) {
                lifecycleScope.launch(Dispatchers.Main) {
                    findViewById<View>(R.id.progressBar)?.setVisible()
                    findViewById<View>(R.id.progressBackground)?.setVisible()
                }
            }
        }

    private fun onDestinationChanged(
        navController: NavController,
        destination: NavDestination,
        args: Bundle?
    ) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is set only
        // on the reader screen and cleared on every other one.
        val secureScreen = destination.id == R.id.readerFragment
        when {
            secureScreen -> window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            !secureScreen -> window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Publishes the destination id to the view model, and the sheet is closed because any
        // navigation leaves the menu behind.
        activityViewModel.currentFragmentId.value = destination.id
        hideBottomSheetMenu()
    }

    private fun startUpdateIfVersionNewer(
        minimalAndroidVersion: String,
        info: AppUpdateInfo
    ) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // The remote value is compared as an integer version code; a non-numeric string turns
            // into 0. Example: "120" against version code 115 starts an immediate update, and
            // "115" does not.
            if ((minimalAndroidVersion.toIntOrNull() ?: 0) > BuildConfig.VERSION_CODE) {
                appUpdateManager.startUpdateFlowForResult(
                    info,
                    AppUpdateType.IMMEDIATE,
                    this,
                    UPDATE_APP_REQUEST_CODE
                )
            }
        }
    }

    private fun startUpdateIfStale(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Unknown staleness counts as 0 days, so it never reaches the one-day threshold.
            // Example: 3 stale days with an update available starts the flexible flow.
            if ((info.clientVersionStalenessDays() ?: 0) >= NUMBER_OF_DAYS_SINCE_UPDATE_TO_WAIT) {
                appUpdateManager.startUpdateFlowForResult(
                    info,
                    AppUpdateType.FLEXIBLE,
                    this,
                    UPDATE_APP_REQUEST_CODE
                )
            }
        }
    }

    private fun completeUpdateIfDownloaded(info: AppUpdateInfo) {
        // Only a DOWNLOADED status is acted on; the update is installed, which restarts the app.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }

    private fun restartIfLocaleChanged() {
        // Compares the locale cached on the app with the one resolved now, which differs after the
        // user changes the language.
        if (BaseApp.instance.selectedLocale != BaseApp.instance.resolveSelectedLocale()) {
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this request code, so
            // only one relaunch is scheduled.
            val pendingIntent = PendingIntent.getActivity(
                this, 123456, Intent(this, AppActivity::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT.getPendingIntentFlag()
            )
            val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
            // The relaunch is scheduled 100 ms ahead before the process exits with status 0, so
            // the activity comes back in a new process and resources load in the new locale.
            alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 100] = pendingIntent
            exitProcess(0)
        }
    }

    override fun onStateUpdate(state: InstallState) {
        // Install-state callback used for flexible updates; it completes the install as soon as
        // the download ends while the activity is alive.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }

    }
}
