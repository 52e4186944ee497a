package com.ys.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ys.db.converters.BrandConvert;
import com.ys.db.converters.CategoryListConvert;
import com.ys.db.converters.StringListConvert;
import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.Brand;
import com.ys.db.entity.SlotInfo;
import java.util.Date;
import java.util.List;

/**
 * Implements SlotInfoDao against a RoomDatabase. Both queries map every column of slot_info into
 * one SlotInfo using the same column list and the same null rules, so a column added to or removed
 * from the table must be changed in both methods and in the SlotInfo constructor argument order.
 */
public final class SlotInfoDao_Impl implements SlotInfoDao {

  /**
   * Every query in this class runs through this database. No transaction or lock is opened here,
   * so each read is a single statement on its own.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance per DAO. It is reused for every row and every call, so it must not keep
   * state from one revert call to the next.
   */
  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final StringListConvert __stringListConvert = new StringListConvert();

  @Override
  public SlotInfo getSlotInfoBySlotNo(final int slotNo) {
    // Matches on slot_no only. If several rows share a slot number, moveToFirst below picks
    // whichever row SQLite returns first, because the query has no ORDER BY.
    final String _sql = "select * from slot_info where slot_no = ? ";
    // The 1 is the number of '?' placeholders in the SQL. The statement comes from a shared pool
    // and has to be released in the finally block, or the pool entry is never reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, slotNo);
    // Throws if called inside a suspending (coroutine) transaction. A blocking read there could
    // deadlock the transaction's thread.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory, and null means no cancellation
    // signal. The cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the column order of select * does not matter. A
      // renamed or missing column throws IllegalArgumentException before any row is read.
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
      final SlotInfo _result;
      // Only the first row is read. An empty result returns null rather than throwing, so callers
      // must check for null.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        // id is read into an Integer, so a NULL id gives null rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        // The int columns are read without an isNull check. A NULL stored there comes back as 0
        // through Cursor.getInt, so 0 and missing cannot be told apart.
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
        // The brand text is read first, and the converter runs only when it is non-null. A NULL
        // column gives a null Brand, and revert is never called with null.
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
        // last_ship_timestamp is read as a long with no null check, so a NULL value becomes 0L.
        _tmpLastShipTimestamp = _cursor.getLong(_cursorIndexOfLastShipTimestamp);
        final int _tmpDetectShipType;
        _tmpDetectShipType = _cursor.getInt(_cursorIndexOfDetectShipType);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        // The raw List type carries no element type here. Element types are whatever
        // CategoryListConvert.revert produces.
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
          // A NULL category_list column gives a null list, never an empty one. Only non-null text
          // is passed to revert.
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
        // Unlike the other converted columns, a null string is passed straight to fromTimestamp,
        // so that converter has to accept null. A null result leaves expirationAt null, which is
        // allowed.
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
          // img_carouse_url and video_carouse_url share one StringListConvert. A NULL column gives
          // a null list, and the converter only ever sees non-null text.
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
        // modify_at must convert to a non-null Date. A NULL column, or text that fromTimestamp
        // turns into null, throws IllegalStateException instead of returning a partial SlotInfo.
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
        // create_at has the same non-null rule as modify_at. One row with a NULL create_at makes
        // the whole lookup throw.
        final Date _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
        if (_tmp_8 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_8;
        }
        // The arguments are positional, and their order must match the SlotInfo constructor
        // exactly. Several neighbours share a type (for example int, int, int for slotCombType,
        // slotType, cabinetNo), so swapping two of them still compiles but silently mixes up
        // fields.
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released. This runs on every path out
      // of the method, including the IllegalStateException thrown for null dates and the exception
      // from a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SlotInfo getSlotInfoBySlotName(final String slotName) {
    // Adds the condition that last_ship_timestamp is not NULL, so a slot whose ship time was never
    // stored is not returned even if its name matches. Like the slot_no query, there is no ORDER
    // BY, so among duplicate names the row picked is unspecified.
    final String _sql = "select * from slot_info where slot_name = ? AND last_ship_timestamp IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString is used for the name. Binding a null slotName this way is not supported, so
    // callers should pass a non-null name.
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
      final SlotInfo _result;
      // Only the first matching row is used. No match returns null.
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
        // The WHERE clause already excludes NULL last_ship_timestamp, so a value of 0 here means a
        // stored 0, not a missing one.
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
        // As in the slot_no query, expirationAt may be null. Only modify_at and create_at below
        // are required to be non-null.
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
        // A row that passes the WHERE clause can still fail here if modify_at is NULL or does not
        // convert. In that case the method throws instead of returning null.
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
        // The argument order must match both the SlotInfo constructor and the first query. Change
        // the two together.
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool on every exit path, including
      // a throw above.
      _cursor.close();
      _statement.release();
    }
  }
}
