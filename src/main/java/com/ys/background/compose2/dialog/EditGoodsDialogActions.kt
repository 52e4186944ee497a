/*
 * Draws the action row at the foot of the edit-goods dialog: a top gap, a cancel and a confirm
 * button side by side, and a bottom gap, all sized through designAdapter. Cancel only asks the
 * view model to hide the dialog. Confirm builds an optional PurchaseTimeRule from the edited
 * periods, purchase-time choice and selected weekdays. It then checks the required fields, and
 * either shows a localized message and stops, or starts SaveGoodsCoroutine on the view model's
 * scope with the IO dispatcher. Every input arrives as a state holder or Ref, so handlers read the
 * values current at click time rather than at composition.
 */
package com.ys.background.compose2.dialog

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewModelScope

import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.DayType
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.db.entity.product.TimeRange
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps references to the holders, never copies of their values, so the same holders reach
 * SaveGoodsCoroutine and the coroutine sees the same objects the dialog edits.
 */
internal class EditGoodsDialogActions(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
    private val viewModel: ReplenishGoodsViewModel,
    private val timePeriods: Ref.ObjectRef<SnapshotStateList<EditTimePeriod>>,
    private val purchaseTimeList: List<String?>,
    private val context: Context,
    private val purchaseTimeDelegate: MutableState<String>,
    private val selectedIndicesDelegate: MutableState<SnapshotStateList<Int>>,
    private val goodsNameDelegate: MutableState<String?>,
    private val goodsPriceDelegate: MutableState<String>,
    private val goodsCodeDelegate: MutableState<String>,
    private val goodsCategoryCodeDelegate: MutableState<String>,
    private val selectImages: Ref.ObjectRef<SnapshotStateList<ImageData>>,
    private val product: ProductManagementInfo,
    private val ageLimitDelegate: MutableState<String?>,
    private val heatingTimeDelegate: MutableIntState,
    private val goodsImgUrlDelegate: MutableState<String?>,
    private val goodsDetailDelegate: MutableState<String?>,
    private val isOnSaleDelegate: MutableState<Boolean>,
    private val goodsOriginalNameDelegate: MutableState<String?>
) {
    /**
     * Emits three siblings in order: a 24-unit gap, the button row and a 22-unit gap; the
     * itemScope argument is not read by this body.
     */
    @Composable
    fun invoke(
        itemScope: LazyItemScope
    ) {
        Spacer(modifier = Modifier.height(24f.dp(designAdapter)))
        // The row has a fixed height of 35 units; both buttons fill that height and centre their
        // text with wrapContentHeight and vertical alignment.
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .height(35f.dp(designAdapter)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cancel button: weight 1f on both buttons splits the width left after the 10-unit
            // spacer equally between them. A click passes false and null to setShowEditGoodsDialog
            // and saves nothing.
            Text(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_replenish_goods_cancel",
                    R.string.bg_replenish_goods_cancel
                ),
                modifier = Modifier.Companion
                    .fillMaxHeight()
                    .weight(1f)
                    .background(
                        color = colorResource(R.color.white),
                        shape = RoundedCornerShape(6f.dp(designAdapter))
                    )
                    .border(
                        width = (0.3f).dp(designAdapter),
                        color = Color(0xFFC8CECB),
                        shape = RoundedCornerShape(6f.dp(designAdapter)),
                    )
                    .clickable(onClick = {
                        viewModel.setShowEditGoodsDialog(false, null)
                    })
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically),
                color = Color(0xFF616564),
                fontSize = (12f).sp(designAdapter),
                textAlign = TextAlign.Center
            )
            // Fixed 10-unit gap between the two equally weighted buttons.
            Spacer(modifier = Modifier.width(10f.dp(designAdapter)))
            // Confirm button: the click builds the time rule first, then validates required
            // fields, and only saves when validation passes, so a rule built here is simply
            // dropped if a field is missing.
            Text(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_replenish_goods_confirm",
                    R.string.bg_replenish_goods_confirm
                ),
                modifier = Modifier.Companion
                    .fillMaxHeight()
                    .weight(1f)
                    .background(
                        color = colorResource(R.color.background_bg_theme),
                        shape = RoundedCornerShape(6f.dp(designAdapter))
                    )
                    .clickable(onClick = {
                        // ✅ 将编辑的时间段转换为购买时间规则
                        var purchaseTimeRule: PurchaseTimeRule? = null
                        if (purchaseTimeDelegate.value.isNotBlank()) {

                            // 正则表达式验证时间格式 (00:00:00 - 23:59:59)
                            val timeRegex = Regex("^([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]$")

                            // One TimeRange per edited period, in list order. The regex takes a
                            // one- or two-digit hour from 0 to 23, so "7:05:00" passes while
                            // "24:00:00" and "07:5:00" do not. A bad start becomes "00:00:00",
                            // e.g. period "25:00:00"–"12:30:00" becomes TimeRange("00:00:00",
                            // "12:30:00").
                            val purchasePeriods = timePeriods.element.map { period ->
                                // ✅ 验证并修正时间格式
                                val validStartTime = if (timeRegex.matches(period.startTime)) {
                                    period.startTime
                                } else {
                                    "00:00:00"
                                }

                                // A bad end becomes "23:59:59", so a malformed end stretches the
                                // period to the end of the day. Start and end are corrected
                                // independently of each other.
                                val validEndTime = if (timeRegex.matches(period.endTime)) {
                                    period.endTime
                                } else {
                                    "23:59:59"
                                }

                                TimeRange(validStartTime, validEndTime)
                            }

                            val currentPurchaseTime = purchaseTimeDelegate.value
                            // Matching is by string equality with the list entries; getOrNull
                            // yields null when the list is short, and the non-null current value
                            // never equals null. Only a value equal to entry 1 selects
                            // SPECIFIC_DAYS; entry 0 and any unmatched text both give EVERYDAY.
                            val purchaseType = when (currentPurchaseTime) {
                                purchaseTimeList.getOrNull(0) -> DayType.EVERYDAY
                                purchaseTimeList.getOrNull(1) -> DayType.SPECIFIC_DAYS
                                else -> DayType.EVERYDAY
                            }

                            // sorted() returns a new ascending list, so the order in which days
                            // were tapped does not affect the result, and the selection list
                            // itself is not reordered.
                            val selectedWeekDays = getEditSelectedWeekDays(
                                selectedIndicesDelegate.value.sorted()
                            )

                            // As an expression with no else branch, this when must cover every
                            // DayType, so adding a DayType entry requires a branch here.
                            val availableTimes =
                                when (purchaseType) {
                                    // The everyday case keys a single entry by the enum's name
                                    // string "EVERYDAY"; with SPECIFIC_DAYS, each selected weekday
                                    // maps to the same purchasePeriods list.
                                    DayType.EVERYDAY -> mapOf(DayType.EVERYDAY.name to purchasePeriods)
                                    DayType.SPECIFIC_DAYS -> selectedWeekDays.associateWith { purchasePeriods }
                                }
                            // Assigned only inside the non-blank branch; a blank purchase-time
                            // value leaves the rule null for the save.
                            purchaseTimeRule = PurchaseTimeRule(purchaseType, availableTimes)
                            // Writes the built rule to standard output, separately from the YsLog
                            // call used on validation failure.
                            println("ReplenishGoodsViewModel---- 选择的时间段：${purchaseTimeRule.toString()}")
                        }
                        //检测必填项是否为空
                        if (goodsNameDelegate.value?.trim().isNullOrEmpty() ||
                            goodsPriceDelegate.value.isEmpty() ||
                            goodsCodeDelegate.value.trim().isEmpty() ||
                            goodsCategoryCodeDelegate.value.isEmpty()
                        ) {
                            // A null, empty or whitespace-only name fails here. Price
                            // and category code are not trimmed, so blanks pass for them.
                            YsLog.getInstance().e("ReplenishGoodsViewModel", "商品名称、价格、编码、分类不能为空")
                            // Shows the localized required-fields text through the click's
                            // captured context.
                            YsUITools.showText(
                                context,
                                LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_replenish_goods_required_fields",
                                    R.string.bg_replenish_goods_required_fields
                                )
                            )
                            // Leaves only the click lambda, so nothing is launched and the dialog
                            // stays open with its current values.
                            return@clickable
                        } else {
                            //修改，添加商品
                            viewModel.viewModelScope.launch(
                                Dispatchers.IO,
                                block = SaveGoodsCoroutine(
                                    selectImages,
                                    product,
                                    purchaseTimeRule,
                                    viewModel,
                                    goodsPriceDelegate,
                                    goodsNameDelegate,
                                    goodsCodeDelegate,
                                    goodsCategoryCodeDelegate,
                                    ageLimitDelegate,
                                    heatingTimeDelegate,
                                    goodsImgUrlDelegate,
                                    goodsDetailDelegate,
                                    isOnSaleDelegate,
                                    goodsOriginalNameDelegate,
                                )
                            )
                        }
                    })
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.white),
                fontSize = (12f).sp(designAdapter),
                textAlign = TextAlign.Center
            )
        }
        // Closing 22-unit gap below the buttons.
        Spacer(modifier = Modifier.height(22f.dp(designAdapter)))
    }
}
