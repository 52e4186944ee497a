/*
 * Backs a stock-replenishment screen: it holds Compose state for machine mode, localized strings
 * and slot count, and exposes slot lists and a per-layer grouping of slots as StateFlows. The
 * grouping comes from a repository flow of all slots that is wrapped, deduplicated and shared
 * lazily. Selection is a separate list toggled by slot number, and the stock-changing methods
 * build copies of slots and write them back with insertSlotInfoList on the IO dispatcher. The
 * select-all and fill methods read the grouping's current value, so they see an empty map until
 * the shared flow has been collected and has emitted.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

class ReplenishInventoryViewModel2 : ViewModel() {
    internal val TAG = ReplenishInventoryViewModel2::class.java.simpleName
    val machineOnline = mutableStateOf(true)
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap = _cachedStringsMap.asStateFlow()
    val slotNoCount = mutableStateOf("1")
    val layerCount = mutableIntStateOf(0)
    val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())
    val slotData = _slotData.asStateFlow()
    val _slotSelectData = MutableStateFlow<List<SlotInfo>>(emptyList())
    val slotSelectData = _slotSelectData.asStateFlow()
    /**
     * The upstream starts on the first collector and stops 5 seconds after the last one leaves.
     * Until its first emission the value is emptyMap.
     */
    val groupedNavigationSlots: StateFlow<Map<Int, List<SlotInfo>>> by lazy {
        listGroupedNavigationSlotFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())
    }

    fun initialize() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only a machine mode of 0 counts as online.
            machineOnline.value = YsDataManager.getMachineMode() == 0
            _cachedStringsMap.value = LangUtils.getModuleStrings("bg_replenish_inventory")
            slotNoCount.value = YsDataManager.getSlotNoCount()
            // Clears any selection left from an earlier visit.
            _slotSelectData.value = emptyList()
        }
    }
    /**
     * A null repository flow becomes an empty flow, so the grouping stays emptyMap. flowOn moves
     * the database work to IO, and distinctUntilChanged drops maps equal to the previous one.
     */
    private fun listGroupedNavigationSlotFlow(): Flow<Map<Int, List<SlotInfo>>> {
        return ReplenishInventorySlotsByLayerFlow(
            (YsDbManager.getInstance().getYsRepository().getSlotInfoAllWithFlow() ?: emptyFlow())
                .flowOn(Dispatchers.IO)
        )
            .distinctUntilChanged()
    }

    /**
     * Works on the SlotInfo objects the repository returns and changes their layerNo in place. An
     * empty slot list makes first() throw, and a zero eachLayerCount throws on division; both land
     * in the empty catch, leaving slotData and layerCount unchanged.
     */
    private fun getSlotLayerData() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val groupedSlotList = ArrayList<SlotInfo>()
                val eachLayerCount = YsDataManager.getEachLayerCount()
                val slotList = YsDbManager.getInstance().getYsRepository().getSlotInfoAll()
                //按货道号 给当前层号赋值
                slotList.forEach {
                    // With 10 slots per layer, slots 1–10 get layer 1, slot 11 gets layer 2 and
                    // slot 25 gets layer 3.
                    it.layerNo = ((it.slotNo - 1) / eachLayerCount) + 1
                    groupedSlotList.add(it)
                }
                //取最大层号 +1, 再把非空的层按顺序重新编号
                var mLayerNo = slotList.first().layerNo
                slotList.forEach { slotInfo ->
                    if(mLayerNo < slotInfo.layerNo) mLayerNo = slotInfo.layerNo
                }
                // The extra one lets the loop below reach the highest layer number.
                mLayerNo++
                var mPresentLayerNo = 0
                // With 10 per layer and only slots 1–10 and 21–30 present, layers 1 and 3 become 1
                // and 2.
                for (index in 0 until mLayerNo) {
                    val sortOrder = groupedSlotList.filter { it.layerNo == index }
                    if (sortOrder.isNotEmpty()) {
                        mPresentLayerNo++
                        for (item in sortOrder) {
                            item.layerNo = mPresentLayerNo
                        }
                    }
                }
                _slotData.value = groupedSlotList
                _slotSelectData.value = emptyList()
                // layerCount ends as the highest layer plus one, so two layers give 3.
                var mTotalLayerNo = groupedSlotList.first().layerNo
                groupedSlotList.forEach {
                    if (mTotalLayerNo < it.layerNo) mTotalLayerNo = it.layerNo
                }
                mTotalLayerNo++
                layerCount.intValue = mTotalLayerNo
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Membership is judged by slotNo, not by object equality. A new list is built so the StateFlow
     * receives a different value.
     */
    fun selectedSolt(slotInfo: SlotInfo) {
        val selectData = _slotSelectData.value.toMutableList()
        val find = selectData.find { it.slotNo == slotInfo.slotNo }
        if (find != null) {
            selectData.removeIf {
                slotInfo.slotNo == it.slotNo
            }
        } else {
            selectData.add(slotInfo)
        }
        _slotSelectData.value = selectData
    }

    fun changeSelectedSlotStock(slotStock: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Copies of the selected SlotInfo objects are saved, and stock is clamped to
            // capacity; for example, capacity 8 with a request of 10 stores 8.
            val content = _slotSelectData.value.map {
                // There is no lower bound, so a negative request is copied through unchanged.
                if (it.capacity < slotStock) {
                    it.copy(stock = it.capacity)
                } else {
                    it.copy(stock = slotStock)
                }
            }
            // This persists the selection as read above; the selection then holds the saved copies,
            // so it still matches the slots the database emits next.
            YsDbManager.getInstance().getYsRepository().insertSlotInfoList(content)
            _slotSelectData.value = content
            YsLog.getInstance().i(TAG, "changeSelectedSlotData  修改选中货道列表库存 slotStock=$slotStock   size=${content.size}")
        }
    }

    fun changeSlotStock(slotStock: Int, changeSlotInfo: SlotInfo) {
        // The coroutine body is a job object built from the slot, the requested stock and this
        // view model.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ReplenishInventoryChangeSlotStockJob(changeSlotInfo, slotStock, this)
        )
    }

    fun selectAllSlot() {
        // Every slot in the current grouping becomes selected, so an empty grouping clears the
        // selection.
        _slotSelectData.value = groupedNavigationSlots.value.flatMap { it.value }
    }

    fun fillSlotData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only slots not already at capacity are written, so a fully stocked machine inserts
            // an empty list.
            val content = groupedNavigationSlots.value.flatMap { it.value }
                .filter { it.stock != it.capacity }
                .map { slot ->
                    slot.copy(stock = slot.capacity)
                }
            YsDbManager.getInstance().getYsRepository().insertSlotInfoList(content)
            YsLog.getInstance().i(TAG, "fillSlotData  补满所有货道库存   ${content.size}")
        }
    }

    fun fillLayerSlotData(layer: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // An unknown layer key yields an empty list, so nothing is changed.
            val content = groupedNavigationSlots.value[layer].orEmpty()
                .filter { it.stock != it.capacity }
                .map { slot ->
                    slot.copy(stock = slot.capacity)
                }
            YsDbManager.getInstance().getYsRepository().insertSlotInfoList(content)
            YsLog.getInstance().i(TAG, "fillLayerSlotData  补满这一层的货道库存  层数layer=$layer   ${content.size}")
        }
    }
}
