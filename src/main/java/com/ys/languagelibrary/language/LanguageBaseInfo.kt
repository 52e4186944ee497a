/*
 * Holds English and Chinese UI text for four settings screens (advertising operations, prompt
 * tips, server, role management) as private key-to-text maps. Each map is exposed as a list of
 * LanguageDataBean that is built lazily. Each list is then wrapped with a group key and title in a
 * LanguageGroupDataBean. Data flows from map, to cached list on first read, to a new group object
 * on every call to a group function. Each English map and its Chinese partner hold the same key
 * set, so any key found in one language resolves in the other.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

/**
 * 公用基础翻译字段
 */

private val ADVERT_OPERATIONS_EN_MAP: Map<String, String> = mapOf(
    "bg_advert_operations_slogan" to "Slogan settings",
    "bg_advert_operations_slogan_setting_placeholder" to "The investment promotion and joining telephone ×××××××××××, and the after-sales service telephone ×××××××××××",
    "bg_advert_operations_interval_between_play_pic" to "Image display interval",
    "bg_advert_operations_welcome_message_settings" to "Greeting Voice",
    "bg_advert_operations_welcome_message_settings_placeholder" to "Welcome to the vending machine, please select the item!",
    "bg_advert_operations_standby_ads_displayed" to "Idle Ads display",
    "bg_advert_operations_standby_ads_full_screen_displayed" to "Standby ads are displayed in full screen",
    "bg_advert_operations_standby_start_time" to "Activate after",
    "bg_advert_operations_ad_placed_bottom_screen_play" to "The ad is placed at the bottom of the screen to play",
    "bg_advert_operations_guide_help" to "Operation Manual",
    "bg_advert_operations_save" to "CONFIRM",
    "bg_advert_operations_save_success" to "Save Success",
    "bg_advert_operations_voice_prompt" to "Voice Prompt"
)

/**
 * Carries exactly the same 13 keys as the English operations map; a key added to only one of the
 * pair has no text in the other language.
 */
private val ADVERT_OPERATIONS_ZH_MAP: Map<String, String> = mapOf(
    "bg_advert_operations_slogan" to "广告语设置",
    "bg_advert_operations_slogan_setting_placeholder" to "招商加盟电话×××××××××××，售后服务电话×××××××××××",
    "bg_advert_operations_interval_between_play_pic" to "播放图片间隔时间",
    "bg_advert_operations_welcome_message_settings" to "欢迎语设置",
    "bg_advert_operations_welcome_message_settings_placeholder" to "欢迎使用自动售货机，请选择商品！",
    "bg_advert_operations_standby_ads_displayed" to "待机广告显示",
    "bg_advert_operations_standby_ads_full_screen_displayed" to "待机广告全屏显示",
    "bg_advert_operations_standby_start_time" to "待机启动时间",
    "bg_advert_operations_ad_placed_bottom_screen_play" to "广告放在屏幕下方播放",
    "bg_advert_operations_guide_help" to "操作说明",
    "bg_advert_operations_save" to "保存",
    "bg_advert_operations_save_success" to "保存成功",
    "bg_advert_operations_voice_prompt" to "语音提示"
)

/**
 * Most keys use the bg_advert_tip prefix that advertTipsEn and advertTipsZh pass as the group key,
 * including the dialog back, cancel and confirm labels.
 */
private val ADVERT_TIPS_EN_MAP: Map<String, String> = mapOf(
    "bg_advert_tip_payment_validity_time" to "Payment countdown",
    "bg_advert_tip_customer_service_phone" to "Customer Service Phone",
    "bg_advert_tip_sell_modification" to "Sold-out Text",
    "bg_advert_tip_sell_modification_placeholder" to "Sold Out",
    "bg_advert_tip_voice_prompt" to "Voice Prompt",
    "bg_advert_tip_keyboard_input_prompt" to "Keyboard Input Prompt",
    "bg_advert_tip_please_enter_track_number" to "Please Enter the Track Number",
    "bg_advert_tip_save" to "save",
    "bg_advert_tip_guide_help" to "Operation Manual",
    "bg_advert_tip_dialog_back" to "back",
    "bg_advert_tip_dialog_cancel" to "cancel",
    "bg_advert_tip_dialog_confirm" to "confirm",
    "bg_advert_tip_save_success" to "Save Success"
)

/**
 * Same 13 keys as the English tips map, so both language groups list the same entries.
 */
private val ADVERT_TIPS_ZH_MAP: Map<String, String> = mapOf(
    "bg_advert_tip_payment_validity_time" to "支付有效时间",
    "bg_advert_tip_customer_service_phone" to "客服电话",
    "bg_advert_tip_sell_modification" to "售空文字修改",
    "bg_advert_tip_sell_modification_placeholder" to "售空",
    "bg_advert_tip_voice_prompt" to "语音提示",
    "bg_advert_tip_keyboard_input_prompt" to "键盘输入提示",
    "bg_advert_tip_please_enter_track_number" to "请输入货道号",
    "bg_advert_tip_save" to "保存",
    "bg_advert_tip_guide_help" to "操作说明",
    "bg_advert_tip_dialog_back" to "返回",
    "bg_advert_tip_dialog_cancel" to "取消",
    "bg_advert_tip_dialog_confirm" to "确认",
    "bg_advert_tip_save_success" to "保存成功"
)

/**
 * The three bg_web_setting_explain entries don't share the bg_advert_server prefix yet belong to
 * this group. Group membership is therefore set by which map holds a key, not by the key's name.
 */
private val ADVERT_SERVER_EN_MAP: Map<String, String> = mapOf(
    "bg_advert_server_machine_id" to "Machine ID",
    "bg_advert_server_server_setting" to "Server Settings",
    "bg_advert_server_server_ip" to "Server IP/Domain name",
    "bg_advert_server_port_number" to "Port Number",
    "bg_advert_server_web_setting" to "Web Setting",
    "bg_advert_server_web_address" to "Web Address",
    "bg_advert_server_web_guide_help" to "Operation Manual",
    "bg_advert_server_save" to "save",
    "bg_advert_server_save_success" to "Save Success",
    "bg_web_setting_explain_title" to "Info",
    "bg_web_setting_explain_content" to "Here you can configure the QR code web address for the backend login page, which can be used to scan and log in to the Android backend, replenish, or bind merchant accounts.",
    "bg_web_setting_explain_confirm" to "Got it"
)

/**
 * Same 12 keys as the English server map, but the explain confirm and content entries come in
 * swapped order. mapOf keeps insertion order, so anything that iterates this map sees them in this
 * order. Lookup by key is unaffected.
 */
private val ADVERT_SERVER_ZH_MAP: Map<String, String> = mapOf(
    "bg_advert_server_machine_id" to "机器编号",
    "bg_advert_server_server_setting" to "服务器设置",
    "bg_advert_server_server_ip" to "服务器IP/域名",
    "bg_advert_server_port_number" to "端口号",
    "bg_advert_server_web_setting" to "二维码设置",
    "bg_advert_server_web_address" to "网页地址",
    "bg_advert_server_web_guide_help" to "操作说明",
    "bg_advert_server_save" to "保存",
    "bg_advert_server_save_success" to "保存成功",
    "bg_web_setting_explain_title" to "说明",
    "bg_web_setting_explain_confirm" to "我知道了",
    "bg_web_setting_explain_content" to "此处可配置后台登录页面的二维码网页地址，可进行扫码登录安卓后台/补货/绑定商户账号操作"
)

/**
 * bg_advert_admin_login_pwd is the only key here without the bg_advert_role prefix; as with the
 * server group, the map decides membership. Three English entries share the text "Please enter
 * password" while their Chinese texts differ, so the English text alone does not identify a key.
 */
private val ADVERT_ROLE_EN_MAP: Map<String, String> = mapOf(
    "bg_advert_role_machine_id" to "Machine ID",
    "bg_advert_role_admin_account" to "Admin Account",
    "bg_advert_admin_login_pwd" to "Admin Login Password",
    "bg_advert_role_confirm_admin_pwd" to "Please enter password again",
    "bg_advert_role_please_enter_admin_password" to "Please enter password",
    "bg_advert_role_two_login_password_entered_inconsistent" to "The two login passwords entered do not match",
    "bg_advert_role_change" to "Change",
    "bg_advert_role_change_succeed" to "Change successful",
    "bg_advert_role_page_login_password" to "Keypad Login Password",
    "bg_advert_role_page_change_password" to "Please enter password",
    "bg_advert_role_page_login_password_cannot_be_empty" to "Keypad login password cannot be empty",
    "bg_advert_role_replenishment_account" to "Replenisher Account",
    "bg_advert_role_restocking_officer" to "Replenisher",
    "bg_advert_role_change_restocking_officer_password" to "Please enter password",
    "bg_advert_role_restocking_officer_cannot_be_empty" to "Restocking officer cannot be empty"
)

/**
 * Same 15 keys as the English role map.
 */
private val ADVERT_ROLE_ZH_MAP: Map<String, String> = mapOf(
    "bg_advert_role_machine_id" to "机器编号",
    "bg_advert_role_admin_account" to "管理员账户",
    "bg_advert_admin_login_pwd" to "管理员密码",
    "bg_advert_role_confirm_admin_pwd" to "二次确认管理员密码",
    "bg_advert_role_please_enter_admin_password" to "更改管理员密码",
    "bg_advert_role_two_login_password_entered_inconsistent" to "输入的两次登录密码不一致",
    "bg_advert_role_change" to "更改",
    "bg_advert_role_change_succeed" to "更改成功",
    "bg_advert_role_page_login_password" to "界面登录密码",
    "bg_advert_role_page_change_password" to "更改界面登录密码",
    "bg_advert_role_page_login_password_cannot_be_empty" to "界面登录密码不能为空",
    "bg_advert_role_replenishment_account" to "补货员账户",
    "bg_advert_role_restocking_officer" to "补货员",
    "bg_advert_role_change_restocking_officer_password" to "更改补货员账户密码",
    "bg_advert_role_restocking_officer_cannot_be_empty" to "补货员不能为空"
)

// 首次访问时才由 Map 生成 List
val ADVERT_OPERATIONS_EN_LIST: List<LanguageDataBean> by lazy { ADVERT_OPERATIONS_EN_MAP.toLanguageDataList() }
/**
 * by lazy runs toLanguageDataList once, on the first read, and returns the same cached list
 * afterwards. Kotlin's default lazy mode is synchronized, so concurrent first reads still build it
 * only once.
 */
val ADVERT_OPERATIONS_ZH_LIST: List<LanguageDataBean> by lazy { ADVERT_OPERATIONS_ZH_MAP.toLanguageDataList() }
val ADVERT_TIPS_EN_LIST: List<LanguageDataBean> by lazy { ADVERT_TIPS_EN_MAP.toLanguageDataList() }
val ADVERT_TIPS_ZH_LIST: List<LanguageDataBean> by lazy { ADVERT_TIPS_ZH_MAP.toLanguageDataList() }
/**
 * Built from the server map, so its item keys include the bg_web_setting_explain entries as well
 * as the bg_advert_server ones.
 */
val ADVERT_SERVER_EN_LIST: List<LanguageDataBean> by lazy { ADVERT_SERVER_EN_MAP.toLanguageDataList() }
val ADVERT_SERVER_ZH_LIST: List<LanguageDataBean> by lazy { ADVERT_SERVER_ZH_MAP.toLanguageDataList() }
val ADVERT_ROLE_EN_LIST: List<LanguageDataBean> by lazy { ADVERT_ROLE_EN_MAP.toLanguageDataList() }
/**
 * Last of the eight cached lists; each language pair of lists is built from the pair of maps above
 * with matching keys.
 */
val ADVERT_ROLE_ZH_LIST: List<LanguageDataBean> by lazy { ADVERT_ROLE_ZH_MAP.toLanguageDataList() }

/**
 * Returns a new group object on every call, but the item list inside is the shared lazy list, so
 * every returned group references the same list instance.
 */
fun advertOperationsEn(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_operations","Advertising operations",ADVERT_OPERATIONS_EN_LIST)

/**
 * Uses the same group key as advertOperationsEn, so callers can match groups across languages by
 * key; only the title and the item texts differ.
 */
fun advertOperationsZh(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_operations","广告运营",ADVERT_OPERATIONS_ZH_LIST)

/**
 * The group key "bg_advert_tip" is also the prefix of every item key in the tips maps.
 */
fun advertTipsEn(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_tip","Prompt Information Settings",ADVERT_TIPS_EN_LIST)

fun advertTipsZh(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_tip","提示信息设置",ADVERT_TIPS_ZH_LIST)

/**
 * The group key "bg_advert_server" does not match the bg_web_setting_explain items, which still
 * ship inside this group.
 */
fun advertServerEn(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_server","Server Settings",ADVERT_SERVER_EN_LIST)

/**
 * The title repeats the Chinese text of bg_advert_server_server_setting, while the QR code entry
 * is a separate item in the same list.
 */
fun advertServerZh(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_server","服务器设置",ADVERT_SERVER_ZH_LIST)

/**
 * The group key "bg_advert_role" matches every item key except bg_advert_admin_login_pwd.
 */
fun advertRoleEn(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_role","Role Management",ADVERT_ROLE_EN_LIST)

/**
 * Chinese role group; it pairs with advertRoleEn through the shared key "bg_advert_role".
 */
fun advertRoleZh(): LanguageGroupDataBean = LanguageGroupDataBean("bg_advert_role","角色管理",ADVERT_ROLE_ZH_LIST)
