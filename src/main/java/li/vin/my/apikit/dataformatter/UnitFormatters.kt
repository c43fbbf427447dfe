package li.vin.my.apikit.dataformatter

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

//region Percentage data point

/**
 * Formats percent. Example 34%
 */
fun Int?.formattedPercentageDataPoint(): String {
    // A null receiver shows the dash. Any exception thrown during formatting is also caught and
    // turned into the dash, so callers never see a formatting error.
    return try {
        this?.let {
            val locale = Locale.getDefault()
            // The value is a whole-number percent, so it is divided by 100 because the percent
            // format multiplies by 100 again. For example, 34 becomes 0.34 and shows as "34%". The
            // default locale sets the symbol's position and spacing.
            NumberFormat.getPercentInstance(locale).format((it / 100.0))
        } ?: Constants.DASH
    } catch (exception: Exception) {
        Constants.DASH
    }
}

/**
 * Formats percent. Example 34%
 */
fun Double?.formattedPercentageDataPoint(): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            // The default percent format shows no fraction digits, so 34.6 becomes 0.346 and shows
            // as "35%".
            NumberFormat.getPercentInstance(locale).format((it / 100.0))
        } ?: Constants.DASH
    } catch (exception: Exception) {
        Constants.DASH
    }
}

//endregion Percentage data point

//region Distance

/**
 * Parse a distance in meters using isMetric to determine if we
 * return miles or kilometers
 */
fun Double?.parseDistanceDataToMeters(isMetric: Boolean): Double {
    return try {
        // A null receiver returns 0.0, so callers cannot tell a missing value from a zero
        // distance.
        this?.let { if (isMetric) it / Constants.M_TO_KM else it / Constants.M_TO_MILES } ?: 0.0
    } catch (exception: Exception) {
        0.0
    }
}

/**
 * Converts a distance in meters to kilometers or miles and returns a rounded string representation
 * using isMetric to determine if we
 * show it as miles/mi or kilometers/km
 */
fun Double?.formatDistanceFromMetersWithUnitRounded(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                // For right-to-left layouts the unit comes before the number in the string. Every
                // formatter in this file follows this pattern.
                if (isRTL) {
                    // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2. The result is
                    // a Long narrowed to Int for %d, so values beyond Int range wrap.
                    String.format(locale, "%s %d", capitalizeAll(metricUnit), Math.round(it * Constants.M_TO_KM).toInt())
                } else {
                    String.format(locale, "%d %s", Math.round(it * Constants.M_TO_KM).toInt(), capitalizeAll(metricUnit))
                }
            } else {
                if (isRTL) {
                    String.format(locale, "%s %d", capitalizeFirstLetter(imperialUnit), Math.round(it * Constants.M_TO_MILES).toInt())
                } else {
                    String.format(locale, "%d %s", Math.round(it * Constants.M_TO_MILES).toInt(), capitalizeAll(imperialUnit))
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Converts a distance in meters to kilometers or miles and returns a string representation
 * using isMetric to determine if we
 * show it as miles/mi or kilometers/km
 */
fun Double?.formatDistanceFromMetersWithUnit(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                // Above 999.9 converted units the value is shown in thousands with a "k" suffix.
                // For example, 1500 km shows as "1.5k". A value such as 999.95 is over the limit
                // and shows as "1.0k".
                if (it * Constants.M_TO_KM > 999.9) {
                    if (isRTL) {
                        String.format(locale, "%s %.1fk", capitalizeAll(metricUnit), (it * Constants.M_TO_KM) / 1000.0)
                    } else {
                        String.format(locale, "%.1fk %s", (it * Constants.M_TO_KM) / 1000.0, capitalizeAll(metricUnit))
                    }
                } else {
                    if (isRTL) {
                        String.format(locale, "%s %.1f", capitalizeAll(metricUnit), (it * Constants.M_TO_KM))
                    } else {
                        String.format(locale, "%.1f %s", (it * Constants.M_TO_KM), capitalizeAll(metricUnit))
                    }
                }
            } else {
                if (it * Constants.M_TO_MILES > 999.9) {
                    if (isRTL) {
                        String.format(locale, "%s %.1fk", capitalizeFirstLetter(imperialUnit), (it * Constants.M_TO_MILES) / 1000.0)
                    } else {
                        String.format(locale, "%.1fk %s", (it * Constants.M_TO_MILES) / 1000.0, capitalizeAll(imperialUnit))
                    }
                } else {
                    if (isRTL) {
                        String.format(locale, "%s %.1f", capitalizeFirstLetter(imperialUnit), (it * Constants.M_TO_MILES))
                    } else {
                        String.format(locale, "%.1f %s", (it * Constants.M_TO_MILES), capitalizeAll(imperialUnit))
                    }
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Converts a distance in meters to kilometers or miles and returns a string representation
 * with two decimals, using isMetric to determine if we
 * show it as miles/mi or kilometers/km
 */
fun Double?.formatDistanceFromMetersWithUnitAndTwoDecimals(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                // This uses the same 999.9 limit as the one-decimal version. For example, 1234.567
                // shows as "1.23k" and 12.345 shows as "12.35" (%f rounds half up).
                if (it * Constants.M_TO_KM > 999.9) {
                    if (isRTL) {
                        String.format(locale, "%s %.2fk", capitalizeAll(metricUnit), (it * Constants.M_TO_KM) / 1000.0)
                    } else {
                        String.format(locale, "%.2fk %s", (it * Constants.M_TO_KM) / 1000.0, capitalizeAll(metricUnit))
                    }
                } else {
                    if (isRTL) {
                        String.format(locale, "%s %.2f", capitalizeAll(metricUnit), (it * Constants.M_TO_KM))
                    } else {
                        String.format(locale, "%.2f %s", (it * Constants.M_TO_KM), capitalizeAll(metricUnit))
                    }
                }
            } else {
                if (it * Constants.M_TO_MILES > 999.9) {
                    if (isRTL) {
                        String.format(locale, "%s %.2fk", capitalizeFirstLetter(imperialUnit), (it * Constants.M_TO_MILES) / 1000.0)
                    } else {
                        String.format(locale, "%.2fk %s", (it * Constants.M_TO_MILES) / 1000.0, capitalizeAll(imperialUnit))
                    }
                } else {
                    if (isRTL) {
                        String.format(locale, "%s %.2f", capitalizeFirstLetter(imperialUnit), (it * Constants.M_TO_MILES))
                    } else {
                        String.format(locale, "%.2f %s", (it * Constants.M_TO_MILES), capitalizeAll(imperialUnit))
                    }
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Converts a distance in meters to kilometers or miles and returns a string representation
 * with the unit as given, using isMetric to determine if we
 * show it as miles or kilometers
 */
fun Double?.formatDistanceFromMetersWithUnitAbbreviated(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                if (it * Constants.M_TO_KM > 999.9) {
                    if (isRTL) {
                        // The unit strings are used exactly as given here, with no capitalization,
                        // unlike the other distance formatters.
                        String.format(locale, "%s %.1fk", metricUnit, (it * Constants.M_TO_KM) / 1000.0)
                    } else {
                        String.format(locale, "%.1fk %s", (it * Constants.M_TO_KM) / 1000.0, metricUnit)
                    }
                } else {
                    if (isRTL) {
                        String.format(locale, "%s %.1f", metricUnit, (it * Constants.M_TO_KM))
                    } else {
                        String.format(locale, "%.1f %s", (it * Constants.M_TO_KM), metricUnit)
                    }
                }
            } else {
                if (it * Constants.M_TO_MILES > 999.9) {
                    if (isRTL) {
                        String.format(locale, "%s %.1fk", imperialUnit, (it * Constants.M_TO_MILES) / 1000.0)
                    } else {
                        String.format(locale, "%.1fk %s", (it * Constants.M_TO_MILES) / 1000.0, imperialUnit)
                    }
                } else {
                    if (isRTL) {
                        String.format(locale, "%s %.1f", imperialUnit, (it * Constants.M_TO_MILES))
                    } else {
                        String.format(locale, "%.1f %s", (it * Constants.M_TO_MILES), imperialUnit)
                    }
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Converts a distance in meters to kilometers or miles and then formats it
 * using isMetric to determine if we
 * show it as miles or kilometers
 */
fun Double?.formatDistanceFromMeters(isMetric: Boolean): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                // With no unit text, the limit is 9999.9 instead of 999.9. For example, 12345
                // shows as "12.3k", while 9999.9 still shows as "9999.9".
                if (it * Constants.M_TO_KM > 9999.9) {
                    String.format(locale, "%.1fk", (it * Constants.M_TO_KM) / 1000.0)
                } else {
                    String.format(locale, "%.1f", (it * Constants.M_TO_KM))
                }
            } else {
                if (it * Constants.M_TO_MILES > 9999.9) {
                    String.format(locale, "%.1fk", (it * Constants.M_TO_MILES) / 1000.0)
                } else {
                    String.format(locale, "%.1f", (it * Constants.M_TO_MILES))
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Converts a distance in meters to a double value in kilometers or miles
 * based on the value of isMetric
 */
fun Double?.formatDistanceFromMetersToDouble(isMetric: Boolean): Double {
    return try {
        this?.let {
            if (isMetric) {
                // A null receiver returns 0.0 instead of the dash the String variants use.
                it * Constants.M_TO_KM
            } else {
                it * Constants.M_TO_MILES
            }
        } ?: 0.0
    } catch(exception: Exception) {
        0.0
    }
}

/**
 * Formats the distance by omitting the "k" postfix
 */
fun Double?.formatDistanceFromMetersWithoutK(isMetric: Boolean): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                if (it * Constants.M_TO_KM > 9999.9) {
                    // Above 9999.9 the full number is shown with grouping and no decimals. For
                    // example, 12345.6 shows as "12,346" in a locale that groups with commas. The
                    // DecimalFormat rounds half-even, so 12344.5 gives "12,344". Its symbols come
                    // from the default format locale, not from the locale variable above.
                    val formatter = DecimalFormat("###,###")
                    formatter.format(it * Constants.M_TO_KM)
                } else {
                    String.format(locale, "%.1f", (it * Constants.M_TO_KM))
                }
            } else {
                if (it * Constants.M_TO_MILES > 9999.9) {
                    val formatter = DecimalFormat("###,###")
                    formatter.format(it * Constants.M_TO_MILES)
                } else {
                    String.format(locale, "%.1f", (it * Constants.M_TO_MILES))
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

//endregion Distance

//region Speed

/**
 * Takes a speed in kilometers/hr and formats it for viewing
 * using isMetric to determine
 * if we return miles or kilometers
 */
fun Double?.formatSpeedFromKilometersAnHour(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                if (isRTL) {
                    // The input is already in km/h, so metric output uses it unchanged. Only the
                    // imperial branch converts.
                    String.format(locale, "%s %.1f", metricUnit, it)
                } else {
                    String.format(locale, "%.1f %s", it, metricUnit)
                }
            } else {
                if (isRTL) {
                    // km/h is divided by KPH_TO_MPH to get mph.
                    String.format(locale, "%s %.1f", imperialUnit, it / Constants.KPH_TO_MPH)
                } else {
                    String.format(locale, "%.1f %s", it / Constants.KPH_TO_MPH, imperialUnit)
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Takes a speed in kilometers/hr and formats it for viewing without decimals
 * using isMetric to determine
 * if we return miles or kilometers
 */
fun Double?.formatSpeedFromKilometersAnHourNoDecimal(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                if (isRTL) {
                    // %.0f rounds half up, so 62.5 shows as "63". The locale sets digit shapes but
                    // there is no decimal separator.
                    String.format(locale, "%s %.0f", metricUnit, it)
                } else {
                    String.format(locale, "%.0f %s", it, metricUnit)
                }
            } else {
                if (isRTL) {
                    String.format(locale, "%s %.0f", imperialUnit, it / Constants.KPH_TO_MPH)
                } else {
                    String.format(locale, "%.0f %s", it / Constants.KPH_TO_MPH, imperialUnit)
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Takes a speed in kilometers/hr and formats it for viewing
 * using isMetric to determine
 * if we return miles or kilometers
 */
fun Double?.formatSpeedFromKilometersAnHourPerSecondNoDecimal(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                if (isRTL) {
                    String.format(locale, "%s %.1f", metricUnit, it)
                } else {
                    String.format(locale, "%.1f %s", it, metricUnit)
                }
            } else {
                if (isRTL) {
                    String.format(locale, "%s %.1f", imperialUnit, it / Constants.KPH_TO_MPH)
                } else {
                    String.format(locale, "%.1f %s", it / Constants.KPH_TO_MPH, imperialUnit)
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Get speed from Double value in kPH
 */
fun Double?.formatSpeedFromKilometersAnHourWithoutUnit(isMetric: Boolean): Double {
    return try {
        this?.let {
            if (isMetric) {
                it
            } else {
                // This returns the same number the String speed formatters print, before rounding.
                // A null receiver returns 0.0.
                it / Constants.KPH_TO_MPH
            }
        } ?: 0.0
    } catch(exception: Exception) {
        0.0
    }
}

//endregion Speed

//region Fuel

/**
 * Takes an amount of fuel in liters and formats it for viewing
 * using isMetric to determine
 * if we return gallons or liters
 */
fun Double?.formatFuelUsedFromLiters(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            // The input is liters, so metric output shows it unchanged with two decimals. For
            // example, 3.456 shows as "3.46".
            if (isMetric) {
                if (isRTL) {
                    String.format(locale, "%s %.2f", capitalizeAll(metricUnit), it)
                } else {
                    String.format(locale, "%.2f %s", it, capitalizeAll(metricUnit))
                }
            } else {
                if (isRTL) {
                    // Liters are multiplied by LITERS_TO_GALLONS to get gallons. Only this unit is
                    // shown without capitalization.
                    String.format(locale, "%s %.2f", imperialUnit, it * Constants.LITERS_TO_GALLONS)
                } else {
                    String.format(locale, "%.2f %s", it * Constants.LITERS_TO_GALLONS, imperialUnit)
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Get fuel used from Double value in L
 */
fun Double?.formatFuelUsedFromLitersWithoutUnit(isMetric: Boolean): Double {
    return try {
        this?.let {
            if (isMetric) {
                it
            } else {
                // This returns the same gallon figure the String version prints, unrounded. A null
                // receiver returns 0.0.
                it * Constants.LITERS_TO_GALLONS
            }
        } ?: 0.0
    } catch(exception: Exception) {
        0.0
    }
}

/**
 * Takes a fuel economy in miles per gallon and formats it for viewing
 * using isMetric to determine
 * if we return L/100km or UK miles per gallon
 */
fun Double?.formatFuelRangeFromMPG(isMetric: Boolean, isRTL: Boolean, metricUnit: String, imperialUnit: String): String {
    return try {
        this?.let {
            val locale = Locale.getDefault()
            if (isMetric) {
                // L/100km is the inverse of mpg, so a larger mpg gives a smaller result. Input 0
                // does not throw: the Double division gives Infinity (or NaN when the numerator is
                // also 0), and that is formatted in place of the dash.
                val lp100km = 100.0f * Constants.KILOMETERS_TO_MILES / (Constants.LITERS_TO_GALLONS_US * it)
                if (isRTL) {
                    String.format(locale, "%s %.1f", metricUnit, lp100km)
                } else {
                    String.format(locale, "%.1f %s", lp100km, metricUnit)
                }
            } else {
                // US mpg is divided by the US-to-UK gallon ratio to give UK mpg. The input itself
                // is assumed to be US mpg.
                val mpg = it / Constants.GALLON_US_TO_GALLON_UK
                if (isRTL) {
                    String.format(locale, "%s %.1f", imperialUnit, mpg)
                } else {
                    String.format(locale, "%.1f %s", mpg, imperialUnit)//imperial
                }
            }
        } ?: Constants.DASH
    } catch(exception: Exception) {
        Constants.DASH
    }
}

/**
 * Get fuel range from Double value in MPG
 */
fun Double?.formatFuelRangeFromMPG(isMetric: Boolean): Double {
    return try {
        this?.let {
            if (isMetric) {
                // This uses the same formula as the String overload, so both report the same
                // number for the same input. Input 0 gives Infinity here and not 0.0.
                val lp100km = 100.0f * Constants.KILOMETERS_TO_MILES / (Constants.LITERS_TO_GALLONS_US * it)
                lp100km
            } else {
                val mpg = it / Constants.GALLON_US_TO_GALLON_UK
                mpg
            }
        } ?: 0.0
    } catch(exception: Exception) {
        0.0
    }
}

//endregion Fuel
