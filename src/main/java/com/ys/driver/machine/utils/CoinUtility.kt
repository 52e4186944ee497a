/*
 * A single shared instance that keeps per-slot counts of coins and bills, keyed by slot index.
 * setSingleCoinCount and setSingleBillCount fill these maps from count arrays and price each slot
 * using the denomination list from getMDBCoinsInfo, which comes from stored settings or from the
 * board's tpcredit string. getSingBillOrCoinInfo later reads the counts back against a
 * caller-supplied denomination list. A setter must run before the matching getter returns anything
 * but null. setSingleBillCount also stores the denominations of the bills present as the bill
 * refund amounts.
 */
package com.ys.driver.machine.utils

import android.text.TextUtils

import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.tools.bean.CoinsBean
import com.ys.tools.bean.CurrencyBean

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * 描述 ：硬币类工具
 */
class CoinUtility {

    val TAG = "CoinUtility"
    /**
     * 单个硬币 硬币面值个数
     */
    val m_mapSingleCoinCount: HashMap<BigDecimal, Int> = HashMap()

    /**
     * 单个硬币 纸币面值个数
     */
    val m_mapSingleBillCount: HashMap<BigDecimal, Int> = HashMap()

    /**
     * The JVM initialises this holder object once, on first access, so getInstance always returns
     * the same CoinUtility.
     */
    private object Helper {
        val instance = CoinUtility()
    }

    companion object {
        fun getInstance(): CoinUtility {
            return Helper.instance
        }
    }

    /**
     * @param mode true 从硬币 false 从纸币
     */
    fun getSingBillOrCoinInfo(mode: Boolean, currency: List<BigDecimal>): CoinsBean? {
        // Pairs each positive denomination in currency with the stored count at the same index and
        // sums count times value. For example, currency [0.5, 1, 0] with counts {0:3, 1:2} gives
        // beans (0.5,3) and (1,2) with a total of 3.5; slot 2 is skipped.
        var totalAmount = BigDecimal("0")
        val hashMap = if (mode) m_mapSingleCoinCount else m_mapSingleBillCount
        // An empty map means no setter has filled this mode yet, so there is nothing to report.
        if (hashMap.isEmpty()) {
            YsLog.getInstance().i(TAG, "getSingBillOrCoinInfo mode = $mode hashMap = null")
            return null
        }
        try {
            YsLog.getInstance().i(TAG, "getSingBillOrCoinInfo mode = $mode hashMap = $hashMap")
            val arrayList = ArrayList<CurrencyBean>()
            for (index in 0 until currency.size) {
                // Slots whose value is 0 or less are skipped. A fractional value such as 0.5 is
                // kept.
                if (currency[index].signum() > 0) {
                    // Keys are BigDecimal(index) with scale 0, the same form the setters use, so
                    // lookups match. A slot that has no entry counts as 0.
                    val number = hashMap[BigDecimal(index)] ?: 0
                    val currencyValue = if(currency.isNotEmpty() && currency.size > index) currency[index].toString() else "0"
                    val bean = CurrencyBean(currencyValue, number)
                    arrayList.add(bean)
                    totalAmount = if (mode) {
                        totalAmount.add((BigDecimal(bean.count).multiply(BigDecimal(bean.currencyValue))))
                    } else {
                        totalAmount.add((BigDecimal(bean.count).multiply(BigDecimal(bean.currencyValue))))
                    }
                }
            }
            YsLog.getInstance().i(TAG, "getSingBillOrCoinInfo list = $arrayList amount = $totalAmount")
            return CoinsBean(arrayList, totalAmount)
        } catch (e: Exception) {
            YsLog.getInstance().i(TAG, "getSingBillOrCoinInfo 异常 e = $e")
        }
        return null
    }

    /**
     * 设置硬币面值
     * @param countArray 面值对应的个数数组
     * @param scale 放大倍数
     * @param decimal 小数位
     * @param tpcredit 主板驱动支持的硬币等类型面值
     * @return 面值明细及总金额
     */
    fun setSingleCoinCount(
        countArray: MutableList<String>?,
        scale: Int,
        decimal: Int,
        tpcredit: String?,
    ): CoinsBean? {
        //设置 单个硬币 硬币面值个数
        var totalAmount = BigDecimal("0")
        // A null countArray passes this check, but it still ends with null because the loop below
        // is skipped.
        YsLog.getInstance().i(TAG, "countArray = $countArray")
        if (countArray != null) {
            if (countArray.isEmpty()) return null
        }
        try {
            val mdbCoinsInfo = getMDBCoinsInfo(scale, decimal, tpcredit, true)
            if (mdbCoinsInfo == null || mdbCoinsInfo.isEmpty()) {
                YsLog.getInstance().i(TAG, "mdbCoinsInfo = null")
                return null
            }
            YsLog.getInstance().i(TAG, "mdbCoinsInfo = $mdbCoinsInfo")
            val arrayList = ArrayList<CurrencyBean>()
            if (countArray != null) {
                for (index in 0 until countArray.size) {
                    // A non-integer count string throws here; the catch returns null, and map
                    // entries written for earlier slots stay in place.
                    if (countArray[index].toInt() > 0) {
                        // A slot beyond the denomination list is priced at "0", so it is listed
                        // but adds nothing to the total. For example, counts ["2","0","1"] with
                        // denominations ["0.5","1.0","2.0"] give (0.5,2) and (2.0,1), a total of
                        // 3.0, and map {0:2, 1:0, 2:1}.
                        val bean = CurrencyBean(
                            if (mdbCoinsInfo.isNotEmpty() && index < mdbCoinsInfo.size) mdbCoinsInfo[index] else "0",
                            countArray[index].toInt()
                        )
                        arrayList.add(bean)
                        totalAmount =
                            totalAmount.add((BigDecimal(bean.count).multiply(BigDecimal(bean.currencyValue))))
                        this.m_mapSingleCoinCount[BigDecimal(index)] = countArray[index].toInt()
                    } else {
                        // Non-positive counts are stored as 0, so a slot that was emptied replaces
                        // its old count. Indexes beyond countArray are left untouched.
                        this.m_mapSingleCoinCount[BigDecimal(index)] = 0
                    }
                }
                YsLog.getInstance().i(TAG, "list = $arrayList coinAmount = $totalAmount")
                return CoinsBean(arrayList, totalAmount)
            }
        } catch (e: Exception) {
            YsLog.getInstance().i(TAG, "setSingleCoinCount 异常 e = $e")
        }
        return null
    }

    /**
     * 设置纸币面值
     * @param countArray 面值对应的个数数组
     * @param scale 放大倍数
     * @param decimal 小数位
     * @param tpcredit 主板驱动支持的硬币等类型面值
     */
    fun setSingleBillCount(
        countArray: MutableList<String>?,
        scale: Int,
        decimal: Int,
        tpcredit: String?,
    ) {
        //设置 单个硬币 纸币面值个数
        var totalAmount = BigDecimal("0")
        YsLog.getInstance().i(TAG, "countArray = $countArray")
        if (countArray != null) {
            if (countArray.isEmpty()) return
        }
        try {
            val mdbCoinsInfo = getMDBCoinsInfo(scale, decimal, tpcredit, false)
            if (mdbCoinsInfo == null || mdbCoinsInfo.isEmpty()) {
                YsLog.getInstance().i(TAG, "mdbCoinsInfo = null")
                return
            }
            YsLog.getInstance().i(TAG, "setSingleBillCount mdbCoinsInfo = $mdbCoinsInfo")
            val arrayList = ArrayList<CurrencyBean>()
            if (countArray != null) {
                for (index in 0 until countArray.size) {
                    if (countArray[index].toInt() > 0) {
                        val bean = CurrencyBean(
                            if (mdbCoinsInfo.isNotEmpty() && index < mdbCoinsInfo.size) mdbCoinsInfo[index] else "0",
                            countArray[index].toInt()
                        )
                        arrayList.add(bean)
                        totalAmount =
                            totalAmount.add((BigDecimal(bean.count).multiply(BigDecimal(bean.currencyValue))))
                        // Same slot handling as setSingleCoinCount, but written to the bill map.
                        this.m_mapSingleBillCount[BigDecimal(index)] = countArray[index].toInt()
                    } else {
                        this.m_mapSingleBillCount[BigDecimal(index)] = 0
                    }
                }
                // Joins the denominations of bills with a positive count, in slot order, with "|",
                // for example "5.0|10.0".
                var refundAmount = ""
                val billRefundAmount = YsDataManager.getBillRefundAmount()
                if (arrayList.isNotEmpty()) {
                    for (info in arrayList) {
                        if (TextUtils.isEmpty(refundAmount)) {
                            refundAmount = info.currencyValue
                        } else {
                            refundAmount += "|${info.currencyValue}"
                        }
                    }
                    // The joined string is stored when it has changed and holds at least one
                    // denomination greater than zero.
                    if (billRefundAmount != refundAmount && refundAmount.split("|").any {
                            BigDecimal(it).signum() > 0
                        }
                    ) {
                        YsDataManager.setBillRefundAmount(refundAmount)
                    }
                    YsLog.getInstance().i(
                        TAG,
                        "找零头可找零面额 refundAmount = $refundAmount billRefundAmount = $billRefundAmount"
                    )
                } else {
                    // When no bill has a positive count, the stored refund amounts are left as
                    // they were.
                    return
                }
            }
        } catch (e: Exception) {
            YsLog.getInstance().i(TAG, "setSingleBillCount 异常 e = $e")
        }
    }

    /**
     * 获取硬币或者纸币的面值 优先取存储类中的面值，否则通过 tpcredit 计算
     * @param scale 放大倍数
     * @param decimal 小数位
     * @param tpcredit 主板驱动支持的硬币等类型面值
     * @param mode 模式 true 硬币  false 纸币
     */
    fun getMDBCoinsInfo(scale: Int, decimal: Int, tpcredit: String?, mode: Boolean): List<String>? {
        // A stored list is used only if it contains a comma; a single stored value falls through
        // to tpcredit.
        val denominationInfo =
            if (mode) YsDataManager.getCoinDenominationInfo() else YsDataManager.getBillDenominationInfo()
        if (!TextUtils.isEmpty(denominationInfo) && denominationInfo.contains(",")) {
            return denominationInfo.split(",")
        }
        if (tpcredit != null && !TextUtils.isEmpty(tpcredit)) {
            var currencyValues = ""
            // Each credit must parse as an integer, otherwise the exception reaches the caller's
            // catch. Credits of 0 or less are dropped, so later slots move down one index.
            for (credit in tpcredit.split("|")) {
                if (credit.toInt() > 0) {
                    //小数点x倍缩放 为了存取方便
                    val currencyValue = credit.toInt() * scale / Math.pow(10.0, decimal.toDouble())
                    if (!TextUtils.isEmpty(currencyValues)) {
                        // New values are put in front, which yields "5.0,1.0,0.5"; the reverse
                        // below restores credit order as ["0.5","1.0","5.0"].
                        currencyValues = "$currencyValue,$currencyValues"
                    } else {
                        currencyValues = "$currencyValues$currencyValue"
                    }
                }
            }
            if (!TextUtils.isEmpty(currencyValues) && currencyValues.contains(",")) {
                val mdbCoinsInfo = currencyValues.split(",")
                Collections.reverse(mdbCoinsInfo)
                return mdbCoinsInfo
            }
            // With one positive credit the list holds that value; with none, it holds an empty
            // string.
            val mdbCoinsInfo = ArrayList<String>(1)
            mdbCoinsInfo.add(currencyValues)
            return mdbCoinsInfo
        }
        // Null is returned only when nothing useful is stored and tpcredit is null or empty.
        return null
    }
}
