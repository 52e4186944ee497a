/*
 * Holds the data for a goods-change dialog: categories and on-sale products read through the
 * YsDbManager repository, plus a flag that shows the add-goods dialog. getProductsCategory streams
 * products into two flows, an untouched copy and the displayed list. searchPorducts rebuilds the
 * displayed list from that copy. Each new emission from the product query overwrites both lists,
 * which replaces any search result on screen.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.db.entity.product.ProductCategory
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.manager.YsDbManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GoodsChangeDialogViewModel : ViewModel() {

    /**
     * Falls back to a fixed empty flow when the manager or repository is null. The query runs only
     * while something collects this flow, and stops 5 seconds after the last collector leaves.
     */
    val productCategoryList: StateFlow<List<ProductCategory>> = YsDbManager.getInstance()?.ysRepository?.allCategories
        ?.flowOn(Dispatchers.IO)?.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        ) ?: MutableStateFlow(emptyList())

    val selectCategoryTpye: MutableIntState = mutableIntStateOf(0)

    val _productList = MutableStateFlow<List<ProductManagementInfo>>(emptyList())
    //原始数据
    val _originalProductList = MutableStateFlow<List<ProductManagementInfo>>(emptyList())
    var productList : StateFlow<List<ProductManagementInfo>> = _productList.asStateFlow()
    private var productsJob: Job? = null

    /**
     * This block must stay below the list and productsJob declarations. Initializers run in order,
     * so a later productsJob = null would overwrite the job started here.
     */
    init {
        getProductsCategory(null)
    }

    //是否显示添加内容
    private val _showAddGoodsDialog = MutableStateFlow(false)
    val showAddGoodsDialog = _showAddGoodsDialog.asStateFlow()
    fun setShowAddGoodsDialog(isShowAddGoodsDialog: Boolean){
        _showAddGoodsDialog.value = isShowAddGoodsDialog
    }

    /**
     * Each call cancels the previous collector and starts a new one; a null categoryId is
     * passed straight to the repository query.
     */
    fun getProductsCategory(categoryId: String?){
        productsJob?.cancel()
        productsJob = viewModelScope.launch(Dispatchers.IO) {
            YsDbManager.getInstance()?.ysRepository
                ?.getProductsByOnSaleAndCategory(true,categoryId)
                ?.collect {
                    _originalProductList.value = it
                    _productList.value = it
                }?:let {
                    _originalProductList.value = emptyList()
                    _productList.value = emptyList()
                }
        }
    }

    fun searchPorducts(search : String?){
        // Only an empty string restores the full list. Null or blank input trims to an empty
        // searchText, and every name contains that.
        if (search?.length == 0){
            _productList.value = _originalProductList.value
            return
        }

        val searchText = search?.trim()?:""
        // Reads the current value, which stays empty until something collects productCategoryList.
        // In that case the search falls through to product names.
        val pCategory = productCategoryList.value.filter {
            it.name.contains(searchText, ignoreCase = true)
        }

        // a category name match filters by category, otherwise by product name or code
        pCategory.takeIf {
            it.isNotEmpty()
        }?.let {
            // Example: if "dri" matches category Drinks with id c1, only c1 products are kept,
            // even ones whose names lack "dri".
            val ids =it.map { it.categoryId }
            val pList : MutableList<ProductManagementInfo> = mutableListOf()
            _originalProductList.value.forEach {
                if (ids.contains(it.categoryId)){
                    pList.add(it)
                }
            }
            _productList.value = pList
            return
        }

        val pList : MutableList<ProductManagementInfo> = mutableListOf()
       _originalProductList.value.forEach {
           // A null goodsName fails only the name test, so the product can still match by code.
           if (it.goodsName?.contains(searchText, ignoreCase = true) == true
               ||it.goodsCode.contains(searchText, ignoreCase = true)){
               pList.add(it)
           }
       }
        _productList.value = pList
    }
}
