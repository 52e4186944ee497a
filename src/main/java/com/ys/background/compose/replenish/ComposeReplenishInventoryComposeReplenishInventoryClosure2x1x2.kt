package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishInventoryComposeReplenishInventoryClosure2x1x2(
  private val viewModel: ReplenishInventoryViewModel,
) :
    Function4<LazyItemScope, Int, Composer, Int, Unit>
    {

  /**
   * Renders one inventory slot row; index is the item position in the lazy list.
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
      // Bits 4–6 (mask 112) hold the index state: 32 marks changed, 16 unchanged, 0 means the
      // caller did not know.
      changed = changed or (if (composer.changed(index)) 32 else 16)
    }
    // Skippable only when the masked bits equal 144 (16 + 128). For changed = 144: 144 and 721 =
    // 144, xor 144 = 0, so it skips.
    if ((changed and 721 xor 144) != 0 || !composer.skipping) {
      // shr 3 moves the index bits into the callee's first slot, e.g. 32 becomes 4; 64 sets the
      // view model slot.
      ItemSlotInventory(index, viewModel, composer, changed shr 3 and 14 or 64)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
