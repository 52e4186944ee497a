/*
 * Holds the Compose and Flow state of the shopping screens and drives a sale from goods choice
 * through settlement, payment and shipment. One process-wide instance lives in SingletonHolder;
 * its init starts collectors that copy the two MDB controllers' money flows, the marketing
 * discount flow, the slot table and the ad settings into this state. A sale runs settlement, then
 * reqPay or localShip; the pay and ship listeners feed onPayResult and onShipStatus, which move
 * curPayProcess, curShipProcess and curPage along. Most actions pass to the component controller
 * and do nothing when it is null.
 */
package com.ys.vending.common.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MimeTypes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.constant.YsConstantFile
import com.ys.controller.common.YsResult
import com.ys.controller.manager.YsManager
import com.ys.controller.mdb.MDB5ScreenController
import com.ys.controller.mdb.MDBController
import com.ys.controller.server.ad.CurrentMaterial
import com.ys.controller.server.capacity.StopSaleLockManager
import com.ys.controller.server.marketingCampaigns.MarketingCampaignsRepository
import com.ys.controller.server.marketingCampaigns.QueryCommodityMarketInfoReqBean
import com.ys.controller.shopping.YsCommoditySelected
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.db.model.CommoditySlots
import com.ys.db.model.SlotCommodity
import com.ys.controller.common.YsAppCommon
import com.ys.languagelibrary.manager.YsMultiLangManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.service.config.PayConfig
import com.ys.service.config.YsDataManager
import com.ys.service.config.YsDataStore
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.QrCode
import com.ys.tools.utils.TimeUtils
import com.ys.vending.common.adapter.checkListOrderStatus as checkSlotOrderStatus
import com.ys.vending.common.bean.MarketBean
import com.ys.vending.common.bean.SlotShipStatus
import com.ys.vending.common.compose.ShopContent
import com.ys.vending.common.compose.common.CarouselItem
import com.ys.vending.common.compose.common.SortedAdMaterial
import io.sanghun.compose.video.uri.VideoPlayerMediaItem
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * State and actions of the customer shopping screens: goods lists, cart, settlement, payment,
 * shipment, ads and the shop language strings.
 *
 * Pages (curPage): 0 home, 2 payment, 3 shipping, 4 shipment result.
 * Ship process (curShipProcess): 0 idle, 1 shipping, 2 success, 3 fail, 5 take goods,
 * 6 refunded, 7 refund failed.
 * Pay process (curPayProcess): -1 generating code, 0 waiting for the scan, 1 paid, 2 failed.
 */
class ShopViewModel : ViewModel() {

    /**
     * getInstance carries a different JVM name so it does not clash with the getInstance getter
     * generated for the instance property; Java callers that call getInstance() reach that getter.
     */
    companion object {
        private const val TAG = "ShopViewModel"
        val instance: ShopViewModel
            get() = SingletonHolder.holder
        @JvmName("getInstanceFn") fun getInstance() = instance
    }

    /**
     * The holder object is initialised on first access, so the shared view model is built lazily
     * and only once. It is made with its constructor, not through a ViewModelProvider, so its
     * viewModelScope is not tied to any single screen's lifecycle.
     */
    private object SingletonHolder {
        val holder = ShopViewModel()
    }

    // ==================== screen ====================
    val showInitScreen: MutableState<Boolean> = mutableStateOf(YsDataManager.isFristInitData)
    val uiType: MutableState<String> = mutableStateOf(YsDataManager.uiType)
    val lockMode: MutableIntState = mutableIntStateOf(YsDataManager.highTempLockMode)
    val servicePhone: MutableState<String> = mutableStateOf(YsDataManager.customerServicePhone)
    val isVisible: MutableState<Boolean> = mutableStateOf(false)
    val curPage: MutableIntState = mutableIntStateOf(ShopContent.PAGE_GOODS_LIST)
    val curLanguage: MutableState<String> = mutableStateOf(YsDataManager.curLanguage)
    val curTemp: MutableState<String> = mutableStateOf("-")
    /** Clock shown in the machine status bar, refreshed every second. */
    val curTime: MutableState<String> = mutableStateOf(TimeUtils.getCurTime())
    /**
     * This is the stop-sale lock manager's own flow; this view model only passes it on and never
     * writes it.
     */
    val stopSaleLockStatus: StateFlow<Boolean> = StopSaleLockManager.stopSaleLockStatus
    val isEnterMarketTime: MutableState<Boolean> = mutableStateOf(false)
    /**
     * extraBufferCapacity 1 lets one route wait while a collector is still busy with the previous
     * one, so tryEmit does not fail then; with no collector at all a route is lost, since there is
     * no replay.
     */
    private val _navigationEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    /** Routes the shopping screen navigates to. */
    val navigationEvents: SharedFlow<String> = _navigationEvents.asSharedFlow()

    /**
     * System display metrics describe the whole physical screen, not this app's window, so all
     * sizes below follow the device screen.
     */
    private val displayMetrics = android.content.res.Resources.getSystem().displayMetrics
    /** Screen width in dp. */
    val screenWidth: MutableIntState =
        mutableIntStateOf((displayMetrics.widthPixels / displayMetrics.density).toInt())
    /** Base text size; 1/27 of the screen width, e.g. 1080 dp gives 40. */
    val defaultFontSize: MutableIntState = mutableIntStateOf(screenWidth.intValue / 27)
    /** Height of the main ad area in dp: 9/16 of the screen width. */
    val adHeight: Int = screenWidth.intValue * 9 / 16
    /** Bottom edge of the ad area (y in px), written by the shopping screen. */
    val adPositionY: MutableIntState = mutableIntStateOf(0)
    /**
     * QR bitmap side passed to createQRImage in onPayResult: 2/5 of the screen width in dp, e.g. a
     * 1080dp-wide screen gives a 432 by 432 bitmap. Like adHeight, it is computed once at
     * construction.
     */
    val qrCodeSize: Int = screenWidth.intValue * 2 / 5
    val qrCodeRatio: Float = 0.5f
    /**
     * Private, but handed out through getScrollRateValue; resumeScrollTimer puts it back to 1.
     */
    private val scrollRate: MutableFloatState = mutableFloatStateOf(1f)

    // ==================== prices ====================
    var separator: String = YsDataManager.decimalSeparator
    /**
     * These getters read YsDataManager on every access, so a changed unit or position shows at the
     * next read, while separator is copied once at construction.
     */
    val unit: String get() = YsDataManager.priceUnit
    /** Price unit position 0 puts the number before the unit. */
    val unitIsLast: Boolean get() = YsDataManager.priceUnitPosition == 0

    // ==================== goods / cart ====================
    val isShoppingCart: MutableState<Boolean> = mutableStateOf(YsDataManager.shopCarCount != "0")
    /**
     * Copy of the controller's cart, rebuilt by loadCartGoodsList after every cart change.
     * cartGoodsCount is the sum of the entries' counts, not the number of entries: two entries
     * with counts 2 and 3 give 5.
     */
    val cartGoodsList: SnapshotStateList<YsCommoditySelected> = mutableStateListOf()
    val cartGoodsCount: MutableIntState = mutableIntStateOf(0)
    /** Most goods one cart order may hold (the shop-car count setting). */
    val shoppingCount: MutableState<String> = mutableStateOf(YsDataManager.shopCarCount)
    /**
     * True while the current order is a cart order; reqPay then passes no single goods, and
     * startShipView empties the cart once shipping starts.
     */
    val isCarSettlement: MutableState<Boolean> = mutableStateOf(false)
    var enterChooseGoods: Boolean = false
    /**
     * Number of distinct layers in the slot table, written by the slot collector in init together
     * with groupedNavigationSlots.
     */
    val maxLayer: MutableIntState = mutableIntStateOf(0)
    /**
     * Keys are positions counted from 0 in ascending layerNo order, not layerNo values: layers 1,
     * 3 and 4 become keys 0, 1 and 2.
     */
    private val _groupedNavigationSlots = MutableStateFlow<Map<Int, List<SlotInfo>>>(emptyMap())
    /** Slots grouped by layer (row) index 0 until maxLayer. */
    val groupedNavigationSlots: StateFlow<Map<Int, List<SlotInfo>>> = _groupedNavigationSlots.asStateFlow()
    val productImg: MutableState<Drawable?> = mutableStateOf(null)
    val productPosition: MutableState<Offset> = mutableStateOf(Offset.Zero)
    val showAnimation: MutableState<Boolean> = mutableStateOf(false)
    /** Goods images of slots being shipped, by slot number. */
    val slotImgMap: SnapshotStateMap<Int, String?> = mutableStateMapOf()

    // ==================== money ====================
    val canUserMoney: MutableState<String> = mutableStateOf("0.00")
    /**
     * Private, but handed out through getCanChangeMoney at the end of the class.
     */
    private val canChangeMoney: MutableState<String> = mutableStateOf("0.00")
    val consumeAmount: MutableState<String> = mutableStateOf("0.00")
    /**
     * Starts as "0" rather than "0.00" and is fed only by MDB5ScreenController.
     */
    val temporaryStoreAmount: MutableState<String> = mutableStateOf("0")
    val hasTemporaryStore: MutableState<Boolean> = mutableStateOf(false)
    val changeMoneyLackRefundTip: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set false by localShip and when the last item of a shipment reports its result.
     */
    private val _isCashPurchasing = MutableStateFlow(false)
    private var cashPurchaseAmount: String = "0"
    private val _cardPaymentEnable = MutableStateFlow(false)
    val cardPaymentEnable: StateFlow<Boolean> = _cardPaymentEnable.asStateFlow()
    var showRefundDialog: Boolean = false
    private val isPresenceDialogState: MutableState<Boolean> = mutableStateOf(false)

    // ==================== payment ====================
    val supportOnline: MutableState<Boolean> = mutableStateOf(YsDataManager.getOnlinePayEnabled())
    /**
     * Reset to false whenever changePage moves to page 0.
     */
    var showOtherPay: Boolean = false
    val showPayMethodNum: MutableIntState = mutableIntStateOf(0)
    /**
     * Cleared at settlement and at each reqPay, so an earlier code never shows for a new request.
     */
    val qrCode: MutableState<Bitmap?> = mutableStateOf(null)
    val curPayProcess: MutableIntState = mutableIntStateOf(-1)
    /** 0: the customer shows a code, 1: the customer scans the machine's code. */
    val curSubPayMethod: MutableIntState = mutableIntStateOf(0)
    /**
     * Set by settlement and replaced by the controller's number when a pay result arrives;
     * localShip, the no-purchase refund and the ship-fail refund all use it.
     */
    var localOrderNo: String = ""
        private set
    /**
     * The start value (-1, "0", "") means no slot and no discount yet; queryDiscount resets it to
     * the same shape with the first goods' slot.
     */
    private val _payAmountValueFlow = MutableStateFlow(Triple(-1, "0", ""))
    /**
     * (slot number, amount to pay after discounts, purchase limit: "1" limited, "0" not limited,
     * "" no marketing activity).
     */
    val payAmountValueFlow: StateFlow<Triple<Int, String, String>> = _payAmountValueFlow.asStateFlow()
    /**
     * False from queryDiscount until the marketing flow emits; when the goods have no slots the
     * query is skipped, so it stays false unless setIsDiscountReady is called.
     */
    private val _isDiscountReady = MutableStateFlow(false)
    val isDiscountReady: StateFlow<Boolean> = _isDiscountReady.asStateFlow()
    val ageCheckHint: MutableState<String> = mutableStateOf("")

    // ==================== shipment ====================
    val curShipProcess: MutableIntState = mutableIntStateOf(0)
    val curSlotNo: MutableIntState = mutableIntStateOf(0)
    val curSlotIndex: MutableIntState = mutableIntStateOf(0)
    val shipGoodsNum: MutableIntState = mutableIntStateOf(0)
    /**
     * A new shipment fills only the wait list; each final report moves its item from wait to
     * finish and also to either success or fail.
     */
    val shipWaitGoodsList: SnapshotStateList<SlotShipStatus> = mutableStateListOf()
    val shipFinishGoodsList: SnapshotStateList<SlotShipStatus> = mutableStateListOf()
    val shipSuccessGoodsList: SnapshotStateList<SlotShipStatus> = mutableStateListOf()
    val shipFailGoodsList: SnapshotStateList<SlotShipStatus> = mutableStateListOf()
    /** Ship status (1 shipping, 2 success, 3 fail) by sub order number. */
    val shipResultMap: SnapshotStateMap<String, Int> = mutableStateMapOf()
    val refundMsg: MutableState<String> = mutableStateOf("")

    // ==================== ads ====================
    val mainImgAd: MutableList<CarouselItem> = mutableListOf()
    val mainVideoAd: MutableList<VideoPlayerMediaItem> = mutableListOf()
    val standAdList: MutableList<CarouselItem> = mutableListOf()
    private val showStandbyAds: MutableState<Boolean> = mutableStateOf(false)
    private var adStandbyJob: Job? = null
    private val _sortedMainAds = MutableStateFlow<List<SortedAdMaterial>>(emptyList())
    val sortedMainAds: StateFlow<List<SortedAdMaterial>> = _sortedMainAds.asStateFlow()
    /**
     * Public and writable; playNextMainAd moves it on modulo the current list size.
     */
    val currentMainAdIndex = MutableStateFlow(0)
    private val _sortedStandbyAds = MutableStateFlow<List<SortedAdMaterial>>(emptyList())
    val sortedStandbyAds: StateFlow<List<SortedAdMaterial>> = _sortedStandbyAds.asStateFlow()
    val currentStandbyAdIndex = MutableStateFlow(0)

    // ==================== language ====================
    private val _shopStrings = MutableStateFlow<Map<String, String>>(emptyMap())

    /**
     * Local ads and shop strings load first. Each collector below runs on viewModelScope for the
     * life of the instance; those launched without a dispatcher run on the main dispatcher.
     */
    init {
        loadLocalAds()
        loadShopStrings()
        // Both MDB controllers write canUserMoney, and the same holds for canChangeMoney and
        // hasTemporaryStore below, so whichever controller emits last decides the shown value.
        viewModelScope.launch {
            // toPlainString avoids exponent notation: a balance of 1E+1 shows as "10".
            MDBController.getInstance().canUserAmount.collect { canUserMoney.value = it.toPlainString() }
        }
        viewModelScope.launch {
            MDB5ScreenController.canUserAmount.collect { canUserMoney.value = it.toPlainString() }
        }
        viewModelScope.launch {
            MDBController.getInstance().changeMoneyAmount.collect { canChangeMoney.value = it.toPlainString() }
        }
        viewModelScope.launch {
            MDB5ScreenController.changeMoneyAmount.collect { canChangeMoney.value = it.toPlainString() }
        }
        viewModelScope.launch {
            MDBController.getInstance().canConsumeAmount.collect { consumeAmount.value = it.toPlainString() }
        }
        viewModelScope.launch {
            MDBController.getInstance().receiveTemporaryStore.collect { hasTemporaryStore.value = it }
        }
        viewModelScope.launch {
            MDB5ScreenController.hasTemporaryStore.collect { hasTemporaryStore.value = it }
        }
        viewModelScope.launch {
            MDB5ScreenController.temporaryBsFlow.collect { temporaryStoreAmount.value = it.toPlainString() }
        }
        viewModelScope.launch {
            // Updates the clock once a second until the scope is cancelled; each wait starts after
            // the update, so the interval is slightly over one second.
            while (isActive) {
                curTime.value = TimeUtils.getCurTime()
                delay(1000L)
            }
        }
        viewModelScope.launch {
            MDBController.getInstance().changeMoneyLackRefundTip.collect { changeMoneyLackRefundTip.value = it }
        }
        viewModelScope.launch {
            // a card paid at the MDB service's reader (the pay dialog asked for the swipe): ship the order
            MDBController.getInstance().cardPaymentSuccess.collect { if (it && curPage.intValue == ShopContent.PAGE_PAY_PROCESS) localShip("Card5Inch") }
        }
        // Each emission replaces the whole pay triple: the slot is the first detail's, the amount
        // is the sum of all details, and the limit flag is "1" when any detail has isLimit 1. An
        // empty detail list gives (-1, "0", "").
        viewModelScope.launch {
            MarketingCampaignsRepository.getInstance().marketActivityFlow.collect { data ->
                val details = data.details
                // Sums in BigDecimal, so detail amounts 1.50 and 2.00 give "3.50" with no rounding
                // error.
                val payAmount = details.fold(BigDecimal.ZERO) { sum, d -> sum.add(d.payAmount) }
                _payAmountValueFlow.value = Triple(
                    details.firstOrNull()?.slotNo ?: -1,
                    if (details.isEmpty()) "0" else payAmount.toPlainString(),
                    if (details.isEmpty()) "" else if (details.any { it.isLimit == 1 }) "1" else "0"
                )
                // Set on every emission, including an empty one, so the pay page stops waiting
                // even when no discount applies.
                _isDiscountReady.value = true
            }
        }
        // Slot layout and remote ads follow the database and the ad scheduler.
        viewModelScope.launch(Dispatchers.IO) {
            // The safe call skips the whole collection when the repository hands back no flow.
            YsDbManager.getInstance().ysRepository.getSlotInfoAllWithFlow()?.collect { list ->
                val grouped = list.groupBy { it.layerNo }.toSortedMap()
                val layers = grouped.values.toList()
                _groupedNavigationSlots.value = layers.indices.associateWith { layers[it] }
                maxLayer.intValue = layers.size
                // Market time is checked only when the slot table emits, so this flag does not
                // change by itself when the clock enters or leaves a market window.
                isEnterMarketTime.value = list.any { isInMarketTime(it.extField) }
            }
        }
        // Re-reads the ad settings every 10 seconds on IO; a StateFlow ignores a new list equal to
        // its current one, so unchanged ads do not notify collectors.
        viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                refreshRemoteAds()
                delay(10_000)
            }
        }
    }

    // ==================== language ====================

    /** Shop text for [key] in the shop language, or the bundled [resId] string when absent. */
    fun languageString(key: String, resId: Int): String {
        // Reads the map's current value only, which Compose does not observe; a screen shows newly
        // loaded texts only when it recomposes for some other reason.
        return _shopStrings.value[key] ?: YsServiceManager.getInstance().getString(resId)
    }

    private fun loadShopStrings() {
        // Runs on IO and replaces the map in one write, so languageString returns bundled strings
        // until the first load ends.
        viewModelScope.launch(Dispatchers.IO) {
            val page = YsDataManager.languageShopPage.ifEmpty { "en" }
            // The view model can load before the app container's first composition opens the texts.
            YsMultiLangManager.getInstance().init(YsAppCommon.getInstance())
            // setLocale stores the new shop page before calling this, so the page read here is
            // already the new language.
            _shopStrings.value = YsMultiLangManager.getInstance().getModuleStrings(page, "shop")
        }
    }

    /**
     * The order matters: the stored shop page must be written before loadShopStrings reads it.
     * curLanguage changes at once while the texts load in the background, so for a moment the new
     * language shows the old texts.
     */
    fun setLocale(language: String) {
        YsServiceManager.getInstance().setLocale(language)
        YsDataManager.setCurLanguage(language)
        YsDataManager.setLanguageShopPage(language)
        curLanguage.value = language
        loadShopStrings()
    }

    /**
     * Does nothing for empty text, when voice prompts are off, or when the manager has no voice
     * controller.
     */
    fun speak(text: String) {
        if (text.isEmpty() || !YsDataManager.voicePrompt) return
        YsManager.getInstance().voiceController?.speak(text)
    }

    // ==================== goods ====================

    fun listSlotInfo(): Flow<List<SlotInfo>>? = YsDbManager.getInstance().ysRepository.getSlotInfoAllWithFlow()

    fun listCommoditySlot(): Flow<List<CommoditySlots>>? = YsDbManager.getInstance().ysRepository.getListCommoditySlotShow()

    /**
     * Queries the repository on the calling thread; selectSlotByNo moves the call to IO first.
     */
    fun getSlotInfo(slotNo: Int): SlotInfo? = YsDbManager.getInstance().ysRepository.getSlotInfo(slotNo)

    fun getSlotCommodityBySlotNo(slotNo: Int): SlotCommodity? =
        YsDbManager.getInstance().ysRepository.getSlotCommodityBySlotNo(slotNo)

    fun getScrollRateValue(): MutableFloatState = scrollRate

    fun resumeScrollTimer() {
        scrollRate.floatValue = 1f
    }

    /**
     * Text telling why an item can't be bought, or "" when it can. [haveSlot] false means no slot
     * holds the goods; [status] is the goods' on-shelf status as text (non-zero is off shelf).
     */
    fun getSlotStatusString(
        slotStatus: Int,
        errCode: String?,
        stock: Int,
        haveSlot: Boolean,
        status: String? = "0",
        sku: String? = null,
        util: String = ""
    ): String {
        // Checks run in order and the first match wins: no slot, then off shelf, then slot status,
        // then stock.
        if (!haveSlot) return languageString("shop_goods_sell_out", R.string.goods_sell_out)
        // A null or non-numeric status counts as 0, on shelf; "1" or "2" counts as off shelf.
        if ((status?.toIntOrNull() ?: 0) != 0) return languageString("shop_slot_discontinued", R.string.slot_discontinued)
        // Status 3 appends util and errCode to the fault text, e.g. util " " and errCode "E5" add
        // " E5". Statuses other than 3, 2, 8 and 0xFF fall to the stock check, where stock 0 or
        // below reads as sold out.
        return when (slotStatus) {
            3 -> languageString("shop_slot_status_fault", R.string.slot_status_fault) + util + (errCode ?: "")
            2 -> languageString("shop_slot_status_expire", R.string.slot_status_expire)
            8 -> languageString("shop_slot_status_disable", R.string.slot_status_disable)
            0xFF -> languageString("shop_slot_status_not_exist", R.string.slot_status_not_exist)
            else -> if (stock <= 0) languageString("shop_goods_sell_out", R.string.goods_sell_out) else ""
        }
    }

    fun checkOrderStatus(context: Context, showMsg: String, slotInfo: SlotInfo?): Boolean =
        checkSlotOrderStatus(context, showMsg, slotInfo)

    /** Price as stored (major units) shown with [decimalPoint] decimals, e.g. "1.5" and 2 give "1.50". */
    fun getDisplayPrice(price: String?, decimalPoint: Int): String {
        // A null or unparsable price becomes zero; HALF_UP rounds halves away from zero, so
        // "2.345" with 2 decimals gives "2.35".
        val value = price?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        return value.setScale(decimalPoint, RoundingMode.HALF_UP).toPlainString()
    }

    /** [price] in minor units with its unit before ([unitFirst]) or after the number. */
    fun showGoodsPrice(unitFirst: Boolean, unit: String, price: Int, decimalPoint: Int): String {
        // Moves the point left by decimalPoint, so 150 with 2 gives 1.50, then swaps "." for the
        // separator, giving "1,50" for a "," separator; with 0 decimals there is no point to swap.
        val value = BigDecimal(price).movePointLeft(decimalPoint).setScale(decimalPoint, RoundingMode.HALF_UP)
            .toPlainString().replace(".", separator)
        return if (unitFirst) "$unit$value" else "$value$unit"
    }

    /**
     * False for blank or unparsable extField, a missing marketName or an inactive campaign.
     */
    private fun isInMarketTime(extField: String?): Boolean {
        if (extField.isNullOrBlank()) return false
        val market = runCatching { Gson().fromJson(extField, MarketBean::class.java) }.getOrNull() ?: return false
        if (market.marketName == null || !market.isActivity) return false
        val now = Calendar.getInstance()
        // Calendar counts Sunday as 1, so day runs from 0 for Sunday to 6 for Saturday; a null or
        // empty dayOfWeek matches every day.
        val day = now.get(Calendar.DAY_OF_WEEK) - 1
        if (market.dayOfWeek?.isNotEmpty() == true && market.dayOfWeek?.contains(day) != true) return false
        val times = market.dayTimes
        // A campaign with no time ranges matches the whole day.
        if (times.isNullOrEmpty()) return true
        // Compares zero-padded "HH:mm" strings, which sort like times; beg and end are cut to five
        // characters, so "08:30:00" to "12:00:00" matches 08:30 through 12:00 with both ends
        // included.
        val cur = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
        return times.any { cur >= it.beg.take(5) && cur <= it.end.take(5) }
    }

    // ==================== cart ====================

    fun loadCartGoodsList() {
        // With no controller the list is emptied and the count set to 0.
        val cart = YsManager.getInstance().componentController?.getShoppingCart() ?: emptyList()
        cartGoodsList.clear()
        cartGoodsList.addAll(cart)
        cartGoodsCount.intValue = cart.sumOf { it.count }
    }

    /**
     * Each add or remove reloads the cart from the controller before calling result, so callers
     * see the new list and count; with no controller neither happens and result is never called.
     */
    fun addGoodsToCart(slotInfo: SlotInfo?, result: (YsResult) -> Unit) {
        YsManager.getInstance().componentController?.reqAddGoods2ShoppingCart(slotInfo) {
            loadCartGoodsList()
            result(it)
        }
    }

    fun addGoodsToCart(commoditySlots: CommoditySlots?, result: (YsResult) -> Unit) {
        YsManager.getInstance().componentController?.reqAddGoods2ShoppingCart(commoditySlots) {
            loadCartGoodsList()
            result(it)
        }
    }

    /** Adds the currently selected goods to the cart. */
    fun addGoodsToCart(result: (YsResult) -> Unit) {
        YsManager.getInstance().componentController?.reqAddGoods2ShoppingCart {
            loadCartGoodsList()
            result(it)
        }
    }

    /**
     * Works like the adds: reload first, then result, and nothing at all without a controller.
     */
    fun removeGoodsFromCar(goods: YsCommoditySelected, result: (YsResult) -> Unit) {
        YsManager.getInstance().componentController?.removeGoodsFromShoppingCart(goods) {
            loadCartGoodsList()
            result(it)
        }
    }

    fun clearShoppingCart() {
        YsManager.getInstance().componentController?.emptyShoppingCart()
        loadCartGoodsList()
    }

    // ==================== selection / settlement ====================

    fun singleGoods(slotInfo: SlotInfo?, result: (YsResult) -> Unit) {
        // The controller answers through result; with no controller, result is never called.
        YsManager.getInstance().componentController?.setCommoditySelected(slotInfo, result)
    }

    fun singleGoods(commoditySlots: CommoditySlots?, result: (YsResult) -> Unit) {
        YsManager.getInstance().componentController?.setCommoditySelected(commoditySlots, result)
    }

    /** Selects the goods of slot [slotNo] (keyboard entry). */
    fun selectSlotByNo(slotNo: Int, result: (YsResult) -> Unit) {
        // Looks the slot up on IO, then answers on the main thread. An unknown slot answers code
        // 4; a slot that can't be sold answers code 2 with the reason, since haveSlot true and
        // status "0" leave only slot status and stock to check.
        viewModelScope.launch(Dispatchers.IO) {
            val slotInfo = getSlotInfo(slotNo)
            launch(Dispatchers.Main) {
                if (slotInfo == null) {
                    result(YsResult(4, languageString("shop_slot_no_empty", R.string.slot_no_empty)))
                } else {
                    val showMsg = getSlotStatusString(slotInfo.slotStatus, slotInfo.errCode, slotInfo.stock, true, "0", slotInfo.sku)
                    if (showMsg.isNotEmpty()) result(YsResult(2, showMsg))
                    else singleGoods(slotInfo, result)
                }
            }
        }
    }

    /**
     * Opens the payment page for the cart ([isCar]) or the selected goods, with a new local order
     * number, and asks the server for marketing discounts.
     */
    fun settlement(context: Context, isCar: Boolean = false) {
        // Returns with nothing changed when there is no controller, when a cart order finds an
        // empty cart, or when a single order has no selected goods.
        val controller = YsManager.getInstance().componentController ?: return
        if (isCar) {
            loadCartGoodsList()
            if (cartGoodsList.isEmpty()) return
        } else if (controller.curCommoditySelected == null) {
            return
        }
        isCarSettlement.value = isCar
        // The order number is the stored machine id followed by the 14-digit yyyyMMddHHmmss time,
        // so two settlements in the same second get the same number. MDBController is given the
        // same number.
        localOrderNo = YsDataStore.getData("machineId@s", "") + TimeUtils.getCurTime("yyyyMMddHHmmss")
        MDBController.getInstance().setCurOrderNo(localOrderNo)
        // Counts the configured pay methods plus one for online pay when supported: three configs
        // with online pay on give 4.
        showPayMethodNum.intValue = getAllPayMethod().size + if (supportOnline.value) 1 else 0
        curPayProcess.intValue = -1
        qrCode.value = null
        // The discount query starts before the page change, so the pay page opens with
        // isDiscountReady false and the amount "0".
        queryDiscount(if (isCar) cartGoodsList.toList() else listOfNotNull(controller.curCommoditySelected))
        changePage(ShopContent.PAGE_PAY_PROCESS)
    }

    fun setSettlement(settlement: Boolean) {
        isCarSettlement.value = settlement
    }

    private fun queryDiscount(goods: List<YsCommoditySelected>) {
        _isDiscountReady.value = false
        _payAmountValueFlow.value = Triple(goods.firstOrNull()?.slotNo ?: -1, "0", "")
        // One request detail per slot of each goods, each with count 1: goods held in slots 5 and
        // 6 give two details.
        val details = goods.flatMap { g ->
            (g.slotInfoList ?: emptyList<SlotInfo>()).map { slot ->
                QueryCommodityMarketInfoReqBean.DetailsBean(0, slot.slotNo, g.sku, 1)
            }
        }.toMutableList()
        // With no slots nothing is sent, so the marketing flow does not emit for this order.
        if (details.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            // A failed query is only logged; the amount stays "0" and readiness stays false.
            runCatching { MarketingCampaignsRepository.getInstance().queryCommodityMarketInfo(details) }
                .onFailure { YsLog.getInstance().e(TAG, "queryCommodityMarketInfo: ${it.message}") }
        }
    }

    fun setIsDiscountReady(ready: Boolean) {
        _isDiscountReady.value = ready
    }

    /**
     * Moving to page 0 also clears showOtherPay and closes any open payment at the controller;
     * other pages only switch the page.
     */
    fun changePage(page: Int) {
        curPage.intValue = page
        if (page == 0) {
            showOtherPay = false
            YsManager.getInstance().componentController?.closePay(null, null)
        }
    }

    fun backToGoodsList() {
        YsManager.getInstance().componentController?.clearCurCommoditySelected()
        enterChooseGoods = false
        changePage(ShopContent.PAGE_GOODS_LIST)
    }

    // ==================== payment ====================

    private fun payConfigs(): List<PayConfig> =
        YsDataStore.getData("PayConfig@jsa", listOf(PayConfig())).filter { it.payMethod.isNotEmpty() }

    /**
     * Reads the stored PayConfig list on every call and drops entries whose payMethod is empty.
     */
    fun getAllPayMethod(): List<PayConfig> = payConfigs()

    /** Pay configs of [type]: 0 QR code, 1 pay method, 2 card, 3 cash. */
    fun getPayMethodByType(type: Int): List<PayConfig> = payConfigs().filter { it.type == type }

    fun isSerialPortConnect(): Boolean = MDB5ScreenController.getMachineStatus()

    /**
     * Requests payment of [amount] with [payMethod]; scan type 1 shows the machine's code to scan.
     * The pay state follows the pay result, and a paid order goes on to shipping.
     */
    fun reqPay(context: Context, amount: String, payMethod: String, subPayMethod: String?, scanType: Int = 0) {
        // Returns with nothing changed when there is no controller. The pay state is reset before
        // the request, so the page shows the generating state until onPayResult runs.
        val controller = YsManager.getInstance().componentController ?: return
        curSubPayMethod.intValue = scanType
        curPayProcess.intValue = -1
        qrCode.value = null
        // A cart order passes no single goods, so the controller works from its cart; shipListener
        // receives each item's ship reports.
        controller.reqPay(
            amount, payMethod, subPayMethod, -1, null, null, -1, -1, null,
            object : IResultListener {
                // Called by the controller for each pay stage; localOrderNo is refreshed first, so
                // the shipping started in onPayResult uses the controller's number.
                override fun onResult(map: Map<*, *>?): Boolean {
                    // the controller stamps its own order number at pay time (shared with MDBController)
                    localOrderNo = MDBController.getInstance().getCurOrderNo()
                    onPayResult(map)
                    return true
                }
            },
            shipListener,
            if (isCarSettlement.value) null else controller.curCommoditySelected
        )
    }

    /**
     * Stage 0 with a code draws it as a qrCodeSize square and waits for the scan; stage 0 without
     * a code, and any stage other than 0 or 1 including a missing one, mark the payment failed.
     */
    private fun onPayResult(map: Map<*, *>?) {
        when (map?.get("key_pay_process") as Int?) {
            0 -> {
                val code = map?.get("sQrCode") as String?
                if (code.isNullOrEmpty()) {
                    curPayProcess.intValue = 2
                } else {
                    qrCode.value = QrCode.createQRImage(code, qrCodeSize, qrCodeSize, null)
                    curPayProcess.intValue = 0
                }
            }
            // startShipView only fills the ship page; the item results then arrive through
            // shipListener.
            1 -> {
                curPayProcess.intValue = 1
                // the controller has shipped the order and cleared its items: record them again, as localShip does
                YsManager.getInstance().componentController?.createLocalOrder(localOrderNo, emptyList())
                startShipView(YsManager.getInstance().componentController?.getShoppingInfoToShip(localOrderNo, "") ?: emptyList())
            }
            else -> curPayProcess.intValue = 2
        }
    }

    fun setOnlinePayListener() {
        YsManager.getInstance().componentController?.setOnlinePayListener(shipListener)
    }

    fun setCardPaymentEnable(enable: Boolean) {
        _cardPaymentEnable.value = enable
    }

    /**
     * Each call wraps the same flow in a new read-only view.
     */
    fun isCashPurchasing(): StateFlow<Boolean> = _isCashPurchasing.asStateFlow()

    fun setCashIsPurchasing(purchasing: Boolean) {
        _isCashPurchasing.value = purchasing
    }

    fun setCashPurchaseAmount(amount: String) {
        cashPurchaseAmount = amount
    }

    fun isPresenceDialog(): MutableState<Boolean> = isPresenceDialogState

    /** Paper money held in escrow: 1 takes it in, 0 gives it back. */
    fun operaTemporaryStore(opera: Int) {
        // The stored cash driver picks the controller: "Drive5ln" goes to MDB5ScreenController,
        // any other value to MDBController.
        if (YsDataManager.getChooseCashPayType() == "Drive5ln") {
            MDB5ScreenController.billTemporaryOperation(opera) { result ->
                YsLog.getInstance().i(TAG, "billTemporaryOperation $opera result=$result")
            }
        } else {
            MDBController.getInstance().preStoreOpera(opera)
        }
    }

    /** Ships the goods of the current order paid at the machine (cash or card) with [payMethod]. */
    fun localShip(payMethod: String) {
        // Steps run in order: record the order, read its items, show them, then ship. If no items
        // come back nothing is shown or shipped and the cash-purchasing flag keeps its value.
        val controller = YsManager.getInstance().componentController ?: return
        controller.createLocalOrder(localOrderNo, emptyList())
        val shipList = controller.getShoppingInfoToShip(localOrderNo, payMethod)
        if (shipList.isEmpty()) return
        startShipView(shipList)
        controller.ship(shipList, shipListener)
        setCashIsPurchasing(false)
    }

    /**
     * Refund of the usable balance when nothing was bought ("no purchase, no refund" setting
     * off). The result code is 9 while refunding, 0 when done (dataMap holds the driver's result,
     * e.g. sActualRefundAmount), anything else when it failed.
     */
    fun refundNoExpendNoRefund(context: Context, onResult: (YsResult) -> Unit) {
        // With the no-purchase-no-refund setting on, answers code 2 at once and refunds nothing.
        if (YsDataManager.getNoExpendNoRefund()) {
            onResult(YsResult(2))
            return
        }
        // Code 9 is sent before the driver call so the screen can show refunding; the final code
        // comes later from the callback.
        onResult(YsResult(9))
        // With no order number, the current time is used as the refund's reference.
        MDB5ScreenController.refundCanUserAmount(localOrderNo.ifEmpty { TimeUtils.getCurTime("yyyyMMddHHmmss") }) { map ->
            val dataMap = map?.get("dataMap") as? Map<*, *>
            // Takes iResultCode from dataMap first, then from the top-level map, and uses 2 when
            // neither holds an Int.
            val code = dataMap?.get("iResultCode") as? Int ?: map?.get("iResultCode") as? Int ?: 2
            // dataMap keys are turned into strings for YsResult; with no dataMap the result
            // carries no map.
            val resultMap = dataMap?.entries?.associateTo(mutableMapOf<String, Any?>()) { it.key.toString() to it.value }
            onResult(YsResult(code, "", resultMap))
        }
    }

    // ==================== shipment ====================

    private fun startShipView(shipList: List<YsShoppingInfo>) {
        // Every ship list, result and refund message is cleared before the wait list is filled, so
        // reports from an earlier shipment never mix with this one.
        shipWaitGoodsList.clear()
        shipFinishGoodsList.clear()
        shipSuccessGoodsList.clear()
        shipFailGoodsList.clear()
        shipResultMap.clear()
        refundMsg.value = ""
        shipGoodsNum.intValue = shipList.size
        curSlotIndex.intValue = 0
        // Each slot is looked up on the calling thread for its image and name; a slot missing from
        // the table gives a null image and name.
        shipList.forEach { info ->
            val slot = getSlotInfo(info.slotNo)
            slotImgMap[info.slotNo] = slot?.imgUrl
            shipWaitGoodsList.add(SlotShipStatus(info.subOrderNo, info.slotNo, slot?.imgUrl, "", slot?.goodsName))
        }
        curSlotNo.intValue = shipList.firstOrNull()?.slotNo ?: 0
        curShipProcess.intValue = ShopContent.SHIPMENT_OUTING
        // The selection is cleared, and a cart order empties the cart, before the page change, so
        // coming back later starts from an empty selection and cart.
        YsManager.getInstance().componentController?.clearCurCommoditySelected()
        if (isCarSettlement.value) clearShoppingCart()
        changePage(ShopContent.PAGE_SHIPMENT_PROCESS)
    }

    /**
     * Reports with no YsShoppingInfo or no Int iShipStatus in dataMap are ignored; every report
     * returns true. Handling is posted to the main thread, so onShipStatus runs there in arrival
     * order.
     */
    private val shipListener = object : IResultListener {
        override fun onResult(map: Map<*, *>?): Boolean {
            val dataMap = map?.get("dataMap") as MutableMap<*, *>?
            val info = dataMap?.get("ysShoppingInfo") as YsShoppingInfo? ?: return true
            val shipStatus = dataMap["iShipStatus"] as Int? ?: return true
            viewModelScope.launch(Dispatchers.Main) {
                onShipStatus(info, shipStatus, map?.get("sErrCode") as String?)
            }
            return true
        }
    }

    /**
     * Status 1 only marks the item as in progress; every status other than 1 and 4 is treated as
     * final, and anything other than 2 counts as a failure.
     */
    private fun onShipStatus(info: YsShoppingInfo, shipStatus: Int, errCode: String?) {
        // 4 only closes the driver's report of an item, after its result (2 shipped, 3 failed)
        if (shipStatus == 4) return
        shipResultMap[info.subOrderNo] = shipStatus
        curSlotNo.intValue = info.slotNo
        if (shipStatus == 1) {
            curShipProcess.intValue = ShopContent.SHIPMENT_OUTING
            return
        }
        // Finds the waiting item by sub order number; a report for an unknown item gets a new item
        // built with the slot's image.
        val item = shipWaitGoodsList.firstOrNull { it.subOrderNo == info.subOrderNo }
            ?: SlotShipStatus(info.subOrderNo, info.slotNo, slotImgMap[info.slotNo], "", null)
        shipWaitGoodsList.remove(item)
        shipFinishGoodsList.add(item)
        // Counts finished items: the second final report of three sets 2.
        curSlotIndex.intValue = shipFinishGoodsList.size
        // the MDB service takes a cash sale from the balance, and settles a card, on the ship's result
        val shipped = if (shipStatus == 2) 1 else 0
        // Card sales report the slot, price, 1, 0 and the shipped flag; cash sales report only
        // when the cash driver is not "Drive5ln"; other pay methods report nothing here.
        if (info.payMethod == "Card5Inch") {
            MDBController.getInstance().cardShipmentResult(info.slotNo, info.price, 1, 0, shipped)
        } else if (info.payMethod == "Cash5Inch" && YsDataManager.getChooseCashPayType() != "Drive5ln") {
            MDBController.getInstance().cashShipmentResult(info.slotNo, info.price, shipped)
        }
        if (shipStatus == 2) {
            shipSuccessGoodsList.add(item)
        } else {
            item.errCode = errCode ?: ""
            shipFailGoodsList.add(item)
            // With auto refund on, each failed item asks MDBController to refund its price for
            // this order, a blank price counting as 0.
            if (YsDataManager.getShipFailAutoRefund()) {
                MDBController.getInstance().shipFailAutoRefund(localOrderNo, isCarSettlement.value, BigDecimal(info.price.ifEmpty { "0" }))
                refundMsg.value = languageString("shop_refunding", R.string.shop_refunding)
            }
        }
        // When the last waiting item reports, the ship state becomes success only if no item
        // failed, cash purchasing ends, and the result page opens if the ship page is still
        // current.
        if (shipWaitGoodsList.isEmpty()) {
            curShipProcess.intValue = if (shipFailGoodsList.isEmpty()) ShopContent.SHIPMENT_SUCCESS else ShopContent.SHIPMENT_FAIL
            setCashIsPurchasing(false)
            if (curPage.intValue == ShopContent.PAGE_SHIPMENT_PROCESS) changePage(ShopContent.PAGE_SHIPMENT_RESULT)
        }
    }

    // ==================== ads ====================

    private fun loadLocalAds() {
        // Takes the regular files of the image ad folder sorted by name; a missing folder gives no
        // ads.
        val files = File(YsConstantFile.FOLDER_IMAGE_ADVERT).listFiles()?.filter { it.isFile }?.sortedBy { it.name }
            ?: emptyList()
        // Extensions are matched case-insensitively, so AD1.JPG counts as an image.
        val images = files.filter { it.extension.lowercase() in listOf("png", "jpg", "jpeg", "webp", "bmp", "gif") }
        val videos = files.filter { it.extension.lowercase() in listOf("mp4", "mkv", "3gp", "webm", "avi") }
        mainImgAd.clear()
        images.forEachIndexed { i, f -> mainImgAd.add(CarouselItem(i, -1, f.absolutePath)) }
        mainVideoAd.clear()
        // Every video is tagged with the MP4 mime type, whatever its extension.
        videos.forEach { mainVideoAd.add(VideoPlayerMediaItem.StorageMediaItem(storageUri = android.net.Uri.fromFile(it), mimeType = MimeTypes.VIDEO_MP4)) }
        standAdList.clear()
        // Standby ads start as the same image items as the main carousel.
        standAdList.addAll(mainImgAd)
    }

    private fun refreshRemoteAds() {
        val type = object : TypeToken<List<CurrentMaterial>>() {}.type
        // Returns an empty list when the setting is off, the JSON is empty or parsing fails;
        // otherwise the materials are ordered by their sort value.
        fun parse(enabled: Boolean, json: String): List<SortedAdMaterial> {
            if (!enabled || json.isEmpty()) return emptyList()
            val list: List<CurrentMaterial> = runCatching { Gson().fromJson<List<CurrentMaterial>>(json, type) }.getOrNull() ?: emptyList()
            return list.sortedBy { it.sort }.map { SortedAdMaterial(it.sort, it.type, it.localPath, it.duration) }
        }
        _sortedMainAds.value = parse(YsDataManager.mainAdRemoteEnabled, YsDataManager.currentMainAdMaterials)
        _sortedStandbyAds.value = parse(YsDataManager.standbyAdRemoteEnabled, YsDataManager.currentStandbyAdMaterials)
    }

    /**
     * Wraps to 0 after the last ad, e.g. index 2 of 3 goes to 0; an empty list keeps the index at
     * 0.
     */
    fun playNextMainAd() {
        val size = _sortedMainAds.value.size
        currentMainAdIndex.value = if (size == 0) 0 else (currentMainAdIndex.value + 1) % size
    }

    fun playNextStandbyAd() {
        val size = _sortedStandbyAds.value.size
        currentStandbyAdIndex.value = if (size == 0) 0 else (currentStandbyAdIndex.value + 1) % size
    }

    fun getShowStandbyAds(): MutableState<Boolean> = showStandbyAds

    /**
     * (Re)starts the standby countdown: after the configured idle seconds with no touch the
     * standby ads are shown, when they are enabled.
     */
    fun resumeAdStandbyTimer() {
        // Cancels the pending countdown first, so repeated touches restart the wait instead of
        // stacking timers. A start time that is empty or not a number starts no timer; "30" waits
        // 30000 ms.
        adStandbyJob?.cancel()
        if (!YsDataManager.standbyAdsDisplayed) return
        val seconds = YsDataManager.standbyStartTime.toLongOrNull() ?: return
        adStandbyJob = viewModelScope.launch {
            delay(seconds * 1000)
            // Standby ads show only if the home page is current and the screen is visible when the
            // time runs out; otherwise nothing shows until the timer is restarted.
            if (curPage.intValue == ShopContent.PAGE_GOODS_LIST && isVisible.value) showStandbyAds.value = true
        }
    }

    fun cancelAdStandbyTimer() {
        adStandbyJob?.cancel()
        adStandbyJob = null
    }

    // ==================== Java-style accessors used by the screens ====================

    fun getCanChangeMoney(): MutableState<String> = canChangeMoney
}
