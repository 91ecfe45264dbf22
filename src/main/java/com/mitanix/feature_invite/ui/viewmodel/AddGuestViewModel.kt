/*
 * A view model with no state or actions of its own.
 */
package com.mitanix.feature_invite.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel

class AddGuestViewModel : BaseFragmentViewModel()
