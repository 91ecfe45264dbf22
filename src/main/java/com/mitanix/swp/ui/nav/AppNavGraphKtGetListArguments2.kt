package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * -1 is read back when no index is passed, and it lies outside every valid list index, which
 * starts at 0.
 */
internal val listIndexArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
    defaultValue = -1
}
