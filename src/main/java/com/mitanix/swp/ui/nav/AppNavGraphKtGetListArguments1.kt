package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * The list string may be passed as null.
 */
internal val listStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    nullable = true
}
