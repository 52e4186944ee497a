/*
 * Maps Commodity objects to and from rows of the SQLite table commodity through Room's runtime
 * classes, and gathers the slot_info rows that share a commodity's sku. The constructor builds one
 * statement holder per write strategy. Each public write method wraps one adapter call in a
 * database transaction and returns row ids or affected-row counts. Reads walk a cursor column by
 * column into Commodity objects, passing list, brand, description and date columns through the
 * converter fields. Every blocking method that queries the database itself first checks that it is
 * not inside a suspending transaction, and every cursor is closed in a finally block.
 */
package com.ys.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
import com.ys.db.entity.GoodsDescInfo;
import com.ys.db.entity.SlotInfo;
import com.ys.db.model.CommoditySlotList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements CommodityDao on top of one RoomDatabase. The adapters and the shared statement built
 * in the constructor live as long as this instance, so one instance serves every call against that
 * database. The suppressed warnings cover unchecked generic use and deprecated API calls in the
 * class body.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CommodityDao_Impl implements CommodityDao {
  // The database that every adapter, shared statement and query in this class runs against. It is
  // also the object whose beginTransaction, setTransactionSuccessful and endTransaction calls
  // bracket each write and the slot-list read.
  private final RoomDatabase __db;

  // One converter instance per stored type, shared by all four insert and update adapters and by
  // every reader. converter turns the object into the text stored in the column and revert turns
  // that text back; both are only called with non-null input, so a null field and a NULL column
  // map onto each other without reaching the converter.
  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final StringListConvert __stringListConvert = new StringListConvert();

  private final BrandConvert __brandConvert = new BrandConvert();

  private final GoodsDescInfoConvert __goodsDescInfoConvert = new GoodsDescInfoConvert();

  // Unlike the other converters, dateToTimestamp and fromTimestamp are called even when the date
  // or text is null, so their own null handling decides whether a NULL column is written and what
  // a NULL column reads back as.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Used only by insert(List). Its INSERT OR REPLACE clause makes SQLite delete any existing row
  // that conflicts on a unique key, such as the same id, and store the new row in its place.
  private final EntityInsertionAdapter<Commodity> __insertionAdapterOfCommodity;

  // Used by the vararg and single-entity insert overloads. Its INSERT OR IGNORE clause leaves an
  // existing conflicting row untouched and drops the new one without raising an error.
  private final EntityInsertionAdapter<Commodity> __insertionAdapterOfCommodity_1;

  // Used by delete and deleteList; it matches rows by id only, so the other fields of the passed
  // entity play no part.
  private final EntityDeletionOrUpdateAdapter<Commodity> __deletionAdapterOfCommodity;

  // UPDATE OR REPLACE holder, used by update(Commodity) only.
  private final EntityDeletionOrUpdateAdapter<Commodity> __updateAdapterOfCommodity;

  // UPDATE OR ABORT holder, used by updateList only. A constraint conflict raises an exception
  // from the statement, so the caller never reaches setTransactionSuccessful and the whole list's
  // transaction rolls back.
  private final EntityDeletionOrUpdateAdapter<Commodity> __updateAdapterOfCommodity_1;

  // Reusable compiled statement for updateImage. acquire hands out the statement and release
  // returns it, so each acquire must be paired with a release, which updateImage does in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateImage;

  // Runs no SQL; it only stores the database and builds the five adapters and the shared
  // statement, whose SQL text comes from their createQuery methods.
  public CommodityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert holder behind insert(List); its bind method and the other three full-row bind methods
    // must stay index-for-index identical.
    this.__insertionAdapterOfCommodity = new EntityInsertionAdapter<Commodity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Names all 48 columns in the order the bind calls below use. The placeholder at position
        // n receives the value bound with index n, so adding or moving a column means changing
        // this column list, the placeholder count and every later bind index together.
        return "INSERT OR REPLACE INTO `commodity` (`id`,`goods_name`,`goods_name1`,`goods_name2`,`fullName`,`sku`,`status`,`sync_status`,`formula_id`,`discount`,`heat_or_cool_attr`,`heat_seconds`,`age`,`measure_type`,`type`,`taxable`,`sub_type`,`category_list`,`flavour`,`price`,`price2`,`price3`,`price4`,`inPrice`,`stock`,`capacity`,`weight`,`property`,`is_popular`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`spec`,`brand`,`description`,`goods_desc_info`,`market_act_id`,`ad_url`,`expiration_at`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 48 placeholders from one entity. Nullable reference fields bind NULL when
      // absent, while primitive getters are bound with bindLong directly and so never write NULL;
      // a default primitive is stored as 0.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Commodity entity) {
        // id is an Integer, so a missing id is written as NULL rather than 0; the table schema
        // decides what SQLite stores for it.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGoodsName());
        }
        if (entity.getGoodsName1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGoodsName1());
        }
        if (entity.getGoodsName2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getGoodsName2());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFullName());
        }
        if (entity.getSku() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSku());
        }
        // status and sync_status come from primitive getters, so these columns always receive a
        // number.
        statement.bindLong(7, entity.getStatus());
        statement.bindLong(8, entity.getSyncStatus());
        if (entity.getFormulaId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFormulaId());
        }
        // discount through taxable are all primitive integers bound with bindLong at indexes 10 to
        // 16, in the same order as the column list above.
        statement.bindLong(10, entity.getDiscount());
        statement.bindLong(11, entity.getHeatOrCoolAttr());
        statement.bindLong(12, entity.getHeatSeconds());
        statement.bindLong(13, entity.getAge());
        statement.bindLong(14, entity.getMeasureType());
        statement.bindLong(15, entity.getType());
        statement.bindLong(16, entity.getTaxable());
        if (entity.getSubType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSubType());
        }
        // The category list is turned into text before binding. The ternary skips the converter
        // for a null list, so a null field becomes a NULL column, while an empty list still goes
        // through the converter and is stored as whatever text it produces.
        final String _tmp = entity.getCategoryList() == null ? null : __categoryListConvert.converter(entity.getCategoryList());
        if (_tmp == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp);
        }
        // flavour sits between category_list and price in the column list, so it is bound at 19
        // even though the price strings around it are bound differently.
        statement.bindLong(19, entity.getFlavour());
        // The price fields and inPrice are strings, not numbers, and are stored as text exactly as
        // held; a null price is stored as NULL.
        if (entity.getPrice() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getPrice());
        }
        if (entity.getPrice2() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPrice2());
        }
        if (entity.getPrice3() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPrice3());
        }
        if (entity.getPrice4() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getPrice4());
        }
        if (entity.getInPrice() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getInPrice());
        }
        // stock through over_temp_seconds are primitive integers bound at indexes 25 to 33.
        statement.bindLong(25, entity.getStock());
        statement.bindLong(26, entity.getCapacity());
        statement.bindLong(27, entity.getWeight());
        statement.bindLong(28, entity.getProperty());
        // isPopular() yields an integer rather than a boolean, so it is bound like the
        // neighbouring counters.
        statement.bindLong(29, entity.isPopular());
        statement.bindLong(30, entity.getLockGoodsCount());
        statement.bindLong(31, entity.getWarningVal());
        statement.bindLong(32, entity.getOverTemp());
        statement.bindLong(33, entity.getOverTempSeconds());
        if (entity.getSalesTime() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getSalesTime());
        }
        if (entity.getImgUrl() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getImgUrl());
        }
        if (entity.getImgDetailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getImgDetailUrl());
        }
        // Both carousel lists go through the same string-list converter and land in columns
        // spelled img_carouse_url and video_carouse_url; these column names must be used as they
        // stand in every query.
        final String _tmp_1 = entity.getImgCarouselUrl() == null ? null : __stringListConvert.converter(entity.getImgCarouselUrl());
        if (_tmp_1 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_1);
        }
        final String _tmp_2 = entity.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(entity.getVideoCarouselUrl());
        if (_tmp_2 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_2);
        }
        if (entity.getSpec() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getSpec());
        }
        // The brand object is stored as the converter's text form in a single column.
        final String _tmp_3 = entity.getBrand() == null ? null : __brandConvert.converter(entity.getBrand());
        if (_tmp_3 == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, _tmp_3);
        }
        if (entity.getDescription() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getDescription());
        }
        // The description-info list is stored as one text column through its own converter,
        // separate from the plain description string bound at 41.
        final String _tmp_4 = entity.getGoodsDescInfo() == null ? null : __goodsDescInfoConvert.converter(entity.getGoodsDescInfo());
        if (_tmp_4 == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, _tmp_4);
        }
        if (entity.getMarketActId() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getMarketActId());
        }
        if (entity.getAdUrl() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getAdUrl());
        }
        // The date converter returns text, so expiration_at, modify_at and create_at are stored as
        // strings; when the converter yields null the column is bound NULL.
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getExpirationAt());
        if (_tmp_5 == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, _tmp_5);
        }
        if (entity.getExtField() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getExtField());
        }
        // modify_at and create_at are written NULL here when the converter yields null, but every
        // reader in this class throws IllegalStateException when it reads such a row back, so
        // callers must keep both dates set.
        final String _tmp_6 = __timestampConverter.dateToTimestamp(entity.getModifyAt());
        if (_tmp_6 == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(entity.getCreateAt());
        if (_tmp_7 == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, _tmp_7);
        }
      }
    };
    // Same column list and bind order as the REPLACE insert holder; only the conflict clause
    // differs, so any change to one bind method has to be mirrored here and in both update
    // holders.
    this.__insertionAdapterOfCommodity_1 = new EntityInsertionAdapter<Commodity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR IGNORE: a row that conflicts with an existing key is silently dropped and its
        // reported row id is -1.
        return "INSERT OR IGNORE INTO `commodity` (`id`,`goods_name`,`goods_name1`,`goods_name2`,`fullName`,`sku`,`status`,`sync_status`,`formula_id`,`discount`,`heat_or_cool_attr`,`heat_seconds`,`age`,`measure_type`,`type`,`taxable`,`sub_type`,`category_list`,`flavour`,`price`,`price2`,`price3`,`price4`,`inPrice`,`stock`,`capacity`,`weight`,`property`,`is_popular`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`spec`,`brand`,`description`,`goods_desc_info`,`market_act_id`,`ad_url`,`expiration_at`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the same 48 values at the same indexes as the REPLACE insert holder above.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Commodity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGoodsName());
        }
        if (entity.getGoodsName1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGoodsName1());
        }
        if (entity.getGoodsName2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getGoodsName2());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFullName());
        }
        if (entity.getSku() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSku());
        }
        // Primitive fields bound directly, as in the other full-row bind methods.
        statement.bindLong(7, entity.getStatus());
        statement.bindLong(8, entity.getSyncStatus());
        if (entity.getFormulaId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFormulaId());
        }
        statement.bindLong(10, entity.getDiscount());
        statement.bindLong(11, entity.getHeatOrCoolAttr());
        statement.bindLong(12, entity.getHeatSeconds());
        statement.bindLong(13, entity.getAge());
        statement.bindLong(14, entity.getMeasureType());
        statement.bindLong(15, entity.getType());
        statement.bindLong(16, entity.getTaxable());
        if (entity.getSubType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSubType());
        }
        // Converter output for the category list, skipped when the list itself is null.
        final String _tmp = entity.getCategoryList() == null ? null : __categoryListConvert.converter(entity.getCategoryList());
        if (_tmp == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp);
        }
        statement.bindLong(19, entity.getFlavour());
        if (entity.getPrice() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getPrice());
        }
        if (entity.getPrice2() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPrice2());
        }
        if (entity.getPrice3() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPrice3());
        }
        if (entity.getPrice4() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getPrice4());
        }
        if (entity.getInPrice() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getInPrice());
        }
        statement.bindLong(25, entity.getStock());
        statement.bindLong(26, entity.getCapacity());
        statement.bindLong(27, entity.getWeight());
        statement.bindLong(28, entity.getProperty());
        statement.bindLong(29, entity.isPopular());
        statement.bindLong(30, entity.getLockGoodsCount());
        statement.bindLong(31, entity.getWarningVal());
        statement.bindLong(32, entity.getOverTemp());
        statement.bindLong(33, entity.getOverTempSeconds());
        if (entity.getSalesTime() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getSalesTime());
        }
        if (entity.getImgUrl() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getImgUrl());
        }
        if (entity.getImgDetailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getImgDetailUrl());
        }
        // Carousel lists share the string-list converter, as in the REPLACE holder.
        final String _tmp_1 = entity.getImgCarouselUrl() == null ? null : __stringListConvert.converter(entity.getImgCarouselUrl());
        if (_tmp_1 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_1);
        }
        final String _tmp_2 = entity.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(entity.getVideoCarouselUrl());
        if (_tmp_2 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_2);
        }
        if (entity.getSpec() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getSpec());
        }
        final String _tmp_3 = entity.getBrand() == null ? null : __brandConvert.converter(entity.getBrand());
        if (_tmp_3 == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, _tmp_3);
        }
        if (entity.getDescription() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getDescription());
        }
        final String _tmp_4 = entity.getGoodsDescInfo() == null ? null : __goodsDescInfoConvert.converter(entity.getGoodsDescInfo());
        if (_tmp_4 == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, _tmp_4);
        }
        if (entity.getMarketActId() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getMarketActId());
        }
        if (entity.getAdUrl() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getAdUrl());
        }
        // Dates go through the timestamp converter without a null guard; its result decides NULL
        // versus text.
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getExpirationAt());
        if (_tmp_5 == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, _tmp_5);
        }
        if (entity.getExtField() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getExtField());
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(entity.getModifyAt());
        if (_tmp_6 == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(entity.getCreateAt());
        if (_tmp_7 == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, _tmp_7);
        }
      }
    };
    // Delete holder used by delete and deleteList.
    this.__deletionAdapterOfCommodity = new EntityDeletionOrUpdateAdapter<Commodity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id selects the row to remove.
        return "DELETE FROM `commodity` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Commodity entity) {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an entity without
        // an id removes nothing and counts 0.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Update holder used by update(Commodity).
    this.__updateAdapterOfCommodity = new EntityDeletionOrUpdateAdapter<Commodity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // 49 placeholders: the 48 SET values plus the id in the WHERE clause. The row is found by
        // the entity's current id, and id is also set to that same value, so the id itself never
        // changes through this statement. OR REPLACE lets SQLite remove other rows that would
        // conflict on a unique key with the new values.
        return "UPDATE OR REPLACE `commodity` SET `id` = ?,`goods_name` = ?,`goods_name1` = ?,`goods_name2` = ?,`fullName` = ?,`sku` = ?,`status` = ?,`sync_status` = ?,`formula_id` = ?,`discount` = ?,`heat_or_cool_attr` = ?,`heat_seconds` = ?,`age` = ?,`measure_type` = ?,`type` = ?,`taxable` = ?,`sub_type` = ?,`category_list` = ?,`flavour` = ?,`price` = ?,`price2` = ?,`price3` = ?,`price4` = ?,`inPrice` = ?,`stock` = ?,`capacity` = ?,`weight` = ?,`property` = ?,`is_popular` = ?,`lock_goods_count` = ?,`warning_val` = ?,`over_temp` = ?,`over_temp_seconds` = ?,`sales_time` = ?,`img_url` = ?,`img_detail_url` = ?,`img_carouse_url` = ?,`video_carouse_url` = ?,`spec` = ?,`brand` = ?,`description` = ?,`goods_desc_info` = ?,`market_act_id` = ?,`ad_url` = ?,`expiration_at` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

      // Binds the 48 SET values exactly as the insert holders do, then the id again for the WHERE
      // clause.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Commodity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGoodsName());
        }
        if (entity.getGoodsName1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGoodsName1());
        }
        if (entity.getGoodsName2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getGoodsName2());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFullName());
        }
        if (entity.getSku() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSku());
        }
        // Primitive values are bound directly, as in the insert holders.
        statement.bindLong(7, entity.getStatus());
        statement.bindLong(8, entity.getSyncStatus());
        if (entity.getFormulaId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFormulaId());
        }
        statement.bindLong(10, entity.getDiscount());
        statement.bindLong(11, entity.getHeatOrCoolAttr());
        statement.bindLong(12, entity.getHeatSeconds());
        statement.bindLong(13, entity.getAge());
        statement.bindLong(14, entity.getMeasureType());
        statement.bindLong(15, entity.getType());
        statement.bindLong(16, entity.getTaxable());
        if (entity.getSubType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSubType());
        }
        // Category list converted to text only when present.
        final String _tmp = entity.getCategoryList() == null ? null : __categoryListConvert.converter(entity.getCategoryList());
        if (_tmp == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp);
        }
        statement.bindLong(19, entity.getFlavour());
        if (entity.getPrice() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getPrice());
        }
        if (entity.getPrice2() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPrice2());
        }
        if (entity.getPrice3() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPrice3());
        }
        if (entity.getPrice4() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getPrice4());
        }
        if (entity.getInPrice() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getInPrice());
        }
        statement.bindLong(25, entity.getStock());
        statement.bindLong(26, entity.getCapacity());
        statement.bindLong(27, entity.getWeight());
        statement.bindLong(28, entity.getProperty());
        statement.bindLong(29, entity.isPopular());
        statement.bindLong(30, entity.getLockGoodsCount());
        statement.bindLong(31, entity.getWarningVal());
        statement.bindLong(32, entity.getOverTemp());
        statement.bindLong(33, entity.getOverTempSeconds());
        if (entity.getSalesTime() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getSalesTime());
        }
        if (entity.getImgUrl() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getImgUrl());
        }
        if (entity.getImgDetailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getImgDetailUrl());
        }
        final String _tmp_1 = entity.getImgCarouselUrl() == null ? null : __stringListConvert.converter(entity.getImgCarouselUrl());
        if (_tmp_1 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_1);
        }
        final String _tmp_2 = entity.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(entity.getVideoCarouselUrl());
        if (_tmp_2 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_2);
        }
        if (entity.getSpec() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getSpec());
        }
        final String _tmp_3 = entity.getBrand() == null ? null : __brandConvert.converter(entity.getBrand());
        if (_tmp_3 == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, _tmp_3);
        }
        if (entity.getDescription() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getDescription());
        }
        final String _tmp_4 = entity.getGoodsDescInfo() == null ? null : __goodsDescInfoConvert.converter(entity.getGoodsDescInfo());
        if (_tmp_4 == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, _tmp_4);
        }
        if (entity.getMarketActId() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getMarketActId());
        }
        if (entity.getAdUrl() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getAdUrl());
        }
        // Timestamps converted without a null guard, as in the insert holders.
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getExpirationAt());
        if (_tmp_5 == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, _tmp_5);
        }
        if (entity.getExtField() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getExtField());
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(entity.getModifyAt());
        if (_tmp_6 == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(entity.getCreateAt());
        if (_tmp_7 == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, _tmp_7);
        }
        // Placeholder 49 is the WHERE id. With a null id nothing matches and the update counts 0.
        if (entity.getId() == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, entity.getId());
        }
      }
    };
    // Update holder used by updateList.
    this.__updateAdapterOfCommodity_1 = new EntityDeletionOrUpdateAdapter<Commodity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same SET list and WHERE clause as the REPLACE update; OR ABORT makes a constraint
        // violation raise an exception instead of removing the conflicting row.
        return "UPDATE OR ABORT `commodity` SET `id` = ?,`goods_name` = ?,`goods_name1` = ?,`goods_name2` = ?,`fullName` = ?,`sku` = ?,`status` = ?,`sync_status` = ?,`formula_id` = ?,`discount` = ?,`heat_or_cool_attr` = ?,`heat_seconds` = ?,`age` = ?,`measure_type` = ?,`type` = ?,`taxable` = ?,`sub_type` = ?,`category_list` = ?,`flavour` = ?,`price` = ?,`price2` = ?,`price3` = ?,`price4` = ?,`inPrice` = ?,`stock` = ?,`capacity` = ?,`weight` = ?,`property` = ?,`is_popular` = ?,`lock_goods_count` = ?,`warning_val` = ?,`over_temp` = ?,`over_temp_seconds` = ?,`sales_time` = ?,`img_url` = ?,`img_detail_url` = ?,`img_carouse_url` = ?,`video_carouse_url` = ?,`spec` = ?,`brand` = ?,`description` = ?,`goods_desc_info` = ?,`market_act_id` = ?,`ad_url` = ?,`expiration_at` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

      // Bind order identical to the REPLACE update holder, including the repeated id at index 49.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Commodity entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGoodsName());
        }
        if (entity.getGoodsName1() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGoodsName1());
        }
        if (entity.getGoodsName2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getGoodsName2());
        }
        if (entity.getFullName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFullName());
        }
        if (entity.getSku() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSku());
        }
        statement.bindLong(7, entity.getStatus());
        statement.bindLong(8, entity.getSyncStatus());
        if (entity.getFormulaId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFormulaId());
        }
        statement.bindLong(10, entity.getDiscount());
        statement.bindLong(11, entity.getHeatOrCoolAttr());
        statement.bindLong(12, entity.getHeatSeconds());
        statement.bindLong(13, entity.getAge());
        statement.bindLong(14, entity.getMeasureType());
        statement.bindLong(15, entity.getType());
        statement.bindLong(16, entity.getTaxable());
        if (entity.getSubType() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSubType());
        }
        // Category list converted to text only when present.
        final String _tmp = entity.getCategoryList() == null ? null : __categoryListConvert.converter(entity.getCategoryList());
        if (_tmp == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp);
        }
        statement.bindLong(19, entity.getFlavour());
        if (entity.getPrice() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getPrice());
        }
        if (entity.getPrice2() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getPrice2());
        }
        if (entity.getPrice3() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getPrice3());
        }
        if (entity.getPrice4() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getPrice4());
        }
        if (entity.getInPrice() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getInPrice());
        }
        statement.bindLong(25, entity.getStock());
        statement.bindLong(26, entity.getCapacity());
        statement.bindLong(27, entity.getWeight());
        statement.bindLong(28, entity.getProperty());
        statement.bindLong(29, entity.isPopular());
        statement.bindLong(30, entity.getLockGoodsCount());
        statement.bindLong(31, entity.getWarningVal());
        statement.bindLong(32, entity.getOverTemp());
        statement.bindLong(33, entity.getOverTempSeconds());
        if (entity.getSalesTime() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getSalesTime());
        }
        if (entity.getImgUrl() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getImgUrl());
        }
        if (entity.getImgDetailUrl() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getImgDetailUrl());
        }
        final String _tmp_1 = entity.getImgCarouselUrl() == null ? null : __stringListConvert.converter(entity.getImgCarouselUrl());
        if (_tmp_1 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_1);
        }
        final String _tmp_2 = entity.getVideoCarouselUrl() == null ? null : __stringListConvert.converter(entity.getVideoCarouselUrl());
        if (_tmp_2 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_2);
        }
        if (entity.getSpec() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getSpec());
        }
        final String _tmp_3 = entity.getBrand() == null ? null : __brandConvert.converter(entity.getBrand());
        if (_tmp_3 == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, _tmp_3);
        }
        if (entity.getDescription() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getDescription());
        }
        final String _tmp_4 = entity.getGoodsDescInfo() == null ? null : __goodsDescInfoConvert.converter(entity.getGoodsDescInfo());
        if (_tmp_4 == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, _tmp_4);
        }
        if (entity.getMarketActId() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getMarketActId());
        }
        if (entity.getAdUrl() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getAdUrl());
        }
        // Timestamps converted without a null guard.
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getExpirationAt());
        if (_tmp_5 == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, _tmp_5);
        }
        if (entity.getExtField() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getExtField());
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(entity.getModifyAt());
        if (_tmp_6 == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(entity.getCreateAt());
        if (_tmp_7 == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, _tmp_7);
        }
        // The id bound a second time feeds the WHERE clause, so the row is located by the entity's
        // current id.
        if (entity.getId() == null) {
          statement.bindNull(49);
        } else {
          statement.bindLong(49, entity.getId());
        }
      }
    };
    // Statement shared by every updateImage call.
    this.__preparedStmtOfUpdateImage = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by sku, not id, so every row sharing the sku gets the new img_url.
        final String _query = "UPDATE commodity SET img_url = ? WHERE sku = ?";
        return _query;
      }
    };
  }

  // Uses the REPLACE holder, unlike the other two insert overloads which use IGNORE: an entity
  // whose key already exists overwrites the stored row here but is skipped there. Returns one row
  // id per element, in list order.
  @Override
  public List<Long> insert(final List<? extends Commodity> commodities) {
    // Room's guard: throws IllegalStateException when this blocking call runs inside a transaction
    // started by a suspending Room function.
    __db.assertNotSuspendingTransaction();
    // All inserts of the list share one transaction, so an exception midway leaves none of them
    // saved.
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfCommodity.insertAndReturnIdsList(commodities);
      // Reached only if every insert succeeded; endTransaction in the finally commits when this
      // was called and rolls back otherwise.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // IGNORE holder. The returned array has one entry per argument, in argument order, with -1
  // wherever a conflicting row was skipped.
  @Override
  public long[] insert(final Commodity... commodities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfCommodity_1.insertAndReturnIdsArray(commodities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the new row id, or -1 when the IGNORE clause dropped the row because of a conflict.
  @Override
  public long insert(final Commodity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCommodity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows matched the entity's id and were removed; an entity with no matching
  // row, or with a null id, gives 0.
  @Override
  public int delete(final Commodity t) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total starts at 0 and is added to once, so the result is exactly the adapter's count.
      _total +=__deletionAdapterOfCommodity.handle(t);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each element by id inside one transaction and returns the sum of rows removed, so
  // repeated or unmatched elements add 0. Example: entities with ids 1, 2, 2 when rows 1 and 2
  // exist give 1 + 1 + 0 = 2.
  @Override
  public int deleteList(final List<? extends Commodity> list) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfCommodity.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the REPLACE update holder and returns the number of rows changed, 0 when no row has the
  // entity's id.
  @Override
  public int update(final Commodity t) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfCommodity.handle(t);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the ABORT update holder, unlike update(Commodity). A conflict on any element throws, and
  // because setTransactionSuccessful is then skipped, the transaction rolls back the earlier
  // updates in the list as well.
  @Override
  public int updateList(final List<? extends Commodity> list) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfCommodity_1.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Sets img_url on all rows with the given sku. The arguments are bound before the transaction
  // opens, and the shared statement is released in the outer finally so it goes back to the holder
  // even if the update throws. The count of changed rows is discarded, so an unknown sku passes
  // without notice.
  @Override
  public void updateImage(final String sku, final String imgUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImage.acquire();
    int _argIndex = 1;
    // Placeholder 1 is img_url and placeholder 2 is sku, the reverse of the parameter order.
    _stmt.bindString(_argIndex, imgUrl);
    _argIndex = 2;
    _stmt.bindString(_argIndex, sku);
    try {
      __db.beginTransaction();
      try {
        // Executed inside its own transaction, which commits only if executeUpdateDelete returns
        // normally.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released after the transaction has ended, whatever the outcome.
      __preparedStmtOfUpdateImage.release(_stmt);
    }
  }

  // Loads every row of the table into one list. It runs outside a transaction, and a single row
  // whose modify_at or create_at does not convert to a Date makes the whole call throw.
  @Override
  public List<Commodity> getCommodityAll() {
    final String _sql = "select * from commodity";
    // The query has 0 arguments; the statement object comes from Room's pool and is returned by
    // release in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false: the cursor is used as returned, with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; the OrThrow lookups fail immediately if
      // the result lacks a column this mapping expects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfGoodsName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name1");
      final int _cursorIndexOfGoodsName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name2");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfFormulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "formula_id");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfHeatOrCoolAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_or_cool_attr");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxable");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPrice2 = CursorUtil.getColumnIndexOrThrow(_cursor, "price2");
      final int _cursorIndexOfPrice3 = CursorUtil.getColumnIndexOrThrow(_cursor, "price3");
      final int _cursorIndexOfPrice4 = CursorUtil.getColumnIndexOrThrow(_cursor, "price4");
      final int _cursorIndexOfInPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "inPrice");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
      final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
      final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
      final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
      final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
      final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
      final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
      final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
      final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfGoodsDescInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_desc_info");
      final int _cursorIndexOfMarketActId = CursorUtil.getColumnIndexOrThrow(_cursor, "market_act_id");
      final int _cursorIndexOfAdUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_url");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      // Presized from the row count so the list does not grow while filling.
      final List<Commodity> _result = new ArrayList<Commodity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Commodity _item;
        // id is read as an Integer so a NULL stays null, while the primitive columns below use
        // getInt, which gives 0 for a NULL value.
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsName1;
        if (_cursor.isNull(_cursorIndexOfGoodsName1)) {
          _tmpGoodsName1 = null;
        } else {
          _tmpGoodsName1 = _cursor.getString(_cursorIndexOfGoodsName1);
        }
        final String _tmpGoodsName2;
        if (_cursor.isNull(_cursorIndexOfGoodsName2)) {
          _tmpGoodsName2 = null;
        } else {
          _tmpGoodsName2 = _cursor.getString(_cursorIndexOfGoodsName2);
        }
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        // status and sync_status are read without a NULL check, so a NULL column becomes 0.
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final String _tmpFormulaId;
        if (_cursor.isNull(_cursorIndexOfFormulaId)) {
          _tmpFormulaId = null;
        } else {
          _tmpFormulaId = _cursor.getString(_cursorIndexOfFormulaId);
        }
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final int _tmpHeatOrCoolAttr;
        _tmpHeatOrCoolAttr = _cursor.getInt(_cursorIndexOfHeatOrCoolAttr);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpMeasureType;
        _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpTaxable;
        _tmpTaxable = _cursor.getInt(_cursorIndexOfTaxable);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        // Converted columns are first read as text; the converter only sees non-null text, so a
        // NULL column yields a null list.
        final List<Category> _tmpCategoryList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCategoryList);
        }
        _tmpCategoryList = _tmp == null ? null : __categoryListConvert.revert(_tmp);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPrice2;
        if (_cursor.isNull(_cursorIndexOfPrice2)) {
          _tmpPrice2 = null;
        } else {
          _tmpPrice2 = _cursor.getString(_cursorIndexOfPrice2);
        }
        final String _tmpPrice3;
        if (_cursor.isNull(_cursorIndexOfPrice3)) {
          _tmpPrice3 = null;
        } else {
          _tmpPrice3 = _cursor.getString(_cursorIndexOfPrice3);
        }
        final String _tmpPrice4;
        if (_cursor.isNull(_cursorIndexOfPrice4)) {
          _tmpPrice4 = null;
        } else {
          _tmpPrice4 = _cursor.getString(_cursorIndexOfPrice4);
        }
        final String _tmpInPrice;
        if (_cursor.isNull(_cursorIndexOfInPrice)) {
          _tmpInPrice = null;
        } else {
          _tmpInPrice = _cursor.getString(_cursorIndexOfInPrice);
        }
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        final int _tmpProperty;
        _tmpProperty = _cursor.getInt(_cursorIndexOfProperty);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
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
        // Both carousel lists are rebuilt from their text columns through the string-list
        // converter.
        final List<String> _tmpImgCarouselUrl;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
        }
        _tmpImgCarouselUrl = _tmp_1 == null ? null : __stringListConvert.revert(_tmp_1);
        final List<String> _tmpVideoCarouselUrl;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
        }
        _tmpVideoCarouselUrl = _tmp_2 == null ? null : __stringListConvert.revert(_tmp_2);
        final String _tmpSpec;
        if (_cursor.isNull(_cursorIndexOfSpec)) {
          _tmpSpec = null;
        } else {
          _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
        }
        final Brand _tmpBrand;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfBrand);
        }
        // Brand is rebuilt from its text column; NULL gives a null brand.
        _tmpBrand = _tmp_3 == null ? null : __brandConvert.revert(_tmp_3);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final List<GoodsDescInfo> _tmpGoodsDescInfo;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGoodsDescInfo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGoodsDescInfo);
        }
        _tmpGoodsDescInfo = _tmp_4 == null ? null : __goodsDescInfoConvert.revert(_tmp_4);
        final String _tmpMarketActId;
        if (_cursor.isNull(_cursorIndexOfMarketActId)) {
          _tmpMarketActId = null;
        } else {
          _tmpMarketActId = _cursor.getString(_cursorIndexOfMarketActId);
        }
        final String _tmpAdUrl;
        if (_cursor.isNull(_cursorIndexOfAdUrl)) {
          _tmpAdUrl = null;
        } else {
          _tmpAdUrl = _cursor.getString(_cursorIndexOfAdUrl);
        }
        final Date _tmpExpirationAt;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        // expiration_at may stay null: the converter's result is assigned without a check.
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_5);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        // modify_at must convert to a Date. A NULL column, or text the converter maps to null,
        // ends in IllegalStateException and aborts the whole read, discarding rows already built.
        final Date _tmp_7 = __timestampConverter.fromTimestamp(_tmp_6);
        if (_tmp_7 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_7;
        }
        final Date _tmpCreateAt;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        // create_at follows the same non-null rule as modify_at.
        final Date _tmp_9 = __timestampConverter.fromTimestamp(_tmp_8);
        if (_tmp_9 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_9;
        }
        // Constructor arguments follow the table's column order; the Commodity constructor and
        // every call like this one must change together.
        _item = new Commodity(_tmpId,_tmpGoodsName,_tmpGoodsName1,_tmpGoodsName2,_tmpFullName,_tmpSku,_tmpStatus,_tmpSyncStatus,_tmpFormulaId,_tmpDiscount,_tmpHeatOrCoolAttr,_tmpHeatSeconds,_tmpAge,_tmpMeasureType,_tmpType,_tmpTaxable,_tmpSubType,_tmpCategoryList,_tmpFlavour,_tmpPrice,_tmpPrice2,_tmpPrice3,_tmpPrice4,_tmpInPrice,_tmpStock,_tmpCapacity,_tmpWeight,_tmpProperty,_tmpIsPopular,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouselUrl,_tmpVideoCarouselUrl,_tmpSpec,_tmpBrand,_tmpDescription,_tmpGoodsDescInfo,_tmpMarketActId,_tmpAdUrl,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
        _result.add(_item);
      }
      // The list keeps cursor order; the query sets no ORDER BY.
      return _result;
    } finally {
      // Cursor closed and pooled statement released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a Flow that re-runs the query whenever Room reports a change to the commodity table
  // and emits the first row with that sku each time, or null when none matches. Nothing is read
  // until the Flow is collected.
  @Override
  public Flow<Commodity> getCommodity(final String sku) {
    final String _sql = "select * from commodity where sku = ?";
    // Bound once here; the same statement is reused on every re-run of the callable, so it is
    // released only when the callable is finalized, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    // false: each run is not wrapped in a transaction. The table array names what to observe;
    // changes to other tables do not trigger a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"commodity"}, new Callable<Commodity>() {
      @Nullable
      @Override
      public Commodity call() throws Exception {
        // Runs on each emission; the cursor is closed after every run, while the statement stays
        // bound for the next.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfGoodsName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name1");
          final int _cursorIndexOfGoodsName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name2");
          final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
          final int _cursorIndexOfFormulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "formula_id");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfHeatOrCoolAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_or_cool_attr");
          final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxable");
          final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
          final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
          final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfPrice2 = CursorUtil.getColumnIndexOrThrow(_cursor, "price2");
          final int _cursorIndexOfPrice3 = CursorUtil.getColumnIndexOrThrow(_cursor, "price3");
          final int _cursorIndexOfPrice4 = CursorUtil.getColumnIndexOrThrow(_cursor, "price4");
          final int _cursorIndexOfInPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "inPrice");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
          final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
          final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
          final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
          final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
          final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
          final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
          final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
          final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
          final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfGoodsDescInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_desc_info");
          final int _cursorIndexOfMarketActId = CursorUtil.getColumnIndexOrThrow(_cursor, "market_act_id");
          final int _cursorIndexOfAdUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_url");
          final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
          final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
          final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final Commodity _result;
          // Only the first row is mapped; if several rows share the sku, the rest are ignored and
          // which one comes first is up to SQLite.
          if (_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpGoodsName;
            if (_cursor.isNull(_cursorIndexOfGoodsName)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            }
            final String _tmpGoodsName1;
            if (_cursor.isNull(_cursorIndexOfGoodsName1)) {
              _tmpGoodsName1 = null;
            } else {
              _tmpGoodsName1 = _cursor.getString(_cursorIndexOfGoodsName1);
            }
            final String _tmpGoodsName2;
            if (_cursor.isNull(_cursorIndexOfGoodsName2)) {
              _tmpGoodsName2 = null;
            } else {
              _tmpGoodsName2 = _cursor.getString(_cursorIndexOfGoodsName2);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final String _tmpFormulaId;
            if (_cursor.isNull(_cursorIndexOfFormulaId)) {
              _tmpFormulaId = null;
            } else {
              _tmpFormulaId = _cursor.getString(_cursorIndexOfFormulaId);
            }
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            final int _tmpHeatOrCoolAttr;
            _tmpHeatOrCoolAttr = _cursor.getInt(_cursorIndexOfHeatOrCoolAttr);
            final int _tmpHeatSeconds;
            _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpMeasureType;
            _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpTaxable;
            _tmpTaxable = _cursor.getInt(_cursorIndexOfTaxable);
            final String _tmpSubType;
            if (_cursor.isNull(_cursorIndexOfSubType)) {
              _tmpSubType = null;
            } else {
              _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
            }
            final List<Category> _tmpCategoryList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCategoryList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCategoryList);
            }
            _tmpCategoryList = _tmp == null ? null : __categoryListConvert.revert(_tmp);
            final int _tmpFlavour;
            _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpPrice2;
            if (_cursor.isNull(_cursorIndexOfPrice2)) {
              _tmpPrice2 = null;
            } else {
              _tmpPrice2 = _cursor.getString(_cursorIndexOfPrice2);
            }
            final String _tmpPrice3;
            if (_cursor.isNull(_cursorIndexOfPrice3)) {
              _tmpPrice3 = null;
            } else {
              _tmpPrice3 = _cursor.getString(_cursorIndexOfPrice3);
            }
            final String _tmpPrice4;
            if (_cursor.isNull(_cursorIndexOfPrice4)) {
              _tmpPrice4 = null;
            } else {
              _tmpPrice4 = _cursor.getString(_cursorIndexOfPrice4);
            }
            final String _tmpInPrice;
            if (_cursor.isNull(_cursorIndexOfInPrice)) {
              _tmpInPrice = null;
            } else {
              _tmpInPrice = _cursor.getString(_cursorIndexOfInPrice);
            }
            final int _tmpStock;
            _tmpStock = _cursor.getInt(_cursorIndexOfStock);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final int _tmpProperty;
            _tmpProperty = _cursor.getInt(_cursorIndexOfProperty);
            final int _tmpIsPopular;
            _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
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
            final List<String> _tmpImgCarouselUrl;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
            }
            _tmpImgCarouselUrl = _tmp_1 == null ? null : __stringListConvert.revert(_tmp_1);
            final List<String> _tmpVideoCarouselUrl;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
            }
            _tmpVideoCarouselUrl = _tmp_2 == null ? null : __stringListConvert.revert(_tmp_2);
            final String _tmpSpec;
            if (_cursor.isNull(_cursorIndexOfSpec)) {
              _tmpSpec = null;
            } else {
              _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
            }
            final Brand _tmpBrand;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfBrand);
            }
            _tmpBrand = _tmp_3 == null ? null : __brandConvert.revert(_tmp_3);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final List<GoodsDescInfo> _tmpGoodsDescInfo;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfGoodsDescInfo)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfGoodsDescInfo);
            }
            _tmpGoodsDescInfo = _tmp_4 == null ? null : __goodsDescInfoConvert.revert(_tmp_4);
            final String _tmpMarketActId;
            if (_cursor.isNull(_cursorIndexOfMarketActId)) {
              _tmpMarketActId = null;
            } else {
              _tmpMarketActId = _cursor.getString(_cursorIndexOfMarketActId);
            }
            final String _tmpAdUrl;
            if (_cursor.isNull(_cursorIndexOfAdUrl)) {
              _tmpAdUrl = null;
            } else {
              _tmpAdUrl = _cursor.getString(_cursorIndexOfAdUrl);
            }
            final Date _tmpExpirationAt;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_5);
            final String _tmpExtField;
            if (_cursor.isNull(_cursorIndexOfExtField)) {
              _tmpExtField = null;
            } else {
              _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
            }
            final Date _tmpModifyAt;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfModifyAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfModifyAt);
            }
            // As in the other readers, a missing modify_at or create_at date throws, and the
            // exception reaches the Flow's collector.
            final Date _tmp_7 = __timestampConverter.fromTimestamp(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpModifyAt = _tmp_7;
            }
            final Date _tmpCreateAt;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            final Date _tmp_9 = __timestampConverter.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_9;
            }
            _result = new Commodity(_tmpId,_tmpGoodsName,_tmpGoodsName1,_tmpGoodsName2,_tmpFullName,_tmpSku,_tmpStatus,_tmpSyncStatus,_tmpFormulaId,_tmpDiscount,_tmpHeatOrCoolAttr,_tmpHeatSeconds,_tmpAge,_tmpMeasureType,_tmpType,_tmpTaxable,_tmpSubType,_tmpCategoryList,_tmpFlavour,_tmpPrice,_tmpPrice2,_tmpPrice3,_tmpPrice4,_tmpInPrice,_tmpStock,_tmpCapacity,_tmpWeight,_tmpProperty,_tmpIsPopular,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouselUrl,_tmpVideoCarouselUrl,_tmpSpec,_tmpBrand,_tmpDescription,_tmpGoodsDescInfo,_tmpMarketActId,_tmpAdUrl,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
          } else {
            // Null is emitted as a value when no row matches the sku.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once the callable, and with it the Flow, is no longer
      // reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking counterpart of getCommodity: same query and mapping, run once on the calling thread,
  // with the statement released right after the read.
  @Override
  public Commodity getCommodityFromSku(final String sku) {
    final String _sql = "select * from commodity where sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    __db.assertNotSuspendingTransaction();
    // No transaction and no cancellation signal, as in getCommodityAll.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfGoodsName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name1");
      final int _cursorIndexOfGoodsName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name2");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfFormulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "formula_id");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfHeatOrCoolAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_or_cool_attr");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxable");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPrice2 = CursorUtil.getColumnIndexOrThrow(_cursor, "price2");
      final int _cursorIndexOfPrice3 = CursorUtil.getColumnIndexOrThrow(_cursor, "price3");
      final int _cursorIndexOfPrice4 = CursorUtil.getColumnIndexOrThrow(_cursor, "price4");
      final int _cursorIndexOfInPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "inPrice");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
      final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
      final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
      final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
      final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
      final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
      final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
      final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
      final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
      final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfGoodsDescInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_desc_info");
      final int _cursorIndexOfMarketActId = CursorUtil.getColumnIndexOrThrow(_cursor, "market_act_id");
      final int _cursorIndexOfAdUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_url");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final Commodity _result;
      // Only the first matching row is used; null when none matches.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsName1;
        if (_cursor.isNull(_cursorIndexOfGoodsName1)) {
          _tmpGoodsName1 = null;
        } else {
          _tmpGoodsName1 = _cursor.getString(_cursorIndexOfGoodsName1);
        }
        final String _tmpGoodsName2;
        if (_cursor.isNull(_cursorIndexOfGoodsName2)) {
          _tmpGoodsName2 = null;
        } else {
          _tmpGoodsName2 = _cursor.getString(_cursorIndexOfGoodsName2);
        }
        final String _tmpFullName;
        if (_cursor.isNull(_cursorIndexOfFullName)) {
          _tmpFullName = null;
        } else {
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        }
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final String _tmpFormulaId;
        if (_cursor.isNull(_cursorIndexOfFormulaId)) {
          _tmpFormulaId = null;
        } else {
          _tmpFormulaId = _cursor.getString(_cursorIndexOfFormulaId);
        }
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final int _tmpHeatOrCoolAttr;
        _tmpHeatOrCoolAttr = _cursor.getInt(_cursorIndexOfHeatOrCoolAttr);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        final int _tmpMeasureType;
        _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpTaxable;
        _tmpTaxable = _cursor.getInt(_cursorIndexOfTaxable);
        final String _tmpSubType;
        if (_cursor.isNull(_cursorIndexOfSubType)) {
          _tmpSubType = null;
        } else {
          _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        }
        final List<Category> _tmpCategoryList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCategoryList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCategoryList);
        }
        _tmpCategoryList = _tmp == null ? null : __categoryListConvert.revert(_tmp);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPrice2;
        if (_cursor.isNull(_cursorIndexOfPrice2)) {
          _tmpPrice2 = null;
        } else {
          _tmpPrice2 = _cursor.getString(_cursorIndexOfPrice2);
        }
        final String _tmpPrice3;
        if (_cursor.isNull(_cursorIndexOfPrice3)) {
          _tmpPrice3 = null;
        } else {
          _tmpPrice3 = _cursor.getString(_cursorIndexOfPrice3);
        }
        final String _tmpPrice4;
        if (_cursor.isNull(_cursorIndexOfPrice4)) {
          _tmpPrice4 = null;
        } else {
          _tmpPrice4 = _cursor.getString(_cursorIndexOfPrice4);
        }
        final String _tmpInPrice;
        if (_cursor.isNull(_cursorIndexOfInPrice)) {
          _tmpInPrice = null;
        } else {
          _tmpInPrice = _cursor.getString(_cursorIndexOfInPrice);
        }
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        final int _tmpProperty;
        _tmpProperty = _cursor.getInt(_cursorIndexOfProperty);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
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
        final List<String> _tmpImgCarouselUrl;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
        }
        _tmpImgCarouselUrl = _tmp_1 == null ? null : __stringListConvert.revert(_tmp_1);
        final List<String> _tmpVideoCarouselUrl;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
        }
        _tmpVideoCarouselUrl = _tmp_2 == null ? null : __stringListConvert.revert(_tmp_2);
        final String _tmpSpec;
        if (_cursor.isNull(_cursorIndexOfSpec)) {
          _tmpSpec = null;
        } else {
          _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
        }
        final Brand _tmpBrand;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfBrand);
        }
        _tmpBrand = _tmp_3 == null ? null : __brandConvert.revert(_tmp_3);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final List<GoodsDescInfo> _tmpGoodsDescInfo;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGoodsDescInfo)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGoodsDescInfo);
        }
        _tmpGoodsDescInfo = _tmp_4 == null ? null : __goodsDescInfoConvert.revert(_tmp_4);
        final String _tmpMarketActId;
        if (_cursor.isNull(_cursorIndexOfMarketActId)) {
          _tmpMarketActId = null;
        } else {
          _tmpMarketActId = _cursor.getString(_cursorIndexOfMarketActId);
        }
        final String _tmpAdUrl;
        if (_cursor.isNull(_cursorIndexOfAdUrl)) {
          _tmpAdUrl = null;
        } else {
          _tmpAdUrl = _cursor.getString(_cursorIndexOfAdUrl);
        }
        final Date _tmpExpirationAt;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_5);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        // A missing modify_at or create_at date throws here as in the other readers.
        final Date _tmp_7 = __timestampConverter.fromTimestamp(_tmp_6);
        if (_tmp_7 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_7;
        }
        final Date _tmpCreateAt;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_9 = __timestampConverter.fromTimestamp(_tmp_8);
        if (_tmp_9 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_9;
        }
        _result = new Commodity(_tmpId,_tmpGoodsName,_tmpGoodsName1,_tmpGoodsName2,_tmpFullName,_tmpSku,_tmpStatus,_tmpSyncStatus,_tmpFormulaId,_tmpDiscount,_tmpHeatOrCoolAttr,_tmpHeatSeconds,_tmpAge,_tmpMeasureType,_tmpType,_tmpTaxable,_tmpSubType,_tmpCategoryList,_tmpFlavour,_tmpPrice,_tmpPrice2,_tmpPrice3,_tmpPrice4,_tmpInPrice,_tmpStock,_tmpCapacity,_tmpWeight,_tmpProperty,_tmpIsPopular,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouselUrl,_tmpVideoCarouselUrl,_tmpSpec,_tmpBrand,_tmpDescription,_tmpGoodsDescInfo,_tmpMarketActId,_tmpAdUrl,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first commodity with the given sku together with the SlotInfo rows that carry the
  // same sku, or null when no commodity matches. It reads the commodity rows, collects their skus,
  // queries slot_info for all of them, then builds the result from the first row only.
  @Override
  public CommoditySlotList getCommoditySlotList(final String sku) {
    final String _sql = "select * from commodity where sku = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    __db.assertNotSuspendingTransaction();
    // Both queries run in one transaction so the commodity rows and the slot_info rows are read
    // from the same state of the database.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
        final int _cursorIndexOfGoodsName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name1");
        final int _cursorIndexOfGoodsName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name2");
        final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
        final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
        final int _cursorIndexOfFormulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "formula_id");
        final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
        final int _cursorIndexOfHeatOrCoolAttr = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_or_cool_attr");
        final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
        final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
        final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndexOrThrow(_cursor, "measure_type");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfTaxable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxable");
        final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
        final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "category_list");
        final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
        final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
        final int _cursorIndexOfPrice2 = CursorUtil.getColumnIndexOrThrow(_cursor, "price2");
        final int _cursorIndexOfPrice3 = CursorUtil.getColumnIndexOrThrow(_cursor, "price3");
        final int _cursorIndexOfPrice4 = CursorUtil.getColumnIndexOrThrow(_cursor, "price4");
        final int _cursorIndexOfInPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "inPrice");
        final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
        final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
        final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
        final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
        final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndexOrThrow(_cursor, "is_popular");
        final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_goods_count");
        final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndexOrThrow(_cursor, "warning_val");
        final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp");
        final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "over_temp_seconds");
        final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sales_time");
        final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
        final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_detail_url");
        final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_carouse_url");
        final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "video_carouse_url");
        final int _cursorIndexOfSpec = CursorUtil.getColumnIndexOrThrow(_cursor, "spec");
        final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfGoodsDescInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_desc_info");
        final int _cursorIndexOfMarketActId = CursorUtil.getColumnIndexOrThrow(_cursor, "market_act_id");
        final int _cursorIndexOfAdUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_url");
        final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
        final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
        final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
        // Keyed by sku; each list starts empty and is filled by the relation fetch below.
        final ArrayMap<String, ArrayList<SlotInfo>> _collectionSlotInfo = new ArrayMap<String, ArrayList<SlotInfo>>();
        // First pass over all matching rows just collects keys; no Commodity is built yet.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfSku)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfSku);
          }
          // Null skus add no key, and containsKey keeps one list per sku even when several rows
          // share it, so a later put cannot replace a list already handed out.
          if (_tmpKey != null) {
            if (!_collectionSlotInfo.containsKey(_tmpKey)) {
              _collectionSlotInfo.put(_tmpKey, new ArrayList<SlotInfo>());
            }
          }
        }
        // Rewinds to before the first row once the key scan is done.
        _cursor.moveToPosition(-1);
        // Runs the slot_info query for all collected skus and appends each matching SlotInfo to
        // the list held under its sku in the map.
        __fetchRelationshipslotInfoAscomYsDbEntitySlotInfo(_collectionSlotInfo);
        final CommoditySlotList _result;
        // Only the first row becomes the result, so additional commodities with the same sku are
        // dropped here too.
        if (_cursor.moveToFirst()) {
          final Commodity _tmpCommodity;
          // The Commodity is null only when every selected column of the row is NULL; otherwise it
          // is mapped in full, with the same date rules as the other readers.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfGoodsName) && _cursor.isNull(_cursorIndexOfGoodsName1) && _cursor.isNull(_cursorIndexOfGoodsName2) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfFormulaId) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfHeatOrCoolAttr) && _cursor.isNull(_cursorIndexOfHeatSeconds) && _cursor.isNull(_cursorIndexOfAge) && _cursor.isNull(_cursorIndexOfMeasureType) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfTaxable) && _cursor.isNull(_cursorIndexOfSubType) && _cursor.isNull(_cursorIndexOfCategoryList) && _cursor.isNull(_cursorIndexOfFlavour) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfPrice2) && _cursor.isNull(_cursorIndexOfPrice3) && _cursor.isNull(_cursorIndexOfPrice4) && _cursor.isNull(_cursorIndexOfInPrice) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfCapacity) && _cursor.isNull(_cursorIndexOfWeight) && _cursor.isNull(_cursorIndexOfProperty) && _cursor.isNull(_cursorIndexOfIsPopular) && _cursor.isNull(_cursorIndexOfLockGoodsCount) && _cursor.isNull(_cursorIndexOfWarningVal) && _cursor.isNull(_cursorIndexOfOverTemp) && _cursor.isNull(_cursorIndexOfOverTempSeconds) && _cursor.isNull(_cursorIndexOfSalesTime) && _cursor.isNull(_cursorIndexOfImgUrl) && _cursor.isNull(_cursorIndexOfImgDetailUrl) && _cursor.isNull(_cursorIndexOfImgCarouseUrl) && _cursor.isNull(_cursorIndexOfVideoCarouseUrl) && _cursor.isNull(_cursorIndexOfSpec) && _cursor.isNull(_cursorIndexOfBrand) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfGoodsDescInfo) && _cursor.isNull(_cursorIndexOfMarketActId) && _cursor.isNull(_cursorIndexOfAdUrl) && _cursor.isNull(_cursorIndexOfExpirationAt) && _cursor.isNull(_cursorIndexOfExtField) && _cursor.isNull(_cursorIndexOfModifyAt) && _cursor.isNull(_cursorIndexOfCreateAt))) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpGoodsName;
            if (_cursor.isNull(_cursorIndexOfGoodsName)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            }
            final String _tmpGoodsName1;
            if (_cursor.isNull(_cursorIndexOfGoodsName1)) {
              _tmpGoodsName1 = null;
            } else {
              _tmpGoodsName1 = _cursor.getString(_cursorIndexOfGoodsName1);
            }
            final String _tmpGoodsName2;
            if (_cursor.isNull(_cursorIndexOfGoodsName2)) {
              _tmpGoodsName2 = null;
            } else {
              _tmpGoodsName2 = _cursor.getString(_cursorIndexOfGoodsName2);
            }
            final String _tmpFullName;
            if (_cursor.isNull(_cursorIndexOfFullName)) {
              _tmpFullName = null;
            } else {
              _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            }
            final String _tmpSku;
            if (_cursor.isNull(_cursorIndexOfSku)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(_cursorIndexOfSku);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final String _tmpFormulaId;
            if (_cursor.isNull(_cursorIndexOfFormulaId)) {
              _tmpFormulaId = null;
            } else {
              _tmpFormulaId = _cursor.getString(_cursorIndexOfFormulaId);
            }
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
            final int _tmpHeatOrCoolAttr;
            _tmpHeatOrCoolAttr = _cursor.getInt(_cursorIndexOfHeatOrCoolAttr);
            final int _tmpHeatSeconds;
            _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpMeasureType;
            _tmpMeasureType = _cursor.getInt(_cursorIndexOfMeasureType);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpTaxable;
            _tmpTaxable = _cursor.getInt(_cursorIndexOfTaxable);
            final String _tmpSubType;
            if (_cursor.isNull(_cursorIndexOfSubType)) {
              _tmpSubType = null;
            } else {
              _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
            }
            final List<Category> _tmpCategoryList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCategoryList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCategoryList);
            }
            _tmpCategoryList = _tmp == null ? null : __categoryListConvert.revert(_tmp);
            final int _tmpFlavour;
            _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpPrice2;
            if (_cursor.isNull(_cursorIndexOfPrice2)) {
              _tmpPrice2 = null;
            } else {
              _tmpPrice2 = _cursor.getString(_cursorIndexOfPrice2);
            }
            final String _tmpPrice3;
            if (_cursor.isNull(_cursorIndexOfPrice3)) {
              _tmpPrice3 = null;
            } else {
              _tmpPrice3 = _cursor.getString(_cursorIndexOfPrice3);
            }
            final String _tmpPrice4;
            if (_cursor.isNull(_cursorIndexOfPrice4)) {
              _tmpPrice4 = null;
            } else {
              _tmpPrice4 = _cursor.getString(_cursorIndexOfPrice4);
            }
            final String _tmpInPrice;
            if (_cursor.isNull(_cursorIndexOfInPrice)) {
              _tmpInPrice = null;
            } else {
              _tmpInPrice = _cursor.getString(_cursorIndexOfInPrice);
            }
            final int _tmpStock;
            _tmpStock = _cursor.getInt(_cursorIndexOfStock);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final int _tmpWeight;
            _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
            final int _tmpProperty;
            _tmpProperty = _cursor.getInt(_cursorIndexOfProperty);
            final int _tmpIsPopular;
            _tmpIsPopular = _cursor.getInt(_cursorIndexOfIsPopular);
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
            final List<String> _tmpImgCarouselUrl;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
            }
            _tmpImgCarouselUrl = _tmp_1 == null ? null : __stringListConvert.revert(_tmp_1);
            final List<String> _tmpVideoCarouselUrl;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
            }
            _tmpVideoCarouselUrl = _tmp_2 == null ? null : __stringListConvert.revert(_tmp_2);
            final String _tmpSpec;
            if (_cursor.isNull(_cursorIndexOfSpec)) {
              _tmpSpec = null;
            } else {
              _tmpSpec = _cursor.getString(_cursorIndexOfSpec);
            }
            final Brand _tmpBrand;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfBrand);
            }
            _tmpBrand = _tmp_3 == null ? null : __brandConvert.revert(_tmp_3);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final List<GoodsDescInfo> _tmpGoodsDescInfo;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfGoodsDescInfo)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfGoodsDescInfo);
            }
            _tmpGoodsDescInfo = _tmp_4 == null ? null : __goodsDescInfoConvert.revert(_tmp_4);
            final String _tmpMarketActId;
            if (_cursor.isNull(_cursorIndexOfMarketActId)) {
              _tmpMarketActId = null;
            } else {
              _tmpMarketActId = _cursor.getString(_cursorIndexOfMarketActId);
            }
            final String _tmpAdUrl;
            if (_cursor.isNull(_cursorIndexOfAdUrl)) {
              _tmpAdUrl = null;
            } else {
              _tmpAdUrl = _cursor.getString(_cursorIndexOfAdUrl);
            }
            final Date _tmpExpirationAt;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_5);
            final String _tmpExtField;
            if (_cursor.isNull(_cursorIndexOfExtField)) {
              _tmpExtField = null;
            } else {
              _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
            }
            final Date _tmpModifyAt;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfModifyAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfModifyAt);
            }
            final Date _tmp_7 = __timestampConverter.fromTimestamp(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpModifyAt = _tmp_7;
            }
            final Date _tmpCreateAt;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            final Date _tmp_9 = __timestampConverter.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_9;
            }
            _tmpCommodity = new Commodity(_tmpId,_tmpGoodsName,_tmpGoodsName1,_tmpGoodsName2,_tmpFullName,_tmpSku,_tmpStatus,_tmpSyncStatus,_tmpFormulaId,_tmpDiscount,_tmpHeatOrCoolAttr,_tmpHeatSeconds,_tmpAge,_tmpMeasureType,_tmpType,_tmpTaxable,_tmpSubType,_tmpCategoryList,_tmpFlavour,_tmpPrice,_tmpPrice2,_tmpPrice3,_tmpPrice4,_tmpInPrice,_tmpStock,_tmpCapacity,_tmpWeight,_tmpProperty,_tmpIsPopular,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouselUrl,_tmpVideoCarouselUrl,_tmpSpec,_tmpBrand,_tmpDescription,_tmpGoodsDescInfo,_tmpMarketActId,_tmpAdUrl,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
          } else {
            _tmpCommodity = null;
          }
          // The slot list is chosen by the row's sku, independently of whether the Commodity above
          // came out null.
          final ArrayList<SlotInfo> _tmpSlotInfoCollection;
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfSku)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfSku);
          }
          // A row with a null sku gets a fresh empty list, since such rows were never keyed;
          // otherwise the list comes from the map, where the first pass always put it.
          if (_tmpKey_1 != null) {
            _tmpSlotInfoCollection = _collectionSlotInfo.get(_tmpKey_1);
          } else {
            _tmpSlotInfoCollection = new ArrayList<SlotInfo>();
          }
          // The list passed in is the map's own list object, already filled by the relation fetch.
          _result = new CommoditySlotList(_tmpCommodity,_tmpSlotInfoCollection);
        } else {
          _result = null;
        }
        // Marks the read-only transaction successful before returning; the inner finally closes
        // the cursor and releases the statement, the outer one ends the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the given query and returns the integer in the first column of its first row, or 0 when
  // the query returns no rows. It opens no transaction of its own, so the query runs with whatever
  // transaction state the caller has.
  @Override
  public int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // Reads column 0 by position, so the query must put the wanted integer first; a NULL there
        // reads as 0.
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Runs any caller-built query and maps each row through the converter that accepts any subset of
  // the table's columns, in cursor order.
  @Override
  public List<Commodity> doGetAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Commodity> _result = new ArrayList<Commodity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comYsDbEntityCommodity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns the first row of the raw query as a Commodity, or null when the query returns no rows;
  // further rows are ignored.
  @Override
  public Commodity getEntityBySql(final SimpleSQLiteQuery rawQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, rawQuery, false, null);
    try {
      final Commodity _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comYsDbEntityCommodity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Same row mapping as doGetAll, for a caller-supplied query.
  @Override
  public List<Commodity> getListBySql(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<Commodity> _result = new ArrayList<Commodity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comYsDbEntityCommodity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Delegates to the body declared on CommodityDao, passing this instance as the receiver.
  @Override
  public int deleteAll(final String tableName) {
    return CommodityDao.DefaultImpls.deleteAll(this, tableName);
  }

  // Delegates to the body declared on CommodityDao, passing this instance.
  @Override
  public Commodity getEntityBySql(final String sql) {
    return CommodityDao.DefaultImpls.getEntityBySql(this, sql);
  }

  // Delegates to the body declared on CommodityDao, passing this instance.
  @Override
  public List<Commodity> getListBySql(final String sql) {
    return CommodityDao.DefaultImpls.getListBySql(this, sql);
  }

  // Returns no classes; every converter this DAO uses is built in its own fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the lists in the map with the slot_info rows whose sku equals the list's key. It only
  // appends: lists are never replaced, and keys with no matching rows keep their empty list.
  private void __fetchRelationshipslotInfoAscomYsDbEntitySlotInfo(
      @NonNull final ArrayMap<String, ArrayList<SlotInfo>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // Nothing to query when no sku was collected.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // 999 keys per query matches SQLite's long-standing default limit on bound parameters. Larger
    // maps are split by RelationUtil into batches of at most 999, and this method runs once per
    // batch; for example 2,500 skus give queries for 999, 999 and 502 keys.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipslotInfoAscomYsDbEntitySlotInfo(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Lists the columns explicitly, so each column's position in the result is fixed and the
    // indexes below can be constants.
    _stringBuilder.append("SELECT `id`,`slot_no`,`slot_name`,`slot_comb_type`,`slot_type`,`cabinet_no`,`layer_no`,`trans_id`,`price`,`adjust_price_val`,`err_code`,`sku`,`goods_name`,`description`,`brand`,`slot_status`,`upload_count`,`sync_status`,`last_ship_timestamp`,`detect_ship_type`,`stock`,`capacity`,`discount`,`category_list`,`flavour`,`is_popular`,`heat_seconds`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`expiration_at`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`ext_field`,`modify_at`,`create_at`,`expiration_time`,`warning_time`,`warning_time_unit`,`is_over_temp_slot_mode`,`order_number`,`cell_show_order` FROM `slot_info` WHERE `sku` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one placeholder per key, comma separated: 3 skus give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Exactly one argument per key; the query has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order starting at index 1, matching the placeholders one
    // to one.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // No transaction here; getCommoditySlotList already holds one when it calls this.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no sku column there is nothing to group by, and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sku");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions mirror the SELECT list above, counting from 0, and must be renumbered
      // together with it.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfSlotNo = 1;
      final int _cursorIndexOfSlotName = 2;
      final int _cursorIndexOfSlotCombType = 3;
      final int _cursorIndexOfSlotType = 4;
      final int _cursorIndexOfCabinetNo = 5;
      final int _cursorIndexOfLayerNo = 6;
      final int _cursorIndexOfTransId = 7;
      final int _cursorIndexOfPrice = 8;
      final int _cursorIndexOfAdjustPriceVal = 9;
      final int _cursorIndexOfErrCode = 10;
      final int _cursorIndexOfSku = 11;
      final int _cursorIndexOfGoodsName = 12;
      final int _cursorIndexOfDescription = 13;
      final int _cursorIndexOfBrand = 14;
      final int _cursorIndexOfSlotStatus = 15;
      final int _cursorIndexOfUploadCount = 16;
      final int _cursorIndexOfSyncStatus = 17;
      final int _cursorIndexOfLastShipTimestamp = 18;
      final int _cursorIndexOfDetectShipType = 19;
      final int _cursorIndexOfStock = 20;
      final int _cursorIndexOfCapacity = 21;
      final int _cursorIndexOfDiscount = 22;
      final int _cursorIndexOfCategoryList = 23;
      final int _cursorIndexOfFlavour = 24;
      final int _cursorIndexOfIsPopular = 25;
      final int _cursorIndexOfHeatSeconds = 26;
      final int _cursorIndexOfLockGoodsCount = 27;
      final int _cursorIndexOfWarningVal = 28;
      final int _cursorIndexOfOverTemp = 29;
      final int _cursorIndexOfOverTempSeconds = 30;
      final int _cursorIndexOfSalesTime = 31;
      final int _cursorIndexOfExpirationAt = 32;
      final int _cursorIndexOfImgUrl = 33;
      final int _cursorIndexOfImgDetailUrl = 34;
      final int _cursorIndexOfImgCarouseUrl = 35;
      final int _cursorIndexOfVideoCarouseUrl = 36;
      final int _cursorIndexOfExtField = 37;
      final int _cursorIndexOfModifyAt = 38;
      final int _cursorIndexOfCreateAt = 39;
      final int _cursorIndexOfExpirationTime = 40;
      final int _cursorIndexOfWarningTime = 41;
      final int _cursorIndexOfWarningTimeUnit = 42;
      final int _cursorIndexOfIsOverTempSlotMode = 43;
      final int _cursorIndexOfOrderNumber = 44;
      final int _cursorIndexOfCellShowOrder = 45;
      // Each slot_info row is attached to the list for its own sku.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // Rows are attached only to skus present in the map; a row whose sku is null or missing
        // from the map is skipped.
        if (_tmpKey != null) {
          final ArrayList<SlotInfo> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final SlotInfo _item_1;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpSlotNo;
            // Primitive slot columns are read with getInt without a NULL check, so a NULL reads as
            // 0.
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
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBrand)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBrand);
            }
            // Brand is rebuilt through the same converter used for the commodity table.
            _tmpBrand = _tmp_1 == null ? null : __brandConvert.revert(_tmp_1);
            final int _tmpSlotStatus;
            _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
            final int _tmpUploadCount;
            _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final long _tmpLastShipTimestamp;
            // last_ship_timestamp is read with getLong, unlike the int columns around it.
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
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCategoryList)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCategoryList);
            }
            _tmpCategoryList = _tmp_2 == null ? null : __categoryListConvert.revert(_tmp_2);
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
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            // expiration_at may be null here, as for commodities.
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_3);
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
            final List<String> _tmpImgCarouselUrl;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfImgCarouseUrl);
            }
            _tmpImgCarouselUrl = _tmp_4 == null ? null : __stringListConvert.revert(_tmp_4);
            final List<String> _tmpVideoCarouselUrl;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfVideoCarouseUrl);
            }
            _tmpVideoCarouselUrl = _tmp_5 == null ? null : __stringListConvert.revert(_tmp_5);
            final String _tmpExtField;
            if (_cursor.isNull(_cursorIndexOfExtField)) {
              _tmpExtField = null;
            } else {
              _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
            }
            final Date _tmpModifyAt;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfModifyAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfModifyAt);
            }
            // modify_at and create_at must convert to Dates here too; one bad slot row makes the
            // whole getCommoditySlotList call throw.
            final Date _tmp_7 = __timestampConverter.fromTimestamp(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpModifyAt = _tmp_7;
            }
            final Date _tmpCreateAt;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            final Date _tmp_9 = __timestampConverter.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_9;
            }
            // expiration_time is a nullable Long, so a NULL column stays null instead of becoming
            // 0.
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
            // Stored as an integer; any nonzero value reads as true and 0 or NULL as false.
            _tmpIsOverTempSlotMode = _cursor.getInt(_cursorIndexOfIsOverTempSlotMode) != 0;
            // Values are read in a different order than the constructor takes them; each sits in
            // its own variable, so only the argument order of this call must match the SlotInfo
            // constructor.
            _item_1 = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouselUrl,_tmpVideoCarouselUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt,_tmpExpirationTime,_tmpWarningTime,_tmpWarningTimeUnit,_tmpIsOverTempSlotMode,_tmpOrderNumber,_tmpCellShowOrder);
            // Appends to the list object held in the map, which is the same list
            // getCommoditySlotList later wraps in its result.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even when a row fails to convert.
      _cursor.close();
    }
  }

  // Builds one Commodity from the cursor's current row without moving it. Columns are looked up
  // with getColumnIndex, which returns -1 when absent, so any subset of columns is accepted;
  // fields for missing columns get null or 0. Example: a query selecting only sku and price yields
  // a Commodity with those two set, id null, every int 0 and both dates null.
  private Commodity __entityCursorConverter_comYsDbEntityCommodity(@NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndex(cursor, "goods_name");
    final int _cursorIndexOfGoodsName1 = CursorUtil.getColumnIndex(cursor, "goods_name1");
    final int _cursorIndexOfGoodsName2 = CursorUtil.getColumnIndex(cursor, "goods_name2");
    final int _cursorIndexOfFullName = CursorUtil.getColumnIndex(cursor, "fullName");
    final int _cursorIndexOfSku = CursorUtil.getColumnIndex(cursor, "sku");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(cursor, "status");
    final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndex(cursor, "sync_status");
    final int _cursorIndexOfFormulaId = CursorUtil.getColumnIndex(cursor, "formula_id");
    final int _cursorIndexOfDiscount = CursorUtil.getColumnIndex(cursor, "discount");
    final int _cursorIndexOfHeatOrCoolAttr = CursorUtil.getColumnIndex(cursor, "heat_or_cool_attr");
    final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndex(cursor, "heat_seconds");
    final int _cursorIndexOfAge = CursorUtil.getColumnIndex(cursor, "age");
    final int _cursorIndexOfMeasureType = CursorUtil.getColumnIndex(cursor, "measure_type");
    final int _cursorIndexOfType = CursorUtil.getColumnIndex(cursor, "type");
    final int _cursorIndexOfTaxable = CursorUtil.getColumnIndex(cursor, "taxable");
    final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(cursor, "sub_type");
    final int _cursorIndexOfCategoryList = CursorUtil.getColumnIndex(cursor, "category_list");
    final int _cursorIndexOfFlavour = CursorUtil.getColumnIndex(cursor, "flavour");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(cursor, "price");
    final int _cursorIndexOfPrice2 = CursorUtil.getColumnIndex(cursor, "price2");
    final int _cursorIndexOfPrice3 = CursorUtil.getColumnIndex(cursor, "price3");
    final int _cursorIndexOfPrice4 = CursorUtil.getColumnIndex(cursor, "price4");
    final int _cursorIndexOfInPrice = CursorUtil.getColumnIndex(cursor, "inPrice");
    final int _cursorIndexOfStock = CursorUtil.getColumnIndex(cursor, "stock");
    final int _cursorIndexOfCapacity = CursorUtil.getColumnIndex(cursor, "capacity");
    final int _cursorIndexOfWeight = CursorUtil.getColumnIndex(cursor, "weight");
    final int _cursorIndexOfProperty = CursorUtil.getColumnIndex(cursor, "property");
    final int _cursorIndexOfIsPopular = CursorUtil.getColumnIndex(cursor, "is_popular");
    final int _cursorIndexOfLockGoodsCount = CursorUtil.getColumnIndex(cursor, "lock_goods_count");
    final int _cursorIndexOfWarningVal = CursorUtil.getColumnIndex(cursor, "warning_val");
    final int _cursorIndexOfOverTemp = CursorUtil.getColumnIndex(cursor, "over_temp");
    final int _cursorIndexOfOverTempSeconds = CursorUtil.getColumnIndex(cursor, "over_temp_seconds");
    final int _cursorIndexOfSalesTime = CursorUtil.getColumnIndex(cursor, "sales_time");
    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndex(cursor, "img_url");
    final int _cursorIndexOfImgDetailUrl = CursorUtil.getColumnIndex(cursor, "img_detail_url");
    final int _cursorIndexOfImgCarouseUrl = CursorUtil.getColumnIndex(cursor, "img_carouse_url");
    final int _cursorIndexOfVideoCarouseUrl = CursorUtil.getColumnIndex(cursor, "video_carouse_url");
    final int _cursorIndexOfSpec = CursorUtil.getColumnIndex(cursor, "spec");
    final int _cursorIndexOfBrand = CursorUtil.getColumnIndex(cursor, "brand");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(cursor, "description");
    final int _cursorIndexOfGoodsDescInfo = CursorUtil.getColumnIndex(cursor, "goods_desc_info");
    final int _cursorIndexOfMarketActId = CursorUtil.getColumnIndex(cursor, "market_act_id");
    final int _cursorIndexOfAdUrl = CursorUtil.getColumnIndex(cursor, "ad_url");
    final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndex(cursor, "expiration_at");
    final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(cursor, "ext_field");
    final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndex(cursor, "modify_at");
    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(cursor, "create_at");
    final Integer _tmpId;
    // -1 means the query did not select this column; reference fields then become null.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpGoodsName;
    if (_cursorIndexOfGoodsName == -1 || cursor.isNull(_cursorIndexOfGoodsName)) {
      _tmpGoodsName = null;
    } else {
      _tmpGoodsName = cursor.getString(_cursorIndexOfGoodsName);
    }
    final String _tmpGoodsName1;
    if (_cursorIndexOfGoodsName1 == -1 || cursor.isNull(_cursorIndexOfGoodsName1)) {
      _tmpGoodsName1 = null;
    } else {
      _tmpGoodsName1 = cursor.getString(_cursorIndexOfGoodsName1);
    }
    final String _tmpGoodsName2;
    if (_cursorIndexOfGoodsName2 == -1 || cursor.isNull(_cursorIndexOfGoodsName2)) {
      _tmpGoodsName2 = null;
    } else {
      _tmpGoodsName2 = cursor.getString(_cursorIndexOfGoodsName2);
    }
    final String _tmpFullName;
    if (_cursorIndexOfFullName == -1 || cursor.isNull(_cursorIndexOfFullName)) {
      _tmpFullName = null;
    } else {
      _tmpFullName = cursor.getString(_cursorIndexOfFullName);
    }
    final String _tmpSku;
    if (_cursorIndexOfSku == -1 || cursor.isNull(_cursorIndexOfSku)) {
      _tmpSku = null;
    } else {
      _tmpSku = cursor.getString(_cursorIndexOfSku);
    }
    final int _tmpStatus;
    // An absent primitive column defaults to 0, and a present but NULL column also reads as 0
    // through getInt.
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = 0;
    } else {
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
    }
    final int _tmpSyncStatus;
    if (_cursorIndexOfSyncStatus == -1) {
      _tmpSyncStatus = 0;
    } else {
      _tmpSyncStatus = cursor.getInt(_cursorIndexOfSyncStatus);
    }
    final String _tmpFormulaId;
    if (_cursorIndexOfFormulaId == -1 || cursor.isNull(_cursorIndexOfFormulaId)) {
      _tmpFormulaId = null;
    } else {
      _tmpFormulaId = cursor.getString(_cursorIndexOfFormulaId);
    }
    final int _tmpDiscount;
    if (_cursorIndexOfDiscount == -1) {
      _tmpDiscount = 0;
    } else {
      _tmpDiscount = cursor.getInt(_cursorIndexOfDiscount);
    }
    final int _tmpHeatOrCoolAttr;
    if (_cursorIndexOfHeatOrCoolAttr == -1) {
      _tmpHeatOrCoolAttr = 0;
    } else {
      _tmpHeatOrCoolAttr = cursor.getInt(_cursorIndexOfHeatOrCoolAttr);
    }
    final int _tmpHeatSeconds;
    if (_cursorIndexOfHeatSeconds == -1) {
      _tmpHeatSeconds = 0;
    } else {
      _tmpHeatSeconds = cursor.getInt(_cursorIndexOfHeatSeconds);
    }
    final int _tmpAge;
    if (_cursorIndexOfAge == -1) {
      _tmpAge = 0;
    } else {
      _tmpAge = cursor.getInt(_cursorIndexOfAge);
    }
    final int _tmpMeasureType;
    if (_cursorIndexOfMeasureType == -1) {
      _tmpMeasureType = 0;
    } else {
      _tmpMeasureType = cursor.getInt(_cursorIndexOfMeasureType);
    }
    final int _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = 0;
    } else {
      _tmpType = cursor.getInt(_cursorIndexOfType);
    }
    final int _tmpTaxable;
    if (_cursorIndexOfTaxable == -1) {
      _tmpTaxable = 0;
    } else {
      _tmpTaxable = cursor.getInt(_cursorIndexOfTaxable);
    }
    final String _tmpSubType;
    if (_cursorIndexOfSubType == -1 || cursor.isNull(_cursorIndexOfSubType)) {
      _tmpSubType = null;
    } else {
      _tmpSubType = cursor.getString(_cursorIndexOfSubType);
    }
    final List<Category> _tmpCategoryList;
    // An absent converted column gives a null field without calling the converter.
    if (_cursorIndexOfCategoryList != -1) {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfCategoryList)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfCategoryList);
      }
      _tmpCategoryList = _tmp == null ? null : __categoryListConvert.revert(_tmp);
    } else {
      _tmpCategoryList = null;
    }
    final int _tmpFlavour;
    if (_cursorIndexOfFlavour == -1) {
      _tmpFlavour = 0;
    } else {
      _tmpFlavour = cursor.getInt(_cursorIndexOfFlavour);
    }
    final String _tmpPrice;
    if (_cursorIndexOfPrice == -1 || cursor.isNull(_cursorIndexOfPrice)) {
      _tmpPrice = null;
    } else {
      _tmpPrice = cursor.getString(_cursorIndexOfPrice);
    }
    final String _tmpPrice2;
    if (_cursorIndexOfPrice2 == -1 || cursor.isNull(_cursorIndexOfPrice2)) {
      _tmpPrice2 = null;
    } else {
      _tmpPrice2 = cursor.getString(_cursorIndexOfPrice2);
    }
    final String _tmpPrice3;
    if (_cursorIndexOfPrice3 == -1 || cursor.isNull(_cursorIndexOfPrice3)) {
      _tmpPrice3 = null;
    } else {
      _tmpPrice3 = cursor.getString(_cursorIndexOfPrice3);
    }
    final String _tmpPrice4;
    if (_cursorIndexOfPrice4 == -1 || cursor.isNull(_cursorIndexOfPrice4)) {
      _tmpPrice4 = null;
    } else {
      _tmpPrice4 = cursor.getString(_cursorIndexOfPrice4);
    }
    final String _tmpInPrice;
    if (_cursorIndexOfInPrice == -1 || cursor.isNull(_cursorIndexOfInPrice)) {
      _tmpInPrice = null;
    } else {
      _tmpInPrice = cursor.getString(_cursorIndexOfInPrice);
    }
    final int _tmpStock;
    if (_cursorIndexOfStock == -1) {
      _tmpStock = 0;
    } else {
      _tmpStock = cursor.getInt(_cursorIndexOfStock);
    }
    final int _tmpCapacity;
    if (_cursorIndexOfCapacity == -1) {
      _tmpCapacity = 0;
    } else {
      _tmpCapacity = cursor.getInt(_cursorIndexOfCapacity);
    }
    final int _tmpWeight;
    if (_cursorIndexOfWeight == -1) {
      _tmpWeight = 0;
    } else {
      _tmpWeight = cursor.getInt(_cursorIndexOfWeight);
    }
    final int _tmpProperty;
    if (_cursorIndexOfProperty == -1) {
      _tmpProperty = 0;
    } else {
      _tmpProperty = cursor.getInt(_cursorIndexOfProperty);
    }
    final int _tmpIsPopular;
    if (_cursorIndexOfIsPopular == -1) {
      _tmpIsPopular = 0;
    } else {
      _tmpIsPopular = cursor.getInt(_cursorIndexOfIsPopular);
    }
    final int _tmpLockGoodsCount;
    if (_cursorIndexOfLockGoodsCount == -1) {
      _tmpLockGoodsCount = 0;
    } else {
      _tmpLockGoodsCount = cursor.getInt(_cursorIndexOfLockGoodsCount);
    }
    final int _tmpWarningVal;
    if (_cursorIndexOfWarningVal == -1) {
      _tmpWarningVal = 0;
    } else {
      _tmpWarningVal = cursor.getInt(_cursorIndexOfWarningVal);
    }
    final int _tmpOverTemp;
    if (_cursorIndexOfOverTemp == -1) {
      _tmpOverTemp = 0;
    } else {
      _tmpOverTemp = cursor.getInt(_cursorIndexOfOverTemp);
    }
    final int _tmpOverTempSeconds;
    if (_cursorIndexOfOverTempSeconds == -1) {
      _tmpOverTempSeconds = 0;
    } else {
      _tmpOverTempSeconds = cursor.getInt(_cursorIndexOfOverTempSeconds);
    }
    final String _tmpSalesTime;
    if (_cursorIndexOfSalesTime == -1 || cursor.isNull(_cursorIndexOfSalesTime)) {
      _tmpSalesTime = null;
    } else {
      _tmpSalesTime = cursor.getString(_cursorIndexOfSalesTime);
    }
    final String _tmpImgUrl;
    if (_cursorIndexOfImgUrl == -1 || cursor.isNull(_cursorIndexOfImgUrl)) {
      _tmpImgUrl = null;
    } else {
      _tmpImgUrl = cursor.getString(_cursorIndexOfImgUrl);
    }
    final String _tmpImgDetailUrl;
    if (_cursorIndexOfImgDetailUrl == -1 || cursor.isNull(_cursorIndexOfImgDetailUrl)) {
      _tmpImgDetailUrl = null;
    } else {
      _tmpImgDetailUrl = cursor.getString(_cursorIndexOfImgDetailUrl);
    }
    final List<String> _tmpImgCarouselUrl;
    // Carousel lists follow the same rule: absent or NULL gives null.
    if (_cursorIndexOfImgCarouseUrl != -1) {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfImgCarouseUrl)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfImgCarouseUrl);
      }
      _tmpImgCarouselUrl = _tmp_1 == null ? null : __stringListConvert.revert(_tmp_1);
    } else {
      _tmpImgCarouselUrl = null;
    }
    final List<String> _tmpVideoCarouselUrl;
    if (_cursorIndexOfVideoCarouseUrl != -1) {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfVideoCarouseUrl)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfVideoCarouseUrl);
      }
      _tmpVideoCarouselUrl = _tmp_2 == null ? null : __stringListConvert.revert(_tmp_2);
    } else {
      _tmpVideoCarouselUrl = null;
    }
    final String _tmpSpec;
    if (_cursorIndexOfSpec == -1 || cursor.isNull(_cursorIndexOfSpec)) {
      _tmpSpec = null;
    } else {
      _tmpSpec = cursor.getString(_cursorIndexOfSpec);
    }
    final Brand _tmpBrand;
    if (_cursorIndexOfBrand != -1) {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfBrand)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfBrand);
      }
      _tmpBrand = _tmp_3 == null ? null : __brandConvert.revert(_tmp_3);
    } else {
      _tmpBrand = null;
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final List<GoodsDescInfo> _tmpGoodsDescInfo;
    if (_cursorIndexOfGoodsDescInfo != -1) {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfGoodsDescInfo)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfGoodsDescInfo);
      }
      _tmpGoodsDescInfo = _tmp_4 == null ? null : __goodsDescInfoConvert.revert(_tmp_4);
    } else {
      _tmpGoodsDescInfo = null;
    }
    final String _tmpMarketActId;
    if (_cursorIndexOfMarketActId == -1 || cursor.isNull(_cursorIndexOfMarketActId)) {
      _tmpMarketActId = null;
    } else {
      _tmpMarketActId = cursor.getString(_cursorIndexOfMarketActId);
    }
    final String _tmpAdUrl;
    if (_cursorIndexOfAdUrl == -1 || cursor.isNull(_cursorIndexOfAdUrl)) {
      _tmpAdUrl = null;
    } else {
      _tmpAdUrl = cursor.getString(_cursorIndexOfAdUrl);
    }
    final Date _tmpExpirationAt;
    // expiration_at is null when absent, and otherwise whatever the converter returns, including
    // null.
    if (_cursorIndexOfExpirationAt != -1) {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfExpirationAt)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfExpirationAt);
      }
      _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_5);
    } else {
      _tmpExpirationAt = null;
    }
    final String _tmpExtField;
    if (_cursorIndexOfExtField == -1 || cursor.isNull(_cursorIndexOfExtField)) {
      _tmpExtField = null;
    } else {
      _tmpExtField = cursor.getString(_cursorIndexOfExtField);
    }
    final Date _tmpModifyAt;
    // When modify_at is selected it must hold a convertible value or IllegalStateException is
    // thrown; when it is not selected the field is null, which no other read path in this class
    // produces.
    if (_cursorIndexOfModifyAt != -1) {
      final String _tmp_6;
      if (cursor.isNull(_cursorIndexOfModifyAt)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getString(_cursorIndexOfModifyAt);
      }
      final Date _tmp_7 = __timestampConverter.fromTimestamp(_tmp_6);
      if (_tmp_7 == null) {
        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
      } else {
        _tmpModifyAt = _tmp_7;
      }
    } else {
      _tmpModifyAt = null;
    }
    final Date _tmpCreateAt;
    // create_at follows the same rule as modify_at: throws when selected but not convertible, null
    // when not selected.
    if (_cursorIndexOfCreateAt != -1) {
      final String _tmp_8;
      if (cursor.isNull(_cursorIndexOfCreateAt)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getString(_cursorIndexOfCreateAt);
      }
      final Date _tmp_9 = __timestampConverter.fromTimestamp(_tmp_8);
      if (_tmp_9 == null) {
        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
      } else {
        _tmpCreateAt = _tmp_9;
      }
    } else {
      _tmpCreateAt = null;
    }
    // Arguments follow the same constructor order as the fixed-column readers above.
    final Commodity _item = new Commodity(_tmpId,_tmpGoodsName,_tmpGoodsName1,_tmpGoodsName2,_tmpFullName,_tmpSku,_tmpStatus,_tmpSyncStatus,_tmpFormulaId,_tmpDiscount,_tmpHeatOrCoolAttr,_tmpHeatSeconds,_tmpAge,_tmpMeasureType,_tmpType,_tmpTaxable,_tmpSubType,_tmpCategoryList,_tmpFlavour,_tmpPrice,_tmpPrice2,_tmpPrice3,_tmpPrice4,_tmpInPrice,_tmpStock,_tmpCapacity,_tmpWeight,_tmpProperty,_tmpIsPopular,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouselUrl,_tmpVideoCarouselUrl,_tmpSpec,_tmpBrand,_tmpDescription,_tmpGoodsDescInfo,_tmpMarketActId,_tmpAdUrl,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
    return _item;
  }
}
