/*
 * Integer division rounds down: 7 correct out of 9 gives 700 / 9 = 77.
 */
package app.util

object ScoreCalculator {
    /**
     * The percentage of correct answers, rounded down; 0 when there are no answers.
     */
    fun calculateScore(correct: Int, total: Int): Int =
        if (total == 0) 0 else correct * 100 / total
}
