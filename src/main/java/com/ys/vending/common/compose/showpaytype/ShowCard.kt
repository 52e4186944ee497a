/*
 * Draws the card-payment prompt: a bordered column holding an instruction to show the card, a row
 * with an amount label and the amount, and a green card icon. All labels are resolved through
 * YsServiceManager.instance.getString. The amount arrives already formatted with its unit and is
 * shown unchanged, in red bold.
 */
package com.ys.vending.common.compose.showpaytype

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.compose.base.BaseText
import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * 刷卡支付状态页面
 */
@Composable
fun ShowCard(showAmountAndUnit: String) {
    // Modifier order matters here: the first padding comes before the border, so the border is
    // inset 60 dp at each side and 120 dp from the bottom, and the later padding of 120 dp spaces
    // the content inside the border.
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 60.dp, end = 60.dp, top = 0.dp, bottom = 120.dp).border(2.dp, Color(0xFFD9D9D9), RoundedCornerShape(30.dp)).padding(120.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BaseText(text = YsServiceManager.instance.getString(com.ys.res.R.string.please_show_card), fontSize = 45f, weight = FontWeight.Medium)
        Row(
            modifier = Modifier.padding(top = 30.dp, bottom = 50.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            BaseText(text = YsServiceManager.instance.getString(com.ys.res.R.string.show_amount), fontSize = 32f)
            // Alignment.Bottom overrides the row's Top alignment for this child only, so the
            // amount lines up with the label's bottom edge.
            BaseText(text = showAmountAndUnit, fontSize = 32f, color = Color.Red, modifier = Modifier.align(Alignment.Bottom), weight = FontWeight.Bold)
        }
        // The tint replaces the icon's own colours with a single green.
        Icon(painter = painterResource(id = com.ys.res.R.mipmap.ic_pay_type_card_namol), contentDescription = "", tint = Color(0xFF1C8F1C))
    }
}
