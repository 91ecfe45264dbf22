/*
 * Linear formulas over the sensitivity; values outside 1 to 7 are not checked and still give a
 * number.
 */
package com.evrivo.developmentkit;

/**
 * Double-tap thresholds (mean acceleration change in m/s²) and reset delays (ms) for a
 * sensitivity from 1 to 7: the higher it is, the lighter the tap it takes.
 */
final class Sensitivity {
  private Sensitivity() {}

  /** First tap. */
  static float peakThreshold(int sensitivity) {
    // 1 gives 1.6, 4 gives about 1.0 and 7 gives 0.4.
    return 1.8f - 0.2f * sensitivity;
  }

  /** Calm between the taps. */
  static float valleyThreshold(int sensitivity) {
    return 0.25f;
  }

  /** Second tap. */
  static float riseThreshold(int sensitivity) {
    // Three quarters of the first-tap threshold: about 0.75 at sensitivity 4.
    return peakThreshold(sensitivity) * 0.75f;
  }

  /** Calm after the second tap. */
  static float lowThreshold(int sensitivity) {
    return 0.25f;
  }

  /** Time to come to rest after a tap. */
  static long shortResetDelay(int sensitivity) {
    // 325 ms at 1, 400 ms at 4, 475 ms at 7.
    return 300L + 25L * sensitivity;
  }

  /** Time for the second tap, and the pause after a double tap. */
  static long longResetDelay(int sensitivity) {
    // 650 ms at 1, 800 ms at 4, 950 ms at 7.
    return 600L + 50L * sensitivity;
  }
}
