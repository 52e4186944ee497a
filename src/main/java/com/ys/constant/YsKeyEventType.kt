package com.ys.constant

/**
 * Codes 7 to 9 are not defined here. KEY_READ_DATA uses 10.
 */
object YsKeyEventType {

    /**
     * 按键事件 - 数字
     */
    const val KEY_NUMBER = 0

    /**
     * 按键事件 - 确认
     */
    const val KEY_ENTER = 1

    /**
     * 按键事件 - 取消
     */
    const val KEY_CANCEL = 2

    /**
     * 按键事件 - 返回
     */
    const val KEY_BACK = 3

    /**
     * 按键事件 - 次数调整
     */
    const val KEY_NUMBER_ALL = 4

    /**
     * 按键事件 - 出货
     */
    const val KEY_PICKUP_GOODS = 5

    /**
     * 按键事件 - 退款
     */
    const val KEY_REFUND = 6

    /**
     * 按键事件 - 商品列数据
     */
    const val KEY_READ_DATA = 10
}
