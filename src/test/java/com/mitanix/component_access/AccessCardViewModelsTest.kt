/*
 * Drives the access card view models against the stub backend and the access SDK. It covers
 * checking and revoking a card, the dialog's recheck, loading the available cards, choosing the
 * photo URL and sending an access permission request. Before each test the backend is started and
 * AccessSdk is initialised with a token supplier. After each test the swp.api.url system property
 * is reset, because one test redirects it.
 */
package com.mitanix.component_access

import androidx.core.os.bundleOf
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import com.mitanix.component_access.domain.entity.AvailableCards
import com.mitanix.component_access.ui.viewmodel.AccessCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.swp.StubBackend
import eu.dralania.sharryaccess.AccessSdk
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AccessCardViewModelsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Before
    fun setUp() {
        StubBackend.start()
        // The token is passed as a lambda, so the SDK asks for it whenever it needs it.
        AccessSdk.init({ "token-anna" })
    }

    @After
    fun tearDown() {
        // One test points swp.api.url at an address that fails to connect. Restoring it to the
        // stub server keeps later tests reaching the backend.
        System.setProperty("swp.api.url", StubBackend.server.url)
        stopKoin()
    }

    /**
     * Waits for the user's uuid, because loading cards and photos needs a signed-in user.
     */
    private fun signIn(token: String) {
        StubBackend.signIn(token)
        StubBackend.awaitUntil { koin<SignedInUserRepository>().signedUserUuid != null }
    }

    @Test
    fun cardViewModelChecksAndRevokesTheCard() {
        val viewModel = AccessCardViewModel().apply { accessCardProvider = CardProvider.HID }
        viewModel.checkCard()
        StubBackend.awaitUntil { viewModel.accessCardState.value == CardState.Active }
        viewModel.revokeCard()
        // Idling right after revokeCard shows the intermediate Unknown state before the backend's
        // answer turns it into NoCard.
        ShadowLooper.idleMainLooper()
        assertEquals(CardState.Unknown, viewModel.accessCardState.value)
        StubBackend.awaitUntil { viewModel.accessCardState.value == CardState.NoCard }
        // The SDK's global revoking state must have reached Finished once the card is gone.
        assertTrue(DralaniaAccess.isCardRevoking.value is DralaniaAccess.CardRevokingState.Finished)
    }

    @Test
    fun dialogViewModelRechecksAndRevokesTheCard() {
        val viewModel = AccessCardDialogViewModel(bundleOf("cardProvider" to CardProvider.HID))
        // Observed so that its value is kept current and can be read at the end.
        viewModel.blockingProgressVisible.observeForever { }
        viewModel.recheckCard()
        StubBackend.awaitUntil { viewModel.accessCardState.value == CardState.Active }
        viewModel.revokeCard()
        StubBackend.awaitUntil { viewModel.accessCardState.value == CardState.NoCard }
        // Once the recheck and the revoke have both finished, the blocking progress must be down.
        assertFalse(viewModel.blockingProgressVisible.value!!)
    }

    @Test
    fun availableCardsAreLoaded() {
        signIn("token-anna")
        val viewModel = AccessCardViewModel()
        viewModel.loadAvailableCards()
        StubBackend.awaitUntil { viewModel.availableCards.value != null }
        assertEquals(AvailableCards(1), viewModel.availableCards.value)
    }

    @Test
    fun photoUrlIsTheAcsPhotoFirstThenTheUsersImage() {
        signIn("token-anna")
        StubBackend.awaitUntil { koin<AcsUserPhotoRepository>().entity.value != null }
        var photo: Pair<String?, Int>? = null
        AccessCardViewModel().loadUserPhotoUrl { photo = it }
        // The pair is the photo URL and the placeholder drawable. The access system's photo is
        // chosen while its repository holds a value.
        assertEquals("https://assets.acme.example/acs/anna.png" to R.drawable.ic_placeholder_user, photo)
        // Clearing the access system photo makes the dialog view model fall back to the user's own
        // image, with the same placeholder.
        koin<AcsUserPhotoRepository>().entity.value = null
        AccessCardDialogViewModel(null).loadUserPhotoUrl { photo = it }
        assertEquals("https://assets.acme.example/users/anna.png" to R.drawable.ic_placeholder_user, photo)
    }

    @Test
    fun accessPermissionRequestCallsBackOrShowsItsSnack() {
        val viewModel = AccessCardViewModel()
        val snacks = mutableListOf<String>()
        viewModel.snackMessage.observeForever { snacks += it }
        var sent = 0
        // Without a signed-in user nothing is sent. Sleeping and then idling the looper gives any
        // callback time to arrive, so sent staying 0 proves there was none.
        viewModel.sendAccessPermissionRequest { sent++ }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(0, sent)
        signIn("token-anna")
        viewModel.sendAccessPermissionRequest { sent++ }
        StubBackend.awaitUntil { sent == 1 }
        // A second request while one is pending gets the server's pending message as a snack
        // instead of the callback.
        viewModel.sendAccessPermissionRequest { sent++ }
        StubBackend.awaitUntil { snacks.size == 1 }
        // Points the API at an address that cannot be reached, so this fourth request ends in the
        // connection error snack.
        System.setProperty("swp.api.url", "http://127.0.0.1:9/")
        viewModel.sendAccessPermissionRequest { sent++ }
        StubBackend.awaitUntil { snacks.size == 2 }
        val context = RuntimeEnvironment.getApplication()
        assertEquals(listOf("Your request is already pending", context.getString(R.string.global_error_connectionError)), snacks)
        // Of the four calls, only the signed-in first one called back. The other three gave either
        // nothing or a snack.
        assertEquals(1, sent)
    }
}
