/*
 * Builds a YsProtocolLogicSpring256 for the tests on the given port, with fresh YsStatus,
 * YsParseCmd and DriveUpgrade objects on each call, so tests share no state through them. The
 * listener swallows events: call returns an empty map, callAsyn false and sendMessage true, and
 * none of them are recorded.
 */
package com.ys.driver.machine.spring.spring256

import android.app.Application
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.machine.common.DriveUpgrade
import com.ys.driver.machine.common.YsParseCmd
import com.ys.driver.machine.common.YsStatus
import com.ys.interf.ICommu
import com.ys.service.IListener
import com.ys.service.IResultListener

/** The 256 board's protocol logic for cabinet 0, board 1 on [port], built as YsDriverManager builds it; events are dropped. */
internal fun spring256Logic(app: Application, port: ICommu): YsProtocolLogicSpring256 {
    // Board 1 here matches the board id given to ProtocolEventCmdsSpring256 below.
    val config = CabinetConfig(0, 100, 10, 1)
    val listener = object : IListener {
        override fun call(map: Map<String, Any>): Map<String, Any> = emptyMap()
        override fun callAsyn(map: Map<String, Any>, resultListener: IResultListener) = false
        override fun sendMessage(map: Map<String, Any>) = true
    }
    return YsProtocolLogicSpring256(
        0, config, YsDriveParamsSpring256(app), YsErrCodeSpring256(app), YsStatus(), 256, 0,
        YsParseCmd(), ProtocolEventCmdsSpring256(1, config), DriveUpgrade(), listener, port, null
    )
}
