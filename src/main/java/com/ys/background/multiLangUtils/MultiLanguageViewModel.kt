/*
 * Keeps the app's language state: the enabled language list, the current language, and one
 * translation map per module, each published as a StateFlow. getLanguageListData fills the list
 * from YsMultiLangManager, picks its first entry and loads the manager map. switchLanguage runs on
 * the IO dispatcher and stamps the chosen language with the current time before writing it back.
 * It then rereads every language and treats the most recently operated one as current. UI state is
 * written on the main dispatcher, then the login map and optionally the manager map are reloaded;
 * the other module maps change only when their own load function is called.
 */
package com.ys.background.multiLangUtils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.background.model.LangSwitchResult
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.logger.YsLog
import com.ys.service.YsServiceManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 语言管理 ViewModel：负责维护语言列表、当前语言以及各模块语言翻译的加载逻辑
 * 保持单例，保证全局一次初始化
 */
class MultiLanguageViewModel : ViewModel() {

    /**
     * Used as the tag for every YsLog call in this class.
     */
    val TAG = "LanguageManagerViewModel"

    // 可变状态流，包含当前可用语言列表
    val _useLanguageList = MutableStateFlow<List<CountryLanguage>>(emptyList())
    // 对外暴露的只读状态流
    var useLanguageList: StateFlow<List<CountryLanguage>> = _useLanguageList.asStateFlow()

    // 当前选中的语言
    var curLanguage: MutableState<CountryLanguage?> = mutableStateOf<CountryLanguage?>(null)

    // ---------- 以下区域为不同模块的缓存数据（ConcurrentHashMap） ----------
    private val _cachedManageStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )
    /**
     * Each module has this pair: the private MutableStateFlow is replaced whole by its load
     * function and the read-only view is returned by the matching getter; because StateFlow
     * compares by equality, a reload whose map has the same entries as the current one emits
     * nothing to collectors.
     */
    private val cachedManageStringsMap = _cachedManageStringsMap.asStateFlow()

    private val _cachedLoginStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )
    private val cachedLoginStringsMap = _cachedLoginStringsMap.asStateFlow()

    private val _cachedPortStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )
    private val cachedPortStringsMap = _cachedPortStringsMap.asStateFlow()

    private val _cachedSystemStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )
    private val cachedSystemStringsMap = _cachedSystemStringsMap.asStateFlow()

    private val _cachedInfoStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )
    private val cachedInfoStringsMap = _cachedInfoStringsMap.asStateFlow()

    private val _cachedConfigStringsMap = MutableStateFlow<ConcurrentHashMap<String, String>>(
        ConcurrentHashMap()
    )
    private val cachedConfigStringsMap = _cachedConfigStringsMap.asStateFlow()
    // ---------------------------------------------------------------------

    companion object {
        // Built by SingletonHolder on first access, so every caller of instance shares one
        // language list, one current language and one set of module maps.
        val instance: MultiLanguageViewModel = SingletonHolder.holder
    }

    /**
     * 从本地数据库中拉取开启的语言列表，并初始化默认语言
     */
    fun getLanguageListData() {
        // 直接获取数据库中所有语言数据，再过滤出已启用的（isEnabled）
        val language = YsMultiLangManager.getInstance().getCountryLangAll() ?: emptyList()
        // A null result from getCountryLangAll becomes an empty list, and disabled languages are
        // dropped before publishing.
        _useLanguageList.value = language.filter { it.isEnabled }

        // 获取当前语言：使用数据流中第一个启用的语言
        val first = _useLanguageList.value.firstOrNull()
        // With no enabled language, curLanguage keeps its previous value (null on first use), but
        // the manager map below is still loaded.
        if (_useLanguageList.value.isNotEmpty()) {
            // 如果列表不为空，则将第一个语言作为当前语言
            curLanguage.value = first
        }
        // 加载后台管理翻译数据
        laodMultiLangManageData()
    }

    /**
     * 切换 APP 语言：更新当前语言、刷新多语言缓存并通知服务
     * @param selectedCountry 要切换语言的CountryLanguage
     * @param isLoadManagerLanguage 是否加载后台管理翻译数据：默认为true
     */
    fun switchLanguage(selectedCountry: CountryLanguage, isLoadManagerLanguage: Boolean? = true) {
        //使用IO线程，确保UI流畅
        viewModelScope.launch(Dispatchers.IO) {
            // All steps run on Dispatchers.IO; only updateUIState and handleSwitchFailure move to
            // the main dispatcher.
            YsLog.getInstance().i(TAG, "🚀 开始切换语言: ${selectedCountry.languageCode}(${selectedCountry.languageName})")
            
            // 2. 切换前统一更新数据库和状态流
            try {
                // 2.1 更新数据库
                val dbResult = updateLanguageInDatabase(selectedCountry)
                // A failed write stops the switch before any state, locale or translation map
                // changes.
                val e1 = dbResult.exceptionOrNull()
                if (e1 != null) {
                    YsLog.getInstance().e(TAG, "❌ 数据库更新失败，终止语言切换: ${e1.message}")
                    return@launch
                }

                // 2.2 从数据库重新加载语言列表（确保数据一致性）
                val loadResult = loadLanguagesFromDatabase()
                // Same early exit if the reread fails; the database write has already happened at
                // this point.
                val e2 = loadResult.exceptionOrNull()
                if (e2 != null) {
                    YsLog.getInstance().e(TAG, "❌ 从数据库加载语言列表失败: ${e2.message}")
                    return@launch
                }

                // 3. 在更新完数据、状态流后，验证切换结果
                val switchResult = verifyLanguageSwitch(loadResult.getOrThrow(), selectedCountry.languageCode)
                
                // 4. 根据切换结果更新UI状态（确保在主线程），只需要赋值成当前验证之后的值即可
                updateUIState(switchResult)
                
                // 5. 如果切换成功，设置应用语言
                if (switchResult.isSuccess) {
                    // The locale is set only when verification found the selected code as the
                    // newest entry; the second argument is passed as an empty string.
                    YsServiceManager.getInstance().setLocale(selectedCountry.languageCode, "")
                    YsLog.getInstance().i(TAG, "🌐 已设置应用语言: ${selectedCountry.languageCode}")
                }

                //要去加载，登录页面的默认语言
                loadMultiLangLoginData()
                
                //需要去加载管理页面的默认语言
                if(isLoadManagerLanguage == true){
                    // The login map is reloaded even when verification failed; the manager map
                    // loads only when the flag is exactly true, so passing null skips it. Both
                    // loads start their own coroutines and are not awaited, so the completion log
                    // below can run before the maps change.
                    laodMultiLangManageData()
                }

                // 记录最终结果
                YsLog.getInstance().i(TAG, "✅ 语言切换完成: ${switchResult.currentLanguage?.languageCode}")

            } catch (e: Throwable) {
                // Any throwable escaping the steps above, such as one from setLocale, leads to a
                // fallback of the current language instead of ending the coroutine with an error.
                YsLog.getInstance().e(TAG, "❌ 语言切换异常: ${e.message}")
                // 异常情况下，确保状态一致性
                handleSwitchFailure()
            }
        }
    }

    /**
     * 4.1 更新数据库中的语言数据
     * @param selectedCountry 要更新的语言
     * @return 更新结果
     */
    private fun updateLanguageInDatabase(selectedCountry: CountryLanguage): kotlin.Result<Unit> = runCatching {
        // The new lastOperationTime is what later makes this language sort first in
        // verifyLanguageSwitch; copy keeps every other field, including isEnabled. A throw
        // anywhere here becomes a failed Result through runCatching.
        YsLog.getInstance().i(TAG, "📊 开始更新数据库...")
        // 获取当前时间戳
        val newTimestamp = System.currentTimeMillis()
        
        // 创建更新后的语言对象
        val updatedLanguage = selectedCountry.copy(lastOperationTime = newTimestamp)
        
        // 更新数据库
        YsMultiLangManager.getInstance().insertOrUpdateCountry(updatedLanguage)
        
        YsLog.getInstance().i(TAG, "✅ 数据库更新成功: ${updatedLanguage.languageCode}")
        
        // Explicit Unit makes the lambda's value match Result<Unit> instead of the log call's
        // return value.
        Unit
    }

    /**
     *
     * 4.2 从数据库重新加载语言列表
     * @return 加载结果
     */
    private fun loadLanguagesFromDatabase(): kotlin.Result<List<CountryLanguage>> = runCatching {
        // Disabled languages are included here; updateUIState filters them out when it publishes
        // the list.
        YsLog.getInstance().i(TAG, "🔄 从数据库重新加载语言列表...")
        
        val allLanguages = YsMultiLangManager.getInstance().getCountryLangAll() ?: emptyList()
        
        YsLog.getInstance().i(TAG, "📥 数据库加载完成，共 ${allLanguages.size} 种语言")
        
        allLanguages
    }

    /**
     * 4.3 验证语言切换结果
     * @param languages 语言列表
     * @param targetLanguageCode 目标语言代码
     * @return 切换验证结果
     */
    private fun verifyLanguageSwitch(languages: List<CountryLanguage>, targetLanguageCode: String): LangSwitchResult {
        // runCatching is inline, so the return inside it leaves verifyLanguageSwitch directly with
        // the empty-list result.
        return kotlin.runCatching {
            // 检查语言列表是否为空
            if (languages.isEmpty()) {
                YsLog.getInstance().e(TAG, "❌ 语言列表为空，无法验证切换结果")
                return LangSwitchResult(
                    currentLanguage = null,
                    targetLanguage = null,
                    isSuccess = false,
                    sortedLanguages = emptyList()
                )
            }

            // 按语言时间排序（从新到旧）
            val sortedLanguages = languages.sortedWith(
                compareByDescending<CountryLanguage> { it.lastOperationTime }.thenByDescending { it.isEnabled }
            )

            // 获取当前语言（排序后的第一个）
            val currentLanguage = sortedLanguages.firstOrNull()

            // 获取目标语言
            val targetLanguage = languages.find { it.languageCode == targetLanguageCode }

            // 验证切换是否成功
            val isSuccess = currentLanguage?.languageCode == targetLanguageCode

            // currentLanguage is the entry with the largest lastOperationTime, with enabled before
            // disabled on ties; e.g. selected "en" stamped 5000 against "zh" at 3000 puts "en"
            // first and isSuccess is true, while a "zh" stamped after 5000 would make it false.
            // targetLanguage is the first match by code in the unsorted list and may be null.
            val result = LangSwitchResult(
                currentLanguage = currentLanguage,
                targetLanguage = targetLanguage,
                isSuccess = isSuccess,
                sortedLanguages = sortedLanguages
            )

            YsLog.getInstance().i(TAG, "🔍 切换验证结果:")
            YsLog.getInstance().i(TAG, "  - 目标语言: $targetLanguageCode")
            YsLog.getInstance().i(TAG, "  - 当前语言: ${currentLanguage?.languageCode}")
            YsLog.getInstance().i(TAG, "  - 切换成功: $isSuccess")

            result
        }.getOrElse { exception ->
            YsLog.getInstance().e(TAG, "❌ 验证切换结果失败: ${exception.message}")
            // Any throw during sorting or logging gives the same failed, empty result as an empty
            // input list.
            LangSwitchResult(
                currentLanguage = null,
                targetLanguage = null,
                isSuccess = false,
                sortedLanguages = emptyList()
            )
        }
    }

    /**
     * 4.4 更新UI状态（确保在主线程）
     * @param switchResult 切换验证结果
     */
    private suspend fun updateUIState(switchResult: LangSwitchResult) {
        try {
            // Compose state is written on the main thread; since the caller is on IO, immediate
            // still dispatches here.
            withContext(Dispatchers.Main.immediate) {
                YsLog.getInstance().i(TAG, "🎨 开始更新UI状态...")

                // 更新语言列表
                _useLanguageList.value = switchResult.sortedLanguages.filter { it.isEnabled }

                // 更新当前语言
                val currentLanguage = switchResult.currentLanguage
                // The published list keeps the newest-first order of sortedLanguages but only
                // enabled entries, and curLanguage is assigned even when null or when verification
                // failed, so it can hold a disabled language that is absent from the list.
                if (currentLanguage == null) {
                    YsLog.getInstance().w(TAG, "⚠️ 当前语言为空，可能导致UI异常")
                }
                curLanguage.value = currentLanguage

                YsLog.getInstance().i(TAG, "✅ UI状态更新完成")
                YsLog.getInstance().i(TAG, "  - 当前语言: ${curLanguage.value?.languageCode}")
                YsLog.getInstance().i(TAG, "  - 语言列表数量: ${_useLanguageList.value.size}")
            }
        } catch (e: Throwable) {
            // Errors here are only logged; switchLanguage goes on to the locale and translation
            // steps.
            YsLog.getInstance().e(TAG, "❌ UI状态更新异常: ${e.message}")
        }
    }

    /**
     * 4.5 处理切换失败情况
     */
    private suspend fun handleSwitchFailure() {
        try {
            withContext(Dispatchers.Main.immediate) {
                YsLog.getInstance().e(TAG, "🔧 语言切换失败，尝试恢复状态...")

                // 如果切换失败，尝试从当前状态流中恢复
                val currentLanguages = _useLanguageList.value
                // Falls back to the list's first entry; an empty list leaves curLanguage as it
                // was.
                if (currentLanguages.isNotEmpty()) {
                    curLanguage.value = currentLanguages.first()
                    YsLog.getInstance().i(TAG, "🔄 已恢复到备用语言: ${curLanguage.value?.languageCode}")
                }
            }
        } catch (e: Throwable) {
            YsLog.getInstance().e(TAG, "❌ 状态恢复失败: ${e.message}")
        }
    }

    /**
     * 加载后台管理模块的多语言数据
     */
    fun getCachedManageStringsMap(): StateFlow<ConcurrentHashMap<String, String>> = cachedManageStringsMap
    /**
     * Launched on viewModelScope rather than as a child of the caller's coroutine; overlapping
     * reloads each assign the map, so the last to finish wins.
     */
    private fun laodMultiLangManageData() {
        viewModelScope.launch {
            // The map is replaced whole with the strings LangUtils returns for the fixed
            // "bg_manager" key, not merged into the old one.
            val manageStrings = LangUtils.getModuleStrings("bg_manager")
            _cachedManageStringsMap.value = manageStrings
        }
    }

    /**
     * 登录后台的默认翻译数据
     */
    fun getCachedLoginStringsMap(): StateFlow<ConcurrentHashMap<String, String>> = cachedLoginStringsMap
    /**
     * Public counterpart of the manager loader for the "bg_login" key; switchLanguage also calls
     * it after every switch that passes the database steps.
     */
    fun loadMultiLangLoginData() {
        viewModelScope.launch {
            val loginData = LangUtils.getModuleStrings("bg_login")
            //将数据保留到全局的变量中
            _cachedLoginStringsMap.value = loginData
        }
    }

    /**
     * 获取当前页面的端口的数据
     */
    fun getCachedPortStringsMap(): StateFlow<ConcurrentHashMap<String, String>> = cachedPortStringsMap
    /**
     * onResult runs after the flow is updated, in the same coroutine, and receives the same map
     * instance that was published.
     */
    fun loadMultiLangPortData(onResult: (ConcurrentHashMap<String, String>) -> Unit = {}){
        viewModelScope.launch {
            val loginData = LangUtils.getModuleStrings("bg_advert_port")
            //将数据保留到全局的变量中
            _cachedPortStringsMap.value = loginData
            onResult.invoke(loginData)
        }
    }


    /**
     * 获取当前页面的系统设置的数据
     */
    fun getCachedSystemStringsMap(): StateFlow<ConcurrentHashMap<String, String>> = cachedSystemStringsMap
    /**
     * Not called by switchLanguage, so this map keeps the previous language's strings until it is
     * loaded again.
     */
    fun loadMultiLangSystemData(){
        viewModelScope.launch {
            val systemData = LangUtils.getModuleStrings("bg_android_system")
            //将数据保留到全局的变量中
            _cachedSystemStringsMap.value = systemData
        }
    }

    /**
     * 获取当前页面的关于的数据
     */
    fun getCachedInfoStringsMap(): StateFlow<ConcurrentHashMap<String, String>> = cachedInfoStringsMap
    /**
     * Same replace-on-load pattern for the "bg_about_baseinfo" key; a switch leaves it unchanged
     * until reloaded.
     */
    fun loadMultiLangInfoData(){
        viewModelScope.launch {
            val infoData = LangUtils.getModuleStrings("bg_about_baseinfo")
            //将数据保留到全局的变量中
            _cachedInfoStringsMap.value = infoData
        }
    }

    /**
     * 获取当前页面的关于的配置数据
     */
    fun getCachedConfigStringsMap(): StateFlow<ConcurrentHashMap<String, String>> = cachedConfigStringsMap
    /**
     * Same pattern for the "bg_about_config" key, with nothing else in this class triggering it.
     */
    fun loadMultiLangConfigData(){
        viewModelScope.launch {
            val infoData = LangUtils.getModuleStrings("bg_about_config")
            //将数据保留到全局的变量中
            _cachedConfigStringsMap.value = infoData
        }
    }

    // 单例持有者，object 的初始化由 JVM 保证线程安全
    private object SingletonHolder {
        /**
         * Created once, when SingletonHolder is first touched through the companion's instance.
         */
        val holder = MultiLanguageViewModel()
    }

}
