/*
 * Assigns a fixed integer code to each remote control operation; the codes are not contiguous.
 */
package com.ys.controller.server.control

/**
 * These are const vals, so callers inline the values and must be recompiled when a code changes.
 */
object ControlConstant {

    //    后台配置
    const val REMOTE_BACKGROUND_CONFIG = 9

    //    提取日志
    const val REMOTE_EXTRACT_LOG = 10

    //    提取视频
    const val REMOTE_EXTRACT_VIDEO = 60

    //    远程在线重启
    const val REMOTE_REBOOT = 11

    //    清除故障
    const val REMOTE_CLEAR_FAULT = 12

    //    重置密码
    const val REMOTE_RESET_PASSWORD = 15

    //    更换绑桩人员
    const val REMOTE_MACHINE_REPLACE_BINDING = 25

    //    设置电桩状态
    const val REMOTE_SET_OPERATE_STATE = 31

}
