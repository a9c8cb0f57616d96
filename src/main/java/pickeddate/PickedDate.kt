/*
 * Reads year, month and day from the wrapped Calendar on every access, so later changes to it show
 * through.
 */
package pickeddate

import java.util.Calendar

/** A day picked on a month grid; month is 0-based, as Calendar counts it. */
class PickedDate(val calendar: Calendar) {
    val year: Int get() = calendar.get(Calendar.YEAR)
    val month: Int get() = calendar.get(Calendar.MONTH)
    val day: Int get() = calendar.get(Calendar.DAY_OF_MONTH)
}
