/*
 * Shows a confirmation prompt with a title, a message and a cancel/confirm button pair, wrapped in
 * BaseDialog. Each visible string is looked up in cachedStringsMap by key. When a key is absent,
 * it falls back to a hard-coded literal, so the dialog still has text before any strings are
 * cached. The buttons only call onCancel or onConfirm, so whatever happens after a choice is up to
 * the caller.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.languagelibrary.R
import com.ys.languagelibrary.base.BaseDialog
import com.ys.languagelibrary.base.BaseText
import com.ys.languagelibrary.base.composeClick

@Composable
fun FieldResetDialog(
    cachedStringsMap: State<Map<String, String>>,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    BaseDialog{
        Column(modifier = Modifier.fillMaxWidth().padding(30.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // Reading cachedStringsMap.value during composition means that putting a new map into
            // the State recomposes the dialog with the updated text.
            Text(text = cachedStringsMap.value["bg_language_manager_tip"] ?: "提示", color = colorResource(
                R.color.background_text
            ), fontSize = 24.sp)
            Spacer(modifier = Modifier.size(30.dp))
            Text(text =(cachedStringsMap.value["bg_language_manager_reset_tip"] ?: "是否确认重置当前字段语言？"), color = colorResource(
                R.color.background_text
            ), fontSize = 24.sp)
            Spacer(modifier = Modifier.size(30.dp))
            // Both buttons take weight(1f), so they split the row's width equally. Their 20dp end
            // and start paddings leave a 40dp gap between them.
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // Modifier order matters here. The leading padding comes before the border and
                // clickable, so it lies outside the outline and cannot be tapped. The trailing
                // 20dp vertical padding lies inside, which makes the outlined tap area taller.
                BaseText(
                    modifier = Modifier.padding(end = 20.dp)
                        .fillMaxWidth().weight(1f)
                        .border(1.dp, colorResource(R.color.background_border_line), RoundedCornerShape(10.dp))
                        .clickable(onClick = composeClick{
                            onCancel()
                        })
                        .padding(horizontal = 0.dp, vertical = 20.dp),
                    text = cachedStringsMap.value["bg_language_manager_cancel"] ?: "取消",
                    color = colorResource(R.color.background_text)
                )
                // Confirm uses a filled rounded background with white text, while cancel only has
                // a border, so confirm stands out as the primary action.
                BaseText(
                    modifier = Modifier.padding(start = 20.dp)
                        .fillMaxWidth().weight(1f)
                        .background(colorResource(R.color.background_login_timer), RoundedCornerShape(10.dp))
                        .clickable(onClick = composeClick{
                            onConfirm()
                        })
                        .padding(horizontal = 0.dp, vertical = 20.dp),
                    text = cachedStringsMap.value["bg_language_manager_confirm"] ?: "确定",
                    color = colorResource(R.color.white)
                )
            }
        }
    }
}
