/*
 * Lays out a message dialog body with an optional bold title, the message text and a two-button
 * row. The buttons are wired straight to onCancel and onConfirm. With isNeedCountdown, BaseTimer
 * is given time, onCancel and a content lambda that draws a TipMsgDialogCountdownCancelButton with
 * the value it receives; otherwise a plain outlined cancel button is drawn in the same slot.
 * Title, content and callbacks are fixed at construction, and the class keeps no remembered state
 * of its own.
 */
package com.ys.background.compose2.dialog

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em

import com.ys.compose.base.BaseText
import com.ys.compose.tools.BaseTimer
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Holds a dialog body as a composable function value: optional title, scrollable content capped at
 * 200 dp, and a cancel/confirm button row.
 */
internal class TipMsgDialogContent(
    private val designAdapter: DesignAdapter,
    private val title: String,
    private val content: String,
    private val isNeedCountdown: Boolean,
    private val time: Int,
    private val onCancel: () -> Unit,
    private val cancelText: String,
    private val onConfirm: () -> Unit,
    private val confirmText: String,
) {

    /**
     * Each call draws the whole body from the constructor values, and none of them is observable
     * Compose state. Showing a different title or message therefore means building a new instance.
     */
    @Composable
    operator fun invoke() {
        // 16 design-dp padding on all four sides. The title is capped at 100 design-dp and the
        // content at 200, each scrolling inside its cap, so the body has a bounded height. At both
        // caps it is 32 padding + 108 title + 224 content + 36 buttons = 400 design-dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16f.dp(designAdapter)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //标题
            if (title.isNotEmpty()) {
                // The title is skipped entirely when empty, so the content's top padding of 8 dp
                // becomes the only gap below the outer 16 dp padding.
                Text(
                    modifier = Modifier
                        .padding(
                            bottom = 8f.dp(designAdapter)
                        )
                        .heightIn(
                            min = 10f.dp(designAdapter),
                            max = 100f.dp(designAdapter),
                        )
                        .verticalScroll(ScrollState(0)),
                    text = title,
                    color = colorResource(R.color.background_bg_text),
                    fontSize = 13f.sp(designAdapter),
                    fontWeight = FontWeight.Bold,
                    style = TextStyle(lineHeight = 1.2.em)
                )
            }
            //内容
            Text(
                modifier = Modifier
                    .padding(
                        top = 8f.dp(designAdapter),
                        bottom = 16f.dp(designAdapter)
                    )
                    .heightIn(
                        min = 10f.dp(designAdapter),
                        max = 200f.dp(designAdapter)
                    )
                    .verticalScroll(ScrollState(0)),
                text = content,
                color = colorResource(R.color.background_bg_text),
                fontSize = 12f.sp(designAdapter),
                style = TextStyle(lineHeight = 1.2.em),
            )
            //按钮
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When counting down, BaseTimer takes the cancel slot and receives onCancel as
                // well as the button content, so cancel can fire from the timer as well as from a
                // tap; the confirm button stays the same either way.
                if (isNeedCountdown) {
                    // time and onCancel go to BaseTimer unchanged. The lambda passes this Row's
                    // scope into the button so that its weight(1f) applies in this Row, and
                    // forwards the timer's value as the seconds shown. A new button object is
                    // built on each call of the lambda. It holds only its four references, so
                    // nothing carries over between calls.
                    BaseTimer(
                        time,
                        onCancel,
                        { value -> TipMsgDialogCountdownCancelButton(cancelText, this, designAdapter, onCancel)(value) }
                    )
                } else {
                    // weight(1f) on both buttons splits the row evenly; fillMaxWidth is overridden
                    // by the weight inside a Row.
                    BaseText(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36f.dp(designAdapter))
                            .weight(1f)
                            .border(
                                0.3f.dp(designAdapter),
                                colorResource(R.color.background_border_line),
                                RoundedCornerShape(6f.dp(designAdapter))
                            )
                            .clickable { onCancel() },
                        text = cancelText,
                        color = colorResource(R.color.background_bg_text),
                        fontSize = 12f,
                        align = TextAlign.Center
                    )
                }
                // The 12 dp gap sits between the cancel slot and confirm button in both branches,
                // so the countdown content should also take a weight to keep the split even.
                Spacer(
                    modifier = Modifier.width(12f.dp(designAdapter))
                )

                // The confirm button is filled with the theme color and white text, while cancel
                // is only outlined, marking confirm as the primary action.
                BaseText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36f.dp(designAdapter))
                        .weight(1f)
                        .background(
                            colorResource(R.color.background_bg_theme),
                            RoundedCornerShape(6f.dp(designAdapter))
                        )
                        .clickable { onConfirm() },
                    text = confirmText,
                    color = colorResource(R.color.white),
                    fontSize = 12f,
                    align = TextAlign.Center
                )
            }
        }
    }
}
