/*
 * Draws one grid cell of the commodity list, choosing between the plain goods item and the
 * foreign-trade item from the shared style state. Style and display settings are read from mutable
 * states owned by the caller, so changing any of them redraws existing cells without creating a
 * new instance of this class. Both click handlers are passed through unchanged.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ys.db.model.CommoditySlots
import com.ys.vending.common.compose.goodItem.ForeignTradeGoodsItemGoodsItem
import com.ys.vending.common.compose.goodItem.GoodsItem

// Grid cell for a CommoditySlots entry, drawn in the layout chosen by the item style.
class GoodsListCommodityItemContent(
    private val items: List<CommoditySlots>,
    private val itemClick: (Any?, Any?) -> Unit,
    private val addCarClick: (Any?, Any?) -> Unit,
    private val itemStyleDelegate: MutableIntState,
    private val showCartDelegate: MutableState<Boolean>,
    private val unitDelegate: MutableState<String>,
    private val unitIsLastDelegate: MutableState<Boolean>,
    private val slotNoCountDelegate: MutableIntState
) {

    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int
    ) {
        // The index from the grid must be below items.size or this throws.
        val value = items[index]
        // remember compares its key with equals. The stored slot is therefore replaced only when
        // an unequal slot lands at this index; an equal new instance keeps the old object.
        val r = remember(value) { value }
        // Only styles 0 and 1 render; other values leave the cell empty.
        if (itemStyleDelegate.intValue == 0) {
            // CommoditySlots goes in the first argument with null second, the reverse of the
            // SlotInfo cell.
            GoodsItem(
                r,
                null,
                itemClick,
                addCarClick,
            )
        } else if (itemStyleDelegate.intValue == 1) {
            // Reading these states here recomposes the cell whenever cart, unit or slot-count
            // settings change.
            ForeignTradeGoodsItemGoodsItem(
                r,
                null,
                showCartDelegate.value,
                unitDelegate.value,
                unitIsLastDelegate.value,
                slotNoCountDelegate.intValue,
                itemClick,
                addCarClick,
            )
        }
    }

}
