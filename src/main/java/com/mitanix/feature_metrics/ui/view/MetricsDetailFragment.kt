/*
 * An empty screen with no layout and no behaviour beyond Fragment's own.
 */
package com.mitanix.feature_metrics.ui.view

import androidx.fragment.app.Fragment

class MetricsDetailFragment : Fragment()
