/*
 * Shows a balance row made of an icon, a localized label and the amount in red, with the amount
 * formatted to the configured number of decimals and the price unit placed before or after it.
 */
package com.ys.vending.common.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseText
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils

@Composable
fun ShowBalance(money: String, separator: String) {

    // Unit and its position are read once and remembered, so later config changes show only after
    // this composable leaves and re-enters composition.
    val priceUnit = remember { mutableStateOf(YsDataManager.getPriceUnit()) }
    val unitPosition = remember { mutableStateOf(YsDataManager.getPriceUnitPosition() == 0) }

    // A null result from the formatter leaves the amount empty, so only the unit is shown.
    val showMoney = ConvertUtils.keepDecimals(
        money,
        YsDataManager.getPriceDecimalPoint(),
        separator
    ) ?: ""

    // Position 0 puts the unit after the amount: amount "12.50" with unit "$" gives "12.50$", and
    // any other position gives "$12.50".
    val priceUnitText = if (unitPosition.value) {
        showMoney + priceUnit.value
    } else {
        priceUnit.value + showMoney
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = com.ys.res.R.mipmap.ic_balance),
            contentDescription = "",
            modifier = Modifier.size(35.dp)
        )

        BaseText(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 8.dp),
            color = Color.Black,
            fontSize = 32f,
            text = YsServiceManager.getInstance()
                .getString(com.ys.res.R.string.show_balance),
        )

        BaseText(
            modifier = Modifier.wrapContentWidth(),
            color = Color.Red,
            fontSize = 32f,
            text = priceUnitText,
        )
    }
}
