/*
 * Shows vending goods in a RecyclerView where each cell is either a slot record or a commodity
 * record, wrapped in a sealed item type and diffed by a ListAdapter. Row height, column widths and
 * image decode size come from the list's measured height and width and the current item count, and
 * are recomputed on resize or when an update changes the count. Binding fills in names, prices,
 * stock or status text, marketing badges and a locally cached image, then stores a tag object on
 * the row for click handling to read back. A click passes a per-view debounce, a shared fast-click
 * window, order-status checks and a ship-ability check before the add-to-cart or item callback
 * runs.
 */
package com.ys.vending.common.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.compose.ui.geometry.Offset
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.request.allowRgb565
import coil3.request.crossfade
import coil3.request.target
import coil3.size.Precision
import coil3.size.Scale

import com.google.gson.Gson
import com.ys.controller.manager.YsManager
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.R
import com.ys.vending.common.bean.MarketBean
import com.ys.vending.common.viewmodel.ShopViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import android.text.TextUtils
import java.io.File

/**
 * Sizing starts from the constructor values and is redone through onSizeChanged, and new data
 * arrives through updateData. The sizing code rewrites itemWidth and recyclerViewHeight after
 * construction.
 */
class GoodsListAdapter(
    val context: Context,
    var recyclerViewHeight: Float,
    var itemWidth: Int,
    val showCart: Boolean = false,
    val unit: String = "",
    val unitIsLast: Boolean = true,
    val slotNoCount: Int = 1,
    val itemClick: (SlotInfo?, CommoditySlots?, Boolean) -> Unit,
    val addCarClick: (SlotInfo?, CommoditySlots?) -> Unit,
    val viewModel: ShopViewModel,
    val slotList: List<SlotInfo>?,
    val commodityList: List<CommoditySlots>?,
    val stopScroll: (Int) -> Unit
) : ListAdapter<GoodsListAdapter.GoodsItem, GoodsListAdapter.PageHolder>(GoodsDiffCallback) {

    // 数据转换同步工具
    private val dataConversionMutex = Mutex()

    // 数据源
    private val externalSlotList: List<SlotInfo>? = slotList
    /**
     * These fields feed only the conversion run from init; later data arrives through updateData's
     * parameters, not through these fields.
     */
    private val externalCommodityList: List<CommoditySlots>? = commodityList
    private val TAG = "GoodsListAdapter"

    // 高度和尺寸相关
    private var divisionFactor = 2.0
    /**
     * Row height in pixels, written only by calculateItemHeight. It stays 0 until a positive list
     * height is known, and image sizing is skipped while it is 0.
     */
    private var itemHeight = 0
    /**
     * Set once a list has been committed or a height calculated. While it is still false,
     * updateData recalculates sizes after a commit.
     */
    private var isDimensionsCalculated = false
    /**
     * Last size passed to onSizeChanged, compared so that repeated identical layout callbacks
     * cause no recalculation or rebind.
     */
    private var lastKnownHeight = 0
    private var lastKnownWidth = 0
    /**
     * Decode size for image requests, filled by calculateImageDimensions. Both stay 0 until that
     * succeeds, and loadGoodsImage sets a request size only when both are positive.
     */
    private var finalImageWidth = 0
    private var finalImageHeight = 0


    /**
     * The first conversion runs at construction, so the list and item count exist before the
     * RecyclerView asks for holders. The height is calculated only after the list is committed,
     * because calculateItemHeight depends on itemCount.
     */
    init {
        // 在初始化时同步加载数据，确保数据立即可用
        initializeDataSync {
            calculateItemHeight()
        }
    }

    /**
     * 同步初始化数据
     */
    private fun initializeDataSync(onComplete: (() -> Unit)? = null) {
        // 同步转换数据
        val convertedItems = convertToGoodsItems(externalSlotList, externalCommodityList)
        // The commit callback fires after ListAdapter has applied the list, which is when
        // currentList and itemCount reflect the new items. The flag is set even if the height
        // calculation returned early for a non-positive height.
        submitList(convertedItems) {
            onComplete?.invoke()
            isDimensionsCalculated = true
        }
    }

    /**
     * RecyclerView尺寸变化时调用
     */
    fun onSizeChanged(newWidth: Int, newHeight: Int) {
        // Layouts often report the same size repeatedly, and skipping equal sizes avoids rebinding
        // every row on each pass.
        if (newWidth == lastKnownWidth && newHeight == lastKnownHeight) return

        lastKnownWidth = newWidth
        lastKnownHeight = newHeight

        recyclerViewHeight = newHeight.toFloat()
        // The height is recalculated before the range notification so that the rebinding in
        // updateItemWidth reads the new itemHeight.
        calculateItemHeight()
        // 高度更新后通知重新绘制
        notifyItemRangeChanged(0, itemCount)
    }

    /**
     * 延迟计算高度
     */
    private fun calculateItemHeightDelayed() {
        if (recyclerViewHeight <= 0) {
            // With no height yet, the calculation is retried once after 50 ms on the view model's
            // scope. A height that is still zero then leaves sizes unchanged, because
            // calculateItemHeight returns early.
            viewModel.viewModelScope.launch {
                delay(50) // 短暂延迟后重新计算
                calculateItemHeight()
            }
        } else {
            calculateItemHeight()
        }
    }

    /**
     * 计算Item高度
     */
    private fun calculateItemHeight() {
        // A zero or negative height means the list has not been measured, so all values stay as
        // they were.
        if (recyclerViewHeight <= 0) return

        if (itemCount == 0) {
            // An empty list gets a placeholder height of 200 and no image sizing.
            itemHeight = 200
            isDimensionsCalculated = true
            return
        }

        // 根据列表高度动态设置除数因子
        divisionFactor = when {
            // Taller lists divide into more rows: 1200 px gives 3.0, 950 px gives 2.7 and 800 px
            // gives 2.0.
            recyclerViewHeight > 1000 -> 3.0
            recyclerViewHeight > 900 -> 2.7
            else -> 2.0
        }

        // 计算itemHeight
        itemHeight = when {
            // One item fills the whole list height, and five or more share it by the factor, so
            // 1200 px with six items gives 400. Two to four items each take half the height less
            // 40, so 800 px gives 380.
            itemCount == 1 -> recyclerViewHeight.toInt()
            itemCount >= 5 -> (recyclerViewHeight / divisionFactor).toInt()
            else -> ((recyclerViewHeight - 40) / 2).toInt()
        }

        // 计算图片尺寸
        calculateImageDimensions()

        isDimensionsCalculated = true
    }

    /**
     * 计算图片尺寸
     */
    private fun calculateImageDimensions() {
        // Needs both itemWidth and itemHeight. Before the first measurement this leaves the image
        // size at 0, so requests go out unsized.
        if (itemWidth <= 0 || itemHeight <= 0) return

        // 图片宽度占90%，高度占62%
        val finalWidth = (itemWidth * 0.90).toInt()
        // The image box is 90% of the cell width and 62% of the cell height, so a 300 by 400 cell
        // gives 270 by 248.
        val finalHeight = (itemHeight * 0.62).toInt()

        if (finalWidth <= 0 || finalHeight <= 0) return

        // 根据宽高比确定缩放因子
        val aspectRatio =
            (finalWidth.toFloat() / finalHeight).toDouble()
        // Wide boxes (ratio above 1.2) and near-square ones both use 1.1, and only tall boxes
        // (below 0.8) use 1.0. The 270 by 248 box has a ratio of about 1.09 and takes 1.1.
        val flipFactor =
            if (aspectRatio > 1.2)
                1.1
            else if (aspectRatio < 0.8)
                1.0
            else
                1.1


        // The height is stretched and the width shrunk by the factor: 248 × 1.1 gives 272, and 270
        // / 1.1 gives 245 after truncation.
        val newRealHeight = (finalHeight * flipFactor).toInt()
        val newRealWidth = (finalWidth / flipFactor).toInt()

        // 再次判断，防止缩放后超过可显示区域，并存储计算结果
        finalImageWidth = if (newRealWidth <= finalHeight) {
            finalWidth
        } else {
            minOf(finalWidth, newRealHeight)
        }

        // Each side keeps its box value unless the stretched other side overflows it. For 270 by
        // 248, the shrunk width 245 fits within 248, so the width stays 270. The stretched height
        // 272 exceeds 270, so the height becomes min(248, 245) = 245, giving 270 by 245.
        finalImageHeight = if (newRealHeight > finalWidth) {
            minOf(finalHeight, newRealWidth)
        } else {
            finalHeight
        }
    }

    /**
     * 数据更新方法（直接设置数据）
     */
    fun updateData(newSlotList: List<SlotInfo>?, newCommodityList: List<CommoditySlots>?) {
        // Conversion and submission errors are caught and logged, so a failed update leaves the
        // previous list on screen.
        runCatching {
            // 直接创建新结果
            val newItems = convertToGoodsItems(newSlotList, newCommodityList)

            // 更新高度: runs once the new list is applied, so calculateItemHeight sees the new
            // itemCount; the items shown are then rebound with it, as in onSizeChanged.
            val sizeChanged = currentList.size != newItems.size
            val onCommitted = Runnable {
                // Sizes are redone only when the count changed or nothing has been calculated yet.
                // An update of the same size keeps the row heights and relies on the diff to
                // rebind changed rows.
                if (!isDimensionsCalculated || sizeChanged) {
                    calculateItemHeight()
                    notifyItemRangeChanged(0, itemCount)
                }
            }

            // 必须在主线程调用
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // ListAdapter expects submitList on the main thread, so calls from other threads
                // are posted to the main looper. The conversion itself has already run on the
                // calling thread.
                submitList(newItems, onCommitted)
            } else {
                Handler(Looper.getMainLooper()).post {
                    submitList(newItems, onCommitted)
                }
            }
        }.onFailure { e ->
            YsLog.getInstance().e(TAG, "更新数据异常: ${e.message}")
        }
    }

    /**
     * 数据转换方法（同步执行）
     */
    private fun convertToGoodsItems(
        slotList: List<SlotInfo>?,
        commodityList: List<CommoditySlots>?
    ): List<GoodsItem> {
        // Slots come first and commodities after, each in their given order, so commodity
        // positions start at the slot count. A null list adds nothing, and any exception yields an
        // empty list, which the caller then submits.
        return runCatching {
            val items = mutableListOf<GoodsItem>()

            // 处理货道数据
            slotList?.forEach { slot ->
                items.add(GoodsItem.SlotItem(slot))
            }

            // 处理商品数据
            commodityList?.forEach { commodity ->
                items.add(GoodsItem.CommodityItem(commodity))
            }
            YsLog.getInstance().d(TAG, "同步数据转换完成: ${items.size}项")
            items
        }.getOrElse { e ->
            YsLog.getInstance().e(TAG, "同步数据转换异常: ${e.message}")
            emptyList()
        }
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        // Any failure while sizing or inflating falls back to an unsized holder with no click
        // listeners, so the row still binds but ignores taps.
        return runCatching {
            // 获取参考尺寸
            val parentWidth = if (parent.width > 0) parent.width else parent.measuredWidth
            // Before the first layout, width and height are 0 and the measured size is used
            // instead. Both may still be 0 at that point.
            val parentHeight = if (parent.height > 0) parent.height else parent.measuredHeight

            // 计算列数和可用尺寸
            val spanCount = calculateColumnCount()
            val (itemWidth, itemMargin) = calculateItemDimensions(parentWidth, spanCount)

            // The stored width can only shrink here: a 400 px constructor value and a computed 314
            // leave 314, and a later computed 350 keeps 314. The single-item path below overwrites
            // it outright.
            this@GoodsListAdapter.itemWidth = minOf(this@GoodsListAdapter.itemWidth, itemWidth)

            // 创建ViewHolder
            val holder =
                if (itemCount == 1) createSingleItemHolder(parent, parentWidth, parentHeight)
                else createMultiItemHolder(parent, spanCount, itemMargin)

            // 设置内部组件尺寸
            setupViewDimensions(holder)
            // Listeners are set once per holder and read the row's tag at click time, so they
            // follow whatever the holder is later rebound to.
            setupClickListeners(holder)
            holder
        }.getOrElse { e ->
            YsLog.getInstance().e(TAG, "创建ViewHolder异常: ${e.message}")
            createFallbackViewHolder(parent)
        }
    }

    /**
     * 计算列数
     */
    private fun calculateColumnCount(): Int {
        // Columns by count: 1 to 4 items use 2, 5 to 9 use 3, and 10 or more use 4. The same
        // grouping picks the view type and the width factors used in binding.
        return when {
            itemCount <= 0 -> 1
            itemCount < 5 -> 2
            itemCount < 10 -> 3
            else -> 4
        }
    }

    /**
     * 计算Item尺寸
     */
    private fun calculateItemDimensions(parentWidth: Int, spanCount: Int): Pair<Int, Int> {
        // Removes 1.5% of the width on each side, then divides the rest into columns, using 1.5%
        // of the rest as the gap. For 1000 px and 3 columns this gives 970 available, a 14 px
        // margin and (970 - 28) / 3 = 314 px per item.
        val availableWidth = parentWidth - (parentWidth * 0.015).toInt() * 2
        val itemMargin = (availableWidth * 0.015).toInt()
        val itemWidth = (availableWidth - (spanCount - 1) * itemMargin) / spanCount

        return Pair(itemWidth, itemMargin)
    }

    /**
     * 创建单个item ViewHolder
     */
    private fun createSingleItemHolder(parent: ViewGroup, parentWidth: Int, parentHeight: Int): PageHolder {
        // The single card is half the parent width less 40, at least 200, and is centred by equal
        // side margins. A 1000 px parent gives a card 460 wide with 270 on each side.
        val singleWidth = ((parentWidth * 0.50).toInt() - 40).coerceAtLeast(200)
        this.itemWidth = singleWidth

        // In full screen the card takes the whole parent height. Otherwise it is the row height
        // less 40, which updateItemWidth keeps in step on rebind.
        val singleHeight = if (YsDataManager.isFullScreen()) {
            parentHeight
        } else {
            itemHeight - 40
        }

        // 创建布局参数
        val layoutParams = ConstraintLayout.LayoutParams(singleWidth, singleHeight).apply {
            leftMargin = (parentWidth - singleWidth) / 2
            rightMargin = leftMargin
        }

        // 创建View和ViewHolder
        val view = LayoutInflater.from(context)
            .inflate(R.layout.items_foreign_trade_single_goods, parent, false)
        val holder = PageHolder(view)
        // The single layout is sized through its root, while multi-item holders size the inner
        // item view.
        holder.clRoot.layoutParams = layoutParams

        return holder
    }

    /**
     * 创建多个item ViewHolder
     */
    private fun createMultiItemHolder(parent: ViewGroup, spanCount: Int, itemMargin: Int): PageHolder {
        // 创建基本布局参数
        val layoutParams = ConstraintLayout.LayoutParams(
            0,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The width set here is replaced just below by the count-dependent value.
            height = itemHeight
            width = itemWidth
        }
        // 创建View和ViewHolder
        val view = LayoutInflater.from(context)
            .inflate(R.layout.items_foreign_trade_code, parent, false)
        val holder = PageHolder(view)
        // Width factors with floors: under 5 items use 95% with at least 150, under 10 use the
        // full width with at least 120, and otherwise 98% with at least 100. updateItemWidth
        // repeats the same rule on every bind.
        layoutParams.width = when {
            itemCount < 5 -> (itemWidth * 0.950).toInt().coerceAtLeast(150)
            itemCount < 10 -> (itemWidth * 1.000).toInt().coerceAtLeast(120)
            else -> (itemWidth * 0.980).toInt().coerceAtLeast(100)
        }
        layoutParams.marginStart = itemMargin / 2
        layoutParams.marginEnd = itemMargin / 2
        // Half the gap on each side puts adjacent items one full margin apart. The top margin is
        // 1.5% of the row height, for example 6 px at 400.
        layoutParams.topMargin = (itemHeight * 0.015).toInt()

        // 设置布局参数
        holder.clItem.layoutParams = layoutParams

        return holder
    }

    /**
     * 设置内部组件尺寸
     */
    private fun setupViewDimensions(holder: PageHolder) {
        // 货道号
        val topShowParams = holder.topShow.layoutParams
        // Child sizes are fractions of itemWidth as onCreateViewHolder left it, and text sizes are
        // fractions of the shared default font size, for example 40 × 0.618 = 24.72.
        topShowParams.width = (itemWidth * 0.408).toInt()
        holder.topShow.layoutParams = topShowParams
        holder.topShow.textSize = (ShopViewModel.getInstance().defaultFontSize.intValue * 0.618).toFloat()

        // 商品名
        holder.goodsName.textSize = (ShopViewModel.getInstance().defaultFontSize.intValue * 0.618).toFloat()

        // 购物车图标
        val ivCarParams = holder.ivCar.layoutParams
        ivCarParams.width = (itemWidth * 0.130).toInt()
        ivCarParams.height = ivCarParams.width
        holder.ivCar.layoutParams = ivCarParams

        // 营销活动图标
        val marketParams = holder.ivMarket.layoutParams
        marketParams.width = (itemWidth * 0.220).toInt()
        marketParams.height = marketParams.width
        holder.ivMarket.layoutParams = marketParams

        // 状态文本
        val statusParams = holder.status.layoutParams
        // The status view is square, with a side of 65% of the item width.
        statusParams.width = (itemWidth * 0.650).toInt()
        statusParams.height = statusParams.width
        holder.status.textSize = (ShopViewModel.getInstance().defaultFontSize.intValue * 0.800).toFloat()
        holder.status.layoutParams = statusParams

        // 购物车结算视图
        val carSettlementParams = holder.carSettlementView.layoutParams
        carSettlementParams.width = (itemWidth * 0.300).toInt()
        // Unlike the other children, the settlement view's height follows itemHeight.
        carSettlementParams.height = (itemHeight * 0.180).toInt()
        holder.carSettlementView.layoutParams = carSettlementParams
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListeners(holder: PageHolder) {
        // The cart icon and the settlement view add to the cart, while the price and the item body
        // open the item.
        holder.ivCar.setListDebouncedClickListener { handleItemClick(holder, true) }
        holder.tvPrice.setListDebouncedClickListener { handleItemClick(holder, false) }
        holder.clItem.setListDebouncedClickListener { handleItemClick(holder, false) }
        holder.carSettlementView.setListDebouncedClickListener { handleItemClick(holder, true) }
    }

    /**
     * 创建后备ViewHolder
     */
    private fun createFallbackViewHolder(parent: ViewGroup): PageHolder {
        // The plain item layout, unsized, as PageHolder needs its ids; binding fills it in.
        val fallbackView = LayoutInflater.from(context)
            .inflate(R.layout.items_foreign_trade_code, parent, false)
        // No sizing or listeners are applied, so this holder keeps its layout defaults.
        return PageHolder(fallbackView)
    }

    /**
     * 完整绑定
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // The bounds check returns from the whole method. Exceptions that escape binding are
        // caught, and the row shows a load-failed message instead of crashing the list.
        runCatching {
            // 安全检查
            if (position < 0 || position >= currentList.size) return

            // 更新item width和高度（动态调整）
            updateItemWidth(holder, position)

            // 获取数据并绑定
            when (val item = getItem(position)) {
                is GoodsItem.SlotItem -> bindSlotItemData(holder, item.slotInfo, position)
                is GoodsItem.CommodityItem -> bindCommodityItemData(holder, item.commodity, position)
            }
        }.onFailure { e ->
            YsLog.getInstance().e(TAG, "绑定ViewHolder异常: position=$position, error=${e.message}")
            // 绑定失败时显示错误状态
            showErrorState(holder, "加载失败")
        }
    }

    /**
     * 局部更新
     */
    override fun onBindViewHolder(holder: PageHolder, position: Int, payloads: MutableList<Any>) {
        // 检查是否有有效的局部更新载荷
        if (payloads.isEmpty()) {
            // 没有载荷，执行完整绑定
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // 有载荷，执行局部更新
        runCatching {
            // Non-empty payloads go to partial handling. If that throws, the base three-argument
            // bind forwards to the full two-argument bind above, as it also does in the
            // empty-payload branch.
            handlePartialUpdate(holder, position, payloads)
        }.onFailure { e ->
            YsLog.getInstance().e(TAG, "局部更新异常: position=$position, error=${e.message}")
            // 局部更新失败时，回退到完整绑定
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * 处理局部更新
     */
    private fun handlePartialUpdate(
        holder: PageHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // 基本安全检查
        if (position < 0 || position >= currentList.size) return

        // 获取对应的数据项
        val goodsItem = getItem(position)
        // Payloads may be single strings or lists of strings, and several can be queued for one
        // row. They are flattened and deduplicated, so [["price_changed","stock_changed"],
        // "price_changed"] becomes {price_changed, stock_changed}. Other objects are dropped, and
        // if nothing remains the row gets a full bind.
        val updates = payloads.flatMap { payload ->
            when (payload) {
                is List<*> -> payload.filterIsInstance<String>()
                is String -> listOf(payload)
                else -> emptyList()
            }
        }.toSet()

        // 如果更新集合为空，执行完整绑定
        if (updates.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        YsLog.getInstance().d(TAG, "局部更新: position=$position, payloads=$updates")

        // 根据数据类型分别处理更新
        when (goodsItem) {
            is GoodsItem.SlotItem -> handleSlotPartialUpdate(holder, goodsItem.slotInfo, updates, position)
            is GoodsItem.CommodityItem -> handleCommodityPartialUpdate(holder, goodsItem.commodity, updates, position)
        }
    }

    /**
     * 货道数据局部更新
     */
    private fun handleSlotPartialUpdate(
        holder: PageHolder,
        slotInfo: SlotInfo,
        updates: Set<String>,
        position: Int
    ) {

        // 更新商品名称
        if ("name_changed" in updates) {
            // Each recognised key refreshes only the views it affects. Unrecognised keys change
            // nothing but still lead to the tag refresh at the end.
            holder.goodsName.text = slotInfo.goodsName
        }

        // 价格更新 - 重新构建价格文本和样式
        if ("price_changed" in updates) {
            // The text size is chosen from the length of the final text, unit included, before the
            // text is set.
            val priceText = buildPriceText(ConvertUtils.showPrice(slotInfo.price, viewModel.separator))
            setupPriceTextSize(holder, priceText.length)
            holder.tvPrice.text = priceText
        }

        // 库存变化
        if ("stock_changed" in updates) {
            // 更新状态文本和购物车按钮状态
            updateStockStatusDisplay(holder, slotInfo)
        }

        // 预警值变化
        if ("warningval_changed" in updates) {
            // Stock and warning-value changes both recompute the status text and also set the cart
            // icon's visibility and alpha, which the full bind sets from showCart alone.
            updateStockStatusDisplay(holder, slotInfo)
        }
        // 状态变化
        if ("status_changed" in updates) {
            // Status and error-code changes rewrite the status text and the tag's message but
            // leave the cart icon as it is.
            updateSlotStatusDisplay(holder, slotInfo, position)
        }

        // 错误码变化
        if ("errcode_changed" in updates) {
            updateSlotStatusDisplay(holder, slotInfo, position)
        }

        // 图片变化
        if ("image_changed" in updates) {
            // Image and SKU changes both reload, because the local file lookup needs both the URL
            // and the SKU.
            loadGoodsImage(holder.ivGoods, slotInfo.imgUrl, slotInfo.sku)
        }

        // SKU变化（通常伴随图片变化）
        if ("sku_changed" in updates) {
            loadGoodsImage(holder.ivGoods, slotInfo.imgUrl, slotInfo.sku)
        }

        // 营销活动变化
        if ("marketing_changed" in updates) {
            // The badge is recomputed from the extension JSON, and a parse failure hides it.
            updateMarketingDisplay(holder, slotInfo.extField)
        }

        // 更新tag中的数据
        updateItemViewTag(holder, slotInfo, updates, position)
    }

    /**
     * 商品数据局部更新
     */
    private fun handleCommodityPartialUpdate(
        holder: PageHolder,
        commodity: CommoditySlots,
        updates: Set<String>,
        position: Int
    ) {

        // 名称变化
        if ("name_changed" in updates) {
            // Only this partial path substitutes a default name for null; the full bind assigns
            // the name as given.
            holder.goodsName.text = commodity.goodsName ?: "未知商品"
        }

        // 价格变化
        if ("price_changed" in updates) {
            val priceText = buildPriceText(ConvertUtils.showPrice(commodity.price, viewModel.separator))
            setupPriceTextSize(holder, priceText.length)
            holder.tvPrice.text = priceText
        }

        // 库存变化
        if ("stock_changed" in updates) {
            // The stock path rewrites the top label and the status text but not the tag's message;
            // the tag refresh below recomputes that message anyway.
            updateCommodityStockDisplay(holder, commodity, position)
        }

        // 状态变化
        if ("status_changed" in updates) {
            updateCommodityStatusDisplay(holder, commodity, position)
        }

        // 图片变化
        if ("image_changed" in updates) {
            loadGoodsImage(holder.ivGoods, commodity.imgUrl, commodity.sku)
        }
        // 更新tag中的数据
        updateCommodityItemViewTag(holder, commodity, updates, position)
    }

    /**
     * 商品库存显示更新
     */
    private fun updateCommodityStockDisplay(holder: PageHolder, commodity: CommoditySlots, position: Int) {
        // 更新库存文本
        val stockLabel = ShopViewModel.getInstance().languageString("shop_stock", com.ys.res.R.string.stock)
        // Commodity rows show "label:count" in the top view, where slot rows show the padded slot
        // number.
        holder.topShow.text = stockLabel + ":" + commodity.stock

        // Commodity rows pass -1, null and false as the slot-specific arguments of the shared
        // status function and supply their own status instead. An empty result hides the status
        // view.
        val showMsg = ShopViewModel.getInstance().getSlotStatusString(-1, null, commodity.stock, false, commodity.status, commodity.sku)
        if (showMsg.isEmpty()) {
            holder.status.visibility = View.GONE
        } else {
            holder.status.visibility = View.VISIBLE
            holder.status.text = showMsg
        }
    }

    /**
     * 商品状态更新
     */
    private fun updateCommodityStatusDisplay(holder: PageHolder, commodity: CommoditySlots, position: Int) {
        // 更新状态文本
        val showMsg = ShopViewModel.getInstance().getSlotStatusString(-1, null, commodity.stock, false, commodity.status, commodity.sku)
        if (showMsg.isEmpty()) {
            holder.status.visibility = View.GONE
        } else {
            holder.status.visibility = View.VISIBLE
            holder.status.text = showMsg
        }

        // 更新tag中的showMsg
        val existingTag = holder.itemView.tag as? CommodityItemData
        // Only an existing tag of the matching type is updated; a holder that was never bound has
        // no tag to update.
        existingTag?.let {
            holder.itemView.tag = it.copy(showMsg = showMsg)
        }
    }

    /**
     * 库存和状态更新
     */
    private fun updateStockStatusDisplay(holder: PageHolder, slotInfo: SlotInfo) {
        // 更新状态显示
        val statusText = ShopViewModel.getInstance().getSlotStatusString(
            slotInfo.slotStatus,
            slotInfo.errCode,
            slotInfo.stock,
            true,
            null,
            slotInfo.sku
        )

        if (statusText.isEmpty()) {
            holder.status.visibility = View.GONE
        } else {
            holder.status.visibility = View.VISIBLE
            holder.status.text = statusText
        }

        // 更新购物车按钮状态
        updateCartButtonState(holder, statusText, slotInfo.slotStatus)
    }

    /**
     * 状态更新
     */
    private fun updateSlotStatusDisplay(holder: PageHolder, slotInfo: SlotInfo, position: Int) {
        // 更新状态文本
        val showMsg = ShopViewModel.getInstance().getSlotStatusString(
            slotInfo.slotStatus,
            slotInfo.errCode,
            slotInfo.stock,
            true,
            null,
            slotInfo.sku
        )
        if (showMsg.isEmpty()) {
            holder.status.visibility = View.GONE
        } else {
            holder.status.visibility = View.VISIBLE
            holder.status.text = showMsg
        }

        // 更新tag中的showMsg
        val existingTag = holder.itemView.tag as? SlotItemData
        existingTag?.let {
            holder.itemView.tag = it.copy(showMsg = showMsg ?: "")
        }
    }

    /**
     * 营销活动显示更新
     */
    private fun updateMarketingDisplay(holder: PageHolder, extField: String?) {
        // Empty JSON hides the badge without parsing. The logic mirrors parseMarketingActivity,
        // but this version returns nothing.
        if (extField.isNullOrEmpty()) {
            holder.ivMarket.visibility = View.GONE
            return
        }

        runCatching {
            val marketData = Gson().fromJson(extField, MarketBean::class.java)
            // The badge needs a name, the activity flag and the shared market-time state, all true
            // at binding time. A later change of market time shows only after a rebind.
            val shouldShow = marketData.marketName != null &&
                    marketData.isActivity &&
                    ShopViewModel.getInstance().isEnterMarketTime.value

            holder.ivMarket.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }.onFailure {
            holder.ivMarket.visibility = View.GONE
        }
    }

    /**
     * 更新购物车按钮状态
     */
    private fun updateCartButtonState(holder: PageHolder, showMsg: String?, slotStatus: Int) {
        // The icon is visible only when carts are enabled, the status message is empty and the
        // slot status is 0. A non-empty message hides it even when showCart is true.
        val shouldShow = showCart && showMsg.isNullOrEmpty() && slotStatus == 0
        holder.ivCar.visibility = if (shouldShow) View.VISIBLE else View.GONE

        // 根据状态调整透明度
        holder.ivCar.alpha = if (shouldShow) 1.0f else 0.5f
    }

    /**
     * 更新SlotItemData标签
     */
    private fun updateItemViewTag(
        holder: PageHolder,
        slotInfo: SlotInfo,
        updates: Set<String>,
        position: Int
    ) {
        // Without an earlier full bind there is no tag, and the partial update leaves it that way.
        val existingTag = holder.itemView.tag as? SlotItemData ?: return

        // The copy swaps in the current slot data, status message and position, so clicks act on
        // the updated record. The marketing flag keeps its earlier value.
        val newTag = existingTag.copy(
            slotInfo = slotInfo,
            showMsg = ShopViewModel.getInstance().getSlotStatusString(
                slotInfo.slotStatus,
                slotInfo.errCode,
                slotInfo.stock,
                true,
                null,
                slotInfo.sku
            ),
            position = position
        )
        holder.itemView.tag = newTag
    }

    /**
     * 更新CommodityItemData标签
     */
    private fun updateCommodityItemViewTag(
        holder: PageHolder,
        commodity: CommoditySlots,
        updates: Set<String>,
        position: Int
    ) {
        val existingTag = holder.itemView.tag as? CommodityItemData ?: return

        // Same refresh as for slot tags, with the message recomputed from the commodity's status.
        val newTag = existingTag.copy(
            commodity = commodity,
            showMsg = ShopViewModel.getInstance().getSlotStatusString(
                -1,
                null,
                commodity.stock,
                false,
                commodity.status,
                commodity.sku
            ),
            position = position
        )
        holder.itemView.tag = newTag
    }

    /**
     * 更新item width和高度（动态调整）
     */
    private fun updateItemWidth(holder: PageHolder, position: Int) {
        val layoutParams = holder.clItem.layoutParams as? ConstraintLayout.LayoutParams

        layoutParams?.let {
            // Recomputed on every bind from the current count, so a holder created for a different
            // count is corrected here. With one item this still applies 95% of itemWidth.
            val newWidth = when {
                itemCount < 5 -> (itemWidth * 0.950).toInt().coerceAtLeast(150)
                itemCount < 10 -> (itemWidth * 1.000).toInt().coerceAtLeast(120)
                else -> (itemWidth * 0.980).toInt().coerceAtLeast(100)
            }

            // Multi-item heights follow itemHeight as createMultiItemHolder sets them, so a list
            // resized after the holders were made (onSizeChanged) reaches them on rebind.
            val newHeight = if (itemCount == 1) it.height else itemHeight

            // Layout is requested only when a dimension actually changed, so steady rebinding does
            // not force layout passes.
            if (it.width != newWidth || it.height != newHeight) {
                it.width = newWidth
                it.height = newHeight
                // Only multi-item rows carry the 1.5% top margin.
                if (itemCount != 1) it.topMargin = (itemHeight * 0.015).toInt()
                holder.clItem.requestLayout()
            }
        }
        // 单个item: the root height as createSingleItemHolder sets it outside full screen
        if (itemCount == 1 && !YsDataManager.isFullScreen() && holder.clRoot.layoutParams.height != itemHeight - 40) {
            holder.clRoot.layoutParams.height = itemHeight - 40
            holder.clRoot.requestLayout()
        }
    }

    /**
     * 显示错误状态
     */
    private fun showErrorState(holder: PageHolder, message: String) {
        // Only the text and the overlay icons are cleared; the image, top label and tag keep what
        // the last successful bind left.
        holder.goodsName.text = message
        holder.tvPrice.text = ""
        holder.status.visibility = View.GONE
        holder.ivCar.visibility = View.GONE
        holder.ivMarket.visibility = View.GONE
    }

    /**
     * 绑定货道数据
     */
    private fun bindSlotItemData(holder: PageHolder, slotInfo: SlotInfo, position: Int): Result<Unit> {
        // A failure is logged and returned as a failed Result, which the caller does not inspect.
        // The slot row then stays partly bound, possibly with a tag from an earlier bind.
        return runCatching {
            // 商品名称
            holder.goodsName.text = slotInfo.goodsName

            // 货道号
            holder.topShow.text = formatSlotNumber(slotInfo.slotNo, slotNoCount)

            // 状态显示
            val showMsg = ShopViewModel.getInstance().getSlotStatusString(
                slotInfo.slotStatus,
                slotInfo.errCode,
                slotInfo.stock,
                true,
                null,
                slotInfo.sku
            )
            if (showMsg.isEmpty()) {
                holder.status.visibility = View.GONE
            } else {
                holder.status.visibility = View.VISIBLE
                holder.status.text = showMsg
            }

            // 解析营销活动
            val hasMarketingActivity = parseMarketingActivity(slotInfo.extField, holder)

            // 购物车图标
            holder.ivCar.visibility = if (showCart) View.VISIBLE else View.GONE

            // 价格显示
            val priceText = buildPriceText(ConvertUtils.showPrice(slotInfo.price,viewModel.separator))
            val textLength = priceText.length
            setupPriceTextSize(holder, textLength)
            holder.tvPrice.text = priceText

            // 加载商品图片并设置标签
            loadGoodsImage(holder.ivGoods, slotInfo.imgUrl, slotInfo.sku)

            // The tag is written last, after every view is filled, and handleItemClick dispatches
            // on it.
            holder.itemView.tag = SlotItemData(slotInfo, hasMarketingActivity, showMsg, position)
        }.onFailure { e ->
            YsLog.getInstance().e(
                TAG,
                "绑定SlotItem数据异常: position=$position, error=${e.message}  完整堆栈  $e"
            )
        }
    }

    /**
     * 解析营销活动
     */
    private fun parseMarketingActivity(extField: String?, holder: PageHolder): Boolean {
        // Returns whether the badge is shown, and that value becomes the marketing flag passed to
        // itemClick.
        if (extField.isNullOrEmpty()) {
            holder.ivMarket.visibility = View.GONE
            return false
        }
        return runCatching {
            // A new Gson instance parses the extension field on every bind. Malformed JSON is
            // logged and hides the badge.
            val marketData = Gson().fromJson(extField, MarketBean::class.java)
            val shouldShow = marketData.marketName != null &&
                    marketData.isActivity &&
                    ShopViewModel.getInstance().isEnterMarketTime.value
            holder.ivMarket.visibility = if (shouldShow) View.VISIBLE else View.GONE
            shouldShow
        }.getOrElse { e ->
            YsLog.getInstance().e(TAG, "解析营销活动异常: ${e.message}")
            holder.ivMarket.visibility = View.GONE
            false
        }
    }

    /**
     * 绑定商品数据
     */
    private fun bindCommodityItemData(holder: PageHolder, commodity: CommoditySlots, position: Int): Result<Unit> {
        return runCatching {
            // 商品名称
            holder.goodsName.text = commodity.goodsName

            // 库存显示
            val stockLabel = ShopViewModel.getInstance().languageString("shop_stock", com.ys.res.R.string.stock)
            holder.topShow.text = stockLabel + ":" + commodity.stock
            // Commodity rows override the top label size to 40% of the default font, where
            // setupViewDimensions set 61.8%.
            holder.topShow.textSize = (ShopViewModel.getInstance().defaultFontSize.intValue * 0.400).toFloat()

            // 状态显示
            val showMsg = ShopViewModel.getInstance().getSlotStatusString(
                -1,
                null,
                commodity.stock,
                false,
                commodity.status,
                commodity.sku
            )
            if (showMsg.isEmpty()) {
                holder.status.visibility = View.GONE
            } else {
                holder.status.visibility = View.VISIBLE
                holder.status.text = showMsg
            }

            // 隐藏营销图标
            holder.ivMarket.visibility = View.GONE

            // 购物车图标
            holder.ivCar.visibility = if (showCart) View.VISIBLE else View.GONE

            // 价格显示
            val priceText = buildPriceText(ConvertUtils.showPrice(commodity.price,viewModel.separator))
            val textLength = priceText.length
            setupPriceTextSize(holder, textLength)
            holder.tvPrice.text = priceText

            // 加载商品图片并设置标签
            loadGoodsImage(holder.ivGoods, commodity.imgUrl, commodity.sku)

            // Commodity rows carry no marketing flag, and their clicks pass false.
            holder.itemView.tag = CommodityItemData(commodity, showMsg, position)
        }.onFailure { e ->
            YsLog.getInstance().e(TAG, "绑定CommodityItem数据异常: position=$position, error=${e.message}")
            // Unlike the slot binding, a failure here replaces the row's text with the error
            // message.
            showErrorState(holder, "绑定失败")
        }
    }

    /**
     * 构建价格文本
     */
    private fun buildPriceText(priceValue: String): SpannableStringBuilder {
        val priceBuilder = SpannableStringBuilder()
        // The unit goes after or before the price with a single space and is left out when empty.
        // Price 3.50 with unit € gives "3.50 €" or "€ 3.50".
        if (unitIsLast) {
            priceBuilder.append(priceValue)
            if (unit.isNotEmpty()) {
                priceBuilder.append(" $unit")
            }
        } else {
            if (unit.isNotEmpty()) {
                priceBuilder.append("$unit ")
            }
            priceBuilder.append(priceValue)
        }
        return priceBuilder
    }

    /**
     * 设置价格文本大小
     */
    private fun setupPriceTextSize(holder: PageHolder, textLength: Int) {
        // With carts shown, long prices shrink: 14 or more characters use 0.47 of the default
        // font, 11 to 13 use 0.48, and anything else uses 0.65. At a default of 40, a 12-character
        // price gets 19.2.
        holder.tvPrice.textSize = (ShopViewModel.getInstance().defaultFontSize.intValue * when {
            showCart && textLength >= 14 -> 0.47
            showCart && textLength > 10 -> 0.48
            else -> 0.65
        }).toFloat()
        // The selected state is set for 14 or more characters and cleared otherwise, so a reused
        // holder does not keep it.
        holder.tvPrice.isSelected = showCart && textLength >= 14
    }

    /**
     * 加载商品图片
     */
    private fun loadGoodsImage(imageView: ImageView, imgUrl: String?, sku: String?) {
        // The path is resolved with file checks on the binding thread. It is empty when no
        // readable local file exists.
        val goodsPath = getRealListGoodsImageLocalPath(imgUrl, sku)
        val imageLoader = SingletonImageLoader.get(imageView.context)

        val request = ImageRequest.Builder(imageView.context)
            .data(goodsPath)
            .target(imageView)
            .apply {
                // 尺寸已计算时按计算结果加载
                if (finalImageWidth > 0 && finalImageHeight > 0) {
                    // Until the image size is calculated, requests carry no explicit size.
                    size(finalImageWidth, finalImageHeight)
                }
                crossfade(300)
                precision(Precision.INEXACT)
                // Software bitmaps and RGB_565 are both permitted. Scale.FILL with inexact
                // precision lets the loader choose a decode size near the requested box.
                allowHardware(false)
                allowRgb565(true)
                scale(Scale.FILL)
                listener(object : ImageRequest.Listener {
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        YsLog.getInstance().w(TAG, "图片加载失败: $result")
                        // Any reported failure swaps in the default goods drawable.
                        setDefaultImageSafely(imageView)
                    }
                })
            }
            .build()

        imageLoader.enqueue(request)
    }

    /**
     * 安全设置默认图片
     */
    private fun setDefaultImageSafely(imageView: ImageView) {
        // If the default resource cannot be set, a plain light-gray drawable is used instead.
        runCatching {
            imageView.setImageResource(com.ys.res.R.mipmap.ic_def_goods_soda1)
        }.onFailure { e ->
            YsLog.getInstance().e(TAG, "设置默认图片失败: ${e.message}")
            // 最终后备方案
            imageView.setImageDrawable(ColorDrawable(Color.LTGRAY))
        }
    }

    /**
     * 处理Item点击事件
     */
    private fun handleItemClick(holder: PageHolder, shouldAddToCart: Boolean) {
        // A holder that is being removed or not yet laid out has no adapter position and ignores
        // the tap. Otherwise the scroll is stopped first, even if the tap is rejected later.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return

        // 停止滚动
        stopScroll(position)

        // 防抖处理
        if (isListFastClick()) {
            // A tap within 1 to 999 ms of the last accepted tap shows a warning and stops here.
            YsUITools.showText(
                context,
                viewModel.languageString("shop_ui_not_click_frequently", com.ys.res.R.string.not_click_frequently)
            )
            return
        }

        // 对话框检查
        if (YsUITools.showDialogType) return

        // 根据数据类型分别处理
        val itemData = holder.itemView.tag
        // The tag written at bind time decides the route, so a row that never bound successfully
        // logs a warning and does nothing.
        when (itemData) {
            is SlotItemData -> handleSlotItemClick(holder, itemData, shouldAddToCart, position)
            is CommodityItemData -> handleCommodityItemClick(holder, itemData, shouldAddToCart, position)
            else -> {
                YsLog.getInstance().w(TAG, "未知的itemData类型")
            }
        }
    }

    /**
     * 处理货道Item点击
     */
    private fun handleSlotItemClick(holder: PageHolder, data: SlotItemData, shouldAddToCart: Boolean, position: Int) {
        // 检查订单状态
        if (!checkListOrderStatus(context, data.showMsg, data.slotInfo)) return

        // 检查通讯状态
        val canShip = YsManager.getInstance().componentController?.isCanShip(0) { code, errMsg ->
            when (code) {
                // Codes 1, 5 and 2 show localized messages, and any other non-zero code shows the
                // controller's own message; 0 shows nothing.
                0 -> return@isCanShip
                1 -> YsUITools.showText(context, viewModel.languageString("shop_communication_failed", com.ys.res.R.string.communication_failed))
                5 -> YsUITools.showText(context, viewModel.languageString("shop_communication_take_change", com.ys.res.R.string.shop_communication_take_change))
                2 -> YsUITools.showText(context, viewModel.languageString("shop_try_again", com.ys.res.R.string.shop_try_again))
                else -> YsUITools.showText(context, errMsg)
            }
        }

        // Only an explicit false stops the click. When the controller is absent the call yields
        // null and the click continues.
        if (canShip == false) return

        // 获取图片位置和资源
        val location = IntArray(2)
        // The image and its on-screen centre are published to the shared view model before the
        // callbacks run. An image at (100, 200) of size 80 by 60 gives (140, 230); width and
        // height are halved with integer division.
        if (holder.ivGoods.isShown && holder.ivGoods.drawable != null) {
            holder.ivGoods.getLocationOnScreen(location)
            ShopViewModel.getInstance().productImg.value = holder.ivGoods.drawable
            val position = Offset(
                location[0].toFloat() + (holder.ivGoods.width / 2),
                location[1].toFloat() + (holder.ivGoods.height / 2)
            )
            // A zero x leaves the previously stored position in place.
            if (position.x != 0f) {
                ShopViewModel.getInstance().productPosition.value = position
            }
        }

        // 执行业务逻辑
        if (shouldAddToCart) {
            addCarClick(data.slotInfo, null)
        } else {
            // Item clicks pass the marketing flag recorded when the row was bound.
            itemClick(data.slotInfo, null,data.isMarketingItem)
        }
    }

/**
 * 处理商品Item点击
 */
private fun handleCommodityItemClick(holder: PageHolder, data: CommodityItemData, shouldAddToCart: Boolean, position: Int) {

    // 检查订单状态
    if (!checkListOrderStatus(context, data.showMsg, null)) return

    // 检查通讯状态
    val canShip = YsManager.getInstance().componentController?.isCanShip(0) { code, errMsg ->
        when (code) {
            0 -> return@isCanShip
            1 -> YsUITools.showText(context, viewModel.languageString("shop_communication_failed", com.ys.res.R.string.communication_failed))
            5 -> YsUITools.showText(context, viewModel.languageString("shop_communication_take_change", com.ys.res.R.string.shop_communication_take_change))
            2 -> YsUITools.showText(context, viewModel.languageString("shop_try_again", com.ys.res.R.string.shop_try_again))
            else -> YsUITools.showText(context, errMsg)
        }
    }

    // As with slot rows, only an explicit false from the ship check stops the click. The
    // order-status check before it received no slot, so the temporary slot-lock rule never applies
    // to commodity rows.
    if (canShip == false) return

    // 获取图片位置和资源
    val location = IntArray(2)
    if (holder.ivGoods.isShown && holder.ivGoods.drawable != null) {
        holder.ivGoods.getLocationOnScreen(location)
        ShopViewModel.getInstance().productImg.value = holder.ivGoods.drawable
        val position = Offset(
            location[0].toFloat() + (holder.ivGoods.width / 2),
            location[1].toFloat() + (holder.ivGoods.height / 2)
        )
        if (position.x != 0f) {
            ShopViewModel.getInstance().productPosition.value = position
        }
    }


    // 执行业务逻辑
    if (shouldAddToCart) {
        addCarClick(null, data.commodity)
    } else {
        // Commodity clicks always report no marketing activity.
        itemClick(null, data.commodity, false)
    }
}

/**
 * The count is read from the committed list, so sizing and view-type decisions change only after
 * submitList commits.
 */
override fun getItemCount(): Int = currentList.size

/**
 * The single-item layout and each multi-item sizing (the counts calculateColumnCount groups) have a
 * view type of their own, so a holder is reused only for the layout and sizes it was created with.
 */
override fun getItemViewType(position: Int): Int = if (itemCount == 1) 0 else calculateColumnCount()

/**
 * 货道数据结构
 */
private data class SlotItemData(
    val slotInfo: SlotInfo,
    val isMarketingItem: Boolean,
    val showMsg: String,
    val position: Int
)

/**
 * 商品数据结构
 */
private data class CommodityItemData(
    val commodity: CommoditySlots,
    val showMsg: String,
    val position: Int
)

/**
 * 数据类定义
 */
sealed class GoodsItem {
    // These wrappers let slot and commodity records share one list, with positions following the
    // order in which convertToGoodsItems adds them.
    data class SlotItem(val slotInfo: SlotInfo) : GoodsItem()
    data class CommodityItem(val commodity: CommoditySlots) : GoodsItem()
}

/**
 * ViewHolder
 */
class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * findViewById is non-null typed here, so a view that lacks any of these ids throws while the
     * holder is built, not on first use.
     */
    var clRoot: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_root)!!
    var clItem: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_item)!!
    var goodsName: TextView = itemView.findViewById<TextView>(R.id.tv_goods_name)!!
    var topShow: TextView = itemView.findViewById<TextView>(R.id.tv_top)!!
    var ivGoods: ImageView = itemView.findViewById<ImageView>(R.id.iv_goods)!!
    var status: TextView = itemView.findViewById<TextView>(R.id.tv_status)!!
    var carSettlementView: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.car_settlement_view)!!
    var ivCar: ImageView = itemView.findViewById<ImageView>(R.id.iv_car)!!
    var ivMarket: ImageView = itemView.findViewById<ImageView>(R.id.iv_market)!!
    var tvPrice: TextView = itemView.findViewById<TextView>(R.id.tv_price)!!
}
}


/**
 * Left-pads with zeros to slotNoCount characters, so slot 7 with 3 gives 007. A number already
 * that long, or a count of 1 or less, comes back unchanged, and a minus sign takes up one of the
 * character places.
 */
private fun formatSlotNumber(slotNo: Int, slotNoCount: Int): String {
    var x = slotNo.toString()
    if (x.length < slotNoCount) {
        val i = slotNoCount - x.length
        for (j in 0 until i) {
            x = "0$x"
        }
    }
    return x
}

/**
 * Returns a readable local copy of the goods image, or an empty string. Both the URL and the SKU
 * must be non-empty, although only the URL's last segment names the file.
 */
private fun getRealListGoodsImageLocalPath(imgUrl: String?, sku: String?): String {
    if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(sku)) {
        return ""
    }
    return try {
        // The name is everything after the last slash, so "a/b/c.png" gives "c.png". A URL ending
        // in a slash yields an empty name and an empty result, and a URL with no slash is used
        // whole.
        val imageName = imgUrl?.substring(imgUrl.lastIndexOf('/') + 1)
        if (TextUtils.isEmpty(imageName)) {
            return ""
        }
        val mainPath = "/mnt/sdcard/YsFolder/ImageGoods" + File.separator + imageName
        val subPath = "/mnt/sdcard/YsFolder/ImageGoods" + File.separator + "goods" + File.separator + imageName

        // 优先检查主目录，如果存在则直接使用主目录路径
        val mainFile = File(mainPath)
        // The main image folder wins over its goods subfolder, and each candidate must both exist
        // and be readable.
        if (mainFile.exists() && mainFile.canRead()) {
            println("GoodsAdapter:主目录图片存在: $mainPath")
            return mainPath
        }

        // 主目录不存在时，检查子目录
        val subFile = File(subPath)
        if (subFile.exists() && subFile.canRead()) {
            println("GoodsAdapter:子目录图片存在: $subPath")
            return subPath
        }

        // 都不存在时返回空字符串
        println("GoodsAdapter:主目录和子目录图片均不存在: $mainPath, $subPath")
        ""
    } catch (e: Exception) {
        // Errors thrown by the file checks also produce an empty string.
        println("GoodsAdapter:获取本地图片异常: ${e.message}")
        ""
    }
}

/**
 * Checks run in order, and the first failing one shows its toast and returns false: a non-empty
 * status message, the consecutive-ship-fail lock, the temporary slot lock, then stop-sale. Only
 * the first two are also spoken, on an IO coroutine in the view model's scope.
 */
internal fun checkListOrderStatus(context: Context, showMsg: String, slotInfo: SlotInfo?): Boolean {
    if (showMsg.isNotEmpty()) {
        YsUITools.showText(context, showMsg)
        ShopViewModel.getInstance().viewModelScope.launch(Dispatchers.IO) {
            ShopViewModel.getInstance().speak(showMsg)
        }
        return false
    }
    if (YsDataManager.isConsecutiveShipFailLock()) {
        val speakContent =
            ShopViewModel.getInstance().languageString("shop_locked", com.ys.res.R.string.locked)
        YsUITools.showText(context, speakContent)
        ShopViewModel.getInstance().viewModelScope.launch(Dispatchers.IO) {
            ShopViewModel.getInstance().speak(speakContent)
        }
        return false
    }
    // 货道状态 4 且锁定模式为 2 时视为货道临时锁定
    if ((slotInfo != null) && (slotInfo.slotStatus == 4) && (ShopViewModel.getInstance().lockMode.intValue) == 2) {
        val toast =
            ShopViewModel.getInstance().languageString("shop_slot_temp_lock", com.ys.res.R.string.slot_temp_lock)
        YsUITools.showText(context, toast)
        return false
    }
    if (ShopViewModel.getInstance().stopSaleLockStatus.value) {
        YsUITools.showText(
            context,
            ShopViewModel.getInstance().languageString(
                "shop_status_stop_sale_tips",
                com.ys.res.R.string.shop_status_stop_sale_tips
            )
        )
        return false
    }
    return true
}

/**
 * Each call keeps its own last-click time, captured by the listener, so views debounce
 * independently. The time is updated on every click, accepted or not: with the default 1000 ms,
 * taps at t, t+600 and t+1200 run only the first, because each one is measured from the tap before
 * it.
 */
fun View.setListDebouncedClickListener(
    debounceTime: Long = 1000L,
    action: (v: View) -> Unit
) {
    var lastClickTime: Long = 0
    setOnClickListener {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime >= debounceTime) {
            action(it)
        }
        lastClickTime = currentTime
    }
}

/**
 * 最后点击时间
 */
var lastListClickTime: Long = 0

/**
 * One process-wide timestamp is shared by every list, so a tap in one list can block a tap in
 * another within a second. Only accepted taps move the timestamp: with taps at t, t+600 and
 * t+1100, the second is rejected and the third is accepted because it is measured from t.
 */
fun isListFastClick(): Boolean {
    val currentTime = System.currentTimeMillis()
    val timeInterval = currentTime - lastListClickTime
    // An interval of 0 (two taps in the same millisecond), or a negative one after a clock change,
    // falls outside the range and counts as accepted.
    if (timeInterval in 1..999) {
        return true
    }
    lastListClickTime = currentTime
    return false
}
