/*
 * Shows a modal dialog with a heading, a prompt and the customer service phone number, stacked and
 * centred in a padded column. The dialog never hides itself: it reports closing through cancel,
 * which the caller must use to stop composing it. Two paths call cancel: the SingleEndTimer
 * started when the column is composed, and the confirm button. All visible text is fetched through
 * YsServiceManager at composition time.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.vending.common.compose.common.SingleEndTimer

@Composable
fun CustomerServiceNumberDialog(cancel: () -> Unit) {
    BaseDialog {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(30.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {//客服电话

            // The timer receives the same cancel as the confirm button, so the caller can get a
            // close request from either path and should handle both alike.
            SingleEndTimer(time = 25, block = cancel)

            BaseText(modifier = Modifier.padding(top = 30.dp), text = YsServiceManager.getInstance().getString(
                R.string.dialog_tips
            ),fontSize = 40F)

            BaseText(modifier = Modifier.padding(top = 30.dp), text = YsServiceManager.getInstance().getString(
                R.string.questions_please_call
            ),fontSize = 30F)

            // The number is read straight from YsDataManager.customerServicePhone when composed
            // and shown as stored, with no formatting.
            BaseText(modifier = Modifier.padding(top = 30.dp), text = YsDataManager.customerServicePhone,fontSize = 30F)

            // Clipping to CircleShape and also passing shape = CircleShape keeps both the drawn
            // content and the button's own shape round.
            BaseButton(//确定
                Modifier
                .padding(top = 80.dp)
                .clip(CircleShape),
                YsServiceManager.getInstance().getString(R.string.confirm),
                70,
                30F,
                color = Color(0xFF0AAAEC),
                shape = CircleShape,
                onClick = cancel, textButtonPadding = PaddingValues(horizontal = 60.dp)
            )
        }
    }
}
