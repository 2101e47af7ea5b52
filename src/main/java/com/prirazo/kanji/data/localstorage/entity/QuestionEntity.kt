/*
 * Holds one stored question: its word with a prefix and a postfix, its reading, a candidates
 * string, an answer status and a correct percentage.
 */
package com.prirazo.kanji.data.localstorage.entity

import model.AnswerStatus
import model.Category

class QuestionEntity(
    val id: Int,
    val category: Category,
    val subcategoryId: Int,
    val word: String,
    val prefix: String,
    val postfix: String,
    val reading: String,
    val candidatesString: String,
    var status: AnswerStatus,
    val correctPercent: Int
)
