/*
 * Protocol type codes: -1 for unknown, then 0 and 1.
 */
package com.ys.service.driver

object YsProtoType {
    const val PROTO_TYPE_UNKNOW = -1;
    const val PROTO_TYPE_CRC0203 = 0;
    const val PROTO_TYPE_CRC0203_5INCH = 1;
}
