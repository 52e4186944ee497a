/*
 * Reacts to media, boot and alarm broadcasts in three ways: it updates the shared YsManager media
 * flag, restarts timer loops through StandTimerController, or brings the main activity to the
 * front. Each action string is matched in one when block. Other media actions and unknown actions
 * do nothing.
 */
package com.ys.vending.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.ys.andoid.YsUtilsAndroid
import com.ys.controller.StandTimerController
import com.ys.controller.manager.YsManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.AndroidSystemUtil

class YsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent drops the broadcast before anything is logged or changed.
        context?: return
        intent?: return
        Log.i("YsBroadcastReceiver", "onReceive: action="+intent.action)
        when(intent.action){
            // MEDIA_STATUS_NORMAL becomes true only on mount and false only on eject, so removal
            // or unmount broadcasts leave its last value in place.
            Intent.ACTION_MEDIA_MOUNTED->{
                YsManager.instance.MEDIA_STATUS_NORMAL = true
            }

            Intent.ACTION_MEDIA_EJECT->{
                YsManager.instance.MEDIA_STATUS_NORMAL = false
            }

            Intent.ACTION_MEDIA_REMOVED,
            Intent.ACTION_MEDIA_BAD_REMOVAL,
            Intent.ACTION_MEDIA_UNMOUNTED,
            Intent.ACTION_MEDIA_SCANNER_FINISHED,
            Intent.ACTION_MEDIA_SCANNER_STARTED ->{}

            "AlarmManagerControl_FLAG_LOOP_APP_FOREGROUND"->{
                // The foreground flag is stored before the check, so it is set even when the app
                // is already in front and no activity is opened.
                YsDataManager.setAppForeground(true)
                if (!YsUtilsAndroid.appIsForeground(context))
                { AndroidSystemUtil.openMainActivity(context) }
            }

            "AlarmManagerControl_FLAG_LOOP_EVERY_HOUR"->{
                StandTimerController.startEveryHourLoop(context)
            }

            "AlarmManagerControl_FLAG_LOOP_TEMPERATURE"->{
                StandTimerController.startWorkSlotLoop(context)
            }

            "AlarmManagerControl_FLAG_LOOP_TEMP_LOCK"->{
                StandTimerController.checkTempHighLock(context)
            }

            Intent.ACTION_BOOT_COMPLETED->{
                // If the foreground check throws, the main activity is opened anyway, so boot ends
                // with an attempt to show it unless it is already in front.
                try {
                    if (!YsUtilsAndroid.appIsForeground(context)) AndroidSystemUtil.openMainActivity(context)
                } catch (e:Exception){
                    AndroidSystemUtil.openMainActivity(context)
                }

            }

            else->{}

        }

    }
}
