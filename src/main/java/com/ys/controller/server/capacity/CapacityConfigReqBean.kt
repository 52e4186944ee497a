/*
 * Declares the payload shapes for capacity configuration: a capability type plus a list of
 * entries, and one nested class for each kind of entry content. Each CapacityConfigInfo carries an
 * Id, and the comment beside each nested class gives the Id whose Content it describes. The star
 * projection lets entries with different Content types share one list. Several settings have two
 * variants whose field names differ in case. With Gson's default naming, each property name
 * becomes the JSON key exactly as written, so the two variants read and write different keys.
 */
package com.ys.controller.server.capacity

import com.ys.controller.server.BaseReqBean

/**
 * Equality and hashing cover only CapabilityType and CapabilityConfigure. CapacityConfigInfo is a
 * plain class, so two lists count as equal only when they hold the same entry instances.
 */
data class CapacityConfigReqBean(
    val CapabilityType: Int,
    val CapabilityConfigure: ArrayList<CapacityConfigInfo<*>>
) : BaseReqBean() {

    //容量Id=3
    class CartConfig(
        val Option_Range: String,
        val Input_Enabled: Int,
        val Input_Max: Int,
    )

    //货道容量信息包含数量
    class LockCountConfig(val Option_Range: String, val Input_Times: Int)

    //服务器配置
    class ServerConfig(
        val serverTcpAddr: String,
        val serverHttpAddr: String,
        val serverOssAddr: OssConfigBean
    ) {
        /**
         * Nested under ServerConfig.serverOssAddr; it groups the object-storage endpoint, the
         * access and secret key pair, and the bucket name.
         */
        class OssConfigBean(
            val endpoint: String,
            val accessKey: String,
            val secretKey: String,
            val bucket: String,
        )
    }


    //货道容量信息包含数量 Id=1
    class LockCountConfig2(val option_Range: String, val input_Times: Int)

    //营业时间配置Id=2
    class OpenTimeConfig2(

        private val isCoolingAndHeating: Int,//是否关闭设备降温开关
        private val isClosedLightStrip: Int,//是否让灯带熄灭
        private val isEnabled: Int,//是否启用
        val OperationTime: List<String>,
    ) {
        /**
         * Exposes the private constructor value unchanged. It is an Int, not a Boolean, so callers
         * must compare it with a number.
         */
        fun isCoolingAndHeating(): Int {
            return isCoolingAndHeating
        }

        /**
         * Returns the private light-strip value as an Int.
         */
        fun isClosedLightStrip(): Int {
            return isClosedLightStrip
        }

        /**
         * Returns the private enable value as an Int.
         */
        fun isEnabled(): Int {
            return isEnabled
        }
    }

    //营业时间配置Id=2
    class OpenTimeConfig(
        val OperationTime: List<String>,
        val IsCoolingAndHeating: Int,
        val IsClosedLightStrip: Int,
        val IsEnabled: Int
    )

    //购买渠道配置Id=8
    class PayConfig(val Input_PaymentWay: Int, val Input_Parameter: String)

    //购买渠道配置Id=8
    class PayConfig2(val input_PaymentWay: MutableList<Int>)

    //货道对应的温感信息，包含大小温等Id=21
    class GlassHeatConfig(
        val Input_EnabledTime: ArrayList<String>,
        val Input_Switch: Int,
        val Input_CabinetId: Int
    )

    //补货方式配置Id=4
    class ReplenishConfig(val Option_Way: IntArray, val Input_Way: IntArray)

    //温感设置Id=5
    class TempConfig(
        val Input_CabinetId: Int,
        val Option_Mode: IntArray,
        val Input_SettingTemperature: String,
        val Input_EnabledTimeSlot: List<String>,
        val Input_Mode: Int,
        val Symbol: Int
    )

    //数字键盘显示配置Id=52
    class SkinConfig(val Input_Enabled: Int)

    //内容配置(日志上传)Id=58
    class ContentConfig(val Input_PaymentWay: Int, val Input_Parameter: String)

    //灯光配置Id=7
    class LedConfig(
        val Input_EnabledTimeSlot: ArrayList<String>,
        val Input_Enabled: Int,
        val CabinetId: Int
    )

    //价格单位配置Id=57
    class CurrencyConfig(
        val country: String,
        val name: String,
        val CurrencyCode: String,
        val symbol: String,
        val DisplayFormat: Int,
        val AmountAccuracy: Int,
        val Separator: Int
    )


    //远程背景配置Id=9
    class Remote2BkgConfig(val Input_LoginUrl: String)


    //关机锁机模式Id=18
    class MachineLockMode(

        //开关量 1.0
        val Temp: Int,

        //温度比例 1.1
        val CheckTemp: String,

        //开关量 2.0
        val Input_Enabled: Int,

        //整机锁机模式 2.1
        val Input_Mode: Int

    )


    //光电检测Id=6
    class DropSensorConfig(val Input_CabinetId: Int, val Input_Enabled: Int)

    //单项容量配置，Content为对应配置内容
    class CapacityConfigInfo<T>(
        val Id: Int,
        val Name: String,
        val Content: T,
        val Permission: Int,
        val Structure: Int,
    )

    //广告配置Id=14
    class AdConfig(
        val Input_Adverts: MutableList<InputAdverts>
    ) {
        /**
         * Each advert pairs a Location string with its Text. The enclosing list is mutable, so
         * adverts can be added after construction.
         */
        class InputAdverts(
            val Location: String,
            val Text: String
        )
    }

    //演示温度配置Id=51
    class ShowTempConfig(
        val input_Enabled: Int,
        val input_SettingTemperature: Int
    )
}
