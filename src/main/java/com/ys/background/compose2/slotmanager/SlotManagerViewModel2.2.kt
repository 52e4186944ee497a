package com.ys.background.compose2.slotmanager

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

class SlotManagerViewModel2 : ViewModel() {
    companion object

    private var cachedSlotInfoList: List<SlotInfo>? = null

    private var mWrapCurSel: WrapSlotInfo? = null

    // 状态管理
    internal val _isShowLoading = MutableStateFlow(false)
    internal val _isDataLoaded = MutableStateFlow(false)

    // 货道数据
    var eachLayerItemCount: MutableIntState = mutableIntStateOf(YsDataManager.getEachLayerCount())
        private set
    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    private val _slotData = MutableStateFlow<List<SlotInfo>?>(null)
    private val _selectItemMerge = MutableStateFlow(mutableListOf<Pair<WrapSlotInfo, WrapSlotInfo>>())
    private val _mSaveMerge = MutableStateFlow(mutableListOf<Pair<WrapSlotInfo, WrapSlotInfo>>())
    private val _springMerge = MutableStateFlow(mutableListOf<WrapSlotInfo>())
    private val _beltMerge = MutableStateFlow(mutableListOf<WrapSlotInfo>())
    private val _splitCargoLanes = MutableStateFlow(mutableListOf<WrapSlotInfo>())


    private val _isSplit =
        MutableStateFlow(mutableMapOf<Int, Boolean>())
    private val _isNullMerge =
        MutableStateFlow(mutableMapOf<Int, Boolean>())
    private val _oneClickMergeState = MutableStateFlow(false)
    private val _splitState = MutableStateFlow(false)

    
    /**
     * 是否是编辑模式
     */
    private fun isEdit(): Boolean {
        return _splitCargoLanes.value.isNotEmpty() || _mSaveMerge.value.isNotEmpty()
    }

    /**
     * 获取数据库数据给给列表
     */
    fun fetchEditSlot() {
        // While splits or saved merges are pending, the in-memory layers are kept and re-emitted
        // as a new list instance; reloading from the database would drop the unsaved edits.
        if (isEdit()) {
            _mLayerInfoList.value = _mLayerInfoList.value.toMutableList()
            _isShowLoading.value = false
            _isDataLoaded.value = true
            return
        }
        fetchSlot()
    }

    /**
     * 获取数据库数据给给列表
     */
    fun fetchSlot() {
        _selectItemMerge.value = mutableListOf()
        viewModelScope.launch(Dispatchers.IO) {
            doConvertSlot(eachLayerItemCount.intValue)
        }
    }

    suspend fun doConvertSlot(eachLayerItemCount: Int) {
        println("SlotManager 检查缓存= ${cachedSlotInfoList?.size}")
        // Takes only the first emission of the flow, so later database changes are not observed
        // here. A null flow or list leaves all state unchanged and loading is not cleared here.
        val slotInfoList = YsDbManager.getInstance().ysRepository.slotInfoAllWithFlow?.first()
        if (slotInfoList != null) {
            _slotData.value = slotInfoList
            val unitLayerInfoList =
                convertSlotInfoToLayerInfo(slotInfoList, eachLayerItemCount)
            // The layer list is handed to the closure on the Main dispatcher so UI state is
            // published on the main thread.
            withContext(
                Dispatchers.Main,
                SlotManagerViewModel2DoConvertSlotClosure2x1(this, unitLayerInfoList)
            )
        }
    }

    private fun convertSlotInfoToLayerInfo(
        slotInfoList: List<SlotInfo>,
        eachLayerItemCount: Int
    ): List<LayerInfo> {

        // Empty input returns an empty list instead of one empty LayerInfo(1).
        if (slotInfoList.isEmpty()) return emptyList()
        
        val layerInfoList = mutableListOf<LayerInfo>()
        var currentLayer = LayerInfo(1)

        slotInfoList.forEach { slotInfo ->
            val cabBoardInfo = YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo()))
            // 计算层号：(货道号-1) / 每层货道数 + 1
            val layerNo = (slotInfo.slotNo - 1) / eachLayerItemCount + 1

            // Grouping is correct only if slotInfoList is ordered by slotNo; an out-of-order slot
            // starts a new LayerInfo, so the same layer number can appear twice in the result.
            if (layerNo == currentLayer.layer) {
                // 同层货道，添加到当前层
                currentLayer.add(slotInfo)
            } else {
                // 新的层
                if (!currentLayer.isEmpty()) layerInfoList.add(currentLayer)
                currentLayer = LayerInfo(layerNo)
                currentLayer.add(slotInfo)
            }
        }

        // The last layer is never flushed inside the loop, so it is added here.
        if (!currentLayer.isEmpty()) layerInfoList.add(currentLayer)
        
        return layerInfoList
    }

    /**
     * 清除 SlotInfo 缓存
     */
    fun clearSlotInfoCache() {
        cachedSlotInfoList = null
    }

    /**
     * Every pending merge, split and selection is cleared before the layer size changes, because
     * they refer to positions computed with the old size.
     */
    fun setEachLayerCount(eachLayerItemCount: Int) {
        _mSaveMerge.value = mutableListOf()
        _splitCargoLanes.value = mutableListOf()
        _springMerge.value = mutableListOf()
        _beltMerge.value = mutableListOf()
        resetAllSelectItem()
        clearIsSplitState()
        clearIsNullMergeState()
        YsDataManager.setEachLayerCount(eachLayerItemCount)
        fetchSlot()
    }

    fun clearIsSplitState() {
        _isSplit.value = mutableMapOf()
    }

    fun clearIsNullMergeState() {
        _isNullMerge.value = mutableMapOf()
    }

    fun updateIsNullMerge(slotNo: Int, isNull: Boolean) {
        // A new map is assigned instead of mutating in place so the StateFlow sees a different
        // value and emits.
        val map = _isNullMerge.value.toMutableMap()
        map[slotNo] = isNull
        _isNullMerge.value = map
    }

    fun updateIsSplit(slotNo: Int, isSplit: Boolean) {
        val map = _isSplit.value.toMutableMap()
        map[slotNo] = isSplit
        _isSplit.value = map
    }

    //region 合并/拆分
    fun isOneClickMerge(): Boolean {
        // Any pending merge selection enables one-click merge; otherwise it follows the current
        // selection's split flag, false when nothing is selected.
        return if (_selectItemMerge.value.isEmpty()) {
            mWrapCurSel?.split ?: false
        } else {
            true
        }
    }

    private fun updateOneClickMergeState() {
        _oneClickMergeState.value = isOneClickMerge()
    }

    fun isCanSplit(): Boolean {
        mWrapCurSel ?: return false
        // A merged slot can always be split.
        if (mWrapCurSel!!.merge != null) return true
        // On layer 1, slotCombType 0 or 2 is never splittable.
        if (mWrapCurSel?.layer == 1) {
            if (mWrapCurSel?.slotInfo?.slotCombType == 0) return false
            if (mWrapCurSel?.slotInfo?.slotCombType == 2) {

                return false
            }
        }
        val layer = findLayer(mWrapCurSel!!, _mLayerInfoList.value.toList())
        if (layer == null) return false

        //存在货道编号
        val indexOf = layer.slot.indexOf(mWrapCurSel)
        val preSlot = if (indexOf - 1 >= 0) layer.slot[indexOf - 1] else null
        val nextSlot = if (indexOf + 1 < layer.slot.size) layer.slot[indexOf + 1] else null

        if (nextSlot != null) {
            // Splitting needs a free slot number before the next slot. Slots 3 and 5 leave 4 free;
            // slots 3 and 4 do not.
            return mWrapCurSel!!.slotNo + 1 < nextSlot.slotNo
        }
        // For the last slot in a layer, the limit is the layer's highest number. With 10 per
        // layer, layer 2 ends at 20, so slot 19 can split and slot 20 cannot.
        return mWrapCurSel!!.slotNo < (eachLayerItemCount.intValue * layer.layer)
    }

    private fun findLayer(slot: WrapSlotInfo, items: List<LayerInfo>?): LayerInfo? {
        if (items == null) return null
        for (layer in items) {
            for (s in layer.slot) {
                if (s.slotNo == slot.slotNo) {
                    return layer
                }
            }
        }
        return null
    }
    private fun updateSplitState() {
        _splitState.value = isCanSplit()
    }


    fun isSpringSelectSize(): Boolean {
        return _springMerge.value.isEmpty()
    }

    fun isBeltSelectSize(): Boolean {
        return _beltMerge.value.isEmpty()
    }
    //endregion

}
