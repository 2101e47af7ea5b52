/*
 * Loads the subcategories of one category for the list screen and answers the screen's clicks
 * through LiveData and LiveEvent fields. onScreenResumed reads the database each time it runs and
 * rebuilds the whole list. It appends the recommendation row until the preference marks the
 * recommendation as answered. Either dialog button sets that mark, but only declining reloads the
 * list right away.
 */
package list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.KanjiPreferences
import app.localstorage.dao.SubcategoryDao
import com.prirazo.kanji.R
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import com.prirazo.kanji.ui.question.QuestionArguments
import kotlinx.coroutines.launch
import util.LiveEvent
import util.send

class ListViewModel(
    private val arguments: ListArguments,
    private val subcategoryDao: SubcategoryDao,
    private val preferences: KanjiPreferences
) : ViewModel() {

    /**
     * Holds a string resource id and is written only when the loaded list is empty.
     */
    val emptyMessage = MutableLiveData<Int>()
    val items = MutableLiveData<List<ListItem>>()
    val recommendDialog = LiveEvent<Unit>()
    val openQuestion = LiveEvent<QuestionArguments>()
    val openMarket = LiveEvent<String>()
    val playSound = LiveEvent<Unit>()

    fun onScreenResumed() {
        viewModelScope.launch {
            // An empty result still yields a list: while the recommendation is pending, the list
            // holds just that row.
            val subcategories = subcategoryDao.getByCategory(arguments.category)
            if (subcategories.isEmpty()) {
                emptyMessage.value = R.string.list_empty_message
            }
            val subcategoryItems: List<ListItem> = subcategories.map { ListItem.Subcategory(it) }
            // The recommendation stays at the end of the list until it is answered.
            items.value = if (preferences.isRecommendedKanji2()) subcategoryItems else subcategoryItems + ListItem.RecommendedApp
        }
    }

    fun onSubcategoryItemClick(subcategory: SubcategoryEntity) {
        playSound.send()
        openQuestion.value = QuestionArguments(subcategory.id, false)
    }

    fun onRecommendedAppItemClick() {
        playSound.send()
        recommendDialog.send()
    }

    fun onInstallClicked() {
        preferences.markRecommendedKanji2()
        // The list is not reloaded here, so the recommendation row stays until onScreenResumed
        // runs again.
        openMarket.value = RECOMMENDED_APP_PACKAGE
    }

    fun onNoThanksClicked() {
        preferences.markRecommendedKanji2()
        onScreenResumed()
    }

    companion object {
        // The view model holds no Context, so the package name is a constant, not a resource.
        private const val RECOMMENDED_APP_PACKAGE = "com.prirazo.kanji2"
    }
}
