package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * 0L rather than 0 keeps the default a Long to match LongType, and 0 is what reads back when no id
 * is passed.
 */
internal val idArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.LongType
    defaultValue = 0L
}
