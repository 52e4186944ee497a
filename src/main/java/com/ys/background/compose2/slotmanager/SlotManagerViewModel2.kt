package com.ys.background.compose2.slotmanager

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.controller.ComponentControllerBase
import com.ys.controller.manager.YsManager
import com.ys.db.entity.SlotInfo
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SlotManagerViewModel2 : ViewModel() {
    private var driver: ComponentControllerBase? = null
    private val TAG = "SlotManagerViewModel2"
    //自定义多语言的缓存
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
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
        columnWidth.value = newColumnWidth
        // Only a positive width replaces itemWidth, so a transient 0.dp measurement keeps the last
        // known item width; columnWidth takes the value either way.
        itemWidth.value = if (newColumnWidth > 0.dp) newColumnWidth else itemWidth.value
    }

    //主板类型
    var mainBoardType: Int = 0

    companion object {
        /**
         * Upper bound on the number of slots handled; 255 is the largest value that fits in one
         * unsigned byte.
         */
        const val MAX_SLOT_COUNT = 255        // 最大允许的槽位数量
        const val TIMEOUT_MILLIS = 10000L     // 超时时间(毫秒)
    }

    // 槽位信息缓存
    private var cachedSlotInfoList: List<SlotInfo>? = null

    //加载状态
    private val _isShowLoading = MutableStateFlow(false)
    val isShowLoading: StateFlow<Boolean> = _isShowLoading.asStateFlow()

    // 是否加载数据失败，默认true
    private val _isLoadError = MutableStateFlow(true)
    /**
     * Starts as true so the screen is treated as failed until a load explicitly clears it.
     */
    val isLoadError: StateFlow<Boolean> = _isLoadError.asStateFlow()

    // 是否已加载数据
    private val _isDataLoaded = MutableStateFlow(false)
    val isDataLoaded: StateFlow<Boolean> = _isDataLoaded.asStateFlow()

    fun setShowLoading(isShowLoading: Boolean) {
        YsLog.getInstance().d(TAG, "设置加载状态为: $isShowLoading")
        _isShowLoading.value = isShowLoading
    }

    /**
     * Read once from YsDataManager when the view model is created; later changes in the stored
     * value are not picked up unless this state is assigned again.
     */
    var eachLayerItemCount = mutableIntStateOf(YsDataManager.getEachLayerCount())
    var eachLayerDialogList = listOf<Int>(10, 12, 20)
    // 层信息列表 - 使用StateFlow管理
    private val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    val mLayerInfoList: StateFlow<List<LayerInfo>> = _mLayerInfoList.asStateFlow()

    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())
    val slotData: StateFlow<List<SlotInfo>> = _slotData.asStateFlow()

    //层数
    private val _layerCount = MutableStateFlow(0)
    val layerCount: StateFlow<Int> = _layerCount.asStateFlow()

    // 使用StateFlow管理,横向合并：用于临时保存所有被合并的槽位数据
    private val _selectItemMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(mutableListOf()) // Pair(被合并,保留)
    /**
     * Exposed as a read-only List, but the backing MutableList can be mutated in place; such a
     * change does not emit a new value unless the flow is assigned a new list.
     */
    val selectItemMerge: StateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>> = _selectItemMerge.asStateFlow()

    // 用于在导出时保存所有被合并的槽位数据，key为合并前的得第一个槽位id,value为合并后的得数据，该数据的本地引用地址层数和通道都是未合并前的值
    private val _mSaveMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo, WrapSlotInfo>>>(mutableListOf())
    val mSaveMerge: StateFlow<List<Pair<WrapSlotInfo, WrapSlotInfo>>> = _mSaveMerge.asStateFlow()

    // 使用StateFlow管理弹簧槽
    private val _springMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    val springMerge: StateFlow<List<WrapSlotInfo>> = _springMerge.asStateFlow()

    // 刷新加载，用来提示用户不要操作的
    private val _setCargoLanesLoading = MutableStateFlow(false)
    val setCargoLanesLoading: StateFlow<Boolean> = _setCargoLanesLoading.asStateFlow()

    // 使用StateFlow管理，纵向合并：用于临时保存所有被合并的槽位数据
    private val _beltMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    val beltMerge: StateFlow<List<WrapSlotInfo>> = _beltMerge.asStateFlow()

    // 使用StateFlow管理，拆分：用于临时保存所有被拆分的槽位数据
    private val _splitCargoLanes = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    val splitCargoLanes: StateFlow<List<WrapSlotInfo>> = _splitCargoLanes.asStateFlow()

    // 用于跟踪每个槽位的选中状态
    private val _selectedStates = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    /**
     * Keyed by slot id; an absent key reads as null rather than false, so callers must treat a
     * missing entry as unselected.
     */
    val selectedStates: StateFlow<Map<Int, Boolean>> = _selectedStates.asStateFlow()

    // 用于跟踪每个槽位的拆分状态
    private val _isSplit = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    val isSplit: StateFlow<Map<Int, Boolean>> = _isSplit.asStateFlow()

    // 用于跟踪每个槽位的合并状态
    private val _isNullMerge = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    val isNullMerge: StateFlow<Map<Int, Boolean>> = _isNullMerge.asStateFlow()

    //是否是通道编辑
    private val _isSlotSettingMode = MutableStateFlow(false)
    val isSlotSettingMode: StateFlow<Boolean> = _isSlotSettingMode.asStateFlow()

    fun setSlotSettingMode(isSlotSettingMode: Boolean) {
        _isSlotSettingMode.value = isSlotSettingMode
    }

    // 添加一个状态来跟踪编辑模式
    private val _saveSetting = MutableStateFlow(false)
    val saveSetting: StateFlow<Boolean> = _saveSetting.asStateFlow()

    // 添加中间状态来跟踪一键合并的状态
    private val _oneClickMergeState = MutableStateFlow(isOneClickMerge())
    /**
     * Evaluated once during construction, so this flow holds the result isOneClickMerge() gives
     * before any slot data is loaded; it changes only when assigned again.
     */
    val oneClickMergeState: StateFlow<Boolean> = _oneClickMergeState.asStateFlow()

    // 添加中间状态来跟踪拆分的状态
    private val _splitState = MutableStateFlow(isCanSplit())
    /**
     * Same as the one-click merge state: isCanSplit() runs at construction, before any slot data
     * exists.
     */
    val splitState: StateFlow<Boolean> = _splitState.asStateFlow()

    //所有层是否全选
    private val _layerSelectedStates = MutableStateFlow<MutableMap<Int, Boolean>>(mutableMapOf())
    val layerSelectedStates: StateFlow<Map<Int, Boolean>> = _layerSelectedStates.asStateFlow()


    // 是否全选
    private val _isAllSelected = MutableStateFlow(false)
    val isAllSelected: StateFlow<Boolean> = _isAllSelected.asStateFlow()
    fun setAllSelected(isAllSelected: Boolean) {
        _isAllSelected.value = isAllSelected
    }

    // 添加状态来跟踪重启时的Loading状态
    private val _isRebootLoading = MutableStateFlow<Boolean>(false)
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
    val showFaultDialog: StateFlow<Boolean> = _showFaultDialog.asStateFlow()

    fun setShowFaultDialog(showFaultDialog: Boolean) {
        _showFaultDialog.value = showFaultDialog
    }

    private var mCabinet: Int = 0

    //最大进度
    private var currentMaxProgress = 0
    var mWrapCurSel: WrapSlotInfo? = null

    val publicViewModel: PublicViewModel = PublicViewModel.getInstance()


    //再定位进度
    private val _progressPercentFlow = MutableStateFlow<Int>(0)
    val progressPercentFlow: StateFlow<Int> = _progressPercentFlow.asStateFlow()

    private val _currentSlotId = MutableStateFlow("")
    val currentSlotId: StateFlow<String> = _currentSlotId.asStateFlow()

    fun setProgressPercent(progressPercent: Int) {
        _progressPercentFlow.value = progressPercent
    }

    fun setCurrentSlotId(slotId: String) {
        _currentSlotId.value = slotId
    }

    //是否显示导入导出弹窗
    private val showImportExportDialog = mutableStateOf(false)

    /**
     * 初始化
     */
    fun initialize() {
        // Any exception thrown synchronously here marks the data as loaded, so the UI leaves its
        // waiting state; failures inside the launched coroutines are not caught by this block.
        try {
            // Loading is shown before any work starts; hideLoading() is the matching call that
            // clears it.
            _isShowLoading.value = true
            // 异步加载本模块的多语言文案
            viewModelScope.launch {
                val strings = LangUtils.getModuleStrings("bg_slot_manager")
                // The whole map is replaced rather than mutated, so collectors see one new value
                // instead of silent in-place changes.
                _cachedStringsMap.value = strings
            }
            queryDriveFault()
            // The cache is cleared before the controller is fetched and before fetchEditSlot(), so
            // the edit data is not served from a previous session's list.
            clearSlotInfoCache()
            // driver stays null until this line runs; anything that uses it before initialize()
            // sees null.
            driver = YsManager.getInstance().componentController
            fetchEditSlot()
        } catch (e: Exception) {
            e.printStackTrace()
            _isDataLoaded.value = true
        }
    }

    /**
     * 结束加载
     */
    fun hideLoading() {
        // Runs on the main dispatcher with a fixed 500 ms delay, so the loading indicator stays
        // visible for at least that long after this call even if data is already ready.
        viewModelScope.launch(Dispatchers.Main) {
            delay(500)
            _isShowLoading.value = false
        }
    }

}
