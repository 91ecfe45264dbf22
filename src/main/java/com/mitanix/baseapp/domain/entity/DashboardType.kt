/*
 * Lists the dashboard tabs, each tied to a title string resource; the nullable type allows a tab
 * without a title.
 */
package com.mitanix.baseapp.domain.entity

import androidx.annotation.StringRes
import com.mitanix.baseapp.R

enum class DashboardType(@StringRes val slgTitleRes: Int?) {
    HOME(R.string.base_dashboard_title_home),
    AMENITIES(R.string.base_dashboard_title_amenities),
    ABOUT(R.string.base_dashboard_title_about),
    PROFILE(R.string.base_dashboard_title_profile)
}
