/*
 * Holds an update's type, link, message and button title; it is Serializable so it can travel as
 * an intent extra.
 */
package appupdate

import com.prirazo.kanji.constant.AppUpdateType

data class AppUpdateArguments(
    val type: AppUpdateType,
    val url: String,
    val message: String,
    val buttonTitle: String
) : java.io.Serializable
