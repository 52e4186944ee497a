/*
 * Backs the Android version page: it reads the current app and MCU versions, checks for a newer
 * app, downloads and installs APKs, and reports remote-upgrade results back to the server. Setup
 * runs in init: it loads the page strings, queries the MCU info, starts four collectors on
 * RemoteUpdateController, and then reads the app version. Update checks arrive by two routes, the
 * XML check in checkUpdateOnPageEnter and handleCheckUpdate. Both set newAppVersion and the
 * new-version flag. A failed upgrade status goes through handleUpdateResponse, which copies the
 * controller's transaction ID before sendUpdateResponseToServer needs it.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.andoid.YsUtilsAndroid
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.ExcelOperateController
import com.ys.controller.SerialportProtocolController
import com.ys.controller.common.YsAppCommon
import com.ys.controller.server.BaseRepository
import com.ys.controller.server.property.RemoteUpdateVersionResBean
import com.ys.controller.update.RemoteUpdateController
import com.ys.controller.update.UpdateVersionControl
import com.ys.logger.YsLog
import com.ys.tools.http.YsDownLoadListener
import com.ys.tools.http.YsDownloadFile
import com.ys.tools.utils.AndroidSystemUtil
import com.ys.tools.utils.YsUITools
import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Android版本ViewModel
 * 处理版本管理的业务逻辑
 */
class AndroidVersionViewModel2() : ViewModel() {
    val TAG = "AndroidVersionViewModel2"

    /**
     * Here this response code appears only in log text; the server call sends the status enum's
     * own code.
     */
    val UPDATE_RESPONSE_CODE= 1203
    
    // 多语言相关状态
    private val _cachedVersionStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    /**
     * A read-only view of the translated strings, replaced as a whole once init has loaded them.
     */
    val cachedVersionStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedVersionStringsMap.asStateFlow()
    
    // 版本信息相关状态
    var mcuLatestVersion = mutableStateOf("")
    var curAppVersion = mutableStateOf("")
    /**
     * Set by either update-check route, even when it matches curAppVersion.
     */
    var newAppVersion = mutableStateOf("")
    // 检查更新（新版本提示框）
    private var hasNewVersionTipDialog = mutableStateOf(false)
    
    // 升级管理相关状态
    internal var updateStatus = mutableStateOf(RemoteUpdateController.UpdateStatus.IDLE)
    internal var updateProgress = mutableIntStateOf(0)
    /**
     * Holds the last non-empty transaction ID seen on the controller. An empty value blocks any
     * reply to the server.
     */
    private var currentUpdateTransId = mutableStateOf("")
    
    // 检查更新请求是否已结束
    private var hasCheckedUpdate = mutableStateOf(false)
    
    // MCU版本号
    var mcuVersion = mutableStateOf("")
    /**
     * Set true when a rollback install starts and set false here only when the install cannot
     * start.
     */
    var showInstallLoading = mutableStateOf(false)
    init {
        // 初始化多语言字符
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, so loading the strings and querying the MCU never block
            // the main thread.
            _cachedVersionStringsMap.value = LangUtils.getModuleStrings("bg_android_version")
            // The version is nested under "dataMap" as "sVersionName". A null map, a missing key
            // or a missing value leaves mcuVersion as an empty string.
            SerialportProtocolController.queryInfo {map ->
                val version = (map?.get("dataMap") as MutableMap<String, Any>?)?.get("sVersionName") as String?
                mcuVersion.value = version ?: ""
                YsLog.getInstance().i(TAG, "mcuVersion.value = $version")
            }
        }
        
        // 开始监听RemoteUpdateController的状态变化
        startListeningRemoteUpdateController()
        
        // 初始化版本信息
        curAppVersion.value = AndroidSystemUtil.getVersionName(YsAppCommon.getInstance().applicationContext).replace(".apk", "")
    }

    /**
     * 开始监听RemoteUpdateController的StateFlow变化
     */
    private fun startListeningRemoteUpdateController() {
        // Each collect suspends for as long as its stream keeps emitting, so each stream needs its
        // own coroutine. All four are cancelled with viewModelScope when the view model is
        // cleared.
        viewModelScope.launch {
            YsLog.getInstance().i(TAG, "AndroidVersionViewModel 开始监听 RemoteUpdateController")
            
            val remoteUpdateController = RemoteUpdateController.getInstance()
            
            // 监听远程升级版本信息
            remoteUpdateController.remoteUpdateVersion.collect(AndroidVersionRemoteUpdateVersionCollector(this@AndroidVersionViewModel2))
        }

        viewModelScope.launch {
            val remoteUpdateController = RemoteUpdateController.getInstance()
            
            // 监听升级检查响应
            remoteUpdateController.checkHasUpdateVersion.collect(AndroidVersionCheckUpdateResultCollector(this@AndroidVersionViewModel2))
        }
        
        // 监听升级状态变化
        viewModelScope.launch {
            val remoteUpdateController = RemoteUpdateController.getInstance()
            remoteUpdateController.updateStatus.collect(AndroidVersionUpdateStatusCollector(this@AndroidVersionViewModel2))
        }
        
        // 监听升级进度变化
        viewModelScope.launch {
            val remoteUpdateController = RemoteUpdateController.getInstance()
            remoteUpdateController.updateProgress.collect(AndroidVersionUpdateProgressCollector(this@AndroidVersionViewModel2))
        }
    }
    
    /**
     * 处理检查更新结果
     */
    internal fun handleCheckUpdate(json: String) {
        YsLog.getInstance().i(TAG, "处理检查更新结果: $json")
        
        // The literal "no_update" means no new version, and the JSON parse is skipped.
        if (json == "no_update") {
            YsLog.getInstance().i(TAG, "检查更新结果: 没有新版本可升级")
            hasNewVersionTipDialog.value = false
            return
        }

        try {
            val releaseBean = BaseRepository.gson.fromJson(
                json, RemoteUpdateVersionResBean::class.java
            ).Releases

            // A release counts as new only when it has a non-empty VersionName. A missing Releases
            // object or a blank name clears the flag instead.
            if (releaseBean != null && !TextUtils.isEmpty(releaseBean.VersionName)) {
                newAppVersion.value = releaseBean.VersionName ?: ""
                YsLog.getInstance().i(TAG, "从1204消息获取到最新版本: ${releaseBean.VersionName}")
                hasNewVersionTipDialog.value = true
            } else {
                YsLog.getInstance().i(TAG, "检查更新结果: 没有新版本可升级")
                hasNewVersionTipDialog.value = false
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "解析1204响应失败: ${e.message}")
            hasNewVersionTipDialog.value = false
        }
    }
    
    /**
     * 处理升级状态变化
     */
    internal fun handleUpdateStatusChange(status: RemoteUpdateController.UpdateStatus) {
        YsLog.getInstance().i(TAG, "升级状态变化: $status")
        // Only FAILED triggers a server reply, with code 3. The other states are only logged.
        when (status) {
            RemoteUpdateController.UpdateStatus.IDLE -> {
                YsLog.getInstance().i(TAG, "升级空闲状态")
            }
            RemoteUpdateController.UpdateStatus.READY -> {
                YsLog.getInstance().i(TAG, "升级准备就绪")
            }
            RemoteUpdateController.UpdateStatus.PROCESSING -> {
                YsLog.getInstance().i(TAG, "升级处理中")
            }
            RemoteUpdateController.UpdateStatus.COMPLETED -> {
                YsLog.getInstance().i(TAG, "升级完成")
            }
            RemoteUpdateController.UpdateStatus.FAILED -> {
                YsLog.getInstance().e(TAG, "升级失败")
                handleUpdateResponse(UpdateResponseStatus.UPDATE_FAILED, "升级失败")
            }
        }
    }
    
    /**
     * 处理升级消息回复
     */
    internal fun handleUpdateResponse(status: UpdateResponseStatus, description: String, jsonData: String? = null) {
        // 确保从RemoteUpdateController获取最新的事务ID
        val controller = RemoteUpdateController.getInstance()
        // The ID is copied only when non-empty, so an earlier ID stays in place if the controller
        // has since cleared its own.
        val latestTransId = controller.currentUpdateTransId
        if (latestTransId.isNotEmpty()) {
            currentUpdateTransId.value = latestTransId
        }
        
        // 发送升级回复到服务器
        sendUpdateResponseToServer(status, description)
        
        // 记录升级回复日志
        YsLog.getInstance().i(TAG, "升级成回复 - 状态码: $UPDATE_RESPONSE_CODE, 状态: ${status.description}, 描述: $description")
    }
    
    /**
     * 发送升级回复到服务器
     */
    private fun sendUpdateResponseToServer(status: UpdateResponseStatus, description: String) {
        // Without a transaction ID the reply is dropped and only an error is logged.
        if (currentUpdateTransId.value.isEmpty()) {
            YsLog.getInstance().e(TAG, "事务ID为空，无法发送升级回复")
            return
        }
        
        RemoteUpdateController.getInstance().sendUpdateResponse(currentUpdateTransId.value, status.code, description)

        YsLog.getInstance().i(TAG, "升级回复发送请求已提交 - 状态码: $UPDATE_RESPONSE_CODE, 状态: ${status.code}, 描述: $description")
    }
    
    /**
     * 页面进入时检查更新
     */
    fun checkUpdateOnPageEnter() {
        YsLog.getInstance().i(TAG, "页面进入，开始自动检查更新")
        // 使用UpdateVersionControl进行XML格式版本检查
        viewModelScope.launch {
            try {
                UpdateVersionControl.getInstance().checkXmlUpdateVersion(
                    curAppVersion.value, 1, 
                    { xmlUpdateBean ->
                        YsLog.getInstance().i(TAG, "XML更新检查成功: ${xmlUpdateBean.version}")
                        newAppVersion.value = xmlUpdateBean.version
                        // A differing version counts as new, for example "1.3" against "1.2" gives
                        // true. Matching text gives false.
                        if(compareVersion(curAppVersion.value, xmlUpdateBean.version)) {
                            YsLog.getInstance().i(TAG, "发现新版本: ${xmlUpdateBean.version}")
                            hasNewVersionTipDialog.value = true
                        } else {
                            YsLog.getInstance().i(TAG, "当前已是最新版本: ${curAppVersion.value}")
                            hasNewVersionTipDialog.value = false
                        }
                        hasCheckedUpdate.value = true
                    },
                    { errorMsg ->
                        YsLog.getInstance().e(TAG, "XML更新检查失败: $errorMsg")
                        hasCheckedUpdate.value = true
                        hasNewVersionTipDialog.value = false
                    }
                )
                YsLog.getInstance().i(TAG, "已开始检查XML格式更新")
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "检查更新过程中发生异常: ${e.message}")
                hasCheckedUpdate.value = true
            }
        }
    }
    
    /**
     * Checks only whether the two strings differ, ignoring case, with no ordering. "v1.2" and
     * "V1.2" give false, and "1.2" and "1.10" give true.
     */
    fun compareVersion(oldVersion: String, newVersion: String): Boolean {
        return oldVersion.uppercase() != newVersion.uppercase()
    }

    
    // ==================== 升级流程相关方法 ====================
    
    
    /**
     * 开始更新
     */
    fun startUpdate(context: Context, updateUrlApk: String, onError: (String) -> Unit) {
        YsLog.getInstance().i(TAG, "下载新版本APK： $updateUrlApk")
        // Saves the APK under /mnt/sdcard/YsFolder. On success the file goes straight to the
        // system installer, and on failure the caller's onError gets the message.
        YsDownloadFile.getInstance().downloadFile(1, 1,
            updateUrlApk,
            null, "/mnt/sdcard/YsFolder", object : YsDownLoadListener {

                override fun onFailure(
                    currentDownloadCount: Int, type: Int, flag: String?, errMsg: String, hashMap: HashMap<*, *>?
                ) {
                    YsLog.getInstance().i(TAG, "startUpdate  onFailure  $errMsg")
                    onError(errMsg)
                }

                override fun onSuccess(
                    currentDownloadCount: Int, type: Int, flag: String?, file: File, hashMap: HashMap<*, *>?
                ) {
                    YsLog.getInstance().i(TAG, "startUpdate  onSuccess  ${file?.path}")
                    file?.path?.let { overwriteInstallation(context, it) }
                }
            })
    }
    
    /**
     * 安装老的APK
     */
    fun installOldApk(context: Context, tip: String, installErrtip: String) {
        showInstallLoading.value = true
        // The rollback starts only inside the export callback, so the config export comes first.
        ExcelOperateController.exportWholeConfigExcel {
            if (installQiaYouApk(context, "/mnt/sdcard/rollback/TcnApk")) {
                // The counter starts at 0 and, with the context, package name and error tip, goes
                // to the poll coroutine.
                val count = AtomicReference<Int?>(0)
                YsLog.getInstance().i(TAG,"installOldApk    旧项目com.tcn.vending 安装成功")
                viewModelScope.launch(
                    block = AndroidVersionOldApkInstallPoll(
                        this@AndroidVersionViewModel2, count, context, "com.tcn.vending", installErrtip)
                )
            } else {
                showInstallLoading.value = false
                // The toast joins the rollback folder path directly with the caller's tip text.
                YsUITools.showText(context,  "/mnt/sdcard/rollback/TcnApk$tip")
           }
        }
        

    }
    
    /**
     * 安装奇优APK
     */
    private fun installQiaYouApk(context: Context, apkPath: String): Boolean {
        // 奇优3288主板通过广播静默安装目录下唯一的APK，其他主板使用覆盖安装
        if (YsUtilsAndroid.isAndroidBoardQiay3288) {
            val file = File(apkPath)
            return if (file.exists()) {
                // walk() recurses into subfolders, so an APK in a nested folder also counts toward
                // the one-file rule.
                val list = file.walk()
                    .filter { it.isFile && it.extension.equals("apk", ignoreCase = true) }
                    .toList()
                YsLog.getInstance().i("heng", "list = $list")
                // Zero APKs or more than one returns false, so the caller hides the loading state
                // and shows the tip.
                if (list.isEmpty() || list.size != 1) return false
                val oldApkFilePath = list[0].path
                YsLog.getInstance().i("heng", "获取到的apk路径为 = $oldApkFilePath")
                val intent2 = Intent()
                intent2.action = "com.kiayo.cmd.custom"
                intent2.putExtra("cmd", "pm install -r $oldApkFilePath")
                context.sendBroadcast(intent2)
                // True only means the broadcast was sent; the result of the install is not known
                // here.
                true
            } else {
                false
            }
        } else {
            val list = File(apkPath).walk()
                .filter { it.isFile && it.extension.equals("apk", ignoreCase = true) }
                .toList()
            if (list.size != 1) return false
            // Returns true once the installer activity has been started, not after the install
            // finishes.
            overwriteInstallation(context, list[0].path)
        }
        return true
    }
    
    /**
     * 覆盖安装方式
     */
    private fun overwriteInstallation(context: Context, apkFilePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is needed because the context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The authority must match a FileProvider declared in the manifest. A path outside that
        // provider's configured paths makes getUriForFile throw.
        val fileUri: Uri = FileProvider.getUriForFile(
            context,
            "com.ys.vending.fileprovider",
            File(apkFilePath)
        )
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(
            fileUri,
            "application/vnd.android.package-archive"
        )
        context.startActivity(intent)
    }

    /**
     * 升级回复状态枚举
     */
    enum class UpdateResponseStatus(val code: Int, val description: String) {
        /** 消息接收成功 */
        RECEIVE_SUCCESS(1, "接收成功"),  // 对应code 1
        /** 升级成功 */
        UPDATE_SUCCESS(2, "升级成功"),   // 对应code 2
        /** 升级失败 */
        UPDATE_FAILED(3, "升级失败")     // 对应code 3
    }

}
