/*
 * Robolectric tests of TaptapService. Each test starts with Bluetooth on, an accelerometer present
 * and the service created, and the service is destroyed afterwards. The tests cover the foreground
 * notification and isRunning, a scan that follows the adapter's state broadcasts, a double tap
 * that shows a status toast after a reader advertisement, and the sensor's release 30 s after the
 * last advertisement. The helpers simulate an advertisement, accelerometer samples and adapter
 * state changes. Each helper then idles the main looper so the service's handlers run before the
 * assertions.
 */
package com.evrivo.developmentkit

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import com.mitanix.swp.StubBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class TaptapServiceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            StubBackend.start()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val adapter: BluetoothAdapter get() = app.getSystemService(BluetoothManager::class.java).adapter
    private val sensors get() = shadowOf(app.getSystemService(SensorManager::class.java))
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private lateinit var controller: ServiceController<TaptapService>

    @Before
    fun setUp() {
        // busy is shared across tests, so each test resets it first.
        TaptapService.busy = false
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        // Added before create, so the service can find an accelerometer when it starts.
        sensors.addSensor(accelerometer)
        controller = Robolectric.buildService(TaptapService::class.java).create()
    }

    @After
    fun tearDown() {
        controller.destroy()
        stopKoin()
    }

    /**
     * The shadow scanner's live callback set: one entry while scanning, none when the scan is
     * stopped.
     */
    private fun scanCallbacks(): Set<ScanCallback> = shadowOf(adapter.bluetoothLeScanner).scanCallbacks

    /** A taptap reader's advertisement: the 16-bit service UUID 0xfe1a. */
    private fun readerSeen() {
        val record = ScanRecord.parseFromBytes(byteArrayOf(3, 3, 0x1a, 0xfe.toByte()))
        val result = ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -60, 0L)
        // Delivered to every registered callback; the main looper is then idled so handlers the
        // service posted can run.
        scanCallbacks().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** One sample per 5 ms: TaptapService times samples by the wall clock, its resets by the looper's. */
    private fun sample(z: Float) {
        Thread.sleep(5)
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, z)).setTimestamp(1L).build())
        // Advancing the looper clock 5 ms per sample keeps it in step with the 5 ms sleep.
        ShadowLooper.idleMainLooper(5, MILLISECONDS)
    }

    private fun setAdapterState(state: Int) {
        shadowOf(adapter).setState(state)
        // The service's state receiver reacts to this broadcast, and the shadow state makes the
        // adapter report the same value.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun serviceRunsInTheForegroundWithItsNotification() {
        val service = shadowOf(controller.get())
        assertEquals(2, service.lastForegroundNotificationId)
        assertEquals(app.getString(R.string.foreground_notification_body),
            shadowOf(service.lastForegroundNotification).contentText)
        assertTrue(TaptapService.isRunning())
        // Without Bluetooth there is no state receiver to unregister, and the service still stops.
        controller.destroy()
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        controller = Robolectric.buildService(TaptapService::class.java).create()
        controller.destroy()
        assertFalse(TaptapService.isRunning())
    }

    @Test
    fun bluetoothTurningOffAndOnStopsAndStartsTheScan() {
        // One scan callback right after create: the service scans as soon as it starts with
        // Bluetooth on.
        assertEquals(1, scanCallbacks().size)
        setAdapterState(BluetoothAdapter.STATE_OFF)
        assertEquals(0, scanCallbacks().size)
        setAdapterState(BluetoothAdapter.STATE_ON)
        assertEquals(1, scanCallbacks().size)
    }

    @Test
    fun doubleTapAfterAReaderUpdateShowsTheStatusToast() {
        readerSeen()
        val listener = sensors.listeners.single()
        listener.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        // The reader is out of range (seen over 10 s ago) but the sensor is kept for 30 s.
        ShadowLooper.idleMainLooper(10, SECONDS)
        // At 5 ms per sample, the 100 rest samples at 9.81 take 500 ms. Each tap is one sample 8
        // above rest (17.81) and one 4 below (5.81). The 40 rest samples between the taps take 200
        // ms, and the 20 after them let the second tap finish.
        repeat(100) { sample(9.81f) }
        listOf(17.81f, 5.81f).forEach { sample(it) }
        repeat(40) { sample(9.81f) }
        listOf(17.81f, 5.81f).forEach { sample(it) }
        repeat(20) { sample(9.81f) }
        // The toast reports no device, because the reader's update is over 10 s old though still
        // within the sensor's 30 s.
        assertEquals(app.getString(R.string.toast_remote_NoDevice), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sensorIsReleased30sAfterTheLastReaderUpdate() {
        readerSeen()
        ShadowLooper.idleMainLooper(20, SECONDS)
        // The second update at 20 s restarts the 30 s timer. At 49 s, one second short, the
        // listener is still registered; at 50 s it is gone.
        readerSeen()
        ShadowLooper.idleMainLooper(29, SECONDS)
        assertEquals(1, sensors.listeners.size)
        ShadowLooper.idleMainLooper(1, SECONDS)
        assertTrue(sensors.listeners.isEmpty())
    }
}
