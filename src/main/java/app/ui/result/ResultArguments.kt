/*
 * Holds a subcategory id and its answers; it is Serializable so it can travel as an intent extra.
 */
package app.ui.result

import question.Answer

data class ResultArguments(
    val subcategoryId: Int,
    val answers: List<Answer>
) : java.io.Serializable
