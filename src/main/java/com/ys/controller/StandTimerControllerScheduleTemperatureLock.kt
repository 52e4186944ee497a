/*
 * Starts or stops the repeating high-temperature lock check from a stored JSON config. When the
 * config is open it arms alarm code 4 with the configured interval, and when it is closed it
 * cancels that same alarm. When the config is absent, any existing alarm is left as it is.
 */
package com.ys.controller

import android.content.Context
import com.google.gson.Gson
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the high-temperature lock config and schedules or cancels the periodic lock check alarm.
 */
internal class StandTimerControllerScheduleTemperatureLock(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The config is a JSON string that is parsed into TemperatureHighLockBean just below.
        val tempHighLock = YsDataManager.getTempHighLockConfig()
        YsLog.instance.i(
            StandTimerController.TAG,
            "startTemperatureLockLoop  tempHighLock=$tempHighLock"
        )
        // Malformed JSON makes Gson throw, so invoke ends without scheduling or cancelling
        // anything.
        val config = Gson().fromJson(tempHighLock, TemperatureHighLockBean::class.java)
        // If the JSON is empty or only whitespace, Gson returns null and nothing is scheduled or
        // cancelled.
        config ?: return
        if (config.isOpen) {
            // check time is given in minutes
            val checkTime = ConvertUtils.stringConvertNumber(config.checkTime) * 1000L * 60
            // For checkTime "10" the value passed is 10 * 1000 * 60 = 600000, computed as a Long
            // because of 1000L.
            AlarmManagerControl.getInstance().setAlarmTimer(
                context,
                checkTime,
                "AlarmManagerControl_FLAG_LOOP_TEMP_LOCK",
                4
            )
        } else {
            // The flag and code 4 must match those used in setAlarmTimer, or the pending alarm is
            // not cancelled.
            AlarmManagerControl.getInstance().cancelAlarmTimer(
                context,
                "AlarmManagerControl_FLAG_LOOP_TEMP_LOCK",
                4
            )
        }
    }
}
