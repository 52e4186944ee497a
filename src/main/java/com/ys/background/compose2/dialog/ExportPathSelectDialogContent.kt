/*
 * Renders the content of a dialog where the user picks an export destination from a dropdown and
 * starts the export. The selected path lives in a MutableState the caller owns: the dropdown
 * writes it, and the export button reads it. On export, the chosen path becomes an ExportPathType
 * by comparing it with localPathText, and onExportData receives the result. The close icon only
 * calls onDismissRequest, leaving any dismissal to the caller.
 */
package com.ys.background.compose2.dialog

import com.ys.compose.base.composeClick
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight

import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.widget.TitleLazyColumnComposable
import com.ys.db.bean.ExportPathType
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Stores the constructor arguments unchanged in private fields so that invoke can build the UI
 * from them; no other state is kept in the class.
 */
class ExportPathSelectDialogContent(designAdapter: DesignAdapter, selectedPath: MutableState<String>, downloadToText: String, pathList: ArrayList<String>, titleText: String, onDismissRequest: () -> Unit, localPathText: String, onExportData: (ExportPathType?) -> Unit, exportText: String) {
    private val designAdapter = designAdapter
    private val selectedPath = selectedPath
    private val downloadToText = downloadToText
    private val pathList = pathList
    private val titleText = titleText
    private val onDismissRequest = onDismissRequest
    private val localPathText = localPathText
    private val onExportData = onExportData
    private val exportText = exportText
    /**
     * Must be called from inside a composition. Reading selectedPath.value in the body means that
     * a new selection triggers recomposition.
     */
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(dp(20f, designAdapter))
        ) {
            // Stacks the title and the close icon. The title's 20-unit horizontal padding keeps
            // the centred text clear of the 12-unit icon aligned at CenterEnd.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.fillMaxWidth()
            ) {
                // 标题
                BaseEllipsisText(
                    text = titleText,
                    fontSize = sp(13f, designAdapter),
                    alignment = Alignment.Center,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .padding(horizontal = dp(20f, designAdapter))
                        .fillMaxWidth()
                )

                // 关闭按钮
                Image(
                    painter = painterResource(R.mipmap.add_goods_close),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .clickable(onClick = onDismissRequest)
                        .size(dp(12f, designAdapter))
                        .align(Alignment.CenterEnd)
                )
            }
            // Shows the current selection and writes whichever pathList entry is picked back into
            // selectedPath, the same state the export click reads.
            TitleLazyColumnComposable(
                title = downloadToText,
                showValue = selectedPath.value,
                dropdownList = pathList,
                cornerRadius = 3f,
                onDropdown = {
                    selectedPath.value = it
                }
            )

            //执行选择路径导出数据回调
            val doExport = composeClick(time = 1000, onClick = {
                val path = if (selectedPath.value.isEmpty()) {
                    // An empty selection falls back to the local path, so exporting before picking
                    // anything counts as LOCAL. For example, "" becomes localPathText, which maps
                    // to LOCAL; any other value that differs from localPathText, such as a USB
                    // entry from pathList, maps to USB.
                    localPathText
                } else {
                    selectedPath.value
                }
                onExportData(if (path == localPathText) ExportPathType.LOCAL else ExportPathType.USB)
            })

            // Acts as the export button. The border and background are drawn first, and clickable
            // comes before the vertical padding, so the whole padded area triggers doExport.
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier
                    .padding(top = dp(15f, designAdapter))
                    .fillMaxWidth()
                    .border(
                        width = dp(1f, designAdapter),
                        color = colorResource(R.color.background_bg_theme),
                        shape = RoundedCornerShape(dp(5f, designAdapter))
                    )
                    .background(
                        color = colorResource(R.color.white),
                        shape = RoundedCornerShape(dp(5f, designAdapter))
                    )
                    .clickable(onClick = doExport)
                    .padding(vertical = dp(6f, designAdapter))
            ) {
                // Decorative download icon; its empty contentDescription gives it no accessibility
                // label of its own.
                Image(
                    painter = painterResource(R.mipmap.icon_download),
                    contentDescription = "",
                    modifier = Modifier.size(dp(22f, designAdapter))
                )
                // Button label in the theme colour, matching the border.
                Text(
                    text = exportText,
                    color = colorResource(R.color.background_bg_theme),
                    fontSize = sp(11f, designAdapter)
                )
            }
        }
    }
}
