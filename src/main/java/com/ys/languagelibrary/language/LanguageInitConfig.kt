/*
 * Supplies the English and Chinese strings for the initial configuration page: main board and
 * serial port settings, communication status text, and restart messages. Each file-private map is
 * converted once, on first use, into a cached LanguageDataBean list. initConfigEn and initConfigZh
 * wrap that cached list in a group bean keyed init_config. Both maps hold the same 23 keys in the
 * same order.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

// ===================== 初始化配置页面 =====================
private val INIT_CONFIG_EN_MAP = mapOf(
    "init_config_mainboard_config_1" to "Main Board Configuration 1",
    "init_config_mainboard_config_2" to "Main Board Configuration 2",
    "init_config_next_step" to "Next Step",
    "init_config_motherboard_type" to "Main Board 1 Type",
    "init_config_mainboard_serial_port" to "Main Board Serial Port",
    "init_config_mainboard_serial_group" to "Main Board Serial Port Corresponding Group Number",
    "init_config_mainboard_baud_rate" to "Main Board Serial Port Baud Rate",
    "init_config_mainboard_type2" to "Main Board 2 Type",
    "init_config_serial_port2" to "Serial Port 2",
    "init_config_serial_port2_group" to "Serial Port 2 Corresponding Group Number",
    "init_config_serial_port2_baud_rate" to "Serial Port 2 Baud Rate",
    "init_config_mdb_serial_port" to "MDB Serial Port",
    "init_config_operation_mode" to "Operation Mode",
    "init_config_enquire_newsletters" to "Enquire about newsletters",
    "init_config_serial_status_unqueried" to "Not queried",
    "init_config_serial_status_querying" to "Querying...",
    "init_config_serial_status_normal" to "Normal communication",
    "init_config_serial_status_abnormal" to "Abnormal communication",
    "init_config_serial_status_unknown" to "Unknown status",
    "init_config_cancel" to "Cancel",
    "init_config_confirm" to "Confirm",
    "init_config_main_activity_cannot_obtained_restart_fails" to "The main activity cannot be obtained, and the restart fails",
    "init_config_app_will_restart" to "The app will restart..."
)

/**
 * Must stay key for key with INIT_CONFIG_EN_MAP. The five init_config_serial_status_* entries give
 * the text for these states: not queried, querying, normal, abnormal and unknown.
 */
private val INIT_CONFIG_ZH_MAP = mapOf(
    "init_config_mainboard_config_1" to "主板配置1",
    "init_config_mainboard_config_2" to "主板配置2",
    "init_config_next_step" to "下一步",
    "init_config_motherboard_type" to "主板1类型",
    "init_config_mainboard_serial_port" to "主板串口",
    "init_config_mainboard_serial_group" to "主板串口对应组号",
    "init_config_mainboard_baud_rate" to "主板串口波特率",
    "init_config_mainboard_type2" to "主板2类型",
    "init_config_serial_port2" to "串口2",
    "init_config_serial_port2_group" to "串口2对应组号",
    "init_config_serial_port2_baud_rate" to "串口2波特率",
    "init_config_mdb_serial_port" to "MDB串口",
    "init_config_operation_mode" to "运营模式",
    "init_config_enquire_newsletters" to "查询通讯",
    "init_config_serial_status_unqueried" to "未查询",
    "init_config_serial_status_querying" to "查询中...",
    "init_config_serial_status_normal" to "通信正常",
    "init_config_serial_status_abnormal" to "通信异常",
    "init_config_serial_status_unknown" to "未知状态",
    "init_config_cancel" to "取消",
    "init_config_confirm" to "确认",
    "init_config_main_activity_cannot_obtained_restart_fails" to "无法获取主Activity，重启失败",
    "init_config_app_will_restart" to "应用将重启..."
)

/**
 * Lazy, so the conversion runs on the first read and later reads return that same list instance.
 */
val INIT_CONFIG_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(INIT_CONFIG_EN_MAP) }
/**
 * Built only when the Chinese page group is first requested, and reused afterwards.
 */
val INIT_CONFIG_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(INIT_CONFIG_ZH_MAP) }

/**
 * The English and Chinese groups share the key init_config and differ only in title and list. Each
 * call allocates a new bean around the shared cached list.
 */
fun initConfigEn() = LanguageGroupDataBean("init_config", "Init Config Page", INIT_CONFIG_EN_LIST)
/**
 * The title 初始化页面 is the Chinese counterpart of Init Config Page in initConfigEn.
 */
fun initConfigZh() = LanguageGroupDataBean("init_config", "初始化页面", INIT_CONFIG_ZH_LIST)
