/*
 * Byte-array helpers for joining and slicing keys and messages, plus the mean of a float array.
 */
package com.evrivo.developmentkit;

import java.util.Arrays;

final class CryptoUtil {
  private CryptoUtil() {}

  static byte[] combine(byte[] first, byte[] second) {
    // Copies first padded to the full length, then fills the tail: [1, 2] and [3] give [1, 2, 3].
    byte[] out = Arrays.copyOf(first, first.length + second.length);
    System.arraycopy(second, 0, out, first.length, second.length);
    return out;
  }

  /** Bytes from (inclusive) to to (exclusive). */
  static byte[] copyRange(byte[] src, int from, int to) {
    return Arrays.copyOfRange(src, from, to);
  }

  static float average(float[] values) {
    float sum = 0;
    for (float v : values) sum += v;
    // An empty array gives NaN, since 0f divided by 0 is NaN.
    return sum / values.length;
  }
}
