/*
 * Coroutine body that restarts the machine in two steps. It sends a reboot through the serial
 * protocol controller, waits 200 ms, then reboots the Android system; the scope it is given is not
 * used.
 */
package com.ys.background.viewmodel

import android.content.Context

import com.ys.controller.SerialportProtocolController
import com.ys.tools.utils.AndroidSystemUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 重启设备
 */
internal class DebugMachineRebootDeviceJob(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Serial controller reboot is issued first, because rebooting the Android board afterwards
        // ends this coroutine and any later call.
        SerialportProtocolController.rebootDrive()
        // 等待0.2秒，然后重启安卓主板系统
        delay(200)
        // Runs only after the 200 ms delay above.
        AndroidSystemUtil.rebootDevice(context)
    }
}
