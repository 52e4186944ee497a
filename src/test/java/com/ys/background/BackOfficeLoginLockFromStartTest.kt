package com.ys.background

import com.ys.testsupport.BackOfficeStart
import com.ys.testsupport.ScreenUser.closeAll
import com.ys.testsupport.ScreenUser.login
import com.ys.testsupport.ScreenUser.startProgram
import com.ys.testsupport.ScreenUser.texts
import com.ys.testsupport.ScreenUser.toLogin
import com.ys.testsupport.ScreenUser.waitText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Back-office login: three wrong passwords lock it until the machine is restarted. */
class BackOfficeLoginLockFromStartTest : BackOfficeStart() {
    @Test
    fun restartLiftsTheLockOfThreeWrongPasswords() {
        startProgram()
        toLogin(board.devicePath)
        // Three failures reach the limit.
        repeat(3) { login("111111") }
        // 888888 is the manager's password after cleared data, as BackOfficeLoginTest expects. The
        // lock refuses it.
        login("888888")
        assertTrue("locked: ${texts()}", waitText("Number of attempts has reached the limit"))
        assertFalse(texts().contains("Replenishment Operation"))

        // power off and on: the host creates the program again and starts its launcher activity
        closeAll()
        // The lock must not outlast onCreate: the same password then opens home.
        RuntimeEnvironment.getApplication().onCreate()
        startProgram()
        toLogin(board.devicePath)
        login("888888")
        assertTrue("home: ${texts()}", waitText("Replenishment Operation"))
    }
}
