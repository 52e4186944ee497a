/*
 * Supplies English and Chinese strings for a QR-code binding page using one pattern: a private map
 * per language, a lazily built list cached from each map, and a factory per language. Each factory
 * wraps its list in a LanguageGroupDataBean under the group code "weibaobao_qr_code_binding",
 * which is also the prefix of every key.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

private val WBB_EN_MAP = mapOf(
    "weibaobao_qr_code_binding_wifi_settings" to "WiFi settings",
    "weibaobao_qr_code_binding_qrcode_bind_title" to "Factory binding scan code",
    "weibaobao_qr_code_binding_device_sn" to "Device SN",
    "weibaobao_qr_code_binding_check_network_refresh" to "Server connection failed! Check the network and refresh",
    "weibaobao_qr_code_binding_refresh" to "Refresh"
)

/**
 * Keys match WBB_EN_MAP one for one, so keep both maps in step when adding strings.
 */
private val WBB_ZH_MAP = mapOf(
    "weibaobao_qr_code_binding_wifi_settings" to "WIFI设置",
    "weibaobao_qr_code_binding_qrcode_bind_title" to "出厂绑定扫码",
    "weibaobao_qr_code_binding_device_sn" to "设备SN",
    "weibaobao_qr_code_binding_check_network_refresh" to "服务器连接失败！请检查网络后刷新重试",
    "weibaobao_qr_code_binding_refresh" to "刷新"
)

val WBB_EN_LIST: List<LanguageDataBean> by lazy { WBB_EN_MAP.toLanguageDataList() }

val WBB_ZH_LIST: List<LanguageDataBean> by lazy { WBB_ZH_MAP.toLanguageDataList() }

fun wbbEn(): LanguageGroupDataBean = LanguageGroupDataBean(
    groupCode = "weibaobao_qr_code_binding",
    groupName = "Weibaobao QR code binding page",
    languageList = WBB_EN_LIST
)

fun wbbZh(): LanguageGroupDataBean = LanguageGroupDataBean(
    groupCode = "weibaobao_qr_code_binding",
    groupName = "维保宝二维码绑定页",
    languageList = WBB_ZH_LIST
)
