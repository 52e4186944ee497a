package com.ys.tools.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.logger.YsLog
import com.ys.tools.bean.CoinsBean
import com.ys.tools.bean.CurrencyBean
import com.ys.tools.bean.DenominationBean
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Keeps the contents of the cash box: how many coins and bills of each configured denomination it
 * holds. The counts are kept in memory (denominationBean) and saved to COINS_FILE after every
 * change, so they survive a restart.
 */
class CoinsManagement private constructor() {

    companion object {
        private const val TAG = "CoinsManagement"

        /** Saved counts: {"coins": {"0.5": 3, ...}, "bills": {"5": 2, ...}}. */
        const val COINS_FILE = "/mnt/sdcard/YSConfig/coins_info.json"

        private const val KEY_COINS = "coins"
        private const val KEY_BILLS = "bills"

        /**
         * The holder object is created on the first call, and class loading makes that creation
         * thread-safe.
         */
        fun getInstance(): CoinsManagement = Holder.instance
    }

    private object Holder {
        val instance = CoinsManagement()
    }

    private val gson = Gson()

    /** Last known cash box contents; null until readCoinsInfo has run. */
    @Volatile
    var denominationBean: DenominationBean? = null
        private set

    /**
     * Builds the cash box contents for the configured bill and coin types from the saved counts
     * (0 for a type with none saved), caches and returns it.
     */
    @Synchronized
    fun readCoinsInfo(billTypes: List<BigDecimal>, coinTypes: List<BigDecimal>): DenominationBean {
        // A missing or unreadable file gives an empty map, so every type starts at 0.
        val saved = load()
        val bean = DenominationBean(
            buildCoinsBean(coinTypes, saved[KEY_COINS] ?: emptyMap()),
            buildCoinsBean(billTypes, saved[KEY_BILLS] ?: emptyMap())
        )
        denominationBean = bean
        return bean
    }

    /**
     * Changes the number of bills of the change-giving denomination billRefundAmount by
     * money / billRefundAmount bills: added when isAdd, taken out otherwise (never below 0).
     * The bill list is rebuilt over billTypes; the result is saved, cached and returned. With a
     * denomination that is not a positive number, bean is returned unchanged.
     */
    @Synchronized
    fun changeBillInfo(
        billRefundAmount: String,
        money: BigDecimal,
        isAdd: Boolean,
        bean: DenominationBean,
        billTypes: List<BigDecimal>
    ): DenominationBean {
        val denomination = billRefundAmount.trim().toBigDecimalOrNull()
        if (denomination == null || denomination.signum() <= 0) {
            YsLog.getInstance().w(TAG, "changeBillInfo: no change-giving bill denomination ($billRefundAmount)")
            return bean
        }
        // Whole bills only, e.g. 23 with a 5 denomination gives 4; the sign of money is ignored
        // and isAdd sets the direction.
        val billCount = money.abs().divide(denomination, 0, RoundingMode.DOWN).toInt()
        val counts = toCountMap(bean.billInfo.coinsList)
        // 5, 5.0 and 5.00 all update the same count.
        val key = keyOf(denomination)
        val old = counts[key] ?: 0
        // Taking out more bills than are held leaves 0, never a negative count.
        counts[key] = if (isAdd) old + billCount else (old - billCount).coerceAtLeast(0)
        val result = DenominationBean(bean.coinInfo, buildCoinsBean(billTypes, counts))
        save(result)
        denominationBean = result
        return result
    }

    /**
     * Empties the cash box: every coin and bill count goes to 0, except the bills of the
     * change-giving denomination still held in the bill recycler (paperGiveBalance worth of
     * billRefundAmount bills). Reports true with the new contents, or false with oldBean when
     * they could not be saved.
     */
    @Synchronized
    fun deleteCoinsInfo(
        billTypes: List<BigDecimal>,
        coinTypes: List<BigDecimal>,
        billRefundAmount: String,
        paperGiveBalance: BigDecimal,
        onResult: (Boolean, DenominationBean?) -> Unit,
        oldBean: DenominationBean
    ) {
        val billCounts = HashMap<String, Int>()
        val denomination = billRefundAmount.trim().toBigDecimalOrNull()
        if (denomination != null && denomination.signum() > 0 && paperGiveBalance.signum() > 0) {
            // e.g. paperGiveBalance 17 with 5 bills keeps 3; the remainder is dropped.
            billCounts[keyOf(denomination)] =
                paperGiveBalance.divide(denomination, 0, RoundingMode.DOWN).toInt()
        }
        val result = DenominationBean(
            buildCoinsBean(coinTypes, emptyMap()),
            buildCoinsBean(billTypes, billCounts)
        )
        YsLog.getInstance().i(TAG, "deleteCoinsInfo old=$oldBean new=$result")
        // denominationBean is only replaced once the new contents are written; on failure the
        // caller gets oldBean back.
        if (save(result)) {
            denominationBean = result
            onResult(true, result)
        } else {
            onResult(false, oldBean)
        }
    }

    /**
     * One entry per configured type in the given order, followed by any saved denomination that
     * is no longer configured but still has a count; amount is the sum of value * count.
     */
    private fun buildCoinsBean(types: List<BigDecimal>, counts: Map<String, Int>): CoinsBean {
        val list = ArrayList<CurrencyBean>()
        val seen = HashSet<String>()
        for (type in types) {
            val key = keyOf(type)
            // A type listed twice, such as 5 and 5.00, gives one entry.
            if (!seen.add(key)) continue
            list.add(CurrencyBean(key, counts[key] ?: 0))
        }
        // A saved denomination that is no longer configured is kept while its count is above 0, so
        // its cash stays in amount.
        for ((key, count) in counts) {
            if (key !in seen && count > 0) {
                seen.add(key)
                list.add(CurrencyBean(key, count))
            }
        }
        var amount = BigDecimal.ZERO
        for (item in list) {
            val value = item.currencyValue.toBigDecimalOrNull() ?: continue
            // e.g. 3 of 0.5 and 2 of 1 give an amount of 3.5.
            amount = amount.add(value.multiply(BigDecimal(item.count)))
        }
        return CoinsBean(list, amount)
    }

    private fun toCountMap(list: List<CurrencyBean>): HashMap<String, Int> {
        val map = HashMap<String, Int>()
        for (item in list) {
            val value = item.currencyValue.toBigDecimalOrNull() ?: continue
            // Counts come from the bean passed in, not from the file; a repeated value keeps its
            // last count.
            map[keyOf(value)] = item.count
        }
        return map
    }

    /** One text per value, so 5, 5.0 and 5.00 are the same denomination. */
    private fun keyOf(value: BigDecimal): String = value.stripTrailingZeros().toPlainString()

    private fun load(): Map<String, Map<String, Int>> {
        return try {
            val file = File(COINS_FILE)
            if (!file.isFile) return emptyMap()
            val type = object : TypeToken<Map<String, Map<String, Int>>>() {}.type
            val raw: Map<String, Map<String, Int>>? = gson.fromJson(file.readText(), type)
            // Keys are normalised so a saved "5.0" matches a configured 5; keys that are not
            // numbers are dropped.
            raw?.mapValues { (_, counts) ->
                counts.entries.mapNotNull { (k, v) -> k.toBigDecimalOrNull()?.let { keyOf(it) to v } }.toMap()
            } ?: emptyMap()
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "load $COINS_FILE failed: ${e.message}")
            emptyMap()
        }
    }

    private fun save(bean: DenominationBean): Boolean {
        return try {
            val data = mapOf(
                KEY_COINS to toCountMap(bean.coinInfo.coinsList),
                KEY_BILLS to toCountMap(bean.billInfo.coinsList)
            )
            val file = File(COINS_FILE)
            // Creates the config folder on the first save.
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(data))
            true
        } catch (e: Exception) {
            YsLog.getInstance().e(TAG, "save $COINS_FILE failed: ${e.message}")
            false
        }
    }
}
