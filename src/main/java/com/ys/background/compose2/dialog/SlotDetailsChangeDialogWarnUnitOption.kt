/*
 * Draws a single option string as full-width text at 11 design-sp with 5 design-dp above and
 * below. Its colour depends on whether this is the highlighted option.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * All three values are fixed at construction, so changing the text or the highlight needs a new
 * instance.
 */
internal class SlotDetailsChangeDialogWarnUnitOption(
    private val designAdapter: DesignAdapter,
    private val isHighLight: Boolean,
    private val option:String
) {
    @Composable
    operator fun invoke() {
        // Shows one option row. The highlighted option uses the title-one color and every other
        // option uses title-two.
        Text(
            text = option,
            fontSize = sp(11f, designAdapter),
            color = colorResource(
                if (isHighLight) R.color.background_text_title_one
                else R.color.background_text_title_two
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dp(5f, designAdapter)),
        )
    }
}
