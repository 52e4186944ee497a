package com.ys.background.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.lifecycle.ViewModel
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

// Converts slot data into layer groups, tracks merge, split and null-merge
// state, and answers whether the current selection can be split or merged.
class SlotManagerViewModel : ViewModel() {

    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())
    private val _selectItemMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(
        emptyList<Pair<WrapSlotInfo, WrapSlotInfo>>().toMutableList()
    )
    private val _mSaveMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(
        emptyList<Pair<WrapSlotInfo, WrapSlotInfo>>().toMutableList()
    )
    private val _springMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(arrayListOf())
    private val _beltMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(arrayListOf())
    private val _splitCargoLanes = MutableStateFlow<MutableList<WrapSlotInfo>>(arrayListOf())
    private var mWrapCurSel: WrapSlotInfo? = null
    /** 缓存的 SlotInfo 列表 */
    private var cachedSlotInfoList: List<SlotInfo>? = null

    private lateinit var eachLayerItemCount: MutableIntState // 存储每层的货道数量

    private val _isSplit = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    private val _isNullMerge = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())

    private val _oneClickMergeState = MutableStateFlow(false)

    private val _splitState = MutableStateFlow(false)

    companion object {
        @JvmStatic
        fun getInstance(): SlotManagerViewModel {
            return instance
        }
    }

    /**
     * 转换 slot数据
     */
    suspend fun doConvertSlot(eachLayerItemCount: Int) {
        val convertSlot = cachedSlotInfoList
        println("SlotManager 检查缓存= "+convertSlot?.size)
        // Only the first list emitted by the flow is taken; a null repository result leaves the
        // current state unchanged.
        val listFlow = YsDbManager.getInstance().ysRepository.getSlotInfoAllWithFlow()?.first()
        listFlow?.let {
            _slotData.value = listFlow
            val convertSlotInfoToLayerInfo = convertSlotInfoToLayerInfo(listFlow, eachLayerItemCount)
            withContext(
                Dispatchers.Main,
                SlotManagerViewModelDoConvertSlotClosure2x1(this, convertSlotInfoToLayerInfo)
            )
        }

    }

    private fun convertSlotInfoToLayerInfo(
        slotInfoList: List<SlotInfo>,
        spc: Int
    ): List<LayerInfo> {
        // An empty input returns no layers instead of the seed layer 1.
        if (slotInfoList.isEmpty()) return emptyList()

        val layers = mutableListOf<LayerInfo>()
        var currentLayer: LayerInfo? = LayerInfo(1)

        slotInfoList.forEachIndexed { _, slotInfo ->
            // 计算当前slotNo所属的层数
            val layerNumber = ((slotInfo.slotNo - 1) / spc) + 1

            // 当前slot不属于当前层，创建新层
            if (layerNumber != currentLayer?.layer) {
                // 判断当前层是否有数据
                currentLayer?.let {
                    // Only non-empty layers are kept, so the untouched seed layer 1 is dropped
                    // when the first slot lies in a higher layer.
                    if (it.isNotEmpty())
                        layers.add(it)
                }
                currentLayer = LayerInfo(layerNumber)
                currentLayer!!.add(slotInfo)
            } else {
                // 属于当前层添加
                currentLayer!!.add(slotInfo)
            }
        }

        // 添加最后一层到结果列表
        currentLayer?.let {
            if (it.isNotEmpty())
                layers.add(it)
        }

        return layers
    }

    /**
     * 清除 SlotInfo 缓存，仅清缓存不刷新 UI。
     */
    fun clearSlotInfoCache() {
        // The next doConvertSlot reads again from the database rather than reusing the cached
        // list.
        cachedSlotInfoList = null
    }

    /**
     * 设置每层的货道数量
     */
    fun setEachLayerCount(eachLayerItemCount: Int) {
        // Changing the per-layer count changes every slot's layer, so saved merges, splits,
        // selections and per-slot flags are cleared before the count is stored and slots are
        // fetched again.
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
        // A fresh map is built and assigned, so the StateFlow sees a new value; changing the held
        // map in place would not emit.
        val value = _isNullMerge.value.toMutableMap()
        value[slotNo] = isNull
        _isNullMerge.value = value
    }

    fun updateIsSplit(slotNo: Int, isSplit: Boolean) {
        val value = _isSplit.value.toMutableMap()
        value[slotNo] = isSplit
        _isSplit.value = value
    }

    /**
     * 判断已选中的slot是否支持一键合并
     */
    fun isOneClickMerge(): Boolean {
        // Any manual merge selection enables one-click merge; otherwise the current selection's
        // split flag decides, and having no selection disables it.
        if (_selectItemMerge.value.isEmpty()) {
            // 没手动选中，看当前选中项的拆分状态
            mWrapCurSel?.let {
                return it.split
            }
            return false
        }
        return true
    }

    private fun updateOneClickMergeState() {
        _oneClickMergeState.value = isOneClickMerge()
    }

    /**
     * 判断是否可拆分
     */
    fun isCanSplit(): Boolean {
        val selectItem = mWrapCurSel ?: return false
        // A merged selection can always be split back.
        if (selectItem.merge != null) return true

        val wrapSlotInfo = mWrapCurSel
        // First-layer slots with slotCombType 0 or 2 are never splittable.
        if (wrapSlotInfo?.layer == 1
            && (wrapSlotInfo.slotInfo?.slotCombType == 0
                    || wrapSlotInfo.slotInfo?.slotCombType == 2)
        ) return false

        val findLayer = findLayer(mWrapCurSel!!, _mLayerInfoList.value.toList())
            // 没有找到返回false
            ?: return false

        // indexOf relies on equality between the current selection and the layer's entries, while
        // findLayer matches on slotNo only; if no entry is equal, the index is -1 and both
        // neighbours come out null.
        val prev = findLayer.slot.indexOf(mWrapCurSel).let {
            if (it - 1 >= 0) {
                findLayer.slot[it - 1]
            } else {
                null
            }
        }
        val next = findLayer.slot.indexOf(mWrapCurSel).let {
            if (it + 1 < findLayer.slot.size) {
                findLayer.slot[it + 1]
            } else {
                null
            }
        }

        return if (next != null) {
            // The current slot can be split only when a gap of at least one slot number lies
            // before the next slot in its layer, e.g. slotNo 3 followed by 5.
            mWrapCurSel!!.slotNo + 1 < next.slotNo
        } else {
            // For the last slot in a layer, the layer's top slot number is eachLayerItemCount
            // times the layer number (layer 2 with 10 per layer ends at 20); a slot below that
            // still has room to split.
            mWrapCurSel!!.slotNo < (eachLayerItemCount.intValue * findLayer.layer)
        }
    }

    private fun findLayer(slot: WrapSlotInfo, items: List<LayerInfo>?): LayerInfo? {
        items ?: return null
        for (item in items) {
            for (it in item.slot) {
                if (it.slotNo == slot.slotNo) {
                    return item
                }
            }
        }
        return null
    }

    private fun updateSplitState() {
        _splitState.value = isCanSplit()
    }

    fun isSpringSelectSize(): Boolean = _springMerge.value.isEmpty()
    fun isBeltSelectSize(): Boolean = _beltMerge.value.isEmpty()

}
