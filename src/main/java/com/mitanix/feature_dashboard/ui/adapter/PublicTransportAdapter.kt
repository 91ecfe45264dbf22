/*
 * Lists upcoming public transport departures under a header row. submitList keeps the whole list
 * and stamps the header time. updateTimes can also be called on its own: it refilters that kept
 * list against the current time and redraws every row, so minute counts stay fresh without a new
 * list.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.device.extension.getFormattedTime
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.component_transport.domain.entity.PublicTransportItem
import com.mitanix.feature_dashboard.R
import org.joda.time.DateTime
import org.joda.time.Minutes

/**
 * A header with the time of the last full update, then at most itemLimit departures still to come,
 * each with the minutes left.
 */
class PublicTransportAdapter(private val itemLimit: Int) : RecyclerView.Adapter<PublicTransportAdapter.ViewHolder>() {

    /**
     * The full list as submitted, kept so later refilters can drop departures as they pass.
     */
    private var departures: List<PublicTransportItem> = emptyList()
    private var shownDepartures: List<PublicTransportItem> = emptyList()
    private var updatedAt: DateTime = DateTime.now()

    fun submitList(list: List<PublicTransportItem>?) {
        departures = list.orEmpty()
        updateTimes(true)
    }

    /**
     * Recounts the minutes and drops departed lines; with updateHeader the header's time is renewed.
     */
    fun updateTimes(updateHeader: Boolean) {
        if (updateHeader) updatedAt = DateTime.now()
        // Example: with itemLimit 3, departures 2 minutes ago and in 1, 5, 9 and 12 minutes leave
        // 1, 5 and 9, which with the header makes four rows; the limit is applied after past ones
        // are dropped.
        shownDepartures = departures.filter { it.departure.isAfterNow }.take(itemLimit)
        notifyDataSetChanged()
    }

    /**
     * Row 0 is always the header, even when no departures are left.
     */
    override fun getItemCount() = shownDepartures.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dashboard_item_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (position == 0) {
            holder.titleView.setText(R.string.dashboard_transport_title)
            holder.subtitleView.text = context.getString(R.string.dashboard_transport_updated, updatedAt.getFormattedTime())
        } else shownDepartures[position - 1].let {
            holder.titleView.text = context.getString(R.string.dashboard_transport_line, it.line, it.destination)
            // Joda counts whole minutes between now and the departure, so a departure 90 seconds
            // away shows 1.
            holder.subtitleView.text = context.getString(
                R.string.dashboard_transport_minutes,
                Minutes.minutesBetween(DateTime.now(), it.departure).minutes
            )
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.txtTitle)
        val subtitleView: TextView = view.findViewById(R.id.txtSubtitle)

        init {
            // This adapter never shows images, so the image is hidden once per holder.
            view.findViewById<View>(R.id.imgItem).setVisibleOrGone(false)
        }
    }
}
