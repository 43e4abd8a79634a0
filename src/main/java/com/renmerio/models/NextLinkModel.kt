/*
 * Moshi-parsed link that holds a required href string.
 */
package com.renmerio.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NextLinkModel(
    var href: String,
)
