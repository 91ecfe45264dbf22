/*
 * A ListAdapter whose bind step stores the position in the item view's tag and attaches one shared
 * click listener, which reads the tag to learn which item was clicked. Recycling removes the
 * listener again. Subclasses that override onBindViewHolder call super to keep this.
 */
package com.mitanix.base.ui.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseDiffListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    /** Set on every bound item view; the item's position is in the view's tag. */
    open var onCommonItemClickListener: View.OnClickListener? = null

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.tag = position
        // With no shared listener set, the view's current listener is left as it is.
        onCommonItemClickListener?.let { holder.itemView.setOnClickListener(it) }
    }

    override fun onViewRecycled(holder: VH) {
        super.onViewRecycled(holder)
        holder.itemView.setOnClickListener(null)
    }

    companion object {
        /** Shared elements: the views with these ids inside view, under their transition names. */
        fun getFragmentNavigatorExtras(ids: List<Int>, view: View): FragmentNavigator.Extras =
            FragmentNavigator.Extras.Builder().apply {
                // Ids not found under view, and views without a transition name, are skipped.
                ids.mapNotNull { view.findViewById<View>(it) }.forEach { element ->
                    ViewCompat.getTransitionName(element)?.let { addSharedElement(element, it) }
                }
            }.build()

        fun setTransitionNameForViewByPosition(view: View, listName: String?, position: Int) =
            ViewCompat.setTransitionName(view, "${listName}_${view.id}_$position")
    }
}
