/*
 * An empty screen with no layout and no behaviour beyond Fragment's own.
 */
package com.mitanix.feature_profile.ui.view

import androidx.fragment.app.Fragment

class ProfileFragment : Fragment()
