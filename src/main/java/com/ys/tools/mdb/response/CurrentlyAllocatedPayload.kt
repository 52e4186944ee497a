package com.ys.tools.mdb.response

/**
 * Device snapshot for coin, note and age-verification units; plain class, so no generated equals
 * or copy. Scale and decimal-point fields go with each device's amounts, and the Int switches hold
 * raw byte flags.
 */
class CurrentlyAllocatedPayload (
    // 细币器状态
    val coinStatus : Int,
    // 细币器型号
    val coinModel : String,
    // 细币器序列号
    val coinSN : String,
    // 细币器软件版本号
    val coinVersion : String,
    // 细币器标度
    val coinScale : Int,
    // 细币器小数点
    val coinDecimalPoint : Int,
    // 细币器币种标度
    val coinScaleList : List<Int>,

    // 纸币器状态
    val paperMoneyStatus : Int,
    // 纸币器型号
    val paperMoneyModel : String,
    // 纸币器序列号
    val paperMoneySN : String,
    // 纸币器软件版本号
    val paperMoneyVersion : String,
    // 纸币器标度
    val paperMoneyScale : Int,
    // 纸币器小数点
    val paperMoneyDecimalPoint : Int,
    // 纸币币种标度
    val paperMoneyScaleList : List<Int>,

    // 年龄验证器状态
    val ageVerificationStatus : Int,
    // 年龄验证器型号
    val ageVerificationModel : String,
    // 年龄验证器序列号
    val ageVerificationSN : String,
    // 年龄验证器软件版本号
    val ageVerificationVersion : String,

    // 细币模式
    val coinType : Int,
    // 细币交易是否启用1byte
    val coinSwitch : Int,
    // 纸币模式
    val paperType : Int,
    // 减法找零是否允许
    val paperChangeEnable : Int,
    // 纸币交易是否启用
    val paperSwitch : Int,
    // 纸币暂存是否启用
    val paperStagingSwitch : Int,
    // 纸币退币方式
    val paperTypeCoinRefund : Int,
    // 找零能力 (简单模式 为 1byte,原有字段)
    val paperChangeCapacity : Int,
):Payload
