/*
 * Draws page dots and a moving worm for a ViewPager2. setViewPager2 captures the pager's adapter
 * count and registers a scroll callback. Each scroll stores position and offset, requests a new
 * layout when the page count changes the width, and redraws.
 */
package com.mitanix.baseapp.ui.view.view.dotsindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.baseapp.R

/**
 * One dot per page; a worm stretches from the current dot towards the next one while the pager is
 * dragged.
 */
class SwpWormDotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val dotSize = resources.getDimension(R.dimen.base_dot_size)
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.base_color_divider) }
    private val wormPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.base_color_accent) }
    /**
     * Read on each use, so the width follows the adapter's current count; it gives 0 pages until a
     * pager is set.
     */
    private var pageCount: () -> Int = { 0 }
    private var position = 0
    private var offset = 0f

    private fun onScrolled(position: Int, offset: Float) {
        this.position = position
        this.offset = offset
        // The page count can change after setup, so the width is checked again on every scroll.
        if (measuredWidth != measuredWidthFor(pageCount())) requestLayout()
        invalidate()
    }

    fun setViewPager2(pager: ViewPager2) {
        pageCount = { pager.adapter?.itemCount ?: 0 }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = onScrolled(position, positionOffset)
        })
        onScrolled(pager.currentItem, 0f)
    }

    /**
     * Dots are dotSize wide with a dotSize gap: 3 pages give 5 * dotSize, and 0 pages give 0.
     */
    private fun measuredWidthFor(count: Int) = (dotSize * (2 * count - 1).coerceAtLeast(0)).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(measuredWidthFor(pageCount()), dotSize.toInt())

    override fun onDraw(canvas: Canvas) {
        val radius = dotSize / 2
        // Dot i is centred at radius + 2 * i * dotSize.
        for (i in 0 until pageCount()) canvas.drawCircle(radius + i * 2 * dotSize, radius, radius, dotPaint)
        // The head leads in the first half of a drag, the tail follows in the second half.
        val start = position * 2 * dotSize + (offset - 0.5f).coerceAtLeast(0f) * 4 * dotSize
        // At offset 0 both ends cover the current dot. At 0.5 the end has moved 2 * dotSize onto
        // the next dot while the start has not moved. At 1 the start has caught up, leaving a
        // single dot again.
        val end = position * 2 * dotSize + dotSize + offset.coerceAtMost(0.5f) * 4 * dotSize
        canvas.drawRoundRect(start, 0f, end, dotSize, radius, radius, wormPaint)
    }
}
