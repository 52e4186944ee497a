/*
 * Builds the image section of the edit-goods form for one product. It decodes the product's stored
 * image list, hands it with the single image URL to EditProductImageSection, and copies each
 * non-empty updated list back into the shared selectImages list.
 */
package com.ys.background.compose2.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.google.gson.Gson
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.ui.DesignAdapter

import kotlin.jvm.internal.Ref

class ImageSectionItem(private val cachedStringsMap: State<Map<String, String>>, private val product: ProductManagementInfo, private val screenWidth: Float, private val designAdapter: DesignAdapter, private val selectImages: Ref.ObjectRef<SnapshotStateList<ImageData>>) {

    @Composable
    operator fun invoke(
        item: LazyItemScope
    ) {
        run {
            // extField holds the product's images as a JSON array
            val extField = product.extField?.ifBlank { null }
            val existingImages: List<ImageData> = if (extField != null) {
                try {
                    val imageDataArray = Gson().fromJson(extField, Array<ImageData>::class.java)
                    // Gson can return null, for example for the JSON text null, so that case also
                    // falls back to an empty list.
                    imageDataArray?.toList() ?: emptyList<ImageData>()
                } catch (e: Exception) {
                    emptyList<ImageData>()
                }
            } else {
                emptyList<ImageData>()
            }
            val singleUrl = product.imgUrl.toString()
            EditProductImageSection(cachedStringsMap, existingImages, singleUrl, screenWidth = screenWidth.dp, designAdapter = designAdapter, onImagesUpdated = {
                if (it.isNotEmpty()) {
                    // Contents are replaced in place rather than assigning a new list, so every
                    // holder of the same SnapshotStateList sees the change.
                    selectImages.element.clear()
                    selectImages.element.addAll(it)
                }
            })
        }
    }
}
