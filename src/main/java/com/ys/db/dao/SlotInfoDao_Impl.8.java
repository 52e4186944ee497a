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

@SuppressWarnings({"unchecked", "deprecation"})
public final class SlotInfoDao_Impl implements SlotInfoDao {
  // The database handle is used for the thread check and to run each query. It is final and held
  // for the life of the DAO.
  private final RoomDatabase __db;

  // Each converter instance is created once per DAO and reused for every row read.
  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final StringListConvert __stringListConvert = new StringListConvert();

  @Override
  public SlotInfo getNextSlotInfoAvailabBySku(String sku, String lastShipSlotName) {
    // Three placeholders are bound in order: sku, then lastShipSlotName, then sku again. The first
    // and third must be the same value. With no ORDER BY, LIMIT 1 takes whichever matching row
    // SQLite yields first.
    final String _sql = "select * from slot_info where (sku = ? and ((slot_status = 0 and err_code = '0' and stock > 0 and slot_name > ?) or (slot_status = 0 and err_code = '0' and stock > 0))) or (sku = ?) LIMIT 1";
    // The argument count of 3 must equal the number of '?' marks in the SQL; adding or removing a
    // condition means changing both together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bind positions are 1-based, as in SQLite, not 0-based.
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    _argIndex = 2;
    // slot_name is compared with '>' as text, so names order by character, not by number: "10"
    // sorts before "9".
    _statement.bindString(_argIndex, lastShipSlotName);
    _argIndex = 3;
    _statement.bindString(_argIndex, sku);
    // Room rejects this blocking query when it runs inside a suspending (coroutine) transaction;
    // the call must come from a plain thread or a blocking transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is not wrapped for cancellation (null signal) and is not copied (false), so it
    // reads straight from the database.
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // IllegalArgumentException right away rather than per field.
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
      // Only the first row is read; no match returns null rather than throwing, so callers must
      // null-check the result.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        // id is the only numeric column mapped to a boxed Integer, so a null id survives as null
        // instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        // Primitive int columns are read without an isNull check, so a SQL NULL in any of them
        // comes back as 0 and cannot be told apart from a stored 0.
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
        // The brand text is only handed to the converter when the column is non-null, so the
        // converter never sees null and a null column yields a null Brand.
        _tmpBrand = _tmp == null ? null : __brandConvert.revert(_tmp);
        final int _tmpSlotStatus;
        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final long _tmpLastShipTimestamp;
        // last_ship_timestamp is read as a long because it is the sort key in
        // getLastShipSlotInfoBySku; reading it as int would cut off large values.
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
        // Same null guard as for brand: a null category_list column gives a null list, never an
        // empty one produced by the converter.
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
        // Unlike modify_at and create_at, expiration_at may stay null; the converter result is
        // passed through unchecked, so callers must allow a SlotInfo with no expiration date.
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
        // Both carousel columns use the same string-list converter. A null column stays null, so
        // callers must tell "no list stored" apart from an empty list.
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
        // A null from the converter here throws instead of building the row, so a slot_info row
        // with no readable modify_at fails the whole call rather than returning a partial object.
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
        // create_at follows the same rule as modify_at: a null column, or text the converter turns
        // into null, raises IllegalStateException and no SlotInfo is returned.
        _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
        if (_tmp_8 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_8;
        }
        // Constructor arguments follow the SlotInfo constructor's parameter order exactly. Adding
        // or reordering a column means changing both places, and same-typed neighbours such as the
        // many ints will not show a mismatch at compile time.
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // release() returns the statement to Room's shared pool, so _statement must not be used
      // after this line.
      _statement.release();
    }
  }

  @Override
  public SlotInfo getLastShipSlotInfoBySku(String sku) {
    // The newest ship wins: rows are sorted by last_ship_timestamp descending and only the top one
    // is kept. Ties between equal timestamps are broken in no fixed order.
    final String _sql = "select * from slot_info where sku = ? ORDER BY last_ship_timestamp DESC LIMIT 1";
    // The single argument is the sku; with no matching sku the method returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sku);
    // Same threading rule as the method above: no calls from inside a suspending transaction.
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
      final SlotInfo _result;
      // The row is mapped column by column in the same way as getNextSlotInfoAvailabBySku, so a
      // schema change has to be made in both methods.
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
        // modify_at must convert to a non-null Date or the call throws; the same rule holds for
        // create_at below.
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
        // The argument order must match the SlotInfo constructor, as in the first method.
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool on every exit, including
      // exceptions.
      _cursor.close();
      _statement.release();
    }
  }
}
