/*
 * Shows each poll as a page with its question and description, and hands a tapped poll's url, when
 * it has one, to the listener's file download action.
 */
package com.mitanix.feature_dashboard.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.feature_dashboard.domain.entity.WidgetContent

/**
 * One page per poll; tapping it opens the poll's survey page.
 */
class PollWidgetPagerAdapter(
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener
) : PooledWidgetPagerAdapter<WidgetContent.PollItem>(outerRecycledViewPool) {

    /**
     * Polls without a url do nothing on tap, and since the property is a var, the default can be
     * replaced.
     */
    override var onItemClickListener: ((WidgetContent.PollItem) -> Unit)? = { item ->
        item.value.url?.let { onActionClickListener.onDownloadFileClicked(it) }
    }

    override fun bindPage(holder: PageViewHolder, item: WidgetContent.PollItem) {
        holder.titleView.text = item.value.question
        holder.subtitleView.text = item.value.description
        // Hidden on every bind because a pooled holder may come from a list-item pager that showed
        // the image and the photo button.
        holder.imageView.setVisibleOrGone(false)
        holder.photoButton.setVisibleOrGone(false)
    }
}
