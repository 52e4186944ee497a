/*
 * Builds the initial-configuration screen: a red warning text, a two-column grid with one cell per
 * entry in InitConfigViewModel.instance.configDatas, and a next-step button that passes
 * ComposableInitConfigOpenShop(shopViewModel) to viewModel.saveConfig. Dialog state is shared
 * through viewModel.showSelectDialog. A value of zero or more opens SelectDialog for the
 * configDatas entry at that index, and -1 closes it. Confirming in the dialog writes the picked
 * string into that entry's value before closing. The button and DeviceConfigItem rows both ignore
 * a click that comes less than one second after the previous click.
 */
package com.ys.vending.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.WheelPicker
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.vending.common.viewmodel.InitConfigViewModel
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun ComposableInitConfig(
    shopViewModel: ShopViewModel,
    navController: NavController
) {
    // The view model comes from the shared InitConfigViewModel.instance rather than being passed
    // in. Both configDatas and showSelectDialog below are read from that one object.
    val viewModel = InitConfigViewModel.instance
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .fillMaxHeight()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .background(colorResource(R.color.background_main_color))
                .padding(50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = YsServiceManager.getInstance()
                    .getString(R.string.ui_base_qkstp_warning),
                color = colorResource(R.color.red),
                fontSize = 28.sp,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    lineHeight = 1.6.em
                )
            )
            // The grid has two fixed columns. Its item count is configDatas.size, and
            // ComposableInitConfigConfigItem(viewModel) is called once here to produce the lambda
            // that draws every cell.
            LazyVerticalGrid(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f)
                    .padding(40.dp),
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(30.dp),
                horizontalArrangement = Arrangement.spacedBy(50.dp)
            ) {
                items(
                    viewModel.configDatas.size,
                    itemContent = ComposableInitConfigConfigItem(viewModel)
                )
            }
            // The value is remembered so the throttle survives recomposition. It starts at 0, so
            // the first click always passes the check, because the current clock minus 1000 is far
            // above 0.
            var lastClickTime by remember { mutableLongStateOf(0L) }
            BaseText(
                text = YsServiceManager.getInstance()
                    .getString(R.string.next_step),
                modifier = Modifier.padding(bottom = 20.dp)
                    .background(
                        colorResource(R.color.white),
                        RoundedCornerShape(10.dp)
                    ).clickable {
                        val currentTime = System.currentTimeMillis()
                        // The timestamp is updated even when a click is rejected. For example, a
                        // click at 5000 ms saves and sets lastClickTime to 5000. A click at 5600
                        // is dropped but moves lastClickTime to 5600, so the next accepted click
                        // must come at 6600 or later. Continuous rapid tapping therefore stays
                        // blocked.
                        if (currentTime - 1000 >= lastClickTime) {
                            // ComposableInitConfigOpenShop(shopViewModel) is evaluated on each
                            // accepted click, and its result is handed to saveConfig.
                            viewModel.saveConfig(ComposableInitConfigOpenShop(shopViewModel))
                        }
                        lastClickTime = currentTime
                    }.padding(horizontal = 30.dp, vertical = 10.dp)
            )
        }

        //选择对话框
        if (viewModel.showSelectDialog.intValue >= 0) {
            // Any non-negative showSelectDialog value is used directly as an index. It must be
            // less than configDatas.size, otherwise this lookup throws.
            val bean = viewModel.configDatas[viewModel.showSelectDialog.intValue]
            // Dismiss only resets the index to -1 and leaves bean.value unchanged. Confirm first
            // assigns the picked string to bean.value, then closes. Removing the dialog from
            // composition also discards its remembered state.
            SelectDialog(
                bean.selectList,
                bean.title,
                bean.value,
                dismiss = {
                    viewModel.showSelectDialog.intValue = -1
                },
                onConfirm = {
                    bean.value = it
                    viewModel.showSelectDialog.intValue = -1
                }
            )
        }
    }
}

/**
 * Draws a title above a white rounded row holding the content text and a gray-tinted icon. The
 * text takes all width not used by the 25 dp icon, so the icon stays at the right end. A tap calls
 * onClick under the same one-second throttle used by the next-step button.
 */
@Composable
internal fun DeviceConfigItem(
    title: String,
    content: String,
    onClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseText(
            text = title
        )
        Spacer(modifier = Modifier.size(5.dp))
        // Each item remembers its own lastClickTime, so a recent tap on one item does not block
        // taps on another.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        Row(
            modifier = Modifier.background(
                colorResource(R.color.white),
                RoundedCornerShape(10.dp)
            ).clickable {
                val currentTime = System.currentTimeMillis()
                if (currentTime - 1000 >= lastClickTime) {
                    onClick()
                }
                lastClickTime = currentTime
            }.padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BaseText(
                text = content,
                color = colorResource(R.color.background_text),
                fontSize = 24f,
                align = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().weight(1f).padding(vertical = 15.dp)
            )
            Image(
                painter = painterResource(R.mipmap.icon_pay_left),
                contentDescription = "",
                modifier = Modifier.size(25.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.background_gray_color))
            )
        }
    }
}

/**
 * Shows the title and the list in a five-row WheelPicker, starting at recordSelectedValue. The
 * cancel text calls dismiss, and the confirm text calls onConfirm with the last value the wheel
 * reported.
 */
@Composable
private fun SelectDialog(
    list: List<String>,
    titleParam: String,
    recordSelectedValue: String,
    dismiss: () -> Unit,
    onConfirm: (value: String) -> Unit
) {
    // This remember has no key, so the list captured on first composition is kept even if a
    // different list is passed later. It works here because the dialog leaves composition whenever
    // showSelectDialog is -1, so each opening starts with the current bean's list.
    val selectedItem = remember { list }
    // Remembered state: the wheel callback updates it and it keeps the pick across recomposition
    // until recordSelectedValue changes. If the wheel is never moved, confirm returns the value
    // that was passed in.
    var selectedToReturn by remember(recordSelectedValue) { mutableStateOf(recordSelectedValue) }
    BaseDialog{
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(20.dp))
            BaseText(
                text = titleParam,
                fontSize = 24f
            )
            // The wheel reports an index, which is mapped back into the same remembered list. That
            // keeps the returned string consistent with the items the wheel was drawn from.
            WheelPicker(
                items = selectedItem,
                selected = recordSelectedValue,
                visibleCount = 5,
                onSelected = { index ->
                    selectedToReturn = selectedItem[index]
                },
                textSize = 30
            )
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = Color.Black, // 设置横向分隔线颜色
            )
            Row(
                modifier = Modifier.fillMaxWidth().height(100.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel gives both texts weight 1, so the two buttons split the 100 dp row
                // equally with the divider between them.
                Text(
                    modifier = Modifier.weight(1f).wrapContentHeight().clickable {
                        dismiss()
                    }.padding(vertical = 30.dp),
                    text = YsServiceManager.getInstance().getString(R.string.cancel),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center
                )
                VerticalDivider(
                    modifier = Modifier.width(1.dp).fillMaxHeight(),
                    color = Color.Black
                ) // 竖线分隔线
                // If the wheel never calls onSelected, selectedToReturn still holds
                // recordSelectedValue, so confirming writes the unchanged value back into
                // bean.value.
                Text(
                    modifier = Modifier.weight(1f).wrapContentHeight().clickable {
                        onConfirm(selectedToReturn)
                    }.padding(vertical = 30.dp),
                    text = YsServiceManager.getInstance().getString(R.string.confirm),
                    color = colorResource(id = R.color.background_main_color),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
