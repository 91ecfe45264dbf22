/*
 * Checks, against the stub server, when the app initialises the access SDK and where the SDK's log
 * messages end up. Each test first clears the SDK's process-wide state, then signs a user in
 * through StubBackend and lets the app's repositories react.
 */
package eu.dralania.sharryaccess

import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.swp.StubBackend
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DralaniaAccessAppTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Before
    fun setUp() = AccessSdk.reset()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun appInitialisesAccessOnceForAUserWithAppAccess() {
        StubBackend.signIn("token-ben")
        // Both the user and the settings are loaded for ben, yet access stays uninitialised.
        StubBackend.awaitUntil { koin<SignedInUserRepository>().signedUserUuid == "ben-uuid" && koin<SettingsRepository>().entity.value != null }
        assertFalse(DralaniaAccess.isAccessInitialized())
        StubBackend.signIn("token-anna")
        StubBackend.awaitUntil { DralaniaAccess.isAccessInitialized() }
        // Refetching settings and the user must not initialise again, so the client stays the same
        // object.
        val client = DralaniaAccess.accessApiInstance
        koin<SettingsRepository>().fetch()
        koin<SignedInUserRepository>().fetch(null)
        // The pause gives the refetches time to run, because the wait below is already met by the
        // settings loaded earlier.
        Thread.sleep(200)
        StubBackend.awaitUntil { koin<SettingsRepository>().entity.value != null }
        assertSame(client, DralaniaAccess.accessApiInstance)
    }

    @Test
    fun kibanaMessagesGoToTheLogger() {
        StubBackend.signIn("token-anna")
        StubBackend.awaitUntil { DralaniaAccess.isAccessInitialized() }
        DralaniaAccess.logAction(LogLevel.INFO, KibanaMessageType.BleTurnedOn, "on", mapOf("device" to "phone"))
        DralaniaAccess.logAction(LogLevel.ERROR, KibanaMessageType("Ad hoc"), "failed")
        // Filtering keeps only the lines from the two calls above.
        val logs = ShadowLog.getLogsForTag("DralaniaLogger").map { it.msg }.filter { "Bluetooth" in it || "Ad hoc" in it }
        // Each line carries the level, the message text, the user uuid and the app version, then
        // the extras with the result string added under result.
        assertEquals(
            listOf(
                "ACCESS | INFO | Bluetooth turned on | user=anna-uuid | app=${com.mitanix.swp.BuildConfig.VERSION_NAME} | {device=phone, result=on}",
                "ACCESS | ERROR | Ad hoc | user=anna-uuid | app=${com.mitanix.swp.BuildConfig.VERSION_NAME} | {result=failed}"
            ),
            logs
        )
    }
}
