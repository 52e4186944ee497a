/*
 * Produces the content lambda for one lazy-list item: a white, rounded card that stacks one
 * dropdown row per entry of expandedItems, drawn inside the caller's column scope. The card slides
 * in from below when mainBoardTypeState holds anything other than "TCN-STANDJS", and shrinks away
 * when it equals that value. powerLevelState turns clicking on or off for every row at once, and
 * each row passes a selection to its own item's onOptionSelected. Both states are read inside the
 * lambda, so a change to either recomposes the card.
 */
package com.ys.background.compose2.basicInfosetting

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.background.compose2.basicInfosetting.comm.ColumnDropdownMenu
import com.ys.background.viewmodel.SettingItem2
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * thisColumn is needed because the column-scoped AnimatedVisibility overload is called on it, and
 * the returned lambda draws nothing until a lazy list invokes it.
 */
internal fun SerialPortSetting2ExpandedItemsCard(
    thisColumn: ColumnScope,
    mainBoardTypeState: MutableState<String>,
    designAdapter: DesignAdapter,
    expandedItems: List<SettingItem2>,
    powerLevelState: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit = {
    thisColumn.AnimatedVisibility(
        visible = mainBoardTypeState.value != "TCN-STANDJS",
        enter = slideInVertically(
            initialOffsetY = { it }, // 从底部滑入
            animationSpec = tween(350) // 动画时长
        ),
        exit = shrinkVertically(
            animationSpec = tween(500) // 动画时长
        ),
    ) {
        // Padding before the background forms a margin outside the white shape, and padding after
        // it insets the content, so each side of the content sits 12 plus 12 design units from the
        // column edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(
                    start = dp(12f, designAdapter),
                    end = dp(12f, designAdapter),
                    bottom = dp(12f, designAdapter)
                )
                .background(
                    colorResource(R.color.white),
                    shape = RoundedCornerShape(dp(6f, designAdapter))
                )
                .padding(
                    start = dp(12f, designAdapter),
                    top = dp(8f, designAdapter),
                    end = dp(12f, designAdapter),
                    bottom = dp(2f, designAdapter)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Rows follow the list's order, and an empty list still shows the padded, empty card.
            expandedItems.forEach { item ->
                ColumnDropdownMenu(
                    modifier = Modifier.padding(bottom = dp(8f, designAdapter)),
                    title = item.title,
                    text = item.text,
                    isClickable = powerLevelState.value,
                    dialogList = item.dialogList,
                    onOptionSelected = item.onOptionSelected,
                )
            }
        }
    }
}
