/*
 * Builds the replenishment screen, which shows vending slots either as a grid of slot cards
 * grouped by layer or as a goods list the user can reorder by dragging. The view model's
 * slotShowMode picks the view: 0 shows slots, and any other value shows goods. Every composable
 * reads its data from ReplenishSoltViewModel2 flows collected with lifecycle awareness, and sends
 * user actions back through view-model calls or its public mutable state. Labels come from the
 * cached strings map through LangUtils, with a string resource as fallback. While machineOnline is
 * true, most edit controls only show a toast, and the batch-select switch is hidden.
 */
package com.ys.background.compose2.replenish2

import android.net.Uri
import android.text.TextUtils
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.background.compose2.OperationHintBanner
import com.ys.background.compose2.dialog.ArrowUpPopup
import com.ys.background.compose2.dialog.SlotDetailsChangeDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishSoltViewModel2
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.compose.drag.ReorderableItem
import com.ys.compose.drag.detectReorderAfterLongPress
import com.ys.compose.drag.rememberReorderableLazyListState
import com.ys.compose.drag.reorderable
import com.ys.compose.widget.CommSwitch
import com.ys.compose.widget.DownwardArrowIcon
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.io.File

/**
 * Screen entry point. The default argument gets the view model from the nearest
 * ViewModelStoreOwner, so recomposition keeps the same instance and its flows.
 */
@Composable
fun ReplenishSoltCompose2(
    viewModel: ReplenishSoltViewModel2 = viewModel()
) {
    val designAdapter = DesignAdapter.localDesignAdapter.current
    val cachedStringsMap = viewModel.cachedSoltStringsMap.collectAsStateWithLifecycle()
    val slotShowMode = viewModel.slotShowMode.collectAsStateWithLifecycle()
    // Keyed on Unit, so initialize runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.initialize()
    }
    //当机器在线时，显示操作提示
    if (viewModel.machineOnline.value) {
        // The hint banner sits before the padded Column, not inside it, so it is not indented with
        // the tab row and lists.
        OperationHintBanner(
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_replenish_slot_please_on_the_mobile_phone",
                R.string.please_on_the_mobile_phone
            )
        )
    }
    Column(
        modifier = Modifier.padding(
            horizontal = 12f.dp(designAdapter), vertical = 6f.dp(designAdapter)
        )
    ) {
        TabSelected(viewModel, slotShowMode, cachedStringsMap)
        // Mode 0 shows the slot-number grid; any other value, including 1 from the second tab,
        // shows the goods list.
        if (slotShowMode.value == 0) {
            SlotShowNo(viewModel, cachedStringsMap)
        } else {
            SlotShowCode(viewModel, cachedStringsMap)
        }
    }
}

/**
 * Two-tab switch bound to slotShowMode. The selected index is read from slotMode, and a tap writes
 * the tab index into the view model's _SlotShowMode, which comes back through the collected flow
 * to move the indicator and swap the content below.
 */
@Composable
private fun TabSelected(
    viewModel: ReplenishSoltViewModel2,
    slotMode: State<Int>,
    cachedStringsMap: State<Map<String, String>>,
) {
    val designAdapter = DesignAdapter.localDesignAdapter.current
    val shape = RoundedCornerShape(5f.dp(designAdapter))
    val indicatorColor = colorResource(R.color.background_bg_theme)
    val tabTextColor = colorResource(R.color.background_bg_text)
    // The order of this list decides the mode values: index 0 is the slot-number view and index 1
    // is the goods view, which matches the check in ReplenishSoltCompose2.
    val tabTexts = listOf(
        LangUtils.localizedStr(
            cachedStringsMap, "bg_replenish_slot_title_show_slotno",
            R.string.bg_replenish_title_show_slotno
        ), LangUtils.localizedStr(
            cachedStringsMap, "bg_replenish_slot_title_show_goods",
            R.string.bg_replenish_title_show_goods
        )
    )
    // The custom indicator fills the whole selected tab cell, inset by 0.5 dp and clipped to the
    // same rounded shape, so the selection looks like a filled pill. It indexes tabPositions by
    // the mode, so the mode must stay 0 or 1 while this row is shown. The empty divider lambda
    // removes the default bottom line.
    TabRow(
        selectedTabIndex = slotMode.value,
        containerColor = colorResource(R.color.white),
        modifier = Modifier
            .padding(vertical = 4f.dp(designAdapter))
            .clip(shape),
        indicator = { tabPositions ->
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier
                    .tabIndicatorOffset(tabPositions[slotMode.value])
                    .fillMaxSize()
                    .padding(0.5f.dp(designAdapter))
                    .clip(shape),
                color = indicatorColor
            )
        },
        divider = {}
    ) {
        // Each tab's label color animates by itself, so during a switch one label fades to white
        // while the other fades back to the normal text color.
        tabTexts.forEachIndexed { i, tabText ->
            val selected = slotMode.value == i
            // The selected label turns white over 300 ms so it stays readable on the theme-colored
            // indicator drawn behind it.
            val textColor by animateColorAsState(
                targetValue = if (selected) Color.White else tabTextColor,
                animationSpec = tween(300),
                label = "Tab text color animation"
            )
            // zIndex(2f) keeps the tab content drawn above the filled indicator. The remembered
            // interaction source is created once per tab and kept across recompositions.
            Tab(selected, { viewModel._SlotShowMode.value = i }, modifier = Modifier.zIndex(2f),
                text = {
                    Text(
                        text = tabText,
                        fontSize = 12.5f.sp(designAdapter),
                        color = textColor,
                    )
                },
                interactionSource = remember { NoRippleInteractionSource() })
        }
    }
}

/**
 * Slot grid: one lazy row per layer, each holding the slots whose layerNo equals that row's index.
 * A plain tap opens the change dialog for one slot. In batch mode a tap adds or removes the slot
 * from the selection, and switching batch mode off opens the dialog for the whole selection.
 */
@Composable
private fun SlotShowNo(
    viewModel: ReplenishSoltViewModel2,
    cachedStringsMap: State<Map<String, String>>,
) {
    val context = LocalContext.current
    val designAdapter = DesignAdapter.localDesignAdapter.current
    // Batch mode lives only in this composable and resets when it leaves composition, while the
    // selected slots live in the view model's _slotSelectData.
    var isBatchSelect by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var so the same holder can be passed
    // to every ItemSlotNo, which sets it to open the dialog.
    val showSlotChangeDialog = remember { mutableStateOf(false) }
    val onlineTip = LangUtils.localizedStr(
        cachedStringsMap, "bg_replenish_slot_please_on_the_mobile_phone",
        R.string.please_on_the_mobile_phone
    )
    // The slot list and the selection are separate flows, so a card's selected look follows the
    // selection flow and not any flag on SlotInfo.
    val slotList = viewModel.slotListData.collectAsStateWithLifecycle()
    val selectSlotList = viewModel.slotSelectData.collectAsStateWithLifecycle()
    //动态计算itemSize的宽度
    var itemWidthDPlus by remember { mutableFloatStateOf(0f) }
    // Subtracted from the measured list width below before splitting it into four card widths.
    // itemWidthDPlus starts at 0, so cards have no width until the list is first measured.
    val listPadding = 28f.dp(designAdapter)
    // The batch switch is composed only while offline, but its handler checks online state again,
    // because the state can change between composition and the tap.
    if (!viewModel.machineOnline.value) {
        // Both targets render the same switch row, so this only animates its replacement. Turning
        // batch on fades the new row in from the end over 300 ms. Turning it off fades the new row
        // in from the start over 500 ms while the old one shrinks toward the end over 300 ms.
        AnimatedContent(
            targetState = isBatchSelect,
            transitionSpec = {
                if (targetState) {
                    (fadeIn(tween(300)) + expandHorizontally(expandFrom = Alignment.End))
                        .togetherWith(
                            fadeOut(tween(300)) +
                                    shrinkHorizontally(shrinkTowards = Alignment.Start)
                        )
                } else {
                    (fadeIn(tween(500)) + expandHorizontally(animationSpec = tween(500), expandFrom = Alignment.Start))
                        .togetherWith(
                            fadeOut(tween(300)) +
                                    shrinkHorizontally(animationSpec = tween(300), shrinkTowards = Alignment.End)
                        )
                }
            }
        ) { batchSelect ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                CommSwitch(
                    checked = batchSelect,
                    onCheckedChange = {
                        if (viewModel.machineOnline.value) {
                            YsUITools.showText(context, onlineTip)
                            return@CommSwitch
                        }
                        if (!it && viewModel.slotSelectData.value.isNotEmpty()) {
                            // Switching batch off with at least one slot selected opens the change
                            // dialog for that selection. Switching it off with nothing selected
                            // just leaves batch mode.
                            showSlotChangeDialog.value = true
                        }
                        isBatchSelect = it
                    },
                    width = 25f.dp(designAdapter),
                    height = 15f.dp(designAdapter),
                    checkedColor = colorResource(R.color.background_bg_theme)
                )
            }
        }
    }
    // The four-way split works like this: a 1080 px wide list and a listPadding value of 28 give
    // (1080 - 28) / 4 = 263, which each card then applies as its width in dp. Rows are created for
    // layer indexes 0 until layerCount, so a slot whose layerNo falls outside that range never
    // appears.
    LazyColumn(modifier = Modifier
        .fillMaxWidth()
        .onSizeChanged { size ->
            itemWidthDPlus = (size.width - listPadding.value) / 4
        }, verticalArrangement = Arrangement.spacedBy(5f.dp(designAdapter)), content = {
        items(
            viewModel.layerCount.intValue
        ) { layer ->
            val itemBounds = remember { mutableMapOf<Int, Rect>() }
            // Each layer row gets its own remembered itemBounds map, which the cards fill with
            // their bounds inside the row, keyed by slotNo.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5f.dp(designAdapter))
            ) {
                // The full slot list is filtered again for every layer. A card counts as selected
                // when any selected slot has the same slotNo, so a new SlotInfo instance with that
                // number still shows as selected.
                slotList.value.filter { it.layerNo == layer }.forEach { slotInfo ->
                    ItemSlotNo(
                        slotInfo.slotNo,
                        itemWidthDPlus,
                        isBatchSelect,
                        showSlotChangeDialog,
                        selectSlotList.value.any { it.slotNo == slotInfo.slotNo },
                        slotInfo,
                        onlineTip,
                        designAdapter,
                        viewModel,
                        itemBounds
                    )
                }
            }
        }
    })
    // The dialog gets a mutable copy of the current selection. Confirm passes the edited list
    // together with the original selection to changeSoltData and closes the dialog. Cancel empties
    // the selection first, so the next single tap or batch round starts clean.
    if (showSlotChangeDialog.value) {
        SlotDetailsChangeDialog(selectSlotList.value.toMutableList(), cachedStringsMap, { newSlotList ->
            viewModel.changeSoltData(newSlotList, selectSlotList.value)
            showSlotChangeDialog.value = false
        }, {
            viewModel._slotSelectData.value = arrayListOf()
            showSlotChangeDialog.value = false
        })
    }
}

/**
 * One slot card, top to bottom: number tag, goods image with an optional expiry overlay, name,
 * price, and a stock/capacity strip. The selected colors for background, border and strip apply
 * only when batch mode is on and the slot is selected. Otherwise the card looks unselected, even
 * if the slot is still in the selection.
 */
@Composable
internal fun ItemSlotNo(
    slotNo: Int,
    itemSize: Float,
    isBatchSelect: Boolean,
    showSlotChangeDialog: MutableState<Boolean>,
    isSelected: Boolean,
    slotInfo: SlotInfo,
    onlineTip: String,
    designAdapter: DesignAdapter,
    viewModel: ReplenishSoltViewModel2,
    itemBounds: MutableMap<Int, Rect>
) {
    val context = LocalContext.current
    // Collected here so the expiry labels can be localized without the caller passing the map in.
    val cachedStringsMap = viewModel.cachedSoltStringsMap.collectAsStateWithLifecycle()
    // Half the measured width of the image box, used as the corner radius of the expiry overlay.
    // For example, a box 200 wide gives 100.dp. It starts at 0.dp until the box is first measured.
    var itemSizeC by remember { mutableStateOf(0.dp) }
    val price = ConvertUtils.showPrice(slotInfo.price, viewModel.separator.value)
    val cornerRadius = 5f.dp(designAdapter)
    // Puts the unit after or before the formatted price. For example, a formatted price of 2.50
    // with unit € gives "2.50€" when unitIsLast is true and "€2.50" otherwise.
    val priceText = if (viewModel.unitIsLast.value) "$price${viewModel.priceUnit.value}"
    else "${viewModel.priceUnit.value}$price"
    val borderColor = if (isBatchSelect && isSelected) colorResource(R.color.background_bg_theme)
    else colorResource(R.color.transparent)

    // The click handler and the bounds recording are attached to the whole card, so a tap anywhere
    // on it counts.
    Column(
        modifier = Modifier
            .width(itemSize.dp)
            .onGloballyPositioned { coordinates ->
                itemBounds[slotInfo.slotNo] = coordinates.boundsInParent()
            }
            .background(
                colorResource(if (isBatchSelect && isSelected) R.color.color_0a04c360 else R.color.white),
                RoundedCornerShape(cornerRadius)
            )
            .border(0.3f.dp(designAdapter), borderColor, RoundedCornerShape(cornerRadius))
            .clickable {
                // While the machine is online, a tap only shows the tip and changes nothing.
                if (viewModel.machineOnline.value) {
                    YsUITools.showText(context, onlineTip)
                    return@clickable
                }
                // In batch mode the tap is passed to selectedSolt, and the view model updates the
                // selection.
                if (isBatchSelect) {
                    viewModel.selectedSolt(slotInfo)
                } else {
                    // Outside batch mode the selection is replaced by this one slot before the
                    // dialog opens, so the dialog edits exactly this slot.
                    viewModel._slotSelectData.value = arrayListOf(slotInfo)
                    showSlotChangeDialog.value = true
                }
            }
    ) {
        // The corner radii are given as topStart, topEnd, bottomEnd, bottomStart, so the
        // slot-number tag is rounded only at top-start and bottom-end.
        Text(
            text = slotNo.toString(),
            fontSize = 8f.sp(designAdapter),
            color = colorResource(R.color.white),
            modifier = Modifier
                .height(12.5f.dp(designAdapter))
                .background(
                    colorResource(R.color.color_8f9692),
                    shape = RoundedCornerShape(cornerRadius, 0.dp, cornerRadius, 0.dp)
                )
                .padding(horizontal = 6f.dp(designAdapter)),
            lineHeight = 12.5f.sp(designAdapter),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged {
                    // Runs on every resize of the image box, so the overlay radius follows the
                    // card width.
                    itemSizeC = it.width.dp / 2
                }
        ) {
            // The local lookup is remembered per imgUrl, so the disk checks run again only when
            // the URL changes, not on every recomposition.
            val localPath = remember(slotInfo.imgUrl) { getRealGoodsImageLocalPath(slotInfo.imgUrl) }
            // 本地图片优先，其次是网络或 sd 卡地址，最后是默认图
            val data: Any? = if (localPath.isNotEmpty()) {
                // Source priority, for an imgUrl ending in cola.png: first a readable cola.png
                // found by getRealGoodsImageLocalPath. Next, a path starting with /mnt/sdcard is
                // loaded as a file Uri. Any other non-empty value goes to Coil as is. A null or
                // empty imgUrl loads the default goods picture.
                File(localPath)
            } else if (!slotInfo.imgUrl.isNullOrEmpty()) {
                if (slotInfo.imgUrl?.startsWith("/mnt/sdcard") == true) {
                    Uri.fromFile(File(slotInfo.imgUrl ?: ""))
                } else {
                    slotInfo.imgUrl
                }
            } else {
                R.mipmap.ic_def_goods_soda1
            }
            // The error painter shows the same default picture when any of these sources fails to
            // load.
            AsyncImage(
                model = ImageRequest.Builder(context).data(data).build(),
                contentDescription = "",
                modifier = Modifier
                    .size(55f.dp(designAdapter))
                    .align(Alignment.Center),
                error = painterResource(R.mipmap.ic_def_goods_soda1),
                contentScale = ContentScale.Fit,
            )
            // The translucent overlay covers the whole image box only when warningVal is above 0.
            if (slotInfo.warningVal > 0) Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.selected_shadow), RoundedCornerShape(itemSizeC)),
                contentAlignment = Alignment.Center
            ) {
                // warningVal 2 shows the expiry-forbidden label and 1 shows the expiry tip. Any
                // other positive value draws the overlay with no text.
                val expireWarning = if (slotInfo.warningVal == 2) {
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_expire_forbid", R.string.bg_replenish_expire_forbid
                    )
                } else if (slotInfo.warningVal == 1) {
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_expire_tip", R.string.bg_replenish_expire_tip
                    )
                } else ""
                Text(
                    text = expireWarning,
                    color = colorResource(R.color.red),
                    fontSize = 10f.sp(designAdapter),
                    maxLines = 1
                )
            }
        }
        // The fixed 30 dp height keeps cards with one-line and two-line names aligned in the same
        // row.
        Box(
            modifier = Modifier
                .height(30f.dp(designAdapter)), contentAlignment = Alignment.Center
        ) {
            Text(
                text = slotInfo.goodsName.toString(), fontSize = 10f.sp(designAdapter),
                modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center,
                color = colorResource(R.color.background_bg_text), overflow = TextOverflow.Ellipsis, maxLines = 2,
                style = TextStyle(lineHeight = 1.3.em)
            )
        }

        // Long price strings shrink from 10 sp to 7 sp. For example, "€12345.00" has 9 characters
        // and stays at 10 sp, while "€123456.00" has 10 and also stays, but 11 or more characters
        // shrink.
        Text(
            priceText,
            modifier = Modifier.fillMaxWidth(),
            fontSize = if (priceText.length > 10) 7f.sp(designAdapter) else 10f.sp(designAdapter),
            textAlign = TextAlign.Center,
            color = colorResource(R.color.background_bg_goods_price),
            maxLines = 1,
            style = TextStyle(lineHeight = 1.5.em)
        )
        // Shown as stock over capacity, for example 3 of 10 reads "3/10".
        val stock = slotInfo.stock.toString() + "/" + slotInfo.capacity
        // Only the bottom corners are rounded so the strip closes off the card. Its background
        // takes the theme tint while the card is selected in batch mode.
        Text(
            text = stock, fontSize = 10f.sp(designAdapter), textAlign = TextAlign.Center,
            color = colorResource(R.color.background_bg_goods_details),
            modifier = Modifier
                .padding(top = 4f.dp(designAdapter))
                .fillMaxWidth()
                .background(
                    colorResource(if (isSelected && isBatchSelect) R.color.background_bg_theme_20 else R.color.background_bg_goods_bg),
                    RoundedCornerShape(0.dp, 0.dp, cornerRadius, cornerRadius)
                )
                .padding(horizontal = 8f.dp(designAdapter), vertical = 5f.dp(designAdapter)),
            maxLines = 1,
            style = TextStyle(lineHeight = 1.5.em)
        )
    }
}

/**
 * Goods view. It always shows the title controls. Below them it shows a centered tip when the
 * goods list is empty; otherwise it shows a list the user can reorder by dragging.
 */
@Composable
private fun SlotShowCode(
    viewModel: ReplenishSoltViewModel2,
    cachedStringsMap: State<Map<String, String>>,
) {
    val designAdapter = DesignAdapter.localDesignAdapter.current
    // Read by the drag guard below, so reordering depends on the current shipment order value.
    val shipmentMode = viewModel.shipmentOrder.collectAsStateWithLifecycle()
    // Labels are resolved once here and passed down, so each goods row does not look them up
    // again.
    val stockText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_slot_stock", R.string.stock)
    val capacityText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_slot_capacity", R.string.capacity)
    val stockRateText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_slot_stockrate", R.string.stock_rate)
    val goodsData = viewModel.goodsListData.collectAsStateWithLifecycle()
    SlotShowCodeTitle(viewModel, cachedStringsMap)
    // An empty goods list replaces the whole list, so no drag state is created until there is at
    // least one item.
    if (goodsData.value.isEmpty()) Box(
        Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_replenish_slot_list_null_tip", R.string.bg_replenish_list_null_tip
            ),
            color = colorResource(R.color.background_bg_text_child),
            fontSize = 8f.sp(designAdapter)
        )
    } else {
        // 使用库提供的拖拽状态
        val state =
            rememberReorderableLazyListState(
                onMove = viewModel::moveGoods,
                canDragOver = { _, _ ->
                    !viewModel.machineOnline.value && shipmentMode.value >= 0
                },
                onDragEnd = { fromIndex, toIndex ->
                    viewModel.onDragEnd(fromIndex, toIndex)
                }
            )
        // The reorder state is built inside the non-empty branch. moveGoods is called as items
        // move during a drag, and onDragEnd receives the start and end indexes when it finishes.
        // Moving over another item is allowed only while offline and while shipmentOrder is not
        // negative. Scrolling is turned off during a drag so the list does not move under the
        // finger.
        LazyColumn(
            modifier = Modifier
                .reorderable(state),
            state = state.listState,
            verticalArrangement = Arrangement.spacedBy(10f.dp(designAdapter)),
            userScrollEnabled = !state.isDragging // 拖动时禁止滚动
        ) {
            // Items are created by position without keys, and each one reads its goods from the
            // current list by index.
            items(goodsData.value.size) { index ->
                val goods = goodsData.value[index]
                // A drag starts only after a long press on an item. The dragged item is raised
                // with a 5 dp shadow while isDragging is true.
                ReorderableItem(state, key = null, index = index) { isDragging ->
                    ItemGoodsCode(
                        modifier = Modifier
                            .padding(5f.dp(designAdapter))
                            .shadow(elevation = if (isDragging) 5f.dp(designAdapter) else 0.dp, RoundedCornerShape(5f.dp(designAdapter)))
                            .detectReorderAfterLongPress(state)
                            .fillMaxSize(),
                        goods, viewModel, stockText, capacityText, stockRateText
                    )
                }
            }
        }
    }
}

/**
 * Header above the goods list: a bold title with a help icon and a switch, then either a
 * shipment-mode dropdown (switch on) or a navigation-shop toggle row (switch off), followed by two
 * tip lines. The help icon opens an arrow popup placed from the icon's measured position.
 */
@Composable
private fun SlotShowCodeTitle(
    viewModel: ReplenishSoltViewModel2,
    cachedStringsMap: State<Map<String, String>>
) {
    val context = LocalContext.current
    val designAdapter = DesignAdapter.localDesignAdapter.current
    val onLineTip = LangUtils.localizedStr(
        cachedStringsMap, "bg_replenish_slot_please_on_the_mobile_phone",
        R.string.please_on_the_mobile_phone
    )
    val boxWidthPix = remember { mutableIntStateOf(0) }
    val shipmentMode = viewModel.shipmentOrder.collectAsStateWithLifecycle()
    // Set once from shipmentOrder at first composition, so later changes to that flow do not
    // update it. After that, only the switch below changes it.
    val isVisible = remember { mutableStateOf(shipmentMode.value >= 0) }
    // The list of shipment choices. It fills the dropdown, and its first entry is chosen when the
    // switch is turned on.
    val ship = viewModel.goodsShipmentList.collectAsStateWithLifecycle()
    val showTooltip = remember { mutableStateOf(false) }
    val showDropDown = remember { mutableStateOf(false) } // 状态管理
    val boxIntOffSet = remember { mutableStateOf(IntOffset(0, 0)) } // 状态管理
    // The two widths start at 10 px and take their real values once the dropdown row and the
    // navigation row are first measured.
    val titleWidthPix = remember { mutableIntStateOf(10) }
    val popupWidthPix = remember { mutableIntStateOf(10) }
    Row(
        modifier = Modifier
            .padding(top = 5f.dp(designAdapter))
            .onGloballyPositioned {
                // The row width minus 60 px becomes the title's maximum width. For example, a 400
                // px row gives 340, which is then scaled through the design adapter.
                boxWidthPix.intValue = it.size.width - 60 // 每次变化都会触发
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        val shopDisplaysTheGoods = LangUtils.localizedStr(
            cachedStringsMap,
            "bg_replenish_slot_shop_show_goods", R.string.bg_replenish_shop_show_goods
        )
        // The width stays between 50 scaled dp and the measured maximum, which leaves room for the
        // icon and switch on the same row.
        BaseText(
            modifier = Modifier
                .widthIn(50f.dp(designAdapter), boxWidthPix.intValue.toFloat().dp(designAdapter)),
            text = shopDisplaysTheGoods,
            color = colorResource(R.color.background_bg_text),
            fontSize = 10f,
            weight = FontWeight.Bold
        )
        // A tap only opens the popup and never closes it. Closing happens through the popup's
        // dismiss callback.
        Image(
            painterResource(R.mipmap.icon_help), "",
            Modifier
                .padding(horizontal = 5f.dp(designAdapter))
                .size(12f.dp(designAdapter))
                .onGloballyPositioned {
                    // 获取图标作为锚点的位置和尺寸
                    val anchorBounds = it.positionInRoot()
                    // The anchor is the icon's right edge, 1.5 icon heights below its top, in root
                    // pixels. For example, a 24 px icon at (300, 100) gives (324, 136).
                    boxIntOffSet.value =
                        IntOffset(
                            x = anchorBounds.x.toInt() + it.size.width,
                            y = anchorBounds.y.toInt() + (it.size.height * 1.5).toInt()
                        )
                }
                .clickable(onClick = { if (!showTooltip.value) showTooltip.value = true })
        )
        //开关
        CommSwitch(
            checked = isVisible.value, onCheckedChange = {
                if (viewModel.machineOnline.value) {
                    // While online the switch only shows the tip, so neither isVisible nor the
                    // shipment mode changes.
                    YsUITools.showText(context, onLineTip)
                    return@CommSwitch
                }
                isVisible.value = it
                if (it) {
                    // Turning the switch on selects the first shipment choice, and turning it off
                    // clears the mode to an empty string. isVisible is set first, so the matching
                    // row appears in the same recomposition.
                    viewModel.setShipMentMode(ship.value[0])
                } else {
                    viewModel.setShipMentMode("")
                }
            }, modifier = Modifier.padding(start = 10f.dp(designAdapter)),
            width = 25f.dp(designAdapter),
            height = 15f.dp(designAdapter),
            checkedColor = colorResource(R.color.background_bg_theme)
        )
    }
    if (isVisible.value) {
        // The Box is the anchor for the DropdownMenu, so the menu opens against the mode row.
        Box {
            // Tapping the mode row opens the menu only while offline; online it shows the tip.
            Row(
                modifier = Modifier
                    .padding(vertical = 5f.dp(designAdapter))
                    .onSizeChanged {
                        // Records the row's pixel width, which the menu below uses as its dp
                        // width.
                        titleWidthPix.intValue = it.width
                    }
                    .background(
                        colorResource(R.color.white),
                        RoundedCornerShape(5f.dp(designAdapter))
                    )
                    .clickable(onClick = {
                        if (viewModel.machineOnline.value) {
                            YsUITools.showText(context, onLineTip)
                            return@clickable
                        }
                        showDropDown.value = true
                    })
                    .padding(horizontal = 10f.dp(designAdapter)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows the mode currently stored in the view model, which each menu pick updates.
                BaseEllipsisText(
                    text = viewModel.shipmentMode.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(vertical = 8f.dp(designAdapter)),
                    fontSize = 10f.sp(designAdapter),
                    colorRes = R.color.background_bg_text
                )
                DownwardArrowIcon(
                    Modifier,
                    10f.dp(designAdapter),
                    1f.dp(designAdapter)
                )
            }
            // 下拉菜单组件
            DropdownMenu(
                expanded = showDropDown.value,
                onDismissRequest = { showDropDown.value = false }, // 点击外部关闭
                modifier = Modifier
                    .width(titleWidthPix.intValue.dp)
                    .heightIn(30f.dp(designAdapter), 300f.dp(designAdapter))
                    .background(colorResource(R.color.white)) // 菜单背景色
            ) {
                // Each shipment choice becomes one menu item. Picking one stores it through
                // setShipMentMode and closes the menu, and a tap outside also closes it.
                ship.value.forEach { element ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                element,
                                fontSize = 10f.sp(designAdapter), color = colorResource(R.color.background_bg_text),
                                maxLines = 2, overflow = TextOverflow.Ellipsis
                            )
                        },
                        onClick = {
                            viewModel.setShipMentMode(element)
                            showDropDown.value = false
                        }
                    )
                }
            }
        }
    } else {
        // Shown when the shipment switch is off. It holds the navigation-shop text and its own
        // switch.
        Row(
            Modifier
                .padding(vertical = 5f.dp(designAdapter))
                .onSizeChanged {
                    // Records the row's pixel width, which the text below uses to size itself.
                    popupWidthPix.intValue = it.width // 每次变化都会触发
                }
                .fillMaxWidth()
                .background(
                    colorResource(R.color.white),
                    RoundedCornerShape(6f.dp(designAdapter))
                )
                .padding(horizontal = 10f.dp(designAdapter)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text width is the row width less 50 scaled dp, which leaves space for the switch
            // at the end.
            BaseEllipsisText(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_replenish_slot_navigation_shop", R.string.bg_replenish_slot_navigation_shop
                ),
                modifier = Modifier
                    .width(popupWidthPix.intValue.dp - 50f.dp(designAdapter))
                    .padding(vertical = 8f.dp(designAdapter)),
                fontSize = 10f.sp(designAdapter),
                colorRes = R.color.background_text_title_one,
                maxLines = 3,
                alignment = Alignment.CenterStart
            )
            CommSwitch(
                viewModel.isNavigationShop.value, {
                    // This toggle is not blocked while online. It updates the view model state and
                    // also saves the value through YsDataManager.
                    viewModel.isNavigationShop.value = it
                    YsDataManager.setIsNavigationShop(it)
                }, Modifier.padding(start = 5f.dp(designAdapter)),
                width = 25f.dp(designAdapter),
                height = 15f.dp(designAdapter),
                checkedColor = colorResource(R.color.background_bg_theme)
            )
        }
    }

    if (showTooltip.value) {
        // The popup is placed at the offset taken from the help icon, and its dismiss callback
        // hides it again.
        ArrowUpPopup(
            Modifier.width(150f.dp(designAdapter)),
            { showTooltip.value = false },
            boxIntOffSet.value
        ) {
            Text(
                LangUtils.localizedStr(
                    cachedStringsMap, "bg_replenish_slot_shop_switch_tip",
                    R.string.bg_replenish_shop_switch_tip
                ),
                Modifier
                    .padding(horizontal = 18.dp, vertical = 10.dp)
                    .background(colorResource(R.color.background_bg_text)),
                color = colorResource(R.color.white),
                fontSize = 16.sp
            )
        }
    }

    // A page tip and a drag tip always follow the header, whichever row is shown above.
    Text(
        LangUtils.localizedStr(
            cachedStringsMap, "bg_replenish_slot_page_tip",
            R.string.bg_replenish_page_tip
        ),
        Modifier
            .fillMaxWidth()
            .padding(vertical = 3f.dp(designAdapter)),
        color = colorResource(R.color.background_bg_text_child),
        fontSize = 8f.sp(designAdapter),
        textAlign = TextAlign.Left,
        maxLines = 2,
        style = TextStyle(lineHeight = 1.1.em)
    )
    Text(
        LangUtils.localizedStr(
            cachedStringsMap, "bg_replenish_slot_drag_tip",
            R.string.bg_replenish_drag_tip
        ),
        Modifier
            .padding(vertical = 3f.dp(designAdapter))
            .fillMaxWidth(),
        color = colorResource(R.color.background_bg_text_child),
        fontSize = 8f.sp(designAdapter),
        textAlign = TextAlign.Left,
        maxLines = 1
    )
}

/**
 * Resolves a goods image to a readable local file. It takes the text after the last slash in
 * imgUrl as the file name, then checks the main ImageGoods folder and then its goods subfolder,
 * and returns the first path that exists and is readable. Otherwise it returns an empty string.
 * For example, "x/y/cola.png" leads to checks for cola.png in both folders.
 */
fun getRealGoodsImageLocalPath(imgUrl: String?): String {
    //若imgUrl获取为空，则直接返回空地址，不去读取主目录或子目录了
    if (TextUtils.isEmpty(imgUrl)) return ""
    // Any exception during the file checks gives the same empty result as a missing file, so
    // callers fall back to other sources.
    return try {
        // 获取后缀名，并组装主目录地址和子目录地址
        val suffix = imgUrl?.substring(imgUrl.lastIndexOf('/') + 1)
        // An imgUrl ending in a slash leaves no file name, so nothing is checked. A value with no
        // slash is used whole, because lastIndexOf returns -1 and the substring starts at 0.
        if (TextUtils.isEmpty(suffix)) return ""
        val realAdPath = "/mnt/sdcard/YsFolder/ImageGoods" + File.separator + suffix
        val adSubDirPath = "/mnt/sdcard/YsFolder/ImageGoods" + File.separator + "goods" + File.separator + suffix
        val mainFile = File(realAdPath)
        // The main folder wins when the same name exists in both.
        if (mainFile.exists() && mainFile.canRead()) {
            println("GoodsAdapter:主目录图片存在: $realAdPath")
            return realAdPath
        }
        val subFile = File(adSubDirPath)
        if (subFile.exists() && subFile.canRead()) {
            println("GoodsAdapter:子目录图片存在: $adSubDirPath")
            return adSubDirPath
        }
        println("GoodsAdapter:主目录和子目录图片均不存在: $realAdPath, $adSubDirPath")
        ""
    } catch (e: Exception) {
        println("GoodsAdapter:获取本地图片异常: ${e.message}")
        ""
    }
}

/**
 * One row in the goods list: an image, then name, sku and price, a red divider, then stock,
 * capacity and stock rate. The stock rate text is red at 90 or more, uses the price color from 50
 * up to 89, and uses the normal text color below 50.
 */
@Composable
internal fun ItemGoodsCode(
    modifier: Modifier,
    goodsData: CommoditySlots,
    viewModel: ReplenishSoltViewModel2,
    stockText: String,
    capacityText: String,
    stockRateText: String
) {
    val designAdapter = DesignAdapter.localDesignAdapter.current
    val price = ConvertUtils.showPrice(goodsData.price, viewModel.separator.value)
    val stock = goodsData.stock
    val capacity = goodsData.capacity
    // Same rule as the slot card: the unit goes after the price when unitIsLast is true and before
    // it otherwise.
    val priceStr = if (viewModel.unitIsLast.value) "$price${viewModel.priceUnit.value}"
    else "${viewModel.priceUnit.value}$price"
    // The rate is computed by the view model from stock and capacity and shown followed by a
    // percent sign. For example, a rate of 75 falls in 50..<90 and takes the price color.
    val stockRate = viewModel.getStockRate(stock, capacity)
    val textColor = when {
        stockRate >= 90 -> colorResource(R.color.red)
        stockRate in 50..<90 -> colorResource(R.color.background_bg_goods_price)
        else -> colorResource(R.color.background_bg_text)
    }

    Row(
        modifier = modifier
            .background(
                colorResource(R.color.white),
                RoundedCornerShape(5f.dp(designAdapter))
            )
            .padding(10f.dp(designAdapter)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loads imgUrl as is, without the local-folder lookup the slot cards use, and shows the
        // default goods picture on error.
        AsyncImage(
            model = goodsData.imgUrl,
            modifier = Modifier.padding(10f.dp(designAdapter))
                .size(50f.dp(designAdapter)),
            contentDescription = "",
            error = painterResource(R.mipmap.ic_def_goods_soda1),
            contentScale = ContentScale.Fit,
        )
        // The text column and the stock column share the row width in a ratio of 3 to 2.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(3f),
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    goodsData.goodsName.toString(), fontSize = 10f.sp(designAdapter),
                    color = colorResource(R.color.background_bg_text),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = TextStyle(lineHeight = 1.3.em)
                )
            }
            // A null sku shows as empty text.
            BaseText(
                modifier = Modifier.padding(vertical = 5f.dp(designAdapter)),
                text = goodsData.sku ?: "",
                color = colorResource(R.color.background_bg_text),
                fontSize = 10f
            )
            BaseText(
                text = priceStr,
                color = colorResource(R.color.background_bg_goods_price),
                fontSize = 10f
            )
        }
        VerticalDivider(
            thickness = 3f.dp(designAdapter),
            color = colorResource(R.color.red)
        )
        Column(
            modifier = Modifier
                .padding(start = 1f.dp(designAdapter))
                .fillMaxWidth()
                .weight(2f),
            horizontalAlignment = Alignment.Start
        ) {
            BaseText(
                text = "$stockText:$stock",
                color = colorResource(R.color.background_bg_text),
                fontSize = 10f
            )
            // Builds the capacity line as label, colon, value. For example, a capacity of 10 gives
            // the capacity label followed by ":10".
            val stock1 = "$capacityText:${capacity}"
            BaseText(
                text = stock1,
                color = colorResource(R.color.background_bg_text),
                fontSize = 10f,
                modifier = Modifier.padding(vertical = 5f.dp(designAdapter))
            )
            // Only this line uses the rate-based color; the stock and capacity lines keep the
            // normal text color.
            BaseText(
                text = "$stockRateText:$stockRate%",
                color = textColor,
                fontSize = 10f
            )
        }
    }
}
