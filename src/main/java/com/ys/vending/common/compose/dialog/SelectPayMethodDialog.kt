/*
 * Shows a dialog for picking one payment-method tile and reports the picked index to the caller. A
 * close icon calls cancel, a prompt follows, and a four-column grid draws payMethod tiles. The
 * selected index lives in remembered state, so the check mark follows each tap, and each tap also
 * calls choice with that index.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseText
import com.ys.service.YsServiceManager
import com.ys.vending.common.compose.showpaytype.PayMethodItem

@Composable
fun SelectPaymentMethodDialog(payMethod:Int, cancel: () -> Unit, choice: (Int) -> Unit) {
    // -1 matches no grid index, so no tile starts checked; remember keeps the selection across
    // recompositions.
    val choiceIndex = remember { mutableIntStateOf(-1) }
    BaseDialog {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            //关闭弹窗按钮
            Image(
                painter = painterResource(com.ys.res.R.mipmap.ic_close),
                contentDescription = "",
                Modifier
                    .padding(top = 40.dp, end = 40.dp)
                    .size(35.dp)
                    .clickable {
                        cancel()
                    }
                    .align(Alignment.End)
            )

            //提示
            BaseText(Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 40.dp), text = YsServiceManager.getInstance().getString(com.ys.res.R.string.please_choice_pay_method), color = Color.Black, fontSize = 32f)

            // payMethod is used as a tile count; zero or a negative value shows only the close
            // icon and the prompt.
            if (payMethod > 0){
                LazyVerticalGrid(columns = GridCells.Fixed(4),
                    modifier = Modifier.padding(start = 40.dp,end = 40.dp, bottom = 40.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp), horizontalArrangement = Arrangement.spacedBy(15.dp)){
                    // Builds cells indexed 0 to payMethod-1; for example, payMethod = 6 gives a
                    // row of 4 and a row of 2.
                    items(payMethod) { index: Int ->
                        val selected = choiceIndex.intValue == index
                        PayMethodItem(item = null, checked = selected) {
                            // Writing the state redraws the grid so only this tile is checked;
                            // tapping the same tile again calls choice again with the same index.
                            choiceIndex.intValue = index
                            //保存选择方式
                            choice(choiceIndex.intValue)
                        }
                    }

                }
            }
        }
    }
}
