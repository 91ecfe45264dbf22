/*
 * Tracks whether Bluetooth, NFC, location and a network connection are available, and turns each
 * missing one into a message for the user. refresh reads all four together and posts them to
 * LiveData. It runs at construction and on every broadcast the exposed receiver gets, so the
 * caller must register that receiver for the hardware broadcasts it wants. The permission helpers
 * and settings openers do not depend on that state.
 */
package com.mitanix.component_access.data.repository

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.nfc.NfcAdapter
import android.os.Build
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.MutableLiveData
import com.mitanix.component_access.R
import com.mitanix.component_access.domain.entity.Message
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

/**
 * The state of the hardware access needs (Bluetooth, NFC, location, network), read again on every
 * change the hardware receiver reports, and the messages that tell the user what is missing.
 */
class AccessMessageRepository(private val context: Context) {

    enum class IndicatorState { ON, OFF, UNAVAILABLE }

    /**
     * Each indicator is UNAVAILABLE when the service or adapter is missing, and OFF when it is
     * present but disabled.
     */
    val bluetoothState = MutableLiveData<IndicatorState>()
    val nfcState = MutableLiveData<IndicatorState>()
    val locationState = MutableLiveData<IndicatorState>()
    val nfcSupported = MutableLiveData<Boolean>()
    val list = MutableLiveData<List<Message>>()

    /**
     * Logs Bluetooth on and off transitions, then refreshes on every intent it receives, whatever
     * its action.
     */
    private val hardwareServiceStateChangedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // Intermediate states such as turning on, and the ERROR default, log nothing but
                // still lead to a refresh.
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    BluetoothAdapter.STATE_ON -> DralaniaAccess.logAction(LogLevel.INFO, KibanaMessageType.BleTurnedOn, "Bluetooth turned on")
                    BluetoothAdapter.STATE_OFF -> DralaniaAccess.logAction(LogLevel.INFO, KibanaMessageType.BleTurnedOff, "Bluetooth turned off")
                }
            }
            refresh()
        }
    }

    init {
        refresh()
    }

    fun getHardwareServiceStateChangedBroadcastReceiver(): BroadcastReceiver = hardwareServiceStateChangedBroadcastReceiver

    /** BLE scans need the location permission before Android 12. */
    fun isBleLocationPermissionRequired() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S && context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    /** From Android 10 scanning in the background needs the background location permission as well. */
    fun isBleBackgroundLocationPermissionRequired() =
        isBleLocationPermissionRequired() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Lets callers read all states again, for example after returning from location settings.
     */
    fun refreshLocationState() = refresh()

    fun openBluetoothSettings() = openSettings(Settings.ACTION_BLUETOOTH_SETTINGS)

    fun openNfcSettings() = openSettings(Settings.ACTION_NFC_SETTINGS)

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the stored Context need not be an Activity.
     */
    private fun openSettings(action: String) =
        context.startActivity(Intent(action).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    private fun refresh() {
        // A missing BluetoothManager or a null adapter both count as UNAVAILABLE.
        val bluetooth = context.getSystemService(BluetoothManager::class.java)?.adapter.indicatorState { it.isEnabled }
        // getDefaultAdapter returns null on devices without NFC, which gives UNAVAILABLE.
        val nfc = NfcAdapter.getDefaultAdapter(context).indicatorState { it.isEnabled }
        val location = context.getSystemService(LocationManager::class.java).indicatorState { LocationManagerCompat.isLocationEnabled(it) }
        @Suppress("DEPRECATION")
        val connected = context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
        bluetoothState.postValue(bluetooth)
        nfcState.postValue(nfc)
        locationState.postValue(location)
        // True for both ON and OFF, since only UNAVAILABLE means the device has no NFC.
        nfcSupported.postValue(nfc != IndicatorState.UNAVAILABLE)
        // Messages come in a fixed order: Bluetooth, NFC, location, connection. The location
        // message appears only where BLE needs the location permission. An unavailable service
        // never gets a message, so a device without NFC never sees the NFC-off text.
        list.postValue(listOfNotNull(
            Message(R.string.access_message_bluetooth_off).takeIf { bluetooth == IndicatorState.OFF },
            Message(R.string.access_message_nfc_off).takeIf { nfc == IndicatorState.OFF },
            Message(R.string.access_message_location_off).takeIf { location == IndicatorState.OFF && isBleLocationPermissionRequired() },
            Message(R.string.access_message_no_connection).takeIf { !connected }
        ))
    }

    /**
     * Extension on a nullable receiver, so each service lookup chains straight into its state
     * without separate null checks.
     */
    private fun <T> T?.indicatorState(enabled: (T) -> Boolean) = when {
        this == null -> IndicatorState.UNAVAILABLE
        enabled(this) -> IndicatorState.ON
        else -> IndicatorState.OFF
    }
}
