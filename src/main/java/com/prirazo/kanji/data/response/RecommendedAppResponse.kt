/*
 * Holds one recommended-app entry decoded from JSON by kotlinx.serialization, where @SerialName
 * maps keys such as package_name onto properties.
 */
package com.prirazo.kanji.data.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is required and non-null, so decoding throws unless each key is present.
 */
@Serializable
data class RecommendedAppResponse(
    @SerialName("package_name")
    val packageName: String,
    @SerialName("thumbnail_url")
    val thumbnailUrl: String,
    @SerialName("icon_url")
    val iconUrl: String,
    val title: String,
    val caption: String,
    val description: String,
    @SerialName("positive_button_title")
    val positiveButtonTitle: String,
    @SerialName("negative_button_title")
    val negativeButtonTitle: String
)
