/*
 * Seeds the local database from CSV assets under data/. Subcategories are loaded first, then
 * questions, because each question row is matched to a stored subcategory by category id and
 * number. Each pass parses every non-blank line but inserts only the rows past the count already
 * stored. The CSV row order must therefore stay stable, and new rows must be appended at the end.
 * On the first run, best scores saved in preferences are copied into the new subcategory rows.
 */
package kanji.data

import android.content.Context
import app.config.KanjiPreferences
import app.localstorage.dao.QuestionDao
import app.localstorage.dao.SubcategoryDao
import com.prirazo.kanji.data.localstorage.entity.QuestionEntity
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import model.AnswerStatus
import model.Category
import java.io.InputStreamReader

class SeedDataManager(
    private val context: Context,
    private val questionDao: QuestionDao,
    private val subcategoryDao: SubcategoryDao,
    private val commonPreference: KanjiPreferences,
) {

    /**
     * Reads the whole asset as UTF-8 text; `use` closes the reader even if reading throws.
     */
    private fun readAsset(fileName: String): String =
        InputStreamReader(context.assets.open("data/$fileName"), Charsets.UTF_8).use {
            it.readText()
        }

    private suspend fun setupQuestions() {
        // If several subcategories share a key they are kept as a list, and only the first is used
        // below.
        val subcategoryMap = subcategoryDao.getAll()
            .groupBy { Pair(it.category.id, it.number) }
        val subcategoryList = readAsset("questions.csv").split("\n")
            .filterNot { it.isBlank() }
            .mapNotNull {
                val element = it.split(",")
                val categoryId = element[0].toInt()
                val number = element[1].toInt()
                // A row with no matching stored subcategory is skipped rather than failing.
                val subcategory = subcategoryMap.getOrElse(
                    Pair(categoryId, number),
                ) { return@mapNotNull null }.first()
                val choices = element[5]
                val answer = element[6]
                // The answer must have 11 characters and contain every choice character
                if (answer.toList().size != 11 || !choices.all { answer.contains(it) }) {
                    // One malformed row aborts the whole pass before insertAll, so no questions
                    // are inserted.
                    throw RuntimeException("Invalid csv: $it")
                }
                QuestionEntity(
                    id = 0,
                    category = subcategory.category,
                    subcategoryId = subcategory.id,
                    word = element[3],
                    prefix = element[2],
                    postfix = element[4],
                    reading = choices,
                    candidatesString = answer,
                    status = AnswerStatus.UNANSERED,
                    correctPercent = element[7].toInt(),
                )
            }

        // 差分更新
        val currentExistQuestions = questionDao.count()
        // For example, with 500 questions stored and 520 rows parsed, only the last 20 are
        // inserted.
        questionDao.insertAll(
            *subcategoryList.drop(currentExistQuestions).toTypedArray()
        )
    }

    private data class OldBestScore(
        val category: Category,
        val subcategoryNumber: Int,
        val bestScore: Int,
    )

    private suspend fun setupSubcategories() {
        val currentExistSubcategories = subcategoryDao.count()
        val bestScores = mutableMapOf<Pair<Category, Int>, Int>()
        /**
         * Saved preference scores are read only while the table is empty, so they are copied once.
         */
        if (currentExistSubcategories == 0) {
            // NOTE: 初回 extraction 時にそれより前にとっていたスコアの引き継ぎ
            val oldBestScores = (1..27).map {
                OldBestScore(
                    category = Category.EASY,
                    subcategoryNumber = it,
                    bestScore = commonPreference.getBestScore(Category.EASY, it - 1)
                )
            } + (1..36).map {
                OldBestScore(
                    category = Category.NORMAL,
                    subcategoryNumber = it,
                    bestScore = commonPreference.getBestScore(Category.NORMAL, it - 1)
                )
            }
            for (oldBestScore in oldBestScores) {
                // A negative value means no saved score, so that subcategory's bestScore stays
                // null.
                if (oldBestScore.bestScore >= 0) {
                    bestScores[Pair(oldBestScore.category, oldBestScore.subcategoryNumber)] =
                        oldBestScore.bestScore
                }
            }
        }
        val subcategoryList = readAsset("subcategories.csv").split("\n")
            .filterNot { it.isBlank() }
            .map {
                val element = it.split(",")
                val category = Category.fromId(element[0].toInt())
                val number = element[1].toInt()
                // A blank title column is stored as null.
                val name = element[2].ifBlank { null }
                val order = element[3].toInt()
                // The fourth column is stored in scoreMean. A saved score of 7 becomes a bestScore
                // of 70.
                SubcategoryEntity(
                    id = 0,
                    category = category,
                    number = number,
                    title = name,
                    scoreMean = order,
                    // NOTE: 100点基準に引き継ぎ
                    bestScore = bestScores[Pair(category, number)]?.let { it * 10 },
                )
            }
        // 差分更新
        subcategoryDao.insertAll(
            *subcategoryList.drop(currentExistSubcategories).toTypedArray()
        )
    }

    suspend fun setup() {
        // Must run before setupQuestions, which reads the stored subcategories to link each
        // question.
        setupSubcategories()
        setupQuestions()
    }
}
