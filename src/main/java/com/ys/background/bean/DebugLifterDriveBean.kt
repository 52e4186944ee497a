/*
 * Holds a mutable title and content text pair as one record.
 */
package com.ys.background.bean

data class DebugLifterDriveBean(var title: String, var content: String)
