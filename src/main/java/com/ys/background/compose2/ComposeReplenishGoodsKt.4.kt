package com.ys.background.compose2

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.em
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.ys.background.compose2.dialog.TipMsgDialog
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.rememberSafeKeyboardAction
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.compose.base.BaseText
import com.ys.compose.widget.CommSwitch
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.YsUITools
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import com.ys.ui.sp
import java.io.File

// 单个商品条目：勾选框、图片、名称、编码、价格、上下架状态、开关以及下架提示对话框
@Composable
fun ItemInventory(
    model: ReplenishGoodsViewModel,
    position: Int,
    info: ProductManagementInfo,
    adapter: DesignAdapter,
    state: State<Map<String, String>>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val onlineTip = LangUtils.localizedStr(state, "bg_replenish_goods_please_on_the_mobile_phone", R.string.please_on_the_mobile_phone)
    // Seeded once from info.isOnSale and never read again; the label, colour and switch below all
    // read info.isOnSale, so they update only when a new info arrives.
    val onSale = remember { mutableStateOf(info.isOnSale) }
    val isDeleteSelected = model.isDeleteSelected.collectAsStateWithLifecycle()
    // Collected only to subscribe, so a change to the select-all flag recomposes the item even
    // though the value is unused.
    model.isAllSelected.collectAsStateWithLifecycle()
    val selectedProducts by model.selectedProducts.collectAsStateWithLifecycle()
    val showTakeDownDialog by model.showTakeDownDialog.collectAsStateWithLifecycle()
    val showTakeDownRestDialog by model.showTakeDownRestDialog.collectAsStateWithLifecycle()
    // Price unit and its position are captured once per item through remember, so changing them in
    // YsDataManager shows only in newly composed items.
    val priceUnit by remember { mutableStateOf(YsDataManager.priceUnit) }
    // 价格单位位置为 0 时单位放在价格后面
    val priceUnitAfter by remember { mutableStateOf(YsDataManager.priceUnitPosition == 0) }
    val price = ConvertUtils.showPrice(info.price.toString(), YsDataManager.decimalSeparator)
    // With unit "$" and price "1.50", unit-after gives "1.50$", otherwise "$1.50".
    val priceText = if (priceUnitAfter) price + priceUnit else priceUnit + price
    val keyboardAction = rememberSafeKeyboardAction()
    // 防抖点击：记录上次点击时间
    val lastClickTime = remember { mutableLongStateOf(0L) }
    Row(
        modifier = modifier
            .padding(bottom = dp(8f, adapter), start = dp(12f, adapter), end = dp(12f, adapter))
            .fillMaxWidth()
            .background(colorResource(R.color.white), RoundedCornerShape(dp(6f, adapter)))
            .padding(dp(10f, adapter))
            .clickable(
                onClick = ComposeReplenishGoodsItemInventoryInlinedComposeClickClosure(
                    1000, lastClickTime, isDeleteSelected, model, context, onlineTip, keyboardAction, info
                )
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isDeleteSelected.value) {
            // A product missing from the selection map counts as unselected.
            CustomCheckbox(
                selectedProducts.getOrDefault(info, false),
                { model.setSelectedProducts(info, it) },
                designAdapter = adapter
            )
        }
        // 商品图片：本地路径转为 Uri，空时使用默认图
        val request = ImageRequest.Builder(context)
            .data(
                if (!info.imgUrl.isNullOrEmpty()) {
                    // Paths under /mnt/sdcard are local files and go to the loader as a file Uri;
                    // any other non-empty string, such as a web address, is passed through
                    // unchanged.
                    if (info.imgUrl?.startsWith("/mnt/sdcard") == true) {
                        Uri.fromFile(info.imgUrl?.let { File(it) })
                    } else {
                        info.imgUrl
                    }
                } else {
                    // Without an image path the default drawable is decoded to a bitmap on every
                    // composition and handed to the loader directly.
                    BitmapFactory.decodeResource(context.resources, R.mipmap.ic_def_goods_soda1)
                }
            )
            .build()
        AsyncImage(
            model = request,
            contentDescription = "",
            error = painterResource(R.mipmap.ic_def_goods_soda1),
            modifier = Modifier
                .padding(end = dp(10f, adapter))
                .size(dp(50f, adapter)),
            contentScale = ContentScale.Fit,
            placeholder = painterResource(R.mipmap.ic_def_goods_soda1),
        )
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight plus a zero width lets the name take the space left after the arrow and
                // ellipsize after two lines instead of pushing the arrow out.
                Text(
                    text = info.goodsName.toString(),
                    modifier = Modifier
                        .weight(1f)
                        .width(Dp(0f)),
                    color = Color(0xFF3D3D3D),
                    fontSize = sp(12f, adapter),
                    lineHeight = 1.2.em,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Image(
                    painter = painterResource(R.mipmap.icon_bg2_arrow),
                    contentDescription = "",
                    modifier = Modifier.size(dp(12f, adapter))
                )
                Spacer(Modifier.width(dp(3f, adapter)))
            }
            Spacer(Modifier.height(dp(2f, adapter)))
            Text(
                text = LangUtils.localizedStr(state, "bg_replenish_goods_encode", R.string.bg_replenish_goods_encode) + ":" + info.goodsCode,
                color = colorResource(R.color.background_bg_text_child),
                fontSize = sp(10f, adapter),
                lineHeight = 1.em,
                maxLines = 2
            )
            Spacer(Modifier.size(dp(4f, adapter)))
            Row(verticalAlignment = Alignment.CenterVertically) {
                BaseText(
                    text = priceText,
                    color = colorResource(R.color.background_bg_goods_price),
                    fontSize = 10f,
                    singleLine = true
                )
                // Takes up the remaining width so the shelf label and switch sit at the right
                // edge.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
                val shelfText = if (info.isOnSale)
                    LangUtils.localizedStr(state, "bg_replenish_goods_on_shelves", R.string.bg_replenish_goods_on_shelves)
                else
                    LangUtils.localizedStr(state, "bg_replenish_goods_off_shelves", R.string.bg_replenish_goods_off_shelves)
                val shelfColor = colorResource(
                    if (info.isOnSale) R.color.background_bg_theme else R.color.background_bg_goods_price
                )
                BaseText(
                    text = shelfText,
                    color = shelfColor,
                    fontSize = 10f,
                    singleLine = true
                )
                Spacer(Modifier.size(dp(3f, adapter)))
                // The switch is hidden in delete-selection mode so toggling shelves and
                // multi-select cannot overlap.
                if (!isDeleteSelected.value) {
                    CommSwitch(
                        checked = info.isOnSale,
                        onCheckedChange = { checked ->
                            // 机器在线时只提示，不允许直接操作
                            if (model.machineOnline.value) {
                                YsUITools.showText(context, onlineTip)
                            } else {
                                YsLog.getInstance().i(
                                    "ReplenishGoodsViewModel",
                                    "Switch\u64cd\u4f5c - \u5546\u54c1:" + info.goodsCode +
                                        ", \u5f53\u524d\u5b9e\u9645\u72b6\u6001:" + info.isOnSale +
                                        ", \u76ee\u6807\u72b6\u6001:" + checked
                                )
                                // The action follows the product's stored state, not the switch's
                                // target value, so a stale info still toggles relative to what the
                                // entity says; going off shelf goes through takeDownProduct, which
                                // may ask for confirmation via the dialogs below, while going on
                                // shelf is applied at once.
                                if (info.isOnSale) {
                                    model.takeDownProduct(info)
                                } else {
                                    model.switchShelvesProduct(info, true)
                                }
                            }
                        },
                        width = dp(25f, adapter),
                        height = dp(15f, adapter),
                        checkedColor = colorResource(R.color.background_bg_theme)
                    )
                }
            }
        }
        // Both dialogs live inside every item, so when the flow is non-null each item composes its
        // own copy; confirm acts on the product held in the flow, not on this item's info, so
        // every copy targets the same product.
        if (showTakeDownDialog != null) {
            TipMsgDialog(
                title = LangUtils.localizedStr(state, "bg_replenish_goods_tip", R.string.tip),
                content = LangUtils.localizedStr(state, "bg_replenish_goods_takedown_tip", R.string.bg_replenish_goods_takedown_tip),
                btnLeft = LangUtils.localizedStr(state, "bg_replenish_goods_cancel", R.string.cancel),
                btnRight = LangUtils.localizedStr(state, "bg_replenish_goods_confirm", R.string.confirm),
                onDismiss = { model.setShowTakeDownDialog(null) },
                onConfirm = {
                    model.switchShelvesProduct(showTakeDownDialog!!, false)
                }
            )
        }
        // Same pattern as the take-down dialog, but driven by a separate flow with its own tip
        // text; both may be non-null at once and then both show.
        if (showTakeDownRestDialog != null) {
            TipMsgDialog(
                title = LangUtils.localizedStr(state, "bg_replenish_goods_tip", R.string.tip),
                content = LangUtils.localizedStr(state, "bg_replenish_goods_takedown_rest_tip", R.string.bg_replenish_goods_takedown_rest_tip),
                btnLeft = LangUtils.localizedStr(state, "bg_replenish_goods_cancel", R.string.cancel),
                btnRight = LangUtils.localizedStr(state, "bg_replenish_goods_confirm", R.string.confirm),
                onDismiss = { model.setShowTakeDownRestDialog(null) },
                onConfirm = {
                    model.switchShelvesProduct(showTakeDownRestDialog!!, false)
                }
            )
        }
    }
}
