/*
 * Backs a settings screen that imports and exports six categories of data, each identified by a
 * type number 1 to 6 in the list entries, in the dispatch methods and in the history records. Slot
 * data goes through ExcelOperateController and is read from or written to the database. The five
 * media categories are copied as folders between a USB drive and /mnt/sdcard by copyFile. Every
 * operation raises isShowLoading while it runs and lowers it in each completion branch. A
 * successful operation appends a timestamped entry to the history held as JSON in
 * YsDataManager.configSyncRecord, which recordList parses back and clearRecordData empties.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.background.bean.HistoryRecordBean
import com.ys.controller.ExcelOperateController
import com.ys.controller.interf.onExcelCallback
import com.ys.db.bean.AboutConfigBean
import com.ys.db.bean.ExportPathType
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.UsbUtils
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A single shared instance is exposed through SingletonHolder, whose object is created when the
 * holder is first accessed, so callers reach the same state through instance or getInstance().
 */
class AboutConfigViewModel : ViewModel() {
    private object SingletonHolder {
        val holder = AboutConfigViewModel()
    }

    companion object {
        val instance: AboutConfigViewModel = SingletonHolder.holder
        /**
         * The JVM name keeps this function apart from the getInstance getter that Kotlin generates
         * for the instance property, which would otherwise have the same signature.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
    var tag = "AboutConfigViewModel"

    /**
     * Set true when an operation starts and false in its success and failure callbacks, so a
     * callback that never arrives leaves the loading state on.
     */
    var isShowLoading = mutableStateOf(false)

    //设置数据回传显示
    var showRecordDialog = mutableStateOf(false)
    //设置列表
    var list = mutableStateOf<List<AboutConfigBean?>>(emptyList())

    /**刷新界面**/
    fun refreshData(){
        // Entries are numbered 1 to 6, the same codes that onImprot and onExport dispatch on, and
        // the strings are looked up again on every call.
        list.value = mutableListOf(
            AboutConfigBean(1,
                YsServiceManager.getInstance().getString(R.string.bg_about_config_title_road)
                ,YsServiceManager.getInstance().getString(R.string.bg_about_config_details_road)),
            AboutConfigBean(2,
                YsServiceManager.getInstance().getString(R.string.bg_about_config_title_goods)
                ,YsServiceManager.getInstance().getString(R.string.bg_about_config_details_goods)),
            AboutConfigBean(3,
                YsServiceManager.getInstance().getString(R.string.bg_about_config_title_advert)
                ,YsServiceManager.getInstance().getString(R.string.bg_about_config_details_advert)),
            AboutConfigBean(4,
                YsServiceManager.getInstance().getString(R.string.bg_about_config_title_main)
                ,YsServiceManager.getInstance().getString(R.string.bg_about_config_details_main)),
            AboutConfigBean(5,
                YsServiceManager.getInstance().getString(R.string.bg_about_config_title_background)
                ,YsServiceManager.getInstance().getString(R.string.bg_about_config_details_background)),
            AboutConfigBean(6,
                YsServiceManager.getInstance().getString(R.string.bg_about_config_title_help)
                ,YsServiceManager.getInstance().getString(R.string.bg_about_config_details_help)),
        )
    }

    //导出路径选择弹框（本地 / U盘）
    val showExportDialog = MutableStateFlow(false)
    //机器是否在线（在线模式下货道、商品数据由平台管理）
    val machineOnline = mutableStateOf(false)

    /**
     * Only clears the flag and does not cancel an export already started.
     */
    fun hideExportDialog() {
        showExportDialog.value = false
    }

    /**导入数据；在线模式下货道和商品数据不在本地导入，只提示去手机端操作**/
    fun onImprot(type: Int, context: Context, onlineTip: String) {
        // Types 1 and 2 (slot data and goods images) are blocked while online. For example, type 2
        // online shows onlineTip and copies nothing, while type 3 online still imports.
        if (machineOnline.value && (type == 1 || type == 2)) {
            YsUITools.showText(context, onlineTip)
            return
        }
        onImprot(type, context)
    }

    //导出货道数据到所选路径（本地 YsConfig 或 U盘）
    fun exportSlotInfo(context: Context, pathType: ExportPathType) {
        // Header names for the exported sheet, given in column order.
        val res = YsServiceManager.getInstance()
        val sheetArr = arrayOf(
            res.getString(R.string.bg_import_and_export_title_slotNo),
            res.getString(R.string.bg_import_and_export_title_goodsName),
            res.getString(R.string.bg_import_and_export_title_description),
            res.getString(R.string.bg_import_and_export_title_price),
            res.getString(R.string.bg_import_and_export_title_sku),
            res.getString(R.string.bg_import_and_export_title_stock),
            res.getString(R.string.bg_import_and_export_title_capacity),
            res.getString(R.string.bg_import_and_export_title_imgUrl)
        )
        // All slots are read from the database when the call is made, so rows changed later are
        // not in the export.
        ExcelOperateController.exportSlotInfo(context, pathType,
            YsDbManager.instance.ysRepository.getSlotInfoAll(), sheetArr, object : onExcelCallback {
                override fun onStart() {
                    isShowLoading.value = true
                }

                override fun onFail(msgCode: Int) {
                    isShowLoading.value = false
                    // Known controller codes get specific messages, and any other code falls back
                    // to the generic export failure text.
                    val msg = when (msgCode) {
                        ExcelOperateController.ERROR_CODE_USB_NULL -> res.getString(R.string.bg_android_usb_isnull)
                        ExcelOperateController.ERROR_CODE_DATA_ISNULL -> res.getString(R.string.bg_replenish_solt_empty)
                        else -> res.getString(R.string.bg_slot_export_fail)
                    }
                    YsUITools.showText(context, msg)
                }

                override fun onSuccess(obj: Any?) {
                    isShowLoading.value = false
                    addRecord(1, "导出货道数据")
                    // When obj is non-null its text is appended to the success message; when it is
                    // null nothing is appended.
                    YsUITools.showText(context, res.getString(R.string.bg_slot_export_success) + (obj ?: ""))
                }
            })
    }

    /**导入数据**/
    fun onImprot(type:Int,context: Context){
        // Any type outside 1 to 6 matches no branch and does nothing.
        when(type){
            1->importSlotInfo(context)
            2->importGoodsImage(context)
            3->importScreenAdvert(context)
            4->importMainAdvert(context)
            5->importBackgroundAdvert(context)
            6->importHelpAdvert(context)
        }
    }

    /**导出数据**/
    fun onExport(type:Int,context: Context) {
        when (type) {
            // Type 1 goes to the private one-argument exportSlotInfo, which takes no
            // ExportPathType, not to the public overload above.
            1->exportSlotInfo(context)
            2->exportGoodsImage(context)
            3->exportScreenAdvert(context)
            4->exportMainAdvert(context)
            5->exportBackgroundAdvert(context)
            6->exportHelpAdvert(context)
        }
    }

    //导出货道数据
    private fun exportSlotInfo(context: Context){
        // In this variant the controller supplies the failure message as a string, which is shown
        // as it is.
        ExcelOperateController.slotInfoExport(context,
            YsDbManager.instance.ysRepository.getSlotInfoAll(), object : onExcelCallback{
                override fun onStart() {
                    isShowLoading.value = true
                }

                override fun onFail(msg: String) {
                    isShowLoading.value = false
                    YsUITools.showText(context,msg)
                }

                override fun onSuccess(obj: Any?) {
                    isShowLoading.value = false
                    addRecord(1,"导出货道数据")
                    YsUITools.showText(context,
                        YsServiceManager.getInstance().getString(R.string.bg_slot_export_success))
                }
            })
    }

    /**导入货道**/
    private fun importSlotInfo(context: Context){
        ExcelOperateController.slotInfoImport(context,object : onExcelCallback{
            override fun onStart() {
                isShowLoading.value = true
            }

            override fun onFail(msg: String) {
                isShowLoading.value = false
                YsUITools.showText(context,msg)
            }

            override fun onSuccess(obj: Any?) {
                // The result is treated as a list of SlotInfo, and each row is inserted or updated
                // in turn. Loading is cleared and the record added only after every row has been
                // written.
                var array = obj as ArrayList<SlotInfo>
                for (info in array){
                    YsDbManager.instance.ysRepository.insertOrUpdateSlotInfo(info)
                }
                isShowLoading.value = false
                addRecord(1,"导入货道数据")
                YsUITools.showText(context,
                    YsServiceManager.getInstance().getString(R.string.bg_slot_import_success))
            }
        })
    }

    private fun importGoodsImage(context: Context){
        // On import the source is relative to the USB root and the target is an absolute device
        // path. Each export method swaps the two.
        copyFile(context,false,"YsFolder/ImageGoods","/mnt/sdcard/YsFolder/ImageGoods"){
            addRecord(2,"导入商品图片")
        }
    }
    private fun exportGoodsImage(context: Context){
        copyFile(context,true,"/mnt/sdcard/YsFolder/ImageGoods","YsFolder/ImageGoods"){
            addRecord(2,"导出商品图片")
        }
    }

    private fun importScreenAdvert(context: Context){
        copyFile(context,false,"YsFolder/ImageScreen","/mnt/sdcard/YsFolder/ImageScreen"){
            addRecord(3,"导入待机广告")
        }
    }
    private fun exportScreenAdvert(context: Context){
        copyFile(context,true,"/mnt/sdcard/YsFolder/ImageScreen","YsFolder/ImageScreen"){
            addRecord(3,"导出待机广告")
        }
    }


    private fun importMainAdvert(context: Context){
        copyFile(context,false,"YsFolder/VideoAndImageAd","/mnt/sdcard/YsFolder/VideoAndImageAd"){
            addRecord(4,"导入主广告")
        }
    }

    private fun exportMainAdvert(context: Context){
        copyFile(context,true,"/mnt/sdcard/YsFolder/VideoAndImageAd","YsFolder/VideoAndImageAd"){
            addRecord(4,"导出主广告")
        }
    }

    private fun importBackgroundAdvert(context: Context){
        copyFile(context,false,"YsFolder/ImageBackground","/mnt/sdcard/YsFolder/ImageBackground"){
            addRecord(5,"导入背景图片")
        }
    }

    private fun exportBackgroundAdvert(context: Context){
        copyFile(context,true,"/mnt/sdcard/YsFolder/ImageBackground","YsFolder/ImageBackground"){
            addRecord(5,"导出背景图片")
        }
    }

    private fun importHelpAdvert(context: Context){
        copyFile(context,false,"YsFolder/ImageHelp","/mnt/sdcard/YsFolder/ImageHelp"){
            addRecord(6,"导入帮助图片")
        }
    }

    private fun exportHelpAdvert(context: Context){
        copyFile(context,true,"/mnt/sdcard/YsFolder/ImageHelp","YsFolder/ImageHelp"){
            addRecord(6,"导出帮助图片")
        }
    }

    /**
     * Whichever name is on the USB side is relative and gets usbPath prepended, and the other is
     * used as given. With usbPath U, importing goods images copies from U/YsFolder/ImageGoods to
     * /mnt/sdcard/YsFolder/ImageGoods.
     */
    private fun copyFile(context: Context, isCopyToUsb:Boolean, sourceName:String, targetName:String, onSuccess:()->Unit){
        var usbPath = UsbUtils.getUsbPath(context)
        // Without a USB path the method returns before loading is shown, so onSuccess and the
        // history record are skipped.
        if(TextUtils.isEmpty(usbPath)){
            YsUITools.showText(context,context.getString(R.string.bg_android_usb_isnull))
            return
        }
        isShowLoading.value = true
        var sourcePath = if(!isCopyToUsb) "$usbPath/$sourceName" else sourceName
        var targetPath = if(isCopyToUsb) "$usbPath/$targetName" else targetName
        // The callback reports a state: 0 is success, 1 is copy failure, and any other value is
        // shown as a missing source file.
        AndroidSystemUtil.copyFile(sourcePath, targetPath) { state ->
            isShowLoading.value = false
            when(state){
                1->YsUITools.showText(context,
                    YsServiceManager.getInstance().getString(if (isCopyToUsb)
                        R.string.data_export_fail else R.string.data_import_fail))
                0->{
                    // The history entry is written before the success message is shown.
                    onSuccess.invoke()
                    YsUITools.showText(context,
                        YsServiceManager.getInstance().getString(if (isCopyToUsb)
                            R.string.data_export_success else R.string.data_import_success))
                }
                else-> YsUITools.showText(context,
                    YsServiceManager.getInstance().getString(if (isCopyToUsb)
                        R.string.bg_slot_export_file_notexist else R.string.bg_slot_import_file_notexist))
            }
        }
    }

    fun clearRecordData() {
        // Runs in viewModelScope, so it is cancelled if the view model is cleared. The delay only
        // keeps the loading indicator up for a second after the single assignment.
        viewModelScope.launch {
            isShowLoading.value = true
            showRecordDialog.value = false
            // An empty string is the cleared state that recordList treats as having no records.
            YsDataManager.configSyncRecord = ""
            delay(1000)
            isShowLoading.value = false
        }
    }

    //添加历史记录
    private fun addRecord(recordType:Int,recordString:String){
        // recordList parses a new list on every read, so the added entry is kept only because the
        // whole list is serialised and stored again below.
        var list = recordList
        list.add(HistoryRecordBean(System.currentTimeMillis(),recordType,recordString))
        // The explicit TypeToken serialises the list as a List of HistoryRecordBean.
        var listString = Gson().toJson(
            list,
            object : TypeToken<List<HistoryRecordBean?>?>() {}.type
        )
        YsDataManager.configSyncRecord = listString
    }

    //获取历史记录
    val recordList: MutableList<HistoryRecordBean> get() {
        var configSyncRecord = YsDataManager.configSyncRecord
        // An empty value returns a new empty list at once, because Gson returns null for empty
        // input instead of a list.
        if(configSyncRecord.isEmpty()){
            return mutableListOf<HistoryRecordBean>()
        }
        var list = Gson().fromJson<List<HistoryRecordBean?>>(
            configSyncRecord,
            object : TypeToken<List<HistoryRecordBean?>>() {}
        )
        // The parsed list is copied into a new mutable list each time, so changes made to the
        // returned list are not saved unless written back as addRecord does.
        return list.toMutableList() as MutableList<HistoryRecordBean>
    }


}
