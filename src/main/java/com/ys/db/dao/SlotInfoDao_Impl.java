/*
 * Reads and writes the slot_info table through a RoomDatabase, turning each row into a SlotInfo
 * and back, and builds grouped CommoditySlots views and SlotInfo–Commodity pairs from the same
 * table. Writes go through five statement adapters made once in the constructor. Each write method
 * wraps its adapter call in its own transaction, so a batch commits or rolls back as a whole.
 * Typed reads resolve columns by name and rebuild object fields through the converter fields that
 * all methods share. They return null, an empty list or 0 when nothing matches, and they throw
 * when modify_at or create_at reads back null. Three reads return Flows that re-run their query
 * whenever slot_info changes. The raw-query methods use a lenient row converter that fills in
 * defaults for columns the query leaves out.
 */
package com.ys.db.dao;

import android.database.Cursor;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.db.converters.BrandConvert;
import com.ys.db.converters.CategoryListConvert;
import com.ys.db.converters.GoodsDescInfoConvert;
import com.ys.db.converters.StringListConvert;
import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.Brand;
import com.ys.db.entity.Category;
import com.ys.db.entity.Commodity;
import com.ys.db.entity.SlotInfo;
import com.ys.db.model.CommoditySlots;
import com.ys.db.model.SlotCommodity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Room data-access implementation for {@link SlotInfo}. The insert, delete and update adapters
 * bind SlotInfo rows to their SQL statements.
 *
 * <p>Implements SlotInfoDao against a RoomDatabase. The single-row queries map every column of
 * slot_info into one SlotInfo using the same column list and the same null rules, so a column added
 * to or removed from the table must be changed in each method and in the SlotInfo constructor
 * argument order.
 *
 * <p>This is the Room-generated style implementation of SlotInfoDao; each query maps every slot_info
 * column by name, so a column rename or removal in the entity surfaces here as an
 * IllegalArgumentException from getColumnIndexOrThrow at query time.
 *
 * <p>Reads slot_info rows into SlotInfo objects, turning stored text into Brand, category lists,
 * string lists and Date values through the converters held below.
 *
 * <p>Generated Room implementation of SlotInfoDao; each query maps slot_info rows to SlotInfo or to a
 * single aggregate value.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SlotInfoDao_Impl implements SlotInfoDao {

  /**
   * Shared by every adapter below; each adapter prepares its statement against this database.
   * Every query in this class runs through this database. No transaction or lock is opened here,
   * so each read is a single statement on its own.
   */
  // All reads and writes go through this database; every write below opens and closes its own
  // transaction on it.
  // All queries run against this database; the reads here are blocking and return fully built
  // lists, not live results.
  // The database handle is used for the thread check and to run each query. It is final and held
  // for the life of the DAO.
  private final RoomDatabase __db;

  /**
   * Insert that replaces on conflict: a row whose id, or any other unique key, already exists is
   * deleted and the new row written in its place.
   */
  // The list overload of insert uses this adapter. The array and single-entity overloads use the
  // _1 adapter instead, so the SQL each adapter holds decides how each overload behaves.
  private final EntityInsertionAdapter<SlotInfo> __insertionAdapterOfSlotInfo;

  // Insert that skips conflicts. When a new row would clash with an existing id or another unique
  // key, SQLite leaves the existing row untouched and writes nothing for that entity. The array
  // and single-entity insert overloads use it, and a skipped entity reports a row id of -1. A
  // caller can therefore tell a fresh insert from an ignored one by checking for that value. Its
  // column list and bind order are the same 46 as the replacing adapter's.
  private final EntityInsertionAdapter<SlotInfo> __insertionAdapterOfSlotInfo_1;

  /**
   * Deletes by id only; every other field of the passed SlotInfo is ignored.
   */
  // Matches rows by the entity's key. Rows that do not exist are counted as 0, not treated as an
  // error.
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __deletionAdapterOfSlotInfo;

  /**
   * Update that replaces on conflict: if the new values clash with another row's unique key, that
   * other row is deleted so this update can succeed.
   */
  // update uses this adapter and updateList uses the _1 adapter, so the two methods can run
  // different UPDATE statements.
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __updateAdapterOfSlotInfo;

  // Plain update that aborts on conflict, used only by updateList. If one entity's new values
  // clash with another row's unique key, the statement fails with an exception. In that case
  // updateList never reaches setTransactionSuccessful, so every update already made in the same
  // call is rolled back as well, and the list is applied all or nothing.
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __updateAdapterOfSlotInfo_1;

  /**
   * One converter instance per field type, reused across all adapters; they turn object-valued
   * fields into the strings stored in TEXT columns.
   * One converter instance per DAO. It is reused for every row and every call, so it must not keep
   * state from one revert call to the next.
   */
  // One converter instance per DAO, reused for every row instead of being created on each read.
  // One converter instance per field type is shared by every call on this DAO.
  // Each converter instance is created once per DAO and reused for every row read.
  private final BrandConvert __brandConvert = new BrandConvert();

  // Turns the category list into a single TEXT value and back. The bind code calls it only for a
  // non-null list and the read code only for a non-null string, so it never receives null from
  // this class. A null list is stored as SQL NULL and read back as null without the converter
  // running.
  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  // Converts between Date and the TEXT stored in expiration_at, modify_at and create_at. Unlike
  // the other converters, it is called without a null guard in both directions. Its own null
  // handling therefore decides what a null Date or a NULL column becomes. The typed reads then
  // throw IllegalStateException whenever modify_at or create_at comes back null.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Shared by both carousel URL lists, img_carouse_url and video_carouse_url; each list is stored
  // as one TEXT value. As with the category converter, it is called only for non-null values.
  // Whether an empty list and a missing list look different in the table depends on what this
  // converter produces for each.
  private final StringListConvert __stringListConvert = new StringListConvert();

  // Used only when a Commodity row is rebuilt in the sku relation fetch, to turn the commodity's
  // goods_desc_info text into a list. No slot_info column passes through it.
  private final GoodsDescInfoConvert __goodsDescInfoConvert = new GoodsDescInfoConvert();

  // Builds all five statement adapters once, each tied to the same database. No SQL runs here.
  // Each adapter hands Room its statement text from createQuery when that statement is first
  // needed, and Room reuses the prepared statement for later calls. Construction is therefore
  // cheap, and later writes do not parse their SQL again.
  public SlotInfoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter whose two overrides are all Room needs to run the replacing insert.
    // createQuery supplies the SQL, and bind fills its 46 placeholders for one entity at a time.
    // Room calls bind once per entity and executes the statement after each call, so a list insert
    // reuses one prepared statement and rebinds every position each time.
    this.__insertionAdapterOfSlotInfo = new EntityInsertionAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        // The column list order defines the placeholder positions 1 to 46 used by bind below;
        // adding, removing or reordering a column means renumbering every following bind call to
        // match.
        return "INSERT OR REPLACE INTO `slot_info` (`id`,`slot_no`,`slot_name`,`slot_comb_type`,`slot_type`,`cabinet_no`,`layer_no`,`trans_id`,`price`,`adjust_price_val`,`err_code`,`sku`,`goods_name`,`description`,`brand`,`slot_status`,`upload_count`,`sync_status`,`last_ship_timestamp`,`detect_ship_type`,`stock`,`capacity`,`discount`,`category_list`,`flavour`,`is_popular`,`heat_seconds`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`expiration_at`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`ext_field`,`modify_at`,`create_at`,`expiration_time`,`warning_time`,`warning_time_unit`,`is_over_temp_slot_mode`,`order_number`,`cell_show_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 46 positions for one entity, and each position must be bound on every call
      // because the same statement object serves every entity in a batch. Nullable object getters
      // get an explicit bindNull branch. The int and long getters are bound directly because they
      // return primitives.
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // The id is a nullable Integer. Null is bound as SQL NULL rather than 0, so an entity
        // without an id never writes the value 0 into the id column. A present id is unboxed with
        // intValue and widened to long by bindLong, which matches the int range the readers use
        // with getInt.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId().intValue());
        }
        // slot_no and the other int getters below are bound without a null check because they
        // return primitives. A value of 0 is stored as 0, and there is no path in this bind body
        // that stores NULL in these columns.
        stmt.bindLong(2, value.getSlotNo());
        if (value.getSlotName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSlotName());
        }
        stmt.bindLong(4, value.getSlotCombType());
        stmt.bindLong(5, value.getSlotType());
        stmt.bindLong(6, value.getCabinetNo());
        stmt.bindLong(7, value.getLayerNo());
        if (value.getTransId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTransId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getAdjustPriceVal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdjustPriceVal());
        }
        if (value.getErrCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getErrCode());
        }
        if (value.getSku() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSku());
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGoodsName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        // brand is an object, so it is first turned into TEXT by the brand converter, and only
        // when it is non-null. The converter's result is checked again, so a converter that
        // returns null for some brand still leads to SQL NULL rather than an exception from
        // bindString.
        final String _tmp = value.getBrand() == null ? null : __brandConvert.converter(value.getBrand());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        // slot_status is bound exactly as the entity holds it. The readers below filter on it with
        // slot_status < 200, slot_status != 8 and slot_status = 0, so the value written here
        // decides which of those lists a slot appears in.
        stmt.bindLong(16, value.getSlotStatus());
        stmt.bindLong(17, value.getUploadCount());
        stmt.bindLong(18, value.getSyncStatus());
        // last_ship_timestamp comes from a primitive long, so every row written through this
        // adapter has a number in that column, never NULL. getSlotInfoBySlotName tests this column
        // with IS NOT NULL.
        stmt.bindLong(19, value.getLastShipTimestamp());
        stmt.bindLong(20, value.getDetectShipType());
        // stock is stored as given. The availability queries count a slot only when its stock is
        // above 0, and the grouped readers add stock up per sku, price and discount.
        stmt.bindLong(21, value.getStock());
        stmt.bindLong(22, value.getCapacity());
        stmt.bindLong(23, value.getDiscount());
        // The category list follows the same two-step rule as brand: convert only a non-null list,
        // then bind NULL if the text is null. On read, the same column goes back through
        // CategoryListConvert.revert, so the two directions must stay inverse for a list to
        // survive a write and read.
        final String _tmp_1 = value.getCategoryList() == null ? null : __categoryListConvert.converter(value.getCategoryList());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        stmt.bindLong(25, value.getFlavour());
        // isPopular() returns a number here, not a boolean, and that number is stored as is.
        // Compare is_over_temp_slot_mode at position 44, which is a boolean mapped to 1 or 0
        // before binding.
        stmt.bindLong(26, value.isPopular());
        stmt.bindLong(27, value.getHeatSeconds());
        stmt.bindLong(28, value.getLockGoodsCount());
        stmt.bindLong(29, value.getWarningVal());
        stmt.bindLong(30, value.getOverTemp());
        stmt.bindLong(31, value.getOverTempSeconds());
        // sales_time is plain text, not converted to a Date. Whatever format the entity holds is
        // stored and read back unchanged.
        if (value.getSalesTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSalesTime());
        }
        // Dates are stored as TEXT: dateToTimestamp produces a string that is bound with
        // bindString, and every reader uses getString followed by fromTimestamp. The Date is
        // passed even when null, so the converter alone decides whether a missing expiration date
        // becomes NULL.
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getExpirationAt());
        if (_tmp_2 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_2);
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getImgUrl());
        }
        if (value.getImgDetailUrl() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImgDetailUrl());
        }
        // Both carousel lists use the same StringListConvert. getImgCarouselUrl feeds
        // img_carouse_url at 36 and getVideoCarouselUrl feeds video_carouse_url at 37. The column
        // names keep the spelling "carouse" while the getters say "carousel", so the names cannot
        // be matched by a plain text search.
        final String _tmp_3 = value.getImgCarouselUrl() == null ? null : __stringListConvert.converter(value.getImgCarouselUrl());
        if (_tmp_3 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_3);
        }
        final String _tmp_4 = value.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(value.getVideoCarouselUrl());
        if (_tmp_4 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_4);
        }
        if (value.getExtField() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getExtField());
        }
        // modify_at and create_at go through the same converter as expiration_at. If either Date
        // converts to null text, the row is stored with NULL there, and every typed reader then
        // throws when it reaches that row.
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_5 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_5);
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_6 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_6);
        }
        // expiration_time is a nullable Long stored as an INTEGER, unlike expiration_at, which is
        // TEXT made by the converter. getExpirationTime is unboxed by bindLong only in the
        // non-null branch, so a null value never reaches the unboxing.
        if (value.getExpirationTime() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getExpirationTime());
        }
        stmt.bindLong(42, value.getWarningTime());
        stmt.bindLong(43, value.getWarningTimeUnit());
        // SQLite has no boolean type, so true is stored as 1 and false as 0. Every reader converts
        // back with getInt(...) != 0, so any non-zero value that other code wrote also reads as
        // true.
        final int _tmp_7 = value.isOverTempSlotMode() ? 1 : 0;
        stmt.bindLong(44, _tmp_7);
        stmt.bindLong(45, value.getOrderNumber());
        // cell_show_order is the 46th and last placeholder. The INSERT has exactly 46 question
        // marks, so a bind past 46 would fail with an index error, and a forgotten position would
        // leave that column NULL.
        stmt.bindLong(46, value.getCellShowOrder());
      }
    };
    // Same 46 columns and the same binding order as the replacing insert; only the conflict clause
    // differs, so a change to one bind body must be mirrored here.
    this.__insertionAdapterOfSlotInfo_1 = new EntityInsertionAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR IGNORE: a clash on any unique key, including an existing id, makes SQLite skip
        // this row silently instead of raising an error. The insert methods then report -1 for
        // that entity, no exception reaches the caller, and the existing row keeps all its old
        // values.
        return "INSERT OR IGNORE INTO `slot_info` (`id`,`slot_no`,`slot_name`,`slot_comb_type`,`slot_type`,`cabinet_no`,`layer_no`,`trans_id`,`price`,`adjust_price_val`,`err_code`,`sku`,`goods_name`,`description`,`brand`,`slot_status`,`upload_count`,`sync_status`,`last_ship_timestamp`,`detect_ship_type`,`stock`,`capacity`,`discount`,`category_list`,`flavour`,`is_popular`,`heat_seconds`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`expiration_at`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`ext_field`,`modify_at`,`create_at`,`expiration_time`,`warning_time`,`warning_time_unit`,`is_over_temp_slot_mode`,`order_number`,`cell_show_order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // Position 1 is the id here as well; all bind bodies in this class must keep identical
        // numbering for positions 1 to 46.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId().intValue());
        }
        stmt.bindLong(2, value.getSlotNo());
        if (value.getSlotName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSlotName());
        }
        stmt.bindLong(4, value.getSlotCombType());
        stmt.bindLong(5, value.getSlotType());
        stmt.bindLong(6, value.getCabinetNo());
        stmt.bindLong(7, value.getLayerNo());
        if (value.getTransId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTransId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getAdjustPriceVal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdjustPriceVal());
        }
        if (value.getErrCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getErrCode());
        }
        if (value.getSku() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSku());
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGoodsName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        // Same brand rule as in the replacing adapter. Keeping these two bind bodies identical
        // means insert(List) and insert(SlotInfo) store the same entity the same way, apart from
        // the conflict clause.
        final String _tmp = value.getBrand() == null ? null : __brandConvert.converter(value.getBrand());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        stmt.bindLong(16, value.getSlotStatus());
        stmt.bindLong(17, value.getUploadCount());
        stmt.bindLong(18, value.getSyncStatus());
        stmt.bindLong(19, value.getLastShipTimestamp());
        stmt.bindLong(20, value.getDetectShipType());
        stmt.bindLong(21, value.getStock());
        stmt.bindLong(22, value.getCapacity());
        stmt.bindLong(23, value.getDiscount());
        final String _tmp_1 = value.getCategoryList() == null ? null : __categoryListConvert.converter(value.getCategoryList());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        stmt.bindLong(25, value.getFlavour());
        stmt.bindLong(26, value.isPopular());
        stmt.bindLong(27, value.getHeatSeconds());
        stmt.bindLong(28, value.getLockGoodsCount());
        stmt.bindLong(29, value.getWarningVal());
        stmt.bindLong(30, value.getOverTemp());
        stmt.bindLong(31, value.getOverTempSeconds());
        if (value.getSalesTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSalesTime());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getExpirationAt());
        if (_tmp_2 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_2);
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getImgUrl());
        }
        if (value.getImgDetailUrl() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImgDetailUrl());
        }
        final String _tmp_3 = value.getImgCarouselUrl() == null ? null : __stringListConvert.converter(value.getImgCarouselUrl());
        if (_tmp_3 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_3);
        }
        final String _tmp_4 = value.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(value.getVideoCarouselUrl());
        if (_tmp_4 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_4);
        }
        if (value.getExtField() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getExtField());
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_5 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_5);
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_6 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_6);
        }
        if (value.getExpirationTime() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getExpirationTime());
        }
        stmt.bindLong(42, value.getWarningTime());
        stmt.bindLong(43, value.getWarningTimeUnit());
        final int _tmp_7 = value.isOverTempSlotMode() ? 1 : 0;
        stmt.bindLong(44, _tmp_7);
        stmt.bindLong(45, value.getOrderNumber());
        // Ends at 46 like the replacing insert. An INSERT has no WHERE clause, so there is no 47th
        // position here, unlike the two update adapters.
        stmt.bindLong(46, value.getCellShowOrder());
      }
    };
    // Delete adapter: only the primary key is bound. Two SlotInfo objects with the same id
    // therefore delete the same row, however much their other fields differ.
    this.__deletionAdapterOfSlotInfo = new EntityDeletionOrUpdateAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `slot_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // A null id binds NULL, and the comparison id = NULL is never true in SQL. Deleting an
        // entity without an id therefore matches no row and adds 0 to the returned count rather
        // than failing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId().intValue());
        }
      }
    };
    // The SET list includes id itself, so the row found by the old id is written back with the
    // same id; position 47 is the WHERE id.
    this.__updateAdapterOfSlotInfo = new EntityDeletionOrUpdateAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        // The OR REPLACE clause applies only to unique clashes caused by the new values. The row
        // to change is still chosen by WHERE id = ?, so an entity whose id is not in the table
        // updates nothing, and the clause never comes into play.
        return "UPDATE OR REPLACE `slot_info` SET `id` = ?,`slot_no` = ?,`slot_name` = ?,`slot_comb_type` = ?,`slot_type` = ?,`cabinet_no` = ?,`layer_no` = ?,`trans_id` = ?,`price` = ?,`adjust_price_val` = ?,`err_code` = ?,`sku` = ?,`goods_name` = ?,`description` = ?,`brand` = ?,`slot_status` = ?,`upload_count` = ?,`sync_status` = ?,`last_ship_timestamp` = ?,`detect_ship_type` = ?,`stock` = ?,`capacity` = ?,`discount` = ?,`category_list` = ?,`flavour` = ?,`is_popular` = ?,`heat_seconds` = ?,`lock_goods_count` = ?,`warning_val` = ?,`over_temp` = ?,`over_temp_seconds` = ?,`sales_time` = ?,`expiration_at` = ?,`img_url` = ?,`img_detail_url` = ?,`img_carouse_url` = ?,`video_carouse_url` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ?,`expiration_time` = ?,`warning_time` = ?,`warning_time_unit` = ?,`is_over_temp_slot_mode` = ?,`order_number` = ?,`cell_show_order` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // Positions 1 to 46 follow the SET list order exactly as in the insert statements.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId().intValue());
        }
        stmt.bindLong(2, value.getSlotNo());
        if (value.getSlotName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSlotName());
        }
        stmt.bindLong(4, value.getSlotCombType());
        stmt.bindLong(5, value.getSlotType());
        stmt.bindLong(6, value.getCabinetNo());
        stmt.bindLong(7, value.getLayerNo());
        if (value.getTransId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTransId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getAdjustPriceVal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdjustPriceVal());
        }
        if (value.getErrCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getErrCode());
        }
        if (value.getSku() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSku());
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGoodsName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        final String _tmp = value.getBrand() == null ? null : __brandConvert.converter(value.getBrand());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        stmt.bindLong(16, value.getSlotStatus());
        stmt.bindLong(17, value.getUploadCount());
        stmt.bindLong(18, value.getSyncStatus());
        stmt.bindLong(19, value.getLastShipTimestamp());
        stmt.bindLong(20, value.getDetectShipType());
        stmt.bindLong(21, value.getStock());
        stmt.bindLong(22, value.getCapacity());
        stmt.bindLong(23, value.getDiscount());
        final String _tmp_1 = value.getCategoryList() == null ? null : __categoryListConvert.converter(value.getCategoryList());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        stmt.bindLong(25, value.getFlavour());
        stmt.bindLong(26, value.isPopular());
        stmt.bindLong(27, value.getHeatSeconds());
        stmt.bindLong(28, value.getLockGoodsCount());
        stmt.bindLong(29, value.getWarningVal());
        stmt.bindLong(30, value.getOverTemp());
        stmt.bindLong(31, value.getOverTempSeconds());
        if (value.getSalesTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSalesTime());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getExpirationAt());
        if (_tmp_2 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_2);
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getImgUrl());
        }
        if (value.getImgDetailUrl() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImgDetailUrl());
        }
        final String _tmp_3 = value.getImgCarouselUrl() == null ? null : __stringListConvert.converter(value.getImgCarouselUrl());
        if (_tmp_3 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_3);
        }
        final String _tmp_4 = value.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(value.getVideoCarouselUrl());
        if (_tmp_4 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_4);
        }
        if (value.getExtField() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getExtField());
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_5 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_5);
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_6 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_6);
        }
        if (value.getExpirationTime() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getExpirationTime());
        }
        stmt.bindLong(42, value.getWarningTime());
        stmt.bindLong(43, value.getWarningTimeUnit());
        final int _tmp_7 = value.isOverTempSlotMode() ? 1 : 0;
        stmt.bindLong(44, _tmp_7);
        stmt.bindLong(45, value.getOrderNumber());
        stmt.bindLong(46, value.getCellShowOrder());
        // Position 47 is the WHERE id; it reads the same getter as position 1, so an update never
        // moves a row to a different id. A null id matches no row and updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getId().intValue());
        }
      }
    };
    // Second update adapter, used only by updateList. Its SET list and all 47 bindings match the
    // OR REPLACE adapter; only the conflict clause differs.
    this.__updateAdapterOfSlotInfo_1 = new EntityDeletionOrUpdateAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT: a unique-key clash stops this statement with a constraint exception and
        // undoes that statement's own change. The effect on the rest of the batch comes from the
        // transaction in updateList.
        return "UPDATE OR ABORT `slot_info` SET `id` = ?,`slot_no` = ?,`slot_name` = ?,`slot_comb_type` = ?,`slot_type` = ?,`cabinet_no` = ?,`layer_no` = ?,`trans_id` = ?,`price` = ?,`adjust_price_val` = ?,`err_code` = ?,`sku` = ?,`goods_name` = ?,`description` = ?,`brand` = ?,`slot_status` = ?,`upload_count` = ?,`sync_status` = ?,`last_ship_timestamp` = ?,`detect_ship_type` = ?,`stock` = ?,`capacity` = ?,`discount` = ?,`category_list` = ?,`flavour` = ?,`is_popular` = ?,`heat_seconds` = ?,`lock_goods_count` = ?,`warning_val` = ?,`over_temp` = ?,`over_temp_seconds` = ?,`sales_time` = ?,`expiration_at` = ?,`img_url` = ?,`img_detail_url` = ?,`img_carouse_url` = ?,`video_carouse_url` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ?,`expiration_time` = ?,`warning_time` = ?,`warning_time_unit` = ?,`is_over_temp_slot_mode` = ?,`order_number` = ?,`cell_show_order` = ? WHERE `id` = ?";
      }

      // Binds in exactly the same order as the OR REPLACE update adapter. Any change to one of the
      // two bind bodies must be copied to the other, or update and updateList would write
      // different values to the same columns.
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId().intValue());
        }
        stmt.bindLong(2, value.getSlotNo());
        if (value.getSlotName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSlotName());
        }
        stmt.bindLong(4, value.getSlotCombType());
        stmt.bindLong(5, value.getSlotType());
        stmt.bindLong(6, value.getCabinetNo());
        stmt.bindLong(7, value.getLayerNo());
        if (value.getTransId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTransId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPrice());
        }
        if (value.getAdjustPriceVal() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdjustPriceVal());
        }
        if (value.getErrCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getErrCode());
        }
        if (value.getSku() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSku());
        }
        if (value.getGoodsName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGoodsName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDescription());
        }
        final String _tmp = value.getBrand() == null ? null : __brandConvert.converter(value.getBrand());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        stmt.bindLong(16, value.getSlotStatus());
        stmt.bindLong(17, value.getUploadCount());
        stmt.bindLong(18, value.getSyncStatus());
        stmt.bindLong(19, value.getLastShipTimestamp());
        stmt.bindLong(20, value.getDetectShipType());
        stmt.bindLong(21, value.getStock());
        stmt.bindLong(22, value.getCapacity());
        stmt.bindLong(23, value.getDiscount());
        final String _tmp_1 = value.getCategoryList() == null ? null : __categoryListConvert.converter(value.getCategoryList());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        stmt.bindLong(25, value.getFlavour());
        stmt.bindLong(26, value.isPopular());
        stmt.bindLong(27, value.getHeatSeconds());
        stmt.bindLong(28, value.getLockGoodsCount());
        stmt.bindLong(29, value.getWarningVal());
        stmt.bindLong(30, value.getOverTemp());
        stmt.bindLong(31, value.getOverTempSeconds());
        if (value.getSalesTime() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSalesTime());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getExpirationAt());
        if (_tmp_2 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_2);
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getImgUrl());
        }
        if (value.getImgDetailUrl() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getImgDetailUrl());
        }
        final String _tmp_3 = value.getImgCarouselUrl() == null ? null : __stringListConvert.converter(value.getImgCarouselUrl());
        if (_tmp_3 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_3);
        }
        final String _tmp_4 = value.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(value.getVideoCarouselUrl());
        if (_tmp_4 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_4);
        }
        if (value.getExtField() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getExtField());
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_5 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_5);
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_6 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_6);
        }
        if (value.getExpirationTime() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getExpirationTime());
        }
        stmt.bindLong(42, value.getWarningTime());
        stmt.bindLong(43, value.getWarningTimeUnit());
        final int _tmp_7 = value.isOverTempSlotMode() ? 1 : 0;
        stmt.bindLong(44, _tmp_7);
        stmt.bindLong(45, value.getOrderNumber());
        stmt.bindLong(46, value.getCellShowOrder());
        // The WHERE id again comes from getId. An entity with a null id binds NULL here, matches
        // no row, and adds 0 to the count updateList returns.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.getId().intValue());
        }
      }
    };
  }

  // Inserts the whole list through the replacing adapter inside one transaction and returns the
  // new row ids in list order. For example, a list of three entities yields three ids. If the
  // second insert fails with an error that OR REPLACE does not resolve, the exception escapes, the
  // transaction is never marked successful, and none of the three rows stays written. An empty
  // list still opens and ends a transaction and returns an empty list.
  @Override
  public List<Long> insert(final List<? extends SlotInfo> entities) {
    // Room check that throws IllegalStateException when this blocking call runs in a coroutine
    // context inherited from a suspending transaction, on a thread that does not hold that
    // transaction. It runs before beginTransaction, so the error surfaces before any lock is
    // taken.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the batch atomic and lets SQLite commit once for the whole list
    // instead of once per row.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSlotInfo.insertAndReturnIdsList(entities);
      // Reached only when every insert has succeeded. The finally block below ends the transaction
      // either way, so after an exception the transaction is still unmarked and endTransaction
      // rolls the batch back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The array form uses the ignoring adapter. Unlike insert(List), an entity whose id already
  // exists keeps the stored row and gets -1 in the returned array. Example: inserting ids 1 and 5
  // when a row with id 5 already exists returns a row id for the first entity and -1 for the
  // second, and row 5 keeps its old values.
  @Override
  public long[] insert(final SlotInfo... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfSlotInfo_1.insertAndReturnIdsArray(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Single-entity form of the ignoring insert. It returns the row id of the written row, or -1
  // when a unique clash made SQLite skip it. It still runs inside its own transaction, like every
  // other write in this class.
  @Override
  public long insert(final SlotInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSlotInfo_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with the entity's id and returns how many rows were removed: 1 when the row
  // existed and 0 otherwise. The count starts at 0, and the result of handle is added to it.
  @Override
  public int delete(final SlotInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfSlotInfo.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the delete once per entity and sums the affected counts, all inside one
  // transaction. Example: a list holding ids 3, 3 and 9, where only 3 exists, returns 1, because
  // the second delete of 3 finds nothing and 9 is absent. If any single delete throws, the whole
  // batch rolls back.
  @Override
  public int deleteList(final List<? extends SlotInfo> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__deletionAdapterOfSlotInfo.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the row whose id equals the entity's id, using the OR REPLACE
  // adapter, and returns the affected row count. The count is 1 when the id exists and 0 when it
  // does not; in the second case nothing is inserted either.
  @Override
  public int update(final SlotInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfSlotInfo.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each entity in turn through the OR ABORT adapter and returns the summed count;
  // entities whose ids are not present add 0. Because update and updateList use different
  // adapters, they can behave differently when new values clash with another row's unique key.
  @Override
  public int updateList(final List<? extends SlotInfo> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total +=__updateAdapterOfSlotInfo_1.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one slot_info row mapped to SlotInfo, or null for an empty table. The query has no
  // ORDER BY, so SQLite decides which row comes first. The result is not guaranteed to be the
  // lowest id or the lowest slot number.
  @Override
  public SlotInfo getFirstData() {
    final String _sql = "SELECT * FROM slot_info LIMIT 1";
    // Takes a pooled query object sized for 0 arguments. The finally block returns it to Room's
    // pool with release, so it must not be kept or used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // maybeCopy is false because a single forward pass needs no copy of the result. No
    // cancellation signal is passed, so the query always runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All positions are looked up before moveToFirst, so a column name that is missing from the
      // result fails the call even when the table is empty. After this step, the row is read by
      // index only, with no further name lookups.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
      final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
      final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
      final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
      final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
      final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
      final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
      final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
      final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
      final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
      final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
      final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
      final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
      final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
      final SlotInfo _result;
      // moveToFirst returns false for an empty result, and that is the only way this method
      // returns null. A row that is present either becomes a complete SlotInfo or makes the call
      // throw.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        // id is read into an Integer, so a NULL id stays null. The int columns after it use getInt
        // with no NULL check, so a NULL in one of them comes out as the cursor's numeric default
        // for NULL, which is 0 on Android's SQLite cursor.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final int _tmpSlotCombType;
        _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
        final int _tmpSlotType;
        _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
        final int _tmpCabinetNo;
        _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
        final int _tmpLayerNo;
        _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpAdjustPriceVal;
        if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
          _tmpAdjustPriceVal = null;
        } else {
          _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
        }
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBrand);
        }
        final Brand _tmpBrand;
        // The brand text is turned back into a Brand only when present. A NULL brand column gives
        // a null Brand without calling the converter.
        _tmpBrand = _tmp == null ? null : __brandConvert.revert(_tmp);
        final int _tmpSlotStatus;
        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final long _tmpLastShipTimestamp;
        // last_ship_timestamp is the only long among the plain numbers. It is read with getLong so
        // values beyond the int range survive, matching the bindLong of getLastShipTimestamp on
        // the write side.
        _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
        final int _tmpDetectShipType;
        _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
        }
        final List _tmpCategoryList;
        // The raw List type here holds whatever the converter returns. A NULL column gives null
        // without calling revert, so callers of this reader can receive either null or whatever
        // list revert builds.
        _tmpCategoryList = _tmp_1 == null ? null : __categoryListConvert.revert(_tmp_1);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpLockGoodsCount;
        _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
        final int _tmpWarningVal;
        _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
        final int _tmpOverTemp;
        _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
        final int _tmpOverTempSeconds;
        _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
        final String _tmpSalesTime;
        if (_cursor.isNull(_cursorIndexOfSalesTime)) {
          _tmpSalesTime = null;
        } else {
          _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        final Date _tmpExpirationAt;
        // expiration_at may be NULL and is passed to the converter as is. Whatever fromTimestamp
        // returns, including null, goes into SlotInfo without a check, unlike modify_at and
        // create_at below.
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
        }
        final List<String> _tmpImgCarouseUrl;
        _tmpImgCarouseUrl = _tmp_3 == null ? null : __stringListConvert.revert(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
        }
        final List<String> _tmpVideoCarouseUrl;
        _tmpVideoCarouseUrl = _tmp_4 == null ? null : __stringListConvert.revert(_tmp_4);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        final Date _tmpModifyAt;
        _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_5);
        // modify_at must come back non-null. A NULL column, or text for which fromTimestamp
        // returns null, aborts the whole read with IllegalStateException instead of returning a
        // SlotInfo with a missing date. The same rule is applied to create_at just below.
        if (_tmpModifyAt == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmpCreateAt;
        _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_6);
        if (_tmpCreateAt == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        // expiration_time has its own isNull check and is read into a Long, mirroring the nullable
        // Long bound at position 41 on write.
        final Long _tmpExpirationTime;
        if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
          _tmpExpirationTime = null;
        } else {
          _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        }
        final int _tmpWarningTime;
        _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
        final int _tmpWarningTimeUnit;
        _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
        final int _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        final int _tmpCellShowOrder;
        _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
        // The last values are read in a different order from the one the constructor takes.
        // is_over_temp_slot_mode is read after cell_show_order but is passed before order_number,
        // so any reordering must follow the constructor, not these reads.
        final boolean _tmpIsOverTempSlotMode;
        _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
        // Positional constructor with 46 arguments in column order, except that the over-temp flag
        // sits before order_number and cell_show_order. Swapping two arguments of the same type,
        // such as stock and capacity, would still compile and would silently put values in the
        // wrong fields.
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released. Both steps sit in finally,
      // so an exception from a converter or from a null-date check cannot leave either one open.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a slot by its number. If several rows share the same slot_no, only the first row the
  // cursor returns is mapped, and with no ORDER BY that choice is not stable. With no match, it
  // returns null.
  @Override
  public SlotInfo getSlotInfoBySlotNo(final int slotNo) {
    final String _sql = "select * from slot_info where slot_no = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound as a long at index 1. RoomSQLiteQuery argument indexes start
    // at 1, matching the one question mark in the SQL.
    _statement.bindLong(_argIndex, slotNo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
      final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
      final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
      final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
      final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
      final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
      final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
      final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
      final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
      final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
      final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
      final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
      final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
      final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
      final SlotInfo _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final int _tmpSlotCombType;
        _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
        final int _tmpSlotType;
        _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
        final int _tmpCabinetNo;
        _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
        final int _tmpLayerNo;
        _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpAdjustPriceVal;
        if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
          _tmpAdjustPriceVal = null;
        } else {
          _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
        }
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Brand _tmpBrand;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBrand);
        }
        // The same null rule as in getFirstData, written as if/else instead of a ternary. The
        // converter runs only for non-null text, so both forms give identical results.
        if (_tmp == null) {
          _tmpBrand = null;
        } else {
          _tmpBrand = __brandConvert.revert(_tmp);
        }
        final int _tmpSlotStatus;
        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final long _tmpLastShipTimestamp;
        _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
        final int _tmpDetectShipType;
        _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final List _tmpCategoryList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
        }
        if (_tmp_1 == null) {
          _tmpCategoryList = null;
        } else {
          _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpLockGoodsCount;
        _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
        final int _tmpWarningVal;
        _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
        final int _tmpOverTemp;
        _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
        final int _tmpOverTempSeconds;
        _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
        final String _tmpSalesTime;
        if (_cursor.isNull(_cursorIndexOfSalesTime)) {
          _tmpSalesTime = null;
        } else {
          _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
        }
        final Date _tmpExpirationAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
        }
        final List<String> _tmpImgCarouseUrl;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
        }
        if (_tmp_3 == null) {
          _tmpImgCarouseUrl = null;
        } else {
          _tmpImgCarouseUrl = __stringListConvert.revert(_tmp_3);
        }
        final List<String> _tmpVideoCarouseUrl;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
        }
        if (_tmp_4 == null) {
          _tmpVideoCarouseUrl = null;
        } else {
          _tmpVideoCarouseUrl = __stringListConvert.revert(_tmp_4);
        }
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        // The converted Date is held in its own variable and checked before assignment, which is
        // why the later temporaries shift to _tmp_7 and _tmp_8. The outcome matches getFirstData:
        // a null date throws.
        final Date _tmp_6 = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_6;
        }
        final Date _tmpCreateAt;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
        if (_tmp_8 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_8;
        }
        final Long _tmpExpirationTime;
        if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
          _tmpExpirationTime = null;
        } else {
          _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        }
        final int _tmpWarningTime;
        _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
        final int _tmpWarningTimeUnit;
        _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
        final int _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        final int _tmpCellShowOrder;
        _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
        final boolean _tmpIsOverTempSlotMode;
        _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a slot by its name, keeping only rows whose last_ship_timestamp is not NULL. It returns
  // null when no such row exists. The name is compared with plain equality, so case and
  // surrounding spaces must match exactly.
  @Override
  public SlotInfo getSlotInfoBySlotName(final String slotName) {
    // Because of the IS NOT NULL condition, the getLong read below never meets a NULL timestamp
    // for the row it maps. With no ORDER BY, several rows of the same name leave SQLite to choose
    // which one comes first.
    final String _sql = "select * from slot_info where slot_name = ? AND last_ship_timestamp IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The name is bound as text at index 1, so characters such as quotes in slotName need no
    // escaping and cannot change the SQL.
    _statement.bindString(_argIndex, slotName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
      final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
      final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
      final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
      final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
      final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
      final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
      final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
      final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
      final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
      final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
      final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
      final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
      final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
      final SlotInfo _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final int _tmpSlotCombType;
        _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
        final int _tmpSlotType;
        _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
        final int _tmpCabinetNo;
        _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
        final int _tmpLayerNo;
        _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpAdjustPriceVal;
        if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
          _tmpAdjustPriceVal = null;
        } else {
          _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
        }
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Brand _tmpBrand;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBrand);
        }
        if (_tmp == null) {
          _tmpBrand = null;
        } else {
          _tmpBrand = __brandConvert.revert(_tmp);
        }
        final int _tmpSlotStatus;
        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final long _tmpLastShipTimestamp;
        _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
        final int _tmpDetectShipType;
        _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final List _tmpCategoryList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
        }
        if (_tmp_1 == null) {
          _tmpCategoryList = null;
        } else {
          _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpLockGoodsCount;
        _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
        final int _tmpWarningVal;
        _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
        final int _tmpOverTemp;
        _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
        final int _tmpOverTempSeconds;
        _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
        final String _tmpSalesTime;
        if (_cursor.isNull(_cursorIndexOfSalesTime)) {
          _tmpSalesTime = null;
        } else {
          _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
        }
        final Date _tmpExpirationAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
        }
        final List<String> _tmpImgCarouseUrl;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
        }
        if (_tmp_3 == null) {
          _tmpImgCarouseUrl = null;
        } else {
          _tmpImgCarouseUrl = __stringListConvert.revert(_tmp_3);
        }
        final List<String> _tmpVideoCarouseUrl;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
        }
        if (_tmp_4 == null) {
          _tmpVideoCarouseUrl = null;
        } else {
          _tmpVideoCarouseUrl = __stringListConvert.revert(_tmp_4);
        }
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        final Date _tmp_6 = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_6;
        }
        final Date _tmpCreateAt;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
        if (_tmp_8 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_8;
        }
        final Long _tmpExpirationTime;
        if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
          _tmpExpirationTime = null;
        } else {
          _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        }
        final int _tmpWarningTime;
        _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
        final int _tmpWarningTimeUnit;
        _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
        final int _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        final int _tmpCellShowOrder;
        _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
        final boolean _tmpIsOverTempSlotMode;
        _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the slot with the given number, provided its slot_status is below 200, and pairs it with
  // the Commodity whose sku matches the slot's sku. It returns null when no such slot exists. When
  // the slot has no sku, or no commodity row carries that sku, it returns a SlotCommodity whose
  // commodity is null.
  @Override
  public SlotCommodity getSlotCommodityBySlotNo(final int slotNo) {
    // Only the status bound is checked here: a slot whose status is 8 is still found, unlike in
    // the Flow readers, which also exclude 8.
    final String _sql = "select * from slot_info where slot_no = ? and slot_status < 200 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, slotNo);
    __db.assertNotSuspendingTransaction();
    // A transaction is used because the result comes from two queries, the slot read and the
    // commodity fetch. Holding it makes both queries see the same database state, so a write
    // cannot land between them.
    __db.beginTransaction();
    try {
      // maybeCopy is true here, which lets Room copy the rows into an in-memory cursor before
      // returning it. The cursor is walked twice below: once to collect skus and once to build the
      // result.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
        final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
        final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
        final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
        final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
        final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
        final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
        final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
        final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
        final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
        final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
        final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
        final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
        final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
        final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
        final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
        final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
        final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
        final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
        final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
        final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
        final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
        final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
        final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
        final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
        final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
        final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
        final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
        final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
        final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
        final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
        final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
        final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
        final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
        final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
        final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
        final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
        final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
        // Maps each distinct sku of the matching rows to a Commodity. Keys are inserted with null
        // values first, and the relation fetch fills them in. A key still mapped to null
        // afterwards means no commodity row had that sku.
        final ArrayMap<String, Commodity> _collectionCommodity = new ArrayMap<String, Commodity>();
        // First pass over every matching row, collecting sku keys. Duplicates collapse because the
        // map holds each key once, and rows with a NULL sku add nothing.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfSku)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfSku);
          }
          if (_tmpKey != null) {
            _collectionCommodity.put(_tmpKey, null);
          }
        }
        // Puts the cursor back before the first row after the key pass. The moveToFirst below then
        // positions it on the first matching slot again.
        _cursor.moveToPosition(-1);
        // Runs the commodity query for all collected keys and stores the results in the map. It
        // returns at once when the map is empty, so a slot without an sku causes no second query.
        __fetchRelationshipcommodityAscomYsDbEntityCommodity(_collectionCommodity);
        final SlotCommodity _result;
        if (_cursor.moveToFirst()) {
          final SlotInfo _tmpSlotInfo;
          // The SlotInfo is built unless every column from id through create_at is NULL in this
          // row. Only in that all-NULL case does the pair carry a null slot.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSlotNo) && _cursor.isNull(_cursorIndexOfSlotName) && _cursor.isNull(_cursorIndexOfSlotCombType) && _cursor.isNull(_cursorIndexOfSlotType) && _cursor.isNull(_cursorIndexOfCabinetNo) && _cursor.isNull(_cursorIndexOfLayerNo) && _cursor.isNull(_cursorIndexOfTransId) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfAdjustPriceVal) && _cursor.isNull(_cursorIndexOfErrCode) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfGoodsName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfBrand) && _cursor.isNull(_cursorIndexOfSlotStatus) && _cursor.isNull(_cursorIndexOfUploadCount) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfLastShipTimestamp) && _cursor.isNull(_cursorIndexOfDetectShipType) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfCapacity) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfCategoryList) && _cursor.isNull(_cursorIndexOfFlavour) && _cursor.isNull(_cursorIndexOfIsPopular) && _cursor.isNull(_cursorIndexOfHeatSeconds) && _cursor.isNull(_cursorIndexOfLockGoodsCount) && _cursor.isNull(_cursorIndexOfWarningVal) && _cursor.isNull(_cursorIndexOfOverTemp) && _cursor.isNull(_cursorIndexOfOverTempSeconds) && _cursor.isNull(_cursorIndexOfSalesTime) && _cursor.isNull(_cursorIndexOfExpirationAt) && _cursor.isNull(_cursorIndexOfImgUrl) && _cursor.isNull(_cursorIndexOfImgDetailUrl) && _cursor.isNull(_cursorIndexOfImgCarouseUrl) && _cursor.isNull(_cursorIndexOfVideoCarouseUrl) && _cursor.isNull(_cursorIndexOfExtField) && _cursor.isNull(_cursorIndexOfModifyAt) && _cursor.isNull(_cursorIndexOfCreateAt))) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpSlotNo;
            _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
            final String _tmpSlotName;
            if (_cursor.isNull(_cursorIndexOfSlotName)) {
              _tmpSlotName = null;
            } else {
              _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
            }
            final int _tmpSlotCombType;
            _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
            final int _tmpSlotType;
            _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
            final int _tmpCabinetNo;
            _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
            final int _tmpLayerNo;
            _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
            final String _tmpTransId;
            if (_cursor.isNull(_cursorIndexOfTransId)) {
              _tmpTransId = null;
            } else {
              _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
            }
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpAdjustPriceVal;
            if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
              _tmpAdjustPriceVal = null;
            } else {
              _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
            }
            final String _tmpErrCode;
            if (_cursor.isNull(_cursorIndexOfErrCode)) {
              _tmpErrCode = null;
            } else {
              _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
            }
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final String _tmpGoodsName;
            if (_cursor.isNull(_cursorIndexOfGoodsName)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Brand _tmpBrand;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBrand);
            }
            if (_tmp == null) {
              _tmpBrand = null;
            } else {
              _tmpBrand = __brandConvert.revert(_tmp);
            }
            final int _tmpSlotStatus;
            _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
            final int _tmpUploadCount;
            _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final long _tmpLastShipTimestamp;
            _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
            final int _tmpDetectShipType;
            _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
            final int _tmpStock;
            _tmpStock = _cursor.getInt(_cursorIndexOfStock);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            final List _tmpCategoryList;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCategoryList)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
            }
            if (_tmp_1 == null) {
              _tmpCategoryList = null;
            } else {
              _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
            }
            final int _tmpFlavour;
            _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
            final int _tmpIsPopular;
            _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
            final int _tmpHeatSeconds;
            _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
            final int _tmpLockGoodsCount;
            _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
            final int _tmpWarningVal;
            _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
            final int _tmpOverTemp;
            _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
            final int _tmpOverTempSeconds;
            _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
            final String _tmpSalesTime;
            if (_cursor.isNull(_cursorIndexOfSalesTime)) {
              _tmpSalesTime = null;
            } else {
              _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
            }
            final Date _tmpExpirationAt;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpImgDetailUrl;
            if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
              _tmpImgDetailUrl = null;
            } else {
              _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
            }
            final List<String> _tmpImgCarouseUrl;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
            }
            if (_tmp_3 == null) {
              _tmpImgCarouseUrl = null;
            } else {
              _tmpImgCarouseUrl = __stringListConvert.revert(_tmp_3);
            }
            final List<String> _tmpVideoCarouseUrl;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
            }
            if (_tmp_4 == null) {
              _tmpVideoCarouseUrl = null;
            } else {
              _tmpVideoCarouseUrl = __stringListConvert.revert(_tmp_4);
            }
            final String _tmpExtField;
            if (_cursor.isNull(_cursorIndexOfExtField)) {
              _tmpExtField = null;
            } else {
              _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
            }
            final Date _tmpModifyAt;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfModifyAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
            }
            // Here the converted Date goes straight into _tmpModifyAt and is checked afterwards.
            // The null rule is the same as in the other readers.
            _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_5);
            if (_tmpModifyAt == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
            final Date _tmpCreateAt;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_6);
            if (_tmpCreateAt == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
            final Long _tmpExpirationTime;
            if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
              _tmpExpirationTime = null;
            } else {
              _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
            }
            final int _tmpWarningTime;
            _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
            final int _tmpWarningTimeUnit;
            _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
            final int _tmpOrderNumber;
            _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
            final int _tmpCellShowOrder;
            _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
            final boolean _tmpIsOverTempSlotMode;
            _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
            _tmpSlotInfo = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
          } else {
            _tmpSlotInfo = null;
          }
          // The commodity is looked up again using the first row's sku. The map was already filled
          // from all matching rows, so this is a plain map read with no further query.
          final Commodity _tmpCommodity;
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfSku)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfSku);
          }
          if (_tmpKey_1 != null) {
            _tmpCommodity = _collectionCommodity.get(_tmpKey_1);
          } else {
            _tmpCommodity = null;
          }
          // Pairs the first matching slot with its commodity. Any further rows the query matched
          // were used only to collect keys and do not appear in the result.
          _result = new SlotCommodity(_tmpSlotInfo,_tmpCommodity);
        } else {
          _result = null;
        }
        // Nothing was written, so marking the transaction successful only lets endTransaction
        // finish it normally. Reaching this line means both queries and the mapping have
        // completed.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and releases the statement. The outer finally ends
        // the transaction afterwards, so the cursor is always closed while the transaction is
        // still open.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // endTransaction runs last on every path. If the inner code threw, the transaction ends
      // without being marked, and the exception propagates after the cursor has already been
      // closed.
      __db.endTransaction();
    }
  }

    // Returns a Flow that emits the list of slots whose slot_status is below 200 and not 8, and
    // emits again whenever Room reports a change to slot_info. Each emission runs the same
    // Callable against the database, so collectors always receive a newly built list rather than
    // an earlier list changed in place.
    @Override
    public Flow<List<SlotInfo>> getSlotInfoAllWithFlow() {
        final String _sql = "select * from slot_info WHERE slot_status < 200 and slot_status != 8";
        // The statement is acquired once, when the Flow is created, and reused for every run of
        // the query. It has no arguments, so nothing needs rebinding between runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // inTransaction is false, so each emission is a single query without a transaction. The
        // table array tells Room which invalidations trigger a re-run, so writes to other tables
        // do not refresh this list.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"slot_info"}, new Callable<List<SlotInfo>>() {
            @Override
            public List<SlotInfo> call() throws Exception {
                // The Callable is invoked by Room's Flow machinery rather than directly on the
                // caller's thread, and there is no assertNotSuspendingTransaction here as there is
                // in the blocking reads.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
                    final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
                    final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
                    final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
                    final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
                    final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
                    final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
                    final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
                    final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
                    final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
                    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
                    final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
                    final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
                    final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
                    final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
                    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
                    final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
                    final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
                    final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
                    final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
                    final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
                    final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
                    final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
                    final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
                    final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
                    final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
                    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
                    final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
                    final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
                    final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
                    final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
                    final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
                    final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
                    final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
                    final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
                    final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
                    final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
                    // The list is sized to the cursor's row count up front. An empty result gives
                    // an empty list, never null.
                    final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SlotInfo _item;
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final int _tmpSlotNo;
                        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
                        final String _tmpSlotName;
                        if (_cursor.isNull(_cursorIndexOfSlotName)) {
                            _tmpSlotName = null;
                        } else {
                            _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
                        }
                        final int _tmpSlotCombType;
                        _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
                        final int _tmpSlotType;
                        _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
                        final int _tmpCabinetNo;
                        _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
                        final int _tmpLayerNo;
                        _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
                        final String _tmpTransId;
                        if (_cursor.isNull(_cursorIndexOfTransId)) {
                            _tmpTransId = null;
                        } else {
                            _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
                        }
                        final String _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        }
                        final String _tmpAdjustPriceVal;
                        if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
                            _tmpAdjustPriceVal = null;
                        } else {
                            _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
                        }
                        final String _tmpErrCode;
                        if (_cursor.isNull(_cursorIndexOfErrCode)) {
                            _tmpErrCode = null;
                        } else {
                            _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
                        }
                        final String _tmpSku;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        final String _tmpGoodsName;
                        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
                            _tmpGoodsName = null;
                        } else {
                            _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final Brand _tmpBrand;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfBrand)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfBrand);
                        }
                        if (_tmp == null) {
                            _tmpBrand = null;
                        } else {
                            _tmpBrand = __brandConvert.revert(_tmp);
                        }
                        final int _tmpSlotStatus;
                        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
                        final int _tmpUploadCount;
                        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
                        final int _tmpSyncStatus;
                        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
                        final long _tmpLastShipTimestamp;
                        _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
                        final int _tmpDetectShipType;
                        _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
                        final int _tmpStock;
                        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
                        final int _tmpCapacity;
                        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
                        final int _tmpDiscount;
                        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
                        // This reader declares List<Category> where the single-row readers use a
                        // raw List; both hold the same converter output at run time.
                        final List<Category> _tmpCategoryList;
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
                        }
                        if (_tmp_1 == null) {
                            _tmpCategoryList = null;
                        } else {
                            _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
                        }
                        final int _tmpFlavour;
                        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
                        final int _tmpIsPopular;
                        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
                        final int _tmpHeatSeconds;
                        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
                        final int _tmpLockGoodsCount;
                        _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
                        final int _tmpWarningVal;
                        _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
                        final int _tmpOverTemp;
                        _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
                        final int _tmpOverTempSeconds;
                        _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
                        final String _tmpSalesTime;
                        if (_cursor.isNull(_cursorIndexOfSalesTime)) {
                            _tmpSalesTime = null;
                        } else {
                            _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
                        }
                        final Date _tmpExpirationAt;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
                        }
                        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
                        final String _tmpImgUrl;
                        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
                            _tmpImgUrl = null;
                        } else {
                            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                        }
                        final String _tmpImgDetailUrl;
                        if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
                            _tmpImgDetailUrl = null;
                        } else {
                            _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
                        }
                        // This reader names its list variables ImgCarouselUrl and
                        // VideoCarouselUrl, while the others use Carouse. Only the local names
                        // differ; the columns and converter calls are the same.
                        final List<String> _tmpImgCarouselUrl;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
                        }
                        if (_tmp_3 == null) {
                            _tmpImgCarouselUrl = null;
                        } else {
                            _tmpImgCarouselUrl = __stringListConvert.revert(_tmp_3);
                        }
                        final List<String> _tmpVideoCarouselUrl;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
                        }
                        if (_tmp_4 == null) {
                            _tmpVideoCarouselUrl = null;
                        } else {
                            _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_4);
                        }
                        final String _tmpExtField;
                        if (_cursor.isNull(_cursorIndexOfExtField)) {
                            _tmpExtField = null;
                        } else {
                            _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
                        }
                        final Date _tmpModifyAt;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
                        }
                        final Date _tmp_6 = __timestampConverter.fromTimestamp(_tmp_5);
                        if (_tmp_6 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _tmpModifyAt = _tmp_6;
                        }
                        final Date _tmpCreateAt;
                        final String _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        final Date _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
                        if (_tmp_8 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _tmpCreateAt = _tmp_8;
                        }
                        final Long _tmpExpirationTime;
                        if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
                          _tmpExpirationTime = null;
                        } else {
                          _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
                        }
                        final int _tmpWarningTime;
                        _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
                        final int _tmpWarningTimeUnit;
                        _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
                        final int _tmpOrderNumber;
                        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
                        final int _tmpCellShowOrder;
                        _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
                        final boolean _tmpIsOverTempSlotMode;
                        _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
                        _item = new SlotInfo( _tmpId,  _tmpSlotNo,  _tmpSlotName,  _tmpSlotCombType,  _tmpSlotType,  _tmpCabinetNo,  _tmpLayerNo,  _tmpTransId,  _tmpPrice,  _tmpAdjustPriceVal,  _tmpErrCode,  _tmpSku,  _tmpGoodsName,  _tmpDescription,  _tmpBrand,  _tmpSlotStatus,  _tmpUploadCount,  _tmpSyncStatus,  _tmpLastShipTimestamp,  _tmpDetectShipType,  _tmpStock,  _tmpCapacity,  _tmpDiscount,  _tmpCategoryList,  _tmpFlavour,  _tmpIsPopular,  _tmpHeatSeconds,  _tmpLockGoodsCount,  _tmpWarningVal,  _tmpOverTemp,  _tmpOverTempSeconds,  _tmpSalesTime,  _tmpExpirationAt,  _tmpImgUrl,  _tmpImgDetailUrl,  _tmpImgCarouselUrl,  _tmpVideoCarouselUrl,  _tmpExtField,  _tmpModifyAt,  _tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. The statement stays acquired for
                    // the next emission and is released in finalize below.
                    _cursor.close();
                }
            }

            // Releases the pooled statement when the Callable object is reclaimed by the garbage
            // collector. That happens only after neither the Flow nor Room holds a reference to
            // it, so the timing cannot be predicted.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

  // Blocking list of every slot whose slot_status is below 200. Unlike getSlotInfoAllWithFlow, it
  // keeps rows with status 8, and it returns one snapshot instead of re-emitting on changes.
  @Override
  public List<SlotInfo> getSlotInfoAll() {
    // Everything, including acquiring the statement, sits inside a try that catches any Throwable
    // and throws it again through rethrow$. The exception a caller sees is the same object that
    // was thrown inside.
    try {
      final String _sql = "select * from slot_info WHERE slot_status < 200";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
        final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
        final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
        final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
        final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
        final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
        final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
        final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
        final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
        final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
        final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
        final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
        final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
        final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
        final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
        final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
        final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
        final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
        final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
        final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
        final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
        final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
        final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
        final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
        final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
        final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
        final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
        final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
        final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
        final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
        final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
        final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
        final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
        final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
        final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
        final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
        final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
        final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
        // Rows are added in cursor order. This query has no ORDER BY, so the order is whatever
        // SQLite produces.
        final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SlotInfo _item;
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpSlotNo;
          _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
          final String _tmpSlotName;
          if (_cursor.isNull(_cursorIndexOfSlotName)) {
            _tmpSlotName = null;
          } else {
            _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
          }
          final int _tmpSlotCombType;
          _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
          final int _tmpSlotType;
          _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
          final int _tmpCabinetNo;
          _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
          final int _tmpLayerNo;
          _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
          final String _tmpTransId;
          if (_cursor.isNull(_cursorIndexOfTransId)) {
            _tmpTransId = null;
          } else {
            _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
          }
          final String _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
          }
          final String _tmpAdjustPriceVal;
          if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
            _tmpAdjustPriceVal = null;
          } else {
            _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
          }
          final String _tmpErrCode;
          if (_cursor.isNull(_cursorIndexOfErrCode)) {
            _tmpErrCode = null;
          } else {
            _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
          }
          final String _tmpSku;
          if (_cursor.isNull(_cursorIndexOfSku)) {
            _tmpSku = null;
          } else {
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
          }
          final String _tmpGoodsName;
          if (_cursor.isNull(_cursorIndexOfGoodsName)) {
            _tmpGoodsName = null;
          } else {
            _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final Brand _tmpBrand;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfBrand)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfBrand);
          }
          if (_tmp == null) {
            _tmpBrand = null;
          } else {
            _tmpBrand = __brandConvert.revert(_tmp);
          }
          final int _tmpSlotStatus;
          _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
          final int _tmpUploadCount;
          _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
          final int _tmpSyncStatus;
          _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
          final long _tmpLastShipTimestamp;
          _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
          final int _tmpDetectShipType;
          _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
          final int _tmpStock;
          _tmpStock = _cursor.getInt(_cursorIndexOfStock);
          final int _tmpCapacity;
          _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
          final int _tmpDiscount;
          _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
          final List<Category> _tmpCategoryList;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCategoryList)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
          }
          if (_tmp_1 == null) {
            _tmpCategoryList = null;
          } else {
            _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
          }
          final int _tmpFlavour;
          _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
          final int _tmpIsPopular;
          _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
          final int _tmpHeatSeconds;
          _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
          final int _tmpLockGoodsCount;
          _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
          final int _tmpWarningVal;
          _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
          final int _tmpOverTemp;
          _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
          final int _tmpOverTempSeconds;
          _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
          final String _tmpSalesTime;
          if (_cursor.isNull(_cursorIndexOfSalesTime)) {
            _tmpSalesTime = null;
          } else {
            _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
          }
          final Date _tmpExpirationAt;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
          }
          _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
          final String _tmpImgUrl;
          if (_cursor.isNull(_cursorIndexOfImgUrl)) {
            _tmpImgUrl = null;
          } else {
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
          }
          final String _tmpImgDetailUrl;
          if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
            _tmpImgDetailUrl = null;
          } else {
            _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
          }
          final List<String> _tmpImgCarouseUrl;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
          }
          if (_tmp_3 == null) {
            _tmpImgCarouseUrl = null;
          } else {
            _tmpImgCarouseUrl = __stringListConvert.revert(_tmp_3);
          }
          final List<String> _tmpVideoCarouseUrl;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
          }
          if (_tmp_4 == null) {
            _tmpVideoCarouseUrl = null;
          } else {
            _tmpVideoCarouseUrl = __stringListConvert.revert(_tmp_4);
          }
          final String _tmpExtField;
          if (_cursor.isNull(_cursorIndexOfExtField)) {
            _tmpExtField = null;
          } else {
            _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
          }
          final Date _tmpModifyAt;
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfModifyAt)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
          }
          _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_5);
          if (_tmpModifyAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          final Date _tmpCreateAt;
          final String _tmp_6;
          if (_cursor.isNull(_cursorIndexOfCreateAt)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfCreateAt);
          }
          _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_6);
          if (_tmpCreateAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          final Long _tmpExpirationTime;
          if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
            _tmpExpirationTime = null;
          } else {
            _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
          }
          final int _tmpWarningTime;
          _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
          final int _tmpWarningTimeUnit;
          _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
          final int _tmpOrderNumber;
          _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
          final int _tmpCellShowOrder;
          _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
          final boolean _tmpIsOverTempSlotMode;
          _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
          _item = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } catch (Throwable undeclared$) {
      // rethrows the original exception unchanged, checked or not
      throw rethrow$(undeclared$);
    }
  }

  // Returns every slot holding the given sku, whatever its status, sorted by slot_no ascending. An
  // sku that no slot holds gives an empty list. Matching is exact text equality on the sku column.
  @Override
  public List<SlotInfo> getSlotInfoBySku(final String sku) {
    try {
      // ORDER BY slot_no makes the list order numeric and repeatable. slot_no is written with
      // bindLong, so slot 10 sorts after slot 9 rather than between 1 and 2.
      final String _sql = "select * from slot_info where sku = ? ORDER BY slot_no ASC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindString(_argIndex, sku);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
        final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
        final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
        final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
        final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
        final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
        final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
        final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
        final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
        final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
        final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
        final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
        final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
        final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
        final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
        final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
        final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
        final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
        final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
        final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
        final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
        final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
        final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
        final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
        final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
        final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
        final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
        final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
        final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
        final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
        final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
        final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
        final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
        final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
        final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
        final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
        final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
        final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
        final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SlotInfo _item;
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpSlotNo;
          _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
          final String _tmpSlotName;
          if (_cursor.isNull(_cursorIndexOfSlotName)) {
            _tmpSlotName = null;
          } else {
            _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
          }
          final int _tmpSlotCombType;
          _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
          final int _tmpSlotType;
          _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
          final int _tmpCabinetNo;
          _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
          final int _tmpLayerNo;
          _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
          final String _tmpTransId;
          if (_cursor.isNull(_cursorIndexOfTransId)) {
            _tmpTransId = null;
          } else {
            _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
          }
          final String _tmpPrice;
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
          }
          final String _tmpAdjustPriceVal;
          if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
            _tmpAdjustPriceVal = null;
          } else {
            _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
          }
          final String _tmpErrCode;
          if (_cursor.isNull(_cursorIndexOfErrCode)) {
            _tmpErrCode = null;
          } else {
            _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
          }
          final String _tmpSku;
          if (_cursor.isNull(_cursorIndexOfSku)) {
            _tmpSku = null;
          } else {
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
          }
          final String _tmpGoodsName;
          if (_cursor.isNull(_cursorIndexOfGoodsName)) {
            _tmpGoodsName = null;
          } else {
            _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final Brand _tmpBrand;
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfBrand)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfBrand);
          }
          if (_tmp == null) {
            _tmpBrand = null;
          } else {
            _tmpBrand = __brandConvert.revert(_tmp);
          }
          final int _tmpSlotStatus;
          _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
          final int _tmpUploadCount;
          _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
          final int _tmpSyncStatus;
          _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
          final long _tmpLastShipTimestamp;
          _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
          final int _tmpDetectShipType;
          _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
          final int _tmpStock;
          _tmpStock = _cursor.getInt(_cursorIndexOfStock);
          final int _tmpCapacity;
          _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
          final int _tmpDiscount;
          _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
          final List<Category> _tmpCategoryList;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCategoryList)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
          }
          if (_tmp_1 == null) {
            _tmpCategoryList = null;
          } else {
            _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
          }
          final int _tmpFlavour;
          _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
          final int _tmpIsPopular;
          _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
          final int _tmpHeatSeconds;
          _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
          final int _tmpLockGoodsCount;
          _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
          final int _tmpWarningVal;
          _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
          final int _tmpOverTemp;
          _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
          final int _tmpOverTempSeconds;
          _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
          final String _tmpSalesTime;
          if (_cursor.isNull(_cursorIndexOfSalesTime)) {
            _tmpSalesTime = null;
          } else {
            _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
          }
          final Date _tmpExpirationAt;
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
          }
          _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
          final String _tmpImgUrl;
          if (_cursor.isNull(_cursorIndexOfImgUrl)) {
            _tmpImgUrl = null;
          } else {
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
          }
          final String _tmpImgDetailUrl;
          if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
            _tmpImgDetailUrl = null;
          } else {
            _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
          }
          final List<String> _tmpImgCarouseUrl;
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
          }
          if (_tmp_3 == null) {
            _tmpImgCarouseUrl = null;
          } else {
            _tmpImgCarouseUrl = __stringListConvert.revert(_tmp_3);
          }
          final List<String> _tmpVideoCarouseUrl;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
          }
          if (_tmp_4 == null) {
            _tmpVideoCarouseUrl = null;
          } else {
            _tmpVideoCarouseUrl = __stringListConvert.revert(_tmp_4);
          }
          final String _tmpExtField;
          if (_cursor.isNull(_cursorIndexOfExtField)) {
            _tmpExtField = null;
          } else {
            _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
          }
          final Date _tmpModifyAt;
          final String _tmp_5;
          if (_cursor.isNull(_cursorIndexOfModifyAt)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
          }
          _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_5);
          if (_tmpModifyAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          final Date _tmpCreateAt;
          final String _tmp_6;
          if (_cursor.isNull(_cursorIndexOfCreateAt)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(_cursorIndexOfCreateAt);
          }
          _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_6);
          if (_tmpCreateAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          final Long _tmpExpirationTime;
          if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
            _tmpExpirationTime = null;
          } else {
            _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
          }
          final int _tmpWarningTime;
          _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
          final int _tmpWarningTimeUnit;
          _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
          final int _tmpOrderNumber;
          _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
          final int _tmpCellShowOrder;
          _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
          final boolean _tmpIsOverTempSlotMode;
          _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
          _item = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves through rethrow$ unchanged. By then the finally block
      // above has already closed the cursor and released the statement.
      throw rethrow$(thrown);
    }
  }

  // Adds up the stock of every slot that holds the sku and that this query treats as available:
  // slot_status 0, err_code equal to the text '0', and stock above 0. Example: three slots of the
  // sku with (status 0, err '0', stock 2), (status 0, err '0', stock 0) and (status 1, err '0',
  // stock 5) give 2, since only the first passes every test.
  @Override
  public int getGoodsCountAvailabBySku(final String sku) {
    // err_code is compared with the string '0', not the number 0, matching the bindString used for
    // it on write. A row whose err_code is NULL or any other text does not count.
    final String _sql = "select sum(stock) from slot_info where (sku = ? and (slot_status = 0 and err_code = '0' and stock > 0))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // SUM over no rows still yields one row holding NULL, so moveToFirst normally succeeds, and
      // getInt on that NULL gives 0. The else branch covers a cursor with no row at all. Both
      // paths therefore give 0 when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SlotInfo getNextSlotInfoAvailabBySku(String sku, String lastShipSlotName) {
    // Two placeholders are bound in order: sku, then lastShipSlotName. Only available slots of the
    // sku match; those named after lastShipSlotName come first in slot_name order, and when none
    // is left the search wraps to the lowest-named available slot.
    final String _sql = "select * from slot_info where sku = ? and slot_status = 0 and err_code = '0' and stock > 0 ORDER BY (slot_name > ?) DESC, slot_name ASC LIMIT 1";
    // The argument count of 2 must equal the number of '?' marks in the SQL; adding or removing a
    // condition means changing both together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Index 1 takes the sku and index 2 the last shipped slot name, in the order the question
    // marks appear. Worked example: available slots named A1, A3 and B2 with lastShipSlotName A3
    // give (slot_name > 'A3') = 1 only for B2, so B2 comes first. With lastShipSlotName B2, every
    // row scores 0, and the ascending sort picks A1.
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    _argIndex = 2;
    _statement.bindString(_argIndex, lastShipSlotName);

    __db.assertNotSuspendingTransaction();
    // slot_name is compared as text, so A10 sorts before A2 and counts as the earlier slot. The
    // rotation follows character order, not slot numbers.
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
      final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
      final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
      final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
      final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
      final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
      final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
      final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
      final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
      final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
      final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
      final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
      final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
      final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
      final SlotInfo _result;
      // LIMIT 1 allows at most one row. When the sku has no available slot, the cursor is empty
      // and the method returns null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final int _tmpSlotCombType;
        _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
        final int _tmpSlotType;
        _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
        final int _tmpCabinetNo;
        _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
        final int _tmpLayerNo;
        _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpAdjustPriceVal;
        if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
          _tmpAdjustPriceVal = null;
        } else {
          _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
        }
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Brand _tmpBrand;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBrand);
        }
        _tmpBrand = _tmp == null ? null : __brandConvert.revert(_tmp);
        final int _tmpSlotStatus;
        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final long _tmpLastShipTimestamp;
        _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
        final int _tmpDetectShipType;
        _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final List _tmpCategoryList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
        }
        _tmpCategoryList = _tmp_1 == null ? null : __categoryListConvert.revert(_tmp_1);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpLockGoodsCount;
        _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
        final int _tmpWarningVal;
        _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
        final int _tmpOverTemp;
        _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
        final int _tmpOverTempSeconds;
        _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
        final String _tmpSalesTime;
        if (_cursor.isNull(_cursorIndexOfSalesTime)) {
          _tmpSalesTime = null;
        } else {
          _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
        }
        final Date _tmpExpirationAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
        }
        final List<String> _tmpImgCarouseUrl;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
        }
        _tmpImgCarouseUrl = _tmp_3 == null ? null : __stringListConvert.revert(_tmp_3);
        final List<String> _tmpVideoCarouseUrl;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
        }
        _tmpVideoCarouseUrl = _tmp_4 == null ? null : __stringListConvert.revert(_tmp_4);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        final Date _tmp_6;
        _tmp_6 = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_6;
        }
        final Date _tmpCreateAt;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_8;
        _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
        if (_tmp_8 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_8;
        }
        final Long _tmpExpirationTime;
        if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
          _tmpExpirationTime = null;
        } else {
          _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        }
        final int _tmpWarningTime;
        _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
        final int _tmpWarningTimeUnit;
        _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
        final int _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        final int _tmpCellShowOrder;
        _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
        final boolean _tmpIsOverTempSlotMode;
        _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the slot of the sku with the largest last_ship_timestamp. Example: timestamps 100, 250
  // and 0 return the slot stamped 250. When two slots tie, the query does not fix which one comes
  // first. The returned slot's name is the kind of value getNextSlotInfoAvailabBySku takes as
  // lastShipSlotName.
  @Override
  public SlotInfo getLastShipSlotInfoBySku(String sku) {
    // There is no availability filter here. A slot that has since run empty or reports an error is
    // still returned if its timestamp is the largest.
    final String _sql = "select * from slot_info where sku = ? ORDER BY last_ship_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    __db.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_comb_type");
      final int _cursorIndexOfSlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_type");
      final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabinet_no");
      final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "layer_no");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_price_val");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_status");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_ship_timestamp");
      final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndexOrThrow(_cursor, "detect_ship_type");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
      final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
      final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
      final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
      final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
      final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
      final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_time");
      final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time");
      final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_time_unit");
      final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndexOrThrow(_cursor, "is_over_temp_slot_mode");
      final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "order_number");
      final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "cell_show_order");
      final SlotInfo _result;
      // With LIMIT 1, moveToFirst reads the single top row. An sku with no slots gives an empty
      // cursor and a null result.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final int _tmpSlotCombType;
        _tmpSlotCombType = _cursor.getInt(_cursorIndexOfSlotCombType);
        final int _tmpSlotType;
        _tmpSlotType = _cursor.getInt(_cursorIndexOfSlotType);
        final int _tmpCabinetNo;
        _tmpCabinetNo = _cursor.getInt(_cursorIndexOfCabinetNo);
        final int _tmpLayerNo;
        _tmpLayerNo = _cursor.getInt(_cursorIndexOfLayerNo);
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpAdjustPriceVal;
        if (_cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
          _tmpAdjustPriceVal = null;
        } else {
          _tmpAdjustPriceVal = _cursor.getString(_cursorIndexOfAdjustPriceVal);
        }
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Brand _tmpBrand;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBrand);
        }
        _tmpBrand = _tmp == null ? null : __brandConvert.revert(_tmp);
        final int _tmpSlotStatus;
        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final long _tmpLastShipTimestamp;
        _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
        final int _tmpDetectShipType;
        _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final List _tmpCategoryList;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCategoryList);
        }
        _tmpCategoryList = _tmp_1 == null ? null : __categoryListConvert.revert(_tmp_1);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpLockGoodsCount;
        _tmpLockGoodsCount = _cursor.getInt(_cursorIndexOfLockGoodsCount);
        final int _tmpWarningVal;
        _tmpWarningVal = _cursor.getInt(_cursorIndexOfWarningVal);
        final int _tmpOverTemp;
        _tmpOverTemp = _cursor.getInt(_cursorIndexOfOverTemp);
        final int _tmpOverTempSeconds;
        _tmpOverTempSeconds = _cursor.getInt(_cursorIndexOfOverTempSeconds);
        final String _tmpSalesTime;
        if (_cursor.isNull(_cursorIndexOfSalesTime)) {
          _tmpSalesTime = null;
        } else {
          _tmpSalesTime = _cursor.getString(_cursorIndexOfSalesTime);
        }
        final Date _tmpExpirationAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(_cursorIndexOfImgDetailUrl)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(_cursorIndexOfImgDetailUrl);
        }
        final List<String> _tmpImgCarouseUrl;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
        }
        _tmpImgCarouseUrl = _tmp_3 == null ? null : __stringListConvert.revert(_tmp_3);
        final List<String> _tmpVideoCarouseUrl;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
        }
        _tmpVideoCarouseUrl = _tmp_4 == null ? null : __stringListConvert.revert(_tmp_4);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        final Date _tmp_6;
        _tmp_6 = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmp_6 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_6;
        }
        final Date _tmpCreateAt;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_8;
        _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
        if (_tmp_8 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_8;
        }
        final Long _tmpExpirationTime;
        if (_cursor.isNull(_cursorIndexOfExpirationTime)) {
          _tmpExpirationTime = null;
        } else {
          _tmpExpirationTime = _cursor.getLong(_cursorIndexOfExpirationTime);
        }
        final int _tmpWarningTime;
        _tmpWarningTime = _cursor.getInt(_cursorIndexOfWarningTime);
        final int _tmpWarningTimeUnit;
        _tmpWarningTimeUnit = _cursor.getInt(_cursorIndexOfWarningTimeUnit);
        final int _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getInt(_cursorIndexOfOrderNumber);
        final int _tmpCellShowOrder;
        _tmpCellShowOrder = _cursor.getInt(_cursorIndexOfCellShowOrder);
        final boolean _tmpIsOverTempSlotMode;
        _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a Flow of display rows, one per distinct sku, price and discount, among slots with
  // slot_status below 200 and not 8 and with a non-empty sku. It re-emits whenever slot_info
  // changes.
  @Override
  public Flow<List<CommoditySlots>> getListCommoditySlotShow() {
    // GROUP_CONCAT joins the group's values with commas, and SUM adds stock and capacity. Example:
    // slots A1 (stock 2, capacity 5) and A2 (stock 1, capacity 5) that share sku, price and
    // discount give slotNames A1,A2, a status text listing both statuses, stock 3 and capacity 10.
    // Columns outside the GROUP BY, such as goods_name or brand, come from one row of the group
    // that SQLite picks, and the query does not fix the concatenation order.
    final String _sql = "SELECT GROUP_CONCAT(slot_name) As slotNames, GROUP_CONCAT(slot_status) As status, sku, SUM(stock) As stock,SUM(capacity) As capacity,goods_name As goodsName,category_list As categoryList,price,discount,flavour,is_popular As isPopular,img_url As imgUrl,img_detail_url As imgDetailUrl,description,brand,category_list As categoryList,video_carouse_url As videoCarouselUrl"
            + " FROM slot_info WHERE slot_status < 200 and slot_status != 8 AND sku IS NOT NULL AND sku != '' GROUP BY sku,price,discount ORDER BY slot_no ASC";
    // category_list appears twice in the select list, at positions 6 and 15. The reads below use 6
    // for the categories, skip 15, and take the video carousel list from 16. ORDER BY slot_no on
    // grouped rows uses the slot_no of the row SQLite picked for each group.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same Flow pattern as getSlotInfoAllWithFlow: one statement acquired up front, re-run in a
    // Callable on each slot_info change, and released in finalize.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"slot_info"}, new Callable<List<CommoditySlots>>() {
      @Override
      public List<CommoditySlots> call() throws Exception {
        // The statement is not released after each run because it must survive for later
        // emissions; only the cursor is closed per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are read by position, not by name, so each read's index must match its place
          // in the select list: 0 slotNames, 1 status, 2 sku, 3 stock, 4 capacity, 5 goodsName,
          // and so on. Inserting a column in the SQL shifts every later index.
          final List<CommoditySlots> _result = new ArrayList<CommoditySlots>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommoditySlots _item;
            final String _tmpSlotNames;
            if (_cursor.isNull(0)) {
              _tmpSlotNames = null;
            } else {
              _tmpSlotNames = _cursor.getString(0);
            }
            final String _tmpSkuStatus;
            if (_cursor.isNull(1)) {
              _tmpSkuStatus = null;
            } else {
              _tmpSkuStatus = _cursor.getString(1);
            }
            final String _tmpSku;
            if (_cursor.isNull(2)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(2);
            }
            final int _tmpStock;
            // stock and capacity are sums read with getInt. Every group has at least one row, so
            // the sum is NULL only when every stock or capacity in the group is NULL; in that case
            // getInt yields 0.
            _tmpStock = _cursor.getInt(3);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(4);
            final String _tmpGoodsName;
            if (_cursor.isNull(5)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(5);
            }
            final List _tmpCategoryList;
            final String _tmp;
            if (_cursor.isNull(6)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(6);
            }
            if (_tmp == null) {
              _tmpCategoryList = null;
            } else {
              _tmpCategoryList = __categoryListConvert.revert(_tmp);
            }
            final String _tmpPrice;
            if (_cursor.isNull(7)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(7);
            }
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(8);
            final int _tmpFlavour;
            _tmpFlavour = _cursor.getInt(9);
            final int _tmpIsPopular;
            _tmpIsPopular = _cursor.getInt(10);
            final String _tmpImgUrl;
            if (_cursor.isNull(11)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(11);
            }
            final String _tmpImgDetailUrl;
            if (_cursor.isNull(12)) {
              _tmpImgDetailUrl = null;
            } else {
              _tmpImgDetailUrl = _cursor.getString(12);
            }
            final String _tmpDescription;
            if (_cursor.isNull(13)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(13);
            }
            final Brand _tmpBrand;
            final String _tmp_1;
            if (_cursor.isNull(14)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(14);
            }
            if (_tmp_1 == null) {
              _tmpBrand = null;
            } else {
              _tmpBrand = __brandConvert.revert(_tmp_1);
            }
            final List _tmpVideoCarouselUrl;
            final String _tmp_3;
            // Index 16 holds the video carousel list. Index 15, the second copy of category_list,
            // is never read.
            if (_cursor.isNull(16)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(16);
            }
            if (_tmp_3 == null) {
              _tmpVideoCarouselUrl = null;
            } else {
              _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_3);
            }
            // The thirteenth constructor argument is passed as null because this query selects no
            // column for it. The last argument receives the concatenated status text read from
            // index 1; the other builders of CommoditySlots in this class pass null there.
            _item = new com.ys.db.model.CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,_tmpSkuStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking list of the same kind of grouped rows as getListCommoditySlotShow, with these
  // differences: it keeps slots with status 8, trims sku and slot names, caps the joined names,
  // selects no status column, and returns one snapshot instead of a Flow.
  @Override
  public List<CommoditySlots> getListCommoditySlotList() {
    final StringBuilder sb = new StringBuilder();
    sb.append("\n");
    sb.append("    SELECT \n");
    // SUBSTR(...,1,1024) cuts the comma-joined, trimmed slot names to at most 1024 characters. A
    // group whose names run longer ends in the middle of a name, so splitting the text on commas
    // then yields a shortened last entry.
    sb.append("        SUBSTR(GROUP_CONCAT(TRIM(slot_name)), 1, 1024) AS slotNames, \n");
    sb.append("        sku, \n");
    sb.append("        SUM(stock) AS stock, \n");
    sb.append("        SUM(capacity) AS capacity, \n");
    sb.append("        goods_name AS goodsName, \n");
    sb.append("        price, \n");
    sb.append("        discount, \n");
    sb.append("        flavour, \n");
    sb.append("        is_popular AS isPopular, \n");
    sb.append("        img_url AS imgUrl, \n");
    sb.append("        img_detail_url AS imgDetailUrl, \n");
    sb.append("        description, \n");
    sb.append("        brand, \n");
    sb.append("        category_list AS categoryList, \n");
    sb.append("        video_carouse_url AS videoCarouselUrl  \n");
    sb.append("    FROM slot_info \n");
    // TRIM(sku) != '' drops skus made only of spaces as well as empty ones. TRIM of NULL is NULL,
    // so TRIM(sku) IS NOT NULL is the same test as sku IS NOT NULL. Grouping still uses the
    // untrimmed sku, so ' X' and 'X' form separate groups.
    sb.append("    WHERE slot_status < 200 AND TRIM(sku) IS NOT NULL AND TRIM(sku) != '' \n");
    sb.append("    GROUP BY sku, price, discount \n");
    sb.append("    ORDER BY slot_no ASC\n");
    // Appending an empty string leaves the text unchanged. The final SQL begins with a line break
    // and indentation, which SQLite ignores.
    sb.append("");
    final String _sql = sb.toString();
    // Pooled statement with no arguments; it is released together with the cursor in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions here differ from getListCommoditySlotShow because there is no status column: 0
      // slotNames, 1 sku, 2 stock, 3 capacity, 4 goodsName and 5 price. After those come discount,
      // flavour, isPopular, imgUrl, imgDetailUrl, description, brand and categoryList, with
      // videoCarouselUrl at 14.
      final List<CommoditySlots> _result = new ArrayList<CommoditySlots>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommoditySlots _item;
        final String _tmpSlotNames;
        if (_cursor.isNull(0)) {
          _tmpSlotNames = null;
        } else {
          _tmpSlotNames = _cursor.getString(0);
        }
        final String _tmpSku;
        if (_cursor.isNull(1)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(1);
        }
        final int _tmpStock;
        _tmpStock = _cursor.getInt(2);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(3);
        final String _tmpGoodsName;
        if (_cursor.isNull(4)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(4);
        }
        final String _tmpPrice;
        if (_cursor.isNull(5)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(5);
        }
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(6);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(7);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(8);
        final String _tmpImgUrl;
        if (_cursor.isNull(9)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(9);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(10)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(10);
        }
        final String _tmpDescription;
        if (_cursor.isNull(11)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(11);
        }
        final Brand _tmpBrand;
        final String _tmp;
        if (_cursor.isNull(12)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(12);
        }
        if (_tmp == null) {
          _tmpBrand = null;
        } else {
          _tmpBrand = __brandConvert.revert(_tmp);
        }
        final List _tmpCategoryList;
        final String _tmp_1;
        if (_cursor.isNull(13)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(13);
        }
        if (_tmp_1 == null) {
          _tmpCategoryList = null;
        } else {
          _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
        }
        final List _tmpVideoCarouselUrl;
        final String _tmp_2;
        if (_cursor.isNull(14)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(14);
        }
        if (_tmp_2 == null) {
          _tmpVideoCarouselUrl = null;
        } else {
          _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_2);
        }
        // The thirteenth and the last constructor arguments are both null here, because this query
        // selects neither a value for the thirteenth position nor any status text.
        _item = new CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the grouped view for one slot name. Every row named slotName with a non-empty sku is
  // grouped by sku, price and discount, and the first group in slotNames order is returned, or
  // null if no row qualifies. slot_status is not filtered, so a slot of any status is found.
  @Override
  public CommoditySlots getCommoditySlotBySlotName(final String slotName) {
    final StringBuilder sb = new StringBuilder();
    sb.append("\n");
    sb.append("    SELECT \n");
    sb.append("        GROUP_CONCAT(slot_name) AS slotNames, \n");
    sb.append("        sku, \n");
    sb.append("        SUM(stock) AS stock, \n");
    sb.append("        SUM(capacity) AS capacity, \n");
    sb.append("        goods_name AS goodsName, \n");
    sb.append("        category_list AS categoryList, \n");
    sb.append("        price, \n");
    sb.append("        discount, \n");
    sb.append("        flavour, \n");
    sb.append("        is_popular AS isPopular, \n");
    sb.append("        img_url AS imgUrl, \n");
    sb.append("        img_detail_url AS imgDetailUrl, \n");
    sb.append("        description, \n");
    sb.append("        brand, \n");
    sb.append("        video_carouse_url AS videoCarouselUrl  \n");
    sb.append("    FROM \n");
    sb.append("        slot_info \n");
    sb.append("    WHERE \n");
    // Equality on slot_name. When rows with this name carry different sku, price or discount
    // values, they form separate groups, and only the first group after sorting is returned.
    sb.append("        slot_name = ? \n");
    sb.append("        AND sku IS NOT NULL \n");
    sb.append("        AND sku != '' \n");
    sb.append("    GROUP BY \n");
    sb.append("        sku, price, discount \n");
    sb.append("    ORDER BY \n");
    sb.append("        slotNames ASC\n");
    sb.append("");
    final String _sql = sb.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, slotName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CommoditySlots _result;
      // With GROUP BY, no qualifying row means no group and therefore an empty cursor, which is
      // how the null result arises. This differs from getGoodsCountAvailabBySku, whose SUM without
      // GROUP BY always yields one row.
      if(_cursor.moveToFirst()) {
        final String _tmpSlotNames;
        if (_cursor.isNull(0)) {
          _tmpSlotNames = null;
        } else {
          _tmpSlotNames = _cursor.getString(0);
        }
        final String _tmpSku;
        if (_cursor.isNull(1)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(1);
        }
        final int _tmpStock;
        _tmpStock = _cursor.getInt(2);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(3);
        final String _tmpGoodsName;
        if (_cursor.isNull(4)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(4);
        }
        // Here category_list is at position 5, right after goodsName, following this query's own
        // select order rather than the order of the other grouped readers.
        final List _tmpCategoryList;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        if (_tmp == null) {
          _tmpCategoryList = null;
        } else {
          _tmpCategoryList = __categoryListConvert.revert(_tmp);
        }
        final String _tmpPrice;
        if (_cursor.isNull(6)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(6);
        }
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(7);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(8);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(9);
        final String _tmpImgUrl;
        if (_cursor.isNull(10)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(10);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(11)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(11);
        }
        final String _tmpDescription;
        if (_cursor.isNull(12)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(12);
        }
        final Brand _tmpBrand;
        final String _tmp_1;
        if (_cursor.isNull(13)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(13);
        }
        if (_tmp_1 == null) {
          _tmpBrand = null;
        } else {
          _tmpBrand = __brandConvert.revert(_tmp_1);
        }
        final List _tmpVideoCarouselUrl;
        final String _tmp_2;
        if (_cursor.isNull(14)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(14);
        }
        if (_tmp_2 == null) {
          _tmpVideoCarouselUrl = null;
        } else {
          _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_2);
        }
        _result = new CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,null);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Flow of grouped rows for slots whose goods_name contains searchName, with no slot_status
  // filter, re-emitted on every change to slot_info. The search text is bound once when the Flow
  // is created, so a new search needs a new Flow.
  @Override
  public Flow<List<CommoditySlots>> getListCommoditySlotLikeByName(final String searchName) {
    // '%' || ? || '%' wraps the bound text in wildcards inside SQL. SQLite's LIKE ignores case
    // only for ASCII letters by default, and a % or _ inside searchName also acts as a wildcard.
    // An empty searchName matches every row with a non-NULL goods_name.
    final String _sql = "SELECT GROUP_CONCAT(slot_name) As slotNames, sku, SUM(stock) As stock,SUM(capacity) As capacity,goods_name As goodsName,price,discount,flavour,is_popular As isPopular,img_url As imgUrl,img_detail_url As imgDetailUrl,description,brand,category_list As categoryList,video_carouse_url As videoCarouselUrl"
            + " FROM slot_info WHERE sku IS NOT NULL AND sku != '' AND goods_name LIKE '%' || ? || '%' GROUP BY sku,price,discount ORDER BY slotNames ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound before createFlow, so every run of the Callable reuses this same value. The statement
    // is released only by finalize.
    _statement.bindString(_argIndex, searchName);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"slot_info"}, new Callable<List<CommoditySlots>>() {
      @Override
      public List<CommoditySlots> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CommoditySlots> _result = new ArrayList<CommoditySlots>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommoditySlots _item;
            final String _tmpSlotNames;
            if (_cursor.isNull(0)) {
              _tmpSlotNames = null;
            } else {
              _tmpSlotNames = _cursor.getString(0);
            }
            final String _tmpSku;
            if (_cursor.isNull(1)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(1);
            }
            final int _tmpStock;
            _tmpStock = _cursor.getInt(2);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(3);
            final String _tmpGoodsName;
            if (_cursor.isNull(4)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(4);
            }
            final String _tmpPrice;
            if (_cursor.isNull(5)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(5);
            }
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(6);
            final int _tmpFlavour;
            _tmpFlavour = _cursor.getInt(7);
            final int _tmpIsPopular;
            _tmpIsPopular = _cursor.getInt(8);
            final String _tmpImgUrl;
            if (_cursor.isNull(9)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(9);
            }
            final String _tmpImgDetailUrl;
            if (_cursor.isNull(10)) {
              _tmpImgDetailUrl = null;
            } else {
              _tmpImgDetailUrl = _cursor.getString(10);
            }
            final String _tmpDescription;
            if (_cursor.isNull(11)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(11);
            }
            final Brand _tmpBrand;
            final String _tmp;
            if (_cursor.isNull(12)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(12);
            }
            if (_tmp == null) {
              _tmpBrand = null;
            } else {
              _tmpBrand = __brandConvert.revert(_tmp);
            }
            final List _tmpCategoryList;
            final String _tmp_1;
            if (_cursor.isNull(13)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(13);
            }
            if (_tmp_1 == null) {
              _tmpCategoryList = null;
            } else {
              _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
            }
            final List _tmpVideoCarouselUrl;
            final String _tmp_2;
            if (_cursor.isNull(14)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(14);
            }
            if (_tmp_2 == null) {
              _tmpVideoCarouselUrl = null;
            } else {
              _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_2);
            }
            _item = new com.ys.db.model.CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,null);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the caller's query and returns the first column of its first row as an int, or 0 when the
  // query returns no row. The result comes only from what the query selects. The query object
  // stays owned by the caller and is not released here.
  @Override
  public int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Runs any caller-built query and maps each row with the lenient converter, so the query may
  // select any subset of slot_info columns. Missing columns get defaults instead of causing an
  // error.
  @Override
  public List<SlotInfo> doGetAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Each row goes through the name-based converter. Column positions can differ from one
        // query to another, which is why the index lookups happen inside the converter for every
        // row.
        final SlotInfo _item = __entityCursorConverter_comYsDbEntitySlotInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns the first row of the raw query as a SlotInfo, or null when the query returns nothing.
  // Any rows after the first are never read.
  @Override
  public SlotInfo getEntityBySql(final SimpleSQLiteQuery rawQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, rawQuery, false, null);
    try {
      final SlotInfo _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comYsDbEntitySlotInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Same mapping as doGetAll, reached through the SupportSQLiteQuery overload. The String overload
  // further down passes its work to the interface's default body.
  @Override
  public List<SlotInfo> getListBySql(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SlotInfo _item = __entityCursorConverter_comYsDbEntitySlotInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Forwards to the default body declared in SlotInfoDao, held in its DefaultImpls class, and
  // passes this DAO as the instance that body works on.
  @Override
  public int deleteAll(final String tableName) {
    return SlotInfoDao.DefaultImpls.deleteAll(this, tableName);
  }

  // Forwards to the default body in SlotInfoDao.DefaultImpls with this DAO and the SQL text; the
  // result is whatever that body returns.
  @Override
  public SlotInfo getEntityBySql(final String sql) {
    return SlotInfoDao.DefaultImpls.getEntityBySql(this, sql);
  }

  // Forwards the SQL text to the default body in SlotInfoDao.DefaultImpls, in the same way as the
  // other two String-based methods.
  @Override
  public List<SlotInfo> getListBySql(final String sql) {
    return SlotInfoDao.DefaultImpls.getListBySql(this, sql);
  }

  // Tells Room that no type converter instances need to be supplied from outside for this DAO. The
  // converters it uses are created by the fields above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills _map in place: for each sku key, it finds the commodity row with that sku and stores it
  // as the key's value. Keys with no matching commodity keep their null value. Nothing is
  // returned; the caller reads the map afterwards.
  private void __fetchRelationshipcommodityAscomYsDbEntityCommodity(
      final ArrayMap<String, Commodity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means nothing to look up. Returning here avoids building an IN () list with no
    // placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits how many arguments one statement may bind; RoomDatabase.MAX_BIND_PARAMETER_CNT
    // holds that limit, 999 in Room. For a larger map, RelationUtil splits the map into chunks
    // under the limit, calls this method on each chunk, and copies the results back. For example,
    // 2500 keys become three smaller fetches.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipcommodityAscomYsDbEntityCommodity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are listed explicitly, so the reads below use fixed positions 0 to 47 in this order.
    // Adding a commodity column means changing both this list and every later index.
    _stringBuilder.append("SELECT `id`,`goods_name`,`goods_name1`,`goods_name2`,`fullName`,`sku`,`status`,`sync_status`,`formula_id`,`discount`,`heat_or_cool_attr`,`heat_seconds`,`age`,`measure_type`,`type`,`taxable`,`sub_type`,`category_list`,`flavour`,`price`,`price2`,`price3`,`price4`,`inPrice`,`stock`,`capacity`,`weight`,`property`,`is_popular`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`spec`,`brand`,`description`,`goods_desc_info`,`market_act_id`,`ad_url`,`expiration_at`,`ext_field`,`modify_at`,`create_at` FROM `commodity` WHERE `sku` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one '?' per key, separated by commas. For three keys, the SQL ends in IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The zero is the count of fixed arguments, of which there are none, so the argument count
    // equals the number of keys; for three keys it is 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the set's iteration order, one per placeholder, starting at 1. The order does
    // not matter for IN; only the count must equal _argCount.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Finds the sku position by name without throwing. If the column were absent, the method
      // would return with every value still null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sku");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // Only rows whose sku is among the requested keys are mapped; a row with a NULL sku is
        // skipped.
        if (_tmpKey != null && _map.containsKey(_tmpKey)) {
          final Commodity _tmpCommodity;
          final Integer _tmpRelation;
          if (_cursor.isNull(0)) {
            _tmpRelation = null;
          } else {
            _tmpRelation = _cursor.getInt(0);
          }
          final String _tmpGoodsName;
          if (_cursor.isNull(1)) {
            _tmpGoodsName = null;
          } else {
            _tmpGoodsName = _cursor.getString(1);
          }
          final String _tmpGoodsName1;
          if (_cursor.isNull(2)) {
            _tmpGoodsName1 = null;
          } else {
            _tmpGoodsName1 = _cursor.getString(2);
          }
          final String _tmpGoodsName2;
          if (_cursor.isNull(3)) {
            _tmpGoodsName2 = null;
          } else {
            _tmpGoodsName2 = _cursor.getString(3);
          }
          final String _tmpFullName;
          if (_cursor.isNull(4)) {
            _tmpFullName = null;
          } else {
            _tmpFullName = _cursor.getString(4);
          }
          final String _tmpSku;
          if (_cursor.isNull(5)) {
            _tmpSku = null;
          } else {
            _tmpSku = _cursor.getString(5);
          }
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(6);
          final int _tmpSyncStatus;
          _tmpSyncStatus = _cursor.getInt(7);
          final String _tmpFormulaId;
          if (_cursor.isNull(8)) {
            _tmpFormulaId = null;
          } else {
            _tmpFormulaId = _cursor.getString(8);
          }
          final int _tmpDiscount;
          _tmpDiscount = _cursor.getInt(9);
          final int _tmpHeatOrCoolAttr;
          _tmpHeatOrCoolAttr = _cursor.getInt(10);
          final int _tmpHeatSeconds;
          _tmpHeatSeconds = _cursor.getInt(11);
          final int _tmpAge;
          _tmpAge = _cursor.getInt(12);
          final int _tmpMeasureType;
          _tmpMeasureType = _cursor.getInt(13);
          final int _tmpType;
          _tmpType = _cursor.getInt(14);
          final int _tmpTaxable;
          _tmpTaxable = _cursor.getInt(15);
          final String _tmpSubType;
          if (_cursor.isNull(16)) {
            _tmpSubType = null;
          } else {
            _tmpSubType = _cursor.getString(16);
          }
          final List<Category> _tmpCategoryList;
          final String _tmp;
          if (_cursor.isNull(17)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(17);
          }
          if (_tmp == null) {
            _tmpCategoryList = null;
          } else {
            _tmpCategoryList = __categoryListConvert.revert(_tmp);
          }
          final int _tmpFlavour;
          _tmpFlavour = _cursor.getInt(18);
          final String _tmpPrice;
          if (_cursor.isNull(19)) {
            _tmpPrice = null;
          } else {
            _tmpPrice = _cursor.getString(19);
          }
          final String _tmpPrice2;
          if (_cursor.isNull(20)) {
            _tmpPrice2 = null;
          } else {
            _tmpPrice2 = _cursor.getString(20);
          }
          final String _tmpPrice3;
          if (_cursor.isNull(21)) {
            _tmpPrice3 = null;
          } else {
            _tmpPrice3 = _cursor.getString(21);
          }
          final String _tmpPrice4;
          if (_cursor.isNull(22)) {
            _tmpPrice4 = null;
          } else {
            _tmpPrice4 = _cursor.getString(22);
          }
          final String _tmpInPrice;
          if (_cursor.isNull(23)) {
            _tmpInPrice = null;
          } else {
            _tmpInPrice = _cursor.getString(23);
          }
          final int _tmpStock;
          _tmpStock = _cursor.getInt(24);
          final int _tmpCapacity;
          _tmpCapacity = _cursor.getInt(25);
          final int _tmpWeight;
          _tmpWeight = _cursor.getInt(26);
          final int _tmpProperty;
          _tmpProperty = _cursor.getInt(27);
          final int _tmpIsPopular;
          _tmpIsPopular = _cursor.getInt(28);
          final int _tmpLockGoodsCount;
          _tmpLockGoodsCount = _cursor.getInt(29);
          final int _tmpWarningVal;
          _tmpWarningVal = _cursor.getInt(30);
          final int _tmpOverTemp;
          _tmpOverTemp = _cursor.getInt(31);
          final int _tmpOverTempSeconds;
          _tmpOverTempSeconds = _cursor.getInt(32);
          final String _tmpSalesTime;
          if (_cursor.isNull(33)) {
            _tmpSalesTime = null;
          } else {
            _tmpSalesTime = _cursor.getString(33);
          }
          final String _tmpImgUrl;
          if (_cursor.isNull(34)) {
            _tmpImgUrl = null;
          } else {
            _tmpImgUrl = _cursor.getString(34);
          }
          final String _tmpImgDetailUrl;
          if (_cursor.isNull(35)) {
            _tmpImgDetailUrl = null;
          } else {
            _tmpImgDetailUrl = _cursor.getString(35);
          }
          final List<String> _tmpImgCarouseUrl;
          final String _tmp_1;
          if (_cursor.isNull(36)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(36);
          }
          if (_tmp_1 == null) {
            _tmpImgCarouseUrl = null;
          } else {
            _tmpImgCarouseUrl = __stringListConvert.revert(_tmp_1);
          }
          final List<String> _tmpVideoCarouseUrl;
          final String _tmp_2;
          if (_cursor.isNull(37)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(37);
          }
          if (_tmp_2 == null) {
            _tmpVideoCarouseUrl = null;
          } else {
            _tmpVideoCarouseUrl = __stringListConvert.revert(_tmp_2);
          }
          final String _tmpSpec;
          if (_cursor.isNull(38)) {
            _tmpSpec = null;
          } else {
            _tmpSpec = _cursor.getString(38);
          }
          final Brand _tmpBrand;
          final String _tmp_3;
          if (_cursor.isNull(39)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(39);
          }
          if (_tmp_3 == null) {
            _tmpBrand = null;
          } else {
            _tmpBrand = __brandConvert.revert(_tmp_3);
          }
          final String _tmpDescription;
          if (_cursor.isNull(40)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(40);
          }
          final List _tmpGoodsDescInfo;
          final String _tmp_4;
          if (_cursor.isNull(41)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(41);
          }
          if (_tmp_4 == null) {
            _tmpGoodsDescInfo = null;
          } else {
            _tmpGoodsDescInfo = __goodsDescInfoConvert.revert(_tmp_4);
          }
          final String _tmpMarketActId;
          if (_cursor.isNull(42)) {
            _tmpMarketActId = null;
          } else {
            _tmpMarketActId = _cursor.getString(42);
          }
          final String _tmpAdUrl;
          if (_cursor.isNull(43)) {
            _tmpAdUrl = null;
          } else {
            _tmpAdUrl = _cursor.getString(43);
          }
          final Date _tmpExpirationAt;
          final String _tmp_5;
          if (_cursor.isNull(44)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getString(44);
          }
          _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_5);
          final String _tmpExtField;
          if (_cursor.isNull(45)) {
            _tmpExtField = null;
          } else {
            _tmpExtField = _cursor.getString(45);
          }
          final Date _tmpModifyAt;
          final String _tmp_6;
          if (_cursor.isNull(46)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getString(46);
          }
          _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_6);
          // Commodity follows the same rule as SlotInfo: a null modify_at or create_at stops the
          // whole fetch with IllegalStateException, which also ends the caller's read and its
          // transaction.
          if (_tmpModifyAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          final Date _tmpCreateAt;
          final String _tmp_7;
          if (_cursor.isNull(47)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getString(47);
          }
          _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_7);
          if (_tmpCreateAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          // 48 positional arguments in the order of the select list. The first one, read from id,
          // is the Integer named _tmpRelation.
          _tmpCommodity = new Commodity(_tmpRelation,_tmpGoodsName,_tmpGoodsName1,_tmpGoodsName2,_tmpFullName,_tmpSku,_tmpStatus,_tmpSyncStatus,_tmpFormulaId,_tmpDiscount,_tmpHeatOrCoolAttr,_tmpHeatSeconds,_tmpAge,_tmpMeasureType,_tmpType,_tmpTaxable,_tmpSubType,_tmpCategoryList,_tmpFlavour,_tmpPrice,_tmpPrice2,_tmpPrice3,_tmpPrice4,_tmpInPrice,_tmpStock,_tmpCapacity,_tmpWeight,_tmpProperty,_tmpIsPopular,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpSpec,_tmpBrand,_tmpDescription,_tmpGoodsDescInfo,_tmpMarketActId,_tmpAdUrl,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
          // put replaces the null placeholder for this sku. If two commodity rows share the sku,
          // the one read later overwrites the earlier one.
          _map.put(_tmpKey, _tmpCommodity);
        }
      }
    } finally {
      // Only the cursor is closed here. The finally block runs on every path through this method,
      // including the early return when sku is missing.
      _cursor.close();
    }
  }

  // Maps the current row of any cursor to SlotInfo by column name and tolerates missing columns;
  // the raw-query methods use it. Each lookup uses getColumnIndex, which returns -1 for a name the
  // query did not select. Absent object columns become null, absent ints 0, last_ship_timestamp
  // 0L, order_number and cell_show_order -1, and the over-temp flag false. Example: SELECT id,
  // slot_no FROM slot_info gives a SlotInfo in which only those two fields are read from the row.
  private SlotInfo __entityCursorConverter_comYsDbEntitySlotInfo(final Cursor cursor) {
    final Integer _tmpId;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    // -1 means the query did not select this column, so the value is null without the cursor being
    // read. A selected id that is NULL is also null, so the two cases look the same to the caller.
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
    }
    final int _tmpSlotNo;
    final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndex(cursor, "slot_no");
    if (_cursorIndexOfSlotNo == -1) {
      // Missing int columns default to 0, the same value getInt yields for a NULL. A caller
      // therefore cannot tell an absent column from a stored 0 or a NULL.
      _tmpSlotNo = 0;
    } else {
      _tmpSlotNo = cursor.getInt(_cursorIndexOfSlotNo);
    }
    final String _tmpSlotName;
    final int _cursorIndexOfSlotName = CursorUtil.getColumnIndex(cursor, "slot_name");
    if (_cursorIndexOfSlotName == -1) {
      _tmpSlotName = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSlotName)) {
        _tmpSlotName = null;
      } else {
        _tmpSlotName = cursor.getString(_cursorIndexOfSlotName);
      }
    }
    final int _tmpSlotCombType;
    final int _cursorIndexOfSlotCombType = CursorUtil.getColumnIndex(cursor, "slot_comb_type");
    if (_cursorIndexOfSlotCombType == -1) {
      _tmpSlotCombType = 0;
    } else {
      _tmpSlotCombType = cursor.getInt(_cursorIndexOfSlotCombType);
    }
    final int _tmpSlotType;
    final int _cursorIndexOfSlotType = CursorUtil.getColumnIndex(cursor, "slot_type");
    if (_cursorIndexOfSlotType == -1) {
      _tmpSlotType = 0;
    } else {
      _tmpSlotType = cursor.getInt(_cursorIndexOfSlotType);
    }
    final int _tmpCabinetNo;
    final int _cursorIndexOfCabinetNo = CursorUtil.getColumnIndex(cursor, "cabinet_no");
    if (_cursorIndexOfCabinetNo == -1) {
      _tmpCabinetNo = 0;
    } else {
      _tmpCabinetNo = cursor.getInt(_cursorIndexOfCabinetNo);
    }
    final int _tmpLayerNo;
    final int _cursorIndexOfLayerNo = CursorUtil.getColumnIndex(cursor, "layer_no");
    if (_cursorIndexOfLayerNo == -1) {
      _tmpLayerNo = 0;
    } else {
      _tmpLayerNo = cursor.getInt(_cursorIndexOfLayerNo);
    }
    final String _tmpTransId;
    final int _cursorIndexOfTransId = CursorUtil.getColumnIndex(cursor, "trans_id");
    if (_cursorIndexOfTransId == -1) {
      _tmpTransId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTransId)) {
        _tmpTransId = null;
      } else {
        _tmpTransId = cursor.getString(_cursorIndexOfTransId);
      }
    }
    final String _tmpPrice;
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(cursor, "price");
    if (_cursorIndexOfPrice == -1) {
      _tmpPrice = null;
    } else {
      if (cursor.isNull(_cursorIndexOfPrice)) {
        _tmpPrice = null;
      } else {
        _tmpPrice = cursor.getString(_cursorIndexOfPrice);
      }
    }
    final String _tmpAdjustPriceVal;
    final int _cursorIndexOfAdjustPriceVal = CursorUtil.getColumnIndex(cursor, "adjust_price_val");
    if (_cursorIndexOfAdjustPriceVal == -1) {
      _tmpAdjustPriceVal = null;
    } else {
      if (cursor.isNull(_cursorIndexOfAdjustPriceVal)) {
        _tmpAdjustPriceVal = null;
      } else {
        _tmpAdjustPriceVal = cursor.getString(_cursorIndexOfAdjustPriceVal);
      }
    }
    final String _tmpErrCode;
    final int _cursorIndexOfErrCode = CursorUtil.getColumnIndex(cursor, "err_code");
    if (_cursorIndexOfErrCode == -1) {
      _tmpErrCode = null;
    } else {
      if (cursor.isNull(_cursorIndexOfErrCode)) {
        _tmpErrCode = null;
      } else {
        _tmpErrCode = cursor.getString(_cursorIndexOfErrCode);
      }
    }
    final String _tmpSku;
    final int _cursorIndexOfSku = CursorUtil.getColumnIndex(cursor, "sku");
    if (_cursorIndexOfSku == -1) {
      _tmpSku = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSku)) {
        _tmpSku = null;
      } else {
        _tmpSku = cursor.getString(_cursorIndexOfSku);
      }
    }
    final String _tmpGoodsName;
    final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndex(cursor, "goods_name");
    if (_cursorIndexOfGoodsName == -1) {
      _tmpGoodsName = null;
    } else {
      if (cursor.isNull(_cursorIndexOfGoodsName)) {
        _tmpGoodsName = null;
      } else {
        _tmpGoodsName = cursor.getString(_cursorIndexOfGoodsName);
      }
    }
    final String _tmpDescription;
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    if (_cursorIndexOfDescription == -1) {
      _tmpDescription = null;
    } else {
      if (cursor.isNull(_cursorIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
      }
    }
    final Brand _tmpBrand;
    final int _cursorIndexOfBrand = CursorUtil.getColumnIndex(cursor, "brand");
    if (_cursorIndexOfBrand == -1) {
      _tmpBrand = null;
    } else {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfBrand)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfBrand);
      }
      if (_tmp != null) {
        _tmpBrand = __brandConvert.revert(_tmp);
      } else {
        _tmpBrand = null;
      }
    }
    final int _tmpSlotStatus;
    final int _cursorIndexOfSlotStatus = CursorUtil.getColumnIndex(cursor, "slot_status");
    if (_cursorIndexOfSlotStatus == -1) {
      _tmpSlotStatus = 0;
    } else {
      _tmpSlotStatus = cursor.getInt(_cursorIndexOfSlotStatus);
    }
    final int _tmpUploadCount;
    final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndex(cursor, "upload_count");
    if (_cursorIndexOfUploadCount == -1) {
      _tmpUploadCount = 0;
    } else {
      _tmpUploadCount = cursor.getInt(_cursorIndexOfUploadCount);
    }
    final int _tmpSyncStatus;
    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndex(cursor, "sync_status");
    if (_cursorIndexOfSyncStatus == -1) {
      _tmpSyncStatus = 0;
    } else {
      _tmpSyncStatus = cursor.getInt(_cursorIndexOfSyncStatus);
    }
    final long _tmpLastShipTimestamp;
    final int _cursorIndexOfLastShipTimestamp = CursorUtil.getColumnIndex(cursor, "last_ship_timestamp");
    if (_cursorIndexOfLastShipTimestamp == -1) {
      _tmpLastShipTimestamp = 0L;
    } else {
      _tmpLastShipTimestamp = cursor.getLong(_cursorIndexOfLastShipTimestamp);
    }
    final int _tmpDetectShipType;
    final int _cursorIndexOfDetectShipType = CursorUtil.getColumnIndex(cursor, "detect_ship_type");
    if (_cursorIndexOfDetectShipType == -1) {
      _tmpDetectShipType = 0;
    } else {
      _tmpDetectShipType = cursor.getInt(_cursorIndexOfDetectShipType);
    }
    final int _tmpStock;
    final int _cursorIndexOfStock = CursorUtil.getColumnIndex(cursor, "stock");
    if (_cursorIndexOfStock == -1) {
      _tmpStock = 0;
    } else {
      _tmpStock = cursor.getInt(_cursorIndexOfStock);
    }
    final int _tmpCapacity;
    final int _cursorIndexOfCapacity = CursorUtil.getColumnIndex(cursor, "capacity");
    if (_cursorIndexOfCapacity == -1) {
      _tmpCapacity = 0;
    } else {
      _tmpCapacity = cursor.getInt(_cursorIndexOfCapacity);
    }
    final int _tmpDiscount;
    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndex(cursor, "discount");
    if (_cursorIndexOfDiscount == -1) {
      _tmpDiscount = 0;
    } else {
      _tmpDiscount = cursor.getInt(_cursorIndexOfDiscount);
    }
    final List<Category> _tmpCategoryList;
    final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndex(cursor, "category_list");
    if (_cursorIndexOfCategoryList == -1) {
      _tmpCategoryList = null;
    } else {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfCategoryList)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfCategoryList);
      }
      if (_tmp_1 != null) {
        _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
      } else {
        _tmpCategoryList = null;
      }
    }
    final int _tmpFlavour;
    final int _cursorIndexOfFlavour = CursorUtil.getColumnIndex(cursor, "flavour");
    if (_cursorIndexOfFlavour == -1) {
      _tmpFlavour = 0;
    } else {
      _tmpFlavour = cursor.getInt(_cursorIndexOfFlavour);
    }
    final int _tmpIsPopular;
    final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndex(cursor, "is_popular");
    if (_cursorIndexOfIsPopular == -1) {
      _tmpIsPopular = 0;
    } else {
      _tmpIsPopular = cursor.getInt(_cursorIndexOfIsPopular);
    }
    final int _tmpHeatSeconds;
    final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndex(cursor, "heat_seconds");
    if (_cursorIndexOfHeatSeconds == -1) {
      _tmpHeatSeconds = 0;
    } else {
      _tmpHeatSeconds = cursor.getInt(_cursorIndexOfHeatSeconds);
    }
    final int _tmpLockGoodsCount;
    final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndex(cursor, "lock_goods_count");
    if (_cursorIndexOfLockGoodsCount == -1) {
      _tmpLockGoodsCount = 0;
    } else {
      _tmpLockGoodsCount = cursor.getInt(_cursorIndexOfLockGoodsCount);
    }
    final int _tmpWarningVal;
    final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndex(cursor, "warning_val");
    if (_cursorIndexOfWarningVal == -1) {
      _tmpWarningVal = 0;
    } else {
      _tmpWarningVal = cursor.getInt(_cursorIndexOfWarningVal);
    }
    final int _tmpOverTemp;
    final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndex(cursor, "over_temp");
    if (_cursorIndexOfOverTemp == -1) {
      _tmpOverTemp = 0;
    } else {
      _tmpOverTemp = cursor.getInt(_cursorIndexOfOverTemp);
    }
    final int _tmpOverTempSeconds;
    final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndex(cursor, "over_temp_seconds");
    if (_cursorIndexOfOverTempSeconds == -1) {
      _tmpOverTempSeconds = 0;
    } else {
      _tmpOverTempSeconds = cursor.getInt(_cursorIndexOfOverTempSeconds);
    }
    final String _tmpSalesTime;
    final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndex(cursor, "sales_time");
    if (_cursorIndexOfSalesTime == -1) {
      _tmpSalesTime = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSalesTime)) {
        _tmpSalesTime = null;
      } else {
        _tmpSalesTime = cursor.getString(_cursorIndexOfSalesTime);
      }
    }
    final Date _tmpExpirationAt;
    final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndex(cursor, "expiration_at");
    if (_cursorIndexOfExpirationAt == -1) {
      _tmpExpirationAt = null;
    } else {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfExpirationAt)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfExpirationAt);
      }
      _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_2);
    }
    final String _tmpImgUrl;
    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndex(cursor, "img_url");
    if (_cursorIndexOfImgUrl == -1) {
      _tmpImgUrl = null;
    } else {
      if (cursor.isNull(_cursorIndexOfImgUrl)) {
        _tmpImgUrl = null;
      } else {
        _tmpImgUrl = cursor.getString(_cursorIndexOfImgUrl);
      }
    }
    final String _tmpImgDetailUrl;
    final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndex(cursor, "img_detail_url");
    if (_cursorIndexOfImgDetailUrl == -1) {
      _tmpImgDetailUrl = null;
    } else {
      if (cursor.isNull(_cursorIndexOfImgDetailUrl)) {
        _tmpImgDetailUrl = null;
      } else {
        _tmpImgDetailUrl = cursor.getString(_cursorIndexOfImgDetailUrl);
      }
    }
    final List<String> _tmpImgCarouseUrl;
    final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndex(cursor, "img_carouse_url");
    if (_cursorIndexOfImgCarouseUrl == -1) {
      _tmpImgCarouseUrl = null;
    } else {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfImgCarouseUrl);
      }
      if (_tmp_3 != null) {
        _tmpImgCarouseUrl = __stringListConvert.revert(_tmp_3);
      } else {
        _tmpImgCarouseUrl = null;
      }
    }
    final List<String> _tmpVideoCarouseUrl;
    final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndex(cursor, "video_carouse_url");
    if (_cursorIndexOfVideoCarouseUrl == -1) {
      _tmpVideoCarouseUrl = null;
    } else {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfVideoCarouseUrl);
      }
      if (_tmp_4 != null) {
        _tmpVideoCarouseUrl = __stringListConvert.revert(_tmp_4);
      } else {
        _tmpVideoCarouseUrl = null;
      }
    }
    final String _tmpExtField;
    final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(cursor, "ext_field");
    if (_cursorIndexOfExtField == -1) {
      _tmpExtField = null;
    } else {
      if (cursor.isNull(_cursorIndexOfExtField)) {
        _tmpExtField = null;
      } else {
        _tmpExtField = cursor.getString(_cursorIndexOfExtField);
      }
    }
    final Date _tmpModifyAt;
    final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndex(cursor, "modify_at");
    if (_cursorIndexOfModifyAt == -1) {
      // A query that does not select modify_at passes null for it to the constructor without any
      // check. Only a selected column that comes back null makes the method throw. create_at
      // follows the same pattern below.
      _tmpModifyAt = null;
    } else {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfModifyAt)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfModifyAt);
      }
      _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_5);
      if (_tmpModifyAt == null) {
        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
      }
    }
    final Date _tmpCreateAt;
    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(cursor, "create_at");
    // The remaining indexes are looked up together before create_at is converted. The lookup order
    // has no effect, because each name is resolved independently.
    final int _cursorIndexOfExpirationTime = CursorUtil.getColumnIndex(cursor, "expiration_time");
    final int _cursorIndexOfWarningTime = CursorUtil.getColumnIndex(cursor, "warning_time");
    final int _cursorIndexOfWarningTimeUnit = CursorUtil.getColumnIndex(cursor, "warning_time_unit");
    final int _cursorIndexOfIsOverTempSlotMode = CursorUtil.getColumnIndex(cursor, "is_over_temp_slot_mode");
    final int _cursorIndexOfOrderNumber = CursorUtil.getColumnIndex(cursor, "order_number");
    final int _cursorIndexOfCellShowOrder = CursorUtil.getColumnIndex(cursor, "cell_show_order");
    if (_cursorIndexOfCreateAt == -1) {
      _tmpCreateAt = null;
    } else {
      final String _tmp_6;
      if (cursor.isNull(_cursorIndexOfCreateAt)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getString(_cursorIndexOfCreateAt);
      }
      _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_6);
      if (_tmpCreateAt == null) {
        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
      }
    }
    final Long _tmpExpirationTime;
    // The -1 test comes first, so isNull is never called with an index that is not in the cursor.
    if (_cursorIndexOfExpirationTime == -1 || cursor.isNull(_cursorIndexOfExpirationTime)) {
      _tmpExpirationTime = null;
    } else {
      _tmpExpirationTime = cursor.getLong(_cursorIndexOfExpirationTime);
    }
    final int _tmpWarningTime = _cursorIndexOfWarningTime == -1 ? 0 : cursor.getInt(_cursorIndexOfWarningTime);
    final int _tmpWarningTimeUnit = _cursorIndexOfWarningTimeUnit == -1 ? 0 : cursor.getInt(_cursorIndexOfWarningTimeUnit);
    // order_number and cell_show_order fall back to -1, not 0, when the query does not select
    // them; the other int columns fall back to 0.
    final int _tmpOrderNumber = _cursorIndexOfOrderNumber == -1 ? -1 : cursor.getInt(_cursorIndexOfOrderNumber);
    final int _tmpCellShowOrder = _cursorIndexOfCellShowOrder == -1 ? -1 : cursor.getInt(_cursorIndexOfCellShowOrder);
    // && short-circuits, so a missing column yields false without calling getInt on index -1.
    final boolean _tmpIsOverTempSlotMode = _cursorIndexOfIsOverTempSlotMode != -1 && cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
    final SlotInfo _cursorResult = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
    return _cursorResult;
  }

  // Rethrows any throwable without declaring it as checked.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // T is inferred at the call site as an unchecked exception type. The cast is unchecked and
    // erased at run time, so the original throwable object is thrown as is. The declared
    // RuntimeException return type lets callers write throw rethrow$(x), which tells Java's flow
    // analysis that the statement never completes normally.
    throw (T) thrown;
  }
}
