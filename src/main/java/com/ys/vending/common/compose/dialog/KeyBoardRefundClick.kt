/*
 * Click handler for the keyboard dialog's refund action. Its Context is used only to show the
 * toast.
 */
package com.ys.vending.common.compose.dialog

import android.content.Context

import com.ys.controller.mdb.MDBController
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.SnowFlakes
import com.ys.tools.utils.YsUITools

/**
 * 退款行为
 */
class KeyBoardRefundClick(private val context: Context) : () -> Unit {
    /**
     * When the no-purchase-no-refund setting is on, no refund is requested and only a toast is
     * shown.
     */
    override fun invoke() {
        // The setting is read on every click, so a change takes effect without rebuilding the
        // handler. The refund request goes through the MDBController singleton.
        if (!YsDataManager.getNoExpendNoRefund()) {
            // Each refund request gets a fresh snowflake id.
            MDBController.getInstance().refundCanUserAmount(SnowFlakes.getId().toString())
        } else YsUITools.showText(context, "请消费后再退币")
    }
}
