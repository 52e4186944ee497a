/*
 * Composable body of a help dialog for one CommpayHelpType. The constructor stores all the inputs,
 * and invoke draws a centred column in this order: the bold title, a body picked by commpayType,
 * the advantage banner with its icon, and a full-width back button that calls onDismissRequest.
 * Only COMMPAY_CONFIRM_BUY uses confirmBuyList, and only COMMPAY_MONEYTEMP_SAVE reads
 * cachedStringsMap. Every other type shows contentText. The body and the banner each start 12
 * below the section above them, and the back button starts 20 below the banner. The column's 20
 * padding applies on all four sides.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.em

import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseEllipsisText
import com.ys.constant.CommpayHelpType
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds everything the help dialog body needs, so an instance can be created once and then called
 * like a composable function through invoke().
 */
class CommpayHelpDialogContent(
    private val designAdapter: DesignAdapter,
    private val title: String,
    private val commpayType: CommpayHelpType,
    private val confirmBuyList: List<String>,
    private val contentText: String,
    private val onDismissRequest: (() -> Unit)?,
    private val backText: String,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    private val advantageText: String,
) {
    /**
     * Lays out a fixed order from top to bottom: title, a body chosen by commpayType, the
     * advantage banner, then the back button.
     */
    @Composable
    operator fun invoke() {
        //使用通用的 Column，所有元素水平居中
        Column(
            verticalArrangement = Arrangement.Top,  //垂直居上
            horizontalAlignment = Alignment.CenterHorizontally,  //水平居中
            modifier = Modifier
                .fillMaxWidth()
                .padding(dp(20f, designAdapter))
        ) {
            // 1. 标题
            BaseEllipsisText(
                text = title,
                fontSize = sp(13f, designAdapter),
                colorRes = R.color.background_text_title_one,
                fontWeight = FontWeight.Bold,
            )
            //主体内容
            when (commpayType) {
                // This branch uses confirmBuyList and ignores contentText.
                CommpayHelpType.COMMPAY_CONFIRM_BUY -> {
                    // Both step images share this row. Top alignment keeps their upper edges level
                    // when the two images differ in height, and the 12 top padding separates the
                    // row from the title. Arrangement.Start adds no spacing here, because the two
                    // weights already take the whole width.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                        modifier = Modifier.padding(
                            top = dp(12f, designAdapter),
                        )
                    ) {
                        // fillMaxWidth together with weight(1f) gives each step image exactly half
                        // the row. wrapContentWidth then centres the image inside its half. The 5
                        // end padding here and the 5 start padding on the next image leave a 10
                        // gap between the two images.
                        Image(
                            painter = painterResource(id = R.mipmap.icon_commpay_confirm_step1),
                            contentDescription = "",
                            contentScale = ContentScale.Fit,
                            modifier = Modifier
                                .padding(end = dp(5f, designAdapter))
                                .fillMaxWidth()
                                .weight(1f)
                                .wrapContentWidth(),
                        )

                        // The second step image mirrors the first: it uses the same Fit scaling
                        // and the same half-width weight, but its padding is on the start side
                        // instead of the end.
                        Image(
                            painter = painterResource(id = R.mipmap.icon_commpay_confirm_step2),
                            contentDescription = "",
                            contentScale = ContentScale.Fit,
                            modifier = Modifier
                                .padding(start = dp(5f, designAdapter))
                                .fillMaxWidth()
                                .weight(1f)
                                .wrapContentWidth(),
                        )
                    }
                    // The line height is 2.em, double the font size, which is taller than the
                    // 1.5.em used by the other bodies.
                    Text(
                        modifier = Modifier
                            .padding(
                                top = dp(12f, designAdapter)
                            ),
                        text = createStyledImageText(
                            adapter = designAdapter,
                            list = confirmBuyList,
                        ),
                        color = colorResource(id = R.color.background_text_title_one),
                        lineHeight = 2.em,
                        inlineContent = createInlineContent(
                            designAdapter = designAdapter,
                        ),
                    )
                }

                // This branch builds its text from localized strings and ignores both contentText
                // and confirmBuyList.
                CommpayHelpType.COMMPAY_MONEYTEMP_SAVE -> {
                    // The four parts alternate between bold 11sp in title_one and regular 10sp in
                    // title_two. Keep the keys in order 1 to 4, or the headings and the
                    // explanations will swap styles.
                    val annotatedString = buildAnnotatedString {
                        // withStyle pushes its SpanStyle before the block and pops it afterwards,
                        // so each style covers only the text appended inside it and never carries
                        // into the next part.
                        withStyle(
                            SpanStyle(
                                color = colorResource(id = R.color.background_text_title_one),
                                fontSize = sp(11f, designAdapter),
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            // Looks the string up by key in cachedStringsMap and falls back to the
                            // bundled string resource.
                            append(
                                LangUtils.localizedStr(
                                    cachedStringsMap = cachedStringsMap,
                                    key = "bg_pay_often_help_moneytemp_save_content1",
                                    resId = R.string.bg_pay_often_help_moneytemp_save_content1,
                                ),
                            )
                        }
                        // No separator is appended between parts, so the four strings run
                        // together. Any line breaks or spaces between them must be inside the
                        // strings themselves.
                        withStyle(
                            SpanStyle(
                                color = colorResource(id = R.color.background_text_title_two),
                                fontSize = sp(10f, designAdapter),
                            ),
                        ) {
                            // Each key string names the same resource as resId, for example key
                            // bg_pay_often_help_moneytemp_save_content2 with
                            // R.string.bg_pay_often_help_moneytemp_save_content2. Keep the two
                            // paired when adding or changing a part.
                            append(
                                LangUtils.localizedStr(
                                    cachedStringsMap = cachedStringsMap,
                                    key = "bg_pay_often_help_moneytemp_save_content2",
                                    resId = R.string.bg_pay_often_help_moneytemp_save_content2,
                                ),
                            )
                        }
                        // colorResource and sp can be called here because buildAnnotatedString and
                        // withStyle are inline and run inside the composable. Nothing remembers
                        // the string, so it is built again on every recomposition.
                        withStyle(
                            SpanStyle(
                                color = colorResource(id = R.color.background_text_title_one),
                                fontSize = sp(11f, designAdapter),
                                fontWeight = FontWeight.Bold
                            )
                        ) {
                            // The third part is the second bold heading, read from content3.
                            append(
                                LangUtils.localizedStr(
                                    cachedStringsMap = cachedStringsMap,
                                    key = "bg_pay_often_help_moneytemp_save_content3",
                                    resId = R.string.bg_pay_often_help_moneytemp_save_content3,
                                ),
                            )
                        }
                        // This style sets no fontWeight, so the explanation parts use the Text's
                        // default weight rather than the bold of the part before them.
                        withStyle(
                            SpanStyle(
                                color = colorResource(id = R.color.background_text_title_two),
                                fontSize = sp(10f, designAdapter),
                            ),
                        ) {
                            // This is the fourth and last part, read from content4. After it the
                            // builder returns the finished string to annotatedString.
                            append(
                                LangUtils.localizedStr(
                                    cachedStringsMap = cachedStringsMap,
                                    key = "bg_pay_often_help_moneytemp_save_content4",
                                    resId = R.string.bg_pay_often_help_moneytemp_save_content4,
                                ),
                            )
                        }
                    }

                    // The fontSize of 11 only covers text that has no SpanStyle. Every appended
                    // part sets its own size.
                    Text(
                        modifier = Modifier
                            .padding(top = dp(12f, designAdapter)),
                        text = annotatedString,
                        fontSize = sp(11f, designAdapter),
                        color = colorResource(id = R.color.background_text_title_one),
                        lineHeight = 1.5.em,
                    )
                }

                else -> {
                    // Every type other than the two above shows the plain contentText, filling the
                    // width and aligned left.
                    Text(
                        modifier = Modifier
                            .padding(
                                top = dp(12f, designAdapter)
                            )
                            .fillMaxWidth(),
                        text = contentText,
                        fontSize = sp(11f, designAdapter),
                        textAlign = TextAlign.Left,
                        color = colorResource(id = R.color.background_text_title_one),
                        lineHeight = 1.5.em,
                    )
                }
            }
            //购买优势
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(top = dp(12f, designAdapter))
                    .background(
                        color = colorResource(id = R.color.background_age_tip),
                        shape = RoundedCornerShape(
                            dp(6f, designAdapter)
                        )
                    )
                    .fillMaxWidth()
                    .padding(
                        horizontal = dp(15f, designAdapter),
                        vertical = dp(8f, designAdapter)
                    )
            ) {
                // The fixed 10 icon size matches the 10sp banner text.
                Image(
                    painter = painterResource(id = R.mipmap.icon_commpay_attention),
                    contentDescription = "",
                    modifier = Modifier
                        .size(dp(10f, designAdapter)),
                )
                // maxLines is Int.MAX_VALUE, so the advantage text wraps over as many lines as it
                // needs instead of being cut off with an ellipsis.
                BaseEllipsisText(
                    text = advantageText,
                    fontSize = sp(10f, designAdapter),
                    colorRes = R.color.background_bg_stock_lack,
                    maxLines = Int.MAX_VALUE,
                    alignment = Alignment.CenterStart,
                    lineHeight = 1.3.em,
                    modifier = Modifier
                        .padding(start = dp(3f, designAdapter))
                        .wrapContentWidth(),
                )
            }
            // The modifier order matters here. The top padding of 20 comes before clickable, so
            // that gap does not respond to taps. The clickable area and the background both cover
            // the full width, including the 10 of vertical inner padding. If onDismissRequest is
            // null, a tap does nothing.
            BaseEllipsisText(
                text = backText,
                fontSize = sp(12f, designAdapter),
                colorRes = R.color.white,
                alignment = Alignment.Center,
                modifier = Modifier
                    .padding(top = dp(20f, designAdapter))
                    .clickable(onClick = { onDismissRequest?.invoke() })
                    //背景
                    .background(
                        color = colorResource(id = R.color.background_bg_theme),
                        shape = RoundedCornerShape(
                            dp(6f, designAdapter)
                        )
                    )
                    .fillMaxWidth()
                    .padding(
                        vertical = dp(10f, designAdapter),
                    ),
            )
        }
    }
}
