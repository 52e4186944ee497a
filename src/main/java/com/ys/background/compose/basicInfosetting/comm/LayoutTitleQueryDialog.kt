/*
 * Draws one settings row: a title on the left, a bordered field showing the current value with a
 * query label, and an optional note after it. The component keeps no state of its own. Taps are
 * passed to the caller: tapping the field calls onShowDialog(true), and tapping the query label
 * calls onConfirm with type.
 */
package com.ys.background.compose.basicInfosetting.comm

import android.text.TextUtils
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * 基础信息设置 - 标题文本框-查询
 *
 * @param title 标题
 *
 * @param text 内容
 *
 * @param text2 注释
 *
 * @param onShowDialog 回调弹出Dialog
 *
 * @param onConfirm 回调，由外部处理逻辑
 *
 * @param query 查询
 *
 * @param type 回调给 onConfirm 的值
 */
@Composable
fun LayoutTitleQueryDialog(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    text2: String? = null,
    onShowDialog: (Boolean) -> Unit,
    onConfirm: ((Int) -> Unit)? = null,
    query: String = YsServiceManager.getInstance().getString(R.string.query),
    type: Int = 1
) {
    Row(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title gets weight 2 and the field gets weight 3, so after the note takes its width,
        // the remaining width splits 2:3, for example 200dp and 300dp out of 500dp.
        Box(modifier = Modifier.weight(2f)) {
            BaseText(text = title, fontSize = 24f)
        }

        // The whole bordered field is clickable, so a tap anywhere on it except the query label
        // asks the caller to open the dialog.
        Row(
            modifier = Modifier
                .clickable {
                    onShowDialog.invoke(true)
                }
                .weight(3f)
                .height(65.dp)
                .border(1.dp, Color.Gray, RoundedCornerShape(5.dp))
                .padding(0.dp, 10.dp, 20.dp, 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            BaseText(
                modifier = Modifier.padding(start = 15.dp),
                text = text,
                fontSize = 24f,
                align = TextAlign.Left
            )
            // A tap on the query label is taken by this inner clickable instead of the outer row,
            // so it calls onConfirm with type and does not open the dialog. When onConfirm is
            // null, the tap does nothing.
            BaseText(
                modifier = Modifier
                    .clickable {
                        onConfirm?.invoke(type)
                    }
                    .padding(8.dp, 4.dp),
                text = query,
                color = Color.Gray,
                fontSize = 24f
            )
        }

        // TextUtils.isEmpty is true for both null and "", so the note is left out in either case.
        // Inside this branch text2 is non-null, so toString gives its text.
        if (!TextUtils.isEmpty(text2)) {
            BaseText(
                modifier = Modifier.padding(start = 5.dp),
                text = text2.toString(),
                fontSize = 24f
            )
        }
    }
}
