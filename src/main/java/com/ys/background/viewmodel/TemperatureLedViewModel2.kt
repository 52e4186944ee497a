/*
 * Keeps the editable LED light schedule for a settings screen: up to three lists of DateSlotBean
 * slots, loaded from YsDataManager as JSON strings and held in a StateFlow the UI observes.
 * initialize fills the list and stores a JSON snapshot in ledDateData. Each edit through
 * setLedLightTime or removeLedTime publishes a fresh list and calls checkLedData, which reports
 * through ChannelDataFlow whether the list or the switch differs from what is stored. Saving goes
 * through StandTimerController.checkLedLightTime, either called directly or triggered by a value
 * of 33 on the save channel. Only a successful result writes back to YsDataManager and starts a
 * capacity upload.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.StandTimerController
import com.ys.controller.common.YsAppCommon
import com.ys.controller.server.capacity.CapacityRepository
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TemperatureLedViewModel2 : ViewModel() {

    // ==================== State Management ====================

    // Cached strings map
    private val _cachedLedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    /**
     * Localized strings for the bg_temperature_led module, filled by initialize and read when
     * building the save result toasts.
     */
    val cachedLedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedLedStringsMap.asStateFlow()

    // Loading state
    val isShowLoading = mutableStateOf(false)

    // LED light switch
    val isLedOpen = mutableStateOf(false)

    // Dialog state
    var showLedTimeDialog = mutableIntStateOf(-1)

    // LED time list
    private val _ledDateList = MutableStateFlow<List<List<DateSlotBean>>>(emptyList())
    /**
     * Each inner list is one on-period, and indices 0 to 2 map to ledLightTime1 to 3 at save time.
     * Every edit method builds a copy and assigns it, so each change emits a new value.
     */
    val ledDateList: StateFlow<List<List<DateSlotBean>>> = _ledDateList.asStateFlow()

    // Data for change detection
    val ledDateData = mutableStateOf("")

    // ==================== Initialization ====================

    /**
     * Initialize data
     */
    fun initialize() {
        // Runs on the IO dispatcher. The cast below requires getModuleStrings to return a
        // ConcurrentHashMap and throws ClassCastException otherwise.
        viewModelScope.launch(Dispatchers.IO) {
            // Load cached strings map
            val cachedMap = LangUtils.getModuleStrings("bg_temperature_led") as ConcurrentHashMap<String, String>
            _cachedLedStringsMap.value = cachedMap

            isLedOpen.value = YsDataManager.isLedLight
            // When the light is off, the list stays empty and ledDateData stays blank.
            if (isLedOpen.value) {
                val timeList = mutableListOf<List<DateSlotBean>>()
                val led1 = YsDataManager.ledLightTime1
                val led2 = YsDataManager.ledLightTime2
                val led3 = YsDataManager.ledLightTime3
                // Blank stored strings are skipped, so a stored ledLightTime2 with a blank
                // ledLightTime1 lands at index 0.
                if (led1.isNotBlank()) {
                    timeList.add(Gson().fromJson(led1, object : TypeToken<List<DateSlotBean>>() {}))
                }
                if (led2.isNotBlank()) {
                    timeList.add(Gson().fromJson(led2, object : TypeToken<List<DateSlotBean>>() {}))
                }
                if (led3.isNotBlank()) {
                    timeList.add(Gson().fromJson(led3, object : TypeToken<List<DateSlotBean>>() {}))
                }
                _ledDateList.value = timeList
                // With the switch on but no stored slots, a default full-day list is built, and
                // initTimeList sets the snapshot itself.
                if (timeList.isEmpty()) {
                    initTimeList()
                } else {
                    // This JSON is the baseline that checkLedData compares against to detect
                    // unsaved edits.
                    ledDateData.value = Gson().toJson(timeList)
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            ChannelDataFlow.get_saveDate().collect {
                // A value of 33 triggers a save using the app-wide context. The channel is set
                // back to 0 afterwards so the same request is not handled twice.
                if(it == 33){
                    saveLedLightStatus(YsAppCommon.instance)
                    ChannelDataFlow.get_saveDate().value = 0
                }
            }
        }
    }

    // ==================== LED Time Management ====================

    /**
     * Clear all LED time slots
     */
    fun clearLedTime() {
        // This works on a copy that is then published as the new _ledDateList value.
        val newList = _ledDateList.value.toMutableList()
        // Unlike setLedLightTime, this does not call checkLedData.
        newList.clear()
        _ledDateList.value = newList
    }

    /**
     * Add empty time slot
     */
    fun addLedEmptyTime() {
        val newList = _ledDateList.value.toMutableList()
        // Appends an empty slot list, which serializes to an empty string through toGson on save.
        newList.add(mutableListOf())
        _ledDateList.value = newList
    }

    /**
     * Delete specific time slot
     */
    fun removeLedTime(position: Int) {
        // Requires more than one entry, so the only remaining entry is never removed here.
        if (position < _ledDateList.value.size && _ledDateList.value.size > 1) {
            val newList = _ledDateList.value.toMutableList()
            newList.removeAt(position)
            val validList = newList.filter { it.isNotEmpty() }
            // Publishes only if some remaining entry has slots. For [[a], []], removing 0 leaves
            // [[]], which is discarded and the old list stays. checkLedData still runs either way.
            if (validList.isNotEmpty()) {
                _ledDateList.value = newList
            }
            checkLedData()
        }
    }

    /**
     * Set LED light time
     */
    fun setLedLightTime(position: Int, selectDateList: ArrayList<DateSlotBean>) {
        // A position at or past the end appends instead, so position == size adds a new entry.
        if (position < _ledDateList.value.size) {
            val newList = _ledDateList.value.toMutableList()
            newList[position] = selectDateList
            _ledDateList.value = newList
        } else {
            val newList = _ledDateList.value.toMutableList()
            newList.add(selectDateList)
            _ledDateList.value = newList
        }
        checkLedData()
    }

    /**
     * Check data changes
     */
    fun checkLedData() {
        // Sends true when the list's JSON differs from the ledDateData snapshot or the switch
        // differs from the stored flag, and false when both match.
        ChannelDataFlow.sendBkgData(ledDateData.value != Gson().toJson(_ledDateList.value) || isLedOpen.value
                != YsDataManager.isLedLight)
    }

    /**
     * Save LED light status
     */
    fun saveLedLightStatus(context: Context) {
        // Cleared in the result callback, whatever the outcome.
        isShowLoading.value = true
        val newList = _ledDateList.value.toMutableList()
        var time1: String = ""
        var time2: String = ""
        var time3: String = ""
        // Only indices 0 to 2 are used. An entry containing any slot with hour 24 is left as an
        // empty string, and an empty entry also becomes an empty string through toGson.
        newList.forEachIndexed { index, bytes ->
            if (bytes.firstOrNull{ it.hour == 24 }==null){
                when (index) {
                    0 -> {
                        time1 = bytes.toGson()
                    }
                    1 -> {
                        time2 = bytes.toGson()
                    }
                    2 -> {
                        time3 = bytes.toGson()
                    }
                    else -> {}
                }
            }

        }

        // The callback decides persistence: on failure, nothing is written to YsDataManager.
        StandTimerController.checkLedLightTime(
            isLedOpen.value,
            time1,
            time2,
            time3,
        ) { isSuccess, message ->
            isShowLoading.value = false
            if (isSuccess) {
                YsDataManager.isLedLight = isLedOpen.value
                // With the switch on, each stored time takes its serialized string, empty or not.
                // With the switch off, all three are cleared.
                if (isLedOpen.value) {
                    if (TextUtils.isEmpty(time1) ){
                        YsDataManager.ledLightTime1 = ""
                    } else {
                        YsDataManager.ledLightTime1 = time1
                    }
                    if (TextUtils.isEmpty(time2)){
                        YsDataManager.ledLightTime2 = ""
                    } else {
                        YsDataManager.ledLightTime2 = time2
                    }
                    if (TextUtils.isEmpty(time3)){
                        YsDataManager.ledLightTime3 = ""
                    } else {
                        YsDataManager.ledLightTime3 = time3
                    }
                } else {
                    YsDataManager.ledLightTime1 = ""
                    YsDataManager.ledLightTime2 = ""
                    YsDataManager.ledLightTime3 = ""
                }
                // The capacity upload runs in its own IO scope, outside viewModelScope, and is not
                // awaited.
                CoroutineScope(Dispatchers.IO).launch {
                   CapacityRepository.instance.sendCapacity2Server()
                }
            }
            // Called on success and failure alike, before the toast is shown.
            ChannelDataFlow.sendBkgDataSave()
            if (isSuccess) {
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(_cachedLedStringsMap.value, "bg_temperature_led_setting_success", R.string.setting_success)
                )
            } else {
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(_cachedLedStringsMap.value, "bg_temperature_led_setting_fail", R.string.setting_fail)
                )
            }

        }
    }

    /**
     * Initialize time list
     */
    fun initTimeList() {
        val timeSlots = mutableListOf<DateSlotBean>()
        // Builds 48 half-hour slots. For example, i=9, j=1 gives hour "09", minute "30" and time
        // "09:30", while minute 0 is padded to "00".
        for (i in 0 until 24) {
            var hourStr = i.toString()
            if (i < 10) {
                hourStr = "0$hourStr"
            }
            for (j in 0 until 2) {
                val minuteInt = if (j == 0) 0 else 30
                var minuteStr = minuteInt.toString()
                if (minuteInt == 0) {
                    minuteStr = "0$minuteInt"
                }
                val timeStr = "$hourStr:$minuteStr"
                val dateSlotBean = DateSlotBean(timeStr, i, minuteInt,true)
                timeSlots.add(dateSlotBean)
            }
        }
        // Manually add last time slot
        timeSlots.add(DateSlotBean("23:59", 23, 59,true))

        // The list now ends with 23:59, for 49 slots in total, and this single entry replaces
        // every existing one. Setting the snapshot keeps the default from counting as a change.
        val newList = _ledDateList.value.toMutableList()
        newList.clear()
        newList.add(timeSlots)
        _ledDateList.value = newList
        ledDateData.value = Gson().toJson(newList)
    }

    /**
     * Get LED time display
     */
    fun getLedTimeShow(isStart: Boolean, ledDate: List<DateSlotBean>, cachedStringsMap: State<Map<String, String>>): String {
        // An empty entry shows localized start or end placeholders instead of a time.
        if (ledDate.isEmpty()) {
            return if (isStart) {
                LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_time_start", R.string.bg_temp_time_start)
            } else {
                LangUtils.localizedStr(cachedStringsMap, "bg_temperature_led_time_end", R.string.bg_temp_time_end)
            }
        }

        // Start is the first slot's time and end is the last slot's, so the result depends on the
        // slots being in order.
        return if (isStart) {
            ledDate[0].time
        } else {
            ledDate[ledDate.size - 1].time
        }
    }

    /**
    * Extension function: Convert DateSlotBean list to Gson string
    */
    private fun List<DateSlotBean>.toGson(): String {
        // An empty list gives an empty string rather than "[]", which matches the isNotBlank check
        // that skips empty stored times in initialize.
        if (isEmpty()) {
            return ""
        }
        return Gson().toJson(this, object : TypeToken<List<DateSlotBean>>() {}.type)
    }

}
