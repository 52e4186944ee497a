/*
 * Drives the language view model's workbook import and export through their failure cases and
 * checks the toast each case shows and that the state counter stays at 0. A single test mounts
 * device storage, initialises the manager and loads languages, then stores the marker translation
 * "Kept" so that a later import that changes nothing can be detected. Each step in the try block
 * depends on the workbook file as the step before left it: deleted, never written, an empty text
 * file, then a workbook holding only an unknown language's sheet. The finally block restores the
 * translation, deletes the workbook and cancels the view model.
 */
package com.ys.languagelibrary

import android.app.Application
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.listener.onExcelCallback
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.screen.LanguageManagerViewModel
import com.ys.languagelibrary.tools.ExcelUtil
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Export and import of the language workbook when there is nothing to export or import. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageExcelErrorsTest {
    /**
     * Getters, so the application and manager are looked up on each access and not when the test
     * instance is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val vm = LanguageManagerViewModel.getInstance()
    private val manager get() = YsMultiLangManager.getInstance()

    /** The text the screen shows for [key] (its labels, else the built-in Chinese). */
    private fun label(key: String, default: String) = vm.cachedStringsMap.value[key] ?: default

    /**
     * The toast count is reset first so that the wait only sees a toast raised by action; if none
     * appears, waitFor decides the outcome.
     */
    private fun toastAfter(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        waitFor("a message shown") { ShadowToast.shownToastCount() > 0 }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun nothingToExportOrImportIsReported() {
        DeviceStorage.mount()
        manager.init(app)
        vm.getLanguageData()
        // Both lists are awaited because label reads cachedStringsMap; while it is empty, label
        // would fall back to the Chinese defaults.
        waitFor("languages loaded") { vm.useLanguageList.value.isNotEmpty() && vm.cachedStringsMap.value.isNotEmpty() }
        val workbook = File(ExcelUtil.getLanguageExcelPath(app))
        val language = vm.useLanguageList.value.first().languageCode
        // The first text of the first language in use; its fieldKey carries the marker value for
        // the whole test.
        val text = manager.getLangResByCountry(language)!!.first()
        manager.updateModifyValueByFieldKey(text.fieldKey!!, language, "Kept")
        try {
            // no workbook on the device
            workbook.delete()
            // With no file present, the import is expected to show the missing-file label and
            // leave the import state at 0.
            assertEquals(label("bg_language_manager_import_file_isnull", "未检测到导入文件"), toastAfter { vm.importLanguage(app) })
            assertEquals(0, vm.excelImportState.intValue)
            // no language chosen for export: no workbook written
            vm.exportType.intValue = 0
            // Exporting an empty list is expected to show the empty-language label and write
            // nothing.
            assertEquals(label("bg_language_manager_language_isnull", "语言数据为空"), toastAfter { vm.exportLanguage(app, emptyList()) })
            assertEquals(0, vm.excelExportState.intValue)
            assertTrue(!workbook.exists())
            // a file that is no workbook
            workbook.parentFile!!.mkdirs()
            // An empty file exists but cannot be read as a workbook, so the data-failure label is
            // expected.
            workbook.writeText("")
            assertEquals(label("bg_language_manager_language_data_fail", "获取语言数据失败"), toastAfter { vm.importLanguage(app) })
            assertEquals(0, vm.excelImportState.intValue)

            // a workbook whose only sheet is of a language not installed: read, nothing changed
            var written = false
            // Writes through ExcelUtil directly, with one sheet for the code "xx", which is not an
            // installed language; only onSuccess marks completion.
            ExcelUtil.exportLanguageListExcel(app, listOf(CountryLanguage("xx", "Unknown")), object : onExcelCallback {
                override fun onStart() {}
                override fun onSuccess(obj: Any?) { written = true }
                override fun onFail(msgCode: Int) {}
            })
            waitFor("workbook written") { written }
            vm.importLanguage(app)
            // State 2 is treated as a finished import.
            waitFor("import done") { vm.excelImportState.intValue == 2 }
            assertTrue(vm.importLanguageList.value.isEmpty())
            // The marker set before the try block is unchanged, so the unknown sheet changed
            // nothing.
            assertEquals("Kept", manager.getModifiedValue(text.fieldKey!!, language))
        } finally {
            // Writes back the previous translation, or an empty string when there was none.
            manager.updateModifyValueByFieldKey(text.fieldKey!!, language, text.modifyValue ?: "")
            workbook.delete()
            vm.cancel()
        }
    }
}
