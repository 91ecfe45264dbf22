/*
 * Loads AvailableCards from AccessApi on a background thread and publishes it through the entity
 * LiveData.
 */
package com.mitanix.component_access.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.data.extension.fetch
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.domain.entity.AvailableCards
import kotlin.concurrent.thread
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AvailableCardsRepository : KoinComponent {

    private val accessApi: AccessApi by inject()

    val entity = MutableLiveData<AvailableCards>()

    /**
     * Each call builds a fresh call object and thread; entity has no value until a response is
     * posted.
     */
    fun autoFetch() {
        val call = accessApi.getAvailableCards()
        thread { call.fetch { entity.postValue(it) } }
    }
}
