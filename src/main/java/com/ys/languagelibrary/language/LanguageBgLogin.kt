/*
 * Holds the login and password-screen strings in English and Chinese as two key-to-text maps that
 * share one set of keys. Each map is turned into a list of language entries only on first use. Two
 * factory functions wrap those lists in language groups under the same group code.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

/**
 * mapOf keeps insertion order, so the list built from it follows this order. A repeated key would
 * silently keep only its last value.
 */
private val LOGIN_EN_MAP: Map<String, String> = mapOf(
    "bg_login_select_role" to "Please select login role",
    "bg_login_input_password" to "Please enter password",
    "bg_login_button" to "Login",
    "bg_platform_login" to "Platform Login",
    "bg_platform_login_ing" to "Platform Login In Progress",
    "bg_login_change_confirm" to "Confirm",
    "bg_login_change_back" to "Back",
    "bg_login_change_password" to "Change password",
    "bg_login_change_success" to "Password changed successfully",
    "bg_platform_login_notice" to "Platform Login Notice",
    "bg_platform_login_reject" to "Platform Login Rejected",
    "bg_login_change_password_new" to "new password",
    "bg_login_change_password_confirm" to "Confirm Password",
    "bg_login_change_password_inconsistent" to "Passwords do not match",
    "bg_login_change_password_length" to "The password length cannot be less than 6 characters",
    "bg_login_qr_bind" to "Scan to bind",
    "bg_login_manager" to "Administrator",
    "bg_login_replenish" to "Replenisher",
    "bg_manager_login" to "Management Login",
    "bg_login_qr_bind_tip" to "Scan QR code to bind merchant",
    "bg_qr_replenish_login_tip" to "Scan QR code for replenishment/login background",
    "bg_qr_bind_device_tip" to "Please use your phone to scan the QR code to bind the device",
    "bg_login_password_null" to "Login password cannot be empty!",
    "bg_manager_tip_psw_limit_reset" to "Number of attempts has reached the limit! Please power off and restart the machine before trying again",
    "bg_manager_login_error_residuals" to "Incorrect Password! Remaining",
    "bg_manager_tip_psw_oppor" to "chances!",
    "bg_login_qr_bind_success" to "Operation successful",
    "bg_login_bind_success_restart" to "The device is about to restart and will take approximately 1 minute. Please wait a moment .."
)

/**
 * Carries the same 28 keys in the same order as the English map, so a key looked up in one
 * language also exists in the other.
 */
private val LOGIN_ZH_MAP: Map<String, String> = mapOf(
    "bg_login_select_role" to "请选择登录角色",
    "bg_login_input_password" to "请输入密码",
    "bg_login_button" to "登录",
    "bg_platform_login" to "平台登录",
    "bg_platform_login_ing" to "平台登录中",
    "bg_login_change_confirm" to "确认",
    "bg_login_change_back" to "返回",
    "bg_login_change_password" to "修改密码",
    "bg_login_change_success" to "密码修改成功",
    "bg_platform_login_notice" to "授权通知已发送至接收人，请在邮箱中查看",
    "bg_platform_login_reject" to "平台拒绝了您的登录请求",
    "bg_login_change_password_new" to "新密码",
    "bg_login_change_password_confirm" to "确认密码",
    "bg_login_change_password_inconsistent" to "密码不一致",
    "bg_login_change_password_length" to "密码长度不能小于6位",
    "bg_login_qr_bind" to "扫码绑定",
    "bg_login_manager" to "管理员登录",
    "bg_login_replenish" to "补货员登录",
    "bg_manager_login" to "后台管理登录",
    "bg_login_qr_bind_tip" to "扫码绑定商户",
    "bg_qr_replenish_login_tip" to "请扫码补货/登录后台",
    "bg_qr_bind_device_tip" to "请使用手机扫码绑定设备",
    "bg_login_password_null" to "登录密码不能为空！",
    "bg_manager_tip_psw_limit_reset" to "输入次数已达上限！请断电重启机器后再试",
    "bg_manager_login_error_residuals" to "密码错误！剩余",
    "bg_manager_tip_psw_oppor" to "次机会！",
    "bg_login_qr_bind_success" to "操作成功",
    "bg_login_bind_success_restart" to "设备即将重启，大约需要1分钟，请稍等..."
)

/**
 * The conversion runs once, on first access, and by lazy's default it is synchronized. Later reads
 * share that same list instance.
 */
val LOGIN_EN_LIST: List<LanguageDataBean> by lazy {
    LOGIN_EN_MAP.toLanguageDataList()
}

val LOGIN_ZH_LIST: List<LanguageDataBean> by lazy {
    LOGIN_ZH_MAP.toLanguageDataList()
}

/**
 * Each call builds a new group object, but all of them share the one cached list.
 */
fun bgLoginEn() = LanguageGroupDataBean(
    groupCode = "bg_login",
    groupName = "Login",
    languageList = LOGIN_EN_LIST
)

/**
 * Uses the same group code as the English group, so the two can be matched as one group in
 * different languages.
 */
fun bgLoginZh() = LanguageGroupDataBean(
    groupCode = "bg_login",
    groupName = "登录",
    languageList = LOGIN_ZH_LIST
)
