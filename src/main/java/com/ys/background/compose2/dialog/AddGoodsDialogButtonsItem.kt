/*
 * Draws the dialog's cancel/confirm bar and turns a confirm tap into a save. The class keeps no
 * state of its own. Every constructor value is a state or reference owned by the caller, so
 * onConfirm reads whatever the rest of the dialog has written at the moment of the tap. Cancel
 * only calls viewModel.setShowAddGoodsDialog(false). Confirm runs onConfirm in a fixed order: log
 * the raw values, build an optional PurchaseTimeRule from purchaseTime, timePeriods and
 * selectedIndices, show a toast and stop if a required field is empty, and otherwise launch
 * AddGoodsDialogSaveGoodsJob in viewModelScope with the rule and the field states.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.DayType
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.db.entity.product.TimeRange
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch

//弹框的item项
internal class AddGoodsDialogButtonsItem(
    private val designAdapter:DesignAdapter,
    private val cachedStringsMap:State<Map<String, String>>,
    private val viewModel: ReplenishGoodsViewModel,
    private val purchaseTimeList:List<String>,
    private val context: Context,
    private val goodsImgUrl: MutableState<String>,
    private val goodsName: MutableState<String>,
    private val goodsPrice: MutableState<String>,
    private val goodsCode: MutableState<String>,
    private val goodsExpireTime: MutableState<String>,
    private val goodsCategoryName: MutableState<String>,
    private val goodsCategoryCode: MutableState<String>,
    private val ageLimit: MutableState<String>,
    private val heatingTime: MutableIntState,
    private val purchaseTime: MutableState<String>,
    private val timePeriods: MutableState<SnapshotStateList<TimePeriod>>,
    private val selectedIndices: MutableState<SnapshotStateList<Int>>,
    private val selectImages: AtomicReference<SnapshotStateList<ImageData>?>,
    private val goodsDetail:MutableState<String>
) {

    // Renders the dialog's bottom bar: a top spacer, the cancel/confirm row, then a bottom spacer,
    // all sized through designAdapter.
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // 24 design units separate the bar from the fields above. dp scales the raw number through
        // designAdapter, as it does for every size and font in this item, so the whole bar follows
        // the adapter's scale.
        Spacer(modifier = Modifier.height(dp(24f,designAdapter)))

        // The row is a fixed 35 units tall and both buttons use fillMaxHeight, so each button is
        // exactly 35 units tall, and wrapContentHeight then centres the label inside that height.
        // Because both buttons are weighted, they take all the width left after the spacer, so
        // SpaceEvenly has no free space to spread.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(dp(35f,designAdapter)),
            horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {

            //取消按钮
            Text(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .background(
                        color = colorResource(id = R.color.white),
                        shape = RoundedCornerShape(dp(6f, designAdapter))
                    )
                    .border(            //设置边框宽度和颜色
                        dp(0.3f, designAdapter),
                        Color(0xFFC8CECB),
                        RoundedCornerShape(dp(6f, designAdapter))
                    )
                    .clickable(onClick = {
                        viewModel.setShowAddGoodsDialog(false)
                    })
                    .wrapContentHeight(Alignment.CenterVertically)
                    .align(Alignment.CenterVertically),
                text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_cancel", R.string.bg_replenish_goods_cancel),
                color = Color(0xFF616564),
                fontSize = sp(12f, designAdapter),
                textAlign = TextAlign.Center
            )

            // Fixed gap between the two weighted buttons; each button takes half of whatever width
            // remains.
            Spacer(modifier = Modifier.width(dp(10f, designAdapter)))

            //确定按钮
            Text(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            color = colorResource(id = R.color.background_bg_theme),
                            shape = RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .clickable(onClick = {
                            onConfirm(
                                purchaseTimeList,
                                context,
                                cachedStringsMap,
                                viewModel,
                                goodsImgUrl,
                                goodsName,
                                goodsPrice,
                                goodsCode,
                                goodsExpireTime,
                                goodsCategoryName,
                                goodsCategoryCode,
                                ageLimit,
                                heatingTime,
                                purchaseTime,
                                timePeriods,
                                selectedIndices,
                                selectImages,
                                goodsDetail
                            )
                        })
                        .wrapContentHeight(Alignment.CenterVertically)
                        .align(Alignment.CenterVertically),
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_confirm", R.string.bg_replenish_goods_confirm),
                    color = colorResource(id = R.color.white),
                    fontSize = sp(12f, designAdapter),
                    textAlign = TextAlign.Center
            )

        }

        // 22 design units of space end the item below the buttons, two fewer than the gap above
        // them.
        Spacer(modifier = Modifier.height(dp(22f,designAdapter)))
    }


    /**
     * 弹框确定
     */
    private fun onConfirm(
        purchaseTimeList:List<String>,
        context: Context,
        cachedStringsMap:State<Map<String, String>>,
        viewModel: ReplenishGoodsViewModel,
        goodsImgUrl: MutableState<String>,
        goodsName: MutableState<String>,
        goodsPrice: MutableState<String>,
        goodsCode: MutableState<String>,
        goodsExpireTime: MutableState<String>,
        goodsCategoryName: MutableState<String>,
        goodsCategoryCode: MutableState<String>,
        ageLimit: MutableState<String>,
        heatingTime: MutableIntState,
        purchaseTime: MutableState<String>,
        timePeriods: MutableState<SnapshotStateList<TimePeriod>>,
        selectedIndices: MutableState<SnapshotStateList<Int>>,
        selectImages: AtomicReference<SnapshotStateList<ImageData>?>,
        goodsDetail: MutableState<String>
    ) {

        // Logs the raw field values before any validation, so a rejected confirm still leaves a
        // trace of what was entered.
        println("ReplenishGoodsViewModel---- 商品图片：${goodsImgUrl.value} 商品名称：${goodsName.value} 商品价格：${goodsPrice.value} 商品编码：${goodsCode.value} 过期时间：${goodsExpireTime.value} 商品分类：${goodsCategoryName.value} -- ${goodsCategoryCode.value} 年龄限制：${ageLimit.value} 加热时长：${heatingTime.intValue}")


        // A new holder is made on every confirm tap, so a rule built by an earlier tap can never
        // reach a later save. The save job receives the holder itself.
        val playTimePeriod = AtomicReference<PurchaseTimeRule?>()
        // Builds the optional play-time rule; it stays null when no purchase time was chosen, and
        // the launched block receives that null as-is. It is computed before the required-field
        // check, so it is wasted work when that check fails.
        if (purchaseTime.value.length > 0){       //如果选择了投放时间段
            // 不合法的时间回退为全天范围
            val timeRegex = Regex("^([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]$")
            // Each period is checked field by field: an invalid start becomes "00:00:00" and an
            // invalid end becomes "23:59:59". For example, "9:5" → "00:00:00" for a start, while
            // "9:05:00" passes, since the hour may be one digit.
            val timeRanges = timePeriods.value.map { period ->
                TimeRange(
                    if (timeRegex.matches(period.startTime)) period.startTime else "00:00:00",
                    if (timeRegex.matches(period.endTime)) period.endTime else "23:59:59"
                )
            }
            // The selected label is matched by position in purchaseTimeList: index 0 means every
            // day, index 1 means specific days. Any other text, or a list shorter than two, falls
            // back to EVERYDAY instead of failing.
            val dayType = when (purchaseTime.value) {
                // Matching is by string equality against the list entries. For example, if
                // purchaseTimeList holds two labels A and B and purchaseTime.value is B, this
                // branch misses and the next one gives SPECIFIC_DAYS. If the list is empty,
                // getOrNull gives null, which never equals the non-empty value checked above, so
                // the else branch applies.
                purchaseTimeList.getOrNull(0) -> DayType.EVERYDAY
                // If both list entries hold the same text, the first branch always wins, so
                // SPECIFIC_DAYS can then never be chosen.
                purchaseTimeList.getOrNull(1) -> DayType.SPECIFIC_DAYS
                else -> DayType.EVERYDAY
            }
            // Indices are sorted first so the weekday keys come out in a stable order no matter
            // what order the user tapped them in.
            val selectedWeekDays = getEditSelectedWeekDays(selectedIndices.value.sorted())
            // For EVERYDAY the single key "EVERYDAY" holds all ranges. For SPECIFIC_DAYS every
            // selected weekday shares the same range list. With no days selected, the map is
            // empty.
            val timeMap = when (dayType) {
                // The key is the literal string "EVERYDAY", not the enum, and any weekday indices
                // the user selected are ignored in this branch.
                DayType.EVERYDAY -> mapOf("EVERYDAY" to timeRanges)
                // associateWith gives each weekday key the same timeRanges list instance. For
                // example, indices [4, 1] are sorted to [1, 4], which gives two keys that both
                // point at one list. If getEditSelectedWeekDays returned a key twice, the map
                // would keep it once.
                DayType.SPECIFIC_DAYS -> selectedWeekDays.associateWith { timeRanges }
            }
            // The holder is filled only on this branch, so a non-null rule always has a dayType
            // that matches purchaseTime and a map built from the same validated ranges.
            playTimePeriod.set(PurchaseTimeRule(dayType, timeMap))
            // get() here reads back the value just set, so the log shows the exact rule that the
            // save job will receive.
            println("ReplenishGoodsViewModel---- 选择的时间段：${playTimePeriod.get()}")
        }


        //判空操作
        if (goodsName.value.trim().isEmpty() || goodsPrice.value.isEmpty() || goodsCode.value.trim().isEmpty() || goodsCategoryCode.value.isEmpty()) {
            // Name and code are trimmed before the emptiness check, so whitespace-only input is
            // rejected. Price and category code are only checked for being empty, so a whitespace
            // price gets through to the save block.
            YsLog.getInstance().e("ReplenishGoodsViewModel", "商品名称、价格、编码、分类不能为空")
            // The message goes through the same cachedStringsMap lookup as the button labels, with
            // the string resource as the fallback, so the toast matches the language of the rest
            // of the dialog.
            YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_required_fields", R.string.bg_replenish_goods_required_fields))
            // The dialog stays open on this path; only the save block or the cancel button changes
            // its visibility.
            return
        }

        // The save runs in viewModelScope rather than a composition scope, so it keeps going if
        // this item leaves composition while the dialog is closing. The selected images are passed
        // as the AtomicReference itself and read inside the block, not here.
        viewModel.viewModelScope.launch(
            block = AddGoodsDialogSaveGoodsJob(
                context,
                cachedStringsMap,
                selectImages,
                playTimePeriod,
                viewModel,
                goodsCode,
                goodsPrice,
                goodsName,
                goodsCategoryCode,
                ageLimit,
                heatingTime,
                goodsImgUrl,
                goodsDetail
            )
        )

    }
}
