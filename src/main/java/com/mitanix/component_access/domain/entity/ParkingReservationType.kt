/*
 * Lists the parking reservation types, each with an optional display string resource.
 */
package com.mitanix.component_access.domain.entity

import androidx.annotation.StringRes
import com.mitanix.component_access.R

enum class ParkingReservationType(@StringRes val stringRes: Int? = null) {
    EMPLOYEE_LONG_TERM(R.string.parking_my_reservations_type_longTerm),
    EMPLOYEE_SHORT_TERM(R.string.parking_my_reservations_type_shortTerm),
    /**
     * UNKNOWN keeps the default, a null stringRes.
     */
    UNKNOWN
}
