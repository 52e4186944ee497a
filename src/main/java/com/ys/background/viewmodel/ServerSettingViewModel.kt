/*
 * Holds the editable server settings of the back office page. Most fields come from YsDataManager,
 * and the web address comes from YsDataStore under KEY_WEB_ADDRESS. initialize reloads every
 * field, fetches the page strings in a coroutine and reports "no changes" through ChannelDataFlow.
 * checkData compares the fields with the stored values and reports whether they differ.
 * saveServerSetting writes the fields back, sends a save signal, logs each value and shows a
 * toast. A single shared instance backs the page.
 */
package com.ys.background.viewmodel

import androidx.lifecycle.viewModelScope
import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.service.config.YsDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools

// 网页地址的存储键
private const val KEY_WEB_ADDRESS = "YS_WEB_ADDRESS"

/**
 * 服务器设置
 */
class ServerSettingViewModel : ViewModel() {
    private val TAG = "ServerSettingViewModel"

    companion object {
        @JvmField val instance: ServerSettingViewModel = SingletonHolder.holder
        fun getInstance(): ServerSettingViewModel = instance
    }

    private object SingletonHolder {
        val holder = ServerSettingViewModel()
    }

    /**
     * This is only the starting value; initialize reloads it from YsDataManager.
     */
    val machineNumber: MutableState<String> =
        mutableStateOf(YsDataManager.machineID)//机器编号
    var serverTypeValue: MutableState<String> = mutableStateOf(YsDataManager.serverType)   //服务器类型
    var serverIp: MutableState<String> = mutableStateOf(YsDataManager.serverIp)        //服务器IP
    var portNumber: MutableState<String> = mutableStateOf(YsDataManager.portNumber)      //端口号
    var isAppCodePick: MutableState<Boolean> = mutableStateOf(YsDataManager.appCodePick)   //App取货码取货
    /**
     * The web address is kept in YsDataStore, not YsDataManager. A missing key reads as the
     * empty-string default.
     */
    var webAddress: MutableState<String> = mutableStateOf(YsDataStore.getData(KEY_WEB_ADDRESS, ""))   //网页地址

    // 服务器设置页面的多语言文本
    private val _cachedStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    /**
     * This is filled asynchronously by initialize, so it may still be empty when the page first
     * reads it.
     */
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    /**
     * Loads the page strings and re-reads every field from the stored settings, dropping unsaved
     * edits from an earlier visit.
     */
    fun initialize() {
        // The machine number is reloaded here, but checkData and saveServerSetting never compare
        // or save it.
        machineNumber.value = YsDataManager.machineID
        serverTypeValue.value = YsDataManager.serverType
        serverIp.value = YsDataManager.serverIp
        portNumber.value = YsDataManager.portNumber
        isAppCodePick.value = YsDataManager.appCodePick
        webAddress.value = YsDataStore.getData(KEY_WEB_ADDRESS, "")
        // The fields above are set at once, but the strings arrive only after this coroutine
        // finishes, after initialize has returned.
        viewModelScope.launch {
            _cachedStringsMap.value = LangUtils.getModuleStrings("bg_advert_server")
        }
        // All fields now match the stored values, so false tells the receiver there is nothing
        // unsaved.
        ChannelDataFlow.sendBkgData(false)
    }

    /**
     * Reports to the back office whether the fields differ from the stored settings.
     */
    fun checkData() {
        // Editing only the port makes this true; typing the old value back makes it false again.
        val changed = serverTypeValue.value != YsDataManager.serverType ||
            isAppCodePick.value != YsDataManager.appCodePick ||
            serverIp.value != YsDataManager.serverIp ||
            portNumber.value != YsDataManager.portNumber ||
            webAddress.value != YsDataStore.getData(KEY_WEB_ADDRESS, "")
        // false is sent as well, so a receiver can clear a change flag set by an earlier call.
        ChannelDataFlow.sendBkgData(changed)
    }

    /**
     * 保存服务器设置
     */
    fun saveServerSetting(context: Context) {
        // Values are stored as typed, with no check, so a blank IP or port is saved as it is.
        YsDataManager.setServerType(serverTypeValue.value)
        YsLog.getInstance().d(TAG, "保存服务器类型：" + serverTypeValue.value)
        YsDataManager.setServerIp(serverIp.value)
        YsLog.getInstance().d(TAG, "保存服务器IP：" + serverIp.value)
        YsDataManager.setPortNumber(portNumber.value)
        YsLog.getInstance().d(TAG, "保存端口号：" + portNumber.value)
        YsDataManager.setAppCodePick(isAppCodePick.value)
        // The web address is written to the same YsDataStore key it is read from in initialize and
        // checkData.
        YsDataStore.putData(KEY_WEB_ADDRESS, webAddress.value)
        YsLog.getInstance().d(TAG, "保存网页地址：" + webAddress.value)
        // This signal is sent only after every field has been written.
        ChannelDataFlow.sendBkgDataSave()
        YsLog.getInstance().d(TAG, "保存App取货码取货：" + isAppCodePick.value)

        // The success toast is shown on every call, since no step in this method reports a
        // failure.
        YsUITools.showText(
            context, YsServiceManager.getInstance().getString(R.string.save_success)
        )
        YsLog.getInstance().d(TAG, "保存服务器设置")
    }
}
