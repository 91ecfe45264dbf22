/*
 * Hosts the developer mode screen: the base toolbar fragment receives DeveloperModeViewModel's
 * class and the developer_mode_fragment layout, and this subclass adds only the toolbar title.
 */
package com.mitanix.swp.ui.fragment

import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.swp.R
import com.mitanix.swp.databinding.DeveloperModeFragmentBinding
import com.mitanix.swp.ui.viewmodel.DeveloperModeViewModel

class DeveloperModeFragment : BaseSwpToolbarFragment<DeveloperModeFragmentBinding, DeveloperModeViewModel>(
    DeveloperModeViewModel::class,
    R.layout.developer_mode_fragment
) {
    override val toolbarTitleResId: Int = R.string.developer_mode_title
}
