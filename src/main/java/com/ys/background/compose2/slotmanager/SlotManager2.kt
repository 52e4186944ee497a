package com.ys.background.compose2.slotmanager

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

/**
 * Reads the state's int value; callers that read it during composition recompose when it changes.
 */
private fun getEachLayerItemCount(state: MutableIntState): Int {
    return state.intValue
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
    // Clears the reboot loading flag before the reboot work is started on the IO dispatcher, so
    // the flag is reset even if that work never returns.
    model.setRebootLoading(false)
    coroutineScope.launch(Dispatchers.IO, block = SlotManager2SlotManager2Closure4x1(context))
}

private fun onFaultDialogDismiss(
    model: SlotManagerViewModel2,
    bkgHomeViewModel: YsBkgHomeViewModel
) {
    // Hides the fault dialog first, then switches the fault query on the home view model.
    model.setShowFaultDialog(false)
    bkgHomeViewModel.switchFaultQuery()
}

private fun onSaveSettingClick(
    model: SlotManagerViewModel2,
    context: Context
) {
    model.saveSetting(context)
}

private fun layerSpacingDp(
    spacingSmall: Dp,
    spacingLarge: Dp,
    eachLayerItemCount: MutableIntState
): Dp = if (getEachLayerItemCount(eachLayerItemCount) != 10) spacingLarge else spacingSmall

private fun buildSlotItems(
    totalLayerCount: Int,
    designAdapter: DesignAdapter,
    isDataLoaded: State<Boolean>,
    slotList: State<List<WrapSlotInfo>>,
    model: SlotManagerViewModel2,
    isSlotSettingMode: State<Boolean>,
    cachedStringsMap: State<Map<String, String>>,
    layerSelectedStates: State<Map<Int, Boolean>>,
    context: Context,
    realItemWidthCache: State<Map<Int, Float>>,
    selectedStates: State<Map<Int, Boolean>>,
    isNullMerge: State<Boolean>,
    isSplit: State<Boolean>,
    skeletonHeight: State<Float>,
    lazyColumn: LazyListScope
) {
    // One lazy item per layer; with totalLayerCount of zero the list is empty. Every row reads
    // from the same shared state objects passed in here.
    lazyColumn.items(
        totalLayerCount,
        itemContent = SlotManager2SlotManager2Closure8x11x1(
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
        )
    )
}

private fun onExportSelected(
    model: SlotManagerViewModel2,
    context: Context,
    cachedStringsMap: State<Map<String, String>>,
    showExportDialog: MutableState<Boolean>,
    exportPathType: ExportPathType
) {
    // Closes the export dialog before starting the export, so the dialog is gone even if the
    // export fails or takes long.
    setShowExportDialog(showExportDialog, false)
    model.cargoLaneExport(context, exportPathType, cachedStringsMap)
}

@Composable
fun SlotItem_Uww_Ezs(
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
    // The theme color at 25% alpha fills both the header and footer bands of a selected slot, so
    // selection reads as one tinted card.
    val selectedColor = colorResource(com.ys.res.R.color.background_bg_theme).copy(alpha = 0.25f)
    val headerColor = if (isSelected) selectedColor else Color(4294244087L)
    val footerColor = if (!isSelected) Color(4293520876L) else selectedColor
    // Unselected cards keep a transparent border of the same width, so selecting a slot changes
    // only its color, never its size or layout.
    val borderColor = if (isSelected) colorResource(com.ys.res.R.color.background_bg_theme) else Color.Transparent
    Box(modifier = Modifier.width(realItemWidth)) {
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
            // Type 0 is a spring lane and 1 a belt lane; any other value falls back to the spring
            // icon, so an unknown type never leaves the footer blank.
            val slotIcon = when (wrapSlotInfo.slotInfo.slotType) {
                0 -> com.ys.res.R.mipmap.icon_spring
                1 -> com.ys.res.R.mipmap.icon_belt
                else -> com.ys.res.R.mipmap.icon_spring
            }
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
        // Zero means no corner marker; painterResource is only called with a real resource id, so
        // a plain slot draws no image at all.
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
