/*
 * An empty screen with no layout and no behaviour beyond Fragment's own.
 */
package com.mitanix.feature_neighbours.ui.view

import androidx.fragment.app.Fragment

class NeighbourListsFragment : Fragment()
