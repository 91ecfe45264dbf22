package com.mitanix.feature_invite.ui.viewmodel

import android.os.Bundle
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel

class AddGuestViewModel(override val arguments: Bundle?) : BaseFragmentViewModel()
