/*
 * Robolectric tests of the development kit's BLE exchange against a stub backend started once per
 * class. The first test switches Bluetooth on, registers listeners on ArcBlue, feeds the scan one
 * reader advertisement and registers with the backend. It then pumps the main looper until every
 * recorder holds seven events, and checks their order and thread. The second test checks that
 * KeyGenerator builds its key from the first eight bytes of each of two seeds and gives an
 * interrupted caller no key. After each test, listeners and Koin are torn down, because both
 * outlive a single test.
 */
package com.evrivo.developmentkit

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import com.mitanix.swp.StubBackend
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class BleExchangeTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            StubBackend.start()
        }
    }

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Records every event with the thread it came on; [leavesOnConnect] removes itself at the first. */
    private class Recorder(val leavesOnConnect: Boolean = false) : BleCommListener {
        val events = mutableListOf<String>()
        // The suffix is true when the callback ran on the main looper, which the assertions
        // require.
        private fun add(e: String) { events += e + "@" + (Looper.myLooper() == Looper.getMainLooper()) }
        override fun onBleCommStart(p1: Byte) = add("start")
        // It removes itself inside its first callback, so the test can expect it to see connect
        // and nothing after.
        override fun onBleCommConnect() = add("connect").also { if (leavesOnConnect) BleCommDispatcher.removeListener(this) }
        override fun onBleCommOpCode(p1: Byte, p2: Byte) = add("opCode $p1")
        override fun onBleCommDataOut(p1: Byte, p2: ByteArray?, p3: Int) = add("dataOut ${p2?.size} of $p3")
        override fun onBleCommDataIn(p1: Byte, p2: ByteArray?) = add("dataIn")
        override fun onBleCommDisconnected(p1: Boolean) = add("disconnected $p1")
        override fun onBleCommAutoRestart(p1: BleCommMessage?) = add("autoRestart")
        override fun onBleCommEnd(p1: Int) = add("end $p1")
    }

    /**
     * Each recorder is added twice below, and still must see each event only once.
     */
    private val recorders = listOf(Recorder(), Recorder())
    private val leaving = Recorder(leavesOnConnect = true)

    @After
    fun tearDown() {
        (recorders + leaving).forEach { BleCommDispatcher.removeListener(it) }
        stopKoin()
    }

    @Test
    fun exchangeEventsReachEveryListenerOnceInOrderOnTheMainLooper() {
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        val arcBlue = ArcBlue.getInstance(app)
        arcBlue.addCommListener(leaving)
        recorders.forEach { arcBlue.addCommListener(it); arcBlue.addCommListener(it) }
        arcBlue.startScan()
        val record = ScanRecord.parseFromBytes(byteArrayOf(3, 3, 0x1a, 0xfe.toByte()))
        val result = ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -60, 0L)
        // Hands the advertisement to every registered scan callback, as though the reader had been
        // found.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, result) }
        BleSecurityRegistrar.register(app, arcBlue)
        // Waits until registration has set a site key on ArcBlue.
        StubBackend.awaitUntil { arcBlue.siteKey != null }
        assertEquals(5, arcBlue.tapStatus)
        StubBackend.awaitUntil {
            // On each poll, runs the main-looper tasks due within 1 ms, so callbacks posted there
            // are delivered while the test waits.
            ShadowLooper.idleMainLooper(1, MILLISECONDS)
            recorders.all { it.events.size >= 7 }
        }
        // The 16-byte key goes out as one chunk.
        val expected = listOf("connect", "start", "opCode 16", "dataOut 16 of 1", "dataIn", "end 0", "disconnected true")
        // Every event must carry @true, meaning it ran on the main looper, and must appear once,
        // in this order.
        recorders.forEach { assertEquals(expected.map { "$it@true" }, it.events) }
        assertEquals(listOf("connect@true"), leaving.events)
    }

    @Test
    fun keyIsSixteenBytesFromBothSeeds() {
        val generator = KeyGenerator()
        val key = generator.generateKey(app)
        // The private seed holders are read by reflection to rebuild the expected key.
        val worker = ReflectionHelpers.getField<SeedWorker>(generator, "seedWorker").seed
        val provider = ReflectionHelpers.getField<SeedProvider>(generator, "seedProvider").seed
        // The first eight bytes of the worker seed followed by the first eight of the provider
        // seed: 8 + 8 = 16 bytes.
        assertArrayEquals(worker.copyOfRange(0, 8) + provider.copyOfRange(0, 8), key)
        // An interrupted caller gets no key, and keeps its interrupt.
        Thread.currentThread().interrupt()
        assertNull(KeyGenerator().generateKey(app))
        // Thread.interrupted also clears the flag, so the interrupt does not leak into later
        // tests.
        assertTrue(Thread.interrupted())
    }
}
