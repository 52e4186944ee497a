package com.ys.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ys.db.converters.BrandConvert;
import com.ys.db.converters.CategoryListConvert;
import com.ys.db.converters.StringListConvert;
import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.Brand;
import com.ys.db.entity.Commodity;
import com.ys.db.entity.SlotInfo;
import com.ys.db.model.SlotCommodity;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SlotInfoDao_Impl implements SlotInfoDao {
  private final RoomDatabase __db;

  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final TimestampConverter __timestampConverter = new TimestampConverter();

  private final StringListConvert __stringListConvert = new StringListConvert();

  @Override
  public SlotCommodity getSlotCommodityBySlotNo(final int slotNo) {
    // Rows with slot_status of 200 or more are excluded, so a slot at that status reads as not
    // found and the method returns null.
    final String _sql = "select * from slot_info where slot_no = ? and slot_status < 200 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, slotNo);
    // Throws if called from inside a suspending transaction, where a blocking transaction here is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // The query and the relation fetch run inside one transaction, so the slot row and its
    // commodity are read from the same database state. Without it, a write between the two reads
    // could pair a slot with a stale or missing commodity.
    __db.beginTransaction();
    try {
      // The third argument asks for a cancellable or copied query inside the transaction; no
      // cancellation signal is passed.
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
        // First pass over every row gathers each distinct non-null sku as a key with a null value;
        // the relation fetch then fills in the matching Commodity for each key. Duplicate skus
        // collapse to one key, so each commodity is loaded once.
        final ArrayMap<String, Commodity> _collectionCommodity = new ArrayMap<String, Commodity>();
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
        // The key-gathering loop left the cursor past the last row; rewinding to before the first
        // row lets moveToFirst below read from the start again.
        _cursor.moveToPosition(-1);
        // Must run before any row is mapped, because the Commodity lookup further down reads from
        // this map. A sku with no matching commodity stays mapped to null.
        __fetchRelationshipcommodityAscomYsDbEntityCommodity(_collectionCommodity);
        final SlotCommodity _result;
        // Only the first matching row becomes the result, even if several rows share this slot
        // number; no row gives a null result rather than an exception.
        if (_cursor.moveToFirst()) {
          final SlotInfo _tmpSlotInfo;
          // The embedded SlotInfo is null only when every one of its columns is null; a row with
          // even one non-null column is mapped in full.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSlotNo) && _cursor.isNull(_cursorIndexOfSlotName) && _cursor.isNull(_cursorIndexOfSlotCombType) && _cursor.isNull(_cursorIndexOfSlotType) && _cursor.isNull(_cursorIndexOfCabinetNo) && _cursor.isNull(_cursorIndexOfLayerNo) && _cursor.isNull(_cursorIndexOfTransId) && _cursor.isNull(_cursorIndexOfPrice) && _cursor.isNull(_cursorIndexOfAdjustPriceVal) && _cursor.isNull(_cursorIndexOfErrCode) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfGoodsName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfBrand) && _cursor.isNull(_cursorIndexOfSlotStatus) && _cursor.isNull(_cursorIndexOfUploadCount) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfLastShipTimestamp) && _cursor.isNull(_cursorIndexOfDetectShipType) && _cursor.isNull(_cursorIndexOfStock) && _cursor.isNull(_cursorIndexOfCapacity) && _cursor.isNull(_cursorIndexOfDiscount) && _cursor.isNull(_cursorIndexOfCategoryList) && _cursor.isNull(_cursorIndexOfFlavour) && _cursor.isNull(_cursorIndexOfIsPopular) && _cursor.isNull(_cursorIndexOfHeatSeconds) && _cursor.isNull(_cursorIndexOfLockGoodsCount) && _cursor.isNull(_cursorIndexOfWarningVal) && _cursor.isNull(_cursorIndexOfOverTemp) && _cursor.isNull(_cursorIndexOfOverTempSeconds) && _cursor.isNull(_cursorIndexOfSalesTime) && _cursor.isNull(_cursorIndexOfExpirationAt) && _cursor.isNull(_cursorIndexOfImgUrl) && _cursor.isNull(_cursorIndexOfImgDetailUrl) && _cursor.isNull(_cursorIndexOfImgCarouseUrl) && _cursor.isNull(_cursorIndexOfVideoCarouseUrl) && _cursor.isNull(_cursorIndexOfExtField) && _cursor.isNull(_cursorIndexOfModifyAt) && _cursor.isNull(_cursorIndexOfCreateAt))) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpSlotNo;
            // Primitive int columns are read without a null check, so a stored NULL comes back as
            // 0 here rather than null.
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
              // The brand converter runs only on a non-null string; a NULL column gives a null
              // Brand without calling it.
              _tmpBrand = __brandConvert.revert(_tmp);
            }
            final int _tmpSlotStatus;
            _tmpSlotStatus = _cursor.getInt(_cursorIndexOfSlotStatus);
            final int _tmpUploadCount;
            _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final long _tmpLastShipTimestamp;
            // A NULL timestamp column reads as 0 because the target is a primitive long.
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
              // Category list text is converted only when present; a NULL column gives a null
              // list, not an empty one.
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
            // The expiration date may be null, because no check follows the conversion; modify_at
            // and create_at below are checked.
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
              // Carousel image and video columns share the string-list converter; NULL columns
              // give null lists.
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
            // modify_at must convert to a non-null Date; a NULL column or a value the converter
            // turns into null aborts the whole lookup with this exception.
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
            // Same rule as modify_at: create_at must convert to a non-null Date or the read fails.
            if (_tmpCreateAt == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
            _tmpSlotInfo = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
          } else {
            _tmpSlotInfo = null;
          }
          final Commodity _tmpCommodity;
          final String _tmpKey_1;
          // The sku is read again for this row to find its commodity in the map filled above. A
          // null sku gives a null commodity without a lookup.
          if (_cursor.isNull(_cursorIndexOfSku)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfSku);
          }
          // A sku whose commodity was not found still yields null here, so SlotCommodity may hold
          // a slot with no commodity.
          if (_tmpKey_1 != null) {
            _tmpCommodity = _collectionCommodity.get(_tmpKey_1);
          } else {
            _tmpCommodity = null;
          }
          // The pair is built even when the slot part is null, so callers get a non-null
          // SlotCommodity whenever a row matched.
          _result = new SlotCommodity(_tmpSlotInfo,_tmpCommodity);
        } else {
          _result = null;
        }
        // Marked successful only after mapping completes; an exception above (such as a null
        // modify_at) skips this, and endTransaction then rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Cursor and statement are released before the transaction ends, on both the normal and
        // the exception path.
        _cursor.close();
        // Returns the statement to the shared pool; it must not be used after this.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

}
