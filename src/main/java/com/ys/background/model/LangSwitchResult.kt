package com.ys.background.model

import com.ys.languagelibrary.entity.CountryLanguage

/**
 * 语言切换结果数据类
 * @param currentLanguage 当前激活的语言
 * @param targetLanguage 目标切换语言
 * @param isSuccess 切换操作是否成功
 * @param sortedLanguages 排序后的语言列表
 */
data class LangSwitchResult(
    val currentLanguage: CountryLanguage?,
    val targetLanguage: CountryLanguage?,
    val isSuccess: Boolean,
    val sortedLanguages: List<CountryLanguage>
)
