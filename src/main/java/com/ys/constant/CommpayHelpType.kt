package com.ys.constant

/**
 * description ：音频提示
 */
enum class CommpayHelpType {

    /**
     * 语音：确认购买取货 、请拿走物品 、时间已过请关门
     * 界面：出货弹框
     */
    COMMPAY_CONFIRM_BUY,

    /**
     * 语音：暂存出货机取货 、请拿走物品 、时间已过请关门
     * 界面：出货弹框
     */
    COMMPAY_MONEYTEMP_SAVE,

    /**
     * 语音：投币提示请投入需要金额硬币 、请取走上层硬币 、投入硬币将进入找零
     * 界面：投币、支付弹框
     */
    COMMPAY_SINGLECOIN_INSERTION,

    /**
     * 语音：出货机没有找零、请勿投币
     * 界面：投币、支付弹框
     */
    COMMPAY_NOEXPEND_NOREFUND,
}
