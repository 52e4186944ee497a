/*
 * Shows a password prompt inside DesignAdapter's adaptive dialog, keeping the typed text and an
 * error flag as remembered state and passing them, with the labels and callbacks, to
 * PassWordDialogContent.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardType

import com.ys.andoid.Constants
import com.ys.ui.DesignAdapter

@Composable
fun PassWordDialog(
    confirmText : String,
    cancelText: String,
    inputTip : String,
    passwordError: String,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
    hint: String = Constants.ADVANCE_PWD,
    initialValue: String = "",
    keyboardType: KeyboardType = KeyboardType.NumberPassword
){
    // These values are passed down as MutableState so the content can update them, and remember
    // keeps them across recompositions.
    val password = remember { mutableStateOf("") }
    val showError = remember { mutableStateOf(false) }
// The arguments are positional, so their order must match PassWordDialogContent's parameters. Its
// result is invoked inside the lambda.
DesignAdapter().DialogAdaptiveContent(
    { PassWordDialogContent(
        inputTip,
        initialValue,
        hint,
        onConfirm,
        keyboardType,
        passwordError,
        password,
        showError,
        onDismissRequest,
        cancelText,
        confirmText
    )() }
)//DesignAdapter end



}
