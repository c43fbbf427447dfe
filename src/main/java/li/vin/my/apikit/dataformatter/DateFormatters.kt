/*
 * Turns nullable Date and epoch-millisecond Long values into display strings in the default
 * locale, and turns millisecond durations into hour, minute and second text. Every function has
 * the same shape: a null receiver short-circuits to the DASH placeholder (or false for the boolean
 * check), and any exception thrown while formatting is caught and also mapped to DASH, so callers
 * never see one. The functions share no state and each call builds a fresh formatter. The caller
 * supplies the localized unit words and day labels, along with an RTL flag that reverses the order
 * of the fields.
 */
package li.vin.my.apikit.dataformatter

import li.vin.my.apikit.dataformatter.Constants.DASH
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Uses the default locale's LONG date style with no time part.
 */
fun Date?.formatLongDate(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            return DateFormat.getDateInstance(DateFormat.LONG, locale).format(it)
        }
        // Reached only for a null receiver, because the let block always returns.
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

fun Date?.formatMediumDate(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(it)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

/**
 * True when the date lies less than 60 whole seconds before now. The millisecond difference is
 * truncated to seconds, so 59,999 ms gives 59 and true, while 60,000 ms gives false. A future date
 * makes the difference negative and also returns true, and null returns false.
 */
fun Date?.getDateMinuteInterval(): Boolean {
    try {
        this?.let {
            val date = Date()
            val diff = date.time - it.time
            return TimeUnit.MILLISECONDS.toSeconds(diff).toDouble() < 60
        }
        return false
    } catch (e: Exception) {
        return false
    }
}

/**
 * Combines a LONG date with a SHORT time in the default locale.
 */
fun Date?.formatDateTime(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            return DateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.SHORT,
                locale
            ).format(it)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

fun Date?.formatYear(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            // Pattern yyyy gives the four-digit year only.
            val sdf = SimpleDateFormat("yyyy", locale)
            return sdf.format(it)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

fun Date?.formatMediumDateTime(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            return DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT,
                locale
            ).format(it)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

/**
 * Joins the full weekday name (pattern EEEE) to the MEDIUM date with ", " between them.
 */
fun Date?.formatDayDate(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            return SimpleDateFormat("EEEE", locale).format(it) + ", " +
                    DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(it)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

fun Date?.formatDay(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            return SimpleDateFormat("EEEE", locale).format(it)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

/**
 * Treats the Long as milliseconds since the epoch and loads it into a Calendar in the default time
 * zone before formatting it as a MEDIUM date.
 */
fun Long?.formatMediumDate(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = it
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(calendar.time)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

fun Date?.formatTime(): String {
    try {
        this?.let {
            val locale = Locale.getDefault()
            return DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(it)
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

/**
 * Gives relative text for dates up to one week old. It shows the time alone when the date falls on
 * today's calendar date, one of the caller's labels for one to six weekdays back, and otherwise a
 * MEDIUM date with a SHORT time.
 */
fun Date?.formatTimeSpanString(
    yesterday: String,
    day2: String,
    day3: String,
    day4: String,
    day5: String,
    day6: String
): String {
    try {
        this?.let {
            // This is 604,800,000 ms, which fits in Int before it is widened to Long.
            val oneWeek = (1000 * 60 * 60 * 24 * 7).toLong()
            val diff = Calendar.getInstance().time.time - it.time
            // A future date gives a negative diff, so it also passes this check and goes through
            // the same-day and weekday branches.
            return if (diff <= oneWeek) {
                val sdf = SimpleDateFormat("yyyyMMdd")
                val today = Calendar.getInstance().time
                // difference in day of week, wrapped to a positive count of days back
                val dayDiff = today.day - it.day
                // Comparing the yyyyMMdd strings checks for the same calendar day in the default
                // time zone, not merely a gap under 24 hours.
                if (sdf.format(Calendar.getInstance().time) == sdf.format(it)) {
                    val locale = Locale.getDefault()
                    DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(it)
                } else {
                    // Date.day is the weekday index, from 0 for Sunday to 6 for Saturday. For
                    // example, today Tuesday (2) and a Saturday date (6) give 2 - 6 = -4, which
                    // wraps to 3, so day3 is returned. A difference of 0 means the same weekday a
                    // full week ago and wraps to 7, which falls to the else branch.
                    val dayOfWeek = if (dayDiff > 0) dayDiff else dayDiff + 7
                    when (dayOfWeek) {
                        1 -> yesterday
                        2 -> day2
                        3 -> day3
                        4 -> day4
                        5 -> day5
                        6 -> day6
                        else -> {
                            val locale = Locale.getDefault()
                            DateFormat.getDateTimeInstance(
                                DateFormat.MEDIUM,
                                DateFormat.SHORT,
                                locale
                            ).format(it)
                        }
                    }
                }
            } else {
                val locale = Locale.getDefault()
                DateFormat.getDateTimeInstance(
                    DateFormat.MEDIUM,
                    DateFormat.SHORT,
                    locale
                ).format(it)
            }
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

/**
 * Splits a millisecond duration into whole hours and the remaining minutes, and drops the seconds.
 * For example, 5,400,000 ms is 1 hour and 90 - 60 = 30 minutes, giving "1 h 30 min" for labels h
 * and min, or "min 30 h 1" when isRTL is true.
 */
fun Long?.formatTimeInHoursAndMinutes(isRTL: Boolean, minute: String, hour: String): String {
    try {
        this?.let {
            // Below one hour the hour part is omitted entirely, so 45,000 ms shows 0 minutes.
            if (TimeUnit.MILLISECONDS.toHours(it) != 0L)
                return if (isRTL)
                    String.format(
                        "%s %d %s %d",
                        minute,
                        TimeUnit.MILLISECONDS.toMinutes(it) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                        hour,
                        TimeUnit.MILLISECONDS.toHours(it)
                    )
                 else String.format("%d %s %d %s",
                        TimeUnit.MILLISECONDS.toHours(it),
                        hour,
                        TimeUnit.MILLISECONDS.toMinutes(it) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                    minute
                    )
            // Hours are zero here, so the subtraction leaves the full minute count.
            return if (isRTL)
                String.format(
                    "%s %d",
                    minute,
                    TimeUnit.MILLISECONDS.toMinutes(it) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it))
                )
            else String.format(
                "%d %s",
                TimeUnit.MILLISECONDS.toMinutes(it) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                minute
            )
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

/**
 * Shows hours and minutes once the duration reaches an hour, and otherwise minutes and seconds, so
 * seconds never appear alongside hours. %2d pads single digits with a space. For example, 125,000
 * ms gives 2 minutes and 125 - 120 = 5 seconds, formatted as "2 min  5 sec" with a double space.
 */
fun Long?.formatTimeInHoursAndMinutesAndSeconds(isRTL: Boolean, second: String, minute: String, hour: String): String {
    try {
        this?.let {
            if (TimeUnit.MILLISECONDS.toHours(it) != 0L) {
                return if (isRTL)
                    String.format(
                        "%s %2d %s %2d",
                        minute,
                        TimeUnit.MILLISECONDS.toMinutes(it) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                        hour,
                        TimeUnit.MILLISECONDS.toHours(it)
                    ) else String.format("%1d %s %2d %s",
                        TimeUnit.MILLISECONDS.toHours(it),
                        hour,
                        TimeUnit.MILLISECONDS.toMinutes(it) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                        minute
                    )
            }
            // The seconds remainder subtracts the whole minutes already counted, so it stays
            // between 0 and 59 for positive input.
            return if (isRTL)
                String.format(
                    "%s %2d %s %2d",
                    second,
                    TimeUnit.MILLISECONDS.toSeconds(it) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it)),
                    minute,
                    TimeUnit.MILLISECONDS.toMinutes(it) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it))
                )
            else String.format(
                "%1d %s %2d %s",
                TimeUnit.MILLISECONDS.toMinutes(it) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                minute,
                TimeUnit.MILLISECONDS.toSeconds(it) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it)),
                second
            )
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}

/**
 * Produces clock-style zero-padded text: HH:MM:SS from one hour up and MM:SS below. For example,
 * 3,725,000 ms is 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, giving "01:02:05", and
 * isRTL reverses the fields to "05:02:01". Hours are not wrapped at 24, and %02d only sets a
 * minimum width, so 100 hours prints as 100. String.format without a Locale uses the default
 * locale, so the digits may be localized.
 */
fun Long?.formatTimeForTimer(isRTL: Boolean): String {
    try {
        this?.let {
            if (TimeUnit.MILLISECONDS.toHours(it) != 0L) {
                return if (isRTL) String.format(
                    "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toSeconds(it) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it)),
                        TimeUnit.MILLISECONDS.toMinutes(it) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                   TimeUnit.MILLISECONDS.toHours(it)
                )
                else String.format(
                    "%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(it),
                    TimeUnit.MILLISECONDS.toMinutes(it) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                    TimeUnit.MILLISECONDS.toSeconds(it) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it))
                )
            }
            // Under an hour the output is MM:SS, e.g. 65,000 ms gives "01:05", or "05:01" when
            // isRTL is true.
            return if (isRTL) String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toSeconds(it) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it)),
                TimeUnit.MILLISECONDS.toMinutes(it) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it))
            )
            else String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(it) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                TimeUnit.MILLISECONDS.toSeconds(it) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it))
            )
        }
        return DASH
    } catch (e: Exception) {
        return DASH
    }
}
