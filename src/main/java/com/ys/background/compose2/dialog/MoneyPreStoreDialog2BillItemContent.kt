/*
 * Draws one cell of the bill denomination grid. receivingBill is a one-shot signal. The first cell
 * whose amount matches currentBillDenomination while the flag is true consumes it, notifies
 * MDB5ScreenController and is drawn highlighted. Every other cell is drawn plain.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ys.background.compose2.paymode.DenominationCollection
import com.ys.controller.mdb.MDB5ScreenController
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

//票据
class MoneyPreStoreDialog2BillItemContent(
    private val items: MutableList<DenominationCollection>,
    private val currentBillDenomination: String,
    private val receivingBill: AtomicReference<Boolean?>,
    private val priceUnitPosition2: Boolean,
    private val priceUnit: String
) {

    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index comes from the grid and must be within items, or the get throws.
        val item = items[index]
        // BigDecimal compareTo ignores scale, so "5" and "5.00" match. Either string not parsing
        // as a number throws NumberFormatException. The flag check makes the highlight fire at
        // most once per received bill.
        if (BigDecimal(item.amount).compareTo(BigDecimal(currentBillDenomination)) == 0 && receivingBill.get() == true) {
            // Cleared before the controller call so a recomposition of this cell does not
            // highlight or notify again.
            receivingBill.set(false)
            // false marks the bill side here; the coin cell passes true.
            MDB5ScreenController.setReceivingBillOrCoin(false)
            CoinDetails(item.amount, item.number, priceUnitPosition2, priceUnit, true)
        } else {
            // A null flag counts as not receiving, since only true passes the check above.
            CoinDetails(item.amount, item.number, priceUnitPosition2, priceUnit, false)
        }
    }
}
