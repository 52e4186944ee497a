/*
 * Holds English and Chinese display strings, keyed by text name, for machine debug, lifter,
 * serial-port, serial-tool, temperature-controller and driver screens, and translates serial-tool
 * and temperature-controller text for the active language. serialToolTranslate and
 * temperatureMachineTranslate read InjectUtils.injectLanguage, choose the English tables when its
 * HK flag is true or the Chinese tables when its ZH flag is true, and pass the text to translate;
 * with neither flag the text comes back as given. translate checks, in order, empty input, bare
 * numbers, an exact table key and a list of whole-string regex patterns whose captures fill
 * English templates. Seven table pairs also get lazily built lists made by toLanguageDataList.
 */
package com.ys.languagelibrary.language

// English and Chinese string tables for the machine debug screen, the lifter status screen and the lifter motor screen.
private val MACHINE_DEBUG_EN_MAP: Map<String, String> = mapOf(
    "bg_machine_debug_confirm" to "Confirm",
    "bg_machine_debug_confirm_modification" to "Confirm the modification?",
    "bg_machine_debug_change" to "change",
    "bg_machine_debug_colse" to "Close",
    "bg_machine_debug_cancel" to "Cancel",
    "bg_machine_debug_back" to "Back",
    "bg_machine_debug_query" to "Query",
    "bg_machine_debug_clear" to "Clear",
    "bg_machine_debug_self" to "Self-Test",
    "bg_machine_debug_set" to "Setting",
    "bg_machine_debug_split" to "Split",
    "bg_machine_debug_merge" to "Merge",
    "bg_machine_debug_reset" to "Reset",
    "bg_machine_debug_self_result" to "Self-Test Result",
    "bg_machine_debug_self_light" to "Optical inspection",
    "bg_machine_debug_error_info" to "Slot Error Information",
    "bg_machine_debug_set_spring" to "Set as Spiral Slot(Expert Only)",
    "bg_machine_debug_set_spring_all" to "All Slots Set to Spiral (Expert Only)",
    "bg_machine_debug_set_belt" to "Set as Belt slot (Expert Only)",
    "bg_machine_debug_set_belt_all" to "All Slots Set to Belt (Expert Only)",
    "bg_machine_debug_set_split" to "Split Slot (Expert Only)",
    "bg_machine_debug_set_split_all" to "All Slots Set to Single (Expert Only)",
    "bg_machine_debug_set_merge" to "Merge Slot (Expert Only)",
    "bg_machine_debug_query_slot" to "slot Status Query",
    "bg_machine_debug_shake_count" to "Extra Move for Dispense",
    "bg_machine_debug_input_slot" to "Please Enter Slot Number",
    "bg_machine_debug_soltno_start" to "Start Slot Number",
    "bg_machine_debug_soltno_end" to "End Slot Number",
    "bg_machine_debug_set_switch" to "Function Setting",
    "bg_machine_debug_buzzer" to "Buzzer",
    "bg_machine_debug_tip_soltno_error" to "Please Enter a Valid Value",
    "bg_machine_debug_tip_shake_count" to "Please select the number of spring shakes",
    "bg_debug_query_communication_failed" to "Please check serial communication",
    "bg_machine_debug_tip_temp_interval" to "Correct temperature range",
    "bg_machine_debug_set_success" to "Setting Successful",
    "bg_machine_debug_set_fail" to "Setting failed",
    "bg_machine_debug_loading" to "Loading...",
    "bg_machine_debug_cargo_lane" to "Please Clear Machine Faults First Before Performing slot Settings!\nTip: Faults can be cleared in the [Troubleshooting] menu",
    "bg_machine_debug_error_code" to "Error code",
    "bg_machine_debug_slot_status_normal" to "Normal",
)

/**
 * Chinese machine-debug texts with the same 40 keys as the English table, but listed in a
 * different order. mapOf keeps insertion order, so iterating the two tables side by side does not
 * pair matching entries; they line up only when matched by key. Nothing in this file checks that
 * the two key sets agree, so a key added to one table has to be added to the other by hand. The
 * bg_machine_debug_cargo_lane value holds an embedded \n, so it spans two lines wherever the
 * string is shown as is.
 */
private val MACHINE_DEBUG_ZH_MAP: Map<String, String> = mapOf(
    "bg_machine_debug_confirm" to "确认",
    "bg_machine_debug_confirm_modification" to "是否确认修改?",
    "bg_machine_debug_change" to "修改",
    "bg_machine_debug_colse" to "关闭",
    "bg_machine_debug_cancel" to "取消",
    "bg_machine_debug_back" to "返回",
    "bg_machine_debug_query" to "查询",
    "bg_machine_debug_clear" to "清除",
    "bg_machine_debug_self" to "自检",
    "bg_machine_debug_self_light" to "光检",
    "bg_machine_debug_set" to "设置",
    "bg_machine_debug_split" to "拆分",
    "bg_machine_debug_merge" to "合并",
    "bg_machine_debug_reset" to "复位",
    "bg_machine_debug_self_result" to "自检结果",
    "bg_machine_debug_error_info" to "货道错误信息",
    "bg_machine_debug_set_spring" to "设置为弹簧货道（慎改）",
    "bg_machine_debug_set_spring_all" to "全部设置为弹簧货道（慎改）",
    "bg_machine_debug_set_belt" to "设置为皮带货道（慎改）",
    "bg_machine_debug_set_belt_all" to "全部设置为皮带货道（慎改）",
    "bg_machine_debug_set_split" to "拆分为单货道（慎改）",
    "bg_machine_debug_set_split_all" to "全部设置为单货道（慎改）",
    "bg_machine_debug_set_merge" to "与下一货道合并为双货道（慎改）",
    "bg_machine_debug_query_slot" to "货道状态查询",
    "bg_machine_debug_shake_count" to "弹簧抖动次数",
    "bg_machine_debug_input_slot" to "请输入货道号",
    "bg_machine_debug_soltno_start" to "起始货道号",
    "bg_machine_debug_soltno_end" to "结束货道号",
    "bg_machine_debug_set_switch" to "开关设置",
    "bg_machine_debug_buzzer" to "蜂鸣器",
    "bg_machine_debug_tip_soltno_error" to "请输入正确的值",
    "bg_machine_debug_tip_temp_interval" to "正确的温度区间",
    "bg_machine_debug_tip_shake_count" to "请选择抖动次数",
    "bg_debug_query_communication_failed" to "请检查串口通讯",
    "bg_machine_debug_set_success" to "设置成功",
    "bg_machine_debug_set_fail" to "设置失败",
    "bg_machine_debug_loading" to "正在加载中...",
    "bg_machine_debug_error_code" to "错误码",
    "bg_machine_debug_slot_status_normal" to "正常",
    "bg_machine_debug_cargo_lane" to "请先清除机器故障，再进行货道设置!\n提示：在【故障诊断】菜单可清除故障",
)

/**
 * Chinese lifter status labels holding the same 21 keys as the English table that follows; unlike
 * the other pairs, the Chinese table is declared first. The "第%d层高度" value carries a %d slot, and
 * so does the English "%d-th floor height": filled with 2 they read "第2层高度" and "2-th floor
 * height". If a caller fills the slot with String.format, the argument must be an integer, because
 * %d given a non-integer argument throws IllegalFormatConversionException.
 */
private val MACHINE_LIFTER_STATUS_ZH_MAP: Map<String, String> = mapOf(
    "bg_lifter_status_loading" to "正在加载中...",
    "bg_lifter_status_title_floor_th" to "第%d层高度",
    "bg_lifter_status_title_floor_height" to "出货层层高",
    "bg_lifter_status_title_floor_max" to "升降机最大层高",
    "bg_lifter_status_title_single_timeout" to "升降机单次运行超时时间",
    "bg_lifter_status_title_current_min" to "升降机最小电流",
    "bg_lifter_status_title_current_max" to "升降机最大电流",
    "bg_lifter_status_title_voltage_max" to "升降机最大电压",
    "bg_lifter_status_title_voltage_up" to "升降机向上保持电压",
    "bg_lifter_status_title_deceleration_coefficient" to "升降机减速系数",
    "bg_lifter_status_title_kp" to "升降机KP",
    "bg_lifter_status_title_ki" to "升降机KI",
    "bg_lifter_status_title_kd" to "升降机KD",
    "bg_lifter_status_title_door_current_min" to "隔离门最小电流",
    "bg_lifter_status_title_door_current_max" to "隔离门最大电流",
    "bg_lifter_status_title_door_voltage_max" to "隔离门最大电压",
    "bg_lifter_status_title_door_timeout" to "隔离门单次运行超时时间",
    "bg_lifter_status_title_entrance_current_min" to "取货口电机最小电流",
    "bg_lifter_status_title_entrance_current_max" to "取货口电机最大电流",
    "bg_lifter_status_title_entrance_voltage_max" to "取货口电机最大电压",
    "bg_lifter_status_title_entrance_timeout" to "取货口电机单次运行超时时间"
)
/**
 * English lifter status labels under the same 21 keys as the Chinese table above; the section
 * comments inside only group entries and change nothing at runtime. The door and pickup-port texts
 * here are identical to the English motor-table texts stored under bg_lifter_motor_ keys, for
 * example "Isolation Door Minimum Current". They are separate copies, so editing a label in one
 * table leaves the other unchanged, and both need the same edit if the two screens are to match.
 * The upper group uses short labels such as "max current", while the deceleration and PID labels
 * start with "Lifter".
 */
private val MACHINE_LIFTER_STATUS_EN_MAP: Map<String, String> = mapOf(
    // Loading
    "bg_lifter_status_loading" to "Loading......",

    // Titles / labels
    "bg_lifter_status_title_floor_th" to "%d-th floor height",
    "bg_lifter_status_title_floor_height" to "shipment layer height",
    "bg_lifter_status_title_floor_max" to "maximum floor height of elevator",
    "bg_lifter_status_title_single_timeout" to "single run timeout",
    "bg_lifter_status_title_current_min" to "minimum current",
    "bg_lifter_status_title_current_max" to "max current",
    "bg_lifter_status_title_voltage_max" to "max voltage",
    "bg_lifter_status_title_voltage_up" to "maintain voltage upward",
    "bg_lifter_status_title_deceleration_coefficient" to "Lifter Deceleration Coefficient",
    "bg_lifter_status_title_kp" to "Lifter Kp (Proportional Gain)",
    "bg_lifter_status_title_ki" to "Lifter Ki (Integral Gain)",
    "bg_lifter_status_title_kd" to "Lifter Kd (Derivative Gain)",

    "bg_lifter_status_title_door_current_min" to "Isolation Door Minimum Current",
    "bg_lifter_status_title_door_current_max" to "Isolation Door Maximum Current",
    "bg_lifter_status_title_door_voltage_max" to "Isolation Door Maximum Voltage",
    "bg_lifter_status_title_door_timeout" to "Isolation Door Single Operation Timeout",
    "bg_lifter_status_title_entrance_current_min" to "Pickup Port Motor Minimum Current",
    "bg_lifter_status_title_entrance_current_max" to "Pickup Port Motor Maximum Current",
    "bg_lifter_status_title_entrance_voltage_max" to "Pickup Port Motor Maximum Voltage",
    "bg_lifter_status_title_entrance_timeout" to "Pickup Port Motor Single Operation Timeout",
)

// Lifter Motor
private val MACHINE_LIFTER_MOTOR_ZH_MAP: Map<String, String> = mapOf(
    // Loading
    "bg_lifter_motor_loading" to "正在加载中…",

    // Actions and results
    "bg_lifter_motor_query" to "查询",
    "bg_lifter_motor_save" to "保存",
    "bg_lifter_motor_setting_success" to "设置成功",
    "bg_lifter_motor_query_success" to "查询成功",
    "bg_lifter_motor_restore_default" to "恢复默认设置",

    // Group titles
    "bg_lifter_motor_title_platform" to "升降平台",
    "bg_lifter_motor_title_pirate" to "防盗板",
    "bg_lifter_motor_title_pick" to "取货口",

    // Labels
    "bg_lifter_motor_current_min" to "升降机最小电流",
    "bg_lifter_motor_current_max" to "升降机最大电流",
    "bg_lifter_motor_voltage_max" to "升降机最大电压",
    "bg_lifter_motor_voltage_up" to "升降机向上保持电压",
    "bg_lifter_motor_door_current_min" to "隔离门最小电流",
    "bg_lifter_motor_door_current_max" to "隔离门最大电流",
    "bg_lifter_motor_door_voltage_max" to "隔离门最大电压",
    "bg_lifter_motor_door_timeout" to "隔离门单次运行超时时间",
    "bg_lifter_motor_entrance_current_min" to "取货口电机最小电流",
    "bg_lifter_motor_entrance_current_max" to "取货口电机最大电流",
    "bg_lifter_motor_entrance_voltage_max" to "取货口电机最大电压",

    // Tests
    "bg_lifter_motor_floor_test" to "升降机测试",
    "bg_lifter_motor_machine_top" to "升到顶点",
    "bg_lifter_motor_returen_origin" to "回到原点",
    "bg_lifter_motor_rise_layer" to "上升到层",

    "bg_lifter_motor_pirate_test" to "防盗板测试",
    "bg_lifter_motor_pirate_open" to "打开防盗板",
    "bg_lifter_motor_pirate_close" to "关闭防盗板",

    "bg_lifter_motor_pick_open_lamp" to "打开取货口灯",
    "bg_lifter_motor_pick_close_lamp" to "关闭取货口灯",
    "bg_lifter_motor_pick_test" to "取货口测试",
    "bg_lifter_motor_pick_open_door" to "打开取货口门",
    "bg_lifter_motor_pick_close_door" to "关闭取货口门",
)

// Lookup tables that map language keys to their display strings for the
// lifter, position and serial-port settings screens.

val MACHINE_LIFTER_MOTOR_EN_MAP = mapOf(
    "bg_lifter_motor_loading" to "Loading...",
    "bg_lifter_motor_query" to "Query",
    "bg_lifter_motor_save" to "Save",
    "bg_lifter_motor_setting_success" to "Setting Succeeded",
    "bg_lifter_motor_query_success" to "Query Succeeded",
    "bg_lifter_motor_restore_default" to "Restore Default Settings",
    "bg_lifter_motor_title_platform" to "Lifting Platform",
    "bg_lifter_motor_title_pirate" to "Anti-theft Plate",
    "bg_lifter_motor_title_pick" to "Pickup Port",
    "bg_lifter_motor_current_min" to "Lifter Minimum Current",
    "bg_lifter_motor_current_max" to "Lifter Maximum Current",
    "bg_lifter_motor_voltage_max" to "Lifter Maximum Voltage",
    "bg_lifter_motor_voltage_up" to "Lifter Upward Holding Voltage",
    "bg_lifter_motor_door_current_min" to "Isolation Door Minimum Current",
    "bg_lifter_motor_door_current_max" to "Isolation Door Maximum Current",
    "bg_lifter_motor_door_voltage_max" to "Isolation Door Maximum Voltage",
    "bg_lifter_motor_door_timeout" to "Isolation Door Single Operation Timeout",
    "bg_lifter_motor_entrance_current_min" to "Pickup Port Motor Minimum Current",
    "bg_lifter_motor_entrance_current_max" to "Pickup Port Motor Maximum Current",
    "bg_lifter_motor_entrance_voltage_max" to "Pickup Port Motor Maximum Voltage",
    "bg_lifter_motor_floor_test" to "Lifter Test",
    "bg_lifter_motor_machine_top" to "Rise to Top",
    "bg_lifter_motor_returen_origin" to "Back to the origin",
    "bg_lifter_motor_return_origin" to "Return to Origin",
    "bg_lifter_motor_rise_layer" to "Rise to Target Floor",
    "bg_lifter_motor_pirate_test" to "Anti-theft Plate Test",
    "bg_lifter_motor_pirate_open" to "Open Anti-theft Plate",
    "bg_lifter_motor_pirate_close" to "Close Anti-theft Plate",
    "bg_lifter_motor_pick_open_lamp" to "Turn On Pickup Port Light",
    "bg_lifter_motor_pick_close_lamp" to "Turn Off Pickup Port Light",
    "bg_lifter_motor_pick_test" to "Pick-up counter test",
    "bg_lifter_motor_pick_open_door" to "Open the pickup door",
    "bg_lifter_motor_pick_close_door" to "Close the pickup door"
)

/**
 * Public Chinese texts for the lifter position screen, readable by key from other files as well as
 * through the lazy list below. "第%d层" is a format pattern: filled with 3 it reads "第3层", and the
 * English "Floor %d" gives "Floor 3"; with String.format the argument must be an integer. The
 * height_tip value is joined with + from three literals into one string at initialization, with \n
 * breaks between its numbered steps; after step 1 it has two breaks and after step 2 only one.
 */
val MACHINE_LIFTER_POSITION_ZH_MAP = mapOf(
    "bg_lifter_position_loading" to "正在加载中…",
    "bg_lifter_position_confirm" to "确认",
    "bg_lifter_position_change" to "更改",
    "bg_lifter_position_test" to "测试",
    "bg_lifter_position_modify" to "修改",
    "bg_lifter_position_more" to "更多",
    "bg_lifter_position_setting_success" to "设置成功",
    "bg_lifter_position_setting_fail" to "设置失败",
    "bg_lifter_position_reset_default_success" to "恢复默认设置成功",
    "bg_lifter_position_reset_default_fail" to "恢复默认设置失败",
    "bg_lifter_position_title_layer" to "层数设置",
    "bg_lifter_position_title_height" to "层高设置",
    "bg_lifter_position_layer_no" to "货道层数",
    "bg_lifter_position_restore_default" to "恢复默认设置",
    "bg_lifter_position_change_warning" to "注意！如果您重置或修改了层数数据，将清除所有之前设置有关层数的数据，必须重新设置门高度和层高度",
    "bg_lifter_position_returen_origin" to "回到原点",
    "bg_lifter_position_move_up" to "上移",
    "bg_lifter_position_move_down" to "下移",
    "bg_lifter_position_move_stop" to "停止",
    "bg_lifter_position_th_floor" to "第%d层",
    "bg_lifter_position_please_input_height" to "请输入层高",
    "bg_lifter_position_times" to "倍",
    "bg_lifter_position_height_details" to "层高设置说明:",
    "bg_lifter_position_height_tip" to "1、请先移动到正确的高度；\n\n2、在列表中选择对应层高进行标定，并保存数据；\n" +
            "3、所有层高标定完成后点击一键测试按钮进行校准测试，" +
            "若设置层高坐标和平台移动的当前坐标有误差的话，请及时修改坐标位置。",
    "bg_lifter_position_position_speed" to "移动速度",
    "bg_lifter_position_position_cur" to "当前位置"
)

/**
 * English position texts under the same 26 keys as the Chinese table, including the key spelled
 * bg_lifter_position_returen_origin exactly as in the Chinese table; a lookup has to use that
 * spelling to find either entry. change_warning and height_tip are built by joining literals with
 * +, and height_tip separates its three steps with \n and a trailing space, so where a screen
 * breaks the text depends on how it renders these characters.
 */
val MACHINE_LIFTER_POSITION_EN_MAP = mapOf(
    "bg_lifter_position_loading" to "Loading…",
    "bg_lifter_position_confirm" to "Confirm",
    "bg_lifter_position_change" to "Change",
    "bg_lifter_position_test" to "Test",
    "bg_lifter_position_modify" to "Modify",
    "bg_lifter_position_more" to "More",
    "bg_lifter_position_setting_success" to "Setting Succeeded",
    "bg_lifter_position_setting_fail" to "Setting Failed",
    "bg_lifter_position_reset_default_success" to "Restore Default Settings Succeeded",
    "bg_lifter_position_reset_default_fail" to "Restore Default Settings Failed",
    "bg_lifter_position_title_layer" to "Layer Settings",
    "bg_lifter_position_title_height" to "Height Settings",
    "bg_lifter_position_layer_no" to "Slot Layers",
    "bg_lifter_position_restore_default" to "Restore Default Settings",
    "bg_lifter_position_change_warning" to "Warning! If you reset or modify the layer data, " +
            "all previously set data related to layers will be cleared. You must reset the door height and layer height.",
    "bg_lifter_position_returen_origin" to "Return to Origin",
    "bg_lifter_position_move_up" to "Move Up",
    "bg_lifter_position_move_down" to "Move Down",
    "bg_lifter_position_move_stop" to "Stop",
    "bg_lifter_position_th_floor" to "Floor %d",
    "bg_lifter_position_please_input_height" to "Please Enter Layer Height",
    "bg_lifter_position_times" to "Times",
    "bg_lifter_position_height_details" to "Floor Height Setting Instructions:",
    "bg_lifter_position_height_tip" to "1. Move to the correct height first;\n" +
            "2. Select the corresponding floor height in the list for calibration and save the data;\n" +
            "3. After all floor heights are calibrated, click the one-click test button for calibration test. " +
            "If there is an error between the set floor height coordinates and the current coordinates of the platform movement, please modify the coordinate position in time.",
    "bg_lifter_position_position_speed" to "Moving Speed",
    "bg_lifter_position_position_cur" to "Current Position"
)

/**
 * Public Chinese texts for the serial-port settings screen, reachable directly by key from other
 * files and through the lazy list further down. All 46 keys begin with bg_advert_, but the three
 * operation-mode keys (bg_advert_operation_mode and its _online and _offline forms) lack the port_
 * segment that the rest share. Values such as the board_is_not_supported text end in a colon, and
 * the English version ends in ": " with a trailing space, so these strings are not trimmed forms
 * of each other.
 */
val SERIAL_SETTING_ZH_MAP = mapOf(
    "bg_advert_port_main_board_serial_port" to "主板串口",
    "bg_advert_port_settings" to "串口设置",
    "bg_advert_port_main_board_type" to "主板1类型",
    "bg_advert_port_serial_port1_group" to "串口1对应组号",
    "bg_advert_port_main_board_type2" to "主板2类型",
    "bg_advert_port_serial_port2_group" to "串口2对应组号",
    "bg_advert_port_main_board_serial_port2" to "主板串口2",
    "bg_advert_port_main_board_type3" to "主板类型3",
    "bg_advert_port_serial_port3_group" to "串口3对应组号",
    "bg_advert_port_main_board_baud_rate" to "主板波特率",
    "bg_advert_port_board_baud_rate2" to "串口2波特率",
    "bg_advert_port_board_baud_rate3" to "串口3波特率",
    "bg_advert_port_background_serial_port" to "后台串口",
    "bg_advert_port_main_board_serial_port3" to "主板串口3",
    "bg_advert_port_key_serial_port" to "按键串口",
    "bg_advert_port_pos_serial_port" to "POS机串口",
    "bg_advert_port_ic_card_serial_port" to "IC卡串口",
    "bg_advert_port_ic_card_baud_rate" to "IC卡波特率",
    "bg_advert_operation_mode" to "运营模式",
    "bg_advert_operation_mode_online" to "在线",
    "bg_advert_operation_mode_offline" to "离线",
    "bg_advert_port_mdb_serial_port" to "MDB串口",
    "bg_advert_port_temp_serial_port" to "温度串口",
    "bg_advert_port_query" to "查询",
    "bg_advert_port_wait" to "等待",
    "bg_advert_port_not_select_serial" to "未选择串口",
    "bg_advert_port_board_is_not_supported" to "未支持此驱动板:",
    "bg_advert_port_more" to "更多",
    "bg_advert_port_less" to "收起",
    "bg_advert_port_communication_normal" to "通信正常",
    "bg_advert_port_communication_abnormal" to "通信异常",
    "bg_advert_port_inquiry" to "正在查询中…",
    "bg_advert_port_query_succeeded" to "查询成功",
    "bg_advert_port_query_failed" to "查询失败",
    "bg_advert_port_save_success" to "保存成功",
    "bg_advert_port_save_and_restart_app" to "保存并重启应用",
    "bg_advert_port_dialog_back" to "返回",
    "bg_advert_port_dialog_cancel" to "取消",
    "bg_advert_port_dialog_confirm" to "确认",
    "bg_advert_port_dialog_edit" to "编辑",
    "bg_advert_port_input_high_password" to "请输入高级密码",
    "bg_advert_port_password_error" to "密码错误",
    "bg_advert_port_qkstp_warning" to "警告：参数请勿随便改动，否则会导致机器无法正常使用！",
    "bg_advert_port_setting_reset" to "保存并重启",
    "bg_advert_port_main_activity_cannot_obtained_restart_fails" to "无法获取主Activity，重启失败",
    "bg_advert_port_app_will_restart" to "应用将重启..."
)

/**
 * English serial-setting texts with the same 46 keys as the Chinese table, in the same order, so
 * when one table is edited the other can be compared with it line by line. Capitalization varies
 * between entries, for example "query" and "query succeeded" are lowercase while most labels are
 * title case; the strings are stored and returned exactly as written, since nothing in this file
 * changes their case.
 */
val SERIAL_SETTING_EN_MAP = mapOf(
    "bg_advert_port_main_board_serial_port" to "Main Board Serial Port",
    "bg_advert_port_settings" to "Serial Port Settings",
    "bg_advert_port_main_board_type" to "Main Board 1 Type",
    "bg_advert_port_serial_port1_group" to "Group Number for Serial Port 1",
    "bg_advert_port_main_board_type2" to "Main Board 2 Type",
    "bg_advert_port_serial_port2_group" to "Group Number for Serial Port 2",
    "bg_advert_port_main_board_serial_port2" to "Main Board Serial Port 2",
    "bg_advert_port_main_board_type3" to "Main Board Type 3",
    "bg_advert_port_serial_port3_group" to "Group Number for Serial Port 3",
    "bg_advert_port_main_board_baud_rate" to "Main Board Baud Rate",
    "bg_advert_port_board_baud_rate2" to "Serial port 2 baud rate",
    "bg_advert_port_board_baud_rate3" to "Serial port 3 baud rate",
    "bg_advert_port_background_serial_port" to "Background Serial Port",
    "bg_advert_port_main_board_serial_port3" to "Main Board Serial Port 3",
    "bg_advert_port_key_serial_port" to "Key Serial Port",
    "bg_advert_port_pos_serial_port" to "POS Machine Serial Port",
    "bg_advert_port_ic_card_serial_port" to "IC Card Serial Port",
    "bg_advert_port_ic_card_baud_rate" to "IC Card Baud Rate",
    "bg_advert_operation_mode" to "Operation Mode",
    "bg_advert_operation_mode_online" to "Online",
    "bg_advert_operation_mode_offline" to "Offline",
    "bg_advert_port_mdb_serial_port" to "MDB Serial Port",
    "bg_advert_port_temp_serial_port" to "Temperature Serial Port",
    "bg_advert_port_query" to "query",
    "bg_advert_port_wait" to "Wait",
    "bg_advert_port_not_select_serial" to "No Serial Port Selected",
    "bg_advert_port_board_is_not_supported" to "This driver board is not supported: ",
    "bg_advert_port_more" to "More",
    "bg_advert_port_less" to "Collapse",
    "bg_advert_port_communication_normal" to "Communication Normal",
    "bg_advert_port_communication_abnormal" to "Communication Abnormal",
    "bg_advert_port_inquiry" to "inquiry…",
    "bg_advert_port_query_succeeded" to "query succeeded",
    "bg_advert_port_query_failed" to "query failed",
    "bg_advert_port_save_success" to "Save Success",
    "bg_advert_port_save_and_restart_app" to "Save and Restart App",
    "bg_advert_port_dialog_back" to "Back",
    "bg_advert_port_dialog_cancel" to "Cancel",
    "bg_advert_port_dialog_confirm" to "Confirm",
    "bg_advert_port_dialog_edit" to "Edit",
    "bg_advert_port_input_high_password" to "Please enter your advanced password",
    "bg_advert_port_password_error" to "Incorrect Password",
    "bg_advert_port_qkstp_warning" to "Warning: Do not modify the parameters casually, otherwise the machine may not work properly! ",
    "bg_advert_port_setting_reset" to "Save and restart",
    "bg_advert_port_main_activity_cannot_obtained_restart_fails" to "Main Activity cannot be obtained, restart failed",
    "bg_advert_port_app_will_restart" to "App will restart..."
)

// English and Chinese lookup tables for the serial tool and the temperature machine text.

private val SKIP_ENTRIES = setOf(
    "bg_machine_debug_power_board",
    "bg_machine_debug_driver_board",
    "bg_machine_debug_coffee_grind_1",
    "bg_machine_debug_coffee_grind_2",
    "bg_machine_debug_dropping",
    "bg_machine_debug_cup_position",
    "bg_machine_debug_giving_cup",
    "bg_machine_debug_wax_paper",
    "bg_machine_debug_temperature",
    "bg_machine_debug_temp_feedback",
    "bg_machine_debug_feedback",
    "bg_machine_debug_instruction_status",
    "bg_machine_debug_received",
    "bg_machine_debug_send",
    "bg_machine_debug_protocol",
    "bg_machine_temperature_controller_mode_one",
    "bg_machine_temperature_controller_mode_two"
)

/**
 * Equals the leading part of every key in the serial-tool, temperature-machine and driver-debug
 * tables and of every name in SKIP_ENTRIES, but not of the lifter, serial-setting or driver-error
 * keys, nor of bg_debug_query_communication_failed in the machine-debug tables. None of the names
 * in SKIP_ENTRIES occurs as a key in any table in this file, so whatever use is made of that set,
 * it does not remove any entry that these tables hold.
 */
private const val KEY_PREFIX = "bg_machine_"

// ==================== UI Text Maps ====================

private val SERIAL_TOOL_EN_MAP: Map<String, String> = mapOf(
    "bg_machine_serial_clera" to "Clear",
    "bg_machine_serial_close" to "Close",
    "bg_machine_serial_open" to "Open",
    "bg_machine_serial_send" to "Send",
    "bg_machine_serial_auto" to "Auto Send",
    "bg_machine_serial_port_main" to "Main Board Serial Port",
    "bg_machine_serial_not_select_serial" to "No Serial Port Selected",
    "bg_machine_serial_send_empty" to "The sending instruction cannot be empty",
    "bg_machine_serial_input_invalid" to "Please enter valid hexadecimal characters",
    "bg_machine_serial_is_not_supported" to "This driver board is not supported",
    "bg_machine_serial_input_send_command" to "input send command",
    "bg_machine_serial_communication_error" to "Serial port communication error"
)

/**
 * Chinese serial-tool texts with the same 12 keys as the English table. bg_machine_serial_clera is
 * spelled this way in both tables, so callers must pass it exactly as it stands to get a hit.
 * Besides serialToolTranslate, serialToolTranslateZH reads this table directly, without the number
 * pass-through or the regex step, so a missing key there yields an empty string instead of the
 * input.
 */
private val SERIAL_TOOL_ZH_MAP: Map<String, String> = mapOf(
    "bg_machine_serial_clera" to "清除",
    "bg_machine_serial_close" to "关闭",
    "bg_machine_serial_open" to "打开",
    "bg_machine_serial_send" to "发送",
    "bg_machine_serial_auto" to "自动",
    "bg_machine_serial_port_main" to "主板串口",
    "bg_machine_serial_not_select_serial" to "未选择串口",
    "bg_machine_serial_send_empty" to "发送指令不能为空",
    "bg_machine_serial_input_invalid" to "请输入合法的十六进制字符",
    "bg_machine_serial_is_not_supported" to "未支持此驱动板",
    "bg_machine_serial_input_send_command" to "输入发送指令",
    "bg_machine_serial_communication_error" to  "串口通信错误"
)

/**
 * English texts for the temperature-controller screens, used by temperatureMachineTranslate when
 * the HK flag is true. Its keys match the Chinese table one for one; a key present in only one
 * table would translate in that language and come back as the raw key in the other, because
 * translate returns its input when neither a key nor a pattern matches. Several values are full
 * sentences shown as help or warnings, so their length is set only by the text itself.
 */
private val TEMPERATURE_MACHINE_EN_MAP: Map<String, String> = mapOf(
    "bg_machine_temperature_loading" to "Loading...",
    "bg_machine_temperature_confirm" to "Confirm",
    "bg_machine_temperature_cancel" to "Cancel",
    "bg_machine_temperature_save" to "Save",
    "bg_machine_temperature_set_fail" to "Settings Failed",
    "bg_machine_temperature_set_success" to "Settings Success",
    "bg_machine_temperature_set_mode_error" to "The temperature controller is currently in offline mode and cannot set temperature parameters",
    "bg_machine_temperature_input_high_password" to "Please enter the advanced password",
    "bg_machine_temperature_input_please" to "Please enter",
    "bg_machine_temperature_password_error" to  "Incorrect password",
    "bg_machine_temperature_title_status" to "Status",
    "bg_machine_temperature_title_params" to "Parameters",
    "bg_machine_temperature_params_config" to "Configure Parameters",
    "bg_machine_temperature_empty" to "The current temperature controller is offline. Please check if the temperature controller is properly connected",
    "bg_machine_temperature_controller_mode" to "Control Mode",
    "bg_machine_temperature_mode_refrigeration" to "Refrigeration",
    "bg_machine_temperature_mode_heating" to "Heating",
    "bg_machine_temperature_mode_normal" to "Normal Temperature",
    "bg_machine_temperature_open" to "Open",
    "bg_machine_temperature_close" to "Close",
    "bg_machine_temperature_language_set" to "Language Settings",
    "bg_machine_temperature_language_title" to "Temperature controller language",
    "bg_machine_temperature_language_china" to  "Chinese",
    "bg_machine_temperature_status_box_curtemp" to "Cabinet Current Temperature",
    "bg_machine_temperature_target_temp" to  "Target Temperature",
    "bg_machine_temperature_status_external_temp" to "External Temperature",
    "bg_machine_temperature_status_work_mode" to "Working Mode",
    "bg_machine_temperature_status_standard" to "Standard Model",
    "bg_machine_temperature_status_fan" to "Fan",
    "bg_machine_temperature_status_defogging" to "Defogging",
    "bg_machine_temperature_status_defrost" to "Defrosting",
    "bg_machine_temperature_status_defrost_period" to "Defrost Cycle",
    "bg_machine_temperature_status_defrost_time" to "Defrost Duration",
    "bg_machine_temperature_status_temp_backlash" to "Temperature Hysteresis",
    "bg_machine_temperature_status_protect_interval" to "Compressor Protection Interval",
    "bg_machine_temperature_status_controller_mode" to "Thermostat Control Mode",
    "bg_machine_temperature_status_controller_mode_one" to "Interactive mode",
    "bg_machine_temperature_status_controller_mode_two" to "Offline mode",
    "bg_machine_temperature_status_controller_mode_three" to "Slave mode",
    "bg_machine_temperature_status_controller_type_one" to  "Onboard Temperature Control",
    "bg_machine_temperature_status_controller_type_two" to "Temperature controller temperature control",
    "bg_machine_temperature_status_controller_type" to "Thermostat Type",
    "bg_machine_temperature_status_version_hardware" to  "Hardware Version",
    "bg_machine_temperature_status_version_software" to  "Software Version",
    "bg_machine_temperature_status_mode_interaction" to  "Interaction Mode: Parameters can be set in both Android module and refrigeration module",
    "bg_machine_temperature_params_attention" to "Attention! Non-professionals are not allowed to modify the following data",
    "bg_machine_temperature_time_start" to "Start Time",
    "bg_machine_temperature_time_end" to "End Time",
    "bg_machine_temperature_time_work" to "Working Time",
    "bg_machine_temperature_time_select" to "Time Period Selection",
    "bg_machine_temperature_time_select_tip" to "Please select the time period from start time to end time, then confirm and save",
    "bg_machine_temperature_param_one" to "Parameter 1",
    "bg_machine_temperature_param_two" to "Parameter 2",
    "bg_machine_temperature_param_three" to "Parameter 3",
    "bg_machine_temperature_param_custom" to "Custom",
    "bg_machine_temperature_defrost_period_tip" to "Time interval for the machine to perform defrosting",
    "bg_machine_temperature_defrost_time_tip" to "Duration of the defrosting process",
    "bg_machine_temperature_temp_backlash_tip" to "Temperature fluctuation range within the rated range",
    "bg_machine_temperature_notsave_title" to "Information not saved",
    "bg_machine_temperature_notsave_content" to "The information you are currently editing has not been saved. Are you sure you want to exit directly?",
    "bg_machine_temperature_notsave_saveexit" to "Save and Exit",
    "bg_machine_temperature_notsave_exit" to "Exit Directly"
)

/**
 * Chinese temperature-controller texts under the same keys as the English table;
 * temperatureMachineTranslate returns them only when the ZH flag is true and the HK flag is not,
 * because HK is tested first. The lookup is exact, so a key with a different spelling or stray
 * whitespace misses this table and is then tried against the regex patterns, which answer in
 * English.
 */
private val TEMPERATURE_MACHINE_ZH_MAP: Map<String, String> = mapOf(
    "bg_machine_temperature_loading" to "正在加载中...",
    "bg_machine_temperature_confirm" to "确认",
    "bg_machine_temperature_cancel" to "取消",
    "bg_machine_temperature_save" to "保存",
    "bg_machine_temperature_set_fail" to "设置失败",
    "bg_machine_temperature_set_success" to "设置成功",
    "bg_machine_temperature_set_mode_error" to "温控仪当前为脱机模式，无法设置温度参数",
    "bg_machine_temperature_input_high_password" to "请输入高级密码",
    "bg_machine_temperature_input_please" to "请输入",
    "bg_machine_temperature_password_error" to "密码错误",
    "bg_machine_temperature_title_status" to "状态",
    "bg_machine_temperature_title_params" to "参数",
    "bg_machine_temperature_params_config" to "配置参数",
    "bg_machine_temperature_empty" to "当前温控仪不在线，请检查温控仪是否连接正常",
    "bg_machine_temperature_controller_mode" to "控制模式",
    "bg_machine_temperature_mode_refrigeration" to "制冷",
    "bg_machine_temperature_mode_heating" to "加热",
    "bg_machine_temperature_mode_normal" to "常温",
    "bg_machine_temperature_open" to "开启",
    "bg_machine_temperature_close" to "关闭",
    "bg_machine_temperature_language_set" to "语言设置",
    "bg_machine_temperature_language_title" to "温控仪语言",
    "bg_machine_temperature_language_china" to "中文",
    "bg_machine_temperature_status_box_curtemp" to "箱体当前温度",
    "bg_machine_temperature_target_temp" to "目标温度",
    "bg_machine_temperature_status_external_temp" to "机外温度",
    "bg_machine_temperature_status_work_mode" to "工作模式",
    "bg_machine_temperature_status_standard" to "标准机型",
    "bg_machine_temperature_status_fan" to "风扇",
    "bg_machine_temperature_status_defogging" to "除雾",
    "bg_machine_temperature_status_defrost" to "化霜",
    "bg_machine_temperature_status_defrost_period" to "化霜周期",
    "bg_machine_temperature_status_defrost_time" to "化霜时间",
    "bg_machine_temperature_status_temp_backlash" to "温度回差",
    "bg_machine_temperature_status_protect_interval" to "压缩机保护间隔",
    "bg_machine_temperature_status_controller_mode" to "温控仪控制模式",
    "bg_machine_temperature_status_controller_mode_one" to "交互模式",
    "bg_machine_temperature_status_controller_mode_two" to "脱机模式",
    "bg_machine_temperature_status_controller_mode_three" to "从机模式",
    "bg_machine_temperature_status_controller_type_one" to "板载温控",
    "bg_machine_temperature_status_controller_type_two" to "温控仪温控",
    "bg_machine_temperature_status_controller_type" to "温控仪类型",
    "bg_machine_temperature_status_version_hardware" to "硬件版本号",
    "bg_machine_temperature_status_version_software" to "软件版本号",
    "bg_machine_temperature_status_mode_interaction" to "交互模式:在安卓模块以及制冷模块都可以设置参数",
    "bg_machine_temperature_params_attention" to "注意！非专业人士请勿修改以下数据",
    "bg_machine_temperature_time_start" to "开始时间",
    "bg_machine_temperature_time_end" to "结束时间",
    "bg_machine_temperature_time_work" to "工作时间",
    "bg_machine_temperature_time_select" to "时间段选择",
    "bg_machine_temperature_time_select_tip" to "请选择开始时间至结束时间,确认保存",
    "bg_machine_temperature_param_one" to "参数一",
    "bg_machine_temperature_param_two" to "参数二",
    "bg_machine_temperature_param_three" to "参数三",
    "bg_machine_temperature_param_custom" to "自定义",
    "bg_machine_temperature_defrost_period_tip" to "机器进行化霜的时间间隔",
    "bg_machine_temperature_defrost_time_tip" to "进行化霜过程的时间",
    "bg_machine_temperature_temp_backlash_tip" to "在额定范围内的温度波动幅度",
    "bg_machine_temperature_notsave_title" to "信息未保存",
    "bg_machine_temperature_notsave_content" to "您当前编辑的信息尚未保存，确认直接退出？",
    "bg_machine_temperature_notsave_saveexit" to "保存并退出",
    "bg_machine_temperature_notsave_exit" to "直接退出"
)

/**
 * Rewrites whole serial-tool status lines from Chinese into English; each pair is a full-string
 * pattern and a template whose $n marks receive capture group n through translate's plain-text
 * replacement. Example: "串口:ttyS1 波特率:9600 延时时间:2(秒)" fails the first pattern, which needs a space
 * before the colon, then matches the second with groups "ttyS1", "9600" and "2", giving
 * "Serial:ttyS1 Baud rate:9600 Delay time:2(seconds)". In these Kotlin literals $ followed by a
 * digit is not a string template, so "$1" stays as text.
 */
private val SERIAL_TOOL_REGEX_MAP: List<Pair<Regex, String>> = listOf(
    Regex("^串口 :(.+)$") to "Serial: $1",
    Regex("^串口:(.+) 波特率:(\\d+) 延时时间:(\\d+)\\(秒\\)$") to "Serial:$1 Baud rate:$2 Delay time:$3(seconds)",
    Regex("^发送\\((.+)\\):(.+)\$") to "Send\\($1\\):$2",
)

/**
 * Patterns that turn temperature-controller log phrases into English, checked top to bottom by
 * translate, where the first full match wins. Templates such as "$1$2 cycle" copy Chinese captures
 * through untranslated: "A化霜周期" gives groups "A" and "化霜" and becomes "A化霜 cycle". The three
 * metre-minute-second rules differ only in their leading "，共" or "共", so each accepts only its own
 * prefix; "1米2分3秒" fails the first two and matches the third, giving "1 meters 2 minutes 3
 * seconds". Reordering entries can change which template wins.
 */
private val TEMPERATURE_MACHINE_REGEX_MAP: List<Pair<Regex, String>> = listOf(
    Regex("^(.+)设置失败$") to "Failed to set $1",
    Regex("^(.+)设置成功$") to "Successfully set $1",
    Regex("^(.+)开始$") to "$1 Start",
    Regex("^(.+)终止$") to "$1 Termination",
    Regex("^(.+)目标温度$") to "$1 Target temperature",
    Regex("^(.+)(化霜)周期$") to "$1$2 cycle",
    Regex("^(.+)(化霜)时间$") to "$1$2 time",
    Regex("^(.+)(温度)回差$") to "$1$2 difference",
    Regex("^第(\\d+)段$") to "Section $1",
    Regex("^开始化霜$") to "Start defrosting",
    Regex("^终止化霜$") to "Termination of defrosting",
    Regex("^开始除雾$") to "Start defogging",
    Regex("^终止除雾$") to "Terminate fogging",
    Regex("^，共(\\d+)米(\\d+)分(\\d+)秒$") to ", a total of $1 meters, $2 minutes, and $3 seconds",
    Regex("^共(\\d+)米(\\d+)分(\\d+)秒$") to "A total of $1 meters, $2 minutes, and $3 seconds",
    Regex("^(\\d+)米(\\d+)分(\\d+)秒$") to "$1 meters $2 minutes $3 seconds",
    Regex("^修改(.+)$") to "Modify $1",
    Regex("^(.+)：(\\d+)$") to "$1：$2",
    Regex("^(.+)步骤开始$") to "$1 Steps Start",
    Regex("^(.+)步骤结束$") to "$1 Steps end",
)

/**
 * Resolves one display text and returns at the first step that applies: empty input, bare numbers,
 * exact key, then regex templates. The map is consulted before any pattern, so a string that is
 * both a key and a pattern match yields the map value. With the default empty regexMaps the
 * function is a plain lookup that falls back to its input. Nothing here recurses, so Chinese left
 * inside a captured group stays Chinese in the result, and the input is never changed in place.
 */
private fun translate(text: String, map: Map<String, String>, regexMaps: List<Pair<Regex, String>> = emptyList()): String {
    // An empty string is returned at once, before either regex is built or any map is read.
    if (text.isEmpty()) return text
    // Whole integers such as "42" or "-7", and range strings like "-20和50之间", come back unchanged
    // without a table lookup. Both regexes are compiled anew on every call. The second pattern
    // requires a leading minus, so "5和10之间" goes on to the map and pattern steps, and a decimal
    // such as "3.5" is not caught by the first one either.
    if (text.matches("-?\\d+".toRegex()) || text.matches("-\\d+和\\d+之间".toRegex())) return text
    // An exact key hit ends the call: with the English serial-tool table, "bg_machine_serial_send"
    // returns "Send". The map gives null for a missing key, so let is skipped and control falls
    // through to the patterns.
    map[text]?.let { return it }
    // Patterns are tried in list order and the first whole-string match decides the result, so a
    // broad pattern placed early shadows narrower ones listed after it. Example with the
    // temperature list: "A目标温度设置成功" is caught by the "设置成功" rule before the "目标温度" rule is reached
    // and becomes "Successfully set A目标温度".
    for ((regex, replacement) in regexMaps) {
        // Regex.matches requires the whole input to match, so a pattern that would fit only part
        // of a longer string is skipped here.
        if (regex.matches(text)) {
            // matchEntire applies the same whole-string rule as matches, so after a successful
            // check it yields a result; it is called to obtain the group values.
            val matchResult = regex.matchEntire(text)
            // Because matches has already passed, this branch is taken whenever the outer check is
            // true.
            if (matchResult != null) {
                // Filling starts from the unmodified template, one placeholder per capture group.
                var result = replacement
                // groupValues[0] is the whole match, so the loop covers capture groups 1 to n
                // only. A pattern without groups, such as "^开始化霜$", gives the empty range 1..0,
                // and its template "Start defrosting" is returned as written.
                for (i in 1..matchResult.groupValues.size - 1) {
                    // "\$$i" builds the literal placeholder "$1", "$2" and so on, and
                    // String.replace swaps every occurrence as plain text, not as a regex. Traced:
                    // "共1米2分3秒" matches the second metre-minute-second rule with groups "1", "2"
                    // and "3", giving "A total of 1 meters, 2 minutes, and 3 seconds".
                    // Placeholders are filled in ascending order, and no shown pattern has more
                    // than three groups, so "$1" never collides with a two-digit placeholder.
                    result = result.replace("\$$i", matchResult.groupValues[i])
                }
                // The first matching pattern ends the search, even if later patterns would also
                // match the same text.
                return result
            }
        }
    }
    // Neither a key nor a pattern matched, so the caller gets its own text back; an unknown key or
    // untranslated phrase is shown as is rather than as an empty string.
    return text
}

/**
 * Translates a serial-tool text, either a key of the serial-tool tables or a line fitting
 * SERIAL_TOOL_REGEX_MAP, into the active language. HK is tested before ZH, so if both flags are
 * true the English table is used; a null injected language or both flags false returns the text
 * unchanged. Both branches pass the same regex list, whose templates are English, so a text that
 * misses the Chinese table but fits a pattern still comes back in English.
 */
fun serialToolTranslate(text: String): String {
    // The injected language is read once into a local, so both flag checks below see the same
    // object even if InjectUtils.injectLanguage is reassigned meanwhile.
    val language = InjectUtils.injectLanguage
    // The when picks the first branch whose condition is true; the ?. calls make each check false
    // when the language is null.
    return when {
        // The HK flag selects the English tables as written; for example "bg_machine_serial_auto"
        // gives "Auto Send".
        language?.HK == true -> translate(text, SERIAL_TOOL_EN_MAP, SERIAL_TOOL_REGEX_MAP)
        // With ZH, "bg_machine_serial_auto" gives "自动", while a line such as "串口 :ttyS1" misses
        // the table, matches the first pattern and becomes "Serial: ttyS1".
        language?.ZH == true -> translate(text, SERIAL_TOOL_ZH_MAP, SERIAL_TOOL_REGEX_MAP)
        else -> text
    }
}

/**
 * Looks up a serial-tool key in the Chinese table only, with no number pass-through and no regex
 * step. It returns the Chinese text only when the ZH flag is true and the key exists; in every
 * other case, including HK alone being true or the injected language being null, it returns an
 * empty string rather than its input. Unlike serialToolTranslate it never falls back to the text
 * it was given.
 */
fun serialToolTranslateZH(uuid: String): String {
    // The elvis operator also turns a missing key into an empty string, so from the result alone a
    // caller cannot tell an absent key from a language other than ZH.
    return if (InjectUtils.injectLanguage?.ZH == true) (SERIAL_TOOL_ZH_MAP[uuid] ?: "") else ""
}

/**
 * Same language choice as serialToolTranslate, applied to the temperature-controller tables and
 * TEMPERATURE_MACHINE_REGEX_MAP; a null language or both flags false hands the text back
 * unchanged, and HK wins when both flags are true.
 */
fun temperatureMachineTranslate(text: String): String {
    // Read once so the HK and ZH tests below work on the same language object.
    val language = InjectUtils.injectLanguage
    return when {
        // With HK, "bg_machine_temperature_status_fan" gives "Fan"; "第2段" misses the table, fails
        // every earlier pattern and meets the "第(\d+)段" rule, becoming "Section 2".
        language?.HK == true -> translate(text, TEMPERATURE_MACHINE_EN_MAP, TEMPERATURE_MACHINE_REGEX_MAP)
        // With ZH the Chinese table answers keys, but unmatched phrases still go through the
        // English templates, so "开始除雾" returns "Start defogging" in this branch too, and a bare
        // number such as "25" is returned untouched.
        language?.ZH == true -> translate(text, TEMPERATURE_MACHINE_ZH_MAP, TEMPERATURE_MACHINE_REGEX_MAP)
        else -> text
    }
}

/**
 * English texts for the machine driver and lifter debug screens, keyed by text name.
 */
private val DRIVER_DEBUG_EN_MAP: Map<String, String> = mapOf(
    "bg_machine_driver_query" to "Query",
    "bg_machine_driver_setting" to "Settings",
    "bg_machine_driver_execute" to "Execute",
    "bg_machine_driver_number" to "Number",
    "bg_machine_driver_string" to "character string",
    "bg_machine_driver_input_tip" to "Hexadecimal data starting with 0x",
    "bg_machine_driver_query_status" to "Query Status",
    "bg_machine_driver_clear_fault" to "Clear Faults",
    "bg_machine_driver_query_fault" to "Driver Board Fault Query",
    "bg_machine_driver_machine_status" to "Machine Status",
    "bg_machine_driver_setting_params" to "Set Parameters (Modify with Caution!)",
    "bg_machine_driver_setting_execute" to "Execute Action Command",
    "bg_machine_driver_loading" to "Loading...",
    "bg_machine_driver_params_query" to "Query Parameters",
    "bg_machine_driver_please_select_data" to "Please select data",
    "bg_machine_driver_please_input_data" to "Please input data",
    "bg_machine_driver_please_input_4byte_data" to "Please input 4-byte data",
    "bg_machine_driver_setting_success" to "Setting successful",
    "bg_machine_driver_setting_fail" to "Setting failed",
    "bg_machine_driver_return_result" to "Return result",
    "bg_machine_driver_query_fail" to "Query fail",
    "bg_machine_driver_clear_success" to "Clear Success",
    "bg_machine_driver_clear_fail" to "Clear Fail",
    "bg_machine_driver_not_fault" to "The drive board is fault-free",
    "bg_machine_driver_fault_code" to "Fault code",
    "bg_machine_driver_query_normal" to "Normal",
    "bg_machine_driver_status_pick_have" to "in stock",
    "bg_machine_driver_status_pick_none" to "Out of stock",
    "bg_machine_driver_status_machine" to "machine status",
    "bg_machine_driver_query_faults" to "query failure",
    "bg_machine_driver_status_light" to "Light inspection status",
    "bg_machine_driver_status_pick" to "Is there any product at the pickup slot",
    "bg_machine_driver_status_machine_driver" to "Elevator state machine status",
    "bg_machine_driver_256_query_params" to "1～{2,,,R,CHTP～0}Query all temperature control parameters\n2～{2,,,R,CHTP～1}Temperature control mode\n3～{2,,,R,CHTP～2}Target temperature\n4～{2,,,R,CHTP～3}Defrost duration\n5～{2,,,R,CHTP～4}Continuous operation time\n6～{2,,,R,CHLEDP～0}Query all LED strip parameters\n7～{2,,,R,CHLEDP～1}LED strip switch\n8～{2,,,R,CHLEDP～2}LED strip power output percentage\n9～{2,,,R,CHGLP～0}Query all glass defogging parameters\n10～{2,,,R,CHGLP～1}Glass defogging switch\n11～{2,,,R,CHGLP～2}Glass defogging power output percentage\n12～{2,,,R,CHMDBP～0}Query all MDB device parameters\n13～{2,,,R,CHMDBP～1}Coin acceptor parameters\n14～{2,,,R,CHMDBP～2}Bill validator parameters\n15～{2,,,R,CHMDBP～3}Cashless payment device parameters\n16～{2,,,R,CHMDBP～4}General parameters\n17～{2,,,R,CHSLP～0}Query all spiral slot related parameters\n18～{2,,,R,CHSLP～1}Spiral slot layout mode\n19～{2,,,R,CHSLP～2}Motor shake count\n20～{2,,,R,CHSLP～3}Spiral slot drive mode\n21～{2,,,R,CHSLP～4}Spiral slot combination status",
    "bg_machine_driver_256_set_params" to "1～{2,,,W,TMODE}Temperature control mode\n2～{2,,,W,TARGET}Target temperature\n3～{2,,,W,FROST}Defrost duration\n4～{2,,,W,TWORK}Continuous operation time\n5～{2,,,W,LEDL}LED strip switch\n6～{2,,,W,LPOWER}LED strip power output percentage\n7～{2,,,W,GLHL}Glass defogging switch\n8～{2,,,W,GPOWER}Glass defogging power output percentage\n9～{3,,,W,COIN～ENABLE}Set MDB coin acceptor enabled denominations (input 2-byte hex data; FFFF = enable all)\n10～{2,,,W,COIN～CHANGE}Set MDB coin acceptor cash return switch\n11～{3,,,W,BILL～ENABLE}Set MDB bill validator enabled denominations (input 2-byte hex data; FFFF = enable all)\n12～{3,,,W,BILL～CHENABLE}Enable change-giving denominations\n13～{2,,,W,BILL～CHANGE}Set MDB bill validator cash return switch\n14～{2,,,W,BILL～ECROW}Set whether MDB bill validator uses escrow\n15～{2,,,W,BILL～CHMODE}Set MDB bill validator change mode\n16～{2,,,W,BILL～RECYCLECAPA}Change bin capacity\n17～{2,,,W,CASHLESS～ENABLE}Cashless payment device enable switch\n18～{2,,,W,CASHLESS～ALIMIT}Transaction amount limit\n19～{2,,,W,SLARRAY}Spiral slot layout mode\n20～{2,,,W,SLSHAKE}Motor shake count\n21～{4,,,W,SLBOX}Spiral slot drive mode\n22～{2,,,W,SLSPRING～ALL}Set all slots to spring-driven mode\n23～{2,,,W,SLSPRING}Set specific slot to spring-driven mode (input slot number)\n24～{2,,,W,SLBELT～ALL}Set all slots to conveyor belt mode\n25～{2,,,W,SLBELT}Set specific slot to conveyor belt mode (input slot number)\n26～{2,,,W,SLCOMB～ALL|}Set all slots to single-slot mode\n27～{2,,,W,SLCOMB}Merge current slot with next slot (input slot number)\n28～{2,,,W,SLCOMB}Split current slot from next slot (input slot number)",
    "bg_machine_driver_256_action_params" to "1～{2,5,OPT～0-OPTTYPE～0}Optical sensor self-test\n2～{2,5,OPT～1-OPTTYPE～0}Slot detection\n3～{2,5,OPT～2-OPTTYPE～0}Preload bills and coins\n4～{2,5,OPT～3-OPTTYPE～0}Empty bill change bin\n5～{2,5,OPT～5-OPTTYPE～#}Request age verification\n6～{2,5,OPT～6-OPTTYPE～#}Control buzzer: 0=off, 1=on\n7～{2,5,OPT～7-OPTTYPE～0}Reboot main board\n8～{2,5,OPT～8-OPTTYPE～#}Bill escrow accept/reject: 0=reject, 1=accept\n9～{2,5,OPT～255-OPTTYPE～0}Stop (abort) currently executing action\n10～{2,5,OPT～9-OPTTYPE～1-ONTIME～500-OFFTIME～500-TIMELEN～#}Blink pickup port indicator light\n11～{2,5,OPT～9-OPTTYPE～0-ONTIME～500-OFFTIME～500-TIMELEN～10}Turn off blinking pickup port indicator light\n12～{4,10,PAGE～2-KEYNUMS～#}Display slot selection interface\n13～{4,10,PAGE～5-SLNUM～1-PRICE～10-BALANCE～1.0-QRCODE～#}Test payment waiting interface\n14～{4,10,MID～2507310001-TEMP～10-SIGNAL～3-ADVTXT～#}Status bar content",
    "bg_machine_driver_lifter_query_params" to "1～{0,0,0-32000,RW}Height of layer 1 (0–32000, R/W)\n2～{0,0,0-32000,RW}Height of layer 2 (0–32000, R/W)\n3～{0,0,0-32000,RW}Height of layer 3 (0–32000, R/W)\n4～{0,0,0-32000,RW}Height of layer 4 (0–32000, R/W)\n5～{0,0,0-32000,RW}Height of layer 5 (0–32000, R/W)\n6～{0,0,0-32000,RW}Height of layer 6 (0–32000, R/W)\n7～{0,0,0-32000,RW}Height of layer 7 (0–32000, R/W)\n8～{0,0,0-32000,RW}Height of layer 8 (0–32000, R/W)\n9～{0,0,0-32000,RW}Height of layer 9 (0–32000, R/W)\n10～{0,0,0-5000,RW}Pickup layer height hint\n11～{0,11000,0-32000,RW}Maximum lift height\n12～{0,6000,0-32000,RW}Lift single-run timeout (0–32000, in 10ms units)\n13～{0,50,0-30000,RW}Minimum lift current (0–30000 mA)\n14～{0,5000,0-30000,RW}Maximum lift current (0–30000 mA)\n15～{0,100,0-100,RW}Maximum lift voltage (0–100)\n16～{0,0,0-50,RW}Lift upward holding voltage (0–50)\n17～{0,20,0-1000,RW}Lift deceleration coefficient (0–1000)\n18～{0,10,0-1000,RW}Lift KP (0–1000)\n19～{0,20,0-1000,RW}Lift KI (0–1000)\n20～{0,80,0-1000,RW}Lift KD (0–1000)\n21～{0,50,0-30000,RW}Minimum isolation door current (0–30000)\n22～{0,3500,0-30000,RW}Maximum isolation door current (0–30000)\n23～{0,100,0-100,RW}Maximum isolation door voltage (0–100)\n24～{0,4000,0-32000,RW}Isolation door single-run timeout (0–32000)\n25～{0,50,0-30000,RW}Minimum pickup port motor/e-lock current (0–30000)\n26～{0,5000,0-30000,RW}Maximum pickup port motor/e-lock current (0–30000)\n27～{0,100,0-100,RW}Maximum pickup port motor/e-lock voltage (0–100)\n28～{0,4000,0-32000,RW}Pickup port motor/e-lock single-run timeout (0–32000)\n29～{0,0,0-2000,RW}Conveyor stop delay (0–2000)\n30～{0,0,0-1000,RW}Lift slight raise steps after dispensing (0–1000)\n31～{0,0,0-10,RW}Select e-lock or motorized door (0–10)\n32～{0,80,0-100,RW}Door closing deceleration percentage (0–80, default 80, R/W)\n33～{0,2000,0-32000,RW}Door closing deceleration delay time (0–32000 ms, default 2000, R/W)\n34～{0,1,0-1,RW}Enable isolation door (0–1)\n35～{0,0,0-1,RW}Isolation door optical sensor mode (0–1): 0=detection mode, 1=drop mode (requires driver board restart)\n36～{0,180,0-30000,RW}Lock closing time (0–30000)\n37～{0,1,0-10,RW}Wiring mode (0–10): 0=standard, 1=10C (requires driver board restart)\n38～{0,1,0-2,RW}Lift door limit switch enable (0–2): 0=disabled, 1=enabled, 2=connected to slot driver board\n39～{0,0,0-30000,RW}Reserved (0–30000)\n40～{0,0,0-30000,RW}Restore factory settings (write any non-zero value)\n41～{0,0,0-3600,RW}Pickup port door wait-for-user time (0–3600 seconds)\n42～{0,8,0-12,RW}Max slot number per row (1–12, default 8)\n43～{0,1,0-1,RW}Enable e-lock signal (0–1)\n44～{0,3000,0-30000,RW}Main door lock timeout (0–30000)\n45～{0,1000,0-30000,RW}Main door lock signal detection time (0–30000)\n46～{0,0,0-1,RW}Main door lock enable (0=disabled, 1=enabled)\n47～{0,1,1-4,RW}Pickup port door signal mode (1–4): 1=use signal 1, 2=use signal 2, 3=AND logic for signals 1 & 2\n48～{0,1,0-1,RW}Disable optical sensor (0=use, 1=disable; effective only for spring lanes)\n49～{0,7,1-7,RW}Digital display brightness level (1–7, default 7)\n50～{0,0,0-30000,RW}Reserved (0–30000)\n51～{0,0,0-32000,R}Current lift step count (0–32000)\n52～{0,0,0-1,R}Door limit switch status (0–1)\n53～{0,0,-40-200,R}Cabinet temperature (–40 to 200°C)\n54～{0,0,0-1,R}Main cabinet home switch status (0–1)\n55～{0,0,0-32000,R}Maximum lift operating current (0–32000)\n56～{0,0,0-1,R}Lift state machine status (0–1)\n57～{0,0,0-1,R}Pickup port door switch status (0–1)\n58～{0,0,0-1,R}Item present in pickup port (0–1)\n59～{0,0,0-1,R}Lift clearance switch status (0–1)\n60～{0,0,0-1,R}Left e-lock status of pickup port door (0–1)\n61～{0,0,0-1,R}Right e-lock status of pickup port door (0–1)\n62～{0,0,0-32000,R}Current lift status (0–32000)\n63～{0,0,0-32000,R}Lift motor current voltage (0–32000)\n64～{0,0,0-1,R}Compressor running status (0–1)\n65～{0,0,0-1,R}Main door lock signal status (0–1)\n66～{0,0,0-1,R}Lift main door status (0–1)\n67～{0,0,0-1,R}Pickup port door 2 status (0–1)",
    "bg_machine_driver_lifter_set_params" to "1～{0,0,0-32000,RW}Height of layer 1 (0–32000, R/W)\n2～{0,0,0-32000,RW}Height of layer 2 (0–32000, R/W)\n3～{0,0,0-32000,RW}Height of layer 3 (0–32000, R/W)\n4～{0,0,0-32000,RW}Height of layer 4 (0–32000, R/W)\n5～{0,0,0-32000,RW}Height of layer 5 (0–32000, R/W)\n6～{0,0,0-32000,RW}Height of layer 6 (0–32000, R/W)\n7～{0,0,0-32000,RW}Height of layer 7 (0–32000, R/W)\n8～{0,0,0-32000,RW}Height of layer 8 (0–32000, R/W)\n9～{0,0,0-32000,RW}Height of layer 9 (0–32000, R/W)\n10～{0,0,0-5000,RW}Pickup layer height hint\n11～{0,11000,0-32000,RW}Maximum lift height\n12～{0,6000,0-32000,RW}Lift single-run timeout (0–32000, in 10ms units)\n13～{0,50,0-30000,RW}Minimum lift current (0–30000 mA)\n14～{0,5000,0-30000,RW}Maximum lift current (0–30000 mA)\n15～{0,100,0-100,RW}Maximum lift voltage (0–100)\n16～{0,0,0-50,RW}Lift upward holding voltage (0–50)\n17～{0,20,0-1000,RW}Lift deceleration coefficient (0–1000)\n18～{0,10,0-1000,RW}Lift KP (0–1000)\n19～{0,20,0-1000,RW}Lift KI (0–1000)\n20～{0,80,0-1000,RW}Lift KD (0–1000)\n21～{0,50,0-30000,RW}Minimum isolation door current (0–30000)\n22～{0,3500,0-30000,RW}Maximum isolation door current (0–30000)\n23～{0,100,0-100,RW}Maximum isolation door voltage (0–100)\n24～{0,4000,0-32000,RW}Isolation door single-run timeout (0–32000)\n25～{0,50,0-30000,RW}Minimum pickup port motor/e-lock current (0–30000)\n26～{0,5000,0-30000,RW}Maximum pickup port motor/e-lock current (0–30000)\n27～{0,100,0-100,RW}Maximum pickup port motor/e-lock voltage (0–100)\n28～{0,4000,0-32000,RW}Pickup port motor/e-lock single-run timeout (0–32000)\n29～{0,0,0-2000,RW}Conveyor stop delay (0–2000)\n30～{0,0,0-1000,RW}Lift slight raise steps after dispensing (0–1000)\n31～{0,0,0-10,RW}Select e-lock or motorized door (0–10)\n32～{0,80,0-100,RW}Door closing deceleration percentage (0–80, default 80, R/W)\n33～{0,2000,0-32000,RW}Door closing deceleration delay time (0–32000 ms, default 2000, R/W)\n34～{0,1,0-1,RW}Enable isolation door (0–1)\n35～{0,0,0-1,RW}Isolation door optical sensor mode (0–1): 0=detection mode, 1=drop mode (requires driver board restart)\n36～{0,180,0-30000,RW}Lock closing time (0–30000)\n37～{0,1,0-10,RW}Wiring mode (0–10): 0=standard, 1=10C (requires driver board restart)\n38～{0,1,0-2,RW}Lift door limit switch enable (0–2): 0=disabled, 1=enabled, 2=connected to slot driver board\n39～{0,0,0-30000,RW}Reserved (0–30000)\n40～{0,0,0-30000,RW}Restore factory settings (write any non-zero value)\n41～{0,0,0-3600,RW}Pickup port door wait-for-user time (0–3600 seconds)\n42～{0,8,0-12,RW}Max slot number per row (1–12, default 8)\n43～{0,1,0-1,RW}Enable e-lock signal (0–1)\n44～{0,3000,0-30000,RW}Main door lock timeout (0–30000)\n45～{0,1000,0-30000,RW}Main door lock signal detection time (0–30000)\n46～{0,0,0-1,RW}Main door lock enable (0=disabled, 1=enabled)\n47～{0,1,1-4,RW}Pickup port door signal mode (1–4): 1=use signal 1, 2=use signal 2, 3=AND logic for signals 1 & 2\n48～{0,1,0-1,RW}Disable optical sensor (0=use, 1=disable; effective only for spring lanes)\n49～{0,7,1-7,RW}Digital display brightness level (1–7, default 7)",
    "bg_machine_driver_lifter_action_params" to "0～{0,0}Lift ascend to layer 0\n1～{0,0}Lift ascend to layer 1\n2～{0,0}Lift ascend to layer 2\n3～{0,0}Lift ascend to layer 3\n4～{0,0}Lift ascend to layer 4\n5～{0,0}Lift ascend to layer 5\n6～{0,0}Lift ascend to layer 6\n7～{0,0}Lift ascend to layer 7\n8～{0,0}Lift ascend to layer 8\n9～{0,0}Lift ascend to layer 9\n10～{0,0}Lift ascend to layer 10\n11～{0,0}Open isolation plate\n12～{0,0}Close isolation plate\n13～{0,0}Open pickup port door\n14～{0,0}Close pickup port door\n15～{0,0}Turn on pickup port indicator light\n16～{0,0}Turn off pickup port indicator light\n17～{0,0}Prompt user to collect item\n18～{0,0}Reset single slot\n19～{0,0}Reset all lanes\n20～{0,0}Reserved\n21～{0,#,0,0,0}Output control\n30～{0,0}Unlock main door (e-lock)\n31～{0,#}Start upward lift calibration: D1 = speed ratio (1=0.1x, 2=0.5x, 3=1x, 4=2x)\n32～{0,#}Start downward lift calibration: D1 = speed ratio (1=0.1x, 2=0.5x, 3=1x, 4=2x)\n33～{0,0}Stop lift calibration\n40～{0,0}Reboot"
)

// Driver error code texts by resource key, in English and Chinese.
private val DRIVER_ERROR_CODE_EN_MAP: Map<String, String> = mapOf(
    "bg_drive_errcode_status_normal" to "Normal",
    "bg_drive_errcode_5001_1" to "Output exists even when there's no emission from optical detection",
    "bg_drive_errcode_5001_2" to "No signal output when optical detection is disabled",
    "bg_drive_errcode_5001_3" to "Continuous signal output during optical detection shipment",
    "bg_drive_errcode_5001_4" to "Motor is normal, but no shipment detected",
    "bg_drive_errcode_5001_16" to "PMOS fault",
    "bg_drive_errcode_5001_32" to "NMOS fault",
    "bg_drive_errcode_5001_48" to "Motor short circuit",
    "bg_drive_errcode_5001_64" to "Motor open circuit",
    "bg_drive_errcode_5001_80" to "Motor rotation timeout",
    "bg_drive_errcode_5001_82" to "There are goods inside the pickup box",
    "bg_drive_errcode_5001_96" to "slot information error",
    "bg_drive_errcode_5001_112" to "Optical detection disabled, unable to ship with conveyor slot",
    "bg_drive_errcode_5001_136" to "No drop detected (still in shipment process)",
    "bg_drive_errcode_5001_144" to "Onboard temperature probe abnormal",
    "bg_drive_errcode_5001_161" to "Temperature controller communication abnormal (temperature controller not connected)",
    "bg_drive_errcode_5001_162" to "Temperature controller interaction mode abnormal (not in slave mode)",
    "bg_drive_errcode_5001_163" to "Temperature controller temperature probe 1 abnormal",
    "bg_drive_errcode_5001_164" to "Temperature controller temperature probe 2 abnormal",
    "bg_drive_errcode_5001_165" to "Temperature controller temperature probe 3 abnormal",
    "bg_drive_errcode_5001_166" to "Temperature controller temperature probe 4 abnormal",
    "bg_drive_errcode_5001_167" to "Temperature controller flash erasure count limited",
    "bg_drive_errcode_5001_S101" to "Transmission timeout",
    "bg_drive_errcode_5001_S102" to "Transmission error",
    "bg_drive_errcode_5001_S103" to "Reception timeout",
    "bg_drive_errcode_5001_S104" to "Reception error",
    "bg_drive_errcode_5001_S105" to "Parameter error",
    "bg_drive_errcode_5001_S106" to "Configuration error",
    "bg_drive_errcode_5001_S109" to "Unauthorized",
    "bg_drive_errcode_5001_S110" to "Serial port opening error",
    "bg_drive_errcode_5001_S112" to "Busy",
    "bg_drive_errcode_5001_S120" to "Parameter is null",
    "bg_drive_errcode_5001_S130" to "AIDL not bound",
    "bg_drive_errcode_5001_S240" to "This function is not supported",
    "bg_drive_errcode_5001_S241" to "Event not completed",
    "bg_drive_errcode_5001_S242" to "Status error",
    "bg_drive_errcode_5001_S243" to "Software error",
    "bg_drive_errcode_5001_S250" to "Unknown error",
    "bg_drive_errcode_5001_S255" to "Not ready",
    "bg_drive_errcode_5001_Rsp101" to "Response parameter error",
    "bg_drive_errcode_5001_Rsp102" to "Request failed",
    "bg_drive_errcode_2060_1" to "Lift motor disconnected",
    "bg_drive_errcode_2060_2" to "Lift motor overcurrent",
    "bg_drive_errcode_2060_3" to "Lift motor timeout",
    "bg_drive_errcode_2060_4" to "Lift motor stalled",
    "bg_drive_errcode_2060_5" to "Lift motor exceeded maximum steps",
    "bg_drive_errcode_2060_6" to "Lift motor failed to return to home position",
    "bg_drive_errcode_2060_7" to "Main door is open; lift cannot operate (machine not locked)",
    "bg_drive_errcode_2060_11" to "Electronic/motor lock disconnected",
    "bg_drive_errcode_2060_12" to "Electronic/motor lock overcurrent",
    "bg_drive_errcode_2060_13" to "Electronic/motor lock timeout",
    "bg_drive_errcode_2060_14" to "Door lock not released",
    "bg_drive_errcode_2060_15" to "Door lock not fully closed",
    "bg_drive_errcode_2060_16" to "Pick-up door anti-pinch fault",
    "bg_drive_errcode_2060_21" to "Isolation door motor disconnected",
    "bg_drive_errcode_2060_22" to "Isolation door motor overcurrent",
    "bg_drive_errcode_2060_23" to "Isolation door motor timeout",
    "bg_drive_errcode_2060_31" to "Timeout unlocking main door electronic lock (machine not locked)",
    "bg_drive_errcode_2060_80" to "Out of stock (machine not locked)",
    "bg_drive_errcode_2060_82" to "Item present in pick-up bin (machine not locked)",
    "bg_drive_errcode_2060_84" to "Vend slot fault – only this slot locked (machine not locked)",
    "bg_drive_errcode_2060_85" to "Vend slot board unresponsive",
    "bg_drive_errcode_2060_87" to "Pick-up door remained open too long (machine not locked)",
    "bg_drive_errcode_2060_88" to "Pick-up timeout (machine not locked)",
    "bg_drive_errcode_2060_240" to "Memory corrupted – data cannot be saved",
    "bg_drive_errcode_2060_241" to "Invalid configuration parameters (machine not locked)",
)

/**
 * Chinese driver error texts sharing the English table's keys except bg_drive_errcode_5001_82,
 * which only the English table has; a lookup of that key here finds no entry. Keys follow the form
 * bg_drive_errcode_ plus a group and a code: the 5001 group mixes plain numbers with codes
 * carrying an S or Rsp part, while the 2060 group uses plain numbers only. Lookups are exact, so a
 * code must be written with the same prefix letters and no padding to match.
 */
private val DRIVER_ERROR_CODE_ZH_MAP: Map<String, String> = mapOf(
    "bg_drive_errcode_status_normal" to "正常",
    "bg_drive_errcode_5001_1" to "光检无发射时也有输出",
    "bg_drive_errcode_5001_2" to "光检禁能时，无信号输出",
    "bg_drive_errcode_5001_3" to "光检出货时一直有信号输出",
    "bg_drive_errcode_5001_4" to "电机正常，未检测到出货",
    "bg_drive_errcode_5001_16" to "PMOS故障",
    "bg_drive_errcode_5001_32" to "NMOS故障",
    "bg_drive_errcode_5001_48" to "电机短路",
    "bg_drive_errcode_5001_64" to "电机断路",
    "bg_drive_errcode_5001_80" to "电机转动超时",
    "bg_drive_errcode_5001_96" to "货道信息错误",
    "bg_drive_errcode_5001_112" to "光检关闭，无法出货履带货道",
    "bg_drive_errcode_5001_136" to "未检测到掉货(还在出货中)",
    "bg_drive_errcode_5001_144" to "板载温度探头异常",
    "bg_drive_errcode_5001_161" to "温控仪通信异常(未接温控仪)",
    "bg_drive_errcode_5001_162" to "温控仪交互模式异常(非从机模式)",
    "bg_drive_errcode_5001_163" to "温控仪温度探头1异常",
    "bg_drive_errcode_5001_164" to "温控仪温度探头2异常",
    "bg_drive_errcode_5001_165" to "温控仪温度探头3异常",
    "bg_drive_errcode_5001_166" to "温控仪温度探头4异常",
    "bg_drive_errcode_5001_167" to "温控仪flash擦写次数受限",
    "bg_drive_errcode_5001_S101" to "发送超时",
    "bg_drive_errcode_5001_S102" to "发送错误",
    "bg_drive_errcode_5001_S103" to "接收超时",
    "bg_drive_errcode_5001_S104" to "接收错误",
    "bg_drive_errcode_5001_S105" to "参数错误",
    "bg_drive_errcode_5001_S106" to "配置错误",
    "bg_drive_errcode_5001_S109" to "没有授权",
    "bg_drive_errcode_5001_S110" to "打开串口错误",
    "bg_drive_errcode_5001_S112" to "忙",
    "bg_drive_errcode_5001_S120" to "参数为null",
    "bg_drive_errcode_5001_S130" to "aidl没绑定",
    "bg_drive_errcode_5001_S240" to "不支持该功能",
    "bg_drive_errcode_5001_S241" to "事件没有完成",
    "bg_drive_errcode_5001_S242" to "状态错误",
    "bg_drive_errcode_5001_S243" to "软件错误",
    "bg_drive_errcode_5001_S250" to "未知错误",
    "bg_drive_errcode_5001_S255" to "没有准备好",
    "bg_drive_errcode_5001_Rsp101" to "响应参数错误",
    "bg_drive_errcode_5001_Rsp102" to "请求失败",

    "bg_drive_errcode_2060_1" to "升降电机断线",
    "bg_drive_errcode_2060_2" to "升降电机过流",
    "bg_drive_errcode_2060_3" to "升降电机超时",
    "bg_drive_errcode_2060_4" to "升降电机堵转",
    "bg_drive_errcode_2060_5" to "升降电机超过最大步数",
    "bg_drive_errcode_2060_6" to "升降电机回不到原点",
    "bg_drive_errcode_2060_7" to "大门是打开状态，升降机不能动, 不锁机",
    "bg_drive_errcode_2060_11" to "电子锁/电机锁断线",
    "bg_drive_errcode_2060_12" to "电子锁/电机过流",
    "bg_drive_errcode_2060_13" to "电子锁/电机超时",
    "bg_drive_errcode_2060_14" to "门锁未打开",
    "bg_drive_errcode_2060_15" to "门锁未关到位",
    "bg_drive_errcode_2060_16" to "取货口门防夹手故障",
    "bg_drive_errcode_2060_21" to "隔离门电机断线",
    "bg_drive_errcode_2060_22" to "隔离门电机过流",
    "bg_drive_errcode_2060_23" to "隔离门电机超时",
    "bg_drive_errcode_2060_31" to "打开大门电子锁超时，不锁机",
    "bg_drive_errcode_2060_80" to "售空，不锁机",
    "bg_drive_errcode_2060_82" to "取货箱里面有货物，不锁机",
    "bg_drive_errcode_2060_84" to "货道故障，只锁定此货道，不锁机",
    "bg_drive_errcode_2060_85" to "货道板无响应",
    "bg_drive_errcode_2060_87" to "取货门长时间未关闭，不锁机",
    "bg_drive_errcode_2060_88" to "等待取货超时，不锁机",
    "bg_drive_errcode_2060_240" to "存储器损坏，不能保存数据",
    "bg_drive_errcode_2060_241" to "设置参数有误，不锁机",
)

// Language data lists, built from their maps on first use.
private val MACHINE_DEBUG_EN_LIST by lazy { MACHINE_DEBUG_EN_MAP.toLanguageDataList() }
/**
 * Every lazy delegate here uses Kotlin's default synchronized mode, so each list is built once, by
 * the first thread that reads it, and that same object is returned to every later reader. The
 * source maps are read-only, so a list reflects its map as declared.
 */
private val MACHINE_DEBUG_ZH_LIST by lazy { MACHINE_DEBUG_ZH_MAP.toLanguageDataList() }

/**
 * The lifter status lists follow the order in which their maps are declared, Chinese before
 * English; their order here has no effect, since each is built on its own first access.
 */
private val MACHINE_LIFTER_STATUS_ZH_LIST by lazy { MACHINE_LIFTER_STATUS_ZH_MAP.toLanguageDataList() }
private val MACHINE_LIFTER_STATUS_EN_LIST by lazy { MACHINE_LIFTER_STATUS_EN_MAP.toLanguageDataList() }
/**
 * Built from the private Chinese motor table, which holds bg_lifter_motor_returen_origin but no
 * bg_lifter_motor_return_origin entry.
 */
private val MACHINE_LIFTER_MOTOR_ZH_LIST by lazy { MACHINE_LIFTER_MOTOR_ZH_MAP.toLanguageDataList() }
/**
 * Built from the public English motor table, which holds both bg_lifter_motor_returen_origin and
 * bg_lifter_motor_return_origin, so this list is made from one more entry than its Chinese
 * partner.
 */
private val MACHINE_LIFTER_MOTOR_EN_LIST by lazy { MACHINE_LIFTER_MOTOR_EN_MAP.toLanguageDataList() }
/**
 * The position maps are public, so other files can read them directly as well as through these
 * lists; a list is built only when first read.
 */
private val MACHINE_LIFTER_POSITION_ZH_LIST by lazy { MACHINE_LIFTER_POSITION_ZH_MAP.toLanguageDataList() }
private val MACHINE_LIFTER_POSITION_EN_LIST by lazy { MACHINE_LIFTER_POSITION_EN_MAP.toLanguageDataList() }
/**
 * Serial-setting lists come from the two public tables with the same 46 keys in the same order, so
 * both lists are made from matching input.
 */
private val SERIAL_SETTING_EN_LIST by lazy { SERIAL_SETTING_EN_MAP.toLanguageDataList() }
private val SERIAL_SETTING_ZH_LIST by lazy { SERIAL_SETTING_ZH_MAP.toLanguageDataList() }
/**
 * These lists come from the same serial-tool tables that serialToolTranslate and
 * serialToolTranslateZH read; building a list does not affect those lookups.
 */
private val SERIAL_TOOL_EN_LIST by lazy { SERIAL_TOOL_EN_MAP.toLanguageDataList() }
private val SERIAL_TOOL_ZH_LIST by lazy { SERIAL_TOOL_ZH_MAP.toLanguageDataList() }
/**
 * These lists come from the same temperature tables that temperatureMachineTranslate reads; the
 * regex patterns are not part of them.
 */
private val TEMPERATURE_MACHINE_EN_LIST by lazy { TEMPERATURE_MACHINE_EN_MAP.toLanguageDataList() }
private val TEMPERATURE_MACHINE_ZH_LIST by lazy { TEMPERATURE_MACHINE_ZH_MAP.toLanguageDataList() }
