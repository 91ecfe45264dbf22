package com.mitanix.component_access.domain.entity

/** How many access and parking cards the user may still get. */
data class AvailableCards(val accessCards: Int, val parkingCards: Int)
