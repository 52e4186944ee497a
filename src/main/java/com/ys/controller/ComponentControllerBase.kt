/*
 * Keeps a shopping cart and a direct-purchase item, checks their stock against the slot database,
 * and turns them into a local order number. When reqPay starts a payment it records the order's
 * items in payShoppingMap. When a pay reply reports success, analyzePayResults builds ship entries
 * from that record and calls ship. Ship writes order rows, drives the board, and updates stock and
 * ship results from each driver reply. The remaining methods pass board queries, parameters,
 * actions, firmware upgrades and cash-device calls to the driver, and flatten its replies for
 * listeners.
 */
package com.ys.controller

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import com.google.gson.JsonObject
import com.ys.controller.business.driver.YsDriver
import com.ys.controller.business.pay.YsPay
import com.ys.controller.business.server.YsServer
import com.ys.controller.common.YsResult
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDBController
import com.ys.controller.server.BaseRepository
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.controller.shopping.YsShoppingPayInfo
import com.ys.db.entity.OrderShip
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.db.model.CommoditySlots
import com.ys.driver.peripheral.usb.YsUsbReadManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.ICashCardInfo
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.service.common.YsParamsKeyValue
import com.ys.service.config.CabinetInfo
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.service.driver.DriverSlotNo
import com.ys.service.driver.ITempControlDevice
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils
import com.ys.tools.utils.TimeUtils
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * All three collaborators are nullable, and every call on pay or driver is guarded. When one is
 * missing, most methods do nothing and never call their listener; isCanShip and installFirmware
 * still report a failure.
 */
open class ComponentControllerBase(
    val pay: YsPay?,
    val driver: YsDriver?,
    val server: YsServer?
) {
    private val TAG = "ComponentControllerBase"
    /**
     * Parameter number read by queryPickStock; the board answers its value as the string "1" when
     * goods are at the pick port.
     */
    private val PARAM_PICK_PORT_STOCK = 58 // 取货口有无货参数
    /**
     * The cart. reqAddGoods2ShoppingCart replaces it as a whole only after a stock check passes;
     * it also grows the count of a merged entry in place. removeGoodsFromShoppingCart shrinks it,
     * emptyShoppingCart clears it, and getShoppingCart hands out copies of the list.
     */
    private val commoditySelectedList = ArrayList<YsCommoditySelected>()
    /**
     * Item chosen for direct purchase. setCommoditySelected sets it without touching the cart, and
     * createLocalOrder reads it through YsManager's controller to decide what an order ships.
     */
    var curCommoditySelected: YsCommoditySelected? = null //直接购买

    /**
     * Items of each order, keyed by local order number. reqPay and createLocalOrder fill it,
     * getShoppingInfoToShip reads it, and ship(list) clears every entry before it drives the
     * board.
     */
    private val payShoppingMap = ConcurrentHashMap<String, List<YsCommoditySelected>>()
    /**
     * Payment mode and method of each order started by reqPay, keyed by local order number.
     * closePay and refund pick their orders from it; no entry is removed in this class.
     */
    private val shoppingPayInfoMap = ConcurrentHashMap<String, YsShoppingPayInfo>()
    /**
     * Fallback listener for ship replies when ship is called with a null listener, as
     * analyzePayResults may do.
     */
    private var onlinePayListener: IResultListener? = null


    /**
     * pay.init runs before the MDB check, and the MDB flag is read only at this call.
     */
    fun init(context: Context, map: Map<String, Any>) {
        pay?.init(context, map)
        // Cash and card through the local MDB service, when the pay-mode screen has MDB pay on
        if (YsDataManager.getMDBPayEnabled()) {
            MDBController.getInstance().initMdbServer()
        }
    }

    /**
     * Forwards each map the pay back end emits to block unchanged.
     */
    fun register(block: (Map<Any, Any>) -> Unit) {
        pay?.register { map -> block(map) }
    }

    /**
     * Returns null when there is no pay back end; an empty payMethod is passed through as is.
     */
    fun getPayFunConfig(payMethod: String = ""): Map<String, Any>? {
        return pay?.getPayFunConfig(payMethod)
    }

    /**
     * Stock check by sku total. A null count from the repository is treated as -1, so it fails for
     * any positive count. Codes: 0 enough, 2 short. Example: count 2 with 1 available gives code
     * 2.
     */
    open fun isCanBePurchase(sku: String, count: Int = 1): YsResult {
        val goodsCount = YsDbManager.getInstance().ysRepository.getGoodsCountAvailabBySku(sku)
        if ((goodsCount ?: -1) < count) {
            return YsResult(2, "Insufficient inventory of goods")
        }
        return YsResult(0)
    }

    /**
     * Slot-level stock check. orderCount starts at 1 for the item being added and rises by one for
     * each listed entry on the same slot, whatever that entry's count. Returns the slot only when
     * stock covers orderCount and slotStatus is at most 200. It returns null otherwise, including
     * for an unknown slot. Example: one cart entry on slot 5 and stock 1 give orderCount 2, so
     * null.
     */
    private fun insufficientInventory(
        selectedList: ArrayList<YsCommoditySelected>?,
        slotNo: Int
    ): SlotInfo? {
        var orderCount = 1 //需要购买的数量
        selectedList?.forEach { selected ->
            if (selected.slotNo == slotNo) {
                orderCount++
            }
        }

        var slotInfo = YsDbManager.getInstance().ysRepository.getSlotInfo(slotNo)
        if (slotInfo != null) {
            if (slotInfo.stock < orderCount || slotInfo.slotStatus > 200) {
                slotInfo = null
            }
        }
        return slotInfo
    }

    /**
     * Sku-level stock check. Asks the repository for needCount slots of the sku, using the
     * configured shipment priority, and returns them only when exactly needCount come back.
     * Example: needCount 3 but two slots returned gives null.
     */
    private fun insufficientInventory(sku: String, needCount: Int): List<SlotInfo>? {
        //使用优先级
        val shipmentOrder: Int = YsDataManager.getShipmentOrder()

        // A shipment order of -1 is passed as 0; any other value goes through unchanged.
        var priorityUseGoodsDate = if (shipmentOrder == -1) {
            0
        } else {
            shipmentOrder
        }

        val slotInfoAvailabBySku =
            YsDbManager.getInstance().ysRepository.getSlotInfoAvailabBySku(
                sku,
                needCount,
                priorityUseGoodsDate
            )

        return if (slotInfoAvailabBySku.size != needCount) {
            null
        } else {
            slotInfoAvailabBySku
        }
    }

    /**
     * Adds the direct-purchase item to the cart, then clears it whether or not the add succeeded;
     * code 4 when none is set. The result callback runs before the clear, because the inner
     * overload calls it synchronously.
     */
    open fun reqAddGoods2ShoppingCart(result: ((YsResult) -> Unit)?) {
        if (curCommoditySelected == null) {
            result?.invoke(
                YsResult(
                    4, YsServiceManager.getInstance()
                        .getString(R.string.sku_empty)
                )
            )
            return
        }
        reqAddGoods2ShoppingCart(curCommoditySelected!!, result)
        clearCurCommoditySelected()
    }

    /**
     * 直接对某一槽位操作。
     */
    open fun reqAddGoods2ShoppingCart(slotInfo: SlotInfo?, result: ((YsResult) -> Unit)?) {
        // slotNo -1 counts as no slot. The item is built with count 1 and isSlot set, so the inner
        // overload checks stock per slot, not per sku. A null sku becomes an empty string.
        if (slotInfo == null || slotInfo.slotNo == -1) {
            result?.invoke(
                YsResult(
                    4, YsServiceManager.getInstance()
                        .getString(R.string.sku_empty)
                )
            )
        } else {
            reqAddGoods2ShoppingCart(
                YsCommoditySelected(
                    slotInfo.goodsName,
                    slotInfo.sku ?: "",
                    1,
                    slotInfo.price!!,
                    slotInfo.imgUrl,
                    slotInfo.description,
                    isSlot = true,
                    slotNo = slotInfo.slotNo
                ), result
            )
        }
    }

    /**
     * 如果sku为空，则无法添加
     */
    open fun reqAddGoods2ShoppingCart(
        commoditySlots: CommoditySlots?,
        result: ((YsResult) -> Unit)?
    ) {
        // Items from CommoditySlots have isSlot false, so the inner overload pools them by sku and
        // picks slots through the sku-level stock check.
        if (commoditySlots == null || commoditySlots.sku.isNullOrEmpty()) {
            result?.invoke(
                YsResult(
                    4, YsServiceManager.getInstance()
                        .getString(R.string.sku_empty)
                )
            )
        } else {
            reqAddGoods2ShoppingCart(
                YsCommoditySelected(
                    commoditySlots.goodsName,
                    commoditySlots.sku!!,
                    1,
                    commoditySlots.price!!,
                    commoditySlots.imgUrl,
                    commoditySlots.description
                ), result
            )
        }
    }

    /**
     * Works on a copy of the cart and commits it only when stock suffices, so a failed add leaves
     * the cart's list as it was. Slot items always become a new entry holding one slot. Sku items
     * merge into the first entry with the same sku, whose count and slot list grow. Result codes:
     * 0 added, 2 short of stock.
     */
    open fun reqAddGoods2ShoppingCart(
        commoditySelected: YsCommoditySelected,
        result: ((YsResult) -> Unit)?
    ) {
        // The copy holds the same entry objects as the cart, so changes to an existing entry below
        // act on the cart at once.
        val virtualCommoditySelected = arrayListOf<YsCommoditySelected>()
        virtualCommoditySelected.addAll(commoditySelectedList)

        var res = true
        // Slot items are checked against the copy, so each earlier entry on the same slot reserves
        // one more unit of that slot's stock.
        if (commoditySelected.isSlot) {
            var slotInfo = insufficientInventory(virtualCommoditySelected, commoditySelected.slotNo)
            if (slotInfo == null) {
                res = false
            } else {
                commoditySelected.slotInfoList = listOf(slotInfo)
                virtualCommoditySelected.add(commoditySelected)
            }
        } else { //通过sku判断库存
            // Example: the cart holds sku A with count 2. Adding A with count 1 raises that entry
            // to 3 and asks for 3 slots of A.
            var commoditySelectedCurrent: YsCommoditySelected? =
                virtualCommoditySelected.firstOrNull { it.sku == commoditySelected.sku }
            var needCount = commoditySelected.count
            if (commoditySelectedCurrent == null) {
                virtualCommoditySelected.add(commoditySelected)
            } else {
                commoditySelectedCurrent.count += commoditySelected.count
                needCount = commoditySelectedCurrent.count
            }

            val slotInfo = insufficientInventory(commoditySelected.sku, needCount)
            if (slotInfo == null) {
                // The merged entry is the cart's own object, so its count must be put back here;
                // otherwise a failed add would still raise the cart count. In the example above it
                // returns from 3 to 2.
                res = false
                //库存不足时撤销已累加的数量
                commoditySelectedCurrent?.let { it.count -= commoditySelected.count }
            } else {
                // On success the slot list is replaced by the full set of needCount slots, not
                // appended, so its size matches the entry's total count.
                if (commoditySelectedCurrent == null)
                    commoditySelected.slotInfoList = slotInfo
                else commoditySelectedCurrent.slotInfoList = slotInfo
            }
        }
        if (res) {
            // Only this branch copies the checked list into the cart.
            commoditySelectedList.clear()
            commoditySelectedList.addAll(virtualCommoditySelected)

            result?.invoke(
                YsResult(
                    0, YsServiceManager.getInstance()
                        .getString(R.string.add_success)
                )
            )
        } else {
            result?.invoke(
                YsResult(
                    2, YsServiceManager.getInstance()
                        .getString(R.string.insufficient_inventory)
                )
            )
        }
    }

    /**
     * 数量大于1时减一，否则从购物车移除该商品
     */
    open fun removeGoodsFromShoppingCart(
        goods: YsCommoditySelected,
        result: ((YsResult) -> Unit)?
    ) {
        var isRemoved = false

        // Entries are matched with ==. An entry with count above 1 loses one unit and its last
        // reserved slot, and the method returns with code 0. Example: count 3 with slots [s1, s2,
        // s3] becomes count 2 with [s1, s2].
        commoditySelectedList.forEach {
            if (it == goods) {
                if (it.count <= 1) {
                    isRemoved = true
                    // return@forEach ends only this element's lambda; the loop goes on and the
                    // removal happens after it.
                    return@forEach
                } else {
                    it.count--
                    if (it.slotInfoList?.isNotEmpty() == true)
                        it.slotInfoList = it.slotInfoList!!.subList(0, it.slotInfoList!!.size - 1)
                    result?.invoke(YsResult(0, ""))
                    return
                }
            }
        }
        // Count 1 or less removes the entry with code 0; no match gives code 1 with the empty-sku
        // message.
        if (isRemoved) {
            commoditySelectedList.remove(goods)
            result?.invoke(YsResult(0, ""))
        } else
            result?.invoke(
                YsResult(
                    1, YsServiceManager.getInstance()
                        .getString(R.string.sku_empty)
                )
            )
    }

    /**
     * 设置当前商品，暂时不添加购物车 ！！
     */
    fun setCommoditySelected(slotInfo: SlotInfo?, result: ((YsResult) -> Unit)?) {
        // Only stock above 0 is checked here, not slotStatus, unlike the slot check used when
        // adding to the cart. Codes: 4 no slot, 2 no stock, 0 set.
        if (slotInfo == null || slotInfo.slotNo == -1) {
            result?.invoke(
                YsResult(
                    4, YsServiceManager.getInstance()
                        .getString(R.string.sku_empty)
                )
            )
        } else {
            if (slotInfo.stock <= 0) {
                result?.invoke(
                    YsResult(
                        2, YsServiceManager.getInstance()
                            .getString(R.string.insufficient_inventory)
                    )
                )
            } else {
                curCommoditySelected = YsCommoditySelected(
                    slotInfo.goodsName,
                    slotInfo.sku ?: "",
                    1,
                    slotInfo.price!!,
                    slotInfo.imgUrl,
                    slotInfo.description,
                    isSlot = true,
                    slotNo = slotInfo.slotNo
                )
                // This one-slot list is what createLocalOrder later turns into the order's slot
                // numbers.
                curCommoditySelected?.slotInfoList = listOf(slotInfo)
                result?.invoke(YsResult(0, ""))
            }
        }
    }

    /**
     * 设置当前商品，暂时不添加购物车
     */
    fun setCommoditySelected(commoditySlots: CommoditySlots?, result: ((YsResult) -> Unit)?) {
        if (commoditySlots == null || commoditySlots.sku.isNullOrEmpty()) {
            result?.invoke(
                YsResult(
                    4, YsServiceManager.getInstance()
                        .getString(R.string.sku_empty)
                )
            )
        } else {

            // One slot of the sku must be available; the slots found become the item's slot list.
            val currentInventory = insufficientInventory(commoditySlots.sku!!, 1)
            if (currentInventory == null) {
                result?.invoke(
                    YsResult(
                        2, YsServiceManager.getInstance()
                            .getString(R.string.insufficient_inventory)
                    )
                )
            } else {
                curCommoditySelected = YsCommoditySelected(
                    commoditySlots.goodsName,
                    commoditySlots.sku!!,
                    1,
                    commoditySlots.price!!,
                    commoditySlots.imgUrl,
                    commoditySlots.description
                )
                curCommoditySelected?.slotInfoList = currentInventory
                result?.invoke(YsResult(0, ""))
            }
        }
    }

    fun clearCurCommoditySelected() {
        curCommoditySelected = null
    }

    /**
     * Returns a new list, but the entries inside are the cart's own objects.
     */
    open fun getShoppingCart(): List<YsCommoditySelected> {
        return commoditySelectedList.toList()
    }

    open fun emptyShoppingCart() {
        commoditySelectedList.clear()
    }

    /**
     * Gives code 4 when the cart is empty, else code 0. With reqPay true it may also start a
     * payment for the cart total. That happens only when exactly one pay config is stored, it has
     * payReqDirect 0, and it has at most one sub-method. This payment has no listeners, and code 0
     * is returned whether or not it started.
     */
    open fun reqShoppingToSettlement(reqPay: Boolean = false, result: ((YsResult) -> Unit)?) {
        val ysResult = YsResult(0)
        if (commoditySelectedList.isEmpty()) {
            ysResult.code = 4
            ysResult.msg = YsServiceManager.getInstance()
                .getString(R.string.shopping_cart_is_empty)
            result?.invoke(ysResult)
        } else {
            if (reqPay) {
                //获取配置文件config
                val payConfigList = YsDataStore.getData(
                    "PayConfig@jsa",
                    listOf(PayConfig())
                )
                if (payConfigList.size == 1) {
                    val payConfig = payConfigList[0]
                    // A size of at most one still allows an empty sub-list, in which case no
                    // sub-method is passed.
                    if (payConfig.payReqDirect == 0 && payConfig.payMethodSubList.size <= 1) {
                        reqPay(
                            getTotalAmountFromShoppingCart(commoditySelectedList),
                            payConfig.payMethod,
                            payConfig.payMethodSubList.getOrNull(0)?.payMethod,
                            -1,
                            null,
                            null,
                            payConfig.type,
                            -1,
                            null,
                            null,
                            null
                        )
                    }
                }
            }
            ysResult.code = 0
            result?.invoke(ysResult)
        }
    }

    /**
     * Adds the item to the cart and settles only when the add returned code 0; any failure code is
     * passed to result unchanged.
     */
    open fun reqSelectGoodsToSettlement(
        commoditySlots: CommoditySlots,
        reqPay: Boolean = false,
        result: ((YsResult) -> Unit)?
    ) {
        reqAddGoods2ShoppingCart(commoditySlots) {
            if (it.code == 0) {
                reqShoppingToSettlement(reqPay, result)
            } else {
                result?.invoke(it)
            }
        }
    }

    /**
     * Starts a payment for the cart, or for commoditySelected when given. Every call gets a new
     * local order number. Its items go to payShoppingMap and its mode and method to
     * shoppingPayInfoMap before the pay request, so the reply handling can find them. The cart is
     * not emptied here.
     */
    open fun reqPay(
        amount: String,
        payMethod: String,
        payMethodSub: String?,
        paySeconds: Int = -1,
        cardId: String?,
        sBarCode: String?,
        payActionType: Int = -1,
        verifyAge: Int = -1,
        timestamp: String?,
        listener: IResultListener?,
        shipListener: IResultListener?,
        commoditySelected: YsCommoditySelected? = null
    ) {

        val payConfigList: List<PayConfig> = YsDataStore.getData(
            "PayConfig@jsa",
            listOf(PayConfig())
        )

        // A single stored config with an empty method stops the payment: the listener gets
        // sErrCode S105 and nothing is recorded.
        if (payConfigList.size == 1 && payConfigList[0].payMethod.isEmpty()) {
            val errMap = mutableMapOf<Any, Any>()
            errMap["sErrCode"] = "S105"
            errMap["sErrMsg"] =
                YsServiceManager.getInstance()
                    .getString(R.string.err_code_params_err)
            listener?.onResult(errMap)
            return
        }

        // Mode of the first config whose method matches; -1 when none matches.
        var payReqDirect: Int = -1
        for (payConfig: PayConfig in payConfigList) {
            if (payConfig.payMethod == payMethod) {
                payReqDirect = payConfig.payReqDirect
                break
            }
        }
        val timeout = YsDataManager.getPayValidTime()
        // A negative paySeconds falls back to the configured pay timeout; 0 or more is used as
        // given.
        val paySecondsFinal =
            if (paySeconds < 0)
                timeout
            else
                paySeconds

        //直接购买拼接订单
        val orderNoLocal = getLocalOrderNo()
        // The MDB controller is told the order number before the pay request starts.
        MDBController.getInstance().setCurOrderNo(orderNoLocal)
        val slotNoList = arrayListOf<Int>()
        if (commoditySelected != null) { //直接购买
            slotNoList.addAll(
                commoditySelected.slotInfoList?.map { it.slotNo }
                    ?: listOf<Int>()
            )
            // The recorded list is a snapshot: later cart additions or removals do not change what
            // this order ships, though the entry objects are shared.
            payShoppingMap[orderNoLocal] = listOf(commoditySelected)
        } else {
            slotNoList.addAll(getSlotNoListFromShoppingCart(commoditySelectedList))
            payShoppingMap[orderNoLocal] = commoditySelectedList.toList()
        }
        // The slot list, order number and timestamp travel in this map; analyzePayResults reads
        // sOrderNoLocal and pay_timestamp back from the reply's returnAsIsMap.
        val map = getShoppingAsIsMap(orderNoLocal, slotNoList, timestamp)

        shoppingPayInfoMap[orderNoLocal] = YsShoppingPayInfo(
            payReqDirect,
            orderNoLocal,
            payMethod = payMethod,
            amount = amount
        )

        // Each pay reply goes to analyzePayResults, which reports progress to listener and may
        // ship with shipListener. The callback returns true for every reply.
        pay?.reqPay(
            payReqDirect,
            amount,
            payMethod,
            payMethodSub,
            orderNoLocal,
            paySecondsFinal,
            cardId,
            sBarCode,
            payActionType,
            verifyAge,
            null,
            map
        ) {
            println("ship map:" + it)
            analyzePayResults(payMethod, it, listener, shipListener)
            return@reqPay true
        }
    }


    /**
     * Records the order's items under orderNo like reqPay does, but without starting a payment.
     * An order that names its slots (a remote order) ships those slots, one each; an order that
     * names none ships what the screen chose: direct purchase read from YsManager's controller,
     * else the cart.
     */
    fun createLocalOrder(orderNo: String, slotNos: List<Int>) {
        val slotNoList = arrayListOf<Int>()
        //本地拼接订单
        slotNoList.addAll(slotNos)
        // Example: slotNos [3, 7] records two items of count 1, one per slot, with a missing price
        // read as "0". Slots the repository does not know are dropped.
        if (slotNoList.isNotEmpty()) {
            payShoppingMap[orderNo] = slotNoList.mapNotNull { YsDbManager.getInstance().ysRepository.getSlotInfo(it) }.map {
                YsCommoditySelected(it.goodsName, it.sku ?: "", 1, it.price ?: "0", it.imgUrl, it.description,
                    listOf(it), isSlot = true, slotNo = it.slotNo)
            }
            return
        }
        //直接购买拼接订单
        val curCommoditySelected =
            YsManager.getInstance().componentController?.curCommoditySelected
        // Unlike reqPay, the direct item comes from YsManager's controller, not from a parameter.
        if (curCommoditySelected != null) { //直接购买
            slotNoList.addAll(
                curCommoditySelected.slotInfoList?.map { it.slotNo } ?: listOf()
            )
            payShoppingMap[orderNo] = listOf(curCommoditySelected)
        } else {
            slotNoList.addAll(getSlotNoListFromShoppingCart(commoditySelectedList))
            payShoppingMap[orderNo] = commoditySelectedList.toList()
        }
    }

    /**
     * A null or empty payMethod closes every recorded order except those with payReqDirect 3.
     * Otherwise it closes only orders with that method, with no mode skipped. The two cases wrap
     * listener in different listener types, and closed orders stay in shoppingPayInfoMap.
     */
    fun closePay(payMethod: String?, listener: IResultListener?) {
        if (payMethod.isNullOrEmpty()) {
            shoppingPayInfoMap.forEach {
                if (it.value.payReqDirect != 3) {
                    pay?.closePay(
                        it.value.payReqDirect,
                        it.value.orderNoLocal,
                        it.value.payMethod,
                        ComponentControllerBaseClosePayAllListener(listener)
                    )
                }
            }
        } else {
            val filterMap = shoppingPayInfoMap.filter { it.value.payMethod == payMethod }
            filterMap.forEach {
                pay?.closePay(
                    it.value.payReqDirect,
                    it.value.orderNoLocal,
                    it.value.payMethod,
                    ComponentControllerBaseClosePayByMethodListener(listener)
                )
            }
        }
    }

    /**
     * Refunds every recorded order with this local number whose mode is neither 1 nor 3. Other
     * modes, unknown numbers or a missing pay back end call nothing, and the listener is then
     * never called.
     */
    fun refund(
        orderNoLocal: String,
        amount: String,
        listener: IResultListener?
    ) {
        val filterMap = shoppingPayInfoMap.filter { it.value.orderNoLocal == orderNoLocal }
        filterMap.forEach {
            // Copying the property to a local lets the null check smart-cast it.
            val pay = pay
            if (it.value.payReqDirect != 3 && it.value.payReqDirect != 1 && pay != null) {
                pay.refund(
                    it.value.payReqDirect,
                    it.value.orderNoLocal,
                    it.value.payMethod,
                    amount,
                    object : IResultListener {
                        override fun onResult(map: Map<*, *>?): Boolean {
                            YsLog.getInstance().d(
                                TAG,
                                "退款操作完成 | 订单:$orderNoLocal 状态:${map?.get("iResultCode")}"
                            )
                            listener?.onResult(map)
                            return true
                        }
                    })
            }
        }
    }

    /**
     * Passes the driver's reply to result first, then stores the cabinet type into the stored
     * cabinet list. The callback returns true.
     */
    open fun queryInfo(transId: String, cabIndex: Int = -1, result: IResultListener?) {
        driver?.queryInfo(transId, cabIndex) { resMap ->
            YsLog.getInstance().i(TAG, "queryInfo result = $resMap")
            if (result != null) {
                result.onResult(resMap)
            }

            // A missing or non-Int device type is stored as -1.
            var machineType = resMap?.get("iDriverDeviceType") as Int?

            if (machineType == null) {
                machineType = -1
            }

            val data: List<CabinetInfo> =
                YsDataStore.getData(
                    "CabBoardInfo@jsa",
                    listOf(CabinetInfo())
                )

            // Indexes of 0 or below update the first stored cabinet. Its index and type are only
            // reset when the stored index or first board id is negative, but the whole list is
            // always written back. data.first() and boardList.first() throw on empty lists.
            if (cabIndex <= 0) {

                val cabBoardDataTmp = data.first()
                if (cabBoardDataTmp.cabIndex < 0 || cabBoardDataTmp.boardList.first().boardId < 0) {
                    cabBoardDataTmp.cabIndex = 0
                    cabBoardDataTmp.cabType = machineType
                    YsLog.getInstance()
                        .i("machineType<=0", "cabIndex:$cabIndex machineType:$machineType")
                }

                YsDataStore.putData("CabBoardInfo@jsa", data)
            } else {

                // Larger indexes update only that entry, and only when it exists. The whole list
                // is then written back, so the other cabinets are kept.
                if (data.size > cabIndex) {
                    val cabBoardDataTmp = data[cabIndex]
                    cabBoardDataTmp.cabIndex = cabIndex
                    cabBoardDataTmp.cabType = machineType
                    YsLog.getInstance()
                        .i("machineType>0", "cabIndex:$cabIndex machineType:$machineType")
                    YsDataStore.putData("CabBoardInfo@jsa", data)
                }
            }
            true
        }
    }

    open fun queryStatus(transId: String, cabIndex: Int = -1, result: IResultListener?) {
        driver?.queryStatus(transId, cabIndex) { map ->
            YsLog.getInstance().i(TAG, "queryStatus result = $map")
            if (result != null) {
                result.onResult(map)
            }
            val errCode = map?.get("sErrCode") as String?
            true
        }
    }

    /**
     * repostRadix is local to this call, so each request skips its own first two replies, and
     * those reach no listener. From the third reply on, each reported slot is written as a new
     * SlotInfo carrying only its number and status.
     */
    open fun reqSlotInfo(transId: String, cabIndex: Int = -1, result: IResultListener?) {
        var repostRadix = 0

        driver?.reqSlotInfo(transId, cabIndex) { map ->
            YsLog.getInstance().i(TAG, "reqSlotInfo number=$repostRadix result = $map")

            //忽略前两次回调
            if (repostRadix < 2) {
                repostRadix++
                return@reqSlotInfo true
            }

            // A reply without dataMap or slot list writes nothing; result still gets dataMap,
            // which may then be null.
            val dataMap = (map?.get("dataMap") as? MutableMap<Any, Any>)
            val slotInfoList = dataMap?.get("driverSlotInfoList")
                    as List<DriverSlotNo>?
            (slotInfoList ?: arrayListOf()).forEach {
                val slotInfo = SlotInfo()
                slotInfo.slotNo = it.slotNo
                slotInfo.slotStatus = it.slotStatus

                YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotInfo)
            }
            result?.onResult(dataMap)

            true
        }
    }

    /**
     * slotName 仓位号
     */
    open fun ship(slotName: String, payMethod: String, subOrderNo: String, result: IResultListener?) {
        val commodSelectedList = ArrayList<YsShoppingInfo>()
        var slotInfo =
                YsDbManager.getInstance().ysRepository.getSlotInfoBySlotName(slotName)
        // An unknown slot name or a negative slot number only logs an error, and result is never
        // called on that path. Otherwise one item of count 1 is shipped, with subOrderNo also used
        // as delivery id.
        if (slotInfo != null && slotInfo.slotNo >= 0) {
            commodSelectedList.add(
                    YsShoppingInfo(
                            slotInfo.price ?: "",
                            slotName,
                            slotInfo.slotNo, //setSlotNo
                            subOrderNo,
                            subOrderNo,
                            false,
                            slotInfo.detectShipType,
                            1,
                            0,
                            sku = slotInfo.sku ?: "",
                            heatSeconds = slotInfo.heatSeconds,
                            deliveryId = subOrderNo,
                            payMethod = payMethod
                    )
            )
            ship(commodSelectedList, result)
            return
        } else {
            YsLog.getInstance().e(TAG, "ship slotInfo is null")
        }
    }

    /**
     * Ships a list through the driver under a fresh local order number. Each ship entry is first
     * written as an OrderShip row. Each driver reply then updates the row found by the reply's
     * subOrderNo: 1 shipping, 2 done, 3 failed. Every reply goes to result, or to
     * onlinePayListener when result is null.
     */
    open fun ship(shoppingInfoList: List<YsShoppingInfo>, result: IResultListener?) {
        //出货前清空表
        payShoppingMap.clear()

        // The clear above drops the items of every recorded order, not only this one. transId
        // becomes the orderNo of every row written next.
        val transId = getLocalOrderNo()
        YsLog.getInstance().i(TAG, "ship transId:$transId shoppingInfoList:$shoppingInfoList")

        insetShipOrderInfo(shoppingInfoList, transId)

        driver?.ship(transId, shoppingInfoList) { map ->
            YsLog.getInstance().i(TAG, "ship result = $map")

            val dataMap = (map?.get("dataMap") as MutableMap<Any, Any>?)

            val info = dataMap?.get("ysShoppingInfo") as YsShoppingInfo?

            //出货成功修改库存
            when (dataMap?.get("iShipStatus") as Int?) {
                1 -> { //出货中
                    val replySubOrderNo: String? = info?.subOrderNo

                    if (replySubOrderNo != null) {
                        val orderShip = YsDbManager.getInstance().ysRepository.getOrderShipFromSubOrderNo(replySubOrderNo)
                        orderShip?.let {
                            it.shipResult = 1
                            YsDbManager.getInstance().ysRepository.insertOrUpdateOrderShip(it)
                        }
                    }
                }
                // Success lowers stock by one only when it is above 0, so stock never drops below
                // 0. It also resets the run of consecutive failures.
                2 -> { //出货成功
                    val replySubOrderNo: String? = info?.subOrderNo
                    val replySlotNo: Int? = info?.slotNo
                    val replySlotName: String? = info?.slotName
                    val replyTotalCount: Int? = info?.totalCount
                    val replyIndex: Int? = info?.index

                    if (replySlotName != null && replySlotNo != null) {
                        val slotInfo =
                                YsDbManager.getInstance().ysRepository.getSlotInfo(replySlotNo)
                        if (slotInfo != null && slotInfo.stock > 0) {
                            slotInfo.stock -= 1
                            slotInfo.lastShipTimestamp = System.currentTimeMillis()
                            YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotInfo)
                        }
                    }

                    if (replySubOrderNo != null) {
                        val orderShip = YsDbManager.getInstance().ysRepository.getOrderShipFromSubOrderNo(replySubOrderNo)
                        orderShip?.let {
                            it.shipResult = 2
                            YsDbManager.getInstance().ysRepository.insertOrUpdateOrderShip(it)
                        }
                    }

                    //清空连续出货失败次数
                    YsDataManager.clearConsecutiveShipFailCount()
                }
                // The slot gets status 3 and the error code only when the reply has a non-empty
                // sErrCode and a slot number; the order row and the failure count are updated
                // either way.
                3 -> { //出货失败
                    val errCode = map?.get("sErrCode") as String?
                    val desc = map?.get("sDesc") as String?

                    val replySubOrderNo: String? = info?.subOrderNo
                    val replySlotNo: Int? = info?.slotNo
                    val replySlotName: String? = info?.slotName
                    val replyTotalCount: Int? = info?.totalCount
                    val replyIndex: Int? = info?.index

                    if (errCode != null && errCode.length > 0 && replySlotNo != null) {
                        val slotInfo =
                                YsDbManager.getInstance().ysRepository.getSlotInfo(replySlotNo)
                        if (slotInfo != null) {
                            slotInfo.slotStatus = 3 //更新格子状态
                            slotInfo.errCode = errCode
                            slotInfo.lastShipTimestamp = System.currentTimeMillis()
                            YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(
                                    slotInfo
                            )
                        }
                    }

                    if (replySubOrderNo != null) {
                        val orderShip = YsDbManager.getInstance().ysRepository.getOrderShipFromSubOrderNo(replySubOrderNo)
                        orderShip?.let {
                            it.shipResult = 3
                            YsDbManager.getInstance().ysRepository.insertOrUpdateOrderShip(it)
                        }
                    }

                    //累计连续出货失败次数
                    YsDataManager.addConsecutiveShipFailCount()
                }
                else -> {

                }
            }

            if (result == null) {
                onlinePayListener?.onResult(map)
            } else {
                result.onResult(map)
            }

            true
        }
    }

    /**
     * 出货测试。具体请查看{@link YsDriver#shipTest}
     * @param slotNameList 仓位名列表
     * @param detectShipType 出货检测类型
     * @param heatSeconds 加热秒数
     * @param result 回调结果
     */
    open fun shipTest(slotNameList: List<String>, detectShipType: Int = 0, heatSeconds: Int = -1, result: IResultListener?) {
        // Test shipment. Each slot name becomes one entry using the current local number, with
        // that number plus the list index as per-item id; for example names [A, B] with number T
        // give T0 and T1. Unknown names get slot number -1. Replies are only logged and passed to
        // result; stock and order rows stay unchanged.
        val transId = getLocalOrderNo()
        val mShippingInfoList = slotNameList.mapIndexed { index, slotName ->
            val slotInfo = YsDbManager.getInstance().ysRepository.getSlotInfoBySlotName(slotName)
            YsShoppingInfo(
                "",
                slotName,
                slotInfo?.slotNo ?: -1,
                transId + index,
                transId,
                false,
                detectShipType,
                -1,
                -1,
                0,
                slotInfo?.sku ?: "",
                heatSeconds,
                -1,
                transId + index,
                ""
            )
        }

        driver?.shipTest(transId, mShippingInfoList) { map ->
            val dataMap = (map?.get("dataMap") as MutableMap<Any, Any>?)
            val info = dataMap?.get("ysShoppingInfo") as YsShoppingInfo?
            val shippingStatus = dataMap?.get("iShipStatus") as Int?
            when (shippingStatus) {
                1 -> {  //出货中
                    YsLog.getInstance().i(TAG, "shipTest result = 出货中")
                }
                2 -> {//出货成功
                    val replySubOrderNo: String? = info?.subOrderNo
                    val replySlotNo: Int? = info?.slotNo
                    val replySlotName: String? = info?.slotName
                    val replyTotalCount: Int? = info?.totalCount
                    val replyIndex: Int? = info?.index
                    YsLog.getInstance()
                        .i(TAG, "shipTest result = 出货成功" + "  " + info)
                }
                3 -> { //出货失败
                    val errCode = map?.get("sErrCode") as String?
                    val desc = map?.get("sDesc") as String?
                    val replySubOrderNo: String? = info?.subOrderNo
                    val replySlotNo: Int? = info?.slotNo
                    val replySlotName: String? = info?.slotName
                    val replyTotalCount: Int? = info?.totalCount
                    val replyIndex: Int? = info?.index

                    YsLog.getInstance()
                        .i(TAG, "shipTest result = 出货失败" + "  " + info)
                }
                else -> {
                }
            }

            result?.onResult(map)
            true
        }
    }

    //清除故障
    open fun cleanFault(transId: String, cabIndex: Int = -1, result: IResultListener?) {
        // The listener gets only iResultCode taken from dataMap, 1 when absent or not an Int;
        // nothing else of the reply is passed on.
        driver?.cleanFault(transId, cabIndex) { map ->
            YsLog.getInstance().i(TAG, "cleanFault result = $map")
            val dataMap = (map?.get("dataMap") as? MutableMap<Any, Any>)
            val iResultCode = (dataMap?.get("iResultCode") as? Int) ?: 1
            dataMap?.get("sErrCode")

            val callback = mutableMapOf<Any, Any>()
            callback["iResultCode"] = iResultCode

            result?.onResult(callback)

            when (iResultCode) {
                0 -> {
                    YsLog.getInstance().i(TAG, "清除故障成功")
                }
                else -> {
                }
            }
            true
        }
    }

    //请求升级
    open fun reqDriverUpdate(
        transId: String,
        cabIndex: Int = -1,
        updateFilePath: String,
        result: IResultListener?
    ) {

        // The listener is called twice per reply: first with the raw map, then with iResultCode,
        // iPercentValue (0 when absent) and a fixed message. Code 0 means success, 9 progress, and
        // anything else failure. Unlike cleanFault, the code is read from the top of the reply,
        // not from dataMap.
        driver?.reqDriverUpdate(transId, cabIndex, updateFilePath) { map ->
            YsLog.getInstance().i(TAG, "reqDriverUpdate result = $map")
            if (result != null) {
                result.onResult(map)
            }

            val iResultCode = (map?.get("iResultCode") as? Int) ?: 1
            val iPercentValue = (map?.get("iPercentValue") as? Int) ?: 0

            var callback: MutableMap<Any, Any> = mutableMapOf<Any, Any>()
            callback["iResultCode"] = iResultCode
            callback["iPercentValue"] = iPercentValue

            when (iResultCode) {
                0 -> {
                    YsLog.getInstance().i(TAG, "更新成功")
                    if (result != null) {
                        callback["sErrMsg"] = "更新成功"
                        result.onResult(callback)
                    }
                }
                9 -> {//升级进行中
                    YsLog.getInstance().i(TAG, "更新中，进度：$iPercentValue%")
                    if (result != null) {
                        callback["sErrMsg"] = "更新中"
                        result.onResult(callback)
                    }

                }
                else -> {
                    YsLog.getInstance().i(TAG, "更新失败")
                    if (result != null) {
                        callback["sErrMsg"] = "更新失败"
                        result.onResult(callback)
                    }
                }
            }
            true
        }
    }

    //驱动指定仓的某个板子进行更新操作
    open fun reqSubUpdateCmdList(
        transId: String,
        cabIndex: Int = -1,
        iSubGroupId: Int,
        updateFilePath: String,
        result: IResultListener?
    ) {
        // Same handling as reqDriverUpdate for one sub-group of the cabinet's boards; each reply
        // reaches the listener twice.
        driver?.reqSubUpdateCmdList(
            transId,
            cabIndex,
            iSubGroupId,
            updateFilePath
        ) { map ->
            YsLog.getInstance().i(TAG, "reqDriverUpdate result = $map")
            if (result != null) {
                result.onResult(map)
            }

            val iResultCode = (map?.get("iResultCode") as? Int) ?: 1
            val iPercentValue = (map?.get("iPercentValue") as? Int) ?: 0

            var callback: MutableMap<Any, Any> = mutableMapOf<Any, Any>()
            callback["iResultCode"] = iResultCode
            callback["iPercentValue"] = iPercentValue

            when (iResultCode) {
                0 -> {
                    YsLog.getInstance().i(TAG, "更新成功")
                    if (result != null) {
                        callback["sErrMsg"] = "更新成功"
                        result.onResult(callback)
                    }
                }
                9 -> {//升级进行中
                    YsLog.getInstance().i(TAG, "更新中，进度：$iPercentValue%")
                    if (result != null) {
                        callback["sErrMsg"] = "更新中"
                        result.onResult(callback)
                    }
                }
                else -> {
                    YsLog.getInstance().i(TAG, "更新失败")
                    if (result != null) {
                        callback["sErrMsg"] = "更新失败"
                        result.onResult(callback)
                    }
                }
            }
            true
        }
    }

    open fun queryParamsHex(
        transId: String,
        cabIndex: Int,
        type: Int,
        count: Int,
        result: IResultListener?
    ) {
        // The listener gets only the reply's dataMap, or null when the reply has none.
        driver?.queryParamsHex(transId, cabIndex, count, type) { map ->
            YsLog.getInstance().i(TAG, "queryParamsHex result = $map")

            val dataMap = map?.get("dataMap") as? MutableMap<Any, Any>
            val paramsList = dataMap?.get("paramsKVListInt") as? List<*>

            result?.onResult(dataMap)
            true
        }
    }

    /**
     * 查询参数
     */
    open fun queryParams(transId: String, cabIndex: Int, type: Int, result: IResultListener?) {
        // Only the first returned parameter is looked at. When its key equals type as text,
        // iResultCode carries its value; otherwise sErrMsg is false and there is no iResultCode.
        driver?.queryParams(transId, cabIndex, type) { map ->
            YsLog.getInstance().i(TAG, "queryParams result = $map")

            val dataMap = map?.get("dataMap") as? MutableMap<Any, Any>
            val paramsList = dataMap?.get("paramsKVListInt") as? List<*>
            val first = paramsList?.get(0) as YsParamsKeyValue?
            val callback: MutableMap<Any, Any?> = mutableMapOf()
            when (first?.key) {
                type.toString() -> {
                    val value = first?.value
                    callback["iResultCode"] = value
                }
                else -> {
                    callback["sErrMsg"] = false
                }
            }
            result?.onResult(callback)
            true
        }
    }

    open fun setParams(
        transId: String, cabIndex: Int, needQueryStatus: Boolean = false, type: Int, params: Int,
        result: IResultListener?
    ) {
        driver?.setParams(
            transId,
            cabIndex,
            needQueryStatus,
            type,
            params
        ) { map ->
            YsLog.getInstance().i(TAG, "setParams result = $map")

            // Example: type 12 with params 3 succeeds only when the reply lists an entry with key
            // "12" and value "3"; a match anywhere in the list counts. iResultCode is a Boolean
            // here, not an Int.
            val dataMap = map?.get("dataMap") as? MutableMap<Any, Any>
            val paramsList: List<YsParamsKeyValue>? =
                    dataMap?.get("paramsKVListInt") as? List<YsParamsKeyValue>
            val isReplySuccess: Boolean =
                    paramsList?.any { it.key == type.toString() && it.value == params.toString() }
                            ?: false

            var callback: MutableMap<Any, Any> = mutableMapOf<Any, Any>()
            callback["iResultCode"] = isReplySuccess
            when (isReplySuccess) {
                true -> {
                    YsLog.getInstance().i(TAG, "setParams success")
                }
                else -> {
                    YsLog.getInstance().i(TAG, "setParams fail")
                }
            }

            result?.onResult(callback)

            true
        }
    }

    /**
     * 结果：参数下发后，返回参数不少于两条视为设置成功
     */
    open fun setParamsHex(
        transId: String, cabIndex: Int, needQueryStatus: Boolean = false,
        count: Int, type: Int, paramHex: String, result: IResultListener?
    ) {
        // The returned values are not compared with paramHex. Example: a reply with one entry
        // gives false, and two or more give true.
        driver?.setParamsHex(
            transId,
            cabIndex,
            needQueryStatus,
            count,
            type,
            paramHex
        ) { map ->

            val dataMap: Map<Any, Any>? = map?.get("dataMap") as Map<Any, Any>?
            val resParamsKVListInt = (dataMap ?: mutableMapOf<Any, Any>())["paramsKVListInt"]

            val resParamsKVList = resParamsKVListInt as List<*>? ?: arrayListOf<Any>()

            val flag = resParamsKVList.size >= 2

            YsLog.getInstance()
                .i(TAG, "setParams  ${resParamsKVList.size} result = $map")

            var callback: MutableMap<Any, Any> = mutableMapOf()
            callback["iResultCode"] = flag

            result?.onResult(callback)

            true
        }
    }

    /*
    执行动作
    */
    open fun doAction(
        transId: String, cabIndex: Int, needQueryStatus: Boolean = false,
        type: Int, paramHex: String, result: IResultListener?
    ) {
        // Replies with code 9 are in progress and reach no listener. Every other reply gives
        // iResultCode from dataMap (1 when absent) and a message built from the top-level
        // sErrCode.
        driver?.doAction(
            transId,
            cabIndex,
            needQueryStatus,
            type,
            paramHex
        ) { map ->
            var dataMap = (map?.get("dataMap") as Map<Any, Any>?)
            val errCode = map?.get("sErrCode") as String?

            val code = (dataMap?.get("iResultCode") as? Int
                    ?: 1)

            when (code) {
                9 -> {//进行中
                }

                else -> {
                    YsLog.getInstance().i(TAG, "doAction result = $map")

                    var callback: MutableMap<Any, Any> = mutableMapOf<Any, Any>()
                    callback["iResultCode"] = code
                    callback["sErrMsg"] = getAction2060ErrorMsg(errCode)
                    result?.onResult(callback)
                }
            }

            true
        }
    }

    /**
     * Lifter actions go through the same action request as doAction: the in-progress code 9 is
     * held back and the final reply gives iResultCode and sErrMsg.
     */
    open fun doActionLifter(
        transId: String, cabIndex: Int, needQueryStatus: Boolean = false,
        type: Int, paramHex: String, result: IResultListener?
    ) {
        doAction(transId, cabIndex, needQueryStatus, type, paramHex, result)
    }

    /**
     * 查询取货口是否有货（参数58：0无货 1有货）。
     * iResultCode 0 means goods were detected at the pick port; 1 means none were, or the query
     * failed.
     */
    open fun queryPickStock(transId: String, cabIndex: Int, result: IResultListener?) {
        // Only an entry whose key is the parameter number counts, wherever it stands in the list.
        // sValue carries its raw value, or an empty string when no entry matches.
        driver?.queryParams(transId, cabIndex, PARAM_PICK_PORT_STOCK) { map ->
            YsLog.getInstance().i(TAG, "queryPickStock result = $map")
            val dataMap = map?.get("dataMap") as? Map<*, *>
            val paramsList = dataMap?.get("paramsKVListInt") as? List<*>
            val param = paramsList?.firstOrNull { (it as? YsParamsKeyValue)?.key == PARAM_PICK_PORT_STOCK.toString() } as YsParamsKeyValue?
            val callback: MutableMap<Any, Any> = mutableMapOf()
            // Example: value "1" gives 0; "0", any other value or no matching entry gives 1.
            callback["iResultCode"] = if (param?.value == "1") 0 else 1
            callback["sValue"] = param?.value ?: ""
            result?.onResult(callback)
            true
        }
    }

    /**
     * Driver status of the cabinet: 0 free, 1 busy, 2 waiting for pick-up, 4 heating, -1 invalid,
     * 255 not ready; -1 without a driver.
     */
    fun getMachineStatus(cabIndex: Int): Int = driver?.getMachineStatus(cabIndex) ?: -1

    /**
     * The temperature controller of the cabinet, null when none is attached.
     */
    fun getTempControlDevice(cabIndex: Int = 0): ITempControlDevice? =
        driver?.getTempControlDevice(cabIndex)

    /**
     * Reads count registers from addr of an extended device (deviceType, deviceIndex) behind the
     * board, passed through as JSON. The listener gets the reply data: "sDataJsonStr" holds the
     * device's answer (PWRRESULT, PRESDATA), "ParsedDataMap" the same parsed.
     */
    open fun queryParamsDeviceExJson(
        transId: String, cabIndex: Int, map: Map<String, Any>?,
        deviceType: Int, deviceIndex: Int, addr: Int, count: Int,
        result: IResultListener?
    ) {
        // deviceExJson puts device type, index, address and count into the request.
        val json = deviceExJson(map, deviceType, deviceIndex, addr, count)
        driver?.queryParamsJson(transId, cabIndex, json) { reply ->
            YsLog.getInstance().i(TAG, "queryParamsDeviceExJson result = $reply")
            result?.onResult(jsonReplyToCallback(reply))
            true
        }
    }

    /**
     * Writes value (one register, two bytes) at addr of an extended device, passed through as
     * JSON; the reply is given as in queryParamsDeviceExJson.
     */
    open fun setParamsDeviceExJson(
        transId: String, cabIndex: Int, map: Map<String, Any>?,
        deviceType: Int, deviceIndex: Int, addr: Int, value: Int,
        result: IResultListener?
    ) {
        // Count is fixed at 1 for a single register. The third driver argument is always true
        // here, where setParamsMDB5 passes its needQueryStatus.
        val json = deviceExJson(map, deviceType, deviceIndex, addr, 1)
        json.addProperty("PWRDATA", DataUtils.intTo2ByteHex(value))
        driver?.setParams(transId, cabIndex, true, json) { reply ->
            YsLog.getInstance().i(TAG, "setParamsDeviceExJson result = $reply")
            result?.onResult(jsonReplyToCallback(reply))
            true
        }
    }

    /**
     * Queries parameters of the 5-inch MDB screen board; each entry of params is one parameter
     * name with its argument. The listener gets the reply data with "ParsedDataMap".
     */
    open fun queryParamsMDB5(
        transId: String, cabIndex: Int, params: Map<*, *>, result: IResultListener?
    ) {
        driver?.queryParamsJson(transId, cabIndex, mapToJson(params)) { reply ->
            YsLog.getInstance().i(TAG, "queryParamsMDB5 result = $reply")
            result?.onResult(jsonReplyToCallback(reply))
            true
        }
    }

    /**
     * Sets parameters of the 5-inch MDB screen board; each entry of params is one parameter name
     * with its value.
     */
    open fun setParamsMDB5(
        transId: String, cabIndex: Int, needQueryStatus: Boolean = false, params: Map<*, *>,
        result: IResultListener?
    ) {
        driver?.setParams(transId, cabIndex, needQueryStatus, mapToJson(params)) { reply ->
            YsLog.getInstance().i(TAG, "setParamsMDB5 result = $reply")
            result?.onResult(jsonReplyToCallback(reply))
            true
        }
    }

    /**
     * Runs an action of the 5-inch MDB screen board (e.g. OPT/OPTTYPE for coin and bill handling).
     */
    open fun doActionMDB5(
        transId: String, cabIndex: Int, needQueryStatus: Boolean = true, params: Map<*, *>,
        result: IResultListener?
    ) {
        driver?.doActionJson(transId, cabIndex, needQueryStatus, mapToJson(params)) { reply ->
            YsLog.getInstance().i(TAG, "doActionMDB5 result = $reply")
            result?.onResult(jsonReplyToCallback(reply))
            true
        }
    }

    /**
     * Card payment through the board's pay device for one slot; the listener gets the driver's
     * reply as it is.
     */
    open fun reqPay(
        slotNo: Int, payMethod: String, transId: String, orderNo: String, paySeconds: Int,
        amount: String, map: Map<String, Any?>?, listener: IResultListener?
    ) {
        driver?.reqPay(slotNo, payMethod, transId, orderNo, paySeconds, amount, map, listener)
    }

    /**
     * Cancels the running payment of payMethod on the board's pay device.
     */
    fun reqPayCancel(
        transId: String, payMethod: String, map: Map<String, Any?>?, listener: IResultListener?
    ) {
        driver?.reqPayCancel(transId, payMethod, map, listener)
    }

    /**
     * Returns the bill held in escrow by the bill validator.
     */
    fun reqTemporaryBillOut(transId: String, map: Map<String, Any>?, listener: IResultListener?) {
        driver?.reqTemporaryBillOut(transId, 0, map, listener)
    }

    /**
     * Starts from the caller's map, then sets the four PWR keys, so these override any same-named
     * keys in map.
     */
    private fun deviceExJson(
        map: Map<String, Any>?, deviceType: Int, deviceIndex: Int, addr: Int, count: Int
    ): JsonObject {
        val json = if (map != null) mapToJson(map) else JsonObject()
        json.addProperty("PWRDEV", deviceType)
        json.addProperty("PWRIDX", deviceIndex)
        json.addProperty("PWRADDR", addr)
        json.addProperty("PWRCNT", count)
        return json
    }

    /**
     * Each value becomes a JSON tree through Gson and each key its toString text, so a null key
     * becomes the text "null".
     */
    private fun mapToJson(params: Map<*, *>): JsonObject {
        val json = JsonObject()
        params.forEach { (key, value) ->
            json.add(key.toString(), BaseRepository.gson.toJsonTree(value))
        }
        return json
    }

    /**
     * Flattens a JSON-protocol reply: the entries of its dataMap, its sErrCode, and the board's
     * JSON answer parsed into "ParsedDataMap". A missing reply gives iResultCode 1.
     */
    private fun jsonReplyToCallback(reply: Map<*, *>?): MutableMap<Any?, Any?> {
        val callback = mutableMapOf<Any?, Any?>()
        if (reply == null) {
            callback["iResultCode"] = 1
            return callback
        }
        (reply["dataMap"] as? Map<*, *>)?.let { callback.putAll(it) }
        // sErrCode is written after the dataMap entries, so it replaces any sErrCode inside
        // dataMap, and is an empty string when the reply has none.
        callback["sErrCode"] = reply["sErrCode"] ?: ""
        val jsonStr = callback["sDataJsonStr"] as? String
        // A blank string or the text "null" is skipped; malformed JSON is logged, and
        // ParsedDataMap is then left out.
        if (!jsonStr.isNullOrBlank() && jsonStr != "null") {
            try {
                callback["ParsedDataMap"] = jsonToMap(JSONObject(jsonStr))
            } catch (e: JSONException) {
                YsLog.getInstance().e(TAG, "reply json error: ${e.message}")
            }
        }
        return callback
    }

    private fun jsonToMap(json: JSONObject): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        json.keys().forEach { key -> map[key] = jsonValue(json.opt(key)) }
        return map
    }

    /**
     * Converts nested objects to maps and arrays to lists recursively, and JSONObject.NULL to
     * null; numbers, strings and booleans pass through.
     */
    private fun jsonValue(value: Any?): Any? = when (value) {
        is JSONObject -> jsonToMap(value)
        is JSONArray -> (0 until value.length()).map { jsonValue(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }

    /**
     * Cash and card state of the pay device (MDB); null when there is none.
     */
    fun getCashCardInfo(): ICashCardInfo? = driver?.getCashCardInfo()

    /**
     * Pays amount back through the pay device; the listener gets the driver's reply as it is.
     */
    fun reqRefund(
        payMethod: String,
        transId: String,
        orderNo: String,
        cardId: String,
        amount: String,
        mapInput: Map<String, Any?>?,
        result: IResultListener?
    ) {
        driver?.reqRefund(payMethod, transId, orderNo, cardId, amount, mapInput, result)
    }

    /**
     * Whether a shipment can start now. onResult gets 0 when it can, 1 when the board's serial
     * link is down, 2 while the board firmware is being upgraded (try again later); the return
     * value is true only for 0.
     */
    fun isCanShip(ipCamId: Int = 0, onResult: (Int, String) -> Unit): Boolean {
        val driver = driver
        val code: Int
        val msg: String
        if (driver == null || !driver.isSerialPortConnect(ipCamId)) {
            code = 1
            msg = "serial port not connected"
        } else if (driver.isUpgrading(ipCamId)) {
            code = 2
            msg = "driver upgrading"
        } else {
            code = 0
            msg = ""
        }
        onResult(code, msg)
        return code == 0
    }

    /**
     * Hands a key event from a USB scanner or key pad to the USB reader; true when it was a key
     * press the reader took.
     */
    fun analysisKeyEvent(event: KeyEvent): Boolean =
        YsUsbReadManager.getInstance().analysisKeyEvent(event)

    /**
     * Upgrades the board firmware from the file at filePath (cabinet 0). onResult(false) at once
     * when the path is empty or the file is missing; otherwise onResult gets true on success and
     * false on failure once the upgrade ends.
     */
    fun installFirmware(filePath: String, onResult: (Boolean) -> Unit) {
        if (filePath.isEmpty() || !java.io.File(filePath).exists()) {
            onResult(false)
            return
        }
        // Progress replies with code 9 are ignored, and a missing code counts as failure. With no
        // driver the ?. call yields null and the elvis branch reports false.
        driver?.reqDriverUpdate(System.currentTimeMillis().toString(), 0, filePath) { map ->
            YsLog.getInstance().i(TAG, "installFirmware result = $map")
            // Code 9 is a progress reply; only the final code counts.
            when ((map?.get("iResultCode") as? Int) ?: 1) {
                0 -> onResult(true)
                9 -> {}
                else -> onResult(false)
            }
            true
        } ?: onResult(false)
    }

    /*
    导入参数
    */
    fun importParams(listener: IResultListener?) {
        driver?.importParams(0, null, null, listener)
    }

    /*
    导出参数
    */
    fun exportParams(listener: IResultListener?) {
        driver?.exportParams(0, null, listener)
    }

    /**
     * Sums price times count with BigDecimal, so each price must parse as a decimal string.
     * Example: 2.50 × 3 plus 1 × 1 gives "8.50". A null or empty list gives "0".
     */
    private fun getTotalAmountFromShoppingCart(sList: List<YsCommoditySelected>?): String {
        var totalCount = BigDecimal("0")
        sList?.forEach {
            totalCount = totalCount.add(BigDecimal(it.price).multiply(BigDecimal(it.count)))
        }
        return totalCount.toString()
    }

    /**
     * Flattens the reserved slot numbers in cart order; entries without slots add nothing.
     * Example: A with slots 3 and 4, then B with slot 9, gives [3, 4, 9].
     */
    private fun getSlotNoListFromShoppingCart(sList: List<YsCommoditySelected>): List<Int> {
        val slotNoList = arrayListOf<Int>()
        sList.forEach { shopping: YsCommoditySelected ->
            if (shopping.slotInfoList?.isNotEmpty() == true)
                slotNoList.addAll(shopping.slotInfoList?.map { it.slotNo } ?: listOf())
        }
        return slotNoList
    }

    /**
     * Machine id followed by the time to the second. Calls within one second get the same string,
     * and reqPay uses it as the key of both order maps.
     */
    private fun getLocalOrderNo(): String {
        val orderNo = (StringBuffer()
            .append(YsDataStore.getData("machineId@s", ""))
            .append(TimeUtils.getCurTime("yyyyMMddHHmmss")))
            .toString()

        return orderNo
    }

    /**
     * Built for the pay request; pay_timestamp is added only when timestamp is non-null.
     */
    private fun getShoppingAsIsMap(
        orderNoLocal: String,
        slotNoList: List<Int>,
        timestamp: String?
    ): Map<String, Any> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["slotNoList"] = slotNoList
        map["sOrderNoLocal"] = orderNoLocal

        timestamp?.let {
            map["pay_timestamp"] = it
        }

        return map
    }

    /**
     * Builds one ship entry per reserved slot of the order's items; items without slots are
     * skipped, and an unknown order gives an empty list. deliveryId joins orderNo, the 1-based
     * item index and the 0-based slot index as text. Example: order X with item 1 on two slots and
     * item 2 on one gives X10, X11 and X20. Each entry carries the item's price and sku.
     */
    fun getShoppingInfoToShip(orderNo: String, payMethod: String): List<YsShoppingInfo> {
        val selectCommodList: List<YsCommoditySelected> =
            payShoppingMap[orderNo] ?: listOf()

        YsLog.getInstance().i(TAG, "getShoppingInfoToShip selectCommodList:$selectCommodList")

        var index = 0

        val shippingInfoList = mutableListOf<YsShoppingInfo>()
        selectCommodList.forEach {
            if (it.slotInfoList?.isNotEmpty() == true) {
                index++
                for (idx in 0 until it.slotInfoList!!.size) {
                    val deliveryId = "$orderNo$index$idx"
                    val ysShoppingInfo =
                        YsShoppingInfo(
                            it.price,
                            it.slotInfoList!![idx].slotName!!,
                            it.slotInfoList!![idx].slotNo,
                            deliveryId,
                            orderNo, //整个订单的唯一标识
                            payMethod = payMethod
                        )
                    ysShoppingInfo.deliveryId = deliveryId
                    ysShoppingInfo.sku = it.sku

                    shippingInfoList.add(ysShoppingInfo)
                }
            }
        }

        return shippingInfoList
    }

    /**
     * Turns a pay reply into key_pay_process and key_pay_result_msg for listener. key_pay_process
     * is 0 when the reply failed, for a QR reply (iType 0, with the QR code passed on) or for
     * another type. It is 1 when paid, 3 for iPayResult 3, and 2 for any other result. A null
     * reply does nothing.
     */
    private fun analyzePayResults(
        payMethod: String, map: Map<*, *>?,
        listener: IResultListener?, shipListener: IResultListener?
    ) {
        if (map == null) {
            return
        }

        val returnArgsMap = mutableMapOf<Any, Any?>()
        var sOrderNo: String = ""
        val payResultCode = map["iResultCode"] as Int
        val payErrMsg = if (map.containsKey("sErrMsg"))
            map["sErrMsg"] as String?
        else
            ""
        var payProcess = 1
        if (map.containsKey("returnAsIsMap")) {
            val returnAsIsMap =
                map["returnAsIsMap"] as MutableMap<Any, Any>?
            if (returnAsIsMap?.containsKey("pay_timestamp") == true) {
                returnArgsMap["pay_timestamp"] =
                    returnAsIsMap["pay_timestamp"]
            }

            if (returnAsIsMap?.containsKey("sOrderNoLocal") == true) {
                val orderNoLocal = returnAsIsMap["sOrderNoLocal"] as String?
                if (orderNoLocal != null) {
                    sOrderNo = orderNoLocal
                }
            }
        }

        if (payResultCode == 0) {
            // iType is looked at only when iResultCode is 0, and both are read as Int.
            val reType = map["iType"] as Int
            when (reType) {
                0 -> {
                    if (!TextUtils.isEmpty(map["sQrCode"] as String?)) {
                        returnArgsMap["sQrCode"] =
                            map["sQrCode"]
                        if (map.containsKey("sStrDataFormat"))
                            returnArgsMap["sStrDataFormat"] =
                                map["sStrDataFormat"]
                    }
                    payProcess = 0
                }
                1 -> {
                    // Example: iType 1 with iPayResult 1 keeps payProcess 1. When the reply echoes
                    // the order number, the recorded items ship through YsManager's controller
                    // with shipListener, and the pay listener is still called afterwards.
                    when (map["iPayResult"] as Int) {
                        1 -> {
                            println("ship sOrderNo:$sOrderNo")
                            if (!TextUtils.isEmpty(sOrderNo)) {
                                val shippingInfo =
                                    YsManager.getInstance().componentController
                                        ?.getShoppingInfoToShip(
                                            sOrderNo,
                                            payMethod
                                        )
                                if (!shippingInfo.isNullOrEmpty()) {
                                    println("ship success:$sOrderNo")
                                    YsManager.getInstance().componentController?.ship(
                                        shippingInfo,
                                        shipListener
                                    )
                                }
                            }
                        }
                        3 -> {
                            payProcess = 3
                        }
                        else -> {
                            payProcess = 2
                        }
                    }
                }
                else -> {
                    payProcess = 0
                }
            }
        } else {
            payProcess = 0
        }

        returnArgsMap["key_pay_result_msg"] = payErrMsg
        returnArgsMap["key_pay_process"] = payProcess
        listener?.onResult(returnArgsMap)
    }

    /**
     * Maps an action error code to text. An empty code gives an empty string, S101 to S105 fixed
     * English text, and other non-numeric codes unknown error. Numeric codes map to string
     * resources, with 0 as normal and unlisted numbers as unknown error.
     */
    private fun getAction2060ErrorMsg(errCode: String?): String {
        if (errCode != null && errCode.isEmpty()) {
            return ""
        }

        if (!DataUtils.isNumber(errCode)) {
            return when (errCode) {
                "S101" -> "send timeout"
                "S102" -> "send error"
                "S103" -> "receive timeout"
                "S104" -> "receive error"
                "S105" -> "parameter error"
                else -> "unknown error"
            }
        }

        val errCodeNum = errCode?.toInt()
        val stringId = when (errCodeNum) {
            0 -> "normal"
            1 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_1)
            2 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_2)
            3 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_3)
            4 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_4)
            5 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_5)
            6 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_6)
            7 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_7)
            11 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_11)
            12 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_12)
            13 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_13)
            14 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_14)
            15 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_15)
            16 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_16)
            21 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_21)
            22 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_22)
            23 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_23)
            31 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_31)
            80 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_80)
            82 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_82)
            84 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_84)
            85 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_85)
            87 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_87)
            88 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_88)
            240 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_240)
            241 -> YsServiceManager.getInstance()
                .getString(R.string.ysv_lifter_2060_errcode_241)
            else -> "unknown error"
        }
        return stringId
    }

    /**
     * Writes one OrderShip row per entry, all under orderNo, each with count 1, payStatus 1,
     * result 1 and uploadStatus 0; ship later finds these rows by subOrderNo. timesp is the
     * current time in whole seconds, so 12345678 ms gives "12345". An empty list writes nothing.
     */
    private fun insetShipOrderInfo(shoppingInfoList: List<YsShoppingInfo>, orderNo: String) {
        if (shoppingInfoList.isNotEmpty()) {
            shoppingInfoList.forEach {
                val orderShip = OrderShip()
                orderShip.orderNo = orderNo
                orderShip.subOrderNo = it.subOrderNo
                orderShip.price = it.price
                orderShip.slotNo = it.slotNo
                orderShip.uploadStatus = 0
                orderShip.orderType = "0" // 订单类型
                orderShip.slotName = it.slotName
                orderShip.createTime = Date()
                orderShip.cabnetNo = it.countNo // 柜子序号
                orderShip.count = 1
                orderShip.machineId = YsDataManager.getMachineID() // 机器号
                orderShip.tradeAt = Date() // 支付时间
                orderShip.payStatus = 1 // 支付状态
                orderShip.result = 1 //下单结果
                orderShip.payMethod = it.payMethod
                orderShip.deliveryId = it.deliveryId
                orderShip.timesp =
                    (System.currentTimeMillis() / 1000).toString()
                val insertOrUpdateOrderShip: Long? =
                    BaseRepository.dataManager.insertOrUpdateOrderShip(orderShip)
                YsLog.getInstance().e(TAG, "插入结果： $insertOrUpdateOrderShip")
            }
        }
    }

    /**
     * 存储联机购物返回值
     */
    fun setOnlinePayListener(onlinePayListener: IResultListener?) {
        // ship uses this listener whenever it is called without one; null turns that forwarding
        // off.
        this.onlinePayListener = onlinePayListener
    }
}
