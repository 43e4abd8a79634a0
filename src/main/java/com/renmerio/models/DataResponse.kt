/*
 * Top-level JSON response: a required item list, plus optional links and included items.
 */
package com.renmerio.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataResponse(
    var data: List<DataResponseItem>,
    var links: LinksDataModel? = null,
    var included: List<DataResponseItem>? = null
)
