/*
 * Maps QuestionEntity objects to and from rows of the questions table through Room. Writes go
 * through two adapters that share bindColumns, so insert and update bind the same ten values at
 * the same positions. Reads build a RoomSQLiteQuery, run it through CoroutinesRoom.execute and
 * turn the cursor into entities with readAll. Each query object is released once its cursor is
 * closed, so it serves a single run. Every public method returns Object because it implements a
 * Kotlin suspend function: the value is either the result or a suspension marker, and the result
 * is then delivered through the continuation.
 */
package app.localstorage.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.prirazo.kanji.data.localstorage.entity.QuestionEntity;

import converter.CategoryConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import model.AnswerStatus;
import model.Category;

/**
 * Reads and writes rows of the `questions` table, mapping each row to a QuestionEntity.
 * The status column holds the AnswerStatus ordinal.
 */
public final class QuestionDaoImpl implements QuestionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<QuestionEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<QuestionEntity> updateAdapter;
    /**
     * One converter instance serves both directions: it turns a Category into a nullable Integer
     * for binding and turns the Integer back into a Category when reading.
     */
    private final CategoryConverter categoryConverter = new CategoryConverter();

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public QuestionDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<QuestionEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL in place of an id of 0, so an entity with id 0 does not
                // write 0 into the id column; any other id, such as 5, is stored as given. OR
                // ABORT makes a duplicate id fail the statement with an exception.
                return "INSERT OR ABORT INTO `questions` (`id`,`category`,`subcategory_id`,`word`,`prefix`,`postfix`,`reading`,`candidates_string`,`status`,`correct_percent`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QuestionEntity questionEntity) {
                bindColumns(statement, questionEntity);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<QuestionEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Every column, id included, is rewritten from the entity, and the row is chosen
                // by the entity's own id. An entity whose id matches no row changes nothing.
                return "UPDATE OR ABORT `questions` SET `id` = ?,`category` = ?,`subcategory_id` = ?,`word` = ?,`prefix` = ?,`postfix` = ?,`reading` = ?,`candidates_string` = ?,`status` = ?,`correct_percent` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, QuestionEntity questionEntity) {
                bindColumns(statement, questionEntity);
                // Position 11 is the WHERE id.
                statement.bindLong(11, questionEntity.getId());
            }
        };
    }

    /**
     * Binds the ten columns in table order, at positions 1 to 10.
     */
    private void bindColumns(SupportSQLiteStatement statement, QuestionEntity questionEntity) {
        statement.bindLong(1, questionEntity.getId());
        // A null from the converter is stored as SQL NULL rather than as a number.
        Integer categoryValue = this.categoryConverter.fromCategory(questionEntity.getCategory());
        if (categoryValue == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, categoryValue.intValue());
        }
        statement.bindLong(3, questionEntity.getSubcategoryId());
        statement.bindString(4, questionEntity.getWord());
        statement.bindString(5, questionEntity.getPrefix());
        statement.bindString(6, questionEntity.getPostfix());
        statement.bindString(7, questionEntity.getReading());
        statement.bindString(8, questionEntity.getCandidatesString());
        // The enum ordinal is stored, so reordering the AnswerStatus constants would change what
        // existing rows mean.
        statement.bindLong(9, questionEntity.getStatus().ordinal());
        statement.bindLong(10, questionEntity.getCorrectPercent());
    }

    /**
     * Reads every row of a `SELECT *` cursor. The cursor is left open.
     */
    private List<QuestionEntity> readAll(Cursor cursor) {
        // Column indices are resolved by name once, before the loop. A missing column throws here
        // instead of letting the loop read the wrong position.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
        int subcategoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subcategory_id");
        int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
        int prefixIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prefix");
        int postfixIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postfix");
        int readingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reading");
        int candidatesStringIndex = CursorUtil.getColumnIndexOrThrow(cursor, "candidates_string");
        int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
        int correctPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "correct_percent");
        // getCount sizes the list up front. moveToNext starts before the first row, so the loop
        // visits every row, and none when the cursor is empty.
        List<QuestionEntity> list = new ArrayList<QuestionEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
            Integer categoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
            // The stored status integer indexes AnswerStatus.values(), so a value outside the
            // enum's range throws here.
            list.add(new QuestionEntity(cursor.getInt(idIndex), this.categoryConverter.toCategory(categoryValue), cursor.getInt(subcategoryIdIndex), cursor.getString(wordIndex), cursor.getString(prefixIndex), cursor.getString(postfixIndex), cursor.getString(readingIndex), cursor.getString(candidatesStringIndex), AnswerStatus.values()[cursor.getInt(statusIndex)], cursor.getInt(correctPercentIndex)));
        }
        return list;
    }

    /**
     * Runs a `SELECT *` query off the main thread and releases it afterwards.
     */
    private Object queryList(RoomSQLiteQuery query, Continuation<? super List<QuestionEntity>> continuation) {
        // false means the read runs without a surrounding transaction. The cancellation signal
        // lets cancelling the coroutine stop the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<QuestionEntity>>() {
            @Override
            public List<QuestionEntity> call() {
                Cursor cursor = DBUtil.query(QuestionDaoImpl.this.database, query, false, null);
                try {
                    return readAll(cursor);
                } finally {
                    // The cursor is closed and the query released even when readAll throws. After
                    // release, the query must not be used again.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(QuestionEntity[] questionEntities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The explicit transaction makes the whole batch atomic. If one insert aborts,
                // endTransaction runs without setTransactionSuccessful, and every row of the call
                // is rolled back.
                QuestionDaoImpl.this.database.beginTransaction();
                try {
                    QuestionDaoImpl.this.insertionAdapter.insert(questionEntities);
                    QuestionDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    QuestionDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateAll(List<QuestionEntity> questionEntities, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                QuestionDaoImpl.this.database.beginTransaction();
                try {
                    // handleMultiple runs the update statement once per entity inside this
                    // transaction, so either all the updates commit or, on an exception, none do.
                    QuestionDaoImpl.this.updateAdapter.handleMultiple(questionEntities);
                    QuestionDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    QuestionDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object findById(int id, Continuation<? super QuestionEntity> continuation) {
        // The query is acquired and bound on the caller's side before execute runs the callable;
        // only the callable releases it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM questions WHERE id = ?", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<QuestionEntity>() {
            @Override
            public QuestionEntity call() {
                Cursor cursor = DBUtil.query(QuestionDaoImpl.this.database, query, false, null);
                try {
                    // id is the primary key, so there is at most one row; null when there is none.
                    List<QuestionEntity> list = readAll(cursor);
                    return list.isEmpty() ? null : list.get(0);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByIds(List<Integer> ids, Continuation<? super List<QuestionEntity>> continuation) {
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT * FROM questions WHERE id IN (");
        int inputSize = ids.size();
        // One placeholder is added per id. For example, ids [3, 7] give IN (?,?), with 3 bound at
        // position 1 and 7 at position 2. Without ORDER BY the rows come back in no promised
        // order, and a repeated id still matches its row only once.
        StringUtil.appendPlaceholders(stringBuilder, inputSize);
        stringBuilder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(stringBuilder.toString(), inputSize);
        int argIndex = 1;
        for (Integer id : ids) {
            query.bindLong(argIndex, id.intValue());
            argIndex++;
        }
        return queryList(query, continuation);
    }

    @Override
    public Object getByCategory(Category category, Continuation<? super List<QuestionEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM questions WHERE category = ?", 1);
        Integer categoryValue = this.categoryConverter.fromCategory(category);
        // Binding NULL leaves the query as category = NULL, which SQL never treats as true, so a
        // category that converts to null matches no rows.
        if (categoryValue == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, categoryValue.intValue());
        }
        return queryList(query, continuation);
    }

    @Override
    public Object getBySubcategoryId(int subcategoryId, Continuation<? super List<QuestionEntity>> continuation) {
        // Ordering by id gives a fixed sequence within a subcategory, which the other list queries
        // do not promise.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM questions WHERE subcategory_id = ? ORDER BY id", 1);
        query.bindLong(1, subcategoryId);
        return queryList(query, continuation);
    }

    @Override
    public Object count(Continuation<? super Integer> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM questions", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(QuestionDaoImpl.this.database, query, false, null);
                try {
                    // COUNT(*) always yields one row.
                    cursor.moveToFirst();
                    // Column 0 is the count itself.
                    return Integer.valueOf(cursor.getInt(0));
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
