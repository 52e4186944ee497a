package com.ys.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.ys.db.converters.BrandConvert;
import com.ys.db.converters.CategoryListConvert;
import com.ys.db.converters.GoodsDescInfoConvert;
import com.ys.db.converters.StringListConvert;
import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.Brand;
import com.ys.db.entity.Category;
import com.ys.db.entity.Commodity;
import com.ys.db.entity.SlotInfo;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public final class SlotInfoDao_Impl implements SlotInfoDao {
  private final BrandConvert __brandConvert = new BrandConvert();
  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();
  private final TimestampConverter __timestampConverter = new TimestampConverter();
  private final StringListConvert __stringListConvert = new StringListConvert();
  private final GoodsDescInfoConvert __goodsDescInfoConvert = new GoodsDescInfoConvert();
  private final RoomDatabase __db;

  /**
   * Loads Commodity rows whose `sku` matches a key of _map and writes each row back into _map
   * under that key. The caller owns the map and presets the keys; keys with no matching row keep
   * whatever value they already held.
   */
  private void __fetchRelationshipcommodityAscomYsDbEntityCommodity(
      final ArrayMap<String, Commodity> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set would build "IN ()", which is not valid SQL, so the method returns before
    // any query is made.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits how many bind parameters one statement may carry. Larger maps are split by
    // RelationUtil into sub-maps at or under the limit, and each chunk re-enters this method. The
    // results land in the caller's map, so nothing more is done here afterwards.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipcommodityAscomYsDbEntityCommodity(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`goods_name`,`goods_name1`,`goods_name2`,`fullName`,`sku`,`status`,`sync_status`,`formula_id`,`discount`,`heat_or_cool_attr`,`heat_seconds`,`age`,`measure_type`,`type`,`taxable`,`sub_type`,`category_list`,`flavour`,`price`,`price2`,`price3`,`price4`,`inPrice`,`stock`,`capacity`,`weight`,`property`,`is_popular`,`lock_goods_count`,`warning_val`,`over_temp`,`over_temp_seconds`,`sales_time`,`img_url`,`img_detail_url`,`img_carouse_url`,`video_carouse_url`,`spec`,`brand`,`description`,`goods_desc_info`,`market_act_id`,`ad_url`,`expiration_at`,`ext_field`,`modify_at`,`create_at` FROM `commodity` WHERE `sku` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query has no bound arguments other than the IN list, so the statement needs exactly one
    // slot per key. For example, 3 keys give "IN (?,?,?)" and _argCount 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind positions start at 1, not 0. Binding follows the key set's iteration order,
    // which matches the order of the placeholders appended above.
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The cursor is closed in the finally block, so it is released on the early return as well as
    // when a converter or the non-null check below throws.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sku");
      // If the result has no `sku` column, rows cannot be matched to keys, so the map is left
      // unchanged.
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
        // A row is stored only if its sku is one of the requested keys. A NULL sku can never
        // match, because the bound keys are strings.
        if (_tmpKey != null && _map.containsKey(_tmpKey)) {
          final Commodity _tmpCommodity;
          final Integer _tmpRelation;
          // From here on the code reads by fixed position rather than by name. Positions 0 to 47
          // follow the column order in the SELECT above, so adding, removing or reordering a
          // selected column means shifting every index below.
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
          // Integer columns are read without a NULL check. Whatever the cursor returns for a NULL
          // integer becomes the primitive value here.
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
          // Converters only run on non-null text. A NULL column yields a null list or object, and
          // the converter is never asked to handle null.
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
          // expiration_at may stay null: the converter's result is passed on unchecked, unlike
          // modify_at and create_at below.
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
          // modify_at and create_at must convert to a non-null Date. A NULL column, or text the
          // converter maps to null, aborts the whole fetch with IllegalStateException. Rows
          // already put into the map are kept.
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
          _tmpCommodity = new Commodity(_tmpRelation,_tmpGoodsName,_tmpGoodsName1,_tmpGoodsName2,_tmpFullName,_tmpSku,_tmpStatus,_tmpSyncStatus,_tmpFormulaId,_tmpDiscount,_tmpHeatOrCoolAttr,_tmpHeatSeconds,_tmpAge,_tmpMeasureType,_tmpType,_tmpTaxable,_tmpSubType,_tmpCategoryList,_tmpFlavour,_tmpPrice,_tmpPrice2,_tmpPrice3,_tmpPrice4,_tmpInPrice,_tmpStock,_tmpCapacity,_tmpWeight,_tmpProperty,_tmpIsPopular,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpSpec,_tmpBrand,_tmpDescription,_tmpGoodsDescInfo,_tmpMarketActId,_tmpAdUrl,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
          // If several rows share one sku, each later row replaces the earlier one, so the last
          // row the cursor returns wins.
          _map.put(_tmpKey, _tmpCommodity);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Builds a SlotInfo from the cursor's current row, looking columns up by name. This lets it
   * serve queries that return only some of the columns. The caller must already have moved the
   * cursor to a row; this method neither moves nor closes it.
   */
  private SlotInfo __entityCursorConverter_comYsDbEntitySlotInfo(final Cursor cursor) {
    final Integer _tmpId;
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    // A column missing from the result gives null for object fields and 0 (or 0L) for primitive
    // fields. It is not treated as an error.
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
      _tmpSlotNo = 0;
    } else {
      // Primitive columns are read without a NULL check, so a NULL stored value becomes whatever
      // the cursor's getInt returns for NULL.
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
      // brand text is decoded only when present; a NULL column yields a null Brand.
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
    // The timestamp is read as a long so that values beyond the int range are kept intact.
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
      // expiration_at passes the converter's result through unchecked, so it may be null.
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
    // If the column is absent from the result, modify_at is null. If the column is present, a NULL
    // value or one that converts to null throws IllegalStateException. The same rule applies to
    // create_at below.
    if (_cursorIndexOfModifyAt == -1) {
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
    // The argument order must match SlotInfo's constructor parameter order. Several neighbouring
    // arguments share the same type, so a swap would still compile.
    final SlotInfo _cursorResult = new SlotInfo(_tmpId,_tmpSlotNo,_tmpSlotName,_tmpSlotCombType,_tmpSlotType,_tmpCabinetNo,_tmpLayerNo,_tmpTransId,_tmpPrice,_tmpAdjustPriceVal,_tmpErrCode,_tmpSku,_tmpGoodsName,_tmpDescription,_tmpBrand,_tmpSlotStatus,_tmpUploadCount,_tmpSyncStatus,_tmpLastShipTimestamp,_tmpDetectShipType,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpCategoryList,_tmpFlavour,_tmpIsPopular,_tmpHeatSeconds,_tmpLockGoodsCount,_tmpWarningVal,_tmpOverTemp,_tmpOverTempSeconds,_tmpSalesTime,_tmpExpirationAt,_tmpImgUrl,_tmpImgDetailUrl,_tmpImgCarouseUrl,_tmpVideoCarouseUrl,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
    return _cursorResult;
  }

  // Rethrows any throwable without declaring it as checked.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is unchecked and is erased at runtime. The original throwable, including a
    // checked exception, therefore propagates unchanged, and the method never actually returns.
    throw (T) thrown;
  }
}
