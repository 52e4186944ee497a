/*
 * Holds the English and Chinese display strings for two screens, fault query and network test, as
 * file-private key-to-text maps. Data moves from each map through toLanguageDataList into a lazily
 * cached list, and the group functions wrap that list in a LanguageGroupDataBean. Each English map
 * and its Chinese partner carry the same keys in the same order, so a key added to one language
 * needs a matching entry in the other.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

// ===================== 故障查询 =====================
private val FAULT_QUERY_EN_MAP = mapOf(
    "bg_fault_query_log_uploads" to "Log upload",
    "bg_fault_clean" to "Clearing the fault",
    "bg_fault_query_loading" to "Loading...",
    "bg_fault_query_confirm" to "Confirm",
    "bg_fault_query_cancel" to "Cancel",
    "bg_fault_query_query" to "Query",
    "bg_fault_query_status_fault_code" to "Fault Code",
    "bg_fault_query_slot" to "Slot",
    "bg_fault_error_msg" to "cause of the failure",
    "bg_fault_view_solution" to "view solution",
    "bg_fault_query_success" to "Query success",
    "bg_fault_query_failed" to "Query failed",
    "bg_fault_query_fault_clear_success" to "Fault clearance successful",
    "bg_fault_query_fault_clear_fail" to "Fault clearance failed",
    "bg_fault_query_no_fault" to "The drive board is fault-free",
    "bg_fault_delete_error" to "Clear",
    "bg_fault_no_recent_failures" to "No recent fault has been found",
    "bg_faults_confirm_cleanup_error" to "Please confirm that all faults on the machine have been cleared?",
    "bg_fault_select_slot" to "Reset the currently faulty slot",
    "bg_fault_select_date" to "Please select time",
    "bg_fault_week_monday" to "Monday",
    "bg_fault_week_tuesday" to "Tuesday",
    "bg_fault_week_wednesday" to "Wednesday",
    "bg_fault_week_thursday" to "Thursday",
    "bg_fault_week_friday" to "Friday",
    "bg_fault_week_saturday" to "Saturday",
    "bg_fault_week_sunday" to "Sunday",
    "bg_fault_log_uploads_success" to "The log has been successfully uploaded",
    "bg_fault_error_net" to "Network connection is unavailable",
    "bg_fault_error_file_notfound" to "The source log file does not exist",
    "bg_fault_error_upload" to "Failed to upload the log file",
    "bg_fault_error_copy" to "Failed to copy the log file",
    "bg_fault_query_time_year" to "Year",
    "bg_fault_query_time_month" to "Month"
)

/**
 * Matches FAULT_QUERY_EN_MAP key for key, in the same order, with 34 entries including the seven
 * weekday keys. mapOf keeps insertion order, so the list built from this map follows the order
 * written here. If a key were repeated, only its last value would be kept.
 */
private val FAULT_QUERY_ZH_MAP = mapOf(
    "bg_fault_query_log_uploads" to "日志上传",
    "bg_fault_clean" to "清除故障中",
    "bg_fault_query_loading" to "加载中...",
    "bg_fault_query_confirm" to "确认",
    "bg_fault_query_cancel" to "取消",
    "bg_fault_query_query" to "查询",
    "bg_fault_query_status_fault_code" to "故障代码",
    "bg_fault_query_slot" to "货道",
    "bg_fault_error_msg" to "故障原因",
    "bg_fault_view_solution" to "查看解决方案",
    "bg_fault_query_success" to "查询成功",
    "bg_fault_query_failed" to "查询失败",
    "bg_fault_query_fault_clear_success" to "故障清除成功",
    "bg_fault_query_fault_clear_fail" to "故障清除失败",
    "bg_fault_query_no_fault" to "驱动板无故障",
    "bg_fault_delete_error" to "清理故障",
    "bg_fault_no_recent_failures" to "最近没有故障记录",
    "bg_faults_confirm_cleanup_error" to "请确认机器上故障已全部清除？",
    "bg_fault_select_slot" to "复位当前故障货道",
    "bg_fault_select_date" to "请选择时间",
    "bg_fault_week_monday" to "周一",
    "bg_fault_week_tuesday" to "周二",
    "bg_fault_week_wednesday" to "周三",
    "bg_fault_week_thursday" to "周四",
    "bg_fault_week_friday" to "周五",
    "bg_fault_week_saturday" to "周六",
    "bg_fault_week_sunday" to "周日",
    "bg_fault_log_uploads_success" to "日志上传成功",
    "bg_fault_error_net" to "网络连接不可用",
    "bg_fault_error_file_notfound" to "源日志文件不存在",
    "bg_fault_error_upload" to "上传日志文件失败",
    "bg_fault_error_copy" to "复制日志文件失败",
    "bg_fault_query_time_year" to "年",
    "bg_fault_query_time_month" to "月"
)

// ===================== 网络测试 =====================
private val NETWORK_TEST_EN_MAP = mapOf(
    "bg_fault_network_start_test" to "Start Test",
    "bg_fault_network_retest" to "Retest",
    "bg_fault_network_type" to "Network Type",
    "bg_fault_network_signal_strength" to "Signal Strength",
    "bg_fault_network_delay_test" to "Delay Test",
    "bg_fault_network_rate_test" to "Rate Test",
    "bg_fault_network_file_size" to "File Size",
    "bg_fault_network_download_rate" to "Download Rate",
    "bg_fault_network_upload_rate" to "Upload Rate",
    "bg_fault_network_test_time" to "Test Time:",
    "bg_fault_network_results_network_signal_detection" to "Results of this network signal detection:",
    "bg_fault_network_loading" to "Loading...",
    "bg_fault_network_net_no_network" to "There is currently no internet connection",
    "bg_fault_network_unknown" to "Unknown",
    "bg_fault_network_poor" to "Poor",
    "bg_fault_network_fair" to "Fair",
    "bg_fault_network_strong" to "Strong",
    "bg_fault_network_no_signal" to "No signal",
    "bg_fault_network_no_internet" to "No internet",
    "bg_fault_network_timeout" to "Timeout"
)

/**
 * Chinese counterpart of NETWORK_TEST_EN_MAP, with the same 20 keys in the same order. Every key
 * begins with bg_fault_network, which is also the group key passed by networkTestEn and
 * networkTestZh.
 */
private val NETWORK_TEST_ZH_MAP = mapOf(
    "bg_fault_network_start_test" to "开始测试",
    "bg_fault_network_retest" to "重新测试",
    "bg_fault_network_type" to "网络类型",
    "bg_fault_network_signal_strength" to "信号强度",
    "bg_fault_network_delay_test" to "延时测试",
    "bg_fault_network_rate_test" to "速率测试",
    "bg_fault_network_file_size" to "文件大小",
    "bg_fault_network_download_rate" to "下载速率",
    "bg_fault_network_upload_rate" to "上传速率",
    "bg_fault_network_test_time" to "测试时间:",
    "bg_fault_network_results_network_signal_detection" to "本次网络信号检测结果:",
    "bg_fault_network_loading" to "加载中...",
    "bg_fault_network_net_no_network" to "当前没有网络连接",
    "bg_fault_network_unknown" to "未知",
    "bg_fault_network_poor" to "差",
    "bg_fault_network_fair" to "一般",
    "bg_fault_network_strong" to "强",
    "bg_fault_network_no_signal" to "无信号",
    "bg_fault_network_no_internet" to "无网络",
    "bg_fault_network_timeout" to "超时"
)

// ========== 列表/组Bean常量 ==========
val FAULT_QUERY_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(FAULT_QUERY_EN_MAP) }
/**
 * by lazy runs toLanguageDataList only on the first read and returns that same list on every later
 * read. Kotlin's default synchronized lazy mode means the map is converted at most once, even when
 * several threads read it.
 */
val FAULT_QUERY_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(FAULT_QUERY_ZH_MAP) }
/**
 * The source map is private to this file, so the only way to change this list's contents is to
 * edit NETWORK_TEST_EN_MAP above.
 */
val NETWORK_TEST_EN_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(NETWORK_TEST_EN_MAP) }
/**
 * Conversion is deferred until first access, so a screen that never asks for the Chinese network
 * strings never builds this list.
 */
val NETWORK_TEST_ZH_LIST: List<LanguageDataBean> by lazy { toLanguageDataList(NETWORK_TEST_ZH_MAP) }

/**
 * Each call creates a new group bean, but every bean holds the one cached FAULT_QUERY_EN_LIST. The
 * group key bg_fault_query is shared with faultQueryZh, and only the title and list differ by
 * language.
 */
fun faultQueryEn() = LanguageGroupDataBean("bg_fault_query", "Fault Query", FAULT_QUERY_EN_LIST)
/**
 * Returns the Chinese group under the same bg_fault_query key as faultQueryEn. The first call also
 * triggers the lazy conversion of FAULT_QUERY_ZH_MAP.
 */
fun faultQueryZh() = LanguageGroupDataBean("bg_fault_query", "故障查询", FAULT_QUERY_ZH_LIST)
/**
 * Pairs with networkTestZh under the key bg_fault_network. The first call triggers the lazy
 * conversion of NETWORK_TEST_EN_MAP.
 */
fun networkTestEn() = LanguageGroupDataBean("bg_fault_network", "Network Test", NETWORK_TEST_EN_LIST)
/**
 * Chinese network-test group. Its title is the only group-level field that differs from
 * networkTestEn.
 */
fun networkTestZh() = LanguageGroupDataBean("bg_fault_network", "网络测试", NETWORK_TEST_ZH_LIST)
