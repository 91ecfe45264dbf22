/*
 * Shares one stub server across every test class in the JVM and gives tests two helpers: one
 * writes a signed-in state straight into the app's repository, the other polls the main looper
 * until a condition holds, because responses arrive on server threads.
 */
package com.mitanix.swp

import android.os.Looper
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.ApiToken
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.host.FakeAndroidKeyStore
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The backend for tests: stubs/server started once per test JVM, with the app pointed at it.
 * Call [start] from @BeforeClass (before Robolectric creates App, whose settings load at once) and
 * [StubServer.reset] when a test needs the data file's state again.
 */
object StubBackend {

    /**
     * Port 0 lets the system choose a free port, and the property is set before any App reads it.
     * The lazy value keeps later calls on the same server.
     */
    val server: StubServer by lazy { StubServer.start(0).also { System.setProperty("swp.api.url", it.url) } }

    /** Also installs the keystore stand-in that the app's EncryptedSharedPreferences need. */
    fun start(): StubServer = server.apply {
        FakeAndroidKeyStore.install()
        reset()
    }

    /** Stores the token as the app's state, as on a phone where that user signed in earlier. */
    fun signIn(token: String) {
        GlobalContext.get().get<AppStateRepository>().appState =
            AppState(AuthState(true), ApiToken(token), TutorialState.FINISHED)
    }

    /** Runs the main looper until [condition] holds; the server answers on other threads. */
    fun awaitUntil(condition: () -> Boolean) {
        // 300 rounds with a 20 ms sleep give about six seconds before the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }
}
