/*
 * Three categories, each with a numeric id and a string resource for its title.
 */
package model

import androidx.annotation.StringRes
import com.prirazo.kanji.R

/**
 * The id is what the database and the csv files store.
 */
enum class Category(val id: Int, @StringRes val titleRes: Int) {
    EASY(1, R.string.category_easy),
    NORMAL(2, R.string.category_normal),
    DAILY_WORDS(3, R.string.category_daily_words);

    companion object {
        /**
         * A linear search over the values; an id with no match throws NoSuchElementException.
         */
        fun fromId(id: Int): Category = values().first { it.id == id }
    }
}
