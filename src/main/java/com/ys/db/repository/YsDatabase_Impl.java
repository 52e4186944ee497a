/*
 * Room database implementation for YsDatabase, backed by seven SQLite tables: slot_info,
 * order_info, commodity, order_ship, order_trans, product_management and product_categories.
 * createOpenHelper passes a RoomOpenHelper delegate to the configured SQLite helper factory. When
 * the file is first opened, the delegate creates the tables and the identity row and forwards
 * lifecycle events to the builder's callbacks. It also checks the on-disk layout against the
 * expected column and index sets and refuses to open on any mismatch. The DAO getters lazily build
 * one implementation per interface, each bound to this database, and createInvalidationTracker
 * names the same seven tables so observers can watch them.
 */
package com.ys.db.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ys.db.dao.CommodityDao;
import com.ys.db.dao.CommodityDao_Impl;
import com.ys.db.dao.OrderInfoDao;
import com.ys.db.dao.OrderInfoDao_Impl;
import com.ys.db.dao.OrderShipDao;
import com.ys.db.dao.OrderShipDao_Impl;
import com.ys.db.dao.OrderTransDao;
import com.ys.db.dao.OrderTransDao_Impl;
import com.ys.db.dao.ProductCategoryDao;
import com.ys.db.dao.ProductCategoryDao_Impl;
import com.ys.db.dao.ProductManagementDao;
import com.ys.db.dao.ProductManagementDao_Impl;
import com.ys.db.dao.SlotInfoDao;
import com.ys.db.dao.SlotInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class YsDatabase_Impl extends YsDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its getter, under this object's lock.
   * Because the field is volatile, the getter's unsynchronised first check sees a fully
   * constructed instance written by another thread, so later calls never need the lock.
   */
  private volatile SlotInfoDao _slotInfoDao;

  /**
   * Filled by getOrderInfoDao and null until that getter is first called.
   */
  private volatile OrderInfoDao _orderInfoDao;

  /**
   * Filled by getCommodityDao and read without locking once non-null.
   */
  private volatile CommodityDao _commodityDao;

  /**
   * Filled by getOrderShipDao on its first call.
   */
  private volatile OrderShipDao _orderShipDao;

  /**
   * Filled by getOrderTransDao on its first call.
   */
  private volatile OrderTransDao _orderTransDao;

  /**
   * Filled by getProductManagementDao on its first call.
   */
  private volatile ProductManagementDao _productManagementDao;

  /**
   * Filled by getProductCategoryDao on its first call.
   */
  private volatile ProductCategoryDao _productCategoryDao;

  /**
   * Room calls this while initialising the database with the builder's configuration. It wraps the
   * schema logic below in a RoomOpenHelper, which serves as the SQLite open callback, and hands it
   * to the configured helper factory. No file is opened here. The returned helper opens the
   * database on its first getWritableDatabase or getReadableDatabase call, and only then do
   * creation, migration and validation run.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's schema version is 2. A database file at another version needs a registered
    // Migration, or it is handled as a destructive migration through dropAllTables followed by
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs when the file has no tables yet, and again after dropAllTables during a destructive
      // migration. SQLiteOpenHelper runs creation and upgrade inside a transaction, so a failing
      // statement leaves no partial schema behind. IF NOT EXISTS makes each statement harmless
      // when its table or index already exists. Every statement must match the expected TableInfo
      // in onValidateSchema column for column, including DEFAULT clauses, or validation rejects
      // the file right after it is created.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite hand out ids larger than any ever used in this table, so the
        // id of a deleted slot is not reused. DEFAULT clauses here are mirrored as defaultValue
        // strings in onValidateSchema, for example '0' for adjust_price_val and -1 for
        // order_number and cell_show_order. Changing one side without the other makes validation
        // report slot_info as mismatched.
        db.execSQL("CREATE TABLE IF NOT EXISTS `slot_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `slot_no` INTEGER NOT NULL, `slot_name` TEXT, `slot_comb_type` INTEGER NOT NULL, `slot_type` INTEGER NOT NULL, `cabinet_no` INTEGER NOT NULL, `layer_no` INTEGER NOT NULL, `trans_id` TEXT, `price` TEXT, `adjust_price_val` TEXT DEFAULT '0', `err_code` TEXT, `sku` TEXT, `goods_name` TEXT, `description` TEXT, `brand` TEXT, `slot_status` INTEGER NOT NULL, `upload_count` INTEGER NOT NULL DEFAULT 0, `sync_status` INTEGER NOT NULL, `last_ship_timestamp` INTEGER NOT NULL, `detect_ship_type` INTEGER NOT NULL, `stock` INTEGER NOT NULL DEFAULT 0, `capacity` INTEGER NOT NULL DEFAULT 0, `discount` INTEGER NOT NULL, `category_list` TEXT, `flavour` INTEGER NOT NULL, `is_popular` INTEGER NOT NULL, `heat_seconds` INTEGER NOT NULL, `lock_goods_count` INTEGER NOT NULL, `warning_val` INTEGER NOT NULL, `over_temp` INTEGER NOT NULL, `over_temp_seconds` INTEGER NOT NULL, `sales_time` TEXT, `expiration_at` TEXT, `img_url` TEXT, `img_detail_url` TEXT, `img_carouse_url` TEXT, `video_carouse_url` TEXT, `ext_field` TEXT, `modify_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `expiration_time` INTEGER, `warning_time` INTEGER NOT NULL DEFAULT 0, `warning_time_unit` INTEGER NOT NULL DEFAULT 0, `is_over_temp_slot_mode` INTEGER NOT NULL DEFAULT 0, `order_number` INTEGER NOT NULL DEFAULT -1, `cell_show_order` INTEGER NOT NULL DEFAULT -1)");
        // slot_no is NOT NULL and unique, so an insert that repeats an existing slot_no violates
        // this index. slot_name is unique too, but it is nullable, and SQLite treats NULLs as
        // distinct, so any number of rows can have no slot_name.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_slot_info_slot_no` ON `slot_info` (`slot_no`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_slot_info_slot_name` ON `slot_info` (`slot_name`)");
        // The sku, price and discount indexes are not unique. They support lookups and ordering on
        // those columns while allowing repeated values, such as several slots holding the same
        // sku.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_slot_info_sku` ON `slot_info` (`sku`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_slot_info_price` ON `slot_info` (`price`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_slot_info_discount` ON `slot_info` (`discount`)");
        // upload_count and upload_status default to 0. pay_status and refund_status are NOT NULL
        // with no default, so every insert must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `order_no` TEXT, `third_order_no` TEXT, `device_sn` TEXT, `termina_id` TEXT, `business_termina_id` TEXT, `cardId` TEXT, `price` TEXT, `pay_amount` TEXT, `pay_method` TEXT, `pay_method_sub` TEXT, `pay_status` INTEGER NOT NULL, `refund_status` INTEGER NOT NULL, `refund_amount` TEXT, `business_trans_id` TEXT, `req_pay_at` TEXT, `pay_result_at` TEXT, `total_amount` TEXT, `order_desc_json` TEXT, `upload_count` INTEGER NOT NULL DEFAULT 0, `upload_status` INTEGER NOT NULL DEFAULT 0, `ext_field` TEXT, `modify_at` TEXT NOT NULL, `create_at` TEXT NOT NULL)");
        // order_no is nullable, so this index rejects a second row with the same non-null order_no
        // but allows many rows with no order_no.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_info_order_no` ON `order_info` (`order_no`)");
        // status defaults to 1, unlike the 0 defaults of measure_type, type, taxable, property and
        // lock_goods_count. Its validation entry carries the same "1".
        db.execSQL("CREATE TABLE IF NOT EXISTS `commodity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `goods_name` TEXT, `goods_name1` TEXT, `goods_name2` TEXT, `fullName` TEXT, `sku` TEXT, `status` INTEGER NOT NULL DEFAULT 1, `sync_status` INTEGER NOT NULL, `formula_id` TEXT, `discount` INTEGER NOT NULL, `heat_or_cool_attr` INTEGER NOT NULL, `heat_seconds` INTEGER NOT NULL, `age` INTEGER NOT NULL, `measure_type` INTEGER NOT NULL DEFAULT 0, `type` INTEGER NOT NULL DEFAULT 0, `taxable` INTEGER NOT NULL DEFAULT 0, `sub_type` TEXT, `category_list` TEXT, `flavour` INTEGER NOT NULL, `price` TEXT, `price2` TEXT, `price3` TEXT, `price4` TEXT, `inPrice` TEXT, `stock` INTEGER NOT NULL, `capacity` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `property` INTEGER NOT NULL DEFAULT 0, `is_popular` INTEGER NOT NULL, `lock_goods_count` INTEGER NOT NULL DEFAULT 0, `warning_val` INTEGER NOT NULL, `over_temp` INTEGER NOT NULL, `over_temp_seconds` INTEGER NOT NULL, `sales_time` TEXT, `img_url` TEXT, `img_detail_url` TEXT, `img_carouse_url` TEXT, `video_carouse_url` TEXT, `spec` TEXT, `brand` TEXT, `description` TEXT, `goods_desc_info` TEXT, `market_act_id` TEXT, `ad_url` TEXT, `expiration_at` TEXT, `ext_field` TEXT, `modify_at` TEXT NOT NULL, `create_at` TEXT NOT NULL)");
        // sku and goods_name are unique independently. Two commodities with different skus but the
        // same non-null goods_name still collide on the second index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_commodity_sku` ON `commodity` (`sku`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_commodity_goods_name` ON `commodity` (`goods_name`)");
        // create_time is the only NOT NULL text column of order_ship, so every row needs it.
        // Column names are checked by the order_ship entries in onValidateSchema exactly as
        // written here, so renaming one here needs the same change there.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_ship` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `delivery_id` TEXT, `order_no` TEXT, `sub_order_no` TEXT, `biz_no` TEXT, `order_no_third` TEXT, `trans_id` TEXT, `count` INTEGER NOT NULL, `machine_id` TEXT, `cabnet_no` INTEGER NOT NULL, `slot_no` INTEGER NOT NULL, `slot_name` TEXT, `order_type` TEXT, `sku` TEXT, `goods_name` TEXT, `price` TEXT, `pay_amount` TEXT, `pay_method` TEXT, `pay_method_sub` TEXT, `pay_status` INTEGER NOT NULL, `refund_status` INTEGER NOT NULL, `result` INTEGER NOT NULL, `err_code` TEXT, `err_msg` TEXT, `refund_amount` TEXT, `flavour` INTEGER NOT NULL, `heat_secons` INTEGER NOT NULL, `card_id` TEXT, `goods_type` TEXT, `upload_count` INTEGER NOT NULL DEFAULT 0, `upload_status` INTEGER NOT NULL DEFAULT 0, `timesp` TEXT, `material_ship_list` TEXT, `trade_at` TEXT, `ship_start_at` TEXT, `ship_finish_at` TEXT, `upload_at` TEXT, `create_time` TEXT NOT NULL, `ship_result` INTEGER NOT NULL, `ext_field` TEXT)");
        // delivery_id, sub_order_no and biz_no are each unique on their own when non-null. A
        // shipment row that repeats any one of them is refused, even if the other two differ.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_ship_delivery_id` ON `order_ship` (`delivery_id`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_ship_sub_order_no` ON `order_ship` (`sub_order_no`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_ship_biz_no` ON `order_ship` (`biz_no`)");
        // At most one row can exist per non-null order_no, enforced by the unique index created
        // next. slot_nos is stored as a single text value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `order_trans` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `order_no` TEXT, `machine_id` TEXT, `trans_id` TEXT, `qr_gen_at` TEXT, `click_pay_at` TEXT, `card_pay_at` TEXT, `pay_result_at` TEXT, `start_ship_at` TEXT, `end_ship_at` TEXT, `result` INTEGER NOT NULL, `total_amount` TEXT, `slot_nos` TEXT, `ext_field` TEXT, `modify_at` TEXT NOT NULL, `create_at` TEXT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_trans_order_no` ON `order_trans` (`order_no`)");
        // Goods managed in the back office; the purchase-time rule is embedded as the dayType and
        // timeSlots columns. goods_code identifies a product, so it is unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_management` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `goods_sort_order` INTEGER NOT NULL, `category_id` TEXT NOT NULL, `global_sort_order` INTEGER NOT NULL, `img_url` TEXT, `goods_name` TEXT, `goods_code` TEXT NOT NULL, `price` TEXT, `goods_detail` TEXT, `age_limit` INTEGER NOT NULL, `heat_seconds` INTEGER NOT NULL, `stock` INTEGER NOT NULL, `capacity` INTEGER NOT NULL, `is_on_sale` INTEGER NOT NULL, `expiration_at` TEXT, `ext_field` TEXT, `modify_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `dayType` TEXT, `timeSlots` TEXT)");
        // goods_code is NOT NULL, so, unlike the nullable unique keys above, every
        // product_management row takes part in this uniqueness check.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_management_goods_code` ON `product_management` (`goods_code`)");
        // The key is the text categoryId itself rather than an auto-assigned number, so callers
        // choose the ids, and inserting an existing categoryId breaks the primary key. createdAt
        // is stored as an integer, unlike the text timestamps of the other tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `product_categories` (`categoryId` TEXT NOT NULL, `name` TEXT NOT NULL, `isDeletable` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`categoryId`))");
        // room_master_table holds the schema identity that RoomOpenHelper reads whenever it opens
        // an existing file.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash is stored in the fixed row with id 42. INSERT OR REPLACE overwrites
        // that row when the tables are recreated after a destructive migration. This literal must
        // equal the identity hash passed to the RoomOpenHelper constructor, or a later open finds
        // a different hash and refuses the file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '30787813351cc6a921bd86527fd29e3e')");
      }

      // Drops only the seven entity tables. room_master_table stays and its identity row is
      // rewritten by createAllTables. Callbacks are told about the destructive migration after the
      // drop.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // No table declares foreign keys, so the drop order does not matter.
        db.execSQL("DROP TABLE IF EXISTS `slot_info`");
        db.execSQL("DROP TABLE IF EXISTS `order_info`");
        db.execSQL("DROP TABLE IF EXISTS `commodity`");
        db.execSQL("DROP TABLE IF EXISTS `order_ship`");
        db.execSQL("DROP TABLE IF EXISTS `order_trans`");
        db.execSQL("DROP TABLE IF EXISTS `product_management`");
        db.execSQL("DROP TABLE IF EXISTS `product_categories`");
        // mCallbacks is the builder's callback list and is null when none were added, hence the
        // check. The indexed loop notifies the callbacks in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables for a newly created file, so builder
      // callbacks can seed data into the fresh schema.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every successful open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker and the callbacks run, so any work they do through
        // this database uses the connection being opened.
        mDatabase = db;
        // Prepares the invalidation tracker on this connection. The tables it watches are the ones
        // listed in createInvalidationTracker.
        internalInitInvalidationTracker(db);
        // Builder callbacks get onOpen last, once the tracker is ready.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before any Migration. dropFtsSyncTriggers removes triggers named with Room's FTS
      // content-sync prefix. This schema declares no FTS table, so the call only has an effect if
      // such triggers already exist in the file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // There is nothing to restore after a migration, since no FTS triggers belong to this
      // schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // RoomOpenHelper calls this after creating a new file and after running migrations, and
      // turns an invalid result into an IllegalStateException carrying the message, so the app
      // never runs on a mismatched layout. The tables are checked one after another. For each, an
      // expected TableInfo is built from literal column, foreign-key and index sets, the actual
      // one is read from the file, and the first mismatch returns at once without examining later
      // tables.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // 46 is the slot_info column count and serves only as the map's starting capacity. The
        // keys must cover exactly the columns created in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsSlotInfo = new HashMap<String, TableInfo.Column>(46);
        // Column arguments are the name, the type affinity, the NOT NULL flag, the position in the
        // primary key (1 for the single key column, 0 otherwise), the default as SQL text or null,
        // and where the description came from. id is not NOT NULL here because it is declared as
        // INTEGER PRIMARY KEY without NOT NULL.
        _columnsSlotInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("slot_no", new TableInfo.Column("slot_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("slot_name", new TableInfo.Column("slot_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("slot_comb_type", new TableInfo.Column("slot_comb_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("slot_type", new TableInfo.Column("slot_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("cabinet_no", new TableInfo.Column("cabinet_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("layer_no", new TableInfo.Column("layer_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("trans_id", new TableInfo.Column("trans_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Defaults are written as SQL text, quotes included. DEFAULT '0' in the CREATE statement
        // corresponds to "'0'" here, while the numeric DEFAULT 0 of upload_count corresponds to
        // "0".
        _columnsSlotInfo.put("adjust_price_val", new TableInfo.Column("adjust_price_val", "TEXT", false, 0, "'0'", TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("err_code", new TableInfo.Column("err_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("goods_name", new TableInfo.Column("goods_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("slot_status", new TableInfo.Column("slot_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("upload_count", new TableInfo.Column("upload_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("sync_status", new TableInfo.Column("sync_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("last_ship_timestamp", new TableInfo.Column("last_ship_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("detect_ship_type", new TableInfo.Column("detect_ship_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("stock", new TableInfo.Column("stock", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("capacity", new TableInfo.Column("capacity", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("category_list", new TableInfo.Column("category_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("flavour", new TableInfo.Column("flavour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("is_popular", new TableInfo.Column("is_popular", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("heat_seconds", new TableInfo.Column("heat_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("lock_goods_count", new TableInfo.Column("lock_goods_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("warning_val", new TableInfo.Column("warning_val", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("over_temp", new TableInfo.Column("over_temp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("over_temp_seconds", new TableInfo.Column("over_temp_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("sales_time", new TableInfo.Column("sales_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("expiration_at", new TableInfo.Column("expiration_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("img_detail_url", new TableInfo.Column("img_detail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("img_carouse_url", new TableInfo.Column("img_carouse_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("video_carouse_url", new TableInfo.Column("video_carouse_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("ext_field", new TableInfo.Column("ext_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // modify_at and create_at are the only NOT NULL text columns of slot_info, matching TEXT
        // NOT NULL in the CREATE statement.
        _columnsSlotInfo.put("modify_at", new TableInfo.Column("modify_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Apart from id, expiration_time is the only integer column of slot_info that may hold
        // null.
        _columnsSlotInfo.put("expiration_time", new TableInfo.Column("expiration_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("warning_time", new TableInfo.Column("warning_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("warning_time_unit", new TableInfo.Column("warning_time_unit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("is_over_temp_slot_mode", new TableInfo.Column("is_over_temp_slot_mode", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // order_number and cell_show_order default to -1, matching DEFAULT -1 in the CREATE
        // statement.
        _columnsSlotInfo.put("order_number", new TableInfo.Column("order_number", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsSlotInfo.put("cell_show_order", new TableInfo.Column("cell_show_order", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        // slot_info declares no foreign keys, so the expected set is empty, and the file must have
        // none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSlotInfo = new HashSet<TableInfo.ForeignKey>(0);
        // The five expected indexes are the five created after the slot_info table. Index
        // arguments are the name, the unique flag, the column list and the sort order of each
        // column.
        final HashSet<TableInfo.Index> _indicesSlotInfo = new HashSet<TableInfo.Index>(5);
        // The unique flag must agree with the file: it is true for slot_no and slot_name here and
        // false for sku, price and discount below.
        _indicesSlotInfo.add(new TableInfo.Index("index_slot_info_slot_no", true, Arrays.asList("slot_no"), Arrays.asList("ASC")));
        _indicesSlotInfo.add(new TableInfo.Index("index_slot_info_slot_name", true, Arrays.asList("slot_name"), Arrays.asList("ASC")));
        _indicesSlotInfo.add(new TableInfo.Index("index_slot_info_sku", false, Arrays.asList("sku"), Arrays.asList("ASC")));
        _indicesSlotInfo.add(new TableInfo.Index("index_slot_info_price", false, Arrays.asList("price"), Arrays.asList("ASC")));
        _indicesSlotInfo.add(new TableInfo.Index("index_slot_info_discount", false, Arrays.asList("discount"), Arrays.asList("ASC")));
        // Bundles the expected columns, foreign keys and indexes under the table name used to
        // query the file.
        final TableInfo _infoSlotInfo = new TableInfo("slot_info", _columnsSlotInfo, _foreignKeysSlotInfo, _indicesSlotInfo);
        final TableInfo _existingSlotInfo = TableInfo.read(db, "slot_info");
        // TableInfo equality compares the table name, columns, foreign keys and indexes. A table
        // missing from the file reads back with no columns, so it also fails here.
        if (!_infoSlotInfo.equals(_existingSlotInfo)) {
          // The message names the table and its entity class and prints both descriptions, so a
          // failed open shows which columns or indexes differ.
          return new RoomOpenHelper.ValidationResult(false, "slot_info(com.ys.db.entity.SlotInfo).\n"
                  + " Expected:\n" + _infoSlotInfo + "\n"
                  + " Found:\n" + _existingSlotInfo);
        }
        // 24 entries, one per order_info column.
        final HashMap<String, TableInfo.Column> _columnsOrderInfo = new HashMap<String, TableInfo.Column>(24);
        _columnsOrderInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("third_order_no", new TableInfo.Column("third_order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("device_sn", new TableInfo.Column("device_sn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("termina_id", new TableInfo.Column("termina_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("business_termina_id", new TableInfo.Column("business_termina_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("cardId", new TableInfo.Column("cardId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("pay_amount", new TableInfo.Column("pay_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("pay_method", new TableInfo.Column("pay_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("pay_method_sub", new TableInfo.Column("pay_method_sub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("pay_status", new TableInfo.Column("pay_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("refund_status", new TableInfo.Column("refund_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("refund_amount", new TableInfo.Column("refund_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("business_trans_id", new TableInfo.Column("business_trans_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("req_pay_at", new TableInfo.Column("req_pay_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("pay_result_at", new TableInfo.Column("pay_result_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("total_amount", new TableInfo.Column("total_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("order_desc_json", new TableInfo.Column("order_desc_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("upload_count", new TableInfo.Column("upload_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("upload_status", new TableInfo.Column("upload_status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("ext_field", new TableInfo.Column("ext_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("modify_at", new TableInfo.Column("modify_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderInfo.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderInfo = new HashSet<TableInfo.ForeignKey>(0);
        // Only one index is expected: the unique index on order_no.
        final HashSet<TableInfo.Index> _indicesOrderInfo = new HashSet<TableInfo.Index>(1);
        _indicesOrderInfo.add(new TableInfo.Index("index_order_info_order_no", true, Arrays.asList("order_no"), Arrays.asList("ASC")));
        final TableInfo _infoOrderInfo = new TableInfo("order_info", _columnsOrderInfo, _foreignKeysOrderInfo, _indicesOrderInfo);
        final TableInfo _existingOrderInfo = TableInfo.read(db, "order_info");
        // This is the same comparison as for slot_info. A difference in any column attribute or in
        // the index set stops validation here.
        if (!_infoOrderInfo.equals(_existingOrderInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "order_info(com.ys.db.entity.OrderInfo).\n"
                  + " Expected:\n" + _infoOrderInfo + "\n"
                  + " Found:\n" + _existingOrderInfo);
        }
        // 48 entries, one per commodity column.
        final HashMap<String, TableInfo.Column> _columnsCommodity = new HashMap<String, TableInfo.Column>(48);
        _columnsCommodity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("goods_name", new TableInfo.Column("goods_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("goods_name1", new TableInfo.Column("goods_name1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("goods_name2", new TableInfo.Column("goods_name2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // status is the only commodity column with default "1", matching DEFAULT 1 in the CREATE
        // statement.
        _columnsCommodity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("sync_status", new TableInfo.Column("sync_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("formula_id", new TableInfo.Column("formula_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("heat_or_cool_attr", new TableInfo.Column("heat_or_cool_attr", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("heat_seconds", new TableInfo.Column("heat_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("measure_type", new TableInfo.Column("measure_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("taxable", new TableInfo.Column("taxable", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("sub_type", new TableInfo.Column("sub_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("category_list", new TableInfo.Column("category_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("flavour", new TableInfo.Column("flavour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("price2", new TableInfo.Column("price2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("price3", new TableInfo.Column("price3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("price4", new TableInfo.Column("price4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("inPrice", new TableInfo.Column("inPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("stock", new TableInfo.Column("stock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("capacity", new TableInfo.Column("capacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("property", new TableInfo.Column("property", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("is_popular", new TableInfo.Column("is_popular", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("lock_goods_count", new TableInfo.Column("lock_goods_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("warning_val", new TableInfo.Column("warning_val", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("over_temp", new TableInfo.Column("over_temp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("over_temp_seconds", new TableInfo.Column("over_temp_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("sales_time", new TableInfo.Column("sales_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("img_detail_url", new TableInfo.Column("img_detail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("img_carouse_url", new TableInfo.Column("img_carouse_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("video_carouse_url", new TableInfo.Column("video_carouse_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("spec", new TableInfo.Column("spec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("goods_desc_info", new TableInfo.Column("goods_desc_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("market_act_id", new TableInfo.Column("market_act_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("ad_url", new TableInfo.Column("ad_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("expiration_at", new TableInfo.Column("expiration_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("ext_field", new TableInfo.Column("ext_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("modify_at", new TableInfo.Column("modify_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommodity.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommodity = new HashSet<TableInfo.ForeignKey>(0);
        // Two unique indexes are expected, on sku and on goods_name, and the file must have both
        // with unique set.
        final HashSet<TableInfo.Index> _indicesCommodity = new HashSet<TableInfo.Index>(2);
        _indicesCommodity.add(new TableInfo.Index("index_commodity_sku", true, Arrays.asList("sku"), Arrays.asList("ASC")));
        _indicesCommodity.add(new TableInfo.Index("index_commodity_goods_name", true, Arrays.asList("goods_name"), Arrays.asList("ASC")));
        final TableInfo _infoCommodity = new TableInfo("commodity", _columnsCommodity, _foreignKeysCommodity, _indicesCommodity);
        final TableInfo _existingCommodity = TableInfo.read(db, "commodity");
        if (!_infoCommodity.equals(_existingCommodity)) {
          return new RoomOpenHelper.ValidationResult(false, "commodity(com.ys.db.entity.Commodity).\n"
                  + " Expected:\n" + _infoCommodity + "\n"
                  + " Found:\n" + _existingCommodity);
        }
        // 40 entries, one per order_ship column.
        final HashMap<String, TableInfo.Column> _columnsOrderShip = new HashMap<String, TableInfo.Column>(40);
        _columnsOrderShip.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("delivery_id", new TableInfo.Column("delivery_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("sub_order_no", new TableInfo.Column("sub_order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("biz_no", new TableInfo.Column("biz_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("order_no_third", new TableInfo.Column("order_no_third", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("trans_id", new TableInfo.Column("trans_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("machine_id", new TableInfo.Column("machine_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("cabnet_no", new TableInfo.Column("cabnet_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("slot_no", new TableInfo.Column("slot_no", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("slot_name", new TableInfo.Column("slot_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("order_type", new TableInfo.Column("order_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("goods_name", new TableInfo.Column("goods_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("pay_amount", new TableInfo.Column("pay_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("pay_method", new TableInfo.Column("pay_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("pay_method_sub", new TableInfo.Column("pay_method_sub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("pay_status", new TableInfo.Column("pay_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("refund_status", new TableInfo.Column("refund_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("err_code", new TableInfo.Column("err_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("err_msg", new TableInfo.Column("err_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("refund_amount", new TableInfo.Column("refund_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("flavour", new TableInfo.Column("flavour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("heat_secons", new TableInfo.Column("heat_secons", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("card_id", new TableInfo.Column("card_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("goods_type", new TableInfo.Column("goods_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("upload_count", new TableInfo.Column("upload_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("upload_status", new TableInfo.Column("upload_status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("timesp", new TableInfo.Column("timesp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("material_ship_list", new TableInfo.Column("material_ship_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("trade_at", new TableInfo.Column("trade_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("ship_start_at", new TableInfo.Column("ship_start_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("ship_finish_at", new TableInfo.Column("ship_finish_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("upload_at", new TableInfo.Column("upload_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // create_time is expected as NOT NULL, matching TEXT NOT NULL in the CREATE statement.
        _columnsOrderShip.put("create_time", new TableInfo.Column("create_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("ship_result", new TableInfo.Column("ship_result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderShip.put("ext_field", new TableInfo.Column("ext_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderShip = new HashSet<TableInfo.ForeignKey>(0);
        // Three unique indexes are expected: on delivery_id, sub_order_no and biz_no.
        final HashSet<TableInfo.Index> _indicesOrderShip = new HashSet<TableInfo.Index>(3);
        _indicesOrderShip.add(new TableInfo.Index("index_order_ship_delivery_id", true, Arrays.asList("delivery_id"), Arrays.asList("ASC")));
        _indicesOrderShip.add(new TableInfo.Index("index_order_ship_sub_order_no", true, Arrays.asList("sub_order_no"), Arrays.asList("ASC")));
        _indicesOrderShip.add(new TableInfo.Index("index_order_ship_biz_no", true, Arrays.asList("biz_no"), Arrays.asList("ASC")));
        final TableInfo _infoOrderShip = new TableInfo("order_ship", _columnsOrderShip, _foreignKeysOrderShip, _indicesOrderShip);
        final TableInfo _existingOrderShip = TableInfo.read(db, "order_ship");
        if (!_infoOrderShip.equals(_existingOrderShip)) {
          return new RoomOpenHelper.ValidationResult(false, "order_ship(com.ys.db.entity.OrderShip).\n"
                  + " Expected:\n" + _infoOrderShip + "\n"
                  + " Found:\n" + _existingOrderShip);
        }
        // 16 entries, one per order_trans column.
        final HashMap<String, TableInfo.Column> _columnsOrderTrans = new HashMap<String, TableInfo.Column>(16);
        _columnsOrderTrans.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("order_no", new TableInfo.Column("order_no", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("machine_id", new TableInfo.Column("machine_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("trans_id", new TableInfo.Column("trans_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("qr_gen_at", new TableInfo.Column("qr_gen_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("click_pay_at", new TableInfo.Column("click_pay_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("card_pay_at", new TableInfo.Column("card_pay_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("pay_result_at", new TableInfo.Column("pay_result_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("start_ship_at", new TableInfo.Column("start_ship_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("end_ship_at", new TableInfo.Column("end_ship_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("total_amount", new TableInfo.Column("total_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("slot_nos", new TableInfo.Column("slot_nos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("ext_field", new TableInfo.Column("ext_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("modify_at", new TableInfo.Column("modify_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderTrans.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderTrans = new HashSet<TableInfo.ForeignKey>(0);
        // Only the unique order_no index is expected.
        final HashSet<TableInfo.Index> _indicesOrderTrans = new HashSet<TableInfo.Index>(1);
        _indicesOrderTrans.add(new TableInfo.Index("index_order_trans_order_no", true, Arrays.asList("order_no"), Arrays.asList("ASC")));
        final TableInfo _infoOrderTrans = new TableInfo("order_trans", _columnsOrderTrans, _foreignKeysOrderTrans, _indicesOrderTrans);
        final TableInfo _existingOrderTrans = TableInfo.read(db, "order_trans");
        if (!_infoOrderTrans.equals(_existingOrderTrans)) {
          return new RoomOpenHelper.ValidationResult(false, "order_trans(com.ys.db.entity.OrderTrans).\n"
                  + " Expected:\n" + _infoOrderTrans + "\n"
                  + " Found:\n" + _existingOrderTrans);
        }
        // 20 entries, one per product_management column, ending with dayType and timeSlots.
        final HashMap<String, TableInfo.Column> _columnsProductManagementInfo = new HashMap<String, TableInfo.Column>(20);
        _columnsProductManagementInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("goods_sort_order", new TableInfo.Column("goods_sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // category_id is NOT NULL text, so every product row must carry a category id.
        _columnsProductManagementInfo.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("global_sort_order", new TableInfo.Column("global_sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("goods_name", new TableInfo.Column("goods_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // goods_code is NOT NULL and is the column the unique index below is built on.
        _columnsProductManagementInfo.put("goods_code", new TableInfo.Column("goods_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("goods_detail", new TableInfo.Column("goods_detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("age_limit", new TableInfo.Column("age_limit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("heat_seconds", new TableInfo.Column("heat_seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("stock", new TableInfo.Column("stock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("capacity", new TableInfo.Column("capacity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("is_on_sale", new TableInfo.Column("is_on_sale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("expiration_at", new TableInfo.Column("expiration_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("ext_field", new TableInfo.Column("ext_field", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("modify_at", new TableInfo.Column("modify_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // dayType and timeSlots are nullable text, so a row may carry neither of them.
        _columnsProductManagementInfo.put("dayType", new TableInfo.Column("dayType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductManagementInfo.put("timeSlots", new TableInfo.Column("timeSlots", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductManagementInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductManagementInfo = new HashSet<TableInfo.Index>(1);
        _indicesProductManagementInfo.add(new TableInfo.Index("index_product_management_goods_code", true, Arrays.asList("goods_code"), Arrays.asList("ASC")));
        final TableInfo _infoProductManagementInfo = new TableInfo("product_management", _columnsProductManagementInfo, _foreignKeysProductManagementInfo, _indicesProductManagementInfo);
        final TableInfo _existingProductManagementInfo = TableInfo.read(db, "product_management");
        if (!_infoProductManagementInfo.equals(_existingProductManagementInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "product_management(com.ys.db.entity.product.ProductManagementInfo).\n"
                  + " Expected:\n" + _infoProductManagementInfo + "\n"
                  + " Found:\n" + _existingProductManagementInfo);
        }
        // 5 entries, one per product_categories column.
        final HashMap<String, TableInfo.Column> _columnsProductCategory = new HashMap<String, TableInfo.Column>(5);
        // categoryId is the only key column in this schema with the NOT NULL flag set, because it
        // is declared TEXT NOT NULL rather than as an auto-numbered INTEGER key.
        _columnsProductCategory.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("isDeletable", new TableInfo.Column("isDeletable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCategory.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductCategory = new HashSet<TableInfo.ForeignKey>(0);
        // The expected index set is empty because createAllTables issues no CREATE INDEX for
        // product_categories.
        final HashSet<TableInfo.Index> _indicesProductCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductCategory = new TableInfo("product_categories", _columnsProductCategory, _foreignKeysProductCategory, _indicesProductCategory);
        final TableInfo _existingProductCategory = TableInfo.read(db, "product_categories");
        // This is the last of the seven checks, and a mismatch here still blocks the open.
        if (!_infoProductCategory.equals(_existingProductCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "product_categories(com.ys.db.entity.product.ProductCategory).\n"
                  + " Expected:\n" + _infoProductCategory + "\n"
                  + " Found:\n" + _existingProductCategory);
        }
        // Reached only when all seven tables match, which lets the open continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "30787813351cc6a921bd86527fd29e3e", "5d7aff3cbf6ead605c1ad22c89547454");
    // The SQLite helper gets the app context, the database name from the builder and the
    // RoomOpenHelper as its callback. With the framework helper, a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // config.sqliteOpenHelperFactory is the factory given to the builder, or Room's default
    // framework-backed factory when none was given.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    // The helper is returned unopened. The database keeps it and opens the file on first access.
    return _helper;
  }

  /**
   * Lists every table that observers may watch. No FTS shadow tables or views exist, so both maps
   * are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the created tables exactly. Asking the tracker to observe a name not
    // listed here fails, so a new table has to be added both here and in createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "slot_info","order_info","commodity","order_ship","order_trans","product_management","product_categories");
  }

  /**
   * Empties all seven tables but keeps their schema, indexes and the identity row in
   * room_master_table. Callers already inside a transaction still get the deletes, but no VACUUM.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which may first run creation,
    // migration and validation.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction. Either every table is emptied or, if any statement
      // throws, none is, because setTransactionSuccessful is never reached and endTransaction
      // rolls back.
      super.beginTransaction();
      // AUTOINCREMENT counters live in sqlite_sequence, and DELETE does not reset them. If
      // slot_info last used id 120, the first slot inserted after clearing gets 121, not 1.
      _db.execSQL("DELETE FROM `slot_info`");
      _db.execSQL("DELETE FROM `order_info`");
      _db.execSQL("DELETE FROM `commodity`");
      _db.execSQL("DELETE FROM `order_ship`");
      _db.execSQL("DELETE FROM `order_trans`");
      _db.execSQL("DELETE FROM `product_management`");
      // product_categories has a text key and no counter, so its rows start again with whatever
      // ids callers choose.
      _db.execSQL("DELETE FROM `product_categories`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the deletes succeeded. Once no outer transaction
      // remains, Room also refreshes its invalidation tracker, so observers of these tables learn
      // of the deletes.
      super.endTransaction();
      // This also runs after a failure. A FULL checkpoint copies write-ahead-log pages back into
      // the main file. The cursor is closed at once because only the side effect is wanted. In
      // rollback-journal mode there is nothing to checkpoint.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no transaction is still
      // open on this connection. VACUUM rebuilds the file, returning the pages freed by the
      // deletes to the file system.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation reports needing. Room
   * checks the listed classes against the converter instances given to the builder, and building
   * the database fails if a required one is missing.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SlotInfoDao.class, SlotInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderInfoDao.class, OrderInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommodityDao.class, CommodityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderShipDao.class, OrderShipDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderTransDao.class, OrderTransDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductManagementDao.class, ProductManagementDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProductCategoryDao.class, ProductCategoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * An empty set means the builder is expected to supply no auto-migration specs.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns a new empty list on every call without reading the given spec map, so no automatic
   * migration steps are added.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked locking: reading the volatile field first avoids the lock once the DAO exists.
   * On a miss, the field is checked again under the lock. If two threads both saw null, the first
   * creates SlotInfoDao_Impl, and the second, entering the lock afterwards, finds it and returns
   * that same instance instead of making another.
   */
  @Override
  public SlotInfoDao getSlotInfoDao() {
    if (_slotInfoDao != null) {
      return _slotInfoDao;
    } else {
      synchronized(this) {
        if(_slotInfoDao == null) {
          // Each DAO implementation is given this database, and runs its statements through it.
          _slotInfoDao = new SlotInfoDao_Impl(this);
        }
        return _slotInfoDao;
      }
    }
  }

  /**
   * Same lazy single-instance creation as getSlotInfoDao, here for OrderInfoDao_Impl.
   */
  @Override
  public OrderInfoDao getOrderInfoDao() {
    if (_orderInfoDao != null) {
      return _orderInfoDao;
    } else {
      synchronized(this) {
        if(_orderInfoDao == null) {
          _orderInfoDao = new OrderInfoDao_Impl(this);
        }
        // Returning inside the lock hands back the instance this thread either created or found
        // there.
        return _orderInfoDao;
      }
    }
  }

  /**
   * Same double-checked pattern. All seven getters share this object's lock, so first-time creation
   * of different DAOs is serialised.
   */
  @Override
  public CommodityDao getCommodityDao() {
    if (_commodityDao != null) {
      return _commodityDao;
    } else {
      synchronized(this) {
        if(_commodityDao == null) {
          _commodityDao = new CommodityDao_Impl(this);
        }
        return _commodityDao;
      }
    }
  }

  /**
   * Creates one OrderShipDao_Impl on the first call and returns that same object on every later
   * call.
   */
  @Override
  public OrderShipDao getOrderShipDao() {
    if (_orderShipDao != null) {
      return _orderShipDao;
    } else {
      synchronized(this) {
        if(_orderShipDao == null) {
          _orderShipDao = new OrderShipDao_Impl(this);
        }
        return _orderShipDao;
      }
    }
  }

  /**
   * Creates OrderTransDao_Impl on the first call. Concurrent first callers end up sharing the one
   * instance.
   */
  @Override
  public OrderTransDao getOrderTransDao() {
    if (_orderTransDao != null) {
      return _orderTransDao;
    } else {
      synchronized(this) {
        if(_orderTransDao == null) {
          _orderTransDao = new OrderTransDao_Impl(this);
        }
        return _orderTransDao;
      }
    }
  }

  /**
   * Lazily creates ProductManagementDao_Impl and caches it in its volatile field for lock-free
   * later reads.
   */
  @Override
  public ProductManagementDao getProductManagementDao() {
    if (_productManagementDao != null) {
      return _productManagementDao;
    } else {
      synchronized(this) {
        if(_productManagementDao == null) {
          _productManagementDao = new ProductManagementDao_Impl(this);
        }
        return _productManagementDao;
      }
    }
  }

  /**
   * Lazily creates ProductCategoryDao_Impl in the same way as the other getters.
   */
  @Override
  public ProductCategoryDao getProductCategoryDao() {
    if (_productCategoryDao != null) {
      return _productCategoryDao;
    } else {
      synchronized(this) {
        if(_productCategoryDao == null) {
          // Like the other six, this DAO is bound to this same database object.
          _productCategoryDao = new ProductCategoryDao_Impl(this);
        }
        return _productCategoryDao;
      }
    }
  }
}
