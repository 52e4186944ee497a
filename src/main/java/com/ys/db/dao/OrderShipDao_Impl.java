/*
 * Maps OrderShip objects to and from rows of the order_ship table through one RoomDatabase. Writes
 * go through five statement adapters built once in the constructor, each binding the entity's 40
 * properties in column order, with the id bound again at the end for updates. Each of the seven
 * insert, delete and update methods wraps one adapter call in its own transaction. Reads either
 * run fixed SELECT * queries or run caller-supplied queries, and rebuild OrderShip objects column
 * by column, using two converter instances shared by every path. Key lookups return the first
 * matching row or null, and the other reads return a list that may be empty.
 */
package com.ys.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.db.converters.MaterialShipListConvert;
import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.MaterialShip;
import com.ys.db.entity.OrderShip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One instance serves one RoomDatabase. Its only state is the final fields set here and in the
 * constructor: five adapters and two converters, all reused by every call. Read methods create and
 * release their own query objects per call, so reads share nothing but the converters. The
 * suppressed warnings cover the unchecked generic and deprecated library calls used in the methods
 * below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderShipDao_Impl implements OrderShipDao {
  // The database every method runs against. It provides the transaction calls used by the write
  // methods, the query entry point used by the read methods, and the check against blocking calls
  // made inside a suspending transaction.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE and is used only by insert(List). A list insert therefore
  // overwrites a row whose unique or primary key already exists, where the two other insert
  // overloads would skip that row.
  private final EntityInsertionAdapter<OrderShip> __insertionAdapterOfOrderShip;

  // Writes with INSERT OR IGNORE and is used by the varargs and single-object insert overloads.
  // Those overloads skip an object that would break a unique or primary key and report -1 for it,
  // leaving the stored row unchanged.
  private final EntityInsertionAdapter<OrderShip> __insertionAdapterOfOrderShip_1;

  // Deletes by id alone. None of the other 39 properties is bound, so a copy that carries the
  // right id is enough to delete a row, and different field values in the copy do not matter.
  private final EntityDeletionOrUpdateAdapter<OrderShip> __deletionAdapterOfOrderShip;

  // UPDATE OR REPLACE by id, used only by update(OrderShip). If the new values collide with a
  // different row on a unique constraint, that other row is deleted instead of the update failing.
  private final EntityDeletionOrUpdateAdapter<OrderShip> __updateAdapterOfOrderShip;

  // UPDATE OR ABORT by id, used only by updateList. A constraint conflict raises an exception.
  // Because updateList then never reaches setTransactionSuccessful, the rows it updated earlier in
  // the same list are rolled back as well.
  private final EntityDeletionOrUpdateAdapter<OrderShip> __updateAdapterOfOrderShip_1;

  // Converts between List<MaterialShip> and the text kept in material_ship_list. Every bind and
  // read path shares this one instance, and the code in this class calls it only with non-null
  // input in both directions.
  private final MaterialShipListConvert __materialShipListConvert = new MaterialShipListConvert();

  // Converts the five Date properties to the strings stored in trade_at, ship_start_at,
  // ship_finish_at, upload_at and create_time, and converts them back. Unlike the list converter
  // it is called even when the property or column is null, so its own null handling decides
  // whether NULL is stored or a null Date is returned.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Builds all five write adapters against the given database. No adapter here runs any SQL, and
  // none refers to another, so the order in which they are created does not matter. The converter
  // fields are already initialised when the adapters are built, and they are only used later,
  // inside bind.
  public OrderShipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for list inserts. createQuery names 40 columns in a fixed order, and bind must fill
    // placeholders 1 to 40 in exactly that order. Adding or moving a column means changing the SQL
    // text and bind together; otherwise values land in the wrong columns without any error.
    this.__insertionAdapterOfOrderShip = new EntityInsertionAdapter<OrderShip>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: when the new row collides with an existing row on a unique or primary key,
        // SQLite deletes the old row and inserts this one. Fields the new object leaves null are
        // stored as NULL; nothing is merged from the old row.
        return "INSERT OR REPLACE INTO `order_ship` (`id`,`delivery_id`,`order_no`,`sub_order_no`,`biz_no`,`order_no_third`,`trans_id`,`count`,`machine_id`,`cabnet_no`,`slot_no`,`slot_name`,`order_type`,`sku`,`goods_name`,`price`,`pay_amount`,`pay_method`,`pay_method_sub`,`pay_status`,`refund_status`,`result`,`err_code`,`err_msg`,`refund_amount`,`flavour`,`heat_secons`,`card_id`,`goods_type`,`upload_count`,`upload_status`,`timesp`,`material_ship_list`,`trade_at`,`ship_start_at`,`ship_finish_at`,`upload_at`,`create_time`,`ship_result`,`ext_field`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 40 placeholders from the entity. Nullable properties bind NULL when absent. The
      // numeric properties bound with no null branch (count, cabnet_no, slot_no, the three status
      // fields, flavour, heat_secons, the two upload fields and ship_result) always receive a
      // number through this path.
      @Override
      protected void bind(SupportSQLiteStatement statement, OrderShip entity) {
        // Placeholder 1 is id. A null id binds NULL, and what the column does with a NULL value
        // depends on the table's definition. An id that is set is bound as a whole number.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          // bindLong takes a long, so the Integer id is unboxed and widened. For example, id 7 is
          // written as the integer 7.
          statement.bindLong(1, entity.getId());
        }
        if (entity.getDeliveryId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeliveryId());
        }
        if (entity.getOrderNo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOrderNo());
        }
        if (entity.getSubOrderNo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubOrderNo());
        }
        if (entity.getBizNo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBizNo());
        }
        if (entity.getOrderNoThird() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOrderNoThird());
        }
        if (entity.getTransId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTransId());
        }
        // count goes to placeholder 8 with no null branch, so this adapter never writes NULL
        // there. That is why the readers below use getInt on it without an isNull check.
        statement.bindLong(8, entity.getCount());
        if (entity.getMachineId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMachineId());
        }
        // cabnet_no and slot_no at placeholders 10 and 11 are bound as plain numbers. A slot
        // number of 0 is stored as 0, not as NULL.
        statement.bindLong(10, entity.getCabnetNo());
        statement.bindLong(11, entity.getSlotNo());
        if (entity.getSlotName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSlotName());
        }
        if (entity.getOrderType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOrderType());
        }
        if (entity.getSku() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSku());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getGoodsName());
        }
        if (entity.getPrice() == null) {
          statement.bindNull(16);
        } else {
          // price, pay_amount at 17 and refund_amount at 25 come from String getters and are bound
          // as text, exactly as given. A stored price is therefore returned as the same string it
          // was written with.
          statement.bindString(16, entity.getPrice());
        }
        if (entity.getPayAmount() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPayAmount());
        }
        if (entity.getPayMethod() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPayMethod());
        }
        if (entity.getPayMethodSub() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPayMethodSub());
        }
        // pay_status, refund_status and result fill placeholders 20 to 22 as numbers. They sit
        // between the string payment fields at 16 to 19 and err_code at 23, which matches their
        // position in the column list.
        statement.bindLong(20, entity.getPayStatus());
        statement.bindLong(21, entity.getRefundStatus());
        statement.bindLong(22, entity.getResult());
        if (entity.getErrCode() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getErrCode());
        }
        if (entity.getErrMsg() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getErrMsg());
        }
        if (entity.getRefundAmount() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getRefundAmount());
        }
        // flavour at 26 and heat_secons at 27 are numeric with no null branch, which matches their
        // readers: the fixed queries read them with getInt and no isNull check.
        statement.bindLong(26, entity.getFlavour());
        statement.bindLong(27, entity.getHeatSecons());
        if (entity.getCardId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getCardId());
        }
        if (entity.getGoodsType() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getGoodsType());
        }
        // upload_count at 30 and upload_status at 31 are the values the upload queries below
        // filter on. getOrderShipWaitUpload matches upload_status = 1, and
        // getOrderShipUploadCountGreater compares upload_count with a strict >.
        statement.bindLong(30, entity.getUploadCount());
        statement.bindLong(31, entity.getUploadStatus());
        if (entity.getTimesp() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getTimesp());
        }
        // The material list has two null checks. The property is checked before the converter is
        // called, so converter() never sees null. Its output is checked again, so a null result
        // also binds NULL at 33 instead of reaching bindString, which does not accept null.
        final String _tmp;
        if (entity.getMaterialShipList() == null) {
          _tmp = null;
        } else {
          _tmp = __materialShipListConvert.converter(entity.getMaterialShipList());
        }
        if (_tmp == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, _tmp);
        }
        // Each Date goes to the converter with no null check of its own. A non-null string it
        // returns is stored at 34, and a null return binds NULL. The same pattern repeats for 35
        // to 38 in column order.
        final String _tmp_1 = __timestampConverter.dateToTimestamp(entity.getTradeAt());
        if (_tmp_1 == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(entity.getShipStartAt());
        if (_tmp_2 == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(entity.getShipFinishAt());
        if (_tmp_3 == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(entity.getUploadAt());
        if (_tmp_4 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getCreateTime());
        if (_tmp_5 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_5);
        }
        // ship_result at 39 is numeric. ext_field at 40 fills the last placeholder, matching the
        // 40th ? in the VALUES list.
        statement.bindLong(39, entity.getShipResult());
        if (entity.getExtField() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getExtField());
        }
      }
    };
    // Second insertion adapter. Its binding is identical to the first; only the conflict clause in
    // createQuery differs. Any change to one of the four full-row bind methods in this constructor
    // must be made to all of them, or the single insert, list insert and the two update paths will
    // store rows in different shapes.
    this.__insertionAdapterOfOrderShip_1 = new EntityInsertionAdapter<OrderShip>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE: a row that would break a unique or primary key is skipped without error, and
        // the existing row stays as it was. The insert methods then receive -1 as the id for that
        // object.
        return "INSERT OR IGNORE INTO `order_ship` (`id`,`delivery_id`,`order_no`,`sub_order_no`,`biz_no`,`order_no_third`,`trans_id`,`count`,`machine_id`,`cabnet_no`,`slot_no`,`slot_name`,`order_type`,`sku`,`goods_name`,`price`,`pay_amount`,`pay_method`,`pay_method_sub`,`pay_status`,`refund_status`,`result`,`err_code`,`err_msg`,`refund_amount`,`flavour`,`heat_secons`,`card_id`,`goods_type`,`upload_count`,`upload_status`,`timesp`,`material_ship_list`,`trade_at`,`ship_start_at`,`ship_finish_at`,`upload_at`,`create_time`,`ship_result`,`ext_field`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Uses the same 40-slot order as the REPLACE adapter, with the same converter instances from
      // this class's fields.
      @Override
      protected void bind(SupportSQLiteStatement statement, OrderShip entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getDeliveryId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeliveryId());
        }
        if (entity.getOrderNo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOrderNo());
        }
        if (entity.getSubOrderNo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubOrderNo());
        }
        if (entity.getBizNo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBizNo());
        }
        if (entity.getOrderNoThird() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOrderNoThird());
        }
        if (entity.getTransId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTransId());
        }
        // count again goes to slot 8 with no null branch, exactly as in the REPLACE adapter.
        // Keeping the two adapters in step means a row looks the same whichever insert overload
        // wrote it.
        statement.bindLong(8, entity.getCount());
        if (entity.getMachineId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMachineId());
        }
        statement.bindLong(10, entity.getCabnetNo());
        statement.bindLong(11, entity.getSlotNo());
        if (entity.getSlotName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSlotName());
        }
        if (entity.getOrderType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOrderType());
        }
        if (entity.getSku() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSku());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getGoodsName());
        }
        if (entity.getPrice() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPrice());
        }
        if (entity.getPayAmount() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPayAmount());
        }
        if (entity.getPayMethod() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPayMethod());
        }
        if (entity.getPayMethodSub() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPayMethodSub());
        }
        statement.bindLong(20, entity.getPayStatus());
        statement.bindLong(21, entity.getRefundStatus());
        statement.bindLong(22, entity.getResult());
        if (entity.getErrCode() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getErrCode());
        }
        if (entity.getErrMsg() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getErrMsg());
        }
        if (entity.getRefundAmount() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getRefundAmount());
        }
        statement.bindLong(26, entity.getFlavour());
        statement.bindLong(27, entity.getHeatSecons());
        if (entity.getCardId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getCardId());
        }
        if (entity.getGoodsType() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getGoodsType());
        }
        statement.bindLong(30, entity.getUploadCount());
        statement.bindLong(31, entity.getUploadStatus());
        if (entity.getTimesp() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getTimesp());
        }
        // The material list is converted only when present. A null list or a null converter result
        // both end up as NULL in column 33.
        final String _tmp;
        if (entity.getMaterialShipList() == null) {
          _tmp = null;
        } else {
          _tmp = __materialShipListConvert.converter(entity.getMaterialShipList());
        }
        if (_tmp == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, _tmp);
        }
        // The five date slots run 34 to 38 in column-list order: trade_at, ship_start_at,
        // ship_finish_at, upload_at, create_time. Swapping two calls here would swap the stored
        // dates without any error.
        final String _tmp_1 = __timestampConverter.dateToTimestamp(entity.getTradeAt());
        if (_tmp_1 == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(entity.getShipStartAt());
        if (_tmp_2 == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(entity.getShipFinishAt());
        if (_tmp_3 == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(entity.getUploadAt());
        if (_tmp_4 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getCreateTime());
        if (_tmp_5 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_5);
        }
        statement.bindLong(39, entity.getShipResult());
        if (entity.getExtField() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getExtField());
        }
      }
    };
    // Deletion adapter. It binds only the id, so the number of rows removed depends solely on
    // whether a row with that id exists.
    this.__deletionAdapterOfOrderShip = new EntityDeletionOrUpdateAdapter<OrderShip>(__db) {
      @Override
      protected String createQuery() {
        // A null id binds NULL, and `id` = NULL is never true in SQL. Deleting an object that has
        // no id therefore removes nothing and counts 0.
        return "DELETE FROM `order_ship` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, OrderShip entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Full-row update adapter for update(OrderShip). It writes all 40 columns, so any property
    // that is null or 0 in the object overwrites the stored value. It does not make partial
    // updates.
    this.__updateAdapterOfOrderShip = new EntityDeletionOrUpdateAdapter<OrderShip>(__db) {
      @Override
      protected String createQuery() {
        // 41 placeholders: 1 to 40 are the SET values in column order, and 41 is the WHERE id.
        // Both come from the same getId(), so this statement cannot change a row's id. For an
        // object with id 7 it runs SET id = 7, … WHERE id = 7.
        return "UPDATE OR REPLACE `order_ship` SET `id` = ?,`delivery_id` = ?,`order_no` = ?,`sub_order_no` = ?,`biz_no` = ?,`order_no_third` = ?,`trans_id` = ?,`count` = ?,`machine_id` = ?,`cabnet_no` = ?,`slot_no` = ?,`slot_name` = ?,`order_type` = ?,`sku` = ?,`goods_name` = ?,`price` = ?,`pay_amount` = ?,`pay_method` = ?,`pay_method_sub` = ?,`pay_status` = ?,`refund_status` = ?,`result` = ?,`err_code` = ?,`err_msg` = ?,`refund_amount` = ?,`flavour` = ?,`heat_secons` = ?,`card_id` = ?,`goods_type` = ?,`upload_count` = ?,`upload_status` = ?,`timesp` = ?,`material_ship_list` = ?,`trade_at` = ?,`ship_start_at` = ?,`ship_finish_at` = ?,`upload_at` = ?,`create_time` = ?,`ship_result` = ?,`ext_field` = ? WHERE `id` = ?";
      }

      // Binds the same 40 values as the insert adapters and then the id once more for the WHERE
      // clause. That extra slot is the only difference in binding.
      @Override
      protected void bind(SupportSQLiteStatement statement, OrderShip entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getDeliveryId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeliveryId());
        }
        if (entity.getOrderNo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOrderNo());
        }
        if (entity.getSubOrderNo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubOrderNo());
        }
        if (entity.getBizNo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBizNo());
        }
        if (entity.getOrderNoThird() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOrderNoThird());
        }
        if (entity.getTransId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTransId());
        }
        // count at slot 8 is written unconditionally here too, so an update always replaces the
        // stored count with the object's value. It cannot leave the stored count as it was.
        statement.bindLong(8, entity.getCount());
        if (entity.getMachineId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMachineId());
        }
        statement.bindLong(10, entity.getCabnetNo());
        statement.bindLong(11, entity.getSlotNo());
        if (entity.getSlotName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSlotName());
        }
        if (entity.getOrderType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOrderType());
        }
        if (entity.getSku() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSku());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getGoodsName());
        }
        if (entity.getPrice() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPrice());
        }
        if (entity.getPayAmount() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPayAmount());
        }
        if (entity.getPayMethod() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPayMethod());
        }
        if (entity.getPayMethodSub() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPayMethodSub());
        }
        statement.bindLong(20, entity.getPayStatus());
        statement.bindLong(21, entity.getRefundStatus());
        statement.bindLong(22, entity.getResult());
        if (entity.getErrCode() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getErrCode());
        }
        if (entity.getErrMsg() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getErrMsg());
        }
        if (entity.getRefundAmount() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getRefundAmount());
        }
        statement.bindLong(26, entity.getFlavour());
        statement.bindLong(27, entity.getHeatSecons());
        if (entity.getCardId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getCardId());
        }
        if (entity.getGoodsType() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getGoodsType());
        }
        statement.bindLong(30, entity.getUploadCount());
        statement.bindLong(31, entity.getUploadStatus());
        if (entity.getTimesp() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getTimesp());
        }
        final String _tmp;
        if (entity.getMaterialShipList() == null) {
          _tmp = null;
        } else {
          // Converts the material list only when it is present. Updating with a null list clears
          // the stored column to NULL rather than keeping the old list.
          _tmp = __materialShipListConvert.converter(entity.getMaterialShipList());
        }
        if (_tmp == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(entity.getTradeAt());
        if (_tmp_1 == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(entity.getShipStartAt());
        if (_tmp_2 == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(entity.getShipFinishAt());
        if (_tmp_3 == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(entity.getUploadAt());
        if (_tmp_4 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getCreateTime());
        if (_tmp_5 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_5);
        }
        // ship_result at 39 and ext_field at 40 end the SET list. The next binding is the key, not
        // another column.
        statement.bindLong(39, entity.getShipResult());
        if (entity.getExtField() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getExtField());
        }
        // Placeholder 41 selects the row. A null id binds NULL here, which matches no row, so the
        // update affects 0 rows and handle returns 0.
        if (entity.getId() == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, entity.getId());
        }
      }
    };
    // Update adapter used by updateList. Its binding is identical to the one above; only the
    // conflict clause differs.
    this.__updateAdapterOfOrderShip_1 = new EntityDeletionOrUpdateAdapter<OrderShip>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT: a constraint violation stops this statement with an exception and undoes its
        // own change. Rows written earlier in the list are undone by the rollback in updateList,
        // not by this clause.
        return "UPDATE OR ABORT `order_ship` SET `id` = ?,`delivery_id` = ?,`order_no` = ?,`sub_order_no` = ?,`biz_no` = ?,`order_no_third` = ?,`trans_id` = ?,`count` = ?,`machine_id` = ?,`cabnet_no` = ?,`slot_no` = ?,`slot_name` = ?,`order_type` = ?,`sku` = ?,`goods_name` = ?,`price` = ?,`pay_amount` = ?,`pay_method` = ?,`pay_method_sub` = ?,`pay_status` = ?,`refund_status` = ?,`result` = ?,`err_code` = ?,`err_msg` = ?,`refund_amount` = ?,`flavour` = ?,`heat_secons` = ?,`card_id` = ?,`goods_type` = ?,`upload_count` = ?,`upload_status` = ?,`timesp` = ?,`material_ship_list` = ?,`trade_at` = ?,`ship_start_at` = ?,`ship_finish_at` = ?,`upload_at` = ?,`create_time` = ?,`ship_result` = ?,`ext_field` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, OrderShip entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getDeliveryId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDeliveryId());
        }
        if (entity.getOrderNo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getOrderNo());
        }
        if (entity.getSubOrderNo() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSubOrderNo());
        }
        if (entity.getBizNo() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBizNo());
        }
        if (entity.getOrderNoThird() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOrderNoThird());
        }
        if (entity.getTransId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTransId());
        }
        statement.bindLong(8, entity.getCount());
        if (entity.getMachineId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMachineId());
        }
        statement.bindLong(10, entity.getCabnetNo());
        statement.bindLong(11, entity.getSlotNo());
        if (entity.getSlotName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSlotName());
        }
        if (entity.getOrderType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getOrderType());
        }
        if (entity.getSku() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSku());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getGoodsName());
        }
        if (entity.getPrice() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getPrice());
        }
        if (entity.getPayAmount() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getPayAmount());
        }
        if (entity.getPayMethod() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getPayMethod());
        }
        if (entity.getPayMethodSub() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getPayMethodSub());
        }
        statement.bindLong(20, entity.getPayStatus());
        statement.bindLong(21, entity.getRefundStatus());
        statement.bindLong(22, entity.getResult());
        if (entity.getErrCode() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getErrCode());
        }
        if (entity.getErrMsg() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getErrMsg());
        }
        if (entity.getRefundAmount() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getRefundAmount());
        }
        statement.bindLong(26, entity.getFlavour());
        statement.bindLong(27, entity.getHeatSecons());
        if (entity.getCardId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getCardId());
        }
        if (entity.getGoodsType() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getGoodsType());
        }
        statement.bindLong(30, entity.getUploadCount());
        statement.bindLong(31, entity.getUploadStatus());
        if (entity.getTimesp() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getTimesp());
        }
        final String _tmp;
        if (entity.getMaterialShipList() == null) {
          _tmp = null;
        } else {
          // Same two-step null handling for the material list as in the other adapters: no
          // converter call for a null list, and NULL stored if the converter returns null.
          _tmp = __materialShipListConvert.converter(entity.getMaterialShipList());
        }
        if (_tmp == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(entity.getTradeAt());
        if (_tmp_1 == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(entity.getShipStartAt());
        if (_tmp_2 == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(entity.getShipFinishAt());
        if (_tmp_3 == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(entity.getUploadAt());
        if (_tmp_4 == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(entity.getCreateTime());
        if (_tmp_5 == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, _tmp_5);
        }
        statement.bindLong(39, entity.getShipResult());
        if (entity.getExtField() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getExtField());
        }
        // Same trailing key as the other update adapter: slot 41 picks the row by id, and a null
        // id matches nothing.
        if (entity.getId() == null) {
          statement.bindNull(41);
        } else {
          statement.bindLong(41, entity.getId());
        }
      }
    };
  }

  // Inserts a list through the REPLACE adapter inside one transaction and returns one row id per
  // element, in list order. If any element throws, setTransactionSuccessful is skipped and
  // endTransaction rolls back the elements already written, so the list is stored as a whole or
  // not at all.
  @Override
  public List<Long> insert(List<? extends OrderShip> obj) {
    // Makes the database verify that this blocking call is not being made from a context tied to a
    // suspending transaction. Such a call throws here before anything is written.
    __db.assertNotSuspendingTransaction();
    // The transaction begins before the try. The finally block therefore only ends a transaction
    // that has actually started.
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn with the REPLACE statement. A list of three new
      // rows yields three ids, for example [10, 11, 12]; a replaced row reports the id of the row
      // now stored.
      List<Long> _result = __insertionAdapterOfOrderShip.insertAndReturnIdsList(obj);
      // Success is marked only after every element has been written. An exception from the adapter
      // jumps straight to finally with the transaction unmarked, which makes it roll back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both normal return and exception. It commits when success was marked and rolls
      // back otherwise.
      __db.endTransaction();
    }
  }

  // Varargs insert through the IGNORE adapter. Conflicting objects are skipped and get -1 in the
  // returned array, while the others are stored, so one conflict does not fail the batch. Other
  // errors still roll back the whole call.
  @Override
  public long[] insert(OrderShip... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in argument order. insert(a, b), where b collides with an existing key,
      // gives an array like [n, -1], with n being a's new row id.
      long[] _result = __insertionAdapterOfOrderShip_1.insertAndReturnIdsArray(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Single-object insert, also through the IGNORE adapter. It returns the new row id, or -1 when a
  // conflicting row already exists and nothing was written. Unlike insert(List), it never
  // overwrites an existing row.
  @Override
  public long insert(OrderShip obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Even a single row gets its own transaction here. When the caller already has one open,
      // this call is nested inside it and commits only with it.
      long _result = __insertionAdapterOfOrderShip_1.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction whether the insert succeeded or threw. An unmarked transaction is
      // rolled back, so a failed single insert leaves no trace.
      __db.endTransaction();
    }
  }

  // Deletes the row or rows whose id equals obj's id and returns how many went, 0 when none has
  // that id. obj's other fields play no part.
  @Override
  public int delete(OrderShip obj) {
    // _total collects the adapter's affected-row count. With a single call it equals the value
    // handle returns.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfOrderShip.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Closing the transaction here means a failure inside handle leaves the table unchanged,
      // because the delete is rolled back.
      __db.endTransaction();
    }
  }

  // Deletes every listed object by id in one transaction and returns the summed count. For three
  // objects where two ids exist and one id is null, the result is 2. An exception part way through
  // rolls back the deletions already made.
  @Override
  public int deleteList(List<? extends OrderShip> objs) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element and adds up the affected rows. An empty
      // list runs nothing and returns 0.
      _total +=__deletionAdapterOfOrderShip.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row with obj's full contents using UPDATE OR REPLACE and returns the
  // rows changed. The result is 0 when no row has obj's id, including when the id is null. An
  // update never creates a missing row.
  @Override
  public int update(OrderShip obj) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A clash with another row on some other unique column deletes that other row rather than
      // failing this call. The row selected by id is still the one that ends up holding obj's
      // values.
      _total +=__updateAdapterOfOrderShip.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // The update commits only if handle returned normally; any exception leaves the row as it
      // was.
      __db.endTransaction();
    }
  }

  // Updates each element by id with UPDATE OR ABORT in one transaction and returns the total rows
  // changed. For example, five objects of which four exist give 4. A constraint violation by any
  // element throws, and because success is never marked, the whole list is rolled back.
  @Override
  public int updateList(List<? extends OrderShip> objs) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The per-element counts are summed by handleMultiple. Elements whose id matches no row add
      // 0 rather than raising an error.
      _total +=__updateAdapterOfOrderShip_1.handleMultiple(objs);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // On an ABORT exception this rollback undoes the elements updated before the failing one.
      // Either all updates in the list persist or none do.
      __db.endTransaction();
    }
  }

  // Returns the first row whose delivery_id equals the argument, or null when none matches. There
  // is no ORDER BY, so if several rows share a delivery_id, which one comes first is up to SQLite.
  @Override
  public OrderShip getOrderShipFromDeliveryId(String delivery_id) {
    final String _sql = "select * from order_ship where delivery_id = ?";
    // Takes a query object from a shared pool, sized for one argument. It goes back to the pool
    // with release() in the finally block and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The key is bound as a parameter, not spliced into the SQL text, so any characters in it are
    // matched literally. A NULL delivery_id column never equals the argument, so rows without one
    // are never returned.
    _statement.bindString(_argIndex, delivery_id);
    // The check comes before DBUtil.query, so misuse throws before any cursor exists that would
    // need closing.
    __db.assertNotSuspendingTransaction();
    final OrderShip _result;
    // Runs the query as is, with no copy of the cursor and no cancellation signal. The cursor
    // stays open on the database until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once per query, not per row. getColumnIndexOrThrow throws if
      // a name is missing, and with SELECT * that happens only when the table lacks a column this
      // class expects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      // moveToFirst is false for an empty result, which leads to the null return below. Only the
      // first row is read, even when more rows match.
      if(_cursor.moveToFirst()) {
        // id is read into a nullable Integer, so a NULL id column becomes null rather than 0.
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        // Numeric fields such as count are read with getInt and no isNull check. This mirrors the
        // adapters, whose unchecked bindLong calls never write NULL into these columns.
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        // material_ship_list is read as text and passed to revert only when the column is not
        // NULL. A NULL column leaves the list null, not empty.
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          // revert runs inside the try. If it throws on text it cannot read, the cursor is still
          // closed and the pooled query still released.
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        // Date columns are read as text and passed to the converter even when the column is NULL,
        // so whether a NULL trade_at becomes a null Date depends on fromTimestamp.
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        // ship_start_at follows the same path as trade_at. A null result is accepted here, unlike
        // for create_time.
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        // upload_at may also come back null. Only create_time is checked after conversion.
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        // create_time is the one date this read requires. If the converter yields null, the method
        // throws IllegalStateException instead of building an OrderShip, and the finally block
        // still closes the cursor.
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // Passes 40 values in table column order. The OrderShip constructor's parameter order must
        // stay aligned with this argument list, because a mismatch between two same-typed
        // neighbours would compile and silently swap values.
        _result = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, both on success and on any
      // exception from the reading code above.
      _cursor.close();
      _statement.release();
    }
  }

  // Same single-row lookup as getOrderShipFromDeliveryId, keyed on sub_order_no. It returns the
  // first matching row or null.
  @Override
  public OrderShip getOrderShipFromSubOrderNo(String sub_order_no) {
    final String _sql = "select * from order_ship where sub_order_no = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument fills placeholder 1. Rows whose sub_order_no is NULL never match.
    _statement.bindString(_argIndex, sub_order_no);
    __db.assertNotSuspendingTransaction();
    final OrderShip _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      // Further rows with the same sub_order_no are not visible to callers of this method. Only
      // the first one the cursor yields is mapped.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        // A row whose create_time the converter turns into null aborts the lookup with
        // IllegalStateException instead of returning a partly filled object.
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // The object is built only after every column has been read. An exception in any earlier
        // step leaves _result unassigned and the method exits through finally.
        _result = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lookup by biz_no with the same shape: the first matching row or null, and an
  // IllegalStateException if that row's create_time converts to null.
  @Override
  public OrderShip getOrderShipFromBizNo(String biz_no) {
    final String _sql = "select * from order_ship where biz_no = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // biz_no is compared with = as text, so the match is exact and case-sensitive under SQLite's
    // default BINARY collation.
    _statement.bindString(_argIndex, biz_no);
    __db.assertNotSuspendingTransaction();
    final OrderShip _result;
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          // The stored material text must be text that revert accepts. Whatever revert does with
          // text it cannot read happens here, inside the try, so the cursor is still closed.
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // This row and the two sibling lookups build the same 40-argument object. Any change to
        // the column set has to be made in all three, as well as in the list readers and the
        // cursor helper at the end.
        _result = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows that share an order_no, one OrderShip per row, in the order SQLite yields
  // them. An order with no rows gives an empty list, never null.
  @Override
  public List<OrderShip> getOrderShipFromOrderNo(String order_no) {
    final String _sql = "select * from order_ship where order_no = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // order_no is the only parameter. A NULL order_no column never matches, so rows without an
    // order number are never listed here.
    _statement.bindString(_argIndex, order_no);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      // The list is presized to the cursor's row count, so adding rows in the loop does not make
      // it grow.
      final List<OrderShip> _result = new ArrayList<OrderShip>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, and the loop
      // ends when the rows run out.
      while(_cursor.moveToNext()) {
        final OrderShip _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        // One row whose create_time converts to null makes the whole call throw and discards the
        // rows already read. No partial list is returned.
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // A fresh OrderShip is built for each row. The objects in the returned list share only the
        // material list each one received from revert.
        _item = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
        _result.add(_item);
      }
      // The list is returned from inside the try. The finally block still closes the cursor and
      // releases the query before the caller receives it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows for one order_no whose upload_status equals status; both conditions must
  // hold. For example, an order with three rows, two of them at upload_status 1, returns those two
  // when status is 1.
  @Override
  public List<OrderShip> getOrderShipWithUploadStatus(String order_no, int status) {
    // Two placeholders: the text order number comes first and the integer status second, and they
    // are bound in that order.
    final String _sql = "select * from order_ship where order_no = ? and upload_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, order_no);
    _argIndex = 2;
    // status is widened to long and compared as an integer, so passing 1 matches a stored 1.
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final List<OrderShip> _result = new ArrayList<OrderShip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderShip _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        // Same create_time rule as the other readers: a single null result fails the whole list.
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // The row is mapped exactly as in getOrderShipFromOrderNo. The two methods differ only in
        // their WHERE clause and the extra bound status.
        _item = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with upload_status 1 across all orders, as an empty list when there are
  // none. The 1 is written into the SQL, so this method takes no arguments.
  @Override
  public List<OrderShip> getOrderShipWaitUpload() {
    final String _sql = "select * from order_ship where upload_status = 1";
    // Acquired with zero arguments to match the SQL, which has no placeholders. Nothing is bound
    // before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      // Presized from the number of rows with upload_status 1 in the result.
      final List<OrderShip> _result = new ArrayList<OrderShip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderShip _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        // A pending row whose create_time converts to null makes this method throw, so none of the
        // other pending rows are returned either.
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // upload_status is read with getInt like the other numeric fields. In this result it is 1
        // for every object, because the WHERE clause selected only those rows.
        _item = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the whole table into memory as OrderShip objects, one per row. Nothing is filtered or
  // paged, so time and memory grow with the table.
  @Override
  public List<OrderShip> getOrderShipAll() {
    final String _sql = "select * from order_ship";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      // Presized from getCount, which here equals the number of rows in the table.
      final List<OrderShip> _result = new ArrayList<OrderShip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderShip _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        // A single row anywhere in the table whose create_time converts to null makes this method
        // throw.
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // Every row becomes its own object. The list's order is the cursor's order, with no
        // sorting applied.
        _item = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows whose upload_count is strictly greater than count. With count = 3, a row at 3 is
  // excluded and rows at 4 or more are returned.
  @Override
  public List<OrderShip> getOrderShipUploadCountGreater(int count) {
    final String _sql = "select * from order_ship where upload_count > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // count is bound as an integer, so the comparison is numeric rather than text.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_order_no");
      final int _cursorIndexOfBizNo = CursorUtil.getColumnIndexOrThrow(_cursor, "biz_no");
      final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no_third");
      final int _cursorIndexOfTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_id");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id");
      final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cabnet_no");
      final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_no");
      final int _cursorIndexOfSlotName = CursorUtil.getColumnIndexOrThrow(_cursor, "slot_name");
      final int _cursorIndexOfOrderType = CursorUtil.getColumnIndexOrThrow(_cursor, "order_type");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(_cursor, "err_code");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "err_msg");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfFlavour = CursorUtil.getColumnIndexOrThrow(_cursor, "flavour");
      final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_secons");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "card_id");
      final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_type");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfTimesp = CursorUtil.getColumnIndexOrThrow(_cursor, "timesp");
      final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndexOrThrow(_cursor, "material_ship_list");
      final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "trade_at");
      final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_start_at");
      final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_finish_at");
      final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_at");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfShipResult = CursorUtil.getColumnIndexOrThrow(_cursor, "ship_result");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final List<OrderShip> _result = new ArrayList<OrderShip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderShip _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpDeliveryId;
        if (_cursor.isNull(_cursorIndexOfDeliveryId)) {
          _tmpDeliveryId = null;
        } else {
          _tmpDeliveryId = _cursor.getString(_cursorIndexOfDeliveryId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpSubOrderNo;
        if (_cursor.isNull(_cursorIndexOfSubOrderNo)) {
          _tmpSubOrderNo = null;
        } else {
          _tmpSubOrderNo = _cursor.getString(_cursorIndexOfSubOrderNo);
        }
        final String _tmpBizNo;
        if (_cursor.isNull(_cursorIndexOfBizNo)) {
          _tmpBizNo = null;
        } else {
          _tmpBizNo = _cursor.getString(_cursorIndexOfBizNo);
        }
        final String _tmpOrderNoThird;
        if (_cursor.isNull(_cursorIndexOfOrderNoThird)) {
          _tmpOrderNoThird = null;
        } else {
          _tmpOrderNoThird = _cursor.getString(_cursorIndexOfOrderNoThird);
        }
        final String _tmpTransId;
        if (_cursor.isNull(_cursorIndexOfTransId)) {
          _tmpTransId = null;
        } else {
          _tmpTransId = _cursor.getString(_cursorIndexOfTransId);
        }
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpMachineId;
        if (_cursor.isNull(_cursorIndexOfMachineId)) {
          _tmpMachineId = null;
        } else {
          _tmpMachineId = _cursor.getString(_cursorIndexOfMachineId);
        }
        final int _tmpCabnetNo;
        _tmpCabnetNo = _cursor.getInt(_cursorIndexOfCabnetNo);
        final int _tmpSlotNo;
        _tmpSlotNo = _cursor.getInt(_cursorIndexOfSlotNo);
        final String _tmpSlotName;
        if (_cursor.isNull(_cursorIndexOfSlotName)) {
          _tmpSlotName = null;
        } else {
          _tmpSlotName = _cursor.getString(_cursorIndexOfSlotName);
        }
        final String _tmpOrderType;
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null;
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType);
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
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPayAmount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPayAmount = null;
        } else {
          _tmpPayAmount = _cursor.getString(_cursorIndexOfPayAmount);
        }
        final String _tmpPayMethod;
        if (_cursor.isNull(_cursorIndexOfPayMethod)) {
          _tmpPayMethod = null;
        } else {
          _tmpPayMethod = _cursor.getString(_cursorIndexOfPayMethod);
        }
        final String _tmpPayMethodSub;
        if (_cursor.isNull(_cursorIndexOfPayMethodSub)) {
          _tmpPayMethodSub = null;
        } else {
          _tmpPayMethodSub = _cursor.getString(_cursorIndexOfPayMethodSub);
        }
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final int _tmpResult;
        _tmpResult = _cursor.getInt(_cursorIndexOfResult);
        final String _tmpErrCode;
        if (_cursor.isNull(_cursorIndexOfErrCode)) {
          _tmpErrCode = null;
        } else {
          _tmpErrCode = _cursor.getString(_cursorIndexOfErrCode);
        }
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final int _tmpFlavour;
        _tmpFlavour = _cursor.getInt(_cursorIndexOfFlavour);
        final int _tmpHeatSecons;
        _tmpHeatSecons = _cursor.getInt(_cursorIndexOfHeatSecons);
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpGoodsType;
        if (_cursor.isNull(_cursorIndexOfGoodsType)) {
          _tmpGoodsType = null;
        } else {
          _tmpGoodsType = _cursor.getString(_cursorIndexOfGoodsType);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpTimesp;
        if (_cursor.isNull(_cursorIndexOfTimesp)) {
          _tmpTimesp = null;
        } else {
          _tmpTimesp = _cursor.getString(_cursorIndexOfTimesp);
        }
        final List<MaterialShip> _tmpMaterialShipList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfMaterialShipList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfMaterialShipList);
        }
        if (_tmp == null) {
          _tmpMaterialShipList = null;
        } else {
          _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
        }
        final Date _tmpTradeAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTradeAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTradeAt);
        }
        _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
        final Date _tmpShipStartAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfShipStartAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfShipStartAt);
        }
        _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
        final Date _tmpShipFinishAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfShipFinishAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfShipFinishAt);
        }
        _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
        final Date _tmpUploadAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUploadAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfUploadAt);
        }
        _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
        final Date _tmpCreateTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
        if (_tmpCreateTime == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final int _tmpShipResult;
        _tmpShipResult = _cursor.getInt(_cursorIndexOfShipResult);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        // Each returned object carries its current upload_count. That is the field the WHERE
        // clause tested, so every value in the list exceeds the argument.
        _item = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
        _result.add(_item);
      }
      // An empty list means no row has passed the given count; it is not an error.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Forwards to the helper in OrderShipDao.DefaultImpls and passes this DAO, so that helper can
  // call back into its methods. The table name is passed through unchanged, and the return value
  // is whatever the helper returns.
  @Override
  public int deleteAll(String tableName) {
    return OrderShipDao.DefaultImpls.deleteAll(OrderShipDao_Impl.this, tableName);
  }

  // Forwards a SQL string to the OrderShipDao.DefaultImpls helper. The overload taking a
  // SimpleSQLiteQuery further down is a separate method that runs a prepared query itself.
  @Override
  public OrderShip getEntityBySql(String sql) {
    return OrderShipDao.DefaultImpls.getEntityBySql(OrderShipDao_Impl.this, sql);
  }

  // Same forwarding for the list form. This String overload and the SupportSQLiteQuery overload
  // below are distinct methods.
  @Override
  public List<OrderShip> getListBySql(String sql) {
    return OrderShipDao.DefaultImpls.getListBySql(OrderShipDao_Impl.this, sql);
  }

  // Runs a query built by the caller and returns the integer in the first column of the first row,
  // or 0 when the query yields no rows. No transaction is opened here, and there is no release
  // call, because the caller supplies the query object.
  @Override
  public int doDeleteAll(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The query is passed through as is; nothing in this method checks what SQL it holds.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // For example, a result with one row holding 12 in column 0 returns 12, and an empty result
      // returns 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Only the cursor is closed here. The query object belongs to the caller and stays usable.
      _cursor.close();
    }
  }

  // Runs a caller query and maps each row to an OrderShip through the cursor helper at the end of
  // the class. Because that helper tolerates missing columns, the query may select only some of
  // them.
  @Override
  public List<OrderShip> doGetAll(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<OrderShip> _result = new ArrayList<OrderShip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderShip _item;
        // Each row goes through the same helper, so columns the query leaves out become null or 0
        // instead of causing an error.
        _item = __entityCursorConverter_comYsDbEntityOrderShip(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Runs a prebuilt SimpleSQLiteQuery and returns the first row as an OrderShip, or null when
  // there are no rows. Columns the query leaves out become null or 0, but a create_time column
  // that is present and converts to null throws.
  @Override
  public OrderShip getEntityBySql(SimpleSQLiteQuery rawQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, rawQuery, false, null);
    try {
      final OrderShip _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comYsDbEntityOrderShip(_cursor);
      } else {
        // No rows gives null. Extra rows beyond the first are ignored.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // List form of the caller-query path. It behaves like doGetAll and returns an empty list when
  // there are no rows.
  @Override
  public List<OrderShip> getListBySql(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<OrderShip> _result = new ArrayList<OrderShip>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderShip _item;
        _item = __entityCursorConverter_comYsDbEntityOrderShip(_cursor);
        _result.add(_item);
      }
      // The list holds the rows in cursor order. The cursor is closed by finally before the caller
      // receives the list.
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Reports no converter classes. The two converters used here are created in this class's own
  // fields rather than supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one OrderShip from the cursor's current row without moving the cursor. Unlike the fixed
  // queries, it tolerates missing columns: each is looked up with getColumnIndex, which gives -1
  // when the result lacks that name. A missing column becomes null for object fields and 0 for
  // numeric ones.
  private OrderShip __entityCursorConverter_comYsDbEntityOrderShip(Cursor cursor) {
    // Indexes are looked up on every call, which is once per row in the list methods, because the
    // shape of a caller's query is not known in advance.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfDeliveryId = CursorUtil.getColumnIndex(cursor, "delivery_id");
    final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(cursor, "order_no");
    final int _cursorIndexOfSubOrderNo = CursorUtil.getColumnIndex(cursor, "sub_order_no");
    final int _cursorIndexOfBizNo = CursorUtil.getColumnIndex(cursor, "biz_no");
    final int _cursorIndexOfOrderNoThird = CursorUtil.getColumnIndex(cursor, "order_no_third");
    final int _cursorIndexOfTransId = CursorUtil.getColumnIndex(cursor, "trans_id");
    final int _cursorIndexOfCount = CursorUtil.getColumnIndex(cursor, "count");
    final int _cursorIndexOfMachineId = CursorUtil.getColumnIndex(cursor, "machine_id");
    final int _cursorIndexOfCabnetNo = CursorUtil.getColumnIndex(cursor, "cabnet_no");
    final int _cursorIndexOfSlotNo = CursorUtil.getColumnIndex(cursor, "slot_no");
    final int _cursorIndexOfSlotName = CursorUtil.getColumnIndex(cursor, "slot_name");
    final int _cursorIndexOfOrderType = CursorUtil.getColumnIndex(cursor, "order_type");
    final int _cursorIndexOfSku = CursorUtil.getColumnIndex(cursor, "sku");
    final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndex(cursor, "goods_name");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(cursor, "price");
    final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndex(cursor, "pay_amount");
    final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndex(cursor, "pay_method");
    final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndex(cursor, "pay_method_sub");
    final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndex(cursor, "pay_status");
    final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndex(cursor, "refund_status");
    final int _cursorIndexOfResult = CursorUtil.getColumnIndex(cursor, "result");
    final int _cursorIndexOfErrCode = CursorUtil.getColumnIndex(cursor, "err_code");
    final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndex(cursor, "err_msg");
    final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndex(cursor, "refund_amount");
    final int _cursorIndexOfFlavour = CursorUtil.getColumnIndex(cursor, "flavour");
    final int _cursorIndexOfHeatSecons = CursorUtil.getColumnIndex(cursor, "heat_secons");
    final int _cursorIndexOfCardId = CursorUtil.getColumnIndex(cursor, "card_id");
    final int _cursorIndexOfGoodsType = CursorUtil.getColumnIndex(cursor, "goods_type");
    final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndex(cursor, "upload_count");
    final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndex(cursor, "upload_status");
    final int _cursorIndexOfTimesp = CursorUtil.getColumnIndex(cursor, "timesp");
    final int _cursorIndexOfMaterialShipList = CursorUtil.getColumnIndex(cursor, "material_ship_list");
    final int _cursorIndexOfTradeAt = CursorUtil.getColumnIndex(cursor, "trade_at");
    final int _cursorIndexOfShipStartAt = CursorUtil.getColumnIndex(cursor, "ship_start_at");
    final int _cursorIndexOfShipFinishAt = CursorUtil.getColumnIndex(cursor, "ship_finish_at");
    final int _cursorIndexOfUploadAt = CursorUtil.getColumnIndex(cursor, "upload_at");
    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(cursor, "create_time");
    final int _cursorIndexOfShipResult = CursorUtil.getColumnIndex(cursor, "ship_result");
    final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(cursor, "ext_field");
    final Integer _tmpId;
    // Object fields test for -1 first. The || short-circuits, so isNull is never called with the
    // index -1.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpDeliveryId;
    if (_cursorIndexOfDeliveryId == -1 || cursor.isNull(_cursorIndexOfDeliveryId)) {
      _tmpDeliveryId = null;
    } else {
      _tmpDeliveryId = cursor.getString(_cursorIndexOfDeliveryId);
    }
    final String _tmpOrderNo;
    if (_cursorIndexOfOrderNo == -1 || cursor.isNull(_cursorIndexOfOrderNo)) {
      _tmpOrderNo = null;
    } else {
      _tmpOrderNo = cursor.getString(_cursorIndexOfOrderNo);
    }
    final String _tmpSubOrderNo;
    if (_cursorIndexOfSubOrderNo == -1 || cursor.isNull(_cursorIndexOfSubOrderNo)) {
      _tmpSubOrderNo = null;
    } else {
      _tmpSubOrderNo = cursor.getString(_cursorIndexOfSubOrderNo);
    }
    final String _tmpBizNo;
    if (_cursorIndexOfBizNo == -1 || cursor.isNull(_cursorIndexOfBizNo)) {
      _tmpBizNo = null;
    } else {
      _tmpBizNo = cursor.getString(_cursorIndexOfBizNo);
    }
    final String _tmpOrderNoThird;
    if (_cursorIndexOfOrderNoThird == -1 || cursor.isNull(_cursorIndexOfOrderNoThird)) {
      _tmpOrderNoThird = null;
    } else {
      _tmpOrderNoThird = cursor.getString(_cursorIndexOfOrderNoThird);
    }
    final String _tmpTransId;
    if (_cursorIndexOfTransId == -1 || cursor.isNull(_cursorIndexOfTransId)) {
      _tmpTransId = null;
    } else {
      _tmpTransId = cursor.getString(_cursorIndexOfTransId);
    }
    final int _tmpCount;
    // Numeric fields take 0 when the column is absent. When present they are read with getInt and
    // no isNull check, as in the fixed queries.
    if (_cursorIndexOfCount == -1) {
      _tmpCount = 0;
    } else {
      _tmpCount = cursor.getInt(_cursorIndexOfCount);
    }
    final String _tmpMachineId;
    if (_cursorIndexOfMachineId == -1 || cursor.isNull(_cursorIndexOfMachineId)) {
      _tmpMachineId = null;
    } else {
      _tmpMachineId = cursor.getString(_cursorIndexOfMachineId);
    }
    final int _tmpCabnetNo;
    if (_cursorIndexOfCabnetNo == -1) {
      _tmpCabnetNo = 0;
    } else {
      _tmpCabnetNo = cursor.getInt(_cursorIndexOfCabnetNo);
    }
    final int _tmpSlotNo;
    if (_cursorIndexOfSlotNo == -1) {
      _tmpSlotNo = 0;
    } else {
      _tmpSlotNo = cursor.getInt(_cursorIndexOfSlotNo);
    }
    final String _tmpSlotName;
    if (_cursorIndexOfSlotName == -1 || cursor.isNull(_cursorIndexOfSlotName)) {
      _tmpSlotName = null;
    } else {
      _tmpSlotName = cursor.getString(_cursorIndexOfSlotName);
    }
    final String _tmpOrderType;
    if (_cursorIndexOfOrderType == -1 || cursor.isNull(_cursorIndexOfOrderType)) {
      _tmpOrderType = null;
    } else {
      _tmpOrderType = cursor.getString(_cursorIndexOfOrderType);
    }
    final String _tmpSku;
    if (_cursorIndexOfSku == -1 || cursor.isNull(_cursorIndexOfSku)) {
      _tmpSku = null;
    } else {
      _tmpSku = cursor.getString(_cursorIndexOfSku);
    }
    final String _tmpGoodsName;
    if (_cursorIndexOfGoodsName == -1 || cursor.isNull(_cursorIndexOfGoodsName)) {
      _tmpGoodsName = null;
    } else {
      _tmpGoodsName = cursor.getString(_cursorIndexOfGoodsName);
    }
    final String _tmpPrice;
    if (_cursorIndexOfPrice == -1 || cursor.isNull(_cursorIndexOfPrice)) {
      _tmpPrice = null;
    } else {
      _tmpPrice = cursor.getString(_cursorIndexOfPrice);
    }
    final String _tmpPayAmount;
    if (_cursorIndexOfPayAmount == -1 || cursor.isNull(_cursorIndexOfPayAmount)) {
      _tmpPayAmount = null;
    } else {
      _tmpPayAmount = cursor.getString(_cursorIndexOfPayAmount);
    }
    final String _tmpPayMethod;
    if (_cursorIndexOfPayMethod == -1 || cursor.isNull(_cursorIndexOfPayMethod)) {
      _tmpPayMethod = null;
    } else {
      _tmpPayMethod = cursor.getString(_cursorIndexOfPayMethod);
    }
    final String _tmpPayMethodSub;
    if (_cursorIndexOfPayMethodSub == -1 || cursor.isNull(_cursorIndexOfPayMethodSub)) {
      _tmpPayMethodSub = null;
    } else {
      _tmpPayMethodSub = cursor.getString(_cursorIndexOfPayMethodSub);
    }
    final int _tmpPayStatus;
    if (_cursorIndexOfPayStatus == -1) {
      _tmpPayStatus = 0;
    } else {
      _tmpPayStatus = cursor.getInt(_cursorIndexOfPayStatus);
    }
    final int _tmpRefundStatus;
    if (_cursorIndexOfRefundStatus == -1) {
      _tmpRefundStatus = 0;
    } else {
      _tmpRefundStatus = cursor.getInt(_cursorIndexOfRefundStatus);
    }
    final int _tmpResult;
    if (_cursorIndexOfResult == -1) {
      _tmpResult = 0;
    } else {
      _tmpResult = cursor.getInt(_cursorIndexOfResult);
    }
    final String _tmpErrCode;
    if (_cursorIndexOfErrCode == -1 || cursor.isNull(_cursorIndexOfErrCode)) {
      _tmpErrCode = null;
    } else {
      _tmpErrCode = cursor.getString(_cursorIndexOfErrCode);
    }
    final String _tmpErrMsg;
    if (_cursorIndexOfErrMsg == -1 || cursor.isNull(_cursorIndexOfErrMsg)) {
      _tmpErrMsg = null;
    } else {
      _tmpErrMsg = cursor.getString(_cursorIndexOfErrMsg);
    }
    final String _tmpRefundAmount;
    if (_cursorIndexOfRefundAmount == -1 || cursor.isNull(_cursorIndexOfRefundAmount)) {
      _tmpRefundAmount = null;
    } else {
      _tmpRefundAmount = cursor.getString(_cursorIndexOfRefundAmount);
    }
    final int _tmpFlavour;
    if (_cursorIndexOfFlavour == -1) {
      _tmpFlavour = 0;
    } else {
      _tmpFlavour = cursor.getInt(_cursorIndexOfFlavour);
    }
    final int _tmpHeatSecons;
    if (_cursorIndexOfHeatSecons == -1) {
      _tmpHeatSecons = 0;
    } else {
      _tmpHeatSecons = cursor.getInt(_cursorIndexOfHeatSecons);
    }
    final String _tmpCardId;
    if (_cursorIndexOfCardId == -1 || cursor.isNull(_cursorIndexOfCardId)) {
      _tmpCardId = null;
    } else {
      _tmpCardId = cursor.getString(_cursorIndexOfCardId);
    }
    final String _tmpGoodsType;
    if (_cursorIndexOfGoodsType == -1 || cursor.isNull(_cursorIndexOfGoodsType)) {
      _tmpGoodsType = null;
    } else {
      _tmpGoodsType = cursor.getString(_cursorIndexOfGoodsType);
    }
    final int _tmpUploadCount;
    if (_cursorIndexOfUploadCount == -1) {
      _tmpUploadCount = 0;
    } else {
      _tmpUploadCount = cursor.getInt(_cursorIndexOfUploadCount);
    }
    final int _tmpUploadStatus;
    if (_cursorIndexOfUploadStatus == -1) {
      _tmpUploadStatus = 0;
    } else {
      // upload_status falls back to 0 when the query omits it. A query selecting only id and
      // order_no yields objects with upload_status 0, not the stored value.
      _tmpUploadStatus = cursor.getInt(_cursorIndexOfUploadStatus);
    }
    final String _tmpTimesp;
    if (_cursorIndexOfTimesp == -1 || cursor.isNull(_cursorIndexOfTimesp)) {
      _tmpTimesp = null;
    } else {
      _tmpTimesp = cursor.getString(_cursorIndexOfTimesp);
    }
    final List<MaterialShip> _tmpMaterialShipList;
    // The material list is converted only when the column is present and not NULL. If the column
    // is absent, or present but NULL, the list is null.
    if (_cursorIndexOfMaterialShipList != -1) {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfMaterialShipList)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfMaterialShipList);
      }
      if (_tmp != null) {
        _tmpMaterialShipList = __materialShipListConvert.revert(_tmp);
      } else {
        _tmpMaterialShipList = null;
      }
    } else  {
      _tmpMaterialShipList = null;
    }
    final Date _tmpTradeAt;
    // An absent trade_at column yields null without calling the converter. A present NULL column
    // still goes through fromTimestamp.
    if (_cursorIndexOfTradeAt == -1) {
      _tmpTradeAt = null;
    } else {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfTradeAt)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfTradeAt);
      }
      _tmpTradeAt = __timestampConverter.fromTimestamp(_tmp_1);
    }
    final Date _tmpShipStartAt;
    if (_cursorIndexOfShipStartAt == -1) {
      _tmpShipStartAt = null;
    } else {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfShipStartAt)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfShipStartAt);
      }
      _tmpShipStartAt = __timestampConverter.fromTimestamp(_tmp_2);
    }
    final Date _tmpShipFinishAt;
    if (_cursorIndexOfShipFinishAt == -1) {
      _tmpShipFinishAt = null;
    } else {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfShipFinishAt)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfShipFinishAt);
      }
      _tmpShipFinishAt = __timestampConverter.fromTimestamp(_tmp_3);
    }
    final Date _tmpUploadAt;
    if (_cursorIndexOfUploadAt == -1) {
      _tmpUploadAt = null;
    } else {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfUploadAt)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfUploadAt);
      }
      _tmpUploadAt = __timestampConverter.fromTimestamp(_tmp_4);
    }
    final Date _tmpCreateTime;
    // create_time handles missing data in two ways. An absent column quietly yields null, but a
    // present column that converts to null throws IllegalStateException. A projection that omits
    // create_time therefore returns objects with a null creation time instead of failing.
    if (_cursorIndexOfCreateTime == -1) {
      _tmpCreateTime = null;
    } else {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfCreateTime)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfCreateTime);
      }
      _tmpCreateTime = __timestampConverter.fromTimestamp(_tmp_5);
      if (_tmpCreateTime == null) {
        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
      }
    }
    // ship_result follows the numeric rule: 0 when the column is absent, otherwise getInt with no
    // null check.
    final int _tmpShipResult;
    if (_cursorIndexOfShipResult == -1) {
      _tmpShipResult = 0;
    } else {
      _tmpShipResult = cursor.getInt(_cursorIndexOfShipResult);
    }
    final String _tmpExtField;
    if (_cursorIndexOfExtField == -1 || cursor.isNull(_cursorIndexOfExtField)) {
      _tmpExtField = null;
    } else {
      _tmpExtField = cursor.getString(_cursorIndexOfExtField);
    }
    // Same 40-argument constructor call as the fixed queries. Any reordering of OrderShip's
    // constructor parameters must be mirrored here as well.
    final OrderShip _result = new OrderShip(_tmpId,_tmpDeliveryId,_tmpOrderNo,_tmpSubOrderNo,_tmpBizNo,_tmpOrderNoThird,_tmpTransId,_tmpCount,_tmpMachineId,_tmpCabnetNo,_tmpSlotNo,_tmpSlotName,_tmpOrderType,_tmpSku,_tmpGoodsName,_tmpPrice,_tmpPayAmount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpResult,_tmpErrCode,_tmpErrMsg,_tmpRefundAmount,_tmpFlavour,_tmpHeatSecons,_tmpCardId,_tmpGoodsType,_tmpUploadCount,_tmpUploadStatus,_tmpTimesp,_tmpMaterialShipList,_tmpTradeAt,_tmpShipStartAt,_tmpShipFinishAt,_tmpUploadAt,_tmpCreateTime,_tmpShipResult,_tmpExtField);
    return _result;
  }
}
