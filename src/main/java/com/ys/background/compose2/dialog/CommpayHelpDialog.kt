/*
 * Shows a help dialog for one payment mode. It looks up each text by key in the cached string map
 * through LangUtils.localizedStr, passing a string resource id alongside. It then picks the
 * mode-specific advantage and explanation texts from the CommpayHelpType and lays everything out
 * in a column: a title bar, a step line, two note lines and a back button. createStyledImageText
 * joins the four step texts into one AnnotatedString with arrow placeholders, and
 * createInlineContent supplies the arrow image under the same key. The dialog does not close
 * itself; closing is left to onDismissRequest.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ys.background.multiLangUtils.LangUtils
import com.ys.constant.CommpayHelpType
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.util.concurrent.ConcurrentHashMap

@Composable
fun CommpayHelpDialog(
    cachedStringsMap: State<ConcurrentHashMap<String, String>>,
    commpayType: CommpayHelpType,
    onDismissRequest: (() -> Unit)? = null
) {
    // The adapter from the composition local scales every size in this dialog through the sp/dp
    // helpers, so font sizes follow the DesignAdapter.
    val adapter = DesignAdapter.localDesignAdapter.current
    val helpTitle = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_title",
        R.string.instructions)

    val btnBack = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_dialog_back",
        R.string.back)

    val content1 = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_confirmbuy_content1",
        R.string.bg_pay_often_help_confirmbuy_content1)
    val content2 = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_confirmbuy_content2",
        R.string.bg_pay_often_help_confirmbuy_content2)
    val content3 = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_confirmbuy_content3",
        R.string.bg_pay_often_help_confirmbuy_content3)
    val content4 = LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_confirmbuy_content4",
        R.string.bg_pay_often_help_confirmbuy_content4)
    // The list order is the display order, and an arrow goes between neighbours, so four texts
    // produce three arrows.
    val contentList = listOf(content1, content2, content3, content4)

    //动态文案
    val advantageList = when (commpayType) {
        // Each of the four listed types maps to its own advantage key. Any other type gets an
        // empty string, which leaves the advantage Text blank while the spacers around it still
        // take their height.
        CommpayHelpType.COMMPAY_CONFIRM_BUY -> LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_confirmbuy_advantage",
            R.string.bg_pay_often_help_confirmbuy_advantage)
        CommpayHelpType.COMMPAY_MONEYTEMP_SAVE -> LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_moneytemp_save_advantage",
            R.string.bg_pay_often_help_moneytemp_save_advantage)
        CommpayHelpType.COMMPAY_SINGLECOIN_INSERTION -> LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_singlecoin_insertion_advantage",
            R.string.bg_pay_often_help_singlecoin_insertion_advantage)
        CommpayHelpType.COMMPAY_NOEXPEND_NOREFUND -> LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_noexpend_norefund_advantage",
            R.string.bg_pay_often_help_noexpend_norefund_advantage)
        else -> ""
    }

    // Only single-coin insertion and no-expend-no-refund have an explanation. Confirm-buy and
    // money-temp-save fall to the else branch and show an empty line.
    val explanation = when (commpayType) {
        CommpayHelpType.COMMPAY_SINGLECOIN_INSERTION -> LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_singlecoin_insertion_content",
            R.string.bg_pay_often_help_singlecoin_insertion_content)
        CommpayHelpType.COMMPAY_NOEXPEND_NOREFUND -> LangUtils.localizedStr(cachedStringsMap, "bg_pay_often_help_noexpend_norefund_content",
            R.string.bg_pay_often_help_noexpend_norefund_content)
        else -> ""
    }


    DesignAdapter().DialogAdaptiveContent {
        com.ys.compose.base.BaseDialog {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The line height matches the 40-unit bar height, so a one-line title sits
                // vertically inside the coloured bar. A title that wraps to two lines would
                // overflow the fixed height.
                Text(
                    modifier = Modifier
                        .background(colorResource(id = R.color.color_pay_often_dialog_title_bg))
                        .fillMaxWidth()
                        .height(40.dp),
                    text = helpTitle,
                    color = colorResource(id = R.color.background_text_title_other_select),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16f.sp(adapter),
                    textAlign = TextAlign.Center,
                    lineHeight = 40f.sp(adapter)
                )

                Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())

                // The text and the inlineContent map must use the same "icon_commpay_arrow" key.
                // Without a matching entry, the placeholders take up space but draw nothing.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = createStyledImageText(adapter, contentList),
                    inlineContent = createInlineContent(adapter),
                )

                Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())

                //advantages 优势
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = advantageList,
                    color = colorResource(id = R.color.background_text_title_one),
                    fontSize = 10f.sp(adapter),
                )

                Spacer(modifier = Modifier.height(8.dp).fillMaxWidth())

                //explain 备注
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = explanation,
                    color = colorResource(id = R.color.background_text_title_one),
                    fontSize = 10f.sp(adapter),
                )

                Spacer(modifier = Modifier.height(16.dp).fillMaxWidth())


                // The click only forwards to onDismissRequest. With the default null the button
                // does nothing. The 24 dp bottom padding is added after the full-width,
                // 40-unit-high buttonModifier.
                Button(
                    modifier = Modifier.buttonModifier(adapter).padding(bottom = 24.dp),
                    onClick = { onDismissRequest?.invoke() }) {
                    Text(
                        text = btnBack, fontSize = 14f.sp(adapter),
                    )
                }
            }
        }
    }
}

// The back button spans the dialog width at the same 40-unit height as the title bar.
private fun Modifier.buttonModifier(adapter: DesignAdapter): Modifier =
    this.fillMaxWidth().height(40f.dp(adapter))

//动态(创建样式化的图文混排文本)
@Composable
internal fun createStyledImageText(adapter: DesignAdapter, list: List<String>): AnnotatedString {
    // Each text is appended inside its own SpanStyle, so every step shares the same colour and the
    // adapter-scaled 10 sp size. The inline arrows carry no style.
    return buildAnnotatedString {
        list.forEachIndexed { index, it ->
            withStyle(
                style = SpanStyle(
                    color = colorResource(id = R.color.background_text_title_one),
                    fontSize = 10f.sp(adapter) // 按DesignAdapter调整后的字号
                )
            ) { append(it) }
            // This check puts arrows only between texts. For four items, indexes 0, 1 and 2 get an
            // arrow and index 3 does not. One item gets none, and an empty list gives an empty
            // string.
            if (index < list.size - 1) {
                appendInlineContent("icon_commpay_arrow")
            }
        }
    }
}

//动态(创建内联图标Map)
@Composable
internal fun createInlineContent(designAdapter: DesignAdapter): Map<String, InlineTextContent> {
    // The key here must equal the one used by createStyledImageText. The placeholder reserves 12
    // by 8 sp, while the image is sized 10 by 6 dp inside it, so the arrow is centred vertically
    // on the text in a slightly larger slot.
    return mapOf(
        "icon_commpay_arrow" to InlineTextContent(
            Placeholder(
                width = 12f.sp(designAdapter), // 占位宽度需按DesignAdapter调整
                height = 8f.sp(designAdapter),
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter // 垂直居中
            )
        ) { id ->
            // 用Image渲染资源图标
            Image(
                painter = painterResource(id = R.mipmap.icon_commpay_arrow),
                contentDescription = "",
                modifier = Modifier.size(
                    10f.dp(designAdapter),
                    6f.dp(designAdapter)
                ),
                contentScale = ContentScale.FillWidth
            )
        }
    )
}
