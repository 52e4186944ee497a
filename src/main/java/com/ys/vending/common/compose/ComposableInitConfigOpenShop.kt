/*
 * Returns a callback that copies the stored UI type into the view model, then hides the init
 * screen.
 */
package com.ys.vending.common.compose

import com.ys.service.config.YsDataManager
import com.ys.vending.common.viewmodel.ShopViewModel

internal fun ComposableInitConfigOpenShop(shopViewModel: ShopViewModel): () -> Unit = {
    shopViewModel.uiType.value = YsDataManager.uiType
    shopViewModel.showInitScreen.value = false
}
