/*
 * Moshi-parsed response body that holds an optional error message string.
 */
package com.renmerio.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    var error: String? = null
)
