/*
 * A suspend function object, run in a coroutine, that restarts the MDB controller and then the
 * Android device itself, in that order.
 */
package com.ys.background.compose.slotmanager

import android.content.Context

import com.ys.controller.mdb.MDBController
import com.ys.tools.utils.AndroidSystemUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 通知 MDB 控制器重启，延时 200ms 后重启本机
 */
internal class SlotManagerRebootDevice(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused. delay suspends the calling coroutine, so cancelling it during the pause
     * skips the device reboot.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The MDB controller is told to restart before the device reboots; the reverse order would
        // cut power to the app before the command is sent.
        MDBController.getInstance().rebootPagerMachine()
        // A 200ms pause gives the controller command time to go out before the device restarts.
        delay(200L)
        AndroidSystemUtil.rebootDevice(context)
    }
}
