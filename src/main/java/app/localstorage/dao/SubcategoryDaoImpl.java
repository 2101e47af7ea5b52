package app.localstorage.dao;

import android.database.Cursor;

import androidx.room.g0_2;

import b1.b_2;
import b1.c_2;

import c1.f_2;

import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity;

import converter.CategoryConverter;

import d9.u_2;

import g9.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.Category;

import z0.g_2;
import z0.h_2;
import z0.l_2;
import z0.m_2;

/**
 * Reads and writes rows of the `subcategories` table, mapping each row to a SubcategoryEntity.
 * Every query names the same six columns, so a column change must be made in the SQL strings, the
 * bind positions and the cursor reads together.
 */
public final class SubcategoryDaoImpl implements SubcategoryDao {
    private final g0_2 database;
    private final h_2<SubcategoryEntity> insertionAdapter;
    private final g_2<SubcategoryEntity> updateAdapter;
    /**
     * The same converter encodes categories for writes and query parameters and decodes them on
     * reads. Its Category-to-Integer mapping has to match values already stored, or existing rows
     * decode to a different category.
     */
    private final CategoryConverter categoryConverter = new CategoryConverter();

    /**
     * This returns an empty list. CategoryConverter is created directly as a field rather than
     * supplied from outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public SubcategoryDaoImpl(g0_2 roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new h_2<SubcategoryEntity>(roomDatabase) {
            @Override
            public String d() {
                // nullif(?, 0) stores an entity id of 0 as SQL NULL and any other id as given. For
                // example, id 0 is bound as NULL and id 7 as 7. OR ABORT makes a constraint
                // violation fail the statement instead of replacing the existing row.
                return "INSERT OR ABORT INTO `subcategories` (`id`,`category`,`number`,`title`,`score_mean`,`best_score`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void g(f_2 statement, SubcategoryEntity subcategoryEntity) {
                // Bind positions follow the column list above: 1 id, 2 category, 3 number, 4
                // title, 5 score_mean, 6 best_score. Reordering either side silently writes values
                // into the wrong columns.
                statement.m0(1, subcategoryEntity.getId());
                Integer categoryValue = SubcategoryDaoImpl.this.categoryConverter.fromCategory(subcategoryEntity.getCategory());
                // When the converter returns null, the column gets SQL NULL instead of a number.
                if (categoryValue == null) {
                    statement.N(2);
                } else {
                    statement.m0(2, categoryValue.intValue());
                }
                // number and score_mean are bound without a null check, so they are always written
                // as integers. title and best_score can be NULL.
                statement.m0(3, subcategoryEntity.getNumber());
                if (subcategoryEntity.getTitle() == null) {
                    statement.N(4);
                } else {
                    statement.z(4, subcategoryEntity.getTitle());
                }
                statement.m0(5, subcategoryEntity.getScoreMean());
                if (subcategoryEntity.getBestScore() == null) {
                    statement.N(6);
                } else {
                    statement.m0(6, subcategoryEntity.getBestScore().intValue());
                }
            }
        };
        this.updateAdapter = new g_2<SubcategoryEntity>(roomDatabase) {
            @Override
            public String d() {
                // The id is bound twice, once in SET and once in WHERE, and both copies come from
                // the same getId(). A row is therefore matched by its own id and keeps that id. An
                // entity with no matching row changes nothing and raises no error.
                return "UPDATE OR ABORT `subcategories` SET `id` = ?,`category` = ?,`number` = ?,`title` = ?,`score_mean` = ?,`best_score` = ? WHERE `id` = ?";
            }

            @Override
            public void g(f_2 statement, SubcategoryEntity subcategoryEntity) {
                statement.m0(1, subcategoryEntity.getId());
                Integer categoryValue = SubcategoryDaoImpl.this.categoryConverter.fromCategory(subcategoryEntity.getCategory());
                if (categoryValue == null) {
                    statement.N(2);
                } else {
                    statement.m0(2, categoryValue.intValue());
                }
                statement.m0(3, subcategoryEntity.getNumber());
                if (subcategoryEntity.getTitle() == null) {
                    statement.N(4);
                } else {
                    statement.z(4, subcategoryEntity.getTitle());
                }
                statement.m0(5, subcategoryEntity.getScoreMean());
                if (subcategoryEntity.getBestScore() == null) {
                    statement.N(6);
                } else {
                    statement.m0(6, subcategoryEntity.getBestScore().intValue());
                }
                // Position 7 is the WHERE id. It must stay the last bind because it is the last
                // placeholder in the statement.
                statement.m0(7, subcategoryEntity.getId());
            }
        };
        // Delete-all statement; created but not kept.
        new m_2(roomDatabase) {
            @Override
            public String d() {
                return "DELETE FROM subcategories";
            }
        };
    }

    @Override
    public Object insertAll(SubcategoryEntity[] subcategoryEntities, d_2<? super u_2> continuation) {
        return z0.f_2.b(this.database, true, new Callable<u_2>() {
            @Override
            public u_2 call() {
                // A() sits after the batch inside try, so it is reached only if every entity was
                // handled without throwing. i() in finally runs on both paths.
                SubcategoryDaoImpl.this.database.e();
                try {
                    SubcategoryDaoImpl.this.insertionAdapter.i(subcategoryEntities);
                    SubcategoryDaoImpl.this.database.A();
                    return u_2.a;
                } finally {
                    SubcategoryDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateAll(SubcategoryEntity[] subcategoryEntities, d_2<? super u_2> continuation) {
        return z0.f_2.b(this.database, true, new Callable<u_2>() {
            @Override
            public u_2 call() {
                SubcategoryDaoImpl.this.database.e();
                try {
                    SubcategoryDaoImpl.this.updateAdapter.i(subcategoryEntities);
                    SubcategoryDaoImpl.this.database.A();
                    return u_2.a;
                } finally {
                    SubcategoryDaoImpl.this.database.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object findById(int id, d_2<? super SubcategoryEntity> continuation) {
        l_2 query = l_2.o("SELECT * FROM subcategories WHERE id = ?", 1);
        query.m0(1, id);
        return z0.f_2.a(this.database, false, c_2.a(), new Callable<SubcategoryEntity>() {
            @Override
            public SubcategoryEntity call() {
                SubcategoryEntity subcategoryEntity;
                Cursor cursor = c_2.d(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    // Column positions are looked up by name because SELECT * returns them in the
                    // table's declared order.
                    int idIndex = b_2.e(cursor, "id");
                    int categoryIndex = b_2.e(cursor, "category");
                    int numberIndex = b_2.e(cursor, "number");
                    int titleIndex = b_2.e(cursor, "title");
                    int scoreMeanIndex = b_2.e(cursor, "score_mean");
                    int bestScoreIndex = b_2.e(cursor, "best_score");
                    // Only the first row is read. The method returns null when no row has this id.
                    if (cursor.moveToFirst()) {
                        int rowId = cursor.getInt(idIndex);
                        // The category is read as a nullable Integer so that a NULL column reaches
                        // the converter as null, which getInt alone cannot tell apart from 0.
                        Integer categoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
                        subcategoryEntity = new SubcategoryEntity(rowId, SubcategoryDaoImpl.this.categoryConverter.toCategory(categoryValue), cursor.getInt(numberIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(scoreMeanIndex), cursor.isNull(bestScoreIndex) ? null : Integer.valueOf(cursor.getInt(bestScoreIndex)));
                    } else {
                        subcategoryEntity = null;
                    }
                    return subcategoryEntity;
                } finally {
                    cursor.close();
                    query.O();
                }
            }
        }, continuation);
    }

    @Override
    public Object count(d_2<? super Integer> continuation) {
        l_2 query = l_2.o("SELECT COUNT(*) FROM subcategories", 0);
        return z0.f_2.a(this.database, false, c_2.a(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num;
                Cursor cursor = c_2.d(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    // COUNT(*) yields exactly one row even for an empty table, so an empty table
                    // gives 0.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                        return num;
                    }
                    num = null;
                    return num;
                } finally {
                    cursor.close();
                    query.O();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByCategoryAndId(Category category, int number, d_2<? super SubcategoryEntity> continuation) {
        // Rows are matched on the number column, not on id. There is no ORDER BY, so if several
        // rows match, which one moveToFirst lands on is not fixed. When none match, the result is
        // null.
        l_2 query = l_2.o("SELECT * FROM subcategories WHERE category = ? AND number = ?", 2);
        Integer categoryValue = this.categoryConverter.fromCategory(category);
        // A null category is bound as NULL. Because `category = NULL` is never true in SQL, it
        // matches no rows rather than rows with a NULL category.
        if (categoryValue == null) {
            query.N(1);
        } else {
            query.m0(1, categoryValue.intValue());
        }
        query.m0(2, number);
        return z0.f_2.a(this.database, false, c_2.a(), new Callable<SubcategoryEntity>() {
            @Override
            public SubcategoryEntity call() {
                SubcategoryEntity subcategoryEntity;
                Cursor cursor = c_2.d(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = b_2.e(cursor, "id");
                    int categoryIndex = b_2.e(cursor, "category");
                    int numberIndex = b_2.e(cursor, "number");
                    int titleIndex = b_2.e(cursor, "title");
                    int scoreMeanIndex = b_2.e(cursor, "score_mean");
                    int bestScoreIndex = b_2.e(cursor, "best_score");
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
                    query.O();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByCategory(Category category, d_2<? super List<SubcategoryEntity>> continuation) {
        l_2 query = l_2.o("SELECT * FROM subcategories WHERE category = ?", 1);
        Integer categoryValue = this.categoryConverter.fromCategory(category);
        // As above, a null category yields an empty list, not the rows whose category is NULL.
        if (categoryValue == null) {
            query.N(1);
        } else {
            query.m0(1, categoryValue.intValue());
        }
        return z0.f_2.a(this.database, false, c_2.a(), new Callable<List<SubcategoryEntity>>() {
            @Override
            public List<SubcategoryEntity> call() {
                Cursor cursor = c_2.d(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = b_2.e(cursor, "id");
                    int categoryIndex = b_2.e(cursor, "category");
                    int numberIndex = b_2.e(cursor, "number");
                    int titleIndex = b_2.e(cursor, "title");
                    int scoreMeanIndex = b_2.e(cursor, "score_mean");
                    int bestScoreIndex = b_2.e(cursor, "best_score");
                    // The list is sized to the row count, and an empty result returns an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int rowId = cursor.getInt(idIndex);
                        Integer rowCategoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
                        arrayList.add(new SubcategoryEntity(rowId, SubcategoryDaoImpl.this.categoryConverter.toCategory(rowCategoryValue), cursor.getInt(numberIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(scoreMeanIndex), cursor.isNull(bestScoreIndex) ? null : Integer.valueOf(cursor.getInt(bestScoreIndex))));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.O();
                }
            }
        }, continuation);
    }

    @Override
    public Object getMaxId(d_2<? super Integer> continuation) {
        // This counts the rows whose best_score is set. For example, rows with best_score 80, NULL
        // and 95 give 2.
        l_2 query = l_2.o("SELECT COUNT(*) FROM subcategories WHERE best_score IS NOT NULL", 0);
        return z0.f_2.a(this.database, false, c_2.a(), new Callable<Integer>() {
            @Override
            public Integer call() {
                Integer num;
                Cursor cursor = c_2.d(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                        return num;
                    }
                    num = null;
                    return num;
                } finally {
                    cursor.close();
                    query.O();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(d_2<? super List<SubcategoryEntity>> continuation) {
        // All rows are returned in no guaranteed order. An empty table gives an empty list.
        l_2 query = l_2.o("SELECT * FROM subcategories", 0);
        return z0.f_2.a(this.database, false, c_2.a(), new Callable<List<SubcategoryEntity>>() {
            @Override
            public List<SubcategoryEntity> call() {
                Cursor cursor = c_2.d(SubcategoryDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = b_2.e(cursor, "id");
                    int categoryIndex = b_2.e(cursor, "category");
                    int numberIndex = b_2.e(cursor, "number");
                    int titleIndex = b_2.e(cursor, "title");
                    int scoreMeanIndex = b_2.e(cursor, "score_mean");
                    int bestScoreIndex = b_2.e(cursor, "best_score");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int rowId = cursor.getInt(idIndex);
                        Integer categoryValue = cursor.isNull(categoryIndex) ? null : Integer.valueOf(cursor.getInt(categoryIndex));
                        arrayList.add(new SubcategoryEntity(rowId, SubcategoryDaoImpl.this.categoryConverter.toCategory(categoryValue), cursor.getInt(numberIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.getInt(scoreMeanIndex), cursor.isNull(bestScoreIndex) ? null : Integer.valueOf(cursor.getInt(bestScoreIndex))));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.O();
                }
            }
        }, continuation);
    }
}
