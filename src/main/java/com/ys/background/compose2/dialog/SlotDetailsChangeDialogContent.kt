/*
 * Builds the slot edit dialog body: a title with a close icon, the slot numbers, a button that
 * raises showGoodsImage, a preview of the current goods, a scrollable block of inputs, and cancel
 * and confirm buttons. The inputs cover stock, capacity, the high-temperature lock, the expiry
 * date and the expiry warning. Every editable value lives in a MutableState supplied by the
 * caller. The inputs write into those states and the preview reads them, so a write from anywhere
 * redraws the affected parts. Confirm hands the same states to
 * SlotDetailsChangeDialogConfirmClick, which checks them and builds the saved SlotInfo from
 * sourceSlotInfo; cancel and the close icon both only call onClose. goodsPrice, description,
 * goodsCategory and purchaseTimeRule are not displayed here and only pass through to the confirm
 * handler.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.background.hideKeyboard
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseEllipsisText
import com.ys.compose.widget.CommSwitch
import com.ys.db.entity.Category
import com.ys.db.entity.SlotInfo
import com.ys.db.entity.product.PurchaseTimeRule
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * showPrice is the text shown in the preview, while goodsPrice is what confirm saves as price. The
 * two are separate states, so changing one here never changes the other.
 */
internal class SlotDetailsChangeDialogContent(
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
    private val slotName: ArrayList<Int>?,
    private val onClose: () -> Unit,
    private val showGoodsImage: MutableState<Boolean>,
    private val context: Context,
    private val imgUrl: MutableState<String?>,
    private val goodsName: MutableState<String?>,
    private val goodsCode: MutableState<String?>,
    private val showPrice: MutableState<String>,
    private val inputStockValue: MutableState<String>,
    private val inputCapacityValue: MutableState<String>,
    private val showHightTemp: MutableState<Boolean>,
    private val isHightLock: MutableState<Boolean>,
    private val expireTime: MutableState<Long?>,
    private val warningTime: MutableState<String>,
    private val warningTimeUnit: MutableState<Int>,
    private val sourceSlotInfo: SlotInfo,
    private val onConfrim: (SlotInfo) -> Unit,
    private val goodsPrice: MutableState<String?>,
    private val description: MutableState<String?>,
    private val goodsCategory: MutableState<Category?>,
    private val purchaseTimeRule: MutableState<PurchaseTimeRule?>
) {

    /**
     * Reads the value of each state while composing, so any write to those states, whether from
     * these inputs or from outside, recomposes the parts that read it. Blocks appear top to bottom
     * in the order written, and the column fills its parent's width.
     */
    @Composable
    operator fun invoke() {

        //主界面
        Column(
            modifier = Modifier
                .hideKeyboard()
                .fillMaxWidth()
                .padding(
                    start = dp(20f, designAdapter),
                    top = dp(13f, designAdapter),
                    end = dp(20f, designAdapter),
                    bottom = dp(20f, designAdapter)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            //标题
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The 50 horizontal padding keeps the centred title clear of the close icon at the
                // end of the row.
                BaseEllipsisText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_modify",
                        R.string.modify
                    ),
                    fontSize = sp(13f, designAdapter),
                    colorRes = R.color.background_text_title_one,
                    alignment = Alignment.Center,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dp(50f, designAdapter)
                        )

                )

                // The close icon is drawn on top of the title in the same Box and aligned to the
                // end.
                Image(
                    painter = painterResource(id = R.mipmap.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(
                            dp(11f, designAdapter)
                        )
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // Closes without reading or writing any edit state, so nothing typed
                            // so far is saved.
                            onClose.invoke()
                        }
                )

            }


            //槽位  货道
            Spacer(modifier = Modifier.size(dp(17f, designAdapter)))
            // The slot list is joined to the label by its own toString, so a list of 3 and 5 shows
            // as "[3, 5]", and a null list shows as "null". maxLines of 5 lets long slot lists
            // wrap.
            Text(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_replenish_slot_no",
                    R.string.bg_replenish_slot_no
                )+"："+ slotName,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                color = colorResource(id = R.color.background_text_title_one),
                fontSize = sp(10f, designAdapter),
                textAlign = TextAlign.Center,
                maxLines = 5
            )


            //更改商品
            Row(
                modifier = Modifier
                    .padding(vertical = dp(10f, designAdapter))
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.background_bg_theme),
                        shape = RoundedCornerShape(dp(12f, designAdapter))
                    )
                    .clickable {
                        // This only raises the flag; the goods picker itself is shown by whoever
                        // observes this state.
                        showGoodsImage.value = true
                    }
                    .padding(
                        horizontal = dp(10f, designAdapter),
                        vertical = dp(5f, designAdapter)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ){
                // The icon and label sit inside the bordered, clickable row, so tapping either one
                // raises the flag. The 5 end padding separates the icon from the text.
                Image(
                    painter = painterResource(id = R.mipmap.icon_bg2_change),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            end = dp(5f, designAdapter)
                        )
                        .size(
                            dp(15f, designAdapter)
                        ),
                )
                // widthIn keeps the label between 30 and 200. A long translation therefore cannot
                // widen the button past 200, and a very short one still leaves a tappable area.
                BaseEllipsisText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_modify_goods",
                        R.string.bg_replenish_modify_goods
                    ),
                    fontSize = sp(12f, designAdapter),
                    colorRes = R.color.background_bg_theme,
                    modifier = Modifier
                        .widthIn(
                            min = dp(30f, designAdapter),
                            max = dp(200f, designAdapter)
                        )
                )
            }


            //商品信息
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The request is rebuilt from imgUrl.value on every recomposition, so a new value
                // in imgUrl shows the new image with no further code. For example,
                // "/mnt/sdcard/a.png" becomes a file Uri, while a web URL is passed as it is.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(
                            if (!imgUrl.value.isNullOrEmpty()) {
                                // Paths under the device storage root are wrapped as file Uris so
                                // Coil loads them from disk; any other non-empty value is passed
                                // through as a URL or model string.
                                if (imgUrl.value?.startsWith("/mnt/sdcard") == true) Uri.fromFile(File(imgUrl.value ?: "")) else imgUrl.value
                            } else {
                                // With no image set, the built-in placeholder is requested
                                // directly; the same drawable is also the error image, so a failed
                                // load looks the same as no image.
                                R.mipmap.ic_def_goods_soda1
                            }
                        ).build(),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            end = dp(16f, designAdapter)
                        )
                        .size(
                            dp(55f, designAdapter)
                        ),
                    error = painterResource(id = R.mipmap.ic_def_goods_soda1),
                    contentScale = ContentScale.Fit
                )

                // The Row measures the 55 image and its 16 end padding first, so fillMaxWidth here
                // takes only the width left over. Long names and codes are therefore limited to
                // that space.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // toString is called on the nullable value, so a null goodsName is shown as
                    // the text "null" rather than left blank.
                    BaseEllipsisText(
                        text = goodsName.value.toString(),
                        fontSize = sp(12f, designAdapter),
                        colorRes = R.color.background_text_title_one,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 1.2.em
                    )
                    // The spacers are square, but in this column only their height matters, giving
                    // a gap of 3.5 between name and code and 6.5 between code and price.
                    Spacer(
                        modifier = Modifier
                            .size(dp(3.5f, designAdapter))
                    )
                    // This is the same goodsCode state that confirm saves as sku, so the preview
                    // shows exactly what will be stored. A null code shows as "null".
                    BaseEllipsisText(
                        text = goodsCode.value.toString(),
                        fontSize = sp(10f, designAdapter),
                        colorRes = R.color.background_text_title_two
                    )
                    // The larger gap sets the price apart from the name and code above it.
                    Spacer(
                        modifier = Modifier
                            .size(dp(6.5f, designAdapter))
                    )
                    // showPrice is a non-null String, so an empty value shows an empty line rather
                    // than the text "null".
                    BaseEllipsisText(
                        text = showPrice.value,
                        fontSize = sp(10f, designAdapter),
                        colorRes = R.color.background_bg_goods_price
                    )
                }
            }


            // Modifier order matters here. The bottom padding sits outside the scroll area,
            // heightIn limits the visible area to between 30 and 300, and verticalScroll lets the
            // inputs scroll within that limit. The inner vertical padding belongs to the scrolled
            // content and moves with it. With many inputs, for example when the lock row is shown,
            // the block stops growing at 300 and scrolls instead of pushing the buttons down.
            Column(
                modifier = Modifier
                    .padding(
                        bottom = dp(10f, designAdapter)
                    )
                    .heightIn(
                        min = dp(30f, designAdapter),
                        max = dp(300f, designAdapter)
                    )
                    .verticalScroll(rememberScrollState())
                    .padding(
                        vertical = dp(10f, designAdapter)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                //库存和容量
                InputComposable(
                    stockValue = inputStockValue.value,
                    capacityValue = inputCapacityValue.value,
                    cachedStringsMap = cachedStringsMap,
                    onStockValue = {
                        inputStockValue.value = it
                    },
                    onCapacityValue = {
                        inputCapacityValue.value = it
                    }
                )


                //高温锁货
                if (showHightTemp.value) {
                    // This row is only composed while high-temperature options are enabled; the
                    // lock value is kept in the state even while the row is hidden.
                    Row(
                        modifier = Modifier.padding(vertical = dp(12f, designAdapter)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Weight 1 makes the label take the space left over, pushing the switch to
                        // the end of the row.
                        BaseEllipsisText(
                            LangUtils.localizedStr(
                                cachedStringsMap,
                                "bg_replenish_slot_temp_slot_lock",
                                R.string.bg_replenish_temp_slot_lock
                            ),
                            fontSize = sp(12f, designAdapter),
                            colorRes = R.color.background_text_title_two,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            alignment = Alignment.CenterStart
                        )

                        // The switch both shows and writes isHightLock directly. Its value is
                        // saved as isOverTempSlotMode when confirm passes its checks.
                        CommSwitch(
                            checked = isHightLock.value,
                            onCheckedChange = {
                                isHightLock.value = it
                            },
                            modifier = Modifier
                                .padding(end = dp(5f, designAdapter)),
                            width = dp(25f, designAdapter),
                            height = dp(15f, designAdapter),
                            checkedColor = colorResource(id = R.color.background_bg_theme)
                        )
                    }
                }


                //赋值效期
                InputExpireTime(
                    expireTimeValue = expireTime.value?: 0,
                    designAdapter = designAdapter,
                    cachedStringsMap = cachedStringsMap,
                    onSelectTime = { expireTimeTmp ->
                        if (expireTimeTmp == null){
                            // A cleared date is stored as 0 rather than null, and the field is
                            // also shown as 0 when it is null, so 0 is the value for "no expiry
                            // set".
                            expireTime.value = 0
                        }else{
                            // The picked date keeps only its year, month and day; the time of day
                            // is forced to 23:59:00.000, so goods stay valid through the whole
                            // chosen day. For example, a pick of any moment on the 10th stores the
                            // 10th at 23:59:00 in the device's time zone.
                            val mCalendarTime = Calendar.getInstance()
                            // Starting from the current instant gives a calendar in the device
                            // zone; every time field is overwritten below, so only the zone
                            // carries over from it.
                            mCalendarTime.time = Date()

                            // A second calendar reads the picked date's year, month and day in the
                            // device time zone.
                            val mCalendarSelect = Calendar.getInstance()
                            // The callback value is treated as epoch milliseconds, because that is
                            // what Date(long) expects.
                            mCalendarSelect.time = Date(expireTimeTmp)

                            // Year is set before month and day so that a day such as the 29th of
                            // February lands on the intended date and does not roll over into the
                            // next month.
                            mCalendarTime.set(Calendar.YEAR, mCalendarSelect.get(Calendar.YEAR))
                            // Calendar months are zero-based on both sides, and the value is
                            // copied field to field, so no offset is needed.
                            mCalendarTime.set(Calendar.MONTH, mCalendarSelect.get(Calendar.MONTH))
                            mCalendarTime.set(Calendar.DAY_OF_MONTH, mCalendarSelect.get(Calendar.DAY_OF_MONTH))

                            // HOUR_OF_DAY is the 24-hour field, so 23 means late evening no matter
                            // the AM/PM setting.
                            mCalendarTime.set(Calendar.HOUR_OF_DAY, 23)
                            mCalendarTime.set(Calendar.MINUTE, 59)
                            // Seconds and milliseconds are zeroed, so two picks of the same day
                            // store exactly the same value.
                            mCalendarTime.set(Calendar.SECOND, 0)
                            mCalendarTime.set(Calendar.MILLISECOND, 0)

                            // The stored value is in epoch milliseconds. Writing the state redraws
                            // InputExpireTime with the new date, and confirm later passes it to
                            // the expire check and saves it as expirationTime.
                            expireTime.value = mCalendarTime.time.time
                        }
                    }
                )

                // Amount and unit are written together in one callback so the two never disagree.
                ExpireTimeWarn(
                    warningTime = warningTime.value,
                    warningTimeUnit = warningTimeUnit.value,
                    designAdapter = designAdapter,
                    cachedStringsMap = cachedStringsMap,
                    onTime = { warnTime, timeUnit ->
                        warningTime.value = warnTime
                        warningTimeUnit.value = timeUnit
                    }
                )

            }


            //取消 确认
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Cancel and confirm each take weight 1, so they split the row evenly. Their inner
                // 10 padding gives a 20 gap between the two buttons.
                BaseEllipsisText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_cancel",
                        R.string.cancel
                    ),
                    fontSize = sp(12f, designAdapter),
                    colorRes = R.color.background_bg_text,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .padding(
                            end = dp(10f, designAdapter)
                        )
                        .fillMaxWidth()
                        .weight(1f)
                        .border(
                            width = 1.dp,
                            color = colorResource(id = R.color.background_gray_color),
                            shape = RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .clickable {
                            // Cancel only closes the dialog; edits stay in the caller's states and
                            // are not written back.
                            onClose.invoke()
                        }
                        .padding(vertical = dp(10f, designAdapter))
                )


                // Holds the time of the last accepted confirm tap. It is remembered across
                // recompositions so the debounce survives redraws of this dialog.
                val lastClickTime = remember { mutableLongStateOf(0L) }
                // The first argument, 1000, is passed with the last-click state as the debounce
                // window, so confirm taps closer together than that are meant to be dropped and
                // the slot is not saved twice. The handler reads every edited state when it runs,
                // not when it is built, because it receives the state holders rather than their
                // values.
                val onConfirmClick: () -> Unit = SlotDetailsChangeDialogConfirmClick(
                    1000,
                    lastClickTime,
                    sourceSlotInfo,
                    onConfrim,
                    context,
                    cachedStringsMap,
                    inputStockValue,
                    inputCapacityValue,
                    expireTime,
                    warningTime,
                    warningTimeUnit,
                    goodsName,
                    goodsCode,
                    goodsPrice,
                    description,
                    imgUrl,
                    isHightLock,
                    goodsCategory,
                    purchaseTimeRule
                )

                // The debounced handler is attached to this text; clicks here never call onConfrim
                // directly.
                BaseEllipsisText(
                    text = LangUtils.localizedStr(
                        cachedStringsMap,
                        "bg_replenish_slot_confirm",
                        R.string.confirm
                    ),
                    fontSize = sp(12f, designAdapter),
                    colorRes = R.color.white,
                    alignment = Alignment.Center,
                    modifier = Modifier
                        .padding(
                            start = dp(10f, designAdapter)
                        )
                        .fillMaxWidth()
                        .weight(1f)
                        .background(
                            color = colorResource(id = R.color.background_bg_theme),
                            shape = RoundedCornerShape(dp(6f, designAdapter))
                        )
                        .clickable(onClick = onConfirmClick)
                        .padding(vertical = dp(10f, designAdapter))
                )

            }

        }
    }

}
