/*
 * Runs the periodic half-hour pass of a stand timer: it rearms the loop alarm for the next
 * half-hour mark, then sets the compressor, LED light and glass heater from stored settings. Each
 * device has up to three stored slot strings, each holding a JSON list of DateSlotBean read from
 * YsDataManager. The StandTimerController check functions decide on or off from each list and the
 * current time. The LED and glass-heat enable flags are read once at the start, while their slot
 * strings are read only inside the enabled branch.
 */
package com.ys.controller

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.bean.DateSlotBean
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.TimeUtils
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

/**
 * Schedules the next half-hour check and applies the configured time slots
 * for the compressor, LED light and glass heating.
 */
internal class StandTimerControllerApplyWorkSlots(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isGlassHeat = YsDataManager.getIsGlassHeat()
        val isLedLight = YsDataManager.getIsLedLight()
        val compressorTime1 = YsDataManager.getCompressorTime1()
        val compressorTime2 = YsDataManager.getCompressorTime2()
        val compressorTime3 = YsDataManager.getCompressorTime3()
        // halfHourTime is passed straight to setAlarmTimer as the trigger, and the flag
        // AlarmManagerControl_FLAG_LOOP_TEMPERATURE with code 2 tags this loop's alarm.
        val halfHourTime = TimeUtils.getNextNodeHalfTime()
        // The next half-hour alarm is set before the slots are applied, so an exception below does
        // not stop the loop from being rescheduled.
        AlarmManagerControl.getInstance().setAlarmTimer(
            context,
            halfHourTime,
            "AlarmManagerControl_FLAG_LOOP_TEMPERATURE",
            2
        )
        // All three devices are checked against this single instant, so they see the same current
        // time.
        val calendar = Calendar.getInstance()
        // One TypeToken is reused for all nine parsings. It keeps the generic list type, so Gson
        // builds a MutableList<DateSlotBean>, and a null parse result reaches the check function
        // as a null list.
        val dataListType = object : TypeToken<MutableList<DateSlotBean>?>() {}
        // When no compressor slot is set, the compressor is kept on all the time rather than being
        // left in its last state.
        if (compressorTime1.isEmpty() && compressorTime2.isEmpty() && compressorTime3.isEmpty()) {
            SerialportProtocolController.sendCompressor(true)
        } else {
            // Only all three strings being empty takes the always-on path. If any one string is
            // set, every string is parsed, and an empty one gives a null list from Gson.
            val compressorDateSlotList1: MutableList<DateSlotBean>? =
                Gson().fromJson(compressorTime1, dataListType)
            val compressorDateSlotList2: MutableList<DateSlotBean>? =
                Gson().fromJson(compressorTime2, dataListType)
            val compressorDateSlotList3: MutableList<DateSlotBean>? =
                Gson().fromJson(compressorTime3, dataListType)
            // Each list is checked on its own. When there are several lists, the final compressor
            // state depends on how checkCompressor combines their results.
            StandTimerController.checkCompressor(compressorDateSlotList1, calendar.getTime().getTime())
            StandTimerController.checkCompressor(compressorDateSlotList2, calendar.getTime().getTime())
            StandTimerController.checkCompressor(compressorDateSlotList3, calendar.getTime().getTime())
        }
        // The LED slots are only read when the LED feature is enabled. When it is disabled, the
        // LED is switched off whatever slots are configured.
        if (isLedLight) {
            val ledLightTime1 = YsDataManager.getLedLightTime1()
            val ledLightTime2 = YsDataManager.getLedLightTime2()
            val ledLightTime3 = YsDataManager.getLedLightTime3()
            // When the LED is enabled but no slot is set, the LED stays on (1) all the time.
            if (ledLightTime1.isEmpty() && ledLightTime2.isEmpty() && ledLightTime3.isEmpty()) {
                SerialportProtocolController.sendLedLight(1)
            } else {
                // Malformed JSON in any LED string makes Gson throw, which ends this pass before
                // the glass-heat step runs.
                val ledLightDateSlotList1: MutableList<DateSlotBean>? =
                    Gson().fromJson(ledLightTime1, dataListType)
                val ledLightDateSlotList2: MutableList<DateSlotBean>? =
                    Gson().fromJson(ledLightTime2, dataListType)
                val ledLightDateSlotList3: MutableList<DateSlotBean>? =
                    Gson().fromJson(ledLightTime3, dataListType)
                StandTimerController.checkLedLight(ledLightDateSlotList1, calendar.getTime().getTime())
                StandTimerController.checkLedLight(ledLightDateSlotList2, calendar.getTime().getTime())
                StandTimerController.checkLedLight(ledLightDateSlotList3, calendar.getTime().getTime())
            }
        } else {
            //LED off
            SerialportProtocolController.sendLedLight(0)
        }
        // This follows the same rule as the LED: when the feature is disabled, the heater is off
        // (0), and when it is enabled with no slots, the heater is always on (1).
        if (isGlassHeat) {
            // Glass-heat slot strings are read only in this enabled branch, as in the LED block.
            val glassHeatTime1 = YsDataManager.getGlassHeatTime1()
            val glassHeatTime2 = YsDataManager.getGlassHeatTime2()
            val glassHeatTime3 = YsDataManager.getGlassHeatTime3()
            if (glassHeatTime1.isEmpty() && glassHeatTime2.isEmpty() && glassHeatTime3.isEmpty()) {
                SerialportProtocolController.sendGlassHeat(1)
            } else {
                val glassHeatDateSlotList1: MutableList<DateSlotBean>? =
                    Gson().fromJson(glassHeatTime1, dataListType)
                val glassHeatDateSlotList2: MutableList<DateSlotBean>? =
                    Gson().fromJson(glassHeatTime2, dataListType)
                val glassHeatDateSlotList3: MutableList<DateSlotBean>? =
                    Gson().fromJson(glassHeatTime3, dataListType)
                StandTimerController.checkGlassHeat(glassHeatDateSlotList1, calendar.getTime().getTime())
                StandTimerController.checkGlassHeat(glassHeatDateSlotList2, calendar.getTime().getTime())
                StandTimerController.checkGlassHeat(glassHeatDateSlotList3, calendar.getTime().getTime())
            }
        } else {
            // Disabled glass heat sends 0 on every pass, even if the heater is already off.
            SerialportProtocolController.sendGlassHeat(0)
        }
    }
}
