package com.ys.background.compose2.debug.temp

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

internal class ParamsConfigComposeParamsInputComposableClosure4(
    private val designAdapter: DesignAdapter,
    private val showTip: String
) :
    @Composable (Composer, Int) -> Unit {

    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and recomposition may be skipped
        if (changed and 0xb == 2 && composer.skipping) {
            // Skipping must still close the group, or the composer's group slots fall out of step.
            composer.skipToGroupEnd()
            return
        }
        // Padding and font size both scale through designAdapter.
        Text(
            text = showTip,
            modifier = Modifier.padding(dp(8f, designAdapter)),
            color = colorResource(id = R.color.white),
            fontSize = sp(10f, designAdapter)
        )
    }

}
