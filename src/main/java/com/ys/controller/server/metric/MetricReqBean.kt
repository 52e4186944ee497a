/*
 * Request payload holding a list of metric entries, each a plain mutable holder that
 * MetricRepository fills and sends.
 */
package com.ys.controller.server.metric

import com.ys.controller.server.BaseReqBean

data class MetricReqBean(
    var Metrics:ArrayList<Metric>
) : BaseReqBean(){
    class Metric{
        // 客户端都是填0
        var counterNo: Int = 0
        // 监控数据项
        var description: String? = null
        // index对应点位
        var index: Int = 0
        // 监控类型
        var metric: Int = 0
        /**
         * Every builder in MetricRepository leaves this at its default of 0.
         */
        var status: Int = 0
        // 监控数据值
        var value: String? = null
    }
}
