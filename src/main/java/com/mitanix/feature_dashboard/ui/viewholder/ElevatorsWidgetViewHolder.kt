/*
 * Shows elevator entries as a list through WidgetRecyclerViewHolder, without a scroll-state map or
 * dashboard type, so its scroll position is never saved or restored; only the header action
 * differs.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

/**
 * The floors to call an elevator to; the header opens the elevator list.
 */
internal class ElevatorsWidgetViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool
) : WidgetRecyclerViewHolder(item, onActionClickListener, outerRecycledViewPool, null, null) {

    /**
     * The row adapter's header listener is ignored.
     */
    override fun onHeaderClicked(widget: Widget, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) =
        onActionClickListener.onElevatorWidgetClicked()
}
