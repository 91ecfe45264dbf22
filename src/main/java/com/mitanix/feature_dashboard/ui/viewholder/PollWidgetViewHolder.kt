/*
 * Supplies the pieces BaseViewPagerWidgetViewHolder needs to show polls as swipeable pages: the
 * ViewPager2, the dots indicator, the POLLS widget type and the adapter. The base class also
 * receives widgetScrollStates.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.PollWidgetPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

internal class PollWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.OnWidgetActionClickListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: Map<String, Parcelable?>
) : BaseViewPagerWidgetViewHolder<WidgetContent.PollItem>(item, widgetScrollStates) {

    override val viewPager: ViewPager2 = item.findViewById(R.id.viewPagerPolls)
    override val wormDotsIndicator: SwpWormDotsIndicator = item.findViewById(R.id.wormDotsIndicator)
    override val widgetType: WidgetTypeJson = WidgetTypeJson.POLLS
    /**
     * Built once per holder and kept across binds; it gets the outer RecycledViewPool and the
     * action listener that were passed into the holder.
     */
    override val pagerAdapter: PollWidgetPagerAdapter =
        PollWidgetPagerAdapter(outerRecycledViewPool, onActionClickListener)
}
