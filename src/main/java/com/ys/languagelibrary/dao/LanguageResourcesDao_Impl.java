/*
 * Maps LanguageResources rows to and from objects through Room; each row is one text entry with an
 * origin value and a modify value, filed under a language, a group and a fieldKey. Writes go
 * through an insert adapter that upserts by id, an update adapter that rewrites a whole row by id,
 * or shared DELETE/UPDATE statements. Each write runs in its own transaction, which is rolled back
 * when the statement throws. Reads take a pooled query and bind arguments in the order their
 * placeholders appear in the SQL, not the order of the method's parameters. They then map each
 * cursor row by column name and close the cursor and release the query in finally. Single-row
 * lookups map only the first matching row and return null when none matches; list lookups return
 * an empty list. One read returns a Flow that runs its query again when the table changes.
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

import com.ys.languagelibrary.converters.TimeConverter;
import com.ys.languagelibrary.entity.LanguageResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO implementation over the YsLanguageResources table, keyed by the generated id. The columns carry the
 * entity's field names, the names the DAO queries use; the two times are stored as
 * "yyyy-MM-dd HH:mm:ss" text through {@link TimeConverter}.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageResourcesDao_Impl implements LanguageResourcesDao {
  // Database that every statement runs on; it also owns each write transaction.
  private final RoomDatabase __db;

  // Holds the insert-or-replace statement; insert and insertAll both use it.
  private final EntityInsertionAdapter<LanguageResources> __insertionAdapterOfLanguageResources;

  // One converter instance serves every method. It turns the entity's Date fields into text on
  // writes and turns the stored text back into Date on reads.
  private final TimeConverter __timeConverter = new TimeConverter();

  // Rewrites every column of the row whose id matches, including id itself, from the entity.
  private final EntityDeletionOrUpdateAdapter<LanguageResources> __updateAdapterOfLanguageResources;

  // Deletes the rows of one language inside one group.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLanguageGroup;

  // Deletes every row of one language across all groups. It is used by deleteAllForLanguage, which
  // does not report how many rows went.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForLanguage;

  // Deletes every row of one group across all languages.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForGroup;

  // Rewrites only modifyValue and leaves originValue as it was.
  private final SharedSQLiteStatement __preparedStmtOfUpdateModifyValueByFieldKeyAndLanguage;

  // Same DELETE text as the language delete above, held as a separate statement for
  // deleteResourcesByLanguage, which returns the deleted count.
  private final SharedSQLiteStatement __preparedStmtOfDeleteResourcesByLanguage;

  public LanguageResourcesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageResources = new EntityInsertionAdapter<LanguageResources>(__db) {
      @Override
      protected String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns the next id; any other id
        // replaces the row that holds it.
        return "INSERT OR REPLACE INTO `YsLanguageResources` (`id`,`languageCode`,`languageName`,`groupCode`,`groupName`,`fieldKey`,`originValue`,`modifyValue`,`fieldId`,`createTime`,`modifyTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the eleven placeholders in the column order of the INSERT. Each text field that is
      // null becomes SQL NULL, so it reads back as null. id is a primitive long and has no null
      // branch.
      @Override
      protected void bind(SupportSQLiteStatement statement, LanguageResources entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getLanguageCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLanguageCode());
        }
        if (entity.getLanguageName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLanguageName());
        }
        if (entity.getGroupCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getGroupCode());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupName());
        }
        if (entity.getFieldKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFieldKey());
        }
        if (entity.getOriginValue() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getOriginValue());
        }
        if (entity.getModifyValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getModifyValue());
        }
        if (entity.getFieldId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFieldId());
        }
        // Both times pass through the converter before they are bound. When the converter yields
        // null, the column is written as NULL.
        final String _tmp = __timeConverter.dateToTimestamp(entity.getCreateTime());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        final String _tmp_1 = __timeConverter.dateToTimestamp(entity.getModifyTime());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfLanguageResources = new EntityDeletionOrUpdateAdapter<LanguageResources>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `YsLanguageResources` SET `id` = ?,`languageCode` = ?,`languageName` = ?,`groupCode` = ?,`groupName` = ?,`fieldKey` = ?,`originValue` = ?,`modifyValue` = ?,`fieldId` = ?,`createTime` = ?,`modifyTime` = ? WHERE `id` = ?";
      }

      // Uses the same order and null handling as the insert binding, with a twelfth argument for
      // the WHERE key.
      @Override
      protected void bind(SupportSQLiteStatement statement, LanguageResources entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getLanguageCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLanguageCode());
        }
        if (entity.getLanguageName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLanguageName());
        }
        if (entity.getGroupCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getGroupCode());
        }
        if (entity.getGroupName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGroupName());
        }
        if (entity.getFieldKey() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFieldKey());
        }
        if (entity.getOriginValue() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getOriginValue());
        }
        if (entity.getModifyValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getModifyValue());
        }
        if (entity.getFieldId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFieldId());
        }
        final String _tmp = __timeConverter.dateToTimestamp(entity.getCreateTime());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp);
        }
        final String _tmp_1 = __timeConverter.dateToTimestamp(entity.getModifyTime());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_1);
        }
        // id fills both SET and WHERE, so the row keeps its id. An entity still holding 0 matches
        // a row only if one already has id 0, and the insert adapter does not write 0 for a 0 id.
        statement.bindLong(12, entity.getId());
      }
    };
    // Placeholder order is languageCode and then groupCode, the same order as the parameters of
    // deleteLanguageGroup.
    this.__preparedStmtOfDeleteLanguageGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM YsLanguageResources WHERE languageCode = ? AND groupCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM YsLanguageResources WHERE languageCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM YsLanguageResources WHERE groupCode = ?";
        return _query;
      }
    };
    // Placeholders run new value, fieldKey, languageCode. The method receives fieldKey first, so
    // its binding reorders the arguments.
    this.__preparedStmtOfUpdateModifyValueByFieldKeyAndLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE YsLanguageResources SET modifyValue = ? WHERE fieldKey = ? AND languageCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteResourcesByLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM YsLanguageResources WHERE languageCode = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LanguageResources resource) {
    // Throws when a blocking call is made from inside a Room coroutine transaction. An insert that
    // throws skips setTransactionSuccessful, so endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguageResources.insert(resource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Each entry with id 0 gets its own new id. Two entries with the same non-zero id leave only the
  // later one. An empty list commits nothing.
  @Override
  public void insertAll(final List<LanguageResources> resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list: either every row lands or none does.
      __insertionAdapterOfLanguageResources.insert(resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLanguageResources(final LanguageResources resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count from handle() is dropped. An entity whose id has no row changes
      // nothing and raises no error.
      __updateAdapterOfLanguageResources.handle(resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLanguageGroup(final String languageCode, final String groupCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLanguageGroup.acquire();
    int _argIndex = 1;
    // A null argument binds NULL, and = NULL never matches, so a null language or group deletes no
    // rows.
    if (languageCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, languageCode);
    }
    _argIndex = 2;
    if (groupCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupCode);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to the reusable slot even when the delete throws.
      __preparedStmtOfDeleteLanguageGroup.release(_stmt);
    }
  }

  @Override
  public void deleteAllForLanguage(final String languageCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForLanguage.acquire();
    int _argIndex = 1;
    // Removes the language's rows in every group. YsLanguageGroup rows stay, but the group DAO's
    // per-language listing finds groups through this table, so those groups drop out of it for
    // this language.
    if (languageCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, languageCode);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllForLanguage.release(_stmt);
    }
  }

  @Override
  public void deleteAllForGroup(final String groupCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForGroup.acquire();
    int _argIndex = 1;
    // Removes the group's rows for all languages; the matching YsLanguageGroup row is not touched.
    if (groupCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupCode);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllForGroup.release(_stmt);
    }
  }

  @Override
  public int updateModifyValueByFieldKeyAndLanguage(final String fieldKey, final String languageCode, final String newModifyValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifyValueByFieldKeyAndLanguage.acquire();
    // Binding follows the SQL, so the new value goes first and fieldKey and languageCode follow. A
    // null new value stores NULL in modifyValue.
    int _argIndex = 1;
    if (newModifyValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newModifyValue);
    }
    _argIndex = 2;
    if (fieldKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fieldKey);
    }
    _argIndex = 3;
    if (languageCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, languageCode);
    }
    try {
      __db.beginTransaction();
      try {
        // The count is read before the commit and returned after endTransaction runs in finally.
        // It counts every matching row, even across groups. For example, fieldKey "title" in two
        // groups for one language rewrites both rows and returns 2; no match returns 0.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateModifyValueByFieldKeyAndLanguage.release(_stmt);
    }
  }

  @Override
  public int deleteResourcesByLanguage(final String languageCode) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResourcesByLanguage.acquire();
    int _argIndex = 1;
    if (languageCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, languageCode);
    }
    try {
      __db.beginTransaction();
      try {
        // Returns how many rows were removed, so the caller can tell an unknown language, which
        // gives 0, from a real delete.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteResourcesByLanguage.release(_stmt);
    }
  }

  @Override
  public List<LanguageResources> getAllLanguageResources() {
    final String _sql = "SELECT * FROM YsLanguageResources";
    // The query has no arguments, and the whole table is loaded into memory as one list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * column order does not matter. getColumnIndexOrThrow
      // throws if the table lacks one of the eleven columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      // The list is presized to the cursor's row count, and an empty result returns an empty list,
      // not null.
      final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageResources _item;
        final long _tmpId;
        // id is read with no null test. A NULL would come back from getLong as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        // A NULL column passes null to the converter, and whatever the converter returns for it
        // becomes createTime.
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        // Constructor arguments follow the same eleven-column order as the INSERT binding.
        _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the pooled query both run in finally, so a mapping
      // failure still returns the query to the pool.
      _statement.release();
    }
  }

  @Override
  public List<LanguageResources> getGroupResources(final String languageCode, final String groupCode) {
    // The parameters arrive as (languageCode, groupCode), but the SQL names groupCode first, so
    // groupCode is bound to the first placeholder.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE groupCode = ?  AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      // Returns the rows of one language in one group, or an empty list when either argument is
      // null or nothing matches.
      final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageResources _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LanguageResources getResource(final String languageCode, final String groupCode, final String key) {
    // Matches on group, language and fieldKey, with groupCode bound first and the key third.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE groupCode = ? AND languageCode = ? AND fieldKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final LanguageResources _result;
      // Only the first row is mapped. With no ORDER BY, if several rows share the three values,
      // the one returned is whichever SQLite yields first.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _result = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
      } else {
        // No matching row gives null, never an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getString(final String languageCode, final String groupCode, final String key) {
    // Reads originValue, not modifyValue, so an edited text is not what this returns.
    final String _sql = "SELECT originValue FROM YsLanguageResources WHERE groupCode = ? AND languageCode = ? AND fieldKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null comes back both when no row matches and when the row's originValue is NULL, and the
      // caller cannot tell the two apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public List<LanguageResources> getModuleResources(final String languageCode, final String groupCode) {
    // The argument passed as groupCode is compared with the fieldId column, not with groupCode.
    // Rows are chosen by fieldId and language.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE fieldId = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // That second parameter is bound to the first placeholder and languageCode to the second,
    // following the SQL order.
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageResources _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanguageResources> getLanguageResourcesByGroupCode(final String groupCode) {
    // Matches rows of the group in every language, so one fieldKey can appear once per language.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE groupCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageResources _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanguageResources> getAllForLanguage(final String languageCode) {
    // Matches rows of one language across all groups; a null language gives an empty list.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE languageCode = ?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageResources _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanguageResources> getAllForGroup(final String languageCode, final String groupCode) {
    // Uses the same filter and binding order as getGroupResources.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE groupCode = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageResources _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<LanguageResources>> getAllForGroupWithFlow(final String languageCode, final String groupCode) {
    // The arguments are bound once, here, and every later run of the flow reuses them.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE groupCode = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    // The callable runs when the flow is collected and again each time Room reports a change to
    // YsLanguageResources. The false flag means each run is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"YsLanguageResources"}, new Callable<List<LanguageResources>>() {
      @Override
      public List<LanguageResources> call() throws Exception {
        // Each run opens its own cursor and closes it in finally. The bound query is not released
        // here, so it can be reused on the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
          final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
          final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
          final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
          final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
          final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LanguageResources _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLanguageCode;
            if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
              _tmpLanguageCode = null;
            } else {
              _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
            }
            final String _tmpLanguageName;
            if (_cursor.isNull(_cursorIndexOfLanguageName)) {
              _tmpLanguageName = null;
            } else {
              _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            }
            final String _tmpGroupCode;
            if (_cursor.isNull(_cursorIndexOfGroupCode)) {
              _tmpGroupCode = null;
            } else {
              _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
            }
            final String _tmpGroupName;
            if (_cursor.isNull(_cursorIndexOfGroupName)) {
              _tmpGroupName = null;
            } else {
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
            }
            final String _tmpFieldKey;
            if (_cursor.isNull(_cursorIndexOfFieldKey)) {
              _tmpFieldKey = null;
            } else {
              _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
            }
            final String _tmpOriginValue;
            if (_cursor.isNull(_cursorIndexOfOriginValue)) {
              _tmpOriginValue = null;
            } else {
              _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
            }
            final String _tmpModifyValue;
            if (_cursor.isNull(_cursorIndexOfModifyValue)) {
              _tmpModifyValue = null;
            } else {
              _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
            }
            final String _tmpFieldId;
            if (_cursor.isNull(_cursorIndexOfFieldId)) {
              _tmpFieldId = null;
            } else {
              _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
            }
            final Date _tmpCreateTime;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCreateTime);
            }
            _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
            final Date _tmpModifyTime;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModifyTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
            }
            _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
            _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
            _result.add(_item);
          }
          // Each emission is a new list built from the current rows; an empty group and language
          // give an empty list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays bound for every re-run of the flow and is released only when this
      // callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<String> getKeysForGroup(final String groupCode) {
    // Reads fieldKey for the group across every language with no DISTINCT. A key present in two
    // languages appears twice.
    final String _sql = "SELECT fieldKey FROM YsLanguageResources WHERE groupCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A row whose fieldKey is NULL adds a null element instead of being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getValueByFieldKeyAndLanguage(final String fieldKey, final String languageCode) {
    // Reads modifyValue for a key and language without a group filter. If the key exists in
    // several groups, the row SQLite yields first wins, since there is no ORDER BY.
    final String _sql = "SELECT modifyValue FROM YsLanguageResources WHERE fieldKey = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fieldKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldKey);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null comes back both when no row matches and when modifyValue is NULL.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public String getOriginValueByFieldKeyAndLanguage(final String fieldKey, final String languageCode) {
    // Counterpart of the modifyValue lookup that reads originValue with the same key and language
    // filter and the same first-row rule.
    final String _sql = "SELECT originValue FROM YsLanguageResources WHERE fieldKey = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fieldKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldKey);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public String getModifyValueByFieldKeyAndLanguage(final String fieldKey, final String languageCode) {
    // Uses the same SQL and binding as getValueByFieldKeyAndLanguage, so the two return the same
    // value.
    final String _sql = "SELECT modifyValue FROM YsLanguageResources WHERE fieldKey = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fieldKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldKey);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public LanguageResources getResourceByFieldKey(final String fieldKey) {
    // Filters by fieldKey only, across all languages and groups, and maps just the first row
    // SQLite yields.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE fieldKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fieldKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final LanguageResources _result;
      // No row gives null. Otherwise every column is mapped the same way as in the list queries.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _result = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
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
  public LanguageResources getResourceByFieldKeyAndLanguage(final String fieldKey, final String languageCode) {
    // Matches key and language across groups, and maps only the first row.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE fieldKey = ? AND languageCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (fieldKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fieldKey);
    }
    _argIndex = 2;
    if (languageCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final LanguageResources _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _result = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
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
  public List<LanguageResources> getLanguageResourcesByCountryAndOriginValueFuzzy(final String countryCode, final String searchString, final String groupCode) {
    // Each LIKE wraps the search text in %, so it matches any substring of modifyValue or
    // originValue. SQLite LIKE ignores case for ASCII letters. A % or _ inside the search text
    // acts as a wildcard. A null search text makes the concatenation NULL, so no row matches.
    final String _sql = "SELECT * FROM YsLanguageResources WHERE languageCode = ? AND (modifyValue LIKE '%' || ? || '%' OR originValue LIKE '%' || ? || '%') AND (? IS NULL OR groupCode = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // The parameter named countryCode fills the languageCode placeholder.
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    // The search text has two placeholders, one per LIKE, so it is bound twice.
    _argIndex = 2;
    if (searchString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchString);
    }
    _argIndex = 3;
    if (searchString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchString);
    }
    _argIndex = 4;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    // groupCode is bound twice for "? IS NULL OR groupCode = ?". A null group makes the first test
    // true, which removes the group filter. For example, search "ok" with a null group returns
    // every row of that language with "ok" in either value. With group "G1", only G1 rows are
    // returned.
    _argIndex = 5;
    if (groupCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfGroupCode = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCode");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfFieldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldKey");
      final int _cursorIndexOfOriginValue = CursorUtil.getColumnIndexOrThrow(_cursor, "originValue");
      final int _cursorIndexOfModifyValue = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyValue");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final List<LanguageResources> _result = new ArrayList<LanguageResources>(_cursor.getCount());
      // Rows matching on modifyValue, originValue or both appear once each, because the OR sits
      // inside one WHERE clause.
      while(_cursor.moveToNext()) {
        final LanguageResources _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpLanguageName;
        if (_cursor.isNull(_cursorIndexOfLanguageName)) {
          _tmpLanguageName = null;
        } else {
          _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        }
        final String _tmpGroupCode;
        if (_cursor.isNull(_cursorIndexOfGroupCode)) {
          _tmpGroupCode = null;
        } else {
          _tmpGroupCode = _cursor.getString(_cursorIndexOfGroupCode);
        }
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpFieldKey;
        if (_cursor.isNull(_cursorIndexOfFieldKey)) {
          _tmpFieldKey = null;
        } else {
          _tmpFieldKey = _cursor.getString(_cursorIndexOfFieldKey);
        }
        final String _tmpOriginValue;
        if (_cursor.isNull(_cursorIndexOfOriginValue)) {
          _tmpOriginValue = null;
        } else {
          _tmpOriginValue = _cursor.getString(_cursorIndexOfOriginValue);
        }
        final String _tmpModifyValue;
        if (_cursor.isNull(_cursorIndexOfModifyValue)) {
          _tmpModifyValue = null;
        } else {
          _tmpModifyValue = _cursor.getString(_cursorIndexOfModifyValue);
        }
        final String _tmpFieldId;
        if (_cursor.isNull(_cursorIndexOfFieldId)) {
          _tmpFieldId = null;
        } else {
          _tmpFieldId = _cursor.getString(_cursorIndexOfFieldId);
        }
        final Date _tmpCreateTime;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _tmpCreateTime = __timeConverter.fromTimestamp(_tmp);
        final Date _tmpModifyTime;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfModifyTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfModifyTime);
        }
        _tmpModifyTime = __timeConverter.fromTimestamp(_tmp_1);
        _item = new LanguageResources(_tmpId,_tmpLanguageCode,_tmpLanguageName,_tmpGroupCode,_tmpGroupName,_tmpFieldKey,_tmpOriginValue,_tmpModifyValue,_tmpFieldId,_tmpCreateTime,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty, so no converter has to be handed to the database. The TimeConverter field
  // is created directly in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList();
  }
}
