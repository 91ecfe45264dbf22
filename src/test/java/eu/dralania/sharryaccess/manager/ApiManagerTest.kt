/*
 * Calls ApiManager's card and binary-key requests for the HID provider against the stub server and
 * records, in order, which callback each request reaches in calls. Setup resets the server and
 * starts the SDK with a token read from the mutable token field. A test can therefore change the
 * token, or point swp.api.url at a local port with no server, for later requests.
 */
package eu.dralania.sharryaccess.manager

import com.mitanix.swp.StubBackend
import eu.dralania.sharryaccess.AccessSdk
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.data.json.BinaryKeyJson
import eu.dralania.sharryaccess.domain.entity.AccessCard
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharryaccess.domain.entity.CardState
import eu.dralania.sharryaccess.domain.entity.UserMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ApiManagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }

    /**
     * The interceptor reads this on every request.
     */
    private var token = "token-anna"
    private val calls = mutableListOf<String>()
    private val provider = CardProvider.HID

    @Before
    fun setUp() {
        // Starting again resets the server's data, so each test begins from the data file.
        StubBackend.start()
        AccessSdk.init({ token })
    }

    @After
    fun tearDown() {
        // Some tests point the URL elsewhere; restoring it keeps later tests on the stub server.
        System.setProperty("swp.api.url", StubBackend.server.url)
        stopKoin()
    }

    private val cardNumberCallback = object : VirtualCardNumberCallback {
        override fun onCardNumberReceived(cardNumber: String) { calls += "number $cardNumber" }
        override fun onNoCardNumberOnServer() { calls += "no number" }
        override fun onConnectionError() { calls += "number error" }
    }
    private val cardCallback = object : AccessCardCallback {
        override fun onCardReceived(accessCard: AccessCard) { calls += "card ${accessCard.userId} ${accessCard.cardState}" }
        override fun onNoCardReceived() { calls += "no card" }
        override fun onConnectionError(httpResponseCode: Int?) { calls += "card error $httpResponseCode" }
    }
    private val keyCallback = object : BinaryKeyCallback {
        override fun keyReceived(data: BinaryKeyJson?) { calls += "key" }
        override fun keyNotReceived() { calls += "no key" }
        override fun keyError() { calls += "key error" }
    }

    @Test
    fun cardCallsEndInTheirCallbacks() = with(ApiManager) {
        provider.getVirtualCardNumberAPI(cardNumberCallback)
        provider.checkVirtualCardDetailAPI("100200300", cardCallback)
        // An unknown card number leads to no card rather than to an error.
        provider.checkVirtualCardDetailAPI("999", cardCallback)
        provider.issueVirtualCardAPI({ calls += "invitation $it" }, { calls += "issue failed" })
        provider.activateVirtualCardAPI("100200301", { calls += "activated" }, { calls += "activation failed" })
        // An unknown number reaches the failure callback.
        provider.activateVirtualCardAPI("999", { calls += "activated" }, { calls += "activation failed" })
        provider.cancelVirtualCardAPI("100200300", 17) { calls += "cancelled" }
        provider.revokePermanentlyVirtualCardFromUserAPI("100200301") { calls += "revoked" }
        // After revocation the server has no card number left for the user.
        provider.getVirtualCardNumberAPI(cardNumberCallback)
        // The assertion follows the calls directly, so it expects every callback to have run
        // before its request returns.
        assertEquals(
            listOf("number 100200300", "card 17 Active", "no card", "invitation INV-100200301", "activated", "activation failed",
                "cancelled", "revoked", "no number"),
            calls
        )
        // State changes are posted to the main looper, so the looper is idled before they are
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(CardState.NoCard, provider.accessManager.cardState.value)
        assertTrue(DralaniaAccess.isCardRevoking.value is DralaniaAccess.CardRevokingState.Finished)
    }

    @Test
    fun binaryKeyCallsTellTheThreeOutcomesApart() = with(ApiManager) {
        provider.getBinaryKey(keyCallback)
        // Before generation the key is absent; afterwards it is returned.
        provider.generateBinaryKey(keyCallback)
        provider.getBinaryKey(keyCallback)
        // Nothing is expected to listen there, so the request fails without an HTTP answer and
        // keyError is called.
        System.setProperty("swp.api.url", "http://127.0.0.1:9/")
        provider.getBinaryKey(keyCallback)
        assertEquals(listOf("no key", "key", "key", "key error"), calls)
    }

    @Test
    fun failedRequestsEndInTheErrorCallbacks() = with(ApiManager) {
        // The server rejects this token with 401.
        token = "token-unknown"
        provider.checkVirtualCardDetailAPI("100200300", cardCallback)
        provider.issueVirtualCardAPI({ calls += "invitation" }, { calls += "issue failed" })
        // A failed revoke reaches no callback, but the revoking state still ends as Finished.
        provider.revokePermanentlyVirtualCardFromUserAPI("100200300") { calls += "revoked" }
        ShadowLooper.idleMainLooper()
        // The API error message is read before the URL changes, and its code is checked at the
        // end.
        val message = DralaniaAccess.userMessage.value as UserMessage.ApiErrorUserMessage
        assertTrue(DralaniaAccess.isCardRevoking.value is DralaniaAccess.CardRevokingState.Finished)
        System.setProperty("swp.api.url", "http://127.0.0.1:9/")
        provider.getVirtualCardNumberAPI(cardNumberCallback)
        provider.checkVirtualCardDetailAPI("100200300", cardCallback)
        // Without a connection there is no response code, so the card callback gets null.
        assertEquals(listOf("card error 401", "issue failed", "number error", "card error null"), calls)
        assertEquals(401, message.error.httpResponseCode)
    }
}
