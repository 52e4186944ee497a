/*
 * Holds values shared across the app: the manager and advanced password checks, string keys for
 * LiveData messages, and label lists for settings options. Many labels are bilingual
 * "Chinese-English" text, and some lists must stay aligned by position. findBoardTypeInList
 * resolves a board type name against MAIN_BOARD_TYPE_LIST_ZH. It first tries an exact match, then
 * the text after the last '-', then the type's own text before its first '-'.
 */
package com.ys.andoid

import android.serialport.PortUtils
import com.ys.service.config.YsDataManager

/**
 * Values are set up once, the first time any member of the object is touched. ADVANCE_PWD is the
 * exception: its getter reads YsDataManager on every access instead of keeping a copy.
 */
object Constants {
    // 管理员默认密码（与 YsDataManager.loginPassword 的默认值相同）
    const val MANAGER_PWD = "888888"
    // 高级密码（高级设置、驱动调试、温控参数、串口设置的密码框）：超级管理员密码，平台可远程修改（类型4）
    val ADVANCE_PWD: String get() = YsDataManager.superAdminPassword
    // 商品价格输入的最大长度（含小数点，与 GoodsPriceDialog 相同）
    const val PRICE_MAX_LENGTH = 8
    /**
     * Plain vals rather than const; each key's value equals its name, so observers must use these
     * exact strings.
     */
    val LIVEDATA_MSG_MAIN = "LIVEDATA_MSG_MAIN"
    val LIVEDATA_GOTO_LOGIN = "LIVEDATA_GOTO_LOGIN"
    val LIVEDATA_HIGH_TEMP_LOCK = "LIVEDATA_HIGH_TEMP_LOCK"
    /** A downloaded update (app, firmware, language) waiting for the user's confirmation; JSON of its details. */
    val LIVEDATA_FIRMWARE_UPDATE_CONFIRM = "LIVEDATA_FIRMWARE_UPDATE_CONFIRM"
    /** A confirmed update to be installed now; JSON of its details. */
    val LIVEDATA_FIRMWARE_UPDATE_START = "LIVEDATA_FIRMWARE_UPDATE_START"

    /**
     * Language codes in list order; index 0 is Chinese.
     */
    val LANGEUAGE_LIST = listOf("zh", "en")
    /**
     * Computed once at object setup: "NONE" at index 0, then each device path PortUtils reports at
     * that moment. Ports that appear later are not listed unless code edits this mutable list.
     */
    val MAIN_BOARD_SERIAL_PORT_LIST = listOf("NONE").plus(PortUtils.getAllDevicesPath()).toMutableList()
    /**
     * Where an entry has a '-', findBoardTypeInList matches on the text after the last '-', so
     * "升降驱动-Elevator" is found for both "Elevator" and "Elevator-SD". The ZH and OTHER lists
     * currently hold the same four entries.
     */
    val MAIN_BOARD_TYPE_LIST_ZH = listOf("NONE", "TCN-STAND", "TCN-STANDJS", "升降驱动-Elevator")
    val MAIN_BOARD_TYPE_LIST_OTHER = listOf("NONE", "TCN-STAND", "TCN-STANDJS", "升降驱动-Elevator")
    /**
     * Each position pairs with the label at the same position in QRCODE_SHOW_TYPE_SHOW (50 entries
     * each). Any insertion or removal must be made at the same index in both lists.
     */
    val QRCODE_SHOW_TYPE = listOf(
        "NONE",
        "单码显示(多码合一)",
        "单码显示",
        "两个码显示",
        "不显示二维码-None",
        "两个码(微信&支付宝)-Two QRs（Wechat & Ali pay)",
        "两个码(多码合一&电商)-Two QRs（All in one QR & custom QR)",
        "两个码(多码合一&银联)-Two QRs（All in one & Union pay)",
        "单码(银联)-One QR(Union pay)",
        "单码(电商)-One QR(Custom pay)",
        "单码(ZG)-One QR(ZG)",
        "单码(GH)-One QR(GH)",
        "两个码(多码合一&银联ZG)-Two QRs (All in one QR & Union ZG)",
        "IRIS",
        "Boost",
        "IRIS&Boost",
        "单码显示S(多码合一)-One QR(All in one QR)",
        "Beep",
        "gopay&danapay",
        "VNPay",
        "KsherPay",
        "LinePay",
        "SunwonPay",
        "MoMoPay",
        "IngenicoPay",
        "CustomPay",
        "建行龙支付",
        "nequi",
        "ipay88 pay",
        "QPay merchant",
        "澳门通支付",
        "Paytm",
        "CustomQRAPP",
        "YsDynamicFup",
        "YsDynamicUnion",
        "YsDynamicUnion&Ones",
        "YsAP",
        "OffPaytm",
        "ZaloPay",
        "Ones&YsS",
        "YsS",
        "YsDynamicCCB",
        "YsDynamicCCB&Ones",
        "YsS2",
        "YsCustom",
        "Ones&YsCustom",
        "VNPay&MoMoPay",
        "YsDynamicVN",
        "Castles",
        "YS-LinePay",
    )

    // English labels for QRCODE_SHOW_TYPE, in the same order
    val QRCODE_SHOW_TYPE_SHOW = listOf(
        "NONE",
        "Single QR display (Multi-code combined)",
        "Single QR display",
        "Two QR display",
        "Do not display QR code - None",
        "Two QR codes (Wechat & Alipay)",
        "Two QR codes (All in one QR & custom QR)",
        "Two QR codes (All in one & UnionPay)",
        "Single QR (UnionPay)",
        "Single QR (Custom pay)",
        "Single QR (ZG)",
        "Single QR (GH)",
        "Two QR codes (All in one QR & Union ZG)",
        "IRIS",
        "Boost",
        "IRIS&Boost",
        "Single QR display S (All in one QR)",
        "Beep",
        "gopay&danapay",
        "VNPay",
        "KsherPay",
        "LinePay",
        "SunwonPay",
        "MoMoPay",
        "IngenicoPay",
        "CustomPay",
        "CCB Long Pay",
        "nequi",
        "ipay88 pay",
        "QPay merchant",
        "Macao Pass Payment",
        "Paytm",
        "CustomQRAPP",
        "YsDynamicFup",
        "YsDynamicUnion",
        "YsDynamicUnion&Ones",
        "YsAP",
        "OffPaytm",
        "ZaloPay",
        "Ones&YsS",
        "YsS",
        "YsDynamicCCB",
        "YsDynamicCCB&Ones",
        "YsS2",
        "YsCustom",
        "Ones&YsCustom",

        "VNPay&MoMoPay",
        "YsDynamicVN",
        "Castles",
        "YS-LinePay",

    )
    /**
     * Unlike the board and QR lists, there is no "NONE" entry, so index 0 is already a card type.
     */
    val IC_CARD_TYPE = listOf(
        "4字节",
        "韦根",
        "鞍山水世界",
        "USB按键接收",
        "VID&PID",
        "ZLG_SP",
        "ZLG_EC",
        "ZLG_TCN_IC",
        "ZLG_TCN_ID",
        "ZLG_READ",
        "USB_CHFK",
        "USB_READ",
        "ZLG_TCN_ICKEYAMOUNT",
        "EC_USB_BYACCOUNT",
        "EC_COM_BYACCOUNT",
        "EC_USB_VERIFY",
        "AJBM",
        "AJBM-WEBSERVICE",
        "NOT_RECEIVE_USB",
        "COM_SCAN_READ",
        "AJBM_UPLOAD_RESULT",
        "usbkeyboard&usbxdalu34"
    )
    /**
     * Both the reference and the contents can change at runtime. Entry 0 means default and entry 1
     * means using one's own server.
     */
    var SERVER_TYPE_LIST = mutableListOf(
        "默认",
        "使用自己的服务器",
        "CDZZF",
        "CDDLBS",
        "CDMQT",
        "CDMQTFuP",
        "MQTV4",
        "SOCKETV3",
        "SOCKETYSNN"
    )

    /**
     * The Chinese part of each label comes before the '-' and the English part after it.
     */
    var SCREEN_INCH = arrayOf("大屏-Large screen", "7寸-7 inch screen")

    var SCREEN_ORIENTATION = arrayOf("竖屏-Vertical screen", "横屏-Horizontal screen")
    val UI_LIST = arrayOf("0~默认-Default")

    /**
     * Rates are strings in ascending order from 1200 to 500000, so whoever uses a selection must
     * parse it to a number.
     */
    var MAIN_BOARD_BAUD_RATE_LIST = mutableListOf(
        "1200", "1800", "2400",
        "4800", "9600", "19200",
        "38400", "57600", "115200",
        "230400", "460800", "500000"
    )

    /**
     * Besides single indices, entries join several with '|' (the combinations the inline comment
     * mentions) or span them with '~'. Code reading a selection has to accept all three forms.
     */
    var SERIAL_PORT_GROUP_LIST = mutableListOf("NONE", "0", "1", "2",
        "0|1", "1|2", "2|3", "0|1|2", "1|2|3", "2|3|4", "0|1|2|3", "1|2|3|4", "2|3|4|5",//支持组合
        "0~100", "0~200", "0~300", "0~400")

    val REMOUT_ADVERT_TYPE = mutableListOf("平台自带", "用于对接", "urad", "ad")
    /**
     * Index 0 means not using the main board payment system and index 1 means using it.
     */
    val PAY_SYSTEM_TYPE = mutableListOf("不使用主板支付系统", "使用主板支付系统")

    /**
     * The entry of MAIN_BOARD_TYPE_LIST_ZH naming the board type (whole entry, or its part after
     * "-"); the type itself when the list has no such entry.
     */
    fun findBoardTypeInList(type: String): String =
        MAIN_BOARD_TYPE_LIST_ZH.firstOrNull { it == type }
            ?: MAIN_BOARD_TYPE_LIST_ZH.firstOrNull { it.substringAfterLast('-') == type }
            // a variant name such as "Elevator-SD" falls back to its family entry ("…-Elevator")
            ?: MAIN_BOARD_TYPE_LIST_ZH.firstOrNull { it.substringAfterLast('-') == type.substringBefore('-') }
            ?: type
}
