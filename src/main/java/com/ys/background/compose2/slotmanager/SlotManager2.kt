/*
 * A slot (cargo lane) management screen built with Jetpack Compose, plus the small composables it
 * is drawn from. SlotManager2 turns the flows of SlotManagerViewModel2 into Compose states, calls
 * initialize() once when it enters composition, and hands a reset effect to DisposableEffect for
 * when it leaves. User actions from the toolbar, the mode rows, the layer list and the dialogs go
 * to view-model methods, and only the open or closed state of the add, delete and export dialogs
 * lives in remembered local flags. Loading, tip, reboot and fault dialogs appear purely from
 * view-model flags, so closing one means clearing its flag in the model. SlotItem and the text and
 * image button composables draw single cells and controls, sized through DesignAdapter.
 */
package com.ys.background.compose2.slotmanager

import com.ys.service.YsServiceManager
import com.ys.background.compose.slotmanager.isSlotNo
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.runtime.setValue
import androidx.compose.material3.OutlinedTextField
import androidx.compose.foundation.text.KeyboardOptions
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.ys.background.compose.slotmanager.WrapSlotInfo
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.db.bean.ExportPathType
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R
import android.annotation.SuppressLint
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import com.ys.background.multiLangUtils.LangUtils
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.basicInfosetting.comm.CommGradientButton2
import com.ys.background.compose2.dialog.ExportPathSelectDialog
import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.background.compose2.dialog.TipMsgHelpDialog2
import com.ys.compose.base.LoadingDialog
import com.ys.compose.skeleton.shimmer
import com.ys.compose.widget.ShimmerText
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import kotlin.math.max
import androidx.compose.runtime.getValue
import androidx.compose.ui.composed
import com.ys.background.compose.slotmanager.LayerInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * Returns the current int of the lane-count state; reading it during composition or inside
 * derivedStateOf subscribes the reader to later changes of that state.
 */
private fun getEachLayerItemCount(state: MutableIntState): Int {
    return state.intValue
}

/**
 * Each of these accessors only unwraps State.value; a composable that calls one during composition
 * is recomposed when that state changes, exactly as with a direct read.
 */
internal fun slotManager2IsDataLoaded(state: State<Boolean>): Boolean = state.value

internal fun slotManager2SlotList(state: State<List<LayerInfo>>): List<LayerInfo> = state.value

internal fun slotManager2IsSlotSettingMode(state: State<Boolean>): Boolean = state.value

internal fun slotManager2SkeletonHeight(state: State<Dp>): Dp = state.value

/** Click without the ripple indication. */
internal fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    // composed gives every call site its own remembered MutableInteractionSource; with indication
    // set to null a tap still fires onClick and still respects enabled, but no ripple is drawn.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
        onClick = onClick
    )
}

private fun readFlag16(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setFlag17(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag22(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun readFlag27(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setFlag28(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFlag30(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setFlag31(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readShowExportDialog(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setShowExportDialog(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun onRebootClick(
    model: SlotManagerViewModel2,
    coroutineScope: CoroutineScope,
    context: Context
) {
    // The flag is cleared first because the reboot confirmation dialog in SlotManager2 is composed
    // only while isRebootLoading is true, so this closes it before the job starts.
    model.setRebootLoading(false)
    // The block built by SlotManager2RebootJob runs on Dispatchers.IO in the caller's scope; with
    // the scope from rememberCoroutineScope it is cancelled if the screen leaves composition
    // before the block finishes.
    coroutineScope.launch(Dispatchers.IO, block = SlotManager2RebootJob(context))
}

private fun onFaultDialogDismiss(
    model: SlotManagerViewModel2,
    bkgHomeViewModel: YsBkgHomeViewModel
) {
    // Hides the fault dialog first, then asks the home view model to switch its fault query; the
    // fault dialog's confirm button calls this.
    model.setShowFaultDialog(false)
    bkgHomeViewModel.switchFaultQuery()
}

private fun onSaveSettingClick(
    model: SlotManagerViewModel2,
    context: Context
) {
    model.saveSetting(context)
}

/**
 * Picks the gap between layers from the per-layer lane count: exactly 10 gives spacingSmall, and
 * any other count, such as 8 or 12, gives spacingLarge.
 */
private fun layerSpacingDp(
    spacingSmall: Dp,
    spacingLarge: Dp,
    eachLayerItemCount: MutableIntState
): Dp = if (getEachLayerItemCount(eachLayerItemCount) != 10) spacingLarge else spacingSmall

/**
 * Registers totalLayerCount rows in the lazy list; for each index SlotManager2LayerRow is called
 * with the shared states, and the function it returns is invoked with the LazyItemScope receiver
 * and that index to draw the row.
 */
internal fun buildSlotItems(
    totalLayerCount: Int,
    designAdapter: DesignAdapter,
    isDataLoaded: State<Boolean>,
    slotList: State<List<LayerInfo>>,
    model: SlotManagerViewModel2,
    isSlotSettingMode: State<Boolean>,
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    layerSelectedStates: State<Map<Int, Boolean>>,
    context: Context,
    realItemWidthCache: State<Dp>,
    selectedStates: State<Map<Int, Boolean>>,
    isNullMerge: State<Map<Int, Boolean>>,
    isSplit: State<Map<Int, Boolean>>,
    skeletonHeight: State<Dp>,
    lazyColumn: LazyListScope
) {
    lazyColumn.items(
        totalLayerCount,
        itemContent = { index -> SlotManager2LayerRow(
            designAdapter,
            isDataLoaded,
            slotList,
            model,
            isSlotSettingMode,
            cachedStringsMap,
            layerSelectedStates,
            context,
            realItemWidthCache,
            selectedStates,
            isNullMerge,
            isSplit,
            skeletonHeight
        )(this, index) }
    )
}

/**
 * Closes the export dialog before starting the export, so it is gone while the view model works on
 * the chosen ExportPathType; the export receives the same string map the screen uses for localized
 * text.
 */
private fun onExportSelected(
    model: SlotManagerViewModel2,
    context: Context,
    cachedStringsMap: State<Map<String, String>>,
    showExportDialog: MutableState<Boolean>,
    exportPathType: ExportPathType
) {
    setShowExportDialog(showExportDialog, false)
    model.cargoLaneExport(context, exportPathType, cachedStringsMap)
}

/**
 * One slot cell: a header with the slot number, a divider, and a footer with the lane-type icon,
 * inside a Box that can carry a corner marker. Selection turns header and footer to the theme
 * color at 25% alpha and shows a 0.3-unit theme-colored border; unselected cells draw that border
 * transparent.
 */
@Composable
fun SlotItem(
    wrapSlotInfo: WrapSlotInfo,
    realItemWidth: Dp,
    isSelected: Boolean,
    isNullMerge: Boolean,
    isSplit: Boolean,
    isSlotSettingMode: Boolean,
    onItemClick: (WrapSlotInfo, Boolean) -> Unit,
    cachedStringsMap: State<Map<String, String>>,
    designAdapter: DesignAdapter
) {
    val selectedColor = colorResource(com.ys.res.R.color.background_bg_theme).copy(alpha = 0.25f)
    val headerColor = if (isSelected) selectedColor else Color(4294244087L)
    val footerColor = if (!isSelected) Color(4293520876L) else selectedColor
    val borderColor = if (isSelected) colorResource(com.ys.res.R.color.background_bg_theme) else Color.Transparent
    Box(modifier = Modifier.width(realItemWidth)) {
        // The whole column is the tap target, and it always passes true as the second argument of
        // onItemClick, whatever isSelected holds.
        Column(
            modifier = Modifier
                .width(realItemWidth)
                .border(
                    dp(0.3f, designAdapter),
                    borderColor,
                    RoundedCornerShape(dp(4.0f, designAdapter))
                )
                .clickable { onItemClick(wrapSlotInfo, true) },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The header's top corners use the same 4-unit radius as the border and the footer
            // uses it for the bottom corners, so the two stacked parts fill the rounded outline
            // together.
            Text(
                text = wrapSlotInfo.slotNo.toString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        headerColor,
                        RoundedCornerShape(
                            topStart = dp(4.0f, designAdapter),
                            topEnd = dp(4.0f, designAdapter)
                        )
                    )
                    .padding(vertical = dp(5.0f, designAdapter)),
                fontSize = sp(10.0f, designAdapter),
                textAlign = TextAlign.Center
            )
            HorizontalDivider(
                thickness = dp(0.5f, designAdapter),
                color = Color(4292270297L)
            )
            // slotType 0 maps to the spring icon and 1 to the belt icon; any other value, for
            // example 2 or -1, falls back to the spring icon.
            val slotIcon = when (wrapSlotInfo.slotInfo.slotType) {
                0 -> com.ys.res.R.mipmap.icon_spring
                1 -> com.ys.res.R.mipmap.icon_belt
                else -> com.ys.res.R.mipmap.icon_spring
            }
            // ContentScale.None draws the icon at its own size centred in the full-width footer
            // instead of stretching it to the footer's width.
            Image(
                painter = painterResource(slotIcon),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        footerColor,
                        RoundedCornerShape(
                            bottomStart = dp(4.0f, designAdapter),
                            bottomEnd = dp(4.0f, designAdapter)
                        )
                    )
                    .padding(vertical = dp(5.0f, designAdapter)),
                contentScale = ContentScale.None
            )
        }
        // Corner marker: merged slots take precedence over the split marker
        val cornerIcon = if (wrapSlotInfo.merge != null) {
            com.ys.res.R.mipmap.icon_right_merge
        } else if (isSplit) {
            com.ys.res.R.mipmap.icon_right_split
        } else {
            0
        }
        // 0 serves as the no-marker value, so nothing is drawn for a slot that is neither merged
        // nor split. The marker is 8 units square, aligned to the top end and moved 2 right and 2
        // up, so it sits partly outside the cell corner.
        if (cornerIcon != 0) {
            Image(
                painter = painterResource(cornerIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(dp(8.0f, designAdapter))
                    .offset(x = dp(2.0f, designAdapter), y = dp(-2.0f, designAdapter))
                    .align(Alignment.TopEnd),
                contentScale = ContentScale.Fit
            )
        }
    }
}

/**
 * Text button with three looks chosen from highlighted, enabled and clickable; the text is drawn
 * by BaseText at a fixed 13 size, not scaled by a design adapter.
 */
@Composable
fun SlotManagerText(
    modifier: Modifier = Modifier,
    text: String,
    padding: Dp = 5.dp,
    highlighted: Boolean = false,
    clickable: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {

    // Highlighted or disabled buttons get white text; an enabled plain button gets the main color
    // when clickable and the gray color when not.
    val textColor = if (enabled) {
        if (highlighted) {
            Color.White
        } else if (clickable) {
            colorResource(id = R.color.background_main_color)
        } else colorResource(id = R.color.background_gray_color)
    } else Color.White

    // Highlighted wins over enabled, so a highlighted button keeps its gradient even when
    // disabled. The enabled border takes the same main-or-gray choice as the text. A disabled
    // button has no border and is filled with the main color, at 0.5 alpha only when it is also
    // not clickable.
    val bgModifier = if (highlighted) {
        modifier.background(
            brush = Brush.horizontalGradient(
                colors = listOf(
                    Color(0xFFF1AE56),
                    Color(0xFFFF0C0C)
                )
            ), shape = RoundedCornerShape(7.dp)
        )
    } else if (enabled) {
        modifier.background(Color.White, shape = RoundedCornerShape(7.dp))
            .border(0.6f.dp, if (clickable) colorResource(R.color.background_main_color) else
                colorResource(R.color.background_gray_color), shape = RoundedCornerShape(7.dp))
    } else modifier.background(
        color = (if (clickable) colorResource(R.color.background_main_color) else
            colorResource(R.color.background_main_color
        ).copy(alpha = 0.5f)), shape = RoundedCornerShape(7.dp))

    // The handler is attached with enabled = clickable and checks clickable again, so onClick runs
    // only for clickable buttons; the enabled parameter changes colors but does not block taps.
    val clickModifier = modifier.then(bgModifier).clickable(enabled = clickable) {
        if (clickable) {
            onClick.invoke()
        }
    }

    // Padding comes after the background and clickable, so the colored pill and the tap area both
    // include the 3-unit vertical padding and the given horizontal padding.
    val paddingModifier = clickModifier.padding(horizontal = padding, vertical = 3.dp)
    BaseText(
        text = text, modifier = paddingModifier,
        color = textColor, fontSize = 13f
    )
}

/**
 * Padding is applied before clickable, so the tap area is the text inside the 7-unit padding,
 * while the white rounded background also covers the padding; onClick runs only when clickable is
 * true.
 */
@Composable
fun SlotManagerText2(
    modifier: Modifier = Modifier,
    text: String,
    designAdapter: DesignAdapter,
    textColor: Color = colorResource(id = R.color.background_bg_theme),
    clickable: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Corner radius, padding and font size are scaled by the design adapter
    Text(
        text = text, modifier = modifier.background(
            color = colorResource(id = R.color.white),
            shape = RoundedCornerShape(dp(5f, designAdapter))
        )
            .padding(dp(7f, designAdapter))
            .clickable(enabled = clickable) {
                if (clickable) {
                    onClick.invoke()
                }
            },
        color = textColor, fontSize = sp(11f, designAdapter),
        textAlign = TextAlign.Center
    )
}

/**
 * 顶部工具栏 - 包含一键合并、拆分、导入、导出、删除等操作按钮
 *
 * @param mergeEnabled 合并按钮是否可用
 * @param splitEnabled 拆分按钮是否可用
 * @param onOneClickMergeClick 点击一键合并按钮的回调
 * @param onSplitLanesClick 点击拆分按钮的回调
 * @param onAddCargoLanesClick 点击新增按钮的回调
 * @param onDeleteCargoLanesClick 点击删除按钮的回调
 * @param onCargoLaneImportClick 点击导入按钮的回调
 * @param onCargoLaneExportClick 点击导出按钮的回调
 * @param onSaveSettingsClick 保存设置的回调（当前未使用）
 * @param onWidthMeasured 测量宽度后的回调
 * @param designAdapter UI设计适配器
 * @param cachedStringsMap 缓存的字符串映射
 */
@SuppressLint("UseKtx")
@Composable
fun ToolsBar(
    mergeEnabled: Boolean,
    splitEnabled: Boolean,
    onOneClickMergeClick: () -> Unit,
    onSplitLanesClick: () -> Unit,
    onAddCargoLanesClick: () -> Unit,
    onDeleteCargoLanesClick: () -> Unit,
    onCargoLaneImportClick: () -> Unit,
    onCargoLaneExportClick: () -> Unit,
    onSaveSettingsClick: () -> Unit,
    onWidthMeasured: (Dp) -> Unit,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // The width is reported from every layout pass, so the callback runs again whenever the bar is
    // re-measured or moved, not once. The Int pixel width is converted to dp with the density.
    // The bar scrolls sideways when its buttons are wider than its room.
    val density = LocalDensity.current
    Row(
        modifier = Modifier.onGloballyPositioned {
            onWidthMeasured(with(density) { it.size.width.toDp() })
        }.fillMaxWidth().horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.Top
    ) {
        //一键合并
        SlotManagerImageAndText(
            text = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_merge",
                R.string.bg_merge
            ),
            iconRes = R.mipmap.icon_merge,
            enabled = mergeEnabled,
            onClick = { onOneClickMergeClick() },
            designAdapter = designAdapter
        )
        Spacer(
            modifier = Modifier.width(10f.dp(designAdapter))
        )
        //拆分
        SlotManagerImageAndText(
            text = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_split",
                R.string.bg_split
            ),
            iconRes = R.mipmap.icon_split,
            enabled = splitEnabled,
            onClick = { onSplitLanesClick() },
            designAdapter = designAdapter
        )
        //用于占位
        Spacer(
            modifier = Modifier.weight(1f)
        )
        //导入货道
        SlotManagerImage(
            iconRes = R.mipmap.icon_bg2_import,
            onClick = { onCargoLaneImportClick() },
            designAdapter = designAdapter
        )
        // The four icon buttons on the right pass no enabled argument, so SlotManagerImage's
        // default keeps them clickable at all times, unlike merge and split, which follow
        // mergeEnabled and splitEnabled.
        Spacer(
            modifier = Modifier.width(10f.dp(designAdapter))
        )
        //导出货道
        SlotManagerImage(
            iconRes = R.mipmap.icon_bg2_export,
            onClick = { onCargoLaneExportClick() },
            designAdapter = designAdapter
        )
        Spacer(
            modifier = Modifier.width(10f.dp(designAdapter))
        )
        //删除货道
        SlotManagerImage(
            iconRes = R.mipmap.icon_bg2_delet,
            onClick = { onDeleteCargoLanesClick() },
            designAdapter = designAdapter
        )
        Spacer(
            modifier = Modifier.width(10f.dp(designAdapter))
        )
        //添加货道
        SlotManagerImage(
            iconRes = R.mipmap.icon_bg2_add,
            onClick = { onAddCargoLanesClick() },
            designAdapter = designAdapter
        )
    }
}

/**
 * 标题图标 + 文字组合
 *
 * @param designAdapter UI设计适配器
 * @param text 按钮文字
 * @param iconRes 按钮图标资源
 * @param iconWidth 图标宽度
 * @param iconHeight 图标高度
 * @param enabled 是否可用
 * @param onClick 点击回调
 */
@SuppressLint("UseKtx")
@Composable
fun SlotManagerImageAndText(
    modifier: Modifier = Modifier,
    designAdapter: DesignAdapter,
    text: String,
    iconRes: Int,
    iconWidth: Float = 65f,
    iconHeight: Float = 65f,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Two click targets call the same onClick: the Row through noRippleClickable and the image
    // through its own clickable. A tap on the image is handled by the image's clickable, and a tap
    // on the text by the Row, so each tap fires onClick once.
    Row(
        modifier = modifier.noRippleClickable(enabled = enabled) { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // When disabled, the icon is tinted gray and both clickables are off, so taps do nothing;
        // the text keeps the onBackground color either way.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = "toolbar button",
            colorFilter = if (enabled) null else ColorFilter.tint(Color.Gray),
            modifier = Modifier
                .size(
                    width = iconWidth.dp(designAdapter),
                    height = iconHeight.dp(designAdapter)
                )
                .focusGroup()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = enabled,
                ) {
                    onClick.invoke()
                },
        )
        Text(
            text = text,
            style = androidx.compose.ui.text.TextStyle(
                fontSize = 30f.sp(designAdapter),
                lineHeight = 36f.sp(designAdapter),
                fontWeight = FontWeight(400),
                color = MaterialTheme.colorScheme.onBackground,
            )
        )
    }
}

/**
 * 图标按钮
 *
 * @param designAdapter UI设计适配器
 * @param iconRes 按钮图标资源
 * @param iconWidth 图标宽度
 * @param iconHeight 图标高度
 * @param enabled 是否可用
 * @param onClick 点击回调
 */
@SuppressLint("UseKtx")
@Composable
fun SlotManagerImage(
    modifier: Modifier = Modifier,
    designAdapter: DesignAdapter,
    iconRes: Int,
    iconWidth: Float = 65f,
    iconHeight: Float = 65f,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // No tint is applied when enabled is false, so a disabled icon looks the same as an enabled
    // one and only stops responding to taps.
    Image(
        painter = painterResource(id = iconRes),
        contentDescription = "toolbar button",
        modifier = modifier
            .size(
                width = iconWidth.dp(designAdapter),
                height = iconHeight.dp(designAdapter)
            )
            .focusGroup()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
            ) {
                onClick.invoke()
            },
    )
}

private const val TAG: String = "SlotManager2"

// ========== 主组件 ==========
@Composable
fun SlotManager2(
    model: SlotManagerViewModel2 = viewModel()
) {
    val context = LocalContext.current
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // The home view model is used only by the fault dialog's confirm handler, to switch the fault
    // query.
    val model5: YsBkgHomeViewModel = viewModel()
    // Each flow is collected with the lifecycle, so collection pauses while the lifecycle is below
    // STARTED and the State keeps its last value in the meantime.
    val cachedStringsMap = model.cachedStringsMap.collectAsStateWithLifecycle()
    val isDataLoaded = model.isDataLoaded.collectAsStateWithLifecycle()
    val isShowLoading = model.isShowLoading.collectAsStateWithLifecycle()
    val showTipDialog = model.showTipDialog.collectAsStateWithLifecycle()
    val isLoadError = model.isLoadError.collectAsStateWithLifecycle()
    val showFaultDialog = model.showFaultDialog.collectAsStateWithLifecycle()
    val mLayerInfoList = model.mLayerInfoList.collectAsStateWithLifecycle()
    val layerCount = model.layerCount.collectAsStateWithLifecycle()
    val selectedStates = model.selectedStates.collectAsStateWithLifecycle()
    val mutableState = remember { mutableStateOf(false) }
    // This is the view model's own lane-count state object, remembered by reference; itemWidth2
    // below reads it, so a change written into it through the same view model updates the item
    // widths.
    val eachLayerItemCount = remember { model.eachLayerItemCount }
    val eachLayerDialogList = remember { model.eachLayerDialogList }
    val showAddCargoLanesDialog = remember { mutableStateOf(false) }
    val layerSelectedStates = model.layerSelectedStates.collectAsStateWithLifecycle()
    val isSplit = model.isSplit.collectAsStateWithLifecycle()
    val isNullMerge = model.isNullMerge.collectAsStateWithLifecycle()
    val oneClickMergeState =
        model.oneClickMergeState.collectAsStateWithLifecycle()
    val splitState = model.splitState.collectAsStateWithLifecycle()
    val isSlotSettingMode = model.isSlotSettingMode.collectAsStateWithLifecycle()
    val showOperationRow = remember { mutableStateOf(!isSlotSettingMode.value) }

    val showDeleteCargoLanesDialog = remember { mutableStateOf(false) }
    val setCargoLanesLoading = model.setCargoLanesLoading.collectAsStateWithLifecycle()
    val saveSettingState = model.saveSetting.collectAsStateWithLifecycle()
    // This scope follows the screen's time in composition; the reboot job launched through
    // onRebootClick runs in it.
    val scope = rememberCoroutineScope()

    // 加载状态
    val isRebootLoadingState = model.isRebootLoading.collectAsStateWithLifecycle()

    val showExportDialog = remember { mutableStateOf(false) }
    // Unit as the key makes initialize run once each time the screen enters composition, not on
    // every recomposition; leaving the screen and returning runs it again.
    LaunchedEffect(Unit) {
        model.initialize()
    }

    // The block's value, the result of SlotManager2ResetStatusesOnDispose(model), serves as the
    // DisposableEffectResult, so its dispose action runs when the screen leaves composition.
    DisposableEffect(Unit) {
        SlotManager2ResetStatusesOnDispose(model)
    }

    // Loading overlays: import or export progress shows a generic loading tip, while lane-setting
    // and save-setting progress use the same text with an ellipsis appended.
    if (model.showImportExportDialog.value) LoadingDialog(
        loadTip = LangUtils.localizedStr(
            cachedStringsMap,
            "bg_slot_manager_loading",
            R.string.loading
        )
    )
    // 全屏加载对话框
    if (setCargoLanesLoading.value) LoadingDialog(
        loadTip = "${
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_setting",
                R.string.bg_cargo_lane_setting
            )
        }..."
    )
    // Uses the same text as the lane-setting overlay; if both flags are true at once, both dialogs
    // are composed.
    if (saveSettingState.value) LoadingDialog(
        loadTip = "${
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_setting",
                R.string.bg_cargo_lane_setting
            )
        }..."
    )

    // 重启确认对话框
    if (isRebootLoadingState.value) {
        // Dismiss and confirm both clear isRebootLoading and so close the dialog; only confirm
        // goes on to launch the reboot job through onRebootClick.
        SlotManagerTipDialog2(
            titleParam = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_whether_restart_device",
                R.string.bg_whether_restart_device
            ), // 是否重启设备
            cancelText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_no_reboot_immediately",
                R.string.bg_no_reboot_immediately
            ), // 不立即重启
            confirmText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_reboot_immediately",
                R.string.bg_reboot_immediately
            ), // 立即重启
            backText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_back",
                R.string.back
            ), // 返回

            dismiss = {
                model.setRebootLoading(false)
            },
            onConfirm = {
                onRebootClick(
                    model = model,
                    coroutineScope = scope,
                    context = context
                )
            }
        )
    }

    // 提示弹窗
    if (showTipDialog.value)
        // Dismissing sets showTipDialog to false in the view model, and this dialog is then
        // dropped on the next recomposition.
        SlotManagerKnowTipDialog(
            LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_cargo_lanes_data_effect",
                R.string.bg_cargo_lanes_data_effect
            ), knowText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_i_know",
                R.string.bg_i_know
            ),
            dismiss = {
                model.setShowTipDialog(false)
            },
        )

    if (showFaultDialog.value)
        // The title is an empty string and onCancel does nothing, so cancelling leaves
        // showFaultDialog set; confirm clears it and switches the fault query through
        // onFaultDialogDismiss.
        TipMsgHelpDialog2(
            title = "", content = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_clear_machine_malfunction_before_setting_cargo_lane",
                R.string.bg_clear_machine_malfunction_before_setting_cargo_lane
            ), onCancel = {},
            onConfirm = {
                onFaultDialogDismiss(model, model5)
            }, confirmText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_i_know",
                R.string.bg_web_setting_explain_confirm
            ),

            )


    // 主内容
    Column(
        modifier = Modifier
            .padding(dp(10f, designAdapter)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 工具栏
        ToolsBar(
            mergeEnabled = oneClickMergeState.value,
            splitEnabled = splitState.value,
            onOneClickMergeClick = { model.autoMerge(false) },
            onSplitLanesClick = { model.splitMerge() },
            onAddCargoLanesClick = { showAddCargoLanesDialog.value = true },
            onDeleteCargoLanesClick = { showDeleteCargoLanesDialog.value = true },
            onCargoLaneImportClick = {
                if (YsDataManager.getMachineMode() == 0) {
                    // Machine mode 0 gets only a tip toast; any other mode starts the import in
                    // the view model, passing the localized-string map.
                    YsUITools.showText(
                        context,
                        LangUtils.localizedStr(
                            cachedStringsMap,
                            "bg_slot_manager_tip",
                            R.string.please_on_the_mobile_phone
                        )
                    )
                } else {
                    model.cargoLaneImport(context, cachedStringsMap)
                }
            },
            onCargoLaneExportClick = { showExportDialog.value = true },
            onSaveSettingsClick = { onSaveSettingClick(model, context) },
            onWidthMeasured = { dp -> model.updateColumnWidth(dp) },
            designAdapter = designAdapter,
            cachedStringsMap = cachedStringsMap
        )

        Spacer(modifier = Modifier.height(dp(10f, designAdapter)))

        // Entering setting mode pairs a 300 ms entrance with a 300 ms exit. Leaving it uses a
        // slower 600 ms entrance for the operation row against the same 300 ms exit. Enter and
        // exit run together, so both rows are visible briefly during the switch.
        AnimatedContent(
            targetState = isSlotSettingMode.value,
            transitionSpec = {
                if (targetState) {
                    // 进入设置模式：从右侧展开，向左侧收起
                    (fadeIn(
                        tween(300)
                    ) + expandHorizontally(expandFrom = Alignment.End)
                            ).togetherWith(
                                fadeOut(
                                    tween(300)
                                ) + shrinkHorizontally(shrinkTowards = Alignment.Start)
                            )
                } else {
                    // 退出设置模式：从左侧展开，向右侧收起
                    (fadeIn(
                        animationSpec = tween(600)
                    ) + expandHorizontally(
                        animationSpec = tween(600),
                        expandFrom = Alignment.Start
                    ))
                        .togetherWith(
                            fadeOut(
                                animationSpec = tween(300)
                            ) + shrinkHorizontally(
                                animationSpec = tween(300),
                                shrinkTowards = Alignment.End
                            )
                        )
                }
            }
        ) { targetState ->
            if (targetState) {
                // 显示设置模式行
                CargoLaneModeSettingRow(
                    onSetToSpringLaneClick = {
                        if (model.isSpringSelectSize()) YsUITools.showText(
                            context,
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_slot_manager_please_select_lane_modify_first",
                                R.string.bg_please_select_lane_modify_first
                            )
                        )
                        else model.setToSpringLane(context)
                    },
                    onSetToBeltLaneClick = {
                        if (model.isBeltSelectSize()) {
                            // When isBeltSelectSize returns true, the change is blocked with a
                            // toast; otherwise setToBeltLane runs. The spring button uses
                            // isSpringSelectSize and setToSpringLane the same way.
                            YsUITools.showText(
                                context,
                                LangUtils.localizedStr(
                                    cachedStringsMap,
                                    "bg_slot_manager_please_select_lane_modify_first",
                                    R.string.bg_please_select_lane_modify_first
                                )
                            )
                        } else {
                            model.setToBeltLane(context)
                            System.out.println("SlotManager2---->>>设置为皮带货道 $targetState")
                        }
                    },
                    onSelectAllClick = { isAllSelected ->
                        System.out.println("SlotManagerViewModel---->>>全选/取消全选 $isAllSelected")
                        model.setAllSelected(!isAllSelected)
                        model.selectAllSlotSettingMode(!isAllSelected)
                    },
                    onCancelClick = {
                        model.resetAllSelectItemInLayer()
                        model.setSlotSettingMode(false)
                    },
                    designAdapter = designAdapter,
                    cachedStringsMap = cachedStringsMap
                )
            } else {
                // 显示操作行
                CargoLaneOperationRow(
                    onClick = {
                        System.out.println("SlotManager2---->>> 货道模式设置")
                        model.resetAllStatuses()
                        model.setSlotSettingMode(true)
                    },
                    designAdapter = designAdapter,
                    cachedStringsMap = cachedStringsMap
                )
            }
        }

        Spacer(modifier = Modifier.height(dp(10f, designAdapter)))

        // 内容区域
        val columnWidth = dp(36f, designAdapter)
        // columnWidth and columnPadding are subtracted from the container width before the rest is
        // divided among the items of a row.
        val columnPadding =
            dp(20f, designAdapter)

        // 计算项目宽度
        val maxItemsRowCount = model.maxItemsRowCount
        // remember is keyed on designAdapter and the maxItemsRowCount read here, but the lambda
        // reads model.maxItemsRowCount again, so the divisor is the value at evaluation time.
        // Example, if dp() returned its input: a container of 1000 minus 36 and 20 leaves 944, and
        // with 8 items per row each item gets 118.
        val itemWidth = remember(designAdapter, maxItemsRowCount) {
            derivedStateOf {
                // 可用的总宽度 = 容器总宽度 - 列宽 - 内边距
                val availableWidth = model.itemWidth.value - columnWidth - columnPadding
                // 每个项目可用宽度 = 可用总宽度 / 每行项目数

                availableWidth / model.maxItemsRowCount
            }
        }

        val minItemWidth = dp(100f, designAdapter)  // 最小100dp
        val minColumnWidth = dp(150f, designAdapter)  // 最小列宽150dp

        // Width from the per-layer lane count n, never below minItemWidth: n times minColumnWidth,
        // divided by n + 1. With n = 10 and 150 as minColumnWidth's value, 1500 / 11 ≈ 136.4,
        // which is above 100, so 136.4 is used. With n = 0 the quotient is 0 and the floor of 100
        // applies. The + 1 keeps the divisor from being zero.
        val itemWidth2 = remember(designAdapter) {
            derivedStateOf {
                // 按每层货道数估算的总宽度
                val availableWidth =
                    eachLayerItemCount.intValue * minColumnWidth.value

                max(
                    minItemWidth.value,
                    availableWidth.toFloat() / eachLayerItemCount.intValue.plus(1)
                ).dp
            }
        }

        // Before loading finishes, five placeholder layers are composed so the shimmer has rows to
        // draw over; afterwards layerCount decides. The list below takes the remaining height
        // through weight(1f), leaving room for the save button under it.
        val count = if (isDataLoaded.value) layerCount.value else 5
        // 货道列表
        LazyColumn(
            modifier = Modifier
                .padding(bottom = dp(5f, designAdapter))
                .weight(1f)
                .shimmer(!isDataLoaded.value),
            verticalArrangement = Arrangement.spacedBy(dp(10f, designAdapter)),
            content = SlotManager2LayerListContent(
                count,
                designAdapter,
                isDataLoaded,
                mLayerInfoList,
                model,
                isSlotSettingMode,
                cachedStringsMap,
                layerSelectedStates,
                context,
                itemWidth,
                selectedStates,
                isNullMerge,
                isSplit,
                itemWidth2
            )
        )

        // The empty message needs finished loading as well as an empty list or a non-positive
        // count, so during loading only the shimmer placeholders appear.
        if (mLayerInfoList.value.isEmpty() || layerCount.value <= 0) {
            if (isDataLoaded.value) {
                ShimmerText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_slot_manager_yet_no_cargo_lane_info",
                        R.string.bg_yet_no_cargo_lane_info
                    ),
                    modifier = Modifier
                        .fillMaxSize()
                        .wrapContentSize(Alignment.Center),
                    fontSize = sp(12f, designAdapter),
                )
            }
        }

        // The save button is shown only outside setting mode and fades in and out over 500 ms; it
        // calls saveSetting directly, the same call that onSaveSettingClick makes.
        AnimatedVisibility(
            visible = isSlotSettingMode.value == false,
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(500))
        ) {
            // 保存设置按钮
            CommGradientButton2(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_slot_manager_save_settings",
                    R.string.bg_save_settings
                ),
                0f,
                onClick = { model.saveSetting(context) },
            )
        }
    }


    // 添加/删除货道对话框
    if (showAddCargoLanesDialog.value) {
        // Add and delete use the same dialog, told apart by typeTxT; onConfirm here only closes
        // the dialog, because the dialog itself calls addSlot or deleteSlot before it runs
        // onConfirm.
        SlotManagerAddCargoLanesDialog2(
            dialogText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_please_enter_lane_number_displayed",
                R.string.bg_please_enter_lane_number_displayed
            ),
            typeTxT = "add",
            onConfirm = { showAddCargoLanesDialog.value = false },
            onDismiss = { showAddCargoLanesDialog.value = false }
        )
    }

    if (showDeleteCargoLanesDialog.value) {
        SlotManagerAddCargoLanesDialog2(
            typeTxT = "delete",
            dialogText = LangUtils.localizedStr(
                cachedStringsMap,
                "bg_slot_manager_please_enter_lane_number_delete",
                R.string.bg_please_enter_lane_number_delete
            ),
            onConfirm = { showDeleteCargoLanesDialog.value = false },
            onDismiss = { showDeleteCargoLanesDialog.value = false }
        )
    }

    // localPathText appends the fixed suffix (YsConfig) to the localized label; choosing a path
    // closes the dialog and starts the export through onExportSelected.
    if(showExportDialog.value) {
        ExportPathSelectDialog(
            titleText = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_title", R.string.data_export_slotinfo),
            downloadToText = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_path", R.string.data_export_path),
            localPathText = "${LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export_local", R.string.data_export_local)}(YsConfig)",
            exportText = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_export", R.string.data_export),
            onExportData = { path -> onExportSelected(model, context, cachedStringsMap, showExportDialog, path) },
            onDismissRequest = { showExportDialog.value = false }
        )

    }
}

// Row of actions shown while editing cargo lane modes: spring lane, belt lane, select all / unselect all, cancel.
@Composable
fun CargoLaneModeSettingRow(
    model: SlotManagerViewModel2 = viewModel(),
    onSetToSpringLaneClick: () -> Unit,
    onSetToBeltLaneClick: () -> Unit,
    onSelectAllClick: (Boolean) -> Unit,
    onCancelClick: () -> Unit,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // model defaults to viewModel(), which returns the instance stored for SlotManagerViewModel2
    // in the current ViewModelStoreOwner, so with default arguments this reads the same
    // isAllSelected that the screen's handlers change.
    val isAllSelected by model.isAllSelected.collectAsStateWithLifecycle()

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both lane-type buttons are always enabled; the checks made before a change live in the
        // handlers that SlotManager2 passes in.
        SlotManagerImageAndText(
            text = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_spring_text", R.string.bg_spring_text),
            iconRes = R.mipmap.icon_spring,
            enabled = true,
            onClick = onSetToSpringLaneClick,
            designAdapter = designAdapter
        )
        Spacer(modifier = Modifier.width(10f.dp(designAdapter)))
        SlotManagerImageAndText(
            text = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_belt_text", R.string.bg_belt_text),
            iconRes = R.mipmap.icon_belt,
            enabled = true,
            onClick = onSetToBeltLaneClick,
            designAdapter = designAdapter
        )
        Spacer(modifier = Modifier.width(10f.dp(designAdapter)))

        // The label names the action a click will take: unselect-all while everything is selected,
        // select-all otherwise; the handler receives the current flag and SlotManager2 inverts it.
        val selectAllText = if (isAllSelected) {
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_unselect_all", R.string.bg_unselect_all)
        } else {
            LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_select_all", R.string.bg_select_all)
        }

        val selectAllTextColor = Color(0xFF616564)
        // Reads the current selection state at click time
        val selectAllClick = { onSelectAllClick(isAllSelected) }

        SlotManagerText2(
            text = selectAllText,
            textColor = selectAllTextColor,
            onClick = selectAllClick,
            designAdapter = designAdapter
        )
        Spacer(modifier = Modifier.width(10f.dp(designAdapter)))

        val cancelText = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_cancel", R.string.cancel)

        val cancelTextColor = Color(0xFF989A99)
        SlotManagerText2(
            text = cancelText,
            textColor = cancelTextColor,
            onClick = { onCancelClick() },
            designAdapter = designAdapter
        )
    }
}

/**
 * Row shown outside the lane-mode setting: the button that enters the setting mode, and the
 * choice of how many lanes each layer shows.
 */
@Composable
fun CargoLaneOperationRow(
    model: SlotManagerViewModel2 = viewModel(),
    onClick: () -> Unit,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    val scope = rememberCoroutineScope()
    // Remembers the view model's lane-count state object by reference. An option from the dropdown
    // first writes intValue here, which updates the same state the screen reads for item widths
    // when both use the same view model, then calls setEachLayerCount, then launches the
    // CargoLaneOperationRowLogLaneCount block on this row's composition scope.
    val eachLayerItemCount = remember { model.eachLayerItemCount }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //货道模式设置
        SlotManagerText2(
            text = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_cargo_lane_mode_settings", R.string.bg_cargo_lane_mode_settings),
            onClick = onClick,
            designAdapter = designAdapter
        )
        // The flexible spacer and the dropdown both carry weight 1, so they split the width left
        // after the settings button equally between them.
        Spacer(modifier = Modifier.weight(1f))
        //每层显示货道数量
        LayoutTitleDropdownMenu2(
            modifier = Modifier.weight(1f),
            title = LangUtils.localizedStr(cachedStringsMap, "bg_slot_manager_few_layer_lane_text", R.string.bg_few_layer_lane_text),
            text = eachLayerItemCount.intValue.toString(),
            eachLayerDialogList = model.eachLayerDialogList,
            onOptionSelected = { option ->
                eachLayerItemCount.intValue = option
                model.setEachLayerCount(option)
                scope.launch(block = CargoLaneOperationRowLogLaneCount(option))
            }
        )
    }
}

/**
 * Gradient action label of a layer row (select, merge or split the whole layer).
 */
@Composable
fun SlotManagerItemText(designAdapter: DesignAdapter, text: String, onClick: () -> Unit) {
    // clickable is placed before padding, so the tap area and the gradient both include the 10 by
    // 5 padding, unlike SlotManagerText2, where padding comes first and the tap area is only the
    // text.
    Text(
        text = text,
        color = colorResource(R.color.white),
        fontSize = sp(10f, designAdapter),
        modifier = Modifier
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        colorResource(R.color.menu_text_start),
                        colorResource(R.color.menu_text_end)
                    )
                ),
                shape = RoundedCornerShape(dp(5f, designAdapter))
            )
            .clickable { onClick() }
            .padding(horizontal = dp(10f, designAdapter), vertical = dp(5f, designAdapter))
    )
}

/**
 * Dialog for adding ([typeTxT] "add") or deleting ([typeTxT] "delete") the lanes from a first to a
 * last lane number (1..500); [onConfirm] runs after a valid range was handed to the view model,
 * [onDismiss] on cancel.
 */
@Composable
fun SlotManagerAddCargoLanesDialog2(
    model: SlotManagerViewModel2 = viewModel(),
    dialogText: String,
    typeTxT: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The field text lives only in this dialog's remembered state, so it starts empty again each
    // time the dialog re-enters composition.
    val context = LocalContext.current
    // Upper bound handed to isSlotNo for both fields.
    val slotMax = 500
    var beginValue by remember { mutableStateOf("") }
    var endValue by remember { mutableStateOf("") }
    // The content runs inside DialogAdaptiveContent of a new DesignAdapter, and the adapter used
    // for every size below is read back from LocalDesignAdapter within it.
    DesignAdapter().DialogAdaptiveContent {
        val designAdapter = DesignAdapter.LocalDesignAdapter.current
        CustomWidthBaseDialog {
            Column(
                modifier = Modifier.padding(horizontal = dp(16f, designAdapter), vertical = dp(20f, designAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = dialogText,
                    color = colorResource(R.color.background_text_title_one),
                    fontSize = sp(13f, designAdapter),
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(dp(15f, designAdapter)))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Input is trimmed on every change; the number keyboard is only a hint, so
                    // letters can still arrive and are left to the checks run on confirm.
                    OutlinedTextField(
                        value = beginValue,
                        onValueChange = { beginValue = it.trim() },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                        placeholder = { Text(YsServiceManager.getInstance().getString(R.string.begin)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    Text(text = "—", modifier = Modifier.padding(horizontal = dp(8f, designAdapter)))
                    OutlinedTextField(
                        value = endValue,
                        onValueChange = { endValue = it.trim() },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                        placeholder = { Text(YsServiceManager.getInstance().getString(R.string.end)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
                Spacer(modifier = Modifier.height(dp(20f, designAdapter)))
                Row(modifier = Modifier.fillMaxWidth()) {
                    SlotManagerText2(
                        modifier = Modifier.weight(1f),
                        text = YsServiceManager.getInstance().getString(R.string.cancel),
                        textColor = colorResource(R.color.background_gray_color),
                        onClick = onDismiss,
                        designAdapter = designAdapter
                    )
                    Spacer(modifier = Modifier.width(dp(10f, designAdapter)))
                    // Checks run in order, and each failure shows a toast and keeps the dialog
                    // open: an empty field, then begin greater than end on the parsed numbers,
                    // then isSlotNo on the raw strings. Non-numbers parse as 0, so begin "abc"
                    // with end "3" passes the order check (0 > 3 is false) and is left to
                    // isSlotNo, while begin 12 with end 5 is rejected at the order check. Any
                    // typeTxT other than add or delete calls neither method but still runs
                    // onConfirm.
                    SlotManagerText2(
                        modifier = Modifier.weight(1f),
                        text = YsServiceManager.getInstance().getString(R.string.confirm),
                        onClick = {
                            if (beginValue.isEmpty() || endValue.isEmpty()) {
                                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.tip_input_error))
                                return@SlotManagerText2
                            }
                            val begin = beginValue.toIntOrNull() ?: 0
                            val end = endValue.toIntOrNull() ?: 0
                            if (begin > end) {
                                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_app_slot_first_end_slot))
                                return@SlotManagerText2
                            }
                            if (!isSlotNo(beginValue, slotMax) || !isSlotNo(endValue, slotMax)) {
                                YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.bg_input_error_exceed_maximum))
                                return@SlotManagerText2
                            }
                            when (typeTxT) {
                                "add" -> model.addSlot(beginValue = begin, endValue = end)
                                "delete" -> model.deleteSlot(beginValue = begin, endValue = end)
                                else -> {}
                            }
                            onConfirm()
                        },
                        designAdapter = designAdapter
                    )
                }
            }
        }
    }
}
