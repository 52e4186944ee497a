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

// Replenish goods screen: header rows, the product list (or an empty view) and the edit dialog.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ComposeReplenishGoods(
    model: ReplenishGoodsViewModel = viewModel()

) {
    val allProductList = model.allProductList.collectAsStateWithLifecycle()
    val offlineProductList = model.offlineProductList.collectAsStateWithLifecycle()
    val isDeleteSelected = model.isDeleteSelected.collectAsStateWithLifecycle()

    val adapter = DesignAdapter.LocalDesignAdapter.current
    val cachedGoodsStringsMap = model.cachedGoodsStringsMap.collectAsStateWithLifecycle()
    val loadingLabel = LangUtils.localizedStr(cachedGoodsStringsMap, "bg_replenish_goods_loading", R.string.loading)

    //UI初始化
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once per entry into composition, not on each recomposition.
        model.initialize()
    }
    // 退出页面时清理
    DisposableEffect(Unit) {
        onDispose {
            // Runs when the screen leaves composition, pairing with initialize() above.
            model.cleanup()
        }
    }

    // Read straight from the model's state during composition, so a change to it triggers
    // recomposition here.
    if (model.isShowLoading.value) {
        LoadingDialog(loadingLabel)
    }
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
        // In delete mode an empty offline list shows no empty view and no rows, only the two
        // sticky headers.
        if (list.isEmpty() && !isDeleteSelected.value) {
            // Not remembered, so the selected index starts again at 0 each time the list content
            // is rebuilt.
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

    val showEditGoodsDialog by model.showEditGoodsDialog.collectAsStateWithLifecycle()
    val editProduct by model.editProduct.collectAsStateWithLifecycle()
    if (showEditGoodsDialog) {
        // Remembered only while showEditGoodsDialog is true, so each time the dialog opens this
        // starts as false again.
        var dialogVisible by remember { mutableStateOf(false) }

        // Dismissing clears the flag and the edited product through the model, which removes this
        // block on the next recomposition.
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
                EditGoodsDialog(model = model, product = editProduct, cachedGoodsStringsMap)
            }
        )
    }

}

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

@Composable
private fun ReplenishItemOne(
    list: List<ProductManagementInfo>,
    item: ProductManagementInfo,
    model: ReplenishGoodsViewModel,
    adapter: DesignAdapter,
    cachedGoodsStringsMap: State<ConcurrentHashMap<String, String>>
) {
    ReplenishGoodsRepeatCell(
        item, 1,
        isLastCell = (list.lastOrNull() == item),
        listSize = list.size,
        modifier = Modifier.fillMaxWidth(),
        viewModel = model, adapter, cachedGoodsStringsMap
    )
}
