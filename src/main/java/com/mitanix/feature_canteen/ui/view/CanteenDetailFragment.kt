/*
 * An empty Fragment subclass; it adds no members.
 */
package com.mitanix.feature_canteen.ui.view

import androidx.fragment.app.Fragment

class CanteenDetailFragment : Fragment()
