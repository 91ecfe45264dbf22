/*
 * Shows a parking pool's free-spot state in a dashboard widget. bind takes the first ParkingItem
 * in data and turns its free and total counts into a whole percentage. From that percentage it
 * picks one colour, icon and text string, and the colour tints both the subtitle and the state
 * icon.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanix.base.ui.extension.getColorCompat
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import org.jetbrains.anko.textColor

internal class ParkingWidgetViewHolder(
    item: View
) : BaseWidgetViewHolder<WidgetContent.ParkingItem>(item) {

    private val titleView: TextView = item.findViewById(R.id.txtTitle)
    private val subtitleView: TextView = item.findViewById(R.id.txtSubtitle)
    private val stateImageView: ImageView = item.findViewById(R.id.imgState)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        val content = data.first() as WidgetContent.ParkingItem
        val parking = content.value

        val mainLayout = itemView.findViewById<ConstraintLayout>(R.id.mainLayout)

        // Drops any click listener left on the recycled layout, so this card does not react to
        // taps.
        mainLayout.setOnClickListener(null)

        // Computes poolFree / total × 100 and truncates it: 8 free of 40 gives 20, and a null
        // total or poolFree gives 0, which counts as full.
        val percentage = (parking.total?.toFloat()?.let { parking.poolFree?.div(it) }
            ?.times(100))?.toInt() ?: 0

        // (color, icon, text) for the current free-spot ratio
        val stateResourceValue = when {
            percentage <= 0 -> Triple(
                R.color.color_info_red,
                R.drawable.ic_access_error,
                R.string.parking_dashboard_widget_stateFull
            )
            // Below 25 means 1 to 24 here: 24.9 truncates to 24 and shows the warning state.
            percentage < 25 -> Triple(
                R.color.color_info_orange,
                R.drawable.ic_access_warning,
                R.string.parking_dashboard_widget_stateRemaining
            )
            else -> Triple(
                R.color.color_info_green,
                R.drawable.ic_access_success,
                R.string.parking_dashboard_widget_stateFree
            )
        }

        // poolFree is the format argument for whichever string was picked.
        subtitleView.text = subtitleView.context.getString(stateResourceValue.third, parking.poolFree)

        val colorInt = itemView.context.getColorCompat(stateResourceValue.first)
        subtitleView.textColor = colorInt
        stateImageView.imageTintList = ColorStateList.valueOf(colorInt)

        stateImageView.setImageResource(stateResourceValue.second)
    }
}
