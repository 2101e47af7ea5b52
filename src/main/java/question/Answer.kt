/*
 * One answered question, with the user's input and whether it was correct.
 */
package question

data class Answer(
    val question: QuestionItem,
    val input: String,
    val isCorrect: Boolean
) : java.io.Serializable
