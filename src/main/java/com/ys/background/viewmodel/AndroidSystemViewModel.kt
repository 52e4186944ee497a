/*
 * ViewModel behind the Android system page of the background settings. It builds a list of ten
 * rows whose numeric ids drive three things: what onItemClick does, what help text and folders
 * onHelpClick shows, and which rows carry the true flag. Compose state fields hold the page's
 * dialogs, loading indicator, and settings values, and most of them start from YsDataManager. Each
 * USB copy goes through copyFile, which resolves the USB root and the path direction. Clearing
 * data and deleting ads run off the main thread and then raise a toast.
 */
package com.ys.background.viewmodel

import com.ys.logger.YsLog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.server.capacity.CapacityRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.withContext
import java.io.File
import com.ys.constant.YsConstantFile
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.common.ManagerSoftwareAct
import com.ys.db.bean.AndroidSystemTitleBean
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.UsbUtils
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Callers share one object through the companion's instance, which returns the single
 * AndroidSystemViewModel that SingletonHolder builds.
 */
class AndroidSystemViewModel : ViewModel() {

    companion object{
        val instance:AndroidSystemViewModel = SingletonHolder.holder
    }

    val tag = "AndroidSystemViewModel"

    /**
     * Rows built by refreshData; each row's number is the id later passed to onItemClick and
     * onHelpClick.
     */
    var datas = mutableStateOf(listOf<AndroidSystemTitleBean>())
    var isShowLoading = mutableStateOf(false)
    var isShowRestore = mutableStateOf(false)
    var appKeepFront = mutableStateOf(false)  //APP是否在前台运行
    var showAppKeepTip = mutableStateOf(false)  //APP是否在前台运行,提示值
    var appIsSkin = mutableStateOf(YsDataManager.isAppSkin)
    var isOpenPrinter = mutableStateOf(YsDataManager.openPrinter)
    var printerTitle = mutableStateOf(YsDataManager.printerTitle)
    var needSelectPayMethod = mutableStateOf(YsDataManager.needSelectPayMethod)
    var isDoorOpenBg = mutableStateOf(YsDataManager.doorOpenBg)
    var isShowVersion = mutableStateOf(YsDataManager.showVersionName)
    /**
     * The stored reboot hour, parsed to an int once when the object is created.
     */
    val time = ConvertUtils.stringConvertNumber(YsDataManager.rebootTime.toString())
    /**
     * The text field shows only a positive hour, so a stored 0 starts as an empty field while
     * rebootTimeInt still holds 0.
     */
    var rebootTime = mutableStateOf(if(time > 0){ time.toString() }else{ "" } )
    var rebootTimeInt = mutableIntStateOf(time)

    /**
     * Holds the id of the item whose help is shown; it starts at 0, which matches no row id.
     */
    var isShowHelp = mutableStateOf(0)
    var helpContent = mutableStateOf("")

    // 安卓系统页面的多语言文本
    private val _cachedSystemStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    val cachedSystemStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedSystemStringsMap.asStateFlow()

    // 运行模式：0 联机，1 脱机（与 YsDataManager.machineMode 相同）
    var machineOnline = mutableIntStateOf(YsDataManager.getMachineMode())
    // 运行模式选项，下标与 machineOnline 对应
    var machineModeList by mutableStateOf(listOf<String>())
    // 删除广告前的确认提示
    var showDeleteDialog = mutableStateOf(false)
    // 帮助提示中列出的相关文件夹
    var filesList by mutableStateOf<List<String>?>(null)

    /**
     * The rows are built synchronously, but the strings load in a coroutine, so machineModeList
     * stays empty until that finishes. Index 0 is online and index 1 is offline, matching
     * machineOnline.
     */
    init {
        appKeepFront.value = YsDataManager.appForeground
        refreshData()
        viewModelScope.launch {
            val systemData = LangUtils.getModuleStrings("bg_android_system")
            _cachedSystemStringsMap.value = systemData
            machineModeList = listOf(
                LangUtils.localizedStr(systemData, "bg_android_system_operation_mode_online", R.string.bg_online),
                LangUtils.localizedStr(systemData, "bg_android_system_operation_mode_offline", R.string.bg_offline)
            )
        }
    }

    /**
     * 切回联机模式时，把高温锁等容量配置上报给平台
     */
    fun reportTemperatureHighLock() {
        // Launched on a fresh IO scope rather than viewModelScope.
        CoroutineScope(Dispatchers.IO).launch {
            CapacityRepository.getInstance().sendCapacity2Server()
        }
    }

    /**
     * 运行模式切换后通知后台首页重建菜单（联机/脱机下可用的菜单不同）
     */
    fun resetSlotData() {
        ChannelDataFlow.sendBkgNotice(ChannelDataFlow.notice_bkg_refresh)
    }

    private object SingletonHolder {
        val holder = AndroidSystemViewModel()
    }

    /**
     * Ids with no branch do nothing. Ids 3 and 9 only raise dialog flags; they do no work
     * themselves.
     */
    fun onItemClick(context: Context, itemId:Int){
        when(itemId){
            1 -> AndroidSystemUtil.openEsBrowser(context)
            2 -> context.startActivity(Intent(Settings.ACTION_SETTINGS))  //设置
            3 -> showDeleteDialog.value = true  // 删除前先确认
            // With outside true, local data goes to the USB stick: /mnt/sdcard/YsLog is copied to
            // <usb>/YsLog.
            4 -> copyFile(context, true, "/mnt/sdcard/YsLog", "YsLog")
            5 -> copyFile(context, true, "/mnt/sdcard/YSConfig", "YSConfig")
            // With outside false, the direction reverses: <usb>/YsFolder is copied to
            // /mnt/sdcard/YsFolder.
            6 -> copyFile(context, false, "YsFolder", "/mnt/sdcard/YsFolder")
            7 -> context.startActivity(Intent(context, ManagerSoftwareAct::class.java))
            8 -> copyFile(context, false, "YSConfig", "/mnt/sdcard/YSConfig")
            9 -> isShowRestore.value = true
            10 -> {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Ids 3 to 6 get their own text; every other id, including 8, gets the import tip.
     */
    fun onHelpClick(itemId: Int){
        helpContent.value = when(itemId){
            3 -> YsServiceManager.instance.getString(R.string.bg_android_tip_delet)
            4 -> YsServiceManager.instance.getString(R.string.bg_android_tip_usb)
            5 -> YsServiceManager.instance.getString(R.string.bg_android_tip_data)
            6 -> YsServiceManager.instance.getString(R.string.bg_android_tip_advert)
            else -> YsServiceManager.instance.getString(R.string.bg_android_tip_import)
        }
        // The folders the item copies, as listed in onItemClick.
        filesList = when(itemId){
            4 -> listOf("/mnt/sdcard/YsLog")
            5 -> listOf("/mnt/sdcard/YSConfig")
            6 -> listOf("YsFolder")
            8 -> listOf("YSConfig")
            else -> null
        }
        // Set after helpContent and filesList, so both are ready when the help view reacts to this
        // id.
        isShowHelp.value = itemId
    }

    /**
     * Two checks decide the result: the text must be non-empty, and the int must be a valid hour.
     */
    fun saveRebootTime(context: Context){
        if(rebootTime.value.isEmpty()){
            YsUITools.showText(context, YsServiceManager.instance.getString(R.string.bg_debug_soltno_error))
            return
        }

        // Only hours 0 to 23 pass. For example, 24 or -1 shows the error toast, and 23 is saved.
        if(rebootTimeInt.intValue < 0 || rebootTimeInt.intValue >= 24){
            YsUITools.showText(context, YsServiceManager.instance.getString(R.string.bg_debug_soltno_error))
            return
        }

        // Only the int is persisted; the text field is not parsed again here.
        YsDataManager.rebootTime = rebootTimeInt.intValue
        YsUITools.showText(context, YsServiceManager.instance.getString(R.string.setting_success))
    }

    fun clearDefaultData(context: Context){
        // clearData runs on IO, and the toast is posted back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            YsDataStore.clearData()
            viewModelScope.launch(Dispatchers.Main) {
                YsUITools.showText(context, YsServiceManager.instance.getString(R.string.setting_success))
            }
        }
    }

    /**
     * The third argument is true for ids 3, 4, 5, 6 and 8. These are the same ids that get their
     * own help text or folder list in onHelpClick.
     */
    fun refreshData(){
        datas.value = mutableListOf(
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_es), 1),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_setting), 2),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_delete_adver), 3,true),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_copy_usb), 4,true),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_copy_data), 5,true),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_copy_file), 6,true),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_woftware), 7),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_import_data), 8,true),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_restore), 9),
            AndroidSystemTitleBean(YsServiceManager.instance.getString(R.string.bg_android_title_main), 10))
    }

    /**
     * outside picks which side gets the USB root prefix: true means local to USB, and false means
     * USB to local.
     */
    private fun copyFile(context: Context, outside:Boolean, sourceName:String, targetName: String){
        val usbPath = UsbUtils.getUsbPath(context)
        // Without a USB path it returns before isShowLoading is set, so no indicator is left
        // showing.
        if(TextUtils.isEmpty(usbPath)){
            YsUITools.showText(context, context.getString(R.string.bg_android_usb_isnull))
            return
        }

        isShowLoading.value = true
        val sourcePath = if(outside) sourceName else "$usbPath/$sourceName"
        val targetPath = if(outside) "$usbPath/$targetName" else targetName

        // The callback's value is not read, so the indicator clears on Main whatever the copy's
        // outcome.
        AndroidSystemUtil.copyFile(sourcePath, targetPath){ value ->
            CoroutineScope(Dispatchers.Main).launch {
                // Copy finished: hide the loading indicator
                isShowLoading.value = false
            }
        }
    }

    /**
     * Raises the indicator first, then waits on deleteAdvertFiles through runBlocking, so the flag
     * is cleared and the toast shown only after deletion ends.
     */
    fun deleteAdvertFile(context: Context){
        isShowLoading.value = true
        CoroutineScope(Dispatchers.IO).launch{
            runBlocking {
                deleteAdvertFiles()
            }
            // Reached even when some files failed to delete, since failures are only logged.
            isShowLoading.value = false
            YsUITools.showText(context, YsServiceManager.instance.getString(R.string.bg_advert_all_delete))
        }
    }

    /**
     * 删除本地与线上下载的全部广告文件（目录本身保留）
     */
    private suspend fun deleteAdvertFiles() = withContext(Dispatchers.IO) {
        // listFiles returns null for a missing folder, so that folder is skipped. Each child is
        // deleted recursively, and a failure is logged while the loop moves on to the next entry.
        listOf(YsConstantFile.FOLDER_IMAGE_ADVERT, "/mnt/sdcard/YsFolder/OnlineVideoAndImageAd").forEach { dir ->
            File(dir).listFiles()?.forEach { file ->
                if (!file.deleteRecursively()) {
                    YsLog.getInstance().e("AndroidSystemViewModel", "deleteAdvertFiles 删除失败: ${file.absolutePath}")
                }
            }
        }
    }
}
