/*
 * Supplies the pages of an access-card widget pager: each data entry is read as an AccessCardType,
 * and its ordinal selects either an access-card page or a parking-card page. Pages are created
 * full size and bound after the base class sets the tag and click handling. Card clicks are
 * forwarded to the widget action listener.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_access.data.repository.AccessRepository
import com.mitanix.component_access.ui.view.AccessCardView
import com.mitanix.component_access.ui.view.ParkingCardView
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import org.koin.core.component.inject
import java.io.Serializable

class AccessCardWidgetPagerAdapter(
    private val viewLifecycleOwner: LifecycleOwner,
    widgetType: WidgetTypeJson,
    private val onActionClickListener: WidgetAdapter.OnWidgetActionClickListener
) : BaseWidgetPagerAdapter<Serializable, AccessCardWidgetPagerAdapter.BaseCardWidgetPagerViewHolder>() {
    /**
     * The widget type's name is used as the list name when the base class builds transition names
     * and reports item clicks.
     */
    override var listName: String? = widgetType.name

    /**
     * This single instance fills the parent both ways and is assigned to every card view this
     * adapter creates.
     */
    private val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    override fun getItemCount() = data?.size ?: 0

    /**
     * Each entry is expected to be an AccessCardType, and its ordinal is the view type that
     * onCreateViewHolder switches on.
     */
    override fun getItemViewType(position: Int): Int {
        return (data?.getOrNull(position) as AccessRepository.Companion.AccessCardType).ordinal
    }

    override fun onBindViewHolder(holder: BaseCardWidgetPagerViewHolder, position: Int) {
        // The base call sets the position tag, the transition names and the common click listener
        // before the holder attaches its card callbacks.
        super.onBindViewHolder(holder, position)
        holder.bind(data?.getOrNull(position) as AccessRepository.Companion.AccessCardType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCardWidgetPagerViewHolder {
        // Any ordinal other than ACCESS or PARKING throws UnsupportedOperationException, so a new
        // card type needs a branch here.
        return when (viewType) {
            AccessRepository.Companion.AccessCardType.ACCESS.ordinal -> AccessCardWidgetPagerViewHolder(
                AccessCardView(parent.context).apply { this.layoutParams = this@AccessCardWidgetPagerAdapter.layoutParams }
            )
            AccessRepository.Companion.AccessCardType.PARKING.ordinal -> ParkingCardWidgetPagerViewHolder(
                ParkingCardView(parent.context).apply { this.layoutParams = this@AccessCardWidgetPagerAdapter.layoutParams }
            )
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Resolved lazily through Koin the first time an access page is bound.
     */
    private val viewModel: AccessCardViewModel by inject()

    inner class AccessCardWidgetPagerViewHolder(val item: View) : BaseCardWidgetPagerViewHolder(item) {

        private val accessCardView = item as? AccessCardView

        override fun bind(accessItem: AccessRepository.Companion.AccessCardType) {
            // The view is initialised only when settings are loaded and list at least one
            // provider, and then only with the first provider; the click callbacks below are
            // attached in every case.
            viewModel.settings.value?.accessCardsProvider?.firstOrNull()?.let {
                accessCardView?.init(it, viewLifecycleOwner)
            }
            accessCardView?.setOnGeneratedCardClicked { accessCardProvider ->
                onActionClickListener.onGeneratedCardClicked(accessCardProvider)
            }
            accessCardView?.setOnIssueCardClicked { onActionClickListener.onIssueCardClicked() }
        }
    }

    inner class ParkingCardWidgetPagerViewHolder(val item: View) : BaseCardWidgetPagerViewHolder(item) {

        /**
         * This is a hard cast, so a view of any other type fails when the holder is constructed.
         */
        private val parkingCardView = item as ParkingCardView

        override fun bind(accessItem: AccessRepository.Companion.AccessCardType) {
            parkingCardView.setOnGeneratedCardClicked { onActionClickListener.onParkingCardClicked() }
            parkingCardView.setOnIssueCardClicked { onActionClickListener.onAddLicensePlateClicked() }
        }
    }

    abstract class BaseCardWidgetPagerViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        abstract fun bind(accessItem: AccessRepository.Companion.AccessCardType)
    }
}
