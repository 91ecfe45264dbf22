/*
 * Binds list widgets. A WidgetContentAdapter is created per holder and attached once. Each bind
 * hands it the widget and its entries, sets the header and the optional add button, and restores
 * the scroll position saved for that widget type. recycle saves the layout manager state under the
 * same key, so one map carries positions across rebinds.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetContentAdapter

/**
 * A widget showing its contents as a list under its header. The list's scroll position is kept in
 * widgetScrollStates under the widget type. Invitation, reservation and forum widgets offer an add
 * button.
 */
internal open class WidgetRecyclerViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool?,
    private val widgetScrollStates: Map<String, Parcelable>?,
    dashboardType: DashboardType?
) : BaseWidgetViewHolder<WidgetContent>(item) {

    private val recyclerView: RecyclerView = item.findViewById(R.id.recyclerViewWidget)
    private val addButton: View? = item.findViewById(R.id.btnWidgetAction)
    private val contentAdapter = WidgetContentAdapter(onActionClickListener)
    /**
     * Set by bind so recycle knows which key to save under; before any bind, recycle saves
     * nothing.
     */
    private var widgetType: WidgetTypeJson? = null

    init {
        // With an outer pool, these lists share its holders; without one the list keeps its own
        // pool.
        outerRecycledViewPool?.let { recyclerView.setRecycledViewPool(it) }
        recyclerView.adapter = contentAdapter
    }

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        widgetType = widget.name
        bindHeader(widget, onHeaderClickListener)
        // Widget types not listed get no add action and a hidden button.
        val addAction: (() -> Unit)? = when (widget.name) {
            WidgetTypeJson.INVITATIONS, WidgetTypeJson.MY_INVITATIONS -> onActionClickListener::onCreateInvitationClicked
            WidgetTypeJson.MY_RESERVATIONS, WidgetTypeJson.RESERVATIONS_ACTIVE -> onActionClickListener::onCreateReservationClicked
            WidgetTypeJson.FORUM, WidgetTypeJson.MARKET -> onActionClickListener::onAddForumItemClicked
            else -> null
        }
        addButton?.setVisibleOrGone(addAction != null)
        // Layouts without the add button skip this.
        addButton?.setOnClickListener { addAction?.invoke() }
        contentAdapter.submit(widget, data)
        // Nothing is restored when the map is null or holds no state for this widget type.
        widgetScrollStates?.get(widget.name.name)?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun recycle() {
        // With no layout manager, or a map that is null or not mutable, nothing is saved either.
        val key = widgetType?.name ?: return
        val state = recyclerView.layoutManager?.onSaveInstanceState() ?: return
        (widgetScrollStates as? MutableMap<String, Parcelable>)?.put(key, state)
    }
}
