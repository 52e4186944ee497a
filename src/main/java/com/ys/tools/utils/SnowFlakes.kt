/*
 * Produces ids from a coarse time counter, an 8-bit random identifier picked once per process, and
 * a 14-bit sequence. getId is synchronized, so concurrent callers take turns. Each call recomputes
 * the epoch base, reads the time counter and takes the next sequence, and spins into the next time
 * slot when the sequence wraps to 0.
 */
package com.ys.tools.utils

import java.util.Calendar
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.sync.Mutex

object SnowFlakes {

    private var epochTicks:Long = 0
    private var identifier:Short = -1
    private val counter = AtomicInteger(0)
    private val mutex = Mutex()

    @Synchronized
    fun getId(): Long {
        var ct: Long
        val c = Calendar.getInstance()
        c[2013, 9, 1, 0, 0] = 0
        c[Calendar.MILLISECOND] = 0
        epochTicks = c.timeInMillis * 10000
        if (identifier < 0) identifier = (UUID.randomUUID().hashCode() and 0xFF).toShort()
        ct = currentTimeCounter()
        var sequence:Int = counter.incrementAndGet() and 0x3FFF
        // Only true after the counter passes its 14 bits and wraps back to 0.
        if (sequence == 0) {
            // counter wrapped around: move on to the next time slot
            ct = waitForNextTimeCounter(ct)
            sequence = counter.incrementAndGet() and 0x3FFF
        }
        // The time counter sits from bit 22 up, the identifier in bits 14–21 and the sequence in
        // bits 0–13; the mask keeps only the low 52 bits.
        return ((ct shl 22) + (identifier.toLong() shl 14) + sequence) and (0xFFFFFFFFFFFFFL)
    }

    private fun waitForNextTimeCounter(ct: Long): Long {
        var currentTime: Long = ct
        do {
            currentTime = currentTimeCounter()
        } while (currentTime == ct)
        return currentTime
    }

    private fun currentTimeCounter(): Long {
        val currentTime = System.currentTimeMillis() * 10000 - epochTicks
        // Millis are scaled by 10000 and then shifted right by 23 bits, so one counter step is
        // 2^23/10000 ≈ 838.9 ms.
        return currentTime shr 23
    }
}
