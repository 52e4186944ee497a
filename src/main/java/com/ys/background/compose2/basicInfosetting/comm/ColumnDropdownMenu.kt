/*
 * Renders a labelled dropdown picker: a title row, then a bordered box showing the current text
 * with an arrow, and a material3 DropdownMenu listing dialogList under the box. One remembered
 * boolean drives both the menu's expanded state and the arrow icon; clicking the box toggles it,
 * and picking an option or dismissing the menu clears it. The box reports its measured width into
 * a second remembered value, which the menu reads back as its own width. The chosen string is only
 * passed to onOptionSelected; the displayed text and the highlighted tag come from the caller, so
 * the caller must feed the new value back in.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * isClickable and showHelp are nullable, and each is tested with == true, so null behaves like
 * false: a null isClickable keeps the menu from opening, and a null showHelp hides the help icon.
 */
@Composable
fun ColumnDropdownMenu(
    modifier: Modifier = Modifier,
    title: String,
    titleFontSize: Float = 11F,
    titleColorRes: Int = R.color.background_bg_text_child,
    titleBold: Boolean = false,
    text: String,
    textFontSize: Float = 11F,
    textColorRes: Int = R.color.background_bg_text,
    textBold: Boolean = false,
    topPadding: Float = 0F,
    startPadding: Float = 0F,
    dialogList: List<String>,
    onOptionSelected: (String) -> Unit,
    dropdownOffsetY: Boolean = false,
    onIconClick: (() -> Unit)? = null,
    isClickable: Boolean? = true,
    showHelp: Boolean? = false,
    showLeadingMark: Boolean = false,
    tag: String? = null
) {
    // 控制弹窗显示状态
    val showDialog = remember { mutableStateOf(false) }

    // 用来存储选择框的宽度
    val colWidthPx = remember { mutableIntStateOf(10) }

    // Every size below goes through dp(value, designAdapter), so all the numbers are design units
    // scaled by this adapter.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = dp(startPadding,designAdapter),
                top = dp(topPadding,designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题部分
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The mark is a 9-unit line plus a 5-unit gap, 14 units in all, which is the indent
            // that the selection box and the menu offset repeat below.
            if (showLeadingMark) {
                Box(
                    modifier = Modifier
                        .width(dp(9f,designAdapter))
                        .height(dp(1f,designAdapter))
                        .background(Color(0xFFDADCDD)),
                )
                Spacer(modifier = Modifier.width(dp(5f,designAdapter)))
            }
            BaseText(
                text = title,
                color = colorResource(titleColorRes),
                fontSize = titleFontSize,
                weight = if (titleBold) FontWeight.Medium else FontWeight.Normal,
            )
            // When onIconClick is null, the icon still shows and is clickable, but clicking it
            // does nothing.
            if (showHelp == true) {
                // Its 22-unit size includes 5 units of horizontal padding on each side, leaving 12
                // units of width for the drawn icon.
                Image(
                    painter = painterResource(id = R.mipmap.icon_help),
                    contentDescription = "",
                    modifier = Modifier
                        .size(dp(22f,designAdapter))
                        .padding(horizontal = dp(5f,designAdapter))
                        .clickable {
                            onIconClick?.invoke()
                        }
                )
            }
        }
        Spacer(modifier = Modifier.height(dp(4f,designAdapter)))

        // 选择框部分
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (showLeadingMark) {
                // This 14-unit spacer lines the box up under the title text, just past the 9 + 5
                // leading mark.
                Spacer(modifier = Modifier.width(dp(14f,designAdapter)))
            }

            // onSizeChanged comes after padding in this chain, so it records the width inside the
            // 9.5 start and 10.5 end padding. The menu is therefore about 20 units narrower than
            // the border. Until the first measurement, the stored width is its initial 10 px.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dp(28f,designAdapter))
                    .border(
                        width = dp(0.3f,designAdapter),
                        color = colorResource(R.color.background_bg_strock_height),
                        shape = RoundedCornerShape(dp(4f,designAdapter))
                    )
                    .clickable {
                        // 点击时显示弹窗
                        if (isClickable == true) {
                            // A click toggles the state rather than only opening the menu, so
                            // clicking the box while the menu is open closes it again.
                            showDialog.value = !showDialog.value
                        }
                    }
                    .padding(start = dp(9.5f,designAdapter), end = dp(10.5f,designAdapter))
                    .onSizeChanged { size ->
                        // 记录选择框的宽度
                        colWidthPx.intValue = size.width
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,

                ) {
                // 显示所选择的文本
                BaseText(
                    text = text,
                    color = colorResource(textColorRes),
                    fontSize = textFontSize,
                    weight = if (textBold) FontWeight.Medium else FontWeight.Normal,
                )
                // The weighted spacer takes up all the leftover width, which pushes the arrow to
                // the box's end edge for any text length.
                Spacer(Modifier.weight(1f))
                // The arrow points up exactly while showDialog is true, so it follows the menu's
                // open state.
                Image(
                    painter = painterResource(
                        id = if (showDialog.value) R.mipmap.ic_background_login_up
                        else R.mipmap.ic_background_login_down
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(dp(10f,designAdapter))
                )
            }
        }

        // 计算适当的偏移量，让弹窗紧贴选择框底部
        val leftOffsetRaw = if (showLeadingMark) dp(14f,designAdapter) else dp(0f,designAdapter)
        // Shifts the menu right by the same 14-unit indent as the box when the leading mark is
        // shown, so their left edges line up.
        val leftOffset = leftOffsetRaw
        // When dropdownOffsetY is set, the menu is pushed 10 units further down; otherwise it has
        // no extra vertical offset.
        val topOffset = if (dropdownOffsetY) dp(10f,designAdapter) else dp(0f,designAdapter)
        // The menu's height stays between 10 and 200 units whatever the number of items, and its
        // width converts the stored pixel width back to Dp through the current density.
        DropdownMenu(
            expanded = showDialog.value,
            onDismissRequest = { showDialog.value = false },
            modifier = Modifier
                // 与选择框同宽
                .width(with(LocalDensity.current) { colWidthPx.intValue.toDp() })
                .heightIn(min = dp(10f,designAdapter), max = dp(200f,designAdapter))
                .background(Color.White),
            offset = DpOffset(leftOffset, topOffset)
        ) {
            // Each option is drawn in Medium weight only when it equals tag, so tag marks the
            // current item. In onClick, the option is passed to the caller first and the menu
            // closes after.
            dialogList.forEach { option ->
                DropdownMenuItem(
                    text = {
                        BaseText(
                            text = option,
                            color = colorResource(R.color.background_bg_text),
                            fontSize = 11f,
                            weight = if (option == tag) FontWeight.Medium else FontWeight.Normal,
                        )
                    },
                    onClick = {
                        onOptionSelected(option)
                        showDialog.value = false
                    },
                    modifier = Modifier.height(dp(28f,designAdapter))
                )
            }
        }
    }
}
