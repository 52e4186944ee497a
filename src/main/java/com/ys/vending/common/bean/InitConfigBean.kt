package com.ys.vending.common.bean

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class InitConfigBean(
    var title: String,
    value: String,
    var selectList: List<String>,
) {
    /** Compose state, so the setup cell showing it redraws when a picker sets it. */
    var value by mutableStateOf(value)
}
