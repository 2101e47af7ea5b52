/*
 * Declares the suspend operations on stored questions, which QuestionDaoImpl carries out with
 * Room. findById yields null when no row has the id, and the list queries yield an empty list when
 * nothing matches.
 */
package app.localstorage.dao

import com.prirazo.kanji.data.localstorage.entity.QuestionEntity
import model.Category

/**
 * Implemented by QuestionDaoImpl.
 */
interface QuestionDao {
    suspend fun insertAll(vararg entities: QuestionEntity)

    suspend fun updateAll(entities: List<QuestionEntity>)

    suspend fun findById(id: Int): QuestionEntity?

    suspend fun getByIds(ids: List<Int>): List<QuestionEntity>

    suspend fun getByCategory(category: Category): List<QuestionEntity>

    /**
     * Ordered by id.
     */
    suspend fun getBySubcategoryId(subcategoryId: Int): List<QuestionEntity>

    suspend fun count(): Int
}
