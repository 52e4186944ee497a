/*
 * Holds the values shown on a device information screen as Compose state and exposes them as two
 * parallel lists, one of localized labels and one of values, so that entry i of the key list
 * labels entry i of the value list. One shared instance is built through the companion.
 * Construction reads the starting values from the data manager, screen and app helpers, builds
 * both lists, and starts a background query whose reply patches the MCU version into the value
 * list. When the screen is entered, initialize rebuilds the lists and sets the currency symbols
 * and the peripheral list.
 */
package com.ys.background.viewmodel

import android.content.Context
import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.compose.aboutlocal.DeviceUtils
import com.ys.background.compose2.aboutlocal.DriveInfo
import com.ys.background.multiLangUtils.MultiLanguageViewModel
import com.ys.controller.server.CurrencyUtils
import java.util.concurrent.ConcurrentHashMap
import com.ys.controller.ComponentControllerBase
import com.ys.controller.common.YsAppCommon
import com.ys.controller.manager.YsManager
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.MachineInfoUtil
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceBasicInfoViewModel : ViewModel() {

    companion object {
        @JvmField val instance: DeviceBasicInfoViewModel = SingletonHolder.holder
        fun getInstance(): DeviceBasicInfoViewModel {
            return instance
        }
    }

    private object SingletonHolder {
        val holder: DeviceBasicInfoViewModel = DeviceBasicInfoViewModel()
    }

    /**
     * Read once at construction. When it is null, the MCU query in init is skipped and mcuVersion
     * stays empty.
     */
    val driver: ComponentControllerBase? = YsManager.getInstance().componentController

    /**
     * These starting values are read once at construction. Fields that start as an empty string
     * keep that value unless other code writes them, and loadDeviceValueStrings copies whatever
     * they hold at call time.
     */
    var deviceNumber = mutableStateOf(YsDataManager.getMachineID())
    var boxId = mutableStateOf("")
    var screenType = mutableStateOf(DeviceUtils.getScreenInchTypeByResolution(YsAppCommon.getInstance()))
    var screenOrientation = mutableStateOf(DeviceUtils.getScreenOrientation(YsAppCommon.getInstance()))
    var screenResolution = mutableStateOf(DeviceUtils.getScreenResolution(YsAppCommon.getInstance()))
    var deviceBasicInfoPortNumber = mutableStateOf(YsDataManager.getPortNumber())
    var deviceSn = mutableStateOf(DeviceUtils.getAndroidSN())
    var cameraSn = mutableStateOf("")
    var androidAppVersion = mutableStateOf(DeviceUtils.getAppVersionName(YsAppCommon.getInstance()))
    var skinPluginVersion = mutableStateOf("")
    var firmwareVersion = mutableStateOf(Build.MODEL)
    var mcuVersion = mutableStateOf("")
    var wechatFacePayVersion = mutableStateOf("")
    var alipayFacePayVersion = mutableStateOf("")
    var paymentSystemType = mutableStateOf("")
    var paymentCodeDisplayType = mutableStateOf("")
    var deviceBasicInfoMainBoardType = mutableStateOf(YsDataManager.getMainBoardType())
    var deviceBasicInfoMainBoardType2 = mutableStateOf(YsDataManager.getMainBoardType2())
    var selectedServer = mutableStateOf(YsDataManager.getServerType())
    var deviceBasicInfoServerIp = mutableStateOf(YsDataManager.getServerIp())
    var selectedUiType = mutableStateOf("")
    var deviceBasicInfoMainBoardBaudRate = mutableStateOf(YsDataManager.getMainBoardBaudRate())
    var serialPort1 = mutableStateOf(YsDataManager.getMainBoardSerialPort())
    var serialPort2 = mutableStateOf(YsDataManager.getMainBoardSerialPort2())
    var coinBillValidatorModel = mutableStateOf("")
    var cardReaderModel = mutableStateOf("")
    var mdbProtocolVersion = mutableStateOf("")
    var touchscreenDriverVersion = mutableStateOf("")
    var pcbVersion = mutableStateOf("")
    val deviceKeyStrings: MutableState<List<String>> = mutableStateOf(emptyList())
    val deviceValueStrings: MutableState<List<String>> = mutableStateOf(emptyList())

    init {
        // Load device key and value strings
        loadDeviceKeyStrings()
        // Kotlin runs initializers in declaration order, so both calls only see fields declared
        // above this block. The memory, storage, currency and peripheral fields further down are
        // not yet assigned at this point.
        loadDeviceValueStrings()

        // Query the MCU version and write it into the matching value entry
        viewModelScope.launch(Dispatchers.IO) {
            // The request is tagged with the current time in milliseconds as text. In the reply, a
            // missing dataMap or sVersionName makes the string template store the text "null" in
            // mcuVersion.
            driver?.let { driver ->
                driver.queryInfo(System.currentTimeMillis().toString(), 0) { map ->
                    val dataMap = map?.get("dataMap") as MutableMap<*, *>?
                    val sVersionName = dataMap?.get("sVersionName") as String?
                    mcuVersion.value = "$sVersionName"
                    // The MCU row is found by comparing each key with the localized MCU label
                    // rather than by position, so it still matches if the row order changes; with
                    // the current order it is index 11. If no key matches, an unchanged copy of
                    // the value list is assigned.
                    val mcuVersionName =
                        YsServiceManager.getInstance().getString(R.string.bg_mcu_version)
                    deviceKeyStrings.value.mapIndexedNotNull { index, string ->
                        if (string == mcuVersionName) index else null
                    }.let { indices ->
                        deviceValueStrings.value.toMutableList().apply {
                            // A copy of the value list is edited and then assigned back, so the
                            // state changes once with every matching row already replaced.
                            indices.forEach { index -> this[index] = mcuVersion.value }
                        }
                    }.let { updatedList ->
                        deviceValueStrings.value = updatedList
                    }
                    true
                }
            }
        }
    }

    /**
     * Memory and storage figures are sampled once when the instance is built and are not refreshed
     * by the code here. The traffic fields start as the text "0".
     */
    var memoryUsage =
        mutableStateOf(MachineInfoUtil.getAvailMemory(YsAppCommon.getInstance()))
    var memoryTotal =
        mutableStateOf(MachineInfoUtil.getTotalMemory(YsAppCommon.getInstance()))
    var memoryProgress =
        mutableStateOf(MachineInfoUtil.getMemoryPercentage(YsAppCommon.getInstance()))
    val storageUsage =
        mutableStateOf(MachineInfoUtil.getSDUsedSize(YsAppCommon.getInstance()))
    val storageTotal =
        mutableStateOf(MachineInfoUtil.getSDTotalSize(YsAppCommon.getInstance()))
    val storageProgress = mutableStateOf(MachineInfoUtil.getSDPercentage())
    val trafficUsage = mutableStateOf("0")
    val trafficTotal = mutableStateOf("0")
    val trafficProgress = mutableStateOf("0")


    /**
     * Builds the value list in the same 28-position order as loadDeviceKeyStrings. Adding,
     * removing or moving a row must be done in both methods at the same position, or labels and
     * values no longer line up. mcuVersion is read here too, so once the MCU reply has arrived, a
     * later rebuild keeps the version.
     */
    fun loadDeviceValueStrings() {
        deviceValueStrings.value =
            mutableListOf(
                deviceNumber.value,
                boxId.value,
                screenType.value,
                screenOrientation.value,
                screenResolution.value,
                deviceBasicInfoPortNumber.value,
                deviceSn.value,
                cameraSn.value,
                androidAppVersion.value,
                skinPluginVersion.value,
                firmwareVersion.value,
                mcuVersion.value,
                wechatFacePayVersion.value,
                alipayFacePayVersion.value,
                paymentSystemType.value,
                paymentCodeDisplayType.value,
                deviceBasicInfoMainBoardType.value,
                deviceBasicInfoMainBoardType2.value,
                selectedServer.value,
                deviceBasicInfoServerIp.value,
                selectedUiType.value,
                deviceBasicInfoMainBoardBaudRate.value,
                serialPort1.value,
                serialPort2.value,
                coinBillValidatorModel.value,
                cardReaderModel.value,
                mdbProtocolVersion.value,
                touchscreenDriverVersion.value
            )

    }

    /**
     * Each label is looked up again on every call, so calling this after a language change
     * refreshes the row labels. The whole list is assigned at once, giving a single state change.
     */
    fun loadDeviceKeyStrings() {
        deviceKeyStrings.value = mutableListOf(
            YsServiceManager.getInstance().getString(R.string.bg_device_number),
            YsServiceManager.getInstance().getString(R.string.bg_box_id),
            YsServiceManager.getInstance().getString(R.string.bg_screen_type),
            YsServiceManager.getInstance().getString(R.string.bg_screen_orientation),
            YsServiceManager.getInstance().getString(R.string.bg_screen_resolution),
            YsServiceManager.getInstance().getString(R.string.bg_port_number),
            YsServiceManager.getInstance().getString(R.string.bg_device_sn),
            YsServiceManager.getInstance().getString(R.string.bg_camera_sn),
            YsServiceManager.getInstance().getString(R.string.bg_android_app_version),
            YsServiceManager.getInstance().getString(R.string.bg_skin_plugin_version),
            YsServiceManager.getInstance().getString(R.string.bg_firmware_version),
            YsServiceManager.getInstance().getString(R.string.bg_mcu_version),
            YsServiceManager.getInstance().getString(R.string.bg_wechat_face_pay_version),
            YsServiceManager.getInstance().getString(R.string.bg_alipay_face_pay_version),
            YsServiceManager.getInstance().getString(R.string.bg_payment_system_type),
            YsServiceManager.getInstance().getString(R.string.bg_payment_code_display_type),
            YsServiceManager.getInstance().getString(R.string.bg_main_board_type),
            YsServiceManager.getInstance().getString(R.string.bg_main_board_type2),
            YsServiceManager.getInstance().getString(R.string.bg_selected_server),
            YsServiceManager.getInstance().getString(R.string.bg_server_ip),
            YsServiceManager.getInstance().getString(R.string.bg_selected_ui_type),
            YsServiceManager.getInstance().getString(R.string.bg_main_board_baud_rate),
            YsServiceManager.getInstance().getString(R.string.bg_serial_port1),
            YsServiceManager.getInstance().getString(R.string.bg_serial_port2),
            YsServiceManager.getInstance().getString(R.string.bg_coin_bill_validator_model),
            YsServiceManager.getInstance().getString(R.string.bg_card_reader_model),
            YsServiceManager.getInstance().getString(R.string.bg_mdb_protocol_version),
            YsServiceManager.getInstance().getString(R.string.bg_touchscreen_driver_version)
        )
    }

    // 设备信息页的多语言文案（bg_about_baseinfo 模块）
    val cachedInfoStringsMap = MultiLanguageViewModel.instance.getCachedInfoStringsMap()

    // 外设信息列表（纸币器 / 硬币器 / 刷卡器），只列出已知型号的外设
    val driveInfoList = mutableStateListOf<DriveInfo>()

    // 硬币器、纸币器使用的币种符号（取机器设置的币种）
    val currencyCodeCoinSymbol = mutableStateOf("")
    /**
     * Written only by initialize, which gives it the same symbol as currencyCodeCoinSymbol; both
     * stay empty until initialize runs.
     */
    val currencyCodeBillSymbol = mutableStateOf("")

    /** 进入设备信息页时刷新：多语言文案、设备信息行、外设信息和币种符号 */
    fun initialize(context: Context) {
        // The cached multi-language strings are reloaded first, then both row lists are rebuilt
        // from the current field values, labels before values.
        MultiLanguageViewModel.instance.loadMultiLangInfoData()
        loadDeviceKeyStrings()
        loadDeviceValueStrings()
        // CurrencyUtils turns the configured currency code into its symbol once, and that one
        // result is used for both coin and bill.
        val symbol = CurrencyUtils.getCurrencySymbol(YsDataManager.currencyCode)
        currencyCodeCoinSymbol.value = symbol
        currencyCodeBillSymbol.value = symbol
        val drives = ArrayList<DriveInfo>()
        // Only a bill entry and a cashless entry can be produced here, each only when its model
        // text is non-empty. Both take the MDB protocol version and the configured currency code,
        // with an empty string in the fourth position. For example, a validator model of "X" and
        // an empty card reader model give one bill entry.
        if (coinBillValidatorModel.value.isNotEmpty()) {
            drives.add(DriveInfo("bill", coinBillValidatorModel.value, mdbProtocolVersion.value, "", YsDataManager.currencyCode))
        }
        if (cardReaderModel.value.isNotEmpty()) {
            drives.add(DriveInfo("cashless", cardReaderModel.value, mdbProtocolVersion.value, "", YsDataManager.currencyCode))
        }
        // The new entries are collected in a local list first, so the state list is cleared and
        // refilled in two calls rather than appended to item by item.
        driveInfoList.clear()
        driveInfoList.addAll(drives)
    }

    /** 外设名称（bill / coin / cashless）对应的显示名称，没有对应文案时返回空串 */
    fun getDriveName(name: String, cachedStringsMap: State<ConcurrentHashMap<String, String>>): String =
        cachedStringsMap.value["bg_about_machine_drive_version_" + name.lowercase()] ?: ""
}
