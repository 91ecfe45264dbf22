package com.mitanix.feature_profile.ui.viewmodel

import android.os.Bundle
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import org.koin.core.component.get

class MyProfileViewModel(override val arguments: Bundle?) : BaseFragmentViewModel() {
    val signedInUser = get<SignedInUserRepository>().entity
}
