/*
 * Callback for a main-board serial status read. It logs the raw result and shows a success or
 * failure toast. It then clears the loading flag and records a query status for the given
 * position. Finally it writes a message into the text state for serial port 1, 2 or 3. A null
 * result counts as failure: no toast is shown, the status is 3 and the text is the
 * communication-abnormal string.
 */
package com.ys.background.viewmodel

import android.content.Context
import com.ys.background.compose.basicInfosetting.aboutSerialPort.ReadSerialStatus
import com.ys.background.compose.basicInfosetting.aboutSerialPort.SerialResult
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.YsUITools

class SerialPortSettingMainBoardQueryResult internal constructor(
    private val model: SerialPortSettingViewModel,
    private val context: Context,
    private val position: Int,
) : ReadSerialStatus.IResult {
    override fun onResult(result: SerialResult?) {
        YsLog.getInstance().d(
            model.TAG, "读取串口结果ReadSerialStatus-> onResult: $result"
        )
        // Only statuses -1 and 0 show a toast; any other status skips the toast but still updates
        // loading and the text below.
        when (result?.status()) {
            -1 -> {

                YsUITools.showText(
                    context, YsServiceManager.getInstance().getString(R.string.query_fail)
                )
            }

            0 -> {
                YsUITools.showText(
                    context, YsServiceManager.getInstance().getString(R.string.query_succ)
                )
            }
        }

        // Loading is cleared on every result, whatever the status.
        model.isShowLoading.value = false
        // Status 0 maps to 2, and anything else, null included, maps to 3. For example, status -1
        // records 3.
        model.setQueryStatus(position, if (result?.status() == 0) 2 else 3)

        // A blank message or the literal text "null" in any case falls back to the
        // communication-abnormal string, so the query text is never left empty.
        val message = result?.message()?.let {
            if (it.isBlank() || it.equals("null", true)) null
            else it
        } ?: YsServiceManager.getInstance()
            .getString(R.string.bg_communication_abnormal)

        // Position selects the board port, 1 to 3; any other value updates no text field.
        when (position) {
            1 -> model.mainBoardSerialPortQueryText.value = message
            2 -> model.mainBoardSerialPort2QueryText.value = message
            3 -> model.mainBoardSerialPort3QueryText.value = message
        }
    }
}
