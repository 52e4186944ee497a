/*
 * Builds a slot stock-change dialog: it keeps the input text and an integer in remembered state,
 * then passes them with the labels and callbacks to SlotStockChangeDialogContent inside a
 * BaseDialog.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.ys.compose.base.BaseDialog
import com.ys.ui.DesignAdapter

/**
 * 货道增减库存对话框
 *
 * @param title 对话框标题
 * @param inputTip 输入框提示文字
 * @param cancelText 取消按钮文字
 * @param confirmText 确认按钮文字
 * @param onCancel 取消回调
 * @param onConfirm 确认回调
 */
@Composable
fun SlotStockChangeDialog(
    title: String,
    inputTip: String,
    cancelText: String,
    confirmText: String,
    onCancel: () -> Unit,
    onConfirm: (changeNum: Int) -> Unit,
) {
    // Starts empty with the cursor at 0, and remember keeps it across recompositions.
    val textFieldValue = remember {
        mutableStateOf(TextFieldValue("", TextRange(0)))
    }

    // Starts at 10 and is passed as mutable state, so the content can change it.
    val itemWidth  = remember { mutableIntStateOf(10) }

    DesignAdapter().DialogAdaptiveContent {
        // Read inside this block so it gets the adapter value current in this scope.
        val adapter = DesignAdapter.LocalDesignAdapter.current

        // SlotStockChangeDialogContent returns a function, which the trailing () invokes.
        BaseDialog(
            content = { SlotStockChangeDialogContent(
                adapter,
                title,
                itemWidth,
                textFieldValue,
                inputTip,
                onCancel,
                cancelText,
                onConfirm,
                confirmText
            )() }
        )
    }

}
