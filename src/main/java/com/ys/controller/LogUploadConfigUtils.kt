/*
 * Keeps the log upload settings held in YsDataManager in step with an AES-encrypted JSON file
 * under /mnt/sdcard/YSConfig. Loading reads the file, decrypts it with the permanent machine id as
 * key, parses it into an UploadConfigBean and copies its fields into either the OSS or the FTP
 * setters. Saving goes the other way: it builds a bean from the current YsDataManager values,
 * serializes it, encrypts it with the same key and writes it out. The upload model string in
 * YsDataManager is the shared state that selects the field group, and only "OSSAliyun" and "FTP"
 * are mapped. getLogUploadConfig reads memory first and falls back to the file.
 */
package com.ys.controller

import com.google.gson.Gson
import com.ys.constant.YsConstantFile
import com.ys.controller.server.capacity.UploadConfigBean
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.utils.AESUtils

/**
 * 日志上传配置工具类
 * 提供日志上传配置的获取和设置功能
 */
object LogUploadConfigUtils {
    
    private const val TAG = "LogUploadConfigUtils"
    /**
     * One Gson instance serves both directions, so the JSON field names are whatever
     * UploadConfigBean maps, on read and on write alike.
     */
    private val gson = Gson()
    
    /**
     * 检查是否存在本地日志上传配置
     * @return true 如果存在本地配置，false 如果不存在
     */
    fun hasLocalLogUploadConfig(): Boolean {
        // Only the model string is checked, so a stored model with empty host or credentials still
        // counts as a local configuration.
        return YsDataManager.getUploadModel().isNotEmpty()
    }
    
    /**
     * 从配置文件加载日志上传配置
     * @return true 成功，false 失败
     */
    fun loadLogUploadConfigFromFile(): Boolean {
        return try {
            val configContent = YsConstantFile.readFileLineUseful("/mnt/sdcard/YSConfig", "log_upload_config.json")
            // A null result and an empty string are both treated as a missing file, and nothing is
            // decrypted.
            if (!configContent.isNullOrEmpty()) {
                // 配置文件存储的是加密的配置，需要解密
                val decryptedConfig = AESUtils.decryptString(YsDataManager.getPermMachineId(), configContent)
                val uploadConfig = gson.fromJson(decryptedConfig, UploadConfigBean::class.java)
                // Only Model is validated. Any exception from decryption or parsing, including
                // reading Model from a result that is not an object, is handled by the outer catch
                // and gives false.
                if (uploadConfig.Model.isNotEmpty()) {
                    // 将配置应用到YsDataManager
                    applyConfigToDataManager(uploadConfig)
                    YsLog.getInstance().i("LogUploadConfigUtils", "从配置文件加载日志上传配置成功: ${uploadConfig.Model}")
                    true
                } else {
                    YsLog.getInstance().w("LogUploadConfigUtils", "配置文件格式错误，Model字段为空")
                    false
                }
            } else {
                YsLog.getInstance().w("LogUploadConfigUtils", "配置文件为空或不存在")
                false
            }
        } catch (e: Exception) {
            YsLog.getInstance().e("LogUploadConfigUtils", "从配置文件加载日志上传配置失败: ${e.message}")
            false
        }
    }
    
    /**
     * 保存日志上传配置到配置文件
     * @param uploadConfig 上传配置
     * @return true 成功，false 失败
     */
    fun saveLogUploadConfigToFile(uploadConfig: UploadConfigBean): Boolean {
        return try {
            // The whole bean, including the password as it is currently held, is serialized before
            // encryption.
            val configJson = AESUtils.encryptString(YsDataManager.getPermMachineId(), gson.toJson(uploadConfig))
            val success = YsConstantFile.writeFileByLine(false, "/mnt/sdcard/YSConfig", "log_upload_config.json", configJson)
            if (success) {
                YsLog.getInstance().i("LogUploadConfigUtils", "成功保存日志上传配置到配置文件: ${uploadConfig.Model}")
            } else {
                YsLog.getInstance().e("LogUploadConfigUtils", "保存日志上传配置到配置文件失败")
            }
            // The write result is passed straight back, so the caller sees false on a failed write
            // without an exception.
            success
        } catch (e: Exception) {
            YsLog.getInstance().e("LogUploadConfigUtils", "保存日志上传配置到配置文件时发生异常: ${e.message}")
            false
        }
    }
    
    /**
     * 将配置应用到YsDataManager
     * @param uploadConfig 上传配置
     */
    private fun applyConfigToDataManager(uploadConfig: UploadConfigBean) {
        try {
            // The model is stored before the branch, so an unknown model is kept too, and later
            // calls to hasLocalLogUploadConfig return true for it.
            YsDataManager.setUploadModel(uploadConfig.Model)
            YsLog.getInstance().i("LogUploadConfigUtils", "设置上传方式1: ${uploadConfig.Model}")
            when (uploadConfig.Model) {
                "OSSAliyun" -> {
                    YsDataManager.setOssHost(uploadConfig.Host)
                    YsDataManager.setOssBucket(uploadConfig.Bucket)
                    YsDataManager.setOssRegion(uploadConfig.Region)
                    YsDataManager.setOssRemotePath(uploadConfig.RemotePath)
                    // UserName becomes the OSS access key id, and Password becomes the secret
                    // below.
                    YsDataManager.setOssAccessKeyId(uploadConfig.UserName)
                    // 对密码进行解密
                    try {
                        // decryptPassword returns its argument unchanged, so the success branch
                        // and the catch branch store the same string.
                        val decryptedPassword = decryptPassword(uploadConfig.Password)
                        YsDataManager.setOssAccessKeySecret(decryptedPassword)
                        YsLog.getInstance().i("LogUploadConfigUtils", "OSS密码解密成功")
                    } catch (e: Exception) {
                        YsLog.getInstance().e("LogUploadConfigUtils", "OSS密码解密失败: ${e.message}")
                        YsDataManager.setOssAccessKeySecret(uploadConfig.Password)
                    }
                }
                "FTP" -> {
                    // The FTP branch ignores Region, and saving writes an empty region back for
                    // FTP.
                    YsDataManager.setFtpHost(uploadConfig.Host)
                    YsDataManager.setFtpBucket(uploadConfig.Bucket)
                    YsDataManager.setFtpRemotePath(uploadConfig.RemotePath)
                    YsDataManager.setFtpAccessKeyId(uploadConfig.UserName)
                    YsDataManager.setFtpAccessKeySecret(uploadConfig.Password)
                }
                else -> {
                    YsLog.getInstance().w("LogUploadConfigUtils", "未知的上传方式: ${uploadConfig.Model}")
                }
            }
            YsLog.getInstance().i("LogUploadConfigUtils", "配置已成功应用到YsDataManager")
        } catch (e: Exception) {
            YsLog.getInstance().e("LogUploadConfigUtils", "应用配置到YsDataManager时发生异常: ${e.message}")
        }
    }
    
    /**
     * 将当前YsDataManager中的配置保存到配置文件
     * @return true 成功，false 失败
     */
    fun saveCurrentConfigToFile(): Boolean {
        return try {
            val currentModel = YsDataManager.getUploadModel()
            // The return inside this try exits the function itself, with false.
            if (currentModel.isEmpty()) {
                YsLog.getInstance().w("LogUploadConfigUtils", "YsDataManager中没有日志上传配置")
                return false
            }
            
            // This mapping matches the one in getLogUploadConfig field for field, and the two must
            // be changed together.
            val uploadConfig = when (currentModel) {
                "OSSAliyun" -> UploadConfigBean(
                    model = currentModel,
                    host = YsDataManager.getOssHost(),
                    userName = YsDataManager.getOssAccessKeyId(),
                    password = YsDataManager.getOssAccessKeySecret(),
                    bucket = YsDataManager.getOssBucket(),
                    region = YsDataManager.getOssRegion(),
                    remotePath = YsDataManager.getOssRemotePath()
                )
                "FTP" -> UploadConfigBean(
                    model = currentModel,
                    host = YsDataManager.getFtpHost(),
                    userName = YsDataManager.getFtpAccessKeyId(),
                    password = YsDataManager.getFtpAccessKeySecret(),
                    bucket = YsDataManager.getFtpBucket(),
                    region = "", // FTP没有region
                    remotePath = YsDataManager.getFtpRemotePath()
                )
                else -> {
                    YsLog.getInstance().w("LogUploadConfigUtils", "不支持的上传方式: $currentModel")
                    return false
                }
            }
            
            // The save result becomes the return value, so a failed write surfaces here as false.
            saveLogUploadConfigToFile(uploadConfig)
        } catch (e: Exception) {
            YsLog.getInstance().e("LogUploadConfigUtils", "保存当前配置到配置文件时发生异常: ${e.message}")
            false
        }
    }
    
    /**
     * 获取日志上传配置
     * @return 上传配置，如果没有配置则返回 null
     */
    fun getLogUploadConfig(): UploadConfigBean? {
        return try {
            // When memory is empty, the file is loaded and the function calls itself once. After a
            // successful load the model is non-empty, so the second call takes this branch and
            // recursion stops at depth one. For example, a file with Model "FTP" yields an FTP
            // bean. A file with Model "SFTP" loads successfully and stores "SFTP", but the second
            // call falls into else and returns null.
            if (hasLocalLogUploadConfig()) {
                // 从YsDataManager构建UploadConfigBean
                val uploadModel = YsDataManager.getUploadModel()
                when (uploadModel) {
                    "OSSAliyun" -> UploadConfigBean(
                        model = uploadModel,
                        host = YsDataManager.getOssHost(),
                        userName = YsDataManager.getOssAccessKeyId(),
                        password = YsDataManager.getOssAccessKeySecret(),
                        bucket = YsDataManager.getOssBucket(),
                        region = YsDataManager.getOssRegion(),
                        remotePath = YsDataManager.getOssRemotePath()
                    )
                    "FTP" -> UploadConfigBean(
                        model = uploadModel,
                        host = YsDataManager.getFtpHost(),
                        userName = YsDataManager.getFtpAccessKeyId(),
                        password = YsDataManager.getFtpAccessKeySecret(),
                        bucket = YsDataManager.getFtpBucket(),
                        region = "", // FTP没有region
                        remotePath = YsDataManager.getFtpRemotePath()
                    )
                    else -> null
                }
            } else {
                // 如果没有本地配置，尝试从文件加载
                if (loadLogUploadConfigFromFile()) {
                    getLogUploadConfig() // 递归调用获取刚加载的配置
                } else {
                    null // 没有配置
                }
            }
        } catch (e: Exception) {
            YsLog.getInstance().e("LogUploadConfigUtils", "获取日志上传配置时发生异常: ${e.message}")
            null
        }
    }
    
    /**
     * 解密密码，目前直接返回原文
     * @param encryptedPassword 加密的密码
     * @return 密码
     */
    private fun decryptPassword(encryptedPassword: String): String {
        // The value is returned as given, so whatever the file held for Password is what reaches
        // the OSS secret.
        return encryptedPassword
    }
}
