/*
 * An open base ViewModel with one shared instance, which a private holder object creates when the
 * companion is first used.
 */
package com.ys.vending.common.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {
    companion object {
        val instance = SingletonHolder.holder
        private const val TAG = "BaseViewModel"
    }

    private object SingletonHolder {
        val holder = BaseViewModel()
    }

}
