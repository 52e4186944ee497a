/*
 * Acts as the single entry point for a machine made of several cabinets and forwards each request
 * to the matching cabinet objects. Most requests select the first cabinet whose cabinetIndex
 * equals the given index, and a negative index sends the request to every cabinet in list order
 * instead. Shipping works differently: items are grouped by cabinet through the slot lookup in
 * machineConfig, and each cabinet then receives its own copy of the request map with only its
 * items and a shopping-car mode. Optional extension objects are looked up by class, and the config
 * and pay device are simply returned as given.
 */
package com.ys.driver.common.machine

import android.content.Context
import com.ys.driver.common.board.pay.IPayDevice
import com.ys.driver.common.cabinet.ICabinet
import com.ys.logger.YsLog
import com.ys.service.IResultListener
import com.ys.service.config.CabShoppingCarInfo
import com.ys.service.config.ShoppingCarConfig
import com.ys.service.driver.DriverInfo
import com.ys.service.driver.DriverInfoBase
import com.ys.service.pay.YsShoppingInfo

/**
 * The order of the cabinets list matters. Single-cabinet lookups stop at the first cabinet with a
 * matching cabinetIndex, so a later cabinet with the same index is never reached by them.
 * Broadcasts and shipping, however, still reach every cabinet. When machineConfig is null, no item
 * can be mapped to a cabinet and shipping sends nothing.
 */
open class Machine(
    private val cabinets: List<ICabinet>,
    private val springAisle: IMachineSpringAisle?,
    private val machineConfig: IMachineConfig?,
    private val payDevice: IPayDevice?,
    private val extFuncList: List<Any>?
) : IMachine {
    /**
     * Tag passed to YsLog for the shipping and test-shipping log lines.
     */
    private val TAG = "Machine"
    /**
     * Hands the same context to each cabinet in list order. With an empty list nothing happens.
     */
    override fun init(context: Context) {
        for (cabinet in cabinets) {
            cabinet.init(context)
        }
    }

    override fun deInit() {
        for (cabinet in cabinets) {
            cabinet.deInit()
        }
    }

    /**
     * A negative index returns -1 without scanning, and so does an index that no cabinet has, so
     * the caller cannot tell these two cases apart. For example, cabIndex 2 returns the driverType
     * of the first cabinet whose cabinetIndex is 2.
     */
    override fun getDriverType(cabIndex: Int): Int {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    return cabinet.driverType
                }
            }
        }
        return -1
    }

    /**
     * Returns null for a negative index or an unknown one. Otherwise it returns the first cabinet
     * in list order whose index matches.
     */
    override fun getCabinet(cabIndex: Int): ICabinet? {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    return cabinet
                }
            }
        }
        return null
    }

    /**
     * Follows the same lookup rules as getDriverType, with -1 meaning either a negative index or
     * no match.
     */
    override fun getProtoType(cabIndex: Int): Int {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    return cabinet.protoType
                }
            }
        }
        return -1
    }

    /**
     * There is no guard for negative indexes here, so -1 only matches a cabinet whose cabinetIndex
     * is itself -1. The result is false when no cabinet matches, and also when the matching
     * cabinet has no board with boardIndex.
     */
    override fun set(cabIndex: Int, boardIndex: Int, map: MutableMap<String, Any>): Boolean {
        for (cabinet in cabinets) {
            if (cabinet.cabinetIndex == cabIndex) {
                // Only the first matching cabinet is used; the last matching board decides the result
                var result = false
                for (board in cabinet.boardList) {
                    if (board.getBoardIndex() == boardIndex) {
                        result = board.set(map)
                    }
                }
                return result
            }
        }
        return false
    }

    /**
     * The result starts as an empty map and is only replaced when a board matches. toMutableMap
     * gives the caller a new map, so adding or removing keys does not change the board's returned
     * map. The break stops after the first cabinet with the index, even if none of its boards
     * matched.
     */
    override fun get(
        cabIndex: Int,
        boardIndex: Int,
        map: MutableMap<String, Any>?
    ): MutableMap<String, Any> {
        var result: MutableMap<String, Any> = mutableMapOf<String, Any>()
        for (cabinet in cabinets) {
            if (cabinet.cabinetIndex == cabIndex) {
                for (board in cabinet.boardList) {
                    if (board.getBoardIndex() == boardIndex) {
                        result = board.get(map).toMutableMap()
                    }
                }
                break
            }
        }
        return result
    }

    /**
     * A non-negative index reaches at most the first matching cabinet. A negative index passes the
     * same filePath, map and listener to every cabinet. For an unknown index nothing is called, so
     * the listener receives nothing from this method.
     */
    override fun importParams(
        cabIndex: Int,
        filePath: String?,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex >= 0) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.importParams(filePath, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.importParams(filePath, map, listener)
            }
        }
    }

    /**
     * Uses the same selection as importParams: one cabinet for a non-negative index, all cabinets
     * for a negative one.
     */
    override fun exportParams(
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex >= 0) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.exportParams(map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.exportParams(map, listener)
            }
        }
    }

    override fun getMachineConfig(): IMachineConfig? {
        return machineConfig
    }

    override fun getPayDevice(): IPayDevice? {
        return payDevice
    }

    override fun getTemp(): MutableMap<Int, Any> {
        TODO("Not yet implemented")
    }

    override fun getDoorStatus(): MutableMap<Int, Any> {
        TODO("Not yet implemented")
    }

    /**
     * For an Int, > -1 is the same test as >= 0, so this routing matches importParams. The cabinet
     * call does not receive cabIndex.
     */
    override fun reqSlotInfo(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqSlotInfo(transId, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqSlotInfo(transId, map, listener)
            }
        }
    }

    /**
     * Both keys must be present with these types, otherwise the unchecked casts throw. The mode
     * change is made on the caller's ShoppingCarConfig object itself, so it stays visible in map
     * afterwards. For example, two items with mode 0 become mode 1, while a single item keeps mode
     * 0.
     */
    override fun ship(map: MutableMap<String, Any>, listener: IResultListener?) {
        val shoppingInfoList = map["shoppingInfoList"] as ArrayList<YsShoppingInfo>
        val shoppingCarConfig = map["shoppingCarConfig"] as ShoppingCarConfig
        // Several items cannot go out in mode 0, switch to mode 1
        if (shoppingInfoList.size > 1) {
            if (shoppingCarConfig.mode <= 0) shoppingCarConfig.mode = 1
        }
        ship(map, getCabIndexMapShoppList(shoppingInfoList), shoppingCarConfig, listener)
    }

    /**
     * LinkedHashMap keeps the cabinets in the order of their first item, and each list keeps the
     * input order of its items. For example, items A in cabinet 1, B in cabinet 0 and C in cabinet
     * 1 give {1: [A, C], 0: [B]}. Because lookup goes through machineConfig, a null config yields
     * an empty map.
     */
    private fun getCabIndexMapShoppList(shoppingInfoList: ArrayList<YsShoppingInfo>): MutableMap<Int, ArrayList<YsShoppingInfo>> {
        val map: MutableMap<Int, ArrayList<YsShoppingInfo>> = LinkedHashMap<Int, ArrayList<YsShoppingInfo>>()
        for (info in shoppingInfoList) {
            val cabIndex = machineConfig?.getCabinetConfig(info.slotNo)?.cabinetIndex

            // Items whose slot has no known cabinet are skipped
            if (cabIndex != null && cabIndex >= 0) {
                var list: ArrayList<YsShoppingInfo> = ArrayList<YsShoppingInfo>()
                if (map.containsKey(cabIndex)) {
                    list = map.get(cabIndex) as ArrayList<YsShoppingInfo>
                }
                list.add(info)
                map.put(cabIndex, list)
            }
        }
        return map
    }

    /**
     * Builds a new list of the items whose hasFinished is false, in their original order. The cast
     * throws if the shoppingInfoList key is missing.
     */
    private fun getRemainNotShippedShoppingInfoList(returnAsIsMap: MutableMap<String, Any?>): ArrayList<YsShoppingInfo> {
        val list = ArrayList<YsShoppingInfo>()
        val shoppingInfoList =
            returnAsIsMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>
        for (shoppingInfo in shoppingInfoList) {
            if (!shoppingInfo.hasFinished) {
                list.add(shoppingInfo)
            }
        }
        return list
    }

    /**
     * Marks every item whose deliveryId equals the given id, so duplicate ids are all marked, and
     * a null id matches items whose deliveryId is null. The items are changed in place, and the
     * same map is returned with the same list stored back under its key.
     */
    private fun updateShoppingFinishReturnAsIsMap(
        finishedDeliveryId: String?,
        returnAsIsMap: MutableMap<String, Any>
    ): MutableMap<String, Any> {
        val shoppingInfoList =
            returnAsIsMap["shoppingInfoList"] as ArrayList<YsShoppingInfo>
        for (shoppingInfo in shoppingInfoList) {
            if (finishedDeliveryId == shoppingInfo.deliveryId) {
                shoppingInfo.hasFinished = true
            }
        }
        returnAsIsMap["shoppingInfoList"] = shoppingInfoList
        return returnAsIsMap
    }

    /**
     * Walks the cabinet groups in the grouping order and calls ship on every cabinet whose index
     * equals the key, because the inner loop does not break. A group whose index has no cabinet is
     * dropped without any listener call here. All calls share one listener.
     */
    private fun ship(
        map: MutableMap<String, Any>,
        mapCabIndexMapShoppList: MutableMap<Int, ArrayList<YsShoppingInfo>>,
        shoppingCarConfig: ShoppingCarConfig,
        listener: IResultListener?
    ) {
        YsLog.getInstance()
            .i(TAG, "ship mapCabIndexMapShoppList: " + mapCabIndexMapShoppList)
        YsLog.getInstance().i(TAG, "ship shoppingCarConfig: " + shoppingCarConfig)
        val shoppingInfoList =
            map["shoppingInfoList"] as ArrayList<YsShoppingInfo>
        for ((key, shoppingInfoListNew) in mapCabIndexMapShoppList) {
            YsLog.getInstance().i(
                TAG, "ship cabIndex: " + key +
                        " infoList: " + shoppingInfoListNew
            )
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == key) {
                    YsLog.getInstance().i(
                        TAG, "ship cabinet.getCabinetIndex() == cabIndex cabIndex: " + key +
                                " in"
                    )
                    // A negative mode is not 0, so it goes to the else branch. For example, a
                    // single item with mode -1 and no per-cabinet entry forwards shoppingCarMode
                    // -1.
                    if (shoppingCarConfig.mode == 0) {
                        // toMutableMap makes a new map that shares its values with map. Replacing
                        // the list in manNew therefore leaves the full list in the caller's map
                        // untouched, while the other values stay the same objects.
                        val manNew: MutableMap<String, Any> = map.toMutableMap()
                        manNew["shoppingInfoList"] = shoppingInfoListNew
                        manNew.put("shoppingCarMode", shoppingCarConfig.mode)
                        YsLog.getInstance().i(TAG, "ship 0 manNew: " + manNew)
                        cabinet.ship(manNew, listener)
                    } else {
                        // First per-cabinet setting wins, otherwise fall back to the global mode
                        var mtemp: CabShoppingCarInfo? = null
                        // The !! throws if cabShoppingCarInfoList holds a null entry. The fallback
                        // entry is built with key, which equals cabinet.cabinetIndex inside this
                        // branch.
                        for (mTemp in shoppingCarConfig.cabShoppingCarInfoList) {
                            if (mTemp!!.cabIndex == cabinet.cabinetIndex) {
                                mtemp = mTemp
                                break
                            }
                        }

                        if (mtemp == null) {
                            mtemp = CabShoppingCarInfo(
                                key,
                                shoppingCarConfig.mode,
                                shoppingCarConfig.maxCount
                            )
                        }

                        val manNew: MutableMap<String, Any> = map.toMutableMap()
                        manNew["shoppingInfoList"] = shoppingInfoListNew
                        // Only the chosen mode goes into the map; the maxCount of the entry is not
                        // passed on.
                        manNew.put("shoppingCarMode", mtemp.mode)


                        YsLog.getInstance().i(TAG, "ship manNew: " + manNew)
                        cabinet.ship(manNew, listener)
                    }
                    continue
                }
            }
        }
    }

    /**
     * Applies the same key casts and the same in-place mode rewrite as ship, then takes the test
     * path, which ends in cabinet.shipTest.
     */
    override fun shipTest(map: MutableMap<String, Any>, listener: IResultListener?) {
        YsLog.getInstance().i(TAG, "shipTest map: " + map)
        val shoppingInfoList =
            map["shoppingInfoList"] as ArrayList<YsShoppingInfo>
        val shoppingCarConfig = map["shoppingCarConfig"] as ShoppingCarConfig
        // Several items cannot go out in mode 0, switch to mode 1
        if (shoppingInfoList.size > 1) {
            if (shoppingCarConfig.mode <= 0) shoppingCarConfig.mode = 1
        }
        shipTest(map, getCabIndexMapShoppList(shoppingInfoList), shoppingCarConfig, listener)
    }

    /**
     * Mirrors the private ship step for step: the same grouping, map copying and mode choice, with
     * only the log prefix and cabinet.shipTest differing. A change to the mode selection in one
     * needs the same change in the other so that test and real shipping keep matching.
     */
    private fun shipTest(
        map: MutableMap<String, Any>,
        mapCabIndexMapShoppList: MutableMap<Int, ArrayList<YsShoppingInfo>>,
        shoppingCarConfig: ShoppingCarConfig,
        listener: IResultListener?
    ) {
        YsLog.getInstance()
            .i(TAG, "shipTest mapCabIndexMapShoppList: " + mapCabIndexMapShoppList)
        YsLog.getInstance().i(TAG, "shipTest shoppingCarConfig: " + shoppingCarConfig)
        val shoppingInfoList =
            map["shoppingInfoList"] as ArrayList<YsShoppingInfo>
        for ((key, shoppingInfoListNew) in mapCabIndexMapShoppList) {
            YsLog.getInstance().i(
                TAG, "shipTest cabIndex: " + key +
                        " infoList: " + shoppingInfoListNew
            )
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == key) {
                    YsLog.getInstance().i(
                        TAG, "shipTest cabinet.getCabinetIndex() == cabIndex cabIndex: " + key +
                                " in"
                    )
                    if (shoppingCarConfig.mode == 0) {
                        val manNew: MutableMap<String, Any> = map.toMutableMap()
                        manNew["shoppingInfoList"] = shoppingInfoListNew
                        manNew.put("shoppingCarMode", shoppingCarConfig.mode)
                        YsLog.getInstance().i(TAG, "shipTest 0 manNew: " + manNew)
                        cabinet.shipTest(manNew, listener)
                    } else {
                        // First per-cabinet setting wins, otherwise fall back to the global mode
                        var mtemp: CabShoppingCarInfo? = null
                        for (mTemp in shoppingCarConfig.cabShoppingCarInfoList) {
                            if (mTemp!!.cabIndex == cabinet.cabinetIndex) {
                                mtemp = mTemp
                                break
                            }
                        }

                        if (mtemp == null) {
                            mtemp = CabShoppingCarInfo(
                                key,
                                shoppingCarConfig.mode,
                                shoppingCarConfig.maxCount
                            )
                        }

                        val manNew: MutableMap<String, Any> = map.toMutableMap()
                        manNew["shoppingInfoList"] = shoppingInfoListNew
                        manNew.put("shoppingCarMode", mtemp.mode)
                        YsLog.getInstance().i(TAG, "shipTest manNew: " + manNew)
                        cabinet.shipTest(manNew, listener)
                    }
                    continue
                }
            }
        }
    }

    /**
     * Unlike reqSlotInfo, this passes cabIndex on to the cabinet, so during a broadcast each
     * cabinet receives the negative value itself rather than its own index.
     */
    override fun reqDriverInfo(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqDriverInfo(transId, cabIndex, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqDriverInfo(transId, cabIndex, map, listener)
            }
        }
    }

    /**
     * Routes like reqDriverInfo and also forwards cabIndex, including a negative one during a
     * broadcast.
     */
    override fun reqClearFaultInfo(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqClearFaultInfo(transId, cabIndex, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqClearFaultInfo(transId, cabIndex, map, listener)
            }
        }
    }

    override fun reqQueryStatus(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqQueryStatus(transId, cabIndex, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqQueryStatus(transId, cabIndex, map, listener)
            }
        }
    }

    override fun reqQueryParams(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqQueryParams(transId, cabIndex, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqQueryParams(transId, cabIndex, map, listener)
            }
        }
    }

    /**
     * During a broadcast every cabinet gets the same map object, so any change one cabinet makes
     * to it is seen by the cabinets after it.
     */
    override fun reqSetParams(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqSetParams(transId, cabIndex, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqSetParams(transId, cabIndex, map, listener)
            }
        }
    }

    override fun reqAction(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqAction(transId, cabIndex, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqAction(transId, cabIndex, map, listener)
            }
        }
    }

    override fun queryDoorStatus(transId: String): MutableMap<Int, Any> {
        TODO("Not yet implemented")
    }

    override fun queryTemperature(transId: String): MutableMap<Int, Any> {
        TODO("Not yet implemented")
    }

    /**
     * Selects cabinets like the other requests, but the cabinet call does not take cabIndex.
     */
    override fun reqSetTempControlInfo(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqSetTempControlInfo(transId, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqSetTempControlInfo(transId, map, listener)
            }
        }
    }

    /**
     * An iGroupId stored as any type other than Int makes the cast throw. An explicit -1 is
     * treated the same as a missing value.
     */
    override fun reqDriverUpdate(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>?,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    // A missing group id defaults to the cabinet's main board
                    val iGroupId = map?.get("iGroupId") as Int?
                    if ((iGroupId ?: -1) == -1 && map != null) {
                        // This writes into the caller's map itself, so the caller sees the added
                        // iGroupId after the call returns. For example, a cabinet with boardMainId
                        // 3 sets iGroupId to 3.
                        map.put("iGroupId", cabinet.boardMainId.toInt())
                    }
                    cabinet.reqDriverUpdate(transId, map, listener)
                    break
                }
            }
        } else {
            // The caller's value is read once, before any copies are made, so every cabinet is
            // judged against the original request.
            val iGroupId = map?.get("iGroupId") as Int?
            for (cabinet in cabinets) {
                // When no group id was given, each cabinet gets its own copy of the map holding
                // its own boardMainId.
                var cabMap = map
                if ((iGroupId ?: -1) == -1 && map != null) {
                    cabMap = map.toMutableMap()
                    cabMap.put("iGroupId", cabinet.boardMainId.toInt())
                }
                // When an iGroupId was given, or map is null, all cabinets receive the same map
                // reference.
                cabinet.reqDriverUpdate(transId, cabMap, listener)
            }
        }
    }

    override fun getTempControlMode(): Int {
        TODO("Not yet implemented")
    }

    override fun getTargetTemp(): Int {
        TODO("Not yet implemented")
    }

    /**
     * Every cabinet call passes 0 as its second argument, whatever cabIndex was. The map here
     * cannot be null.
     */
    override fun reqDoSomething(
        transId: String,
        cabIndex: Int,
        map: MutableMap<String, Any>,
        listener: IResultListener?
    ) {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    cabinet.reqDoSomething(transId, 0, map, listener)
                    break
                }
            }
        } else {
            for (cabinet in cabinets) {
                cabinet.reqDoSomething(transId, 0, map, listener)
            }
        }
    }

    /**
     * filterIsInstance also keeps subclasses and implementations of type, and the first of them in
     * list order is returned. The result is null when extFuncList is null or nothing matches.
     */
    override fun <T : Any> getFunctionByType(type: Class<T>): T? {
        if (extFuncList != null) {
            return extFuncList.filterIsInstance(type).firstOrNull()
        }
        return null
    }

    /**
     * A non-negative index returns the first matching cabinet's info, or null if none matches.
     * With a negative index, the first non-null DriverInfo becomes the result, and entries from
     * later cabinets are added to its driverInfoBaseMap. For example, a first result {0: x} and a
     * cabinet 1 returning {1: y} give {0: x, 1: y}.
     */
    override fun getDriverInfo(cabIndex: Int): DriverInfo? {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    return cabinet.getDriverInfo()
                }
            }
            return null
        }
        // Merge the driver info of all cabinets into the first one found
        var driverInfo: DriverInfo? = null
        for (cabinet in cabinets) {
            if (driverInfo == null) {
                driverInfo = cabinet.getDriverInfo()
            } else {
                // A cabinet whose index is already a key is skipped. Otherwise only the entry
                // under its own index is taken, and the cast throws if its non-empty map lacks
                // that key.
                if (!driverInfo.driverInfoBaseMap.containsKey(cabinet.cabinetIndex)) {
                    val driverInfoBaseMap = cabinet.getDriverInfo()?.driverInfoBaseMap
                    if (driverInfoBaseMap != null && !driverInfoBaseMap.isEmpty()) {
                        driverInfo.driverInfoBaseMap[cabinet.cabinetIndex] =
                            driverInfoBaseMap.get(cabinet.cabinetIndex) as DriverInfoBase
                    }
                }
            }
        }
        return driverInfo
    }

    /**
     * There is no broadcast here: a negative or unknown index returns false.
     */
    override fun isUpgrading(cabIndex: Int): Boolean {
        if (cabIndex > -1) {
            for (cabinet in cabinets) {
                if (cabinet.cabinetIndex == cabIndex) {
                    return cabinet.isUpgrading()
                }
            }
        }
        return false
    }
}
