/*
 * Defines the app's Material 3 theme. A dark and a light colour scheme are built from ThemeColors.
 * WenXinTheme picks one of them by darkTheme, applies ThemeShapes and AppTypography, and provides
 * NoIndication as LocalIndication to its content.
 */
package com.weldano.ziwei.function.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.weldano.ziwei.function.NoIndication
import typography.AppTypography

/**
 * Both schemes get the same values, so they differ only in the slots left to Material's dark or
 * light defaults; surface reuses the onPrimary colour.
 */
val darkColorScheme = darkColorScheme(
    primary = ThemeColors.primary(),
    onPrimary = ThemeColors.onPrimary(),
    secondary = ThemeColors.secondary(),
    onSecondary = ThemeColors.onPrimary(),
    background = ThemeColors.background(),
    onBackground = ThemeColors.onSurface(),
    surface = ThemeColors.onPrimary(),
    onSurface = ThemeColors.onSurface(),
)

val lightColorScheme = lightColorScheme(
    primary = ThemeColors.primary(),
    onPrimary = ThemeColors.onPrimary(),
    secondary = ThemeColors.secondary(),
    onSecondary = ThemeColors.onPrimary(),
    background = ThemeColors.background(),
    onBackground = ThemeColors.onSurface(),
    surface = ThemeColors.onPrimary(),
    onSurface = ThemeColors.onSurface(),
)

@Composable
fun WenXinTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme = if (darkTheme) {
        darkColorScheme
    } else {
        lightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        shapes = ThemeShapes.shapes(),
        typography = AppTypography.typography(),
    ) {
        // Because this sits inside MaterialTheme, every composable in content reads NoIndication
        // rather than the default LocalIndication.
        CompositionLocalProvider(
            LocalIndication provides NoIndication,
            content = content
        )
    }
}
