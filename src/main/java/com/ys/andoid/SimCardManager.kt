/*
 * Relays SIM state-change broadcasts to one registered callback. A process-wide instance, built on
 * the application context, registers a receiver for the SIM state action in startListening, and
 * each matching broadcast is logged and then reported to the listener without data. stopListening
 * unregisters the receiver and drops the listener, so a listener must be set again after a later
 * restart.
 */
package com.ys.andoid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

class SimCardManager private constructor(private val context: Context) {

    private val TAG = "SimCardManager"
    private var simChangeListener: OnSimChangedListener? = null
    private object SimConstants {
        const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"
        const val EXTRA_SLOT_INDEX = "slot"
        const val INTENT_KEY_ICC_STATE = "ss"
    }

    // SIM卡变动广播接收器
    private val simStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == SimConstants.ACTION_SIM_STATE_CHANGED) {
                // The slot falls back to -1 when the extra is absent; slot and state are only
                // logged.
                val slotIndex = intent.getIntExtra(SimConstants.EXTRA_SLOT_INDEX, -1)
                val simState = intent.getStringExtra(SimConstants.INTENT_KEY_ICC_STATE)
                Log.d(TAG, "收到SIM变动广播 | 卡槽：$slotIndex | 状态：$simState")
                // With no listener set, the broadcast is only logged.
                simChangeListener?.onSimStateChanged()
            }
        }
    }


    /**
     * 设置SIM卡变动监听回调
     */
    fun setOnSimChangedListener(listener: OnSimChangedListener) {
        simChangeListener = listener
    }

    /**
     * 启动SIM卡变动广播监听
     */
    fun startListening() {
        try {
            // Failures are caught and logged, so callers are not told whether listening started.
            context.registerReceiver(
                simStateReceiver,
                IntentFilter(SimConstants.ACTION_SIM_STATE_CHANGED)
            )
            Log.d(TAG, "SIM变动广播监听已启动")
        } catch (e: Exception) {
            Log.e(TAG, "启动监听失败：${e.message}")
        }
    }

    /**
     * 停止SIM卡变动广播监听
     */
    fun stopListening() {
        try {
            context.unregisterReceiver(simStateReceiver)
            // Cleared only after unregistering succeeds; if unregisterReceiver throws, the
            // listener stays set.
            simChangeListener = null // 释放回调引用
            Log.d(TAG, "SIM变动广播监听已停止")
        } catch (e: Exception) {
            Log.e(TAG, "停止监听失败：${e.message}")
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: SimCardManager? = null
        /**
         * 获取单例实例（使用Application级Context）
         */
        fun getInstance(context: Context): SimCardManager {
            return INSTANCE ?: synchronized(this) {
                // Holding the application context keeps the shared instance from pinning a
                // shorter-lived Context such as an Activity.
                SimCardManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }


    // SIM卡变动监听回调接口
    interface OnSimChangedListener {
        fun onSimStateChanged() // 仅SIM状态变动时触发，无任何数据
    }
}
