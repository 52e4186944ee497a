/*
 * Result callback for ReadSerialStatus that turns a SerialResult into the text the serial tool
 * displays, by writing it into the model's Compose state.
 */
package com.ys.background.viewmodel

import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.aboutSerialPort.ReadSerialStatus
import com.ys.controller.aboutSerialPort.SerialResult
import com.ys.logger.YsLog
import com.ys.res.R

/**
 * Shows the message of a serial exchange in the tool's result box; an empty or "null" message is
 * replaced by the communication-abnormal text.
 */
internal class DebugSerialToolShowSerialResult(
    private val model: DebugSerialToolViewModel2,
    private val cachedStringsMap: Map<String, String>
) : ReadSerialStatus.IResult {
    override fun onResult(result: SerialResult) {
        YsLog.getInstance().d(model.TAG, "读取串口结果ReadSerialStatus-> onResult: $result")
        // takeUnless yields null for a blank message or for the word "null" in any letter case,
        // such as "NULL", and the elvis then substitutes the localized abnormal-communication
        // text.
        val message = result.message().takeUnless { it.isBlank() || it.equals("null", true) }
            ?: LangUtils.localizedStr(cachedStringsMap, "bg_machine_serial_communication_abnormal", R.string.bg_communication_abnormal)
        model.serialResult.value = message
    }
}
