/*
 * Shows a confirmation dialog for deleting a product, with a centred message and a cancel and a
 * confirm button. Every size goes through the DesignAdapter read from the composition, so spacing
 * and text scale together. The cancel button calls only dismiss, and the confirm button calls only
 * onConfirm, so the caller decides whether confirming also closes the dialog. The button and
 * message texts default to lookups through LangUtils.localizedStr, which takes the cached string
 * map, a key and a string resource id.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.ys.background.compose.CustomWidthBaseDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * The default texts are computed each time the function runs without those arguments, so a change
 * in cachedStringsMap shows up in the next recomposition.
 */
@Composable
fun ProductDeleteConfirm(
    titleParam: String,
    cachedStringsMap: State<Map<String, String>>,
    cancelText: String = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_cancel", R.string.bg_replenish_goods_cancel),
    confirmText: String = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_confirm", R.string.bg_replenish_goods_confirm),
    contentText: String = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_confirm_dele_product", R.string.bg_replenish_goods_confirm_dele_product),
    dismiss: () -> Unit,
    onConfirm: () -> Unit
){
    DesignAdapter().DialogAdaptiveContent {
        // The adapter is read inside the DialogAdaptiveContent lambda, and this one instance
        // drives every dp and sp conversion below.
        val designAdapter = DesignAdapter.LocalDesignAdapter.current
        // The widthFraction of 0.7f is the only sizing passed to the base dialog, and the content
        // fills whatever width that gives.
        CustomWidthBaseDialog(widthFraction = 0.7f) {
            Column(
                modifier = Modifier.padding(horizontal = 20f.dp(designAdapter)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // title 的占位
                Spacer(
                    modifier = Modifier.height(16f.dp(designAdapter))
                )

                // A line height of 16.5 sp on an 11 sp font gives a 1.5 ratio, so a wrapped
                // message keeps even spacing across its lines.
                Text(
                    text = contentText,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.background_text_title_one),
                    fontSize = 11f.sp(designAdapter),
                    textAlign = TextAlign.Center,
                    style = TextStyle(lineHeight = 16.5f.sp(designAdapter)),
                )
                Spacer(
                    modifier = Modifier.height(18f.dp(designAdapter))
                )
                // Both buttons use weight 1f, so they split the row width left after the 10 dp
                // spacer equally.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(30f.dp(designAdapter)),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The background is drawn before clickable, so the whole rounded area responds
                    // to taps. wrapContentHeight then centres the label inside the full row height
                    // taken by fillMaxHeight.
                    Text(
                        text = cancelText,
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .background(
                                color = colorResource(R.color.white),
                                shape = RoundedCornerShape(6f.dp(designAdapter))
                            )
                            .border(0.3f.dp(designAdapter), Color(0xFFC8CECB), RoundedCornerShape(6f.dp(designAdapter)))
                            .clickable {
                                // Cancelling only calls dismiss, and nothing else runs.
                                dismiss.invoke()
                            }
                            .wrapContentHeight(Alignment.CenterVertically)
                            .align(Alignment.CenterVertically),
                        color = Color(0xFF616564),
                        fontSize = 12f.sp(designAdapter),
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.width(10f.dp(designAdapter)))

                    // The confirm button sets its own height instead of filling the row. It is
                    // centred in the row by align(Alignment.CenterVertically).
                    Text(
                        text = confirmText,
                        modifier = Modifier
                            .height(35f.dp(designAdapter))
                            .weight(1f)
                            .background(
                                color = colorResource(id = R.color.background_bg_theme),
                                shape = RoundedCornerShape(6f.dp(designAdapter))
                            )
                            .clickable {
                                // Confirming calls only onConfirm and does not call dismiss, so
                                // the dialog stays open unless the caller closes it.
                                onConfirm.invoke()
                            }
                            .wrapContentHeight(Alignment.CenterVertically)
                            .align(Alignment.CenterVertically),
                        color = colorResource(R.color.white),
                        fontSize = 12f.sp(designAdapter),
                        textAlign = TextAlign.Center
                    )
                }

                // This spacer is the bottom margin below the buttons, matching the top spacer
                // above the message.
                Spacer(modifier = Modifier.height(15f.dp(designAdapter)))
            }
        }
    }
}
