/*
 * A full-screen dialog for choosing a product for a slot. SlotChangeGoodsDialog gets a
 * GoodsChangeDialogViewModel from the current ViewModelStoreOwner, starts the first category load,
 * and passes labels, callbacks and state to SlotChangeGoodsDialogContent. The category tab row
 * writes the chosen tab index into the view model's selectCategoryTpye and calls
 * getProductsCategory with that category's id, or null for the "all" tab. GoodsList draws the view
 * model's productList in a four-column grid, and its add button sets a flag on
 * ReplenishGoodsViewModel that opens a bottom pop dialog. The back row and the add button ignore
 * taps that come less than a second after the previous tap.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.viewmodel.GoodsChangeDialogViewModel
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseFullDialog
import com.ys.compose.base.BaseText
import com.ys.db.entity.product.ProductCategory
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * Entry composable. The label strings and both callbacks are passed unchanged to
 * SlotChangeGoodsDialogContent. onSelected receives the ProductManagementInfo the user picks.
 */
@Composable
fun SlotChangeGoodsDialog(
    cachedStringsMap: State<Map<String, String>>,
    titleText: String,
    backText: String,
    inputText: String,
    allText: String,
    addText: String,
    onSelected: (ProductManagementInfo) -> Unit,
    onClose: () -> Unit,
) {

    // Throws IllegalStateException at once when no owner is provided, rather than going on without
    // a store to hold the view model.
    val current = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Uses the owner's default creation extras when it supplies them, so the default factory gets
    // the same extras it would get from the owner directly. Otherwise it uses empty extras.
    val defaultContext =
        if (current is HasDefaultViewModelProviderFactory) current.defaultViewModelCreationExtras else CreationExtras.Empty

    // viewModel() returns the instance already stored in this owner for this type. Reopening the
    // dialog under the same owner therefore reuses the existing view model and its state.
    val viewModel: GoodsChangeDialogViewModel = viewModel(
        viewModelStoreOwner = current,
        extras = defaultContext,
    )
    // Collected once here and passed down as State, so the tab row re-reads the list whenever it
    // changes. Collection pauses while the lifecycle is below STARTED.
    val productCategoryList = viewModel.productCategoryList.collectAsStateWithLifecycle()
    // Runs once when the dialog enters composition, so the category query starts with null and the
    // tab selection starts at 0; later recompositions keep the user's choice.
    LaunchedEffect(Unit) {
        viewModel.getProductsCategory(null)
        viewModel.selectCategoryTpye.intValue = 0
    }

    DesignAdapter().DialogAdaptiveContent {
        val designAdapter = DesignAdapter.LocalDesignAdapter.current
        BaseFullDialog(false, false, true) {
            // SlotChangeGoodsDialogContent returns a composable function, and the trailing ()
            // calls it right away inside the dialog scope.
            SlotChangeGoodsDialogContent(designAdapter,backText,titleText,onClose,inputText,cachedStringsMap,allText,viewModel,productCategoryList,addText,onSelected)()
        }
    }
}

//产品列表
@Composable
internal fun GoodsList(
    addText:String,
    viewModel: GoodsChangeDialogViewModel,
    designAdapter: DesignAdapter,
    onSelected: (ProductManagementInfo) -> Unit,
) {
    // The grid's item count is taken from this state, so a new productList emission rebuilds the
    // grid.
    val productList = viewModel.productList.collectAsStateWithLifecycle()
    // One remembered holder, starting at 0.dp, that every grid item receives.
    val boxTopTabRowSlotWidth = remember { mutableStateOf(0.dp) }

    val priceUnit = YsDataManager.priceUnit
    val decimalSeparator = YsDataManager.decimalSeparator
    // Only a priceUnitPosition of 0 gives true, and any other value gives false. These price
    // settings are read on each composition and passed to every item.
    val priceUnitPosition = if (YsDataManager.priceUnitPosition == 0) true else false

    val current = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val defaultContext =
        if (current is HasDefaultViewModelProviderFactory) current.defaultViewModelCreationExtras else CreationExtras.Empty

    // Resolved from the same owner as the dialog's view model, so the add-goods flag outlives this
    // composable while that owner lives.
    val replenishGoodsViewModel: ReplenishGoodsViewModel = viewModel(
        viewModelStoreOwner = current,
        extras = defaultContext,
    )
    val replenishGoodsStringsMap = replenishGoodsViewModel.cachedGoodsStringsMap.collectAsStateWithLifecycle()
    // Drives the pop dialog at the end of this function.
    val showAddGoodsDialog = replenishGoodsViewModel.showAddGoodsDialog.collectAsStateWithLifecycle()

    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // The grid fills the Box, and the add button below is drawn over it at the bottom center
        // because Box stacks its children.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4), // 每行显示 4 个 Item
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(5f.dp(designAdapter)),
            horizontalArrangement = Arrangement.spacedBy(5f.dp(designAdapter)),
        ) {
            // SlotChangeGoodsDialogGoodsItem returns a function that takes the grid item scope as
            // receiver plus the index. It is called with this and index, so each item finds its
            // own product in productList.
            items(productList.value.size) { index ->
                SlotChangeGoodsDialogGoodsItem(
                    productList,
                    decimalSeparator,
                    priceUnitPosition,
                    priceUnit,
                    designAdapter,
                    onSelected,
                    boxTopTabRowSlotWidth,
                )(this, index)
            }
        }
        // 防止重复点击
        var lastClickTime by remember { mutableLongStateOf(0L) }
        // Modifier order matters here. The outer 10 dp padding sits outside the rounded
        // background, while clickable comes after background and before the inner padding. This
        // makes the whole colored pill, inner padding included, respond to taps.
        BaseEllipsisText(
            text = addText,
            modifier = Modifier
                .padding(
                    10f.dp(designAdapter)
                ) // 外层内边距
                .align(Alignment.BottomCenter)
                .wrapContentWidth().wrapContentHeight()
                .background(
                    color = colorResource(R.color.background_bg_theme),
                    shape = RoundedCornerShape(15f.dp(designAdapter))
                )
                .clickable{
                    val clickTime = System.currentTimeMillis()
                    // Ignores a tap unless at least 1000 ms have passed since the previous tap.
                    // With lastClickTime = 5000, a tap at 5600 gives 4600 < 5000 and is ignored,
                    // while a tap at 6000 passes. Because lastClickTime starts at 0, the first tap
                    // always passes.
                    if (clickTime - 1000 >= lastClickTime) {
                        replenishGoodsViewModel.setShowAddGoodsDialog(true)
                    }
                    // Updated even for ignored taps, so taps kept under a second apart keep
                    // pushing the lockout forward and never fire.
                    lastClickTime = clickTime
                }
                .padding(
                    horizontal = 20f.dp(designAdapter), // 水平内边距
                    vertical = 10f.dp(designAdapter)   // 垂直内边距
                ),
            fontSize = 10f.sp(designAdapter),         // 字体大小
            colorRes = R.color.white,                             // 字体颜色
            alignment = Alignment.Center,                    // 文本居中
        )

    }

    // Shown only while the view model flag is true, and dismissing clears that flag. Tapping
    // outside does not close it, because dismissOnClickOutside is false.
    if (showAddGoodsDialog.value)
        AnyPopDialog(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(com.ys.languagelibrary.R.color.white)),
            isVisible = remember { mutableStateOf(false) }.value,
            properties = AnyPopDialogProperties(
                dismissOnClickOutside = false,
                directionState = DirectionState.BOTTOM
            ),
            onDismissRequest = {
                replenishGoodsViewModel.setShowAddGoodsDialog(false)
            }
        ) {
        // Gets the same ReplenishGoodsViewModel instance and its collected strings map, so its
        // actions act on the state this screen observes.
        AddGoodsDialog(
            replenishGoodsViewModel,
            replenishGoodsStringsMap
        )
    }

}

//产品分类
@Composable
internal fun ScrollableTable(
    cachedStringsMap: State<Map<String, String>>,
    allText: String,
    viewModel: GoodsChangeDialogViewModel,
    productCategoryList: State<List<ProductCategory>>,
    designAdapter: DesignAdapter,
) {
    // Reading intValue during composition makes the tab row recompose whenever the selection
    // changes. Index 0 is the "all" tab, and category i in the list is tab i + 1.
    val selectCategoryTpye = viewModel.selectCategoryTpye.intValue

    ScrollableTabRow(
        selectedTabIndex = selectCategoryTpye,
        modifier = Modifier
            .padding(bottom = 5f.dp(designAdapter))
            .wrapContentHeight(),
        containerColor = colorResource(R.color.transparent),
        contentColor = colorResource(R.color.background_bg_theme),
        edgePadding = 0.dp, // 关键设置：禁用内置的边距填充
        indicator = @Composable { tabPositions ->
            if (tabPositions.isNotEmpty()) {
                // Draws no indicator when the stored index has no tab. For example, index 4 with
                // only three categories, which is four tabs, skips the indicator and avoids an
                // out-of-bounds read.
                if (selectCategoryTpye >= 0 && selectCategoryTpye < tabPositions.size) {
                    val currentTabPosition = tabPositions[selectCategoryTpye]
                    // Sets the underline width to the tab's content width, so it spans the label
                    // rather than the whole tab cell.
                    TabRowDefaults.PrimaryIndicator(
                        Modifier.tabIndicatorOffset(currentTabPosition),
                        width = currentTabPosition.contentWidth,
                        color = colorResource(R.color.background_bg_theme)
                    )
                }
            }
        },
        divider = {}
    ) {
        // The fixed first tab sets index 0 and requests with a null category, the same state the
        // dialog's LaunchedEffect sets up on open.
        Tab(
            selected = selectCategoryTpye == 0,
            onClick = {
                viewModel.selectCategoryTpye.intValue = 0
                viewModel.getProductsCategory(null)
            },
            text = {
                SlotChangeGoodsDialogAllCategoryTab(selectCategoryTpye,designAdapter,allText)()
            }
        )
        // Categories are shifted by one because of the "all" tab. The category at list index 2
        // becomes tab 3, and selecting it stores 3 and requests that category's categoryId.
        productCategoryList.value.forEachIndexed { index, productCategory ->
            Tab(
                selected = selectCategoryTpye == index + 1,
                onClick = {
                    viewModel.selectCategoryTpye.intValue = index + 1
                    viewModel.getProductsCategory(productCategory.categoryId)
                },
                text = {
                    SlotChangeGoodsDialogCategoryTab(productCategory,cachedStringsMap,selectCategoryTpye,index + 1,designAdapter)()
                }
            )
        }

    }
}

//搜索框部分UI
@Composable
internal fun SearchBar(inputText:String,onSearch: (String) -> Unit) {
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    val focusRequester = remember { FocusRequester() }
    // Held only in this composable, so the query goes back to empty whenever SearchBar leaves
    // composition.
    var inputSearch by remember { mutableStateOf("") }
    Row(
        modifier = Modifier
            .padding(vertical = 10f.dp(designAdapter))
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = colorResource(R.color.white),
                shape = RoundedCornerShape(15f.dp(designAdapter))
            )
            .padding(horizontal = 10f.dp(designAdapter)),
        verticalAlignment = Alignment.CenterVertically, // 垂直居中
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(R.mipmap.icon_bg2_search),
            contentDescription = "",
            modifier = Modifier.size(15f.dp(designAdapter))
        )
        // Every keystroke stores the new text and then calls onSearch with the full current
        // string. Clearing the field therefore calls onSearch with an empty string, and there is
        // no delay between keystrokes and calls.
        TextField(
            value = inputSearch,
            onValueChange = {
                inputSearch = it
                onSearch(inputSearch)
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                fontSize = 9f.sp(designAdapter) // 文本大小
            ),
            placeholder = { // 占位符
                if (inputSearch.length == 0){
                    Text(
                        text = inputText,
                        color = colorResource(R.color.background_bg_text_child),
                        fontSize = 9f.sp(designAdapter)
                    )
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text), // 明确指定键盘类型为文本

            singleLine = true,

            colors = TextFieldDefaults.colors(
                // 获取焦点时底部横线
                focusedIndicatorColor = Color.Transparent, // 底部指示线颜色
                unfocusedIndicatorColor = Color.Transparent, // 底部指示线颜色
                // 文本框本身背景色 (无指示线时可设置)
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                // 文本颜色
                focusedTextColor = Color.Black,
                unfocusedTextColor = Color.Gray,
                // 标签颜色
                focusedLabelColor = Color.Black,
                unfocusedLabelColor = Color.Gray,
                // 光标颜色
                cursorColor = Color.Black,
            )
        )
    }
}


/**
 * Header with a back row on the left and a title centered across the full width.
 */
@Composable
internal fun Titlte(designAdapter: DesignAdapter,backText:String,titleText:String,onClose: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // 防止重复点击
        var lastClickTime by remember { mutableLongStateOf(0L) }
        // The back row is 30 to 100 dp wide. The title's 110 dp horizontal padding keeps centered
        // text clear of a back row at its widest.
        Row(
            modifier = Modifier
                .padding(
                    top = 10f.dp(designAdapter), bottom = 10f.dp(designAdapter)
                )
                .align(Alignment.CenterStart)
                .widthIn(min = 30f.dp(designAdapter), max = 100f.dp(designAdapter))
                .clickable{
                    // Uses the same one-second check as the add button, so a quick double tap
                    // calls onClose only once. Each tap, accepted or not, resets the window.
                    val clickTime = System.currentTimeMillis()
                    if (clickTime - 1000 >= lastClickTime) {
                        onClose()
                    }
                    lastClickTime = clickTime
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.icon_bg2_back),
                contentDescription = "",
                modifier = Modifier.size(15f.dp(designAdapter))
            )
            BaseText(
                modifier = Modifier.padding(start = 5f.dp(designAdapter)),
                text = backText,
                color = colorResource(R.color.background_bg_text),
                fontSize = 10f
            )
        }
        BaseText(
            modifier = Modifier
                .padding(horizontal = 110f.dp(designAdapter))
                .align(Alignment.Center),
            text = titleText,
            weight = FontWeight.Bold,
            fontSize = 13f
        )
    }
}
