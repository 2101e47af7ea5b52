/*
 * Writes one finished quiz as a new Firestore document, with every answer flattened to its
 * question id, input and correctness.
 */
package data

import com.google.firebase.firestore.FirebaseFirestore
import question.Answer

class FirestoreRepository(private val firestore: FirebaseFirestore) {

    /**
     * Adds one document per finished quiz to the "results" collection.
     */
    fun saveResult(answers: List<Answer>, subcategoryNumber: Int, correctCount: Int, bestScore: Int?) {
        // add() picks a fresh document id on every call, so saving the same quiz twice makes two
        // documents; a null bestScore is stored as a null field.
        firestore.collection("results").add(
            mapOf(
                "subcategory_number" to subcategoryNumber,
                "correct_count" to correctCount,
                "best_score" to bestScore,
                "answers" to answers.map {
                    mapOf(
                        "question_id" to it.question.id,
                        "input" to it.input,
                        "correct" to it.isCorrect
                    )
                }
            )
        )
    }
}
