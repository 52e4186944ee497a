/*
 * Renders a labelled selector: an optional title row with a help icon, then a bordered value box
 * that either opens a dropdown of strings or reports a click straight to the caller. The column's
 * measured pixel width is kept in remembered state and reused both to cap the title's width and to
 * size the dropdown menu, so the menu matches the box width. A tap on the box passes three checks
 * in order: the enabled flag, the request check, then whether the list is empty. The chosen value
 * leaves only through onDropdown, and the caller must pass it back in as showValue for the box to
 * show it.
 */
package com.ys.compose.base

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.ys.compose.widget.DownwardArrowIcon
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 标题下拉框布局
 * title      标题名称
 *
 * showValue  显示值
 *
 * dropdownList 下拉列表(如下拉列表为空,则只显示标题和值)
 *
 * onDropdown 点击下拉列表返回的值
 *
 */
@Composable
fun TitleDropdownComposable(title: String,
                            showValue: String,
                            dropdownList: List<String>,
                            borderRadius: Float? = 5f,
                            isEnable: Boolean = true,
                            isRequest: Boolean = true,
                            isCheckState: MutableState<Boolean> ?= null,
                            onDropdown: (String) -> Unit,
                            onRequestClick: () -> Unit = {},
                            isHelp: Boolean = false,
                            onHelpClick: (() -> Unit)? = null) {
    // Every size below goes through dp or sp with this adapter, while density turns the measured
    // pixel width back into Dp.
    val designAdapter = DesignAdapter.localDesignAdapter.current
    val density = LocalDensity.current
    // Menu visibility is remembered so it survives recomposition; only a tap on the box opens it,
    // and only a dismissal or an item tap closes it.
    val isShowDropDown = remember { mutableStateOf(false) }
    // Holds the column width in pixels; the starting 10 is used only until the first onSizeChanged
    // call replaces it.
    val titleWidth = remember { mutableIntStateOf(10) }
    //标题靠上对齐(注意不变动值)
    Box(contentAlignment = Alignment.TopStart){
        Column(
            modifier = Modifier
                .padding(top = dp(12F, designAdapter))
                .fillMaxWidth()
                .onSizeChanged {
                    // Writing this state triggers recomposition, so the title cap and the menu
                    // width follow any change in the column's size.
                    titleWidth.intValue = it.width
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty title drops the whole title row, help icon included, leaving only the value
            // box.
            if(title.isNotEmpty()){
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title may wrap to two lines and is capped at the column width minus
                    // dp(30F); for a 300dp column where that gives 30dp, the title stops at 270dp,
                    // which leaves room for the help icon.
                    Text(text = title,
                        modifier = Modifier.widthIn(
                            min = dp(30F, designAdapter),
                            max = with(density) { titleWidth.intValue.toDp() } - dp(30F, designAdapter)
                        ),
                        color = colorResource(R.color.background_text_title_two),
                        fontSize = sp(11F, designAdapter),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2)

                    // The help icon stays tappable even when isEnable is false, because its click
                    // handler is outside the gated box click; with a null onHelpClick the tap does
                    // nothing.
                    if(isHelp){
                        Image(
                            painter = painterResource(R.mipmap.icon_help),
                            contentDescription ="",
                            modifier = Modifier
                                .size(dp(22F, designAdapter))
                                .padding(horizontal = dp(5F, designAdapter), vertical = 0.dp)
                                .clickable(onClick = { onHelpClick?.invoke() }))
                    }

                }
            }

            // Border and background use the same corner radius, and a null borderRadius falls back
            // to 5F, the same as the default.
            Row(
                modifier = Modifier
                    .padding(top = dp(5F, designAdapter))
                    .border(
                        width = dp(0.3F, designAdapter),
                        color = colorResource(R.color.background_border),
                        shape = RoundedCornerShape(dp(borderRadius ?: 5F, designAdapter))
                    )
                    .background(
                        color = colorResource(if (isEnable) R.color.transparent else R.color.background_enabled),
                        shape = RoundedCornerShape(dp(borderRadius ?: 5F, designAdapter))
                    )
                    .clickable {
                        // A disabled box ignores taps; its greyed background and missing arrow are
                        // the only visual signs of this.
                        if (!isEnable) return@clickable
                        // When isRequest is true and the check state holds true, the tap goes to
                        // onRequestClick and no menu opens; a null state or a false value falls
                        // through to the normal handling.
                        if (isRequest && isCheckState != null && isCheckState.value) {//点击事件请求API需验证前判断
                            onRequestClick()
                            return@clickable
                        }
                        // An empty list makes the box act like a button: onDropdown receives an
                        // empty string instead of an empty menu opening.
                        if (dropdownList.isEmpty()) {
                            onDropdown("")
                        } else {
                            isShowDropDown.value = true
                        }
                    }
                    .padding(horizontal = dp(10F, designAdapter), vertical = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted box takes all the width the arrow leaves, so a long value wraps
                // instead of pushing the arrow out of the row.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F)){
                    Text(
                        text = showValue,
                        modifier = Modifier
                            .padding(
                                vertical = dp(8F, designAdapter)
                            ),
                        color = colorResource(
                            if (isEnable) R.color.background_text_title_one else R.color.background_text_title_three
                        ),
                        fontSize =  sp(11F, designAdapter),
                        lineHeight = 1.3f.em
                    )
                }

                // The arrow is drawn only while enabled, matching the click gate above.
                if (isEnable) {
                    //有箭头标识的下拉框
                    val arrowsWidth = dp(1F, designAdapter)
                    DownwardArrowIcon(
                        width = dp(10F, designAdapter),
                        strokeWidth = arrowsWidth
                    )
                }
            }

            // The menu width follows the measured column width, and its height is held between
            // dp(30F) and dp(300F).
            DropdownMenu(expanded = isShowDropDown.value,
                onDismissRequest = {
                    isShowDropDown.value = false
                },
                modifier = Modifier
                    .width(with(density) { titleWidth.intValue.toDp() })
                    .heightIn(min = dp(30F, designAdapter), max = dp(300F, designAdapter))
                    .background(colorResource(R.color.white))) {
                for (dropdown in dropdownList){
                    // Each item passes its own label and the current showValue to
                    // TitleDropdownComposableItemText. Tapping an item first reports the label
                    // through onDropdown and then closes the menu.
                    DropdownMenuItem(
                        text = {
                            TitleDropdownComposableItemText(dropdown, showValue,designAdapter)()
                        },
                        onClick = {
                            onDropdown(dropdown)
                            isShowDropDown.value = false
                        })

                }
            }
        }
    }
}
