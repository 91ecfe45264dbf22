package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Being nullable lets callers pass null for this string.
 */
internal val optionalTextArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}
