/*
 * Declares no members, so it behaves as a plain DialogFragment.
 */
package com.mitanix.component_access.ui.view

import androidx.fragment.app.DialogFragment

class LicensePlateDialogFragment : DialogFragment()
