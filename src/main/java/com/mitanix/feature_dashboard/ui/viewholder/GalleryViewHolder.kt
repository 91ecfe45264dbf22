package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

/**
 * The building's pictures; a tap opens the gallery on the tapped one.
 */
internal class GalleryViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.OnWidgetActionClickListener
) : WidgetRecyclerViewHolder(item, onActionClickListener, null, null, null)
