/*
 * Turns a row's query click, which supplies only a position, into a view model call that also
 * needs a Context; that Context is captured once, when the object is built.
 */
package com.ys.background.compose.basicInfosetting

import android.content.Context

import com.ys.background.viewmodel.SerialPortSettingViewModel

/**
 * Query action of a serial-port row: asks the main board on the port of the given row position
 * (1 to 3) and lets the view model write the answer into that row's query text.
 */
internal class SerialPortSettingMainBoardPortQuery(
    private val viewModel: SerialPortSettingViewModel,
    private val context: Context,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // No range check is made here, so the position reaches the view model exactly as the row
        // passed it.
        viewModel.queryMainBoardSerialPort(context, position)
    }
}
