/*
 * Shows ProductImageSection as one lazy-list item and copies each non-empty pick into the
 * SnapshotStateList held by selectImages. The code writes into that list instead of replacing it,
 * so every holder of the same reference sees the current images. That includes
 * AddGoodsDialogSaveGoodsJob, which reads the reference with get() at save time.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.Dp
import com.ys.ui.DesignAdapter
import java.util.concurrent.atomic.AtomicReference

/** Lazy list item showing the product image section; keeps the picked images. */
internal class AddGoodsDialogImageSectionItem(
    private val cachedStringsMap: State<Map<String, String>>,
    private val screenWidth: Dp,
    private val designAdapter: DesignAdapter,
    private val selectImages: AtomicReference<SnapshotStateList<ImageData>?>
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        run {
            // maxImageHeight is given the screen width, so the image area is never taller than the
            // screen is wide.
            ProductImageSection(
                onImagesUpdated = { images ->
                    if (images.isNotEmpty()) {
                        // An empty pick leaves the stored images unchanged. A non-empty pick
                        // replaces the whole list rather than appending. The reference must be
                        // non-null here, or the callback throws.
                        selectImages.get()!!.clear()
                        selectImages.get()!!.addAll(images)
                    }
                },
                cachedStringsMap = cachedStringsMap,
                maxImageHeight = screenWidth,
                designAdapter = designAdapter
            )
        }
    }
}
