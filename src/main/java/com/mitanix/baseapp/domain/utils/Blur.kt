/*
 * Blurs a bitmap in three steps: shrink it by the sampling factor, run a two-pass box blur on its
 * packed ARGB pixels, then stretch the result to the requested size. BlurFactor carries the
 * settings; width and height default to 0 and must be set first, because createScaledBitmap
 * rejects a zero target size.
 */
package com.mitanix.baseapp.domain.utils

import android.content.Context
import android.graphics.Bitmap

class BlurFactor {
    var width = 0
    var height = 0
    var radius = 25
    var sampling = 1
}

object Blur {
    /**
     * Scales the source down by factor.sampling, box-blurs it with factor.radius (in the scaled
     * pixels) and scales the result to factor.width x factor.height.
     */
    fun of(context: Context, source: Bitmap, factor: BlurFactor): Bitmap {
        // Integer division clamped to 1: width 100 with sampling 3 gives 33 pixels, and a sampling
        // of 0 throws ArithmeticException.
        val width = (factor.width / factor.sampling).coerceAtLeast(1)
        val height = (factor.height / factor.sampling).coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(source, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        // The box spans 2 * radius + 1 scaled pixels, so with sampling 4 a radius of 25 blurs over
        // about 204 source pixels.
        val blurred = boxBlur(pixels, width, height, factor.radius)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(blurred, 0, width, 0, 0, width, height)
        return Bitmap.createScaledBitmap(result, factor.width, factor.height, true)
    }

    /** A horizontal then a vertical pass of a box of 2 * radius + 1 pixels, per ARGB channel. */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, radius: Int): IntArray {
        val horizontal = IntArray(pixels.size)
        // Rows are contiguous, so a row starts at y * width with step 1, while a column starts at
        // x and steps by width.
        for (y in 0 until height) blurLine(pixels, horizontal, y * width, 1, width, radius)
        val result = IntArray(pixels.size)
        for (x in 0 until width) blurLine(horizontal, result, x, width, height, radius)
        return result
    }

    /** Averages each pixel of a line with its neighbours within radius, clamped at the ends. */
    private fun blurLine(src: IntArray, dst: IntArray, start: Int, step: Int, length: Int, radius: Int) {
        for (i in 0 until length) {
            val sums = IntArray(4)
            var count = 0
            for (j in (i - radius).coerceAtLeast(0)..(i + radius).coerceAtMost(length - 1)) {
                val c = src[start + j * step]
                // Channel ch is byte ch of the packed colour, from 0 for blue up to 3 for alpha;
                // each channel is averaged on its own.
                for (ch in 0..3) sums[ch] += (c ushr (ch * 8)) and 0xFF
                count++
            }
            // Each average is at most 255, so shifting back and OR-ing rebuilds the colour. Near
            // the ends count shrinks: radius 2 at i = 0 averages 3 pixels.
            dst[start + i * step] = (0..3).fold(0) { acc, ch -> acc or ((sums[ch] / count) shl (ch * 8)) }
        }
    }
}
