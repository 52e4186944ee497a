/*
 * Renders the cash-payment panel for a vending purchase: a prompt, the inserted balance, and the
 * amount due. The balance comes from the shared ShopViewModel and is formatted with the configured
 * decimal places and separator, with the price unit placed by YsDataManager's position setting.
 * Each composition compares that balance with the due amount to set canGotoPayCommit.
 */
package com.ys.vending.common.compose.showpaytype

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.vending.common.viewmodel.ShopViewModel

import java.math.BigDecimal

/**
 * showAmountAndUnit is shown verbatim, while amount must be a plain numeric string because it is
 * parsed as a BigDecimal.
 */
@Composable
fun ShowCash(showAmountAndUnit: String, amount: String, model: ShopViewModel = ShopViewModel.getInstance()) {

    // Unkeyed remember reads the unit settings only on first composition, so later config changes
    // appear only after this composable leaves and re-enters composition.
    val canGotoPayCommit = remember { mutableStateOf(false) }
    val priceUnit = remember { mutableStateOf(YsDataManager.priceUnit)  }
    val isFrontUnit = remember { mutableStateOf( YsDataManager.priceUnitPosition==0)}
    val canUserMoney=ConvertUtils.keepDecimals( model.canUserMoney.value, YsDataManager.priceDecimalPoint, model.separator) ?: ""
    // Position 0 appends the unit, so a formatted balance of 10.00 with unit $ gives "10.00$"; any
    // other position gives "$10.00".
    val text=if(isFrontUnit.value) canUserMoney+priceUnit.value else priceUnit.value+canUserMoney
    // Padding before border acts as an outer margin; the padding after it insets the content 120dp
    // inside the rounded border.
    Column (
        modifier = Modifier.fillMaxWidth().padding(start = 60.dp, end = 60.dp, bottom = 120.dp).border(
            2.dp,
            Color(0xFFD9D9D9),
            RoundedCornerShape(30.dp)).padding(120.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally){

        BaseText(
            text = YsServiceManager.getInstance().getString(R.string.please_show_cash),
            fontSize = 45f,
            weight = FontWeight.Medium,
        )

        Row(horizontalArrangement = Arrangement.Start , verticalAlignment = Alignment.Top, modifier = Modifier.padding(top = 30.dp)){

            BaseText(text = YsServiceManager.getInstance().getString(R.string.show_balance), fontSize = 32f)
            // Overrides the row's Top alignment so the value sits on the bottom edge beside its
            // label.
            BaseText(
                modifier = Modifier.align(Alignment.Bottom),
                text = text, fontSize = 32f, weight = FontWeight.Bold)

        }

        Row(horizontalArrangement = Arrangement.Start , verticalAlignment = Alignment.Top, modifier = Modifier.padding(top = 30.dp, bottom = 50.dp)){

            BaseText(text = YsServiceManager.getInstance().getString(R.string.show_amount), fontSize = 32f)
            BaseText(
                modifier = Modifier.align(Alignment.Bottom),
                text = showAmountAndUnit,
                color = Color.Red,
                fontSize = 32f, weight = FontWeight.Bold)

        }

        // BigDecimal.compareTo ignores scale, so balance "5" against amount "5.00" counts as
        // enough. A non-numeric string throws NumberFormatException.
        canGotoPayCommit.value = !YsDataManager.closeConfirmDialog && BigDecimal(model.canUserMoney.value).compareTo(BigDecimal(amount))>=0

        listOf(Color(0xFF3BBCFF), Color(0xFF2C85FF))

    }
}
