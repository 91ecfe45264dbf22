/*
 * ViewModel for an access-card dialog. It exposes card state, user messages, opening events and
 * location, Bluetooth and NFC status from injected repositories and the DralaniaAccess object, and
 * passes user actions (recheck, revoke, open settings, navigate) on to them. Permission results
 * enter through permissionGranted, which posts to the shared AppStateRepository stream. While the
 * screen is resumed, each update on that stream refreshes the location state.
 */
package com.mitanix.component_access.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Transformations
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.domain.nav.AccessNavigator
import com.mitanix.component_settings.data.repository.SettingsRepository
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import org.koin.core.component.inject

class AccessCardDialogViewModel(
    override val arguments: Bundle?,
) : BaseFragmentViewModel() {

    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val appStateRepository by inject<AppStateRepository>()
    private val settingsRepository by inject<SettingsRepository>()
    private val acsUserPhotoRepository by inject<AcsUserPhotoRepository>()
    private val accessMessageRepository by inject<AccessMessageRepository>()
    private val accessNavigator by inject<AccessNavigator>()

    /**
     * Reads the provider from the "cardProvider" argument. A null bundle, a missing key or a value
     * of another type all fall back to HID.
     */
    val accessCardProvider by lazy {
        arguments?.getSerializable("cardProvider") as? CardProvider ?: CardProvider.HID
    }

    val settings = settingsRepository.entity
    val signedInUser = signedInUserRepository.entity
    /**
     * Lazy because it depends on the resolved provider. The object belongs to that provider's
     * access manager, so resetting it in revokeCard updates every observer of this state.
     */
    val accessCardState by lazy { accessCardProvider.accessManager.cardState }
    val userMessage = DralaniaAccess.userMessage
    val openingEvent = DralaniaAccess.openingEvent

    val locationState = accessMessageRepository.locationState
    val bluetoothState = accessMessageRepository.bluetoothState
    val nfcState = accessMessageRepository.nfcState

    init {
        // Block the UI while a card revocation is in progress
        setBlockingProgressLiveData(
            Transformations.map(DralaniaAccess.isCardRevoking) { isRevokingStarted(it) }
        )
    }

    private fun isRevokingStarted(state: DralaniaAccess.CardRevokingState) =
        state is DralaniaAccess.CardRevokingState.Started

    /**
     * The pair's contents are ignored. Any permission result, granted or denied, triggers a
     * location refresh.
     */
    private fun onPermissionGrantedChanged(pair: Pair<String, Boolean>) {
        accessMessageRepository.refreshLocationState()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Added on resume and removed on pause. Without the removal, each resume would stack one
        // more observer on the same owner, and each permission update would cause repeated
        // refreshes.
        appStateRepository.permissionGranted.observe(owner) { onPermissionGrantedChanged(it) }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        appStateRepository.permissionGranted.removeObservers(owner)
    }

    /**
     * Uses postValue, so it can be called from any thread. The value is delivered later on the
     * main thread, and several quick posts may collapse into the last one.
     */
    fun permissionGranted(permissionName: String, permissionGranted: Boolean) =
        appStateRepository.permissionGranted.postValue(permissionName to permissionGranted)

    fun isBleLocationPermissionRequired() = accessMessageRepository.isBleLocationPermissionRequired()
    fun isBleBackgroundLocationPermissionRequired() =
        accessMessageRepository.isBleBackgroundLocationPermissionRequired()

    /**
     * Prefers the ACS photo thumbnail pattern. If that is null, it uses the signed-in user's image
     * pattern, which may also be null. The placeholder drawable is always sent alongside so the
     * caller has a fallback image.
     */
    fun loadUserPhotoUrl(photoUrlCallback: (Pair<String?, Int>) -> Unit) {
        val thumbnailPattern = acsUserPhotoRepository.entity.value?.thumbnailPattern
        when {
            thumbnailPattern != null -> photoUrlCallback(
                thumbnailPattern to R.drawable.ic_placeholder_user
            )

            else -> photoUrlCallback(
                signedInUser.value?.image?.thumbnailPattern to R.drawable.ic_placeholder_user
            )
        }
    }

    fun recheckCard() {
        DralaniaAccess.performAccessAction(accessCardProvider, AccessActions.CHECK_CARD)
    }

    fun revokeCard() {
        DralaniaAccess.performAccessAction(accessCardProvider, AccessActions.REVOKE_CARD)
        // Shows Unknown immediately after requesting revocation, before the SDK reports any
        // result.
        accessCardState.postValue(CardState.Unknown)
    }

    fun openBluetoothSettings() {
        accessMessageRepository.openBluetoothSettings()
    }

    fun openNfcSettings() {
        accessMessageRepository.openNfcSettings()
    }

    fun navigateToSettingsCardDialog(backgroundLocationPermissionRequired: Boolean) {
        accessNavigator.actionFromAccessToSettingsCardDialog(backgroundLocationPermissionRequired)
    }


}
