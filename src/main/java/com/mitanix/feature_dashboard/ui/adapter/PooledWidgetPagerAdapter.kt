/*
 * Base of the dashboard's pager page adapters: every page inflates one layout, and PageViewHolder
 * exposes its title, subtitle, image and photo button for subclasses to fill in bindPage. Once the
 * adapter is attached, the pager's inner RecyclerView takes its holders from the outer pool.
 * Because the layout id is also the view type, holders of this layout can move between any pagers
 * that share the pool, so each bindPage must set or hide every view it uses.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.extension.setVisibleOrGone
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import java.io.Serializable

/**
 * Pages of a pager widget, all of one layout. The pager's list takes its views from the outer
 * pool; the layout id is the view type, so it cannot clash with another nested list's views.
 */
abstract class PooledWidgetPagerAdapter<T : Serializable>(
    private val outerRecycledViewPool: RecyclerView.RecycledViewPool
) : BaseWidgetPagerAdapter<T, PooledWidgetPagerAdapter.PageViewHolder>() {

    abstract fun bindPage(holder: PageViewHolder, item: T)

    /**
     * A null data list shows no pages.
     */
    override fun getItemCount() = data?.size ?: 0

    override fun getItemViewType(position: Int) = R.layout.dashboard_item_page

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Done on attach because the pager's inner RecyclerView is only reachable here.
        recyclerView.setRecycledViewPool(outerRecycledViewPool)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The base adapter's binding runs first; a position past the end of data leaves the page
        // as the pool handed it over.
        data?.getOrNull(position)?.let { bindPage(holder, it) }
    }

    /**
     * Looks up the four views once per holder, so every layout given this view type must contain
     * all four ids.
     */
    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.txtTitle)
        val subtitleView: TextView = view.findViewById(R.id.txtSubtitle)
        val imageView: ImageView = view.findViewById(R.id.imgItem)
        val photoButton: View = view.findViewById(R.id.btnTakePhoto)
    }
}

/**
 * Pages of plain entries (lunch menus, guides). With onTakePhoto set, each page offers a photo
 * button that hands the page's image view over.
 */
class ListItemPagerAdapter(
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    private val onTakePhoto: ((ImageView) -> Unit)? = null
) : PooledWidgetPagerAdapter<WidgetContent.ListItem>(outerRecycledViewPool) {

    override var sharedElementsIds: List<Int>? = listOf(R.id.imgItem)

    override fun bindPage(holder: PageViewHolder, item: WidgetContent.ListItem) {
        holder.titleView.text = item.title
        holder.subtitleView.text = item.subtitle
        holder.imageView.setVisibleOrGone(true)
        holder.imageView.loadImage(item.imageUrl, ImageCropModes.RESIZE, 4f, 4f, ImagePlaceholderType.PHOTO to holder.imageView, false)
        // Shown only with a photo callback; the click listener is set again on every bind so a
        // reused holder hands over its current image view, which shows the photo until the next
        // bind loads imageUrl into it again.
        holder.photoButton.setVisibleOrGone(onTakePhoto != null)
        holder.photoButton.setOnClickListener { onTakePhoto?.invoke(holder.imageView) }
    }
}
