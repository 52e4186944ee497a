/*
 * Rescales the activity's DisplayMetrics in place so native views lay out as if the screen matched
 * the adapter's design size.
 */
package com.ys.ui

import android.app.Activity
import android.content.res.Configuration
import android.util.DisplayMetrics
import kotlin.math.min

object NativeAdaptiveHelper {

    fun apply(activity: Activity, adapter: DesignAdapter) {
        val config = activity.resources.configuration
        val scale = computeScale(adapter, config)
        val fontScale = adapter.fontScale
        val dm = activity.resources.displayMetrics
        dm.density *= scale
        dm.scaledDensity = dm.density * fontScale
        dm.densityDpi = (dm.densityDpi * scale).toInt()
    }

    /**
     * Uses the smaller ratio so the design fits both ways; a 411 x 891 dp screen with a 400 x 640
     * design gives min(1.0275, 1.392) = 1.0275.
     */
    private fun computeScale(adapter: DesignAdapter, config: android.content.res.Configuration): Float {
        val scaleW = config.screenWidthDp / adapter.designWidth
        val scaleH = config.screenHeightDp / adapter.designHeight
        return min(scaleW, scaleH)
    }
}
