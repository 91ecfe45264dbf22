/*
 * Points a navigation action at destination id 63, and invoke forwards to configureAction so the
 * class serves as a builder lambda.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Action navigating to destination 63
 */
private class ActionToDestination63 : (NavActionBuilder) -> Unit {

    fun configureAction(action: NavActionBuilder) {
        action.destinationId = 63
    }

    override fun invoke(action: NavActionBuilder) {
        configureAction(action)
    }

    companion object {
        /**
         * One shared instance, holding no state.
         */
        val instance = ActionToDestination63()
    }
}
