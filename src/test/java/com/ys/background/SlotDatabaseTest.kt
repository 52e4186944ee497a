package com.ys.background

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment

/**
 * What the back-office slot and goods tests share: the settings store and the slot database opened as the app
 * opens them, every slot row removed before and after each test, and bounded waits on the main looper.
 */
abstract class SlotDatabaseTest {
    /**
     * Getters, so each test reads the current application and repository.
     */
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val repo get() = YsDbManager.instance.ysRepository

    @Before
    fun openSlotDatabase() {
        DeviceStorage.mount() // not reset: the database there stays open for the whole run
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
        // No extra entries and a callback that does nothing.
        YsDbManager.instance.init(mapOf(), app) { _, _ -> }
        // Rows are removed before as well, because the database stays open and a failed test may
        // leave rows.
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
    }

    @After
    fun clearSlotDatabase() {
        repo.deleteSlotInfoList(repo.getSlotInfoAll())
        YsDataStore.clearData()
    }

    /** Waits (bounded) until the view model's launched jobs are done; the database is read only afterwards. */
    protected fun settle(vm: ViewModel) = waitFor("view model jobs done") {
        // Only incomplete child jobs of the view model's scope are waited for; work started
        // elsewhere is not.
        vm.viewModelScope.coroutineContext.job.children.none { !it.isCompleted }
    }
}
