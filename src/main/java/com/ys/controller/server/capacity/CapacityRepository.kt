/*
 * Applies capability settings that the server pushes or returns, and reports the device's current
 * capability values back over the socket connection. Incoming JSON goes through setCapacityConfig,
 * which switches on each item's Structure and Id and writes the result into YsDataManager, the
 * operation config file or serial/component commands. When an ack is wanted, the handled ids go
 * back on an IO coroutine. Outgoing reports are built by getCapacityList from the same stores. A
 * query therefore applies the server's values first and only then calls sendCapacity2Server, so
 * the report reflects them.
 */
package com.ys.controller.server.capacity

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import android.util.Base64
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ys.andoid.Constants
import com.ys.constant.YsConstantFile
import com.ys.controller.SerialportProtocolController
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.controller.server.BaseRepository
import com.ys.controller.server.CurrencyUtils
import com.ys.controller.server.login.request.MachineIdBean
import com.ys.controller.server.capacity.CapabilityConfigAckReqBean.IdList
import com.ys.controller.server.capacity.CapacityConfigReqBean.AdConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.CapacityConfigInfo
import com.ys.controller.server.capacity.CapacityConfigReqBean.CartConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.CurrencyConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.GlassHeatConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.LedConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.LockCountConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.MachineLockMode
import com.ys.controller.server.capacity.CapacityConfigReqBean.OpenTimeConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.PayConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.Remote2BkgConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.ReplenishConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.ServerConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.ShowTempConfig
import com.ys.controller.server.capacity.CapacityConfigReqBean.TempConfig
import com.ys.db.bean.DateSlotBean
import com.ys.db.bean.TemperatureHighLockBean
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.SnowFlakes
import java.math.BigDecimal
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * des:   能力配置：查询、上报并处理服务端下发的能力配置
 */
class CapacityRepository private constructor() : BaseRepository() {

    /*   状态值   */
    companion object {
        const val TAG = "CapacityViewModel"
        /**
         * Permission codes sent in each CapacityConfigInfo; every item built in this class uses
         * PERMISSION_RW.
         */
        const val PERMISSION_RW = 0
        const val PERMISSION_R = 1
        const val PERMISSION_W = 2
        const val PERMISSION_NULL = 3
        /**
         * Structure codes for the Content shape; setCapacityConfig matches the literals 0, 3 and
         * 6, which equal STRUCT_INT, STRUCT_JSON_OBJECT and STRUCT_STRING_ARRAY.
         */
        const val STRUCT_INT = 0 // int类型
        const val STRUCT_BOOL = 1 // bool类型
        const val STRUCT_STRING = 2 // 字符串
        const val STRUCT_JSON_OBJECT = 3// Json对象 -- map
        const val STRUCT_JSON_ARRAY = 4 // Json列表 -- list map
        const val STRUCT_FLOAT = 5 // 小数
        const val STRUCT_STRING_ARRAY = 6 // 字符串列表 -- list 字符串

        private const val TYPE_HARDWARE = 1
        private const val TYPE_SOFTWARE = 2
        /**
         * Initialised when the companion is first touched, which loads SingletonHolder and builds
         * the single private instance.
         */
        val instance = SingletonHolder.holder
        /**
         * A Kotlin val named instance already yields a JVM getter called getInstance, so this
         * function is renamed to getInstanceFn in bytecode to avoid the signature clash.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * Holder object so construction goes through the private constructor exactly once per class
     * loader.
     */
    private object SingletonHolder {
        val holder = CapacityRepository()
    }

    /**
     * Binds server message types to handlers: 1011 and 1009 both apply configuration with an ack;
     * only the ack's message type differs.
     */
    override fun registerDispatch() {
        messageDispatch.run {
            //服务端下发能力配置信息
            registerHandler(1011) {
                remoteSetCapacityConfig(it.body)
            }
            registerHandler(1009) {
                remoteSetCapacity(it.body)
            }
        }
    }

    /*   服务端下发能力配置信息   */
    private fun remoteSetCapacityConfig(jsonData: String) {
        // Ack goes back with the default message type 1011.
        setCapacityConfig(jsonData, true)
    }

    /*   服务端下发能力设置（1009），应答发回 1009   */
    private fun remoteSetCapacity(jsonData: String) {
        // Passing 1009 makes the ack reply on the same message type the request came in on.
        setCapacityConfig(jsonData, true, 1009)
    }

    /*   上报能力值   */
    suspend fun reportCapacityValue(bean: ReportCapacityValueReqBean) {
        // Fire-and-forget report on message type 1008; any reply returned by sendSocketMsg is
        // ignored.
        sendSocketMsg(bean, 1008)
    }

    /*   查询服务端能力配置   */
    suspend fun queryServerCapacityConfig() {
        // The capability ids to ask the server for; the response is parsed by the same
        // setCapacityConfig used for pushed configs.
        val list = arrayListOf<CapabilityQueryReqBean.CapabilityConfigureBean>()
        list.add(CapabilityQueryReqBean.CapabilityConfigureBean(8))
        list.add(CapabilityQueryReqBean.CapabilityConfigureBean(31))
        list.add(CapabilityQueryReqBean.CapabilityConfigureBean(56))
        list.add(CapabilityQueryReqBean.CapabilityConfigureBean(57))
        list.add(CapabilityQueryReqBean.CapabilityConfigureBean(58))
        list.add(CapabilityQueryReqBean.CapabilityConfigureBean(59))
        list.add(CapabilityQueryReqBean.CapabilityConfigureBean(4))
        // The TransId is a fresh SnowFlakes id and 2 is the CapabilityType, the same type
        // sendCapacity2Server sends.
        val bean = CapabilityQueryReqBean(
            SnowFlakes.getId().toString(), 2, list
        )
        // A null result means no reply, so nothing is applied or reported.
        val message = sendSocketMsg(bean, 1014)
        if(message != null) {
            // Applied without an ack because this is a reply to our own query; the full local list
            // is reported only afterwards so it includes the values just stored.
            setCapacityConfig(message.body, false)
            sendCapacity2Server()
        }
    }

    /*   查询设备绑定状态（终端绑定 1007），未登录或无回复时为 null   */
    suspend fun queryDeviceBindStatus(): DeviceBindStatus? {
        // The request carries the machine id plus a fresh SnowFlakes transaction id.
        val bean = MachineIdBean(YsDataManager.machineID, SnowFlakes.getId().toString())
        val message = sendSocketMsg(bean, 1007) ?: return null
        // Gson returns null for an empty body, hence the null-safe reads in the log line.
        val status = gson.fromJson(message.body, DeviceBindStatus::class.java)
        YsLog.instance.i(TAG, "设备绑定状态 AllocationStatus=${status?.AllocationStatus} ServiceActivateStatus=${status?.ServiceActivateStatus}")
        return status
    }

    /**
     * Sends the whole locally built capability list on message type 1010 with CapabilityType 2.
     */
    suspend fun sendCapacity2Server() {
        val bean = CapacityConfigReqBean(2, getCapacityList())
        sendSocketMsg(bean, 1010)
    }

    /**
     * Builds the report in a fixed order; the operation time, temperature and over-temperature
     * lock items are optional and are skipped when their stored source cannot be read, so the list
     * size can vary.
     */
    private fun getCapacityList() : ArrayList<CapacityConfigInfo<*>> {
        val list = arrayListOf<CapacityConfigInfo<*>>()

        /*   运营时间   */
        getOperationTimeConfig()?.let { list.add(it) }

        /*   购物车配置   */
        list.add(getCartConfig())

        /*   异常锁机次数   */
        list.add(getLockCountConfig())

        /*   媒体音量   */
        list.add(getVolumeConfig())

        /*   设备密码   */
        list.add(devicePwdConfig())

        /*   显示温度配置   */
        list.add(showTempConfig())

        /*   显示选择键盘购买   */
        list.add(showKeyBoardConfig())

        /*   刷脸凭证上传   */
        list.add(uploadFaceConfig())

        /*   光检出货前自检   */
        list.add(shipLightAutoCheckConfig())

        /*   购物界面显示库存数   */
        list.add(showStockConfig())

        /*   是否开启刷脸辅助验证   */
        list.add(faceVerifyConfig())

        /*   货币单位   */
        list.add(priceUnitConfig())

        /*   锁定能力配置   */
        list.add(lockCapacityConfig())

        /*   温度相关配置   */
        tempSetListConfig()?.let { list.add(it) }

        /*   掉货光检   */
        list.add(dropSensorConfig())

        /*   灯带控制   */
        list.add(ledListConfig())

        /*   玻璃加热   */
        list.add(glassHeatConfig())

        /*   支付配置   */
        list.add(payConfig())

        /*   广告配置   */
        list.add(advertConfig())

        /*   超温锁机   */
        checkTempLockConfig()?.let { list.add(it) }

        return list
    }

    /*   设置能力配置  isNeedAck-是否需要回复配置结果  msgType-回复的消息类型   */
    private fun setCapacityConfig(jsonData: String, isNeedAck : Boolean, msgType: Int = 1011) {
        // Any missing key or wrong JSON type throws here or in the loop; the exception propagates
        // and no ack is sent.
        val jsonObject = JsonParser.parseString(jsonData).asJsonObject
        val array = jsonObject.get("CapabilityConfigure").asJsonArray
        val type = jsonObject.get("CapabilityType").asInt
        val transId = jsonObject.get("TransId").asString

        val iterator = array.iterator()
        // Collects every received Id, including ids no branch handles, and the ack echoes this
        // list with the original CapabilityType and TransId.
        val list = arrayListOf<IdList>()
        while (iterator.hasNext()) {
            val jsonEle = iterator.next()
            val asJsonObject = jsonEle.asJsonObject
            val id = asJsonObject.get("Id").asInt
            list.add(IdList(id))
            val structure = asJsonObject.get("Structure").asInt
            // Content is always read as a string, so object and array payloads arrive as JSON text
            // to be parsed again below.
            var content = asJsonObject.get("Content").asString

            when (structure) {
                /*   int   */
                0 -> {
                    // Int items must hold a numeric string; anything else throws
                    // NumberFormatException. Only id 6 is acted on, with 1 meaning enabled.
                    val value = content.toInt()
                    /*   掉货光检   */
                    if (id == 6) YsDataManager.setShipDropDetect(value == 1)
                }

                /*   json object   */
                3 -> {
                    // Strips at most one wrapping quote on each side so payloads sent as quoted
                    // JSON strings still parse.
                    if (content.startsWith("\"")) content = content.substring(1)
                    if (content.endsWith("\"")) content =
                        content.substring(0, content.length - 1)

                    when (id) {
                        /*   异常锁机次数   */
                        1 -> {
                            val bean = gson.fromJson(content, LockCountConfig::class.java)
                            // Stored as a string, the form getLockCountConfig reads back with
                            // toInt.
                            YsDataManager.setShipFailLockCount(bean.Input_Times.toString())
                        }

                        /*   运营时间   */
                        2 -> {
                            val bean = gson.fromJson(content, OpenTimeConfig::class.java)
                            YsDataManager.setIsLedLight(bean.IsClosedLightStrip == 1)
                            YsDataManager.setIsLedLight(bean.IsClosedLightStrip == 1)
                        }

                        /*   购物车配置   */
                        3 -> {
                            val bean = gson.fromJson(content, CartConfig::class.java)
                            // A disabled cart is stored as "0", which getCartConfig later reads as
                            // disabled; e.g. Input_Enabled=1, Input_Max=5 stores "5".
                            val tmpCartCount = if (bean.Input_Enabled == 0) "0" else bean.Input_Max.toString()
                            YsDataManager.setShopCarCount(tmpCartCount)
                        }

                        /*   补货方式   */
                        4 -> {
                            val bean = gson.fromJson(content, ReplenishConfig::class.java)
                            val builder = StringBuilder()
                            // Joins the ways as comma-separated text: [1,3] becomes "1,3,", then
                            // the delete below trims the trailing comma. Input_Way must be
                            // non-null, and an empty list makes that delete throw.
                            for (any in bean.Input_Way!!) {
                                builder.append(any).append(",")
                            }
                            builder.delete(builder.length - 1, builder.length)
                            val str = builder.toString()
                            YsDataManager.setReplenishMode(str)
                        }
                        /*   温度相关配置   */
                        5 -> {
                            val bean = gson.fromJson(content, TempConfig::class.java)
                            // Input_SettingTemperature is truncated toward zero by toInt, so 4.8
                            // is stored as 4.
                            YsDataManager.setTargetTemperature(bean.Input_SettingTemperature.toInt())
                            // Remote modes are remapped to local ones: 1→0, 2→1, 0→2; any other
                            // value leaves the stored compressor mode unchanged.
                            when (bean.Input_Mode) {
                                1 -> YsDataManager.setCompressorMode(0)
                                2 -> YsDataManager.setCompressorMode(1)
                                0 -> YsDataManager.setCompressorMode(2)
                                else -> {}
                            }

                            /*   发送压缩机控制指令   */
                            SerialportProtocolController.sendCompressor(bean.Input_Mode == 0)
                        }

                        /*   LED灯带控制   */
                        7 -> {
                            val bean = gson.fromJson(content, LedConfig::class.java)
                            /*   发送LED灯带工作开关指令   */
                            SerialportProtocolController.sendLedLight(bean.Input_Enabled)
                            YsDataManager.setIsLedLight(bean.Input_Enabled == 1)
                            // At most three slots are stored, each converted by timeToJson; extra
                            // slots are ignored, and stored slots beyond the received count keep
                            // their old values.
                            for (i in bean.Input_EnabledTimeSlot!!.indices) {
                                if(i == 0) YsDataManager.setLedLightTime1(timeToJson(bean.Input_EnabledTimeSlot!![0]))
                                if(i == 1) YsDataManager.setLedLightTime2(timeToJson(bean.Input_EnabledTimeSlot!![1]))
                                if(i == 2) YsDataManager.setLedLightTime3(timeToJson(bean.Input_EnabledTimeSlot!![2]))
                            }
                            YsLog.instance.e(TAG, "sendLed  LED灯带工作指令")
                        }

                        /*   支付配置   */
                        8 -> {
                            // Payment config arrives as a JSON array, so a TypeToken is needed to
                            // keep the element type for Gson.
                            val listType = object : TypeToken<List<PayConfig>>() {}.type
                            val list = gson.fromJson<List<PayConfig>>(content, listType)
                            // Each entry only switches its own setting on; face-pay flags for ways
                            // 4–7 are never cleared here, so a way missing from the list keeps its
                            // previous state.
                            for (bean in list) {
                                // Only ways 1 and 8 index into the Constants tables, using the way
                                // number itself as the index.
                                if(bean.Input_PaymentWay == 1) YsDataManager.setQrCodeShowType(Constants.QRCODE_SHOW_TYPE[bean.Input_PaymentWay])
                                if(bean.Input_PaymentWay == 4) YsDataManager.setWXFacePayEnabled(true)
                                if(bean.Input_PaymentWay == 5) YsDataManager.setAliFacePayEnabled(true)
                                if(bean.Input_PaymentWay == 6) YsDataManager.setWXOfflineFacePayEnabled(true)
                                if(bean.Input_PaymentWay == 7) YsDataManager.setAliOfflineFacePayEnabled(true)
                                if(bean.Input_PaymentWay == 8) YsDataManager.icCardPayType = Constants.IC_CARD_TYPE[bean.Input_PaymentWay]
                            }
                        }

                        /*   配置背景   */
                        9 -> {
                            val bean = gson.fromJson(content, Remote2BkgConfig::class.java)
                            YsDataManager.setBackgroundUrl(bean.Input_LoginUrl)
                        }
                        /*   玻璃加热   */
                        21 -> {
                            val bean = gson.fromJson(content, GlassHeatConfig::class.java)

                            // Nothing runs when componentController is null, but the ack below
                            // still includes id 21.
                            YsManager.getInstance().componentController?.setParams(System.currentTimeMillis().toString(), 0, true, 1232, bean.Input_Switch) {
                                // The callback's map must carry a Boolean under iResultCode; local
                                // glass-heat state is saved only when it is true.
                                val isChargeSuccess = it?.get("iResultCode") as Boolean
                                if(isChargeSuccess) {
                                    YsDataManager.setIsGlassHeat(bean.Input_Switch == 1)
                                    // Like the LED branch, up to three enabled-time slots are
                                    // stored through timeToJson.
                                    for (i in bean.Input_EnabledTime!!.indices) {
                                        if(i == 0) YsDataManager.setGlassHeatTime1(timeToJson(bean.Input_EnabledTime!![0]))
                                        if(i == 1) YsDataManager.setGlassHeatTime2(timeToJson(bean.Input_EnabledTime!![1]))
                                        if(i == 2) YsDataManager.setGlassHeatTime3(timeToJson(bean.Input_EnabledTime!![2]))
                                    }
                                }
                                YsLog.instance.e(TAG, "sendGlassHeat  玻璃加热指令 result=${isChargeSuccess}")
                                // Return value of the callback lambda.
                                true
                            }
                        }

                        /*   广告配置   */
                        14 -> {
                            val bean = gson.fromJson(content, AdConfig::class.java)

                            // Only adverts with Location "1" set the text; when several match, the
                            // last one wins.
                            for (adverts in bean.Input_Adverts!!) {
                                if("1" == adverts.Location) {
                                    YsDataManager.setAdvertText(adverts.Text)
                                }
                            }
                        }

                        /*   超温锁机   */
                        18 -> {
                            val bean = gson.fromJson(content, MachineLockMode::class.java)
                            // Stored as JSON text with the threshold turned into a string;
                            // checkTempLockConfig parses it back and converts the threshold with
                            // toInt, so the round trip needs an integral value.
                            val config = TemperatureHighLockBean(bean.Input_Mode == 1, bean.Temp.toString(), bean.CheckTemp, bean.Input_Mode)
                            val json = gson.toJson(config, TemperatureHighLockBean::class.java)
                            YsDataManager.setTempHighLockConfig(json)
                        }

                        /*   显示温度配置   */
                        51 -> {
                            val bean = gson.fromJson(content, ShowTempConfig::class.java)
                            YsDataManager.setShowTempState(bean.input_Enabled == 1)
                            YsDataManager.setShowTempValue(bean.input_SettingTemperature)
                        }
                        /*   币种配置   */
                        57 -> {
                            // The four stored currency fields are the ones priceUnitConfig reads
                            // back when building the report.
                            val bean = gson.fromJson(content, CurrencyConfig::class.java)
                            YsDataManager.setPriceDecimalPoint(bean.AmountAccuracy.toString())
                            YsDataManager.setPriceUnitPosition(bean.DisplayFormat)
                            YsDataManager.setPriceUnit(CurrencyUtils.getCurrencySymbol(bean.CurrencyCode))
                            YsDataManager.setCurrencyCode(bean.CurrencyCode)
                        }

                        /*   文件上传配置   */
                        58 -> {
                            // Upload settings are stored per model: for OSSAliyun the password is
                            // RSA-decrypted first, while FTP stores it as received. Other model
                            // names only update the model.
                            val bean = gson.fromJson(content, UploadConfigBean::class.java)
                            YsDataManager.setUploadModel(bean.Model)
                            if(bean.Model == "OSSAliyun") {
                                YsDataManager.setOssHost(bean.Host)
                                YsDataManager.setOssBucket(bean.Bucket)
                                YsDataManager.setOssRegion(bean.Region)
                                YsDataManager.setOssRemotePath(bean.RemotePath)
                                YsDataManager.setOssAccessKeyId(bean.UserName)
                                // On any decryption failure decrypt returns its input, so the
                                // unchanged ciphertext is what gets stored.
                                val decrypt = decrypt(bean.Password, "YOUR_RSA_PRIVATE_KEY_BASE64")
                                YsDataManager.setOssAccessKeySecret(decrypt)
                            }

                            if(bean.Model == "FTP") {
                                YsDataManager.setFtpHost(bean.Host)
                                YsDataManager.setFtpBucket(bean.Bucket)
                                YsDataManager.setFtpRemotePath(bean.RemotePath)
                                YsDataManager.setFtpAccessKeyId(bean.UserName)
                                YsDataManager.setFtpAccessKeySecret(bean.Password)
                            }
                        }

                        /*   服务器配置（仅解析）   */
                        59 -> {
                            // Parsed to check the format only; nothing is stored.
                            gson.fromJson(content, ServerConfig::class.java)
                        }

                        else -> {}
                    }
                }
                /*   String[]   */
                6 -> {
                    // Removes the first and last characters, then splits on commas. For example
                    // "[08:00-12:00,14:00-20:00]" gives two slot strings. Content shorter than two
                    // characters throws, and quotes inside the brackets are kept.
                    val slotList = content.substring(1, content.length - 1).split(Regex(","))
                    /*   运营时间段写入运营配置文件   */
                    if (id == 2) {
                        // Read-modify-write of the operation config file: only OpenTime is
                        // replaced, and a missing or unparsable file is replaced by a default
                        // bean.
                        val configStr = YsConstantFile.readFileLineUseful("", YsConstantFile.YS_CONFIG_FILE_STAND)
                        val bean = gson.fromJson(configStr, OperateConfigBean::class.java)
                            ?: OperateConfigBean(ArrayList(), 1, 1, ArrayList())
                        bean.OpenTime = slotList.toMutableList()
                        // The false argument is passed on to writeFileByLine together with the
                        // bean's JSON.
                        YsConstantFile.writeFileByLine(false, "", YsConstantFile.YS_CONFIG_FILE_STAND, gson.toJson(bean))
                    }
                }
            }
        }

        // The ack runs on a new IO coroutine because sendSocketMsg suspends; this method returns
        // before the reply is sent.
        if(isNeedAck) {
            /*   回复配置结果   */
            CoroutineScope(Dispatchers.IO).launch {
                val bean = CapabilityConfigAckReqBean(type, list, transId)
                sendSocketMsg(bean, msgType)
            }
        }
    }

    /*   运营时间   */
    private fun getOperationTimeConfig() : CapacityConfigInfo<OpenTimeConfig>? {
        val content = YsConstantFile.readFileLineUseful("", YsConstantFile.YS_CONFIG_FILE_STAND)
        // A null parse, such as an empty file, drops the operation time item from the report.
        val bean = gson.fromJson(content, OperateConfigBean::class.java) ?: let {
            YsLog.instance.e(TAG, "运营配置读取错误")
            return null
        }
        // An empty slot list is reported as the single slot "00:00-00:00"; a null OpenTime stays
        // null.
        if(bean.OpenTime?.isEmpty() == true) {
            bean.OpenTime = arrayOf("00:00-00:00").toMutableList()
        }
        val closeCool = bean.CloseCool
        // IsEnabled comes from the live operate state, not from the config file.
        val input_OperaiontState = if (YsDataManager.operateState) 1 else 0
        val input_SlotList = bean.OpenTime
        val isClosedLightStrip = bean.CloseLight
        val configInfo = CapacityConfigInfo(
            Id = 2,
            Name = "运营时间",
            Content = OpenTimeConfig(
                OperationTime = input_SlotList,
                IsCoolingAndHeating = closeCool,
                IsClosedLightStrip = isClosedLightStrip,
                IsEnabled = input_OperaiontState,
            ),
            Permission = PERMISSION_RW,
            Structure = 6
        )

        return configInfo
    }

    /*   购物车配置   */
    private fun getCartConfig() : CapacityConfigInfo<CartConfig> {
        // "0" means the cart is off; e.g. "5" reports enabled with max 5, and "0" reports disabled
        // with 0. A null count passes this check but then fails on the !! below.
        val input_Enabled = YsDataManager.shopCarCount != "0"

        val config = CartConfig(
            "",
            if(input_Enabled) 1 else 0,
            YsDataManager.shopCarCount!!.toInt()
        )

        return CapacityConfigInfo(Id = 3, Name = "购物车配置", Content = config, Permission = PERMISSION_RW, Structure = 3)
    }

    /*   异常锁机次数   */
    private fun getLockCountConfig() : CapacityConfigInfo<LockCountConfig> {
        // The stored count must be numeric; "0-9" is sent as the allowed range text.
        val count = YsDataManager.shipFailLockCount.toInt()
        val config = LockCountConfig("0-9", count)
        return CapacityConfigInfo(Id = 1, Name = "异常锁机次数", Content = config, Permission = PERMISSION_RW, Structure = 3)
    }

    /*   媒体音量   */
    private fun getVolumeConfig() : CapacityConfigInfo<Int> {
        var vloume = 0f
        val getSystemVolume = YsAppCommon.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Scales the music stream volume to 0–100 by multiplying by 100 and dividing by 15,
        // rounded half-up. For example, level 7 gives 700/15 = 46.67, reported as 47.
        val getSystemVolume1 = getSystemVolume.getStreamVolume(AudioManager.STREAM_MUSIC)
        vloume = (getSystemVolume1 * 100).toFloat()
        vloume /= 15

        val bg = BigDecimal(vloume.toDouble())
        vloume = bg.setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
        return CapacityConfigInfo(Id = 26, Name = "媒体音量", Content = vloume.toInt(), Permission = PERMISSION_RW, Structure = 0)
    }

    /*   设备密码   */
    private fun devicePwdConfig() : CapacityConfigInfo<String> {
        // Reported as plain text with Structure 2.
        val pwd = YsDataManager.loginPassword
        return CapacityConfigInfo(Id = 27, Name = "设备密码", Content = pwd, Permission = PERMISSION_RW, Structure = 2)
    }

    /*   显示温度配置   */
    private fun showTempConfig() : CapacityConfigInfo<ShowTempConfig> {
        // 创建ShowTempConfig对象并为其成员分配数据
        val config = ShowTempConfig(
            input_Enabled = if(YsDataManager.showTempState) 1 else 0,
            input_SettingTemperature = YsDataManager.showTempValue
        )

        return CapacityConfigInfo(Id = 51, Name = "显示温度配置", Content = config, Permission = PERMISSION_RW, Structure = 3)
    }

    /*   显示选择键盘购买   */
    private fun showKeyBoardConfig() : CapacityConfigInfo<Int> {
        // Ids 52–56 are always reported as the constant 0, whatever the local settings.
        return CapacityConfigInfo(Id = 52, Name = "显示选择键盘购买", 0, Permission = PERMISSION_RW, Structure = 0)
    }

    /*   刷脸凭证上传   */
    private fun uploadFaceConfig() : CapacityConfigInfo<Int> {
        return CapacityConfigInfo(Id = 53, Name = "刷脸凭证上传", 0, Permission = PERMISSION_RW, Structure = 0)
    }

    /*   光检出货前自检   */
    private fun shipLightAutoCheckConfig() : CapacityConfigInfo<Int> {
        return CapacityConfigInfo(Id = 54, Name = "光检出货前自检", 0, Permission = PERMISSION_RW, Structure = 0)
    }

    /*   购物界面显示库存数   */
    private fun showStockConfig() : CapacityConfigInfo<Int> {
        return CapacityConfigInfo(Id = 55, Name = "购物界面显示库存数", Content = 0, Permission = PERMISSION_RW, Structure = 0)
    }

    /*   是否开启刷脸辅助验证   */
    private fun faceVerifyConfig() : CapacityConfigInfo<Int> {
        return CapacityConfigInfo(Id = 56, Name = "是否开启刷脸辅助验证", 0, Permission = PERMISSION_RW, Structure = 0)
    }

    /*   货币单位   */
    private fun priceUnitConfig() : CapacityConfigInfo<CurrencyConfig> {
        // Symbol, country, name and separator are all derived from the stored currency code
        // through CurrencyUtils; the decimal count must be a numeric string.
        val code = YsDataManager.currencyCode
        val config = CurrencyConfig(
            CurrencyUtils.getCountry(code),
            CurrencyUtils.getName(code),
            code,
            CurrencyUtils.getCurrencySymbol(code),
            YsDataManager.priceUnitPosition,
            YsDataManager.priceDecimalPoint.toInt(),
            CurrencyUtils.getSeparator(code)
        )

        return CapacityConfigInfo(Id = 57, Name = "货币单位", Content = config, Permission = PERMISSION_RW, Structure = 3)
    }

    /*   锁定能力配置   */
    private fun lockCapacityConfig() : CapacityConfigInfo<Int> {
        // Always reported as 0.
        return CapacityConfigInfo(Id = 31, Name = "锁定能力配置", Content = 0,
            Permission = PERMISSION_RW,
            Structure = 0
        )
    }

    /*   温度相关配置   */
    private fun tempSetConfig() : CapacityConfigInfo<TempConfig>? {
        // Builds a single temperature item from the first entry of the config's data list; null is
        // returned when the file does not parse or data is empty.
        val content = YsConstantFile.readFileLineUseful("", YsConstantFile.YS_CONFIG_FILE_STAND)
        val bean = gson.fromJson(content, OperateConfigBean::class.java)
        if(bean == null || bean.data.isNullOrEmpty()) {
            YsLog.instance.e(TAG, "运营配置读取错误")
            return null
        }
        bean.data?.let {
            val config = TempConfig(
                Input_CabinetId = (it[0]).Id,                     // 箱体
                Option_Mode = (0..2).toList().toIntArray(),       // 压缩机模式
                Input_SettingTemperature = (it[0]).temp,          // 设定温度
                Input_EnabledTimeSlot = (it[0]).ZLTime,           // 制冷时间段
                Input_Mode = 0,                                   // 控制方式
                Symbol = YsDataManager.tempMode,                  // 温度单位 0-℃ 1-℉
            )

            return CapacityConfigInfo(Id = 5, Name = "温度相关配置",
                Content = config,
                Permission = PERMISSION_RW,
                Structure = 3
            )
        }

        return null
    }

    /**
     * Same source and checks as tempSetConfig, but wraps the one item in a list with Structure 4;
     * this is the variant getCapacityList sends.
     */
    private fun tempSetListConfig() : CapacityConfigInfo<List<TempConfig>>? {
        val list = arrayListOf<TempConfig>()
        val content = YsConstantFile.readFileLineUseful("", YsConstantFile.YS_CONFIG_FILE_STAND)
        val bean = gson.fromJson(content, OperateConfigBean::class.java)
        if(bean == null || bean.data.isNullOrEmpty()) {
            YsLog.instance.e(TAG, "运营配置读取错误")
            return null
        }
        bean.data?.let {
            // Only the first cabinet is reported; modes 0..2 are offered, and Input_Mode is always
            // sent as 0 regardless of the stored compressor mode.
            val config = TempConfig(
                Input_CabinetId = (it[0]).Id,                     // 箱体
                Option_Mode = (0..2).toList().toIntArray(),       // 压缩机模式
                Input_SettingTemperature = (it[0]).temp,          // 设定温度
                Input_EnabledTimeSlot = (it[0]).ZLTime,           // 制冷时间段
                Input_Mode = 0,                                   // 控制方式
                Symbol = YsDataManager.tempMode,                  // 温度单位 0-℃ 1-℉
            )
            list.add(config)

            return CapacityConfigInfo(Id = 5, Name = "温度相关配置",
                Content = list,
                Permission = PERMISSION_RW,
                Structure = 4
            )
        }

        return null
    }

    /*   掉货光检   */
    private fun dropSensorConfig() : CapacityConfigInfo<Int> {
        // Mirrors the id 6 int branch: true is sent as 1.
        val shipDropDetect = if (YsDataManager.shipDropDetect) 1 else 0
        return CapacityConfigInfo(Id = 6, Name = "掉货光检", Content = shipDropDetect, Permission = PERMISSION_RW, Structure = 0)
    }

    /*   LED灯带控制   */
    private fun ledConfig() : CapacityConfigInfo<LedConfig> {
        // Single-object LED item built from the three stored slots; getCapacityList uses
        // ledListConfig instead.
        val isLedLight = if (YsDataManager.isLedLight) 1 else 0
        val list = arrayListOf<String>()
        if(!TextUtils.isEmpty(YsDataManager.ledLightTime1)) {
            list.add(jsonToTime(YsDataManager.ledLightTime1))
        }
        if(!TextUtils.isEmpty(YsDataManager.ledLightTime2)) {
            list.add(jsonToTime(YsDataManager.ledLightTime2))
        }
        if(!TextUtils.isEmpty(YsDataManager.ledLightTime3)) {
            list.add(jsonToTime(YsDataManager.ledLightTime3))
        }
        val config = LedConfig(Input_EnabledTimeSlot = list, Input_Enabled = isLedLight, CabinetId = 0)
        return CapacityConfigInfo(Id = 7, Name = "灯带控制", Content = config, Permission = PERMISSION_RW, Structure = 3)
    }

    /**
     * Stored slots that are null or empty are skipped, so the slot list holds zero to three
     * "HH:mm-HH:mm" strings converted by jsonToTime; it is wrapped in a one-element list for
     * Structure 4.
     */
    private fun ledListConfig() : CapacityConfigInfo<List<LedConfig>> {
        val isLedLight = if (YsDataManager.isLedLight) 1 else 0
        val list = arrayListOf<String>()
        if(!TextUtils.isEmpty(YsDataManager.ledLightTime1)) {
            list.add(jsonToTime(YsDataManager.ledLightTime1))
        }
        if(!TextUtils.isEmpty(YsDataManager.ledLightTime2)) {
            list.add(jsonToTime(YsDataManager.ledLightTime2))
        }
        if(!TextUtils.isEmpty(YsDataManager.ledLightTime3)) {
            list.add(jsonToTime(YsDataManager.ledLightTime3))
        }
        val configList = arrayListOf<LedConfig>()
        val config = LedConfig(Input_EnabledTimeSlot = list, Input_Enabled = isLedLight, CabinetId = 0)
        configList.add(config)
        return CapacityConfigInfo(Id = 7, Name = "灯带控制", Content = configList, Permission = PERMISSION_RW, Structure = 4)
    }

    /*   玻璃加热   */
    private fun glassHeatConfig() : CapacityConfigInfo<List<GlassHeatConfig>> {
        // Same slot handling as the LED report; the final positional 0 fills GlassHeatConfig's
        // third field.
        val configList = arrayListOf<GlassHeatConfig>()
        val list = arrayListOf<String>()
        if(!TextUtils.isEmpty(YsDataManager.glassHeatTime1)) {
            list.add(jsonToTime(YsDataManager.glassHeatTime1))
        }
        if(!TextUtils.isEmpty(YsDataManager.glassHeatTime2)) {
            list.add(jsonToTime(YsDataManager.glassHeatTime2))
        }
        if(!TextUtils.isEmpty(YsDataManager.glassHeatTime3)) {
            list.add(jsonToTime(YsDataManager.glassHeatTime3))
        }
        val config = GlassHeatConfig(Input_EnabledTime = list, Input_Switch = if (YsDataManager.isGlassHeat) 1 else 0, 0)
        configList.add(config)
        return CapacityConfigInfo(Id = 21, Name = "玻璃加热", Content = configList, Permission = PERMISSION_RW, Structure = 4)
    }

    /*   支付配置   */
    private fun payConfig() : CapacityConfigInfo<List<PayConfig>> {
        // Always reports a single PayConfig(0, "") entry, independent of the payment flags set by
        // id 8.
        val list = arrayListOf<PayConfig>()
        list.add(PayConfig(0, ""))

        return CapacityConfigInfo(Id = 8, Name = "支付配置", Content = list, Permission = PERMISSION_RW, Structure = 3)
    }

    /*   广告配置   */
    private fun advertConfig() : CapacityConfigInfo<AdConfig> {
        // Always reports an empty advert list.
        val list = arrayListOf<AdConfig.InputAdverts>()

        return CapacityConfigInfo(Id = 14, Name = "广告配置", Content = AdConfig(list), Permission = PERMISSION_RW, Structure = 3)
    }

    /*   超温锁机   */
    private fun checkTempLockConfig() : CapacityConfigInfo<MachineLockMode>? {
        val jsonStr = YsDataManager.tempHighLockConfig
        // Null when nothing usable is stored, which drops id 18 from the report.
        val bean = gson.fromJson(jsonStr, TemperatureHighLockBean::class.java) ?: return null

        return CapacityConfigInfo(
            Id = 18,
            Name = "超温锁机",
            MachineLockMode(bean.tempThreshold.toInt(), bean.checkTime, if(bean.isOpen) 1 else 0, bean.lockMode),
            Permission = PERMISSION_RW,
            Structure = 3
        )
    }

    /*   时间段json（开始、结束两项）转为 "HH:mm-HH:mm"   */
    private fun jsonToTime(timeJson: String?): String {
        // Null or empty input yields "", which the report builders never pass in because they
        // check emptiness first.
        if (TextUtils.isEmpty(timeJson)) {
            return ""
        }
        // Expects at least two entries and joins the first two times. For example, entries "08:30"
        // and "20:00" give "08:30-20:00". Fewer entries throw IndexOutOfBoundsException.
        val slotBeanList = gson.fromJson<List<DateSlotBean>>(timeJson, object : TypeToken<List<DateSlotBean>>() {}.type)
        return "${slotBeanList[0].time}-${slotBeanList[1].time}"
    }

    /*   "HH:mm-HH:mm" 转为时间段json   */
    private fun timeToJson(time: String): String {
        // Inverse of jsonToTime: "08:30-20:00" becomes two DateSlotBean entries, ("08:30", 8, 30,
        // true) and ("20:00", 20, 0, true). Without a "-" the result is "[]", and non-numeric hour
        // or minute parts throw NumberFormatException.
        val timeList = time.split("-")
        val slotList = arrayListOf<DateSlotBean>()
        if (timeList.size > 1) {
            val start = timeList[0].split(":").map { it.toInt() }
            val startHour = start[0]
            val startMinute = start[1]
            val end = timeList[1].split(":").map { it.toInt() }
            val endHour = end[0]
            val endMinute = end[1]
            slotList.add(DateSlotBean(timeList[0], startHour, startMinute, true))
            slotList.add(DateSlotBean(timeList[1], endHour, endMinute, true))
        }
        return gson.toJson(slotList, object : TypeToken<List<DateSlotBean>>() {}.type)
    }

    /**
     * 解密
     */
    private fun decrypt(cipherText: String, privateKeyBase64: String): String {
        try {
            // Both key and ciphertext are standard Base64; the key must be PKCS#8-encoded RSA, and
            // decryption uses OAEP with SHA-256 and MGF1.
            val keyBytes = Base64.decode(privateKeyBase64, Base64.DEFAULT)
            val keySpec = PKCS8EncodedKeySpec(keyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val privateKey = keyFactory.generatePrivate(keySpec)

            val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            // The plaintext bytes are decoded with the platform default charset.
            return String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)))
        } catch (e: Exception) {
            // Any exception, including key or padding errors, is only logged; control falls
            // through to return the input unchanged.
            YsLog.instance.e(TAG, "解密失败 e = $e")
        }
        return cipherText
    }
}
