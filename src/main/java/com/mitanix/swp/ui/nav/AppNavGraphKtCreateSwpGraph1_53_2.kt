package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.R

/**
 * Targets the generated resource id, the same value as Dest.dashboard, not one of the fixed Dest
 * numbers.
 */
internal val dashboardAction: NavActionBuilder.() -> Unit = {
    destinationId = R.id.navDashboard
    clearBackStack()
}
