/*
 * Maps a Category to its numeric id and back; null stays null, and an id with no matching Category
 * throws.
 */
package converter

import model.Category

/**
 * Categories are stored as their id.
 */
class CategoryConverter {
    fun fromCategory(category: Category?): Int? = category?.id

    fun toCategory(value: Int?): Category? = value?.let { Category.fromId(it) }
}
