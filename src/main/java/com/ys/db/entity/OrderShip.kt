package com.ys.db.entity

import java.util.Date

/**
 * One order-shipment record. Int fields default to -1 rather than 0, so -1 marks a value never set
 * and 0 stays a real value, as with payStatus 0 meaning unpaid. Amounts such as price, payAmount
 * and refundAmount are kept as strings, so they are never summed or compared here without parsing.
 * createTime is the only date filled on construction; tradeAt, shipStartAt, shipFinishAt and
 * uploadAt stay null until assigned. Being a data class, equals and copy cover every field,
 * including materialShipList.
 */
data class OrderShip(
    var id: Int? = null,
    var deliveryId: String? = null,                //deliveryid
    var orderNo: String? = null,                    //订单编号
    var subOrderNo: String? = null,                    //二级订单编号
    var bizNo: String? = null,                    //业务流水号
    var orderNoThird: String? = null,                    //第三方订单编号
    var transId: String? = null,                    //微信订单编号
    var count: Int = -1,    //购买数量
    var machineId: String? = null,                        //机器编号
    var cabnetNo: Int = -1,                        //货柜编号
    var slotNo: Int = -1,                            //货道编号
    var slotName: String? = null,                        //货道全称
    var orderType: String? = null,    //订单类型 normal 普通交易 error_commit 异常上传交易
    var sku: String? = null,                        //商品sku
    var goodsName: String? = null,                    //商品名称
    var price: String? = null,                        //商品价格
    var payAmount: String? = null,                    //支付金额
    var payMethod: String? = null,    //支付方式
    var payMethodSub: String? = null, // 支付子方式 qrcode 扫码  face 刷脸
    var payStatus: Int = -1,                    // 支付状态：1 已支付    0未支付
    var refundStatus: Int = -1,                //退款状态
    var result: Int = -1,            //结果
    var errCode: String? = null,                    //错误编号
    var errMsg: String? = null,                        //错误信息
    var refundAmount: String? = null,                //退款金额
    var flavour: Int = -1,            //口味（甜度，辣度等）
    var heatSecons: Int = -1,        //搅拌时间 s
    var cardId: String? = null,                    //cardId
    var goodsType: String? = null,                //商品类型 liquid 液体 solid 固体
    var uploadCount: Int = -1,            //上传次数
    var uploadStatus: Int = -1,    //上传状态
    var timesp: String? = null,                    //同步时间
    var materialShipList: List<MaterialShip>? = null,                    //物料出货列表
    var tradeAt: Date? = null,                //交易时间
    var shipStartAt: Date? = null,            //开始出货时间
    var shipFinishAt: Date? = null,            //结束出货时间
    var uploadAt: Date? = null,                    //同步时间
    var createTime: Date = Date(),                                    //创建时间
    var shipResult: Int = -1,                    //出货结果
    var extField: String? = null                    //扩展字段
)
