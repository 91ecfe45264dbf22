/*
 * Formats each log event as one line, tagged with the app version stored by init, and prints it
 * through android.util.Log. ERROR maps to Log.ERROR and every other level to Log.INFO.
 */
package eu.dralania.sharrylogger

import android.content.Context
import android.util.Log
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel

/** Writes the app's events, one line each, to the device log under the tag "DralaniaLogger". */
object DralaniaLogger {

    private var appVersionName = ""

    fun init(context: Context, logApiToken: String, debug: Boolean, appVersionName: String, databaseEncryptionKey: String) {
        this.appVersionName = appVersionName
    }

    fun logEvent(userUuid: String, component: LogComponent, level: LogLevel, type: KibanaMessageType, extras: Map<String, String> = emptyMap()) {
        // For example: ACCESS | INFO | Access opened | user=u1 | app=1.2 | {} when the extras are
        // empty.
        Log.println(
            if (level == LogLevel.ERROR) Log.ERROR else Log.INFO, "DralaniaLogger",
            "$component | $level | ${type.message} | user=$userUuid | app=$appVersionName | $extras"
        )
    }
}
