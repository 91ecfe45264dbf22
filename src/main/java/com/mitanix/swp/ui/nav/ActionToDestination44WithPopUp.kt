/*
 * Points a navigation action at destination id 44 and hands configureNavAction 42 as its pop-up
 * target, so the pop-up id differs from the destination, unlike ActionToDestination40WithPopUp.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Action navigating to destination 44, popping up to destination 42
 */
private class ActionToDestination44WithPopUp : (NavActionBuilder) -> Unit {

    fun configureAction(action: NavActionBuilder) {
        action.destinationId = 44
        action.configureNavAction(
            navDestinationIdToPopUp = 42
        )
    }

    override fun invoke(action: NavActionBuilder) {
        configureAction(action)
    }

    companion object {
        val instance = ActionToDestination44WithPopUp()
    }
}
