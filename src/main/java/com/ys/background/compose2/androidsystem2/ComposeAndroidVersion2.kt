/*
 * Renders a scrollable settings card that shows app and MCU version numbers and lets the user
 * start several kinds of update, coordinating them through remembered Compose states. On first
 * composition the model runs its page-enter check while isCheckingUpdate disables every update
 * button. Afterwards the app-update button calls checkForNewVersion, whose success callback fills
 * latestVersionInfo and opens the confirm dialog that leads to confirmUpdate and
 * model.startUpdate. The system-update button stores a found file path in updateFilePath, and its
 * dialog posts a JSON firmware-update request on LiveDataBus. All labels are looked up through
 * LangUtils.localizedStr over the lifecycle-collected cachedStringsMap, and the card stays empty
 * until that map has entries.
 */
package com.ys.background.compose2.androidsystem2

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.gson.Gson
import com.ys.andoid.Constants
import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleDialog2
import com.ys.background.compose2.dialog.TipMsgDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.AndroidVersionViewModel2
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.controller.LiveDataBus
import com.ys.controller.manager.YsManager
import com.ys.controller.update.UpdateVersionControl
import com.ys.controller.update.XmlUpdateBean
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap

/**
 * The default model is remembered, so one instance lives as long as this call site stays in
 * composition; a caller can pass its own model instead.
 */
@Composable
fun ComposeAndroidVersion2(
    model: AndroidVersionViewModel2 = remember { AndroidVersionViewModel2() },
) {
    // componentController is used only as an argument to DriveTempUpdateClick for the thermostat
    // button below.
    val componentController=YsManager.getInstance().componentController
    val context = androidx.compose.ui.platform.LocalContext.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // strings published while the screen is stopped are picked up when it returns.
    val cachedStringsMap=model.cachedVersionStringsMap.collectAsStateWithLifecycle()

    val scrollState = remember { ScrollState(0) }
    // Remembers the model's state object itself rather than its current value, so reading .value
    // below still recomposes when the model changes it.
    val newAppVersion = remember { model.newAppVersion }
    val curAppVersion = remember { model.curAppVersion }
    // Shared busy flag: the clickable of every update button is enabled only while it is false. It
    // is raised by the page-enter check and by checkForNewVersion, and cleared when they finish.
    val isCheckingUpdate = remember { mutableStateOf(false) }
    val showLoading = remember { mutableStateOf(false) }
    val showConfirmUpdateDialog = remember { mutableStateOf(false) }
    // Filled only on checkForNewVersion's success path when compareVersion returns true;
    // confirmUpdate reads its url and does nothing further while it is null.
    val latestVersionInfo = remember { mutableStateOf<XmlUpdateBean?>(null) }
    // Written on each system-update tap and also handed to DriveTempUpdateClick; an empty string
    // means no file was found, and the system-update dialog sends this path on confirm.
    val updateFilePath = remember { mutableStateOf("") }
    val showDriveUpdateDialog = remember { mutableStateOf(false) }
    val showInstallDialog = remember { mutableStateOf(false) }
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Keyed on Unit, so it runs once when the screen enters composition and is not restarted on
    // recomposition; the flag is cleared only after checkUpdateOnPageEnter returns, keeping the
    // buttons disabled for that long.
    LaunchedEffect(Unit) {
        isCheckingUpdate.value = true
        model.checkUpdateOnPageEnter()
        isCheckingUpdate.value = false
    }



    // The install dialog and install loader are placed in this Box after the Column, so they sit
    // outside the string-map gate that hides the card's content.
    Box(contentAlignment = Alignment.TopStart) {
        // The first padding acts as an outer margin around the white rounded background, and the
        // padding after the background insets the content inside it.
        Column(
            modifier = Modifier
                .padding(dp(12f,adapter))
                .fillMaxWidth()
                .wrapContentHeight()
                .verticalScroll(scrollState)
                .background(
                    color = colorResource(id = com.ys.res.R.color.white),
                    shape = RoundedCornerShape(dp(6f,adapter))
                )
                .padding(start = dp(12f,adapter), top = dp(8f,adapter), end = dp(12f,adapter), bottom = dp(12f,adapter)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Nothing inside the card is composed until at least one localized string has arrived;
            // with an empty map only the padded white background is drawn.
            if(cachedStringsMap.value.isNotEmpty()){
                LayoutTitleDialog2(
                    title = "${LangUtils.localizedStr(cachedStringsMap,"bg_android_version_new",com.ys.res.R.string.bg_android_version_new)}: ",
                    text = newAppVersion.value,
                ) {}
                Spacer(modifier = Modifier.height(height = dp(12f,adapter)))
                LayoutTitleDialog2(
                    title = "${LangUtils.localizedStr(cachedStringsMap,"bg_android_version_current",com.ys.res.R.string.bg_android_version_cur)}: ",
                    text = curAppVersion.value,
                ) {}
                Spacer(modifier = Modifier.height(dp(14f,adapter)))
                // 防重复点击
                val checkUpdateClickTime = remember { mutableLongStateOf(0L) }
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = colorResource(id = com.ys.res.R.color.background_bg_theme),
                            shape = RoundedCornerShape(dp(6f,adapter))
                        )
                        .clickable(enabled = !isCheckingUpdate.value) {
                            val now = System.currentTimeMillis()
                            // Example: with a stored stamp of 5000 ms, a tap at 5600 gives 600 and
                            // is ignored without moving the stamp, while a tap at 6000 gives 1000
                            // and passes. The stamp starts at 0, so the first tap always passes.
                            if (now - checkUpdateClickTime.longValue >= 1000) {
                                checkUpdateClickTime.longValue = now
                                // The string map is passed as its value at tap time, so the toasts
                                // shown from the asynchronous callbacks use the strings that were
                                // current when the user tapped.
                                checkForNewVersion(
                                    isCheckingUpdate = isCheckingUpdate,
                                    showLoading = showLoading,
                                    curAppVersion = curAppVersion,
                                    model = model,
                                    latestVersionInfo = latestVersionInfo,
                                    showConfirmUpdateDialog = showConfirmUpdateDialog,
                                    context = context,
                                    cachedStringsMap = cachedStringsMap.value,
                                )
                            }
                        }
                        .padding(
                            vertical = dp(10f,adapter)
                        ),
                    text = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_update",com.ys.res.R.string.bg_android_version_update),
                    color = colorResource(id = com.ys.res.R.color.white),
                    fontSize = 12f,
                    weight = FontWeight.Medium,
                )
                Spacer(modifier = Modifier.height(dp(12f,adapter)))
                LayoutTitleDialog2(
                    title = "${LangUtils.localizedStr(cachedStringsMap,"bg_android_version_mcu_latest",com.ys.res.R.string.bg_android_version_mcu_latest)}: ",
                    text = model.mcuLatestVersion.value.ifEmpty { 
                        LangUtils.localizedStr(cachedStringsMap,"not_available",com.ys.res.R.string.not_available) 
                    },
                ) {}
                Spacer(modifier = Modifier.height(dp(12f,adapter)))
                LayoutTitleDialog2(
                    title = "${LangUtils.localizedStr(cachedStringsMap,"bg_android_version_mcu",com.ys.res.R.string.bg_mcu_version)}: ",
                    text = model.mcuVersion.value,
                ) {}
                // The system-update button is composed only when both its localized labels are
                // non-empty; if either lookup yields an empty string, the button is omitted
                // entirely.
                val list = listOf(
                    LangUtils.localizedStr(cachedStringsMap,"bg_android_version_update",com.ys.res.R.string.bg_android_version_update),
                    LangUtils.localizedStr(cachedStringsMap,"bg_android_version_main",com.ys.res.R.string.bg_android_version_main)
                )
                // 检查是否满足条件
                val shouldShowButton = list.all { it.isNotEmpty() }

                Spacer(modifier = Modifier.height(dp(14f,adapter)))
                if (shouldShowButton) {
                    // 防重复点击
                    val mainUpdateClickTime = remember { mutableLongStateOf(0L) }
                    BaseText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = colorResource(id = com.ys.res.R.color.background_bg_theme),
                                shape = RoundedCornerShape(dp(6f,adapter))
                            )
                            .clickable(enabled = !isCheckingUpdate.value) {
                                val now = System.currentTimeMillis()
                                // The same 1000 ms rule as the app-update button applies, using
                                // this button's own stamp.
                                if (now - mainUpdateClickTime.longValue >= 1000) {
                                    mainUpdateClickTime.longValue = now
                                    // Each tap looks up the update file (findDriveUpdateFile).
                                    // The system-update confirmation opens only when one is
                                    // found. Otherwise the user gets a toast and nothing else
                                    // happens.
                                    updateFilePath.value = findDriveUpdateFile()?.absolutePath ?: ""
                                    if (updateFilePath.value.isNotEmpty()){
                                        //升级Android系统
                                        showDriveUpdateDialog.value = true
                                    } else {
                                        YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap,"bg_android_version_no_new_version", com.ys.res.R.string.bg_android_version_no_new_version))
                                    }
                                }
                            }
                            .padding(
                                vertical = dp(10f,adapter)
                            ),
                        text = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_main",com.ys.res.R.string.bg_android_version_main),
                        color = colorResource(id = com.ys.res.R.color.white),
                        fontSize = 12f,
                        weight = FontWeight.Medium,
                    )
                }

                Spacer(modifier = Modifier.height(dp(14f,adapter)))
                // The thermostat block appears only when YsDataManager holds a non-empty
                // thermostat software version.
                if (YsDataManager.thermostatSoftwareVersion.isNotEmpty()){
                    // The latest thermostat version row always shows the localized not-available
                    // text; only the current version comes from data.
                    LayoutTitleDialog2(
                        title = "${LangUtils.localizedStr(cachedStringsMap,"bg_thermostat_mcu_version_latest",com.ys.res.R.string.bg_thermostat_mcu_version_latest)}: ",
                        text = LangUtils.localizedStr(cachedStringsMap,"not_available",com.ys.res.R.string.not_available),
                    ) {}
                    Spacer(modifier = Modifier.height(dp(12f,adapter)))
                    LayoutTitleDialog2(
                        title = "${LangUtils.localizedStr(cachedStringsMap,"bg_thermostat_mcu_version",com.ys.res.R.string.bg_thermostat_mcu_version)}: ",
                        text = YsDataManager.thermostatSoftwareVersion,
                    ) {}
                    Spacer(modifier = Modifier.height(dp(12f,adapter)))
                    // 防重复点击
                    val mcuUpdateClickTime = remember { mutableLongStateOf(0L) }
                    // Click handling is delegated to DriveTempUpdateClick. It receives the 1000 ms
                    // window, this button's own timestamp, the shared updateFilePath and the
                    // component controller.
                    BaseText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                color = colorResource(id = com.ys.res.R.color.background_bg_theme),
                                shape = RoundedCornerShape(dp(6f,adapter))
                            )
                            // 升级MCU固件: the thermostat's update file (ys_updata_drive_temp_) goes to
                            // the temperature sub-board; no file gives the no-new-version toast.
                            .clickable(
                                enabled = !isCheckingUpdate.value,
                                onClick = DriveTempUpdateClick(1000, mcuUpdateClickTime, context, cachedStringsMap, updateFilePath, componentController)
                            )
                            .padding(
                                vertical = dp(10f,adapter)
                            ),
                        text = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_update",com.ys.res.R.string.bg_android_version_update),
                        color = colorResource(id = com.ys.res.R.color.white),
                        fontSize = 12f,
                        weight = FontWeight.Medium,
                    )
                }
                
                // 加载指示器
                if (showLoading.value) {
                    // Visible while showLoading is true: from the start of checkForNewVersion
                    // until either of its callbacks runs, and from confirmUpdate until the
                    // startUpdate callback runs.
                    LoadingDialog(
                        loadTip = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_update",com.ys.res.R.string.bg_android_version_update),
                       
                    )
                }

                // 确认更新对话框 
                if (showConfirmUpdateDialog.value) {
                    // On confirm, confirmUpdate already closes this dialog before calling
                    // model.startUpdate, so the dialog is gone even when no version info is
                    // stored.
                    TipMsgDialog(
                        "",
                        LangUtils.localizedStr(cachedStringsMap,"bg_android_version_update",com.ys.res.R.string.bg_update_version),
                        LangUtils.localizedStr(cachedStringsMap,"bg_android_version_cancel",com.ys.res.R.string.bg_android_version_cancel),
                        LangUtils.localizedStr(cachedStringsMap,"bg_android_version_confirm",com.ys.res.R.string.bg_android_version_confirm),
                        onCancel = {
                            showConfirmUpdateDialog.value = false
                        },
                        onConfirm = {
                            confirmUpdate(
                                showConfirmUpdateDialog = showConfirmUpdateDialog,
                                latestVersionInfo = latestVersionInfo,
                                showLoading = showLoading,
                                model = model,
                                context = context,
                                cachedStringsMap = cachedStringsMap
                            )
                            showConfirmUpdateDialog.value = false
                        },
                    )
                }

                //更新系统确认框
                if (showDriveUpdateDialog.value) {
                    TipMsgDialog(
                        "",
                        LangUtils.localizedStr(cachedStringsMap,"bg_android_version_confirm_update", com.ys.res.R.string.bg_replenish_fill_all_tip),
                        LangUtils.localizedStr(cachedStringsMap,"bg_android_version_cancel" ,com.ys.res.R.string.bg_android_version_cancel),
                        LangUtils.localizedStr(cachedStringsMap,"bg_android_version_confirm", com.ys.res.R.string.bg_android_version_confirm),
                        onCancel = {
                            showDriveUpdateDialog.value = false
                        },
                        onConfirm = {
                            var updateMap = mapOf(
                                "savePath" to updateFilePath.value,
                                "countNo" to 0,
                                "updateType" to "FIRMWARE"
                            )
                            LiveDataBus.with(Constants.LIVEDATA_FIRMWARE_UPDATE_START).postStickyData(Gson().toJson(updateMap))
                            showDriveUpdateDialog.value = false
                        }
                    )
                }
            }
        }


        //更换Android系统
        if (showInstallDialog.value){
            // Confirm closes the dialog first and then asks the model to install. The model
            // receives the localized texts to show when the file does not exist and when
            // installation fails.
            TipMsgDialog(
                title = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_switch_system",com.ys.res.R.string.bg_android_version_switch_system),
                content = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_install_tip",com.ys.res.R.string.bg_android_version_install_tip),
                cancelText = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_close",com.ys.res.R.string.close),
                confirmText = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_install",com.ys.res.R.string.install),
                onCancel = {
                    showInstallDialog.value = false
                },
                onConfirm = {
                    showInstallDialog.value = false
                    model.installOldApk(
                        context = context,
                        tip = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_file_not_exist",com.ys.res.R.string.file_not_exist),
                        installErrtip = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_install_failed",com.ys.res.R.string.install_failed)
                    )
                })
        }

        // 安装加载指示器
        if (model.showInstallLoading.value) {
            // Driven by the model's own showInstallLoading state rather than a local flag, so only
            // the model decides when this loader appears and disappears.
            LoadingDialog(
                loadTip = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_install_ing",com.ys.res.R.string.bg_android_version_installing),
            )
        }
    }
}

/**
 * 检查新版本
 */
internal fun checkForNewVersion(
    isCheckingUpdate: MutableState<Boolean>,
    showLoading: MutableState<Boolean>,
    curAppVersion: MutableState<String>,
    model: AndroidVersionViewModel2,
    latestVersionInfo: MutableState<XmlUpdateBean?>,
    showConfirmUpdateDialog: MutableState<Boolean>,
    context: android.content.Context,
    cachedStringsMap: Map<String, String>
) {
    // Both flags are raised before the request so the buttons are disabled and the loader shows;
    // each of the two callbacks lowers both, so either outcome clears them.
    isCheckingUpdate.value = true
    showLoading.value = true
    val updateVersionControl = UpdateVersionControl.getInstance()
    // Sends the current version and 1 to checkXmlUpdateVersion. The first lambda receives the
    // fetched XmlUpdateBean; the trailing lambda handles failure with a generic localized toast.
    updateVersionControl.checkXmlUpdateVersion(
        curAppVersion.value,
        1,
        { xmlUpdateBean ->
            isCheckingUpdate.value = false
            showLoading.value = false
            // The current version is passed first and the remote version second.
            val isHaveNewVersion = model.compareVersion(
                curAppVersion.value,
                xmlUpdateBean.version
            )
            // A true result keeps the bean for confirmUpdate and opens the confirm dialog; false
            // only shows the no-update toast and leaves latestVersionInfo unchanged.
            if (isHaveNewVersion) {
                latestVersionInfo.value = xmlUpdateBean
                showConfirmUpdateDialog.value = true
            } else {
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(cachedStringsMap,"bg_android_version_no_update",com.ys.res.R.string.bg_android_version_no_update)

                )
            }
        }
    ) { errorMsg ->
        isCheckingUpdate.value = false
        showLoading.value = false
        // The failure toast uses a fixed localized text; errorMsg is not part of what the user
        // sees.
        YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap,"bg_android_version_check_update_fail",com.ys.res.R.string.bg_android_version_check_update_fail))
    }
}
    
/**
 * 确认更新
 */
private fun confirmUpdate(
    showConfirmUpdateDialog: MutableState<Boolean>,
    latestVersionInfo: MutableState<XmlUpdateBean?>,
    showLoading: MutableState<Boolean>,
    model: AndroidVersionViewModel2,
    context: android.content.Context,
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
) {
    // The dialog closes even when latestVersionInfo is null; in that case nothing else happens and
    // the loader is never shown.
    showConfirmUpdateDialog.value = false
    latestVersionInfo.value?.let {
        showLoading.value = true
        // Only the url of the stored bean is handed to the model, together with the context and a
        // callback that reports failure.
        model.startUpdate(
            context, it.url,
            {
                // The failure text is looked up when the callback runs, so it reflects the string
                // map current at that moment rather than at confirm time.
                val updateFail = LangUtils.localizedStr(cachedStringsMap,"bg_android_version_update_fail",com.ys.res.R.string.bg_android_version_update_fail)
                showLoading.value = false
                // The loader is already hidden by this point. A non-null it is appended after a
                // full-width colon; otherwise only the failure text is shown.
                if (it != null) {
                    YsUITools.showText(context, "$updateFail：$it")
                } else {
                    YsUITools.showText(context, updateFail)
                }
            })
    }
}
