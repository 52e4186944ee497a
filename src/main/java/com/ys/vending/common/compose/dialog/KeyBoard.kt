/*
 * Draws a full-screen numeric keypad overlay that collects up to eight characters into one
 * remembered string and hands it to a confirm action. KeyBoard owns that string state and lays out
 * a dimmed backdrop, a centred card with a read-only display and a four-by-three key grid, a
 * 60-second countdown under the card, and an optional refund button. Every key is a KeyBoardItem
 * that edits the shared state directly, deciding by its label whether to delete, confirm or
 * append. Confirm builds a KeyBoardClickAction from the entered text, the last-press time, the
 * view model and cancel, while refund goes through returnClick to the MDB controller.
 */
package com.ys.vending.common.compose.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.ys.compose.base.BaseButton
import com.ys.compose.tools.BaseTimer
import com.ys.controller.mdb.MDBController
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.SnowFlakes
import com.ys.vending.common.viewmodel.ShopViewModel

/**
 * Keypad dialog content. cancel is given to the countdown's block, is called when the countdown
 * text is tapped, and is also passed into the confirm action. isShowReturn only decides whether
 * the refund button is composed.
 */
@Composable
fun KeyBoard(
    viewModel: ShopViewModel = ShopViewModel.instance,
    isShowReturn: Boolean = true,
    cancel: () -> Unit,
) {
    // Entered text shared by every key and shown in the display field. Because it is remembered,
    // it starts empty each time KeyBoard enters composition and survives recompositions until it
    // leaves.
    val enterSlotNo = remember {
        mutableStateOf("")
    }

    // Read here during composition because the click lambdas below run outside it and cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    // Time of the last confirm press; presses within a second of it are ignored.
    val lastClickTime = remember { mutableLongStateOf(0L) }

    Column(modifier = Modifier.fillMaxSize()) {
        // Outside full-screen mode the whole overlay is pushed down by adPositionY dp, so the dim
        // backdrop and keypad start below that offset instead of at the top of the screen.
        if (!YsDataManager.isFullScreen()) {
            Spacer(
                modifier = Modifier.height(viewModel.adPositionY.intValue.dp)
            )
        }
        // The empty clickable consumes taps on the backdrop so they do not reach whatever is drawn
        // underneath. Only the keys, the countdown row and the refund button react to touches.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .drawBehind {
                    // Dim the area behind the keyboard
                    drawRect(Color(0x99000000))
                }
                .clickable {},
        ) {
            // Positions are relative. The card (content) is centred in the parent, the countdown
            // hangs 10dp below the card, and the refund button sits at the parent's bottom,
            // centred between the card's start and end edges.
            val (timer, returnBtn, content) = createRefs()
            //倒计时
            BaseTimer(
                countDownTime = 60,
                block = { cancel.invoke() },
                content = { time ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(timer) {
                                // The countdown row spans the full width and doubles as a close
                                // control: tapping it calls cancel, the same callback given to
                                // BaseTimer's block.
                                top.linkTo(content.bottom, margin = 10.dp)
                            }
                            .clickable { cancel.invoke() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "$time",
                            fontSize = 20.sp,
                        )
                    }
                },

                )
            // When the refund button is hidden, the returnBtn reference is simply left unused;
            // nothing else is constrained to it, so the layout of the card and countdown does not
            // change.
            if (isShowReturn) {
                BaseButton(
                    modifier = Modifier
                        .width(200.dp)
                        .padding(bottom = 20.dp)
                        .clip(CircleShape)
                        .constrainAs(returnBtn) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(content.start)
                            end.linkTo(content.end)
                        },
                    text = YsServiceManager.instance.getString(R.string.refunds),
                    height = 70,
                    color = Color(0xFFE29701),
                    shape = CircleShape,
                    onClick = { returnClick(context) }
                )

            }
            ConstraintLayout(
                modifier = Modifier
                    .wrapContentSize()
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(50.dp)
                    .constrainAs(content) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = YsServiceManager.instance.getString(R.string.keyboard_numeric),
                            fontSize = 32.sp,
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        // The display area takes all the width left after the label. The inner box
                        // paints the gradient, pads 2dp, then paints white on top, so only a 2dp
                        // gradient ring shows around the white field. Reordering those three
                        // modifiers would lose the border.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(70.dp)
                                .background(Color.White, shape = RoundedCornerShape(bottomEnd = 10.dp)),
                        ) {
                            // Bordered backdrop drawn beneath the entered number
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        brush = Brush.yellowBrushHorizontal,
                                        shape = RoundedCornerShape(bottomEnd = 10.dp)
                                    )
                                    .padding(2.dp)
                                    .background(
                                        color = Color.White,
                                        shape = RoundedCornerShape(bottomEnd = 10.dp)
                                    )
                            )
                            // In effect the field only displays text: onValueChange ignores every
                            // edit, so the value changes only when the keys write enterSlotNo. The
                            // decorationBox draws the inner field with no hint or extra
                            // decoration.
                            BasicTextField(
                                value = enterSlotNo.value,
                                onValueChange = {
                                },
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .padding(horizontal = 4.dp),
                                textStyle = TextStyle(
                                    color = Color.Black,
                                    fontSize = 30.sp,
                                    textAlign = TextAlign.Center
                                ),
                                singleLine = true,
                                decorationBox = {
                                    it.invoke()
                                }
                            )
                        }
                    }

                    // Rows run 1-2-3 down to 7-8-9, with delete, 0 and confirm on the last row.
                    // The per-key padding is end only on the left key, both sides on the middle
                    // key and start only on the right key. This puts 10dp between neighbours
                    // before KeyBoardItem adds its own 10dp on all sides.
                    Column() {
                        Row {
                            KeyBoardItem(
                                text = "1",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(end = 5.dp)
                            )
                            KeyBoardItem(
                                text = "2",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp, end = 5.dp)
                            )
                            KeyBoardItem(
                                text = "3",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        Row {
                            KeyBoardItem(
                                text = "4",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(end = 5.dp)
                            )
                            KeyBoardItem(
                                text = "5",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp, end = 5.dp)
                            )
                            KeyBoardItem(
                                text = "6",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        Row {
                            KeyBoardItem(
                                text = "7",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(end = 5.dp)
                            )
                            KeyBoardItem(
                                text = "8",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp, end = 5.dp)
                            )
                            KeyBoardItem(
                                text = "9",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp)
                            )
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        Row {
                            // The delete key passes no function. KeyBoardItem recognises it by its
                            // label and trims the last character itself.
                            KeyBoardItem(
                                text = YsServiceManager.instance.getString(R.string.keyboard_delete),
                                enterSlotNo = enterSlotNo,
                                textColor = Color(0xFFE37C75),
                                modifier = Modifier.padding(end = 5.dp)
                            )
                            KeyBoardItem(
                                text = "0",
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp, end = 5.dp)
                            )
                            // Only the confirm key supplies a function. On each press a new
                            // KeyBoardClickAction is built from the current text, the shared
                            // lastClickTime and the 1000 value, and is invoked immediately.
                            KeyBoardItem(
                                text = YsServiceManager.instance.getString(R.string.keyboard_confirm),
                                enterSlotNo = enterSlotNo,
                                modifier = Modifier.padding(start = 5.dp),
                                background = Color(0xFF77988E),
                                function = {
                                    KeyBoardClickAction(
                                        1000,
                                        lastClickTime,
                                        enterSlotNo,
                                        context,
                                        viewModel,
                                        cancel
                                    ).invoke()
                                })
                        }

                    }
                }
            }
        }
    }
}

/**
 * One keypad button. Its role is chosen at click time by comparing text with the localized delete
 * and confirm strings. function is called only for the confirm label and ignored for every other
 * key.
 */
@Composable
fun KeyBoardItem(
    text: String,
    enterSlotNo: MutableState<String>,
    background: Color = Color(0xFFE5E5E5),
    textColor: Color = Color(0xFF666666),
    modifier: Modifier,
    function: (() -> Unit)? = null
) {
    BaseButton(
        modifier = modifier
            .width(200.dp)
            .padding(10.dp),
        text = text,
        height = 80,
        fontSize = 32f,
        fontColor = textColor,
        color = background,
        shape = RoundedCornerShape(10.dp),
        onClick = {
            if (text == YsServiceManager.instance.getString(R.string.keyboard_delete)) {
                // Delete on empty text does nothing. Otherwise the last character is dropped, e.g.
                // "123" becomes "12".
                if (enterSlotNo.value.isNotEmpty()) {
                    enterSlotNo.value =
                        enterSlotNo.value.substring(0, enterSlotNo.value.length - 1)
                }
            } else if (text == YsServiceManager.instance.getString(R.string.keyboard_confirm)) {
                // With no function passed, the confirm key does nothing, and the entered text is
                // left unchanged here either way.
                function?.invoke()
            } else {
                // Any other label is appended only while fewer than eight characters are entered.
                // For example, "1234567" plus "8" gives "12345678", after which further digits are
                // ignored until delete is pressed.
                if (enterSlotNo.value.length < 8)
                    enterSlotNo.value = enterSlotNo.value + text
            }
        }
    )
}

/** Yellow gradient of the slot-number frame. */
private val Brush.Companion.yellowBrushHorizontal: Brush
    get() = Brush.horizontalGradient(listOf(Color(0xFFFFE082), Color(0xFFFFB300)))

/** Refund key of the keyboard: gives back the usable balance. */
private fun returnClick(context: Context) {
    // Each press makes its own refund call, with a newly generated SnowFlakes id passed as a
    // string.
    MDBController.getInstance().refundCanUserAmount(SnowFlakes.getId().toString())
}
