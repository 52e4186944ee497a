/*
 * Makes a coroutine block that reboots the drive over the serial protocol, waits 200 ms, then
 * reboots the Android device.
 */
package com.ys.background.compose2

import android.content.Context

import com.ys.controller.SerialportProtocolController
import com.ys.tools.utils.AndroidSystemUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal fun BgTitleBar2RebootDevice(context: Context): suspend CoroutineScope.() -> Unit = {
    SerialportProtocolController.rebootDrive()
    delay(200L)
    AndroidSystemUtil.rebootDevice(context)
}
