package com.ys.controller

import android.content.Context
import com.ys.controller.business.driver.DriverListener
import com.ys.controller.business.driver.YsDriver
import com.ys.driver.manager.YsDriverManager
import com.ys.seriport.YsSerialPortManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore
import com.ys.service.driver.IDriverService
import com.ys.testsupport.BoardStandIn
import com.ys.testsupport.SpringBoard
import com.ys.tools.utils.ClassUtils

/**
 * The program's driver on a 5001 spring board played by [BoardStandIn], built as YsManager.initialize builds it
 * (ComponentDriver by name with a DriverListener, YsDriver, ComponentController) from the board settings the
 * setup screen saves (CabBoardInfo@jsa: cabinet 0, slots 1..100, board 0 on the stand-in's port). Pay and
 * platform are left out (null), as the controller allows.
 * The board answers as a [SpringBoard]: the driver's start (board info 0x09, slot info 0x00/0x06, parameter write
 * 0x04, poll 0x03), status 0x00 with [errCode], ship 0x01, fault clear 0x02 (clears [errCode]) and actions 0x05.
 * YsDriverManager builds its machine once per process: [start] stops the one built before and lets it build
 * again on this board; [close] stops this one, so the next start (a test's or the app's) builds afresh.
 */
class DriverOnSpringBoard(name: String) : AutoCloseable {
    val board = BoardStandIn(name)
    private val spring = SpringBoard()
    var errCode by spring::errCode
    /** Status answers given once each after a ship frame, then the board's status again. */
    val statusAfterShip get() = spring.statusAfterShip

    fun start(app: Context): ComponentController {
        // Done before the settings are saved, so the machine built next reads this board's
        // settings.
        rebuildMachine()
        YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(0, 5001, 1, 100, 100, 10, 0, 6,
            listOf(BoardInfo(boardId = 0, driverType = 5001, devicePath = board.devicePath)))))
        // The board must already answer when init starts, since the driver's start sends frames at
        // once.
        serve()
        val service = ClassUtils.createAPIInstance("com.ys.driver.ComponentDriver") as IDriverService
        service.init(app, emptyMap(), DriverListener())
        val end = System.currentTimeMillis() + 5000
        // Returns only once the start sequence has reached the poll (0x03), bounded to 5 s.
        while (board.frames.none { it[3].toInt() == 0x03 }) {
            check(System.currentTimeMillis() < end) { "driver start did not reach the poll" }
            Thread.sleep(10)
        }
        return ComponentController(null, YsDriver(service), null)
    }

    /** Starts the board answering as above, on its own: for the driver the program itself builds on [board]'s port. */
    fun serve(): DriverOnSpringBoard = apply { board.start().serve(handler = spring) }

    private fun rebuildMachine() {
        val manager = YsDriverManager.instance
        // runCatching: there may be no machine yet, or its deInit may throw; the flag is cleared
        // either way.
        runCatching { manager.machine.deInit() }
        // Private flag reset through reflection, so the next init builds the machine instead of
        // keeping the old one.
        YsDriverManager::class.java.getDeclaredField("m_bIsInited").apply { isAccessible = true }.setBoolean(manager, false)
    }

    override fun close() {
        rebuildMachine()
        YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)?.close()
        board.close()
    }
}
