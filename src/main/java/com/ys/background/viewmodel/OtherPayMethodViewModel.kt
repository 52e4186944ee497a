/*
 * Holds six payment-method on/off switches as Compose states. Each state is read from
 * YsDataManager once, when the single shared instance is built. Each getter hands out the live
 * state object itself, so a value the screen writes into it is seen at once by every other reader
 * of the instance. The states are never reloaded from the settings afterwards, so a change made to
 * the settings elsewhere does not show up here.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager

/**
 * 其它支付方式开关。The screen writes a switch's new value into the state returned by isXxx(),
 * then calls setXxx(), which stores that value in the settings.
 */
class OtherPayMethodViewModel : ViewModel() {
    private val TAG = "OtherPayMethodViewModel"

    /**
     * Read only at construction. This state and the five below are the one in-memory copy for as
     * long as the shared instance lives.
     */
    private val cashPayEnabled = mutableStateOf(YsDataManager.getCashPayEnabled())
    private val memberCardPayEnabled = mutableStateOf(YsDataManager.getMemberCardPayEnabled())
    private val icCardPayEnabled = mutableStateOf(YsDataManager.getICCardPayEnabled())
    private val yinShangQRCodePayEnabled = mutableStateOf(YsDataManager.getYinShangPayQRCodeEnabled())
    private val unionPayReverseScanEnabled = mutableStateOf(YsDataManager.getUnionPayReverseScanEnabled())
    private val passiveScanPayEnabled = mutableStateOf(YsDataManager.getPassiveScanPayEnabled())

    fun isCashPayEnabled(): MutableState<Boolean> = cashPayEnabled
    /**
     * This getter's state is the one that setMemberCardPayEnabled stores, even though the two
     * names differ.
     */
    fun isMembershipCardPayEnabled(): MutableState<Boolean> = memberCardPayEnabled
    fun isICCardPayEnabled(): MutableState<Boolean> = icCardPayEnabled
    fun isYinShangQRCodePayEnabled(): MutableState<Boolean> = yinShangQRCodePayEnabled
    fun isUnionPayReverseScanEnabled(): MutableState<Boolean> = unionPayReverseScanEnabled
    fun isPassiveScanPayEnabled(): MutableState<Boolean> = passiveScanPayEnabled

    /**
     * Saves whatever the state holds when it is called, so the new value must be written into the
     * state first. Calling it with no change just writes the same value again.
     */
    fun setCashPayEnabled() {
        YsLog.getInstance().d(TAG, "现金支付 = ${cashPayEnabled.value}")
        YsDataManager.setCashPayEnabled(cashPayEnabled.value)
    }

    fun setMemberCardPayEnabled() {
        YsLog.getInstance().d(TAG, "会员卡支付 = ${memberCardPayEnabled.value}")
        YsDataManager.setMemberCardPayEnabled(memberCardPayEnabled.value)
    }

    fun setICCardPayEnabled() {
        YsLog.getInstance().d(TAG, "IC卡支付 = ${icCardPayEnabled.value}")
        YsDataManager.setICCardPayEnabled(icCardPayEnabled.value)
    }

    fun setYinShangPayQRCodeEnabled() {
        YsLog.getInstance().d(TAG, "银商二维码支付 = ${yinShangQRCodePayEnabled.value}")
        YsDataManager.setYinShangPayQRCodeEnabled(yinShangQRCodePayEnabled.value)
    }

    fun setUnionPayReverseScanEnabled() {
        YsLog.getInstance().d(TAG, "银联反扫 = ${unionPayReverseScanEnabled.value}")
        YsDataManager.setUnionPayReverseScanEnabled(unionPayReverseScanEnabled.value)
    }

    fun setPassiveScanPayEnabled() {
        YsLog.getInstance().d(TAG, "被扫支付 = ${passiveScanPayEnabled.value}")
        YsDataManager.setPassiveScanPayEnabled(passiveScanPayEnabled.value)
    }

    private object SingletonHolder {
        val holder = OtherPayMethodViewModel()
    }

    companion object {
        val instance: OtherPayMethodViewModel = SingletonHolder.holder
        /**
         * The instance property already compiles to a JVM getter named getInstance(), so this
         * function needs a different JVM name to avoid a signature clash. Kotlin callers still use
         * getInstance().
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
