package com.mitanix.component_access.domain.entity

/** How many access cards the user may still get. */
data class AvailableCards(val accessCards: Int)
