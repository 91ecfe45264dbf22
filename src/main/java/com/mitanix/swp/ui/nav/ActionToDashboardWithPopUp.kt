package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.R

/**
 * Action to navigate to dashboard with pop up
 */
private class ActionToDashboardWithPopUp : (NavActionBuilder) -> Unit {

    fun configureAction(action: NavActionBuilder) {
        // Only this action uses a generated resource id; the others assign integer literals.
        action.destinationId = R.id.navDashboard
        // Pop-up target and inclusiveness both use their defaults
        action.configureNavAction()
    }

    override fun invoke(action: NavActionBuilder) {
        configureAction(action)
    }

    companion object {
        val instance = ActionToDashboardWithPopUp()
    }
}
