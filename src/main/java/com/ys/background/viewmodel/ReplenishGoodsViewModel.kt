/*
 * Holds the state of the replenish goods management screen: the shown product list, a second list
 * that selection and deletion work on, dialog flags, search, the on-sale and category filters,
 * Excel export and import, and category drag reordering. Products and categories come from
 * repository flows that stateIn turns into state flows. Every list emitted by allFlow goes to
 * ReplenishGoodsProductFilterCollector, while search and filter calls rebuild _allProductList from
 * allFlow.value. Database writes run as job objects launched on Dispatchers.IO. initialize fills
 * the language map that export labels are read from, and cleanup resets search and selection.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.controller.ExcelOperateController
import com.ys.controller.InitWholeExcelTool
import com.ys.controller.interf.onExcelCallback
import com.ys.db.bean.ExportPathType
import com.ys.db.entity.SlotInfo
import com.ys.db.entity.product.ProductCategory
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 *@projectName: 补货-商品管理
 */
class ReplenishGoodsViewModel : ViewModel() {
    /**
     * Log tag for every YsLog call made here.
     */
    internal val TAG: String = "ReplenishGoodsViewModel"

    /**
     * Set to true by onStart and back to false by onFail or onSuccess of both the export and
     * import callbacks.
     */
    val isShowLoading = mutableStateOf(false) //是否显示加载动画
    /**
     * Written only by initialize: true when YsDataManager.getMachineMode() returns 0, otherwise
     * false.
     */
    val machineOnline = mutableStateOf(false) //机器是否在线状态
    var goodsImgUrl = mutableStateOf("") //商品图片地址
    var editGoodsImgUrl = mutableStateOf("") //编辑商品图片地址

    /**
     * cleanup resets this to "". searchProduct takes its text as a parameter and does not read
     * this state.
     */
    val searchText = mutableStateOf("") //搜索文本
    val tipText = mutableStateOf("")

    /**
     * Delete mode flag. Both cleanup and a finished deleteSelectedProducts set it back to false.
     */
    private val _isDeleteSelected = MutableStateFlow(false)
    val isDeleteSelected: StateFlow<Boolean> = _isDeleteSelected.asStateFlow()

    /**
     * True when every product in _offlineProductList is marked true in _selectedProducts.
     * updateIsAllSelected recomputes it and toggleAllSelection flips it.
     */
    private val _isAllSelected = MutableStateFlow(false)
    val isAllSelected: StateFlow<Boolean> = _isAllSelected.asStateFlow()

    private val _showDeleteConfirmDialog = MutableStateFlow(false)
    val showDeleteConfirmDialog: StateFlow<Boolean> = _showDeleteConfirmDialog.asStateFlow()


    /**
     * Keys are compared with the product's equals and hashCode. A key mapped to false and a
     * missing key both count as unselected.
     */
    private val _selectedProducts = MutableStateFlow<Map<ProductManagementInfo, Boolean>>(emptyMap())
    val selectedProducts: StateFlow<Map<ProductManagementInfo, Boolean>> = _selectedProducts.asStateFlow()


    private val _showFilterDialog = MutableStateFlow(false)
    val showFilterDialog: StateFlow<Boolean> = _showFilterDialog.asStateFlow()

    private val _showCategoryDialog = MutableStateFlow(false)
    val showCategoryDialog: StateFlow<Boolean> = _showCategoryDialog.asStateFlow()

    private val _showAddGoodsDialog = MutableStateFlow(false)
    val showAddGoodsDialog: StateFlow<Boolean> = _showAddGoodsDialog.asStateFlow()

    private val _showEditGoodsDialog = MutableStateFlow(false)
    val showEditGoodsDialog: StateFlow<Boolean> = _showEditGoodsDialog.asStateFlow()

    /**
     * Never null: setShowEditGoodsDialog stores an empty ProductManagementInfo() when it is given
     * null.
     */
    private val _editProduct = MutableStateFlow(ProductManagementInfo())
    val editProduct: StateFlow<ProductManagementInfo> = _editProduct.asStateFlow()

    /**
     * The list the screen shows. getProductsByOnSaleAndCategory and searchProduct rebuild it from
     * allFlow.value, and Excel export reads it. It is internal, so other classes in the module can
     * write it.
     */
    internal val _allProductList = MutableStateFlow<List<ProductManagementInfo>>(emptyList())
    val allProductList: StateFlow<List<ProductManagementInfo>> = _allProductList.asStateFlow()

    /**
     * The list that selection, select-all and deleteSelectedProducts work on. It is separate from
     * _allProductList, so a delete changes only this list.
     */
    internal val _offlineProductList = MutableStateFlow<List<ProductManagementInfo>>(emptyList())
    val offlineProductList: StateFlow<List<ProductManagementInfo>> = _offlineProductList.asStateFlow()

    /**
     * 所有的商品信息
     */
    val allFlow: StateFlow<List<ProductManagementInfo>> = YsDbManager.getInstance().ysRepository.productManagementAll
        ?.flowOn(Dispatchers.IO)
        ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList()) ?: MutableStateFlow(
        emptyList()
    )

    /**
     * Like allFlow, it starts as an empty list, keeps its upstream for 5000 ms after the last
     * subscriber leaves, and becomes a flow that stays empty when the repository returns null.
     */
    val productCategoryList: StateFlow<List<ProductCategory>> = YsDbManager.getInstance().ysRepository.allCategories
        ?.flowOn(Dispatchers.IO)
        ?.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        ?: MutableStateFlow(emptyList())


    /**
     * 缓存语言
     */
    private val _cachedGoodsStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    /**
     * Filled once by initialize on the IO dispatcher. Export and import messages look their labels
     * up in this map, which stays empty until then.
     */
    val cachedGoodsStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedGoodsStringsMap.asStateFlow()

    // 不设置过滤条件
    internal val filterOnSale = MutableStateFlow<Boolean?>(null)
    /**
     * A null on-sale value or a null/empty category id means no filter on that field.
     * getProductsByOnSaleAndCategory writes both values before it filters.
     */
    internal val filterCategoryId = MutableStateFlow<String?>(null)

    // 下架货道数量不为0的提示弹窗
    internal val _showTakeDownRestDialog = MutableStateFlow<ProductManagementInfo?>(null)
    /**
     * A non-null product shows the warning that slots still hold that product; null hides it.
     */
    val showTakeDownRestDialog: StateFlow<ProductManagementInfo?> = _showTakeDownRestDialog.asStateFlow()

    // 商品上下架的提示弹窗
    internal val _showTakeDownDialog = MutableStateFlow<ProductManagementInfo?>(null)
    /**
     * A non-null product shows the take-down confirmation for that product; null hides it.
     */
    val showTakeDownDialog: StateFlow<ProductManagementInfo?> = _showTakeDownDialog.asStateFlow()


    fun setDeleteSelected(isSelected: Boolean) {
        _isDeleteSelected.value = isSelected
    }

    fun setShowDeleteConfirmDialog(isShow: Boolean) {
        _showDeleteConfirmDialog.value = isShow
    }

    fun setShowFilterDialog(isShow: Boolean) {
        _showFilterDialog.value = isShow
    }

    fun setShowCategoryDialog(isShow: Boolean) {
        _showCategoryDialog.value = isShow
    }

    fun setShowAddGoodsDialog(isShow: Boolean) {
        _showAddGoodsDialog.value = isShow
    }

    /**
     * Sets the dialog flag and the product to edit in one call, so opening the dialog also
     * replaces any product that was edited earlier.
     */
    fun setShowEditGoodsDialog(isShow: Boolean, product: ProductManagementInfo?) {
        _showEditGoodsDialog.value = isShow
        _editProduct.value = product ?: ProductManagementInfo()
    }



    /**
     * This collection runs until viewModelScope is cancelled. So allFlow always has a subscriber,
     * and its repository source stays active for the view model's whole life instead of stopping
     * after 5000 ms. Each emitted list is passed to ReplenishGoodsProductFilterCollector, which
     * holds a reference to this view model.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            allFlow.collect(ReplenishGoodsProductFilterCollector(this@ReplenishGoodsViewModel))
        }
    }


    /**
     * Its two parts run with no set order between them: the IO coroutine loads strings and machine
     * mode, and getProductsByOnSaleAndCategory runs on viewModelScope's default dispatcher. If the
     * database has not emitted yet, that filter copies allFlow's initial empty list.
     */
    fun initialize() {
        viewModelScope.launch(Dispatchers.IO) {
            val goodsStrings = LangUtils.getModuleStrings("bg_replenish_goods")
            _cachedGoodsStringsMap.value = goodsStrings

            machineOnline.value = YsDataManager.getMachineMode() == 0
        }

        // null and "" select the unfiltered branch: isOnSale is null and "".isNullOrEmpty() is
        // true, so the whole of allFlow.value is shown.
        getProductsByOnSaleAndCategory(null, "")
    }

    /**
     * Leaving the screen drops the search text and any delete selection, so the next visit starts
     * from the full list in normal mode.
     */
    fun cleanup() {
        searchText.value = ""
        _isDeleteSelected.value = false
        _isAllSelected.value = false
        _selectedProducts.value = emptyMap()
    }


    /**
     * 下架商品
     */
    fun setShowTakeDownDialog(product: ProductManagementInfo?) {
        _showTakeDownDialog.value = product
    }


    /**
     * 下架的商品中，货道商品数量不为0的提示
     */
    fun setShowTakeDownRestDialog(product: ProductManagementInfo?) {
        _showTakeDownRestDialog.value = product
    }

    /**
     * Only decides which dialog to show and changes no data. It reads every slot and keeps those
     * whose sku equals the product's goodsCode. For example, two slots with sku equal to the code
     * give size 2 and open the warning dialog, while zero slots open the plain take-down
     * confirmation.
     */
    fun takeDownProduct(product: ProductManagementInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val slotAll: List<SlotInfo> = YsDbManager.getInstance().ysRepository.getSlotInfoAll().filter { it.sku == product.goodsCode }
            YsLog.getInstance().i(TAG, "下架商品 货道中存在数量 takeDownProduct=${slotAll.size}")
            if (slotAll.isEmpty()) {
                _showTakeDownDialog.value = product // 方便获取该商品信息，下架提示
            } else {
                _showTakeDownRestDialog.value = product
            }
        }
    }


    /**
     * 商品上下架
     */
    fun switchShelvesProduct(product: ProductManagementInfo, isOnSale: Boolean) {
        // The product, the target on-sale state and this view model all go to
        // ReplenishGoodsSwitchShelvesJob, which runs on the IO dispatcher.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ReplenishGoodsSwitchShelvesJob(product, isOnSale, this)
        )
    }

    /**
     * 更新商品列表状态
     */
    private fun updateProductListState(goodsCode: String, isOnSale: Boolean) {
        // Every product in either list whose goodsCode matches is replaced by a copy with the new
        // isOnSale, duplicates included. New list instances are assigned, so each StateFlow emits
        // whenever the content changed.
        val updatedAllProducts = _allProductList.value.map { product ->
            if (product.goodsCode == goodsCode) product.copy(isOnSale = isOnSale) else product
        }.toList()
        val updatedOfflineProducts = _offlineProductList.value.map { product ->
            if (product.goodsCode == goodsCode) product.copy(isOnSale = isOnSale) else product
        }.toList()
        _allProductList.value = updatedAllProducts
        _offlineProductList.value = updatedOfflineProducts
        YsLog.getInstance().i(TAG, "Updated product $goodsCode isOnSale to $isOnSale")
    }

    /**
     * Runs on viewModelScope's default dispatcher. It stores the filters first, then filters using
     * those stored values. Example: isOnSale=true and categoryId="3" keep only on-sale products in
     * category "3". isOnSale=null and categoryId="3" keep every product in category "3", whatever
     * its sale state.
     */
    fun getProductsByOnSaleAndCategory(isOnSale: Boolean?, categoryId: String?) {
        viewModelScope.launch {
            filterOnSale.value = isOnSale
            filterCategoryId.value = categoryId
            // 根据isOnSale和categoryId过滤商品列表
            if (isOnSale == null && categoryId.isNullOrEmpty()) {
                _allProductList.value = allFlow.value
            } else {
                _allProductList.value = allFlow.value.filter { product ->
                    (filterOnSale.value == null || filterOnSale.value == product.isOnSale) &&
                            (filterCategoryId.value.isNullOrEmpty() || filterCategoryId.value == product.categoryId)
                }
            }
        }
    }

    /**
     * 添加商品分类
     */
    fun addCategory(category: ProductCategory) {
        YsLog.getInstance().d(TAG, "添加商品分类: ${category.name}")
        // The category and this view model go to ReplenishGoodsAddCategoryJob on the IO
        // dispatcher.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ReplenishGoodsAddCategoryJob(category, this)
        )
    }

    /**
     * 删除商品分类
     */
    fun deleteCategory(categoryId: String) {
        YsLog.getInstance().d(TAG, "删除商品分类: $categoryId")
        // ReplenishGoodsDeleteCategoryJob receives only the id and no reference to this view
        // model.
        viewModelScope.launch(
            Dispatchers.IO,
            block = ReplenishGoodsDeleteCategoryJob(categoryId)
        )
    }

    /**
     * 根据商品上下架过滤
     */
    fun getProductsByOnSale(isOnSale: Boolean?) {
        // Unlike the other jobs, this one is launched without Dispatchers.IO, so it starts on
        // viewModelScope's default dispatcher.
        viewModelScope.launch(block = ReplenishGoodsLoadProductsByOnSaleJob(isOnSale, this))
    }

    /***********************************************************************************
     * 关于商品的选择
     * 当前商品添加到新的hashmap中，key-商品 value-boolean
     ***********************************************************************************/
    fun setSelectedProducts(product: ProductManagementInfo, isSelected: Boolean) {
        // Copy-on-write: the map is copied and reassigned, so the StateFlow gets a new instance.
        // Deselecting stores false and leaves the key in the map.
        viewModelScope.launch {
            val currentMap = _selectedProducts.value.toMutableMap()
            currentMap[product] = isSelected
            _selectedProducts.value = currentMap
            updateIsAllSelected()
        }
    }

    /**
     * Example: offline list [A, B] with map {A: true} gives false, because B defaults to false. An
     * empty offline list gives true, because all() over no items is true.
     */
    private fun updateIsAllSelected() {
        val allProducts = _offlineProductList.value
        val selectedMap = _selectedProducts.value
        _isAllSelected.value = allProducts.all { selectedMap.getOrDefault(it, false) }
    }

    /**
     * 编辑模式里的全选
     */
    fun toggleAllSelection() {
        // Replaces the whole map, so entries for products no longer in _offlineProductList are
        // dropped. Example: isAllSelected false with three offline products gives a map of three
        // true values, and isAllSelected becomes true.
        viewModelScope.launch {
            val newSelectAll = !_isAllSelected.value
            val allProducts = _offlineProductList.value
            val newSelectedMap = allProducts.associateWith { newSelectAll }
            _selectedProducts.value = newSelectedMap.toMutableMap()
            _isAllSelected.value = newSelectAll
            YsLog.getInstance().d(TAG, "全选商品:${_selectedProducts.value.count()} ---->>>${_selectedProducts.value.values}")
        }
    }

    /**
     * UI state changes first: the remaining list, cleared selection and normal mode. Only then
     * does the database deletion run, matched by goodsCode.
     */
    fun deleteSelectedProducts() {
        viewModelScope.launch {
            // Only entries marked true are deleted, and the result is a Set, so the contains check
            // below matches by product equality.
            val selectedProductsToDelete = _selectedProducts.value.filterValues { isSelected -> isSelected }.keys
            //当前的总商品中除去勾选的，剩下的即为需要保存的
            val remainingProducts = _offlineProductList.value.filter { product -> !selectedProductsToDelete.contains(product) }
            YsLog.getInstance().d(TAG, "删除选中商品: ${_selectedProducts.value.count()} ---->>>${_selectedProducts.value.values}")

            // 更新UI
            _offlineProductList.value = remainingProducts
            // 清空选择状态
            _selectedProducts.value = emptyMap()
            _isAllSelected.value = false
            _isDeleteSelected.value = false

            //通过商品code的id锁定数据库中商品信息，进行删除操作
            val goodsCode = selectedProductsToDelete.map { it.goodsCode }
            // withContext suspends this coroutine until ReplenishGoodsDeleteSelectedProductsJob
            // returns on the IO dispatcher. The shown list has already changed by then.
            withContext(Dispatchers.IO, ReplenishGoodsDeleteSelectedProductsJob(goodsCode))
        }
    }

    /**
     * 搜索商品
     * 搜索的文本需要非叠加覆盖式搜索
     */
    fun searchProduct(search: String?) {
        // Each search starts again from the full allFlow.value and ignores earlier searches and
        // the on-sale and category filters. An empty string restores the full list. Otherwise a
        // product matches when its name or code contains the text, ignoring case, so "ab" matches
        // the name "Cabbage". A null goodsName can match only through goodsCode.
        if (search != null && search.isEmpty()) {
            // 如果搜索值为空，重置为原始完整列表
            _allProductList.value = allFlow.value
            return
        } else {
            // 根据商品名称或编码进行搜索，搜索结果需要从完整列表中获取
            val result = allFlow.value.filter { product ->
                product.goodsName?.contains(search.toString(), ignoreCase = true) == true ||
                        product.goodsCode.contains(search.toString(), ignoreCase = true)
            }
            _allProductList.value = result
            return
        }
    }

    /**
     * excel 导出商品
     */
    fun excelExportGoods(context: Context, exportPathType: ExportPathType) {
        // Eight column titles, in the same order as the eight entries of detailName below.
        val strings: Array<String?> = arrayOf(
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_id", R.string.bg_replenish_goods_title_id),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_name", R.string.bg_replenish_goods_title_name),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_code", R.string.bg_replenish_goods_title_code),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_price", R.string.bg_replenish_goods_title_price),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_category", R.string.bg_replenish_goods_title_category),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_is_on_shelf", R.string.bg_replenish_goods_title_is_on_shelf),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_description", R.string.bg_replenish_goods_title_description),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_title_image_list", R.string.bg_replenish_goods_title_image_list),
        )
        // Becomes the first row of datas. The "ID" entry is a fixed literal; the other seven
        // labels come from the cached language map.
        val detailName: ArrayList<String?> = arrayListOf(
            "ID",
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_details_name", R.string.bg_replenish_goods_details_name),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_details_code", R.string.bg_replenish_goods_details_code),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_details_price", R.string.bg_replenish_goods_details_price),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_details_category", R.string.bg_replenish_goods_details_category),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_details_is_on_shelf", R.string.bg_replenish_goods_details_is_on_shelf),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_details_description", R.string.bg_replenish_goods_details_description),
            LangUtils.localizedStr(_cachedGoodsStringsMap.value, "bg_replenish_goods_details_image_list", R.string.bg_replenish_goods_details_image_list)
        )
        val datas: ArrayList<ArrayList<String?>> = ArrayList()
        datas.add(detailName)
        // Product rows are built from the current _allProductList, so the export contains what the
        // screen shows after search or filtering, not every stored product. Each row is copied
        // into an ArrayList<String?>.
        datas.addAll(InitWholeExcelTool.initProductDatas(productCategoryList.value, _allProductList.value).map { ArrayList<String?>(it) })

        ExcelOperateController.exportGoodsInfo(
            context,
            exportPathType,
            strings,
            datas,
            object : onExcelCallback {
                override fun onStart() {
                    isShowLoading.value = true
                }

                // The error code selects the message: missing USB, empty export data, or a generic
                // failure. The first two return early.
                override fun onFail(errorCode: Int) {
                    isShowLoading.value = false
                    if (errorCode == ExcelOperateController.ERROR_CODE_USB_NULL) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_no_usb_detected", R.string.bg_replenish_goods_no_usb_detected)
                        )
                        return
                    }
                    if (errorCode == ExcelOperateController.ERROR_CODE_DATA_ISNULL) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_export_data_empty", R.string.bg_replenish_goods_export_data_empty)
                        )
                        return
                    }
                    YsUITools.showText(
                        context,
                        LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_export_failed", R.string.bg_replenish_goods_export_failed)
                    )
                }

                // The message ends with a full-width colon and the file path reported by the
                // controller.
                override fun onSuccess(filePath: Any?) {
                    isShowLoading.value = false
                    YsUITools.showText(
                        context,
                        LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_export_success", R.string.bg_replenish_goods_export_success) + "：" + filePath
                    )
                }
            })
    }


    /**
     * excel 导入商品
     */
    fun excelImportGoods(context: Context) {
        // Loading is shown from onStart until onFail or onSuccess. Products are saved only on
        // success.
        ExcelOperateController.importGoodsInfo(
            context, object : onExcelCallback {
                override fun onStart() {
                    isShowLoading.value = true
                }

                // The error code selects the message: missing USB, missing import file, format
                // error, or a generic failure. The first three return early.
                override fun onFail(errorCode: Int) {
                    isShowLoading.value = false
                    if (errorCode == ExcelOperateController.ERROR_CODE_USB_NULL) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_no_usb_detected", R.string.bg_replenish_goods_no_usb_detected)
                        )
                        return
                    }
                    if (errorCode == ExcelOperateController.ERROR_CODE_FILE_ISNULL) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_import_file_not_found", R.string.bg_replenish_goods_import_file_not_found)
                        )
                        return
                    }
                    if (errorCode == ExcelOperateController.ERROR_CODE_DATA_FORMAT) {
                        YsUITools.showText(
                            context,
                            LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_import_format_error", R.string.bg_replenish_goods_import_format_error)
                        )
                        return
                    }
                    YsUITools.showText(
                        context,
                        LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_import_fail", R.string.bg_replenish_goods_import_failed)
                    )
                }

                override fun onSuccess(productList: Any?) {
                    isShowLoading.value = false
                    YsUITools.showText(
                        context,
                        LangUtils.localizedStr(_cachedGoodsStringsMap, "bg_replenish_goods_import_success", R.string.bg_replenish_goods_import_success)
                    )
                    // The success payload is cast to a list of products and then handed to
                    // ReplenishGoodsSaveImportedGoodsJob on the IO dispatcher.
                    val goodsList: ArrayList<ProductManagementInfo> = productList as (ArrayList<ProductManagementInfo>)
                    YsLog.getInstance().i(TAG, "商品导入成功: ${goodsList.size}")
                    // 执行保存到数据库操作
                    viewModelScope.launch(
                        Dispatchers.IO,
                        block = ReplenishGoodsSaveImportedGoodsJob(goodsList)
                    )
                }
            })
    }

    /***********************************************************************************
     * 商品种类弹窗 (edit goods): the picked category id and the drag that reorders the categories
     ***********************************************************************************/
    private val _saveIds = mutableStateOf("")
    /** Id of the category picked in the category dialog. */
    val saveIds: State<String> = _saveIds

    /** The last picked category id, read when the dialog is confirmed. */
    val lastSaveli: String
        get() = _saveIds.value

    /**
     * Replaces the previous pick, so only one id is held at a time.
     */
    fun setSaveIds(selectedId: String) {
        _saveIds.value = selectedId
    }

    /**
     * -1 in either index means no drag is in progress.
     */
    private var regionDragFrom = -1
    private var regionDragTo = -1

    /**
     * Both indices start at the same value, so a drag that ends without a move does nothing.
     */
    fun onRegionDragStart(fromIndex: Int) {
        regionDragFrom = fromIndex
        regionDragTo = fromIndex
    }

    /**
     * Only the latest target is kept. Nothing is stored until onRegionDragEnd.
     */
    fun onRegionDragMove(toIndex: Int) {
        regionDragTo = toIndex
    }

    /** Applies the finished drag: the category moves from its start to its end position and every category's sortOrder is stored anew. */
    fun onRegionDragEnd() {
        // The indices are read and reset before the database work, so a later end or cancel finds
        // no drag even while the write is still running.
        val from = regionDragFrom
        val to = regionDragTo
        regionDragFrom = -1
        regionDragTo = -1
        // Nothing happens when no drag was started, when it was cancelled, or when it ended where
        // it began.
        if (from < 0 || to < 0 || from == to) return
        viewModelScope.launch(Dispatchers.IO) {
            val repository = YsDbManager.getInstance().ysRepository
            // Categories are reloaded from the repository, so the indices refer to positions in
            // the list it returns. A null list ends the job.
            val categories = repository.getAllCategoriesList()?.toMutableList() ?: return@launch
            if (from !in categories.indices || to !in categories.indices) return@launch
            // Example: [A, B, C, D] moving from 0 to 2: removeAt(0) gives [B, C, D], and add(2, A)
            // gives [B, C, A, D]. Then each category, moved or not, is stored again through
            // addCategory with sortOrder 1 to 4 and an empty callback.
            categories.add(to, categories.removeAt(from))
            categories.forEachIndexed { index, category ->
                repository.addCategory(category.copy(sortOrder = index + 1)) { }
            }
            YsLog.getInstance().d(TAG, "商品分类排序: $from -> $to")
        }
    }

    /**
     * Drops the drag without touching the stored order.
     */
    fun onRegionDragCancel() {
        regionDragFrom = -1
        regionDragTo = -1
    }

}
