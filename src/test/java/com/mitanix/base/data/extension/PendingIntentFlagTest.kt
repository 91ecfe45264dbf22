/*
 * Checks the PendingIntent flags the app builds: those of the deep-link pending intent created
 * from the application, and what the getPendingIntentFlag extension adds to a given flag on
 * current and older SDK levels. The stub backend is started once for the class, and Koin is
 * stopped after each test so the next one starts with a fresh container.
 */
package com.mitanix.base.data.extension

import android.app.PendingIntent
import android.os.Build
import com.mitanix.swp.StubBackend
import com.mitanix.swp.ui.nav.createDeepLinkPending
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PendingIntentFlagTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            StubBackend.start()
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun deepLinkPendingIntentIsImmutableAndUpdatesExtras() {
        val pendingIntent = RuntimeEnvironment.getApplication().createDeepLinkPending("inviteGuest")
        // Both bits are expected. FLAG_UPDATE_CURRENT lets a later intent for the same target
        // replace its extras, and Android 12 (API 31) requires every PendingIntent to declare
        // whether it is mutable.
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE, shadowOf(pendingIntent).flags)
    }

    @Test
    fun givenFlagsKeepTheirValueAndBecomeImmutable() {
        assertEquals(
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            PendingIntent.FLAG_CANCEL_CURRENT.getPendingIntentFlag()
        )
    }

    @Test
    fun flagsStayUnchangedBeforeApi31() {
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static final field, so it is overwritten by reflection to pretend API 30.
        // The finally block puts the real value back so later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            // Below API 31 the flag must come back exactly as given, without FLAG_IMMUTABLE added.
            assertEquals(PendingIntent.FLAG_CANCEL_CURRENT, PendingIntent.FLAG_CANCEL_CURRENT.getPendingIntentFlag())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
