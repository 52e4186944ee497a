/*
 * Builds a lifter debugging screen around a LifterDebugPositionViewModel: one tab sets how many
 * layers the lifter has, and the other picks a layer, edits its height and drives the platform up,
 * down and back to the start. ComposeLifterDebugLocation starts the model when the screen appears
 * and stops platform polling when it leaves. It hands the model and a State of localized strings
 * to each panel. The layer count saved on the first tab goes into model.inputLayer, which the
 * second tab parses to build its layer buttons, so a count must be set before any layer can be
 * picked. Buttons only call model methods or set model fields such as selectedSpeed and
 * inputLayerHeight, and model values such as curPlatform, selectedLayer and isShowLoading are read
 * back when the screen is drawn.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.hideKeyboard
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.compose.base.BaseTextField
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.composeClick
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Entry composable of the screen. The default argument takes the ViewModel from the nearest
 * ViewModelStoreOwner, so the same instance survives recomposition and is shared by every panel
 * below, which all receive it explicitly.
 */
@Composable
fun ComposeLifterDebugLocation(
    model: LifterDebugPositionViewModel = viewModel()
) {
    // Collects only while the lifecycle is at least STARTED. The State object itself, not its
    // current map, is passed down, so each LangUtils.localizedStr call reads the latest strings
    // wherever it is used.
    val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
    // initialize runs once when this screen enters composition and the platform polling is stopped
    // when it leaves; Unit as key keeps recomposition from restarting them.
    DisposableEffect(Unit) {
        model.initialize()
        onDispose { model.stopQueryPlatform() }
    }

    // Box stacks its children, so the loading dialog, composed second, sits on top of the debug
    // panels while it is shown.
    Box {
        LifterDebugPosition(model, cachedStringsMap)
        // isShowLoading is read as a state value, so the dialog appears and disappears as the
        // model flips it.
        if (model.isShowLoading.value) {
            LoadingDialog(LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_loading", R.string.loading))
        }
    }
}

/**
 * Tab bar plus content. selectPosition 1 means the layer-count tab and 2 the layer-height tab; the
 * bar and the content switch below both read this one value.
 */
@Composable
private fun LifterDebugPosition(model: LifterDebugPositionViewModel, cachedStringsMap: State<Map<String, String>>) {
    val context = LocalContext.current
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Starts on the layer-count tab. remember keeps the tab across recompositions but not across
    // recreation of the host, so a rotation returns to tab 1.
    val selectPosition = remember { mutableIntStateOf(1) }
    val transparent = colorResource(R.color.transparent)
    val themeColor = colorResource(R.color.background_bg_theme)
    Column(
        modifier = Modifier
            .padding(12f.dp(adapter))
            .fillMaxSize()
            .hideKeyboard()
    ) {
        // The two tabs share the row through weight(1f) each, so each takes half the width
        // whatever their text lengths.
        Row(
            modifier = Modifier
                .padding(bottom = 15f.dp(adapter))
                .fillMaxWidth()
                .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter))),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // The selected tab gets white text on the theme colour; the other tab gets the normal
            // text colour on a transparent background. The clickable sits before the vertical
            // padding, so the whole padded cell reacts to taps.
            BaseText(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_title_layer",  R.string.bg_debug_position_layer_count),
                    color = colorResource(if (selectPosition.intValue == 1) R.color.white else R.color.background_text),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            color = if (selectPosition.intValue == 1) themeColor else  transparent,
                            RoundedCornerShape(6f.dp(adapter))
                        )
                        .clickable {
                            selectPosition.intValue = 1
                        }
                        .padding(vertical = 8f.dp(adapter))
            )

            BaseText(
                text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_title_height",  R.string.bg_debug_position_layer_height),
                color = colorResource(if (selectPosition.intValue == 2) R.color.white else R.color.background_text),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(
                        color = if (selectPosition.intValue == 2) themeColor else  transparent,
                        RoundedCornerShape(6f.dp(adapter))
                    )
                    .clickable {
                        selectPosition.intValue = 2
                    }
                    .padding(vertical = 8f.dp(adapter))
            )
        }

        // Any value other than 1 falls through to the height tab, so only 1 and 2 are meaningful
        // here.
        if (selectPosition.intValue == 1) {
            PositionSettingLayerCount(model, cachedStringsMap)
        } else {
            PositionSettingLayerHeight(model, cachedStringsMap)
        }
    }
}


/**
 * 设置层数
 */
@Composable
private fun PositionSettingLayerCount(model: LifterDebugPositionViewModel, cachedStringsMap: State<Map<String, String>>) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Seeded once from model.inputLayer when the panel enters composition. Having no key, it is
    // not refreshed if the model value changes later while the panel stays shown.
    val inputLayerState = remember {
        mutableStateOf(model.inputLayer.value)
    }
    val context = LocalContext.current

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter)))
            .padding(12f.dp(adapter))
    ) {

        BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_layer_no", R.string.bg_slot_layer_no), fontSize = 11f.sp(adapter), colorRes = R.color.background_text_title_two)

        Row(
            modifier = Modifier.padding(top = 6f.dp(adapter)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,) {

            // The field starts from the model's saved count, while the filter below writes what
            // the user types into inputLayerState, not into the model.
            val layerNoText = model.inputLayer.value

            // The filter keeps only digit characters, since a Char's string form is never empty,
            // then keeps just the first one. For example "a12" becomes "1". The returned string is
            // what the field shows.
            BaseTextField(
                layerNoText, LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_layer_no", R.string.bg_slot_layer_no), 10f.sp(adapter), 5f.dp(adapter), TextAlign.Left, modifier = Modifier.fillMaxWidth().height(28f.dp(adapter)).weight(1f) , keyboardType = KeyboardType.Number,
                onValueFilter = { input ->
                    val filteredInput = input.filter { it.isDigit() || it.toString().isEmpty() }
                    inputLayerState.value = filteredInput.take(1)
                    inputLayerState.value
                }
            )

            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_change",  R.string.change),
                modifier = Modifier.padding(horizontal = 10f.dp(adapter)).background(color = colorResource( R.color.background_bg_theme), shape = RoundedCornerShape(4f.dp(adapter)))
                    .clickable(onClick = composeClick(1000) {
                        // Empty or unparsable text becomes layer 0. A count above 15 is capped at
                        // 15 and written back so the field shows the capped number.
                        var selectedLayer = inputLayerState.value.toIntOrNull() ?: 0
                        if (selectedLayer > 15) {
                            selectedLayer = 15
                            inputLayerState.value = selectedLayer.toString()
                        }
                        // model.inputLayer feeds the layer selector on the other tab, and
                        // lifterPlatFormLayer.layer holds the numeric count. Both are set before
                        // saveManageParams runs, so the save call sees the new values.
                        model.inputLayer.value = inputLayerState.value
                        model.lifterPlatFormLayer.layer = selectedLayer
                        model.saveManageParams(context)
                    })
                    .padding(horizontal = 15f.dp(adapter), vertical = 6f.dp(adapter)), fontSize = 11f.sp(adapter),  colorRes = R.color.white)
        }

        Row(
            modifier = Modifier.padding(top = 12f.dp(adapter)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,) {
            // Restore-defaults row: the label takes the remaining width and the confirm button
            // calls resetDefault directly. Unlike the change button, it is not wrapped in
            // composeClick.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_restore_default", R.string.bg_restore_default),colorRes = R.color.background_text_title_two, modifier = Modifier.fillMaxWidth().weight(1f), fontSize = 11f.sp(adapter), alignment = Alignment.CenterStart)
            BaseEllipsisText(text =  LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_confirm",  R.string.confirm),
                modifier = Modifier.padding(horizontal = 10f.dp(adapter))
                    .background(color = colorResource( R.color.background_bg_theme), shape = RoundedCornerShape(4f.dp(adapter))).clickable { model.resetDefault(context) }
                    .padding(horizontal = 15f.dp(adapter), vertical = 6f.dp(adapter)),
                fontSize = 11f.sp(adapter),
                colorRes = R.color.white, alignment = Alignment.Center)
        }

        Row(
            modifier = Modifier.padding(vertical = 12f.dp(adapter)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,) {

            // Warning line under the count controls; maxLines = Int.MAX_VALUE lets the tip wrap
            // fully instead of being cut off.
            Image(
                painter = painterResource(R.mipmap.icon_warning),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 2f.dp(adapter))
                    .size(16f.dp(adapter))
            )

            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_change_warning",  R.string.bg_debug_layer_count_tip),
                colorRes = R.color.background_warning,
                fontSize = 8f.sp(adapter),
                maxLines = Int.MAX_VALUE, alignment = Alignment.CenterStart)
        }
    }
}


/**
 * 设置高度
 */
@Composable
private fun PositionSettingLayerHeight(model: LifterDebugPositionViewModel, cachedStringsMap: State<Map<String, String>>) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Starts true, and the tip text below is shown while isCollapse is true, so the tip is visible
    // when the tab first opens.
    val isCollapse = remember {
        mutableStateOf(true)
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter)))
            .padding(12f.dp(adapter))
    ) {

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,) {
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_height_details",  R.string.bg_debug_layer_height_details), colorRes = R.color.background_text_title_two, modifier = Modifier.fillMaxWidth().weight(1f), fontSize = 11f.sp(adapter),  alignment = Alignment.CenterStart)

            // The icon switches between the collapse and expand images with the same flag that
            // shows the tip, and tapping it flips that flag.
            Image(
                painter = painterResource(if (isCollapse.value) R.mipmap.icon_replenish_goods_collapse else R.mipmap.icon_replenish_goods_expand),
                contentDescription = "",
                modifier = Modifier
                    .size(12f.dp(adapter))
                    .clickable {
                        isCollapse.value = !isCollapse.value
                    }
            )
        }

        if (isCollapse.value) {
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_height_tip", R.string.bg_debug_layer_height_tip), colorRes = R.color.background_text_title_two, modifier = Modifier.padding(top = 6f.dp(adapter)), fontSize = 10f.sp(adapter), maxLines = Int.MAX_VALUE)
        }
    }

    // Order matters visually: the selector row comes before the speed and height panel because
    // they are emitted one after the other into the parent Column.
    PositionLayerSelectController(model, cachedStringsMap)

    PositionLayerHeightController(model, cachedStringsMap)
}


/**
 * 层选择
 */
@Composable
private fun PositionLayerSelectController(model: LifterDebugPositionViewModel, cachedStringsMap: State<Map<String, String>>) {
    val density = LocalDensity.current
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Holds the measured row width. It stays 0.dp until the first onSizeChanged, which is why
    // itemWidth needs a fallback.
    val containerWidth = remember { mutableStateOf(0.dp) }
    val space = 12f.dp(adapter)

    // Empty or non-numeric input gives 0, and then no layer buttons are drawn. For example "3"
    // gives indices 0, 1 and 2.
    val totalLayerCount = model.inputLayer.value.toIntOrNull() ?: 0
    val convertCount = (0 until totalLayerCount)
    //对应的层的显示内容
    val layerList = convertCount.map {
        // Labels are 1-based while indices stay 0-based: index 0 is formatted with 1, so the first
        // button reads as the first floor in the localized pattern.
        String.format(LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_th_floor",  R.string.shop_ui_layer_th), it + 1)
    }

    val expanded = remember { mutableStateOf(false) }

    // Five slots and four gaps fill the row exactly. For example, a 400dp row with a 12dp space
    // gives (400 − 48) / 5 = 70.4dp per item. Before measuring, each item uses 60dp scaled by the
    // adapter.
    val itemWidth: Dp =  (if (containerWidth.value > 0.dp) (containerWidth.value - space * 4) / 5 else 60f.dp(adapter))

    // onSizeChanged reports pixels; converting with the current density stores the width in dp for
    // the item-width formula above.
    Row(
        modifier = Modifier.padding(top = 12f.dp(adapter))
            .fillMaxWidth()
            .height(25f.dp(adapter))
            .onSizeChanged { size ->
                containerWidth.value = with(density) { size.width.toDp() }
            },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Five or fewer layers fit as plain buttons, so no drop-down is needed.
        if (totalLayerCount <= 5) {
            //展示当前选中层和不选中层
            for (s in layerList.indices) {
                // Selection is decided by comparing each index with model.selectedLayer, so the
                // highlight follows whatever the model reports after initalizePlatform.
                val isSelected = model.selectedLayer == s
                val layerShowName = layerList[s]
                BaseEllipsisText(
                    text = layerShowName,
                    colorRes =  if (isSelected) R.color.white else R.color.background_text_title_one,
                    modifier = Modifier.padding(end = if (s == 4) 0.dp else space)
                        .width(itemWidth)
                        .fillMaxHeight()
                        .background(
                            color = colorResource(if (isSelected) R.color.background_bg_theme else R.color.white),
                            RoundedCornerShape(4f.dp(adapter))
                        )
                        .clickable {
                            model.initalizePlatform(s)
                        },
                    fontSize = 11f.sp(adapter),
                    alignment = Alignment.Center
                )
            }
        } else {
            //不止5层
            for (s in layerList.take(4).indices) {
                val isSelected = model.selectedLayer == s
                val layerShowName =  layerList[s]
                BaseEllipsisText(
                    text = layerShowName,
                    colorRes = if (isSelected) R.color.white else  R.color.background_text_title_two,
                    modifier = Modifier.padding(end = space)
                        .width(itemWidth)
                        .fillMaxHeight()
                        .background(
                            color = colorResource(if (isSelected) R.color.background_bg_theme else R.color.white),
                            RoundedCornerShape(5.dp)
                        )
                        .clickable { model.initalizePlatform(s) },
                    fontSize = 11f.sp(adapter),
                    alignment = Alignment.Center,
                )
            }

            //剩余层按照最大为更多展示
            Row(
                modifier = Modifier
                    .width(itemWidth)
                    .fillMaxHeight()
                    .background(
                        color = colorResource(if (model.selectedLayer >= 4) R.color.background_bg_theme else R.color.white),
                        RoundedCornerShape(5.dp)
                    )
                    .clickable {
                        expanded.value = true
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // When a drop-down layer is selected, the slot shows that layer's label in place
                // of the "more" text. This indexes layerList directly, so selectedLayer must stay
                // below the current layer count.
                BaseEllipsisText(text = if (model.selectedLayer >= 4) {
                    layerList[model.selectedLayer]
                } else {
                    LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_more",  R.string.bg_more)
                }, modifier = Modifier.fillMaxWidth().weight(1f), colorRes = if (model.selectedLayer >= 4) R.color.white else  R.color.background_text_title_two, fontSize = 11f.sp(adapter), alignment = Alignment.Center)
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = "Unchecked",
                    modifier = Modifier
                        .padding(end = 2f.dp(adapter))
                        .size(15f.dp(adapter)),
                    tint = colorResource( if (model.selectedLayer >= 4) R.color.white else R.color.background_text_title_two)
                )

                // The menu height is kept between 30 and 120 adapter dp, so long layer lists
                // scroll inside it. Its width matches the slot so it lines up under it.
                DropdownMenu(
                    expanded = expanded.value, onDismissRequest = { expanded.value = false },
                    modifier = Modifier.heightIn(30f.dp(adapter), 120f.dp(adapter)).width(itemWidth)
                        .background(Color.White).padding(vertical = 5f.dp(adapter))) {

                    // drop(4) lists layers from index 4 on. indexOf maps a label back to its
                    // full-list index, so with 8 layers the third menu entry gives index 6. The
                    // menu closes after the pick.
                    layerList.drop(4).forEach { s ->
                        DropdownMenuItem(
                            text = { s.showDefaultDialogContent(adapter,) },
                            onClick = {
                                model.initalizePlatform(layerList.indexOf(s))
                                expanded.value= false
                            },
                        )
                    }
                }
            }
        }
    }
}


/**
 * 运动速度和层高度控制
 */
@Composable
private fun PositionLayerHeightController(model: LifterDebugPositionViewModel, cachedStringsMap: State<Map<String, String>>) {
    val context = LocalContext.current
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // Starts at the top. remember keeps the scroll offset across recompositions of this panel.
    val scrollState = rememberScrollState(0)
    Column(
        modifier = Modifier.padding(top = 12f.dp(adapter))
            .fillMaxWidth()
            .background(colorResource(R.color.white), RoundedCornerShape(6f.dp(adapter)))
            .verticalScroll(scrollState)
            .padding(12f.dp(adapter))
    ) {
        BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_position_speed", R.string.bg_debug_position_speed), colorRes = R.color.background_text_title_two, modifier = Modifier.padding(bottom = 6f.dp(adapter)), fontSize = 11f.sp(adapter))

        // Four speed chips store codes 1 to 4 in model.selectedSpeed, labelled 0.1, 0.5, 1 and 2
        // times. The chip whose code matches is drawn with the theme colour. Only the code is set
        // here; how it is used is up to the model.
        Row {
            BaseEllipsisText(
                "0.1${LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_times",  R.string.bg_debug_position_times)}",
                colorRes = if (model.selectedSpeed == 1) R.color.white else  R.color.background_text_title_three,
                modifier = Modifier.background(
                    colorResource(if (model.selectedSpeed == 1) R.color.background_bg_theme else R.color.background_enabled),
                    RoundedCornerShape(5.dp)
                ).clickable {
                    model.selectedSpeed = 1
                }.padding(horizontal = 8f.dp(adapter), vertical = 6f.dp(adapter)),
                fontSize = 11f.sp(adapter)
            )

            BaseEllipsisText(
                "0.5${LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_times",  R.string.bg_debug_position_times)}",
                colorRes = if (model.selectedSpeed == 2) R.color.white else  R.color.background_text_title_three,
                modifier = Modifier.padding(start = 10f.dp(adapter))
                    .background(
                        colorResource(if (model.selectedSpeed == 2) R.color.background_bg_theme else R.color.background_enabled),
                        RoundedCornerShape(5.dp)
                    ).clickable {
                        model.selectedSpeed = 2
                    }.padding(horizontal = 8f.dp(adapter), vertical = 6f.dp(adapter)),
                fontSize = 11f.sp(adapter)
            )

            BaseEllipsisText(
                "1${LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_times", R.string.bg_debug_position_times)}",
                colorRes = if (model.selectedSpeed == 3) R.color.white else R.color.background_text_title_three,
                modifier = Modifier.padding(start = 10f.dp(adapter))
                    .background(
                        colorResource(if (model.selectedSpeed == 3) R.color.background_bg_theme else R.color.background_enabled),
                        RoundedCornerShape(5.dp)
                    ).clickable {
                        model.selectedSpeed = 3
                    }.padding(horizontal = 8f.dp(adapter), vertical = 6f.dp(adapter)),
                fontSize = 11f.sp(adapter)
            )

            BaseEllipsisText(
                "2${LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_times",  R.string.bg_debug_position_times)}",
                colorRes = if (model.selectedSpeed == 4) R.color.white else  R.color.background_text_title_three,
                modifier = Modifier.padding(start = 10f.dp(adapter))
                    .background(
                        color = colorResource(if (model.selectedSpeed == 4) R.color.background_bg_theme else R.color.background_enabled),
                        RoundedCornerShape(5.dp)
                    ).clickable {
                        model.selectedSpeed = 4
                    }.padding(horizontal = 8f.dp(adapter), vertical = 6f.dp(adapter)),
                fontSize = 11f.sp(adapter)
            )
        }

        // Shows the model's curPlatform after the localized label, updated whenever this text
        // recomposes.
        BaseEllipsisText(text = "${LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_position_cur",  R.string.bg_debug_position_cur)}:${model.curPlatform}", colorRes = R.color.background_text_title_two,
            modifier = Modifier.padding(top = 12f.dp(adapter), bottom = 6f.dp(adapter)), fontSize = 11f.sp(adapter))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,) {

            // Height input is kept directly in model.inputLayerHeight: only digits pass, capped at
            // five characters, so "12a345678" becomes "12345". setLayerFloorHeight and
            // moveLifterFloor are then called with no argument beyond the context.
            BaseTextField(model.inputLayerHeight, "", 10f.sp(adapter), 5f.dp(adapter), TextAlign.Left, modifier = Modifier.fillMaxWidth().height(28f.dp(adapter)).weight(1f), keyboardType = KeyboardType.Number,
                onValueFilter = { input ->
                    val filteredInput = input.filter { it.isDigit() || it.toString().isEmpty() }
                    model.inputLayerHeight = filteredInput.take(5)
                    model.inputLayerHeight
                })

            // Modify and test are separate actions, each wrapped in composeClick(1000). One calls
            // setLayerFloorHeight and the other calls moveLifterFloor.
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_modify", R.string.modify), modifier = Modifier.padding(start = 10f.dp(adapter))
                    .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(4f.dp(adapter)))
                    .clickable(onClick = composeClick(1000) {
                        model.setLayerFloorHeight(context)
                    }).padding(horizontal = 15f.dp(adapter), vertical = 6f.dp(adapter)),
                colorRes =  R.color.white, fontSize = 11f.sp(adapter))

            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_test",  R.string.test),
                colorRes =  R.color.white,
                modifier = Modifier.padding(horizontal = 10f.dp(adapter))
                .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(4f.dp(adapter)))
                .clickable(onClick = composeClick(1000) {
                    model.moveLifterFloor(context)
                }).padding(horizontal = 15f.dp(adapter), vertical = 6f.dp(adapter)), fontSize = 11f.sp(adapter))
        }

        Column(
            modifier = Modifier.padding(vertical = 12f.dp(adapter))
                .fillMaxSize()
                .background(
                    colorResource(R.color.background_line_hint),
                    RoundedCornerShape(6f.dp(adapter))
                )
                .padding(12f.dp(adapter)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The clickable comes after the border and padding, so only the area inside the
            // padding triggers backStart, not the bordered edge.
            Row(
                modifier = Modifier
                .align(Alignment.Start)
                .border(0.5f.dp(adapter), colorResource(R.color.background_bg_theme), RoundedCornerShape(15f.dp(adapter)))
                .padding(horizontal = 12f.dp(adapter), vertical = 6f.dp(adapter))
                    .clickable(onClick = composeClick(1000) {
                        model.backStart(context)
                    }),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start) {

                BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_returen_origin",R.string.bg_debug_position_layer_returen_origin), colorRes = R.color.background_bg_theme, fontSize = 11f.sp(adapter))

            }

            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_move_up",  R.string.bg_debug_position_move_up), modifier = Modifier.padding(top = 12f.dp(adapter)), fontSize = 11f.sp(adapter), colorRes = R.color.background_text_title_one)

            // The up and down buttons pass true and false to the same moveLifterPlatform call.
            // Each button keeps its own press state and debounce handler.
            PressableImageWithDebounce(55f.dp(adapter), 2f.dp(adapter), R.mipmap.icon_lifter_up, R.mipmap.icon_lifter_up_press) {
                model.moveLifterPlatform(context, true)
            }

            // Stop is smaller than the arrows and has its label below it, while the "move up"
            // label sits above the up button.
            PressableImageWithDebounce(30f.dp(adapter), 2f.dp(adapter), R.mipmap.icon_lifter_stop, R.mipmap.icon_lifter_stop_press) {
                model.stopLifterPlatform(context)
            }
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_move_stop",  R.string.bg_debug_position_move_stop), fontSize = 11f.sp(adapter), colorRes = R.color.background_text_title_one)

            PressableImageWithDebounce(55f.dp(adapter), 2f.dp(adapter), R.mipmap.icon_lifter_down,R.mipmap.icon_lifter_down_press) {
                model.moveLifterPlatform(context,false)
            }
            BaseEllipsisText(text = LangUtils.localizedStr(cachedStringsMap, "bg_lifter_position_move_down",  R.string.bg_debug_position_move_down), fontSize = 11f.sp(adapter), colorRes = R.color.background_text_title_one)
        }
    }
}

/**
 * Image button that swaps to a pressed image while held and sends presses through a
 * DebouncedClickHandler with a 500 ms window.
 */
@Composable
private fun PressableImageWithDebounce(
    imageSize: Dp,
    vPadding  : Dp,
    defaultImage : Int,
    pressImage: Int,
    onClick: () -> Unit
) {
    val pressState = remember { mutableStateOf(false) }
    // Remembered without keys, so the handler keeps the onClick passed on first composition. A
    // later call with a different lambda is not picked up.
    val debouncedClickHandler = remember { DebouncedClickHandler(500L, onClick) }

    Image(
        painter = painterResource(if (pressState.value) pressImage else defaultImage),
        contentDescription = "",
        modifier = Modifier
            .padding(vertical = vPadding)
            .size(imageSize)
            .pointerInput(Unit) {
                // Only onPress is wired, so the press image and the action both go through
                // PressableImageDebounceAction with pressState; plain tap, long press and double tap
                // callbacks are not used here.
                detectTapGestures(
                    onPress = PressableImageDebounceAction(debouncedClickHandler, pressState)
                )
            }
    )
}

/**
 * Text of one entry of the "more layers" drop-down menu.
 */
@Composable
private fun String.showDefaultDialogContent(adapter: DesignAdapter) {
    // Shared text style for drop-down entries: it takes the receiver string as the text, with a
    // fixed 11sp size and title colour.
    BaseEllipsisText(text = this, fontSize = 11f.sp(adapter), colorRes = R.color.background_text_title_two)
}
