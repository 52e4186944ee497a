/*
 * Draws the header of the MDB communication debug view: a 20dp top gap, then a themed row holding
 * a back icon and a bold title. The caller supplies two states. The cached string map feeds
 * LangUtils.localizedStr for both labels. The click handler writes the visibility flag, so
 * whatever reads that flag decides what happens when the icon is tapped.
 */
package com.ys.background.compose2.paymode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ys.background.multiLangUtils.LangUtils
import com.ys.compose.base.BaseText
import com.ys.res.R

import java.util.concurrent.ConcurrentHashMap

/**
 * 返回按钮组件
 */
internal class MdbDebugHeaderItem(private val cachedStringsMap: State<ConcurrentHashMap<String, String>>,private val showMdbDebug: MutableState<Boolean>) {
    /**
     * The operator form lets an instance be called like a function, for example header(itemScope)
     * inside a lazy list item. The Spacer and the Row are emitted as two siblings into the
     * caller's layout rather than wrapped in one container.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope
    ) {
        // 顶部边距
        Spacer(modifier = Modifier.height(20.dp))

        // 返回按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(id = R.color.background_bg_theme))
                .padding(
                    horizontal = 20.dp,
                    vertical = 20.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is fixed at 26dp, and only the icon is clickable, not the whole row. A tap
            // sets showMdbDebug to false, and composables reading that shared MutableState
            // recompose. Its content description is localized through the same lookup as the
            // title, which takes a key plus a resource id.
            Image(
                painter = painterResource(id = R.mipmap.ic_back_white),
                contentDescription = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_pay_often_dialog_back",
                    R.string.bg_pay_often_dialog_back
                ),
                modifier = Modifier
                    .size(26.dp)
                    .clickable { showMdbDebug.value = false }
            )

            // Modifier.weight(1f) is the RowScope weight, so the title fills all width left after
            // the 26dp icon. Long titles are therefore laid out inside that remaining space
            // instead of pushing past the row's 20dp horizontal padding.
            BaseText(
                text = LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_mdb_communication_debug",
                    R.string.bg_mdb_communication_debug
                ),
                modifier = Modifier.weight(1f),
                color = colorResource(id = R.color.white),
                fontSize = 20f,
                weight = FontWeight.Bold
            )
        }
    }
}
