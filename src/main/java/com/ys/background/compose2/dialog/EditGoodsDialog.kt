/*
 * Builds the Compose screen for editing one product: it seeds local states from a
 * ProductManagementInfo, lays them out in a LazyColumn with a sticky header, and hands the current
 * values to EditGoodsDialogActions for saving. Images come from the JSON in extField or from
 * imgUrl, and are edited in a horizontal strip of at most 3 cards that can be reordered by
 * dragging, deleted, or replaced through GoodsImageSelectDialog. The first image's URL is mirrored
 * into the view model's editGoodsImgUrl state, which the screen also reads. Category, expiry date
 * and goods-detail pop-ups are driven by boolean states toggled from the fields. Helpers convert
 * weekday indices, compare clock times and format dates.
 */
package com.ys.background.compose2.dialog

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import coil3.compose.AsyncImage
import coil3.request.ImageRequest

import com.google.gson.Gson
import com.ys.background.dialog.GoodsImageSelectDialog
import com.ys.background.hideKeyboard
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import kotlin.jvm.internal.Ref

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 编辑商品对话框
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EditGoodsDialog(
    viewModel: ReplenishGoodsViewModel = viewModel(),
    product: ProductManagementInfo? = null,
    cachedStringsMap: State<Map<String, String>>
) {
    // A null product is replaced by a default ProductManagementInfo, so every read below can use
    // the non-null value; the shadowing hides the nullable parameter for the rest of the function.
    val product = product ?: ProductManagementInfo()

    val designAdapter = DesignAdapter.localDesignAdapter.current
    val context = LocalContext.current
    val m = LocalDensity.current
    // Converts the device's physical pixel width into Dp with the current density. Both column
    // widths and the image card size are derived from it. For example, 1200 px at density 2 gives
    // 600 dp.
    val screenWidth = with(m) { context.resources.displayMetrics.widthPixels.toDp() }

    // 计算列宽
    val leftWidth = screenWidth / 2 - 25f.dp(designAdapter)
    val rightWidth = screenWidth / 3

    // Delegates to the view model's editGoodsImgUrl state object itself, so writes made by
    // EditProductImageSection are what this variable reads back when it is passed to the save
    // actions.
    var goodImgUrl by remember { viewModel.editGoodsImgUrl }

    //商品图片
    var selectImages = remember(product) {
        // The list is rebuilt only when the product instance changes. The blank-extField branch
        // and the catch both fall back to a single ImageData built from imgUrl, and leave the list
        // empty when imgUrl is blank too.
        mutableStateListOf<ImageData>().apply {
            try {
                // When extField is blank, the product has no image array, so imgUrl alone decides
                // the picture.
                if (product.extField.isNullOrBlank()) {
                    if (!product.imgUrl.isNullOrBlank()) {
                        add(ImageData(product.imgUrl!!))
                    }
                } else {
                    // extField is read as a JSON array of ImageData objects. If Gson returns null
                    // (for the JSON literal null), the !! below throws, and the catch turns that
                    // into the imgUrl fallback.
                    val images = Gson().fromJson(
                        product.extField,
                        Array<ImageData>::class.java
                    )
                    this.addAll(images!!)
                }
            } catch (e: Exception) {
                // Malformed JSON lands here. Nothing from extField is kept; only imgUrl is used.
                if (!product.imgUrl.isNullOrBlank()) {
                    add(ImageData(product.imgUrl!!))
                }
            }
        }
    }
    //商品名称
    var goodsName by remember { mutableStateOf(product.goodsName) }
    //是否上架
    var porductState by remember { mutableStateOf(product.isOnSale) }
    //商品原名（可能其他语言，不可修改）
    var goodsOriginalName by remember { mutableStateOf(product.goodsName) }
    //商品价格
    var goodsPrice by remember { mutableStateOf(product.price.toString()) }
    //商品码
    var goodsCode by remember { mutableStateOf(product.goodsCode) }
    // 商品介绍
    var goodsDetail by remember { mutableStateOf(product.goodsDetail) }
    // 是否显示商品介绍
    val showGoodsDetailDialog = remember { mutableStateOf(true) }
    // 编辑过期时间弹窗的数值
    var goodsExpireTime by remember { mutableStateOf(getShowTime(product.expirationAt?.time ?: 0L)) }
    // 是否显示编辑过期时间弹窗
    val editGoodsExpireTimeDialog = remember { mutableStateOf(false) }

    // Collected with the lifecycle, so the list here and in the category dialog follows the view
    // model's current categories.
    val productCategories by viewModel.productCategoryList.collectAsStateWithLifecycle()
    var goodsCategoryName by remember {
        // Turns the stored categoryId into a label. The built-in ids drink, snack and other use
        // localized strings, any other id uses the category's own name, and an id not found in the
        // list gives an empty label.
        mutableStateOf(
            productCategories.find {
                it.categoryId == product.categoryId
            }?.let {
                // Same id-to-label mapping as in the dialog's ok callback below; the two must stay
                // in step so a chosen category shows the same text as a preloaded one.
                when (it.categoryId) {
                    "drink" -> localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_category_drink",
                        R.string.bg_replenish_goods_category_drink
                    )

                    "snack" -> localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_category_snack",
                        R.string.bg_replenish_goods_category_snack
                    )

                    "other" -> localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_category_other",
                        R.string.bg_replenish_goods_category_other
                    )

                    else -> it.name
                }
            } ?: ""
        )
    }

    // 商品种类CODE
    var goodsCategoryCode by remember { mutableStateOf(product.categoryId) }

    // 是否显示商品种类弹窗
    val showGoodsCategoryDialog = remember { mutableStateOf(false) }

    // Logs the same expression that decides the initial expanded state of the attribute section.
    println(
        "ReplenishGoodsViewModel 是否收起: ${
            !product.goodsDetail.isNullOrBlank() ||
                    product.ageLimit > 0 ||
                    product.purchaseTimeRule?.timeSlots?.isNotEmpty() == true ||
                    product.heatSeconds > 0
        }"
    )
    // 折叠：已有商品属性时默认展开
    val isCollapse =
        remember {
            // True means the attribute section is shown, as the check further down uses it. For
            // example, a product with ageLimit 18 and nothing else opens expanded, and a product
            // with no detail, age limit, time slots or heating time opens folded.
            mutableStateOf(
                !product.goodsDetail.isNullOrBlank() ||
                        product.ageLimit > 0 ||
                        product.purchaseTimeRule?.timeSlots?.isNotEmpty() == true ||
                        product.heatSeconds > 0
            )
        }

    //年龄验证
    var isAgeVerificationRequired by remember { mutableStateOf(product.ageLimit > 0) }
    // Held as text for the input. A product without an age limit gives "0".
    var ageLimitInput by remember { mutableStateOf(product.ageLimit.toString()) }
    // 时间设定参数
    var isTimeVerificationRequired by remember { mutableStateOf(product.purchaseTimeRule != null) }

    // Starts false and is not changed by the code shown here.
    var showDateType by remember { mutableStateOf(false) }

    val timeOptions = remember {
        // Index 0 is the every-day label and index 1 the weekly label. The radio value below and
        // the save actions compare against these exact strings, so their order matters.
        listOf(
            localizedStr(
                cachedStringsMap,
                "bg_replenish_goods_every_day",
                R.string.bg_replenish_goods_every_day
            )
            , localizedStr(
                cachedStringsMap,
                "bg_replenish_goods_every_weekly",
                R.string.bg_replenish_goods_every_weekly
            )
        )
    }
    var updateTimeRadio by remember {
        // Maps the rule's dayType enum name to one of the two labels. A missing rule or any other
        // name gives an empty string, so neither option starts selected.
        mutableStateOf(
            when (product.purchaseTimeRule?.dayType?.name) {
                "EVERYDAY" -> timeOptions[0]
                "SPECIFIC_DAYS" -> timeOptions[1]
                else -> {
                    ""
                }
            }
        )
    }
    var editTimePeriods = remember {
        mutableStateListOf<EditTimePeriod>().apply {
            // Only the slot list of the first entry in the timeSlots map is loaded. Each period
            // keeps its start and end strings, and both extra flags start false.
            product.purchaseTimeRule?.timeSlots?.values?.firstOrNull()?.forEach { time ->
                add(EditTimePeriod(
                    startTime = time.start,
                    endTime = time.end,
                    false,
                    false
                ))
            }

            // Guarantees at least one editable row. When the product has no slots, a single period
            // is added whose start and end hold the localized "start time" and "end time" labels
            // instead of clock values.
            if (isEmpty()) {
                // These label texts do not parse as HH:mm or HH:mm:ss, so editCompareTime returns
                // -1 for them.
                add(
                    EditTimePeriod(
                        startTime = localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_start_time",
                            R.string.bg_replenish_goods_start_time
                        ),
                        endTime = localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_end_time",
                            R.string.bg_replenish_goods_end_time
                        )
                    )
                )
            }

        }
    }
    // Weekday names to their 0-based index, Monday first. getEditSelectedWeekDays performs the
    // reverse mapping, so the two tables must keep the same order.
    val cardList =
        mapOf("MONDAY" to 0, "TUESDAY" to 1, "WEDNESDAY" to 2, "THURSDAY" to 3, "FRIDAY" to 4, "SATURDAY" to 5, "SUNDAY" to 6)

    // Turns the rule's weekday keys into selected indices. For example, keys {"MONDAY", "FRIDAY"}
    // become [0, 4]. Names missing from cardList are dropped by mapNotNull, and a product without
    // a rule starts with no days selected.
    var updateSelectedDays by remember {
        val days = product.purchaseTimeRule?.timeSlots?.keys ?: emptySet()

        // 将字符串转换为索引并过滤掉null值
        val selectedIndexList = days.mapNotNull { day ->
            cardList[day]
        }

        // 保存到状态对象
        mutableStateOf(selectedIndexList.toMutableStateList())
    }
    // 转换小数点
    val pointDecimal = YsDataManager.priceDecimalPoint.toIntOrNull() ?: 0
    // 开启加热时间
    var isOpenHeatTime by remember {
        // The heating toggle starts on only when the product already has a positive heatSeconds.
        mutableStateOf(product.heatSeconds > 0)
    }
    // 加热时间
    var heatingTime by remember { mutableIntStateOf(product.heatSeconds) }
    // 编辑商品页面
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20f.dp(designAdapter))
            .hideKeyboard()
    ) {
        // 吸顶Header
        stickyHeader {
            // Placed as a sticky header, so the title and close button stay pinned while the form
            // scrolls.
            EditDialogHeader(
                viewModel, designAdapter, cachedStringsMap
            )
        }
        // 编辑商品图片
        item {
            // The callback clears and refills selectImages in place, so the same SnapshotStateList
            // instance that is passed to the save actions always holds the current images.
            EditProductImageSection(
                cachedStringsMap,
                selectImages,
                editImage = product.imgUrl ?: "",
                screenWidth = screenWidth,
                designAdapter = designAdapter,
                onImagesUpdated = {
                    selectImages.clear()
                    selectImages.addAll(it)
                }
            )
        }
        // 商品基础信息
        item {
            // The form column is leftWidth wide, inside a rounded 1 dp grey border.
            Column(
                modifier = Modifier
                    .width(leftWidth)
                    .border(1f.dp(designAdapter), Color(0xFFCFC9CA), RoundedCornerShape(8f.dp(designAdapter))),
            ) {
                // Applies 12 dp of inner padding and 10 dp between fields.
                Column(Modifier.padding(12f.dp(designAdapter)), verticalArrangement = Arrangement.spacedBy(10f.dp(designAdapter))) {
                    EditProductField(
                        label = localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_product_name",
                            R.string.bg_replenish_goods_product_name
                        ), required = true, designAdapter = designAdapter
                    ) {
                        // Typing updates goodsName directly. The click path instead receives the
                        // input view, which may be null and is then ignored, and copies its text
                        // back after setting up its sounds.
                        EditProductTextFieldWithSound(
                            value = goodsName,
                            onValueChange = { goodsName = it; },
                            placeholder = localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_input_product_name",
                                R.string.bg_replenish_goods_input_product_name
                            ),
                            designAdapter = designAdapter,
                            keyboardType = if (YsDataManager.curLanguage == "zh_CN") YsInputType.CUSTOM_NUMBER else YsInputType.NORMAL,
                            onClick = {
                                it?.let {
                                    // Key sounds are enabled only when the touch-voice setting is
                                    // exactly "1".
                                    it.setOpenSound(YsDataManager.isOpenTouchVoice == "1")
                                    it.setKeyboardSoundResource(
                                        R.raw.keyboardkey1,
                                        R.raw.right
                                    )
                                    // Overwrites the name with whatever the attached input view
                                    // currently holds.
                                    goodsName = it.editText.returnStr()
                                }
                            }
                        )
                    }
                    //                商品价格
                    EditProductField(
                        label = localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_product_price",
                            R.string.bg_replenish_goods_product_price
                        ),
                        required = true,
                        designAdapter = designAdapter

                    ) {
                        // With pointDecimal above 0 a decimal keyboard is offered, otherwise a
                        // whole-number one.
                        EditProductTextFieldWithSound(
                            value = goodsPrice,
                            onValueChange = { goodsPrice = it },
                            placeholder = localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_input_price",
                                R.string.bg_replenish_goods_input_price
                            ),
                            keyboardType = if (pointDecimal > 0) YsInputType.DecimalKETYPE else YsInputType.NET_NUMBER,
                            designAdapter = designAdapter,
                            onClick = {
                                it?.let {
                                    // Reads the input view's text with surrounding spaces removed
                                    // before normalising it.
                                    val text = it.editText.returnStr().trim()
                                    if (text.isEmpty()) {
                                        // An empty price becomes "0" rather than an empty string.
                                        goodsPrice = "0"
                                    } else {
                                        // Any other text is formatted by
                                        // ConvertUtils.getPriceFormat with the configured number
                                        // of decimals.
                                        goodsPrice = ConvertUtils.getPriceFormat(text, pointDecimal) //转换百分比
                                    }
                                }

                            }
                        )
                    }
                    // 商品code
                    EditProductField(
                        label = localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_product_code",
                            R.string.bg_replenish_goods_product_code
                        ),
                        required = false,
                        designAdapter = designAdapter
                    ) {
                        EditProductTextFieldWithSound(
                            value = goodsCode,
                            onValueChange = { goodsCode = it },
                            placeholder = localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_product_code_input",
                                R.string.bg_replenish_goods_product_code_input
                            ),
                            keyboardType = YsInputType.NORMAL,
                            designAdapter = designAdapter,
                            onClick = {
                                it?.let {
                                    // Same sound setup as the name field; the code field always
                                    // uses the normal keyboard.
                                    it.setOpenSound(YsDataManager.isOpenTouchVoice == "1")
                                    it.setKeyboardSoundResource(
                                        R.raw.keyboardkey1,
                                        R.raw.right
                                    )
                                    // Copies the text of the input view back into goodsCode.
                                    goodsCode = it.editText.returnStr()
                                }
                            }
                        )
                    }
                    // 商品种类
                    EditProductField(
                        localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_product_category",
                            R.string.bg_replenish_goods_product_category
                        ),
                        required = false,
                        designAdapter = designAdapter
                    ) {
                        // Disabled for typing. The only way to change the category is the click,
                        // which opens the sortable category dialog declared below.
                        SelectableTextField(
                            value = goodsCategoryName,
                            onValueChange = { goodsCategoryName = it },
                            placeholder = localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_category_input_tip",
                                R.string.bg_replenish_goods_category_input_tip
                            ),
                            designAdapter = designAdapter,
                            isEnabled = false,
                            onClick = {
                                showGoodsCategoryDialog.value = true
                            }
                        )
                    }
                    // 商品过期时间
                    EditProductField(
                        localizedStr(
                            cachedStringsMap,
                            "bg_replenish_goods_product_expire_time",
                            R.string.bg_replenish_goods_product_expire_time
                        ),
                        required = false,
                        designAdapter = designAdapter
                    ) {
                        // Read-only. Clicking opens the expiry-date dialog, whose callback writes
                        // the new value into goodsExpireTime.
                        SelectableTextField(
                            value = goodsExpireTime,
                            onValueChange = { goodsExpireTime = it },
                            placeholder = localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_expire_time_input_tip",
                                R.string.bg_replenish_goods_expire_time_input_tip
                            ),
                            designAdapter = designAdapter,
                            isReadOnly = true,
                            onClick = {
                                editGoodsExpireTimeDialog.value = true
                            }
                        )
                    }
                    // The whole row is the click target and flips isCollapse, showing or hiding
                    // the attribute section.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { isCollapse.value = !isCollapse.value }
                    ) {
                        // The attribute title always carries a trailing asterisk.
                        Text(
                            modifier = Modifier.weight(1f),
                            text = "${localizedStr(cachedStringsMap, "bg_replenish_goods_attribute", R.string.bg_replenish_goods_attribute)}*",
                            color = Color(0xFF353537),
                            fontSize = 11f.sp(designAdapter),
                            fontWeight = FontWeight.Bold
                        )
                        // The arrow is drawn unrotated while the section is shown and turned 180°
                        // when it is hidden.
                        Image(
                            painter = painterResource(id = R.mipmap.arrow_up),
                            contentDescription = "backup",
                            modifier = Modifier
                                .size(
                                    width = 9f.dp(designAdapter),
                                    height = 9f.dp(designAdapter)
                                )
                                .graphicsLayer(
                                    rotationZ = if (isCollapse.value) 0f else 180f
                                ),
                            contentScale = ContentScale.Inside
                        )
                    }
                    // 商品属性
                    if (isCollapse.value) {
                        // Inside this section, only the goods-detail switch is rendered.
                        Column(verticalArrangement = Arrangement.spacedBy(10f.dp(designAdapter))) {
                            // The toggle writes showGoodsDetailDialog, the same state that
                            // MySwitchableDragContainerGoodsDetails receives below, so switching
                            // it shows or hides that container. It starts true.
                            ProductAttributeSettings(
                                description = localizedStr(
                                    cachedStringsMap,
                                    "bg_replenish_goods_any_content",
                                    R.string.bg_replenish_goods_any_content
                                ),
                                controlType = ControlType.Toggle(
                                    checked = showGoodsDetailDialog.value,
                                    onCheckedChange = { showGoodsDetailDialog.value = it }
                                ),
                                designAdapter = designAdapter
                            )
                        }
                    }
                }

            }

            // Driven by editGoodsExpireTimeDialog. The picked value replaces the displayed expiry
            // text.
            MyDialoggoodsexpirationdate(editGoodsExpireTimeDialog) {
                goodsExpireTime = it
            }
            // 商品种类弹窗
            val categoryViewModel: ReplenishGoodsViewModel = viewModel()
            // Built on every composition from the collected categories, with labels localized
            // through cachedStringsMap.
            val categoryMap = productCategories.createCategoryMap(cachedStringsMap)
            //商品种类
            GragSortedComposeDialog(
                showGoodsCategoryDialog,
                categoryMap,
                categoryViewModel.saveIds,
                { fromIndex, toIndex ->
                    categoryViewModel.onRegionDragStart(fromIndex)
                    // A drop is reported as start, then move, then end in one call, with the from
                    // and to indices of the sorted list; the view model calls must keep this
                    // order.
                    categoryViewModel.onRegionDragMove(toIndex)
                    // Ends the region drag right after the move, so each reorder is applied as one
                    // finished step.
                    categoryViewModel.onRegionDragEnd()
                },
                { selectedId ->
                    categoryViewModel.setSaveIds(selectedId)
                },
                cachedStringsMap = cachedStringsMap,
                designAdapter = designAdapter,
                cancelClick = {
                    categoryViewModel.onRegionDragCancel()
                },
                ok = {
                    goodsCategoryName = productCategories.find { it.categoryId == categoryViewModel.lastSaveli}?.let {
                        // On confirm, the category last saved in the dialog's view model becomes
                        // both the displayed label and goodsCategoryCode. An id not in the list
                        // gives an empty label but still sets the code.
                        when (it.categoryId) {
                            "drink" -> localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_category_drink",
                                R.string.bg_replenish_goods_category_drink
                            )
                            "snack" -> localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_category_snack",
                                R.string.bg_replenish_goods_category_snack
                            )
                            "other" -> localizedStr(
                                cachedStringsMap,
                                "bg_replenish_goods_category_other",
                                R.string.bg_replenish_goods_category_other
                            )
                            else -> it.name
                        }
                    } ?: ""
                    goodsCategoryCode = categoryViewModel.lastSaveli
                }
            )
            // Shown or hidden by showGoodsDetailDialog, which starts true and is toggled by the
            // attribute switch above.
            MySwitchableDragContainerGoodsDetails(showGoodsDetailDialog)
        }
        // 取消/确定：保存编辑的商品 (the fields' current values go to the save)
        item {
            // The image and time-period lists are passed as Ref.ObjectRef holding the same
            // SnapshotStateList instances used here. Each scalar is wrapped in a new state holding
            // the value read during this composition, so writes to those wrappers do not reach the
            // remembered states above. The returned function is then called with this item scope.
            EditGoodsDialogActions(
                designAdapter, cachedStringsMap, viewModel,
                Ref.ObjectRef<SnapshotStateList<EditTimePeriod>>().apply { element = editTimePeriods },
                timeOptions, context, mutableStateOf(updateTimeRadio), mutableStateOf(updateSelectedDays),
                mutableStateOf(goodsName), mutableStateOf(goodsPrice), mutableStateOf(goodsCode),
                mutableStateOf(goodsCategoryCode), Ref.ObjectRef<SnapshotStateList<ImageData>>().apply { element = selectImages },
                product, mutableStateOf(ageLimitInput), mutableIntStateOf(heatingTime), mutableStateOf(goodImgUrl),
                mutableStateOf(goodsDetail), mutableStateOf(porductState), mutableStateOf(goodsOriginalName)
            ).invoke(this)
        }
    }
}

/**
 * 对话框头部组件
 */
@Composable
private fun EditDialogHeader(
    viewModel: ReplenishGoodsViewModel,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>

) {
    // White, full-width bar with the title centred and the close button aligned to the end.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White)
            .padding(top = 13f.dp(designAdapter)),
        contentAlignment = Alignment.Center
    ) {
        // The title is fixed text; it does not depend on the product.
        Text(
            text = localizedStr(
                cachedStringsMap,
                "bg_replenish_goods_edit_product",
                R.string.bg_replenish_goods_edit_product
            ),
            color = Color(0xFF313635),
            fontSize = 13f.sp(designAdapter),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                lineHeight = 19.5f.sp(designAdapter),
            )
        )
        // Closing calls setShowEditGoodsDialog(false, null) and does not save anything.
        IconButton(
            onClick = {
                viewModel.setShowEditGoodsDialog(false, null)
            },
            modifier = Modifier
                .size(20f.dp(designAdapter))
                .align(Alignment.CenterEnd)
        ) {
            // The close icon is 13 dp inside a 20 dp touch target.
            Image(
                painter = painterResource(id = R.mipmap.add_goods_close),
                contentDescription = "Close",
                modifier = Modifier
                    .size(13f.dp(designAdapter))
            )
        }
    }
}

// 商品图片编辑区域
@Composable
internal fun EditProductImageSection(
    cachedStringsMap: State<Map<String, String>>,
    editImageList: List<ImageData>,
    editImage: String,
    viewModel: ReplenishGoodsViewModel = viewModel(),
    screenWidth: Dp,
    designAdapter: DesignAdapter,
    onImagesUpdated: (List<ImageData>) -> Unit
) {
    // Controls whether GoodsImageSelectDialog is shown.
    var imgShow by remember { mutableStateOf(false) }
    // A local copy of the incoming list, rebuilt only when a different list instance arrives.
    // Changes are pushed back to the caller through onImagesUpdated.
    var editImageList = remember(editImageList) { mutableStateListOf(*editImageList.toTypedArray()) }

    // Runs on every composition, so the view model's editGoodsImgUrl always equals the first
    // image's URL. It falls back to the product's imgUrl when the list is empty.
    viewModel.editGoodsImgUrl.value = editImageList.firstOrNull()?.url ?: editImage
    // The counter shows how many of the maximum 3 images are in use, for example "(2/3)".
    Text(
        text = "${localizedStr(
            cachedStringsMap,
            "bg_replenish_goods_product_image",
            R.string.bg_replenish_goods_product_image
        )} (${editImageList.size}/3)",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 13f.dp(designAdapter)),
        fontSize = 12f.sp(designAdapter),
        color = Color(0xFF616564)
    )
    Text(
        text = localizedStr(
            cachedStringsMap,
            "bg_replenish_goods_image_drag_tip",
            R.string.bg_replenish_goods_image_drag_tip
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5f.dp(designAdapter)),
        fontSize = 10f.sp(designAdapter),
        color = Color(0xFF989A99)
    )
    // 图片横向列表
    EditHorizontalImageListCompat(cachedStringsMap,
        screenWidth = screenWidth,
        images = editImageList,
        designAdapter = designAdapter,
        onImageOrderChanged = { newImages ->
            editImageList.clear()
            editImageList.addAll(newImages)
            onImagesUpdated(editImageList)
            // 如果有图片，总是将第一张设置为主图
            if (newImages.isNotEmpty()) {
                // After a drag or a delete, the new first image becomes the main image URL at
                // once. An emptied list leaves the previous value here until the next composition
                // resets it from editImage.
                viewModel.editGoodsImgUrl.value = newImages[0].url
            }
        },
        onShowImageSelect = {
            imgShow = true
        }
    )

    // 主图说明
    Text(
        text = localizedStr(
            cachedStringsMap,
            "bg_replenish_goods_main_image_desc",
            R.string.bg_replenish_goods_main_image_desc
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8f.dp(designAdapter)),
        fontSize = 9f.sp(designAdapter),
        color = Color(0xFF989A99),
    )

    // While imgShow is true, the picker opens with the current URLs preselected and a limit of 3.
    if (imgShow) {
        GoodsImageSelectDialog(
            cachedStringsMap = cachedStringsMap,
            initialSelectedImages = editImageList.map { it.url },
            maxSelection = 3,
            onImagesSelected = { selectedImagePaths ->
                // 内置的默认商品图片路径
                val imagePaths = listOf(
                    "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_1.png",
                    "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_2.png",
                    "/mnt/sdcard/YsFolder/ImageGoods/goods/goods_3.png"
                )

                // 最多取前3张选择的图片
                val imagesToSelect = selectedImagePaths.take(3)
                if (imagesToSelect.isEmpty()) {
                    // Selecting nothing only closes the picker and keeps the current images.
                    imgShow = false
                    // Returns from the callback lambda only, not from the composable.
                    return@GoodsImageSelectDialog
                }

                // 首图是内置默认图时，替换首图并追加其余图片
                if (editImageList.isNotEmpty() && imagePaths.contains(editImageList[0].url)) {
                    // Example: list [goods_1.png, a] and selection [x, y, z]. The first slot
                    // becomes x, y is appended, and z is skipped at the size limit, giving [x, a,
                    // y].
                    editImageList[0] = ImageData(imagesToSelect[0])

                    // 添加剩余图片
                    for (i in 1 until imagesToSelect.size) {
                        // Stops appending once 3 images are present, so the list never grows past
                        // 3 here.
                        if (editImageList.size < 3) { // 最多3张图片
                            // Selections after the first are appended after the existing images,
                            // not in their place.
                            editImageList.add(ImageData(imagesToSelect[i]))
                        }
                    }
                } else {
                    // 否则用选择的图片替换全部图片
                    editImageList.clear()
                    // Replaces the whole list with the selection, which take(3) has already
                    // limited to 3 paths.
                    imagesToSelect.forEach { imgPath ->
                        editImageList.add(ImageData(imgPath))
                    }
                }
                viewModel.goodsImgUrl.value = editImageList.firstOrNull()?.url ?: ""
                onImagesUpdated(editImageList)
                imgShow = false
            },
            onDismiss = {
                imgShow = false
            },
        )
    }
}

/**
 * Draws the image cards in a LazyRow and lets a card be dragged sideways to a new position. One
 * card is tracked at a time, through dragIndex, dropIndex and offsetX. During a drag, the dragged
 * card follows the finger while the other cards shift by whole steps. On release, the list is
 * rebuilt with the card moved and passed to onImageOrderChanged. Deleting also emits a new list.
 * An add tile is appended while fewer than 3 images exist.
 */
@Composable
fun EditHorizontalImageListCompat(
    cachedStringsMap: State<Map<String, String>>,
    screenWidth: Dp,
    images: List<ImageData>,
    designAdapter: DesignAdapter,
    onImageOrderChanged: (List<ImageData>) -> Unit,
    onShowImageSelect: () -> Unit
) {
    val dragIndex = remember { mutableIntStateOf(-1) } // 正在拖动的图片索引
    val dropIndex = remember { mutableIntStateOf(-1) } // 放置的目标索引（支持负值）
    val offsetX = remember { mutableFloatStateOf(0f) } // 拖动时的X偏移量
    val lazyListState = rememberLazyListState()

    // Each card is one sixth of the screen width, for example 100 dp on a 600 dp screen. The row
    // is 10 dp taller than a card.
    val imageWidth = screenWidth / 6 // 图片宽度
    LazyRow(
        state = lazyListState,
        modifier = Modifier
            .fillMaxWidth()
            .height(10f.dp(designAdapter) + imageWidth),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8f.dp(designAdapter))
    ) {
        // Items are keyed by position, so index always refers to the card's place in the list
        // passed in.
        itemsIndexed(images) { index, imageData ->
            val isCurrent = dragIndex.intValue == index

            // The step width is the image width plus the spacing. It must stay
            // in sync with the LazyRow's spacedBy value, or the drop index drifts away from the
            // position of the finger.
            val imageWidthS = screenWidth / 6
            val spacing = 8f.dp(designAdapter) // 图片间距

            // 计算单个图片项的总宽度（图片宽度 + 间距）
            val itemWidth = imageWidthS + spacing
            // Example: a 600 dp screen gives 100 dp per card plus 8 dp of spacing, so one step is
            // 108 dp, which is 216 px at density 2.
            val itemWidthPx = with(LocalDensity.current) { itemWidth.toPx() }

            // Deleting builds a copy without this index and reports it as a new order. The image
            // list itself is changed only by the caller.
            EditImageCardCompat(
                cachedStringsMap = cachedStringsMap,
                imageSize = imageWidth,
                image = imageData,
                designAdapter = designAdapter,
                onDelete = {
                    // 实现删除功能
                    val newList = images.toMutableList()
                    newList.removeAt(index)
                    onImageOrderChanged(newList)
                },
                modifier = Modifier
                    .pointerInput(Unit) {
                        // Dragging starts with a long movement on the card. dragIndex and
                        // dropIndex both begin at this card's index.
                        detectDragGestures(
                            onDragStart = {
                                dragIndex.intValue = index
                                dropIndex.intValue = index
                            },
                            onDragEnd = {
                                // 计算最终的目标索引，确保在有效范围内（包括负值）
                                val targetIndex = dropIndex.intValue.coerceAtLeast(0).coerceAtMost(images.size - 1)
                                if (dragIndex.intValue != targetIndex && dragIndex.intValue != -1 && targetIndex != -1) {
                                    // 交换逻辑：将拖动的项插入到目标位置
                                    val newList = images.toMutableList()
                                    // Removes the dragged item and inserts it at the target index.
                                    // Example: [A, B, C] dragged from 0 with the target clamped to
                                    // 2 gives [B, C] and then [B, C, A]. Before this, the target
                                    // is clamped to 0..size-1, so a dropIndex of -1 becomes 0 and
                                    // 5 becomes 2 for three images.
                                    newList.add(targetIndex, newList.removeAt(dragIndex.intValue))
                                    onImageOrderChanged(newList)
                                }
                                dragIndex.intValue = -1
                                dropIndex.intValue = -1
                                offsetX.floatValue = 0f
                            },
                            onDragCancel = {
                                dragIndex.intValue = -1
                                dropIndex.intValue = -1
                                offsetX.floatValue = 0f
                            },
                            onDrag = { change, dragAmount ->
                                if (dragIndex.intValue == index) {
                                    // Marks the pointer change consumed, so other pointer
                                    // handlers, such as the row's scrolling, treat it as handled.
                                    change.consume()
                                    // Offsets add up for the whole gesture and are reset to 0 only
                                    // when the drag ends or is cancelled.
                                    offsetX.floatValue += dragAmount.x

                                    // The total horizontal displacement since the drag started, in
                                    // pixels.
                                    val totalOffset = offsetX.floatValue

                                    // 计算相对于原始位置的偏移项数
                                    val offsetCount = (totalOffset / itemWidthPx).toInt()

                                    // 计算目标索引：原始索引 + 偏移项数
                                    // 允许负值索引，在onDragEnd中处理
                                    val newDropIndex = dragIndex.intValue + offsetCount

                                    // 只有当拖动距离超过项宽度的一半时，才认为需要切换到下一个位置
                                    val dragProgress = (totalOffset % itemWidthPx) / itemWidthPx
                                    // Example with a 100 px step, dragging from index 1: at +160
                                    // px, offsetCount is 1 and the remainder 60 gives 0.6, so the
                                    // drop index is 3. At -60 px, offsetCount truncates to 0 and
                                    // the progress is -0.6, so the drop index is 0.
                                    val adjustedDropIndex = if (dragProgress > 0.5f && totalOffset > 0) {
                                        // 向右拖动，且超过一半，切换到下一个位置
                                        newDropIndex + 1
                                    } else if (dragProgress < -0.5f && totalOffset < 0) {
                                        // 向左拖动，且超过一半，切换到下一个位置
                                        newDropIndex - 1
                                    } else {
                                        // Within half a step of a whole count, the truncated count
                                        // alone decides the target.
                                        newDropIndex
                                    }

                                    // May go below 0 or past the last index. Only onDragEnd clamps
                                    // it.
                                    dropIndex.intValue = adjustedDropIndex
                                }
                            }
                        )
                    }
                    .graphicsLayer(
                        // 拖动时的视觉效果
                        scaleX = if (isCurrent) 1.1f else 1f,
                        scaleY = if (isCurrent) 1.1f else 1f,
                        alpha = if (isCurrent) 0.8f else 1f,
                        translationX = if (isCurrent) {
                            // The dragged card moves by the raw finger offset and is drawn 1.1×
                            // larger, at 0.8 alpha, on top of the others.
                            offsetX.floatValue
                        } else {
                            // 允许图片完全移出原位置
                            val targetIndex = dropIndex.intValue
                            // Without an active drop target, the other cards stay in place.
                            if (targetIndex == -1) {
                                0f
                            } else {
                                // 根据目标索引计算需要移动到的位置
                                // 如果目标索引小于当前索引，向右移动
                                // 如果目标索引大于当前索引，向左移动
                                val deltaIndex = if (targetIndex < index) {
                                    (index - targetIndex) * itemWidthPx
                                } else if (targetIndex > index) {
                                    -(targetIndex - index) * itemWidthPx
                                } else {
                                    // The card sitting at the drop index itself does not move.
                                    0f
                                }
                                // Example with a 216 px step: a drop index of 0 pushes the card at
                                // index 2 right by 432 px. Every non-dragged card moves by its own
                                // distance to the drop index, not just the cards between the two
                                // positions.
                                deltaIndex
                            }
                        }
                    )
                    .zIndex(if (isCurrent) 1f else 0f)
            )
        }
        // Below 3 images an add tile appears, so a full row of 3 shows no way to add more.
        if (images.size < 3) {
            item {
                // The tile has the same width as an image card and opens the picker through
                // onShowImageSelect.
                AddImageItemContent(
                    itemWidth = imageWidth,
                    onShowImageSelect = onShowImageSelect,
                    designAdapter = designAdapter,
                    cachedStringsMap = cachedStringsMap
                )
            }
        }
    }
}

/**
 * Renders one fixed-size card. Coil loads the picture; placeholder and error both show the default
 * goods image. A close button in the top-right corner calls onDelete. An optional bottom badge
 * marks the main image; the strip above does not pass isFirstImage, so it shows no badge.
 */
@Composable
fun EditImageCardCompat(
    cachedStringsMap: State<Map<String, String>>,
    imageSize: Dp,
    image: ImageData,
    onDelete: () -> Unit,
    designAdapter: DesignAdapter,
    modifier: Modifier = Modifier,
    isFirstImage: Boolean = false
) {
    // The context is needed to build the Coil request and, for an empty URL, to decode the
    // fallback bitmap.
    val context = LocalContext.current
    Box(
        modifier = modifier
            .size(imageSize)
            .border(
                0.3f.dp(designAdapter), Color(0xFFD8D8D8), RoundedCornerShape(4f.dp(designAdapter))
            )
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The data source depends on the URL: an empty URL loads a bitmap decoded from the default
        // goods resource, a path under /mnt/sdcard becomes a file Uri, and anything else is handed
        // to Coil as the string itself.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(
                    if (image.url.isEmpty()) {
                        // Decoded on every composition of a card with an empty URL.
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.mipmap.ic_def_goods_soda1
                        ) as Any
                    } else {
                        // Only paths with this exact prefix are treated as local files; other
                        // local paths stay plain strings.
                        if (image.url.startsWith("/mnt/sdcard")) {
                            Uri.fromFile(File(image.url))
                        } else {
                            // Any other value, such as a network URL, goes to Coil unchanged.
                            image.url
                        }
                    }
                )
                .build(),
            contentDescription = "",
            placeholder = painterResource(id = R.mipmap.ic_def_goods_soda1),
            error = painterResource(id = R.mipmap.ic_def_goods_soda1),
            contentScale = ContentScale.Fit
        )

        // Defaults to false. When true, a dark strip 15 dp high with rounded bottom corners is
        // laid over the bottom edge.
        if (isFirstImage) {
            // 主图标提示
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.6f.dp(designAdapter))
                    .height(15f.dp(designAdapter))
                    .background(
                        color = Color(0xFF4F4F4F).copy(alpha = 0.8f),
                        shape = RoundedCornerShape(
                            bottomStart = 4f.dp(designAdapter),
                            bottomEnd = 4f.dp(designAdapter)
                        )
                    )
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.Center
            ) {
                // The badge text is localized through cachedStringsMap.
                Text(
                    text = localizedStr(
                        cachedStringsMap,
                        "bg_replenish_goods_main_image",
                        R.string.bg_replenish_goods_main_image
                    ), // 主图标提示文本
                    color = Color.White,
                    fontSize = 8f.sp(designAdapter)
                )
            }
        }

        // 删除按钮
        IconButton(
            onClick = onDelete,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(4f.dp(designAdapter))
                .size(14f.dp(designAdapter))
        ) {
            // The close icon fills its 14 dp button, placed 4 dp in from the top-right corner.
            Image(
                painter = painterResource(id = R.mipmap.add_goods_close),
                contentDescription = "Delete",
                modifier = Modifier
                    .size(14f.dp(designAdapter))
            )
        }
    }
}

/**
 * Reverse of the cardList table in EditGoodsDialog: each index 0-6 becomes its weekday name, with
 * 0 for Monday and 6 for Sunday. Input order and duplicates are kept, so [4, 0] becomes ["FRIDAY",
 * "MONDAY"]. Any index outside 0..6 throws IllegalArgumentException instead of being skipped, so
 * the caller must pass only values from that table. An empty list gives an empty list.
 */
fun getEditSelectedWeekDays(selectedIndices: List<Int>): List<String> {
    // Collects names in the same order as the input indices.
    val result = mutableListOf<String>()
    for (index in selectedIndices) {
        when (index) {
            0 -> result.add("MONDAY")
            1 -> result.add("TUESDAY")
            2 -> result.add("WEDNESDAY")
            3 -> result.add("THURSDAY")
            4 -> result.add("FRIDAY")
            5 -> result.add("SATURDAY")
            6 -> result.add("SUNDAY")
            else -> throw IllegalArgumentException("Invalid index: $index")
        }
    }
    // The returned list is always the same size as the input, since every index either adds one
    // name or throws.
    return result
}

/**
 * Wraps an OutlinedTextField whose value comes entirely from the caller: every accepted edit is
 * reported through onValueChange and shown only once the caller passes it back in. When
 * isExitInputMaxLength is true, an edit that would exceed inputMaxLength (default 50) is dropped
 * as a whole rather than cut down. For example, pasting text that makes 51 characters leaves the
 * old value. The field is transparent with no border, on a light grey background, at least 100 dp
 * high.
 */
@Composable
fun EditDetailsTextField(
    valueParams: String,
    placeholder: String,
    designAdapter: DesignAdapter,
    onValueChange: (String) -> Unit,
    isExitInputMaxLength: Boolean = false,
    inputMaxLength: Int = 50
) {
    // Remembered so the same requester stays attached to the field across recompositions.
    val focusRequester = remember { FocusRequester() }

    // The field reports changes and does not keep its own copy of the text.
    OutlinedTextField(
        value = valueParams,
        onValueChange = { newValue: String ->
            if (isExitInputMaxLength) {
                // The limit is inclusive: exactly inputMaxLength characters are still accepted.
                if (newValue.length <= inputMaxLength) {
                    onValueChange(newValue)
                }
            } else {
                // Without the limit flag, every edit is passed on unchanged.
                onValueChange(newValue)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester) //聚焦
            .background(Color(0xFFF7F8FA))
            .heightIn(min = 100f.dp(designAdapter)),
        textStyle = TextStyle(
            color = Color.Black,
            fontSize = 11f.sp(designAdapter),
        ),
        placeholder = { Text(placeholder, color = Color(0xFFBFC0C0), fontSize = 11f.sp(designAdapter)) },
        shape = RoundedCornerShape(5f.dp(designAdapter)),
        //下面是设置无下划线
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,      // 获得焦点时背景透明
            unfocusedContainerColor = Color.Transparent,    // 失去焦点时背景透明
            cursorColor = colorResource(id = R.color.background_bg_theme),            // 光标使用主题色
            focusedBorderColor = Color.Transparent,         // 去除获得焦点时的下划线
            unfocusedBorderColor = Color.Transparent        // 去除失去焦点时的下划线
        )
    )
}

/**
 * Compares two clock strings, accepting HH:mm:ss first and then HH:mm. Both parse to the same
 * calendar day, so only the time of day matters. It returns Date.compareTo's negative, zero or
 * positive result. Example: "08:30" against "09:00:00" gives a negative value, and "10:00" against
 * "10:00:00" gives 0. Any unparsable input, such as a label text, also gives -1, so a negative
 * result does not prove the first time is earlier.
 */
fun editCompareTime(time1: String, time2: String): Int {
    // 定义支持的时间格式
    val formatters = listOf(
        SimpleDateFormat("HH:mm:ss", Locale.getDefault()),  // 支持秒
        SimpleDateFormat("HH:mm", Locale.getDefault())      // 不支持秒
    )

    // Returns the first successful parse. "08:30" fails the seconds pattern with a ParseException
    // and is then read as HH:mm.
    fun parseTime(formatters: List<SimpleDateFormat>, time: String): Date? {
        // Formats are tried in list order, with seconds first.
        for (formatter in formatters) {
            try {
                // SimpleDateFormat.parse reads from the start of the string and returns as soon as
                // the pattern matches.
                return formatter.parse(time)
            } catch (e: ParseException) {
                // 尝试下一个格式
            }
        }
        // Reached only when both formats fail.
        return null
    }

    // 尝试解析时间
    val time1Parsed = parseTime(formatters, time1)
    val time2Parsed = parseTime(formatters, time2)

    // 比较逻辑
    return when {
        // The three null cases all return -1, so callers cannot tell which side was invalid.
        time1Parsed == null && time2Parsed == null -> -1 // 都无效
        time1Parsed == null -> -1 // time1 无效
        time2Parsed == null -> -1 // time2 无效
        else -> time1Parsed.compareTo(time2Parsed)
    }
}

// yyyy-MM-dd
fun getShowTime(time: Long, format: String = "yyyy-MM-dd"): String {
    // Uses the default locale and time zone. Example: the 0L that EditGoodsDialog passes for a
    // missing expiration formats as the epoch date in the device's time zone.
    val timeSdf = SimpleDateFormat(format)
    // The time value is read as milliseconds since the epoch.
    return timeSdf.format(Date(time))
}
