/*
 * Runs a long-lived started service that owns the YsManager work thread and the timer loops.
 * onCreate starts the thread, the app-foreground loop and StandTimerController's loop tasks, and
 * onDestroy stops the thread. The companion helpers start the service with an optional action, and
 * onStartCommand maps each action to one StandTimerController loop. On Android O and later, every
 * start goes through startForegroundService, and each onStartCommand creates the notification
 * channel and calls startForeground, which the platform requires soon after such a start. In
 * non-debuggable builds an uncaught exception schedules a restart through AlarmManager and kills
 * the process.
 */
package com.ys.vending.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.os.Process
import com.ys.controller.AppForegroundController
import com.ys.controller.StandTimerController
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import java.io.PrintWriter
import java.io.StringWriter

class YsService : Service() {
    companion object {
        val INTENT_WORK_TIME_LOOP = "INTENT_WORK_TIME_LOOP"
        val INTENT_GOODS_EXPIRE_LOOP = "INTENT_GOODS_EXPIRE_LOOP"
        val INTENT_TEMP_LOCK_LOOP = "INTENT_TEMP_LOCK_LOOP"

        /**
         * A start with no action makes onStartCommand do only the foreground setup and run no
         * loop.
         */
        fun startService(context: Context) {
            val intent = Intent(context, YsService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else context.startService(intent)

        }

        /**
         * Each helper below differs only in the action it sets. The version check chooses
         * startForegroundService on O and later, where background apps may not use plain
         * startService.
         */
        fun startWorkTimeLoop(context: Context) {
            val intent = Intent(context, YsService::class.java)
            intent.action = INTENT_WORK_TIME_LOOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else context.startService(intent)
        }

        fun startGoodsExpireLoop(context: Context) {
            val intent = Intent(context, YsService::class.java)
            intent.action = INTENT_GOODS_EXPIRE_LOOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else context.startService(intent)
        }

        fun startHighTempLoop(context: Context){
            val intent = Intent(context, YsService::class.java)
            intent.action = INTENT_TEMP_LOCK_LOOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else context.startService(intent)
        }
    }

    private val TAG = "YsService"

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        YsLog.instance.i(TAG, "onCreate")
        // On a crash, schedule a restart of this service and kill the process
        m_UncaughHandler = Thread.UncaughtExceptionHandler { thread, throwable ->
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            throwable.printStackTrace(pw)
            val info = sw.toString()

            stopSelf()

            val context: Context = applicationContext
            val intent = Intent(context, YsService::class.java)
            // The PendingIntent carries no action, so the restarted service runs only onCreate's
            // setup and starts no action-specific loop.
            val pendingIntent =
                PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
            val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The alarm fires 500 ms after the crash on wall-clock time, and the process is killed
            // right after the alarm is scheduled.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent)
            Process.killProcess(Process.myPid())
        }
        // Debuggable builds keep the default handler, so crashes surface normally instead of
        // causing a silent restart.
        if (!this.isDebuggable())
            Thread.setDefaultUncaughtExceptionHandler(m_UncaughHandler)
        YsManager.instance.startWorkThread()
        AppForegroundController.startAppForegroundLoop(this)
        StandTimerController.initLoopTask(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        YsLog.instance.i(TAG, "onStartCommand intent:${intent?.action}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        // A null intent or an unknown action matches no branch and starts no loop.
        when(intent?.action){
            INTENT_WORK_TIME_LOOP->StandTimerController.startWorkSlotLoop(this)
            INTENT_GOODS_EXPIRE_LOOP->StandTimerController.checkExpireTimeLoop()
            INTENT_TEMP_LOCK_LOOP->StandTimerController.startTemperatureLockLoop(this)

        }
        // The base implementation's return value decides how the system restarts the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        return super.onUnbind(intent)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        YsManager.instance.stopWorkThread()
    }

    private var m_UncaughHandler: Thread.UncaughtExceptionHandler? = null
    private fun createNotificationChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val name = "YsVending"
        val descriptionText = "YsVending"
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The id and the visible name are both "YsVending". Creating a channel that already exists
        // with the same id does not duplicate it, so calling this on every start is allowed.
        val mChannel = NotificationChannel(name, name, importance)
        mChannel.description = descriptionText
        mChannel.enableLights(true)
        mChannel.lightColor = Color.RED
        mChannel.enableVibration(true)
        mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationManager.createNotificationChannel(mChannel)
        val notification = Notification.Builder(this)
            .setContentTitle("YsVending") // 标题
            .setContentText("You've received new messages.") // 内容
            .setChannelId(name).build() // 创建通知

        // Notification id 1 keeps the service bound to this notification while it is in the
        // foreground.
        startForeground(1, notification)
    }

    fun Context.isDebuggable(): Boolean {
        // Nonzero when FLAG_DEBUGGABLE is set in the application's flags.
        return (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

}
