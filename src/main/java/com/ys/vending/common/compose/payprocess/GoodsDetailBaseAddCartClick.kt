/*
 * Click handler for the goods-detail add-to-cart button. It acts only if an isRealTouchClick flag,
 * of the kind GoodsDetailBaseAddCartTouchTracker writes, is set. It then asks ShopViewModel to add
 * the goods, shows a toast with the result, and holds YsDataStoreKey.COUNT_DOWN_IS_USE false for
 * about three seconds. On success it copies the image anchor into productPosition and raises
 * showAnimation.
 */
package com.ys.vending.common.compose.payprocess

import android.content.Context
import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.ys.controller.common.YsResult
import com.ys.res.R
import com.ys.service.config.YsDataStoreKey
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The handler keeps only references. The flag, the enabled state and imagePosition are read when
 * the click happens, not captured as values at construction.
 */
internal class GoodsDetailBaseAddCartClick(
    private val isRealTouchClick: AtomicBoolean,
    private val viewModel: ShopViewModel,
    private val isAddCartEnable: MutableState<Boolean>,
    private val context: Context,
    private val imagePosition: MutableState<Offset>,
) : () -> Unit {
    // 添加购物车点击后的回调
    override fun invoke() {
        // Runs only for an enabled button that was pressed by a real touch, per the pointer
        // handler.
        if (!isAddCartEnable.value || !isRealTouchClick.get()) return
        // Navigation back to the list starts before the add result arrives.
        viewModel.backToGoodsList()

        // 添加购物车结果的回调
        viewModel.addGoodsToCart { result: YsResult ->
            if (result.code == 0) {
                // An existing nonzero position is kept, and the image position is used only when
                // none is set.
                if (viewModel.productPosition.value == Offset.Zero)
                    viewModel.productPosition.value = Offset(imagePosition.value.x, imagePosition.value.y)
                // This is set after productPosition, so the position is already in place when
                // showAnimation becomes true.
                viewModel.showAnimation.value = true
                // enterChooseGoods is cleared only on success, and a failed add leaves it
                // unchanged.
                viewModel.enterChooseGoods = false
            }
            // A toast appears for every result code, success or failure, and its text is chosen by
            // the code.
            YsUITools.showText(
                context, when (result.code) {
                    0 -> viewModel.languageString("shop_add_success", R.string.add_success)
                    // Code 2 gets its own localized text, and any other nonzero code shows
                    // result.msg as returned.
                    2 -> viewModel.languageString("shop_insufficient_inventory", R.string.insufficient_inventory)
                    else -> result.msg
                }
            )
        }
        // The flag stays false for the 3000 ms countdown (ticks every 1000 ms) and becomes true on
        // finish.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Every invocation starts its own timer, so rapid repeated adds run overlapping
                // timers that each write this flag.
                YsDataStoreKey.COUNT_DOWN_IS_USE = false
            }

            override fun onFinish() {
                YsDataStoreKey.COUNT_DOWN_IS_USE = true
            }
        }.start()
    }
}
