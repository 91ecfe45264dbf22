/*
 * An empty screen with no layout and no behaviour beyond Fragment's own.
 */
package com.mitanix.feature_tutorial.ui.fragment

import androidx.fragment.app.Fragment

class NewTutorialFragment : Fragment()
