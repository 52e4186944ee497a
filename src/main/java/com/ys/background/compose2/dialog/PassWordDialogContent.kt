/*
 * Draws a password prompt inside a CustomWidthBaseDialog: a title, a password field, a slot for
 * the error message, and cancel and confirm buttons. Each edit writes the text into
 * inputPasswordDelegate and clears isErrorDelegate. Pressing done on the keyboard or tapping
 * confirm runs a check against pwd. A match calls onConfirm, a mismatch sets the error flag, and
 * blank input is ignored. Cancel only calls onDismissRequest.
 */
package com.ys.background.compose2.dialog

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.compose.base.BaseTextFieldPassword
import com.ys.res.R
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * A composable lambda that draws the password prompt. The input text and the error flag live in
 * MutableState objects owned by the caller, so their values outlive this closure and the caller
 * can read or reset them.
 */
internal class PassWordDialogContent(
    private val inputTip: String,
    private val hintText: String,
    private val pwd: String,
    private val onConfirm: () -> Unit,
    private val keyboardType: KeyboardType,
    private val passwordError: String,
    private val inputPasswordDelegate: MutableState<String>,
    private val isErrorDelegate: MutableState<Boolean>,
    private val onDismissRequest: () -> Unit,
    private val cancelText: String,
    private val confirmText: String
) {
    /**
     * Reads both delegates during composition, so a keystroke or a failed check recomposes the
     * field and the error slot. What follows a correct password is left entirely to onConfirm,
     * since this class neither closes itself nor clears the input.
     */
    @Composable
    operator fun invoke() {
        // All dp and sp sizes below are scaled through this adapter from the composition local, so
        // it must be read inside composition.
        val designAdapter = com.ys.ui.DesignAdapter.localDesignAdapter.current
        CustomWidthBaseDialog(0.8f) {
            // fillMaxWidth with wrapContentHeight lets the column take the dialog's width while
            // its height follows the content, so the height changes with the error slot.
            Column(
                modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(20f.dp(designAdapter)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title shows inputTip as given, with 20dp below it before the password field.
                BaseEllipsisText(
                    inputTip,
                    modifier = Modifier.padding(
                        bottom = 20f.dp(designAdapter)
                    ),
                    fontSize = 13f.sp(designAdapter),
                    colorRes = R.color.background_bg_text,
                    fontWeight = FontWeight.Bold
                )
                // The error clears on every edit in onTextChange. A red message therefore only
                // shows between a failed check and the next keystroke.
                BaseTextFieldPassword(
                    valueParam = inputPasswordDelegate.value,
                    label = hintText,
                    fontSize = 10f.sp(designAdapter).value,
                    borderColor = colorResource(R.color.background_bg_theme),
                    onValueChange = {
                        inputPasswordDelegate.value = it
                        isErrorDelegate.value = false
                    },
                    onDone = {
                        checkPasswordForInput(pwd, onConfirm, inputPasswordDelegate, isErrorDelegate)
                    }
                )
                // With the error shown, this slot takes the text height plus 20dp above and 20dp
                // below. The Spacer is only 20dp, so the dialog grows when the error appears and
                // shrinks when it clears.
                if (isErrorDelegate.value) {
                    // passwordError is shown exactly as passed in; it is not localized or
                    // formatted here.
                    Text(
                        text = passwordError,
                        fontSize = 10f.sp(designAdapter),
                        color = colorResource(R.color.red),
                        modifier = Modifier.padding(
                            vertical = 20f.dp(designAdapter)
                        )
                    )
                } else {
                    Spacer(
                        modifier = Modifier.height(
                            height = 20f.dp(designAdapter)
                        )
                    )
                }
                // Cancel comes first and confirm second, so confirm sits at the end of the row.
                // The row itself sets only vertical centring.
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons use weight(1f) and so split the row width equally, minus the
                    // 12dp gap between them.
                    BaseText(
                        modifier = Modifier.fillMaxWidth().weight(1f)
                            .border(
                                width = 0.3f.dp(designAdapter),
                                color = colorResource(R.color.background_border_line),
                                shape = RoundedCornerShape(
                                    size = 5f.dp(designAdapter)
                                )
                            )
                            .clickable {
                                // Cancelling only calls onDismissRequest. The typed text and the
                                // error flag stay in the caller's state.
                                onDismissRequest()
                            }
                            .padding(
                                vertical = 10f.dp(designAdapter)
                            ),
                        fontSize = 12f,
                        text = cancelText,
                        color = colorResource(R.color.background_bg_text),
                        align = TextAlign.Center
                    )
                    Spacer(
                        modifier = Modifier.width(
                            width = 12f.dp(designAdapter)
                        )
                    )

                    // The confirm button is filled with the theme colour and has white text, while
                    // cancel has only a thin border line, which sets the two apart.
                    BaseText(
                        modifier = Modifier.fillMaxWidth()
                            .weight(1f).background(
                                color = colorResource(R.color.background_bg_theme),
                                shape = RoundedCornerShape(
                                    size = 5f.dp(designAdapter)
                                )
                            )
                            .clickable {
                                // The confirm button applies the same blank check and comparison
                                // as keyboard completion in checkPasswordForInput. Both paths
                                // behave identically.
                                checkPasswordForButton(
                                    pwd,
                                    onConfirm,
                                    inputPasswordDelegate,
                                    isErrorDelegate
                                )
                            }
                            .padding(
                                vertical = 10f.dp(designAdapter)
                            ),
                        fontSize = 12f,
                        text = confirmText,
                        color = colorResource(R.color.white),
                        align = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Runs from the field's onDone action, with pwd from the constructor passed in as str.
     */
    private fun checkPasswordForInput(
        str: String,
        onConfirm: () -> Unit,
        inputPasswordDelegate: MutableState<String>,
        isErrorDelegate: MutableState<Boolean>
    ) {
        // Blank or whitespace-only input does nothing here: no error is shown, onConfirm is not
        // called, and the dialog stays open.
        if (inputPasswordDelegate.value.isNotBlank()) {
            // The comparison is exact and case-sensitive against pwd. On a mismatch the typed text
            // is kept and only the error flag is raised.
            if (str == inputPasswordDelegate.value) {
                // A match calls onConfirm and changes nothing else, so the typed text stays in
                // inputPasswordDelegate unless the caller clears it.
                onConfirm.invoke()
            } else {
                // Raising the flag swaps the 20dp Spacer for the red passwordError text on the
                // next recomposition.
                isErrorDelegate.value = true
            }
        }
    }

    /**
     * Runs from the confirm button's click handler, with pwd passed in as str.
     */
    private fun checkPasswordForButton(
        str: String,
        onConfirm: () -> Unit,
        inputPasswordDelegate: MutableState<String>,
        isErrorDelegate: MutableState<Boolean>
    ) {
        // Same rule as checkPasswordForInput: blank input is ignored, an exact match confirms, and
        // anything else raises the error.
        if (inputPasswordDelegate.value.isNotBlank()) {
            if (str == inputPasswordDelegate.value) {
                // As on the keyboard path, the caller decides what a correct password leads to.
                onConfirm.invoke()
            } else {
                // For example, pwd "1234" with input "12345" lands here, while input "   " never
                // reaches this branch because it is blank.
                isErrorDelegate.value = true
            }
        }
    }
}
