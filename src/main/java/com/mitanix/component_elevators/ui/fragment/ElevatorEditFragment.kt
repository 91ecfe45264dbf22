/*
 * A Fragment subclass with no members, using Fragment's defaults throughout.
 */
package com.mitanix.component_elevators.ui.fragment

import androidx.fragment.app.Fragment

class ElevatorEditFragment : Fragment()
