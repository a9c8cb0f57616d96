/*
 * Rewrites the activity's display metrics from the application's, leaving the font scale ratio as
 * it was.
 */
package lf

import android.app.Activity

/**
 * Screen adaptation for activities AutoSize leaves alone: scales the activity's density so the
 * screen's shorter side is [DESIGN_WIDTH_DP] wide.
 */
object ScreenAdapter {

    private const val DESIGN_WIDTH_DP = 360f

    fun adapt(activity: Activity) {
        val appMetrics = activity.application.resources.displayMetrics
        val metrics = activity.resources.displayMetrics
        // A 1080 × 2340 screen gives 1080 / 360 = 3.0, so densityDpi becomes 480. scaledDensity
        // keeps the app's ratio, for example 1.1 × 3.0 = 3.3 with larger fonts.
        val density = minOf(appMetrics.widthPixels, appMetrics.heightPixels) / DESIGN_WIDTH_DP
        metrics.scaledDensity = density * (appMetrics.scaledDensity / appMetrics.density)
        metrics.density = density
        metrics.densityDpi = (density * 160).toInt()
    }
}
