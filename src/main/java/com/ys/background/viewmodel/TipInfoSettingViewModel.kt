/*
 * Keeps nine editable tip settings as Compose states, each read from YsDataManager when the shared
 * instance is built. loadSavedState resets the states to the stored values and starts loading the
 * module's localized strings. The states do not track changes themselves: the screen calls
 * checkData after an edit to update isDataChange. saveTipInfoSetting writes all nine values,
 * clears the flag and shows a localized success message.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 提示信息设置：支付有效时间、余额/语音提示、各类提示文字与客服电话。
 * The screen edits the states below; saveTipInfoSetting writes them to the settings and
 * checkData tells whether they differ from what is stored.
 */
class TipInfoSettingViewModel : ViewModel() {
    private val TAG = "TipInfoSettingViewModel"

    /**
     * Replaced as a whole by loadSavedState rather than changed in place. It stays empty until the
     * first load finishes.
     */
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    /** 支付有效时间（秒）可选项 */
    val payValidTimeList: List<String> = listOf("30", "60", "90", "120", "150", "180", "240", "300")

    /**
     * Holds an Int while payValidTimeList holds strings, so the screen has to convert between the
     * two when it shows or picks an option.
     */
    val payValidTimeValue: MutableIntState = mutableIntStateOf(YsDataManager.payValidTime)
    val isShowBalance: MutableState<Boolean> = mutableStateOf(YsDataManager.showBalance)
    val isVoicePrompt: MutableState<Boolean> = mutableStateOf(YsDataManager.voicePrompt)
    val paymentRemind: MutableState<String> = mutableStateOf(YsDataManager.paymentRemind)
    val sellModification: MutableState<String> = mutableStateOf(YsDataManager.sellModification)
    val keyboardTextSetting: MutableState<String> = mutableStateOf(YsDataManager.getKeyboardTextSetting())
    val enterTrackNumber: MutableState<String> = mutableStateOf(YsDataManager.enterTrackNumber)
    val isPageDisplay: MutableState<Boolean> = mutableStateOf(YsDataManager.getIsPageDisplay())
    val customerServicePhone: MutableState<String> = mutableStateOf(YsDataManager.customerServicePhone)

    /** 是否有未保存的修改 */
    val isDataChange: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Loads the module strings and puts the stored values back into the states, dropping edits
     * that were not saved.
     */
    fun loadSavedState() {
        // The string load runs on its own. The resets below do not wait for it, and a save made
        // before it finishes still uses the previous map.
        viewModelScope.launch {
            _cachedStringsMap.value = LangUtils.getModuleStrings("bg_advert_tip")
        }
        payValidTimeValue.intValue = YsDataManager.payValidTime
        isShowBalance.value = YsDataManager.showBalance
        isVoicePrompt.value = YsDataManager.voicePrompt
        paymentRemind.value = YsDataManager.paymentRemind
        sellModification.value = YsDataManager.sellModification
        keyboardTextSetting.value = YsDataManager.getKeyboardTextSetting()
        enterTrackNumber.value = YsDataManager.enterTrackNumber
        isPageDisplay.value = YsDataManager.getIsPageDisplay()
        customerServicePhone.value = YsDataManager.customerServicePhone
        // Every state now equals its stored value, so nothing is unsaved.
        isDataChange.value = false
    }

    fun checkData() {
        // True if any one of the nine values differs; strings are compared by content. For
        // example, with 60 stored, picking 90 makes it true, and picking 60 again makes it false
        // when nothing else was changed.
        isDataChange.value = payValidTimeValue.intValue != YsDataManager.payValidTime ||
                isShowBalance.value != YsDataManager.showBalance ||
                isVoicePrompt.value != YsDataManager.voicePrompt ||
                paymentRemind.value != YsDataManager.paymentRemind ||
                sellModification.value != YsDataManager.sellModification ||
                keyboardTextSetting.value != YsDataManager.getKeyboardTextSetting() ||
                enterTrackNumber.value != YsDataManager.enterTrackNumber ||
                isPageDisplay.value != YsDataManager.getIsPageDisplay() ||
                customerServicePhone.value != YsDataManager.customerServicePhone
    }

    /**
     * context is used only for the success message. All nine values are written, whether or not
     * they changed.
     */
    fun saveTipInfoSetting(context: Context) {
        YsDataManager.setPayValidTime(payValidTimeValue.intValue)
        YsDataManager.setShowBalance(isShowBalance.value)
        YsDataManager.setVoicePrompt(isVoicePrompt.value)
        YsDataManager.setPaymentRemind(paymentRemind.value)
        YsDataManager.setSellModification(sellModification.value)
        YsDataManager.setKeyboardTextSetting(keyboardTextSetting.value)
        YsDataManager.setEnterTrackNumber(enterTrackNumber.value)
        YsDataManager.setIsPageDisplay(isPageDisplay.value)
        YsDataManager.setCustomerServicePhone(customerServicePhone.value)
        // Only four of the nine values are logged.
        YsLog.getInstance().d(
            TAG,
            "保存提示信息设置 支付有效时间:${payValidTimeValue.intValue} 显示余额:${isShowBalance.value} " +
                    "语音提示:${isVoicePrompt.value} 客服电话:${customerServicePhone.value}"
        )
        // After the writes, each state equals what is stored, so the flag is cleared without
        // running checkData again.
        isDataChange.value = false
        YsUITools.showText(
            context,
            LangUtils.localizedStr(_cachedStringsMap.value, "bg_advert_tip_setting_success", R.string.setting_success)
        )
    }

    private object SingletonHolder {
        val holder = TipInfoSettingViewModel()
    }

    companion object {
        val instance: TipInfoSettingViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
