/*
 * Draws one layer of skeleton placeholders in a FlowRow. It draws one rounded box for each item
 * the view model counts. Each box takes its color from an animation on the shared Boolean
 * transition, so all boxes change color together.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.SlotManagerViewModel

// FlowRow 内容：每层按数量绘制骨架占位块
internal class SlotManagerItemSkeletonSlotBlocks(
    private val viewModel: SlotManagerViewModel,
    private val transition: Transition<Boolean>,
    private val shimmerColors: List<Color>
) {

    /**
     * Call this from a FlowRow content lambda. Reading the view model's count and width state here
     * recomposes the row when either value changes.
     */
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // The range is half-open: a count of 3 draws boxes 0, 1 and 2, and zero or a negative
        // count draws nothing.
        for (i in 0..<viewModel.eachLayerItemCount.intValue) {
            // Each box starts its own child color animation on the shared transition with a 1000
            // ms tween. shimmerColors must hold at least two entries because index 1 is read.
            Box(
                modifier = Modifier
                    .width(viewModel.itemWidth.value)
                    .height(100.dp)
                    .background(
                        transition.animateColor(
                            label = "ColorAnimation",
                            transitionSpec = {
                                tween(
                                    durationMillis = 1000,
                                )
                            }
                        ) { if (it) shimmerColors[1] else shimmerColors[1] }.value,
                        RoundedCornerShape(8.dp),
                    )

            )
        }
    }
}
