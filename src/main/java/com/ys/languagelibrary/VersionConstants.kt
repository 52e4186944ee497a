package com.ys.languagelibrary

/**
 * Version Control Utility Class
 * Used to manage data version numbers
 */
object VersionConstants {
    // Current language package version number
    const val CURRENT_DATA_VERSION = "2.1"

    // Default version number
    const val DEFAULT_VERSION = "V1.0"

    // Version information storage file name
    const val VERSION_FILE_NAME = "language_version.dat"

    // Version number key
    const val VERSION_KEY = "language_data_version"

    // Supported language list
    const val LANGUAGE_CN_CODE = "cn"   // Simplified Chinese
    const val LANGUAGE_US_CODE = "us"     // English
    const val LANGUAGE_CN_NAME = "中文"   //中文名称
    const val LANGUAGE_US_NAME = "English"     //英文名称
    /**
     * Absolute path on shared external storage, not an app-private directory.
     */
    const val CACHE_DIR = "/mnt/sdcard/YsMultiLanguage"   //SD卡缓存目录
}
