/*
 * Draws the localized category name label as plain text at size 11. The new category input field
 * uses it as its placeholder.
 */
package com.ys.background.compose2.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.ui.DesignAdapter
import com.ys.ui.sp

/**
 * 分类名称标签
 *
 * @param cachedStringsMap 缓存的多语言字符串
 * @param designAdapter 尺寸适配器
 */
internal class CategoryDialogNameLabel(
    private val cachedStringsMap: State<Map<String, String>>,
    private val designAdapter: DesignAdapter
) {
    /**
     * The label text is looked up on each recomposition, so a language change in cachedStringsMap
     * updates it. The bundled string resource is passed as the fallback.
     */
    @Composable
    operator fun invoke() {
        // Size 11 matches the 11 in the input field's text style, so the placeholder and the typed
        // text are the same size.
        Text(
            text = LangUtils.localizedStr(cachedStringsMap, "bg_replenish_goods_classification_name", R.string.bg_replenish_goods_classification_name),
            fontSize = sp(11f, designAdapter)
        )
    }
}
