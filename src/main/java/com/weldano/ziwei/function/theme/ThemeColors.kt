/*
 * Fixed colours as Compose Color values, and Material3 corner shapes, built anew on each call.
 */
package com.weldano.ziwei.function.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The app's colours. */
object ThemeColors {
    /**
     * The same red as the today ring in the month grid; secondary matches its picked-day ring.
     */
    fun primary() = Color(0xFFBD5C45)
    fun onPrimary() = Color(0xFFFFFFFF)
    fun secondary() = Color(0xFFC69B70)
    fun background() = Color(0xFFF5F5F5)
    fun onSurface() = Color(0xFF333333)
}

/** The app's corner shapes. */
object ThemeShapes {
    fun shapes() = Shapes(small = RoundedCornerShape(4.dp), medium = RoundedCornerShape(10.dp), large = RoundedCornerShape(16.dp))
}
