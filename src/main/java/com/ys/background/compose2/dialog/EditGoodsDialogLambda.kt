/*
 * Packages the edit-goods form's captured values (its states, the product, the image refs, the
 * context and the view model) into a no-argument function object. Calling it forwards all of them
 * unchanged to handleEditGoodsDialogClick and returns that result, so it can be passed wherever a
 * () -> Any? is expected.
 */
package com.ys.background.compose2.dialog

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductManagementInfo

import kotlin.jvm.internal.Ref

class EditGoodsDialogLambda(val selectImages: Ref.ObjectRef<*>, val images: List<*>, val context: Context, val cachedStringsMap: State<*>, val viewModel: ReplenishGoodsViewModel, val goodsCategoryNameState: MutableState<*>, val goodsCategoryCodeState: MutableState<*>, val showGoodsCategoryDialogState: MutableState<*>, val nameState: MutableState<*>, val codeState: MutableState<*>, val priceState: MutableState<*>, val imageRef: Ref.ObjectRef<*>, val product: ProductManagementInfo, val flagState: MutableState<*>, val countState: MutableIntState, val sizeState: MutableState<*>, val weightState: MutableState<*>, val unitState: MutableState<*>, val remarkState: MutableState<*>) : Function0<Any?> {

    override fun invoke(): Any? {
        // Arguments are positional, so this order must match handleEditGoodsDialogClick's
        // parameter list exactly; a swap of two same-typed states would compile but write the
        // wrong fields.
        return handleEditGoodsDialogClick(selectImages, images, context, cachedStringsMap, viewModel, goodsCategoryNameState, goodsCategoryCodeState, showGoodsCategoryDialogState, nameState, codeState, priceState, imageRef, product, flagState, countState, sizeState, weightState, unitState, remarkState)
    }
}
