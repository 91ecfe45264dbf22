/*
 * Tests how the app picks its locale from the device locale and BuildingConfig.supportedLanguages.
 * The checked order is an exact match with the system locale first, then a supported locale of the
 * same language, then en_US, then en_GB, then the first configured entry. An empty list throws.
 */
package com.mitanix.base.device

import com.mitanix.base.domain.BuildingConfig
import com.mitanix.swp.StubBackend
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SelectedLocaleTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            StubBackend.start()
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Sets Robolectric's device qualifier (for example en-rGB for British English), replaces the
     * supported list and resolves again on the running app. supportedLanguages is a mutable
     * global, so every test sets its own list.
     */
    private fun resolve(systemQualifier: String, vararg supported: String): Locale {
        RuntimeEnvironment.setQualifiers(systemQualifier)
        BuildingConfig.supportedLanguages = supported.toList()
        return BaseApp.instance.resolveSelectedLocale()
    }

    @Test
    fun usDeviceRunsTheAppInItsBritishEnglish() {
        // The app supports only en_GB; Robolectric's device is en-US.
        assertEquals(Locale.UK, BaseApp.instance.selectedLocale)
    }

    @Test
    fun exactSystemMatchComesFirst() = assertEquals(Locale.UK, resolve("en-rGB", "en_US", "en_GB"))

    @Test
    fun sameLanguageComesBeforeUs() = assertEquals(Locale.GERMANY, resolve("de-rAT", "en_US", "de_DE"))

    @Test
    fun usComesBeforeUk() = assertEquals(Locale.US, resolve("fr-rFR", "en_GB", "en_US"))

    @Test
    fun ukComesBeforeTheFirstEntry() = assertEquals(Locale.UK, resolve("fr-rFR", "de_DE", "en_GB"))

    /**
     * fr-rFR matches neither entry, and neither en_US nor en_GB is configured, so the first entry
     * it_IT is used.
     */
    @Test
    fun firstEntryIsTheLastResort() = assertEquals(Locale.ITALY, resolve("fr-rFR", "it_IT", "de_DE"))

    @Test(expected = NoSuchElementException::class)
    fun noConfiguredLanguageThrows() {
        // With no supported entries there is nothing to fall back on, so NoSuchElementException is
        // expected.
        resolve("fr-rFR")
    }
}
