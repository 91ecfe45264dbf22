/*
 * Exposes access-card state to a fragment by holding LiveData taken from injected repositories and
 * the DralaniaAccess library, and passes user actions (check card, revoke card, request
 * permission) to that library or a use case. accessCardProvider is shared state: it must be
 * assigned before checkCard, revokeCard or the first read of accessCardState. Permission flags are
 * read from the signed-in user once and then cached. The UI is blocked while the permission
 * request or either of two repository fetches is running.
 */
package com.mitanix.component_access.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mitanix.base.device.extension.uiWork
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.data.repository.AvailableCardsRepository
import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import com.mitanix.component_access.data.repository.VirtualCardListRepository
import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.component_access.domain.entity.Message
import com.mitanix.component_access.domain.entity.VirtualCardDetail
import com.mitanix.component_access.domain.usecase.AccessPermissionRequestUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.SingleLiveEvent
import eu.dralania.sharryaccess.domain.entity.UserMessage
import org.koin.core.component.inject

class AccessCardViewModel : BaseFragmentViewModel() {

    private val signedInUserRepository: SignedInUserRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val acsUserPhotoRepository: AcsUserPhotoRepository by inject()
    private val availableCardsRepository: AvailableCardsRepository by inject()
    private val blackListedDeviceRepository: BlackListedDeviceRepository by inject()
    private val virtualCardListRepository: VirtualCardListRepository by inject()
    private val accessMessageRepository: AccessMessageRepository by inject()
    private val accessPermissionRequestUseCase: AccessPermissionRequestUseCase by inject()

    /**
     * These fields hold the repositories' LiveData fetched at construction, so observers see the
     * repositories' own updates rather than copies kept here.
     */
    val settings: MutableLiveData<Settings> = settingsRepository.entity
    val signedInUser: MutableLiveData<User> = signedInUserRepository.entity

    // access status
    val accessCardState: MutableLiveData<CardState> by lazy { accessCardProvider.accessManager.cardState }
    val isNfcSupported: MutableLiveData<Boolean> = accessMessageRepository.nfcSupported

    /**
     * Both events come from the DralaniaAccess object itself, not from this view model.
     */
    val userMessage: SingleLiveEvent<UserMessage> = DralaniaAccess.userMessage
    val openingEvent: SingleLiveEvent<Boolean> = DralaniaAccess.openingEvent

    // permissions
    private val accessCardPermissionGranted: Lazy<Boolean> = lazy { signedInUserRepository.entity.value?.permissions?.virtualCardAccess == true }
    private val appAccessPermissionGranted: Lazy<Boolean> = lazy { signedInUserRepository.entity.value?.permissions?.appAccess == true}

    // access data
    val availableCards: MutableLiveData<AvailableCards> = availableCardsRepository.entity
    val blackListedDevice: MutableLiveData<Boolean> = blackListedDeviceRepository.entity
    val virtualCardList: MutableLiveData<List<VirtualCardDetail>> = virtualCardListRepository.list

    /**
     * Error messages and the NFC and Bluetooth indicator states all come from
     * accessMessageRepository.
     */
    val accessErrorState: MutableLiveData<List<Message>> = accessMessageRepository.list
    val nfcState: MutableLiveData<AccessMessageRepository.IndicatorState> = accessMessageRepository.nfcState
    val bluetoothState: MutableLiveData<AccessMessageRepository.IndicatorState> = accessMessageRepository.bluetoothState

    /**
     * Any of the three progress sources, from the permission use case and from the blacklist and
     * virtual-card fetches, drives the blocking progress.
     */
    init {
        /**
         * Block UI while processing
         */
        setBlockingProgressLiveData(
            accessPermissionRequestUseCase.inProgress,
            blackListedDeviceRepository.fetching,
            virtualCardListRepository.fetching
        )
    }

    /**
     * accessCardState lazily reads this provider, so it must be set before that property is first
     * used, or before checkCard or revokeCard, to avoid UninitializedPropertyAccessException.
     */
    lateinit var accessCardProvider: CardProvider

    fun checkCard() {
        DralaniaAccess.performAccessAction(
            accessCardProvider = accessCardProvider,
            accessAction = AccessActions.CHECK_CARD
        )
    }

    /**
     * The lazy flag is evaluated on the first call and cached. If the signed-in user or its
     * permissions are still null then, false stays for the life of this view model.
     */
    fun isAccessCardPermissionGranted(): Boolean = accessCardPermissionGranted.value

    fun isAppAccessPermissionGranted(): Boolean = appAccessPermissionGranted.value

    fun isBleLocationPermissionRequired(): Boolean = accessMessageRepository.isBleLocationPermissionRequired()

    fun loadAvailableCards() {
        availableCardsRepository.autoFetch()
    }

    /**
     * The ACS photo thumbnail wins over the user's own image thumbnail. If both are null, the
     * callback gets null with the placeholder drawable, and it runs synchronously.
     */
    fun loadUserPhotoUrl(photoUrlCallback: (Pair<String?, Int>) -> Unit) {
        val photoUrl = acsUserPhotoRepository.entity.value?.thumbnailPattern ?: signedInUser.value?.image?.thumbnailPattern
        photoUrlCallback(photoUrl to R.drawable.ic_placeholder_user)
    }

    fun refreshVirtualCardRepository() {
        virtualCardListRepository.autoFetch()
    }

    fun revokeCard() {
        DralaniaAccess.performAccessAction(
            accessCardProvider = accessCardProvider,
            accessAction = AccessActions.REVOKE_CARD
        )

        // The state is reset to Unknown right after the revoke is requested, without waiting for
        // its outcome. postValue delivers it on the main thread later.
        accessCardState.postValue(CardState.Unknown)
    }

    fun sendAccessPermissionRequest(successCallback: () -> Unit) {

        val userUuid = signedInUserRepository.getSignedUserUuid()

        // With no signed-in user UUID, nothing is sent and successCallback is never called.
        if (userUuid != null) {

            // Only success runs the callback, through uiWork. A connection failure shows a fixed
            // snack, and an API error shows one only when its user_message is non-null.
            accessPermissionRequestUseCase.launch(AccessPermissionRequestUseCase.Input(userUuid)) { result ->
                when (result) {
                    is AccessPermissionRequestUseCase.Result.Success -> uiWork { successCallback() }
                    is AccessPermissionRequestUseCase.Result.ConnectionFailed -> showSnack(R.string.global_error_connectionError)
                    is AccessPermissionRequestUseCase.Result.Error -> result.apiError.user_message?.let { showSnack(it) }
                }
            }
        }
    }
}
