package com.ys.db.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * This is the Room-generated style implementation of SlotInfoDao; each query maps every slot_info
 * column by name, so a column rename or removal in the entity surfaces here as an
 * IllegalArgumentException from getColumnIndexOrThrow at query time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SlotInfoDao_Impl implements SlotInfoDao {
    private final BrandConvert __brandConvert = new BrandConvert();
    private final CategoryListConvert __categoryListConvert = new CategoryListConvert();
    private final TimestampConverter __timestampConverter = new TimestampConverter();
    private final StringListConvert __stringListConvert = new StringListConvert();
    private final RoomDatabase __db;

    @Override
    public Flow<List<SlotInfo>> getSlotInfoAllWithFlow() {
        // Rows with slot_status of 200 or more, and rows whose status is exactly 8, are excluded;
        // a status of 199 is returned, 200 is not.
        final String _sql = "select * from slot_info WHERE slot_status < 200 and slot_status != 8";
        // The query takes no bind arguments, so the statement is acquired with zero parameters and
        // reused for every re-run of the flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The flow re-runs the callable whenever Room reports a change to slot_info; the "false"
        // means the query is not wrapped in a transaction, so a read can observe writes made
        // between separate invalidations.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"slot_info"}, new Callable<List<SlotInfo>>() {
            @Override
            public List<SlotInfo> call() throws Exception {
                // The cursor is opened fresh on each emission and closed in the finally block, so
                // an exception while mapping any row still releases it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are resolved once per query, before the row loop, rather than
                    // per row.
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
                    // The list is presized to the row count; an empty table yields an empty list,
                    // never null.
                    final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SlotInfo _item;
                        final Integer _tmpId;
                        // The id is a nullable Integer, so a NULL id is passed through as null
                        // instead of becoming 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final int _tmpSlotNo;
                        // Integer columns such as slot_no are read with getInt without a null
                        // check, so a NULL stored there arrives as 0.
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
                        // The raw text is read first and only handed to the converter when
                        // non-null, so BrandConvert.revert never sees a null argument and a NULL
                        // brand stays null.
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
                        // A NULL last_ship_timestamp is read as 0 by getLong.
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
                        // Same null guard as brand: a NULL category_list stays null rather than
                        // becoming an empty list.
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
                        // Unlike the list and brand columns, expiration_at is passed to the
                        // converter even when null, so the converter itself decides what a NULL
                        // expiration becomes, and a null result is accepted.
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
                        final List<String> _tmpImgCarouselUrl;
                        final String _tmp_3;
                        // The column is spelled img_carouse_url while the local uses Carousel; the
                        // column name string must match the table, not the field name.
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
                        // modify_at is required to be non-null: if the stored text is NULL or the
                        // converter returns null for it, the whole query throws and no list is
                        // emitted for that change.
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
                        // create_at follows the same rule as modify_at, so a single row with a
                        // missing creation date fails the entire emission.
                        final Date _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
                        if (_tmp_8 == null) {
                            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
                        } else {
                            _tmpCreateAt = _tmp_8;
                        }
                        // The constructor argument order must match the SlotInfo constructor
                        // exactly; several adjacent arguments share a type, so a reordering would
                        // compile and silently swap values.
                        _item = new SlotInfo( _tmpId,  _tmpSlotNo,  _tmpSlotName,  _tmpSlotCombType,  _tmpSlotType,  _tmpCabinetNo,  _tmpLayerNo,  _tmpTransId,  _tmpPrice,  _tmpAdjustPriceVal,  _tmpErrCode,  _tmpSku,  _tmpGoodsName,  _tmpDescription,  _tmpBrand,  _tmpSlotStatus,  _tmpUploadCount,  _tmpSyncStatus,  _tmpLastShipTimestamp,  _tmpDetectShipType,  _tmpStock,  _tmpCapacity,  _tmpDiscount,  _tmpCategoryList,  _tmpFlavour,  _tmpIsPopular,  _tmpHeatSeconds,  _tmpLockGoodsCount,  _tmpWarningVal,  _tmpOverTemp,  _tmpOverTempSeconds,  _tmpSalesTime,  _tmpExpirationAt,  _tmpImgUrl,  _tmpImgDetailUrl,  _tmpImgCarouselUrl,  _tmpVideoCarouselUrl,  _tmpExtField,  _tmpModifyAt,  _tmpCreateAt);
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
}
