/*
 * Attribute report body made of key, name and value entries; DriverInfo is serialized to JSON into
 * one attribute's value.
 */
package com.ys.controller.server.property

import com.ys.controller.server.BaseReqBean

/**
 * 上报机器属性
 */
class MachineAttributeReqBean (
    val Attributes: List<Attribute>
) : BaseReqBean(){

    class Attribute(
        var Key: String,// 关键字
        var Name: String,// 属性名称
        var Value: String,// 值
    )

    class DriverInfo(//驱动板或控制板列表
        var sn: String,//主板SN
        var index: Int,//主板号
        var version: String,//主板版本号
    )
}
