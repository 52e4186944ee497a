/*
 * Holds the age-verification payment choice for a screen. verMethod and ageVerPay start from
 * YsDataManager. The method is written back either straight from a wheel pick or from the current
 * state on confirm, which also shows the save-success text.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.YsUITools

class AgeVerPayViewModel : ViewModel() {
    var verMethod: MutableState<String> = mutableStateOf(YsDataManager.verMethod)
    /**
     * Builds a new list on each call; the four names are the methods offered for selection.
     */
    fun getVerMethodList(): List<String> = listOf("YsPay", "MDB", "Intellicheck", "Reminder")
    var ageVerPay: MutableState<Boolean> = mutableStateOf(YsDataManager.ageVerPay)


    /**
     * Saves the method picked in the wheel dialog.
     */
    fun saveVerMethod(method: String) {
        YsDataManager.verMethod = method
    }

    fun confirmAgeVerPay(context: Context){
        YsDataManager.verMethod = verMethod.value
        YsUITools.showText(context, YsServiceManager.getInstance().getString(R.string.save_success))
    }


    companion object {
        val instance: AgeVerPayViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    private object SingletonHolder {
        val holder = AgeVerPayViewModel()
    }
}
