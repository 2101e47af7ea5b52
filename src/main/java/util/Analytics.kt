/*
 * Sends the app's usage events to Firebase Analytics, one method per event, each with a fixed
 * event name and a bundle of parameters. Numeric ids and counts are widened to Long before going
 * into the bundle, and the correctness flag is sent as the text "true" or "false".
 */
package util

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import model.Category
import question.Answer
import question.QuestionItem

class Analytics(context: Context) {
    /**
     * Looked up once per Analytics object from the context it is given.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun recommendedAppConfirmed() {
        firebaseAnalytics.logEvent("recommended_app_confirmed", bundleOf())
    }

    fun logAnswer(answer: Answer) {
        firebaseAnalytics.logEvent(
            "answer",
            bundleOf(
                "question_id" to answer.question.id.toLong(),
                "input" to answer.input,
                "correct" to answer.isCorrect.toString()
            )
        )
    }

    fun logHint(question: QuestionItem) {
        firebaseAnalytics.logEvent("hint", bundleOf("question_id" to question.id.toLong()))
    }

    fun logResult(category: Category, number: Int, score: Int) {
        firebaseAnalytics.logEvent(
            "result",
            bundleOf(
                "category" to category.id.toLong(),
                "number" to number.toLong(),
                "score" to score.toLong()
            )
        )
    }
}
