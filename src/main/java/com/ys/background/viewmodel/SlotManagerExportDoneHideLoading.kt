/*
 * Hides the slot manager loading flag after export: invoking it suspends for half a second, then
 * sets _isShowLoading to false. If the coroutine is cancelled during the wait, loading stays
 * shown.
 */
package com.ys.background.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 货道导出
 * 延迟后隐藏加载框
 */
class SlotManagerExportDoneHideLoading(private val model: SlotManagerViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The 500 ms pause keeps the loading dialog visible briefly even when export finishes
        // instantly.
        delay(500)
        model._isShowLoading.value = false
    }

}
