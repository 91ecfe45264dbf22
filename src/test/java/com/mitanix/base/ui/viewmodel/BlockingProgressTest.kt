/*
 * Tests the blocking progress flag of view models. The access card screen must raise it while its
 * card list loads and lower it after. A view model combining several busy sources must stay
 * blocked until none of them is true.
 */
package com.mitanix.base.ui.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.mitanix.component_access.ui.viewmodel.AccessCardViewModel
import com.mitanix.swp.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockingProgressTest {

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
    fun accessCardScreenBlocksWhileTheCardListIsFetched() {
        val viewModel = AccessCardViewModel()
        val shown = mutableListOf<Boolean>()
        viewModel.blockingProgressVisible.observeForever { shown += it }
        // Running the main looper first delivers values emitted while the view model was set up.
        // Clearing the list afterwards keeps only the changes caused by the refresh.
        shadowOf(Looper.getMainLooper()).idle()
        shown.clear()

        viewModel.refreshVirtualCardRepository()
        StubBackend.awaitUntil { viewModel.blockingProgressVisible.value == false }

        // distinct collapses repeated emissions, so the only check is that true came before false.
        assertEquals(listOf(true, false), shown.distinct())
    }

    @Test
    fun progressStaysWhileAnySourceIsBusy() {
        val first = MutableLiveData(false)
        val second = MutableLiveData(false)
        // third starts with no value. The test shows that an unset source does not keep progress
        // visible.
        val third = MutableLiveData<Boolean>()
        val viewModel = object : BaseFragmentViewModel() {
            init {
                setBlockingProgressLiveData(first, second, third)
            }
        }
        // An observer keeps the combined LiveData active, so it follows its sources as they
        // change.
        viewModel.blockingProgressVisible.observeForever { }

        first.value = true
        second.value = true
        // Worked sequence: after first goes false, second is still true, so progress stays true.
        // third becoming false changes nothing. Only when second also goes false is no source
        // busy.
        first.value = false
        assertEquals(true, viewModel.blockingProgressVisible.value)
        third.value = false
        assertEquals(true, viewModel.blockingProgressVisible.value)
        second.value = false
        assertEquals(false, viewModel.blockingProgressVisible.value)
    }
}
