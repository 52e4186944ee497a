/*
 * Deletes one image from a copy of the list and reports the new list, but when one or no images
 * remain it shows a localized message through YsUITools instead.
 */
package com.ys.background.compose2.dialog

import android.content.Context
import androidx.compose.runtime.State
import com.ys.background.multiLangUtils.LangUtils
import com.ys.res.R
import com.ys.tools.utils.YsUITools

// 提示“至少保留一张图片”并在允许时删除指定图片
class RemoveImageAction(
    private val images: List<ImageData>,
    private val context: Context,
    private val cachedStringsMap: State<Map<String, String>>,
    private val image: ImageData,
    private val onImageOrderChanged: (List<ImageData>) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (images.size > 1) {
            // 如果有多张图片，允许删除
            val mutableImages = images.toMutableList()
            // remove drops only the first entry equal to image; if none matches, the callback
            // still receives an unchanged copy.
            mutableImages.remove(image)
            onImageOrderChanged(mutableImages)
        } else {
            YsUITools.showText(
                context,
                LangUtils.localizedStr(
                    cachedStringsMap, 
                    "bg_replenish_goods_keep_one_image",
                    R.string.bg_replenish_goods_keep_one_image
                )
            )
        }
    }
}
