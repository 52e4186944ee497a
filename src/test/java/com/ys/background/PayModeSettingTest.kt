/*
 * Robolectric tests for the pay-mode settings: they drive CommPayMethodViewModel, then read the
 * results back through ShopViewModel, YsDataManager and CoinUtility. Every test starts with
 * mounted device storage, an initialised service manager and a cleared YsDataStore. tearDown
 * restores the three switches, because the view model is one shared instance whose state outlives
 * a test. The switch test also connects to an MdbServiceStandIn at a given host and port. The
 * capacity test renders CommPayMethod in a ComponentActivity with the choreographer paused.
 */
package com.ys.background

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.ys.background.compose.paymode.CommPayMethod
import com.ys.background.compose.paymode.DenominationBean
import com.ys.background.viewmodel.CommPayMethodViewModel
import com.ys.driver.machine.utils.CoinUtility
import com.ys.service.YsServiceManager
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.BareYsApp
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.MdbServiceStandIn
import com.ys.testsupport.ScreenUser
import com.ys.testsupport.stopMdbClient
import com.ys.vending.common.viewmodel.ShopViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** The pay-mode screen (CommPayMethodViewModel): what it saves is what the shop and the coin side read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareYsApp::class)
class PayModeSettingTest {
    /**
     * This is a getter, so each access reads the current shared instance.
     */
    private val vm get() = CommPayMethodViewModel.instance

    @Before
    fun setUp() {
        DeviceStorage.mount()
        YsServiceManager.getInstance().init(RuntimeEnvironment.getApplication())
        // The store is cleared so that pay settings saved by an earlier test do not change what
        // the shop offers.
        YsDataStore.clearData()
    }

    @After
    fun tearDown() {
        // Only the switch values are reset here; the saved settings are wiped by clearData.
        vm.showCashPayEnable.value = true; vm.showCardPayEnable.value = true; vm.isMDBPayEnabled.value = false
        YsDataStore.clearData()
    }

    /**
     * This lists the names of every method the shop offers, in the shop's order. For example, it
     * gives ["IPay88", "Card5Inch"] once cash is off.
     */
    private fun methods() = ShopViewModel.instance.getAllPayMethod().map { it.payMethod }

    @Test
    fun cashCardAndMdbSwitchesSetTheMethodsTheShopOffers() {
        val shop = ShopViewModel.instance
        // One PayConfig is seeded under "PayConfig@jsa", so type 0 yields IPay88 alongside the
        // cash and card methods.
        YsDataStore.putData("PayConfig@jsa", listOf(PayConfig("IPay88", 0, 0)))

        vm.showCashPayEnable.value = true
        vm.setShowCashPayEnable()
        vm.showCardPayEnable.value = true
        vm.setShowCardPayEnable()
        // Types 3, 2 and 0 each return one method: cash, card and the seeded IPay88.
        assertEquals(listOf("Cash5Inch"), shop.getPayMethodByType(3).map { it.payMethod })
        assertEquals(listOf("Card5Inch"), shop.getPayMethodByType(2).map { it.payMethod })
        assertEquals(listOf("IPay88"), shop.getPayMethodByType(0).map { it.payMethod })
        assertTrue(YsDataManager.getShowCashPay() && YsDataManager.getShowCardPay())

        // cash off takes only the cash method away
        vm.showCashPayEnable.value = false
        vm.setShowCashPayEnable()
        // The order is checked too: the IPay88 method comes before card in getAllPayMethod.
        assertEquals(listOf("IPay88", "Card5Inch"), methods())
        assertFalse(YsDataManager.getShowCashPay())

        // the MDB switch adds cash and card, and the program logs in to the MDB service; off removes both, the QR
        // method stays
        val mdb = MdbServiceStandIn()
        YsDataManager.setMdbServiceIp(mdb.host)
        YsDataManager.setMdbServicePort(mdb.port.toString())
        vm.isMDBPayEnabled.value = true
        vm.setMDBPayEnabled()
        assertTrue(YsDataManager.getMDBPayEnabled())
        assertTrue(methods().containsAll(listOf("Cash5Inch", "Card5Inch")))
        try {
            // This passes only if await returns a non-null login message from the MDB service.
            assertTrue("logged in to the MDB service", mdb.await("login") != null)
        } finally {
            // The client and service are stopped in finally, so a failed login wait does not leave
            // them running into later tests.
            stopMdbClient()
            mdb.stop()
        }
        vm.isMDBPayEnabled.value = false
        vm.setMDBPayEnabled()
        // Only IPay88 remains, because cash was already switched off earlier and MDB off removes
        // card as well.
        assertEquals(listOf("IPay88"), methods())
        assertFalse(YsDataManager.getMDBPayEnabled())
    }

    @Test
    fun acceptedDenominationsAreSavedWithTheirEnableMask() {
        vm.saveCoinsSupportDenominations(0, listOf(
            DenominationBean("0.5", true), DenominationBean("1", false), DenominationBean("2", true)))
        // Only the selected denominations are kept, joined by commas: from 0.5, 1 and 2, that
        // leaves 0.5 and 2.
        assertEquals("0.5,2", YsDataManager.getCoinDenominationInfo())
        // Selected positions 0 and 2 set bits 1 and 4, giving 5, which is stored as four digits,
        // "0005".
        assertEquals("bits 0 and 2", "0005", YsDataManager.getEnableDataCoin())
        // the coin side offers the saved denominations instead of the board's list
        assertEquals(listOf("0.5", "2"), CoinUtility.getInstance().getMDBCoinsInfo(1, 2, "50|100|200", true))

        // Type 1 saves bills apart from coins. With both bills selected, the mask is 1 + 2 = 3.
        vm.saveCoinsSupportDenominations(1, listOf(DenominationBean("5", true), DenominationBean("10", true)))
        assertEquals("5,10", YsDataManager.getBillDenominationInfo())
        assertEquals("0003", YsDataManager.getEnableDataBill())
        assertEquals("the coin settings stay", "0005", YsDataManager.getEnableDataCoin())

        // nothing selected: every denomination disabled
        vm.saveCoinsSupportDenominations(0, listOf(DenominationBean("0.5"), DenominationBean("1")))
        assertEquals("", YsDataManager.getCoinDenominationInfo())
        assertEquals("0000", YsDataManager.getEnableDataCoin())
    }

    @Test @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    fun anOverlongChangeCapacityKeepsTheScreenAndTheSavedCapacity() {
        // the pay-mode screen with cash pay (MDB) on: a capacity of 30 typed and confirmed
        vm.isMDBPayEnabled.value = true
        // The choreographer stays paused while the screen lives and is unpaused in finally, so
        // later tests do not inherit a paused choreographer.
        ShadowChoreographer.setPaused(true)
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        try {
            screen.get().setContent { CommPayMethod(vm) }
            ScreenUser.run()
            // The drag moves 1000 px upward from the section title to reach the capacity field.
            ScreenUser.drag("Common payment method", -1000f)
            ScreenUser.type("30")
            ScreenUser.tap("CONFIRM")
            assertEquals(30, YsDataManager.changeMoneyTotal)
            // a number too long for the capacity: the field keeps 30, confirming saves 30 again
            ScreenUser.type("99999999999")
            // The field still reads "[30]", which shows that the overlong input was refused.
            assertTrue(ScreenUser.texts().contains("[30]"))
            ScreenUser.tap("CONFIRM")
            assertEquals(30, YsDataManager.changeMoneyTotal)
        } finally {
            // The activity is taken down in order: pause, then stop, then destroy.
            screen.pause().stop().destroy()
            ShadowChoreographer.setPaused(false)
        }
    }
}
