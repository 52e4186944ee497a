/*
 * Shows a title-and-content dialog with cancel and confirm actions, placing BaseDialog inside
 * DesignAdapter's DialogAdaptiveContent and filling its content slot by calling
 * TipMsgDialogContent and invoking the composable it returns.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable

import com.ys.compose.base.BaseDialog
import com.ys.ui.DesignAdapter

/**
 * 通用简单弹窗（标题-内容-取消-确认）
 * @param isNeedCountdown 是否需要取消按钮倒计时（默认60s）
 * @param time 倒计时时间（默认60s）
 */
@Composable
fun TipMsgDialog(
    title: String,
    content: String,
    cancelText: String,
    confirmText: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    isNeedCountdown: Boolean = false,
    time: Int = 60
) {
    DesignAdapter().DialogAdaptiveContent {
        // Read inside the DialogAdaptiveContent lambda, not taken from the instance created above.
        val designAdapter = DesignAdapter.localDesignAdapter.current
        // TipMsgDialogContent takes arguments in a different order from this function's
        // parameters: the countdown flag and time come before the callbacks, and each callback
        // comes before its text.
        BaseDialog(
            content = { TipMsgDialogContent(
                designAdapter,
                title,
                content,
                isNeedCountdown,
                time,
                onCancel,
                cancelText,
                onConfirm,
                confirmText
            )() }
        )
    }
}
