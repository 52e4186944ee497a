package com.ys.background.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.compose2.dialog.CategoryDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.base.composeClick
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Search bar: text field with hint, clear button and the category row that
 * opens the category dialog.
 */
@Composable
internal fun SearchCompose(
    viewModel: ReplenishGoodsViewModel, designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state.
    val showCategoryDialog = viewModel.showCategoryDialog.collectAsStateWithLifecycle()
    val productCategoryList = viewModel.productCategoryList.collectAsStateWithLifecycle()
    // Looked up through cachedStringsMap by key, with the resource id passed alongside; the same
    // title string is reused for the category label and the dialog title.
    val productNameOrCodeStr =
        LangUtils.localizedStr(
            cachedStringsMap,
            "bg_replenish_goods_product_name_or_code",
            com.ys.res.R.string.bg_replenish_goods_product_name_or_code
        )
    val productClassificationStr =
        LangUtils.localizedStr(
            cachedStringsMap,
            "bg_replenish_goods_product_classification",
            com.ys.res.R.string.bg_replenish_goods_product_classification
        )
    //search
    Row(
        modifier = Modifier
            .padding(
                horizontal = dp(12F, designAdapter),
            )
            .background(colorResource(R.color.background_bg_main))
            .padding(
                bottom = dp(10F, designAdapter)
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        //search
        Row(
            modifier = Modifier
                .padding(end = dp(10F, designAdapter))
                .fillMaxWidth()
                .height(dp(28F, designAdapter))
                .weight(1F)
                .run {
                    // Background is applied before the inner padding, so the white rounded shape
                    // covers the 8 dp inset and the icon and field sit inside it.
                    this.background(
                        colorResource(R.color.white), RoundedCornerShape(dp(15F, designAdapter))
                    ).padding(
                        horizontal = dp(8F, designAdapter),
                    )
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Decorative icon with an empty content description.
            Image(
                modifier = Modifier.size(dp(12F, designAdapter)),
                painter = painterResource(R.drawable.ic_search),
                contentDescription = ""
            )
            //输入框内容，
            BasicTextField(
                value = viewModel.searchText.value,
                onValueChange = {
                    viewModel.searchText.value = it
                    viewModel.searchProduct(it)
                },
                singleLine = true,
                textStyle = TextStyle(
                    color = colorResource(R.color.background_bg_edit_hint),
                    fontSize = sp(10F, designAdapter),
                ),
                modifier = Modifier
                    .weight(1F)
                    .padding(horizontal = dp(4F, designAdapter))
                    .wrapContentHeight(),
                decorationBox = { innerTextField ->
                    // 内容为空时显示hint文本
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint sits in the same Box as innerTextField and shows only while
                        // searchText is empty, so it disappears on the first typed character and
                        // returns when the text is cleared.
                        if (viewModel.searchText.value.isEmpty()) {
                            Text(
                                fontSize = sp(10F, designAdapter),
                                text = productNameOrCodeStr,
                                color = Color(0xFFBFC0C0),
                            )
                        }
                        // innerTextField must be called inside the decoration box on every
                        // recomposition, empty or not, or the field shows no text and takes no
                        // input.
                        innerTextField()
                    }
                }
            )
            // The clear button exists only while there is text; clearing resets searchText and
            // calls searchProduct with an empty string, the same path as deleting the text by
            // hand.
            if (viewModel.searchText.value.isNotEmpty()) {
                Image(
                    modifier = Modifier
                        .size(dp(12F, designAdapter))
                        .clickable(
                            onClick = {
                                viewModel.searchText.value = ""
                                viewModel.searchProduct("")
                            }
                        ),
                    painter = painterResource(R.mipmap.bg_search_dele),
                    contentDescription = "",
                )
            }
        }

        //分类选择
        Row(
            modifier = Modifier
                .widthIn(min = dp(50F, designAdapter), max = dp(100F, designAdapter))
                .height(dp(28F, designAdapter))
                .run {
                    // Same order as the search box: white rounded background first, then 8 dp
                    // horizontal padding, so the icon and label stay inside the pill, which is 50
                    // to 100 dp wide.
                    this.background(
                            colorResource(R.color.white),
                            shape = RoundedCornerShape(dp(15F, designAdapter))
                        )
                        .padding(horizontal = dp(8F, designAdapter))
                }
                .composeClick {
                    // Only flips the dialog flag; the dialog itself is shown further down, outside
                    // the Row, when showCategoryDialog is true.
                    viewModel.setShowCategoryDialog(true)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The 2 dp end padding keeps the icon apart from the label.
            Image(
                modifier = Modifier
                    .padding(end = dp(2F, designAdapter))
                    .size(dp(12F, designAdapter)),
                painter = painterResource(id = R.mipmap.icon_bg2_classification),
                contentDescription = ""
            )
            // The label uses ellipsis overflow, so a long localized title is cut to fit the 100 dp
            // maximum width of the pill instead of wrapping.
            BaseText(
                title = productClassificationStr, fontSize = 11F,
                color = colorResource(R.color.background_text_title_one),
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    // Dismiss, close and confirm all just clear the flag; the confirmed value is not used here, so
    // choosing a category only closes the dialog.
    if (showCategoryDialog.value) {
        // The dialog gets the category list as it stands at this recomposition; a new list
        // emission recomposes it with the new value.
        CategoryDialog(
            localLangStateMap = cachedStringsMap,
            title = productClassificationStr, productCategoryList = productCategoryList.value,
            onDismiss = {
                viewModel.setShowCategoryDialog(false)
            },
            onClose = {
                viewModel.setShowCategoryDialog(false)
            },
            onConfirm = { it ->
                viewModel.setShowCategoryDialog(false)
            }
        )
    }

}
