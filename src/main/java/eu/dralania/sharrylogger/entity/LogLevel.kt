/*
 * Event severity; DralaniaLogger prints ERROR as Log.ERROR and INFO as Log.INFO.
 */
package eu.dralania.sharrylogger.entity

enum class LogLevel { INFO, ERROR }
