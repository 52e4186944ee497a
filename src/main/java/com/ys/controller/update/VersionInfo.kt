/*
 * Holds update details in three parallel sets, unsuffixed, A and B. Each set has content,
 * force-update and hint flags, a serial, an update version name, a URL, a version code and a
 * version name. Strings start as null and flags start as false.
 */
package com.ys.controller.update

class VersionInfo {
    private var content: String? = null
    private var contentA: String? = null
    private var contentB: String? = null
    private var isForceUpdate = false
    private var isForceUpdateA = false
    private var isForceUpdateB = false
    private var isHint = false
    private var isHintA = false
    private var isHintB = false
    private var updateSN: String? = null
    private var updateSNA: String? = null
    private var updateSNB: String? = null
    private var updateVersionName: String? = null
    private var updateVersionNameA: String? = null
    private var updateVersionNameB: String? = null
    private var url: String? = null
    private var urlA: String? = null
    private var urlB: String? = null
    private var versionCode: String? = null
    private var versionCodeA: String? = null
    private var versionCodeB: String? = null
    private var versionName: String? = null
    private var versionNameA: String? = null
    private var versionNameB: String? = null
}
