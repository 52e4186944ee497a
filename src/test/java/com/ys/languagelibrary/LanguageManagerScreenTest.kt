/*
 * Opens LanguageActivity under Robolectric and drives LanguageManagerViewModel, checking what the
 * Compose tree shows against the view model's lists and the manager's database. findRoot walks the
 * window's views to the first RootForTest, and texts flattens the unmerged semantics tree into its
 * Text values, so assertions see what is drawn. The first test covers the language listing, group
 * filtering, paging and resetting a text; the second covers enabling, the screen language that
 * cannot be deleted, keeping the group across a language switch, and an unknown language code.
 * Both tests change shared data and undo it in finally blocks, ending on the "all" group.
 */
package com.ys.languagelibrary

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.screen.LanguageManagerViewModel
import com.ys.languagelibrary.screen.LanguageManagerViewModel.Companion.MODULE_ID
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The language manager as the back office opens it: installed languages, the texts of a group, a text reset. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageManagerScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val vm = LanguageManagerViewModel.getInstance()
    private val manager get() = YsMultiLangManager.getInstance()

    /**
     * Depth-first search returning the first RootForTest found; null when there is none, which the
     * caller's !! turns into a failure.
     */
    private fun findRoot(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRoot(g.getChildAt(it)) } }

    /**
     * A node's own texts come before those of its children; nodes without Text add nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp") // the machine's landscape screen: every installed language in view
    fun opensListingLanguagesAndGroupTextsAndResetsAText() {
        DeviceStorage.mount()
        // setup() takes the activity through create, start and resume, so the screen begins
        // loading at once.
        val activity = Robolectric.buildActivity(LanguageActivity::class.java, Intent(app, LanguageActivity::class.java)).setup().get()
        // Reads the semantics tree again on every call, so waits see recomposed content.
        fun shown() = texts(findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
        waitFor("installed languages and texts loaded") {
            vm.existLanguageList.value.map { it.languageCode }.containsAll(listOf("zh", "en")) && vm.fieldList.value.isNotEmpty()
        }
        waitFor("languages shown") { shown().containsAll(listOf("中文", "English")) }
        val language = vm.selectedLanguage.value!!.languageCode
        assertEquals("texts are edited in the screen's language", vm.curLanguage.value!!.languageCode, language)

        // the "all" group (empty code) lists every text of the language
        assertEquals("", vm.selectedGroup.value!!.groupCode)
        // In the "all" group the row count must equal every stored text of the language.
        waitFor("every text listed") { manager.getLangResByCountry(language)!!.size == vm.fieldList.value.size }
        // one group: only its texts, by field id, ten to a page
        vm.switchGroup(vm.groupList.value.first { it.groupCode == MODULE_ID })
        waitFor("group texts") { vm.fieldList.value.all { it.groupCode == MODULE_ID } }
        val rows = vm.fieldList.value
        assertEquals(manager.getLangResByGroup(language, MODULE_ID)!!.size, rows.size)
        // Field ids are compared as numbers: as strings "10" would sort before "9".
        assertEquals(rows.map { it.fieldId!!.toLong() }.sorted(), rows.map { it.fieldId!!.toLong() })
        // Ceiling division by the page size of ten: 23 rows give (23 + 9) / 10 = 3 pages, 20 rows
        // give 2.
        assertEquals((rows.size + 9) / 10, vm.totalPage.intValue)
        assertEquals(rows.take(10), vm.fieldPageList.value)
        // Page 99 is out of range; the current page is expected to be clamped to the last page,
        // which for 23 rows holds rows 20 to 22.
        vm.setPageData(99)
        assertEquals(vm.totalPage.intValue, vm.curPage.intValue)
        assertEquals(rows.drop((vm.totalPage.intValue - 1) * 10), vm.fieldPageList.value)

        // the screen's own title, edited and then reset by the row's reset button
        val title = rows.first { it.fieldKey == "bg_language_manager_title" }
        try {
            // Editing the title is expected to show on the screen itself, since the screen reads
            // its own texts.
            vm.refreshFieldList(title, "Languages")
            waitFor("edited title shown") { "Languages" in shown() }
            assertEquals("Languages", vm.fieldList.value.first { it.fieldKey == title.fieldKey }.modifyValue)
            // An empty string acts as a reset: the stored modified value becomes empty and the
            // module strings fall back to the original value.
            vm.refreshFieldList(title, "")
            waitFor("original title shown again") { title.originValue in shown() && "Languages" !in shown() }
            assertEquals("", manager.getModifiedValue(title.fieldKey!!, language))
            assertEquals(title.originValue, runBlocking { manager.getModuleStrings(language, MODULE_ID) }[title.fieldKey])
        } finally {
            // Restores the earlier modified value and drops the cached module strings so later
            // reads come from the database.
            manager.updateModifyValueByFieldKey(title.fieldKey!!, language, title.modifyValue ?: "")
            runBlocking { manager.deleteCache(language, MODULE_ID) }
            // The selected group lives in the view model, so it is set back to "all" for later
            // tests.
            vm.switchGroup(vm.groupList.value.first { it.groupCode.isEmpty() })
            activity.finish()
        }
    }

    @Test
    fun languageAndGroupRulesAndUnknownLanguage() {
        DeviceStorage.mount()
        manager.init(app)
        vm.getLanguageData()
        waitFor("languages loaded") { vm.existLanguageList.value.map { it.languageCode }.containsAll(listOf("zh", "en")) }
        fun installed(code: String) = vm.existLanguageList.value.first { it.languageCode == code }

        // disabling keeps a language installed but out of use; enabling brings it back
        val other = vm.existLanguageList.value.first { it.languageCode != vm.curLanguage.value!!.languageCode }
        // Expected to toggle: the language stays installed but leaves both the in-use list and the
        // manager's enabled list.
        vm.updateLanguageEnabled(other)
        waitFor("disabled") { !installed(other.languageCode).isEnabled }
        assertTrue(vm.useLanguageList.value.none { it.languageCode == other.languageCode })
        assertTrue(manager.getEnabledLanguages().none { it.languageCode == other.languageCode })
        // Passes the current entry instead of other, whose isEnabled is the value read before
        // disabling.
        vm.updateLanguageEnabled(installed(other.languageCode))
        waitFor("enabled again") { vm.useLanguageList.value.any { it.languageCode == other.languageCode } }

        // the language the screen is shown in cannot be removed
        var done = false
        // The test expects the callback to run before deleteLanguage returns, and the language to
        // stay installed.
        vm.deleteLanguage(app, vm.curLanguage.value!!) { done = true }
        assertTrue(done)
        assertTrue(manager.getCountryLangAll()!!.any { it.languageCode == vm.curLanguage.value!!.languageCode })

        // switching language keeps the chosen group
        waitFor("groups loaded") { vm.groupList.value.any { it.groupCode == MODULE_ID } }
        vm.switchGroup(vm.groupList.value.first { it.groupCode == MODULE_ID })
        vm.switchLanguage(other)
        waitFor("other language's texts") { vm.fieldList.value.isNotEmpty() && vm.fieldList.value.all { it.languageCode == other.languageCode } }
        assertEquals(MODULE_ID, vm.selectedGroup.value!!.groupCode)
        assertTrue(vm.fieldList.value.all { it.groupCode == MODULE_ID })

        // a language nobody installed: no groups, no texts, nothing to install
        try {
            vm.switchLanguage(CountryLanguage("xx", "Unknown"))
            waitFor("nothing listed") { vm.groupList.value.isEmpty() && vm.fieldList.value.isEmpty() }
            // An empty list still counts as one page.
            assertEquals(1, vm.totalPage.intValue)
            assertTrue(vm.fieldPageList.value.isEmpty())
            assertTrue(runBlocking { manager.getModuleStrings("xx", MODULE_ID) }.isEmpty())
            // Installing a language with no shipped data is expected to add nothing.
            vm.downloadLanguage(null, CountryLanguage("xx", "Unknown"))
            assertTrue(manager.getCountryLangAll()!!.none { it.languageCode == "xx" })
        } finally {
            // Switching back to the screen's language refills the groups before the "all" group is
            // selected.
            vm.switchLanguage(vm.curLanguage.value!!)
            waitFor("back to the screen's language") { vm.groupList.value.isNotEmpty() }
            vm.switchGroup(vm.groupList.value.first { it.groupCode.isEmpty() })
        }
    }
}
