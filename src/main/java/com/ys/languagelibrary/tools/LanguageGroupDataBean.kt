package com.ys.languagelibrary.tools

/**
 * One seed group: its code, its display name, and the fields (key and original text) shown in it.
 * The language maps hand in lists; the built-in defaults in InitLanguageTools hand in arrays.
 */
data class LanguageGroupDataBean(
    var groupCode: String,
    var groupName: String,
    var languageList: List<LanguageDataBean>,
) {
    /**
     * Array.toList() builds a new list, so later writes to the array do not reach this group.
     */
    constructor(groupCode: String, groupName: String, languageList: Array<LanguageDataBean>) :
        this(groupCode, groupName, languageList.toList())
}
