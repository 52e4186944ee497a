/*
 * Draws the editable fields of a goods form as one lazy-list item: name and price, barcode and
 * category, an optional expiry-date wheel, a "more information" toggle and a collapsible details
 * field. The class keeps no state of its own. Every value it shows or changes lives in State or
 * MutableState holders passed in by the caller, so each edit writes straight back into the
 * caller's state and drives recomposition from there. The visibility flags for the category menu,
 * the date wheel and the details field are read here to decide what to draw, and most are also
 * toggled here. Every size goes through dp or sp with designAdapter, so spacing scales with the
 * screen design.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import com.ys.andoid.Constants
import com.ys.background.compose2.AddOutlinedTextField
import com.ys.background.compose2.RequiredText
import com.ys.background.compose2.dateUtil.DateWheel
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseText
import com.ys.compose.base.BaseTextField
import com.ys.db.entity.product.ProductCategory
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.tools.utils.DataUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Holds the caller's states for the form fields and renders them through Content. textFieldWidth
 * sets the width of the price field, the category box, its dropdown and the date wheel.
 * decimalDigit is the number of decimal places handed to the price filter. goodsDetail may be
 * null, and is then shown as an empty string. The caller owns all of these holders, so the same
 * instance can be composed again without losing input.
 */
class EditGoodsDialogItemContent(
    private val designAdapter: DesignAdapter,
    private val textFieldWidth: Dp,
    private val cachedStringsMap: State<Map<String, String>>,
    private val goodsName: MutableState<String>,
    private val decimalDigit: Int,
    private val goodsPrice: MutableState<String>,
    private val goodsCode: MutableState<String>,
    private val showGoodsCategoryDialog: MutableState<Boolean>,
    private val goodsCategoryName: MutableState<String>,
    private val goodsCategoryList: State<List<ProductCategory>>,
    private val goodsCategoryCode: MutableState<String>,
    private val showGoodsExpireTimeDialog: MutableState<Boolean>,
    private val goodsExpireTime: MutableState<String>,
    private val isCollapse: MutableState<Boolean>,
    private val showGoodsDetailDialog: MutableState<Boolean>,
    private val goodsDetail: MutableState<String?>
) {
    /**
     * Extension on LazyItemScope, so it can only be called inside an item block of a lazy list. It
     * emits several sibling rows and optional blocks directly into that item, and their order here
     * is their order on screen.
     */
    @Composable
    fun LazyItemScope.Content(){
        //商品名称,定价
        Row(
            modifier = Modifier.fillMaxWidth().padding(top=dp(18f, designAdapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Name column: a required-field label above a single-line field. Each change is
            // written unfiltered into goodsName, and maxLength 50 is passed on to
            // AddOutlinedTextField.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //商品名称
                RequiredText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_name", R.string.bg_replenish_goods_product_name),
                    textStyle = TextStyle(
                        fontSize = sp(12f, designAdapter),
                    ),
                    textColor = Color(0xFF616564)
                )
                // Fixed 4-unit gap between the label and its field, scaled by designAdapter; the
                // same gap appears under every label.
                Spacer(modifier = Modifier.height(dp(4f, designAdapter)))
                AddOutlinedTextField(
                    goodsName.value,
                    placeholderText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_please_enter", R.string.bg_replenish_goods_please_enter),
                    designAdapter = designAdapter,
                    onValueChange = { newValue -> goodsName.value = newValue},
                    singleLine = true,
                    maxLength = 50)
            }
            // 10-unit horizontal gap separates the two columns of this row.
            Spacer(modifier = Modifier.width(dp(10f, designAdapter)))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //定价
                RequiredText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_price", R.string.bg_replenish_goods_price),
                    textStyle = TextStyle(
                        fontSize = sp(12f, designAdapter),
                    ),
                    textColor = Color(0xFF616564)
                )
                Spacer(modifier = Modifier.height(dp(4f, designAdapter)))
                // Price field with a decimal keyboard. onValueFilter runs each input through
                // DataUtils.filterDecimal with decimalDigit and Constants.PRICE_MAX_LENGTH. It
                // stores the result in goodsPrice and returns that same string, so the stored
                // price and the text the field shows are both the filtered value and never the raw
                // input.
                BaseTextField(goodsPrice.value,
                    inputTip = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_please_enter", R.string.bg_replenish_goods_please_enter),
                    fontSize = sp(11f, designAdapter),
                    cornerRadius = dp(4f, designAdapter),
                    textAlign = TextAlign.Left,
                    textColorRes = R.color.background_text_title_two,
                    focusedBorderColorRes = R.color.background_bg_theme,
                    unfocusedBorderColorRes = R.color.background_bg_theme,
                    keyboardType = KeyboardType.Decimal,
                    modifier = Modifier
                        .width(textFieldWidth)
                        .height(dp(30f, designAdapter)),
                    onValueFilter = { userInput ->
                        val filtered = DataUtils.filterDecimal(userInput, decimalDigit, Constants.PRICE_MAX_LENGTH)
                        goodsPrice.value = filtered
                        filtered
                    }
                )
            }
        }

        //商品条码,商品分类
        Row(
            modifier = Modifier.fillMaxWidth().padding(top=dp(18f, designAdapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Barcode column. The field is readOnly, cannot take focus (canFocus = false) and is
            // drawn in gray, so it only shows goodsCode. Its onValueChange still writes into
            // goodsCode if the field ever reports a change.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //商品条码
                RequiredText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_barcode", R.string.bg_replenish_goods_product_barcode),
                    textStyle = TextStyle(
                        fontSize = sp(12f, designAdapter),
                    ),
                    textColor = Color(0xFF616564)
                )
                Spacer(modifier = Modifier.height(dp(4f, designAdapter)))
                AddOutlinedTextField(
                    goodsCode.value,
                    placeholderText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_please_enter", R.string.bg_replenish_goods_please_enter),
                    designAdapter = designAdapter,
                    keyboardType = KeyboardType.Decimal,
                    readOnly = true,
                    modifier = Modifier.focusProperties { canFocus = false },
                    textColor = Color.Gray,
                    singleLine = true,
                    maxLength = 30,
                    onValueChange = { newValue -> goodsCode.value = newValue})
            }
            Spacer(modifier = Modifier.width(dp(10f, designAdapter)))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //商品分类
                RequiredText(
                    LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_classification", R.string.bg_replenish_goods_product_classification),
                    textStyle = TextStyle(
                        fontSize = sp(12f, designAdapter),
                    ),
                    textColor = Color(0xFF616564)
                )
                Spacer(modifier = Modifier.height(dp(4f, designAdapter)))
                // Category picker built as a bordered row instead of a text field. padding(end)
                // comes before clickable in the modifier chain, so the clickable area is the row
                // minus its 10-unit end strip. A click flips showGoodsCategoryDialog, which opens
                // or closes the dropdown below.
                Row(
                    modifier = Modifier
                        .width(textFieldWidth)
                        .height(dp(30f, designAdapter))
                        .border(
                            dp(0.3f, designAdapter),
                            colorResource(R.color.background_bg_strock_height),
                            shape = RoundedCornerShape(dp(4f, designAdapter))
                        ).padding(end = dp(10f, designAdapter)).clickable(
                            onClick = { showGoodsCategoryDialog.value = !showGoodsCategoryDialog.value }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the current goodsCategoryName as plain text; an empty name leaves the
                    // box blank apart from the arrow.
                    BaseText(Modifier.padding(start = dp(8f, designAdapter)),
                        text = goodsCategoryName.value,
                        fontSize = 11f,
                        align = TextAlign.Left)
                    // The weighted spacer takes the leftover width, pushing the arrow image to the
                    // end of the box.
                    Spacer(modifier = Modifier.weight(1f))
                    // The arrow follows the menu flag, showing the "up" image while the menu is
                    // open and the "down" image while it is closed.
                    Image(
                        painter = painterResource(
                            id = if (showGoodsCategoryDialog.value)
                                R.mipmap.ic_background_login_up
                            else
                                R.mipmap.ic_background_login_down),
                        contentDescription = "",
                        modifier = Modifier
                            .size(dp(12f, designAdapter))
                    )
                    // Declared inside the category row, so the menu is anchored to that row and
                    // opens 5 units below it. expanded is bound to the same flag the row toggles,
                    // and dismissing sets it to false. Height is capped at 190 scaled units, so a
                    // long category list scrolls inside the menu. The top corners are square and
                    // the bottom ones rounded, so the menu lines up under the box. The item
                    // content is handed the category list, the name and code states and the
                    // visibility flag.
                    DropdownMenu(
                        expanded = showGoodsCategoryDialog.value,
                        onDismissRequest = { showGoodsCategoryDialog.value = false },
                        modifier = Modifier
                            .background(androidx.compose.ui.graphics.Color.White)
                            .width(textFieldWidth)
                            .heightIn(max = dp(190f, designAdapter)),
                        offset = DpOffset(x = 0.dp, y = dp(5f, designAdapter)),
                        shape = RoundedCornerShape(topStart = 0.dp,
                            topEnd =  0.dp,
                            bottomEnd = dp(4f, designAdapter),
                            bottomStart = dp(4f, designAdapter)),
                        shadowElevation = dp(1f, designAdapter),
                        content = {
                            EditGoodsDialogCategoryMenu(
                                goodsCategoryList = goodsCategoryList,
                                designAdapter = designAdapter,
                                cachedStringsMap = cachedStringsMap,
                                goodsCategoryName = goodsCategoryName,
                                goodsCategoryCode = goodsCategoryCode,
                                showGoodsCategoryDialog = showGoodsCategoryDialog
                            )
                        }
                    )
                }
            }
        }

        //有效期
        if (showGoodsExpireTimeDialog.value){
            // The date wheel is composed only while showGoodsExpireTimeDialog is true; this class
            // only ever clears that flag. Confirm stores the chosen string in goodsExpireTime,
            // logs it, then closes the wheel. Cancel closes it and leaves goodsExpireTime
            // unchanged.
            DateWheel(
                width = textFieldWidth,
                onCancel = { showGoodsExpireTimeDialog.value = false },
                onConfirm = { dateTime ->
                    goodsExpireTime.value = dateTime
                    YsLog.getInstance().d("ReplenishGoodsViewModel", "goodsExpireTime: ${goodsExpireTime.value}")
                    showGoodsExpireTimeDialog.value = false })
        }

        //展开更多信息
        Row(
            modifier = Modifier.fillMaxWidth().padding(top=dp(20f, designAdapter)).clickable(
                onClick = { isCollapse.value = !isCollapse.value }
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Label of the toggle row; the whole row is clickable and flips isCollapse.
            Text(
                text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_more_information", R.string.bg_replenish_goods_more_information),
                modifier = Modifier.padding(end = dp(8f, designAdapter)),
                color = Color(0xFF313635),
                fontSize = sp(12f, designAdapter),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    letterSpacing = sp(1f, designAdapter),
                    lineHeight = sp(18f, designAdapter)
                )
            )
            // The image follows isCollapse: the expand icon while it is true and the collapse icon
            // while it is false. A true value is also what makes the details section below appear.
            Image(
                painter = painterResource(id = if (isCollapse.value)
                    R.mipmap.icon_replenish_goods_expand
                else
                    R.mipmap.icon_replenish_goods_collapse),
                contentDescription = "",
                modifier = Modifier
                    .size(dp(12f, designAdapter))
            )
        }

        //商品详情
        if (isCollapse.value){
            // Details section, composed only while isCollapse is true. Hiding it drops the detail
            // field from composition, but the text survives in goodsDetail because the caller owns
            // that state.
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Header row; clicking anywhere on it flips showGoodsDetailDialog, which shows or
                // hides the detail text field.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = dp(12f, designAdapter))
                        .clickable(
                            onClick = {
                                showGoodsDetailDialog.value = !showGoodsDetailDialog.value
                            }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) lets the label take all the free width, so the icon sits at the
                    // end of the row.
                    Text(
                        text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_details", R.string.bg_replenish_goods_product_details),
                        modifier = Modifier.weight(1f),
                        color = Color(0xFF616564),
                        style = TextStyle(
                            fontSize = sp(12f, designAdapter),
                        )
                    )
                    // The icon is the same ArrowDropDown whether the detail field is open or
                    // closed, unlike the category arrow above.
                    Icon(
                        imageVector = Icons.Filled.ArrowDropDown,
                        contentDescription = "Unchecked",
                        modifier = Modifier.size(dp(20f, designAdapter)),
                        tint = Color(0xFF616564)
                    )
                }
                // Detail input, composed only while the flag is true. A null goodsDetail is shown
                // as an empty string, and each edit is written back into goodsDetail. After the
                // callback, the two trailing positional arguments, true and 500, are passed to
                // EditDetailsTextField.
                if (showGoodsDetailDialog.value){
                    EditDetailsTextField(
                        valueParams = goodsDetail.value ?: "",
                        placeholder = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_enter_product_details", R.string.bg_replenish_goods_enter_product_details),
                        designAdapter = designAdapter,
                        onValueChange = { newValue -> goodsDetail.value = newValue },
                        true,
                        500
                    )
                }
                // Thin divider closing the details section. It is drawn whenever the section is
                // visible, whether or not the detail field is open.
                HorizontalDivider(thickness = dp(0.5f,designAdapter),
                    color = Color(0xFFEBEDF0))
            }
        }
    }
}
