/*
 * Replaces one language's stored data with a pushed JSON bundle and then restarts the app. The
 * language's country record is recreated with the new version. Each group is stored and expanded
 * into resource rows that keep existing user-modified values, and all rows are written in one
 * batch. Tip strings are then read from the updated language, a success response is sent and a
 * restart is requested.
 */
package com.ys.controller.update

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.controller.common.YsAppCommon
import com.ys.languagelibrary.entity.CountryLanguage
import com.ys.languagelibrary.entity.LanguageGroup
import com.ys.languagelibrary.entity.LanguageResources
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.languagelibrary.tools.LanguageCountryDataBean
import com.ys.logger.YsLog
import com.ys.tools.utils.AppRestarter

import java.util.Date

/**
 * 解析多语言json文件并修改数据库
 * @param configJson 多语言json文件
 * @param languageCode  当前语言编码
 * @param languageName 当前语言名称
 * @param versionName 当前语言版本
 */
suspend fun RemoteUpdateController.analysisLanguageGson(
    configJson: String,
    languageCode: String,
    languageName: String,
    versionName: String,
    updateTransId: String,
) {
    // The whole bundle is parsed up front, and its groupList drives every later group and resource
    // insert.
    val gsonBean =
        Gson().fromJson(configJson, object : TypeToken<LanguageCountryDataBean>() {})
    // 获取当前语言
    val userLang = YsMultiLangManager.getInstance().countryLangAll?.firstOrNull()
    // The first stored language counts as the one in use; isUser is false when no language is
    // stored.
    val isUser = userLang?.languageCode == languageCode
    // 丢弃之前获取的对象，及数据库中旧的语言类型数据
    val remoteLanguage =
        YsMultiLangManager.getInstance().countryLangAll?.firstOrNull { it.languageCode == languageCode }
    if (remoteLanguage != null) {
        YsMultiLangManager.getInstance().deleteCountryLanguage(languageCode)
    }
    //更新版本号
    val updateLanguage = CountryLanguage(languageCode, languageName, false, versionName)
    YsLog.getInstance()
        .i(TAG, "analysisLanguageGson isUser=$isUser  updateLanguage：$updateLanguage")
    val languageResources = arrayListOf<LanguageResources>()
    YsMultiLangManager.getInstance().insertOrUpdateCountry(updateLanguage)
    // When another language is in use, its record is inserted again after the pushed one.
    if (!isUser && userLang != null) {
        YsMultiLangManager.getInstance().insertOrUpdateCountry(userLang)
    }
    //清空所有被替换语言类型的缓存
    gsonBean.groupList.forEach { groupBean ->
        YsMultiLangManager.getInstance().insertOrUpdateGroup(
            LanguageGroup(groupBean.groupCode, groupBean.groupName)
        )
        // Field ids restart at 100000 for each group, so a group with three entries gets ids
        // 100000 to 100002, and the next group starts again at 100000.
        var i = 100000
        groupBean.languageList.forEach {
            LanguageResources(
                languageCode = languageCode,
                languageName = languageName,
                groupCode = groupBean.groupCode,
                groupName = groupBean.groupName,
                fieldKey = it.fieldKey,
                originValue = it.originValue,
                fieldId = i++.toString(),
                createTime = Date(System.currentTimeMillis()),
                modifyTime = Date(System.currentTimeMillis())
            ).apply {
                // A non-empty modified value already stored for this key and language is copied
                // into the new row, so local edits survive the update; otherwise modifyValue stays
                // unset.
                val modifyValue =
                    YsMultiLangManager.getInstance().getModifiedValue(it.fieldKey, languageCode)
                        ?: ""
                if (modifyValue.isNotEmpty()) {
                    this.modifyValue = modifyValue
                    YsLog.getInstance()
                        .i(
                            TAG,
                            "analysisLanguageGson  modifyValue字段已存在  languageResources：$this"
                        )
                }
                languageResources.add(this)
            }
        }
        YsMultiLangManager.getInstance().deleteCache(languageCode, groupBean.groupCode)
    }
    // Rows from every group are written in one call after the loop.
    YsMultiLangManager.getInstance().batchInsertOrUpdateResources(languageResources)
    // Tips are read after the batch insert, so they come from the newly stored language; a missing
    // key gives an empty string.
    val errTips = YsMultiLangManager.getInstance().getModuleStrings(languageCode, "bg_manager")
    val errTip = errTips["bg_manager_update_err_tip"] ?: ""
    val resetTip = errTips["bg_manager_update_reset_tip"] ?: ""
    YsLog.getInstance()
        .i(TAG, "多语言升级成功")

    // 发送成功响应
    sendUpdateResponse(updateTransId, 2, "多语言升级成功")
    // 重启应用
    AppRestarter.restartApp(YsAppCommon.getInstance().applicationContext, errTip, resetTip)
}
