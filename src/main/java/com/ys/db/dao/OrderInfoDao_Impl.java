/*
 * Stores and loads order records in the SQLite table order_info through Room. The constructor
 * builds five statement adapters: replace-insert, ignore-insert, delete by id, replace-update and
 * abort-update. All of them share one TimestampConverter that turns the entity's Date fields into
 * text columns, and every write method runs its adapter call inside its own transaction. Reads
 * take two paths: getOrderInfo runs a fixed lookup by order_no and requires all 24 columns, while
 * the raw-query methods run caller-built SQL and map each row through one lenient cursor converter
 * that tolerates absent columns. The three String-taking overloads forward to
 * OrderInfoDao.DefaultImpls, passing this instance. The column order in every SQL string must
 * match bind indexes 1 to 24 and the OrderInfo constructor's argument order, so adding or moving a
 * column means editing all of them together.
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

import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.OrderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements OrderInfoDao on top of a single RoomDatabase. The statement adapters are built once
 * in the constructor and reused for every call. Methods that touch the database first assert that
 * no suspending transaction is in progress and then run blocking SQLite work on the calling
 * thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderInfoDao_Impl implements OrderInfoDao {
  // The database that every adapter, transaction and query in this class runs against; each
  // adapter receives it at construction.
  private final RoomDatabase __db;

  // Used only by insert(List); a conflict replaces the existing row instead of being skipped.
  private final EntityInsertionAdapter<OrderInfo> __insertionAdapterOfOrderInfo;

  // Shared by the varargs and single-entity inserts; on a conflict the new row is dropped and the
  // existing row is kept.
  private final EntityInsertionAdapter<OrderInfo> __insertionIgnoreAdapterOfOrderInfo;

  private final EntityDeletionOrUpdateAdapter<OrderInfo> __deletionAdapterOfOrderInfo;

  // Backs update(entity) with the REPLACE conflict clause.
  private final EntityDeletionOrUpdateAdapter<OrderInfo> __updateAdapterOfOrderInfo;

  // Backs updateList with the ABORT conflict clause, so one constraint failure stops the whole
  // list.
  private final EntityDeletionOrUpdateAdapter<OrderInfo> __updateAbortAdapterOfOrderInfo;

  // One converter instance serves every binder and reader here, turning Date values into the text
  // stored in the four timestamp columns and back.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Only stores the database and creates the adapters; nothing here touches SQLite until a DAO
  // method runs.
  public OrderInfoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderInfo = new EntityInsertionAdapter<OrderInfo>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, SQLite deletes any row that violates a uniqueness constraint before
        // inserting, so the stored row ends up with all 24 values taken from the entity, including
        // nulls.
        return "INSERT OR REPLACE INTO `order_info` (`id`,`order_no`,`third_order_no`,`device_sn`,`termina_id`,`business_termina_id`,`cardId`,`price`,`pay_amount`,`pay_method`,`pay_method_sub`,`pay_status`,`refund_status`,`refund_amount`,`business_trans_id`,`req_pay_at`,`pay_result_at`,`total_amount`,`order_desc_json`,`upload_count`,`upload_status`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OrderInfo value) {
        // Parameter numbers follow the column list above: 1 is id, 2 is order_no, and so on up to
        // 24, which is create_at. A null id is bound as SQL NULL rather than skipped, so the
        // column count never changes.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderNo());
        }
        if (value.getThirdOrderNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdOrderNo());
        }
        if (value.getDeviceSN() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceSN());
        }
        if (value.getTerminaId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerminaId());
        }
        if (value.getBusinessTerminaId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBusinessTerminaId());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrice());
        }
        if (value.getPay_amount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPay_amount());
        }
        if (value.getPayMethod() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPayMethod());
        }
        if (value.getPayMethodSub() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPayMethodSub());
        }
        // pay_status and refund_status come from primitive ints, so they have no null branch and
        // are widened to long for binding.
        stmt.bindLong(12, value.getPayStatus());
        stmt.bindLong(13, value.getRefundStatus());
        if (value.getRefundAmount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRefundAmount());
        }
        if (value.getBusinessTransId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBusinessTransId());
        }
        // Dates are stored as the converter's text form. If the converter returns null, the column
        // gets SQL NULL. The same pattern repeats for pay_result_at (17), modify_at (23) and
        // create_at (24).
        final String _tmp = __timestampConverter.dateToTimestamp(value.getReqPayAt());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        if (value.getTotalAmount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTotalAmount());
        }
        if (value.getOrderDescJson() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOrderDescJson());
        }
        // upload_count and upload_status are also primitive ints and are always bound as numbers,
        // never as NULL.
        stmt.bindLong(20, value.getUploadCount());
        stmt.bindLong(21, value.getUploadStatus());
        if (value.getExtField() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExtField());
        }
        // The readers below throw IllegalStateException when modify_at or create_at decodes to
        // null. A row written with either one null can be stored here but later fails to load
        // through getOrderInfo or the lenient converter.
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_3 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_3);
        }
      }
    };
    // Binds exactly like the replace adapter above; only the conflict clause in the SQL differs,
    // so both binders must be kept in step when the columns change.
    this.__insertionIgnoreAdapterOfOrderInfo = new EntityInsertionAdapter<OrderInfo>(__db) {
      @Override
      protected String createQuery() {
        // With OR IGNORE, a row that breaks a uniqueness constraint is skipped silently, and the
        // row already stored keeps its values.
        return "INSERT OR IGNORE INTO `order_info` (`id`,`order_no`,`third_order_no`,`device_sn`,`termina_id`,`business_termina_id`,`cardId`,`price`,`pay_amount`,`pay_method`,`pay_method_sub`,`pay_status`,`refund_status`,`refund_amount`,`business_trans_id`,`req_pay_at`,`pay_result_at`,`total_amount`,`order_desc_json`,`upload_count`,`upload_status`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OrderInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderNo());
        }
        if (value.getThirdOrderNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdOrderNo());
        }
        if (value.getDeviceSN() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceSN());
        }
        if (value.getTerminaId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerminaId());
        }
        if (value.getBusinessTerminaId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBusinessTerminaId());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrice());
        }
        if (value.getPay_amount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPay_amount());
        }
        if (value.getPayMethod() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPayMethod());
        }
        if (value.getPayMethodSub() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPayMethodSub());
        }
        stmt.bindLong(12, value.getPayStatus());
        stmt.bindLong(13, value.getRefundStatus());
        if (value.getRefundAmount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRefundAmount());
        }
        if (value.getBusinessTransId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBusinessTransId());
        }
        final String _tmp = __timestampConverter.dateToTimestamp(value.getReqPayAt());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        if (value.getTotalAmount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTotalAmount());
        }
        if (value.getOrderDescJson() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOrderDescJson());
        }
        stmt.bindLong(20, value.getUploadCount());
        stmt.bindLong(21, value.getUploadStatus());
        if (value.getExtField() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExtField());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_3 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_3);
        }
      }
    };
    // Identifies rows only by id; every other field of the passed entity is ignored.
    this.__deletionAdapterOfOrderInfo = new EntityDeletionOrUpdateAdapter<OrderInfo>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `order_info` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OrderInfo value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting an entity
        // without an id matches no row and counts 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Writes all 24 columns, then repeats id as a 25th parameter for the WHERE clause.
    this.__updateAdapterOfOrderInfo = new EntityDeletionOrUpdateAdapter<OrderInfo>(__db) {
      @Override
      protected String createQuery() {
        // SET rewrites every column, including id itself. Under OR REPLACE, if the new values
        // collide with a unique value held by another row, SQLite removes that other row so the
        // update can proceed.
        return "UPDATE OR REPLACE `order_info` SET `id` = ?,`order_no` = ?,`third_order_no` = ?,`device_sn` = ?,`termina_id` = ?,`business_termina_id` = ?,`cardId` = ?,`price` = ?,`pay_amount` = ?,`pay_method` = ?,`pay_method_sub` = ?,`pay_status` = ?,`refund_status` = ?,`refund_amount` = ?,`business_trans_id` = ?,`req_pay_at` = ?,`pay_result_at` = ?,`total_amount` = ?,`order_desc_json` = ?,`upload_count` = ?,`upload_status` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OrderInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderNo());
        }
        if (value.getThirdOrderNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdOrderNo());
        }
        if (value.getDeviceSN() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceSN());
        }
        if (value.getTerminaId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerminaId());
        }
        if (value.getBusinessTerminaId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBusinessTerminaId());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrice());
        }
        if (value.getPay_amount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPay_amount());
        }
        if (value.getPayMethod() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPayMethod());
        }
        if (value.getPayMethodSub() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPayMethodSub());
        }
        stmt.bindLong(12, value.getPayStatus());
        stmt.bindLong(13, value.getRefundStatus());
        if (value.getRefundAmount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRefundAmount());
        }
        if (value.getBusinessTransId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBusinessTransId());
        }
        final String _tmp = __timestampConverter.dateToTimestamp(value.getReqPayAt());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        if (value.getTotalAmount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTotalAmount());
        }
        if (value.getOrderDescJson() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOrderDescJson());
        }
        stmt.bindLong(20, value.getUploadCount());
        stmt.bindLong(21, value.getUploadStatus());
        if (value.getExtField() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExtField());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_3 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_3);
        }
        // Parameter 25 is the WHERE id and takes the same value as parameter 1, so the row keeps
        // its id. For example, an entity with id 7 becomes `SET id = 7, … WHERE id = 7`. A null id
        // matches nothing and the update counts 0.
        if (value.getId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getId());
        }
      }
    };
    // Same binding as the replace-update adapter; only the ABORT conflict clause differs.
    this.__updateAbortAdapterOfOrderInfo = new EntityDeletionOrUpdateAdapter<OrderInfo>(__db) {
      @Override
      protected String createQuery() {
        // Under OR ABORT, a constraint violation makes SQLite throw instead of resolving the
        // conflict, which the caller then sees as an exception.
        return "UPDATE OR ABORT `order_info` SET `id` = ?,`order_no` = ?,`third_order_no` = ?,`device_sn` = ?,`termina_id` = ?,`business_termina_id` = ?,`cardId` = ?,`price` = ?,`pay_amount` = ?,`pay_method` = ?,`pay_method_sub` = ?,`pay_status` = ?,`refund_status` = ?,`refund_amount` = ?,`business_trans_id` = ?,`req_pay_at` = ?,`pay_result_at` = ?,`total_amount` = ?,`order_desc_json` = ?,`upload_count` = ?,`upload_status` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final OrderInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderNo());
        }
        if (value.getThirdOrderNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThirdOrderNo());
        }
        if (value.getDeviceSN() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceSN());
        }
        if (value.getTerminaId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTerminaId());
        }
        if (value.getBusinessTerminaId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBusinessTerminaId());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardId());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrice());
        }
        if (value.getPay_amount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPay_amount());
        }
        if (value.getPayMethod() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPayMethod());
        }
        if (value.getPayMethodSub() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPayMethodSub());
        }
        stmt.bindLong(12, value.getPayStatus());
        stmt.bindLong(13, value.getRefundStatus());
        if (value.getRefundAmount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRefundAmount());
        }
        if (value.getBusinessTransId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBusinessTransId());
        }
        final String _tmp = __timestampConverter.dateToTimestamp(value.getReqPayAt());
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        if (value.getTotalAmount() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTotalAmount());
        }
        if (value.getOrderDescJson() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getOrderDescJson());
        }
        stmt.bindLong(20, value.getUploadCount());
        stmt.bindLong(21, value.getUploadStatus());
        if (value.getExtField() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getExtField());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_3 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_3);
        }
        if (value.getId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getId());
        }
      }
    };
  }

  // Uses the REPLACE adapter, unlike the other two insert overloads, and returns one row id per
  // element in input order. All elements are written in one transaction, so a failure part-way
  // leaves none of them stored.
  @Override
  public List<Long> insert(final List<? extends OrderInfo> list) {
    // Throws if called while a suspending (coroutine) transaction is open, because this blocking
    // call would run outside that transaction's connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfOrderInfo.insertAndReturnIdsList(list);
      // Marked successful only after the adapter returns. If it throws, this line is skipped, and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure; it commits only when the transaction was marked
      // successful.
      __db.endTransaction();
    }
  }

  // Uses the IGNORE adapter, so the same entity passed here and to insert(List) behaves
  // differently on a conflict. Each slot of the returned array holds the new row id for that
  // element, or -1 when SQLite skipped it.
  @Override
  public long[] insert(final OrderInfo... listDts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionIgnoreAdapterOfOrderInfo.insertAndReturnIdsArray(listDts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the new row id. If the IGNORE clause skipped the row because of a conflict, the
  // platform insert call reports -1 instead.
  @Override
  public long insert(final OrderInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionIgnoreAdapterOfOrderInfo.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed: 1 when a row with the entity's id existed, 0 when it did
  // not or the id is null.
  @Override
  public int delete(final OrderInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __deletionAdapterOfOrderInfo.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple runs the delete once per element and adds up the counts. For example, three
  // entities where one is already gone return 2. All deletes share one transaction.
  @Override
  public int deleteList(final List<? extends OrderInfo> listDt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __deletionAdapterOfOrderInfo.handleMultiple(listDt);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed, 0 when no row has the entity's id.
  @Override
  public int update(final OrderInfo entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfOrderInfo.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Unlike update(entity), this uses OR ABORT. A constraint failure on any element throws before
  // setTransactionSuccessful, so the updates already applied to earlier elements are rolled back
  // too.
  @Override
  public int updateList(final List<? extends OrderInfo> listDt) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAbortAdapterOfOrderInfo.handleMultiple(listDt);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row whose order_no equals the argument, or null when no row matches. Every column
  // must be present in the result.
  @Override
  public OrderInfo getOrderInfo(final String orderNo) {
    final String _sql = "select * from order_info where order_no = ?";
    // Takes a pooled statement with one argument slot. It must be released in the finally block
    // and not used afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderNo);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal; the cursor
    // stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The OrThrow lookups fail with an exception if any of the 24 columns is absent from the
      // result, which select * is expected to prevent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "order_no");
      final int _cursorIndexOfThirdOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "third_order_no");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "device_sn");
      final int _cursorIndexOfTerminaId = CursorUtil.getColumnIndexOrThrow(_cursor, "termina_id");
      final int _cursorIndexOfBusinessTerminaId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_termina_id");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_amount");
      final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method");
      final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_method_sub");
      final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_status");
      final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_status");
      final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_amount");
      final int _cursorIndexOfBusinessTransId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_trans_id");
      final int _cursorIndexOfReqPayAt = CursorUtil.getColumnIndexOrThrow(_cursor, "req_pay_at");
      final int _cursorIndexOfPayResultAt = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_result_at");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
      final int _cursorIndexOfOrderDescJson = CursorUtil.getColumnIndexOrThrow(_cursor, "order_desc_json");
      final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_count");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final OrderInfo _result;
      // Only the first row is read. If several rows share this order_no, the others are ignored,
      // and which one comes first is up to SQLite.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // id is nullable and read with getInt, so a NULL column stays null instead of becoming
          // 0.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpThirdOrderNo;
        if (_cursor.isNull(_cursorIndexOfThirdOrderNo)) {
          _tmpThirdOrderNo = null;
        } else {
          _tmpThirdOrderNo = _cursor.getString(_cursorIndexOfThirdOrderNo);
        }
        final String _tmpDeviceSN;
        if (_cursor.isNull(_cursorIndexOfDeviceSN)) {
          _tmpDeviceSN = null;
        } else {
          _tmpDeviceSN = _cursor.getString(_cursorIndexOfDeviceSN);
        }
        final String _tmpTerminaId;
        if (_cursor.isNull(_cursorIndexOfTerminaId)) {
          _tmpTerminaId = null;
        } else {
          _tmpTerminaId = _cursor.getString(_cursorIndexOfTerminaId);
        }
        final String _tmpBusinessTerminaId;
        if (_cursor.isNull(_cursorIndexOfBusinessTerminaId)) {
          _tmpBusinessTerminaId = null;
        } else {
          _tmpBusinessTerminaId = _cursor.getString(_cursorIndexOfBusinessTerminaId);
        }
        final String _tmpCardId;
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _tmpCardId = null;
        } else {
          _tmpCardId = _cursor.getString(_cursorIndexOfCardId);
        }
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpPay_amount;
        if (_cursor.isNull(_cursorIndexOfPayAmount)) {
          _tmpPay_amount = null;
        } else {
          _tmpPay_amount = _cursor.getString(_cursorIndexOfPayAmount);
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
        // The status and count columns are read straight into primitive ints with no null check,
        // matching how they are written.
        final int _tmpPayStatus;
        _tmpPayStatus = _cursor.getInt(_cursorIndexOfPayStatus);
        final int _tmpRefundStatus;
        _tmpRefundStatus = _cursor.getInt(_cursorIndexOfRefundStatus);
        final String _tmpRefundAmount;
        if (_cursor.isNull(_cursorIndexOfRefundAmount)) {
          _tmpRefundAmount = null;
        } else {
          _tmpRefundAmount = _cursor.getString(_cursorIndexOfRefundAmount);
        }
        final String _tmpBusinessTransId;
        if (_cursor.isNull(_cursorIndexOfBusinessTransId)) {
          _tmpBusinessTransId = null;
        } else {
          _tmpBusinessTransId = _cursor.getString(_cursorIndexOfBusinessTransId);
        }
        final Date _tmpReqPayAt;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfReqPayAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfReqPayAt);
        }
        // The raw text is passed to the converter even when it is null, so the converter alone
        // decides what a NULL column becomes.
        _tmpReqPayAt = __timestampConverter.fromTimestamp(_tmp);
        final Date _tmpPayResultAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPayResultAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPayResultAt);
        }
        _tmpPayResultAt = __timestampConverter.fromTimestamp(_tmp_1);
        final String _tmpTotalAmount;
        if (_cursor.isNull(_cursorIndexOfTotalAmount)) {
          _tmpTotalAmount = null;
        } else {
          _tmpTotalAmount = _cursor.getString(_cursorIndexOfTotalAmount);
        }
        final String _tmpOrderDescJson;
        if (_cursor.isNull(_cursorIndexOfOrderDescJson)) {
          _tmpOrderDescJson = null;
        } else {
          _tmpOrderDescJson = _cursor.getString(_cursorIndexOfOrderDescJson);
        }
        final int _tmpUploadCount;
        _tmpUploadCount = _cursor.getInt(_cursorIndexOfUploadCount);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        final String _tmpExtField;
        if (_cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfModifyAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfModifyAt);
        }
        _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_2);
        // modify_at must decode to a non-null Date, otherwise the lookup fails with
        // IllegalStateException. The finally block still closes the cursor and releases the
        // statement.
        if (_tmpModifyAt == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        final Date _tmpCreateAt;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_3);
        if (_tmpCreateAt == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
        // Arguments are passed in table-column order; this must match the OrderInfo constructor
        // exactly.
        _result = new OrderInfo(_tmpId,_tmpOrderNo,_tmpThirdOrderNo,_tmpDeviceSN,_tmpTerminaId,_tmpBusinessTerminaId,_tmpCardId,_tmpPrice,_tmpPay_amount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpRefundAmount,_tmpBusinessTransId,_tmpReqPayAt,_tmpPayResultAt,_tmpTotalAmount,_tmpOrderDescJson,_tmpUploadCount,_tmpUploadStatus,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before returning the statement to the pool. Both steps run even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the caller's query as a read and returns the int in the first column of the first row, or
  // 0 when the query returns no rows.
  @Override
  public int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Maps every row of the caller's query through the lenient converter. A query with no rows gives
  // an empty list, not null.
  @Override
  public List<OrderInfo> doGetAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Sizing the list to the cursor's row count avoids regrowing it while rows are added.
      final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
      // A new cursor starts before the first row, so moveToNext visits each row exactly once,
      // including the first.
      while(_cursor.moveToNext()) {
        final OrderInfo _item;
        _item = __entityCursorConverter_comYsDbEntityOrderInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns the first row of the caller's query mapped through the lenient converter, or null when
  // there are no rows.
  @Override
  public OrderInfo getEntityBySql(final SimpleSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final OrderInfo _result;
      // The converter reads whichever row the cursor points at, so moving to the first row here is
      // what selects the row it maps.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comYsDbEntityOrderInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Behaves like doGetAll: every row is mapped leniently, and an empty result gives an empty list.
  @Override
  public List<OrderInfo> getListBySql(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
    try {
      final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderInfo _item;
        _item = __entityCursorConverter_comYsDbEntityOrderInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Forwards to OrderInfoDao.DefaultImpls with this instance as the receiver, so any query that
  // helper issues runs through the methods of this class.
  @Override
  public int deleteAll(final String tableName) {
    return OrderInfoDao.DefaultImpls.deleteAll(this, tableName);
  }

  // Forwards the plain SQL string to OrderInfoDao.DefaultImpls together with this instance.
  @Override
  public OrderInfo getEntityBySql(final String sql) {
    return OrderInfoDao.DefaultImpls.getEntityBySql(this, sql);
  }

  // Also forwards to OrderInfoDao.DefaultImpls, passing this instance and the SQL string.
  @Override
  public List<OrderInfo> getListBySql(final String sql) {
    return OrderInfoDao.DefaultImpls.getListBySql(this, sql);
  }

  // Returns an empty list because the only converter this class uses is created in the field
  // above, so none has to be supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds an OrderInfo from the cursor's current row and never moves the cursor itself. Absent
  // columns are tolerated: nullable fields become null and int fields become 0. For example, with
  // `select id, order_no from order_info`, it fills id and orderNo, sets both statuses and the
  // upload counts to 0, and leaves all four dates null without throwing.
  private OrderInfo __entityCursorConverter_comYsDbEntityOrderInfo(Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select, unlike the OrThrow lookup
    // in getOrderInfo; each field below checks for -1 before reading.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(cursor, "order_no");
    final int _cursorIndexOfThirdOrderNo = CursorUtil.getColumnIndex(cursor, "third_order_no");
    final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndex(cursor, "device_sn");
    final int _cursorIndexOfTerminaId = CursorUtil.getColumnIndex(cursor, "termina_id");
    final int _cursorIndexOfBusinessTerminaId = CursorUtil.getColumnIndex(cursor, "business_termina_id");
    final int _cursorIndexOfCardId = CursorUtil.getColumnIndex(cursor, "cardId");
    final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(cursor, "price");
    final int _cursorIndexOfPayAmount = CursorUtil.getColumnIndex(cursor, "pay_amount");
    final int _cursorIndexOfPayMethod = CursorUtil.getColumnIndex(cursor, "pay_method");
    final int _cursorIndexOfPayMethodSub = CursorUtil.getColumnIndex(cursor, "pay_method_sub");
    final int _cursorIndexOfPayStatus = CursorUtil.getColumnIndex(cursor, "pay_status");
    final int _cursorIndexOfRefundStatus = CursorUtil.getColumnIndex(cursor, "refund_status");
    final int _cursorIndexOfRefundAmount = CursorUtil.getColumnIndex(cursor, "refund_amount");
    final int _cursorIndexOfBusinessTransId = CursorUtil.getColumnIndex(cursor, "business_trans_id");
    final int _cursorIndexOfReqPayAt = CursorUtil.getColumnIndex(cursor, "req_pay_at");
    final int _cursorIndexOfPayResultAt = CursorUtil.getColumnIndex(cursor, "pay_result_at");
    final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndex(cursor, "total_amount");
    final int _cursorIndexOfOrderDescJson = CursorUtil.getColumnIndex(cursor, "order_desc_json");
    final int _cursorIndexOfUploadCount = CursorUtil.getColumnIndex(cursor, "upload_count");
    final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndex(cursor, "upload_status");
    final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(cursor, "ext_field");
    final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndex(cursor, "modify_at");
    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(cursor, "create_at");
    final Integer _tmpId;
    // The -1 test comes first so that isNull is never called with an invalid index.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
    } else {
        _tmpId = cursor.getInt(_cursorIndexOfId);
    }
    final String _tmpOrderNo;
    if (_cursorIndexOfOrderNo == -1 || cursor.isNull(_cursorIndexOfOrderNo)) {
        _tmpOrderNo = null;
    } else {
        _tmpOrderNo = cursor.getString(_cursorIndexOfOrderNo);
    }
    final String _tmpThirdOrderNo;
    if (_cursorIndexOfThirdOrderNo == -1 || cursor.isNull(_cursorIndexOfThirdOrderNo)) {
        _tmpThirdOrderNo = null;
    } else {
        _tmpThirdOrderNo = cursor.getString(_cursorIndexOfThirdOrderNo);
    }
    final String _tmpDeviceSN;
    if (_cursorIndexOfDeviceSN == -1 || cursor.isNull(_cursorIndexOfDeviceSN)) {
        _tmpDeviceSN = null;
    } else {
        _tmpDeviceSN = cursor.getString(_cursorIndexOfDeviceSN);
    }
    final String _tmpTerminaId;
    if (_cursorIndexOfTerminaId == -1 || cursor.isNull(_cursorIndexOfTerminaId)) {
        _tmpTerminaId = null;
    } else {
        _tmpTerminaId = cursor.getString(_cursorIndexOfTerminaId);
    }
    final String _tmpBusinessTerminaId;
    if (_cursorIndexOfBusinessTerminaId == -1 || cursor.isNull(_cursorIndexOfBusinessTerminaId)) {
        _tmpBusinessTerminaId = null;
    } else {
        _tmpBusinessTerminaId = cursor.getString(_cursorIndexOfBusinessTerminaId);
    }
    final String _tmpCardId;
    if (_cursorIndexOfCardId == -1 || cursor.isNull(_cursorIndexOfCardId)) {
        _tmpCardId = null;
    } else {
        _tmpCardId = cursor.getString(_cursorIndexOfCardId);
    }
    final String _tmpPrice;
    if (_cursorIndexOfPrice == -1 || cursor.isNull(_cursorIndexOfPrice)) {
        _tmpPrice = null;
    } else {
        _tmpPrice = cursor.getString(_cursorIndexOfPrice);
    }
    final String _tmpPay_amount;
    if (_cursorIndexOfPayAmount == -1 || cursor.isNull(_cursorIndexOfPayAmount)) {
        _tmpPay_amount = null;
    } else {
        _tmpPay_amount = cursor.getString(_cursorIndexOfPayAmount);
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
    // An absent pay_status column becomes 0. A present column is read without a null check, the
    // same as in getOrderInfo.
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
    final String _tmpRefundAmount;
    if (_cursorIndexOfRefundAmount == -1 || cursor.isNull(_cursorIndexOfRefundAmount)) {
        _tmpRefundAmount = null;
    } else {
        _tmpRefundAmount = cursor.getString(_cursorIndexOfRefundAmount);
    }
    final String _tmpBusinessTransId;
    if (_cursorIndexOfBusinessTransId == -1 || cursor.isNull(_cursorIndexOfBusinessTransId)) {
        _tmpBusinessTransId = null;
    } else {
        _tmpBusinessTransId = cursor.getString(_cursorIndexOfBusinessTransId);
    }
    final Date _tmpReqPayAt;
    final String _tmpReqPayAt_;
    // An absent date column becomes null without calling the converter. A present column, even one
    // holding NULL, is always passed to fromTimestamp.
    if (_cursorIndexOfReqPayAt == -1) {
        _tmpReqPayAt = null;
    } else {
        if (cursor.isNull(_cursorIndexOfReqPayAt)) {
            _tmpReqPayAt_ = null;
        } else {
            _tmpReqPayAt_ = cursor.getString(_cursorIndexOfReqPayAt);
        }
        _tmpReqPayAt = __timestampConverter.fromTimestamp(_tmpReqPayAt_);
    }
    final Date _tmpPayResultAt;
    final String _tmpPayResultAt_;
    if (_cursorIndexOfPayResultAt == -1) {
        _tmpPayResultAt = null;
    } else {
        if (cursor.isNull(_cursorIndexOfPayResultAt)) {
            _tmpPayResultAt_ = null;
        } else {
            _tmpPayResultAt_ = cursor.getString(_cursorIndexOfPayResultAt);
        }
        _tmpPayResultAt = __timestampConverter.fromTimestamp(_tmpPayResultAt_);
    }
    final String _tmpTotalAmount;
    if (_cursorIndexOfTotalAmount == -1 || cursor.isNull(_cursorIndexOfTotalAmount)) {
        _tmpTotalAmount = null;
    } else {
        _tmpTotalAmount = cursor.getString(_cursorIndexOfTotalAmount);
    }
    final String _tmpOrderDescJson;
    if (_cursorIndexOfOrderDescJson == -1 || cursor.isNull(_cursorIndexOfOrderDescJson)) {
        _tmpOrderDescJson = null;
    } else {
        _tmpOrderDescJson = cursor.getString(_cursorIndexOfOrderDescJson);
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
        _tmpUploadStatus = cursor.getInt(_cursorIndexOfUploadStatus);
    }
    final String _tmpExtField;
    if (_cursorIndexOfExtField == -1 || cursor.isNull(_cursorIndexOfExtField)) {
        _tmpExtField = null;
    } else {
        _tmpExtField = cursor.getString(_cursorIndexOfExtField);
    }
    final Date _tmpModifyAt;
    final String _tmpModifyAt_;
    if (_cursorIndexOfModifyAt == -1) {
        _tmpModifyAt = null;
    } else {
        if (cursor.isNull(_cursorIndexOfModifyAt)) {
            _tmpModifyAt_ = null;
        } else {
            _tmpModifyAt_ = cursor.getString(_cursorIndexOfModifyAt);
        }
        _tmpModifyAt = __timestampConverter.fromTimestamp(_tmpModifyAt_);
        // The non-null rule applies only when modify_at is selected: a selected column that
        // decodes to null throws, while an unselected column yields null quietly.
        if (_tmpModifyAt == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
    }
    final Date _tmpCreateAt;
    final String _tmpCreateAt_;
    if (_cursorIndexOfCreateAt == -1) {
        _tmpCreateAt = null;
    } else {
        if (cursor.isNull(_cursorIndexOfCreateAt)) {
            _tmpCreateAt_ = null;
        } else {
            _tmpCreateAt_ = cursor.getString(_cursorIndexOfCreateAt);
        }
        _tmpCreateAt = __timestampConverter.fromTimestamp(_tmpCreateAt_);
        if (_tmpCreateAt == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        }
    }
    final OrderInfo _item;
    // Same constructor order as in getOrderInfo, so both mapping paths must change together when
    // the entity gains or loses a field.
    _item = new OrderInfo(_tmpId,_tmpOrderNo,_tmpThirdOrderNo,_tmpDeviceSN,_tmpTerminaId,_tmpBusinessTerminaId,_tmpCardId,_tmpPrice,_tmpPay_amount,_tmpPayMethod,_tmpPayMethodSub,_tmpPayStatus,_tmpRefundStatus,_tmpRefundAmount,_tmpBusinessTransId,_tmpReqPayAt,_tmpPayResultAt,_tmpTotalAmount,_tmpOrderDescJson,_tmpUploadCount,_tmpUploadStatus,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
    return _item;
  }
}
