/*
 * Forwards vending-machine driver requests to an optional IDriverService, turning each call's
 * arguments into a parameter map with keys such as "iMsgType", "iDataFormat", "DataHex" or
 * "sDataJsonStr", along with a transaction id and cabinet index. A caller that passes no listener
 * gets one that ignores results. When the service is null, nothing is sent and the getters return
 * null, false or -1. The ship and shipTest methods first fill every unset field (-1 or empty) of
 * each YsShoppingInfo from the slot record and commodity in YsDbManager's repository, changing the
 * caller's objects in place, and only then send. The open methods are the points subclasses
 * override; here they return defaults or do nothing.
 */
package com.ys.controller.business.driver

import com.google.gson.JsonObject
import com.ys.db.manager.YsDbManager
import com.ys.service.ICashCardInfo
import com.ys.service.IResultListener
import com.ys.service.TimeWeekPeriod
import com.ys.service.config.ShoppingCarConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.DriverInfoBase
import com.ys.service.driver.IDriveParams
import com.ys.service.driver.IDriverService
import com.ys.service.driver.ITempControlDevice
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.DataUtils

/**
 * driverService may be null. Every request goes through "?.", so a null service means the request
 * is silently not sent, and no listener is ever called back.
 */
open class DriverBase(private val driverService: IDriverService?) {
    /**
     * Returns an empty map unless a subclass overrides it. The input map is not read here.
     */
    open fun get(map: Map<String, Any>): Map<String, Any> {
        return emptyMap()
    }

    open fun doSomething(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>,
        result: IResultListener?
    ) {
        // The caller's map is forwarded as it is, so the service receives that same mutable map.
        driverService?.reqDoSomething(transId, cabIndex, map, result.orIgnore())
    }

    /**
     * The base reports -1. Subclasses override this to give their own protocol type.
     */
    open fun getProtoType(): Int {
        return -1
    }


    open fun queryInfo(
        transId: String,
        cabIndex: Int = -1,
        result: IResultListener?
    ) {
        // A fresh empty map goes with each call. When the caller gives no cabIndex, the service
        // gets -1.
        driverService?.reqDriverInfo(
            transId,
            cabIndex,
            mutableMapOf(),
            result.orIgnore()
        )
    }
    open fun queryStatus(
        transId: String,
        cabIndex: Int = -1,
        result: IResultListener?
    ) {
        driverService?.reqQueryStatus(
            transId,
            cabIndex,
            mutableMapOf(),
            result.orIgnore()
        )
    }

    /**
     * Does nothing here; subclasses override it to take settings.
     */
    open fun set(map: Map<String, Any>) {}


    open fun reqSlotInfo(
        transId: String,
        cabIndex: Int = -1,
        result: IResultListener?
    ) {
        driverService?.reqSlotInfo(
            transId,
            cabIndex,
            mutableMapOf(),
            result.orIgnore()
        )
    }

    /**
     * Resolves missing per-item fields before shipping. Example with three items, where item 1 has
     * detectShipType -1 and drop detection is on: a slot record with detectShipType -1 gives 1, a
     * record with 2 gives 2, and no record gives 0 (null is not equal to -1, so the elvis default
     * applies). With drop detection off, the result is always 0. totalCount -1 becomes 3, and
     * index -1 becomes 1.
     */
    open fun ship(
        transId: String,
        shoppingInfoList: List<YsShoppingInfo>,
        result: IResultListener?
    ) {
        // The list size is read once; every item whose totalCount is unset gets this count.
        val size = shoppingInfoList.size
        // The drop-detect setting is read once before the loop, so all items of one batch see the
        // same value.
        val shipDropDetect = YsDataManager.getShipDropDetect()
        for (index in shoppingInfoList.indices) {
            // The slot is looked up by slotName. It can be null, and then every field filled from
            // it falls back to -1, "" or 0.
            val slotInfoBySlotName =
                YsDbManager.getInstance().ysRepository.getSlotInfoBySlotName(shoppingInfoList[index].slotName)
            if (shoppingInfoList[index].detectShipType == -1) {
                if (shipDropDetect) {
                    shoppingInfoList[index].detectShipType =
                        if (slotInfoBySlotName?.detectShipType == -1) 1 else slotInfoBySlotName?.detectShipType ?: 0
                } else {
                    shoppingInfoList[index].detectShipType = 0
                }
            }
            if (shoppingInfoList[index].totalCount == -1) {
                shoppingInfoList[index].totalCount = size
            }
            if (shoppingInfoList[index].index == -1) {
                shoppingInfoList[index].index = index
            }
            if (shoppingInfoList[index].slotNo == -1) {
                // Without a matching slot record, slotNo stays -1.
                shoppingInfoList[index].slotNo = slotInfoBySlotName?.slotNo ?: -1
            }
            if (shoppingInfoList[index].sku.isEmpty()) {
                // The sku is filled before the age step below, which looks up the commodity by
                // this sku. Reordering these steps would make the age lookup use an empty sku.
                shoppingInfoList[index].sku = slotInfoBySlotName?.sku ?: ""
            }
            // 加热时间默认使用槽位
            if (shoppingInfoList[index].heatSeconds == -1) {
                shoppingInfoList[index].heatSeconds = slotInfoBySlotName?.heatSeconds ?: -1
            }
            // Age comes from the commodity found by sku; -1 is kept when no commodity matches.
            if (shoppingInfoList[index].verifyAge == -1) {
                shoppingInfoList[index].verifyAge =
                    YsDbManager.getInstance().ysRepository.getCommodityFromSku(shoppingInfoList[index].sku)?.age
                        ?: -1
            }
        }
        // The same list object goes in both under "shoppingInfoList" and inside "returnAsIsMap".
        // The shopping-car config is read from YsDataStore under "shoppingCarConfig@js", with a
        // new ShoppingCarConfig passed as the default.
        driverService?.ship(
            mutableMapOf<String, Any?>(
                "sTransId" to transId,
                "shoppingInfoList" to shoppingInfoList,
                "shoppingCarConfig" to YsDataStore.getData(
                    "shoppingCarConfig@js",
                    ShoppingCarConfig()
                ),
                "returnAsIsMap" to
                        mutableMapOf<String, Any>(
                            "shoppingInfoList" to shoppingInfoList
                        )
            ),
            result.orIgnore()
        )
    }

    /**
     * Array form of ship with the same filling rules. toList copies only the references, so the
     * YsShoppingInfo objects in the caller's array are the ones changed.
     */
    open fun ship(
        transId: String,
        shoppingInfo: Array<YsShoppingInfo>,
        result: IResultListener?
    ) {
        // The list is built from the array before the loop; its size and indices match the
        // array's.
        val shoppingInfoList = shoppingInfo.toList()
        val size = shoppingInfoList.size
        val shipDropDetect = YsDataManager.getShipDropDetect()
        for (index in shoppingInfoList.indices) {
            val slotInfoBySlotName =
                YsDbManager.getInstance().ysRepository.getSlotInfoBySlotName(shoppingInfoList[index].slotName)
            if (shoppingInfoList[index].detectShipType == -1) {
                if (shipDropDetect) {
                    shoppingInfoList[index].detectShipType =
                        if (slotInfoBySlotName?.detectShipType == -1) 1 else slotInfoBySlotName?.detectShipType ?: 0
                } else {
                    shoppingInfoList[index].detectShipType = 0
                }
            }
            if (shoppingInfoList[index].totalCount == -1) {
                shoppingInfoList[index].totalCount = size
            }
            if (shoppingInfoList[index].index == -1) {
                shoppingInfoList[index].index = index
            }
            if (shoppingInfoList[index].slotNo == -1) {
                shoppingInfoList[index].slotNo = slotInfoBySlotName?.slotNo ?: -1
            }
            if (shoppingInfoList[index].sku.isEmpty()) {
                shoppingInfoList[index].sku = slotInfoBySlotName?.sku ?: ""
            }
            // 加热时间默认使用槽位
            if (shoppingInfoList[index].heatSeconds == -1) {
                shoppingInfoList[index].heatSeconds = slotInfoBySlotName?.heatSeconds ?: -1
            }
            if (shoppingInfoList[index].verifyAge == -1) {
                shoppingInfoList[index].verifyAge =
                    YsDbManager.getInstance().ysRepository.getCommodityFromSku(shoppingInfoList[index].sku)?.age
                        ?: -1
            }
        }
        driverService?.ship(
            mutableMapOf<String, Any?>(
                "sTransId" to transId,
                "shoppingInfoList" to shoppingInfoList,
                "shoppingCarConfig" to YsDataStore.getData(
                    "shoppingCarConfig@js",
                    ShoppingCarConfig()
                ),
                "returnAsIsMap" to
                        mutableMapOf<String, Any>(
                            "shoppingInfoList" to shoppingInfoList
                        )
            ),
            result.orIgnore()
        )
    }

    /**
     * Builds a one-item test order for a slot. For slotNo 12, the slotName is "12", which is then
     * used for the slot lookup. transId also serves as subOrderNo, totalOrderNo and sku. Because
     * the sku is therefore not empty, it is not refilled from the slot, and the age lookup
     * searches with transId as the sku.
     */
    open fun shipTest(transId: String, slotNo: Int, result: IResultListener?) {
        shipTest(
            transId,
            shoppingInfoList = arrayListOf(
                YsShoppingInfo(
                    price = "0",
                    slotName = slotNo.toString(),
                    slotNo = slotNo,
                    subOrderNo = transId,
                    sku = transId,
                    totalOrderNo = transId
                )
            ),
            result = result
        )
    }

    /**
     * Fills the items exactly as ship does, but sends them through the service's shipTest instead
     * of ship.
     */
    open fun shipTest(
        transId: String,
        shoppingInfoList: List<YsShoppingInfo>,
        result: IResultListener?
    ) {
        val size = shoppingInfoList.size
        // As in ship, drop detection decides whether an item's detectShipType is taken from its
        // slot record or forced to 0.
        val shipDropDetect = YsDataManager.getShipDropDetect()
        for (index in shoppingInfoList.indices) {
            val slotInfoBySlotName =
                YsDbManager.getInstance().ysRepository.getSlotInfoBySlotName(shoppingInfoList[index].slotName)
            if (shoppingInfoList[index].detectShipType == -1) {
                if (shipDropDetect) {
                    shoppingInfoList[index].detectShipType =
                        if (slotInfoBySlotName?.detectShipType == -1) 1 else slotInfoBySlotName?.detectShipType ?: 0
                } else {
                    shoppingInfoList[index].detectShipType = 0
                }
            }
            if (shoppingInfoList[index].totalCount == -1) {
                shoppingInfoList[index].totalCount = size
            }
            if (shoppingInfoList[index].index == -1) {
                shoppingInfoList[index].index = index
            }
            if (shoppingInfoList[index].slotNo == -1) {
                shoppingInfoList[index].slotNo = slotInfoBySlotName?.slotNo ?: -1
            }
            if (shoppingInfoList[index].sku.isEmpty()) {
                shoppingInfoList[index].sku = slotInfoBySlotName?.sku ?: ""
            }
            // 加热时间默认使用槽位
            if (shoppingInfoList[index].heatSeconds == -1) {
                shoppingInfoList[index].heatSeconds = slotInfoBySlotName?.heatSeconds ?: -1
            }
            if (shoppingInfoList[index].verifyAge == -1) {
                shoppingInfoList[index].verifyAge =
                    YsDbManager.getInstance().ysRepository.getCommodityFromSku(shoppingInfoList[index].sku)?.age
                        ?: -1
            }
        }
        // The map has the same shape as the one ship sends, so the service receives test and real
        // orders in one format.
        driverService?.shipTest(
            mutableMapOf<String, Any?>(
                "sTransId" to transId,
                "shoppingInfoList" to shoppingInfoList,
                "shoppingCarConfig" to YsDataStore.getData(
                    "shoppingCarConfig@js",
                    ShoppingCarConfig()
                ),
                "returnAsIsMap" to
                        mutableMapOf<String, Any>(
                            "shoppingInfoList" to shoppingInfoList
                        )
            ),
            result.orIgnore()
        )
    }

    /**
     * 查询门状态
     * @param transId String
     * @param mapInput Map<String, Any>?
     * @param result IResultListener?
     */
    open fun queryDoorStatus(
        transId: String,
        mapInput: Map<String, Any>?,
        result: IResultListener?
    ) {

    }

    /**
     * 查询温度
     * @param transId String
     * @param mapInput Map<String, Any>?
     * @param result IResultListener?
     */
    open fun queryTemperature(
        transId: String,
        mapInput: Map<String, Any>?,
        result: IResultListener?
    ) {

    }

    open fun cleanFault(transId: String, cabIndex: Int = -1, result: IResultListener?) {
        // Unlike the other requests, this one passes null rather than an empty map.
        driverService?.reqClearFaultInfo(transId, cabIndex, null, result.orIgnore())
    }


    /**
     * Message type 7 queries count parameters starting at addr, with the data sent in hex form.
     * cabIndex defaults to 0 here, whereas the status queries default to -1.
     */
    open fun queryParamsHex(
        transId: String,
        cabIndex: Int = 0,
        count: Int,
        addr: Int,
        result: IResultListener?
    ) {
        driverService?.reqQueryParams(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 7)
            put("iParamsCount", count)
            put("iParamsAddr", addr)
        }, result.orIgnore())
    }

    /**
     * Same query as queryParamsHex, fixed to one parameter at addr.
     */
    open fun queryParams(
        transId: String,
        cabIndex: Int = 0,
        addr: Int,
        result: IResultListener?
    ) {
        driverService?.reqQueryParams(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 7)
            put("iParamsAddr", addr)
            put("iParamsCount", 1)
        }, result.orIgnore())
    }


    /**
     * Message type 8 writes one parameter. iDataFormat 0 goes with the value sent twice: as
     * two-byte hex text from DataUtils.intTo2ByteHex and as the plain number under "iDecimal".
     * Status is not queried afterwards unless needQueryStatus is set.
     */
    open fun setParams(
        transId: String,
        cabIndex: Int = 0,
        needQueryStatus: Boolean = false,
        addr: Int,
        params: Int,
        result: IResultListener?
    ) {
        driverService?.reqSetParams(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 8)
            put("iParamsAddr", addr)
            put("iParamsCount", 1)
            put("iDataFormat", 0)
            put("bNeedQueryStatus", needQueryStatus)
            put("DataHex", DataUtils.intTo2ByteHex(params))
            put("iDecimal", params)
        }, result.orIgnore())
    }

    /**
     * Hex form of the write: iDataFormat 1, with paramHex sent unchanged for count parameters from
     * addr. No "iDecimal" is included, so the hex text must already be encoded for the board.
     */
    open fun setParamsHex(
        transId: String,
        cabIndex: Int = 0,
        needQueryStatus: Boolean = false,
        count: Int,
        addr: Int,
        paramHex: String,
        result: IResultListener?
    ) {
        driverService?.reqSetParams(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 8)
            put("iParamsCount", count)
            put("iParamsAddr", addr)
            put("iDataFormat", 1)
            put("bNeedQueryStatus", needQueryStatus)
            put("DataHex", paramHex)
        }, result.orIgnore())
    }

    /**
     * Message type 6 runs action type with hex data. needQueryStatus defaults to true here, unlike
     * both setParams forms, where it defaults to false.
     */
    open fun doAction(
        transId: String,
        cabIndex: Int = 0,
        needQueryStatus: Boolean = true,
        type: Int,
        paramHex: String,
        result: IResultListener?
    ) {
        driverService?.reqAction(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 6)
            put("iType", type)
            put("iDataFormat", 1)
            put("bNeedQueryStatus", needQueryStatus)
            put("DataHex", paramHex)
        }, result.orIgnore())
    }

    /**
     * Not open, so subclasses cannot change how raw driver commands are forwarded.
     */
    fun reqDoDriverCommand(
        transId: String, cabIndex: Int = 0, boardIndex: Int = 0,
        cmdNo: Byte,
        textNeedsParsed: String,
        replaceData: String,
        map: MutableMap<String, Any>?,
        result: IResultListener?
    ) {
        // A null map becomes a new empty map. The cast only widens the value type to Any?, and
        // since generics are erased, it adds no check at run time.
        @Suppress("UNCHECKED_CAST")
        driverService?.reqDoDriverCommand(
            transId,
            cabIndex,
            boardIndex,
            cmdNo,
            textNeedsParsed,
            replaceData,
            (map ?: mutableMapOf()) as MutableMap<String, Any?>,
            result.orIgnore()
        )
    }

    /**
     * Returns null when there is no service.
     */
    fun getDriveParams(cabIndex: Int = 0, boardIndex: Int = 0): IDriveParams? =
        driverService?.getDriveParams(cabIndex, boardIndex)

    open fun reqSetTempControlInfo(
        transId: String, cabIndex: Int = 0,
        mode: Int,
        targetTemp: Int,
        timeWeekPeriodList: MutableList<TimeWeekPeriod>? = null,
        result: IResultListener?
    ) {
        // transId and cabIndex are passed both as arguments and inside the map. A null period list
        // is sent as an empty list, so the map never holds null under "timeWeekPeriodList".
        driverService?.reqSetTempControlInfo(
            transId, cabIndex,
            mutableMapOf<String, Any?>(
                "sTransId" to transId,
                "iCabinetIndex" to cabIndex,
                "iTempMode" to mode,
                "iTargetTemp" to targetTemp,
                "timeWeekPeriodList" to (timeWeekPeriodList ?: mutableListOf()),
            ),
            result.orIgnore()
        )
    }

    fun reqDriverUpdate(
        transId: String,
        cabIndex: Int,
        updateFilePath: String,
        result: IResultListener?
    ) {
        // The update file is named by path only; this method does not open or check it.
        driverService?.reqDriverUpdate(
            transId,
            cabIndex,
            mutableMapOf<String, Any?>(
                "sTransId" to transId,
                "sFilePath" to updateFilePath,
                "iCabinetIndex" to cabIndex,
            ),
            result.orIgnore()
        )
    }

    fun reqSubUpdateCmdList(
        transId: String,
        cabIndex: Int,
        iSubGroupId: Int,
        updateFilePath: String,
        result: IResultListener?
    ) {
        // Uses the same service call as reqDriverUpdate. Only the map differs: it carries
        // "iSubGroupId" and has no "sTransId" or "iCabinetIndex" entries.
        driverService?.reqDriverUpdate(
            transId,
            cabIndex,
            mutableMapOf<String, Any?>(
                "sFilePath" to updateFilePath,
                "iSubGroupId" to iSubGroupId,
            ),
            result.orIgnore()
        )
    }

    /**
     * Reports false, not upgrading, when there is no service.
     */
    fun isUpgrading(cabIndex: Int = 0) =
        driverService?.isUpgrading(cabIndex) ?: false

    /**
     * Returns null when there is no service.
     */
    fun getDriverInfo(cabIndex: Int): DriverInfo? =
        driverService?.getDriverInfo(cabIndex)

    fun getDriverInfoBase(cabIndex: Int): DriverInfoBase? =
        driverService?.getDriverInfoBase(cabIndex)

    /**
     * Cash and card state of the machine's pay device; null without a driver service or pay device.
     */
    fun getCashCardInfo(): ICashCardInfo? =
        driverService?.getCashCardInfo()

    /**
     * Asks the pay device to pay amount back for orderNo. The entries of mapInput are sent along.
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
        // Caller entries are copied first, so the fixed keys below overwrite any entry of the same
        // name. For example, a mapInput holding "sAmount" "5" with amount "3" sends "3".
        driverService?.reqRefund(
            mutableMapOf<String, Any?>().apply {
                mapInput?.let { putAll(it) }
                put("sPayMethod", payMethod)
                put("sTransId", transId)
                put("sOrderNo", orderNo)
                put("sCardId", cardId)
                put("sAmount", amount)
            },
            result.orIgnore()
        )
    }

    fun isSerialPortConnect(cabIndex: Int) =
        driverService?.isSerialPortConnect(cabIndex) ?: false

    /**
     * Returns -1 when there is no service.
     */
    fun getMachineStatus(cabIndex: Int) =
        driverService?.getMachineStatus(cabIndex) ?: -1

    /**
     * Returns null when there is no service; the type of the result is whatever the service
     * declares.
     */
    fun getVersionNames(cabIndex: Int) =
        driverService?.getVersionNames(cabIndex)

    fun getTemperatures(cabIndex: Int) =
        driverService?.getTemperatures(cabIndex)

    fun getDoorStatus(cabIndex: Int = 0) =
        driverService?.getDoorStatus(cabIndex)

    fun importParams(
        cabIndex: Int = 0,
        filePath: String? = null,
        map: MutableMap<String, Any?>? = null,
        listener: IResultListener?
    ) {
        // filePath and map may both be null and are passed on unchanged.
        driverService?.importParams(cabIndex, filePath, map, listener.orIgnore())
    }

    fun exportParams(
        cabIndex: Int = 0,
        map: MutableMap<String, Any?>? = null,
        listener: IResultListener?
    ) {
        // map may be null and is passed on unchanged; this method does not choose the export
        // destination.
        driverService?.exportParams(cabIndex, map, listener.orIgnore())
    }

    /**
     * Queries parameters of the 5-inch (JSON) protocol. The request object travels as JSON text
     * under "sDataJsonStr" with iDataFormat 2; the reply carries the board's JSON under the same key.
     */
    open fun queryParamsJson(
        transId: String,
        cabIndex: Int = 0,
        params: JsonObject,
        result: IResultListener?
    ) {
        // Unlike the hex query, no "iParamsAddr" or "iParamsCount" is sent, so what is queried is
        // given entirely by the JSON text.
        driverService?.reqQueryParams(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 7)
            put("iDataFormat", 2)
            put("sDataJsonStr", params.toString())
        }, result.orIgnore())
    }

    /**
     * JSON form of setParams: every member of params is one parameter name with its value.
     */
    open fun setParams(
        transId: String,
        cabIndex: Int = 0,
        needQueryStatus: Boolean = false,
        params: JsonObject,
        result: IResultListener?
    ) {
        // Kotlin picks this form over the Int one by the type of params. Its "sDataJsonStr" and
        // "iDataFormat" 2 replace the address, count and hex keys.
        driverService?.reqSetParams(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 8)
            put("iDataFormat", 2)
            put("bNeedQueryStatus", needQueryStatus)
            put("sDataJsonStr", params.toString())
        }, result.orIgnore())
    }

    /**
     * JSON form of doAction (message type 6), used by the 5-inch MDB screen board.
     */
    open fun doActionJson(
        transId: String,
        cabIndex: Int = 0,
        needQueryStatus: Boolean = true,
        params: JsonObject,
        result: IResultListener?
    ) {
        // Sends the same message type 6 as doAction, but puts the action in the JSON text, so no
        // "iType" key is sent.
        driverService?.reqAction(transId, cabIndex, mutableMapOf<String, Any?>().apply {
            put("iMsgType", 6)
            put("iDataFormat", 2)
            put("bNeedQueryStatus", needQueryStatus)
            put("sDataJsonStr", params.toString())
        }, result.orIgnore())
    }

    /**
     * Asks the pay device (card reader on the board) to take amount for orderNo at slotNo within
     * payTime seconds. The entries of mapInput are sent along.
     */
    fun reqPay(
        slotNo: Int,
        payMethod: String,
        transId: String,
        orderNo: String,
        payTime: Int,
        amount: String,
        mapInput: Map<String, Any?>?,
        result: IResultListener?
    ) {
        // Caller entries go in first, so "iSlotNo", "sPayMethod", "sTransId", "sOrderNo",
        // "iPayTime" and "sAmount" always carry the arguments' values, even when mapInput has the
        // same keys.
        driverService?.reqPay(
            mutableMapOf<String, Any?>().apply {
                mapInput?.let { putAll(it) }
                put("iSlotNo", slotNo)
                put("sPayMethod", payMethod)
                put("sTransId", transId)
                put("sOrderNo", orderNo)
                put("iPayTime", payTime)
                put("sAmount", amount)
            },
            result.orIgnore()
        )
    }

    /**
     * Cancels the pay request running on the pay device for payMethod.
     */
    fun reqPayCancel(
        transId: String,
        payMethod: String,
        mapInput: Map<String, Any?>?,
        result: IResultListener?
    ) {
        // As in reqPay, caller entries are copied first, so transId and payMethod override
        // mapInput's entries of the same name.
        driverService?.reqPayCancel(
            mutableMapOf<String, Any?>().apply {
                mapInput?.let { putAll(it) }
                put("sTransId", transId)
                put("sPayMethod", payMethod)
            },
            result.orIgnore()
        )
    }

    /**
     * Gives back the bill held in the bill validator's escrow (temporary store). Sent as a
     * doSomething request whose "sDoType" is "TemporaryBillOut".
     */
    fun reqTemporaryBillOut(
        transId: String,
        cabIndex: Int = 0,
        mapInput: Map<String, Any>?,
        result: IResultListener?
    ) {
        // Goes through reqDoSomething, and "sDoType" is written after the caller's entries, so a
        // mapInput cannot change which operation is requested.
        driverService?.reqDoSomething(
            transId,
            cabIndex,
            mutableMapOf<String, Any>().apply {
                mapInput?.let { putAll(it) }
                put("sTransId", transId)
                put("sDoType", "TemporaryBillOut")
            },
            result.orIgnore()
        )
    }

    /**
     * The temperature controller attached to the cabinet (RS485 or on the board), null when there
     * is none.
     */
    fun getTempControlDevice(cabIndex: Int = 0): ITempControlDevice? =
        driverService?.getTempControlDevice(cabIndex)

    /** The driver service always takes a listener; without one from the caller its results go unheard. */
    private fun IResultListener?.orIgnore(): IResultListener = this ?: IResultListener { true }
}
