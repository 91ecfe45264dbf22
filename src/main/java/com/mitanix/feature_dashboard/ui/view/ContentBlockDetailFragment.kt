/*
 * A Fragment subclass that adds no view, state or behaviour.
 */
package com.mitanix.feature_dashboard.ui.view

import androidx.fragment.app.Fragment

class ContentBlockDetailFragment : Fragment()
