/*
 * Shows a modal confirmation prompt: a centred message above a cancel button and a confirm button,
 * all drawn inside BaseDialog. The caller owns visibility and passes onDismiss to close it;
 * confirm runs onConfirm and then onDismiss, while cancel runs only onDismiss. All sizes go
 * through dp/sp with the design adapter read from the composition.
 */
package com.ys.background.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.em

import com.ys.compose.base.BaseDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * The button labels default to string resources fetched from YsServiceManager each time the
 * default is used, so callers may override either one.
 */
@Composable
fun ConfirmDialog(onDismiss: () -> Unit, text: String, onConfirm: () -> Unit, cancelText : String = YsServiceManager.getInstance().getString(R.string.cancel), confirmText : String = YsServiceManager.getInstance().getString(R.string.confirm)) {
    // This must be read inside composition, so it gets the adapter provided by an enclosing layout
    // and feeds every dp/sp call below.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    BaseDialog {
        // padding comes before background, so the 20-unit margin stays outside the white area
        // instead of being painted.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(dp(20f, designAdapter))
                    .background(Color.White)
        ) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = colorResource(R.color.background_text),
                    fontSize = sp(12f, designAdapter),
                    textAlign = TextAlign.Center,
                    lineHeight = 1.2.em
                )
            }


            Spacer(modifier = Modifier.height(dp(24f, designAdapter)))


            // Each button has weight(1f), so the two buttons split the row width equally after the
            // 12-unit spacer.
            Row(
               horizontalArrangement = Arrangement.Center
            ) {
                // A transparent container with a thin border makes cancel look outlined next to
                // the filled confirm button.
                Button(
                    onClick = { onDismiss() },
                    modifier =
                        Modifier
                            .weight(1f)
                            .height(dp(36f, designAdapter)),
                    shape = RoundedCornerShape(dp(6f, designAdapter)),
                    colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                    border = BorderStroke(dp(0.3f, designAdapter), colorResource(R.color.background_border_line))
                ) {
                    Text(
                        text = cancelText,
                        color = colorResource(R.color.background_bg_text),
                        fontSize = sp(12f, designAdapter)
                    )
                }


                Spacer(modifier = Modifier.width(dp(12f, designAdapter)))


                // onConfirm runs before onDismiss, so the action fires while the dialog is still
                // shown. If onConfirm throws, onDismiss is never reached.
                Button(
                    onClick = {
                        onConfirm()
                        onDismiss()
                    },
                    modifier =
                        Modifier
                            .weight(1f)
                            .height(dp(36f, designAdapter)),
                    shape = RoundedCornerShape(dp(6f, designAdapter)),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.background_bg_theme))
                ) {
                    // No colour is set here, so the label uses the content colour the Material3
                    // button supplies for its container.
                    Text(
                        text = confirmText,
                        fontSize = sp(12f, designAdapter)
                    )
                }
            }
        }
    }
}
