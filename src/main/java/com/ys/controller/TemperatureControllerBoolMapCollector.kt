package com.ys.controller

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 映射为 Boolean：字符串非空则 true。
 */
class TemperatureControllerBoolMapCollector<T>(val collector: FlowCollector<Boolean>) : FlowCollector<T> { override suspend fun emit(value: T) { collector.emit((value as String).isNotEmpty()) } }
