/*
 * Bundles the outcome of a control action: its ids, name, inputs, status, outputs and timestamp.
 * Every field stays writable after construction.
 */
package com.ys.controller.server.control

/**
 * 各种控制结果共用响应bean
 */
class CommonControlResBean {

    //    传输ID
    var TransId: String
    var CapabilityId: Int
    var Name: String
    /**
     * Parameters, Description, Output and Results may be null; the remaining fields always hold a
     * value.
     */
    var Parameters: List<String>?
    var Description: String?
    var Status: Int
    var Output: List<String>?
    var Results: String?
    var TimeSp: Long
    var Mid: String

    constructor(
        transId: String,
        capabilityId: Int,
        name: String,
        parameters: List<String>?,
        description: String?,
        status: Int,
        output: List<String>?,
        results: String?,
        timeSp: Long,
        mid: String
    ) {
        TransId = transId
        CapabilityId = capabilityId
        Name = name
        Parameters = parameters
        Description = description
        Status = status
        Output = output
        Results = results
        // TimeSp is a Long, so it can hold a millisecond-scale timestamp.
        TimeSp = timeSp
        Mid = mid
    }
}
