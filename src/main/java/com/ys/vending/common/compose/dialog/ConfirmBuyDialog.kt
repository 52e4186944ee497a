package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ys.res.R
import com.ys.service.YsServiceManager

/** Divider colour of a pay-type tab: blue when the tab is selected, transparent otherwise. */
fun driverColor(select: Boolean): Color = if (select) Color(0xFF2C85FF) else Color.Transparent

/** Text colour of a pay-type tab: blue when the tab is selected, grey otherwise. */
fun color(select: Boolean): Color = if (select) Color(0xFF2C85FF) else Color(0xFF666666)

/**
 * Two-button prompt: [message] with a negative and a positive button. Outside taps are ignored;
 * back calls [onDismiss].
 */
@Composable
private fun TwoButtonDialog(
    message: String,
    negative: String,
    positive: String,
    onDismiss: () -> Unit,
    onNegative: () -> Unit,
    onPositive: () -> Unit
) {
    // Back counts as a dismiss and calls onDismiss. Outside taps do nothing, so a stray touch
    // never answers the prompt.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
    ) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = message, fontSize = 24.sp, color = Color.Black, textAlign = TextAlign.Center)
            Spacer(modifier = Modifier.height(32.dp))
            Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
                DialogButton(negative, Color(0xFFF3F7F9), Color(0xFF262222), onNegative)
                Spacer(modifier = Modifier.width(24.dp))
                DialogButton(positive, Color(0xFF2C85FF), Color.White, onPositive)
            }
        }
    }
}

@Composable
private fun DialogButton(text: String, background: Color, textColor: Color, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded button area takes the tap.
    Box(
        modifier = Modifier
            .background(background, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 40.dp, vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, fontSize = 22.sp, color = textColor)
    }
}

/**
 * Asks whether to buy with the inserted cash. [cancelAction] closes the prompt; [confirmAction]
 * buys; [declineAction] gives up the purchase.
 */
@Composable
fun ConfirmBuyDialog(cancelAction: () -> Unit, confirmAction: () -> Unit, declineAction: () -> Unit) {
    // Each button runs its action first and then cancelAction, so the prompt closes after buying
    // or declining. Back only closes it.
    TwoButtonDialog(
        message = YsServiceManager.getInstance().getString(R.string.text_confirm_buy),
        negative = YsServiceManager.getInstance().getString(R.string.cancel),
        positive = YsServiceManager.getInstance().getString(R.string.confirm),
        onDismiss = cancelAction,
        onNegative = {
            declineAction()
            cancelAction()
        },
        onPositive = {
            confirmAction()
            cancelAction()
        }
    )
}

/** Confirm-buy prompt with its texts given by the caller. */
@Composable
fun ConfirmBuyDialog(
    message: String,
    btnNegative: String,
    btnPositive: String,
    onDismiss: () -> Unit,
    onClickPositive: () -> Unit,
    onClickNegative: () -> Unit
) {
    // The caller's handler order (positive, negative) is swapped to match TwoButtonDialog's order
    // (negative, positive).
    TwoButtonDialog(message, btnNegative, btnPositive, onDismiss, onClickNegative, onClickPositive)
}

/**
 * After a purchase with balance left: continue buying ([cancelClick]) or take the change
 * ([submitClick]); [lister] is called when the dialog is dismissed.
 */
@Composable
fun ContinueBuyDialog(lister: () -> Unit, cancelClick: () -> Unit, submitClick: () -> Unit) {
    // The buttons do not close this dialog themselves, so cancelClick and submitClick must hide
    // it. Back calls lister.
    TwoButtonDialog(
        message = YsServiceManager.getInstance().getString(R.string.tip_sure_continue_buy),
        negative = YsServiceManager.getInstance().getString(R.string.text_continue_buy),
        positive = YsServiceManager.getInstance().getString(R.string.refunds),
        onDismiss = lister,
        onNegative = cancelClick,
        onPositive = submitClick
    )
}
