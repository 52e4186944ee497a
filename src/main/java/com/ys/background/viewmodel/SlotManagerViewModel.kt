package com.ys.background.viewmodel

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
import com.ys.controller.manager.YsManager
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SlotManagerViewModel : ViewModel() {
    private val TAG: String = "SlotManagerViewModel"

    //主柜为0 分柜为1
    private var mCabinet: Int = 0
    private var cachedSlotInfoList: List<SlotInfo>? = null

    private lateinit var driver: ComponentControllerBase
    var mainBoardType = 0
    var mWrapCurSel: WrapSlotInfo? = null


    // 列宽状态
    var columnWidth: MutableState<Dp> = mutableStateOf(0.dp)
        private set
    var itemWidth: MutableState<Dp> = mutableStateOf(0.dp)
        private set
    val maxItemsRowCount = 10
    /**
     * Nine 5dp gaps sit between the ten items of a row, giving 45dp.
     */
    val spacing = (5 * (maxItemsRowCount - 1)).dp
    val horizontalPadding = 30.dp

    // 加载状态
    private val _isShowLoading = MutableStateFlow(false)
    val isShowLoading: StateFlow<Boolean> = _isShowLoading.asStateFlow()

    private val _isDataLoaded = MutableStateFlow(false)
    val isDataLoaded: StateFlow<Boolean> = _isDataLoaded.asStateFlow()


    fun updateColumnWidth(newColumnWidth: Dp) {
        columnWidth.value = newColumnWidth
        // 只有当宽度大于0时才更新item宽度
        if (newColumnWidth > 0.dp) {
            // Example: a 600dp column gives (600 - 45 - 30) / 10 = 52.5dp per item. A width of
            // zero or less leaves itemWidth unchanged.
            val availableWidth = (newColumnWidth - spacing - horizontalPadding) / maxItemsRowCount
            itemWidth.value = availableWidth
        }
    }

    fun setShowLoading(isShowLoading: Boolean) {
        YsLog.getInstance().d(TAG,"设置加载状态为: $isShowLoading")
        _isShowLoading.value = isShowLoading
    }

    var eachLayerItemCount = mutableIntStateOf(YsDataManager.eachLayerCount)
    var eachLayerDialogList = listOf(10, 12, 20)

    private val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    val mLayerInfoList = _mLayerInfoList.asStateFlow()

    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())
    val slotData = _slotData.asStateFlow()

    private val _layerCount = MutableStateFlow(0)
    val layerCount = _layerCount.asStateFlow()

    //储存合并选择数据
    private val _selectItemMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(ArrayList())
    val selectItemMerge = _selectItemMerge.asStateFlow()


    //储存已存货道合并数据
    private val _mSaveMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(ArrayList())
    val mSaveMerge = _mSaveMerge.asStateFlow()

    private val _springMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(ArrayList())
    val springMerge = _springMerge.asStateFlow()

    private val _setCargoLanesLoading = MutableStateFlow(false)
    val setCargoLanesLoading = _setCargoLanesLoading.asStateFlow()

    private val _beltMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(ArrayList())
    val beltMerge = _beltMerge.asStateFlow()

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
    private val _showTipDialog = MutableStateFlow(false)
    val showTipDialog = _showTipDialog.asStateFlow()

    fun setShowTipDialog(showTipDialog: Boolean) {
        this._showTipDialog.value = showTipDialog
    }

    private val _showFaultDialog = MutableStateFlow(false)
    val showFaultDialog = _showFaultDialog.asStateFlow()

    fun setShowFaultDialog(showFaultDialog: Boolean) {
        this._showFaultDialog.value = showFaultDialog
    }

    val publicViewModel = PublicViewModel.instance
    private val viewModel = SdViewModel.instance

    /**
     * Loading is shown before anything else and is cleared by doConvertSlot. If a step throws,
     * isDataLoaded is set anyway so the screen does not wait forever, but isShowLoading stays
     * true.
     */
    fun initialize() {
        try {
            _isShowLoading.value = true
            // This runs before driver is assigned below, so on the first call the lateinit driver
            // is read while still unset.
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
     * Keeps the loading indicator up for at least 500ms after it is asked to hide.
     */
    fun hideLoading() {
        viewModelScope.launch(Dispatchers.Main) {
            delay(500)
            _isShowLoading.value = false
        }
    }


    /**
     * Pending merges or splits count as unsaved edits. While any exist, the grid is not rebuilt
     * from the slot data.
     */
    private fun isEdit() = _splitCargoLanes.value.isNotEmpty() || _mSaveMerge.value.isNotEmpty()

    fun fetchEditSlot() {
        if (isEdit()) {
            // 如果有未保存的更改，只更新UI
            _mLayerInfoList.value = _mLayerInfoList.value.toMutableList()
        } else {
            // 否则重新加载货道数据
            fetchSlot()
        }
    }

    fun fetchSlot() {
        // Clears selections made in the grid before it is rebuilt.
        _selectItemMerge.value = ArrayList()
        viewModelScope.launch(Dispatchers.IO) {
            val count = eachLayerItemCount.intValue
            doConvertSlot(count)
        }
    }

    /**
     * Builds an 8-layer grid of eachLayerItemCount columns and fills it row by row with the slots
     * in order. A slot whose span fits at the current cell is placed there. Otherwise it goes to
     * the first free area large enough, or else into the current cell as a single cell. Slots left
     * over once every cell is taken are never shown.
     */
    suspend fun doConvertSlot(eachLayerItemCount: Int) {
        _isShowLoading.value = true
        // 获取所有货道
        val wrapSlots = ArrayList<WrapSlotInfo>()
        // The slot list is read from publicViewModel once and then reused. It is only read again
        // after clearSlotInfoCache, which initialize calls.
        cachedSlotInfoList?.let { cachedList ->
            wrapSlots.addAll(cachedList.wrap())
        } ?: run {
            val slots = publicViewModel.getSlotInfo(0)
            wrapSlots.addAll(slots.mapIndexed { index, slot ->
                TransformHelper.slotToWrap(slot, index)
            })
            cachedSlotInfoList = slots
        }

        // 设置列数和层数
        val columnCount = eachLayerItemCount
        // The layer count is fixed at 8 whatever the data holds. layerCount is published with this
        // value below.
        val layers = 8
        // 初始化二维数据表格结构
        val grid = MutableList(layers) { MutableList(columnCount) { WrapSlotInfo() } }

        // 记录合并单元格范围
        val mergedCells = mutableMapOf<Pair<Int, Int>, Pair<Int, Int>>()

        var slotIndex = 0
        // 按顺序填充网格，处理合并逻辑
        for (layer in 0 until layers) {
            for (colContainer in 0 until columnCount) {
                // A cell counts as free only while its slotNo is 0. Cells covered by an earlier
                // span carry that slot's slotNo, so they are skipped here and the same slot is not
                // shifted forward.
                if (grid[layer][colContainer].slotNo != 0 || slotIndex >= wrapSlots.size) {
                    continue  // 已经是合并的单元格或没有更多货道
                }

                val wrap = wrapSlots[slotIndex]
                val slotCapacity = wrap.column
                val layerSpan = wrap.layerCount
                // 检查是否能在当前位置放置合并的单元格
                var canPlaceMerged = true
                // 检查是否有足够的空间放置合并单元格
                for (mergeLayer in 0 until layerSpan) {
                    if (layer + mergeLayer >= layers) {
                        canPlaceMerged = false
                        break
                    }

                    // Columns are clipped at the row's right edge. A span that overhangs the edge
                    // can therefore still pass this check, and placeWrapSlot then drops the cells
                    // that fall outside the grid.
                    for (mergeCol in 0 until minOf(slotCapacity, columnCount - colContainer)) {
                        if (grid[layer + mergeLayer][colContainer + mergeCol].slotNo != 0) {
                            canPlaceMerged = false
                            break
                        }
                    }
                    if (!canPlaceMerged) break
                }

                if (!canPlaceMerged) {
                    // 无法在规划位置放置合并单元格，放到第一个可用位置
                    var placed = false
                    // 遍历所有可能的位置寻找足够大的空位
                    for (searchLayer in 0 until layers) {
                        for (searchCol in 0 until columnCount) {
                            // Unlike the check above, the fallback search needs the whole span to
                            // fit inside the grid, both layers and columns.
                            if (searchLayer + layerSpan <= layers &&
                                searchCol + slotCapacity <= columnCount &&
                                grid[searchLayer][searchCol].slotNo == 0
                            ) {

                                // 检查整个区域是否可用
                                var areaAvailable = true
                                for (area in 0 until layerSpan) {
                                    for (col in 0 until slotCapacity) {
                                        if (grid[searchLayer + area][searchCol + col].slotNo != 0) {
                                            areaAvailable = false
                                            break
                                        }
                                    }
                                    if (!areaAvailable) break
                                }

                                if (areaAvailable) {
                                    // 在这个位置放置合并单元格
                                    placeWrapSlot(grid, wrap, searchLayer, searchCol, mergedCells)
                                    placed = true
                                    break
                                }
                            }
                        }
                        if (placed) break
                    }

                    // With no free area anywhere, the slot takes the current cell alone. Its
                    // layerCount and column stay unchanged, and only mergeRowCount is set to 1.
                    if (!placed) {
                        // 如果依然无法放置，尝试放一个普通单元格
                        grid[layer][colContainer] = wrap
                        wrap.mergeRowCount = 1
                    }
                } else {
                    // 能在规划位置放置合并单元格
                    placeWrapSlot(grid, wrap, layer, colContainer, mergedCells)
                }

                // slotIndex moves on only when a slot was placed during this visit. A skipped cell
                // does not use up a slot.
                slotIndex++
            }
        }

        // 转换grid为LayerInfo列表
        val layerInfoList = ArrayList<LayerInfo>()
        for (layerIdx in 0 until layers) {
            val rows = grid[layerIdx]
            layerInfoList.add(LayerInfo(wrapSlots = rows))
        }

        // 确保层数显示为 layers
        _layerCount.value = layers
        _mLayerInfoList.value = layerInfoList
        _isDataLoaded.value = true
        _isShowLoading.value = false
    }



    private fun placeWrapSlot(
        grid: MutableList<MutableList<WrapSlotInfo>>,
        wrap: WrapSlotInfo,
        layerIdx: Int,
        colIdx: Int,
        mergedCells: MutableMap<Pair<Int, Int>, Pair<Int, Int>>
    ) {
        val layerSpan = wrap.layerCount
        val colSpan = wrap.column

        grid[layerIdx][colIdx] = wrap
        wrap.mergeRowCount = colSpan
        wrap.mergeColCount = layerSpan
        // 填充被合并的其他单元格
        for (i in 0 until layerSpan) {
            for (j in 0 until colSpan) {
                if (i == 0 && j == 0) continue  // 主单元格已放置

                // 填入合并标记 - 使用与主格相同的slotNo
                val mergePart = WrapSlotInfo().apply {
                    slotNo = wrap.slotNo
                    slotStatus = wrap.slotStatus
                }
                // 确保位置在范围内
                if (layerIdx + i < grid.size && colIdx + j < grid[layerIdx + i].size) {
                    grid[layerIdx + i][colIdx + j] = mergePart
                    // 存储合并信息
                    mergedCells[Pair(wrap.slotNo, mCabinet)] = Pair(i, j)
                }
            }
        }
    }

    // 配置设置
    fun createNormalConfig(
        selectedMergeRows: Int,
        selectedMergeColumns: Int,
        sinleSelectItemMerge: Pair<WrapSlotInfo, WrapSlotInfo>
    ) {
        Log.d(TAG, "调用创建合并")
        sinleSelectItemMerge.first.mergeRowCount = selectedMergeRows
        sinleSelectItemMerge.first.mergeColCount = selectedMergeColumns
        sinleSelectItemMerge.first.isMerge = true
        sinleSelectItemMerge.first.changedColor = true
        sinleSelectItemMerge.first.column = selectedMergeColumns
        sinleSelectItemMerge.first.layerCount = selectedMergeRows// 确保列数正确设置
        // Relies on WrapSlotInfo being iterable over the cells the merge absorbs.
        for (sinleSecondSelectItemMerge in sinleSelectItemMerge.second) {
            sinleSecondSelectItemMerge.isShow = false
            sinleSecondSelectItemMerge.changedColor = true
        }

        //保存要编辑的信息
        val newList = _mSaveMerge.value.toMutableList()
        newList.add(sinleSelectItemMerge)
        _mSaveMerge.update { newList }
        if (isEdit()) {
            // 如果有未保存的更改，只更新UI
            _mLayerInfoList.value = _mLayerInfoList.value.toMutableList()
        } else {
            // 否则从数据库加载
            fetchSlot()
        }
        setSplit()


        _oneClickMergeState.update { isOneClickMerge() }

        return
    }

    /**
     * One-click merge needs at least one selected slot and no entries in isSplit or isNullMerge.
     * isCanSplit checks the same condition.
     */
    fun isOneClickMerge(): Boolean {
        return !_selectedStates.value.isNullOrEmpty()
                && _isSplit.value.isNullOrEmpty()
                && _isNullMerge.value.isNullOrEmpty()
    }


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

    fun isCanSplit(): Boolean {
        return _selectedStates.value.isNotEmpty()
                && _isSplit.value.isEmpty()
                && _isNullMerge.value.isEmpty()
    }


    fun setSplit() {
        _splitState.update { isCanSplit() }
    }

    /*----------------------------------单个货道------------------------------------------*/
    fun queryDriveFault() {
        driver?.let {
            val slotStatus = it.driveSelfCheck()
            Log.i("fault", "quite: $slotStatus")
            // 0xFF is the self-check value treated as no fault. Any other value opens the fault
            // dialog.
            if (slotStatus != 0Xff) {
                _showFaultDialog.value = true
            } else {
                _showFaultDialog.value = false
            }
        }

    }

    companion object {
        const val MAX_SLOT_COUNT = 255
        const val TIMEOUT_MILLIS = 10000L

        /**
         * A process-wide instance built outside a ViewModelProvider. Its viewModelScope is never
         * cleared by any owner, so state carries over between screens that use it.
         */
        val instance: SlotManagerViewModel = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = SlotManagerViewModel()
    }
}
