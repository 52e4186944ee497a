/*
 * Renders a stock-replenishment screen that lists the slots grouped by layer and lets the user
 * change stock by slot, by selection, by layer or for all slots at once. The top composable starts
 * the view model once and holds the batch-selection flag that both ItemTitle and SlotList share.
 * It shows a hint banner while the machine is online and the batch toolbar only while it is
 * offline. Every edit opens a dialog through a local state flag, and only the dialog's confirm
 * callback calls the view model. While online, slot taps do nothing, and layer taps and the batch
 * button only show the hint.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.OperationHintBanner
import com.ys.background.compose2.dialog.SlotStockChangeDialog
import com.ys.background.compose2.dialog.TipMsgDialog
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.background.viewmodel.ReplenishInventoryViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.db.entity.SlotInfo
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

@Composable
fun ReplenishInventoryComposable2(
    model: ReplenishInventoryViewModel2 = viewModel()
) {
    // Collected once here and passed down as a State, so ItemTitle and SlotList read the same
    // strings without collecting them again.
    val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
    // Keyed on Unit, so initialize runs when this composable enters composition and not on each
    // recomposition; it runs again only if the screen leaves composition and comes back.
    LaunchedEffect(key1 = Unit) {
        model.initialize()
    }

    // Every size below goes through dp() and sp() with this adapter, so the layout scales with
    // whatever the adapter provides.
    val localDesignAdapter = DesignAdapter.localDesignAdapter.current


    val tipOnlineStr =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_please_on_the_mobile_phone",
            R.string.please_on_the_mobile_phone
        )

    // Kept at this level and not inside ItemTitle, because ItemTitle switches it and SlotList
    // reads it to decide whether tapping a slot toggles selection or opens the single-slot dialog.
    val isBatchSelect = remember { mutableStateOf(false) }
    if (model.machineOnline.value) {
        // 在线时显示操作提示横幅
        OperationHintBanner(message = tipOnlineStr)
    }

    Column(
        modifier = Modifier
            .padding(
                horizontal = dp(12f, localDesignAdapter),
                vertical = dp(6f, localDesignAdapter)
            ), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The batch toolbar is offered only offline; online, the banner above takes its place.
        if (!model.machineOnline.value) {
            ItemTitle(isBatchSelect, model, cachedStringsMap)
        }
        SlotList(
            isBatchSelect, model, cachedStringsMap
        )
    }
}


@Composable
private fun ItemTitle(
    isBatchSelect: MutableState<Boolean>,
    model: ReplenishInventoryViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    val context = LocalContext.current
    // Read when Change is tapped, to check whether any slot is selected before opening the batch
    // dialog.
    val slotSelectData = model.slotSelectData.collectAsStateWithLifecycle()

    val tipOnlineStr =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_please_on_the_mobile_phone",
            R.string.please_on_the_mobile_phone
        )

    //  语言

    val tipFillSelected =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_tip_fill_all",
            R.string.bg_replenish_fill_all_tip
        )
    val txtCancel =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_cancel",
            R.string.cancel
        )
    val txtConfirm =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_confirm",
            R.string.confirm
        )
    val txtFillAll =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_fill_all",
            R.string.bg_replenish_fill_all
        )
    val txtSelectAll =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_select_all",
            R.string.select_all
        )
    val txtChange =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_change",
            R.string.change
        )
    val txtStockChange =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_stock_change",
            R.string.bg_replenish_stock_change
        )
    val txtCustom =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_custom",
            R.string.bg_replenish_custom
        )
    val txtTipSelectedStock =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_tip_selected_stock",
            R.string.bg_replenish_tip_selected_stock
        )
    val txtBatchChange =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_batch_change",
            R.string.change_batch
        )

    // 弹框
    val tipChangeSlot = remember { mutableStateOf(false) }
    // Flags for the two dialogs this toolbar owns: the batch stock change and the fill-all
    // confirmation.
    val showTipDialog = remember { mutableStateOf(false) }

    val localDesignAdapter = DesignAdapter.localDesignAdapter.current

    // 动画
    AnimatedContent(
        targetState = isBatchSelect.value,
        transitionSpec = {
            if (targetState) {
                // 从非批量到批量
                (fadeIn(animationSpec = tween(300), initialAlpha = 0f) +
                        expandHorizontally(expandFrom = Alignment.End)) togetherWith
                        (fadeOut(animationSpec = tween(300), targetAlpha = 0f) +
                                shrinkHorizontally(shrinkTowards = Alignment.Start))
            } else {
                // 从批量到非批量
                (fadeIn(animationSpec = tween(500), initialAlpha = 0f) +
                        expandHorizontally(
                            animationSpec = tween(500),
                            expandFrom = Alignment.Start
                        ))
                    .togetherWith(
                        fadeOut(animationSpec = tween(300), targetAlpha = 0f) +
                                shrinkHorizontally(
                                    animationSpec = tween(300),
                                    shrinkTowards = Alignment.End
                                )
                    )
            }
        }) { isBatch ->
        if (isBatch) {
            // Batch toolbar: Fill all and Select all sit on the left, Change and Cancel on the
            // right.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // 填充全部的
                BaseEllipsisText(
                    txtFillAll,
                    modifier = Modifier
                        .widthIn(
                            min = dp(10f, localDesignAdapter),
                            max = dp(100f, localDesignAdapter)
                        )
                        .background(
                            color = colorResource(id = R.color.background_bg_theme),
                            RoundedCornerShape(dp(4f, localDesignAdapter))
                        )
                        .padding(
                            horizontal = dp(8f, localDesignAdapter),
                            vertical = dp(5f, localDesignAdapter)
                        )
                        .clickable {
                            // Fill all does not write anything at once. It only raises the
                            // confirmation dialog, and fillSlotData runs from that dialog's
                            // confirm callback.
                            showTipDialog.value = true
                        },
                    fontSize = sp(10f, localDesignAdapter),
                    colorRes = R.color.white
                )

                // 全部选中
                BaseEllipsisText(
                    txtSelectAll,
                    modifier = Modifier
                        .padding(start = dp(5f, localDesignAdapter))
                        .background(
                            color = colorResource(id = R.color.white),
                            RoundedCornerShape(dp(4f, localDesignAdapter))
                        )
                        .widthIn(
                            min = dp(10f, localDesignAdapter),
                            max = dp(100f, localDesignAdapter)
                        )
                        .padding(
                            horizontal = dp(8f, localDesignAdapter),
                            vertical = dp(5f, localDesignAdapter)
                        )
                        .clickable { model.selectAllSlot() },
                    fontSize = sp(10f, localDesignAdapter),
                    colorRes = R.color.background_bg_text,
                )
                // A weighted spacer takes the leftover width, which pushes Change and Cancel to
                // the far end of the row.
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                // 更换
                BaseEllipsisText(
                    txtChange,
                    modifier = Modifier
                        .padding(end = dp(5f, localDesignAdapter))
                        .background(
                            color = colorResource(id = R.color.white),
                            RoundedCornerShape(dp(4f, localDesignAdapter))
                        )
                        .widthIn(
                            min = dp(10f, localDesignAdapter),
                            max = dp(100f, localDesignAdapter)
                        )
                        .padding(
                            horizontal = dp(8f, localDesignAdapter),
                            vertical = dp(5f, localDesignAdapter)
                        )
                        .clickable {

                            // An empty selection shows the select-first hint as a toast instead of
                            // opening a dialog that would have no slots to act on.
                            if (slotSelectData.value.isNotEmpty()) {
                                tipChangeSlot.value = true
                            } else {
                                YsUITools.showText(context, txtTipSelectedStock)
                            }
                        },
                    fontSize = sp(10f, localDesignAdapter),
                    colorRes = R.color.background_bg_theme,
                )
                // 取消
                BaseEllipsisText(
                    txtCancel,
                    modifier = Modifier
                        .widthIn(
                            min = dp(10f, localDesignAdapter),
                            max = dp(100f, localDesignAdapter)
                        )
                        .background(
                            color = colorResource(id = R.color.white),
                            RoundedCornerShape(dp(4f, localDesignAdapter))
                        )
                        .padding(
                            horizontal = dp(8f, localDesignAdapter),
                            vertical = dp(5f, localDesignAdapter)
                        )
                        .clickable {
                            // Cancel drops the pending selection by writing the model's
                            // _slotSelectData list directly, not through a model method. It then
                            // returns to the single batch-change button.
                            model._slotSelectData.value = emptyList()
                            isBatchSelect.value = false
                        },
                    fontSize = sp(10f, localDesignAdapter),
                    colorRes = R.color.background_bg_text,
                )

            }
        } else {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The spacer pushes the batch-change button to the right edge, where Change and
                // Cancel sit in batch mode.
                Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
                // 防止 1 秒内重复点击
                val lastClickTime = remember { mutableLongStateOf(0L) }
                // clickable comes before padding in the chain, so the padded area around the icon
                // and label also takes taps.
                Row(
                    modifier = Modifier
                        .widthIn(
                            min = dp(50f, localDesignAdapter),
                            max = dp(200f, localDesignAdapter)
                        )
                        .background(
                            color = colorResource(id = R.color.white),
                            RoundedCornerShape(dp(4f, localDesignAdapter))
                        )
                        .clickable {
                            val now = System.currentTimeMillis()
                            // Taps less than 1000 ms after the last accepted one are ignored. For
                            // example, with an accepted tap at 5000 ms, a tap at 5600 is dropped,
                            // and a tap at 6000 passes because 6000 - 5000 >= 1000.
                            if (now - lastClickTime.longValue >= 1000) {
                                lastClickTime.longValue = now
                                // machineOnline is read when the tap happens, not when the row was
                                // composed, so a machine that came online since then gets the hint
                                // instead of batch mode.
                                if (model.machineOnline.value) {
                                    YsUITools.showText(context, tipOnlineStr)
                                } else {
                                    isBatchSelect.value = true
                                }
                            }
                        }
                        .padding(
                            horizontal = dp(8f, localDesignAdapter),
                            vertical = dp(5f, localDesignAdapter)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_modify),
                        contentDescription = "",
                        modifier = Modifier
                            .size(dp(12f, localDesignAdapter)),
                        colorFilter = ColorFilter.tint(
                            colorResource(id = R.color.background_bg_theme)
                        )
                    )
                    Spacer(modifier = Modifier.width(dp(4f, localDesignAdapter)))
                    BaseText(
                        text = txtBatchChange,
                        color = colorResource(id = R.color.background_bg_text_child),
                        fontSize = 10f
                    )
                }
            }
        }
    }


    // 批量修改库存弹框
    if (tipChangeSlot.value) {
        // The dialog's confirmed value goes to changeSelectedSlotStock, which acts on the model's
        // current selection. Both callbacks clear the flag, so the dialog closes either way.
        SlotStockChangeDialog(
            txtStockChange,
            txtCustom,
            txtCancel,
            txtConfirm,
            {
                tipChangeSlot.value = false
            },
            {
                // The model is called before the flag is cleared. The selection itself is left as
                // it is, so batch mode and its selection stay active after the change.
                model.changeSelectedSlotStock(it)
                tipChangeSlot.value = false
            }
        )
    }


    // 全部填充提示框
    if (showTipDialog.value) {

        // The title is an empty string; only the fill-all tip is shown as the message.
        TipMsgDialog(
            "",
            tipFillSelected,
            txtCancel,
            txtConfirm,
            {
                showTipDialog.value = false
            },
            {
                // Confirm is the only path to fillSlotData; cancelling just hides the dialog.
                model.fillSlotData()
                showTipDialog.value = false
            },
        )
    }


}


@Composable
private fun SlotList(
    isBatchSelect: MutableState<Boolean>,
    model: ReplenishInventoryViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    val context = LocalContext.current

    // The map's entries are keyed by layer number, and each holds that layer's slots. Rows are
    // shown in the map's iteration order.
    val slotData = model.groupedNavigationSlots.collectAsStateWithLifecycle()

    // One LazyColumn item per layer, not per slot.
    val slotCount = slotData.value.size
    // A non-null value means the single-slot dialog is open for that slot.
    val selectedSlot = remember { mutableStateOf<SlotInfo?>(null) }
    // 待整层填充的层，-1 表示不显示弹框
    val selectedLayer = remember { mutableIntStateOf(-1) }
    val slotSelectData = model.slotSelectData.collectAsStateWithLifecycle()

    val localDesignAdapter = DesignAdapter.localDesignAdapter.current
    // 提示数据
    val tipOnlineStr =
        localizedStr(
            cachedStringsMap,
            "bg_replenish_inventory_please_on_the_mobile_phone",
            R.string.please_on_the_mobile_phone
        )
    // 记录 Row 的真实宽度（dp）
    val totalAvailableWidth = remember { mutableStateOf(0.dp) }
    // These two values match the 36-wide layer badge and the spacedBy(20) gap in each layer row.
    // If either changes there, it must change here as well, or the slot cells will stop fitting.
    val layerLabelWidth = dp(36f, localDesignAdapter)
    val horizontalArrangement = dp(20f, localDesignAdapter)

    // 每个格子的宽度：去掉层号和间距后十等分
    val realItemWidthCache = remember(localDesignAdapter) {
        // With a measured row width of 400 dp, each cell gets (400 - 36 - 20) / 10 = 34.4 dp. A
        // layer with more than ten slots scrolls sideways in its LazyRow.
        derivedStateOf {
            (totalAvailableWidth.value - layerLabelWidth - horizontalArrangement) / 10
        }
    }
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(dp(5f, localDesignAdapter)),
        modifier = Modifier
            .padding(top = dp(5f, localDesignAdapter))
    ) {

        // elementAt walks the entries from the start on each call, so every row looks up its own
        // layer by position in the map.
        items(slotCount) { index ->
            val layer = slotData.value.entries.elementAt(index).key
            val slots = slotData.value.entries.elementAt(index).value
            // Needed to turn the pixel width reported by onSizeChanged into dp.
            val density = LocalDensity.current

            // 楼层总数量、配置数量、缺货数量
            // Configured count is the slots' capacity; what a slot lacks of it (capacity - stock)
            // is both what was sold since the last fill and what is to be replenished.
            val count = slots.sumOf { it.capacity.coerceAtLeast(0) }
            // A negative stock counts as 0, and an overfilled slot adds 0. For example, slots with
            // (capacity 10, stock 4) and (capacity 8, stock -1) give count 18 and replenish 6 + 8
            // = 14.
            val replenish = slots.sumOf { (it.capacity - it.stock.coerceAtLeast(0)).coerceAtLeast(0) }
            val sold = replenish


            Row(
                horizontalArrangement = Arrangement.spacedBy(dp(20f, localDesignAdapter)),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable {
                        // Whole-layer fill only works offline, with or without a slot selection.
                        // Online, the tap shows the online hint as a toast.
                        if (!model.machineOnline.value) {
                            // 将当前层的值赋给状态，触发弹框显示
                            selectedLayer.intValue = layer
                        } else {
                            YsUITools.showText(context, tipOnlineStr)
                        }
                    }
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        // 宽度有效时才记录
                        if (size.width > 0) {
                            // A zero width during an intermediate layout pass is ignored, so the
                            // cell width is not recomputed from nothing.
                            totalAvailableWidth.value = with(density) { size.width.toDp() }
                        }
                    }
            ) {

                // A layer with no slots also counts as all selected, since 0 == 0.
                val allSelect =
                    slots.count { slotSelectData.value.contains(it) } == slots.size

                // 层数标记
                Box(
                    modifier = Modifier
                        .background(
                            color = if (allSelect) colorResource(id = R.color.background_bg_theme) else colorResource(
                                id = R.color.background_button_cancel
                            ),
                            shape = RoundedCornerShape(dp(50f, localDesignAdapter))
                        )
                        .size(
                            dp(36f, localDesignAdapter),
                            dp(40f, localDesignAdapter)
                        )
                        .wrapContentHeight()
                        .padding(vertical = dp(12f, localDesignAdapter))
                        .align(Alignment.Top),
                    contentAlignment = Alignment.Center
                ) {
                    // Layer keys start at 0, so they are shown starting at 1.
                    Text(
                        text = "${layer + 1}",
                        fontSize = sp(10f, localDesignAdapter),
                        color = MaterialTheme.colors.onSurface
                    )
                }




                Column(
                    verticalArrangement = Arrangement.spacedBy(dp(2f, localDesignAdapter)),
                    modifier = Modifier.fillMaxWidth()
                ) {

                    // Shows replenish / (count - sold). For the example above that is 14 / 4.
                    // Because sold equals replenish, the right number is the sum of each slot's
                    // stock capped at its capacity and floored at 0.
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "${replenish}",
                            fontSize = sp(14f, localDesignAdapter),
                            color = MaterialTheme.colors.onSurface,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            "/",
                            fontSize = sp(14f, localDesignAdapter),
                            color = MaterialTheme.colors.onSurface,
                            fontWeight = FontWeight.Bold
                            , modifier = Modifier.padding(horizontal = dp(5f, localDesignAdapter))
                        )
                        // 实时库存
                        Text(
                            text = "${count - sold}",
                            fontSize = sp(14f, localDesignAdapter),
                            color = MaterialTheme.colors.secondary,
                            fontWeight = FontWeight.Bold
                        )
                        // The trailing weighted spacer keeps the three numbers packed at the start
                        // of the row.
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(dp(2f, localDesignAdapter)),
                        modifier = Modifier.fillMaxWidth()
                            .height(dp(24f, localDesignAdapter))
                    ) {
                        // slotNo is the item key, so slot numbers must be unique within a layer,
                        // since LazyRow rejects duplicate keys.
                        items(
                            items = slots,
                            key = { it.slotNo }
                        ) { slot ->


                            Text(
                                text = slot.slotNo.toString(),
                                fontSize = sp(10f, localDesignAdapter),
                                color = MaterialTheme.colors.onSurface,
                                modifier = Modifier
                                    .width(realItemWidthCache.value)
                                    .clip(RoundedCornerShape(dp(4f, localDesignAdapter)))
                                    .background(
                                        color = if (slotSelectData.value.contains(slot))
                                            colorResource(id = R.color.background_bg_theme)
                                        else colorResource(id = R.color.background_button_cancel),
                                    )
                                    .clickable {
                                        // Online, a slot tap does nothing at all, unlike the layer
                                        // row, which shows the hint. In batch mode the tap goes to
                                        // selectedSolt; otherwise it opens the single-slot dialog
                                        // for this slot.
                                        if (!model.machineOnline.value) {
                                            if (isBatchSelect.value) {
                                                model.selectedSolt(slot)
                                            } else {
                                                // 设置选中的slot，触发弹框显示
                                                selectedSlot.value = slot
                                            }
                                        }
                                    }
                                    .padding(vertical = dp(5f, localDesignAdapter)),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    }


    // At most one slot is edited at a time, and opening the dialog needs nothing beyond setting
    // selectedSlot.
    if (selectedSlot.value != null) {

        val txtChange =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_stock_change",
                R.string.bg_replenish_stock_change
            )
        val txtCustom =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_custom",
                R.string.bg_replenish_custom
            )
        val txtCancel =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_cancel",
                R.string.cancel
            )
        val txtConfirm =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_confirm",
                R.string.confirm
            )
        // On confirm, the entered value and the slot are passed to changeSlotStock before
        // selectedSlot is cleared. Reversing those steps would make the !! read a null.
        SlotStockChangeDialog(
            title = txtChange,
            inputTip = txtCustom,
            cancelText = txtCancel,
            confirmText = txtConfirm,
            onCancel = {
                selectedSlot.value = null
            },
            onConfirm = {
                model.changeSlotStock(it, selectedSlot.value!!)
                selectedSlot.value = null
            }
        )
    }
    // Any layer value from 0 upward opens the confirmation; only -1 keeps it hidden.
    if (selectedLayer.intValue >= 0) {
        val tipFillSelected =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_fill_floor",
                R.string.bg_replenish_stock_change
            )
        val tipFillFloor =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_tip_fill_floor",
                R.string.bg_replenish_fill_floor_tip
            )
        val txtCancel =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_cancel",
                R.string.cancel
            )
        val txtConfirm =
            localizedStr(
                cachedStringsMap,
                "bg_replenish_inventory_confirm",
                R.string.confirm
            )

        TipMsgDialog(
            tipFillSelected,
            tipFillFloor,
            txtCancel,
            txtConfirm,
            {
                // 重置状态为 -1
                selectedLayer.intValue = -1
            },
            {
                // The layer is read before the reset to -1. Swapping the two lines would pass -1
                // to fillLayerSlotData.
                model.fillLayerSlotData(selectedLayer.intValue)
                selectedLayer.intValue = -1
            },
        )
    }
}
