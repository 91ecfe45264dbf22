/*
 * View helpers shared by screens: circular reveal and hide animations, a RecyclerView divider, a
 * themed swipe-refresh setup, and image loading with a placeholder view. Image loading enqueues
 * the request on the shared OkHttp client's threads. It then uses a main-looper Handler to get
 * back to the main thread before it touches any view.
 */
package com.mitanix.baseapp.domain.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mitanix.baseapp.R
import com.mitanix.baseapp.data.api.ApiClient
import java.io.IOException
import kotlin.math.hypot
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/** Reveals the view in a circle growing from its centre; throws on a detached view. */
fun View.showLayoutRevealAnimation() {
    // Starts at radius 0 and ends at the half-diagonal, which reaches the corners from the centre:
    // a 300 by 400 view ends at 250.
    val animator = ViewAnimationUtils.createCircularReveal(this, width / 2, height / 2, 0f, hypot(width / 2f, height / 2f))
    visibility = View.VISIBLE
    animator.start()
}

/** Hides the view in a circle shrinking to its centre; it ends INVISIBLE. Throws on a detached view. */
fun View.hideLayoutRevealAnimation() {
    val animator = ViewAnimationUtils.createCircularReveal(this, width / 2, height / 2, hypot(width / 2f, height / 2f), 0f)
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Set only at the end, so the view stays drawn while the circle shrinks.
            visibility = View.INVISIBLE
        }
    })
    animator.start()
}

/** Draws a divider between items, inset by the dimen on both sides, and none below the last item. */
private class BottomlessDividerItemDecoration(private val inset: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The range stops before the last attached child, so the last child laid out gets no
        // divider; with 0 or 1 children nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val bottom = parent.getChildAt(i).bottom.toFloat()
            // A rectangle 1 pixel high at the child's bottom, spanning the padded width minus the
            // inset on each side.
            c.drawRect(parent.paddingLeft + inset.toFloat(), bottom, parent.width - parent.paddingRight - inset.toFloat(), bottom + 1, paint)
        }
    }
}

/** Replaces any divider set before, so calling it again does not stack dividers. */
fun RecyclerView.setBottomlessDividerItemDecoration(@DimenRes insetRes: Int) {
    (0 until itemDecorationCount).map { getItemDecorationAt(it) }
        .filterIsInstance<BottomlessDividerItemDecoration>().forEach { removeItemDecoration(it) }
    // The inset is read in pixels and the colour resolved once, when the decoration is built.
    addItemDecoration(
        BottomlessDividerItemDecoration(resources.getDimensionPixelSize(insetRes), ContextCompat.getColor(context, R.color.base_color_divider))
    )
}

fun SwipeRefreshLayout.setupRefresh(onRefresh: () -> Unit) {
    setColorSchemeResources(R.color.base_color_accent)
    setOnRefreshListener { onRefresh() }
}

enum class ImageCropModes { RESIZE }

enum class ImagePlaceholderType(val drawableRes: Int) { PHOTO(R.drawable.base_ic_placeholder_photo) }

/**
 * Created on the first image load and shared by every later load.
 */
private val imageClient by lazy { ApiClient.okHttpClient() }

/**
 * Shows the placeholder of its type in the placeholder view, then fetches the image off the main
 * thread and shows it on the main thread. Without a url, or when the fetch fails, the placeholder
 * stays.
 */
fun ImageView.loadImage(
    url: String?,
    cropMode: ImageCropModes,
    width: Float,
    height: Float,
    placeholder: Pair<ImagePlaceholderType, ImageView>,
    circleCrop: Boolean
) {
    // Cleared first, so a reused ImageView does not keep showing its previous image while the new
    // one loads.
    setImageDrawable(null)
    placeholder.second.setImageResource(placeholder.first.drawableRes)
    placeholder.second.visibility = View.VISIBLE
    url ?: return
    imageClient.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = Unit

        override fun onResponse(call: Call, response: Response) {
            // use closes the response in every case; an unsuccessful code or a body that cannot be
            // decoded gives null and returns without touching any view.
            val bitmap = response.use { if (it.isSuccessful) BitmapFactory.decodeStream(it.body?.byteStream()) else null } ?: return
            Handler(Looper.getMainLooper()).post {
                // When the placeholder view is this same view, the bitmap replaces the placeholder
                // image instead of hiding the view.
                if (placeholder.second != this@loadImage) placeholder.second.visibility = View.GONE
                setImageBitmap(bitmap)
            }
        }
    })
}
