/*
 * Turns stored cabinet, board and pay-device settings from YsDataStore into one YsMachine, held by
 * a lazily created process-wide singleton. init walks each cabinet and each board in it. A board's
 * driverType chooses which set of protocol, parameter and error-code classes is used. One protocol
 * logic is created per serial device path and shared by every board on that path. Boards are
 * wrapped into cabinets and cabinets into the machine. An external pay device with protoType 1
 * gets its own MDB protocol logic, tied to cabinet 0's config. init must finish before machine is
 * read, and it does nothing once a machine has been built.
 */
package com.ys.driver.manager

import android.content.Context
import com.ys.driver.common.board.BoardBuilder
import com.ys.driver.common.board.IBoard
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.CabinetBuilder
import com.ys.driver.common.cabinet.CabinetConfig
import com.ys.driver.common.cabinet.ICabinet
import com.ys.driver.common.machine.MachineBuilder
import com.ys.driver.common.machine.MachineConfig
import com.ys.driver.common.pay.CashCardInfo
import com.ys.driver.common.pay.PayDevice
import com.ys.driver.common.protocol.IProtocolLogic
import com.ys.driver.machine.YsMachine
import com.ys.driver.machine.common.DriveUpgrade
import com.ys.driver.machine.common.YsParseCmd
import com.ys.driver.machine.common.YsProtocolEventCmds
import com.ys.driver.machine.common.YsStatus
import com.ys.driver.machine.common.mdb.fivinch.DriveParams5inch
import com.ys.driver.machine.common.mdb.fivinch.ErrCodeMdb5Inch
import com.ys.driver.machine.common.mdb.fivinch.ProtocolLogicMdb5Inch
import com.ys.driver.machine.lifter.YsDriveParamsLifter2060
import com.ys.driver.machine.lifter.YsErrCodeLifter2060
import com.ys.driver.machine.lifter.YsProtocolLogicLifter2060
import com.ys.driver.machine.spring.spring256.ProtocolEventCmdsSpring256
import com.ys.driver.machine.spring.spring256.YsDriveParamsSpring256
import com.ys.driver.machine.spring.spring256.YsErrCodeSpring256
import com.ys.driver.machine.spring.spring256.YsProtocolLogicSpring256
import com.ys.driver.machine.spring.spring5001.YsDriveParamsSpring5001
import com.ys.driver.machine.spring.spring5001.YsErrCodeSpring5001
import com.ys.driver.machine.spring.spring5001.YsProtocolLogicSpring5001
import com.ys.logger.YsLog
import com.ys.seriport.YsSerialPortManager
import com.ys.service.IListener
import com.ys.service.config.CabinetInfo
import com.ys.service.config.ExPayDeviceInfo
import com.ys.service.config.YsDataStore

/**
 * The private constructor means the only instance is the one held by Helper, reached through
 * instance or getInstance().
 */
class YsDriverManager private constructor() {

    /**
     * Kotlin builds a nested object on first access, so the manager is created on the first read
     * of instance, and only once.
     */
    private object Helper {
        val instance = YsDriverManager()
    }

    /**
     * Guards init so cabinets, ports and protocol logic are built at most once per process.
     */
    private var m_bIsInited = false
    /**
     * Reading this through machine before init completes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var m_ysMachine: YsMachine
    private var m_callBack: IListener? = null

    companion object {
        val instance: YsDriverManager
            get() = Helper.instance
        /**
         * The property getter already appears to Java as getInstance(), so this function is
         * renamed in bytecode to avoid a signature clash.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private val TAG = "YsDriverManager"

    /**
     * Returns early, leaving the manager uninitialised, when the stored cabinet list looks empty;
     * the checks below say what that means.
     */
    fun init(context: Context, map: Map<String, Any>, listener: IListener) {
        if (m_bIsInited) return
        m_callBack = listener
        // The default list holds one blank CabinetInfo. A negative cabIndex on the first entry is
        // taken to mean nothing was stored. Only the first cabinet is checked, and first() needs
        // at least one entry.
        val data = YsDataStore.getData(
            "CabBoardInfo@jsa", listOf(CabinetInfo()))
        if (data.first().cabIndex < 0) {
            YsLog.instance.e(TAG, "init cabinetInfoListCfg is empty")
            return
        }

        // Only the first board of the first cabinet is checked; later cabinets with negative board
        // ids are still built.
        if (data.first().boardList.first().boardId < 0) {
            YsLog.instance.e(TAG, "init boardInfoListCfg is empty")
            return
        }
        // The flag is set only once a configuration is there, so an init made before one is
        // stored leaves the next init free to build the machine.
        m_bIsInited = true

        //同一串口只创建一个协议逻辑
        val portMap: MutableMap<String, IProtocolLogic> = mutableMapOf()

        // Only the first entry with type 0 is used. If there is none, payDeviceInfo and payDevice
        // are both null.
        val payDeviceInfo = YsDataStore.getData(
            "CabExPayDeviceInfo@jsa", listOf(ExPayDeviceInfo())).find {
            it.type == 0
        }

        // One PayDevice is shared by the machine builder, the cabinet-0 board-0 protocol logic and
        // the external MDB logic.
        val payDevice = payDeviceInfo?.let {
            PayDevice(it.isExDevice, CashCardInfo())
        }

        val cabinet =
            mutableListOf<ICabinet>()

        // Used later by the external MDB pay logic; stays null when no cabinet has index 0.
        var mainCabinetConfig: CabinetConfig? = null

        data.forEach { currCabinet ->
            YsLog.instance.i(TAG, "init cabinetInfo:$currCabinet")
            val board = mutableListOf<IBoard>()

            // Each cabinet gets its own config, passing the boardId of the first board in its
            // list.
            val cabinetConfig =
                CabinetConfig(
                    currCabinet.cabIndex,
                    currCabinet.maxEnableSlotCount,
                    currCabinet.maxEnableCountPerLayer,
                    currCabinet.boardList.first().boardId,
                    currCabinet.minEnableSlotNo,
                    currCabinet.maxEnableSlotNo,
                    currCabinet.cabSlotBaseValue,
                    currCabinet.totalLayerCount
                )

            // If several cabinets have index 0, the last one seen wins.
            if (cabinetConfig.cabinetIndex == 0) {
                mainCabinetConfig = cabinetConfig
            }

            currCabinet.boardList.forEach { currBoard ->
                val payDevicePort: IPayDevice? =
                    if (currCabinet.cabIndex == 0 && currBoard.boardIndex == 0 && payDevice != null && !payDevice.isExPayDevice()) {
                        payDevice
                    } else {
                        null
                    }

                YsLog.instance.i(TAG, "init boardInfo:$currBoard")
                // A driverType other than 256, 5001 or 2060 adds no board, yet the cabinet is
                // still built from the remaining boards.
                when (currBoard.driverType) {

                    256 -> {
                        // Only the first board on a devicePath builds the logic. Its cabinet
                        // index, config, boardId, driverType and payDevicePort are fixed into it.
                        // Later boards on that path reuse it, even from another cabinet or
                        // driverType. For example, a 5001 board on a path first seen by a 256
                        // board gets the Spring256 logic.
                        if (!portMap.containsKey(currBoard.devicePath)) {
                            val driverParams =
                                YsDriveParamsSpring256(context)
                            val errCode = YsErrCodeSpring256(context)

                            // The port is opened with the baud of the board that first claims the
                            // path; later boards' baud values on that path are not used.
                            val port = YsSerialPortManager.instance.getYsSerialPort(
                                currBoard.devicePath, currBoard.baud)

                            val protocolLogic =
                                YsProtocolLogicSpring256(
                                    currCabinet.cabIndex,
                                    cabinetConfig,
                                    driverParams,
                                    errCode,
                                    YsStatus(),
                                    currBoard.driverType,
                                    currBoard.protoType,
                                    YsParseCmd(),
                                    ProtocolEventCmdsSpring256(currBoard.boardId, cabinetConfig),
                                    DriveUpgrade(),
                                    listener,
                                    port,
                                    payDevicePort)

                            portMap[currBoard.devicePath] = protocolLogic
                        }

                        // The lookup cannot miss here, because the block above fills the entry
                        // when it is absent.
                        board.add(
                            BoardBuilder().
                            withCabinetIndex(currCabinet.cabIndex)
                                .withBoardIndexInCabinet(currBoard.boardIndex)
                                .withBoardId(currBoard.boardId)
                                .withDriverType(currBoard.driverType)
                                .withProtocolLogic(portMap[currBoard.devicePath])
                                .build())
                    }

                    //弹簧机
                    5001 -> {
                        // Same steps as the 256 branch, using the Spring5001 classes and the
                        // generic YsProtocolEventCmds instead of ProtocolEventCmdsSpring256.
                        if (!portMap.containsKey(currBoard.devicePath)) {
                            val driverParams =
                                YsDriveParamsSpring5001(context)
                            val errCode = YsErrCodeSpring5001(context)
                            val port = YsSerialPortManager.instance.getYsSerialPort(
                                currBoard.devicePath, currBoard.baud)
                            val protocolLogic =
                                YsProtocolLogicSpring5001(
                                    currCabinet.cabIndex,
                                    cabinetConfig,
                                    driverParams,
                                    errCode,
                                    YsStatus(),
                                    currBoard.driverType,
                                    currBoard.protoType,
                                    YsParseCmd(),
                                    YsProtocolEventCmds(currBoard.boardId, cabinetConfig),
                                    DriveUpgrade(),
                                    listener,
                                    port,
                                    payDevicePort)

                            portMap[currBoard.devicePath] = protocolLogic
                        }

                        board.add(
                            BoardBuilder().withCabinetIndex(currCabinet.cabIndex)
                                .withBoardIndexInCabinet(currBoard.boardIndex)
                                .withBoardId(currBoard.boardId)
                                .withDriverType(currBoard.driverType)
                                .withProtocolLogic(portMap[currBoard.devicePath])
                                .build())
                    }

                    // Lifter boards follow the same per-path sharing, using the Lifter2060
                    // parameter, error-code and protocol classes.
                    2060 -> {
                        if (!portMap.containsKey(currBoard.devicePath)) {
                            val driverParams =
                                YsDriveParamsLifter2060(context)
                            val errCode = YsErrCodeLifter2060(context)
                            val port = YsSerialPortManager.instance.getYsSerialPort(
                                currBoard.devicePath, currBoard.baud)
                            val protocolLogic =
                                YsProtocolLogicLifter2060(
                                    currCabinet.cabIndex,
                                    cabinetConfig,
                                    driverParams,
                                    errCode,
                                    YsStatus(),
                                    currBoard.driverType,
                                    currBoard.protoType,
                                    YsParseCmd(),
                                    YsProtocolEventCmds(currBoard.boardId, cabinetConfig),
                                    DriveUpgrade(),
                                    listener,
                                    port,
                                    payDevicePort)

                            portMap[currBoard.devicePath] = protocolLogic
                        }

                        board.add(BoardBuilder().withCabinetIndex(currCabinet.cabIndex)
                                .withBoardIndexInCabinet(currBoard.boardIndex)
                                .withBoardId(currBoard.boardId)
                                .withDriverType(currBoard.driverType)
                                .withProtocolLogic(portMap[currBoard.devicePath])
                                .build())
                    }
                }
            }

            // The cabinet is added even when none of its boards had a known driverType, leaving an
            // empty board list.
            cabinet.add(
                CabinetBuilder()
                    .withCabinetIndex(currCabinet.cabIndex)
                    .withBoardList(board)
                    .withCabinetConfig(cabinetConfig)
                    .build())
        }


        // External pay devices get their own serial port. The port is opened before protoType is
        // checked, so other protoType values open a port and build nothing else.
        payDeviceInfo?.let {
            if (it.isExDevice) {
                val port = YsSerialPortManager.instance.getYsSerialPort(
                    it.devicePath, it.baud)

                if (it.protoType == 1) {
                    // Throws NullPointerException when no cabinet has index 0.
                    val mainConfig = mainCabinetConfig!!
                    // Cabinet index -1 and the fixed type values set this logic apart from the
                    // cabinet boards. It is initialised right away, before the machine's own init.
                    ProtocolLogicMdb5Inch(
                        -1,
                        mainConfig,
                        DriveParams5inch(context),
                        ErrCodeMdb5Inch(context),
                        YsStatus(),
                        0x100,
                        1,
                        YsParseCmd(),
                        YsProtocolEventCmds(mainConfig.mainBoardId, mainConfig),
                        DriveUpgrade(),
                        listener,
                        port,
                        payDevice)
                        .init(context)
                }
            }
        }

        // The same cabinet list is handed to both the config and the builder.
        val machineConfig = MachineConfig(cabinet)

        // No spring aisle is given. The cast throws ClassCastException if the builder returns
        // another IMachine type.
        m_ysMachine = MachineBuilder().withSpringAisle(null)
            .withCabinetList(cabinet)
            .withMachineConfig(machineConfig)
            .withPayDevice(payDevice)
            .build() as YsMachine

        // Runs only after every cabinet and the external pay logic have been built, so the machine
        // sees the full hierarchy.
        m_ysMachine.init(context)
    }

    /**
     * Exposes the machine built by init; callers must not read it before a successful init.
     */
    val machine: YsMachine
        get() = m_ysMachine

    fun deInit() {}
}
