/*
 * Holds the DASH placeholder used for missing values and the multiplicative unit-conversion
 * factors; some are Double and some Float.
 */
package li.vin.my.apikit.dataformatter

object Constants {
    val DASH = "--"
    val M_TO_MILES   = 0.000621371
    val M_TO_KM = 0.001
    val LITERS_TO_GALLONS = 0.219969f
    val LITERS_TO_GALLONS_US = 0.264172f
    val GALLON_US_TO_GALLON_UK = 0.832674f
    val KILOMETERS_TO_MILES = 0.621371f
    val MPG_TO_KPL = 0.425144
    val KPH_TO_MPH = 1.609344
}
