/*
 * Binds a pager widget and remembers which page each widget type was left on. bind fills the pager
 * adapter, attaches it once, jumps to the saved page and only then listens for page changes, which
 * write the page back into the shared state map. recycle writes the current page as well.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.Widget
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.BaseWidgetPagerAdapter
import java.io.Serializable

/**
 * A widget whose contents are pages. The page shown is kept in widgetScrollStates under the
 * widget type, so a rebound or rebuilt row opens on it again. Page taps name the widget type as
 * their list.
 */
abstract class BaseViewPagerWidgetViewHolder<T : WidgetContent>(
    item: View,
    private val widgetScrollStates: Map<String, Parcelable?>
) : BaseWidgetViewHolder<T>(item) {

    abstract val viewPager: ViewPager2
    abstract val wormDotsIndicator: SwpWormDotsIndicator
    abstract val widgetType: WidgetTypeJson
    abstract val pagerAdapter: BaseWidgetPagerAdapter<*, *>

    /**
     * The pages of the adapter; by default the widget's contents themselves.
     */
    protected open fun pages(data: List<WidgetContent>): List<Serializable> = data

    /**
     * Every page selection made after bind is saved at once.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = savePage(position)
    }

    /**
     * Stores the page as a Bundle under the widget type's enum name; when the map passed in is not
     * mutable, the cast yields null and nothing is kept.
     */
    @Suppress("UNCHECKED_CAST")
    private fun savePage(position: Int) {
        (widgetScrollStates as? MutableMap<String, Parcelable?>)?.put(widgetType.name, bundleOf(PAGE to position))
    }

    @Suppress("UNCHECKED_CAST")
    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        bindHeader(widget, onHeaderClickListener)
        // Unhooked first so that refilling data, attaching the adapter and restoring the page
        // cannot record their own page changes over the saved one.
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        pagerAdapter.listName = widgetType.name
        (pagerAdapter as BaseWidgetPagerAdapter<Serializable, *>).data = pages(data)
        // Done only while the pager lacks this adapter, so the dots indicator is connected once.
        if (viewPager.adapter !== pagerAdapter) {
            viewPager.adapter = pagerAdapter
            wormDotsIndicator.setViewPager2(viewPager)
        }
        // With no saved state, or a value that is not a Bundle, the pager opens on page 0; with
        // page 2 saved it opens on page 2 without animation.
        val page = (widgetScrollStates[widgetType.name] as? android.os.Bundle)?.getInt(PAGE) ?: 0
        viewPager.setCurrentItem(page, false)
        viewPager.registerOnPageChangeCallback(pageCallback)
    }

    /**
     * Saves the page shown now even if it was never swiped to, so the state matches the pager as
     * it was left.
     */
    override fun recycle() {
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        savePage(viewPager.currentItem)
    }

    private companion object {
        const val PAGE = "page"
    }
}
