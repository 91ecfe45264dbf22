/*
 * Holds the main activity's state and navigation. The signed-in user and the settings come from
 * repositories injected through Koin. The current destination id, set from outside, decides
 * whether the bottom bar shows, and the settings decide which quick actions the menu offers.
 * Navigation goes through NavigationChannel: deep links from the launching intent, sign-in, and
 * the updated-app dialog. checkAccessToken lets the caller wait for the server's answer on the
 * stored token before going on.
 */
package com.mitanix.swp.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.navigation.navOptions
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.viewmodel.BaseActivityViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.DeepLinkType
import com.mitanix.baseapp.ui.nav.NavigationChannel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.swp.ui.nav.Dest
import org.koin.core.component.inject

class AppActivityViewModel : BaseActivityViewModel() {

    /**
     * The by inject delegates resolve lazily from Koin on first access, so Koin must be started
     * before any repository is read.
     */
    val appStateRepository by inject<AppStateRepository>()
    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val settingsRepository by inject<SettingsRepository>()

    /**
     * Evaluated once, when the view model is built.
     */
    val slgAppFamily = BuildingConfig.isSlGreenAppFamily()
    val settings = settingsRepository.entity
    val signedInUser = signedInUserRepository.entity
    /**
     * Holds no value until first set, so bottomNavigationVisible emits nothing before then.
     */
    val currentFragmentId = MutableLiveData<Int>()

    /** The bar and the central button show only on the four tab destinations. */
    val bottomNavigationVisible: LiveData<Boolean> = Transformations.map(currentFragmentId) {
        // For example, a destination outside these four, such as Dest.signIn, maps to false and
        // hides the bar.
        it in listOf(Dest.dashboard, Dest.dashboardAmenities, Dest.dashboardAbout, Dest.dashboardMyProfile)
    }

    /** The same actions as the app shortcuts, under the same conditions. */
    val menuItemItemList: LiveData<List<DeepLinkType>> = Transformations.map(settingsRepository.entity) { settings ->
        listOfNotNull(
            DeepLinkType.CREATE_FORUM_POST.takeIf { settings != null && settings.communityEnabled && settings.forumsAndMarketEnabled },
            DeepLinkType.CREATE_FACILITY_REPORT.takeIf { settings?.facilityReportsEnabled == true },
            DeepLinkType.INVITE_GUEST.takeIf { BuildingConfig.guestbookFeatureAvailable && settings?.guestbookEnabled == true }
        )
    }

    /** Opens the destination of a VIEW intent; single top, so a link already shown is not stacked twice. */
    fun handleDeepLinks(intent: Intent?) {
        // An intent without data, or a null intent, navigates nowhere.
        intent?.data?.let { NavigationChannel.navigate(it, navOptions { launchSingleTop = true }) }
    }

    /** As the dashboard's action 701: the dashboard is removed, so Back on sign-in does not return to it. */
    fun navigateToSignIn() =
        NavigationChannel.navigate(Dest.signIn, navOptions = navOptions { popUpTo(Dest.dashboard) { inclusive = true } })

    fun navigateToUpdatedAppDialog() = NavigationChannel.navigate(Dest.updatedAppDialog)

    /**
     * Asks the server for the signed-in user with the stored token; a 401 signs the user out. The
     * callback runs on the main thread afterwards, whatever the answer.
     */
    fun checkAccessToken(onChecked: () -> Unit) = signedInUserRepository.fetch { onChecked() }
}
