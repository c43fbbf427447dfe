/*
 * Pins the texts and numbers that the unit formatting extensions produce: percentages, distances
 * from meters, speeds from km/h, and fuel from liters or mpg. Each is tested as metric or
 * imperial, with the unit after the number or, when the rtl flag is set, before it. A null
 * receiver gives "--" or 0.0. The default locale is set to US before each test, and the expected
 * decimal points and thousands comma depend on it.
 */
package li.vin.my.apikit

import li.vin.my.apikit.dataformatter.formatDistanceFromMeters
import li.vin.my.apikit.dataformatter.formatDistanceFromMetersToDouble
import li.vin.my.apikit.dataformatter.formatDistanceFromMetersWithUnit
import li.vin.my.apikit.dataformatter.formatDistanceFromMetersWithUnitAbbreviated
import li.vin.my.apikit.dataformatter.formatDistanceFromMetersWithUnitAndTwoDecimals
import li.vin.my.apikit.dataformatter.formatDistanceFromMetersWithUnitRounded
import li.vin.my.apikit.dataformatter.formatDistanceFromMetersWithoutK
import li.vin.my.apikit.dataformatter.formatFuelRangeFromMPG
import li.vin.my.apikit.dataformatter.formatFuelUsedFromLiters
import li.vin.my.apikit.dataformatter.formatFuelUsedFromLitersWithoutUnit
import li.vin.my.apikit.dataformatter.formatSpeedFromKilometersAnHour
import li.vin.my.apikit.dataformatter.formatSpeedFromKilometersAnHourNoDecimal
import li.vin.my.apikit.dataformatter.formatSpeedFromKilometersAnHourPerSecondNoDecimal
import li.vin.my.apikit.dataformatter.formatSpeedFromKilometersAnHourWithoutUnit
import li.vin.my.apikit.dataformatter.formattedPercentageDataPoint
import li.vin.my.apikit.dataformatter.parseDistanceDataToMeters
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Locale

class UnitFormattersTest {
    /**
     * 12,345 m is 12.345 km, or about 7.67 mi (12,345 / 1609.344 ≈ 7.6708).
     */
    private val km = 12_345.0 // meters
    /**
     * 12,345 km, or about 7,670.8 mi, large enough for the k forms of some formatters.
     */
    private val far = 12_345_000.0

    @Before fun fixLocale() { Locale.setDefault(Locale.US) }

    @Test
    fun percentDistanceSpeedAndFuelAsTexts() {
        assertEquals(listOf("34%", "34%", "12.3 KM", "62.1 mph", "10.00 L", "7.8 L/100km"), listOf(34.formattedPercentageDataPoint(),
            34.0.formattedPercentageDataPoint(), km.formatDistanceFromMetersWithUnit(true, false, "km", "mi"),
            100.0.formatSpeedFromKilometersAnHour(false, false, "km/h", "mph"), 10.0.formatFuelUsedFromLiters(true, false, "l", "gal"),
            30.0.formatFuelRangeFromMPG(true, false, "L/100km", "mpg")))
    }

    @Test
    fun noValueGivesADashOrZero() {
        val none: Double? = null
        // Collected into a set, so a single assertion proves that every text formatter gives "--"
        // for null.
        assertEquals(setOf("--"), setOf((null as Int?).formattedPercentageDataPoint(), none.formattedPercentageDataPoint(),
            none.formatDistanceFromMetersWithUnitRounded(true, false, "km", "mi"), none.formatDistanceFromMetersWithUnit(true, false, "km", "mi"),
            none.formatDistanceFromMetersWithUnitAndTwoDecimals(true, false, "km", "mi"), none.formatDistanceFromMetersWithUnitAbbreviated(true, false, "km", "mi"),
            none.formatDistanceFromMeters(true), none.formatDistanceFromMetersWithoutK(true), none.formatSpeedFromKilometersAnHour(true, false, "km/h", "mph"),
            none.formatSpeedFromKilometersAnHourNoDecimal(true, false, "km/h", "mph"), none.formatSpeedFromKilometersAnHourPerSecondNoDecimal(true, false, "km/h", "mph"),
            none.formatFuelUsedFromLiters(true, false, "l", "gal"), none.formatFuelRangeFromMPG(true, false, "L/100km", "mpg")))
        assertEquals(setOf(0.0), setOf(none.parseDistanceDataToMeters(true), none.formatDistanceFromMetersToDouble(true),
            none.formatSpeedFromKilometersAnHourWithoutUnit(true), none.formatFuelUsedFromLitersWithoutUnit(true), none.formatFuelRangeFromMPG(true)))
    }

    @Test
    fun distancesInKilometersOrMilesInBothOrdersWithTheirThousands() {
        // The order is metric, metric rtl, imperial, imperial rtl. 12.345 rounds to 12 and 7.67 to
        // 8, and the mile unit comes out as "Mi" only when it leads.
        assertEquals(listOf("12 KM", "KM 12", "8 MI", "Mi 8"), listOf(true, false).flatMap { metric -> listOf(false, true).map { rtl ->
            km.formatDistanceFromMetersWithUnitRounded(metric, rtl, "km", "mi") } })
        // 1,500,000 m is 932.06 mi and is shown without k, while 12,345 km becomes 12.3k.
        assertEquals(listOf("12.3 KM", "Mi 7.7", "12.3k KM", "7.7k MI", "932.1 MI"), listOf(km.formatDistanceFromMetersWithUnit(true, false, "km", "mi"),
            km.formatDistanceFromMetersWithUnit(false, true, "km", "mi"), far.formatDistanceFromMetersWithUnit(true, false, "km", "mi"),
            far.formatDistanceFromMetersWithUnit(false, false, "km", "mi"), 1_500_000.0.formatDistanceFromMetersWithUnit(false, false, "km", "mi")))
        assertEquals(listOf("KM 12.35", "7.67 MI", "Mi 7.67k"), listOf(km.formatDistanceFromMetersWithUnitAndTwoDecimals(true, true, "km", "mi"),
            km.formatDistanceFromMetersWithUnitAndTwoDecimals(false, false, "km", "mi"), far.formatDistanceFromMetersWithUnitAndTwoDecimals(false, true, "km", "mi")))
        assertEquals(listOf("12.3 km", "mi 7.7", "12.3k km"), listOf(km.formatDistanceFromMetersWithUnitAbbreviated(true, false, "km", "mi"),
            km.formatDistanceFromMetersWithUnitAbbreviated(false, true, "km", "mi"), far.formatDistanceFromMetersWithUnitAbbreviated(true, false, "km", "mi")))
        // Without a unit, 1,500 km stays "1500.0" and 7,670.8 mi stays plain, while 12,345 km and
        // 20,000 km (12,427.4 mi) take the k form.
        assertEquals(listOf("12.3", "1500.0", "12.3k", "7670.8", "12.4k"), listOf(km.formatDistanceFromMeters(true), 1_500_000.0.formatDistanceFromMeters(true),
            far.formatDistanceFromMeters(true), far.formatDistanceFromMeters(false), 20_000_000.0.formatDistanceFromMeters(false)))
        // The WithoutK form of 12,345 km drops the decimal and adds a thousands comma, yet 7,670.8
        // mi keeps its decimal.
        assertEquals(listOf("12.3", "12,345", "7670.8"), listOf(km.formatDistanceFromMetersWithoutK(true), far.formatDistanceFromMetersWithoutK(true),
            far.formatDistanceFromMetersWithoutK(false)))
        assertEquals(1.0, 1609.344.formatDistanceFromMetersToDouble(false), 1e-4)
        // The reverse of the formatters: 2 km gives 2000 m, and 1 mi gives 1609.344 m.
        assertEquals(2000.0, 2.0.parseDistanceDataToMeters(true), 1e-9)
        assertEquals(1609.344, 1.0.parseDistanceDataToMeters(false), 1e-2)
    }

    @Test
    fun speedAndFuelInMetricOrImperialInBothOrders() {
        // 100 km/h is 62.137 mph (100 / 1.609344). PerSecondNoDecimal is expected to keep one
        // decimal, like the plain formatter.
        assertEquals(listOf("100.0 km/h", "mph 62.1", "62 mph", "km/h 100", "62.1 mph"), listOf(100.0.formatSpeedFromKilometersAnHour(true, false, "km/h", "mph"),
            100.0.formatSpeedFromKilometersAnHour(false, true, "km/h", "mph"), 100.0.formatSpeedFromKilometersAnHourNoDecimal(false, false, "km/h", "mph"),
            100.0.formatSpeedFromKilometersAnHourNoDecimal(true, true, "km/h", "mph"), 100.0.formatSpeedFromKilometersAnHourPerSecondNoDecimal(false, false, "km/h", "mph")))
        assertEquals(62.137, 100.0.formatSpeedFromKilometersAnHourWithoutUnit(false), 1e-3)
        // 10 L is 2.1997 imperial gallons (10 / 4.54609), shown with two decimals; the "l" unit
        // comes out as "L".
        assertEquals(listOf("10.00 L", "L 10.00", "2.20 gal", "gal 2.20"), listOf(true, false).flatMap { metric -> listOf(false, true).map { rtl ->
            10.0.formatFuelUsedFromLiters(metric, rtl, "l", "gal") } })
        assertEquals(2.19969, 10.0.formatFuelUsedFromLitersWithoutUnit(false), 1e-4)
        assertEquals(listOf("7.8 L/100km", "L/100km 7.8", "36.0 mpg", "mpg 36.0"), listOf(true, false).flatMap { metric -> listOf(false, true).map { rtl ->
            30.0.formatFuelRangeFromMPG(metric, rtl, "L/100km", "mpg") } })
        // Both values are rounded to three decimals so the lists compare exactly. 7.840 equals 100
        // × 3.785411784 / (1.609344 × 30), and 36.029 equals 30 × 4.54609 / 3.785411784.
        assertEquals(listOf(7.840, 36.029), listOf(30.0.formatFuelRangeFromMPG(true), 30.0.formatFuelRangeFromMPG(false)).map { Math.round(it * 1000) / 1000.0 })
    }
}
