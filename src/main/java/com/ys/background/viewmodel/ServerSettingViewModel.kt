package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools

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
     * Like the other fields, this is seeded once from YsDataManager when the singleton is created.
     */
    val machineNumber: MutableState<String> =
        mutableStateOf(YsDataManager.machineID)//机器编号
    var serverTypeValue: MutableState<String> = mutableStateOf(YsDataManager.serverType)   //服务器类型
    var serverIp: MutableState<String> = mutableStateOf(YsDataManager.serverIp)        //服务器IP
    var portNumber: MutableState<String> = mutableStateOf(YsDataManager.portNumber)      //端口号
    var isAppCodePick: MutableState<Boolean> = mutableStateOf(YsDataManager.appCodePick)   //App取货码取货

    /**
     * 保存服务器设置
     */
    fun saveServerSetting(context: Context) {
        // Every field is saved as entered, with no check of IP or port format, and each value is
        // logged right after it is saved.
        YsDataManager.setServerType(serverTypeValue.value)
        YsLog.getInstance().d(TAG, "保存服务器类型：" + serverTypeValue.value)
        YsDataManager.setServerIp(serverIp.value)
        YsLog.getInstance().d(TAG, "保存服务器IP：" + serverIp.value)
        YsDataManager.setPortNumber(portNumber.value)
        YsLog.getInstance().d(TAG, "保存端口号：" + portNumber.value)
        YsDataManager.setAppCodePick(isAppCodePick.value)
        YsLog.getInstance().d(TAG, "保存App取货码取货：" + isAppCodePick.value)

        // Success is shown whenever the setters return, without confirming that the values were
        // stored.
        YsUITools.showText(
            context, YsServiceManager.getInstance().getString(R.string.save_success)
        )
        YsLog.getInstance().d(TAG, "保存服务器设置")
    }
}
