package com.ys.languagelibrary.language

import com.ys.languagelibrary.tools.LanguageDataBean

/**
 * Produces one bean per entry, in the map's iteration order; an empty map yields an empty list.
 */
fun Map<String, String>.toLanguageDataList(): List<LanguageDataBean> {
    return entries.map { (key, value) ->
        LanguageDataBean(key, value)
    }
}

/**
 * Function form of the conversion above, for the tables that keep their lists as MutableList.
 */
@JvmName("toMutableLanguageDataList")
fun toLanguageDataList(map: Map<String, String>): MutableList<LanguageDataBean> {
    return map.toLanguageDataList().toMutableList()
}
