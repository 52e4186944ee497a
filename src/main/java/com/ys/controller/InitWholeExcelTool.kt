/*
 * Copies the machine's settings, slot table and product list between the live stores and plain
 * rows of strings, in both directions. For settings, generateConfigData reads every value from
 * YsDataManager and YsDataStore into one list whose positions are the contract, and initConfigInfo
 * walks such a list and calls the matching setter for each position. initSlotInfo and
 * initGoodsInfo turn lists of cell strings into SlotInfo and ProductManagementInfo objects,
 * clamping or cutting values as they go. initProductDatas writes products back out in the same
 * column layout initGoodsInfo reads, with image paths reduced to file names that the import side
 * prefixes with a folder path again. The object keeps no state of its own apart from TAG; all
 * persistent values live in YsDataManager, YsDataStore and the database repository.
 */
package com.ys.controller

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.db.entity.SlotInfo
import com.ys.db.entity.product.ProductCategory
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.service.config.CabinetInfo
import com.ys.service.config.ExTempControlDeviceInfo
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import java.util.Locale

// 商品信息Excel初始化工具类
object InitWholeExcelTool {
    /**
     * Log tag used only by the category messages in initGoodsInfo.
     */
    private const val TAG = "InitWholeExcelTool"

    /**
     * 生成配置信息数据，顺序与 initConfigInfo 的下标一一对应
     */
    fun generateConfigData(): ArrayList<String> {
        // All getters run before the list is built, so their order here does not matter; only the
        // order of the add calls below fixes the column positions. For example, the target
        // temperature is read after the compressor times but added before them.
        val merchId = YsDataManager.getMachineID()
        val permMchId = YsDataManager.getPermMachineId()
        val shipType = YsDataManager.getShipmentOrder()
        val priceUnit = YsDataManager.getPriceUnit()
        val priceDecimal = YsDataManager.getPriceDecimalPoint()
        val priceSep = YsDataManager.getDecimalSeparator()
        val slotNo = YsDataManager.getSlotNoCount()
        val shopCar = YsDataManager.getShopCarCount()
        val fullScreen = YsDataManager.isFullScreen()
        val shipFailLockGoods = YsDataManager.getShipFailLockCount()
        val priceUnitPosition = YsDataManager.getPriceUnitPosition()
        val tempMode = YsDataManager.getTempMode()

        val isLed = YsDataManager.getIsLedLight();
        val ledStartTime1 = YsDataManager.getLedLightTime1();
        val ledEndTime1 = YsDataManager.getLedLightTime2();
        val ledLightTime3 = YsDataManager.getLedLightTime3();
        val isAlertMsg = YsDataManager.getTempHighLockConfig();
        val compressMode = YsDataManager.getCompressorMode();
        val com1StartTime1 = YsDataManager.getCompressorTime1();
        val com1EndTime1 = YsDataManager.getCompressorTime2();
        val com1StartTime2 = YsDataManager.getCompressorTime3();
        val temp = YsDataManager.getTargetTemperature();
        val isGLED = YsDataManager.getIsGlassHeat();
        val isGLedTime1 = YsDataManager.getGlassHeatTime1();
        val isGLedTime2 = YsDataManager.getGlassHeatTime2();
        val isGLedTime3 = YsDataManager.getGlassHeatTime3();
        val scrollWord = YsDataManager.getSloganSetting();
        val wordSpeed = YsDataManager.getPlayingPicInterval();
        val isAd =YsDataManager.getStandbyAdsDisplayed();
        val adStartTime = YsDataManager.getStandbyStartTime();
        val isFullScreen =YsDataManager.getStandbyAdsDisplayedFullScreen();
        val fullTime = YsDataManager.getWelcomeMessageSetting();
        val isBottom = YsDataManager.getAdPlayAtBottom();
        val fullScreenTime = YsDataManager.getStandbyPicTime();
        val validTime = YsDataManager.getPayValidTime();
        val prompt =YsDataManager.getPaymentRemind();
        val isBalance = YsDataManager.getShowBalance();
        val voice = YsDataManager.getVoicePrompt();
        val isChange = YsDataManager.getSellModification();
        val keyType = YsDataManager.getKeyboardTextSetting();
        val isTrack = YsDataManager.getEnterTrackNumber();
        val isScreenContent = YsDataManager.getIsPageDisplay();
        val servicePhone = YsDataManager.getCustomerServicePhone();
        val mainBoardModel = YsDataManager.getMainBoardType();
        val mainBoardPort = YsDataManager.getMainBoardSerialPort();
        val mainbaud = YsDataManager.getMainBoardBaudRate();
        val bgPort = YsDataManager.getBackgroundSerialPort();
        val keyPort = YsDataManager.getKeySerialPort();
        val posPort = YsDataManager.getPosSerialPort();
        val icPort = YsDataManager.getIcCardSerialPort();
        val icbaud = YsDataManager.getIcCardBaudRate();
        val mdbPort =YsDataManager.getMdbSerialPort();
        val loginPwd =YsDataManager.getLoginPassword();
        val supplyPwd = YsDataManager.getPageLoginPassword();
        val serivePwd = YsDataManager.getRestockingOfficer()
        val enableYsPay = YsDataManager.getYSPayEnabled();
        val enableWxPay = YsDataManager.getWeChatPayEnabled()
        val enableAliPay = YsDataManager.getAliPayEnabled()
        val enableFacePay = YsDataManager.getFacePayEnabled()
        val enableVmPay = YsDataManager.getOnlinePayEnabled()
        val enableMdbPay = YsDataManager.getMDBPayEnabled()

        val chooseCashPayType = YsDataManager.getChooseCashPayType();
        val chooseCashPayPort = YsDataManager.getChooseCashPayPort();
        val shipFailAutoRefund = YsDataManager.getShipFailAutoRefund();
        val closeConfirmDialog = YsDataManager.getCloseConfirmDialog()
        val isShowCash = YsDataManager.getShowCashPay()
        val isShowNonCash = YsDataManager.getShowCardPay()
        val enableTempChange = YsDataManager.getOpenChangeMoney();
        val isSwtICoin = YsDataManager.getSingleCoinInsertion();
        val mutipleValue = YsDataManager.getSingleCoinInsertionValue();
        val enableManualZero = YsDataManager.getManualChangeMoney();
        val isNoAce = YsDataManager.getNoExpendNoRefund();
        val isShowChange = YsDataManager.getShowChangeMoney()
        val isCacheChange =YsDataManager.getPagerMoneyTempSave()
        val enableContinueAcc = YsDataManager.getMoneyLackGoOnPut();
        val enabledCacStock = YsDataManager.getChangeMoneyLackTip();
        val cacStockThreshold = YsDataManager.getChangeMoneyLackValue();
        val enableStopAcc = YsDataManager.getChangeMoneyLackRefuse();
        val stopAccThreshold =YsDataManager.getChangeMoneyLackRefuseValue();
        val tempChangeCap = YsDataManager.getChangeMoneyTotal();
        val isMoneyBox = YsDataManager.getSwallowCoin();
        val moneyboxCleanTime =YsDataManager.getSwallowCoinTime();
        val paySelect = YsDataManager.getNeedSelectPayMethod();
        val residualPaymentShow = YsDataManager.getShowCanUseMoney();

        val ageVerPay = YsDataManager.getAgeVerPay();
        val ageVerMethod = YsDataManager.getVerMethod();
        val ageVerUrl = YsDataManager.getAgeVerUrl();
        val ageVerSubKey =YsDataManager.getAgeVerSubKey();
        val ageVerCompanyToken = YsDataManager.getAgeVerCompanyToken();
        val ageVerPiiKey = YsDataManager.getAgeVerPiiKey();
        val ageVerQrCodeUrl =YsDataManager.getAgeVerQrCodeUrl();
        val ageVerLocal = YsDataManager.getAgeVerLocal();
        val ageVerHint = YsDataManager.getAgeVerHint();
        val appForeground = YsDataManager.getAppForeground();
        val machineMode = YsDataManager.getMachineMode();
        val doorOpenBg = YsDataManager.getDoorOpenBg();
        val showVersionName = YsDataManager.getShowVersionName();
        val rebootTime = YsDataManager.getRebootTime();
        val springShakeCount =YsDataManager.getSpringShakeCount();
        val shipDropDetect = YsDataManager.getShipDropDetect();


        // Each add fixes one index. The list ends with 103 entries, from the machine ID at 0 to
        // the drop-detect flag at 102, and initConfigInfo's when branches expect exactly these
        // indices. Inserting, removing or moving an add here shifts every later setting on import
        // unless initConfigInfo is changed to match.
        val cfgData = ArrayList<String>()
        cfgData.add(merchId)
        cfgData.add(permMchId)
        cfgData.add(shipType.toString())
        cfgData.add(priceUnit.toString())
        cfgData.add(priceDecimal.toString())
        cfgData.add(priceSep.toString())
        cfgData.add(slotNo.toString())
        cfgData.add(shopCar.toString())
        cfgData.add(fullScreen.toString())
        cfgData.add(shipFailLockGoods.toString())
        cfgData.add(priceUnitPosition.toString())
        cfgData.add(tempMode.toString())
        cfgData.add(isLed.toString())
        cfgData.add(ledStartTime1.toString())
        cfgData.add(ledEndTime1.toString())
        cfgData.add(ledLightTime3.toString())
        cfgData.add(isAlertMsg.toString())
        cfgData.add(compressMode.toString())
        // Index 18 is the target temperature, placed between the compressor mode (17) and the
        // three compressor times (19 to 21) to match initConfigInfo.
        cfgData.add(temp.toString())
        cfgData.add(com1StartTime1.toString())
        cfgData.add(com1EndTime1.toString())
        cfgData.add(com1StartTime2.toString())
        cfgData.add(isGLED.toString())
        cfgData.add(isGLedTime1.toString())
        cfgData.add(isGLedTime2.toString())
        cfgData.add(isGLedTime3.toString())
        cfgData.add(scrollWord.toString())
        cfgData.add(wordSpeed.toString())
        cfgData.add(isAd.toString())
        cfgData.add(adStartTime.toString())
        cfgData.add(isFullScreen.toString())
        cfgData.add(fullTime.toString())
        cfgData.add(isBottom.toString())
        cfgData.add(fullScreenTime.toString())
        cfgData.add(validTime.toString())
        cfgData.add(prompt.toString())
        cfgData.add(isBalance.toString())
        cfgData.add(voice.toString())
        cfgData.add(isChange.toString())
        cfgData.add(keyType.toString())
        cfgData.add(isTrack.toString())
        cfgData.add(isScreenContent.toString())
        // Kotlin's toString() on a nullable value that is null yields the text "null".
        // initConfigInfo skips exactly that text, so such a setting is left unchanged on import
        // rather than overwritten.
        cfgData.add(servicePhone.toString())
        // Index 43 holds the whole cabinet list as one JSON array string, read under the same
        // store key that initConfigInfo writes at index 43. The second argument of getData is a
        // one-element default list.
        cfgData.add(Gson().toJson(YsDataStore.getData<List<CabinetInfo>>("CabBoardInfo@jsa",
            listOf(CabinetInfo())
        )))
        cfgData.add(mainBoardModel.toString())
        cfgData.add(mainBoardPort.toString())
        cfgData.add(mainbaud.toString())
        cfgData.add(bgPort.toString())
        cfgData.add(keyPort.toString())
        cfgData.add(posPort.toString())
        cfgData.add(icPort.toString())
        cfgData.add(icbaud.toString())
        cfgData.add(mdbPort.toString())
        // Index 53 is the external temperature-control device list as a JSON array string. On
        // import, a blank cell at this index is skipped and the stored list is kept.
        cfgData.add(Gson().toJson(YsDataStore.getData<List<ExTempControlDeviceInfo>>("CabExTempControlDeviceInfo@jsa",
            listOf(ExTempControlDeviceInfo())
        )).toString())
        // The three passwords at indices 54 to 56 are exported as their stored strings, and
        // initConfigInfo writes them back unchanged.
        cfgData.add(loginPwd.toString())
        cfgData.add(supplyPwd.toString())
        cfgData.add(serivePwd.toString())
        cfgData.add(enableYsPay.toString())
        cfgData.add(enableWxPay.toString())
        cfgData.add(enableAliPay.toString())
        cfgData.add(enableFacePay.toString())
        cfgData.add(enableVmPay.toString())
        cfgData.add(enableMdbPay.toString())
        cfgData.add(chooseCashPayType.toString())
        cfgData.add(chooseCashPayPort.toString())
        cfgData.add(shipFailAutoRefund.toString())
        cfgData.add(closeConfirmDialog.toString())
        cfgData.add(isShowCash.toString())
        cfgData.add(isShowNonCash.toString())
        cfgData.add(enableTempChange.toString())
        cfgData.add(isSwtICoin.toString())
        cfgData.add(mutipleValue.toString())
        cfgData.add(enableManualZero.toString())
        cfgData.add(isNoAce.toString())
        cfgData.add(isShowChange.toString())
        cfgData.add(isCacheChange.toString())
        cfgData.add(enableContinueAcc.toString())
        cfgData.add(enabledCacStock.toString())
        cfgData.add(cacStockThreshold.toString())
        cfgData.add(enableStopAcc.toString())
        cfgData.add(stopAccThreshold.toString())
        cfgData.add(tempChangeCap.toString())
        cfgData.add(isMoneyBox.toString())
        cfgData.add(moneyboxCleanTime.toString())
        cfgData.add(paySelect.toString())
        cfgData.add(residualPaymentShow.toString())
        // Index 86 is the pay-config list as a JSON array string, which initConfigInfo parses back
        // into a MutableList<PayConfig>.
        cfgData.add(Gson().toJson(YsDataStore.getData<MutableList<PayConfig>>("PayConfig@jsa",
            mutableListOf(PayConfig())
        )))
        cfgData.add(ageVerPay.toString())
        cfgData.add(ageVerMethod.toString())
        cfgData.add(ageVerUrl.toString())
        cfgData.add(ageVerSubKey.toString())
        cfgData.add(ageVerCompanyToken.toString())
        cfgData.add(ageVerPiiKey.toString())
        cfgData.add(ageVerQrCodeUrl.toString())
        cfgData.add(ageVerLocal.toString())
        cfgData.add(ageVerHint.toString())
        cfgData.add(appForeground.toString())
        cfgData.add(machineMode.toString())
        cfgData.add(doorOpenBg.toString())
        cfgData.add(showVersionName.toString())
        cfgData.add(rebootTime.toString())
        cfgData.add(springShakeCount.toString())
        // Last entry, at index 102; initConfigInfo ignores any index above this.
        cfgData.add(shipDropDetect.toString())

        return cfgData
    }

    /**
     * Builds a named form of the settings as one JSON object. The keys are fixed names, not list
     * positions, and mapOf keeps insertion order, so Gson writes the keys in the order listed
     * here. The three nested lists (mCabinetInfoListCfg, tempSerialPort, payConfigs) are turned
     * into strings first, so they appear as escaped JSON text inside the object. An example is
     * "payConfigs":"[{...}]" rather than a nested array. initConfigInfo reads only the positional
     * list, not this object.
     */
    fun generateConfigJsonData(): String{
        // 使用Map生成配置JSON
        val jsonData = Gson().toJson(mapOf(
            "machineID" to YsDataManager.getMachineID(),
            "permMachineId" to YsDataManager.getPermMachineId(),
            "shopGoodsOrder" to YsDataManager.getShipmentOrder(),
            "priceUnit" to YsDataManager.getPriceUnit(),
            "priceDecimalPoint" to YsDataManager.getPriceDecimalPoint(),
            "decimalSeparator" to YsDataManager.getDecimalSeparator(),
            "slotNoCount" to YsDataManager.getSlotNoCount(),
            "shopCarCount" to YsDataManager.getShopCarCount(),
            "isFullScreen" to YsDataManager.isFullScreen(),
            "shipFailLockCount" to YsDataManager.getShipFailLockCount(),
            "priceUnitPosition" to YsDataManager.getPriceUnitPosition(),
            "tempMode" to YsDataManager.getTempMode(),
            "isLed" to YsDataManager.getIsLedLight(),
            "ledLightTime1" to YsDataManager.getLedLightTime1(),
            "ledLightTime2" to YsDataManager.getLedLightTime2(),
            "ledLightTime3" to YsDataManager.getLedLightTime3(),
            "tempHighLock" to YsDataManager.getTempHighLockConfig(),
            "compressMode" to YsDataManager.getCompressorMode(),
            "temp" to YsDataManager.getTargetTemperature(),
            "compressorTime1" to YsDataManager.getCompressorTime1(),
            "compressorTime2" to YsDataManager.getCompressorTime2(),
            "compressorTime3" to YsDataManager.getCompressorTime3(),
            "isGlassHeat" to YsDataManager.getIsGlassHeat(),
            "glassHeatTime1" to YsDataManager.getGlassHeatTime1(),
            "glassHeatTime2" to YsDataManager.getGlassHeatTime2(),
            "glassHeatTime3" to YsDataManager.getGlassHeatTime3(),
            "sloganSetting" to YsDataManager.getSloganSetting(),
            "playingPicInterval" to YsDataManager.getPlayingPicInterval(),
            "standbyAdsDisplayed" to YsDataManager.getStandbyAdsDisplayed(),
            "standbyStartTime" to YsDataManager.getStandbyStartTime(),
            "standbyAdsDisplayedFullScreen" to YsDataManager.getStandbyAdsDisplayedFullScreen(),
            "welcomeMessageSetting" to YsDataManager.getWelcomeMessageSetting(),
            "adPlayAtBottom" to YsDataManager.getAdPlayAtBottom(),
            "standbyPicTime" to YsDataManager.getStandbyPicTime(),
            "payValidTime" to YsDataManager.getPayValidTime(),
            "paymentRemind" to YsDataManager.getPaymentRemind(),
            "showBalance" to YsDataManager.getShowBalance(),
            "voicePrompt" to YsDataManager.getVoicePrompt(),
            "sellModification" to YsDataManager.getSellModification(),
            "keyboardTextSetting" to YsDataManager.getKeyboardTextSetting(),
            "enterTrackNumber" to YsDataManager.getEnterTrackNumber(),
            "isPageDisplay" to YsDataManager.getIsPageDisplay(),
            "customerServicePhone" to YsDataManager.getCustomerServicePhone(),
            "mCabinetInfoListCfg" to Gson().toJson(YsDataStore.getData<List<CabinetInfo>>(
                "CabBoardInfo@jsa",
                listOf(CabinetInfo())
            )),
            "mainBoardType" to YsDataManager.getMainBoardType(),
            "mainBoardSerialPort" to YsDataManager.getMainBoardSerialPort(),
            "mainBoardBaud" to YsDataManager.getMainBoardBaudRate(),
            "keySerialPort" to YsDataManager.getKeySerialPort(),
            "posSerialPort" to YsDataManager.getPosSerialPort(),
            "icCardSerialPort" to YsDataManager.getIcCardSerialPort(),
            "icCardBaudRate" to YsDataManager.getIcCardBaudRate(),
            "mdbSerialPort" to YsDataManager.getMdbSerialPort(),
            "tempSerialPort" to Gson().toJson(YsDataStore.getData<List<ExTempControlDeviceInfo>>(
                "CabExTempControlDeviceInfo@jsa",
                listOf(ExTempControlDeviceInfo())
            )),
            "loginPassword" to YsDataManager.getLoginPassword(),
            "pageLoginPassword" to YsDataManager.getPageLoginPassword(),
            "restockingOfficer" to YsDataManager.getRestockingOfficer(),
            "isYsPayEnabled" to YsDataManager.getYSPayEnabled(),
            "isWeChatPayEnabled" to YsDataManager.getWeChatPayEnabled(),
            "isAlipayEnabled" to YsDataManager.getAliPayEnabled(),
            "isFacePayEnabled" to YsDataManager.getFacePayEnabled(),
            "isOnlinePayEnabled" to YsDataManager.getOnlinePayEnabled(),
            "isMDBPayEnabled" to YsDataManager.getMDBPayEnabled(),
            "chooseCashPayType" to YsDataManager.getChooseCashPayType(),
            "chooseCashPayPort" to YsDataManager.getChooseCashPayPort(),
            "shipFailAutoRefund" to YsDataManager.getShipFailAutoRefund(),
            "closeConfirmDialog" to YsDataManager.getCloseConfirmDialog(),
            "showCashPay" to YsDataManager.getShowCashPay(),
            "showCardPay" to YsDataManager.getShowCardPay(),
            "openChangeMoney" to YsDataManager.getOpenChangeMoney(),
            "singleCoinInsertion" to YsDataManager.getSingleCoinInsertion(),
            "singleCoinInsertionValue" to YsDataManager.getSingleCoinInsertionValue(),
            "manualChangeMoney" to YsDataManager.getManualChangeMoney(),
            "noExpendNoRefund" to YsDataManager.getNoExpendNoRefund(),
            "showChangeMoney" to YsDataManager.getShowChangeMoney(),
            "pagerMoneyTempSave" to YsDataManager.getPagerMoneyTempSave(),
            "moneyLackGoOnPut" to YsDataManager.getMoneyLackGoOnPut(),
            "changeMoneyLackTip" to YsDataManager.getChangeMoneyLackTip(),  
            "changeMoneyLackValue" to YsDataManager.getChangeMoneyLackValue(),
            "changeMoneyLackRefuse" to YsDataManager.getChangeMoneyLackRefuse(),
         "changeMoneyLackRefuseValue" to YsDataManager.getChangeMoneyLackRefuseValue(),
         "changeMoneyTotal" to YsDataManager.getChangeMoneyTotal(),
         "swallowCoin" to YsDataManager.getSwallowCoin(),
         "swallowCoinTime" to YsDataManager.getSwallowCoinTime(),
         "needSelectPayMethod" to YsDataManager.getNeedSelectPayMethod(),
         "showCanUseMoney" to YsDataManager.getShowCanUseMoney(),
            "payConfigs" to Gson().toJson(YsDataStore.getData<MutableList<PayConfig>>(
               "PayConfig@jsa",
               mutableListOf(PayConfig())
           )).toString(),
            "appForeground" to YsDataManager.getAppForeground(),
            "machineMode" to YsDataManager.getMachineMode(),
            "doorOpenBg" to YsDataManager.getDoorOpenBg(),
            "showVersionName" to YsDataManager.getShowVersionName(),
            "rebootTime" to YsDataManager.getRebootTime(),
            "shipDropDetect" to YsDataManager.getShipDropDetect()
        ))
        return jsonData
    }

    /**
     * 初始化货道信息，解析失败时返回null
     */
    suspend fun initSlotInfo(resultList: ArrayList<ArrayList<String>>): ArrayList<SlotInfo>? {
        // The whole parse is inside one try. Any exception in any row, for example non-numeric
        // text in columns 0, 5 or 6, throws away all rows and returns null instead of a partial
        // list.
        try {
            // Each inner list is one row, read by column position: 0 slot number, 1 name, 2
            // description, 3 price, 4 sku, 5 stock, 6 capacity, 7 image. Columns beyond 7 fall
            // into the empty else branch.
            val slotInfoList = ArrayList<SlotInfo>()
            for (goodsList in resultList) {
                // A fresh SlotInfo is made per row, so any column that is missing, empty or
                // skipped keeps that object's default value.
                val slotInfo = SlotInfo()
                for (i in goodsList.indices) {
                    val goods = goodsList[i]
                    // Empty cells and the literal text "null" are both skipped, so the field keeps
                    // its default instead of failing a parse.
                    if (!TextUtils.isEmpty(goods) && goods != "null") {
                        when (i) {
                            0 -> {
                                // String.toInt is strict: "3.0" or " 3" throws. Through the outer
                                // catch, that makes the whole call return null.
                                val slotInt = goods.toInt()
                                slotInfo.slotNo = slotInt
                            }

                            1 -> slotInfo.goodsName = goods
                            2 -> slotInfo.description = goods
                            3 -> {
                                // Price text with a dot is normalised against the configured
                                // number of decimal places. Price text without a dot is stored as
                                // written.
                                if (goods.contains(".")) {
                                    // Takes the text after the first dot. For "1.5" this is "5";
                                    // for "1." it is "", which then gets padded in full.
                                    val price = goods.split(".")[1]
                                    // The decimal-place setting is stored as text. A non-numeric
                                    // value counts as 0, which means no padding.
                                    val priceLen = YsDataManager.getPriceDecimalPoint().toIntOrNull() ?: 0
                                    // Worked example: with 2 decimal places, "1.5" has a 1-digit
                                    // fraction, so one "0" is appended, giving "1.50". "1."
                                    // becomes "1.00" the same way.
                                    if (price.length < priceLen) {
                                        val addslen = priceLen - price.length
                                        val sb = StringBuilder()
                                        for (j in 0..<addslen) {
                                            sb.append("0")
                                        }
                                        // 小数位不足时补零
                                        val price2 = goods + sb
                                        slotInfo.price = price2
                                    } else {
                                        // When the fraction is already long enough, the price is
                                        // parsed as a Float and printed again. So "1.50" with 2
                                        // places becomes "1.5", "1.505" stays "1.505", and
                                        // unparseable text such as "1.5a" becomes "0.0".
                                        val price2 = goods.toFloatOrNull() ?: 0.0
                                        slotInfo.price = price2.toString()
                                    }
                                } else {
                                    // Prices without a dot are not padded, so "3" stays "3"
                                    // whatever the decimal setting is.
                                    slotInfo.price = goods
                                }
                            }

                            4 -> slotInfo.sku = goods

                            5 -> {
                                // Stock is clamped to 0..199. For example, 250 becomes 199 and -4
                                // becomes 0.
                                slotInfo.stock = goods.toInt()
                                if (slotInfo.stock < 0) {
                                    slotInfo.stock = 0;
                                } else if (slotInfo.stock > 199) {
                                    slotInfo.stock = 199;
                                }

                            }

                            6 -> {
                                // Capacity uses the same 0..199 clamp as stock.
                                slotInfo.capacity = goods.toInt()
                                if (slotInfo.capacity < 0) {
                                    slotInfo.capacity = 0;
                                } else if (slotInfo.capacity > 199) {
                                    slotInfo.capacity = 199;
                                }

                            }
                            // The image cell is stored as given here, with no folder prefix,
                            // unlike initGoodsInfo.
                            7 -> slotInfo.imgUrl = goods

                            else -> {
                            }
                        }
                    }
                }
                // After all columns are read, stock is capped at capacity. For example, stock 20
                // with capacity 12 becomes 12. The check also runs when either column was empty,
                // comparing against SlotInfo's defaults.
                if(slotInfo.stock > slotInfo.capacity) {
                    slotInfo.stock = slotInfo.capacity
                }
                // The slot name is the slot number as text, for example 12 becomes "12".
                slotInfo.slotName = slotInfo.slotNo.toString()
                slotInfoList.add(slotInfo)
            }
            return slotInfoList
        } catch (e: Exception) {
            return null
        }
    }


    /**
     * 初始化商品信息，解析失败时返回null
     */
    suspend fun initGoodsInfo(resultList: ArrayList<ArrayList<String>>): ArrayList<ProductManagementInfo>? {
        // Like initSlotInfo, any exception outside the image parsing discards every row and
        // returns null.
        try {
            val goodsInfoList = ArrayList<ProductManagementInfo>()
            for (goodsList in resultList) {
                // Column 0 has no branch below, so it is ignored. initProductDatas writes the
                // product id there, so ids are not carried back in by an import.
                val goodsInfo = ProductManagementInfo()

                for (i in goodsList.indices) {
                    var goods = goodsList[i]
                    // Unlike initSlotInfo, empty cells and the text "null" are not filtered here.
                    // A literal "null" in the name column becomes the name.
                    when (i) {
                        1 -> {
                            // Names are cut to their first 50 characters; a 60-character name
                            // keeps characters 0 to 49.
                            if (goods.length > 50) {
                                goods = goods.substring(0, 50)
                            }
                            goodsInfo.goodsName = goods
                        }

                        2 -> {
                            // The goods code is cut to 30 characters.
                            if (goods.length > 30) {
                                goods = goods.substring(0, 30)
                            }
                            goodsInfo.goodsCode = goods
                        }

                        // The price is stored exactly as written, without the decimal padding that
                        // initSlotInfo applies.
                        3 -> goodsInfo.price = goods


                        //根据类别名称通过数据库查询获得id值
                        4 -> if (goods.length > 0) {
                            // The full category list is read from the repository again for every
                            // row that has a category name, so N rows make N reads.
                            val categoryList = YsDbManager.getInstance().ysRepository.getAllCategoriesList()
                            // Matching is by exact, case-sensitive name. If several categories
                            // share the name, the first in list order wins. A null list is treated
                            // like no match.
                            val categorys = categoryList?.filter { it.name == goods }
                            if (categorys != null && categorys.isNotEmpty()) {
                                goodsInfo.categoryId = categorys[0].categoryId
                            } else {
                                YsLog.getInstance()
                                    .i(
                                        TAG,
                                        "initGoodsInfo \u5546\u54c1\u79cd\u7c7b\u4e0d\u5b58\u5728  \u65b0\u589e\u79cd\u7c7b\uff1a" + goods
                                    )
                                // An unknown category name falls back to DEFAULT_OTHER; no
                                // category is created here.
                                goodsInfo.categoryId = ProductCategory.DEFAULT_OTHER.categoryId //default other
                            }
                        } else {
                            YsLog.getInstance()
                                .i(
                                    TAG,
                                    "initGoodsInfo \u5546\u54c1\u79cd\u7c7b\u540d\u79f0\u4e3a\u7a7a  \u5546\u54c1\u540d\u79f0\uff1a" + goodsInfo.goodsName
                                )
                            // An empty category cell also maps to DEFAULT_OTHER. The log can
                            // include the goods name because column 1 is handled before column 4.
                            goodsInfo.categoryId = ProductCategory.DEFAULT_OTHER.categoryId //default other
                        }

                        // The cell is lowercased first, so "TRUE" or "True" give true. Anything
                        // that is not true or false, such as "1" or "yes", gives false.
                        5 -> goodsInfo.isOnSale = goods.lowercase(Locale.ROOT).toBooleanStrictOrNull() == true
                        6 -> {
                            // Detail text is cut to 500 characters.
                            if (goods.length > 500) {
                                goods = goods.substring(0, 500)
                            }
                            goodsInfo.goodsDetail = goods
                        }

                        7 -> if (goods.length > 0) {
                            //图片名称JSON数组，最多取3张
                            var imageUrlListStr: String? = null
                            // The inner try keeps a bad image cell from failing the row: the
                            // product is still added, with extField set to "".
                            try {
                                // The cell must be a JSON array of file names, such as
                                // ["a.png","b.png"]. A cell reading "null" parses to null, and the
                                // !! below then throws into the catch.
                                var imgUrlList =
                                    Gson().fromJson<ArrayList<String>>(
                                        goods,
                                        object : TypeToken<ArrayList<String>>() {
                                        }.type
                                    )
                                var imgUrl: java.util.ArrayList<ImageData> =
                                    ArrayList()
                                for (img in imgUrlList!!) {
                                    // Only the first three names are kept; any further entries are
                                    // dropped.
                                    if (imgUrl.size < 3) {
                                        // Each file name is prefixed with this fixed folder path,
                                        // which initProductDatas strips off again on export.
                                        imgUrl.add(ImageData("/mnt/sdcard/YsFolder/ImageGoods/$img"))
                                    }
                                }
                                // The first image path becomes the main image, or "" when the
                                // array is empty.
                                goodsInfo.imgUrl = imgUrl.firstOrNull()?.url ?: ""
                                // extField stores the kept images as JSON objects, for example
                                // [{"url":"/mnt/sdcard/YsFolder/ImageGoods/a.png"}]. This is the
                                // shape initProductDatas parses.
                                imageUrlListStr = Gson().toJson(imgUrl)
                            } catch (e: Exception) {
                                imageUrlListStr = ""
                            }
                            // extField is only assigned when the image cell is non-empty;
                            // otherwise it keeps its default.
                            goodsInfo.extField = imageUrlListStr
                        }
                        else -> {}
                    }
                }
                goodsInfoList.add(goodsInfo)
            }
            return goodsInfoList
        } catch (e: Exception) {
            return null
        }
    }



    /**
     * Applies each cell to its setter by index, the reverse of generateConfigData's order. There
     * is no try here, so a failing parse, such as "abc" at index 10 or invalid JSON at 43, throws
     * to the caller after the earlier indices have already been saved. A shorter list sets only
     * its first entries.
     */
    suspend fun initConfigInfo(resultList: java.util.ArrayList<String>) {
        for (index in resultList.indices) {
            val goods = resultList[index]
            // Only the literal text "null" is skipped. An empty string is still passed on, where
            // toBoolean("") gives false and toInt("") throws.
            if(goods != "null") {
                when (index) {
                    0 -> YsDataManager.setMachineID(goods) //机器号
                    1 -> YsDataManager.setPermMachineId(goods)
                    // This is the only numeric index that tolerates bad text: non-numeric input is
                    // stored as -1 instead of throwing.
                    2 -> YsDataManager.setShipmentOrder(goods.toIntOrNull() ?: -1) //出货方式
                    3 -> YsDataManager.setPriceUnit(goods) //价格单位
                    4 -> YsDataManager.setPriceDecimalPoint(goods) //价格小数点位数
                    5 -> YsDataManager.setDecimalSeparator(goods) //小数点符号
                    6 -> YsDataManager.setSlotNoCount(goods) //货道总数
                    7 -> YsDataManager.setShopCarCount(goods) // 购物车数目
                    // toBoolean is true only for "true" in any letter case; any other text,
                    // including "1", stores false.
                    8 -> YsDataManager.setFullScreen(goods.toBoolean()) //全屏模式
                    9 -> YsDataManager.setShipFailLockCount(goods) // 出货多少次失败后锁货
                    // toInt is strict, so "1.0" at this index throws and stops the import.
                    10 -> YsDataManager.setPriceUnitPosition(goods.toInt()) //价格单位显示位置
                    11 -> YsDataManager.setTempMode(goods.toInt()) //温控工作模式
                    12 -> YsDataManager.setIsLedLight(goods.toBoolean()) //柜灯开启关闭
                    13 -> YsDataManager.setLedLightTime1(goods) //柜灯时间段1
                    14 -> YsDataManager.setLedLightTime2(goods) //柜灯时间段2
                    15 -> YsDataManager.setLedLightTime3(goods) //柜灯时间段3
                    16 -> YsDataManager.setTempHighLockConfig(goods) //高温锁定配置
                    17 -> YsDataManager.setCompressorMode(goods.toInt()) //压缩机模式
                    // Decimal text is accepted, then truncated toward zero: "4.7" becomes 4 and
                    // "-2.9" becomes -2.
                    18 -> YsDataManager.setTargetTemperature(goods.toDouble().toInt()) //目标温度
                    19 -> YsDataManager.setCompressorTime1(goods) //时间段1
                    20 -> YsDataManager.setCompressorTime2(goods) //时间段2
                    21 -> YsDataManager.setCompressorTime3(goods) //时间段3
                    22 -> YsDataManager.setIsGlassHeat(goods.toBoolean()) //玻璃加热
                    23 -> YsDataManager.setGlassHeatTime1(goods) //玻璃加热时间段1
                    24 -> YsDataManager.setGlassHeatTime2(goods) //玻璃加热时间段2
                    25 -> YsDataManager.setGlassHeatTime3(goods) //玻璃加热时间段3
                    26 -> YsDataManager.setSloganSetting(goods) //滚动文字
                    27 -> YsDataManager.setPlayingPicInterval(goods) //图片播放间隔
                    28 -> YsDataManager.setStandbyAdsDisplayed(goods.toBoolean()) //广告开关
                    29 -> YsDataManager.setStandbyStartTime(goods) //待机开始时间
                    30 -> YsDataManager.setStandbyAdsDisplayedFullScreen(goods.toBoolean()) //待机广告全屏显示
                    31 -> YsDataManager.setWelcomeMessageSetting(goods) //欢迎语设置
                    32 -> YsDataManager.setAdPlayAtBottom(goods.toBoolean()) //下方广告
                    33 -> YsDataManager.setStandbyPicTime(goods) // 待机图片时间
                    34 -> YsDataManager.setPayValidTime(goods.toInt()) // 支付有效时间
                    35 -> YsDataManager.setPaymentRemind(goods) // 支付提醒
                    36 -> YsDataManager.setShowBalance(goods.toBoolean()) // 支付完成显示余额
                    37 -> YsDataManager.setVoicePrompt(goods.toBoolean()) //  语音提示
                    38 -> YsDataManager.setSellModification(goods) // 售卖修改
                    39 -> YsDataManager.setKeyboardTextSetting(goods) //  键盘文字设置
                    40 -> YsDataManager.setEnterTrackNumber(goods) //  输入货道号
                    41 -> YsDataManager.setIsPageDisplay(goods.toBoolean()) //首页显示页面内容
                    42 -> YsDataManager.setCustomerServicePhone(goods) //客服电话
                    // The parsed list replaces the stored cabinet list under the same key that
                    // generateConfigData reads at index 43.
                    43 -> {
                        // 柜子配置
                        val mCabinetInfoList_ =
                            Gson().fromJson<ArrayList<CabinetInfo>>(
                                goods,
                                object : TypeToken<ArrayList<CabinetInfo>>() {
                                }.type
                            )
                        YsDataStore.putData("CabBoardInfo@jsa", mCabinetInfoList_)
                    }

                    44 -> YsDataManager.setMainBoardType(goods) // 柜控主板型号
                    45 -> YsDataManager.setMainBoardSerialPort(goods) // 主板串口
                    46 -> YsDataManager.setMainBoardBaudRate(goods) // 主板波特率
                    47 -> YsDataManager.setBackgroundSerialPort(goods) // 背景层串口
                    48 -> YsDataManager.setKeySerialPort(goods) // 按键串口
                    49 -> YsDataManager.setPosSerialPort(goods) // pos机串口
                    50 -> YsDataManager.setIcCardSerialPort(goods) // ic读卡板串口
                    51 -> YsDataManager.setIcCardBaudRate(goods) // ic读卡板波特率
                    52 -> YsDataManager.setMdbSerialPort(goods) // mdb纸币幣板串口
                    53 -> {
                        // A blank cell is skipped, so the stored device list stays as it was.
                        if (goods.isNotBlank()) {
                            val mTempControlDevices =
                                Gson().fromJson<MutableList<ExTempControlDeviceInfo>>(
                                    goods,
                                    object : TypeToken<MutableList<ExTempControlDeviceInfo>>() {}.type
                                )
                            YsDataStore.putData(
                                "CabExTempControlDeviceInfo@jsa",
                                mTempControlDevices
                            )
                        }
                    }

                    54 -> YsDataManager.setLoginPassword(goods)  // 登录密码
                    55 -> YsDataManager.setPageLoginPassword(goods) // 页面登录密码
                    56 -> YsDataManager.setRestockingOfficer(goods) // 补货密码
                    57 -> YsDataManager.setYSPayEnabled(goods.toBoolean())
                    58 -> YsDataManager.setWeChatPayEnabled(goods.toBoolean())
                    59 -> YsDataManager.setAliPayEnabled(goods.toBoolean())
                    60 -> YsDataManager.setFacePayEnabled(goods.toBoolean())
                    61 -> YsDataManager.setOnLinePayEnabled(goods.toBoolean())
                    62 -> YsDataManager.setMDBPayEnabled(goods.toBoolean())
                    63 -> YsDataManager.setChooseCashPayType(goods) // 现金支付通道
                    64 -> YsDataManager.setChooseCashPayPort(goods) // 现金支付端口
                    65 -> YsDataManager.setShipFailAutoRefund(goods.toBoolean()) // 出货失败是否自动退款
                    66 -> YsDataManager.setCloseConfirmDialog(goods.toBoolean()) // 关闭确认弹窗
                    67 -> YsDataManager.setShowCashPay(goods.toBoolean()) // 显示现金支付方式
                    68 -> YsDataManager.setShowCardPay(goods.toBoolean()) // 显示非现金支付方式
                    69 -> YsDataManager.setOpenChangeMoney(goods.toBoolean()) // 开启找零功能
                    70 -> YsDataManager.setSingleCoinInsertion(goods.toBoolean()) // 单币投入
                    // Integer settings from here on use strict toInt, so a decimal such as "5.0"
                    // throws.
                    71 -> YsDataManager.setSingleCoinInsertionValue(goods.toInt()) // 单币投入配置
                    72 -> YsDataManager.setManualChangeMoney(goods.toBoolean()) // 手动找零
                    73 -> YsDataManager.setNoExpendNoRefund(goods.toBoolean()) // 不出货不退款
                    74 -> YsDataManager.setShowChangeMoney(goods.toBoolean()) // 显示找零金额
                    75 -> YsDataManager.setPagerMoneyTempSave(goods.toBoolean()) // 纸币暂存
                    76 -> YsDataManager.setMoneyLackGoOnPut(goods.toBoolean())  // 找零余额不足仍继续投币
                    77 -> YsDataManager.setChangeMoneyLackTip(goods.toBoolean()) // 找零余額不足 提示
                    78 -> YsDataManager.setChangeMoneyLackValue(goods.toInt()) // 找零余額不足设置找零值
                    79 -> YsDataManager.setChangeMoneyLackRefuse(goods.toBoolean()) // 找零余額不足拒绝投币
                    80 -> YsDataManager.setChangeMoneyLackRefuseValue(goods.toInt()) // 找零余額不足拒绝投币 设置值
                    81 -> YsDataManager.setChangeMoneyTotal(goods.toInt()) // 找零总数
                    82 -> YsDataManager.setSwallowCoin(goods.toBoolean()) // 吞币功能
                    83 -> YsDataManager.setSwallowCoinTime(goods.toInt()) // 吞币时间
                    84 -> YsDataManager.setNeedSelectPayMethod(goods.toBoolean()) // 支付前选择支付方式
                    85 -> YsDataManager.setShowCanUseMoney(goods.toBoolean()) // 是否显示剩余付款
                    // The parsed list replaces the stored pay configs under the key that
                    // generateConfigData reads at index 86.
                    86 -> {
                        val payConfigs = Gson().fromJson<MutableList<PayConfig>>(
                            goods,
                            object : TypeToken<MutableList<PayConfig>>() {}.type
                        )
                        YsDataStore.putData("PayConfig@jsa", payConfigs)
                    }

                    87 -> YsDataManager.setAgeVerPay(goods.toBoolean())
                    88 -> YsDataManager.setVerMethod(goods)
                    89 -> YsDataManager.setAgeVerUrl(goods)
                    90 -> YsDataManager.setAgeVerSubKey(goods)
                    91 -> YsDataManager.setAgeVerCompanyToken(goods)
                    92 -> YsDataManager.setAgeVerPiiKey(goods)
                    93 -> YsDataManager.setAgeVerQrCodeUrl(goods)
                    94 -> YsDataManager.setAgeVerLocal(goods)
                    95 -> YsDataManager.setAgeVerHint(goods)
                    96 -> YsDataManager.setAppForeground(goods.toBoolean())
                    97 -> YsDataManager.setMachineMode(goods.toInt())
                    98 -> YsDataManager.setDoorOpenBg(goods.toBoolean())
                    99 -> YsDataManager.setShowVersion(goods.toBoolean())
                    100 -> YsDataManager.setRebootTime(goods.toInt())
                    101 -> YsDataManager.setSpringShakeCount(goods.toInt())
                    // Index 102 is the last handled position; higher indices reach the empty else
                    // branch.
                    102 -> YsDataManager.setShipDropDetect(goods.toBoolean())
                    else -> {}
                }
            }
        }
    }

    /**
     * Builds product rows in the column layout initGoodsInfo reads: 0 id, 1 name, 2 code, 3 price,
     * 4 category name, 5 on-sale flag, 6 detail, 7 image file names as JSON. A null product list
     * gives an empty result. A null category list leaves every category cell empty.
     */
    fun initProductDatas(productCategoryList: List<ProductCategory>?,productDatas: List<ProductManagementInfo>?): ArrayList<ArrayList<String>> {
        val resultList = ArrayList<ArrayList<String>>()
        productDatas?.forEach { goods->
            val goodsData = ArrayList<String>()
            // initGoodsInfo ignores column 0, so the id is for reading only and is not restored on
            // import.
            goodsData.add(goods.id.toString())
            goodsData.add(goods.goodsName.toString())
            goodsData.add(goods.goodsCode)
            goodsData.add(goods.price.toString())
            // The category id is turned back into its name. If no category has that id, the cell
            // is "", which initGoodsInfo maps to DEFAULT_OTHER.
            val category = productCategoryList?.find { it.categoryId ==  goods.categoryId }?.name.orEmpty()
            goodsData.add(category)
            // Writes "true" or "false", which initGoodsInfo's lowercase-and-strict check reads
            // back to the same value.
            goodsData.add(goods.isOnSale.toString())
            goodsData.add(goods.goodsDetail.orEmpty())
            // 图片只导出文件名
            var cacheList = ""
            // A null or blank extField, including the "" set after a failed image parse on import,
            // gives an empty image cell.
            if(!goods.extField.isNullOrBlank()) {
                // extField is read as a list of ImageData, the shape that initGoodsInfo writes. A
                // parse failure is not caught here and reaches the caller.
                val imgUrlList = Gson().fromJson<List<InitWholeExcelTool.ImageData>>(
                    goods.extField,
                    object : TypeToken<List<InitWholeExcelTool.ImageData>>() {}.type
                )
                val tempList = ArrayList<String>()
                imgUrlList.forEach {
                    // Keeps only the text after the last slash, so
                    // "/mnt/sdcard/YsFolder/ImageGoods/a.png" becomes "a.png". On import
                    // initGoodsInfo re-adds that folder, so a path from any other folder is not
                    // restored as it was.
                    tempList.add(it.url.substringAfterLast("/"))
                }
                // Written as a JSON array of names, such as ["a.png"], which is the format
                // initGoodsInfo parses in column 7.
                cacheList = Gson().toJson(tempList)
            }
            goodsData.add(cacheList)
            resultList.add(goodsData)
        }
        return resultList
    }

    // 商品图片数据
    data class ImageData(
        val url: String
    )
}
