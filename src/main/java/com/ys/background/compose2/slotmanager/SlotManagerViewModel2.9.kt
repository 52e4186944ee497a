package com.ys.background.compose2.slotmanager

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.PublicViewModel
import com.ys.controller.ExcelOperateController
import com.ys.controller.interf.onExcelCallback
import com.ys.db.bean.ExportPathType
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SlotManagerViewModel2: ViewModel() {
    companion object

    val showImportExportDialog: MutableState<Boolean> = mutableStateOf(false)


    //region 私有变量
    internal lateinit var TAG: String
    private lateinit var  publicViewModel: PublicViewModel
    //缓存语言数据
    private lateinit var cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>>
    private lateinit var _slotData: MutableStateFlow<List<SlotInfo>>
    private lateinit var _isSlotSettingMode: MutableStateFlow<Boolean>

    //进度
    internal var currentMaxProgress: Int = 100
    internal lateinit var _progressPercentFlow: MutableStateFlow<Int>
    /**
     * 设置连续多个货道
     */
    internal suspend fun setPartialBeltLane(context: Context, beltMergeList: List<WrapSlotInfo>){

        // Progress maximum is the number of lanes; the flow starts at 1 so a non-empty job shows
        // as started, and stays 0 for an empty list.
        currentMaxProgress = beltMergeList.size
        _progressPercentFlow.value = if (beltMergeList.size > 0) 1 else 0

        // Shared by every per-lane call; AtomicInteger keeps the count consistent whichever thread
        // each call resumes on.
        val counter = AtomicInteger(0)
        // One list for all lanes, so the failure message can name every failed lane; duplicates
        // are removed with distinct() before display.
        val tempFilterErrorList: MutableList<String> = mutableListOf() // 在循环外部创建列表
        // The driver type is read once, so every lane in this batch uses the same value even if
        // mainDriverType changes during the loop.
        var tempNowDriver  = publicViewModel.mainDriverType.intValue
        // 逐个执行，货道号大于 0xff 的直接记为失败
        val results = beltMergeList
            .map { value ->

                if (value.slotInfo.slotNo <= 0xff ){
                    // Each async is awaited inside map before the next element starts, so lanes
                    // are set one at a time in list order, never in parallel.
                    viewModelScope.async {
                        setPartialBeltLaneResult(tempFilterErrorList, value,counter,tempNowDriver)

                    }.await()
                }else{
                    // Lane numbers above 0xff count as failed without calling
                    // setPartialBeltLaneResult, so they add nothing to tempFilterErrorList and are
                    // not named in the message.
                    false
                }

            }
        try {
            results.forEachIndexed { index, result ->
                YsLog.instance.d(TAG,"设置选中的皮带货道模式" + "setPartialBeltLane: 任务 $index 结果: $result")
            }

            // 任一任务失败时提示并返回
            if (results.any { it == false }) {
                // Any single failure aborts the whole batch: no lane is written to the database,
                // even the ones that succeeded.
                var errStr = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_following_lane_settings_failed", R.string.bg_following_lane_settings_failed) + " " + tempFilterErrorList.distinct().joinToString(", ")
                YsUITools.showText(context,errStr)
                YsLog.instance.e(TAG,"设置选中的皮带货道模式" + ": "+errStr)

                // 重置此层的选中状态
                if(_isSlotSettingMode.value){
                    // The selection is cleared only in slot setting mode, on failure as well as
                    // success, so the user must reselect before retrying.
                    resetAllSelectItemInLayer()
                }
                return
            }
            beltMergeList.forEach {
                // Only reached when every lane succeeded; each lane is stored as a copy with
                // slotType 1, leaving the caller's objects unchanged.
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
            // Exceptions from the database writes or messages are only logged; the user gets no
            // toast in that case.
            YsLog.instance.e(TAG,"设置选中的皮带货道模式" + "--等待异步任务完成时出错: ${e.message}")
        }

    }

    /**
     * 货道导出
     */
    fun cargoLaneExport(context: Context,pathType:ExportPathType,cachedStringsMap: State<Map<String, String>>){
        // Column headers in export order; each falls back to the string resource when the cached
        // map has no entry for the key.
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


        // The current snapshot of _slotData is exported; changes made after this call are not
        // included.
        ExcelOperateController.exportSlotInfo(
            context,
            pathType,
            _slotData.value,
            excelTile,
            object : onExcelCallback {
                override fun onStart() {
                    showImportExportDialog.value = true
                }

                override fun onFail(errorCode: Int) {
                    // The dialog is closed before the message so the failure toast is not hidden
                    // behind it.
                    showImportExportDialog.value = false
                    val errorStr = when(errorCode){
                        ExcelOperateController.ERROR_CODE_USB_NULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_usb_isnull", R.string.bg_android_usb_isnull)

                        ExcelOperateController.ERROR_CODE_DATA_ISNULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_solt_empty", R.string.bg_replenish_solt_empty)

                        else -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_fail", R.string.bg_slot_export_fail)

                    }
                    YsUITools.showText(context, errorStr)
                }

                override fun onSuccess(obj: Any?) {
                    YsLog.instance.d(TAG,"货道导出")
                    // Success handling runs in viewModelScope, so it is cancelled if the ViewModel
                    // is cleared before it finishes.
                    viewModelScope.launch {
                        // 成功逻辑
                        cargoLaneExportOnSuccess( context, cachedStringsMap, obj)
                    }


                }
            }

        )
    }

    /**
     * 货道导入
     */
    fun cargoLaneImport(context: Context,cachedStringsMap:State<Map<String, String>>){

        // onStart opens the dialog; onFail closes it, and success handling is left to
        // cargoLaneImportOnSuccess.
        ExcelOperateController.slotInfoImport(context, object :
            onExcelCallback {
            override fun onStart() {
                showImportExportDialog.value = true
            }

            override fun onFail(errorCode: Int) {
                showImportExportDialog.value = false
                val errorStr = when(errorCode){
                    ExcelOperateController.ERROR_CODE_USB_NULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_usb_isnull", R.string.bg_android_usb_isnull)
                    // Each known error code gets its own message; any other code falls back to the
                    // generic import failure text.
                    ExcelOperateController.ERROR_CODE_FILE_ISNULL -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_file_notexist", R.string.bg_slot_import_file_notexist)
                    ExcelOperateController.ERROR_CODE_DATA_FORMAT -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_fail_format", R.string.bg_slot_import_fail_format)
                    else -> LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_import_fail", R.string.bg_slot_import_fail)
                }
                YsUITools.showText(context,errorStr)
            }
            override fun onSuccess(obj: Any?) {
                // 成功逻辑
                viewModelScope.launch {
                    cargoLaneImportOnSuccess(context, cachedStringsMap)
                }
            }

        })
    }
}
