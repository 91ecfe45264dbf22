/*
 * Holds the latest signal strength, sighting time and taptap flag of one scanned device, all three
 * replaced by each update.
 */
package com.evrivo.developmentkit;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.os.SystemClock;

import java.util.List;

/** A BLE device seen by the scan. Taptap readers advertise TAPTAP_SERVICE. */
final class BleDevice {
  static final ParcelUuid TAPTAP_SERVICE = ParcelUuid.fromString("0000fe1a-0000-1000-8000-00805f9b34fb");
  int rssi;
  long lastSeen;
  private boolean taptap;

  void update(ScanResult result) {
    rssi = result.getRssi();
    // elapsedRealtime, the same clock nearestInRange compares against.
    lastSeen = SystemClock.elapsedRealtime();
    ScanRecord record = result.getScanRecord();
    List<ParcelUuid> uuids = record == null ? null : record.getServiceUuids();
    // Judged from the latest record only: an advertisement without the service, or with no record,
    // clears the flag.
    taptap = uuids != null && uuids.contains(TAPTAP_SERVICE);
  }

  boolean supportsTaptap() {
    return taptap;
  }
}
