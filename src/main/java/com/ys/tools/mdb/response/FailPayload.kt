/*
 * Failure Payload holding a test key and integer error code.
 */
package com.ys.tools.mdb.response

class FailPayload(
    val testKey: String,
    val errorCode: Int
): Payload {
}
