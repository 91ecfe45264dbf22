/*
 * Both actions end the tutorial the same way: they mark it finished in the stored app state and
 * then navigate on, to the dashboard or to sign-in.
 */
package com.mitanix.feature_tutorial.ui.viewmodel

import androidx.navigation.navOptions
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.ui.nav.NavigationChannel
import com.mitanix.feature_tutorial.R
import org.koin.core.component.inject

class TutorialViewModel : BaseFragmentViewModel() {

    /**
     * A lazy Koin lookup, resolved on the first call to finishTutorial.
     */
    private val appStateRepository by inject<AppStateRepository>()

    /** The start button: the tutorial is done and the dashboard shows. */
    fun startApp() = finishTutorial(R.id.navDashboard)

    /** "Log in": the tutorial is done and sign-in opens. */
    fun logIn() = finishTutorial(SIGN_IN)

    // The tutorial leaves the back stack, so Back does not return to it.
    private fun finishTutorial(destinationId: Int) {
        // copy keeps every other field of the app state. The state is written before navigating,
        // so the next screen already sees the tutorial as finished.
        appStateRepository.appState = appStateRepository.appState.copy(tutorialState = TutorialState.FINISHED)
        // With inclusive set, SWP_TUTORIAL itself is popped as well as everything above it.
        NavigationChannel.navigate(destinationId, navOptions = navOptions { popUpTo(SWP_TUTORIAL) { inclusive = true } })
    }

    private companion object {
        const val SIGN_IN = 5
        const val SWP_TUTORIAL = 80
    }
}
