/*
 * Builds the replenish-goods management screen in Jetpack Compose around one
 * ReplenishGoodsViewModel, whose flows are collected with lifecycle awareness and whose methods
 * receive every user action. ComposeReplenishGoods calls initialize on entry and cleanup on exit.
 * It then lays out a LazyColumn with two sticky headers, the search bar and the toolbar, followed
 * by either an empty view or one ItemInventory card per product, reached through ReplenishItemOne
 * and ReplenishGoodsRepeatCell. The shared isDeleteSelected flag switches the screen between
 * modes: it picks the off-shelf list instead of the full one, swaps the toolbar for the select-all
 * and delete bar, and shows checkboxes in place of the sale switches. Dialogs are shown while a
 * view-model flag or a remembered local flag is true, and they close when that flag is reset.
 * While machineOnline is true, adding, deleting and switching sale state show a tip instead of
 * acting.
 */
package com.ys.background.compose2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ys.background.hideKeyboard
import com.ys.background.compose2.dialog.AnyPopDialog
import com.ys.background.compose2.dialog.AnyPopDialogProperties
import com.ys.background.compose2.dialog.DirectionState
import com.ys.background.compose2.dialog.EditGoodsDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.compose.base.LoadingDialog
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.util.concurrent.ConcurrentHashMap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.ys.background.compose2.dialog.CategoryDialog
import com.ys.compose.base.BaseText
import com.ys.compose.base.composeClick
import com.ys.ui.sp
import com.ys.background.compose2.dialog.FilterDialog
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.em
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.background.compose2.dialog.TipMsgDialog
import com.ys.background.rememberSafeKeyboardAction
import com.ys.compose.widget.CommSwitch
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import java.io.File
import com.ys.background.compose2.dialog.AddGoodsDialog
import com.ys.background.compose2.dialog.ExportPathSelectDialog
import com.ys.background.compose2.dialog.ProductDeleteConfirm

// Replenish goods screen: header rows, the product list (or an empty view) and the edit dialog.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ComposeReplenishGoods(
    model: ReplenishGoodsViewModel = viewModel()

) {
    // Each flow is collected with collectAsStateWithLifecycle, which collects only while the
    // lifecycle is at least STARTED. Both product lists are kept live, so entering or leaving
    // delete mode only changes which one is read.
    val allProductList = model.allProductList.collectAsStateWithLifecycle()
    val offlineProductList = model.offlineProductList.collectAsStateWithLifecycle()
    val isDeleteSelected = model.isDeleteSelected.collectAsStateWithLifecycle()

    // The design adapter comes from a CompositionLocal and is passed down to every dp and sp call,
    // so all sizes scale with it.
    val adapter = DesignAdapter.LocalDesignAdapter.current
    // State is covariant, so this State of ConcurrentHashMap can be handed to children that expect
    // State<Map<String, String>>. Every label on the screen is resolved through
    // LangUtils.localizedStr from this state, a key and a string resource id.
    val cachedGoodsStringsMap = model.cachedGoodsStringsMap.collectAsStateWithLifecycle()
    val loadingLabel = LangUtils.localizedStr(cachedGoodsStringsMap, "bg_replenish_goods_loading", R.string.loading)

    //UI初始化
    LaunchedEffect(Unit) {
        // With Unit as its key, this effect runs once when the screen enters composition and is
        // not restarted by recomposition.
        model.initialize()
    }
    // 退出页面时清理
    DisposableEffect(Unit) {
        // Paired with the one-time initialize call, so initialize and cleanup bracket the screen's
        // time in composition.
        onDispose {
            model.cleanup()
        }
    }

    // isShowLoading is read as a state value during composition, so changing it in the view model
    // shows or removes the loading dialog on the next recomposition.
    if (model.isShowLoading.value) {
        LoadingDialog(loadingLabel)
    }
    // The two stickyHeader blocks stay pinned at the top while the rows scroll, with the search
    // header above the toolbar.
    LazyColumn(
        modifier = Modifier
            .padding(vertical = 10f.dp(adapter))
            .hideKeyboard(),
    ) {
        //头部1
        stickyHeader {
            ReplenishHeaderOne(model, adapter, cachedGoodsStringsMap)
        }
        //头部2
        stickyHeader {
            ReplenishHeaderTwo(model, adapter, cachedGoodsStringsMap)
        }

        //空数据
        val list = if (isDeleteSelected.value) offlineProductList.value else allProductList.value
        // The empty view appears only outside delete mode, so an empty off-shelf list in delete
        // mode shows just the two headers. Otherwise each row is keyed by goods code plus sale
        // state, such as "A01_true". Toggling a product's sale state changes its key, so the row
        // is recreated and its remembered state starts over. Keys must stay unique: two items with
        // the same code and the same state would break LazyColumn.
        if (list.isEmpty() && !isDeleteSelected.value) {
            // A fresh state starting at 0 is made whenever the list content is rebuilt, and it is
            // handed to EmptyShowCommonView as its itemWidth.
            val selectedItem = mutableIntStateOf(0)
            item {
                ReplenishEmptyItem(selectedItem, cachedGoodsStringsMap, adapter)
            }
        } else {
            //商品信息
            itemsIndexed(
                items = list,
                key = { index, item -> item.goodsCode + "_" + item.isOnSale.toString() }) { index, item ->
                ReplenishItemOne(list, item, model, adapter, cachedGoodsStringsMap)
            }
        }
    }

    // The edit dialog is driven by two view-model flows, a flag and the product to edit, and its
    // setter takes both.
    val showEditGoodsDialog by model.showEditGoodsDialog.collectAsStateWithLifecycle()
    val editProduct by model.editProduct.collectAsStateWithLifecycle()
    if (showEditGoodsDialog) {
        // dialogVisible is remembered only while the flag is true, so each opening starts again
        // from false.
        var dialogVisible by remember { mutableStateOf(false) }

        // The pop dialog slides in from the bottom with screen-edge handling turned off.
        // Dismissing it calls setShowEditGoodsDialog with false and a null product.
        AnyPopDialog(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.white)),
            isVisible = dialogVisible,
            properties = AnyPopDialogProperties(
                isSlideScreenEdgeHandling = false,
                directionState = DirectionState.BOTTOM,
            ),
            onDismissRequest = {
                model.setShowEditGoodsDialog(false, null)
            },
            dialogContent = {
                EditGoodsDialog(viewModel = model, product = editProduct, cachedStringsMap = cachedGoodsStringsMap)
            }
        )
    }

}

/**
 * Wraps the shared empty view with a top gap and full width, for use as the single list item.
 */
@Composable
private fun ReplenishEmptyItem(
    selectedItem: MutableIntState,
    cachedGoodsStringsMap: State<ConcurrentHashMap<String, String>>,
    adapter: DesignAdapter
) {
    EmptyShowCommonView(
        selectedItem,
        cachedGoodsStringsMap,
        modifier = Modifier
            .padding(top = 20f.dp(adapter))
            .fillMaxWidth()
            .fillMaxHeight(0.8f)
    )
}

/**
 * Adapts one list entry to ReplenishGoodsRepeatCell and works out from the whole list whether the
 * entry is the last row.
 */
@Composable
private fun ReplenishItemOne(
    list: List<ProductManagementInfo>,
    item: ProductManagementInfo,
    model: ReplenishGoodsViewModel,
    adapter: DesignAdapter,
    cachedGoodsStringsMap: State<ConcurrentHashMap<String, String>>
) {
    // isLastCell compares against the list's last element with equals, so it is false for an empty
    // list and true for any item equal to the last one. Every row passes 1 as its position, not
    // its index.
    ReplenishGoodsRepeatCell(
        item, 1,
        isLastCell = (list.lastOrNull() == item),
        listSize = list.size,
        modifier = Modifier.fillMaxWidth(),
        viewModel = model, adapter, cachedGoodsStringsMap
    )
}

/**
 * Search bar: text field with hint, clear button and the category row that
 * opens the category dialog.
 */
@Composable
internal fun SearchCompose(
    viewModel: ReplenishGoodsViewModel, designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // The category dialog is shown while this flag is true, and the category list is passed to it
    // as collected.
    val showCategoryDialog = viewModel.showCategoryDialog.collectAsStateWithLifecycle()
    val productCategoryList = viewModel.productCategoryList.collectAsStateWithLifecycle()
    val productNameOrCodeStr =
        LangUtils.localizedStr(
            cachedStringsMap,
            "bg_replenish_goods_product_name_or_code",
            com.ys.res.R.string.bg_replenish_goods_product_name_or_code
        )
    // This label serves twice, as the classification button text and as the category dialog title.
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
                    // The rounded white background is drawn before the 8-unit horizontal padding,
                    // so the icon and text sit inset inside the pill. The row's weight of 1 gives
                    // the search field all the width the category button leaves.
                    this.background(
                        colorResource(R.color.white), RoundedCornerShape(dp(15F, designAdapter))
                    ).padding(
                        horizontal = dp(8F, designAdapter),
                    )
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each keystroke is written to searchText and then passed to searchProduct, so the
            // search runs on every change rather than on submit. The typed text uses the hint
            // colour resource.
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
                        if (viewModel.searchText.value.isEmpty()) {
                            Text(
                                fontSize = sp(10F, designAdapter),
                                text = productNameOrCodeStr,
                                color = Color(0xFFBFC0C0),
                            )
                        }
                        // innerTextField is drawn after the hint in the same Box, so the cursor
                        // and typed text sit above where the hint was.
                        innerTextField()
                    }
                }
            )
            // The clear icon exists only while there is text. Tapping it empties searchText and
            // runs searchProduct with an empty term.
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
                    // The width is held between 50 and 100 scaled units, and the rest of the outer
                    // row goes to the weighted search field.
                    this.background(
                            colorResource(R.color.white),
                            shape = RoundedCornerShape(dp(15F, designAdapter))
                        )
                        .padding(horizontal = dp(8F, designAdapter))
                }
                .clickable(onClick = composeClick {
                    // composeClick wraps the handler. The tap only sets the view-model flag, and
                    // the dialog itself is composed further down in this function.
                    viewModel.setShowCategoryDialog(true)
                }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                modifier = Modifier
                    .padding(end = dp(2F, designAdapter))
                    .size(dp(12F, designAdapter)),
                painter = painterResource(id = R.mipmap.icon_bg2_classification),
                contentDescription = ""
            )
            BaseText(
                text = productClassificationStr, fontSize = 11F,
                color = colorResource(R.color.background_text_title_one),
            )
        }
    }

    // All three callbacks only clear the flag, and the category passed to onConfirmClick is not
    // used here. CategoryDialog also receives the view model itself.
    if (showCategoryDialog.value) {
        CategoryDialog(
            model = viewModel,
            cachedStringsMap = cachedStringsMap,
            titleParam = productClassificationStr, productCategoryList = productCategoryList.value,
            dismiss = {
                viewModel.setShowCategoryDialog(false)
            },
            onCancelClick = {
                viewModel.setShowCategoryDialog(false)
            },
            onConfirmClick = { it ->
                viewModel.setShowCategoryDialog(false)
            }
        )
    }

}

/**
 * Second header: chooses between the normal toolbar and the delete-mode bar, and owns the filter
 * dialog together with the last confirmed filter choices.
 */
@Composable
internal fun ToolsCompose(viewModel: ReplenishGoodsViewModel, adapter: DesignAdapter, cachedStringsMap: State<Map<String, String>>) {
    if (viewModel.isDeleteSelected.collectAsStateWithLifecycle().value) {
        ShowDeleteTipsAndActions(viewModel,adapter,cachedStringsMap)
    } else {
        ShowNormalTools(viewModel,adapter,cachedStringsMap)
    }

    val productCategories by viewModel.productCategoryList.collectAsStateWithLifecycle()

    // 筛选状态参数 recordStatusValue: 0:不限 1:上架 2:不上架
    var recordStatusValue by remember { mutableIntStateOf(0) }
    // 筛选分类位置
    var recordCategoryValue by remember { mutableIntStateOf(0) }

    // The filter choices are remembered in this composable, so they survive recomposition and
    // reopening the dialog but are lost when ToolsCompose leaves composition. The dialog opens
    // with the last confirmed status and category index.
    val showFilterDialog = viewModel.showFilterDialog.collectAsStateWithLifecycle().value
    if (showFilterDialog) {
        // Confirm prints the choice with println, closes the dialog, stores both indexes and
        // queries the view model. Cancel resets both indexes to 0 and queries with null and an
        // empty category. That is the same call an unrestricted confirm makes: status 0 with the
        // all category.
        FilterDialog(
            titleParam = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_sift",R.string.bg_replenish_goods_sift),
            cachedStringsMap = cachedStringsMap,
            selectedIndex = recordStatusValue,
            productCategoryList = productCategories,
            selectedCategoryIndex = recordCategoryValue,
            dismiss = { viewModel.setShowFilterDialog(false)},
            onConfirm = { siftState, serviceTypePosition, categoryInfo ->
                println("筛选状态：$siftState, 筛选分类：$serviceTypePosition, 分类名称：${categoryInfo.name}")
                viewModel.setShowFilterDialog(false)
                recordStatusValue = siftState
                recordCategoryValue = serviceTypePosition
                val isSale = when (siftState) {
                    // Status 1 maps to true, 2 to false and anything else to null, and the
                    // category id "all" is sent as an empty string. For example, status 2 with the
                    // all category calls getProductsByOnSaleAndCategory(false, "").
                    1 -> true
                    2 -> false
                    else -> null
                }
                viewModel.getProductsByOnSaleAndCategory(isSale, if(categoryInfo.categoryId == "all") "" else categoryInfo.categoryId)
            },
            onCancelClick = {
                recordStatusValue = 0
                recordCategoryValue = 0
                viewModel.getProductsByOnSaleAndCategory(null, "")
                viewModel.setShowFilterDialog(false)
            }
        )
    }

}

// 单个商品条目：勾选框、图片、名称、编码、价格、上下架状态、开关以及下架提示对话框
@Composable
fun ItemInventory(
    model: ReplenishGoodsViewModel,
    position: Int,
    info: ProductManagementInfo,
    adapter: DesignAdapter,
    state: State<Map<String, String>>,
    modifier: Modifier = Modifier,
) {
    // Row taps go to a handler built by ComposeReplenishGoodsEditGoodsClick from a 1000 interval,
    // the remembered last click time, the delete-mode state, the online tip, the keyboard action
    // and this product.
    val context = LocalContext.current
    val onlineTip = LangUtils.localizedStr(state, "bg_replenish_goods_please_on_the_mobile_phone", R.string.please_on_the_mobile_phone)
    val onSale = remember { mutableStateOf(info.isOnSale) }
    val isDeleteSelected = model.isDeleteSelected.collectAsStateWithLifecycle()
    model.isAllSelected.collectAsStateWithLifecycle()
    val selectedProducts by model.selectedProducts.collectAsStateWithLifecycle()
    // Each take-down flow holds a product or null, and a non-null value shows the matching dialog
    // below.
    val showTakeDownDialog by model.showTakeDownDialog.collectAsStateWithLifecycle()
    val showTakeDownRestDialog by model.showTakeDownRestDialog.collectAsStateWithLifecycle()
    // The unit and its position are read from YsDataManager once and remembered, so a later
    // configuration change reaches a row only after the row is recreated.
    val priceUnit by remember { mutableStateOf(YsDataManager.priceUnit) }
    // 价格单位位置为 0 时单位放在价格后面
    val priceUnitAfter by remember { mutableStateOf(YsDataManager.priceUnitPosition == 0) }
    // Unlike the unit and its position, the decimal separator is read again on every
    // recomposition.
    val price = ConvertUtils.showPrice(info.price.toString(), YsDataManager.decimalSeparator)
    // If showPrice yields "12.50" and the unit is "$", the text is "12.50$" when the unit goes
    // after the price and "$12.50" otherwise.
    val priceText = if (priceUnitAfter) price + priceUnit else priceUnit + price
    val keyboardAction = rememberSafeKeyboardAction()
    // 防抖点击：记录上次点击时间
    val lastClickTime = remember { mutableLongStateOf(0L) }
    // clickable is applied after the inner 10-unit padding, so the touch area is the card's
    // content region, not its padded edge.
    Row(
        modifier = modifier
            .padding(bottom = dp(8f, adapter), start = dp(12f, adapter), end = dp(12f, adapter))
            .fillMaxWidth()
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, adapter)))
            .padding(dp(10f, adapter))
            .clickable(
                onClick = ComposeReplenishGoodsEditGoodsClick(
                    1000, lastClickTime, isDeleteSelected, model, context, onlineTip, keyboardAction, info
                )
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox appears only in delete mode. A product missing from selectedProducts counts
        // as unchecked through getOrDefault, and each change is sent to setSelectedProducts.
        if (isDeleteSelected.value) {
            CustomCheckbox(
                selectedProducts.getOrDefault(info, false),
                { model.setSelectedProducts(info, it) },
                designAdapter = adapter
            )
        }
        // 商品图片：本地路径转为 Uri，空时使用默认图
        val request = ImageRequest.Builder(context)
            .data(
                if (!info.imgUrl.isNullOrEmpty()) {
                    // imgUrl is nullable, hence the comparison with true. A path under /mnt/sdcard
                    // is wrapped as a file Uri, and any other non-empty value is passed to the
                    // request as the string itself.
                    if (info.imgUrl?.startsWith("/mnt/sdcard") == true) {
                        Uri.fromFile(info.imgUrl?.let { File(it) })
                    } else {
                        info.imgUrl
                    }
                } else {
                    // With no URL, the default goods image is decoded to a bitmap and used as the
                    // request data.
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_def_goods_soda1)
                }
            )
            .build()
        // The same default resource serves as both placeholder and error image, so a failed load
        // looks the same as a missing one.
        AsyncImage(
            model = request,
            contentDescription = "",
            error = painterResource(R.mipmap.ic_def_goods_soda1),
            modifier = Modifier
                .padding(end = dp(10f, adapter))
                .size(dp(50f, adapter)),
            contentScale = ContentScale.Fit,
            placeholder = painterResource(R.mipmap.ic_def_goods_soda1),
        )
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A weight of 1 with a zero width gives the name all the space left beside the
                // arrow, and the name is cut with an ellipsis after two lines.
                Text(
                    text = info.goodsName.toString(),
                    modifier = Modifier
                        .weight(1f)
                        .width(Dp(0f)),
                    color = Color(0xFF3D3D3D),
                    fontSize = sp(12f, adapter),
                    lineHeight = 1.2.em,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Image(
                    painter = painterResource(R.mipmap.icon_bg2_arrow),
                    contentDescription = "",
                    modifier = Modifier.size(dp(12f, adapter))
                )
                Spacer(Modifier.width(dp(3f, adapter)))
            }
            Spacer(Modifier.height(dp(2f, adapter)))
            Text(
                text = LangUtils.localizedStr(state, "bg_replenish_goods_encode", R.string.bg_replenish_goods_encode) + ":" + info.goodsCode,
                color = colorResource(R.color.background_bg_text_child),
                fontSize = sp(10f, adapter),
                lineHeight = 1.em,
                maxLines = 2
            )
            Spacer(Modifier.size(dp(4f, adapter)))
            Row(verticalAlignment = Alignment.CenterVertically) {
                BaseText(
                    text = priceText,
                    color = colorResource(R.color.background_bg_goods_price),
                    fontSize = 10f)
                // The weighted spacer pushes the shelf label and the switch to the right end of
                // the price row.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                // The label and its colour follow info.isOnSale, so they change only when the list
                // delivers an updated item.
                val shelfText = if (info.isOnSale)
                    LangUtils.localizedStr(state, "bg_replenish_goods_on_shelves", R.string.bg_replenish_goods_on_shelves)
                else
                    LangUtils.localizedStr(state, "bg_replenish_goods_off_shelves", R.string.bg_replenish_goods_off_shelves)
                val shelfColor = colorResource(
                    if (info.isOnSale) R.color.background_bg_theme else R.color.background_bg_goods_price
                )
                BaseText(
                    text = shelfText,
                    color = shelfColor,
                    fontSize = 10f)
                Spacer(Modifier.size(dp(3f, adapter)))
                // The switch is hidden in delete mode, which leaves the checkbox as the row's only
                // control.
                if (!isDeleteSelected.value) {
                    // checked is bound to info.isOnSale, not to local state, so the switch moves
                    // only after the view model supplies an item with the changed flag.
                    CommSwitch(
                        checked = info.isOnSale,
                        onCheckedChange = { checked ->
                            // 机器在线时只提示，不允许直接操作
                            if (model.machineOnline.value) {
                                YsUITools.showText(context, onlineTip)
                            } else {
                                // Logs the goods code, the current state and the requested state
                                // before acting.
                                YsLog.getInstance().i(
                                    "ReplenishGoodsViewModel",
                                    "Switch\u64cd\u4f5c - \u5546\u54c1:" + info.goodsCode +
                                        ", \u5f53\u524d\u5b9e\u9645\u72b6\u6001:" + info.isOnSale +
                                        ", \u76ee\u6807\u72b6\u6001:" + checked
                                )
                                // The branch follows the item's current state, not the checked
                                // value. An on-sale item goes through takeDownProduct, and an
                                // off-sale item is put on sale directly with true.
                                if (info.isOnSale) {
                                    model.takeDownProduct(info)
                                } else {
                                    model.switchShelvesProduct(info, true)
                                }
                            }
                        },
                        width = dp(25f, adapter),
                        height = dp(15f, adapter),
                        checkedColor = colorResource(R.color.background_bg_theme)
                    )
                }
            }
        }
        // The dialog reads the shared view-model value, not this row's product, and it is composed
        // inside each ItemInventory. Confirm passes the stored product to switchShelvesProduct
        // with false and does not clear the value here. Cancel clears it with null. The !! assumes
        // the value is still non-null when confirm runs.
        if (showTakeDownDialog != null) {
            TipMsgDialog(
                title = LangUtils.localizedStr(state, "bg_replenish_goods_tip", R.string.tip),
                content = LangUtils.localizedStr(state, "bg_replenish_goods_takedown_tip", R.string.bg_replenish_goods_takedown_tip),
                cancelText = LangUtils.localizedStr(state, "bg_replenish_goods_cancel", R.string.cancel),
                confirmText = LangUtils.localizedStr(state, "bg_replenish_goods_confirm", R.string.confirm),
                onCancel = { model.setShowTakeDownDialog(null) },
                onConfirm = {
                    model.switchShelvesProduct(showTakeDownDialog!!, false)
                }
            )
        }
        // Same pattern for the second take-down case, with its own flow, message and reset setter.
        // Its confirm makes the same switchShelvesProduct call as the first dialog.
        if (showTakeDownRestDialog != null) {
            TipMsgDialog(
                title = LangUtils.localizedStr(state, "bg_replenish_goods_tip", R.string.tip),
                content = LangUtils.localizedStr(state, "bg_replenish_goods_takedown_rest_tip", R.string.bg_replenish_goods_takedown_rest_tip),
                cancelText = LangUtils.localizedStr(state, "bg_replenish_goods_cancel", R.string.cancel),
                confirmText = LangUtils.localizedStr(state, "bg_replenish_goods_confirm", R.string.confirm),
                onCancel = { model.setShowTakeDownRestDialog(null) },
                onConfirm = {
                    model.switchShelvesProduct(showTakeDownRestDialog!!, false)
                }
            )
        }
    }
}

// 头部1：搜索栏（搜索框 + 分类选择）
@Composable
private fun ReplenishHeaderOne(
    model: ReplenishGoodsViewModel,
    adapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // First sticky header: delegates entirely to SearchCompose.
    SearchCompose(model, adapter, cachedStringsMap)
}

// 头部2：工具栏（普通工具或删除选择操作）
@Composable
private fun ReplenishHeaderTwo(
    model: ReplenishGoodsViewModel,
    adapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // Second sticky header: delegates entirely to ToolsCompose, which also hosts the filter
    // dialog.
    ToolsCompose(model, adapter, cachedStringsMap)
}

// 空数据时的提示视图
@Composable
internal fun EmptyShowCommonView(
    itemWidth: MutableIntState,
    cachedStringsMap: State<Map<String, String>>,
    modifier: Modifier = Modifier
) {
    // Reads the adapter from the CompositionLocal instead of taking it as a parameter. It then
    // builds an EmptyGoodsItem and composes its Content inside a Box that carries the caller's
    // modifier, with itemWidth passed through unchanged.
    val adapter = DesignAdapter.LocalDesignAdapter.current
    Box(modifier = modifier) {
        EmptyGoodsItem(itemWidth, cachedStringsMap, adapter).Content()
    }
}

// 商品列表中的单个商品单元格
@Composable
internal fun ReplenishGoodsRepeatCell(
    info: ProductManagementInfo,
    position: Int,
    isLastCell: Boolean,
    listSize: Int,
    modifier: Modifier = Modifier,
    viewModel: ReplenishGoodsViewModel,
    adapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // The last cell keeps extra space below it so it is not hidden under the screen edge.
    ItemInventory(
        viewModel,
        position,
        info,
        adapter,
        cachedStringsMap,
        modifier = if (isLastCell && listSize > 0) modifier.padding(bottom = dp(20f, adapter)) else modifier
    )
}

// 工具栏按钮
@Composable
private fun ToolButton(text: String, adapter: DesignAdapter, onClick: () -> Unit) {
    // The end padding comes before the background, so it stays outside the button as the gap to
    // the next one. The later padding sits inside the coloured, clickable area.
    BaseText(
        text = text,
        fontSize = 11f,
        color = colorResource(R.color.white),
        modifier = Modifier
            .padding(end = dp(8f, adapter))
            .background(colorResource(R.color.background_bg_theme), RoundedCornerShape(dp(5f, adapter)))
            .clickable(onClick = composeClick { onClick() })
            .padding(horizontal = dp(10f, adapter), vertical = dp(5f, adapter))
    )
}

// 普通工具：添加、导入、导出、筛选、删除
@Composable
private fun ShowNormalTools(
    viewModel: ReplenishGoodsViewModel,
    adapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // The debounce time and the export flag are local to this toolbar, while the add-goods flag
    // lives in the view model.
    val context = LocalContext.current
    val onlineTip = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_please_on_the_mobile_phone", R.string.please_on_the_mobile_phone)
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val showExportDialog = remember { mutableStateOf(false) }
    val showAddGoodsDialog by viewModel.showAddGoodsDialog.collectAsStateWithLifecycle()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.background_bg_main))
            .padding(horizontal = dp(12f, adapter))
            .padding(bottom = dp(10f, adapter)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ToolButton(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_add_product", R.string.bg_replenish_goods_add_product),
            adapter
        ) {
            // Adding goods is refused while the machine is online, like editing.
            if (viewModel.machineOnline.value) {
                YsUITools.showText(context, onlineTip)
            } else {
                // ComposeReplenishGoodsShowAddDialog returns a handler, which is invoked at once
                // here.
                ComposeReplenishGoodsShowAddDialog(viewModel).invoke()
            }
        }
        // Import gets its handler from ComposeReplenishGoodsImportExcelClick, built from a 1000
        // interval, the remembered click time, the view model, the context and the online tip,
        // instead of from an inline lambda.
        ToolButton(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_translate_import", R.string.bg_replenish_goods_translate_import),
            adapter,
            ComposeReplenishGoodsImportExcelClick(
                1000, lastClickTime, viewModel, context, onlineTip
            )
        )
        // Export only opens the local path dialog, and no online check is made on this path.
        ToolButton(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_translate_export", R.string.bg_replenish_goods_translate_export),
            adapter
        ) {
            showExportDialog.value = true
        }
        // The weighted spacer pushes the filter and delete buttons to the right end of the
        // toolbar.
        Spacer(Modifier.weight(1f))
        ToolButton(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_sift", R.string.bg_replenish_goods_sift),
            adapter
        ) {
            // This only sets the view-model flag, and ToolsCompose renders the FilterDialog.
            viewModel.setShowFilterDialog(true)
        }
        ToolButton(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_delete", R.string.keyboard_delete),
            adapter
        ) {
            // Delete mode is entered only while the machine is offline. Once the flag is set,
            // ToolsCompose swaps this bar for the delete bar and the list switches to off-shelf
            // products.
            if (viewModel.machineOnline.value) {
                YsUITools.showText(context, onlineTip)
            } else {
                viewModel.setDeleteSelected(true)
            }
        }
    }

    if (showAddGoodsDialog) {
        AddGoodsDialog(viewModel, cachedStringsMap)
    }

    // onExportData closes the dialog before starting excelExportGoods with the chosen path type,
    // and dismissing only closes it.
    if (showExportDialog.value) {
        ExportPathSelectDialog(
            titleText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_translate_export", R.string.bg_replenish_goods_translate_export),
            downloadToText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_downloadto", R.string.bg_replenish_goods_downloadto),
            localPathText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_local", R.string.bg_replenish_goods_local),
            exportText = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_translate_export", R.string.bg_replenish_goods_translate_export),
            onExportData = { pathType ->
                showExportDialog.value = false
                viewModel.excelExportGoods(context, pathType)
            },
            onDismissRequest = { showExportDialog.value = false }
        )
    }
}

// 删除模式：提示、全选、删除、取消
@Composable
private fun ShowDeleteTipsAndActions(
    viewModel: ReplenishGoodsViewModel,
    adapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // Select-all, the selection map and the confirm flag all come from the view model, so this bar
    // and the row checkboxes share one selection.
    val isAllSelected by viewModel.isAllSelected.collectAsStateWithLifecycle()
    val selectedProducts by viewModel.selectedProducts.collectAsStateWithLifecycle()
    val showDeleteConfirmDialog by viewModel.showDeleteConfirmDialog.collectAsStateWithLifecycle()
    // The select-all checkbox ignores the value it reports and calls toggleAllSelection, which
    // leaves the new state to the view model.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.background_bg_main))
            .padding(horizontal = dp(12f, adapter))
            .padding(bottom = dp(10f, adapter)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only off-shelf products can be deleted; the list shown in this mode is the off-shelf one.
        CustomCheckbox(isAllSelected, { viewModel.toggleAllSelection() }, designAdapter = adapter)
        BaseText(
            text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_select_all", R.string.select_all),
            fontSize = 11f,
            color = colorResource(R.color.background_text_title_one),
            modifier = Modifier.padding(start = dp(4f, adapter))
        )
        Spacer(Modifier.weight(1f))
        ToolButton(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_delete", R.string.keyboard_delete),
            adapter
        ) {
            // The confirmation opens only when at least one product is selected.
            if (selectedProducts.any { it.value }) {
                // For example, a map of A to false and B to true opens the confirmation. An empty
                // or all-false map does nothing.
                viewModel.setShowDeleteConfirmDialog(true)
            }
        }
        // Cancel leaves delete mode through setDeleteSelected(false), which brings back the normal
        // toolbar, the full list and the sale switches.
        ToolButton(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_cancel", R.string.bg_replenish_goods_cancel),
            adapter
        ) {
            viewModel.setDeleteSelected(false)
        }
    }

    // Confirm closes the dialog first and then calls deleteSelectedProducts, and dismiss only
    // closes it.
    if (showDeleteConfirmDialog) {
        ProductDeleteConfirm(
            titleParam = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_tip", R.string.tip),
            cachedStringsMap = cachedStringsMap,
            dismiss = { viewModel.setShowDeleteConfirmDialog(false) },
            onConfirm = {
                viewModel.setShowDeleteConfirmDialog(false)
                viewModel.deleteSelectedProducts()
            }
        )
    }
}
