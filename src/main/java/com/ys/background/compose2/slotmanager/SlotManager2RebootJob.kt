/*
 * Restarts the machine as a coroutine block: first the drive board, then, after a short pause, the
 * Android device.
 */
package com.ys.background.compose2.slotmanager

import android.content.Context
import com.ys.controller.SerialportProtocolController
import com.ys.tools.utils.AndroidSystemUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Holds only the Context, which is passed on to rebootDevice.
 */
internal class SlotManager2RebootJob(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reboots the drive board over the serial protocol first, then the Android device.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        SerialportProtocolController.rebootDrive()
        // The short 200 ms pause gives the reboot command time to go out before the device restart
        // stops the process.
        delay(200)
        AndroidSystemUtil.rebootDevice(context)
    }
}
