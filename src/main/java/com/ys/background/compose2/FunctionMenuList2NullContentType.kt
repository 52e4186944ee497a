/*
 * With null returned for every item, all entries share a single content type in the lazy list.
 */
package com.ys.background.compose2

/**
 * Default provider that returns null for any item passed in.
 */
object FunctionMenuList2NullContentType : (Any?) -> Nothing? {
    override fun invoke(unused: Any?): Nothing? = null
}
