/*
 * Callback for a slot-selection result: on success it closes the keyboard dialog and starts
 * settlement, otherwise it shows the failure message.
 */
package com.ys.vending.common.compose.dialog

import android.content.Context

import com.ys.controller.common.YsResult
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * 确认结果处理器
 */
class KeyBoardSelectSlotResult(
    private val cancel: () -> Unit,
    private val viewModel: ShopViewModel,
    private val context: Context
) : (YsResult) -> Unit {
    /**
     * Code 0 is success: the dialog is closed first, then settlement starts.
     */
    override fun invoke(result: YsResult) {
        // Any non-zero code counts as failure. With an empty message nothing is shown, so the
        // dialog stays open with no feedback.
        if (result.code == 0) {
            cancel.invoke()
            // 结算
            viewModel.settlement(context = context)
        } else if (result.msg.isNotEmpty()) YsUITools.showText(context, result.msg)
    }
}
