/*
 * Drives the goods dialogs' save paths on a ReplenishGoodsViewModel against the slot database that
 * SlotDatabaseTest provides through repo and app. The save helper opens the edit dialog, then
 * launches SaveGoodsCoroutine on the view model's scope with the entered fields as Compose state.
 * It then blocks until the dialog flag drops, which is the test's only sign that the write has
 * ended. Each test seeds products and slots, saves, and reads the rows back through repo. The
 * After hook deletes goods C1 and C2, so one test's goods never reach the next.
 */
package com.ys.background.slot

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.ys.background.compose2.dialog.AddGoodsDialogSaveGoodsJob
import com.ys.background.compose2.dialog.ImageData
import com.ys.background.compose2.dialog.SaveGoodsCoroutine
import com.ys.background.SlotDatabaseTest
import com.ys.background.viewmodel.ReplenishGoodsViewModel
import com.ys.db.entity.SlotInfo
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.manager.YsDbManager
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.testsupport.DeviceStorage
import com.ys.testsupport.waitFor
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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

/** The edit-goods dialog's save (SaveGoodsCoroutine, launched on the goods view model as its confirm button does). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditGoodsSaveTest : SlotDatabaseTest() {
    @After
    fun removeTheProduct() {
        // Both codes the tests create are deleted after every test, even though the edit test only
        // ever creates C1.
        runBlocking { repo.deleteProductsByGoodsCodes(listOf("C1", "C2")) }
    }

    /** What the dialog's confirm does with the fields entered. */
    private fun save(
        vm: ReplenishGoodsViewModel, product: ProductManagementInfo, name: String, price: String, code: String,
        age: String, images: List<String>, imgUrl: String, onSale: Boolean,
    ) {
        // The flag is set true before the launch, so the waitFor below can only pass once the
        // coroutine has set it false again.
        vm.setShowEditGoodsDialog(true, product) // the goods list opens the dialog this way
        // The picture list keeps the given order, so images[0] becomes the main image: a.png ahead
        // of b.png in the first save.
        val selected = Ref.ObjectRef<SnapshotStateList<ImageData>>().apply {
            element = mutableStateListOf(*images.map { ImageData(it) }.toTypedArray())
        }
        // Arguments go in SaveGoodsCoroutine's parameter order. The category "snack", heat time 30
        // and detail "fizzy" are the same on every save. The last argument is the product's name
        // from before the edit.
        vm.viewModelScope.launch(Dispatchers.IO, block = SaveGoodsCoroutine(
            selected, product, null, vm, mutableStateOf(price), mutableStateOf(name), mutableStateOf(code),
            mutableStateOf("snack"), mutableStateOf(age), mutableIntStateOf(30), mutableStateOf(imgUrl),
            mutableStateOf("fizzy"), mutableStateOf(onSale), mutableStateOf(product.goodsName),
        ))
        // Blocks the test thread until the save, running on Dispatchers.IO, closes the dialog;
        // every assertion after save relies on this as the end of the write.
        waitFor("dialog closed once saved") { !vm.showEditGoodsDialog.value }
    }

    @Test
    fun editedGoodsAreSavedOnTheProductAndItsSlots() {
        // With two price decimals and a comma separator, the typed "3,456" is read as 3.456 and
        // stored rounded as "3.46", and the later "2" is stored as "2.00".
        YsDataManager.setPriceDecimalPoint("2")
        YsDataManager.setDecimalSeparator(",")
        repo.insertOrUpdateProductManagement(
            ProductManagementInfo(goodsName = "Cola", goodsCode = "C1", price = "1.00", categoryId = "drink", imgUrl = "old.png"))
        // Reloaded from the database so product carries the stored id, which the save must keep
        // (checked against saved.id).
        val product = repo.getProductManagement("C1")!!
        // Slot 2 has a different sku and name, so it is the row the edit must leave at "0.50".
        repo.insertSlotInfoList(listOf(
            SlotInfo(slotNo = 1, sku = "C1", goodsName = "Cola", price = "1.00"),
            SlotInfo(slotNo = 2, sku = "W1", goodsName = "Water", price = "0.50"),
        ))
        val vm = ReplenishGoodsViewModel()

        // price kept to the set decimals (typed with a comma, stored with a dot), code trimmed,
        // an age that is no number stored as 0, the first picture the main image
        save(vm, product, "Cola Zero", "3,456", " C1 ", "abc", listOf("a.png", "b.png"), "", onSale = false)
        val saved = repo.getProductManagement("C1")!!
        assertEquals(product.id, saved.id)
        assertEquals("Cola Zero", saved.goodsName)
        assertEquals("3.46", saved.price)
        assertEquals("snack", saved.categoryId)
        assertEquals("a.png", saved.imgUrl)
        // Pictures after the first go into extField rather than imgUrl; only containment is
        // checked, not how extField lays them out.
        assertTrue(saved.extField!!.contains("b.png"))
        assertEquals(0, saved.ageLimit)
        assertEquals(30, saved.heatSeconds)
        assertEquals(false, saved.isOnSale)
        assertEquals("fizzy", saved.goodsDetail)
        // allProductList is refreshed after the save returns, so it is polled instead of read
        // once.
        waitFor("the goods list shows the edit") { vm.allProductList.value.any { it.goodsName == "Cola Zero" } }

        // the slots that sold the goods under its old name follow the edit; others stay
        val slot = repo.getSlotInfo(1)!!
        assertEquals("Cola Zero", slot.goodsName)
        assertEquals("3.46", slot.price)
        // The code was typed as " C1 " but is trimmed, so the slot's sku still matches the
        // product.
        assertEquals("C1", slot.sku)
        assertEquals("0.50", repo.getSlotInfo(2)!!.price)

        // without pictures the image address entered is the main image
        save(vm, saved, "Cola Zero", "2", "C1", "18", emptyList(), "new.png", onSale = true)
        val again = repo.getProductManagement("C1")!!
        assertEquals("new.png", again.imgUrl)
        assertEquals("2.00", again.price)
        assertEquals(18, again.ageLimit)
        // Slot 1 takes the new price even though the name did not change this time.
        assertEquals("2.00", repo.getSlotInfo(1)!!.price)
    }

    @Test
    fun newGoodsNamedAsExistingGoodsAreAddedBesideThem() {
        val vm = ReplenishGoodsViewModel()
        // the add-goods dialog's confirm, twice: "Cola" with code C1, then "Cola" with code C2
        for (code in listOf("C1", "C2")) {
            // Opened first for the same reason as the edit dialog: the wait below needs the flag
            // true before the job can clear it.
            vm.setShowAddGoodsDialog(true)
            // Only the code differs between the two passes; price "1", name "Cola" and category
            // "drink" are the same both times.
            vm.viewModelScope.launch(Dispatchers.IO, block = AddGoodsDialogSaveGoodsJob(
                app, mutableStateOf(mapOf()), AtomicReference(null), AtomicReference(null), vm, mutableStateOf(code),
                mutableStateOf("1"), mutableStateOf("Cola"), mutableStateOf("drink"), mutableStateOf(""),
                mutableIntStateOf(0), mutableStateOf(""), mutableStateOf(""),
            ))
            waitFor("dialog closed once saved") { !vm.showAddGoodsDialog.value }
        }
        // Both rows exist under their own codes, so a name already in use does not stop goods with
        // a new code being added.
        assertEquals("Cola", repo.getProductManagement("C1")?.goodsName)
        assertEquals("Cola", repo.getProductManagement("C2")?.goodsName)
    }
}
