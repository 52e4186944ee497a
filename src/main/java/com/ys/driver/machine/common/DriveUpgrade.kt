/*
 * Holds an upgrade image as hex text and serves it in 256-byte frames. readFileToBuffer loads and
 * pads the file; getCountFrames and getFrameData then hand out frames by index, and
 * getPercentCount turns an index into a progress value. clearData empties the buffer but leaves
 * the upgrading flag as it is.
 */
package com.ys.driver.machine.common

import com.ys.driver.common.protocol.IDriveUpgrade
import com.ys.logger.YsLog
import com.ys.tools.utils.FileUtils

/**
 * 升级模块
 *
 */
class DriveUpgrade: IDriveUpgrade{
    private val TAG = "DriveUpgrade"
    //总包数
    private var iCountFrames = -1
    private val dataHexBuffer = StringBuffer()
    //连续重复发送同一包的包数
    private var iContinuResendCount = -1
    private var isUpgrading = false

    //读取文件到缓存中
    override fun readFileToBuffer(filePath: String, errCallBack: (String) -> Unit) {
        var hasErr = false
        val tempBuffer = FileUtils.readFileToHexBuffer(filePath){
            YsLog.getInstance().i(TAG,"readFileToBuffer err it:$it")
            hasErr = true
            errCallBack(it)
        }
        if(hasErr){
            return
        }
        // Appends rather than replaces, so clearData must run before another file is loaded.
        dataHexBuffer.append(tempBuffer)
        //一个包 256字节 256*2 Hex 字符
        iCountFrames = dataHexBuffer.length/2/256
        //是否有剩余字节没有组包
        val iRemain = dataHexBuffer.length/2%256
        // Example: a 600-byte file gives 1200 hex chars, 2 full frames and 88 bytes left over, so
        // the count becomes 3 and 168 FF bytes pad the image to 768.
        if(iRemain > 0){
            iCountFrames++
            //补齐256个字节
            val fillHex = 256-iRemain
            for(i in 0 until fillHex){
                dataHexBuffer.append("FF")
            }
        }
    }

    override fun getCountFrames(): Int {
        return iCountFrames
    }

    //获取该包升级数据
    override fun getFrameData(index: Int): String {
        if(dataHexBuffer.isEmpty()){
            return ""
        }
        //一包256字节
        val frameSize = 256
        // Index 1 needs at least 1024 hex chars and returns chars 512 to 1024; an index past the
        // end gives an empty string.
        if(dataHexBuffer.length < (index+1)*frameSize*2){
            return ""
        }

        return dataHexBuffer.substring(index*frameSize*2,(index+1)*frameSize*2)
    }
    //获取升级百分比
    override fun getPercentCount(index: Int): Int {
        // The index is zero-based, so with 3 frames index 0 gives 33 and index 2 gives 100.
        return ((index+1)*1.0/iCountFrames*100).toInt()
    }

    override fun getContinuResendCount(): Int {
        return iContinuResendCount
    }

    override fun clearData() {
        iCountFrames = -1
        dataHexBuffer.setLength(0)
    }

    override fun isUpgrading(): Boolean {
        return isUpgrading
    }

    override fun setUpgrading(isUpgrading: Boolean) {
        this.isUpgrading = isUpgrading
    }
}
