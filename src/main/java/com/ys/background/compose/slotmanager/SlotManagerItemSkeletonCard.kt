/*
 * Draws a loading placeholder shaped like a slot manager layer card: a header row of three wide
 * blocks and a FlowRow of slot-sized blocks. The caller hands in one Boolean Transition and a list
 * of shimmer colors, and every block takes its color from an animateColor child of that
 * transition, so one change of the transition's target state drives all blocks together. The three
 * header blocks each get their own spec object. The slot blocks come from
 * SlotManagerItemSkeletonSlotBlocks, which reads the per-layer count and item width from the same
 * view model whose maxItemsRowCount sets the wrap here.
 */
package com.ys.background.compose.slotmanager

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.background.viewmodel.SlotManagerViewModel
import com.ys.res.R

/**
 * 货道管理页骨架屏 item：顶部一行三个闪烁色块，下方按每行最大数量排布货道骨架.
 */
internal class SlotManagerItemSkeletonCard(
    private val viewModel: SlotManagerViewModel,
    private val transition: Transition<Boolean>,
    private val shimmerColors: List<Color>,
) {

    /**
     * Renders one skeleton card for the slot list while content loads; the item index is ignored,
     * so every index draws the same layout.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Read once per composition so the FlowRow below wraps at the same per-row count as the
        // real slot grid.
        val maxItemsRowCount = viewModel.maxItemsRowCount
        // The background is applied before the padding, so the rounded menu_background fill covers
        // the whole card and the 10dp inset applies only to the content inside it.
        val it = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.menu_background), RoundedCornerShape(10.dp))
            .padding(10.dp)
        // Same arrangement and alignment as the real layer card's Column, so the placeholder and
        // the loaded card line up.
        Column(
            modifier = it,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // This row stands in for a layer card's title and action texts.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each block starts from shimmerColors[0]; the three transition specs differ so
                // the blocks pulse out of step, and an empty list throws here.
                val animatedColor1State = transition.animateColor(
                    transitionSpec = { SlotManagerItemSkeletonFirstBlockSpec(this) },
                    label = "ColorAnimation",
                ) { shimmerColors[0] }
                // Three 200dp blocks plus two 20dp gaps need 640dp of width; the Row has no
                // scroll, so narrower cards clip the last block.
                Box(
                    modifier = Modifier
                        .width(200.dp)
                        .height(60.dp)
                        .background(animatedColor1State.value, RoundedCornerShape(10.dp)),
                )
                // Fixed 20dp gap between the first and second block.
                Spacer(Modifier.width(20.dp))

                // Same target color as the first block; only the spec differs, which gives the
                // staggered shimmer.
                val animatedColor2State = transition.animateColor(
                    transitionSpec = { SlotManagerItemSkeletonSecondBlockSpec(this) },
                    label = "ColorAnimation",
                ) { shimmerColors[0] }
                // The second block has the same 200x60dp rounded shape as the first, so only its
                // color spec sets it apart.
                Box(
                    modifier = Modifier
                        .width(200.dp)
                        .height(60.dp)
                        .background(animatedColor2State.value, RoundedCornerShape(10.dp)),
                )
                // Same 20dp gap as before the second block, keeping the three blocks evenly
                // spaced.
                Spacer(Modifier.width(20.dp))

                // The third spec object receives the transition segment as its receiver, like the
                // other two.
                val animatedColor3State = transition.animateColor(
                    transitionSpec = { SlotManagerItemSkeletonThirdBlockSpec(this) },
                    label = "ColorAnimation",
                ) { shimmerColors[0] }
                // Last header block; the Row holds nothing after it.
                Box(
                    modifier = Modifier
                        .width(200.dp)
                        .height(60.dp)
                        .background(animatedColor3State.value, RoundedCornerShape(10.dp)),
                )
            }
            // A 20dp gap separates the header row from the slot blocks, the same spacing the real
            // layer card uses above its grid.
            Spacer(Modifier.size(20.dp))
            // maxItemsInEachRow must be positive; rows wrap after maxItemsRowCount items with 5dp
            // gaps on both axes.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                maxItemsInEachRow = maxItemsRowCount,
                content = { SlotManagerItemSkeletonSlotBlocks(viewModel, transition, shimmerColors)(this) },
            )
        }
    }
}
