/*
 * Wraps FaultCodeManager with logging: each method passes a fault code through, logs whether a
 * result came back, and turns any exception into null or "". A single instance is shared through a
 * holder object.
 */
package com.ys.controller.business.fault

import com.ys.logger.YsLog
import com.ys.service.config.FaultCodeInfo

/**
 * 故障查询工具类
 * 用于查询故障码对应的故障信息
 */
class FaultQueryUtils {

    companion object {
        private const val TAG = "FaultQuery"

        fun getInstance(): FaultQueryUtils = Helper.instance
    }

    private object Helper {
        val instance = FaultQueryUtils()
    }

    /**
     * 根据故障码查询故障信息
     * @param faultCode 故障码
     * @return 故障码信息，未找到或失败返回null
     */
    private fun queryFaultByCode(faultCode: String): FaultCodeInfo? {
        return try {
            // A null result covers both an unknown code and unreadable stored data, because the
            // manager catches its own parse errors and returns null.
            val faultInfo = FaultCodeManager.getInstance().queryFaultCode(faultCode)
            if (faultInfo != null) {
                YsLog.getInstance().i(TAG, "查询到故障码 $faultCode: ${faultInfo.faultRemark}")
            } else {
                YsLog.getInstance().w(TAG, "未找到故障码 $faultCode 对应的故障信息")
            }
            faultInfo
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "查询故障码 $faultCode 失败: ${e.message}")
            null
        }
    }

    /**
     * 根据故障码生成二维码URL
     * @param faultCode 故障码
     * @return 二维码URL，用于生成二维码
     */
    fun generateQrCodeUrl(faultCode: String): String {
        return try {
            val qrCodeUrl = FaultCodeManager.getInstance().generateQrCodeUrl(faultCode)
            // An empty string is the manager's failure signal, meaning either no base URL is
            // stored or the code has no matching entry.
            if (qrCodeUrl.isNotEmpty()) {
                YsLog.getInstance().i(TAG, "生成故障码 $faultCode 的二维码URL: $qrCodeUrl")
            } else {
                YsLog.getInstance().w(TAG, "生成故障码 $faultCode 的二维码URL失败")
            }
            qrCodeUrl
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "生成故障码 $faultCode 的二维码URL异常: ${e.message}")
            ""
        }
    }
}
