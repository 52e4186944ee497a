/*
 * Builds a Compose dialog inside BaseDialog with a bold title, a scrollable body text, an optional
 * two-column grid of tip strings and one confirm button. Every size is passed through dp or sp
 * along with the DesignAdapter, so the layout scales with that adapter. The button has two forms.
 * When isCountdown is true, BaseTimer renders it, with onConfirm as the timer's block and the
 * timer's value handed to the countdown button builder. Otherwise it is a plain clickable label.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.tools.BaseTimer
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 纯文本的文本提示弹窗
 * @param title 标题
 * @param content 提示语内容，非空
 * @param tipList 提示语列表，非必填
 * @param onCancel 取消事件
 * @param onConfirm 确定事件，默认与取消事件相同
 * @param confirmText 确定按钮文字
 * @param time 倒计时，非必填，为空时默认180秒
 * @param contentTextAlign 内容居中还是居左
 * @param isCountdown 是否显示倒计时
 */
@Composable
fun TipMsgHelpDialog2(
    title: String,
    content: String,
    tipList: List<String>? = null,
    onCancel: () -> Unit,
    onConfirm: () -> Unit = onCancel,
    confirmText: String = YsServiceManager.getInstance().getString(R.string.confirm),
    time: Int? = 180,
    contentTextAlign: TextAlign = TextAlign.Center,
    isCountdown: Boolean? = false,
) {
    // Read once from the composition local and passed to every dp and sp call and to both helper
    // builders, so all scaled sizes here follow the same adapter.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    BaseDialog {
        Column(
            modifier = Modifier.padding(
                start = dp(20f,designAdapter), top = dp(16f,designAdapter),
                end = dp(20f,designAdapter), bottom = dp(20f,designAdapter)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BaseEllipsisText(text = title,
                fontSize = sp(13f,designAdapter),
                fontWeight = FontWeight.Bold,
                colorRes = R.color.background_text_title_one)
            // The body is a lazy list capped at 300 scaled units of height, so long content
            // scrolls inside that box instead of pushing the grid and button down.
            LazyColumn(modifier = Modifier
                .padding(top = dp(8f,designAdapter))
                .heightIn(max = dp(300f,designAdapter))
                .fillMaxWidth()) {
                item {

                    // The vertical padding uses Compose's own 20.dp rather than the adapter's dp,
                    // so this spacing does not scale with designAdapter.
                    Text(text = content,
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .padding(vertical = 20.dp,),
                        color = colorResource(id = R.color.background_text_title_two),
                        fontSize = sp(11f,designAdapter),
                        textAlign = contentTextAlign,
                        style = TextStyle(lineHeight = 1.5.em)
                    )
                }
            }

            // A null list skips the grid, but an empty non-null list still draws the bordered grid
            // with zero cells.
            if (tipList != null){
                // Fixed(2) places tips in pairs, so five tips make three rows with one cell in the
                // last. TipMsgHelpDialog2TipCell returns a cell function that is invoked with the
                // grid item scope and each index.
                LazyVerticalGrid(columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .border(
                            width = dp(0.3f, designAdapter),
                            color = colorResource(id = R.color.color_EBEDF0),
                            shape = RoundedCornerShape(dp(6f, designAdapter))
                        ),
                    state = rememberLazyGridState()){
                    // 两列网格展示提示语列表
                    items(tipList.size, itemContent = { index -> TipMsgHelpDialog2TipCell(designAdapter, tipList)(this, index) })
                }
            }

            Spacer(modifier = Modifier.height(dp(12f,designAdapter)))
            // Only an explicit true chooses the timer; both null and false fall through to the
            // plain button.
            if (isCountdown == true) {
                // A null time falls back to 180, the same as the default, so passing null and
                // passing nothing give the same countdown.
                BaseTimer(
                    countDownTime = time ?: 180,
                    block = onConfirm,
                    content = { value -> TipMsgHelpDialog2CountdownConfirmButton(confirmText, designAdapter, onConfirm)(value) }
                )
            } else {
                // The string template yields confirmText unchanged.
                BaseEllipsisText(text = "$confirmText",
                    modifier = Modifier
                        .clickable {
                            // onConfirm defaults to onCancel, so without an explicit confirm
                            // handler this tap runs the cancel handler.
                            onConfirm()
                        }
                        .fillMaxWidth()
                        .background(
                            color = colorResource(R.color.background_bg_theme),
                            shape = RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .padding(vertical = dp(10f, designAdapter)),
                    fontSize = sp(12f,designAdapter),
                    colorRes = R.color.white,
                    alignment = Alignment.Center
                    )
            }
        }
    }
}
