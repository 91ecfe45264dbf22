/*
 * A Service subclass with no work of its own: it overrides nothing but onBind.
 */
package com.mitanix.swp.device

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The app's action service (App.actionServiceClass); it offers no binding. */
class ActionService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
