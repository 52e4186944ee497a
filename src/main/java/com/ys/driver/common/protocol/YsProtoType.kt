package com.ys.driver.common.protocol

/**
 * Protocol type codes. UNKNOW (-1) means no protocol was matched.
 */
class YsProtoType {
    companion object {
        // 协议类型
        /**CRC 0203 协议[5寸屏]*/
        const val PROTO_TYPE_CRC0203_5INCH = 1
        /**CRC 0203 协议*/
        const val PROTO_TYPE_CRC0203 = 0
        /**不存在*/
        const val PROTO_TYPE_UNKNOW = -1
    }
}
