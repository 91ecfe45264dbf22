/*
 * Row holders with a single view to fill and no list of their own: the licence plate card, the
 * sign-in prompt, the pending-approval and empty amenities notices, and the building message. Each
 * bind reads at most the first entry, and holders with taps set their listeners on every bind, so
 * a reused holder never keeps the previous widget's action.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

/**
 * The user's licence plate. A tap opens the plate, or, without one, adding a plate.
 */
internal class LicensePlateCardWidgetViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener
) : BaseWidgetViewHolder<WidgetContent.ListItem>(item) {

    private val plateView: TextView = item.findViewById(R.id.txtTitle)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        bindHeader(widget, onHeaderClickListener)
        // A plate exists only when the first entry is a ListItem with a title; any other first
        // entry, or none, shows the add prompt.
        val plate = (data.firstOrNull() as? WidgetContent.ListItem)?.title
        if (plate != null) plateView.text = plate else plateView.setText(R.string.dashboard_licensePlate_add)
        // The tap follows the same plate value: with a plate it opens the parking card, without
        // one it starts adding a plate.
        itemView.setOnClickListener {
            if (plate != null) onActionClickListener.onParkingCardClicked() else onActionClickListener.onAddLicensePlateClicked()
        }
    }
}

/**
 * Invites a signed-out user to sign in.
 */
internal class NotSignedUserViewHolder(
    item: View,
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener
) : BaseWidgetViewHolder<WidgetContent>(item) {

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // The header is not bound, so the layout's own title stays.
        itemView.findViewById<View>(R.id.btnSignIn).setOnClickListener { onActionClickListener.onSignInClicked() }
    }
}

/**
 * Fixed widgets with a header and their layout's own text: the pending-approval notice and the
 * empty amenities tab (whose header leads to the building).
 */
internal class PendingUserViewHolder(item: View) : BaseWidgetViewHolder<WidgetContent>(item) {
    /**
     * Only the header is bound; its tap reaches the row adapter's header listener with the widget
     * type and linked object.
     */
    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) =
        bindHeader(widget, onHeaderClickListener)
}

/**
 * The same class under a second name, so the empty amenities widget behaves exactly like the
 * pending notice.
 */
internal typealias AmenitiesEmptyViewHolder = PendingUserViewHolder

/**
 * A message from the building: its first entry's title and text.
 */
internal class MessageWidgetViewHolder(item: View) : BaseWidgetViewHolder<WidgetContent.ListItem>(item) {

    private val titleView: TextView = item.findViewById(R.id.txtTitle)
    private val textView: TextView = item.findViewById(R.id.txtSubtitle)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // No header binding here; when the first entry is not a ListItem, the widget's own title
        // is shown.
        val message = data.firstOrNull() as? WidgetContent.ListItem
        titleView.text = message?.title ?: widget.title
        // A missing entry clears the text left by a previous bind.
        textView.text = message?.subtitle
    }
}
