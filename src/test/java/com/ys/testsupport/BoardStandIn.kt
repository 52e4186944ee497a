package com.ys.testsupport

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Stands in for a vending board (spring / lifter / temperature controller) on the far end of a serial
 * line. A socat pty pair is the cable: the program opens [devicePath] as its serial port (the path the
 * board settings name), this stand-in reads and writes the other end, [boardPath]. The program's serial-port
 * lists (PortUtils) show a [devicePath] under /dev with a serial device name, such as the start's /dev/ttyVB0.
 * It only carries bytes: frames are cut by [frameLength] (default: the board's CRC frames,
 * STX, two length bytes, ..., ETX, CRC; see YsProtoCrcCmd) and the replies are whatever the test writes.
 * Needs socat (Debian package `socat`).
 */
class BoardStandIn(name: String, val devicePath: String = "/tmp/ysboard-$name-dev") : AutoCloseable {
    val boardPath = "/tmp/ysboard-$name-board"

    private var socat: Process? = null
    private var input: FileInputStream? = null
    private var output: FileOutputStream? = null
    private var reader: Thread? = null
    /**
     * Volatile: the test thread sets these and the reader thread reads them.
     */
    @Volatile private var responder: ((ByteArray) -> ByteArray?)? = null
    @Volatile private var replyDelayMillis = 30L

    /** Every frame the program sent, in order. */
    val frames: MutableList<ByteArray> = java.util.Collections.synchronizedList(mutableListOf())

    /** Byte count of the frame that starts with [head] (at least 3 bytes), or -1 when [head] starts none. */
    var frameLength: (ByteArray) -> Int = { head ->
        if (head[0] == 0x02.toByte()) (((head[1].toInt() and 0xFF) shl 8) or (head[2].toInt() and 0xFF)) + 6 else -1
    }

    fun start(): BoardStandIn {
        // Old links from an earlier run would pass the wait below before socat makes new ones.
        File(devicePath).delete(); File(boardPath).delete()
        socat = ProcessBuilder(
            "socat", "pty,raw,echo=0,link=$devicePath", "pty,raw,echo=0,link=$boardPath"
        ).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        val deadline = System.currentTimeMillis() + 5000
        // socat creates both links asynchronously; fail fast if it exits or 5 s pass.
        while (!(File(devicePath).exists() && File(boardPath).exists())) {
            check(socat!!.isAlive) { "socat ended: is it installed?" }
            check(System.currentTimeMillis() < deadline) { "pty pair not up" }
            Thread.sleep(10)
        }
        output = FileOutputStream(boardPath)
        input = FileInputStream(boardPath)
        // A daemon, so a read that blocks forever does not keep the JVM alive.
        reader = Thread({ readLoop() }, "board-stand-in").apply { isDaemon = true; start() }
        return this
    }

    /** Answers each frame the program sends with [handler]'s reply (null: stays silent), after [delayMillis]. */
    fun serve(delayMillis: Long = 30, handler: (ByteArray) -> ByteArray?): BoardStandIn {
        replyDelayMillis = delayMillis
        responder = handler
        return this
    }

    fun write(bytes: ByteArray) {
        output!!.write(bytes)
        output!!.flush()
    }

    /** Waits up to [timeoutMillis] for the [count]-th frame (1-based) the program sent. */
    fun awaitFrames(count: Int, timeoutMillis: Long): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (frames.size < count && System.currentTimeMillis() < deadline) Thread.sleep(5)
        return frames.size >= count
    }

    private fun readLoop() {
        val buffer = ByteArray(512)
        val pending = ArrayList<Byte>()
        while (true) {
            val n = try {
                // A closed stream (null input or an IOException after close) ends the loop.
                input?.read(buffer) ?: -1
            } catch (e: IOException) {
                -1
            }
            if (n < 0) return
            for (i in 0 until n) pending.add(buffer[i])
            // The length rule needs the first three bytes, so wait until three are buffered.
            while (pending.size >= 3) {
                val length = frameLength(byteArrayOf(pending[0], pending[1], pending[2]))
                // A byte that starts no frame is dropped, so the loop resyncs on the next byte.
                if (length < 0) { pending.removeAt(0); continue }
                // The frame is incomplete, so wait for more bytes.
                if (pending.size < length) break
                val frame = ByteArray(length) { pending[it] }
                repeat(length) { pending.removeAt(0) }
                // The frame is recorded before any reply, so awaitFrames sees it even when the
                // handler stays silent.
                frames.add(frame)
                val reply = responder?.invoke(frame)
                if (reply != null) {
                    // The program listens for the reply only after its write returns.
                    Thread.sleep(replyDelayMillis)
                    try { write(reply) } catch (e: IOException) { return }
                }
            }
        }
    }

    override fun close() {
        // Cleared first, so no reply is written while the streams close.
        responder = null
        // Ending socat closes the pty, which ends the reader's blocking read.
        socat?.destroy()
        socat?.waitFor(2, TimeUnit.SECONDS)
        try { output?.close() } catch (e: IOException) {}
        try { input?.close() } catch (e: IOException) {}
        // Waits at most 2 s for the reader to end.
        reader?.join(2000)
        File(devicePath).delete(); File(boardPath).delete()
    }
}
