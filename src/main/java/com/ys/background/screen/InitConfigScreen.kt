/*
 * Renders a configuration screen with a red warning text, a two-column grid of entries from the
 * shared InitConfigViewModel, and back and reset buttons. Tapping a grid cell stores that cell's
 * index in model.showSelectDialog. A non-negative index makes the Box draw a SelectDialog over the
 * page for that entry. Confirming writes the chosen value back into the entry, and both confirm
 * and dismiss set the index to -1 again.
 */
package com.ys.background.screen

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.ys.background.viewmodel.InitConfigViewModel
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.common.Screen

class InitConfigScreen : Screen {
    override val route = "InitConfigScreen"

    @Composable
    override fun Content(navController: NavController, entry: NavBackStackEntry?) {
        // The grid entries and the open-dialog index live in this shared instance rather than in
        // remembered state, so recomposition reads and changes the same data.
        val model = InitConfigViewModel.instance

        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .fillMaxHeight()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .background(colorResource(id = R.color.background_main_color))
                .padding(50.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // 页面内容
                Text(
                    text = YsServiceManager.getInstance().getString(R.string.ui_base_qkstp_warning),
                    color = colorResource(id = R.color.red),
                    fontSize = 28.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        lineHeight = 1.6.em
                    )
                )

                // Because of weight(1f), the grid gets the height left after the warning text and
                // the button row.
                LazyVerticalGrid(columns = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .weight(1f)
                        .padding(40.dp),
                    verticalArrangement = Arrangement.spacedBy(30.dp),
                    horizontalArrangement = Arrangement.spacedBy(50.dp)) {
                    // Each cell gets its index rather than the entry itself, so the dialog below
                    // can look the entry up again in configDatas.
                    items(model.configDatas.size) { index ->
                        val data = model.configDatas[index]
                        DeviceConfigItem(title = data.title, content = data.value) {
                            // Any value of 0 or more opens the dialog at the check further down.
                            model.showSelectDialog.intValue = index
                        }
                    }
                }

                Row(horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top) {
                    // Holds the time of the last back tap, starting at 0 so the first tap always
                    // passes. The stored time is updated even when a tap is ignored. A tap at 5000
                    // ms pops and stores 5000. A tap at 5800 ms is ignored because 4800 < 5000,
                    // but it stores 5800, so a further tap at 6500 ms is ignored too. Tapping
                    // steadily less than a second apart never pops.
                    val backStackLong = remember { mutableLongStateOf(0L) }
                    // 忽略 1 秒内的重复点击
                    val backClick = {
                        val newTime = System.currentTimeMillis()
                        if (newTime - 1000 >= backStackLong.longValue) {
                            navController.popBackStack()
                        }
                        backStackLong.longValue = newTime
                    }
                    BaseText(modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .background(colorResource(id = R.color.white), RoundedCornerShape(10.dp))
                        .clickable { backClick() }
                        .padding(horizontal = 30.dp, vertical = 10.dp), text = YsServiceManager.getInstance().getString(R.string.back))

                    val resetStackLong = remember { mutableLongStateOf(0L) }
                    // The reset button keeps its own timestamp state, separate from the back
                    // button's, so a tap on one does not hold back a tap on the other.
                    val resetClick = InitConfigScreenResetClick(1000, resetStackLong, model, navController)
                    BaseText(modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .background(colorResource(id = R.color.white), RoundedCornerShape(10.dp))
                        .clickable { resetClick() }
                        .padding(horizontal = 30.dp, vertical = 10.dp), text = YsServiceManager.getInstance().getString(R.string.setting_reset))
                }
            }

            // The dialog is the Box's last child, so it is drawn over the scrolling Column. The
            // index must lie inside configDatas when it is 0 or more.
            if (model.showSelectDialog.intValue >= 0) {
                model.configDatas[model.showSelectDialog.intValue].let {
                    // The selected value is written straight into the entry, and the grid cell
                    // shows it after the next recomposition.
                    SelectDialog(itemsParam = it.selectList, titleParam = it.title, recordSelectedValue = it.value,
                        confirmText = YsServiceManager.getInstance().getString(R.string.confirm),
                        cancelText = YsServiceManager.getInstance().getString(R.string.cancel), dismiss = {
                        model.showSelectDialog.intValue = -1
                    }, onConfirm = { select ->
                        it.value = select
                        model.showSelectDialog.intValue = -1
                    })
                }
            }
        }
    }
}
