/*
 * Pager widgets whose pages come from ListItemPagerAdapter: lunch menus, building guides and
 * onboarding guides. Each holder picks its widget type, which keys the saved page and names the
 * pages' list. Each routes a page tap to a listener method with the entry's id, or 0 when it has
 * none. Only the lunch menu passes a photo callback, so only its pages show the photo button.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.graphics.BitmapFactory
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.feature_dashboard.R
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.domain.entity.WidgetContent
import com.mitanix.feature_dashboard.ui.adapter.ListItemPagerAdapter
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter

/**
 * Today's menus, one canteen a page. A page opens its canteen; its photo button takes or picks a
 * photo of the meal and shows it on the page.
 */
internal class LunchMenuWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.OnWidgetActionClickListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: Map<String, Parcelable?>
) : BaseViewPagerWidgetViewHolder<WidgetContent.ListItem>(item, widgetScrollStates) {

    override val viewPager: ViewPager2 = item.findViewById(R.id.viewPagerWidget)
    override val wormDotsIndicator: SwpWormDotsIndicator = item.findViewById(R.id.wormDotsIndicator)
    override val widgetType: WidgetTypeJson = WidgetTypeJson.LUNCHMENU
    /**
     * The callback receives the tapped page's image view, and the chosen photo is shown in that
     * view.
     */
    override val pagerAdapter = ListItemPagerAdapter(outerRecycledViewPool) { imageView ->
        onActionClickListener.onCanteenTakeOrPickPhoto { uri ->
            runCatching {
                // A stream that cannot be opened throws here, and so does a file that does not
                // decode, because the non-null assertion turns decodeStream's null result into an
                // exception; both end in the failure branch.
                imageView.context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it)!! }
            }.onSuccess(imageView::setImageBitmap).onFailure {
                // The user sees a generic photo error and the page keeps its previous image.
                onActionClickListener.onErrorAppeared(imageView.context.getString(R.string.dashboard_error_photo))
            }
        }
    }.apply {
        // The list name, position and extras supplied by the pager adapter are passed on
        // unchanged.
        onItemTranslateClickListener = { item, listName, position, extras ->
            onActionClickListener.onCanteenClicked(item.id ?: 0, listName, position, extras)
        }
    }
}

/**
 * Guide pages; a page opens its guide.
 */
internal open class GuideWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.OnWidgetActionClickListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: Map<String, Parcelable?>
) : BaseViewPagerWidgetViewHolder<WidgetContent.ListItem>(item, widgetScrollStates) {

    override val viewPager: ViewPager2 = item.findViewById(R.id.viewPagerWidget)
    override val wormDotsIndicator: SwpWormDotsIndicator = item.findViewById(R.id.wormDotsIndicator)
    override val widgetType: WidgetTypeJson = WidgetTypeJson.ABOUT_GUIDES
    /**
     * Built without a photo callback, so guide pages hide the photo button.
     */
    override val pagerAdapter = ListItemPagerAdapter(outerRecycledViewPool).apply {
        onItemTranslateClickListener = { item, listName, position, extras ->
            onActionClickListener.onGuideItemClicked(item.id ?: 0, listName, position, extras)
        }
    }
}

/**
 * The onboarding guides of a new user, shown like the building's guides.
 */
internal class OnboardingWidgetViewHolder(
    item: View,
    onActionClickListener: WidgetAdapter.OnWidgetActionClickListener,
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    widgetScrollStates: Map<String, Parcelable?>
) : GuideWidgetViewHolder(item, onActionClickListener, outerRecycledViewPool, widgetScrollStates) {
    /**
     * bind reads widgetType through this override, so onboarding pages save their page under
     * ONBOARDING and use it as their list name, apart from the guides widget.
     */
    override val widgetType: WidgetTypeJson = WidgetTypeJson.ONBOARDING
}
