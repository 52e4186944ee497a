package com.ys.languagelibrary.language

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
 * Keys must match SERIAL_TOOL_EN_MAP one for one. A key present in only one table shows its raw
 * key in the other language.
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
 * Keys must mirror TEMPERATURE_MACHINE_EN_MAP. Lookup is exact and case-sensitive, so a misspelled
 * key silently falls through to the regex list or is returned as is.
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
 * These patterns turn the serial tool's Chinese status lines into English. The captured port name,
 * baud rate and delay are carried over unchanged, e.g. "串口:X 波特率:9600 延时时间:3(秒)" becomes "Serial:X
 * Baud rate:9600 Delay time:3(seconds)".
 */
private val SERIAL_TOOL_REGEX_MAP: List<Pair<Regex, String>> = listOf(
    Regex("^串口 :(.+)$") to "Serial: $1",
    Regex("^串口:(.+) 波特率:(\\d+) 延时时间:(\\d+)\\(秒\\)$") to "Serial:$1 Baud rate:$2 Delay time:$3(seconds)",
    Regex("^发送\\((.+)\\):(.+)\$") to "Send\\($1\\):$2",
)

/**
 * Each pattern must match the entire text (matches/matchEntire), so a fragment embedded in a
 * longer sentence is not rewritten. The three "米分秒" variants differ only in their leading "，共" or
 * "共", and each needs its own entry for that reason.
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
 * Resolves one UI string for the current table pair. Order of checks: empty text, plain numbers
 * and numeric ranges are returned untouched; an exact key hit in the map wins next; then the regex
 * list is tried top to bottom and the first pattern that matches the whole text is used. Text that
 * nothing matches comes back unchanged, so a missing entry shows the raw key or source text rather
 * than failing.
 */
private fun translate(text: String, map: Map<String, String>, regexMaps: List<Pair<Regex, String>> = emptyList()): String {
    if (text.isEmpty()) return text
    // Numbers such as "25" or "-3", and range hints shaped like "-5和10之间", must not reach the
    // regex list. Otherwise a pattern such as "^(.+)：(\\d+)$" or a suffix pattern could rewrite
    // them.
    if (text.matches("-?\\d+".toRegex()) || text.matches("-\\d+和\\d+之间".toRegex())) return text
    // An exact key match takes priority over every regex, so a literal entry can override a
    // pattern for one specific string.
    map[text]?.let { return it }
    // List order is significant because only the first full match is applied. For example,
    // "修改目标温度" hits "^(.+)目标温度$" before "^修改(.+)$" and becomes "修改 Target temperature". Put more
    // specific patterns above broader ones when adding entries.
    for ((regex, replacement) in regexMaps) {
        if (regex.matches(text)) {
            val matchResult = regex.matchEntire(text)
            if (matchResult != null) {
                var result = replacement
                // Group 0 is the whole match and is skipped. Groups 1..n fill "$1".."$n" by plain
                // text replacement. Captured text is inserted as is, not translated: "风扇设置失败"
                // gives "Failed to set 风扇". Replacement runs in group order, so a "$2" inside the
                // text captured for "$1" would also be replaced on the next pass.
                for (i in 1..matchResult.groupValues.size - 1) {
                    // This is String.replace, not Regex.replace, so backslashes in a replacement
                    // template are copied into the output literally. Every pattern has at most
                    // three groups, so "$1" never collides with a "$10".
                    result = result.replace("\$$i", matchResult.groupValues[i])
                }
                return result
            }
        }
    }
    return text
}

/**
 * With the HK flag the English table is used and with ZH the Chinese one. Any other language, or
 * no injected language (null), returns the text unchanged. Both branches share the same
 * Chinese-to-English regex list, so under ZH an unknown Chinese line that matches a pattern is
 * still turned into English.
 */
fun serialToolTranslate(text: String): String {
    val language = InjectUtils.injectLanguage
    return when {
        // HK is checked first, so if both flags were true the English table would win.
        language?.HK == true -> translate(text, SERIAL_TOOL_EN_MAP, SERIAL_TOOL_REGEX_MAP)
        language?.ZH == true -> translate(text, SERIAL_TOOL_ZH_MAP, SERIAL_TOOL_REGEX_MAP)
        else -> text
    }
}

/**
 * This is a key-only lookup for the Chinese text and has no regex fallback. It returns "" when the
 * language is not ZH or the key is unknown, so callers can use an empty result to fall back to
 * their own text.
 */
fun serialToolTranslateZH(uuid: String): String {
    return if (InjectUtils.injectLanguage?.ZH == true) (SERIAL_TOOL_ZH_MAP[uuid] ?: "") else ""
}

/**
 * Follows the same language rules as serialToolTranslate but uses the temperature controller
 * tables. Keys missing from the active map return the key itself.
 */
fun temperatureMachineTranslate(text: String): String {
    val language = InjectUtils.injectLanguage
    return when {
        language?.HK == true -> translate(text, TEMPERATURE_MACHINE_EN_MAP, TEMPERATURE_MACHINE_REGEX_MAP)
        language?.ZH == true -> translate(text, TEMPERATURE_MACHINE_ZH_MAP, TEMPERATURE_MACHINE_REGEX_MAP)
        else -> text
    }
}
