/*
 * Tests the login view model against the passwords and per-role failure counts kept by
 * YsDataManager. Navigation is checked on a bare NavHostController whose two destinations draw
 * nothing. Each test starts from a cleared YsDataStore, and it is cleared again afterwards. Counts
 * are keyed by login type: 1 is used for the manager and 2 for the restocker. The
 * RoleManagerViewModel singleton outlives a test, so its fields are restored in a finally block.
 */
package com.ys.background

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import com.ys.background.viewmodel.RoleManagerViewModel
import com.ys.background.viewmodel.YsLoginViewModel
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Back-office login (YsLoginViewModel) and the role passwords it checks (RoleManagerViewModel). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackOfficeLoginTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Passed as the text map to every login call. It is kept empty so this test supplies no texts
     * of its own.
     */
    private val noTexts = mutableStateOf<Map<String, String>>(emptyMap())

    @Before
    fun setUp() {
        // Both are initialised before clearData, so the clear acts on this app's store and no
        // saved password or count survives into the test.
        YsServiceManager.getInstance().init(app)
        YsDataStore.init(app)
        YsDataStore.clearData()
    }

    @After
    fun tearDown() = YsDataStore.clearData()

    /**
     * The routes must match the ones login navigates to. A route is read back as its pattern, for
     * example "BkgHomeScreen2/{isManager}", and the role comes from the isManager argument.
     */
    private fun navController() = NavHostController(app).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = "BkgLoginScreen") {
            composable("BkgLoginScreen") {}
            composable("BkgHomeScreen2/{isManager}") {}
        }
    }

    /**
     * Runs the main looper's queued tasks. It is called before any error text or destination is
     * checked that a login may set through that queue.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun managerLoginOpensHomeAndThreeFailuresLockIt() {
        val vm = YsLoginViewModel()
        val nav = navController()
        YsDataManager.setLoginPassword("135790")

        vm.login(app, "111111", noTexts, nav)
        // Only the digit 2 is checked. It matches one failure out of the three that lock: 3 - 1 =
        // 2 left.
        assertTrue(vm.loginError.value, vm.loginError.value.contains("2"))
        assertEquals(1, YsDataManager.getErrorCount(1))
        vm.login(app, "111111", noTexts, nav)
        vm.login(app, "111111", noTexts, nav)
        assertEquals(3, YsDataManager.getErrorCount(1))
        // The lock message comes from the shared resources through YsServiceManager, so the
        // comparison does not depend on a literal text.
        val lockText = YsServiceManager.getInstance().getString(com.ys.res.R.string.bg_manager_tip_psw_limit_reset)

        // locked: even the right password is refused and the count stays
        vm.login(app, "135790", noTexts, nav)
        idle()
        assertEquals(lockText, vm.loginError.value)
        assertEquals(3, YsDataManager.getErrorCount(1))
        assertEquals("BkgLoginScreen", nav.currentDestination?.route)

        // the restocker's count is its own: not locked by the manager's failures
        vm.setLoginType(2)
        vm.clearLoginError()
        vm.login(app, "000000", noTexts, nav) // the restocker's default password
        idle()
        assertEquals("", vm.loginError.value)
        // With no error set, the restocker reached home, and its argument below reads "false".
        assertEquals("BkgHomeScreen2/{isManager}", nav.currentDestination?.route)
        assertEquals("false", nav.currentBackStackEntry?.arguments?.getString("isManager"))

        // once the count is reset, the manager's right password opens home as manager and clears the count
        YsDataManager.setErrorCount(2, 1)
        vm.setLoginType(1)
        vm.login(app, "135790", noTexts, nav)
        idle()
        assertEquals(0, YsDataManager.getErrorCount(1))
        assertEquals("true", nav.currentBackStackEntry?.arguments?.getString("isManager"))

        // an empty password touches no count
        vm.login(app, "", noTexts, nav)
        assertEquals(0, YsDataManager.getErrorCount(1))
    }

    @Test
    fun rolePasswordsAreSavedOnlyWhenValid() {
        val role = RoleManagerViewModel.getInstance()
        try {
            role.loginPassword.value = "246810"
            role.confirmLoginPassword.value = "246811"
            role.changeLoginPassword(app)
            // After clearData the stored manager password is "888888" and the restocker's is
            // "000000".
            assertEquals("mismatch keeps the old password", "888888", YsDataManager.getLoginPassword())
            role.confirmLoginPassword.value = "246810"
            role.changeLoginPassword(app)
            assertEquals("246810", YsDataManager.getLoginPassword())

            // A blank value is refused, and the default stays.
            role.restockingOfficer.value = "  "
            role.changeRestockingOfficer(app)
            assertEquals("000000", YsDataManager.getRestockingOfficer())
            role.restockingOfficer.value = "112233"
            role.changeRestockingOfficer(app)
            assertEquals("112233", YsDataManager.getRestockingOfficer())

            // the restocker logs in with the password the role screen saved
            val vm = YsLoginViewModel().apply { setLoginType(2) }
            val nav = navController()
            vm.login(app, "112233", noTexts, nav)
            idle()
            assertEquals("false", nav.currentBackStackEntry?.arguments?.getString("isManager"))
        } finally {
            // Only the singleton's fields are restored here. The stored passwords are wiped by
            // tearDown.
            role.loginPassword.value = ""; role.confirmLoginPassword.value = ""; role.restockingOfficer.value = "000000"
        }
    }
}
