/*
 * Tracks which language data version is installed and decides whether it needs refreshing by
 * comparing it with a fixed current version. Reads check the multi-language manager first, then
 * SharedPreferences, and fall back to "V1.0". Writes go to SharedPreferences, then the manager,
 * then a file under external storage. The public methods catch and log failures rather than
 * throwing them.
 */
package com.ys.languagelibrary.localUpdate

import android.content.Context
import com.ys.languagelibrary.logger.YsLog
import com.ys.languagelibrary.manager.YsMultiLangManager
import java.io.File

object VersionManager {
    private const val TAG = "InitLanguageTools"
    
    // 使用SharedPreferences存储版本信息
    private val sharedPrefs by lazy {
        // Created on first access, so ContextUtils must already return a context by then; the
        // preferences file is named after the package with a _preferences suffix.
        ContextUtils.getContext().getSharedPreferences(
            "${ContextUtils.getContext().packageName}_preferences", 
            Context.MODE_PRIVATE
        )
    }
    
    fun getStoredVersion(): String {
        return try {
            // 1. 优先从数据库获取版本号
            val dbVersion = getVersionFromDatabase()
            // A version from the manager wins even if SharedPreferences holds a different one.
            if (dbVersion != null) {
                return dbVersion
            }
            
            YsLog.getInstance().w(TAG, "️ 数据库中没有版本记录，可能是首次安装")
            // 2. 如果数据库没有记录，尝试从SharedPreferences获取
            val fromPrefs = sharedPrefs.getString("language_data_version", null)
            if (fromPrefs != null) {
                return fromPrefs
            }
            // With both sources empty this is treated as a first install: it returns "V1.0", which
            // makes needUpdate report true against "2.1".
            YsLog.getInstance().i(TAG, " 确认首次安装，使用默认版本")
            "V1.0"
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, " 获取存储版本失败 ${e.message}")
            "V1.0"
        }
    }
    
    fun saveVersion(version: String) {
            // The database and file helpers catch their own errors, so the success log below is
            // written even when those writes fail; only a SharedPreferences failure skips it.
            try {
                // 1. 保存到SharedPreferences
                sharedPrefs.edit().putString("language_data_version", version).apply()
                
                // 2. 保存到数据库
                saveVersionToDatabase(version)
                
                // 3. 同时保存到文件
                saveVersionToFile(version)
                YsLog.getInstance().i(TAG, "VersionManager 版本保存成功: $version")
            } catch (e: Exception) {
                YsLog.getInstance().e(TAG, "VersionManager 保存版本失败 e:$e")
            }
    }
    
    fun needUpdate(): Boolean {
        return try {
            val storedVersion = getStoredVersion()
            val currentVersion = getCurrentVersion()
            // This is plain string inequality, not ordering, so a stored "2.2" also counts as
            // needing an update.
            val needUpdate = storedVersion != currentVersion
            YsLog.getInstance().i(TAG, " 版本检查: 存储=$storedVersion, 当前=$currentVersion, 需要更新=$needUpdate")
           needUpdate
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, " 版本检查失败 ${e.message}")
            true  // 出错时保守策略：更新
        }
    }
    
    fun getCurrentVersion(): String {
        // Every stored value is compared against this target version.
        return "2.1"
    }
    
    private fun getVersionFromDatabase(): String? {
        return try {
            // 从多语言管理器获取保存的版本
            YsMultiLangManager.getInstance().getCurrentVersion()?.toString()
        } catch (e: Exception) {
            null
        }
    }
    
    private fun saveVersionToDatabase(version: String) {
        try {
            // 将版本保存到多语言管理器
            YsMultiLangManager.getInstance().saveVersion(version)
        } catch (e: Exception) {
            YsLog.getInstance().w(TAG, "VersionManager 数据库版本保存失败 e:$e")

        }
    }
    
    private fun getVersionFromFile(): String? {
        return try {
            val externalPath = File("/mnt/sdcard/YsMultiLanguage")
            if (!externalPath.exists()) {
                externalPath.mkdirs()
            }
            
            val versionFile = File(externalPath, "language_version.dat")

            if (versionFile.exists() && versionFile.length() > 0) {
                val version = versionFile.readText().trim()
                YsLog.getInstance().d(TAG, " 从文件读取版本: $version")
                version
            } else {
                YsLog.getInstance().d(TAG, "版本文件不存在或为空")
                null
            }
        } catch (e: Exception) {
            YsLog.getInstance().w(TAG, " 从文件读取版本失败")
            null
        }
    }
    
    private fun saveVersionToFile(version: String) {
        try {
            val externalPath = File("/mnt/sdcard/YsMultiLanguage")
            if (!externalPath.exists()) {
                // If the directory cannot be created, the file write is skipped but saveVersion
                // still completes.
                if (!externalPath.mkdirs()) {
                    YsLog.getInstance().e(TAG,"❌ 无法创建缓存目录: /mnt/sdcard/YsMultiLanguage")
                    return
                }
            }
            
            val versionFile = File(externalPath, "language_version.dat")

            // Replaces any previous content with just the version text.
            versionFile.writeText(version)
            YsLog.getInstance().d(TAG,"\uD83D\uDCBE 版本保存到文件: $version -> ${versionFile.absolutePath}")

        } catch (e: Exception) {
            YsLog.getInstance().w(TAG,"⚠\uFE0F 保存版本到文件失败")
        }
    }
}
