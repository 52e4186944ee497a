/*
 * Keeps a Room database of vending slots, shipment orders, commodities, products and product
 * categories, and offers synchronous and Flow-returning reads and writes over its DAOs. init must
 * run first. It builds the database at the path chosen by the storage policy, registers the
 * slot_info schema migration, seeds default categories when the file is first created, and reports
 * create and open through a callback. Until then m_db is null, and most methods return null, an
 * empty list, -1 or 0, while a few throw. Several upserts load the stored row, copy onto it each
 * non-null field of the incoming object that is not -1, using Kotlin reflection, and write the
 * stored row back. Slot selection for a sku starts from the last shipped slot and follows one of
 * three sell modes.
 */
package com.ys.db.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ys.db.entity.Category
import com.ys.db.entity.Commodity
import com.ys.db.entity.OrderShip
import com.ys.db.entity.SlotInfo
import com.ys.db.entity.product.ProductCategory
import com.ys.db.entity.product.ProductManagementInfo
import com.ys.db.model.CommoditySlotList
import com.ys.db.model.CommoditySlots
import com.ys.db.model.SlotCommodity
import com.ys.logger.YsLog
import java.io.File
import java.math.BigDecimal
import java.util.Date
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.createType
import kotlin.reflect.full.memberProperties
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Open so that subclasses share the single m_db built by init. Every DAO call goes through m_db?.,
 * so calls made before init fall back to the method's default result instead of reaching a DAO.
 */
open class RepositoryBase {
    private val POLICY_IN_APP = 1 //使用app数据目录
    private val POLICY_SD_CARD = 0 //使用sd内部卡目录
    private var m_db: YsDatabase? = null //内部db类
    private val m_dbName: String = "YsVending.db" //数据库名称

    private val m_dbDir: String = "/mnt/sdcard/YsVending/db" //数据库目录
    /**
     * Fixed to POLICY_SD_CARD, so init always opens the database under the absolute directory
     * m_dbDir rather than the app's own database directory.
     */
    private val filePolicy = POLICY_SD_CARD //数据库文件存储策略


    /**
     * Prints SlotInfo's column names, adds the new columns one ALTER at a time, then prints the
     * column names again. All the ALTER statements share one try block, so the first statement
     * that fails, for example because the column already exists, skips every later ALTER; its
     * exception is only printed.
     */
    var MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            println("[LOG] PRAGMA table_info(SlotInfo)")
            db.query("PRAGMA table_info(SlotInfo)").use { cursor ->
                var columnName = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    println("[LOG] " + cursor.getString(columnName))
                }
            }

            try {
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN remarkTag TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN convertToSlotName TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN needConvertToSlot INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN hideInUi INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN runCount INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN faultCount INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN weightLimitMax INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN weightLimitMin INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN weightGoods TEXT DEFAULT NULL")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN UNIQUE len INTEGER DEFAULT 0")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN maxCapacity INTEGER DEFAULT 10")
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN priceCust REAL DEFAULT 0").toString()
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN priceGuide REAL DEFAULT 0").toString()
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN innerDiameter REAL DEFAULT 0").toString()
                db.execSQL("ALTER TABLE SlotInfo ADD COLUMN lastShipDate TEXT DEFAULT NULL")
            } catch (e: Exception) {
                println("UpgradeService db Exception:" + e)
            }

            println("[LOG] PRAGMA table_info(SlotInfo) 2")
            db.query("PRAGMA table_info(SlotInfo)").use { cursor ->
                var columnName = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    println("[LOG] " + cursor.getString(columnName))
                }
            }
        }
    }

    /**
     * Schema 1 to 2: slot_info gains the expiry warning (time, lead time and its unit), the
     * high-temperature slot lock flag and the order columns, with the same defaults as a new table.
     */
    val MIGRATION_SLOT_INFO_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // expiration_time has no default, so existing rows read NULL. The other columns are
            // NOT NULL, and SQLite only accepts adding a NOT NULL column when it has a non-null
            // DEFAULT, which also fills the existing rows.
            db.execSQL("ALTER TABLE `slot_info` ADD COLUMN `expiration_time` INTEGER")
            db.execSQL("ALTER TABLE `slot_info` ADD COLUMN `warning_time` INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE `slot_info` ADD COLUMN `warning_time_unit` INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE `slot_info` ADD COLUMN `is_over_temp_slot_mode` INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE `slot_info` ADD COLUMN `order_number` INTEGER NOT NULL DEFAULT -1")
            db.execSQL("ALTER TABLE `slot_info` ADD COLUMN `cell_show_order` INTEGER NOT NULL DEFAULT -1")
        }
    }

    /**
     * Must be called before any other method. callBack receives (0, "onCreate") when the file is
     * newly created and (1, "onOpen") on each open. Room opens the file lazily, so these callbacks
     * fire on the first DAO access, not inside init.
     */
    fun init(context: Context, callBack: (Int, String) -> Unit) {
        // With POLICY_IN_APP a bare file name is passed, which Room resolves inside the app's
        // database directory. Otherwise the absolute path m_dbDir/m_dbName is used as given.
        val path = if (filePolicy == POLICY_IN_APP) {
            m_dbName
        } else {
            val dir = File(m_dbDir)
            // SQLite does not create missing parent directories, so the directory is created
            // before Room opens the file.
            if (!dir.exists()) {
                dir.mkdirs()
            }

            m_dbDir + "/" + m_dbName
        }

        // allowMainThreadQueries lets the synchronous methods below run on the main thread, where
        // Room would otherwise throw IllegalStateException. Only the slot_info 1→2 migration is
        // registered here.
        m_db = Room.databaseBuilder(context, YsDatabase::class.java, path).allowMainThreadQueries()
            .addMigrations(MIGRATION_SLOT_INFO_1_2)
            .addCallback(object : RoomDatabase.Callback() {
                // Runs only when the database file is created, not when an existing file is
                // migrated. Default categories are therefore seeded once per new file.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    // A new database starts with the default product categories (snack, drink, other).
                    for (category in ProductCategory.getDefaultCategories()) {
                        val values = ContentValues()
                        values.put("categoryId", category.categoryId)
                        values.put("name", category.name)
                        values.put("isDeletable", if (category.isDeletable) 1 else 0)
                        values.put("sortOrder", category.sortOrder)
                        values.put("createdAt", category.createdAt)
                        // CONFLICT_REPLACE overwrites a row with the same key, so a repeated seed
                        // leaves one row per default category.
                        db.insert("product_categories", SQLiteDatabase.CONFLICT_REPLACE, values)
                    }
                    callBack(0, "onCreate")
                }

                // Also runs right after onCreate, so a new database reports code 0 and then code
                // 1.
                override fun onOpen(db: SupportSQLiteDatabase) {
                    super.onOpen(db)
                    callBack(1, "onOpen")
                }
            }).build()
    }

    /**
     * Returns null until init has run.
     */
    fun getDataBase(): YsDatabase? {
        return m_db
    }


    /**
     * 获取第一个货道信息
     */
    fun getFirstSlotInfoData(): SlotInfo {
        // Falls back to a freshly constructed SlotInfo when there is no row or no database, so
        // callers never receive null.
        return m_db?.getSlotInfoDao()?.getFirstData() ?: SlotInfo()
    }

    /**
     * 货道库存数量增加或者减少
     */
    fun incOrDecSlotStock(slotName: String, reduceOrIncCount: Int): Int {
        // Returns -1 for an empty name, an unknown slot, a slot with slotNo below 1, or a missing
        // database. Otherwise it returns the row count from the DAO update.
        var iRet: Int = -1
        if (slotName.length == 0) return iRet

        var slotInfo: SlotInfo? = getSlotInfoBySlotName(slotName)
        if ((null == slotInfo) || (slotInfo!!.slotNo < 1)) return iRet

        //-1减少 1增加
        if (reduceOrIncCount > 0 || reduceOrIncCount < 0) {
            // A positive count adds and a negative count subtracts. For example, stock 2 with
            // count -3 gives -1, which is raised to 0 below. A count of 0 leaves stock unchanged
            // but still writes the row.
            slotInfo!!.stock += reduceOrIncCount
        }

        if (slotInfo!!.stock < 0) {
            slotInfo!!.stock = 0
        }
        iRet = m_db?.getSlotInfoDao()?.update(slotInfo!!) ?: -1

        return iRet
    }

    /**
     * 货道库存填充
     */
    fun fillStock(slotName: String): Int {
        var iRet: Int = -1
        if (slotName.length == 0) return iRet

        var slotInfo: SlotInfo? = getSlotInfoBySlotName(slotName)
        if ((null == slotInfo) || (slotInfo!!.slotNo < 1)) return iRet

        // Refills the slot by setting stock to the slot's capacity. It uses the same -1 failure
        // rules as incOrDecSlotStock.
        slotInfo!!.stock = slotInfo!!.capacity

        iRet = m_db?.getSlotInfoDao()?.update(slotInfo!!) ?: -1

        return iRet
    }

    /**
     * 修改货道库存
     */
    fun modifyStock(slotName: String, stock: Int): Int {
        var iRet: Int = -1
        if (slotName.length == 0) return iRet

        var slotInfo: SlotInfo? = getSlotInfoBySlotName(slotName)
        if ((null == slotInfo) || (slotInfo!!.slotNo < 1)) return iRet

        // Stores the value as given. Unlike incOrDecSlotStock, no lower bound of 0 is applied
        // here.
        slotInfo!!.stock = stock

        iRet = m_db?.getSlotInfoDao()?.update(slotInfo!!) ?: -1

        return iRet
    }

    /**
     * 插入或更新货道信息
     */
    fun insertOrUpdateSlotInfo(slotInfo: SlotInfo): Long? {
        var lRet: Long? = null
        // Returns null only when slotNo is negative and the name is also empty. One of the two
        // identifiers is enough to continue.
        if ((slotInfo.slotNo < 0) && (slotInfo!!.slotName ?: "").isEmpty()) return lRet

        // Only prints a message. The later calls use m_db?., so with no DAO the method returns
        // null.
        if (m_db?.getSlotInfoDao() == null) {
            println("[ERROR] SlotInfoDao未初始化")
        }

        var oldSlotInfo: SlotInfo? = null
        // A non-empty slot name takes priority for the lookup. Otherwise the name defaults to the
        // slot number as text (slotNo 5 gives "5"), and the row is looked up by number.
        if (!(slotInfo!!.slotName ?: "").isEmpty()) {
            oldSlotInfo = getSlotInfoBySlotName(slotInfo!!.slotName)
        } else {
            slotInfo.slotName = slotInfo.slotNo.toString()
            oldSlotInfo = getSlotInfo(slotInfo!!.slotNo)
            // A stored row found by number with an empty name gets the same numeric name, so the
            // update below also fills it in.
            if ((oldSlotInfo?.slotName ?: "").isEmpty() && (null != oldSlotInfo)) {
                oldSlotInfo.slotName = slotInfo.slotNo.toString()
            }
        }

        // Inserts when no row was found or the stored slotNo is negative, and returns the new
        // rowid. Otherwise it merges into the stored row.
        if ((null == oldSlotInfo) || (oldSlotInfo!!.slotNo < 0)) { //表示新增
            lRet = m_db?.getSlotInfoDao()?.insert(slotInfo)
        } else { //表示更新
            // Properties whose type equals Date::class.createType(), the non-nullable Date type,
            // are always copied. Every other property is copied only when it is non-null and not
            // equal to -1.
            for (field in SlotInfo::class.memberProperties) {
                var newVal = field.get(slotInfo)
                //日期字段 直接赋值(包括空值)
                if (field.returnType == Date::class.createType()) {
                    (field as KMutableProperty1<SlotInfo, Date?>).set(oldSlotInfo, newVal as Date?)
                    continue
                }

                //排除空值或者-1
                if ((null == newVal || newVal == -1)) {
                    // -1 acts as a "leave unchanged" marker. For example, stock -1 keeps the
                    // stored stock, while stock 0 overwrites it.
                    continue
                }

                (field as KMutableProperty1<*, *>).setter.call(oldSlotInfo, newVal)
            }
            println("sjc------insertOrUpdateSlotInfo update info:$oldSlotInfo");
            // In the update branch the result is the number of updated rows converted to Long, not
            // a row id.
            lRet = m_db?.getSlotInfoDao()?.update(oldSlotInfo!!)?.toLong()
        }

        return lRet
    }

    /**
     * 插入货道信息列表数据
     */
    fun insertSlotInfoList(slotInfoList: List<SlotInfo>): List<Long> {
        var lRet: List<Long> = emptyList()
        if (null == slotInfoList || slotInfoList.isEmpty()) return lRet

        // Entries with a negative slotNo are dropped before inserting. The returned ids line up
        // with the filtered list, not with positions in the input.
        lRet = m_db?.getSlotInfoDao()?.insert(slotInfoList.filter { it.slotNo >= 0 }) ?: emptyList()

        return lRet
    }

    /**
     * 删除 货道信息
     */
    fun deleteSlotInfo(slotInfo: SlotInfo): Int? {
        var iRet: Int? = null
        // Returns null for a negative slotNo, and 0 when no stored row matches or the database is
        // missing.
        if (slotInfo.slotNo < 0) return iRet

        // Deletes the row as read back by slotNo, not the caller's object, so only the slot number
        // of the argument matters.
        val slotInfoTmp = getSlotInfo(slotInfo.slotNo)
        if (slotInfoTmp != null) { //找到 则删除
            iRet = m_db?.getSlotInfoDao()?.delete(slotInfoTmp) ?: 0
        } else { //没找到 则返回0
            iRet = 0
        }

        return iRet
    }

    /**
     * 删除 货道信息 列表
     */
    fun deleteSlotInfoList(slotInfoList: List<SlotInfo>): Int {
        // Returns -1 when the input is empty, every slotNo is negative, no stored row matches, or
        // the database is missing. Otherwise it returns the deleted-row count.
        var iRet: Int = -1
        if (slotInfoList.isEmpty()) return iRet

        val slotInfoList1 = slotInfoList.filter { it.slotNo >= 0 }
        if (slotInfoList1.isEmpty()) return iRet

        // Reads each slot back by number. Numbers with no stored row are dropped by mapNotNull.
        var slotInfoListNew = slotInfoList1.mapNotNull { slotInfo ->
            getSlotInfo(slotInfo.slotNo)
        }

        if (!slotInfoListNew.isEmpty()) {
            iRet = m_db?.getSlotInfoDao()?.deleteList(slotInfoListNew) ?: -1
        }

        return iRet
    }

    /**
     * 清除所有故障
     */
    fun clearAllFault() {
        // Only slots in status 3 are touched. updateList writes back just those rows, leaving all
        // other slots unchanged.
        var slotInfoLit = getSlotInfoAll().filter { it.slotStatus == 3 } //故障状态 3
        for (slotInfo in slotInfoLit) {
            slotInfo.slotStatus = 0 //正常
            slotInfo.errCode = "0"
        }

        m_db?.getSlotInfoDao()?.updateList(slotInfoLit)
    }


    /**
     * 根据货道名称获取详情
     */
    fun getSlotInfoBySlotName(slotName: String?): SlotInfo? {
        var oRet: SlotInfo? = null
        // A null or empty name returns null here, so slotName is non-null at the !! below.
        if ((slotName ?: "").isEmpty()) return oRet

        oRet = m_db?.getSlotInfoDao()?.getSlotInfoBySlotName(slotName!!)

        return oRet
    }

    /**
     * 判断货道是否有效
     */
    fun isAvailableSlot(slotName: String): Boolean {
        var bRet = false
        if (slotName.length == 0) return bRet

        // True only when the row exists, its slotStatus is 0 and its stock is above 0. An unknown
        // slot or a missing database gives false.
        m_db?.getSlotInfoDao()?.getSlotInfoBySlotName(slotName)?.let {//货道正常且库存大于0
            if (it.slotStatus == 0 && it.stock > 0) { bRet = true }
        }

        return bRet
    }

    /**
     * 获取货道信息
     */
    fun getSlotInfo(slotNo: Int): SlotInfo? {
        var oRet: SlotInfo? = null

        // Returns null when no slot has this number or the database is missing.
        val result = m_db?.getSlotInfoDao()?.getSlotInfoBySlotNo(slotNo)

        // 日期字段 重新赋值为原来的值
        if (null != result) {
            // Each non-nullable Date property is read and written back on the same object, so the
            // returned row keeps the dates the DAO loaded.
            for (field in SlotInfo::class.memberProperties) {
                if (field.returnType == Date::class.createType()) {
                    val dateField = field as KMutableProperty1<SlotInfo, Date?>
                    dateField.set(result, dateField.get(result))
                    continue
                }
            }

            oRet = result
        }

        return oRet
    }

    /**
     * 根据商品 sku 获取 下一个 货道信息
     */
    fun getNextSlotInfoAvailabBySku(sku: String, lastShipSlotName: String): SlotInfo? {
        var oRet: SlotInfo? = null

        val slotDao = m_db?.getSlotInfoDao()
        // Passes sku and the last shipped slot name through to the DAO query, which does the
        // selection. The result is null when the database is missing.
        oRet = slotDao?.getNextSlotInfoAvailabBySku(sku, lastShipSlotName)

        return oRet
    }

    /**
     * 根据商品 sku 获取 可用的货道列表
     *
     * @param sku 商品 sku
     * @param needCount 需要获取 的数量
     * @param sellMode 0:从上次出货的格子的下一个格子开始，依次在全部格子中售卖(如果不存在上次出货的货道 则返回空列表)
     *                 1:按货道顺序售卖，同一个商品遇到有货的格子，整个格子售卖完
     *                 2:从上次出货的格子开始，整个格子售卖完
     */
    fun getSlotInfoAvailabBySku(sku: String, needCount: Int = 1, sellMode: Int = 0): List<SlotInfo> {
        var oRet: MutableList<SlotInfo> = mutableListOf()

        val slotDao = m_db?.getSlotInfoDao()
        // Every mode, including 1, returns an empty list when this sku has no last shipped slot
        // with a name.
        val lastInfo = slotDao?.getLastShipSlotInfoBySku(sku)

        YsLog.getInstance().i("getSlotInfoAvailabBySku","sku:$sku needCount:$needCount sellMode:$sellMode lastInfo:$lastInfo")
        if (null == lastInfo || (lastInfo.slotName ?: "").isEmpty()) {
            println("getSlotInfoAvailabBySku return lastInfo is null sku:$sku needCount:$needCount")
            return oRet
        }

        var slotList = (slotDao?.getSlotInfoBySku(sku) ?: emptyList())
        var slotListCount = slotList.size
        if (slotListCount <= 0) {
            println("getSlotInfoAvailabBySku return iTotalSlotCount:$slotListCount sku:$sku needCount:$needCount")
            return oRet
        }

        // Modes 0 and 1 walk the slots in ascending slotNo order.
        var slotInfoTotals = slotList.sortedBy { it.slotNo }
        YsLog.getInstance().i("getSlotInfoAvailabBySku"," sortedSlotInfoTotalList:$slotInfoTotals")

        var i = -1
        var lastIndex = -1
        var iSkuTotalSize = slotInfoTotals.size

        // Mode 0 is round-robin. Each needed unit starts one position after the previously chosen
        // slot. Example: sorted slots A(1), B(2), C(3), last shipped B, needCount 2, all usable.
        // Pass 1 moves to index 2 and picks C. Pass 2 moves to index 3, finds nothing, wraps to
        // index 0 and picks A. Result [C, A]. If the last shipped slot is not in the list,
        // lastIndex stays -1 and the search starts at index 0.
        if (sellMode == 0) {
            for ((item, value) in slotInfoTotals.withIndex()) {
                if (value.slotNo == lastInfo.slotNo) {
                    lastIndex = item
                    break
                }
            }

            println("getSlotInfoAvailabBySku lastIndex:$lastIndex sku:$sku size:$iSkuTotalSize")

            // The inner loop takes at most one step per slot. A pass over slots that are all
            // unusable therefore ends without an item instead of looping forever.
            for (tmp in 0 until needCount) { //循环需要的数量
                for (m in 0 until iSkuTotalSize) { //循环所有货道 索引
                    lastIndex++
                    i = lastIndex
                    var nextElement = slotInfoTotals.getOrNull(i)
                    println("getSlotInfoAvailabBySku 1 lastIndex:$lastIndex sku:$sku nextElement:$nextElement")
                    if (null == nextElement) { //从0索引开始
                        lastIndex = 0
                        i = lastIndex
                        nextElement = slotInfoTotals.getOrNull(i)
                    }

                    println("getSlotInfoAvailabBySku 2 lastIndex:$lastIndex sku:$sku nextElement:$nextElement")

                    //没有货道
                    if (null == nextElement) { break }

                    // A slot is skipped when its name is empty, its stock is 0 or less, or its
                    // status is not 0.
                    if (((nextElement.slotName ?: "").isEmpty()) || nextElement.stock <= 0 || nextElement.slotStatus != 0) {
                        continue
                    }

                    if (oRet.count() < needCount) { //同步个新对象 避免原先对象被修改
                        oRet.add(nextElement.copy())
                    }
                    break
                }
            }
        } else if (sellMode == 2) {
            for ((item, value) in slotList.withIndex()) {
                if (value.slotName == lastInfo.slotName) { //当前商品的上一个货道
                    lastIndex = item
                    break
                }
            }

            // Mode 2 starts at that index and moves to the next slot on each pass, wrapping to
            // index 0, so each usable slot's stock is drained before the next slot is used.
            for (m in 0 until iSkuTotalSize) { //循环货道数量次 从上次出货的货道开始
                i = lastIndex

                var nextElement = slotInfoTotals.getOrNull(i)
                if (null == nextElement) { //从0索引开始
                    lastIndex = 0
                    i = lastIndex
                    nextElement = slotInfoTotals.getOrNull(i)
                }
                // The next pass looks at the following index. Running off the end wraps to index 0
                // through the getOrNull check above.
                lastIndex = i + 1

                //没有货道
                if (null == nextElement) { break }

                if (((nextElement.slotName ?: "").isEmpty()) || nextElement.stock <= 0 || nextElement.slotStatus != 0) {
                    continue
                }

                if (!(1..nextElement.stock).isEmpty()) {
                    for (tmp in 1..nextElement.stock) { //循环这个货道的库存数量
                        // Adds one copy per unit of stock until needCount is reached. Example: the
                        // slot has stock 3 and needCount is 5, so 3 copies come from this slot and
                        // 2 from the next usable slot.
                        if (oRet.count() >= needCount) { break }
                        oRet.add(nextElement.copy())  //同步个新对象 避免原先对象被修改
                    }
                }
            }
        } else if (sellMode == 1) {
            // Mode 1 ignores the last shipped position. It drains the usable slots in ascending
            // slotNo order, one copy per unit of stock, until needCount copies are collected.
            for (nextElement in slotInfoTotals) {
                if (((nextElement.slotName ?: "").isEmpty()) || nextElement.stock <= 0 || nextElement.slotStatus != 0) {
                    continue
                }

                if (!(1..nextElement.stock).isEmpty()) {
                    for (tmp in 1..nextElement.stock) { //循环这个货道的库存数量
                        if (oRet.size >= needCount) { break }
                        oRet.add(nextElement.copy()) //同步个新对象 避免原先对象被修改
                    }
                }
            }
        }

        // Any sellMode other than 0, 1 or 2 returns an empty list.
        return oRet
    }

    /**
     * 根据商品 sku 获取 上次出货的情况
     */
    fun getLastShipSlotInfoBySku(sku: String): SlotInfo? {
        var oRet: SlotInfo? = null

        val slotDao = m_db?.getSlotInfoDao()
        // Gives the slot this sku last shipped from, or null. The same lookup anchors modes 0 and
        // 2 of getSlotInfoAvailabBySku.
        oRet = slotDao?.getLastShipSlotInfoBySku(sku)

        return oRet
    }

    /**
     * 根据商品 sku 获取 其 可用的库存
     */
    fun getGoodsCountAvailabBySku(sku: String): Int? {
        var oRet: Int? = null

        val slotDao = m_db?.getSlotInfoDao()
        // Returns null when the database is missing. Otherwise it returns the DAO's count of
        // available goods for the sku.
        oRet = slotDao?.getGoodsCountAvailabBySku(sku)

        return oRet
    }


    /**
     * 插入或更新订单信息
     */
    fun insertOrUpdateOrderShip(orderShip: OrderShip): Long? {
        // Validation failures return -1. null is returned only when the database is missing.
        var lRet: Long? = -1
        if (null == orderShip || (orderShip.machineId ?: "").isEmpty()) {
            YsLog.getInstance().e("aaa", "插入失败 machineId error")
            return lRet
        }


        if (orderShip.slotNo < 0) {
            YsLog.getInstance().e("aaa", "插入失败 slotNo error")
            return lRet
        }

        if ((orderShip.deliveryId ?: "").isEmpty()) {
            YsLog.getInstance().e("aaa", "插入失败 deliveryId error")
            return lRet
        }

        var slotInfo: SlotInfo? = null
        // The slot is resolved by name when one is given, otherwise by number. It must exist with
        // a non-empty name and slotNo ≥ 0, because its data fills the gaps below.
        if (!(orderShip.slotName ?: "").isEmpty()) {
            slotInfo = getSlotInfoBySlotName(orderShip.slotName)
        } else {
            slotInfo = getSlotInfo(orderShip.slotNo)
        }

        if ((null == slotInfo) || (slotInfo!!.slotName ?: "").isEmpty() || (slotInfo!!.slotNo < 0)) {
            YsLog.getInstance().e("aaa", "插入失败 slotInfo error")
            return lRet
        }

        // orderNo、bizNo、transId 为空时 使用 deliveryId
        if ((orderShip.orderNo ?: "").isEmpty()) { orderShip.orderNo = orderShip.deliveryId }
        if ((orderShip.bizNo ?: "").isEmpty()) { orderShip.bizNo = orderShip.deliveryId }
        if ((orderShip.transId ?: "").isEmpty()) { orderShip.transId = orderShip.deliveryId }

        // Counts below 1, including 0, become 1.
        if (orderShip.count < 1) { orderShip.count = 1 }//出货数量 默认 1

        //缺失的数据 补齐货道数据
        if (orderShip.cabnetNo < 0) { orderShip.cabnetNo = slotInfo!!.cabinetNo }
        if (orderShip.slotNo < 0) { orderShip.slotNo = slotInfo!!.slotNo }
        if ((orderShip.slotName ?: "").isEmpty()) { orderShip.slotName = slotInfo!!.slotName }
        if ((orderShip.sku ?: "").isEmpty()) { orderShip.sku = slotInfo!!.sku }
        if ((orderShip.goodsName ?: "").isEmpty()) { orderShip.goodsName = slotInfo!!.goodsName }
        if ((orderShip.goodsType ?: "").isEmpty()) { }
        if ((orderShip.price ?: "").isEmpty()) { orderShip.price = slotInfo!!.price }
        if ((orderShip.payAmount ?: "").isEmpty()) {
            // payAmount is the slot price plus adjustPriceVal, added exactly with BigDecimal. For
            // example "3.50" plus "-0.50" gives "3.00". A price that is not a decimal string
            // throws NumberFormatException.
            orderShip.payAmount = BigDecimal(slotInfo!!.price).add(BigDecimal(slotInfo!!.adjustPriceVal ?: "0")).toString()
        }

        //根据 deliveryId(出货流水号) 查找本地已有的订单，有则更新
        val orderShipInfo = this@RepositoryBase.getOrderShipFromDeliveryId(orderShip!!.deliveryId!!)
        if (null != orderShipInfo &&
            (orderShipInfo!!.deliveryId ?: "").isNotEmpty() &&
            (orderShipInfo!!.subOrderNo ?: "").isNotEmpty()) {
            //update 这个订单
            val tClass = OrderShip::class
            // Copies each non-null field of the incoming order that is not -1 onto the stored
            // order. This includes the identifiers and amounts defaulted above.
            for (field in tClass.memberProperties) {
                var newVal = field.get(orderShip)

                //排除 -1
                if (null != newVal && newVal == -1) {
                    continue
                }

                //排除空
                if (null == newVal) {
                    continue
                }

                (field as KMutableProperty1<*, *>).setter.call(orderShipInfo, newVal)
            }

            // Returns the updated-row count as Long, not a row id.
            return m_db?.getOrderShipDao()?.update(orderShipInfo)?.toLong()
        }

        //走到这里 说明订单数据 没记录本地 则新增 到本地
        if ((orderShip.payMethod ?: "").isEmpty() ||
            (orderShip.orderType ?: "").isEmpty() ||
            orderShip.payStatus < 0 ||
            orderShip.result < 0) {
            YsLog.getInstance().e("aaa", "插入失败 payMethod|orderType|payStatus|result error")
            return lRet
        }

        println("sjc-------------insertOrUpdateOrderShip orderShip:$orderShip")
        // Returns the new rowid, or null when the DAO is missing.
        lRet = m_db?.getOrderShipDao()?.insert(orderShip)

        return lRet
    }

    /**
     * 根据 deliveryId 获取 订单
     */
    fun getOrderShipFromDeliveryId(deliveryId: String): OrderShip?{
        var oRet: OrderShip? = null

        oRet = m_db?.getOrderShipDao()?.getOrderShipFromDeliveryId(deliveryId)

        return oRet
    }

    /**
     * 根据subOrderNo 获取 订单详情
     */
    fun getOrderShipFromSubOrderNo(subOrderNo: String): OrderShip?{
        var oRet: OrderShip? = null

        oRet = m_db?.getOrderShipDao()?.getOrderShipFromSubOrderNo(subOrderNo)

        return oRet
    }

    /**
     * 根据 bizNo 获取 订单详情
     */
    fun getOrderShipFromBizNo(bizNo: String): OrderShip?{
        var oRet: OrderShip? = null

        oRet = m_db?.getOrderShipDao()?.getOrderShipFromBizNo(bizNo)

        return oRet
    }

    /**
     * 根据orderNo 获取 所有 子订单的订单信息
     */
    fun getOrderShipFromOrderNo(orderNo: String): List<OrderShip>?{
        var oRet: List<OrderShip>? = emptyList()

        oRet = m_db?.getOrderShipDao()?.getOrderShipFromOrderNo(orderNo)

        return oRet
    }

    /**
     * 根据orderNo 是否有 上传成功 状态的数据
     */
    fun isHasOrderShipWithUploadStatus(orderNo: String): Boolean {
        var bRet: Boolean = false

        // True when at least one row for this orderNo has uploadStatus 2. A missing database
        // counts as none.
        val allOrderShip = m_db?.getOrderShipDao()?.getOrderShipWithUploadStatus(orderNo, 2) //上传成功

        if ((allOrderShip?.count() ?:0) > 0) {
            bRet = true
        }

        return bRet
    }

    /**
     * 获取 待上传 的订单信息
     */
    fun getOrderShipWaitUpload(): List<OrderShip>?{
        var oRet: List<OrderShip>? = emptyList()

        oRet = m_db?.getOrderShipDao()?.getOrderShipWaitUpload()

        return oRet
    }

    /**
     * 获取 所有 的订单信息
     */
    fun getOrderShipAll(): List<OrderShip> {
        var oRet: List<OrderShip> = emptyList()

        oRet = m_db?.getOrderShipDao()?.getOrderShipAll() ?: emptyList()

        return oRet
    }

    /**
     * 获取 交易完成 待上传到服务器 的订单信息
     * 返回map key:orderNo val:该orderNo的所有子订单记录
     */
    fun getOrderShipFinishWaitUpload(): Map<String, List<OrderShip>> {
        var oRet: MutableMap<String, List<OrderShip>> = mutableMapOf<String, List<OrderShip>>()

        // Only rows the DAO reports as waiting for upload are considered.
        var shipCmdWaitUpload = m_db?.getOrderShipDao()?.getOrderShipWaitUpload()
        if (null == shipCmdWaitUpload || shipCmdWaitUpload.isEmpty()) return oRet

        // 构建一个 LinkedHashMap，将元素按照 orderNo 分组
        val groupedById : MutableMap<String?, ArrayList<OrderShip>> = LinkedHashMap()
        for (element in shipCmdWaitUpload) {
            val list = groupedById.getOrPut(element.orderNo) { ArrayList() }
            list.add(element)
        }

        for ((key, values) in groupedById) {
            val orderNo = key as String
            // Example: sub-orders with statuses [1, 2] are included, while [0, 1] is left out
            // until every sub-order reaches at least 1.
            if (values.all { it.uploadStatus >= 1 }) { // 要求所有 uploadStatus 都大于等于 1
                oRet[orderNo] = values
            }
        }

        return oRet
    }

    /**
     * 根据货道号获取商品规格
     */
    fun getSlotCommodityBySlotNo(slotNo: Int): SlotCommodity? {
        var oRet: SlotCommodity? = null

        oRet = m_db?.getSlotInfoDao()?.getSlotCommodityBySlotNo(slotNo)

        return oRet
    }

    /**
     * 获取所有列表 带flow
     */
    fun getSlotInfoAllWithFlow(): Flow<List<SlotInfo>>? {
        var oRet: Flow<List<SlotInfo>>? = null

        var slotList = m_db?.getSlotInfoDao()?.getSlotInfoAllWithFlow()
        // Sorts every emitted list by slotNo, so observers see the same order as getSlotInfoAll.
        oRet = slotList?.map { list -> list.sortedBy { it.slotNo } }

        return oRet
    }

    /**
     * 获取所有货道 列表
     */
    fun getSlotInfoAll(): List<SlotInfo> {
        var oRet: List<SlotInfo> = emptyList()
        var slotList = m_db?.getSlotInfoDao()?.getSlotInfoAll()
        // Returns an empty list when the database is missing.
        oRet = slotList?.sortedBy { it.slotNo } ?: emptyList()

        return oRet
    }

    /**
     * 从货道获取所有的sku唯一列表
     */
    fun getSkuAllFromSlot(): List<String> {
        var oRet: List<String> = emptyList()

        // A null sku becomes "". The set keeps first-seen order and removes duplicates, so skus
        // [a, b, a] give [a, b].
        oRet = (m_db?.getSlotInfoDao()?.getSlotInfoAll() ?: emptyList()).flatMap { listOf(it.sku ?: "") }.toSet().toList()

        return oRet
    }

    /**
     * 根据 sku 获取 其 货道列表
     */
    fun getSlotInfoBySku(sku: String): List<SlotInfo>? {
        var oRet: List<SlotInfo>? = null

        val slotDao = m_db?.getSlotInfoDao()
        oRet = slotDao?.getSlotInfoBySku(sku)

        return oRet
    }

    /**
     * 获取商品货道列表 带flow
     */
    fun getListCommoditySlotShow(): Flow<List<CommoditySlots>>? {
        return m_db?.getSlotInfoDao()?.getListCommoditySlotShow()
    }

    /**
     * 获取 商品名称模糊匹配的 规格
     */
    fun getListCommoditySlotLikeByName(searchGoodsName : String): Flow<List<CommoditySlots>> {

        // The !! throws NullPointerException when init has not run, instead of returning null.
        return m_db?.getSlotInfoDao()?.getListCommoditySlotLikeByName(searchGoodsName)!!
    }

    /**
     * 根据 sku 获取商品信息
     */
    fun getCommodity(sku : String): Flow<Commodity> {

        // The !! throws NullPointerException when init has not run.
        return m_db?.getCommodityDao()?.getCommodity(sku)!!
    }

    /**
     * 根据 sku 获取商品信息
     */
    fun getCommodityFromSku(sku : String): Commodity? {

        return m_db?.getCommodityDao()?.getCommodityFromSku(sku)
    }

    /**
     * 根据 sku 获取商品 货道列表详情
     */
    fun getCommoditySlotList(sku : String): CommoditySlotList? {

        return m_db?.getCommodityDao()?.getCommoditySlotList(sku)
    }


    /**
     * 插入或更新商品信息
     */
    fun insertOrUpdateCommodity(commodity: Commodity): Long? {
        var lRet: Long? = null
        if (null == commodity) return lRet

        if ((commodity.sku ?: "").isNullOrEmpty()) return lRet

        // The commodity's existence is checked through its slot-list relation, and the commodity
        // found there is the object that gets updated.
        val commodityFind: Commodity? = getCommoditySlotList(commodity.sku!!)?.commodity

        if (null == commodityFind || (commodityFind?.sku ?: "").isNullOrEmpty()) { //查找商品 没找到 则新增 这个商品
            // A new commodity is stored only when goodsName, sku and price are all non-empty.
            // Otherwise it returns null.
            if ((commodity!!.goodsName ?: "").isEmpty() ||
                (commodity!!.sku ?: "").isEmpty() ||
                (commodity!!.price ?: "").isEmpty()) return lRet

            lRet = m_db?.getCommodityDao()?.insert(commodity)
        } else { //更新这个商品信息
            val tClass = Commodity::class
            // Uses the same merge rule as the order and slot upserts: null and -1 values leave the
            // stored field unchanged.
            for (field in tClass.memberProperties) {
                var newVal = field.get(commodity)

                //排除 -1
                if (null != newVal && newVal == -1) {
                    continue
                }

                //排除空
                if (null == newVal) {
                    continue
                }

                (field as KMutableProperty1<*, *>).setter.call(commodityFind, newVal)
            }

            // Returns the updated-row count as Long. The insert branch returns the new rowid
            // instead.
            lRet = m_db?.getCommodityDao()?.update(commodityFind)?.toLong()
        }

        return lRet
    }

    /**
     * 获取所有商品 规格 列表
     */
    fun getListCommoditySlotList(): List<CommoditySlots> {
        var oRet: List<CommoditySlots> = emptyList()
        oRet = m_db?.getSlotInfoDao()?.getListCommoditySlotList() ?: emptyList()

        return oRet
    }

    /**
     * 根据货道名称 获取 商品 规格 详情
     */
    fun getCommoditySlotBySlotName(slotName : String): CommoditySlots? {
        var oRet: CommoditySlots? = null
        if (slotName.length == 0) return oRet

        oRet = m_db?.getSlotInfoDao()?.getCommoditySlotBySlotName(slotName)

        return oRet
    }

    /**
     * 按照分类分组获取 商品 规格列表
     */
    fun getCommoditySlotsListGroupByCategory(): Map<String, List<CommoditySlots>> {
        var oRet: MutableMap<String, List<CommoditySlots>> = mutableMapOf()

        var commoditySlots = getListCommoditySlotList()
        if (commoditySlots.isEmpty()) return oRet

        // Categories are deduplicated by name, and unnamed ones are skipped. A commodity is added
        // under every category name it carries, so one in [Drink, Snack] appears in both lists.
        for (slots in commoditySlots.flatMap {it.categoryList ?: mutableListOf<Category>()}.distinctBy { it.name }) //提取唯一分类列表
        {
            if ((slots.name ?: "").isEmpty() ) { continue }

            var list: MutableList<CommoditySlots>
            for (slots1 in commoditySlots) {

                if (!(slots1.categoryList ?: mutableListOf<Category>()).any {v -> v.name == slots.name}) { continue } //规格中与分类不对应 过滤掉

                list = oRet.getOrPut(slots.name!!) { mutableListOf() } as MutableList<CommoditySlots>
                list.add(slots1)
            }
        }

        return oRet
    }

    /**
     * 根据分类获取 商品列表
     */
    fun getCommoditySlotsListByCategory(categoryName : String): List<CommoditySlots> {
        var oRet: MutableList<CommoditySlots> = mutableListOf<CommoditySlots>()

        var commoditySlots = getListCommoditySlotList()
        if (commoditySlots.isEmpty()) return oRet

        // Walks the same distinct category names but collects only the commodities of
        // categoryName. Each is added at most once, in the order of getListCommoditySlotList. An
        // unknown name gives an empty list.
        for (slots in commoditySlots.flatMap {
            it.categoryList ?: mutableListOf<Category>()
        }.distinctBy { it.name }) //提取唯一分类列表
        {
            if ((slots.name ?: "").isEmpty() ) { continue }

            var list: MutableList<CommoditySlots>
            for (slots1 in commoditySlots) {

                if (!(slots1.categoryList ?: mutableListOf<Category>()).any {v -> v.name == slots.name}) { continue } //规格中与分类不对应 过滤掉

                if (slots.name == categoryName) { //找到指定的分类 则赋值这个分类的值 返回
                    list = oRet as MutableList<CommoditySlots>
                    list.add(slots1)
                }
            }
        }

        return oRet
    }

    /**
     * 所有商品 带flow, null when the database is not initialised
     */
    val productManagementAll: Flow<List<ProductManagementInfo>>?
        get() = m_db?.getProductManagementDao()?.getProductManagementAll()

    /**
     * 根据上下架状态获取商品 带flow; a null isOnSale selects every product
     */
    fun getProductsByOnSale(isOnSale: Boolean?): Flow<List<ProductManagementInfo>>? {
        // A null emitted list becomes an empty list, and null entries are removed, so collectors
        // always get a non-null list of non-null items.
        return m_db?.getProductManagementDao()?.getProductsByOnSale(isOnSale)
            ?.map { list -> list?.filterNotNull() ?: emptyList() }
    }

    /**
     * 根据上下架状态和分类获取商品 带flow; a null or empty filter value is not applied
     */
    fun getProductsByOnSaleAndCategory(isOnSale: Boolean?, categoryId: String?): Flow<List<ProductManagementInfo>>? {
        // The null categoryId is turned into "" before it reaches the DAO.
        return m_db?.getProductManagementDao()?.getProductsByOnSaleAndCategory(isOnSale, categoryId ?: "")
            ?.map { list -> list?.filterNotNull() ?: emptyList() }
    }

    /**
     * 按商品编码查询商品, null when no product has this code or the database is not initialised
     */
    fun getProductManagement(goodsCode: String): ProductManagementInfo? {
        return m_db?.getProductManagementDao()?.getProductByCode(goodsCode)
    }

    /**
     * 插入或更新商品管理信息
     * A product whose id is stored is updated; otherwise it is inserted (replacing the product with
     * the same goods code). Returns the id, or null when the database is not initialised.
     */
    fun insertOrUpdateProductManagement(productManagementInfo: ProductManagementInfo): Long? {
        val dao = m_db?.getProductManagementDao() ?: return null
        // modifyAt is stamped before the write, so both the update and the insert store the
        // current time.
        productManagementInfo.modifyAt = Date()
        val id = productManagementInfo.id
        // An update that matches no row (count 0) falls through to insert, even when id is set.
        if (id != null && dao.update(productManagementInfo) > 0) {
            return id.toLong()
        }
        return dao.insert(productManagementInfo)
    }

    /**
     * 批量插入商品 (goods with an existing goods code replace it)
     */
    fun insertProductList(productList: List<ProductManagementInfo>): List<Long> {
        if (productList.isEmpty()) return emptyList()
        // Returns the new rowids, or an empty list when the database is missing.
        return m_db?.getProductManagementDao()?.insert(productList) ?: emptyList()
    }

    /**
     * 修改商品上下架状态, returns the number of products changed
     */
    suspend fun updateIsOnSaleByGoodsCode(goodsCode: String, isOnSale: Boolean): Int {
        // Returns 0 when the database is missing.
        return m_db?.getProductManagementDao()?.updateIsOnSaleByGoodsCode(goodsCode, isOnSale) ?: 0
    }

    /**
     * 批量删除商品, returns the number of products deleted
     */
    suspend fun deleteProductsByGoodsCodes(goodsCodes: List<String>): Int {
        if (goodsCodes.isEmpty()) return 0
        // An empty list returns 0 without a DAO call.
        return m_db?.getProductManagementDao()?.deleteProductsByGoodsCodes(goodsCodes) ?: 0
    }

    /**
     * 所有商品分类 带flow, ordered by sortOrder
     */
    val allCategories: Flow<List<ProductCategory>>?
        get() = m_db?.getProductCategoryDao()?.getAllCategories()

    /**
     * 所有商品分类列表, ordered by sortOrder
     */
    fun getAllCategoriesList(): List<ProductCategory>? {
        // Returns null when the database is missing.
        return m_db?.getProductCategoryDao()?.getAllCategoriesList()
    }

    /**
     * 添加商品分类; callBack gets true once the category is stored, false when the database is
     * not initialised
     */
    suspend fun addCategory(category: ProductCategory, callBack: (Boolean) -> Unit) {
        val dao = m_db?.getProductCategoryDao()
        if (dao == null) {
            callBack(false)
            return
        }
        // If the insert throws, the exception propagates and callBack is not called.
        dao.insert(category)
        callBack(true)
    }

    /**
     * 删除商品分类及其商品
     */
    suspend fun deleteCategory(categoryId: String) {
        // Products in the category are deleted before the category row. Each step is skipped when
        // the database is missing.
        m_db?.getProductManagementDao()?.deleteCategoryAndProducts(categoryId)
        m_db?.getProductCategoryDao()?.delete(categoryId)
    }

}
