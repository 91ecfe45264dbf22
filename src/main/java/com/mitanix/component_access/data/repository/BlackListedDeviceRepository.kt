/*
 * Runs the blacklist request on a new thread, posting its flag to entity and bracketing the
 * request with a fetching flag.
 */
package com.mitanix.component_access.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.extension.fetch
import com.mitanix.component_access.data.api.AccessApi
import kotlin.concurrent.thread
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Whether the server has blocked the signed-in user's device from access. */
class BlackListedDeviceRepository : KoinComponent {

    private val accessApi: AccessApi by inject()

    val entity = MutableLiveData<Boolean>()
    /**
     * Starts false, so nothing reads as in progress before autoFetch; only this class writes it.
     */
    private val fetchingData = MutableLiveData(false)
    val fetching: LiveData<Boolean> = fetchingData

    fun autoFetch() {
        fetchingData.postValue(true)
        val call = accessApi.getBlackListedDevice()
        thread {
            call.fetch { entity.postValue(it.blackListed) }
            // Posted once fetch returns, so fetching stays true for the whole request.
            fetchingData.postValue(false)
        }
    }
}
