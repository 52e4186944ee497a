/*
 * Reboots the bill acceptor and then, after a 200 ms pause, the whole device, all as one suspend
 * block run with a scope that it does not use.
 */
package com.ys.background.compose

import android.content.Context

import com.ys.controller.mdb.MDBController
import com.ys.tools.utils.AndroidSystemUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// 重启纸币器, 稍等片刻后重启设备.
internal class BgTitleBarRebootJob(private val context: Context) : suspend (CoroutineScope) -> Unit {
    /**
     * The order matters. The bill acceptor is rebooted first, and the device reboot comes last
     * because it ends the process.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during the delay, the device reboot never happens and only
        // the acceptor has been rebooted.
        MDBController.getInstance().rebootPagerMachine()
        // Short pause so the acceptor reboot command can go out before the device restarts.
        delay(200)
        AndroidSystemUtil.rebootDevice(context)
    }
}
