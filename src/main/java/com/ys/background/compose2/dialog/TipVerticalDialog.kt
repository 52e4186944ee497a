/*
 * Renders a tip dialog with a bold centred title and a close icon on one row, a fully wrapped
 * message, and a filled confirm button stacked above an outlined dismiss button. Every size passes
 * through dp or sp together with the DesignAdapter read inside the DialogAdaptiveContent block.
 * The close icon, confirm button and dismiss button each just invoke their own callback; none of
 * these handlers hides the dialog itself, so the caller has to react to them.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

@Composable
fun TipVerticalDialog(
    title: String,
    content: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onDismissRequest: () -> Unit
) {
    DesignAdapter().DialogAdaptiveContent {
        // Read inside the DialogAdaptiveContent lambda, so it holds whatever that scope provides
        // at this point in the composition.
        val designAdapter = DesignAdapter.localDesignAdapter.current
        BaseDialog {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dp(16f, designAdapter)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The Box lets the close icon overlay the right end of the title row; the title's
                // 30-unit horizontal padding keeps the centred text clear of the 12-unit icon.
                Box(modifier = Modifier.fillMaxWidth()) {
                    BaseEllipsisText(title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dp(30f, designAdapter)), fontSize = sp(12f, designAdapter),
                        colorRes = R.color.background_text_title_one,
                        alignment = Alignment.Center,
                        fontWeight = FontWeight.Bold
                    )

                    // The icon has no content description. Tapping it calls onDismissRequest,
                    // which is separate from the dismiss button's onDismiss, so callers can tell
                    // closing apart from declining.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_close),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { onDismissRequest() }
                            .size(dp(12f, designAdapter))
                            .align(Alignment.CenterEnd)
                    )
                }
                // Int.MAX_VALUE lets the message wrap over as many lines as it needs, unlike the
                // other texts here, which leave maxLines unset.
                BaseEllipsisText(
                    content, modifier = Modifier
                        .padding(top = dp(20f, designAdapter))
                        .fillMaxWidth()
                        .padding(horizontal = dp(20f, designAdapter)), fontSize = sp(11f, designAdapter),
                    colorRes = R.color.background_text_title_two,
                    maxLines = Int.MAX_VALUE,
                    alignment = Alignment.Center
                )

                // Modifier order matters here. The outer 50-unit side and 20-unit top padding
                // comes before clickable and background, so those margins are neither tappable nor
                // filled. The last 8-unit vertical padding sits inside the fill and sets the
                // button's height. For example, 268 units of content width leaves a filled area
                // 168 wide.
                BaseEllipsisText(confirmText, modifier = Modifier
                    .padding(start = dp(50f, designAdapter), top = dp(20f, designAdapter), end = dp(50f, designAdapter))
                    .fillMaxWidth()
                    .clickable { onConfirm() }
                    .background(
                        color = colorResource(id = R.color.background_bg_theme),
                        shape = RoundedCornerShape(dp(6f, designAdapter))
                    )
                    .padding(vertical = dp(8f, designAdapter)), fontSize = sp(12f, designAdapter),
                    colorRes = R.color.white,
                    alignment = Alignment.Center
                )

                // This button uses the same layout as confirm, but draws a 1-unit border instead
                // of a fill, and the tappable area matches the bordered box.
                BaseEllipsisText(dismissText, modifier = Modifier
                    .padding(start = dp(50f, designAdapter), top = dp(20f, designAdapter), end = dp(50f, designAdapter))
                    .fillMaxWidth()
                    .clickable { onDismiss() }
                    .border(
                        width = dp(1f, designAdapter),
                        color = colorResource(id = R.color.background_border_line),
                        shape = RoundedCornerShape(dp(6f, designAdapter))
                    )
                    .padding(vertical = dp(8f, designAdapter)), fontSize = sp(12f, designAdapter),
                    colorRes = R.color.background_text_title_two,
                    alignment = Alignment.Center
                )
            }
        }
    }
}
