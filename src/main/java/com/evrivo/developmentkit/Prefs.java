/*
 * Reads each setting from the private preferences file on every call, so a change is seen at the
 * next read; unset keys fall back to the defaults written here.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.SharedPreferences;

/** The kit's settings, in the shared preferences file "taptap". */
final class Prefs {
  private Prefs() {}

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("taptap", Context.MODE_PRIVATE);
  }

  static boolean isTaptapEnabled(Context context) {
    return prefs(context).getBoolean("taptap_enabled", true);
  }

  /** 1 (least sensitive) to 7; 4 unless set. */
  static int getTaptapSensitivity(Context context) {
    // Returns whatever integer was stored, without bounding it to the range.
    return prefs(context).getInt("taptap_sensitivity", 4);
  }

  static boolean isSecurityCheckEnabled(Context context) {
    return prefs(context).getBoolean("security_check_enabled", false);
  }
}
