/*
 * Backs the replenish and inventory screen. It loads vending slots from the database into a list
 * of ShipTestBean rows grouped into compacted layers, and tracks either a single selected slot or
 * a batch selection. Stock, price and product-info changes are written to the repository, followed
 * by a full reload. It runs repeated test-shipment rounds: slotBatchTestShipment sends the slots
 * and resets the counters, testShipListener counts results and starts the next round. It also
 * drives a settings picker keyed by showSelectDialog that reads and writes YsDataManager values.
 * One shared instance is exposed through the companion object.
 */
package com.ys.background.viewmodel

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.ys.background.bean.ShipTestBean
import com.ys.background.component.BaseSlotNoViewModel
import com.ys.constant.YsCommon
import com.ys.controller.ExcelOperateController
import com.ys.controller.interf.onExcelCallback
import com.ys.db.entity.SlotInfo
import com.ys.db.manager.YsDbManager
import com.ys.logger.YsLog
import com.ys.res.R
import com.ys.service.IResultListener
import com.ys.service.YsServiceManager
import com.ys.service.config.YsDataManager
import com.ys.service.pay.YsShoppingInfo
import com.ys.tools.utils.ConvertUtils
import com.ys.tools.utils.TimeUtils
import com.ys.tools.utils.YsUITools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ReplenishInventoryViewModel : BaseSlotNoViewModel() {

  override val TAG: String = "ReplenishInventoryViewModel"

  /**
   * Selection used outside batch mode; clickSelectSlotItem clears it and puts in exactly one row
   * before opening the single-slot dialog.
   */
  val slotSlectedSingleDatas: ArrayList<ShipTestBean> = arrayListOf()
  /**
   * Chooses which selection getSelectSlotChangeList returns: slotSlectedDatas when true,
   * slotSlectedSingleDatas when false.
   */
  val isBatchSelect: MutableState<Boolean> = mutableStateOf(false)

  var showStockSelectDialog: MutableState<Boolean> = mutableStateOf(false)
  val showWarrnExpire: MutableState<Boolean> = mutableStateOf(false)
  val showChangeSlotTip: MutableState<Boolean> = mutableStateOf(false)
  val showSingleSlotDialog: MutableState<Boolean> = mutableStateOf(false)

  val slotTestCount: MutableState<String> = mutableStateOf("1")
  val showSlotCountDialog: MutableState<Boolean> = mutableStateOf(false)
  val showTestSlotDialog: MutableState<Boolean> = mutableStateOf(false)
  /**
   * Test-shipment display state: 0 before any test, 1 while a round runs, then the last result
   * code (2 or 3); a timeout also sets 3.
   */
  val showShipStatus: MutableIntState = mutableIntStateOf(0)
  val showSlotResetDialog: MutableState<Boolean> = mutableStateOf(false)
  val showFloorChangeDialog: MutableIntState = mutableIntStateOf(-1)
  val showFillAllDialog: MutableState<Boolean> = mutableStateOf(false)
  /**
   * Number of non-empty layers found by refreshDataBlock; layer numbers run from 0 to layerCount -
   * 1.
   */
  val layerCount: MutableIntState = mutableIntStateOf(0)
  val slotDatas = mutableStateOf(listOf<ShipTestBean>())

  val slotSlectedDatas = mutableStateOf(listOf<ShipTestBean>())
  /**
   * shipNumber and the two result counters are reset by slotBatchTestShipment and advanced by
   * testShipListener, so they describe only the current round.
   */
  var shipNumber: Int = 0
  var shipSuccessCount: Int = 0
  var shipFailCount: Int = 0
  /**
   * Round counter starting at 1 and incremented after each completed round; with slotTestCount "3"
   * the rounds end at 2, 3, 4, and 4 > 3 stops after three rounds.
   */
  var shipBatchSuccessCount: Int = 1

  var isTimeOut: Boolean = false
  /**
   * Receives one callback per shipped slot; any callback clears isTimeOut so the 10-second check
   * in slotBatchTestShipment does not report failure.
   */
  val testShipListener = object : IResultListener {
    override fun onResult(data: Map<*, *>?): Boolean {
      isTimeOut = false
      // Results arrive nested under "dataMap"; the loading indicator follows the reported slot
      // number, falling back to 1 when no shopping info is present.
      val dataMap = data?.get("dataMap") as MutableMap<Any?, Any?>?
      val state = dataMap?.get("iShipStatus") as Int?
      val ysShoppingInfo = dataMap?.get("ysShoppingInfo") as YsShoppingInfo?
      isShowShipLoading.intValue = ysShoppingInfo?.slotNo ?: 1
      if (state == 2 || state == 3) {// 2=成功 3=失败
        val slot =
          ysShoppingInfo?.let {
            slotDatas.value.find { shipment ->
              shipment.slotInfo.slotNo == ysShoppingInfo.slotNo
            }
          } ?: return true
        when (state) {
          2 -> {
            slot.testCode = 1
            shipSuccessCount += 1
          }

          3 -> {
            val errCode = data?.get("sErrCode") as String
            shipFailCount += 1
            slot.testCode = 2
            slot.errorCode = errCode
            // Removing the failed slot from the batch selection keeps it out of the next round;
            // its testCode of 2 also makes slotBatchTestShipment and clickSelectSlotItem skip it.
            val changeData = slotSlectedDatas.value.toMutableList()
            changeData.removeIf { it.slotInfo.slotNo == ysShoppingInfo?.slotNo }
            slotSlectedDatas.value = changeData
          }
        }
        YsLog.getInstance()
          .i(
            TAG, "测试出货结果=$state  slotNo=${slot.slotInfo.slotNo}" +
                "  成功=$shipSuccessCount} 失败=$shipFailCount  shipNumber=$shipNumber"
          )
        // A round ends once every slot sent in it has reported success or failure; shipNumber is
        // the number of slots slotBatchTestShipment actually sent in the round, not counting
        // entries it skipped.
        if (shipSuccessCount + shipFailCount >= shipNumber) {
          shipBatchSuccessCount++
          if (shipBatchSuccessCount > ConvertUtils.stringConvertNumber(slotTestCount.value)) {
            // Stops the rounds and shows the result of the last reported slot.
            showShipStatus.intValue = state
            return true
          }
          // The next round re-reads the current selection, so slots removed after a failure are no
          // longer shipped.
          val selectSlots = getSelectSlotChangeList()
          YsLog.getInstance().i(TAG, "开始下一轮 $selectSlots")
          if (selectSlots.isEmpty()) {
            showShipStatus.intValue = state
            return true
          }
          slotBatchTestShipment(selectSlots)
        }
      }
      return true
    }
  }

  /**
   * Which setting the picker edits: -1 means closed and 1 to 9 select the entries in paramsList,
   * paramsTitle and value; the value setter closes it again.
   */
  var showSelectDialog = mutableIntStateOf(-1)

  var priceUnit = mutableStateOf(YsDataManager.priceUnit)
  var priceUnitPosition = mutableIntStateOf(YsDataManager.priceUnitPosition)
  var priceUnitPositionShow =
    mutableStateOf(YsCommon.priceUnitPositionList[priceUnitPosition.intValue])
  var priceCount = mutableStateOf(YsDataManager.priceDecimalPoint)
  var decimalSeparator = mutableStateOf(YsDataManager.decimalSeparator)
  var slotNoCount = mutableStateOf(YsDataManager.slotNoCount)
  val shipCountData = YsDataManager.shipFailLockCount
  /**
   * A stored lock count of "9" is shown as the localized "not locked" text; the value setter maps
   * that text back to "9".
   */
  var mShipFailCount = mutableStateOf(
    if (shipCountData == "9")
      YsServiceManager.getInstance().getString(R.string.bg_lock_not)
    else shipCountData
  )
  var tempMode = mutableIntStateOf(
    YsDataManager.tempMode
  )
  var tempModeShow = mutableStateOf(YsCommon.tempModeList[tempMode.intValue])
  var shopCarCount = mutableStateOf(YsDataManager.shopCarCount)
  /**
   * The shopping cart counts as enabled whenever the stored count is anything other than "0".
   */
  var isShopCar = mutableStateOf(!("0" == shopCarCount.value))
  var shipmentOrder = mutableIntStateOf(
    YsDataManager.shipmentOrder
  )
  /**
   * A negative shipment order means no sell mode, and shipmentMode is then shown as an empty
   * string.
   */
  var isSellMode = mutableStateOf(
    shipmentOrder.intValue >= 0
  )
  var shipmentMode =
    mutableStateOf(
      if (shipmentOrder.intValue >= 0)
        YsCommon.goodsShipmentList[shipmentOrder.intValue] as String
      else ""
    )
  var isFullScreen = mutableStateOf(YsDataManager.isFullScreen())

  var showGoodsDetails: MutableState<Boolean> = mutableStateOf(false)

  /**
   * Runs the reload on an IO thread behind the loading flag; the finally block hides the loading
   * flag even when the reload throws.
   */
  fun refreshData() {
    isShowLoading.value = true
    CoroutineScope(Dispatchers.IO).launch {
      try {
        runBlocking { refreshDataBlock() }
      } catch (e: Exception) {
      } finally {
        isShowLoading.value = false
      }
    }
  }

  /**
   * 从数据库重新读取货道：按每层货道数算出层号，去掉空层后从 0 起连续编号（界面第 i 行显示为 "i+1 F"），
   * layerCount 为有货道的层数；旧的选中项随之清空。
   */
  fun refreshDataBlock() {
    val eachLayerCount = YsDataManager.getEachLayerCount()
    val dataList = YsDbManager.getInstance().ysRepository.getSlotInfoAll().map {
      // Raw layer from the slot number, e.g. with 10 slots per layer slots 1-10 give 0 and 31
      // gives 3; if only layers 0, 1 and 3 exist they become 0, 1 and 2.
      it.layerNo = (it.slotNo - 1) / eachLayerCount
      // Every row is rebuilt with testCode 0 and no error code, so a reload clears earlier test
      // results.
      ShipTestBean(0, "", it)
    }
    val layers = dataList.map { it.slotInfo.layerNo }.distinct().sorted()
    dataList.forEach { it.slotInfo.layerNo = layers.indexOf(it.slotInfo.layerNo) }
    slotDatas.value = dataList
    slotSlectedDatas.value = listOf()
    slotSlectedSingleDatas.clear()
    layerCount.intValue = layers.size
    YsLog.getInstance().i(TAG, "refreshDataBlock 货道数=${dataList.size} 层数=${layers.size}")
  }

  fun clickSelectSlotItem(slotInfo: ShipTestBean) {
    // Slots that failed a test shipment cannot be selected.
    if (slotInfo.testCode == 2) return
    if (isBatchSelect.value) {
      val slots = slotSlectedDatas.value.toMutableList()
      // Toggles membership; contains and removeIf compare rows with ShipTestBean equality.
      if (slots.contains(slotInfo)) {
        slots.removeIf { slotInfo == it }
      } else {
        slots.add(slotInfo)
      }
      slotSlectedDatas.value = slots
    } else {
      slotSlectedSingleDatas.clear()
      slotSlectedSingleDatas.add(slotInfo)
      showSingleSlotDialog.value = true
    }
  }

  fun selectAllSlotData() {
    slotSlectedDatas.value = listOf()
    // The selection becomes the full slot list, including slots marked as failed.
    slotSlectedDatas.value = slotDatas.value
  }

  fun clearSelectSlotData() {
    slotSlectedDatas.value = listOf()
    isBatchSelect.value = false
  }

  fun getSelectSlotChangeList(): List<ShipTestBean> {
    return if (isBatchSelect.value) {
      // Batch mode returns a copy; single mode returns the live single-selection list itself.
      slotSlectedDatas.value.toMutableList()
    } else slotSlectedSingleDatas
  }

  fun slotAllFill() {
    slotDatas.value.forEach {
      // Only slots below capacity that have a slotName are filled; the screen is then reloaded
      // from the database.
      if ((it.slotInfo.stock < it.slotInfo.capacity)) {
        it.slotInfo.slotName?.let { slot ->
          val result = YsDbManager.getInstance().ysRepository.fillStock(slot)
          YsLog.getInstance().i(TAG, "货道整机补满 slotName=${it.slotInfo.slotName}   result=$result")
        }
      }
    }
    refreshData()
  }

  fun slotFloorFill(layerNo: Int) {
    // layerNo is the compacted layer index from refreshDataBlock, i.e. the displayed row, not the
    // raw layer.
    val slots = slotDatas.value.filter { it.slotInfo.layerNo == layerNo }
    if (slots.isEmpty()) return
    for (temp in slots) {
      if ((temp.slotInfo.stock < temp.slotInfo.capacity)) {
        temp.slotInfo.slotName?.let {
          val result = YsDbManager.getInstance().ysRepository.fillStock(it)
          YsLog.getInstance().i(
            TAG, "货道整层补满 layerNo=${layerNo}   result=$result"
          )
        }
      }
    }
    refreshData()
  }

  //货道整层信息修改
  fun slotFloorChangeInfo(layerNo: Int) {
    val slots = slotDatas.value.filter { layerNo == it.slotInfo.layerNo }
    if (slots.isEmpty()) return
    // Only loads the layer into the batch selection and opens the tip dialog; the actual write
    // happens later through slotBatchChangeInfo.
    slotSlectedDatas.value = slots
    showChangeSlotTip.value = true
  }

  //货道整层价格修改
  fun slotFloorChangePrice(layerNo: Int) {
    val slots = slotDatas.value.filter { layerNo == it.slotInfo.layerNo }
    if (slots.isEmpty()) return
    // Loads the layer into the batch selection and opens the slot dialog; prices are written later
    // by slotBatchChangePrice.
    slotSlectedDatas.value = slots
    showSingleSlotDialog.value = true
  }

  //单个货道修改库存
  fun slotSingleChangeStock(changeStock: Int) {
    slotSlectedSingleDatas.forEach {
      // changeStock is passed unchanged to modifyStock; rows without a slotName are skipped.
      val result = YsDbManager.getInstance().ysRepository.modifyStock(
        it.slotInfo.slotName ?: return@forEach, changeStock
      )
      YsLog.getInstance().i(
        TAG, "单个修改库存changeStock=$changeStock  result=$result  $it"
      )
    }
    refreshData()
  }

  //批量修改库存
  fun slotBatchChangeStock(changeStock: Int) {
    slotSlectedDatas.value.forEach {
      val result = YsDbManager.getInstance().ysRepository.modifyStock(
        it.slotInfo.slotName ?: return@forEach, changeStock
      )
      YsLog.getInstance().i(
        TAG, "批量修改库存changeStock=$changeStock result=$result  $it"
      )
    }
    refreshData()
  }

  //更新货道保质期提醒
  fun slotExpireUpdate(warningTimeInt: String) {
    // Updates only the in-memory warningVal of slots that have an expiration time; nothing is
    // written to the database here.
    val numberInt = ConvertUtils.stringConvertNumber(warningTimeInt)
    slotDatas.value.forEach {
      val currentSlot = it.slotInfo
      val expireAt = it.slotInfo.expirationAt
      if (expireAt != null) {
        val warningVal = TimeUtils.checkExpireTime(expireAt, numberInt)
        if (currentSlot.warningVal != warningVal) {
          currentSlot.warningVal = warningVal
        }
      }
    }
  }

  // 批量修改货道商品信息
  fun slotBatchChangeInfo(list: List<ShipTestBean>) {
    // Each row is upserted as is, followed by one reload after the loop.
    for (item in list) {
      val result = YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(item.slotInfo)
      YsLog.getInstance().i(TAG, "批量改变商品信息result=$result  $item")
    }
    refreshData()
  }

  fun slotBatchChangePrice(price: String) {
    val slots = getSelectSlotChangeList()
    for (slotChange in slots) {
      // The shared SlotInfo is changed in memory before being saved; the reload that follows
      // replaces these rows anyway.
      slotChange.slotInfo.price = price
      val result =
        YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(slotChange.slotInfo)
      YsLog.getInstance().i(TAG, "修改商品价格result=$result  $slotChange")
    }
    refreshData()
  }

  fun slotFloorTestShipmentTip(layerNo: Int) {
    // Failed slots are left out; the dialog confirms before slotBatchTestShipment is called with
    // this selection.
    val slots = slotDatas.value.filter { layerNo == it.slotInfo.layerNo && it.testCode != 2 }
    if (slots.isEmpty()) return
    slotSlectedDatas.value = slots
    showTestSlotDialog.value = true
  }

  fun slotBatchTestShipment(list: List<ShipTestBean>) {
    val slotList = mutableListOf<String>()
    for (slot in list) {
      if (slot.testCode == 2) {
        continue
      }
      // Slots without a slotName are skipped here and not counted in shipNumber below.
      slotList.add(slot.slotInfo.slotName ?: continue)
    }
    // The empty check is on the input list, so a list whose rows were all skipped still starts a
    // round with shipNumber 0.
    if (list.isEmpty()) return
    showShipStatus.intValue = 1
    shipNumber = slotList.size
    shipSuccessCount = 0
    shipFailCount = 0
    isShowShipLoading.intValue = list[0].slotInfo.slotNo
    viewModelScope.launch(Dispatchers.IO) {
      // 加一个定时检测 超过10 秒 回调一直没来关闭loading
      isTimeOut = true
      // The stored drop-detection setting is passed to the driver as 1 or 0.
      val shipDropDetect = if (YsDataManager.shipDropDetect) 1 else 0
      driver?.shipTest(slotList, shipDropDetect, result = testShipListener)
      delay(10000)
      if (isTimeOut) {
        showShipStatus.intValue = 3
      }
    }
  }

  // 获取商品保质期状态
  fun getSlotExpireStatus(slotInfo: SlotInfo): String {
    // Maps the warningVal set by slotExpireUpdate: 1 gives the expiry tip, 2 the forbid text, and
    // anything else an empty string.
    return when (slotInfo.warningVal) {
      1 -> {
        YsServiceManager.getInstance().getString(R.string.bg_replenish_expire_tip)
      }

      2 -> {
        YsServiceManager.getInstance().getString(R.string.bg_replenish_expire_forbid)
      }

      else -> ""
    }
  }

  fun getSlotStatusString(slotInfo: SlotInfo): String {
    // Turns the numeric slot status into localized text; status 3 appends the error code after a
    // colon, and codes not listed show the unknown text.
    return when (slotInfo.slotStatus) {
      0 -> {
        YsServiceManager.getInstance().getString(R.string.slot_status_normal)
      }

      1 -> {
        YsServiceManager.getInstance().getString(R.string.slot_status_not)
      }

      2 -> {
        YsServiceManager.getInstance().getString(R.string.slot_status_expire)
      }

      3 -> {
        "${YsServiceManager.getInstance().getString(R.string.slot_status_fault)}:${slotInfo.errCode}"
      }

      8 -> {
        YsServiceManager.getInstance().getString(R.string.slot_status_disable)
      }

      0xFF -> {
        YsServiceManager.getInstance().getString(R.string.slot_status_not_exist)
      }

      else -> {
        YsServiceManager.getInstance().getString(R.string.slot_status_not_unknown)
      }
    }
  }

  /**
   * Exports the SlotInfo of every currently loaded row; the loading flag follows the controller's
   * start and finish callbacks.
   */
  fun slotInfoExport(context: Context) {
    val slotList = arrayListOf<SlotInfo>()
    slotDatas.value.forEach {
      slotList.add(it.slotInfo)
    }
    ExcelOperateController.slotInfoExport(context, slotList, object : onExcelCallback {
      override fun onStart() {
        isShowLoading.value = true
      }

      override fun onSuccess(obj: Any?) {
        isShowLoading.value = false
        YsUITools.showText(
          context, YsServiceManager.getInstance().getString(R.string.bg_slot_export_success)
        )
      }

      override fun onFail(msg: String) {
        isShowLoading.value = false
        YsUITools.showText(
          context, msg
        )
      }

    })
  }

  fun slotInfoImport(context: Context) {
    ExcelOperateController.slotInfoImport(context, object : onExcelCallback {
      override fun onStart() {
        isShowLoading.value = true
      }

      override fun onSuccess(obj: Any?) {
        // The controller reports success with a list of SlotInfo, and each entry is upserted by
        // slot before the loading flag is cleared.
        val slotList = obj as ArrayList<SlotInfo>
        slotList.forEach {
          val result = YsDbManager.getInstance().ysRepository.insertOrUpdateSlotInfo(it)
          YsLog.getInstance().i(TAG, "导入货道信息  ${it.slotNo}  result=$result")
        }
        isShowLoading.value = false
        YsUITools.showText(
          context, YsServiceManager.getInstance().getString(R.string.bg_slot_import_success)
        )
      }

      override fun onFail(msg: String) {
        isShowLoading.value = false
        YsUITools.showText(
          context, msg
        )
      }

    })
  }

  /**
   * Rebuilds the localized display strings from the stored indices and the lock count after a
   * language switch.
   */
  override fun onLanguageChange() {
    mShipFailCount.value = if (shipCountData == "9")
      YsServiceManager.getInstance().getString(R.string.bg_lock_not) else {
      shipCountData
    }
    tempModeShow.value = YsCommon.tempModeList[tempMode.intValue]
    priceUnitPositionShow.value = YsCommon.priceUnitPositionList[priceUnitPosition.intValue]
    shipmentMode.value = if (shipmentOrder.intValue >= 0)
      YsCommon.goodsShipmentList[shipmentOrder.intValue] else ""
  }

  /**
   * Options for the open picker; ids outside 1 to 9 fall back to the price-unit list, and each
   * call returns a fresh copy.
   */
  val paramsList: MutableList<String> get() {
    when (showSelectDialog.intValue) {
      1 -> return YsCommon.LIST_PRICE_UNIT.toMutableList()
      2 -> return YsCommon.priceUnitPositionList.toMutableList()
      3 -> return YsCommon.LIST_PRICE_POINT.toMutableList()
      4 -> return YsCommon.LIST_DECIMAL_SEPARATOR.toMutableList()
      5 -> return YsCommon.LIST_SLOTNO_DIGIT.toMutableList()
      6 -> return YsCommon.shipFailLockList.toMutableList()
      7 -> return YsCommon.tempModeList.toMutableList()
      8 -> return YsCommon.LIST_SHOP_CAR_LIMIT.toMutableList()
      9 -> return YsCommon.goodsShipmentList.toMutableList()
    }
    return YsCommon.LIST_PRICE_UNIT.toMutableList()
  }

  val paramsTitle: String get() {
    return when (showSelectDialog.intValue) {
      1 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_unit)
      2 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_unit_position)
      3 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_decimal_point)
      4 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_decimal_split)
      5 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_slot)
      6 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_fail_count)
      7 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_temp_mode)
      8 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_shop_car_count)
      9 -> YsServiceManager.getInstance().getString(R.string.bg_replenish_sell_mode)
      else -> YsServiceManager.getInstance().getString(R.string.bg_replenish_unit)
    }
  }

  /**
   * Reads or writes the setting chosen by showSelectDialog. For settings 2, 7 and 9 the chosen
   * text is stored as its index in the matching YsCommon list, and the display text is kept
   * alongside it. Every write also persists to YsDataManager and closes the picker.
   */
  var value: String
    get() = when (showSelectDialog.intValue) {
      1 -> priceUnit.value
      2 -> priceUnitPositionShow.value!!
      3 -> priceCount.value
      4 -> decimalSeparator.value
      5 -> slotNoCount.value
      6 -> mShipFailCount.value
      7 -> tempModeShow.value!!
      8 -> shopCarCount.value
      9 -> shipmentMode.value!!
      else -> ""
    }

    set(value) {
    when (showSelectDialog.intValue) {
      1 -> {
        priceUnit.value = value
        YsDataManager.priceUnit = value
      }

      2 -> {
        priceUnitPosition.intValue = YsCommon.priceUnitPositionList.indexOf(value)
        priceUnitPositionShow.value = value
        YsDataManager.priceUnitPosition = priceUnitPosition.intValue
      }

      3 -> {
        priceCount.value = value
        YsDataManager.priceDecimalPoint = value
      }

      4 -> {
        decimalSeparator.value = value
        YsDataManager.decimalSeparator = value
      }

      5 -> {
        slotNoCount.value = value
        YsDataManager.slotNoCount = value
      }

      6 -> {
        mShipFailCount.value = value
        // Choosing the localized "not locked" entry stores "9"; any other choice is stored as the
        // text itself.
        if (mShipFailCount.value ==
          YsServiceManager.getInstance()
            .getString(R.string.bg_lock_not)
        ) {
          YsDataManager.shipFailLockCount = "9"
        } else {
          YsDataManager.shipFailLockCount = mShipFailCount.value
        }
      }

      7 -> {
        tempMode.intValue = YsCommon.tempModeList.indexOf(value)
        tempModeShow.value = value
        YsDataManager.tempMode = tempMode.intValue
      }

      8 -> {
        shopCarCount.value = value
        YsDataManager.shopCarCount = shopCarCount.value
      }

      9 -> {
        shipmentOrder.intValue = YsCommon.goodsShipmentList.indexOf(value)
        shipmentMode.value = value
        YsDataManager.shipmentOrder = shipmentOrder.intValue
      }
    }
    showSelectDialog.intValue = -1
  }

  /**
   * getInstance is renamed for the JVM so it does not clash with the getter generated for
   * instance; both return the same object.
   */
  companion object {
    val instance = SingletonHolder.holder
    @JvmName("getInstanceFn") fun getInstance() = instance
  }

  private object SingletonHolder {
    val holder = ReplenishInventoryViewModel()
  }
}
