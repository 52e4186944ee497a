/*
 * Renders a confirmation dialog with a title, a question, and cancel and confirm buttons of equal
 * width. Every label is read by key from cachedStringsMap and falls back to a built-in Chinese
 * string when the key is missing. Reading the State's value during composition makes the texts
 * update when the map changes. The buttons only call onCancel or onConfirm, each wrapped by
 * composeClick(1000).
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

/*
* 删除当前语言的确认弹窗
*
* */
@Composable
fun DeletedTipDialog(
    cachedStringsMap:State<Map<String, String>>,
    onCancel:()->Unit,
    onConfirm:()->Unit
){

    BaseDialog() {
        Column(modifier = Modifier.fillMaxWidth().padding(30.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally){

            // A missing key gives the default, and a key that is present is shown as stored.
            val tip = cachedStringsMap.value["bg_language_manager_tip"]?:"提示"

            Text(text = tip, color = colorResource(R.color.background_text), fontSize = 24.sp)

            Spacer(modifier = Modifier.size(30.dp))

            val deleted_tip = cachedStringsMap.value["bg_language_manager_deleted_tip"]?:"是否确认删除当前语言？"

            Text(text = deleted_tip , color = colorResource(R.color.background_text), fontSize = 24.sp)

            Spacer(modifier = Modifier.size(30.dp))
            // Both buttons have weight(1f), so each takes half of the row's width.
            Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top,) {
                val cancelStr = cachedStringsMap.value["bg_language_manager_cancel"]?:"取消"
                // Modifier order matters here: the end padding sits outside the border, while the
                // final vertical padding sits inside the border and the click area, giving 20dp
                // above and below the text.
                BaseText(text = cancelStr, color = colorResource(R.color.background_text), modifier = Modifier
                    .padding(end = 20.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .border(1.dp, colorResource(R.color.background_border_line), shape = RoundedCornerShape(10.dp))
                    .clickable(onClick = composeClick(1000) { onCancel() })
                    .padding(vertical = 20.dp)
                )

                val confirmStr = cachedStringsMap.value["bg_language_manager_confirm"]?:"确定"
                // Mirrors the cancel button but uses start padding, so the two 20dp paddings
                // together leave a 40dp gap. A filled background replaces the border.
                BaseText(text = confirmStr, color = colorResource(R.color.white), modifier = Modifier
                    .padding(start = 20.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .background(colorResource(R.color.background_login_timer), shape = RoundedCornerShape(10.dp))
                    .clickable(onClick = composeClick(1000) { onConfirm() })
                    .padding(vertical = 20.dp)
                )

            }

        }
    }

}
