/*
 * Backs the replenish-shop settings screen with Compose state and flows that mirror values held in
 * YsDataManager, YsDataStore and the lifter controller. initialize fills the dropdown lists and
 * edit fields from storage; the setters change the edit state and call checkData, which compares
 * every field with storage, sets isDataChange and sends that flag through ChannelDataFlow. save
 * writes the edited values back and, on a lifter driver, also pushes the shopping-car config and
 * any light-type change to the controller before saveTip runs. The import and export methods hand
 * Excel work to ExcelOperateController and show localized toasts from its callbacks.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.andoid.ChannelDataFlow
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.controller.ExcelOperateController
import com.ys.controller.SerialportLifterController
import com.ys.controller.SerialportProtocolController
import com.ys.controller.interf.onExcelCallback
import com.ys.db.bean.ExportPathType
import com.ys.db.manager.YsDbManager
import com.ys.res.R
import com.ys.service.config.ShoppingCarConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReplenishShopViewModel2: ViewModel() {

    val TAG = "ReplenishShopViewModel2"

    /**
     * The two price-unit placements built from the current unit; index 0 puts the number before
     * the unit and index 1 puts it after, and that index is what gets stored as the price-unit
     * position.
     */
    val unitPositionList = MutableStateFlow<List<String>>(emptyList())
    /**
     * Choices for the ship-fail lock count: "2" to "8", plus notLockTip as the last entry.
     */
    val shipFailLockList = MutableStateFlow<List<String>>(emptyList())

    // 灯状态
    val lightTypeList = MutableStateFlow<List<String>>(emptyList())
    /**
     * lightTypeShow is the light type currently picked; lightTypeSource keeps the value last read
     * from or written to the controller, so a difference between them means an unsent change.
     */
    var lightTypeShow = mutableStateOf("")
    var lightTypeSource = mutableStateOf("")

    //货道车类型 0：无货道车模式， 1：小车模式 2：大车模式
    val lifterCarList = MutableStateFlow<List<String>>(emptyList())
    /**
     * Holds lifterCarList[0] for small-car mode (or no car) and lifterCarList[1] for big-car mode.
     */
    var lifterCarShow = mutableStateOf("")

    //出货成功指示灯
    var shipSuccessFlashingLights = mutableStateOf(false)
    /**
     * Kept as text; save writes "0" in its place when shipSuccessFlashingLights is off.
     */
    var flashingLightsTime = mutableStateOf("")

    var priceUnit = mutableStateOf("")
    var priceUnitPositionShow = mutableStateOf("")
    var priceCount = mutableStateOf("")
    var decimalSeparator = mutableStateOf("")
    var slotNoCount = mutableStateOf("")
    var mShipFailCount = mutableStateOf("")
    var shopCarCount = mutableStateOf("")
    var isShopCar = mutableStateOf(false)
    var isFullScreen = mutableStateOf(false)
    var isHideEmptySlot = mutableStateOf(false)
    val isMachineShipCheck = mutableStateOf(false)
    val isLightCheck = mutableStateOf(false)
    val isLightAutoCheck = mutableStateOf(false)

    val machineOnline = mutableStateOf(true)
    val showRebootDriveDialog = mutableStateOf(false)
    val isShowLoading = mutableStateOf(false)
    val isShowPriceDialog = mutableStateOf(false)
    /**
     * True while checkData finds any field that differs from storage; cleared at the start of
     * initialize.
     */
    var isDataChange = mutableStateOf(false)
    val isLifterDriver = mutableStateOf(false)

    // 缓存多语言字符串的ConcurrentHashMap
    private val _cachedShopStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    /**
     * Read-only view of the module string map; the localizedStr calls in this class take it
     * together with a key and a resource id.
     */
    val cachedShopStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedShopStringsMap.asStateFlow()

    /**
     * Localized text for the no-lock option. It is both shown in the list and used to recognise
     * that choice, which is stored as "9".
     */
    var notLockTip: String = ""


    /**
     * Collection runs for the whole life of viewModelScope, with this view model handed to the
     * collector.
     */
    init {
        viewModelScope.launch {
            ChannelDataFlow.get_saveDate().collect(ReplenishShopSaveSignalCollector(this@ReplenishShopViewModel2))
        }
    }

    /**
     * Runs on Dispatchers.IO. The string map must be loaded first, because notLockTip and both
     * lists are built from it, and initDropdownList reads notLockTip and lifterCarList.
     */
    fun initialize() {
        viewModelScope.launch(Dispatchers.IO){
            // Driver type 2060 is the only type treated as a lifter driver; that flag picks the
            // shopping-car and light-type branches in initDropdownList, save and checkData.
            isLifterDriver.value = SerialportProtocolController.getDriverType() == 2060
            isDataChange.value = false
            machineOnline.value =  YsDataManager.getMachineMode() == 0

            // 加载多语言字符串到缓存
            _cachedShopStringsMap.value =  LangUtils.getModuleStrings("bg_replenish_shop") as ConcurrentHashMap<String, String>
            notLockTip = localizedStr(cachedShopStringsMap, "bg_replenish_shop_lock_not",R.string.bg_lock_not)
            // Lifter 车道灯状态列表
            lightTypeList.value = arrayListOf(localizedStr(cachedShopStringsMap, "bg_replenish_shop_light_type_detection",R.string.bg_debug_setting_light_type_detection),
                localizedStr(cachedShopStringsMap, "bg_replenish_shop_light_type_fall",R.string.bg_debug_setting_light_type_fall))

            lifterCarList.value = arrayListOf(localizedStr(cachedShopStringsMap, "bg_replenish_shop_lifter_car_small",R.string.shop_car_small),
                localizedStr(cachedShopStringsMap, "bg_replenish_shop_lifter_car_big",R.string.shop_car_big))

            initDropdownList()
            // Only a lifter driver is asked for its light type. The callback's index picks from
            // the two-entry lightTypeList and also sets the source value, so a fresh screen shows
            // no pending light change.
            if (isLifterDriver.value){
                SerialportLifterController.queryLightType { index ->
                    // 初始灯类型
                    lightTypeShow.value = lightTypeList.value[index]
                    lightTypeSource.value = lightTypeShow.value
                }
            }
        }
    }

    /**
     * Copies stored settings into the edit state. It runs after notLockTip and lifterCarList are
     * ready.
     */
    private fun initDropdownList(){
        priceUnit.value = YsDataManager.getPriceUnit()
        priceCount.value = YsDataManager.getPriceDecimalPoint()
        decimalSeparator.value = YsDataManager.getDecimalSeparator()
        slotNoCount.value = YsDataManager.getSlotNoCount()
        // 货道车 0：无货道车模式， 1：小车模式 2：大车模式
        if (isLifterDriver.value){
            // The lifter path reads the car setup from the shoppingCarConfig@js store entry, or
            // from a default ShoppingCarConfig. Mode 0 turns isShopCar off but still shows a count
            // of "3" and the small car, so enabling the car later starts from those values; modes
            // 1 and 2 show the stored maxCount with the small or big car.
            val shoppingCarConfig = YsDataStore.getData("shoppingCarConfig@js", ShoppingCarConfig())
            isShopCar.value = shoppingCarConfig.mode != 0
            if (shoppingCarConfig.mode == 0){
                shopCarCount.value = "3"
                lifterCarShow.value = lifterCarList.value[0]
            }else if (shoppingCarConfig.mode == 1){
                shopCarCount.value = shoppingCarConfig.maxCount.toString()
                lifterCarShow.value = lifterCarList.value[0]
            }else if (shoppingCarConfig.mode == 2){
                shopCarCount.value = shoppingCarConfig.maxCount.toString()
                lifterCarShow.value = lifterCarList.value[1]
            }
        }else{
            // Other drivers keep a plain count string, and "0" means the shopping car is off.
            shopCarCount.value = YsDataManager.getShopCarCount()
            isShopCar.value = shopCarCount.value != "0"
        }
        flashingLightsTime.value = YsDataManager.getPickupPortFlashesTime()
        shipSuccessFlashingLights.value = YsDataManager.getPickupPortFlashes()
        isFullScreen.value = YsDataManager.isFullScreen()
        isHideEmptySlot.value = YsDataManager.isHideEmptySlot()
        isMachineShipCheck.value = YsDataManager.getShipDropDetect()
        isLightCheck.value = YsDataManager.getShipDropDetectLight()
        isLightAutoCheck.value = YsDataManager.getShipDropDetectAuto()

        // A stored "9" is shown as notLockTip; any other count is shown as stored.
        val shipFailLockCount = YsDataManager.getShipFailLockCount()
        if (shipFailLockCount == "9"){
            mShipFailCount.value = notLockTip
        }else{
            mShipFailCount.value = shipFailLockCount
        }
        // Example: unit "$" gives ["1$", "$1"]. A stored position outside 0..1 leaves
        // priceUnitPositionShow unchanged.
        unitPositionList.value = arrayListOf("1"+priceUnit.value,priceUnit.value +"1")
        val priceUnitPosition =  YsDataManager.getPriceUnitPosition()
        if (priceUnitPosition >= 0 && priceUnitPosition < unitPositionList.value.size ){
            priceUnitPositionShow.value = unitPositionList.value[priceUnitPosition]
        }
        shipFailLockList.value = arrayListOf("2","3","4","5","6","7","8",notLockTip)
    }


    /**
     * Runs on Dispatchers.Default and writes every edited field back to storage. Its end goes one
     * of three ways: the lifter branch with a light-type change waits for the controller reply,
     * the other lifter case reports success at once, and other drivers store the count and report
     * success.
     */
    fun save(context: Context,showPriceTip: Boolean){
        viewModelScope.launch(Dispatchers.Default) {
            YsDataManager.setPriceUnit(priceUnit.value)
            // indexOf returns -1 when the shown text is not in the current list, and that -1 is
            // what gets stored.
            val isDefaultPosition = unitPositionList.value.indexOf(priceUnitPositionShow.value)
            YsDataManager.setPriceUnitPosition(isDefaultPosition)
            // 价格小数点变更时弹出提示
            if (priceCount.value != YsDataManager.getPriceDecimalPoint() && showPriceTip){
                isShowPriceDialog.value = true
            }
            YsDataManager.setPriceDecimalPoint(priceCount.value)
            YsDataManager.setDecimalSeparator(decimalSeparator.value)
            YsDataManager.setSlotNoCount(slotNoCount.value)
            // The lock-count text is matched against the localized no-lock string at save time,
            // and a match is stored as "9".
            if (mShipFailCount.value == localizedStr(cachedShopStringsMap, "bg_replenish_shop_lock_not",R.string.bg_lock_not)){
                YsDataManager.setShipFailLockCount("9")
            }else{
                YsDataManager.setShipFailLockCount(mShipFailCount.value)
            }
            // When flashing is off the time is stored as "0", not as the edited text.
            YsDataManager.setPickupPortFlashesTime(if(shipSuccessFlashingLights.value) flashingLightsTime.value else "0" )
            YsDataManager.setPickupPortFlashes(shipSuccessFlashingLights.value)
            YsDataManager.setFullScreen(isFullScreen.value)
            YsDataManager.setHideEmptySlot(isHideEmptySlot.value)
            YsDataManager.setShipDropDetect(isMachineShipCheck.value)
            YsDataManager.setShipDropDetectLight(isLightCheck.value)
            YsDataManager.setShipDropDetectAuto(isLightAutoCheck.value)

            if (isLifterDriver.value){
                val shoppingCarConfig = YsDataStore.getData("shoppingCarConfig@js", ShoppingCarConfig())
                if (isShopCar.value){
                    // Small car (list index 0) becomes mode 1, anything else mode 2; a count that
                    // does not parse as an integer falls back to 3. With the car off, mode and
                    // maxCount are both 0.
                    shoppingCarConfig.mode = if(lifterCarShow.value == lifterCarList.value[0]) 1 else 2
                    shoppingCarConfig.maxCount = shopCarCount.value.toIntOrNull() ?: 3
                }else{
                    shoppingCarConfig.mode = 0
                    shoppingCarConfig.maxCount = 0
                }
                YsDataStore.putData("shoppingCarConfig@js", shoppingCarConfig)
                // Only a changed light type goes to the controller. Loading stays visible until
                // the callback; on success the source is updated, so checkData stops seeing a
                // change, and the reboot-drive dialog is shown. saveTip gets the result either
                // way.
                if (lightTypeShow.value != lightTypeSource.value){
                    isShowLoading.value = true
                    val currentIndex = lightTypeList.value.indexOf(lightTypeShow.value)
                    SerialportLifterController.setLightType(currentIndex) { isSuccess ->
                        isShowLoading.value = false
                        if (isSuccess){
                            lightTypeSource.value = lightTypeShow.value
                            showRebootDriveDialog.value  = true
                        }
                        saveTip(context, isSuccess)
                    }
                }else{
                    saveTip(context, true)
                }
            }else{
                // An empty count is stored as "0", which initDropdownList reads back as car off.
                if (shopCarCount.value.isEmpty()){
                    YsDataManager.setShopCarCount("0")
                }else{
                    YsDataManager.setShopCarCount(shopCarCount.value)
                }
                saveTip(context, true)
            }
        }

    }

    /**
     * Starts the tip job in viewModelScope with the result, this view model and the context.
     */
    private fun saveTip(context: Context,isSuccess: Boolean){
        viewModelScope.launch(block = ReplenishShopSaveTipJob(isSuccess, this, context))
    }



    /**
     * Keeps the same placement when the unit changes. Example: showing "1€" (index 0) and
     * switching to "$" rebuilds the list as ["1$", "$1"] and shows "1$".
     */
    fun setPriceUnit(newPriceUnit: String){
        priceUnit.value = newPriceUnit
        val isDefaultPosition = unitPositionList.value.indexOf(priceUnitPositionShow.value)
        unitPositionList.value =  arrayListOf("1"+priceUnit.value,priceUnit.value +"1")
        if (isDefaultPosition >= 0 && isDefaultPosition < unitPositionList.value.size ){
            priceUnitPositionShow.value = unitPositionList.value[isDefaultPosition]
        }
        checkData()
    }

    /**
     * Takes a sample price text and stores its decimal count as a string; text without "." stores
     * "0". checkData runs only when the count really changes.
     */
    fun setPricePoint(pricePointShow: String){
        if (pricePointShow.contains(".")){
            // The substring starts at the dot and stops one character before the end, so its
            // length equals the number of decimals. Example: "1.00" gives substring(1, 3) = ".0",
            // length 2, so priceCount becomes "2"; "1.0" gives "." and "1".
            val pricePointStr = pricePointShow.substring(pricePointShow.indexOf("."),pricePointShow.length-1)
            if (priceCount.value != pricePointStr.length.toString()){
                priceCount.value = pricePointStr.length.toString()
                checkData()
            }
        }else{
            if (priceCount.value != "0"){
                priceCount.value = "0"
                checkData()
            }
        }
    }
    /**
     * Unlike the other setters, this writes to YsDataManager at once and does not call checkData.
     */
    fun setShipDropDetect(isDetect: Boolean){
        isMachineShipCheck.value = isDetect
        YsDataManager.setShipDropDetect(isDetect)
    }

    /**
     * Turns the decimal count into a sample price with the current separator. Example: count "2"
     * with separator "," gives "1,00"; a count outside "0" to "3" falls back to two decimals.
     */
    fun getPricePointShow(): String{
        var pricePointsShow = "1.00"
        when (priceCount.value) {
            "0" -> {
                pricePointsShow = getPriceSplitShow(decimalSeparator.value,"1")
            }
            "1" -> {
                pricePointsShow = getPriceSplitShow(decimalSeparator.value,"1.0")
            }
            "2" -> {
                pricePointsShow = getPriceSplitShow(decimalSeparator.value,"1.00")
            }
            "3" -> {
                pricePointsShow = getPriceSplitShow(decimalSeparator.value,"1.000")
            }
            else -> {
                pricePointsShow = getPriceSplitShow(decimalSeparator.value,"1.00")
            }
        }
        return pricePointsShow
    }

    /**
     * Swaps each "." in the sample for the separator; a null or empty sample returns "1.00"
     * unchanged.
     */
    fun getPriceSplitShow(priceSplit: String, value: String?): String {
        if (value != null && value.isNotEmpty()) {
            return value.replace(".", priceSplit)
        }

        return "1.00"
    }

    /**
     * Maps the sample "1,00" to "," and every other sample, "1.00" included, to "."; checkData
     * runs only when the separator changes.
     */
    fun setPirceSplit(priceSplit: String) {
        var decimalSeparatorTmp = "."
        when(priceSplit){
            "1.00" ->{
                decimalSeparatorTmp = "."
            }
            "1,00" ->{
                decimalSeparatorTmp = ","
            }
        }
        if (decimalSeparator.value != decimalSeparatorTmp){
            decimalSeparator.value = decimalSeparatorTmp
            checkData()
        }
    }

    /**
     * Compares each edit field with what is in storage, sets isDataChange if any differ, and sends
     * the flag through ChannelDataFlow. It reads storage on every call, so it reflects writes made
     * by save or setShipDropDetect.
     */
    fun checkData(){
        // Despite its name, this is true when the shown placement's index differs from the stored
        // position.
        val isDefaultPosition = unitPositionList.value.indexOf(priceUnitPositionShow.value) != YsDataManager.getPriceUnitPosition()
        val shipFailLockCount = YsDataManager.getShipFailLockCount()
        // Maps a stored "9" to notLockTip in the same way as initDropdownList, so an unchanged
        // choice compares equal.
        val isLockCount = (if (shipFailLockCount == "9") notLockTip else shipFailLockCount) == mShipFailCount.value
        val isShopCarData = if(isLifterDriver.value){
            val shoppingCarConfig = YsDataStore.getData("shoppingCarConfig@js", ShoppingCarConfig())
            var shoppingCarConfigTmp = ShoppingCarConfig()
            if (isShopCar.value){
                // Rebuilds the config exactly as save would and compares mode and maxCount with
                // the stored entry; a pending light-type change also counts. getOrNull returns
                // null for an empty list, so the comparison fails and mode comes out as 2.
                shoppingCarConfigTmp.mode = if(lifterCarShow.value == lifterCarList.value.getOrNull(0)) 1 else 2
                shoppingCarConfigTmp.maxCount = shopCarCount.value.toIntOrNull() ?: 3
            }else{
                shoppingCarConfigTmp.mode = 0
                shoppingCarConfigTmp.maxCount = 0
            }
           shoppingCarConfigTmp.mode != shoppingCarConfig.mode || shoppingCarConfigTmp.maxCount != shoppingCarConfig.maxCount || lightTypeShow.value != lightTypeSource.value
        }else{
            shopCarCount.value != YsDataManager.getShopCarCount()
        }
        shipSuccessFlashingLights.value != YsDataManager.getPickupPortFlashes()
        var isDataChangeTmp =  priceUnit.value != YsDataManager.getPriceUnit() || isDefaultPosition
                || priceCount.value != YsDataManager.getPriceDecimalPoint() ||
                decimalSeparator.value != YsDataManager.getDecimalSeparator() ||
                slotNoCount.value != YsDataManager.getSlotNoCount() ||  !isLockCount ||
                isShopCarData || flashingLightsTime.value !=  YsDataManager.getPickupPortFlashesTime() ||
                shipSuccessFlashingLights.value != YsDataManager.getPickupPortFlashes() ||
                isFullScreen.value != YsDataManager.isFullScreen() ||
                isHideEmptySlot.value != YsDataManager.isHideEmptySlot() ||
                isMachineShipCheck.value != YsDataManager.getShipDropDetect()  ||
                isLightCheck.value != YsDataManager.getShipDropDetectLight() ||
                isLightAutoCheck.value != YsDataManager.getShipDropDetectAuto()

        isDataChange.value = isDataChangeTmp
        // Sends the final flag every time, including when nothing changed.
        ChannelDataFlow.sendBkgData(isDataChange.value)
    }

    /**
     * Reads every slot row from the repository and exports it with eight localized column titles,
     * in the order the sheet array lists them. The caller's string map is used for titles and
     * messages instead of this view model's cache.
     */
    fun slotInfoExport(context: Context, pathType: ExportPathType, cachedStringsMap: State<Map<String, String>>) {
        val slotInfoList = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
        val sheetArr = arrayOf(localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_slotNo",R.string.bg_import_and_export_title_slotNo),
            localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_goodsName",R.string.bg_import_and_export_title_goodsName),
            localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_description",R.string.bg_import_and_export_title_description),
            localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_price",R.string.bg_import_and_export_title_price),
            localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_sku",R.string.bg_import_and_export_title_sku),
            localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_stock",R.string.bg_import_and_export_title_stock),
            localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_capacity",R.string.bg_import_and_export_title_capacity),
            localizedStr(cachedStringsMap, "bg_replenish_import_and_export_title_imgUrl",R.string.bg_import_and_export_title_imgUrl))
        // The callback hides the loading state on both fail and success. A fail code picks the
        // USB-missing or empty-data message, and any other code the general export-fail text.
        ExcelOperateController.exportSlotInfo(context, pathType, slotInfoList, sheetArr,
            object : onExcelCallback {
                override fun onStart() {
                    isShowLoading.value = true
                }

                override fun onFail(stateCode: Int) {
                    isShowLoading.value = false
                    val errsMsg = if (stateCode == ExcelOperateController.ERROR_CODE_USB_NULL) {
                        localizedStr(cachedStringsMap, "bg_replenish_shop_usb_isnull",R.string.bg_android_usb_isnull)
                    } else if (stateCode == ExcelOperateController.ERROR_CODE_DATA_ISNULL) {
                        localizedStr(cachedStringsMap, "bg_replenish_shop_solt_empty",R.string.bg_replenish_solt_empty)
                    } else {
                        localizedStr(cachedStringsMap, "bg_replenish_shop_export_fail",R.string.bg_slot_export_fail)
                    }
                    YsUITools.showText(context, errsMsg)
                }

                // The success toast adds pathStr directly after the localized text.
                override fun onSuccess(pathStr: Any?) {
                    isShowLoading.value = false
                    YsUITools.showText(context, localizedStr(cachedStringsMap, "bg_replenish_shop_export_success",R.string.bg_slot_export_success)+pathStr)
                }
            })
    }

    /**
     * Import works like export, with three known fail codes (no USB, missing file, bad format) and
     * a general fallback message; loading is shown from onStart until a result arrives.
     */
    fun slotInfoImport(context: Context,cachedStringsMap: State<Map<String, String>>) {
        ExcelOperateController.slotInfoImport(context, object : onExcelCallback {
            override fun onStart() {
                isShowLoading.value = true
            }

            override fun onFail(stateCode: Int) {
                isShowLoading.value = false
                val errsMsg = if (stateCode == ExcelOperateController.ERROR_CODE_USB_NULL) {
                    localizedStr(cachedStringsMap, "bg_replenish_shop_usb_isnull",R.string.bg_android_usb_isnull)
                } else if (stateCode == ExcelOperateController.ERROR_CODE_FILE_ISNULL) {
                    localizedStr(cachedStringsMap, "bg_replenish_shop_import_file_notexist",R.string.bg_slot_import_file_notexist)
                } else if (stateCode == ExcelOperateController.ERROR_CODE_DATA_FORMAT) {
                    localizedStr(cachedStringsMap, "bg_replenish_shop_import_fail_format",R.string.bg_slot_import_fail_format)
                } else {
                    localizedStr(cachedStringsMap, "bg_replenish_shop_import_fail",R.string.bg_slot_import_fail)
                }
                YsUITools.showText(context, errsMsg)
            }

            override fun onSuccess(pathStr: Any?) {
                isShowLoading.value = false
                YsUITools.showText(context, localizedStr(cachedStringsMap, "bg_replenish_shop_import_success",R.string.bg_slot_import_success))
            }
        })
    }
}
