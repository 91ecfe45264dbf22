/*
 * Declares the values each app must supply and publishes the running Application as instance.
 * instance is set in the constructor, before onCreate; reading it before the Application exists
 * throws, since it is lateinit.
 */
package com.mitanix.base.device

import android.app.Activity
import android.app.Application
import android.app.Service
import android.graphics.drawable.Drawable
import java.util.Locale

abstract class BaseApp : Application() {

    abstract val appActivityClass: Class<out Activity>
    abstract val actionServiceClass: Class<out Service>
    abstract val apiToken: String
    abstract val apiSecret: String
    abstract val logApiToken: String
    abstract val certificatePins: List<String>
    abstract val loggerDatabaseEncryptionKey: String
    abstract var permissionDialogAlreadyDisplayed: Boolean
    /** The locale the app runs with, resolved once. */
    abstract val selectedLocale: Locale
    /** Resolves the locale again from the current system settings. */
    abstract fun resolveSelectedLocale(): Locale
    abstract val blurrySplashBitmap: Drawable?

    init {
        instance = this
    }

    companion object {
        lateinit var instance: BaseApp
            /**
             * Only BaseApp can assign it.
             */
            private set
    }
}
