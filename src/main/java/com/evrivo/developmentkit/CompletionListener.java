/*
 * Both callbacks get the seed bytes with their length, 16 from either source.
 */
package com.evrivo.developmentkit;

/** Told by SeedProvider and SeedWorker when their seed is ready. */
interface CompletionListener {
  void onProviderDone(int length, byte[] out);
  void onWorkerDone(int length, byte[] out);
}
