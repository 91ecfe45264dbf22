/*
 * Base of every dashboard row holder. Subclasses bind a widget with its contents and may save
 * state in recycle. They share the header binding, whose tap goes through onHeaderClicked so a
 * subclass can send it elsewhere.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import org.koin.core.component.KoinComponent

/**
 * One dashboard row. T is the kind of content the row shows.
 */
abstract class BaseWidgetViewHolder<T>(item: View) : RecyclerView.ViewHolder(item), KoinComponent {

    abstract fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit)

    /**
     * Does nothing by default; the pager and list holders save their position here.
     */
    open fun recycle() {}

    /**
     * A header tap goes to the adapter's header action with the widget's type and linked object.
     */
    protected open fun onHeaderClicked(widget: Widget, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) =
        onHeaderClickListener(widget.name, widget.linkedObjectId)

    /**
     * Shows the widget's title in the layout's header, when it has one; a missing title keeps the
     * layout's own text.
     */
    protected fun bindHeader(widget: Widget, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // Layouts without a header title view skip the header entirely, and the click listener is
        // set on each bind so it carries the current widget.
        itemView.findViewById<TextView>(R.id.txtWidgetTitle)?.apply {
            widget.title?.let { text = it }
            setOnClickListener { onHeaderClicked(widget, onHeaderClickListener) }
        }
    }
}
