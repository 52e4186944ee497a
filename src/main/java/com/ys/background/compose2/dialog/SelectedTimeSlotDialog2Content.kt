/*
 * Builds the body of a date-slot selection dialog: a title row with a close icon, a one-line tip,
 * then the SelectedDete1 date picker. Sizes are scaled through designAdapter, except the close
 * icon, which is a fixed 30dp. The caller's onConfirm is reached only through SelectedDete1's
 * confirm callback, after this code filters the list that callback reports.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseEllipsisText
import com.ys.db.bean.DateSlotBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * The composable holds no state of its own; selection state lives in the DateSlotBean items that
 * SelectedDete1 reports back. Tapping the close icon only calls onClose, so the caller must hide
 * the dialog. On confirm, only beans whose isSelected equals true are kept, in list order, so
 * false and null both drop out. For example, five reported beans with one selected trigger
 * nothing, while two selected beans reach onConfirm as a two-item ArrayList.
 */
@Composable
fun SelectedTimeSlotDialog2Content(
    designAdapter: DesignAdapter,
    titleText: String,
    onClose: () -> Unit,
    tipText: String,
    startDateText: String,
    endDateText: String,
    confirmText: String,
    onConfirm: (list: ArrayList<DateSlotBean>) -> Unit,
    selectDateList: List<DateSlotBean>,
) {
    // 最外层的Column，从顶部开始垂直排列子项，从左侧水平对齐
    Column(
        // 内部填充为设计宽度的16dp
        modifier = Modifier
            .padding(dp(16f, designAdapter))
        ,
        verticalArrangement = Arrangement.Top,  // 垂直方向上从顶部排列
        horizontalAlignment = Alignment.Start // 水平方向上从左侧对齐
    ) {
        // The Box stacks its children instead of laying them out in a row. The title fills the
        // full width with centered text, and the close icon is drawn over its right end.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // 显示标题文本
            BaseEllipsisText(
                text = titleText, // 设置显示的文本
                modifier = Modifier.padding(horizontal = dp(20f, designAdapter)) // 内部水平填充为设计宽度的20dp
                    .wrapContentHeight() // 文本的高度包裹内容
                    .fillMaxWidth(), // 文本填充最大宽度
                alignment = Alignment.Center,
                fontWeight = FontWeight.Bold, // 设置为粗体
                fontSize = sp(13f, designAdapter), // 设置字体大小
                colorRes = R.color.background_text_title_one // 设置文本颜色
            )

            // 关闭按钮图片按钮
            Image(
                painter = painterResource(R.mipmap.ic_close), // 加载关闭按钮图片资源
                contentDescription = "", // 设置内容描述（此处为空）
                modifier = Modifier.size(30.dp)// 设置图片宽度和高度为30dp
                    .align(Alignment.CenterEnd) // 对齐到父容器的右侧
                    .clickable { onClose() }, // 设置点击事件
            )
        }
        // 显示提示文本
        BaseEllipsisText(
            text = tipText, // 设置显示的文本内容
            modifier = Modifier.padding(top = dp(3f, designAdapter)) // 顶部填充为设计宽度的3dp
                .wrapContentHeight() // 文本的高度包裹内容
                .fillMaxWidth(), // 文本填充最大宽度
            alignment = Alignment.Center,
            colorRes = R.color.background_text_title_four,
            fontSize = sp(10f, designAdapter)
        )

        // 调用SelectedDete1组件，用于展示可选的日期列表
        SelectedDete1(
            designAdapter = designAdapter, // 传递设计适配器，用于屏幕适配
            selectDateList = selectDateList,
            startDateText = startDateText, // 传递开始日期文本
            endDateText = endDateText, // 传递结束日期文本
            confirmText = confirmText, // 传递确认按钮文本
            onConfirm = { list -> // 处理确认后回调的参数
                val list = list.filter { it.isSelected == true } as ArrayList<DateSlotBean> // 过滤选中项
                if (list.size < 2) return@SelectedDete1 // 如果选中项小于2个，则不执行任何操作
                onConfirm(list) // 调用onConfirm回调，传递选中的日期列表
            }
        )


    }
}
