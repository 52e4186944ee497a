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
 * Generated Room implementation of SlotInfoDao; each query maps slot_info rows to SlotInfo or to a
 * single aggregate value.
 */
@SuppressWarnings({"unchecked","deprecation"})
public final class SlotInfoDao_Impl implements SlotInfoDao {
  // One converter instance per field type is shared by every call on this DAO.
  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final StringListConvert __stringListConvert = new StringListConvert();

  // All queries run against this database; the reads here are blocking and return fully built
  // lists, not live results.
  private final RoomDatabase __db;

  @Override
  public List<SlotInfo> getSlotInfoBySku(final String sku) {
    try {
      // Rows come back ordered by slot_no ascending, so callers can take the first element as the
      // lowest-numbered slot holding this sku; an unknown sku yields an empty list, never null.
      final String _sql = "select * from slot_info where sku = ? ORDER BY slot_no ASC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      // bindString is given sku as is; the query binds exactly one argument, matching the single
      // placeholder.
      _statement.bindString(_argIndex, sku);
      // Blocking reads are refused while a coroutine-suspending transaction is open on this
      // database, since the cursor would run outside that transaction's connection.
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Every column index is resolved once before the loop and throws if a column is missing,
        // so a schema lacking any of these names fails before any row is built.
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
        // getCount sizes the list up front so adding every row never needs a resize.
        final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SlotInfo _item;
          final Integer _tmpId;
          // id is read as a nullable Integer, so a NULL id stays null instead of becoming 0.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpSlotNo;
          // Primitive int and long columns have no null check; a NULL in any of them reads as 0.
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
          // The converter is skipped for a NULL brand, so revert only ever receives a non-null
          // string and a NULL column maps straight to a null Brand.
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
          // Same rule as brand: a NULL category_list becomes a null list, not an empty one.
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
          // expiration_at is passed to the converter even when NULL, and whatever it returns is
          // kept with no check, so a null expiration date is allowed.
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
          // Both URL list columns follow the brand rule, so a NULL column gives a null list rather
          // than an empty list.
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
          // modify_at must convert to a Date; a NULL column or a value the converter maps to null
          // aborts the whole query with IllegalStateException instead of skipping the row.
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
          // create_at carries the same non-null rule as modify_at, so one bad row fails the entire
          // list.
          _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_6);
          if (_tmpCreateAt == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          }
          // Argument order must match the SlotInfo constructor parameter for parameter; adding or
          // moving a column needs the same change here and in the index lookups above.
          _item = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked ones included, is passed through rethrow$ so this method can keep a
      // signature without a throws clause.
      throw rethrow$(thrown);
    }
  }

  @Override
  public int getGoodsCountAvailabBySku(final String sku) {
    // SUM over zero matching rows yields SQL NULL, not 0; Cursor.getInt on that NULL returns 0, so
    // an unknown sku or a sku with no sellable slot reads as 0 available. Only rows with
    // slot_status 0, err_code equal to the text '0' and positive stock are summed, so negative
    // stock never lowers the total.
    final String _sql = "select sum(stock) from slot_info where (sku = ? and (slot_status = 0 and err_code = '0' and stock > 0))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always returns exactly one row, so this branch is the normal
      // path; the else only covers a cursor that cannot move at all.
      if(_cursor.moveToFirst()) {
        // getInt truncates a sum larger than int range, so totals above 2147483647 do not come
        // back intact.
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
}
