/*
 * Shows a category-selection dialog sized to the screen height, holding its state here and passing
 * it to CategoryDialogContainer inside DesignAdapter.DialogAdaptiveContent. The remembered holders
 * survive recomposition and are handed down so the container can read and change them. The
 * callbacks and button texts pass through unchanged. The default button texts are looked up with
 * LangUtils.localizedStr from cachedStringsMap, with a string resource id.
 */
package com.ys.background.compose2.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductCategory
import com.ys.res.R
import com.ys.ui.DesignAdapter

import java.util.concurrent.atomic.AtomicReference

/**
 * 分类对话框公共组件
 *
 * 用于显示分类选择对话框
 *
 * @param model 商品补货ViewModel
 * @param cachedStringsMap 缓存的多语言字符串
 * @param titleParam 对话框标题
 * @param leftBtn 左侧取消按钮文本
 * @param rightBtn 右侧确认按钮文本
 * @param productCategoryList 商品分类列表
 * @param onCancelClick 取消按钮回调
 * @param dismiss 关闭对话框回调
 * @param onConfirmClick 确认按钮回调
 */
@Composable
fun CategoryDialog(
    model: ReplenishGoodsViewModel = viewModel(),
    cachedStringsMap: State<Map<String, String>>,
    titleParam:String,
    leftBtn:String = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_cancel", R.string.bg_replenish_goods_cancel),
    rightBtn:String = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_confirm", R.string.bg_replenish_goods_confirm),
    productCategoryList: List<ProductCategory>,
    onCancelClick:()->Unit,
    dismiss:()->Unit,
    onConfirmClick:(ProductCategory?)->Unit={}
){
    val context = LocalContext.current
    // The height limits come from screenHeightDp. For example, an 800dp screen gives a minimum of
    // 480dp and a maximum of 720dp.
    val configuration = LocalConfiguration.current

    // 获取当前设备的实际尺寸
    val screenHeight = configuration.screenHeightDp.dp

    // 计算90%高度（用于最大高度限制）
    val maxHeight = screenHeight * 0.9f
    // 计算60%高度（用于最小高度设置）
    val minHeight = screenHeight * 0.60f

    // This is an AtomicReference rather than Compose state, so changing it does not trigger
    // recomposition. Its initial value is a non-null ProductCategory.
    val selectedCategory = remember { AtomicReference<ProductCategory?>(ProductCategory("","")) }
    // This is Compose state, so writes by the container recompose whatever reads it.
    val categoryName = remember { mutableStateOf("") }  // 分类储存名称
    // 创建 FocusRequester 用于控制输入框焦点
    val focusRequester = remember { FocusRequester() }

    // 控制删除确认对话框显示状态（用于编辑模式）
    val showDeleteConfirmDialog = remember { mutableStateOf(false) }

    // The adapter is not remembered, so a new one is built on every recomposition.
    // CategoryDialogContainer returns a composable lambda, which is invoked at once inside the
    // content block.
    val adapter = DesignAdapter()

    // 自定义分类对话框
    adapter.DialogAdaptiveContent(
        { CategoryDialogContainer(
            minHeight,
            maxHeight,
            titleParam,
            onCancelClick,
            productCategoryList,
            showDeleteConfirmDialog,
            cachedStringsMap,
            model,
            focusRequester,
            categoryName,
            selectedCategory,
            context,
            dismiss,
            leftBtn,
            rightBtn,
            onConfirmClick
        )() }
    )

}
