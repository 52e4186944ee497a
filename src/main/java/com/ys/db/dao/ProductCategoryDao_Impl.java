/*
 * Stores and reads product categories in the product_categories table through Room. The four
 * writes (insert, insertAll, update, delete) take a Continuation and return Object, the shape of a
 * Kotlin suspend function, and each runs its SQL inside a database transaction through
 * CoroutinesRoom.execute. There are three reads: a Flow that queries again whenever the table
 * changes, a blocking list, and a suspend lookup by id. Writes bind the five columns in one order
 * (categoryId, name, isDeletable, sortOrder, createdAt), and every read path rebuilds a
 * ProductCategory from those columns in the same order.
 */
package com.ys.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.db.entity.product.ProductCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room data-access implementation for {@link ProductCategory} over the product_categories table,
 * keyed by categoryId. The columns carry the entity's field names, as the DAO queries name them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductCategoryDao_Impl implements ProductCategoryDao {
  // Every adapter, statement and query in this class runs against this database, and each write
  // pairs its own beginTransaction with endTransaction on it.
  private final RoomDatabase __db;

  // Used by both insert and insertAll, so a single and a bulk insert follow the same
  // replace-on-conflict rule and binding order.
  private final EntityInsertionAdapter<ProductCategory> __insertionAdapterOfProductCategory;

  // handle(entity) binds the entity through bind below and runs the UPDATE, matching the row by
  // the entity's own categoryId.
  private final EntityDeletionOrUpdateAdapter<ProductCategory> __updateAdapterOfProductCategory;

  // One delete statement shared by every delete call; each call must release what it acquires so
  // that a later call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Builds the adapters and the shared statement once for this database; no SQL runs until a DAO
  // method is called.
  public ProductCategoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductCategory = new EntityInsertionAdapter<ProductCategory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE: a category whose categoryId already exists is overwritten.
        return "INSERT OR REPLACE INTO `product_categories` (`categoryId`,`name`,`isDeletable`,`sortOrder`,`createdAt`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductCategory entity) {
        statement.bindString(1, entity.getCategoryId());
        statement.bindString(2, entity.getName());
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The read paths treat any
        // nonzero value as true, so true becomes 1 on write and reads back as true.
        final int _tmp = entity.isDeletable() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // Written as a long, but every read path reads it back with getInt.
        statement.bindLong(4, entity.getSortOrder());
        statement.bindLong(5, entity.getCreatedAt());
      }
    };
    this.__updateAdapterOfProductCategory = new EntityDeletionOrUpdateAdapter<ProductCategory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Position 6 is the WHERE key, the same categoryId as position 1.
        return "UPDATE OR ABORT `product_categories` SET `categoryId` = ?,`name` = ?,`isDeletable` = ?,`sortOrder` = ?,`createdAt` = ? WHERE `categoryId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductCategory entity) {
        statement.bindString(1, entity.getCategoryId());
        statement.bindString(2, entity.getName());
        final int _tmp = entity.isDeletable() ? 1 : 0;
        // Stored as 1 or 0, the same encoding the insert adapter uses, so both write paths agree
        // with the readers.
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getSortOrder());
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindString(6, entity.getCategoryId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM product_categories WHERE categoryId = ?";
        return _query;
      }
    };
  }

  // A category whose categoryId already exists replaces the stored row instead of failing.
  @Override
  public Object insert(final ProductCategory category,
      final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable on its transaction executor, and the Continuation
    // resumes once the write has finished.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfProductCategory.insert(category);
          // endTransaction commits only when this flag was set. An exception thrown by the insert
          // skips this line, so the transaction rolls back and no row is written.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final ProductCategory[] categories,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // All categories go in within one transaction, so either every row lands or none does.
        __db.beginTransaction();
        try {
          // Binds and runs the compiled statement once per array element. An empty array inserts
          // nothing and still commits.
          __insertionAdapterOfProductCategory.insert(categories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ProductCategory category,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows is not returned. A category whose categoryId is not stored
          // changes nothing and raises no error.
          __updateAdapterOfProductCategory.handle(category);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final String categoryId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction opens, and the outer finally releases
        // it even if the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, categoryId);
        try {
          __db.beginTransaction();
          try {
            // Deleting an id that is not stored affects zero rows and is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<ProductCategory>> getAllCategories() {
    final String _sql = "SELECT * FROM product_categories ORDER BY sortOrder ASC";
    // The query has no bound arguments, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs whenever product_categories changes; the statement is kept for every re-run and
    // released only when the callable is collected.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"product_categories"}, new Callable<List<ProductCategory>>() {
      @Override
      @NonNull
      public List<ProductCategory> call() throws Exception {
        // The false argument reads the cursor directly instead of copying it first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsDeletable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletable");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          // The list is sized from the row count. An empty table gives an empty list, never null.
          final List<ProductCategory> _result = new ArrayList<ProductCategory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductCategory _item;
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsDeletable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeletable);
            // Any nonzero stored value reads as true, for example 1 gives true and 0 gives false.
            _tmpIsDeletable = _tmp != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new ProductCategory(_tmpCategoryId,_tmpName,_tmpIsDeletable,_tmpSortOrder,_tmpCreatedAt);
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
  public List<ProductCategory> getAllCategoriesList() {
    final String _sql = "SELECT * FROM product_categories ORDER BY sortOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this is called inside a suspending transaction. This method blocks the
    // calling thread until the query finishes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsDeletable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletable");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      // Same column mapping as the Flow read; rows come in ascending sortOrder, and ties have no
      // defined order.
      final List<ProductCategory> _result = new ArrayList<ProductCategory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ProductCategory _item;
        final String _tmpCategoryId;
        _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsDeletable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeletable);
        _tmpIsDeletable = _tmp != 0;
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item = new ProductCategory(_tmpCategoryId,_tmpName,_tmpIsDeletable,_tmpSortOrder,_tmpCreatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs only once, so the statement is released together with the cursor, unlike
      // the Flow read, which keeps its statement.
      _statement.release();
    }
  }

  @Override
  public Object getCategoryById(final String categoryId,
      final Continuation<? super ProductCategory> $completion) {
    final String _sql = "SELECT * FROM product_categories WHERE categoryId = ?";
    // Acquired with room for one argument, the categoryId bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, categoryId);
    // This signal lets cancelling the calling coroutine also cancel a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProductCategory>() {
      @Override
      public ProductCategory call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsDeletable = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletable");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final ProductCategory _result;
          // No matching row gives null.
          if (_cursor.moveToFirst()) {
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsDeletable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeletable);
            _tmpIsDeletable = _tmp != 0;
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new ProductCategory(_tmpCategoryId,_tmpName,_tmpIsDeletable,_tmpSortOrder,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The callable runs once, so the statement is released right after its single use.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
