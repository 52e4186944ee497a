/*
 * Builds six-byte command frames for a controller addressed by an id byte, with one builder per
 * command code. Every builder delegates to getCmd, which writes the id, the command code and the
 * data byte, each followed by its bitwise complement, so a receiver can check each byte against
 * its inverse. Slot numbers and integer settings are narrowed to one byte, keeping only the low
 * eight bits.
 */
package com.ys.driver.common.protocol

import kotlin.experimental.inv

object YsProto00ffCmd {

    /**
     * Frame order is id, ~id, b, ~b, data, ~data; for id 0x01, b 0x65 and data 0x55 the result is
     * 01 FE 65 9A 55 AA.
     */
    fun getCmd(b: Byte, id: Byte, data: Byte): ByteArray {
        return byteArrayOf(id, id.inv(), b, b.inv(), data, data.inv())
    }

    fun getCmdShip(id: Byte, slotNo: Int, dropCheck: Boolean): ByteArray {
        // slotNo % 100 keeps the last two decimal digits, so slot 123 is sent as 23. The check
        // flag only switches the data byte between 0xAA and 0x55. A negative slotNo leaves a
        // negative remainder, which is sent as its two's-complement byte.
        return if (dropCheck) getCmd((slotNo % 100).toByte(), id, 0xAA.toByte())
               else           getCmd((slotNo % 100).toByte(), id, 0x55.toByte())
    }

    fun getCmdSelfCheck(id: Byte, dropLightCheck: Boolean): ByteArray {
        return if (dropLightCheck) getCmd(0x64.toByte(), id, 0xAA.toByte())
               else               getCmd(0x64.toByte(), id, 0x55.toByte())
    }

    fun getCmdReset(id: Byte): ByteArray = getCmd(0x65.toByte(), id, 0x55.toByte())

    fun getCmdReadParams(id: Byte): ByteArray = getCmd(0xE5.toByte(), id, 0x55.toByte())

    fun getCmdQueryVersion(id: Byte): ByteArray = getCmd(0xE7.toByte(), id, 0x00.toByte())

    fun getCmdDropShake(id: Byte, shakeCount: Int): ByteArray {
        // toByte keeps only the low eight bits, so a count of 300 is sent as 44 (0x2C).
        return getCmd(0xE6.toByte(), id, shakeCount.toByte())
    }

    fun getCmdDropWaitTime(id: Byte, waitSeconds: Int): ByteArray {
        return getCmd(0xE9.toByte(), id, waitSeconds.toByte())
    }

    fun getCmdSetMode10Or12(id: Byte, mode: Int): ByteArray {
        return getCmd(0xEA.toByte(), id, mode.toByte())
    }

    fun getCmdSetModeBelt(id: Byte, slotNo: Int): ByteArray {
        return getCmd(0x68.toByte(), id, (slotNo % 100).toByte())
    }

    fun getCmdSetModeSpring(id: Byte, slotNo: Int): ByteArray {
        return getCmd(0x74.toByte(), id, (slotNo % 100).toByte())
    }

    fun getCmdSetModeSpringAll(id: Byte): ByteArray = getCmd(0x75.toByte(), id, 0x55.toByte())

    fun getCmdSetModeBeltAll(id: Byte): ByteArray = getCmd(0x76.toByte(), id, 0x55.toByte())

    fun getCmdQuerySlot(id: Byte, slotNo: Int): ByteArray {
        // Here the slot number is folded into the command byte itself: the two-digit slot is added
        // to 0x78, so slot 5 gives 0x7D and slot 99 gives 0xDB, and the data byte is a fixed 0x55.
        return getCmd((((slotNo % 100).toByte() + 0x78)).toByte(), id, 0x55.toByte())
    }

    fun getCmdSlotSingle(id: Byte, slotNo: Int): ByteArray {
        return getCmd(0xC9.toByte(), id, (slotNo % 100).toByte())
    }

    fun getCmdSlotComb(id: Byte, slotNo: Int): ByteArray {
        return getCmd(0xCA.toByte(), id, (slotNo % 100).toByte())
    }

    fun getCmdSlotSingleAll(id: Byte): ByteArray = getCmd(0xCB.toByte(), id, 0x55.toByte())

    fun getCmdTemperatureControl(id: Byte, isControl: Boolean): ByteArray {
        // This command and its neighbours encode the flag as 0x01/0x00, while ship, self-check and
        // light control use 0xAA/0x55.
        return getCmd(0xCC.toByte(), id, if (isControl) 0x01 else 0x00)
    }

    fun getCmdTemperatureModeRefrig(id: Byte): ByteArray = getCmd(0xCD.toByte(), id, 0x01)

    /**
     * Refrigeration and heating share command 0xCD and differ only in the data byte.
     */
    fun getCmdTemperatureModeHeat(id: Byte): ByteArray = getCmd(0xCD.toByte(), id, 0x00)

    fun getCmdTemperatureTarget(id: Byte, targetTemp: Int): ByteArray {
        // A negative target is sent in two's complement, so -5 becomes 0xFB.
        return getCmd(0xCE.toByte(), id, targetTemp.toByte())
    }

    fun getCmdTemperatureDiff(id: Byte, diff: Int): ByteArray {
        return getCmd(0xCF.toByte(), id, diff.toByte())
    }

    fun getCmdTemperatureCompensation(id: Byte, compensation: Int): ByteArray {
        return getCmd(0xD0.toByte(), id, compensation.toByte())
    }

    fun getCmdCompressorDefroTime(id: Byte, timeMinute: Int): ByteArray {
        return getCmd(0xD1.toByte(), id, timeMinute.toByte())
    }

    fun getCmdCompressorWorkTime(id: Byte, timeMinute: Int): ByteArray {
        return getCmd(0xD2.toByte(), id, timeMinute.toByte())
    }

    fun getCmdCompressorStopWorkTimeToStopFan(id: Byte, timeMinute: Int): ByteArray {
        return getCmd(0xD3.toByte(), id, timeMinute.toByte())
    }

    fun getCmdReadTemperature(id: Byte): ByteArray = getCmd(0xDC.toByte(), id, 0x55.toByte())

    fun getCmdGlassHeat(id: Byte, isOpen: Boolean): ByteArray {
        return getCmd(0xD4.toByte(), id, if (isOpen) 0x01 else 0x00)
    }

    fun getCmdLightControl(id: Byte, isOpen: Boolean): ByteArray {
        return getCmd(0xDD.toByte(), id, if (isOpen) 0xAA.toByte() else 0x55.toByte())
    }

    fun getCmdDoorStatus(id: Byte): ByteArray = getCmd(0xDF.toByte(), id, 0x55.toByte())

    fun getCmdShipGoodsCheck(id: Byte): ByteArray = getCmd(0xE8.toByte(), id, 0x00.toByte())

    fun getCmdGlassHeatLevel(id: Byte, level: Int): ByteArray {
        return getCmd(0xEB.toByte(), id, level.toByte())
    }

    fun getCmdLightLevel(id: Byte, level: Int): ByteArray {
        return getCmd(0xEC.toByte(), id, level.toByte())
    }

    fun getCmdQuerySlotType(id: Byte, slotNo: Int): ByteArray {
        // Unlike the earlier slot builders, this one does not reduce slotNo modulo 100 before
        // narrowing, so slot 123 is sent as 123.
        return getCmd(0xED.toByte(), id, slotNo.toByte())
    }

    fun getCmdQuerySlotTime(id: Byte, slotNo: Int): ByteArray {
        return getCmd(0xEE.toByte(), id, slotNo.toByte())
    }

    fun getCmdSetSlotMinTime(id: Byte, timeNum: Int): ByteArray {
        return getCmd(0xEF.toByte(), id, timeNum.toByte())
    }

    fun getCmdSetSlotTimeOut(id: Byte, timeNum: Int): ByteArray {
        return getCmd(0xF0.toByte(), id, timeNum.toByte())
    }

    fun getCmdSlotShake(id: Byte, slotNo: Int): ByteArray {
        return getCmd(0xF1.toByte(), id, slotNo.toByte())
    }

    fun getCmdLightAutoMode(id: Byte, isOpen: Boolean): ByteArray {
        return getCmd(0xF2.toByte(), id, if (isOpen) 0x01 else 0x00)
    }
}
