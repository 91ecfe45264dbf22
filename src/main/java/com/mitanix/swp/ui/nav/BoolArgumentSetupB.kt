/*
 * Configures a navigation argument as a boolean defaulting to false, exactly as BoolArgumentSetup
 * does, so a caller may leave the argument out.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Another bool argument configuration, defaulting to false (duplicate)
 */
private class BoolArgumentSetupB : (NavArgumentBuilder) -> Unit {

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
        val instance = BoolArgumentSetupB()
    }
}
