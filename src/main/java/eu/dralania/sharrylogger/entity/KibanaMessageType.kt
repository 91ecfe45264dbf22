/*
 * Log event types, each carrying the text DralaniaLogger prints. The class is open, so any message
 * can become a type, while the nested objects give fixed instances for access, Bluetooth and app
 * events.
 */
package eu.dralania.sharrylogger.entity

/**
 * A log event type. Ad-hoc types are built from their message; the named ones are singletons, so
 * callers can match them with `when`.
 */
open class KibanaMessageType(val message: String) {
    /**
     * Not a data class, so equality is identity: two ad-hoc types with the same message are not
     * equal, while each named object equals only itself.
     */
    object AccessUserTriggeredIssueCard : KibanaMessageType("User triggered issue card")
    object AccessFailedGenerateCardApiError : KibanaMessageType("Generate card API error")
    object AccessOpened : KibanaMessageType("Access opened")
    object AccessFailedOpen : KibanaMessageType("Access failed to open")
    object BleTurnedOn : KibanaMessageType("Bluetooth turned on")
    object BleTurnedOff : KibanaMessageType("Bluetooth turned off")
    object AppLaunched : KibanaMessageType("App launched")
}
