package com.ys.languagelibrary.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseDialog

/**
 * Shows the empty-language message inside BaseDialog. The onConfirm callback is never invoked
 * here.
 */
@Composable
fun LanguageErrorDialog(onConfirm: () -> Unit) {
    BaseDialog {
        Text(
            text = stringResource(id = R.string.language_default_empty),
            color = colorResource(id = R.color.background_text),
            fontSize = 18.sp
        )
    }
}
