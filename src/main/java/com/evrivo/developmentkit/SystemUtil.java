/*
 * Checks for a Bluetooth adapter and gives the short vibration that acknowledges a tap.
 */
package com.evrivo.developmentkit;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class SystemUtil {
  private SystemUtil() {}

  /** True when the device has a Bluetooth adapter. */
  public static boolean isBluetoothSupported(Context context) {
    BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    // Tells only whether an adapter exists, not whether Bluetooth is on;
    // ArcBlue.isBluetoothEnabled checks that.
    return manager != null && manager.getAdapter() != null;
  }

  /** A short vibration tells the user that the double tap was taken. */
  static void onTapHandled(Context context) {
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // Devices without a vibrator get no feedback and no error.
    if (vibrator == null || !vibrator.hasVibrator()) return;
    // VibrationEffect exists from API 26; older versions take the 50 ms duration alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      vibrator.vibrate(VibrationEffect.createOneShot(50L, VibrationEffect.DEFAULT_AMPLITUDE));
    } else {
      vibrator.vibrate(50L);
    }
  }
}
