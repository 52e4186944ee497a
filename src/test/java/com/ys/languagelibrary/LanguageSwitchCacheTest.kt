package com.ys.languagelibrary

import android.app.Application
import com.ys.background.multiLangUtils.LangUtils
import com.ys.background.multiLangUtils.MultiLanguageViewModel
import com.ys.background.viewmodel.AndroidHighViewModel
import com.ys.languagelibrary.cache.DiskCache
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.screen.LanguageManagerViewModel.Companion.MODULE_ID
import com.ys.languagelibrary.tools.InitLanguageTools
import com.ys.res.R
import com.ys.service.YsServiceManager
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.io.File
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The texts the program reads: they follow a language switch and come through the memory and disk caches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageSwitchCacheTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = YsMultiLangManager.getInstance()

    private fun read(language: String, group: String) = runBlocking { manager.getModuleStrings(language, group) }

    @Before
    fun start() {
        DeviceStorage.mount()
        manager.init(app)
        var languages = emptyList<String>()
        InitLanguageTools.initLanguageData { list -> languages = list.map { it.languageCode } }
        waitFor("built-in languages installed") { languages.containsAll(listOf("zh", "en")) }
        manager.updateIsEnabled("zh", true)
        manager.updateIsEnabled("en", true)
    }

    @Test
    fun theProgramsTextsFollowASwitchedLanguage() {
        YsServiceManager.getInstance().init(app)
        val locale = Locale.getDefault()
        val switcher = MultiLanguageViewModel.instance
        fun language(code: String) = manager.getCountryLangAll()!!.first { it.languageCode == code }
        fun programReads() = runBlocking { LangUtils.getModuleStrings(MODULE_ID) }
        assertNotEquals(read("zh", MODULE_ID), read("en", MODULE_ID))
        try {
            for (code in listOf("en", "zh")) {
                switcher.switchLanguage(language(code))
                waitFor("switched to $code") { switcher.curLanguage.value?.languageCode == code }
                assertEquals(read(code, MODULE_ID), programReads())
                assertEquals("${code}_", YsServiceManager.getInstance().stateFlowLanguageCodeCountry.value)
            }
            // a disabled language is not read even when chosen last; the next enabled one is
            manager.updateIsEnabled("zh", false)
            assertEquals(read("en", MODULE_ID), programReads())
            // an unknown language has no texts and enabling it stores nothing
            manager.updateIsEnabled("xx", true)
            assertTrue(manager.getCountryLangAll()!!.none { it.languageCode == "xx" })
            assertTrue(read("xx", MODULE_ID).isEmpty())
        } finally {
            manager.updateIsEnabled("zh", true)
            Locale.setDefault(locale)
        }
    }

    /** A back-office screen's texts (Android, advanced) are each the one of its key: the restore's missing-file message. */
    @Test
    fun aScreensTextsAreThoseOfTheirKeys() {
        YsServiceManager.getInstance().init(app)
        val texts = runBlocking { LangUtils.getModuleStrings("bg_android_advanced") }
        val screen = AndroidHighViewModel()
        waitFor("texts read") { screen.recoverFileExist.value.isNotEmpty() }
        assertEquals(texts["bg_android_advanced_recover_file_not_exist"] ?: app.getString(R.string.bg_advanced_title_recover_file_not_exist),
            screen.recoverFileExist.value)
    }

    @Test
    fun textsAreWrittenToAndReadFromTheCaches() {
        val key = "bg_language_manager_title"
        val cacheKey = "zh_$MODULE_ID"
        val saved = manager.getModifiedValue(key, "zh")
        val diskFile = File(DeviceStorage.folder, "YsMultiLanguage/cache/YsMultiLanguageCache/$cacheKey.0")
        try {
            // a translation over two lines, read from the database and written to the disk cache in the background
            manager.updateModifyValueByFieldKey(key, "zh", "Line one\nLine two = 2")
            runBlocking { manager.deleteCache("zh", MODULE_ID) }
            val texts = read("zh", MODULE_ID)
            assertEquals("Line one\nLine two = 2", texts[key])
            val journal = File(diskFile.parentFile, "journal")
            waitFor("written to disk") {
                diskFile.isFile && journal.readLines().last { it.split(' ').getOrNull(1) == cacheKey }.startsWith("CLEAN")
            }
            // what the next start reads from the disk cache
            val disk = DiskCache.create(app)
            try {
                assertEquals(texts, runBlocking { disk.get(cacheKey) })
            } finally {
                disk.close()
            }

            // the memory cache is read before the database
            manager.updateGlobalCache("zh", MODULE_ID, key, "From memory")
            assertEquals("From memory", read("zh", MODULE_ID)[key])
            assertEquals("Line one\nLine two = 2", manager.getModifiedValue(key, "zh"))
            // dropping the cache removes both copies; the database is read again
            runBlocking { manager.deleteCache("zh", MODULE_ID) }
            assertFalse(diskFile.exists())
            assertEquals("Line one\nLine two = 2", read("zh", MODULE_ID)[key])

            // a group without texts reads empty and is not cached
            assertTrue(read("zh", "no_such_group").isEmpty())
            Thread.sleep(100)
            assertFalse(File(diskFile.parentFile, "zh_no_such_group.0").exists())
        } finally {
            manager.updateModifyValueByFieldKey(key, "zh", saved ?: "")
            runBlocking { manager.deleteCache("zh", MODULE_ID) }
        }
    }
}
