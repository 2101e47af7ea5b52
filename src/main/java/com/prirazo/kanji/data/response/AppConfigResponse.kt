/*
 * Serializable app configuration whose notifications, updates and recommended app are read from
 * snake_case JSON keys; each one defaults to null when its key is missing.
 */
package com.prirazo.kanji.data.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppConfigResponse (
    @SerialName("app_notifications") val appNotifications: List<AppNotificationResponse>? = null,
    @SerialName("app_updates") val appUpdates: List<AppUpdateResponse>? = null,
    @SerialName("recommend_app") val recommendedApp: RecommendedAppResponse? = null,
)
