package com.ys.tools.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import com.ys.logger.YsLog

/**
 * Restarts this app: schedules its launcher activity with AlarmManager a moment ahead, then ends
 * the current process so the new start loads fresh settings.
 */
object AppRestarter {

    private const val TAG = "AppRestarter"

    /** Delay between showing the tip and ending the process, so the toast can be read. */
    private const val EXIT_DELAY_MS = 1500L

    /** Delay after the process ends before the alarm starts the app again. */
    private const val RESTART_DELAY_MS = 1000L

    /**
     * @param failTip shown when the launcher activity of this app cannot be found; nothing is
     * restarted then.
     * @param restartTip shown just before the app closes for the restart.
     */
    fun restartApp(context: Context, failTip: String, restartTip: String) {
        val appContext = context.applicationContext ?: context
        val launchIntent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)
        if (launchIntent == null) {
            YsLog.getInstance().e(TAG, "no launcher activity for ${appContext.packageName}")
            YsUITools.showText(appContext, failTip)
            return
        }
        // NEW_TASK is needed to start an activity from outside one, as the alarm does; CLEAR_TASK
        // drops any old task so the launcher activity starts alone.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        YsUITools.showText(appContext, restartTip)
        Handler(Looper.getMainLooper()).postDelayed({
            // CANCEL_CURRENT replaces a pending intent left from an earlier restart request;
            // IMMUTABLE is required when targeting Android 12 and above.
            val pendingIntent = PendingIntent.getActivity(
                appContext, 0, launchIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + RESTART_DELAY_MS,
                pendingIntent
            )
            YsLog.getInstance().i(TAG, "restart scheduled, ending process")
            // The alarm is already set, so the system starts the launcher activity about
            // RESTART_DELAY_MS after this process is gone; nothing after this line runs.
            Process.killProcess(Process.myPid())
        }, EXIT_DELAY_MS)
    }
}
