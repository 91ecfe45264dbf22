package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * With no default and a non-nullable type, callers have to supply the Boolean.
 */
internal val booleanArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
}
