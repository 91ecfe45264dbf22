/*
 * Points a navigation action at destination id 41, and invoke forwards to configureAction so the
 * class serves as a builder lambda.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Action navigating to destination 41
 */
private class ActionToDestination41 : (NavActionBuilder) -> Unit {

    fun configureAction(action: NavActionBuilder) {
        action.destinationId = 41
    }

    override fun invoke(action: NavActionBuilder) {
        configureAction(action)
    }

    companion object {
        /**
         * One shared instance, holding no state.
         */
        val instance = ActionToDestination41()
    }
}
