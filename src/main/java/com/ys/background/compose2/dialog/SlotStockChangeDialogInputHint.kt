/*
 * Shows inputTip as the stock text field's placeholder while the shared text is empty. It reads
 * the same state that typing and cell taps write, so both make it disappear, and clearing the
 * field brings it back.
 */
package com.ys.background.compose2.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.TextFieldValue

import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

/**
 * 输入框为空时显示的提示文字
 */
internal class SlotStockChangeDialogInputHint(
    private val designAdapter: DesignAdapter,
    private val inputTip: String,
    private val textFieldValue:MutableState<TextFieldValue>
) {
    /**
     * The hint shares the same state as the input field, so it hides after the first character.
     */
    @Composable
    operator fun invoke() {

        // Only an empty string shows the hint; text of just spaces counts as input and hides it.
        if (textFieldValue.value.text.isEmpty()) {
            // Drawn at 10 design-sp in the stock-text colour, smaller than the field's 12, so the
            // hint reads as secondary to typed input.
            Text(
                text = inputTip,
                color = colorResource(id = R.color.background_bg_stock_text),
                fontSize = 10f.sp(designAdapter),
            )
        }
    }
}
