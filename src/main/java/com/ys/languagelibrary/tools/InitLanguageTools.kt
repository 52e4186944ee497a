/*
 * Seeds the multi-language store with built-in Chinese and English interface texts the first time
 * it is found empty, and hands the stored country languages back to the caller. initLanguageData
 * reads countryLangAll from YsMultiLangManager on an IO coroutine. If nothing is there,
 * insertLanguageDataList walks a nested table of language, screen group and field, and writes one
 * LanguageResources row per field through insertOrUpdateResource. Only after every row is written
 * does it call back, so the list is read a second time and passed on. getLanguageDefinition
 * returns a separate, larger definition built from per-screen group functions, and the seeding
 * path does not use it.
 */
package com.ys.languagelibrary.tools

import android.util.Log
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.language.*
import com.ys.languagelibrary.manager.YsMultiLangManager
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own. Each public call starts a fresh CoroutineScope that nothing keeps a
 * reference to, so the work runs on to its end and cannot be cancelled from outside.
 */
object InitLanguageTools {


    /**
     * Returns nothing directly; the result arrives only through onInitResult. That callback runs
     * on a Dispatchers.IO worker thread, not the caller's thread, so a caller that touches views
     * must switch to the main thread itself. It is invoked once if the store already has data or
     * after seeding finishes. It is not invoked if the coroutine fails before reaching it.
     */
    fun initLanguageData(onInitResult: (List<CountryLanguage>) -> Unit){
        // Reading the store and the possible seeding both touch storage, so they are kept off the
        // calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            // A null answer from the manager is treated the same as an empty one. The variable is
            // reassigned inside the seeding callback below, which is why it is a var.
            var spList = YsMultiLangManager.getInstance().countryLangAll ?: emptyList()
            // Logs the whole list under a fixed tag, so the output grows with the number of stored
            // languages.
            Log.i("LanguageManagerViewModel", "initLanguageData: $spList")
            // Only a completely empty result triggers seeding. Any existing data, even a single
            // language, skips it, so fields later added to the seed table never reach a store that
            // was already filled.
            if (spList.isEmpty()){
                // The lambda runs only after every seed row has been written, inside
                // insertLanguageDataList's own coroutine. That ordering is what lets the second
                // read below see the new rows.
                insertLanguageDataList {
                    // Re-reads after seeding rather than building the list from the seed table, so
                    // the caller gets exactly what the store reports. If that is still null or
                    // empty, the callback receives an empty list.
                    spList = YsMultiLangManager.getInstance().countryLangAll ?: emptyList()
                    onInitResult.invoke(spList)
                }
            }else {
                // Existing data is passed through unchanged; no seed row is written on this path.
                onInitResult.invoke(spList)
            }
        }
    }

    /**
     *
     * 中文（根据界面分组）
     * 界面内多个字段（一个界面内的分组不可重复）
     * 英文（根据界面分组）
     * 界面内多个字段（一个界面内的分组不可重复）
     * */
    private fun insertLanguageDataList(onInitResult: () -> Unit){
        // Returns to the caller at once. All inserts happen in this new coroutine, and completion
        // is signalled only by onInitResult. That is why initLanguageData does its second read
        // inside the callback instead of right after this call.
        CoroutineScope(Dispatchers.IO).launch {
            // The coroutine is already on the IO dispatcher. withContext suspends until the whole
            // block has finished, so the callback below cannot run before the last insert.
            withContext(Dispatchers.IO) {
                // Taken once, so every seeded row, in both languages, carries the same timestamp.
                var nowDate = Date(System.currentTimeMillis())

                // The seed table, nested as language, screen groups, then field key and text. Both
                // languages list the same group codes and field keys in the same order: 32 fields
                // in bg_language_manager, one in the all-screens group and one in bg_test_group.
                // That gives 34 rows per language and 68 in all. Keeping the order identical
                // matters because the number assigned to each row below depends only on its
                // position.
                var countryLanguageBeans = arrayOf(
                    LanguageCountryDataBean(
                        "zh",
                        "中文",
                        arrayOf(
                            LanguageGroupDataBean(
                                "bg_language_manager",
                                "后台语言管理",
                                arrayOf(
                                    LanguageDataBean(
                                        "bg_language_manager_title",
                                        "后台语言管理"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_title_tab1",
                                        "语言管理"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_title_tab2",
                                        "自定义翻译"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_reboot",
                                        "重启"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_setting_tip",
                                        "设置完成后重启生效"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_install",
                                        "已安装语言"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import",
                                        "导入"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_export",
                                        "导出"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_disable",
                                        "禁用"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_enable",
                                        "启用"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_delet",
                                        "删除"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_update",
                                        "更新"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_download",
                                        "可下载语言"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_search",
                                        "请输入要搜索的语言"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_translate",
                                        "字段翻译"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_fieldId",
                                        "字段ID"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_belongs",
                                        "所属接口"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_operation",
                                        "操作"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_enter_fields_translate",
                                        "请输入要翻译的字段"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_originValue",
                                        "原始值"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_modifyValue",
                                        "翻译字段"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_translation_modification",
                                        "翻译修改"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_udisk_not",
                                        "未检测到U盘"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_language_isnull",
                                        "语言数据为空"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_create_excel_fail",
                                        "创建Excel表失败"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import_file_isnull",
                                        "未检测到导入文件"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_language_data_fail",
                                        "获取语言数据失败"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import_language_ing",
                                        "正在导入语言..."
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_export_language_ing",
                                        "正在导出语言..."
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import_language_success",
                                        "导入成功"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_export_language_success",
                                        "导出成功"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_search_null",
                                        "暂无搜索记录"
                                    )
                                )
                            ),
                            LanguageGroupDataBean(
                                "",
                                "全部界面",
                                arrayOf(
                                    LanguageDataBean(
                                        "bg_language_manager_allui",
                                        "全部界面"
                                    )
                                )
                            ),
                            LanguageGroupDataBean(
                                "bg_test_group",
                                "测试组",
                                arrayOf(
                                    LanguageDataBean(
                                        "bg_language_manager_test_fields",
                                        "广告运营"
                                    )
                                )
                            ),
                        ),
                    ),
                    LanguageCountryDataBean(
                        "en",
                        "English",
                        arrayOf(
                            LanguageGroupDataBean(
                                "bg_language_manager",
                                "Backend language management",
                                arrayOf(
                                    LanguageDataBean(
                                        "bg_language_manager_title",
                                        "Backend language management"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_title_tab1",
                                        "Language Manager"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_title_tab2",
                                        "Custom translation"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_reboot",
                                        "Restart"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_setting_tip",
                                        "After the settings are completed, restart to take effect"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_install",
                                        "Installed languages"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import",
                                        "import"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_export",
                                        "export"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_disable",
                                        "disable"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_enable",
                                        "enable"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_delet",
                                        "delet"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_update",
                                        "update"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_download",
                                        "Downloadable languages"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_search",
                                        "Please enter the language you want to search for"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_translate",
                                        "Field translation"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_fieldId",
                                        "Field ID"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_belongs",
                                        "Belonging interface"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_operation",
                                        "operate"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_enter_fields_translate",
                                        "Please enter the fields you want to translate"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_originValue",
                                        "originValue"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_modifyValue",
                                        "modifyValue"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_translation_modification",
                                        "Translation modification"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_udisk_not",
                                        "No USB drive detected"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_language_isnull",
                                        "Language data is empty"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_create_excel_fail",
                                        "Failed to create Excel table"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import_file_isnull",
                                        "Import file not detected"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_language_data_fail",
                                        "Failed to obtain language data"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import_language_ing",
                                        "Importing language..."
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_export_language_ing",
                                        "Exporting language..."
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_import_language_success",
                                        "Import was successful"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_export_language_success",
                                        "Export successful"
                                    ),
                                    LanguageDataBean(
                                        "bg_language_manager_search_null",
                                        "No search records available at the moment"
                                    )
                                )
                            ),
                            LanguageGroupDataBean(
                                "",
                                "All interfaces",
                                arrayOf(
                                    LanguageDataBean(
                                        "bg_language_manager_allui",
                                        "All interfaces"
                                    )
                                )
                            ),
                            LanguageGroupDataBean(
                                "bg_test_group",
                                "test_group",
                                arrayOf(
                                    LanguageDataBean(
                                        "bg_language_manager_test_fields",
                                        "testFields"
                                    )
                                )
                            ),
                        ),
                    ),
                )

                // Outer loop over languages; each language's code and name are copied onto every
                // row it produces.
                countryLanguageBeans.forEach {
                    var languageName = it.languageName
                    var languageCode = it.languageCode
                    var groupList = it.groupList
                    // Restarts at 100000 for each language and is never reset per group. Because
                    // both languages share one order, a key gets the same number in each:
                    // bg_language_manager_title is the 1st field and gets "100001",
                    // bg_language_manager_allui is the 33rd and gets "100033", and
                    // bg_language_manager_test_fields is the 34th and gets "100034". Reordering or
                    // inserting a field in only one language would break that pairing.
                    var startNum = 100000
                    // Groups are visited in array order, and their code and name are repeated on
                    // each of their fields' rows.
                    groupList.forEach {
                        var groupCode = it.groupCode
                        var groupName = it.groupName
                        var languageList = it.languageList
                        languageList.forEach {
                            var fieldKey = it.fieldKey
                            var originValue = it.originValue
                            // Incremented before use, so the first field of a language gets
                            // 100001, not 100000.
                            startNum += 1
                            // Builds one row per field from the current language, group and field
                            // values. The counter is passed as its decimal string, not as a
                            // number.
                            var languageResources = LanguageResources(
                                0,
                                languageCode,
                                languageName,
                                groupCode,
                                groupName,
                                fieldKey,
                                originValue,
                                null,
                                startNum.toString(),
                                nowDate,
                            )
                                // Called once per field, one after another, on this worker thread:
                                // 68 calls for the current table. If any call throws, the
                                // coroutine ends here, the callback below is skipped, and
                                // initLanguageData never reports back.
                                YsMultiLangManager.getInstance().insertOrUpdateResource(languageResources)
                        }
                    }
                }

            }

            // Runs on the IO thread after withContext has returned, so every row above has been
            // handed to the manager by this point.
            onInitResult.invoke()
        }
    }

    /**
     * The texts the program ships with, per language: every screen group of the language tables,
     * in Chinese ("zh") and English ("en"), the codes the seeded data uses. The incremental
     * updater compares this definition with the database.
     */
    fun getLanguageDefinition(): Array<LanguageCountryDataBean> {
        // Creates new outer arrays on every call, so callers may not rely on getting the same
        // instance twice. Each language lists the same 29 groups in the same order, from
        // languageManager through wbb. Any code that pairs the two languages by position depends
        // on that matching order, so a group added to one list must be added at the same index in
        // the other.
        return arrayOf(
            LanguageCountryDataBean(
                "zh", "中文", arrayOf(
                    languageManagerZh(), shopZh(), bgLoginZh(), bgManagerZh(), initConfigZh(),
                    deviceBaseInfoZh(), configParamSyncZh(), androidSystemZh(), versionUpdateZh(), advanceZh(),
                    advertOperationsZh(), advertTipsZh(), advertServerZh(), advertRoleZh(),
                    faultQueryZh(), networkTestZh(), commonPaymentZh(), ageVerifyZh(), salesReportZh(),
                    refrigerationAndHeatingZh(), temperatureLockZh(), temperatureLedZh(),
                    replenishInventoryZh(), replenishSlotZh(), replenishGoodsZh(), replenishTestZh(), shopSettingZh(),
                    slotManagerZh(), wbbZh()
                )
            ),
            LanguageCountryDataBean(
                "en", "English", arrayOf(
                    languageManagerEn(), shopEn(), bgLoginEn(), bgManagerEn(), initConfigEn(),
                    deviceBaseInfoEn(), configParamSyncEn(), androidSystemEn(), versionUpdateEn(), advanceEn(),
                    advertOperationsEn(), advertTipsEn(), advertServerEn(), advertRoleEn(),
                    faultQueryEn(), networkTestEn(), commonPaymentEn(), ageVerifyEn(), salesReportEn(),
                    refrigerationAndHeatingEn(), temperatureLockEn(), temperatureLedEn(),
                    replenishInventoryEn(), replenishSlotEn(), replenishGoodsEn(), replenishTestEn(), shopSettingEn(),
                    slotManagerEn(), wbbEn()
                )
            ),
        )
    }
}
