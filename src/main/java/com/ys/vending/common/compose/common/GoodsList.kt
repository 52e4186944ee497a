/*
 * Shows the shop's goods as a grid, built from slot records or from commodity records depending on
 * the shipment-order setting. Style 1 hosts a view-bound RecyclerView fed by a GoodsAdapter, with
 * a column count taken from the list size. Any other style uses a Compose lazy grid with a scroll
 * effect and a pointer handler, both built from the view model's scroll rate. Item taps go through
 * the view model either to single-item settlement or to the cart. The result callbacks then
 * settle, reload the cart or show the returned message.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.recyclerview.widget.GridLayoutManager
import com.ys.controller.common.YsResult
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.adapter.GoodsAdapter
import com.ys.vending.common.compose.goodItem.ForeignTradeGoodsItemGoodsItem
import com.ys.vending.common.compose.goodItem.GoodsItem
import com.ys.vending.common.viewmodel.ShopViewModel
import com.ys.vending.databinding.RecyclerviewForeignTradeBinding

/**
 * Description: 商品列表
 */
@Composable
fun GoodsList(
    model: ShopViewModel = ShopViewModel.getInstance(),
    columns: Int = 5,
    style: Int = 0
) {
    var itemStyle by remember { mutableIntStateOf(style) }
    val context = LocalContext.current
    // Remembered, so the shipment order is read only on first composition; slot mode means
    // getShipmentOrder() returned -1, and a later settings change does not switch modes while this
    // composable stays composed.
    val isSlotMode by remember { mutableStateOf(YsDataManager.getShipmentOrder() == -1) }
    // Only one of the two lists is collected: in slot mode the commodity state is null, and in
    // commodity mode the slot state is null; a null flow leaves the grid empty.
    val slotInfoList: State<List<SlotInfo>>? = if (isSlotMode) model.listSlotInfo()?.collectAsState(emptyList()) else null
    val commoditySlotList: State<List<CommoditySlots>>? = if (isSlotMode) null else model.listCommoditySlot()?.collectAsState(emptyList())
    // Read from ShopViewModel.getInstance(), not from the model parameter, so a model passed in
    // does not drive this flag.
    val showCart by remember { ShopViewModel.getInstance().isShoppingCart }
    // Price unit, its position and the slot-number count are read from settings once and kept for
    // the life of this composition.
    val unit by remember { mutableStateOf((YsDataManager.getPriceUnit())) }
    val unitIsLast by remember { mutableStateOf(YsDataManager.getPriceUnitPosition() == 0) }
    val slotNoCount by remember { mutableIntStateOf(YsDataManager.getSlotNoCount().toInt()) }

    // Only a zero code settles; on failure the message is shown only when it is non-empty.
    val settlementCallback = { result: YsResult ->
        if (result.code == 0) {
            model.settlement(context)
        } else if (result.msg.isNotEmpty()) {
            YsUITools.showText(context, result.msg)
        }
    }

    // Unlike settlement, a non-empty message is shown on success too, after the cart list is
    // reloaded.
    val cartCallback = { result: YsResult ->
        if (result.code == 0) {
            model.loadCartGoodsList()
        }
        if (result.msg.isNotEmpty()) {
            YsUITools.showText(context, result.msg)
        }
    }

    // A slot record takes precedence over a commodity record; if both are null the click does
    // nothing.
    val itemClick = { slotInfo: SlotInfo?, commoditySlot: CommoditySlots? ->
        if (slotInfo != null) {
            model.singleGoods(slotInfo, settlementCallback)
        } else if (commoditySlot != null) {
            model.singleGoods(commoditySlot, settlementCallback)
        }
    }

    // The spoken prompt plays before the add request, whatever its result turns out to be.
    val addCarClick = { slotInfo: SlotInfo?, commoditySlot: CommoditySlots? ->
        model.speak(YsServiceManager.getInstance().getString(R.string.voice_add_car))
        if (slotInfo != null) {
            model.addGoodsToCart(slotInfo, cartCallback)
        } else if (commoditySlot != null) {
            model.addGoodsToCart(commoditySlot, cartCallback)
        }
    }

    // The renderer is chosen from the live style parameter, while the lazy-grid cells use
    // itemStyle, which keeps the value style had on first composition.
    if (style == 1) {
        AndroidViewBinding(
            factory = RecyclerviewForeignTradeBinding::inflate,
            modifier = Modifier.padding(start = 20.dp, top = 20.dp)
        ) {
            // The update block runs again when the states it reads change, rebuilding the adapter
            // and layout manager each time.
            var numColumns = 2;
            val size = if (isSlotMode) slotInfoList?.value?.size ?: 0 else commoditySlotList?.value?.size ?: 0
            // Sizes 0–1 give 1 column, 2–4 give 2, 5–9 give 3 and 10 or more give 4; for example,
            // 7 goods give 3 columns.
            if (size < 2) numColumns = 1
            else if (size >= 10) numColumns = 4
            else if (size >= 5) numColumns = 3
            rlGoods.adapter = GoodsAdapter(context, slotInfoList?.value, commoditySlotList?.value, showCart, unit, unitIsLast, slotNoCount, itemClick, addCarClick)
            rlGoods.layoutManager = GridLayoutManager(context, numColumns)
            rlGoods.start()
        }
    } else {
        val scrollState = rememberLazyGridState()
        // The rate is fetched once and shared by the scroll effect and the pointer handler, so
        // both act on the same value.
        val scrollRate = remember { model.getScrollRateValue() }
        ScrollEffect(scrollState, scrollRate)
        LazyVerticalGrid(
            columns = GridCells.Fixed(columns),
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp)
                .pointerInput(Unit) {
                    // The handler is installed with a Unit key, so it is not restarted on
                    // recomposition and keeps the scrollRate and model from first composition.
                    awaitPointerEventScope(GoodsListTouchPausesScroll(scrollRate, model))
                },
            state = scrollState,
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            if (isSlotMode) {
                // Cells are keyed by slotNo, so each slot number must be unique in the list; a
                // repeated key makes the lazy grid throw.
                slotInfoList?.value?.let { slotInfo ->
                    items(
                        slotInfo.size,
                        key = { index -> slotInfo[index].slotNo }
                    ) { index ->
                        goodsItem(slotInfo, index, itemClick, addCarClick, itemStyle, showCart, unit, unitIsLast, slotNoCount)
                    }
                }
            } else {
                // No key is given here, so commodity cells are tracked by their position in the
                // list.
                commoditySlotList?.value?.let { slotCommodity ->
                    items(
                        slotCommodity.size
                    ) { index ->
                        goodsItem(slotCommodity, index, itemClick, addCarClick, itemStyle, showCart, unit, unitIsLast, slotNoCount)
                    }
                }
            }
        }
    }
}

/**
 * Grid cell for the slot at [index], drawn in the layout of [itemStyle]: 0 the plain item, 1 the
 * foreign-trade item; any other style draws nothing.
 */
@JvmName("slotGoodsItem")
@Composable
private fun goodsItem(
    slots: List<SlotInfo>,
    index: Int,
    itemClick: (SlotInfo?, CommoditySlots?) -> Unit,
    addCarClick: (SlotInfo?, CommoditySlots?) -> Unit,
    itemStyle: Int,
    showCart: Boolean,
    unit: String,
    unitIsLast: Boolean,
    slotNoCount: Int
) {
    // Keyed on the element itself, so the remembered value is replaced whenever the record at this
    // index changes by equality.
    val info = remember(slots[index]) { slots[index] }
    if (itemStyle == 0) {
        GoodsItem(null, info, itemClick, addCarClick)
    } else if (itemStyle == 1) {
        ForeignTradeGoodsItemGoodsItem(null, info, showCart, unit, unitIsLast, slotNoCount, itemClick, addCarClick)
    }
}

/** Grid cell for the goods at [index], in the same layouts as the slot cell. */
@JvmName("commodityGoodsItem")
@Composable
private fun goodsItem(
    commodities: List<CommoditySlots>,
    index: Int,
    itemClick: (SlotInfo?, CommoditySlots?) -> Unit,
    addCarClick: (SlotInfo?, CommoditySlots?) -> Unit,
    itemStyle: Int,
    showCart: Boolean,
    unit: String,
    unitIsLast: Boolean,
    slotNoCount: Int
) {
    val commodity = remember(commodities[index]) { commodities[index] }
    if (itemStyle == 0) {
        GoodsItem(commodity, null, itemClick, addCarClick)
    } else if (itemStyle == 1) {
        ForeignTradeGoodsItemGoodsItem(commodity, null, showCart, unit, unitIsLast, slotNoCount, itemClick, addCarClick)
    }
}
