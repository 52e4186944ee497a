/*
 * Checks ConvertUtils' text conversions for prices, temperatures and slot numbers, each through
 * fixed inputs and their expected results.
 */
package com.ys.tools.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigDecimal

class ConvertUtilsTest {
    @Test
    fun pricesAreRoundedAndShownWithTheConfiguredSeparator() {
        assertEquals("3,46", ConvertUtils.keepDecimals("3.456", "2", ","))
        // A trailing point is filled out to two decimals.
        assertEquals("12.00", ConvertUtils.getPriceFormat("12.", 2))
        assertEquals("1,50", ConvertUtils.showPrice("1.50", ","))
        assertEquals("", ConvertUtils.showPrice(null, ","))
        // Text that is not a number comes back unchanged.
        assertEquals("abc", ConvertUtils.keepDecimals("abc", "2", "."))
    }

    @Test
    fun temperaturesConvertBetweenCelsiusAndFahrenheit() {
        // 2 °C is 2 × 1.8 + 32 = 35.6 °F.
        assertEquals(BigDecimal("35.6"), ConvertUtils.getTempF(2))
        assertEquals(BigDecimal("2.0"), ConvertUtils.tempFNumber_TO_tempCNumber("35.6"))
        // With 0 the Celsius text is returned as is; with 1 it is converted.
        assertEquals("4", ConvertUtils.tempC_TO_tempF("4", 0))
        assertEquals("39.2", ConvertUtils.tempC_TO_tempF("4", 1))
        assertEquals("--", ConvertUtils.tempC_TO_tempF(null, 1))
    }

    @Test
    fun numbersAndSlotsAreReadFromText() {
        // Spaces are ignored and only the part before the comma counts; non-numbers give 0.
        assertEquals(2, ConvertUtils.stringConvertNumber(" 2,5 "))
        assertEquals(0, ConvertUtils.stringConvertNumber("x"))
        // Slot 7 comes back zero-padded to three digits.
        assertEquals("007", ConvertUtils.formatSlotString(7, "3"))
    }
}
