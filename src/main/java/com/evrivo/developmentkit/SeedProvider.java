/*
 * Draws 16 seed bytes, keeps them in seed and hands them to the static listener, which must be set
 * before run.
 */
package com.evrivo.developmentkit;

import java.security.SecureRandom;

/** Takes seed from the system's seed source on its thread and reports to the static listener. */
final class SeedProvider implements Runnable {
  static CompletionListener listener;
  byte[] seed;

  @Override
  public void run() {
    seed = new SecureRandom().generateSeed(16);
    listener.onProviderDone(seed.length, seed);
  }
}
