/*
 * The add-guest screen: the shared toolbar fragment base supplies all the behaviour, using
 * AddGuestViewModel and the add_guest_fragment layout.
 */
package com.mitanix.feature_invite.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpToolbarFragment
import com.mitanix.feature_invite.R
import com.mitanix.feature_invite.databinding.AddGuestFragmentBinding
import com.mitanix.feature_invite.ui.viewmodel.AddGuestViewModel

class AddGuestFragment : BaseSwpToolbarFragment<AddGuestFragmentBinding, AddGuestViewModel>(
    AddGuestViewModel::class,
    R.layout.add_guest_fragment
)
