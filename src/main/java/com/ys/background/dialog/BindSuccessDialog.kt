/*
 * Shows a BaseDialog with a bold title, a content text and a full-width confirm button labelled
 * with the confirm string. A tap on the button only calls onConfirm, so the caller decides when
 * the dialog goes away.
 */
package com.ys.background.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Tells the user the QR binding succeeded (title) and what happens next (content); the confirm
 * button runs onConfirm. The dialog cannot be dismissed otherwise.
 */
@Composable
fun BindSuccessDialog(title: String, content: String, onConfirm: () -> Unit) {
    BaseDialog {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title is the largest and boldest text, and the content below uses the app's
            // secondary text color.
            BaseText(text = title, fontSize = 32f, weight = FontWeight.Bold)
            Spacer(Modifier.height(30.dp))
            BaseText(text = content, fontSize = 26f, color = colorResource(R.color.background_text))
            Spacer(Modifier.height(40.dp))
            // The modifiers apply in order: background, then clickable, then padding. So both the
            // colored area and the touch area include the 15 dp vertical padding.
            BaseText(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.background_main_color), RoundedCornerShape(10.dp))
                    .clickable { onConfirm() }
                    .padding(vertical = 15.dp),
                text = YsServiceManager.getInstance().getString(R.string.confirm),
                color = Color.White,
                fontSize = 28f
            )
        }
    }
}
