/*
 * Edits and tests the serial port setup of a vending controller: up to three main boards, each
 * with a type, port and port group, plus one shared baud rate and ports for the peripheral boards.
 * Compose screens read and write the MutableState fields, while the query flows and isShowLoading
 * report progress. The init block fills board 1 from the stored cabinet list "CabBoardInfo@jsa",
 * or from YsDataManager when that list has no board. queryMainBoardSerialPort builds an action
 * through ActionFactory and runs a read job on IO, and seriportCallBack reports the outcome of
 * command traffic. saveSerialPortSetting writes the fields back to YsDataManager and rebuilds the
 * cabinet list in YsDataStore.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.serialport.PortUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.andoid.Constants
import com.ys.background.compose.basicInfosetting.aboutSerialPort.ActionFactory
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.ComponentControllerBase
import com.ys.controller.manager.YsManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.seriport.YsSerialPort
import com.ys.seriport.YsSerialPortManager
import com.ys.service.YsServiceManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SerialPortSettingViewModel : ViewModel() {
    /**
     * Log tag used by every YsLog call in this class.
     */
    internal val TAG: String = SerialPortSettingViewModel::class.java.simpleName

    companion object {
        /**
         * Shared instance from the holder object, so every screen edits the same state.
         */
        val instance = SingletonHolder.holder
        /**
         * The JvmName is needed because the `instance` property already produces a JVM getter
         * named getInstance; Kotlin callers still write getInstance().
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * A Kotlin object is initialised on first access, so the view model is built once, the first
     * time instance is read.
     */
    private object SingletonHolder {
        val holder = SerialPortSettingViewModel()
    }

    private var driver: ComponentControllerBase? = null// 电机板驱动通信

    /**
     * Holds the port that the manager last returned in openSerialPort.
     */
    private var seriport: YsSerialPort? = null
    val publicViewModel = PublicViewModel.getInstance() // 公共上下文单例ViewModel

    /**
     * Set in init from the first board's driverType, or from YsDataManager.mainBoardType if the
     * stored configuration has no board.
     */
    var mainBoardType: MutableState<String> = mutableStateOf("") // 机芯主控板类型
    var mainBoardTypeListZH = Constants.MAIN_BOARD_TYPE_LIST_ZH.toMutableList()  // 机芯主控板类型列表  中文
    var mainBoardTypeListOther = Constants.MAIN_BOARD_TYPE_LIST_OTHER.toMutableList()  // 机芯主控板类型列表  非中文
    var serialPort1Group: MutableState<String> = mutableStateOf(YsDataManager.serialPort1Group) // 集成板的串口分组
    /**
     * The chosen group is passed with the board type to ActionFactory.create, so a group only
     * works if the factory knows it for that type.
     */
    var serialPort1GroupList = mutableListOf("NONE", "0", "1", "2", "0|1", "1|2", "2|3", "0|1|2", "1|2|3", "2|3|4", "0|1|2|3", "1|2|3|4", "2|3|4|5", "0~100", "0~200", "0~300", "0~400") // 串口分组列表
    var mainBoardSerialPort: MutableState<String> = mutableStateOf("") // 机芯主控板串口
    /**
     * Starts empty and is filled in init with "NONE" followed by the device paths that PortUtils
     * finds.
     */
    var mainBoardSerialPortList: MutableState<List<String>> = mutableStateOf<List<String>>(emptyList())  // 机芯主控板串口列表
    var mainBoardBaudRate: MutableState<String> = mutableStateOf("") // 机芯主控板波特率
    /**
     * Baud rates are kept as strings; saveSerialPortSetting parses the chosen one with toInt, and
     * the same value is stored for all three boards.
     */
    var mainBoardBaudRateList = mutableListOf(
        "1200",
        "1800",
        "2400",
        "4800",
        "9600",
        "19200",
        "38400",
        "57600",
        "115200",
        "230400",
        "460800",
        "500000"
    )   // 机芯主控板波特率列表

    /**
     * These fields start from YsDataManager and are written back only by saveSerialPortSetting, so
     * unsaved edits last only as long as this shared instance.
     */
    var mainBoardType2: MutableState<String> = mutableStateOf(YsDataManager.mainBoardType2) // 机芯主控板类型2
    var serialPort2Group: MutableState<String> = mutableStateOf(YsDataManager.serialPort2Group) // 集成板的串口分组
    var mainBoardSerialPort2: MutableState<String> = mutableStateOf(YsDataManager.mainBoardSerialPort2) // 机芯主控板2的串口
    var mainBoardType3: MutableState<String> = mutableStateOf(YsDataManager.mainBoardType3) // 机芯主控板类型3
    var serialPort3Group: MutableState<String> = mutableStateOf(YsDataManager.serialPort3Group) // 集成板的串口分组
    var mainBoardSerialPort3: MutableState<String> = mutableStateOf(YsDataManager.mainBoardSerialPort3) // 机芯主控板3的串口
    var backgroundSerialPort: MutableState<String> = mutableStateOf(YsDataManager.backgroundSerialPort) // 后台管理板的串口
    var keySerialPort: MutableState<String> = mutableStateOf(YsDataManager.keySerialPort)  // 按键板的串口
    var pOSSerialPort: MutableState<String> = mutableStateOf(YsDataManager.posSerialPort) // POS板的串口
    var iCCardSerialPort: MutableState<String> = mutableStateOf(YsDataManager.icCardSerialPort) // IC卡板的串口
    var iCCardBaudRate: MutableState<String> = mutableStateOf(YsDataManager.icCardBaudRate)// IC卡板的波特率
    var mdbSerialPort: MutableState<String> = mutableStateOf(YsDataManager.mdbSerialPort) // MDB板的串口
    var tempSerialPort: MutableState<String> = mutableStateOf(YsDataManager.tempSerialPort) // 温度板的串口

    /**
     * Cabinet list read from "CabBoardInfo@jsa" in init and read again at the start of each save.
     */
    var mCabinetInfoListCfg: List<CabinetInfo> = listOf<CabinetInfo>() // 货柜配置信息

    /**
     * Set true when a query starts; cleared by the early returns in queryMainBoardSerialPort and
     * by the callback's verify, timeout and error paths.
     */
    internal val isShowLoading: MutableStateFlow<Boolean> =
        MutableStateFlow(false) // 是否显示加载中
    val showLoading: StateFlow<Boolean> = isShowLoading.asStateFlow()

    /**
     * Button labels for the three board queries. Each starts as the query string and changes to
     * "Wait", then to the result text.
     */
    var mainBoardSerialPortQueryText: MutableState<String> = mutableStateOf(
        YsServiceManager.getInstance().getString(R.string.query)
    )
    var mainBoardSerialPort2QueryText: MutableState<String> = mutableStateOf(
        YsServiceManager.getInstance().getString(R.string.query)
    )
    var mainBoardSerialPort3QueryText: MutableState<String> = mutableStateOf(
        YsServiceManager.getInstance().getString(R.string.query)
    )

    /**
     * Query state of the three main board ports, shown on their query buttons (second version of
     * the screen): 0 idle, 1 waiting for the reply, 2 communication normal, 3 communication
     * abnormal.
     */
    private val _mainBoardSerialPortQueryStatus = MutableStateFlow(0)
    val mainBoardSerialPortQueryStatus: StateFlow<Int> = _mainBoardSerialPortQueryStatus.asStateFlow()
    private val _mainBoardSerialPort2QueryStatus = MutableStateFlow(0)
    val mainBoardSerialPort2QueryStatus: StateFlow<Int> = _mainBoardSerialPort2QueryStatus.asStateFlow()
    private val _mainBoardSerialPort3QueryStatus = MutableStateFlow(0)
    val mainBoardSerialPort3QueryStatus: StateFlow<Int> = _mainBoardSerialPort3QueryStatus.asStateFlow()

    fun setMainBoardSerialPortQueryStatus(status: Int) { _mainBoardSerialPortQueryStatus.value = status }
    fun setMainBoardSerialPort2QueryStatus(status: Int) { _mainBoardSerialPort2QueryStatus.value = status }
    fun setMainBoardSerialPort3QueryStatus(status: Int) { _mainBoardSerialPort3QueryStatus.value = status }

    /**
     * Maps board position 1–3 to its status flow. Any other position is ignored without error.
     */
    internal fun setQueryStatus(position: Int, status: Int) {
        when (position) {
            1 -> setMainBoardSerialPortQueryStatus(status)
            2 -> setMainBoardSerialPort2QueryStatus(status)
            3 -> setMainBoardSerialPort3QueryStatus(status)
        }
    }

    /**
     * Status 1 returns the literal "Wait", which is not localised. Statuses 2 and 3 and the
     * fallback (0 and any unknown value) look up keys in the cached module map and pass the
     * resource id to LangUtils. The map stays empty until initialize() has finished.
     */
    fun getQueryTextByQueryStatus(status: Int): String {
        val map = _cachedStringsMap.value
        return when (status) {
            1 -> "Wait"
            2 -> LangUtils.localizedStr(map, "bg_advert_port_communication_normal", R.string.bg_communication_normal)
            3 -> LangUtils.localizedStr(map, "bg_advert_port_communication_abnormal", R.string.bg_communication_abnormal)
            else -> LangUtils.localizedStr(map, "bg_advert_port_query", R.string.query)
        }
    }

    /**
     * The map is replaced as a whole by initialize(), not filled in place, so collectors of
     * cachedStringsMap see a new value.
     */
    private val _cachedStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    /** Loads the strings of the page's language module. */
    fun initialize() {
        // Launched on viewModelScope, so the strings arrive after initialize() returns; text built
        // before then uses the empty map.
        viewModelScope.launch {
            _cachedStringsMap.value = LangUtils.getModuleStrings("bg_advert_port")
        }
    }

    init {
        viewModelScope.launch {
            // "NONE" comes first so a board can be left unassigned; queryMainBoardSerialPort and
            // saveSerialPortSetting both treat "NONE" as no port.
            mainBoardSerialPortList.value =
                listOf("NONE").plus(PortUtils.getAllDevicesPath()).toMutableList()
            driver = YsManager.getInstance().componentController
            // If nothing is stored, a single default CabinetInfo is used; its boardList decides
            // whether the block below or applyDefaultValues runs.
            mCabinetInfoListCfg =
                YsDataStore.getData(
                    "CabBoardInfo@jsa",
                    listOf(CabinetInfo())
                )
            // Only the first board of the first cabinet is read here; boards 2 and 3 come from
            // YsDataManager through their field initialisers.
            mCabinetInfoListCfg.firstOrNull()?.boardList?.firstOrNull()?.let { boardInfo ->// 取出主控板的配置
                mainBoardType.value = when (boardInfo.driverType) {
                    2060 -> "升降驱动-Elevator"
                    256 -> "TCN-STANDJS"
                    5001 -> "TCN-STAND"
                    else -> YsDataManager.mainBoardType
                }
                mainBoardSerialPort.value = boardInfo.devicePath
                mainBoardBaudRate.value = boardInfo.baud.toString()
            } ?: run {
                applyDefaultValues()
            }
        }


    }

    /**
     * 使用已保存的主控板配置
     */
    private fun applyDefaultValues() {
        // Fills board 1 from the values that saveSerialPortSetting last put in YsDataManager.
        mainBoardType.value = YsDataManager.mainBoardType
        mainBoardSerialPort.value = YsDataManager.mainBoardSerialPort
        mainBoardBaudRate.value = YsDataManager.mainBoardBaudRate
    }

    /**
     * 打开串口
     */
    fun openSerialPort(serialPort: String, baudRate: String) {
        // The path and baud rate are passed as strings. The port object is looked up and closed
        // first, then the job block runs on IO with the same path and baud rate, and its result is
        // only logged.
        viewModelScope.launch {
            try {
                seriport = YsSerialPortManager.getInstance().getYsSerialPort(
                    serialPort,
                    ConvertUtils.stringConvertNumber(baudRate)
                )
                // The close happens before the job runs, so the job starts with the manager's
                // instance for this path already closed.
                seriport?.close()

                val result = withContext(
                    Dispatchers.IO,
                    SerialPortSettingOpenSerialPortJob(
                        serialPort,
                        baudRate,
                        this@SerialPortSettingViewModel
                    )
                )
                YsLog.getInstance().d(TAG, "连接串口的结果SerialPortSetting result:$result")
            } catch (e: Exception) {
                YsLog.getInstance().e(
                    TAG,
                    "openSerialPort 打开串口失败  串口地址：$serialPort  波特率：$baudRate 错误信息:$e"
                )
            }
        }
    }

    /**
     * Every reply or failure path below returns null. Only onVerifyCommand changes a label, and it
     * always writes board 1's text, whatever position was queried. The timeout and error callbacks
     * only log and hide the loading indicator.
     */
    val seriportCallBack: SeriportCallBack = object : SeriportCallBack {

        override fun onStep(
            setp: Int,
            isBusyTrans: Boolean,
            isBusy: Boolean,
            key: String,
            data: String?,
            desc: String?
        ) {

        }

        override fun onSend(isBusyTrans: Boolean, isBusy: Boolean, data: String) {
            YsLog.getInstance().i(TAG, "onSend data=$data")

        }

        override fun onReceiveCommandInvalid(dataHex: String?): YsCmdResult? {
            return null
        }

        override fun onReceiveCommand(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            YsLog.getInstance().i(TAG, "onReceiveCommand ")
            return null
        }

        override fun onVerifyCommand(stringBuilder: StringBuilder): String {
            YsLog.getInstance().i(TAG, "onVerifyCommand $stringBuilder")
            val result = stringBuilder.toString()
            // Any non-blank verified data counts as normal communication; blank data counts as
            // abnormal.
            if (result.isNotBlank()) mainBoardSerialPortQueryText.value =
                YsServiceManager.getInstance().getString(R.string.bg_communication_normal)
            else mainBoardSerialPortQueryText.value =
                YsServiceManager.getInstance().getString(R.string.bg_communication_abnormal)
            isShowLoading.value = false
            // The empty string is returned to the port layer after the text has been updated.
            return ""
        }

        override fun onSendCacheTimeOut(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            YsLog.getInstance().i(TAG, "onSendCacheTimeOut ")
            // Each of these failure callbacks hides the loading indicator but does not change the
            // query status or label.
            isShowLoading.value = false
            return null
        }

        override fun onSendBusyTimeOut(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            YsLog.getInstance().i(TAG, "onSendBusyTimeOut ")
            isShowLoading.value = false
            return null
        }

        override fun onSendError(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            YsLog.getInstance().i(TAG, "onSendError ")
            isShowLoading.value = false
            return null
        }

        override fun onReceviceTimeOut(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            YsLog.getInstance().i(TAG, "onReceviceTimeOut ")
            isShowLoading.value = false
            return null
        }

        override fun onReceviceError(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            YsLog.getInstance().i(TAG, "onReceviceError ")
            isShowLoading.value = false
            return null
        }
    }

    /**
     * 查询主控板串口
     */
    fun queryMainBoardSerialPort(context: Context, position: Int) {
        // Picks the type, port and group for the position, rejects an unset port or an unsupported
        // type, then sets status 1 and "Wait" and runs the read job on IO. The result handler
        // receives the context and position.
        viewModelScope.launch {
            isShowLoading.value = true
            // The values are wrapped in AtomicReference holders for the IO job. The baud rate is
            // always board 1's, whatever the position.
            val serialPort_ = AtomicReference<String?>("")
            val baudRate_ = AtomicReference<String?>(mainBoardBaudRate.value)
            try {
                var mainBoardType_ = ""
                var serialPortGroup_ = ""
                // A position outside 1–3 leaves the port empty, so the call ends in the
                // not-selected branch below.
                when (position) {
                    1 -> {
                        mainBoardType_ = mainBoardType.value
                        serialPort_.set(mainBoardSerialPort.value)
                        serialPortGroup_ = serialPort1Group.value
                    }

                    2 -> {
                        mainBoardType_ = mainBoardType2.value
                        serialPort_.set(mainBoardSerialPort2.value)
                        serialPortGroup_ = serialPort2Group.value
                    }

                    3 -> {
                        mainBoardType_ = mainBoardType3.value
                        serialPort_.set(mainBoardSerialPort3.value)
                        serialPortGroup_ = serialPort3Group.value
                    }

                }

                // An empty port or "NONE" ends the query here: a toast is shown, loading is
                // hidden, and the status and label return to idle.
                if (serialPort_.get().isNullOrEmpty() || serialPort_.get() == "NONE") {
                    YsUITools.showText(
                        context,
                        YsServiceManager.getInstance()
                            .getString(R.string.bg_not_select_serial)
                    )
                    isShowLoading.value = false
                    setQueryStatus(position, 0)
                    when (position) {
                        1 -> {
                            mainBoardSerialPortQueryText.value =
                                YsServiceManager.getInstance()
                                    .getString(R.string.query)
                        }

                        2 -> {
                            mainBoardSerialPort2QueryText.value =
                                YsServiceManager.getInstance()
                                    .getString(R.string.query)
                        }

                        3 -> {
                            mainBoardSerialPort3QueryText.value =
                                YsServiceManager.getInstance()
                                    .getString(R.string.query)
                        }

                    }
                } else {
                    // ActionFactory.create returns null for a type and group it cannot handle;
                    // that case is reported with the type name appended to the toast.
                    val action = AtomicReference(ActionFactory.create(mainBoardType_, serialPortGroup_))
                    if (action.get() == null) {
                        YsUITools.showText(
                            context,
                            YsServiceManager.getInstance()
                                .getString(R.string.bg_board_is_not_supported) + mainBoardType_
                        )
                        isShowLoading.value = false
                        setQueryStatus(position, 0)
                        when (position) {
                            1 -> {
                                mainBoardSerialPortQueryText.value =
                                    YsServiceManager.getInstance()
                                        .getString(R.string.query)
                            }

                            2 -> {
                                mainBoardSerialPort2QueryText.value =
                                    YsServiceManager.getInstance()
                                        .getString(R.string.query)
                            }

                            3 -> {
                                mainBoardSerialPort3QueryText.value =
                                    YsServiceManager.getInstance()
                                        .getString(R.string.query)
                            }

                        }
                    } else {

                        // Status and label move to waiting before the job starts, so the button
                        // shows "Wait" while the IO work runs.
                        setQueryStatus(position, 1)
                        when (position) {
                            1 -> {
                                mainBoardSerialPortQueryText.value ="Wait"
                            }

                            2 -> {
                                mainBoardSerialPort2QueryText.value ="Wait"
                            }

                            3 -> {
                                mainBoardSerialPort3QueryText.value ="Wait"
                            }

                        }
                        // Receives the view model, context and position so the outcome can be
                        // written back to the right board's state.
                        val readResult =
                            SerialPortSettingMainBoardQueryResult(
                                this@SerialPortSettingViewModel,
                                context,
                                position
                            )
                        withContext(
                            Dispatchers.IO,
                            SerialPortSettingReadMainBoardPortJob(
                                serialPort_,
                                baudRate_,
                                action,
                                readResult
                            )
                        )
                    }

                }
            } catch (e: Exception) {
                // Any exception sets status 3 for that position, then the error tip runs on the
                // main thread with the exception.
                setQueryStatus(position, 3)
                withContext(
                    Dispatchers.Main,
                    SerialPortSettingQueryErrorTip(
                        context,
                        e,
                        this@SerialPortSettingViewModel
                    )
                )
            }
        }
    }



    /**
     * 保存串口设置
     */
    fun saveSerialPortSetting(context:Context) {
        // Board 1's values reach YsDataManager first, so they are kept even if a later step
        // throws.
        YsDataManager.mainBoardType = mainBoardType.value
        YsDataManager.serialPort1Group = serialPort1Group.value
        YsDataManager.mainBoardSerialPort = mainBoardSerialPort.value
        YsDataManager.mainBoardBaudRate = mainBoardBaudRate.value

        // The store is read again rather than reusing the list from init, and the rebuilt list
        // replaces the stored one at the end.
        mCabinetInfoListCfg =
            YsDataStore.getData(
                "CabBoardInfo@jsa",
                listOf(CabinetInfo())
            )
        val cabInfoList = mCabinetInfoListCfg.toMutableList()
        // first() throws NoSuchElementException if the stored list is empty.
        cabInfoList.first().let { info ->
            info.cabIndex = 0
            // Only the known type names map to a driver code (5001, 256 or 2060); any other name
            // keeps the stored cabType, while the BoardInfo below gets -1 instead.
            info.cabType = when (mainBoardType.value) {
                "TCN-STAND" -> 5001
                "TCN-STANDJS" -> 256
                "升降驱动-Elevator" -> 2060
                else -> info.cabType
            }
            // Shares the resulting cabinet type with the public view model.
            publicViewModel.driverType.intValue =info.cabType
            // These limits are reset to fixed values for cabinet 0 on every save, discarding any
            // stored values.
            info.minEnableSlotNo = 1
            info.maxEnableSlotNo = 100
            info.maxEnableSlotCount = 100
            info.maxEnableCountPerLayer = 10
            info.cabSlotBaseValue = 0
            info.totalLayerCount = 6
            // toInt throws NumberFormatException on a blank or non-numeric baud rate, after the
            // YsDataManager writes above but before the store is updated.
            val boardInfo = BoardInfo(
                boardId = 0,
                driverType = when (mainBoardType.value) {
                    "TCN-STAND" -> 5001
                    "TCN-STANDJS" -> 256
                    "升降驱动-Elevator" -> 2060
                    else -> -1
                },
                devicePath = mainBoardSerialPort.value,
                baud = mainBoardBaudRate.value.toInt()
            )
            // Only the first board is replaced; any further boards of the cabinet are kept in
            // order.
            if (info.boardList.isNotEmpty()) {
                info.boardList = listOf(boardInfo).plus(info.boardList.drop(1))
            } else {
                info.boardList = listOf(boardInfo)
            }
        }
        // Board 2 counts as set only when both its type and its port are non-blank and not "NONE".
        if (mainBoardType2.value.isNotBlank() && mainBoardType2.value != "NONE" && mainBoardSerialPort2.value.isNotBlank() && mainBoardSerialPort2.value != "NONE") {
            // Index 1 is reused when it does not hold cabinet 3, so its slot limits and layer count
            // survive; a new entry gets the same defaults as cabinet 0 and is placed at index 1.
            val info2 = if (cabInfoList.size > 1 && cabInfoList[1].cabIndex != 2) {
                cabInfoList[1]
            } else {
                CabinetInfo().apply {
                    cabIndex = 1
                    minEnableSlotNo = 1
                    maxEnableSlotNo = 100
                    maxEnableSlotCount = 100
                    maxEnableCountPerLayer = 10
                    cabSlotBaseValue = 0
                    totalLayerCount = 6
                }.also { cabInfoList.add(1, it) }
            }
            info2.cabType = when (mainBoardType2.value) {
                "TCN-STAND" -> 5001
                "TCN-STANDJS" -> 256
                "升降驱动-Elevator" -> 2060
                else -> info2.cabType
            }
            val boardInfo2 = BoardInfo(
                boardId = 0,
                driverType = when (mainBoardType2.value) {
                    "TCN-STAND" -> 5001
                    "TCN-STANDJS" -> 256
                    "升降驱动-Elevator" -> 2060
                    else -> -1
                },
                devicePath = mainBoardSerialPort2.value,
                baud = mainBoardBaudRate.value.toInt()
            )
            if (info2.boardList.isNotEmpty()) {
                info2.boardList = listOf(boardInfo2).plus(info2.boardList.drop(1))
            } else {
                info2.boardList = listOf(boardInfo2)
            }
        } else if (
            (mainBoardType2.value.isBlank() || mainBoardType2.value == "NONE" ||
                    mainBoardSerialPort2.value.isBlank() || mainBoardSerialPort2.value == "NONE"
                    ) && cabInfoList.size > 1) {
            // Removing index 1 shifts any third cabinet down to index 1, where the cabinet 3 check
            // below finds it by its cabIndex if board 3 is set.
            cabInfoList.removeAt(1)
        }

        if (mainBoardType3.value.isNotBlank() && mainBoardType3.value != "NONE" && mainBoardSerialPort3.value.isNotBlank() && mainBoardSerialPort3.value != "NONE") {
            // For example, stored [cab 0, cab 2] with board 2 set: the cab 2 entry at index 1 is
            // not reused, so a new cab 1 is inserted there, giving [cab 0, cab 1, cab 2], and
            // index 2 is reused here.
            val info3 = if (cabInfoList.size > 2) {
                cabInfoList[2]
            } else if (cabInfoList.size > 1 && cabInfoList[1].cabIndex == 2) {
                cabInfoList[1]
            } else {
                CabinetInfo().apply {
                    cabIndex = 2
                    minEnableSlotNo = 1
                    maxEnableSlotNo = 100
                    maxEnableSlotCount = 100
                    maxEnableCountPerLayer = 10
                    cabSlotBaseValue = 0
                    totalLayerCount = 6
                }.also { cabInfoList.add(it) }
            }
            info3.cabType = when (mainBoardType3.value) {
                "TCN-STAND" -> 5001
                "TCN-STANDJS" -> 256
                "升降驱动-Elevator" -> 2060
                else -> info3.cabType
            }
            val boardInfo3 = BoardInfo(
                boardId = 0,
                driverType = when (mainBoardType3.value) {
                    "TCN-STAND" -> 5001
                    "TCN-STANDJS" -> 256
                    "升降驱动-Elevator" -> 2060
                    else -> -1
                },
                devicePath = mainBoardSerialPort3.value,
                baud = mainBoardBaudRate.value.toInt()
            )
            if (info3.boardList.isNotEmpty()) {
                info3.boardList = listOf(boardInfo3).plus(info3.boardList.drop(1))
            } else {
                info3.boardList = listOf(boardInfo3)
            }
        } else if ((mainBoardType3.value.isBlank() || mainBoardType3.value == "NONE" ||
                    mainBoardSerialPort3.value.isBlank() || mainBoardSerialPort3.value == "NONE"
                    ) && cabInfoList.size > 2) {
            // Runs after any removal for board 2, so index 2 here is the list position after that
            // change.
            cabInfoList.removeAt(2)
        }

        // The whole rebuilt list replaces the stored one under the same key that init reads.
        YsDataStore.putData(
            "CabBoardInfo@jsa",
            cabInfoList
        )
        // Board 2 and 3 settings and the peripheral ports are written after the store, so an
        // exception above leaves them unsaved.
        YsDataManager.mainBoardType2 = mainBoardType2.value
        YsDataManager.serialPort2Group = serialPort2Group.value
        YsDataManager.mainBoardSerialPort2 = mainBoardSerialPort2.value

        // 串口3 开始
        YsDataManager.mainBoardType3 = mainBoardType3.value
        YsDataManager.serialPort3Group = serialPort3Group.value
        YsDataManager.mainBoardSerialPort3 = mainBoardSerialPort3.value


        // 后台管理板的串口
        YsDataManager.backgroundSerialPort = backgroundSerialPort.value

        // 按键板的串口
        YsDataManager.keySerialPort = keySerialPort.value

        // POS机串口
        YsDataManager.posSerialPort = pOSSerialPort.value

        // IC卡串口
        YsDataManager.icCardSerialPort = iCCardSerialPort.value

        // IC卡波特率
        YsDataManager.icCardBaudRate = iCCardBaudRate.value

        // MDB串口
        YsDataManager.mdbSerialPort = mdbSerialPort.value

        // 温度板串口
        YsDataManager.tempSerialPort = tempSerialPort.value
        // The success toast is shown only if every write above finished without throwing.
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.save_success))
    }

}
