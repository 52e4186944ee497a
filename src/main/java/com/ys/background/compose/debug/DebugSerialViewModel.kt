/*
 * Backs a serial-port debug screen with Compose state. It lists the device paths, opens the chosen
 * port at the chosen baud rate, sends a hex instruction once or on a repeating timer, and shows
 * the text reported back by the port. At start-up the path list is filled with a "NONE"
 * placeholder first, and openSerial refuses to open while that placeholder is selected. The isOpen
 * flag is shared by openSerial, sendSerialData and closeSerial: it decides whether opening toggles
 * to closing, whether anything is sent, and whether closing does anything.
 */
package com.ys.background.compose.debug

import android.annotation.SuppressLint
import android.content.Context
import android.serialport.PortUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.seriport.SeriportCallBack
import com.ys.seriport.YsCmdResult
import com.ys.seriport.YsCommand
import com.ys.seriport.YsSerialPort
import com.ys.seriport.YsSerialPortManager
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 串口调试  viewmodel
 */
class DebugSerialViewModel : ViewModel() {

    /**
     * Log tag used by every log call in this class, including those inside the callback.
     */
    private val tag = "DebugSerialViewModel"

    /**
     * getInstance returns the same object on every call; that object is created through the holder
     * and is separate from any instance a ViewModel provider builds.
     */
    companion object {
        private val instance: DebugSerialViewModel =
            DebugSerialViewModel.SingletonHolder.holder
        fun getInstance(): DebugSerialViewModel {
            return instance
        }
    }

    private object SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        val holder = DebugSerialViewModel()
    }

    val isShowLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Last text handed to onVerifyCommand; the screen reads it to display received data.
     */
    var serialResult: MutableState<String> = mutableStateOf("")
    /**
     * Selected port path; it holds "NONE" when nothing has been picked, because that is entry 0 of
     * the list.
     */
    var mainBoardSerialPort: MutableState<String> = mutableStateOf("")
    /**
     * Port fetched by openSerial; it stays null until the first open attempt and is replaced on
     * each later attempt.
     */
    private var seriport: YsSerialPort? = null
    var mainBoardSerialPortList: MutableState<List<String>> = mutableStateOf(listOf())
    /**
     * Baud rate choices kept as strings; openSerial converts the selected one to a number.
     */
    var mainBoardBaudRateList: MutableList<String> = mutableListOf(
        "1200", "1800", "2400", "4800", "9600",
        "19200", "38400", "57600", "115200", "230400", "460800",
        "500000"
    )
    var mainBoardBaudRate: MutableState<String> = mutableStateOf("9600")
    /**
     * Default instruction in hex text, two characters per byte.
     */
    var inputSendInstruction: MutableState<String> = mutableStateOf("02000300000003C13C")
    /**
     * Milliseconds between automatic resends; a value of zero or below stops rescheduling.
     */
    var inputSendInterval: MutableState<String> = mutableStateOf("5000")
    var isOpen: MutableState<Boolean> = mutableStateOf(false)
    var isAuto: MutableState<Boolean> = mutableStateOf(false)
    var showSerialListDialog = mutableStateOf(false)
    var showBaudDialog = mutableStateOf(false)

    /**
     * Placing "NONE" first means index 0 is never a real device, so two found paths give a list of
     * three entries, and the selection starts on the placeholder.
     */
    init {
        viewModelScope.launch {
            val paths = PortUtils.getAllDevicesPath()
            val list = mutableListOf("NONE")
            list.addAll(paths)
            mainBoardSerialPortList.value = list
            mainBoardSerialPort.value = list[0]
        }
    }

    /**
     * Of all these overrides, only onVerifyCommand acts; the rest do nothing or return null.
     */
    val seriportCallBack = object : SeriportCallBack {
        override fun onSend(isBusyTrans: Boolean, isBusy: Boolean, data: String) {

        }

        override fun onReceiveCommand(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {

            return null
        }

        override fun onReceviceError(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            return null
        }

        override fun onReceviceTimeOut(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            return null
        }

        override fun onSendError(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            return null
        }

        override fun onSendBusyTimeOut(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            return null
        }

        override fun onSendCacheTimeOut(
            dataHex: String?,
            sendHex: ByteArray?,
            index: Int,
            cmdSendList: List<YsCommand>
        ): YsCmdResult? {
            return null
        }

        override fun onStep(
            setp: Int,
            isBusyTrans: Boolean,
            isBusy: Boolean,
            key: String,
            data: String?,
            desc: String?
        ) {

        }

        // Writing to the MutableState makes the screen recompose with the new text; an empty
        // string is returned to the port.
        override fun onVerifyCommand(stringBuilder: StringBuilder): String {
            YsLog.getInstance().i(tag, "onVerifyCommand $stringBuilder")
            serialResult.value = stringBuilder.toString()
            return ""
        }

        override fun onReceiveCommandInvalid(dataHex: String?): YsCmdResult? {
            return null
        }

    }

    /**
     * 打开串口
     */
    fun openSerial(context: Context) {
        // Calling this while the port is open closes it instead, so one button can toggle the
        // port.
        if (isOpen.value) {
            closeSerial()
            return
        }
        // Entry 0 is the "NONE" placeholder, so no port is opened until a real path is chosen.
        if (mainBoardSerialPort.value == mainBoardSerialPortList.value[0]) {
            YsUITools.showText(
                context,
                YsServiceManager.getInstance().getString(R.string.bg_not_select_serial)
            )
            return
        }
        seriport = YsSerialPortManager.getInstance().getYsSerialPort(
            mainBoardSerialPort.value,
            ConvertUtils.stringConvertNumber(mainBoardBaudRate.value)
        )
        try {
            // isOpen is read back from the port itself, so a failed open leaves it false; on an
            // exception the error is only logged and isOpen keeps its old value.
            seriport?.openForSync(seriportCallBack)
            isOpen.value = seriport?.isOpened() ?: false
        } catch (e: Exception) {
            YsLog.getInstance()
                .e(
                    tag,
                    "openSerial 打开串口失败  串口地址：${mainBoardSerialPort.value}" +
                            "  波特率：${mainBoardBaudRate.value}"
                )
        }
    }

    /**
     * 发送串口消息
     */
    fun sendSerialData() {
        // While the port is closed nothing is sent and no resend is scheduled, which also ends an
        // automatic loop.
        if (isOpen.value) {
            YsLog.getInstance().i(tag, "sendSerialData  data=${inputSendInstruction.value}")
            try {
                // If the hex conversion returns null, nothing is written; otherwise a single
                // command with a 2000 ms overMills is queued.
                DataUtils.hexToByteArr(inputSendInstruction.value)?.let {
                    val list = listOf(
                        YsCommand(
                            false,
                            overMills = 2000L,
                            cmdData = it
                        )
                    )
                    seriport?.writeYsCommands(list)
                }
            } catch (e: Exception) {
                YsLog.getInstance()
                    .e(tag, "sendSerialData  指令发送失败：${inputSendInstruction.value}")
            }
            // Rescheduling happens even when the send failed; for example, "5000" with auto on
            // sends now, then every 5 s, until isAuto is cleared or the port closes.
            val interval = ConvertUtils.stringConvertNumber(inputSendInterval.value)
            if (isAuto.value && interval > 0) {
                viewModelScope.launch {
                    delay(interval.toLong())
                    if (isAuto.value) {
                        sendSerialData()
                    }
                }
            }
        }
    }


    /**
     * 关闭串口
     */
    fun closeSerial() {
        if (isOpen.value) {
            // close() returning true marks the port closed; a null port also counts as closed.
            isOpen.value = !(seriport?.close() ?: true)
            YsLog.getInstance().i(tag, "closeSerial   isOpen ${isOpen.value}")
        }
    }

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

}
