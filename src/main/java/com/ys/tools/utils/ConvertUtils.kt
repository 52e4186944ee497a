package com.ys.tools.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Conversions between the text typed or stored by the app and the numbers it works with: whole
 * numbers, prices in the configured decimal places and separator, Celsius/Fahrenheit and slot
 * numbers padded to a fixed width.
 */
object ConvertUtils {

    private val NINE = BigDecimal("9")
    private val FIVE = BigDecimal("5")
    private val THIRTY_TWO = BigDecimal("32")

    /**
     * Reads a whole number from text. Surrounding blanks are ignored and a decimal such as "2.0"
     * or "2,5" gives its whole part; null, empty or non-numeric text gives 0.
     */
    fun stringConvertNumber(value: String?): Int {
        val text = value?.trim()
        if (text.isNullOrEmpty()) return 0
        text.toIntOrNull()?.let { return it }
        // toInt truncates toward zero: "2,5" gives 2 and "-2.7" gives -2.
        return text.replace(',', '.').toBigDecimalOrNull()?.toInt() ?: 0
    }

    /**
     * Shows a stored price (always written with '.') with the given decimal separator, e.g.
     * "1.50" with "," gives "1,50". A null or blank price gives "".
     */
    fun showPrice(price: String?, separator: String?): String {
        val text = price?.trim()
        // The literal text "null" also counts as no price.
        if (text.isNullOrEmpty() || text == "null") return ""
        val sep = if (separator.isNullOrEmpty()) "." else separator
        return text.replace(".", sep)
    }

    /**
     * Rounds an amount to digit decimal places (half up) and writes it with decimalSeparator,
     * e.g. ("3.456", "2", ",") gives "3,46". A blank amount counts as 0; text that is not a number
     * is returned as given.
     */
    fun keepDecimals(value: String?, digit: String?, decimalSeparator: String?): String {
        val text = value?.trim()?.replace(',', '.')
        val amount = if (text.isNullOrEmpty()) BigDecimal.ZERO else text.toBigDecimalOrNull() ?: return value ?: ""
        // A negative or non-numeric digit count rounds to 0 places, e.g. "2.5" gives "3".
        val scale = stringConvertNumber(digit).coerceAtLeast(0)
        val sep = if (decimalSeparator.isNullOrEmpty()) "." else decimalSeparator
        // toPlainString keeps exponent notation such as "1E+3" out of the text.
        return amount.setScale(scale, RoundingMode.HALF_UP).toPlainString().replace(".", sep)
    }

    /**
     * Writes a typed price with exactly decimalDigit places, e.g. ("12.", 2) gives "12.00" and
     * ("3.4", 0) gives "3". Text that is not a number is returned as given.
     */
    fun getPriceFormat(price: String, decimalDigit: Int): String {
        val amount = price.trim().replace(',', '.').toBigDecimalOrNull() ?: return price
        // Half up: ("2.5", 0) gives "3"; a negative decimalDigit counts as 0.
        return amount.setScale(decimalDigit.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString()
    }

    /**
     * Left-pads a slot number with zeros to slotNoCount digits, e.g. (7, "3") gives "007"; a
     * longer number, or a count that is not a number, leaves it unchanged.
     */
    fun formatSlotString(slotNo: Int, slotNoCount: String?): String {
        val width = stringConvertNumber(slotNoCount)
        // A width no greater than the number's length leaves the text unchanged, e.g. (1234, "3")
        // gives "1234".
        return slotNo.toString().padStart(width, '0')
    }

    /** Celsius to Fahrenheit (F = C * 9 / 5 + 32), one decimal place, e.g. 2 gives 35.6. */
    fun getTempF(tempC: Double): BigDecimal =
        BigDecimal.valueOf(tempC).multiply(NINE).divide(FIVE).add(THIRTY_TWO)
            .setScale(1, RoundingMode.HALF_UP)

    /** Celsius to Fahrenheit for a whole-degree reading, e.g. 55 gives 131.0. */
    fun getTempF(tempC: Int): BigDecimal = getTempF(tempC.toDouble())

    /**
     * Fahrenheit text to Celsius (C = (F - 32) * 5 / 9), one decimal place, e.g. "35.6" gives 2.0.
     * Text that is not a number counts as 0 ℉.
     */
    fun tempFNumber_TO_tempCNumber(tempF: String?): BigDecimal {
        val f = tempF?.trim()?.replace(',', '.')?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // The quotient by 9 does not terminate, so a scale is required or divide throws; e.g.
        // "100" gives 37.8.
        return f.subtract(THIRTY_TWO).multiply(FIVE).divide(NINE, 1, RoundingMode.HALF_UP)
    }

    /**
     * Text of a Celsius reading in the unit chosen by tempMode: 0 keeps Celsius, any other value
     * converts to Fahrenheit. A missing or non-numeric reading gives "--".
     */
    fun tempC_TO_tempF(tempC: String?, tempMode: Int): String {
        val c = tempC?.trim()?.toBigDecimalOrNull() ?: return "--"
        if (tempMode == 0) return c.toPlainString()
        // e.g. ("2", 1) gives "35.6"; with mode 0 a reading of "2.50" stays "2.50".
        return getTempF(c.toDouble()).toPlainString()
    }
}
