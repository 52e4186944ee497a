package com.ys.background

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the back-office slot and goods tests share: the settings store and the slot database opened as the app
 * opens them, every slot row removed before and after each test, and bounded waits on the main looper.
 */
abstract class SlotDatabaseTest {
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val repo get() = YsDbManager.instance.ysRepository

    @Before
    fun openSlotDatabase() {
        DeviceStorage.mount() // not reset: the database there stays open for the whole run
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        YsDbManager.instance.init(mapOf(), app) { _, _ -> }
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
    }

    @After
    fun clearSlotDatabase() {
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
        YsDataStore.clearData()
    }

    protected fun waitFor(what: String, check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5)
        }
        assertTrue(what, check())
    }

    /** Waits (bounded) until the view model's launched jobs are done; the database is read only afterwards. */
    protected fun settle(vm: ViewModel) = waitFor("view model jobs done") {
        vm.viewModelScope.coroutineContext.job.children.none { !it.isCompleted }
    }
}
