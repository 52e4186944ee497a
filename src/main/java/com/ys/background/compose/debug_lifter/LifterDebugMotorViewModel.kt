/*
 * Backs a lifter-motor debug screen by turning button actions into SerialportLifterController
 * calls and reporting each outcome with YsUITools.showText. The editable current and voltage
 * values are string states owned by the controller, not by this class, so the save methods read
 * them from there and the default methods write to them before saving. Every command sets
 * isShowLoading before the call and clears it when the callback reports back. Localized labels
 * load separately through initialize into cachedStringsMap.
 */
package com.ys.background.compose.debug_lifter

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.SerialportLifterController
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Keeps no per-screen copy of the field values, so every holder of this ViewModel edits and reads
 * the same controller states.
 */
class LifterDebugMotorViewModel : ViewModel()
{
    val TAG = "LifterDebugMotorViewModel"
    /**
     * Compose state that a screen can read to show a busy indicator; it is set true just before a
     * controller call and set false only inside that call's callback, whether the call succeeded
     * or failed.
     */
    var isShowLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Holds the strings of the "bg_lifter_motor" module and stays an empty map until initialize
     * has run; the public StateFlow below is a read-only view of it.
     */
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    /**
     * Upper limits shared by the lifter, door and pick checks; a value equal to a limit passes
     * because each check uses a strict greater-than.
     */
    var inputMaxCurrent:Int = 30000
    var inputMaxVoltage:Int = 100

    /**
     * Lifter defaults written by saveDefaultCurrent; they pass every lifter check (50 and 5000 are
     * both at most 30000, 5000 is at least 50, 100 is not above 100, and 0 is not above 50).
     */
    var defaultMinCurrent:Int = 50
    var defaultMaxCurrent:Int = 5000
    var defaultMaxVoltage:Int = 100
    var defaultKeepVoltage:Int = 0

    /**
     * Door defaults written by saveDefaultDoor; they pass the door checks (300 and 3500 are both
     * at most 30000, and 3500 is at least 300).
     */
    var defaultMinDoorCurrent:Int = 300
    var defaultMaxDoorCurrent:Int = 3500
    var defaultMaxDoorVoltage:Int = 100

    /**
     * Pick defaults written by saveDefaultPick; they match the lifter current and voltage defaults
     * and have no keep-voltage value.
     */
    var defaultMinPickCurrent:Int = 50
    var defaultMaxPickCurrent:Int = 5000
    var defaultMaxPickVoltage:Int = 100

    /**
     * Must be called before the labels appear, because the map starts empty; the lookup runs in
     * viewModelScope and is cancelled with the ViewModel.
     */
    fun initialize() {
        viewModelScope.launch {
            // The whole map is replaced instead of merged, so collectors of cachedStringsMap
            // receive it as one new value.
            val map = LangUtils.getModuleStrings("bg_lifter_motor")
            // 更新缓存
            _cachedStringsMap.value = map
        }
    }

    /**
     * Reports only success or failure; on success it shows a fixed query-succeeded text, and on
     * failure it shows the controller's error text unchanged.
     */
    fun queryLifterCurrent(context:Context)
    {
        isShowLoading.value = true
        // The loading flag is cleared first in the callback so that it is reset on both branches.
        SerialportLifterController.queryLifterCurrent { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.query_succ))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Works like queryLifterCurrent but for the door motor.
     */
    fun queryDoorCurrent(context:Context)
    {
        isShowLoading.value = true
        SerialportLifterController.queryDoorCurrent { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.query_succ))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty fields, then both currents
     * against inputMaxCurrent, then max not below min, then voltage against inputMaxVoltage, then
     * keep voltage against 50. Nothing is sent unless all of them pass.
     */
    fun saveLifterVoltage(context:Context)
    {
        // The four empty checks come before any conversion, so stringConvertNumber never sees a
        // blank field from this method.
        if(SerialportLifterController.minLifterCurrent.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_min_current))
            return
        }
        if(SerialportLifterController.maxLifterCurrent.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_max_current))
            return
        }
        if(SerialportLifterController.maxLifterVoltage.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_max))
            return
        }

        if(SerialportLifterController.lifterUpKeepVoltage.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_max_upkeep))
            return
        }

        // Converted once here and reused by every range check and by the command itself.
        val inputMinSignalCurrent = ConvertUtils.stringConvertNumber(SerialportLifterController.minLifterCurrent.value)
        val inputMaxSignalCurrent = ConvertUtils.stringConvertNumber(SerialportLifterController.maxLifterCurrent.value)
        val inputVoltage = ConvertUtils.stringConvertNumber(SerialportLifterController.maxLifterVoltage.value)
        val inputUpkeepVoltage = ConvertUtils.stringConvertNumber(SerialportLifterController.lifterUpKeepVoltage.value)

        // For example, min 100 and max 40000 fails here because 40000 is above 30000, and the
        // message ends with the limit value.
        if(inputMinSignalCurrent > inputMaxCurrent || inputMaxSignalCurrent> inputMaxCurrent)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_current_limit)+inputMaxCurrent)
            return
        }

        // Equal min and max pass; for example, min 200 and max 100 is rejected.
        if(inputMaxSignalCurrent < inputMinSignalCurrent)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_current_voltage))
            return
        }

        // With inputMaxVoltage at 100, an input of 100 passes and an input of 101 is rejected.
        if(inputVoltage > inputMaxVoltage)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_voltage_limit)+inputMaxVoltage)
            return
        }

        // The keep-voltage limit of 50 is written into this check and its message, and does not
        // come from a field.
        if(inputUpkeepVoltage > 50)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_up_keep)+"50")
            return
        }

        // The flag is raised only after validation, so a rejected input never shows the busy
        // indicator.
        isShowLoading.value = true
        // Arguments go in the order min current, max current, max voltage, keep voltage.
        SerialportLifterController.setLifterVoltage(inputMinSignalCurrent,inputMaxSignalCurrent,inputVoltage,inputUpkeepVoltage) { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }


    /**
     * Overwrites the four lifter fields on the controller, so the screen shows the defaults even
     * if the save fails afterwards.
     */
    fun saveDefaultCurrent(context: Context)
    {
        SerialportLifterController.minLifterCurrent.value = defaultMinCurrent.toString()
        SerialportLifterController.maxLifterCurrent.value = defaultMaxCurrent.toString()
        SerialportLifterController.maxLifterVoltage.value = defaultMaxVoltage.toString()
        SerialportLifterController.lifterUpKeepVoltage.value = defaultKeepVoltage.toString()

        // Sends the defaults through the same checks as a manual save instead of calling the
        // controller directly.
        saveLifterVoltage(context)
    }

    /**
     * A motion command with no input; on success it shows the generic setting-success text rather
     * than a query message.
     */
    fun riseTop(context:Context)
    {
        isShowLoading.value = true
        SerialportLifterController.riseTop { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Same flow as riseTop, with the controller's backStart command.
     */
    fun backStart(context:Context)
    {
        isShowLoading.value = true
        SerialportLifterController.backStart { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Same checks as saveLifterVoltage, without a keep voltage; the door fields are held to the
     * same inputMaxCurrent and inputMaxVoltage limits and use the same message strings.
     */
    fun saveDoorCurrent(context:Context)
    {
        if(SerialportLifterController.minDoorCurrent.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_min_current))
            return
        }
        if(SerialportLifterController.maxDoorCurrent.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_max_current))
            return
        }
        if(SerialportLifterController.maxDoorVoltage.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_max))
            return
        }

        // The three empty checks above come first, so no blank door field is converted here.
        val inputMinSignalCurrent = ConvertUtils.stringConvertNumber(SerialportLifterController.minDoorCurrent.value)
        val inputMaxSignalCurrent = ConvertUtils.stringConvertNumber(SerialportLifterController.maxDoorCurrent.value)
        val inputVoltage = ConvertUtils.stringConvertNumber(SerialportLifterController.maxDoorVoltage.value)

        // For example, door min 300 and max 3500 passes this check and the next, because both are
        // at most 30000 and 3500 is at least 300.
        if(inputMinSignalCurrent > inputMaxCurrent || inputMaxSignalCurrent> inputMaxCurrent)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_current_limit)+inputMaxCurrent)
            return
        }

        if(inputMaxSignalCurrent < inputMinSignalCurrent)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_current_voltage))
            return
        }

        if(inputVoltage > inputMaxVoltage)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_voltage_limit)+inputMaxVoltage)
            return
        }

        // The loading flag is raised only after every door check has passed.
        isShowLoading.value = true
        SerialportLifterController.setDoorCurrent(inputMinSignalCurrent,inputMaxSignalCurrent,inputVoltage) { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Same pattern as saveDefaultCurrent: it writes the door defaults to the controller fields
     * before validating them.
     */
    fun saveDefaultDoor(context: Context)
    {
        SerialportLifterController.minDoorCurrent.value = defaultMinDoorCurrent.toString()
        SerialportLifterController.maxDoorCurrent.value = defaultMaxDoorCurrent.toString()
        SerialportLifterController.maxDoorVoltage.value = defaultMaxDoorVoltage.toString()

        // A rejected save still leaves the written defaults in the fields.
        saveDoorCurrent(context)
    }

    /**
     * Passes isOpen through unchanged; the same success text is shown whether the switch is being
     * opened or closed.
     */
    fun antiTheftSwitch(context: Context, isOpen:Boolean)
    {
        isShowLoading.value = true
        SerialportLifterController.antiTheftSwitch(isOpen) { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Same as queryLifterCurrent, but for the pick motor current.
     */
    fun queryPickCurrent(context: Context)
    {
        isShowLoading.value = true
        SerialportLifterController.queryPickCurrent { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.query_succ))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Pick version of saveDoorCurrent with the same three fields, the same order of checks and the
     * same shared limits.
     */
    fun savePickCurrent(context:Context)
    {
        if(SerialportLifterController.minPickCurrent.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_min_current))
            return
        }
        if(SerialportLifterController.maxPickCurrent.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_max_current))
            return
        }
        if(SerialportLifterController.maxPickVoltage.value.isEmpty())
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_voltage_input_max))
            return
        }

        val inputMinSignalCurrent = ConvertUtils.stringConvertNumber(SerialportLifterController.minPickCurrent.value)
        val inputMaxSignalCurrent = ConvertUtils.stringConvertNumber(SerialportLifterController.maxPickCurrent.value)
        val inputVoltage = ConvertUtils.stringConvertNumber(SerialportLifterController.maxPickVoltage.value)

        if(inputMinSignalCurrent > inputMaxCurrent || inputMaxSignalCurrent> inputMaxCurrent)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_current_limit)+inputMaxCurrent)
            return
        }

        if(inputMaxSignalCurrent < inputMinSignalCurrent)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_current_voltage))
            return
        }

        if(inputVoltage > inputMaxVoltage)
        {
            YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_debug_input_voltage_limit)+inputMaxVoltage)
            return
        }

        // Arguments go in the order min current, max current, max voltage; there is no keep
        // voltage for the pick motor.
        isShowLoading.value = true
        SerialportLifterController.setPickCurrent(inputMinSignalCurrent,inputMaxSignalCurrent,inputVoltage) { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Writes the pick defaults to the controller fields, then runs the normal pick save.
     */
    fun saveDefaultPick(context: Context)
    {
        SerialportLifterController.minPickCurrent.value = defaultMinPickCurrent.toString()
        SerialportLifterController.maxPickCurrent.value = defaultMaxPickCurrent.toString()
        SerialportLifterController.maxPickVoltage.value = defaultMaxPickVoltage.toString()

        savePickCurrent(context)
    }

    /**
     * Toggles the pick-up port through the controller with the same loading and message flow as
     * antiTheftSwitch.
     */
    fun pickUpPortSwitch(context: Context, isOpen:Boolean)
    {
        isShowLoading.value = true
        SerialportLifterController.pickUpPortSwitch(isOpen) { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }

    /**
     * Same flow as pickUpPortSwitch, but for the pick-up port lamp.
     */
    fun pickUpPortLampSwitch(context: Context, isOpen: Boolean)
    {
        isShowLoading.value = true
        SerialportLifterController.pickUpPortLampSwitch(isOpen) { codeSucc, codeError ->
            isShowLoading.value = false
            if(codeSucc)
            {
                YsUITools.showText(context, YsServiceManager.getInstance().getString(com.ys.res.R.string.setting_success))
            }
            else
            {
                YsUITools.showText(context, codeError)
            }
        }
    }
}
