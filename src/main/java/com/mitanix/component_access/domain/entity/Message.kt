package com.mitanix.component_access.domain.entity

import androidx.annotation.StringRes

/** Something that keeps access from working, e.g. Bluetooth turned off. */
data class Message(@StringRes val textResId: Int)
