/*
 * Draws the about-configuration screen as a bordered lazy list, with a loading dialog and a
 * history sync record dialog layered over it when the view model's flags are set. When it enters
 * composition it asks AboutConfigViewModel to refresh, then reads the list, the loading flag and
 * the record-dialog flag through .value. Each list row comes from invoking
 * AboutConfigListItem(viewModel, context) with the item scope and index, and ConfigItem lays out
 * one entry.
 */
package com.ys.background.compose.aboutlocal

import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.background.dialog.HistorySyncRecordDialog
import com.ys.background.viewmodel.AboutConfigViewModel
import com.ys.compose.base.BaseButton
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.db.bean.AboutConfigBean
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun ComposeAboutConfig() {
    val viewModel = AboutConfigViewModel.getInstance()
    val context = LocalContext.current
    val state = remember { ScrollState(0) }
    // With Unit as the key, the refresh runs once each time the screen enters composition, not on
    // every recomposition; the block must end with a DisposableEffectResult, which
    // AboutConfigNoOpDisposeResult() supplies.
    DisposableEffect(Unit) {
        viewModel.refreshData()
        AboutConfigNoOpDisposeResult()
    }
    // The children stack, so dialogs declared after the list are drawn over it.
    Box(contentAlignment = Alignment.TopStart) {
        // The modifier order sets the layout: the outer 20dp padding is a margin outside the
        // rounded border, and the second 20dp padding insets the rows inside it.
        LazyColumn(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .border(1.dp, colorResource(R.color.background_border_line), RoundedCornerShape(10.dp))
                .padding(20.dp)
        ) {
            // Inside apply, this is the item count, so three entries give items(3) with indices 0,
            // 1 and 2, and an empty list draws no rows; inside itemContent, this is the
            // LazyItemScope instead.
            viewModel.list.value.count().apply {
                items(
                    this, itemContent = { index -> AboutConfigListItem(viewModel, context)(this, index) }
                )
            }
        }
        // The loading text comes from YsServiceManager rather than from a Compose string resource.
        if (viewModel.isShowLoading.value) {
            LoadingDialog(
                YsServiceManager.getInstance().getString(R.string.loading)
            )
        }
        if (viewModel.showRecordDialog.value) {
            HistorySyncRecordDialog()
        }
    }
}

/**
 * One configuration entry with import and export buttons; only the entry at index 0
 * also shows the sync record link.
 */
@Composable
fun ConfigItem(
    item: AboutConfigBean,
    index: Int,
    record: () -> Unit,
    onImprot: () -> Unit,
    onExport: () -> Unit
) {
    Column(
        modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The 50dp divider is a colored accent bar, and its end padding separates it from the
            // text.
            VerticalDivider(
                modifier = Modifier
                    .height(50.dp)
                    .padding(end = 20.dp),
                thickness = 3.dp,
                color = colorResource(R.color.background_main_color)
            )
            // weight(1f) gives the title and details all the width the record link does not take,
            // since the link only wraps its own text.
            Column(Modifier.fillMaxWidth().weight(1f)) {
                BaseText(
                    text = item.title,
                    color = colorResource(R.color.background_text)
                )
                BaseText(
                    text = item.details,
                    color = colorResource(R.color.background_text_hide),
                    fontSize = 16.0f
                )
            }
            // The record link is only shown on the first entry, so record is never called from the
            // other entries.
            if (index == 0) {
               BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.bg_about_config_record),
                    color = colorResource(R.color.background_main_color),
                    modifier = Modifier.wrapContentWidth().clickable {
                        record()
                    },
                    fontSize = 18.0f,
                )
            }
        }
        Spacer(Modifier.size(20.dp))
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons take weight(1f), so they split the row evenly; the 30dp horizontal
            // padding sits outside each button and the 5dp vertical padding inside it.
            BaseButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 5.dp),
                text = YsServiceManager.getInstance().getString(R.string.data_import),
                onClick = {
                    onImprot()
                }
            )

            BaseButton(
                modifier = Modifier
                    .padding(horizontal = 30.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 5.dp),
                text = YsServiceManager.getInstance().getString(R.string.data_export),
                onClick = {
                    onExport()
                }
            )
        }
    }
}
