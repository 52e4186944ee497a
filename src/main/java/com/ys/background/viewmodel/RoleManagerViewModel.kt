/*
 * Holds the editable fields of the role management page and saves them one at a time. Machine
 * number and restocking officer are read from YsDataManager once, when the single shared instance
 * is built, and are not reloaded here. Because every caller gets that same instance, values typed
 * on one visit are still there on the next. Each change method checks its own field first. If the
 * check fails it shows an error toast and stores nothing; otherwise it writes the field to
 * YsDataManager and shows a success toast.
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
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 角色管理
 */
class RoleManagerViewModel : ViewModel() {

    /**
     * getInstance always returns the one object that SingletonHolder builds, so every page shares
     * these field values.
     */
    companion object {
        private val instance: RoleManagerViewModel = SingletonHolder.holder
        fun getInstance(): RoleManagerViewModel = instance
    }

    private object SingletonHolder {
        val holder = RoleManagerViewModel()
    }

    /**
     * This is read once at construction; later changes to the stored machine ID do not reach this
     * field.
     */
    val machineNumber: MutableState<String> = mutableStateOf(YsDataManager.machineID)
    val userName: MutableState<String> = mutableStateOf("Admin")
    var loginPassword: MutableState<String> = mutableStateOf("")     //登录密码
    var confirmLoginPassword: MutableState<String> = mutableStateOf("")     //确认登录密码
    var pageLoginPassword: MutableState<String> = mutableStateOf("")       //翻页密码
    /**
     * The saved officer name is copied in once, so an unsaved edit is kept across visits until it
     * is saved or overwritten.
     */
    var restockingOfficer: MutableState<String> = mutableStateOf(YsDataManager.restockingOfficer)         //补货员

    // 角色管理页的多语言文案（bg_advert_role 模块），由页面加载后传入
    private val _cachedStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    /**
     * This is a read-only view that changes only when loadMultiLangData swaps in a new map.
     */
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()

    fun loadMultiLangData(bundle: ConcurrentHashMap<String, String>) {
        // The given map is stored as it is, not copied. StateFlow skips a value equal to the
        // current one, so a map with the same contents causes no new emission.
        _cachedStringsMap.value = bundle
    }

    /**
     * 修改登录密码
     */
    fun changeLoginPassword(context: Context) {
        //和确认框密码是否一致
        if (!isPasswordValid()) {
            // A blank or mismatched pair ends the method here, so neither the password nor the
            // confirmation is stored.
            YsUITools.showText(
                context, YsServiceManager.getInstance()
                    .getString(R.string.bg_two_login_password_entered_inconsistent)
            );return
        }
        // Only the first field is stored; the confirmation is used just for the check above.
        YsDataManager.setLoginPassword(loginPassword.value)
        YsUITools.showText(
            context, YsServiceManager.getInstance()
                .getString(R.string.bg_change_succeed)
        )
    }

    /**
     * 修改翻页密码
     */
    fun changePageLoginPassword(context: Context) {
        // isBlank also rejects input made only of spaces, such as "   ".
        if (pageLoginPassword.value.isBlank()) {
            YsUITools.showText(
                context, YsServiceManager.getInstance()
                    .getString(R.string.bg_page_login_password_cannot_be_empty)
            );return
        }
        YsDataManager.setPageLoginPassword(pageLoginPassword.value)
        YsUITools.showText(
            context, YsServiceManager.getInstance()
                .getString(R.string.bg_change_succeed)
        )
    }

    /**
     * 修改补货员
     */
    fun changeRestockingOfficer(context: Context) {
        // A blank name is rejected, so the stored officer is never set to an empty or
        // whitespace-only value.
        if (restockingOfficer.value.isBlank()) {
            YsUITools.showText(
                context, YsServiceManager.getInstance()
                    .getString(R.string.bg_restocking_officer_cannot_be_empty)
            );return
        }
        YsDataManager.setRestockingOfficer(restockingOfficer.value)
        YsUITools.showText(
            context, YsServiceManager.getInstance()
                .getString(R.string.bg_change_succeed)
        )
    }

    /**
     * 判断密码是否有效
     */
    fun isPasswordValid(): Boolean {
        val password1 = loginPassword.value
        val password2 = confirmLoginPassword.value
        // "123" and "123" give true, and "123" and "124" give false. Two empty fields give false
        // because the blank check runs before the equality check.
        return if (password1.isBlank() || password2.isBlank()) false
        else password1 == password2
    }
}
