package com.ys.background.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.SdViewModel
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.controller.ComponentControllerBase
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import kotlin.Pair
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SlotManagerViewModel : ViewModel() {

    /**
     * The holder object is initialized only when first accessed, so the shared instance is created
     * lazily on first use of instance.
     */
    private object SingletonHolder {
        val holder = SlotManagerViewModel()
    }
    internal var driver: ComponentControllerBase? = null

    internal val TAG: String = ""
    val viewModel: SdViewModel = SdViewModel.instance

    internal val _isShowLoading = MutableStateFlow(false)

    internal val _mLayerInfoList = MutableStateFlow(mutableListOf<LayerInfo>())

    private val _mSaveMerge: MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>> =
        MutableStateFlow(mutableListOf())

    private val _selectItemMerge: MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>> =
        MutableStateFlow(mutableListOf())

    private val _springMerge = MutableStateFlow(mutableListOf<WrapSlotInfo>())

    private val _beltMerge = MutableStateFlow(mutableListOf<WrapSlotInfo>())


    private val _splitCargoLanes = MutableStateFlow(mutableListOf<WrapSlotInfo>()) // 拆分储存

    companion object {

        val instance: SlotManagerViewModel = SingletonHolder.holder
    }


    suspend fun createAsyncTask(slotNo: Int): Deferred<Boolean>? {
        // Slot numbers above 255 get no task and the caller receives null, so callers must handle
        // a null Deferred.
        if (slotNo <= 255) {
            return coroutineScope {
                // coroutineScope waits for every child, so the Deferred returned here has already
                // completed by the time this function returns.
                async(block = SlotManagerViewModelCreateAsyncTaskClosure2x1(this@SlotManagerViewModel, slotNo))
            }
        }
        return null
    }

    /**
     * 根据传入的起始和结束货道号，向机器添加新的货道。
     * - 遍历范围内所有货道号，跳过已存在的货道，避免重复添加。
     * - 为每个新货道生成随机属性（如保质期、商品图片），并添加到一个临时列表中。
     * - 在IO线程中处理这些新货道，完成后刷新货道列表。
     */
    fun addSlot(beginValue: Int, endValue: Int) {
        // Loading is turned on before the coroutine starts and turned off only at its end; if the
        // IO step throws, it stays on.
        _isShowLoading.value = true
        // 启动协程
        viewModelScope.launch {
            // 汇总所有层的货道
            val allSlot = _mLayerInfoList.value
                .flatMap { it.slot }

            // 将所有货道编号转换为可快速查询的集合，避免重复添加
            val existingSlotNos = allSlot.map { it.slotNo }.toSet()

            // 准备一个临时列表，用于存放所有待新增的货道
            val addSlotList = mutableListOf<SlotInfo>()
            val rng = Random

            // The range is inclusive at both ends; when beginValue is greater than endValue
            // nothing is added, but the IO step and the reload still run.
            for (slotNo in beginValue..endValue) {
                // 极端情况检查：若货道已存在，则跳过新增
                if (slotNo in existingSlotNos) {
                    YsLog.getInstance().d(TAG, "SlotManager 货道编号 $slotNo 已存在，跳过添加")
                    continue
                }

                // 为单个新货道生成随机属性
                val expireTime = if (rng.nextBoolean()) "1" else "0.01" // 保质期属性随机取值
                // nextInt(3) + 1 yields 1, 2 or 3, so one of three image files is chosen.
                var path = "/mnt/sdcard/YsVending/ImageGoods/goods/goods_${rng.nextInt(3) + 1}.png" // 随机图片

                // 构建新货道对象，并设置商品路径
                addSlotList.add(
                    SlotInfo(
                        mMachineToGeId = "自动售货机",
                        mExpireTime = expireTime,
                        mGoodsPath = path,
                        mSdPicGoodsName = path,
                        slotNo = slotNo,
                        presaleNum = 199,
                        maxCapacity = 199,
                        changeQuantity = false
                    )
                )
                YsLog.getInstance().d(TAG, "SlotManager 新添加的货道编号 $slotNo")
            }

            // 在IO线程中执行耗时的添加操作
            val newQty = addSlotList.size
            // 提取所有新货道的编号，用逗号+空格连接
            val newSlotNos = addSlotList.map { it.slotNo }.joinToString(", ")

            withContext(
                Dispatchers.IO,
                SlotManagerViewModelAddSlotClosure1x1(addSlotList, this@SlotManagerViewModel, newQty, newSlotNos)
            )

            // The cache is cleared before fetchSlot so the reload reads fresh data from the
            // database instead of old cached entries.
            clearSlotInfoCache()
            // 重新从内部数据库加载所有货道信息，以确保列表是最新的
            fetchSlot()
            // 隐藏加载指示器
            _isShowLoading.value = false
        }
    }

    /**
     * 根据传入的起始和结束货道号，从机器删除指定的货道。
     * - 在后台线程中确定要删除的货道及剩余货道数量。
     * - 在IO线程中删除这些货道，完成后刷新货道列表。
     */
    fun deleteSlot(beginValue: Int, endValue: Int) {
        YsLog.getInstance().d(TAG, "SlotManager deleteSlot: 开始删除货道")
        viewModelScope.launch {
            // The three values come from one pass on Dispatchers.Default, so the deleted slots and
            // the remaining count are computed together before the IO step sees them.
            val (validSlotNoList, delSlotList, newQty) = withContext(
                Dispatchers.Default,
                SlotManagerViewModelDeleteSlotClosure1x1(this@SlotManagerViewModel, beginValue, endValue)
            )

            // 在IO线程中删除这些货道
            withContext(
                Dispatchers.IO,
                SlotManagerViewModelDeleteSlotClosure1x2(delSlotList, this@SlotManagerViewModel, newQty)
            )

            clearSlotInfoCache()
            // 重新从内部数据库加载所有货道信息，以确保列表是最新的
            fetchSlot()
        }
    }

    /**
     * 把合并的货道还原到所在层，并清空所有合并、拆分状态
     */
    internal fun resetSaveMerge(currentLayerInfoList: MutableList<LayerInfo>) {

        // 处理mSaveMerge中的合并货道
        if (_mSaveMerge.value.isNotEmpty()) {
            YsLog.getInstance().d(TAG, "SlotManager resetSaveMerge mSaveMerge: ${_mSaveMerge.value.size}")
            _mSaveMerge.value.forEach { pair ->
                val (master, slave) = pair
                val masterLayer = findLayer(master, currentLayerInfoList)
                val salveLayer = findLayer(slave, currentLayerInfoList)
                if (masterLayer != null && master.merge != null) {
                    // 把被合并的货道插回主货道的下一个位置
                    val index = masterLayer.slot.indexOf(master)
                    // The removed slot goes back at index + 1 so it sits right after its partner
                    // again; if master is not found in the layer, indexOf gives -1 and the slot is
                    // inserted at position 0.
                    masterLayer.slot.add(index + 1, master.merge!!)
                    master.merge = null // 清除合并关系
                }
                if (salveLayer != null && slave.merge != null) {
                    // 把被合并的货道插回从货道的下一个位置
                    val index = salveLayer.slot.indexOf(slave)
                    salveLayer.slot.add(index + 1, slave.merge!!)
                    slave.merge = null // 清除合并关系
                }

                // Removal runs while forEach walks the same list, so this relies on
                // removeFromSaveMerge not mutating that list in place; the reassignment below then
                // empties it in any case.
                removeFromSaveMerge(pair) // 从合并列表中删除
            }
            // 一次性清空合并列表
            _mSaveMerge.value = mutableListOf()
        }

        // 处理selectItemMerge中的合并货道（逻辑同上）
        if (_selectItemMerge.value.isNotEmpty()) {
            YsLog.getInstance().d(TAG, "SlotManager resetSaveMerge selectItemMerge: ${_selectItemMerge.value.size}")
            _selectItemMerge.value.forEach { pair ->
                val (master, slave) = pair
                val masterLayer = findLayer(master, currentLayerInfoList)
                val salveLayer = findLayer(slave, currentLayerInfoList)
                if (masterLayer != null && master.merge != null) {
                    val index = masterLayer.slot.indexOf(master)
                    masterLayer.slot.add(index + 1, master.merge!!)
                    master.merge = null
                }
                if (salveLayer != null && slave.merge != null) {
                    val index = salveLayer.slot.indexOf(slave)
                    salveLayer.slot.add(index + 1, slave.merge!!)
                    slave.merge = null
                }

                // 从选中合并列表中删除
                removeFromSelectMerge(pair)
            }
            // 一次性清空合并列表
            _selectItemMerge.value = mutableListOf()
        }

        // 清空各种合并和拆分列表，恢复默认状态
        _splitCargoLanes.value = mutableListOf()
        // Spring and belt merge lists are emptied whether or not any pair merges were present
        // above.
        _springMerge.value = mutableListOf()
        _beltMerge.value = mutableListOf()
        currentLayerInfoList.forEach { layer ->
            layer.entireLayerMerged = false
            layer.entireLayerSplit = false
            // Each slot's merge and split flags are cleared by slot number, after the restored
            // slots have been put back into their layers.
            layer.slot.forEach { slot ->
                updateIsNullMerge(slot.slotNo, false)
                updateIsSplit(slot.slotNo, false)
            }
        }

        // 重置全选项商品信息开关
        resetAllSelectItem()
        // The per-slot flags were cleared one by one above; these calls then clear any remaining
        // split and null-merge state as a whole.
        clearIsSplitState()
        clearIsNullMergeState()
    }

    /**
     * 便捷方法，用当前货道层列表的副本调用 resetSaveMerge 来重置所有状态。
     */
    fun resetAllStatuses() {
        // A copy of the list is passed, so inserts made while undoing merges change the copy and
        // not the list held in _mLayerInfoList; the LayerInfo objects inside are still shared.
        resetSaveMerge(_mLayerInfoList.value.toMutableList())
    }


    /**
     * 在IO线程查询驱动状态
     */
    fun queryDriveFault() {
        viewModelScope.launch(Dispatchers.IO) {
            // If driver is null, no query is sent and the callback never runs.
            driver?.queryStatus(
                System.currentTimeMillis().toString(),
                0,
                SlotManagerViewModelQueryDriveFaultClosure1x1(this@SlotManagerViewModel)
            )
        }
    }

    /**
     * 驱动故障一键前往：切换到包含子菜单 51 的父菜单，并选中该子菜单
     */
    fun jumpToFault() {
        // If no parent menu contains submenu 51, the method returns and the current menu is left
        // unchanged.
        val parentMenu = viewModel.mMenuList.value.firstOrNull { item ->
            item.subMenuList.any { submenu -> submenu.id == 51 }
        } ?: return
        viewModel.curMenu.intValue = parentMenu.id
        // 觸發對應的子選單資料流更新
        viewModel.subMenuList = MutableStateFlow(parentMenu.subMenuList)
        // The sub-menu is selected after the parent menu and its list are set, so 51 is looked up
        // in the list that actually contains it.
        viewModel.curSubMenu.intValue = 51
    }
}
