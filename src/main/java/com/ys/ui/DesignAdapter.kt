package com.ys.ui

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min

/**
 * Scales sizes from a design of designWidth x designHeight units to the screen: one design unit
 * becomes [scale] dp, the smaller of the width and height ratios, so a design laid out for
 * 400 x 640 fits the screen whole (a 360 x 640 dp screen gives 0.9). Text also takes [fontScale].
 *
 * The screen size is read on every conversion, so an adapter follows a change of screen size.
 */
class DesignAdapter(
    val designWidth: Float = DEFAULT_DESIGN_WIDTH,
    val designHeight: Float = DEFAULT_DESIGN_HEIGHT,
) {
    /** Extra factor for text sizes only; layout sizes ignore it. */
    var fontScale: Float = 1f

    /** Screen dp per design unit. */
    val scale: Float
        get() = min(screenWidthDp() / designWidth, screenHeightDp() / designHeight)

    /**
     * e.g. on a 360 x 640 dp screen, dp(100f) is 90 dp.
     */
    fun dp(designValue: Float): Dp = (designValue * scale).dp

    /**
     * The .sp unit is scaled again by the user's system font size when drawn.
     */
    fun sp(designValue: Float): TextUnit = (designValue * scale * fontScale).sp

    /** True when this adapter already serves the given design size and can be shared. */
    fun canReuseFor(designWidth: Float, designHeight: Float): Boolean =
        this.designWidth == designWidth && this.designHeight == designHeight

    /** Width of a standard dialog: 80% of the design width. */
    val dialogWidth: Dp
        get() = dp(designWidth * DIALOG_WIDTH_RATIO)

    /** Corner radius of a standard dialog. */
    val dialogCorner: Dp
        get() = dp(DIALOG_CORNER)

    @Composable
    fun getColor(@ColorRes id: Int): Color = colorResource(id)

    /** A text size given on the pixel design (see [pxScale]), with [fontScale] applied. */
    fun getTextUnit(pxSize: Float): TextUnit = (pxSize * pxScale() * fontScale).sp

    /**
     * The value is read as design pixels whatever the unit of pxSize.
     */
    fun getTextUnit(pxSize: TextUnit): TextUnit = getTextUnit(pxSize.value)

    /** Makes this adapter the one that [content] reads from [LocalDesignAdapter]. */
    @Composable
    fun DialogAdaptiveContent(content: @Composable () -> Unit) {
        // LocalDesignAdapter is static, so providing a different adapter recomposes the whole of
        // content.
        CompositionLocalProvider(LocalDesignAdapter provides this, content = content)
    }

    companion object {
        const val DEFAULT_DESIGN_WIDTH = 400f
        const val DEFAULT_DESIGN_HEIGHT = 640f

        /** The pixel design used by the w / h / r helpers and getTextUnit: a 1080 x 1920 screen. */
        const val PX_DESIGN_WIDTH = 1080f
        /**
         * e.g. a 360 x 640 dp screen gives min(1/3, 1/3), so getTextUnit(30f) is 10 sp before
         * fontScale.
         */
        const val PX_DESIGN_HEIGHT = 1920f

        private const val DIALOG_WIDTH_RATIO = 0.8f
        private const val DIALOG_CORNER = 10f

        /** The adapter of the current subtree; outside any provider a default 400 x 640 one. */
        val LocalDesignAdapter: ProvidableCompositionLocal<DesignAdapter> =
            staticCompositionLocalOf { DesignAdapter() }

        val localDesignAdapter: ProvidableCompositionLocal<DesignAdapter>
            /**
             * Both getters would be getLocalDesignAdapter on the JVM, so this one gets another
             * name to avoid the clash.
             */
            @JvmName("getLocalDesignAdapterLowerCase") get() = LocalDesignAdapter

        internal fun screenWidthDp(): Float {
            // System resources give the size of the display, not of the app window, so a
            // split-screen window is scaled as if full screen.
            val dm = Resources.getSystem().displayMetrics
            return dm.widthPixels / dm.density
        }

        internal fun screenHeightDp(): Float {
            val dm = Resources.getSystem().displayMetrics
            return dm.heightPixels / dm.density
        }

        /** Screen dp per pixel of the pixel design, the smaller of the two ratios. */
        internal fun pxScale(): Float =
            min(screenWidthDp() / PX_DESIGN_WIDTH, screenHeightDp() / PX_DESIGN_HEIGHT)
    }
}
