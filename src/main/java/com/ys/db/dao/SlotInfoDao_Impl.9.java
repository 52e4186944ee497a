package com.ys.db.dao;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.ys.db.converters.BrandConvert;
import com.ys.db.converters.CategoryListConvert;
import com.ys.db.converters.StringListConvert;
import com.ys.db.entity.Brand;
import com.ys.db.entity.SlotInfo;
import com.ys.db.model.CommoditySlots;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SlotInfoDao_Impl implements SlotInfoDao {
  private final RoomDatabase __db;

  private final BrandConvert __brandConvert = new BrandConvert();

  private final CategoryListConvert __categoryListConvert = new CategoryListConvert();

  private final StringListConvert __stringListConvert = new StringListConvert();

  @Override
  public Flow<List<CommoditySlots>> getListCommoditySlotShow() {
    // Rows are grouped by sku, price and discount, so one item covers every slot selling the same
    // product at the same price; slots with status 200 or above, status 8, or a null or empty sku
    // are left out.
    final String _sql = "SELECT GROUP_CONCAT(slot_name) As slotNames, GROUP_CONCAT(slot_status) As status, sku, SUM(stock) As stock,SUM(capacity) As capacity,goods_name As goodsName,category_list As categoryList,price,discount,flavour,is_popular As isPopular,img_url As imgUrl,img_detail_url As imgDetailUrl,description,brand,category_list As categoryList,video_carouse_url As videoCarouselUrl"
            + " FROM slot_info WHERE slot_status < 200 and slot_status != 8 AND sku IS NOT NULL AND sku != '' GROUP BY sku,price,discount ORDER BY slot_no ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-runs call() whenever Room reports a change to slot_info, so each emission is a
    // fresh list built from the whole table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"slot_info"}, new Callable<List<CommoditySlots>>() {
      @Override
      public List<CommoditySlots> call() throws Exception {
        // The statement is reused on every emission, so it is only released in finalize() once the
        // callable is no longer referenced, not after each query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the cursor row count, so an empty result gives an empty list
          // rather than null.
          final List<CommoditySlots> _result = new ArrayList<CommoditySlots>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommoditySlots _item;
            final String _tmpSlotNames;
            if (_cursor.isNull(0)) {
              _tmpSlotNames = null;
            } else {
              _tmpSlotNames = _cursor.getString(0);
            }
            final String _tmpSkuStatus;
            if (_cursor.isNull(1)) {
              _tmpSkuStatus = null;
            } else {
              _tmpSkuStatus = _cursor.getString(1);
            }
            final String _tmpSku;
            if (_cursor.isNull(2)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(2);
            }
            final int _tmpStock;
            _tmpStock = _cursor.getInt(3);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(4);
            final String _tmpGoodsName;
            if (_cursor.isNull(5)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(5);
            }
            final List _tmpCategoryList;
            final String _tmp;
            if (_cursor.isNull(6)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(6);
            }
            if (_tmp == null) {
              _tmpCategoryList = null;
            } else {
              _tmpCategoryList = __categoryListConvert.revert(_tmp);
            }
            final String _tmpPrice;
            if (_cursor.isNull(7)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(7);
            }
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(8);
            final int _tmpFlavour;
            _tmpFlavour = _cursor.getInt(9);
            final int _tmpIsPopular;
            _tmpIsPopular = _cursor.getInt(10);
            final String _tmpImgUrl;
            if (_cursor.isNull(11)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(11);
            }
            final String _tmpImgDetailUrl;
            if (_cursor.isNull(12)) {
              _tmpImgDetailUrl = null;
            } else {
              _tmpImgDetailUrl = _cursor.getString(12);
            }
            final String _tmpDescription;
            if (_cursor.isNull(13)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(13);
            }
            final Brand _tmpBrand;
            final String _tmp_1;
            if (_cursor.isNull(14)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(14);
            }
            if (_tmp_1 == null) {
              _tmpBrand = null;
            } else {
              _tmpBrand = __brandConvert.revert(_tmp_1);
            }
            final List _tmpVideoCarouselUrl;
            final String _tmp_3;
            // Column 16 is read because column 15 repeats category_list under the same alias;
            // reading index 15 would give the category JSON instead of the video URLs.
            if (_cursor.isNull(16)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(16);
            }
            if (_tmp_3 == null) {
              _tmpVideoCarouselUrl = null;
            } else {
              _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_3);
            }
            // Slot names and slot statuses are comma-joined strings from GROUP_CONCAT, e.g. slots
            // "A1" and "A2" on one sku give "A1,A2", and the statuses of those slots come out as a
            // string such as "0,0".
            _item = new com.ys.db.model.CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,_tmpSkuStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing here returns the pooled RoomSQLiteQuery only when the garbage collector
      // finalizes the callable, which is after the flow stops using it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CommoditySlots> getListCommoditySlotList() {
    final StringBuilder sb = new StringBuilder();
    sb.append("\n");
    sb.append("    SELECT \n");
    // Slot names are trimmed before joining and the joined text is cut to its first 1024
    // characters, so a sku spread over many slots can yield a clipped name list.
    sb.append("        SUBSTR(GROUP_CONCAT(TRIM(slot_name)), 1, 1024) AS slotNames, \n");
    sb.append("        sku, \n");
    sb.append("        SUM(stock) AS stock, \n");
    sb.append("        SUM(capacity) AS capacity, \n");
    sb.append("        goods_name AS goodsName, \n");
    sb.append("        price, \n");
    sb.append("        discount, \n");
    sb.append("        flavour, \n");
    sb.append("        is_popular AS isPopular, \n");
    sb.append("        img_url AS imgUrl, \n");
    sb.append("        img_detail_url AS imgDetailUrl, \n");
    sb.append("        description, \n");
    sb.append("        brand, \n");
    sb.append("        category_list AS categoryList, \n");
    sb.append("        video_carouse_url AS videoCarouselUrl  \n");
    sb.append("    FROM slot_info \n");
    // Unlike the flow query, this one keeps status 8 slots and trims sku before the empty check,
    // so a sku of only spaces is excluded here as well.
    sb.append("    WHERE slot_status < 200 AND TRIM(sku) IS NOT NULL AND TRIM(sku) != '' \n");
    sb.append("    GROUP BY sku, price, discount \n");
    sb.append("    ORDER BY slot_no ASC\n");
    sb.append("");
    final String _sql = sb.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is a blocking call and fails if invoked inside a suspending transaction, so callers
    // must run it off the main thread and outside such transactions.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CommoditySlots> _result = new ArrayList<CommoditySlots>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommoditySlots _item;
        final String _tmpSlotNames;
        if (_cursor.isNull(0)) {
          _tmpSlotNames = null;
        } else {
          _tmpSlotNames = _cursor.getString(0);
        }
        final String _tmpSku;
        if (_cursor.isNull(1)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(1);
        }
        final int _tmpStock;
        // SUM over a group of integer columns is read with getInt, so a null sum is read as 0.
        _tmpStock = _cursor.getInt(2);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(3);
        final String _tmpGoodsName;
        if (_cursor.isNull(4)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(4);
        }
        final String _tmpPrice;
        if (_cursor.isNull(5)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(5);
        }
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(6);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(7);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(8);
        final String _tmpImgUrl;
        if (_cursor.isNull(9)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(9);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(10)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(10);
        }
        final String _tmpDescription;
        if (_cursor.isNull(11)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(11);
        }
        final Brand _tmpBrand;
        final String _tmp;
        if (_cursor.isNull(12)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(12);
        }
        if (_tmp == null) {
          _tmpBrand = null;
        } else {
          _tmpBrand = __brandConvert.revert(_tmp);
        }
        final List _tmpCategoryList;
        final String _tmp_1;
        if (_cursor.isNull(13)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(13);
        }
        if (_tmp_1 == null) {
          _tmpCategoryList = null;
        } else {
          _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
        }
        final List _tmpVideoCarouselUrl;
        final String _tmp_2;
        if (_cursor.isNull(14)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(14);
        }
        if (_tmp_2 == null) {
          _tmpVideoCarouselUrl = null;
        } else {
          _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_2);
        }
        // This query selects no status column, so the status field of each item is always null.
        _item = new CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,null);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CommoditySlots getCommoditySlotBySlotName(final String slotName) {
    final StringBuilder sb = new StringBuilder();
    sb.append("\n");
    sb.append("    SELECT \n");
    sb.append("        GROUP_CONCAT(slot_name) AS slotNames, \n");
    sb.append("        sku, \n");
    sb.append("        SUM(stock) AS stock, \n");
    sb.append("        SUM(capacity) AS capacity, \n");
    sb.append("        goods_name AS goodsName, \n");
    sb.append("        category_list AS categoryList, \n");
    sb.append("        price, \n");
    sb.append("        discount, \n");
    sb.append("        flavour, \n");
    sb.append("        is_popular AS isPopular, \n");
    sb.append("        img_url AS imgUrl, \n");
    sb.append("        img_detail_url AS imgDetailUrl, \n");
    sb.append("        description, \n");
    sb.append("        brand, \n");
    sb.append("        video_carouse_url AS videoCarouselUrl  \n");
    sb.append("    FROM \n");
    sb.append("        slot_info \n");
    sb.append("    WHERE \n");
    sb.append("        slot_name = ? \n");
    sb.append("        AND sku IS NOT NULL \n");
    sb.append("        AND sku != '' \n");
    sb.append("    GROUP BY \n");
    sb.append("        sku, price, discount \n");
    sb.append("    ORDER BY \n");
    // If one slot name maps to more than one sku, price or discount combination, only the group
    // that sorts first by its joined names is returned.
    sb.append("        slotNames ASC\n");
    sb.append("");
    final String _sql = sb.toString();
    // One bind argument is reserved for the slot name placeholder; the count must match the number
    // of '?' in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, slotName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CommoditySlots _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSlotNames;
        if (_cursor.isNull(0)) {
          _tmpSlotNames = null;
        } else {
          _tmpSlotNames = _cursor.getString(0);
        }
        final String _tmpSku;
        if (_cursor.isNull(1)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(1);
        }
        final int _tmpStock;
        _tmpStock = _cursor.getInt(2);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(3);
        final String _tmpGoodsName;
        if (_cursor.isNull(4)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(4);
        }
        final List _tmpCategoryList;
        final String _tmp;
        if (_cursor.isNull(5)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(5);
        }
        if (_tmp == null) {
          _tmpCategoryList = null;
        } else {
          _tmpCategoryList = __categoryListConvert.revert(_tmp);
        }
        final String _tmpPrice;
        if (_cursor.isNull(6)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(6);
        }
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(7);
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(8);
        final int _tmpIsPopular;
        _tmpIsPopular = _cursor.getInt(9);
        final String _tmpImgUrl;
        if (_cursor.isNull(10)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(10);
        }
        final String _tmpImgDetailUrl;
        if (_cursor.isNull(11)) {
          _tmpImgDetailUrl = null;
        } else {
          _tmpImgDetailUrl = _cursor.getString(11);
        }
        final String _tmpDescription;
        if (_cursor.isNull(12)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(12);
        }
        final Brand _tmpBrand;
        final String _tmp_1;
        if (_cursor.isNull(13)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(13);
        }
        if (_tmp_1 == null) {
          _tmpBrand = null;
        } else {
          _tmpBrand = __brandConvert.revert(_tmp_1);
        }
        final List _tmpVideoCarouselUrl;
        final String _tmp_2;
        if (_cursor.isNull(14)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(14);
        }
        if (_tmp_2 == null) {
          _tmpVideoCarouselUrl = null;
        } else {
          _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_2);
        }
        _result = new CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,null);
      } else {
        // No matching row gives null rather than an empty object, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<CommoditySlots>> getListCommoditySlotLikeByName(final String searchName) {
    final String _sql = "SELECT GROUP_CONCAT(slot_name) As slotNames, sku, SUM(stock) As stock,SUM(capacity) As capacity,goods_name As goodsName,price,discount,flavour,is_popular As isPopular,img_url As imgUrl,img_detail_url As imgDetailUrl,description,brand,category_list As categoryList,video_carouse_url As videoCarouselUrl"
            + " FROM slot_info WHERE sku IS NOT NULL AND sku != '' AND goods_name LIKE '%' || ? || '%' GROUP BY sku,price,discount ORDER BY slotNames ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once when the flow is created, so each re-run after a table change
    // searches for the same text.
    _statement.bindString(_argIndex, searchName);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"slot_info"}, new Callable<List<CommoditySlots>>() {
      @Override
      public List<CommoditySlots> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CommoditySlots> _result = new ArrayList<CommoditySlots>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommoditySlots _item;
            final String _tmpSlotNames;
            if (_cursor.isNull(0)) {
              _tmpSlotNames = null;
            } else {
              _tmpSlotNames = _cursor.getString(0);
            }
            final String _tmpSku;
            if (_cursor.isNull(1)) {
              _tmpSku = null;
            } else {
              _tmpSku = _cursor.getString(1);
            }
            final int _tmpStock;
            _tmpStock = _cursor.getInt(2);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(3);
            final String _tmpGoodsName;
            if (_cursor.isNull(4)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(4);
            }
            final String _tmpPrice;
            if (_cursor.isNull(5)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(5);
            }
            final int _tmpDiscount;
            _tmpDiscount = _cursor.getInt(6);
            final int _tmpFlavour;
            _tmpFlavour = _cursor.getInt(7);
            final int _tmpIsPopular;
            _tmpIsPopular = _cursor.getInt(8);
            final String _tmpImgUrl;
            if (_cursor.isNull(9)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(9);
            }
            final String _tmpImgDetailUrl;
            if (_cursor.isNull(10)) {
              _tmpImgDetailUrl = null;
            } else {
              _tmpImgDetailUrl = _cursor.getString(10);
            }
            final String _tmpDescription;
            if (_cursor.isNull(11)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(11);
            }
            final Brand _tmpBrand;
            final String _tmp;
            if (_cursor.isNull(12)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(12);
            }
            if (_tmp == null) {
              _tmpBrand = null;
            } else {
              _tmpBrand = __brandConvert.revert(_tmp);
            }
            final List _tmpCategoryList;
            final String _tmp_1;
            if (_cursor.isNull(13)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(13);
            }
            if (_tmp_1 == null) {
              _tmpCategoryList = null;
            } else {
              _tmpCategoryList = __categoryListConvert.revert(_tmp_1);
            }
            final List _tmpVideoCarouselUrl;
            final String _tmp_2;
            if (_cursor.isNull(14)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(14);
            }
            if (_tmp_2 == null) {
              _tmpVideoCarouselUrl = null;
            } else {
              _tmpVideoCarouselUrl = __stringListConvert.revert(_tmp_2);
            }
            _item = new com.ys.db.model.CommoditySlots(_tmpGoodsName,_tmpSku,_tmpSlotNames,_tmpPrice,_tmpStock,_tmpCapacity,_tmpDiscount,_tmpFlavour,_tmpCategoryList,_tmpIsPopular,_tmpImgUrl,_tmpImgDetailUrl,null,_tmpVideoCarouselUrl,_tmpDescription,_tmpBrand,null);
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

  @Override
  public int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<SlotInfo> doGetAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SlotInfo _item = __entityCursorConverter_comYsDbEntitySlotInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public SlotInfo getEntityBySql(final SimpleSQLiteQuery rawQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, rawQuery, false, null);
    try {
      final SlotInfo _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comYsDbEntitySlotInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<SlotInfo> getListBySql(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<SlotInfo> _result = new ArrayList<SlotInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SlotInfo _item = __entityCursorConverter_comYsDbEntitySlotInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int deleteAll(final String tableName) {
    // Delegates to the default body declared on SlotInfoDao, which receives this instance to reach
    // the query-based methods.
    return SlotInfoDao.DefaultImpls.deleteAll(this, tableName);
  }

  @Override
  public SlotInfo getEntityBySql(final String sql) {
    return SlotInfoDao.DefaultImpls.getEntityBySql(this, sql);
  }

  @Override
  public List<SlotInfo> getListBySql(final String sql) {
    return SlotInfoDao.DefaultImpls.getListBySql(this, sql);
  }

  // This DAO needs no converters supplied from outside, so the list is empty; its own converters
  // are created in the fields above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
