/*
 * Checks the screen lock once per start and keeps the answer in passed; a failing check stops the
 * scan, but a passing one does not start it.
 */
package com.evrivo.developmentkit;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Passes while the device is protected by a screen lock. When it does not pass, the scan stops,
 * so no reader is found and taps do not open doors.
 */
final class SecurityCheck {
  private final ArcBlue arcBlue;
  private final Context context;
  private boolean passed;

  SecurityCheck(ArcBlue arcBlue, Context context) {
    this.arcBlue = arcBlue;
    this.context = context;
  }

  void start() {
    KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    passed = keyguard != null && keyguard.isDeviceSecure();
    if (!passed) arcBlue.stopScan();
  }

  void stop() {
    // Leaves the scan as it is; only a new start can pass again.
    passed = false;
  }

  boolean isPassed() {
    return passed;
  }
}
