/*
 * Drives one serial port for the ICommu interface: commands are queued in batches, written by a
 * background coroutine, and replies are read by a dedicated thread. Opening creates the port and
 * its streams, then starts the reader thread and a write loop. The reader hex-encodes incoming
 * bytes, buffers them and has a verifier cut out frames, which are pushed into a one-slot shared
 * flow. In sync mode each command waits on that flow for its reply before the next is sent, and
 * callback results decide whether to go on, repeat or stop. In async mode commands are written
 * back to back, a separate collector consumes frames, and the flags mIsBusy and mIsBusyTrans
 * coordinate both loops with the reader.
 */
package com.ys.seriport

import android.serialport.SerialPort
import com.ys.interf.ICommu
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidParameterException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull

/**
 * The config is read on every open, so any later change applies only to the next open after a
 * close.
 */
class YsSerialPort(seriPortConfig: YsSeriPortConfig) : ICommu {
    private val TAG = "YsSerialPort"

    /**
     * Stays null until an open gets past the config step; getDevicepath returns it as is.
     */
    private var m_devicePath: String? = null
    /**
     * Stays -1 until an open succeeds, matching the "not set" value getSerialPort rejects.
     */
    private var m_baudRate: Int = -1
    private var m_YsSeriPortConfig = seriPortConfig

    private var mSerialPort: SerialPort? = null
    private var mOutputStream: OutputStream? = null
    private var mInputStream: InputStream? = null

    private var mSN = -1
    /**
     * Set after every sync exchange, whether a reply came or the wait timed out. The starting
     * value of -1 makes the first minimum-interval check pass at once.
     */
    internal var lastRecevCmdTimeMillis = -1L //上一条收到的时间
    /**
     * The async path spaces writes by this value, while the sync path spaces them from the last
     * receive.
     */
    private var lastSendCmdTimeMillis = -1L //上一条发送的时间

    /**
     * Holds hex text across reads, because one frame may arrive split over several reads. The scan
     * loop keeps calling the verifier until it returns null or empty, so the verifier decides what
     * is consumed.
     */
    private val dataReceivedBuilder = StringBuilder()

    //发送缓存
    private val mManagerSendDataMap: ConcurrentMap<Long, List<YsCommand>> =
        ConcurrentHashMap<Long, List<YsCommand>>()
    /**
     * True for the whole time a batch is being handled. Write loops poll it in 30 ms steps, and
     * isIdle needs it false as well as an empty queue.
     */
    internal var mIsBusyTrans = false //是否正在传送
    /**
     * True only while one sync command sits between its write and its reply or timeout. In sync
     * mode the reader treats a frame as a reply only while this is set.
     */
    internal var mIsBusy = false //是否正在传送
    internal var mSeriportCallBack: SeriportCallBack? = null
    private var writeJob: Job? = null
    private var readJob: Job? = null
    /**
     * With no replay, a frame emitted while nobody collects is dropped. DROP_OLDEST with one extra
     * slot means tryEmit always succeeds, but of two frames that arrive before a collector takes
     * one, the older is lost.
     */
    internal var _receivedData = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * False after openForSync and true after openForAsync. When true, every frame goes to the flow
     * whatever mIsBusy says.
     */
    private var bNotIsOne2One = false

    /**
     * When set, the reader uses this instead of the callback's onVerifyCommand.
     */
    private var mOnVerifyCommand: ((StringBuilder) -> String?)? = null

    /**
     * Stays -1 until the first send. The reader thread reports it as a string in its step
     * callbacks.
     */
    internal var currentCmdIndex = -1
    internal var currentSendBytes: ByteArray? = null
    internal var currentCmdSendList: List<YsCommand> = emptyList()

    /**
     * Returns the cached port when one exists and ignores the arguments in that case. Returns null
     * for an empty path or a baudrate of -1, while builder failures are thrown instead.
     */
    @Throws(SecurityException::class, IOException::class, InvalidParameterException::class)
    fun getSerialPort(
        path: String,
        baudrate: Int,
        parity: Int = 0,
        dataBits: Int = 8,
        stopBits: Int = 1
    ): SerialPort? {
        if (mSerialPort == null) {
            /* Check parameters */
            if ((path.isEmpty()) || (baudrate == -1)) {
                return null
            }
            mSerialPort = SerialPort.newBuilder(path, baudrate)
                .parity(parity)
                .dataBits(dataBits)
                .stopBits(stopBits)
                .build()
        }
        return mSerialPort
    }

    /**
     * Open means both streams are present, and close sets both to null.
     */
    override fun isOpened(): Boolean {
        return mOutputStream != null && mInputStream != null
    }

    /**
     * When the port is already open it returns true without storing the new callback or restarting
     * any loop. No flow collector is started, because each sync command reads its own reply
     * through readDataSync.
     */
    override fun openForSync(seriportCallBack: SeriportCallBack?): Boolean {
        if (this.isOpened()) {
            return true
        }
        this.m_devicePath = m_YsSeriPortConfig.path
        mSerialPort = getSerialPort(
            this.m_YsSeriPortConfig.path,
            this.m_YsSeriPortConfig.baudRate,
            this.m_YsSeriPortConfig.parity,
            this.m_YsSeriPortConfig.dataBits,
            this.m_YsSeriPortConfig.stopBits
        )
        // Null comes back only for an empty path or a baudrate of -1, since other failures throw
        // out of getSerialPort.
        if (mSerialPort == null) {
            return false
        }
        this.bNotIsOne2One = false
        this.m_baudRate = this.m_YsSeriPortConfig.baudRate
        mOutputStream = mSerialPort?.getOutputStream()
        mInputStream = mSerialPort?.getInputStream()
        mSeriportCallBack = seriportCallBack
        startReadThread(this.m_YsSeriPortConfig.path)
        startWriteDataCoroutineSync()
        return this.isOpened()
    }

    /**
     * Same setup as openForSync, except it also starts a collector that consumes every frame, and
     * its write loop does not wait for replies.
     */
    @Throws(IOException::class)
    override fun openForAsync(seriportCallBack: SeriportCallBack?): Boolean {
        if (this.isOpened()) {
            return true
        }

        this.m_devicePath = m_YsSeriPortConfig.path
        mSerialPort = getSerialPort(
            this.m_YsSeriPortConfig.path,
            this.m_YsSeriPortConfig.baudRate,
            this.m_YsSeriPortConfig.parity,
            this.m_YsSeriPortConfig.dataBits,
            this.m_YsSeriPortConfig.stopBits
        )
        if (mSerialPort == null) {
            return false
        }
        this.bNotIsOne2One = true
        this.m_baudRate = this.m_YsSeriPortConfig.baudRate
        mOutputStream = mSerialPort?.getOutputStream()
        mInputStream = mSerialPort?.getInputStream()
        mSeriportCallBack = seriportCallBack
        startReadThread(this.m_YsSeriPortConfig.path)
        startReadDataCoroutineNotOne2One()
        startWriteDataCoroutineNotOne2One()
        return this.isOpened()
    }

    /**
     * True only when no batch is queued and none is in progress. isIsBusy also counts a single
     * command waiting for its reply.
     */
    override fun isIdle(): Boolean {
        if (mManagerSendDataMap.isEmpty()) {
            return !mIsBusyTrans
        }
        return false
    }

    override fun isIsBusy(): Boolean {
        return mIsBusy || mIsBusyTrans
    }

    /**
     * Starts one platform thread per open, named after the device path, and does nothing when
     * either stream is missing.
     */
    private fun startReadThread(devicePath: String) {
        if (mInputStream != null && mOutputStream != null) {
            println("sjc--- startReadThread devicePath:${devicePath}")
            val readThread = Thread({
                val buffer = ByteArray(1024)
                // The loop ends only once close sets mInputStream to null. Read exceptions are
                // swallowed, and the loop checks the field again.
                while (mInputStream != null) {
                    try {
                        // Blocks until bytes arrive, with at most 1024 per read, so one frame can
                        // span several reads.
                        val size = mInputStream!!.read(buffer)
                        if (size > 0) {
                            val receivedData: String? =
                                byteArrayToHexString(buffer.copyOfRange(0, size))
                            println("sjc--- m_devicePath:${m_devicePath} seriportdata receivedData ${getTimeYmdhms()} << ${receivedData}")
                            // Step 20 reports each raw chunk before any framing.
                            mSeriportCallBack?.onStep(
                                20,
                                mIsBusyTrans,
                                mIsBusy,
                                currentCmdIndex.toString(),
                                receivedData,
                                null
                            )
                            dataReceivedBuilder.append(receivedData)
                            // Pulls out as many complete frames as the buffer holds. A null or
                            // empty verifier result leaves the partial frame in place for the next
                            // read.
                            while (dataReceivedBuilder.isNotEmpty()) {
                                var matchData: String? = if (mOnVerifyCommand != null) {
                                    mOnVerifyCommand?.invoke(dataReceivedBuilder)
                                } else {
                                    mSeriportCallBack?.onVerifyCommand(dataReceivedBuilder)
                                }
                                if (matchData.isNullOrEmpty()) {
                                    break
                                } else {
                                    // Async mode forwards every frame. Sync mode forwards a frame
                                    // only while a command is waiting for its reply and otherwise
                                    // reports it through onReceiveCommandInvalid.
                                    if (bNotIsOne2One) {
                                        mSeriportCallBack?.onStep(
                                            23,
                                            mIsBusyTrans,
                                            mIsBusy,
                                            currentCmdIndex.toString(),
                                            matchData,
                                            null
                                        )
                                        _receivedData.tryEmit(matchData)
                                    } else if (mIsBusy) {
                                        mSeriportCallBack?.onStep(
                                            23,
                                            mIsBusyTrans,
                                            mIsBusy,
                                            currentCmdIndex.toString(),
                                            matchData,
                                            null
                                        )
                                        _receivedData.tryEmit(matchData)
                                    } else {
                                        mSeriportCallBack?.onReceiveCommandInvalid(matchData)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // read errors are ignored; the loop ends once the input stream is released
                    }
                }
            }, devicePath)
            // NORM_PRIORITY is 5, so this gives priority 10, the highest a Java thread can have.
            readThread.priority = Thread.NORM_PRIORITY + 5
            readThread.start()
        }
    }

    /**
     * Cancels both coroutines before closing the streams, so neither loop writes to a closing
     * stream. The read thread exits once it sees the null input stream, and queued batches stay in
     * the map.
     */
    override fun close(): Boolean {
        writeJob?.cancel()
        readJob?.cancel()
        if (null != mOutputStream) {
            mOutputStream!!.close()
            mOutputStream = null
        }
        if (null != mInputStream) {
            mInputStream!!.close()
            mInputStream = null
        }
        if (null != mSerialPort) {
            mSerialPort!!.close()
            mSerialPort = null
        }
        return true
    }

    /**
     * dataHandType handles every result; its third argument is the handle type:
     * 0 response received, 1 cache timeout, 2 no response
     */
    private suspend fun writeAndReadDataHandle(
        commands: Array<YsCommand>,
        dataHandType: (String?, ByteArray?, Int, cmdIndex: Int, ysCommands: List<YsCommand>) -> YsCmdResult?
    ) {
        // Drops the whole batch when the first command's cacheTimeMillis lies more than
        // overMillsCache from now, in either direction. For example, cached at 1000 with
        // overMillsCache 5000 and now 7000 gives 6000 > 5000, so handle type 1 is reported with
        // index 0. Only the first command's values are checked, and the list must not be empty.
        if (Math.abs(System.currentTimeMillis() - commands[0].cacheTimeMillis) > (commands[0].overMillsCache)) {
            println("sjc-----writeAndReadDataHandle receive timeout m_devicePath:${m_devicePath}")
            dataHandType.invoke(null, commands[0].cmdData, 1, 0, commands.asList())
            return
        }
        // The flags are left untouched on the early return above. From here on, both flags are
        // cleared only after the loop.
        mIsBusyTrans = true
        // Discards stale partial frames left from before this batch.
        dataReceivedBuilder.clear()
        var cmdResult: YsCmdResult? = null
        for ((index, command) in commands.withIndex()) {
            // Empty commands are skipped without any callback.
            if (command.cmdData.isEmpty()) {
                println("sjc-----writeAndReadDataHandle index:${index} cmdData isEmpty")
                continue
            }
            // Because cmdResult is not replaced when a command is skipped, an IGNORE result skips
            // every remaining command. For example, IGNORE after index 1 skips indexes 2, 3 and
            // onward.
            if (cmdResult != null && cmdResult.cmdStepType == YsCmdStepType.STEP_IGNORE) {
                println("sjc-----writeAndReadDataHandle index:${index} cmdStepType STEP_IGNORE")
                continue
            }
            // Can only be reached by a result returned inside the repeat loop, because a first
            // result of this type already breaks out further down.
            if (cmdResult != null && cmdResult.cmdStepType == YsCmdStepType.STEP_INTERRUPT_PROCESS) {
                println("sjc-----writeAndReadDataHandle index:${index} cmdStepType STEP_INTERRUPT_PROCESS")
                break
            }

            // Handle type 2 means no frame arrived within overMills, and type 0 means a reply
            // came.
            var cmdreponseData = writeThenReadSync(
                command.cmdData,
                command.overMills,
                command.minIntervalMillisSend,
                index,
                commands.asList()
            )
            cmdResult = dataHandType.invoke(
                cmdreponseData,
                command.cmdData,
                if (cmdreponseData == null) 2 else 0,
                index,
                commands.asList()
            )
            /*自定义回调对命令进行解释 STEP_SUCCESS = 0   STEP_INTERRUPT_PROCESS = 1  STEP_RETRY_SEND = 2   STEP_CUSTOM_SEND = 3    STEP_IGNORE = 4*/
            if (cmdResult == null || (cmdResult.cmdStepType != YsCmdStepType.STEP_NORMAL && cmdResult.cmdStepType != YsCmdStepType.STEP_REPEAT
                        && cmdResult.cmdStepType != YsCmdStepType.STEP_REPEAT_WITH_NEW_SN && cmdResult.cmdStepType != YsCmdStepType.STEP_IGNORE)
            ) {
                // Stops the batch when the result is null or any type other than NORMAL, REPEAT,
                // REPEAT_WITH_NEW_SN or IGNORE. In the sync write loop the result is whatever the
                // callback returns, so with no callback set, the batch ends after the first
                // command sent.
                break
            }
            // Resends the bytes the callback supplied in cmdDataSennd, using the original
            // command's timing, until a result of another type comes back. cmdDataSennd must be
            // non-null here.
            while (cmdResult != null && (cmdResult.cmdStepType == YsCmdStepType.STEP_REPEAT || cmdResult.cmdStepType == YsCmdStepType.STEP_REPEAT_WITH_NEW_SN)) {
                cmdreponseData = writeThenReadSync(
                    cmdResult.cmdDataSennd!!,
                    command.overMills,
                    command.minIntervalMillisSend,
                    index,
                    commands.asList()
                )
                cmdResult = dataHandType.invoke(
                    cmdreponseData,
                    cmdResult.cmdDataSennd,
                    if (cmdreponseData == null) 2 else 0,
                    index,
                    commands.asList()
                )
            }
        }
        // Both flags are cleared only here, after the whole batch.
        mIsBusy = false
        mIsBusyTrans = false
    }

    /**
     * Sends one command and returns its reply as hex, or null when nothing arrives within
     * sendTimeoutMillis.
     */
    private suspend fun writeThenReadSync(
        byteArray: ByteArray,
        sendTimeoutMillis: Long,
        minIntervalMillisSend: Long,
        index: Int,
        commands: List<YsCommand>
    ): String? {
        // Waits in 30 ms steps while another exchange holds mIsBusy, reporting step 4 each round.
        if (this.mIsBusy) {
            do {
                delay(30)
                mSeriportCallBack?.onStep(
                    4,
                    mIsBusyTrans,
                    mIsBusy,
                    index.toString(),
                    byteArrayToHexString(byteArray) ?: "",
                    "busy mIsBusy"
                )
            } while (this.mIsBusy)
        }
        this.mIsBusy = true
        var pendingReply: Deferred<String?>? = null
        try {
            // Spacing runs from the end of the last exchange. For example, with
            // lastRecevCmdTimeMillis at 1000, a 50 ms minimum and now at 1020, it polls every 10
            // ms until 1050.
            if (System.currentTimeMillis() - this.lastRecevCmdTimeMillis < minIntervalMillisSend) {
                do {
                    delay(10)
                    mSeriportCallBack?.onStep(
                        5,
                        mIsBusyTrans,
                        mIsBusy,
                        index.toString(),
                        byteArrayToHexString(byteArray),
                        "onSendBusyAndWait minIntervalMillisSend:" + minIntervalMillisSend
                    )
                } while ((System.currentTimeMillis() - this.lastRecevCmdTimeMillis) < minIntervalMillisSend)
            }
            // Recorded before the write, so step reports from the reader thread name the command
            // being answered.
            this.currentCmdIndex = index
            this.currentSendBytes = byteArray
            this.currentCmdSendList = commands
            mSeriportCallBack?.onSend(
                mIsBusyTrans, mIsBusy, byteArrayToHexString(byteArray) ?: ""
            )
            this.lastSendCmdTimeMillis = System.currentTimeMillis()
            println("sjc---- byteArray:" + byteArray)
            // When a registered sender exists and its cashSwitchStatus() is true, the hex string
            // goes through it with a result listener, not through the output stream.
            val s = SerialPortSender.getRegisteredInstance()
            // UNDISPATCHED runs readDataSync on this thread up to its first suspension, so the
            // flow subscription and the timeout both start before any byte is written.
            pendingReply = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
                readDataSync(sendTimeoutMillis)
            }
            if (s != null && s.cashSwitchStatus()) {
                s.send(
                    byteArrayToHexString(byteArray).toString(), YsSerialPortSendResultListener(
                        this, commands, index
                    )
                )
            } else {
                // After close the stream is null, so nothing is written and the wait simply times
                // out.
                mOutputStream?.write(byteArray)
            }
        } catch (e: Exception) {
            // A failed send is reported but the reply wait still runs. If the failure came before
            // pendingReply was created, a fresh read with the same timeout is used instead.
            mSeriportCallBack?.onSendError(null, commands[index].cmdData, index, commands)
        }
        // The subscription is made just before the write, so a quick reply is not missed.
        val readDataSync = if (pendingReply != null) pendingReply.await() else readDataSync(sendTimeoutMillis)
        // Runs after a reply or a timeout alike, so the next command's minimum interval counts
        // from here.
        mIsBusy = false
        lastRecevCmdTimeMillis = System.currentTimeMillis()
        mSeriportCallBack?.onStep(
            26,
            mIsBusyTrans,
            mIsBusy,
            index.toString(),
            byteArrayToHexString(byteArray) ?: "",
            "orgcmd data:" + readDataSync
        )
        return readDataSync
    }

    /**
     * Writes every command of the batch without waiting for replies; frames are consumed by the
     * collector instead. mIsBusy is never set on this path.
     */
    private suspend fun writeAndReadDataHandleNotOne2One(commands: List<YsCommand>) {
        if (Math.abs(System.currentTimeMillis() - commands[0].cacheTimeMillis) > (commands[0].overMillsCache)) {
            println("sjc-----writeAndReadDataHandleNotOne2One receive timeout m_devicePath:${m_devicePath}")
            mSeriportCallBack?.onSendCacheTimeOut(
                null,
                commands[0].cmdData,
                0,
                commands
            )
            return
        }

        mIsBusyTrans = true
        for (index in 0 until commands.size) {
            var sendOk = true
            try {
                val command = commands[index]
                // Spacing here is measured from the previous write, in 10 ms polls reported as
                // step 15.
                if (System.currentTimeMillis() - this.lastSendCmdTimeMillis < command.minIntervalMillisSend) {
                    do {
                        delay(10)
                        mSeriportCallBack?.onStep(
                            15,
                            mIsBusyTrans,
                            mIsBusy,
                            index.toString(),
                            byteArrayToHexString(command.cmdData) ?: "",
                            "onSendBusyAndWait minIntervalMillisSend:" + command.minIntervalMillisSend
                        )
                    } while ((System.currentTimeMillis() - lastSendCmdTimeMillis) < command.minIntervalMillisSend)
                }
                println("sjc--- m_devicePath:${m_devicePath} writeAndReadDataHandleNotOne2One seriportdata write data ${getTimeYmdhms()} >> ${byteArrayToHexString(command.cmdData)}")
                this.currentCmdIndex = index
                this.currentSendBytes = command.cmdData
                this.currentCmdSendList = commands
                mSeriportCallBack?.onSend(
                    mIsBusyTrans,
                    mIsBusy,
                    byteArrayToHexString(command.cmdData) ?: ""
                )
                this.lastSendCmdTimeMillis = System.currentTimeMillis()
                // A failed write does not stop the batch. The command is reported through
                // onSendError and the loop moves to the next index.
                mOutputStream?.write(command.cmdData)
            } catch (e: Exception) {
                sendOk = false
            }
            if (!sendOk) {
                mSeriportCallBack?.onSendError(null, commands[index].cmdData, index, commands)
                continue
            }
        }
        mIsBusyTrans = false
    }

    /**
     * Cancels any earlier collector so that only one consumes the flow.
     */
    private fun startReadDataCoroutineNotOne2One() {
        readJob?.cancel()
        readJob = CoroutineScope(Dispatchers.IO).launch {
            _receivedData.collect(YsSerialPortReceivedDataCollector(this@YsSerialPort));
        }
    }

    /**
     * Polls every 100 ms while the queue is empty and every 30 ms while a batch is running.
     * Otherwise it handles the lowest-keyed batch, which stays queued until it is finished.
     */
    private fun startWriteDataCoroutineSync() {
        writeJob?.cancel()
        writeJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                if (mManagerSendDataMap.isEmpty()) {
                    delay(100)
                } else {
                    if (mIsBusyTrans) {
                        delay(30)
                        println("sjc-----startWriteDataCoroutineSync mIsBusyTrans:${mIsBusyTrans}")
                    } else {
                        val commandsKey: Long = getFrontCommandsKey()
                        // Gives -1 when the map emptied between the check above and this lookup.
                        if (commandsKey < 0) {
                            continue
                        }
                        val commands = getCommandsFromKey(commandsKey)
                        val firstData =
                            byteArrayToHexString(commands?.firstOrNull()?.cmdData) ?: ""
                        println("sjc-----startWriteDataCoroutineSync 1 firstData=${firstData}")
                        mSeriportCallBack?.onStep(
                            0,
                            mIsBusyTrans,
                            mIsBusy,
                            commandsKey.toString(),
                            firstData,
                            null
                        )
                        writeAndReadDataHandle(commands.toTypedArray()
                        ) { serportData: String?, serportcmd: ByteArray?,
                            CmdHandleType: Int, cmdIndex: Int, ysCommands: List<YsCommand> ->
                            when (CmdHandleType) {
                                // Each callback's YsCmdResult is returned to
                                // writeAndReadDataHandle and decides whether the batch continues,
                                // repeats or stops. Type 1 maps to onSendBusyTimeOut and type 2 to
                                // onReceviceTimeOut.
                                0 -> {
                                    println("sjc-----writeAndReadDataHandle success rcvHex:${serportData}")
                                    mSeriportCallBack?.onReceiveCommand(
                                        serportData,
                                        serportcmd,
                                        cmdIndex,
                                        commands
                                    )
                                }

                                1 -> {
                                    mSeriportCallBack?.onSendBusyTimeOut(
                                        serportData,
                                        serportcmd,
                                        cmdIndex,
                                        commands
                                    )
                                }

                                2 -> {
                                    mSeriportCallBack?.onReceviceTimeOut(
                                        serportData,
                                        serportcmd,
                                        cmdIndex,
                                        commands
                                    )
                                }

                                3 -> {
                                    mSeriportCallBack?.onSendError(
                                        serportData,
                                        serportcmd,
                                        cmdIndex,
                                        commands
                                    )
                                }

                                else -> {
                                    mSeriportCallBack?.onReceviceError(
                                        serportData,
                                        serportcmd,
                                        cmdIndex,
                                        commands
                                    )
                                }
                            }
                        }
                        mSeriportCallBack?.onStep(
                            29,
                            mIsBusyTrans,
                            mIsBusy,
                            commandsKey.toString(),
                            null,
                            "handle end"
                        )
                        // Removed only after handling, so isIdle stays false for the whole batch.
                        // Batches added meanwhile get higher keys and run afterward.
                        mManagerSendDataMap.remove(commandsKey)
                    }
                }
            }
        }
    }

    /**
     * Starts nothing without both streams. The loop also ends on its own once close sets the
     * output stream to null.
     */
    private fun startWriteDataCoroutineNotOne2One() {
        if (mInputStream == null || mOutputStream == null) {
            return
        }
        writeJob?.cancel()
        writeJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive && mOutputStream != null) {
                if (mManagerSendDataMap.isEmpty()) {
                    delay(100)
                } else {
                    if (mIsBusyTrans) {
                        delay(30)
                    } else {
                        val commandsKey: Long = getFrontCommandsKey()
                        if (commandsKey < 0) {
                            continue
                        }
                        val commands = getCommandsFromKey(commandsKey)
                        val firstData =
                            byteArrayToHexString(commands?.firstOrNull()?.cmdData) ?: ""
                        mSeriportCallBack?.onStep(
                            0,
                            mIsBusyTrans,
                            mIsBusy,
                            commandsKey.toString(),
                            firstData,
                            null
                        )
                        writeAndReadDataHandleNotOne2One(commands)
                        mSeriportCallBack?.onStep(
                            29,
                            mIsBusyTrans,
                            mIsBusy,
                            commandsKey.toString(),
                            null,
                            "handle end"
                        )
                        mManagerSendDataMap.remove(commandsKey)
                    }
                }
            }
        }
    }

    override fun getDevicepath(): String? {
        return this.m_devicePath
    }

    override fun getBaudRate(): Int {
        return this.m_baudRate
    }

    override fun getYsSeriPortConfig(): YsSeriPortConfig {
        return m_YsSeriPortConfig
    }

    /**
     * Only the next open reads the new config, since open returns early while the port is already
     * open.
     */
    override fun setYsSeriPortConfig(config: YsSeriPortConfig) {
        this.m_YsSeriPortConfig = config
    }

    /**
     * Queues the batch, then starts the sync write loop only if no write job is active, for
     * example before any open or after close cancelled it. A running async loop is kept.
     */
    override fun writeYsCommands(list: List<YsCommand>) {
        addTransCommands(list)
        if (writeJob?.isActive == true) {
            return
        } else {
            startWriteDataCoroutineSync()
        }
    }

    /**
     * Null input gives null. Each byte is printed unsigned, so bytes 0x01 and -1 give "01ff".
     */
    private fun byteArrayToHexString(data: ByteArray?): String? {
        return data?.joinToString("") { "%02x".format(it) }
    }

    private fun addTransCommands(commands: List<YsCommand>) {
        if (commands.isEmpty()) {
            return;
        }
        // Keys go up from 0 as the largest key plus one. Keys {3, 4} give 5, and an empty map
        // starts again at 0. Empty lists never enter the map, so each queued batch has a first
        // command.
        val key: Long = (mManagerSendDataMap.keys.maxOrNull() ?: -1) + 1
        mManagerSendDataMap.put(key, commands)
    }

    private fun removeTransCommands(key: Long) {
        mManagerSendDataMap.remove(key)
    }

    /**
     * Returns an empty list when the key is absent.
     */
    private fun getCommandsFromKey(key: Long): List<YsCommand> {
        if (mManagerSendDataMap.containsKey(key)) {
            return mManagerSendDataMap.get(key) ?: emptyList()
        }
        return emptyList()
    }

    private fun getFrontCommands(): List<YsCommand> {
        val key: Long = mManagerSendDataMap.keys.minOrNull() ?: -1
        if (key < 0) {
            return emptyList()
        }
        return mManagerSendDataMap[key] ?: emptyList()
    }

    /**
     * The lowest key is the oldest remaining batch, so batches run first in, first out. Returns -1
     * when the map is empty.
     */
    private fun getFrontCommandsKey(): Long {
        return mManagerSendDataMap.keys.minOrNull() ?: -1
    }

    /**
     * Builds a new formatter on each call, in the default time zone; used only in log lines.
     */
    private fun getTimeYmdhms(): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()));
    }

    /**
     * Subscribes to the flow and returns the first frame emitted after subscribing, or null once
     * timeoutMillis passes. Frames emitted before subscribing are never seen.
     */
    internal suspend fun readDataSync(timeoutMillis: Long): String? {
        return withTimeoutOrNull(timeoutMillis.toDuration(DurationUnit.MILLISECONDS)) {
            _receivedData.firstOrNull()
        }
    }

}
