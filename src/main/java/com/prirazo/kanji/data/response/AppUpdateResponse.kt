/*
 * Holds an app update payload decoded from JSON by kotlinx.serialization, with snake_case keys
 * mapped onto camelCase properties.
 */
package com.prirazo.kanji.data.response

import com.prirazo.kanji.constant.AppUpdateType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so a missing or null key makes decoding throw.
 */
@Serializable
data class AppUpdateResponse(
    val versions: List<String>,
    @SerialName("excluded_sdk_version")
    val excludedSdkVersion: List<Int>,
    val type: AppUpdateType,
    val url: String,
    val message: String,
    @SerialName("button_title")
    val buttonTitle: String
)
