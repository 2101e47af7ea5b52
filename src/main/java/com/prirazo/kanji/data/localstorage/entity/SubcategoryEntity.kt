/*
 * Holds one stored subcategory, where the title and the best score may be null.
 */
package com.prirazo.kanji.data.localstorage.entity

import model.Category

class SubcategoryEntity(
    val id: Int,
    val category: Category,
    val number: Int,
    val title: String?,
    val scoreMean: Int,
    var bestScore: Int?,
)
