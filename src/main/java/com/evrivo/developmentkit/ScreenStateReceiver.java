/*
 * Stops and restarts the shared ArcBlue scan; a restart does nothing while a scan runs or while
 * Bluetooth is off.
 */
package com.evrivo.developmentkit;

import android.content.Context;

/** Up to API 23 the scan pauses while the screen is off. */
final class ScreenStateReceiver {
  private ScreenStateReceiver() {}

  static void onScreenOff(Context context) {
    ArcBlue.getInstance(context).stopScan();
  }

  static void onScreenOn(Context context) {
    ArcBlue.getInstance(context).startScan();
  }
}
