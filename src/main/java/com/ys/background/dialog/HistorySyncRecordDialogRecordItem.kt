/*
 * Builds one row of the sync history list. It picks a position type from the index and passes the
 * record at that index, together with the type, to itemRecord.
 */
package com.ys.background.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ys.background.bean.HistoryRecordBean

import java.util.concurrent.atomic.AtomicReference

internal class HistorySyncRecordDialogRecordItem(private val recordList: AtomicReference<MutableList<HistoryRecordBean>?>) {


    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        position: Int
    ) {
        // Throws if the list reference holds null; the list is read again below, so a swap between
        // the two reads changes what is shown.
        val lastPosition = recordList.get()!!.size - 1
        // 首项为1，末项为2，其余为0
        val type = when (position) {
            // The first branch wins, so a single-item list gets type 1 and never 2.
            0 -> 1
            // For a list of three, positions 0, 1 and 2 get types 1, 0 and 2.
            lastPosition -> 2
            else -> 0
        }
        // position must be below the list size, or the indexing throws.
        val bean = recordList.get()!![position]
        itemRecord(bean, type)
    }
}
