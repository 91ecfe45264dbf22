/*
 * Navigates to the settings card dialog through NavigationChannel, passing the background location
 * flag as a boolean argument.
 */
package com.mitanix.component_access.domain.nav

import androidx.core.os.bundleOf
import com.mitanix.baseapp.ui.nav.NavigationChannel
import com.mitanix.swp.ui.nav.Dest

class AccessNavigator {
    fun actionFromAccessToSettingsCardDialog(backgroundLocationPermissionRequired: Boolean) = NavigationChannel.navigate(
        Dest.settingsCardDialog, bundleOf("backgroundLocationPermissionRequired" to backgroundLocationPermissionRequired)
    )
}
