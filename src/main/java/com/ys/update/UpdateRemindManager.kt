package com.ys.update

import android.content.Context
import android.content.Intent
import android.os.Build
import com.ys.andoid.Constants
import com.ys.controller.LiveDataBus
import com.ys.controller.update.UpdateType
import com.ys.service.config.YsDataManager
import com.ys.vending.UpdateService

object UpdateRemindManager {
    private const val REMIND_TIME_OFFSET = 5 * 60 * 1000 // 5 min

    /**
     * Save remind info
     */
    fun saveRemindInfo(updateType: String, data: String) {
        // The reminder becomes due five minutes from now; for example, saving at 1,000,000 ms sets
        // the due time to 1,300,000 ms.
        YsDataManager.setNextUpdateRemindTime(updateType, System.currentTimeMillis() + REMIND_TIME_OFFSET)
        YsDataManager.setUpdateRemindData(updateType, data)
    }

    fun removeRemindInfoByType(updateType: String) {
        // A time of 0 means no reminder; both lookups below treat 0 or less as unset.
        YsDataManager.setNextUpdateRemindTime(updateType, 0)
        YsDataManager.setUpdateRemindData(updateType, "")
    }

    /**
     * Getting data by type
     */
    private fun getUpdateRemindDataByType(updateType: String): String? {
        return YsDataManager.getUpdateRemindData(updateType)
    }

    /**
     * Start update service, as a foreground service on Android O and later
     */
    fun startUpdateService(context: Context) {
        val serviceIntent = Intent(context, UpdateService::class.java)
        // On O and later the started service must call startForeground soon after, or the system
        // stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }

    /**
     * True for any saved reminder, whether or not its time has passed, unlike checkPendingUpdate.
     */
    fun isRemindExist(): Boolean {
        UpdateType.entries.forEach { type ->
            if (YsDataManager.getNextUpdateRemindTime(type.name) > 0) {
                val data = YsDataManager.getUpdateRemindData(type.name)
                if (!data.isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Get next remind update type
     */
    private fun getNextRemindUpdateType(): String? {
        // Returns the first due type in UpdateType order, so at most one reminder is handled per
        // call.
        UpdateType.entries.forEach { type ->
            if (YsDataManager.getNextUpdateRemindTime(type.name) > 0 && YsDataManager.getNextUpdateRemindTime(type.name) < System.currentTimeMillis()) {
                return type.name
            }
        }
        return null // Null if remind time not set or not yet reached
    }

    /**
     * Checking remind data and send message to UI for opening firmware dialog
     * @return true if data exist, false no data
     */
    fun checkPendingUpdate(): Boolean {
        var isRemindDataExit = false
        val nextRemindType = getNextRemindUpdateType()
        if (null != nextRemindType) {
            val data = getUpdateRemindDataByType(nextRemindType)
            // Only null is skipped; an empty string is still posted.
            if (null != data) {
                sendUpdateMsg(data)
                isRemindDataExit = true
            }
        }
        return isRemindDataExit
    }

    /**
     * Send update message for UI
     */
    private fun sendUpdateMsg(data: String) {
        LiveDataBus.with(Constants.LIVEDATA_FIRMWARE_UPDATE_CONFIRM)
            .postStickyData(data)
    }

}
