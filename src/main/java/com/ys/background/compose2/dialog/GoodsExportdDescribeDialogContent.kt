/*
 * Builds the body of the goods export dialog: a title row with a close icon, a template label, a
 * dropdown of destinations and a download button. The dropdown writes the chosen entry of pathList
 * into selectedPath. The button hands that state, the string map, the context and the loading flag
 * to a GoodsExportdDescribeDialogDownloadClick, which runs the export and closes the dialog
 * through onDismissRequest on success. The class keeps only the references the caller passed in,
 * so every write it makes lands in the caller's state. All sizes and font sizes go through
 * designAdapter, so nothing here is in raw units.
 */
package com.ys.background.compose2.dialog

import android.content.Context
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
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.widget.TitleLazyColumnComposable
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Content body of the goods export dialog as a composable function object. Path selection, the
 * loading flag and the string map are shared state owned by the caller, so changes made here are
 * seen outside the dialog.
 */
internal class GoodsExportdDescribeDialogContent(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
    private val selectedPath: MutableState<String>,
    private val downloadTo: String,
    private val pathList: ArrayList<String>,
    private val onDismissRequest: () -> Unit,
    private val context: Context,
    private val showDownLoading: MutableState<Boolean>
) {

    /**
     * Lays the parts out top to bottom in one centred column, and the remembered click time is the
     * only state created here. The title is padded 20dp on each side, which leaves room for the
     * 12dp close icon at the Box's end. The template label gets padding(10), then fillMaxWidth,
     * then padding(top = 10), so it has 20dp of space on top and 10dp on the other sides. The
     * dropdown writes each pick back into selectedPath, and the download handler reads that value
     * at click time. clickable comes before the button's 6dp vertical padding, so the whole
     * outlined box is the tap area.
     */
    @Composable
    operator fun invoke() {
        // Outer padding is scaled through designAdapter, like every size here, so the layout
        // follows the adapter's screen scaling instead of raw dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20f.dp(designAdapter)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 商品导出明细标题
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The localized key names the export text while the fallback resource names the
                // import text, so the fallback shows only when the cached map has no entry for
                // this key.
                BaseEllipsisText(
                    LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_export_details",
                        R.string.bg_replenish_goods_import_details
                    ),
                    modifier = Modifier
                        .padding(
                            horizontal = 20f.dp(designAdapter)
                        )
                        .fillMaxWidth(),
                    fontSize = 13f.sp(designAdapter),
                    fontWeight = FontWeight.Bold,
                    alignment = Alignment.Center
                )

                // clickable is applied before size, so the touch area is the same 12 dp square as
                // the icon; closing goes straight to onDismissRequest with no confirmation.
                Image(
                    painter = painterResource(id = R.mipmap.add_goods_close),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .clickable(onClick = onDismissRequest)
                        .size(12f.dp(designAdapter))
                        .align(Alignment.CenterEnd)
                )
            }

            // 商品导出模板
            Text(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_replenish_goods_export_template",
                    R.string.bg_replenish_goods_import_template
                ),
                modifier = Modifier
                    .padding(10f.dp(designAdapter))
                    .fillMaxWidth()
                    .padding(top = 10f.dp(designAdapter)),
                color = colorResource(id = R.color.background_text_title_two),
                fontSize = 11f.sp(designAdapter)
            )

            // 下载到选择列表
            TitleLazyColumnComposable(
                title = downloadTo,
                showValue = selectedPath.value,
                dropdownList = pathList,
                cornerRadius = 3f,
                onDropdown = { it -> selectedPath.value = it }
            )

            // Remembered across recompositions, so the last-click timestamp survives redraws; the
            // download handler reads and updates it through this state to drop clicks that come
            // within 1000 ms of the previous accepted one.
            val clickTime = remember { mutableLongStateOf(0) }
            // Built on every recomposition but holds only state objects and plain values, so a
            // rebuilt handler still sees the current selected path, click time and loading flag.
            val onDownloadClick: () -> Unit = GoodsExportdDescribeDialogDownloadClick(
                1000,
                clickTime,
                pathList,
                selectedPath,
                cachedStringsMap,
                context,
                showDownLoading,
                onDismissRequest
            )

            // 下载按钮
            Row(
                modifier = Modifier
                    .padding(top = 15f.dp(designAdapter))
                    .fillMaxWidth()
                    .border(
                        width = 1f.dp(designAdapter),
                        color = colorResource(id = R.color.background_bg_theme),
                        shape = RoundedCornerShape(5f.dp(designAdapter))
                    )
                    .background(
                        color = colorResource(id = R.color.white),
                        shape = RoundedCornerShape(5f.dp(designAdapter))
                    )
                    .clickable(onClick = onDownloadClick)
                    .padding(vertical = 6f.dp(designAdapter)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left without a content description because the text beside it already labels the
                // button.
                Image(
                    painter = painterResource(id = R.mipmap.icon_download),
                    contentDescription = "",
                    modifier = Modifier
                        .size(22f.dp(designAdapter))
                )
                // Text colour matches the border colour so the outlined button reads as one
                // theme-coloured control.
                Text(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_download_udisk",
                        R.string.bg_replenish_goods_download_udisk
                    ),
                    color = colorResource(id = R.color.background_bg_theme),
                    fontSize = 11f.sp(designAdapter)
                )
            }
        }
    }
}
