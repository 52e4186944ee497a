package com.ys.languagelibrary.localUpdate

/**
 * 更新结果
 */
data class UpdateResult(
    var success: Boolean = false,
    var newFieldCount: Int = 0,
    var updateFieldCount: Int = 0,
    var insertedCount: Int = 0,
    var updatedCount: Int = 0,
    var affectedCacheCount: Int = 0,
    var duration: Long = 0,
    var message: String = "",
    var error: String? = null
)
