/*
 * Renders one goods card from either a CommoditySlots or a SlotInfo, preferring the CommoditySlots
 * value for each field both carry. During composition it decides whether the card is at fault,
 * writes the fault text into showMsg and, when there is a fault, draws an overlay with
 * ShowFaultStatus. The card's click handler and the cart icon's handler both receive that same
 * showMsg state. checkOrderStatus gates a purchase on that text, then on a machine-wide lock and
 * then on a per-slot lock. getGoodsImageLocalPath swaps a remote image URL for a copy under a
 * fixed local folder when one exists.
 */
package com.ys.vending.common.compose.goodItem

import android.content.Context
import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.AsyncImage
import com.ys.compose.base.BaseModifier
import com.ys.db.entity.SlotInfo
import com.ys.db.model.CommoditySlots
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.vending.common.viewmodel.ShopViewModel
import java.io.File

/**
 * 外贸货道
 */
@Composable
fun ForeignTradeGoodsItemGoodsItem(slots: CommoditySlots? = null, info: SlotInfo? = null, showCart: Boolean = false,
                                   unit: String = "", unitIsLast: Boolean = true,
                                   slotNoLength: Int = 1,
                                   itemClick: (SlotInfo?, CommoditySlots?) -> Unit,
                                   addCarClick: (SlotInfo?, CommoditySlots?) -> Unit) {

    // The view model is fetched as a singleton instead of being passed in, so every card shares
    // it.
    val model = ShopViewModel.getInstance()

    // The context is captured here because LocalContext can only be read during composition, while
    // clicks run later.
    val mContext = LocalContext.current

    // Keyed on slots and info, so name, slot number, price, image and sku follow changes; stock
    // and status below are keyed too.
    val goodsName = remember(slots, info) {
        // The elvis operator takes the slots value and falls back to info only when it is null, so
        // slots with a null goodsName and info named "A" shows "A".
        mutableStateOf(slots?.goodsName ?: info?.goodsName)
    }

    val commodityStock = remember(slots) {
        derivedStateOf {
            slots?.stock
        }
    }

    // With slots present this shows the stock count, not a slot number; only the info path
    // zero-pads, e.g. slotNo 5 with slotNoLength 3 becomes "005". A null info gives "null", padded
    // the same way.
    val slotNo = remember(slots, info) {
        mutableStateOf(
            if(slots != null){
                slots.stock.toString()
            }else{
                var sno = info?.slotNo.toString()
                // Zeros are prepended one at a time until the length reaches slotNoLength. A value
                // already that long is left as it is, so slotNoLength 1 never pads.
                while (sno.length < slotNoLength){
                    sno = "0$sno"
                }
                sno
            }
        )
    }

    // stock and slotStatus come only from info; when info is null both are null, which feeds the
    // fault test below.
    val stock = remember(info) {
        derivedStateOf {
            info?.stock
        }
    }
    val slotStatus = remember(info) {
        derivedStateOf {
            info?.slotStatus
        }
    }
    // Unlike slotStatus, this status is text, and the fault test below only asks whether it
    // contains "0".
    val status = remember(slots) {
        derivedStateOf {
            slots?.status
        }
    }

    // The state is not keyed, so it survives changes of slots or info; the fault test overwrites
    // it on every composition, which keeps it current.
    val showMsg = remember {
        mutableStateOf("")
    }
    val price = remember(slots, info) {
        mutableStateOf(slots?.price ?: info?.price)
    }
    val imgUrl = remember(slots, info) {
        mutableStateOf(slots?.imgUrl ?: info?.imgUrl)
    }
    val sku = remember(slots, info) {
        mutableStateOf(slots?.sku ?: info?.sku)
    }

    var goodsNameModifier: Modifier = Modifier
    // Names longer than 9 characters scroll as a marquee instead of being cut off.
    if (goodsName.value?.length?:0 > 9){
        goodsNameModifier = BaseModifier.textMarquee()
    }

    // time of the last item click, used by the click handler
    val lastClickTime = remember { mutableLongStateOf(0L) }

    // The shadow comes from graphicsLayer with clip off, so it spreads outside the card. The clip
    // that follows keeps the content and the click ripple inside the 30dp rounded corners.
    ConstraintLayout(modifier = Modifier
        .graphicsLayer(
            shadowElevation = 5f,
            shape = RoundedCornerShape(30.dp),
            clip = false
        )
        .clip(RoundedCornerShape(30.dp))
        .clickable(onClick = ForeignTradeGoodsItemClick(1000,
            lastClickTime, itemClick, info, slots, model, mContext, showMsg, goodsName))
        .background(Color.White, RoundedCornerShape(30.dp))
        ) {
        // Seven refs are created on every pass; addCart and faultStatus stay unattached when the
        // cart is hidden or there is no fault.
        val (slotNoText, goodsImg, goodsNameText, unitText, priceText, addCart, faultStatus) = createRefs()

        // The packed chain keeps price and unit together as one centred group; unitIsLast decides
        // which of the two comes first.
        if (unitIsLast){
            createHorizontalChain(priceText, unitText, chainStyle = ChainStyle.Packed)
        }else{
            createHorizontalChain(unitText, priceText, chainStyle = ChainStyle.Packed)
        }

        // The badge reads slots.stock directly and falls back to the remembered slotNo text, which
        // for slots holds the same stock number.
        Text(text = slots?.stock?.toString() ?: slotNo.value, modifier = Modifier
            .clip(RoundedCornerShape(0, 0, 100, 100))
            .background(Color(0xFF5FCAF6))
            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)
            .height(40.dp)
            .sizeIn(minWidth = 80.dp)
            .constrainAs(slotNoText, ForeignTradeGoodsItemSlotNoConstraints), color = Color.White, fontSize = 30.sp, textAlign = TextAlign.Center)

        // Placeholder and error use the same default picture, so loading and failure look the
        // same.
        AsyncImage(getGoodsImageLocalPath(imgUrl.value, sku.value),
            contentDescription = "",
            placeholder = painterResource(id = R.mipmap.ic_def_goods_soda1),
            error = painterResource(id = R.mipmap.ic_def_goods_soda1),
            modifier = Modifier
                .height(200.dp)
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp)
                .constrainAs(goodsImg, ForeignTradeGoodsItemImageConstraints(slotNoText)), contentScale = ContentScale.FillHeight)

        // A SlotInfo is at fault when its stock is 0 or its slotStatus is anything but 0. A
        // CommoditySlots is at fault when its stock is 0 or its status string holds no "0"; a null
        // status is not a fault.
        val showFault =
            if(info != null && (stock.value == 0 || slotStatus.value != 0)){
                true
            }else if(slots != null){
                if(commodityStock.value == 0){
                    true
                }else status.value?.contains("0") == false
            }else false

        if (showFault){
            // Assigned during composition so the click handlers can read it; checkOrderStatus
            // refuses any click while this text is non-empty.
            showMsg.value = model.getSlotStatusString(slotStatus.value ?: -1,info?.errCode, stock.value ?: commodityStock.value ?: 0, info != null, status.value)
            ShowFaultStatus(showMsg.value, Modifier.constrainAs(faultStatus, ForeignTradeGoodsItemFaultStatusConstraints(goodsImg)))
        }else{
            // Clearing the text on the no-fault path makes a card that was at fault clickable
            // again once its data recovers.
            showMsg.value = ""
        }

        Text(text = goodsName.value?:"", modifier = Modifier
            .fillMaxWidth()
            .constrainAs(goodsNameText, ForeignTradeGoodsItemNameConstraints(goodsImg))
            .then(goodsNameModifier), color = Color.Black, fontSize = 24.sp, textAlign = TextAlign.Center)

        Text(text = unit, modifier = Modifier
            .constrainAs(unitText, ForeignTradeGoodsItemUnitConstraints(goodsNameText, unitIsLast, priceText, addCart)), color = Color.Black, fontSize = 20.sp, fontWeight = FontWeight.Bold)

        // The elvis operator turns a null from showPrice into an empty price text; the view
        // model's separator is passed through to it.
        Text(text = ConvertUtils.showPrice(price.value, model.separator)?:"", modifier = Modifier
            .constrainAs(priceText, ForeignTradeGoodsItemPriceConstraints(goodsNameText, unitIsLast, unitText, addCart)), color = Color.Black, fontSize = 28.sp, fontWeight = FontWeight.Bold)

        // The cart icon is composed only when showCart is true. Its handler receives the same
        // showMsg and goodsName states as the card's own click.
        if (showCart){
            AsyncImage(R.mipmap.ic_car_item, contentDescription = "", modifier = Modifier
                .clickable(
                    onClick = ForeignTradeGoodsItemAddCartClick(
                        addCarClick,
                        info,
                        slots,
                        model,
                        mContext,
                        showMsg,
                        goodsName
                    )
                )
                .size(30.dp)
                .fillMaxWidth()
                .constrainAs(addCart, ForeignTradeGoodsItemAddCartConstraints(goodsNameText)))
        }
    }
}

/**
 * Returns "" when either the URL or the sku is empty, or the URL ends in "/", so the image falls
 * back to its error painter.
 */
fun getGoodsImageLocalPath(imgUrl: String?, sku: String?): String {
    if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(sku)) return ""
    // The text after the last slash becomes the file name, so a URL ending in /img/a.png gives
    // a.png. A URL without a slash keeps its whole text, because lastIndexOf returns -1 and adding
    // 1 gives 0.
    val lastIndexOf = imgUrl?.substring(imgUrl.lastIndexOf('/') + 1)
    if (TextUtils.isEmpty(lastIndexOf)) return ""
    // The name goes under one fixed local folder, so two URLs that end in the same file name map
    // to the same local path.
    val path = File.separator + lastIndexOf
    val filePath = "/mnt/sdcard/YsFolder/ImageGoods" + path
    val imgFile = File(filePath)
    // Uses the local copy when it exists, otherwise loads the remote URL.
    return if (imgFile.exists()) filePath
    else imgUrl.toString()
}

/**
 * Draws a 180dp translucent dark circle with the text centred. The caller's modifier is applied
 * after size and background, so it carries the positioning constraints.
 */
@Composable
fun ShowFaultStatus(showText: String, modifier: Modifier){
    // Draws nothing for an empty text, so a fault with no message shows no overlay.
    if (showText.isEmpty()) return
    Box(modifier = Modifier
        .size(180.dp)
        .background(Color(0x50000000), CircleShape)
        .then(modifier), contentAlignment = Alignment.Center){
        Text(text = showText, color = Color.White, fontSize = 30.sp, textAlign = TextAlign.Center)
    }
}

/**
 * Runs three checks in order and returns false at the first one that blocks: the card's fault
 * text, the machine-wide consecutive-failure lock, then the slot's temporary lock. True means the
 * click may proceed.
 */
internal fun checkOrderStatus(model: ShopViewModel, mContext: Context, info: SlotInfo?, showMsg: MutableState<String>): Boolean {
    // A non-empty fault text blocks the purchase and is spoken aloud instead of shown.
    if (showMsg.value.isNotEmpty()){
        YsLog.getInstance().i("ui", "itemClick showMsg ${showMsg.value}")
        model.speak(showMsg.value)
        return false
    }
    // Repeated shipping failures lock the whole machine, whatever the slot's own status.
    if (YsDataManager.isConsecutiveShipFailLock()){
        YsLog.getInstance().i("ui", "itemClick isConsecutiveShipFailLock")
        // The locked case both shows and speaks its message, while the fault case only speaks and
        // the slot-lock case only shows.
        YsUITools.showText(mContext, YsServiceManager.getInstance().getString(R.string.locked))

        model.speak(YsServiceManager.getInstance().getString(R.string.locked))
        return false
    }
    // Status 4 blocks only while lock mode is 2; in other modes the item stays clickable.
    if (info != null && info.slotStatus == 4 && model.lockMode.intValue == 2){
        YsLog.getInstance().i("ui", "itemClick slotInfo slotStatus is 4")
        YsUITools.showText(mContext, YsServiceManager.getInstance().getString(R.string.slot_temp_lock))
        return false
    }
    return true
}
