/*
 * Binds the entries of one list widget inside a dashboard row. submit stores the widget and its
 * entries and redraws everything. getItemViewType picks a layout per entry class and
 * onCreateViewHolder turns that layout back into a holder, so the two must stay in step. Parking
 * entries bind through their widget holders, all others through RowViewHolder, and every tap
 * except on the parking pool goes through onItemClicked to one listener method per entry class.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.device.extension.getDateIntervalFormatted
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.base.ui.view.BaseDiffListAdapter
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.viewholder.BaseWidgetViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ParkingReservationViewHolder
import com.mitanix.feature_dashboard.ui.viewholder.ParkingWidgetViewHolder
import org.joda.time.Interval

/**
 * The entries of one list widget. Parking reservations and the parking pool are shown by their own
 * holders, everything else as a row. View types are layout ids, as the pool is shared.
 */
internal class WidgetContentAdapter(
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null only before the first submit; binds in that state leave rows empty.
     */
    private var widget: Widget? = null
    private var items: List<WidgetContent> = emptyList()

    fun submit(widget: Widget, items: List<WidgetContent>) {
        this.widget = widget
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Returning layout ids keeps these view types apart from those of other adapters sharing the
     * pool. Gallery pictures get their own layout but still a RowViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is WidgetContent.ParkingReservationItem -> R.layout.dashboard_item_parking_reservation
        is WidgetContent.ParkingItem -> R.layout.dashboard_item_parking
        is WidgetContent.GalleryItem -> R.layout.dashboard_item_image
        else -> R.layout.dashboard_item_row
    }

    /**
     * Any layout other than the two parking ones becomes a RowViewHolder, whose nullable view
     * lookups let it bind layouts that lack some of its views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.dashboard_item_parking_reservation -> ParkingReservationViewHolder(view)
            R.layout.dashboard_item_parking -> ParkingWidgetViewHolder(view)
            else -> RowViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val widget = widget ?: return
        val item = items[position]
        // Parking holders get a list holding only this entry and a header listener that does
        // nothing; rows get the widget type's enum name as their list name.
        when (holder) {
            is BaseWidgetViewHolder<*> -> holder.bind(widget, listOf(item)) { _, _ -> }
            is RowViewHolder -> holder.bind(item, widget.name.name, position)
        }
        // The pool share has no tap of its own.
        if (item !is WidgetContent.ParkingItem) holder.itemView.setOnClickListener { view ->
            onItemClicked(widget.name, item, holder.bindingAdapterPosition, view)
        }
    }

    /**
     * The position passed here is the holder's bindingAdapterPosition read at tap time, so it
     * follows later moves and is -1 once the holder has left the adapter.
     */
    private fun onItemClicked(widgetType: WidgetTypeJson, item: WidgetContent, position: Int, view: View) {
        val listName = widgetType.name
        // Built from the tapped row and the imgItem id; entries whose action takes no extras
        // ignore them.
        val extras = BaseDiffListAdapter.getFragmentNavigatorExtras(listOf(R.id.imgItem), view)
        with(onActionClickListener) {
            // A gallery tap passes the tapped picture and all pictures of this list in order:
            // tapping B of A, B, C sends B with A, B, C. Entries of any other class do nothing.
            when (item) {
                is WidgetContent.InvitationItem -> onMyInvitationClicked(item.value, listName, position, extras)
                is WidgetContent.ReservationItem -> onMyReservationClicked(item.value, listName, position, extras)
                is WidgetContent.ParkingReservationItem -> onMyParkingReservationClicked(item.value, listName, position, extras)
                is WidgetContent.WhatNowItem -> onWhatNowClicked(item.value)
                is WidgetContent.ElevatorItem -> onElevatorClicked(item.value)
                is WidgetContent.GalleryItem ->
                    onShowGallery(item.value, items.filterIsInstance<WidgetContent.GalleryItem>().map { it.value })
                is WidgetContent.ListItem -> onListItemClicked(widgetType, item, listName, position, extras)
                else -> Unit
            }
        }
    }

    /**
     * An entry's link or contact decides first; otherwise the widget's kind does.
     */
    private fun WidgetAdapter.OnWidgetActionClickListener.onListItemClicked(
        widgetType: WidgetTypeJson,
        item: WidgetContent.ListItem,
        listName: String,
        position: Int,
        extras: androidx.navigation.fragment.FragmentNavigator.Extras
    ) {
        // Entries without an id are sent as 0.
        val id = item.id ?: 0
        // The first matching branch wins: a link name beats any contact, a phone beats an email,
        // an email beats a document, and only then does the widget type pick the screen. An entry
        // with link "place" and a phone opens the place; one with neither link nor contact in any
        // other widget type does nothing.
        when {
            item.link == "aboutApp" -> onAboutAppClicked(extras)
            item.link == "aboutBuilding" -> onAboutBuildingClicked(extras)
            item.link == "feedback" -> onSendFeedbackClicked()
            item.link == "place" -> onPlaceClicked(id, listName, position, extras)
            item.link == "aboutPlace" -> onAboutPlaceClicked(id)
            item.phone != null -> onContactCallClicked(item.phone)
            item.email != null -> onContactEmailClicked(item.email)
            item.documentUrl != null -> onDownloadFileClicked(item.documentUrl)
            widgetType == WidgetTypeJson.COMPANIES -> onCompanyItemClicked(id, listName, position, extras)
            widgetType == WidgetTypeJson.RESTAURANTS -> onCanteenClicked(id, listName, position, extras)
            widgetType == WidgetTypeJson.NEIGHBORHOOD_RETAILERS -> onRetailerClicked(id, listName, position, extras)
        }
    }

    /**
     * Shared by all plain entries; every view is nullable so one holder fits each layout that
     * reaches it.
     */
    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView? = view.findViewById(R.id.txtTitle)
        private val subtitleView: TextView? = view.findViewById(R.id.txtSubtitle)
        private val imageView: ImageView? = view.findViewById(R.id.imgItem)

        fun bind(item: WidgetContent, listName: String, position: Int) {
            var image: String? = null
            var subtitle: String? = null
            // Each branch yields the title and may set subtitle and image. An invitation without a
            // title falls back to its guests' names joined with commas, skipping guests without a
            // name, and classes not listed get no title, subtitle or image.
            val title = when (item) {
                is WidgetContent.ListItem -> item.title.also { subtitle = item.subtitle; image = item.imageUrl }
                is WidgetContent.InvitationItem -> (item.value.title ?: item.value.guests?.mapNotNull { it.name }?.joinToString())
                    .also { subtitle = item.value.dateInterval?.getDateIntervalFormatted()?.toString() }
                is WidgetContent.ReservationItem -> item.value.title.also {
                    val start = item.value.start
                    val end = item.value.end
                    // A reservation shows a time span only when both ends are known; otherwise the
                    // subtitle stays hidden.
                    if (start != null && end != null) subtitle = Interval(start, end).getDateIntervalFormatted().toString()
                }
                is WidgetContent.WhatNowItem -> itemView.context.getString(
                    when (item.value) {
                        // This when is an expression over the enum, so a new WhatNow value fails
                        // to compile until it gets a string here.
                        WhatNow.INVITE -> R.string.dashboard_whatNow_invite
                        WhatNow.FACILITY_REPORT -> R.string.dashboard_whatNow_report
                        WhatNow.NAVIGATION -> R.string.dashboard_whatNow_navigation
                    }
                )
                is WidgetContent.ElevatorItem -> item.value.name
                is WidgetContent.GalleryItem -> null.also { image = item.value.thumbnailPattern }
                else -> null
            }
            titleView?.text = title
            subtitleView?.text = subtitle
            // Setting null first clears the previous entry's text before the view is hidden.
            subtitleView?.setVisibleOrGone(subtitle != null)
            imageView?.apply {
                loadImage(image, ImageCropModes.RESIZE, 4f, 4f, ImagePlaceholderType.PHOTO to this, false)
                // Hidden when the entry has no picture; the transition name is set from listName
                // and position on every bind, since holders move between rows.
                setVisibleOrGone(image != null)
                BaseDiffListAdapter.setTransitionNameForViewByPosition(this, listName, position)
            }
        }
    }
}
