package com.ys.background.compose2.dialog

class ItemsIndexedContentTypeLambda(
    private val items: List<ImageData>
) : (Int) -> Any? {

    // Every item uses the default null content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // Indexing throws for an out-of-range index, so a bad lookup fails instead of silently
        // returning null.
        items[index]
        return null
    }
}
