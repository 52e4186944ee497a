/*
 * Handles the remove action of one image card. It sends a copy of images without that card's image
 * to onImageOrderChanged, or shows a message when only one image is left.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.runtime.State
import com.ys.background.multiLangUtils.LangUtils
import com.ys.tools.utils.YsUITools

internal class AddGoodsDialogImageRemoveClick(
    private val images: List<ImageData>,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val image: ImageData,
    private val onImageOrderChanged: (List<ImageData>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // At least one image must remain, so removing the last one shows a message instead.
        if (images.size <= 1) {
            YsUITools.showText(
                context,
                LangUtils.localizedStr(
                    cachedStringsMap,
                    "bg_replenish_goods_keep_one_image",
                    com.ys.res.R.string.bg_replenish_goods_keep_one_image,
                ),
            )
        } else {
            // Copies images first. The list passed in is never changed here; the new contents
            // reach the caller only through the callback.
            val newList = images.toMutableList()
            // remove drops only the first entry equal to image, so a duplicate elsewhere stays.
            newList.remove(image)
            onImageOrderChanged(newList)
        }
    }
}
