/*
 * Gives the developer-mode screen one line of text: the app version followed by the environment.
 */
package com.mitanix.swp.ui.viewmodel

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel

class DeveloperModeViewModel : BaseFragmentViewModel() {
    /** E.g. "1.2 | 45 PROD". */
    val appInfo = "${BuildingConfig.appVersion} ${BuildingConfig.environment}"
}
