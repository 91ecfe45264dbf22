/*
 * A bare Fragment subclass with no layout or logic.
 */
package com.mitanix.feature_auth.ui.view

import androidx.fragment.app.Fragment

class TermsAndConditionsFragment : Fragment()
