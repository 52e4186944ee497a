/*
 * Answers currency lookups from a fixed, built-in JSON table of 26 rows. Every public method calls
 * getLocalData, which parses the whole table again into CurrencyConfig objects, and then scans
 * that list in order, returning a field of the first matching row. Nothing is cached or kept
 * between calls, so the table's row order decides every answer when a key is duplicated. A miss
 * returns a per-method default rather than throwing.
 */
package com.ys.controller.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ys.controller.server.capacity.CapacityConfigReqBean.CurrencyConfig

object CurrencyUtils {
    /**
     * The result is rebuilt on each call and keeps the array's order. Gson fills the
     * CurrencyConfig fields by JSON key name, so the keys must match the properties read later
     * (CurrencyCode, symbol, country, name, Separator).
     */
    private fun getLocalData(): List<CurrencyConfig> {
        // The table has duplicate keys: EUR appears in five rows, and only the fifth of these
        // differs in DisplayFormat. Two rows share the symbol "kr" (SEK and NOK). A code lookup
        // therefore always gets the first EUR row, and a symbol lookup always gets SEK for "kr".
        val objFields = JsonParser.parseString(
            "[\n" +
                    "    {\"country\": \"越南\",\"name\": \"越南盾\",\"CurrencyCode\": \"VND\",\"symbol\": \"₫\",\"DisplayFormat\": 2,\"AmountAccuracy\": 0,\"Separator\": -1},\n" +
                    "    {\"country\": \"老挝\",\"name\": \"老挝基普\",\"CurrencyCode\": \"LAK\",\"symbol\": \"₭\",\"DisplayFormat\": 2,\"AmountAccuracy\": 0,\"Separator\": -1},\n" +
                    "    {\"country\": \"柬埔寨\",\"name\": \"柬埔寨瑞尔\",\"CurrencyCode\": \"KHR\",\"symbol\": \"៛\",\"DisplayFormat\": 2,\"AmountAccuracy\": 0,\"Separator\": -1},\n" +
                    "    {\"country\": \"泰国\",\"name\": \"泰铢\",\"CurrencyCode\": \"THB\",\"symbol\": \"฿\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"缅甸\",\"name\": \"缅元\",\"CurrencyCode\": \"MMK\",\"symbol\": \"K\",\"DisplayFormat\": 2,\"AmountAccuracy\": 0,\"Separator\": -1},\n" +
                    "    {\"country\": \"马来西亚\",\"name\": \"马来西亚林吉特\",\"CurrencyCode\": \"MYR\",\"symbol\": \"RM\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"印度尼西亚\",\"name\": \"印尼盾\",\"CurrencyCode\": \"IDR\",\"symbol\": \"Rp\",\"DisplayFormat\": 1,\"AmountAccuracy\": 0,\"Separator\": -1},\n" +
                    "    {\"country\": \"菲律宾\",\"name\": \"菲律宾比索\",\"CurrencyCode\": \"PHP\",\"symbol\": \"₱\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"新加坡\",\"name\": \"新加坡元\",\"CurrencyCode\": \"SGD\",\"symbol\": \"S$\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"文莱\",\"name\": \"文莱元\",\"CurrencyCode\": \"BND\",\"symbol\": \"B$\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"东帝汶\",\"name\": \"美元\",\"CurrencyCode\": \"USD\",\"symbol\": \"$\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"德国\",\"name\": \"欧元\",\"CurrencyCode\": \"EUR\",\"symbol\": \"€\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"法国\",\"name\": \"欧元\",\"CurrencyCode\": \"EUR\",\"symbol\": \"€\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"意大利\",\"name\": \"欧元\",\"CurrencyCode\": \"EUR\",\"symbol\": \"€\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"西班牙\",\"name\": \"欧元\",\"CurrencyCode\": \"EUR\",\"symbol\": \"€\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"荷兰\",\"name\": \"欧元\",\"CurrencyCode\": \"EUR\",\"symbol\": \"€\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"瑞士\",\"name\": \"瑞士法郎\",\"CurrencyCode\": \"CHF\",\"symbol\": \"CHF\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"英国\",\"name\": \"英镑\",\"CurrencyCode\": \"GBP\",\"symbol\": \"£\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 0},\n" +
                    "    {\"country\": \"瑞典\",\"name\": \"瑞典克朗\",\"CurrencyCode\": \"SEK\",\"symbol\": \"kr\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"挪威\",\"name\": \"挪威克朗\",\"CurrencyCode\": \"NOK\",\"symbol\": \"kr\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"丹麦\",\"name\": \"丹麦克朗\",\"CurrencyCode\": \"DKK\",\"symbol\": \"kr.\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"波兰\",\"name\": \"波兰兹罗提\",\"CurrencyCode\": \"PLN\",\"symbol\": \"zł\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"捷克\",\"name\": \"捷克克朗\",\"CurrencyCode\": \"CZK\",\"symbol\": \"Kč\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"匈牙利\",\"name\": \"匈牙利福林\",\"CurrencyCode\": \"HUF\",\"symbol\": \"Ft\",\"DisplayFormat\": 2,\"AmountAccuracy\": 0,\"Separator\": -1},\n" +
                    "    {\"country\": \"俄罗斯\",\"name\": \"俄罗斯卢布\",\"CurrencyCode\": \"RUB\",\"symbol\": \"₽\",\"DisplayFormat\": 2,\"AmountAccuracy\": 2,\"Separator\": 1},\n" +
                    "    {\"country\": \"土耳其\",\"name\": \"土耳其里拉\",\"CurrencyCode\": \"TRY\",\"symbol\": \"₺\",\"DisplayFormat\": 1,\"AmountAccuracy\": 2,\"Separator\": 1}\n" +
                    "]"
        )
        val resultList = mutableListOf<CurrencyConfig>()
        // Any parse failure of an element propagates to the caller, because nothing here catches
        // it.
        for (value in objFields.asJsonArray) {
            val config = Gson().fromJson(value, CurrencyConfig::class.java)
            resultList.add(config)
        }
        return resultList
    }

    /**
     * The comparison is exact and case-sensitive, so "vnd" misses. A miss returns "￥", which is
     * not a symbol in the table, so getCurrencyCode("￥") then gives "".
     */
    fun getCurrencySymbol(code: String): String {
        val list = getLocalData()
        for (currencyConfig in list) {
            if (currencyConfig.CurrencyCode == code) {
                return currencyConfig.symbol
            }
        }
        return "￥"
    }

    /**
     * Matches the first row by exact symbol, so "€" gives "EUR", "kr" gives "SEK" and never "NOK",
     * and an unknown symbol gives "".
     */
    fun getCurrencyCode(symbol: String): String {
        val list = getLocalData()
        for (currencyConfig in list) {
            if (currencyConfig.symbol == symbol) {
                return currencyConfig.CurrencyCode
            }
        }
        return ""
    }

    /**
     * Returns all 26 symbols in table order with duplicates kept ("€" five times, "kr" twice), so
     * index i lines up with row i of the table.
     */
    fun getPriceUnit(): Array<String> {
        val oj = getLocalData()
        val units = Array(oj.size) { "" }
        for (i in oj.indices) {
            units[i] = oj[i].symbol
        }
        return units
    }

    /**
     * For "EUR" this returns the country of the first EUR row. An unmatched code gives "".
     */
    fun getCountry(code: String): String {
        val list = getLocalData()
        for (currencyConfig in list) {
            if (currencyConfig.CurrencyCode == code) {
                return currencyConfig.country
            }
        }
        return ""
    }

    /**
     * Uses the same first-match rule on CurrencyCode. An unmatched code gives "".
     */
    fun getName(code: String): String {
        val list = getLocalData()
        for (currencyConfig in list) {
            if (currencyConfig.CurrencyCode == code) {
                return currencyConfig.name
            }
        }
        return ""
    }

    /**
     * The default is -1, which is also the stored value for VND, LAK, KHR, MMK, IDR and HUF. A
     * return of -1 therefore does not by itself show that the code was not found.
     */
    fun getSeparator(code: String): Int {
        var separator = -1
        val list = getLocalData()
        for (currencyConfig in list) {
            if (currencyConfig.CurrencyCode == code) {
                separator = currencyConfig.Separator
                // Stops at the first match, consistent with the other lookups. For "EUR" this
                // means the first EUR row's value.
                break
            }
        }
        return separator
    }
}
