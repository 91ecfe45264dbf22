/*
 * Shows DeepLinkType shortcuts as text rows with a start-side icon. ListAdapter diffs each
 * submitted list through DIFF, and a row tap sends the item's SWP URL to NavigationChannel.
 */
package com.mitanix.swp.ui.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.DeepLinkType
import com.mitanix.baseapp.ui.nav.DeepLink
import com.mitanix.baseapp.ui.nav.NavigationChannel
import com.mitanix.swp.R

/** The central button's menu: one row per shortcut action; a tap opens the action's deep link. */
class MenuItemAdapter : ListAdapter<DeepLinkType, MenuItemAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * The cast requires menu_item's root view to be a TextView; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.textView.setText(item.longLabelResId)
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconResId, 0, 0, 0)
        /**
         * Set on every bind, replacing the listener from the row's previous item, so a recycled
         * row navigates to its current item.
         */
        holder.textView.setOnClickListener { NavigationChannel.navigate(Uri.parse(DeepLink.getSwpUrlPattern(item.typeName))) }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<DeepLinkType>() {
            // Both checks use equality, so a changed item counts as one removed and another
            // inserted rather than updated in place.
            override fun areItemsTheSame(oldItem: DeepLinkType, newItem: DeepLinkType) = oldItem == newItem
            override fun areContentsTheSame(oldItem: DeepLinkType, newItem: DeepLinkType) = oldItem == newItem
        }
    }
}
