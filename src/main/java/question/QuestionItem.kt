/*
 * A question prepared for display and built from a database entity; it is Serializable like
 * Answer, which embeds it.
 */
package question

import com.prirazo.kanji.data.localstorage.entity.QuestionEntity

data class QuestionItem(
    val id: Int,
    val word: String,
    val prefix: String,
    val postfix: String,
    val reading: String,
    val choices: List<String>,
    val correctPercent: Int
) : java.io.Serializable {
    /**
     * Computed on each access: prefix "A", word "B" and postfix "C" give "ABC". Having no backing
     * field, it is not serialized.
     */
    val sentence: String
        get() = prefix + word + postfix

    companion object {
        /**
         * Each character of the candidates string becomes one choice.
         */
        fun fromEntity(entity: QuestionEntity): QuestionItem = QuestionItem(
            id = entity.id,
            word = entity.word,
            prefix = entity.prefix,
            postfix = entity.postfix,
            reading = entity.reading,
            choices = entity.candidatesString.map { it.toString() },
            correctPercent = entity.correctPercent
        )
    }
}
