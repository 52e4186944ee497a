/*
 * Builds the round, outlined exit button shown in the shipment result dialog, with the remaining
 * seconds appended to its label. Clicking it only sets the dialog's shared visibility to false.
 * The dialog then plays its exit animation and calls dismiss itself.
 */
package com.ys.vending.common.compose.dialog

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseButton
import com.ys.vending.common.viewmodel.ShopViewModel

internal class SingleShipResultDialogBackButton(
    private val viewModel: ShopViewModel,
    private val fontSize: Int,
    private val contentVisible: MutableState<Boolean>,
) {

    //退出按钮，文字后附带剩余秒数
    @Composable
    operator fun invoke(seconds: Int) {
        // For example, seconds 5 gives a label ending in "(5S)", and fontSize 20 gives a height of
        // 50.
        BaseButton(
            modifier = Modifier.clip(CircleShape),
            text = viewModel.languageString(
                "shop_shipment_back_shop",
                com.ys.res.R.string.shipment_back_shop
            ) + "(" + seconds + "S)",
            fontColor = Color(0xFF0AAAEC),
            transparentBg = true,
            fontSize = fontSize.toFloat(),
            height = (2.5 * fontSize).toInt(),
            color = Color(0xFF0AAAEC),
            textButtonPadding = PaddingValues(horizontal = 60.dp),
            shape = CircleShape,
            onClick = {
                setContentVisible(contentVisible, false)
            }
        )
    }
}
