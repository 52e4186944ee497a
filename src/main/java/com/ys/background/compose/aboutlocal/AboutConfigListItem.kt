/*
 * Draws one config entry on the about page. It takes the bean at the index from the view model's
 * list and hands it to ConfigItem along with three actions wired to the view model. A null entry
 * draws nothing.
 */
package com.ys.background.compose.aboutlocal

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ys.background.viewmodel.AboutConfigViewModel

internal class AboutConfigListItem(
    private val viewModel: AboutConfigViewModel, private val context: Context
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope, index: Int
    ) {
        // Index comes from the list's item count, so it must stay within viewModel.list; a list
        // that shrinks between counting and composing would throw here.
        val bean = viewModel.list.value[index] ?: return
        // The three callbacks are, in order, show the record dialog, import by bean id and export
        // by bean id; swapping them swaps the actions.
        ConfigItem(bean, index, {
            viewModel.showRecordDialog.value = true
        }, {
            // Import and export both use the context this item was built with, along with the
            // bean's id.
            viewModel.onImprot(bean.id, context)
        }, {
            viewModel.onExport(bean.id, context)
        })
    }
}
