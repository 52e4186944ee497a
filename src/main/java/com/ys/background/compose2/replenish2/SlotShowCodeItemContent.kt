/*
 * Draws the body of one draggable slot row. It animates a shadow elevation from the drag flag and
 * builds a modifier that starts reordering after a long press. It passes that modifier, the item,
 * the view model and the label texts to ItemGoodsCode.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.compose.drag.ReorderableLazyListState
import com.ys.compose.drag.detectReorderAfterLongPress
import com.ys.db.model.CommoditySlots
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

internal class SlotShowCodeItemContent(
        private val designAdapter: DesignAdapter,
        private val reorderState: ReorderableLazyListState,
        private val item: CommoditySlots,
        private val viewModel: ReplenishSoltViewModel2,
        private val stockText: String,
        private val capacityText: String,
        private val stockRateText: String
) {
    @Composable
    operator fun invoke(scope: BoxScope,
                        isDragged: Boolean) {
        // While dragged, the elevation animates up to 5 scaled by designAdapter, and it animates
        // back to 0 when dropped, so only the lifted row casts a shadow.
        val elevation = animateDpAsState(targetValue = if(isDragged) dp(5F, designAdapter) else 0.dp)
        // The long press hands the drag to reorderState; shadow reads the current animated value,
        // so the shadow grows and shrinks smoothly.
        ItemGoodsCode(
                Modifier.detectReorderAfterLongPress(reorderState).shadow(elevation.value),
                item,
                viewModel,
                stockText, capacityText, stockRateText
        )
    }
}
