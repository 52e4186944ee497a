/*
 * Supplies English and Chinese display text for four backend screens (Android system tools,
 * version update, advanced backup and recovery, and language management), each exposed as a
 * language group. Each group starts as a file-private map from string key to display text. A lazy
 * top-level property turns that map into a MutableList<LanguageDataBean> through
 * toLanguageDataList the first time the property is read. A factory function then wraps the cached
 * list in a LanguageGroupDataBean with a group key and a display name. The EN and ZH factories of
 * a group pass the same group key, and no code here chooses between the two languages.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

import kotlin.collections.mapOf

/**
 * English text for the Android system tools screen, keyed by identifiers that
 * ANDROID_SYSTEM_ZH_MAP repeats in the same order. mapOf keeps insertion order, so iterating this
 * map yields entries as written here. If a key were written twice, the later text would replace
 * the earlier one but keep the first position. The keys do not all start with bg_android_system:
 * time_selection_prompt and machine_restart_time also live here, so the group prefix is not what
 * places a key in this group. The list_ suffixes skip numbers (1, 2, 4, 5, 8, 10); keys are plain
 * strings, so the gaps change nothing. bg_android_login_error_residuals and
 * bg_android_tip_psw_oppor hold text fragments with no placeholder, so a count shown between them
 * has to be joined in by hand rather than formatted in. Folder names such as YSLog, YSConfig and
 * YsFolder appear inside the tips as plain text; nothing here ties them to real paths.
 */
private val ANDROID_SYSTEM_EN_MAP = mapOf(
    "bg_android_system_loading" to "Loading...",
    "bg_android_system_cancel" to "Cancel",
    "bg_android_system_confirm" to "Confirm",
    "bg_android_system_close" to "Close",
    "bg_android_system_title_es" to "Go to ES browser",
    "bg_android_system_title_setting" to "Go to Android setting",
    "bg_android_system_title_delete_adver" to "Delete All Machine Advertisements",
    "bg_android_system_title_copy_usb" to "Back Up Logs to Flash Drive",
    "bg_android_system_title_copy_data" to "Back Up Program Data",
    "bg_android_system_title_copy_file" to "Import Advertisement Files from Flash Drive",
    "bg_android_system_title_woftware" to "Components management",
    "bg_android_system_title_import_data" to "Import Program Data",
    "bg_android_system_input_manager_pwd" to "Please enter the administrator password",
    "bg_android_system_password_error" to "Incorrect Password",
    "bg_android_function_description" to "Function Description",
    "bg_android_login_pwd" to "Login Password",
    "bg_android_login_password_null" to "Login password cannot be empty!",
    "bg_android_tip_psw_limit" to "Maximum number of input attempts reached!",
    "bg_android_login_error_residuals" to "Incorrect password! Remaining",
    "bg_android_tip_psw_oppor" to "attempt(s)!",
    "bg_android_tip_keep_front" to "The foreground detection running switch will automatically revert to the on state within 15 minutes after being turned off. If the foreground detection switch is not turned on, the program cannot be automatically restarted after exiting the background, which may cause unnecessary losses.",
    "bg_android_tip_restore" to "Restoring default settings will result in the loss of saved data. If you still wish to proceed, please first return to the Android debugging page and click the \"Back Up Program Data\" button to back up the system data locally before performing the reset operation. If you have already backed up the data, please enter the password below for operation verification.",
    "bg_android_system_tip_delet" to "Clicking the \"Delete All Advertisements\" button will delete all advertisements in the following ad directories, and the ad slots on the screen will revert to playing the system's default advertisements. Please proceed with caution.",
    "bg_android_system_tip_usb" to "Insert a USB drive and click the \"Copy Logs to USB Drive\" button. A folder named YSLog will be automatically created on the USB drive, and all machine logs will be copied into this folder.",
    "bg_android_system_tip_data" to "Clicking the \"Back Up Program Data\" button will back up the program data to the YSConfig directory.",
    "bg_android_system_tip_advert" to "Please first create an advertisement folder named YsFolder on the USB drive. Then, create corresponding subfolders within YsFolder based on different advertisement types and place the advertisement files in them. Finally, click the copy button, and the advertisements on the USB drive will be copied to the corresponding folders in the system.",
    "bg_android_system_tip_import" to "Importing program data requires that the USB drive contains a YSConfig directory with previously backed-up program data. The import will overwrite the currently saved setting parameters. Please proceed with caution.",
    "bg_android_system_usb_isnull" to "No USB drive detected",
    "bg_android_system_file_copy_success" to "File copy successful",
    "bg_android_system_file_copy_fail" to "File copy failed",
    "bg_android_system_file_is_null" to "The file to be copied does not exist",
    "bg_android_system_advert_all_delete_tip" to "Are you sure to delete all advertisement files?",
    "bg_android_system_advert_all_delete" to "All advertisements deleted successfully",
    "bg_android_system_title_keep_font" to "Keep APP Running in Foreground",
    "bg_android_system_title_operation_mode" to "Operation Mode",
    "bg_android_system_operation_mode_online" to "Online",
    "bg_android_system_operation_mode_offline" to "Offline",
    "bg_android_system_operation_mode_tip" to "1. Online mode: The device is connected to the YS merchant platform. All replenishment, operation, maintenance, and other operations are conducted remotely through this platform.\n2. Offline mode: The device is disconnected from the YS merchant platform. All replenishment, operation, maintenance, and other operations need to be manually completed directly on the device side, and cannot be remotely managed using the YS merchant platform.",
    "bg_android_system_tip_online" to "After switching to online mode, the replenishment and loading operations need to be operated in YsVending and can only be viewed on the device. Are you sure you want to switch?",
    "bg_android_system_tip_offline" to "After switching to offline mode, all replenishment, operation and maintenance operations need to be completed manually on the device, and online payment and YsVending remote management functions cannot be used. Are you sure you want to switch?",
    "bg_android_system_tip_machine_mode_warning" to "Warning: After switching, the current cargo slot data and commodity library data will be cleared, please be careful!",
    "bg_android_system_setting" to "Setting",
    "bg_android_system_language" to "Language Management",
    "bg_android_system_open" to "Open",
    "bg_android_system_title_version" to "Display Bottom Version Number on Shopping Interface",
    "bg_android_system_title_reboot" to "Reboot schedule",
    "bg_android_system_title_convert" to "Redirect to login page when open the door",
    "bg_android_system_list_1" to "Subfolder Name",
    "bg_android_system_list_2" to "Advertisement Type",
    "bg_android_system_list_4" to "Background Image",
    "bg_android_system_list_5" to "Help image",
    "bg_android_system_list_8" to "Standby Advertisement",
    "bg_android_system_list_10" to "Half-screen Top Advertisement",
    "bg_android_system_woftware" to "Software management",
    "bg_android_system_uninstall" to "uninstall",
    "time_selection_prompt" to "Please select the time and confirm saving",
    "machine_restart_time" to "Restart time",
    "bg_android_system_vending_machine" to "Beverage",
    )
/**
 * Chinese counterpart of ANDROID_SYSTEM_EN_MAP, carrying the same keys in the same order. The two
 * maps are built independently, so a key added to only one of them reaches only that language's
 * group. The operation mode tip keeps the embedded \n line break, as the English text does. Folder
 * names such as YSLog, YSConfig and YsFolder stay untranslated, so both languages name the same
 * folders.
 */
private val ANDROID_SYSTEM_ZH_MAP = mapOf(
    "bg_android_system_loading" to "正在加载中...",
    "bg_android_system_cancel" to "取消",
    "bg_android_system_confirm" to "确认",
    "bg_android_system_close" to "关闭",
    "bg_android_system_title_es" to "打开ES浏览器",
    "bg_android_system_title_setting" to "打开安卓系统设置",
    "bg_android_system_title_delete_adver" to "删除机器所有广告",
    "bg_android_system_title_copy_usb" to "备份日志到U盘",
    "bg_android_system_title_copy_data" to "备份程序数据",
    "bg_android_system_title_copy_file" to "从U盘拷贝广告文件",
    "bg_android_system_title_woftware" to "软件管理",
    "bg_android_system_title_import_data" to "导入程序数据",
    "bg_android_system_input_manager_pwd" to "请输入管理员密码",
    "bg_android_system_password_error" to "密码错误",
    "bg_android_function_description" to "功能说明",
    "bg_android_login_pwd" to "登录密码",
    "bg_android_login_password_null" to "登录密码不能为空！",
    "bg_android_tip_psw_limit" to "输入次数已达上限！",
    "bg_android_login_error_residuals" to "密码错误！剩余",
    "bg_android_tip_psw_oppor" to "次机会！",
    "bg_android_tip_keep_front" to "前台检测运行开关在关闭15分钟内将恢复成打开状态，不打开前台检测开关的话程序在退出后台后无法自动进行拉起，会造成不必要的损失",
    "bg_android_tip_restore" to "恢复默认设置会丢失已保存的数据，如果您仍要操作请先返回至安卓调试页面点击备份程序数据按钮将系统数据备份到本地在来进行重置操作；若您已经备份好数据，请在下方输入密码进行操作验证。",
    "bg_android_system_tip_delet" to "点击删除所有广告按钮会将以下广告目录下的所有广告都删除，屏幕上的广告位会恢复系统默认广告进行播放，请谨慎操作",
    "bg_android_system_tip_usb" to "插入U盘点击拷贝日志到U盘按钮后会自动在U盘中新建一个文名YSLog的文件夹，会将机器所有的日志都拷贝到文件夹中",
    "bg_android_system_tip_data" to "点击备份程序数据按钮后系统会将程序数据备份至YSConfig目录中",
    "bg_android_system_tip_advert" to "请先在U盘建立一个文件名为YsFolder的广告文件夹，再根据不同的广告类型在YsFolder建立对应的子文件夹并放入广告文件。最后点击拷贝按钮，U盘中的广告则会拷贝到系统对应的文件夹中",
    "bg_android_system_tip_import" to "导入程序数据需要确定U盘中有YSConfig目录，并且之前备份过程序数据，导入后会覆盖先在已经保存的设置参数，请谨慎操作",
    "bg_android_system_usb_isnull" to "未检测到U盘",
    "bg_android_system_file_copy_success" to "文件拷贝成功",
    "bg_android_system_file_copy_fail" to "文件拷贝失败",
    "bg_android_system_file_is_null" to "拷贝文件不存在",
    "bg_android_system_advert_all_delete_tip" to "确认删除所有广告文件?",
    "bg_android_system_advert_all_delete" to "所有广告删除成功",
    "bg_android_system_title_keep_font" to "APP保持前台运行",
    "bg_android_system_title_operation_mode" to "运营模式",
    "bg_android_system_operation_mode_online" to "在线",
    "bg_android_system_operation_mode_offline" to "离线",
    "bg_android_system_operation_mode_tip" to "1、在线模式：设备连接至YS商户平台。所有补货、运营维护等操作均通过该平台远程进行。\n2、离线模式：设备断开YS商户平台连接。所有补货、运营维护等操作需直接在设备端手动完成，无法使用YS商户平台进行远程管理。",
    "bg_android_system_tip_online" to "切换至在线模式后，补货以及上货操作需在YsVending操作，设备上仅可查看，您是否确认要切换？",
    "bg_android_system_tip_offline" to "切换至离线模式后，所有补货、运营维护等操作需直接在设备端手动完成，无法使用在线支付和YsVending的远程管理功能。您是否确认要切换?",
    "bg_android_system_tip_machine_mode_warning" to "警告：切换后，当前货道数据以及商品库数据将会被清空，请谨慎操作！",
    "bg_android_system_setting" to "设置",
    "bg_android_system_language" to "语言管理",
    "bg_android_system_open" to "打开",
    "bg_android_system_title_version" to "购物界面显示底部版本号",
    "bg_android_system_title_reboot" to "安卓工控定时重启",
    "bg_android_system_title_convert" to "开门时跳转后台",
    "bg_android_system_list_1" to "子文件夹名称",
    "bg_android_system_list_2" to "广告类型",
    "bg_android_system_list_4" to "背景图片",
    "bg_android_system_list_5" to "帮助图片",
    "bg_android_system_list_8" to "待机广告",
    "bg_android_system_list_10" to "半屏正上方广告",
    "bg_android_system_woftware" to "软件管理",
    "bg_android_system_uninstall" to "卸载",
    "time_selection_prompt" to "请选择时间，确认保存",
    "machine_restart_time" to "重启时间",
    "bg_android_system_vending_machine" to "饮料",
    )


/**
 * English text for the version update screen. Three values carry one %s placeholder each:
 * bg_android_version_program_update_desc, bg_android_version_language_update_desc and
 * bg_android_version_update_version. A format call must supply one argument for each of them; for
 * example, String.format("Upgraded version:%s", "X") gives "Upgraded version:X". The thermostat
 * keys and not_available sit in this group even though they lack the bg_android_version prefix.
 */
private val VERSION_UPDATE_EN_MAP = mapOf(
    "bg_android_version_current" to "Current Version",
    "bg_android_version_new" to "Latest Version",
    "bg_android_version_mcu" to "Driver Program Current Version",
    "bg_android_version_mcu_latest" to "Driver Program Latest Version",
    "bg_thermostat_mcu_version" to "Thermostat Driver Program Current Version",
    "bg_thermostat_mcu_version_latest" to "Thermostat Driver Program Latest Version",
    "not_available" to "Not available",
    "bg_android_version_update" to "Upgrade to the Latest Version",
    "bg_android_version_hand" to "Manually Select Version for Update",
    "bg_android_version_main" to "Upgrade Main Cabinet Driver Board Program",
    "bg_android_version_confirm" to "Confirm",
    "bg_android_version_cancel" to "Cancel",
    "bg_android_version_install" to "Install",
    "bg_android_version_update_fail" to "Update failed",
    "bg_android_version_check_update_fail" to "Failed to check for updates",
    "bg_android_version_no_update" to "Currently the latest version, no need to upgrade",
    "bg_android_version_switch_system" to "Switch to old system",
    "bg_android_version_install_tip" to "Are you sure you want to install the old version？",
    "bg_android_version_file_not_exist" to "The old schema installation package does not exist in the file",
    "bg_android_version_install_failed" to "Install failed",
    "bg_android_version_install_ing" to "Installing old version...",
    "bg_android_version_confirm_update" to "Are you sure you want to upgrade？",
    "bg_android_version_close" to "Close",
    "bg_android_version_no_new_version" to "No new version found",
    "bg_android_version_program_update" to "Program upgrade",
    "bg_android_version_program_update_desc" to "When a new driver version (%s) is detected, the update process takes about 20 minutes and cannot be exited. Is it updated immediately?",
    "bg_android_version_apk_update_desc" to "A new version of the Android program has been detected. Do you update to a new version and restart the app?",
    "bg_android_version_yspay_update_desc" to "A new version of the YSPay program has been detected. Is it updated immediately?",
    "bg_android_version_pay_plugin_update_desc" to "A new version of the payment plugin has been detected. Is it updated immediately?",
    "bg_android_version_language_update_desc" to "A new version of a language pack (%s) was detected. Do you update to a new version and restart the app?",
    "bg_android_version_update_now" to "Update now",
    "bg_android_version_remind_later" to "Reminder later",
    "bg_android_version_remind_again" to "Will be reminded again after 5 minutes",
    "bg_android_version_drive_updating" to "Driver upgrading...",
    "bg_android_version_drive_updating_desc" to "The whole process takes about 20 minutes and is uninterrupted, please be patient",
    "bg_android_version_update_version" to "Upgraded version:%s",
    )
/**
 * Chinese counterpart of VERSION_UPDATE_EN_MAP with the same keys in the same order. Every %s
 * placeholder from the English map is kept, so the same format arguments work for either language.
 * bg_android_version_update_version places its %s after a full-width colon.
 */
private val VERSION_UPDATE_ZH_MAP = mapOf(
    "bg_android_version_current" to "当前版本",
    "bg_android_version_new" to "最新版本",
    "bg_android_version_mcu" to "驱动程序当前版本号",
    "bg_android_version_mcu_latest" to "驱动程序最新版本",
    "bg_thermostat_mcu_version" to "温控仪驱动程序当前版本号",
    "bg_thermostat_mcu_version_latest" to "温控仪驱动程序最新版本",
    "not_available" to "暂无",
    "bg_android_version_update" to "更新至最新版本",
    "bg_android_version_hand" to "手动选择版本更新",
    "bg_android_version_main" to "更新主柜驱动板程序",
    "bg_android_version_confirm" to "确认",
    "bg_android_version_cancel" to "取消",
    "bg_android_version_install" to "安装",
    "bg_android_version_update_fail" to "更新失败",
    "bg_android_version_check_update_fail" to "检查更新失败",
    "bg_android_version_no_update" to "当前已是最新版本，无需升级",
    "bg_android_version_switch_system" to "切换至旧系统",
    "bg_android_version_install_tip" to "是否确定安装旧版本？",
    "bg_android_version_file_not_exist" to "文件中不存在旧架构安装包",
    "bg_android_version_install_failed" to "安装失败",
    "bg_android_version_install_ing" to "正在安装旧版本...",
    "bg_android_version_confirm_update" to "是否确认升级？",
    "bg_android_version_close" to "关闭",
    "bg_android_version_no_new_version" to "未发现新版本",
    "bg_android_version_program_update" to "程序更新",
    "bg_android_version_program_update_desc" to "检测到驱动程序新版本(%s)，更新过程大约需要20分钟，不可中途退出。是否立即更新?",
    "bg_android_version_apk_update_desc" to "检测到安卓程序新版本。是否更新至新版本并重启应用?",
    "bg_android_version_yspay_update_desc" to "检测到YSPay程序新版本。是否立即更新?",
    "bg_android_version_pay_plugin_update_desc" to "检测到支付插件程序新版本。是否立即更新?",
    "bg_android_version_language_update_desc" to "检测到语言包新版本(%s)。是否更新至新版本并重启应用?",
    "bg_android_version_update_now" to "立即更新",
    "bg_android_version_remind_later" to "稍后提醒",
    "bg_android_version_remind_again" to "将在5分钟后再次提醒",
    "bg_android_version_drive_updating" to "驱动程序升级中...",
    "bg_android_version_drive_updating_desc" to "整个过程大约需要20分钟，不可中断，请耐心等待",
    "bg_android_version_update_version" to "升级版本：%s",
    )
/**
 * English text for the advanced backup and recovery screen. bg_android_advanced_loading repeats
 * the loading text already held under bg_android_system_loading, so this group can be looked up
 * without the system group. set_each_layer_slot_num and the two bg_machine_debug_ keys do not
 * share the bg_android_advanced prefix but belong to this group.
 */
private val ADVANCE_EN_MAP = mapOf(
    "bg_android_advanced_loading" to "Loading...",
    "bg_android_advanced_backup_system" to "Backup factory settings",
    "bg_android_advanced_recover_system" to "Factory reset",
    "bg_android_advanced_backup_success" to "Backup successful",
    "bg_android_advanced_backup_fail" to "Backup failed",
    "bg_android_advanced_backup_file_exist" to "The backup file already exists",
    "bg_android_advanced_recover_success" to "Recovery successful",
    "bg_android_advanced_recover_fail" to "Recovery failed",
    "bg_android_advanced_recover_file_not_exist" to "The recovered file does not exist",
    "bg_android_advanced_backup_and_recover" to "Backup & Recovery",
    "set_each_layer_slot_num" to "Set the quantity of slots per floor",
    "bg_machine_debug_set_success" to "Setting Successful",
    "bg_machine_debug_set_fail" to "Setting failed",
    )
/**
 * Chinese counterpart of ADVANCE_EN_MAP with the same keys in the same order. The success and
 * failure pairs for backup and recovery map one to one onto the English entries.
 */
private val ADVANCE_ZH_MAP = mapOf(
    "bg_android_advanced_loading" to "正在加载中...",
    "bg_android_advanced_backup_system" to "备份出厂设置",
    "bg_android_advanced_recover_system" to "恢复出厂设置",
    "bg_android_advanced_backup_success" to "备份成功",
    "bg_android_advanced_backup_fail" to "备份失败",
    "bg_android_advanced_backup_file_exist" to "备份文件已存在",
    "bg_android_advanced_recover_success" to "恢复成功",
    "bg_android_advanced_recover_fail" to "恢复失败",
    "bg_android_advanced_recover_file_not_exist" to "恢复文件不存在",
    "bg_android_advanced_backup_and_recover" to "备份与恢复",
    "set_each_layer_slot_num" to "设置每层货道数量",
    "bg_machine_debug_set_success" to "设置成功",
    "bg_machine_debug_set_fail" to "设置失败",
    )


/**
 * English text for the language management screen. Export messages come in pairs: the plain key
 * refers to the USB drive and the _local key to local storage, both naming the YsMultiLanguage
 * folder. bg_language_manager_udisk_not has the same text as bg_android_system_usb_isnull but is a
 * separate key, so editing one leaves the other unchanged. Mixed-case keys such as
 * bg_language_manager_originValue have to be matched exactly, since map lookups are
 * case-sensitive.
 */
private val LANGUAGE_MANAGER_EN_MAP = mapOf(
    "bg_language_manager_title" to "Language Management",
    "bg_language_manager_title_tab1" to "Language Manager",
    "bg_language_manager_title_tab2" to "Custom translation",
    "bg_language_manager_all" to "All",
    "bg_language_manager_reboot" to "Restart",
    "bg_language_manager_setting_tip" to "After the settings are completed, restart to take effect",
    "bg_language_manager_install" to "Installed languages",
    "bg_language_manager_import" to "import",
    "bg_language_manager_export" to "export",
    "bg_language_manager_disable" to "disable",
    "bg_language_manager_enable" to "enable",
    "bg_language_manager_delet" to "delet",
    "bg_language_manager_update" to "update",
    "bg_language_manager_download" to "Downloadable languages",
    "bg_language_manager_search" to "Please enter the language you want to search for",
    "bg_language_manager_translate" to "Field translation",
    "bg_language_manager_fieldId" to "Field ID",
    "bg_language_manager_belongs" to "Belonging interface",
    "bg_language_manager_operation" to "operate",
    "bg_language_manager_enter_fields_translate" to "Please enter the fields you want to translate",
    "bg_language_manager_originValue" to "originValue",
    "bg_language_manager_modifyValue" to "modifyValue",
    "bg_language_manager_translation_modification" to "Translation modification",
    "bg_language_manager_udisk_not" to "No USB drive detected",
    "bg_language_manager_language_isnull" to "Language data is empty",
    "bg_language_manager_create_excel_fail" to "Failed to create Excel table",
    "bg_language_manager_import_file_isnull" to "Import file not detected",
    "bg_language_manager_language_data_fail" to "Failed to obtain language data",
    "bg_language_manager_language_not_download" to "The currently imported language has not been downloaded",
    "bg_language_manager_confirm" to "Confirm",
    "bg_language_manager_cancel" to "Cancel",
    "bg_language_manager_selectall" to "Select All",
    "bg_language_manager_export_language" to "Export Language File",
    "bg_language_manager_export_local" to "Local",
    "bg_language_manager_export_title" to "Export Path",
    "bg_language_manager_export_tip" to "Tip: The exported file will be saved in the YsMultiLanguage folder in the root directory of the USB drive",
    "bg_language_manager_export_tip_local" to "Note: The exported file will be saved to the local YsMultiLanguage folder",
    "bg_language_manager_export_success" to "The language file has been saved in the YsMultiLanguage folder in the root directory of the USB drive",
    "bg_language_manager_export_success_local" to "The language file has been saved to the local YsMultiLanguage folder",
    "bg_language_manager_import_language" to "Import Language File",
    "bg_language_manager_import_success" to "The language file has been imported and updated",
    "bg_language_manager_import_language_ing" to "Importing language...",
    "bg_language_manager_export_language_ing" to "Exporting language...",
    "bg_language_manager_import_language_success" to "Import was successful",
    "bg_language_manager_export_language_success" to "Export successful",
    "bg_language_manager_search_null" to "No search records available at the moment",
    "bg_language_manager_tip" to "Tip",
    "bg_language_manager_deleted_tip" to "Are you sure to delete the current language?",
    "bg_language_manager_deleted_error" to "The language currently in use cannot be deleted",
    "bg_language_manager_reset_tip" to "Are you sure to reset the current field language?",
    )
/**
 * Chinese counterpart of LANGUAGE_MANAGER_EN_MAP with the same keys in the same order. As in the
 * English map, the USB and _local export texts stay in pairs that name the same YsMultiLanguage
 * folder.
 */
private val LANGUAGE_MANAGER_ZH_MAP = mapOf(
    "bg_language_manager_title" to "语言管理",
    "bg_language_manager_title_tab1" to "语言管理",
    "bg_language_manager_title_tab2" to "自定义翻译",
    "bg_language_manager_all" to "全部",
    "bg_language_manager_reboot" to "重启",
    "bg_language_manager_setting_tip" to "设置完成后重启生效",
    "bg_language_manager_install" to "已安装语言",
    "bg_language_manager_import" to "导入",
    "bg_language_manager_export" to "导出",
    "bg_language_manager_disable" to "禁用",
    "bg_language_manager_enable" to "启用",
    "bg_language_manager_delet" to "删除",
    "bg_language_manager_update" to "更新",
    "bg_language_manager_download" to "可下载语言",
    "bg_language_manager_search" to "请输入要搜索的语言",
    "bg_language_manager_translate" to "字段翻译",
    "bg_language_manager_fieldId" to "字段ID",
    "bg_language_manager_belongs" to "所属接口",
    "bg_language_manager_operation" to "操作",
    "bg_language_manager_enter_fields_translate" to "请输入要翻译的字段",
    "bg_language_manager_originValue" to "原始值",
    "bg_language_manager_modifyValue" to "翻译字段",
    "bg_language_manager_translation_modification" to "翻译修改",
    "bg_language_manager_udisk_not" to "未检测到U盘",
    "bg_language_manager_language_isnull" to "语言数据为空",
    "bg_language_manager_create_excel_fail" to "创建Excel表失败",
    "bg_language_manager_import_file_isnull" to "未检测到导入文件",
    "bg_language_manager_language_data_fail" to "获取语言数据失败",
    "bg_language_manager_language_not_download" to "没有下载当前导入语言",
    "bg_language_manager_confirm" to "确认",
    "bg_language_manager_cancel" to "取消",
    "bg_language_manager_selectall" to "全选",
    "bg_language_manager_export_language" to "导出语言文件",
    "bg_language_manager_export_local" to "本地",
    "bg_language_manager_export_title" to "导出路径",
    "bg_language_manager_export_tip" to "提示：导出的文件将被导出到U盘根目录的YsMultiLanguage文件夹中",
    "bg_language_manager_export_tip_local" to "提示：导出的文件将被导出到本地YsMultiLanguage文件夹中",
    "bg_language_manager_export_success" to "语言文件已保存到U盘根目录的YsMultiLanguage文件夹中",
    "bg_language_manager_export_success_local" to "语言文件已保存到本地YsMultiLanguage文件夹中",
    "bg_language_manager_import_language" to "导入语言文件",
    "bg_language_manager_import_success" to "语言文件已导入并更新",
    "bg_language_manager_import_language_ing" to "正在导入语言...",
    "bg_language_manager_export_language_ing" to "正在导出语言...",
    "bg_language_manager_import_language_success" to "导入成功",
    "bg_language_manager_export_language_success" to "导出成功",
    "bg_language_manager_search_null" to "暂无搜索记录",
    "bg_language_manager_tip" to "提示",
    "bg_language_manager_deleted_tip" to "是否确认删除当前语言？",
    "bg_language_manager_deleted_error" to "不能删除当前正在使用语言",
    "bg_language_manager_reset_tip" to "是否确认重置当前字段语言?",
    )

/**
 * by lazy runs toLanguageDataList only on the first read and then returns the same list on every
 * later read. The default lazy mode runs the initializer just once, even when the first reads
 * happen concurrently. The type is MutableList, so any change made through one reference stays in
 * the cached list and shows up in all later reads, including groups built afterwards. The source
 * map is private, so these properties and the factories below are the only way to reach it from
 * outside the file.
 */
val ANDROID_SYSTEM_EN_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(ANDROID_SYSTEM_EN_MAP) }
/**
 * Built and cached separately from the English list. Reading one of the two never builds the
 * other.
 */
val ANDROID_SYSTEM_ZH_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(ANDROID_SYSTEM_ZH_MAP) }
/**
 * Cached the same way as the system lists. Any %s placeholders in the texts pass into the list
 * items as they are, with nothing formatted here.
 */
val VERSION_UPDATE_EN_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(VERSION_UPDATE_EN_MAP) }
/**
 * Chinese version-update list, built from its own map on first read and then reused.
 */
val VERSION_UPDATE_ZH_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(VERSION_UPDATE_ZH_MAP) }
/**
 * Advanced-group English list, built on first read and then reused.
 */
val ADVANCE_EN_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(ADVANCE_EN_MAP) }
/**
 * Advanced-group Chinese list, built on first read and then reused.
 */
val ADVANCE_ZH_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(ADVANCE_ZH_MAP) }
/**
 * Language-management English list, built on first read and then reused.
 */
val LANGUAGE_MANAGER_EN_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(LANGUAGE_MANAGER_EN_MAP) }
/**
 * Language-management Chinese list and the last lazy property. All eight lists follow the same
 * build-once pattern.
 */
val LANGUAGE_MANAGER_ZH_LIST: MutableList<LanguageDataBean> by lazy { toLanguageDataList(LANGUAGE_MANAGER_ZH_MAP) }

/**
 * Each call creates a new LanguageGroupDataBean, but every call passes the same cached
 * ANDROID_SYSTEM_EN_LIST instance. The first call anywhere also triggers the list's build. The
 * group key bg_android_system matches the prefix of most keys in the map, but not all of them.
 */
fun androidSystemEn() = LanguageGroupDataBean("bg_android_system", "Android System", ANDROID_SYSTEM_EN_LIST)
/**
 * Uses the same group key as androidSystemEn, so only the display name and the list tell the two
 * groups apart.
 */
fun androidSystemZh() = LanguageGroupDataBean("bg_android_system", "Android系统", ANDROID_SYSTEM_ZH_LIST)

/**
 * The group key bg_android_version is given here independently of the map's keys, and some of
 * those keys, such as not_available, do not carry it.
 */
fun versionUpdateEn() = LanguageGroupDataBean("bg_android_version", "Version Update", VERSION_UPDATE_EN_LIST)
/**
 * Shares its group key with versionUpdateEn and passes the Chinese list, whose texts keep the same
 * %s placeholders.
 */
fun versionUpdateZh() = LanguageGroupDataBean("bg_android_version", "版本更新", VERSION_UPDATE_ZH_LIST)

/**
 * Wraps the cached English advanced list under the bg_android_advanced key. The display name
 * Advanced is written here and not read from the map.
 */
fun advanceEn() = LanguageGroupDataBean("bg_android_advanced", "Advanced", ADVANCE_EN_LIST)
/**
 * Same group key as advanceEn, with the Chinese display name and the Chinese list.
 */
fun advanceZh() = LanguageGroupDataBean("bg_android_advanced", "高级", ADVANCE_ZH_LIST)

/**
 * The display name here differs from the map's bg_language_manager_title text, because group names
 * are passed as literals and never looked up from the maps.
 */
fun languageManagerEn() = LanguageGroupDataBean("bg_language_manager", "Backend language management", LANGUAGE_MANAGER_EN_LIST)
/**
 * Same group key as languageManagerEn. The Chinese display name happens to match the
 * bg_language_manager_title text in LANGUAGE_MANAGER_ZH_MAP, but the two are separate strings.
 */
fun languageManagerZh() = LanguageGroupDataBean("bg_language_manager", "语言管理", LANGUAGE_MANAGER_ZH_LIST)
