/*
 * Configures a navigation argument as a string array that may be null, with no default value;
 * invoke forwards so the shared instance serves as a builder lambda.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Nullable string array argument configuration
 */
private class StringArrayArgumentSetup : (NavArgumentBuilder) -> Unit {

    fun configureStringArrayArgument(argument: NavArgumentBuilder) {
        argument.type = NavType.StringArrayType
        argument.nullable = true
    }

    override fun invoke(argument: NavArgumentBuilder) {
        configureStringArrayArgument(argument)
    }

    companion object {
        val instance = StringArrayArgumentSetup()
    }
}
