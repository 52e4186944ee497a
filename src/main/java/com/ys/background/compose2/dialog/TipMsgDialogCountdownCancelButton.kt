/*
 * Draws the outlined cancel button used while a countdown runs, with the remaining seconds
 * appended to its label. TipMsgDialogContent builds it inside the timer's content lambda and hands
 * it that Row's scope. invoke is not a RowScope extension, so the stored scope is the only way it
 * can reach weight.
 */
package com.ys.background.compose2.dialog

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * 取消按钮，文字后显示剩余秒数
 */
internal class TipMsgDialogCountdownCancelButton(
    private val cancelText: String,
    private val thisRow: RowScope,
    private val designAdapter: DesignAdapter,
    private val onCancel: () -> Unit
) {
    /**
     * Called with the remaining seconds. The suffix is always shown, including "(0s)".
     */
    @Composable
    operator fun invoke(currentTime: Int) {
        // Same size and outline as the plain cancel button in TipMsgDialogContent: 36 design-dp
        // tall, 0.3 border and 6 corner radius. Turning the countdown on therefore does not shift
        // the row. With cancelText "Cancel" and currentTime 5, the label reads "Cancel (5s)".
        BaseText(
            modifier = with(thisRow) {
                // weight is a RowScope extension, so the row scope is entered explicitly to share
                // the row's width with sibling buttons.
                Modifier
                    .fillMaxWidth()
                    .height(36f.dp(designAdapter))
                    .weight(1f)
                    .border(
                        0.3f.dp(designAdapter),
                        colorResource(R.color.background_border_line),
                        RoundedCornerShape(6f.dp(designAdapter))
                    )
                    .clickable {
                        // The click does not check currentTime, so cancel works while the
                        // countdown is still running.
                        onCancel()
                    }
            },
            text = "$cancelText (${currentTime}s)",
            color = colorResource(R.color.background_bg_text),
            fontSize = 12f,
            align = TextAlign.Center
        )
    }
}
