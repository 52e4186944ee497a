/*
 * Holds the English and Chinese display text for two settings areas as private key-to-text maps:
 * device basic information and configuration parameter synchronization. Each map becomes a public
 * list only on first read, through a lazy delegate. Four factory functions wrap those lists in a
 * LanguageGroupDataBean, together with a group key and a group title. The English and Chinese
 * versions of a group share one group key and the same string keys, so switching language means
 * calling the other factory while every key stays the same. Nothing is written after
 * initialization.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageGroupDataBean

/**
 * Keys are the ids shared with DEVICE_BASE_INFO_ZH_MAP, and values are the English labels. mapOf
 * keeps insertion order, so the list built from this map follows the order written here. If a key
 * were repeated, mapOf would keep only its last value, so each new entry needs an unused key. A
 * key added here but not to the Chinese map leaves the two language lists with different entries.
 */
private val DEVICE_BASE_INFO_EN_MAP = mapOf(
    "bg_about_baseinfo_machine_id" to "Machine ID",
    "bg_about_baseinfo_box_id" to "Cabinet ID",
    "bg_about_baseinfo_screen_type" to "Screen Type",
    "bg_about_baseinfo_screen_orientation" to "Screen Orientation",
    "bg_about_baseinfo_screen_resolution" to "Screen Resolution",
    "bg_about_baseinfo_port_number" to "Port Number",
    "bg_about_baseinfo_device_sn" to "Device SN",
    "bg_about_baseinfo_camera_sn" to "Camera SN",
    "bg_about_baseinfo_app_version" to "Android App Version",
    "bg_about_baseinfo_firmware_version" to "Firmware Version",
    "bg_about_baseinfo_mcu_version" to "Micro Version",
    "bg_about_baseinfo_main_board_type" to "Main Board 1 Type",
    "bg_about_baseinfo_main_board_type2" to "Main Board 2 Type",
    "bg_about_baseinfo_server_ip" to "Server IP/Domain name",
    "bg_about_baseinfo_main_board_baud_rate" to "Main Board Baud Rate",
    "bg_about_baseinfo_serial_port1" to "Serial Port 1",
    "bg_about_baseinfo_serial_port2" to "Serial Port 2",
    "bg_about_baseinfo_paper_money_model" to "Bill dispenser model",
    "bg_about_baseinfo_paper_money_version" to "Bill dispenser version",
    "bg_about_baseinfo_coin_model" to "Coin dispenser model",
    "bg_about_baseinfo_coin_version" to "Coin dispenser version",
    "bg_about_machine_bg_pcb_version" to "PCB Version",
    "bg_about_machine_bg_iot_card_number" to "Iot card number",
    "bg_about_baseband_version_number" to "Baseband version number",
    "bg_about_baseinfo_percentage_memory_usage" to "Memory Usage Ratio",
    "bg_about_baseinfo_storage_usage_ratio" to "Storage Usage Ratio",
    "bg_about_machine_info" to "Machine Info",
    "bg_about_drive_info" to "Peripheral Info",
    "bg_about_drive_info_null" to "No peripheral information available",
    "bg_about_large_screen" to "Large screen",
    "bg_about_10.1_inch_screen" to "10.1 inch screen",
    "bg_about_vertical_screen" to "Vertical",
    "bg_about_horizontal_screen" to "Horizontal screen",
    "bg_drive_info_mode" to "Mode",
    "bg_drive_info_SN" to "SN",
    "bg_drive_info_version" to "Version",
    "bg_drive_info_version_unknow" to "unknow version",
    "bg_drive_info_currency" to "currency",
    "bg_drive_info_currency_unknow" to "unknow currency",
    "bg_about_machine_drive_version_bill" to "Bill Currency",
    "bg_about_machine_drive_version_coin" to "Coin Currency",
    "bg_about_machine_drive_version_cashless" to "Card reader Currency",
)

/**
 * The lazy delegate builds this list once, on first read, and by default synchronizes so that
 * concurrent first reads still convert the map only once. Later reads, including each call to
 * deviceBaseInfoEn, get the same cached list instance. Because the map is private, this list is
 * how code outside this file reaches these entries.
 */
val DEVICE_BASE_INFO_EN_LIST by lazy { DEVICE_BASE_INFO_EN_MAP.toLanguageDataList() }

/**
 * Chinese counterpart of DEVICE_BASE_INFO_EN_MAP, with the same keys in the same order and Chinese
 * text as values, so a key gives the matching label in either language. Some values, such as the
 * SN entry, are identical in both maps.
 */
private val DEVICE_BASE_INFO_ZH_MAP = mapOf(
    "bg_about_baseinfo_machine_id" to "设备编号",
    "bg_about_baseinfo_box_id" to "箱体ID",
    "bg_about_baseinfo_screen_type" to "屏幕类型",
    "bg_about_baseinfo_screen_orientation" to "屏幕方向",
    "bg_about_baseinfo_screen_resolution" to "屏幕分辨率",
    "bg_about_baseinfo_port_number" to "端口号",
    "bg_about_baseinfo_device_sn" to "设备SN号",
    "bg_about_baseinfo_camera_sn" to "摄像头SN号",
    "bg_about_baseinfo_app_version" to "安卓程序版本",
    "bg_about_baseinfo_firmware_version" to "固件版本号",
    "bg_about_baseinfo_mcu_version" to "单片机版本号",
    "bg_about_baseinfo_main_board_type" to "主板1类型",
    "bg_about_baseinfo_main_board_type2" to "主板2类型",
    "bg_about_baseinfo_server_ip" to "服务器IP/域名",
    "bg_about_baseinfo_main_board_baud_rate" to "主板波特率",
    "bg_about_baseinfo_serial_port1" to "串口1",
    "bg_about_baseinfo_serial_port2" to "串口2",
    "bg_about_baseinfo_paper_money_model" to "纸币器型号",
    "bg_about_baseinfo_paper_money_version" to "纸币器版本",
    "bg_about_baseinfo_coin_model" to "硬币器型号",
    "bg_about_baseinfo_coin_version" to "硬币器版本",
    "bg_about_machine_bg_pcb_version" to "PCB版本号",
    "bg_about_machine_bg_iot_card_number" to "物联网卡号",
    "bg_about_baseband_version_number" to "基带版本号",
    "bg_about_baseinfo_percentage_memory_usage" to "内存使用比例",
    "bg_about_baseinfo_storage_usage_ratio" to "存储使用比例",
    "bg_about_machine_info" to "设备信息",
    "bg_about_drive_info" to "外设信息",
    "bg_about_drive_info_null" to "暂无外设信息",
    "bg_about_large_screen" to "大屏",
    "bg_about_10.1_inch_screen" to "10.1寸屏",
    "bg_about_vertical_screen" to "竖屏",
    "bg_about_horizontal_screen" to "横屏",
    "bg_drive_info_mode" to "型号",
    "bg_drive_info_SN" to "SN",
    "bg_drive_info_version" to "版本号",
    "bg_drive_info_version_unknow" to "未知版本",
    "bg_drive_info_currency" to "币种",
    "bg_drive_info_currency_unknow" to "未知币种",
    "bg_about_machine_drive_version_bill" to "纸币器",
    "bg_about_machine_drive_version_coin" to "硬币器",
    "bg_about_machine_drive_version_cashless" to "刷卡器",
)

/**
 * Converted lazily on first read, like the English list, and the cached list is then returned for
 * every later read.
 */
val DEVICE_BASE_INFO_ZH_LIST by lazy { DEVICE_BASE_INFO_ZH_MAP.toLanguageDataList() }

/**
 * Returns a new LanguageGroupDataBean on every call, but each one receives the single cached
 * English list. The group key bg_about_baseinfo matches deviceBaseInfoZh, and the second argument
 * is the English group title.
 */
fun deviceBaseInfoEn() =
    LanguageGroupDataBean("bg_about_baseinfo", "Device Basic Information", DEVICE_BASE_INFO_EN_LIST)

/**
 * Uses the same group key as deviceBaseInfoEn, with a Chinese title and the cached Chinese list.
 * If nothing has read DEVICE_BASE_INFO_ZH_LIST yet, the first call here triggers the conversion of
 * its map.
 */
fun deviceBaseInfoZh() =
    LanguageGroupDataBean("bg_about_baseinfo", "设备基础信息", DEVICE_BASE_INFO_ZH_LIST)

/**
 * English text for configuration parameter synchronization, grouped by kind. It covers dialog
 * buttons, descriptions of each data type that can be synced, and import and export result
 * messages for slot data and images. It also holds weekday and date labels and column titles for
 * slot data import and export. Keys must stay unique and must match those in
 * CONFIG_PARAM_SYNC_ZH_MAP, so that both language lists carry the same entries in the same order.
 */
private val CONFIG_PARAM_SYNC_EN_MAP = mapOf(
    "bg_about_config_back" to "Back",
    "bg_about_config_clear" to "Clear",
    "bg_about_config_confirm" to "Confirm",
    "bg_about_config_cancel" to "Cancel",
    "bg_about_config_colse" to "Colse",
    "bg_about_config_road" to "slot Information",
    "bg_about_config_the_mobile_phone" to "The system is in online mode. Please operate on the mobile phone [Acme Merchant Management Platform]",
    "bg_about_config_road_details" to "Product information, price, capacity, inventory in slot settings",
    "bg_about_config_goods" to "Product Images",
    "bg_about_config_goods_details" to "Local product library images",
    "bg_about_config_advert" to "Standby Advertisement",
    "bg_about_config_advert_details" to "Standby advertisement images and video resources",
    "bg_about_config_main" to "Main Advertisement",
    "bg_about_config_main_details" to "Advertising images and video resources above the shopping interface",
    "bg_about_config_background" to "Background Image",
    "bg_about_config_background_details" to "Background image of the shopping interface",
    "bg_about_config_help" to "Help Images",
    "bg_about_config_help_details" to "Shopping help guide images in the shopping interface",
    "bg_about_config_loading" to "Loading...",
    "bg_about_config_record" to "Synchronization History",
    "bg_about_config_record_clear" to "Clear History",
    "bg_about_config_import" to "Import",
    "bg_about_config_export" to "Export",
    "bg_about_config_export_path" to "Export Path",
    "bg_about_config_export_local" to "Local",
    "bg_about_config_export_title" to "Export slot information",
    "bg_about_config_time" to "Time",
    "bg_about_config_please_select_date" to "Please select a date",
    "bg_about_week_monday" to "Monday",
    "bg_about_week_tuesday" to "Tuesday",
    "bg_about_week_wednesday" to "Wednesday",
    "bg_about_week_thursday" to "Thursday",
    "bg_about_week_friday" to "Friday",
    "bg_about_week_saturday" to "Saturday",
    "bg_about_week_sunday" to "Sunday",
    "bg_about_config_data_isnull" to "Data is temporarily empty",
    "bg_about_config_usb_isnull" to "No USB drive detected",
    "bg_about_config_export_success_road" to "slot data exported successfully",
    "bg_about_config_import_success_road" to "slot data imported successfully",
    "bg_about_config_export_success" to "Export successful",
    "bg_about_config_export_fail" to "Export failed",
    "bg_about_config_import_success" to "Import successful",
    "bg_about_config_import_fail" to "Import failed",
    "bg_about_config_export_notexist" to "Export file does not exist",
    "bg_about_config_import_notexist" to "Import file does not exist",
    "bg_about_config_export_road" to "Export slot data",
    "bg_about_config_import_road_format" to "slot data import format is abnormal",
    "bg_about_config_solt_empty" to "slot data is empty",
    "bg_about_config_import_road" to "Import slot data",
    "bg_about_config_export_goods" to "Export product images",
    "bg_about_config_import_goods" to "Import product images",
    "bg_about_config_export_advert" to "Export standby advertisements",
    "bg_about_config_import_advert" to "Import standby advertisements",
    "bg_about_config_export_main" to "Export main advertisements",
    "bg_about_config_import_main" to "Import main advertisements",
    "bg_about_config_export_backgroud" to "Export background images",
    "bg_about_config_import_backgroud" to "Import background images",
    "bg_about_config_export_help" to "Export help images",
    "bg_about_config_import_help" to "Import help images",
    "bg_about_config_record_clear_confirm" to "Are you sure to delete the synchronization history?",
    "bg_history_time_year" to "Year",
    "bg_history_time_month" to "Mount",
    "bg_about_config_import_and_export_title_slotNo" to "slotNo",
    "bg_about_config_import_and_export_title_goodsName" to "goodsName",
    "bg_about_config_import_and_export_title_description" to "description",
    "bg_about_config_import_and_export_title_price" to "price",
    "bg_about_config_import_and_export_title_sku" to "sku",
    "bg_about_config_import_and_export_title_stock" to "stock",
    "bg_about_config_import_and_export_title_capacity" to "capacity",
    "bg_about_config_import_and_export_title_imgUrl" to "imgUrl",
    "bg_about_config_import_and_export_title_category" to "productType",
)

/**
 * Cached list for the English synchronization group, built on first read. The entries whose keys
 * contain import_and_export_title hold column titles, and their English values are short field
 * names such as slotNo, sku and stock, not full phrases.
 */
val CONFIG_PARAM_SYNC_EN_LIST by lazy { CONFIG_PARAM_SYNC_EN_MAP.toLanguageDataList() }

/**
 * Chinese text for the same keys as CONFIG_PARAM_SYNC_EN_MAP, in the same order. The weekday
 * entries use short two-character forms, and the year and month entries are single characters. The
 * import_and_export_title entries hold Chinese column titles in place of the English field names.
 */
private val CONFIG_PARAM_SYNC_ZH_MAP = mapOf(
    "bg_about_config_back" to "返回",
    "bg_about_config_clear" to "清除",
    "bg_about_config_confirm" to "确认",
    "bg_about_config_cancel" to "取消",
    "bg_about_config_colse" to "关闭",
    "bg_about_config_road" to "货道信息",
    "bg_about_config_the_mobile_phone" to "系统为在线模式，请在【AcmeShop】上操作",
    "bg_about_config_road_details" to "货道设置中的商品信息、价格、容量、库存",
    "bg_about_config_goods" to "商品图片",
    "bg_about_config_goods_details" to "本地商品库图片",
    "bg_about_config_advert" to "待机广告",
    "bg_about_config_advert_details" to "待机广告图片、视频资源",
    "bg_about_config_main" to "主广告",
    "bg_about_config_main_details" to "购物界面上方的广告图片、视频资源",
    "bg_about_config_background" to "背景图片",
    "bg_about_config_background_details" to "购物界面的背景图片",
    "bg_about_config_help" to "帮助图片",
    "bg_about_config_help_details" to "购物界面的购物帮助引导图片",
    "bg_about_config_loading" to "正在加载中…",
    "bg_about_config_record" to "同步历史记录",
    "bg_about_config_record_clear" to "清除历史记录",
    "bg_about_config_import" to "导入",
    "bg_about_config_export" to "导出",
    "bg_about_config_export_path" to "导出路径",
    "bg_about_config_export_local" to "本地",
    "bg_about_config_export_title" to "导出货道信息",
    "bg_about_config_time" to "时间",
    "bg_about_config_please_select_date" to "请选择日期",
    "bg_about_week_monday" to "周一",
    "bg_about_week_tuesday" to "周二",
    "bg_about_week_wednesday" to "周三",
    "bg_about_week_thursday" to "周四",
    "bg_about_week_friday" to "周五",
    "bg_about_week_saturday" to "周六",
    "bg_about_week_sunday" to "周日",
    "bg_about_config_data_isnull" to "数据暂时为空",
    "bg_about_config_usb_isnull" to "未检测到U盘",
    "bg_about_config_export_success_road" to "货道数据导出成功",
    "bg_about_config_import_success_road" to "货道数据导入成功",
    "bg_about_config_export_success" to "导出成功",
    "bg_about_config_export_fail" to "导出失败",
    "bg_about_config_import_success" to "导入成功",
    "bg_about_config_import_fail" to "导入失败",
    "bg_about_config_export_notexist" to "导出文件不存在",
    "bg_about_config_import_notexist" to "导入文件不存在",
    "bg_about_config_export_road" to "导出货道数据",
    "bg_about_config_import_road_format" to "货道数据导入格式异常",
    "bg_about_config_solt_empty" to "货道数据为空",
    "bg_about_config_import_road" to "导入货道数据",
    "bg_about_config_export_goods" to "导出商品图片",
    "bg_about_config_import_goods" to "导入商品图片",
    "bg_about_config_export_advert" to "导出待机广告",
    "bg_about_config_import_advert" to "导入待机广告",
    "bg_about_config_export_main" to "导出主广告",
    "bg_about_config_import_main" to "导入主广告",
    "bg_about_config_export_backgroud" to "导出背景图片",
    "bg_about_config_import_backgroud" to "导入背景图片",
    "bg_about_config_export_help" to "导出帮助图片",
    "bg_about_config_import_help" to "导入帮助图片",
    "bg_about_config_record_clear_confirm" to "是否确认删除同步历史记录?",
    "bg_history_time_year" to "年",
    "bg_history_time_month" to "月",
    "bg_about_config_import_and_export_title_slotNo" to "货道号",
    "bg_about_config_import_and_export_title_goodsName" to "商品名字",
    "bg_about_config_import_and_export_title_description" to "商品介绍",
    "bg_about_config_import_and_export_title_price" to "价格",
    "bg_about_config_import_and_export_title_sku" to "商品编码",
    "bg_about_config_import_and_export_title_stock" to "库存",
    "bg_about_config_import_and_export_title_capacity" to "容量",
    "bg_about_config_import_and_export_title_imgUrl" to "商品图片",
    "bg_about_config_import_and_export_title_category" to "商品类型",
)

/**
 * Converted lazily on first read and cached, the same way as CONFIG_PARAM_SYNC_EN_LIST. Repeated
 * calls to configParamSyncZh all receive this one list.
 */
val CONFIG_PARAM_SYNC_ZH_LIST by lazy { CONFIG_PARAM_SYNC_ZH_MAP.toLanguageDataList() }

/**
 * Builds a new bean on each call around the cached English synchronization list. It uses the group
 * key bg_about_config, which configParamSyncZh shares, and an English group title.
 */
fun configParamSyncEn() =
    LanguageGroupDataBean("bg_about_config", "Configuration Parameter Synchronization", CONFIG_PARAM_SYNC_EN_LIST)

/**
 * Chinese counterpart of configParamSyncEn: it uses the same group key, a Chinese group title and
 * the cached Chinese list.
 */
fun configParamSyncZh() =
    LanguageGroupDataBean("bg_about_config", "配置参数同步", CONFIG_PARAM_SYNC_ZH_LIST)
