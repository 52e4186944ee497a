/*
 * Holds the English and Chinese text for the background management screens, keyed by string ids,
 * and exposes each language as a list and as a named group. Each private table is turned into a
 * list of LanguageDataBean by toLanguageDataList only the first time its list is read, and both
 * group builders hand over those same list instances. The two tables hold the same 68 keys in the
 * same order, so lookups by key find a value in either language. A new key must be added to both
 * tables, or one language will not have it.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

/**
 * 后台管理语言数据
 */
private val MANAGER_EN_MAP = mapOf(
    "bg_manager_title" to "Management",

    "bg_manager_update_err_tip" to "Unable to obtain the main Activity, restart failed",
    "bg_manager_update_reset_tip" to "Multi-language upgrade successful,The application will restart....",

    "bg_manager_cancel" to "Cancel",
    "bg_manager_confirm" to "Confirm",
    "bg_manager_close" to "Close",

    "bg_device_not_bound_tip" to "Device has not completed factory binding, please proceed immediately",
    "bg_back_bind" to "Bind",
    "bg_manager_shop" to "Shop",
    "bg_manager_machine_id" to "Machine ID",

    "bg_manager_restart" to "Restart",
    "bg_manager_restart_tip" to "Confirm to shut down and restart?",
    "bg_manager_input_high_password" to "Please enter your advanced password",
    "bg_manager_password_error" to "Incorrect password",

    "bg_manager_lock_lift" to "Unlock",
    "bg_manager_lock_lift_not" to "Do not unlock for the time being",
    "bg_manager_lock_lift_tip" to "The current device is in a locked state (unable to sell). Only after unlocking the device can it sell normally. Do you want to unlock the device?",

    "bg_manager_search" to "Search",
    "bg_manager_click_search_function" to "Click to search function name",
    "bg_manager_click_search_function_name" to "Enter function name to search",

    "bg_manager_function_replenish" to "Replenishment Operation",
    "bg_manager_function_solt" to "Slot Management",
    "bg_manager_function_temperature" to "Temp Control & LED",
    "bg_manager_function_baseinfo" to "Basic Information Setting",
    "bg_manager_function_fault" to "Troubleshooting",
    "bg_manager_function_pay" to "Payment Method Setting",
    "bg_manager_function_android" to "Android & Version",
    "bg_manager_function_machine" to "Machine Debugging",
    "bg_manager_function_about" to "About",

    "bg_manager_menu_replenish_stock" to "Stock",
    "bg_manager_menu_replenish_solt" to "Assignment",
    "bg_manager_menu_replenish_goods" to "Commodity Management",
    "bg_manager_menu_replenish_test" to "Slot Test",
    "bg_manager_menu_replenish_shop" to "Shopping Setting",

    "bg_manager_menu_slot" to "Slot Management",
    "bg_manager_menu_temp" to "Cooling & Heating",
    "bg_manager_menu_temp_lock" to "Temperature Failure Locking",
    "bg_manager_menu_temp_led" to "LED Setting",

    "bg_manager_menu_base_advert" to "Ads Setting",
    "bg_manager_menu_base_tip" to "Reminder",
    "bg_manager_menu_base_server" to "Server Settings",
    "bg_manager_menu_base_serial" to "Serial Port Settings",
    "bg_manager_menu_base_temperature" to "Temperature Controller",
    "bg_manager_menu_base_user" to "Role Management",

    "bg_manager_menu_fault_query" to "Fault Inquiry",
    "bg_manager_menu_fault_net" to "Network Testing",

    "bg_manager_menu_pay_common" to "Common Payments",
    "bg_manager_menu_pay_age" to "Age Verification",
    "bg_manager_menu_pay_sales" to "Sales Reports",

    "bg_manager_menu_system_android" to "Android System",
    "bg_manager_menu_system_version" to "Version Management",
    "bg_manager_menu_system_high" to "Advanced",

    "bg_manager_menu_machine_debug" to "Machine Debugging",
    "bg_manager_menu_machine_test" to "Slot Test",
    "bg_manager_menu_machine_driver" to "Driver Debugging",
    "bg_manager_menu_machine_lifter_query" to "Status query",
    "bg_manager_menu_machine_lifter_position" to "Position calibration",
    "bg_manager_menu_machine_lifter_motor" to "Motor debug",
    "bg_manager_menu_machine_tool" to "Serial Port Tool",

    "bg_manager_menu_about_info" to "Machine Basic Info",
    "bg_manager_menu_about_config" to "Configuration Sync",

    "bg_manager_safety_warnings" to "Safety warnings",
    "bg_manager_change_password_tips" to "It detects that your login password is too simple, which poses a serious security risk. To ensure the security of your account, please change your password immediately.",
    "bg_manager_change_now" to "Modify now",

    "bg_manager_info_notsave_title" to "Information not saved",
    "bg_manager_info_notsave_content" to "The information you are currently editing has not been saved. Are you sure you want to exit directly?",
    "bg_manager_info_notsave_saveexit" to "Save and Exit",
    "bg_manager_info_notsave_exit" to "Exit Directly"
)

/**
 * Must keep the same key set as MANAGER_EN_MAP, since both feed groups that share the id
 * "bg_manager". mapOf keeps insertion order, so the list built from this map follows the order
 * written here. If a key were repeated, only its last value would survive, and it would appear
 * once in the list.
 */
private val MANAGER_ZH_MAP = mapOf(
    "bg_manager_title" to "后台管理",

    "bg_manager_update_err_tip" to "无法获取主Activity，重启失败",
    "bg_manager_update_reset_tip" to "多语言升级成功,应用将重启...",

    "bg_manager_cancel" to "取消",
    "bg_manager_confirm" to "确认",
    "bg_manager_close" to "关闭",

    "bg_device_not_bound_tip" to "设备还未完成出厂绑定，请立即前往",
    "bg_back_bind" to "绑定",
    "bg_manager_shop" to "购物",
    "bg_manager_machine_id" to "机器编号",

    "bg_manager_restart" to "重启",
    "bg_manager_restart_tip" to "是否确定关机重启?",
    "bg_manager_input_high_password" to "请输入高级密码",
    "bg_manager_password_error" to "密码错误",

    "bg_manager_lock_lift" to "解锁",
    "bg_manager_lock_lift_not" to "暂不解除",
    "bg_manager_lock_lift_tip" to "当前设备为锁机（无法售卖）状态。解除锁机状态后，机器才能正常售卖，是否要解除锁机状态？",

    "bg_manager_search" to "搜索",
    "bg_manager_click_search_function" to "点击搜索功能名称",
    "bg_manager_click_search_function_name" to "输入功能名称搜索",

    "bg_manager_function_replenish" to "补货运营",
    "bg_manager_function_solt" to "货道管理",
    "bg_manager_function_temperature" to "制冷与加热",
    "bg_manager_function_baseinfo" to "基础信息设置",
    "bg_manager_function_fault" to "故障诊断",
    "bg_manager_function_pay" to "支付方式设置",
    "bg_manager_function_android" to "安卓系统",
    "bg_manager_function_machine" to "机器调试",
    "bg_manager_function_about" to "关于本机",

    "bg_manager_menu_replenish_stock" to "库存",
    "bg_manager_menu_replenish_solt" to "上货",
    "bg_manager_menu_replenish_goods" to "商品管理",
    "bg_manager_menu_replenish_test" to "货道测试",
    "bg_manager_menu_replenish_shop" to "购物设置",

    "bg_manager_menu_slot" to "货道管理",
    "bg_manager_menu_temp" to "制冷与加热",
    "bg_manager_menu_temp_lock" to "超温锁机",
    "bg_manager_menu_temp_led" to "灯带设置",

    "bg_manager_menu_base_advert" to "广告运营",
    "bg_manager_menu_base_tip" to "提示信息设置",
    "bg_manager_menu_base_server" to "服务器设置",
    "bg_manager_menu_base_serial" to "串口设置",
    "bg_manager_menu_base_temperature" to "温控仪",
    "bg_manager_menu_base_user" to "角色管理",

    "bg_manager_menu_fault_query" to "故障查询",
    "bg_manager_menu_fault_net" to "网络测试",

    "bg_manager_menu_pay_common" to "常用支付",
    "bg_manager_menu_pay_age" to "年龄验证",
    "bg_manager_menu_pay_sales" to "销售报表",

    "bg_manager_menu_system_android" to "安卓系统",
    "bg_manager_menu_system_version" to "版本更新",
    "bg_manager_menu_system_high" to "高级",

    "bg_manager_menu_machine_debug" to "机器调试",
    "bg_manager_menu_machine_test" to "货道测试",
    "bg_manager_menu_machine_driver" to "驱动调试",
    "bg_manager_menu_machine_lifter_query" to "状态查询",
    "bg_manager_menu_machine_lifter_position" to "位置标定",
    "bg_manager_menu_machine_lifter_motor" to "电机调试",
    "bg_manager_menu_machine_tool" to "串口工具",

    "bg_manager_menu_about_info" to "设备基础信息",
    "bg_manager_menu_about_config" to "配置参数同步",

    "bg_manager_safety_warnings" to "安全警告",
    "bg_manager_change_password_tips" to "检测到您的登录密码过于简单，存在严重安全隐患。为保障账户安全，请立即修改密码。",
    "bg_manager_change_now" to "立即修改",

    "bg_manager_info_notsave_title" to "信息未保存",
    "bg_manager_info_notsave_content" to "您当前编辑的信息尚未保存，确认直接退出？",
    "bg_manager_info_notsave_saveexit" to "保存并退出",
    "bg_manager_info_notsave_exit" to "直接退出"
)

/**
 * The lazy delegate defers the map-to-list conversion until the first read, using the default
 * synchronized mode. After that, every read returns the same list, one LanguageDataBean per map
 * entry in declaration order. For example, the first element is built from the key
 * bg_manager_title and the value Management.
 */
val MANAGER_EN_LIST: List<LanguageDataBean> by lazy { MANAGER_EN_MAP.toLanguageDataList() }
/**
 * Built in the same way as MANAGER_EN_LIST, but from the Chinese table, so the element at each
 * index carries the same key as in the English list.
 */
val MANAGER_ZH_LIST: List<LanguageDataBean> by lazy { MANAGER_ZH_MAP.toLanguageDataList() }

/**
 * Each call constructs a new LanguageGroupDataBean, but the list passed in is the shared lazy
 * MANAGER_EN_LIST. Any change made through the group to that list's contents would therefore be
 * seen by later calls. The first argument, "bg_manager", is the same as in bgManagerZh, which lets
 * the two groups be matched as one group in two languages.
 */
fun bgManagerEn() = LanguageGroupDataBean(
    "bg_manager",
    "Background Management",
    MANAGER_EN_LIST
)

/**
 * Mirrors bgManagerEn with the Chinese display name and MANAGER_ZH_LIST. The first call also
 * triggers the one-time conversion of MANAGER_ZH_MAP.
 */
fun bgManagerZh() = LanguageGroupDataBean(
    "bg_manager",
    "后台管理",
    MANAGER_ZH_LIST
)
