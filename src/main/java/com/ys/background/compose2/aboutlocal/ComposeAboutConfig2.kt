/*
 * Renders a settings card that lists about/config entries with import and export icons per row,
 * plus overlays for loading, sync history and choosing an export path. All screen state lives in
 * the shared AboutConfigViewModel instance: its list sizes the lazy list, and its isShowLoading,
 * showRecordDialog and showExportDialog flags decide which overlays appear. Text is looked up in
 * the cached multi-language map from MultiLanguageViewModel by key, with a string resource as the
 * second argument. ConfigItem draws one entry and its trailing divider.
 */
package com.ys.background.compose2.aboutlocal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.compose2.dialog.ExportPathSelectDialog
import com.ys.background.dialog.HistorySyncRecordDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.multiLangUtils.MultiLanguageViewModel
import com.ys.background.viewmodel.AboutConfigViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.compose.base.composeClick
import com.ys.db.bean.AboutConfigBean
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

@Composable
fun ComposeAboutConfig2() {
    val mContext = LocalContext.current
    val aboutConfigViewModelInstance = AboutConfigViewModel.instance
    val list = aboutConfigViewModelInstance.list

    val multiLanguageViewModelInstance = MultiLanguageViewModel.instance
    val cachedConfigStringsMap = multiLanguageViewModelInstance.getCachedConfigStringsMap().collectAsStateWithLifecycle()

    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    val isShowLoading = aboutConfigViewModelInstance.isShowLoading
    val showExportDialog =
        aboutConfigViewModelInstance.showExportDialog.collectAsStateWithLifecycle()


    // Keyed on the collected map value, so this runs refreshData on first composition and again
    // each time a different map is emitted. For example, a new map arriving after
    // loadMultiLangConfigData runs triggers a second refresh.
    LaunchedEffect(cachedConfigStringsMap.value) {
        aboutConfigViewModelInstance.refreshData()
    }
    // The Unit key runs this once per time the screen enters composition. machineOnline becomes
    // true only when machineMode is exactly 0, and any other mode sets it false.
    LaunchedEffect(Unit) {
        aboutConfigViewModelInstance.machineOnline.value = YsDataManager.machineMode == 0
        multiLanguageViewModelInstance.loadMultiLangConfigData()
    }

    Box(modifier = Modifier) {
        // Modifier order matters here: the first 30dp padding sits outside the white rounded
        // background as a margin, while the trailing padding insets the content inside the card.
        Column(
            modifier = Modifier
                .padding(30.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(R.color.white), shape = RoundedCornerShape(dp(8f, designAdapter))
                )
                .padding(dp(10f, designAdapter), 12.dp, dp(10f, designAdapter), dp(10f, designAdapter)),
        ) {
            // Arrangement.End pushes the icon, label and trailing spacer to the right edge of the
            // card.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,

                ) {
                // Both this icon and the label beside it set showRecordDialog to true, so either
                // one opens HistorySyncRecordDialog further down. The dialog stays open until
                // something else resets the flag.
                Image(
                    painter = painterResource(R.mipmap.temp_loading),
                    contentDescription = "",
                    modifier = Modifier
                        .size(dp(10f, designAdapter))
                        .clickable { aboutConfigViewModelInstance.showRecordDialog.value = true },
                )
                Spacer(Modifier.size(dp(3f, designAdapter)))
                BaseText(
                    text = LangUtils.localizedStr(
                        cachedConfigStringsMap,
                        "bg_about_config_record", R.string.bg_about_config_record
                    ),
                    fontSize = 11f,
                    color = colorResource(R.color.background_bg_theme),
                    modifier = Modifier
                        .wrapContentWidth()
                        .clickable { aboutConfigViewModelInstance.showRecordDialog.value = true })
                Spacer(Modifier.size(dp(3f, designAdapter)))

            }
            Spacer(Modifier.size(15.dp))

            // The border is applied before the vertical padding, so the 20dp gaps fall inside the
            // bordered area above the first row and below the last.
            LazyColumn(
                modifier = Modifier
                    .border(
                        1.dp, colorResource(R.color.background_bg_strock_height),
                        shape = RoundedCornerShape(dp(5f, designAdapter))
                    )
                    .padding(top = 20.dp, bottom = 20.dp)
            ) {
                // The item count is read from list.value.size on each recomposition.
                // ComposeAboutConfig2ConfigRow is called with the shared state and returns a
                // function, which is then invoked with this item scope as receiver and the row
                // index.
                items(
                    list.value.size,
                    itemContent = { index -> ComposeAboutConfig2ConfigRow(
                        list, aboutConfigViewModelInstance, mContext, cachedConfigStringsMap
                    )(this, index) }
                )
            }
        }

        // The overlays come after the Column inside the same Box, so each one is drawn on top of
        // the card. More than one can be visible at once if several flags are true.
        if (isShowLoading.value){
            LoadingDialog(LangUtils.localizedStr(cachedConfigStringsMap,
                "bg_about_config_loading", R.string.loading))
        }

        if (aboutConfigViewModelInstance.showRecordDialog.value) {
            HistorySyncRecordDialog()
        }

        // The literal "(YsConfig)" is appended to the localized local-path label. onExportData
        // first hides the dialog and then passes the chosen value to exportSlotInfo, so the dialog
        // is already closed while the export runs. Dismissing the dialog only hides it.
        if (showExportDialog.value) {
            ExportPathSelectDialog(
                titleText = LangUtils.localizedStr(
                    cachedConfigStringsMap,
                    "bg_about_config_export_title", R.string.data_export_slotinfo
                ), downloadToText = LangUtils.localizedStr(
                    cachedConfigStringsMap,
                    "bg_about_config_export_path", R.string.data_export_path
                ),
                localPathText = LangUtils.localizedStr(
                    cachedConfigStringsMap,
                    "bg_about_config_export_local", R.string.data_export_local
                ) + "(YsConfig)",
                exportText = LangUtils.localizedStr(
                    cachedConfigStringsMap,
                    "bg_about_config_export", R.string.data_export
                ),
                onExportData = {
                    aboutConfigViewModelInstance.hideExportDialog()
                    aboutConfigViewModelInstance.exportSlotInfo(mContext, it)
                },
                onDismissRequest = { aboutConfigViewModelInstance.hideExportDialog()}
            )
        }
    }
}

/**
 * Draws a single config entry: title and details on the left, then import and export icons that
 * call onImprot and onExport through composeClick. By default the row has 19dp above and below;
 * each flag drops its side to 0. For example, noTopPadding = true gives 0dp on top and 19dp below.
 */
@Composable
fun ConfigItem(
    item: AboutConfigBean, isLast: Boolean, onImprot: () -> Unit, onExport: () -> Unit,
    noTopPadding: Boolean, noBottomPadding: Boolean
) {
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    Row(
        modifier = Modifier
            .padding(
                top = if (noTopPadding) 0.dp else 19.dp,
                bottom = if (noBottomPadding) 0.dp else 19.dp
            )
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(Modifier.size(15.dp))
        // weight(1f) gives the text column all the width left after the fixed spacers and the two
        // 17-unit icons, so long titles wrap instead of pushing the icons off the row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            BaseText(
                text = item.title,
                color = Color.Black,
                fontSize = 10f)
            Spacer(Modifier.size(5.dp))
            BaseText(
                text = item.details,
                color = colorResource(R.color.background_bg_stock_text),
                fontSize = 8f)
        }

        Spacer(Modifier.size(20.dp))
        Image(
            painter = painterResource(R.mipmap.bg_about_import),
            contentDescription = "",
            modifier = Modifier
                .size(dp(17f, designAdapter))
                .clickable(onClick = composeClick(onClick = onImprot))
        )

        Spacer(Modifier.size(dp(15f, designAdapter)))
        Image(
            painter = painterResource(R.mipmap.bg_about_export),
            contentDescription = "",
            modifier = Modifier
                .size(dp(17f, designAdapter))
                .clickable(onClick = composeClick(onClick = onExport))
        )

        Spacer(Modifier.size(dp(10f, designAdapter)))
    }
    // The divider is emitted after the Row rather than inside it, so it lands below the row in the
    // caller's layout. Passing isLast = true for the final entry leaves no line under the last
    // item.
    if (!isLast) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp), color = colorResource(R.color.color_EBEDF0)
        )
    }
}
