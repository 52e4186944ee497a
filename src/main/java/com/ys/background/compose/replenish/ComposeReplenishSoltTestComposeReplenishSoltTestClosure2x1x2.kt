package com.ys.background.compose.replenish

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.ys.background.viewmodel.ReplenishInventoryViewModel

internal class ComposeReplenishSoltTestComposeReplenishSoltTestClosure2x1x2(
  private val viewModel: ReplenishInventoryViewModel,
) :
    Function4<LazyItemScope, Int, Composer, Int, Unit>
    {

  /**
   * Renders ItemSlotTest for one lazy list index.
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
      // Bits 4–6 start at zero when the caller cannot tell; here they become 32 for a changed
      // index and 16 for an unchanged one.
      changed = changed or (if (composer.changed(index)) 32 else 16)
    }
    // Skips only when the masked flags equal 144 (unchanged index plus the expected bit at 128)
    // and skipping is allowed.
    if ((changed and 721 xor 144) != 0 || !composer.skipping) {
      // The index bits move down by 3 into the callee's first slot; the stability value shifted
      // left by 3 fills the view model slot.
      ItemSlotTest(index, viewModel, composer, changed shr 3 and 14 or (ReplenishInventoryViewModel.`$stable`
          shl 3))
    } else {
      composer.skipToGroupEnd()
    }
  }
}
