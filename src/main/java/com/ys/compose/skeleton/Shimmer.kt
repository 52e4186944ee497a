package com.ys.compose.skeleton

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Skeleton loading effect: while visible, a light band sweeps diagonally over the content every
 * 1.2 s. When not visible the content is drawn unchanged.
 */
fun Modifier.shimmer(
    visible: Boolean,
    highlight: Color = Color.White.copy(alpha = 0.6f),
    durationMillis: Int = 1200,
): Modifier = if (!visible) this else composed {
    // composed gives each element its own transition. When hidden, no transition is created.
    val transition = rememberInfiniteTransition(label = "shimmer")
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmerProgress",
    )
    this.drawWithContent {
        // The band is drawn after the content, so it lies over it.
        drawContent()
        // The band is half the longer side: a 200 by 100 element gets a band of 100.
        val band = size.width.coerceAtLeast(size.height) / 2f
        // The band starts one band-width before the left edge and ends one after the right one.
        val start = -band + (size.width + 2 * band) * progress.value
        // With width 200 and band 100, start runs from -100 to 300. The gradient spans start ±
        // band, from the top edge to the bottom edge.
        drawRect(
            brush = Brush.linearGradient(
                colors = listOf(Color.Transparent, highlight, Color.Transparent),
                start = Offset(start - band, 0f),
                end = Offset(start + band, size.height),
            )
        )
    }
}
