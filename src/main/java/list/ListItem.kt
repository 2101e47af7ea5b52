/*
 * Subcategory wraps one database row; RecommendedApp is one shared instance, so it compares by
 * identity.
 */
package list

import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity

/**
 * A row of the list screen: a subcategory, or the recommendation of the other app.
 */
sealed class ListItem {
    class Subcategory(val entity: SubcategoryEntity) : ListItem()
    object RecommendedApp : ListItem()
}
