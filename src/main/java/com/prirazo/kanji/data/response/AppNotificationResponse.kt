/*
 * Serializable notification in which the message is required, while the versions and the url
 * default to null.
 */
package com.prirazo.kanji.data.response

import kotlinx.serialization.Serializable

@Serializable
data class AppNotificationResponse (
    val versions: List<String>? = null,
    val url: String? = null,
    val message: String
)
