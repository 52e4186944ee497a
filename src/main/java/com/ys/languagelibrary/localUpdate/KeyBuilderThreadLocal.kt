/*
 * ThreadLocal that gets each thread's first StringBuilder from the supplied factory, created
 * lazily on that thread's first get.
 */
package com.ys.languagelibrary.localUpdate

import java.util.function.Supplier

class KeyBuilderThreadLocal(private val initialValueSupplier: Supplier<StringBuilder>) : ThreadLocal<StringBuilder>() {
    override fun initialValue(): StringBuilder = initialValueSupplier.get()
}
