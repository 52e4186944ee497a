/*
 * Builds the lifter debugging screen for layer positions. It has two tabs: one edits how many
 * layers the lifter has and restores defaults, and the other lists the layers, jogs the lifter,
 * edits and tests the selected layer's height and picks a speed. Every control reads and writes
 * fields of the one DebugMachineLifterViewModel returned by getInstance(), so text fields, counts
 * and dialog flags live there; only the chosen tab and click timestamps are remembered locally. On
 * entry the screen asks the view model for the selected layer's height and the current lifter
 * position, and loading dialogs driven by view-model flags are stacked over the content.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ys.background.common.ui.basicinfosetting.CommOutlinedTextField
import com.ys.background.dialog.TimerTipDialog
import com.ys.background.viewmodel.DebugMachineLifterViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.YsUITools

/**
 * description: 位置设置菜单
 */
@Composable
fun ComposeLifterDebugPosition() {
    // Obtained from getInstance() rather than passed in, and handed down to every composable
    // below, so they all read and write the state of this same instance.
    val mModel = DebugMachineLifterViewModel.getInstance()
    // Keyed on Unit, so the block runs once when the screen enters composition and not again on
    // recomposition; the two queries load the selected layer's height and the lifter's position
    // before the user acts.
    DisposableEffect(Unit) {
        mModel.getLayerHeight(mModel.selectedLayer)
        mModel.getLifterCurPosition()
        // As the lambda's last expression, this call's result is what DisposableEffect keeps as
        // its disposal handle, so it decides what runs when the screen leaves composition.
        ComposeLifterDebugPositionStopCheckLifter(mModel)
    }
    // Box stacks its children, so a loading dialog drawn after the content appears over it; the
    // three flags are independent, more than one dialog can show at once, and the later one in
    // code is on top.
    Box {
        LifterDebugPosition(mModel)
        mModel.apply {
            // Each dialog shows while its flag is true, and its dismiss callback sets that flag to
            // false, which removes the dialog on the next recomposition.
            if (isShowLoading.value) {
                LoadingDialog(
                    YsServiceManager.getInstance().getString(R.string.testing)
                ) {
                    isShowLoading.value = false
                }
            }
            if (isResetLoading.value) {
                LoadingDialog(YsServiceManager.getInstance().getString(R.string.bg_restore_default_ing)) {
                    isResetLoading.value = false
                }
            }
            if (isChangeLoading.value) {
                LoadingDialog(
                    YsServiceManager.getInstance().getString(R.string.change_ing)
                ) {
                    isChangeLoading.value = false
                }
            }
        }
    }
}

/**
 * Draws two tab buttons and, below them, one of two panels chosen by the remembered
 * selectPosition: 1 for the layer-count panel, 2 for the layer-height panel. The value starts at 1
 * whenever this composable enters composition, so the layer-count panel opens first. The
 * restore-defaults confirmation dialog is also hosted here, driven by the view model's
 * isShowResetDialog flag.
 */
@Composable
private fun LifterDebugPosition(model: DebugMachineLifterViewModel) {
    val mContext = LocalContext.current
    val selectPosition = remember { mutableIntStateOf(1) }
    // Unselected tabs use the same border colour twice, so their horizontal gradient renders as a
    // flat colour; the selected tab gets the start-to-end menu gradient.
    val mBorderColors = listOf(
        colorResource(R.color.background_border_line),
        colorResource(R.color.background_border_line)
    )
    val mSelectBorderColors = listOf(
        colorResource(R.color.menu_text_start),
        colorResource(R.color.menu_text_end)
    )
    // verticalScroll lets the whole page scroll when the panels are taller than the screen; the
    // ScrollState is remembered so the scroll offset survives recomposition.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .verticalScroll(remember { ScrollState(0) })
            .padding(5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier.size(20.dp)
        )
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Recomputed on every recomposition from selectPosition, so changing that value
            // restyles both tabs at once.
            val item1TextColor = if (selectPosition.intValue == 1) {
                colorResource(R.color.white)
            } else {
                colorResource(R.color.background_text)
            }
            val item1BackgroundColors = if (selectPosition.intValue == 1) {
                mSelectBorderColors
            } else {
                mBorderColors
            }
            val item1BodrderColor = Brush.horizontalGradient(item1BackgroundColors)
            // Time of the last tap on this tab; it starts at 0, so the first tap always passes. It
            // is updated on every tap, accepted or not. With taps at t, t+600 and t+1500 ms, only
            // the first is accepted: the third checks t+500 against t+600.
            val lastClickTime = remember { mutableLongStateOf(0L) }
            BaseText(
                modifier = Modifier
                    .background(item1BodrderColor, RoundedCornerShape(10.dp))
                    .clickable {
                        // ignore clicks within one second of the previous one
                        val currentTime = System.currentTimeMillis()
                        if ((currentTime - 1000) >= lastClickTime.longValue) {
                            selectPosition.intValue = 1
                        }
                        lastClickTime.longValue = currentTime
                    }
                    .padding(horizontal = 25.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance()
                    .getString(R.string.bg_debug_position_layer_count),
                color = item1TextColor
            )
            Spacer(
                modifier = Modifier.size(20.dp)
            )
            val item2TextColor = if (selectPosition.intValue == 2) {
                colorResource(R.color.white)
            } else {
                colorResource(R.color.background_text)
            }
            val item2BackgroundColors = if (selectPosition.intValue == 2) {
                mSelectBorderColors
            } else {
                mBorderColors
            }
            val item2BodrderColor = Brush.horizontalGradient(item2BackgroundColors)
            // Kept apart from the first tab's timestamp, so a tap on one tab never blocks a tap on
            // the other.
            val lastClickTime2 = remember { mutableLongStateOf(0L) }
            BaseText(
                modifier = Modifier
                    .background(item2BodrderColor, RoundedCornerShape(10.dp))
                    .clickable {
                        val currentTime = System.currentTimeMillis()
                        if ((currentTime - 1000) >= lastClickTime2.longValue) {
                            selectPosition.intValue = 2
                        }
                        lastClickTime2.longValue = currentTime
                    }
                    .padding(horizontal = 25.dp, vertical = 10.dp),
                text = YsServiceManager.getInstance()
                    .getString(R.string.bg_debug_position_layer_height),
                color = item2TextColor
            )
        }
        Spacer(
            modifier = Modifier.size(30.dp)
        )
        // Any value other than 1 falls through to the layer-height panel.
        if (selectPosition.intValue == 1) {
            PositionSettingLayerCount(model)
        } else {
            PositionSettingLayerHeight(model)
        }

        // Confirming calls resetDefault and then hides the dialog; cancelling only hides it. The
        // dialog is opened by the restore button on the layer-count panel but is checked here,
        // after whichever panel is shown.
        if (model.isShowResetDialog.value){
            TimerTipDialog(
                YsServiceManager.getInstance()
                    .getString(R.string.bg_restore_default_tip),
                onConfrim = {
                    model.resetDefault(mContext)
                    model.isShowResetDialog.value = false
                },
                onCancel = {
                    model.isShowResetDialog.value = false
                }
            )
        }
    }
}

/**
 * Layer-count panel: a single-character input bound to viewModel.inputLayer, and a change button
 * that copies the input into viewModel.layerCount after checking it against maxLayer. It also has
 * a restore button that only opens the confirmation dialog hosted by LifterDebugPosition, plus two
 * warning texts.
 */
@Composable
private fun PositionSettingLayerCount(viewModel: DebugMachineLifterViewModel) {
    val mContext = LocalContext.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BaseText(
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_slot_layer_no),
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        CommOutlinedTextField(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .width(120.dp)
                .height(60.dp),
            value = viewModel.inputLayer,
            placeholder = "",
            onValueChange = {
                if (DataUtils.isDigital(it)) {
                    // An edit reaches inputLayer only when isDigital accepts it and it is shorter
                    // than two characters; otherwise it is dropped and the field keeps its
                    // previous text. Typing a second digit after '1' therefore leaves '1'.
                    if (it.length < 2) {
                        viewModel.apply {
                            inputLayer = it
                        }
                    }
                }
            },
            keyboardType = KeyboardType.Number
        )
        // Same one-second guard as the tabs: a tap is ignored unless at least 1000 ms have passed
        // since the previous tap, and the time is recorded either way.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        BaseText(
            modifier = Modifier
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.menu_text_start),
                            colorResource(R.color.menu_text_end)
                        )
                    ), RoundedCornerShape(5.dp)
                )
                .clickable {
                    val currentTime = System.currentTimeMillis()
                    if ((currentTime - 1000) >= lastClickTime.longValue) {
                        // An empty field does nothing and shows no message.
                        if (viewModel.inputLayer.isNotEmpty()) {
                            // The text is converted with ConvertUtils.stringConvertNumber and
                            // compared with maxLayer. With maxLayer 8, '9' shows the max-layer
                            // text followed by 8 and leaves layerCount unchanged, while '5' sets
                            // layerCount to 5.
                            val mLayerCountNum =
                                ConvertUtils.stringConvertNumber(viewModel.inputLayer)
                            if (mLayerCountNum > viewModel.maxLayer) {
                                YsUITools.showText(
                                    mContext,
                                    YsServiceManager.getInstance()
                                        .getString(R.string.bg_debug_max_layer) + viewModel.maxLayer
                                )
                            } else {
                                // Only the upper bound is checked. layerCount is the item count of
                                // the layer list on the other tab, so '0' leaves that list empty.
                                viewModel.layerCount = mLayerCountNum
                                YsUITools.showText(
                                    mContext,
                                    YsServiceManager.getInstance()
                                        .getString(R.string.setting_success)
                                )
                            }
                        }
                    }
                    // Recorded even when the tap was ignored, so repeated quick taps keep pushing
                    // the one-second window forward.
                    lastClickTime.longValue = currentTime
                }
                .padding(horizontal = 30.dp, vertical = 10.dp),
            text = YsServiceManager.getInstance().getString(R.string.change),
            color = colorResource(R.color.white)
        )
    }
    Spacer(modifier = Modifier.size(30.dp))
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BaseText(
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_restore_default),
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        BaseText(
            modifier = Modifier
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.menu_text_start),
                            colorResource(R.color.menu_text_end)
                        )
                    ), RoundedCornerShape(5.dp)
                )
                .clickable {
                    // Only opens the confirmation; resetDefault runs from the dialog's confirm
                    // action in LifterDebugPosition.
                    viewModel.isShowResetDialog.value = true
                }
                .padding(horizontal = 30.dp, vertical = 10.dp),
            text = YsServiceManager.getInstance().getString(R.string.confirm),
            color = colorResource(R.color.white)
        )
    }
    Spacer(modifier = Modifier.size(40.dp))
    Text(
        text = "*" + YsServiceManager.getInstance().getString(R.string.attention),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.red),
        fontSize = 18.sp
    )
    Spacer(
        modifier = Modifier.size(10.dp)
    )
    Text(
        text = YsServiceManager.getInstance()
            .getString(R.string.bg_debug_layer_count_tip),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.background_text),
        fontSize = 18.sp
    )
    Spacer(modifier = Modifier.size(50.dp))
}

/**
 * Layer-height panel: a horizontal list with one item per layer, the jog and height controls, and
 * a button that runs allFloorTest. Its item count is viewModel.layerCount, so a change made on the
 * layer-count tab changes how many items appear here.
 */
@Composable
private fun PositionSettingLayerHeight(model: DebugMachineLifterViewModel) {
    LazyRow(
        modifier = Modifier.padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Indices run from 0 to layerCount - 1. ComposeLifterDebugPositionLayerItem(model) returns
        // a function, which is invoked with this LazyItemScope and the index to build each item
        // from the shared view model.
        items(model.layerCount) {
            ComposeLifterDebugPositionLayerItem(model)(this, it)
        }
    }
    PositionLayerHeightController(model)
    Spacer(
        modifier = Modifier.size(30.dp)
    )
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BaseText(
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_debug_position_calibration_test),
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        // Calls allFloorTest on each tap; unlike the tab and change buttons, it has no one-second
        // click guard.
        BaseText(
            modifier = Modifier
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            colorResource(R.color.menu_text_start),
                            colorResource(R.color.menu_text_end)
                        )
                    ), RoundedCornerShape(5.dp)
                )
                .clickable { model.allFloorTest() }
                .padding(
                    horizontal = 30.dp,
                    vertical = 15.dp
                ),
            text = YsServiceManager.getInstance()
                .getString(R.string.bg_debug_position_all_test),
            color = colorResource(R.color.white)
        )
    }
    Spacer(
        modifier = Modifier.size(40.dp)
    )
    Text(
        text = "*" + YsServiceManager.getInstance().getString(R.string.attention),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.red),
        fontSize = 18.sp
    )
    Spacer(
        modifier = Modifier.size(10.dp)
    )
    Text(
        text = YsServiceManager.getInstance()
            .getString(R.string.bg_debug_layer_height_tip),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.background_text),
        fontSize = 18.sp
    )
    Spacer(
        modifier = Modifier.size(50.dp)
    )
}

/**
 * The left column jogs the lifter: the up triangle calls checkLifterLayerHeight(false), the down
 * triangle checkLifterLayerHeight(true), the circle stopCheckLifter, and the button below calls
 * backStart. The right column shows the selected layer, edits its height through inputLayerHeight,
 * applies it with setLayerHeight and runs floorTest. Below both columns it shows curLifterPosition
 * and the speed choices.
 */
@Composable
private fun PositionLayerHeightController(model: DebugMachineLifterViewModel) {
    val mContext = LocalContext.current
    Spacer(
        modifier = Modifier.size(20.dp)
    )
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.padding(start = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The up and down buttons differ only in the flag passed to checkLifterLayerHeight.
            // None of the jog buttons is debounced, so each tap reaches the view model.
            UpTriangleIcon(
                modifier = Modifier
                    .size(150.dp)
                    .clickable { model.checkLifterLayerHeight(false) },
                color = colorResource(R.color.background_main_color)
            )
            Circle(
                modifier = Modifier
                    .size(150.dp)
                    .clickable { model.stopCheckLifter() },
                color = colorResource(R.color.background_inventory_change_start)
            )
            DwonTriangleIcon(
                modifier = Modifier
                    .size(150.dp)
                    .clickable { model.checkLifterLayerHeight(true) },
                color = colorResource(R.color.background_main_color)
            )
            BaseText(
                modifier = Modifier
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                colorResource(R.color.menu_text_start),
                                colorResource(R.color.menu_text_end)
                            )
                        ), RoundedCornerShape(5.dp)
                    )
                    .clickable {
                        // Passes the Context, as setLayerHeight and resetDefault also take it.
                        model.backStart(mContext)
                    }
                    .padding(horizontal = 40.dp, vertical = 15.dp),
                text = YsServiceManager.getInstance()
                    .getString(R.string.bg_debug_position_layer_returen_origin),
                color = colorResource(R.color.white)
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(start = 50.dp, top = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The label is selectedLayer followed by a fixed suffix written in the code rather
                // than taken from a string resource.
                BaseText(
                    text = "${model.selectedLayer}层",
                )
                Spacer(
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Spacer(
                modifier = Modifier.size(30.dp)
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The unnamed 150 is passed by position as the fourth parameter of
                // CommOutlinedTextField.
                CommOutlinedTextField(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    value = model.inputLayerHeight,
                    placeholder = "",
                    150,
                    onValueChange = {
                        model.inputLayerHeight = if (DataUtils.isDigital(it)) {
                            it
                        } else {
                            model.inputLayerHeight
                        }
                    },
                    keyboardType = KeyboardType.Number
                )
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                // setLayerHeight receives only the Context; the typed height stays in
                // model.inputLayerHeight and is not passed in this call.
                BaseText(
                    modifier = Modifier
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    colorResource(R.color.menu_text_start),
                                    colorResource(R.color.menu_text_end)
                                )
                            ), RoundedCornerShape(5.dp)
                        )
                        .clickable { model.setLayerHeight(mContext) }
                        .padding(horizontal = 20.dp, vertical = 15.dp),
                    text = YsServiceManager.getInstance()
                        .getString(R.string.bg_debug_position_layer_change),
                    color = colorResource(R.color.white)
                )
            }
            Spacer(modifier = Modifier.size(30.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                BaseText(
                    text = YsServiceManager.getInstance()
                        .getString(R.string.bg_debug_position_layer_check_test),
                )
                Spacer(
                    modifier = Modifier.fillMaxWidth()
                        .weight(1f)
                )
                // floorTest is called with no arguments and has no click guard.
                BaseText(
                    modifier = Modifier
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    colorResource(R.color.menu_text_start),
                                    colorResource(R.color.menu_text_end)
                                )
                            ), RoundedCornerShape(5.dp)
                        )
                        .clickable { model.floorTest() }
                        .padding(horizontal = 20.dp, vertical = 15.dp),
                    text = YsServiceManager.getInstance()
                        .getString(R.string.bg_debug_position_layer_height_test),
                    color = colorResource(R.color.white)
                )
            }
        }
    }
    Spacer(modifier = Modifier.size(30.dp))
    // Reads curLifterPosition.value during composition, so this text recomposes whenever the view
    // model updates that state.
    BaseText(
        text = "${
            YsServiceManager.getInstance().getString(R.string.bg_debug_position_cur)
        }：${model.curLifterPosition.value.toString()}",
    )
    Spacer(modifier = Modifier.size(20.dp))
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BaseText(
            text = "${
                YsServiceManager.getInstance().getString(R.string.bg_debug_position_speed)
            }："
        )
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // One speed item for each entry in speedList, built like the layer items: a function
            // from ComposeLifterDebugPositionSpeedItem(model) invoked with the item scope and
            // index.
            items(model.speedList.size) {
                ComposeLifterDebugPositionSpeedItem(model)(this, it)
            }
        }
    }
}

/**
 * Downward triangle with a centred label. The path starts at the middle of the bottom edge and
 * runs to the top-right and top-left corners, so the point faces down. Box draws the Text after
 * the Canvas, so the label sits over the shape, and the caller's modifier, including its click
 * handler, is applied to the Canvas.
 */
@Composable
private fun DwonTriangleIcon(modifier: Modifier = Modifier, color: Color) {
    Box(contentAlignment = Alignment.Center) {
        Canvas(
            modifier = modifier
                .aspectRatio(1.5f),
            onDraw = {
                val mHalfWidth = size.width / 2
                val path = Path().apply {
                    moveTo(mHalfWidth, size.height)
                    lineTo(size.width, 0f)
                    lineTo(0f, 0f)
                    close()
                }
                drawPath(
                    path = path,
                    color = color
                )
            }
        )
        Text(
            text = "下移",
            color = colorResource(R.color.white),
            fontSize = 24.sp
        )
    }
}

/**
 * Mirror of DwonTriangleIcon: the apex is at the middle of the top edge and the base runs along
 * the bottom. It is public, while the other two shapes are private.
 */
@Composable
fun UpTriangleIcon(modifier: Modifier = Modifier, color: Color) {
    Box(contentAlignment = Alignment.Center) {
        Canvas(
            modifier = modifier
                .aspectRatio(1.5f),
            onDraw = {
                val mHalfWidth = size.width / 2
                val path = Path().apply {
                    moveTo(mHalfWidth, 0f)
                    lineTo(size.width, size.height)
                    lineTo(0f, size.height)
                    close()
                }
                drawPath(
                    path = path,
                    color = color
                )
            }
        )
        Text(
            text = "上移",
            color = colorResource(R.color.white),
            fontSize = 24.sp
        )
    }
}

/**
 * Fills an oval spanning the whole canvas. It is round only when width and height match, as with
 * the 150 dp size the stop button gives it.
 */
@Composable
private fun Circle(modifier: Modifier = Modifier, color: Color) {
    Box(contentAlignment = Alignment.Center) {
        Canvas(
            modifier = modifier,
            onDraw = {
                val path = Path().apply {
                    addOval(Rect(0f, 0f, size.width, size.height))
                }
                drawPath(
                    path = path,
                    color = color
                )
            }
        )
        Text(
            text = "停止",
            color = colorResource(R.color.white),
            fontSize = 24.sp
        )
    }
}
