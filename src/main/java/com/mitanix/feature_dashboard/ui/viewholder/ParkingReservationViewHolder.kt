/*
 * Shows one parking reservation in a dashboard widget: a badge text taken from the reservation
 * type, a title with the spot number and a subtitle with the time. bind reads only the first
 * element of data.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.base.device.extension.getDateIntervalFormatted
import com.mitanix.base.device.extension.getFormattedDateWithYear
import com.mitanix.base.device.extension.getFormattedTime
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.component_access.domain.entity.ParkingReservationType
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import org.joda.time.Interval

internal class ParkingReservationViewHolder(
    item: View
) : BaseWidgetViewHolder<WidgetContent.ParkingReservationItem>(item) {

    private val availableSpotView: TextView = item.findViewById(R.id.txtAvailableSpot)
    private val titleView: TextView = item.findViewById(R.id.txtTitle)
    private val subtitleView: TextView = item.findViewById(R.id.txtSubtitle)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // first() throws on an empty list, and the cast throws if that element is another
        // WidgetContent type.
        val item = data.first() as WidgetContent.ParkingReservationItem
        val reservation = item.value

        reservation.reservationType.stringRes?.let(availableSpotView::setText)
        // Hides the badge when the type has no string, so text left from an earlier bind of this
        // view is not seen.
        availableSpotView.setVisibleOrGone(reservation.reservationType.stringRes != null)

        titleView.text = titleView.context.getString(
            R.string.parking_my_reservations_spot,
            reservation.spotNumber
        )

        // Long-term employee reservations show only the start date with year and time; for every
        // other type, Joda's Interval throws if end is before start.
        subtitleView.text = when (reservation.reservationType) {
            ParkingReservationType.EMPLOYEE_LONG_TERM -> "${reservation.start.getFormattedDateWithYear()}, ${reservation.start.getFormattedTime()}"
            else -> Interval(reservation.start, reservation.end).getDateIntervalFormatted()
        }
    }
}
