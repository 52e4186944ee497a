package com.ys.controller.update

/**
 * Names travel as text through toString(), for example "LANGUAGE_PUSH".
 */
enum class UpdateType {
    FIRMWARE,     //普通更新
    FIRMWARE_PUSH, //	系统更新-普通更新推送
    THERMOSTAT_FIRMWARE, //恒温器固件消息
    THERMOSTAT_FIRMWARE_PUSH,//系统更新-恒温器更新推送
    APK_PUSH,         //  系统更新-系统软件更新推送
    YSPAY_APK_PUSH,    //YSPay软件更新推送
    YSPAY_PUUGIN_PUSH,  //YSPay插件更新推送
    LANGUAGE_PUSH,     //多语言更新推送
}
