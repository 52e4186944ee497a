package com.ys.db.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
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
  // All reads and writes go through this database; every write below opens and closes its own
  // transaction on it.
  private final RoomDatabase __db;

  // The list overload of insert uses this adapter. The array and single-entity overloads use the
  // _1 adapter instead, so the SQL each adapter holds decides how each overload behaves.
  private final EntityInsertionAdapter<SlotInfo> __insertionAdapterOfSlotInfo;

  private final EntityInsertionAdapter<SlotInfo> __insertionAdapterOfSlotInfo_1;

  // Matches rows by the entity's key. Rows that do not exist are counted as 0, not treated as an
  // error.
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __deletionAdapterOfSlotInfo;

  // update uses this adapter and updateList uses the _1 adapter, so the two methods can run
  // different UPDATE statements.
  private final EntityDeletionOrUpdateAdapter<SlotInfo> __updateAdapterOfSlotInfo;

  private final EntityDeletionOrUpdateAdapter<SlotInfo> __updateAdapterOfSlotInfo_1;

  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final StringListConvert __stringListConvert = new StringListConvert();

  // Inserts every entity in one transaction and returns one row id per entity, in list order. If
  // any insert throws, nothing from the batch is kept.
  @Override
  public List<Long> insert(final List<? extends SlotInfo> entities) {
    // Fails fast if called while a suspending transaction holds the database, because this
    // blocking call would otherwise wait on it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSlotInfo.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs even after an exception. Without setTransactionSuccessful having run, ending the
      // transaction rolls back the whole batch.
      __db.endTransaction();
    }
  }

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

  // Returns the new row id of the single entity. It uses the same adapter as the varargs overload.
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

  // Returns how many rows were removed: 1 if the key matched, 0 if not.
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

  // Removes all matching rows in one transaction and returns the summed count. For example, 3
  // entities where 2 exist return 2.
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

  // Returns 1 if a row with the entity's key was rewritten and 0 if none matched.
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

  // Uses the _1 update adapter, unlike update. The count is the number of matched rows across the
  // whole list.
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

  // Returns null when the table is empty. With LIMIT 1 and no ORDER BY, SQLite does not fix which
  // row comes back.
  @Override
  public SlotInfo getFirstData() {
    final String _sql = "SELECT * FROM slot_info LIMIT 1";
    // The query has zero bind arguments. The statement comes from a shared pool and must be
    // released exactly once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal, so the read cannot be aborted part way.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is looked up before moving to the first row. A missing column therefore
      // throws even when the table is empty.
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
      // An empty result skips all mapping and falls through to a null result.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpSlotNo;
        // Primitive columns are read without a null check, so a NULL stored here comes back as 0
        // rather than failing.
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
        // The raw text is read first. The converter only ever sees non-null text, and a NULL
        // column keeps brand null.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfBrand)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBrand);
        }
        final Brand _tmpBrand;
        _tmpBrand = _tmp == null ? null : __brandConvert.revert(_tmp);
        final int _tmpSlotStatus;
        _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final long _tmpLastShipTimestamp;
        // This is read as long, so values beyond the int range survive. For example, 1700000000000
        // stays intact.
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
        // The raw List type matches what the converter returns. Element types are not checked
        // here.
        final List _tmpCategoryList;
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
        // Unlike brand and the lists, this passes a possibly null string straight to the
        // converter. The converter decides what NULL becomes.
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
        // This and the video list share one converter instance, so both columns must use the same
        // stored text format.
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
        // modify_at must convert to a non-null Date. A NULL column, or text the converter maps to
        // null, aborts the whole read with this exception instead of returning a partial row.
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
        // The same non-null rule as modify_at applies to create_at. Either check failing means
        // getFirstData throws rather than returning null.
        if (_tmpCreateAt == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        // Arguments are positional and must follow the SlotInfo constructor's parameter order. Two
        // swapped fields of the same type would compile and silently swap the values.
        _result = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both happen even when a
      // conversion or non-null check throws.
      _cursor.close();
      _statement.release();
    }
  }

}
