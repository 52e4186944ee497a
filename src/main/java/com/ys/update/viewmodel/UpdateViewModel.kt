/*
 * Loads two string tables from the multi-language manager and exposes them as read-only state
 * flows. One process-wide instance is created lazily by a nested holder object on first access.
 * Construction requests language data with an empty callback and then starts the loads on the IO
 * dispatcher, so collectors first see empty maps and later the loaded ones. Version strings come
 * from one fixed module, and shop strings come from a page picked by the stored shop language.
 */
package com.ys.update.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.tools.InitLanguageTools
import com.ys.service.config.YsDataManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UpdateViewModel : ViewModel() {
    companion object {
        val instance: UpdateViewModel

            get() = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = UpdateViewModel()
    }

    /**
     * Starts as an empty map so readers always have a value before loading ends, and a load
     * replaces the whole map rather than changing it.
     */
    private val _cachedVersionStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )

    val cachedVersionStringsMap: StateFlow<ConcurrentHashMap<String, String>> =
        _cachedVersionStringsMap.asStateFlow()

    private val _cachedShopStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )

    val cachedShopStringsMap: StateFlow<ConcurrentHashMap<String, String>> =
        _cachedShopStringsMap.asStateFlow()

    init {
        InitLanguageTools.initLanguageData {
        }
        // Runs right after initLanguageData is called, not from its callback, which is empty.
        initStringMap()
    }

    fun initStringMap() {
        viewModelScope.launch(Dispatchers.IO) {
            _cachedVersionStringsMap.value =
                YsMultiLangManager.instance.getModuleStrings("bg_android_version")
            // ifEmpty catches only "", which gives "en", while a blank such as " " passes through
            // unchanged.
            val localLanguagePage = YsDataManager.languageShopPage.ifEmpty { "en" }
            _cachedShopStringsMap.value =
                YsMultiLangManager.instance.getModuleStrings(localLanguagePage, "shop")
        }
    }
}
