/*
 * Fixed set of app shortcuts, each pairing a deep-link name with short and long label strings and
 * an icon drawable.
 */
package com.mitanix.baseapp.domain.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mitanix.baseapp.R

/** App shortcuts; typeName is the deep-link name of the destination in the navigation graph. */
enum class DeepLinkType(
    val typeName: String,
    @StringRes val shortLabelResId: Int,
    @StringRes val longLabelResId: Int,
    @DrawableRes val iconResId: Int
) {
    /**
     * A typeName the navigation graph does not declare leaves the shortcut doing nothing, since
     * BaseSwpActivity drops deep links the graph lacks.
     */
    CREATE_FORUM_POST("createForumItem", R.string.base_shortcut_forum_short, R.string.base_shortcut_forum_long, R.drawable.base_ic_shortcut_forum),
    CREATE_FACILITY_REPORT("createReport", R.string.base_shortcut_report_short, R.string.base_shortcut_report_long, R.drawable.base_ic_shortcut_report),
    INVITE_GUEST("inviteGuest", R.string.base_shortcut_invite_short, R.string.base_shortcut_invite_long, R.drawable.base_ic_shortcut_invite)
}
