package com.evrivo.developmentkit;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * Builds a 16-byte key from two seed sources that run on separate threads.
 */
final class KeyGenerator implements CompletionListener {
  private SeedWorker seedWorker;
  private SeedProvider seedProvider;
  private CountDownLatch completionLatch;
  private byte[] key = new byte[32];
  @Override
  public void onProviderDone(final int length, byte[] out) {
    completionLatch.countDown();
  }
  @Override
  public void onWorkerDone(final int length, byte[] out) {
    completionLatch.countDown();
  }
  // Runs both seed sources in parallel and combines the first 8 bytes of each
  byte[] generateKey(Context context) {
    if (context == null) return new byte[16];
    completionLatch = new CountDownLatch(2);
    seedWorker = new SeedWorker();
    seedProvider = new SeedProvider();
    // The listener fields are static, so only the most recent generator receives callbacks.
    SeedWorker.listener = this;
    (new Thread(seedWorker)).start();
    SeedProvider.listener = this;
    (new Thread(seedProvider)).start();
    try {
      // Blocks the calling thread until both sources report. An interrupt ends the wait early and
      // gives no key, as the seeds may not be there yet.
      completionLatch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
      Thread.currentThread().interrupt();
      return null;
    }
    int halfKeyLen = 8;
    key = CryptoUtil.combine((CryptoUtil.copyRange(seedWorker.seed, 0, halfKeyLen)), 
        (CryptoUtil.copyRange(seedProvider.seed, 0, halfKeyLen)));
    return CryptoUtil.copyRange(key, 0, 16);
  }
}
