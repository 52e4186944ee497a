/*
 * Shows a dialog where the user picks an export destination, local storage or a USB drive, and
 * passes the choice to a callback. Each composition rebuilds the option list from
 * UsbUtils.getUsbPath, and the radio group writes the tapped label into a remembered selection
 * state. When the export button is clicked, that state is read and the chosen label is mapped back
 * to an ExportPathType before onExportData is called.
 */
package com.ys.background.compose2.dialog

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ys.background.R
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.StyledClickableText
import com.ys.compose.base.StyledRadioGroup
import com.ys.compose.base.StyledText
import com.ys.compose.base.composeClick
import com.ys.db.bean.ExportPathType
import com.ys.tools.utils.UsbUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.h
import com.ys.ui.r
import com.ys.ui.w

@Composable
fun ExportPathSelectDialog(
    titleText: String,
    downloadToText: String,
    localPathText: String,
    exportText: String,
    onExportData: (ExportPathType) -> Unit,
    onDismissRequest: () -> Unit,
){
    // The composition-local adapter resolves the colors and scales the font sizes used below.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // The context is used here only to query the USB mount path.
    val context = LocalContext.current

    // The USB option is only offered while a drive is mounted
    val pathList:ArrayList<String> = if (!TextUtils.isEmpty(UsbUtils.getUsbPath(context))) {
        arrayListOf(localPathText, "USB Flash Drive")
    }else{
        arrayListOf(localPathText)
    }
    // The first entry, the local path label, is preselected. Because of remember, the chosen label
    // survives recompositions even though pathList is rebuilt each time.
    val selectedPath = remember { mutableStateOf(pathList[0]) }

    DesignAdapter().DialogAdaptiveContent {
        BaseDialog {

            Column(
                modifier = Modifier
                    .width(500.w)
                    .wrapContentHeight()
                    .padding(horizontal = 32.w)
                    .padding(top =  32.h, bottom = 70.h),
                verticalArrangement = Arrangement.Center
            ) {
                StyledText(
                    text = titleText,
                    modifier = Modifier.wrapContentWidth().align(Alignment.CenterHorizontally),
                    color = designAdapter.getColor(R.color.ys_background_color_3897b8),
                    fontWeight = FontWeight.Medium,
                    fontSize = designAdapter.getTextUnit(48.sp)
                )

                Spacer(Modifier.height(24.h))

                // The label, the colon and the radio group sit on one row, centered as a block
                // under the title.
                Row(modifier = Modifier.wrapContentSize().align(Alignment.CenterHorizontally)) {
                    StyledText(
                        text = downloadToText,
                        modifier = Modifier,
                        color = designAdapter.getColor(R.color.ys_background_color_000000),
                        fontSize = designAdapter.getTextUnit(22.5f)
                    )
                    StyledText(
                        text = ": ",
                        modifier = Modifier,
                        color = designAdapter.getColor(R.color.ys_background_color_000000),
                        fontSize = designAdapter.getTextUnit(22.5f)
                    )
                    Spacer(Modifier.width(16.w))
                    // The group lists every entry of pathList and marks the one equal to
                    // selectedPath. A tap replaces selectedPath with that entry's label, which
                    // recomposes the group with the new mark.
                    StyledRadioGroup(Modifier.heightIn(7.r*36),
                        selectedPath,
                        pathList
                    ) { selectedPath.value = it }
                }

                Spacer(Modifier.height(70.h))

                // The button has no selection check of its own, because selectedPath always holds
                // a label.
                StyledClickableText(
                    text =  exportText,
                    modifier = Modifier.wrapContentWidth().height(38.h),
                    color =designAdapter.getColor(R.color.ys_background_color_169BD5),
                    colorClick = designAdapter.getColor(R.color.ys_background_color_99b8d4),
                    fontSize =  designAdapter.getTextUnit(21.sp),
                    cardColor = designAdapter.getColor(R.color.ys_background_color_d6ebff),
                    corner = 24,
                    difference = 6,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    onclick = composeClick {
                        // Only an exact match with localPathText yields LOCAL, and any other label
                        // maps to USB. For example, if the user taps "USB Flash Drive", USB is
                        // sent. If no drive is mounted, only the local entry exists and LOCAL is
                        // sent.
                        val path = if (selectedPath.value == localPathText) ExportPathType.LOCAL else ExportPathType.USB
                        onExportData(path)
                    }
                )
            }
        }
    }
}
