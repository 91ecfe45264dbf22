// Stand-in for Anko (org.jetbrains.anko, anko-commons/anko-sdk25, no longer served): the four helpers the app calls.
package org.jetbrains.anko

import android.app.Dialog
import android.content.Context
import android.content.pm.ShortcutManager
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.IdRes

val Context.shortcutManager: ShortcutManager
    get() = getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

/** The dimension in pixels. */
fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)

/** The view with this id; throws when the dialog has none. */
inline fun <reified T : View> Dialog.find(@IdRes id: Int): T = findViewById<View>(id) as T

/**
 * Reading works here, where Anko's getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
