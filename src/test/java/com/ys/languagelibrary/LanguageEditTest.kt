package com.ys.languagelibrary

import android.app.Application
import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.screen.LanguageManagerViewModel
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The language manager: a text edited on its screen is what the program then reads; an Excel export restores it on import. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageEditTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun editedTextIsReadByTheProgramAndSurvivesAnExcelRoundTrip() {
        DeviceStorage.mount() // not reset: the slot database there may be open
        File(DeviceStorage.folder, "YsMultiLanguage/TCN_MultiLanguage.xls").delete()
        val manager = YsMultiLangManager.getInstance()
        manager.init(app)
        val vm = LanguageManagerViewModel.getInstance()
        vm.getLanguageData()
        waitFor("installed languages and their texts loaded") { vm.useLanguageList.value.isNotEmpty() && vm.fieldList.value.isNotEmpty() }

        val language = vm.selectedLanguage.value!!.languageCode
        // not a text of the manager's own screen, which the view model reads too: a read of it from before the edit
        // could put the old text back in the cache after the edit dropped it
        val text: LanguageResources = vm.fieldList.value.first {
            !it.groupCode.isNullOrEmpty() && it.groupCode != LanguageManagerViewModel.MODULE_ID && !it.fieldId.isNullOrEmpty()
        }
        val group = text.groupCode!!
        val key = text.fieldKey!!
        fun programReads() = runBlocking { manager.getModuleStrings(language, group)[key] }
        // the screen's list takes an edit once it is stored and the cache dropped; the program is read after that, not while it writes
        fun saved(value: String) = vm.fieldList.value.any { it.fieldKey == key && it.languageCode == language && it.modifyValue == value }
        // the group read into the caches first, and their background write to disk let finish
        runBlocking { manager.deleteCache(language, group) }
        assertEquals(text.originValue, programReads())
        val journal = File(DeviceStorage.folder, "YsMultiLanguage/cache/YsMultiLanguageCache/journal")
        waitFor("cached") { journal.readLines().lastOrNull { it.split(' ').getOrNull(1) == "${language}_$group" }?.startsWith("CLEAN") == true }
        try {
            vm.refreshFieldList(text, "Edited text")
            waitFor("the edit saved") { saved("Edited text") }
            assertEquals("the edit shows, not the cached original", "Edited text", programReads())
            assertEquals("Edited text", manager.getModifiedValue(key, language))

            vm.exportType.intValue = 0
            vm.exportLanguage(app, vm.useLanguageList.value)
            waitFor("export done") { vm.excelExportState.intValue == 2 }
            assertTrue(File(DeviceStorage.folder, "YsMultiLanguage/TCN_MultiLanguage.xls").isFile)

            vm.refreshFieldList(text, "")
            waitFor("translation removed") { saved("") }
            assertEquals(text.originValue, programReads())

            vm.importLanguage(app)
            waitFor("import done") { vm.excelImportState.intValue == 2 }
            assertEquals("Edited text", manager.getModifiedValue(key, language))
            assertEquals("the imported text shows", "Edited text", programReads())
        } finally {
            manager.updateModifyValueByFieldKey(key, language, text.modifyValue ?: "")
            runBlocking { manager.deleteCache(language, group) }
            vm.cancel()
        }
    }
}
