/*
 * Holds the tip text and the design scale for the parameter help bubble. The caller builds an
 * instance inside the popup content and calls its composable invoke, which draws the text in white
 * with padding.
 */
package com.ys.background.compose2.debug.temp

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

internal class ParamsConfigComposeTipPopupText(
    private val designAdapter: DesignAdapter,
    private val showTip: String
) {

    @Composable
    operator fun invoke() {
        // Padding and font size both scale through designAdapter.
        Text(
            text = showTip,
            modifier = Modifier.padding(dp(8f, designAdapter)),
            color = colorResource(id = R.color.white),
            fontSize = sp(10f, designAdapter)
        )
    }

}
