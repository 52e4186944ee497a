package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishPriceComposeReplenishPriceClosure2x1x2(
  private val viewModel: ReplenishInventoryViewModel,
) :
    Function4<LazyItemScope, Int, Composer, Int, Unit>
    {

  /**
   * Renders one price row per index of the lazy list.
   */
  override fun invoke(
    itemScope: LazyItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    var changed = changed
    // Record whether the index changed since the last composition
    if ((changed and 112) == 0) {
      // A zero in the 112 mask means the index state is unknown, so it is compared here: 32 if it
      // differs, 16 if not.
      changed = changed or (if (composer.changed(index)) 32 else 16)
    }
    // Any bit under mask 721 other than the expected 144 forces recomposition, as does a composer
    // that cannot skip.
    if ((changed and 721 xor 144) != 0 || !composer.skipping) {
      // The index state is shifted into the callee's parameter slot (32 becomes 4), and 64 flags
      // the view model.
      ItemSlotPrice(index, viewModel, composer, changed shr 3 and 14 or 64)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
