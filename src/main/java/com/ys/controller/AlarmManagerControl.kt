/*
 * Schedules and cancels one-shot wake-up alarms whose PendingIntent broadcasts to
 * YsBroadcastReceiver. Each alarm is identified by an action string together with a request code,
 * and the companion object pairs them up. setAlarmTimer builds the PendingIntent, drops any
 * earlier alarm with the same pair, and sets a new wall-clock time. cancelAlarmTimer rebuilds an
 * identical PendingIntent so that the system can find and remove the pending one. getInstance
 * hands out one shared instance kept in Helper, and AppForegroundController uses it for its
 * 15-minute foreground alarm.
 */
package com.ys.controller

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.Keep

import com.ys.logger.YsLog
import com.ys.tools.utils.TimeUtils
import com.ys.vending.service.YsBroadcastReceiver

/**终端 定时器控制。用系统的那种（非协程）*/
class AlarmManagerControl {
    val TAG = "AlarmManagerControl"

    /**
     * Kotlin creates the holder object on first access, so the shared instance is built only when
     * getInstance is first called.
     */
    private object Helper {
        val instance: AlarmManagerControl = AlarmManagerControl()
    }

    /**intervalMillis 从现在起经过多少毫秒后触发闹钟*/
    fun setAlarmTimer(context: Context, intervalMillis: Long, flagAction: String, alarmCode: Int) {
        // The trigger time is wall-clock time, for example now plus 900000 ms for the 15-minute
        // case. Because the alarm uses RTC_WAKEUP, changing the system clock moves when it fires.
        val nextAlarmTime = System.currentTimeMillis() + intervalMillis
        YsLog.getInstance().i(
            TAG, "发送定时闹钟" +
                    "  nextAlarmTime=" + TimeUtils.getShowTime(nextAlarmTime) +
                    "   flagAction=" + flagAction +
                    "  alarmCode=" + alarmCode
        )
        // The system matches PendingIntents by action, component and request code, and ignores
        // extras. cancelAlarmTimer must build exactly this intent and code, or it will miss the
        // alarm.
        val intent = Intent(context, YsBroadcastReceiver::class.java)
        intent.action = flagAction
        var pi: PendingIntent
        // From Android 12, a broadcast PendingIntent must state its mutability, so FLAG_IMMUTABLE
        // is added there. Older versions keep only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(
                context,
                alarmCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            pi = PendingIntent.getBroadcast(
                context,
                alarmCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Cancelling first leaves at most one pending alarm per action and code pair, so calling
        // this again moves the time rather than adding a second alarm.
        alarmManager.cancel(pi);
        // set fires once, and from API 19 the delivery time is inexact. A repeating cycle needs
        // setAlarmTimer called again after each delivery.
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, pi)
    }

    /**
     * Removes the alarm for this action and code pair. If nothing is scheduled, the cancel call
     * has no effect.
     */
    fun cancelAlarmTimer(context: Context, flagAction: String, alarmCode: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, YsBroadcastReceiver::class.java)
        intent.action = flagAction
        var pi: PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(
                context,
                alarmCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            pi = PendingIntent.getBroadcast(
                context,
                alarmCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        alarmManager.cancel(pi);
    }

    companion object {
        /**
         * Each action string here arrives as intent.action in YsBroadcastReceiver. Its request
         * code, 1 to 4, is unique, so each pair gets its own PendingIntent.
         */
        @Keep
        const val FLAG_LOOP_EVERY_HOUR = "AlarmManagerControl_FLAG_LOOP_EVERY_HOUR"
        const val ALARM_CODE_EVERY_HOUR = 1

        @Keep
        const val FLAG_LOOP_TEMPERATURE = "AlarmManagerControl_FLAG_LOOP_TEMPERATURE"
        const val ALARM_CODE_TEMPERATURE = 2

        @Keep
        const val FLAG_LOOP_APP_FOREGROUND = "AlarmManagerControl_FLAG_LOOP_APP_FOREGROUND"
        const val ALARM_CODE_APP_FOREGROUND = 3

        @Keep
        const val FLAG_LOOP_TEMP_LOCK = "AlarmManagerControl_FLAG_LOOP_TEMP_LOCK"
        const val ALARM_CODE_TEMP_LOCK = 4

        /**
         * Returns the instance held by Helper. The class constructor is still public, so other
         * instances can exist, but they act on the same system alarms.
         */
        fun getInstance(): AlarmManagerControl {
            return Helper.instance
        }
    }
}
