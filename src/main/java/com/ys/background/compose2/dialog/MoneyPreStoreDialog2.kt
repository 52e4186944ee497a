/*
 * Shows a dialog with the money held in a cash box: overall, bill and coin totals, then a
 * two-column count grid for each denomination of each device that is present, plus a close icon
 * and a confirm button. MoneyPreStoreDialog2 reads denomination settings and the currency unit
 * from YsDataManager, collects live totals and per-denomination counts from MDB5ScreenController's
 * flows, and pairs each denomination with its count in DenominationCollection items. It passes
 * ready-made strings to CurrentCashboxStatus, AmountText and CoinDetails, which only lay them out.
 * When the price unit position is 0, the unit is appended after the amount; any other value puts
 * it in front.
 */
package com.ys.background.compose2.dialog

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ys.background.compose2.paymode.DenominationCollection
import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseText
import com.ys.controller.mdb.MDB5ScreenController
import com.ys.languagelibrary.base.MoneyBaseDialog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.ui.DesignAdapter
import com.ys.ui.dp
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Every composable call sits inside MoneyBaseDialog. The denomination lists are plain local
 * ArrayLists with no remember, so they are rebuilt from the settings on every recomposition.
 */
@Composable
fun MoneyPreStoreDialog2(
    cachedStringsMap: Map<String, String>,
    confirmResult: () -> Unit,
    closeDialog: () -> Unit,
) {
    // 收集硬币纸币面额列表
    val coinList = arrayListOf<BigDecimal>()
    val paperList = arrayListOf<BigDecimal>()
    // These setting strings are read again on each recomposition, so a changed setting appears the
    // next time the dialog recomposes.
    val billDenominationInfo = YsDataManager.getBillDenominationInfo()
    val coinDenominationInfo = YsDataManager.getCoinDenominationInfo()

    // An empty setting falls back to the configured bill types. Otherwise the setting is a
    // comma-separated list. Each entry is trimmed, and blank or non-decimal entries are skipped,
    // so "1, 5," gives 1 and 5.
    if (TextUtils.isEmpty(billDenominationInfo)) {
        // With an empty setting, the bill types configured on the device decide which rows appear,
        // for example [1, 5, 10] gives three bill rows.
        paperList.addAll(YsDataManager.getBillTypes())
    } else {
        if (billDenominationInfo.contains(",")) {
            val denominationList = billDenominationInfo.split(",")
            for (element in denominationList) {
                element.trim().toBigDecimalOrNull()?.let { paperList.add(it) }
            }
        } else {
            paperList.add(billDenominationInfo.toBigDecimal())
        }
    }

    // Coins follow the same rules as bills. An empty setting uses the configured coin types, and
    // each comma-separated entry is trimmed and skipped if it does not parse as a BigDecimal.
    if (TextUtils.isEmpty(coinDenominationInfo)) {
        coinList.addAll(YsDataManager.getCoinTypes())
    } else {
        if (coinDenominationInfo.contains(",")) {
            val denominationList = coinDenominationInfo.split(",")
            for (element in denominationList) {
                element.trim().toBigDecimalOrNull()?.let { coinList.add(it) }
            }
        } else {
            coinList.add(coinDenominationInfo.toBigDecimal())
        }
    }

    // collectAsStateWithLifecycle recomposes this dialog whenever one of the four flows emits.
    // Collection pauses while the lifecycle is below STARTED, so counts shown after a pause are
    // the latest value at resume.
    val coinPreStorageFlow by MDB5ScreenController.getCoinPreStorageFlow().collectAsStateWithLifecycle()
    val paperPreStorageFlow by MDB5ScreenController.getPaperPreStorageFlow().collectAsStateWithLifecycle()
    val coinPreStorageFlowList by MDB5ScreenController.getCoinPreStorageFlowList().collectAsStateWithLifecycle()
    val paperPreStorageFlowList by MDB5ScreenController.getPaperPreStorageFlowList().collectAsStateWithLifecycle()
    // The total is the coin amount plus the bill amount. BigDecimal.add keeps the larger scale, so
    // 3.50 plus 20 gives 23.50, and toString later shows "23.50".
    val totalAmount = coinPreStorageFlow.add(paperPreStorageFlow)
    val priceUnitPosition = YsDataManager.getPriceUnitPosition()
    val priceUnit = YsDataManager.getPriceUnit()
    // The same position-0 rule is applied again in CurrentCashboxStatus and in CoinDetails, so all
    // three places format money the same way.
    val isPricePositionPrevious = priceUnitPosition == 0

    val designAdapter = DesignAdapter.LocalDesignAdapter.current

    // These four values are plain reads, not collected flows. They change on screen only when
    // something else, such as a flow emission, causes a recomposition.
    val currentBillDenomination = MDB5ScreenController.getCurrentBillDenomination()
    val currentCoinDenomination = MDB5ScreenController.getCurrentCoinDenomination()
    var isReceivingBill = MDB5ScreenController.isReceivingBill()
    var isReceivingCoin = MDB5ScreenController.isReceivingCoin()

    MoneyBaseDialog {
        //background
        Column(
            modifier = Modifier
                .background(
                    colorResource(R.color.white),
                    RoundedCornerShape(25.dp)
                )
                .padding(20.dp)
                .widthIn(min = 500.dp)
                .wrapContentHeight()
        ) {
            //pre deposit coins，close button
            Spacer(modifier = Modifier.size(30.dp))
            // The close icon sits in the same CenterEnd box as the centred title column, so it
            // overlays the right end of the title area instead of taking its own row.
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        BaseText(
                            text = LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_pre_deposit_coins",R.string.pre_deposit_coins),
                            fontSize = 13.0f,
                            align = TextAlign.Center,
                            weight = FontWeight.Bold
                        )
                    }

                    Spacer(modifier = Modifier.size(5.dp))
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        BaseText(
                            text = "(${LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_please_deposit_coins",R.string.please_deposit_coins)})",
                            fontSize = 9.0f,
                            color = colorResource(R.color.background_text_title_four),
                            align = TextAlign.Center,
                            weight = FontWeight.Bold
                        )
                    }
                }
                //close button
                Box(
                    modifier = Modifier.padding(end = 20.dp).clickable {
                        // Closing only invokes the caller's callback. The dialog's visibility is
                        // owned by the caller.
                        closeDialog()
                    }, contentAlignment = Alignment.CenterEnd
                ) {
                    Image(
                        painterResource(R.drawable.ic_close), "", Modifier.size(30.dp)
                    )
                }
            }
            //Status of current money cabinet
            CurrentCashboxStatus(
                totalAmount.toString(),paperPreStorageFlow.toString(),coinPreStorageFlow.toString(),
                cachedStringsMap)
            // Both maps are keyed by the denomination's string form. A lookup succeeds only if the
            // key matches value.toString() exactly: a count stored under "5" is not found for a
            // denomination parsed as 5.00, and that row shows 0.
            val paperHashMap = paperPreStorageFlowList
            val coinHashMap = coinPreStorageFlowList

            //bill pre stored,Add bill machine without collecting info，do not display
            if (MDB5ScreenController.isBillCoinDeviceExist()){
                if (paperList.isNotEmpty()){
                    Spacer(modifier = Modifier.size(20.dp))

                    // Ids are the list positions 0..n-1 and serve as grid item keys. A repeated
                    // denomination such as "1, 5, 1" still gets distinct keys 0, 1 and 2, and both
                    // "1" rows show the same count from the map.
                    val collectionList = ArrayList<DenominationCollection>()
                    var id = 0
                    for (value in paperList) {
                        val valueString = value.toString()
                        // A denomination with no entry in the map shows a count of 0 rather than
                        // being left out.
                        collectionList.add(DenominationCollection(valueString, paperHashMap[valueString]?:0, id++))
                    }
                    Row(
                        Modifier.fillMaxWidth().padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painterResource(R.mipmap.bill_pre_stored), "",Modifier.size(15f.dp(designAdapter))
                        )
                        Box(Modifier.padding(start = 10.dp),contentAlignment = Alignment.Center){
                            BaseText(text = LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_cash_pay_paper_money", R.string.bg_cash_pay_paper_money), fontSize = 11.0f, color = Color.Black, weight = FontWeight.Bold)
                        }

                    }
                    // Items fill the two fixed columns row by row, so five bill denominations make
                    // three rows with the last one half full. The minimum height keeps the white
                    // background visible even while the list is small.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .padding(start = 20.dp, top = 5.dp, end = 20.dp)
                            .heightIn(min = 25f.dp(designAdapter))
                            .fillMaxWidth()
                            .background(colorResource(R.color.white), RoundedCornerShape(15)),
                        state = rememberLazyGridState(),
                    ) {
                        items(
                            collectionList,
                            key = { it.id } // 使用唯一标识
                        ) { collection ->
                            CoinDetails(
                                collection.amount,
                                collection.number,
                                isPricePositionPrevious,
                                priceUnit,
                                isReceivingBill && collection.amount == currentBillDenomination
                            )
                        }
                    }
                }
            }

            //coin pre stored list,Add coin machine without collecting info，do not display
            if (MDB5ScreenController.isCoinDeviceExist()){
                if (coinList.isNotEmpty()){
                    Spacer(modifier = Modifier.size(20.dp))
                    val collectionList = ArrayList<DenominationCollection>()
                    var id = 0
                    for (value in coinList) {
                        val valueString = value.toString()
                        // Missing coin counts default to 0 through the same exact-string key
                        // lookup as bills.
                        collectionList.add(DenominationCollection(valueString, coinHashMap[valueString]?:0, id++))
                    }
                    Row(
                        Modifier.fillMaxWidth().padding(start = 20.dp, top = 20.dp, end = 20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painterResource(R.mipmap.coin_pre_stored), "",Modifier.size(12f.dp(designAdapter))
                        )
                        Box(Modifier.padding(start = 10.dp),contentAlignment = Alignment.Center){
                            BaseText(text = LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_cash_pay_coin", R.string.bg_cash_pay_coin), fontSize = 11.0f, color = Color.Black, weight = FontWeight.Bold)
                        }
                    }
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier
                            .padding(start = 20.dp, top = 5.dp, end = 20.dp)
                            .heightIn(min = 25f.dp(designAdapter))
                            .fillMaxWidth()
                            .background(colorResource(R.color.white), RoundedCornerShape(15)),
                        state = rememberLazyGridState(),
                    ) {
                        items(
                            collectionList,
                            key = { it.id }
                        ) { collection ->
                            CoinDetails(
                                collection.amount,
                                collection.number,
                                isPricePositionPrevious,
                                priceUnit,
                                isReceivingCoin && collection.amount == currentCoinDenomination
                            )
                        }
                    }
                }
            }
            //complete button
            Row(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 50.dp, top = 60.dp, end = 50.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                Box(
                    Modifier
                        .weight(1f)
                        .heightIn(min = 38f.dp(designAdapter))
                        .background(colorResource(R.color.background_bg_theme),
                            RoundedCornerShape(19.dp))
                        .clickable {
                            // Confirming only invokes the callback; whether the dialog then closes
                            // is up to the caller.
                            confirmResult()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    BaseText(text = LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_complete",R.string.bg_replenish_goods_complete),
                        fontSize = 11.0f, color = colorResource(R.color.white), align = TextAlign.Center,
                        weight = FontWeight.Bold)
                }
            }
            Spacer(modifier = Modifier.size(40.dp))
        }
    }
}

/**
 * Takes amounts already turned into strings and adds the currency unit itself. The empty-string
 * defaults render just the unit.
 */
@Composable
fun CurrentCashboxStatus(
    totalAmount: String="",
    paperPreStorageFlow:String="" ,
    coinPreStorageFlow: String="",
    cachedStringsMap: Map<String, String>){
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // The unit and its position are read again here rather than passed in, so they come from the
    // same YsDataManager settings as in the dialog.
    val priceUnitPosition = YsDataManager.getPriceUnitPosition()
    val priceUnit = YsDataManager.getPriceUnit()
    val isPricePositionPrevious = priceUnitPosition == 0
    Column(modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth()){
        //cash box status
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            BaseText(text = LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_current_cashbox_status",R.string.current_cashbox_status), fontSize = 13.0f,
                weight = FontWeight.Bold)
        }

        Spacer(modifier = Modifier.size(20.dp))

        Column(
            modifier = Modifier
                .background(
                    colorResource(R.color.background_bg_theme), RoundedCornerShape(10.dp)
                )
                .heightIn(min = 60f.dp(designAdapter))
                .padding(20.dp)
                .fillMaxWidth()
        ) {
            // With position 0, a total "23.50" and unit "$" give "23.50$"; any other position
            // gives "$23.50".
            AmountText(
                (if (isPricePositionPrevious) totalAmount+priceUnit
                else priceUnit+totalAmount),
                15.0f,
                9.0f,
                LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_total_amount",R.string.total_amount),
                Modifier.fillMaxWidth()
            )

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 30.dp, top = 10.dp, end = 30.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The bill and coin columns each have weight 0.6 with a weight-1 spacer between
                // them. Each text therefore gets 0.6/2.2 of the row width, and the two sit at
                // opposite ends.
                AmountText(
                    (if(isPricePositionPrevious)paperPreStorageFlow+priceUnit else priceUnit+paperPreStorageFlow),
                    11.0f,
                    9.0f,
                    LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_total_banknotes",R.string.total_banknotes),
                    Modifier.weight(0.6f)
                )

                Spacer(modifier = Modifier.weight(1f))
                AmountText(
                    (if (isPricePositionPrevious)coinPreStorageFlow+priceUnit else priceUnit+coinPreStorageFlow),
                    11.0f,
                    9.0f,
                    LangUtils.localizedStr(cachedStringsMap,"bg_pay_often_total_coins",R.string.total_coins),
                    Modifier.weight(0.6f)
                )
            }
        }
    }
}

/**
 * Stacks the amount above its label, both centred. The label uses its own smaller size, passed as
 * showTitleTextSize.
 */
@Composable
fun AmountText(
    amount: String,
    textSize: Float,
    showTitleTextSize: Float,
    text: String,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Center) {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            BaseText(
                text = amount,
                fontSize = textSize,
                color = colorResource(R.color.white),
                align = TextAlign.Center,
                weight = FontWeight.Bold
            )
        }

        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            BaseText(
                text = text,
                fontSize = showTitleTextSize,
                color = colorResource(R.color.color_CDF3DF),
                align = TextAlign.Center,
                weight = FontWeight.Bold)
        }
    }
}

/**
 * Lays out one grid cell: the formatted denomination on the left and its count in a white circle
 * on the right.
 */
@Composable
fun CoinDetails(amount:String,notesSize:Int,isPricePositionPrevious:Boolean,priceUnit:String,isReceivingBill:Boolean) {
    val designAdapter = DesignAdapter.LocalDesignAdapter.current
    // The padding is applied before the background, so the rounded background is inset by 13dp at
    // the top and 18dp at the end. This leaves gaps between neighbouring cells in the grid.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(min = 42f.dp(designAdapter))
            .padding(top = 13.dp, end = 18.dp)
            .background(
                colorResource(R.color.background_bg_main),
                RoundedCornerShape(12.dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            // Same rule as the totals: with position previous, amount "10" and unit "$" give
            // "10$", otherwise "$10".
            val showContent = if (isPricePositionPrevious) {
                "$amount$priceUnit"
            } else {
                "$priceUnit$amount"
            }
            BaseText(text = showContent, fontSize = 10.0f, color = Color.Black, align = TextAlign.Center, weight = FontWeight.Bold)
        }

        // The weights 1, 0.7 and 0.7 give the label 1/2.4 of the cell, leave 0.7/2.4 empty, and
        // give 0.7/2.4 to the count.
        Spacer(modifier = Modifier.weight(0.7f))

        Box(
            modifier = Modifier
                .weight(0.7f),
            contentAlignment = Alignment.Center
        ) {

            // The circle has a fixed 22 by 22 size scaled by the design adapter. A count with many
            // digits does not widen it.
            Box(
                modifier = Modifier
                    .height(22f.dp(designAdapter))
                    .width(22f.dp(designAdapter))
                    .background(colorResource(R.color.white), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                BaseText(text = notesSize.toString(), fontSize = 10.0f, color = Color.Black, align = TextAlign.Center,
                    weight = FontWeight.Bold, modifier = Modifier.padding(10.dp))
            }
        }
    }
}
