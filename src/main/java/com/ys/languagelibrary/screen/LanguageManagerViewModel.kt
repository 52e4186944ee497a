package com.ys.languagelibrary.screen

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.languagelibrary.constant.Constant
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.entity.LanguageGroup
import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.entity.SelectCountryLanguage
import com.ys.languagelibrary.listener.onExcelCallback
import com.ys.languagelibrary.localUpdate.IncrementalUpdater
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.tools.ExcelUtil
import com.ys.languagelibrary.tools.FileTool
import com.ys.languagelibrary.tools.InitLanguageTools
import com.ys.languagelibrary.tools.LanguageCountryDataBean
import com.ys.service.config.YsDataManager
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State and actions of the language manager screen (LanguageActivity): the installed languages
 * (enable, disable, delete, update, export, import), the built-in languages not installed, and the
 * texts of one language and group with paging, search and editing.
 *
 * One instance serves every LanguageActivity, so tab and selections carry over between launches;
 * each launch shows the screen in the program's language again (getLanguageData).
 * Database work runs on the IO dispatcher; state is written on the main thread.
 */
class LanguageManagerViewModel private constructor() : ViewModel() {

    companion object {
        private const val TAG = "LanguageManagerViewModel"

        /** Group whose texts label this screen. */
        const val MODULE_ID = "bg_language_manager"

        /** Rows on one page of the custom-translation list. */
        const val PAGE_SIZE = 10

        /**
         * There is one lazily created instance for the whole process; Kotlin's lazy is
         * synchronized by default, so concurrent first calls still get the same object.
         */
        val instance: LanguageManagerViewModel by lazy { LanguageManagerViewModel() }
        /**
         * The property getter of instance already has the JVM name getInstance, so this function
         * needs another JVM name to avoid a signature clash.
         */
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    //region top bar and tabs
    /** 0: language management, 1: custom translation */
    val curSelectTabIndex: MutableIntState = mutableIntStateOf(0)
    val showLanguageDropdown: MutableState<Boolean> = mutableStateOf(false)
    /** The language the screen itself is shown in. */
    val curLanguage: MutableState<CountryLanguage?> = mutableStateOf(null)

    private val _cachedStringsMap = MutableStateFlow(ConcurrentHashMap<String, String>())
    /** Labels of this screen (group bg_language_manager) in curLanguage. */
    val cachedStringsMap: StateFlow<ConcurrentHashMap<String, String>> = _cachedStringsMap.asStateFlow()
    //endregion

    //region language management
    private val _existLanguageList = MutableStateFlow<List<CountryLanguage>>(emptyList())
    /** Every installed language, enabled or not. */
    val existLanguageList: StateFlow<List<CountryLanguage>> = _existLanguageList.asStateFlow()

    private val _useLanguageList = MutableStateFlow<List<CountryLanguage>>(emptyList())
    /** The enabled languages. */
    val useLanguageList: StateFlow<List<CountryLanguage>> = _useLanguageList.asStateFlow()

    /** Built-in languages that are not installed, filtered by searchLanguageText. */
    val serverLanguageList: MutableState<List<CountryLanguage>> = mutableStateOf(emptyList())
    val searchLanguageText: MutableState<String> = mutableStateOf("")

    /** Non-empty while a long action runs; the text is shown in the loading dialog. */
    val showLoadingDialog: MutableState<String> = mutableStateOf("")
    //endregion

    //region custom translation
    val searchFieldText: MutableState<String> = mutableStateOf("")
    val showCountryDropdown: MutableState<Boolean> = mutableStateOf(false)
    val showFieldDropdown: MutableState<Boolean> = mutableStateOf(false)
    val selectedLanguage: MutableState<CountryLanguage?> = mutableStateOf(null)
    val selectedGroup: MutableState<LanguageGroup?> = mutableStateOf(null)

    private val _groupList = MutableStateFlow<List<LanguageGroup>>(emptyList())
    val groupList: StateFlow<List<LanguageGroup>> = _groupList.asStateFlow()

    private val _fieldList = MutableStateFlow<List<LanguageResources>>(emptyList())
    /** Texts of the selected language and group matching searchFieldText. */
    val fieldList: StateFlow<List<LanguageResources>> = _fieldList.asStateFlow()

    private val _fieldPageList = MutableStateFlow<List<LanguageResources>>(emptyList())
    /** The rows of fieldList on the current page. */
    val fieldPageList: StateFlow<List<LanguageResources>> = _fieldPageList.asStateFlow()

    /** 1-based */
    val curPage: MutableIntState = mutableIntStateOf(1)
    val totalPage: MutableIntState = mutableIntStateOf(1)

    /** Row (index on the current page) whose edit dialog is open, -1 for none. */
    val showEditPositionDialog: MutableIntState = mutableIntStateOf(-1)
    //endregion

    //region Excel export and import
    /** 0: choose languages and path, 1: exporting, 2: done */
    val excelExportState: MutableIntState = mutableIntStateOf(0)
    /** 0: local YsMultiLanguage folder, 1: USB drive */
    val exportType: MutableIntState = mutableIntStateOf(0)
    val isSelectAll: MutableState<Boolean> = mutableStateOf(false)

    private val _selectedLanguageList = MutableStateFlow<List<CountryLanguage>>(emptyList())
    /** Languages chosen for export. */
    val selectedLanguageList: StateFlow<List<CountryLanguage>> = _selectedLanguageList.asStateFlow()

    private val _portLanguageList = MutableStateFlow<List<SelectCountryLanguage>>(emptyList())
    /** Languages of the running export with their progress (0..100). */
    val portLanguageList: StateFlow<List<SelectCountryLanguage>> = _portLanguageList.asStateFlow()

    /** 0: idle, 1: importing, 2: done */
    val excelImportState: MutableIntState = mutableIntStateOf(0)

    private val _importLanguageList = MutableStateFlow<List<SelectCountryLanguage>>(emptyList())
    /** Languages of the running import with their progress (0..100). */
    val importLanguageList: StateFlow<List<SelectCountryLanguage>> = _importLanguageList.asStateFlow()

    /** Bumped by cancel(); a callback of an older export or import is then ignored. */
    @Volatile
    private var excelTaskId = 0
    //endregion

    init {
        // The texts are searched again 300 ms after the last keystroke.
        viewModelScope.launch {
            // drop(1) skips the value emitted when collection starts, so the init block does not
            // trigger a search. collectLatest cancels the pending delay on each new keystroke, so
            // only the last text is searched.
            snapshotFlow { searchFieldText.value }.drop(1).collectLatest {
                delay(300)
                loadFields()
            }
        }
        viewModelScope.launch {
            // No delay is used here because filtering the built-in definitions happens in memory.
            snapshotFlow { searchLanguageText.value }.drop(1).collectLatest {
                loadServerLanguages()
            }
        }
    }

    /**
     * Falls back to the default text while the labels are not loaded, or when the shown language
     * lacks the key.
     */
    private fun string(key: String, default: String): String = _cachedStringsMap.value[key] ?: default

    private fun toast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Loads the installed languages (seeding the built-in ones into an empty database), then the
     * labels, the groups and texts of the selected language and the not-installed languages. A new
     * opening of the screen shows it in the program's language, not in the one shown last.
     */
    fun getLanguageData() {
        // curLanguage is cleared first so applyLanguages cannot keep the language shown last and
        // falls through to the program's language.
        InitLanguageTools.initLanguageData { languages ->
            viewModelScope.launch { curLanguage.value = null; applyLanguages(languages) }
        }
    }

    private suspend fun reloadLanguages() {
        // A null result from the database counts as no languages installed.
        val languages = withContext(Dispatchers.IO) {
            YsMultiLangManager.getInstance().getCountryLangAll() ?: emptyList()
        }
        applyLanguages(languages)
    }

    private suspend fun applyLanguages(languages: List<CountryLanguage>) {
        Log.i(TAG, "applyLanguages: $languages")
        _existLanguageList.value = languages
        val used = languages.filter { it.isEnabled }
        _useLanguageList.value = used
        // The screen opens in the program's own language where it is enabled.
        curLanguage.value = used.firstOrNull { it.languageCode == curLanguage.value?.languageCode }
            ?: used.firstOrNull { it.languageCode == YsDataManager.getCurLanguage() } ?: used.firstOrNull()
        // Keeps the selected language if it is still enabled; otherwise the selection follows the
        // language the screen is shown in.
        selectedLanguage.value = used.firstOrNull { it.languageCode == selectedLanguage.value?.languageCode } ?: curLanguage.value
        // Languages that were disabled or removed drop out of the export selection.
        _selectedLanguageList.value = _selectedLanguageList.value.filter { sel -> used.any { it.languageCode == sel.languageCode } }
        // Comparing sizes is enough because the selection holds only enabled languages, each at
        // most once.
        isSelectAll.value = used.isNotEmpty() && _selectedLanguageList.value.size == used.size
        // The order matters. loadStrings reads curLanguage and loadGroups reads selectedLanguage,
        // both set above. loadServerLanguages reads the installed list written at the top of this
        // method.
        loadStrings()
        loadGroups()
        loadServerLanguages()
    }

    private suspend fun loadStrings() {
        val code = curLanguage.value?.languageCode
        // With no enabled language the map is empty, so every label shows its default text.
        _cachedStringsMap.value = if (code == null) {
            ConcurrentHashMap()
        } else {
            withContext(Dispatchers.IO) {
                // A new map, so the StateFlow emits even when the manager hands back its cached one.
                ConcurrentHashMap(YsMultiLangManager.getInstance().getModuleStrings(code, MODULE_ID))
            }
        }
    }

    private suspend fun loadGroups() {
        val code = selectedLanguage.value?.languageCode
        val groups = if (code == null) emptyList() else withContext(Dispatchers.IO) {
            YsMultiLangManager.getInstance().getLangGroupByCountry(code) ?: emptyList()
        }
        // A language switched to while this read ran has its own read under way: that one shows.
        if (code != selectedLanguage.value?.languageCode) return
        _groupList.value = groups
        // Keeps the chosen group when the new language has it, otherwise the "all" group (empty
        // code), otherwise the first group.
        selectedGroup.value = groups.firstOrNull { it.groupCode == selectedGroup.value?.groupCode }
            ?: groups.firstOrNull { it.groupCode.isEmpty() }
            ?: groups.firstOrNull()
        // Runs after selectedGroup is settled, because loadFields filters by it.
        loadFields()
    }

    private suspend fun loadFields() {
        val code = selectedLanguage.value?.languageCode
        // The "all" group has an empty code and is passed as null, meaning no group filter.
        val groupCode = selectedGroup.value?.groupCode?.takeIf { it.isNotEmpty() }
        val search = searchFieldText.value.trim()
        val fields = if (code == null) emptyList() else withContext(Dispatchers.IO) {
            // Texts are sorted by fieldId as a number, so "2" comes before "10" (a string sort
            // would put "10" first). Ids that are null or not numeric go last.
            YsMultiLangManager.getInstance().searchLangResources(code, search, groupCode)
                .sortedBy { it.fieldId?.toLongOrNull() ?: Long.MAX_VALUE }
        }
        // Likewise for a language, group or search changed meanwhile.
        if (code != selectedLanguage.value?.languageCode || search != searchFieldText.value.trim() ||
            groupCode != selectedGroup.value?.groupCode?.takeIf { it.isNotEmpty() }) return
        _fieldList.value = fields
        // Row positions change with a new list, so any open edit dialog is closed and paging
        // restarts at page 1.
        showEditPositionDialog.intValue = -1
        setPageData(1)
    }

    private suspend fun loadServerLanguages() {
        // The installed codes and the search text are read on the main thread before switching
        // dispatchers.
        val installed = _existLanguageList.value.map { it.languageCode }.toSet()
        val search = searchLanguageText.value.trim()
        serverLanguageList.value = withContext(Dispatchers.Default) {
            InitLanguageTools.getLanguageDefinition()
                .filter { it.languageCode !in installed }
                .filter { search.isEmpty() || it.languageName.contains(search, true) || it.languageCode.contains(search, true) }
                .map { CountryLanguage(it.languageCode, it.languageName) }
        }
    }

    //region top bar
    /** Shows the screen in the given language. */
    fun topSwitchLanguage(language: CountryLanguage) {
        // curLanguage is set at once; the labels follow when loadStrings finishes.
        curLanguage.value = language
        viewModelScope.launch { loadStrings() }
    }
    //endregion

    //region language management
    /**
     * Enables a disabled language or disables an enabled one. onDone runs on the main thread when
     * the lists have been reloaded.
     */
    fun updateLanguageEnabled(language: CountryLanguage, onDone: () -> Unit = {}) {
        // onDone sits in finally, so it runs even when the update or the reload throws or is
        // cancelled.
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // The new flag is the opposite of the one on the given object.
                    YsMultiLangManager.getInstance().updateIsEnabled(language.languageCode, !language.isEnabled)
                }
                reloadLanguages()
            } finally {
                onDone()
            }
        }
    }

    /**
     * Removes an installed language; the language the screen is shown in cannot be removed.
     */
    fun deleteLanguage(context: Context, language: CountryLanguage, onDone: () -> Unit = {}) {
        // This check runs before anything is launched, so in this case onDone runs synchronously.
        if (language.languageCode == curLanguage.value?.languageCode) {
            toast(context, string("bg_language_manager_deleted_error", "不能删除当前正在使用语言"))
            onDone()
            return
        }
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    YsMultiLangManager.getInstance().deleteCountryLanguage(language.languageCode)
                }
                reloadLanguages()
            } finally {
                onDone()
            }
        }
    }

    /**
     * Brings the installed languages up to the texts the program ships with: new texts are added,
     * changed original texts are updated, user translations are kept.
     */
    fun updateLanguages(context: Context? = null) {
        // The dialog is shown synchronously, before the coroutine starts.
        showLoadingDialog.value = string("bg_language_manager_update", "更新") + "..."
        viewModelScope.launch {
            val installed = _existLanguageList.value.map { it.languageCode }.toSet()
            val result = withContext(Dispatchers.IO) {
                // Only languages that are already installed are updated; built-in languages that
                // are not installed stay out.
                val definition = InitLanguageTools.getLanguageDefinition().filter { it.languageCode in installed }
                val updateResult = IncrementalUpdater.performIncrementalUpdate(definition) { progress, message ->
                    Log.i(TAG, "updateLanguages: $progress% $message")
                }
                // The texts the program reads go through the manager's caches, so the updated
                // groups are dropped there too.
                definition.forEach { language ->
                    language.groupList.forEach { YsMultiLangManager.getInstance().deleteCache(language.languageCode, it.groupCode) }
                }
                updateResult
            }
            showLoadingDialog.value = ""
            // The error text is shown in preference to the message.
            if (context != null) toast(context, result.error ?: result.message)
            reloadLanguages()
        }
    }

    /**
     * Installs a built-in language that is not installed (from the not-installed list).
     */
    fun downloadLanguage(context: Context?, language: CountryLanguage) {
        // A code missing from the built-in definitions returns without showing the dialog.
        val definition = InitLanguageTools.getLanguageDefinition().firstOrNull { it.languageCode == language.languageCode } ?: return
        showLoadingDialog.value = string("bg_language_manager_update", "更新") + "..."
        viewModelScope.launch {
            withContext(Dispatchers.IO) { installLanguage(definition) }
            showLoadingDialog.value = ""
            if (context != null) toast(context, language.languageName ?: language.languageCode)
            reloadLanguages()
        }
    }

    private suspend fun installLanguage(definition: LanguageCountryDataBean) {
        // New texts take consecutive ids from the next free one. Example: if that id is 501 and
        // there are three texts, they get 501, 502 and 503.
        var fieldId = IncrementalUpdater.getNextAvailableFieldId()
        // All rows of one install share the same create and modify time.
        val now = Date()
        val resources = ArrayList<LanguageResources>()
        definition.groupList.forEach { group ->
            group.languageList.forEach { field ->
                resources.add(
                    LanguageResources(
                        languageCode = definition.languageCode,
                        languageName = definition.languageName,
                        groupCode = group.groupCode,
                        groupName = group.groupName,
                        fieldKey = field.fieldKey,
                        originValue = field.originValue,
                        fieldId = (fieldId++).toString(),
                        createTime = now,
                        modifyTime = now
                    )
                )
            }
        }
        YsMultiLangManager.getInstance().batchInsertOrUpdateResources(resources)
        // The language row is written after its texts. If the batch insert throws, the language is
        // not registered.
        YsMultiLangManager.getInstance().insertOrUpdateCountry(CountryLanguage(definition.languageCode, definition.languageName))
    }
    //endregion

    //region custom translation
    fun switchLanguage(language: CountryLanguage) {
        selectedLanguage.value = language
        viewModelScope.launch { loadGroups() }
    }

    fun switchGroup(group: LanguageGroup) {
        selectedGroup.value = group
        viewModelScope.launch { loadFields() }
    }

    /**
     * Shows the given page (1-based) of fieldList; out-of-range pages are clamped.
     */
    fun setPageData(page: Int) {
        val list = _fieldList.value
        // This is a ceiling division with at least one page. Example: 23 rows give 3 pages, 20
        // rows give 2, and 0 rows give 1.
        val total = maxOf(1, (list.size + PAGE_SIZE - 1) / PAGE_SIZE)
        val cur = page.coerceIn(1, total)
        totalPage.intValue = total
        curPage.intValue = cur
        // Both bounds are capped at the list size, so an empty list gives an empty page. toList
        // copies, so the page does not stay a view of fieldList.
        _fieldPageList.value = list.subList(minOf((cur - 1) * PAGE_SIZE, list.size), minOf(cur * PAGE_SIZE, list.size)).toList()
    }

    /**
     * Stores a translation for a text; an empty value removes the translation so the original text
     * shows again. The cached texts of its group are dropped, so the program reads the new value.
     */
    fun refreshFieldList(resources: LanguageResources, modifiedValue: String) {
        // Without a language code or a field key, nothing is stored.
        val languageCode = resources.languageCode ?: return
        val fieldKey = resources.fieldKey ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                YsMultiLangManager.getInstance().updateModifyValueByFieldKey(fieldKey, languageCode, modifiedValue)
                // A text without a group drops the cache under the empty group code.
                YsMultiLangManager.getInstance().deleteCache(languageCode, resources.groupCode ?: "")
            }
            // The list held in memory is patched rather than queried again, so the current page
            // and search stay as they are.
            _fieldList.value = _fieldList.value.map {
                if (it.fieldKey == fieldKey && it.languageCode == languageCode) it.copy(modifyValue = modifiedValue, modifyTime = Date()) else it
            }
            setPageData(curPage.intValue)
            // Reloads the labels only when the edited text belongs to this screen's own group in
            // the language being shown.
            if (languageCode == curLanguage.value?.languageCode && resources.groupCode == MODULE_ID) {
                loadStrings()
            }
        }
    }
    //endregion

    //region Excel export and import
    fun getUsbPath(context: Context): String? = FileTool.getUsbPath(context)

    fun selecAll(selected: Boolean) {
        isSelectAll.value = selected
        // The selection takes the enabled list as it is now; languages enabled later are not
        // added.
        _selectedLanguageList.value = if (selected) _useLanguageList.value else emptyList()
    }

    fun selectLanguage(language: CountryLanguage, selected: Boolean) {
        // The language is removed before it may be re-added, so it never appears twice.
        val list = _selectedLanguageList.value.filter { it.languageCode != language.languageCode }
        _selectedLanguageList.value = if (selected) list + language else list
        isSelectAll.value = _useLanguageList.value.isNotEmpty() && _selectedLanguageList.value.size == _useLanguageList.value.size
    }

    /**
     * Stops waiting for the running export or import: the dialogs return to their first step and
     * the result of the running task is ignored.
     */
    fun cancel() {
        // Each running task captured its id when it started; after the bump, its callbacks no
        // longer match and return early.
        excelTaskId++
        excelExportState.intValue = 0
        excelImportState.intValue = 0
        showLoadingDialog.value = ""
    }

    /** Exports every installed language (header button). */
    fun exportLanguage(context: Context) {
        exportLanguages(context, _existLanguageList.value, false)
    }

    /** Exports the languages chosen in the export dialog. */
    fun exportLanguage(context: Context, languages: List<CountryLanguage>) {
        exportLanguages(context, languages, true)
    }

    private fun exportLanguages(context: Context, languages: List<CountryLanguage>, fromDialog: Boolean) {
        // Only the application context is captured, so the callbacks do not hold the activity.
        val appContext = context.applicationContext
        val taskId = ++excelTaskId
        // The export target is read once at the start; later changes to exportType do not affect
        // this task.
        val toUsb = exportType.intValue == 1
        val usbPath = if (toUsb) getUsbPath(appContext) else null
        // The method returns before any export state is set, so the dialog stays on its first
        // step.
        if (toUsb && TextUtils.isEmpty(usbPath)) {
            toast(appContext, string("bg_language_manager_udisk_not", "未检测到U盘"))
            return
        }
        _portLanguageList.value = languages.map { SelectCountryLanguage(0, it) }
        if (fromDialog) {
            excelExportState.intValue = 1
        } else {
            showLoadingDialog.value = string("bg_language_manager_export_language_ing", "正在导出语言...")
        }
        ExcelUtil.exportLanguageListExcel(appContext, languages, object : onExcelCallback {
            override fun onStart() {
                Log.i(TAG, "exportLanguage onStart: ${languages.map { it.languageCode }}")
            }

            override fun onSuccess(obj: Any?) {
                viewModelScope.launch {
                    // A callback from a task that was cancelled or replaced does nothing.
                    if (taskId != excelTaskId) return@launch
                    // usbPath is non-empty here, because toUsb with an empty path returned above.
                    val copied = if (toUsb) withContext(Dispatchers.IO) { copyToUsb(appContext, usbPath!!) } else true
                    showLoadingDialog.value = ""
                    if (!copied) {
                        excelExportState.intValue = 0
                        toast(appContext, string("bg_language_manager_create_excel_fail", "创建Excel表失败"))
                        return@launch
                    }
                    // Progress jumps to 100 for every language, and only after the copy has
                    // succeeded.
                    _portLanguageList.value = languages.map { SelectCountryLanguage(100, it) }
                    if (fromDialog) {
                        excelExportState.intValue = 2
                    } else {
                        toast(appContext, string("bg_language_manager_export_language_success", "导出成功"))
                    }
                }
            }

            override fun onFail(msgCode: Int) {
                viewModelScope.launch {
                    if (taskId != excelTaskId) return@launch
                    showLoadingDialog.value = ""
                    excelExportState.intValue = 0
                    toast(appContext, excelFailText(msgCode, false))
                }
            }
        })
    }

    private fun copyToUsb(context: Context, usbPath: String): Boolean {
        return try {
            val source = File(ExcelUtil.getLanguageExcelPath(context))
            // The file keeps its name and goes into the languagePathName folder on the drive.
            val target = File(File(usbPath, Constant.languagePathName), source.name)
            // The result of mkdirs is not checked; if the folder is missing, copyTo throws and the
            // method returns false.
            target.parentFile?.mkdirs()
            source.copyTo(target, overwrite = true)
            true
        } catch (e: Exception) {
            Log.e(TAG, "copyToUsb: $e")
            false
        }
    }

    private fun excelFailText(code: Int, forImport: Boolean): String {
        // Codes not listed here get a text that depends on whether the task is an import or an
        // export.
        return when (code) {
            ExcelUtil.EXCEL_RESULT_FAIL_UDISK_EMPTY -> string("bg_language_manager_udisk_not", "未检测到U盘")
            ExcelUtil.EXCEL_RESULT_FAIL_LANGUAGE_NULL -> string("bg_language_manager_language_isnull", "语言数据为空")
            ExcelUtil.EXCEL_RESULT_FAIL_IMPORT_NULL -> string("bg_language_manager_import_file_isnull", "未检测到导入文件")
            else -> if (forImport) string("bg_language_manager_language_data_fail", "获取语言数据失败")
            else string("bg_language_manager_create_excel_fail", "创建Excel表失败")
        }
    }

    /**
     * Reads the exported workbook back (one sheet per language code, rows of fieldId, groupName,
     * originValue, modifyValue) and stores each row's translation on the text with that fieldId.
     * Sheets of languages that are not installed are skipped.
     */
    fun importLanguage(context: Context) {
        val appContext = context.applicationContext
        val taskId = ++excelTaskId
        excelImportState.intValue = 1
        showLoadingDialog.value = string("bg_language_manager_import_language_ing", "正在导入语言...")
        ExcelUtil.importLanguageData(appContext, object : onExcelCallback {
            override fun onStart() {
                Log.i(TAG, "importLanguage onStart")
            }

            override fun onSuccess(obj: Any?) {
                @Suppress("UNCHECKED_CAST")
                val data = obj as? Map<String, List<List<String>>> ?: emptyMap()
                viewModelScope.launch {
                    if (taskId != excelTaskId) return@launch
                    val count = withContext(Dispatchers.IO) { applyImport(data) }
                    Log.i(TAG, "importLanguage: $count translations changed")
                    // Checked again because cancel may run while the rows are being written.
                    // Translations already written stay in place.
                    if (taskId != excelTaskId) return@launch
                    showLoadingDialog.value = ""
                    excelImportState.intValue = 2
                    toast(appContext, string("bg_language_manager_import_language_success", "导入成功"))
                    reloadLanguages()
                }
            }

            override fun onFail(msgCode: Int) {
                viewModelScope.launch {
                    if (taskId != excelTaskId) return@launch
                    showLoadingDialog.value = ""
                    excelImportState.intValue = 0
                    toast(appContext, excelFailText(msgCode, true))
                }
            }
        })
    }

    private suspend fun applyImport(data: Map<String, List<List<String>>>): Int {
        val manager = YsMultiLangManager.getInstance()
        val installed = (manager.getCountryLangAll() ?: emptyList()).associateBy { it.languageCode }
        // Sheets are matched to installed languages by the sheet name, which is the language code.
        val sheets = data.filterKeys { installed.containsKey(it) }
        // Progress entries exist only for sheets of installed languages.
        var progressList = sheets.keys.map { SelectCountryLanguage(0, installed.getValue(it)) }
        _importLanguageList.value = progressList
        var changed = 0
        sheets.forEach { (languageCode, rows) ->
            val byFieldId = (manager.getLangResByCountry(languageCode) ?: emptyList()).groupBy { it.fieldId }
            val groups = HashSet<String>()
            rows.forEach { row ->
                val fieldId = row.getOrNull(0)?.trim().orEmpty()
                // Rows with a blank first cell are skipped.
                if (fieldId.isEmpty()) return@forEach
                // A row without a fourth cell counts as an empty translation.
                val modifyValue = row.getOrNull(3).orEmpty()
                byFieldId[fieldId]?.forEach { res ->
                    val fieldKey = res.fieldKey
                    // Only values that differ are written. A null translation counts as equal to
                    // an empty cell.
                    if (fieldKey != null && (res.modifyValue ?: "") != modifyValue) {
                        manager.updateModifyValueByFieldKey(fieldKey, languageCode, modifyValue)
                        groups.add(res.groupCode ?: "")
                        changed++
                    }
                }
            }
            // Caches are dropped once per touched group, after all rows of the sheet are done.
            groups.forEach { manager.deleteCache(languageCode, it) }
            // Marks this sheet finished; the other entries keep their progress.
            progressList = progressList.map { if (it.countryLanguage.languageCode == languageCode) SelectCountryLanguage(100, it.countryLanguage) else it }
            _importLanguageList.value = progressList
        }
        Log.i(TAG, "applyImport: sheets=${data.keys} skipped=${data.keys - sheets.keys}")
        return changed
    }
    //endregion
}
