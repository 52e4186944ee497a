/*
 * Gives the app one place to read and write the vending machine's settings and runtime state:
 * language, prices, temperatures, serial ports, payment switches, cash-change rules, ads and
 * upload credentials. Every accessor forwards to YsDataStore.getData or putData with a fixed
 * string key and a fallback value. The object keeps no fields of its own, so each read goes back
 * to the store, and all accessors naming the same key share one stored entry. Most settings pair a
 * set function with a property or get function on the same key, and the later alias block adds the
 * missing form, using @JvmName renames to keep JVM signatures apart. Only a few members hold real
 * logic: the consecutive ship-fail counter that raises a lock flag, the slot-fault list kept as
 * Gson JSON, and the compressor mode label lookup.
 */
package com.ys.service.config

import com.google.gson.Gson
import com.ys.constant.YsCommon
import com.ys.res.R
import com.ys.service.YsServiceManager

object YsDataManager {

    /**
     * Reports true until setFristInitData has run, because true is the fallback passed to getData
     * and the only value this object writes to the key is false.
     */
    val isFristInitData: Boolean
        get() = YsDataStore.getData("INIT_DEVICE_CONFIG@b", true)

    /**
     * No member of this object writes true to INIT_DEVICE_CONFIG@b, so this call is one-way here.
     * Both isFristInitData and its isFristInitData() alias read the flag it sets.
     */
    fun setFristInitData() {
        YsDataStore.putData("INIT_DEVICE_CONFIG@b", false)
    }

    /**
     * Falls back to "zh" when nothing is stored. setCurLanguage writes the same key, and
     * getCurLanguage in the alias block returns this property. The shop page language under
     * language_shop_page is a separate value.
     */
    val curLanguage: String
        get() = YsDataStore.getData("CUR_LANGUAGE@s", "zh")

    fun setCurLanguage(curLanguage: String) {
        YsDataStore.putData("CUR_LANGUAGE@s", curLanguage)
    }

    /**
     * Writes the key that uiType reads. Both must keep the exact key string CONFIG_UI_TYPE@s, or
     * reads fall back to an empty string.
     */
    fun setUiType(uiType: String) {
        YsDataStore.putData("CONFIG_UI_TYPE@s", uiType)
    }

    val uiType: String
        get() = YsDataStore.getData("CONFIG_UI_TYPE@s", "")

    /**
     * Kept beside the configSyncRecord property, whose setter forwards here, so both routes write
     * the same entry.
     */
    fun setConfigSyncRecord(syncRecord: String) {
        YsDataStore.putData("CONFIG_SYNC_RECORD@jsa", syncRecord)
    }

    var configSyncRecord: String
        get() = YsDataStore.getData("CONFIG_SYNC_RECORD@jsa", "")
        @JvmName("configSyncRecordSet") set(value) = setConfigSyncRecord(value)

    /**
     * Despite its query-like name, this writes the flag. getIsShopScreen reads it back, with false
     * as the fallback.
     */
    fun isShopScreen(isShopingScreen: Boolean) {
        YsDataStore.putData("ShopScreen@b", isShopingScreen)
    }

    fun getIsShopScreen(): Boolean = YsDataStore.getData("ShopScreen@b", false)

    /***
     * [补货密码]
     */

    fun setReplenishPassword(password: String) {
        // The value goes to the store with no length or format check here. replenishPassword reads
        // it back from the same key.
        YsDataStore.putData("USER_REPLENISH_MANAGER", password)
    }

    /**
     * Falls back to a fixed six-digit string when the key has never been written;
     * superAdminPassword uses the same fallback.
     */
    val replenishPassword: String
        get() = YsDataStore.getData("USER_REPLENISH_MANAGER", "000000")

    /***
     * [快捷入口密码]
     */

    fun setQuickEnterPassword(password: String) {
        // The quick-entry password has its own key, so changing it leaves the replenish and super
        // admin passwords as they are.
        YsDataStore.putData("USER_QUICK_ENTER_MANAGER", password)
    }

    /**
     * Its fallback has eight digits, while replenishPassword and superAdminPassword fall back to
     * six. An input check that assumes one length will therefore not match every default.
     */
    val quickEnterPassword: String
        get() = YsDataStore.getData("USER_QUICK_ENTER_MANAGER", "00000000")

    /***
     * [超级管理员密码]
     */

    fun setSuperAdminPassword(password: String) {
        // Writes USER_SUPER_ADMIN_MANAGER, which superAdminPassword reads. loginPassword and
        // pageLoginPassword use other keys entirely.
        YsDataStore.putData("USER_SUPER_ADMIN_MANAGER", password)
    }

    val superAdminPassword: String
        get() = YsDataStore.getData("USER_SUPER_ADMIN_MANAGER", "000000")

    /***
     * [私钥]
     */

    fun setPrivateKey(privateKey: String) {
        // Kept as a plain String; this object neither encodes nor checks it. privateKey reads the
        // same key with an empty-string fallback.
        YsDataStore.putData("SERVER_PRIVATE_KEY", privateKey)
    }

    val privateKey: String
        get() = YsDataStore.getData("SERVER_PRIVATE_KEY", "")

    /***
     * [设备id]
     */
    fun setPermMachineId(privateKey: String) {
        // The parameter is named privateKey, yet the value goes under PERM_MACHINE_ID and is read
        // back by permMachineId. machineID uses yet another key, machineId@s.
        YsDataStore.putData("PERM_MACHINE_ID", privateKey)
    }

    val permMachineId: String
        get() = YsDataStore.getData("PERM_MACHINE_ID", "")

    /***
     * [补货剩余多久提醒]
     */
    fun setReplenishWarningTime(expireTime: String) {
        // Kept as a String with fallback "0", so callers that need a number must convert it
        // themselves.
        YsDataStore.putData("YS_REPLENISH_WARNING_TIME", expireTime)
    }

    val replenishWarningTime: String
        get() = YsDataStore.getData("YS_REPLENISH_WARNING_TIME", "0")

    /***
     * [补货方式]
     */
    fun setReplenishMode(replenishMode: String) {
        // Writes the key read by the replenishMode property, whose setter forwards here.
        YsDataStore.putData("YS_REPLENISH_MODE", replenishMode)
    }

    /**
     * The fallback is "1". The mode is stored as text rather than an Int, so comparisons must use
     * strings.
     */
    var replenishMode: String
        get() = YsDataStore.getData("YS_REPLENISH_MODE", "1")
        @JvmName("replenishModeSet") set(value) = setReplenishMode(value)

    /***
     * [锁机原因]
     */
    fun setLockReason(reason: String) {
        // Stores the lock reason text. The lockReason property forwards its setter here.
        YsDataStore.putData("YS_LOCK_REASON", reason)
    }

    /**
     * When no reason was stored, falls back to a fixed Chinese text meaning an unknown reason.
     */
    var lockReason: String
        get() = YsDataStore.getData("YS_LOCK_REASON", "未知原因")
        @JvmName("lockReasonSet") set(value) = setLockReason(value)

    /***
     * [售货机状态]
     */
    fun setShopStatus(status: Int) {
        // Stored as an Int under YS_SHOP_STATUS; the shopStatus property reads it with 1 as the
        // fallback.
        YsDataStore.putData("YS_SHOP_STATUS", status)
    }

    var shopStatus: Int
        get() {
            return YsDataStore.getData("YS_SHOP_STATUS", 1)
        }
        @JvmName("shopStatusSet") set(value) = setShopStatus(value)

    /***
     * [价格保留小数点位数]
     */
    fun setPriceDecimalPoint(decimalPoint: String) {
        // The key is YS_PRICE_UNIT_COUNT, a name that does not mention the decimal point, so
        // search by key when tracing readers of this setting.
        YsDataStore.putData("YS_PRICE_UNIT_COUNT", decimalPoint)
    }

    /**
     * Held as a String with fallback "2"; code that formats prices has to convert it to a number.
     */
    var priceDecimalPoint: String
        get() = YsDataStore.getData("YS_PRICE_UNIT_COUNT", "2")
        @JvmName("priceDecimalPointSet") set(value) = setPriceDecimalPoint(value)

    /***
     * [价格符号]
     */
    fun setPriceUnit(priceUnit: String) {
        // Writes priceUnit@s, the key priceUnit reads. The separator setting below keeps a key of
        // its own.
        YsDataStore.putData("priceUnit@s", priceUnit)
    }

    /**
     * The fallback YsCommon.LIST_PRICE_UNIT[0] is evaluated on every read, whether or not a value
     * is stored, because Kotlin evaluates arguments before calling getData. That list therefore
     * needs at least one entry for this getter to work.
     */
    var priceUnit: String
        get() = YsDataStore.getData("priceUnit@s", YsCommon.LIST_PRICE_UNIT[0])
        @JvmName("priceUnitSet") set(value) = setPriceUnit(value)

    /***
     * [小数点符号]
     */
    fun setDecimalSeparator(priceUnit: String) {
        // The parameter is named priceUnit, but the value is stored as the decimal separator under
        // decimalSeparator@s.
        YsDataStore.putData("decimalSeparator@s", priceUnit)
    }

    /**
     * Falls back to index 1, the second element of YsCommon.LIST_DECIMAL_SEPARATOR. It is
     * evaluated on each read, so that list needs at least two entries.
     */
    var decimalSeparator: String
        get() = YsDataStore.getData("decimalSeparator@s", YsCommon.LIST_DECIMAL_SEPARATOR[1])
        @JvmName("decimalSeparatorSet") set(value) = setDecimalSeparator(value)

    /***
     * [温度单位]
     */
    fun setTempMode(tempMode: Int) {
        YsDataStore.putData("TEMP_SHOW_MODE@i", tempMode)
    }

    /**
     * tempModeUnit just below reads this same key directly. A stored 1 yields ℉, and any other
     * value, including 0 and the fallback, yields ℃.
     */
    var tempMode: Int
        get() = YsDataStore.getData("TEMP_SHOW_MODE@i", 0)
        @JvmName("tempModeSet") set(value) = setTempMode(value)
    // 获取华氏摄氏
    val tempModeUnit: String
        get() = if(YsDataStore.getData("TEMP_SHOW_MODE@i", 0)==1) "℉" else "℃"

    /***
     * [货币单位显示位置]
     */
    fun setPriceUnitPosition(position: Int) {
        // Stores the position of the currency symbol as an Int; priceUnitPosition reads it with
        // fallback 0.
        YsDataStore.putData("YS_PRICE_UNIT_POSITION", position)
    }

    var priceUnitPosition: Int
        get() = YsDataStore.getData("YS_PRICE_UNIT_POSITION", 0)
        @JvmName("priceUnitPositionSet") set(value) = setPriceUnitPosition(value)

    fun setCurrencyCode(code: String) {
        YsDataStore.putData("YS_PRICE_CURRENCY_CODE", code)
    }

    /**
     * Falls back to a three-letter currency code. It is stored independently of priceUnit, so the
     * code and the displayed symbol can disagree.
     */
    var currencyCode: String
        get() = YsDataStore.getData("YS_PRICE_CURRENCY_CODE", "MYR")
        @JvmName("currencyCodeSet") set(value) = setCurrencyCode(value)

    /***
     * [货道位数]
     */
    fun setSlotNoCount(slotnoCount: String) {
        YsDataStore.putData("YS_SLOTNO_DIGIT_COUNT", slotnoCount)
    }

    /**
     * The slot digit count is a String with fallback "1"; callers convert it before use.
     */
    var slotNoCount: String
        get() = YsDataStore.getData("YS_SLOTNO_DIGIT_COUNT", "1")
        @JvmName("slotNoCountSet") set(value) = setSlotNoCount(value)

    /***
     * [连续出货失败，设备锁机]
     */
    fun setShipFailLockCount(failCount: String) {
        // Writes the new threshold first; the next line then lifts any active consecutive-fail
        // lock.
        YsDataStore.putData("YS_COUNT_SHIP_FAIL_LOCK", failCount)
        // Changing the threshold unlocks the machine but leaves the failure streak as it is.
        // Example: with 3 failures counted and the threshold changed to "2", the next
        // addConsecutiveShipFailCount stores 4, finds 4 >= 2 and locks again at once.
        setConsecutiveShipFailLock(false)
    }

    /**
     * Falls back to "5". addConsecutiveShipFailCount converts it with toInt(), so a value that is
     * not a decimal integer makes that call throw NumberFormatException.
     */
    var shipFailLockCount: String
        get() = YsDataStore.getData("YS_COUNT_SHIP_FAIL_LOCK", "5")
        @JvmName("shipFailLockCountSet") set(value) = setShipFailLockCount(value)

    /**
     * Counts one more failed shipment in a row. Once the streak reaches shipFailLockCount, it
     * raises the lock flag and restarts the streak. Each call reads the streak, writes it back
     * plus one, then reads the threshold from the store twice.
     */
    fun addConsecutiveShipFailCount() {
        var shipFailCount = consecutiveShipFailCount
        shipFailCount += 1
        // The new count is saved before any threshold check, so the streak rises even on the path
        // that never locks.
        YsDataStore.putData("CONSECUTIVE_SHIP_FAIL_COUNT", shipFailCount)
        // When the threshold reads 9, the method stops here: the streak keeps growing, and this
        // method neither sets the lock flag nor resets the streak.
        if (shipFailLockCount.toInt() == 9) return
        // Example with threshold "5": the fifth call in a row stores 5, 5 >= 5 holds, so the flag
        // is set and the streak returns to 0. With a threshold of "1" or "0", the first failure
        // already locks.
        if (shipFailCount >= shipFailLockCount.toInt()) { // 锁机
            setConsecutiveShipFailLock(true)
            // Resetting right after locking means a later streak starts from zero once the lock is
            // lifted. The flag itself stays set until setConsecutiveShipFailLock(false) or
            // setShipFailLockCount writes false.
            clearConsecutiveShipFailCount()
        }
    }

    /**
     * Resets only the streak; the lock flag under IS_CONSECUTIVE_SHIP_FAIL_LOCK and the threshold
     * keep their values.
     */
    fun clearConsecutiveShipFailCount() {
        YsDataStore.putData("CONSECUTIVE_SHIP_FAIL_COUNT", 0)
    }

    /**
     * Private and read from the store on every access, so addConsecutiveShipFailCount always
     * starts from the stored streak, never a cached copy.
     */
    private val consecutiveShipFailCount: Int
        /**
         * [连续出货失败次数]
         */
        get() = YsDataStore.getData("CONSECUTIVE_SHIP_FAIL_COUNT", 0)

    /**
     * [连续出货失败锁机状态]
     */
    fun setConsecutiveShipFailLock(lock: Boolean) {
        // Two members write this flag: addConsecutiveShipFailCount sets it true and
        // setShipFailLockCount sets it false. Callers may also set it directly.
        YsDataStore.putData("IS_CONSECUTIVE_SHIP_FAIL_LOCK", lock)
    }

    /**
     * Falls back to false. The isConsecutiveShipFailLock() function in the alias block returns
     * this property.
     */
    val isConsecutiveShipFailLock: Boolean
        get() = YsDataStore.getData("IS_CONSECUTIVE_SHIP_FAIL_LOCK", false)

    /**
     * [宝温高温锁机状态]
     */
    fun setHighTempLockMode(isLockMode: Int) {
        // Despite the isLockMode name, the value is an Int, not a Boolean; highTempLockMode reads
        // it with fallback 0.
        YsDataStore.putData("IS_HIGH_TEMP_LOCK", isLockMode)
    }

    val highTempLockMode: Int
        get() = YsDataStore.getData("IS_HIGH_TEMP_LOCK", 0)

    /***
     * [购物车商品限制个数]
     */
    fun setShopCarCount(shopCarCount: String) {
        // The cart limit is stored as a String; shopCarCount falls back to "0".
        YsDataStore.putData("YS_SHOP_CAR_LIMIT_NUMBER", shopCarCount)
    }

    var shopCarCount: String
        get() = YsDataStore.getData("YS_SHOP_CAR_LIMIT_NUMBER", "0")
        @JvmName("shopCarCountSet") set(value) = setShopCarCount(value)

    /***
     * [商品图片是否需要全屏]
     */
    fun setFullScreen(fullScreen: Boolean) {
        // Writes the flag read by isFullScreen, which falls back to false.
        YsDataStore.putData("YS_GOODS_FULL_SCREEN", fullScreen)
    }

    val isFullScreen: Boolean
        get() = YsDataStore.getData("YS_GOODS_FULL_SCREEN", false)
    /**
     * [货道出货顺序]
     */
    fun setShipmentOrder(shipmentOrder: Int) {
        // Stored as an Int under YS_GOODS_SHIPMENT_ORDER. shipmentOrder reads -1 until a value is
        // set.
        YsDataStore.putData("YS_GOODS_SHIPMENT_ORDER", shipmentOrder)
    }

    var shipmentOrder: Int
        get() = YsDataStore.getData("YS_GOODS_SHIPMENT_ORDER", -1)
        @JvmName("shipmentOrderSet") set(value) = setShipmentOrder(value)

    fun setMachineID(machineID: String) {
        // machineId@s is a different key from PERM_MACHINE_ID, so machineID and permMachineId are
        // two separate values.
        YsDataStore.putData("machineId@s", machineID)
    }

    /**
     * Falls back to ten zero digits; machineIMEI uses the same fallback under a different key.
     */
    val machineID: String
        get() = YsDataStore.getData("machineId@s", "0000000000")

    fun setMachineIMEI(machineIMEI: String) {
        YsDataStore.putData("machineIMEI@s", machineIMEI)
    }

    val machineIMEI: String
        get() = YsDataStore.getData("machineIMEI@s", "0000000000")

    /***
     * [是否回显温度]
     */
    fun setShowTempState(isShow: Boolean) {
        // Controls whether the temperature is shown. showTempState falls back to true, so it shows
        // until set to false.
        YsDataStore.putData("YS_SHOW_TEMP", isShow)
    }

    var showTempState: Boolean
        get() = YsDataStore.getData("YS_SHOW_TEMP", true)
        @JvmName("showTempStateSet") set(value) = setShowTempState(value)

    /***
     * [回显温度值]
     */
    fun setShowTempValue(temp: Int) {
        // The temperature to show is an Int with fallback 0; the unit text comes separately from
        // tempModeUnit.
        YsDataStore.putData("YS_SHOW_TEMP_VALUE", temp)
    }

    var showTempValue: Int
        get() = YsDataStore.getData("YS_SHOW_TEMP_VALUE", 0)
        @JvmName("showTempValueSet") set(value) = setShowTempValue(value)

    /***
     * [设备运行状态]
     */
    fun setOperateState(operaState: Boolean) {
        // Writes YS_OPERATE_STATE; operateState falls back to false.
        YsDataStore.putData("YS_OPERATE_STATE", operaState)
    }

    val operateState: Boolean
        get() = YsDataStore.getData("YS_OPERATE_STATE", false)

    /***
     * [压缩机工作方式]
     */
    fun setCompressorMode(mode: Int) {
        // The Int stored here is the index compressorModeString uses into
        // YsCommon.compressorModeList.
        YsDataStore.putData("YS_TEMP_COMPRESSOR_MODE", mode)
    }

    /**
     * Falls back to 2; compressorModeString turns this index into a label.
     */
    var compressorMode: Int
        get() = YsDataStore.getData("YS_TEMP_COMPRESSOR_MODE", 2)
        @JvmName("compressorModeSet") set(value) = setCompressorMode(value)

    val compressorModeString: String
        get() {
            // Reads the mode once into a local, so the range check and the lookup use the same
            // value even if the store changes in between.
            val mode = compressorMode
            // The list needs at least one entry, because the out-of-range branch indexes size - 1.
            val compressorModeList: ArrayList<String> = YsCommon.compressorModeList
            // Any index outside 0 until size gets the last label. Example with three labels: mode
            // 5 or -1 gives label 2, and mode 1 gives label 1.
            return if (mode < 0 || mode >= compressorModeList.size) {
                compressorModeList[compressorModeList.size - 1]
            } else {
                compressorModeList[mode]
            }
        }

    /***
     * [设置目标温度]
     */
    fun setTargetTemperature(temperature: Int) {
        // The target temperature is stored as an Int; targetTemperature falls back to 10.
        YsDataStore.putData("YS_TEMP_TARGET_TEMPERATURE", temperature)
    }

    var targetTemperature: Int
        get() = YsDataStore.getData("YS_TEMP_TARGET_TEMPERATURE", 10)
        @JvmName("targetTemperatureSet") set(value) = setTargetTemperature(value)

    /***
     * [设置是否玻璃加热]
     */
    fun setIsGlassHeat(isGlassHeat: Boolean) {
        // Controls glass heating. getIsGlassHeat and the isGlassHeat property both read this key
        // with false as the fallback.
        YsDataStore.putData("YS_TEMP_IS_GLASS_HEAT", isGlassHeat)
    }

    fun getIsGlassHeat(): Boolean = YsDataStore.getData("YS_TEMP_IS_GLASS_HEAT", false)

    /***
     * [设置玻璃加热时间0]
     */
    fun setGlassHeatTime1(glassHeatTime: String) {
        // The doc labels count from 0 while the keys count from 1: period 0 is stored under
        // YS_GLASS_HEAT_TIME1, period 1 under TIME2 and period 2 under TIME3.
        YsDataStore.putData("YS_GLASS_HEAT_TIME1", glassHeatTime)
    }

    /**
     * Falls back to an empty string. The text format of a period is up to the callers; nothing
     * here checks it.
     */
    var glassHeatTime1: String
        get() = YsDataStore.getData("YS_GLASS_HEAT_TIME1", "")
        @JvmName("glassHeatTime1Set") set(value) = setGlassHeatTime1(value)

    /***
     * [设置玻璃加热时间1]
     */
    fun setGlassHeatTime2(glassHeatTime: String) {
        // Second glass heating period, labelled 1, stored under YS_GLASS_HEAT_TIME2.
        YsDataStore.putData("YS_GLASS_HEAT_TIME2", glassHeatTime)
    }

    var glassHeatTime2: String
        get() = YsDataStore.getData("YS_GLASS_HEAT_TIME2", "")
        @JvmName("glassHeatTime2Set") set(value) = setGlassHeatTime2(value)

    /***
     * [设置玻璃加热时间2]
     */
    fun setGlassHeatTime3(glassHeatTime: String) {
        // Third glass heating period, labelled 2, stored under YS_GLASS_HEAT_TIME3.
        YsDataStore.putData("YS_GLASS_HEAT_TIME3", glassHeatTime)
    }

    var glassHeatTime3: String
        get() = YsDataStore.getData("YS_GLASS_HEAT_TIME3", "")
        @JvmName("glassHeatTime3Set") set(value) = setGlassHeatTime3(value)

    /***
     * [压缩机时间段数量设置]
     */
    fun setCompressorCount(compressorCount: Int) {
        // Holds how many compressor periods are in use, as an Int; compressorCount falls back to
        // 1.
        YsDataStore.putData("YS_TEMP_COMPRESSOR_TIME_COUNT", compressorCount)
    }

    val compressorCount: Int
        get() = YsDataStore.getData("YS_TEMP_COMPRESSOR_TIME_COUNT", 1)

    /***
     * [压缩机时间段0]
     */
    fun setCompressorTime1(glassHeatTime: String) {
        // The parameter is named glassHeatTime, yet the value goes to YS_COMPRESSOR_TIME1, the
        // first compressor period, not to any glass heating key.
        YsDataStore.putData("YS_COMPRESSOR_TIME1", glassHeatTime)
    }

    val compressorTime1: String
        get() = YsDataStore.getData("YS_COMPRESSOR_TIME1", "")

    /***
     * [压缩机时间段1]
     */
    fun setCompressorTime2(glassHeatTime: String) {
        // Same pattern as setCompressorTime1: the glassHeatTime parameter fills the second
        // compressor period, YS_COMPRESSOR_TIME2.
        YsDataStore.putData("YS_COMPRESSOR_TIME2", glassHeatTime)
    }

    val compressorTime2: String
        get() = YsDataStore.getData("YS_COMPRESSOR_TIME2", "")

    /***
     * [压缩机时间段2]
     */
    fun setCompressorTime3(glassHeatTime: String) {
        // Third compressor period, YS_COMPRESSOR_TIME3; the parameter name again says
        // glassHeatTime.
        YsDataStore.putData("YS_COMPRESSOR_TIME3", glassHeatTime)
    }

    val compressorTime3: String
        get() = YsDataStore.getData("YS_COMPRESSOR_TIME3", "")

    /***
     * [设置货道温度提醒]
     */
    fun setTempHighLockConfig(tempLock: String) {
        // Stored as one String under YS_TEMP_HIGH_LOCK_CONFIG@jsa; this object does not parse it.
        YsDataStore.putData("YS_TEMP_HIGH_LOCK_CONFIG@jsa", tempLock)
    }

    var tempHighLockConfig: String
        get() = YsDataStore.getData("YS_TEMP_HIGH_LOCK_CONFIG@jsa", "")
        @JvmName("tempHighLockConfigSet") set(value) = setTempHighLockConfig(value)

    /***
     * [设置灯光配置是否全天]
     */
    fun setIsLedLight(isLedLight: Boolean) {
        // Controls whether the lights run all day. getIsLedLight and the isLedLight property read
        // it with false as the fallback.
        YsDataStore.putData("YS_TEMP_IS_LED_LIGHT", isLedLight)
    }

    fun getIsLedLight(): Boolean = YsDataStore.getData("YS_TEMP_IS_LED_LIGHT", false)

    /***
     * [灯光时间段0]
     */
    fun getLedLightTime1(): String = YsDataStore.getData("YS_LED_LIGHT_TIME1", "")

    /**
     * Writes the first light period, which getLedLightTime1 and the ledLightTime1 property read
     * with an empty fallback.
     */
    fun setLedLightTime1(ledLight: String) {
        YsDataStore.putData("YS_LED_LIGHT_TIME1", ledLight)
    }

    fun getLedLightTime2(): String = YsDataStore.getData("YS_LED_LIGHT_TIME2", "")

    /**
     * Second light period, YS_LED_LIGHT_TIME2; also reachable through the ledLightTime2 property.
     */
    fun setLedLightTime2(ledLight: String) {
        YsDataStore.putData("YS_LED_LIGHT_TIME2", ledLight)
    }

    fun getLedLightTime3(): String = YsDataStore.getData("YS_LED_LIGHT_TIME3", "")

    /**
     * Third light period, YS_LED_LIGHT_TIME3; also reachable through the ledLightTime3 property.
     */
    fun setLedLightTime3(ledLight: String) {
        YsDataStore.putData("YS_LED_LIGHT_TIME3", ledLight)
    }

    /***
     * [app的前后台]
     */
    fun setAppForeground(appIsForeground: Boolean) {
        // appForeground reads this back with true as the fallback, so a store without the key
        // reports the foreground.
        YsDataStore.putData("appForegroundDetect@b", appIsForeground)
    }

    var appForeground: Boolean
        get() = YsDataStore.getData("appForegroundDetect@b", true)
        @JvmName("appForegroundSet") set(value) = setAppForeground(value)

    /***
     * [是否开启皮肤]
     */
    fun setIsAppSkin(isOpen: Boolean) {
        // getIsAppSkin and the isAppSkin property read this key, falling back to false.
        YsDataStore.putData("YS_SKIN_APP_IS_OPEN", isOpen)
    }

    fun getIsAppSkin(): Boolean = YsDataStore.getData("YS_SKIN_APP_IS_OPEN", false)

    /**
     * Printer switch; openPrinter falls back to false, and printerTitle keeps the title text under
     * its own key.
     */
    fun setOpenPrinter(isOpen: Boolean) {
        YsDataStore.putData("YS_PRINTER_OPEN", isOpen)
    }

    val openPrinter: Boolean
        get() = YsDataStore.getData("YS_PRINTER_OPEN", false)

    fun setPrinterTitle(printerTitle: String) {
        YsDataStore.putData("YS_PRINTER_TITLE", printerTitle)
    }

    val printerTitle: String
        get() = YsDataStore.getData("YS_PRINTER_TITLE", "")

    /***
     * [开门背景]
     */
    fun setDoorOpenBg(isOpen: Boolean) {
        // Writes YS_DOOR_OPEN_BG; doorOpenBg and getDoorOpenBg() read it with false as the
        // fallback.
        YsDataStore.putData("YS_DOOR_OPEN_BG", isOpen)
    }

    val doorOpenBg: Boolean
        get() = YsDataStore.getData("YS_DOOR_OPEN_BG", false)

    /**
     * [开机显示版本]
     */
    fun setShowVersion(isShow: Boolean) {
        // The setter is setShowVersion, but the reader is showVersionName; both use
        // YS_SHOP_SHOW_VERSION.
        YsDataStore.putData("YS_SHOP_SHOW_VERSION", isShow)
    }

    val showVersionName: Boolean
        get() = YsDataStore.getData("YS_SHOP_SHOW_VERSION", false)

    /**
     * [重启时间]
     */
    fun setRebootTime(rebootTime: Int) {
        // rebootTime falls back to -2 when never set, so readers see a negative value until a time
        // is stored.
        YsDataStore.putData("YS_REBOOT_TIME", rebootTime)
    }

    var rebootTime: Int
        get() = YsDataStore.getData("YS_REBOOT_TIME", -2)
        @JvmName("rebootTimeSet") set(value) = setRebootTime(value)

    /***
     * [开门广告机过渡动画]
     */
    fun setADConfigParameter(jsonParam: ADConfigParameter) {
        // Wraps the single argument in a one-element list, so each call replaces the stored list
        // rather than adding to it.
        YsDataStore.putData("adConfigParameter@jsa", listOf(jsonParam))
    }

    /**
     * The fallback is a list holding one default-constructed ADConfigParameter, so the list is
     * non-empty even when the key was never written.
     */
    val aDConfigParameter: List<ADConfigParameter>
        get() = YsDataStore.getData("adConfigParameter@jsa", listOf(ADConfigParameter()))

    /***
     * [合作商标语]
     */
    fun setSloganSetting(sloganSetting: String) {
        YsDataStore.putData("YS_SLOGAN_SETTING", sloganSetting)
    }

    /**
     * The fallback comes from a string resource through YsServiceManager.getInstance(), and Kotlin
     * evaluates it before getData on every read. Reading this property therefore needs that
     * instance ready even when a slogan is stored.
     */
    var sloganSetting: String
        get() = YsDataStore.getData(
            "YS_SLOGAN_SETTING",
            YsServiceManager.getInstance().getString(R.string.bg_slogan_setting_placeholder)
        )
        @JvmName("sloganSettingSet") set(value) = setSloganSetting(value)

    /***
     * [开门广告机过渡动画播放间隔
     */
    fun setPlayingPicInterval(playingPicInterval: String) {
        // The interval is kept as a String with fallback "10"; callers convert it.
        YsDataStore.putData("YS_PLAYING_PIC_INTERVAL", playingPicInterval)
    }

    var playingPicInterval: String
        get() = YsDataStore.getData("YS_PLAYING_PIC_INTERVAL", "10")
        @JvmName("playingPicIntervalSet") set(value) = setPlayingPicInterval(value)

    /***
     * [首页欢迎词]
     */
    fun setWelcomeMessageSetting(welcomeMessageSetting: String) {
        YsDataStore.putData("YS_WELCOME_MESSAGE_SETTING", welcomeMessageSetting)
    }

    /**
     * As with sloganSetting, the resource fallback is looked up on every read through
     * YsServiceManager.getInstance().
     */
    var welcomeMessageSetting: String
        get() = YsDataStore.getData(
            "YS_WELCOME_MESSAGE_SETTING",
            YsServiceManager.getInstance()
                .getString(R.string.bg_welcome_message_settings_placeholder)
        )
        @JvmName("welcomeMessageSettingSet") set(value) = setWelcomeMessageSetting(value)

    /**
     * [设置开门广告机播放的图片存储位置]
     */
    fun setAdPlayAtBottom(adPlayAtBottom: Boolean) {
        // Writes YS_AD_PLAY_AT_BOTTOM; adPlayAtBottom and getAdPlayAtBottom() read it with false
        // as the fallback.
        YsDataStore.putData("YS_AD_PLAY_AT_BOTTOM", adPlayAtBottom)
    }

    var adPlayAtBottom: Boolean
        get() = YsDataStore.getData("YS_AD_PLAY_AT_BOTTOM", false)
        @JvmName("adPlayAtBottomSet") set(value) = setAdPlayAtBottom(value)

    /**
     * standbyAdsDisplayed reads this back, falling back to false.
     */
    fun setStandbyAdsDisplayed(standbyAdsDisplayed: Boolean) {
        YsDataStore.putData("YS_STANDBY_ADS_DISPLAYED", standbyAdsDisplayed)
    }

    var standbyAdsDisplayed: Boolean
        get() = YsDataStore.getData("YS_STANDBY_ADS_DISPLAYED", false)
        @JvmName("standbyAdsDisplayedSet") set(value) = setStandbyAdsDisplayed(value)

    /**
     * A separate flag under YS_STANDBY_ADS_DISPLAYED_FULL_SCREEN, so full screen can be stored as
     * true while standby ads are off.
     */
    fun setStandbyAdsDisplayedFullScreen(standbyAdsDisplayedFullScreen: Boolean) {
        YsDataStore.putData(
            "YS_STANDBY_ADS_DISPLAYED_FULL_SCREEN",
            standbyAdsDisplayedFullScreen
        )
    }

    var standbyAdsDisplayedFullScreen: Boolean
        get() = YsDataStore.getData("YS_STANDBY_ADS_DISPLAYED_FULL_SCREEN", false)
        @JvmName("standbyAdsDisplayedFullScreenSet") set(value) = setStandbyAdsDisplayedFullScreen(value)

    /**
     * Kept as a String with fallback "60"; callers convert it.
     */
    fun setStandbyStartTime(standbyStartTime: String) {
        YsDataStore.putData("YS_STANDBY_START_TIME", standbyStartTime)
    }

    var standbyStartTime: String
        get() = YsDataStore.getData("YS_STANDBY_START_TIME", "60")
        @JvmName("standbyStartTimeSet") set(value) = setStandbyStartTime(value)

    /**
     * Paired with standbyPicTime, whose fallback is an empty string rather than a number, so
     * callers that convert it must handle that case.
     */
    fun setStandbyPicTime(standbyPicTime: String) {
        YsDataStore.putData("YS_STANDBY_PIC_TIME", standbyPicTime)
    }

    val standbyPicTime: String
        get() = YsDataStore.getData("YS_STANDBY_PIC_TIME", "")

    /***
     * 购买时弹出年龄验证
     */
    fun setAgeVerPay(ageVerPay: Boolean) {
        // Turns the purchase-time age check on or off. ageVerPay and getAgeVerPay() read it with
        // false as the fallback, and verMethod holds the chosen method.
        YsDataStore.putData("YS_AGE_VER_PAY", ageVerPay)
    }

    val ageVerPay: Boolean
        get() = YsDataStore.getData("YS_AGE_VER_PAY", false)

    /***
     * 支付有效期
     */
    fun setPayValidTime(payValidTime: Int) {
        // The key is payValidSeconds@i, not a name built from payValidTime; payValidTime reads it
        // with fallback 60.
        YsDataStore.putData("payValidSeconds@i", payValidTime)
    }

    val payValidTime: Int
        get() = YsDataStore.getData("payValidSeconds@i", 60)

    /***
     * 付款提醒
     */
    fun setPaymentRemind(paymentRemind: String) {
        // The reader paymentRemind falls back to a resource string, looked up on every read
        // through YsServiceManager.getInstance().
        YsDataStore.putData("YS_PAYMENT_REMIND", paymentRemind)
    }

    val paymentRemind: String
        get() = YsDataStore.getData(
            "YS_PAYMENT_REMIND",
            YsServiceManager.getInstance().getString(R.string.bg_payment_remind_placeholder)
        )

    /***
     * 是否显示用户当前豆额
     */
    fun setShowBalance(isShowBalance: Boolean) {
        // showBalance and getShowBalance() read this key with false as the fallback.
        YsDataStore.putData("YS_IS_SHOW_BALANCE", isShowBalance)
    }

    val showBalance: Boolean
        get() = YsDataStore.getData("YS_IS_SHOW_BALANCE", false)

    /***
     * 语音提示
     */
    fun setVoicePrompt(isVoicePrompt: Boolean) {
        // voicePrompt and getVoicePrompt() read this key with false as the fallback.
        YsDataStore.putData("YS_IS_VOICE_PROMPT", isVoicePrompt)
    }

    val voicePrompt: Boolean
        get() = YsDataStore.getData("YS_IS_VOICE_PROMPT", false)

    /**
     * [贩卖修改]
     */
    fun setSellModification(sellModification: String) {
        // sellModification falls back to a resource string, resolved on every read.
        YsDataStore.putData("YS_SELL_MODIFICATION", sellModification)
    }

    val sellModification: String
        get() = YsDataStore.getData(
            "YS_SELL_MODIFICATION",
            YsServiceManager.getInstance()
                .getString(R.string.bg_sell_modification_placeholder)
        )

    /**
     * [键盘键位文字设置]
     */
    fun setKeyboardTextSetting(keyboardTextSetting: String) {
        YsDataStore.putData("YS_KEYBOARD_TEXT_SETTING", keyboardTextSetting)
    }

    /**
     * Function form only: no property wraps this key, and its resource fallback is resolved on
     * each call.
     */
    fun getKeyboardTextSetting(): String {
        return YsDataStore.getData(
            "YS_KEYBOARD_TEXT_SETTING",
            YsServiceManager.getInstance().getString(R.string.bg_Keyboard_text_setting_placeholder)
        )
    }

    /**
     * [请输入取货码]
     */
    fun setEnterTrackNumber(enterTrackNumber: String) {
        // enterTrackNumber falls back to a resource string, resolved on every read.
        YsDataStore.putData("YS_ENTER_TRACK_NUMBER", enterTrackNumber)
    }

    val enterTrackNumber: String
        get() = YsDataStore.getData(
            "YS_ENTER_TRACK_NUMBER",
            YsServiceManager.getInstance().getString(R.string.bg_please_enter_track_number)
        )

    /**
     * [是否支付页面]
     */
    fun setIsPageDisplay(isPageDisplay: Boolean) {
        // getIsPageDisplay reads it back with false as the fallback.
        YsDataStore.putData("YS_IS_PAGE_DISPLAY", isPageDisplay)
    }

    fun getIsPageDisplay(): Boolean = YsDataStore.getData("YS_IS_PAGE_DISPLAY", false)

    /**
     * [客服电话显示]
     */
    fun setCustomerServicePhone(customerServicePhone: String) {
        // customerServicePhone reads this back, with a fixed text as the fallback.
        YsDataStore.putData("YS_CUSTOMER_SERVICE_PHONE", customerServicePhone)
    }

    val customerServicePhone: String
        get() = YsDataStore.getData("YS_CUSTOMER_SERVICE_PHONE", "XXXXXXXXXX")

    /***
     * 3.服务器参数配置
     */
    fun setServerType(serverType: String) {
        // The server type is stored as text; serverType falls back to a fixed code string.
        YsDataStore.putData("YS_SERVER_TYPE", serverType)
    }

    val serverType: String
        get() = YsDataStore.getData("YS_SERVER_TYPE", "CDZZF")

    /***
     * 3.服务器参数配置
     */
    fun setServerIp(serverIp: String) {
        // serverIp falls back to a fixed address when nothing is stored; portNumber and httpDomain
        // sit under their own keys.
        YsDataStore.putData("YS_SERVER_IP", serverIp)
    }

    val serverIp: String
        get() = YsDataStore.getData("YS_SERVER_IP", "203.0.113.10")

    /***
     * [端口号]
     */
    fun setPortNumber(portNumber: String) {
        // The port is a String, so callers convert it to a number themselves.
        YsDataStore.putData("YS_PORT_NUMBER", portNumber)
    }

    val portNumber: String
        get() = YsDataStore.getData("YS_PORT_NUMBER", "4293")

    /***
     * [Http 域名]
     */
    fun setHttpDomain(httpDomain: String) {
        // httpDomain reads this key with an empty-string fallback.
        YsDataStore.putData("YS_HTTP_DOMAIN", httpDomain)
    }

    val httpDomain: String
        get() = YsDataStore.getData("YS_HTTP_DOMAIN", "")

    /***
     * APP取货码
     */
    fun setAppCodePick(isAppCodePick: Boolean) {
        // appCodePick reads this key with false as the fallback.
        YsDataStore.putData("YS_IS_APP_CODE_PICK", isAppCodePick)
    }

    val appCodePick: Boolean
        get() = YsDataStore.getData("YS_IS_APP_CODE_PICK", false)

    /***
     * [主板协议]
     */
    fun setMainBoardType(mainBoardType: String) {
        // First board protocol; mainBoardType falls back to a fixed protocol name.
        YsDataStore.putData("YS_MAIN_BOARD_TYPE", mainBoardType)
    }

    var mainBoardType: String
        get() = YsDataStore.getData("YS_MAIN_BOARD_TYPE", "TCN-STAND")
        @JvmName("mainBoardTypeSet") set(value) = setMainBoardType(value)

    /***
     * [串口分组1]
     */
    fun setSerialPort1Group(serialPort1: String) {
        // The first port group falls back to "0", whereas the second and third groups fall back to
        // "NONE".
        YsDataStore.putData("YS_SERIAL_PORT_1_GROUP", serialPort1)
    }

    var serialPort1Group: String
        get() = YsDataStore.getData("YS_SERIAL_PORT_1_GROUP", "0")
        @JvmName("serialPort1GroupSet") set(value) = setSerialPort1Group(value)

    /***
     * [串口配置-主板串口]
     */
    fun setMainBoardSerialPort(mainBoardSerial: String) {
        // First board port path; mainBoardSerialPort falls back to a fixed device path under /dev.
        YsDataStore.putData("YS_MAIN_BOARD_SERIAL_PORT", mainBoardSerial)
    }

    var mainBoardSerialPort: String
        get() = YsDataStore.getData("YS_MAIN_BOARD_SERIAL_PORT", "/dev/ttyS1")
        @JvmName("mainBoardSerialPortSet") set(value) = setMainBoardSerialPort(value)

    /***
     * [串口配置-主板串口波特率]
     */
    fun setMainBoardBaudRate(mainBoardBaudRate: String) {
        // Only the first board has a baud rate setting here; it is a String with fallback "9600".
        YsDataStore.putData("YS_MAIN_BOARD_BAUD_RATE", mainBoardBaudRate)
    }

    var mainBoardBaudRate: String
        get() = YsDataStore.getData("YS_MAIN_BOARD_BAUD_RATE", "9600")
        @JvmName("mainBoardBaudRateSet") set(value) = setMainBoardBaudRate(value)

    /***
     * [主板协议2]
     */
    fun setMainBoardType2(mainBoardType2: String) {
        // Boards 2 and 3 fall back to "NONE" for type, group and port, so until configured they
        // read as that text rather than as empty strings.
        YsDataStore.putData("YS_MAIN_BOARD_TYPE_2", mainBoardType2)
    }

    var mainBoardType2: String
        get() = YsDataStore.getData("YS_MAIN_BOARD_TYPE_2", "NONE")
        @JvmName("mainBoardType2Set") set(value) = setMainBoardType2(value)

    /***
     * [串口分组2]
     */
    fun setSerialPort2Group(serialPort2: String) {
        YsDataStore.putData("YS_SERIAL_PORT_2_GROUP", serialPort2)
    }

    var serialPort2Group: String
        get() = YsDataStore.getData("YS_SERIAL_PORT_2_GROUP", "NONE")
        @JvmName("serialPort2GroupSet") set(value) = setSerialPort2Group(value)

    /***
     * [串口配置-主板串口2]
     */
    fun setMainBoardSerialPort2(mainBoardSerial2: String) {
        // Port path for board 2, with fallback "NONE".
        YsDataStore.putData("YS_MAIN_BOARD_SERIAL_PORT_2", mainBoardSerial2)
    }

    var mainBoardSerialPort2: String
        get() = YsDataStore.getData("YS_MAIN_BOARD_SERIAL_PORT_2", "NONE")
        @JvmName("mainBoardSerialPort2Set") set(value) = setMainBoardSerialPort2(value)

    /***
     * [主板协议3]
     */
    fun setMainBoardType3(mainBoardType3: String) {
        // Protocol for board 3, with fallback "NONE".
        YsDataStore.putData("YS_MAIN_BOARD_TYPE_3", mainBoardType3)
    }

    var mainBoardType3: String
        get() = YsDataStore.getData("YS_MAIN_BOARD_TYPE_3", "NONE")
        @JvmName("mainBoardType3Set") set(value) = setMainBoardType3(value)

    /***
     * [串口分组3]
     */
    fun setSerialPort3Group(serialPort3: String) {
        // Port group for board 3, with fallback "NONE".
        YsDataStore.putData("YS_SERIAL_PORT_3_GROUP", serialPort3)
    }

    var serialPort3Group: String
        get() = YsDataStore.getData("YS_SERIAL_PORT_3_GROUP", "NONE")
        @JvmName("serialPort3GroupSet") set(value) = setSerialPort3Group(value)

    /***
     * [串口配置-主板串口3]
     */
    fun setMainBoardSerialPort3(mainBoardSerial3: String) {
        // Port path for board 3, with fallback "NONE".
        YsDataStore.putData("YS_MAIN_BOARD_SERIAL_PORT_3", mainBoardSerial3)
    }

    var mainBoardSerialPort3: String
        get() = YsDataStore.getData("YS_MAIN_BOARD_SERIAL_PORT_3", "NONE")
        @JvmName("mainBoardSerialPort3Set") set(value) = setMainBoardSerialPort3(value)

    /***
     * [背光板串口]
     */
    fun setBackgroundSerialPort(backgroundSerial: String) {
        // Serial port for the backlight board; backgroundSerialPort and getBackgroundSerialPort()
        // read it with an empty fallback.
        YsDataStore.putData("YS_BACKGROUND_SERIAL_PORT", backgroundSerial)
    }

    var backgroundSerialPort: String
        get() = YsDataStore.getData("YS_BACKGROUND_SERIAL_PORT", "")
        @JvmName("backgroundSerialPortSet") set(value) = setBackgroundSerialPort(value)

    /***
     * [键盘串口]
     */
    fun setKeySerialPort(keySerial: String) {
        // Keyboard serial port; keySerialPort falls back to an empty string.
        YsDataStore.putData("YS_KEYBOARD_SERIAL_PORT", keySerial)
    }

    var keySerialPort: String
        get() = YsDataStore.getData("YS_KEYBOARD_SERIAL_PORT", "")
        @JvmName("keySerialPortSet") set(value) = setKeySerialPort(value)

    /***
     * [POS机串口]
     */
    fun setPosSerialPort(posSerial: String) {
        // POS serial port; posSerialPort falls back to an empty string.
        YsDataStore.putData("YS_POS_SERIAL_PORT", posSerial)
    }

    var posSerialPort: String
        get() = YsDataStore.getData("YS_POS_SERIAL_PORT", "")
        @JvmName("posSerialPortSet") set(value) = setPosSerialPort(value)

    /***
     * [IC卡串口]
     */
    fun setIcCardSerialPort(icSerial: String) {
        // The IC card reader has both a port and a baud rate here. Each is a String with an empty
        // fallback, unlike the main board baud rate, which falls back to "9600".
        YsDataStore.putData("YS_IC_CARD_SERIAL_PORT", icSerial)
    }

    var icCardSerialPort: String
        get() = YsDataStore.getData("YS_IC_CARD_SERIAL_PORT", "")
        @JvmName("icCardSerialPortSet") set(value) = setIcCardSerialPort(value)

    /***
     * [IC卡波特率]
     */
    fun setIcCardBaudRate(icBaudRate: String) {
        YsDataStore.putData("YS_IC_CARD_BAUD_RATE", icBaudRate)
    }

    var icCardBaudRate: String
        get() = YsDataStore.getData("YS_IC_CARD_BAUD_RATE", "")
        @JvmName("icCardBaudRateSet") set(value) = setIcCardBaudRate(value)

    /***
     * [MDB串口]
     */
    fun setMdbSerialPort(mdbSerial: String) {
        // MDB serial port; mdbSerialPort falls back to an empty string.
        YsDataStore.putData("YS_MDB_SERIAL_PORT", mdbSerial)
    }

    var mdbSerialPort: String
        get() = YsDataStore.getData("YS_MDB_SERIAL_PORT", "")
        @JvmName("mdbSerialPortSet") set(value) = setMdbSerialPort(value)

    /***
     * [MDB服务地址] 本机 MDB 服务的 IP 与端口
     */
    fun setMdbServiceIp(mdbServiceIp: String) {
        // The MDB service address is text. mdbServiceIp falls back to a loopback address and
        // mdbServicePort to "4150", both Strings.
        YsDataStore.putData("YS_MDB_SERVICE_IP", mdbServiceIp)
    }

    val mdbServiceIp: String
        get() = YsDataStore.getData("YS_MDB_SERVICE_IP", "127.0.0.1")

    fun setMdbServicePort(mdbServicePort: String) {
        YsDataStore.putData("YS_MDB_SERVICE_PORT", mdbServicePort)
    }

    val mdbServicePort: String
        get() = YsDataStore.getData("YS_MDB_SERVICE_PORT", "4150")

    /***
     * [电子锁串口]
     */
    fun setTempSerialPort(tempSerial: String) {
        // The doc calls this the electronic lock port, but the key and names say temp:
        // YS_TEMP_SERIAL_PORT, read by tempSerialPort.
        YsDataStore.putData("YS_TEMP_SERIAL_PORT", tempSerial)
    }

    var tempSerialPort: String
        get() = YsDataStore.getData("YS_TEMP_SERIAL_PORT", "")
        @JvmName("tempSerialPortSet") set(value) = setTempSerialPort(value)

    /***
     * [用户管理]
     */

    fun setLoginPassword(password: String) {
        // loginPassword reads this key with a fixed six-digit fallback.
        YsDataStore.putData("YS_USER_LOGIN_MANAGER", password)
    }

    val loginPassword: String
        get() = YsDataStore.getData("YS_USER_LOGIN_MANAGER", "888888")

    fun setErrorCount(errorCount: Int, errorType: Int) {
        // The key ends with the error type, so each type has its own counter; for example,
        // errorType 2 writes YS_USER_LOGIN_ERROR_COUNT-2. Note the argument order: count first,
        // type second.
        YsDataStore.putData("YS_USER_LOGIN_ERROR_COUNT-" + errorType, errorCount)
    }

    /**
     * Reads the counter for one error type, with fallback 0.
     */
    fun getErrorCount(errorType: Int): Int =
        YsDataStore.getData("YS_USER_LOGIN_ERROR_COUNT-" + errorType, 0)

    /**
     * Resets only the counters for types 1 and 2. A counter stored under any other type, such as
     * 3, keeps its value.
     */
    fun clearErrorCount() {
        YsDataStore.putData("YS_USER_LOGIN_ERROR_COUNT-1", 0)
        YsDataStore.putData("YS_USER_LOGIN_ERROR_COUNT-2", 0)
    }

    /***
     * [自定义页面登录密码]
     */
    fun setPageLoginPassword(pageLoginPassword: String) {
        // pageLoginPassword reads this key with an empty-string fallback.
        YsDataStore.putData("YS_PAGE_LOGIN_PASSWORD", pageLoginPassword)
    }

    val pageLoginPassword: String
        get() = YsDataStore.getData("YS_PAGE_LOGIN_PASSWORD", "")

        /***
     * [补货员]
     */
    fun setRestockingOfficer(restockingOfficer: String) {
        // The restocking officer is a plain String with a six-zero fallback.
        YsDataStore.putData("YS_RESTOCKING_OFFICER", restockingOfficer)
    }

    val restockingOfficer: String
        get() = YsDataStore.getData("YS_RESTOCKING_OFFICER", "000000")

    /**
     * From here on, each payment switch keeps one Boolean under its own key, and all fall back to
     * false. None of them checks or clears another, so several can be on at once.
     */
    fun setYSPayEnabled(yspay: Boolean) {
        YsDataStore.putData("YS_YS_PAY_ENABLED", yspay)
    }

    fun getYSPayEnabled(): Boolean = YsDataStore.getData("YS_YS_PAY_ENABLED", false)

    fun setWeChatPayEnabled(wechatpay: Boolean) {
        YsDataStore.putData("YS_WECHAT_PAY_ENABLED", wechatpay)
    }

    fun getWeChatPayEnabled(): Boolean = YsDataStore.getData("YS_WECHAT_PAY_ENABLED", false)

    fun setAliPayEnabled(alipay: Boolean) {
        YsDataStore.putData("YS_ALI_PAY_ENABLED", alipay)
    }

    fun getAliPayEnabled(): Boolean = YsDataStore.getData("YS_ALI_PAY_ENABLED", false)

    fun setFacePayEnabled(facepay: Boolean) {
        YsDataStore.putData("YS_FACE_PAY_ENABLED", facepay)
    }

    fun getFacePayEnabled(): Boolean = YsDataStore.getData("YS_FACE_PAY_ENABLED", false)

    /**
     * The setter spells OnLine and the getter Online; both use YS_ONLINE_PAY_ENABLED, and the
     * onlinePayEnabled property joins them.
     */
    fun setOnLinePayEnabled(onLinePay: Boolean) {
        YsDataStore.putData("YS_ONLINE_PAY_ENABLED", onLinePay)
    }
    fun getOnlinePayEnabled(): Boolean = YsDataStore.getData("YS_ONLINE_PAY_ENABLED", false)

    /**
     * Read without a get prefix, unlike its neighbours; setDriverBoardPayment writes the same key.
     */
    fun driverBoardPayment(): Boolean = YsDataStore.getData("YS_DRIVER_BOARD_PAYMENT", false)
    fun setDriverBoardPayment(payment: Boolean) {
        YsDataStore.putData("YS_DRIVER_BOARD_PAYMENT", payment)
    }
    /**
     * MDB payment switch; the MDBPayEnabled property wraps both functions.
     */
    fun setMDBPayEnabled(mdbPay: Boolean) {
        YsDataStore.putData("YS_MDB_PAY_ENABLED", mdbPay)
    }
    fun getMDBPayEnabled(): Boolean = YsDataStore.getData("YS_MDB_PAY_ENABLED", false)

    /**
     * The WX and Ali face-pay switches use separate keys from their offline variants below, so
     * each of the four can be set alone.
     */
    fun setWXFacePayEnabled(enable: Boolean) {
        YsDataStore.putData("YS_WX_FACE_PAY_ENABLED", enable)
    }

    fun getWXFacePayEnabled(): Boolean = YsDataStore.getData("YS_WX_FACE_PAY_ENABLED", false)

    fun setAliFacePayEnabled(enable: Boolean) {
        YsDataStore.putData("YS_ALI_FACE_PAY_ENABLED", enable)
    }

    fun getAliFacePayEnabled(): Boolean = YsDataStore.getData("YS_ALI_FACE_PAY_ENABLED", false)

    fun setWXOfflineFacePayEnabled(enable: Boolean) {
        YsDataStore.putData("YS_WX_OFFLINE_FACE_PAY_ENABLED", enable)
    }

    fun getWXOfflineFacePayEnabled(): Boolean = YsDataStore.getData("YS_WX_OFFLINE_FACE_PAY_ENABLED", false)

    fun setAliOfflineFacePayEnabled(enable: Boolean) {
        YsDataStore.putData("YS_ALI_OFFLINE_FACE_PAY_ENABLED", enable)
    }

    fun getAliOfflineFacePayEnabled(): Boolean = YsDataStore.getData("YS_ALI_OFFLINE_FACE_PAY_ENABLED", false)

    /**
     * This is the payment switch; showCashPay under YS_SHOW_CASH_PAY is a separate display flag
     * that falls back to true.
     */
    fun setCashPayEnabled(cashpay: Boolean) {
        YsDataStore.putData("YS_CASH_PAY_ENABLED", cashpay)
    }

    fun getCashPayEnabled(): Boolean = YsDataStore.getData("YS_CASH_PAY_ENABLED", false)

    fun setMemberCardPayEnabled(membercardpay: Boolean) {
        YsDataStore.putData("YS_MEMBER_CARD_PAY_ENABLED", membercardpay)
    }

    fun getMemberCardPayEnabled(): Boolean = YsDataStore.getData("YS_MEMBER_CARD_PAY_ENABLED", false)

    fun setICCardPayEnabled(icpay: Boolean) {
        YsDataStore.putData("YS_IC_CARD_PAY_ENABLED", icpay)
    }

    fun getICCardPayEnabled(): Boolean = YsDataStore.getData("YS_IC_CARD_PAY_ENABLED", false)

    fun setICCardPayType(payType: String) {
        YsDataStore.putData("YS_IC_CARD_PAY_TYPE", payType)
    }

    /**
     * Falls back to a Chinese text meaning four bytes; the type is kept as free text, not as a
     * number.
     */
    fun getICCardPayType(): String = YsDataStore.getData("YS_IC_CARD_PAY_TYPE", "4字节")

    fun setYinShangPayQRCodeEnabled(yspayqrcode: Boolean) {
        YsDataStore.putData("YS_YINSHANG_PAY_QRCODE_ENABLED", yspayqrcode)
    }

    fun getYinShangPayQRCodeEnabled(): Boolean = YsDataStore.getData("YS_YINSHANG_PAY_QRCODE_ENABLED", false)

    fun setUnionPayReverseScanEnabled(unionpay: Boolean) {
        YsDataStore.putData("YS_UNION_PAY_REVERSE_SCAN_ENABLED", unionpay)
    }

    fun getUnionPayReverseScanEnabled(): Boolean = YsDataStore.getData("YS_UNION_PAY_REVERSE_SCAN_ENABLED", false)

    fun setPassiveScanPayEnabled(passivescanpay: Boolean) {
        YsDataStore.putData("YS_PASSIVE_SCAN_PAY_ENABLED", passivescanpay)
    }

    fun getPassiveScanPayEnabled(): Boolean = YsDataStore.getData("YS_PASSIVE_SCAN_PAY_ENABLED", false)

    /**
     * getQrCodeShowType and the qrCodeShowType property fall back to "NONE".
     */
    fun setQrCodeShowType(showType: String) {
        YsDataStore.putData("YS_QRCODE_SHOW_TYPE", showType)
    }

    fun getQrCodeShowType(): String = YsDataStore.getData("YS_QRCODE_SHOW_TYPE", "NONE")


    /*****
     * [年龄验证设置]
     */
    fun setVerMethod(verMethod: String) {
        // verMethod falls back to a resource string, looked up on every read through
        // YsServiceManager.getInstance().
        YsDataStore.putData("YS_AGE_VER_PAY_METHOD", verMethod)
    }

    var verMethod: String
        get() = YsDataStore.getData(
            "YS_AGE_VER_PAY_METHOD",
            YsServiceManager.getInstance()
                .getString(R.string.bg_please_select_ver_method)
        )
        @JvmName("verMethodSet") set(value) = setVerMethod(value)

    /*****
     * [找零参数设置]
     */
    //找零金额
    fun setChangeMoneyValue(value: String) {
        // The change amount is text with fallback "0.00", while changeMoneyTotal,
        // changeMoneyLackValue and changeMoneyLackRefuseValue are Ints, so callers compare them
        // only after converting.
        YsDataStore.putData("YS_CHANGE_MONEY_VALUE", value)
    }
    fun getChangeMoneyValue(): String = YsDataStore.getData("YS_CHANGE_MONEY_VALUE", "0.00")
    //找零方式
    fun setChooseCashPayType(type: String) {
        YsDataStore.putData("YS_CHOOSE_CASH_PAY_TYPE", type)
    }
    /**
     * The cash pay type falls back to a fixed code string.
     */
    fun getChooseCashPayType(): String = YsDataStore.getData("YS_CHOOSE_CASH_PAY_TYPE", "Drive5ln")
    //选择出币串口
    fun setChooseCashPayPort(port: String) {
        YsDataStore.putData("YS_CHOOSE_CASH_PAY_PORT", port)
    }
    /**
     * The coin-out port falls back to "NONE", the same text the extra board ports use.
     */
    fun getChooseCashPayPort(): String = YsDataStore.getData("YS_CHOOSE_CASH_PAY_PORT", "NONE")

    //出货失败自动退款
    fun setShipFailAutoRefund(value: Boolean) {
        // getShipFailAutoRefund and the shipFailAutoRefund property read this with false as the
        // fallback.
        YsDataStore.putData("YS_SHIP_FAIL_AUTO_REFUND", value)
    }
    fun getShipFailAutoRefund(): Boolean = YsDataStore.getData("YS_SHIP_FAIL_AUTO_REFUND", false)
    //关闭出货时屏蔽摇晃机器的弹窗
    fun setCloseConfirmDialog(value: Boolean) {
        YsDataStore.putData("YS_CLOSE_CONFIRM_DIALOG", value)
    }
    fun getCloseConfirmDialog(): Boolean = YsDataStore.getData("YS_CLOSE_CONFIRM_DIALOG", false)
    //显示现金支付
    fun setShowCashPay(value: Boolean) {
        YsDataStore.putData("YS_SHOW_CASH_PAY", value)
    }
    /**
     * One of the few switches whose fallback is true: cash pay is shown unless turned off, as are
     * card pay and the usable-amount display.
     */
    fun getShowCashPay(): Boolean = YsDataStore.getData("YS_SHOW_CASH_PAY", true)
    //显示刷卡支付
    fun setShowCardPay(value: Boolean) {
        YsDataStore.putData("YS_SHOW_CARD_PAY", value)
    }
    fun getShowCardPay(): Boolean = YsDataStore.getData("YS_SHOW_CARD_PAY", true)
    //开放找零
    fun setOpenChangeMoney(value: Boolean) {
        YsDataStore.putData("YS_OPEN_CHANGE_MONEY", value)
    }
    fun getOpenChangeMoney(): Boolean = YsDataStore.getData("YS_OPEN_CHANGE_MONEY", false)
    //单币投入
    fun setSingleCoinInsertion(value: Boolean) {
        YsDataStore.putData("YS_SINGLE_COIN_INSERTION", value)
    }
    fun getSingleCoinInsertion(): Boolean = YsDataStore.getData("YS_SINGLE_COIN_INSERTION", false)
    //单币投入值
    fun setSingleCoinInsertionValue(value: Int) {
        // The single-coin value is an Int with fallback 0, stored apart from the switch, so
        // turning the switch off keeps the value.
        YsDataStore.putData("YS_SINGLE_COIN_INSERTION_VALUE", value)
    }
    fun getSingleCoinInsertionValue(): Int = YsDataStore.getData("YS_SINGLE_COIN_INSERTION_VALUE", 0)
    //手动找零
    fun setManualChangeMoney(value: Boolean) {
        YsDataStore.putData("YS_MANUAL_CHANGE_MONEY", value)
    }
    fun getManualChangeMoney(): Boolean = YsDataStore.getData("YS_MANUAL_CHANGE_MONEY", false)
    //无出货无退款（不找零）
    fun setNoExpendNoRefund(value: Boolean) {
        YsDataStore.putData("YS_NO_EXPEND_NO_REFUND", value)
    }
    fun getNoExpendNoRefund(): Boolean = YsDataStore.getData("YS_NO_EXPEND_NO_REFUND", false)
    //显示找零金额
    fun setShowChangeMoney(value: Boolean) {
        YsDataStore.putData("YS_SHOW_CHANGE_MONEY", value)
    }
    fun getShowChangeMoney(): Boolean = YsDataStore.getData("YS_SHOW_CHANGE_MONEY", false)
    //支付金额临时保存
    fun setPagerMoneyTempSave(value: Boolean) {
        YsDataStore.putData("YS_PAGER_MONEY_TEMP_SAVE", value)
    }
    fun getPagerMoneyTempSave(): Boolean = YsDataStore.getData("YS_PAGER_MONEY_TEMP_SAVE", false)
    //金额不足才继续投入
    fun setMoneyLackGoOnPut(value: Boolean) {
        YsDataStore.putData("YS_MONEY_LACK_GO_ON_PUT", value)
    }
    fun getMoneyLackGoOnPut(): Boolean = YsDataStore.getData("YS_MONEY_LACK_GO_ON_PUT", false)
    //找零金额不足提升
    fun setChangeMoneyLackTip(value: Boolean) {
        YsDataStore.putData("YS_CHANGE_MONEY_LACK_TIP", value)
    }
    fun getChangeMoneyLackTip(): Boolean = YsDataStore.getData("YS_CHANGE_MONEY_LACK_TIP", false)
    //找零金额不足提升值
    fun setChangeMoneyLackValue(value: Int) {
        // The lack tip and the lack refuse rule each pair a Boolean switch with an Int threshold
        // under separate keys, so turning a switch off leaves its threshold stored.
        YsDataStore.putData("YS_CHANGE_MONEY_LACK_VALUE", value)
    }
    fun getChangeMoneyLackValue(): Int = YsDataStore.getData("YS_CHANGE_MONEY_LACK_VALUE", 0)
    //找零金额不足拒绝
    fun setChangeMoneyLackRefuse(value: Boolean) {
        YsDataStore.putData("YS_CHANGE_MONEY_LACK_REFUSE", value)
    }
    fun getChangeMoneyLackRefuse(): Boolean = YsDataStore.getData("YS_CHANGE_MONEY_LACK_REFUSE", false)
    //找零金额不足拒绝值
    fun setChangeMoneyLackRefuseValue(value: Int) {
        YsDataStore.putData("YS_CHANGE_MONEY_LACK_REFUSE_VALUE", value)
    }
    fun getChangeMoneyLackRefuseValue(): Int = YsDataStore.getData("YS_CHANGE_MONEY_LACK_REFUSE_VALUE", 0)
    //找零总金额
    fun setChangeMoneyTotal(value: Int) {
        // The total change amount is an Int with fallback 0; the changeMoneyTotal property wraps
        // it.
        YsDataStore.putData("YS_CHANGE_MONEY_TOTAL", value)
    }
    fun getChangeMoneyTotal(): Int = YsDataStore.getData("YS_CHANGE_MONEY_TOTAL", 0)
    //吞币退款
    fun setSwallowCoin(value: Boolean) {
        YsDataStore.putData("YS_SWALLOW_COIN", value)
    }
    fun getSwallowCoin(): Boolean = YsDataStore.getData("YS_SWALLOW_COIN", false)
    //吞币退款时间
    fun setSwallowCoinTime(value: Int) {
        // The swallowed-coin refund time is an Int with fallback 15, independent of the
        // swallowCoin switch.
        YsDataStore.putData("YS_SWALLOW_COIN_TIME", value)
    }
    fun getSwallowCoinTime(): Int = YsDataStore.getData("YS_SWALLOW_COIN_TIME", 15)
    //需要选择支付方式才能支付
    fun setNeedSelectPayMethod(value: Boolean) {
        YsDataStore.putData("YS_NEED_SELECT_PAY_METHOD", value)
    }
    fun getNeedSelectPayMethod(): Boolean = YsDataStore.getData("YS_NEED_SELECT_PAY_METHOD", false)
    //显示可用金额
    fun setShowCanUseMoney(value: Boolean) {
        YsDataStore.putData("YS_SHOW_CAN_USE_MONEY", value)
    }
    fun getShowCanUseMoney(): Boolean = YsDataStore.getData("YS_SHOW_CAN_USE_MONEY", true)


    //设置楼层出货高度
    fun setLifterFloorHeightDefault(floor: Int, height: String) {
        // One key per floor: floor 3 is stored under YS_DEBUG_LIFTER_FLOOR_HEIGHT_3. Heights stay
        // Strings with an empty fallback.
        YsDataStore.putData("YS_DEBUG_LIFTER_FLOOR_HEIGHT_" + floor, height)
    }
    fun getLifterFloorHeightDefault(floor: Int): String = YsDataStore.getData("YS_DEBUG_LIFTER_FLOOR_HEIGHT_" + floor, "")

    //设置螺旋摇晃机
    fun setSpringShakeCount(shakeCount: Int) {
        // getSpringShakeCount reads this back as an Int, falling back to 0.
        YsDataStore.putData("YS_DEBUG_SPRING_SHAKE_COUNT", shakeCount)
    }
    fun getSpringShakeCount(): Int = YsDataStore.getData("YS_DEBUG_SPRING_SHAKE_COUNT", 0)
    /***
     * [出货是否检测掉货]
     */
    fun setShipDropDetect(isShipCheck: Boolean) {
        // Writes ShipDropDetect@b, a different key from the auto and light drop-detect switches
        // near the end of the object.
        YsDataStore.putData("ShipDropDetect@b", isShipCheck)
    }

    var shipDropDetect: Boolean
        get() = YsDataStore.getData("ShipDropDetect@b", false)
        @JvmName("shipDropDetectSet") set(value) = setShipDropDetect(value)

    /**
     * [是否开启蜂鸣器]
     */
    fun setBuzzer(isBuzzer: Boolean) {
        // getBuzzer reads this back, falling back to false.
        YsDataStore.putData("YS_DEBUG_BUZZER", isBuzzer)
    }
    fun getBuzzer(): Boolean = YsDataStore.getData("YS_DEBUG_BUZZER", false)

    /**
     * [连续出货失败锁机]
     */
    fun setShipFailLock(isLock: Boolean) {
        // YS_DEBUG_SHIP_FAIL_LOCK is a different key from IS_CONSECUTIVE_SHIP_FAIL_LOCK.
        // addConsecutiveShipFailCount reads neither this switch nor getShipFailLock, so setting it
        // here does not stop that method from locking.
        YsDataStore.putData("YS_DEBUG_SHIP_FAIL_LOCK", isLock)
    }
    fun getShipFailLock(): Boolean = YsDataStore.getData("YS_DEBUG_SHIP_FAIL_LOCK", false)

    /**
     * [货道设置 每层货道数]
     */
    fun setEachLayerCount(count: Int) {
        // getEachLayerCount and eachLayerCount fall back to 10 slots per layer.
        YsDataStore.putData("YS_CARGO_LANES_EACH_LAYER_COUNT", count)
    }
    fun getEachLayerCount(): Int = YsDataStore.getData("YS_CARGO_LANES_EACH_LAYER_COUNT", 10)
    /**
     * [SMS-自定义循环时间]
     */
    fun setTimeLastTime(count: Long) {
        // The loop time and the offset are Longs, each with fallback 10L; only the offset has a
        // property form, timeOffset.
        YsDataStore.putData("YS_TIME_LAST_TIME", count)
    }
    fun getTimeLastTime(): Long = YsDataStore.getData("YS_TIME_LAST_TIME", 10L)

    /**
     * [SMS-自定义时间偏移]
     */
    fun setTimeOffset(count: Long) {
        YsDataStore.putData("YS_TIME_OFFSET", count)
    }
    fun getTimeOffset(): Long = YsDataStore.getData("YS_TIME_OFFSET", 10L)

    /**
     * [SMS-广告滚动文字]
     */
    fun setAdvertText(url: String) {
        // The parameter is named url, but the value stored is the scrolling advert text under
        // YS_ADVERT_TEXT.
        YsDataStore.putData("YS_ADVERT_TEXT", url)
    }
    fun getAdvertText(): String = YsDataStore.getData("YS_ADVERT_TEXT", "")

    /**
     * [上传日志设置]
     */
    fun setUploadModel(model: String) {
        // The upload model is free text with an empty fallback; uploadModel wraps both functions.
        YsDataStore.putData("YS_UPLOAD_LOG_MODEL", model)
    }
    fun getUploadModel(): String = YsDataStore.getData("YS_UPLOAD_LOG_MODEL", "")

    /**
     * [OSS-Host]
     */
    fun setOssHost(host: String) {
        // The OSS host, key id, key secret, bucket, region and remote path each sit under their
        // own key with an empty-string fallback, and each has a property form in the alias block.
        YsDataStore.putData("YS_OSS_HOST", host)
    }
    fun getOssHost(): String = YsDataStore.getData("YS_OSS_HOST", "")

    /**
     * [OSS-AccessKeyId]
     */
    fun setOssAccessKeyId(keyId: String) {
        YsDataStore.putData("YS_OSS_KEY_ID", keyId)
    }
    fun getOssAccessKeyId(): String = YsDataStore.getData("YS_OSS_KEY_ID", "")

    /**
     * [OSS-AccessKeySecret]
     */
    fun setOssAccessKeySecret(secret: String) {
        YsDataStore.putData("YS_OSS_KEY_SECRET", secret)
    }
    fun getOssAccessKeySecret(): String = YsDataStore.getData("YS_OSS_KEY_SECRET", "")

    /**
     * [OSS-Bucket]
     */
    fun setOssBucket(bucket: String) {
        YsDataStore.putData("YS_OSS_BUCKET", bucket)
    }
    fun getOssBucket(): String = YsDataStore.getData("YS_OSS_BUCKET", "")

    /**
     * [OSS-Region]
     */
    fun setOssRegion(region: String) {
        YsDataStore.putData("YS_OSS_REGION", region)
    }
    fun getOssRegion(): String = YsDataStore.getData("YS_OSS_REGION", "")

    /**
     * [OSS-RemotePath]
     */
    fun setOssRemotePath(path: String) {
        YsDataStore.putData("YS_OSS_REMOTE_PATH", path)
    }
    fun getOssRemotePath(): String = YsDataStore.getData("YS_OSS_REMOTE_PATH", "")

    /**
     * [FTP-Host]
     */
    fun setFtpHost(host: String) {
        // Unlike the OSS values, the FTP host, key id and key secret fall back to fixed non-empty
        // strings, while the FTP bucket and remote path fall back to empty ones.
        YsDataStore.putData("YS_FTP_HOST", host)
    }
    fun getFtpHost(): String = YsDataStore.getData("YS_FTP_HOST", "203.0.113.20")

    /**
     * [FTP-AccessKeyId]
     */
    fun setFtpAccessKeyId(keyId: String) {
        YsDataStore.putData("YS_FTP_KEY_ID", keyId)
    }
    fun getFtpAccessKeyId(): String = YsDataStore.getData("YS_FTP_KEY_ID", "FTP_USER_PLACEHOLDER")

    /**
     * [FTP-AccessKeySecret]
     */
    fun setFtpAccessKeySecret(secret: String) {
        YsDataStore.putData("YS_FTP_KEY_SECRET", secret)
    }
    fun getFtpAccessKeySecret(): String = YsDataStore.getData("YS_FTP_KEY_SECRET", "FTP_PASSWORD_PLACEHOLDER")

    /**
     * [FTP-Bucket]
     */
    fun setFtpBucket(bucket: String) {
        YsDataStore.putData("YS_FTP_BUCKET", bucket)
    }
    fun getFtpBucket(): String = YsDataStore.getData("YS_FTP_BUCKET", "")

    /**
     * [FTP-RemotePath]
     */
    fun setFtpRemotePath(path: String) {
        YsDataStore.putData("YS_FTP_REMOTE_PATH", path)
    }
    fun getFtpRemotePath(): String = YsDataStore.getData("YS_FTP_REMOTE_PATH", "")

    /**
     * [远程配置背景]
     */
    fun setBackgroundUrl(url: String) {
        // getBackgroundUrl and backgroundUrl read this with an empty fallback.
        YsDataStore.putData("YS_REMOTE_INTO_BACKGROUND_URL", url)
    }
    fun getBackgroundUrl(): String = YsDataStore.getData("YS_REMOTE_INTO_BACKGROUND_URL", "")

    /**
     * [商城页面语言]
     */
    fun setLanguageShopPage(language: String) {
        // The lowercase key language_shop_page is separate from CUR_LANGUAGE@s, so the shop page
        // can use a different language from curLanguage.
        YsDataStore.putData("language_shop_page", language)
    }
    fun getLanguageShopPage(): String = YsDataStore.getData("language_shop_page", "")
    /**
     * [获取硬件方案供应商信息]
     */

    fun setCoinVersion(version: String) {
        // Version and serial number pairs follow for the coin unit, the paper money unit, the age
        // verifier and the MCU. Each is a String with an empty fallback and a capitalized property
        // alias such as CoinVersion.
        YsDataStore.putData("YS_COIN_VERSION", version)
    }
    fun getCoinVersion(): String = YsDataStore.getData("YS_COIN_VERSION", "")

    fun setCoinSN(sn: String) {
        YsDataStore.putData("YS_COIN_SN", sn)
    }
    fun getCoinSN(): String = YsDataStore.getData("YS_COIN_SN", "")

    fun setPaperMoneyVersion(version: String) {
        YsDataStore.putData("YS_PAPER_MONEY_VERSION", version)
    }
    fun getPaperMoneyVersion(): String = YsDataStore.getData("YS_PAPER_MONEY_VERSION", "")

    fun setPaperMoneySN(sn: String) {
        YsDataStore.putData("YS_PAPER_MONEY_SN", sn)
    }
    fun getPaperMoneySN(): String = YsDataStore.getData("YS_PAPER_MONEY_SN", "")

    fun setAgeVerifyVersion(version: String) {
        YsDataStore.putData("YS_AGE_VERIFY_VERSION", version)
    }
    fun getAgeVerifyVersion(): String = YsDataStore.getData("YS_AGE_VERIFY_VERSION", "")

    fun setAgeVerifySN(sn: String) {
        YsDataStore.putData("YS_AGE_VERIFY_SN", sn)
    }
    fun getAgeVerifySN(): String = YsDataStore.getData("YS_AGE_VERIFY_SN", "")

    fun setMCUVersion(version: String) {
        YsDataStore.putData("YS_MCU_VERSION", version)
    }
    fun getMCUVersion(): String = YsDataStore.getData("YS_MCU_VERSION", "")

    fun setMCUSN(sn: String) {
        YsDataStore.putData("YS_MCU_SN", sn)
    }
    fun getMCUSN(): String = YsDataStore.getData("YS_MCU_SN", "")

    /**
     * Adds a slot number to the stored list only once: duplicates are ignored, and new numbers go
     * to the end. Example: with [3,7] stored, adding 7 writes nothing, and adding 2 stores
     * "[3,7,2]".
     */
    fun addSlotFault(slotNo: Int) {
        // Gets a list freshly decoded from the store, or a new empty one, so adding to it changes
        // nothing until the JSON is written back below.
        val slotFaultList = getSlotFaultList()
        if (slotFaultList.contains(slotNo)) {
            return
        }
        slotFaultList.add(slotNo)
        // Writes the whole list back as Gson JSON text under SLOT_FAULT_LIST@s, replacing the
        // previous text.
        YsDataStore.putData("SLOT_FAULT_LIST@s", Gson().toJson(slotFaultList))
    }

    fun clearSlotFault() {
        // Stores an empty string rather than "[]". getSlotFaultList treats both as no entries:
        // Gson returns null for empty input, and the null check turns that into a new empty list.
        YsDataStore.putData("SLOT_FAULT_LIST@s", "")
    }

    /**
     * Decodes the stored JSON with Gson, passing YsDataManagerSlotFaultListType as the target
     * type, and always returns a non-null list.
     */
    fun getSlotFaultList(): ArrayList<Int> {
        val json = YsDataStore.getData("SLOT_FAULT_LIST@s", "")
        val list: ArrayList<Int>? = Gson().fromJson(json, YsDataManagerSlotFaultListType())
        // Covers both the empty-string fallback, which Gson decodes to null, and a stored "[]".
        // Either way the caller gets a new ArrayList it can modify.
        if (list.isNullOrEmpty()) {
            return ArrayList()
        }
        return list
    }

    /*
     * The same settings in the other accessor forms the callers use (property or get/set/is
     * function); each one goes through the accessor above.
     */
    @JvmName("getAdPlayAtBottomFn")
    fun getAdPlayAtBottom(): Boolean = adPlayAtBottom

    var advertText: String
        @JvmName("advertTextGet") get() = getAdvertText()
        @JvmName("advertTextSet") set(value) = setAdvertText(value)

    /**
     * The capitalized name still yields default JVM accessors getAgeVerifySN and setAgeVerifySN,
     * which would clash with the functions, hence the renames.
     */
    var AgeVerifySN: String
        @JvmName("AgeVerifySNGet") get() = getAgeVerifySN()
        @JvmName("AgeVerifySNSet") set(value) = setAgeVerifySN(value)

    var AgeVerifyVersion: String
        @JvmName("AgeVerifyVersionGet") get() = getAgeVerifyVersion()
        @JvmName("AgeVerifyVersionSet") set(value) = setAgeVerifyVersion(value)

    /**
     * Renamed because the ageVerPay property getter already compiles to getAgeVerPay(). Kotlin
     * callers still write getAgeVerPay(), while Java sees this function as getAgeVerPayFn. The
     * other ...Fn renames follow the same rule.
     */
    @JvmName("getAgeVerPayFn")
    fun getAgeVerPay(): Boolean = ageVerPay

    var aliFacePayEnabled: Boolean
        @JvmName("aliFacePayEnabledGet") get() = getAliFacePayEnabled()
        @JvmName("aliFacePayEnabledSet") set(value) = setAliFacePayEnabled(value)

    var aliOfflineFacePayEnabled: Boolean
        @JvmName("aliOfflineFacePayEnabledGet") get() = getAliOfflineFacePayEnabled()
        @JvmName("aliOfflineFacePayEnabledSet") set(value) = setAliOfflineFacePayEnabled(value)

    @JvmName("getAppForegroundFn")
    fun getAppForeground(): Boolean = appForeground

    @JvmName("getBackgroundSerialPortFn")
    fun getBackgroundSerialPort(): String = backgroundSerialPort

    var backgroundUrl: String
        @JvmName("backgroundUrlGet") get() = getBackgroundUrl()
        @JvmName("backgroundUrlSet") set(value) = setBackgroundUrl(value)

    var changeMoneyLackRefuse: Boolean
        @JvmName("changeMoneyLackRefuseGet") get() = getChangeMoneyLackRefuse()
        @JvmName("changeMoneyLackRefuseSet") set(value) = setChangeMoneyLackRefuse(value)

    var changeMoneyLackRefuseValue: Int
        @JvmName("changeMoneyLackRefuseValueGet") get() = getChangeMoneyLackRefuseValue()
        @JvmName("changeMoneyLackRefuseValueSet") set(value) = setChangeMoneyLackRefuseValue(value)

    var changeMoneyLackTip: Boolean
        @JvmName("changeMoneyLackTipGet") get() = getChangeMoneyLackTip()
        @JvmName("changeMoneyLackTipSet") set(value) = setChangeMoneyLackTip(value)

    var changeMoneyLackValue: Int
        @JvmName("changeMoneyLackValueGet") get() = getChangeMoneyLackValue()
        @JvmName("changeMoneyLackValueSet") set(value) = setChangeMoneyLackValue(value)

    var changeMoneyTotal: Int
        @JvmName("changeMoneyTotalGet") get() = getChangeMoneyTotal()
        @JvmName("changeMoneyTotalSet") set(value) = setChangeMoneyTotal(value)

    var chooseCashPayPort: String
        @JvmName("chooseCashPayPortGet") get() = getChooseCashPayPort()
        @JvmName("chooseCashPayPortSet") set(value) = setChooseCashPayPort(value)

    var chooseCashPayType: String
        @JvmName("chooseCashPayTypeGet") get() = getChooseCashPayType()
        @JvmName("chooseCashPayTypeSet") set(value) = setChooseCashPayType(value)

    var closeConfirmDialog: Boolean
        @JvmName("closeConfirmDialogGet") get() = getCloseConfirmDialog()
        @JvmName("closeConfirmDialogSet") set(value) = setCloseConfirmDialog(value)

    var CoinSN: String
        @JvmName("CoinSNGet") get() = getCoinSN()
        @JvmName("CoinSNSet") set(value) = setCoinSN(value)

    var CoinVersion: String
        @JvmName("CoinVersionGet") get() = getCoinVersion()
        @JvmName("CoinVersionSet") set(value) = setCoinVersion(value)

    /**
     * Returns the compressorMode property, so it shares the fallback 2.
     */
    @JvmName("getCompressorModeFn")
    fun getCompressorMode(): Int = compressorMode

    /**
     * Returns compressorModeString, including its fallback to the last label for out-of-range
     * modes.
     */
    @JvmName("getCompressorModeStringFn")
    fun getCompressorModeString(): String = compressorModeString

    @JvmName("getCompressorTime1Fn")
    fun getCompressorTime1(): String = compressorTime1

    @JvmName("getCompressorTime2Fn")
    fun getCompressorTime2(): String = compressorTime2

    @JvmName("getCompressorTime3Fn")
    fun getCompressorTime3(): String = compressorTime3

    /**
     * The property getter already has the JVM name isConsecutiveShipFailLock(), so this function
     * is renamed. Both read IS_CONSECUTIVE_SHIP_FAIL_LOCK.
     */
    @JvmName("isConsecutiveShipFailLockFn")
    fun isConsecutiveShipFailLock(): Boolean = isConsecutiveShipFailLock

    @JvmName("getCurLanguageFn")
    fun getCurLanguage(): String = curLanguage

    @JvmName("getCustomerServicePhoneFn")
    fun getCustomerServicePhone(): String = customerServicePhone

    @JvmName("getDecimalSeparatorFn")
    fun getDecimalSeparator(): String = decimalSeparator

    @JvmName("getDoorOpenBgFn")
    fun getDoorOpenBg(): Boolean = doorOpenBg

    var eachLayerCount: Int
        @JvmName("eachLayerCountGet") get() = getEachLayerCount()
        @JvmName("eachLayerCountSet") set(value) = setEachLayerCount(value)

    @JvmName("getEnterTrackNumberFn")
    fun getEnterTrackNumber(): String = enterTrackNumber

    /**
     * Same clash as above, this time with the isFristInitData property getter.
     */
    @JvmName("isFristInitDataFn")
    fun isFristInitData(): Boolean = isFristInitData

    var ftpAccessKeyId: String
        @JvmName("ftpAccessKeyIdGet") get() = getFtpAccessKeyId()
        @JvmName("ftpAccessKeyIdSet") set(value) = setFtpAccessKeyId(value)

    var ftpAccessKeySecret: String
        @JvmName("ftpAccessKeySecretGet") get() = getFtpAccessKeySecret()
        @JvmName("ftpAccessKeySecretSet") set(value) = setFtpAccessKeySecret(value)

    var ftpBucket: String
        @JvmName("ftpBucketGet") get() = getFtpBucket()
        @JvmName("ftpBucketSet") set(value) = setFtpBucket(value)

    var ftpHost: String
        @JvmName("ftpHostGet") get() = getFtpHost()
        @JvmName("ftpHostSet") set(value) = setFtpHost(value)

    var ftpRemotePath: String
        @JvmName("ftpRemotePathGet") get() = getFtpRemotePath()
        @JvmName("ftpRemotePathSet") set(value) = setFtpRemotePath(value)

    /**
     * Same clash with the isFullScreen property getter, which compiles to isFullScreen().
     */
    @JvmName("isFullScreenFn")
    fun isFullScreen(): Boolean = isFullScreen

    @JvmName("getGlassHeatTime1Fn")
    fun getGlassHeatTime1(): String = glassHeatTime1

    @JvmName("getGlassHeatTime2Fn")
    fun getGlassHeatTime2(): String = glassHeatTime2

    @JvmName("getGlassHeatTime3Fn")
    fun getGlassHeatTime3(): String = glassHeatTime3

    @JvmName("getHighTempLockModeFn")
    fun getHighTempLockMode(): Int = highTempLockMode

    @JvmName("getIcCardBaudRateFn")
    fun getIcCardBaudRate(): String = icCardBaudRate

    /**
     * No rename is needed: the property's default accessors are getIcCardPayType and
     * setIcCardPayType, which differ in case from getICCardPayType and setICCardPayType.
     */
    var icCardPayType: String
        get() = getICCardPayType()
        set(value) = setICCardPayType(value)

    @JvmName("getIcCardSerialPortFn")
    fun getIcCardSerialPort(): String = icCardSerialPort

    var isAppSkin: Boolean
        get() = getIsAppSkin()
        set(value) = setIsAppSkin(value)

    /**
     * Same reasoning as isAppSkin: isGlassHeat() and setGlassHeat() do not clash with
     * getIsGlassHeat and setIsGlassHeat.
     */
    var isGlassHeat: Boolean
        get() = getIsGlassHeat()
        set(value) = setIsGlassHeat(value)

    /**
     * Same reasoning again: isLedLight() and setLedLight() leave getIsLedLight and setIsLedLight
     * free.
     */
    var isLedLight: Boolean
        get() = getIsLedLight()
        set(value) = setIsLedLight(value)

    @JvmName("getKeySerialPortFn")
    fun getKeySerialPort(): String = keySerialPort

    var languageShopPage: String
        @JvmName("languageShopPageGet") get() = getLanguageShopPage()
        @JvmName("languageShopPageSet") set(value) = setLanguageShopPage(value)

    var ledLightTime1: String
        @JvmName("ledLightTime1Get") get() = getLedLightTime1()
        @JvmName("ledLightTime1Set") set(value) = setLedLightTime1(value)

    var ledLightTime2: String
        @JvmName("ledLightTime2Get") get() = getLedLightTime2()
        @JvmName("ledLightTime2Set") set(value) = setLedLightTime2(value)

    var ledLightTime3: String
        @JvmName("ledLightTime3Get") get() = getLedLightTime3()
        @JvmName("ledLightTime3Set") set(value) = setLedLightTime3(value)

    @JvmName("getLoginPasswordFn")
    fun getLoginPassword(): String = loginPassword

    @JvmName("getMachineIDFn")
    fun getMachineID(): String = machineID

    @JvmName("getMainBoardBaudRateFn")
    fun getMainBoardBaudRate(): String = mainBoardBaudRate

    @JvmName("getMainBoardSerialPortFn")
    fun getMainBoardSerialPort(): String = mainBoardSerialPort

    @JvmName("getMainBoardSerialPort2Fn")
    fun getMainBoardSerialPort2(): String = mainBoardSerialPort2

    @JvmName("getMainBoardTypeFn")
    fun getMainBoardType(): String = mainBoardType

    @JvmName("getMainBoardType2Fn")
    fun getMainBoardType2(): String = mainBoardType2

    var manualChangeMoney: Boolean
        @JvmName("manualChangeMoneyGet") get() = getManualChangeMoney()
        @JvmName("manualChangeMoneySet") set(value) = setManualChangeMoney(value)

    /**
     * The capitalized MCUSN still compiles to getMCUSN and setMCUSN, the function names, so both
     * accessors are renamed.
     */
    var MCUSN: String
        @JvmName("MCUSNGet") get() = getMCUSN()
        @JvmName("MCUSNSet") set(value) = setMCUSN(value)

    var MCUVersion: String
        @JvmName("MCUVersionGet") get() = getMCUVersion()
        @JvmName("MCUVersionSet") set(value) = setMCUVersion(value)

    var MDBPayEnabled: Boolean
        @JvmName("MDBPayEnabledGet") get() = getMDBPayEnabled()
        @JvmName("MDBPayEnabledSet") set(value) = setMDBPayEnabled(value)

    @JvmName("getMdbSerialPortFn")
    fun getMdbSerialPort(): String = mdbSerialPort

    var moneyLackGoOnPut: Boolean
        @JvmName("moneyLackGoOnPutGet") get() = getMoneyLackGoOnPut()
        @JvmName("moneyLackGoOnPutSet") set(value) = setMoneyLackGoOnPut(value)

    var needSelectPayMethod: Boolean
        @JvmName("needSelectPayMethodGet") get() = getNeedSelectPayMethod()
        @JvmName("needSelectPayMethodSet") set(value) = setNeedSelectPayMethod(value)

    var noExpendNoRefund: Boolean
        @JvmName("noExpendNoRefundGet") get() = getNoExpendNoRefund()
        @JvmName("noExpendNoRefundSet") set(value) = setNoExpendNoRefund(value)

    /**
     * Only the getter is renamed. getOnlinePayEnabled would clash with the function of that name,
     * while the default setter, setOnlinePayEnabled, differs in case from setOnLinePayEnabled.
     */
    var onlinePayEnabled: Boolean
        @JvmName("onlinePayEnabledGet") get() = getOnlinePayEnabled()
        set(value) = setOnLinePayEnabled(value)

    var openChangeMoney: Boolean
        @JvmName("openChangeMoneyGet") get() = getOpenChangeMoney()
        @JvmName("openChangeMoneySet") set(value) = setOpenChangeMoney(value)

    var ossAccessKeyId: String
        @JvmName("ossAccessKeyIdGet") get() = getOssAccessKeyId()
        @JvmName("ossAccessKeyIdSet") set(value) = setOssAccessKeyId(value)

    var ossAccessKeySecret: String
        @JvmName("ossAccessKeySecretGet") get() = getOssAccessKeySecret()
        @JvmName("ossAccessKeySecretSet") set(value) = setOssAccessKeySecret(value)

    var ossBucket: String
        @JvmName("ossBucketGet") get() = getOssBucket()
        @JvmName("ossBucketSet") set(value) = setOssBucket(value)

    var ossHost: String
        @JvmName("ossHostGet") get() = getOssHost()
        @JvmName("ossHostSet") set(value) = setOssHost(value)

    var ossRegion: String
        @JvmName("ossRegionGet") get() = getOssRegion()
        @JvmName("ossRegionSet") set(value) = setOssRegion(value)

    var ossRemotePath: String
        @JvmName("ossRemotePathGet") get() = getOssRemotePath()
        @JvmName("ossRemotePathSet") set(value) = setOssRemotePath(value)

    @JvmName("getPageLoginPasswordFn")
    fun getPageLoginPassword(): String = pageLoginPassword

    var pagerMoneyTempSave: Boolean
        @JvmName("pagerMoneyTempSaveGet") get() = getPagerMoneyTempSave()
        @JvmName("pagerMoneyTempSaveSet") set(value) = setPagerMoneyTempSave(value)

    var PaperMoneySN: String
        @JvmName("PaperMoneySNGet") get() = getPaperMoneySN()
        @JvmName("PaperMoneySNSet") set(value) = setPaperMoneySN(value)

    var PaperMoneyVersion: String
        @JvmName("PaperMoneyVersionGet") get() = getPaperMoneyVersion()
        @JvmName("PaperMoneyVersionSet") set(value) = setPaperMoneyVersion(value)

    @JvmName("getPaymentRemindFn")
    fun getPaymentRemind(): String = paymentRemind

    @JvmName("getPayValidTimeFn")
    fun getPayValidTime(): Int = payValidTime

    @JvmName("getPermMachineIdFn")
    fun getPermMachineId(): String = permMachineId

    @JvmName("getPlayingPicIntervalFn")
    fun getPlayingPicInterval(): String = playingPicInterval

    @JvmName("getPortNumberFn")
    fun getPortNumber(): String = portNumber

    @JvmName("getPosSerialPortFn")
    fun getPosSerialPort(): String = posSerialPort

    @JvmName("getPriceDecimalPointFn")
    fun getPriceDecimalPoint(): String = priceDecimalPoint

    @JvmName("getPriceUnitFn")
    fun getPriceUnit(): String = priceUnit

    @JvmName("getPriceUnitPositionFn")
    fun getPriceUnitPosition(): Int = priceUnitPosition

    var qrCodeShowType: String
        @JvmName("qrCodeShowTypeGet") get() = getQrCodeShowType()
        @JvmName("qrCodeShowTypeSet") set(value) = setQrCodeShowType(value)

    @JvmName("getRebootTimeFn")
    fun getRebootTime(): Int = rebootTime

    @JvmName("getReplenishWarningTimeFn")
    fun getReplenishWarningTime(): String = replenishWarningTime

    @JvmName("getRestockingOfficerFn")
    fun getRestockingOfficer(): String = restockingOfficer

    @JvmName("getSellModificationFn")
    fun getSellModification(): String = sellModification

    @JvmName("getServerIpFn")
    fun getServerIp(): String = serverIp

    @JvmName("getServerTypeFn")
    fun getServerType(): String = serverType

    @JvmName("getShipDropDetectFn")
    fun getShipDropDetect(): Boolean = shipDropDetect

    var shipFailAutoRefund: Boolean
        @JvmName("shipFailAutoRefundGet") get() = getShipFailAutoRefund()
        @JvmName("shipFailAutoRefundSet") set(value) = setShipFailAutoRefund(value)

    /**
     * shipFailLock is the property form of the YS_DEBUG_SHIP_FAIL_LOCK switch, not of the
     * consecutive-fail lock flag that isConsecutiveShipFailLock reads.
     */
    var shipFailLock: Boolean
        @JvmName("shipFailLockGet") get() = getShipFailLock()
        @JvmName("shipFailLockSet") set(value) = setShipFailLock(value)

    /**
     * Returns the threshold as stored text; addConsecutiveShipFailCount is the member that
     * converts it.
     */
    @JvmName("getShipFailLockCountFn")
    fun getShipFailLockCount(): String = shipFailLockCount

    @JvmName("getShipmentOrderFn")
    fun getShipmentOrder(): Int = shipmentOrder

    @JvmName("getShopCarCountFn")
    fun getShopCarCount(): String = shopCarCount

    @JvmName("getShowBalanceFn")
    fun getShowBalance(): Boolean = showBalance

    var showCanUseMoney: Boolean
        @JvmName("showCanUseMoneyGet") get() = getShowCanUseMoney()
        @JvmName("showCanUseMoneySet") set(value) = setShowCanUseMoney(value)

    var showCardPay: Boolean
        @JvmName("showCardPayGet") get() = getShowCardPay()
        @JvmName("showCardPaySet") set(value) = setShowCardPay(value)

    var showCashPay: Boolean
        @JvmName("showCashPayGet") get() = getShowCashPay()
        @JvmName("showCashPaySet") set(value) = setShowCashPay(value)

    var showChangeMoney: Boolean
        @JvmName("showChangeMoneyGet") get() = getShowChangeMoney()
        @JvmName("showChangeMoneySet") set(value) = setShowChangeMoney(value)

    @JvmName("getShowVersionNameFn")
    fun getShowVersionName(): Boolean = showVersionName

    var singleCoinInsertion: Boolean
        @JvmName("singleCoinInsertionGet") get() = getSingleCoinInsertion()
        @JvmName("singleCoinInsertionSet") set(value) = setSingleCoinInsertion(value)

    var singleCoinInsertionValue: Int
        @JvmName("singleCoinInsertionValueGet") get() = getSingleCoinInsertionValue()
        @JvmName("singleCoinInsertionValueSet") set(value) = setSingleCoinInsertionValue(value)

    @JvmName("getSloganSettingFn")
    fun getSloganSetting(): String = sloganSetting

    @JvmName("getSlotNoCountFn")
    fun getSlotNoCount(): String = slotNoCount

    @JvmName("getStandbyAdsDisplayedFn")
    fun getStandbyAdsDisplayed(): Boolean = standbyAdsDisplayed

    @JvmName("getStandbyAdsDisplayedFullScreenFn")
    fun getStandbyAdsDisplayedFullScreen(): Boolean = standbyAdsDisplayedFullScreen

    @JvmName("getStandbyPicTimeFn")
    fun getStandbyPicTime(): String = standbyPicTime

    @JvmName("getStandbyStartTimeFn")
    fun getStandbyStartTime(): String = standbyStartTime

    var swallowCoin: Boolean
        @JvmName("swallowCoinGet") get() = getSwallowCoin()
        @JvmName("swallowCoinSet") set(value) = setSwallowCoin(value)

    var swallowCoinTime: Int
        @JvmName("swallowCoinTimeGet") get() = getSwallowCoinTime()
        @JvmName("swallowCoinTimeSet") set(value) = setSwallowCoinTime(value)

    @JvmName("getTargetTemperatureFn")
    fun getTargetTemperature(): Int = targetTemperature

    @JvmName("getTempHighLockConfigFn")
    fun getTempHighLockConfig(): String = tempHighLockConfig

    @JvmName("getTempModeFn")
    fun getTempMode(): Int = tempMode

    /**
     * Only the offset has a property form; the loop time is reached through getTimeLastTime and
     * setTimeLastTime alone.
     */
    var timeOffset: Long
        @JvmName("timeOffsetGet") get() = getTimeOffset()
        @JvmName("timeOffsetSet") set(value) = setTimeOffset(value)

    @JvmName("getUiTypeFn")
    fun getUiType(): String = uiType

    var uploadModel: String
        @JvmName("uploadModelGet") get() = getUploadModel()
        @JvmName("uploadModelSet") set(value) = setUploadModel(value)

    @JvmName("getVerMethodFn")
    fun getVerMethod(): String = verMethod

    @JvmName("getVoicePromptFn")
    fun getVoicePrompt(): Boolean = voicePrompt

    @JvmName("getWelcomeMessageSettingFn")
    fun getWelcomeMessageSetting(): String = welcomeMessageSetting

    /**
     * No renames: the default accessors getWxFacePayEnabled and setWxFacePayEnabled differ in case
     * from getWXFacePayEnabled and setWXFacePayEnabled.
     */
    var wxFacePayEnabled: Boolean
        get() = getWXFacePayEnabled()
        set(value) = setWXFacePayEnabled(value)

    var wxOfflineFacePayEnabled: Boolean
        get() = getWXOfflineFacePayEnabled()
        set(value) = setWXOfflineFacePayEnabled(value)

    /*
     * Settings the callers read and write that had no accessor yet.
     */

    /** [广告] active ad schedule (JSON), its last update time and the current remote ad materials */
    var activeAdSchedule: String
        get() = YsDataStore.getData("YS_ACTIVE_AD_SCHEDULE", "")
        set(value) = YsDataStore.putData("YS_ACTIVE_AD_SCHEDULE", value)

    /**
     * These go straight to the store with no separate set or get function, so their default JVM
     * names clash with nothing. adLastUpdateTime is a Long with fallback 0L.
     */
    var adLastUpdateTime: Long
        get() = YsDataStore.getData("YS_AD_LAST_UPDATE_TIME", 0L)
        set(value) = YsDataStore.putData("YS_AD_LAST_UPDATE_TIME", value)

    /**
     * Main and standby ad materials are separate Strings, so updating one leaves the other as it
     * is.
     */
    var currentMainAdMaterials: String
        get() = YsDataStore.getData("YS_CURRENT_MAIN_AD_MATERIALS", "")
        set(value) = YsDataStore.putData("YS_CURRENT_MAIN_AD_MATERIALS", value)

    var currentStandbyAdMaterials: String
        get() = YsDataStore.getData("YS_CURRENT_STANDBY_AD_MATERIALS", "")
        set(value) = YsDataStore.putData("YS_CURRENT_STANDBY_AD_MATERIALS", value)

    /**
     * The main and standby remote switches use separate keys and both fall back to false.
     */
    var mainAdRemoteEnabled: Boolean
        get() = YsDataStore.getData("YS_MAIN_AD_REMOTE_ENABLED", false)
        set(value) = YsDataStore.putData("YS_MAIN_AD_REMOTE_ENABLED", value)

    var standbyAdRemoteEnabled: Boolean
        get() = YsDataStore.getData("YS_STANDBY_AD_REMOTE_ENABLED", false)
        set(value) = YsDataStore.putData("YS_STANDBY_AD_REMOTE_ENABLED", value)

    /** [年龄验证] service address and credentials */
    fun setAgeVerUrl(value: String) = YsDataStore.putData("YS_AGE_VER_URL", value)
    /**
     * Each age verification value is a String with an empty fallback. The set functions are
     * expression-bodied, so they return whatever putData returns.
     */
    fun getAgeVerUrl(): String = YsDataStore.getData("YS_AGE_VER_URL", "")
    fun setAgeVerSubKey(value: String) = YsDataStore.putData("YS_AGE_VER_SUB_KEY", value)
    fun getAgeVerSubKey(): String = YsDataStore.getData("YS_AGE_VER_SUB_KEY", "")
    fun setAgeVerCompanyToken(value: String) = YsDataStore.putData("YS_AGE_VER_COMPANY_TOKEN", value)
    fun getAgeVerCompanyToken(): String = YsDataStore.getData("YS_AGE_VER_COMPANY_TOKEN", "")
    fun setAgeVerPiiKey(value: String) = YsDataStore.putData("YS_AGE_VER_PII_KEY", value)
    fun getAgeVerPiiKey(): String = YsDataStore.getData("YS_AGE_VER_PII_KEY", "")
    fun setAgeVerQrCodeUrl(value: String) = YsDataStore.putData("YS_AGE_VER_QRCODE_URL", value)
    fun getAgeVerQrCodeUrl(): String = YsDataStore.getData("YS_AGE_VER_QRCODE_URL", "")
    fun setAgeVerLocal(value: String) = YsDataStore.putData("YS_AGE_VER_LOCAL", value)
    fun getAgeVerLocal(): String = YsDataStore.getData("YS_AGE_VER_LOCAL", "")
    fun setAgeVerHint(value: String) = YsDataStore.putData("YS_AGE_VER_HINT", value)
    fun getAgeVerHint(): String = YsDataStore.getData("YS_AGE_VER_HINT", "")

    /** [页面分配] 1 = equal pages */
    fun getAllocationStatus(): Int = YsDataStore.getData("YS_ALLOCATION_STATUS", 0)

    /** [MDB] supported denominations ("1,5,10"), refundable bill amount, bill/coin types, enable data */
    val billDenominationInfo: String
        /**
         * Renamed because the default JVM name getBillDenominationInfo belongs to the function on
         * the next line.
         */
        @JvmName("billDenominationInfoGet") get() = YsDataStore.getData("YS_MDB_BILL_DENOMINATION_INFO", "")
    fun getBillDenominationInfo(): String = billDenominationInfo
    val coinDenominationInfo: String
        /**
         * Same rename for the coin denominations, freeing getCoinDenominationInfo for the function
         * below.
         */
        @JvmName("coinDenominationInfoGet") get() = YsDataStore.getData("YS_MDB_COIN_DENOMINATION_INFO", "")
    fun getCoinDenominationInfo(): String = coinDenominationInfo
    /**
     * The refundable bill amount is text with an empty fallback.
     */
    fun setBillRefundAmount(value: String) = YsDataStore.putData("YS_MDB_BILL_REFUND_AMOUNT", value)
    fun getBillRefundAmount(): String = YsDataStore.getData("YS_MDB_BILL_REFUND_AMOUNT", "")
    /**
     * Reads a list of BigDecimal with an empty list as the fallback. java.math.BigDecimal is
     * written out in full because the file does not import it.
     */
    fun getBillTypes(): List<java.math.BigDecimal> = YsDataStore.getData("YS_MDB_BILL_TYPES@jsa", emptyList<java.math.BigDecimal>())
    fun getCoinTypes(): List<java.math.BigDecimal> = YsDataStore.getData("YS_MDB_COIN_TYPES@jsa", emptyList<java.math.BigDecimal>())
    fun getEnableDataBill(): String = YsDataStore.getData("YS_MDB_ENABLE_DATA_BILL", "")
    fun getEnableDataCoin(): String = YsDataStore.getData("YS_MDB_ENABLE_DATA_COIN", "")

    /** [补货] hide empty slots, navigate to shop, pickup-port flashing, drop detection, test count */
    fun setHideEmptySlot(value: Boolean) = YsDataStore.putData("YS_HIDE_EMPTY_SLOT", value)
    /**
     * Read through isHideEmptySlot rather than a get function; falls back to false.
     */
    fun isHideEmptySlot(): Boolean = YsDataStore.getData("YS_HIDE_EMPTY_SLOT", false)
    fun setIsNavigationShop(value: Boolean) = YsDataStore.putData("YS_IS_NAVIGATION_SHOP", value)
    fun isNavigationShop(): Boolean = YsDataStore.getData("YS_IS_NAVIGATION_SHOP", false)
    fun setPickupPortFlashes(value: Boolean) = YsDataStore.putData("YS_PICKUP_PORT_FLASHES", value)
    fun getPickupPortFlashes(): Boolean = YsDataStore.getData("YS_PICKUP_PORT_FLASHES", false)
    fun setPickupPortFlashesTime(value: String) = YsDataStore.putData("YS_PICKUP_PORT_FLASHES_TIME", value)
    /**
     * The flash time is a String with fallback "0", separate from the getPickupPortFlashes switch.
     */
    fun getPickupPortFlashesTime(): String = YsDataStore.getData("YS_PICKUP_PORT_FLASHES_TIME", "0")
    /**
     * The auto and light drop-detect switches are separate keys from ShipDropDetect@b, so
     * shipDropDetect can be off while these read true.
     */
    fun setShipDropDetectAuto(value: Boolean) = YsDataStore.putData("YS_SHIP_DROP_DETECT_AUTO", value)
    fun getShipDropDetectAuto(): Boolean = YsDataStore.getData("YS_SHIP_DROP_DETECT_AUTO", false)
    fun setShipDropDetectLight(value: Boolean) = YsDataStore.putData("YS_SHIP_DROP_DETECT_LIGHT", value)
    fun getShipDropDetectLight(): Boolean = YsDataStore.getData("YS_SHIP_DROP_DETECT_LIGHT", false)
    fun setSlotTestCount(value: Int) = YsDataStore.putData("YS_SLOT_TEST_COUNT", value)
    /**
     * A read-only val, so its getter getSlotTestCount clashes with nothing and setSlotTestCount
     * stays a separate function; falls back to 1.
     */
    val slotTestCount: Int
        get() = YsDataStore.getData("YS_SLOT_TEST_COUNT", 1)

    /** [机器模式] 0 = online; the same key getIntStateFlow("machineMode@i", 0) watches */
    fun setMachineMode(value: Int) = YsDataStore.putData("machineMode@i", value)
    val machineMode: Int
        /**
         * Renamed for the same reason as billDenominationInfo, since getMachineMode is taken by
         * the function below. Watchers passing this key to getIntStateFlow must use the identical
         * string.
         */
        @JvmName("machineModeGet") get() = YsDataStore.getData("machineMode@i", 0)
    fun getMachineMode(): Int = machineMode

    /**
     * Write-only in this object: no member here reads YS_MARKET_INFO.
     */
    fun setMarketInfo(value: String) = YsDataStore.putData("YS_MARKET_INFO", value)

    /** [更新提醒] per update type: next remind time and the pending update data */
    fun setNextUpdateRemindTime(updateType: String, time: Long) = YsDataStore.putData("YS_NEXT_UPDATE_REMIND_TIME_$updateType", time)
    /**
     * One value per update type, keyed by string template. Example: updateType "T1" reads
     * YS_NEXT_UPDATE_REMIND_TIME_T1, falling back to 0L.
     */
    fun getNextUpdateRemindTime(updateType: String): Long = YsDataStore.getData("YS_NEXT_UPDATE_REMIND_TIME_$updateType", 0L)
    fun setUpdateRemindData(updateType: String, data: String) = YsDataStore.putData("YS_UPDATE_REMIND_DATA_$updateType", data)
    /**
     * The pending data uses the same per-type suffix, so the remind time and the data for a type
     * stay side by side.
     */
    fun getUpdateRemindData(updateType: String): String = YsDataStore.getData("YS_UPDATE_REMIND_DATA_$updateType", "")

    /** [销售报表] selected filters */
    var payMethodSelect: Int
        get() = YsDataStore.getData("YS_PAY_METHOD_SELECT", 0)
        set(value) = YsDataStore.putData("YS_PAY_METHOD_SELECT", value)
    /**
     * Sales state filter as an Int with fallback 0, stored apart from payMethodSelect.
     */
    var salesStateSelect: Int
        get() = YsDataStore.getData("YS_SALES_STATE_SELECT", 0)
        set(value) = YsDataStore.putData("YS_SALES_STATE_SELECT", value)

    /** [刷卡] a card payment is running */
    var startCardPay: Boolean
        get() = YsDataStore.getData("YS_START_CARD_PAY", false)
        set(value) = YsDataStore.putData("YS_START_CARD_PAY", value)

    /** [温控器] versions reported by the thermostat */
    fun setThermostatHardwareVersion(version: String) = YsDataStore.putData("YS_THERMOSTAT_HARDWARE_VERSION", version)
    /**
     * The hardware version has a set and a get function; the software version below is read-only
     * here.
     */
    fun getThermostatHardwareVersion(): String = YsDataStore.getData("YS_THERMOSTAT_HARDWARE_VERSION", "")
    val thermostatSoftwareVersion: String
        /**
         * Renamed so that getThermostatSoftwareVersion on the next line keeps its default JVM
         * name.
         */
        @JvmName("thermostatSoftwareVersionGet") get() = YsDataStore.getData("YS_THERMOSTAT_SOFTWARE_VERSION", "")
    fun getThermostatSoftwareVersion(): String = thermostatSoftwareVersion

    /** [USB] device type, one of YsCommon.LIST_USB_DEVICE_TYPE */
    val USBDeviceType: String
        /**
         * The property name USBDeviceType would compile to getUSBDeviceType, the function on the
         * next line, so the getter is renamed usbDeviceTypeGet.
         */
        @JvmName("usbDeviceTypeGet") get() = YsDataStore.getData("YS_USB_DEVICE_TYPE", "")
    fun getUSBDeviceType(): String = USBDeviceType

    /** [触摸音] "1" = on */
    val isOpenTouchVoice: String
        get() = YsDataStore.getData("YS_IS_OPEN_TOUCH_VOICE", "0")

    /** Flows of a setting: the current value, then each change */
    fun getIntStateFlow(key: String, default: Int): kotlinx.coroutines.flow.Flow<Int> =
        YsDataStore.createStateFlow(key, default)

    /**
     * Works like getIntStateFlow but for String values, with an empty-string default. The key must
     * be the exact string the matching setter writes, suffix included, or the flow follows a
     * different entry.
     */
    fun getStringStateFlow(key: String, default: String = ""): kotlinx.coroutines.flow.Flow<String> =
        YsDataStore.createStateFlow(key, default)
}
