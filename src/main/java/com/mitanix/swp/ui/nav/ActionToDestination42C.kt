/*
 * Points a navigation action at destination id 42, the same setting ActionToDestination42 and
 * ActionToDestination42B apply; invoke forwards to configureAction.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Another action navigating to destination 42 (duplicate)
 */
private class ActionToDestination42C : (NavActionBuilder) -> Unit {

    fun configureAction(action: NavActionBuilder) {
        action.destinationId = 42
    }

    override fun invoke(action: NavActionBuilder) {
        configureAction(action)
    }

    companion object {
        /**
         * One shared instance, holding no state.
         */
        val instance = ActionToDestination42C()
    }
}
