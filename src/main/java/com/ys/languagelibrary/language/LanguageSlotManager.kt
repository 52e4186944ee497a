/*
 * Supplies the English and Chinese display strings for the slot-management screens, one
 * localization group per language. Two private key-to-text maps use the same keys in the same
 * order, and every key starts with the group code. Each map is turned into a list of
 * LanguageDataBean the first time it is needed, and that list is kept in a lazy property. The two
 * factory functions wrap the kept lists in a LanguageGroupDataBean with the shared group code
 * "bg_slot_manager" and a group name in the matching language. A caller picks one function per
 * language and gets the same set of keys either way.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

/**
 * English texts keyed by string id. mapOf keeps insertion order, so entries iterate in the order
 * written here. Any key added here needs a matching entry in SLOT_MANAGER_ZH_MAP, or the Chinese
 * group will lack it. The "\n" in the data-effect message is a line break inside the shown text.
 * The 500 in the input-error message is only wording, and nothing in this file checks a value
 * against it.
 */
private val SLOT_MANAGER_EN_MAP = mapOf(
    "bg_slot_manager_merge" to "Merge",
    "bg_slot_manager_split" to "Split",
    "bg_slot_manager_save_settings" to "Save and Restart",
    "bg_slot_manager_number_lanes_displayed_each_floor" to "Slot Displayed per Layer",
    "bg_slot_manager_cargo_lanes_data_effect" to "After the slot settings are completed, please click the save button and\nrestart the device for the new slot data to take effect!",
    "bg_slot_manager_clear_machine_malfunction_before_setting_cargo_lane" to "Please first proceed to the [Fault Diagnosis] menu to clear any machine faults, and then proceed to the cargo slot settings",
    "bg_slot_manager_whether_restart_device" to "Is it necessary to restart the device to ensure the configuration takes effect?",
    "bg_slot_manager_reboot_immediately" to "Restart Immediately",
    "bg_slot_manager_no_reboot_immediately" to "Not Restart for Now",
    "bg_slot_manager_merge_entire_layer" to "Merge Entire Layer",
    "bg_slot_manager_split_entire_layer" to "Split Entire Layer",
    "bg_slot_manager_selected_entire_layer" to "Select Entire Layer",
    "bg_slot_manager_cancel_selected_entire_layer" to "Cancel Selection",
    "bg_slot_manager_yet_no_cargo_lane_info" to "No slot information available.",
    "bg_slot_manager_slot_set_no_ch" to "Splitting and merging are not allowed during the slot mode setting process.",
    "bg_slot_manager_spring_text" to "Spiral",
    "bg_slot_manager_belt_text" to "Belt",
    "bg_slot_manager_please_enter_lane_number_displayed" to "Please enter the slot number to display",
    "bg_slot_manager_please_enter_lane_number_delete" to "Please enter the slot number to delete",
    "bg_slot_manager_app_slot_first_end_slot" to "The starting slot number cannot be greater than the ending slot number",
    "bg_slot_manager_cargo_lane_mode_settings" to "Type",
    "bg_slot_manager_select_all" to "Select All",
    "bg_slot_manager_unselect_all" to "Unselect All",
    "bg_slot_manager_please_select_lane_modify_first" to "Please select the lanes to modify first.",
    "bg_slot_manager_following_lane_settings_failed" to "The following slot settings failed:",
    "bg_slot_manager_following_lane_split_failed" to "The following slot splitting failed:",
    "bg_slot_manager_following_lane_merge_failed" to "The following slot merging failed:",
    "bg_slot_manager_input_error_exceed_maximum" to "Input error: The maximum value is 500.",
    "bg_slot_manager_input_error" to "Input error",
    "bg_slot_manager_layer_does_not_support_splitting" to "The current layer does not support splitting.",
    "bg_slot_manager_loading" to "Loading...",
    "bg_slot_manager_setting" to "Setting...",
    "bg_slot_manager_cancel" to "Cancel",
    "bg_slot_manager_confirm" to "Confirm",
    "bg_slot_manager_back" to "Back",
    "bg_slot_manager_setting_success" to "Setting Success",
    "bg_slot_manager_setting_failed" to "Setting Failed",
    "bg_slot_manager_export_success" to "Slot Data Export Success",
    "bg_slot_manager_import_success" to "Slot Data Import Success",
    "bg_slot_manager_export_path" to "Export Path",
    "bg_slot_manager_export_local" to "Local",
    "bg_slot_manager_export_title" to "Export Slot Information",
    "bg_slot_manager_export" to "Export",
    "bg_slot_manager_vending_machine" to "Beverage",
    "bg_slot_manager_usb_isnull" to "No USB drive detected",
    "bg_slot_manager_import_file_notexist" to "Import file does not exist",
    "bg_slot_manager_import_fail_format" to "Abnormal format of slot data import",
    "bg_slot_manager_import_fail" to "Failed to import slot data",
    "bg_slot_manager_solt_empty" to "slot data is empty",
    "bg_slot_manager_export_fail" to "Failed to export slot data",
    "bg_slot_manager_tip" to "The system is in online mode. Please operate on the mobile phone [YS Merchant Management Platform]",
    "bg_slot_manager_start_slot" to "Start Slot",
    "bg_slot_manager_end_slot" to "End Slot",
    "bg_slot_manager_i_know" to "I know",
    "bg_slot_manager_import_and_export_title_slotNo" to "slotNo",
    "bg_slot_manager_import_and_export_title_goodsName" to "goodsName",
    "bg_slot_manager_import_and_export_title_description" to "description",
    "bg_slot_manager_import_and_export_title_price" to "price",
    "bg_slot_manager_import_and_export_title_sku" to "sku",
    "bg_slot_manager_import_and_export_title_stock" to "stock",
    "bg_slot_manager_import_and_export_title_capacity" to "capacity",
    "bg_slot_manager_import_and_export_title_imgUrl" to "imgUrl",
    "bg_slot_manager_import_and_export_title_category" to "productType"
)

/**
 * Chinese texts for the same keys as SLOT_MANAGER_EN_MAP, in the same order. For example,
 * "bg_slot_manager_merge" maps to "合并" here and to "Merge" there. Keep both maps' keys identical
 * when editing, because both groups are looked up by the same ids and a key present in only one
 * language has no counterpart in the other.
 */
private val SLOT_MANAGER_ZH_MAP = mapOf(
    "bg_slot_manager_merge" to "合并",
    "bg_slot_manager_split" to "拆分",
    "bg_slot_manager_save_settings" to "保存并重启",
    "bg_slot_manager_number_lanes_displayed_each_floor" to "每层展示货道数量",
    "bg_slot_manager_cargo_lanes_data_effect" to "货道设置完成后请点击保存按钮并\n重启设备,新的货道数据才会生效!",
    "bg_slot_manager_clear_machine_malfunction_before_setting_cargo_lane" to "请先前往【故障诊断】菜单清除机器故障,再进行货道设置",
    "bg_slot_manager_whether_restart_device" to "为确保您修改的配置信息生效，需要重启程序。是否立即重启?",
    "bg_slot_manager_reboot_immediately" to "立即重启",
    "bg_slot_manager_no_reboot_immediately" to "暂不重启",
    "bg_slot_manager_merge_entire_layer" to "整层合并",
    "bg_slot_manager_split_entire_layer" to "整层拆分",
    "bg_slot_manager_selected_entire_layer" to "整层选中",
    "bg_slot_manager_cancel_selected_entire_layer" to "取消选中",
    "bg_slot_manager_yet_no_cargo_lane_info" to "暂无货道信息",
    "bg_slot_manager_slot_set_no_ch" to "设置货道模式过程中不允许进行拆分合并",
    "bg_slot_manager_spring_text" to "弹簧",
    "bg_slot_manager_belt_text" to "皮带",
    "bg_slot_manager_please_enter_lane_number_displayed" to "请输入要添加的货道号",
    "bg_slot_manager_please_enter_lane_number_delete" to "请输入要删除的货道号",
    "bg_slot_manager_app_slot_first_end_slot" to "起始货道号不能大于结束货道号",
    "bg_slot_manager_cargo_lane_mode_settings" to "货道模式设置",
    "bg_slot_manager_select_all" to "全选",
    "bg_slot_manager_unselect_all" to "取消全选",
    "bg_slot_manager_please_select_lane_modify_first" to "请先选择要修改的货道",
    "bg_slot_manager_following_lane_settings_failed" to "以下货道设置失败:",
    "bg_slot_manager_following_lane_split_failed" to "以下货道拆分失败:",
    "bg_slot_manager_following_lane_merge_failed" to "以下货道合并失败:",
    "bg_slot_manager_input_error_exceed_maximum" to "输入错误:最大值为500",
    "bg_slot_manager_input_error" to "输入错误",
    "bg_slot_manager_layer_does_not_support_splitting" to "当前层不支持拆分",
    "bg_slot_manager_loading" to "正在加载中…",
    "bg_slot_manager_setting" to "设置中",
    "bg_slot_manager_cancel" to "取消",
    "bg_slot_manager_confirm" to "确认",
    "bg_slot_manager_back" to "返回",
    "bg_slot_manager_setting_success" to "设置成功",
    "bg_slot_manager_setting_failed" to "设置失败",
    "bg_slot_manager_export_success" to "货道数据导出成功",
    "bg_slot_manager_import_success" to "货道数据导入成功",
    "bg_slot_manager_export_path" to "导出路径",
    "bg_slot_manager_export_local" to "本地",
    "bg_slot_manager_export_title" to "导出货道信息",
    "bg_slot_manager_export" to "导出",
    "bg_slot_manager_vending_machine" to "饮料",
    "bg_slot_manager_usb_isnull" to "未检测到U盘",
    "bg_slot_manager_import_file_notexist" to "导入文件不存在",
    "bg_slot_manager_import_fail_format" to "货道数据导入格式异常",
    "bg_slot_manager_import_fail" to "货道数据导入失败",
    "bg_slot_manager_solt_empty" to "货道数据为空",
    "bg_slot_manager_export_fail" to "货道数据导出失败",
    "bg_slot_manager_tip" to "系统为在线模式，请在【YsVending】上操作",
    "bg_slot_manager_start_slot" to "开始货道",
    "bg_slot_manager_end_slot" to "结束货道",
    "bg_slot_manager_i_know" to "我知道了",
    "bg_slot_manager_import_and_export_title_slotNo" to "货道号",
    "bg_slot_manager_import_and_export_title_goodsName" to "商品名字",
    "bg_slot_manager_import_and_export_title_description" to "商品介绍",
    "bg_slot_manager_import_and_export_title_price" to "价格",
    "bg_slot_manager_import_and_export_title_sku" to "商品编码",
    "bg_slot_manager_import_and_export_title_stock" to "库存",
    "bg_slot_manager_import_and_export_title_capacity" to "容量",
    "bg_slot_manager_import_and_export_title_imgUrl" to "商品图片",
    "bg_slot_manager_import_and_export_title_category" to "商品类型"
)

/**
 * Built once, on first read, by the lazy delegate, which is synchronized by default. After that,
 * every read returns the same list instance, including reads made through slotManagerEn.
 */
val SLOT_MANAGER_EN_LIST: List<LanguageDataBean> by lazy { SLOT_MANAGER_EN_MAP.toLanguageDataList() }

/**
 * Same build-once caching as SLOT_MANAGER_EN_LIST, fed from the Chinese map, and read through
 * slotManagerZh.
 */
val SLOT_MANAGER_ZH_LIST: List<LanguageDataBean> by lazy { SLOT_MANAGER_ZH_MAP.toLanguageDataList() }

/**
 * Returns a new LanguageGroupDataBean on each call, but every one shares the cached
 * SLOT_MANAGER_EN_LIST, so repeated calls do not rebuild the list. The group code equals the key
 * prefix used in both maps.
 */
fun slotManagerEn(): LanguageGroupDataBean = LanguageGroupDataBean(
    groupCode = "bg_slot_manager",
    groupName = "Slot Management",
    languageList = SLOT_MANAGER_EN_LIST
)

/**
 * Chinese counterpart of slotManagerEn. It uses the same group code "bg_slot_manager", so both
 * groups describe the same keys, and it pairs a Chinese group name with the cached
 * SLOT_MANAGER_ZH_LIST.
 */
fun slotManagerZh(): LanguageGroupDataBean = LanguageGroupDataBean(
    groupCode = "bg_slot_manager",
    groupName = "货道管理",
    languageList = SLOT_MANAGER_ZH_LIST
)
