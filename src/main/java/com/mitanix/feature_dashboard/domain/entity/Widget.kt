package com.mitanix.feature_dashboard.domain.entity

import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson

/**
 * linkedObjectId is the object the widget's header opens (a canteen, a content block), if any.
 */
data class Widget(val name: WidgetTypeJson, val linkedObjectId: Long?, val title: String?)
