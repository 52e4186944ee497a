/*
 * Compose lazy lists require the returned keys to be unique among items and, on Android, saveable
 * in a Bundle.
 */
package com.ys.background.compose2.dialog

// itemsIndexed 的 key：按下标取出元素后交给 key 计算
class AddGoodsDialogImageListItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
