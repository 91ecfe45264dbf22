/*
 * Checks the Joda-Time formatting extensions for single dates and for intervals under the UK
 * default locale. All dates are fixed in one zone. An interval within one calendar day prints its
 * date once, and one spanning days prints each date with its time.
 */
package com.mitanix.base.device.extension

import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class DateFormatsTest {

    /**
     * A fixed zone keeps the expected strings independent of the machine's time zone.
     */
    private val zone = DateTimeZone.forID("Africa/Johannesburg")
    /**
     * Read when the test instance is built, before setUp changes the default, so tearDown can
     * restore the JVM-wide locale.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.UK)

    @After
    fun tearDown() = Locale.setDefault(defaultLocale)

    private fun at(day: Int, hour: Int, minute: Int) = DateTime(2022, 6, day, hour, minute, zone)

    @Test
    fun dateWithYearAndTime() {
        assertEquals("3 Jun 2022", at(3, 9, 5).getFormattedDateWithYear())
        assertEquals("09:05", at(3, 9, 5).getFormattedTime())
    }

    @Test
    fun sameDayIntervalShowsTheDateOnce() {
        val interval = Interval(at(3, 9, 0), at(3, 17, 30))
        assertFalse(interval.isMultiDayPass)
        assertEquals("3 Jun 2022, 09:00 - 17:30", interval.getDateIntervalFormatted())
    }

    @Test
    fun multiDayIntervalShowsBothDates() {
        val interval = Interval(at(3, 9, 0), at(5, 17, 30))
        assertTrue(interval.isMultiDayPass)
        assertEquals("3 Jun 2022, 09:00 - 5 Jun 2022, 17:30", interval.getDateIntervalFormatted())
    }

    @Test
    fun endInAnotherZoneIsShownInTheStartZone() {
        // 23:30 in Johannesburg is 21:30 UTC on the same day.
        val interval = Interval(at(3, 9, 0), at(3, 23, 30).withZone(DateTimeZone.UTC))
        assertFalse(interval.isMultiDayPass)
        // The expected text shows the end in the start's zone as 23:30 rather than 21:30 UTC. Both
        // ends also fall on the same day there, so the interval is not multi-day.
        assertEquals("3 Jun 2022, 09:00 - 23:30", interval.getDateIntervalFormatted())
    }
}
