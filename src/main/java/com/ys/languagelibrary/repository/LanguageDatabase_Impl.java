/*
 * Builds and opens the language database for Room. createOpenHelper wires a RoomOpenHelper
 * delegate that creates the three tables in a new file, checks their layout each time the file is
 * opened, and passes create, open and destructive-migration events on to the callbacks registered
 * on the builder, such as the one LangRepositoryBase.init adds. Each DAO accessor builds its
 * implementation on its first call and returns that same instance afterwards. clearAllTables
 * empties every table in one transaction and then compacts the file.
 */
package com.ys.languagelibrary.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ys.languagelibrary.dao.CountryLanguageDao;
import com.ys.languagelibrary.dao.CountryLanguageDao_Impl;
import com.ys.languagelibrary.dao.LanguageGroupDao;
import com.ys.languagelibrary.dao.LanguageGroupDao_Impl;
import com.ys.languagelibrary.dao.LanguageResourcesDao;
import com.ys.languagelibrary.dao.LanguageResourcesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link LanguageDatabase} (schema version 1): the language list
 * (YsLanguageName), the translations (YsLanguageResources) and the translation groups
 * (YsLanguageGroup). Room.databaseBuilder finds this class by the name LanguageDatabase_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageDatabase_Impl extends LanguageDatabase {
  // Filled on the first call to languageDao. It is volatile so that a thread reading it outside
  // the lock sees a fully built instance.
  private volatile CountryLanguageDao _countryLanguageDao;

  // Filled on the first call to languageResourcesDao, with the same locking as
  // _countryLanguageDao.
  private volatile LanguageResourcesDao _languageResourcesDao;

  // Filled on the first call to languageGroupDao, with the same locking as _countryLanguageDao.
  private volatile LanguageGroupDao _languageGroupDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate carries schema version 1. RoomOpenHelper compares this with the version stored
    // in the file to decide between creating the tables, migrating them or just validating them.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // YsLanguageName keeps the column names CountryLanguageDao_Impl reads and writes; the
        // other two tables use the entity field names their DAO queries use.
        db.execSQL("CREATE TABLE IF NOT EXISTS `YsLanguageName` (`language_code` TEXT NOT NULL, `language_name` TEXT, `is_enabled` INTEGER NOT NULL, `version` TEXT, `last_operation_time` INTEGER NOT NULL, PRIMARY KEY(`language_code`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `YsLanguageResources` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `languageCode` TEXT, `languageName` TEXT, `groupCode` TEXT, `groupName` TEXT, `fieldKey` TEXT, `originValue` TEXT, `modifyValue` TEXT, `fieldId` TEXT, `createTime` TEXT, `modifyTime` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `YsLanguageGroup` (`groupCode` TEXT NOT NULL, `groupName` TEXT, PRIMARY KEY(`groupCode`))");
        // room_master_table is created next to the app tables so that the identity check on later
        // opens has a row to read.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. On each later open RoomOpenHelper reads it back and
        // compares it with the hash passed to its constructor below, so a file built for another
        // schema is rejected even when the version numbers match.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a13172010051016725f4981645cc7048')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // IF EXISTS lets the drops run on a file where some of the tables were never created.
        db.execSQL("DROP TABLE IF EXISTS `YsLanguageName`");
        db.execSQL("DROP TABLE IF EXISTS `YsLanguageResources`");
        db.execSQL("DROP TABLE IF EXISTS `YsLanguageGroup`");
        // The registered callbacks hear about the destructive migration only after all three
        // tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // The tables already exist at this point because createAllTables runs first.
        // LangRepositoryBase's callback reports this event as code 0.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialised and before the callbacks
        // run, so both of them see the open database. LangRepositoryBase's callback reports this
        // event as code 1.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step. None of the three tables here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Each table on disk must match the expected layout; the first mismatch stops the open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity 5 matches YsLanguageName's five columns. Primary-key position 1 marks
        // language_code as the only key column. Only the key and the two INTEGER columns are NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsCountryLanguage = new HashMap<String, TableInfo.Column>(5);
        _columnsCountryLanguage.put("language_code", new TableInfo.Column("language_code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryLanguage.put("language_name", new TableInfo.Column("language_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryLanguage.put("is_enabled", new TableInfo.Column("is_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryLanguage.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryLanguage.put("last_operation_time", new TableInfo.Column("last_operation_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountryLanguage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryLanguage = new TableInfo("YsLanguageName", _columnsCountryLanguage, _foreignKeysCountryLanguage, _indicesCountryLanguage);
        final TableInfo _existingCountryLanguage = TableInfo.read(db, "YsLanguageName");
        // TableInfo.equals compares columns, foreign keys and indices. On a mismatch the
        // Expected/Found text becomes the message of the failed open.
        if (!_infoCountryLanguage.equals(_existingCountryLanguage)) {
          return new RoomOpenHelper.ValidationResult(false, "YsLanguageName(com.ys.languagelibrary.entity.CountryLanguage).\n"
                  + " Expected:\n" + _infoCountryLanguage + "\n"
                  + " Found:\n" + _existingCountryLanguage);
        }
        // In YsLanguageResources only id is NOT NULL and part of the key. A row with a null
        // languageCode or fieldKey therefore still passes validation.
        final HashMap<String, TableInfo.Column> _columnsLanguageResources = new HashMap<String, TableInfo.Column>(11);
        _columnsLanguageResources.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("languageCode", new TableInfo.Column("languageCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("languageName", new TableInfo.Column("languageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("groupCode", new TableInfo.Column("groupCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("fieldKey", new TableInfo.Column("fieldKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("originValue", new TableInfo.Column("originValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("modifyValue", new TableInfo.Column("modifyValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("fieldId", new TableInfo.Column("fieldId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageResources.put("modifyTime", new TableInfo.Column("modifyTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageResources = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguageResources = new TableInfo("YsLanguageResources", _columnsLanguageResources, _foreignKeysLanguageResources, _indicesLanguageResources);
        final TableInfo _existingLanguageResources = TableInfo.read(db, "YsLanguageResources");
        if (!_infoLanguageResources.equals(_existingLanguageResources)) {
          return new RoomOpenHelper.ValidationResult(false, "YsLanguageResources(com.ys.languagelibrary.entity.LanguageResources).\n"
                  + " Expected:\n" + _infoLanguageResources + "\n"
                  + " Found:\n" + _existingLanguageResources);
        }
        // Because groupCode is the whole key, the table holds one row per group code.
        final HashMap<String, TableInfo.Column> _columnsLanguageGroup = new HashMap<String, TableInfo.Column>(2);
        _columnsLanguageGroup.put("groupCode", new TableInfo.Column("groupCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguageGroup = new TableInfo("YsLanguageGroup", _columnsLanguageGroup, _foreignKeysLanguageGroup, _indicesLanguageGroup);
        final TableInfo _existingLanguageGroup = TableInfo.read(db, "YsLanguageGroup");
        if (!_infoLanguageGroup.equals(_existingLanguageGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "YsLanguageGroup(com.ys.languagelibrary.entity.LanguageGroup).\n"
                  + " Expected:\n" + _infoLanguageGroup + "\n"
                  + " Found:\n" + _existingLanguageGroup);
        }
        // This line is reached only after all three tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a13172010051016725f4981645cc7048", "a13172010051016725f4981645cc7048");
    // The helper takes its file name and factory from the builder config; LangRepositoryBase
    // passes "YsLanguage.db". The file is opened only when a readable or writable database is
    // first requested, and that is when the callbacks above fire.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches writes to these three tables. The schema has no views and no FTS shadow
    // tables, so both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "YsLanguageName","YsLanguageResources","YsLanguageGroup");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless main-thread queries were allowed. LangRepositoryBase
    // allows them, so the call also passes there.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables end up empty or none of them
      // changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `YsLanguageName`");
      _db.execSQL("DELETE FROM `YsLanguageResources`");
      _db.execSQL("DELETE FROM `YsLanguageGroup`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This is in finally, so it runs even when a DELETE throws. The checkpoint writes the log
      // back into the main file. VACUUM runs only when no outer transaction is still open, because
      // SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The converter list for each DAO is keyed by its interface, so Room can check that the
    // builder supplies every converter a DAO needs.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CountryLanguageDao.class, CountryLanguageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LanguageResourcesDao.class, LanguageResourcesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LanguageGroupDao.class, LanguageGroupDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The set is empty: no auto-migration specs are declared for this schema.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // The list is empty: Room is offered no auto-migrations.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public CountryLanguageDao languageDao() {
    // The fast path reads the volatile field without the lock. Inside the lock the field is
    // checked again, so two threads racing here still create only one CountryLanguageDao_Impl.
    if (_countryLanguageDao != null) {
      return _countryLanguageDao;
    } else {
      synchronized(this) {
        if(_countryLanguageDao == null) {
          _countryLanguageDao = new CountryLanguageDao_Impl(this);
        }
        return _countryLanguageDao;
      }
    }
  }

  @Override
  public LanguageResourcesDao languageResourcesDao() {
    // This uses the same double check as languageDao, so only one LanguageResourcesDao_Impl is
    // ever built for this database.
    if (_languageResourcesDao != null) {
      return _languageResourcesDao;
    } else {
      synchronized(this) {
        if(_languageResourcesDao == null) {
          _languageResourcesDao = new LanguageResourcesDao_Impl(this);
        }
        return _languageResourcesDao;
      }
    }
  }

  @Override
  public LanguageGroupDao languageGroupDao() {
    // This uses the same double check as languageDao, so only one LanguageGroupDao_Impl is ever
    // built for this database.
    if (_languageGroupDao != null) {
      return _languageGroupDao;
    } else {
      synchronized(this) {
        if(_languageGroupDao == null) {
          _languageGroupDao = new LanguageGroupDao_Impl(this);
        }
        return _languageGroupDao;
      }
    }
  }
}
