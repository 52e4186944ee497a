/*
 * Holds the Compose state for a single shared temperature settings screen and moves it between the
 * UI and the values persisted through YsDataManager. The screen controls the target temperature
 * and unit, compressor mode and working periods, glass-heat periods, LED periods, and the
 * high-temperature lock. The nine time-slot numbers are split into groups of three: 1–3 are glass
 * heat, 4–6 are compressor and 7–9 are LED. Each slot is stored as a JSON array of DateSlotBean.
 * Each save method writes its values to YsDataManager, then restarts the matching YsService loop
 * and shows a success toast. initTempMode and initHighLockConfig refill the state from storage,
 * and both should run before the user edits the values they load.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.background.common.BaseViewModel
import com.ys.constant.YsCommon
import com.ys.controller.ComponentControllerBase
import com.ys.controller.manager.YsManager
import com.ys.db.bean.DateSlotBean
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.service.YsService

/**
 * Only the companion's instance is meant to be used, so each screen that calls getInstance reads
 * and writes the same state objects.
 */
class TemperatureViewModel : BaseViewModel() {
    override val TAG: String = "TemperatureViewModel"

    /**
     * Supplies driverType, which queryTemperature uses to choose between asking the hardware and
     * reading the stored compressor mode.
     */
    val publicViewModel: PublicViewModel = PublicViewModel.getInstance()

    /**
     * Slider bounds in the unit shown on screen. initTempMode resets both values each time the
     * unit may have changed.
     */
    var maxTemp: MutableIntState = mutableIntStateOf(55)
    var minTemp: MutableIntState = mutableIntStateOf(-8)
    /**
     * Read once at construction. queryTemperature looks up the controller again when it reads
     * temperatures, but still uses this captured value for the parameter query.
     */
    val driver: ComponentControllerBase? = YsManager.getInstance().componentController
    val isShowLoading = mutableStateOf(false)

    /**
     * A value of 0 means raw stored temperatures are shown. Any other value converts them with
     * ConvertUtils on the way in and out.
     */
    var tempMode = mutableIntStateOf(YsDataManager.getTempMode())

    var showModeDialog = mutableStateOf(false)

    var showTimeSelectedDialog = mutableIntStateOf(0)
    var compressorMode = mutableStateOf(YsDataManager.getCompressorModeString())
    var compressorModeCur = mutableStateOf(YsDataManager.getCompressorModeString())
    var curTemperature = mutableStateOf("")
    var tempUnit = mutableStateOf("")

    /**
     * Holds the target temperature in the displayed unit. saveWorkStatus converts it back before
     * storing whenever tempMode is not 0.
     */
    var sliderPosition = mutableIntStateOf(0)
    var isGlassHeat = mutableStateOf(false)

    //压缩机工作时间段
    var workTimeCompressorCount = mutableIntStateOf(YsDataManager.compressorCount)
    /**
     * Starts at 0, but saveGlassHeatTime still keeps slot 1 while glass heat is on. Only slots 2
     * and 3 depend on this count.
     */
    var workTimeGlassCount = mutableIntStateOf(0)

    /**
     * Each list is parsed from storage at construction, and each display string below parses the
     * same stored JSON a second time. The lists stay null when nothing is stored.
     */
    var selectedGlassHeat1List = getDateSlotList(1)
    var selectedGlassHeat2List = getDateSlotList(2)
    var selectedGlassHeat3List = getDateSlotList(3)

    var selectedGlassHeat1Time = mutableStateOf(getDateSlotShow(1))
    var selectedGlassHeat2Time = mutableStateOf(getDateSlotShow(2))
    var selectedGlassHeat3Time = mutableStateOf(getDateSlotShow(3))

    var selectedCompressor1Time = mutableStateOf(getDateSlotShow(4))
    var selectedCompressor2Time = mutableStateOf(getDateSlotShow(5))
    var selectedCompressor3Time = mutableStateOf(getDateSlotShow(6))
    var selectedCompressor1List = getDateSlotList(4)
    var selectedCompressor2List = getDateSlotList(5)
    var selectedCompressor3List = getDateSlotList(6)

    /**
     * The int values of this dialog flag are not interpreted anywhere in this class.
     */
    var showSelectedDialog = mutableIntStateOf(0)

    //高温锁定
    var showLockModeHelpDialog = mutableStateOf(false)
    val isOpenLock = mutableStateOf(false)
    /**
     * These defaults stay in place when initHighLockConfig finds no stored config, because Gson
     * returns null for an empty string.
     */
    val tempThreshold = mutableStateOf("2")
    val tempCheckTime = mutableStateOf("90")


    val tempLockMode = mutableIntStateOf(0)
    /**
     * Starts at index 0 of YsCommon.tempLockMode. initHighLockConfig later updates it only when
     * the stored lock mode is a valid index.
     */
    val tempLockModeShow = mutableStateOf(YsCommon.tempLockMode[tempLockMode.intValue])

    val isLedOpen = mutableStateOf(YsDataManager.getIsLedLight())
    var workTimeLedCount = mutableIntStateOf(1)
    var showLedTimeDialog = mutableIntStateOf(0)
    var selectedLedLight1Time = mutableStateOf(getDateSlotShow(7))
    var selectedLedLight2Time = mutableStateOf(getDateSlotShow(8))
    var selectedLedLight3Time = mutableStateOf(getDateSlotShow(9))
    var selectedLedLight1List = getDateSlotList(7)
    var selectedLedLight2List = getDateSlotList(8)
    var selectedLedLight3List = getDateSlotList(9)

    /**
     * The holder object creates the instance lazily and thread-safely on first access, because the
     * JVM initialises classes that way.
     */
    companion object {
        private object SingletonHolder {
            val holder = TemperatureViewModel()
        }
        @JvmField val instance: TemperatureViewModel = SingletonHolder.holder
        fun getInstance(): TemperatureViewModel {
            return instance
        }
    }

    /**
     * Re-reads the mode strings so they come back in the new language. saveWorkStatus looks up the
     * displayed string by indexOf, so a stale translation would not match.
     */
    override fun onLanguageChange() {
        compressorMode.value = YsDataManager.getCompressorModeString()
        compressorModeCur.value = YsDataManager.getCompressorModeString()
    }

    /**
     * In mode 0 the stored target is used as it is, within the range -8 to 55. In any other mode
     * the bounds and the target all pass through ConvertUtils.getTempF and are truncated to Int.
     */
    fun initTempMode() {
        tempMode.intValue = YsDataManager.getTempMode()
        tempUnit.value = YsDataManager.tempModeUnit
        val targetTemperature = YsDataManager.getTargetTemperature()
        if (tempMode.intValue == 0) {
            maxTemp.intValue = 55
            minTemp.intValue = -8
            sliderPosition.intValue = targetTemperature
        } else {
            maxTemp.intValue = ConvertUtils.getTempF(55).toInt()
            minTemp.intValue = ConvertUtils.getTempF(-8).toInt()
            sliderPosition.intValue = ConvertUtils.getTempF(targetTemperature).toInt()
        }
    }

    /**
     * Updates one slot's list together with its "first-last" label, so getShowList and the label
     * always agree. An unknown slot number does nothing.
     */
    fun setDateSlotList(slotType: Int, selectDateList: ArrayList<DateSlotBean>?) {
        when (slotType) {
            1 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    // Only the first and last entries are used, so the list is expected to arrive
                    // in order. Three entries with times a, b and c display as "a-c".
                    selectedGlassHeat1Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedGlassHeat1Time.value = ""
                }
                // A null or empty list is stored as it is. The save methods treat both cases the
                // same way and clear that slot.
                selectedGlassHeat1List = selectDateList
            }
            2 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedGlassHeat2Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedGlassHeat2Time.value = ""
                }
                selectedGlassHeat2List = selectDateList
            }
            3 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedGlassHeat3Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedGlassHeat3Time.value = ""
                }
                selectedGlassHeat3List = selectDateList
            }
            4 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedCompressor1Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedCompressor1Time.value = ""
                }
                selectedCompressor1List = selectDateList
            }
            5 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedCompressor2Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedCompressor2Time.value = ""
                }
                selectedCompressor2List = selectDateList
            }
            6 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedCompressor3Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedCompressor3Time.value = ""
                }
                selectedCompressor3List = selectDateList
            }
            7 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedLedLight1Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedLedLight1Time.value = ""
                }
                selectedLedLight1List = selectDateList
            }
            8 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedLedLight2Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedLedLight2Time.value = ""
                }
                selectedLedLight2List = selectDateList
            }
            9 -> {
                if (selectDateList != null && selectDateList.isNotEmpty()) {
                    selectedLedLight3Time.value = "${selectDateList[0].time}-${selectDateList[selectDateList.size - 1].time}"
                } else {
                    selectedLedLight3Time.value = ""
                }
                selectedLedLight3List = selectDateList
            }
        }
    }

    /**
     * Any slot outside 1–9 maps to an empty string and so returns null. Any non-empty stored
     * string is parsed with Gson, so it must be a JSON array of DateSlotBean.
     */
    fun getDateSlotList(slot: Int) : List<DateSlotBean>?{
        val list = when (slot) {
            1 -> {
                YsDataManager.getGlassHeatTime1()
            }
            2 -> {
                YsDataManager.getGlassHeatTime2()
            }
            3 -> {
                YsDataManager.getGlassHeatTime3()
            }
            4 -> {
                YsDataManager.getCompressorTime1()
            }
            5 -> {
                YsDataManager.getCompressorTime2()
            }
            6 -> {
                YsDataManager.getCompressorTime3()
            }
            7 -> {
                YsDataManager.getLedLightTime1()
            }
            8 -> {
                YsDataManager.getLedLightTime2()
            }
            9 -> {
                YsDataManager.getLedLightTime3()
            }
            else -> ""
        }
        return if (list.isEmpty()) {
            null
        } else {
            // The result is converted to a mutable list so callers get a list they can change, not
            // the one Gson built.
            Gson().fromJson<List<DateSlotBean>>(list, object : TypeToken<List<DateSlotBean>>() {}).toMutableList()
        }
    }

    /**
     * Returns the lists currently being edited, not the stored ones. After setDateSlotList, this
     * may differ from storage until the matching save method runs.
     */
    fun getShowList(slot: Int): List<DateSlotBean>? {
        return when (slot) {
            1 -> {
                selectedGlassHeat1List
            }
            2 -> {
                selectedGlassHeat2List
            }
            3 -> {
                selectedGlassHeat3List
            }
            4 -> {
                selectedCompressor1List
            }
            5 -> {
                selectedCompressor2List
            }
            6 -> {
                selectedCompressor3List
            }
            7 -> {
                selectedLedLight1List
            }
            8 -> {
                selectedLedLight2List
            }
            9 -> {
                selectedLedLight3List
            }
            else -> {
                null
            }
        }
    }

    /**
     * Builds the label from storage, not from the in-memory lists. For example, a stored array
     * whose first time is x and last time is y gives "x-y", and an absent slot gives "".
     */
    fun getDateSlotShow(slot: Int) : String {
        val dateSlotList = getDateSlotList(slot)
        if (dateSlotList != null && dateSlotList.isNotEmpty()) {
            return "${dateSlotList[0].time}-${dateSlotList[dateSlotList.size - 1].time}"
        }
        return ""
    }

    /**
     * The compressor mode is stored as the index of the displayed string in
     * YsCommon.compressorModeList. A string that is not in the list gives an index of -1.
     */
    fun saveWorkStatus(context: Context) {

        YsDataManager.setCompressorMode(YsCommon.compressorModeList.indexOf(compressorMode.value))
        // In any mode other than 0, the slider value is turned into a string, converted back to
        // the stored unit, then truncated to Int.
        val i = if (tempMode.intValue == 0) {
            sliderPosition.intValue
        } else {
            ConvertUtils.tempFNumber_TO_tempCNumber(sliderPosition.intValue.toString())
                .toInt()
        }
        YsDataManager.setTargetTemperature(i)
        YsUITools.showText(
            context,
            YsServiceManager.getInstance().getString(R.string.setting_success)
        )
        // Shows the success toast first, then saves the glass-heat periods, and that save restarts
        // the work-time loop.
        saveGlassHeatTime(context)
    }

    /**
     * Glass heat on: slot 1 is saved if it is non-empty, and slots 2 and 3 are saved only when
     * workTimeGlassCount reaches 2 or 3. Every slot that is not saved is cleared to "". For
     * example, with count 2 and three lists filled, slot 3 is cleared.
     */
    fun saveGlassHeatTime(context: Context) {
        YsDataManager.setIsGlassHeat(isGlassHeat.value)
        if (isGlassHeat.value) {
            if (selectedGlassHeat1List != null && selectedGlassHeat1List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedGlassHeat1List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setGlassHeatTime1(json)
            } else {
                YsDataManager.setGlassHeatTime1("")
            }

            if (workTimeGlassCount.intValue >= 2 && selectedGlassHeat2List != null && selectedGlassHeat2List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedGlassHeat2List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setGlassHeatTime2(json)
            } else {
                YsDataManager.setGlassHeatTime2("")
            }
            if (workTimeGlassCount.intValue >= 3 && selectedGlassHeat3List != null && selectedGlassHeat3List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedGlassHeat3List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setGlassHeatTime3(json)
            } else {
                YsDataManager.setGlassHeatTime3("")
            }
        } else {
            // Turning glass heat off clears all three periods, but the in-memory lists keep what
            // was selected.
            YsDataManager.setGlassHeatTime1("")
            YsDataManager.setGlassHeatTime2("")
            YsDataManager.setGlassHeatTime3("")
        }
        // Restarts the loop so it picks up the newly stored periods.
        YsService.startWorkTimeLoop(context)
    }

    /**
     * Follows the same slot rules as the glass-heat save. Here a count of 0 or less clears all
     * three compressor periods instead of a separate on/off flag doing so.
     */
    fun saveCompressorStatus(context: Context) {

        // The count is stored before the periods, so the loop started below sees the count and the
        // periods together.
        YsDataManager.setCompressorCount(workTimeCompressorCount.intValue)
        if (workTimeCompressorCount.intValue > 0) {
            if (selectedCompressor1List != null && selectedCompressor1List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedCompressor1List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setCompressorTime1(json)
            } else {
                YsDataManager.setCompressorTime1("")
            }
            if (workTimeCompressorCount.intValue >= 2 && selectedCompressor2List != null && selectedCompressor2List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedCompressor2List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setCompressorTime2(json)
            } else {
                YsDataManager.setCompressorTime2("")
            }
            if (workTimeCompressorCount.intValue >= 3 && selectedCompressor3List != null && selectedCompressor3List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedCompressor3List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setCompressorTime3(json)
            } else {
                YsDataManager.setCompressorTime3("")
            }
        } else {
            YsDataManager.setCompressorTime1("")
            YsDataManager.setCompressorTime2("")
            YsDataManager.setCompressorTime3("")
        }
        YsService.startWorkTimeLoop(context)
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.setting_success))
        // Reads the values back from storage, so the log shows exactly what was saved after the
        // clears.
        YsLog.getInstance().i(TAG, "saveCompressorStatus 压缩机时间段设置 确认 ${YsDataManager.getCompressorTime1()}  ${YsDataManager.getCompressorTime2()}  ${YsDataManager.getCompressorTime3()} ")
    }

    /**
     * Updates the compressor status label and the current temperature. When driverType is 5001 the
     * status comes asynchronously from the hardware; otherwise it is copied from the stored mode.
     */
    fun queryTemperature() {
        if (publicViewModel.driverType.intValue == 5001) {
            YsLog.getInstance().i(TAG, "queryTemperature   driver ${driver == null}")
            // The request ID is the current time in milliseconds. If driver is null, no query is
            // sent and isShowLoading is not cleared here.
            driver?.queryParams(
                System.currentTimeMillis().toString(), 0,
                1001, object : IResultListener {
                    override fun onResult(map: Map<*, *>?): Boolean {
                        isShowLoading.value = false
                        // The result code is compared with the strings "0" and "1". A value of "0"
                        // shows refrigeration, "1" shows heating, and anything else, including a
                        // missing map, shows normal.
                        val result = map?.get("iResultCode")
                        if (result == "0") {
                            compressorModeCur.value = YsServiceManager.getInstance().getString(R.string.refrigeration)
                        } else if (result == "1") {
                            compressorModeCur.value = YsServiceManager.getInstance().getString(R.string.heating)
                        } else {
                            compressorModeCur.value = YsServiceManager.getInstance().getString(R.string.temperature_normal)
                        }
                        YsLog.getInstance().i(TAG, "queryTemperature   result=$result")
                        return true
                    }

                }
            )
        } else {
            compressorMode.value = YsDataManager.getCompressorModeString()
            compressorModeCur.value = YsDataManager.getCompressorModeString()
        }
        // The current temperature is read whatever the driver type. The first reading of
        // getTemperatures(0) is passed to ConvertUtils together with the current tempMode.
        val componentController = YsManager.getInstance().componentController
        val temperatures = componentController?.driver?.getTemperatures(0)
        curTemperature.value = ConvertUtils.tempC_TO_tempF(temperatures?.get(0), tempMode.intValue)
    }

    /**
     * Call initTempMode first, because whether the threshold is converted depends on tempMode.
     */
    fun initHighLockConfig() {
        val tempHighLockConfig = YsDataManager.getTempHighLockConfig()
        YsLog.getInstance().i(TAG, "tempHighLock=$tempHighLockConfig")
        // Gson gives null for an empty config, so the whole block is skipped and the field
        // defaults stay in place.
        val bean = Gson().fromJson(tempHighLockConfig, TemperatureHighLockBean::class.java)
        if (bean != null) {
            isOpenLock.value = bean.isOpen
            // The threshold is stored in the mode-0 unit. In any other mode it is parsed and
            // converted to the displayed unit.
            if (tempMode.intValue == 0) {
                tempThreshold.value = bean.tempThreshold
            } else {
                if (tempHighLockConfig.isEmpty()) {
                    tempThreshold.value = ConvertUtils.getTempF(2).toString()
                } else {
                    tempThreshold.value = ConvertUtils.getTempF(ConvertUtils.stringConvertNumber(bean.tempThreshold)).toString()
                }
            }
            tempCheckTime.value = bean.checkTime
            tempLockMode.intValue = bean.lockMode
            // Guards the index into YsCommon.tempLockMode. An out-of-range stored mode keeps the
            // previous label while tempLockMode still takes the stored value.
            if (tempLockMode.intValue >= 0 && tempLockMode.intValue < YsCommon.tempLockMode.size) {
                tempLockModeShow.value = YsCommon.tempLockMode[tempLockMode.intValue]
            }
        }
    }

    /**
     * 离开高温锁定页面时保存温度显示模式（0 摄氏，1 华氏），阈值的换算以它为准
     */
    fun saveTempModeConfig() {
        YsDataManager.setTempMode(tempMode.intValue)
        YsLog.getInstance().i(TAG, "saveTempModeConfig tempMode=${tempMode.intValue}")
    }

    fun closeTempHighLock() {
        // Closing keeps the current threshold and check time but resets the lock mode to 0. The
        // threshold is stored in Celsius, converted from Fahrenheit when that unit is shown.
        val threshold = if (tempMode.intValue == 1) {
            ConvertUtils.tempFNumber_TO_tempCNumber(tempThreshold.value).toString()
        } else {
            tempThreshold.value
        }
        val bean = TemperatureHighLockBean(false, threshold, tempCheckTime.value, 0)
        val json = Gson().toJson(bean)
        YsDataManager.setTempHighLockConfig(json)
    }

    /**
     * Saves the lock as shown, with the threshold converted back to the stored unit when tempMode
     * is 1, so it matches the conversion in initHighLockConfig.
     */
    fun saveTempHighLock(context: Context) {
        val threshold = if (tempMode.intValue == 1) { // 保存时都换算成摄氏度
            ConvertUtils.tempFNumber_TO_tempCNumber(tempThreshold.value).toString()
        } else {
            tempThreshold.value
        }
        // The field order is isOpen, threshold, checkTime, lockMode, which is the same layout
        // closeTempHighLock writes with isOpen false and lockMode 0.
        val bean = TemperatureHighLockBean(isOpenLock.value, threshold, tempCheckTime.value, tempLockMode.intValue)
        val json = Gson().toJson(bean)
        YsDataManager.setTempHighLockConfig(json)
        // Restarts the high-temperature loop so that it reads the new config.
        YsService.startHighTempLoop(context)
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.setting_success))
    }

    /**
     * Follows the same rules as saveGlassHeatTime. Slot 1 depends only on isLedOpen, while slots 2
     * and 3 also need workTimeLedCount to be at least 2 or 3. workTimeLedCount starts at 1.
     */
    fun saveLedLightStatus(context: Context) {
        YsDataManager.setIsLedLight(isLedOpen.value)
        if (isLedOpen.value) {
            if (selectedLedLight1List != null && selectedLedLight1List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedLedLight1List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setLedLightTime1(json)
            } else {
                YsDataManager.setLedLightTime1("")
            }
            // When the count is 1 and slot 2 has a list, slot 2 is still cleared in storage.
            if (workTimeLedCount.intValue >= 2 && selectedLedLight2List != null && selectedLedLight2List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedLedLight2List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setLedLightTime2(json)
            } else {
                YsDataManager.setLedLightTime2("")
            }
            if (workTimeLedCount.intValue >= 3 && selectedLedLight3List != null && selectedLedLight3List!!.isNotEmpty()) {
                val json = Gson().toJson(selectedLedLight3List, object : TypeToken<List<DateSlotBean>>() {}.type)
                YsDataManager.setLedLightTime3(json)
            } else {
                YsDataManager.setLedLightTime3("")
            }
        } else {
            YsDataManager.setLedLightTime1("")
            YsDataManager.setLedLightTime2("")
            YsDataManager.setLedLightTime3("")
        }

        // Restarts the work-time loop after all three LED periods are written, so it never sees a
        // partial update.
        YsService.startWorkTimeLoop(context)
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.setting_success))
        YsLog.getInstance().i(TAG, "saveLedLightStatus LED时间段设置 确认  ${YsDataManager.getLedLightTime1()}  ${YsDataManager.getLedLightTime2()}  ${YsDataManager.getLedLightTime3()} ")
    }

}
