/*
 * Coroutine body launched by DebugSerialToolViewModel2.sendSerialData to run one request/response
 * exchange through the main board's protocol action. It asks ActionFactory for an action matching
 * the board type and group. When none exists, it shows a localized warning. Otherwise it moves the
 * port work onto Dispatchers.IO through DebugSerialToolSerialExchangeJob. The answer arrives
 * through DebugSerialToolShowSerialResult, which writes it into the model's serialResult; this job
 * returns nothing itself.
 */
package com.ys.background.viewmodel

import android.content.Context

import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.aboutSerialPort.ActionFactory
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.YsUITools

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Suspend lambda run in a coroutine scope; sends one serial payload only when a controller exists
 * for the given board and group.
 */
internal class DebugSerialToolSendSerialDataJob(
    private val board: String,
    private val group: String,
    private val context: Context,
    private val cachedStringsMap: Map<String, String>,
    private val model: DebugSerialToolViewModel2,
    private val serial: String,
    private val baudRate: String,
    private val sendData: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Wrapped in AtomicReference so the IO-side closure receives the same controller
            // holder rather than a bare value.
            val controller = AtomicReference(ActionFactory.create(board, group))
            // A null controller means the board is unsupported; the user is told and nothing is
            // sent.
            if (controller.get() == null) {
                // The board type is appended after the localized text, so the message names the
                // board that was rejected.
                YsUITools.showText(
                    context,
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_machine_serial_is_not_supported",
                        R.string.bg_board_is_not_supported
                    ) + board
                )
            } else {
                // 读取串口结果
                val serialResult = DebugSerialToolShowSerialResult(model, cachedStringsMap)
                // 发送数据
                withContext(
                    Dispatchers.IO,
                    DebugSerialToolSerialExchangeJob(serial, baudRate, controller, serialResult, sendData)
                )
            }
        } catch (e: Throwable) {
            // Any Throwable from creation or sending ends up here and is only logged, so the
            // caller never sees a failure.
            YsLog.getInstance()
                .e(model.TAG, "openSerialPort 打开串口失败  串口地址：$serial  波特率：$baudRate 错误信息:$e")
        }
    }
}
