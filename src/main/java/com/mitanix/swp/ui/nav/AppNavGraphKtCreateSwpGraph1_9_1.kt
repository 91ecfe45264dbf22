package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Not nullable and without a default, so a non-null string is required.
 */
internal val requiredStringArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}
