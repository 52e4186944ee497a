/*
 * Holds English and Chinese display strings for three temperature settings groups: the main
 * refrigeration/heating controls, the over-temperature lock, and the LED strip. For each group and
 * language, a private key-to-text map is turned into a public list of LanguageDataBean by
 * toLanguageDataList. Each list is built lazily, on its first read. A factory function then wraps
 * that list in a LanguageGroupDataBean with a group code and a localized group name. The English
 * and Chinese factories of a group pass the same group code and differ only in name and list, so
 * the code links the two translations of a group.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

/*
Language aggregation for "Refrigeration/Heating" and related modules.

Coverage:
- Refrigeration and Heating (bg_temperature_control)
- Over-temperature Machine Lock (bg_temperature_lock)
- Temperature-related LED Settings (bg_temperature_led)
*/
private val REFRIGERATION_AND_HEATING_EN_MAP = mapOf(
    "bg_temperature_control_loading" to "Loading...",
    "bg_temperature_control_save" to "CONFIRM",
    "bg_temperature_control_confirm" to "Confirm",
    "bg_temperature_control_tip" to "prompt",
    "bg_temperature_control_yes" to "Yes",
    "bg_temperature_control_no" to "No",
    "bg_temperature_control_change_tip" to "The current minimum temperature for overtemperature lockout is %s1, and the maximum temperature is %s2. Do you want to modify them synchronously？",
    "bg_temperature_control_temp_mode" to "Temperature Unit",
    "bg_temperature_control_mode" to "Working Mode",
    "bg_temperature_control_mode_refrigeration" to "Cooling",
    "bg_temperature_control_mode_heating" to "Heating",
    "bg_temperature_control_mode_normal" to "Ambient",
    "bg_temperature_control_set" to "Temperature Setting",
    "bg_temperature_controller" to "Temperature Controller",
    "bg_temperature_control_target" to "Target Temperature",
    "bg_temperature_control_glass_heat" to "Glass Defogging",
    "bg_temperature_control_work_time" to "Working Period",
    "bg_temperature_control_cur_temp" to "Current Temperature",
    "bg_temperature_control_cur_mode" to "Current Mode",
    "bg_temperature_control_setting_success" to "Setting successful",
    "bg_temperature_control_setting_fail" to "Setting fail",
    "bg_temperature_control_query_fail" to "Query failed",
    "bg_temperature_control_setting_fail_glass_heat" to "Glass defogging setting failed",
    "bg_temperature_control_time_selected" to "Working Period Selection",
    "bg_temperature_control_time_selected_tip" to "Please select start time and end time, then confirm to save",
    "bg_temperature_control_time_start" to "Start Time",
    "bg_temperature_control_time_end" to "End Time",
    "bg_temp_compressor_setting" to "Compressor",
    "bg_temperature_control_set_mode_error" to "The temperature controller is currently in offline mode and cannot set temperature parameters",
)

/**
 * The Chinese map has the same 29 keys as the English one above, but bg_temp_compressor_setting is
 * inserted right after the work-time key rather than near the end. mapOf keeps insertion order, so
 * the two maps iterate in different orders, and entries should be matched by key, not by position.
 * Like the English text, the change_tip string keeps the %s1 and %s2 tokens, so the two languages
 * contain the same tokens.
 */
private val REFRIGERATION_AND_HEATING_ZH_MAP = mapOf(
    "bg_temperature_control_loading" to "正在加载中...",
    "bg_temperature_control_save" to "保存",
    "bg_temperature_control_confirm" to "确认",
    "bg_temperature_control_tip" to "提示",
    "bg_temperature_control_yes" to "是",
    "bg_temperature_control_no" to "否",
    "bg_temperature_control_change_tip" to "当前超温锁机的锁定最低温度：%s1 最高温度：%s2，是否要同步修改？",
    "bg_temperature_control_temp_mode" to "温度单位",
    "bg_temperature_control_mode" to "工作模式",
    "bg_temperature_control_mode_refrigeration" to "制冷",
    "bg_temperature_control_mode_heating" to "加热",
    "bg_temperature_control_mode_normal" to "常温",
    "bg_temperature_control_set" to "温度控制设置",
    "bg_temperature_controller" to "温控仪",
    "bg_temperature_control_target" to "目标温度",
    "bg_temperature_control_glass_heat" to "玻璃除雾",
    "bg_temperature_control_work_time" to "工作时段",
    "bg_temp_compressor_setting" to "压缩机",
    "bg_temperature_control_cur_temp" to "当前温度",
    "bg_temperature_control_cur_mode" to "当前模式",
    "bg_temperature_control_setting_success" to "设置成功",
    "bg_temperature_control_setting_fail" to "设置失败",
    "bg_temperature_control_query_fail" to "查询失败",
    "bg_temperature_control_setting_fail_glass_heat" to "玻璃除雾设置失败",
    "bg_temperature_control_time_selected" to "时间段选择",
    "bg_temperature_control_time_selected_tip" to "请选择开始时间至结束时间,确认保存",
    "bg_temperature_control_time_start" to "起始时间",
    "bg_temperature_control_time_end" to "结束时间",
    "bg_temperature_control_set_mode_error" to "温控仪当前为脱机模式，无法设置温度参数",
)

/**
 * The lazy delegate runs toLanguageDataList on the first read and then returns the same cached
 * list on every later read. With Kotlin's default synchronized mode, threads that race on the
 * first access still get a single conversion.
 */
val REFRIGERATION_AND_HEATING_EN_LIST: List<LanguageDataBean> by lazy { REFRIGERATION_AND_HEATING_EN_MAP.toLanguageDataList() }
/**
 * Built from the Chinese map, so its entries follow that map's insertion order, which differs from
 * the English order for the compressor key.
 */
val REFRIGERATION_AND_HEATING_ZH_LIST: List<LanguageDataBean> by lazy { REFRIGERATION_AND_HEATING_ZH_MAP.toLanguageDataList() }

/**
 * Each call creates a new LanguageGroupDataBean, but every call shares the one lazily built
 * English list. Two calls therefore give distinct group objects whose languageList is the same
 * instance.
 */
fun refrigerationAndHeatingEn(): LanguageGroupDataBean =
    LanguageGroupDataBean(
        groupCode = "bg_temperature_control",
        groupName = "Refrigeration and Heating",
        languageList = REFRIGERATION_AND_HEATING_EN_LIST,
    )

/**
 * Uses the same groupCode as refrigerationAndHeatingEn, so the group code stays the same across
 * languages; only the group name and the list are Chinese.
 */
fun refrigerationAndHeatingZh(): LanguageGroupDataBean =
    LanguageGroupDataBean(
        groupCode = "bg_temperature_control",
        groupName = "制冷与加热",
        languageList = REFRIGERATION_AND_HEATING_ZH_LIST,
    )

/*
Over-temperature Machine Lock on-demand mapping
*/
private val TEMPERATURE_LOCK_EN_MAP = mapOf(
    "bg_temperature_lock_back" to "Back",
    "bg_temperature_lock_cancel" to "Cancel",
    "bg_temperature_lock_confirm" to "CONFIRM",
    "bg_temperature_lock_close" to "Close",
    "bg_temperature_lock_save" to "CONFIRM",
    "bg_temperature_lock_function_description" to "Function Description",
    "bg_temperature_lock_heigh_help_tips" to "The over-temperature machine lock function protects products from spoilage due to excessive internal temperatures. It must be used with refrigeration and heating functions.\n" +
        "1. Minimum lockout temperature: When the actual internal temperature of the device is detected to be below the set temperature value, protective lockout will be initiated. Maximum lockout temperature: When the actual internal temperature of the device is detected to be above the set temperature value, protective lockout will be initiated.\n" +
        "2. Lock Mode:\n" +
        "① Machine Lock Mode: If the temperature does not reach target + threshold within the detection time, the entire machine locks, and all slots become unavailable for purchase.\n" +
        "② Slot Lock Mode: If the temperature does not reach target + threshold within the detection time, only the specified target slots lock (unavailable for purchase), while other slots remain functional. After enabling this mode, configure target slots in Replenishment Operations - Slot Settings.",
    "bg_temperature_lock_funtion" to "Temperature Failure Locking",
    "bg_temperature_lock_setting" to "Temperature Failure Locking Setting",
    "bg_temperature_lock_switch_tip" to "This function cannot be used in normal temperature mode",
    "bg_temperature_lock_threshold_min" to "Minimum temperature",
    "bg_temperature_lock_threshold_interval" to "Temperature protection range",
    "bg_temperature_lock_interval_tip" to "Trigger a lock when the temperature exceeds the protection range",
    "bg_temperature_lock_threshold_max" to "Maximum temperature",
    "bg_temperature_lock_time" to "Temperature Reading Frequency",
    "bg_temperature_lock_minute" to "Minute(s)",
    "bg_temperature_lock_mode" to "Locking Mode",
    "bg_temperature_lock_mode_machine" to "Lock the machine",
    "bg_temperature_lock_mode_slot" to "Lock the slot",
    "bg_temperature_lock_set_success" to "Setting Success",
)

/**
 * The 20 keys match the English lock map in both set and order. Keys such as
 * bg_temperature_lock_heigh_help_tips and bg_temperature_lock_funtion must be looked up spelled
 * exactly as written here. The help text is split over several literals joined with +, and each
 * numbered point ends in \n, so the result is one string with line breaks between the points.
 */
private val TEMPERATURE_LOCK_ZH_MAP = mapOf(
    "bg_temperature_lock_back" to "返回",
    "bg_temperature_lock_cancel" to "取消",
    "bg_temperature_lock_confirm" to "确认",
    "bg_temperature_lock_close" to "关闭",
    "bg_temperature_lock_save" to "保存",
    "bg_temperature_lock_function_description" to "功能说明",
    "bg_temperature_lock_heigh_help_tips" to "超温锁机功能是为了防止机器内温度过高导致商品变质损坏做的保护功能，需要配和制冷制热功能使用。\n" +
        "1、最低锁定温度：当检测到设备内部实际温度低于该温度设置值时，会启动保护性锁定。最高锁定温度：当检测到设备内部实际温度高于该温度设置值时，会启动保护性锁定；\n" +
        "2、锁机模式：\n" +
        "①锁机模式：在检测时间内未达到目标温度+阈值的和值，整个机器锁定所有货道都无法购买；\n" +
        "②锁货道模式：在检测时间内未达到目标温度+阈值的和值，设置的目标货道被锁定无法购买，其他的货道仍可正常购买。开启该模式后需要在补货运营-货道设置中对目标货道进行设置。",
    "bg_temperature_lock_funtion" to "超温锁机",
    "bg_temperature_lock_setting" to "超温锁机设置",
    "bg_temperature_lock_switch_tip" to "常温模式下无法使用该功能",
    "bg_temperature_lock_threshold_min" to "最低温度",
    "bg_temperature_lock_threshold_interval" to "温度保护区间",
    "bg_temperature_lock_interval_tip" to "当温度超出保护区间后触发锁机",
    "bg_temperature_lock_threshold_max" to "最高温度",
    "bg_temperature_lock_time" to "温度检测时间",
    "bg_temperature_lock_minute" to "分钟",
    "bg_temperature_lock_mode" to "锁机模式",
    "bg_temperature_lock_mode_machine" to "锁整机",
    "bg_temperature_lock_mode_slot" to "锁货道",
    "bg_temperature_lock_set_success" to "设置成功",
)

/**
 * Converted once on first access, like the other lazy lists. temperatureLockEn hands out this same
 * instance on every call.
 */
val TEMPERATURE_LOCK_EN_LIST: List<LanguageDataBean> by lazy { TEMPERATURE_LOCK_EN_MAP.toLanguageDataList() }
/**
 * Holds the Chinese lock strings in the same key order as the English list's source map, because
 * both maps were declared in the same sequence.
 */
val TEMPERATURE_LOCK_ZH_LIST: List<LanguageDataBean> by lazy { TEMPERATURE_LOCK_ZH_MAP.toLanguageDataList() }

/**
 * The groupCode bg_temperature_lock is the prefix of every key in the lock maps, and
 * temperatureLockZh returns the same groupCode.
 */
fun temperatureLockEn(): LanguageGroupDataBean =
    LanguageGroupDataBean(
        groupCode = "bg_temperature_lock",
        groupName = "Over-Temperature Machine Lock",
        languageList = TEMPERATURE_LOCK_EN_LIST,
    )

/**
 * Returns a new group object on each call, all sharing the cached Chinese lock list. The group
 * name is the same text as the value of bg_temperature_lock_funtion in the Chinese map.
 */
fun temperatureLockZh(): LanguageGroupDataBean =
    LanguageGroupDataBean(
        groupCode = "bg_temperature_lock",
        groupName = "超温锁机",
        languageList = TEMPERATURE_LOCK_ZH_LIST,
    )

/*
Temperature-related LED Settings on-demand mapping
*/
private val TEMPERATURE_LED_EN_MAP = mapOf(
    "bg_temperature_led_loading" to "Loading...",
    "bg_temperature_led_work_time" to "Working Period",
    "bg_temperature_led_save" to "CONFIRM",
    "bg_temperature_led_time_selected" to "Working Period Selection",
    "bg_temperature_led_time_selected_tip" to "Please select start time and end time, then confirm to save",
    "bg_temperature_led_time_start" to "Start Time",
    "bg_temperature_led_time_end" to "End Time",
    "bg_temperature_led_setting" to "LED Setting",
    "bg_temperature_led_setting_led" to "LED",
    "bg_temperature_led_setting_success" to "Setup successful",
    "bg_temperature_led_setting_fail" to "Setup failed",
    "bg_temperature_led_confirm" to "Confirm",
)

/**
 * The Chinese LED map has the same 12 keys in the same order as the English one. Its
 * time-selection strings are the same Chinese text as the matching keys in the
 * refrigeration/heating map. They stay separate entries, so changing one group's text does not
 * touch the other.
 */
private val TEMPERATURE_LED_ZH_MAP = mapOf(
    "bg_temperature_led_loading" to "正在加载中...",
    "bg_temperature_led_work_time" to "工作时段",
    "bg_temperature_led_save" to "保存",
    "bg_temperature_led_time_selected" to "时间段选择",
    "bg_temperature_led_time_selected_tip" to "请选择开始时间至结束时间,确认保存",
    "bg_temperature_led_time_start" to "起始时间",
    "bg_temperature_led_time_end" to "结束时间",
    "bg_temperature_led_setting" to "灯带设置",
    "bg_temperature_led_setting_led" to "箱体LED灯带",
    "bg_temperature_led_setting_success" to "设置成功",
    "bg_temperature_led_setting_fail" to "设置失败",
    "bg_temperature_led_confirm" to "确认",
)

/**
 * Lazily converted on first read and then reused, so repeated calls to temperatureLedEn cost only
 * a new wrapper object.
 */
val TEMPERATURE_LED_EN_LIST: List<LanguageDataBean> by lazy { TEMPERATURE_LED_EN_MAP.toLanguageDataList() }
/**
 * Built once from the Chinese LED map on first access; later reads return the cached list.
 */
val TEMPERATURE_LED_ZH_LIST: List<LanguageDataBean> by lazy { TEMPERATURE_LED_ZH_MAP.toLanguageDataList() }

/**
 * The English group name here is LED Strip Settings, while the map's bg_temperature_led_setting
 * entry reads LED Setting. The group name and the entries are set separately.
 */
fun temperatureLedEn(): LanguageGroupDataBean =
    LanguageGroupDataBean(
        groupCode = "bg_temperature_led",
        groupName = "LED Strip Settings",
        languageList = TEMPERATURE_LED_EN_LIST,
    )

/**
 * Shares groupCode bg_temperature_led with temperatureLedEn. The Chinese group name is the same
 * text as the value of bg_temperature_led_setting in the Chinese map.
 */
fun temperatureLedZh(): LanguageGroupDataBean =
    LanguageGroupDataBean(
        groupCode = "bg_temperature_led",
        groupName = "灯带设置",
        languageList = TEMPERATURE_LED_ZH_LIST,
    )
