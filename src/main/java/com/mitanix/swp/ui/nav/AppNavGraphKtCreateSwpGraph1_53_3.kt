package com.mitanix.swp.ui.nav

import androidx.navigation.NavActionBuilder

/**
 * Ends the parking reservation flow on Dest.parkingReservationFinished, which is 65.
 */
internal val parkingReservationFinishedAction: NavActionBuilder.() -> Unit = {
    destinationId = Dest.parkingReservationFinished
    clearBackStack()
}
