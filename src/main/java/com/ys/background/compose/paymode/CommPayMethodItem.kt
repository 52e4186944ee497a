/*
 * Renders a bordered settings card where the user switches YsPay on or off and, while it is on,
 * can open a separate YsPay settings screen. CommPayMethodItem takes a shared MutableState flag, a
 * view model, a coroutine scope and a Context at construction, and is then called like a
 * composable function through invoke. Toggling the switch writes the flag first, then calls
 * viewModel.setYsPayEnabled, then logs the new value. The animated row below follows the same
 * flag. All labels are fetched from YsServiceManager each time the card composes.
 */
package com.ys.background.compose.paymode

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ys.background.common.ui.basicinfosetting.CommBorderBox
import com.ys.background.compose.basicInfosetting.comm.LayoutTitleSwitch
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.compose.base.BaseText
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.tools.utils.AndroidSystemUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The flag comes from the caller, so any other composable reading the same state recomposes when
 * this switch changes it.
 */
internal class CommPayMethodItem(
    private val isYsPayEnabled: MutableState<Boolean>,
    private val viewModel: CommPayMethodViewModel,
    private val coroutineScope: CoroutineScope,
    private val context: Context
) {

    /**
     * As an operator invoke, an instance is called directly like a function, for example
     * item(this) inside a lazy list item.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        CommBorderBox {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BaseText(
                    text = YsServiceManager.getInstance().getString(R.string.bg_ys_pay),
                    fontSize = 30f,
                    weight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 35.dp)
                )

                // The switch shows the current flag value, and onCheckedChange receives the new
                // checked value as it.
                LayoutTitleSwitch(
                    title = YsServiceManager.getInstance().getString(R.string.bg_is_enabled_ys_pay),
                    checked = isYsPayEnabled.value,
                    onCheckedChange = {
                        isYsPayEnabled.value = it
                        viewModel.setYsPayEnabled()
                        coroutineScope.launch(Dispatchers.IO) {
                            YsLog.getInstance()
                                .d("CommPayMethod", "YSPAY 支付 = ${isYsPayEnabled.value}")
                        }

                    }
                )
                Spacer(modifier = Modifier.height(30.dp))
                // The settings row exists only while the flag is true. It expands from the top
                // over 350 ms when shown and shrinks toward the bottom over 350 ms when hidden.
                AnimatedVisibility(
                    visible = isYsPayEnabled.value,
                    enter = expandVertically(animationSpec = tween(350), expandFrom = Alignment.Top),
                    exit = shrinkVertically(animationSpec = tween(350), shrinkTowards = Alignment.Bottom)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BaseText(
                            text = YsServiceManager.getInstance()
                                .getString(R.string.bg_enter_ys_pay_setting)
                        )
                        // Inside the Row, weight(1f) takes all leftover width, which pushes the
                        // settings button to the right edge.
                        Spacer(modifier = Modifier.weight(1f))
                        BaseText(
                            text = YsServiceManager.getInstance().getString(R.string.setting),
                            color = Color.White,
                            fontSize = 24f,
                            modifier = Modifier
                                .width(120.dp)
                                .background(
                                    colorResource(R.color.background_main_color),
                                    RoundedCornerShape(10.dp)
                                )
                                .clickable {
                                    // The language code is read from the state flow at tap time,
                                    // so the screen opens with whatever language is current then.
                                    AndroidSystemUtil.openYsPayActivity(
                                        context,
                                        YsServiceManager.getInstance().stateFlowLanguageCodeCountry.value
                                    )
                                }
                                .padding(horizontal = 0.dp, vertical = 5.dp)
                        )
                    }
                }
            }
        }
    }
}
