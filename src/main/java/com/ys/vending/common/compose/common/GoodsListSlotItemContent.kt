/*
 * Supplies the content of each lazy-grid cell for a list of SlotInfo. Each call takes the item at
 * the grid's index and draws it with one of two item composables, chosen by the shared
 * itemStyleDelegate. The click and cart callbacks are passed through unchanged to whichever item
 * is drawn. The style, cart, unit and slot-count settings are held as state objects rather than
 * plain values, so the cell reads them during composition and redraws when another part of the
 * screen changes them.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ys.db.entity.SlotInfo
import com.ys.vending.common.compose.goodItem.ForeignTradeGoodsItemGoodsItem
import com.ys.vending.common.compose.goodItem.GoodsItem

// Grid cell for a SlotInfo, drawn in the layout chosen by the item style.
class GoodsListSlotItemContent(
    private val items: List<SlotInfo>,
    private val itemClick: (Any?, Any?) -> Unit,
    private val addCarClick: (Any?, Any?) -> Unit,
    private val itemStyleDelegate: MutableIntState,
    private val showCartDelegate: MutableState<Boolean>,
    private val unitDelegate: MutableState<String>,
    private val unitIsLastDelegate: MutableState<Boolean>,
    private val slotNoCountDelegate: MutableIntState
) {

    /**
     * The operator form lets an instance be called with a grid item scope and an index, like a
     * grid item content lambda.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyGridItemScope,
        index: Int
    ) {
        // The index comes from the grid, so it must stay below items.size.
        val value = items[index]
        // Keyed on the item, so a different SlotInfo at this index replaces the remembered value.
        val r = remember(value) { value }
        // Style 0 draws the plain item, style 1 the foreign-trade item; any other value draws
        // nothing.
        if (itemStyleDelegate.intValue == 0) {
            // SlotInfo goes in the second argument, the first is null.
            GoodsItem(
                null,
                r,
                itemClick,
                addCarClick,
            )
        } else if (itemStyleDelegate.intValue == 1) {
            // Reading these states here makes the cell recompose when cart, unit or slot-count
            // settings change.
            ForeignTradeGoodsItemGoodsItem(
                null,
                r,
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
