/*
 * View visibility setters, plus color and permission lookups through ContextCompat.
 */
package com.mitanix.base.ui.extension

import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

/**
 * Hidden views become GONE and take no layout space; setInvisible keeps the space.
 */
fun View.setVisibleOrGone(visible: Boolean) = if (visible) setVisible() else setGone()

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun checkPermission(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
