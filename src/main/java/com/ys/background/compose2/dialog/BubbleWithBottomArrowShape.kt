package com.ys.background.compose2.dialog

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * Bubble outline: a rounded rectangle with a triangular arrow under it pointing down. The arrow
 * takes the bottom [arrowHeight] of the bounds; its tip sits at [arrowPosition] (a fraction of the
 * width) and it is kept clear of the rounded corners.
 */
class BubbleWithBottomArrowShape(
    private val arrowWidth: Dp,
    private val arrowHeight: Dp,
    private val arrowPosition: Float,
    private val cornerRadius: Dp
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val arrowW = with(density) { arrowWidth.toPx() }
        // Capped at the height so bodyBottom never goes below 0.
        val arrowH = with(density) { arrowHeight.toPx() }.coerceAtMost(size.height)
        val radius = with(density) { cornerRadius.toPx() }
        val bodyBottom = size.height - arrowH
        val tipX = arrowTipX(size.width, arrowW, radius, arrowPosition)
        val path = Path().apply {
            // The arrow is a separate closed triangle in the same path, with its base on the
            // body's bottom edge.
            addRoundRect(RoundRect(0f, 0f, size.width, bodyBottom, CornerRadius(radius, radius)))
            moveTo(tipX - arrowW / 2, bodyBottom)
            lineTo(tipX, size.height)
            lineTo(tipX + arrowW / 2, bodyBottom)
            close()
        }
        return Outline.Generic(path)
    }
}

/**
 * Bubble outline with the arrow on top pointing up; the mirror of [BubbleWithBottomArrowShape].
 */
class BubbleWithTopArrowShape(
    private val arrowWidth: Dp,
    private val arrowHeight: Dp,
    private val arrowPosition: Float,
    private val cornerRadius: Dp
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val arrowW = with(density) { arrowWidth.toPx() }
        val arrowH = with(density) { arrowHeight.toPx() }.coerceAtMost(size.height)
        val radius = with(density) { cornerRadius.toPx() }
        val tipX = arrowTipX(size.width, arrowW, radius, arrowPosition)
        val path = Path().apply {
            // The body starts below the arrow strip, so the tip at y = 0 is the top of the bounds.
            addRoundRect(RoundRect(0f, arrowH, size.width, size.height, CornerRadius(radius, radius)))
            moveTo(tipX - arrowW / 2, arrowH)
            lineTo(tipX, 0f)
            lineTo(tipX + arrowW / 2, arrowH)
            close()
        }
        return Outline.Generic(path)
    }
}

/** Arrow tip x for a bubble [width] wide, kept so the arrow base stays off the corners. */
internal fun arrowTipX(width: Float, arrowWidth: Float, radius: Float, arrowPosition: Float): Float {
    // With width 200, arrowWidth 24 and radius 10, the range is 22..178, so arrowPosition 0.05 (x
    // = 10) is moved to 22. A bubble narrower than 2 * radius + arrowWidth (say 40 < 44) has no
    // valid range, and the tip goes to the centre.
    val min = radius + arrowWidth / 2
    val max = width - radius - arrowWidth / 2
    val x = width * arrowPosition
    return if (min <= max) x.coerceIn(min, max) else width / 2
}
