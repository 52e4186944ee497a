package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Dp
import com.ys.ui.DesignAdapter
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.functions.Function3

/** Lazy list item showing the product image section; keeps the picked images. */
internal class AddGoodsDialogAddGoodsDialogClosure2x2(
    private val cachedStringsMap: State<Map<String, String>>,
    private val screenWidth: Dp,
    private val designAdapter: DesignAdapter,
    private val selectImages: AtomicReference<SnapshotStateList<ImageData>?>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        LazyColumn: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Same skip check as the header: the item is redrawn only when its input changed or the
        // composer cannot skip.
        if (changed and 81 != 16 || !composer.skipping) {
            ProductImageSection(
                callBack = { images ->
                    if (images.isNotEmpty()) {
                        // An empty pick leaves the stored images unchanged. A non-empty pick
                        // replaces the whole list rather than appending. The reference must be
                        // non-null here, or the callback throws.
                        selectImages.get()!!.clear()
                        selectImages.get()!!.addAll(images)
                    }
                },
                cachedStringsMap = cachedStringsMap,
                screenWidth = screenWidth,
                designAdapter = designAdapter,
                composer = composer
            )
        } else {
            // This keeps the earlier image section when nothing changed.
            composer.skipToGroupEnd()
        }
    }
}
