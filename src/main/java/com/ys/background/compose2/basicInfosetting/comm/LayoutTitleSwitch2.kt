/*
 * Draws one settings row: an optional short grey dash, a title that can carry a help icon, and a
 * switch pinned to the end. The title row's measured width is stored in remembered state through
 * onSizeChanged and read back to cap the title's width, so the cap takes effect on the
 * recomposition after the first layout. When onLongPress is given, each press on the title runs
 * layoutTitleSwitch2Press, which fires the callback only after a two-second hold. The switch's
 * checked state is owned by the caller and passed straight through to CommSwitch along with
 * onCheckedChange.
 */
package com.ys.background.compose2.basicInfosetting.comm

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.widget.CommSwitch
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import com.ys.res.R
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 带开关的标题控件
 *
 * @param title 标题内容
 * @param checked 是否开启
 * @param onCheckedChange 开关点击事件，返回选择的状态
 *
 * @param bold 标题是否加粗
 *
 */
@Composable
fun LayoutTitleSwitch2(
    modifier: Modifier = Modifier
    , paddingStart: Float = 0f
    , paddingTop: Float = 0f
    , paddingEnd: Float = 0f
    , paddingBottom: Float = 0f
    , title: String
    , checked: Boolean
    , bold: Boolean? = false
    , showDivider: Boolean = false
    , switchWidth: Float = 26f
    , switchHeight: Float = 16f
    , switchEndPadding: Float = 0f
    , @ColorRes titleColor: Int = R.color.background_text_title_two
    , titleSize: Float = 11f
    , showHelp: Boolean? = false
    , onCheckedChange: (Boolean) -> Unit
    , onHelpClick: (() -> Unit)? = null,
    onLongPress: (() -> Unit)? = null
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // This holds the width in pixels that onSizeChanged reports for the title row. It starts at 0
    // and changes only after layout, and each change triggers a recomposition.
    var maxTitleWidth by remember { mutableIntStateOf(0) }

    Row(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(start = paddingStart.dp(adapter),
            top = paddingTop.dp(adapter),
            end = paddingEnd.dp(adapter),
            bottom = paddingBottom.dp(adapter)
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dash appears only with showDivider, and in that case the title row also gets a 5
        // design-dp start padding so the text does not touch the dash.
        if(showDivider){
            Box(modifier = Modifier
                .width(9f.dp(adapter))
                .height(1f.dp(adapter))
                .background(color = Color(0xFFDADCDD))
            )
        }
        // weight(1f) gives this row the width left after the dash and the switch, which keeps the
        // switch at the end. Because onSizeChanged comes before padding in the chain, the reported
        // width includes that padding.
        Row(modifier = Modifier
            .weight(1f)
            .onSizeChanged { maxTitleWidth = it.width }
            .padding(start = if(showDivider)5f.dp(adapter) else
                0f.dp(adapter))
            , verticalAlignment = Alignment.CenterVertically) {
                val otherSize = titleSize.sp(adapter)
                // bold is nullable, and only true makes the title bold, so null falls back to
                // normal weight.
                val fontWeight = if (bold == true) FontWeight.Bold else FontWeight.Normal
                // The maximum width is the stored width minus 30 design dp; for example, a
                // reported width of 300 gives a cap of 300.dp minus 30f.dp(adapter). then() adds
                // the press detector only when onLongPress is non-null, and otherwise leaves the
                // modifier unchanged.
                BaseEllipsisText(
                    title,
                    modifier = Modifier
                        .widthIn(max = maxTitleWidth.toFloat().dp - 30f.dp(adapter))
                        .then(
                            onLongPress?.let { longPress ->
                                Modifier.pointerInput(Unit) { detectTapGestures(onPress = { layoutTitleSwitch2Press(this, it, longPress) }) }
                            } ?: Modifier
                        ),
                    otherSize,
                    titleColor,
                    fontWeight = fontWeight,
                    lineHeight = 1.2.em
                )
                // Like bold, showHelp counts only when it is true. A tap on the icon does nothing
                // when onHelpClick is null.
                if(showHelp == true){
                    Image(painter = painterResource(id = R.mipmap.icon_help), contentDescription = ""
                        , modifier = Modifier
                            .size(22f.dp(adapter))
                            .padding(horizontal = 5f.dp(adapter))
                            .clickable { onHelpClick?.invoke() })
                }
        }

        CommSwitch(
            checked,
            onCheckedChange,
            width = switchWidth.dp(adapter),
            height = switchHeight.dp(adapter),
            checkedColor = colorResource(id = R.color.background_bg_theme),
            modifier = Modifier.padding(end = switchEndPadding.dp(adapter)),
        )
    }
}

/**
 * This runs inside detectTapGestures once for every press on the title, and it suspends until that
 * press ends.
 */
private suspend fun layoutTitleSwitch2Press(
    scope: PressGestureScope,
    offset: Offset,
    onLongPress: () -> Unit
){
    // Fires onLongPress only if the press is held until the delay elapses
    coroutineScope {
        // This child coroutine waits 2000 ms and then calls onLongPress. If it is cancelled before
        // the delay finishes, the callback never runs.
        val job = launch {
            delay(2000) // 2秒
            onLongPress()
        }

        // awaitRelease suspends until the finger lifts and throws if the gesture is cancelled. In
        // both cases finally cancels the timer. Release at 1.5 s, and nothing fires. Hold for 2.5
        // s, and onLongPress fires at the 2 s mark, after which the cancel has no effect.
        // Cancelling also lets coroutineScope return, since it waits for its children.
        try {
            scope.awaitRelease()
        } finally {
            job.cancel()
        }
    }
}
