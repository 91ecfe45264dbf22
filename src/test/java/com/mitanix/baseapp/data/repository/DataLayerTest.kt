/*
 * Runs the data layer against the stub backend. Signing in loads the user and the settings, and
 * the settings lead to dynamic shortcuts and a blacklisted-device check. The virtual card list is
 * fetched only for a signed-in user, and an unknown token ends at the sign-in screen. The stored
 * app state can be read back through a new repository. Repositories come from the global Koin
 * container, and awaitUntil polls because the loads finish asynchronously.
 */
package com.mitanix.baseapp.data.repository

import android.content.pm.ShortcutManager
import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.component_access.data.repository.BlackListedDeviceRepository
import com.mitanix.component_access.data.repository.VirtualCardListRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.swp.StubBackend
import com.mitanix.swp.ui.activity.AppActivity
import com.mitanix.swp.ui.nav.Dest
import eu.dralania.sharryaccess.domain.entity.CardProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            StubBackend.start()
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The reified type lets a test ask Koin for a repository by its type alone, as in
     * koin<SettingsRepository>(). It needs a started Koin context, which tearDown stops again
     * after each test.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Test
    fun signedInStartLoadsUserAndSettingsFromServer() {
        StubBackend.signIn("token-anna")
        val users = koin<SignedInUserRepository>()
        val settings = koin<SettingsRepository>()
        // Both conditions are awaited together because the two repositories fill independently of
        // each other.
        StubBackend.awaitUntil { users.signedUserUuid == "anna-uuid" && settings.entity.value != null }
        assertEquals("Acme Labs", users.entity.value?.company?.name)
        assertEquals(CardProvider.HID, users.entity.value?.permissions?.virtualCardProvider())
        assertEquals("4100", settings.entity.value?.appMinimalAndroidVersion)
    }

    @Test
    fun settingsObserverUpdatesShortcutsAndFetchesBlackListedDevice() {
        StubBackend.signIn("token-anna")
        val shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager::class.java)
        val blackListed = koin<BlackListedDeviceRepository>().entity
        StubBackend.awaitUntil { shortcuts.dynamicShortcuts.isNotEmpty() && blackListed.value != null }
        // Compared as sets because only which shortcuts exist is checked, not their order.
        assertEquals(setOf("createForumItem", "createReport", "inviteGuest"), shortcuts.dynamicShortcuts.map { it.id }.toSet())
        assertEquals(false, blackListed.value)
    }

    @Test
    fun virtualCardListIsFetchedForTheSignedInUserOnly() {
        val repository = koin<VirtualCardListRepository>()
        // Before sign-in there is no user to fetch for, so fetch returns null.
        assertNull(repository.fetch())
        StubBackend.signIn("token-anna")
        // The user's uuid must be known before autoFetch, or it would have no user to fetch the
        // cards for.
        StubBackend.awaitUntil { koin<SignedInUserRepository>().signedUserUuid != null }
        repository.autoFetch()
        StubBackend.awaitUntil { repository.list.value != null }
        assertEquals(listOf("100200300"), repository.list.value?.map { it.cardNumber })
    }

    @Test
    fun unknownTokenSignsOutAtTheTokenCheck() {
        StubBackend.signIn("token-unknown")
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // The controller has a current destination only once the start flow, including the token
        // check, has run.
        StubBackend.awaitUntil { activity.swpNavController().currentDestination != null }
        assertFalse(koin<AppStateRepository>().appState.authState.isSignedIn)
        assertEquals(Dest.signIn, activity.swpNavController().currentDestination?.id)
    }

    @Test
    fun appStateOutlivesTheProcess() {
        StubBackend.signIn("token-anna")
        // A new AppStateRepository over the same encrypted preferences reads back what sign-in
        // wrote, as a restarted process would.
        val stored = AppStateRepository(koin<EncryptedSharedPreferences>()).appState
        assertEquals("token-anna", stored.apiToken?.accessToken)
        assertEquals(true, stored.authState.isSignedIn)
    }
}
