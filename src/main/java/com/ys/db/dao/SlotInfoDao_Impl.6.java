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
import com.ys.db.entity.Category;
import com.ys.db.entity.SlotInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads slot_info rows into SlotInfo objects, turning stored text into Brand, category lists,
 * string lists and Date values through the converters held below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SlotInfoDao_Impl implements SlotInfoDao {
  // One converter instance per DAO, reused for every row instead of being created on each read.
  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final StringListConvert __stringListConvert = new StringListConvert();

  private final RoomDatabase __db;

  @Override
  public List<SlotInfo> getSlotInfoAll() {
    // Any failure, checked or not, leaves through the catch below unchanged, so callers see the
    // original exception type.
    try {
      // Only rows with slot_status below 200 are returned; rows at 200 or above never appear in
      // this list, whatever their other columns hold.
      final String _sql = "select * from slot_info WHERE slot_status < 200";
      // The query has no bind arguments, hence a count of 0; the statement comes from a shared
      // pool and must be released.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Fails fast if called on a thread that holds a suspending transaction, where this blocking
      // read could deadlock.
      __db.assertNotSuspendingTransaction();
      // The cursor is used directly instead of being copied first, and no cancellation signal is
      // passed, so the query runs to completion.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Every column is looked up by name once, before the loop, so the column order produced by
        // "select *" does not matter; a missing column throws before any row is read.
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
        // Pre-sized to the row count; with no matching rows the method returns an empty list,
        // never null.
        final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SlotInfo _item;
          final Integer _tmpId;
          // id is the only number kept as a nullable Integer, so a NULL id stays null instead of
          // turning into 0.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpSlotNo;
          // Primitive int columns have no null check: getInt returns 0 for a NULL cell, so a NULL
          // slot_no cannot be told apart from slot 0.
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
          // The converter is skipped for NULL, so a NULL brand column always gives a null Brand
          // and revert never sees null.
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
          // Read as long so millisecond-style timestamps do not overflow; NULL reads as 0, like
          // the int columns.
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
          // Same pattern as brand: NULL gives a null list, not an empty one, so callers must tell
          // "no categories" apart from "not set".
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
          // Unlike the other converted columns, the raw value is handed to the converter even when
          // it is null, so fromTimestamp must accept null; a null result is kept, making
          // expiration_at optional.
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
          // Both carousel columns share one StringListConvert; NULL yields a null list rather than
          // an empty one.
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
          // modify_at is required: a NULL column, or a value the converter turns into null, throws
          // here and aborts the whole query, so no partial list is ever returned.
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
          // create_at follows the same rule as modify_at: a single row with a missing or
          // unconvertible creation time makes the whole call fail instead of skipping that row.
          if (_tmpCreateAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          // Arguments are positional and must stay in the exact order of the SlotInfo constructor;
          // many neighbours share a type (int or String), so a swap still compiles and silently
          // moves values between fields.
          _item = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Runs on success and on any exception from column lookup, conversion or the null checks,
        // so the cursor is always closed and the pooled statement always goes back.
        _cursor.close();
        _statement.release();
      }
    } catch (Throwable undeclared$) {
      // rethrows the original exception unchanged, checked or not
      throw rethrow$(undeclared$);
    }
  }
}
