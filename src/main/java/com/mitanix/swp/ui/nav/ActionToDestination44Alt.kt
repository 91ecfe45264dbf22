/*
 * Points a navigation action at destination id 44 without calling configureNavAction, so no pop-up
 * target is passed, unlike ActionToDestination44WithPopUp.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Action navigating to destination 44 without pop up
 */
private class ActionToDestination44Alt : (NavActionBuilder) -> Unit {

    fun configureAction(action: NavActionBuilder) {
        action.destinationId = 44
    }

    override fun invoke(action: NavActionBuilder) {
        configureAction(action)
    }

    companion object {
        val instance = ActionToDestination44Alt()
    }
}
