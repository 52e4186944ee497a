/*
 * Pairs a titled text value with a list of selectable string options.
 */
package com.ys.background.bean

data class InitConfigBean(
    var title: String,
    var value: String,
    var selectList: List<String>,
)
