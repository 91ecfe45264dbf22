/*
 * A FrameLayout that rebuilds its clip path on every dispatchDraw from its current size and
 * diagonalHeight, so size changes need no extra handling.
 */
package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

/** Clips its content below a diagonal top edge that rises by diagonalHeight from left to right. */
class SwpDiagonalMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var diagonalHeight = 0f
    private val clip = Path()

    fun setDiagonalHeight(height: Float) {
        diagonalHeight = height
        // Only a redraw is needed, because the slope changes the clip and not the measured size.
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        clip.reset()
        // The top edge starts diagonalHeight down on the left: with 40, the triangle above the
        // line from (0, 40) to (width, 0) is cut away, and 0 gives a plain rectangle.
        clip.moveTo(0f, diagonalHeight)
        clip.lineTo(width.toFloat(), 0f)
        clip.lineTo(width.toFloat(), height.toFloat())
        clip.lineTo(0f, height.toFloat())
        clip.close()
        // save and restore keep the clip from affecting anything drawn after the children.
        canvas.save()
        canvas.clipPath(clip)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}
