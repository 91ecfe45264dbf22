/*
 * An empty Fragment; nothing beyond what Fragment provides.
 */
package com.mitanix.feature_about.ui.view

import androidx.fragment.app.Fragment

class BuildingInfoFragment : Fragment()
