/*
 * Stores and reads subcategory rows in the `subcategories` table, each row holding an id, a
 * category, a number, a title, a mean score and an optional best score. The constructor builds the
 * insert and update adapters once against the shared RoomDatabase. Each suspend-style method wraps
 * its work in a Callable and passes it to CoroutinesRoom.execute, which runs it and resumes the
 * given Continuation with the result. Writes run inside one database transaction per call. Reads
 * acquire a pooled RoomSQLiteQuery, bind its arguments, map cursor rows to SubcategoryEntity
 * objects, and close the cursor and release the query in a finally block. A single
 * CategoryConverter translates Category values to stored integers and back, so writes and reads
 * use the same mapping.
 */
package app.localstorage.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity;

import converter.CategoryConverter;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.Category;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

public final class SubcategoryDaoImpl implements SubcategoryDao {
    /**
     * The database every adapter and query runs against; the write methods also begin and end
     * their transactions on it.
     */
    private final RoomDatabase database;
    /**
     * Insert statement wrapper; the column order in its createQuery must match the positions its
     * bind method fills.
     */
    private final EntityInsertionAdapter<SubcategoryEntity> insertionAdapter;
    /**
     * Update statement wrapper; its bind fills seven positions, one more than the insert, because
     * the id is bound a second time for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<SubcategoryEntity> updateAdapter;
    /**
     * One converter instance shared by all bind and read paths. A null Integer from fromCategory
     * is written as SQL NULL, and a NULL column is handed to toCategory as a null Integer.
     */
    private final CategoryConverter categoryConverter = new CategoryConverter();

    /**
     * Returns an empty list, so this DAO reports no converter classes to Room; CategoryConverter
     * is instead created directly in the field above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Builds the statement adapters once per DAO instance, so the insert and update SQL is
     * prepared by Room and reused on every call rather than rebuilt in each method.
     */
    public SubcategoryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<SubcategoryEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is inserted
                // without an explicit id value. OR ABORT makes a constraint clash fail the
                // statement, which surfaces as an exception from insert.
                return "INSERT OR ABORT INTO `subcategories` (`id`,`category`,`number`,`title`,`score_mean`,`best_score`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SubcategoryEntity subcategoryEntity) {
                statement.bindLong(1, subcategoryEntity.getId());
                // The category is converted before binding; if the converter returns null, the
                // column receives NULL rather than a number.
                Integer categoryValue = SubcategoryDaoImpl.this.categoryConverter.fromCategory(subcategoryEntity.getCategory());
                if (categoryValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, categoryValue.intValue());
                }
                statement.bindLong(3, subcategoryEntity.getNumber());
                if (subcategoryEntity.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, subcategoryEntity.getTitle());
                }
                statement.bindLong(5, subcategoryEntity.getScoreMean());
                if (subcategoryEntity.getBestScore() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, subcategoryEntity.getBestScore().intValue());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SubcategoryEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // The id is both set (position 1) and matched (position 7) from the same entity,
                // so an update never moves a row to another id. An entity whose id matches no row
                // changes nothing and raises no error.
                return "UPDATE OR ABORT `subcategories` SET `id` = ?,`category` = ?,`number` = ?,`title` = ?,`score_mean` = ?,`best_score` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SubcategoryEntity subcategoryEntity) {
                statement.bindLong(1, subcategoryEntity.getId());
                Integer categoryValue = SubcategoryDaoImpl.this.categoryConverter.fromCategory(subcategoryEntity.getCategory());
                if (categoryValue == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, categoryValue.intValue());
                }
                statement.bindLong(3, subcategoryEntity.getNumber());
                if (subcategoryEntity.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, subcategoryEntity.getTitle());
                }
                statement.bindLong(5, subcategoryEntity.getScoreMean());
                if (subcategoryEntity.getBestScore() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, subcategoryEntity.getBestScore().intValue());
                }
                // This must repeat the id bound at position 1, because the row to update is
                // located by the entity's current id.
                statement.bindLong(7, subcategoryEntity.getId());
            }
        };
        // Delete-all statement; created but not kept.
        new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM subcategories";
            }
        };
    }

    @Override
    public Object insertAll(SubcategoryEntity[] subcategoryEntities, Continuation<? super Unit> continuation) {
        // The flag true tells Room this is a write that needs a transaction, so the Callable runs
        // on Room's transaction executor.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The whole array is inserted in one transaction. If any row fails, the exception
                // skips setTransactionSuccessful and endTransaction rolls back every row of the
                // batch. For example, with three entities where the second clashes, the table is
                // left unchanged.
                SubcategoryDaoImpl.this.database.beginTransaction();
                try {
                    SubcategoryDaoImpl.this.insertionAdapter.insert(subcategoryEntities);
                    SubcategoryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SubcategoryDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateAll(SubcategoryEntity[] subcategoryEntities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SubcategoryDaoImpl.this.database.beginTransaction();
                try {
                    // handleMultiple runs the update once per entity inside the surrounding
                    // transaction. The row count it returns is not used, so callers cannot tell
                    // how many rows matched.
                    SubcategoryDaoImpl.this.updateAdapter.handleMultiple(subcategoryEntities);
                    SubcategoryDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SubcategoryDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findById(int id, Continuation<? super SubcategoryEntity> continuation) {
        // Takes a query from Room's pool with one argument slot. The id is bound here, before the
        // Callable runs; the release in finally returns the query to the pool after use.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subcategories WHERE id = ?", 1);
        query.bindLong(1, id);
        // false marks a plain read with no transaction; the cancellation signal lets a cancelled
        // coroutine abort the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<SubcategoryEntity>() {
            @Override
            public SubcategoryEntity call() {
                SubcategoryEntity subcategoryEntity;
                Cursor cursor = DBUtil.query(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    // Column positions are looked up by name once per query. getColumnIndexOrThrow
                    // throws if the result lacks any of the six columns, so the table and entity
                    // must stay in step.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int scoreMeanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score_mean");
                    int bestScoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "best_score");
                    // Only the first row is read. When no row has the id, the method returns null,
                    // and the caller receives a null entity.
                    if (cursor.moveToFirst()) {
                        int rowId = cursor.getInt(idIndex);
                        Integer categoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
                        // id, number and score_mean are read with getInt and no null check, while
                        // category, title and best_score keep NULL as null. For example, a row
                        // with best_score NULL yields an entity whose best score is null, not 0.
                        subcategoryEntity = new SubcategoryEntity(rowId, SubcategoryDaoImpl.this.categoryConverter.toCategory(categoryValue), cursor.getInt(numberIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(scoreMeanIndex), cursor.isNull(bestScoreIndex) ? null : Integer.valueOf(cursor.getInt(bestScoreIndex)));
                    } else {
                        subcategoryEntity = null;
                    }
                    return subcategoryEntity;
                } finally {
                    // The cursor is closed before the query is released, so the pooled query is
                    // not reused while its cursor is still open.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object count(Continuation<? super Integer> continuation) {
        // COUNT(*) yields exactly one row even for an empty table, so an empty table gives 0. The
        // null fallback below is reached only if no row or a NULL value comes back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM subcategories", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num;
                Cursor cursor = DBUtil.query(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                        return num;
                    }
                    num = null;
                    return num;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByCategoryAndId(Category category, int number, Continuation<? super SubcategoryEntity> continuation) {
        // Filters on both the converted category and the subcategory number, both bound before
        // execution.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subcategories WHERE category = ? AND number = ?", 2);
        Integer categoryValue = this.categoryConverter.fromCategory(category);
        // If the converter yields null, NULL is bound, and `category = NULL` is never true in SQL.
        // So a null category matches no row, and the method returns null.
        if (categoryValue == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, categoryValue.intValue());
        }
        query.bindLong(2, number);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<SubcategoryEntity>() {
            @Override
            public SubcategoryEntity call() {
                SubcategoryEntity subcategoryEntity;
                Cursor cursor = DBUtil.query(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int scoreMeanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score_mean");
                    int bestScoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "best_score");
                    // If several rows share the category and number, only the first one the cursor
                    // returns is mapped; the rest are ignored.
                    if (cursor.moveToFirst()) {
                        int rowId = cursor.getInt(idIndex);
                        Integer rowCategoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
                        subcategoryEntity = new SubcategoryEntity(rowId, SubcategoryDaoImpl.this.categoryConverter.toCategory(rowCategoryValue), cursor.getInt(numberIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(scoreMeanIndex), cursor.isNull(bestScoreIndex) ? null : Integer.valueOf(cursor.getInt(bestScoreIndex)));
                    } else {
                        subcategoryEntity = null;
                    }
                    return subcategoryEntity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByCategory(Category category, Continuation<? super List<SubcategoryEntity>> continuation) {
        // Binds the category the same way as the lookup above, so a category that converts to null
        // returns an empty list.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subcategories WHERE category = ?", 1);
        Integer categoryValue = this.categoryConverter.fromCategory(category);
        if (categoryValue == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, categoryValue.intValue());
        }
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<SubcategoryEntity>>() {
            @Override
            public List<SubcategoryEntity> call() {
                Cursor cursor = DBUtil.query(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int scoreMeanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score_mean");
                    int bestScoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "best_score");
                    // The list is presized from the cursor's row count. An empty result returns an
                    // empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and maps it with the same null rules as the single-row lookups.
                    while (cursor.moveToNext()) {
                        int rowId = cursor.getInt(idIndex);
                        Integer rowCategoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
                        arrayList.add(new SubcategoryEntity(rowId, SubcategoryDaoImpl.this.categoryConverter.toCategory(rowCategoryValue), cursor.getInt(numberIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(scoreMeanIndex), cursor.isNull(bestScoreIndex) ? null : Integer.valueOf(cursor.getInt(bestScoreIndex))));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getMaxId(Continuation<? super Integer> continuation) {
        // Counts the rows whose best_score is set rather than reading any id. For example, five
        // rows of which three have a best score give 3, and an empty table gives 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM subcategories WHERE best_score IS NOT NULL", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num;
                Cursor cursor = DBUtil.query(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                        return num;
                    }
                    num = null;
                    return num;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<SubcategoryEntity>> continuation) {
        // No filter and no ORDER BY, so every row is returned in whatever order SQLite produces.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM subcategories", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<SubcategoryEntity>>() {
            @Override
            public List<SubcategoryEntity> call() {
                Cursor cursor = DBUtil.query(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                    int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int scoreMeanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score_mean");
                    int bestScoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "best_score");
                    // Presized like the category list. An empty table returns an empty list, and
                    // each row is mapped with the same null rules as above.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int rowId = cursor.getInt(idIndex);
                        Integer categoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
                        arrayList.add(new SubcategoryEntity(rowId, SubcategoryDaoImpl.this.categoryConverter.toCategory(categoryValue), cursor.getInt(numberIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(scoreMeanIndex), cursor.isNull(bestScoreIndex) ? null : Integer.valueOf(cursor.getInt(bestScoreIndex))));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
