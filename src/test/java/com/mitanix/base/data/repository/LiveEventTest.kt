/*
 * Verifies that LiveEvent delivers to each observer only the values set after it subscribed, each
 * value once.
 */
package com.mitanix.base.data.repository

import com.mitanix.swp.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveEventTest {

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
    fun everyObserverGetsEachLaterValueOnceAndNoEarlierOne() {
        val event = LiveEvent<Boolean>()
        val first = mutableListOf<Boolean>()
        val second = mutableListOf<Boolean>()
        event.observeForever { first += it }
        event.value = true
        // The second observer joins after true was already set. Unlike plain LiveData, it must not
        // receive that stored value on subscribing, so the first observer ends with true then
        // false and the second with only false.
        event.observeForever { second += it }
        event.value = false

        assertEquals(listOf(true, false), first)
        assertEquals(listOf(false), second)
    }
}
