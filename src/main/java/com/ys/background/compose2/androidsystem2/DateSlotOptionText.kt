/*
 * Composable label for one date slot option. It draws the option's time string with BaseText,
 * indented on the left by a start padding scaled through designAdapter.
 */
package com.ys.background.compose2.androidsystem2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.ys.compose.base.BaseText
import com.ys.db.bean.DateSlotBean
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Label for a single date slot option, showing its time on one line in black.
 */
internal class DateSlotOptionText(
    private val designAdapter: DesignAdapter,
    private val option: DateSlotBean,
) {
    /**
     * Only the start side is padded, by 10 design units. Top, end and bottom stay at zero.
     */
    @Composable
    operator fun invoke() {
        // Font size is passed as a plain 11f here, not scaled through designAdapter as the padding
        // is.
        BaseText(
            modifier = Modifier
                .padding(
                    start = 10f.dp(designAdapter),
                ),
            text = option.time,
            color = Color.Black,
            fontSize = 11f,
        )
    }
}
