/*
 * Holds one update record as immutable values with no logic of its own; equality, hashing,
 * toString and copy come from the data class.
 */
package com.ys.controller.update

/**
 * The fields form three parallel groups, unsuffixed, Beta and Alpha, each with url, version,
 * description, content and a hide-hint flag; only the unsuffixed group adds force-update, SN and
 * version name. Every field is non-null and has no default, so callers must supply all eighteen.
 */
data class XmlUpdateBean(val url: String,
                         val version: String,
                         val description: String,
                         val content: String,
                         val isHideHint: Boolean,
                         val isForceUpdate: Boolean,
                         val updateSN: String,
                         val updateVersionName: String,
                         val versionBeta: String,
                         val urlBeta: String,
                         val descriptionBeta: String,
                         val contentBeta: String,
                         val isHideHintBeta: Boolean,
                         val versionAlpha: String,
                         val urlAlpha: String,
                         val descriptionAlpha: String,
                         val contentAlpha: String,
                         val isHideHintAlpha: Boolean)
