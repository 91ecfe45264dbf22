/*
 * A plain Fragment subclass with no view, state or overrides.
 */
package com.mitanix.component_access.ui.view

import androidx.fragment.app.Fragment

class ParkingReservationFinishedFragment : Fragment()
