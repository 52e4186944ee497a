package com.ys.languagelibrary.language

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
 * Chinese texts under the same resource keys as the English map. The keys are grouped by prefix:
 * 5001 codes with plain numbers, then S and Rsp codes, then 2060 codes. mapOf keeps insertion
 * order, so iterating this map yields keys in the order written here. If a key appears twice, the
 * later entry silently replaces the earlier one, so a new code needs a key not already used.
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
 * Each lazy list is built once, on first read, and the same instance is returned afterwards.
 * Kotlin's default lazy mode is synchronized, so two threads reading at once still run the build
 * only once. A property never read never builds its list.
 */
private val MACHINE_DEBUG_ZH_LIST by lazy { MACHINE_DEBUG_ZH_MAP.toLanguageDataList() }

/**
 * The lifter lists come in Chinese then English pairs, while the other lists here come English
 * first. Each list is bound to its map by name only, so a new pair needs both the map and this
 * line.
 */
private val MACHINE_LIFTER_STATUS_ZH_LIST by lazy { MACHINE_LIFTER_STATUS_ZH_MAP.toLanguageDataList() }
private val MACHINE_LIFTER_STATUS_EN_LIST by lazy { MACHINE_LIFTER_STATUS_EN_MAP.toLanguageDataList() }
/**
 * Motor lists follow the same lazy rule. The map behind each list must be initialised before the
 * first read, or the read fails at that point rather than at startup.
 */
private val MACHINE_LIFTER_MOTOR_ZH_LIST by lazy { MACHINE_LIFTER_MOTOR_ZH_MAP.toLanguageDataList() }
private val MACHINE_LIFTER_MOTOR_EN_LIST by lazy { MACHINE_LIFTER_MOTOR_EN_MAP.toLanguageDataList() }
/**
 * Position lists are built on first access like the others. Any change to the source map after
 * that first read never reaches the list, because the value is cached.
 */
private val MACHINE_LIFTER_POSITION_ZH_LIST by lazy { MACHINE_LIFTER_POSITION_ZH_MAP.toLanguageDataList() }
private val MACHINE_LIFTER_POSITION_EN_LIST by lazy { MACHINE_LIFTER_POSITION_EN_MAP.toLanguageDataList() }
/**
 * Serial setting lists. The English and Chinese maps are converted separately, so a key missing
 * from one language simply has no entry in that language's list.
 */
private val SERIAL_SETTING_EN_LIST by lazy { SERIAL_SETTING_EN_MAP.toLanguageDataList() }
private val SERIAL_SETTING_ZH_LIST by lazy { SERIAL_SETTING_ZH_MAP.toLanguageDataList() }
/**
 * Serial tool lists are built the same way, each one on its own first read.
 */
private val SERIAL_TOOL_EN_LIST by lazy { SERIAL_TOOL_EN_MAP.toLanguageDataList() }
private val SERIAL_TOOL_ZH_LIST by lazy { SERIAL_TOOL_ZH_MAP.toLanguageDataList() }
/**
 * Temperature machine lists come last. They are still built on demand, so their position in this
 * file has no effect on when they are built.
 */
private val TEMPERATURE_MACHINE_EN_LIST by lazy { TEMPERATURE_MACHINE_EN_MAP.toLanguageDataList() }
private val TEMPERATURE_MACHINE_ZH_LIST by lazy { TEMPERATURE_MACHINE_ZH_MAP.toLanguageDataList() }
