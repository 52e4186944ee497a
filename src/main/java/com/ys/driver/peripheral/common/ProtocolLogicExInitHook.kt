/*
 * Provides a suspending function over a CoroutineScope whose body is empty, so invoking it does
 * nothing.
 */
package com.ys.driver.peripheral.common

import kotlinx.coroutines.CoroutineScope

/**
 * 对ProtocolLogicEx中的init()扩展
 */
internal class ProtocolLogicExInitHook : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 在此扩展事件通知方法
    }
}
