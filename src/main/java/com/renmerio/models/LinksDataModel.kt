/*
 * Moshi-parsed links object that holds an optional next-page link.
 */
package com.renmerio.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinksDataModel(
    var next: NextLinkModel? = null
)
