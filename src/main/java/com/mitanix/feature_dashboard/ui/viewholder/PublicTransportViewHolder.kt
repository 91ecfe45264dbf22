package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.data.repository.LiveEvent
import com.mitanix.component_transport.ui.viewmodel.PublicTransportViewModel
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.PublicTransportAdapter
import org.koin.core.component.inject

internal class PublicTransportViewHolder(
    item: View,
    private val updateTimesEvent: LiveEvent<Boolean>
) : BaseWidgetViewHolder<WidgetContent>(item) {

    private val recyclerView: RecyclerView = item.findViewById(R.id.recyclerViewPublicTransport)
    /**
     * Passed to the adapter as its item limit.
     */
    private val itemLimit = 5

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        val viewModel: PublicTransportViewModel by inject()

        // Each bind creates a new adapter. The observers look it up through recyclerView.adapter,
        // so they reach the current one.
        recyclerView.adapter = PublicTransportAdapter(itemLimit)

        // observeForever has no lifecycle owner, so this observer stays active until it is
        // removed.
        viewModel.list.observeForever { list ->
            (recyclerView.adapter as? PublicTransportAdapter)?.submitList(list)
        }

        // The event's Boolean is forwarded to updateTimes as the header flag.
        updateTimesEvent.observeForever { updateHeader ->
            (recyclerView.adapter as? PublicTransportAdapter)?.updateTimes(updateHeader)
        }

    }
}
