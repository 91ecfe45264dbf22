package com.mitanix.feature_dashboard.ui.view

import androidx.fragment.app.Fragment

/**
 * Destination 52 of the graph; its screen is not part of the dashboard.
 */
class ContentBlockDetailFragment : Fragment()
