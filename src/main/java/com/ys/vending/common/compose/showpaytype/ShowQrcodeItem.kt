package com.ys.vending.common.compose.showpaytype

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

import com.ys.service.config.PayConfig

import kotlin.jvm.internal.Ref

internal class ShowQrcodeItem(
    private val isSubMethod: Ref.BooleanRef,
    private val curQrPay: Ref.ObjectRef<PayConfig?>,
    private val choiceIndex: MutableIntState
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        item: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Bits 0x70 hold the change state of index: 0x20 means changed, 0x10 means unchanged, and
        // 0 means not yet known, so it is worked out here.
        var flags = changed
        if ((flags and 0x70) == 0) {
            flags = flags or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skipping is allowed only when index is known to be unchanged and the composer permits
        // it.
        if (flags and 0x2d1 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.startReplaceGroup(-922559069)
        // the click lambda is re-created whenever the index changes
        var function0 = composer.rememberedValue()
        // The remembered callback is rebuilt when index changes or on first composition, so it
        // never sets an old index.
        if ((flags and 0x70) == 0x20 || function0 == Composer.Empty) {
            function0 = {
                choiceIndex.intValue = index
            }
            composer.updateRememberedValue(function0)
        }
        @Suppress("UNCHECKED_CAST")
        function0 as () -> Unit
        composer.endReplaceGroup()
        if (isSubMethod.element) {
            composer.startReplaceGroup(1465589138)
            // In sub-method mode the item comes from the current pay config's sub list, which may
            // be null.
            PayMethodItem(curQrPay.element?.payMethodSubList?.get(index), choiceIndex.intValue==index, function0,composer,PayConfig.`$stable`)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1465837758)
            PayMethodItem(curQrPay.element, choiceIndex.intValue==index, function0,composer,PayConfig.`$stable`)
            composer.endReplaceGroup()
        }
    }
}
