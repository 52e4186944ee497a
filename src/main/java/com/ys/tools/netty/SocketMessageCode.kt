/*
 * Lists the integer message-type codes, of the kind Sample sends and compares against
 * CustomMessage.msgType. They are grouped under headings for login, reporting, configuration,
 * control, device settings, goods, restocking, video, ads, device status, stock and orders. Each
 * name ends in its own value. Because each is a const val, the number is inlined wherever it is
 * used, so callers must be recompiled after a value changes. PlatformMessageEncoder writes the
 * msgType first in each frame, before the first "-".
 */
package com.ys.tools.netty

/**
 * The order of declaration has no effect. Several groups are not in numeric order, and some
 * numbers appear under a heading for a different range.
 */
object SocketMessageCode {
    /**
     * 消息类型码
     */
    const val CMD_SOCKET_MESSAGE_CODE_1111 = 1111 // 终端登录请求报文

    // 请求类数据 - 登录并配置自身信息
    const val CMD_SOCKET_MESSAGE_CODE_1000 = 1000 // 上传配置信息

    // 上报类数据 - 主动上报消息
    const val CMD_SOCKET_MESSAGE_CODE_1001 = 1001 // 上传商品
    /**
     * Has the same value, 7004, as CMD_SOCKET_MESSAGE_CODE_7004 in the order group. In a when on
     * msgType only the first matching branch runs, whichever name it uses.
     */
    const val CMD_SOCKET_REQUEST_CODE_7004 = 7004 // 扫码下单请求
    const val CMD_SOCKET_MESSAGE_CODE_6013 = 6013 //微信 h5支付方式
    const val CMD_SOCKET_MESSAGE_CODE_1002 = 1002 //终端网络超时
    const val CMD_SOCKET_MESSAGE_CODE_1003 = 1003 //终端在线状态上报
    const val CMD_SOCKET_MESSAGE_CODE_1004 = 1004 //终端上报资产信息
    /**
     * Has no label. Like the other unlabelled codes here, it is known only by its number.
     */
    const val CMD_SOCKET_MESSAGE_CODE_3000 = 3000

    // 请求类数据 -  设置小程序参数
    const val CMD_SOCKET_MESSAGE_CODE_1006 = 1006 // 设置小程序参数

    /**
     * 终端绑定 生成小程序码
     */
    const val CMD_SOCKET_MESSAGE_CODE_1007 = 1007 // 终端绑定 生成小程序码
    const val CMD_SOCKET_MESSAGE_CODE_6015 = 6015
    const val CMD_SOCKET_MESSAGE_CODE_6016 = 6016
    const val CMD_SOCKET_MESSAGE_CODE_1008 = 1008
    const val CMD_SOCKET_MESSAGE_CODE_6000 = 6000 // 微信小程序指令
    const val CMD_SOCKET_MESSAGE_CODE_6001 = 6001 //微信小程序设置
    const val CMD_SOCKET_MESSAGE_CODE_6100 = 6100
    const val CMD_SOCKET_MESSAGE_CODE_6010 = 6010 //微信配置
    const val CMD_SOCKET_MESSAGE_CODE_6011 = 6011 //微信小程序指令

    // 控制类操作 - 控制类
    const val CMD_SOCKET_MESSAGE_CODE_1009 = 1009 // 设备控制
    const val CMD_SOCKET_MESSAGE_CODE_6216 = 6216 //小程序活动开关控制
    const val CMD_SOCKET_MESSAGE_CODE_6014 = 6014
    /**
     * Sits under the control heading, while the other 2000-range codes are under device management
     * below.
     */
    const val CMD_SOCKET_MESSAGE_CODE_2002 = 2002

    /**
     * 设备管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_2006 = 2006 //设备配置获取
    const val CMD_SOCKET_MESSAGE_CODE_2005 = 2005
    const val CMD_SOCKET_MESSAGE_CODE_2007 = 2007 //获取制冷状态
    const val CMD_SOCKET_MESSAGE_CODE_2004 = 2004 //设备配置更改
    const val CMD_SOCKET_MESSAGE_CODE_2001 = 2001 //报警配置获取
    const val CMD_SOCKET_MESSAGE_CODE_2009 = 2009 //亮度配置
    const val CMD_SOCKET_MESSAGE_CODE_2000 = 2000 //制冷状态配置

    /**
     * 商品管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_10001 = 10001 //商品拓展参数
    /**
     * Lies in the 8000 range but is grouped with the 10000-range goods codes.
     */
    const val CMD_SOCKET_MESSAGE_CODE_8002 = 8002 //下载商品二维码
    const val CMD_SOCKET_MESSAGE_CODE_10002 = 10002 //设备同步商品请求
    const val CMD_SOCKET_MESSAGE_CODE_10003 = 10003 //设备同步商品排序
    const val CMD_SOCKET_MESSAGE_CODE_10004 = 10004
    const val CMD_SOCKET_MESSAGE_CODE_10005 = 10005 //商品详情获取
    const val CMD_SOCKET_MESSAGE_CODE_10006 = 10006
    /**
     * This object defines no constant for 10007, 10013 or 10021, so messages of those types have
     * no name here.
     */
    const val CMD_SOCKET_MESSAGE_CODE_10008 = 10008 //回传视频虚拟商品退杆状态
    const val CMD_SOCKET_MESSAGE_CODE_10009 = 10009 //删除商品
    const val CMD_SOCKET_MESSAGE_CODE_10010 = 10010
    const val CMD_SOCKET_MESSAGE_CODE_10011 = 10011
    const val CMD_SOCKET_MESSAGE_CODE_10012 = 10012
    const val CMD_SOCKET_MESSAGE_CODE_10014 = 10014 //获取商品备注信息
    const val CMD_SOCKET_MESSAGE_CODE_10015 = 10015 //商品备注编辑
    const val CMD_SOCKET_MESSAGE_CODE_10016 = 10016 //修改商品备注信息
    const val CMD_SOCKET_MESSAGE_CODE_10017 = 10017 //批量修改商品备注信息
    const val CMD_SOCKET_MESSAGE_CODE_10018 = 10018 //按商品备注修改商品
    const val CMD_SOCKET_MESSAGE_CODE_10019 = 10019 //按商品标签备注修改商品标签备注
    const val CMD_SOCKET_MESSAGE_CODE_10022 = 10022 //触发人脸登录保存会员
    const val CMD_SOCKET_MESSAGE_CODE_10023 = 10023 //商品保存
    const val CMD_SOCKET_MESSAGE_CODE_10024 = 10024 //设备商品批量保存
    const val CMD_SOCKET_MESSAGE_CODE_10025 = 10025 //修改商品成本
    const val CMD_SOCKET_MESSAGE_CODE_10026 = 10026
    /**
     * Declared after 10026, out of numeric order, but it is still its own separate value.
     */
    const val CMD_SOCKET_MESSAGE_CODE_10020 = 10020 //修改商品售价成本
    const val CMD_SOCKET_MESSAGE_CODE_10027 = 10027
    const val CMD_SOCKET_MESSAGE_CODE_10028 = 10028

    /**
     * 补货管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_3201 = 3201 //无接货补货开始
    /**
     * This restocking block is one of two under the same heading. The other holds 5000 and 1011.
     */
    const val CMD_SOCKET_MESSAGE_CODE_3202 = 3202 //无接货补货完成

    /**
     * 视频管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_1010 = 1010 // 获取已录制视频列表
    const val CMD_SOCKET_MESSAGE_CODE_4201 = 4201 //终端视频上传
    const val CMD_SOCKET_MESSAGE_CODE_8001 = 8001

    /**
     * 广告管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_1012 = 1012 //广告上传
    const val CMD_SOCKET_MESSAGE_CODE_1013 = 1013 //幻灯片上传
    const val CMD_SOCKET_MESSAGE_CODE_1014 = 1014
    const val CMD_SOCKET_MESSAGE_CODE_4000 = 4000

    /**
     * 补货管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_5000 = 5000 //同步商品补货柜门货道
    /**
     * Sample checks this same number as the literal 1011, not through this constant, when replying
     * to server pushes. Changing the value here does not change that check.
     */
    const val CMD_SOCKET_MESSAGE_CODE_1011 = 1011

    /**
     * 设备状态
     */
    const val CMD_SOCKET_MESSAGE_CODE_5100 = 5100 //商品货道同步
    const val CMD_SOCKET_MESSAGE_CODE_5005 = 5005
    const val CMD_SOCKET_MESSAGE_CODE_5002 = 5002
    const val CMD_SOCKET_MESSAGE_CODE_5015 = 5015
    const val CMD_SOCKET_MESSAGE_CODE_5006 = 5006 //货道商品清空
    const val CMD_SOCKET_MESSAGE_CODE_5007 = 5007 //货道重置
    const val CMD_SOCKET_MESSAGE_CODE_5010 = 5010 //完善成功
    /**
     * A 1200-range code placed among the 5000-range device-status codes.
     */
    const val CMD_SOCKET_MESSAGE_CODE_1205 = 1205 //指定商品上货
    const val CMD_SOCKET_MESSAGE_CODE_5204 = 5204 //设备通道配置
    const val CMD_SOCKET_MESSAGE_CODE_5205 = 5205
    const val CMD_SOCKET_MESSAGE_CODE_5207 = 5207
    const val CMD_SOCKET_MESSAGE_CODE_5001 = 5001
    const val CMD_SOCKET_MESSAGE_CODE_5206 = 5206
    const val CMD_SOCKET_MESSAGE_CODE_5209 = 5209
    const val CMD_SOCKET_MESSAGE_CODE_5012 = 5012
    const val CMD_SOCKET_MESSAGE_CODE_5211 = 5211
    const val CMD_SOCKET_MESSAGE_CODE_5212 = 5212
    const val CMD_SOCKET_MESSAGE_CODE_5213 = 5213
    const val CMD_SOCKET_MESSAGE_CODE_5210 = 5210
    /**
     * From here to the end of the group the codes are in the 1100 and 1200 ranges, not in numeric
     * order.
     */
    const val CMD_SOCKET_MESSAGE_CODE_1100 = 1100
    const val CMD_SOCKET_MESSAGE_CODE_1203 = 1203
    const val CMD_SOCKET_MESSAGE_CODE_1204 = 1204
    const val CMD_SOCKET_MESSAGE_CODE_1201 = 1201
    const val CMD_SOCKET_MESSAGE_CODE_1202 = 1202
    const val CMD_SOCKET_MESSAGE_CODE_1210 = 1210
    const val CMD_SOCKET_MESSAGE_CODE_1211 = 1211

    /**
     * 库存管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_6002 = 6002 //库存盘点订单推送
    /**
     * The stock codes run from 6002 to 6009, but no constant is defined for 6005.
     */
    const val CMD_SOCKET_MESSAGE_CODE_6003 = 6003 //更改库存
    const val CMD_SOCKET_MESSAGE_CODE_6004 = 6004 //库存盘点结束
    const val CMD_SOCKET_MESSAGE_CODE_6006 = 6006 //库存终端校正
    const val CMD_SOCKET_MESSAGE_CODE_6007 = 6007 //打印补货单
    const val CMD_SOCKET_MESSAGE_CODE_6008 = 6008
    const val CMD_SOCKET_MESSAGE_CODE_6009 = 6009

    /**
     * 订单管理
     */
    const val CMD_SOCKET_MESSAGE_CODE_3001 = 3001 //订单临时保存请求
    /**
     * A 6000-range code placed among the 7000-range order codes.
     */
    const val CMD_SOCKET_MESSAGE_CODE_6200 = 6200 //微信整理订单
    const val CMD_SOCKET_MESSAGE_CODE_7002 = 7002 //非现金支付订单查询
    const val CMD_SOCKET_MESSAGE_CODE_7000 = 7000 //支付状态查询
    const val CMD_SOCKET_MESSAGE_CODE_7001 = 7001 //H5支付查询
    const val CMD_SOCKET_MESSAGE_CODE_7201 = 7201 //支付回调 - 服务端请求
    const val CMD_SOCKET_MESSAGE_CODE_7202 = 7202
    const val CMD_SOCKET_MESSAGE_CODE_7200 = 7200
    const val CMD_SOCKET_MESSAGE_CODE_7004 = 7004
    /**
     * Its label pairs it with 7201 as the terminal response to the server's request, but nothing
     * in this object links the two values.
     */
    const val CMD_SOCKET_MESSAGE_CODE_7211 = 7211 //支付回调 - 终端响应
    const val CMD_SOCKET_MESSAGE_CODE_7212 = 7212
    const val CMD_SOCKET_MESSAGE_CODE_7214 = 7214
    const val CMD_SOCKET_MESSAGE_CODE_7213 = 7213
    const val CMD_SOCKET_MESSAGE_CODE_7221 = 7221
    const val CMD_SOCKET_MESSAGE_CODE_7003 = 7003
    const val CMD_SOCKET_MESSAGE_CODE_7005 = 7005
    const val CMD_SOCKET_MESSAGE_CODE_7006 = 7006
    const val CMD_SOCKET_MESSAGE_CODE_7007 = 7007
    /**
     * The 9000-range order codes are declared out of numeric order, and no constant is defined for
     * 9001.
     */
    const val CMD_SOCKET_MESSAGE_CODE_9002 = 9002 //获取平台历史订单列表
    const val CMD_SOCKET_MESSAGE_CODE_9008 = 9008 //获取订单详情
    const val CMD_SOCKET_MESSAGE_CODE_9010 = 9010 //获取订单详情统计
    const val CMD_SOCKET_MESSAGE_CODE_9005 = 9005
    const val CMD_SOCKET_MESSAGE_CODE_9006 = 9006
    const val CMD_SOCKET_MESSAGE_CODE_9003 = 9003
    const val CMD_SOCKET_MESSAGE_CODE_9007 = 9007
    const val CMD_SOCKET_MESSAGE_CODE_9004 = 9004 //订单状态校正
    const val CMD_SOCKET_MESSAGE_CODE_9021 = 9021 //交易订单取走
    const val CMD_SOCKET_MESSAGE_CODE_9024 = 9024
    const val CMD_SOCKET_MESSAGE_CODE_9023 = 9023 //订单取走获取
    /**
     * Labelled as a device log upload, although it is declared in the order group.
     */
    const val CMD_SOCKET_MESSAGE_CODE_9022 = 9022 //上传设备端日志
    const val CMD_SOCKET_MESSAGE_CODE_9025 = 9025
    const val CMD_SOCKET_MESSAGE_CODE_9009 = 9009
    /**
     * Labelled as a goods change, but declared among the 9000-range order codes, far in value from
     * the other 10000-range goods codes.
     */
    const val CMD_SOCKET_MESSAGE_CODE_10110 = 10110 //按标签修改商品名称
    const val CMD_SOCKET_MESSAGE_CODE_9032 = 9032 //触发人脸登录获取会员信息
    const val CMD_SOCKET_MESSAGE_CODE_9031 = 9031 //获取面部信息
    /**
     * The last code in the object. Its label refers to a login push.
     */
    const val CMD_SOCKET_MESSAGE_CODE_9041 = 9041 //推送3dMax登录消息
}
