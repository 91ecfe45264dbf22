package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Null is accepted in place of a string value.
 */
internal val optionalStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}
