/*
 * Carries the chosen Category to the list screen; because it is Serializable, it can go into a
 * Bundle.
 */
package list

import model.Category

data class ListArguments(
    val category: Category
) : java.io.Serializable
