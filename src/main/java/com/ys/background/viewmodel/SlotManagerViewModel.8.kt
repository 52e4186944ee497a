package com.ys.background.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.controller.ExcelOperateController
import com.ys.controller.interf.onExcelCallback
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SlotManagerViewModel : ViewModel() {

    companion object {
        fun getInstance() = instance
    }

    internal val TAG = SlotManagerViewModel::class.java.simpleName

    /**
     * 是否显示加载
     */
    internal val _isShowLoading = MutableStateFlow(false)


    /**
     * 货道数据
     */
    private val _slotData = MutableStateFlow(listOf<SlotInfo>())


    /**
     * 拟保存的合并货道
     */
    private val _mSaveMerge = MutableStateFlow(listOf<Pair<WrapSlotInfo, WrapSlotInfo>>())

    /**
     * 别针合并的货道
     */
    private val _springMerge = MutableStateFlow(listOf<WrapSlotInfo>())

    private val _setCargoLanesLoading = MutableStateFlow(false)


    /**
     * 皮带合并的货道
     */
    private val _beltMerge = MutableStateFlow(listOf<WrapSlotInfo>())

    /**
     * 拟保存的拆分货道
     */
    private val _splitCargoLanes = MutableStateFlow(listOf<WrapSlotInfo>())

    /**
     * 真实拆分的货道
     */
    private val splitCargoLanes: StateFlow<List<WrapSlotInfo>> = MutableStateFlow(listOf<WrapSlotInfo>())

    /**
     * 设置货道的模式
     */
    private val _isSlotSettingMode = MutableStateFlow(false)

    /**
     * 重启Loading
     */
    private val _isRebootLoading = MutableStateFlow(false)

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
                // The loading flag is cleared in onFail but not here in the callback, so the
                // launched block is the only place success can end the loading state.
                viewModelScope.launch(block = SlotManagerViewModelCargoLaneExportOnSuccessClosure1x1(this@SlotManagerViewModel))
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
                // This assumes the import callback hands back an ArrayList of SlotInfo; any other
                // type throws ClassCastException here.
                val slotInfoInfo: ArrayList<SlotInfo> = obj as ArrayList<SlotInfo>
                slotInfoInfo.forEach {
                    // Each row is written on its own, so a large import makes one database call
                    // per slot.
                    val result = YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(it)
                    YsLog.getInstance().i(TAG, "导入货道信息  ${it.slotNo}  result=$result")
                }
                YsUITools.showText(
                    context,
                    YsServiceManager.getInstance()
                        .getString(R.string.bg_slot_import_success)
                )
                viewModelScope.launch(block = SlotManagerViewModelCargoLaneImportOnSuccessClosure1x2(this@SlotManagerViewModel))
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
            // Repeated taps can queue the same lane more than once, so splits are keyed by slotNo
            // and each lane is processed only once.
            val distinctSplitCargoLanes = _splitCargoLanes.value.distinctBy { it.slotNo }.toMutableList()
            // A merge of A with B and one of B with A count as the same pair: the key uses the
            // sorted slot numbers, so (5,3) and (3,5) both become "3-5".
            val distinctMergeCargoLanes = _mSaveMerge.value.distinctBy {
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
            // Pending merge selections and the cache are cleared even after a failure, then
            // fetchSlot reloads the list so the UI shows what was really saved.
            _springMerge.value = mutableListOf()
            _beltMerge.value = mutableListOf()
            clearSlotInfoCache()
            fetchSlot()
            _setCargoLanesLoading.value = false
            // Setting mode is left only if it was on, and the per-layer selections are reset with
            // it.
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
            // This is set only after both steps succeed, so the reboot prompt follows a complete
            // save.
            _isRebootLoading.value = true
        }
    }

    /**
     * The database work runs on Dispatchers.IO; the caller resumes on its own dispatcher with the
     * result.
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



}
