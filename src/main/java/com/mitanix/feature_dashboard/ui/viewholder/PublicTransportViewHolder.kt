package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.data.repository.LiveEvent
import com.mitanix.component_transport.domain.entity.PublicTransportItem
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

    private val viewModel: PublicTransportViewModel by inject()

    // The observers look the adapter up through recyclerView.adapter, so they reach the current one.
    private val listObserver = Observer<List<PublicTransportItem>> { list ->
        (recyclerView.adapter as? PublicTransportAdapter)?.submitList(list)
    }

    // The event's Boolean is forwarded to updateTimes as the header flag.
    private val updateTimesObserver = Observer<Boolean> { updateHeader ->
        (recyclerView.adapter as? PublicTransportAdapter)?.updateTimes(updateHeader)
    }

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // Each bind creates a new adapter.
        recyclerView.adapter = PublicTransportAdapter(itemLimit)

        // observeForever has no lifecycle owner, so each observer stays active until recycle()
        // removes it. A holder bound again removes its observers first, so it keeps one of each.
        recycle()
        viewModel.list.observeForever(listObserver)
        updateTimesEvent.observeForever(updateTimesObserver)

    }

    override fun recycle() {
        viewModel.list.removeObserver(listObserver)
        updateTimesEvent.removeObserver(updateTimesObserver)
    }
}
