/*
 * Keeps the localized text for subclasses in one StateFlow holding a key-to-text map, which
 * observers read and loadMultiLangData replaces.
 */
package com.ys.background.multiLangUtils

import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// 基础多语言ViewModel（所有需要多语言的ViewModel继承此类）
open class BaseMultiLangViewModel : ViewModel() {
    // 缓存的多语言字符串映射表（Key：字符串标识，Value：当前语言的文本）
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()
    // 加载并缓存多语言数据（调用此方法更新多语言文本）
    // @param map Map<字符串标识, 文本>（字符串标识建议与strings.xml的name一一对应）
    fun loadMultiLangData(map: ConcurrentHashMap<String, String>) {
        // Swaps the whole map rather than merging, so old keys drop out, and a map equal to the
        // current one triggers no emission.
        _cachedStringsMap.value = map
    }
}
