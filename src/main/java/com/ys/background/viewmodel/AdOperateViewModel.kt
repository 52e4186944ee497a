/*
 * Keeps an editable copy of the advertising-operation settings for a Compose screen, backed by
 * YsDataManager. Each field is a MutableState seeded from the store. initialize pulls the stored
 * values back in, checkData compares the states with the store to flag unsaved edits, and
 * saveAdvertisingOperations writes the states to the store and clears the flag. One shared
 * instance is reached through the companion.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.ADConfigParameter
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AdOperateViewModel : ViewModel() {
    private var adConfigParameter : ADConfigParameter? = null
    /**
     * Seeded once, when the shared instance is built; later changes in the store reach these
     * states only through initialize.
     */
    var sloganSetting: MutableState<String> = mutableStateOf(YsDataManager.sloganSetting)
    var playingPicInterval: MutableState<String> = mutableStateOf(YsDataManager.playingPicInterval)
    var standbyAdsDisplayed: MutableState<Boolean> = mutableStateOf(YsDataManager.standbyAdsDisplayed)
    var standbyStartTime: MutableState<String> = mutableStateOf(YsDataManager.standbyStartTime)
    var standbyAdsDisplayedFullScreen: MutableState<Boolean> = mutableStateOf(YsDataManager.standbyAdsDisplayedFullScreen)
    var welcomeMessageSetting: MutableState<String> = mutableStateOf(YsDataManager.welcomeMessageSetting)
    var adPlayAtBottom: MutableState<Boolean> = mutableStateOf(YsDataManager.adPlayAtBottom)
    var standbyPicTime: MutableState<String> = mutableStateOf(YsDataManager.standbyPicTime)
    var isVoicePrompt: MutableState<Boolean> = mutableStateOf(YsDataManager.voicePrompt)

    /**
     * A new map replaces the old one as a whole rather than being edited in place, so StateFlow
     * collectors see each load.
     */
    private val _cachedStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    /** 是否有未保存的修改 */
    val isDataChange: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Loads the page's module strings and puts the stored values back into the states, dropping
     * edits that were not saved.
     */
    fun initialize() {
        // The strings load in a coroutine, so the states below are reset before the map arrives,
        // and the screen may first read an empty map.
        viewModelScope.launch {
            _cachedStringsMap.value = LangUtils.getModuleStrings("bg_advert_operations")
        }
        sloganSetting.value = YsDataManager.sloganSetting
        playingPicInterval.value = YsDataManager.playingPicInterval
        standbyAdsDisplayed.value = YsDataManager.standbyAdsDisplayed
        standbyStartTime.value = YsDataManager.standbyStartTime
        standbyAdsDisplayedFullScreen.value = YsDataManager.standbyAdsDisplayedFullScreen
        welcomeMessageSetting.value = YsDataManager.welcomeMessageSetting
        adPlayAtBottom.value = YsDataManager.adPlayAtBottom
        isVoicePrompt.value = YsDataManager.voicePrompt
        isDataChange.value = false
    }

    /** Tells whether the edited values differ from the stored ones. */
    fun checkData() {
        // Undoing an edit clears the flag again. Toggling isVoicePrompt from false to true sets
        // it, and toggling it back to false makes all eight comparisons equal, which resets it.
        isDataChange.value = sloganSetting.value != YsDataManager.sloganSetting ||
                playingPicInterval.value != YsDataManager.playingPicInterval ||
                standbyAdsDisplayed.value != YsDataManager.standbyAdsDisplayed ||
                standbyStartTime.value != YsDataManager.standbyStartTime ||
                standbyAdsDisplayedFullScreen.value != YsDataManager.standbyAdsDisplayedFullScreen ||
                welcomeMessageSetting.value != YsDataManager.welcomeMessageSetting ||
                adPlayAtBottom.value != YsDataManager.adPlayAtBottom ||
                isVoicePrompt.value != YsDataManager.voicePrompt
    }
    var timeList = mutableListOf<String>("30", "60", "90", "120", "300")
    /**
     * JvmName is needed because the timeList property already compiles to a JVM getter named
     * getTimeList. It returns the same list object, so changes made through it alter timeList.
     */
    @JvmName("timeListFn") fun getTimeList(): MutableList<String> = timeList


    /**
     * Copies each edited state into YsDataManager in turn, then shows the save-success text
     * resolved through YsServiceManager.
     */
    fun saveAdvertisingOperations(context: Context){
        YsDataManager.sloganSetting = sloganSetting.value
        YsDataManager.playingPicInterval = playingPicInterval.value
        YsDataManager.standbyAdsDisplayed = standbyAdsDisplayed.value
        YsDataManager.standbyAdsDisplayedFullScreen = standbyAdsDisplayedFullScreen.value
        YsDataManager.standbyStartTime = standbyStartTime.value
        YsDataManager.welcomeMessageSetting = welcomeMessageSetting.value
        YsDataManager.adPlayAtBottom = adPlayAtBottom.value
        // The voice prompt is saved through a setter call, while the other fields use property
        // assignment.
        YsDataManager.setVoicePrompt(isVoicePrompt.value)
        isDataChange.value = false
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.save_success))
    }


    companion object {
        val instance: AdOperateViewModel = SingletonHolder.holder
        /**
         * Renamed on the JVM because the instance property already produces a getInstance getter;
         * both return the one holder object.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * The holder is initialized on first access, so the instance is created once and only when
     * first needed, by a direct constructor call rather than through a ViewModelProvider.
     */
    private object SingletonHolder {
        val holder = AdOperateViewModel()
    }
}
