package com.ys.background

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.ys.logger.YsLog
import com.ys.service.config.YsDataManager
import com.ys.testsupport.BackOfficeStart
import com.ys.testsupport.ScreenUser.open
import com.ys.testsupport.ScreenUser.startIntoBackOffice
import com.ys.testsupport.ScreenUser.tap
import com.ys.testsupport.ScreenUser.texts
import com.ys.testsupport.ScreenUser.waitUntil
import com.ys.testsupport.SpringBoard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

/** Fault diagnosis (FaultQuery): the board's fault shown as a row, the log of a chosen day uploaded over FTP. */
class BackOfficeLogUploadFromStartTest : BackOfficeStart() {
    @Test
    fun logOfAnEarlyDayIsUploadedAndTheUnreachableServerReported() {
        // The active network gets the internet capability, so the screen sees a connection and
        // goes on to try the upload.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // the FTP setting points at this machine, where no FTP server listens
        YsDataManager.setFtpHost("127.0.0.1")
        // The board reports fault code 3, which the fault row must show next to the machine status
        // label.
        board.serve(handler = SpringBoard().apply { errCode = 3 })
        startIntoBackOffice(board.devicePath)
        val now = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the +1. Month 3 gives a file name ending in
        // "-03-05.txt", matching the day picked below.
        val day = "%d-%02d-05".format(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1)
        File(YsLog.instance.filePath, "YsVending-$day.txt").apply { parentFile?.mkdirs(); writeText("log of the day\n") }

        val toast = { ShadowToast.getTextOfLatestToast() }
        open("Troubleshooting", "Fault Inquiry")
        // the screen's own query found the fault (here the list is laid out anew only at a touch)
        assertTrue("told: ${toast()}", waitUntil { toast() == "Query success" })
        tap("Query")
        assertTrue(texts().toString(), texts().containsAll(listOf("Machine status：", "3")))
        tap("Log upload")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // updateDate takes the zero-based month as Calendar gives it, so there is no +1 here,
        // unlike the file name.
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 5)
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // the day's file was found (day 5 written 05) and the upload tried
        assertTrue("told: ${toast()}", waitUntil { toast() == "Failed to upload the log file" })
        // Confirming must not open a second picker.
        assertEquals("the picker is shown once", 1, ShadowDialog.getShownDialogs().count { it is DatePickerDialog })
    }
}
