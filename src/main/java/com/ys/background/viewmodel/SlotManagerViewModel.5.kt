package com.ys.background.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.LayerInfo
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow

class SlotManagerViewModel : ViewModel() {
    companion object{
        fun getInstance(): SlotManagerViewModel {
            return instance
        }
    }

    private var mWrapCurSel: WrapSlotInfo? = null

    private val publicViewModel: PublicViewModel = PublicViewModel.getInstance()

    internal val TAG: String = "SlotManagerViewModel"

    internal val _mLayerInfoList = MutableStateFlow<List<LayerInfo>>(emptyList())
    // 所有货道信息
    private val _slotData = MutableStateFlow<List<SlotInfo>>(emptyList())

    // 货道选中状态 以货道号为键
    private val _selectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    // 层级选中状态 以层号为键
    private val _layerSelectedStates = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    fun selectAllSlotSettingMode(isSelectAll:Boolean) {
        val newLayerSelectedStates = _layerSelectedStates.value.toMutableMap()

        val mWrapList = _mLayerInfoList.value.toMutableList()
        val newSelectedStates = _selectedStates.value.toMutableMap()
        mWrapList.forEach {
            newLayerSelectedStates[it.layer] = isSelectAll
            // 遍历layerInfoList 将其中的临时片段存储的 弹簧货道和皮带货道同步
            it.slot.forEach { wrap ->
                wrap.isSelect = isSelectAll
                newSelectedStates[wrap.slotNo] = isSelectAll
                if (isSelectAll) {
                    // A slot already in the spring list is not added again, so selecting all twice
                    // does not duplicate entries; belt entries are added together with spring
                    // entries.
                    if (_springMerge.value.none { s -> s.slotNo == wrap.slotNo }){
                        // 记录当前被点阁的货道
                        addSpringMergeItem(wrap)
                        addBeltMergeItem(wrap)
                    }
                } else {
                    // 如果当前不为空
                    if (_springMerge.value.isNotEmpty()) {
                        // Removal keys on the spring list only; belt entries are removed in step
                        // with it, assuming both lists were filled together.
                        if (_springMerge.value.any { s -> s.slotNo == wrap.slotNo }) {
                            removeSpringMergeItem(wrap)
                            removeBeltMergeItem(wrap)
                        }
                    }
                }
            }
        }
        // New maps and a new list are assigned so the StateFlows emit; mutating the old values in
        // place would not notify collectors.
        _selectedStates.value = newSelectedStates
        _layerSelectedStates.value = newLayerSelectedStates
        // 同步当前数据
        _mLayerInfoList.value = mWrapList
        // 清空当前选中的货道
        mWrapCurSel = null
    }


    // 弹簧货道
    private val _springMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    // 皮带片段
    private val _beltMerge = MutableStateFlow<MutableList<WrapSlotInfo>>(mutableListOf())
    private val _mSaveMerge = MutableStateFlow<MutableList<Pair<WrapSlotInfo,WrapSlotInfo>>>(mutableListOf())
    // 设置批量弹簧加载
    private val _setCargoLanesLoading = MutableStateFlow(false)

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
                        // HashSet.add returns false for a slot number already seen, so only the
                        // first WrapSlotInfo per slot number is kept, e.g. slots 3,5,3 give 3,5.
                        if (uniqueItems.add(item.slotNo)) {
                            extractTwos.add(item)
                        }
                    }
                    YsLog.getInstance()
                        .d(TAG, "SlotManager 选中的弹簧货道 ${extractTwos.size}")
                    val springList = extractTwos.sortedBy { it.slotNo }.toMutableList()
                    // When the deduplicated selection covers every slot, the whole-machine path is
                    // used; otherwise only the selected slots are set.
                    if (springList.size == _slotData.value.size) {
                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModelSetToSpringLaneClosure1x1(this@SlotManagerViewModel, context, springList)
                        )
                    }else {

                        withContext(
                            Dispatchers.IO,
                            SlotManagerViewModelSetToSpringLaneClosure1x2(this@SlotManagerViewModel, context, springList)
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

    private var mainBoardType = 0


    // 批量设置弹簧货道
    internal suspend fun setAllSpringLane(context: Context, springMergeList: MutableList<WrapSlotInfo>) {
        mainBoardType = publicViewModel.driverType.intValue
        val eJson = AtomicReference<String?>("")
        val type = AtomicReference<Int?>(0)
        val deviceType = AtomicReference<String?>("")
        // Only driver types 2060 and 5001 set a command; any other type keeps the empty command
        // string, type 0 and empty device name, and still sends the request.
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
            // The driver-board action is bounded to 10 seconds; on timeout withTimeoutOrNull
            // yields null, which is logged and treated as a failure rather than throwing.
            val callbackResult = withTimeoutOrNull(10000) {
                suspendCancellableCoroutine<Boolean> { continuation -> // 使用泛型声明
                    val job = viewModelScope.launch(
                        block = SlotManagerViewModelSetAllSpringLaneResultJobClosure1x1x1(
                            this@SlotManagerViewModel,
                            type,
                            eJson,
                            deviceType,
                            continuation
                        )
                    )

                    // 当协程被取消时，确保实际的Job也被取消
                    continuation.invokeOnCancellation(SlotManagerViewModelSetAllSpringLaneResultClosure1x1x1(job))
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
                // Only after the board confirms success are the slots written back with
                // springState 0; on failure or timeout the database is left untouched.
                for (wrapTwo in springMergeList) {
                    val wrap = wrapTwo.slotInfo.copy(
                        springState = 0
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


}
