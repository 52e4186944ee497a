package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishSoltComposeReplenishSoltClosure2x1x2(
  private val viewModel: ReplenishInventoryViewModel,
) :
    Function4<LazyItemScope, Int, Composer, Int, Unit>
    {

  /**
   * Renders ItemSlotInfo for one lazy list index.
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
      // The index is compared only when the caller left bits 4–6 at zero; otherwise its given
      // state is trusted.
      changed = changed or (if (composer.changed(index)) 32 else 16)
    }
    // Example: changed = 176 (32 + 144) gives 176 and 721 = 176, xor 144 = 32, nonzero, so the row
    // recomposes.
    if ((changed and 721 xor 144) != 0 || !composer.skipping) {
      // shr 3 and 14 keeps only the relocated index bits; 64 marks the view model slot.
      ItemSlotInfo(index, viewModel, composer, changed shr 3 and 14 or 64)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
