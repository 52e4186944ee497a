/*
 * Handles the confirm button of the slot edit dialog. When invoked, it drops taps that come within
 * `time` ms of the previous one and converts the stock and capacity text. It rejects a stock above
 * capacity with a tip shown through YsUITools.showText. Otherwise it builds a new SlotInfo from
 * the source slot plus the current values of all the edit states and passes it to onConfrim. It
 * receives MutableState holders rather than values, so it sees whatever the dialog holds at the
 * moment of the tap. lastClickTime belongs to the caller and is shared by every instance built
 * from it, and this class writes it on each invocation.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.google.gson.Gson
import com.ys.background.multiLangUtils.LangUtils
import com.ys.db.entity.Category
import com.ys.db.entity.SlotInfo
import com.ys.res.R
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.TimeUtils
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.tools.utils.YsUITools

/**
 * Implements () -> Unit, so an instance can be passed straight to clickable as its onClick.
 */
class SlotDetailsChangeDialogConfirmClick(
    private val time: Int,
    private val lastClickTime: MutableLongState,
    private val sourceSlotInfo: SlotInfo,
    private val onConfrim: (SlotInfo) -> Unit,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val inputStockValue: MutableState<String>,
    private val inputCapacityValue: MutableState<String>,
    private val expireTime: MutableState<Long?>,
    private val warningTime: MutableState<String>,
    private val warningTimeUnit: MutableState<Int>,
    private val goodsName: MutableState<String?>,
    private val goodsCode: MutableState<String?>,
    private val goodsPrice: MutableState<String?>,
    private val description: MutableState<String?>,
    private val imgUrl: MutableState<String?>,
    private val isHightLock: MutableState<Boolean>,
    private val goodsCategory: MutableState<Category?>,
    private val purchaseTimeRule: MutableState<PurchaseTimeRule?>,
): () -> Unit {
    /**
     * Handles the confirm click by checking the inputs, building the updated SlotInfo and passing
     * it to onConfrim.
     */
    override fun invoke() {
        // Read once and used both for the check and for the timestamp stored at the end. With time
        // 1000 and a previous tap at 5000, a tap at 5800 is dropped (4800 < 5000) and a tap at
        // 6000 passes (5000 >= 5000). The first tap, with lastClickTime still 0, always passes.
        val currentTimeMillis = System.currentTimeMillis()
        // 增加时间判断，防止疯狂点击
        if (currentTimeMillis - time >= lastClickTime.longValue) {
            // Stock and capacity are read from the text states at click time. The converted
            // numbers are both checked here and saved into the result.
            val stock = ConvertUtils.stringConvertNumber(inputStockValue.value)
            // For example, stock "8" with capacity "10" passes the check below, while stock "12"
            // with capacity "10" shows the tip instead.
            val capacity = ConvertUtils.stringConvertNumber(inputCapacityValue.value)
            // Stock may equal capacity but not exceed it. A larger stock shows the capacity tip
            // and does not call onConfrim.
            if (stock <= capacity) {
                // Empty or non-numeric warning-time input is treated as 0 before the expire check.
                val warningTimeValue = warningTime.value.toIntOrNull() ?: 0
                // Receives the expiry as stored by the dialog (null or 0 when none is set), the
                // warning amount and its unit. Its result decides the status below and is also
                // saved as warningVal.
                val checkExpireTime = TimeUtils.checkExpireTime(
                    expireTime.value, warningTimeValue,
                    warningTimeUnit.value
                )
                // An expire check result of 2 forces status 2. Otherwise a slot that was already
                // at status 2 is reset to 0, and any other status is kept as it is.
                val statusValue = if (checkExpireTime != 2) {
                    // For example, a check result of 1 with a source status of 2 gives 0, and a
                    // check result of 1 with a source status of 3 keeps 3.
                    if (sourceSlotInfo.slotStatus == 2) {
                        0
                    }else {
                        sourceSlotInfo.slotStatus
                    }
                } else {
                    2
                }
                // Every edit state is read here, after the checks pass, so the saved values are
                // exactly what the dialog holds at the moment of the tap.
                val goodsNet = goodsName.value
                val goodsCodeValue = goodsCode.value
                val goodsPriceValue = goodsPrice.value
                val descriptionValue = description.value
                val imgPaths = imgUrl.value
                val isHightLockValue = isHightLock.value
                // A null category clears shcategory instead of storing an empty list.
                val goodsCategoryList = goodsCategory.value?.let { listOf(it) }
                // The expiry is saved as it stands, including null.
                val expireTimeValue = expireTime.value
                val warningTimeUnitValue = warningTimeUnit.value
                // Parsed the same way as for the expire check, so the saved warning time is the
                // same number that was checked; an input of "abc" saves 0.
                val warningTimeNumber = warningTime.value.toIntOrNull() ?: 0
                // 写入时间规则
                val rule = Gson().toJson(purchaseTimeRule.value)
                // Builds the result from a copy of the source slot, so fields not set here keep
                // their original values.
                val data = sourceSlotInfo.copy(
                    stock = stock,
                    capacity = capacity,
                    warningVal = checkExpireTime,
                    slotStatus = statusValue,
                    goodsName = goodsNet,
                    sku = goodsCodeValue,
                    price = goodsPriceValue,
                    description = descriptionValue,
                    isOverTempSlotMode = isHightLockValue,
                    categoryList = goodsCategoryList,
                    expirationTime = expireTimeValue,
                    warningTime = warningTimeNumber,
                    warningTimeUnit = warningTimeUnitValue,
                    imgUrl = imgPaths,
                    salesTime = rule
                )
                // This handler never closes the dialog itself; it only hands the new SlotInfo to
                // onConfrim. The source slot passed in is left as it was, because copy builds a
                // separate object.
                onConfrim(data)
            } else {
                // On rejection no state is changed, so the user can correct stock or capacity and
                // confirm again. The click time is still recorded below, so the next attempt must
                // also wait out the debounce window.
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_stock_capacity_tip",
                        R.string.bg_replenish_stock_capacity_tip
                    )
                )
            }

        }
        // The timestamp is updated on every click, including rejected ones, so repeated tapping
        // keeps pushing the next accepted click back by `time` ms.
        lastClickTime.longValue = currentTimeMillis
    }
}
