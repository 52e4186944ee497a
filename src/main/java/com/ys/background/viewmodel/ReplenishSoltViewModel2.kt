/*
 * Backs a slot replenishment screen with Compose state and StateFlows for machine and price
 * settings, a layered slot list, a selection of slots and a goods list that can be reordered by
 * dragging. The init block keeps the goods list in step with the repository stream, while
 * initialize() must be called to load localized strings, settings from YsDataManager and the slot
 * list. Slots are toggled into the selection one by one, and the selection is cleared once
 * changeSoltData has run its job. Drag moves reorder the goods list in memory only, and onDragEnd
 * writes that order back to the slots.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.drag.ItemPosition
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.db.model.CommoditySlots
import com.ys.res.R
import com.ys.service.config.YsDataManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReplenishSoltViewModel2 : ViewModel() {
    val TAG = "ReplenishSoltViewModel2"

    val machineOnline = mutableStateOf(true)
    var separator = mutableStateOf("")
    var priceUnit = mutableStateOf("")//货币单位
    val unitIsLast = mutableStateOf(false) // true = unit after price, false = unit before price
    private val isBatchSelect = mutableStateOf(false)

    val _SlotShowMode = MutableStateFlow(0)
    // 对外暴露层
    val slotShowMode: StateFlow<Int> = _SlotShowMode.asStateFlow()

    // 内部的可变数据源
    val _slotSelectData = MutableStateFlow<List<SlotInfo>>(emptyList())

    // 对外暴露的只读数据源
    val slotSelectData: StateFlow<List<SlotInfo>> = _slotSelectData.asStateFlow()

    val _goodsListData = MutableStateFlow<List<CommoditySlots>>(emptyList())
    val goodsListData: StateFlow<List<CommoditySlots>> = _goodsListData.asStateFlow()


    val layerCount = mutableIntStateOf(0)
    val slotListData = MutableStateFlow<List<SlotInfo>>(emptyList())

    // Module strings (bg_replenish_slot)
    private val _cachedSoltStringsMap = MutableStateFlow(java.util.concurrent.ConcurrentHashMap<String, String>())
    val cachedSoltStringsMap: StateFlow<java.util.concurrent.ConcurrentHashMap<String, String> > = _cachedSoltStringsMap.asStateFlow()

    val goodsShipmentList = MutableStateFlow<List<String>>(emptyList())
    var shipmentMode = mutableStateOf("")
    var _shipmentOrder = MutableStateFlow(-1)
    val shipmentOrder: StateFlow<Int> = _shipmentOrder.asStateFlow()

    val isNavigationShop = mutableStateOf(false)

    init {
        //监听商品列表变化
        viewModelScope.launch(Dispatchers.IO) {
            // When the repository returns a null flow nothing is collected and the goods list
            // stays empty; otherwise every emitted list replaces it for as long as viewModelScope
            // lives.
            YsDbManager.instance.ysRepository.getListCommoditySlotShow()?.collect { list ->
                _goodsListData.value = list
            }
        }
    }

    fun isBatchSelect() = isBatchSelect

    @JvmName("isNavigationShopState") fun isNavigationShop() = isNavigationShop

    fun initialize() {
        viewModelScope.launch(Dispatchers.IO) {
            // Load cached multi-language strings for bg_replenish_slot module
            val localizedStrings = LangUtils.getModuleStrings("bg_replenish_slot")
            _cachedSoltStringsMap.value = localizedStrings
            goodsShipmentList.value =
                arrayListOf(
                    LangUtils.localizedStr(localizedStrings,"bg_replenish_slot_sell_mode_order",R.string.bg_replenish_sell_mode_order2),
                    LangUtils.localizedStr(localizedStrings,"bg_replenish_slot_sell_mode_first",R.string.bg_replenish_sell_mode_first2)
                )
            machineOnline.value = YsDataManager.machineMode == 0
            priceUnit.value = YsDataManager.priceUnit
            separator.value = YsDataManager.decimalSeparator
            unitIsLast.value = YsDataManager.priceUnitPosition == 0
            _shipmentOrder.value = YsDataManager.shipmentOrder
            // A stored order outside the option list leaves shipmentMode empty, but _shipmentOrder
            // still keeps that stored value.
            if (_shipmentOrder.value >= 0 && _shipmentOrder.value < goodsShipmentList.value.size) {
                shipmentMode.value = goodsShipmentList.value[_shipmentOrder.value]
            } else {
                shipmentMode.value = ""
            }
            isNavigationShop.value = YsDataManager.isNavigationShop()
            val list = YsDbManager.instance.ysRepository.getSlotInfoAll()
            // With no slots, the early return leaves layerCount, slotListData and the selection as
            // they were.
            if (list.isEmpty()) {
                return@launch
            }
            val each = YsDataManager.eachLayerCount
            for (slot in list) {
                // Integer division groups consecutive slot numbers into layers, e.g. with each =
                // 10, slots 1 to 10 give layer 1 and slot 25 gives (24 / 10) + 1 = 3.
                val newLayerNo = (slot.slotNo - 1) / each + 1
                slot.layerNo = newLayerNo

            }
            //对layerNo重新编号
            var layerIndex = 0
            // Compacts layer numbers so that only layers holding slots are counted, e.g. layers 1,
            // 3 and 5 become 1, 2 and 3; the upper bound is taken once, before renumbering.
            for (i in 0..list.maxOf { it.layerNo }) {
                val slotInLayer = list.filter { it.layerNo == i }
                if (slotInLayer.isNotEmpty()) {
                    layerIndex++
                    for (slot in slotInLayer) {
                        slot.layerNo = layerIndex
                    }
                }
            }
            // The count is the highest layer plus one, so three layers give 4.
            layerCount.intValue = list.maxOf { it.layerNo } + 1
            slotListData.value = list
            _slotSelectData.value = emptyList()
        }
    }

    fun changeSoltData(changeSlot: SlotInfo, slotSelectData: List<SlotInfo>) {
        viewModelScope.launch {
            // The change job is added to the IO context, and the selection below is cleared only
            // after withContext returns, back on viewModelScope's main dispatcher.
            withContext(
                Dispatchers.IO,
                ReplenishSoltChangeSlotDataJob(slotSelectData, changeSlot, this@ReplenishSoltViewModel2)
            )
            _slotSelectData.value = arrayListOf()
        }
    }

    fun selectedSolt(slot: SlotInfo) {
        // A fresh list is built instead of mutating the current value, so observers holding the
        // old list are not changed under them; membership uses SlotInfo equality.
        val newList = _slotSelectData.value.toMutableList()
        if (newList.contains(slot)) {
            newList.remove(slot)
        } else {
            newList.add(slot)
        }
        _slotSelectData.value = newList
    }

    fun setShipMentMode(shopMentMode: String) {
        // An empty mode resets and persists the order as -1, but leaves shipmentMode unchanged.
        if (shopMentMode.isEmpty()) {
            _shipmentOrder.value = -1
            YsDataManager.shipmentOrder = -1
            return
        }
        // An unknown mode sets the order to -1 without persisting it or updating shipmentMode.
        _shipmentOrder.value = goodsShipmentList.value.indexOf(shopMentMode)
        if(_shipmentOrder.value >=0){
            YsDataManager.shipmentOrder = _shipmentOrder.value
            shipmentMode.value = shopMentMode
        }
    }


    fun moveGoods(from: ItemPosition, to: ItemPosition) {
        val oldList = _goodsListData.value.toMutableList()
        // Removing first and then inserting moves one item, e.g. [A, B, C] moved from 0 to 2 gives
        // [B, C, A].
        oldList.add(to.index, oldList.removeAt(from.index))
        _goodsListData.value = oldList
    }

    // 按商品列表顺序保存各货道的 cellShowOrder
    fun onDragEnd(startIndex: Int, endIndex: Int) {
        // Every goods entry is rewritten on the calling thread with cellShowOrder set to its
        // position plus one; a null sku is looked up as an empty string, and a null slot result
        // skips that entry.
        _goodsListData.value.forEachIndexed { index, commoditySlots2 ->
            val slots = YsDbManager.instance.ysRepository.getSlotInfoBySku(commoditySlots2.sku ?: "") ?: return@forEachIndexed
            YsDbManager.instance.ysRepository.insertSlotInfoList(slots.map { it.copy(cellShowOrder = index + 1) })
        }
    }

    fun getStockRate(stock: Int, capacity: Int): Int {
        // Returns the empty share as a truncated percentage, e.g. stock 3 and capacity 8 give 5 /
        // 8 = 0.625, so 62. It returns 0 for a capacity of zero or less, or for stock above
        // capacity.
        if (capacity <= 0 || capacity < stock) return 0
        return (((capacity - stock).toFloat() / capacity) * 100).toInt()
    }
}
