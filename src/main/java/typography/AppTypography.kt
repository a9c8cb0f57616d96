/*
 * Returns a new default Material 3 Typography on each call.
 */
package typography

import androidx.compose.material3.Typography

/** The app's text styles: Material's. */
object AppTypography {
    fun typography() = Typography()
}
