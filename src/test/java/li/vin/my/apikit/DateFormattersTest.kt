/*
 * Checks the date and duration formatters. Before every test the default locale is fixed to US and
 * the time zone to UTC, so the expected texts do not depend on the machine. Each formatter is also
 * called on null, where every one is expected to give "--". The time span and minute interval
 * checks are measured from the current clock.
 */
package li.vin.my.apikit

import li.vin.my.apikit.dataformatter.formatDateTime
import li.vin.my.apikit.dataformatter.formatDay
import li.vin.my.apikit.dataformatter.formatDayDate
import li.vin.my.apikit.dataformatter.formatLongDate
import li.vin.my.apikit.dataformatter.formatMediumDate
import li.vin.my.apikit.dataformatter.formatMediumDateTime
import li.vin.my.apikit.dataformatter.formatTime
import li.vin.my.apikit.dataformatter.formatTimeForTimer
import li.vin.my.apikit.dataformatter.formatTimeInHoursAndMinutes
import li.vin.my.apikit.dataformatter.formatTimeInHoursAndMinutesAndSeconds
import li.vin.my.apikit.dataformatter.formatTimeSpanString
import li.vin.my.apikit.dataformatter.formatYear
import li.vin.my.apikit.dataformatter.getDateMinuteInterval
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateFormattersTest {
    /**
     * One day in milliseconds, used to step dates back.
     */
    private val day = 86_400_000L

    /** Newer JDKs put a narrow no-break space before AM/PM. */
    private fun plain(text: String) = text.replace('\u202F', ' ')

    @Before
    fun fixLocale() {
        // Both defaults apply to the whole JVM. Without them the expected month names, AM/PM and
        // hour would change with the machine's settings.
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @Test
    fun datesAndTimesAsTexts() {
        // One instant goes through every formatter; the last call takes the epoch milliseconds as
        // a Long instead of a Date. plain evens out the space before PM.
        val date = Date(1_700_000_000_000L)
        assertEquals(listOf("November 14, 2023", "Nov 14, 2023", "November 14, 2023, 10:13 PM", "Nov 14, 2023, 10:13 PM",
            "2023", "Tuesday", "Tuesday, Nov 14, 2023", "10:13 PM", "Nov 14, 2023"),
            listOf(date.formatLongDate(), date.formatMediumDate(), date.formatDateTime(), date.formatMediumDateTime(),
                date.formatYear(), date.formatDay(), date.formatDayDate(), date.formatTime(), date.time.formatMediumDate()).map(::plain))

        val none: Date? = null
        // The results are gathered into a set, so a single element means every null call returned
        // "--".
        assertEquals(setOf("--"), setOf(none.formatLongDate(), none.formatMediumDate(), none.formatDateTime(), none.formatMediumDateTime(),
            none.formatYear(), none.formatDay(), none.formatDayDate(), none.formatTime(), (null as Long?).formatMediumDate(),
            none.formatTimeSpanString("", "", "", "", "", "")))
    }

    @Test
    fun timeSpanIsTheTimeTodayTheWordsThisWeekElseTheDate() {
        val now = Date()
        // span(0) gives the current time of day. One to six days back pick the matching word, in
        // argument order. Ten days back falls back to the medium date and time.
        fun span(daysBack: Int) = Date(now.time - daysBack * day).formatTimeSpanString("Yesterday", "2 days", "3 days", "4 days", "5 days", "6 days")
        assertEquals(now.formatTime(), span(0))
        assertEquals(listOf("Yesterday", "2 days", "3 days", "4 days", "5 days", "6 days"), (1..6).map(::span))
        assertEquals(Date(now.time - 10 * day).formatMediumDateTime(), span(10))
    }

    @Test
    fun durationsWithHoursOrNotInBothOrders() {
        // 3 723 000 ms is 3600 + 120 + 3 seconds, and 123 000 ms is 2 min 3 s.
        val hours = 3_723_000L // 1 h 2 min 3 s
        val minutes = 123_000L // 2 min 3 s
        // true reverses the order of the parts. Hours are left out when they are zero, and this
        // form never shows seconds.
        assertEquals(listOf("1 hr 2 min", "min 2 hr 1", "2 min", "min 2"),
            listOf(hours.formatTimeInHoursAndMinutes(false, "min", "hr"), hours.formatTimeInHoursAndMinutes(true, "min", "hr"),
                minutes.formatTimeInHoursAndMinutes(false, "min", "hr"), minutes.formatTimeInHoursAndMinutes(true, "min", "hr")))
        // The pairs run long/false, long/true, short/false, short/true. Parts are separated by two
        // spaces, and seconds appear only when there are no hours: the longer span shows hours and
        // minutes, the shorter one minutes and seconds.
        assertEquals(listOf("1 hr  2 min", "min  2 hr  1", "2 min  3 sec", "sec  3 min  2"),
            listOf(true, false).flatMap { long -> listOf(false, true).map { rtl ->
                (if (long) hours else minutes).formatTimeInHoursAndMinutesAndSeconds(rtl, "sec", "min", "hr") } })
        // The timer form zero-pads each field to two digits and leaves out the hour field when
        // there are no hours. true reverses the fields.
        assertEquals(listOf("01:02:03", "03:02:01", "02:03", "03:02"),
            listOf(hours.formatTimeForTimer(false), hours.formatTimeForTimer(true), minutes.formatTimeForTimer(false), minutes.formatTimeForTimer(true)))
        val none: Long? = null
        assertEquals(setOf("--"), setOf(none.formatTimeInHoursAndMinutes(false, "min", "hr"),
            none.formatTimeInHoursAndMinutesAndSeconds(false, "sec", "min", "hr"), none.formatTimeForTimer(false)))
    }

    @Test
    fun minuteIntervalTellsADateOfTheLastMinute() {
        // true only for a date within the last minute; a date 61 s ago and null both give false.
        assertEquals(listOf(true, false, false), listOf(Date().getDateMinuteInterval(), Date(Date().time - 61_000).getDateMinuteInterval(),
            (null as Date?).getDateMinuteInterval()))
    }
}
