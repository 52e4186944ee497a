/*
 * Renders one row of a reorderable lazy list. Given an item scope and an index, it reads that
 * goods entry from the observed list state and wraps it in a draggable item keyed by goods name.
 * It then hands the row body, with the drag flag, to SlotShowCodeItemContent.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.compose.drag.ReorderableItem
import com.ys.compose.drag.ReorderableLazyListState
import com.ys.db.model.CommoditySlots
import com.ys.ui.DesignAdapter

internal class SlotShowCodeItem(
        private val goodsList: State<List<CommoditySlots>>,
        private val reorderState: ReorderableLazyListState,
        private val designAdapter: DesignAdapter,
        private val viewModel: ReplenishSoltViewModel2,
        private val stockText: String,
        private val capacityText: String,
        private val stockRateText: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope,
                        index: Int) {
        run {
            // index must lie within goodsList.value; reading the State here makes the row
            // recompose when the list changes.
            val item = goodsList.value[index]
            // The reorder state tracks the row by goodsName, so a moved row keeps its identity
            // while its index changes.
            scope.ReorderableItem(reorderState, key = item.goodsName, index = index) { isDragged ->
                SlotShowCodeItemContent(designAdapter, reorderState, item, viewModel, stockText, capacityText, stockRateText)
                    .invoke(this, isDragged)
            }
        }
    }
}
