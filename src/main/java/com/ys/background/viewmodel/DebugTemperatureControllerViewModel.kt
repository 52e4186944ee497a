/*
 * Drives a debug screen for a temperature controller: it reads the controller's state, shows it as
 * localized status rows, and writes edited settings back. initialize must run first, because it
 * loads the localized strings, builds the title texts and placeholder rows, and then asks for the
 * version and the full status. queryTemperatureControll fills statusListMap, and
 * initParamsSelected copies those rows into the edit fields (targetTemp, tempBacklash,
 * curCompressMode), matching them against three presets where it can. saveParams,
 * setTemperatureLanguage and setTemperatureMode each send a command and then query again after
 * success, so the rows and edit fields are rebuilt from the controller's reply. Temperatures are
 * stored and sent in Celsius and converted only for display and input checks.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.TemperatureController
import com.ys.controller.business.driver.YsDriver
import com.ys.controller.manager.YsManager
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Collections and flags are exposed as StateFlows and texts and edit fields as Compose state.
 * Apart from the init collector, nothing here runs until initialize is called.
 */
class DebugTemperatureControllerViewModel : ViewModel() {

    val TAG = "DebugTemperatureControllerViewModel"

    /**
     * Set once in initialize before any title is built. The title builders and every toast look up
     * their text here, falling back to the R.string resource.
     */
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> =
        _cachedStringsMap.asStateFlow()

    /**
     * Status rows in insertion order, keyed by the localized title text. Each update copies the
     * map into a new LinkedHashMap and reassigns it, so the StateFlow holds a new instance.
     * Lookups must use the same title state values that were used as keys.
     */
    private val _statusListMap = MutableStateFlow<LinkedHashMap<String, String>>(LinkedHashMap())
    val statusListMap: StateFlow<LinkedHashMap<String, String>> = _statusListMap.asStateFlow()

    //显示加载
    private val _showLoading = MutableStateFlow<Boolean>(false)
    val showLoading: StateFlow<Boolean> = _showLoading.asStateFlow()

    //参数配置模式
    val _showMode = MutableStateFlow<Int>(0)
    val showMode: StateFlow<Int> = _showMode.asStateFlow() //state 0,非参数配置界面，1是参数配置界面

    /**
     * Written only by initParamsSelected: 1, 2 or 3 when the status matches the 8°, 16° or 4°
     * Celsius refrigeration preset, and 0 otherwise.
     */
    val _paramsSelecte = MutableStateFlow<Int>(0)
    val paramsSelecte: StateFlow<Int> = _paramsSelecte.asStateFlow() //0未选中  1, 2, 3

    //多语言信息
    val refrigerationText = mutableStateOf<String>("") //制冷
    private val heatingText = mutableStateOf<String>("") //加热
    private val normalText = mutableStateOf<String>("") //正温
    val controllerTempText = mutableStateOf<String>("") //独立控制器
    val controllerBoardText = mutableStateOf<String>("") //一体式控温板
    val openText = mutableStateOf<String>("") //开启
    val closeText = mutableStateOf<String>("") //关闭

    /**
     * Order matters. saveParams sends the index of the selected text as the mode, so
     * refrigeration, heating and normal must stay at 0, 1 and 2, the same codes
     * queryTemperatureControll decodes from tMode.
     */
    private val _compressorList = MutableStateFlow<List<String>>(emptyList())
    val compressorList: StateFlow<List<String>> = _compressorList.asStateFlow()

    var controllTypeList: List<String> = emptyList()
    val deviceType = mutableIntStateOf(0)


    var ysDriver: YsDriver? = null

    //控制器模式
    var controllModeList: List<String> = emptyList()

    //多语言
    var languageList: List<String> = emptyList() //控制界面上的多语言列表

    /**
     * Controller type from the tControl field. It is used as an index into controllModeList, and
     * the value 1 makes every setter show an error and return.
     */
    var curControllMode: MutableIntState = mutableIntStateOf(0)

    /**
     * Edit fields hold text in the displayed unit. saveParams parses them, and any non-numeric
     * text becomes -1, which falls below every minimum checked there.
     */
    val targetTemp = mutableStateOf<String>("8") //目标温度
    val tempBacklash = mutableStateOf<String>("") //温差回差
    val defrostPeriod = mutableStateOf<String>("120") //除霜周期
    val defrostTime = mutableStateOf<String>("20") //除霜时间

    val curLanguage = mutableIntStateOf(0) //当前语言

    val showTempUnit = mutableStateOf<String>("℃") //当前温度单位

    val curCompressMode = mutableStateOf<String>("") //当前工作模式

    val isDefogging = mutableStateOf<Boolean>(false)

    val isDataChange = mutableStateOf<Boolean>(false) //数据是否变化

    private val _dateDefoggingList = MutableStateFlow<List<List<DateSlotBean>>>(emptyList())
    val dateDefoggingList: StateFlow<List<List<DateSlotBean>>> =
        _dateDefoggingList.asStateFlow()

    /**
     * Temperature and backlash limits are in Celsius. initStatusData narrows them to 0..60 and
     * 1..10, and saveParams converts them to the displayed unit. The period and time limits are
     * minutes and are never converted.
     */
    val tempLimitMax = mutableIntStateOf(100)
    val tempLimitMin = mutableIntStateOf(0)

    val backlashLimitMax = mutableIntStateOf(10)
    val backlashLimitMin = mutableIntStateOf(1)

    val periodLimitMax = mutableIntStateOf(999)
    val periodLimitMin = mutableIntStateOf(20)

    val timeLimitMax = mutableIntStateOf(60)
    val timeLimitMin = mutableIntStateOf(1)

    init {
        // Collects the save signal for the lifetime of viewModelScope, handing each value to
        // DebugTemperatureControllerSaveSignalCollector along with this instance.
        viewModelScope.launch {
            ChannelDataFlow.get_saveDate().collect(DebugTemperatureControllerSaveSignalCollector(this@DebugTemperatureControllerViewModel))
        }
    }


    //列表标题
    val titleMode = mutableStateOf("--") //控温板模式
    val titleLanguage = mutableStateOf("--") //多语言
    val titleBox = mutableStateOf("--") //当前腔温
    val titleTarget = mutableStateOf("--") //目标温度
    val titleExternal = mutableStateOf("--") //外液晶温
    val titleWork = mutableStateOf("--") //工作模式
    val titleDefogging = mutableStateOf("--") //除雾
    val titleDefrost = mutableStateOf("--") //除霜
    val titleDefrostPeriod = mutableStateOf("--") //除霜周期
    val titleDefrostTime = mutableStateOf("--") //除霜时间
    val titleBacklash = mutableStateOf("--") //温差回差
    val titleType = mutableStateOf("--") //控制器类型
    val titleVersion = mutableStateOf("--") //软件版本
    val titleHardwareVersion = mutableStateOf("--") // 固件版本

    /**
     * Runs on the IO dispatcher. If the controller reports itself disabled, only the strings are
     * cached, and the rows and edit fields keep their defaults.
     */
    fun initialize(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            ysDriver = YsManager.getInstance().ysDriver
            val moduleStrings = LangUtils.getModuleStrings("bg_machine_temperature")
            // This must come before initLanguageData, which reads most titles from
            // cachedStringsMap rather than from its parameter.
            _cachedStringsMap.value = moduleStrings as ConcurrentHashMap<String, String>
            if (TemperatureController.queryTempControllerEnabled()) {
                // The titles must exist before initStatusData uses them as keys. Otherwise every
                // placeholder row would share the key "--" and collapse into one entry.
                initLanguageData(moduleStrings)
                initStatusData(context)
                // The version rows are added to a copy of the current map, and only then is the
                // full status query started, so the two updates do not overwrite each other's
                // copy.
                TemperatureController.queryControllerVersion { version, hardwareVersion ->
                    val currentMap = _statusListMap.value
                    val newMap = LinkedHashMap(currentMap)
                    newMap.put(titleVersion.value, version)
                    newMap.put(titleHardwareVersion.value, hardwareVersion)
                    _statusListMap.value = newMap
                    queryTemperatureControll()
                }
            }
        }
    }

    /**
     * Fills every label, option list and title from the module strings. Each lookup falls back to
     * the named resource when its key is missing.
     */
    private fun initLanguageData(moduleStrings: ConcurrentHashMap<String, String>) {
        refrigerationText.value = LangUtils.localizedStr(moduleStrings, "bg_machine_temperature_mode_refrigeration", R.string.refrigeration)
        heatingText.value = LangUtils.localizedStr(moduleStrings, "bg_machine_temperature_mode_heating", R.string.heating)
        normalText.value = LangUtils.localizedStr(moduleStrings, "bg_machine_temperature_mode_normal", R.string.temperature_normal)
        controllerBoardText.value = LangUtils.localizedStr(moduleStrings, "bg_machine_temperature_status_controller_type_one", R.string.bg_machine_temperature_status_controller_type_one)
        controllerTempText.value = LangUtils.localizedStr(moduleStrings, "bg_machine_temperature_status_controller_type_two", R.string.bg_machine_temperature_status_controller_type_two)
        openText.value = LangUtils.localizedStr(moduleStrings, "bg_machine_temperature_open", R.string.open)
        closeText.value = LangUtils.localizedStr(moduleStrings, "bg_machine_temperature_close", R.string.close)

        titleMode.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_controller_mode", com.ys.res.R.string.bg_machine_temperature_controller_mode)
        titleLanguage.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_language_set", com.ys.res.R.string.bg_machine_temperature_language_set)
        titleBox.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_box_curtemp", com.ys.res.R.string.bg_machine_temperature_status_box_curtemp)
        titleTarget.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_target_temp", com.ys.res.R.string.bg_machine_temperature_target_temp)
        titleExternal.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_external_temp", com.ys.res.R.string.bg_machine_temperature_status_external_temp)
        titleWork.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_work_mode", com.ys.res.R.string.bg_machine_temperature_status_work_mode)
        titleDefogging.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_defogging", com.ys.res.R.string.bg_machine_temperature_status_defogging)

        titleDefrost.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_defrost", com.ys.res.R.string.bg_machine_temperature_status_defrost)
        titleDefrostPeriod.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_defrost_period", com.ys.res.R.string.bg_machine_temperature_status_defrost_period)
        titleDefrostTime.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_defrost_time", com.ys.res.R.string.bg_machine_temperature_status_defrost_time)
        titleBacklash.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_temp_backlash", com.ys.res.R.string.bg_machine_temperature_status_temp_backlash)
        titleType.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_controller_mode", com.ys.res.R.string.bg_machine_temperature_status_controller_mode)
        titleVersion.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_version_software", com.ys.res.R.string.bg_machine_temperature_status_version_software)
        titleHardwareVersion.value  = LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_version_hardware", com.ys.res.R.string.bg_machine_temperature_status_version_hardware)

        // The position in this list is the tLanguage code: 0 is Chinese and 1 is English.
        // queryTemperatureControll indexes it directly with that code.
        languageList = listOf(LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_language_china", com.ys.res.R.string.bg_machine_temperature_language_china), "English") //控制界面上的多语言列表
        _compressorList.value = listOf(refrigerationText.value, heatingText.value, normalText.value)
        controllModeList = listOf(
            LangUtils.localizedStr(
                moduleStrings,
                "bg_machine_temperature_status_controller_mode_one",
                R.string.bg_machine_temperature_status_controller_mode_one),
            LangUtils.localizedStr(
                moduleStrings,
                "bg_machine_temperature_status_controller_mode_two",
                R.string.bg_machine_temperature_status_controller_mode_two),
            LangUtils.localizedStr(
                moduleStrings,
                "bg_machine_temperature_status_controller_mode_three",
                R.string.bg_machine_temperature_status_controller_mode_three))
    }

    /**
     * The Context parameter is not read. The limit values set here replace the field defaults, for
     * example a temperature maximum of 100 becomes 60.
     */
    private fun initStatusData(context: Context) {
        tempLimitMax.intValue = 60//如果使用华氏度，就需要转换
        tempLimitMin.intValue = 0
        backlashLimitMax.intValue = 10
        backlashLimitMin.intValue = 1
         // The insertion order here fixes the display order of the rows. The defrost row defaults
         // to the open text. The controller-type row uses a label with no title field, so no query
         // ever updates it.
         _statusListMap.value = linkedMapOf(
            titleMode.value to "--",
            titleLanguage.value to "--",
            titleBox.value to "--",
            titleTarget.value to "--",
            titleExternal.value to "--",
            titleWork.value to  "--",
            titleDefogging.value to  "--",
            titleDefrost.value to openText.value, //默认开启
            titleDefrostPeriod.value to "--",
            titleDefrostTime.value to "--",
            titleBacklash.value to "--",
            LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_controller_type", com.ys.res.R.string.bg_machine_temperature_status_controller_type) to LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_status_standard", com.ys.res.R.string.bg_machine_temperature_status_standard),
            titleType.value to "--",
            titleVersion.value to "--",
            titleHardwareVersion.value to "--"
        )
    }

    //发送温控命令，查询信息
   private fun queryTemperatureControll(isShowLoading : Boolean? = false){
        // Shows the loading flag only when asked. Callers after a setter pass true, and initialize
        // uses the default false.
        _showLoading.value = isShowLoading == true
       TemperatureController.queryTemperatureMode { data ->
           if (data != null){
               // A missing field, or one of another type, falls back to 0 (0.0 for the target), so
               // an empty reply shows refrigeration, Chinese and Celsius.
               val tMode = data["tMode"] as? Int ?: 0 // 当前模式   0制冷  1加热  2正温
               val tTarget = data["tTarget"] as? Double ?: 0.0// 目标温度
               val tBacklash = data["tBacklash"] as? Int ?: 0// 温差回差
               val tBox = data["tBox"] as? Int ?: 0// 盒内温度
               val tExternal = data["tExternal"] as? Int ?: 0// 外液晶温
               val defrostCycle = data["defrostCycle"] as? Int ?: 0  // 除霜设置周期   单位分钟
               val defrostTime = data["defrostTime"] as? Int ?: 0   // 除霜设置时间   单位分钟
               val controlLanguage = data["tLanguage"] as? Int ?: 0  // 语言     0中文   1English
               val controlCelsius = data["tUnit"] as? Int ?: 0// 单位     0摄氏度  1华氏度
               val controlType = data["tControl"] as? Int ?: 0// 当前控制器的类型
               val tType = data["tType"] as? Int
               val tDefogging = data["tDefogging"] as? Int ?: 0 // 除雾开关状态
               isDefogging.value = tDefogging == 1
               // tUnit 0 means Celsius. Any other value switches display, limits and input parsing
               // to Fahrenheit.
               showTempUnit.value = if (controlCelsius == 0) "℃" else "℉"
               curControllMode.intValue = controlType
               // Works on a copy, so the published map is only replaced at the assignment below.
               val currentMap = _statusListMap.value
               val newMap = LinkedHashMap(currentMap)
               //0x00：制冷；0x01：加热；0x02：正温

               newMap.put(titleWork.value, when(tMode){  0 -> refrigerationText.value
                   1 -> heatingText.value
                    else -> {normalText.value}
               })
               // The mode row always shows the independent-controller text, whatever the reply
               // holds.
               newMap.put(titleMode.value, controllerTempText.value)

               // Indexes the two-entry languageList with the raw tLanguage code.
               newMap.put(titleLanguage.value, languageList[controlLanguage])
               // Normal mode (tMode 2) has no target, so it shows "--". Otherwise the value is cut
               // to an integer, for example tTarget 8.0 in Celsius gives "8℃".
               newMap.put(titleTarget.value, if (tMode > 1) "--" else "${if (controlCelsius == 0) tTarget.toInt() else ConvertUtils.getTempF(tTarget).toInt()}${showTempUnit.value }")
                newMap.put(titleDefrostPeriod.value, "$defrostCycle min")
               newMap.put(titleDefrostTime.value, "$defrostTime min")
               newMap.put(titleType.value, controllModeList[curControllMode.intValue])
               newMap.put(titleDefogging.value, (if (isDefogging.value) openText else closeText).value)
               // The box, backlash and external rows below are put into this same published
               // instance. initParamsSelected reads them through _statusListMap.value.
               _statusListMap.value = newMap
               // A reading of 1000 is shown as "--". Other readings are shown in the current unit.
               newMap.put(titleBox.value, if (tBox == 1000) "--" else "${if (controlCelsius == 0) tBox else ConvertUtils.getTempF(tBox).toInt()}${showTempUnit.value }")

               // Backlash is a difference, so Fahrenheit uses only the 1.8 factor, for example 5
               // becomes "9℉".
               newMap.put(titleBacklash.value, "${if (controlCelsius == 0) "$tBacklash" else "${convertCelsiusDeltaToFahrenheit(tBacklash.toDouble()).toInt()}"}${showTempUnit.value}")
                newMap.put(titleExternal.value,  if (tExternal == 1000) "--" else "${if (controlCelsius == 0) tExternal else ConvertUtils.getTempF(tExternal).toInt()}${showTempUnit.value }")

               // Runs only after every row is in the map, because it compares and copies those
               // rows.
               initParamsSelected()
           }
           // Cleared whether or not the reply carried data.
           _showLoading.value = false
       }
    }
    
    /**
     * Each matching branch sets the same three edit fields as the fallback branches. None of them
     * touches defrostPeriod or defrostTime, which keep their current text.
     */
    private fun initParamsSelected(){
        val backlash1 = "5"
        // The preset backlash is 5℃, which becomes 9 when the display is in Fahrenheit.
        val backlash2 = if (showTempUnit.value == "℃") backlash1 else "${convertCelsiusDeltaToFahrenheit(5.0).toInt()}"
        if (_statusListMap.value[titleBacklash.value] == "$backlash2${showTempUnit.value}" && _statusListMap.value[titleWork.value] == refrigerationText.value
            && _statusListMap.value[titleDefrostPeriod.value] == "120 min" && _statusListMap.value[titleDefrostTime.value] == "20 min"){
             // Builds the target string the same way queryTemperatureControll does. In Celsius,
             // BigDecimal(8.0) prints "8", so the row "8℃" matches preset 1.
             if (_statusListMap.value[titleTarget.value] == "${getTempF(8.0)}${showTempUnit.value}"){
                 curCompressMode.value = refrigerationText.value
                 targetTemp.value = "${ getTempF(8.0).toInt()}"
                 tempBacklash.value = "${if (showTempUnit.value != "℃") convertCelsiusDeltaToFahrenheit(5.0).toInt() else backlash1}"
                 _paramsSelecte.value = 1
            }else if (_statusListMap.value[titleTarget.value] == "${getTempF(16.0)}${showTempUnit.value}"){
                 curCompressMode.value = refrigerationText.value
                 targetTemp.value = "${ getTempF(16.0).toInt()}"
                 tempBacklash.value = "${if (showTempUnit.value != "℃") convertCelsiusDeltaToFahrenheit(5.0).toInt() else backlash1}"
                 _paramsSelecte.value = 2
            }else  if (_statusListMap.value[titleTarget.value] == "${getTempF(4.0)}${showTempUnit.value}"){
                 curCompressMode.value = refrigerationText.value
                 targetTemp.value = "${ getTempF(4.0).toInt()}"
                 tempBacklash.value = "${if (showTempUnit.value != "℃") convertCelsiusDeltaToFahrenheit(5.0).toInt() else backlash1}"
                 _paramsSelecte.value = 3
             }else{
                 // Copies the rows with the unit removed. In normal mode the target row is "--",
                 // so targetTemp becomes "--", which saveParams parses as -1 and rejects.
                 curCompressMode.value = _statusListMap.value[titleWork.value] ?: refrigerationText.value
                 targetTemp.value = _statusListMap.value[titleTarget.value]?.replace(showTempUnit.value,"") ?: ""
                 tempBacklash.value = _statusListMap.value[titleBacklash.value]?.replace(showTempUnit.value,"") ?: ""
                 _paramsSelecte.value = 0
             }
        }else{
            curCompressMode.value = _statusListMap.value[titleWork.value] ?: refrigerationText.value
            targetTemp.value = _statusListMap.value[titleTarget.value]?.replace(showTempUnit.value,"") ?: ""
            tempBacklash.value = _statusListMap.value[titleBacklash.value]?.replace(showTempUnit.value,"") ?: ""
            _paramsSelecte.value = 0
        }
    }

    //0中文   1English
    fun setTemperatureLanguage(context: Context, languageIndex: Int ){
        // A controller of type 1 refuses every setting, so the command is never sent.
        if (curControllMode.intValue == 1){
            YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_set_mode_error", R.string.bg_machine_temperature_setmode_error))
            return
        }
        // On success the status is queried again, and that query clears the loading flag. On
        // failure it is cleared here and a toast is shown.
        _showLoading.value = true
        TemperatureController.setTemperatureLanguage(languageIndex){ isSuccess ->
            if(isSuccess){
                queryTemperatureControll(true)
            }else{
                _showLoading.value = false
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_set_fail", R.string.setting_fail))
            }
        }
    }

    ////  当前模式   0制冷  1加热  2正温
    fun setTemperatureMode(context: Context, modeIndex: Int ){
        if (curControllMode.intValue == 1){
            YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_set_mode_error", R.string.bg_machine_temperature_setmode_error))
            return
        }
        _showLoading.value = true
        TemperatureController.setTemperatureMode(modeIndex){ isSuccess ->
            if(isSuccess){
                queryTemperatureControll(true)
            }else{
                _showLoading.value = false
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_set_fail", R.string.setting_fail))
            }
        }

    }

    ////  向控温器设置温度参数
    ///// 盒体温度只能查询，不能设置，设置的是目标温度
    fun saveParams(context: Context, switchStatus : Boolean = false) {
        // The same type-1 guard as the other setters.
        if (curControllMode.intValue == 1){
            YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_set_mode_error", R.string.bg_machine_temperature_setmode_error))
            return
        }
        // Non-numeric input maps to -1 and fails the range check below.
        val target = targetTemp.value.toIntOrNull() ?: -1
        val backlash = tempBacklash.value.toIntOrNull() ?: -1
        val cyclePeriod = defrostPeriod.value.toIntOrNull() ?: -1
        val defrostTime = defrostTime.value.toIntOrNull() ?: -1
        // The limits are stored in Celsius and converted to the displayed unit before comparing.
        // For example, a 0..60℃ range becomes about 32..140 in ℉. Backlash limits go through
        // the delta conversion, the same one used for display, with no 32 offset.
        val tempMaxLimit = getTempF(tempLimitMax.intValue.toDouble() ).toInt()
        val tempMinLimit = getTempF(tempLimitMin.intValue.toDouble() ).toInt()
        // In Fahrenheit the backlash range of 1..10 becomes 1..18, because 1.8 is cut to 1 and
        // 18.0 to 18.
        val backlashMaxLimit = convertCelsiusDeltaToFahrenheit(backlashLimitMax.intValue.toDouble() ).toInt()
        val backlashMinLimit = convertCelsiusDeltaToFahrenheit(backlashLimitMin.intValue.toDouble() ).toInt()

        // The checks run in order. The first value out of range shows its title, a prompt and the
        // allowed range, then returns without sending anything.
        if (target < tempMinLimit || target > tempMaxLimit){
            YsUITools.showText(context, "${titleTarget.value}${LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_input_please", R.string.bg_machine_temperature_input_please)}:${tempMinLimit} - ${tempMaxLimit}")
            return
        }
        if (backlash < backlashMinLimit || backlash > backlashMaxLimit){
            YsUITools.showText(context, "${titleBacklash.value}${LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_input_please", R.string.bg_machine_temperature_input_please)}:${backlashMinLimit} - ${backlashMaxLimit}")
            return
        }
       if (cyclePeriod < periodLimitMin.intValue || cyclePeriod > periodLimitMax.intValue){
            YsUITools.showText(context, "${titleDefrostPeriod.value}${LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_input_please", R.string.bg_machine_temperature_input_please)}:${periodLimitMin.intValue} - ${periodLimitMax.intValue}")
            return
        }
        if (defrostTime < timeLimitMin.intValue || defrostTime > timeLimitMax.intValue){
            YsUITools.showText(context, "${titleDefrostTime.value}${LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_input_please", R.string.bg_machine_temperature_input_please)}:${timeLimitMin.intValue} - ${timeLimitMax.intValue}")
            return
        }
        _showLoading.value = true
        // The mode is the position of the selected text in compressorList, or -1 if the text is
        // not in the list.
        val mode = _compressorList.value.indexOf(curCompressMode.value)
        // Values are sent in Celsius. For example, a backlash of 9℉ becomes round(9 / 1.8) = 5.
        val saveTarget = if (showTempUnit.value == "℉") ConvertUtils.tempFNumber_TO_tempCNumber(target.toString()).toInt() else target
        val saveBacklash = if (showTempUnit.value == "℉") Math.round(backlash / 1.8).toInt() else backlash
        TemperatureController.setConfigParams(
            mode,
            saveTarget,
            saveBacklash,
            cyclePeriod,
            defrostTime,
            isDefogging.value,
        ) { isSuccess ->
            if (isSuccess){

                // Clears the change flag and raises the save signal before the new settings are
                // stored in YsDataManager.
                isDataChange.value = false
                ChannelDataFlow.sendBkgDataSave()
                YsDataManager.setCompressorMode(mode)
                YsDataManager.setTargetTemperature(saveTarget)
                // Only refrigeration keeps the defogging choice. Other modes force it off. Both
                // paths clear the three glass-heat times and launch a capacity-sending block on
                // the IO dispatcher.
                if (mode == 0){
                    YsDataManager.setIsGlassHeat(isDefogging.value)
                    YsDataManager.setGlassHeatTime1("")
                    YsDataManager.setGlassHeatTime2("")
                    YsDataManager.setGlassHeatTime3("")
                    viewModelScope.launch(Dispatchers.IO, block = DebugTemperatureControllerSendCapacityInCoolingMode())
                }else{
                    isDefogging.value = false
                    YsDataManager.setIsGlassHeat(false)
                    YsDataManager.setGlassHeatTime1("")
                    YsDataManager.setGlassHeatTime2("")
                    YsDataManager.setGlassHeatTime3("")
                    viewModelScope.launch(Dispatchers.IO, block = DebugTemperatureControllerSendCapacityInOtherMode())
                }
                // The query rebuilds the rows and edit fields from the controller, and its
                // callback clears the loading flag.
                queryTemperatureControll(true)
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_set_success", R.string.setting_success))
                if (switchStatus) _showMode.value = 0
            }else{
                // On failure the edit fields keep the user's input, and isDataChange is left as it
                // was.
                _showLoading.value = false
                YsUITools.showText(context, LangUtils.localizedStr(cachedStringsMap.value, "bg_machine_temperature_set_fail", R.string.setting_fail))
            }
        }
    }

    /**
     * Marks the data as changed when any edit field differs from its row once the unit or " min"
     * suffix is removed. For example, "120 min" becomes "120", which equals defrostPeriod "120".
     * In refrigeration a different defogging switch also counts as a change.
     */
    fun checkData(){
        isDataChange.value =
            ( _statusListMap.value[titleWork.value] != curCompressMode.value
        || _statusListMap.value[titleType.value] != controllModeList[curControllMode.intValue]
        || _statusListMap.value[titleTarget.value]?.replace(showTempUnit.value,"") != targetTemp.value
        || _statusListMap.value[titleBacklash.value]?.replace(showTempUnit.value,"") != tempBacklash.value
        || _statusListMap.value[titleDefrostPeriod.value]?.replace(" min","") != defrostPeriod.value
        || _statusListMap.value[titleDefrostTime.value]?.replace(" min","") != defrostTime.value)
            || ((curCompressMode.value == refrigerationText.value) && _statusListMap.value[titleDefogging.value] != (if (isDefogging.value) openText else closeText).value)
        // Publishes the result through ChannelDataFlow on every call, even when it did not change.
        ChannelDataFlow.sendBkgData(isDataChange.value)
    }

    /**
     * Converts a Celsius value to the displayed unit. In Celsius it only wraps the double, so 8.0
     * prints as "8".
     */
    fun getTempF(temp: Double): BigDecimal {
        if (showTempUnit.value == "℉") return ConvertUtils.getTempF(temp)
        return BigDecimal(temp)
    }

    /**
     * For temperature differences only: the value is scaled by 1.8 with no 32 offset, and returned
     * unchanged in Celsius.
     */
    fun convertCelsiusDeltaToFahrenheit(celsiusDelta: Double): Double {
        if (showTempUnit.value == "℉") return (celsiusDelta * 1.8)
        return celsiusDelta
    }
}
