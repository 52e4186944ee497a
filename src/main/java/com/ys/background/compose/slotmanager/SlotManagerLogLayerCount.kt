/*
 * A suspend function object, launched in a coroutine, that writes the chosen per-layer slot count
 * to the debug log under the SlotManager tag.
 */
package com.ys.background.compose.slotmanager

import com.ys.logger.YsLog

import kotlinx.coroutines.CoroutineScope

/**
 * 记录选择的每层显示货道数量
 */
internal class SlotManagerLogLayerCount(
    private val option: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Only logs the chosen per-layer slot count; it does not apply or store it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        YsLog.getInstance().d(
            "SlotManager",
            "显示每层的货道数量：$option"
        )
    }
}
