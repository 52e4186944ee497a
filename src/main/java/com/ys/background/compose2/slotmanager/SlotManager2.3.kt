package com.ys.background.compose2.slotmanager

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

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
    // re-measured or moved, not once. The Int pixel width goes through the Int dp extension.
    Row(
        modifier = Modifier.onGloballyPositioned {
            onWidthMeasured(it.size.width.dp)
        }, verticalAlignment = Alignment.Top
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
        // These fixed gaps, in design units scaled by the adapter, separate neighbouring buttons.
        // The weighted spacer after the split button takes all the remaining width. That pushes
        // the merge and split buttons to the start and the import, export, delete and add icons to
        // the end.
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
        // The icon-only buttons use the same scaled gap as the text buttons, so spacing stays even
        // across the bar.
        Spacer(
            modifier = Modifier.width(10f.dp(designAdapter))
        )
        //导出货道
        SlotManagerImage(
            iconRes = R.mipmap.icon_bg2_export,
            onClick = { onCargoLaneExportClick() },
            designAdapter = designAdapter
        )
        // This gap sits between export and delete. All gaps share one value, so changing one alone
        // makes the bar uneven.
        Spacer(
            modifier = Modifier.width(10f.dp(designAdapter))
        )
        //删除货道
        SlotManagerImage(
            iconRes = R.mipmap.icon_bg2_delet,
            onClick = { onDeleteCargoLanesClick() },
            designAdapter = designAdapter
        )
        // This gap sits before add, which is the last item, so no spacer follows it.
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
    // The whole row is clickable so taps on the label also fire onClick. It uses the same enabled
    // flag as the icon, so both parts turn off together.
    Row(
        modifier = modifier.noRippleClickable(enabled = enabled) { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // When disabled, the icon is tinted gray, which is the only visual sign of the disabled
        // state. The label keeps its normal color.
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
                    // The icon has its own clickable, so a tap on the icon is handled here and not
                    // also by the row. One tap calls onClick once.
                    onClick.invoke()
                },
        )
        // Font size and line height go through the design adapter, like the icon size, so text and
        // icon scale together. The default 65 icon height and the 36 line height are in the same
        // design units.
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
    // Unlike the text variant, this icon gets no gray tint when enabled is false. Taps are still
    // blocked, but the icon looks the same.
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
