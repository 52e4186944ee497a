/*
 * Renders one product row of a lazy list. invoke casts the element at the given index to
 * ProductManagementInfo and passes it to ItemInventory, together with the index, view model,
 * design adapter and strings map. It also passes the scope's animateItem modifier, so that
 * placement changes animate.
 */
package com.ys.background.compose2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.ui.DesignAdapter
import java.util.concurrent.ConcurrentHashMap

class ItemContentLambda(
    private val items: List<Any?>,
    private val viewModel: ReplenishGoodsViewModel,
    private val designAdapter: DesignAdapter,
    private val cachedStringsMap: State<Map<String, String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every index rendered here must hold a ProductManagementInfo, or the cast fails.
        val productInfo = items[index] as ProductManagementInfo
        ItemInventory(
            viewModel,
            index,
            productInfo,
            designAdapter,
            cachedStringsMap,
            modifier = with(scope) { Modifier.animateItem() })
    }

}
