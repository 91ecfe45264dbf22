/*
 * Like SeedProvider, but the 16 bytes come from nextBytes on a fresh SecureRandom; the static
 * listener must be set first.
 */
package com.evrivo.developmentkit;

import java.security.SecureRandom;

/** Fills seed with random bytes on its thread and reports to the static listener. */
final class SeedWorker implements Runnable {
  static CompletionListener listener;
  byte[] seed;

  @Override
  public void run() {
    seed = new byte[16];
    new SecureRandom().nextBytes(seed);
    listener.onWorkerDone(seed.length, seed);
  }
}
