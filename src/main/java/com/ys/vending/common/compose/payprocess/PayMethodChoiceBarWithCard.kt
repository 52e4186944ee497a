/*
 * Shows the payment-method panel of the pay flow as a white card: a prompt to choose a payment
 * method, shown only when more than one method is counted, then PayMethodDetail with the amounts
 * and slot. The size value sets the padding and the prompt's font size together.
 */
package com.ys.vending.common.compose.payprocess

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ys.res.R
import com.ys.vending.common.viewmodel.ShopViewModel

@Composable
fun PayMethodChoiceBarWithCard(
    size: Int,
    amount: String,
    showAmount: String,
    slotNo: Int, model: ShopViewModel = ShopViewModel.getInstance()
) {
    // The top padding is zero, while the sides and bottom use size in dp.
    Card(
        modifier = Modifier.padding(
            start = size.dp,
            top = 0.dp,
            end = size.dp,
            bottom = size.dp
        ),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        // The inner padding is 80% of size, so size 20 gives 16 dp.
        Column(
            modifier = Modifier.padding((size * 0.8).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // When the count is 0 or 1, the prompt is skipped.
            if (model.showPayMethodNum.intValue>1) {
                val choicePayMethod  =   model.languageString( "shop_please_choice_pay_method",
                    R.string.please_choice_pay_method)
                Text(
                    text = choicePayMethod,
                    color = Color(0xFF000000),
                    fontSize = size.sp
                )
            }
            // PayMethodDetail is drawn whatever the method count.
            PayMethodDetail(amount, showAmount, slotNo)
        }
    }
}
