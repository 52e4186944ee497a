/*
 * Keeps one shared copy of the state for a two-level settings menu and rebuilds that menu when the
 * manager flag or the language changes. refreshMenuData is the only code here that fills
 * _menuList, and setBackgroundMode and setCurLanguage both call it after updating what it reads,
 * while setMenuItem only moves the selection within the current list. The parent id in curMenu
 * decides which sub-list _subMenuList carries, and curSubMenu holds one id from that list, or 0
 * when there is none. unlockMachine resets the stored lock mode; when the mode was 2, it also puts
 * slots of status 4 back to 0 and restarts a service loop.
 */
package com.ys.background

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.ys.background.viewmodel.CustomViewModel
import com.ys.background.viewmodel.PublicViewModel
import com.ys.db.bean.MenuParentBean
import com.ys.db.bean.MenuSubBean
import com.ys.db.manager.YsDbManager
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.vending.service.YsService
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * _menuList and curLanguage are not declared in this class; they come from CustomViewModel and are
 * used below as mutable state.
 */
class SdViewModel : CustomViewModel() {
    val publicViewModel = PublicViewModel.getInstance()

    companion object {
        // The property instance already produces a JVM getter named getInstance, so the function
        // needs a different JVM name to avoid a signature clash.
        val instance: SdViewModel = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * SdViewModel() is constructed once, when this holder class is first initialised, and instance
     * and getInstance both return that same object.
     */
    private object SingletonHolder {
        val holder: SdViewModel = SdViewModel()
    }

    /**
     * False selects the reduced menu in refreshMenuData, and only setBackgroundMode changes it.
     */
    private var loginManager = mutableStateOf(false)
    override var curMenu: MutableIntState

    override var mMenuList: StateFlow<List<MenuParentBean>>
    var _subMenuList: MutableStateFlow<List<MenuSubBean>?>
    override var subMenuList: StateFlow<List<MenuSubBean>?>

    override var curSubMenu: MutableIntState

    var lockMode: MutableIntState
    val showOpenLockDialog: MutableIntState

    init {
        // Parent 1 appears in both the manager and the reduced menu, so this starting selection
        // stays valid after a refresh.
        curMenu = mutableIntStateOf(1)
        mMenuList = _menuList.asStateFlow()
        // No refresh has run yet, so this reads whatever _menuList already holds; it is null if no
        // parent has id 1.
        _subMenuList = MutableStateFlow(
            _menuList.value.find { curMenu.intValue == it.id }?.subMenuList
        )
        subMenuList = _subMenuList.asStateFlow()
        // Takes the first sub-entry's id, or 0 when the sub-list is null.
        curSubMenu = mutableIntStateOf(_subMenuList.value?.get(0)?.id ?: 0)

        // Starts from the persisted value; unlockMachine later sets both this and the stored value
        // to 0.
        lockMode = mutableIntStateOf(YsDataManager.getHighTempLockMode())
        showOpenLockDialog = mutableIntStateOf(0)
    }

    private fun refreshMenuData() {
        // In the manager menu, parent n has sub ids starting at 10n+1; for example, parent 0x04
        // starts at 0x29 (41). driverType is read only while the list is built here. With 0x1389
        // the machine parent gets 0x51–0x55; any other value gives 0x56–0x58 plus 0x52 and 0x53,
        // with literal labels that don't change on a language switch.
        _menuList.value = if (loginManager.value) {
            listOf(
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_replenish), 0x01, R.mipmap.icon_bg_title_replenishment,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_stock), 0x0B),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_price), 0x0C),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_solt), 0x0D),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_test), 0x0E),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_shop), 0x0F),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_slot), 0x02, R.mipmap.icon_bg_title_slot_manage,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_slot), 0x15),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_temp), 0x03, R.mipmap.icon_bg_title_temp,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_temp), 0x1F),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_temp_lock), 0x20),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_temp_led), 0x21),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_base), 0x04, R.mipmap.icon_bg_title_info,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_base_advert), 0x29),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_base_tip), 0x2A),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_base_server), 0x2B),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_base_serial), 0x2C),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_base_user), 0x2D),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_fault), 0x05, R.mipmap.icon_bg_title_diagnose,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_fault_query), 0x33),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_fault_net), 0x34),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_pay), 0x06, R.mipmap.icon_bg_title_pay,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_pay_common), 0x3D),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_pay_age), 0x3F),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_pay_sales), 0x40),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_system), 0x07, R.mipmap.icon_bg_title_android,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_system_android), 0x47),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_system_version), 0x48),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_machine), 0x08, R.mipmap.icon_bg_title_debug,
                    if (publicViewModel.driverType.intValue == 0x1389) arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_machine_debug), 0x51),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_machine_test), 0x52),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_machine_driver), 0x53),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_machine_tool), 0x54),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_machine_camera), 0x55),
                    ) else arrayListOf(
                        MenuSubBean("状态查询", 0x56),
                        MenuSubBean("位置标定", 0x57),
                        MenuSubBean("电机设置与测试", 0x58),
                        MenuSubBean("货道测试", 0x52),
                        MenuSubBean("驱动调试", 0x53),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_about), 0x09, R.mipmap.icon_bg_title_about,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_about_info), 0x5B),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_about_config), 0x5C),
                    )
                )
            )
        } else {
            // The reduced menu drops parents 0x02, 0x06 and 0x08, keeps only 0x29 and 0x2A under
            // 0x04 and only 0x5B under 0x09, and uses the same ids as the manager menu for every
            // entry it keeps.
            listOf(
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_replenish), 0x01, R.mipmap.icon_bg_title_replenishment,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_stock), 0x0B),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_price), 0x0C),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_solt), 0x0D),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_test), 0x0E),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_replenish_shop), 0x0F),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_temp), 0x03, R.mipmap.icon_bg_title_temp,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_temp), 0x1F),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_temp_lock), 0x20),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_temp_led), 0x21),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_base), 0x04, R.mipmap.icon_bg_title_info,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_base_advert), 0x29),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_base_tip), 0x2A),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_fault), 0x05, R.mipmap.icon_bg_title_diagnose,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_fault_query), 0x33),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_fault_net), 0x34),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_system), 0x07, R.mipmap.icon_bg_title_android,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_system_android), 0x47),
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_system_version), 0x48),
                    )
                ),
                MenuParentBean(
                    YsServiceManager.getInstance().getString(R.string.menu_about), 0x09, R.mipmap.icon_bg_title_about,
                    arrayListOf(
                        MenuSubBean(YsServiceManager.getInstance().getString(R.string.menu_about_info), 0x5B),
                    )
                )
            )
        }

        // The existing flow is updated in place, so anything that collected subMenuList sees
        // this list.
        _subMenuList.value = _menuList.value.find { curMenu.intValue == it.id }?.subMenuList
        // If curMenu is a parent the new list lacks (say 0x02 after leaving manager mode), the
        // sub-list becomes null here, while curMenu itself keeps 0x02.
        subMenuList = _subMenuList.asStateFlow()
        //先将二级菜单置为-1，延迟后恢复原来的二级菜单，找不到则选第一个
        val oldId = curSubMenu.intValue
        // Going through -1 makes the restore below a real state change even when oldId survives,
        // so readers of curSubMenu see the selection change twice.
        curSubMenu.intValue = -1
        viewModelScope.launch {
            // A second refresh within these 200 ms reads -1 as oldId, finds no match and so falls
            // back to the first entry.
            delay(200L)
            // Example: with 0x2B selected under 0x04, switching to the reduced menu leaves only
            // 0x29 and 0x2A, so 0x29 is chosen. A null sub-list gives 0.
            curSubMenu.intValue = subMenuList.value?.find { oldId == it.id }?.id
                ?: subMenuList.value?.get(0)?.id
                        ?: 0
        }
    }

    /**
     * The flag must be set before the refresh, because refreshMenuData picks the menu from
     * loginManager.
     */
    fun setBackgroundMode(isManager: Boolean) {
        this.loginManager.value = isManager
        refreshMenuData()
    }

    /**
     * Unlike a refresh, this always selects the first sub-entry and skips the -1 step. An id that
     * matches no parent leaves the sub-list null and curSubMenu at 0, but curMenu still holds that
     * id.
     */
    fun setMenuItem(menuId: Int) {
        this.curMenu.intValue = menuId
        _subMenuList.value = _menuList.value.find { curMenu.intValue == it.id }?.subMenuList
        subMenuList = _subMenuList.asStateFlow()
        this.curSubMenu.intValue = subMenuList.value?.get(0)?.id ?: 0
    }

    /**
     * The locale is handed to YsServiceManager before the refresh, because every menu label is
     * then read again through its getString.
     */
    fun setCurLanguage(language: String) {
        this.curLanguage.value = language
        YsDataManager.setCurLanguage(language)
        YsServiceManager.getInstance().setLocale(language)
        refreshMenuData()
    }


    /**
     * lockMode is checked before it is cleared, so the slot reset and loop restart run only when
     * the mode was 2; any other mode just sets the stored and in-memory values to 0.
     */
    fun unlockMachine(context: Context) {
        //修改参数
        YsDataManager.setHighTempLockMode(0)
        //修改货道状态
        if (lockMode.intValue == 2) {
            // Loads every slot and keeps only those with status 4; these are changed in memory and
            // then written back.
            val slotList = YsDbManager.getInstance().ysRepository.getSlotInfoAll().filter { it.slotStatus == 4 }
            for (item in slotList) {
                item.slotStatus = 0
            }
            // This is called even when no slot had status 4, and then gets an empty list.
            YsDbManager.getInstance().ysRepository.insertSlotInfoList(slotList)
            YsService.startHighTempLoop(context)
        }
        // Clearing this last keeps the mode-2 check above working; resetting it first would skip
        // the slot step.
        lockMode.intValue = 0
    }

}
