/*
 * Main-thread dispatch and Joda-Time formatting of dates, times and pass intervals.
 */
package com.mitanix.base.device.extension

import android.os.Handler
import android.os.Looper
import org.joda.time.DateTime
import org.joda.time.Interval

/** Runs the block on the main thread: at once when already there, otherwise posted. */
fun uiWork(block: () -> Unit) {
    // On the main thread the block runs before uiWork returns; on any other thread it runs later,
    // after the post.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

/** E.g. "3 Jun 2022". */
fun DateTime.getFormattedDateWithYear(): String = toString("d MMM yyyy")

/** 24-hour clock, e.g. "09:05". */
fun DateTime.getFormattedTime(): String = toString("HH:mm")

/** Starts and ends on different calendar days (in the start's time zone). */
val Interval.isMultiDayPass: Boolean
    get() = start.toLocalDate() != end.withZone(start.zone).toLocalDate()

/**
 * One day: "3 Jun 2022, 09:00 - 17:30"; several days: "3 Jun 2022, 09:00 - 5 Jun 2022, 17:30".
 */
fun Interval.getDateIntervalFormatted(): String {
    // The end is shown in the start's zone, so both halves read on one clock.
    val endTime = end.withZone(start.zone)
    val endText = if (isMultiDayPass) "${endTime.getFormattedDateWithYear()}, ${endTime.getFormattedTime()}" else endTime.getFormattedTime()
    return "${start.getFormattedDateWithYear()}, ${start.getFormattedTime()} - $endText"
}
