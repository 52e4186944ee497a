/*
 * Shows a title label in the background text colour at 10 sp scaled by designAdapter, cut to at
 * most two lines and ending with an ellipsis when longer.
 */
package com.ys.background.compose2.replenish2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

internal class SlotShowCodeTitleText(private val designAdapter: DesignAdapter,
                                     private val text: String) {
    @Composable
    operator fun invoke() {
        run {
            Text(text, color = colorResource(R.color.background_text), fontSize = sp(10F, designAdapter), overflow = TextOverflow.Ellipsis,
                    maxLines = 2)
        }
    }
}
