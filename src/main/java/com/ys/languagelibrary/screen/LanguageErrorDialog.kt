package com.ys.languagelibrary.screen

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseDialog
import com.ys.languagelibrary.base.composeClick

/**
 * Shows the empty-language message inside BaseDialog; tapping the message confirms it (onConfirm),
 * and the caller stops showing the dialog there.
 */
@Composable
fun LanguageErrorDialog(onConfirm: () -> Unit) {
    BaseDialog {
        Text(
            modifier = Modifier.clickable(onClick = composeClick { onConfirm() }),
            text = stringResource(id = R.string.language_default_empty),
            color = colorResource(id = R.color.background_text),
            fontSize = 18.sp
        )
    }
}
