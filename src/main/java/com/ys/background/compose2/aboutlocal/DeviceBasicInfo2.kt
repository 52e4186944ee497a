/*
 * Builds the device "about" screen in Compose with two tabs: machine info and peripheral (drive)
 * info. DeviceBasicInfo2 reads every value from DeviceBasicInfoViewModel through remembered
 * derivedStateOf wrappers that replace null with defaults such as "0B", 0f or an empty list. It
 * passes those State objects down to the item helpers, which read them inside the list. A local
 * isDriveInfo flag, flipped by the two InfoTabButton tabs, picks which sections the LazyColumn
 * emits. Every label goes through LangUtils.localizedStr with the collected cachedInfoStringsMap
 * plus a resource id, and many labels also fall back to hard-coded text when the lookup returns
 * empty.
 */
package com.ys.background.compose2.aboutlocal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.compose2.basicInfosetting.DeviceInfoRow2
import com.ys.background.compose2.dialog.LayoutCircleProgress2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.DeviceBasicInfoViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap
import kotlin.collections.getOrNull
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

@Composable
fun DeviceBasicInfo2(model: DeviceBasicInfoViewModel = viewModel()) {
    val context = LocalContext.current

    val adapter = DesignAdapter.LocalDesignAdapter.current

    val cachedInfoStringsMap = model.cachedInfoStringsMap.collectAsStateWithLifecycle()

    // Each derivedStateOf turns a nullable model value into a non-null one, so the sections never
    // handle null. remember keeps one wrapper per composition, and the wrapper recomputes when a
    // snapshot state it reads changes.
    val titleStrings = remember { derivedStateOf { model.deviceKeyStrings.value ?: emptyList() } }
    val valueStrings = remember { derivedStateOf { model.deviceValueStrings.value ?: emptyList() } }

    // Holds the tab selection: false shows machine info and true shows drive info. Because it uses
    // plain remember, the screen starts on the machine tab each time it enters the composition.
    var isDriveInfo by remember { mutableStateOf(false) }

    val memoryUsage = remember { derivedStateOf { model.memoryUsage.value ?: "0B" } }
    val memoryTotal = remember { derivedStateOf { model.memoryTotal.value ?: "0B" } }
    val memoryProgress = remember { derivedStateOf { model.memoryProgress.value ?: 0f } }

    val storageUsage = remember { derivedStateOf { model.storageUsage.value ?: "0B" } }
    val storageTotal = remember { derivedStateOf { model.storageTotal.value ?: "0B" } }
    val storageProgress = remember { derivedStateOf { model.storageProgress.value ?: 0f } }

    val trafficUsage by remember { derivedStateOf { model.trafficUsage.value ?: "0B" } }
    val trafficTotal by remember { derivedStateOf { model.trafficTotal.value ?: "0B" } }
    val trafficProgress by remember { derivedStateOf { model.trafficProgress.value ?: 0f } }

    // Unlike the fields above, driveInfoList is read without .value, so this wrapper only
    // substitutes an empty list when the property itself is null.
    val driveInfoList = remember { derivedStateOf { model.driveInfoList ?: emptyList() } }

    val currencyCodeCoinSymbol by remember { derivedStateOf { model.currencyCodeCoinSymbol.value ?: "" } }
    val currencyCodeBillSymbol by remember { derivedStateOf { model.currencyCodeBillSymbol.value ?: "" } }

    // Loads the device data once when the screen enters the composition
    DisposableEffect(Unit) {
        // initialize runs before the dispose helper is called. The helper's result is what the
        // DisposableEffect lambda returns, so it serves as this effect's onDispose handler.
        model.initialize(context)
        DeviceBasicInfo2DisposeLog()
    }

    // The two tabs only write isDriveInfo. Each write recomposes the LazyColumn below, which then
    // emits the other set of items.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        InfoTabButton(
            text = LangUtils.localizedStr(cachedInfoStringsMap, "bg_about_machine_info", R.string.bg_about_machime_info),
            selected = !isDriveInfo,
            adapter = adapter,
            onClick = { isDriveInfo = false }
        )

        InfoTabButton(
            text = LangUtils.localizedStr(cachedInfoStringsMap, "bg_about_drive_info", R.string.bg_about_drive_info),
            selected = isDriveInfo,
            adapter = adapter,
            onClick = { isDriveInfo = true }
        )
    }

    // The top padding is a fixed 30.dp, while the other three sides scale through the design
    // adapter.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(10f.dp(adapter), 30.dp, 10f.dp(adapter), 10f.dp(adapter)),
        verticalArrangement = Arrangement.Top
    ) {
        // The machine tab emits three items (usage rings, info grid, then a 20dp spacer), and the
        // drive tab emits one item.
        if (!isDriveInfo) {
            // The helper's return value is invoked with this, the LazyItemScope, so the item
            // content is produced by the helper. The State objects are passed unread, so their
            // values are only read when the item composes.
            item(
                content = { DeviceBasicInfo2UsageItem(
                    cachedInfoStringsMap, adapter,
                    memoryUsage, memoryTotal, memoryProgress,
                    storageUsage, storageTotal, storageProgress
                )(this) }
            )
            item(
                content = { DeviceBasicInfo2DeviceInfoItem(
                    adapter, cachedInfoStringsMap, titleStrings, valueStrings
                )(this) }
            )
            item { Spacer(modifier = Modifier.height(20.dp)) }
        } else {
            item(
                content = { DeviceBasicInfo2DriveInfoItem(
                    model, cachedInfoStringsMap, adapter, driveInfoList
                )(this) }
            )
        }
    }
}

/**
 * Draws one tab as a fixed-height box. When selected, it is filled with the theme color and shows
 * white text; otherwise it is white with a border-colored outline and grey text.
 */
@Composable
private fun InfoTabButton(
    text: String,
    selected: Boolean,
    adapter: com.ys.ui.DesignAdapter,
    onClick: () -> Unit
) {

    // padding comes before background, so it acts as an outer margin outside the filled area.
    // clickable comes after background, so the tap area matches the filled rounded box.
    Box(
        modifier = Modifier
            .padding(start = 10f.dp(adapter), top = 10f.dp(adapter), end = 13.dp)
            .widthIn(50f.dp(adapter))
            .height(21f.dp(adapter))
             .background(
                 color = colorResource(if (selected) R.color.background_bg_theme
                 else R.color.white),
                 shape = RoundedCornerShape(4f.dp(adapter)))
             .clickable(onClick = onClick)
             .border(
                 width = 0.5.dp,
                 color = colorResource(if (selected) R.color.background_bg_theme else R.color.background_border),
                 shape = RoundedCornerShape(4f.dp(adapter))
             ),
        contentAlignment = Alignment.Center
    ) {

        // If the localized lookup returns an empty string, a hard-coded label is shown so the tab
        // is never blank.
        BaseText(
            modifier = Modifier
                .padding(horizontal = 15.dp),
            text = text.ifEmpty { "未知" },
            color = colorResource(if (selected) R.color.white else R.color.background_title_unselect),
            fontSize = 11f)
    }
}



/**
 * Shows memory and storage usage as two equal-width circular progress indicators in one white
 * card.
 */
@Composable
internal fun UsageProgressSection(
    memoryUsage: String, memoryTotal: String, memoryProgress: Float,
    storageUsage: String, storageTotal: String, storageProgress: Float,
    cachedInfoStringsMap: State<ConcurrentHashMap<String, String>>,
    adapter: com.ys.ui.DesignAdapter
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                colorResource(R.color.white),
                RoundedCornerShape(8f.dp(adapter))
            )
            .padding(13.dp, 10f.dp(adapter), 10f.dp(adapter), 10f.dp(adapter)),
        verticalAlignment = Alignment.Top,
    ) {
        LayoutCircleProgress2(
            modifier = Modifier
                .weight(1f)
                .padding(3f.dp(adapter)),
            text = LangUtils.localizedStr(cachedInfoStringsMap, "bg_about_baseinfo_percentage_memory_usage", R.string.bg_percentage_memory_usage).ifEmpty { "内存使用率" },
            progress = memoryProgress.coerceIn(0f, 1f),
            usage = memoryUsage,
            total = memoryTotal,
            textColor = colorResource(R.color.background_title_unselect),
            progressColor = colorResource(R.color.background_bg_main)
        )

        LayoutCircleProgress2(
            modifier = Modifier
                .weight(1f)
                .padding(3f.dp(adapter)),
            text = LangUtils.localizedStr(cachedInfoStringsMap, "bg_about_baseinfo_storage_usage_ratio", R.string.bg_storage_usage_ratio).ifEmpty { "存储使用率" },
            progress = storageProgress.coerceIn(0f, 1f),
            usage = storageUsage,
            total = storageTotal,
            textColor = colorResource(R.color.background_title_unselect),
            progressColor = colorResource(R.color.background_bg_main)
        )
    }
}


/**
 * Lays out title/value pairs from two parallel lists in a bordered grid. Each row holds two pairs,
 * and an empty title list shows the empty-data tip instead.
 */
@Composable
internal fun DeviceInfoListSection(
    titleStrings: List<String>,
    valueStrings: List<String>,
    adapter: com.ys.ui.DesignAdapter,
    cachedInfoStringsMap: State<ConcurrentHashMap<String, String>>
) {
    if (titleStrings.isEmpty()) {
        EmptyDataTip(LangUtils.localizedStr(cachedInfoStringsMap, "bg_about_drive_info_null", R.string.bg_about_drive_info_null))
    } else {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.white), RoundedCornerShape(10f.dp(adapter)))
                .padding(10f.dp(adapter), 8f.dp(adapter)),
            verticalArrangement = Arrangement.Center
        ) {
            Column(
                modifier = Modifier.border(
                    0.3f.dp(adapter),
                    colorResource(R.color.background_border),
                    RoundedCornerShape(4f.dp(adapter))
                )
            ) {
                // Each row shows two title/value pairs side by side
                val rowCount = titleStrings.size / 2
                // rowCount comes from integer division, so 6 titles give 3 rows covering indices
                // 0–5, and 5 titles give 2 rows covering 0–3, with index 4 not shown. getOrNull
                // turns a missing value (valueStrings shorter than titleStrings) into an empty
                // string instead of throwing. isLast is true only for the row at rowCount - 1.
                repeat(rowCount.coerceAtLeast(0)) { rowIndex ->
                    val leftIndex = rowIndex * 2
                    val rightIndex = leftIndex + 1

                    DeviceInfoRow2(
                        title1 = titleStrings.getOrNull(leftIndex) ?: "",
                        text1 = valueStrings.getOrNull(leftIndex) ?: "",
                        title2 = titleStrings.getOrNull(rightIndex) ?: "",
                        text2 = valueStrings.getOrNull(rightIndex) ?: "",
                        isLast = rowIndex == rowCount - 1,
                        fontSize = 9f
                    )
                }
            }
        }
    }
}

/**
 * Stacks one DriveInfoControl per drive inside a white card, or shows the empty-data tip when the
 * list is empty.
 */
@Composable
internal fun DriveInfoListSection(
    driveInfoList: List<DriveInfo>,
    model: DeviceBasicInfoViewModel,
    cachedInfoStringsMap: State<ConcurrentHashMap<String, String>>,
    adapter: com.ys.ui.DesignAdapter
) {
    if (driveInfoList.isEmpty()) {
        EmptyDataTip(LangUtils.localizedStr(cachedInfoStringsMap, "bg_about_drive_info_null", R.string.bg_about_drive_info_null))
    } else {
        Column(
            modifier = Modifier
                .background(
                    colorResource(R.color.white),
                    RoundedCornerShape(10f.dp(adapter))
                )
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10f.dp(adapter)),
            verticalArrangement = Arrangement.Center
        ) {
            // The 30dp spacer goes only between entries, never before the first one. The first
            // flag is true only for index 0.
            driveInfoList.forEachIndexed { index, driveInfo ->
                if (index > 0) {
                    Spacer(modifier = Modifier.size(30.dp))
                }
                DriveInfoControl(model, cachedInfoStringsMap, driveInfo, index == 0)
            }
        }
    }
}

/**
 * Shows a message centered in a fixed 100dp-high white rounded box. The card keeps its height even
 * when the text is short.
 */
@Composable
private fun EmptyDataTip(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
            .background(colorResource(R.color.white), RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        BaseText(
            text = text,
            color = colorResource(R.color.background_text_title_two),
            fontSize = 9f,
            align = TextAlign.Center)
    }
}

/**
 * Emits a drive's display name followed by a column of label/value rows. Because the name text
 * sits outside that column, the caller's layout stacks the two. Empty fields are replaced before
 * display: name, model and SN with hard-coded text, and version and currency with localized
 * "unknown" strings.
 */
@Composable
fun DriveInfoControl(
    viewModel: DeviceBasicInfoViewModel,
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    driveInfo: DriveInfo,
    first: Boolean
) {
    val dName = driveInfo.driveName.ifEmpty { "未知外设" }
    val dModel = driveInfo.driveModel.ifEmpty { "未知型号" }
    val dSN = driveInfo.driveSN.ifEmpty { "未知SN" }
    val dVersion = driveInfo.driveVersion.ifEmpty {
        LangUtils.localizedStr(cachedStringsMap, "bg_drive_info_version_unknow", R.string.bg_drive_info_version_unknow)
    }
    val dCurrency = driveInfo.driveCurrency.ifEmpty {
        LangUtils.localizedStr(cachedStringsMap, "bg_drive_info_currency_unknow", R.string.bg_drive_info_currency_unknow)
    }
    // getDriveName maps the raw name through the model using the string cache. An empty result
    // falls back to dName, which is itself already non-empty.
    val driveName = viewModel.getDriveName(dName, cachedStringsMap).ifEmpty { dName }

    BaseText(
        modifier = Modifier.padding(bottom = 15.dp),
        text = driveName,
        color = Color.Black,
        fontSize = 15f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        DriveInfoRow(LangUtils.localizedStr(cachedStringsMap, "bg_drive_info_mode", R.string.bg_drive_info_mode).ifEmpty { "型号" }, dModel)
        DriveInfoRow(LangUtils.localizedStr(cachedStringsMap, "bg_drive_info_SN", R.string.bg_drive_info_SN).ifEmpty { "SN号" }, dSN)
        DriveInfoRow(LangUtils.localizedStr(cachedStringsMap, "bg_drive_info_version", R.string.bg_drive_info_version).ifEmpty { "版本" }, dVersion)

        // dCurrency is only blank when driveCurrency is non-empty whitespace such as "  ", or when
        // the localized unknown string is blank. An empty driveCurrency otherwise shows the
        // unknown text.
        if (dCurrency.isNotBlank()) {
            DriveInfoRow(LangUtils.localizedStr(cachedStringsMap, "bg_drive_info_currency", R.string.bg_drive_info_currency).ifEmpty { "币种" }, dCurrency)
        }
    }
}

/**
 * Splits one row 40/60 between label and value. The label is pinned to the start of its box and
 * the value to the end of its box, so the values line up on the right edge.
 */
@Composable
private fun DriveInfoRow(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Center
    ) {
        Box(
            modifier = Modifier.weight(0.4f),
            contentAlignment = Alignment.CenterStart
        ) {
            BaseText(
                text = label,
                color = colorResource(R.color.background_text_title_two),
                fontSize = 10f,
                align = TextAlign.Center)
        }
        Box(
            modifier = Modifier.weight(0.6f),
            contentAlignment = Alignment.CenterEnd
        ) {
            BaseText(
                text = value,
                color = colorResource(R.color.background_text_title_two),
                fontSize = 10f,
                align = TextAlign.Center)
        }
    }
}
