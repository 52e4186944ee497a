/*
 * Wraps the app content in a full-size box and layers update dialogs over it, driven by two sticky
 * LiveDataBus events. A confirm event parses its JSON payload into the remembered state and shows
 * the confirm dialog. A start event parses the payload and goes straight to the driver upgrade
 * request. The confirm dialog either saves the payload as a reminder and starts the update
 * service, or dispatches on updateType to the driver upgrade, the language install or the APK
 * install. Driver callbacks move the progress dialog, and the install paths show a loading dialog.
 * Dialog text comes from the cached shop or version string maps, with bundled resources as
 * fallback.
 */
package com.ys.vending.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.andoid.Constants
import com.ys.compose.base.LoadingDialog
import com.ys.controller.AppForegroundController
import com.ys.controller.ComponentControllerBase
import com.ys.controller.LiveDataBus
import com.ys.controller.manager.YsManager
import com.ys.controller.update.RemoteUpdateController
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.update.UpdateRemindManager
import com.ys.update.compose.FirmwareUpdateConfirmDialog
import com.ys.update.compose.FirmwareUpdateProgressDialog
import com.ys.update.viewmodel.UpdateViewModel
import com.ys.vending.common.YsApp
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 全局应用容器
 * 处理更新确认弹窗和进度弹窗
 */
@Composable
fun GlobalAppContainer(content: @Composable () -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // This is called directly in the composable body, not inside an effect, so it runs again on
    // every recomposition.
    YsMultiLangManager.getInstance().init(context)
    val instance = UpdateViewModel.getInstance()
    // 更新相关状态
    var countNo by remember { mutableIntStateOf (0) }
    var updateType by remember { mutableStateOf("FIRMWARE") }
    var progress by remember { mutableIntStateOf (0) }
    // The driver upgrade and both install messages share this path; it is empty when the payload
    // lacks savePath.
    var savePath by remember { mutableStateOf("") }
    var updateVersion by remember { mutableStateOf("") }
    var updateCode by remember { mutableStateOf("") }
    var updateName by remember { mutableStateOf("") }
    // This id is passed with every firmware result message and every install request sent from
    // here.
    var updateTransId by remember { mutableStateOf("") }

    // The confirm event sets this and either dialog button clears it; while it is true, the dialog
    // block and its reminder removal run on each recomposition.
    var showUpdateConfirmDialog by remember { mutableStateOf(false) }
    // reqDriverUpdate opens this dialog at 0%, and after that only the driver callback's result
    // codes change it.
    var showProgressDialog by remember { mutableStateOf(false) }
    var dataJson by remember { mutableStateOf("") }

    // Only the language install and the APK_PUSH install set this. Nothing in this function clears
    // it, so the loading dialog stays up while this composition lives.
    var showLoading by remember { mutableStateOf(false) }

    // Collected with the lifecycle, so a replaced map reaches recomposition only while the owner
    // is at least STARTED.
    val strVersionMap = instance.cachedVersionStringsMap.collectAsStateWithLifecycle()
    val strShopMap = instance.cachedShopStringsMap.collectAsStateWithLifecycle()
    // prefix is fixed when this composition runs; localizedStr checks the shop screen again on
    // each call, so key prefix and lookup map can differ if the screen changes in between.
    val prefix = if(AppForegroundController.isAppShopScreen()) "shop" else "bg_android_version"

    // A key missing from the cached map falls back to the bundled resource string given by
    // default.
    fun localizedStr(key:String, default:Int):String
    {
        var str:String
        if(AppForegroundController.isAppShopScreen()) {
            str = strShopMap.value[key] ?: YsServiceManager.getInstance().getString(default)
        }
        else{
            str = strVersionMap.value[key] ?: YsServiceManager.getInstance().getString(default)
        }

        return str
    }

    /**
     * 请求升级
     */
    fun reqDriverUpdate() {
        showProgressDialog = true
        progress = 0
        // When this is null, the launched coroutine does nothing and the progress dialog stays
        // open at 0%.
        val controllerBase:ComponentControllerBase? = YsManager.getInstance().componentController
        // A new IO scope is created on each call and is not tied to the composition, so the driver
        // request keeps running after this container leaves the screen.
        CoroutineScope(Dispatchers.IO).launch {
            controllerBase?.reqDriverUpdate("1", countNo, savePath) { map ->
                YsLog.getInstance().i("GlobalAppContainer", "map = $map")
                // Only a MutableMap under "dataMap" is read; anything else leaves dataMap null, so
                // the result code falls back to 1 and is handled as a failed upgrade.
                val dataMap = if (map?.get("dataMap") is MutableMap<*, *>) {
                    // The cast to string keys is unchecked, which is why each value below is read
                    // with a safe cast.
                    map["dataMap"] as? Map<String, Any?>
                } else {
                    null
                }
                // A missing or non-Int "iResultCode" also defaults to 1, so the progress dialog is
                // closed and failure message 3 is sent with the current transId.
                when (dataMap?.get("iResultCode") as? Int ?: 1) {
                    0 -> {
                        YsLog.getInstance().i("GlobalAppContainer", "升级成功")
                        // On success, the last reported percentage is stored, even though the
                        // dialog closes right after.
                        progress = dataMap?.get("iPercentValue") as? Int ?: 0
                        showProgressDialog = false
                        RemoteUpdateController.getInstance().sendUpdateFirmwareMsg(2,
                            updateTransId)
                    }
                    1 -> {
                        YsLog.getInstance().i("GlobalAppContainer", "升级失败")
                        showProgressDialog = false
                        RemoteUpdateController.getInstance().sendUpdateFirmwareMsg(3,
                            updateTransId)
                    }
                    // Result 9 is an in-progress report: only the percentage is updated and the
                    // dialog is kept open. Any other code is ignored.
                    9 -> {
                        // For example, {iResultCode=9, iPercentValue=40} sets progress to 40. A
                        // report with no percentage sets it back to 0.
                        progress = dataMap?.get("iPercentValue") as? Int ?: 0
                        showProgressDialog = true
                    }
                    else -> {}
                }
                // The callback returns true for every result code, including unknown ones.
                true
            }
        }
    }

    // versionStrings and shopStrings are not read here; the lookup goes through localizedStr.
    fun getDesc(prefix:String, versionStrings:State<ConcurrentHashMap<String, String>>,
                shopStrings:State<ConcurrentHashMap<String, String>>,
                updateVersion:String) :String
    {
        // This branches on the updateType state rather than on a parameter, so it follows the
        // latest initUpdateData call.
        when (updateType) {
            "FIRMWARE_PUSH", "FIRMWARE" -> {
                // The localized text is a format string whose placeholder receives the version,
                // e.g. "%s" with "1.2" gives "1.2".
                val program_update_desc = localizedStr(prefix + "_program_update_desc", R.string.bg_android_version_program_update_desc)
                return String.format(program_update_desc, updateVersion)
            }
            "LANGUAGE_PUSH"->{
                val language_update_desc = localizedStr(prefix+"_language_update_desc", R.string.bg_android_version_language_update_desc)
                return String.format(language_update_desc, updateVersion)
            }
            "APK_PUSH" -> {
                // The APK and pay plugin types take no version argument, so their localized text
                // is returned as it is.
                return localizedStr(prefix+"_apk_update_desc", R.string.bg_android_version_apk_update_desc)
            }
            "YSPAY_PUUGIN_PUSH" -> {
                return localizedStr(prefix+"_pay_plugin_update_desc", R.string.bg_android_version_pay_plugin_update_desc)
            }
            "YSPAY_APK_PUSH" -> {
                return localizedStr(prefix+"_yspay_update_desc", R.string.bg_android_version_yspay_update_desc)
            }
        }

        // Any unrecognised update type gives an empty description.
        return ""
    }

    /**
     * 初始化升级数据
     */
    fun initUpdateData(tag:String, jsonData:String){
        // dataJson is stored before parsing so that "update now" saves the raw payload for a later
        // reminder.
        dataJson = jsonData
        // This is called for every event, before the new payload is parsed.
        instance.initStringMap()
        val gson = Gson()
        val type = object : TypeToken<Map<String, String>>() {}.type
        // Every value must be a JSON string; countNo is parsed from text, and a non-numeric value
        // gives 0.
        val propsMap = gson.fromJson<Map<String, String>>(jsonData, type)

        // If the JSON is malformed, fromJson has already thrown out of the observer before this
        // line, with dataJson already replaced.
        YsLog.getInstance().d(tag, "initUpdateData $jsonData")
        // For example, "3" gives 3 and "3a" gives 0.
        countNo = propsMap["countNo"]?.toIntOrNull() ?: 0
        savePath = propsMap["savePath"] ?: ""
        // The firmware-named keys fill the version, name and code for every update type, including
        // the language and APK installs.
        updateVersion = propsMap["firmwareVersion"] ?: ""
        updateName  = propsMap["firmwareName"] ?: ""
        updateCode  = propsMap["firmwareCode"] ?: ""
        updateTransId = propsMap["transId"] ?: ""
        // An absent updateType falls back to "FIRMWARE", the same default as the initial state.
        updateType = propsMap["updateType"] ?: "FIRMWARE"
    }

    // 监听更新确认事件
    LaunchedEffect(Unit) {
        // Sticky observers also receive the last value posted before this container subscribed, so
        // a pending confirm or start event is handled right after the container appears.
        LiveDataBus.with(Constants.LIVEDATA_FIRMWARE_UPDATE_CONFIRM).observerSticky(lifecycleOwner, false) {
                // Each confirm event overwrites the previous payload's state, so the dialog offers
                // only the latest update.
                initUpdateData("GlobalAppContainer", it)
                showUpdateConfirmDialog = true
        }

        // 监听固件更新开始事件
        LiveDataBus.with(Constants.LIVEDATA_FIRMWARE_UPDATE_START).observerSticky (lifecycleOwner, false) {
            // A start event skips the confirm dialog and requests the driver upgrade whatever
            // updateType the payload carries.
            initUpdateData("GlobalAppContainer", it)
            reqDriverUpdate()
        }
    }

    // 主内容
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // This is drawn first, so each dialog below is layered above the content in the box.
        content()

        // 固件更新确认弹窗
        if (showUpdateConfirmDialog) {
            // This call runs on every recomposition while the dialog is showing, not only once
            // when it opens.
            UpdateRemindManager.removeRemindInfoByType(updateType)

            // Every update type uses the same program-update title; only the description changes
            // with the type.
            val title = localizedStr(prefix + "_program_update", R.string.bg_android_version_program_update)
            val desc =  getDesc(prefix, versionStrings = strVersionMap, shopStrings = strShopMap, updateVersion)
            val update_now = localizedStr(prefix + "_update_now", R.string.bg_android_version_update_now)
            val remind_later = localizedStr(prefix + "_remind_later", R.string.bg_android_version_remind_later)
            val remind_again = localizedStr(prefix + "_remind_again", R.string.bg_android_version_remind_again)

            // remember with no keys keeps the first lambda; it reads updateType, dataJson and the
            // other values through their delegated state, so it still sees the latest values set
            // by initUpdateData.
            val onUpdateNow = remember {
                {
                    // The raw payload is stored under its update type before the update service
                    // starts.
                    UpdateRemindManager.saveRemindInfo(updateType, dataJson)
                    UpdateRemindManager.startUpdateService(YsApp.getInstance())
                    showUpdateConfirmDialog = false
                }
            }

            // The dialog is hidden before the update type is dispatched, so a failure in the send
            // calls below does not leave it on screen.
            val onConfirm = remember {
                {
                    showUpdateConfirmDialog = false
                    // An update type not listed here only closes the dialog.
                    when(updateType)
                    {
                        "FIRMWARE_PUSH", "FIRMWARE" -> reqDriverUpdate()
                        "LANGUAGE_PUSH" -> {
                            showLoading = true
                            RemoteUpdateController.getInstance()
                                .sendInstallLanguageMsg(savePath, updateVersion, updateName, updateCode
                                    ,updateTransId)
                        }
                        "YSPAY_PUUGIN_PUSH", "APK_PUSH", "YSPAY_APK_PUSH" -> {
                            // Only APK_PUSH shows the restart loading dialog; the two YSPAY types
                            // install without it.
                            if(updateType == "APK_PUSH")
                            {
                                showLoading = true
                            }

                            RemoteUpdateController.getInstance()
                                .sendInstallApkMsg(savePath, updateTransId)
                        }
                    }
                }
            }

            // The dialog's cancel action runs onUpdateNow, so the reminder is saved and the update
            // service started from that button; waitText receives the remind-again text.
            FirmwareUpdateConfirmDialog(titleText = title, descText = desc,
                updateText = update_now, laterText = remind_later, waitText = remind_again,
                onCancel = onUpdateNow, onConfirm =  onConfirm)

        }

        // 固件更新进度弹窗
        if (showProgressDialog) {
            // The dialog gets the version string map whichever screen is showing.
            FirmwareUpdateProgressDialog(progress, updateVersion, updateType, strVersionMap)
        }

        if(showLoading)
        {
            // The "shop_" key is used here whatever prefix is, so this message is looked up by the
            // same key on both screens.
            val restart_after_update = localizedStr("shop_restart_after_update", R.string.bg_android_version_restart_after_update)
            LoadingDialog(loadTip = restart_after_update)
        }
    }
}
