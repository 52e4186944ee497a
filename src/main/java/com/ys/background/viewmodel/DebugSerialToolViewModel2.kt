/*
 * Holds the serial debug tool's Compose state and drives two separate paths. The raw path opens a
 * YsSerialPort for the selected device path and baud rate with seriportCallBack, then writes the
 * typed HEX text as a single command. Replies come back through onVerifyCommand, and openAuto
 * repeats that write on a coroutine. The protocol path, sendSerialData, never touches seriport or
 * isOpen. isOpen and isAuto are the shared flags, and closeSerial always stops auto sending before
 * closing the port.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.serialport.PortUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.seriport.YsSerialPort
import com.ys.seriport.YsSerialPortManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 串口调试工具 viewmodel（第二版界面）。
 * Opens a serial port chosen by the user, sends HEX instructions once or repeatedly every
 * inputSendInterval ms and shows what comes back in serialResult. sendSerialData instead runs one
 * request/response exchange through the main board's protocol action (ActionFactory).
 */
class DebugSerialToolViewModel2 : ViewModel() {
    /**
     * Log tag, also read by the job and callback classes that receive this model.
     */
    val TAG = "DebugSerialToolViewModel2"

    /**
     * Module strings with the bg_machine_serial prefix, loaded once in init; the map stays empty
     * until that coroutine has run.
     */
    private val _cachedSerialStringsMap = MutableStateFlow<Map<String, String>>(emptyMap())
    val cachedSerialStringsMap: StateFlow<Map<String, String>> = _cachedSerialStringsMap.asStateFlow()

    /**
     * Text shown as the tool's result. It is written both by the raw port's onVerifyCommand and by
     * DebugSerialToolShowSerialResult after a protocol exchange.
     */
    val serialResult: MutableState<String> = mutableStateOf("")
    /**
     * Selected device path; entry 0 of mainBoardSerialPortList is the "NONE" placeholder and
     * counts as no selection.
     */
    val mainBoardSerialPort: MutableState<String> = mutableStateOf("")
    /**
     * Filled in init with "NONE" followed by every device path PortUtils reports.
     */
    val mainBoardSerialPortList: MutableState<List<String>> = mutableStateOf(listOf())
    /**
     * The chosen string is turned into a number with ConvertUtils.stringConvertNumber when the
     * port is opened.
     */
    val mainBoardBaudRateList: List<String> = listOf(
        "1200", "1800", "2400", "4800", "9600",
        "19200", "38400", "57600", "115200", "230400", "460800",
        "500000"
    )
    val mainBoardBaudRate: MutableState<String> = mutableStateOf("9600")
    /**
     * Parsed with DataUtils.hexToByteArr on every write, so an edit takes effect on the next send,
     * auto sends included.
     */
    val inputSendInstruction: MutableState<String> = mutableStateOf("02000300000003C13C")
    /**
     * Milliseconds as typed text. openAuto reads it once, so a change only applies on the next
     * openAuto call.
     */
    val inputSendInterval: MutableState<String> = mutableStateOf("5000")
    /**
     * Set from the port's own opened state after openForSync, and from the close result in
     * closeSerial.
     */
    val isOpen: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The auto loop checks this before and after each delay, so clearing it stops sending at the
     * next check.
     */
    val isAuto: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Port taken from YsSerialPortManager in openSerial and replaced on each open; null before the
     * first open.
     */
    private var seriport: YsSerialPort? = null
    /**
     * Handle of the running auto-send loop; it is cancelled before a new loop starts and in
     * closeAuto.
     */
    private var autoJob: Job? = null

    /**
     * 只允许HEX
     */
    val allowedChars = arrayOf(
        '0', '1', '2', '3', '4',
        '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd',
        'e', 'f', 'A', 'B',
        'C', 'D', 'E', 'F'
    )

    /**
     * Both coroutines run on viewModelScope, so the strings and port list arrive after
     * construction. Until then mainBoardSerialPortList is empty, which openSerial and
     * sendSerialData treat as no selection.
     */
    init {
        viewModelScope.launch {
            _cachedSerialStringsMap.value = LangUtils.getModuleStrings("bg_machine_serial")
        }
        viewModelScope.launch {
            // "NONE" is kept first so openSerial can reject it as "no port selected".
            val list = mutableListOf("NONE")
            list.addAll(PortUtils.getAllDevicesPath())
            mainBoardSerialPortList.value = list
            // Selecting the placeholder forces the user to pick a real port before anything opens.
            mainBoardSerialPort.value = list[0]
        }
    }

    /**
     * Callback passed to openForSync. Only onVerifyCommand does anything; every other hook is a
     * no-op or returns null.
     */
    private val seriportCallBack = object : SeriportCallBack {
        override fun onSend(isBusyTrans: Boolean, isBusy: Boolean, data: String) {}

        override fun onReceiveCommand(
            dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>
        ): YsCmdResult? = null

        override fun onReceviceError(
            dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>
        ): YsCmdResult? = null

        override fun onReceviceTimeOut(
            dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>
        ): YsCmdResult? = null

        override fun onSendError(
            dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>
        ): YsCmdResult? = null

        override fun onSendBusyTimeOut(
            dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>
        ): YsCmdResult? = null

        override fun onSendCacheTimeOut(
            dataHex: String?, sendHex: ByteArray?, index: Int, cmdSendList: List<YsCommand>
        ): YsCmdResult? = null

        override fun onStep(
            setp: Int, isBusyTrans: Boolean, isBusy: Boolean, key: String, data: String?, desc: String?
        ) {}

        override fun onVerifyCommand(stringBuilder: StringBuilder): String? {
            YsLog.getInstance().i(TAG, "onVerifyCommand $stringBuilder")
            // Overwrites rather than appends, so only the latest response stays visible.
            serialResult.value = stringBuilder.toString()
            return ""
        }

        override fun onReceiveCommandInvalid(dataHex: String?): YsCmdResult? = null
    }

    /**
     * 打开串口；notSelectTip is shown when no real port is chosen.
     */
    fun openSerial(context: Context, notSelectTip: String) {
        // A second open is ignored and the existing port is kept.
        if (isOpen.value) return
        // Rejects both an unloaded list and the placeholder at index 0. For example, list ["NONE",
        // "/dev/ttyS1"] with "NONE" selected shows notSelectTip and returns.
        if (mainBoardSerialPortList.value.isEmpty() || mainBoardSerialPort.value == mainBoardSerialPortList.value[0]) {
            YsUITools.showText(context, notSelectTip)
            return
        }
        seriport = YsSerialPortManager.getInstance().getYsSerialPort(
            mainBoardSerialPort.value,
            ConvertUtils.stringConvertNumber(mainBoardBaudRate.value)
        )
        try {
            seriport?.openForSync(seriportCallBack)
            // If the port does not report itself open, isOpen stays false. An exception leaves
            // isOpen unchanged and is only logged.
            isOpen.value = seriport?.isOpened() ?: false
        } catch (e: Exception) {
            YsLog.getInstance().e(
                TAG,
                "openSerial 打开串口失败  串口地址：${mainBoardSerialPort.value}  波特率：${mainBoardBaudRate.value}"
            )
        }
    }

    /**
     * Toggles on isOpen; the tip text is only built on the opening branch.
     */
    fun openOrCloseSerial(context: Context, cachedStringsMap: Map<String, String>) {
        if (isOpen.value) {
            closeSerial()
        } else {
            openSerial(
                context,
                LangUtils.localizedStr(cachedStringsMap, "bg_machine_serial_not_select_serial", R.string.bg_not_select_serial)
            )
        }
    }

    /**
     * 发送一次串口消息（串口需已打开）
     */
    fun sendMsg(context: Context, cachedStringsMap: Map<String, String>) {
        // The port is opened on demand, and the send is dropped if that fails, so writeInstruction
        // only runs on an open port.
        if (!isOpen.value) {
            openSerial(
                context,
                LangUtils.localizedStr(cachedStringsMap, "bg_machine_serial_not_select_serial", R.string.bg_not_select_serial)
            )
            if (!isOpen.value) return
        }
        writeInstruction()
    }

    private fun writeInstruction() {
        YsLog.getInstance().i(TAG, "sendMsg  data=${inputSendInstruction.value}")
        try {
            // A null parse result skips the write, and any exception from parsing or writing is
            // logged and dropped.
            DataUtils.hexToByteArr(inputSendInstruction.value)?.let {
                // Sends the bytes as one YsCommand with overMills of 2000.
                seriport?.writeYsCommands(listOf(YsCommand(false, overMills = 2000L, cmdData = it)))
            }
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "sendMsg  指令发送失败：${inputSendInstruction.value}")
        }
    }

    /**
     * 自动发送：每 inputSendInterval 毫秒发送一次，直到 closeAuto
     */
    fun openAuto(context: Context, cachedStringsMap: Map<String, String>) {
        // Any earlier loop is cancelled first, so two loops never write at once.
        autoJob?.cancel()
        // Text that converts to 0 or less, such as "0", leaves auto mode off and sends nothing.
        val interval = ConvertUtils.stringConvertNumber(inputSendInterval.value).toLong()
        if (interval <= 0) {
            isAuto.value = false
            return
        }
        // The first instruction goes out immediately, and the loop sends later ones after each
        // interval. For example, 5000 gives sends at 0 s, 5 s and 10 s.
        sendMsg(context, cachedStringsMap)
        // If sendMsg could not open the port, auto mode is not started.
        if (!isOpen.value) {
            isAuto.value = false
            return
        }
        isAuto.value = true
        autoJob = viewModelScope.launch {
            // A flag cleared during the delay is caught by the second check, so no write follows
            // closeAuto or closeSerial.
            while (isActive && isAuto.value && isOpen.value) {
                delay(interval)
                if (isAuto.value && isOpen.value) writeInstruction()
            }
        }
    }

    /**
     * The flag is cleared before the cancel, so a loop mid-iteration also sees auto mode off.
     */
    fun closeAuto() {
        isAuto.value = false
        autoJob?.cancel()
        autoJob = null
    }

    /**
     * 通过主板协议动作发送一次并读取结果
     */
    fun sendSerialData(context: Context, cachedStringsMap: Map<String, String>) {
        // Uses the same selection check as openSerial, but the raw port need not be open, because
        // this path does not use seriport.
        if (mainBoardSerialPortList.value.isEmpty() || mainBoardSerialPort.value == mainBoardSerialPortList.value[0]) {
            YsUITools.showText(
                context,
                LangUtils.localizedStr(cachedStringsMap, "bg_machine_serial_not_select_serial", R.string.bg_not_select_serial)
            )
            return
        }
        // Board type and group are read from YsDataManager at call time; the port, baud rate and
        // instruction are snapshots of the current state.
        viewModelScope.launch(
            block = DebugSerialToolSendSerialDataJob(
                YsDataManager.mainBoardType,
                YsDataManager.serialPort1Group,
                context,
                cachedStringsMap,
                this,
                mainBoardSerialPort.value,
                mainBoardBaudRate.value,
                inputSendInstruction.value
            )
        )
    }

    /**
     * 关闭串口
     */
    fun closeSerial() {
        // Auto sending stops first so the loop never writes to a closing port.
        closeAuto()
        if (isOpen.value) {
            // isOpen becomes the inverse of close's result. With no port object, the elvis gives
            // true and isOpen becomes false.
            isOpen.value = !(seriport?.close() ?: true)
            YsLog.getInstance().i(TAG, "closeSerial   isOpen ${isOpen.value}")
        }
    }

    /**
     * Closes the port and stops the loop when the ViewModel is discarded.
     */
    override fun onCleared() {
        closeSerial()
        super.onCleared()
    }
}
