/*
 * Each call starts a thread that stores the generated key in ArcBlue's volatile siteKey; while it
 * is still null, taps return 6.
 */
package com.evrivo.developmentkit;

import android.content.Context;

/** Gives ArcBlue a new site key from KeyGenerator, made off the main thread because it blocks. */
final class BleSecurityRegistrar {
  private BleSecurityRegistrar() {}

  static void register(final Context context, final ArcBlue arcBlue) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        arcBlue.siteKey = new KeyGenerator().generateKey(context);
      }
    }).start();
  }
}
