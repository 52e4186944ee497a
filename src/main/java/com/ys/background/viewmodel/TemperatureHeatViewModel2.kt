/*
 * Backs a temperature settings screen: it loads the cabinet's cooling or heating mode, target
 * temperature, unit and the compressor and glass-heat schedules, exposes them as Compose state and
 * StateFlows, and writes edited values back to the controllers, YsDataManager and a JSON config
 * file. initialize must run first, since it fills the mode labels that compressorList, checkData
 * and saveWorkStatus match by position (0 refrigeration, 1 heating, 2 normal). Setting or removing
 * a schedule slot calls checkData, which compares the screen with what YsDataManager last stored
 * and reports through ChannelDataFlow.sendBkgData whether unsaved changes exist. saveWorkStatus
 * converts the slider to Celsius, serialises up to three slots per schedule, and chains the
 * compressor and glass-heat checks before persisting values and launching config jobs.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils.getModuleStrings
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.constant.YsConstantFile
import com.ys.controller.SerialportProtocolController
import com.ys.controller.StandTimerController
import com.ys.controller.TemperatureController
import com.ys.controller.server.capacity.OperateConfigBean
import com.ys.db.bean.DateSlotBean
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TemperatureHeatViewModel2() : ViewModel() {

    private val TAG = TemperatureHeatViewModel2::class.java.simpleName

    /**
     * Localized strings for the bg_temperature_control module; the map starts empty and is
     * replaced as a whole by initialize, and the save paths read it for their toast texts.
     */
    private val _cachedTempStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedTempStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedTempStringsMap.asStateFlow()

    /**
     * Slider bounds in the display unit: 0..60 in Celsius, while in Fahrenheit both ends are
     * passed through ConvertUtils.getTempF, as initialize and saveTempUnit do.
     */
    var maxTemp = mutableIntStateOf(60)
    var minTemp = mutableIntStateOf(0)

    /**
     * Mode labels in a fixed order: refrigeration, heating, normal. A label's position in this
     * list is the mode code that saveWorkStatus sends and stores and that checkData compares, so
     * the order must not change.
     */
    val _compressorList = MutableStateFlow<List<String>>(emptyList())
    val compressorList: StateFlow<List<String>> = _compressorList.asStateFlow()

    /**
     * Set while a device query or save is in flight and cleared in the matching callbacks.
     */
    var isShowLoading = mutableStateOf(false)

    /**
     * True when YsDataManager.getMachineMode() returned 0 during initialize; this class does not
     * update it afterwards.
     */
    val machineOnline = mutableStateOf(false)

    /**
     * Localized mode labels, filled once by initialize and reused by queryTemperature when it maps
     * device replies to text.
     */
    val refrigerationText = mutableStateOf("")
    val heatingText = mutableStateOf("")
    val normalText = mutableStateOf("")

    /**
     * Label of the mode chosen on screen, one of the compressorList entries; saveWorkStatus and
     * checkData turn it back into a code with indexOf, which gives -1 for a label not in the list.
     */
    var compressorMode = mutableStateOf("")

    /**
     * Label of the mode the device reports. It is set from the stored mode in initialize and from
     * queryWorkMode in queryTemperature, and can instead hold the query-failure text.
     */
    var compressorModeCur = mutableStateOf("")

    /**
     * Latest machine temperature with its unit suffix, or just "--" when the serial controller has
     * no reading.
     */
    var curTemperature = mutableStateOf("")

    var tempUnit = mutableStateOf("")

    /**
     * Target temperature in the current display unit (Celsius when tempMode is 0, Fahrenheit
     * otherwise); saving converts it back to Celsius.
     */
    var sliderPosition = mutableIntStateOf(0)

    var isGlassHeat = mutableStateOf(false)

    //0 摄氏度 1 华氏度
    var tempMode = mutableIntStateOf(0)

    /**
     * Taken from tControl in the stored mode; when it is 1, saveWorkStatus and saveTempUnit change
     * nothing and only show the set-mode error.
     */
    var tempController = mutableIntStateOf(0)

    /**
     * Unit labels in the order of the tempMode codes: index 0 is Celsius and index 1 is
     * Fahrenheit.
     */
    val tempModeList = MutableStateFlow<List<String>>(emptyList())

    /**
     * Loads labels on Dispatchers.IO, then asks TemperatureController for tMode, tTarget, tUnit
     * and tControl; curTempMode is not read. The mode labels must be in _compressorList before the
     * queryTemperatureMode callback indexes into it, which is why they are set first.
     */
    fun initialize(curTempMode: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val map = getModuleStrings("bg_temperature_control")
            _cachedTempStringsMap.value = map
            refrigerationText.value =
                localizedStr(map, "bg_temperature_control_mode_refrigeration", com.ys.res.R.string.refrigeration)
            normalText.value =
                localizedStr(map, "bg_temperature_control_mode_normal", com.ys.res.R.string.temperature_normal)
            heatingText.value =
                localizedStr(map, "bg_temperature_control_mode_heating", com.ys.res.R.string.heating)
            tempModeList.value = arrayListOf("℃", "℉")
            machineOnline.value = YsDataManager.getMachineMode() == 0
            _compressorList.value = arrayListOf(
                refrigerationText.value,
                heatingText.value,
                normalText.value
            )
            // Loading stays shown until the callback below runs. It is cleared even when the
            // callback receives null, and in that case every other field keeps its default.
            isShowLoading.value = true
            TemperatureController.queryTemperatureMode { it ->
                it?.let { item ->
                    val tMode = (item["tMode"] as Int?) ?: 0
                    val tTarget = (item["tTarget"] as Number?)?.toDouble() ?: 0.0 //°C (the stored fallback is an Int)
                    val tUnit = (item["tUnit"] as Int?) ?: 0  //0摄氏度 1华氏度
                    tempController.intValue = (item["tControl"] as Int?) ?: 0
                    tempUnit.value = if (tUnit == 0) "℃" else "℉"
                    tempMode.intValue = tUnit

                    // Mode 0 (refrigeration) loads both the compressor and the glass-heat
                    // schedules, mode 1 (heating) loads only the compressor schedule, and any
                    // other value loads neither, leaving both schedule lists as they were.
                    when (tMode) {
                        0 -> {
                            initCoppressorTime()
                            initGlassHeatTime()
                            compressorMode.value = _compressorList.value[0]
                        }

                        1 -> {
                            initCoppressorTime()
                            compressorMode.value = _compressorList.value[1]
                        }

                        else -> {
                            compressorMode.value = _compressorList.value[2]
                        }
                    }
                    // The device mode starts equal to the selected mode, so the screen shows no
                    // difference until queryTemperature reports otherwise.
                    compressorModeCur.value = compressorMode.value
                    isGlassHeat.value = YsDataManager.getIsGlassHeat()
                    // tTarget is in Celsius: it becomes the slider value directly in Celsius mode
                    // and is converted with getTempF otherwise. toInt truncates, so 25.7 becomes
                    // 25.
                    if (tempMode.intValue == 0) {
                        maxTemp.intValue = 60
                        minTemp.intValue = 0
                        sliderPosition.intValue = tTarget.toInt()
                        curTemperature.value =
                            SerialportProtocolController.machineTemp.value + if (SerialportProtocolController.machineTemp.value == "--") "" else "℃"
                    } else {
                        maxTemp.intValue = ConvertUtils.getTempF(60.0).toInt()
                        minTemp.intValue = ConvertUtils.getTempF(0.0).toInt()
                        sliderPosition.intValue = ConvertUtils.getTempF(tTarget).toInt()
                        curTemperature.value =
                            SerialportProtocolController.machineTempF.value + if (SerialportProtocolController.machineTempF.value == "--") "" else "℉"
                    }

                }
                isShowLoading.value = false
            }
        }
    }


     /**
      * Rebuilds the compressor schedule from the three stored JSON strings and skips blank ones,
      * so stored slots 1 and 3 with slot 2 blank end up at positions 0 and 1. If every string is
      * blank the list is empty, and initCompressorTimeList replaces it with the default all-day
      * slot.
      */
     private fun initCoppressorTime() {
         val list = ArrayList<List<DateSlotBean>>()
         val compressTime1 = YsDataManager.getCompressorTime1()
         val compressTime2 = YsDataManager.getCompressorTime2()
         val compressTime3 = YsDataManager.getCompressorTime3()
         if (compressTime1.isNotBlank()) {
             list.add(Gson().fromJson(compressTime1, TemperatureHeatInitCompressorTime1Type()))
         }
         if (compressTime2.isNotBlank()) {
             list.add(Gson().fromJson(compressTime2, TemperatureHeatInitCompressorTime2Type()))
         }
         if (compressTime3.isNotBlank()) {
             list.add(Gson().fromJson(compressTime3, TemperatureHeatInitCompressorTime3Type()))
         }
         _dateCompressorList.value = list
         initCompressorTimeList()
     }

    /**
     * Rebuilds the glass-heat schedule in the same way from the three glass-heat strings, then
     * lets initGlassHeatTimeList install the default slot when nothing usable was stored.
     */
    private fun initGlassHeatTime() {
        val list = ArrayList<List<DateSlotBean>>()
        val time1 = YsDataManager.getGlassHeatTime1()
        val time2 = YsDataManager.getGlassHeatTime2()
        val time3 = YsDataManager.getGlassHeatTime3()
        if (time1.isNotBlank()) {
            list.add(Gson().fromJson(time1, TemperatureHeatInitGlassHeatTime1Type()))
        }
        if (time2.isNotBlank()) {
            list.add(Gson().fromJson(time2, TemperatureHeatInitGlassHeatTime2Type()))
        }
        if (time3.isNotBlank()) {
            list.add(Gson().fromJson(time3, TemperatureHeatInitGlassHeatTime3Type()))
        }
        viewModelScope.launch { _dateGlassHeatList.value = list }
        initGlassHeatTimeList()
    }

    //定时时间
    private val _dateCompressorList = MutableStateFlow<List<List<DateSlotBean>>>(emptyList())
    /**
     * The outer list holds one entry per schedule slot, and each entry is a list of DateSlotBean
     * times; saveWorkStatus serialises only positions 0, 1 and 2.
     */
    val dateCompressorList: StateFlow<List<List<DateSlotBean>>> = _dateCompressorList.asStateFlow()

     /**
      * Leaves the schedule alone when any slot has entries. Otherwise, when there are no slots or
      * only empty ones, it installs a single slot covering the whole day.
      */
     fun initCompressorTimeList() {
         if (_dateCompressorList.value.filter { it.isNotEmpty() }.isNotEmpty()) {
             return
         }
         val timeList = ArrayList<DateSlotBean>()
         // Builds half-hour marks: 24 hours times 2 gives 48 entries, from 00:00 and 00:30 up to
         // 23:30. Then 23:59 is appended as the 49th entry and final end time. Hour 5 with minute
         // 30 yields "05:30", because hours below 10 get a leading zero; minute 0 is written "00".
         for (index in 0 until 24) {
             val hour = StringBuilder("$index")
             if (index < 10) hour.insert(0, '0')
             for (index2 in 0..1) {
                 val minute = if (index2 == 0) 0 else 30
                 val time = hour.toString() + ":" + (if (minute == 0) "0$minute" else "$minute")
                 timeList.add(DateSlotBean(time, index, minute, true))
             }
         }
         timeList.add(DateSlotBean("23:59", 23, 59, true))
         _dateCompressorList.value = arrayListOf(timeList)
    }

    /**
     * Glass-heat schedule, with the same shape as the compressor schedule and the same limit of
     * three serialised slots.
     */
    private val _dateGlassHeatList = MutableStateFlow<List<List<DateSlotBean>>>(emptyList())
    val dateGlassHeatList = _dateGlassHeatList.asStateFlow()

    /**
     * Property initialisers and init blocks run in source order. So the two schedule flows above
     * already exist when this collector is launched, while properties declared further down are
     * initialised only after this block. The collector is given this ViewModel.
     */
    init {
        // 监听保存事件
        viewModelScope.launch {
            ChannelDataFlow.get_saveDate().collect(TemperatureHeatSaveSignalCollector(this@TemperatureHeatViewModel2))
        }
    }

     /**
      * Glass-heat counterpart of initCompressorTimeList, producing the same 49-entry default slot.
      */
     fun initGlassHeatTimeList() {
         if (_dateGlassHeatList.value.filter { it.isNotEmpty() }.isNotEmpty()) {
             return
         }
         val timeList = ArrayList<DateSlotBean>()
         for (index in 0 until 24) {
             val hour = StringBuilder("$index")
             if (index < 10) hour.insert(0, '0')
             for (index2 in 0..1) {
                 val minute = if (index2 == 0) 0 else 30
                 val time = hour.toString() + ":" + (if (minute == 0) "0$minute" else "$minute")
                 timeList.add(DateSlotBean(time, index, minute, true))
             }
         }
         timeList.add(DateSlotBean("23:59", 23, 59, true))
         _dateGlassHeatList.value = arrayListOf(timeList)
    }


    /**
     * Removes a slot only when more than one exists and position is below the size. The removal is
     * kept only if at least one remaining slot is non-empty. For [[08:00, ...], []], removing
     * index 0 would leave [[]], so nothing changes and checkData is not called.
     */
    fun removeCompressorDateSlot(position: Int) {
        if (dateCompressorList.value.size > 1 && position < dateCompressorList.value.size) {
            val currentList = _dateCompressorList.value.toMutableList()
            currentList.removeAt(position)
            if (currentList.filter { it.isNotEmpty() }.isNotEmpty()) {
                _dateCompressorList.value = currentList
                checkData()
            }
        }
    }

    /**
     * Appends an empty placeholder slot without calling checkData; an empty slot is skipped when
     * saveWorkStatus serialises and when initCompressorTimeList looks for existing entries.
     */
    fun addCompressorDateSlotEmpty() {
        val currentList = _dateCompressorList.value.toMutableList()
        currentList.add(ArrayList())
        _dateCompressorList.value = currentList
    }

    /**
     * Replaces the slot at position, or appends when position is at or past the end, so position 5
     * on a two-slot list adds a third slot. The list is copied, edited and reassigned rather than
     * changed in place, so collectors holding the previous value keep it unchanged and the
     * StateFlow receives a new value.
     */
    fun setCompressorTime(position: Int, selectDateList: ArrayList<DateSlotBean>) {
        if (position < dateCompressorList.value.size) {
            val currentList = _dateCompressorList.value.toMutableList()
            currentList[position] = selectDateList
            _dateCompressorList.value = currentList
        } else {
            val currentList = _dateCompressorList.value.toMutableList()
            currentList.add(selectDateList)
            _dateCompressorList.value = currentList
        }
        checkData()
    }


    /**
     * Same guarded removal as removeCompressorDateSlot, applied to the glass-heat schedule.
     */
    fun removeGlassHeatDateSlot(position: Int) {
        if (dateGlassHeatList.value.size > 1 && position < dateGlassHeatList.value.size) {
            val currentList = _dateGlassHeatList.value.toMutableList()
            currentList.removeAt(position)
            if (currentList.filter { it.isNotEmpty() }.isNotEmpty()) {
                _dateGlassHeatList.value = currentList
                checkData()
            }

        }
    }

    fun addGlassHeatDateSlotEmpty() {
        val currentList = _dateGlassHeatList.value.toMutableList()
        currentList.add(ArrayList())
        _dateGlassHeatList.value = currentList
    }

    /**
     * Replaces or appends a glass-heat slot like setCompressorTime, then runs checkData again.
     */
    fun setGlassHeatTime(position: Int, selectDateList: ArrayList<DateSlotBean>) {
        if (position < dateGlassHeatList.value.size) {
            val currentList = _dateGlassHeatList.value.toMutableList()
            currentList[position] = selectDateList
            _dateGlassHeatList.value = currentList
        } else {
            val currentList = _dateGlassHeatList.value.toMutableList()
            currentList.add(selectDateList)
            _dateGlassHeatList.value = currentList
        }
        checkData()
    }

    /**
     * For a start label it returns the slot's first time, and for an end label its last time, so a
     * slot of 08:00, 08:30, 09:00 shows 08:00 to 09:00. An empty slot shows the localized start or
     * end placeholder instead.
     */
    fun getTimeShow(
        isStart: Boolean,
        ledDate: List<DateSlotBean>,
        cachedStringsMap: State<Map<String, String>>
    ): String {
        if (ledDate.isEmpty()) {
            if (isStart) {
                return localizedStr(
                    cachedStringsMap,
                    "bg_temperature_control_time_start",
                    com.ys.res.R.string.bg_temp_time_start
                )
            } else {
                return localizedStr(
                    cachedStringsMap,
                    "bg_temperature_control_time_end",
                    com.ys.res.R.string.bg_temp_time_end
                )
            }
        } else {
            return if (isStart) {
                ledDate[0].time
            } else {
                ledDate[ledDate.size - 1].time
            }
        }
    }

    /**
     * Shows loading and asks the serial controller for the work mode. The reply "0" maps to
     * refrigeration and "1" to heating. The text "null" or a null reply maps to the query-failure
     * message, and any other value maps to normal.
     */
    fun queryTemperature(cachedStringsMap: State<Map<String, String>>) {
        isShowLoading.value = true
        SerialportProtocolController.queryWorkMode {
            isShowLoading.value = false
            if (it != null) {
                when (it) {
                    "0" -> compressorModeCur.value = refrigerationText.value
                    "null" -> compressorModeCur.value = localizedStr(
                        cachedStringsMap,
                        "bg_temperature_control_query_fail",
                        com.ys.res.R.string.query_fail
                    )

                    "1" -> compressorModeCur.value = heatingText.value
                    else -> compressorModeCur.value = normalText.value
                }
            } else {
                compressorModeCur.value = localizedStr(
                    cachedStringsMap,
                    "bg_temperature_control_query_fail",
                    com.ys.res.R.string.query_fail
                )
            }
        }
        // Runs right after queryWorkMode is called, not inside its callback, so the temperature
        // shown is whatever the serial controller holds at that moment.
        if (tempMode.intValue == 0) {
            curTemperature.value =
                SerialportProtocolController.machineTemp.value + if (SerialportProtocolController.machineTemp.value == "--") "" else "℃"
        } else {
            curTemperature.value =
                SerialportProtocolController.machineTempF.value + if (SerialportProtocolController.machineTempF.value == "--") "" else "℉"
        }
    }

    /**
     * Saves the chosen mode, target temperature and schedules, and sends nothing when
     * tempController is 1. Otherwise it turns the slider value into whole Celsius degrees,
     * serialises the schedules, and calls StandTimerController.checkCompressorTime with a result
     * callback and a trailing block that runs the glass-heat check. checkCompressorTime decides
     * when that block runs.
     */
    fun saveWorkStatus(context: Context, isCheckLock: Boolean) {
        if (tempController.intValue == 1) {
            YsUITools.showText(
                context,
                localizedStr(
                    cachedTempStringsMap.value,
                    "bg_temperature_control_set_mode_error",
                    com.ys.res.R.string.bg_machine_temperature_setmode_error
                )
            )
            return
        }
        isShowLoading.value = true
        viewModelScope.launch {
            // Held in an AtomicReference so the config jobs launched from the callbacks receive
            // the same clamped Celsius target.
            val holdPosition = AtomicReference<Int?>(
                if (tempMode.intValue == 0) sliderPosition.intValue else ConvertUtils.tempFNumber_TO_tempCNumber(
                    sliderPosition.intValue.toString()
                ).toInt()
            )
            // Mode code from the label's position: 0 refrigeration, 1 heating, 2 normal, or -1 if
            // the label is not found.
            val compressorModeIndex = compressorList.value.indexOf(compressorMode.value)
            var compressorList1 = ""
            var compressorList2 = ""
            var compressorList3 = ""
            var glassHeatList1 = ""
            var glassHeatList2 = ""
            var glassHeatList3 = ""
            // Schedules are serialised only when the temperature controller is not enabled; when
            // it is, all six strings stay empty and are sent and stored as empty.
            val enabled = TemperatureController.tempControllerEnabledFlow.value
            if (!enabled) {
                // The position in the list decides the slot number. So an empty slot at position 0
                // leaves compressorList1 empty even if position 1 has times, and positions from 3
                // on are ignored.
                for ((index, list) in _dateCompressorList.value.toMutableList().withIndex()) {
                    if (list.isNotEmpty()) {
                        when (index) {
                            0 -> {
                                compressorList1 = toGson(list)
                            }

                            1 -> {
                                compressorList2 = toGson(list)
                            }

                            2 -> {
                                compressorList3 = toGson(list)
                            }
                        }
                    }
                }

                for ((index, list) in _dateGlassHeatList.value.toMutableList().withIndex()) {
                    if (list.isNotEmpty()) {
                        when (index) {
                            0 -> {
                                glassHeatList1 = toGson(list)
                            }

                            1 -> {
                                glassHeatList2 = toGson(list)
                            }

                            2 -> {
                                glassHeatList3 = toGson(list)
                            }
                        }
                    }
                }
            }
            // Clamps the Celsius target to 0..60, so a converted value of 65 is saved as 60 and -2
            // is saved as 0.
            if (holdPosition.get()!! < 0) {
                holdPosition.set(0)
            } else if (holdPosition.get()!! > 60) {
                holdPosition.set(60)
            }
            YsLog.getInstance().i(
                TAG, "开始保存工作状态: " +
                        "目标温度=${holdPosition.get()}, " +
                        "工作模式(0：制冷  1：制热  其他：关闭)=${compressorModeIndex}"
            )

            // 1. 调用保存压缩机模式和时段的接口
            StandTimerController.checkCompressorTime(
                compressorModeIndex,
                holdPosition.get()!!,
                compressorList1,
                compressorList2,
                compressorList3,
                { ok, code ->
                    if (ok) {
                        // Stored schedule values are written only after the device accepts the
                        // compressor settings.
                        saveCompressorStatus(compressorList1, compressorList2, compressorList3)

                        // Computed from the slider again, separately from holdPosition, and
                        // converted to Celsius in Fahrenheit mode.
                        val targetTemperature = (if (tempMode.intValue == 0) sliderPosition.intValue.toDouble() else ConvertUtils.tempFNumber_TO_tempCNumber(
                            sliderPosition.intValue.toString()
                        ).toDouble())
                        // checkHightLock must run before setCompressorMode and
                        // setTargetTemperature below, because it compares against the previously
                        // stored mode and temperature. Run after them, it would see the new values
                        // and treat nothing as changed.
                        if (isCheckLock) {
                            checkHightLock(
                                compressorModeIndex,
                                targetTemperature
                            )
                        }
                        YsDataManager.setCompressorMode(compressorModeIndex)
                        YsDataManager.setTargetTemperature(targetTemperature.toInt())
                        YsDataManager.setIsGlassHeat(isGlassHeat.value)
                        saveGlassHeatTime(glassHeatList1, glassHeatList2, glassHeatList3)
                        // For a non-zero code the save finishes here with the success toast and
                        // the config job. For code 0 none of this runs in this callback, and the
                        // loading flag stays set until another callback clears it.
                        if (code != 0) {
                            isShowLoading.value = false
                            ChannelDataFlow.sendBkgDataSave()
                            YsUITools.showText(
                                context,
                                localizedStr(
                                    cachedTempStringsMap,
                                    "bg_temperature_control_setting_success",
                                    com.ys.res.R.string.setting_success
                                )
                            )
                            CoroutineScope(Dispatchers.IO).launch(
                                block = TemperatureHeatSaveConfigAfterCompressor(
                                    this@TemperatureHeatViewModel2,
                                    compressorModeIndex,
                                    holdPosition
                                )
                            )
                        }


                    } else {
                        // The device rejected the compressor settings, so nothing is stored and
                        // loading is cleared.
                        YsUITools.showText(
                            context,
                            localizedStr(
                                cachedTempStringsMap,
                                "bg_temperature_control_setting_fail",
                                com.ys.res.R.string.setting_fail
                            )
                        )
                        isShowLoading.value = false
                    }
                })
            {
                //2. 调用保存玻璃自热状态和时段的接口
                YsLog.getInstance()
                    .i(
                        TAG,
                        "isGlassHeat=${isGlassHeat.value} glassList1=${glassHeatList1} glassList2=${glassHeatList2} glassList3=${glassHeatList3}"
                    )
                // The glass-heat result always clears loading, signals the save and launches the
                // config job; only the toast text depends on ok.
                StandTimerController.checkGlassHeatTime(
                    isGlassHeat.value,
                    glassHeatList1,
                    glassHeatList2,
                    glassHeatList3
                ) { ok, code ->
                    isShowLoading.value = false
                    ChannelDataFlow.sendBkgDataSave()
                    // CoroutineScope(Dispatchers.IO) creates a new scope that is not tied to
                    // viewModelScope, so this job is not cancelled when the ViewModel is cleared.
                    CoroutineScope(Dispatchers.IO).launch(
                        block = TemperatureHeatSaveConfigAfterGlassHeat(
                            this@TemperatureHeatViewModel2,
                            compressorModeIndex,
                            holdPosition
                        )
                    )
                    YsUITools.showText(
                        context,
                        (if (ok) localizedStr(
                            cachedTempStringsMap,
                            "bg_temperature_control_setting_success",
                            com.ys.res.R.string.setting_success
                        ) else localizedStr(
                            cachedTempStringsMap,
                            "bg_temperature_control_setting_fail_glass_heat",
                            com.ys.res.R.string.bg_temp_setting_fail_glass_heat
                        ))
                    )
                }
            }
        }
    }

    /**
     * Pair of (minimum, maximum) high-temperature lock thresholds as stored strings. Both start
     * null, and checkHightLock publishes them when the lock applies to the new mode or target.
     */
    private val _lockMachineTemp = MutableStateFlow<Pair<String?, String?>>(Pair(null, null))
    val lockMachineTemp: StateFlow<Pair<String?, String?>> = _lockMachineTemp.asStateFlow()

    /**
     * Replaces both values in one assignment, so collectors see the minimum and maximum as a
     * single update.
     */
    fun updateLockMachineTemp(tempMin: String?, tempMax: String?) {
        _lockMachineTemp.value = Pair(tempMin, tempMax)
    }

    /**
     * Changes the display unit, and does nothing when tempController is 1 or tUnit equals the
     * current unit. After setTemperatureUnit reports success, it converts the stored lock
     * thresholds, the slider and its range to the new unit, then persists the unit before
     * launching the capacity job. On failure no state changes.
     */
    fun saveTempUnit(context: Context, tUnit: String, settingFail: String) {
        if (tempController.intValue == 1) {
            YsUITools.showText(
                context,
                localizedStr(
                    cachedTempStringsMap.value,
                    "bg_temperature_control_set_mode_error",
                    com.ys.res.R.string.bg_machine_temperature_setmode_error
                )
            )
            return
        }
        if (tUnit != tempUnit.value) {
            TemperatureController.setTemperatureUnit(tUnit) { boolean ->
                if (boolean) {
                    YsDataManager.getTempHighLockConfig()?.let {
                        val temperatureHighLockBean =
                            Gson().fromJson(
                                it,
                                TemperatureHighLockBean::class.java
                            )
                        // Only an open lock is rewritten. Missing thresholds fall back to 60.0 and
                        // 0.0 before getTempF, or to "60" and "0" before
                        // tempFNumber_TO_tempCNumber. toInt truncates each result.
                        if (temperatureHighLockBean != null && temperatureHighLockBean.isOpen) {
                            val maxTemp2: String
                            val minTemp2: String
                            if (tUnit == "℉") {
                                maxTemp2 = ConvertUtils.getTempF((temperatureHighLockBean.tempThresholdMax?.toDoubleOrNull() ?: 60.0)).toInt().toString()
                                minTemp2 = ConvertUtils.getTempF((temperatureHighLockBean.tempThresholdMin?.toDoubleOrNull() ?: 0.0)).toInt().toString()
                            }
                            else {
                                maxTemp2 = ConvertUtils.tempFNumber_TO_tempCNumber((temperatureHighLockBean.tempThresholdMax ?: "60")).toInt().toString()
                                minTemp2 = ConvertUtils.tempFNumber_TO_tempCNumber((temperatureHighLockBean.tempThresholdMin ?: "0")).toInt().toString()
                            }
                            val json =
                                Gson().toJson(
                                    temperatureHighLockBean.copy(
                                        tempThresholdMax = maxTemp2,
                                        tempThresholdMin = minTemp2
                                    )
                                )
                            YsDataManager.setTempHighLockConfig(json)
                        }
                    }
                    tempUnit.value = tUnit
                    // temp holds the slider value in the old unit and is converted into the new
                    // one, so it must be read before sliderPosition is overwritten.
                    val temp = sliderPosition.intValue
                    if (tUnit == "℃") {
                        tempMode.intValue = 0
                        maxTemp.intValue = 60
                        minTemp.intValue = 0
                        sliderPosition.intValue = ConvertUtils.tempFNumber_TO_tempCNumber(temp.toString()).toInt()
                        curTemperature.value =
                            SerialportProtocolController.machineTemp.value + if (SerialportProtocolController.machineTemp.value == "--") "" else "℃"
                    } else {
                        tempMode.intValue = 1
                        maxTemp.intValue = ConvertUtils.getTempF(60.0).toInt()
                        minTemp.intValue = ConvertUtils.getTempF(0.0).toInt()
                        sliderPosition.intValue = ConvertUtils.getTempF(temp.toDouble()).toInt()
                        curTemperature.value =
                            SerialportProtocolController.machineTempF.value + if (SerialportProtocolController.machineTempF.value == "--") "" else "℉"
                    }
                    YsDataManager.setTempMode(if (tUnit == "℃") 0 else 1)
                    viewModelScope.launch(Dispatchers.IO, block = TemperatureHeatTempUnitSendCapacityJob())
                }
            }
        }
    }

    /**
     * Reads the stored lock config and, when the lock is open, compares the new mode and Celsius
     * target with the last stored ones. A change to mode 0 or 1 publishes the thresholds through
     * lockMachineTemp, while a change to any other mode turns the lock off and clears both
     * thresholds.
     */
    private fun checkHightLock(compressMode: Int, temperature: Double) {
        val temperatureHighLockConfig = YsDataManager.getTempHighLockConfig()
        // Gson returns null for a null or empty string, so a missing config stops at the null
        // check below.
        val highLockBean = Gson().fromJson(
            temperatureHighLockConfig,
            TemperatureHighLockBean::class.java
        )
        highLockBean?.let { config ->
            if (config.isOpen) {
                val topLimitTemperature = config.tempThresholdMax
                val lowestTemperature = config.tempThresholdMin
                val lastCompressMode = YsDataManager.getCompressorMode()
                val lastTemperature = YsDataManager.getTargetTemperature()
                YsLog.getInstance().i(
                    TAG, "checkHightLock 上次保存的目标温度：$lastTemperature 本次：$temperature" +
                            "  上次压缩机模式：$lastCompressMode  本次：$compressMode "
                )
                if (lastCompressMode != compressMode) {
                    if (compressMode <= 1) {
                        updateLockMachineTemp(lowestTemperature, topLimitTemperature)
                    } else {
                        YsLog.getInstance().i(TAG, "自动关闭超温锁机 ")
                        val json =
                            Gson().toJson(
                                config.copy(
                                    tempThresholdMax = "",
                                    tempThresholdMin = "",
                                    isOpen = false
                                )
                            )
                        YsDataManager.setTempHighLockConfig(json)
                    }
                } else {
                    // With the mode unchanged, mode 0 or 1 publishes only if the target moved: a
                    // stored 5 against a new 8.0 publishes, while 5 against 5.0 compares equal and
                    // returns early.
                    if (compressMode <= 1) {
                        if (temperature == lastTemperature.toDouble()) {
                            return
                        }
                        updateLockMachineTemp(lowestTemperature, topLimitTemperature)
                    }
                }
            }
        }
    }

    /**
     * Writes each serialised glass-heat slot to its store. All three are always written, and an
     * empty string clears a slot, so saving fewer slots than before overwrites the old ones.
     */
    private fun saveGlassHeatTime(
        glassHeatList1: String,
        glassHeatList2: String,
        glassHeatList3: String
    ) {
        if (TextUtils.isEmpty(glassHeatList1)) {
            YsDataManager.setGlassHeatTime1("")
        } else {
            YsDataManager.setGlassHeatTime1(glassHeatList1)
        }
        if (TextUtils.isEmpty(glassHeatList2)) {
            YsDataManager.setGlassHeatTime2("")
        } else {
            YsDataManager.setGlassHeatTime2(glassHeatList2)
        }
        if (TextUtils.isEmpty(glassHeatList3)) {
            YsDataManager.setGlassHeatTime3("")
        } else {
            YsDataManager.setGlassHeatTime3(glassHeatList3)
        }
    }

    /**
     * Compressor counterpart of saveGlassHeatTime: all three slots are always written, and any
     * slot left empty is cleared.
     */
    private fun saveCompressorStatus(
        compressorList1: String,
        compressorList2: String,
        compressorList3: String
    ) {
        if (TextUtils.isEmpty(compressorList1)) {
            YsDataManager.setCompressorTime1("")
        } else {
            YsDataManager.setCompressorTime1(compressorList1)
        }
        if (TextUtils.isEmpty(compressorList2)) {
            YsDataManager.setCompressorTime2("")
        } else {
            YsDataManager.setCompressorTime2(compressorList2)
        }
        if (TextUtils.isEmpty(compressorList3)) {
            YsDataManager.setCompressorTime3("")
        } else {
            YsDataManager.setCompressorTime3(compressorList3)
        }
    }

    /**
     * Decides whether the screen differs from the stored settings and sends the result through
     * ChannelDataFlow.sendBkgData. The local tempMode shadows the property: 0 means the slider
     * matches the stored target after Fahrenheit is converted to Celsius, and 1 means it differs.
     */
    fun checkData() {
        val compressMode = compressorList.value.indexOf(compressorMode.value)
        var temperature = YsDataManager.getTargetTemperature()
        val tempMode = if (this.tempMode.intValue == 0) {
            if (sliderPosition.intValue == temperature.toInt()) {
                0
            } else {
                1
            }
        } else {
            if (ConvertUtils.tempFNumber_TO_tempCNumber(sliderPosition.intValue.toString()).toDouble() == temperature.toDouble()) {
                0
            } else {
                1
            }
        }
        var checkCompressor = false
        var checkTemperature = false
        var checkGlassHeat = false
        // When the temperature controller is enabled, only the mode, the glass-heat switch and the
        // target are compared, not the schedules; saveWorkStatus does not send schedules in that
        // case either.
        val machineMode = TemperatureController.tempControllerEnabledFlow.value
        if (machineMode) {
            if (compressMode != YsDataManager.getCompressorMode() || isGlassHeat.value != YsDataManager.getIsGlassHeat() || tempMode != 0) {
                ChannelDataFlow.sendBkgData(true)
                return
            }
            if (isGlassHeat.value != YsDataManager.getIsGlassHeat()) {
                ChannelDataFlow.sendBkgData(true)
                return
            }
            ChannelDataFlow.sendBkgData(false)
        } else {
            // Otherwise each part is checked separately, and any single difference reports
            // changes.
            checkTemperature = tempMode != 0
            // Stored compressor schedules are parsed the same way initCoppressorTime builds its
            // list and compared with list equality, so the result rests on DateSlotBean's equals.
            // A different mode always counts as a change, without parsing.
            if (compressMode == YsDataManager.getCompressorMode()) {
                //保存时间section
                val saveDateList = ArrayList<List<DateSlotBean>>()
                val compressTime1 = YsDataManager.getCompressorTime1()
                val compressTime2 = YsDataManager.getCompressorTime2()
                val compressTime3 = YsDataManager.getCompressorTime3()
                if (compressTime1.isNotBlank()) {
                    saveDateList.add(Gson().fromJson(compressTime1, TemperatureHeatCheckCompressorTime1Type()))
                }
                if (compressTime2.isNotBlank()) {
                    saveDateList.add(Gson().fromJson(compressTime2, TemperatureHeatCheckCompressorTime2Type()))
                }
                if (compressTime3.isNotBlank()) {
                    saveDateList.add(Gson().fromJson(compressTime3, TemperatureHeatCheckCompressorTime3Type()))
                }

                checkCompressor = if (saveDateList == dateCompressorList.value) false else true
            } else {
                checkCompressor = true
            }
            //保存时间section
            val saveDateList2 = ArrayList<List<DateSlotBean>>()
            // Glass-heat schedules are compared only when the switch matches the stored value;
            // when the switch differs, checkGlassHeat stays false.
            if (isGlassHeat.value == YsDataManager.getIsGlassHeat()) {
                val time1 = YsDataManager.getGlassHeatTime1()
                val time2 = YsDataManager.getGlassHeatTime2()
                val time3 = YsDataManager.getGlassHeatTime3()
                if (time1.isNotBlank()) {
                    saveDateList2.add(Gson().fromJson(time1, TemperatureHeatCheckGlassHeatTime1Type()))
                }
                if (time2.isNotBlank()) {
                    saveDateList2.add(Gson().fromJson(time2, TemperatureHeatCheckGlassHeatTime2Type()))
                }
                if (time3.isNotBlank()) {
                    saveDateList2.add(Gson().fromJson(time3, TemperatureHeatCheckGlassHeatTime3Type()))
                }
                checkGlassHeat = if (dateGlassHeatList.value != saveDateList2) true else false
            } else {
                checkGlassHeat = false
            }
            val isSend = checkCompressor || checkTemperature || checkGlassHeat
            ChannelDataFlow.sendBkgData(isSend)
        }
    }

    /**
     * Serialises one slot with the list type token. An empty slot gives an empty string, which
     * saveWorkStatus and the save helpers treat as an unused slot.
     */
    private fun toGson(dateList: List<DateSlotBean>): String {
        if (dateList.isNotEmpty()) {
            val toGson =
                Gson().toJson(dateList, TemperatureHeatDateSlotListType().type)
            return toGson
        } else {
            return ""
        }
    }

    /**
     * 将温度控制状态保存到配置文件中
     * @param compressMode 压缩机模式 0制冷 1制热 其他关闭
     * @param targetTemp 目标温度
     */
    internal fun saveToOperateConfigFile(compressMode: Int, targetTemp: Int) {
        // Reads the stand config file and keeps its OpenTime, CloseCool and CloseLight. It
        // replaces the first data entry with the new temperature data, or adds that entry when
        // data is empty, then writes the whole JSON back. Any exception is logged and not
        // rethrown, so nothing is reported to callers.
        try {
            // 读取现有的配置文件
            val content = YsConstantFile.readFileLineUseful("", YsConstantFile.YS_CONFIG_FILE_STAND)
            var operateConfig: OperateConfigBean? = null

            // 如果文件存在且不为空，尝试解析
            if (!content.isNullOrEmpty()) {
                // A parse failure is logged and handled the same way as a missing file.
                try {
                    operateConfig = Gson().fromJson(content, OperateConfigBean::class.java)
                } catch (e: Exception) {
                    YsLog.getInstance().e(TAG, "解析现有配置文件失败: ${e.message}")
                }
            }

            // 如果解析失败或文件不存在，创建新的空配置
            if (operateConfig == null) {
                // Default config used when the file is missing, empty or unreadable.
                operateConfig = OperateConfigBean(
                    OpenTime = arrayListOf("00:00-00:00"),
                    CloseCool = 1,
                    CloseLight = 1,
                    data = ArrayList()
                )
            }

            YsLog.getInstance().i(TAG, "准备保存温度配置 - 当前状态: 工作模式=$compressMode, 目标温度=$targetTemp")

            // 获取当前时间段配置
            val timeSlots = getCompressorTimeSlots()

            // 创建新的温度控制数据对象
            val tempData = OperateConfigBean.TempData(
                timeSlots,
                compressMode,
                targetTemp.toString(),
                0
            )

            // 更新data列表中的第一项（如果存在的话）
            val dataList = ArrayList<OperateConfigBean.TempData>()
            // Data entries after the first are copied over unchanged; only index 0 is replaced
            // with this screen's data.
            if (!operateConfig.data.isNullOrEmpty()) {
                dataList.addAll(operateConfig.data)
                dataList[0] = tempData  // 替换第一项
            } else {
                dataList.add(tempData)  // 添加新项
            }

            // 创建新的OperateConfigBean对象
            val updatedConfig = OperateConfigBean(
                OpenTime = operateConfig.OpenTime,
                CloseCool = operateConfig.CloseCool,
                CloseLight = operateConfig.CloseLight,
                data = dataList
            )

            // 转换为Json字符串
            val jsonString = Gson().toJson(updatedConfig)

            // 保存到配置文件
            val saveResult = YsConstantFile.writeFileByLine(
                false,
                "/mnt/sdcard/YSConfig",
                YsConstantFile.YS_CONFIG_FILE_STAND,
                jsonString
            )

            if (saveResult) {
                YsLog.getInstance().i(
                    TAG,
                    "成功保存温度控制配置到配置文件: 工作模式=${tempData.Model}, 目标温度=${tempData.temp}°C, 时间段=${tempData.ZLTime}"
                )
            } else {
                YsLog.getInstance().e(TAG, "保存温度控制配置到配置文件失败")
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "保存温度控制配置到配置文件时发生异常: ${e.message}")
        }
    }

    /**
     * 获取压缩机时间段列表
     * @return 格式化的时间段列表，如 ["08:00-12:00", "13:00-17:00"]
     */
    private fun getCompressorTimeSlots(): List<String> {
        // Each slot becomes "first-last", so a slot of 08:00, 08:30 ... 12:00 gives "08:00-12:00".
        // Every slot in the list is included, not only the first three.
        val timeSlots = ArrayList<String>()
        for (dateList in _dateCompressorList.value.toMutableList()) {
            timeSlots.add(dateList.first().time + "-" + dateList.last().time)
        }
        YsLog.getInstance().i(TAG, "timeSlots = ${timeSlots}")
        return timeSlots
    }

    /**
     * Empties the compressor schedule and then the glass-heat schedule. Neither step calls
     * checkData, and the default all-day slot comes back only when initCompressorTimeList or
     * initGlassHeatTimeList runs again.
     */
    fun clearTemperatureTime() {
        val currentList = _dateCompressorList.value.toMutableList()
        currentList.clear()
        _dateCompressorList.value = currentList
        clearGlassHeatTime()
    }

    fun clearGlassHeatTime() {
        val currentList = _dateGlassHeatList.value.toMutableList()
        currentList.clear()
        _dateGlassHeatList.value = currentList
    }
}
