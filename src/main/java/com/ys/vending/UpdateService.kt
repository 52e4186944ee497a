/*
 * Runs in the background, polls a pending-update check and stops itself once an update is pending
 * and no reminder is showing. onCreate starts the polling coroutine on the IO dispatcher; it first
 * waits 10 s and then checks every 10 s until onDestroy cancels it. On API 26 and above, each
 * start command creates a notification channel and puts the service in the foreground with a fixed
 * notification. It also asks the system to restart the service after it is killed.
 */
package com.ys.vending

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import com.ys.logger.YsLog
import com.ys.update.UpdateRemindManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UpdateService : Service() {

    companion object {
        private const val CHECK_INTERVAL = 10000L // 每10秒检查一次
        private const val TAG = "UpdateService"
    }

    /**
     * Kept so that onDestroy can cancel the loop, because its scope is not tied to the service.
     */
    private var checkJob: Job? = null


    /**
     * Binding is not offered, so the service runs only when started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        YsLog.instance.d(TAG, "onCreate")
        // Launched once per service instance, so repeated start commands do not add loops.
        startPeriodicCheck()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        YsLog.instance.d(TAG, "onStartCommand")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        // A sticky restart may deliver a null intent, and this method never reads it.
        return START_STICKY //告诉系统在内存不足时杀死服务后尝试重新启动它
    }

    private fun startPeriodicCheck() {
        // Uses a new scope of its own, so only the cancel in onDestroy ends the loop.
        checkJob = CoroutineScope(Dispatchers.IO).launch {
            delay(CHECK_INTERVAL)
            while (true) {
                // After a positive check, the loop waits 1 s and stops the service only if no
                // reminder exists. Otherwise it keeps polling.
                if (checkPendingUpdate()) {
                    delay(1000)
                    if (!UpdateRemindManager.isRemindExist()) {
                        // stopSelf leads to onDestroy, which cancels this job, and the loop then
                        // exits at its next delay.
                        stopSelf()
                    }
                }
                delay(CHECK_INTERVAL)
            }
        }
    }

    private fun checkPendingUpdate(): Boolean =
        UpdateRemindManager.checkPendingUpdate()


    private fun createNotificationChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "YsVendingUpdate"
        val channelName = "YsVendingUpdate"
        val importance = NotificationManager.IMPORTANCE_HIGH

        val channel = NotificationChannel(channelId, channelName, importance).apply {
            description = "YsVendingUpdate"
            enableLights(true)
            lightColor = Color.RED
            enableVibration(true)
            vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        }
        // Creating a channel whose id already exists does not make a duplicate, so repeating this
        // on each start command adds no channels.
        notificationManager.createNotificationChannel(channel)

        val notification = Notification.Builder(this)
            .setContentTitle(channelId)
            .setContentText("You've received new messages.")
            .setChannelId(channelId)
            .build()

        // Reusing id 1 on every start command updates the same foreground notification instead of
        // adding another.
        startForeground(1, notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        checkJob?.cancel()
        YsLog.instance.d(TAG, "onDestroy")
    }
}
