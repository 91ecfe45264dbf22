/*
 * Loads the signed-in user's virtual cards from AccessApi and maps each JSON item into a
 * VirtualCardDetail through VirtualCardDetailMapper, for the base in-memory list repository to
 * hold. Koin injects the API and the user repository.
 */
package com.mitanix.component_access.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.fetch
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.response.VirtualCardDetailJson
import com.mitanix.component_access.data.mapper.VirtualCardDetailMapper
import com.mitanix.component_access.domain.entity.VirtualCardDetail
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VirtualCardListRepository : BaseFetchMemoryListRepository<VirtualCardDetail, VirtualCardDetailJson>(
    VirtualCardDetailMapper
), KoinComponent {

    private val accessApi: AccessApi by inject()

    private val signedInUserRepository: SignedInUserRepository by inject()

    /**
     * Returns null without calling the API when no user UUID is set, and drops any item that
     * fromJson maps to null.
     */
    override fun fetch() =
        signedInUserRepository.signedUserUuid?.let { userUuid ->
            var list: List<VirtualCardDetail>? = null
            accessApi.getVirtualCardList(userUuid)
                .fetch { cardList -> list = cardList.mapNotNull { fromJson(it) } }
            // This is still null if fetch never ran the callback.
            list
        }
}
