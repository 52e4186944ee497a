/*
 * Implements the CountryLanguageDao interface on top of Room for the YsLanguageName table, whose
 * rows map to CountryLanguage. The constructor builds an insert adapter, an update adapter and a
 * reusable delete statement, all tied to the one RoomDatabase. Each write method runs its
 * statement inside a database transaction. Each blocking read binds a RoomSQLiteQuery, walks the
 * cursor, and rebuilds every row into a CountryLanguage from five columns, with null checks on
 * name and version and an int-to-boolean step for is_enabled. getAllLanguagesWithFlow instead
 * returns a Flow that reruns its query when the table changes.
 */
package com.ys.languagelibrary.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ys.languagelibrary.entity.CountryLanguage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryLanguageDao_Impl implements CountryLanguageDao {
  // Database shared by the two adapters, the delete statement and every query. The blocking
  // methods first assert that they are not called inside a suspending transaction.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, so a new row that conflicts with an existing one
  // on a unique key replaces it instead of failing.
  private final EntityInsertionAdapter<CountryLanguage> __insertionAdapterOfCountryLanguage;

  // Updates one stored row, found by the entity's language code.
  private final EntityDeletionOrUpdateAdapter<CountryLanguage> __updateAdapterOfCountryLanguage;

  // A single compiled DELETE statement that is reused. deleteCountryLanguageByCode must acquire it
  // before binding and release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCountryLanguageByCode;

  public CountryLanguageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryLanguage = new EntityInsertionAdapter<CountryLanguage>(__db) {
      @Override
      protected String createQuery() {
        // The five placeholders follow the order of the column list, and bind below fills them at
        // indices 1 to 5 in that order.
        return "INSERT OR REPLACE INTO `YsLanguageName` (`language_code`,`language_name`,`is_enabled`,`version`,`last_operation_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CountryLanguage value) {
        // The language code is bound with no null branch. Name and version, below, bind SQL NULL
        // when they are absent.
        stmt.bindString(1, value.getLanguageCode());
        if (value.getLanguageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageName());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers turn it back
        // into a boolean with != 0.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVersion());
        }
        stmt.bindLong(5, value.getLastOperationTime());
      }
    };
    this.__updateAdapterOfCountryLanguage = new EntityDeletionOrUpdateAdapter<CountryLanguage>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement instead of replacing a row. The
        // sixth placeholder is the WHERE key.
        return "UPDATE OR ABORT `YsLanguageName` SET `language_code` = ?,`language_name` = ?,`is_enabled` = ?,`version` = ?,`last_operation_time` = ? WHERE `language_code` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CountryLanguage value) {
        stmt.bindString(1, value.getLanguageCode());
        if (value.getLanguageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageName());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVersion());
        }
        stmt.bindLong(5, value.getLastOperationTime());
        // The code is bound again as the WHERE key. Because it matches the value set in parameter
        // 1, this update can change every column except the code itself.
        stmt.bindString(6, value.getLanguageCode());
      }
    };
    this.__preparedStmtOfDeleteCountryLanguageByCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled with the language code to delete.
        final String _query = "DELETE FROM YsLanguageName WHERE language_code = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CountryLanguage countryLanguage) {
    // Blocking DAO calls must not run inside a transaction opened by a coroutine. Room checks for
    // this here and fails fast.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful runs before endTransaction. An exception
    // skips that call, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountryLanguage.insert(countryLanguage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<CountryLanguage> languages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If any row throws, none of the rows are
      // kept.
      __insertionAdapterOfCountryLanguage.insert(languages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCountryLanguage(final CountryLanguage countryLanguage) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed. It is 0 when no stored row has this language
      // code, and at most 1 for one entity.
      _total +=__updateAdapterOfCountryLanguage.handle(countryLanguage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteCountryLanguageByCode(final String languageCode) {
    __db.assertNotSuspendingTransaction();
    // Binding happens outside the transaction. The outer finally releases the statement even when
    // the delete or the transaction throws, so the shared statement can be used again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCountryLanguageByCode.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, languageCode);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows removed, which is 0 when the code is not stored.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteCountryLanguageByCode.release(_stmt);
    }
  }

  @Override
  public List<CountryLanguage> getAllLanguages() {
    // Enabled rows come first. Within each group the most recently operated rows come first, and
    // ties are broken by name A to Z. For example, enabled rows with times 200 and 100 come before
    // any disabled row.
    final String _sql = "SELECT * FROM YsLanguageName ORDER BY is_enabled DESC,last_operation_time DESC, language_name ASC";
    // The query has no parameters, hence 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "language_name");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_operation_time");
      // The list is sized to the row count up front. With no rows the method returns an empty
      // list, never null.
      final List<CountryLanguage> _result = new ArrayList<CountryLanguage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CountryLanguage _item;
        final String _tmpLanguageCode;
        _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        final String _tmpLanguageName;
        // language_name may be NULL in the table, so it is checked before reading. Otherwise
        // getString would not give a clear null.
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        // Any nonzero stored value counts as enabled, not only 1.
        _tmpIsEnabled = _tmp != 0;
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final long _tmpLastOperationTime;
        _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        _item = new CountryLanguage(_tmpLanguageCode,_tmpLanguageName,_tmpIsEnabled,_tmpVersion,_tmpLastOperationTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns both resources even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<CountryLanguage>> getAllLanguagesWithFlow() {
    // Unlike getAllLanguages, this ordering ignores is_enabled. Rows are sorted only by recent
    // operation time, then by name.
    final String _sql = "SELECT * FROM YsLanguageName ORDER BY last_operation_time DESC, language_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow watches the YsLanguageName table and reruns the Callable after each change to it,
    // sending a fresh list each time. The false argument means the query is not wrapped in a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"YsLanguageName"}, new Callable<List<CountryLanguage>>() {
      @Override
      public List<CountryLanguage> call() throws Exception {
        // The same bound statement is reused for every emission. That is why only the cursor, not
        // the statement, is released in this finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "language_name");
          final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_operation_time");
          final List<CountryLanguage> _result = new ArrayList<CountryLanguage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CountryLanguage _item;
            final String _tmpLanguageCode;
            _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
            final String _tmpLanguageName;
            if (_cursor.isNull(_cursorIndexOfLanguageName)) {
              _tmpLanguageName = null;
            } else {
              _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            }
            final boolean _tmpIsEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
            _tmpIsEnabled = _tmp != 0;
            final String _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            }
            final long _tmpLastOperationTime;
            _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
            _item = new CountryLanguage(_tmpLanguageCode,_tmpLanguageName,_tmpIsEnabled,_tmpVersion,_tmpLastOperationTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when the Callable is garbage-collected, that is, once the
        // Flow is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public CountryLanguage getLanguage(final String languageCode) {
    final String _sql = "SELECT * FROM YsLanguageName WHERE language_code = ?";
    // One bind argument is used: the language code being looked up.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, languageCode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "language_name");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_operation_time");
      final CountryLanguage _result;
      // Only the first matching row is read. When no row matches, the method returns null instead
      // of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpLanguageCode;
        _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final long _tmpLastOperationTime;
        _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        _result = new CountryLanguage(_tmpLanguageCode,_tmpLanguageName,_tmpIsEnabled,_tmpVersion,_tmpLastOperationTime);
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
  public List<CountryLanguage> getEnabledLanguages() {
    // Returns only enabled rows, newest operation time first. Rows with equal times have no
    // defined order.
    final String _sql = "SELECT * FROM YsLanguageName WHERE is_enabled = 1 ORDER BY last_operation_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "language_name");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_operation_time");
      final List<CountryLanguage> _result = new ArrayList<CountryLanguage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CountryLanguage _item;
        final String _tmpLanguageCode;
        _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final long _tmpLastOperationTime;
        _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        _item = new CountryLanguage(_tmpLanguageCode,_tmpLanguageName,_tmpIsEnabled,_tmpVersion,_tmpLastOperationTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CountryLanguage> getDisabledLanguages() {
    // There is no ORDER BY clause, so the order of the disabled rows depends on SQLite, not on
    // this query.
    final String _sql = "SELECT * FROM YsLanguageName WHERE is_enabled = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "language_code");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "language_name");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_enabled");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfLastOperationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_operation_time");
      final List<CountryLanguage> _result = new ArrayList<CountryLanguage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CountryLanguage _item;
        final String _tmpLanguageCode;
        _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final boolean _tmpIsEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp != 0;
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        final long _tmpLastOperationTime;
        _tmpLastOperationTime = _cursor.getLong(_cursorIndexOfLastOperationTime);
        _item = new CountryLanguage(_tmpLanguageCode,_tmpLanguageName,_tmpIsEnabled,_tmpVersion,_tmpLastOperationTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to a String, boolean or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
