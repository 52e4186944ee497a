package com.ys.controller

/**
 * Lifter parameters holding the platform height of each shelf layer: layer n (1..9) is stored in
 * parameter n, the same nine parameters SerialportLifterController.queryLayerHeight reads from 1.
 */
enum class YsLifterLayerHeightItemTags(val layer: Int, val tag: Int) {
    /**
     * layer and tag are equal for every entry; getTag looks entries up by layer, so the two may
     * differ.
     */
    LAYER_1(1, 1),
    LAYER_2(2, 2),
    LAYER_3(3, 3),
    LAYER_4(4, 4),
    LAYER_5(5, 5),
    LAYER_6(6, 6),
    LAYER_7(7, 7),
    LAYER_8(8, 8),
    LAYER_9(9, 9);

    companion object {
        /**
         * The parameter address for a layer; a layer outside 1..9 throws IllegalArgumentException.
         */
        fun getTag(layer: Int): Int =
            entries.firstOrNull { it.layer == layer }?.tag
                ?: throw IllegalArgumentException("no lifter layer $layer (1..9)")
    }
}
