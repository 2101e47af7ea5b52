/*
 * Three grades, declared in order from VERY_GOOD down to BAD.
 */
package model

enum class Grade {
    VERY_GOOD,
    GOOD,
    BAD
}
