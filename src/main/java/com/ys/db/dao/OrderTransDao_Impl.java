/*
 * Stores OrderTrans records in the `order_trans` table of a Room database and reads them back. The
 * constructor builds five statement adapters over the shared database: two inserts that differ
 * only in conflict handling (replace or ignore), a delete keyed on `id`, and two updates that
 * differ only in conflict handling (replace or abort). The insert and update adapters bind all
 * sixteen columns by position, turning every Date through one shared TimestampConverter. Each
 * write method wraps its adapter call in its own transaction. The query methods run a
 * caller-supplied SupportSQLiteQuery and map rows through one private cursor converter, while the
 * three String-taking methods forward to OrderTransDao.DefaultImpls.
 */
package com.ys.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.OrderTrans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderTransDao_Impl implements OrderTransDao {
  // Database shared by every adapter and query here; its begin, mark-successful and end calls
  // bracket each write so a batch commits or rolls back as one.
  private final RoomDatabase __db;

  // Used only by insert(List). With OR REPLACE, a row that conflicts with an existing one causes
  // the old row to be deleted and the new one written, so the batch does not fail on a duplicate.
  private final EntityInsertionAdapter<OrderTrans> __insertionAdapterOfOrderTrans;

  // Used by the varargs and single-entity inserts. With OR IGNORE, a conflicting row is skipped
  // and the existing row is kept; SQLite then reports no new row id, which Room returns as -1 for
  // that entity.
  private final EntityInsertionAdapter<OrderTrans> __insertionAdapterOfOrderTrans_1;

  // Deletes by `id` alone, so only the key of the passed entity matters; its other fields are
  // ignored.
  private final EntityDeletionOrUpdateAdapter<OrderTrans> __deletionAdapterOfOrderTrans;

  // Used by update(OrderTrans). With OR REPLACE, if the new values clash with a constraint on
  // another row, that other row is removed instead of the update failing.
  private final EntityDeletionOrUpdateAdapter<OrderTrans> __updateAdapterOfOrderTrans;

  // Used by updateList. With OR ABORT, a constraint clash throws, which also stops the surrounding
  // transaction from being marked successful.
  private final EntityDeletionOrUpdateAdapter<OrderTrans> __updateAdapterOfOrderTrans_1;

  // One converter instance serves every bind and every read. Date values are stored as the String
  // it produces and rebuilt from that String on read.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // All five adapters capture the same database and read the converter field. That field is set at
  // its declaration, so it already exists before any bind can run.
  public OrderTransDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderTrans = new EntityInsertionAdapter<OrderTrans>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes parameter positions 1 to 16 in bind below; adding, removing
        // or reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `order_trans` (`id`,`order_no`,`machine_id`,`trans_id`,`qr_gen_at`,`click_pay_at`,`card_pay_at`,`pay_result_at`,`start_ship_at`,`end_ship_at`,`result`,`total_amount`,`slot_nos`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement __stmt, OrderTrans value) {
        // A null id is written as SQL NULL rather than left out, so the sixteen placeholders
        // always receive sixteen values.
        if (value.getId() == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, value.getOrderNo());
        }
        if (value.getMachineId() == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, value.getMachineId());
        }
        if (value.getTransId() == null) {
          __stmt.bindNull(4);
        } else {
          __stmt.bindString(4, value.getTransId());
        }
        // The NULL-or-text choice rests on the converter's String result, not on the Date itself,
        // so whatever the converter returns for a given Date is what gets stored.
        final String _tmp = __timestampConverter.dateToTimestamp(value.getQrGenAt());
        if (_tmp == null) {
          __stmt.bindNull(5);
        } else {
          __stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getClickPayAt());
        if (_tmp_1 == null) {
          __stmt.bindNull(6);
        } else {
          __stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getCardPayAt());
        if (_tmp_2 == null) {
          __stmt.bindNull(7);
        } else {
          __stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_3 == null) {
          __stmt.bindNull(8);
        } else {
          __stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(value.getStartShipAt());
        if (_tmp_4 == null) {
          __stmt.bindNull(9);
        } else {
          __stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getEndShipAt());
        if (_tmp_5 == null) {
          __stmt.bindNull(10);
        } else {
          __stmt.bindString(10, _tmp_5);
        }
        // Bound with no null check and read back as a plain int, unlike every other column here,
        // which is null-checked before binding.
        __stmt.bindLong(11, value.getResult());
        if (value.getTotalAmount() == null) {
          __stmt.bindNull(12);
        } else {
          __stmt.bindString(12, value.getTotalAmount());
        }
        if (value.getSlotNos() == null) {
          __stmt.bindNull(13);
        } else {
          __stmt.bindString(13, value.getSlotNos());
        }
        if (value.getExtField() == null) {
          __stmt.bindNull(14);
        } else {
          __stmt.bindString(14, value.getExtField());
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_6 == null) {
          __stmt.bindNull(15);
        } else {
          __stmt.bindString(15, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_7 == null) {
          __stmt.bindNull(16);
        } else {
          __stmt.bindString(16, _tmp_7);
        }
      }
    };
    this.__insertionAdapterOfOrderTrans_1 = new EntityInsertionAdapter<OrderTrans>(__db) {
      @Override
      protected String createQuery() {
        // Same column list and order as the replace adapter; only the conflict clause differs, so
        // both must change together.
        return "INSERT OR IGNORE INTO `order_trans` (`id`,`order_no`,`machine_id`,`trans_id`,`qr_gen_at`,`click_pay_at`,`card_pay_at`,`pay_result_at`,`start_ship_at`,`end_ship_at`,`result`,`total_amount`,`slot_nos`,`ext_field`,`modify_at`,`create_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement __stmt, OrderTrans value) {
        // Bind body matches the replace adapter's position for position; a column change has to be
        // made in both.
        if (value.getId() == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, value.getOrderNo());
        }
        if (value.getMachineId() == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, value.getMachineId());
        }
        if (value.getTransId() == null) {
          __stmt.bindNull(4);
        } else {
          __stmt.bindString(4, value.getTransId());
        }
        final String _tmp = __timestampConverter.dateToTimestamp(value.getQrGenAt());
        if (_tmp == null) {
          __stmt.bindNull(5);
        } else {
          __stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getClickPayAt());
        if (_tmp_1 == null) {
          __stmt.bindNull(6);
        } else {
          __stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getCardPayAt());
        if (_tmp_2 == null) {
          __stmt.bindNull(7);
        } else {
          __stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_3 == null) {
          __stmt.bindNull(8);
        } else {
          __stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(value.getStartShipAt());
        if (_tmp_4 == null) {
          __stmt.bindNull(9);
        } else {
          __stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getEndShipAt());
        if (_tmp_5 == null) {
          __stmt.bindNull(10);
        } else {
          __stmt.bindString(10, _tmp_5);
        }
        __stmt.bindLong(11, value.getResult());
        if (value.getTotalAmount() == null) {
          __stmt.bindNull(12);
        } else {
          __stmt.bindString(12, value.getTotalAmount());
        }
        if (value.getSlotNos() == null) {
          __stmt.bindNull(13);
        } else {
          __stmt.bindString(13, value.getSlotNos());
        }
        if (value.getExtField() == null) {
          __stmt.bindNull(14);
        } else {
          __stmt.bindString(14, value.getExtField());
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_6 == null) {
          __stmt.bindNull(15);
        } else {
          __stmt.bindString(15, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_7 == null) {
          __stmt.bindNull(16);
        } else {
          __stmt.bindString(16, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfOrderTrans = new EntityDeletionOrUpdateAdapter<OrderTrans>(__db) {
      @Override
      protected String createQuery() {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so such an entity deletes
        // nothing and the count for it is 0.
        return "DELETE FROM `order_trans` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement __stmt, OrderTrans value) {
        if (value.getId() == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfOrderTrans = new EntityDeletionOrUpdateAdapter<OrderTrans>(__db) {
      @Override
      protected String createQuery() {
        // Sets every column including `id` itself, and the 17th placeholder repeats the same id in
        // the WHERE clause. For example, an entity with id 7 rewrites row 7 and leaves its key at
        // 7.
        return "UPDATE OR REPLACE `order_trans` SET `id` = ?,`order_no` = ?,`machine_id` = ?,`trans_id` = ?,`qr_gen_at` = ?,`click_pay_at` = ?,`card_pay_at` = ?,`pay_result_at` = ?,`start_ship_at` = ?,`end_ship_at` = ?,`result` = ?,`total_amount` = ?,`slot_nos` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement __stmt, OrderTrans value) {
        if (value.getId() == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, value.getOrderNo());
        }
        if (value.getMachineId() == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, value.getMachineId());
        }
        if (value.getTransId() == null) {
          __stmt.bindNull(4);
        } else {
          __stmt.bindString(4, value.getTransId());
        }
        final String _tmp = __timestampConverter.dateToTimestamp(value.getQrGenAt());
        if (_tmp == null) {
          __stmt.bindNull(5);
        } else {
          __stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getClickPayAt());
        if (_tmp_1 == null) {
          __stmt.bindNull(6);
        } else {
          __stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getCardPayAt());
        if (_tmp_2 == null) {
          __stmt.bindNull(7);
        } else {
          __stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_3 == null) {
          __stmt.bindNull(8);
        } else {
          __stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(value.getStartShipAt());
        if (_tmp_4 == null) {
          __stmt.bindNull(9);
        } else {
          __stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getEndShipAt());
        if (_tmp_5 == null) {
          __stmt.bindNull(10);
        } else {
          __stmt.bindString(10, _tmp_5);
        }
        __stmt.bindLong(11, value.getResult());
        if (value.getTotalAmount() == null) {
          __stmt.bindNull(12);
        } else {
          __stmt.bindString(12, value.getTotalAmount());
        }
        if (value.getSlotNos() == null) {
          __stmt.bindNull(13);
        } else {
          __stmt.bindString(13, value.getSlotNos());
        }
        if (value.getExtField() == null) {
          __stmt.bindNull(14);
        } else {
          __stmt.bindString(14, value.getExtField());
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_6 == null) {
          __stmt.bindNull(15);
        } else {
          __stmt.bindString(15, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_7 == null) {
          __stmt.bindNull(16);
        } else {
          __stmt.bindString(16, _tmp_7);
        }
        // The WHERE key comes from the same getter as position 1. A null id therefore matches no
        // row, and the update reports 0 changed rows.
        if (value.getId() == null) {
          __stmt.bindNull(17);
        } else {
          __stmt.bindLong(17, value.getId());
        }
      }
    };
    this.__updateAdapterOfOrderTrans_1 = new EntityDeletionOrUpdateAdapter<OrderTrans>(__db) {
      @Override
      protected String createQuery() {
        // Statement text matches the OR REPLACE update except for the conflict clause; on a clash
        // SQLite aborts this statement and raises an error.
        return "UPDATE OR ABORT `order_trans` SET `id` = ?,`order_no` = ?,`machine_id` = ?,`trans_id` = ?,`qr_gen_at` = ?,`click_pay_at` = ?,`card_pay_at` = ?,`pay_result_at` = ?,`start_ship_at` = ?,`end_ship_at` = ?,`result` = ?,`total_amount` = ?,`slot_nos` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement __stmt, OrderTrans value) {
        if (value.getId() == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindLong(1, value.getId());
        }
        if (value.getOrderNo() == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, value.getOrderNo());
        }
        if (value.getMachineId() == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, value.getMachineId());
        }
        if (value.getTransId() == null) {
          __stmt.bindNull(4);
        } else {
          __stmt.bindString(4, value.getTransId());
        }
        final String _tmp = __timestampConverter.dateToTimestamp(value.getQrGenAt());
        if (_tmp == null) {
          __stmt.bindNull(5);
        } else {
          __stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = __timestampConverter.dateToTimestamp(value.getClickPayAt());
        if (_tmp_1 == null) {
          __stmt.bindNull(6);
        } else {
          __stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(value.getCardPayAt());
        if (_tmp_2 == null) {
          __stmt.bindNull(7);
        } else {
          __stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(value.getPayResultAt());
        if (_tmp_3 == null) {
          __stmt.bindNull(8);
        } else {
          __stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = __timestampConverter.dateToTimestamp(value.getStartShipAt());
        if (_tmp_4 == null) {
          __stmt.bindNull(9);
        } else {
          __stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = __timestampConverter.dateToTimestamp(value.getEndShipAt());
        if (_tmp_5 == null) {
          __stmt.bindNull(10);
        } else {
          __stmt.bindString(10, _tmp_5);
        }
        __stmt.bindLong(11, value.getResult());
        if (value.getTotalAmount() == null) {
          __stmt.bindNull(12);
        } else {
          __stmt.bindString(12, value.getTotalAmount());
        }
        if (value.getSlotNos() == null) {
          __stmt.bindNull(13);
        } else {
          __stmt.bindString(13, value.getSlotNos());
        }
        if (value.getExtField() == null) {
          __stmt.bindNull(14);
        } else {
          __stmt.bindString(14, value.getExtField());
        }
        final String _tmp_6 = __timestampConverter.dateToTimestamp(value.getModifyAt());
        if (_tmp_6 == null) {
          __stmt.bindNull(15);
        } else {
          __stmt.bindString(15, _tmp_6);
        }
        final String _tmp_7 = __timestampConverter.dateToTimestamp(value.getCreateAt());
        if (_tmp_7 == null) {
          __stmt.bindNull(16);
        } else {
          __stmt.bindString(16, _tmp_7);
        }
        // Same WHERE binding as the other update adapter; a null id updates nothing.
        if (value.getId() == null) {
          __stmt.bindNull(17);
        } else {
          __stmt.bindLong(17, value.getId());
        }
      }
    };
  }

  // Reports that no converter instance has to be supplied from outside, because the single
  // TimestampConverter is built in this class's field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insert(final List<? extends OrderTrans> orders) {
    // Guard checked before opening a blocking transaction, so this call fails at once instead of
    // running inside a suspending transaction context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR REPLACE adapter, unlike the other two inserts. It returns one row id per
      // input, in list order, and every row goes through the same transaction.
      List<Long> _result = __insertionAdapterOfOrderTrans.insertAndReturnIdsList(orders);
      // Reached only if every row was written; an exception skips it, and endTransaction in the
      // finally block then rolls back the whole list.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final OrderTrans... orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR IGNORE adapter. The returned array matches the input order; for example,
      // inserting a new row a and a row b whose id already exists gives a's new row id followed by
      // -1.
      long[] _result = __insertionAdapterOfOrderTrans_1.insertAndReturnIdsArray(orders);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final OrderTrans order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row form of the OR IGNORE insert; it returns -1 when the row was skipped because of
      // a conflict.
      long _result = __insertionAdapterOfOrderTrans_1.insertAndReturnId(order);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final OrderTrans order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The count comes from the adapter and is the number of rows the DELETE removed; it is 0
      // when no row has that id.
      _total += __deletionAdapterOfOrderTrans.handle(order);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteList(final List<? extends OrderTrans> orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per entity and adds up the counts, all inside this one
      // transaction.
      _total += __deletionAdapterOfOrderTrans.handleMultiple(orders);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final OrderTrans order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Goes through the OR REPLACE update, so a constraint clash removes the clashing row instead
      // of throwing.
      _total += __updateAdapterOfOrderTrans.handle(order);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateList(final List<? extends OrderTrans> orders) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Goes through the OR ABORT update, so a clash on any entity throws. Because
      // setTransactionSuccessful is then skipped, updates already applied to earlier entities in
      // the list are rolled back too.
      _total += __updateAdapterOfOrderTrans_1.handleMultiple(orders);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Runs the caller's query as given, with no cancellation signal and no copy of the cursor, so
    // the cursor must be closed here, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // The result is the integer in column 0 of the first row; a query that yields no rows
      // returns 0.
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

  @Override
  public List<OrderTrans> doGetAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The list is pre-sized from the row count. The cursor starts before the first row, so
      // moveToNext visits each row exactly once.
      final List<OrderTrans> _result = new ArrayList<OrderTrans>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OrderTrans _item;
        // Each row is mapped by column name, so a query that selects fewer columns still produces
        // entities, with the missing fields left null or 0.
        _item = __entityCursorConverter_comYsDbEntityOrderTrans(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public OrderTrans getEntityBySql(final SimpleSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final OrderTrans _result;
      // Only the first row is converted; extra rows are ignored, and an empty result gives null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comYsDbEntityOrderTrans(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<OrderTrans> getListBySql(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Same row loop as doGetAll: one entity per returned row, and an empty list when the query
      // matches nothing.
      final List<OrderTrans> _result = new ArrayList<OrderTrans>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OrderTrans _item;
        _item = __entityCursorConverter_comYsDbEntityOrderTrans(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int deleteAll(final String tableName) {
    // The table name is handled by OrderTransDao.DefaultImpls, which receives this DAO as its
    // first argument.
    return OrderTransDao.DefaultImpls.deleteAll(this, tableName);
  }

  @Override
  public OrderTrans getEntityBySql(final String sql) {
    // Delegates the raw SQL string to OrderTransDao.DefaultImpls with this DAO, so its result
    // depends on that helper rather than on code in this class.
    return OrderTransDao.DefaultImpls.getEntityBySql(this, sql);
  }

  @Override
  public List<OrderTrans> getListBySql(final String sql) {
    // Same delegation as the single-entity form, for a list result.
    return OrderTransDao.DefaultImpls.getListBySql(this, sql);
  }

  // Builds one OrderTrans from the cursor's current row, looking each column up by name so the
  // query may return columns in any order or leave some out. For example, a query selecting only
  // `id` and `order_no` yields an entity with just those two fields set, null for the other
  // nullable fields and 0 for `result`.
  private OrderTrans __entityCursorConverter_comYsDbEntityOrderTrans(
      final Cursor cursor) {
    final OrderTrans _entity;
    // CursorUtil.getColumnIndex gives -1 for a column the query did not return; every branch below
    // tests for that before reading.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "id");
    final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndex(cursor, "order_no");
    final int _cursorIndexOfMachineId = CursorUtil.getColumnIndex(cursor, "machine_id");
    final int _cursorIndexOfTransId = CursorUtil.getColumnIndex(cursor, "trans_id");
    final int _cursorIndexOfQrGenAt = CursorUtil.getColumnIndex(cursor, "qr_gen_at");
    final int _cursorIndexOfClickPayAt = CursorUtil.getColumnIndex(cursor, "click_pay_at");
    final int _cursorIndexOfCardPayAt = CursorUtil.getColumnIndex(cursor, "card_pay_at");
    final int _cursorIndexOfPayResultAt = CursorUtil.getColumnIndex(cursor, "pay_result_at");
    final int _cursorIndexOfStartShipAt = CursorUtil.getColumnIndex(cursor, "start_ship_at");
    final int _cursorIndexOfEndShipAt = CursorUtil.getColumnIndex(cursor, "end_ship_at");
    final int _cursorIndexOfResult = CursorUtil.getColumnIndex(cursor, "result");
    final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndex(cursor, "total_amount");
    final int _cursorIndexOfSlotNos = CursorUtil.getColumnIndex(cursor, "slot_nos");
    final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(cursor, "ext_field");
    final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndex(cursor, "modify_at");
    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(cursor, "create_at");
    final Integer _tmpId;
    if (_cursorIndexOfId == -1) {
      _tmpId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        // The id is read as an int, although the adapters bind it with bindLong.
        _tmpId = cursor.getInt(_cursorIndexOfId);
      }
    }
    final String _tmpOrderNo;
    if (_cursorIndexOfOrderNo == -1) {
      _tmpOrderNo = null;
    } else {
      if (cursor.isNull(_cursorIndexOfOrderNo)) {
        _tmpOrderNo = null;
      } else {
        _tmpOrderNo = cursor.getString(_cursorIndexOfOrderNo);
      }
    }
    final String _tmpMachineId;
    if (_cursorIndexOfMachineId == -1) {
      _tmpMachineId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfMachineId)) {
        _tmpMachineId = null;
      } else {
        _tmpMachineId = cursor.getString(_cursorIndexOfMachineId);
      }
    }
    final String _tmpTransId;
    if (_cursorIndexOfTransId == -1) {
      _tmpTransId = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTransId)) {
        _tmpTransId = null;
      } else {
        _tmpTransId = cursor.getString(_cursorIndexOfTransId);
      }
    }
    final Date _tmpQrGenAt;
    if (_cursorIndexOfQrGenAt == -1) {
      _tmpQrGenAt = null;
    } else {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfQrGenAt)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfQrGenAt);
      }
      // A NULL column is passed to the converter as a null String, so the converter alone decides
      // which Date, if any, a NULL becomes.
      _tmpQrGenAt = __timestampConverter.fromTimestamp(_tmp);
    }
    final Date _tmpClickPayAt;
    if (_cursorIndexOfClickPayAt == -1) {
      _tmpClickPayAt = null;
    } else {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfClickPayAt)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfClickPayAt);
      }
      _tmpClickPayAt = __timestampConverter.fromTimestamp(_tmp_1);
    }
    final Date _tmpCardPayAt;
    if (_cursorIndexOfCardPayAt == -1) {
      _tmpCardPayAt = null;
    } else {
      final String _tmp_2;
      if (cursor.isNull(_cursorIndexOfCardPayAt)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getString(_cursorIndexOfCardPayAt);
      }
      _tmpCardPayAt = __timestampConverter.fromTimestamp(_tmp_2);
    }
    final Date _tmpPayResultAt;
    if (_cursorIndexOfPayResultAt == -1) {
      _tmpPayResultAt = null;
    } else {
      final String _tmp_3;
      if (cursor.isNull(_cursorIndexOfPayResultAt)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getString(_cursorIndexOfPayResultAt);
      }
      _tmpPayResultAt = __timestampConverter.fromTimestamp(_tmp_3);
    }
    final Date _tmpStartShipAt;
    if (_cursorIndexOfStartShipAt == -1) {
      _tmpStartShipAt = null;
    } else {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfStartShipAt)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfStartShipAt);
      }
      _tmpStartShipAt = __timestampConverter.fromTimestamp(_tmp_4);
    }
    final Date _tmpEndShipAt;
    if (_cursorIndexOfEndShipAt == -1) {
      _tmpEndShipAt = null;
    } else {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfEndShipAt)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfEndShipAt);
      }
      _tmpEndShipAt = __timestampConverter.fromTimestamp(_tmp_5);
    }
    final int _tmpResult;
    if (_cursorIndexOfResult == -1) {
      _tmpResult = 0;
    } else {
      // Read with no NULL check; Android's SQLite cursor returns 0 for a NULL integer, so a NULL
      // `result` becomes 0, the same as when the column is absent.
      _tmpResult = cursor.getInt(_cursorIndexOfResult);
    }
    final String _tmpTotalAmount;
    if (_cursorIndexOfTotalAmount == -1) {
      _tmpTotalAmount = null;
    } else {
      if (cursor.isNull(_cursorIndexOfTotalAmount)) {
        _tmpTotalAmount = null;
      } else {
        _tmpTotalAmount = cursor.getString(_cursorIndexOfTotalAmount);
      }
    }
    final String _tmpSlotNos;
    if (_cursorIndexOfSlotNos == -1) {
      _tmpSlotNos = null;
    } else {
      if (cursor.isNull(_cursorIndexOfSlotNos)) {
        _tmpSlotNos = null;
      } else {
        _tmpSlotNos = cursor.getString(_cursorIndexOfSlotNos);
      }
    }
    final String _tmpExtField;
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
    if (_cursorIndexOfModifyAt == -1) {
      _tmpModifyAt = null;
    } else {
      final String _tmp_6;
      if (cursor.isNull(_cursorIndexOfModifyAt)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getString(_cursorIndexOfModifyAt);
      }
      _tmpModifyAt = __timestampConverter.fromTimestamp(_tmp_6);
      // When `modify_at` is selected it must convert to a Date. A NULL column, or any text the
      // converter maps to null, throws and aborts the whole read; when the column is not selected,
      // null passes through instead.
      if (_tmpModifyAt == null) {
        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
      }
    }
    final Date _tmpCreateAt;
    if (_cursorIndexOfCreateAt == -1) {
      _tmpCreateAt = null;
    } else {
      final String _tmp_7;
      if (cursor.isNull(_cursorIndexOfCreateAt)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getString(_cursorIndexOfCreateAt);
      }
      _tmpCreateAt = __timestampConverter.fromTimestamp(_tmp_7);
      // Same rule as for `modify_at`: a present `create_at` column must produce a Date, or reading
      // the row throws.
      if (_tmpCreateAt == null) {
        throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
      }
    }
    // Constructor arguments follow the table's column order; `result` is the only primitive, and
    // every other value may be null at this point.
    _entity = new OrderTrans(_tmpId,_tmpOrderNo,_tmpMachineId,_tmpTransId,_tmpQrGenAt,_tmpClickPayAt,_tmpCardPayAt,_tmpPayResultAt,_tmpStartShipAt,_tmpEndShipAt,_tmpResult,_tmpTotalAmount,_tmpSlotNos,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
    return _entity;
  }
}
