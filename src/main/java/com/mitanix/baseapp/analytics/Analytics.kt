/*
 * Forwards the event name and parameters unchanged to FirebaseAnalytics.logEvent.
 */
package com.mitanix.baseapp.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

fun FirebaseAnalytics.sendAnalytics(eventName: String, params: Bundle) = logEvent(eventName, params)
