package com.ys.tools.mdb.response

/**
 * 响应报文（Payload）的基类，可以是 LiveDataPayload, CurrentlyAllocatedPayload 等。
 */
interface Payload
