/*
 * Two measure systems, each carrying its lower-case text in value.
 */
package li.vin.my.apikit.models

enum class MeasureType(val value: String) {
    METRIC("metric"),
    IMPERIAL("imperial")
}
