/*
 * Declares the suspend operations on stored subcategories: batch inserts and updates taking any
 * number of entities, lookups by id or by category, a count and a full listing. getByCategoryAndId
 * yields null when no row matches.
 */
package app.localstorage.dao

import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import model.Category

/**
 * Implemented by SubcategoryDaoImpl.
 */
interface SubcategoryDao {
    suspend fun insertAll(vararg entities: SubcategoryEntity)

    suspend fun updateAll(vararg entities: SubcategoryEntity)

    suspend fun findById(id: Int): SubcategoryEntity

    suspend fun count(): Int

    suspend fun getByCategoryAndId(category: Category, number: Int): SubcategoryEntity?

    suspend fun getByCategory(category: Category): List<SubcategoryEntity>

    /**
     * The number of subcategories that have a best score.
     */
    suspend fun getMaxId(): Int

    suspend fun getAll(): List<SubcategoryEntity>
}
