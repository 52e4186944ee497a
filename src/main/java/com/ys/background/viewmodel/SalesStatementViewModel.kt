/*
 * Holds the two filter choices of the sales statement page: shipment result and payment method.
 * Each choice is stored as a label and is derived from an index saved in YsDataManager. The label
 * is worked out at construction and again on every initialize call. The single shared instance
 * also keeps the page's translated strings, which are pushed in by loadMultiLangData.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * 销售报表
 */
class SalesStatementViewModel : ViewModel() {

    /**
     * Every caller gets the same instance, so the selections persist between visits.
     */
    companion object {
        private val instance: SalesStatementViewModel = SingletonHolder.holder
        fun getInstance(): SalesStatementViewModel = instance
    }

    private object SingletonHolder {
        val holder = SalesStatementViewModel()
    }

    //销售状态
    var salesStates: List<String> = mutableListOf(
        "出货成功",
        "出货失败",
        "吞币"
    )
    /** Each selection starts from its own saved index (see [initialize]). */
    var salesStateSelect: MutableState<String> =
        mutableStateOf(salesStates.getOrNull(YsDataManager.salesStateSelect) ?: salesStates.first())

    //支付方式
    var payMethods: List<String> = mutableListOf(
        "现金",
        "刷卡",
        "QR",
        "其他"
    )
    /**
     * The saved value is a position in payMethods, so reordering the list changes which label a
     * stored index maps to. For example, a saved 5 with four entries gives null, which falls back
     * to "现金".
     */
    var payMethodSelect: MutableState<String> =
        mutableStateOf(payMethods.getOrNull(YsDataManager.payMethodSelect) ?: payMethods.first())

    // 销售报表页面的多语言文本
    private val _cachedStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    /**
     * The map is kept by reference, and a map equal in content to the current one emits nothing.
     */
    fun loadMultiLangData(map: ConcurrentHashMap<String, String>) {
        _cachedStringsMap.value = map
    }

    /**
     * Restores both filters from the indexes saved in YsDataManager; an index outside the list
     * falls back to the first entry.
     */
    fun initialize() {
        // Both labels are derived again from the saved indexes, so a selection that was not saved
        // is discarded.
        salesStateSelect.value = salesStates.getOrNull(YsDataManager.salesStateSelect) ?: salesStates.first()
        payMethodSelect.value = payMethods.getOrNull(YsDataManager.payMethodSelect) ?: payMethods.first()
    }

    @JvmName("salesStatesFn") fun getSalesStates(): List<String> = salesStates

    @JvmName("payMethodsFn") fun getPayMethods(): List<String> = payMethods
}
