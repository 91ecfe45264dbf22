/*
 * Configures a navigation argument as a string, setting only its type so nullability and default
 * stay as the builder already holds them.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * String argument configuration
 */
private class StringArgumentSetup : (NavArgumentBuilder) -> Unit {

    fun configureStringArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
    }

    override fun invoke(argument: NavArgumentBuilder) {
        configureStringArgument(argument)
    }

    companion object {
        val instance = StringArgumentSetup()
    }
}
