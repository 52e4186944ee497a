/*
 * Holds the app-wide stop-sale lock flag in a StateFlow seeded from the saved shop status.
 * Collectors see each change, and callers can also read the current value directly.
 */
package com.ys.controller.server.capacity

import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 停售锁状态全局管理器
 * 单例模式，供全应用各组件访问停售锁状态
 * 使用 StateFlow 存储状态，支持状态变化监听
 */
object StopSaleLockManager {
    private const val TAG = "StopSaleLockManager"

    // 停售锁状态：true=停售锁机，false=正常营业；启动时取已保存的售货机状态（YS_SHOP_STATUS 0 为锁机）
    private val _stopSaleLockStatus = MutableStateFlow<Boolean>(YsDataManager.shopStatus == 0)
    /**
     * Read-only view, so only updateStopSaleLockStatus can change the state.
     */
    val stopSaleLockStatus: StateFlow<Boolean> = _stopSaleLockStatus.asStateFlow()

    /**
     * 更新停售锁状态
     * @param isLocked true=停售锁机，false=正常营业
     */
    fun updateStopSaleLockStatus(isLocked: Boolean) {
        // StateFlow ignores a value equal to the current one, so repeating a state notifies no
        // collector but is still logged.
        _stopSaleLockStatus.value = isLocked
        YsLog.getInstance().i(TAG, "停售锁机状态更新: isLocked=$isLocked")
    }

    /**
     * 获取当前停售锁状态
     * @return true=停售锁机，false=正常营业
     */
    fun isStopSaleLocked(): Boolean {
        return _stopSaleLockStatus.value
    }
}
