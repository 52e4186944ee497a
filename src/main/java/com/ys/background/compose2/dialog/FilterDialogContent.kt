/*
 * Lays out the product filter dialog as one column. From top to bottom: a title with a close icon,
 * a status label over a three-column grid, a category label over wrapping chips, then cancel and
 * confirm buttons. The caller owns both selection states. FilterDialogStatusItem and
 * FilterDialogCategoryChips write them on tap, and this class reads them only when confirm is
 * tapped, passing both indexes and the chosen category to onConfirm. The close icon calls
 * onCancelClick, while the cancel button calls dismiss.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.ys.background.multiLangUtils.LangUtils
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Body of the product filter dialog: title with close button, product status grid,
 * product category chips and the cancel / confirm buttons.
 */
internal class FilterDialogContent(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
    private val titleParam: String,
    private val onCancelClick: () -> Unit,
    private val productStatusList: List<String>,
    private val selectedIndex: MutableIntState,
    private val newProductCategoryList: List<ProductCategory>,
    private val selectedCategoryIndex: MutableIntState,
    private val dismiss: () -> Unit,
    private val cancelText: String,
    private val confirmText: String,
    private val onConfirm: (Int, Int, ProductCategory) -> Unit
) {

    /**
     * FlowRow needs the ExperimentalLayoutApi opt-in.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke() {
        // Every size goes through dp and sp with designAdapter, so all spacing scales the same way
        // as the rest of the UI that uses it.
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(
                horizontal = dp(20f, designAdapter)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The top padding is applied after the white background, so the 13 dp gap above the
            // title is inside the white area.
            Box(
                modifier = Modifier.fillMaxWidth().background(color = Color(0xFFFFFFFF))
                    .padding(top = dp(13f, designAdapter)),
                contentAlignment = Alignment.Center,
            ) {
                // A full-width Text with centred alignment centres the title across the whole Box,
                // not only the space left of the icon. The 19.5 line height is 1.5 times the 13
                // font size, so one title line is 19.5 units tall.
                Text(
                    text = titleParam,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFF313635),
                    fontSize = sp(13f, designAdapter),
                    fontWeight = FontWeight.Companion.Bold,
                    textAlign = TextAlign.Companion.Center,
                    style = TextStyle(
                        lineHeight = sp(19.5f, designAdapter),
                    )
                )
                // The close button sits at the end of the title Box over the full-width title
                // text, so a long title can run underneath it.
                IconButton(
                    onClick = onCancelClick,
                    modifier = Modifier.size(dp(12f, designAdapter))
                        .align(Alignment.CenterEnd),
                    content = { FilterDialogCloseIcon(designAdapter)() },
                )
            }
            // A 15 dp gap separates the title block from the status section. Below a label the
            // gaps are 8 or 10; between sections they are 20.
            Spacer(modifier = Modifier.height(height = dp(15f, designAdapter)))
            // localizedStr gets both the string key and the resource id. The key is spelled
            // exactly like the resource name, so the two must be changed together.
            Text(
                text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_status", R.string.bg_replenish_goods_product_status),
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF616564),
                fontSize = sp(11f, designAdapter)
            )
            // There are only 8 dp under the status label, against 10 under the category label. The
            // grid splits its width into three equal columns after two 10 dp gaps; for example, a
            // 300 wide row gives cells of (300 − 20) / 3 ≈ 93.3.
            Spacer(modifier = Modifier.height(height = dp(8f, designAdapter)))
            // Three fixed columns. A LazyVerticalGrid inside this Column works only because the
            // Column is not vertically scrollable; wrapping it in verticalScroll would give the
            // grid an unbounded height and fail at layout.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(dp(10f, designAdapter)),
                horizontalArrangement = Arrangement.spacedBy(dp(10f, designAdapter))
            ) {
                // Keys are the positions 0 until productStatusList.size, so they stay unique even
                // when two statuses share the same text. They do not follow an item whose position
                // changes when the list is reordered.
                items(
                    count = productStatusList.size,
                    key = { it },
                    itemContent = { index -> FilterDialogStatusItem(productStatusList, designAdapter, selectedIndex)(this, index) }
                )
            }
            // A 20 dp gap opens the category section below the last row of the grid.
            Spacer(modifier = Modifier.height(height = dp(20f, designAdapter)))
            // The category heading is looked up the same way as the status heading, with its own
            // pair of key and resource id.
            Text(
                text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_type", R.string.bg_replenish_goods_product_type),
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF616564),
                fontSize = sp(11f, designAdapter)
            )
            // A 10 dp gap separates the category label from the first line of chips.
            Spacer(modifier = Modifier.height(height = dp(10f, designAdapter)))
            // The chips wrap onto new lines at 10 dp spacing, so a long category list makes the
            // dialog taller instead of scrolling.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(dp(10f, designAdapter)),
                verticalArrangement = Arrangement.spacedBy(dp(10f, designAdapter)),
                content = { FilterDialogCategoryChips(
                    newProductCategoryList,
                    cachedStringsMap,
                    designAdapter,
                    selectedCategoryIndex
                )(this) }
            )
            // A 20 dp gap sits above the button row, the same as the gap that opens the category
            // section. The row's fixed 35 dp height then sets the height of both buttons.
            Spacer(modifier = Modifier.height(height = dp(20f, designAdapter)))
            // Both buttons take weight 1f, so after the 10 dp spacer each gets half of the
            // remaining width; SpaceEvenly has no free space left to spread.
            Row(
                modifier = Modifier.fillMaxWidth().height(height = dp(35f, designAdapter)),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel only calls dismiss and never onConfirm, so the two selection states keep
                // whatever the user changed; resetting them is up to the owner of those states.
                Text(
                    text = cancelText,
                    modifier = Modifier.fillMaxHeight().weight(weight = 1f)
                        .background(
                            color = colorResource(R.color.white),
                            shape = RoundedCornerShape(dp(6f, designAdapter)),
                        )
                        .border(
                            width = dp(0.3f, designAdapter),
                            color = Color(0xFFC8CECB),
                            shape = RoundedCornerShape(dp(6f, designAdapter)),
                        )
                        .clickable { dismiss() }
                        .wrapContentHeight(Alignment.CenterVertically)
                        .align(Alignment.CenterVertically),
                    color = Color(0xFF616564),
                    fontSize = sp(12f, designAdapter),
                    textAlign = TextAlign.Companion.Center
                )
                // This spacer has no weight, so its 10 dp is taken first and the two weighted
                // buttons share the rest.
                Spacer(modifier = Modifier.width(width = dp(10f, designAdapter)))
                // fillMaxHeight makes each button the full 35 dp of the row, and the background
                // and clickable then cover that whole area. wrapContentHeight comes after them, so
                // it only centres the text line inside the button; the tap target is the whole
                // rounded button, not just the text. Unlike cancel, confirm has no border, only
                // the theme fill.
                Text(
                    text = confirmText,
                    modifier = Modifier.fillMaxHeight().weight(weight = 1f)
                        .background(
                            color = colorResource(R.color.background_bg_theme),
                            shape = RoundedCornerShape(dp(6f, designAdapter)),
                        )
                        .clickable {
                            // The category index is read at click time, not at composition, so the
                            // confirm reflects the chip selected last.
                            // newProductCategoryList[index] throws if the list is empty or the
                            // index is out of range; nothing here clamps it, so callers must keep
                            // selectedCategoryIndex within the list.
                            val index = selectedCategoryIndex.intValue
                            // onConfirm receives the status index, the category index and the
                            // category itself; neither dismiss nor onCancelClick is called here,
                            // so closing after confirm is left to onConfirm.
                            onConfirm(
                                selectedIndex.intValue,
                                index,
                                newProductCategoryList[index]
                            )
                        }
                        .wrapContentHeight(Alignment.CenterVertically)
                        .align(Alignment.CenterVertically),
                    color = colorResource(R.color.white),
                    fontSize = sp(12f, designAdapter),
                    textAlign = TextAlign.Companion.Center
                )
            }
            // A 20 dp gap after the buttons ends the dialog body, equal to the gap above them. The
            // Column has no background of its own, so only the title Box is painted white here.
            Spacer(modifier = Modifier.height(height = dp(20f, designAdapter)))
        }
    }
}
