/*
 * Holds a replaceable list of Serializable items and turns taps on any bound page into item
 * callbacks. onBindViewHolder stores the page position as the view tag, and handleItemClick reads
 * that tag back to find the item, so subclasses must call super when binding.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.View
import androidx.annotation.CallSuper
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.BaseDiffListAdapter
import org.koin.core.component.KoinComponent
import java.io.Serializable

/**
 * An adapter for managing widget view pager pages behavior
 */
abstract class BaseWidgetPagerAdapter<DATA : Serializable, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), KoinComponent {

    var data: List<DATA>? = null
        set(value) {
            // Every assignment, including null, redraws all pages without diffing.
            field = value
            notifyDataSetChanged()
        }

    open var onItemClickListener: ((DATA) -> Unit)? = null

    open var onItemTranslateClickListener: ((DATA, String?, Int, FragmentNavigator.Extras?) -> Unit)? = null

    open var listName: String? = null

    open var sharedElementsIds: List<Int>? = null

    var onPageChangeListenerMap: Map<Int, () -> Unit> = mutableMapOf()

    open var onCommonItemClickListener: View.OnClickListener? = View.OnClickListener { handleItemClick(it) }

    private fun handleItemClick(view: View) {
        try {
            val position = (view.tag as Int)
            // Both listeners fire for the same item. A tag that is not an Int, or a position
            // outside the list, lands in the catch, which only prints the stack trace.
            data?.get(position)?.let { item ->
                onItemClickListener?.invoke(item)
                onItemTranslateClickListener?.invoke(
                    item, listName, position,
                    sharedElementsIds?.let { BaseDiffListAdapter.getFragmentNavigatorExtras(it, view) }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val view = holder.itemView
        view.tag = position
        // Each listed element found in the page gets a transition name built from the list name
        // and position.
        sharedElementsIds?.forEach { elementId ->
            view.findViewById<View>(elementId)?.let { elementView ->
                BaseDiffListAdapter.setTransitionNameForViewByPosition(elementView, listName, position)
            }
        }
        onCommonItemClickListener?.let {
            view.setOnClickListener(it)
        }
    }

    @CallSuper
    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        // A recycled view stops reporting clicks until it is bound again.
        holder.itemView.setOnClickListener(null)
    }
}
