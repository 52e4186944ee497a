/*
 * Holds the state behind the back-office home screen: the selected parent menu and sub-menu, the
 * enabled languages and current language, lock and online flags, and dialog triggers, exposed as
 * StateFlows and Compose state. triggerReinitialize loads languages and bg_manager strings and
 * then launches a menu rebuild. buildMenuList assembles parent menus whose children depend on
 * isManagerUser, driverType and the online flag, and updateSubMenuAndSelection keeps the selection
 * valid when that list changes. The selection methods share _menuList, _subMenuList, curMenu,
 * curSubMenu and _curSubPosition and must keep all four aligned; while _isDataChange is set they
 * post a prompt through _showDataChange instead of switching, and ids 73 and 83 raise
 * isShowPasswordDialog. The init block starts collectors for machine mode, lock mode and two
 * ChannelDataFlow notice channels, and switchLanguage persists a chosen language, re-reads and
 * sorts the list, then updates UI state on the main dispatcher.
 */
package com.ys.background.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ys.andoid.ChannelDataFlow
import com.ys.background.model.LangSwitchResult
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.multiLangUtils.LangUtils.localizedStr
import com.ys.db.bean.MenuParentBean
import com.ys.db.bean.MenuSubBean
import com.ys.db.manager.YsDbManager
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.service.config.CabinetInfo
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class YsBkgHomeViewModel : ViewModel() {

    val TAG = "YsBkgHomeViewModel"

    /**
     * Private flag: only setFunctionMenuListRendered writes it, and nothing else in this class
     * reads it.
     */
    private val _isFunctionMenuListRendered = MutableStateFlow(false)
    val isFunctionMenuListRendered = _isFunctionMenuListRendered.asStateFlow()

    fun setFunctionMenuListRendered(isRendered: Boolean) {
        _isFunctionMenuListRendered.value = isRendered
    }

    /**
     * Private flag: only setSubMenuListRendered writes it, and this class does not read it back.
     */
    private val _isSubMenuListRendered = MutableStateFlow(false)
    val isSubMenuListRendered = _isSubMenuListRendered.asStateFlow()

    fun setSubMenuListRendered(isRendered: Boolean) {
        _isSubMenuListRendered.value = isRendered
    }

    /** menu数据是否初始化过 */
    internal val _isMenuDataLoaded = MutableStateFlow(false)
    /**
     * Within this class the flag is only set to false, at the start of triggerReinitialize; the
     * internal backing flow lets other code in the module set it.
     */
    val isMenuDataLoaded = _isMenuDataLoaded.asStateFlow()

    val showSearchMenu = mutableStateOf(false)

    /** 可用语言列表 */
    private val _useLanguageList = MutableStateFlow<List<CountryLanguage>>(emptyList())
    /**
     * Only enabled languages ever land here, because triggerReinitialize and updateUIState both
     * filter on isEnabled before assigning.
     */
    var useLanguageList = _useLanguageList.asStateFlow()

    /**
     * Within this class it is assigned only in triggerReinitialize, as a whole new map. The menu
     * builders take their strings map as a parameter and do not read this flow.
     */
    internal val _cachedManageStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(ConcurrentHashMap())
    val cachedManageStringsMap = _cachedManageStringsMap.asStateFlow()

    /**
     * 当前语言
     */
    var curLanguage = mutableStateOf<CountryLanguage?>(null)

    /**
     * Source list of parent menus. This class only reads it, and the internal modifier lets
     * same-module code replace it. Every selection method looks parents and children up here by
     * id.
     */
    internal val _menuList = MutableStateFlow<List<MenuParentBean>>(emptyList())
    /**
     * Wrapped by YsBkgHomeMenuParentListFlow and shared with stateIn. The upstream starts with the
     * first subscriber and stays active 5000 ms after the last one leaves, and readers see an
     * empty list until it emits.
     */
    val mMenuList: StateFlow<List<MenuParentBean>> = YsBkgHomeMenuParentListFlow(_menuList).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Id of the selected parent menu. It starts at 1, the replenish parent built by
     * createReplenishMenu.
     */
    var curMenu = mutableIntStateOf(1)

    // 当前菜单的子菜单列表
    private val _subMenuList = MutableStateFlow<List<MenuSubBean>?>(
        _menuList.value?.firstOrNull { it.id == curMenu.intValue }?.subMenuList
    )
    /**
     * _subMenuList is initialised while _menuList is still the empty list, so it starts as null.
     * It is exposed through YsBkgHomeMenuSubListFlow with an empty list as the initial value.
     */
    val subMenuList: StateFlow<List<MenuSubBean>> = YsBkgHomeMenuSubListFlow(_subMenuList).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList<MenuSubBean>()
    )

    // 初始化 curSubMenu 为第一个子菜单的 ID
    var curSubMenu =
        mutableIntStateOf(_subMenuList.value?.get(0)?.id ?: 11)

    /**
     * Index of curSubMenu inside _subMenuList. Because _subMenuList is null at construction,
     * curSubMenu starts at 11 and this position starts at 0. That matches 11 being the first child
     * that createReplenishMenu adds.
     */
    var _curSubPosition = MutableStateFlow(0)
    var curSubPosition = _curSubPosition.asStateFlow()

    /**
     * 是否是管理用户
     */
    var isManagerUser = mutableStateOf(false)

    /** 0=正常，1=低温锁，2=高温锁, 3平台锁, 4商品不足, 5=应急锁 6=温度不恒定锁,7=双高温锁 */
    var lockMode = mutableIntStateOf(0)

    /**
     * 菜单版本号
     */
    internal val _menuVersion = MutableStateFlow(0)
    /**
     * Increased by refreshMenuVersion, and by updateSubMenuAndSelection when the children's ids or
     * titles change. Its value only matters as a change signal.
     */
    val menuVersion = _menuVersion.asStateFlow()

    /**
     * Produces a new menuVersion value even when the menu content is unchanged.
     */
    fun refreshMenuVersion() {
        _menuVersion.value += 1
    }

    /**
     * 重置从启动页抽取到后台页时的数据
     * 可用语言列表，默认语言
     * 菜单项数据
     * 子菜单项数据
     */
    fun triggerReinitialize() {
        // The steps run in order on viewModelScope: mark the data as not loaded, read the lock
        // mode, load the languages, load the strings, reset the change-prompt state, then start
        // the menu rebuild.
        viewModelScope.launch {
            _isMenuDataLoaded.value = false // 开始初始化，标记为未加载
            // Takes the stored lock mode, so lockMode is correct before the lock-mode collector
            // emits.
            lockMode.intValue = YsDataManager.getHighTempLockMode()

            // orEmpty turns a null result from countryLangAll into an empty list, so the filter
            // below always has a list to work on.
            val langList = YsMultiLangManager.getInstance().countryLangAll.orEmpty()
            _useLanguageList.value = langList.filter { it.isEnabled }

            // If no language is enabled, curLanguage keeps whatever value it had before.
            if (_useLanguageList.value.isNotEmpty()) {
                curLanguage.value = _useLanguageList.value.firstOrNull()
            }
            // 加载 bg_manager 模块的字符串
            val cached = LangUtils.getModuleStrings("bg_manager")
            _cachedManageStringsMap.value = cached
            YsLog.getInstance().i(TAG, "新版后台ViewModel 初始化  curLanguage${curLanguage.value}  countryLangAll=$langList")

            // Clears any pending-change flag and prompt left from a previous visit, so the rebuilt
            // menu starts with no prompt showing.
            _isDataChange.value = false
            _showDataChange.value = Triple(0, 0, 0)

            // refreshMenuData starts a separate coroutine, so this one ends before the menus are
            // rebuilt.
            refreshMenuData(cached)
        }
    }

    /**
     * 展示弹框状态 刷新
     */
    internal val _showDataChange = MutableStateFlow(Triple(0, 0, 0))
    /**
     * The first element is 1 when the change prompt should show and 0 when hidden. The second and
     * third carry the requested menu or sub-menu id and its position, for example Triple(1, 32, 1)
     * after asking for 32 while _isDataChange is true.
     */
    val showDataChange = _showDataChange.asStateFlow()

    /**
     * 切换/刷新 菜单 子菜单 数据
     */
    var _isDataChange = mutableStateOf(false)

    /**
     * 非0状态为脱机
     */
    internal val _machineOnline = MutableStateFlow(YsDataManager.machineMode == 0)
    /**
     * Starts as true only when YsDataManager.machineMode is 0; any other mode counts as offline.
     */
    val machineOnline = _machineOnline.asStateFlow()

    /**
     * 机器驱动类型
     */
    var driverType = mutableIntStateOf(-1)
    /**
     * Null until set, and not read or written elsewhere in this class; the internal modifier makes
     * it reachable from the module.
     */
    internal var lastMachineMode: Int? = null

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. This block therefore
     * runs after the properties above it and before those declared below it, such as
     * isShowPasswordDialog and showOpenLockDialog.
     */
    init {
        // Uses the first stored cabinet and its first board. When there is no board, driverType
        // stays -1, and createMachineMenu then takes its non-2060 branch.
        YsDataStore.getData("CabBoardInfo@jsa", listOf(CabinetInfo())).firstOrNull()?.let { cabinetInfo ->
            driverType.intValue = cabinetInfo.boardList.firstOrNull()?.driverType ?: -1
        }
        // 监听机器模式变化
        viewModelScope.launch {
            // Each collector receives this view model. All four collections run in their own
            // coroutines on viewModelScope and are cancelled with it.
            YsDataManager.getIntStateFlow("machineMode@i", 0)
                .collect(YsBkgHomeMachineModeCollector(this@YsBkgHomeViewModel))
        }
        // 监听高温锁状态变化
        viewModelScope.launch {
            YsDataManager.getIntStateFlow("IS_HIGH_TEMP_LOCK", 0)
                .collect(YsBkgHomeLockModeCollector(this@YsBkgHomeViewModel))
        }
        // 监听后台通知
        viewModelScope.launch {
            ChannelDataFlow.bkgNoticeTo.collect(YsBkgHomeNoticeCollector(this@YsBkgHomeViewModel))
        }
        // 监听后台数据通知
        viewModelScope.launch {
            ChannelDataFlow.bkgNoticeToData.collect(YsBkgHomeDataChangeNoticeCollector(this@YsBkgHomeViewModel))
        }
    }

    /**
     * 切换到指定子菜单
     */
    fun switchMenuData(menuBean: MenuSubBean) {
        // While _isDataChange is true, choosing a different sub-menu only posts a prompt and
        // returns. For example, picking 31 while on 11 posts Triple(1, 31, 0), because 31 is first
        // under parent 3.
        if (_isDataChange.value && curSubMenu.intValue != menuBean.id) {
            // Finds the parent that owns the requested child, so the prompt can carry the child's
            // index inside that parent.
            val menu = _menuList.value?.find { menu ->
                menu?.subMenuList?.any { it.id == menuBean.id } == true
            }
            // If no parent owns the id, no prompt is posted, but the method still returns without
            // switching.
            menu?.let {
                val index = it.subMenuList?.indexOf(menuBean)
                _showDataChange.value = Triple(1, menuBean.id, index ?: 0)
            }
            return
        }
        /**查看机器中 点击切换高级设置*/
        if (menuBean.id == 73 && curSubMenu.intValue != 73) {
            // Moving to 73 from another sub-menu raises password dialog code 1 and leaves the
            // selection untouched; choosing 73 while already on it falls through to the normal
            // switch.
            isShowPasswordDialog.intValue = 1
            return
        }

        /**查看机器中 点击切换驱动设置*/
        if (menuBean.id == 83 && curSubMenu.intValue != 83) {
            // Same gate for 83, with dialog code 2.
            isShowPasswordDialog.intValue = 2
            return
        }
        // 在各父菜单中查找该子菜单，找到后设置为当前菜单
        _menuList.value.forEach { parentMenu ->
            val subMenu = parentMenu.subMenuList.find { it.id == menuBean.id }
            // The loop does not stop at the first match, so if an id appeared under several
            // parents, the last one in list order would win.
            if (subMenu != null) {
                curMenu.intValue = parentMenu.id
                _subMenuList.value = parentMenu.subMenuList
                // The position comes from indexOf on the element found in that parent, so it
                // matches the list just stored in _subMenuList.
                _curSubPosition.value = _subMenuList.value?.indexOf(subMenu) ?: 0
                curSubMenu.intValue = menuBean.id
            }
        }
    }

    fun setMenuItem(menuId: Int) {
        // Same pending-change gate as switchMenuData, but keyed on the parent id, with 0 as the
        // position.
        if (_isDataChange.value && curMenu.intValue != menuId) {
            _showDataChange.value = Triple(1, menuId, 0)
            return
        }
        // Example: setMenuItem(3) selects parent 3, stores its children 31, 32 and 33, sets the
        // position to 0 and the sub-menu to 31. An id with no parent leaves _subMenuList null and
        // curSubMenu 0.
        curMenu.intValue = menuId
        // 确保正确获取子菜单列表
        _subMenuList.value = _menuList.value?.find { it.id == curMenu.intValue }?.subMenuList
        _curSubPosition.value = 0
        // 确保选择有效的子菜单ID
        curSubMenu.intValue = _subMenuList.value?.get(_curSubPosition.value)?.id ?: 0
        // 清除数据变更弹框状态
        clearDataChangeShow()
    }

    /**
     * Changes neither curMenu nor _subMenuList, so id and index must belong to the current sub
     * list for the four selection fields to stay consistent.
     */
    fun setSubMenu(index: Int, id: Int) {
        // The pending-change gate comes before the 73 and 83 checks, so with unsaved changes a
        // protected item shows the change prompt first, not the password dialog.
        if (_isDataChange.value && curSubMenu.intValue != id) {
            _showDataChange.value = Triple(1, id, index)
            return
        }

        if (id == 73 && curSubMenu.intValue != id) {
            isShowPasswordDialog.intValue = 1
            return
        }

        if (id == 83 && curSubMenu.intValue != id) {
            isShowPasswordDialog.intValue = 2
            return
        }

        // The index is stored exactly as given; it is not checked against the list.
        _curSubPosition.value = index
        curSubMenu.intValue = id
        // 清除数据变更弹框状态
        clearDataChangeShow()
    }

    /**
     * Has no _isDataChange gate, and it clears that flag at the end, so it switches even while
     * changes are pending. Only the password checks can stop it, and those also clear the prompt.
     */
    fun switchMenu(id: Int, index: Int) {
        // 检查是否需要显示密码对话框
        if (id == 73 && curSubMenu.intValue != id) {
            isShowPasswordDialog.intValue = 1
            clearDataChangeShow()
            return
        }
        if (id == 83 && curSubMenu.intValue != id) {
            isShowPasswordDialog.intValue = 2
            clearDataChangeShow()
            return
        }

        // 查找包含目标ID的菜单
        val menu = _menuList.value?.find { menu ->
            menu?.subMenuList?.any { it.id == id } == true
        }

        // When no parent owns id as a child, id is treated as a parent id. Example: switchMenu(3,
        // 0) selects parent 3, sub-menu 31 and position 0. An id matching neither leaves
        // _subMenuList null and curSubMenu 0.
        if (menu == null) {
            // 对于没有父菜单的菜单项，直接设置为当前菜单
            curMenu.intValue = id
            _subMenuList.value = _menuList.value?.find { it.id == curMenu.intValue }?.subMenuList
            _curSubPosition.value = 0
            curSubMenu.intValue = _subMenuList.value?.get(_curSubPosition.value)?.id ?: 0
        } else {
            // 对于有父菜单的菜单项，更新所有相关状态
            _subMenuList.value = menu.subMenuList
            curMenu.intValue = menu.id
            _curSubPosition.value = index
            curSubMenu.intValue = id
        }

        _isDataChange.value = false
        // 清除数据变更弹框状态
        clearDataChangeShow()
    }

    fun hideDataChangeShow() {
        // Publishes the current sub-menu id on ChannelDataFlow's save-date state before hiding the
        // prompt.
        ChannelDataFlow.get_saveDate().value = curSubMenu.intValue
        // Only hides the prompt; the target id and index stay in the Triple, whereas
        // clearDataChangeShow resets all three to 0.
        _showDataChange.value =
            Triple(0, _showDataChange.value.second, _showDataChange.value.third)
    }

    fun clearDataChangeShow() {
        _showDataChange.value = Triple(0, 0, 0)
    }

    /**
     * 密码框状态
     */
    var isShowPasswordDialog = mutableIntStateOf(-1)

    /**
     * 开门中弹框
     */
    val showOpenLockDialog = mutableIntStateOf(0)

    /**
     * 刷新菜单数据
     */
    fun refreshMenuData(cachedStringsMap: Map<String, String>) {
        // Runs YsBkgHomeRefreshMenuJob on viewModelScope with the given strings and this view
        // model; the call returns at once.
        viewModelScope.launch(block = YsBkgHomeRefreshMenuJob(cachedStringsMap, this))
    }

    /**
     * Parents are added in fixed order: 1, 2, 3, 4, 5, 6, 7, 8, 9. A non-manager gets six parents
     * (1, 3, 4, 5, 7, 9) and a manager gets all nine.
     */
    internal fun buildMenuList(
        cachedStringsMap: Map<String, String>,
        isMachineOnline: Boolean
    ): List<MenuParentBean> {
        val menuItems = mutableListOf<MenuParentBean>()
        // 补货管理
        menuItems.add(createReplenishMenu(cachedStringsMap, isMachineOnline))
        // 货道管理
        if (isManagerUser.value) {
            // The create method also returns null for non-managers; let skips a null, so nothing
            // is added then.
            createSlotMenu(cachedStringsMap)?.let(menuItems::add)
        }
        // 温度管理
        menuItems.add(createTemperatureMenu(cachedStringsMap))
        // 基础信息
        menuItems.add(createBaseInfoMenu(cachedStringsMap, isManagerUser.value))
        // 故障管理
        menuItems.add(createFaultMenu(cachedStringsMap))
        // 支付管理
        if (isManagerUser.value) {
            createPayMenu(cachedStringsMap)?.let(menuItems::add)
        }
        // 系统管理
        menuItems.add(createSystemMenu(cachedStringsMap, isManagerUser.value))
        // 机器调试
        if (isManagerUser.value) {
            createMachineMenu(cachedStringsMap)?.let(menuItems::add)
        }
        // 关于
        menuItems.add(createAboutMenu(cachedStringsMap, isManagerUser.value))
        return menuItems
    }

    private fun createReplenishMenu(
        cachedStringsMap: Map<String, String>,
        isMachineOnline: Boolean
    ): MenuParentBean {
        // Children are added in the order 11, 13, 16, 14, 15, not in numeric order, so positions
        // do not follow ids.
        val subMenus = buildList {
            add(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_replenish_stock", R.string.menu_replenish_stock), id = 11)
            )
            add(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_replenish_solt", R.string.menu_replenish_solt), id = 13)
            )
            add(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_replenish_goods", R.string.menu_replenish_goods), id = 16)
            )
            add(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_replenish_test", R.string.menu_replenish_test), id = 14)
            )
            add(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_replenish_shop", R.string.menu_replenish_shop), id = 15)
            )
        }.filter { subMenu ->
            !(isMachineOnline && YsDataManager.machineMode != 1 && subMenu.id == 16)
        }
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_replenish", R.string.menu_replenish),
            id = 1,
            idRes = R.mipmap.icon_bg_title_replenishment2,
            subMenuList = subMenus
        )
    }

    private fun createSlotMenu(cachedStringsMap: Map<String, String>): MenuParentBean? {
        // Returns null for non-managers, on top of the same check in buildMenuList.
        if (!isManagerUser.value) return null
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_solt", R.string.menu_slot),
            id = 2,
            idRes = R.mipmap.icon_bg_title_slot_manage2,
            subMenuList = listOf(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_slot", R.string.menu_slot), id = 21)
            )
        )
    }

    private fun createTemperatureMenu(cachedStringsMap: Map<String, String>): MenuParentBean {
        // Every user gets the same three children, 31, 32 and 33.
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_temperature", R.string.menu_temp),
            id = 3,
            idRes = R.mipmap.icon_bg_title_temp2,
            subMenuList = listOf(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_temp", R.string.menu_temp), id = 31),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_temp_lock", R.string.menu_temp_lock), id = 32),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_temp_led", R.string.menu_temp_led), id = 33),
            )
        )
    }

    private fun createBaseInfoMenu(cachedStringsMap: Map<String, String>, isManager: Boolean): MenuParentBean {
        // Children 41 and 42 always appear, and 43 and 45 only for managers. A non-manager list is
        // therefore 41, 42, with no 45 for switchRoleManager to find.
        val baseInfoSubMenus = mutableListOf<MenuSubBean>().apply {
            add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_base_advert", R.string.menu_base_advert), id = 41))
            add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_base_tip", R.string.menu_base_tip), id = 42))
            if (isManager) {
                add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_base_server", R.string.menu_base_server), id = 43))
                add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_base_user", R.string.menu_base_user), id = 45))
            }
        }
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_baseinfo", R.string.menu_base),
            id = 4,
            idRes = R.mipmap.icon_bg_title_info2,
            subMenuList = baseInfoSubMenus
        )
    }

    private fun createFaultMenu(cachedStringsMap: Map<String, String>): MenuParentBean {
        // Fixed children 51 and 52 for every user.
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_fault", R.string.menu_fault),
            id = 5,
            idRes = R.mipmap.icon_bg_title_diagnose2,
            subMenuList = listOf(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_fault_query", R.string.menu_fault_query), id = 51),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_fault_net", R.string.menu_fault_net), id = 52)
            )
        )
    }

    private fun createPayMenu(cachedStringsMap: Map<String, String>): MenuParentBean? {
        // Returns null for non-managers, so buildMenuList skips the payment parent.
        if (!isManagerUser.value) return null
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_pay", R.string.menu_pay),
            id = 6,
            idRes = R.mipmap.icon_bg_title_pay2,
            subMenuList = listOf(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_pay_common", R.string.menu_pay_common), id = 61)
            )
        )
    }

    private fun createSystemMenu(cachedStringsMap: Map<String, String>, isManager: Boolean): MenuParentBean {
        // Child 73, which is gated by password dialog code 1 in the selection methods, is only
        // added for managers.
        val systemSubMenus = mutableListOf<MenuSubBean>().apply {
            add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_system_android", R.string.menu_system_android), id = 71))
            add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_system_version", R.string.menu_system_version), id = 72))
            if (isManager) {
                add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_system_high", R.string.menu_system_high), id = 73))
            }
        }
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_android", R.string.menu_system),
            id = 7,
            idRes = R.mipmap.icon_bg_title_android2,
            subMenuList = systemSubMenus
        )
    }

    private fun createMachineMenu(cachedStringsMap: Map<String, String>): MenuParentBean? {
        if (!isManagerUser.value) return null
        // driverType comes from the init block. When it equals 2060 the children are 87, 88, 89,
        // 82, 44, 83; otherwise they are 81, 82, 44, 85, 84, 83. Both lists end with 83, which
        // raises password dialog code 2 when selected from elsewhere.
        val subMenus = if (driverType.intValue == 2060) {
            listOf(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_lifter_query", R.string.menu_machine_status), id = 87),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_lifter_position", R.string.menu_machine_position), id = 88),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_lifter_motor", R.string.menu_machine_lifter), id = 89),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_test", R.string.menu_machine_test), id = 82),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_base_serial", R.string.menu_base_serial), id = 44),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_driver", R.string.menu_machine_driver), id = 83)
            )
        } else {
            listOf(
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_debug", R.string.menu_machine_debug), id = 81),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_test", R.string.menu_machine_test), id = 82),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_base_serial", R.string.menu_base_serial), id = 44),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_tool", R.string.menu_machine_tool), id = 85),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_base_temperature", R.string.menu_base_temperature), id = 84),
                MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_machine_driver", R.string.menu_machine_driver), id = 83)
            )
        }
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_machine", R.string.menu_machine),
            id = 8,
            idRes = R.mipmap.icon_bg_title_debug2,
            subMenuList = subMenus
        )
    }

    private fun createAboutMenu(cachedStringsMap: Map<String, String>, isManager: Boolean): MenuParentBean {
        // Child 91 for everyone, and 92 only for managers.
        val aboutSubMenus = mutableListOf<MenuSubBean>().apply {
            add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_about_info", R.string.menu_about_info), id = 91))
            if (isManager) {
                add(MenuSubBean(title = localizedStr(cachedStringsMap, "bg_manager_menu_about_config", R.string.menu_about_config), id = 92))
            }
        }
        return MenuParentBean(
            title = localizedStr(cachedStringsMap, "bg_manager_function_about", R.string.menu_about),
            id = 9,
            idRes = R.mipmap.icon_bg_title_about2,
            subMenuList = aboutSubMenus
        )
    }

    /**
     * Repairs the selection after the parent list changes, keeping the old parent and child when
     * they still exist and otherwise falling back to the first of each.
     */
    internal fun updateSubMenuAndSelection(newMenuList: List<MenuParentBean>) {
        // An empty parent list clears the children and sets curSubMenu and the position to 0, but
        // leaves curMenu unchanged.
        if (newMenuList.isEmpty()) {
            _subMenuList.value = emptyList()
            curSubMenu.intValue = 0
            _curSubPosition.value = 0
            return
        }
        var targetMenuId = curMenu.intValue
        // The previous child id is read before anything changes, so it can be kept if it survives
        // the rebuild.
        val previousSubMenuId = curSubMenu.intValue
        val currentMenu = newMenuList.find { it.id == targetMenuId }
        // Example: curMenu was 6, but the new list for a non-manager has no parent 6, so the
        // target becomes the first parent, id 1.
        if (currentMenu == null) {
            val fallbackMenu = newMenuList.firstOrNull()
            targetMenuId = fallbackMenu?.id ?: 0
        }
        if (curMenu.intValue != targetMenuId) {
            curMenu.intValue = targetMenuId
        }
        val targetMenu = newMenuList.find { it.id == targetMenuId }
        val newSubMenuList = targetMenu?.subMenuList ?: emptyList()
        // A parent with no children resets the child id and position to 0 and does not bump
        // menuVersion.
        if (newSubMenuList.isEmpty()) {
            _subMenuList.value = emptyList()
            curSubMenu.intValue = 0
            _curSubPosition.value = 0
            return
        }
        // Children are compared by id and title only. The flow and menuVersion change when, for
        // example, a language switch renames titles, but not when an identical list is rebuilt.
        if (!areSubMenuListsEqual(_subMenuList.value, newSubMenuList)) {
            _subMenuList.value = newSubMenuList
            _menuVersion.value += 1
        }
        // Example: the previous child was 61 and the new parent 1 has 11, 13, 14, 15. Since 61 is
        // absent, 11 is chosen at position 0. If 13 had been selected, it would be kept at
        // position 1.
        val bestSubMenuId = findBestSubMenuSelection(newSubMenuList, previousSubMenuId)
        // indexOfFirst cannot miss here, because the chosen id comes from this same list;
        // coerceAtLeast(0) only guards the -1 case.
        val bestPosition = newSubMenuList.indexOfFirst { it.id == bestSubMenuId }.coerceAtLeast(0)
        if (curSubMenu.intValue != bestSubMenuId) {
            curSubMenu.intValue = bestSubMenuId
        }
        if (_curSubPosition.value != bestPosition) {
            _curSubPosition.value = bestPosition
        }
    }

    /**
     * Keeps currentSubMenuId when the list still contains it, otherwise returns the first child's
     * id, and returns 0 for an empty list.
     */
    private fun findBestSubMenuSelection(
        newSubMenuList: List<MenuSubBean>,
        currentSubMenuId: Int
    ): Int {
        if (newSubMenuList.isEmpty()) return 0
        val hasCurrentSelection = newSubMenuList.any { it.id == currentSubMenuId }
        if (hasCurrentSelection) {
            return currentSubMenuId
        }
        return newSubMenuList.firstOrNull()?.id ?: 0
    }
    /**
     * Two lists count as equal when they match position by position on id, title and children;
     * idRes is not compared. Two nulls are equal through the === check, and null against a list is
     * not.
     */
    internal fun areMenuListsEqual(list1: List<MenuParentBean>?, list2: List<MenuParentBean>?): Boolean {
        if (list1 === list2) return true
        if (list1 == null || list2 == null) return false
        if (list1.size != list2.size) return false
        return list1.zip(list2).all { (menu1, menu2) ->
            menu1.id == menu2.id &&
                    menu1.title == menu2.title &&
                    areSubMenuListsEqual(menu1.subMenuList, menu2.subMenuList)
        }
    }
    /**
     * Same pairwise rule for children, comparing only id and title, so order matters: 11, 13
     * differs from 13, 11.
     */
    private fun areSubMenuListsEqual(list1: List<MenuSubBean>?, list2: List<MenuSubBean>?): Boolean {
        if (list1 === list2) return true
        if (list1 == null || list2 == null) return false
        if (list1.size != list2.size) return false
        return list1.zip(list2).all { (sub1, sub2) ->
            sub1.id == sub2.id && sub1.title == sub2.title
        }
    }

    /**
     * Runs on Dispatchers.IO. The steps run in order: stamp the chosen language in the database,
     * re-read all languages, sort and verify, push state to the main thread, then reload menu
     * strings.
     */
    fun switchLanguage(selectedCountry: CountryLanguage) {
        viewModelScope.launch(Dispatchers.IO) {
            YsLog.getInstance().i(TAG, "🚀 开始切换语言（后台页面）: ${selectedCountry.languageCode}(${selectedCountry.languageName})")

            // runCatching is inline, so return@launch inside it ends the whole coroutine; a failed
            // update or load skips every later step, including the menu refresh.
            runCatching {
                // 1. 更新数据库（修改 lastOperationTime）
                val updateResult = updateLanguageInDatabase(selectedCountry)
                // updateLanguageInDatabase catches its own exceptions and returns failure, so a
                // database error ends here with a log line and never reaches handleSwitchFailure.
                if (updateResult.isFailure) {
                    YsLog.getInstance().e(TAG, "❌ 数据库更新失败，终止语言切换")
                    return@launch
                }

                // 2. 重新加载语言列表
                val loadResult = loadLanguagesFromDatabase()
                if (loadResult.isFailure) {
                    YsLog.getInstance().e(TAG, "❌ 从数据库加载语言列表失败")
                    return@launch
                }

                // Cannot throw, because the failure case has already returned above.
                val sortedLanguages = loadResult.getOrThrow()

                // 3. 验证切换结果
                val switchResult = verifyLanguageSwitch(sortedLanguages, selectedCountry.languageCode)

                // 4. 更新UI状态
                updateUIState(switchResult)
                // The app locale is set only when the first language after sorting has the chosen
                // code. The menu strings are reloaded whether or not that check succeeds.
                if (switchResult.isSuccess){
                    YsServiceManager.getInstance().setLocale(selectedCountry.languageCode, "")
                    YsLog.getInstance().i(TAG, "🌐 已设置应用语言: ${selectedCountry.languageCode}")
                }

                refreshMenuDataAsync()

                YsLog.getInstance().i(TAG, "✅ 语言切换完成（后台页面）: ${switchResult.currentLanguage?.languageCode}")
            }.onFailure {
                YsLog.getInstance().e(TAG, "❌ 语言切换异常（后台页面）: ${it.message}")
                handleSwitchFailure()
            }
        }

    }
    /**
     * 更新数据库中的语言时间戳
     */
    private fun updateLanguageInDatabase(selectedCountry: CountryLanguage):Result<Unit> {
        // Writes a copy of the selection with isEnabled forced true and lastOperationTime set to
        // now. Any Throwable from the write becomes Result.failure.
        return try {
            YsLog.getInstance().i(TAG, "📊 开始更新数据库（后台页面）...")

            // 创建更新后的语言对象（包含新的时间戳）
            val updatedLanguage = selectedCountry.copy(
                isEnabled = true, // 确保语言始终启用
                lastOperationTime = System.currentTimeMillis() // 更新时间戳为当前时间
            )

            // 写入数据库
            YsMultiLangManager.getInstance().insertOrUpdateCountry(updatedLanguage)

            YsLog.getInstance().i(TAG, "✅ 数据库更新成功（后台页面）: ${updatedLanguage.languageCode}")
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * 从数据库重新加载语言列表
     */
    private fun loadLanguagesFromDatabase():Result<List<CountryLanguage>> {
        // Returns every stored language, enabled or not; a null from countryLangAll becomes an
        // empty list, which still counts as success.
        return try {
            YsLog.getInstance().i(TAG, "🔄 从数据库重新加载语言列表（后台页面）...")

            val countryLangAll = YsMultiLangManager.getInstance().countryLangAll.orEmpty()

            YsLog.getInstance().i(TAG, "📥 数据库加载语言列表（后台页面）完成，共 ${countryLangAll.size} 种语言")
            countryLangAll.forEachIndexed { index, lang ->
                YsLog.getInstance().d(TAG, "  ${index + 1}. ${lang.languageCode} - 最后操作（后台页面）: ${lang.lastOperationTime} - 启用: ${lang.isEnabled}")
            }

            Result.success(countryLangAll)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        }

    /**
     * 验证语言切换结果
     */
    private fun verifyLanguageSwitch(
        sortedLanguages: List<CountryLanguage>,
        targetLanguageCode: String
    ): LangSwitchResult {
        // Sorts with YsBkgHomeLanguageThenRecentFirst wrapping YsBkgHomeLanguageEnabledFirst. The
        // switch counts as successful only when the first element after sorting has the target
        // code.
        return runCatching {
            if (sortedLanguages.isEmpty()) {
                YsLog.getInstance().e(TAG, "❌ 语言列表为空，无法验证切换结果")
                // runCatching is inline, so this return leaves verifyLanguageSwitch directly and
                // the fold's logging is skipped.
                return LangSwitchResult(null, null, false, emptyList())
            }

            // 按降序重新排序
            val finalSorted = sortedLanguages.sortedWith(
                YsBkgHomeLanguageThenRecentFirst(
                    YsBkgHomeLanguageEnabledFirst()
                )
            )

            val currentLanguage = finalSorted.firstOrNull()
            // The target is looked up in the unsorted input, so it is found whenever its code is
            // stored, even if the switch failed.
            val targetLanguage = sortedLanguages.find { it.languageCode == targetLanguageCode }

            LangSwitchResult(
                currentLanguage = currentLanguage,
                targetLanguage = targetLanguage,
                isSuccess = currentLanguage?.languageCode == targetLanguageCode,
                sortedLanguages = finalSorted
            )
        }.fold(
            onSuccess = { result ->
                YsLog.getInstance().i(TAG, "🔍 切换验证结果（后台页面）:")
                YsLog.getInstance().i(TAG, "  - 目标语言（后台页面）: $targetLanguageCode")
                YsLog.getInstance().i(TAG, "  - 当前语言（后台页面）: ${result.currentLanguage?.languageCode}")
                YsLog.getInstance().i(TAG, "  - 切换成功（后台页面）: ${result.isSuccess}")
                YsLog.getInstance().i(TAG, "  - 排序后列表（后台页面）:")
                result.sortedLanguages.forEachIndexed { index, lang ->
                    YsLog.getInstance().i(TAG, "    ${index + 1}. ${lang.languageCode} (最后操作（后台页面）: ${lang.lastOperationTime}) - 启用: ${lang.isEnabled}")
                }
                result
            },
            onFailure = { error ->
                YsLog.getInstance().e(TAG, "❌ 验证切换结果（后台页面）失败: ${error.message}")
                LangSwitchResult(null, null, false, emptyList())
            }
        )
    }

    /**
     * 更新UI状态
     */
    private suspend fun updateUIState(switchResult: LangSwitchResult) {
        runCatching {
            // The state writes run on the main dispatcher; immediate skips the re-dispatch when
            // the caller is already on the main thread. Failures are only logged, so
            // switchLanguage carries on to refresh the menus.
            withContext(Dispatchers.Main.immediate) {
                YsLog.getInstance().i(TAG, "🎨 开始更新UI状态（后台页面）...")

                // 更新可用语言列表
                _useLanguageList.value = switchResult.sortedLanguages.filter { it.isEnabled }

                // 更新当前语言
                switchResult.currentLanguage?.let { currentLang ->
                    curLanguage.value = currentLang
                } ?: run {
                    YsLog.getInstance().w(TAG, "⚠️ 当前语言（后台页面）为空，可能导致UI显示异常")
                    curLanguage.value = null
                }

                YsLog.getInstance().i(TAG, "✅ UI状态（后台页面）更新完成")
                YsLog.getInstance().i(TAG, "  - 当前语言（后台页面）: ${curLanguage.value?.languageCode}")
                YsLog.getInstance().i(TAG, "  - 语言列表数量（后台页面）: ${_useLanguageList.value.size}")
            }
        }.onFailure { error ->
            YsLog.getInstance().e(TAG, "❌ UI状态（后台页面）更新异常: ${error.message}")
        }
    }

    /**
     * 刷新菜单数据
     */
    private fun refreshMenuDataAsync() {
        // Loads the bg_manager strings on IO, then runs YsBkgHomeApplyMenuStrings with this view
        // model and the new map as the block on the main dispatcher. The refresh is launched
        // separately, so switchLanguage does not wait for it.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                YsLog.getInstance().i(TAG, "📋 开始刷新菜单数据（后台页面）...")
                val newStringsMap = LangUtils.getModuleStrings("bg_manager")
                withContext(
                    Dispatchers.Main.immediate,
                    YsBkgHomeApplyMenuStrings(this@YsBkgHomeViewModel, newStringsMap)
                )
            }.onFailure { error ->
                YsLog.getInstance().e(TAG, "❌ 菜单数据（后台页面）刷新异常: ${error.message}")
            }
        }
    }

    /**
     * 处理切换失败的情况
     */
    private suspend fun handleSwitchFailure() {
        // Only resets curLanguage to the first enabled language when that list is not empty; the
        // list itself and the menus are left alone.
        runCatching {
            withContext(Dispatchers.Main.immediate) {
                YsLog.getInstance().e(TAG, "🔧 语言切换（后台页面）失败处理")

                // 恢复为可用语言列表中的第一个语言
                if (_useLanguageList.value.isNotEmpty()) {
                    curLanguage.value = _useLanguageList.value.first()
                    YsLog.getInstance().i(TAG, "🔄 已恢复到（后台页面）备用语言: ${curLanguage.value?.languageCode}")
                }
            }
        }.onFailure { error ->
            YsLog.getInstance().e(TAG, "❌ 状态恢复（后台页面）失败: ${error.message}")
        }
    }

    /**
     * 切换到系统管理——高级设置
     */
    fun switchAndroidHigh() {
        // Sets the parent and child ids first, then derives the list and position from them.
        // Unlike setSubMenu and switchMenu, it does not consult isShowPasswordDialog before
        // selecting 73.
        curMenu.intValue = 7
        curSubMenu.intValue = 73
        _subMenuList.value = _menuList.value?.find { it.id == curMenu.intValue }?.subMenuList
        // indexOfFirst gives -1 when 73 is missing from the list, such as for a non-manager. The
        // elvis only covers a null list.
        _curSubPosition.value = _subMenuList.value?.indexOfFirst { it.id == curSubMenu.intValue } ?: 0
    }

    /**
     * 切换到机器调试——驱动板
     */
    fun switchDebugDriver() {
        curMenu.intValue = 8
        curSubMenu.intValue = 83
        // Unlike the other jump methods, this one falls back to an empty list, so _subMenuList is
        // never null after it runs.
        _subMenuList.value = _menuList.value?.find { it.id == curMenu.intValue }?.subMenuList ?: emptyList()
        _curSubPosition.value = _subMenuList.value?.indexOfFirst { it.id == curSubMenu.intValue } ?: 0
    }

    /**
     * 切换到温度管理——锁机管理
     */
    fun switchTempLock() {
        curMenu.intValue = 3
        curSubMenu.intValue = 32
        // Children 31, 32, 33 are built for every user, so 32 resolves to position 1.
        _subMenuList.value = _menuList.value?.find { it.id == curMenu.intValue }?.subMenuList
        _curSubPosition.value = _subMenuList.value?.indexOfFirst { it.id == curSubMenu.intValue } ?: 0
    }

    /**
     * 切换到故障报告——故障查询
     */
    fun switchFaultQuery() {
        curMenu.intValue = 5
        curSubMenu.intValue = 51
        // Children 51, 52 are built for every user, so 51 resolves to position 0.
        _subMenuList.value = _menuList.value?.find { it.id == curMenu.intValue }?.subMenuList
        _curSubPosition.value = _subMenuList.value?.indexOfFirst { it.id == curSubMenu.intValue } ?: 0
    }

    /**
     * 切换到运维管理-运维人员管理
     */
    fun switchRoleManager() {
        curMenu.intValue = 4
        curSubMenu.intValue = 45
        // For non-managers, parent 4 has only 41 and 42, so the position becomes -1 while
        // curSubMenu is 45.
        _subMenuList.value = _menuList.value?.find { it.id == curMenu.intValue }?.subMenuList
        _curSubPosition.value = _subMenuList.value?.indexOfFirst { it.id == curSubMenu.intValue } ?: 0
    }

    /**
     * Builds a new flat list on every read, with children in parent order followed by each
     * parent's own order; it is empty before _menuList is filled.
     */
    val subAllList: ArrayList<MenuSubBean>
        get() {
            val allList = ArrayList<MenuSubBean>()
            _menuList.value?.forEach { menu ->
                allList.addAll(menu.subMenuList)
            }
            return allList
        }

    fun unlockMachine() {
        YsLog.getInstance().i(TAG, "超温锁机 lockMode: ${lockMode.intValue}")
        // Acts only for lock modes 2, 1 and 7; for any other mode the call only logs.
        if (lockMode.intValue == 2 || lockMode.intValue == 1 || lockMode.intValue == 7) {
            // Reads all slot records from the repository synchronously on the calling thread.
            val slottingDataAll = YsDbManager.getInstance().ysRepository.getSlotInfoAll()
            val goodStatusChangeInfos =
                slottingDataAll.filter { it.slotStatus == 4 }
            goodStatusChangeInfos.forEach { info ->
                if (info.slotStatus == 4) {
                    // A slot in status 4 goes back to 0 when its errCode is "0" or empty, and to 3
                    // when it carries any other error code.
                    if (info.errCode == "0" || info.errCode == "") {
                        info.slotStatus = 0
                    } else {
                        info.slotStatus = 3
                    }
                }
            }
            // Only the slots that were in status 4 are written back.
            YsDbManager.getInstance().ysRepository.insertSlotInfoList(goodStatusChangeInfos)
            YsLog.getInstance().i(TAG, "超温锁机 解锁 商品状态更新成功")
            // The fault report receives the lock mode before it is reset; clearing the stored mode
            // and local state afterwards keeps that value from being lost.
            reportClearFaultInfo(lockMode.intValue)
            YsDataManager.setHighTempLockMode(0)
            lockMode.intValue = 0
        }
    }
    private fun reportClearFaultInfo(lockMode: Int) {
        // Uses a new CoroutineScope on Dispatchers.IO rather than viewModelScope, so clearing the
        // view model does not cancel the report job.
        CoroutineScope(Dispatchers.IO).launch(block = YsBkgHomeReportClearFaultJob(lockMode))
    }
}
