package com.ys.tools.mdb.request

/**
 * Outcome 1 holds inserted notes in temporary storage, 0 settles the transaction.
 */
data class TemporarilyStore(
    val outcome: Int, // 1：暂存    0：结算
)
