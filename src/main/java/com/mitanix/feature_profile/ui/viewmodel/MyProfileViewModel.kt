/*
 * Exposes the repository's signed-in user LiveData as it is; Koin's get resolves the repository
 * once, at construction.
 */
package com.mitanix.feature_profile.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import org.koin.core.component.get

class MyProfileViewModel : BaseFragmentViewModel() {
    val signedInUser = get<SignedInUserRepository>().entity
}
