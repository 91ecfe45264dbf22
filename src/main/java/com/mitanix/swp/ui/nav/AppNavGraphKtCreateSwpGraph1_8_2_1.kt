package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Callers may pass null instead of a string here.
 */
internal val nullableStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}
