/*
 * Configures a navigation argument as a boolean whose default is false, so a caller may leave the
 * argument out when navigating.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Bool argument configuration, defaulting to false
 */
private class BoolArgumentSetup : (NavArgumentBuilder) -> Unit {

    fun configureBoolArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.BoolType
        argument.defaultValue = false
    }

    /**
     * Forwarding here lets the shared instance be passed directly as an argument builder lambda.
     */
    override fun invoke(argument: NavArgumentBuilder) {
        configureBoolArgument(argument)
    }

    companion object {
        val instance = BoolArgumentSetup()
    }
}
