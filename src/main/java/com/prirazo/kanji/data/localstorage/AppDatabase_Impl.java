/*
 * Builds and manages the SQLite database behind AppDatabase, holding two tables, questions and
 * subcategories. createOpenHelper hands a RoomOpenHelper delegate to the configured open-helper
 * factory, and that delegate creates, drops and validates the tables and forwards lifecycle events
 * to the registered callbacks. The invalidation tracker watches the same two tables.
 * clearAllTables empties both tables in one transaction. The DAO accessors lazily build one shared
 * DAO of each kind over this database instance.
 */
package com.prirazo.kanji.data.localstorage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.localstorage.dao.QuestionDao;
import app.localstorage.dao.QuestionDaoImpl;
import app.localstorage.dao.SubcategoryDao;
import app.localstorage.dao.SubcategoryDaoImpl;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Set on the first call to questionDao. It is volatile so that a thread taking the unlocked fast
   * path sees a fully built instance.
   */
  private volatile QuestionDao _questionDao;

  /**
   * Lazily set by subcategoryDao under the same locking scheme as _questionDao.
   */
  private volatile SubcategoryDao _subcategoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. The two strings after the delegate are the hashes
    // RoomOpenHelper expects, and the first is also the value that createAllTables writes into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The column types and nullability here must match the expectations built in
        // onValidateSchema, or a later open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` INTEGER NOT NULL, `subcategory_id` INTEGER NOT NULL, `word` TEXT NOT NULL, `prefix` TEXT NOT NULL, `postfix` TEXT NOT NULL, `reading` TEXT NOT NULL, `candidates_string` TEXT NOT NULL, `status` INTEGER NOT NULL, `correct_percent` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `subcategories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` INTEGER NOT NULL, `number` INTEGER NOT NULL, `title` TEXT, `score_mean` INTEGER NOT NULL, `best_score` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the expected hash so that later opens can compare it. REPLACE keeps a single row
        // under the fixed id.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41f7ddf1f4ba511be761e91be15a2588')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `questions`");
        db.execSQL("DROP TABLE IF EXISTS `subcategories`");
        // mCallbacks is null when no callbacks were registered. After both drops, each callback is
        // told of the destructive migration, in list order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The database field and the invalidation tracker are set before any user callback runs,
        // so a callback's queries already go through this instance and are tracked.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks that the tables on disk match the expected schema
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Rebuilds the expected shape of each table and compares it with what TableInfo.read finds
        // on disk. The column arguments are name, type, not-null flag, primary key position (1 for
        // id, 0 otherwise), default value and a final flag. An empty foreign-key or index set
        // means any foreign key or index on disk makes the tables unequal.
        final HashMap<String, TableInfo.Column> _columnsQuestions = new HashMap<String, TableInfo.Column>(10);
        _columnsQuestions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuestions.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
        _columnsQuestions.put("subcategory_id", new TableInfo.Column("subcategory_id", "INTEGER", true, 0, null, 1));
        _columnsQuestions.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("prefix", new TableInfo.Column("prefix", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("postfix", new TableInfo.Column("postfix", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("reading", new TableInfo.Column("reading", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("candidates_string", new TableInfo.Column("candidates_string", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsQuestions.put("correct_percent", new TableInfo.Column("correct_percent", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestions = new TableInfo("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final TableInfo _existingQuestions = TableInfo.read(db, "questions");
        // The first mismatch wins: a difference in questions returns failure without checking
        // subcategories. The message prints both the expected and the found layout.
        if (!_infoQuestions.equals(_existingQuestions)) {
          return new RoomOpenHelper.ValidationResult(false, "questions(com.prirazo.kanji.data.localstorage.entity.QuestionEntity).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        final HashMap<String, TableInfo.Column> _columnsSubcategories = new HashMap<String, TableInfo.Column>(6);
        _columnsSubcategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSubcategories.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, 1));
        _columnsSubcategories.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, 1));
        // title and best_score are the only nullable columns, matching their lack of NOT NULL in
        // createAllTables.
        _columnsSubcategories.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSubcategories.put("score_mean", new TableInfo.Column("score_mean", "INTEGER", true, 0, null, 1));
        _columnsSubcategories.put("best_score", new TableInfo.Column("best_score", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubcategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubcategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSubcategories = new TableInfo("subcategories", _columnsSubcategories, _foreignKeysSubcategories, _indicesSubcategories);
        final TableInfo _existingSubcategories = TableInfo.read(db, "subcategories");
        if (!_infoSubcategories.equals(_existingSubcategories)) {
          return new RoomOpenHelper.ValidationResult(false, "subcategories(com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity).\n"
                  + " Expected:\n" + _infoSubcategories + "\n"
                  + " Found:\n" + _existingSubcategories);
        }
        // Both tables matched, so no error message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "41f7ddf1f4ba511be761e91be15a2588", "1ff7ac66e0c18aa4cfba466dbd3e6ed5");
    // The database file name comes from the Room configuration, and the helper built above becomes
    // the open callback. The factory in that configuration decides the concrete helper type.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so only writes to questions or subcategories notify
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "questions","subcategories");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, because the deletes, checkpoint and VACUUM block on
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables end up empty or neither
      // changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `questions`");
      _db.execSQL("DELETE FROM `subcategories`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flushes the write-ahead log into the main database file before the VACUUM below. It runs
      // in finally, so it happens even when a delete throws.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If this call was nested in an outer transaction, endTransaction leaves that transaction
      // open. SQLite rejects VACUUM inside a transaction, so it is skipped in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO interface to the converters its implementation reports needing.
    _typeConverters.put(QuestionDao.class, QuestionDaoImpl.getRequiredConverters());
    _typeConverters.put(SubcategoryDao.class, SubcategoryDaoImpl.getRequiredConverters());
    return _typeConverters;
  }

  @Override
  public QuestionDao questionDao() {
    // Double-checked creation. The fast path reads the volatile field without locking, and the
    // locked recheck ensures that concurrent first callers all receive the same instance.
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDaoImpl(this);
        }
        return _questionDao;
      }
    }
  }

  @Override
  public SubcategoryDao subcategoryDao() {
    if (_subcategoryDao != null) {
      return _subcategoryDao;
    } else {
      // Locks on this, the same monitor questionDao uses, so the first creations of the two DAOs
      // also serialize against each other.
      synchronized(this) {
        if(_subcategoryDao == null) {
          _subcategoryDao = new SubcategoryDaoImpl(this);
        }
        return _subcategoryDao;
      }
    }
  }
}
