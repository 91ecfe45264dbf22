/*
 * Which part of the app an event came from; it is printed first in each log line.
 */
package eu.dralania.sharrylogger.entity

enum class LogComponent { ACCESS, CORE }
