/*
 * Turns fault data into display text: getErrCode reads the "sErrCode" string from a result map,
 * and getErrorMsg maps that code to a message. The two-argument getErrorMsg first tries a
 * caller-supplied map of cached strings and only then falls back to the fixed table. The fixed
 * table reads string resources through the YsServiceManager singleton, so it needs that service to
 * be available. Callers normally extract the code first, then resolve its message. The object
 * keeps no state between calls.
 */
package com.ys.background.compose

import com.ys.res.R
import com.ys.service.YsServiceManager

/**
 * Stateless holder; each function depends only on its arguments and on resource lookups.
 */
object FaultErrUtils {
    /**
     * 获取错误码.
     * @param map 数据.
     * @return 错误码
     */
    fun getErrCode(map: Map<Any, Any>?):String?{
       // A null map or a missing key yields null; a value that is not a String makes the cast
       // throw ClassCastException rather than returning null.
       return map?.get("sErrCode") as String?
    }


   /**
    * Same lookup as getErrorMsg(sErrCode), but first from the cached multi-language strings of the
    * driver error codes (module bg_drive_errcode, key "bg_drive_errcode_5001_" + code), falling
    * back to the bundled text when the cache holds no entry for the code.
    */
    fun getErrorMsg(sErrCode: String?, cachedErrorStringsMap: Map<String, String>): String {
        // A null code is interpolated as the text "null", so the key becomes
        // "bg_drive_errcode_5001_null"; when that key is absent, the fallback call sends null to
        // the else branch and returns "unknown error". A cache entry always wins over the bundled
        // table, even for codes the table knows.
        return cachedErrorStringsMap["bg_drive_errcode_5001_$sErrCode"] ?: getErrorMsg(sErrCode)
    }

   /**
    * 根据错误码获取错误信息.
    * @param sErrCode 错误码.
    * @return 错误信息.
    */
    fun getErrorMsg(sErrCode: String?): String {
        // Matching is exact and case-sensitive on the whole string, so "s255" or "S255 " reaches
        // else. Every listed code resolves a resource through YsServiceManager, so the text
        // follows that service's locale; null or unlisted codes instead return the fixed,
        // untranslated "unknown error". The prefixed codes ("S…", "Rsp…") and the plain numeric
        // codes share this one table, and "0" maps to the slot-normal text rather than to an
        // error.
        return when (sErrCode) {
            "S255" -> YsServiceManager.getInstance().getString(R.string.not_ready)

            "S250" -> YsServiceManager.getInstance().getString(R.string.unknown_error)

            "S243" -> YsServiceManager.getInstance().getString(R.string.software_error)

            "S242" -> YsServiceManager.getInstance().getString(R.string.status_error)

            "S241" -> YsServiceManager.getInstance().getString(
                R.string.event_not_completed
            )

            "S240" -> YsServiceManager.getInstance().getString(R.string.function_not_supported)

            "S106" -> YsServiceManager.getInstance().getString(R.string.configuration_error)

            "S105" -> YsServiceManager.getInstance().getString(
                R.string.parameter_error
            )

            "S104" -> YsServiceManager.getInstance().getString(R.string.receive_error)

            "S103" -> YsServiceManager.getInstance().getString(
                R.string.receive_timeout
            )

            "S102" -> YsServiceManager.getInstance().getString(R.string.send_error)

            "S101" -> YsServiceManager.getInstance().getString(
                R.string.send_timeout
            )

            "S130" -> YsServiceManager.getInstance().getString(R.string.aidl_not_bound)

            "S120" -> YsServiceManager.getInstance().getString(
                R.string.parameter_null
            )

            "S112" -> YsServiceManager.getInstance().getString(R.string.busy_status)

            "S110" -> YsServiceManager.getInstance().getString(
                R.string.open_serial_port_error
            )

            "S109" -> YsServiceManager.getInstance().getString(
                R.string.no_authorization
            )

            "Rsp102" -> YsServiceManager.getInstance().getString(R.string.request_failed)

            "Rsp101" -> YsServiceManager.getInstance().getString(R.string.response_parameter_error)


            "0"-> YsServiceManager.getInstance().getString(R.string.slot_status_normal)
            "1"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_1)
            "2"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_2)
            "3"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_3)
            "4"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_4)
            "16" -> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_16)
            "32" -> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_32)
            "48"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_48)
            "64" -> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_64)
            "80" -> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_80)
            "96"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_96)
            "112"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_112)
            "136"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_136)
            "144"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_144)

            "161"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_161)
            "162"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_162)
            "163"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_163)
            "164"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_164)
            "165"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_165)
            "166"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_166)
            "167"-> YsServiceManager.getInstance().getString(R.string.ysv_spring_5001_errcode_167)


            else -> "unknown error"
        }
    }


}
