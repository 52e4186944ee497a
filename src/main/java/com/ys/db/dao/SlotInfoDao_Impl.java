package com.ys.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.db.converters.BrandConvert;
import com.ys.db.converters.CategoryListConvert;
import com.ys.db.converters.GoodsDescInfoConvert;
import com.ys.db.converters.StringListConvert;
import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.SlotInfo;

/**
 * Room data-access implementation for {@link SlotInfo}. The insert, delete and update adapters
 * bind SlotInfo rows to their SQL statements.
 */
public final class SlotInfoDao_Impl implements SlotInfoDao {

  /**
   * Shared by every adapter below; each adapter prepares its statement against this database.
   */
  private final RoomDatabase __db;

  /**
   * Insert that replaces on conflict: a row whose id, or any other unique key, already exists is
   * deleted and the new row written in its place.
   */
  private final EntityInsertionAdapter<SlotInfo> __insertionAdapterOfSlotInfo;

  /**
   * Insert that ignores on conflict: when the id or another unique key already exists, the
   * existing row is kept unchanged and this row is silently dropped.
   */
  private final EntityInsertionAdapter<SlotInfo> __insertionAdapterOfSlotInfo_1;

  /**
   * Deletes by id only; every other field of the passed SlotInfo is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __deletionAdapterOfSlotInfo;

  /**
   * Update that replaces on conflict: if the new values clash with another row's unique key, that
   * other row is deleted so this update can succeed.
   */
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __updateAdapterOfSlotInfo;

  /**
   * Update that aborts on conflict: a unique-key clash makes the statement fail and the other row
   * is left in place.
   */
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __updateAdapterOfSlotInfo_1;

  /**
   * One converter instance per field type, reused across all adapters; they turn object-valued
   * fields into the strings stored in TEXT columns.
   */
  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final StringListConvert __stringListConvert = new StringListConvert();

  private final GoodsDescInfoConvert __goodsDescInfoConvert = new GoodsDescInfoConvert();

  /**
   * All five adapters are built once here and bound to the given database; the SQL of each is
   * fixed at construction.
   */
  public SlotInfoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSlotInfo = new EntityInsertionAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        // The column list order defines the placeholder positions 1 to 40 used by bind below;
        // adding, removing or reordering a column means renumbering every following bind call to
        // match.
        return "INSERT OR REPLACE INTO `slot_info` (`id`,`slot_no`,`slot_name`,`slot_comb_type`,`slot_type`,`cabinet_no`,`layer_no`,`trans_id`,`price`,`adjust_price_val`,`err_code`,`sku`,`goods_name`,`description`,`brand`,`slot_status`,`upload_count`,`sync_status`,`last_ship_timestamp`,`detect_ship_type`,`stock`,`capacity`,`discount`,`category_list`,`flavour`,`is_popular`,`heat_seconds`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`expiration_at`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // A null id binds SQL NULL, which lets the database assign the key on insert if id is the
        // integer primary key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // The id is narrowed with intValue() before binding, so only its int range survives; a
          // value above 2147483647 would wrap to a negative number.
          stmt.bindLong(1, value.getId().intValue());
        }
        // Primitive-valued fields are bound directly with no null branch, so they are always
        // written, even when zero.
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
        // The converter is only called for a non-null brand; if it returns null for a non-null
        // brand, the column still ends up NULL.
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
        // Same null guard as for brand: a null category list is stored as NULL, not passed to the
        // converter.
        final String _tmp_1 = value.getCategoryList() == null ? null : __categoryListConvert.converter(value.getCategoryList());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        stmt.bindLong(25, value.getFlavour());
        // isPopular() is bound with bindLong, so the stored column holds the numeric value it
        // returns.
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
        // Unlike the list and brand fields, the date fields are passed to the converter even when
        // null, so the converter's own handling of null decides whether NULL is stored.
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
        // Image and video carousel lists share one string-list converter, so both columns use the
        // same stored format; changing that converter changes both.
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
        // Modify and create times go through the same converter as expiration, with the same null
        // handling.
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
      }
    };
    // Same 40 columns and the same binding order as the replacing insert; only the conflict clause
    // differs, so a change to one bind body must be mirrored here.
    this.__insertionAdapterOfSlotInfo_1 = new EntityInsertionAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `slot_info` (`id`,`slot_no`,`slot_name`,`slot_comb_type`,`slot_type`,`cabinet_no`,`layer_no`,`trans_id`,`price`,`adjust_price_val`,`err_code`,`sku`,`goods_name`,`description`,`brand`,`slot_status`,`upload_count`,`sync_status`,`last_ship_timestamp`,`detect_ship_type`,`stock`,`capacity`,`discount`,`category_list`,`flavour`,`is_popular`,`heat_seconds`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`expiration_at`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // Position 1 is the id here as well; all bind bodies in this class must keep identical
        // numbering for positions 1 to 40.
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
      }
    };
    // Only the id placeholder is bound; with a null id the condition `id` = NULL matches no row,
    // so nothing is deleted.
    this.__deletionAdapterOfSlotInfo = new EntityDeletionOrUpdateAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `slot_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // A null id binds NULL, which never compares equal in SQL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId().intValue());
        }
      }
    };
    // The SET list includes id itself, so the row found by the old id is written back with the
    // same id; position 41 is the WHERE id.
    this.__updateAdapterOfSlotInfo = new EntityDeletionOrUpdateAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `slot_info` SET `id` = ?,`slot_no` = ?,`slot_name` = ?,`slot_comb_type` = ?,`slot_type` = ?,`cabinet_no` = ?,`layer_no` = ?,`trans_id` = ?,`price` = ?,`adjust_price_val` = ?,`err_code` = ?,`sku` = ?,`goods_name` = ?,`description` = ?,`brand` = ?,`slot_status` = ?,`upload_count` = ?,`sync_status` = ?,`last_ship_timestamp` = ?,`detect_ship_type` = ?,`stock` = ?,`capacity` = ?,`discount` = ?,`category_list` = ?,`flavour` = ?,`is_popular` = ?,`heat_seconds` = ?,`lock_goods_count` = ?,`warning_val` = ?,`over_temp` = ?,`over_temp_seconds` = ?,`sales_time` = ?,`expiration_at` = ?,`img_url` = ?,`img_detail_url` = ?,`img_carouse_url` = ?,`video_carouse_url` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final SlotInfo value) {
        // Positions 1 to 40 follow the SET list order exactly as in the insert statements.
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
        // Position 41 is the WHERE id; it reads the same getter as position 1, so an update never
        // moves a row to a different id. A null id matches no row and updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getId().intValue());
        }
      }
    };
    // Same SET list and binding as the replacing update; only the conflict clause differs, so both
    // bind bodies must change together.
    this.__updateAdapterOfSlotInfo_1 = new EntityDeletionOrUpdateAdapter<SlotInfo>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `slot_info` SET `id` = ?,`slot_no` = ?,`slot_name` = ?,`slot_comb_type` = ?,`slot_type` = ?,`cabinet_no` = ?,`layer_no` = ?,`trans_id` = ?,`price` = ?,`adjust_price_val` = ?,`err_code` = ?,`sku` = ?,`goods_name` = ?,`description` = ?,`brand` = ?,`slot_status` = ?,`upload_count` = ?,`sync_status` = ?,`last_ship_timestamp` = ?,`detect_ship_type` = ?,`stock` = ?,`capacity` = ?,`discount` = ?,`category_list` = ?,`flavour` = ?,`is_popular` = ?,`heat_seconds` = ?,`lock_goods_count` = ?,`warning_val` = ?,`over_temp` = ?,`over_temp_seconds` = ?,`sales_time` = ?,`expiration_at` = ?,`img_url` = ?,`img_detail_url` = ?,`img_carouse_url` = ?,`video_carouse_url` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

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
        // Same WHERE id binding as the replacing update; a null id updates no row.
        if (value.getId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.getId().intValue());
        }
      }
    };
  }
}
