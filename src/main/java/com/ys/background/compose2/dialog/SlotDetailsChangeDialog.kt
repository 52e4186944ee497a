/*
 * Builds the slot-editing dialog. SlotDetailsChangeDialog seeds remembered state from the first
 * slot in the list and passes those state holders to SlotDetailsChangeDialogContent inside a
 * BaseDialog. When showGoodsImage is set, it opens SlotChangeGoodsDialog on top and copies the
 * picked goods back into the same holders. InputComposable, InputExpireTime and ExpireTimeWarn are
 * input pieces that keep their own edit buffers, filter what is typed and report each accepted
 * value through callbacks. PurchaseTimeRuleComposable draws a parsed purchase-time rule as a
 * heading, weekday chips and time-range lines.
 */
package com.ys.background.compose2.dialog

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.ys.background.common.ui.basicinfosetting.DownwardTriangleIcon
import com.ys.background.dialog.DatePickerSystemDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseDialog
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.base.BaseText
import com.ys.compose.base.BaseTextField
import com.ys.compose.base.composeClick
import com.ys.compose.widget.CommSwitch
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.db.entity.Category
import com.ys.db.entity.SlotInfo
import com.ys.db.entity.product.DayType
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.db.entity.product.TimeRange
import com.ys.db.manager.YsDbManager
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.TimeUtils
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp

/**
 * 货道信息修改
 * @param slotList 货道列表 第一个为首选货道
 * @param cachedStringsMap 页面文本（key已国际化）
 * @param onConfrim 点击确定按钮
 * @param onClose 关闭窗口
 */
@Composable
fun SlotDetailsChangeDialog(
    slotList: List<SlotInfo>,
    cachedStringsMap: State<Map<String, String>>,
    onConfrim: (SlotInfo) -> Unit,
    onClose: () -> Unit
) {
    // An empty list draws nothing and returns before any remember call. So at least one slot is
    // required, and the first entry supplies every initial value below.
    if (slotList.isEmpty()) return

    val context = LocalContext.current
    val slotInfo = slotList[0]
    // Each editable field is a MutableState seeded once from the first slot. Because remember has
    // no key, a later change to slotList does not reseed these holders while the dialog stays in
    // composition.
    val goodsName = remember { mutableStateOf(slotInfo.goodsName) }
    val goodsCode = remember { mutableStateOf(slotInfo.sku) }
    val goodsPrice = remember { mutableStateOf(slotInfo.price) }
    val description = remember { mutableStateOf(slotInfo.description) }
    // Only the first category is kept. A null or empty categoryList leaves the state null.
    val goodsCategory = remember { mutableStateOf(slotInfo.categoryList?.takeIf { it.isNotEmpty()}?.get(0)) }
    val imgUrl = remember { mutableStateOf(slotInfo.imgUrl) }
    val isHightLock = remember{
        mutableStateOf(slotInfo.isOverTempSlotMode)
    }
    // Reads the high-temperature lock config as JSON once per dialog. The flag is true only when
    // the parsed bean is non-null, isOpen is true and lockMode equals 1. A null config string
    // makes Gson return null, so the flag starts false.
    val showHightTemp = remember {
        val tempHighLockConfig = YsDataManager.getTempHighLockConfig()
        val useOri = Gson().fromJson(tempHighLockConfig,
            TemperatureHighLockBean::class.java)
        mutableStateOf(useOri != null && useOri.isOpen && useOri.lockMode == 1)
    }
    val priceUnit = YsDataManager.getPriceUnit()
    // price is reformatted from goodsPrice on every recomposition. showPrice below captures it
    // only on first composition, and later updates come solely from the onSelected handler of the
    // goods picker.
    var price =
        ConvertUtils.showPrice(goodsPrice.value, YsDataManager.getDecimalSeparator())
    // Position 0 puts the unit after the number, and any other value puts it in front. For
    // example, if showPrice yields "2.50" and the unit is "$", position 0 gives "2.50$" and any
    // other value gives "$2.50".
    val showPrice = remember{
        mutableStateOf(if (YsDataManager.getPriceUnitPosition() == 0) {
            "$price${priceUnit}"
        } else {
            "${priceUnit}${price}"
        })
    }
    // Collects the slotNo of every slot in list order, so the first number belongs to the slot
    // whose values fill the form. This list is rebuilt on each recomposition rather than
    // remembered.
    val slotName =  arrayListOf<Int>().apply {
        slotList.forEach { slot ->
            add(slot.slotNo)
        }
    }

    //过期时间
    val expireTime = remember{ mutableStateOf(slotInfo.expirationTime)}
     //提前警告时间 0为关闭
    val warningTime = remember{ mutableStateOf(if(slotInfo.warningTime==0) "" else slotInfo.warningTime.toString()) }

    //提前警告单位
    val warningTimeUnit = remember { mutableStateOf(if(slotInfo.warningTimeUnit==1) 1 else 0) }
    // Stock and capacity are held as strings, so the input fields can carry an empty value while
    // the user edits.
    val stock = remember { mutableStateOf("${slotInfo.stock}") }
    val capacity = remember { mutableStateOf("${slotInfo.capacity}") }

    // salesTime is parsed as JSON into a PurchaseTimeRule. The result can be null, and
    // PurchaseTimeRuleComposable draws nothing for a null rule.
    val purchaseTimeRule = remember {
        mutableStateOf(
            Gson().fromJson(
                slotInfo.salesTime,
                PurchaseTimeRule::class.java
            )
        )
    }

    // Controls whether the goods picker is composed. Both the picker's close handler and its
    // select handler set it back to false.
    val showGoodsImage = remember { mutableStateOf(false) }

    // The adapter from the composition local is handed to the content function for its sizing.
    val designAdapter = DesignAdapter.localDesignAdapter.current

    DesignAdapter().DialogAdaptiveContent{
        // The content function is called with all state holders and both callbacks, and the
        // composable it returns is invoked immediately. The holders are shared MutableState
        // objects, so values written by the goods picker below appear in the content on the next
        // recomposition.
        BaseDialog(
            content = { SlotDetailsChangeDialogContent(
                designAdapter,
                cachedStringsMap,
                slotName,
                onClose,
                showGoodsImage,
                context,
                imgUrl,
                goodsName,
                goodsCode,
                showPrice,
                stock,
                capacity,
                showHightTemp,
                isHightLock,
                expireTime,
                warningTime,
                warningTimeUnit,
                slotInfo,
                onConfrim,
                goodsPrice,
                description,
                goodsCategory,
                purchaseTimeRule
            )() }
        )
        // The picker is composed after BaseDialog in the same adaptive container, and only while
        // showGoodsImage is true.
        if (showGoodsImage.value) {
            // Each label is looked up with a key in cachedStringsMap plus a string resource.
            // onSelected copies the name, code, price, detail, image and purchase-time rule into
            // the shared state. It then replaces the category with a new Category built from the
            // entry whose categoryId matches; with no match or a null list, the category is
            // unchanged. Finally it reformats showPrice with the same unit-position rule and
            // closes the picker.
            SlotChangeGoodsDialog(
                cachedStringsMap = cachedStringsMap,
                LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_modify_goods",R.string.bg_replenish_modify_goods),
                LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_back",R.string.back),
                LangUtils.localizedStr(cachedStringsMap,"bg_replenish_please_input_goods_name",R.string.bg_replenish_please_input_goods_name),
                LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_all",R.string.all),
                LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_add_goods",R.string.bg_replenish_add_goods),
                onSelected = {
                    if(goodsName.value != it.goodsName){
                        // Picking goods with a different name resets the expiry to 0, which
                        // InputExpireTime shows as empty, and clears the warning text. Re-picking
                        // goods with the same name keeps both values.
                        expireTime.value=0L
                        warningTime.value=""
                    }
                    goodsName.value = it.goodsName
                    goodsCode.value = it.goodsCode
                    goodsPrice.value = it.price
                    description.value = it.goodsDetail
                    val categoryId= it.categoryId
                    YsDbManager.getInstance().getYsRepository().getAllCategoriesList()?.firstOrNull{ c-> c.categoryId == categoryId}?.let { c->
                        goodsCategory.value = Category(1, c.name)
                    }

                    price = ConvertUtils.showPrice(goodsPrice.value, YsDataManager.getDecimalSeparator())

                    showPrice.value = if (YsDataManager.getPriceUnitPosition() == 0) {
                        "${price}${priceUnit}"
                    } else {
                        "${priceUnit}${price}"
                    }
                    imgUrl.value = it.imgUrl
                    purchaseTimeRule.value = it.purchaseTimeRule
                    showGoodsImage.value = false
                },
                onClose = {
                    showGoodsImage.value = false
                },
            )
        }
    }
}

/**
 * Shows "购买时间段:" followed by "每天" or "每周", then one green chip per weekday key, then one "start -
 * end" line per time range. A null rule draws nothing.
 */
@Composable
private fun PurchaseTimeRuleComposable(rule: PurchaseTimeRule?){

    if(rule==null){
        return
    }

    // daysOfWeek gets one Chinese weekday label per map key, in the map's iteration order. A key
    // outside the seven names adds an empty chip.
    var daysOfWeek = mutableListOf<String>()
    var timeRanges: ArrayList<TimeRange>? = arrayListOf()
    var title=""
    if (rule.dayType == DayType.EVERYDAY){
        title="每天"
        // An everyday rule reads only the "EVERYDAY" entry. A missing key, or a value that is not
        // an ArrayList, leaves timeRanges null, and then no range lines appear.
        timeRanges = rule.timeSlots["EVERYDAY"] as? ArrayList<TimeRange>

    }else{
        title="每周"
        // Every day still gets a chip, but each pass replaces timeRanges with that day's list. The
        // range lines drawn therefore come from the last entry iterated.
        rule.timeSlots.forEach { dayOfWeek, timeArray ->
            daysOfWeek.add(when (dayOfWeek) {
                "SUNDAY" -> "日"
                "MONDAY" -> "一"
                "TUESDAY" -> "二"
                "WEDNESDAY" -> "三"
                "THURSDAY" -> "四"
                "FRIDAY" -> "五"
                "SATURDAY" -> "六"
                else -> ""
            })

            timeRanges = timeArray as? ArrayList<TimeRange>
        }
    }


  // The heading shows the title chosen above, at a fixed 24f size rather than adapter-scaled
  // units.
  BaseText(
    modifier = Modifier
        .padding(top = 20.dp),
    text = "购买时间段: $title",
    color = colorResource(R.color.background_bg_text),
    fontSize = 24f
  )


    Row(
        modifier = Modifier
            .padding(5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Chips appear in the same order as the keys were iterated. For an everyday rule this list
        // is empty, so the row is blank.
        daysOfWeek.forEach { day->
            BaseText(
                modifier = Modifier
                    .padding(5.dp)
                    .background(
                        color = Color(0xFF04C360),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                text = day,
                color = colorResource(R.color.white),
                fontSize = 24f
                )
        }
    }

    // Ranges are printed exactly as stored, one line each, with no sorting or merging.
    timeRanges?.let {
        it.forEach {timeRange->
            BaseText(
                modifier = Modifier.padding(5.dp),
                text = "${timeRange.start} - ${timeRange.end}",
                color = colorResource(R.color.background_bg_text),
                fontSize = 24f
                )

        }

    }
}

/**
 * Places stock and capacity number fields side by side. Each field keeps its own buffer, seeded
 * once from the arguments, and reports every filtered value to its callback. The caller's state
 * follows these buffers, not the other way round.
 */
@Composable
internal fun InputComposable(
    stockValue: String,
    capacityValue: String,
    cachedStringsMap: State<Map<String, String>>,
    onStockValue: (String) -> Unit,
    onCapacityValue: (String) -> Unit
) {
    val designAdapter = DesignAdapter.localDesignAdapter.current
    // These buffers are remembered without keys, so new stockValue or capacityValue arguments
    // after the first composition do not change what is shown.
    val inputStockValue = remember { mutableStateOf(stockValue) }
    val inputCapacityValue = remember { mutableStateOf(capacityValue) }

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BaseEllipsisText(
                text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_stock",R.string.stock),
                colorRes = R.color.background_text_title_two,
                fontSize = sp( 12f, designAdapter)
            )
            // onValueFilter returns the text the field keeps. Empty input becomes "". All-digit
            // input is capped at the current capacity buffer. Input with any non-digit keeps the
            // previous text. For example, with capacity "10", typing "15" gives "10" and typing
            // "1a" leaves the old value.
            BaseTextField(
                modifier = Modifier
                    .padding(top = dp(3f, designAdapter))
                    .fillMaxWidth(),
                inputContent = inputStockValue.value,
                onValueFilter = { newValue ->
                    val maxValue = ConvertUtils.stringConvertNumber(inputCapacityValue.value)
                    var filterValue = ""
                    if (newValue.isNotEmpty()) {
                        if (newValue.all { it.isDigit() }) {
                            val theValue = ConvertUtils.stringConvertNumber(newValue)
                            // The cap reads the capacity buffer on each keystroke. Lowering the
                            // capacity later does not shrink a stock value that was already
                            // entered.
                            if (theValue > maxValue) filterValue = maxValue.toString()
                            else if (theValue < 0) filterValue = "0"
                            else filterValue = newValue
                        } else {
                            filterValue = inputStockValue.value
                        }
                    }
                    inputStockValue.value = filterValue
                    onStockValue.invoke(inputStockValue.value)
                    inputStockValue.value
                },
                cornerRadius = dp(5f, designAdapter),
                fontSize = sp(11f, designAdapter),
                textAlign = TextAlign.Left,
                keyboardType = KeyboardType.Number,
            )
        }
        Spacer(modifier = Modifier.size(dp(10f, designAdapter)))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BaseEllipsisText(
                text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_capacity",R.string.capacity),
                colorRes = R.color.background_text_title_two,
                fontSize = sp( 12f, designAdapter)
            )
            // The capacity filter follows the same rules as the stock filter, but its cap is a
            // fixed 199: "250" becomes "199" and "" is reported as "".
            BaseTextField(
                modifier = Modifier
                    .padding(top = dp(3f, designAdapter))
                    .fillMaxWidth(),
                inputContent = inputCapacityValue.value,
                onValueFilter = { newValue ->
                    var filterValue = ""
                    if (newValue.isNotEmpty()) {
                        if (newValue.all { it.isDigit() }) {
                            val theValue = ConvertUtils.stringConvertNumber(newValue)
                            if (theValue > 199) filterValue =  "199"
                            else if (theValue < 0) filterValue =  "0"
                            else filterValue = newValue
                        } else {
                            filterValue = inputCapacityValue.value
                        }
                    }
                    inputCapacityValue.value = filterValue
                    onCapacityValue.invoke(inputCapacityValue.value)
                    inputCapacityValue.value
                },
                cornerRadius = dp(5f, designAdapter),
                fontSize = sp(11f, designAdapter),
                textAlign = TextAlign.Left,
                keyboardType = KeyboardType.Number,
            )
        }
    }
}

/**
 * Shows the expiry as "yyyy-MM-dd HH:mm" in a bordered, clickable box, with 0 shown as empty text.
 * The box opens a system date picker whose result goes to onSelectTime. The caller owns the value
 * and must pass the updated expireTimeValue back in for the box to change.
 */
@Composable
internal fun InputExpireTime(
    expireTimeValue: Long,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>,
    onSelectTime: (Long?) -> Unit
) {
    val selectDateStr = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_select_date",R.string.please_select_date)
    val clearStr = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_clear",R.string.clear)
    val confirmStr = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_confirm",R.string.confirm)
    //过期时间选择窗弹出
    val showTimeSelected = remember{ mutableStateOf(false)}
    
    Column(
        modifier = Modifier
            .padding(top = dp(12f, designAdapter))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BaseEllipsisText(
            text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_expire_time",R.string.bg_replenish_expire_time),
            colorRes = R.color.background_text_title_two,
            fontSize = sp( 12f,designAdapter)
        )
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row (
                modifier = Modifier
                    .padding(
                        top = dp(3f,designAdapter),
                        end = dp(5f,designAdapter)
                    )
                    .clickable(onClick = composeClick(time = 1000) {
                        // The click only raises the flag. The picker itself is composed after the
                        // Column, at the end of this function.
                        showTimeSelected.value = true
                    })
                    .weight(1f)
                    .border(
                        width = dp(0.5f,designAdapter),
                        color = colorResource(R.color.background_border_line),
                        shape = RoundedCornerShape(dp(5f,designAdapter))
                    )
                    .padding(dp(8f,designAdapter)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //展示日期
                BaseEllipsisText(
                    text = if(expireTimeValue==0L) "" else TimeUtils.getShowTime(expireTimeValue,"yyyy-MM-dd HH:mm"),
                    colorRes = R.color.background_text_title_one,
                    fontSize = sp( 11f,designAdapter),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    alignment = Alignment.CenterStart
                )
                DownwardTriangleIcon(
                    modifier = Modifier.size(dp(12f, designAdapter)),
                    color = colorResource(id = R.color.background_border_line)
                )
            }
            // This Spacer has the same weight as the date box, so the box takes half the row's
            // width.
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .weight(1f))
        }
    }

    /*日期选择*/
    if (showTimeSelected.value) {
        val yearStr = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_year",R.string.bg_year)
        val monthStr = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_month",R.string.bg_month)

        // Both dismiss and select lower the flag. Only select calls onSelectTime, passing whatever
        // the picker reports; the callback type allows null.
        DatePickerSystemDialog(
            onDismiss = { showTimeSelected.value = false },
            onTimeSelect = {
                showTimeSelected.value = false
                onSelectTime.invoke(it)
            }
        )
    }
    
}

/**
 * Shows an on/off switch and, when on, a number field of up to three digits plus an hour/day unit
 * menu. Local state is seeded once from the arguments. Each change is reported as onTime(text,
 * unitIndex), where index 0 is the hour label and index 1 is the day label, matching the
 * snDayOrHour order.
 */
@SuppressLint("UseKtx")
@Composable
internal fun ExpireTimeWarn(
    warningTime: String,
    warningTimeUnit: Int,
    designAdapter: DesignAdapter,
    cachedStringsMap: State<Map<String, String>>,
    onTime: (String, Int) -> Unit
    ){
    //是否打开到期提醒
    var isWarn by remember {
        // The switch starts on only when warningTime parses to a positive integer: "" or "0"
        // starts off, and "24" starts on.
        mutableStateOf((warningTime.toIntOrNull() ?: 0) > 0)
    }
    var dropBoxHour by remember { mutableStateOf(warningTime) }
    //天数/小时 选择下拉框
    var spinnerExpanded by remember { mutableStateOf(false) }
    //警告时间单位
    val snDayOrHour =  arrayOf(
        LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_expire_unit_hour",R.string.hour),
        LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_expire_unit_day",R.string.day)
    )

    var selectUnit by remember { mutableStateOf(warningTimeUnit) }
    // warningTimeUnit is used as an index into the two-entry array, so it must be 0 or 1.
    var selectedSnDayOrHour by remember { mutableStateOf(snDayOrHour[selectUnit]) }

    // 获取下拉框宽度
    var dropdownWidth by remember { mutableStateOf(Dp(0f)) }
    // density converts the measured pixel width of the unit box into Dp, so the menu can match
    // that width.
    val density = LocalDensity.current

    Row(
        modifier = Modifier
            .padding(top = dp( 12f,designAdapter)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //提前告警时间
        BaseEllipsisText(
            modifier = Modifier
                .padding(end = dp(10f, designAdapter))
                .widthIn(dp(30f, designAdapter), dp(300f, designAdapter)),
            text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_title_expire",R.string.bg_replenish_title_expire),
            colorRes = R.color.background_text_title_two,
            fontSize = sp( 12f,designAdapter)
        )
        // Turning the switch off reports ("", 0). dropBoxHour and selectUnit keep their values, so
        // switching on again shows the old text without reporting it until the next edit or unit
        // choice.
        CommSwitch(
            checked = isWarn,
            onCheckedChange = {
                isWarn = it
                if(!isWarn){
                    onTime("",0)
                }
            },
            width = dp(34f, designAdapter),
            height = dp(18f, designAdapter),
            checkedColor = colorResource(R.color.background_bg_theme),
            thumbPadding = dp(2f, designAdapter)
        )
    }
    // The time field and unit menu are composed only while the switch is on.
    if(isWarn){
        Row(
            modifier = Modifier
                .padding(top = dp(8f, designAdapter)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //提前...时间显示
            BaseEllipsisText(
                modifier = Modifier
                    .padding(end = dp(10f, designAdapter))
                    .widthIn(dp(10f, designAdapter), dp(60f, designAdapter)),
                text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_expire_before",R.string.bg_replenish_title_expire_before),
                colorRes = R.color.background_text_title_two,
                fontSize = sp( 12f,designAdapter)
            )
            Row (
                modifier = Modifier
                    .width(dp(130f, designAdapter))
                    .border(
                        width = dp(0.5f, designAdapter),
                        color = colorResource(R.color.background_border_line),
                        shape = RoundedCornerShape(dp(5f,designAdapter))
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Rejected input keeps the previous text. With "12" shown, typing "12a" or "1234"
                // leaves "12". Every accepted text, including "", is reported together with the
                // current unit.
                TextField(
                    value = dropBoxHour,
                    onValueChange = { newHour ->
                        var filteredValue = newHour
                        if(!newHour.all { it.isDigit() } || newHour.length>3)
                            filteredValue = dropBoxHour
                        dropBoxHour = filteredValue
                        onTime.invoke(dropBoxHour,selectUnit)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(3f),
                    textStyle = TextStyle(
                        color = colorResource(R.color.background_text_title_one),
                        fontSize = sp(11f, designAdapter)
                    ),
                    placeholder = {
                        if (dropBoxHour.isEmpty()) {
                            Text(
                                text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_please_input",R.string.bg_replenish_please_input),
                                color = colorResource(R.color.background_text_title_three),
                                fontSize = sp(10f, designAdapter),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color.Black,
                        unfocusedTextColor = Color.Gray,
                        focusedLabelColor = Color.Black,
                        unfocusedLabelColor = Color.Gray,
                        cursorColor = Color.Black,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    ),
                )
                // The 3:2 weights split the fixed 130-unit width between the number field and this
                // unit selector.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(2f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // onSizeChanged stores this row's width, so the DropdownMenu below matches it.
                    // Before the first layout the width is 0.
                    Row (
                        modifier = Modifier
                            .onSizeChanged { size ->
                                dropdownWidth = with(density) { size.width.toDp() }
                            }
                            .fillMaxWidth()
                            .height(dp(30f, designAdapter))
                            .clickable { spinnerExpanded = true },
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        VerticalDivider(
                            thickness = dp(0.5f, designAdapter),
                            color = colorResource(id = R.color.background_border_line)
                        )
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            text = selectedSnDayOrHour,
                            color = colorResource(id = R.color.background_text_title_one),
                            fontSize = sp(9f, designAdapter),
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                        DownwardTriangleIcon(
                            Modifier
                                .padding(end = dp(5f, designAdapter))
                                .size(dp(8f, designAdapter)),
                            color = colorResource(id = R.color.background_border_line)
                        )
                    }
                    //选择天数/小时
                    DropdownMenu(
                        expanded = spinnerExpanded,
                        onDismissRequest = {spinnerExpanded = false},
                        modifier = Modifier
                            .width(dropdownWidth)
                            .drawBehind {
                                // Paints a fixed background colour behind the menu items.
                                drawRect(Color(0xFFFBFBFB))
                            }
                    ) {
                        // One menu item is created per unit label, in array order.
                        for (item in snDayOrHour) {
                            // Selection is matched by label text. If two localized labels compare
                            // equal, both would show as selected, and indexOf would return the
                            // first one.
                            val isSelected = item == selectedSnDayOrHour
                            // Choosing an item stores its label and derives the unit index from
                            // its position. It then reports the current text with that index and
                            // closes the menu.
                            DropdownMenuItem(
                                text = { SlotDetailsChangeDialogWarnUnitOption(designAdapter, isSelected, item)() },
                                onClick = {
                                    selectedSnDayOrHour = item
                                    selectUnit = snDayOrHour.indexOf(selectedSnDayOrHour)
                                    onTime.invoke(dropBoxHour, selectUnit)
                                    spinnerExpanded = false
                                },
                                modifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
            //过期
            BaseEllipsisText(
                modifier = Modifier
                    .padding(start = dp(5f, designAdapter))
                    .widthIn(max = dp(100f, designAdapter)),
                text = LangUtils.localizedStr(cachedStringsMap,"bg_replenish_slot_expire",R.string.bg_replenish_expire),
                colorRes = R.color.background_text_title_two,
                fontSize = sp( 12f, designAdapter),
                maxLines = 1,
            )
        }
    }
}
