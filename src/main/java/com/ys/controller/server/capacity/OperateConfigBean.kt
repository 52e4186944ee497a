/*
 * Holds opening times, cooling and light flags, and per-item temperature data. Only OpenTime can
 * be reassigned.
 */
package com.ys.controller.server.capacity

/**
 * 目前没在使用
 */
class OperateConfigBean(
    var OpenTime: MutableList<String>,
    val CloseCool: Int,
    val CloseLight: Int,
    val data: List<TempData>
) {

    class TempData(val ZLTime: List<String>, val Model: Int, val temp: String, val Id: Int)
}
