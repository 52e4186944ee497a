package com.ys.controller

import com.ys.service.config.ExTempControlDeviceInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 映射为 Boolean：列表首个设备的路径非空白、不为 "NONE" 且设备索引不小于 0 时为 true。
 */
class TemperatureControllerDeviceCollector<T>(val collector: FlowCollector<Boolean>) : FlowCollector<T> { override suspend fun emit(value: T) { val list = value as List<ExTempControlDeviceInfo>; val hasDevice = list.firstOrNull()?.let { it.devicePath.isNotBlank() && it.devicePath != "NONE" && it.deviceIndex >= 0 } == true; collector.emit(hasDevice) } }
