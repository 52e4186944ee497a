/*
 * Shows a debug screen for the lifter driver. On first composition it asks the view model returned
 * by getInstance to query driver info, then draws the view model's driverDatas as a two-column
 * grid of title and value cells. A loading dialog is drawn over the grid while isShowLoading is
 * true. A status row with a fixed idle badge and a row of selectable status chips are also defined
 * here; the chip selection lives in a MutableState index owned by the caller.
 */
package com.ys.background.compose.debug_lifter

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.background.viewmodel.DebugMachineLifterViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.LoadingDialog
import com.ys.res.R
import com.ys.service.YsServiceManager

@Composable
fun CompseLifterDebugStatus() {
    val viewModel = DebugMachineLifterViewModel.getInstance()
    // Keyed on Unit, so queryDriveInfo runs once each time this screen enters composition. It does
    // not run again on recomposition, and the empty onDispose does no cleanup when the screen
    // leaves.
    DisposableEffect(Unit) {
        viewModel.queryDriveInfo()
        onDispose {

        }
    }
    // The Box stacks its children, so the loading dialog declared after the column is drawn on top
    // of the grid.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The padding is applied twice, around the fill. The outer vertical 10dp plus the inner
        // 10dp on every side give a 20dp inset at the top and bottom and 10dp at each side.
        Column(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LifterDriverInfo(viewModel)
        }

        // The dialog shows only while the flag is true. Dismissing it writes false back into the
        // view model, which removes the dialog on the next recomposition.
        if (viewModel.isShowLoading.value) {
            LoadingDialog(
                YsServiceManager.instance.getString(R.string.loading),
                onDimiss = {
                    viewModel.isShowLoading.value = false
                }
            )
        }
    }

}

@Composable
private fun LifterDriverInfo(model: DebugMachineLifterViewModel) {
    // Fixed(2) fills the rows left to right, two entries per row; five entries give three rows,
    // with one cell in the last. Each cell also draws its own border inside the grid's outer
    // border.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .padding(10.dp)
            .border(
                width = 1.dp,
                color = colorResource(R.color.background_border_line)
            )
    ) {
        // The grid is sized from the list's current size, and only the index is passed on. The
        // cell looks up its own entry.
        items(model.driverDatas.size) {
            LifterDriverInfoItem(model, it)
        }
    }
}


/**
 * One cell of the driver information grid: the entry's title and its value, separated by a colon.
 */
@Composable
private fun LifterDriverInfoItem(model: DebugMachineLifterViewModel, index: Int) {
    // The entry is read at draw time; an index past the end of the list draws nothing.
    val bean = model.driverDatas.getOrNull(index) ?: return
    Row(
        modifier = Modifier
            .border(width = 1.dp, color = colorResource(R.color.background_border_line))
            .padding(horizontal = 20.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The separator appended to the title is the full-width colon character, not an ASCII
        // colon.
        BaseText(text = bean.title + "：", color = colorResource(R.color.background_text))
        // Weight 1f gives the value all the row width left after the title, so long values wrap
        // inside the cell instead of pushing the title.
        BaseText(
            modifier = Modifier.weight(1f),
            text = bean.content,
            color = colorResource(R.color.background_text),
            align = androidx.compose.ui.text.style.TextAlign.Start
        )
    }
}

@Composable
private fun LifterStatusInfo(model: DebugMachineLifterViewModel) {
    // The same status string is used for the heading and for the row label below it.
    BaseText(
        text = YsServiceManager.instance.getString(R.string.bg_debug_machine_status),
        weight = FontWeight.Bold
    )
    Spacer(
        modifier = Modifier
            .size(20.dp)
    )
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(
            text = YsServiceManager.instance.getString(R.string.bg_debug_machine_status)
        )
        // The weighted spacer takes up the free width, which pushes the red idle badge to the
        // right edge of the row.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        )
        BaseText(
            text = YsServiceManager.instance.getString(R.string.idle),
            color = colorResource(R.color.white),
            modifier = Modifier
                .background(
                    color = colorResource(R.color.red),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(
                    vertical = 10.dp,
                    horizontal = 20.dp
                )
        )
    }
}

@Composable
private fun LifterStatusTitle(
    selectPosition: MutableState<Int>,
) {
    val viewModel = DebugMachineLifterViewModel.getInstance()
    // horizontalGradient takes a list of colours. Repeating the same colour twice gives unselected
    // chips a flat fill with the same shape as the selected gradient.
    val bgSelectedUn = listOf(
        colorResource(R.color.background_border_line),
        colorResource(R.color.background_border_line)
    )
    val bgSelected = listOf(
        colorResource(R.color.menu_text_start),
        colorResource(R.color.menu_text_end)
    )
    FlowRow(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {

        // A chip is highlighted when its list position equals selectPosition.value. With titles A,
        // B, C and a value of 1, only B gets white text on the gradient. A value outside the list
        // highlights no chip.
        viewModel.statusTitleList.forEachIndexed { position, it ->
            BaseText(
                text = it,
                color = colorResource(if (selectPosition.value == position) R.color.white else R.color.background_text ),
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            if (selectPosition.value == position) bgSelected else bgSelectedUn
                        ),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable {
                        // Writing the caller's state recomposes every chip, so the highlight moves
                        // to the tapped one.
                        selectPosition.value = position
                    }
                    .padding(vertical = 10.dp, horizontal = 25.dp)
            )
        }
    }
    // This spacer is emitted after the FlowRow, into whatever layout calls this function.
    Spacer(
        modifier = Modifier
            .size(20.dp)
    )
}
