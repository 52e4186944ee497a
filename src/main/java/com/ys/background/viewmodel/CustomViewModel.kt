/*
 * Shared base for menu screens: keeps the current language as Compose state and the parent menu
 * list in a mutable flow, while subclasses supply the observable menu flows and the selected menu
 * and sub-menu values.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.ys.db.bean.MenuParentBean
import com.ys.db.bean.MenuSubBean
import com.ys.service.config.YsDataManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 创建描述  UI ViewModel
 */
abstract class CustomViewModel:ViewModel() {
    var curLanguage: MutableState<String> = mutableStateOf(YsDataManager.curLanguage)
    // 菜单数据列表
    val _menuList = MutableStateFlow< List<MenuParentBean>>(emptyList())
    // Flow to observe menu list changes
    abstract var subMenuList: StateFlow<List<MenuSubBean>?>
    abstract var mMenuList: StateFlow<List<MenuParentBean>>
    abstract var curMenu: MutableIntState
    abstract var curSubMenu: MutableIntState

    /**
     * Rebuilt on every read by appending each parent's subMenuList from the current _menuList
     * value, in parent order, so changes to the returned list do not reach the flow; an empty menu
     * list gives an empty result.
     */
    val subAllList: ArrayList<MenuSubBean>
        get() {
            val list = ArrayList<MenuSubBean>()
            _menuList.value.forEach {
                list.addAll(it.subMenuList)
            }

            return list
        }
}
