/*
 * Wraps a Material3 AlertDialog whose two buttons take their labels from prebuilt composable
 * singletons. The caller owns the visibility state and hides the dialog in onDismiss.
 */
package com.ys.background.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Second confirmation before switching the bank-note escrow: shows text with cancel and confirm
 * buttons. Confirm runs onConfirm and then onDismiss; cancel and a tap outside only dismiss.
 */
@Composable
fun ConfirmTemporaryDialog(onDismiss: () -> Unit, text: String, onConfirm: () -> Unit) {
    // The text uses a fixed 24 sp with no DesignAdapter scaling. onConfirm is called before
    // onDismiss, so the confirm action always runs before the caller is told to close the dialog.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        text = { Text(text = text, fontSize = 24.sp) },
        dismissButton = {
            TextButton(onClick = { onDismiss() }, content = ComposableSingletonsConfirmTemporaryDialogKt.cancelLabel)
        },
        confirmButton = {
            TextButton(onClick = {
                onConfirm()
                onDismiss()
            }, content = ComposableSingletonsConfirmTemporaryDialogKt.confirmLabel)
        }
    )
}
