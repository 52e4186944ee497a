/*
 * Draws the keyboard dialog's countdown back button inside a ConstraintLayout. The caller supplies
 * its layout scope, the back and keyboard references and a cancel callback, then invokes the
 * object with the remaining seconds. The label joins the localized back string with the count: 15
 * gives that string followed by "(15s) ", trailing space included. A tap forwards straight to the
 * supplied cancel callback. The button is 70 high and painted in a fixed blue with white text.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.ys.compose.base.BaseButton
import com.ys.service.YsServiceManager
import com.ys.res.R

/**
 * 返回按钮内容
 */
class KeyBoardBackButton(
    private val scope: ConstraintLayoutScope,
    private val back: ConstrainedLayoutReference,
    private val keyboard: ConstrainedLayoutReference,
    private val cancel: () -> Unit
) {
    /**
     * Runs on every recomposition, so the label is rebuilt for each new seconds value.
     */
    @Composable
    operator fun invoke(seconds: Int) {
        // 按钮文字
        val btnTxt = "${YsServiceManager.getInstance().getString(R.string.back)}($seconds" + "s) "
        // 按钮Modifier，位于键盘左上方
        val backModifier = with(scope) {
            // Order matters: padding comes before clip, so the 20dp bottom gap stays outside the
            // rounded shape.
            Modifier
                .width(200.dp)
                .padding(bottom = 20.dp)
                .clip(shape = CircleShape)
                .constrainAs(back) {
                    // Left-aligns the back button with the keyboard and places it directly above
                    // it.
                    start.linkTo(keyboard.start)
                    // With no end link, the button keeps its 200dp width. Its 20dp bottom padding
                    // leaves a gap between the button and the keyboard's top edge.
                    bottom.linkTo(keyboard.top)
                }
        }
        // 返回按钮
        BaseButton(
            modifier = backModifier,
            text = btnTxt,
            height = 70,
            color = Color(0xFF00B5FF),
            fontColor = Color.White,
            shape = CircleShape,
            onClick = { cancel.invoke() },
        )
    }
}
