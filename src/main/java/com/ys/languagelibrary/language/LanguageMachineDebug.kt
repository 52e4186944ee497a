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
 * This map must hold the same keys as MACHINE_DEBUG_EN_MAP, because each key names one piece of
 * screen text in both languages. The order of the pairs differs from the English map and does not
 * matter for lookup. Keys are used exactly as spelled, including "bg_machine_debug_colse" and
 * "bg_machine_debug_soltno_start". Correcting the spelling in one map only would split a single
 * label into two unrelated keys. "bg_debug_query_communication_failed" does not share the
 * "bg_machine_debug_" prefix used by the other keys, so a search by that prefix misses it. The
 * "\n" in "bg_machine_debug_cargo_lane" puts the hint on its own second line in both languages, so
 * keep it when the wording changes. The text "（慎改）" sits in the same place as "(Expert Only)" in
 * the English entries.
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
 * Both lifter status maps keep the "%d" placeholder in "bg_lifter_status_title_floor_th". If the
 * text is filled in with String.format, each translation needs exactly one integer conversion. A
 * missing "%d" silently drops the floor number; a "%s" or a second "%d" makes the format call
 * throw at runtime. For example, "第%d层高度" with 3 gives "第3层高度", and "%d-th floor height" with 3
 * gives "3-th floor height". The key set here matches MACHINE_LIFTER_STATUS_EN_MAP one for one. A
 * key added to only one of the two maps has no counterpart in the other language. In mapOf a
 * repeated key raises no error: the later pair silently replaces the earlier one.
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
 * The English text is deliberately not identical in meaning to the Chinese.
 * "bg_lifter_status_title_current_min" and the other generic lifter entries leave out the word
 * "lifter", while the Chinese entries include it. Change either side with that in mind.
 * "Loading......" uses six dots; the other loading strings use three. This map must keep the same
 * keys as MACHINE_LIFTER_STATUS_ZH_MAP, and "%d" must stay in the floor height title.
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
