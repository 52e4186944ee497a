/*
 * Shows a dialog for picking a currency symbol. The composable resolves its own labels from the
 * cached string map, builds a fixed table of currency entries and passes both to
 * CurrencySymbolDialogContent inside an adaptive wrapper and a full dialog shell. Each text lookup
 * pairs a key in the string map with an Android string resource through LangUtils.localizedStr. A
 * chosen CurrencySymbolBean leaves only through onSelect, and closing goes through
 * onDismissRequest. Nothing here keeps state, so whether either callback also hides the dialog is
 * up to the caller and the content composable.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseFullDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.composeClick
import com.ys.constant.CurrencySymbolBean
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp

/**
 * Entry point for the dialog. cachedStringsMap is passed as a State and forwarded unchanged to
 * every LangUtils lookup and to getCountryList. Nothing below is wrapped in remember, so the four
 * labels and the whole currency table are built again on every recomposition of this function.
 */
@Composable
fun CurrencySymbolDialog(
    cachedStringsMap: State<Map<String, String>>,
    onSelect:(CurrencySymbolBean)->Unit,
    onDismissRequest:()->Unit,
){
    // The adapter is read from the composition local and is only handed on to the content. The
    // adaptive wrapper further down is called on a newly constructed DesignAdapter() instead, so
    // the two are separate instances.
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // Each lookup gives LangUtils a key into the cached map together with a resource id that goes
    // with it. Here the key is "bg_replenish_shop_select_currency" and the resource is
    // R.string.bg_replenish_select_currency.
    val title = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_select_currency",R.string.bg_replenish_select_currency)
    // The back label uses the generic R.string.back resource, while the other labels here use
    // replenish-specific resources.
    val backText = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_back",R.string.back)
    // symbolText and countryText are not used in this function. They only travel to the content,
    // next to the list they belong with.
    val symbolText = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_symbol",R.string.bg_replenish_symbol)
    val countryText = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_country",R.string.bg_replenish_country)

    // The entries keep the order in which they are written in getCountryList, and the content
    // receives them in that order. Because nothing is remembered, a recomposition produces a new
    // ArrayList with new bean instances.
    val countryList = getCountryList(cachedStringsMap)
    // Nesting order matters for reading the layout. The adaptive wrapper is outermost,
    // BaseFullDialog sits inside it, and the content is composed inside both.
    DesignAdapter().DialogAdaptiveContent {
        BaseFullDialog {
            // CurrencySymbolDialogContent returns a function, and the trailing () calls it right
            // here within the dialog scope. Without those parentheses the lambda would be built
            // and thrown away, and nothing would be drawn. The arguments are positional, so their
            // order must match the content's parameters: adapter, back text, title, dismiss
            // callback, list, country text, symbol text, select callback.
            CurrencySymbolDialogContent(
                designAdapter,
                backText,
                title,
                onDismissRequest,
                countryList,
                countryText,
                symbolText,
                onSelect
            )()
        }
    }

}
// The header row (Titlte) is shared with SlotChangeGoodsDialog.kt, where it is declared.
 private fun getCountryList(cachedStringsMap: State<Map<String, String>>): ArrayList<CurrencySymbolBean> {
    // Each entry is built from four positional values: the symbol text, the ISO 4217 code, a name
    // looked up with the key "bg_replenish_shop_currency_" plus the lowercase code, and a fixed
    // Chinese description that is never localized. Every lookup here passes R.string.confirm as
    // its resource. Neither the symbol nor the code is unique in this list. "￥" appears under both
    // CNY and JPY, INR has "Rs.", "₹" and "INR", and SAR has "SR" and "﷼". Entries that share a
    // code therefore share a localized name and differ only by symbol and description.
    return arrayListOf(
        CurrencySymbolBean("元", "CNY", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_cny",R.string.confirm), "人民币"),
        CurrencySymbolBean("￥", "CNY", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_cny",R.string.confirm), "人民币"),
        CurrencySymbolBean("￥", "JPY", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_jpy",R.string.confirm), "日元"),
        // USD：'$' 也用于加拿大、澳大利亚等，此处取美国为例
        CurrencySymbolBean("$", "USD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_usd",R.string.confirm), "美元（'$'也用于加拿大、澳大利亚等，此处取美国）"),
        // GBP：'£' 代表英镑
        CurrencySymbolBean("£", "GBP", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_gbp",R.string.confirm), "英镑"),
        // EUR：'€' 代表欧元，"EURO" 是文字形式
        CurrencySymbolBean("EURO", "EUR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_eur",R.string.confirm), "欧元（文字形式）"),
        CurrencySymbolBean("€", "EUR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_eur",R.string.confirm), "欧元"),
        // KRW：'₩' 既代表韩元，朝鲜韩文 '원' 也与韩元相关
        CurrencySymbolBean("원", "KRW", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_krw",R.string.confirm), "韩元（韩文'元'的表述）"),
        CurrencySymbolBean("₩", "KRW", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_krw",R.string.confirm), "韩元（符号形式）"),
        // SGD：'S$' 为新加坡元常用符号
        CurrencySymbolBean("S$", "SGD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_sgd",R.string.confirm), "新加坡元"),
        // AED：有 "DHS" 和 "AED" 两种表述，常用作表示阿联酋迪拉姆
        CurrencySymbolBean("DHS", "AED", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_aed",R.string.confirm), "阿联酋迪拉姆（英文缩写）"),
        CurrencySymbolBean("AED", "AED", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_aed",R.string.confirm), "阿联酋迪拉姆"),
        // 以下为其他国家/地区的货币信息
        CurrencySymbolBean("฿", "THB", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_thb",R.string.confirm), "泰铢"),
        CurrencySymbolBean("Rs.", "INR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_inr",R.string.confirm), "印度卢比（'Rs.'为卢比通用缩写）"),
        CurrencySymbolBean("kr", "SEK", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_sek",R.string.confirm), "瑞典克朗"),
        CurrencySymbolBean("₱", "PHP", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_php",R.string.confirm), "菲律宾比索"),
        CurrencySymbolBean("₦", "NGN", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_ngn",R.string.confirm), "奈拉"),
        CurrencySymbolBean("N$", "NAD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_nad",R.string.confirm), "纳米比亚元"),
        CurrencySymbolBean("R", "ZAR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_zar",R.string.confirm), "南非兰特"),
        CurrencySymbolBean("Rp", "IDR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_idr",R.string.confirm), "印尼卢比（盾）"),
        CurrencySymbolBean("JOD", "JOD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_jod",R.string.confirm), "约旦第纳尔"),
        CurrencySymbolBean("RM", "MYR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_myr",R.string.confirm), "林吉特"),
        CurrencySymbolBean("֏", "AMD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_amd",R.string.confirm), "德拉姆"),
        CurrencySymbolBean("A$", "AUD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_aud",R.string.confirm), "澳大利亚元"),
        CurrencySymbolBean("PEN", "PEN", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_pen",R.string.confirm), "秘鲁新索尔"),
        CurrencySymbolBean("COP", "COP", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_cop",R.string.confirm), "哥伦比亚比索"),
        CurrencySymbolBean("Kč", "CZK", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_czk",R.string.confirm), "捷克克朗"),
        CurrencySymbolBean("QAR", "QAR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_qar",R.string.confirm), "卡塔尔里亚尔"),
        CurrencySymbolBean("ARS", "ARS", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_ars",R.string.confirm), "阿根廷比索"),
        CurrencySymbolBean("руб", "RUB", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_rub",R.string.confirm), "俄罗斯卢布"),
        CurrencySymbolBean("BDT", "BDT", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_bdt",R.string.confirm), "塔卡"),
        CurrencySymbolBean("zł", "PLN", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_pln",R.string.confirm), "兹罗提"),
        CurrencySymbolBean("KWD", "KWD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_kwd",R.string.confirm), "科威特第纳尔"),
        CurrencySymbolBean("XPF", "XPF", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_xpf",R.string.confirm), "太平洋法郎"),
        CurrencySymbolBean("BHD", "BHD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_bhd",R.string.confirm), "巴林第纳尔"),
        CurrencySymbolBean("VND", "VND", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_vnd",R.string.confirm), "越南盾"),
        CurrencySymbolBean("MOP", "MOP", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_mop",R.string.confirm), "澳门元"),
        CurrencySymbolBean("MNT", "MNT", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_mnt",R.string.confirm), "图格里克"),
        CurrencySymbolBean("SR", "SAR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_sar",R.string.confirm), "沙特里亚尔"),
        CurrencySymbolBean("Lek", "ALL", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_all",R.string.confirm), "列克"),
        CurrencySymbolBean("﷼", "SAR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_sar",R.string.confirm), "沙特里亚尔（阿拉伯符号）"),
        CurrencySymbolBean("AZN", "AZN", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_azn",R.string.confirm), "马纳特"),
        CurrencySymbolBean("лв", "BGN", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_bgn",R.string.confirm), "列弗"),
        CurrencySymbolBean("R$", "BRL", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_brl",R.string.confirm), "雷亚尔"),
        CurrencySymbolBean("B$", "BBD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_bbd",R.string.confirm), "巴巴多斯元"),
        CurrencySymbolBean("kn", "HRK", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_hrk",R.string.confirm), "库纳"),
        CurrencySymbolBean("RD$", "DOP", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_dop",R.string.confirm), "多米尼加比索"),
        CurrencySymbolBean("GEL", "GEL", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_gel",R.string.confirm), "拉里"),
        CurrencySymbolBean("Ft", "HUF", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_huf",R.string.confirm), "福林"),
        CurrencySymbolBean("J$", "JMD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_jmd",R.string.confirm), "牙买加元"),
        CurrencySymbolBean("₴", "UAH", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_uah",R.string.confirm), "格里夫纳"),
        CurrencySymbolBean("B/.", "PAB", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_pab",R.string.confirm), "巴波亚"),
        CurrencySymbolBean("Q", "GTQ", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_gtq",R.string.confirm), "格查尔"),
        CurrencySymbolBean("lei", "RON", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_ron",R.string.confirm), "列伊"),
        CurrencySymbolBean("CHF", "CHF", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_chf",R.string.confirm), "瑞士法郎"),
        CurrencySymbolBean("NT$", "TWD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_twd",R.string.confirm), "新台币"),
        CurrencySymbolBean("TT$", "TTD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_ttd",R.string.confirm), "特立尼达和多巴哥元"),
        CurrencySymbolBean("IQD", "IQD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_iqd",R.string.confirm), "伊拉克第纳尔"),
        CurrencySymbolBean("₪", "ILS", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_ils",R.string.confirm), "新谢克尔"),
        CurrencySymbolBean("₹", "INR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_inr",R.string.confirm), "印度卢比（新符号）"),
        CurrencySymbolBean("INR", "INR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_inr",R.string.confirm), "印度卢比（文字形式）"),
        CurrencySymbolBean("EGP", "EGP", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_egp",R.string.confirm), "埃及镑"),
        CurrencySymbolBean("LYD", "LYD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_lyd",R.string.confirm), "利比亚第纳尔"),
        CurrencySymbolBean("MVR", "MVR", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_mvr",R.string.confirm), "拉菲亚"),
        CurrencySymbolBean("MAD", "MAD", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_mad",R.string.confirm), "摩洛哥迪拉姆"),
        CurrencySymbolBean("UZS", "UZS", LangUtils.localizedStr(cachedStringsMap,"bg_replenish_shop_currency_uzs",R.string.confirm), "苏姆"),
    )
}
