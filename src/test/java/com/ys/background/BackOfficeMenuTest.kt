/*
 * Checks the back-office menu ids for each role and board type, from two sources.
 * YsBkgHomeViewModel rebuilds its menus asynchronously from a text map, the isManagerUser flag and
 * the cabinet info stored in YsDataStore. The SdViewModel singleton builds its menus in
 * setBackgroundMode from the driver type held by the PublicViewModel singleton. The store is
 * cleared around each test so a stored cabinet list stays local to one test. The singletons'
 * driver type and selection are put back in finally.
 */
package com.ys.background

import android.app.Application
import com.ys.background.viewmodel.PublicViewModel
import com.ys.background.viewmodel.YsBkgHomeViewModel
import com.ys.db.bean.MenuParentBean
import com.ys.service.YsServiceManager
import com.ys.service.config.BoardInfo
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataStore
import com.ys.testsupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The back office's home menus: which entries the manager and the restocker get, and the lifter board's entries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackOfficeMenuTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
    }

    @After
    fun tearDown() = YsDataStore.clearData()

    private fun List<MenuParentBean>.ids() = map { it.id }
    /**
     * Throws if no menu has that parent id, so a missing parent fails the test.
     */
    private fun List<MenuParentBean>.subIds(parent: Int) = first { it.id == parent }.subMenuList.map { it.id }

    /** Home screen 2 (YsBkgHomeViewModel): the menus are rebuilt from the module's texts for the logged-in role. */
    @Test
    fun homeMenusFollowTheRoleAndTheBoardType() {
        // Only one key is given. The manager's menu 2 takes its single entry's title from it.
        val texts = mapOf("bg_manager_menu_slot" to "Lanes")
        fun menusOf(vm: YsBkgHomeViewModel): List<MenuParentBean> {
            // The flag is reset first. Otherwise the wait below would pass on the previous build's
            // true value.
            vm._isMenuDataLoaded.value = false
            vm.refreshMenuData(texts)
            waitFor("menus built", 5000) { vm.isMenuDataLoaded.value }
            return vm._menuList.value
        }

        val vm = YsBkgHomeViewModel()
        vm.isManagerUser.value = false
        val restocker = menusOf(vm)
        // The restocker lacks menus 2, 6 and 8, and gets fewer entries under 4 and 9.
        assertEquals(listOf(1, 3, 4, 5, 7, 9), restocker.ids())
        assertEquals(listOf(41, 42), restocker.subIds(4))
        assertEquals(listOf(71, 72), restocker.subIds(7))
        assertEquals(listOf(91), restocker.subIds(9))

        vm.isManagerUser.value = true
        val manager = menusOf(vm)
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9), manager.ids())
        assertEquals("Lanes", manager.first { it.id == 2 }.subMenuList.single().title)
        assertEquals(listOf(41, 42, 43, 45), manager.subIds(4))
        assertEquals(listOf(91, 92), manager.subIds(9))
        // The order is the build order, not sorted: 44 sits between 82 and 85.
        assertEquals(listOf(81, 82, 44, 85, 84, 83), manager.subIds(8))

        // a lifter machine (driver 2060 on its first board) gets the lifter entries under machine debugging
        YsDataStore.putData("CabBoardInfo@jsa", listOf(CabinetInfo(cabIndex = 0, boardList = listOf(BoardInfo(driverType = 2060)))))
        val lifterVm = YsBkgHomeViewModel().apply { isManagerUser.value = true }
        assertEquals(listOf(87, 88, 89, 82, 44, 83), menusOf(lifterVm).subIds(8))

        // a restocker logging in while the manager's machine menu is selected falls back to the first menu
        vm.curMenu.intValue = 8; vm.curSubMenu.intValue = 85
        vm.isManagerUser.value = false
        menusOf(vm)
        assertEquals(1, vm.curMenu.intValue)
        assertEquals(11, vm.curSubMenu.intValue)
    }

    /** The first home screen (SdViewModel): the login sets the mode and the menus follow it. */
    @Test
    fun sdMenusFollowTheLoginMode() {
        val sd = SdViewModel.getInstance()
        // Shared state: its old value is kept so it can be restored in finally.
        val driver = PublicViewModel.getInstance().driverType
        val oldDriver = driver.intValue
        try {
            // 0x1389 is 5001.
            driver.intValue = 0x1389
            sd.setBackgroundMode(true)
            val manager = sd.mMenuList.value
            assertEquals(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9), manager.ids())
            // 0x51 to 0x55 are 81 to 85, the same ids the home view model uses for these entries.
            assertEquals(listOf(0x51, 0x52, 0x53, 0x54, 0x55), manager.subIds(8))

            driver.intValue = 2060
            sd.setBackgroundMode(true)
            assertEquals(listOf(0x56, 0x57, 0x58, 0x52, 0x53), sd.mMenuList.value.subIds(8))

            sd.setBackgroundMode(false)
            val restocker = sd.mMenuList.value
            assertEquals(listOf(1, 3, 4, 5, 7, 9), restocker.ids())
            // 0x29 and 0x2A are 41 and 42, and 0x5B is 91, matching the home view model's
            // restocker entries.
            assertEquals(listOf(0x29, 0x2A), restocker.subIds(4))
            assertEquals(listOf(0x5B), restocker.subIds(9))
        } finally {
            driver.intValue = oldDriver
            sd.setBackgroundMode(false)
            // Returns the shared selection to the first menu.
            sd.setMenuItem(1)
        }
    }
}
