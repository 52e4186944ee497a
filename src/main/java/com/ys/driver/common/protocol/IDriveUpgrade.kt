/*
 * Declares upgrade frame state: frame data by index, frame and resend counts, progress, an
 * upgrading flag, file loading with an error callback, and clearing.
 */
package com.ys.driver.common.protocol

/**
 * 升级帧状态接口
 */
interface IDriveUpgrade {
    fun getFrameData(index: Int):String

    // 总帧数
    fun getCountFrames():Int

    // 连续重发帧数
    fun getContinuResendCount():Int
    fun getPercentCount(index: Int):Int

    fun isUpgrading():Boolean
    fun setUpgrading(isUpgrading: Boolean)

    fun readFileToBuffer(filePath:String, errCallBack:(String) -> Unit)

    fun clearData()
}
