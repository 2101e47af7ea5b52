package com.prirazo.kanji.data.localstorage;

import androidx.room.h0_2;
import androidx.room.i_2;
import androidx.room.o_2;

import app.localstorage.dao.QuestionDao;
import app.localstorage.dao.QuestionDaoImpl;
import app.localstorage.dao.SubcategoryDao;
import app.localstorage.dao.SubcategoryDaoImpl;

import b1.g_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one lazily created instance of each DAO for this database.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked null check in questionDao() never sees a half-built instance.
   */
  private volatile QuestionDao _questionDao;

  private volatile SubcategoryDao _subcategoryDao;

  @Override
  protected c1.c_2 h(final i_2 config) {
    final h0_2 _openCallback = new h0_2(config, new h0_2.a_2(1) {
      @Override
      public void a(final c1.b_2 db) {
        // Every column here except the two nullable subcategory columns is NOT NULL. The
        // validation map in g below must list the same names, types and nullability, or validation
        // fails.
        db.y("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` INTEGER NOT NULL, `subcategory_id` INTEGER NOT NULL, `word` TEXT NOT NULL, `prefix` TEXT NOT NULL, `postfix` TEXT NOT NULL, `reading` TEXT NOT NULL, `candidates_string` TEXT NOT NULL, `status` INTEGER NOT NULL, `correct_percent` INTEGER NOT NULL)");
        db.y("CREATE TABLE IF NOT EXISTS `subcategories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` INTEGER NOT NULL, `number` INTEGER NOT NULL, `title` TEXT, `score_mean` INTEGER NOT NULL, `best_score` INTEGER)");
        db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first string passed with the callback below. A schema change
        // has to update both together.
        db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41f7ddf1f4ba511be761e91be15a2588')");
      }

      @Override
      public void b(final c1.b_2 db) {
        // Both tables are dropped before the callbacks in h run. A null h skips the loop.
        db.y("DROP TABLE IF EXISTS `questions`");
        db.y("DROP TABLE IF EXISTS `subcategories`");
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(final c1.b_2 db) {
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(final c1.b_2 db) {
        // The handle is stored before t and before the callbacks run, so these can already use it.
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.t(db);
        if (AppDatabase_Impl.this.h != null) {
          final int _size = AppDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(final c1.b_2 db) {
      }

      @Override
      public void f(final c1.b_2 _db) {
        b1.c_2.b(_db);
      }

      // Checks that the tables on disk match the expected schema
      @Override
      protected h0_2.b_2 g(final c1.b_2 db) {
        // The capacity of 10 matches the ten columns of questions. The capacity of 6 below matches
        // the six columns of subcategories.
        final HashMap<String, g_2.a_2> _columnsQuestions = new HashMap<String, g_2.a_2>(10);
        // A primary-key position of 1 marks id as the only key column; every other column uses 0.
        _columnsQuestions.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsQuestions.put("category", new g_2.a_2("category", "INTEGER", true, 0, null, 1));
        _columnsQuestions.put("subcategory_id", new g_2.a_2("subcategory_id", "INTEGER", true, 0, null, 1));
        _columnsQuestions.put("word", new g_2.a_2("word", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("prefix", new g_2.a_2("prefix", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("postfix", new g_2.a_2("postfix", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("reading", new g_2.a_2("reading", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("candidates_string", new g_2.a_2("candidates_string", "TEXT", true, 0, null, 1));
        _columnsQuestions.put("status", new g_2.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsQuestions.put("correct_percent", new g_2.a_2("correct_percent", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysQuestions = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesQuestions = new HashSet<g_2.d_2>(0);
        final g_2 _infoQuestions = new g_2("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final g_2 _existingQuestions = g_2.a(db, "questions");
        // The first mismatching table returns at once, so subcategories is not checked when
        // questions already differs. The message shows both the expected and the found layout.
        if (!_infoQuestions.equals(_existingQuestions)) {
          return new h0_2.b_2(false, "questions(com.prirazo.kanji.data.localstorage.entity.QuestionEntity).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        final HashMap<String, g_2.a_2> _columnsSubcategories = new HashMap<String, g_2.a_2>(6);
        _columnsSubcategories.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSubcategories.put("category", new g_2.a_2("category", "INTEGER", true, 0, null, 1));
        _columnsSubcategories.put("number", new g_2.a_2("number", "INTEGER", true, 0, null, 1));
        _columnsSubcategories.put("title", new g_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsSubcategories.put("score_mean", new g_2.a_2("score_mean", "INTEGER", true, 0, null, 1));
        _columnsSubcategories.put("best_score", new g_2.a_2("best_score", "INTEGER", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysSubcategories = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesSubcategories = new HashSet<g_2.d_2>(0);
        final g_2 _infoSubcategories = new g_2("subcategories", _columnsSubcategories, _foreignKeysSubcategories, _indicesSubcategories);
        final g_2 _existingSubcategories = g_2.a(db, "subcategories");
        if (!_infoSubcategories.equals(_existingSubcategories)) {
          return new h0_2.b_2(false, "subcategories(com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity).\n"
                  + " Expected:\n" + _infoSubcategories + "\n"
                  + " Found:\n" + _existingSubcategories);
        }
        // Reached only when both tables match exactly.
        return new h0_2.b_2(true, null);
      }
    }, "41f7ddf1f4ba511be761e91be15a2588", "1ff7ac66e0c18aa4cfba466dbd3e6ed5");
    final c1.c_2.b_2 _sqliteConfig = c1.c_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final c1.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so both maps stay empty. Only these two table names are
    // given.
    return new o_2(this, _shadowTablesMap, _viewTables, "questions","subcategories");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> n() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface, with the converters its implementation requires.
    _typeConverters.put(QuestionDao.class, QuestionDaoImpl.getRequiredConverters());
    _typeConverters.put(SubcategoryDao.class, SubcategoryDaoImpl.getRequiredConverters());
    return _typeConverters;
  }

  @Override
  public QuestionDao questionDao() {
    if (_questionDao != null) {
      return _questionDao;
    } else {
      // The second null check inside the lock stops two racing threads from each building a DAO,
      // so each database holds at most one.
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
      synchronized(this) {
        if(_subcategoryDao == null) {
          _subcategoryDao = new SubcategoryDaoImpl(this);
        }
        return _subcategoryDao;
      }
    }
  }
}
