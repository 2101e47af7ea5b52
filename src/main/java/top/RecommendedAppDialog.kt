package top

/**
 * What the recommended-app dialog shows: description holds the app's caption and detail its
 * longer description.
 */
data class RecommendedAppDialog(
    val packageName: String,
    val bannerUrl: String,
    val iconUrl: String,
    val title: String,
    val description: String,
    val detail: String,
    val positiveButtonText: String,
    val negativeButtonText: String
)
