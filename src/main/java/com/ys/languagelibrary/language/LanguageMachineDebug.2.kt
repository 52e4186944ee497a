package com.ys.languagelibrary.language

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
 * Each value is the Chinese text for the key on its left. mapOf builds a read-only map that keeps
 * insertion order. If a key were written twice, the later pair would silently replace the earlier
 * one, so keys must stay unique within this map. "bg_lifter_position_th_floor" carries a "%d"
 * placeholder and must be passed through a formatter with one integer. Shown raw, it would display
 * the literal "%d". The multi-line tip is one value built by "+" concatenation, with its step
 * breaks coming from the embedded "\n" escapes.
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
 * Keys here must match MACHINE_LIFTER_POSITION_ZH_MAP one for one, including the "returen"
 * spelling, because both maps are indexed by the same key strings. A key present in only one map
 * gives a null lookup in the other language. The "%d" in "Floor %d" is a format placeholder, as it
 * is in the Chinese "第%d层". Both must keep exactly one integer slot so the same format call works
 * in either language. For example, formatting with 3 gives "Floor 3". Long values are joined with
 * "+" at compile time into a single string, so the line breaks in source add no newlines. Only the
 * explicit "\n" escapes break the text.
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
 * Chinese labels for the serial-port settings screen. The keys are plain strings, so a lookup with
 * any spelling that differs from these, even in case, finds nothing. Several pairs, such as the
 * dialog confirm and cancel labels, repeat wording found in other maps, but they are separate keys
 * and must each be kept here. Duplicate keys inside this one map would collapse to the last value
 * written.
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
 * English counterpart of SERIAL_SETTING_ZH_MAP. Every key here should also exist there, so that
 * switching language never turns a label into a missing entry. The "not supported" text ends with
 * a trailing space, and the Chinese text ends with a colon. Whatever is shown after either string
 * therefore follows that separator, and trimming the value would change how the combined text
 * reads. The prefix "bg_advert_port_" covers most keys, but the operation-mode keys use
 * "bg_advert_operation_mode" instead, so lookups must use those exact strings.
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
