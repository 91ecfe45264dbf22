package com.mitanix.base.data.extension

import android.app.PendingIntent
import android.os.Build

/** From API 31 a PendingIntent must state its mutability; these flags are immutable. */
fun Int.getPendingIntentFlag(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this or PendingIntent.FLAG_IMMUTABLE else this

/** Updates the extras of an existing PendingIntent. */
fun getPendingIntentFlag(): Int = PendingIntent.FLAG_UPDATE_CURRENT.getPendingIntentFlag()
