/*
 * Backs a fault-query screen by loading localized text for two string modules on an IO coroutine
 * and forwarding clean and query requests to FaultManagerController. Results come back through
 * callbacks, which reset the matching Compose flag and show a short text message. initialize
 * should finish before cleanFault or queryFaultCount runs. Until then, the tip texts keep their
 * initial values and the cached maps stay empty.
 */
package com.ys.background.viewmodel

import android.content.Context

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.FaultManagerController
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FaultQueryViewModel2 : ViewModel() {
    val TAG = "FaultQueryViewModel2"

    /**
     * Holds the strings for the "bg_fault_query" module. It is filled once by initialize and
     * exposed read-only for the lookups below and for the UI.
     */
    private val _cachedStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    val cachedStringsMap = _cachedStringsMap.asStateFlow()

    /**
     * Holds the strings for the "bg_drive_errcode" module, published read-only in the same way.
     */
    private val _cachedErrorStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    val cachedErrorStringsMap = _cachedErrorStringsMap.asStateFlow()


    /**
     * Compose state flags. isShowLoading covers a running query and isShowFaultClean covers a
     * running clean, and each is set before its controller call and cleared in that call's
     * callback.
     */
    val isShowLoading = mutableStateOf(false)
    val isShowFaultClean = mutableStateOf(false)
    val isShowDeleteFaultDialog = mutableStateOf(false)
    val tipCancel = mutableStateOf("")
    val tipConfirm = mutableStateOf("")
    val tipClearSuccess = mutableStateOf("")
    val tipClearFail = mutableStateOf("")

    fun initialize() {
        // 初始化翻译字符串，使用协程在IO线程加载字符串资源
        viewModelScope.launch(Dispatchers.IO) {
            val strings = LangUtils.getModuleStrings("bg_fault_query")
            val errStrings = LangUtils.getModuleStrings("bg_drive_errcode")
            // The maps are published before the tip lookups, because the last two lookups read
            // through cachedStringsMap rather than the local map.
            _cachedStringsMap.value = strings
            _cachedErrorStringsMap.value = errStrings
            // Each lookup pairs a key in the module map with an Android string resource id.
            tipCancel.value = LangUtils.localizedStr(
                strings,
                "bg_fault_query_cancel",
                R.string.cancel
            )
            tipConfirm.value = LangUtils.localizedStr(
                strings,
                "bg_fault_query_confirm",
                R.string.confirm
            )
            // This reads the flow assigned just above, so moving that assignment below these
            // lookups would change what they see.
            tipClearSuccess.value = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_fault_query_fault_clear_success",
                R.string.bg_fault_clear_success
            )
            tipClearFail.value = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_fault_query_fault_clear_fail",
                R.string.bg_fault_clear_fail
            )

            // 查询故障计数
            FaultManagerController.queryFaultCount()
        }
    }

    /**
     * isResetSlot is passed straight to the controller. The clean flag is cleared whatever the
     * outcome.
     */
    fun cleanFault(
        context: Context,
        isResetSlot: Boolean
    ) {
        // 显示故障清除加载动画
        isShowFaultClean.value = true
        // 是否表示清除槽位字
        FaultManagerController.cleanFault(isResetSlot) { result: MutableMap<Any, Any>? ->
            isShowFaultClean.value = false
            // Only an Int 0 counts as success. A null result, a missing key or a non-Int value
            // takes the failure branch. For example, {"iResultCode": 5} logs sErrCode and shows
            // tipClearFail.
            if ((result?.get("iResultCode") as? Int) == 0) {
                // 删除成功，显示提示
                YsUITools.showText(context, tipClearSuccess.value)
            } else {
                YsLog.getInstance().i(TAG, "故障清除失败，错误码: ${result?.get("sErrCode")}")
                // 删除失败
                YsUITools.showText(context, tipClearFail.value)

            }
        }
    }

    fun queryFaultCount(
        context: Context
    ) {
        isShowLoading.value = true
        FaultManagerController.queryFaultCount { result: MutableMap<Any, Any>? ->
            isShowLoading.value = false
            // A missing or non-Int code defaults to 1, so it is treated as a failed query. A
            // missing or non-List sParamsList becomes an empty list.
            val responseCode: Int = result?.get("iResultCode") as? Int ?: 1
            // 故障数据
            val paramsList = result?.get("sParamsList") as? List<*> ?: emptyList<String>()
            // On success, an empty list means no faults and a non-empty list means faults were
            // found, so {"iResultCode": 0, "sParamsList": []} shows the trouble-free text.
            if (responseCode == 0) {
                // 判断是否无故障
                if (paramsList.isEmpty()) {
                    // 没有故障
                    YsUITools
                        .showText(
                            context, LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_fault_query_no_fault",
                                R.string.bg_driver_board_trouble_free
                            )
                        )
                } else {
                    // 有故障
                    YsUITools
                        .showText(
                            context, LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_fault_query_success",
                                R.string.query_succ
                            )
                        )

                }

            } else {
                YsUITools
                    .showText(
                        context, LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_fault_query_failed",
                            R.string.query_fail
                        )
                    )
            }

        }
    }

}
