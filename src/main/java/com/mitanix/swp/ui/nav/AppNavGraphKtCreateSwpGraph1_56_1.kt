package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import eu.dralania.sharryaccess.domain.entity.CardProvider

/**
 * CardProvider must implement Parcelable, or ParcelableType rejects the class.
 */
internal val cardProviderArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.ParcelableType(CardProvider::class.java)
}
