/*
 * Maps LanguageGroup objects to and from rows of one table through Room. Each method takes a
 * prepared statement or a pooled query, binds its arguments by position and runs it on the shared
 * RoomDatabase. Read methods turn cursor rows back into new LanguageGroup objects. Writes run
 * between beginTransaction, setTransactionSuccessful and endTransaction, so a write that throws is
 * rolled back. Every statement is released and every cursor closed in a finally block. All methods
 * block the calling thread. The two adapters and the delete statement are built once in the
 * constructor and reused by every call.
 */
package com.ys.languagelibrary.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.languagelibrary.entity.LanguageGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation over the YsLanguageGroup table, keyed by groupCode. The columns carry the
 * entity's field names, the names the DAO queries use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageGroupDao_Impl implements LanguageGroupDao {
  // Database that every statement runs on; it also owns the transactions that the write methods
  // open and close.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and its binding; insert and insertAll both use it.
  private final EntityInsertionAdapter<LanguageGroup> __insertionAdapterOfLanguageGroup;

  // Binds a whole entity into an UPDATE keyed by groupCode. handle() returns the number of changed
  // rows, and updateLanguageGroup drops that number.
  private final EntityDeletionOrUpdateAdapter<LanguageGroup> __updateAdapterOfLanguageGroup;

  // DELETE by groupCode that is kept for reuse. Each call to delete takes it with acquire() and
  // hands it back with release().
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LanguageGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageGroup = new EntityInsertionAdapter<LanguageGroup>(__db) {
      @Override
      protected String createQuery() {
        // REPLACE: a group whose groupCode already exists is overwritten.
        return "INSERT OR REPLACE INTO `YsLanguageGroup` (`groupCode`,`groupName`) VALUES (?,?)";
      }

      // groupCode is bound with bindString and has no null branch, so every inserted group must
      // carry a non-null code. A null groupName is stored as SQL NULL and reads back as null.
      @Override
      protected void bind(SupportSQLiteStatement statement, LanguageGroup entity) {
        statement.bindString(1, entity.getGroupCode());
        if (entity.getGroupName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupName());
        }
      }
    };
    this.__updateAdapterOfLanguageGroup = new EntityDeletionOrUpdateAdapter<LanguageGroup>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `YsLanguageGroup` SET `groupCode` = ?,`groupName` = ? WHERE `groupCode` = ?";
      }

      // The same groupCode goes into the SET list and the WHERE clause, so the row keeps its code
      // and only groupName can change. A group whose code is not in the table changes no row and
      // raises no error.
      @Override
      protected void bind(SupportSQLiteStatement statement, LanguageGroup entity) {
        statement.bindString(1, entity.getGroupCode());
        if (entity.getGroupName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getGroupName());
        }
        statement.bindString(3, entity.getGroupCode());
      }
    };
    // acquire() hands out the cached statement when it is free and a new one otherwise. Because of
    // this, every acquire must be matched by a release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM YsLanguageGroup WHERE groupCode = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LanguageGroup languageGroup) {
    // Throws when a blocking call is made from inside a Room coroutine transaction. Otherwise the
    // insert runs in its own transaction, and an exception skips setTransactionSuccessful, so
    // endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguageGroup.insert(languageGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<LanguageGroup> languageGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, and because of REPLACE a later entry
      // overwrites an earlier one with the same code. For example, inserting ("A","x") and then
      // ("A","y") leaves a single row A/y. An empty list commits nothing.
      __insertionAdapterOfLanguageGroup.insert(languageGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLanguageGroup(final LanguageGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handle() is dropped, so the caller cannot tell whether a group
      // with that code existed.
      __updateAdapterOfLanguageGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String groupCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The code is bound without a null check, so a non-null code has to be passed. A code with no
    // row deletes nothing and still commits. Resource rows that use the same groupCode are not
    // touched here.
    _stmt.bindString(_argIndex, groupCode);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The release runs even when the delete throws, which returns the statement to the reusable
      // slot.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<LanguageGroup> getAllGroup() {
    final String _sql = "SELECT * FROM YsLanguageGroup";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without a cancellation signal. Column positions are then looked up by name, so the
    // mapping does not depend on column order, and a missing column throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final List<LanguageGroup> _result = new ArrayList<LanguageGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageGroup _item;
        final String _tmpGroupCode;
        // groupCode is read with no null test and groupName is checked. This matches the insert
        // side, which always binds a code.
        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item = new LanguageGroup(_tmpGroupCode,_tmpGroupName);
        _result.add(_item);
      }
      // An empty table gives an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LanguageGroup getGroup(final String groupCode) {
    final String _sql = "SELECT * FROM YsLanguageGroup WHERE groupCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, and groupCode = NULL is never true in SQL, so that call returns
    // null. It also returns null when no group has the code.
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final LanguageGroup _result;
      // Only the first row is mapped. With groupCode as the key, at most one row can match.
      if(_cursor.moveToFirst()) {
        final String _tmpGroupCode;
        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result = new LanguageGroup(_tmpGroupCode,_tmpGroupName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanguageGroup> getAllForLanguage(final String languageCode) {
    // Returns every group that has at least one resource row in the given language. IN collapses
    // repeats, so a group with 40 such rows appears once. A group whose resources are all in other
    // languages is left out. A null language matches nothing and gives an empty list.
    final String _sql = "SELECT * FROM YsLanguageGroup WHERE groupCode IN ( select groupCode from YsLanguageResources where languageCode = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final List<LanguageGroup> _result = new ArrayList<LanguageGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageGroup _item;
        final String _tmpGroupCode;
        _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item = new LanguageGroup(_tmpGroupCode,_tmpGroupName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty, so no type converter has to be handed to the database for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
