/*
 * Backs a slot (cargo lane) management screen. It reads SlotInfo rows from YsDbManager, groups
 * them into LayerInfo rows by eachLayerItemCount, and exposes the grid, the selections and the
 * pending edits as StateFlow and Compose state. Taps go through selectItem, which builds adjacent
 * pairs for merging or, in slot-setting mode, collects slots into the spring and belt lists.
 * autoMerge, splitMerge and splitMergeAll rewrite the in-memory layers and queue work in
 * _mSaveMerge and _splitCargoLanes. saveSetting, setToSpringLane and setToBeltLane turn those
 * queues into driver-board commands chosen by mainDriverType, write the database on success and
 * reload through fetchSlot.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.controller.ComponentControllerBase
import com.ys.controller.ExcelOperateController
import com.ys.controller.FaultManagerController
import com.ys.controller.SerialportProtocolController
import com.ys.controller.interf.onExcelCallback
import com.ys.controller.manager.YsManager
import com.ys.db.bean.ExportPathType
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.db.repository.RepositoryBase
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.YsUITools
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * WrapSlotInfo objects are shared between the layer lists and the pending lists and are mutated in
 * place. The list-holding flows are replaced with new instances by the add and remove helpers.
 * Because of this sharing, any reset has to clear the layers and the related lists together, as
 * resetSaveMerge and setEachLayerCount do.
 */
class SlotManagerViewModel2 : ViewModel() {
    /**
     * Assigned from YsManager in initialize. Every driver call goes through ?., so if this is
     * still null the doAction call is skipped and the suspended wait can only end through its
     * 10-second timeout, which then counts as a failure.
     */
    internal var driver: ComponentControllerBase? = null
    internal val TAG = "SlotManagerViewModel2"
    //自定义多语言的缓存
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    /**
     * Starts as an empty map and is filled asynchronously by initialize. Every
     * LangUtils.localizedStr call in this class receives this flow together with a key and a
     * resource id.
     */
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    //列宽
    val columnWidth = mutableStateOf(0.dp)
    //item 宽
    val itemWidth = mutableStateOf(0.dp)

    //最大容纳的每行数
    val maxItemsRowCount = 10
    //左右间距
    val spacing = (maxItemsRowCount - 1) * 5.dp
    //左右内边距
    val horizontalPadding = 30.dp

    //更新列的宽度
    fun updateColumnWidth(newColumnWidth: Dp) {
        // The column width is stored as given, including zero.
        columnWidth.value = newColumnWidth
        // A zero or negative width leaves itemWidth at its previous value. For example, a call
        // with 0.dp after 120.dp sets columnWidth to 0.dp but keeps itemWidth at 120.dp.
        itemWidth.value = if (newColumnWidth > 0.dp) newColumnWidth else itemWidth.value
    }

    //主板类型
    var mainBoardType: Int = 0

    companion object {
        /**
         * 255 is the same ceiling the partial spring, belt, split and merge paths and the split
         * number derivation compare against. Those paths use the literal 255 or 0xff rather than
         * this constant, so changing it alone changes none of them.
         */
        const val MAX_SLOT_COUNT = 255        // 最大允许的槽位数量
        const val TIMEOUT_MILLIS = 10000L     // 超时时间(毫秒)
        /**
         * Wait limit for spring-mode commands. setAllSpringLane applies it once to the single
         * command on board types 5001 and 2060, and separately to each slot's command on type 256.
         */
        private const val SPRING_POPUP_TIMEOUT: Long = 10000L
    }

    // 槽位信息缓存
    private var cachedSlotInfoList: List<SlotInfo>? = null

    //加载状态
    internal val _isShowLoading = MutableStateFlow(false)
    /**
     * Set true by initialize and addSlot, and cleared by hideLoading, by fetchEditSlot when edits
     * are kept, and at the end of addSlot.
     */
    val isShowLoading: StateFlow<Boolean> = _isShowLoading.asStateFlow()

    // 是否加载数据失败，默认true
    private val _isLoadError = MutableStateFlow(true)
    val isLoadError: StateFlow<Boolean> = _isLoadError.asStateFlow()

    // 是否已加载数据
    internal val _isDataLoaded = MutableStateFlow(false)
    /**
     * Written in this class by fetchEditSlot and by initialize when it throws. The backing flow is
     * internal, so other code in the module can also set it.
     */
    val isDataLoaded: StateFlow<Boolean> = _isDataLoaded.asStateFlow()

    fun setShowLoading(isShowLoading: Boolean) {
        YsLog.getInstance().d(TAG, "设置加载状态为: $isShowLoading")
        _isShowLoading.value = isShowLoading
    }

    /**
     * Slots per layer, read once from YsDataManager when the view model is built. Layer numbers
     * are derived from it as (slotNo - 1) / count + 1, and isCanSplit uses count * layer as the
     * last number of a layer.
     */
    var eachLayerItemCount = mutableIntStateOf(YsDataManager.getEachLayerCount())
    var eachLayerDialogList = listOf<Int>(10, 12, 20)
    // 层信息列表 - 使用StateFlow管理
    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    /**
     * Rows of the grid. The LayerInfo objects and their slot lists are changed in place by the
     * merge, split and reset methods, which then assign a list copy back.
     */
    val mLayerInfoList: StateFlow<List<LayerInfo>> = _mLayerInfoList.asStateFlow()

    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())
    /**
     * The last full SlotInfo list read from the database. Its size is the reference for "all
     * slots": selecting that many distinct slots sends the all-lanes command, doSplitSlot compares
     * the split count with it, and doMergeSlot compares the pair count with half of it.
     */
    val slotData: StateFlow<List<SlotInfo>> = _slotData.asStateFlow()

    //层数
    internal val _layerCount = MutableStateFlow(0)
    val layerCount: StateFlow<Int> = _layerCount.asStateFlow()

    // 使用StateFlow管理,横向合并：用于临时保存所有被合并的槽位数据
    private val _selectItemMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(mutableListOf()) // Pair(被合并,保留)
    /**
     * Pairs picked by the user but not yet applied by autoMerge. addToSelectWrapMerge stores the
     * earlier selection first and the slot clicked next second. autoMerge chooses which slot is
     * kept by slot number, not by position in the pair.
     */
    val selectItemMerge: StateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>> = _selectItemMerge.asStateFlow()

    // 用于在导出时保存所有被合并的槽位数据，key为合并前的得第一个槽位id,value为合并后的得数据，该数据的本地引用地址层数和通道都是未合并前的值
    private val _mSaveMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(mutableListOf())
    /**
     * Pairs already applied by autoMerge and waiting for saveSetting. In each pair the
     * lower-numbered slot holds the higher one in its merge field. A non-empty list makes isEdit
     * report unsaved work, so fetchEditSlot keeps the in-memory layers.
     */
    val mSaveMerge: StateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>> = _mSaveMerge.asStateFlow()

    // 使用StateFlow管理弹簧槽
    private val _springMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    /**
     * Slots queued for spring mode. The selection paths add the same WrapSlotInfo here and to
     * beltMerge, and the consumers remove duplicates by slotNo before sending commands.
     */
    val springMerge: StateFlow<List<WrapSlotInfo>> = _springMerge.asStateFlow()

    // 刷新加载，用来提示用户不要操作的
    private val _setCargoLanesLoading = MutableStateFlow(false)
    /**
     * True while setToSpringLane or setToBeltLane is running. It is reset in their finally blocks,
     * so an exception in the job does not leave it set.
     */
    val setCargoLanesLoading: StateFlow<Boolean> = _setCargoLanesLoading.asStateFlow()

    // 使用StateFlow管理，纵向合并：用于临时保存所有被合并的槽位数据
    private val _beltMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    /**
     * Slots queued for belt mode. It is filled and emptied alongside springMerge.
     */
    val beltMerge: StateFlow<List<WrapSlotInfo>> = _beltMerge.asStateFlow()

    // 使用StateFlow管理，拆分：用于临时保存所有被拆分的槽位数据
    private val _splitCargoLanes = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    /**
     * Slots queued for splitting. A single split stores the original WrapSlotInfo, and a
     * whole-layer split stores copies. saveSetting removes duplicates by slotNo and passes the
     * result to doSplitSlot.
     */
    val splitCargoLanes: StateFlow<List<WrapSlotInfo>> = _splitCargoLanes.asStateFlow()

    // 用于跟踪每个槽位的选中状态
    private val _selectedStates = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    /**
     * Mirrors each slot's select flag by slot number. Methods copy the map, edit the copy and
     * assign it back, so every change emits a new map.
     */
    val selectedStates: StateFlow<Map<Int, Boolean>> = _selectedStates.asStateFlow()

    // 用于跟踪每个槽位的拆分状态
    private val _isSplit = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    /**
     * Per slot number, the split flag the slot had at its last update. clearIsSplitState empties
     * it entirely.
     */
    val isSplit: StateFlow<Map<Int, Boolean>> = _isSplit.asStateFlow()

    // 用于跟踪每个槽位的合并状态
    private val _isNullMerge = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    /**
     * Per slot number, true when the slot's merge field was null at its last update, meaning it
     * holds no absorbed slot.
     */
    val isNullMerge: StateFlow<Map<Int, Boolean>> = _isNullMerge.asStateFlow()

    //是否是通道编辑
    private val _isSlotSettingMode = MutableStateFlow(false)
    /**
     * Switches selectItem from building pairs to multi-selecting slots for spring or belt
     * assignment. saveSetting turns it off after saving.
     */
    val isSlotSettingMode: StateFlow<Boolean> = _isSlotSettingMode.asStateFlow()

    fun setSlotSettingMode(isSlotSettingMode: Boolean) {
        _isSlotSettingMode.value = isSlotSettingMode
    }

    // 添加一个状态来跟踪编辑模式
    private val _saveSetting = MutableStateFlow(false)
    /**
     * True from the start of saveSetting until the reload at its end has been launched.
     */
    val saveSetting: StateFlow<Boolean> = _saveSetting.asStateFlow()

    // 添加中间状态来跟踪一键合并的状态
    private val _oneClickMergeState = MutableStateFlow(isOneClickMerge())
    /**
     * Computed during construction, when no pair exists and mWrapCurSel is still null, so it
     * starts false. updateOneClickMergeState refreshes it after selection and merge changes.
     */
    val oneClickMergeState: StateFlow<Boolean> = _oneClickMergeState.asStateFlow()

    // 添加中间状态来跟踪拆分的状态
    private val _splitState = MutableStateFlow(isCanSplit())
    /**
     * Likewise starts false because isCanSplit returns false without a selection. updateSplitState
     * recomputes it.
     */
    val splitState: StateFlow<Boolean> = _splitState.asStateFlow()

    //所有层是否全选
    private val _layerSelectedStates = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    /**
     * Per layer number, whether every slot of that layer is selected. It is written by the
     * setting-mode selection methods.
     */
    val layerSelectedStates: StateFlow<Map<Int, Boolean>> = _layerSelectedStates.asStateFlow()


    // 是否全选
    private val _isAllSelected = MutableStateFlow(false)
    val isAllSelected: StateFlow<Boolean> = _isAllSelected.asStateFlow()
    fun setAllSelected(isAllSelected: Boolean) {
        _isAllSelected.value = isAllSelected
    }

    // 添加状态来跟踪重启时的Loading状态
    private val _isRebootLoading = MutableStateFlow<Boolean>(false)
    /**
     * saveSetting sets it false when a split or merge failed. When both succeeded, the slot-check
     * callback sets it true.
     */
    val isRebootLoading: StateFlow<Boolean> = _isRebootLoading.asStateFlow()

    // 添加状态来控制Loading显示
    fun setRebootLoading(isRebootLoading: Boolean) {
        _isRebootLoading.value = isRebootLoading
    }

    //保存设置提醒窗
    private val _showTipDialog = MutableStateFlow(false)
    val showTipDialog: StateFlow<Boolean> = _showTipDialog.asStateFlow()

    fun setShowTipDialog(showTipDialog: Boolean) {
        _showTipDialog.value = showTipDialog
    }

    //故障信息弹框
    private val _showFaultDialog = MutableStateFlow(false)
    /**
     * queryDriveFault raises either this flag or the tip dialog flag, never both.
     */
    val showFaultDialog: StateFlow<Boolean> = _showFaultDialog.asStateFlow()

    fun setShowFaultDialog(showFaultDialog: Boolean) {
        _showFaultDialog.value = showFaultDialog
    }

    private var mCabinet: Int = 0

    //最大进度
    internal var currentMaxProgress = 0
    /**
     * The one slot selected outside setting mode. It is the first half of a future pair, the
     * target of splitMerge, and the input to isCanSplit and isOneClickMerge. It is cleared once a
     * pair forms and by every reset method.
     */
    var mWrapCurSel: WrapSlotInfo? = null

    /**
     * mainDriverType is read from this object at the start of each driver operation rather than
     * cached, so each save uses the board type current at that moment.
     */
    val publicViewModel: PublicViewModel = PublicViewModel.getInstance()


    //再定位进度
    internal val _progressPercentFlow = MutableStateFlow<Int>(0)
    /**
     * Percentage from 0 to 100, computed as completed count * 100 / currentMaxProgress. For
     * example, 3 of 4 slots done gives 75. It starts at 1 when there is work and at 0 for an empty
     * list.
     */
    val progressPercentFlow: StateFlow<Int> = _progressPercentFlow.asStateFlow()

    /**
     * The slot currently being driven, or "all" for a single command covering every slot. The lane
     * setters clear it to an empty string before they start.
     */
    internal val _currentSlotId = MutableStateFlow("")
    val currentSlotId: StateFlow<String> = _currentSlotId.asStateFlow()

    fun setProgressPercent(progressPercent: Int) {
        _progressPercentFlow.value = progressPercent
    }

    fun setCurrentSlotId(slotId: String) {
        _currentSlotId.value = slotId
    }

    //是否显示导入导出弹窗
    val showImportExportDialog = mutableStateOf(false)

    /**
     * 初始化
     */
    fun initialize() {
        try {
            // The loading flag is raised before anything else, so the screen shows loading while
            // the strings, fault state and slots are fetched.
            _isShowLoading.value = true
            // 异步加载本模块的多语言文案
            viewModelScope.launch {
                val strings = LangUtils.getModuleStrings("bg_slot_manager")
                _cachedStringsMap.value = strings
            }
            // Decides the fault or tip dialog before the slot data arrives.
            queryDriveFault()
            clearSlotInfoCache()
            driver = YsManager.getInstance().componentController
            // Calls fetchEditSlot rather than fetchSlot, so unsaved splits or applied merges
            // survive a second initialize instead of being overwritten from the database.
            fetchEditSlot()
        } catch (e: Exception) {
            e.printStackTrace()
            // If setup throws, the data is marked as loaded so the screen stops waiting.
            // _isShowLoading is not cleared on this path.
            _isDataLoaded.value = true
        }
    }

    /**
     * 结束加载
     */
    fun hideLoading() {
        viewModelScope.launch(Dispatchers.Main) {
            // The loading indicator stays visible for at least 500 ms after the call before it is
            // hidden.
            delay(500)
            _isShowLoading.value = false
        }
    }

    
    /**
     * 是否是编辑模式
     */
    private fun isEdit(): Boolean {
        // Only queued splits and applied merges count as edits. Pending pairs and spring or belt
        // selections do not, and fetchSlot would drop the pending pairs anyway.
        return _splitCargoLanes.value.isNotEmpty() || _mSaveMerge.value.isNotEmpty()
    }

    /**
     * 获取数据库数据给给列表
     */
    fun fetchEditSlot() {
        // With edits present, the current layers are reassigned as a copy and the loading flags
        // are settled without touching the database. Reloading here would discard the in-memory
        // merges and splits.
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
        // Pending pairs are dropped before the reload, which builds a new layer list from the
        // database rows. The conversion runs on IO with the count current at call time.
        _selectItemMerge.value = mutableListOf()
        viewModelScope.launch(Dispatchers.IO) {
            doConvertSlot(eachLayerItemCount.intValue)
        }
    }

    suspend fun doConvertSlot(eachLayerItemCount: Int) {
        println("SlotManager 检查缓存= ${cachedSlotInfoList?.size}")
        // Takes only the first value of the repository flow. If the flow or its value is null,
        // nothing is updated, including the loading flags.
        val slotInfoList = YsDbManager.getInstance().ysRepository.getSlotInfoAllWithFlow()?.first()
        if (slotInfoList != null) {
            _slotData.value = slotInfoList
            val unitLayerInfoList =
                convertSlotInfoToLayerInfo(slotInfoList, eachLayerItemCount)
            // The layers are built on the IO thread, and only the finished list is handed to the
            // job that runs on Main.
            withContext(
                Dispatchers.Main,
                SlotManagerViewModel2ShowLayersJob(this, unitLayerInfoList)
            )
        }
    }

    private fun convertSlotInfoToLayerInfo(
        slotInfoList: List<SlotInfo>,
        eachLayerItemCount: Int
    ): List<LayerInfo> {

        if (slotInfoList.isEmpty()) return emptyList()
        
        val layerInfoList = mutableListOf<LayerInfo>()
        var currentLayer = LayerInfo(1)

        slotInfoList.forEach { slotInfo ->
            val cabBoardInfo = YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo()))
            // 计算层号：(货道号-1) / 每层货道数 + 1
            val layerNo = (slotInfo.slotNo - 1) / eachLayerItemCount + 1

            // With 10 per layer, slots 1 to 10 fall in layer 1, slot 11 gives 10 / 10 + 1 = 2, and
            // slot 23 gives 3. Consecutive slots with the same layer share one LayerInfo, so input
            // sorted by slotNo yields one entry per layer. A count of 0 would throw
            // ArithmeticException.
            if (layerNo == currentLayer.layer) {
                // 同层货道，添加到当前层
                currentLayer.add(slotInfo)
            } else {
                // 新的层
                if (!currentLayer.isEmpty()) layerInfoList.add(currentLayer)
                // Layers without slots get no entry and numbers are not compacted. With 10 per
                // layer, slots 8 and 31 produce layers 1 and 4 only. The initial LayerInfo(1) is
                // discarded while still empty.
                currentLayer = LayerInfo(layerNo)
                currentLayer.add(slotInfo)
            }
        }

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
     * All queued merge, split, spring and belt edits and all selection and per-slot flag maps are
     * cleared before the count changes. Layer membership and the adjacency rules depend on the
     * count. The new value is then persisted and the list reloaded.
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
        // Each per-slot update copies the map, so collectors receive a new instance rather than an
        // in-place change.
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
        // True whenever at least one pending pair exists. Otherwise it follows the current
        // selection's split flag, and it is false with no selection.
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
        // A slot that holds an absorbed slot can always be split back.
        if (mWrapCurSel!!.merge != null) return true
        // On layer 1, a slot whose slotCombType is 0 or 2 is never splittable. Other values
        // continue to the gap check below.
        if (mWrapCurSel?.layer == 1) {
            if (mWrapCurSel?.slotInfo?.slotCombType == 0) return false
            if (mWrapCurSel?.slotInfo?.slotCombType == 2) {

                return false
            }
        }
        // The layer is found by slot number, while indexOf relies on WrapSlotInfo equality. A
        // selection missing from every layer list returns false.
        val layer = findLayer(mWrapCurSel!!, _mLayerInfoList.value.toList())
        if (layer == null) return false

        //存在货道编号
        val indexOf = layer.slot.indexOf(mWrapCurSel)
        val preSlot = if (indexOf - 1 >= 0) layer.slot[indexOf - 1] else null
        val nextSlot = if (indexOf + 1 < layer.slot.size) layer.slot[indexOf + 1] else null

        // A split needs the next number to be free. With the next slot numbered 15, slot 13
        // qualifies (14 < 15) and slot 14 does not (15 < 15 is false).
        if (nextSlot != null) {
            return mWrapCurSel!!.slotNo + 1 < nextSlot.slotNo
        }
        // For the last slot of a layer, the free number must stay inside the layer. With 10 per
        // layer in layer 2, slot 19 qualifies (19 < 20) and slot 20 does not.
        return mWrapCurSel!!.slotNo < (eachLayerItemCount.intValue * layer.layer)
    }

    /**
     * Matches by slotNo only and returns the first layer that contains it. A slot absorbed by a
     * merge has been removed from its layer list, so it is not found and null comes back.
     */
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


    /**
     * Returns true when no slot is queued for spring mode. setToSpringLane then skips the driver
     * step.
     */
    fun isSpringSelectSize(): Boolean {
        return _springMerge.value.isEmpty()
    }

    fun isBeltSelectSize(): Boolean {
        return _beltMerge.value.isEmpty()
    }

    fun selectItem(slotInfo: WrapSlotInfo, isItemClick: Boolean) {
        // The selection map is edited on a copy and assigned back, either just before the
        // setting-mode return or at the end of the method.
        val currentSelection = _selectedStates.value.toMutableMap()

        // 处理插槽设置模式下的多选
        if (_isSlotSettingMode.value) {
            // 模式下的状态
            val currentLayerStates = _layerSelectedStates.value.toMutableMap()

            // 处理 WrapSlotInfo 的选中状态
            if (slotInfo.select) {
                // In setting mode a tap only toggles the slot in both the spring list and the belt
                // list. Pairs and mWrapCurSel are left alone.
                slotInfo.select = false
                currentSelection[slotInfo.slotNo] = false
                removeSpringMergeItem(slotInfo)
                removeBeltMergeItem(slotInfo)
            } else {
                slotInfo.select = true
                currentSelection[slotInfo.slotNo] = true
                addSpringMergeItem(slotInfo)
                addBeltMergeItem(slotInfo)
            }

            // 更新UI状态
            _selectedStates.value = currentSelection

            // 更新模式下的状态
            currentLayerStates[slotInfo.layer] = isEntireLayerSelected(slotInfo.layer)
            _layerSelectedStates.value = currentLayerStates

            // "All selected" counts distinct slot numbers. With 40 database rows, 40 distinct
            // entries in either list set the flag, and a slot listed twice counts once.
            val isAllSelected = (_springMerge.value.distinctBy { it.slotNo }.size == _slotData.value.size) ||
                    (_beltMerge.value.distinctBy { it.slotNo }.size == _slotData.value.size)
            setAllSelected(isAllSelected)

            return // 提前返回
        }

        // Outside setting mode, the first check is whether the tapped slot already belongs to a
        // pending pair.
        val findResult = findSelectItem(slotInfo)

        if (findResult != null) { // 如果有选择的item且点击的item和取消点击都在已合并的集合里
            if(mWrapCurSel!= null){
                println("SlotManager 这个判断什么时候进来")
                //完事清空该选择数据
                mWrapCurSel!!.select = false
                currentSelection[mWrapCurSel!!.slotNo] = false
            }

            // Tapping either member of a pending pair dissolves it and makes the other member the
            // current selection. Tapping 6 in pair (5, 6) leaves 5 in mWrapCurSel, and 5 keeps its
            // select flag.
            mWrapCurSel = if(slotInfo.slotNo == findResult.first.slotNo){
                findResult.second
            }else{
                findResult.first
            }

            slotInfo.select = false
            currentSelection[slotInfo.slotNo] = false

            removeFromSelectMerge(findResult) //移除已选中的集合
            removeSpringMergeItem(slotInfo) // 移除弹簧数据
            removeBeltMergeItem(slotInfo) // 移除皮带数据

            // The merge and split maps are refreshed for the tapped slot only. The partner keeps
            // its entries.
            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
            updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

            YsLog.getInstance().d(TAG, "SlotManager 找到了选中的相邻元素：第一个元素：${findResult.first.slotNo} 和第二个元素： ${findResult.second.slotNo}   合并的集合_selectMerge：${_selectItemMerge.value.size}")
            YsLog.getInstance().d(TAG, "SlotManager 找到了选中的相邻元素：移除弹簧货道数据 ${slotInfo.slotNo}")
        } else {
            when (mWrapCurSel) {
                // With no current selection, the tapped slot becomes the first half of a possible
                // pair.
                null -> {
                    // 如果没有选中元素，则选中当前元素
                    mWrapCurSel = slotInfo
                    slotInfo.select = true
                    currentSelection[mWrapCurSel!!.slotNo] = true

                    //更新哪些图标需要变换
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                    updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

                    YsLog.getInstance().d(TAG, "SlotManager 初始化或者刚开始点击的时候：${mWrapCurSel!!.slotNo} isSelect：${mWrapCurSel!!.select}")
                }
                else -> {
                    // 已有选中项，检查是否是同层相邻
                    val curLayer = (mWrapCurSel!!.slotNo - 1) / eachLayerItemCount.intValue
                    // Zero-based layer indices, used only to compare the two slots. With 10 per
                    // layer, slots 10 and 11 give 0 and 1, so they never pair even though their
                    // numbers are consecutive.
                    val selectedLayer = (slotInfo.slotNo - 1) / eachLayerItemCount.intValue

                    // 需要判断，如果当前选择点击的slotNo+1 ==  mWrapCurSel.slotNo 或者 slotNo-1 ==  mWrapCurSel.slotNo才可以合并选择
                    // 且选择的数据没有合并过
                    if ((slotInfo.slotNo == mWrapCurSel!!.slotNo - 1 || slotInfo.slotNo == mWrapCurSel!!.slotNo + 1) && curLayer == selectedLayer && slotInfo.merge == null
                        && mWrapCurSel!!.merge == null) {
                        // 选中当前元素
                        slotInfo.select = true
                        // Pairing requires numbers that differ by exactly one, the same layer, and
                        // no merge on either slot. Both slots stay selected until autoMerge runs.
                        currentSelection[slotInfo.slotNo] = true

                        //添加到对应的合并展开集合里
                        addSpringMergeItem(slotInfo) // 添加弹簧数据
                        addBeltMergeItem(slotInfo) // 添加皮带数据
                        // The pair is stored with the earlier selection first. Both slots then
                        // leave the split queue, so a pending pair and a pending split never cover
                        // the same slot.
                        addToSelectWrapMerge(mWrapCurSel!!, slotInfo) //添加到已选中的集合

                        // The split queue is matched with List.remove, which uses WrapSlotInfo
                        // equality, not just the slot number.
                        removeSplitCargoLanesItem(mWrapCurSel!!) //移除拆分的数据
                        removeSplitCargoLanesItem(slotInfo) //移除拆分的数据

                        //更新哪些图标需要变换
                        updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                        updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

                        YsLog.getInstance().d(TAG, "SlotManager 点击的是相邻的两个元素： 当前层数 ${mWrapCurSel!!.layer}  当前的 ${mWrapCurSel!!.slotNo} 状态 ${mWrapCurSel!!.select} 和 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}  合并的集合_selectMerge：${_selectItemMerge.value.size}")

                        //清空选择的数据
                        mWrapCurSel = null // 清除选择状态，准备下一个操作
                    } else if (mWrapCurSel!!.slotNo == slotInfo.slotNo) {
                        // 点击的是同一个元素，取消选择
                        YsLog.getInstance().d(TAG, "SlotManager 点击的是同一个元素： 当前的 ${mWrapCurSel!!.slotNo} 和 选中的 ${slotInfo.slotNo}")
                        // Tapping the current selection again only deselects it.
                        slotInfo.select = false
                        currentSelection[slotInfo.slotNo] = false
                        mWrapCurSel = null
                        //更新哪些图标需要变换
                        updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                        updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分
                    } else {
                        // Any other slot replaces the current selection: one that is not adjacent,
                        // is in another layer, or already holds a merge.
                        mWrapCurSel!!.select = false // 取消选中之前的选择
                        currentSelection[mWrapCurSel!!.slotNo] = false
                        slotInfo.select = true
                        currentSelection[slotInfo.slotNo] = true
                        mWrapCurSel = slotInfo
                        //更新哪些图标需要变换
                        updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null) //更新是否可以合并
                        updateIsSplit(slotInfo.slotNo, slotInfo.split) //更新是否可以拆分

                        YsLog.getInstance().d(TAG, "SlotManager 点击的不是相邻的两个元素： 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}")
                    }
                }
            }
        }

        //刷新界面
        val currentList = _mLayerInfoList.value.toMutableList()
        // A new list is assigned after the WrapSlotInfo select fields were changed in place.
        _mLayerInfoList.value = currentList

        // 更新选择状态
        _selectedStates.value = currentSelection

        //更新一键合并状态
        updateOneClickMergeState()

        updateSplitState() //更新拆分状态
    }

    /**
     * 自动合并功能
     * @param isLayerMerge 是否为层合并
     * @param targetLayer 需要合并或影响的层号
     */
    fun autoMerge(isLayerMerge: Boolean, targetLayer: Int? = null) {
        // Applies pending pairs to the layers. With isLayerMerge and a targetLayer, it limits the
        // work to that layer.
        val currentLayerInfoList = _mLayerInfoList.value.toMutableList()
        // With no layers there is nothing to merge, and the pending pairs stay as they are.
        if (currentLayerInfoList.isEmpty()) return

        // 如果是层合并，则只清除不属于目标层的合并记录
        if (isLayerMerge && targetLayer != null) {
            // 找出需要从数据源中移除的层间合并对
            val mergesToRemove = _selectItemMerge.value.filter { mergePair ->
                val layerOfSlot1 = findLayer(mergePair.first, currentLayerInfoList)?.layer
                // A pending pair is pruned only when both members are found in layers, neither is
                // in the target layer, and the pair is not already in _mSaveMerge.
                val layerOfSlot2 = findLayer(mergePair.second, currentLayerInfoList)?.layer

                // 如果 mergePair 的两端都不在当前目标层，且不在历史记录中
                layerOfSlot1 != null && layerOfSlot2 != null && layerOfSlot1 != targetLayer &&
                        layerOfSlot2 != targetLayer && !_mSaveMerge.value.contains(mergePair)
            }

            // 从 _selectItemMerge 中移除，但不从 _mSaveMerge 中移除
            mergesToRemove.forEach { mergePair ->
                removeFromSelectMerge(mergePair)
                // Pruned pairs also leave the spring and belt lists, so a layer merge never
                // applies or keeps pairs picked in other layers.
                removeSpringMergeItem(mergePair.first) // 移除弹簧数据
                removeSpringMergeItem(mergePair.second)
                removeBeltMergeItem(mergePair.first)    // 移除皮带数据
                removeBeltMergeItem(mergePair.second)
            }
        }

        // 筛选出需要自动合并的层
        val layersToIterate = currentLayerInfoList.filter { layerInfo ->
            !(isLayerMerge && targetLayer != null && layerInfo.layer != targetLayer) &&
                    !(isLayerMerge && layerInfo.isEntireLayerMerged) // 防止重复合并
        }

        // The filter keeps only the target layer for a layer merge, and skips it if it is already
        // flagged isEntireLayerMerged. Without a layer merge every layer is kept. mergeLayer
        // collects every processed layer that has slots, merged or not. mergeSlot holds the slots
        // absorbed in the current layer.
        val mergeLayer = mutableSetOf<Int>()
        val mergeSlot = mutableListOf<WrapSlotInfo>()

        // 遍历指定层
        layersToIterate.forEach { layerInfo ->
            mergeSlot.clear()

            // Each pair is reached twice, once per member, and handled both times. The repeat
            // writes the same merge field and adds the same absorbed slot to mergeSlot again,
            // which removeAll tolerates.
            for ((_, slotInfo1) in layerInfo.slot.withIndex()) {
                mergeLayer.add(layerInfo.layer)

                //当前是否选中
                val findResult = findSelectItem(slotInfo1)

                if (findResult != null) { // 如果有选择的item且点击的item和取消点击都在已合并的集合里
                    // The lower number stays in the grid and absorbs the higher one. For pair (6,
                    // 5), slot 5's merge becomes slot 6, and slot 6 is removed from the layer list
                    // below.
                    if (findResult.first.slotNo < findResult.second.slotNo) {
                        mergeSlot.add(findResult.second)
                        findResult.first.merge = findResult.second
                    } else {
                        mergeSlot.add(findResult.first)
                        findResult.second.merge = findResult.first
                    }
                    findResult.first.select = false
                    findResult.second.select = false

                    updateIsNullMerge(findResult.first.slotNo, findResult.first.merge == null) //更新是否可以合并
                    updateIsNullMerge(findResult.second.slotNo, findResult.second.merge == null) //更新是否可以合并
                    updateIsSplit(findResult.first.slotNo, findResult.first.split) //更新是否可以拆分
                    updateIsSplit(findResult.second.slotNo, findResult.second.split) //更新是否可以拆分
                }
            }

            // Absorbed slots are removed after the loop, so the list is not changed while it is
            // being iterated.
            layerInfo.slot.removeAll(mergeSlot)
        }

        // 重新遍历以设置标志位
        for (layer in mergeLayer) {
            // Every processed layer loses its whole-layer split flag, and its remaining slots
            // leave the split queue. isEntireLayerMerged is set only for a layer merge.
            val foundLayerInfo = currentLayerInfoList.find { it.layer == layer }
            if (foundLayerInfo != null) {
                if (isLayerMerge) {
                    foundLayerInfo.isEntireLayerMerged = true
                }

                foundLayerInfo.isEntireLayerSplit = false

                foundLayerInfo.slot.forEach { slotInfo ->
                    removeSplitCargoLanesItem(slotInfo) // 移除拆分的数据
                }
            }
        }

        // The applied pairs move to _mSaveMerge, which saveSetting and resetSaveMerge read later.
        transferAndClearSelectItemMerge()

        // If a slot is still selected and marked split, the mark is cleared and the slot leaves
        // the split queue.
        if (mWrapCurSel != null) {
            if (mWrapCurSel!!.split) {
                mWrapCurSel!!.split = false
                YsLog.getInstance().d(TAG, "SlotManager 点击合并的时候拆分的货道：${mWrapCurSel!!.slotNo}")
                removeSplitCargoLanesItem(mWrapCurSel!!) // 移除拆分的数据
            }
        }

        _mLayerInfoList.value = currentLayerInfoList

        resetAllSelectItem()

        updateOneClickMergeState()

        updateSplitState() //更新拆分状态

        YsLog.getInstance().d(TAG, "SlotManager autoMerge splitCargoLanes：${_splitCargoLanes.value.size}")
    }

    /**
     * 重置指定层的合并状态
     * @param targetLayer 要重置的层号
     * @param currentLayerInfoList 当前的层级数据列表
     */
    fun resetLayerSaveMerge(targetLayer: Int, currentLayerInfoList: MutableList<LayerInfo>) {
        // Undoes the queued work of one layer. It covers pairs whose first member is in the layer,
        // the split, spring and belt entries for it, its whole-layer flags, and each remaining
        // slot's select, merge and split fields. Absorbed slots are not reinserted into the layer
        // list by this method.
        val targetLayerInfo = currentLayerInfoList.find { it.layer == targetLayer }
        if (targetLayerInfo == null) return

        // 移除属于目标层的合并对
        fun processMergeList(mergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>): List<Pair<WrapSlotInfo, WrapSlotInfo>> {
            // A pair is dropped when its first member's looked-up layer is the target, or when
            // that member's number appears in the target layer. The second member is not checked.
            return mergeList.filterNot { mergePair ->
                val layerInfo1 = findLayer(mergePair.first, currentLayerInfoList)
                layerInfo1?.layer == targetLayer || targetLayerInfo.slot.any { it.slotNo == mergePair.first.slotNo }
            }
        }

        // 过滤掉属于目标层的货道
        fun filterLayerCache(cache: List<WrapSlotInfo>): List<WrapSlotInfo> {
            // An entry is kept when both its own layer field and its looked-up layer differ from
            // the target. An entry not found in any layer passes the second test.
            return cache.filter { it.layer != targetLayer && findLayer(it, currentLayerInfoList)?.layer != targetLayer }
        }

        // 获取当前的选中状态
        val currentSelection = _selectedStates.value.toMutableMap()

        // 1. 重置历史记录中该层的合并记录
        _mSaveMerge.value = processMergeList(_mSaveMerge.value).toMutableList()

        // 2. 重置选中合并记录中该层的记录
        _selectItemMerge.value = processMergeList(_selectItemMerge.value).toMutableList()

        // 重新过滤掉与目标层相关的拆分、弹簧、皮带数据
        _splitCargoLanes.value = filterLayerCache(_splitCargoLanes.value).toMutableList()
        _springMerge.value = filterLayerCache(_springMerge.value).toMutableList()
        _beltMerge.value = filterLayerCache(_beltMerge.value).toMutableList()

        //修改该层的全层合并和全层拆分状态
        targetLayerInfo.isEntireLayerMerged = false
        // Resetting both flags allows the layer to be merged or split as a whole again.
        targetLayerInfo.isEntireLayerSplit = false

        // 3. 重置插槽的选中和合并状态
        targetLayerInfo.slot.forEach { slotInfo ->
            slotInfo.select = false // 取消选中
            slotInfo.merge = null   // 清空合并状态
            slotInfo.split = false
            currentSelection[slotInfo.slotNo] = false // 更新UI选中状态

            updateIsNullMerge(slotInfo.slotNo, true) //更新是否可以合并
            updateIsSplit(slotInfo.slotNo, false) //更新是否可以拆分
        }

        // 更新UI状态
        _selectedStates.value = currentSelection

    }

    // 将指定层的合并项拆回该层，返回其余的合并项
    private fun resetLayerSaveMergeProcessMergeList(layerInfoList:List<LayerInfo>,layerNumber:Int,layerInfo: LayerInfo,nestedList: List<Pair<WrapSlotInfo,WrapSlotInfo>>): MutableList<Pair<WrapSlotInfo,WrapSlotInfo>> {
        //   处理合并列表逻辑
        // 拆分列表 (第一部分) 满足条件，非满足条件 (第二部分)
        val (first, second) = (nestedList ).partition { (slot1, slot2) ->
            findLayer(slot1, layerInfoList)?.layer == layerNumber || findLayer(slot2, layerInfoList)?.layer == layerNumber
        }
        // 指定层级满足条件
        first.forEach { (slot, secondary) ->
            listOf(Pair(slot, slot.merge), Pair(secondary, secondary.merge)).forEach { (mainSlot, mergedSlot) ->
                val layer = findLayer(mainSlot, layerInfoList)
                // Pairs touching the layer have each member in that layer get its absorbed slot
                // reinserted right after it and its merge reference cleared. Pairs elsewhere are
                // returned untouched.
                if (layer?.layer == layerNumber) {
                    // 安全地处理合并逻辑
                    if (mergedSlot != null) {
                        val index = layerInfo.slot.indexOf(mainSlot)
                        // If the member is missing from layerInfo.slot, the reinsertion is skipped
                        // but the merge reference is still cleared.
                        if (index != -1) {
                            layerInfo.slot.add(index+1,mergedSlot)
                        }
                        mainSlot.merge = null  // 清除合并引用
                    }
                }
            } }
        // 返回不属于指定层级的合并项
        return  second.toMutableList()
    }

    /**
     * Keeps items whose looked-up layer is not layerNumber or that are not found at all. The
     * item's own layer field is not consulted.
     */
    private fun resetLayerSaveMergeFilterLayerCache(layerInfoList:List<LayerInfo>,layerNumber:Int, list: List<WrapSlotInfo>): MutableList<WrapSlotInfo> {

        // 过滤逻辑：仅保留 layer 不等于 layerNumber 的元素
        return list.filter { item ->
            val layer = findLayer(item, layerInfoList)
            // 当 layer 为 null 或其 layer 属性不匹配时保留
            (layer == null || layer.layer != layerNumber)
        }.toMutableList() // 转为 MutableList
    }

    /**
     * Appends instead of replacing, so successive autoMerge calls accumulate pairs in _mSaveMerge.
     * The pending list is emptied afterwards.
     */
    fun transferAndClearSelectItemMerge() {
        // 1. 取出 _selectItemMerge 中所有元素（转为具体的 MutableList）
        val itemsToTransfer = _selectItemMerge.value.toMutableList()
        // 2. 原子更新 _mSaveMerge（使用 update 确保线程安全）
        _mSaveMerge.update { currentList ->
            // 复制当前列表后追加
            currentList.toMutableList().apply {
                addAll(itemsToTransfer)
            }
        }
        // 3. 清空 _selectItemMerge（存入新的空列表）
        _selectItemMerge.value = ArrayList()
    }

    fun splitMergeAll( context: Context, data: LayerInfo) {
        // 首先,检查是否已经拆分过
        Log.d(TAG, "检查该层是否已经拆分 ${data.layer}  ---- ${data.isEntireLayerSplit}" )
        // A layer already split as a whole is left unchanged, so a second call does nothing.
        if (data.isEntireLayerSplit) {
            return
        }
        if (data.layer == 1) {
            // On layer 1 the split is refused with a toast when every slot has slotCombType 0 or
            // 2. An empty layer 1 is refused too, because all() is true for no elements.
            if (data.slot.all { it.slotInfo.slotCombType == 0 || it.slotInfo.slotCombType == 2 }) {
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_layer_does_not_support_splitting",
                        R.string.bg_layer_does_not_support_splitting
                    )
                )
                return
            }
        }
        // The single selection is cleared because the layer's contents are about to be replaced by
        // copies.
        mWrapCurSel = null
        // 创建一个新的层级信息用于存储拆分后的数据
        val newLayerInfo = LayerInfo(data.layer)
        // 获取当前层级信息列表
        val layerInfoList = _mLayerInfoList.value.toMutableList()

        // 遍历当前层级下的所有槽位信息
        YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 开始处理层 ${data.layer}，原始数据数量 ${data.slot.size}")
        // The layer is rebuilt into newLayerInfo from the old slot list, and the result replaces
        // the contents of the matching LayerInfo below.
        for (item in data.slot) {
            // A merged slot contributes its absorbed slot plus an unmerged copy of itself, and its
            // saved pair is removed. Slot 5 holding 6 yields 6 and a copy of 5.
            if (item.merge != null) {
                // 将之前指向的元素添加到新的层级信息中
                newLayerInfo.slot.add(item.merge!!)

                // 原来的层级信息 进行拆分合并
                val copy = item.copy(
                    merge = null
                )

                newLayerInfo.slot.add(copy)
                // Only the copy joins the split queue. The absorbed slot is marked split by the
                // loop further down but is not queued.
                addSplitMergeItem(copy)

                // 从_mSaveMerge中过滤当前槽位信息
                val findItem = findSelectItem(item, _mSaveMerge.value)
                YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 处理合并项 ${item.slotNo}，findSelectItem 结果: $findItem")
                if (findItem != null) {
                    removeFromSaveMerge(findItem)
                    YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 从 _mSaveMerge 移除项: $findItem")
                }
                // 进行拆分合并后,更新当前槽位信息的isMerge以及split属性
                updateIsNullMerge(item.slotNo, item.merge == null)

                updateIsNullMerge(copy.slotNo, copy.merge == null)
                updateIsSplit(item.slotNo, item.split)
                updateIsSplit(copy.slotNo, copy.split)
            } else {
                // An unmerged slot becomes a copy with split set, and that copy is queued.
                val copy = item.copy(merge = null, split = true)
                YsLog.getInstance().d(TAG, "SlotManager 整层拆分添加到拆分货道列表中：${copy.slotNo}")
                addSplitMergeItem(copy)
                newLayerInfo.slot.add(copy)
                updateIsNullMerge(item.slotNo, item.merge == null)

                updateIsNullMerge(copy.slotNo, copy.merge == null)
                updateIsSplit(item.slotNo, item.split)
                updateIsSplit(copy.slotNo, copy.split)
            }
        }
        // 对新的层级信息中的槽位信息进行排序
        newLayerInfo.slot.sortWith(SlotManagerViewModel2SplitMergeAllSlotNoOrder())
        // 更新每个槽位的split属性
        for (slotInfo in newLayerInfo.slot) {
            // Every slot in the rebuilt layer, including absorbed slots put back, ends up split
            // and unselected.
            slotInfo.split = true
            slotInfo.select = false
            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
            updateIsSplit(slotInfo.slotNo, slotInfo.split)
        }
        // 更新_mLayerInfoList
        for (layer in layerInfoList) {
            // The matching LayerInfo keeps its identity; only its slot list is replaced. It is
            // flagged split and not merged.
            if (layer.layer == data.layer) {
                YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 更新层 ${layer.layer} 的数据，旧数据数量 ${layer.slot.size}，新数据数量 ${newLayerInfo.slot.size}")
                layer.slot.clear()
                layer.slot.addAll(newLayerInfo.slot)
                // 全层拆分，不是全层合并，标识该层已经拆分
                layer.isEntireLayerSplit = true
                layer.isEntireLayerMerged = false
            }
        }
        resetAllSelectItem()
        updateOneClickMergeState()
        updateSplitState()
        _mLayerInfoList.value = layerInfoList
        YsLog.getInstance().d(TAG, "SlotManager splitMergeAll: 更新 _mLayerInfoList，新数据数量 ${layerInfoList.size}")
    }
    /**
     * 单独某个货道 进行拆分合并
     */

    fun splitMerge() {
        // Requires a current selection and does nothing without one.
        if (mWrapCurSel == null) return
        val layerInfoList = _mLayerInfoList.value.toMutableList()
        // A merged selection is taken apart: the absorbed slot goes back right after it, and its
        // saved pair is removed. The !! requires that this merge has a pair in _mSaveMerge.
        if (mWrapCurSel!!.merge != null) {
            val findLayerInfo = findLayer(mWrapCurSel!!, layerInfoList) ?: return
            // 拆分货道本身 新货道添加到后方
            // 当前货道索引 +1 插入到合并货道
            val slotIndex = findLayerInfo.slot.indexOf(mWrapCurSel)
            findLayerInfo.slot.add(slotIndex+1,mWrapCurSel!!.merge!!)
            mWrapCurSel!!.merge = null
            // 从_mSaveMerge中移除对应的合并项
            val findSelectItem = findSelectItem(mWrapCurSel!!, _mSaveMerge.value)
            removeFromSaveMerge(findSelectItem!!)
            findLayerInfo.isEntireLayerMerged = false
        }else {
            // An unmerged selection is only marked split and queued. The new slot number appears
            // when saveSetting runs the split commands.
            mWrapCurSel!!.split = true
            YsLog.getInstance().d(TAG, "SlotManager 单独拆分 添加到拆分货道列表中：${mWrapCurSel!!.slotNo}")
            addSplitMergeItem(mWrapCurSel!!)
        }
        updateIsSplit(mWrapCurSel!!.slotNo,mWrapCurSel!!.split)
        updateSplitState()
        _mLayerInfoList.value = layerInfoList
    }

    // 重置所有选择项
    fun resetAllSelectItem() {
        // Resets only the map entries and mWrapCurSel. WrapSlotInfo select fields and the spring
        // and belt lists are untouched, and keys absent from the map stay absent.
        val selectedStates = _selectedStates.value.toMutableMap()
        for (key in selectedStates.keys) {
            selectedStates[key] = false
        }
        _selectedStates.value = selectedStates
        mWrapCurSel = null
    }
    // 重置所有选中的槽位信息以及相关列表
    fun resetAllSelectItemInLayer() {
        // 重置层选中项为false
        val layerSelectedStates = _layerSelectedStates.value.toMutableMap()
        for (key in layerSelectedStates.keys) {
            layerSelectedStates[key] = false
        }
        _layerSelectedStates.value = layerSelectedStates
        // 获取当前层级信息列表
        val layerInfoList = _mLayerInfoList.value.toMutableList()
        // 重置所有选中项为false
        val selectedStates = _selectedStates.value.toMutableMap()
        // 遍历每个层级信息，重置槽位信息选中状态和清除相关合并列表项
        for (info in layerInfoList) {
            // Unlike resetAllSelectItem, this also clears each slot's own select field and removes
            // it from the spring and belt lists. It covers only slots currently present in a layer
            // list.
            for (slotInfo in info.slot) {
                slotInfo.select = false
                selectedStates[slotInfo.slotNo] = false
                // 移除弹簧合并列表中的项
                removeSpringMergeItem(slotInfo)
                // 移除皮带合并列表中的项
                removeBeltMergeItem(slotInfo)
            }
        }
        _selectedStates.value = selectedStates
        // 重置全选状态为false
        setAllSelected(false)
        // 更新层信息列表
        _mLayerInfoList.value = layerInfoList
        mWrapCurSel = null
    }

    /**
     * Matches a pair when either member has the same slot number and returns the first match. An
     * empty list or no match gives null.
     */
    private fun findSelectItem(slot: WrapSlotInfo, items: List<Pair<WrapSlotInfo, WrapSlotInfo>>): Pair<WrapSlotInfo, WrapSlotInfo>? {
        if (items.isEmpty()) return null
        // 遍历列表 (<WrapSlotInfo, WrapSlotInfo>的元素)
        return items.find { (slot1, slot2) ->
            if (slot1.slotNo == slot.slotNo || slot2.slotNo == slot.slotNo) {
                return@find true
            }else {
                return@find false
            }
        }
    }

    private fun findSelectItem(slot: WrapSlotInfo): Pair<WrapSlotInfo, WrapSlotInfo>? {
        // 遍历列表 (<WrapSlotInfo, WrapSlotInfo>的元素)
        return findSelectItem(slot, _selectItemMerge.value)
    }

    /**
     * Each add and remove helper copies the current list, changes the copy and stores it through
     * update, so a new instance is emitted. Changing the held MutableList in place would keep the
     * same reference and emit nothing.
     */
    fun addToSelectWrapMerge(first: WrapSlotInfo, second: WrapSlotInfo) {
        _selectItemMerge.update { currentList ->
            currentList.toMutableList().apply {
                add(Pair(first, second))
            }
        }
    }

    fun addSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { currentList ->
            currentList.toMutableList().apply {
                add(item)
            }
        }
    }

    fun addBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { currentList ->
            currentList.toMutableList().apply {
                add(item)
            }
        }
    }
    // 将拆分合并后的槽位信息添加到列表中
    fun addSplitMergeItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { currentList ->
            currentList.toMutableList().apply {
                add(item)
            }
        }
    }

    /**
     * remove uses Pair equality and deletes only the first equal element. A pair that is absent
     * yields an equal list, and StateFlow does not emit equal values.
     */
    fun removeFromSelectMerge(pairToRemove: Pair<WrapSlotInfo,WrapSlotInfo>) {
        _selectItemMerge.update { currentList ->
            currentList.toMutableList().apply {
                remove(pairToRemove)
            }
        }
    }
    fun removeFromSaveMerge(pairToRemove: Pair<WrapSlotInfo,WrapSlotInfo>) {
        _mSaveMerge.update { currentList ->
            currentList.toMutableList().apply {
                remove(pairToRemove)
            }
        }
    }
    

    /**
     * remove deletes a single equal occurrence. A slot added twice stays listed once after one
     * removal.
     */
    fun removeSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { currentList ->
            currentList.toMutableList().apply {
                remove(item)
            }
        }
    }

    fun removeBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { currentList ->
            currentList.toMutableList().apply {
                remove(item)
            }
        }
    }

    fun removeSplitCargoLanesItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { currentList ->
            currentList.toMutableList().apply {
                remove(item)
            }
        }
    }

    /*** 按层选中 slot */
    fun selectedEntireLayer(targetLayer: Int?) {
        // A null layer does nothing. The toggle direction comes from the state before the change:
        // a fully selected layer is cleared, and any other layer becomes fully selected.
        targetLayer?.let { layer ->
            val updatedLayers = _mLayerInfoList.value.toMutableList()
            val newSelectedStates = _selectedStates.value.toMutableMap()
            // 判断当前层是否全部选中
            val isCurrentlyAllSelected = isEntireLayerSelected(layer)

            val newLayerSelectedStates = _layerSelectedStates.value.toMutableMap()

            updatedLayers.forEach { layerInfo ->
                if (layerInfo.layer == layer) {
                    layerInfo.slot.forEach { item ->
                        item.select = !isCurrentlyAllSelected
                        newSelectedStates[item.slotNo] = !isCurrentlyAllSelected
                        // add
                        if (!isCurrentlyAllSelected){
                            // Membership is checked by slot number in the spring list only, and
                            // the belt list follows the same add or remove decision.
                            if (_springMerge.value.any { wrap -> wrap.slotNo == item.slotNo }) {} else {
                                // addSpringMerge
                                addSpringMergeItem(item)
                                // addBeltMerge
                                addBeltMergeItem(item)
                            }
                        } else{
                            if (_springMerge.value.any { wrap -> wrap.slotNo == item.slotNo }) {
                                removeSpringMergeItem(item)
                                removeBeltMergeItem(item)
                            }
                        }
                    }
                }
            }

            _selectedStates.value = newSelectedStates
            newLayerSelectedStates[layer] = !isCurrentlyAllSelected
            _layerSelectedStates.value = newLayerSelectedStates

            // 所有层判断
            val isAllSpringLanesSelected = _springMerge.value
                .distinctBy { it.slotNo }.size == _slotData.value.size
                || _beltMerge.value.distinctBy { it.slotNo }.size == _slotData.value.size
            // The same distinct-number rule as in selectItem: for example, 40 distinct slots
            // against 40 database rows mark everything as selected.
            setAllSelected(isAllSpringLanesSelected)

            _mLayerInfoList.value = updatedLayers
        }
    }

    /*** 判断整层是否已全选 */
    fun isEntireLayerSelected(targetLayer: Int): Boolean {
        // An unknown layer gives false. A layer with no slots gives true, because all() holds on
        // an empty list.
        return _mLayerInfoList.value.firstOrNull {
            it.layer == targetLayer
        }?.slot?.all { it.select } ?: false
    }

    /*** 全部货道 是否已全选 of 标定模式*/
    fun selectAllSlotSettingMode(isSelectAll: Boolean) {
        // Applies the add-if-missing and remove-if-present rule of selectedEntireLayer to every
        // layer, then clears mWrapCurSel. The isAllSelected flag is not updated here.
        val layerStates = _layerSelectedStates.value.toMutableMap()
        val updatedLayers = _mLayerInfoList.value.toMutableList()
        val selectedStates = _selectedStates.value.toMutableMap()

        updatedLayers.forEach { layerInfo ->
            // 更新 layer 状态
            layerStates[layerInfo.layer] = isSelectAll
            layerInfo.slot.forEach { item ->
                item.select = isSelectAll
                selectedStates[item.slotNo] = isSelectAll

                if (isSelectAll) {
                    if (_springMerge.value.any { it.slotNo == item.slotNo }) {
                        // Skip if already exists
                    } else {
                        addSpringMergeItem(item)
                        addBeltMergeItem(item)
                    }
                } else {
                    if (_springMerge.value.any { it.slotNo == item.slotNo }) {
                        removeSpringMergeItem(item)
                        removeBeltMergeItem(item)
                    }
                }
            }
        }

        // 批量更新
        _selectedStates.value = selectedStates
        _layerSelectedStates.value = layerStates
        _mLayerInfoList.value = updatedLayers

        mWrapCurSel = null
    }

    /*** 加入到弹簧货道 or 更新货道 */
    fun setToSpringLane(context: Context) {
        // clear
        _currentSlotId.value = ""

        // The coroutine runs on viewModelScope's main dispatcher. The driver work is moved to IO
        // through withContext with the spring jobs.
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            try {
                // With nothing queued, the driver step is skipped and only the cleanup and reload
                // run.
                if (isSpringSelectSize()) {
                } else {
                    // Duplicates are removed by slot number and the rest sorted in ascending
                    // order, so [7, 3, 7] becomes [3, 7].
                    val selectedSlots = _springMerge.value.distinctBy {
                        it.slotNo
                    }.sortedBy {
                        it.slotNo
                    }.toMutableList()

                    // 打印选中的单独货道
                    YsLog.getInstance()
                        .d(TAG, "SlotManager 选中的弹簧货道 ${selectedSlots.size}")
                    // 保存为弹簧货道
                    // 是新设置弹簧货道 | 还是 标定模式中 更新
                    if (selectedSlots.size == _slotData.value.size) { // 全部
                        // Selecting exactly as many distinct slots as the database holds takes the
                        // all-lanes job. Any other count goes through the partial job.
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetAllSpringLaneJob(this@SlotManagerViewModel2, context, selectedSlots)
                        )
                    } else { // 部分
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetPartialSpringLaneJob(this@SlotManagerViewModel2, context, selectedSlots)
                        )
                    }
                }

                // 恢复按钮 将选中的 弹簧货道清空 | 重新查询slot
                _springMerge.value = mutableListOf()
                // The spring, belt and applied-merge lists are cleared whatever the outcome, and
                // the grid then reloads from the database.
                _beltMerge.value = mutableListOf()
                _mSaveMerge.value = mutableListOf()

                fetchSlot()
                _setCargoLanesLoading.value = false
            } finally {
                _setCargoLanesLoading.value = false
            }
        }
    }

    /**
     * 设置全部弹簧货道模式
     */
    suspend fun setAllSpringLane(context: Context, springMergeList: List<WrapSlotInfo>) {
        // 设置进度信息
        currentMaxProgress = springMergeList.size
        // Progress starts at 1 rather than 0 when slots are present. An empty list leaves it at 0.
        val initialProgress = if (currentMaxProgress > 0) 1 else 0
        _progressPercentFlow.value = initialProgress

        val completedCount = AtomicInteger(0)
        val paramHex = AtomicReference<String?>("")
        var commandParamType = 0
        val commandAppId = AtomicReference<String?>("")
        val operationModeName = AtomicReference<String?>("")
        mainBoardType = publicViewModel.mainDriverType.intValue
        // The board type picks the command. Type 256 stores a string in commandAppId for the
        // per-slot task, and 5001 and 2060 set a numeric type and a fixed parameter string for one
        // command. Unlisted types keep the defaults and end as a failure below.
        when (mainBoardType) {
            256 -> {
                commandAppId.set("SLSPRING")
                operationModeName.set("5寸屏驱动")
            }

            5001 -> {
                paramHex.set("03000000")
                commandParamType = 12
                operationModeName.set("弹簧驱动")
            }

            2060 -> {
                paramHex.set("00755500")
                commandParamType = 51
                operationModeName.set("升降驱动")
            }
        }

        var finalResult = true // 用于跟踪是否有任何操作失败
        try {
            when (mainBoardType) {
                2060, 5001 -> {
                    //1.升降和弹簧驱动是全部发送
                    val success = withTimeoutOrNull(SPRING_POPUP_TIMEOUT) {
                        // The listener receives the atomic flag, the continuation and the counter.
                        // If the driver is null or never answers, withTimeoutOrNull returns null
                        // after SPRING_POPUP_TIMEOUT.
                        suspendCancellableCoroutine<Boolean> { cont ->
                            val success = AtomicReference<Boolean?>(false)
                            _currentSlotId.value = "all" //------------弹簧动作货道号设置为all

                            // The first argument is the current uptime as a string, so consecutive
                            // calls pass different values. Slot argument 0 is used for this single
                            // command.
                            driver?.doAction(
                                SystemClock.uptimeMillis().toString(),
                                0,
                                true,
                                commandParamType, paramHex.get() ?: "",
                                SlotManagerViewModel2SetAllSpringLaneListener(
                                    success,
                                    this@SlotManagerViewModel2, operationModeName, cont, completedCount
                                )
                            )
                        }
                    }

                    finalResult = if (success != null) {
                        success
                    } else {
                        // A timeout still advances progress by one step. With 40 slots, one
                        // timeout sets it to 1 * 100 / 40 = 2.
                        YsLog.instance.d(TAG, "${operationModeName.get()} ->设置所有弹簧货道模式setAllSpringLane: 执行驱动板动作超时")
                        val currentCount = completedCount.incrementAndGet()
                        _progressPercentFlow.value = if (currentMaxProgress > 0)
                            (currentCount * 100 / currentMaxProgress) else 0
                        _currentSlotId.value = "all"
                        false
                    }
                }
                256 -> {
                    //2.逐个货道发送
                    for (item in springMergeList) {
                        // Each slot gets its own window, so 40 unanswered slots take about 400
                        // seconds. A timeout marks that slot failed, and the loop continues with
                        // the next one.
                        val innerToutResult = withTimeoutOrNull(
                            SPRING_POPUP_TIMEOUT,
                            SlotManagerViewModel2SetAllSpringLaneSlotTask(
                                item, this@SlotManagerViewModel2, commandAppId, operationModeName, paramHex, completedCount
                            )
                        )

                        // 确定当前货道是否成功
                        val isCurrentSuccess = innerToutResult ?: run {
                            YsLog.instance.d(TAG, "货道" + item.slotNo + "超时")
                            false // 显式设置false
                        }

                        // 如果有任何一个失败，最终结果就是失败
                        if (!isCurrentSuccess) {
                            finalResult = false
                        }
                    }
                }
                else -> finalResult = false
            }
        } catch (e: Exception) {
            // Any exception thrown here, for example from the driver call, makes the whole
            // operation a failure.
            YsLog.instance.d(TAG, "设置所有弹簧货道模式 setAllSpringLane: 协程执行出错: ${e.message}")
            finalResult = false
        }

        // Database rows are written only when every command succeeded, each as a copy with
        // slotType 0. In setting mode the selection is reset on both outcomes.
        try {
            // 等待异步操作完成后再处理结果
            if (finalResult) {
                //更新本地货道信息
                springMergeList.forEach { itemWrap ->
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(itemWrap.slotInfo.copy(slotType = 0))
                }

                YsLog.instance.d(TAG, "设置所有弹簧货道模式成功")
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success",
                        com.ys.res.R.string.setting_success
                    )
                )

                if (_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            } else {
                YsLog.instance.e(TAG, "设置所有弹簧货道模式失败")
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_failed",
                        com.ys.res.R.string.setting_fail
                    )
                )

                if (_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            }
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "设置选中的弹簧货道模式--等待异步任务完成时出错: ${e.message}")
        }
    }

    internal suspend fun setPartialSpringLane(context: Context,springMergeList : List<WrapSlotInfo>) {
        // The list is handed to every slot task, and its distinct entries form the failure
        // message.
        val failedSlots = mutableListOf<Int>()
        val driverType = publicViewModel.mainDriverType.intValue
        println("SlotManagerViewModel init: driverType=$driverType")
        currentMaxProgress = springMergeList.size
        _progressPercentFlow.value = if (currentMaxProgress > 0) 1 else 0
        val completedCounter = AtomicInteger(0)
        // 逐个启动任务并等待其结果，槽号大于255的货道直接视为失败
        val allSuccess = springMergeList.map { selectedItem ->
                            if (selectedItem.slotInfo.slotNo <= 255) {
                            // Each async is awaited inside map before the next one starts, so
                            // slots are driven strictly one after another. A slot above 255 yields
                            // false without a command.
                            viewModelScope.async(
                                block = SlotManagerViewModel2SetPartialSpringLaneSlotTask(
                                    this,
                                    failedSlots,
                                    selectedItem,
                                    completedCounter,
                                    driverType,
                                )
                            ).await()
                        } else false
        }
        try {
            // 检查所有任务结果
            allSuccess.forEachIndexed { index, result ->
                YsLog.instance.d(TAG, "设置选中的弹簧货道模式setPartialSpringLane: 任务 $index 结果: $result")
            }
            // Nothing is written unless every result is true. One failure leaves all rows
            // unchanged.
            if (allSuccess.all { it }) {

                // 所有任务成功后，保存选中的货道
                springMergeList.forEach { selectedItem ->
                    // 复制本地slotData，并将 isBeltCargo 字段改为0
                    val slotData = selectedItem.slotInfo.copy(slotType = 0)
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotData)
                }
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap, "bg_slot_manager_setting_success", R.string.setting_success
                    )
                )
                YsLog.instance.d(TAG, "设置选中的弹簧货道模式:大小：${springMergeList.size} 具体的货道：${
                    springMergeList.joinToString { it.slotInfo.slotNo.toString() }
                }"
                )

          if (_isSlotSettingMode.value) resetAllSelectItemInLayer()
            } else {
                // The message lists the distinct numbers collected by the tasks, joined with
                // commas, after the localized prefix.
                val failedText = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_slot_manager_following_lane_settings_failed",R.string.bg_following_lane_settings_failed
                ) + " " + failedSlots.distinct().joinToString(", ")
                YsUITools.showText(
                    context,
                    failedText
                )
                YsLog.instance.e(TAG, "设置选中的弹簧货道模式: $failedText")

                if (_isSlotSettingMode.value) resetAllSelectItemInLayer()
            }
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "设置选中的弹簧货道模式--等待异步任务完成时出错: ${e.message}")
        }
    }

    fun setToBeltLane(context: Context) {
        _currentSlotId.value = ""
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            try {
                // Same flow as setToSpringLane, but with the belt queue, the belt ordering
                // comparator and the belt jobs.
                if (!isBeltSelectSize()) {
                    // 获取当前的 _beltMerge 值
                    val selected = _beltMerge.value
                    // 使用 distinctBy 去除重复项
                    val selectedList = selected.distinctBy { it.slotNo }
                        .sortedWith(SlotManagerViewModel2SetToBeltLaneSlotNoOrder())
                        .toMutableList()
                    YsLog.instance.d(TAG,"SlotManager 选中的弹簧货道 ${selectedList.size}")
                    
                    // The same threshold as for springs: a count equal to the database rows takes
                    // the all-lanes job.
                    if (selectedList.size == _slotData.value.size) {
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetAllBeltLaneJob(this@SlotManagerViewModel2, context, selectedList)
                        )
                    } else {
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModel2SetPartialBeltLaneJob(this@SlotManagerViewModel2, context, selectedList)
                        )
                    }
                }
                _beltMerge.value = arrayListOf()
                _springMerge.value = arrayListOf()
                _mSaveMerge.value = arrayListOf()
                fetchSlot()
                _setCargoLanesLoading.value = false
            } finally {
                // 用try/finally确保即使有异常，此值也会重置
                _setCargoLanesLoading.value = false
            }
        }
    }

    // 带超时处理的异步任务
    internal suspend fun setAllBeltLane(context: Context, beltMergeList: List<WrapSlotInfo>) {
        currentMaxProgress = beltMergeList.size
        _progressPercentFlow.value = if (currentMaxProgress > 0) 1 else 0
        var allTaskSuccessful = true
        val completedCount = AtomicInteger(0)
        mainBoardType = publicViewModel.mainDriverType.intValue

        var type = 0
        val paramHex = AtomicReference<String?>("")
        val preStr = AtomicReference<String?>("")
        val tag = AtomicReference<String?>("")

        // Same board mapping as setAllSpringLane, with the belt parameters. Type 256 leaves type
        // and paramHex at 0 and empty and relies on preStr in the per-slot task.
        if (mainBoardType == 256) {
            preStr.set("SLBELT")
            tag.set("5寸屏驱动")
        } else if (mainBoardType == 2060) {
            type = 51
            paramHex.set("00765500")
            tag.set("升降驱动")
        } else if (mainBoardType == 5001) {
            type = 12
            paramHex.set("01000000")
            tag.set("弹簧驱动")
        }

        try {
            // 如果是弹簧或升降才需要下发指令，5寸屏不需要
            if (mainBoardType == 2060 || mainBoardType == 5001) {
                // 设置超时时间（毫秒）
                val timeoutMillis = 1000L * 10 // 10秒
                // _currentSlotId becomes "all" inside the timeout block, before the command is
                // issued.
                val result = withTimeoutOrNull(timeoutMillis) {
                    // 等待回调执行完成
                    _currentSlotId.value = "all"
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        val isResumed = AtomicReference<Boolean?>(false)
                        driver?.doAction(SystemClock.uptimeMillis().toString(), 0, true, type, paramHex.get() ?: "", SlotManagerViewModel2SetAllBeltLaneListener(isResumed, this@SlotManagerViewModel2, tag, continuation, completedCount))
                    }
                }

                if (result == null) {
                    // 超时了
                    YsLog.getInstance().d(TAG, "SlotManager ${tag.get()} ->设置所有皮带货道模式setAllBeltLane: 执行驱动板动作超时")
                }
                // result != true treats a timeout (null) and a reported failure (false) alike.
                if(result != true) {
                    allTaskSuccessful = false
                }
            } else if (mainBoardType == 256) {
                // On type 256 boards each slot gets its own 10-second window. A timeout here is
                // logged and counted as a failure, and the loop continues.
                for (item in beltMergeList) {
                    val timeoutMillis = 1000L * 10 // 10秒
                    // 等待回调执行完成
                    val result = withTimeoutOrNull(timeoutMillis, SlotManagerViewModel2SetAllBeltLaneSlotTask(item, this, preStr, tag, paramHex, completedCount))
                    if (result == null) {
                        // 超时了
                        YsLog.getInstance().d(TAG, "货道${item.slotNo}超时")
                    }
                    if(result != true) {
                        allTaskSuccessful = false
                    }
                }
            } else {
                allTaskSuccessful = false
            }
        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "设置所有皮带货道模式setAllBeltLane: 协程执行出错: ${e.message}")
            allTaskSuccessful = false
        }

        try {
            // On success every slot is written with slotType 1. In setting mode the selection is
            // reset either way, as with springs.
            if (allTaskSuccessful) {
                // 所有任务都完成了, 新增或更新到数据库
                for (item in beltMergeList) {
                    val slotInfo = item.slotInfo.copy(
                        slotType = 1,
                    )

                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotInfo)
                }

                YsLog.getInstance().d(TAG, "设置所有皮带货道模式成功")
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_setting_success", R.string.setting_success))
                if(_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            } else {
                YsLog.getInstance().e(TAG, "设置所有皮带货道模式失败")
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_setting_failed", R.string.setting_fail))
                if(_isSlotSettingMode.value) {
                    resetAllSelectItemInLayer()
                }
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "设置所有皮带货道模式setAllBeltLane--等待异步任务完成时出错: ${e.message}")
        }
    }
    /**
     * 设置连续多个货道
     */
    internal suspend fun setPartialBeltLane(context: Context, beltMergeList: List<WrapSlotInfo>){

        currentMaxProgress = beltMergeList.size
        _progressPercentFlow.value = if (beltMergeList.size > 0) 1 else 0

        val counter = AtomicInteger(0)
        val tempFilterErrorList: MutableList<Int> = mutableListOf() // 在循环外部创建列表
        var tempNowDriver  = publicViewModel.mainDriverType.intValue
        // 逐个执行，货道号大于 0xff 的直接记为失败
        val results = beltMergeList
            .map { value ->

                if (value.slotInfo.slotNo <= 0xff ){
                    // Same sequential await pattern as setPartialSpringLane, with 0xff (255) as
                    // the ceiling.
                    viewModelScope.async(
                        block = SlotManagerViewModel2SetPartialBeltLaneSlotTask(this@SlotManagerViewModel2, tempFilterErrorList, value, counter, tempNowDriver)
                    ).await()
                }else{
                    false
                }

            }
        try {
            results.forEachIndexed { index, result ->
                YsLog.instance.d(TAG,"设置选中的皮带货道模式" + "setPartialBeltLane: 任务 $index 结果: $result")
            }

            // 任一任务失败时提示并返回
            if (results.any { it == false }) {
                var errStr = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_following_lane_settings_failed", R.string.bg_following_lane_settings_failed) + " " + tempFilterErrorList.distinct().joinToString(", ")
                YsUITools.showText(context,errStr)
                YsLog.instance.e(TAG,"设置选中的皮带货道模式" + ": "+errStr)

                // 重置此层的选中状态
                if(_isSlotSettingMode.value){
                    resetAllSelectItemInLayer()
                }
                // Any failure returns here, so no rows are written and the success toast is not
                // shown.
                return
            }
            beltMergeList.forEach {
                val tempInsertDataSlotInfo = it.slotInfo.copy(slotType = 1)
                YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotInfo = tempInsertDataSlotInfo )
            }
            YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_setting_success", R.string.setting_success))
            YsLog.instance.d(TAG,"设置选中的皮带货道模式" + ":大小："+beltMergeList.size+" 具体的货道："+beltMergeList.joinToString(transform = { it.slotInfo.slotNo.toString() }))

            // 重置此层的选中状态
            if(_isSlotSettingMode.value){
                resetAllSelectItemInLayer()
            }
        } catch (e: Exception) {
            YsLog.instance.e(TAG,"设置选中的皮带货道模式" + "--等待异步任务完成时出错: ${e.message}")
        }

    }

    /**
     * 货道导出
     */
    fun cargoLaneExport(context: Context,pathType:ExportPathType,cachedStringsMap: State<Map<String, String>>){
        // Column titles in export order: slot number, goods name, description, price, SKU, stock,
        // capacity and image. Each is looked up by key and resource id.
        val excelTile = arrayOf(
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_slotNo", R.string.bg_import_and_export_title_slotNo),//货道号
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_goodsName", R.string.bg_import_and_export_title_goodsName),//商品名称
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_description", R.string.bg_import_and_export_title_description),//商品描述
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_price", R.string.bg_import_and_export_title_price),//商品价格
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_sku", R.string.bg_import_and_export_title_sku),//商品SKU
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_stock", R.string.bg_import_and_export_title_stock),//当前库存
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_capacity", R.string.bg_import_and_export_title_capacity),//货道容量
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_and_export_title_imgUrl", R.string.bg_import_and_export_title_imgUrl),//商品图片
        )


        // Exports the current _slotData snapshot, which is refreshed only by fetchSlot, so queued
        // edits not yet saved do not appear in the file.
        ExcelOperateController.exportSlotInfo(
            context,
            pathType,
            _slotData.value,
            excelTile,
            object : onExcelCallback {
                override fun onStart() {
                    // onStart opens the import/export dialog.
                    showImportExportDialog.value = true
                }

                override fun onFail(errorCode: Int) {
                    showImportExportDialog.value = false
                    // onFail closes the dialog and maps the error code to a message. Any code
                    // other than the two listed gets the generic export-failure text.
                    val errorStr = when(errorCode){
                        ExcelOperateController.ERROR_CODE_USB_NULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_usb_isnull", R.string.bg_android_usb_isnull)

                        ExcelOperateController.ERROR_CODE_DATA_ISNULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_solt_empty", R.string.bg_replenish_solt_empty)

                        else -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_fail", R.string.bg_slot_export_fail)

                    }
                    YsUITools.showText(context, errorStr)
                }

                override fun onSuccess(obj: Any?) {
                    YsLog.instance.d(TAG,"货道导出")
                    // Success handling runs in viewModelScope, with a null result replaced by an
                    // empty string.
                    viewModelScope.launch(
                        // 成功逻辑
                        block = SlotManagerViewModel2ExportSuccessJob(this@SlotManagerViewModel2, context, cachedStringsMap, obj ?: "")
                    )


                }
            }

        )
    }

    /**
     * 货道导入
     */
    fun cargoLaneImport(context: Context,cachedStringsMap:State<Map<String, String>>){

        // Same callback pattern as export. Import errors distinguish a missing USB device, a
        // missing file and a bad data format, and anything else gets the generic import-failure
        // text.
        ExcelOperateController.slotInfoImport(context, object :
            onExcelCallback {
            override fun onStart() {
                showImportExportDialog.value = true
            }

            override fun onFail(errorCode: Int) {
                showImportExportDialog.value = false
                val errorStr = when(errorCode){
                    ExcelOperateController.ERROR_CODE_USB_NULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_usb_isnull", R.string.bg_android_usb_isnull)
                    ExcelOperateController.ERROR_CODE_FILE_ISNULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_file_notexist", R.string.bg_slot_import_file_notexist)
                    ExcelOperateController.ERROR_CODE_DATA_FORMAT -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_fail_format", R.string.bg_slot_import_fail_format)
                    else -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_fail", R.string.bg_slot_import_fail)
                }
                YsUITools.showText(context,errorStr)
            }
            override fun onSuccess(obj: Any?) {
                // 成功逻辑
                viewModelScope.launch(
                    block = SlotManagerViewModel2ImportSuccessJob(this@SlotManagerViewModel2, context, cachedStringsMap)
                )
            }

        })
    }
    suspend fun doSplitSlot(context: Context, splitCargoLanes: List<WrapSlotInfo>): Boolean {
        YsLog.getInstance().d(TAG, "SlotManager doSplitSlot: 拆分货道列表 ${splitCargoLanes.size} 数据库总的大小 ${_slotData.value.size}")
        // Splitting as many slots as the database holds takes the all-lanes path. With 40 rows, 40
        // queued slots go to splitAllCargoLanes and 39 to splitPartialCargoLanes, both on IO.
        return if (splitCargoLanes.size == _slotData.value.size) {
            withContext(Dispatchers.IO) { splitAllCargoLanes(context, splitCargoLanes) }
        } else {
            withContext(Dispatchers.IO) { splitPartialCargoLanes(context, splitCargoLanes) }
        }
    }

    /**
     * 拆分 + 合并操作
     * 流程：
     * 1. 执行拆分货道操作
     * 2. 执行合并货道操作
     * 3. 根据操作结果重新检查货道
     * 4. 更新加载状态
     */
    fun saveSetting(context: Context) {
        // 开始保存，显示加载状态
        _saveSetting.value = true
        // Runs on the main dispatcher. The split and merge steps switch to IO themselves.
        viewModelScope.launch {
            // 初始化操作结果标志
            // mergeIsSuccess: 合并操作是否成功
            // splitIsSuccess: 拆分操作是否成功
            var splitIsSuccess = true
            // Both flags start true, so a step with nothing to do counts as success.
            var mergeIsSuccess = true
            // 当前拆分货道列表
            val splitCargoLanes = mutableListOf<WrapSlotInfo>()
            // 当前用户未保存的合并货道信息
            val mergeCargoLanes = mutableListOf<Pair<WrapSlotInfo, WrapSlotInfo>>()
            // 使用HashSet跟踪已添加的槽位号，确保不重复
            val addedSlotNumbers = HashSet<Int>()
            // 遍历所有拆分货道数据
            _splitCargoLanes.value.forEach { item ->
                if (addedSlotNumbers.add(item.slotNo)) {
                    // Split entries are deduplicated by slot number, keeping the first one seen.
                    splitCargoLanes.add(item)
                }
            }

            // 使用HashSet跟踪已处理的货道对，避免重复处理相同的合并货道
            val processedPairs = HashSet<String>()
            // Merge pairs are deduplicated regardless of order: (6, 5) and (5, 6) both give the
            // key "5-6", so only the first is sent.
            _mSaveMerge.value.forEach { pair ->
                // 创建合并货道的唯一标识符（确保A-B和B-A被视为相同）
                val pairKey = listOf(pair.first.slotInfo.slotNo, pair.second.slotInfo.slotNo)
                    .sorted()
                    .let { "${it[0]}-${it[1]}" }

                // 只添加未处理过的合并货道对
                if (processedPairs.add(pairKey)) {
                    mergeCargoLanes.add(pair)
                }
            }

            // 如果有拆分操作，执行拆分逻辑
            if (splitCargoLanes.isNotEmpty()) {
                YsLog.getInstance().d(TAG, "SlotManager saveSetting: 进入拆分货道逻辑")
                // Split runs before merge, and merge still runs when the split failed.
                splitIsSuccess = doSplitSlot(context, splitCargoLanes)
            }
            // 如果有合并操作，执行合并逻辑
            if (mergeCargoLanes.isNotEmpty()) {
                YsLog.getInstance().d(TAG, "SlotManager saveSetting: 进入合并货道逻辑")
                mergeIsSuccess = doMergeSlot(context, mergeCargoLanes)
            }
            // 清空弹簧单层/皮带多层的选中状态，恢复正常状态
            _springMerge.value = mutableListOf()
            _beltMerge.value = mutableListOf()
            // 更新数据库中的货道信息
            clearSlotInfoCache()
            // The reload starts after both steps finish, so it sees the rows they wrote.
            fetchSlot()
            _saveSetting.value = false
            // 退出货道设置模式
            if (_isSlotSettingMode.value) {
                setSlotSettingMode(false)
                // 清理选中状态
                resetAllSelectItemInLayer()
            }
            // 拆分或者合并失败时不再重新检查货道
            if (!mergeIsSuccess || !splitIsSuccess) {
                // A failure skips the slot check and clears the reboot flag. On success,
                // SerialportProtocolController.slotCheck runs.
                _isRebootLoading.value = false
            } else {
                SerialportProtocolController.slotCheck { checkIsSuccess, _ ->
                    if (checkIsSuccess) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_slot_manager_setting_success",
                                com.ys.res.R.string.setting_success
                            )
                        )
                    }
                    // The reboot flag is set whether or not the check passed. The success toast
                    // appears only when it passed.
                    _isRebootLoading.value = true
                }
            }
        }
    }

    /**
     * 拆分所有货道
     *
     * @param context 上下文
     * @param splitCargoLanes 待拆分的货道列表
     * @return 是否成功拆分
     */
    private suspend fun splitAllCargoLanes(
        context: Context,
        splitCargoLanes: List<WrapSlotInfo>
    ): Boolean {
        // The board type is read here again, independent of the value doMergeSlot or earlier calls
        // stored.
        mainBoardType = publicViewModel.mainDriverType.intValue

        val dropHeight = AtomicReference<String?>("")

        val productType = AtomicInteger(0)

        val springType5inch = AtomicReference<String?>("")

        val cpuName = AtomicReference<String?>("")

        // The two numeric boards get a product type and a parameter string, while type 256 gets a
        // string command. cpuName only labels the log lines, and other types keep the defaults.
        when (mainBoardType) {
            5001 -> { // 弹簧驱动
                dropHeight.set("00000000")

                productType.set(13)

                cpuName.set("弹簧驱动")
            }

            2060 -> { // 升降驱动
                dropHeight.set("00CB5500")

                productType.set(51)

                cpuName.set("升降驱动")
            }

            256 -> { // 5寸屏主驱板
                springType5inch.set("SLCOMB")

                cpuName.set("5寸屏驱动")
            }

            else -> {}
        }

        // 是否拆分成功
        var isSuccess: Boolean

        try {
            // 等待驱动板动作完成，超时返回null
            isSuccess = withTimeoutOrNull(10000L) {
                // The command runs in a separate viewModelScope job that is given this
                // continuation. If the 10-second timeout cancels the wait, the cancel handler
                // receives that job.
                suspendCancellableCoroutine { continuation ->
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModel2SplitAllJob(
                            this@SlotManagerViewModel2,
                            productType,
                            dropHeight,
                            cpuName,
                            continuation,
                            springType5inch
                        )
                    )
                    continuation.invokeOnCancellation(SlotManagerViewModel2SplitAllCancelHandler(job))
                }
            } ?: run {
                // A timeout is logged with the board label and counted as a failure.
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager ${cpuName.get()} ->拆分所有货道splitAllCargoLanes: 执行驱动板动作超时"
                )
                false
            }
        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "拆分所有货道splitAllCargoLanes: 协程执行出错: ${e.message}")
            isSuccess = false
        }

        try {
            if (isSuccess) {
                //保存拆分后的数据到数据库
                val epSlotInfoEntities: MutableList<SlotInfo> = ArrayList<SlotInfo>()

                var slotNo: Int

                var imageMaxSlot: Int //图片序号，在1到3之间循环

                // New numbers come from the sorted split list. Two consecutive numbers are
                // consumed together and create nothing, and any other slot creates slotNo + 1. [3,
                // 4, 7] creates only 8, and [3, 5] creates 4 and 6.
                val multiSlotList = splitCargoLanes.sortedWith(SlotManagerViewModel2SplitAllSlotNoOrder<WrapSlotInfo>())

                val slotNoList = mutableListOf<Int>()
                var i = 0
                while (i < multiSlotList.size) {
                    //相邻货道成对出现时跳过这两个货道
                    if (i + 1 < multiSlotList.size && multiSlotList[i + 1].slotNo == multiSlotList[i].slotNo + 1) {
                        // 跳过当前和下一个货道
                        i += 2
                        continue
                    }
                    slotNo = multiSlotList[i].slotNo + 1
                    // A derived number above 255 is dropped, so splitting slot 255 alone creates
                    // no new slot.
                    if(slotNo <= 255){ // 超过255的货道不添加
                        slotNoList.add(slotNo)
                    }
                    i++
                }

                // Images cycle by position in the new list: indices 0, 1, 2 and 3 use goods image
                // 1, 2, 3 and then 1 again.
                slotNoList.forEachIndexed { index, it ->

                    imageMaxSlot = index % 3 + 1

                    //商品图片，循环使用3张图片
                    val goodsImg = "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_$imageMaxSlot.png"

                    //商品名称
                    val goodsName = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_vending_machine", R.string.bg_vending_machine)

                    // Each new slot gets capacity 7, stock 0, its number as slot name and SKU, and
                    // the localized vending-machine text as goods name. Rows are written one by
                    // one as they are built.
                    val slotInfo = SlotInfo(
                        slotNo = it,//编号
                        slotName = it.toString(),
                        price = "65535.5", // 出货价格
                        capacity = 7, // 配置容量
                        sku = it.toString(),//所属组合号
                        stock = 0,//当前库存数量
                        goodsName = goodsName, // 商品名称
                        imgUrl = goodsImg, // 图片路径
                        imgDetailUrl = goodsImg,
                    )

                    epSlotInfoEntities.add(slotInfo)

                    /*  保存数据到本地货道数据库表 */
                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotInfo)
                }

                YsLog.getInstance().d(TAG, "保存设置->拆分所有货道成功")

                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success",
                        R.string.setting_success
                    )
                )
            } else {
                YsLog.getInstance().e(TAG, "保存设置->拆分所有货道失败")

                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_failed",
                        R.string.setting_fail
                    )
                )
            }

            // The split queue is emptied after success and after failure, and also in the
            // exception branch below.
            _splitCargoLanes.value = arrayListOf()

            // 拆分是否成功
            return isSuccess
        } catch (e: Exception) {
            YsLog.getInstance().e(
                TAG,
                "拆分所有货道splitAllCargoLanes--等待异步任务完成时出错: ${e.message}"
            )

            _splitCargoLanes.value = arrayListOf()

            return false
        }
    }


    /**
     * 拆分部分货道
     */
    private suspend fun splitPartialCargoLanes(context: Context, splitCargoLanes: List<WrapSlotInfo>): Boolean {
        val errorSlotList = mutableListOf<Int>()
        val vendingId = publicViewModel.mainDriverType.intValue

        // 依次创建异步任务并等待结果，货道号超过255的直接记为失败
        val results = splitCargoLanes.map { wrapSlotInfo ->
            if (wrapSlotInfo.slotInfo.slotNo <= 255) {
                // Sequential per-slot commands, as in the partial lane setters. Slots above 255
                // fail without a command.
                viewModelScope.async(
                    block = SlotManagerViewModel2SplitSlotTask(this, errorSlotList, wrapSlotInfo, vendingId)
                ).await()
            } else {
                false
            }
        }

        try {
            results.forEachIndexed { index, result ->
                YsLog.getInstance().d(TAG,"拆分部分货道splitPartialCargoLanes: 任务 $index 结果: $result")
            }

            // 检查所有任务的结果
            val allSuccess = results.all { it }

            // On success the same pairing rule as splitAllCargoLanes derives the new numbers: [3,
            // 4, 7] yields only 8, and a result above 255 is dropped.
            if (allSuccess) {
                // 构建货道信息
                val slotInfoList = mutableListOf<SlotInfo>()

                // 按货道号排序以便处理相邻关系
                val sortedCargoLanes = splitCargoLanes.sortedWith(SlotManagerViewModel2SplitPartialSlotNoOrder())

                // 收集所有需要创建的新货道号
                val newSlotNumbers = mutableListOf<Int>()

                var i = 0
                while (i < sortedCargoLanes.size) {
                    val currentLane = sortedCargoLanes[i]
                    val nextLaneIndex = i + 1

                    // 检查是否有相邻货道
                    if (nextLaneIndex < sortedCargoLanes.size &&
                        sortedCargoLanes[nextLaneIndex].slotNo == currentLane.slotNo + 1) {
                        // 有相邻货道，跳过两个
                        i += 2
                    } else {
                        // 没有相邻货道，只生成一个新货道
                        val newSlotNo = currentLane.slotNo + 1
                        if (newSlotNo <= 255) {
                            newSlotNumbers.add(newSlotNo)
                        }
                        i++
                    }
                }

                // 创建新货道信息
                newSlotNumbers.forEachIndexed { index, newSlotNo ->
                    val goodsImg = "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_${index % 3 + 1}.png"
                    // Rows are built with the positional SlotInfo constructor and written through
                    // RepositoryBase right after they are added. slotInfoList[index] is the row
                    // just added.
                    slotInfoList.add(
                        SlotInfo(
                            null, newSlotNo, newSlotNo.toString(), 0, 7, 0, 0, null, "65535.5", null, null,
                            newSlotNo.toString(),
                            LangUtils.localizedStr(cachedStringsMap,"bg_slot_manager_vending_machine", R.string.bg_vending_machine),
                            "", null, 0, 0, 0, 0L, 0, 0, 199, 0, null,
                            imgUrl = goodsImg, imgDetailUrl = goodsImg
                        )
                    )

                    (YsDbManager.getInstance().ysRepository as RepositoryBase).insertOrUpdateSlotInfo(slotInfoList[index])

                }

                // 显示成功消息
                YsUITools.showText(
                    context = context,
                    LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_setting_success", R.string.setting_success)
                )

                YsLog.getInstance().d(TAG,"保存设置->拆分部分货道 " +
                        "大小" + splitCargoLanes.size +
                        " 具体的货道：${
                            splitCargoLanes.joinToString { slotData ->
                                "${slotData.slotInfo.slotNo}"
                            }
                        }")
            } else {
                // 输出失败的货道号
                val distinctErrorSlots = errorSlotList.distinct()
                val errorMessage = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_following_lane_split_failed", R.string.bg_following_lane_split_failed) + " ${distinctErrorSlots.joinToString(", ")}"
                YsUITools.showText(context, errorMessage)
                YsLog.getInstance().e(TAG,"保存设置->拆分部分货道 失败的货道：$errorMessage")
            }
            // The split queue is emptied after success or failure, before the result is returned.
            _splitCargoLanes.value = mutableListOf()
            return allSuccess
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG,"拆分部分货道--等待异步任务完成时出错: ${e.message}")
            return false

        }
    }

    /**
     * 确认合并操作，根据主板类型执行合并
     */
    suspend fun doMergeSlot(context: Context, mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>): Boolean {
        val slotData = _slotData
        YsLog.getInstance().d(TAG,"SlotManager doMergeSlot: 合并货道列表 ${mSaveMergeList.size} 数据库总的大小 ${slotData.value.size}")
        mainBoardType = publicViewModel.mainDriverType.intValue
        // Types 256 and 2060 always merge pair by pair. Type 5001 uses the single all-lanes
        // command when the pair count equals half the database rows, for example 20 pairs over 40
        // slots, and pair by pair otherwise. Other types return false without sending anything.
        return when (mainBoardType) {
            256 -> {
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    mergePartialCargoLanes(context, mSaveMergeList)
                }
            }

            5001 -> {
                // 合并数量正好是全部货道的一半时整体合并
                if (mSaveMergeList.size == slotData.value.size / 2) {
                    withContext(kotlinx.coroutines.Dispatchers.IO) {
                        mergeAllCargoLanes(context,mSaveMergeList)
                    }
                } else {
                    withContext(kotlinx.coroutines.Dispatchers.IO) {
                        mergePartialCargoLanes(context, mSaveMergeList)
                    }
                }
            }

            2060 -> {
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    mergePartialCargoLanes(context, mSaveMergeList)
                }
            }
            else -> {
                false
            }
        }
    }

    /**
     * 执行合并所有货道操作
     * @param context Android上下文
     * @param candidates 合并的货道列表（用于保存到数据库）
     * @return 是否执行成功
     */
    private suspend fun mergeAllCargoLanes(
        context: Context,
        candidates: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        mainBoardType = publicViewModel.mainDriverType.intValue
        // The parameters are fixed here rather than chosen per board. In this class only the 5001
        // branch of doMergeSlot calls this method.
        val paramHex = AtomicReference<String?>("01000000")
        val type = AtomicReference<Int?>(13)
        val spring5inchType = AtomicReference<String?>("SLCOMB")
        val isSuccess = try {
            // 驱动板动作最多等待10秒，超时返回null
            withTimeoutOrNull(10000) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModel2MergeAllJob(
                            this@SlotManagerViewModel2,
                            type,
                            paramHex,
                            continuation,
                            spring5inchType
                        )
                    )
                    continuation.invokeOnCancellation(SlotManagerViewModel2MergeAllCancelHandler(job))
                }
            } ?: run {
                YsLog.instance.d(
                    TAG,
                    "合并所有货道mergeAllCargoLanes: 执行驱动板动作超时"
                )
                false
            }
        } catch (e: Exception) {
            YsLog.instance.d(TAG, "合并所有货道mergeAllCargoLanes: 协程执行出错: ${e.message}")
            false
        }
        try {
            if (isSuccess) {
                // Only the higher-numbered slot of each pair is written, with slotCombType 255.
                // Pair (5, 6) updates slot 6 and leaves slot 5's row as it is.
                candidates.map { (big, small) ->
                    val slotInfo = if (big.slotNo > small.slotNo) big else small
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(
                        slotInfo.slotInfo.copy(slotCombType = 255)
                    )
                }
                YsLog.instance.d(TAG, "保存设置->合并所有货道成功")
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success", R.string.setting_success
                    )
                )
            } else {
                YsLog.instance.e(TAG, "保存设置->合并所有货道失败")
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_failed",
                        R.string.setting_fail
                    )
                )
            }
            // The applied-merge list is emptied after success, after failure and in the exception
            // branch.
            _mSaveMerge.value = mutableListOf()
            return isSuccess
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "合并所有货道mergeAllCargoLanes--等待异步任务完成时出错: ${e.message}")
            _mSaveMerge.value = mutableListOf()
            return false
        }
    }

    /**
     * 执行合并部分货道操作
     * @param context Android上下文
     * @param mSaveMergeList 合并的货道列表（用于保存到数据库）
     * @return 是否执行成功
     */
    private suspend fun mergePartialCargoLanes(
        context: Context,
        mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        val deferredList = mutableListOf<Deferred<Boolean>>()

        // 1. 先创建所有异步任务
        mSaveMergeList.forEachIndexed { index, (big, small) ->
            val smallerSlotNo = min(big.slotNo, small.slotNo)
            // 使用异步任务执行合并操作
            val deferred = createAsyncTask(
                smallerSlotNo
            )
            // Each command is addressed to the lower slot number of its pair. Because
            // createAsyncTask returns only after its coroutineScope completes, the pairs run one
            // after another. A pair whose lower number exceeds 255 adds no task.
            deferred?.let { deferredList.add(it) }
        }

        return try {
            // 2. 等待所有异步任务完成
            val results = deferredList.awaitAll()

            // 3. 收集失败的槽位
            val failedSlots = mutableListOf<Int>()
            // Results are matched back to the pairs by index to name the failed slots.
            results.forEachIndexed { index, success ->
                val slotNo = min(mSaveMergeList[index].first.slotNo, mSaveMergeList[index].second.slotNo)
                YsLog.instance.d(TAG, "mergePartialCargoLanes-> doMergeSlot: 任务 $index 货道编号 $slotNo 结果: $success")
                if (!success) {
                    failedSlots.add(slotNo)
                }
            }

            // 4. 判断整体成功与否（所有都成功才算成功）
            val isSuccess = results.all { it }

            // 5. 根据整体结果保存到数据库
            if (isSuccess) {
                // On success each pair updates its higher-numbered slot with slotCombType 255, as
                // in mergeAllCargoLanes. The lower numbers returned by map are not used.
                mSaveMergeList.map { (big, small) ->
                    val smallerSlotNo = min(big.slotNo, small.slotNo)

                    // 更新数据库：更新较大编号货道的信息
                    val slotInfo = if (big.slotNo > small.slotNo) big else small
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(
                        slotInfo.slotInfo.copy(slotCombType = 255)
                    )
                    smallerSlotNo
                }
                YsLog.instance.d(
                    TAG,
                    "保存设置->合并部分货道 大小${mSaveMergeList.size} 具体的货道：${mSaveMergeList.map { (big, small) -> val smallerSlotNo = min(big.slotNo, small.slotNo)
                        smallerSlotNo }.joinToString()}"
                )
                YsUITools.showText(
                    context, LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_setting_success", R.string.setting_success
                    )
                )
            } else {
                val message = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_slot_manager_following_lane_merge_failed", R.string.bg_following_lane_merge_failed
                ) + " " + failedSlots.distinct().joinToString(", ")
                YsLog.instance.e(TAG, message)
                YsUITools.showText(
                    context,
                    message
                )
            }

            // 6. 清空保存数据
            _mSaveMerge.value = mutableListOf()

            // The applied-merge list has been emptied on both outcomes before the result is
            // returned.
            isSuccess
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "合并部分货道--等待异步任务完成时出错: ${e.message}")
            false
        }
    }

    /**
     * 为指定货道创建异步任务，货道编号大于255时返回null
     */
    suspend fun createAsyncTask(slotNo: Int): Deferred<Boolean>? {
        // coroutineScope waits for its async child, so the Deferred handed back has already
        // completed.
        if (slotNo <= 255) {
            return coroutineScope {
                async(block = SlotManagerViewModel2MergeSlotTask(this@SlotManagerViewModel2, slotNo))
            }
        }
        return null
    }

    /**
     * 添加货道，编号从beginValue到endValue，已存在的编号跳过
     *
     */
    fun addSlot(beginValue: Int, endValue: Int) {
        // Adds every number from beginValue to endValue inclusive that no layer lists yet. A range
        // with beginValue greater than endValue adds nothing but still runs the insert job.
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

            // existSlotNos is a lazy Sequence, so each contains call walks the layer lists again.
            for (i in beginValue..endValue) {

                if (!existSlotNos.contains(i)) {

                    val goodsNameEn = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_vending_machine", R.string.bg_vending_machine)
                    random.nextBoolean()
                    // 随机选用一张默认商品图片
                    val goodsImage = "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_" + (random.nextInt(3) + 1) + ".png"
                    // goodsImage is one of three numbered goods images, picked at random for each
                    // new slot.
                    val fileNameSuffix = i.toString()
                    val goodsName = i.toString()

                    // New rows get stock 7, capacity 199, slot status 0, an empty description, and
                    // the slot number as goods name and SKU.
                    slotListChaged.add(
                        SlotInfo(
                            slotNo = i,
                            sku = fileNameSuffix,
                            stock = 7,
                            price = "65535.5",
                            goodsName = goodsName,
                            description = "",
                            capacity = 199,
                            slotStatus = 0,
                            imgUrl = goodsImage,
                            imgDetailUrl = goodsImage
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
                SlotManagerViewModel2InsertSlotsJob(slotListChaged, this@SlotManagerViewModel2, size, changeList)
            )

            // The grid reloads and the loading flag clears only after the insert job on IO has
            // returned.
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
        // Removal from the layers is computed on Default into a new layer list, the removed slots
        // and a count. The database deletion then runs on IO.
        viewModelScope.launch {
            // 在Default线程计算删除后的货道列表
            val (layerInfoList, deleteSlots, changeCount) = withContext(
                Dispatchers.Default,
                SlotManagerViewModel2RemoveSlotsFromLayers(this@SlotManagerViewModel2, beginValue, endValue)
            )

            // 在IO线程处理要删除的货道
            withContext(
                Dispatchers.IO,
                SlotManagerViewModel2DeleteSlotsJob(deleteSlots, this@SlotManagerViewModel2, changeCount)
            )

            clearSlotInfoCache()
            fetchSlot()
            // The computed layers are assigned directly after fetchSlot is launched, and the layer
            // count follows their size.
            _mLayerInfoList.value = layerInfoList
            _layerCount.value = layerInfoList.size
        }
    }


    /**
     * Reverses applied and pending merges in the given layers. Each member holding an absorbed
     * slot gets it reinserted right after itself. Afterwards all edit lists, layer flags, per-slot
     * maps and selections are cleared.
     */
    private fun resetSaveMerge(currentLayerInfoList: MutableList<LayerInfo>) {
        // 还原合并商品
        if (_mSaveMerge.value.isNotEmpty()) {
            YsLog.getInstance().d(TAG, "SlotManager resetSaveMerge mSaveMerge: ${_mSaveMerge.value.size}")
            // The loop iterates the list instance read when it started. removeFromSaveMerge stores
            // a new list each time, so the removals do not disturb the iteration.
            for (pair in _mSaveMerge.value) {
                val info1 = findLayer(pair.first, currentLayerInfoList)
                val info2 = findLayer(pair.second, currentLayerInfoList)

                if (info1 != null) {
                    if (pair.first.merge != null) {
                        // 把被合并的货道放回原位置之后
                        val index0 = info1.slot.indexOf(pair.first)
                        // Both members are checked because either one can be the host, whichever
                        // has the lower number.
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

        // Pending pairs get the same treatment, although they are formed only from slots whose
        // merge is null.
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

        // Whole-layer flags are cleared on every layer in the list. The per-slot maps are then
        // emptied by clearIsSplitState and clearIsNullMergeState.
        currentLayerInfoList.forEach {
            // 清空switch状态
            it.isEntireLayerMerged = false
            it.isEntireLayerSplit = false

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
        // toMutableList copies only the list. The LayerInfo objects are shared, so
        // resetSaveMerge's changes reach the live layers.
        resetSaveMerge(_mLayerInfoList.value.toMutableList())

        // 更新一键合并状态
        updateOneClickMergeState()

        // 更新分货道状态
        updateSplitState()
    }
    fun queryDriveFault() {
        // Raises exactly one dialog flag: the fault dialog when FaultManagerController holds fault
        // entries, otherwise the tip dialog.
        if(FaultManagerController.faultInfos.value.isNotEmpty()){
            //判断缓存集合中是否有故障信息
             _showFaultDialog.value = true
        }else{
            _showTipDialog.value = true
        }
    }
}
