/*
 * Draws the search field at the top of the not-installed list, bound to the view model's search
 * text and labelled from the cached string map.
 */
package com.ys.languagelibrary.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.colorResource
import com.ys.languagelibrary.R
import java.util.concurrent.ConcurrentHashMap

/**
 * Fixed head of the not-installed language list: a search field for the language.
 */
class LanguageManagerSearchItem(
    private val viewModel: LanguageManagerViewModel,
    private val cachedStringsMap: State<ConcurrentHashMap<String, String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The label is looked up by key on every recomposition; when the key is absent the
        // hard-coded fallback text is shown.
        LanguageSearchComposable(
            searchTex = viewModel.searchLanguageText,
            searchLanguage = cachedStringsMap.value["bg_language_manager_search"] ?: "请输入要搜索的语言",
            backgroundColor = colorResource(R.color.menu_background),
        )
    }
}
