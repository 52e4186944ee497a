/*
 * Shows a modal fault message with one confirm action, sized through the design adapter. The title
 * text sits centered at the top, above a thin divider. Below the divider, a full-width row holds a
 * single clickable label that calls the caller's callback. Every size passes through dp or sp with
 * the adapter, so the dialog scales with the active design.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * When the caller passes no label, the default text is fetched from the service manager's string
 * resources each time this composes. onConfirm defaults to an empty lambda, so a tap then does
 * nothing here.
 */
@Composable
fun SlotManagerFaultDialog2(
    titleParam: String,
    confirmText: String = YsServiceManager.getInstance().getString(R.string.confirm),
    onConfirm: () -> Unit = {},
) {
    DesignAdapter().DialogAdaptiveContent {
        // The adapter is read from the composition local inside the adaptive-content lambda, and
        // every dp and sp call below takes it.
        val designAdapter = DesignAdapter.LocalDesignAdapter.current
        CustomWidthBaseDialog() {
            Column(
                modifier = Modifier.padding(top = dp(20f, designAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = titleParam, modifier = Modifier.padding(horizontal = dp(10f, designAdapter)),
                    fontSize = sp(10f, designAdapter), textAlign = TextAlign.Center,
                    style = TextStyle(
                        letterSpacing = sp(2f, designAdapter),
                        lineHeight = sp(13f, designAdapter)
                    )
                )
                // The 13-unit gap keeps the divider clear of the title's last line.
                Spacer(Modifier.height(dp(13f, designAdapter)))
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(), thickness = dp(0.5f, designAdapter),
                    color = colorResource(R.color.background_gray_color)
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dp(35f, designAdapter)),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) stretches the label across the whole row, so the full
                    // 35-unit-high strip is the tap target, not just the glyphs.
                    Text(text = confirmText, modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // The callback runs on every tap, and nothing here stops repeated
                            // taps.
                            onConfirm()
                        }, color = colorResource(R.color.background_bg_theme),
                        fontSize = sp(10f, designAdapter), textAlign = TextAlign.Center)
                }
            }
        }
    }
}
