/*
 * Points a navigation action at destination id 40 and hands configureNavAction the same id 40 as
 * its pop-up target, so the destination and pop-up id match; invoke forwards to configureAction.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Action navigating to destination 40, popping up to destination 40
 */
private class ActionToDestination40WithPopUp : (NavActionBuilder) -> Unit {

    fun configureAction(action: NavActionBuilder) {
        action.destinationId = 40
        action.configureNavAction(
            navDestinationIdToPopUp = 40
        )
    }

    override fun invoke(action: NavActionBuilder) {
        configureAction(action)
    }

    companion object {
        val instance = ActionToDestination40WithPopUp()
    }
}
