package com.ys.background.compose2.slotmanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.FaultManagerController
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.res.R
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SlotManagerViewModel2 : ViewModel() {

    internal val TAG = "SlotManagerViewModel2"
    internal val _isShowLoading = MutableStateFlow(false)
    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    internal val _layerCount = MutableStateFlow(0)
    private val _selectItemMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())
    private val _mSaveMerge = MutableStateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>>(emptyList())
    private val _springMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val _beltMerge = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val _splitCargoLanes = MutableStateFlow<List<WrapSlotInfo>>(emptyList())
    private val _showTipDialog = MutableStateFlow(false)
    private val _showFaultDialog = MutableStateFlow(false)

    /**
     * 为指定货道创建异步任务，货道编号大于255时返回null
     */
    suspend fun createAsyncTask(slotNo: Int): Deferred<Boolean>? {
        // Slot numbers up to and including 255 get an async task. Anything larger returns null, so
        // callers must handle a missing Deferred.
        if (slotNo <= 255) {
            return coroutineScope {
                // coroutineScope only returns once the async child completes, so the Deferred
                // handed back is already finished.
                async(block = SlotManagerViewModel2CreateAsyncTaskClosure2x1(this@SlotManagerViewModel2, slotNo))
            }
        }
        return null
    }

    /**
     * 添加货道，编号从beginValue到endValue，已存在的编号跳过
     *
     */
    fun addSlot(beginValue: Int, endValue: Int) {
        // Loading is switched on before the coroutine starts so the UI shows it straight away. It
        // is switched off only after the reload has finished.
        _isShowLoading.value = true
        viewModelScope.launch {

            // 当前所有层中已存在的货道编号
            val existSlotNos: Sequence<Int> = _mLayerInfoList.value
                .asSequence()
                .flatMap { layerInfo ->
                    layerInfo.slot.asSequence()
                }
                .map { slotInfo ->
                    slotInfo.slotNo
                }
                .distinct()

            val slotListChaged = ArrayList<SlotInfo>()
            val random = Random.Default

            // If beginValue is greater than endValue the range is empty. Nothing is added, but the
            // save, cache clear and reload still run and loading is turned off.
            for (i in beginValue..endValue) {

                if (!existSlotNos.contains(i)) {

                    val goodsNameEn = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_vending_machine", R.string.bg_vending_machine)
                    random.nextBoolean()
                    // 随机选用一张默认商品图片
                    val goodsImage = "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_" + (random.nextInt(3) + 1) + ".png"
                    // Both the goods code and the goods name are the slot number as text, e.g.
                    // slot 12 gives "12".
                    val fileNameSuffix = i.toString()
                    val goodsName = i.toString()

                    slotListChaged.add(
                        SlotInfo(
                            slotNo = i,
                            goodsCode = fileNameSuffix,
                            stock = 7,
                            price = "65535.5",
                            goodsName = goodsName,
                            goodsNameEn = goodsNameEn,
                            goodsDetailsEn = "",
                            lockStatus = 0,
                            faultCode = 0,
                            maxStock = 199,
                            slotStatus = 0,
                            updateTime = 0L,
                            goodsImage = goodsImage,
                            goodsBigImgPath = goodsImage
                        )
                    )

                    YsLog.getInstance().d(TAG, "SlotManager 新添加的货道编号 $i")
                } else {
                    YsLog.getInstance().d(TAG, "SlotManager 货道编号 $i 已存在，跳过添加")
                }
            }

            val size = slotListChaged.size

            val changeList = slotListChaged.map { it.slotNo }.joinToString(", ")

            // 切换到IO线程保存新增的货道
            withContext(
                Dispatchers.IO,
                SlotManagerViewModel2AddSlotClosure1x1(slotListChaged, this@SlotManagerViewModel2, size, changeList)
            )

            // The cache is cleared before fetchSlot, so the reload runs after the new slots have
            // been saved on IO.
            clearSlotInfoCache()
            fetchSlot()
            _isShowLoading.value = false
        }
    }


    /**
     * 清空多个货道数据
     *
     */
    fun deleteSlot(beginValue: Int, endValue: Int) {
        YsLog.getInstance().d(TAG, "SlotManager deleteSlot: 开始删除货道")
        viewModelScope.launch {
            // 在Default线程计算删除后的货道列表
            val (layerInfoList, deleteSlots, changeCount) = withContext(
                Dispatchers.Default,
                SlotManagerViewModel2DeleteSlotClosure1x1(this@SlotManagerViewModel2, beginValue, endValue)
            )

            // 在IO线程处理要删除的货道
            withContext(
                Dispatchers.IO,
                SlotManagerViewModel2DeleteSlotClosure1x2(deleteSlots, this@SlotManagerViewModel2, changeCount)
            )

            clearSlotInfoCache()
            fetchSlot()
            // The computed layer list is published after fetchSlot, so it is the last value
            // written to _mLayerInfoList and _layerCount in this call.
            _mLayerInfoList.value = layerInfoList
            _layerCount.value = layerInfoList.size
        }
    }


    private fun resetSaveMerge(currentLayerInfoList: MutableList<LayerInfo>) {
        // 还原合并商品
        if (_mSaveMerge.value.isNotEmpty()) {
            YsLog.getInstance().d(TAG, "SlotManager resetSaveMerge mSaveMerge: ${_mSaveMerge.value.size}")
            for (pair in _mSaveMerge.value) {
                val info1 = findLayer(pair.first, currentLayerInfoList)
                val info2 = findLayer(pair.second, currentLayerInfoList)

                if (info1 != null) {
                    if (pair.first.merge != null) {
                        // 把被合并的货道放回原位置之后
                        val index0 = info1.slot.indexOf(pair.first)
                        // The merged slot goes back directly after its host. If the host is no
                        // longer in the layer, indexOf gives -1 and the slot is inserted at index
                        // 0.
                        info1.slot.add(index0 + 1, pair.first.merge!!)
                        // 清除合并数据
                        pair.first.merge = null
                    }
                }
                if (info2 != null) {
                    if (pair.second.merge != null) {
                        // 把被合并的货道放回原位置之后
                        val index0 = info2.slot.indexOf(pair.second)
                        info2.slot.add(index0 + 1, pair.second.merge!!)

                        // 清除合并数据
                        pair.second.merge = null
                    }
                }
                // 移除数据
                removeFromSaveMerge(pair)
            }
            // 重置
            _mSaveMerge.value = mutableListOf()
        }

        if (_selectItemMerge.value.isNotEmpty()) {
            YsLog.getInstance().d(TAG, "SlotManager resetSaveMerge selectItemMerge: ${_selectItemMerge.value.size}")
            for (pair in _selectItemMerge.value) {
                val info1 = findLayer(pair.first, currentLayerInfoList)
                val info2 = findLayer(pair.second, currentLayerInfoList)

                if (info1 != null) {
                    if (pair.first.merge != null) {
                        // 把被合并的货道放回原位置之后
                        val index0 = info1.slot.indexOf(pair.first)
                        info1.slot.add(index0 + 1, pair.first.merge!!)
                        // 清除合并数据
                        pair.first.merge = null
                    }
                }
                if (info2 != null) {
                    if (pair.second.merge != null) {
                        // 把被合并的货道放回原位置之后
                        val index0 = info2.slot.indexOf(pair.second)
                        info2.slot.add(index0 + 1, pair.second.merge!!)

                        // 清除合并数据
                        pair.second.merge = null
                    }
                }
                // 移除数据
                removeFromSelectMerge(pair)
            }
            // 重置
            _selectItemMerge.value = mutableListOf()
        }

        // 重置分货道
        _splitCargoLanes.value = mutableListOf()

        // 重置分合状态
        _springMerge.value = mutableListOf()
        _beltMerge.value = mutableListOf()

        // The layer switch flags are cleared first. Then the per-slot merge and split states are
        // cleared for every slot now in the layer, including the re-inserted ones.
        currentLayerInfoList.forEach {
            // 清空switch状态
            it.entireLayerMerged = false
            it.entireLayerSplit = false

            it.slot.forEach {
                // 清空switch状态
                updateIsNullMerge(it.slotNo,false)
                updateIsSplit(it.slotNo,false)
            }
        }

        resetAllSelectItem()

        // 清空Switch状态
        clearIsSplitState()
        clearIsNullMergeState()

        // 重置选中
        resetAllSelectItemInLayer()
    }

    /**
     * 重置所有状态，包含添加的merge数据
     */
    fun resetAllStatuses() {
        // toMutableList copies only the outer list. The LayerInfo objects are shared, so slots
        // re-inserted into a layer change the live layers held by _mLayerInfoList.
        resetSaveMerge(_mLayerInfoList.value.toMutableList())

        // 更新一键合并状态
        updateOneClickMergeState()

        // 更新分货道状态
        updateSplitState()
    }
    fun queryDriveFault() {
        // Only one dialog flag is raised per call: the fault dialog when cached fault infos exist,
        // otherwise the tip dialog.
        if(FaultManagerController.faultInfos.value.isNotEmpty()){
            //判断缓存集合中是否有故障信息
             _showFaultDialog.value = true
        }else{
            _showTipDialog.value = true
        }
    }

    companion object

}
