package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder
import com.mitanix.swp.R

/**
 * Same target and back stack handling as dashboardAction, kept as a separate value.
 */
internal val dashboardReturnAction: NavActionBuilder.() -> Unit = {
    destinationId = R.id.navDashboard
    clearBackStack()
}
