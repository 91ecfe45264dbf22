package com.evrivo.developmentkit;

import android.content.Context;
import android.content.SharedPreferences;

/** The kit's settings, in the shared preferences file "taptap". */
final class Prefs {
  static final String FILE = "taptap";
  static final String TAPTAP_ENABLED = "taptap_enabled";
  static final String TAPTAP_SENSITIVITY = "taptap_sensitivity";
  static final String SECURITY_CHECK_ENABLED = "security_check_enabled";

  private Prefs() {}

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
  }

  static boolean isTaptapEnabled(Context context) {
    return prefs(context).getBoolean(TAPTAP_ENABLED, true);
  }

  /** 1 (least sensitive) to 7; 4 unless set. */
  static int getTaptapSensitivity(Context context) {
    return prefs(context).getInt(TAPTAP_SENSITIVITY, 4);
  }

  static boolean isSecurityCheckEnabled(Context context) {
    return prefs(context).getBoolean(SECURITY_CHECK_ENABLED, false);
  }
}
