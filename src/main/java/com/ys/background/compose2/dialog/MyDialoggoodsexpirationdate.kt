package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ys.background.compose2.dateUtil.DateWheel
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * 商品过期时间弹窗: while [show] is true a date wheel is shown; confirming hands the picked date
 * ("yyyy-MM-dd") to [onConfirm], and either button closes the dialog.
 */
@Composable
fun MyDialoggoodsexpirationdate(
    show: MutableState<Boolean>,
    onConfirm: (String) -> Unit
) {
    // Returning before Dialog means nothing is composed while hidden, so setting show to false
    // removes the dialog window.
    if (!show.value) return
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // usePlatformDefaultWidth = false lets the wheel keep its own 300 width instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = { show.value = false },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Cancel and confirm both close the dialog; confirm first passes on the date, then closes.
        DateWheel(
            width = 300f.dp(designAdapter),
            onCancel = { show.value = false },
            onConfirm = { date ->
                onConfirm(date)
                show.value = false
            }
        )
    }
}
