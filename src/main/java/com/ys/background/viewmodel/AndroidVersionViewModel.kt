package com.ys.background.viewmodel

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel

/**
 * Version page of the first back-office layout. The version data (current app version, latest
 * version, MCU version) and the update handling come from an [AndroidVersionViewModel2]; the latest
 * version is checked once when this view model is created.
 */
class AndroidVersionViewModel : ViewModel() {
    private val versionViewModel = AndroidVersionViewModel2()

    val curAppVersion: MutableState<String> get() = versionViewModel.curAppVersion
    val newAppVersion: MutableState<String> get() = versionViewModel.newAppVersion
    val mcuVersion: MutableState<String> get() = versionViewModel.mcuVersion

    init {
        versionViewModel.checkUpdateOnPageEnter()
    }

    private object SingletonHolder {
        val holder = AndroidVersionViewModel()
    }

    companion object {
        val instance: AndroidVersionViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }
}
