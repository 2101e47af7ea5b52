/*
 * Carries a subcategory id and a review flag as one Java-serializable value.
 */
package com.prirazo.kanji.ui.question

data class QuestionArguments(
    val subcategoryId: Int,
    val isReview: Boolean
) : java.io.Serializable
