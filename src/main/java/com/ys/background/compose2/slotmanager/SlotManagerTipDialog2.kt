/*
 * Builds two slot-manager tip dialogs on CustomWidthBaseDialog, each wrapped in DesignAdapter's
 * DialogAdaptiveContent, with every size taken from the adapter read from the composition local.
 * SlotManagerTipDialog2 shows a title, a cancel/confirm row and a countdown.
 * SlotManagerKnowTipDialog shows a title and a countdown styled as its single button. In both, the
 * countdown's finish lambda calls dismiss, so the caller's dismiss also runs when the countdown
 * ends.
 */
package com.ys.background.compose2.slotmanager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Default labels are looked up through YsServiceManager each time this runs without that argument.
 * onConfirm defaults to a no-op and is not followed by dismiss, so a caller that wants confirm to
 * close the dialog must call dismiss itself.
 */
@Composable
fun SlotManagerTipDialog2(
    titleParam: String,
    cancelText: String = YsServiceManager.getInstance().getString(R.string.cancel),
    confirmText: String = YsServiceManager.getInstance().getString(R.string.confirm),
    backText: String = YsServiceManager.getInstance().getString(R.string.back),
    dismiss: () -> Unit,
    onConfirm: () -> Unit = {},
) {
    DesignAdapter().DialogAdaptiveContent {
        // All sizes use the adapter read from localDesignAdapter inside the content lambda, not
        // the instance constructed on the line above.
        val designAdapter = DesignAdapter.localDesignAdapter.current
        CustomWidthBaseDialog {
            // Arguments are positional, so their order must match TipDialogBody's parameters;
            // backText, titleParam, cancelText and confirmText are all Strings and a swap would
            // still compile.
            TipDialogBody(designAdapter, backText, dismiss, titleParam, onConfirm, cancelText, confirmText)
        }
    }
}

@Composable
private fun TipDialogBody(
    designAdapter: DesignAdapter,
    backText: String,
    dismiss: () -> Unit,
    titleParam: String,
    onConfirm: () -> Unit,
    cancelText: String,
    confirmText: String,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16f.dp(designAdapter), vertical = 20f.dp(designAdapter)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = titleParam,
            color = colorResource(R.color.background_text_title_one),
            fontSize = 11f.sp(designAdapter),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24f.dp(designAdapter)))
        Row {
            // Cancel goes straight to dismiss; the TextButton content lambda supplies the RowScope
            // receiver that the label's invoke extension needs.
            TextButton(onClick = dismiss) {
                with(CancelButtonText(designAdapter, cancelText)) { invoke() }
            }
            // Only the confirm button gets the theme-colored rounded background, which marks it as
            // the primary action.
            TextButton(
                onClick = onConfirm,
                modifier = Modifier.background(
                    colorResource(R.color.background_bg_theme),
                    shape = RoundedCornerShape(6f.dp(designAdapter)),
                )
            ) {
                with(ConfirmButtonText(designAdapter, confirmText)) { invoke() }
            }
        }
        Spacer(modifier = Modifier.height(24f.dp(designAdapter)))
        // countdown that closes the dialog when it runs out
        CommReturnTimeTimer2(
            modifier = Modifier,
            backText,
            180,
            colorResource(R.color.background_text_title_one)
        ) {
            // The countdown ending has the same effect as pressing cancel.
            dismiss()
        }
    }
}

@Composable
fun SlotManagerKnowTipDialog(
    titleParam: String,
    knowText: String = YsServiceManager.getInstance().getString(R.string.bg_i_know),
    dismiss: () -> Unit,
) {
    DesignAdapter().DialogAdaptiveContent {
        val designAdapter = DesignAdapter.localDesignAdapter.current
        CustomWidthBaseDialog {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16f.dp(designAdapter), vertical = 20f.dp(designAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Unlike the other dialog's title, this one adds letter spacing and a 16.5f line
                // height through style; the explicit color, size and alignment arguments are
                // applied over that style.
                Text(
                    text = titleParam,
                    color = colorResource(R.color.background_text_title_one),
                    fontSize = 11f.sp(designAdapter),
                    textAlign = TextAlign.Center,
                    style = TextStyle(letterSpacing = 0.5f.sp(designAdapter), lineHeight = 16.5f.sp(designAdapter))
                )
                Spacer(modifier = Modifier.height(24f.dp(designAdapter)))
                // The timer doubles as the dialog's only action element. The chain sizes it to 60%
                // width and 32f height and paints the theme background at that size. Only then
                // does it wrap the content, so the text sits centered inside the colored box
                // instead of shrinking it.
                CommReturnTimeTimer2(
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height(32f.dp(designAdapter))
                        .background(
                            colorResource(R.color.background_bg_theme),
                            shape = RoundedCornerShape(6f.dp(designAdapter)),
                        )
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .wrapContentHeight(Alignment.CenterVertically),
                    knowText,
                    180,
                    colorResource(R.color.white)
                ) {
                    // This is the only place this dialog calls dismiss, so it closes when the
                    // countdown runs out.
                    dismiss()
                }
            }
        }
    }
}
