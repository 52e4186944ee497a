/*
 * Shared function object that accepts any value and always returns null.
 */
package com.ys.background.compose2.dialog

/**
 * Item key function that always yields null.
 */
object CategoryDialogNullContentType : (Any?) -> Nothing? {
	override fun invoke(item: Any?): Nothing? {
		// Returning null leaves item keys to the list's default, position-based keys.
		return null
	}
}
