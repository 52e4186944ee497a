/*
 * Loads one module's localized strings into a StateFlow and copies resolved labels into Compose
 * state holders, each label falling back to a string resource. It also asks the component
 * controller for the slot-arrangement parameter and turns the answer into slotArrangedState. The
 * init block fills the labels in a coroutine. The query method needs driver, which init sets.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.ComponentControllerBase
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.IResultListener
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AndroidHighViewModel : ViewModel() {
    /**
     * The whole map is replaced in one assignment in init, so collectors of cachedHighStringsMap
     * see the empty map first and then the loaded one.
     */
    private val _cachedHighStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedHighStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedHighStringsMap.asStateFlow()

    /**
     * Every holder starts as an empty string, so the UI shows blanks until the init coroutine
     * assigns the resolved text.
     */
    val loadingText = mutableStateOf("")
    val copyText = mutableStateOf("")
    val recoverText = mutableStateOf("")
    val slotArrangedState = mutableStateOf("")
    val backupSuccess = mutableStateOf("")
    val backupFail = mutableStateOf("")
    val backupFileExist = mutableStateOf("")
    val recoverSuccess = mutableStateOf("")
    val recoverFail = mutableStateOf("")
    val recoverFileExist = mutableStateOf("")
    val backupAndRecoverText = mutableStateOf("")

    /**
     * Stays null if the manager has no controller; querySlotArrangedState then sends nothing and
     * slotArrangedState keeps its last value.
     */
    var driver: ComponentControllerBase? = null

    init {
        // 确保初始化加载字符串
        viewModelScope.launch {
            // The map must be assigned before the lookups below, because each localizedStr call
            // reads it to resolve its key.
            _cachedHighStringsMap.value = LangUtils.getModuleStrings("bg_android_advanced")
            loadingText.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_loading",R.string.loading)
            copyText.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_backup_system",R.string.bg_advanced_title_backup)
            backupSuccess.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_backup_success",R.string.bg_advanced_title_backup_success)
            backupFail.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_backup_fail",R.string.bg_advanced_title_backup_fail)
            backupFileExist.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_backup_file_exist",R.string.bg_advanced_title_backup_file_exist)
            recoverText.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_recover_system",R.string.bg_advanced_title_recover)
            recoverSuccess.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_recover_success",R.string.bg_advanced_title_recover_success)
            recoverFail.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_recover_fail",R.string.bg_advanced_title_recover_fail)
            recoverFileExist.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_recover_file_not_exist",R.string.bg_advanced_title_recover_file_not_exist)
            backupAndRecoverText.value = LangUtils.localizedStr(_cachedHighStringsMap.value, "bg_android_advanced_backup_and_recover",R.string.bg_advanced_title_backup_and_recover)

        }
        driver = YsManager.getInstance().componentController
    }

    /**
     * Builds a one-entry request for CHSLP with value 1 and uses the current time in milliseconds
     * as the request's string identifier.
     */
    fun querySlotArrangedState() {
        val paramsArray = HashMap<String, Int>()
        paramsArray["CHSLP"] = 1
        driver?.queryParamsMDB5(
            System.currentTimeMillis().toString(),
            0,
            paramsArray,
            object : IResultListener {
                override fun onResult(resultMap: Map<*, *>?): Boolean {
                    // A missing result, a ParsedDataMap that is not a MutableMap, or a missing
                    // ARRAY key each yields null here.
                    val arrayData = (resultMap?.get("ParsedDataMap") as? MutableMap<*, *>)?.get("ARRAY")
                    YsLog.getInstance().i("heng", "查询下位机排列货道数据 queryParamsMDB5 array = $arrayData map = $resultMap")
                    // The value is compared as text: ARRAY 0 gives "10", while any other value,
                    // including null (whose toString is "null"), gives "12".
                    if (arrayData.toString() == "0") {
                        slotArrangedState.value = "10"
                    } else {
                        slotArrangedState.value = "12"
                    }
                    return true // 处理结果后返回 true
                }
            }
        )
    }

}
