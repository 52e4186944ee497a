/*
 * Saves a sales-state filter choice, starts the app into the back office and opens the sales
 * report, which should show the saved choice.
 */
package com.ys.background

import com.ys.service.config.YsDataManager
import com.ys.testsupport.BackOfficeStart
import com.ys.testsupport.ScreenUser.open
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.texts
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pay settings, sales report: its filters. */
class BackOfficeSalesReportFromStartTest : BackOfficeStart() {
    @Test
    fun filtersStartFromTheirSavedChoices() {
        // Set before start, so the report reads it when it opens.
        YsDataManager.salesStateSelect = 1
        startIntoBackOffice(board.devicePath)
        open("Payment Method Setting", "Sales report")
        // The label expected for state 1.
        assertTrue(texts().toString(), texts().contains("出货失败"))
    }
}
