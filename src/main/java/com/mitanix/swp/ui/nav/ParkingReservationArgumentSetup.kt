/*
 * Configures a navigation argument to carry a ParkingReservation object that may be null; the
 * class is internal rather than private, so other files in the module can reach it.
 */
package com.mitanix.swp.ui.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.component_access.domain.entity.ParkingReservation

/**
 * Nullable parking reservation serializable argument configuration
 */
internal class ParkingReservationArgumentSetup : (NavArgumentBuilder) -> Unit {

    fun configureParkingReservationArgument(argument: NavArgumentBuilder) {
        // SerializableType only accepts classes implementing java.io.Serializable, so
        // ParkingReservation must keep implementing it for this to compile.
        argument.type = NavType.SerializableType(ParkingReservation::class.java)
        argument.nullable = true
    }

    override fun invoke(argument: NavArgumentBuilder) {
        configureParkingReservationArgument(argument)
    }

    companion object {
        val instance = ParkingReservationArgumentSetup()
    }
}
