/*
 * Marks APIs whose callers must opt in explicitly; the marker appears in the generated
 * documentation.
 */
package unnamed

@SinceKotlin("1.3")
@RequiresOptIn
@MustBeDocumented
annotation class DatePickerMarker
