/*
 * Checks that updateLanguages brings the shipped language definitions into the database when the
 * stored data version is older. The test first makes the database look like an older shipping: two
 * shop texts get old origin values under fresh field ids, one also gets a translation, the
 * weibaobao_qr_code_binding group is deleted for zh, and the version is set to V1.0. After the
 * update it checks the origin values, the kept translation, the restored group, the version and
 * the uniqueness of field ids. A second update, with the version now current, must leave a
 * deliberately stale row as it is.
 */
package com.ys.languagelibrary

import android.app.Application
import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.localUpdate.IncrementalUpdater
import com.ys.languagelibrary.manager.YsLanguageDbManager
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.screen.LanguageManagerViewModel
import com.ys.languagelibrary.tools.InitLanguageTools
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The manager's "update": the texts the program ships with replace older ones in the database; translations stay. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageUpdateTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val vm = LanguageManagerViewModel.getInstance()
    private val manager get() = YsMultiLangManager.getInstance()

    /**
     * Waits for both a toast and an empty loading-dialog value, with a 30 s timeout for the
     * database work.
     */
    private fun update() {
        ShadowToast.reset()
        vm.updateLanguages(app)
        waitFor("update done", 30000) { ShadowToast.shownToastCount() > 0 && vm.showLoadingDialog.value.isEmpty() }
    }

    @Test
    fun updateBringsChangedShippedTextsToTheProgram() {
        DeviceStorage.mount()
        manager.init(app)
        vm.getLanguageData()
        waitFor("languages loaded", 30000) { vm.existLanguageList.value.map { it.languageCode }.containsAll(listOf("zh", "en")) }
        // The zh definition the program ships with; the first two shop entries serve as the
        // changed and the translated text.
        val shipped = InitLanguageTools.getLanguageDefinition().first { it.languageCode == "zh" }
        val shop = shipped.groupList.first { it.groupCode == "shop" }
        val changed = shop.languageList[0]
        val translated = shop.languageList[1]
        val added = shipped.groupList.first { it.groupCode == "weibaobao_qr_code_binding" }
        // Each old() call takes the next id and increments it, so the two stale rows get
        // consecutive field ids.
        var fieldId = runBlocking { IncrementalUpdater.getNextAvailableFieldId() }
        fun old(key: String, value: String) = LanguageResources(languageCode = "zh", languageName = shipped.languageName,
            groupCode = shop.groupCode, groupName = shop.groupName, fieldKey = key, originValue = value, fieldId = "${fieldId++}")
        // Reads through getModuleStrings, the path the program uses, which can be served from the
        // cache.
        fun programReads(key: String) = runBlocking { manager.getModuleStrings("zh", "shop") }[key]
        // Kept so that the finally block can restore it.
        val savedTranslation = manager.getModifiedValue(translated.fieldKey, "zh")

        // the database holds an older shipping: two shop texts differ, one group is missing, an older data version
        manager.batchInsertOrUpdateResources(listOf(old(changed.fieldKey, "Old text"), old(translated.fieldKey, "Old text 2")))
        manager.updateModifyValueByFieldKey(translated.fieldKey, "zh", "My text")
        // Removes the group directly through the DAO so the update has a missing group to add
        // back.
        YsLanguageDbManager.instance.getYsLanguageRepository().m_db!!.languageResourcesDao().deleteLanguageGroup("zh", added.groupCode)
        manager.saveVersion("V1.0")
        // The cache is dropped so the next read comes from the database and sees "Old text".
        runBlocking { manager.deleteCache("zh", "shop") }
        assertEquals("Old text", programReads(changed.fieldKey))
        try {
            update()
            assertEquals(changed.originValue, manager.getOriginValue(changed.fieldKey, "zh"))
            assertEquals("the program reads the new text, not the cached one", changed.originValue, programReads(changed.fieldKey))
            assertEquals(translated.originValue, manager.getOriginValue(translated.fieldKey, "zh"))
            assertEquals("the translation stays", "My text", programReads(translated.fieldKey))
            assertEquals(added.languageList.map { it.fieldKey }.sorted(),
                manager.getLangResByGroup("zh", added.groupCode)!!.mapNotNull { it.fieldKey }.sorted())
            assertEquals(VersionConstants.CURRENT_DATA_VERSION, manager.getCurrentVersion())
            // the Excel import finds a text by its field id: each is one text's in a language
            for (language in listOf("zh", "en")) {
                // Field ids must be unique within a language, since the Excel import looks a text
                // up by its id.
                val ids = manager.getLangResByCountry(language)!!.map { it.fieldId }
                assertEquals("field ids of $language", ids.size, ids.toSet().size)
            }

            // the data version is current: a second update leaves the database alone
            manager.batchInsertOrUpdateResources(listOf(old(changed.fieldKey, "Old text")))
            // Update again after making the row stale; with the data version current it is
            // expected to change nothing.
            update()
            assertEquals("Old text", manager.getOriginValue(changed.fieldKey, "zh"))
        } finally {
            // Writes the shipped origin value back; old() takes yet another fresh field id here.
            manager.batchInsertOrUpdateResources(listOf(old(changed.fieldKey, changed.originValue)))
            manager.updateModifyValueByFieldKey(translated.fieldKey, "zh", savedTranslation ?: "")
            runBlocking { manager.deleteCache("zh", "shop") }
        }
    }
}
