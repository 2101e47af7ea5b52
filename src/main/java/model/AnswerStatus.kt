/*
 * Three states whose ordinals are 0, 1 and 2, in declaration order.
 */
package model

/**
 * Stored in the database as its ordinal, so the order must not change.
 */
enum class AnswerStatus {
    UNANSERED,
    CORRECT,
    INCORRECT
}
