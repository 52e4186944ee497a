/*
 * Composable wrapper that draws one option string as centered, ellipsized text in the background
 * title color, with its font size taken from sp with the design adapter.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.ys.compose.base.BaseEllipsisText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

internal class PositionOptionText(
    private val designAdapter: DesignAdapter,
    private val option: String
) {
        @Composable
        operator fun invoke() {
            BaseEllipsisText(
                text = option,
                fontSize = sp(10f, designAdapter),
                colorRes = R.color.background_text_title_two,
                alignment = Alignment.Center
            )
        }
    }
