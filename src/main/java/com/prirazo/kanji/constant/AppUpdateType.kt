/*
 * The SerialName values are the strings "required" and "optional" that JSON decoding maps onto
 * these constants.
 */
package com.prirazo.kanji.constant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A required update cannot be closed; an optional one is offered once per app version.
 */
@Serializable
enum class AppUpdateType {
    @SerialName("required")
    REQUIRED,

    @SerialName("optional")
    OPTIONAL
}
