/*
 * Watches the signed-in user and refills the photo LiveData after each change, running the network
 * call on its own thread.
 */
package com.mitanix.component_access.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.extension.fetch
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.domain.entity.AcsUserPhoto
import kotlin.concurrent.thread
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The signed-in user's photo in the access control system, loaded again whenever the user changes. */
class AcsUserPhotoRepository : KoinComponent {

    private val accessApi: AccessApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()

    val entity = MutableLiveData<AcsUserPhoto?>()

    init {
        // observeForever must be called on the main thread, so the repository must be built there;
        // each change first clears the photo, so a sign-out leaves null.
        signedInUserRepository.entity.observeForever { user ->
            entity.value = null
            if (user != null) accessApi.getAcsUserPhoto().let { call -> thread { call.fetch { entity.postValue(it) } } }
        }
    }
}
