/*
 * Singleton that turns remote upgrade commands and update-check results from MachineRepository
 * into download, install and acknowledgement steps. Two IO coroutines collect MachineRepository's
 * two string streams and hand each non-empty JSON to handleRemoteUpdate or handleCheckUpdate. A
 * remote command is parsed and then takes one of two paths. A language package goes to the
 * language download helper. Anything else is downloaded through UpdateVersionControl and, by
 * release Type, either posted as a JSON confirmation message on a LiveDataBus channel or passed to
 * the sub-driver update. Progress and status are exposed as StateFlows, and every acknowledgement
 * goes through sendUpdateResponse using the transaction id stored in currentUpdateTransId.
 */
package com.ys.controller.update

import com.ys.controller.update.analysisLanguageGson as languageGsonAnalysis
import com.ys.controller.update.downloadLanguageGsonFile as languageGsonDownload
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.ys.andoid.Constants
import com.ys.controller.LiveDataBus
import com.ys.controller.common.YsAppCommon
import com.ys.controller.server.BaseRepository
import com.ys.controller.server.property.MachineRepository
import com.ys.controller.server.property.RemoteUpdateVersionResBean
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 远程升级控制中心
 * 作用：
 *  实时和本地的升级接口对接
 *  实时监听 MachineRepository 的远程升级指令
 *  独立处理升级流程，避免和 UI 层耦合
 *  直接签收消息
 *  状态有，处理中，处理完成，处理失败。
 */

class RemoteUpdateController private constructor() {

    /**
     * Used as the log tag for every log call in this class.
     */
    val TAG: String = "RemoteUpdateController"

    //  升级指令数据
    private val _remoteUpdateVersion = MutableStateFlow<String>("")
    /**
     * Holds the raw command JSON only after it passed the version and URL check; resetUpdateStatus
     * sets it back to an empty string.
     */
    val remoteUpdateVersion: StateFlow<String> = _remoteUpdateVersion

    //  检查更新结果
    private val _checkHasUpdateVersion = MutableStateFlow<String>("")
    /**
     * Holds the raw check-update JSON when a version is offered, the literal "no_update" when none
     * is, and an empty string before any check or after a reset.
     */
    val checkHasUpdateVersion: StateFlow<String> = _checkHasUpdateVersion

    //  升级状态枚举
    enum class UpdateStatus {
        IDLE,           // 空闲状态
        PROCESSING,     // 处理中
        READY,          // 准备就绪
        COMPLETED,      // 处理完成
        FAILED          // 处理失败
    }
    
    // 升级状态
    private val _updateStatus = MutableStateFlow<UpdateStatus>(UpdateStatus.IDLE)
    /**
     * Moves to PROCESSING once a command has Releases, IDLE when no version is offered, READY
     * before the download, COMPLETED after the type dispatch, and FAILED on an exception or a
     * failed download.
     */
    val updateStatus: StateFlow<UpdateStatus> = _updateStatus
    
    // 升级进度
    private val _updateProgress = MutableStateFlow<Int>(0)
    /**
     * Steps used: 10 when the download starts, 50 when it finishes, 80 when the install job
     * starts, 100 after dispatch, and 0 on reset.
     */
    val updateProgress: StateFlow<Int> = _updateProgress
    
    // 当前升级事务ID
    var currentUpdateTransId: String = ""
        private set

    /**
     * Holds only the latest install coroutine; update() cancels the previous one before launching
     * a new one.
     */
    private var remoteUpdateJob:Job? = null
    private var updateCount = 0

    

    
    // 单例模式
    companion object {
        /**
         * The holder object builds the controller on first access. Its init starts both
         * collectors, so nothing is collected until getInstance is first called.
         */
        private val instance: RemoteUpdateController = SingletonHolder.holder
        
        fun getInstance(): RemoteUpdateController {
            return instance
        }
    }

    private object SingletonHolder {
        val holder: RemoteUpdateController = RemoteUpdateController()
    }
    
    /**
     * Kotlin runs property initializers and init blocks in source order, so all the flows above
     * already exist when the collectors launch.
     */
    init {
        // 初始化时开始监听 MachineRepository 的远程升级指令
        startListening()
    }

    /**
     * 开始监听 MachineRepository 的远程升级指令
     */
    private fun startListening() {

        // 监听远程升级指令数据流
        CoroutineScope(Dispatchers.IO).launch {
            // Each collector runs in its own new CoroutineScope that nothing in this class
            // cancels, so resetUpdateStatus leaves listening active.
            YsLog.getInstance().i(TAG, "开始监听 MachineRepository 升级指令")
            MachineRepository.getInstance().remoteUpdateVersion.collect {
                // 只处理远程升级指令,不处理当前显示升级提示信息异步初始化不进行处理
                if (!TextUtils.isEmpty(it)){
                    handleRemoteUpdate(it)
                }
            }
        }
        
        // 监听检查到新版本信息数据流
        CoroutineScope(Dispatchers.IO).launch {
            // Empty strings are skipped here as well, so handleCheckUpdate only ever sees
            // non-empty input.
            MachineRepository.getInstance().checkHasUpdateVersion.collect {
                // 此处是检查更新到有新版本的消息
                // 处理升级信息，显示升级提示弹框
                if (!TextUtils.isEmpty(it)){
                    handleCheckUpdate(it)
                }
                
            }
        }
    }
    
    /**
     * 处理远程升级指令
     * @param json 远程升级指令数据
     */
    internal suspend fun handleRemoteUpdate(json: String) {
        try {
            // A parse error or a missing field that throws falls into the catch below, which
            // acknowledges with status 3 and sets FAILED.
            val remoteUpdate =BaseRepository.gson.fromJson(json,RemoteUpdateVersionResBean::class.java)
            YsLog.getInstance().i(TAG, "开始处理远程升级指令: ${remoteUpdate.Releases != null}  ")
            // A command without Releases returns here with no acknowledgement and no status
            // change.
            val releases = remoteUpdate.Releases ?: return
            _updateStatus.value = UpdateStatus.PROCESSING
            // The id is stored before branching so that every acknowledgement below carries it.
            currentUpdateTransId = remoteUpdate.TransId
            //判断是否是多语言升级
            if (releases.Type == 8) {
                val downloadUrl = releases.DownLoadUrl
                val updateVersion = releases.VersionName
                //语言代码-语言名称-版本号
                val languageArray = updateVersion.split("-")
                if (languageArray.size != 3) {
                    YsLog.getInstance().e(TAG, "升级失败，多语言版本格式错误: $updateVersion")
                    sendUpdateResponse(currentUpdateTransId, 3, "升级失败，多语言版本格式错误: $updateVersion")
                    return
                }
                // Both sides are lowercased, so "EN" and "en" match the same local language.
                val countryLanguageCode = languageArray[0].lowercase()
                val countryLanguageName = languageArray[1]
                val countryLanguageVersion = languageArray[2]
                val localCountryLang = YsMultiLangManager.getInstance().countryLangAll
                    ?.firstOrNull { it.languageCode.lowercase() == countryLanguageCode }
                
                // Versions are compared only for equality, so any differing string, older or
                // newer, triggers a download.
                val needUpdate = if (localCountryLang == null) {
                    true
                } else {
                    localCountryLang.version != countryLanguageVersion
                }
                YsLog.getInstance().i(TAG, "是否需要升级多语言版本: ${needUpdate}  升级版本:${countryLanguageVersion}  语言名称:${countryLanguageName}  升级语言:${countryLanguageCode}  本地语言：${localCountryLang}")
                if (needUpdate) {
                    // 处理多语言升级
                    
                    downloadLanguageGsonFile(downloadUrl,countryLanguageVersion,countryLanguageName,countryLanguageCode)
                }else{
                 // An identical version is acknowledged with status 3.
                 sendUpdateResponse(currentUpdateTransId, 3, "多语言升级失败,版本一致，升级版本:${countryLanguageVersion}  升级语言:${countryLanguageCode}  本地语言：${localCountryLang}")
                }
                return
            }
            // A missing version name or URL is acknowledged with status 1 and returns the state to
            // IDLE.
            if (TextUtils.isEmpty(releases.VersionName) || TextUtils.isEmpty(releases.DownLoadUrl)) {
                YsLog.getInstance().i(TAG, "没有新版本可升级: VersionName=${releases.VersionName ?: "null"}, DownLoadUrl=${releases.DownLoadUrl ?: "null"}")
                // 发送升级响应
                sendUpdateResponse(currentUpdateTransId, 1, "没有新版本")
                _updateStatus.value = UpdateStatus.IDLE
                return
            }

            //异步报错 一下信息，方能弹框提示 升级信息。
            _remoteUpdateVersion.value = json
            _updateStatus.value = UpdateStatus.READY
            
            // 直接开始升级过程
            startUpdateProcess(releases)


            YsLog.getInstance().i(TAG, "远程升级指令处理完成，状态已更新")
            
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "处理远程升级指令时发生异常: ${e.message}")
            // 处理失败，发送失败响应
            sendUpdateResponse(currentUpdateTransId, 3, "升级失败，处理远程升级指令时发生异常: ${e.message}")
            _updateStatus.value = UpdateStatus.FAILED
            e.printStackTrace()
        }
    }

    /**
     * The top-level function is imported under an alias. Within this class an unqualified call to
     * downloadLanguageGsonFile would resolve to this member itself.
     */
    private fun downloadLanguageGsonFile(url: String, versionName: String, countryLanguageName: String, countryLangCode: String) {
        CoroutineScope(Dispatchers.IO).launch {
            languageGsonDownload(downUrl = url, languageName = countryLanguageName, languageVersion = versionName, languageCode = countryLangCode)
        }
    }

    /**
     * Reads the downloaded language file as text and passes it on with the caller's transaction
     * id. A missing file is acknowledged with status 3. There is no try here, so read errors
     * propagate to the caller.
     */
    fun sendInstallLanguageMsg(savePath: String, versionName: String, languageName: String, languageCode: String, updateTransId: String) {
        val targetFile = File(savePath)
        if (targetFile.exists()) {
            val configJson = targetFile.readText()
            YsLog.getInstance().i(TAG, "多语言文件下载完成 ")
            analysisLanguageGson(configJson, versionName, languageName, languageCode,updateTransId)
        }else{
            YsLog.getInstance().e(TAG, "升级失败，多语言文件不存在: $savePath")
            // 处理失败，发送失败响应
            sendUpdateResponse(updateTransId, 3, "升级失败，多语言文件不存在: $savePath")
        }
    }

    /**
     * Aliased for the same reason as the download wrapper, so the name resolves to the imported
     * function and not this member.
     */
    private fun analysisLanguageGson(configJson: String, localVersion: String, countryLanguageName: String, countryLangCode: String, transID: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // The target takes its arguments in a different order from this wrapper: code, then
            // name, then version.
            languageGsonAnalysis(configJson,countryLangCode,countryLanguageName, localVersion,transID)
        }
    }

    /**
     * 开始升级过程
     * @param releases 升级版本信息
     */
    private suspend fun startUpdateProcess(releases: RemoteUpdateVersionResBean.ReleaseBean) {
        // 从原始URL中提取文件名
        val originalFileName = getFileNameFromUrl(releases.DownLoadUrl)
        // 使用原始文件名初始化下载路径
        val savePath = "/mnt/sdcard/YsVending" + File.separator + originalFileName
        
        // The file goes into a fixed directory under the name from getFileNameFromUrl. For
        // example, ".../x/app.apk?t=1" saves as "/mnt/sdcard/YsVending/app.apk".
        YsLog.getInstance().i(TAG, "开始下载 remoteUrl:${releases.DownLoadUrl}  savePath:${savePath}")
        YsLog.getInstance().i(TAG, "升级类型: ${releases.Type}, 主板类型: ${YsDataManager.getMainBoardType()}, 原始文件名: $originalFileName")

        _updateProgress.value = 10
        
        // 使用UpdateVersionControl下载文件
        val updateVersionControl = UpdateVersionControl.getInstance()

        // On success the install step starts at progress 50; on failure only FAILED is set.
        updateVersionControl.downVersion(
            downPath = releases.DownLoadUrl,
            savePath = savePath,
            onComplete = {
                // 下载成功，执行最终升级
                YsLog.getInstance().i(TAG, "下载完成，准备安装")

                _updateProgress.value = 50
                update(savePath, releases)
            },
            onFailed = {
                // 下载失败
                YsLog.getInstance().i(TAG, "下载失败，升级失败")
                _updateStatus.value = UpdateStatus.FAILED
            }
        )
    }
    
    /**
     * 从URL中提取文件名
     * @param downloadUrl 下载URL
     * @return 提取到的文件名，如果没有可用的文件名则返回空字符串
     */
    private fun getFileNameFromUrl(downloadUrl: String): String {
        return try {
            // 去除前后空格
            val trimmedUrl = downloadUrl.trim()

            // 检查URL是否为空
            if (trimmedUrl.isEmpty()) {
                return ""
            }

            // 从最后一个 '/' 提取文件名
            val lastSlashIndex = trimmedUrl.lastIndexOf('/')
            // This requires at least one character after the last slash, so substring never
            // returns an empty segment.
            if (lastSlashIndex != -1 && lastSlashIndex < trimmedUrl.length - 1) {
                val fileName = trimmedUrl.substring(lastSlashIndex + 1)

                // 去除查询参数和片段标识符
                val queryIndex = fileName.indexOf('?')
                val fragmentIndex = fileName.indexOf('#')

                return when {
                    queryIndex != -1 -> fileName.substring(0, queryIndex)
                    fragmentIndex != -1 -> fileName.substring(0, fragmentIndex)
                    else -> fileName
                }
            }

            // 如果无法提取，返回空字符串
            ""
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "提取文件名时发生异常: ${e.message}")
            ""
        }
    }

    /**
     * 执行实际的升级操作
     * @param savePath 下载文件路径
     * @param releases 升级版本信息
     */
    private fun update(savePath: String, releases: RemoteUpdateVersionResBean.ReleaseBean) {

        // 在IO线程中执行升级操作
        remoteUpdateJob?.cancel()
        // Cancelling first means only the newest package is dispatched if two downloads finish
        // close together.
        remoteUpdateJob = CoroutineScope(Dispatchers.IO).launch {
            if (isActive) {

                YsLog.getInstance().i(TAG, "开始安装升级包")
                _updateProgress.value = 80
                
                // 根据升级类型执行不同的升级逻辑
                when (releases.Type) {
                    1 -> {
                        // 安装APP_PUSH升级包
                        installApk(savePath, "APK_PUSH")
                    }
                    // A non-zero driveType sends this through the sub-driver path of
                    // updateFirmware, while type 6 passes 0 for the confirmation-message path.
                    9 -> {
                        // 更新YS主板固件
                        updateFirmware(savePath, releases.VersionName, releases.CountNo, 130)
                    }
                    3 -> {
                        // 更新主板固件
                        YsLog.getInstance().i(TAG, "固件升级暂不支持")
                    }
                    4 -> {
                        // 更新Unix系统固件
                        YsLog.getInstance().i(TAG, "Unix系统升级暂不支持")
                    }
                    5 -> {
                        // 安装YSPAY_PUUGIN_PUSH升级包
                        installApk(savePath, "YSPAY_PUUGIN_PUSH")
                    }
                    6 -> {
                        updateFirmware(savePath, releases.VersionName, releases.CountNo, 0)
                    }
                    7 -> {
                        installApk(savePath, "YSPAY_APK_PUSH")
                    }
                }

                _updateProgress.value = 100
                
                // COMPLETED means the dispatch returned. For APK and whole-board firmware, that
                // means only a confirmation message was posted.
                _updateStatus.value = UpdateStatus.COMPLETED
            }
        }
    }
    
    /**
     * 更新固件
     * @param savePath 固件文件路径
     * @param firmwareVersion 固件版本号
     * @param countNo 固件计数编号
     * @param driveType 驱动板类型，0 为整板升级，其他值升级单个驱动板。
     */
    private fun updateFirmware(savePath: String, firmwareVersion: String, countNo: Int, driveType: Int) {
        // An exception from either branch is acknowledged with status 3 and sets FAILED.
        try {
            YsLog.getInstance().i(TAG, "开始更新主驱动板: $firmwareVersion")
            YsLog.getInstance().i(TAG, "文件路径: $savePath")

            // 执行固件升级
            if (driveType == 0) {
                // 正常升级。
                val updateTypeMap = mapOf(
                    "savePath" to savePath,
                    "firmwareVersion" to firmwareVersion,
                    "countNo" to countNo,
                    "transId" to currentUpdateTransId,
                    "updateType" to "FIRMWARE_PUSH"
                )
                // This is the same channel installApk uses; the updateType value tells firmware
                // messages apart from APK messages.
                val stickyLiveData = LiveDataBus.with(Constants.LIVEDATA_FIRMWARE_UPDATE_CONFIRM)
                Gson().toJson(updateTypeMap).also {
                    stickyLiveData.postValue(it)
                }
            }else{

                // Any non-zero driveType is forwarded unchanged as the driver selector.
                UpdateVersionControl.getInstance().updateSubDriverVersion(
                    savePath,
                    countNo,
                    driveType
                )
            }


        } catch (e: Exception) {
            // 发送升级失败响应
            sendUpdateResponse(currentUpdateTransId, 3, "升级失败")
            
            YsLog.getInstance().e(TAG, "固件更新过程中发生异常: ${e.message}")
            _updateStatus.value = UpdateStatus.FAILED
            e.printStackTrace()
        }
    }
    
    /**
     * 发送驱动程序升级结果
     * @param status 状态码
     * @param updateTransId 事务ID
     */
    fun sendUpdateFirmwareMsg(status: Int ,updateTransId: String) {
        // 发送升级结果
        val message = if (status == 2) "驱动程序升级成功" else "驱动程序升级失败"
        // Status 2 is paired with the success text and any other value with the failure text. The
        // status itself is forwarded unchanged.
        sendUpdateResponse(updateTransId, status, message)
    }
    /**
     * 安装APK
     * @param savePath 文件路径
     * @param updateType 更新类型
     */
    private fun installApk(savePath: String, updateType: String) {
        // Unlike firmware messages, this carries no version or count, only the path, transaction
        // id and type label.
        val updateTypeMap = mapOf(
            "savePath" to savePath,
            "transId" to currentUpdateTransId,
            "updateType" to updateType
        )
        val stickyLiveData = LiveDataBus.with(Constants.LIVEDATA_FIRMWARE_UPDATE_CONFIRM)
        Gson().toJson(updateTypeMap).also {
            stickyLiveData.postValue(it)
        }
    }

    /**
     * Success (status 2) is acknowledged before the install broadcast is sent, so the report does
     * not depend on the install's outcome.
     */
    fun sendInstallApkMsg(filePath: String,updateTransId: String) {
        // 实际安装APK的逻辑
        // 这里可以发送广播或者调用其他组件来安装APK
        YsLog.getInstance().i(TAG, "开始安装APK: $filePath")

        // 发送升级成功响应
        sendUpdateResponse(updateTransId, 2, "升级成功")
        
        YsLog.getInstance().i(TAG, "升级成功状态已上报 - 开始安装APK")

        //安装app
        var intent = Intent();
        var file = File(filePath);
        intent.action = "com.kiayo.cmd.custom";
        // "pm install -r" reinstalls over an existing package; the path is quoted so spaces and
        // shell characters stay inside one argument.
        intent.putExtra("cmd", "pm install -r ${shellQuote(file.path)}");
        YsAppCommon.getInstance().applicationContext.sendBroadcast(intent);
    }

    /**
     * 将参数作为单个 shell 参数进行引用
     */
    private fun shellQuote(value: String): String {
        // The path a'b becomes 'a'\''b': the quote is closed, an escaped quote is added, and the
        // quote is reopened.
        return "'" + value.replace("'", "'\\''") + "'"
    }
    
    /**
     * 更新单个芯片驱动板版本
     * @param savePath 固件文件路径
     * @param countNo 固件版本号
     * @param driveIndex 芯片驱动板重网络模块获取是第几个
     */
    private fun updateSingleChip(savePath: String, countNo: Int, driveIndex: String) {
    }

    
    /**
     * 处理检查更新结果
     * @param json 检查更新返回数据
     */
    internal fun handleCheckUpdate(json: String) {
        // This runs synchronously on the collector's coroutine. A parse error is only logged and
        // leaves checkHasUpdateVersion unchanged.
        try {
            YsLog.getInstance().i(TAG, "开始处理检查更新结果")
            
            val releases = BaseRepository.gson.fromJson(json,RemoteUpdateVersionResBean::class.java).Releases
            
            // 检查是否有新版本
            if (releases == null || TextUtils.isEmpty(releases.VersionName) || TextUtils.isEmpty(releases.DownLoadUrl)) {

                YsLog.getInstance().i(TAG, "检查更新结果: 没有新版本可升级")
                // The "no_update" sentinel separates "checked, nothing new" from the empty initial
                // or reset value.
                _checkHasUpdateVersion.value = "no_update"
                return
            }
            // The raw JSON is stored rather than the parsed bean, so observers parse it again
            // themselves.
            _checkHasUpdateVersion.value = json

            YsLog.getInstance().i(TAG, "检查更新结果处理完成")
            
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "处理检查更新结果时发生异常: ${e.message}")
            e.printStackTrace()
        }
    }
    
    
    /**
     * 重置升级状态
     */
    fun resetUpdateStatus() {
        // Clears every flow, the transaction id and the counter, and cancels the install job. The
        // collectors started in init keep running.
        _updateStatus.value = UpdateStatus.IDLE
        _remoteUpdateVersion.value = ""
        _checkHasUpdateVersion.value = ""
        _updateProgress.value = 0
        currentUpdateTransId = ""
        updateCount = 0
        remoteUpdateJob?.cancel()
        YsLog.getInstance().i(TAG, "升级状态已重置")
    }
    
    /**
     * 发送升级响应
     * @param transId 事务ID
     * @param status 状态
     * @param description 描述
     */
     fun sendUpdateResponse(transId: String, status: Int, description: String) {
        // Every acknowledgement goes through here. Status codes used in this class are 1 with "no
        // new version", 2 with success texts and 3 with failure texts.
        MachineRepository.getInstance().updateVersionAck(transId, status, description)
    }

}
