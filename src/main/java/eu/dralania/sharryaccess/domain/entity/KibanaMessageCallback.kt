/*
 * The hook through which DralaniaAccess.logAction hands each log event to the app, with its level,
 * type, text and extras.
 */
package eu.dralania.sharryaccess.domain.entity

import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel

/** Receives every log event of the access SDK. */
interface KibanaMessageCallback {
    fun invoke(level: LogLevel, kibanaMessage: KibanaMessageType, logMessage: String?, extras: Map<String, String>)
}
