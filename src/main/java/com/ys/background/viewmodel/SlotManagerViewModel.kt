/*
 * Backs a slot management screen: it loads SlotInfo rows from the repository, groups them into
 * LayerInfo rows by slot number, and lets the user select, merge, split and retype slots before
 * sending the changes to a drive board and the database. Click handlers such as selectItem,
 * autoMerge, splitMerge and splitMergeAll edit WrapSlotInfo and LayerInfo objects in place and
 * record pending work in StateFlow lists. saveSetting, setToSpringLane and setToBeltLane later
 * read those lists, send drive commands inside 10 second timeouts, write the results and call
 * fetchSlot to reload. mWrapCurSel is the single-selection anchor that most of these paths read
 * and reset.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.SdViewModel
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.controller.ComponentControllerBase
import com.ys.controller.ExcelOperateController
import com.ys.controller.interf.onExcelCallback
import com.ys.controller.manager.YsManager
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.atomic.AtomicReference
import kotlin.Pair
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
 * Reachable both as an ordinary ViewModel and through the companion instance. When instance is
 * used, every caller shares this object, its StateFlows and its viewModelScope, so pending merges
 * and selections persist across all screens that use it.
 */
class SlotManagerViewModel : ViewModel() {
    internal val TAG: String = "SlotManagerViewModel"

    //主柜为0 分柜为1
    private var mCabinet: Int = 0
    private var cachedSlotInfoList: List<SlotInfo>? = null
    /**
     * Assigned from YsManager in initialize; queryDriveFault calls it through a safe call, so
     * while it is null the status query is skipped instead of throwing.
     */
    internal var driver: ComponentControllerBase? = null
    /**
     * Refreshed from publicViewModel.driverType just before each whole-cabinet drive command. The
     * values 2060 and 5001 select the command parameters in setAllSpringLane, setAllBeltLane,
     * splitAllCargoLanes and doMergeSlot; any other value leaves those parameters at their initial
     * values.
     */
    var mainBoardType = 0
    /**
     * The one slot picked outside setting mode. selectItem uses it as the anchor that an adjacent
     * click pairs with, splitMerge acts on it, and isCanSplit and isOneClickMerge read it.
     * resetAllSelectItem, resetAllSelectItemInLayer, selectAllSlotSettingMode and splitMergeAll
     * set it back to null.
     */
    var mWrapCurSel: WrapSlotInfo? = null


    // 列宽状态
    var columnWidth: MutableState<Dp> = mutableStateOf(0.dp)
        private set
    var itemWidth: MutableState<Dp> = mutableStateOf(0.dp)
        private set
    val maxItemsRowCount = 10
    /**
     * One 5 dp gap between each pair of neighbouring items in a full row: with 10 items that gives
     * 9 gaps, so 45 dp.
     */
    val spacing = (5 * (maxItemsRowCount - 1)).dp
    val horizontalPadding = 30.dp

    // 加载状态
    internal val _isShowLoading = MutableStateFlow(false)
    val isShowLoading: StateFlow<Boolean> = _isShowLoading.asStateFlow()

    internal val _isDataLoaded = MutableStateFlow(false)
    val isDataLoaded: StateFlow<Boolean> = _isDataLoaded.asStateFlow()


    /**
     * Splits the measured column into ten equal item widths after removing the gaps and the
     * padding. For example, a 400 dp column gives (400 - 45 - 30) / 10 = 32.5 dp. A zero width, as
     * reported before layout, still updates columnWidth but leaves itemWidth at its previous
     * value, so items never get a negative size.
     */
    fun updateColumnWidth(newColumnWidth: Dp) {
        columnWidth.value = newColumnWidth
        // 只有当宽度大于0时才更新item宽度
        if (newColumnWidth > 0.dp) {
            val availableWidth = (newColumnWidth - spacing - horizontalPadding) / maxItemsRowCount
            itemWidth.value = availableWidth
        }
    }

    fun setShowLoading(isShowLoading: Boolean) {
        YsLog.getInstance().d(TAG,"设置加载状态为: $isShowLoading")
        _isShowLoading.value = isShowLoading
    }

    /**
     * Slots per layer, taken from YsDataManager when the object is created. fetchSlot passes it to
     * the layer grouping, and selectItem and isCanSplit use it to work out rows and layer limits,
     * so it must be positive.
     */
    var eachLayerItemCount = mutableIntStateOf(YsDataManager.eachLayerCount)
    var eachLayerDialogList = listOf(10, 12, 20)

    /**
     * The layer list the screen draws. Most edits change the LayerInfo and WrapSlotInfo objects
     * inside it and then assign a fresh copy of the list, so readers holding the old list still
     * see the same objects.
     */
    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    val mLayerInfoList = _mLayerInfoList.asStateFlow()

    /**
     * Raw rows from the last repository read. Its size is the yardstick that decides between the
     * whole-cabinet and the per-slot drive commands.
     */
    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())
    val slotData = _slotData.asStateFlow()

    internal val _layerCount = MutableStateFlow(0)
    val layerCount = _layerCount.asStateFlow()

    //储存合并选择数据
    private val _selectItemMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(ArrayList())
    val selectItemMerge = _selectItemMerge.asStateFlow()


    //储存已存货道合并数据
    private val _mSaveMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(ArrayList())
    val mSaveMerge = _mSaveMerge.asStateFlow()

    /**
     * Slots chosen in setting mode for the spring type. The add helpers do not check for
     * duplicates, so every consumer removes duplicates by slotNo first; _beltMerge is kept in step
     * with it by every add and remove in this class.
     */
    private val _springMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(ArrayList())
    val springMerge = _springMerge.asStateFlow()

    private val _setCargoLanesLoading = MutableStateFlow(false)
    val setCargoLanesLoading = _setCargoLanesLoading.asStateFlow()

    private val _beltMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(ArrayList())
    val beltMerge = _beltMerge.asStateFlow()

    /**
     * Slots marked for splitting but not yet saved. splitMerge and splitMergeAll add to it;
     * autoMerge and selectItem remove slots that take part in a new merge.
     */
    private val _splitCargoLanes = MutableStateFlow<MutableList<WrapSlotInfo>>(ArrayList())
    val splitCargoLanes = _splitCargoLanes.asStateFlow()

    //记录已选择货道
    private val _selectedStates = MutableStateFlow<MutableMap<Int, Boolean>>(LinkedHashMap())
    val selectedStates = _selectedStates.asStateFlow()

    //记录已合并货道
    private val _isSplit = MutableStateFlow<MutableMap<Int, Boolean>>(LinkedHashMap())
    val isSplit = _isSplit.asStateFlow()

    //记录已选择格子
    private val _isNullMerge = MutableStateFlow<MutableMap<Int, Boolean>>(LinkedHashMap())
    val isNullMerge = _isNullMerge.asStateFlow()

    //是否进入编辑模式(点击配置时)
    private val _isSlotSettingMode = MutableStateFlow(false)
    val isSlotSettingMode = _isSlotSettingMode.asStateFlow()

    fun setSlotSettingMode(isSlotSettingMode: Boolean) {
        _isSlotSettingMode.value = isSlotSettingMode
    }

    //一键合并
    private val _oneClickMergeState = MutableStateFlow(isOneClickMerge())
    val oneClickMergeState = _oneClickMergeState.asStateFlow()

    //可以拆分
    private val _splitState = MutableStateFlow(isCanSplit())
    val splitState = _splitState.asStateFlow()

    //记录选择的层数
    private val _layerSelectedStates = MutableStateFlow<MutableMap<Int, Boolean>>(LinkedHashMap())
    val layerSelectedStates: StateFlow<Map<Int, Boolean>> = _layerSelectedStates.asStateFlow()

    //所有层已选
    private val _isAllSelected = MutableStateFlow(false)
    val isAllSelected: StateFlow<Boolean> = _isAllSelected.asStateFlow()

    fun setAllSelected(isAllSelected: Boolean) {
        this._isAllSelected.value = isAllSelected
    }

    //重启加载
    private val _isRebootLoading = MutableStateFlow(false)
    val isRebootLoading: StateFlow<Boolean> = _isRebootLoading.asStateFlow()

    fun setRebootLoading(isRebootLoading: Boolean) {
        _isRebootLoading.value = isRebootLoading
    }

    //显示提示框
    internal val _showTipDialog = MutableStateFlow(false)
    val showTipDialog = _showTipDialog.asStateFlow()

    fun setShowTipDialog(showTipDialog: Boolean) {
        this._showTipDialog.value = showTipDialog
    }

    internal val _showFaultDialog = MutableStateFlow(false)
    val showFaultDialog = _showFaultDialog.asStateFlow()

    fun setShowFaultDialog(showFaultDialog: Boolean) {
        this._showFaultDialog.value = showFaultDialog
    }

    /**
     * Supplies driverType, which every drive command path reads.
     */
    val publicViewModel = PublicViewModel.instance
    /**
     * Its menu state is what jumpToFault switches.
     */
    private val viewModel = SdViewModel.instance

    /**
     * The order matters: loading turns on, a status query starts, the cache is cleared, the driver
     * is picked up, and the slots are loaded. Only exceptions thrown synchronously here reach the
     * catch; work inside the launched coroutines is not covered. The catch marks the data as
     * loaded and leaves the loading flag as it is.
     */
    fun initialize() {
        try {
            _isShowLoading.value = true
            queryDriveFault()
            // 清理缓存
            clearSlotInfoCache()
            driver = YsManager.getInstance().componentController
            fetchEditSlot()
        } catch (e: Exception) {
            e.printStackTrace()
            _isDataLoaded.value = true
        }
    }


    /**
     * Keeps the indicator on for another 500 ms on the main thread before clearing it, so a quick
     * finish does not just flash it.
     */
    fun hideLoading() {
        viewModelScope.launch(Dispatchers.Main) {
            delay(500)
            _isShowLoading.value = false
        }
    }


    /**
     * True while unsaved splits or applied-but-unsaved merges exist.
     */
    private fun isEdit() = _splitCargoLanes.value.isNotEmpty() || _mSaveMerge.value.isNotEmpty()

    /**
     * With unsaved edits it keeps the in-memory layers, because reloading from the repository
     * would rebuild them and drop the merge links and split flags that only exist in memory.
     */
    fun fetchEditSlot() {
        if (isEdit()) {
            // 如果有未保存的更改，只更新UI
            _mLayerInfoList.value = _mLayerInfoList.value.toMutableList()
        } else {
            // 否则重新加载货道数据
            fetchSlot()
        }
    }

    /**
     * Clears pending pairs before reloading, since the reloaded layers no longer hold the objects
     * those pairs point at. The per-layer count is read inside the IO coroutine at the moment it
     * runs.
     */
    fun fetchSlot() {
        _selectItemMerge.value = ArrayList()
        viewModelScope.launch(Dispatchers.IO) {
            val count = eachLayerItemCount.intValue
            doConvertSlot(count)
        }
    }

    /**
     * 转换 slot数据
     */
    suspend fun doConvertSlot(eachLayerItemCount: Int) {
        // cachedSlotInfoList is only printed here; the data itself always comes from the
        // repository below.
        println("SlotManager 检查缓存= "+cachedSlotInfoList?.size)
        // first() takes a single snapshot of the repository flow instead of collecting it, so
        // later database changes appear only after another fetchSlot. A null flow skips the whole
        // update.
        val listFlow = YsDbManager.getInstance().ysRepository.getSlotInfoAllWithFlow()?.first()
        listFlow?.let {
            _slotData.value = listFlow
            val convertSlotInfoToLayerInfo = convertSlotInfoToLayerInfo(listFlow, eachLayerItemCount)
            // The grouped layers are handed to the block on the main thread; the raw rows were
            // already published to _slotData on the IO thread.
            withContext(
                Dispatchers.Main,
                SlotManagerPublishLayers(this, convertSlotInfoToLayerInfo)
            )
        }

    }

    /**
     * 判断已选中的slot是否支持一键合并
     */
    fun isOneClickMerge(): Boolean {
        if (_selectItemMerge.value.isEmpty()) {
            // 没手动选中，看当前选中项的拆分状态
            mWrapCurSel?.let {
                return it.split
            }
            return false
        }
        return true
    }


    /**
     * Logs the three slot state maps and changes nothing.
     */
    operator fun invoke() {
        Log.d(
            TAG,
            "进入进出的选择storeMergeselectedStates" + _selectedStates.value,
        )
        Log.d(
            TAG,
            "进入进出的选择storeMergeisSplit" + _isSplit.value
        )
        Log.d(
            TAG,
            "进入进出的选择storeMergeisNullMerge" + _isNullMerge.value
        )
    }

    /**
     * 判断是否可拆分
     */
    fun isCanSplit(): Boolean {
        val selectItem = mWrapCurSel ?: return false
        if (selectItem.merge != null) return true

        val wrapSlotInfo = mWrapCurSel
        if (wrapSlotInfo?.layer == 1
            && (wrapSlotInfo.slotInfo?.slotCombType == 0
                    || wrapSlotInfo.slotInfo?.slotCombType == 2)
        ) return false

        // findLayer matches by slotNo, so this finds the layer even when the list holds an equal
        // copy rather than this exact object.
        val findLayer = findLayer(mWrapCurSel!!, _mLayerInfoList.value.toList())
            // 没有找到返回false
            ?: return false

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

        // With a next neighbour, a gap is required: current 11 and next 13 gives 12 < 13, true;
        // next 12 gives false. For the last slot, the layer's top number is the limit: with 10 per
        // layer in layer 2, slot 19 gives 19 < 20, true, and slot 20 gives false.
        return if (next != null) {
            mWrapCurSel!!.slotNo + 1 < next.slotNo
        } else {
            mWrapCurSel!!.slotNo < (eachLayerItemCount.intValue * findLayer.layer)
        }
    }


    /**
     * Public way to recompute the split button state; same effect as updateSplitState.
     */
    fun setSplit() {
        _splitState.update { isCanSplit() }
    }


    /**
     * 在IO线程查询驱动状态
     */
    fun queryDriveFault() {
        viewModelScope.launch(Dispatchers.IO) {
            driver?.queryStatus(
                System.currentTimeMillis().toString(),
                0,
                SlotManagerDriveFaultListener(this@SlotManagerViewModel)
            )
        }
    }

    companion object {
        /**
         * 255 matches the highest slot number that the drive paths below accept, and 10000 ms
         * matches their timeouts; those paths use the literal values.
         */
        const val MAX_SLOT_COUNT = 255
        const val TIMEOUT_MILLIS = 10000L

        val instance: SlotManagerViewModel = SingletonHolder.holder
        /**
         * The property instance already compiles to a Java getter named getInstance, so this
         * function is renamed for the JVM to avoid a signature clash.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * Holder idiom: the nested object, and so the single view model, is created when the holder is
     * first accessed, and JVM class initialisation makes that creation happen only once.
     */
    private object SingletonHolder {
        val holder = SlotManagerViewModel()
    }

    /**
     * Groups consecutive rows into layers with layer = (slotNo - 1) / spc + 1. The rows must be
     * ordered by slotNo, or the same layer number can appear twice in the result. Layers without
     * rows are left out, so numbers can jump (1, 3). spc must be positive, because zero throws
     * ArithmeticException, and an empty input returns an empty list.
     */
    private fun convertSlotInfoToLayerInfo(
        slotInfoList: List<SlotInfo>,
        spc: Int
    ): List<LayerInfo> {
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
                    // The starting layer 1 stays empty when the first row belongs to a higher
                    // layer, and this check keeps that empty layer out of the result.
                    if (!it.isEmpty())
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
            if (!it.isEmpty())
                layers.add(it)
        }

        return layers
    }

    /**
     * 清除 SlotInfo 缓存，仅清缓存不刷新 UI。
     */
    fun clearSlotInfoCache() {
        cachedSlotInfoList = null
    }

    /**
     * 设置每层的货道数量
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

    /**
     * Copies the map before writing, so the map the flow currently holds is never changed in
     * place; same pattern in updateIsSplit.
     */
    fun updateIsNullMerge(slotNo: Int, isNull: Boolean) {
        val value = _isNullMerge.value.toMutableMap()
        value[slotNo] = isNull
        _isNullMerge.value = value
    }

    fun updateIsSplit(slotNo: Int, isSplit: Boolean) {
        val value = _isSplit.value.toMutableMap()
        value[slotNo] = isSplit
        _isSplit.value = value
    }

    private fun updateOneClickMergeState() {
        _oneClickMergeState.value = isOneClickMerge()
    }

    /**
     * Linear search over every slot of every layer, matching on slotNo only; a null list or no
     * match returns null.
     */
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

    /**
     * Returns true when nothing is selected; callers negate it to mean "there is something to
     * send".
     */
    fun isSpringSelectSize(): Boolean = _springMerge.value.isEmpty()
    fun isBeltSelectSize(): Boolean = _beltMerge.value.isEmpty()

    /**
     * Reads the select flags on the objects themselves rather than _selectedStates.
     */
    fun isWrapSelected(): Boolean {
        return mLayerInfoList.value
            .flatMap { it.slot }
            .any { it.select }
    }

    /**
     * Handles one tap. In setting mode it toggles the slot in the spring and belt lists and
     * returns early. Otherwise a tap on a slot already in a pending pair cancels that pair, an
     * unmerged neighbour of the anchor in the same row forms a new pair, a second tap on the
     * anchor deselects it, any other slot becomes the new anchor, and with no anchor the tap sets
     * one. Every non-setting branch then republishes the layers, the selection map and both button
     * states.
     */
    fun selectItem(slotInfo: WrapSlotInfo, isItemClick: Boolean) {
        val newStateMap = _selectedStates.value.toMutableMap()
        //需要做判断 是在单个元素设置   还是在大分区设置
        // 目前比较相邻可以单个元素点击和按键点击判断
        if (_isSlotSettingMode.value) {
            val layerUpdateMap = _layerSelectedStates.value.toMutableMap()
            // 切换相邻元素选中状态
            if (slotInfo.select) {
                slotInfo.select = false
                newStateMap[slotInfo.slotNo] = false
                // 移除弹簧集合里的
                removeSpringMergeItem(slotInfo)
                removeBeltMergeItem(slotInfo)
            } else {
                slotInfo.select = true
                newStateMap[slotInfo.slotNo] = true // 更新 Map 状态
                // 加入弹簧集合
                addSpringMergeItem(slotInfo)
                addBeltMergeItem(slotInfo)
            }
            _selectedStates.value = newStateMap
            // 检查当前层是否按钮都选中了
            val isEntireLayerSelectedBoolean = isEntireLayerSelected(slotInfo.layer)
            layerUpdateMap[slotInfo.layer] = isEntireLayerSelectedBoolean
            _layerSelectedStates.value = layerUpdateMap
            // 检查整个页面是按钮都选中了
            //就是说去重后的集合是否等于数据的总条数
            val selectMerge = _springMerge.value.distinctBy { x -> x.slotNo }
            val isEntireLayerSelectedBoolean2 =
                if (selectMerge.size == _slotData.value.size) {
                    true
                } else {
                    // 去重后的集合
                    val uniqueFlow =
                        _beltMerge.value
                            .distinctBy { it.slotNo }
                            .size
                    uniqueFlow == _slotData.value.size
                }
            setAllSelected(isEntireLayerSelectedBoolean2)

            return
        }
        //保存唯一的一个删除元素
        var deleteSlotInfo = findSelectItem(slotInfo)
        if (deleteSlotInfo != null) {
            //处理能找到的元素 首先判断能找到的元素有么有单选的元素
            if (mWrapCurSel != null) {
                println("SlotManager 这个判断什么时候进来")
                mWrapCurSel!!.select = false
                newStateMap[mWrapCurSel!!.slotNo] = false // 更新 Map 状态
            }
            //如果找到的第一个元素和当前选中的一致就增加第二个元素否则找到第一个元素
            mWrapCurSel = if (slotInfo.slotNo == deleteSlotInfo!!.first.slotNo) {
                deleteSlotInfo.second
            } else {
                deleteSlotInfo.first
            }
            //既然能找到这里面的item 就应该要删除
            slotInfo.select = false
            newStateMap[slotInfo.slotNo] = false // 更新 Map 状态
            removeFromSelectMerge(deleteSlotInfo)
            removeSpringMergeItem(slotInfo)
            removeBeltMergeItem(slotInfo)
            //更新是否是空的标志
            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
            //更新是否是已拆分的标志
            // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
            updateIsSplit(slotInfo.slotNo, slotInfo.split)
            YsLog.instance.d(
                TAG,
                "SlotManager 找到了选中的相邻元素：第一个元素：${deleteSlotInfo.first.slotNo}" +
                    " 和第二个元素： ${deleteSlotInfo.second.slotNo} " +
                    "  合并的集合_selectMerge：${_selectItemMerge.value.size}"
            )
            // 从弹簧集合里移除
            YsLog.instance.d(
                TAG,
                "SlotManager 找到了选中的相邻元素：" +
                    "移除弹簧货道数据 ${slotInfo.slotNo}"
            )
        } else if (mWrapCurSel != null) { // 如果已经有选中元素
            // 限制相邻元素检测
            val currentRow = (mWrapCurSel!!.slotNo - 1) / eachLayerItemCount.intValue
            val clickedRow = (slotInfo.slotNo - 1) / eachLayerItemCount.intValue

            var mergedAdjacent = false
            if ((slotInfo.slotNo == mWrapCurSel!!.slotNo - 1 || slotInfo.slotNo == mWrapCurSel!!.slotNo + 1) &&
                (currentRow == clickedRow && slotInfo.merge == null) // 同一行且未合并
            ) {
                // Pairs form only when both slots are unmerged. If the anchor already has a
                // partner, the tap falls through and simply moves the selection.
                if (mWrapCurSel!!.merge == null) {
                    // 将当前点击的元素和上一个元素加入选中集合
                    slotInfo.select = true
                    newStateMap[slotInfo.slotNo] = true
                    addSpringMergeItem(slotInfo)
                    addBeltMergeItem(slotInfo)
                    // The pair keeps the anchor first, so autoMerge must compare slot numbers to
                    // find the lower one.
                    addToSelectWrapMerge(mWrapCurSel!!, slotInfo)
                    // 问题点在于 每次合并的时候 需要把拆分的跟合并的集合更新  避免后面做判断的时候处理
                    removeSplitCargoLanesItem(mWrapCurSel!!)
                    removeSplitCargoLanesItem(slotInfo)
                    //更新是否是空的标志
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
                    //更新是否是已拆分的标志
                    // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                    updateIsSplit(slotInfo.slotNo, slotInfo.split)
                    YsLog.instance.d(
                        TAG,
                        "SlotManager 点击的是相邻的两个元素： 当前层数 ${mWrapCurSel!!.layer}  当前的 ${mWrapCurSel!!.slotNo} 状态 ${mWrapCurSel!!.select} 和 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}  合并的集合_selectMerge：${_selectItemMerge.value.size}"
                    )
                    // 清空上次点击的元素
                    mWrapCurSel = null
                    mergedAdjacent = true
                }
            }

            if (!mergedAdjacent) {
                if (mWrapCurSel!!.slotNo == slotInfo.slotNo) { // 点击的是同一个元素
                    YsLog.instance.d(TAG, "SlotManager 点击的是同一个元素： 当前的 ${mWrapCurSel!!.slotNo} 和 选中的 ${slotInfo.slotNo}")
                    slotInfo.select = false
                    newStateMap[slotInfo.slotNo] = false // 删除状态
                    mWrapCurSel = null
                    //更新是否是空的标志
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)

                    //更新是否是已拆分的标志
                    // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                    updateIsSplit(slotInfo.slotNo, slotInfo.split)
                } else { // 点击的不是相邻元素
                    mWrapCurSel!!.select = false
                    newStateMap[mWrapCurSel!!.slotNo] = false // 取消上一个元素
                    slotInfo.select = true
                    newStateMap[slotInfo.slotNo] = true // 更新 Map 状态
                    mWrapCurSel = slotInfo // 更新当前选中元素
                    //更新是否是空的标志
                    updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)

                    //更新是否是已拆分的标志
                    // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                    updateIsSplit(slotInfo.slotNo, slotInfo.split)
                    YsLog.instance.d(TAG, "SlotManager 点击的不是相邻的两个元素： 选中的 ${slotInfo.slotNo} 状态 ${slotInfo.select}")
                }
            }
        } else { // 初始化或者刚开始点击的时候
            mWrapCurSel = slotInfo
            slotInfo.select = true
            newStateMap[slotInfo.slotNo] = true // 更新 Map 状态
            //更新是否是空的标志
            updateIsNullMerge(slotInfo.slotNo, slotInfo.merge == null)
            //更新是否是已拆分的标志
            // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
            updateIsSplit(slotInfo.slotNo, slotInfo.split)
            YsLog.instance.d(TAG, "SlotManager 初始化或者刚开始点击的时候：${slotInfo.slotNo} isSelect：${slotInfo.select}")
        }
        // 触发重新组合
        _mLayerInfoList.value = _mLayerInfoList.value.toMutableList()
        _selectedStates.value = newStateMap
        // 更新一键合并状态
        updateOneClickMergeState()
        // 更新按钮状态
        updateSplitState()
    }

    // 自动合并逻辑
    fun autoMerge(
        isLayerMerge: Boolean,
        targetLayer: Int? = null
    ) {
        // 获取最新的数据快照
        val currentLayers = _mLayerInfoList.value.toMutableList()

        // With no layers loaded there is nothing to merge and the pending pairs stay untouched.
        if (currentLayers.isEmpty()) return

        // 如果是单层合并模式且目标层不为null
        if (isLayerMerge && targetLayer != null) {
            // 遍历合并集合 选的是当前层就要把这些数据存起来

            val pairsToRemove =
                _selectItemMerge.value.mapNotNull { pair ->
                    val layer1 = findLayer(pair.first, currentLayers)?.layer
                    val layer2 = findLayer(pair.second, currentLayers)?.layer

                    // 两个元素都不在目标层的配对需要移除
                    if (layer1 != null && layer2 != null && layer1 != targetLayer && layer2 != targetLayer) {
                        // 检查是否已经存在于_mSaveMerge中
                        val isExist = _mSaveMerge.value.contains(pair)
                        if (isExist) {
                            null // 合并集合上次已经处理过了 这次不需要动的
                        } else {
                            pair
                        }
                    } else {
                        null
                    }
                }

            // 移除这些配对
            pairsToRemove.forEach { pair ->
                // 从选中合并集合移除
                removeFromSelectMerge(pair)
                // 从弹簧货道合集移除
                removeSpringMergeItem(pair.first)
                removeSpringMergeItem(pair.second)
                removeBeltMergeItem(pair.first)
                removeBeltMergeItem(pair.second)
            }
        }

        // 处理需要整层合并的层集合（普通合并或目标整层合并）
        val entireLayerModifications = mutableSetOf<Int>()

        // 单个合并 不影响其他层
        for (layerInfo in currentLayers) {
            // 当单层合并的时候且不是目标层  忽略本次循环
            if ((isLayerMerge && targetLayer != null && layerInfo.layer != targetLayer)
            ) {
                continue
            }
            //当本层已经全选了  不需要再去处理数据了
            if (isLayerMerge && layerInfo.isEntireLayerMerged) {
                continue
            }
            // 清空当前层的要删除元素
            var arr = mutableListOf<WrapSlotInfo>()

            // Removal waits until after this loop, so both members of a pair are visited. The
            // second visit sets the same link and adds the same slot to arr again, which removeAll
            // handles.
            for (slot in layerInfo.slot) {
                //记录改变对的层
                entireLayerModifications.add(layerInfo.layer)
                val pair = findSelectItem(slot)
                if (pair == null) continue
                // 判断相邻位置 更新
                if (pair.first.slotNo < pair.second.slotNo) {
                    arr.add(pair.second)
                    pair.first.merge = pair.second
                } else {
                    arr.add(pair.first)
                    pair.second.merge = pair.first
                }
                pair.first.select = false
                pair.second.select = false
                //更新是否是空的标志
                updateIsNullMerge(pair.first.slotNo, pair.first.merge == null)
                updateIsNullMerge(pair.second.slotNo, pair.second.merge == null)
                //更新是否是已拆分的标志
                // 有merge的状态下可以正常拆分  删除的状态下还要进行下一步删除元素  所以要判断下
                updateIsSplit(pair.first.slotNo, pair.first.split)
                updateIsSplit(pair.second.slotNo, pair.second.split)
            }
            // 移除需要删除的元素
            layerInfo.slot.removeAll(arr)
        }

        // 在单个处理逻辑之后 遍历记录整层合并的层号
        entireLayerModifications.forEach { layer ->
            val layerIndex = currentLayers.find { it.layer == layer }
            if (layerIndex != null) {
                if (isLayerMerge) {
                    layerIndex.isEntireLayerMerged = true // 记录整层合并状态
                }
                // Any processed layer loses its whole-layer split mark, and its visible slots
                // leave the pending split list, so saveSetting will not split what was just
                // merged.
                layerIndex.isEntireLayerSplit = false
                //把合并之后的数据 需要更新当前层的弹簧数据
                //并且把当前层拆分的状态都要情况 走拆分的全拆分按钮
                //问题在于后面的对当前选中的元素拆分 从拆分集合会删不掉 所以如果需要特殊处理之前的拆分的元素和合并的元素
                for (slot in layerIndex.slot) {
                    removeSplitCargoLanesItem(slot)
                }
            }
        }
        // 更新主数据集合
        transferAndClearSelectItemMerge()

        //点击合并之后需要把之前拆分的元素都初始化下  因为合并的时候传的函数是一层的通传过去的不管有没有选中的元素
        if (mWrapCurSel != null) {
            // 处理需要拆分才会调用的逻辑
            if (mWrapCurSel!!.split == true) {
                mWrapCurSel!!.split = false
                YsLog.instance.d(TAG, "SlotManager 点击合并的时候拆分的货道：${mWrapCurSel!!.slotNo}")
                removeSplitCargoLanesItem(mWrapCurSel!!)
            }
        }
        // 通知 Compose 数据已更新
        // 也可以不用当前变换直接把值传过去
        _mLayerInfoList.value = currentLayers

        // 重置相关数据
        resetAllSelectItem()
        updateOneClickMergeState()
        updateSplitState()
        YsLog.instance.d(TAG, "SlotManager autoMerge splitCargoLanes：${_splitCargoLanes.value.size}")
    }

    // 更新主数据集合
    fun transferAndClearSelectItemMerge() {
        // 获取前一个集合的快照
        val previousList = _selectItemMerge.value.toMutableList()
        // 使用 update 原子性地更新 _mSaveMerge
        _mSaveMerge.update { currentList ->
            val newList = currentList.toMutableList()
            newList.addAll(previousList)
            newList
        }
        // 清空原集合
        _selectItemMerge.value = ArrayList()
    }

    /**
     * 存到拆分货道的集合里
     * */
    private fun addSplitCargoLanesItem(item: WrapSlotInfo) {
        _splitCargoLanes.update {
            val newList = it.toMutableList()
            newList.add(item)
            newList
        }
    }


    /**
     * 整层拆分
     *
     * @param data 层信息
     */
    fun splitMergeAll(context: Context, data: LayerInfo) {
        Log.d(TAG, "检查该层是否已经拆分 ${data.layer}  ---- ${data.isEntireLayerSplit}")
        //检查该层是否已经拆分
        if (data.isEntireLayerSplit) {
            return
        }

        //拆分之前检查是否可拆分
        //如果该层为第一层且所有货位组合类型都为0或2则不支持拆分
        if (data.layer == 1) {
            //一层不可拆分则退出,并提示
            if (data.slot.all { it.slotInfo.slotCombType == 0 || it.slotInfo.slotCombType == 2 }) {
                YsUITools.showText(context, YsServiceManager.getInstance()
                    .getString(R.string.bg_layer_does_not_support_splitting))
                return
            }
        }


        // Cleared up front because the current slot may be replaced by a copy below and would
        // otherwise point at an object no longer in the layer.
        mWrapCurSel = null

        val newLayerInfo = LayerInfo(data.layer)
        val currentLayerInfoList = _mLayerInfoList.value.toMutableList()
        YsLog.getInstance().d(
            TAG,
            "SlotManager splitMergeAll: 开始处理层 ${data.layer}，原始数据数量 ${data.slot.size}"
        )
        data.slot.forEach { wrapSlotInfo ->
            if (wrapSlotInfo.merge != null) {
                //如果有合并项则执行拆分
                newLayerInfo.slot.add(wrapSlotInfo.merge!!)
                // copy gives a new object, so the original, which is still referenced by pairs in
                // _mSaveMerge, keeps its merge link; the pair is found by slotNo and removed
                // below.
                val newWrapSlotInfo = wrapSlotInfo.copy(merge = null)//新建一个拆分后的
                newLayerInfo.slot.add(newWrapSlotInfo)
                addSplitMergeItem(newWrapSlotInfo)
                val processedId = wrapSlotInfo.slotNo
                val selectedItem = findSelectItem(wrapSlotInfo, _mSaveMerge.value)
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager splitMergeAll: 处理合并项 $processedId，findSelectItem 结果: $selectedItem"
                )
                if (selectedItem != null) {
                    removeFromSaveMerge(selectedItem)
                    YsLog.getInstance().d(
                        TAG,
                        "SlotManager splitMergeAll: 从 _mSaveMerge 移除项: $selectedItem"
                    )
                }
                //设置新旧按钮状态
                updateIsNullMerge(wrapSlotInfo.slotNo, wrapSlotInfo.merge == null)
                updateIsNullMerge(newWrapSlotInfo.slotNo, newWrapSlotInfo.merge == null)
                updateIsSplit(wrapSlotInfo.slotNo, wrapSlotInfo.split)
                updateIsSplit(newWrapSlotInfo.slotNo, newWrapSlotInfo.split)
            } else {
                //整层拆分且无合并项的货位，标记为已拆分
                val newWrapSlotInfo = wrapSlotInfo.copy(merge = null, split = true)
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager 整层拆分添加到拆分货道列表中：${newWrapSlotInfo.slotNo}"
                )
                addSplitMergeItem(newWrapSlotInfo)

                //添加到layerinfo中
                newLayerInfo.slot.add(newWrapSlotInfo)
                //设置新旧按钮状态
                updateIsNullMerge(wrapSlotInfo.slotNo, wrapSlotInfo.merge == null)
                updateIsNullMerge(newWrapSlotInfo.slotNo, newWrapSlotInfo.merge == null)
                updateIsSplit(wrapSlotInfo.slotNo, wrapSlotInfo.split)
                updateIsSplit(newWrapSlotInfo.slotNo, newWrapSlotInfo.split)
            }

        }

        // Partners were appended next to their owners in arbitrary order, so sorting restores slot
        // order.
        newLayerInfo.slot.sortWith(SlotManagerSplitMergeSlotNoComparator())
        //新加入的数据先全部更新状态
        newLayerInfo.slot.forEach {
            // The same objects are referenced from _splitCargoLanes, so setting split here also
            // updates the queued entries.
            it.split = true
            it.select = false
            updateIsNullMerge(it.slotNo, it.merge == null)
            updateIsSplit(it.slotNo, it.split)
        }


        //直接替换新的数据
        currentLayerInfoList.forEachIndexed { index, layerItem ->
            if (layerItem.layer == data.layer) {
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager splitMergeAll: 更新层 ${layerItem.layer} 的数据，旧数据数量 ${layerItem.slot.size}，新数据数量 ${newLayerInfo.slot.size}"
                )
                layerItem.slot.clear()
                layerItem.slot.addAll(newLayerInfo.slot)
                layerItem.isEntireLayerSplit = true
                layerItem.isEntireLayerMerged = false
            }
        }

        //清空所有已选项
        resetAllSelectItem()
        //取消一键合并选中
        updateOneClickMergeState()

        updateSplitState()

        _mLayerInfoList.value = currentLayerInfoList
        YsLog.getInstance().d(
            TAG,
            "SlotManager splitMergeAll: 更新 _mLayerInfoList，新数据数量 ${currentLayerInfoList.size}"
        )

    }


    /**
     * Acts on the current slot only. A merged slot gets its partner reinserted right after it and
     * its saved pair removed; an unmerged slot is flagged split and queued. With no current slot
     * nothing happens.
     */
    fun splitMerge() {
        val mWrapCurSel = this.mWrapCurSel
        if (mWrapCurSel != null) {
            val currentLayerInfoList = _mLayerInfoList.value.toMutableList()
            if (mWrapCurSel.merge != null) {

                var selectLayerInfo = findLayer(mWrapCurSel, currentLayerInfoList)
                if (selectLayerInfo == null) {
                    return
                }
                val index = selectLayerInfo.slot.indexOf(mWrapCurSel)
                // Inserting at index + 1 puts the partner where it was before merging, for example
                // 6 right after 5.
                selectLayerInfo.slot.add(index + 1, mWrapCurSel.merge!!)
                mWrapCurSel.merge = null

                // The !! requires every merged slot to have its pair in _mSaveMerge; if none is
                // found a NullPointerException is thrown after the layer was already changed.
                val findSelectItem = findSelectItem(mWrapCurSel, _mSaveMerge.value)!!
                removeFromSaveMerge(findSelectItem)
                selectLayerInfo.isEntireLayerMerged = false
            } else {
                mWrapCurSel.split = true
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager 单独拆分 添加到拆分货道列表中：${mWrapCurSel.slotNo}"
                )
                addSplitMergeItem(mWrapCurSel)
            }
            updateIsSplit(mWrapCurSel.slotNo, mWrapCurSel.split)
            //更新状态
            updateSplitState()

            _mLayerInfoList.value = currentLayerInfoList
        }

    }

    /**
     * 重置所有项选取状态
     */
    fun resetAllSelectItem() {
        _selectedStates.value = _selectedStates.value.toMutableMap().apply {
            keys.forEach { key -> this[key] = false }
        }
        mWrapCurSel = null
    }

    /**
     * 重置已选项
     * 仅用于坐贯合一时
     */
    fun resetAllSelectItemInLayer() {
        _layerSelectedStates.value = _layerSelectedStates.value.toMutableMap().apply {
            keys.forEach { key -> this[key] = false }
        }

        val newlayerInfoList = _mLayerInfoList.value.toMutableList()
        val selectedStates = _selectedStates.value.toMutableMap()

        newlayerInfoList.forEach { layer ->
            layer.slot.forEach { slot ->
                slot.select = false
                selectedStates[slot.slotNo] = false
                removeSpringMergeItem(slot)
                removeBeltMergeItem(slot)
            }
        }

        _selectedStates.value = selectedStates
        setAllSelected(false)
        _mLayerInfoList.value = newlayerInfoList

        mWrapCurSel = null
    }


    /**
     * Searches only the pending pairs in _selectItemMerge.
     */
    private fun findSelectItem(
        wrapSlotInfo: WrapSlotInfo
    ): Pair<WrapSlotInfo, WrapSlotInfo>? {
        return findSelectItem(wrapSlotInfo, _selectItemMerge.value)
    }

    /**
     * Returns the first pair whose first or second member has the same slotNo, or null for an
     * empty list.
     */
    private fun findSelectItem(
        wrapSlotInfo: WrapSlotInfo,
        selectMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Pair<WrapSlotInfo, WrapSlotInfo>? {
        return if (selectMergeList.isEmpty()) {
            null
        } else {
            selectMergeList.find {
                it.first.slotNo == wrapSlotInfo.slotNo ||
                        it.second.slotNo == wrapSlotInfo.slotNo
            }
        }

    }

    /**
     * Each add helper copies the list and appends; duplicates are not checked.
     */
    fun addToSelectWrapMerge(
        first: WrapSlotInfo,
        second: WrapSlotInfo
    ) {
        _selectItemMerge.update { current ->
            current.toMutableList().apply { add(first to second) }
        }
    }

    fun addSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { current ->
            current.toMutableList().apply { add(item) }
        }
    }

    fun addBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { current ->
            current.toMutableList().apply { add(item) }
        }
    }

    //添加拆分货道
    fun addSplitMergeItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { current ->
            current.toMutableList().apply { add(item) }
        }
    }


    /**
     * Each remove helper removes only the first equal element, so a duplicate entry stays in the
     * list.
     */
    fun removeFromSelectMerge(pairToRemove: Pair<WrapSlotInfo, WrapSlotInfo>) {
        _selectItemMerge.update { current ->
            current.toMutableList().apply { remove(pairToRemove) }
        }
    }

    fun removeFromSaveMerge(pairToRemove: Pair<WrapSlotInfo, WrapSlotInfo>) {
        _mSaveMerge.update { current ->
            current.toMutableList().apply { remove(pairToRemove) }
        }
    }

    fun removeSpringMergeItem(item: WrapSlotInfo) {
        _springMerge.update { current ->
            current.toMutableList().apply { remove(item) }
        }
    }

    fun removeBeltMergeItem(item: WrapSlotInfo) {
        _beltMerge.update { current ->
            current.toMutableList().apply { remove(item) }
        }
    }

    fun removeSplitCargoLanesItem(item: WrapSlotInfo) {
        _splitCargoLanes.update { current ->
            current.toMutableList().apply { remove(item) }
        }
    }


    /**
     * 依据层选择状态来切换本层选择
     */
    fun selectedEntireLayer(targetLayer : Int? = null) {
        targetLayer?.let { targetLayer ->
            val newlayerInfoList = _mLayerInfoList.value.toMutableList()
            val selectedStates = _selectedStates.value.toMutableMap()

            val isEntireLayerSelected = isEntireLayerSelected(targetLayer)
            //切换本层选中状态
            val filter = newlayerInfoList.filter { it.layer == targetLayer }
            val layerSelectedStates = _layerSelectedStates.value.toMutableMap()
            filter.forEach { layerInfo ->
                layerInfo.slot.forEach { slot ->
                    //本层已全部选中
                    if (isEntireLayerSelected) {
                        //如果已选中则取消
                        slot.select = !isEntireLayerSelected
                        selectedStates[slot.slotNo] = !isEntireLayerSelected
                        //已在铺货列表中则从列表中移除
                        if (_springMerge.value.any { it -> it.slotNo == slot.slotNo }) {
                            removeSpringMergeItem(slot)
                            removeBeltMergeItem(slot)
                        }

                    } else {
                        //点击后选中本层
                        slot.select = !isEntireLayerSelected
                        selectedStates[slot.slotNo] = !isEntireLayerSelected
                        //不在铺货列表中则添加
                        if (!_springMerge.value.any { it -> it.slotNo == slot.slotNo }) {
                            //添加到列表中
                            addSpringMergeItem(slot)
                            addBeltMergeItem(slot)
                        }

                    }

                }
            }
            _selectedStates.value = selectedStates

            layerSelectedStates[targetLayer] = !isEntireLayerSelected
            _layerSelectedStates.value = layerSelectedStates

            val distinctBy: List<WrapSlotInfo> = _springMerge.value.distinctBy { it.slotNo }
            val distinctByBelt: List<WrapSlotInfo> = _beltMerge.value.distinctBy { it.slotNo }

            // Same page-wide test as in selectItem, comparing distinct counts with the loaded row
            // count.
            setAllSelected(distinctBy.size == _slotData.value.size || distinctByBelt.size == _slotData.value.size)
            _mLayerInfoList.value = newlayerInfoList
        }
    }

    /**
     * A missing layer gives false; a layer with no slots gives true, since all on an empty list is
     * true.
     */
    fun isEntireLayerSelected(targetLayer: Int): Boolean {
        return _mLayerInfoList.value.find { it.layer == targetLayer }?.slot?.all { it.select }
            ?: false
    }

    /**
     * Selects or deselects every visible slot and layer in setting mode, adding missing slots to
     * the spring and belt lists or removing present ones. The anchor is cleared because the
     * single-selection mode no longer applies.
     */
    fun selectAllSlotSettingMode(isSelectAll:Boolean) {
        val newLayerSelectedStates = _layerSelectedStates.value.toMutableMap()

        val mWrapList = _mLayerInfoList.value.toMutableList()
        val newSelectedStates = _selectedStates.value.toMutableMap()
        mWrapList.forEach {
            newLayerSelectedStates[it.layer] = isSelectAll
            // 遍历layerInfoList 将其中的临时片段存储的 弹簧货道和皮带货道同步
            it.slot.forEach { wrap ->
                wrap.select = isSelectAll
                newSelectedStates[wrap.slotNo] = isSelectAll
                if (isSelectAll) {
                    if (_springMerge.value.none { s -> s.slotNo == wrap.slotNo }){
                        // 记录当前被点阁的货道
                        addSpringMergeItem(wrap)
                        addBeltMergeItem(wrap)
                    }
                } else {
                    // 如果当前不为空
                    if (_springMerge.value.isNotEmpty()) {
                        if (_springMerge.value.any { s -> s.slotNo == wrap.slotNo }) {
                            removeSpringMergeItem(wrap)
                            removeBeltMergeItem(wrap)
                        }
                    }
                }
            }
        }
        _selectedStates.value = newSelectedStates
        _layerSelectedStates.value = newLayerSelectedStates
        // 同步当前数据
        _mLayerInfoList.value = mWrapList
        // 清空当前选中的货道
        mWrapCurSel = null
    }

    /**
     * Removes duplicate spring selections (the first occurrence of each slotNo is kept), sorts
     * them and sends them either as one whole-cabinet command, when their count equals the loaded
     * row count, or slot by slot. The lists are then emptied and the slots reloaded. The loading
     * flag is cleared in finally, so it also turns off when the send throws.
     */
    fun setToSpringLane(context: Context) {
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            try {
                if (!isSpringSelectSize()) {
                    // 设置弹簧货道
                    val putList = _springMerge.value

                    // 去重操作
                    val uniqueItems = hashSetOf<Int>()
                    val extractTwos = mutableListOf<WrapSlotInfo>()

                    // 遍历数组，提取不重复的元素
                    for (item in putList) {
                        if (uniqueItems.add(item.slotNo)) {
                            extractTwos.add(item)
                        }
                    }
                    YsLog.getInstance()
                        .d(TAG, "SlotManager 选中的弹簧货道 ${extractTwos.size}")
                    val springList = extractTwos.sortedBy { it.slotNo }.toMutableList()
                    if (springList.size == _slotData.value.size) {
                        withContext(
                            Dispatchers.IO,
                            SlotManagerRunSetAllSpringLane(this@SlotManagerViewModel, context, springList)
                        )
                    }else {

                        withContext(
                            Dispatchers.IO,
                            SlotManagerRunSetPartialSpringLane(this@SlotManagerViewModel, context, springList)
                        )
                    }
                }

                // 立即清空
                _springMerge.value = mutableListOf()
                _beltMerge.value = mutableListOf()
                // 立即清空
                _mSaveMerge.value = mutableListOf()

                // 获取最新数据
                fetchSlot()
                _setCargoLanesLoading.value = false
            }finally {
                _setCargoLanesLoading.value = false
            }
        }
    }


    // 批量设置弹簧货道
    internal suspend fun setAllSpringLane(context: Context, springMergeList: MutableList<WrapSlotInfo>) {
        mainBoardType = publicViewModel.driverType.intValue
        val eJson = AtomicReference<String?>("")
        val type = AtomicReference<Int?>(0)
        val deviceType = AtomicReference<String?>("")
        when (mainBoardType) {
            2060 -> {
                eJson.set("00755500")
                type.set(51)
                deviceType.set("升降驱动")
            }

            5001 -> {
                eJson.set("03000000")
                type.set(12)
                deviceType.set("弹簧驱动")
            }
        }
        var isSuccess : Boolean
        try {
            val callbackResult = withTimeoutOrNull(10000) {
                // The driver job is launched in viewModelScope, not as a child of this timeout, so
                // only the cancellation handler stops it when the timeout fires; the job resumes
                // the continuation with its result.
                suspendCancellableCoroutine<Boolean> { continuation -> // 使用泛型声明
                    val job = viewModelScope.launch(
                        block = SlotManagerSetAllSpringLaneDriverJob(
                            this@SlotManagerViewModel,
                            type,
                            eJson,
                            deviceType,
                            continuation
                        )
                    )

                    // 当协程被取消时，确保实际的Job也被取消
                    continuation.invokeOnCancellation(SlotManagerSetAllSpringLaneCancelHandler(job))
                }
            }

            // 处理返回结果
            if (callbackResult!= null) {
                isSuccess = callbackResult
            } else {
                YsLog.getInstance().d(TAG, "${deviceType.get()} ->设置所有弹簧货道模式setAllSpringLane: 执行驱动板动作超时")
                isSuccess = false
            }
        }catch (e: Exception) {
            YsLog.getInstance().d(TAG, "设置所有弹簧货道模式 setAllSpringLane: 协程执行出错: ${e.message}")
            isSuccess = false
        }

        try {
            if (isSuccess) {
                for (wrapTwo in springMergeList) {
                    val wrap = wrapTwo.slotInfo.copy(
                        slotType = 0
                    )
                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(wrap)
                }

                YsLog.getInstance().d(TAG, "设置所有弹簧货道模式成功")
                YsUITools.showText(
                    context, YsServiceManager.getInstance()
                        .getString(R.string.setting_success)
                )

            } else {
                YsLog.getInstance().e(TAG, "设置所有弹簧货道模式失败")
                YsUITools.showText(
                    context, YsServiceManager.getInstance()
                        .getString(R.string.setting_fail)
                )
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "设置选中的弹簧货道模式--等待异步任务完成时出错: ${e.message}")
        }
    }

    /**
     * 设置选中的弹簧货道模式
     */
    internal suspend fun setPartialSpringLane(context: Context, springMergeList: MutableList<WrapSlotInfo>) {
        val errList = mutableListOf<Int>()
        val driveType = publicViewModel.driverType.intValue
            var springLane = springMergeList
            val allTasksSuccessful = springLane.map { item ->
                // 异步等待每个任务的结果
                if (item.slotInfo.slotNo <= 255) {
                    viewModelScope.async(block = SlotManagerSetPartialSpringLaneSlotTask(this, errList, item, driveType)).await()
                } else {
                    false
                }
            }
            try {
                allTasksSuccessful.forEachIndexed { index, result ->
                    YsLog.instance.d(TAG, "设置选中的弹簧货道模式setPartialSpringLane: 任务 $index 结果: $result")
                }
                if (allTasksSuccessful.any { !it }) {
                    val err = YsServiceManager.instance.getString(R.string.bg_following_lane_settings_failed) + " ${errList.joinToString(separator = ", ")}"
                    YsUITools.showText(context, err)
                    YsLog.instance.e(TAG, "设置选中的弹簧货道模式: $err")
                } else {
                    springLane.forEach { mergeList ->
                        var sourceInfo = mergeList.slotInfo.copy(slotType = 0)
                        YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(sourceInfo)
                    }
                    YsUITools.showText(context, YsServiceManager.instance.getString(R.string.setting_success))
                    YsLog.instance.d(TAG, "设置选中的弹簧货道模式:大小：${springLane.size} 具体的货道：${springLane.joinToString { it.slotInfo.slotNo.toString() }}")
                }
            } catch (e: Exception) {
                YsLog.instance.e(TAG, "设置选中的弹簧货道模式--等待异步任务完成时出错: ${e.message}")
            }
    }

    //单行，但是多个合并的集合，点击设置后的处理效果
    fun setToBeltLane(context: Context) {
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            try {
                if (!isBeltSelectSize()) {
                    val currentSelectList = _beltMerge.value
                    val noDuplicateList = currentSelectList.distinctBy { it.slotNo }
                        .sortedWith(SlotManagerBeltSlotNoComparator())
                        .toMutableList()
                    YsLog.instance.d(TAG, "SlotManager 选中的弹簧货道 ${noDuplicateList.size}")
                    if (noDuplicateList.size == _slotData.value.size) {
                        withContext(Dispatchers.IO, SlotManagerRunSetAllBeltLane(this@SlotManagerViewModel, context, noDuplicateList))
                    } else {
                        withContext(Dispatchers.IO, SlotManagerRunSetPartialBeltLane(this@SlotManagerViewModel, context, noDuplicateList))
                    }
                }
                _beltMerge.value = arrayListOf()
                _springMerge.value = arrayListOf()
                _mSaveMerge.value = arrayListOf()
                fetchSlot()
            } finally {
                _setCargoLanesLoading.value = false
            }
        }
    }

    // 设置整组皮带模式
    internal suspend fun setAllBeltLane(context: Context, beltMergeList: List<WrapSlotInfo>) {
        mainBoardType = publicViewModel.driverType.intValue
        val paramsStr = AtomicReference<String?>("")
        val ztCmd = AtomicReference<Int?>(0)
        val type = AtomicReference<String?>("")
        when(mainBoardType){
            2060-> {
                paramsStr.set("00765500")
                ztCmd.set(51)
                type.set("升降驱动")
            }

            5001-> {
                paramsStr.set("01000000")
                ztCmd.set(12)
                type.set("弹簧驱动")
            }
        }
        val result = try {
            withTimeoutOrNull(10000L) { // 10秒超时
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val job = viewModelScope.launch(
                        block = SlotManagerSetAllBeltLaneDriverJob(
                            this@SlotManagerViewModel,
                            ztCmd,
                            paramsStr,
                            type,
                            continuation))
                    continuation.invokeOnCancellation(SlotManagerSetAllBeltLaneCancelHandler(job))
                }
            } ?: run {
                // 超时处理
                YsLog.getInstance().d(TAG, "SlotManager ${type.get()} ->设置所有皮带货道模式setAllBeltLane: 执行驱动板动作超时")
                false
            }
        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "设置所有皮带货道模式setAllBeltLane: 协程执行出错: ${e.message}")
            false
        }
        try {
            if (result) {
                for (wrapSlotInfo in beltMergeList){
                    val newData  = wrapSlotInfo.slotInfo.copy(slotType = 1)
                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(newData)
                }
                YsLog.getInstance().d(TAG, "设置所有皮带货道模式成功")
                YsUITools.showText(context,YsServiceManager.getInstance().getString(R.string.setting_success))
            }else{
                YsLog.getInstance().e(TAG, "设置所有皮带货道模式失败")
                YsUITools.showText(context,YsServiceManager.getInstance().getString(R.string.setting_fail))
            }
        } catch (e:Exception){
            YsLog.getInstance().e(TAG, "设置所有皮带货道模式setAllBeltLane--等待异步任务完成时出错: ${e.message}")
        }
    }

    // 设置选中的皮带货道模式
    internal suspend fun setPartialBeltLane(context: Context, beltMergeList: List<WrapSlotInfo>) {
        val failTitleItem = mutableListOf<Int>()
        val result = mutableListOf<Boolean>()
        val driverType = publicViewModel.driverType.intValue
        beltMergeList.forEach { wrapSlotInfo ->
            val resultOne = if (wrapSlotInfo.slotInfo.slotNo <= 0xff){
                viewModelScope.async(
                    block = SlotManagerSetPartialBeltLaneSlotTask(
                        this@SlotManagerViewModel,failTitleItem,wrapSlotInfo,driverType)
                ).await()
            }else false
            result.add(resultOne)
        }
        try {
            result.forEachIndexed { index, success ->
                YsLog.getInstance().d(TAG, "设置选中的皮带货道模式setPartialBeltLane: 任务 $index 结果: ${success}")
            }
            if (result.any { !it }) {
                val failTitle = "${YsServiceManager.getInstance().getString(R.string.bg_following_lane_settings_failed)} ${failTitleItem.joinToString(", ")}"
                YsUITools.showText(context,failTitle)
                YsLog.getInstance().e(TAG, "设置选中的皮带货道模式: $failTitle")
            }else{
                for (wrapSlotInfo in beltMergeList){
                    val newData = wrapSlotInfo.slotInfo.copy(slotType = 1)
                    YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(newData)
                }
                YsUITools.showText(context,YsServiceManager.getInstance().getString(R.string.setting_success))
                YsLog.getInstance().d(TAG, "设置选中的皮带货道模式:大小：${beltMergeList.size} 具体的货道：${beltMergeList.joinToString { it.slotInfo.slotNo.toString() }}")
            }
        } catch (e:Exception){
            YsLog.getInstance().e(TAG, "设置选中的皮带货道模式--等待异步任务完成时出错: ${e.message}")
        }
    }

    /**
     * 货道导出
     */
    fun cargoLaneExport(context: Context) {
        ExcelOperateController.slotInfoExport(context, _slotData.value, object : onExcelCallback {
            override fun onStart() {
                _isShowLoading.value = true
            }

            override fun onFail(msg: String) {
                _isShowLoading.value = false
                YsUITools.showText(context, msg)
            }

            override fun onSuccess(obj: Any?) {
                YsUITools.showText(
                    context,
                    YsServiceManager.getInstance()
                        .getString(R.string.bg_slot_export_success)
                )

                YsLog.getInstance().d(TAG, "货道导出")
                viewModelScope.launch(block = SlotManagerExportDoneHideLoading(this@SlotManagerViewModel))
            }

        })
    }

    /**
     * 货道导入
     */
    fun cargoLaneImport(context: Context) {
        ExcelOperateController.slotInfoImport(context, object : onExcelCallback {
            override fun onStart() {
                _isShowLoading.value = true
            }

            override fun onFail(msg: String) {
                _isShowLoading.value = false
                YsUITools.showText(context, msg)
            }

            override fun onSuccess(obj: Any?) {
                val slotInfoInfo: ArrayList<SlotInfo> = obj as ArrayList<SlotInfo>
                slotInfoInfo.forEach {
                    val result = YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(it)
                    YsLog.getInstance().i(TAG, "导入货道信息  ${it.slotNo}  result=$result")
                }
                YsUITools.showText(
                    context,
                    YsServiceManager.getInstance()
                        .getString(R.string.bg_slot_import_success)
                )
                viewModelScope.launch(block = SlotManagerImportDoneHideLoading(this@SlotManagerViewModel))
            }

        })
    }


    /**
     * 保存设置
     */
    fun saveSetting(context: Context) {
        _setCargoLanesLoading.value = true
        viewModelScope.launch {
            var isSplitSuccess = true
            var isMergeSuccess = true
            val distinctSplitCargoLanes = _splitCargoLanes.value.distinctBy { it.slotNo }.toMutableList()
            val distinctMergeCargoLanes = _mSaveMerge.value.distinctBy {
                // Pairs are keyed by sorted slot numbers, so (6, 5) and (5, 6) both give "5-6" and
                // only the first one is kept.
                val slotNoList = listOf(it.first.slotInfo.slotNo, it.second.slotInfo.slotNo).sorted()
                "${slotNoList[0]}-${slotNoList[1]}"
            }.toMutableList()
            if (distinctSplitCargoLanes.isNotEmpty()) {
                YsLog.getInstance().d(TAG, "SlotManager saveSetting: 进入拆分货道逻辑")
                isSplitSuccess = doSplitSlot(context, distinctSplitCargoLanes)
            }
            if(distinctMergeCargoLanes.isNotEmpty()) {
                YsLog.getInstance().d(TAG, "SlotManager saveSetting: 进入合并货道逻辑")
                isMergeSuccess = doMergeSlot(context, distinctMergeCargoLanes)
            }
            _springMerge.value = mutableListOf()
            _beltMerge.value = mutableListOf()
            clearSlotInfoCache()
            fetchSlot()
            _setCargoLanesLoading.value = false
            if (_isSlotSettingMode.value) {
                setSlotSettingMode(false)
                resetAllSelectItemInLayer()
            }
            // 当报错时，不弹出提示框
            if ((distinctSplitCargoLanes.isNotEmpty() && !isSplitSuccess)
                || (distinctMergeCargoLanes.isNotEmpty() && !isMergeSuccess)) {
                _isRebootLoading.value = false
                return@launch
            }
            YsUITools.showText(
                context,
                YsServiceManager.getInstance()
                    .getString(R.string.setting_success)
            )
            _isRebootLoading.value = true
        }
    }

    /**
     * Uses the whole-cabinet command only when the split list covers exactly as many slots as rows
     * were loaded; the split runs on the IO dispatcher.
     */
    suspend fun doSplitSlot(context: Context, splitCargoLanes: List<WrapSlotInfo>): Boolean {
        YsLog.getInstance().d(TAG,"SlotManager doSplitSlot: 拆分货道列表 ${splitCargoLanes.size} 数据库总的大小 ${_slotData.value.size}")
        // 拆分所有货道
        if (splitCargoLanes.size == _slotData.value.size) {
            return withContext(Dispatchers.IO) {
                splitAllCargoLanes(context, splitCargoLanes)
            }
        }
        // 拆分部分货道
        return withContext(Dispatchers.IO) {
            splitPartialCargoLanes(context, splitCargoLanes)
        }
    }

    //拆分所有货道
    private suspend fun splitAllCargoLanes(
        context: Context,
        splitCargoLanes: List<WrapSlotInfo>
    ): Boolean {
        var success = false
        mainBoardType = publicViewModel.driverType.intValue
        val slaveAddr = AtomicReference<String?>("")
        val cmdType = AtomicReference<Int?>(0)
        val deviceType = AtomicReference<String?>("")
        when (mainBoardType) {
            2060 -> { //升降驱动
                deviceType.set("升降驱动")
                slaveAddr.set("00CB5500")
                cmdType.set(0x33)
            }

            5001 -> { //弹簧
                deviceType.set("弹簧驱动")
                slaveAddr.set("00000000")
                cmdType.set(0x0D)
            }
        }
        try {
            // 设置超时时间（毫秒）
            val timeoutMillis = 10000L // 10秒超时

            // 使用withTimeoutOrNull来超时处理
            val result = withTimeoutOrNull(timeoutMillis) {
                // 等待异步任务完成
                suspendCancellableCoroutine<Boolean> { continuation ->
                    // 下发驱动板命令的任务，完成后恢复 continuation
                    val job = viewModelScope.launch(
                        block = SlotManagerSplitAllDriverJob(
                            this@SlotManagerViewModel,
                            cmdType,
                            slaveAddr,
                            deviceType,
                            continuation
                        )
                    )
                    // 取消时一并取消下发任务
                    continuation.invokeOnCancellation(SlotManagerSplitAllCancelHandler(job))
                }
            }

            success = result ?: run {
                YsLog.getInstance().d(
                    TAG,
                    "SlotManager ${deviceType.get()} ->拆分所有货道splitAllCargoLanes: 执行驱动板动作超时"
                )
                false
            }

        } catch (e: Exception) {
            YsLog.getInstance().d(TAG, "拆分所有货道splitAllCargoLanes: 协程执行出错: ${e.message}")
            success = false
        }

        try {
            if (success) {
                val saveSlotInfos = arrayListOf<SlotInfo>()
                //批量插入数据库
                splitCargoLanes.mapNotNull {
                    val cabinetNo = it.slotInfo.slotNo + 1
                    // A listed slot 255 would give 256 and is dropped; the image cycle counts only
                    // the rows kept.
                    return@mapNotNull if (cabinetNo <= 255) {
                        cabinetNo
                    } else null
                }.forEachIndexed { index, cabinetNo ->
                    val imgIndex = index % 3 + 1
                    val imgUrl = "/mnt/sdcard/YsVending/ImageGoods/goods/goods_$imgIndex.png"
                    val price = if (imgIndex % 2 == 0) "1" else "0.01"
                    val slotInfo = SlotInfo(
                        slotNo = cabinetNo,
                        price = price,
                        goodsName = "自动售货机",
                        capacity = 199,
                        stock = 199,
                        imgDetailUrl = imgUrl,
                        imgUrl = imgUrl
                    )
                    saveSlotInfos.add(slotInfo)
                    YsDbManager.getInstance().getYsRepository().insertOrUpdateSlotInfo(slotInfo)
                }
                YsLog.getInstance().d(TAG, "保存设置->拆分所有货道成功")
                YsUITools.showText(
                    context,
                    YsServiceManager.getInstance().getString(R.string.setting_success)
                )
            } else {
                YsLog.getInstance().e(TAG, "保存设置->拆分所有货道失败")
                YsUITools.showText(
                    context,
                    YsServiceManager.getInstance().getString(R.string.setting_fail)
                )
            }
            _splitCargoLanes.value = arrayListOf()
        } catch (e: Exception) {
            YsLog.getInstance()
                .e(TAG, "拆分所有货道splitAllCargoLanes--等待异步任务完成时出错: ${e.message}")
            _splitCargoLanes.value = arrayListOf()
            return false
        }
        return success
    }
    //拆分部分货道
    private suspend fun splitPartialCargoLanes(context: Context, splitCargoLanes: List<WrapSlotInfo>): Boolean {
        // 初始化失败货道列表
        val failList = mutableListOf<Int>()
        val boardType = publicViewModel.driverType.intValue
        // 逐个执行拆分任务并等待其结果，货道号超过255的直接视为失败
        val results = splitCargoLanes.map { slot ->
            if (slot.slotInfo.slotNo > 255) return@map false
            viewModelScope.async(
                block = SlotManagerSplitPartialSlotTask(
                    this@SlotManagerViewModel, failList, slot, boardType
                )
            ).await()
        }
        return try {
            results.forEachIndexed { index, it ->
                YsLog.instance.d(TAG, "拆分部分货道splitPartialCargoLanes: 任务 $index 结果: $it")
            }
            val allSucceeded = results.all { it }
            // 处理结果
            if (allSucceeded) {
                //---------------新建的通道
                val list2 = ArrayList<SlotInfo>()
                //需要新建的货道
                val orkNeedAddSlot = splitCargoLanes.mapNotNull { (it.slotInfo.slotNo + 1).takeIf { slotNo -> slotNo <= 255 } }
                for ((index, slotNo) in orkNeedAddSlot.withIndex()) {
                    // 计算循环使用的索引，确保只使用 1、2、3
                    val cycleIndex = (index % 3) + 1

                    // 构建图片路径，只使用 goods_1.png、goods_2.png、goods_3.png
                    val goodsImagePath = "/mnt/sdcard/YsVending/ImageGoods/goods/goods_${cycleIndex}.png"

                    // 索引1、3的价格为0.01，索引2的价格为1
                    val price =
                        if (cycleIndex % 2 == 0) "1" else "0.01"
                    val slotDb = SlotInfo(
                        slotNo = slotNo,
                        stock = 199,
                        capacity = 199,
                        price = price,
                        goodsName = "自动售货机",
                        imgUrl = goodsImagePath,
                        imgDetailUrl = goodsImagePath
                    )
                    list2.add(slotDb)
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotDb)
                }
                YsUITools.showText(
                    context,
                    YsServiceManager.instance.getString(com.ys.res.R.string.setting_success),
                )
                YsLog.instance.d(
                    TAG,
                    "保存设置->拆分部分货道 大小${splitCargoLanes.size} " +
                            "具体的货道：${splitCargoLanes.joinToString { it.slotInfo.slotNo.toString() }}"
                )

            } else {
                val newFailList = failList
                    .distinct()
                val failListStr = newFailList.joinToString(", ")
                val failStr = YsServiceManager.instance.getString(com.ys.res.R.string.bg_following_lane_split_failed)+" "+failListStr
                // 显示拆分失败的货道
                YsUITools.showText(context, failStr)
                YsLog.instance.e(
                    TAG,
                    "保存设置->拆分部分货道 失败的货道：$failStr"
                )
            }
            // 清空拆分货道列表
                _splitCargoLanes.value = mutableListOf()
            allSucceeded
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "拆分部分货道--等待异步任务完成时出错: ${e.message}")

            false
        }
    }


    //合并数据库中的货道
     suspend fun doMergeSlot(context: Context, mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>): Boolean {
        YsLog.instance.d(
            TAG,
            "SlotManager doMergeSlot: 合并货道列表 ${mSaveMergeList.size} 数据库总的大小 ${_slotData.value.size}"
        )
        mainBoardType = publicViewModel.driverType.intValue
        // 按主板类型选择合并方式
        when(mainBoardType){
            2060 -> {
                return withContext(Dispatchers.IO) {
                    mergePartialCargoLanes(context,mSaveMergeList)
                }
            }
            5001 -> {
                if (mSaveMergeList.size == _slotData.value.size / 2) {
                    return withContext(Dispatchers.IO) {
                        mergeAllCargoLanes(context,mSaveMergeList)
                    }
                } else {
                    return withContext(Dispatchers.IO) {
                        mergePartialCargoLanes(context,mSaveMergeList)
                    }
                }
            }
        }
        return false
    }

    // 合并所有货道
    private suspend fun mergeAllCargoLanes(
        context: Context,
        mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        mainBoardType = publicViewModel.driverType.intValue

        // 与启动的协程共享的参数
        val paramHex = AtomicReference<String?>("01000000")
        val type = AtomicReference<Int?>(13)
        val result: Boolean = try {
            withTimeoutOrNull(10000L) {
                suspendCancellableCoroutine<Boolean> { cont ->
                    // 启动协程执行阻塞任务
                    val job = viewModelScope.launch(
                        block = SlotManagerMergeAllDriverJob(
                            this@SlotManagerViewModel, type, paramHex, cont
                        )
                    )
                    // 取消时同时取消协程
                    cont.invokeOnCancellation(SlotManagerMergeAllCancelHandler(job))
                }
            } ?: run {
                YsLog.instance.d(TAG, "合并所有货道mergeAllCargoLanes: 执行驱动板动作超时")
                false
            }
        } catch (e: Exception) {
            YsLog.instance.d(TAG, "合并所有货道mergeAllCargoLanes: 协程执行出错: ${e.message}")
            false
        }

        try {
            if (result) {
                val slotsMerged: MutableList<Int> = mutableListOf()
                // 遍历 mSaveMergeList 获取较大货道编号
                val results = mSaveMergeList.map { pair ->
                    val largerSlot = if (pair.first.slotNo > pair.second.slotNo)
                        pair.first else pair.second
                    val slotData = largerSlot.slotInfo.copy(slotCombType = 255)
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotData)
                }
                YsLog.instance.d(TAG, "保存设置->合并所有货道成功")
                YsUITools.showText(
                    context,
                    YsServiceManager.instance.getString(R.string.setting_success)
                )
            } else {
                YsLog.instance.e(TAG, "保存设置->合并所有货道失败")
                YsUITools.showText(
                    context,
                    YsServiceManager.instance.getString(R.string.setting_fail)
                )
            }
            // 清空缓存
            _mSaveMerge.value = mutableListOf()
            return result
        } catch (e: Exception) {
            YsLog.instance.e(TAG, "合并所有货道mergeAllCargoLanes--等待异步任务完成时出错: ${e.message}")
            // 清空缓存
            _mSaveMerge.value = mutableListOf()
            return false
        }
    }

    // 合并部分货道
    private suspend fun mergePartialCargoLanes(
        context: Context,
        mSaveMergeList: List<Pair<WrapSlotInfo, WrapSlotInfo>>
    ): Boolean {
        // 收集所有异步任务的 Deferred 对象
        val deferreds = mutableListOf<Deferred<Boolean>>()
        // 遍历 mSaveMergeList 获取较smaller货道编号
        for (pair in mSaveMergeList) {
            // 跟随项货道 获取较Smaller货道编号
            val smallerSlot = if (pair.first.slotNo < pair.second.slotNo)
                pair.first else pair.second
            // 创建 Deferred 实例并保存下来
            createAsyncTask(smallerSlot.slotNo)?.let { deferreds.add(it) }
        }
        var result: Boolean
        // 等待所有异步任务完成 使用组合 awaitAll，快速结束
        try {
            // Each Deferred was already completed inside createAsyncTask, so this only collects
            // the results in order.
            val results = deferreds.awaitAll()
            // 待处理的异步任务结果列表和 待处理的跟随项货道号列表 对应的
            // 校验执行结果
            var status = true
            // 遍历结果并处理
            val slotsMerged: MutableList<Int> = mutableListOf()
            results.forEachIndexed { index, taskResult ->
                val src = mSaveMergeList[index]
                val slotNo = if (src.first.slotNo < src.second.slotNo)
                    src.first.slotNo else src.second.slotNo
                YsLog.instance.d(
                    TAG, "mergePartialCargoLanes-> doMergeSlot: " +
                            "任务 $index 货道编号 $slotNo 结果: $taskResult"
                )
                if (!taskResult) {
                    slotsMerged.add(slotNo)
                }
                status = status && taskResult
            }
            result = status
            // 合并部分货道的UI 显示结果
            if (status) {
                // 所有任务都成功，执行后续操作
                // 这里只保存被跟随项
                val slotsMerged: MutableList<Int> = mutableListOf()
                // 遍历 mSaveMergeList 获取较smaller货道编号
                for (pair in mSaveMergeList) {
                    // 跟随项货道 获取较Smaller货道编号
                    val smallerSlot = if (pair.first.slotNo < pair.second.slotNo)
                        pair.first.slotNo else pair.second.slotNo
                    val largerSlot = if (pair.first.slotNo > pair.second.slotNo)
                        pair.first else pair.second
                    val slotData = largerSlot.slotInfo.copy(slotCombType = 255)
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(slotData)
                    slotsMerged.add(smallerSlot)
                }
                YsLog.instance.d(
                    TAG, "保存设置->合并部分货道 大小" + mSaveMergeList.size +
                            " 具体的货道：${slotsMerged.joinToString()}"
                )
                YsUITools.showText(
                    context, YsServiceManager.instance.getString(R.string.setting_success)
                )
            } else {
                val msg = YsServiceManager.instance.getString(R.string.bg_following_lane_merge_failed) + " " + slotsMerged.joinToString ( ", " )
                YsLog.instance.e(TAG, msg)
                YsUITools.showText(context, msg)
            }
            // 清空缓存
            _mSaveMerge.value = mutableListOf()

        } catch (e: Exception) {
            YsLog.instance.e(
                TAG,
                "合并部分货道--等待异步任务完成时出错: ${e.message}"
            )
            result = false
        }
        return result
    }


    /**
     * coroutineScope returns only after its child async finishes, so the Deferred comes back
     * already completed and calls made in a loop run one slot at a time. Slots above 255 return
     * null, and no task is started for them.
     */
    suspend fun createAsyncTask(slotNo: Int): Deferred<Boolean>? {
        if (slotNo <= 255) {
            return coroutineScope {
                async(block = SlotManagerMergeSlotWithTimeout(this@SlotManagerViewModel, slotNo))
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

            for (slotNo in beginValue..endValue) {
                // 极端情况检查：若货道已存在，则跳过新增
                if (slotNo in existingSlotNos) {
                    YsLog.getInstance().d(TAG, "SlotManager 货道编号 $slotNo 已存在，跳过添加")
                    continue
                }

                // 为单个新货道生成随机属性
                val expireTime = if (rng.nextBoolean()) "1" else "0.01" // 保质期属性随机取值
                var path = "/mnt/sdcard/YsVending/ImageGoods/goods/goods_${rng.nextInt(3) + 1}.png" // 随机图片

                // 构建新货道对象，并设置商品路径
                addSlotList.add(
                    SlotInfo(
                        goodsName = "自动售货机",
                        price = expireTime,
                        imgUrl = path,
                        imgDetailUrl = path,
                        slotNo = slotNo,
                        stock = 199,
                        capacity = 199
                    )
                )
                YsLog.getInstance().d(TAG, "SlotManager 新添加的货道编号 $slotNo")
            }

            // 在IO线程中执行耗时的添加操作
            val newQty = addSlotList.size
            // 提取所有新货道的编号，用逗号+空格连接
            val newSlotNos = addSlotList.map { it.slotNo }.joinToString(", ")

            // The insert block gets the list, the count and the joined numbers; the reload after
            // it runs only once it has returned.
            withContext(
                Dispatchers.IO,
                SlotManagerInsertSlotsJob(addSlotList, this@SlotManagerViewModel, newQty, newSlotNos)
            )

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
            val (validSlotNoList, delSlotList, newQty) = withContext(
                Dispatchers.Default,
                SlotManagerRemoveSlotsFromLayers(this@SlotManagerViewModel, beginValue, endValue)
            )

            // 在IO线程中删除这些货道
            withContext(
                Dispatchers.IO,
                SlotManagerDeleteSlotsJob(delSlotList, this@SlotManagerViewModel, newQty)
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
                // The owner and its partner can sit in different layers, so each side is looked up
                // separately, and a side whose merge is null is left as it is.
                if (masterLayer != null && master.merge != null) {
                    // 把被合并的货道插回主货道的下一个位置
                    val index = masterLayer.slot.indexOf(master)
                    masterLayer.slot.add(index + 1, master.merge!!)
                    master.merge = null // 清除合并关系
                }
                if (salveLayer != null && slave.merge != null) {
                    // 把被合并的货道插回从货道的下一个位置
                    val index = salveLayer.slot.indexOf(slave)
                    salveLayer.slot.add(index + 1, slave.merge!!)
                    slave.merge = null // 清除合并关系
                }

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
        _springMerge.value = mutableListOf()
        _beltMerge.value = mutableListOf()
        currentLayerInfoList.forEach { layer ->
            layer.isEntireLayerMerged = false
            layer.isEntireLayerSplit = false
            layer.slot.forEach { slot ->
                updateIsNullMerge(slot.slotNo, false)
                updateIsSplit(slot.slotNo, false)
            }
        }

        // 重置全选项商品信息开关
        resetAllSelectItem()
        clearIsSplitState()
        clearIsNullMergeState()
    }

    /**
     * 便捷方法，用当前货道层列表的副本调用 resetSaveMerge 来重置所有状态。
     */
    fun resetAllStatuses() {
        resetSaveMerge(_mLayerInfoList.value.toMutableList())
    }

    /**
     * 驱动故障一键前往：切换到包含子菜单 51 的父菜单，并选中该子菜单
     */
    fun jumpToFault() {
        val parentMenu = viewModel.mMenuList.value.firstOrNull { item ->
            item.subMenuList.any { submenu -> submenu.id == 51 }
        } ?: return
        viewModel.curMenu.intValue = parentMenu.id
        // 觸發對應的子選單資料流更新
        viewModel._subMenuList.value = parentMenu.subMenuList
        viewModel.curSubMenu.intValue = 51
    }
}
