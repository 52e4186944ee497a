/*
 * Stores and reads ProductManagementInfo rows in the product_management table through a Room
 * RoomDatabase. Writes go through four entity adapters and four reusable shared statements built
 * in the constructor. Each write opens its own transaction, marks it successful only after the
 * statement returns, and ends it in a finally block, so an exception rolls the change back. Reads
 * run SQL, find column positions by name, and rebuild each entity field by field, turning stored
 * timestamp text and the dayType/timeSlots column pair back into objects through two converter
 * instances held by this class. Suspending methods hand their work to CoroutinesRoom, Flow methods
 * re-run their query whenever PRODUCT_MANAGEMENT changes, and the rest block the calling thread.
 */
package com.ys.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.db.converters.PurchaseTimeLimitConverter;
import com.ys.db.converters.TimestampConverter;
import com.ys.db.entity.product.DayType;
import com.ys.db.entity.product.ProductManagementInfo;
import com.ys.db.entity.product.PurchaseTimeRule;
import com.ys.db.entity.product.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the ProductManagementDao contract against one database handle. The adapters, shared
 * statements and converters are created once per instance and reused by every call, so one
 * instance serves all callers of that database. Fixed-shape queries demand that every entity
 * column is present and throw if one is missing; the raw-query readers near the end instead fill
 * defaults for absent columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductManagementDao_Impl implements ProductManagementDao {
  // Database handle that every adapter, shared statement and query compiles against; every
  // transaction opened in this class begins and ends on it.
  private final RoomDatabase __db;

  // Insert adapter with INSERT OR REPLACE semantics: when a new row collides with an existing key
  // or unique value, SQLite deletes the old row and writes the new one. The list and varargs
  // insert methods use it, so re-inserting a product with an existing id overwrites that product
  // instead of failing.
  private final EntityInsertionAdapter<ProductManagementInfo> __insertionAdapterOfProductManagementInfo;

  // Second insert adapter, with INSERT OR IGNORE semantics: a conflicting row is skipped and the
  // existing row is kept unchanged. Only the single-item insert uses it, so its result is -1 when
  // nothing was written, which callers can test for.
  private final EntityInsertionAdapter<ProductManagementInfo> __insertionAdapterOfProductManagementInfo_1;

  // Delete adapter that matches on the id column alone; every other field of the passed entity is
  // ignored when choosing which row to remove.
  private final EntityDeletionOrUpdateAdapter<ProductManagementInfo> __deletionAdapterOfProductManagementInfo;

  // Update adapter that rewrites all twenty columns of the row whose id matches the entity's id;
  // it cannot change which row it targets by changing any other field.
  private final EntityDeletionOrUpdateAdapter<ProductManagementInfo> __updateAdapterOfProductManagementInfo;

  // Shared statement that deletes every row of one category. A SharedSQLiteStatement hands out one
  // compiled statement per acquire/release cycle, so each caller must release it after use or
  // later calls must compile a fresh copy.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCategoryAndProducts;

  // Shared statement deleting by goods code; it removes every row carrying that code, not just the
  // first.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProductByGoodsCode;

  // Shared statement reassigning the category of rows matched by goods code; its two parameters
  // are the new category first, then the code.
  private final SharedSQLiteStatement __preparedStmtOfMoveSingleProductToNewCategory;

  // Shared statement flipping the sale flag of rows matched by goods code, returning how many rows
  // it changed.
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsOnSaleByGoodsCode;

  // Converts between Date and the text form stored in the three timestamp columns. The same
  // instance writes and reads those columns, so a value stored through this class is read back by
  // the inverse conversion of the same converter.
  private final TimestampConverter __timestampConverter = new TimestampConverter();

  // Converts the purchase time rule's day type and time slot map to and from the text stored in
  // the dayType and timeSlots columns, again using one instance in both directions.
  private final PurchaseTimeLimitConverter __purchaseTimeLimitConverter = new PurchaseTimeLimitConverter();

  // Builds the adapters and shared statements, each bound to the given database. Only their SQL
  // text is defined here; nothing is executed until one of the methods below uses them.
  public ProductManagementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Adapter used by the list and varargs inserts. Its bind method must fill exactly the twenty
    // placeholders of its SQL, in column order.
    this.__insertionAdapterOfProductManagementInfo = new EntityInsertionAdapter<ProductManagementInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes placeholder numbering: id is 1, goods_code is 7, is_on_sale is 14,
        // the three timestamps are 15, 17 and 18, and dayType and timeSlots are 19 and 20.
        // Reordering the list without renumbering the bind calls would write values into the wrong
        // columns.
        return "INSERT OR REPLACE INTO `product_management` (`id`,`goods_sort_order`,`category_id`,`global_sort_order`,`img_url`,`goods_name`,`goods_code`,`price`,`goods_detail`,`age_limit`,`heat_seconds`,`stock`,`capacity`,`is_on_sale`,`expiration_at`,`ext_field`,`modify_at`,`create_at`,`dayType`,`timeSlots`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the statement's twenty placeholders. Nullable fields are bound as
      // SQL NULL when absent; fields bound with bindString or bindLong without a check are assumed
      // present.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ProductManagementInfo entity) {
        // A null id is written as SQL NULL; whether the table then assigns a key itself depends on
        // how the id column is declared.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getGoodsSortOrder());
        // Android's bindString throws IllegalArgumentException on null, so an entity with no
        // category id fails here and the surrounding transaction is rolled back.
        statement.bindString(3, entity.getCategoryId());
        statement.bindLong(4, entity.getGlobalSortOrder());
        if (entity.getImgUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImgUrl());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGoodsName());
        }
        // goods_code gets the same treatment as category_id: a null code throws at bind time
        // instead of being stored as NULL.
        statement.bindString(7, entity.getGoodsCode());
        if (entity.getPrice() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPrice());
        }
        if (entity.getGoodsDetail() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGoodsDetail());
        }
        // The four counters are bound as longs straight from their int getters, so they are never
        // NULL in the table when written through this adapter.
        statement.bindLong(10, entity.getAgeLimit());
        statement.bindLong(11, entity.getHeatSeconds());
        statement.bindLong(12, entity.getStock());
        statement.bindLong(13, entity.getCapacity());
        // The boolean is stored as 1 or 0. Readers treat any non-zero value as true, and several
        // queries filter with is_on_sale = 1, so only this 1/0 encoding keeps both in agreement.
        final int _tmp = entity.isOnSale() ? 1 : 0;
        statement.bindLong(14, _tmp);
        // The converter turns the optional expiration Date into text; a null result is bound as
        // NULL, which the readers accept and turn back into a null expiration.
        final String _tmp_1 = __timestampConverter.dateToTimestamp(entity.getExpirationAt());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
        if (entity.getExtField() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtField());
        }
        // modify_at goes through the same conversion; if the converter yields null it is stored as
        // NULL, but every fixed-shape reader throws IllegalStateException when it later meets such
        // a row.
        final String _tmp_2 = __timestampConverter.dateToTimestamp(entity.getModifyAt());
        if (_tmp_2 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_2);
        }
        // create_at follows the same rule as modify_at: storable as NULL here, rejected with
        // IllegalStateException when read back.
        final String _tmp_3 = __timestampConverter.dateToTimestamp(entity.getCreateAt());
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_3);
        }
        // The embedded purchase time rule is flattened into two columns. A missing rule writes
        // NULL to both; readers rebuild a rule object when at least one of the two columns is
        // non-null.
        final PurchaseTimeRule _tmpPurchaseTimeLimit = entity.getPurchaseTimeRule();
        if (_tmpPurchaseTimeLimit != null) {
          // The day type and slot map are bound with bindString without a null check, so for a
          // non-null rule both converter results must be non-null or binding throws.
          statement.bindString(19, __purchaseTimeLimitConverter.fromDayType(_tmpPurchaseTimeLimit.getDayType()));
          statement.bindString(20, __purchaseTimeLimitConverter.fromTimeSlots(_tmpPurchaseTimeLimit.getTimeSlots()));
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
        }
      }
    };
    // Adapter behind the single-item insert, differing from the first only in its conflict clause.
    // Its bind body repeats the other adapter's numbering, so a column change must be made in
    // both.
    this.__insertionAdapterOfProductManagementInfo_1 = new EntityInsertionAdapter<ProductManagementInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE: on a key or unique conflict the statement writes nothing and the existing row
        // stays as it was.
        return "INSERT OR IGNORE INTO `product_management` (`id`,`goods_sort_order`,`category_id`,`global_sort_order`,`img_url`,`goods_name`,`goods_code`,`price`,`goods_detail`,`age_limit`,`heat_seconds`,`stock`,`capacity`,`is_on_sale`,`expiration_at`,`ext_field`,`modify_at`,`create_at`,`dayType`,`timeSlots`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same twenty-placeholder mapping as the REPLACE adapter above, including the non-null
      // requirement on category id and goods code and the 1/0 encoding of the sale flag.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ProductManagementInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getGoodsSortOrder());
        statement.bindString(3, entity.getCategoryId());
        statement.bindLong(4, entity.getGlobalSortOrder());
        if (entity.getImgUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImgUrl());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGoodsName());
        }
        statement.bindString(7, entity.getGoodsCode());
        if (entity.getPrice() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPrice());
        }
        if (entity.getGoodsDetail() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGoodsDetail());
        }
        statement.bindLong(10, entity.getAgeLimit());
        statement.bindLong(11, entity.getHeatSeconds());
        statement.bindLong(12, entity.getStock());
        statement.bindLong(13, entity.getCapacity());
        final int _tmp = entity.isOnSale() ? 1 : 0;
        statement.bindLong(14, _tmp);
        final String _tmp_1 = __timestampConverter.dateToTimestamp(entity.getExpirationAt());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
        if (entity.getExtField() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtField());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(entity.getModifyAt());
        if (_tmp_2 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(entity.getCreateAt());
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_3);
        }
        // Flattens the purchase rule exactly as the REPLACE adapter does, NULL in both columns
        // when the entity carries no rule.
        final PurchaseTimeRule _tmpPurchaseTimeLimit = entity.getPurchaseTimeRule();
        if (_tmpPurchaseTimeLimit != null) {
          statement.bindString(19, __purchaseTimeLimitConverter.fromDayType(_tmpPurchaseTimeLimit.getDayType()));
          statement.bindString(20, __purchaseTimeLimitConverter.fromTimeSlots(_tmpPurchaseTimeLimit.getTimeSlots()));
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
        }
      }
    };
    // Delete adapter keyed on id; used by delete and deleteList, which report how many rows it
    // removed.
    this.__deletionAdapterOfProductManagementInfo = new EntityDeletionOrUpdateAdapter<ProductManagementInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is consulted, so an entity whose other fields are stale still
        // deletes the stored row with the same id.
        return "DELETE FROM `product_management` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ProductManagementInfo entity) {
        // With a null id the WHERE clause becomes id = NULL, which is never true in SQL, so such
        // an entity deletes nothing and contributes 0 to the count.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Update adapter used by update, updateList and updateProducts; it needs twenty-one bindings
    // because id appears both in SET and in WHERE.
    this.__updateAdapterOfProductManagementInfo = new EntityDeletionOrUpdateAdapter<ProductManagementInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT: if the new values break a constraint, the statement fails, its change is
        // undone and an exception propagates, which makes the caller's transaction roll back.
        return "UPDATE OR ABORT `product_management` SET `id` = ?,`goods_sort_order` = ?,`category_id` = ?,`global_sort_order` = ?,`img_url` = ?,`goods_name` = ?,`goods_code` = ?,`price` = ?,`goods_detail` = ?,`age_limit` = ?,`heat_seconds` = ?,`stock` = ?,`capacity` = ?,`is_on_sale` = ?,`expiration_at` = ?,`ext_field` = ?,`modify_at` = ?,`create_at` = ?,`dayType` = ?,`timeSlots` = ? WHERE `id` = ?";
      }

      // Binds the same twenty SET values in the same order as the insert adapters, then the id
      // again as the WHERE key.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final ProductManagementInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getGoodsSortOrder());
        statement.bindString(3, entity.getCategoryId());
        statement.bindLong(4, entity.getGlobalSortOrder());
        if (entity.getImgUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImgUrl());
        }
        if (entity.getGoodsName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGoodsName());
        }
        // A null goods code throws here as well, so an update cannot clear the code.
        statement.bindString(7, entity.getGoodsCode());
        if (entity.getPrice() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPrice());
        }
        if (entity.getGoodsDetail() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGoodsDetail());
        }
        statement.bindLong(10, entity.getAgeLimit());
        statement.bindLong(11, entity.getHeatSeconds());
        statement.bindLong(12, entity.getStock());
        statement.bindLong(13, entity.getCapacity());
        final int _tmp = entity.isOnSale() ? 1 : 0;
        statement.bindLong(14, _tmp);
        final String _tmp_1 = __timestampConverter.dateToTimestamp(entity.getExpirationAt());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_1);
        }
        if (entity.getExtField() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getExtField());
        }
        final String _tmp_2 = __timestampConverter.dateToTimestamp(entity.getModifyAt());
        if (_tmp_2 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_2);
        }
        final String _tmp_3 = __timestampConverter.dateToTimestamp(entity.getCreateAt());
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_3);
        }
        // A rule removed from the entity is written back as NULL in both columns, so after the
        // update the readers return no rule for this row.
        final PurchaseTimeRule _tmpPurchaseTimeLimit = entity.getPurchaseTimeRule();
        if (_tmpPurchaseTimeLimit != null) {
          statement.bindString(19, __purchaseTimeLimitConverter.fromDayType(_tmpPurchaseTimeLimit.getDayType()));
          statement.bindString(20, __purchaseTimeLimitConverter.fromTimeSlots(_tmpPurchaseTimeLimit.getTimeSlots()));
        } else {
          statement.bindNull(19);
          statement.bindNull(20);
        }
        // Placeholder 21 is the WHERE id. A null id matches no row, so the update reports 0
        // changed rows instead of failing.
        if (entity.getId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getId());
        }
      }
    };
    // Statement for deleteCategoryAndProducts; every product whose category_id equals the bound
    // value is removed in one statement.
    this.__preparedStmtOfDeleteCategoryAndProducts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The table name is written in upper case here while the adapters use the lower-case name;
        // SQLite table names are case-insensitive, so both refer to the same table.
        final String _query = "DELETE FROM PRODUCT_MANAGEMENT WHERE category_id = ?";
        return _query;
      }
    };
    // Statement for deleteProductByGoodsCode; if several rows share a code, all of them are
    // deleted and counted.
    this.__preparedStmtOfDeleteProductByGoodsCode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM PRODUCT_MANAGEMENT WHERE goods_code = ?";
        return _query;
      }
    };
    // Statement for moveSingleProductToNewCategory. Despite the single-product wording, every row
    // with the given goods code is moved.
    this.__preparedStmtOfMoveSingleProductToNewCategory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new category and placeholder 2 the goods code; the caller binds
        // them in that order.
        final String _query = "\n"
                + "        UPDATE PRODUCT_MANAGEMENT \n"
                + "        SET category_id = ? \n"
                + "        WHERE goods_code = ?\n"
                + "    ";
        return _query;
      }
    };
    // Statement for updateIsOnSaleByGoodsCode; the flag is bound as 1 or 0 to match the encoding
    // the adapters write.
    this.__preparedStmtOfUpdateIsOnSaleByGoodsCode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE PRODUCT_MANAGEMENT SET is_on_sale = ? WHERE goods_code = ?";
        return _query;
      }
    };
  }

  // Inserts all items with REPLACE semantics inside one transaction and returns their row ids in
  // input order. If any row fails, the whole batch is rolled back and none of the items remain.
  @Override
  public List<Long> insert(final List<? extends ProductManagementInfo> items) {
    // Throws if this blocking call is made from inside a suspending Room transaction, where it
    // could run outside that transaction's connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is bound and executed in turn on one compiled statement; with REPLACE a
      // conflicting item overwrites the earlier row and still yields a row id.
      final List<Long> _result = __insertionAdapterOfProductManagementInfo.insertAndReturnIdsList(items);
      // Marking success before returning is what makes endTransaction commit; if an exception
      // skips this line, endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Varargs form of the list insert, returning a primitive long array of row ids in argument
  // order; same REPLACE semantics and single transaction.
  @Override
  public long[] insert(final ProductManagementInfo... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfProductManagementInfo.insertAndReturnIdsArray(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one item with IGNORE semantics. On a conflict nothing is written and the returned id
  // is -1, so the caller can tell a skipped insert from a new one, unlike the list and varargs
  // forms.
  @Override
  public long insert(final ProductManagementInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfProductManagementInfo_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with the item's id and returns 1, or 0 if no row had that id or the id was
  // null.
  @Override
  public int delete(final ProductManagementInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __deletionAdapterOfProductManagementInfo.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every listed item by id in one transaction and returns the total rows removed; an
  // empty list deletes nothing and returns 0.
  @Override
  public int deleteList(final List<? extends ProductManagementInfo> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __deletionAdapterOfProductManagementInfo.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row whose id matches the item and returns the number of rows changed, 0
  // when the id is absent from the table.
  @Override
  public int update(final ProductManagementInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfProductManagementInfo.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every listed item in one transaction and returns the summed change count. A constraint
  // failure on any item aborts and rolls back all of them.
  @Override
  public int updateList(final List<? extends ProductManagementInfo> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfProductManagementInfo.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending form of updateList. The Object return and the Continuation parameter are how a
  // Kotlin suspend function looks from Java; the value is Unit or a suspension marker, and the
  // per-row counts are not returned.
  @Override
  public Object updateProducts(final List<ProductManagementInfo> products,
      final Continuation<? super Unit> $completion) {
    // The true flag runs the callable as a transaction on Room's transaction executor; when the
    // caller is already inside a transaction, the callable runs directly.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple returns the number of changed rows, but this method drops it, so
          // callers cannot detect items whose id matched nothing.
          __updateAdapterOfProductManagementInfo.handleMultiple(products);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the interface's default updateGlobalSort body inside withTransaction. Every DAO call that
  // body makes through this instance joins the same transaction, so a reorder either commits
  // completely or not at all.
  @Override
  public Object updateGlobalSort(final String draggedGoodsCode, final int newPosition,
      final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ProductManagementDao.DefaultImpls.updateGlobalSort(ProductManagementDao_Impl.this, draggedGoodsCode, newPosition, __cont), $completion);
  }

  // Suspending delete of every product in one category, run as a transaction; returns Unit, so the
  // number of deleted rows is not reported.
  @Override
  public Object deleteCategoryAndProducts(final String categoryId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before binding and released in the outer finally, so it
        // is returned even when the delete throws and the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategoryAndProducts.acquire();
        int _argIndex = 1;
        // bindString rejects null, so a null category id throws before the transaction starts.
        _stmt.bindString(_argIndex, categoryId);
        try {
          // The transaction is opened after binding and nested inside the release block; a failure
          // while executing rolls back and then still releases the statement.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteCategoryAndProducts.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending delete of all rows with the given goods code; the Integer result is the number of
  // rows removed, 0 when none matched.
  @Override
  public Object deleteProductByGoodsCode(final String goodsCode,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductByGoodsCode.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, goodsCode);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows the DELETE affected, which becomes
            // this method's result unchanged.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteProductByGoodsCode.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending move of the rows with the given goods code into another category; returns the count
  // of rows changed, 0 if the code was not found. The new category is not checked for existence
  // here.
  @Override
  public Object moveSingleProductToNewCategory(final String goodsCode, final String newCategoryId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMoveSingleProductToNewCategory.acquire();
        int _argIndex = 1;
        // Binding order matters: new category to placeholder 1 (SET), goods code to placeholder 2
        // (WHERE). Swapping them would look up rows by the category value instead.
        _stmt.bindString(_argIndex, newCategoryId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, goodsCode);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMoveSingleProductToNewCategory.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending change of the sale flag for every row with the given goods code; returns how many
  // rows were updated.
  @Override
  public Object updateIsOnSaleByGoodsCode(final String goodsCode, final boolean isOnSale,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsOnSaleByGoodsCode.acquire();
        int _argIndex = 1;
        // true becomes 1 and false becomes 0, matching the encoding the adapters write and the
        // is_on_sale = 1 filters in the read queries.
        final int _tmp = isOnSale ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindString(_argIndex, goodsCode);
        try {
          __db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateIsOnSaleByGoodsCode.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking lookup of one product by goods code; returns null when no row has that code.
  @Nullable
  @Override
  public ProductManagementInfo getProductByCode(final String goodsCode) {
    // goods_code is not constrained unique by anything shown here; if several rows share a code,
    // only the first row the cursor yields is returned, with no ORDER BY fixing which one.
    final String _sql = "select * from PRODUCT_MANAGEMENT where goods_code = ?";
    // The query object comes from Room's pool and holds one argument slot; it is released in the
    // finally block below so the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, goodsCode);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor as returned, not a copied window, and no cancellation
    // signal is passed, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before reading rows. getColumnIndexOrThrow
      // throws IllegalArgumentException if the table lacks a column, so a schema without any of
      // these twenty columns fails here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
      final ProductManagementInfo _result;
      // moveToFirst is false for an empty result, which leads to the null return further down.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The id is read with getInt, while writes bind it as a long; the value round-trips only
          // while it fits in an int.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        // Non-null integer columns are read without an isNull check; a NULL stored there would
        // come back as 0 from the cursor.
        _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        final String _tmpCategoryId;
        // category_id is read without a null check, so a NULL in the column reaches the entity
        // constructor as null.
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final int _tmpGlobalSortOrder;
        _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final boolean _tmpIsOnSale;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
        // Any non-zero value counts as on sale; stored values are normally 1 or 0 because every
        // writer here uses that encoding.
        _tmpIsOnSale = _tmp != 0;
        final Date _tmpExpirationAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        // A NULL expiration column is passed to the converter as null and the resulting Date may
        // be null; no exception is raised for it.
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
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
        // modify_at is required: if the column is NULL or the converter returns null, the whole
        // read fails with IllegalStateException instead of returning a partial entity.
        final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
        if (_tmp_3 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_3;
        }
        final Date _tmpCreateAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        // create_at is required in the same way; one bad row makes this lookup throw.
        final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
        if (_tmp_5 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_5;
        }
        // The rule stays null only when both dayType and timeSlots are NULL, the pair the adapters
        // write for an entity with no rule.
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
          final DayType _tmpDayType;
          final String _tmp_6;
          // If only timeSlots is non-null, getString yields null here and the converter receives
          // null for the day type; the rule object is still created.
          _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
          _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
          _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        // The constructor takes the purchase rule as its eleventh argument, between age limit and
        // heat seconds, which differs from the column order; keep this argument list in step with
        // the entity's constructor.
        _result = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both run in finally so they
      // happen even when a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Observable list of all products. The returned Flow runs the query when collected and again
  // each time PRODUCT_MANAGEMENT is invalidated by a write, emitting a fresh list each time.
  @Override
  public Flow<List<ProductManagementInfo>> getProductManagementAll() {
    // On-sale rows come first (1 sorts above 0 descending), then the most recently modified, then
    // ascending global_sort_order. modify_at holds converter text, so "recent" follows how SQLite
    // orders that stored text.
    final String _sql = "SELECT * FROM PRODUCT_MANAGEMENT ORDER BY is_on_sale DESC, modify_at DESC, global_sort_order ASC";
    // The query object is acquired once and reused for every emission of the Flow, so it cannot be
    // released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array lists what the Flow observes; a write to any other table does not
    // trigger a re-query. The false flag means each run is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"PRODUCT_MANAGEMENT"}, new Callable<List<ProductManagementInfo>>() {
      @Override
      @NonNull
      public List<ProductManagementInfo> call() throws Exception {
        // This body executes once per emission, each time opening a new cursor on the shared query
        // object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
          final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
          final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
          final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
          final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
          final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
          final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
          // The list is pre-sized to the row count so filling it does not need to grow the backing
          // array.
          final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductManagementInfo _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpGoodsSortOrder;
            _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final int _tmpGlobalSortOrder;
            _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpGoodsName;
            if (_cursor.isNull(_cursorIndexOfGoodsName)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            }
            final String _tmpGoodsCode;
            _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpGoodsDetail;
            if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
              _tmpGoodsDetail = null;
            } else {
              _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
            }
            final int _tmpAgeLimit;
            _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmpHeatSeconds;
            _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
            final int _tmpStock;
            _tmpStock = _cursor.getInt(_cursorIndexOfStock);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final boolean _tmpIsOnSale;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
            _tmpIsOnSale = _tmp != 0;
            final Date _tmpExpirationAt;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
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
            final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpModifyAt = _tmp_3;
            }
            final Date _tmpCreateAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_5;
            }
            PurchaseTimeRule _tmpPurchaseTimeLimit = null;
            if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
              final DayType _tmpDayType;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
              _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
              final Map<String, List<TimeRange>> _tmpTimeSlots;
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
              _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
              _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
            }
            _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query object is returned to Room's pool only when this callable is
      // garbage-collected, because it must outlive every emission of the Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking one-shot version of getProductManagementAll with the same ordering; returns an empty
  // list when the table has no rows.
  @Override
  public List<ProductManagementInfo> getProductManagementAllList() {
    final String _sql = "SELECT * FROM PRODUCT_MANAGEMENT ORDER BY is_on_sale DESC, modify_at DESC, global_sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; the query object is released in the finally block right after
    // use, unlike the Flow variant.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
      final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductManagementInfo _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final int _tmpGlobalSortOrder;
        _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final boolean _tmpIsOnSale;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
        _tmpIsOnSale = _tmp != 0;
        final Date _tmpExpirationAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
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
        final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
        if (_tmp_3 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_3;
        }
        final Date _tmpCreateAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
        if (_tmp_5 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_5;
        }
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
          final DayType _tmpDayType;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
          _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
          _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        // Same argument order as in getProductByCode: the purchase rule sits between age limit and
        // heat seconds.
        _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending read of the largest global_sort_order. For orders 3, 7 and 5 the result is 7; for
  // an empty table MAX yields a single NULL row, which getInt reads as 0, so callers see 0.
  @Override
  public Object getMaxGlobalSortOrder(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT MAX(global_sort_order) FROM PRODUCT_MANAGEMENT";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A cancellation signal is created and handed to CoroutinesRoom so that cancelling the calling
    // coroutine can be tied to this query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An aggregate query returns one row even on an empty table, so the first-row branch is
          // the one normally taken.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released inside the callable, after its single run, because unlike
          // the Flow methods it is used once.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking read of products whose sale flag is exactly 1, in ascending global_sort_order;
  // returns an empty list when none are on sale.
  @Override
  public List<ProductManagementInfo> getAllActiveProducts() {
    // The filter tests equality with 1, so only rows written with the 1/0 encoding are matched; a
    // stored 2 would read as on sale in entities but be left out here.
    final String _sql = "SELECT * FROM PRODUCT_MANAGEMENT WHERE is_on_sale = 1 ORDER BY global_sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
      final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductManagementInfo _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final int _tmpGlobalSortOrder;
        _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final boolean _tmpIsOnSale;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
        _tmpIsOnSale = _tmp != 0;
        final Date _tmpExpirationAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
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
        final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
        if (_tmp_3 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_3;
        }
        final Date _tmpCreateAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
        if (_tmp_5 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_5;
        }
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
          final DayType _tmpDayType;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
          _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
          _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking read of products that are both on sale and in stock, in ascending global_sort_order.
  @Override
  public List<ProductManagementInfo> getAvailableProducts() {
    // Example: a product with stock 0 and is_on_sale 1 is excluded, as is one with stock 5 and
    // is_on_sale 0; only stock 5 with is_on_sale 1 is returned.
    final String _sql = "SELECT * FROM PRODUCT_MANAGEMENT WHERE stock > 0 AND is_on_sale = 1 ORDER BY global_sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
      final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductManagementInfo _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final int _tmpGlobalSortOrder;
        _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final boolean _tmpIsOnSale;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
        _tmpIsOnSale = _tmp != 0;
        final Date _tmpExpirationAt;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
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
        final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
        if (_tmp_3 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpModifyAt = _tmp_3;
        }
        final Date _tmpCreateAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
        }
        final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
        if (_tmp_5 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_5;
        }
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
          final DayType _tmpDayType;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
          _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
          _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        // Each row becomes one entity built the same way as in getProductByCode, so the same
        // non-null rules for the two timestamps apply.
        _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable list of one category's products in ascending global_sort_order, re-emitted whenever
  // PRODUCT_MANAGEMENT changes.
  @Override
  public Flow<List<ProductManagementInfo>> getProductsByCategory(final String categoryId) {
    final String _sql = "SELECT * FROM PRODUCT_MANAGEMENT WHERE category_id = ? ORDER BY global_sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The category id is bound once when the Flow is built, so every emission filters on that same
    // value; bindString rejects a null category id.
    _statement.bindString(_argIndex, categoryId);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"PRODUCT_MANAGEMENT"}, new Callable<List<ProductManagementInfo>>() {
      @Override
      @NonNull
      public List<ProductManagementInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
          final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
          final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
          final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
          final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
          final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
          final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
          final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductManagementInfo _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpGoodsSortOrder;
            _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final int _tmpGlobalSortOrder;
            _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpGoodsName;
            if (_cursor.isNull(_cursorIndexOfGoodsName)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            }
            final String _tmpGoodsCode;
            _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpGoodsDetail;
            if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
              _tmpGoodsDetail = null;
            } else {
              _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
            }
            final int _tmpAgeLimit;
            _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmpHeatSeconds;
            _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
            final int _tmpStock;
            _tmpStock = _cursor.getInt(_cursorIndexOfStock);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final boolean _tmpIsOnSale;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
            _tmpIsOnSale = _tmp != 0;
            final Date _tmpExpirationAt;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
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
            final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpModifyAt = _tmp_3;
            }
            final Date _tmpCreateAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_5;
            }
            PurchaseTimeRule _tmpPurchaseTimeLimit = null;
            if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
              final DayType _tmpDayType;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
              _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
              final Map<String, List<TimeRange>> _tmpTimeSlots;
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
              _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
              _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
            }
            _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because the bound query serves all
        // emissions of this Flow.
        _statement.release();
      }
    });
  }

  // Observable product list with two optional filters: a null or empty argument disables its
  // filter. Rows whose goods_name equals the fixed literal in the SQL are always left out.
  @Override
  public Flow<List<ProductManagementInfo>> getProductsByOnSaleAndCategory(final Boolean isOnSale,
      final String categoryId) {
    // Each filter uses three placeholders: the first two make the clause true when the argument is
    // NULL or an empty string, the third does the comparison. Since NULL != literal is not true in
    // SQL, rows with a NULL goods_name are also excluded. Order is newest modify_at first, then
    // global_sort_order.
    final String _sql = "\n"
            + "        SELECT * FROM PRODUCT_MANAGEMENT\n"
            + "        WHERE goods_name != '种类占位商品'\n"
            + "        AND (? IS NULL OR ? ='' OR is_on_sale = ?)\n"
            + "        AND (? IS NULL OR ? = '' OR category_id = ?)\n"
            + "        ORDER BY modify_at DESC, global_sort_order ASC  -- 统一排序规则\n"
            + "    ";
    // Six argument slots, three per filter, bound in order below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final Integer _tmp;
    // The same Boolean is converted and bound three times, once for each placeholder of the sale
    // filter; null stays NULL so the first test disables the filter.
    if (isOnSale == null) {
      _tmp = null;
    } else {
      // Example: isOnSale true and categoryId "" bind 1, 1, 1, "", "", "". The first clause then
      // compares is_on_sale = 1, and the second is true through ? = '', so on-sale rows of every
      // category are returned.
      _tmp = (isOnSale ? 1 : 0);
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Integer _tmp_1;
    if (isOnSale == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = (isOnSale ? 1 : 0);
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Integer _tmp_2;
    if (isOnSale == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = (isOnSale ? 1 : 0);
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    // The category id fills placeholders 4 to 6; null binds NULL to all three, and an empty string
    // matches the ? = '' test, so both mean any category.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 5;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 6;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    // Observes PRODUCT_MANAGEMENT, so each write re-runs the query with the arguments bound above.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"PRODUCT_MANAGEMENT"}, new Callable<List<ProductManagementInfo>>() {
      @Override
      @NonNull
      public List<ProductManagementInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
          final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
          final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
          final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
          final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
          final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
          final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
          final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductManagementInfo _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpGoodsSortOrder;
            _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final int _tmpGlobalSortOrder;
            _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpGoodsName;
            if (_cursor.isNull(_cursorIndexOfGoodsName)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            }
            final String _tmpGoodsCode;
            _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpGoodsDetail;
            if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
              _tmpGoodsDetail = null;
            } else {
              _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
            }
            final int _tmpAgeLimit;
            _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmpHeatSeconds;
            _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
            final int _tmpStock;
            _tmpStock = _cursor.getInt(_cursorIndexOfStock);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final boolean _tmpIsOnSale;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsOnSale);
            _tmpIsOnSale = _tmp_3 != 0;
            final Date _tmpExpirationAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_4);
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
            final Date _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
            if (_tmp_8 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_8;
            }
            PurchaseTimeRule _tmpPurchaseTimeLimit = null;
            if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
              final DayType _tmpDayType;
              final String _tmp_9;
              _tmp_9 = _cursor.getString(_cursorIndexOfDayType);
              _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_9);
              final Map<String, List<TimeRange>> _tmpTimeSlots;
              final String _tmp_10;
              _tmp_10 = _cursor.getString(_cursorIndexOfTimeSlots);
              _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_10);
              _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
            }
            // Same constructor argument order as the other readers, with the purchase rule
            // eleventh.
            _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound six-argument query is released only when this callable is collected, since
        // every emission reuses it.
        _statement.release();
      }
    });
  }

  // Blocking variant of getProductsByOnSaleAndCategory with the same filters and exclusion, but it
  // sorts on-sale rows first before modify_at and global_sort_order.
  @Override
  public List<ProductManagementInfo> getProductsByOnSaleAndCategoryList(final Boolean isOnSale,
      final String categoryId) {
    // The ORDER BY adds is_on_sale DESC ahead of the Flow variant's sort keys, so callers
    // switching between the two can see different orders.
    final String _sql = "\n"
            + "        SELECT * FROM PRODUCT_MANAGEMENT\n"
            + "        WHERE goods_name != '种类占位商品'\n"
            + "        AND (? IS NULL OR ? ='' OR is_on_sale = ?)\n"
            + "        AND (? IS NULL OR ? = '' OR category_id = ?)\n"
            + "        ORDER BY is_on_sale DESC,modify_at DESC,  global_sort_order ASC  --  排序规则统一\n"
            + "    ";
    // Six slots bound exactly as in the Flow variant: three copies of the sale flag, then three of
    // the category id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final Integer _tmp;
    if (isOnSale == null) {
      _tmp = null;
    } else {
      _tmp = (isOnSale ? 1 : 0);
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Integer _tmp_1;
    if (isOnSale == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = (isOnSale ? 1 : 0);
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Integer _tmp_2;
    if (isOnSale == null) {
      _tmp_2 = null;
    } else {
      _tmp_2 = (isOnSale ? 1 : 0);
    }
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 5;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    _argIndex = 6;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs immediately on the calling thread; the query object is released in the finally block
    // once the cursor is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
      final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductManagementInfo _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final int _tmpGlobalSortOrder;
        _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        final String _tmpPrice;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        final int _tmpHeatSeconds;
        _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        final int _tmpStock;
        _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        final int _tmpCapacity;
        _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        final boolean _tmpIsOnSale;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOnSale);
        _tmpIsOnSale = _tmp_3 != 0;
        final Date _tmpExpirationAt;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfExpirationAt);
        }
        _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_4);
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
        final Date _tmp_8 = __timestampConverter.fromTimestamp(_tmp_7);
        if (_tmp_8 == null) {
          throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
        } else {
          _tmpCreateAt = _tmp_8;
        }
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
          final DayType _tmpDayType;
          final String _tmp_9;
          _tmp_9 = _cursor.getString(_cursorIndexOfDayType);
          _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_9);
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfTimeSlots);
          _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_10);
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        // Each matching row becomes an entity through the same constructor argument order used by
        // every fixed-shape reader.
        _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observable list filtered only by sale flag; a null argument returns every product except rows
  // whose goods_name equals the fixed literal.
  @Override
  public Flow<List<ProductManagementInfo>> getProductsByOnSale(final Boolean isOnSale) {
    // Unlike the two-filter query, there is no empty-string test here, only ? IS NULL. Example:
    // false binds 0 twice and returns rows with is_on_sale = 0, newest modify_at first.
    final String _sql = "\n"
            + "    SELECT * FROM PRODUCT_MANAGEMENT\n"
            + "    WHERE goods_name != '种类占位商品'\n"
            + "    AND (? IS NULL OR is_on_sale = ?)\n"
            + "    ORDER BY is_on_sale DESC,modify_at DESC, global_sort_order ASC  --  排序规则统一\n";
    // Two slots, both holding the same converted flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Integer _tmp;
    if (isOnSale == null) {
      _tmp = null;
    } else {
      _tmp = (isOnSale ? 1 : 0);
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Integer _tmp_1;
    if (isOnSale == null) {
      _tmp_1 = null;
    } else {
      _tmp_1 = (isOnSale ? 1 : 0);
    }
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // Re-emits on every change to PRODUCT_MANAGEMENT using the two arguments bound above.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"PRODUCT_MANAGEMENT"}, new Callable<List<ProductManagementInfo>>() {
      @Override
      @NonNull
      public List<ProductManagementInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_sort_order");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "global_sort_order");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "img_url");
          final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_name");
          final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_code");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_detail");
          final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "age_limit");
          final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "heat_seconds");
          final int _cursorIndexOfStock = CursorUtil.getColumnIndexOrThrow(_cursor, "stock");
          final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "capacity");
          final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_on_sale");
          final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_at");
          final int _cursorIndexOfExtField = CursorUtil.getColumnIndexOrThrow(_cursor, "ext_field");
          final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
          final int _cursorIndexOfDayType = CursorUtil.getColumnIndexOrThrow(_cursor, "dayType");
          final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlots");
          final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductManagementInfo _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpGoodsSortOrder;
            _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final int _tmpGlobalSortOrder;
            _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
            final String _tmpImgUrl;
            if (_cursor.isNull(_cursorIndexOfImgUrl)) {
              _tmpImgUrl = null;
            } else {
              _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            }
            final String _tmpGoodsName;
            if (_cursor.isNull(_cursorIndexOfGoodsName)) {
              _tmpGoodsName = null;
            } else {
              _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
            }
            final String _tmpGoodsCode;
            _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpGoodsDetail;
            if (_cursor.isNull(_cursorIndexOfGoodsDetail)) {
              _tmpGoodsDetail = null;
            } else {
              _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
            }
            final int _tmpAgeLimit;
            _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
            final int _tmpHeatSeconds;
            _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
            final int _tmpStock;
            _tmpStock = _cursor.getInt(_cursorIndexOfStock);
            final int _tmpCapacity;
            _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
            final boolean _tmpIsOnSale;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnSale);
            _tmpIsOnSale = _tmp_2 != 0;
            final Date _tmpExpirationAt;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfExpirationAt);
            }
            _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_3);
            final String _tmpExtField;
            if (_cursor.isNull(_cursorIndexOfExtField)) {
              _tmpExtField = null;
            } else {
              _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
            }
            final Date _tmpModifyAt;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfModifyAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfModifyAt);
            }
            final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpModifyAt = _tmp_5;
            }
            final Date _tmpCreateAt;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCreateAt);
            }
            final Date _tmp_7 = __timestampConverter.fromTimestamp(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpCreateAt = _tmp_7;
            }
            PurchaseTimeRule _tmpPurchaseTimeLimit = null;
            if (!_cursor.isNull(_cursorIndexOfDayType) || !_cursor.isNull(_cursorIndexOfTimeSlots)) {
              final DayType _tmpDayType;
              final String _tmp_8;
              _tmp_8 = _cursor.getString(_cursorIndexOfDayType);
              _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_8);
              final Map<String, List<TimeRange>> _tmpTimeSlots;
              final String _tmp_9;
              _tmp_9 = _cursor.getString(_cursorIndexOfTimeSlots);
              _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_9);
              _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
            }
            _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is returned to the pool when this callable is collected, after the last
        // emission.
        _statement.release();
      }
    });
  }

  // Suspending delete of every row whose goods code is in the list, returning the number of rows
  // removed.
  @Override
  public Object deleteProductsByGoodsCodes(final List<String> goodsCodes,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The SQL is assembled on every call because the number of placeholders depends on the
        // list length; for three codes the text ends with IN (?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM PRODUCT_MANAGEMENT WHERE goods_code IN (");
        final int _inputSize = goodsCodes.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh for each call rather than taken from a shared statement,
        // since its text varies with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Codes are bound in list order to placeholders 1 to n; bindString throws on a null
        // element before anything is deleted.
        for (String _item : goodsCodes) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The delete runs inside its own transaction, nested in the one CoroutinesRoom opens
        // because of the true flag passed to execute.
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs an arbitrary query on the calling thread and returns the first column of its first row as
  // an int, or 0 when the query yields no row.
  @Override
  public int doDeleteAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's query object is used as given; this method closes the cursor but does not
    // release or alter the query.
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

  // Runs a caller-supplied query and maps each row to an entity, tolerating result sets that lack
  // some columns.
  @Override
  public List<ProductManagementInfo> doGetAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing when a column is absent, so each field below
      // checks for -1 and substitutes a default.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndex(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndex(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndex(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndex(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndex(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndex(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndex(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndex(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndex(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndex(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndex(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndex(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndex(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndex(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndex(_cursor, "timeSlots");
      final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductManagementInfo _item;
        final Integer _tmpId;
        // An absent id column and a NULL id both give a null id.
        if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        // Absent integer columns become 0 rather than failing, so a partial projection still
        // produces entities.
        if (_cursorIndexOfGoodsSortOrder == -1) {
          _tmpGoodsSortOrder = 0;
        } else {
          _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        }
        final String _tmpCategoryId;
        if (_cursorIndexOfCategoryId == -1) {
          // An absent category column gives null, although writes require a non-null category;
          // such entities cannot be written back unchanged.
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final int _tmpGlobalSortOrder;
        if (_cursorIndexOfGlobalSortOrder == -1) {
          _tmpGlobalSortOrder = 0;
        } else {
          _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        }
        final String _tmpImgUrl;
        if (_cursorIndexOfImgUrl == -1 || _cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursorIndexOfGoodsName == -1 || _cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        if (_cursorIndexOfGoodsCode == -1) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        final String _tmpPrice;
        if (_cursorIndexOfPrice == -1 || _cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursorIndexOfGoodsDetail == -1 || _cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        if (_cursorIndexOfAgeLimit == -1) {
          _tmpAgeLimit = 0;
        } else {
          _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        }
        final int _tmpHeatSeconds;
        if (_cursorIndexOfHeatSeconds == -1) {
          _tmpHeatSeconds = 0;
        } else {
          _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        }
        final int _tmpStock;
        if (_cursorIndexOfStock == -1) {
          _tmpStock = 0;
        } else {
          _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        }
        final int _tmpCapacity;
        if (_cursorIndexOfCapacity == -1) {
          _tmpCapacity = 0;
        } else {
          _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        }
        final boolean _tmpIsOnSale;
        final int _tmp;
        // An absent sale column reads as 0, so the entity is treated as not on sale.
        if (_cursorIndexOfIsOnSale == -1) {
          _tmp = 0;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
        }
        _tmpIsOnSale = _tmp != 0;
        final Date _tmpExpirationAt;
        // Missing expiration column gives a null Date; a present column goes through the converter
        // as in the fixed-shape readers.
        if (_cursorIndexOfExpirationAt == -1) {
          _tmpExpirationAt = null;
        } else {
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
          }
          _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
        }
        final String _tmpExtField;
        if (_cursorIndexOfExtField == -1 || _cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        // A missing modify_at column yields null, but a present column holding NULL still throws
        // IllegalStateException, so the query must either omit the column or supply a value the
        // converter accepts.
        if (_cursorIndexOfModifyAt == -1) {
          _tmpModifyAt = null;
        } else {
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfModifyAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfModifyAt);
          }
          final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
          if (_tmp_3 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpModifyAt = _tmp_3;
          }
        }
        final Date _tmpCreateAt;
        // create_at follows the same rule: absent means null, present but unconvertible throws.
        if (_cursorIndexOfCreateAt == -1) {
          _tmpCreateAt = null;
        } else {
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCreateAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
          }
          final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
          if (_tmp_5 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpCreateAt = _tmp_5;
          }
        }
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        // A rule is built only when at least one of the two rule columns is both present and
        // non-null; otherwise the entity has no purchase rule.
        if (!(_cursorIndexOfDayType == -1 || _cursor.isNull(_cursorIndexOfDayType)) || !(_cursorIndexOfTimeSlots == -1 || _cursor.isNull(_cursorIndexOfTimeSlots))) {
          final DayType _tmpDayType;
          // When dayType is absent but timeSlots has a value, the rule gets a null day type; the
          // same happens for an absent timeSlots column below.
          if (_cursorIndexOfDayType == -1) {
            _tmpDayType = null;
          } else {
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
            _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
          }
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          if (_cursorIndexOfTimeSlots == -1) {
            _tmpTimeSlots = null;
          } else {
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
            _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
          }
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        // Each row, however partial, is built with the same constructor argument order as the
        // other readers.
        _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Runs a caller-supplied query and maps only its first row, tolerating missing columns like
  // doGetAll; returns null when the query yields no row.
  @Override
  public ProductManagementInfo getEntityBySql(final SimpleSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndex(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndex(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndex(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndex(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndex(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndex(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndex(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndex(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndex(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndex(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndex(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndex(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndex(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndex(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndex(_cursor, "timeSlots");
      final ProductManagementInfo _result;
      // Rows after the first are never read, so a query matching several products returns
      // whichever SQLite yields first.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        if (_cursorIndexOfGoodsSortOrder == -1) {
          _tmpGoodsSortOrder = 0;
        } else {
          _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        }
        final String _tmpCategoryId;
        if (_cursorIndexOfCategoryId == -1) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final int _tmpGlobalSortOrder;
        if (_cursorIndexOfGlobalSortOrder == -1) {
          _tmpGlobalSortOrder = 0;
        } else {
          _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        }
        final String _tmpImgUrl;
        if (_cursorIndexOfImgUrl == -1 || _cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursorIndexOfGoodsName == -1 || _cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        if (_cursorIndexOfGoodsCode == -1) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        final String _tmpPrice;
        if (_cursorIndexOfPrice == -1 || _cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursorIndexOfGoodsDetail == -1 || _cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        if (_cursorIndexOfAgeLimit == -1) {
          _tmpAgeLimit = 0;
        } else {
          _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        }
        final int _tmpHeatSeconds;
        if (_cursorIndexOfHeatSeconds == -1) {
          _tmpHeatSeconds = 0;
        } else {
          _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        }
        final int _tmpStock;
        if (_cursorIndexOfStock == -1) {
          _tmpStock = 0;
        } else {
          _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        }
        final int _tmpCapacity;
        if (_cursorIndexOfCapacity == -1) {
          _tmpCapacity = 0;
        } else {
          _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        }
        final boolean _tmpIsOnSale;
        final int _tmp;
        if (_cursorIndexOfIsOnSale == -1) {
          _tmp = 0;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
        }
        _tmpIsOnSale = _tmp != 0;
        final Date _tmpExpirationAt;
        if (_cursorIndexOfExpirationAt == -1) {
          _tmpExpirationAt = null;
        } else {
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
          }
          _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
        }
        final String _tmpExtField;
        if (_cursorIndexOfExtField == -1 || _cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        if (_cursorIndexOfModifyAt == -1) {
          _tmpModifyAt = null;
        } else {
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfModifyAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfModifyAt);
          }
          final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
          if (_tmp_3 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpModifyAt = _tmp_3;
          }
        }
        final Date _tmpCreateAt;
        if (_cursorIndexOfCreateAt == -1) {
          _tmpCreateAt = null;
        } else {
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCreateAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
          }
          final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
          if (_tmp_5 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpCreateAt = _tmp_5;
          }
        }
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        // The rule is created only when dayType or timeSlots is present and non-null, as in
        // doGetAll.
        if (!(_cursorIndexOfDayType == -1 || _cursor.isNull(_cursorIndexOfDayType)) || !(_cursorIndexOfTimeSlots == -1 || _cursor.isNull(_cursorIndexOfTimeSlots))) {
          final DayType _tmpDayType;
          if (_cursorIndexOfDayType == -1) {
            _tmpDayType = null;
          } else {
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
            _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
          }
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          if (_cursorIndexOfTimeSlots == -1) {
            _tmpTimeSlots = null;
          } else {
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
            _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
          }
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        // Same constructor argument order as the other readers.
        _result = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Runs a caller-supplied query and maps every row with the same missing-column defaults as
  // doGetAll; returns an empty list when nothing matches.
  @Override
  public List<ProductManagementInfo> getListBySql(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfGoodsSortOrder = CursorUtil.getColumnIndex(_cursor, "goods_sort_order");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "category_id");
      final int _cursorIndexOfGlobalSortOrder = CursorUtil.getColumnIndex(_cursor, "global_sort_order");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndex(_cursor, "img_url");
      final int _cursorIndexOfGoodsName = CursorUtil.getColumnIndex(_cursor, "goods_name");
      final int _cursorIndexOfGoodsCode = CursorUtil.getColumnIndex(_cursor, "goods_code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
      final int _cursorIndexOfGoodsDetail = CursorUtil.getColumnIndex(_cursor, "goods_detail");
      final int _cursorIndexOfAgeLimit = CursorUtil.getColumnIndex(_cursor, "age_limit");
      final int _cursorIndexOfHeatSeconds = CursorUtil.getColumnIndex(_cursor, "heat_seconds");
      final int _cursorIndexOfStock = CursorUtil.getColumnIndex(_cursor, "stock");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndex(_cursor, "capacity");
      final int _cursorIndexOfIsOnSale = CursorUtil.getColumnIndex(_cursor, "is_on_sale");
      final int _cursorIndexOfExpirationAt = CursorUtil.getColumnIndex(_cursor, "expiration_at");
      final int _cursorIndexOfExtField = CursorUtil.getColumnIndex(_cursor, "ext_field");
      final int _cursorIndexOfModifyAt = CursorUtil.getColumnIndex(_cursor, "modify_at");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndex(_cursor, "create_at");
      final int _cursorIndexOfDayType = CursorUtil.getColumnIndex(_cursor, "dayType");
      final int _cursorIndexOfTimeSlots = CursorUtil.getColumnIndex(_cursor, "timeSlots");
      // The list is pre-sized from the row count before the rows are walked.
      final List<ProductManagementInfo> _result = new ArrayList<ProductManagementInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductManagementInfo _item;
        final Integer _tmpId;
        if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final int _tmpGoodsSortOrder;
        if (_cursorIndexOfGoodsSortOrder == -1) {
          _tmpGoodsSortOrder = 0;
        } else {
          _tmpGoodsSortOrder = _cursor.getInt(_cursorIndexOfGoodsSortOrder);
        }
        final String _tmpCategoryId;
        if (_cursorIndexOfCategoryId == -1) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final int _tmpGlobalSortOrder;
        if (_cursorIndexOfGlobalSortOrder == -1) {
          _tmpGlobalSortOrder = 0;
        } else {
          _tmpGlobalSortOrder = _cursor.getInt(_cursorIndexOfGlobalSortOrder);
        }
        final String _tmpImgUrl;
        if (_cursorIndexOfImgUrl == -1 || _cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final String _tmpGoodsName;
        if (_cursorIndexOfGoodsName == -1 || _cursor.isNull(_cursorIndexOfGoodsName)) {
          _tmpGoodsName = null;
        } else {
          _tmpGoodsName = _cursor.getString(_cursorIndexOfGoodsName);
        }
        final String _tmpGoodsCode;
        if (_cursorIndexOfGoodsCode == -1) {
          _tmpGoodsCode = null;
        } else {
          _tmpGoodsCode = _cursor.getString(_cursorIndexOfGoodsCode);
        }
        final String _tmpPrice;
        if (_cursorIndexOfPrice == -1 || _cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null;
        } else {
          _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        }
        final String _tmpGoodsDetail;
        if (_cursorIndexOfGoodsDetail == -1 || _cursor.isNull(_cursorIndexOfGoodsDetail)) {
          _tmpGoodsDetail = null;
        } else {
          _tmpGoodsDetail = _cursor.getString(_cursorIndexOfGoodsDetail);
        }
        final int _tmpAgeLimit;
        if (_cursorIndexOfAgeLimit == -1) {
          _tmpAgeLimit = 0;
        } else {
          _tmpAgeLimit = _cursor.getInt(_cursorIndexOfAgeLimit);
        }
        final int _tmpHeatSeconds;
        if (_cursorIndexOfHeatSeconds == -1) {
          _tmpHeatSeconds = 0;
        } else {
          _tmpHeatSeconds = _cursor.getInt(_cursorIndexOfHeatSeconds);
        }
        final int _tmpStock;
        if (_cursorIndexOfStock == -1) {
          _tmpStock = 0;
        } else {
          _tmpStock = _cursor.getInt(_cursorIndexOfStock);
        }
        final int _tmpCapacity;
        if (_cursorIndexOfCapacity == -1) {
          _tmpCapacity = 0;
        } else {
          _tmpCapacity = _cursor.getInt(_cursorIndexOfCapacity);
        }
        final boolean _tmpIsOnSale;
        final int _tmp;
        if (_cursorIndexOfIsOnSale == -1) {
          _tmp = 0;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsOnSale);
        }
        _tmpIsOnSale = _tmp != 0;
        final Date _tmpExpirationAt;
        if (_cursorIndexOfExpirationAt == -1) {
          _tmpExpirationAt = null;
        } else {
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfExpirationAt)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfExpirationAt);
          }
          _tmpExpirationAt = __timestampConverter.fromTimestamp(_tmp_1);
        }
        final String _tmpExtField;
        if (_cursorIndexOfExtField == -1 || _cursor.isNull(_cursorIndexOfExtField)) {
          _tmpExtField = null;
        } else {
          _tmpExtField = _cursor.getString(_cursorIndexOfExtField);
        }
        final Date _tmpModifyAt;
        if (_cursorIndexOfModifyAt == -1) {
          _tmpModifyAt = null;
        } else {
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfModifyAt)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfModifyAt);
          }
          // A present modify_at that is NULL or does not convert makes the whole call throw, even
          // though a missing column is tolerated.
          final Date _tmp_3 = __timestampConverter.fromTimestamp(_tmp_2);
          if (_tmp_3 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpModifyAt = _tmp_3;
          }
        }
        final Date _tmpCreateAt;
        if (_cursorIndexOfCreateAt == -1) {
          _tmpCreateAt = null;
        } else {
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfCreateAt)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfCreateAt);
          }
          final Date _tmp_5 = __timestampConverter.fromTimestamp(_tmp_4);
          if (_tmp_5 == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpCreateAt = _tmp_5;
          }
        }
        PurchaseTimeRule _tmpPurchaseTimeLimit = null;
        if (!(_cursorIndexOfDayType == -1 || _cursor.isNull(_cursorIndexOfDayType)) || !(_cursorIndexOfTimeSlots == -1 || _cursor.isNull(_cursorIndexOfTimeSlots))) {
          final DayType _tmpDayType;
          if (_cursorIndexOfDayType == -1) {
            _tmpDayType = null;
          } else {
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfDayType);
            _tmpDayType = __purchaseTimeLimitConverter.toDayType(_tmp_6);
          }
          final Map<String, List<TimeRange>> _tmpTimeSlots;
          if (_cursorIndexOfTimeSlots == -1) {
            _tmpTimeSlots = null;
          } else {
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfTimeSlots);
            _tmpTimeSlots = __purchaseTimeLimitConverter.toTimeSlots(_tmp_7);
          }
          // Built only when one of the two rule columns holds a value.
          _tmpPurchaseTimeLimit = new PurchaseTimeRule(_tmpDayType,_tmpTimeSlots);
        }
        _item = new ProductManagementInfo(_tmpId,_tmpGoodsSortOrder,_tmpCategoryId,_tmpGlobalSortOrder,_tmpImgUrl,_tmpGoodsName,_tmpGoodsCode,_tmpPrice,_tmpGoodsDetail,_tmpAgeLimit,_tmpPurchaseTimeLimit,_tmpHeatSeconds,_tmpStock,_tmpCapacity,_tmpIsOnSale,_tmpExpirationAt,_tmpExtField,_tmpModifyAt,_tmpCreateAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Delegates to the interface's default deleteAll body, passing this instance so that body can
  // call back into the methods above.
  @Override
  public int deleteAll(final String tableName) {
    return ProductManagementDao.DefaultImpls.deleteAll(ProductManagementDao_Impl.this, tableName);
  }

  // Delegates to the interface's default body for the string form, which receives this instance
  // and the SQL text.
  @Override
  public ProductManagementInfo getEntityBySql(final String sql) {
    return ProductManagementDao.DefaultImpls.getEntityBySql(ProductManagementDao_Impl.this, sql);
  }

  // Delegates to the interface's default body for the string form, passing this instance and the
  // SQL text.
  @Override
  public List<ProductManagementInfo> getListBySql(final String sql) {
    return ProductManagementDao.DefaultImpls.getListBySql(ProductManagementDao_Impl.this, sql);
  }

  // Returns no required converters because the two converters this class uses are created as its
  // own fields, not supplied by the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
