package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Reads as false whenever the caller passes nothing for this flag.
 */
internal val disabledByDefaultFlagArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}
