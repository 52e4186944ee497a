package com.ys.controller

import android.content.Context
import com.ys.controller.business.driver.DriverListener
import com.ys.controller.business.driver.YsDriver
import com.ys.driver.common.protocol.YsProtoCrcCmd
import com.ys.driver.manager.YsDriverManager
import com.ys.seriport.YsSerialPortManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore
import com.ys.service.driver.IDriverService
import com.ys.testsupport.BoardStandIn
import com.ys.tools.utils.ClassUtils
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The program's driver on a 5001 spring board played by [BoardStandIn], built as YsManager.initialize builds it
 * (ComponentDriver by name with a DriverListener, YsDriver, ComponentController) from the board settings the
 * setup screen saves (CabBoardInfo@jsa: cabinet 0, slots 1..100, board 0 on the stand-in's port). Pay and
 * platform are left out (null), as the controller allows.
 * The board answers the driver's start (board info 0x09, slot info 0x00/0x06, parameter write 0x04, poll 0x03),
 * status 0x00 with [status] and [errCode], ship 0x01, fault clear 0x02 (clears [errCode]) and actions 0x05.
 * YsDriverManager builds its machine once per process: [start] stops the one built before and lets it build
 * again on this board; [close] stops this one, so the next start (a test's or the app's) builds afresh.
 */
class DriverOnSpringBoard(name: String) : AutoCloseable {
    val board = BoardStandIn(name)
    @Volatile var status = 0
    @Volatile var errCode = 0
    /** Status answers given once each after a ship frame, then [status] again. */
    val statusAfterShip = ConcurrentLinkedQueue<Int>()

    fun start(app: Context): ComponentController {
        rebuildMachine()
        YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(0, 5001, 1, 100, 100, 10, 0, 6,
            listOf(BoardInfo(boardId = 0, driverType = 5001, devicePath = board.devicePath)))))
        serve()
        val service = ClassUtils.createAPIInstance("com.ys.driver.ComponentDriver") as IDriverService
        service.init(app, emptyMap(), DriverListener())
        val end = System.currentTimeMillis() + 5000
        while (board.frames.none { it[3].toInt() == 0x03 }) {
            check(System.currentTimeMillis() < end) { "driver start did not reach the poll" }
            Thread.sleep(10)
        }
        return ComponentController(null, YsDriver(service), null)
    }

    /** Starts the board answering as above, on its own: for the driver the program itself builds on [board]'s port. */
    fun serve(): DriverOnSpringBoard = apply { board.start().serve { answer(it) } }

    private fun rebuildMachine() {
        val manager = YsDriverManager.instance
        runCatching { manager.machine.deInit() }
        YsDriverManager::class.java.getDeclaredField("m_bIsInited").apply { isAccessible = true }.setBoolean(manager, false)
    }

    private fun reply(cmd: Int, request: ByteArray, vararg data: Int) =
        YsProtoCrcCmd.getCmd(cmd.toByte(), request[4], request[5], ByteArray(data.size) { data[it].toByte() })

    private fun payload(request: ByteArray) = request.copyOfRange(6, request.size - 3).map { it.toInt() and 0xFF }

    private fun answer(request: ByteArray): ByteArray? = when (request[3].toInt()) {
        // board type 5001 (0x1389), 5 status bytes, 22 bytes of version text
        0x09 -> reply(0x89, request, 0x13, 0x89, 0, 0, 0, 0, 0, *"5001-STANDIN-V1.0     ".map { it.code }.toIntArray())
        0x00 -> reply(0x80, request, (if (shipping) statusAfterShip.poll() else null) ?: status, 0, errCode shr 8, errCode and 0xFF)
        0x01 -> { shipping = true; reply(0x81, request, 0, 0, 0, 0) }
        0x02 -> { errCode = 0; reply(0x82, request, 0, 0, 0, 0) }
        // parameter reads: the values asked for, all 0; writes: echoed
        0x03 -> payload(request).let { reply(0x83, request, it[0], it[1], it[2], *IntArray(2 * it[2])) }
        0x04 -> reply(0x84, request, *payload(request).toIntArray())
        0x05 -> reply(0x85, request, request[6].toInt(), 0, 0, 0)
        // slot configuration: echoes the type asked for, no slot bytes
        0x06 -> reply(0x86, request, 0, 0, 0, 0, request[6].toInt())
        else -> null
    }
    @Volatile private var shipping = false

    override fun close() {
        rebuildMachine()
        YsSerialPortManager.instance.getYsSerialPort(board.devicePath, 9600)?.close()
        board.close()
    }
}
