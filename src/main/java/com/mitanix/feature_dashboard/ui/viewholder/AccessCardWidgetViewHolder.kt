/*
 * Shows the user's access-card entries as pages of a pager widget; pages unwraps them so the pager
 * adapter receives their values, not the entries. Paging and remembering the page come from
 * BaseViewPagerWidgetViewHolder, and the header bypasses the row adapter's listener.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.AccessCardWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

/**
 * The access card and the parking card, a page each. Outside the profile tab the header opens the
 * profile, where the cards are managed.
 */
internal class AccessCardWidgetViewHolder(
    item: View,
    viewLifecycleOwner: LifecycleOwner,
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener,
    widgetScrollStates: Map<String, Parcelable?>,
    private val dashboardType: DashboardType
) : BaseViewPagerWidgetViewHolder<WidgetContent.AccessCardItem>(item, widgetScrollStates) {

    override val viewPager: ViewPager2 = item.findViewById(R.id.viewPagerWidget)
    override val wormDotsIndicator: SwpWormDotsIndicator = item.findViewById(R.id.wormDotsIndicator)
    override val widgetType: WidgetTypeJson = WidgetTypeJson.ACCESS
    /**
     * Declared after widgetType because its constructor reads it; Kotlin initialises properties in
     * order, so moving this line up would pass null.
     */
    override val pagerAdapter = AccessCardWidgetPagerAdapter(viewLifecycleOwner, widgetType, onActionClickListener)

    /**
     * Entries of any other class are dropped.
     */
    override fun pages(data: List<WidgetContent>) = data.filterIsInstance<WidgetContent.AccessCardItem>().map { it.value }

    override fun onHeaderClicked(widget: Widget, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // On the profile tab a header tap does nothing.
        if (dashboardType != DashboardType.PROFILE) onActionClickListener.onDashboardProfileClicked()
    }
}
