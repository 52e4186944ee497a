/*
 * Builds a Compose form for adding a product and holds its state. AddGoodsDialog remembers every
 * form value (name, price, code, category, expiry, age limit, purchase periods, weekdays, heating
 * time, images) and passes these same state objects into the header, image, fields and buttons
 * items of one LazyColumn, so edits in one item can be read by another. ProductImageSection and
 * HorizontalImageListCompat keep up to three images, starting from one random sample image, and
 * copy the first image's URL into the view model's goodsImgUrl. Small helpers compare times of
 * day, map weekday indices to names and provide a styled multi-line text field.
 */
package com.ys.background.compose2.dialog

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.em
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.background.hideKeyboard
import com.ys.background.dialog.GoodsImageSelectDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.atomic.AtomicReference

/**
 * Compares two time-of-day strings after parsing each with the first pattern that accepts it, and
 * returns the sign of the comparison. Parsed values fall on the same base day, so only the time of
 * day decides the order: compareTime("09:30", "10:00:00") is negative.
 */
fun compareTime(time1: String, time2: String): Int {
    fun parseTime(formats: List<SimpleDateFormat>, time: String): Date? {
        for (format in formats) {
            try {
                return format.parse(time)
            } catch (e: ParseException) {
                // A ParseException only means this pattern did not match, so the next pattern is
                // tried.
                continue
            }
        }
        // Null means no pattern matched; compareTime ranks this as earlier than any valid time.
        return null
    }

    // The patterns are tried in this order, with seconds first. SimpleDateFormat.parse can accept
    // a leading prefix of the text, so "HH:mm" alone would read "10:30:15" as 10:30 and drop the
    // seconds. The formatters are built on each call, so no parser state is shared between calls.
    val formats = listOf(
        SimpleDateFormat("HH:mm:ss", Locale.getDefault()),
        SimpleDateFormat("HH:mm", Locale.getDefault())
    )

    val t1 = parseTime(formats, time1)
    val t2 = parseTime(formats, time2)

    // An unparsable or empty time sorts before any valid one: compareTime("", "10:00") returns -1
    // and compareTime("10:00", "") returns 1. compareTime("", "") still returns -1, so callers
    // sorting with this must not rely on a consistent total order.
    return when {
        t1 == null && t2 == null -> -1
        t1 == null -> -1  // 空字串或無法解析的時間，視為比任何時間都早
        // An unparsable time2 yields 1, so a valid time1 counts as later than a bad time2.
        t2 == null -> 1
        else -> t1.compareTo(t2)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AddGoodsDialog(
    viewModel: ReplenishGoodsViewModel,
    cachedStringsMap: State<Map<String, String>>
) {
    val adapter = DesignAdapter.LocalDesignAdapter.current
    val context = LocalContext.current
    val density = LocalDensity.current
    // Screen width converted from pixels to dp. For example, 1080 px at density 2.0 gives 540 dp.
    val screenWidth = density.run { context.resources.displayMetrics.widthPixels.toDp() }
    // Half the screen minus 25 adapted dp. For example, 540 dp gives 245 dp before adaptation of
    // the margin. Only the fields item receives this width.
    val imageWidth = screenWidth / 2 - 25f.dp(adapter)
    val maxImageHeight = screenWidth / 3

    // remember keeps the view model's state holder from the first composition. Later reads of
    // goodsImgUrl.value still track the value as it changes.
    val goodsImgUrl = remember { viewModel.goodsImgUrl }
    // A new AtomicReference is built on every recomposition. It is always set to the same
    // remembered list, so the effect below and the image item share one list of images.
    val selectImages = AtomicReference<SnapshotStateList<ImageData>?>()
    selectImages.set(remember { mutableStateListOf<ImageData>() })
    // Runs again whenever the view model's URL changes. The URL is copied in only while the list
    // is empty, so images the user already picked are never overwritten.
    LaunchedEffect(goodsImgUrl.value) {
        if (goodsImgUrl.value.isNotEmpty() && selectImages.get()!!.isEmpty()) {
            selectImages.get()!!.add(ImageData(goodsImgUrl.value))
        }
    }

    val goodsName = remember { mutableStateOf("") }
    val goodsPrice = remember { mutableStateOf("") }
    val goodsCode = remember { mutableStateOf("") }
    val goodsDetail = remember { mutableStateOf("") }
    val showGoodsDetailDialog = remember { mutableStateOf(true) }
    val goodsExpireTime = remember { mutableStateOf("") }
    val showGoodsExpireTimeDialog = remember { mutableStateOf(false) }
    val goodsCategoryList = viewModel.productCategoryList.collectAsStateWithLifecycle()

    val goodsCategoryName = remember { mutableStateOf("") }
    val goodsCategoryCode = remember { mutableStateOf("") }
    val showGoodsCategoryDialog = remember { mutableStateOf(false) }

    val isCollapse = remember { mutableStateOf(false) }
    var showTimePeriodDialog by remember { mutableStateOf(false) }
    val ageLimit = remember { mutableStateOf("") }
    var showAgeLimitDialog by remember { mutableStateOf(false) }
    var showHeatingTimeDialog by remember { mutableStateOf(false) }
    // Resolved once under remember with no keys. The two labels keep the text from the first
    // composition even if cachedStringsMap changes later.
    val purchaseTimeList = remember {
        listOf(
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_every_day", R.string.bg_replenish_goods_every_day),
            LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_every_weekly", R.string.bg_replenish_goods_every_weekly)
        )
    }
    val purchaseTime = remember { mutableStateOf("") }

    // The state wraps a snapshot list, so the whole list can be replaced and single entries can be
    // changed. It starts with one period whose start and end are localized label strings, not
    // parsed times.
    val timePeriods = remember { mutableStateOf(
        mutableStateListOf(TimePeriod(
            startTime = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_start_time", R.string.bg_replenish_goods_start_time),
            endTime = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_end_time", R.string.bg_replenish_goods_end_time)
        )))
    }

    // Holds weekday indices 0 to 6 in the form that getSelectedWeekDays expects.
    val selectedIndices = remember { mutableStateOf(mutableStateListOf<Int>()) }
    var showSelectedDaysDialog by remember { mutableStateOf(false) }
    val heatingTime = remember { mutableIntStateOf(0) }
    // The configured decimal count as an Int. Any value that is not an integer becomes 0, so "2"
    // gives 2 and "abc" gives 0.
    val priceDecimalPoint = YsDataManager.priceDecimalPoint.toIntOrNull() ?: 0

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20f.dp(adapter))
            .hideKeyboard()
    ) {
        // stickyHeader keeps this row pinned at the top while the rest scrolls. Each helper
        // returns a lambda that is called with the current item scope as receiver through (this).
        stickyHeader(content = { AddGoodsDialogHeaderItem(viewModel, adapter, cachedStringsMap)(this) })

        item(content = { AddGoodsDialogImageSectionItem(cachedStringsMap, screenWidth, adapter, selectImages)(this) })

        item(
            content = { AddGoodsDialogGoodsFieldsItem(
                adapter,
                imageWidth,
                cachedStringsMap,
                goodsName,
                priceDecimalPoint,
                goodsPrice,
                goodsCode,
                showGoodsCategoryDialog,
                goodsCategoryName,
                goodsCategoryList,
                goodsCategoryCode,
                showGoodsExpireTimeDialog,
                goodsExpireTime,
                isCollapse,
                showGoodsDetailDialog,
                goodsDetail
            )(this) }
        )

        // The buttons item receives every form state holder plus the shared image list, so it
        // reads the values the other items have edited.
        item(
            content = { AddGoodsDialogButtonsItem(
                adapter,
                cachedStringsMap,
                viewModel,
                purchaseTimeList,
                context,
                goodsImgUrl,
                goodsName,
                goodsPrice,
                goodsCode,
                goodsExpireTime,
                goodsCategoryName,
                goodsCategoryCode,
                ageLimit,
                heatingTime,
                purchaseTime,
                timePeriods,
                selectedIndices,
                selectImages,
                goodsDetail
            )(this) }
        )
    }
}

@Composable
internal fun DialogHeader(
    viewModel: ReplenishGoodsViewModel,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>
) {
    // Title and close button share one Box. The title fills the width and is centered, and the
    // button is aligned to CenterEnd on top of it, so the title stays centered whether or not the
    // button is there.
    Box(
        modifier = Modifier.fillMaxWidth()
            .background(Color.White)
            .padding(top = 13f.dp(designAdapter)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_add_product",  R.string.bg_replenish_goods_add_product),
            fontSize = 13f.sp(designAdapter),
            color = Color(0xFF313635),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                lineHeight = 19.5f.sp(designAdapter)
            )
        )

        // Closing only clears the view model's visibility flag. Nothing in the form is reset here.
        IconButton(
            onClick = { viewModel.setShowAddGoodsDialog(false) },
            modifier = Modifier.size(20f.dp(designAdapter)).align(Alignment.CenterEnd)
        ) {
            Image(
                painter = painterResource(R.mipmap.add_goods_close),
                contentDescription = "Close",
                modifier = Modifier.size(13f.dp(designAdapter))
            )
        }
    }
}

@SuppressLint("LocalContextGetResourceValueCall", "DefaultLocale")
@Composable
internal fun ProductImageSection(
    model: ReplenishGoodsViewModel = viewModel(),
    cachedStringsMap: State<Map<String, String>>,
    maxImageHeight: Dp,
    designAdapter: DesignAdapter,
    onImagesUpdated: (List<ImageData>) -> Unit
) {
    var showImageSelect by remember { mutableStateOf(false) }
    // 默认示例图片，初始随机取其中一张
    val mockImages = listOf(
        ImageData("/mnt/sdcard/YsFolder/ImageGoods/goods/goods_1.png"),
        ImageData("/mnt/sdcard/YsFolder/ImageGoods/goods/goods_2.png"),
        ImageData("/mnt/sdcard/YsFolder/ImageGoods/goods/goods_3.png")
    )
    // The random pick happens once because the list is remembered. Recompositions keep the same
    // starting image.
    val selectImages = remember {
        mutableStateListOf<ImageData>().apply {
            add(mockImages.shuffled(Random()).first())
        }
    }

    // This runs on every recomposition, so goodsImgUrl always mirrors the first image, and it
    // becomes an empty string once the list is empty.
    model.goodsImgUrl.value = selectImages.firstOrNull()?.url ?: ""

    // Shows the current count against the cap of three, for example "(2/3)".
    Text(
        text = "${LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_product_image", com.ys.res.R.string.bg_replenish_goods_product_image)} (${selectImages.size}/3)" ,
        color = Color(0xFF616564),
        fontSize = 12f.sp(designAdapter),
        modifier = Modifier.fillMaxWidth()
            .padding(top = 13f.dp(designAdapter))
    )

    Text(
        text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_image_drag_tip", R.string.bg_replenish_goods_image_drag_tip),
        fontSize = 10f.sp(designAdapter),
        color = Color(0xFF989A99),
        modifier = Modifier.fillMaxWidth().padding(vertical = 5f.dp(designAdapter)),
        )

    // Changes to the order come back as a new list. That list replaces the contents of
    // selectImages in place, so the same list object stays in use and its observers recompose.
    HorizontalImageListCompat(
        cachedStringsMap = cachedStringsMap,
        maxImageHeight = maxImageHeight,
        images = selectImages,
        designAdapter = designAdapter,
        onImageOrderChanged = { newImages ->
            selectImages.apply {
                clear()
                addAll(newImages)
            }

            onImagesUpdated(selectImages)
            if (newImages.isNotEmpty()) {
                // With an empty list the URL is not set here. The line above that runs on every
                // recomposition then sets it to an empty string.
                model.goodsImgUrl.value = newImages[0].url
            }
        },
        onShowImageSelect = { showImageSelect = true }
    )

    Text(
        text = LangUtils.localizedStr(
            cachedStringsMap,
            "bg_replenish_goods_main_image_desc",
            com.ys.res.R.string.bg_replenish_goods_main_image_desc
        ),
        fontSize = 9f.sp(designAdapter),
        color = Color(0xFF989A99),
        modifier = Modifier.fillMaxWidth().padding(top = 8f.dp(designAdapter))
    )

    // The picker starts with nothing selected and with a cap of three, whatever images are already
    // shown.
    if (showImageSelect) {
        GoodsImageSelectDialog(
            cachedStringsMap = cachedStringsMap,
            initialSelectedImages = emptyList(),
            maxSelection = 3,
            onImagesSelected = { selectedImagePaths ->
                val newUrlsFilter = mockImages.map { it.url }
                val limitedSelected = selectedImagePaths.take(3)
                if (limitedSelected.isEmpty()) {
                    // An empty pick closes the picker and leaves the list and goodsImgUrl
                    // unchanged.
                    showImageSelect = false
                    return@GoodsImageSelectDialog
                }

                if (selectImages.isNotEmpty() && newUrlsFilter.contains(selectImages[0].url)) {
                    // 第一个属于 mockImages，替换它
                    selectImages[0] = ImageData(limitedSelected[0])

                    // 其余新增加到列表尾部
                    for (i in 1 until limitedSelected.size) {
                        // The first pick replaces the sample image and the rest are appended up to
                        // three images in total. For example, [sample] plus picks [a, b, c]
                        // becomes [a, b, c].
                        if (selectImages.size < 3) {
                            selectImages.add(ImageData(limitedSelected[i]))
                        }
                    }
                } else {
                    // 全部添加
                    limitedSelected.forEach {
                        // Picks are appended only while there are fewer than three images. For
                        // example, [x, y] plus picks [a, b] becomes [x, y, a], and b is dropped.
                        if (selectImages.size < 3) {
                            selectImages.add(ImageData(it))
                        }
                    }
                }

                model.goodsImgUrl.value = selectImages.firstOrNull()?.url ?: ""

                // 传出新的图片列表
                onImagesUpdated(selectImages)

                showImageSelect = false
            },
            onDismiss = { showImageSelect = false }
        )
    }
}

@SuppressLint("SdCardPath")
@Composable
fun HorizontalImageListCompat(
    cachedStringsMap: State<Map<String, String>>,
    maxImageHeight: Dp,
    images: List<ImageData>,
    designAdapter: DesignAdapter,
    onImageOrderChanged: (List<ImageData>) -> Unit,
    onShowImageSelect: () -> Unit
) {
    val listState = rememberLazyListState()
    // Each index starts at -1 and the offset starts at 0. They are remembered here and passed to
    // every item's content, so all items read and write the same values.
    val draggedIndex = remember { mutableIntStateOf(-1) }
    val targetIndex = remember { mutableIntStateOf(-1) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val half = images.size / 2

    // Cards are one sixth of maxImageHeight, and the row adds 10 adapted dp. For example, 180 dp
    // gives 30 dp cards in a 40 dp row.
    val imageCardCompatHeight = maxImageHeight / 6
    val context = LocalContext.current
    LazyRow(
        modifier = Modifier.fillMaxWidth()
            .height(imageCardCompatHeight + 10f.dp(designAdapter)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10f.dp(designAdapter)),
        state = listState

    ) {
        // No key is given, so items are identified by position. The content type comes from the
        // current images list.
        items(
            images.size,
            null,
            AddGoodsDialogImageListContentType(images),
            { index -> AddGoodsDialogImageListItemContent(
                images,
                draggedIndex,
                images,
                onImageOrderChanged,
                targetIndex,
                offsetX,
                imageCardCompatHeight,
                cachedStringsMap,
                designAdapter,
                context
            )(this, index) }
        )
        // The add tile appears only while fewer than three images are shown. This matches the
        // three-image cap used by the picker.
        if (images.size < 3) {
            item(
                content = { AddGoodsDialogAddImageItem(
                    imageCardCompatHeight,
                    designAdapter,
                    onShowImageSelect,
                    cachedStringsMap
                )(this) }
            )
        }
    }
}

@Composable
fun ImageCardCompat(
    cachedStringsMap: State<Map<String, String>>,
    maxHeight: Dp,
    image: ImageData,
    onDelete: () -> Unit,
    designAdapter: DesignAdapter,
    modifier: Modifier = Modifier,
    isFirst: Boolean = false
) {
    val context = LocalContext.current

    // size fixes a square of maxHeight. The fillMaxSize that follows stays inside that square.
    Box(
        modifier = modifier.size(maxHeight)
            .border(
                width = 0.3f.dp(designAdapter),
                color = Color(0xFFD8D8D8),
                shape = RoundedCornerShape(4f.dp(designAdapter))
            )
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Chooses what Coil loads. An empty URL loads a bitmap decoded from the default product
        // resource, a path starting with /mnt/sdcard becomes a file Uri, and any other string is
        // passed on unchanged.
        val uri = if (image.url.isEmpty()) {
            BitmapFactory.decodeResource(context.resources, R.mipmap.ic_def_goods_soda1)
        } else {
            if (image.url.startsWith("/mnt/sdcard")) {
                Uri.fromFile(File(image.url))
            } else {
                image.url
            }
        }

        // The default product image is shown while loading and again on failure. The two callbacks
        // only write the result to the log.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(uri )
                .build(),
            contentDescription = "",
            placeholder = painterResource(R.mipmap.ic_def_goods_soda1),
            error = painterResource(R.mipmap.ic_def_goods_soda1),
            onSuccess = {
                // 成功加载回调
                YsLog.getInstance().i("tag","onSuccess  ${it.result}")
            },
            onError = {
                // 加载失败回调
                YsLog.getInstance().i("tag","onError  ${it.result}")
            },
            contentScale = ContentScale.Fit
        )

        // Only the card marked as first gets the label bar along its bottom edge.
        if(isFirst) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.6f.dp(designAdapter))
                    .height(15f.dp(designAdapter))
                    .background(
                        Color(0xFF4F4F4F).copy(alpha = 0.8f),
                        RoundedCornerShape(
                            bottomStart = 4f.dp(designAdapter),
                            bottomEnd = 4f.dp(designAdapter)
                        )
                    )
                    .align(Alignment.BottomCenter),
                contentAlignment = Alignment.Center
            ){
                Text(
                    text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_goods_main_image", R.string.bg_replenish_goods_main_image),
                    color = Color.White,
                    fontSize = 8f.sp(designAdapter)
                )
            }
        }

        // The delete button sits in the top-right corner. What gets removed depends entirely on
        // the onDelete lambda passed in.
        IconButton(
            onClick = onDelete,
            modifier = Modifier.align(Alignment.TopEnd)
                .padding(4f.dp(designAdapter))
                .size(14f.dp(designAdapter))
        ) {
            Image(
                painter = painterResource(R.mipmap.add_goods_delete_select),
                contentDescription = "Close",
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * Maps each index to an uppercase weekday name, with 0 as Monday and 6 as Sunday. Order and
 * duplicates are kept, so [6, 0, 0] becomes ["SUNDAY", "MONDAY", "MONDAY"]. Any index outside 0 to
 * 6 throws IllegalArgumentException, and the whole call fails.
 */
fun getSelectedWeekDays(selectedIndices: List<Int>): List<String> {
    return selectedIndices.map { index ->
        when (index) {
            0 -> "MONDAY"
            1 -> "TUESDAY"
            2 -> "WEDNESDAY"
            3 -> "THURSDAY"
            4 -> "FRIDAY"
            5 -> "SATURDAY"
            6 -> "SUNDAY"
            else -> throw IllegalArgumentException("Invalid index: $index")
        }
    }
}

@Composable
fun AddDetailsTextField(
    valueParams: String,
    placeholder: String,
    designAdapter: DesignAdapter,
    onValueChange: (String) -> Unit,
    isVertical: Boolean = false,
    maxLength: Int = 50
) {
    val request = remember { FocusRequester() }
    // The border and container colors are transparent, so the gray background set on the modifier
    // is what shows. The field is at least 100 adapted dp tall.
    OutlinedTextField(
        value = valueParams,
        onValueChange = { newValue -> if (isVertical){
            // The length cap applies only when isVertical is true. An edit that would exceed
            // maxLength is ignored as a whole, not cut short, so pasting 60 characters into an
            // empty field with the default cap of 50 leaves it empty.
            if(newValue.length <= maxLength) {
                onValueChange(newValue)
            }
        }else onValueChange(newValue) },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(request)
            .background(Color(0xFFF7F8FA))
            .heightIn(min = 100f.dp(designAdapter)),
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            cursorColor = colorResource(R.color.background_bg_theme),
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent
        ),
        textStyle = TextStyle(
            color = Color.Black,
            fontSize = 11f.sp(designAdapter),
            lineHeight = 1.5.em
        ),
        shape = RoundedCornerShape(5f.dp(designAdapter)),
        placeholder = {
            Text(
                text = placeholder,
                fontSize = 11f.sp(designAdapter),
                color = Color(0xFFBFC0C0)
            )
        },
    )
}
