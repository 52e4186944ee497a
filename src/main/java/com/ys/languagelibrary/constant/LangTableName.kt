/*
 * Supplies the three table names that the entities and the DAO query strings reference.
 */
package com.ys.languagelibrary.constant

class LangTableName {
    companion object {
        // 表名
        const val LANGUAGE_NAME: String = "YsLanguageName"
        const val LANGUAGE_GROUP: String = "YsLanguageGroup"
        const val LANGUAGE_RESOURCES: String = "YsLanguageResources"
    }
}
