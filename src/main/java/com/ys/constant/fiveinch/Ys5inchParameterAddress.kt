package com.ys.constant.fiveinch

object Ys5inchParameterAddress {

    const val  TWORK = "TWORK"
    const val  TMODE = "TMODE"
    const val  TDEVICE = "TDEVICE"
    const val  TARGET = "TARGET"
    const val  TUNIT = "TUNIT"
    const val  FROST = "FROST"
    const val  TBLANGUAGE = "TBLANGUAGE"
    /**
     * These TEMPERATURE_ aliases carry the same strings as TWORK, TMODE, TDEVICE, TARGET, TUNIT
     * and FROST above, so either name addresses the same parameter.
     */
    const val  TEMPERATURE_TWORK = "TWORK"
    const val  TEMPERATURE_TMODE = "TMODE"
    const val  TEMPERATURE_TDEVICE = "TDEVICE"
    const val  TEMPERATURE_TARGET = "TARGET"
    const val  TEMPERATURE_TUNIT = "TUNIT"
    const val  TEMPERATURE_FROST = "FROST"
    /**
     * TEMPERATURE_TBIAMODE equals TBIAMODE below, so the payment-module key is also reachable
     * under the temperature group.
     */
    const val  TEMPERATURE_TBIAMODE = "TBIAMODE"
    const val  TEMPERATURE_TBLANGUAGE = "TBLANGUAGE"

    const val  AGEVERIFY = "AGEVERIFY"// 年龄验证功能
    const val  AMOUNT_LIMIT = "AMOUNT_LIMIT"// 金额限制功能
    const val  ENABLE = "ENABLE"// 设置 BILL FACE 开
    const val  BILL = "BILL"// 关   BILL
    const val  COIN = "COIN"// 开关 COIN
    const val  TBIAMODE = "TBIAMODE"// 接纸币器，投币器，找零器，纸币回收模块控制
    const val  CASHLESS = "CASHLESS"// ECP 开关
    const val  CHANGE = "CHANGE"
    const val  CHENABLE = "CHENABLE"// 非找币模式，开关接纸币，硬币等功能
    const val  CHMODE = "CHMODE"// 相关支付控制
    const val  CHMDBP = "CHMDBP"// PAYMENT 参数设置
    /**
     * CHMDBP selectors: 0 covers every payment total, 1 to 4 pick one each.
     */
    const val  CHMDBP_ALL = 0
    const val  CHMDBP_COIN = 1 // COIN 的相关总金额付款
    const val  CHMDBP_BILL = 2 // BILL 的相关总金额付款
    const val  CHMDBP_NON_CASH = 3 // 非现金付款的相关总金额付款
    const val  CHMDBP_CURRENCY = 4 // 币种设置付款的相关总金额
    const val  CHTP = "CHTP" // TEMP 参数模块
    /**
     * CHTP selectors: 0 covers all temperature fields, 1 to 4 pick one each.
     */
    const val  CHTP_ALL = 0 // 所有参数模块
    const val  CHTP_TMODE = 1 // 控制方式
    const val  CHTP_TARGET = 2 // 目标温度
    const val  CHTP_FROST = 3 // 化霜设定参数
    const val  CHTP_TWORK = 4 // 停机是否关闭照明及风机
    const val  CHSLP = "CHSLP" //  微动开关参数
    const val  SLARRAY = "SLARRAY" // 开关升降货道微动开关
    const val  SLSHAKE = "SLSHAKE" // 摇摆微动开关
    const val  SLCOMB = "SLCOMB" // 组合货道微动开关
    const val  SLBOX = "SLBOX"//  劲足盒子货道微动开关
    const val  SLBELT = "SLBELT" // 传送带货道微动开关
    const val  SLSPRING = "SLSPRING" // 弹簧货道微动开关
    const val  OPTTYPE = "OPTTYPE" // 其他参数
    const val  OPT = "OPT"
    const val  GLHL = "GLHL"//  单灯或者双灯设置
    const val  GPOWER = "GPOWER"
    const val  LEDL = "LEDL"
    const val  LPOWER = "LPOWER" // 打开关闭灯源
    const val  CHLEDP = "CHLEDP"// LED 灯板   
   /**
    * CHLEDP selectors: 0 covers both LED board fields, 1 is LEDL and 2 is LPOWER.
    */
   const val  CHLEDP_ALL = 0// 所有LED 灯板
    const val  CHLEDP_LEDL = 1// LED 灯板
    const val  CHLEDP_LPOWER = 2
    const val  CHGLP = "CHGLP"// 单灯板
    /**
     * CHGLP selectors: 0 covers both single-lamp fields, 1 is GLHL and 2 is GPOWER.
     */
    const val  CHGLP_ALL = 0// 所有单灯板
    const val  CHGLP_GLHL = 1// 单灯板 FFI09 指令
    const val  CHGLP_GPOWER = 2// 单灯板补光灯开关0xFFDD 指令
    const val  ECROW = "ECROW"// ECROW
    const val  RECYCLECAPA = "RECYCLECAPA"//回收纸币模块相关指令

    /**
     * CHSLP selectors are not contiguous: 0 all, 1 array, 2 shake, 3 CHSLP_MO, 4 combination.
     */
    const val CHSLP_MO = 3
    const val CHSLP_ALL = 0 // 所有参数模块
    const val CHSLP_SLARRAY = 1 // 开关升降货道微动开关
    const val CHSLP_SLSHAKE = 2 // 摇摆微动开关
    const val CHSLP_COMB = 4 // 组合货道微动开关
}
