/*
 * Describes one payment parameter: its name, label, value and input kind, with nested PayParams
 * for sub-parameters and choices.
 */
package com.ys.db.entity

/**
 * Both list fields reuse this type, so parameters can nest to any depth.
 */
data class PayParams(
    var name: String? = null,
    var displayName: String? = null,
    var paramValue: String? = null,
    var paramFillType: ParamFillType = ParamFillType.NONE,
    var logoUrl: String? = null,
    var paramValueList: List<PayParams>? = null,
    var choiceValueList: List<PayParams>? = null,
)
