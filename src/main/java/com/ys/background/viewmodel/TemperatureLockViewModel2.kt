/*
 * Holds the state of the temperature lock settings screen and moves it between the stored JSON
 * config and the UI. `initialize` loads localized strings off the main thread and picks Celsius or
 * Fahrenheit ranges from the temp mode. It then calls `initHighLockConfig`, which applies the
 * stored config and sets `isInitConfig` to true. `saveTempHighLock` serializes the current state,
 * stores it, signals a save and uploads capacity; it also runs when the shared save channel emits
 * 32. `checkData` builds the same JSON and reports whether it differs from what is stored.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.common.YsAppCommon
import com.ys.controller.server.capacity.CapacityRepository
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TemperatureLockViewModel2 : ViewModel() {

    val TAG = "TemperatureLockViewModel2"
    /**
     * Filled by `initialize` and read again in `saveTempHighLock` for the success toast text.
     */
    private val _cachedLockStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedLockStringsMap = _cachedLockStringsMap.asStateFlow()

    var showLockModeHelpDialog = mutableStateOf(false)
    val machineOnline = mutableStateOf(false)
    /**
     * Set to false when the compressor mode is neither 0 nor 1.
     */
    val isSwitchLock = mutableStateOf(true)
    var tempMode = mutableIntStateOf(0)
    val isOpenLock = mutableStateOf(false)
    // C or F
    var tempUnit = mutableStateOf("")


    /**
     * Slider bounds in the active unit; Fahrenheit mode replaces them with `ConvertUtils.getTempF`
     * of the Celsius bounds.
     */
    var thresholdMin = mutableIntStateOf(-10)
    var thresholdMax = mutableIntStateOf(70)

    /**
     * The chosen lock range; these are stored as the config's max and min.
     */
    val tempPositionStart = mutableIntStateOf(0)
    val tempPositionEnd = mutableIntStateOf(60)
    // default 3 or 6
    val tempThresholdInterval = mutableIntStateOf(3)
    val tempCheckTime = mutableStateOf("90")
    // index into lockModeList: 0 machine, 1 slot
    val tempLockMode = mutableIntStateOf(0)
    val tempLockModeShow = mutableStateOf("")

    val _lcokModeList = MutableStateFlow<List<String>>(emptyList())
    val lockModeList = _lcokModeList.asStateFlow()


    val _isInitConfig = MutableStateFlow(false)
    val isInitConfig = _isInitConfig.asStateFlow()

    init {
        viewModelScope.launch {
            // Writing 0 after saving makes a later 32 a new value rather than a repeat of the
            // current one, so each save request is handled.
            ChannelDataFlow.get_saveDate().collect{date ->
                // 32 requests saving the temperature lock settings
                if (date == 32) {
                    // The application instance supplies the context for the toast.
                    saveTempHighLock(YsAppCommon.getInstance())
                    ChannelDataFlow.get_saveDate().value = 0
                }
            }
        }
    }

    fun initialize() {
        viewModelScope.launch(Dispatchers.IO) {

            // Cleared first so observers wait until this load completes.
            _isInitConfig.value = false
            val strings = LangUtils.getModuleStrings("bg_temperature_lock")
            _cachedLockStringsMap.value = strings
            _lcokModeList.value = arrayListOf(
                LangUtils.localizedStr(strings, "bg_temperature_lock_mode_machine", R.string.bg_temp_lock_machine) ,
                LangUtils.localizedStr(strings, "bg_temperature_lock_mode_slot", R.string.bg_temp_lock_slot)
            )
            val mode = YsDataManager.getCompressorMode()
            // Returning here skips `initHighLockConfig`, so `isInitConfig` stays false and the
            // lock shows as off and disabled.
            if(mode != 0 && mode != 1){
                isOpenLock.value = false
                isSwitchLock.value = false
                return@launch
            }else{
                isSwitchLock.value = true
            }
            tempMode.intValue = YsDataManager.getTempMode()
            // Mode 1 is Fahrenheit: the default range becomes 32..122 with a step of 6.
            if (tempMode.intValue == 1) {
                thresholdMin.intValue = ConvertUtils.getTempF(-10.0).toInt()
                thresholdMax.intValue = ConvertUtils.getTempF(70.0).toInt()
                tempPositionStart.intValue = 32
                tempPositionEnd.intValue = 122
                tempThresholdInterval.intValue = 6
                tempUnit.value = "℉"
            } else {
                // The Celsius branch leaves `tempPositionStart` and `tempPositionEnd` at their
                // current values unless the stored config overrides them.
                thresholdMin.intValue = -10
                thresholdMax.intValue = 70
                tempThresholdInterval.intValue = 3
                tempUnit.value = "℃"
            }
            initHighLockConfig()
        }

    }

    private fun initHighLockConfig() {
        val mSharedata = YsDataManager.getTempHighLockConfig()
        // Gson returns null for empty input, so with no saved config only the lock mode label and
        // init flag are set below.
        val config = Gson().fromJson(mSharedata, TemperatureHighLockBean::class.java)
        if (config != null) {
            isOpenLock.value = config.isOpen
            // Blank strings take unit defaults, but a null field stays null and falls to 20 or 60
            // below. For example, "25.7" parses to 25.
            val min = config.tempThresholdMin?.ifBlank { if(tempMode.intValue == 1)"32" else "10" }
            val max = config.tempThresholdMax?.ifBlank { if(tempMode.intValue == 1)"122" else "60" }
            tempPositionStart.intValue = min?.toFloatOrNull()?.toInt() ?: 20
            tempPositionEnd.intValue = max?.toFloatOrNull()?.toInt() ?: 60
            tempCheckTime.value = config.checkTime
            tempLockMode.intValue = config.lockMode
        }

        // Guards against a stored `lockMode` outside the list; for example, 2 with two entries
        // leaves the label unchanged.
        if(tempLockMode.intValue in 0..< _lcokModeList.value.size) {
            tempLockModeShow.value = _lcokModeList.value[tempLockMode.intValue]
        }

        _isInitConfig.value = true
    }


    fun saveTempHighLock(context: Context){
        var max = ""
        var min = ""

        // With the lock off, min and max are saved as empty strings.
        if(isOpenLock.value){
            max = tempPositionEnd.intValue.toString()
            min = tempPositionStart.intValue.toString()
        }
        val high = TemperatureHighLockBean(isOpenLock.value,"",max,min,tempCheckTime.value,tempLockMode.intValue)
        val gson = Gson().toJson(high)
        YsLog.getInstance().i(TAG,"saveTempHighLock  gson=$gson")
        YsDataManager.setTempHighLockConfig(gson)
        ChannelDataFlow.sendBkgDataSave()
        YsUITools.showText(context,
            LangUtils.localizedStr(cachedLockStringsMap, "bg_temperature_lock_set_success",R.string.setting_success))
        // Runs in a standalone scope, so the upload is not cancelled when this ViewModel is
        // cleared.
        CoroutineScope(Dispatchers.IO).launch {
            CapacityRepository.getInstance().sendCapacity2Server()
        }
    }
    /**
     * 检测高温锁数据是否修改
     */
    fun checkData(){
        val oldData = YsDataManager.getTempHighLockConfig()
        var max = ""
        var min = ""
        if(isOpenLock.value){
            max = tempPositionEnd.intValue.toString()
            min = tempPositionStart.intValue.toString()
        }
        // Must build exactly the JSON that `saveTempHighLock` writes, because the comparison is a
        // plain string compare. Any other format in storage counts as modified.
        val high = TemperatureHighLockBean(isOpenLock.value,"",max,min,tempCheckTime.value,tempLockMode.intValue)
        val newData = Gson().toJson(high)
        val isModify = newData != oldData
        ChannelDataFlow.sendBkgData(isModify)
    }

}
