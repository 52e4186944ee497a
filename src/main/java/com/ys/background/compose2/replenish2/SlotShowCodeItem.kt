package com.ys.background.compose2.replenish2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.compose.drag.ReorderableItem
import com.ys.compose.drag.ReorderableLazyListState
import com.ys.db.model.CommoditySlots
import com.ys.ui.DesignAdapter

/**
 * Lazy-list item builder; the Int parameter indexes into the current value of goodsList.
 */
internal class SlotShowCodeItem(
        private val goodsList: State<List<CommoditySlots>>,
        private val reorderState: ReorderableLazyListState,
        private val designAdapter: DesignAdapter,
        private val viewModel: ReplenishSoltViewModel2,
        private val stockText: String,
        private val capacityText: String,
        private val stockRateText: String
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope,
                        index: Int,
                        composer: Composer,
                        changed: Int) {
        // Skip recomposition when scope and index are unchanged
        var dirty = if ((changed and 0xE) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        if ((changed and 0x70) == 0)
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        // Skips only when both the scope and the index are known unchanged and the composer is
        // skipping.
        if ((dirty and 0x2DB) == 0x92 && composer.skipping)
            composer.skipToGroupEnd()
        else {
            // The index must lie within the current list; an index past its end throws.
            val item = goodsList.value[index]
            // The goods name is the reorder key, so two slots with the same name share a key.
            ReorderableItem(scope, reorderState, item.goodsName, null, index,
                    false, rememberComposableLambda(96445828, true, SlotShowCodeItemContent(designAdapter, reorderState, item, viewModel, stockText, capacityText, stockRateText), composer, 54),
                    composer, 0x180000 or (dirty and 0xE) or (ReorderableLazyListState.`$stable` shl 3) or ((dirty shl 9) and 0xE000), 20)
        }
    }
}
