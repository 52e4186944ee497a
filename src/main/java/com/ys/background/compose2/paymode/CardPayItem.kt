/*
 * Draws one lazy-list row with a switch that toggles whether card payment is shown. The switch
 * reads a MutableState that the caller owns and shares. Each change writes that state, then calls
 * the view model, then logs the stored value. The title comes from LangUtils using a key, the
 * cached strings map and a string resource.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ys.background.compose2.basicInfosetting.comm.LayoutTitleSwitch2
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

import java.util.concurrent.ConcurrentHashMap

/**
 * showCardPayEnable is the single source of the switch position, so writing to it makes this row
 * recompose with the new value.
 */
internal class CardPayItem(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,

    private val showCardPayEnable: MutableState<Boolean>,
    private val viewModel: CommPayMethodViewModel,
    private val tag : String
){
    // Lazy list item holding the card-payment display switch
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Modifier order sets the layout: the first padding lies outside the background, leaving
        // 12-unit side and bottom margins around the white card. Of the 38-unit height, 12 goes to
        // the bottom margin, so the card is 26 units tall. The second padding insets the content
        // 12 units inside the card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(dp(38f, designAdapter))
                .padding(
                    start = dp(12f, designAdapter),
                    end = dp(12f, designAdapter),
                    bottom = dp(12f, designAdapter)
                )
                .background(
                    colorResource(R.color.white),
                    RoundedCornerShape(dp(6f, designAdapter))
                )
                .padding(
                    start = dp(12f, designAdapter),
                    end = dp(12f, designAdapter)
                ),
            verticalArrangement = Arrangement.Center
        ) {
            // setShowCardPayEnable takes no argument, so the state is written before it is called.
            LayoutTitleSwitch2(
                title = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_swipe_card_pay", R.string.bg_swipe_card_pay),
                checked = showCardPayEnable.value,
                titleColor = R.color.background_bg_text,
                titleSize = 12f,
                onCheckedChange = {
                    showCardPayEnable.value = it
                    viewModel.setShowCardPayEnable()
                    YsLog.getInstance().d(tag, "刷卡支付展示 = " + showCardPayEnable.value)
                }
            )
        }
    }
}
