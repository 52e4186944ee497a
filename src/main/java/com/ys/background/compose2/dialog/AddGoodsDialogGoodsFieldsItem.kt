/*
 * Renders the editable goods fields of the add-goods dialog and drives its pickers and toggles
 * from the flag states passed in. showGoodsCategoryDialog opens the category menu, whose entries
 * come from AddGoodsDialogCategoryMenuItems and write goodsCategoryName and goodsCategoryCode.
 * showGoodsExpireTimeDialog composes the date wheel. isCollapse and showGoodsDetailDialog reveal
 * the optional details field one level at a time. This item only ever clears
 * showGoodsExpireTimeDialog, so the picker appears only after something outside it sets that flag.
 * The name, price, barcode and category code written here are the values the dialog's confirm
 * button checks and saves.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.TextStyle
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
 * One item of the add-goods list, used as a LazyItemScope lambda. It holds no state of its own:
 * every field reads and writes the MutableState it was given, so the owner of those states sees
 * all edits. Sizes are scaled through designAdapter.
 */
@Suppress("kotlin:S100")
internal class AddGoodsDialogGoodsFieldsItem(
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
    private val goodsDetail: MutableState<String>
) {

    /**
     * Lays out in order: name and price row, barcode and category row, the optional date wheel,
     * the more-information toggle, then the collapsible details section.
     */
    @Composable
    @Suppress("kotlin:S3776")
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // First row pairs name and price; each column is a required label, a 4-unit gap, then its
        // input.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18F.dp(designAdapter)),
            verticalAlignment = Alignment.Top
        ) {
            // A Column with a bare Modifier wraps its content, so each column is as wide as its
            // widest child, normally its input. The Row's fillMaxWidth only sets the space the
            // columns sit in.
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start
            ) {
                // Labels go through LangUtils.localizedStr with cachedStringsMap and the key,
                // passing the string resource as the default for that key.
                RequiredText(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_name",
                        R.string.bg_replenish_goods_product_name),
                    textColor = Color(0xFF616564),
                    textStyle = TextStyle(fontSize = 12F.sp(designAdapter))
                )
                // All four columns use this same 4-unit gap, so each label sits the same distance
                // above its field in both rows.
                Spacer(modifier = Modifier.height(4F.dp(designAdapter)))
                // The name is stored as typed, limited to 50 characters and one line.
                AddOutlinedTextField(
                    value = goodsName.value,
                    placeholderText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_please_enter",
                        R.string.bg_replenish_goods_please_enter),
                    designAdapter = designAdapter,
                    onValueChange = { goodsName.value = it },
                    singleLine = true,
                    maxLength = 50
                )
            }
            // The second row uses the same 10-unit gap, so its right-hand column starts at the
            // same offset whenever the name and barcode fields are equally wide.
            Spacer(modifier = Modifier.width(10F.dp(designAdapter)))
            // The price field is given textFieldWidth explicitly, which is the same width the
            // category picker below uses.
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start
            ) {
                // The required marker from RequiredText is only visual. An empty price is rejected
                // by the confirm button's check, not by this field.
                RequiredText(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_price",
                        R.string.bg_replenish_goods_price),
                    textColor = Color(0xFF616564),
                    textStyle = TextStyle(fontSize = 12F.sp(designAdapter))
                )
                // Below this gap the field is fixed at 30 units tall, the same height as the
                // category picker.
                Spacer(modifier = Modifier.height(4F.dp(designAdapter)))
                // Unlike the other inputs, price goes through DataUtils.filterDecimal on every
                // change, bounded by decimalDigit fractional digits and
                // Constants.PRICE_MAX_LENGTH. The filtered text is both written to goodsPrice and
                // returned, so state and the field show the same value; bgErr equals bg, so no
                // error colour is ever shown here.
                BaseTextField(
                    modifier = Modifier
                        .width(textFieldWidth)
                        .height(30F.dp(designAdapter)),
                    inputContent = goodsPrice.value,
                    onValueFilter = { input ->
                        // Keep only a valid decimal with the allowed digits and length
                        val filtered = DataUtils.filterDecimal(input, decimalDigit, Constants.PRICE_MAX_LENGTH)
                        goodsPrice.value = filtered
                        filtered
                    },
                    keyboardType = KeyboardType.Decimal,
                    fontSize = 11F.sp(designAdapter),
                    inputTip = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_please_enter", R.string.bg_replenish_goods_please_enter),
                    focusedBorderColorRes = R.color.background_bg_theme,
                    unfocusedBorderColorRes = R.color.background_bg_theme,
                    textAlign = TextAlign.Left,
                    textColorRes = R.color.background_text_title_two
                )
            }
        }
        // Second row pairs barcode and category using the same label and gap layout as the first
        // row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18F.dp(designAdapter)),
            verticalAlignment = Alignment.Top
        ) {
            // The barcode column mirrors the name column: a plain AddOutlinedTextField whose text
            // goes straight into its state.
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start
            ) {
                RequiredText(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_barcode",
                        R.string.bg_replenish_goods_product_barcode),
                    textColor = Color(0xFF616564),
                    textStyle = TextStyle(fontSize = 12F.sp(designAdapter))
                )
                Spacer(modifier = Modifier.height(4F.dp(designAdapter)))
                // The barcode uses a decimal keyboard but, unlike price, its input is stored
                // unfiltered and only limited to 30 characters.
                AddOutlinedTextField(
                    value = goodsCode.value,
                    placeholderText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_please_enter",
                        R.string.bg_replenish_goods_please_enter),
                    designAdapter = designAdapter,
                    keyboardType = KeyboardType.Decimal,
                    onValueChange = { goodsCode.value = it },
                    singleLine = true,
                    maxLength = 30
                )
            }
            Spacer(modifier = Modifier.width(10F.dp(designAdapter)))
            // The category column holds a picker rather than a text field. Its value can change
            // only through the dropdown menu, which writes both the shown name and the code.
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start
            ) {
                RequiredText(
                    text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_classification",
                        R.string.bg_replenish_goods_product_classification),
                    textColor = Color(0xFF616564),
                    textStyle = TextStyle(fontSize = 12F.sp(designAdapter))
                )
                Spacer(modifier = Modifier.height(4F.dp(designAdapter)))
                // The row is sized like the text fields (textFieldWidth by 30) so the category
                // picker lines up with the price column above it. Tapping toggles the menu, so a
                // second tap on an open menu closes it.
                Row(
                    modifier = Modifier
                        .width(textFieldWidth)
                        .height(30F.dp(designAdapter))
                        .border(
                            0.3F.dp(designAdapter),
                            colorResource(R.color.background_bg_strock_height),
                            shape = RoundedCornerShape(4F.dp(designAdapter))
                        )
                        .padding(end = 10F.dp(designAdapter))
                        .clickable { showGoodsCategoryDialog.value = !showGoodsCategoryDialog.value },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // While goodsCategoryName is empty, the box shows only the arrow. The start
                    // padding keeps the name 8 units inside the border.
                    BaseText(
                        modifier = Modifier.padding(start = 8F.dp(designAdapter)),
                        text = goodsCategoryName.value,
                        fontSize = 11f,
                        align = TextAlign.Left
                    )
                    // The weighted spacer takes all free width and pushes the arrow to the end of
                    // the box, where the 10-unit end padding keeps it off the border.
                    Spacer(modifier = Modifier.weight(1f))
                    // The up icon shows while the menu is open and the down icon while it is
                    // closed.
                    Image(
                        painter = painterResource(
                            id = if (showGoodsCategoryDialog.value) R.mipmap.ic_background_login_up else R.mipmap.ic_background_login_down
                        ),
                        contentDescription = "",
                        modifier = Modifier.size(12F.dp(designAdapter)),
                    )
                    // The menu is expanded purely from showGoodsCategoryDialog, the same flag the
                    // row toggles and the arrow image reads, so the three stay in step. Item
                    // content is a separate closure that receives the name, code and flag states
                    // so a pick can write the category and close the menu.
                    DropdownMenu(
                        expanded = showGoodsCategoryDialog.value,
                        onDismissRequest = { showGoodsCategoryDialog.value = false },
                        modifier = Modifier
                            .background(Color.White)
                            .width(textFieldWidth)
                            .heightIn(max = 190F.dp(designAdapter)),
                        offset = DpOffset(0.dp, 3F.dp(designAdapter)),
                        shape = RoundedCornerShape(bottomStart = 4F.dp(designAdapter), bottomEnd = 4F.dp(designAdapter)),
                        shadowElevation = 1F.dp(designAdapter),
                        content = { AddGoodsDialogCategoryMenuItems(
                            goodsCategoryList,
                            designAdapter,
                            cachedStringsMap,
                            goodsCategoryName,
                            goodsCategoryCode,
                            showGoodsCategoryDialog
                        )(this) }
                    )
                }
            }
        }
        // The date wheel is composed only while showGoodsExpireTimeDialog is true; both dismiss
        // and confirm reset that flag, so the picker leaves composition after either path. Confirm
        // stores the picked string in goodsExpireTime before clearing the flag, so the log line
        // sees the new value.
        if (showGoodsExpireTimeDialog.value) {
            // The picked dateTime string is stored as given, with no format or range check here.
            // The wheel is given textFieldWidth, the same width as the price field and the
            // category picker.
            DateWheel(
                width = textFieldWidth,
                onCancel = { showGoodsExpireTimeDialog.value = false },
                onConfirm = { dateTime ->
                    goodsExpireTime.value = dateTime
                    YsLog.getInstance()
                        .d("ReplenishGoodsViewModel", "goodsExpireTime: ${goodsExpireTime.value}")
                    showGoodsExpireTimeDialog.value = false
                }
            )
        }
        // The whole row is the tap target for isCollapse. Note the naming: content below is shown
        // when isCollapse is true, and the icon switches to the expand image in that state.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24F.dp(designAdapter))
                .clickable { isCollapse.value = !isCollapse.value }
        ) {
            // The label keeps an 8-unit gap from its arrow. With Arrangement.Center, the label and
            // the arrow are centred together as one group across the row.
            Text(
                text = LangUtils.localizedStr(cachedStringsMap,
                    key = "bg_replenish_goods_more_information",
                    resId = R.string.bg_replenish_goods_more_information),
                modifier = Modifier.padding(end = 8F.dp(designAdapter)),
                fontSize = 12F.sp(designAdapter),
                style = TextStyle(
                    lineHeight = 18F.sp(designAdapter),
                    letterSpacing = 1F.sp(designAdapter)
                ),
                textAlign = TextAlign.Center,
                color = Color(0xFF313635),
                fontWeight = FontWeight.Bold,
            )
            // The arrow is 12 units square, the same size as the category picker's arrow.
            Image(
                painter = painterResource(
                    id = if (isCollapse.value) R.mipmap.icon_replenish_goods_expand else R.mipmap.icon_replenish_goods_collapse
                ),
                contentDescription = "",
                modifier = Modifier.size(12F.dp(designAdapter)),
            )
        }
        // Optional fields are composed only while isCollapse is true, so the detail text field
        // leaves composition when hidden; its text survives in goodsDetail.
        if (isCollapse.value) {
            // fillMaxWidth lets the header row below span the whole item, so its weighted label
            // can push the arrow to the right edge.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start
            ) {
                // The header row toggles showGoodsDetailDialog, which shows or hides the detail
                // field inline rather than opening a dialog.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 12F.dp(designAdapter))
                        .clickable { showGoodsDetailDialog.value = !showGoodsDetailDialog.value },
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the label all the width not used by the 20-unit icon.
                    Text(
                        text = LangUtils.localizedStr(cachedStringsMap,
                            "bg_replenish_goods_product_details",
                            R.string.bg_replenish_goods_product_details),
                        color = Color(0xFF616564),
                        style = TextStyle(fontSize = 12F.sp(designAdapter)),
                        modifier = Modifier.weight(1f)
                    )
                    // The icon stays ArrowDropDown whether the detail field is shown or hidden,
                    // unlike the category and more-information arrows, which swap images with
                    // their flags.
                    Icon(
                        Icons.Filled.ArrowDropDown,
                        contentDescription = "Unchecked",
                        tint = Color(0xFF616564),
                        modifier = Modifier.size(20F.dp(designAdapter))
                    )
                }
                // The detail field needs both isCollapse and showGoodsDetailDialog to be true.
                // Closing the outer section leaves showGoodsDetailDialog as it was, so reopening
                // the section shows the field again if it was open before.
                if (showGoodsDetailDialog.value) {
                    // Details allow up to 500 characters, far more than the name (50) or barcode
                    // (30), yet the field stays single line.
                    AddDetailsTextField(
                        valueParams = goodsDetail.value,
                        placeholder = LangUtils.localizedStr(cachedStringsMap,
                            "bg_replenish_goods_enter_product_details",
                            R.string.bg_replenish_goods_enter_product_details),
                        designAdapter = designAdapter,
                        onValueChange = { goodsDetail.value = it },
                        isVertical = true,
                        maxLength = 500
                    )
                }
            }
        }
    }
}
