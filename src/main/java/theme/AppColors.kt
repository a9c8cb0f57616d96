/*
 * Defines fixed ARGB colours for dialogs, each returned by a function, and AppSurface, a Material
 * 3 Surface filled with the surface colour that hosts a dialog's content.
 */
package theme

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours of the app's dialogs. */
object AppColors {
    fun surface() = Color(0xFFFFFFFF)
    fun highlight() = Color(0xFFF9F4ED)
    fun titleText() = Color(0xFF333333)
    fun normalText() = Color(0xFFC69B70)
    fun primary() = Color(0xFFBD5C45)
}

/** A dialog's surface. */
@Composable
fun AppSurface(content: @Composable () -> Unit) {
    Surface(color = AppColors.surface(), content = content)
}
