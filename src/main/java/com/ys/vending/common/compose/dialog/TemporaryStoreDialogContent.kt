/*
 * Lays out a padded column with a centred question above two buttons, refund on the left and
 * continue-buying on the right. Each click runs its own callback first and onDismiss second, so
 * the action's effects happen before the dialog is closed. remainingTime is only read here,
 * through the refund label, and never changed.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Body of the temporary-store dialog: the question, a refund button showing the seconds left
 * (onCancel) and a continue-buying button (onConfirm). Either button closes the dialog
 * through onDismiss after its action.
 */
internal class TemporaryStoreDialogContent(
    private val onCancel: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val remainingTime: MutableIntState
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = YsServiceManager.getInstance().getString(R.string.tip_sure_continue_buy),
                fontSize = 24.sp,
                color = Color.Black,
                textAlign = TextAlign.Center
            )
            // 32dp separates the question from the buttons, matching the column's 32dp padding.
            Spacer(modifier = Modifier.height(32.dp))
            Row(horizontalArrangement = Arrangement.Center, modifier = Modifier.fillMaxWidth()) {
                // The label object is recreated on each composition but wraps the same
                // remainingTime, so the seconds shown update as the state changes.
                OutlinedButton(
                    onClick = {
                        onCancel()
                        onDismiss()
                    },
                    content = { TemporaryStoreDialogRefundLabel(remainingTime)(this) }
                )
                Spacer(modifier = Modifier.width(24.dp))
                // The continue label is a shared top-level lambda value, so no new object is made
                // per composition.
                Button(
                    onClick = {
                        onConfirm()
                        onDismiss()
                    },
                    content = TemporaryStoreDialogContinueBuyLabel
                )
            }
        }
    }
}
