/*
 * Turns each entry of a mixed list into a settings row. Setting rows and query rows show a title
 * looked up from a string resource, together with text and a dialog callback. Divider entries draw
 * a gray line at the entry's own thickness. Query rows also get a confirm handler built from the
 * view model and context. Every row carries its own trailing space, so the gaps come from the
 * items rather than from the list.
 */
package com.ys.background.compose.basicInfosetting

import android.content.Context

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ys.background.compose.basicInfosetting.comm.LayoutTitleDialog
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleQueryDialog
import com.ys.background.compose.basicInfosetting.model.DividerItem
import com.ys.background.compose.basicInfosetting.model.QueryItem
import com.ys.background.compose.basicInfosetting.model.SettingItem
import com.ys.background.viewmodel.SerialPortSettingViewModel
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Draws one row of the settings list by the type of the item at that index.
 */
class SerialPortSettingItemContent(
    private val items: List<Any>,
    private val viewModel: SerialPortSettingViewModel,
    private val context: Context,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // Items that are none of the three types draw nothing and add no spacing.
        when (val item = items[index]) {
            is SettingItem -> {
                LayoutTitleDialog(
                    title = YsServiceManager.getInstance().getString(item.titleResId),
                    text = item.text,
                    onShowDialog = item.onShowDialog
                )
                // A setting row followed by a divider gives 17dp plus 20dp, so 37dp above the
                // divider line.
                Spacer(modifier = Modifier.height(17.dp))
            }
            is QueryItem -> {
                // A new confirm handler is built each time this row composes; it is not
                // remembered.
                LayoutTitleQueryDialog(
                    title = YsServiceManager.getInstance().getString(item.titleResId),
                    text = item.text,
                    onShowDialog = item.onShowDialog,
                    text2 = item.queryText,
                    onConfirm = SerialPortSettingMainBoardPortQuery(viewModel, context),
                    type = item.queryPosition
                )
                // Same 17dp gap after a row as for setting rows, so both kinds space evenly.
                Spacer(modifier = Modifier.height(17.dp))
            }
            is DividerItem -> {
                // Dividers get extra space above and below, 20dp over and 37dp under, to split
                // groups of rows.
                Spacer(modifier = Modifier.height(20.dp))
                // item.height sets the line's thickness, so a divider row is 20dp plus that
                // thickness plus 37dp tall, for example 58dp when the thickness is 1dp.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = item.height,
                    color = colorResource(R.color.background_gray_color)
                )
                Spacer(modifier = Modifier.height(37.dp))
            }
        }
    }
}
