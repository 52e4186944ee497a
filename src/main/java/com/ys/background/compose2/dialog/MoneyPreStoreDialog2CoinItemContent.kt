/*
 * Draws one cell of the coin denomination grid. receivingCoin acts as a one-shot signal. The first
 * cell matching currentCoinDenomination while it is true consumes it, notifies
 * MDB5ScreenController and is highlighted, and all others are drawn plain.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ys.background.compose2.paymode.DenominationCollection
import com.ys.controller.mdb.MDB5ScreenController
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference

//硬币
class MoneyPreStoreDialog2CoinItemContent(
    private val items: MutableList<DenominationCollection>,
    private val currentCoinDenomination: String,
    private val receivingCoin: AtomicReference<Boolean?>,
    private val priceUnitPosition2: Boolean,
    private val priceUnit: String
) {

    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // index must be within items, or the get throws.
        val item = items[index]
        // Numeric comparison, so "0.5" equals "0.50"; a non-numeric string throws. Fires at most
        // once per received coin.
        if (BigDecimal(item.amount).compareTo(BigDecimal(currentCoinDenomination)) == 0 && receivingCoin.get() == true) {
            // Cleared first so recomposition cannot repeat the highlight or the controller call.
            receivingCoin.set(false)
            // true marks the coin side here; the bill cell passes false.
            MDB5ScreenController.setReceivingBillOrCoin(true)
            CoinDetails(item.amount, item.number, priceUnitPosition2, priceUnit, true)
        } else {
            // A false or null flag, or a different amount, leads here.
            CoinDetails(item.amount, item.number, priceUnitPosition2, priceUnit, false)
        }
    }
}
