/*
 * Holds the English and Chinese display text for three payment-settings areas as private
 * key-to-text maps: common payment (cash handling, MDB debugging, help dialogs), age verification
 * and sales reports. The maps are built as soon as the file's top-level values are initialized.
 * Each public list turns its map into a List<LanguageDataBean> through toLanguageDataList only on
 * the first read, then caches the result. The six builder functions wrap those cached lists in a
 * LanguageGroupDataBean together with a group key and a group name. The English and Chinese
 * builders for one area pass the same group key and differ only in name and list.
 */
package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean
import com.ys.languagelibrary.tools.LanguageGroupDataBean

/**
 * Keys are identifiers and values are the English text shown for them. mapOf keeps insertion
 * order, so the section order here is also the entry order handed to toLanguageDataList. If a key
 * were written twice, mapOf would keep only its last value, so each new entry needs a fresh key.
 * Not every key starts with the bg_pay_often group key used by commonPaymentEn: the MDB, coin and
 * other sections also use bg_mdb_, bg_query_, bg_coin_, bg_support_, bg_tip_ and bare bg_
 * prefixes. Values such as "2~Preload Banknotes and Coins" or "CHMDP~1~Coin Acceptor Parameters"
 * carry codes before their last ~ that also appear unchanged in the Chinese map.
 */
private val COMMON_PAYMENT_EN_MAP = mapOf(
    // YS 支付
    "bg_pay_often_ys_pay" to "YS Pay",
    "bg_pay_often_ys_pay_setting" to "Enter YSPAY Settings",
    "bg_pay_often_ys_pay_notinstalled" to "Please install YSPAY first",

    // 常用支付
    "bg_pay_often_online_pay" to "Online Payment",
    "bg_pay_often_driver_board_payment" to "Enable Driver Board Cash Payment",
    "bg_pay_often_cash_pay" to "Cash Payment",
    "bg_pay_often_need_select_paymethod" to "Payment selection display",
    "bg_pay_often_setting" to "Settings",
    "bg_pay_often_choose_cash_pay_type" to "Select cash payment method",
    "bg_pay_often_set_cash_pay_type_port" to "Set serial port",
    "bg_pay_often_ship_fail_auto_refund" to "Refund after vend failure",
    "bg_pay_often_close_confirm_dialog" to "Enable purchase confirmation dialog",
    "bg_pay_often_cash_pay_not_support" to "Cash payment is not supported",
    "bg_pay_often_card_pay_not_support" to "Card payment is not supported",
    "bg_pay_often_cash_pay_coin" to "Coin",
    "bg_pay_often_support_coin_amount" to "Supported coin denominations",
    "bg_pay_often_open_change_money" to "Enable change",
    "bg_pay_often_cash_pay_paper_money" to "Banknote",
    "bg_pay_often_support_pager_amount" to "Supported banknote denominations",
    "bg_pay_often_clear_all_pager_money" to "Empty banknote recycler box",
    "bg_pay_often_single_coin_insertion" to "Single maximum cumulative cash amount",
    "bg_pay_often_single_coin_insertion_value" to "Maximum cumulative cash amount",
    "bg_pay_often_manual_change_money" to "Manual change",
    "bg_pay_often_no_expend_no_refund" to "Refund only after vended",
    "bg_pay_often_show_change_money" to "Show available change amount on shopping page",
    "bg_pay_often_pager_money_temp_save" to "Temporary banknote storage",
    "bg_pay_often_money_lack_go_on_put" to "Keep inserting coins/bills to complete payment.Insufficient balance？",
    "bg_pay_often_change_money_lack_tip" to "Low change balance reminder",
    "bg_pay_often_change_money_lack_value" to "Reminder threshold when change balance is low",
    "bg_pay_often_change_money_lack_refuse" to "Prohibit accepting banknote when the remaining change is insufficient",
    "bg_pay_often_change_money_lack_refuse_value" to "Disable banknote acceptance when payable change is less than",
    "bg_pay_often_pager_money_pre_store" to "Cash pre-fill",
    "bg_pay_often_change_money_capacity" to "Maximum payable banknotes quantity",
    "bg_pay_often_swallow_coin" to "Swallow balance without deal for a while",
    "bg_pay_often_swallow_coin_time" to "The time before swallowing（min）",
    "bg_pay_often_purchase_screen_shows_balance" to "Display balance icon",
    "bg_pay_often_execute" to "Execute",
    "bg_pay_often_setting_success" to "Setting success",
    "bg_pay_often_pre_store" to "Pre-fill",
    "bg_coin_storage_error_tips" to "Please wait until driver initialization is completed",
    "bg_coin_storage_error_tips2" to "Please check the connection status of the banknote or coin dispenser",
    "bg_pay_often_loading" to "loading...",
    "bg_pay_often_dialog_back" to "Back",
    "bg_pay_often_dialog_cancel" to "Cancel",
    "bg_pay_often_dialog_confirm" to "Confirm",
    "bg_pay_often_clear_cash_confirm" to "Are you sure you want to clear the cash box? This operation cannot be undone",
    "bg_pay_often_clear_coins_confirm" to "Are you sure you want to empty the coin amount? This operation is irrevocable",

    // MDB相关
    "bg_mdb_communication_debug" to "MDB Communication Debug",
    "bg_query_driver_version" to "Query Driver Version",
    "bg_query_driver_status" to "Query driver board status",
    "bg_query_driver_status_param" to "Please select query device status parameters",
    "bg_execute_action" to "Execute Action",
    "bg_query_param" to "Query Parameter",
    "bg_set_param" to "Set Parameter",
    "bg_pay_often_query" to "Query",
    "bg_execute" to "Execute",
    "bg_set" to "Set",
    "bg_pay_often_query_result" to "Query Result",
    "bg_please_select_fault_type" to "Please select fault type",
    "bg_mdb_please_select_action_type" to "Please select action",
    "bg_mdb_please_select_query_param" to "Please select query parameter",
    "bg_mdb_set_param_set_param" to "Please select set parameter",
    "bg_mdb_action_type_2" to "2~Preload Banknotes and Coins",
    "bg_mdb_action_type_3" to "3~Clear Banknote Change",
    "bg_mdb_action_type_5" to "5~Request Age Verification",
    "bg_mdb_action_type_255" to "255~Stop (Exit) Current Action Being Executed",
    "bg_mdb_query_param_0" to "CHMDP~0~Query All MDB Device Parameters",
    "bg_mdb_query_param_1" to "CHMDP~1~Coin Acceptor Parameters",
    "bg_mdb_query_param_2" to "CHMDP~2~Bill Acceptor Parameters",
    "bg_mdb_query_param_3" to "CHMDP~3~Non-Cash Device Parameters",
    "bg_mdb_query_param_4" to "CHMDP~4~General Parameters",
    "bg_mdb_set_param_coin_enable" to "COIN~ENABLE~Set MDB coin acceptor enable, enter 2-byte hexadecimal data; FFFF means fully enabled",
    "bg_mdb_set_param_coin_change" to "COIN~CHANGE~Set MDB coin acceptor coin return switch 0: no coin return, 1: coin return",
    "bg_mdb_set_param_bill_enable" to "BILL~ENABLE~Set MDB bill acceptor enable, enter 2-byte hexadecimal data; FFFF means fully enabled",
    "bg_mdb_set_param_bill_change" to "BILL~CHANGE~Set MDB bill acceptor coin return switch 0: no coin return, 1: coin return",
    "bg_mdb_set_param_bill_ecrow" to "BILL~ECROW~Set MDB bill acceptor escrow status 0: no escrow, 1: escrow",
    "bg_mdb_set_param_bill_chmode" to "BILL~CHMODE~Set MDB bill acceptor change mode 0: no change, 1: make change",
    "bg_mdb_set_param_cashless_enable" to "CASHLESS~ENABLE~Non-cash device enable switch 0: disabled, 1: enabled",
    "bg_mdb_set_param_cashless_alimit" to "CASHLESS~ALIMIT~Input amount limit 0: no limit, 1: limited",
    "bg_mdb_action_query_0" to "0~General Query, VMC reports current parameters that need to be reported, previous ones will not be sent after next SN change",
    "bg_mdb_action_query_1" to "1~Query Revenue Amount",
    "bg_mdb_action_query_2" to "2~Query Buttons",
    "bg_mdb_action_query_3" to "3~Query Door Switch Status",
    "bg_mdb_action_query_4" to "4~Query Temperature Control Status",
    "bg_mdb_action_query_5" to "5~Query LED Strip Status",
    "bg_mdb_action_query_6" to "6~Query Glass Door Fog Removal Status",
    "bg_mdb_action_query_7" to "7~Query Light Detection Status",
    "bg_mdb_action_query_8" to "8~Query slot Status",
    "bg_mdb_action_query_9" to "9~Query MDB Peripheral Status",
    "bg_mdb_action_query_200" to "200~Force Main Board to Respond All Status at Once",

    // MDB设备可用性
    "bg_pay_often_mdb_connection_unavailable" to "MDB connection unavailable",
    "bg_pay_often_coin_machine_unavailable" to "Coin Machine Unavailable",
    "bg_pay_often_bill_machine_unavailable" to "Bill Machine Unavailable",

    // 硬币相关
    "bg_support_coin_amount" to "Supported Coin Amount",
    "bg_support_coin_amount_confirm" to "Confirm",
    "bg_support_pager_amount" to "Supported Pager Amount",
    "bg_clear_all_pager_money" to "Clear All Pager Money",

    // 其他
    "bg_enter_ys_pay_setting" to "Enter YSPAY Settings",
    "bg_need_select_paymethod" to "Select payment method before paying?",
    "bg_choose_cash_pay_type" to "Select cash payment method",
    "bg_set_cash_pay_type_port" to "Set serial port",
    "bg_pay_often_confirm" to "Confirm",
    "bg_pay_often_execute_success" to "Execute success",
    "bg_pay_often_execute_fail" to "Execute fail",
    "bg_pay_often_execute_busy" to "The machine is currently not idle",
    "bg_pay_often_preload_cash_success" to "Preload cash success",
    "bg_pay_often_preload_cash_failed" to "Preload cash failed",
    "bg_pay_often_clear_cash_change_success" to "Clear cash change success",
    "bg_pay_often_clear_cash_change_failed" to "Clear cash change failed",
    "bg_pay_often_request_age_verification_success" to "Request age verification success",
    "bg_pay_often_request_age_verification_failed" to "Request age verification failed",
    "bg_pay_often_stop_current_action_success" to "Stop current action success",
    "bg_pay_often_stop_current_action_failed" to "Stop current action failed",
    "bg_pay_often_query_success" to "Query success",
    "bg_pay_often_query_failed" to "Query failed",
    "bg_pay_often_setting_failed" to "Setting failed",
    "bg_tip_payment_methods1" to "Please enable and activate the required payment method in the",
    "bg_tip_payment_methods2" to "「 Payment - Online Payment 」",
    "bg_tip_payment_methods3" to "section of the Yunshu Management Platform",

    // 是否启用支付方式
    "bg_pay_often_supported_payment_methods" to "Supported Payment Methods",
    "bg_pay_often_no_payment_methods" to "No Payment Methods Available",
    "bg_pay_often_swipe_card_pay" to "Swipe Card Payment",

    // 是否启用预存币
    "bg_pay_often_please_select_denomination" to "Please select denomination",
    "bg_pay_often_pre_deposit_coins" to "Pre-fill Cash",
    "bg_pay_often_please_deposit_coins" to "Please insert cash",
    "bg_pay_often_current_cashbox_status" to "Current cashbox status",
    "bg_pay_often_total_banknotes" to "Total Banknotes",
    "bg_pay_often_total_coins" to "Total Coins",
    "bg_pay_often_total_amount" to "Total Amount",
    "bg_pay_often_coins" to "Empty the money box",
    "bg_pay_often_coins_emptied" to "Empty",
    "bg_pay_often_complete" to "Complete",

    // 弹窗
    "bg_pay_often_help_title" to "Instructions",

    // 确认购买
    "bg_pay_often_help_confirmbuy_content1" to "Sufficient balance",
    "bg_pay_often_help_confirmbuy_content2" to "Select product",
    "bg_pay_often_help_confirmbuy_content3" to "Popup confirmation",
    "bg_pay_often_help_confirmbuy_content4" to "Delivery only after tapping “Confirm”",
    "bg_pay_often_help_confirmbuy_advantage" to "Prevent consumers from accidental touches due to slippery hands, avoiding loss of both money and goods!",

    // 钞票暂存
    "bg_pay_often_help_moneytemp_save_advantage" to "If a customer cancels the transaction, coins can be returned via the temporary storage channel along the original path without using the change cash box reserve fund",
    "bg_pay_often_help_moneytemp_save_content1" to "When inserting:",
    "bg_pay_often_help_moneytemp_save_content2" to "Banknotes are stored in the temporary storage area (not yet deposited into the cash box)\n",
    "bg_pay_often_help_moneytemp_save_content3" to "When purchasing:",
    "bg_pay_often_help_moneytemp_save_content4" to "Banknotes are transferred to the cash box only after confirming the purchase",

    // 单次最大累计投币金额开关
    "bg_pay_often_help_singlecoin_insertion_advantage" to "Help you solve the problem of change pressure or fund management caused by excessive deposit",
    "bg_pay_often_help_singlecoin_insertion_content" to "Limit the maximum cumulative amount that consumers can deposit into the vending machine during a single shopping process\n\nFor example: If set to 50 yuan, the total amount deposited by the consumer during one shopping process (from deposit start to settlement completion) shall not exceed 50 yuan",

    // 不消费不退款开关
    "bg_pay_often_help_noexpend_norefund_advantage" to "This function prevents the vending machine from being used as a change machine",
    "bg_pay_often_help_noexpend_norefund_content" to "After depositing coins, if the consumer fails to purchase a product successfully, cash cannot be refunded"
)
/**
 * Chinese text for the keys of COMMON_PAYMENT_EN_MAP, laid out section by section in the same way.
 * Only the wording after the last ~ is translated. The codes before it stay character for
 * character the same as in English, for example 255~, CHMDP~4~, COIN~ENABLE~ and BILL~ECROW~, and
 * so does the FFFF hint for the 2-byte enable masks. The help texts keep the same embedded \n and
 * \n\n breaks, so singlecoin_insertion_content still puts a blank line before its 50-yuan example.
 * When bg_tip_payment_methods1, 2 and 3 are joined in that order, they read as one sentence, with
 * the bracketed menu path 「支付-在线支付」 in the middle.
 */
private val COMMON_PAYMENT_ZH_MAP = mapOf(
    // YS 支付
    "bg_pay_often_ys_pay" to "YSPAY",
    "bg_pay_often_ys_pay_setting" to "进入YSPAY设置",
    "bg_pay_often_ys_pay_notinstalled" to "未安装YSPAY",

    // 常用支付
    "bg_pay_often_online_pay" to "在线支付",
    "bg_pay_often_driver_board_payment" to "打开驱动板现金支付",
    "bg_pay_often_cash_pay" to "现金支付",
    "bg_pay_often_need_select_paymethod" to "购物页选择支付方式后才可支付",
    "bg_pay_often_setting" to "设置",
    "bg_pay_often_choose_cash_pay_type" to "选择现金方式",
    "bg_pay_often_set_cash_pay_type_port" to "设置串口",
    "bg_pay_often_ship_fail_auto_refund" to "出货失败自动退款",
    "bg_pay_often_close_confirm_dialog" to "启用确认购买弹窗",
    "bg_pay_often_cash_pay_not_support" to "不支持现金支付",
    "bg_pay_often_card_pay_not_support" to "不支持刷卡支付",
    "bg_pay_often_cash_pay_coin" to "硬币",
    "bg_pay_often_support_coin_amount" to "支持投币面额",
    "bg_pay_often_open_change_money" to "开启找零",
    "bg_pay_often_cash_pay_paper_money" to "纸币",
    "bg_pay_often_support_pager_amount" to "支持投币面额",
    "bg_pay_often_clear_all_pager_money" to "一键清空纸币找零钱箱",
    "bg_pay_often_single_coin_insertion" to "单次最大累计投币金额开关",
    "bg_pay_often_single_coin_insertion_value" to "单次最大累计投币金额",
    "bg_pay_often_manual_change_money" to "手动找零",
    "bg_pay_often_no_expend_no_refund" to "不消费不退款",
    "bg_pay_often_show_change_money" to "购物页面显示可找零金额",
    "bg_pay_often_pager_money_temp_save" to "纸币暂存",
    "bg_pay_often_money_lack_go_on_put" to "投入金额不足时支持继续投币",
    "bg_pay_often_change_money_lack_tip" to "找零余额不足提醒",
    "bg_pay_often_change_money_lack_value" to "找零余额不足时提醒预警值",
    "bg_pay_often_change_money_lack_refuse" to "可找零余额不足时禁收纸币",
    "bg_pay_often_change_money_lack_refuse_value" to "可找零余额低于多少时禁收纸币",
    "bg_pay_often_pager_money_pre_store" to "钱币预存",
    "bg_pay_often_change_money_capacity" to "可找零余额容量",
    "bg_pay_often_swallow_coin" to "长时间无交易吞币",
    "bg_pay_often_swallow_coin_time" to "吞币间隔(min)",
    "bg_pay_often_purchase_screen_shows_balance" to "购买界面显示余额",
    "bg_pay_often_execute" to "执行",
    "bg_pay_often_setting_success" to "设置成功",
    "bg_pay_often_pre_store" to "预存",
    "bg_coin_storage_error_tips" to "请等待驱动初始化完成后操作",
    "bg_coin_storage_error_tips2" to "请检查纸币器或硬币器的连接状态",
    "bg_pay_often_loading" to "正在加载中...",
    "bg_pay_often_dialog_back" to "返回",
    "bg_pay_often_dialog_cancel" to "取消",
    "bg_pay_often_dialog_confirm" to "确认",
    "bg_pay_often_clear_cash_confirm" to "确定要清空零钱箱吗？此操作不可撤销",
    "bg_pay_often_clear_coins_confirm" to "确定要清空钱币金额吗？此操作不可撤销",

    // MDB相关
    "bg_mdb_communication_debug" to "MDB通讯调试",
    "bg_query_driver_version" to "查询驱动板版本",
    "bg_query_driver_status" to "查询驱动板状态",
    "bg_query_driver_status_param" to "请选择查询设备状态参数",
    "bg_execute_action" to "执行动作",
    "bg_query_param" to "查询参数",
    "bg_set_param" to "设置参数",
    "bg_pay_often_query" to "查询",
    "bg_execute" to "执行",
    "bg_set" to "设置",
    "bg_pay_often_query_result" to "查询结果",
    "bg_please_select_fault_type" to "请选择故障类型",
    "bg_mdb_please_select_action_type" to "请选择执行动作",
    "bg_mdb_please_select_query_param" to "请选择查询参数",
    "bg_mdb_set_param_set_param" to "请选择设置参数",
    "bg_mdb_action_type_2" to "2~预装纸币硬币",
    "bg_mdb_action_type_3" to "3~清空纸币找零",
    "bg_mdb_action_type_5" to "5~请求年龄验证",
    "bg_mdb_action_type_255" to "255~停止(退出)当前正在执行的动作",
    "bg_mdb_query_param_0" to "CHMDP~0~查询所有MDB设备参数",
    "bg_mdb_query_param_1" to "CHMDP~1~硬币器参数",
    "bg_mdb_query_param_2" to "CHMDP~2~纸币器参数",
    "bg_mdb_query_param_3" to "CHMDP~3~非现金设备参数",
    "bg_mdb_query_param_4" to "CHMDP~4~通用参数",
    "bg_mdb_set_param_coin_enable" to "COIN~ENABLE~设置MDB硬币器使能，输入2个字节的十六进制数据,FFFF表示全部使能",
    "bg_mdb_set_param_coin_change" to "COIN~CHANGE~设置MDB硬币器退币开关 0: 不退币, 1: 退币",
    "bg_mdb_set_param_bill_enable" to "BILL~ENABLE~设置MDB纸币器使能，输入2个字节的十六进制数据,FFFF表示全部使能",
    "bg_mdb_set_param_bill_change" to "BILL~CHANGE~设置MDB纸币器退币开关 0: 不退币, 1: 退币",
    "bg_mdb_set_param_bill_ecrow" to "BILL~ECROW~设置MDB纸币器是否暂存 0: 不暂存, 1: 暂存",
    "bg_mdb_set_param_bill_chmode" to "BILL~CHMODE~设置MDB纸币器找零方式 0: 不找零, 1: 找零",
    "bg_mdb_set_param_cashless_enable" to "CASHLESS~ENABLE~非现金设备使能开关 0: 禁用, 1: 使能",
    "bg_mdb_set_param_cashless_alimit" to "CASHLESS~ALIMIT~投入金额限制 0: 不限制, 1: 限制",
    "bg_mdb_action_query_0" to "0~通用查询，VMC上报当前需要上报的参数，下一次SN改变后上次的不再发送",
    "bg_mdb_action_query_1" to "1~查询收入金额",
    "bg_mdb_action_query_2" to "2~查询按键",
    "bg_mdb_action_query_3" to "3~查询门开关状态",
    "bg_mdb_action_query_4" to "4~查询温控状态",
    "bg_mdb_action_query_5" to "5~查询灯带状态",
    "bg_mdb_action_query_6" to "6~查询玻璃门除雾状态",
    "bg_mdb_action_query_7" to "7~查询光检状态",
    "bg_mdb_action_query_8" to "8~查询货道状态",
    "bg_mdb_action_query_9" to "9~查询MDB外设状态",
    "bg_mdb_action_query_200" to "200~强制要求主板一次应答所有状态",

    // MDB设备可用性
    "bg_pay_often_mdb_connection_unavailable" to "MDB连接不可用",
    "bg_pay_often_coin_machine_unavailable" to "硬币器不可用，请检查是否连接硬币器",
    "bg_pay_often_bill_machine_unavailable" to "纸币器不可用，请检查是否连接纸币器",

    // 硬币相关
    "bg_support_coin_amount" to "支持硬币面额",
    "bg_support_coin_amount_confirm" to "确认",
    "bg_support_pager_amount" to "支持纸币面额",
    "bg_clear_all_pager_money" to "清空所有纸币",

    // 其他
    "bg_enter_ys_pay_setting" to "进入YSPAY设置",
    "bg_need_select_paymethod" to "购物页选择支付方式后才可支付",
    "bg_choose_cash_pay_type" to "选择现金支付方式",
    "bg_set_cash_pay_type_port" to "设置现金支付串口",
    "bg_pay_often_confirm" to "确认",
    "bg_pay_often_execute_success" to "执行成功",
    "bg_pay_often_execute_fail" to "执行失败",
    "bg_pay_often_execute_busy" to "当前机器不在空闲中",
    "bg_pay_often_preload_cash_success" to "预装现金成功",
    "bg_pay_often_preload_cash_failed" to "预装现金失败",
    "bg_pay_often_clear_cash_change_success" to "清空现金找零成功",
    "bg_pay_often_clear_cash_change_failed" to "清空现金找零失败",
    "bg_pay_often_request_age_verification_success" to "请求年龄验证成功",
    "bg_pay_often_request_age_verification_failed" to "请求年龄验证失败",
    "bg_pay_often_stop_current_action_success" to "停止当前动作成功",
    "bg_pay_often_stop_current_action_failed" to "停止当前动作失败",
    "bg_pay_often_query_success" to "查询成功",
    "bg_pay_often_query_failed" to "查询失败",
    "bg_pay_often_setting_failed" to "设置失败",
    "bg_tip_payment_methods1" to "所需支付方式请在云数管理平台的",
    "bg_tip_payment_methods2" to "「支付-在线支付」",
    "bg_tip_payment_methods3" to "中开通并启用",

    // 是否启用支付方式
    "bg_pay_often_supported_payment_methods" to "支持的支付方式",
    "bg_pay_often_no_payment_methods" to "暂无支付方式",
    "bg_pay_often_swipe_card_pay" to "刷卡支付",

    // 是否启用预存币
    "bg_pay_often_please_select_denomination" to "请选择面额",
    "bg_pay_often_pre_deposit_coins" to "预存钱币",
    "bg_pay_often_please_deposit_coins" to "请投入钱币",
    "bg_pay_often_current_cashbox_status" to "当前钱箱状态",
    "bg_pay_often_total_banknotes" to "纸币总额",
    "bg_pay_often_total_coins" to "硬币总额",
    "bg_pay_often_total_amount" to "总金额",
    "bg_pay_often_coins" to "清空钱箱钱币金额",
    "bg_pay_often_coins_emptied" to "清空",
    "bg_pay_often_complete" to "完成",

    // 弹窗
    "bg_pay_often_help_title" to "说明",

    // 确认购买
    "bg_pay_often_help_confirmbuy_content1" to "余额充足",
    "bg_pay_often_help_confirmbuy_content2" to "选择商品",
    "bg_pay_often_help_confirmbuy_content3" to "弹窗确认",
    "bg_pay_often_help_confirmbuy_content4" to "点“确认”才出货",
    "bg_pay_often_help_confirmbuy_advantage" to "避免消费者手滑误触，钱货两空!",

    // 钞票暂存
    "bg_pay_often_help_moneytemp_save_advantage" to "顾客取消交易，可从暂存通道原路退币，无需动用找零钱箱备用金",
    "bg_pay_often_help_moneytemp_save_content1" to "投入时：",
    "bg_pay_often_help_moneytemp_save_content2" to "纸币存入暂存区(未收入钱箱)\n",
    "bg_pay_often_help_moneytemp_save_content3" to "购买时：",
    "bg_pay_often_help_moneytemp_save_content4" to "确认购买，纸币才转入钱箱",

    // 单次最大累计投币金额开关
    "bg_pay_often_help_singlecoin_insertion_advantage" to "帮您解决超额投而导致的找零压力或资金管理问题",
    "bg_pay_often_help_singlecoin_insertion_content" to "限制消费者在单次购物流程中，向售货机投入的累计金额上限\n\n例如:若设置为 50元，消费者在一次购物过程中(从投币开始至完成结算)，投入的总金额不得超过 50 元",

    // 不消费不退款开关
    "bg_pay_often_help_noexpend_norefund_advantage" to "此功能防止售货机被用作换零钱工具",
    "bg_pay_often_help_noexpend_norefund_content" to "投币后，若消费者没有成功购买商品，无法退还现金",
)

/**
 * Strings for the age-verification settings screen, and every key here begins with bg_pay_age, the
 * group key passed by ageVerifyEn. bg_pay_age_tip1, tip2 and tip3 are pieces of one sentence. tip1
 * ends with an opening 【 and tip3 starts with the closing 】, so tip2, the menu path "Replenishment
 * Operations - Product Management", lands between the brackets when the three are joined in order.
 * The Back, Cancel and Confirm dialog labels exist here under their own bg_pay_age_dialog_* keys,
 * separate from the bg_pay_often_dialog_* entries in the common payment maps. Changing one group's
 * button text therefore leaves the others as they are.
 */
private val AGE_VERIFY_EN_MAP: Map<String, String> = mapOf(
    "bg_pay_age_tip1" to "This is only for configuring age verification function. Please refer to the specific product restrictions in【",
    "bg_pay_age_tip2" to "Replenishment Operations - Product Management",
    "bg_pay_age_tip3" to "】Module settings",
    "bg_pay_age_verif_before_payment" to "Enable age verification",
    "bg_pay_age_where_set_age_limit" to "After activation, products with age restrictions must first pass age verification when purchasing",
    "bg_pay_age_verif_before" to "Age verification before payment",
    "bg_pay_age_verif_method" to "Verification method",
    "bg_pay_age_select_verif_method" to "Please select a verification method",
    "bg_pay_age_precautions" to "*Note: After turning on the age verification switch, please set the age limit for purchases in the lanes.",
    "bg_pay_age_dialog_back" to "Back",
    "bg_pay_age_dialog_cancel" to "Cancel",
    "bg_pay_age_dialog_confirm" to "Confirm",
    "bg_pay_age_save_success" to "Save success",
    "bg_pay_age_verif_setting_fail" to "Setup failed",
    "bg_pay_age_verif_setting_success" to "The setup was successful",
    "bg_pay_age_verif_yspay_no_client" to "The age verification plugin does not exist in YSPAY",
    "bg_pay_age_verif_yspay_connect_device" to "Please check the age on the machine to verify that the device is connected",
    "bg_pay_age_verif_hint" to "Prompt",
    "bg_pay_age_verif_enter_information" to "Please enter the age verification prompt"
)

/**
 * Chinese text for the same keys as AGE_VERIFY_EN_MAP. The tip pieces split at the same points
 * around 【 and 】, so tip1 + tip2 + tip3 reads "此处仅用于配置年龄验证功能，具体商品限制请在【补货运营-商品管理】模块设置", just as the
 * English pieces form one sentence. If the bracket is moved from one piece to another in only one
 * language, the joined sentences of the two languages stop matching in shape.
 */
private val AGE_VERIFY_ZH_MAP: Map<String, String> = mapOf(
    "bg_pay_age_tip1" to "此处仅用于配置年龄验证功能，具体商品限制请在【",
    "bg_pay_age_tip2" to "补货运营-商品管理",
    "bg_pay_age_tip3" to "】模块设置",
    "bg_pay_age_verif_before_payment" to "启用年龄验证",
    "bg_pay_age_where_set_age_limit" to "启用后，设置了年龄限制的商品购买时需先通过年龄验证",
    "bg_pay_age_verif_before" to "支付前年龄验证",
    "bg_pay_age_verif_method" to "验证方式",
    "bg_pay_age_select_verif_method" to "请选择验证方式",
    "bg_pay_age_precautions" to "*注意:打开年龄验证开关后,请到货道中设置限制购买的年龄",
    "bg_pay_age_dialog_back" to "返回",
    "bg_pay_age_dialog_cancel" to "取消",
    "bg_pay_age_dialog_confirm" to "确认",
    "bg_pay_age_save_success" to "保存成功",
    "bg_pay_age_verif_setting_fail" to "设置失败",
    "bg_pay_age_verif_setting_success" to "设置成功",
    "bg_pay_age_verif_yspay_no_client" to "YSPAY中不存在年龄验证插件",
    "bg_pay_age_verif_yspay_connect_device" to "请在机器上检测年龄验证设备是否已连接",
    "bg_pay_age_verif_hint" to "提示语",
    "bg_pay_age_verif_enter_information" to "请输入年龄验证提示信息"
)

/**
 * Labels for the sales report screen: summary totals, the since-restocking and
 * since-first-transaction ranges, time filters from today to this year, start and end slot
 * filters, transaction status, and payment-method names. Every key begins with bg_pay_sales, the
 * group key that salesReportEn passes. bg_pay_sales_qr_code has the text QR in both this map and
 * the Chinese one. It needs no translation, but it still has an entry in each map, so neither
 * language's list lacks the key.
 */
private val SALES_REPORT_EN_MAP: Map<String, String> = mapOf(
    "bg_pay_sales_data" to "Sales Data",
    "bg_pay_sales_last_replenishment_data" to "Sales data since last restocking",
    "bg_pay_sales_device_has_transaction_history" to "Sales data since device has transaction history",
    "bg_pay_sales_accumulated_amount" to "Accumulated Amount",
    "bg_pay_sales_accumulated_quantity" to "Accumulated Quantity",
    "bg_pay_sales_transaction_flow" to "Transaction Flow",
    "bg_pay_sales_transaction_time" to "Transaction Time",
    "bg_pay_sales_today" to "Today",
    "bg_pay_sales_this_week" to "This Week",
    "bg_pay_sales_this_month" to "This Month",
    "bg_pay_sales_this_year" to "This Year",
    "bg_pay_sales_query_slot" to "Query slot",
    "bg_pay_sales_start_slot" to "Start slot",
    "bg_pay_sales_end_slot" to "End slot",
    "bg_pay_sales_transaction_status" to "Transaction Status",
    "bg_pay_sales_delivery_success" to "Delivery Successful",
    "bg_pay_sales_payment_method" to "Payment Method",
    "bg_pay_sales_cash" to "Cash",
    "bg_pay_sales_dialog_back" to "Back",
    "bg_pay_sales_dialog_cancel" to "Cancel",
    "bg_pay_sales_dialog_confirm" to "Confirm",
    "bg_pay_sales_delivery_failed" to "Delivery Failed",
    "bg_pay_sales_swallow_coins" to "Swallow Coins",
    "bg_pay_sales_credit_card" to "Credit Card",
    "bg_pay_sales_qr_code" to "QR",
    "bg_pay_sales_other" to "Other"
)
/**
 * Chinese text keyed the same way as SALES_REPORT_EN_MAP. Status and payment-method labels such as
 * 出货成功, 吞币 and 刷卡 are separate entries from similar wording in COMMON_PAYMENT_ZH_MAP and
 * AGE_VERIFY_ZH_MAP. A wording change made in one group does not carry over to another group.
 */
private val SALES_REPORT_ZH_MAP: Map<String, String> = mapOf(
    "bg_pay_sales_data" to "销售数据",
    "bg_pay_sales_last_replenishment_data" to "上次补货后的销售数据",
    "bg_pay_sales_device_has_transaction_history" to "自设备有交易记录开始",
    "bg_pay_sales_accumulated_amount" to "累积金额",
    "bg_pay_sales_accumulated_quantity" to "累积数量",
    "bg_pay_sales_transaction_flow" to "交易流水",
    "bg_pay_sales_transaction_time" to "交易时间",
    "bg_pay_sales_today" to "今天",
    "bg_pay_sales_this_week" to "本周",
    "bg_pay_sales_this_month" to "本月",
    "bg_pay_sales_this_year" to "今年",
    "bg_pay_sales_query_slot" to "查询货道",
    "bg_pay_sales_start_slot" to "开始货道",
    "bg_pay_sales_end_slot" to "结束货道",
    "bg_pay_sales_transaction_status" to "交易状态",
    "bg_pay_sales_delivery_success" to "出货成功",
    "bg_pay_sales_payment_method" to "支付方式",
    "bg_pay_sales_cash" to "现金",
    "bg_pay_sales_dialog_back" to "返回",
    "bg_pay_sales_dialog_cancel" to "取消",
    "bg_pay_sales_dialog_confirm" to "确认",
    "bg_pay_sales_delivery_failed" to "出货失败",
    "bg_pay_sales_swallow_coins" to "吞币",
    "bg_pay_sales_credit_card" to "刷卡",
    "bg_pay_sales_qr_code" to "QR",
    "bg_pay_sales_other" to "其他"
)
/**
 * lazy calls toLanguageDataList on COMMON_PAYMENT_EN_MAP on the first read only. Every later read,
 * including each commonPaymentEn call, returns that same list instance. The default lazy mode
 * synchronizes the first computation, so two threads that read it at the same moment still convert
 * the map only once. The private map itself already exists before this point, because it is an
 * eager top-level value.
 */
val COMMON_PAYMENT_EN_LIST: List<LanguageDataBean> by lazy { COMMON_PAYMENT_EN_MAP.toLanguageDataList() }
/**
 * Cached the same way as the English list, but converted on its own. Reading
 * COMMON_PAYMENT_EN_LIST does not build this list, and a screen that only ever shows English never
 * pays for the Chinese conversion.
 */
val COMMON_PAYMENT_ZH_LIST: List<LanguageDataBean> by lazy { COMMON_PAYMENT_ZH_MAP.toLanguageDataList() }
/**
 * Conversion of AGE_VERIFY_EN_MAP happens the first time ageVerifyEn runs or the first time this
 * property is read directly, whichever comes first. After that, both paths share the one cached
 * list.
 */
val AGE_VERIFY_EN_LIST: List<LanguageDataBean> by lazy { AGE_VERIFY_EN_MAP.toLanguageDataList() }
/**
 * Chinese age-verification list, built once on first access. ageVerifyZh hands out this same
 * instance on every call instead of converting again.
 */
val AGE_VERIFY_ZH_LIST: List<LanguageDataBean> by lazy { AGE_VERIFY_ZH_MAP.toLanguageDataList() }
/**
 * Sales-report English list, lazily converted and cached like the lists above it. salesReportEn
 * wraps this instance, so nothing in this file builds the list again after the first read.
 */
val SALES_REPORT_EN_LIST: List<LanguageDataBean> by lazy { SALES_REPORT_EN_MAP.toLanguageDataList() }
/**
 * Chinese sales-report list. It is converted independently of SALES_REPORT_EN_LIST, and it is
 * cached for all later reads and for every salesReportZh call.
 */
val SALES_REPORT_ZH_LIST: List<LanguageDataBean> by lazy { SALES_REPORT_ZH_MAP.toLanguageDataList() }

/**
 * Each call constructs a new LanguageGroupDataBean, but every one of those objects gets the shared
 * cached list, so groups from repeated calls all refer to the same list object. The first
 * argument, bg_pay_often, is the same group key that commonPaymentZh passes. The second argument
 * is the group name written in English, matching the language of the list.
 */
fun commonPaymentEn() = LanguageGroupDataBean("bg_pay_often", "Common Payment", COMMON_PAYMENT_EN_LIST)
/**
 * Same group key as commonPaymentEn, with a Chinese group name and the Chinese list. The first
 * call of this function is what triggers conversion of COMMON_PAYMENT_ZH_MAP if nothing has read
 * the list yet.
 */
fun commonPaymentZh() = LanguageGroupDataBean("bg_pay_often", "常用支付", COMMON_PAYMENT_ZH_LIST)

/**
 * Wraps the cached English age-verification list under the bg_pay_age group key. Every key in that
 * list begins with this prefix.
 */
fun ageVerifyEn() = LanguageGroupDataBean("bg_pay_age", "Age Verification", AGE_VERIFY_EN_LIST)
/**
 * Chinese counterpart of ageVerifyEn, with the identical bg_pay_age key, so the two groups differ
 * only in name and list.
 */
fun ageVerifyZh() = LanguageGroupDataBean("bg_pay_age", "年龄验证", AGE_VERIFY_ZH_LIST)

/**
 * Wraps the English sales-report list under the bg_pay_sales key. Like the other builders, it
 * returns a new group object on each call while reusing the one cached list.
 */
fun salesReportEn() = LanguageGroupDataBean("bg_pay_sales", "Sales Report", SALES_REPORT_EN_LIST)
/**
 * Chinese sales-report group. It shares the bg_pay_sales key with salesReportEn and carries the
 * Chinese name 销售报表 together with SALES_REPORT_ZH_LIST.
 */
fun salesReportZh() = LanguageGroupDataBean("bg_pay_sales", "销售报表", SALES_REPORT_ZH_LIST)
